/*
 * A topological sort item whose identity is its id string: equals and hashCode use only the id,
 * and toString returns it, so the sorter's messages name items by id. Predecessors sit in a list
 * in the order they were added.
 */
package eb.tresos.eventtotaskas.topsort;

import java.util.ArrayList;
import java.util.List;

/**
 * Topological sort item identified by its id alone. Its predecessors are kept without duplicates,
 * in the order added.
 */
public class Item implements TopologicalSortItem {

    private final String id;
    private final List<TopologicalSortItem> predecessors = new ArrayList<>();

    public Item(String id) {
        this.id = id;
    }

    @Override
    public List<TopologicalSortItem> getPredecessors() {
        return predecessors;
    }

    @Override
    public void addPredecessor(TopologicalSortItem item) {
        // contains uses equals, so a different Item with the same id counts as a duplicate and is
        // not added a second time.
        if (!predecessors.contains(item)) {
            predecessors.add(item);
        }
    }

    @Override
    public void removePredecessor(TopologicalSortItem item) {
        predecessors.remove(item);
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return id.equals(((Item) obj).id);
    }

}
