/*
 * Round-trips the event to task mapping through CSV. It configures a project from mapping/swcs.csv
 * and generates EventToTaskMapping.csv from the result. It then reads that file back with the CSV
 * provider and compares both the file text and the parsed mapping.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.CsvTableE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.EventToTaskMappingInfoGenerator;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class CsvGeneratorTest {

    @Test
    public void csvFromConfigurationReadsBackIntoTheSameMapping() throws Exception {
        TestProject p = TestProject.create();
        p.run(true, false, false, "mapping/swcs.csv");
        new EventToTaskMappingInfoGenerator().generate(new CodeGeneratorContext(p.folder.resolve("out")));
        Path csv = p.folder.resolve("out/EventToTaskMapping.csv");
        // The two Can rows have an empty Task column and come before the SWC rows; within Task_App
        // the rows keep their position order, with OnTimerB before OnTimerA.
        assertEquals("Task;SwcOrBswmd;Event\n;Can;Can_Read_10ms\n;Can;Can_Write_10ms\n"
                + "Task_App;/Swcs/SwcB;OnTimerB\nTask_App;/Swcs/SwcA;OnTimerA\nTask_Init;/Swcs/SwcA;OnInitA\n", Files.readString(csv));
        assertEquals("Task_App:/Swcs/SwcB/OnTimerB Task_App:/Swcs/SwcA/OnTimerA</Swcs/SwcB/OnTimerB Task_Init:/Swcs/SwcA/OnInitA",
                TestProject.mappings(new CsvTableE2TMappingProvider(csv.toString(), Files.newInputStream(csv))));
    }
}
