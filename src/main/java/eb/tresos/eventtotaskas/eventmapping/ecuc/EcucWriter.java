package eb.tresos.eventtotaskas.eventmapping.ecuc;

import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Task;

/**
 * Writes tasks and event to task mappings into the ECU configuration.
 */
public interface EcucWriter {

    void writeTask(Task task);

    /**
     * @param positionInTask position of the event in the task, starting at 1
     */
    void writeMapping(Task task, Event event, int positionInTask);

}
