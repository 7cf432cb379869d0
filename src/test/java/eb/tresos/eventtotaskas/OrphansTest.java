/*
 * Checks that a second run clears mappings it no longer calculates and deletes tasks it no longer
 * needs. A task added by hand before the first run is left alone. The first run maps OnInitA to
 * Task_Init. The rewritten CSV drops that event, so the second run must reset its mapping and
 * remove Task_Init.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.XPath;

import java.util.List;

import org.junit.Test;

public class OrphansTest {

    @Test
    public void mappingNoLongerCalculatedIsResetAndTaskNoLongerNeededIsDeleted() throws Exception {
        TestProject p = TestProject.create();
        // Added by hand before any run, so the run did not create it.
        DCtxts.addContainer(XPath.dctxt(p.root(), "as:modconf('Os')/OsTask"), "Task_Manual");
        p.run(true, false, false, "mapping/swcs.csv");
        assertEquals("Task_Init@1", p.mapping("SwcA_Inst", "OnInitA"));

        // Task_Init and OnInitA no longer appear, while Task_App now takes the two timer events in
        // this order.
        TestProject.write(p.folder.resolve("mapping/swcs.csv"), "Task;SwcOrBswmd;Event\nTask_App;SwcB;OnTimerB\nTask_App;SwcA;OnTimerA\n");
        p.run(false, false, false, "mapping/swcs.csv");
        // Task_Init is gone; the hand-made task stays first, ahead of the newly made Task_App.
        assertEquals(List.of("Task_Manual", "Task_App"), p.osTasks());
        assertEquals("Task_App@1", p.mapping("SwcB_Inst", "OnTimerB"));
        assertEquals("Task_App@2", p.mapping("SwcA_Inst", "OnTimerA"));
        // "@" means both nodes still exist but have empty values; a missing node would make
        // mapping() fail on null.
        assertEquals("@", p.mapping("SwcA_Inst", "OnInitA"));
        for (String name : List.of("RteMappedToTaskRef", "RtePositionInTask")) {
            DCtxt node = XPath.dctxt(p.root(), "as:modconf('Rte')/RteSwComponentInstance/SwcA_Inst/RteEventToTaskMapping/OnInitA/" + name);
            // Both reset nodes carry importerInfo 4 and no importer name.
            assertEquals(4, node.any.getImporterInfo());
            assertNull(DCtxts.getImporterName(node));
        }
    }
}
