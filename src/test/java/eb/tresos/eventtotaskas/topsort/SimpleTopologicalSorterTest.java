/*
 * Checks SimpleTopologicalSorter: items keep their input order unless a predecessor must come
 * earlier. Sorting throws NoTopologicalSortPossibleException for a cycle, or for a predecessor
 * missing from the sorted list.
 */
package eb.tresos.eventtotaskas.topsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;

public class SimpleTopologicalSorterTest {

    /**
     * JUnit creates a new instance per test method, so predecessors added in one test do not reach
     * the other.
     */
    private final Item a = new Item("a"), b = new Item("b"), c = new Item("c"), d = new Item("d");

    @Test
    public void keepsInputOrderUnlessAPredecessorMustComeFirst() throws Exception {
        assertEquals(List.of(c, a, b), new SimpleTopologicalSorter().sort(List.of(c, a, b)));
        a.addPredecessor(c);
        c.addPredecessor(d);
        // a needs c and c needs d, so from a, b, c, d: b stays first, then d, c, a.
        assertEquals(List.of(b, d, c, a), new SimpleTopologicalSorter().sort(List.of(a, b, c, d)));
    }

    @Test
    public void cycleOrPredecessorOutsideTheItemsCannotBeSorted() {
        a.addPredecessor(b);
        // a's predecessor b is not among the items sorted.
        assertThrows(NoTopologicalSortPossibleException.class, () -> new SimpleTopologicalSorter().sort(List.of(a, c)));
        b.addPredecessor(c);
        c.addPredecessor(a);
        // a needs b, b needs c and c needs a: a cycle.
        assertThrows(NoTopologicalSortPossibleException.class, () -> new SimpleTopologicalSorter().sort(List.of(d, a, b, c)));
    }
}
