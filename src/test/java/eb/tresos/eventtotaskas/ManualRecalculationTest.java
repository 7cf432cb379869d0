/*
 * Checks that a run with only manual recalculation on and no input files renumbers positions of
 * events already mapped to a task in ecuc.xml. The two helpers build Rte instance containers whose
 * mappings carry a task reference with an importerInfo attribute and an old position. The result
 * shows which mappings were renumbered and which kept their value.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class ManualRecalculationTest {

    /**
     * One RteEventToTaskMapping container named after the event; importerInfo goes on the task
     * reference, and position is the old RtePositionInTask value.
     */
    private static String mapping(String event, String swc, String importerInfo, String position) {
        return "<ctr name=\"" + event + "\"><ref name=\"RteEventRef\" value=\"ASPath:/Swcs/" + swc + "/IB/" + event + "\"/>"
                + "<ref name=\"RteMappedToTaskRef\" value=\"ASPath:/Os/Os/Task_Man\" importerInfo=\"" + importerInfo + "\"/>"
                + "<var name=\"RtePositionInTask\" value=\"" + position + "\"/></ctr>";
    }

    /**
     * Wraps the mappings in the RteSwComponentInstance container "<swc>_Inst", whose reference
     * points into /Swcs/TopComposition.
     */
    private static String instance(String swc, String mappings) {
        return "<ctr name=\"" + swc + "_Inst\"><ref name=\"RteSoftwareComponentInstanceRef\" value=\"ASPath:/Swcs/TopComposition/" + swc
                + "_Inst\"/><lst name=\"RteEventToTaskMapping\">" + mappings + "</lst></ctr>";
    }

    @Test
    public void manuallyMappedEventsGetNewPositions() throws Exception {
        TestProject p = TestProject.create("ecuc.xml", "<ecuc><ctr name=\"Rte\"><lst name=\"RteSwComponentInstance\">"
                + instance("SwcA", mapping("OnTimerA", "SwcA", "2", "7") + mapping("OnInitA", "SwcA", "1", "5"))
                + instance("SwcB", mapping("OnTimerB", "SwcB", "3", "9"))
                + "</lst></ctr><ctr name=\"Os\"><lst name=\"OsTask\"><ctr name=\"Task_Man\"/></lst></ctr></ecuc>");
        // No input files are passed, so the renumbering comes from the existing configuration
        // alone.
        assertEquals(List.of("run finished with 0 status(es); ecuc.xml written"), p.run(false, false, true));
        // No task is created or deleted; Task_Man stays the only one.
        assertEquals(List.of("Task_Man"), p.osTasks());
        // The mappings with importerInfo 2 and 3 get positions 1 and 2, in the order of their old
        // positions 7 and 9. The one with importerInfo 1 keeps its old position 5.
        assertEquals("Task_Man@1", p.mapping("SwcA_Inst", "OnTimerA"));
        assertEquals("Task_Man@2", p.mapping("SwcB_Inst", "OnTimerB"));
        assertEquals("Task_Man@5", p.mapping("SwcA_Inst", "OnInitA"));
    }
}
