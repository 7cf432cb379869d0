/*
 * Holds one event and one task as a value: two mappings built from equal events and equal tasks
 * are equal and hash alike, so the LinkedHashSet in Model keeps only the first of them.
 */
package eb.tresos.eventtotaskas.model;

import java.util.Objects;

/**
 * Mapping equal by event and task.
 */
class MappingImpl implements Mapping {

    private final Event event;
    private final Task task;

    MappingImpl(Event event, Task task) {
        this.event = event;
        this.task = task;
    }

    @Override
    public Event getEvent() {
        return event;
    }

    @Override
    public Task getTask() {
        return task;
    }

    @Override
    public int hashCode() {
        return Objects.hash(event, task);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Comparing getClass() rather than using instanceof keeps equality symmetric, so no
        // subclass instance is ever equal to a MappingImpl.
        if (obj == null || getClass() != obj.getClass())
            return false;
        MappingImpl other = (MappingImpl) obj;
        return event.equals(other.event) && task.equals(other.task);
    }

}
