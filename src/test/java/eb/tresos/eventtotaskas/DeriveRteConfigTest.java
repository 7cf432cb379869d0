/*
 * Checks the Rte configuration derived from the demo system model. The first test seeds each Rte
 * list with an Old container, runs, and asserts that the lists then hold only the derived entries
 * with their ASPath references. The second test adds another prototype of SwcB and expects a third
 * instance but still only two type entries.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.oemapilib.XPath;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class DeriveRteConfigTest {

    @Test
    public void systemModelGivesRteConfigReplacingEarlierOne() throws Exception {
        // The asserted name lists below do not contain this Old container, which shows that the
        // run replaces the earlier list content rather than adding to it.
        String old = "<ctr name=\"Old\"/>";
        TestProject p = TestProject.create("ecuc.xml", "<ecuc><ctr name=\"Rte\"><lst name=\"RteSwComponentInstance\">" + old
                + "</lst><lst name=\"RteSwComponentType\">" + old + "</lst><lst name=\"RteBswModuleInstance\">" + old
                + "</lst></ctr><ctr name=\"Os\"><lst name=\"OsTask\"/></ctr></ecuc>");
        assertEquals(List.of("run finished with 0 status(es); ecuc.xml written"), p.run(true, false, false));
        String rte = "as:modconf('Rte')/";
        assertEquals(List.of("SwcA_Inst", "SwcB_Inst"), names(p, rte + "RteSwComponentInstance/*"));
        assertEquals("ASPath:/Swcs/TopComposition/SwcA_Inst", p.value(rte + "RteSwComponentInstance/SwcA_Inst/RteSoftwareComponentInstanceRef"));
        // The expected order is not alphabetical, so this checks the order in which the containers
        // are written, not a sort.
        assertEquals(List.of("OnTimerA", "OnInitA"), names(p, rte + "RteSwComponentInstance/SwcA_Inst/RteEventToTaskMapping/*"));
        assertEquals("ASPath:/Swcs/SwcA/IB/OnInitA", p.value(rte + "RteSwComponentInstance/SwcA_Inst/RteEventToTaskMapping/OnInitA/RteEventRef"));
        // Type entries are named by index rather than by component type; index 1 is SwcB, whose
        // implementation is SwcB_Impl.
        assertEquals(List.of("RteSwComponentType_0", "RteSwComponentType_1"), names(p, rte + "RteSwComponentType/*"));
        assertEquals("ASPath:/Swcs/SwcB", p.value(rte + "RteSwComponentType/RteSwComponentType_1/RteComponentTypeRef"));
        assertEquals("ASPath:/Swcs/SwcB_Impl", p.value(rte + "RteSwComponentType/RteSwComponentType_1/RteImplementationRef"));
        assertEquals(List.of("BSW_Can"), names(p, rte + "RteBswModuleInstance/*"));
        String can = rte + "RteBswModuleInstance/BSW_Can/";
        assertEquals("ASPath:/Bsw/Can_Impl", p.value(can + "RteBswImplementationRef"));
        assertEquals(List.of("Can_Read_10ms", "Can_Write_10ms"), names(p, can + "RteBswEventToTaskMapping/*"));
        assertEquals("ASPath:/Bsw/Can/IB/Can_Write_10ms", p.value(can + "RteBswEventToTaskMapping/Can_Write_10ms/RteBswEventRef"));
        DCtxt ref = XPath.dctxt(p.root(), can + "RteBswEventToTaskMapping/Can_Write_10ms/RteBswEventRef");
        // Checks the importer info and the importer name that the written reference is tagged
        // with.
        assertEquals("8 EventToTaskMapping", ref.any.getImporterInfo() + " " + ref.getImporter());
    }

    @Test
    public void twoPrototypesOfOneTypeGiveOneTypeEntry() throws Exception {
        TestProject p = TestProject.create("system.xml", Files.readString(Paths.get("example/workspace/Demo/system.xml"))
                .replace("</CompositionSwComponentType>", "<SwComponentPrototype shortName=\"SwcB_Inst2\" type=\"/Swcs/SwcB\"/></CompositionSwComponentType>"));
        p.run(true, false, false);
        assertEquals(List.of("SwcA_Inst", "SwcB_Inst", "SwcB_Inst2"), names(p, "as:modconf('Rte')/RteSwComponentInstance/*"));
        // Instances are created per prototype but type entries per component type, so SwcB_Inst2
        // adds an instance and no type entry.
        assertEquals(List.of("RteSwComponentType_0", "RteSwComponentType_1"), names(p, "as:modconf('Rte')/RteSwComponentType/*"));
    }

    private static List<String> names(TestProject p, String path) {
        return XPath.dctxts(p.root(), path).stream().map(DCtxt::getName).toList();
    }
}
