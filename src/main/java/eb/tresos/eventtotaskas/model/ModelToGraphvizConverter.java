/*
 * Renders a model as Graphviz DOT text with one digraph per task. Each graph holds an edge from
 * every event mapped to that task to each of its predecessors. An event without predecessors
 * writes no line and so does not appear. A model without tasks yields an empty string.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ModelToGraphvizConverter {

    public String convert(Model model) {
        Objects.requireNonNull(model);
        StringBuilder sb = new StringBuilder();
        for (Task task : model.getTasks()) {
            // The task name is written unquoted as both the graph id and its top label.
            sb.append("digraph " + task.getName() + " {\n");
            sb.append("    labelloc=t\n");
            sb.append("    label=" + task.getName() + "\n");
            // all events in task are nodes
            List<Event> allEvents = model.getMappings().stream().filter(m -> task.equals(m.getTask())).map(m -> m.getEvent()).collect(Collectors.toList());
            // all predecessors are edges
            for (Event event : allEvents) {
                for (TopologicalSortItem predecessor : event.getPredecessors()) {
                    Event predecessorEvent = (Event) predecessor;
                    // Edges run from an event to its predecessor, e.g. B preceding A in "/P/S"
                    // gives "/P/S___A" -> "/P/S___B".
                    sb.append(String.format("    \"%s___%s\" -> \"%s___%s\"\n",
                            event.getSwComponentTypeOrBswModuleDescription(), event.getShortName(),
                            predecessorEvent.getSwComponentTypeOrBswModuleDescription(), predecessorEvent.getShortName()));
                }
            }

            sb.append("}\n");
        }
        return sb.toString();
    }

}
