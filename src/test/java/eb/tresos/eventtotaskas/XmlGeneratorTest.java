/*
 * Runs the wizard on the example project with derived Rte configuration and BSW main functions on.
 * It then generates XML mapping files from the resulting configuration and parses each one back
 * with the XML provider. The checks expect one file per SWC or BSW module. The module setting
 * XmlDeriveDependenciesFromRelativeEventOrderInsideTask decides whether an event's place inside a
 * task becomes a predecessor link.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.XmlE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.generator.ManualMappingToXmlGenerator;
import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.XPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;

public class XmlGeneratorTest {

    /** Generates into the folder and reads each file back: file name and its mappings. */
    private static String generate(Path out) throws Exception {
        // The generator writes into out/event_to_task_mapping, which is the folder listed next.
        new ManualMappingToXmlGenerator().generate(new CodeGeneratorContext(out));
        StringBuilder result = new StringBuilder();
        try (Stream<Path> files = Files.list(out.resolve("event_to_task_mapping"))) {
            // Sorting makes the result independent of the file system's listing order.
            for (Path file : files.sorted().toList()) {
                result.append(file.getFileName()).append(" ")
                        .append(TestProject.mappings(new XmlE2TMappingProvider(file.toString(), Files.newInputStream(file)))).append("\n");
            }
        }
        return result.toString();
    }

    @Test
    public void oneFilePerSwcOrBswmdReadsBackWithAndWithoutDerivedDependencies() throws Exception {
        TestProject p = TestProject.create();
        // BSW main functions are on, so Can's events are mapped too and get a file of their own.
        p.run(true, true, false, "mapping/swcs.csv");
        // With derivation on, Can_Read_10ms follows Can_Write_10ms in Task_Can_10ms and gets it as
        // predecessor, and OnTimerA gets OnTimerB. SWCs are named by path, while the BSW module is
        // named by short name only.
        assertEquals("Can.xml Task_Can_10ms:Can/Can_Write_10ms Task_Can_10ms:Can/Can_Read_10ms<Can/Can_Write_10ms\n"
                + "SwcA.xml Task_App:/Swcs/SwcA/OnTimerA</Swcs/SwcB/OnTimerB Task_Init:/Swcs/SwcA/OnInitA\n"
                + "SwcB.xml Task_App:/Swcs/SwcB/OnTimerB\n", generate(p.folder.resolve("derived")));

        // A different output folder keeps the second generation's files apart from the first.
        DCtxts.setValue(XPath.dctxt(p.root(), "as:modconf('EventToTaskMapping')/General/XmlDeriveDependenciesFromRelativeEventOrderInsideTask"), "false");
        assertEquals("Can.xml Task_Can_10ms:Can/Can_Write_10ms Task_Can_10ms:Can/Can_Read_10ms\n"
                + "SwcA.xml Task_App:/Swcs/SwcA/OnTimerA Task_Init:/Swcs/SwcA/OnInitA\n"
                + "SwcB.xml Task_App:/Swcs/SwcB/OnTimerB\n", generate(p.folder.resolve("plain")));
    }
}
