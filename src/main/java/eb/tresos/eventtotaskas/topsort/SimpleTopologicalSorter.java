package eb.tresos.eventtotaskas.topsort;

import java.util.ArrayList;
import java.util.List;

/**
 * Stable topological sort: each step takes the first remaining item, in input order, whose
 * predecessors are all placed. Input that is already in order therefore comes back unchanged.
 */
public class SimpleTopologicalSorter {

    /**
     * Returns a new list in which every item follows its predecessors. Predecessors are matched by
     * equals.
     *
     * @throws NoTopologicalSortPossibleException if a predecessor is not among the items, or if
     *             the items hold a cycle
     */
    public List<TopologicalSortItem> sort(List<TopologicalSortItem> items) throws NoTopologicalSortPossibleException {
        for (TopologicalSortItem item : items) {
            for (TopologicalSortItem predecessor : item.getPredecessors()) {
                if (!items.contains(predecessor)) {
                    throw new NoTopologicalSortPossibleException(
                            String.format("predecessor %s of %s is not among the items to sort", predecessor, item));
                }
            }
        }
        List<TopologicalSortItem> remaining = new ArrayList<>(items);
        List<TopologicalSortItem> sorted = new ArrayList<>(items.size());
        while (!remaining.isEmpty()) {
            TopologicalSortItem next = remaining.stream().filter(i -> sorted.containsAll(i.getPredecessors())).findFirst()
                    .orElseThrow(() -> new NoTopologicalSortPossibleException("cyclic dependency between the items " + remaining));
            remaining.remove(next);
            sorted.add(next);
        }
        return sorted;
    }

}
