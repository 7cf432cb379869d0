package eb.tresos.eventtotaskas.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the objects of one model. It returns one event object per owner and short name and one
 * task per name, so predecessors added through any caller gather on that one object.
 */
public class ModelObjectFactory {

    private final Map<String, Task> tasks = new HashMap<>();
    private final Map<Event, Event> events = new HashMap<>();

    public Task createTask(String name) {
        return tasks.computeIfAbsent(name, TaskImpl::new);
    }

    public Event createEvent(String shortName, String swComponentTypeOrBswModuleDescription) {
        return events.computeIfAbsent(new EventImpl(shortName, swComponentTypeOrBswModuleDescription), e -> e);
    }

    public Mapping createMapping(Event event, Task task) {
        return new MappingImpl(event, task);
    }

}
