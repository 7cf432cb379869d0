/*
 * Checks a model against two rules: event predecessor links must form no cycle, tested by
 * attempting a topological sort, and no event may appear in more than one mapping. isValid
 * short-circuits, so the mapping check runs only when the sort succeeds.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.NoTopologicalSortPossibleException;
import eb.tresos.eventtotaskas.topsort.SimpleTopologicalSorter;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.List;
import java.util.stream.Collectors;

public class ModelValidator {

    public boolean isValid(Model model) {
        return isNoCyclicDependency(model) && isEventNotMappedToMultipleTasks(model);
    }

    private boolean isNoCyclicDependency(Model model) {
        try {
            // Only whether the sort throws matters; the sorted result is discarded.
            new SimpleTopologicalSorter().sort(model.getEvents().stream().map(ModelValidator::toTopologicalSortItem).collect(Collectors.toList()));
        } catch (NoTopologicalSortPossibleException e) {
            return false;
        }
        return true;
    }

    private boolean isEventNotMappedToMultipleTasks(Model model) {
        for (Event event : model.getEvents()) {
            // Compares mappings by their event's equals; any two mappings fail, even two to the
            // same task.
            List<Mapping> concurrentMappings = model.getMappings().stream().filter(m -> m.getEvent().equals(event)).collect(Collectors.toList());
            if (concurrentMappings.size() > 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Widens Event to TopologicalSortItem so the stream collects the list type the sorter takes.
     */
    private static TopologicalSortItem toTopologicalSortItem(Event e) {
        return e;
    }

}
