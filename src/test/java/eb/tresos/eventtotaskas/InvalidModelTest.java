/*
 * Checks that a run is rejected when its event-to-task mapping model is invalid, whether the fault
 * lies inside one file or appears only when two files are merged. Each case writes an input file
 * into a fresh copy of the example project and passes it to assertRejected. assertRejected
 * serialises the configuration tree before and after a run with derive Rte configuration on. It
 * then compares the second-to-last status with the validation error, which must name the file's
 * full path inside the project folder.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;

public class InvalidModelTest {

    /** The status list ends in an error naming the file, and the run, derived Rte configuration included, left no trace. */
    private static void assertRejected(TestProject p, String error, String file, String... inputFiles) throws Exception {
        ByteArrayOutputStream before = new ByteArrayOutputStream();
        p.root().write(before);
        List<String> statuses = p.run(true, false, false, inputFiles);
        // The last status is the run summary line, so the validation error is expected one entry
        // before it.
        String last = statuses.get(statuses.size() - 2);
        // The "\n" right after the resolved path makes the match fail if the reported file name is
        // only a prefix of a longer one.
        assertTrue(last, last.startsWith("ERROR: eb.tresos.eventtotaskas.model.ModelValidationFailedException: " + error + p.folder.resolve(file) + "\n"));
        ByteArrayOutputStream after = new ByteArrayOutputStream();
        p.root().write(after);
        assertEquals(before.toString(), after.toString());
        assertEquals(List.of(), p.osTasks());
    }

    @Test
    public void eventMappedToTwoTasksByTwoFilesIsRejected() throws Exception {
        // The example's swcs.csv already maps SwcA's OnInitA (to Task_Init, as OrphansTest shows),
        // so this second mapping is valid alone but conflicts once merged.
        TestProject p = TestProject.create("mapping/more.csv", "Task;SwcOrBswmd;Event\nTask_Other;SwcA;OnInitA\n");
        assertRejected(p, "Validation failed for merged model, after merging model provided by ", "mapping/more.csv",
                "mapping/swcs.csv", "mapping/more.csv");
    }

    @Test
    public void cycleInOneFileIsRejected() throws Exception {
        // OnTimerA is triggered after OnTimerB and OnTimerB after OnTimerA, so this single file's
        // model is already invalid before any merge.
        TestProject p = TestProject.create("mapping/cycle.xml", "<event-to-task-mappings>\n"
                + TestProject.xmlMapping("OnTimerA", "SwcA", TestProject.xmlEvent("OnTimerB", "SwcB"), "")
                + TestProject.xmlMapping("OnTimerB", "SwcB", TestProject.xmlEvent("OnTimerA", "SwcA"), "")
                + "</event-to-task-mappings>\n");
        assertRejected(p, "Validation failed for model provided by ", "mapping/cycle.xml", "mapping/cycle.xml");
    }
}
