/*
 * Checks XML mapping input: trigger-after and trigger-before entries decide event positions in the
 * task. It also checks that a file breaking the schema gives an error status, creates no task, and
 * makes the provider throw on every request for its model.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.XmlE2TMappingProvider;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class XmlInputTest {

    @Test
    public void triggersGiveThePositions() throws Exception {
        // OnTimerA comes after OnTimerB, OnInitA before OnTimerB, and OnTimerB has no triggers.
        // All three go to Task_App, which yields the order OnInitA, OnTimerB, OnTimerA.
        TestProject p = TestProject.create("mapping/a.xml", "<event-to-task-mappings>"
                + TestProject.xmlMapping("OnTimerA", "/Swcs/SwcA", TestProject.xmlEvent("OnTimerB", "/Swcs/SwcB"), "")
                + TestProject.xmlMapping("OnTimerB", "/Swcs/SwcB", "", "")
                + TestProject.xmlMapping("OnInitA", "/Swcs/SwcA", "", TestProject.xmlEvent("OnTimerB", "/Swcs/SwcB")) + "</event-to-task-mappings>");
        // The glob pattern is expanded; the INFO status names the one matching file by its full
        // path.
        List<String> statuses = p.run(true, false, false, "mapping/*.xml");
        assertEquals(List.of("INFO: XML input file: " + p.folder.resolve("mapping/a.xml"), "run finished with 1 status(es); ecuc.xml written"),
                statuses);
        // Positions follow the trigger order: OnInitA 1, OnTimerB 2, OnTimerA 3.
        assertEquals("Task_App@1", p.mapping("SwcA_Inst", "OnInitA"));
        assertEquals("Task_App@2", p.mapping("SwcB_Inst", "OnTimerB"));
        assertEquals("Task_App@3", p.mapping("SwcA_Inst", "OnTimerA"));
    }

    @Test
    public void fileBreakingTheSchemaIsAnError() throws Exception {
        // The mapping lacks trigger-after and trigger-before, which the schema requires.
        TestProject p = TestProject.create("mapping/a.xml", "<event-to-task-mappings><event-to-task-mapping>" + TestProject.xmlEvent("OnTimerA", "SwcA")
                + "<target-task>Task_App</target-task></event-to-task-mapping></event-to-task-mappings>");
        List<String> statuses = p.run(false, false, false, "mapping/a.xml");
        // The error is expected as the second status and must name the missing trigger-after
        // element.
        assertTrue(statuses.get(1), statuses.get(1).startsWith("ERROR: ") && statuses.get(1).contains("trigger-after"));
        // The failed run created no OS task.
        assertEquals(List.of(), p.osTasks());
        XmlE2TMappingProvider provider = new XmlE2TMappingProvider("a.xml", Files.newInputStream(p.folder.resolve("mapping/a.xml")));
        // A second call must throw again, so the failure is reported each time and not only on
        // first parse.
        assertThrows(EventToTaskMappingProviderException.class, provider::getMappingModel);
        assertThrows(EventToTaskMappingProviderException.class, provider::getMappingModel);
    }
}
