package eb.tresos.eventtotaskas.model;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Tasks, events and mappings, each kept once and in insertion order. Its objects come from its own
 * factory.
 */
public class Model {

    private final ModelObjectFactory factory = new ModelObjectFactory();
    private final Collection<Task> tasks = new LinkedHashSet<>();
    private final Collection<Event> events = new LinkedHashSet<>();
    private final Collection<Mapping> mappings = new LinkedHashSet<>();

    public ModelObjectFactory getFactory() {
        return factory;
    }

    public Collection<Task> getTasks() {
        return tasks;
    }

    public Collection<Event> getEvents() {
        return events;
    }

    public Collection<Mapping> getMappings() {
        return mappings;
    }

    /**
     * A task equal to one already held is ignored; the same holds for events and mappings.
     */
    public void addTask(Task task) {
        tasks.add(task);
    }

    public void addEvent(Event event) {
        events.add(event);
    }

    public void addMapping(Mapping mapping) {
        mappings.add(mapping);
    }

}
