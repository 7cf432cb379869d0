/*
 * Tests CSV input: a glob naming the project's CSV file yields tasks and positions in row order,
 * while a malformed third line makes the run report an error and leave no OS tasks and no Rte
 * containers.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eb.tresos.oemapilib.XPath;

import java.util.List;

import org.junit.Test;

public class CsvInputTest {

    @Test
    public void csvRowsGiveTasksAndPositionsInRowOrder() throws Exception {
        TestProject p = TestProject.create();
        List<String> statuses = p.run(true, false, false, "mapping/*.csv");
        assertEquals("INFO: CSV input file: " + p.folder.resolve("mapping/swcs.csv"), statuses.get(0));
        assertEquals(List.of("Task_App", "Task_Init"), p.osTasks());
        // Positions within Task_App follow the row order of swcs.csv: OnTimerB at 1 and OnTimerA
        // at 2.
        assertEquals("Task_App@1", p.mapping("SwcB_Inst", "OnTimerB"));
        assertEquals("Task_App@2", p.mapping("SwcA_Inst", "OnTimerA"));
        assertEquals("Task_Init@1", p.mapping("SwcA_Inst", "OnInitA"));
    }

    @Test
    public void malformedRowRollsBackTheRun() throws Exception {
        TestProject p = TestProject.create("mapping/swcs.csv", "Task;SwcOrBswmd;Event\nTask_App;/Swcs/SwcA;OnTimerA\nTask_App;SwcB;On TimerB\n");
        List<String> statuses = p.run(true, false, false, "mapping/swcs.csv");
        assertTrue(statuses.get(1), statuses.get(1).startsWith("ERROR: ") && statuses.get(1).contains("line 3"));
        assertEquals(3, statuses.size());
        assertEquals(List.of(), p.osTasks());
        assertEquals(List.of(), XPath.dctxts(p.root(), "as:modconf('Rte')/*/*"));
    }
}
