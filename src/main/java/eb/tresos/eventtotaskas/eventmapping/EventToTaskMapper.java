package eb.tresos.eventtotaskas.eventmapping;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.ecuc.EcucWriter;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Mapping;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelMerger;
import eb.tresos.eventtotaskas.model.ModelToGraphvizConverter;
import eb.tresos.eventtotaskas.model.ModelValidationFailedException;
import eb.tresos.eventtotaskas.model.ModelValidator;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.topsort.NoTopologicalSortPossibleException;
import eb.tresos.eventtotaskas.topsort.SimpleTopologicalSorter;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Maps events to tasks
 *
 */
public class EventToTaskMapper {

    private EcucWriter ecucWriter;
    /**
     * Starts empty. The constructor merges every provider's model into it.
     */
    private Model model = new Model();

    /**
     * Creates an EventToTaskMapper, that reads data via the given providers and writes via the given writer.
     *
     * @throws ModelValidationFailedException In case the model from a provider or the merged model is not valid
     * @throws EventToTaskMappingProviderException
     */
    public EventToTaskMapper(Collection<EventToTaskMappingProvider> mappingProviders, EcucWriter ecucWriter)
            throws ModelValidationFailedException, EventToTaskMappingProviderException {

        Objects.requireNonNull(mappingProviders);
        this.ecucWriter = Objects.requireNonNull(ecucWriter);

        ModelToGraphvizConverter modelToGraphvizConverter = new ModelToGraphvizConverter();
        for (EventToTaskMappingProvider mappingProvider : mappingProviders) {
            Model subModel = mappingProvider.getMappingModel();
            // Each provider's model is validated on its own first, so the error names the provider
            // whose model is invalid.
            if (!new ModelValidator().isValid(subModel)) {
                throw new ModelValidationFailedException(
                        String.format("Validation failed for model provided by %s\nModel as a graph:\n%s",
                                mappingProvider.getName(), modelToGraphvizConverter.convert(subModel)));
            }
            // The merged model is validated after every merge. A failure therefore names the
            // provider whose merge first made the combined model invalid.
            new ModelMerger().merge(subModel, model);
            if (!new ModelValidator().isValid(model)) {
                throw new ModelValidationFailedException(
                        String.format("Validation failed for merged model, after merging model provided by %s\nModel as a graph:\n%s",
                                mappingProvider.getName(), modelToGraphvizConverter.convert(model)));
            }

        }
    }

    /**
     * Maps the events contained in the merged model to tasks.
     *
     * This method calls ecucWriter.writeTask and ecucWriter.writeMapping for every Task and Event in the current model.
     *
     *
     * @throws NoTopologicalSortPossibleException
     */
    public void mapEventsToTasks() throws NoTopologicalSortPossibleException {

        // loop over all tasks in the model
        for (Task task : model.getTasks()) {
            // Every task is written, even one with no mappings. writeTask always comes before that
            // task's mappings.
            ecucWriter.writeTask(task);

            // retrieve mappings for the task
            List<Mapping> mappingsForTask = //
                    model.getMappings().//
                            stream().//
                            filter(m -> m.getTask().equals(task)).//
                            collect(Collectors.toList());

            // first get the events of the task, from mappings
            List<Event> eventsForTask = //
                    mappingsForTask.stream().map(m -> m.getEvent()).collect(Collectors.toList());

            // convert to list of TopologicalSortItem (instead of list of Event)
            List<TopologicalSortItem> eventsToBeSorted = //
                    eventsForTask.stream().map(e -> (TopologicalSortItem) e).collect(Collectors.toList());

            // sort the events to get them in correct order for each task
            List<TopologicalSortItem> eventsSorted;
            try {
                // Only the events mapped to this task are sorted.
                eventsSorted = new SimpleTopologicalSorter().sort(eventsToBeSorted);
            } catch (NoTopologicalSortPossibleException e) {
                // The task name is prefixed so the message shows which task's events could not be
                // ordered. The original exception is kept as the cause.
                throw new NoTopologicalSortPossibleException(String.format("%s: %s", task.getName(), e.getMessage()), e);
            }

            // Positions start at 1 and follow the sorted order. Three events sorted as A, B, C are
            // written at positions 1, 2, 3.
            int positionInTask = 1;
            for (TopologicalSortItem eventTSI : eventsSorted) {
                // The sorter is given only Event objects, so this cast relies on it returning
                // those same items.
                Event event = (Event) eventTSI;
                ecucWriter.writeMapping(task, event, positionInTask);
                positionInTask++;
            }
        }
    }

}
