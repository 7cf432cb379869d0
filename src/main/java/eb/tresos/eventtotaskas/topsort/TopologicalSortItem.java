package eb.tresos.eventtotaskas.topsort;

import java.util.List;

/**
 * An item of a topological sort: it must follow each of its predecessors.
 */
public interface TopologicalSortItem {

    List<TopologicalSortItem> getPredecessors();

    void addPredecessor(TopologicalSortItem item);

    void removePredecessor(TopologicalSortItem item);

}
