/*
 * Checks what Entry accepts as task, SWC or BSW module, and event, and how entries sort. An empty
 * task is allowed; the SWC or module may be a short name or an absolute package path. Sorting puts
 * the empty task first, then orders by task, then position, then the remaining fields.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EntryTest {

    @Test
    public void rejectsTaskSwcOrEventThatIsNoShortNameOrPath() {
        // An empty task name is accepted.
        new Entry("", "SwcA", "Ev", 0);
        new Entry("Task_1", "/Pkg/Sub/Swc_1", "Ev_1", 1);
        // Rejected: task starting with a digit, task given as a path, empty SWC, relative path,
        // trailing slash, hyphen in a segment, empty event, and event given as a path.
        for (String[] bad : new String[][] { { "1Task", "SwcA", "Ev" }, { "/Os/Task", "SwcA", "Ev" }, { "Task", "", "Ev" },
                { "Task", "Pkg/SwcA", "Ev" }, { "Task", "/Pkg/", "Ev" }, { "Task", "/Pkg/Swc-A", "Ev" }, { "Task", "SwcA", "" },
                { "Task", "SwcA", "/SwcA/Ev" } }) {
            assertThrows(String.join(";", bad), IllegalArgumentException.class, () -> new Entry(bad[0], bad[1], bad[2], 0));
        }
    }

    @Test
    public void sortsByTaskThenPositionThenTheRest() {
        Entry t2 = new Entry("T2", "A", "E", 1), t1Second = new Entry("T1", "A", "E", 2), t1FirstB = new Entry("T1", "B", "E", 1),
                t1FirstA = new Entry("T1", "A", "E", 1), t1Unset = new Entry("T1", "Z", "E", -1), unmapped = new Entry("", "A", "E", 5);
        List<Entry> entries = new ArrayList<>(List.of(t2, t1Second, t1FirstB, t1FirstA, t1Unset, unmapped));
        // A null comparator makes List.sort use Entry's natural ordering.
        entries.sort(null);
        // For T1, position -1 sorts before 1; at equal task and position, A sorts before B.
        assertEquals(List.of(unmapped, t1Unset, t1FirstA, t1FirstB, t1Second, t2), entries);
    }
}
