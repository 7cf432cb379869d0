package eb.tresos.eventtotaskas.model;

/**
 * Maps an event to a task; identified by both.
 */
public interface Mapping extends ModelObject {

    Event getEvent();

    Task getTask();

}
