/*
 * Builds an event-to-task mapping model from SchM main functions. For each main function it looks
 * up exactly one schedulable entity and its timing event in the system model, then creates a task
 * named from the task prefix and the period in milliseconds, an event, and a mapping between the
 * two. Call-after and call-before names become predecessor links when they resolve, and names that
 * do not resolve are collected and logged. After all main functions are handled, links to events
 * mapped to another task or to no task are removed. The model is a field, so repeated calls to
 * getMappingModel add into the same Model instance rather than a fresh one.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw;

import dreisoft.tresos.lib2.api.log.Log;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswSchedulableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswTimingEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.EventComparator;
import eb.tresos.eventtotaskas.model.Mapping;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelObjectFactory;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.operationstatus.xgenerated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.systemmodel.SystemModelAutosarPathBuilder;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;
import eb.tresos.eventtotaskas.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Provides a mapping model. The mapping is read from SchM MainFunctions, via SID service SchM_MainFunctions.
 *
 * Dependencies between events are taken from the main functions (call after and call before only).
 *
 */
public class BswSchMMainFunctionDataProvider implements EventToTaskMappingProvider {

    /**
     * Used to read main functions
     */
    private SchMMainFunctionReader schMMainFunctionReader;

    /**
     * Used to get BswmdAndTimingEvent
     */
    private SystemModelReader systemModelReader;

    /**
     * Used to write all events, tasks and tasks with dependencies. Hence this class is itself a data provider.
     */
    private Model mappingModel = new Model();

    /**
     * Constructs a BswSchMMainFunctionDataProvider that uses the given systemModelReader to read timings and the given schMMainFunctionReader to read
     * dependencies, and order.
     *
     * @param systemModelReader reader for system model
     */
    public BswSchMMainFunctionDataProvider(SchMMainFunctionReader schMMainFunctionReader, SystemModelReader systemModelReader) {
        this.schMMainFunctionReader = Objects.requireNonNull(schMMainFunctionReader);
        this.systemModelReader = Objects.requireNonNull(systemModelReader);
    }

    /** Returns the mapping model, built from the SchM main functions and the system model. */
    @Override
    public Model getMappingModel() throws EventToTaskMappingProviderException {

        // Tasks, events and mappings are all created through the model's own factory.
        ModelObjectFactory factory = mappingModel.getFactory();

        // Timing events are read once per call and reused for every lookup, including the lookups
        // for dependencies.
        Collection<IBswTimingEvent> allBswTimingEvents = systemModelReader.getBswTimingEvents();

        for (MainFunction mainFunction : schMMainFunctionReader.getMainFunctions()) {

            Optional<BswmdAndEvent> bswmdAndEventOpt = lookUpEventForMainFunction(mainFunction.getName(), allBswTimingEvents);
            // The whole main function is skipped when its name matches no entity, matches several,
            // or its entity has no timing event; the lookup logs the last two cases itself, and
            // this entry covers all of them.
            if (!bswmdAndEventOpt.isPresent()) {
                Log.log(EventToTaskAsOperationStatus.IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES(String.format(
                    "%s: Ignoring main function, as no BswModuleDescription and BswTimingEvent could be found in system model", mainFunction.getName())));
                continue; // ignore the main function
            }
            IBswModuleDescription bswModuleDescription = bswmdAndEventOpt.get().getBswmd();
            IBswTimingEvent bswTimingEvent = bswmdAndEventOpt.get().getEvent();

            // The period is scaled by 1e3 and truncated by intValue, so fractional milliseconds
            // are dropped: 0.005 gives 5.0 and then 5, so the task name is "<prefix>_5ms", while
            // 0.0025 gives 2.5 and then 2.
            int periodMilliSec = new Double(bswTimingEvent.getPeriod() * 1e3).intValue();

            // Main functions that share a prefix and a period get the same task name.
            String taskName = mainFunction.getTaskNamePrefix() + "_" + periodMilliSec + "ms";
            Task task = factory.createTask(taskName);
            mappingModel.addTask(task);

            // Dependency events below are built from the same pair of short names, timing event
            // and module description, as the event built here for their own main function.
            Event bswEvent = factory.createEvent(bswTimingEvent.getShortName(), bswModuleDescription.getShortName());
            mappingModel.addEvent(bswEvent);

            // Unresolved call-after and call-before names are gathered here so that one log entry
            // per main function covers both loops.
            List<String> ignoredDependencies = new ArrayList<>();

            // loop on call after
            for (String predecessor : mainFunction.getCallAfter()) {
                // Call-after means the named function runs first, so its event becomes a
                // predecessor of this event. Reusing the variable is harmless because this main
                // function's own module description and event were already read out.
                bswmdAndEventOpt = lookUpEventForMainFunction(predecessor, allBswTimingEvents);
                if (!bswmdAndEventOpt.isPresent()) {
                    ignoredDependencies.add(predecessor); // keep track of ignored dependencies to log it later
                    continue; // ignore the dependency because predecessor or successor could no be resolved to a BswTimingEvent from system model
                }

                Event predecessorEvent = factory.createEvent(bswmdAndEventOpt.get().getEvent().getShortName(),
                    bswmdAndEventOpt.get().getBswmd().getShortName());
                mappingModel.addEvent(predecessorEvent);
                bswEvent.addPredecessor(predecessorEvent);
            }
            // loop on call before
            for (String successor : mainFunction.getCallBefore()) {
                bswmdAndEventOpt = lookUpEventForMainFunction(successor, allBswTimingEvents);
                if (!bswmdAndEventOpt.isPresent()) {
                    ignoredDependencies.add(successor); // keep track of ignored dependencies to log it later
                    continue; // ignore the dependency because predecessor or successor could no be resolved to a BswTimingEvent from system model
                }

                Event successorEvent = factory.createEvent(bswmdAndEventOpt.get().getEvent().getShortName(),
                    bswmdAndEventOpt.get().getBswmd().getShortName());

                mappingModel.addEvent(successorEvent);
                // Call-before is the reverse relation: this event becomes a predecessor of the
                // successor's event.
                successorEvent.addPredecessor(bswEvent);
            }

            // Only this main function's own event is mapped here. A dependency event gets a task
            // only when its own main function is processed; otherwise the cleanup below finds no
            // task for it and drops the link.
            mappingModel.addMapping(factory.createMapping(bswEvent, task));

            if (!ignoredDependencies.isEmpty()) {
                Log.log(EventToTaskAsOperationStatus.IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES(String.format(
                    "%s: ignoring main function dependencies to/from [%s] as no corresponding BswTimingEvents could be found in system model.",
                    mainFunction.getName(), String.join(", ", ignoredDependencies))));
            }

        }

        // This runs after the loop so that every mapping exists before the tasks of linked events
        // are compared.
        removeDependenciesBetweenEventsMappedToDistinctTasks(mappingModel);

        return mappingModel;
    }

    /**
     * Builds an event-to-task lookup from the mappings, then, task by task, checks each event
     * mapped to that task and drops every predecessor mapped to a different task or to none,
     * logging each drop.
     */
    private void removeDependenciesBetweenEventsMappedToDistinctTasks(Model model) {
        // need to change the model for dependencies between events, because
        // EventToTaskMapper does not accept a model with dependencies between events
        // that are mapped to distinct tasks.
        //
        Map<Event, Task> eventToTaskMap = new TreeMap<>(new EventComparator());
        // The map is keyed by EventComparator, so lookups match events by that comparator rather
        // than by equals; if an event had several mappings, the last one put wins.
        for (Mapping mapping : model.getMappings()) {
            eventToTaskMap.put(mapping.getEvent(), mapping.getTask());
        }

        for (Task task : model.getTasks()) {
            // Events with no mapping are never visited here, so their own predecessor links are
            // kept.
            for (Event event : model.getEvents().stream().filter(e -> task.equals(eventToTaskMap.get(e))).collect(Collectors.toList())) {
                // Removals are collected first and applied after the loop, so the predecessor
                // collection is not changed while it is being iterated.
                List<EventAndTaskName> predecessorsToRemove = new ArrayList<>();
                for (TopologicalSortItem predecessorItem : event.getPredecessors()) {
                    Event predecessorEvent = (Event) predecessorItem;
                    Task predecessorTask = eventToTaskMap.get(predecessorEvent);
                    // A predecessor with no mapping yields null, which never equals the task, so
                    // that link is removed and logged with "(no task)".
                    if (!task.equals(predecessorTask)) {
                        String predecessorTaskName = (predecessorTask != null) ? predecessorTask.getName() : "(no task)";
                        predecessorsToRemove.add(new EventAndTaskName(predecessorEvent, predecessorTaskName));
                    }
                }
                for (EventAndTaskName predecessorPair : predecessorsToRemove) {
                    Event predecessor = predecessorPair.getEvent();
                    String predecessorTaskName = predecessorPair.getTaskName();
                    Log.log(EventToTaskAsOperationStatus.IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES(
                        String.format("%s (%s), mapped to task %s: ignoring depdendency %s, as it requests mapping to a distinct task %s",
                            event.getShortName(), event.getSwComponentTypeOrBswModuleDescription(), task.getName(), predecessor.getShortName(),
                            predecessorTaskName)));
                    event.removePredecessor(predecessor);
                }
            }
        }

    }

    /**
     * Pairs a predecessor to be removed with its task name, used only for the log message.
     */
    private class EventAndTaskName extends Pair<Event, String> {

        public EventAndTaskName(Event first, String second) {
            super(first, second);
        }

        public Event getEvent() {
            return first;
        }

        public String getTaskName() {
            return second;
        }

    }

    /**
     * Represents a main function, with BswModuleDescription and BswTimingEvent
     */
    private class BswmdAndEvent extends Pair<IBswModuleDescription, IBswTimingEvent> {
        public BswmdAndEvent(IBswModuleDescription bswmd, IBswTimingEvent event) {
            super(bswmd, event);
        }

        public IBswModuleDescription getBswmd() {
            return first;
        }

        public IBswTimingEvent getEvent() {
            return second;
        }
    }

    /**
     * Resolves a main function name to its module description and timing event. It returns empty
     * when no entity has that short name (not logged here), when several do (logged with their
     * paths), or when no timing event starts the entity (logged).
     */
    private Optional<BswmdAndEvent> lookUpEventForMainFunction(String mainFunctionName, Collection<IBswTimingEvent> bswTimingEvents) {

        // look up main function in bsw model, i.e. in IBswSchedulableEntity, and get the BswmdAndTimingEvent
        List<IBswSchedulableEntity> matchingBswSchedulableEntitys = systemModelReader.getBswSchedulableEntitys().stream()
                .filter(entity -> mainFunctionName.equals(entity.getShortName())).collect(Collectors.toList());
        if (matchingBswSchedulableEntitys.isEmpty()) {
            return Optional.empty();
        }
        if (matchingBswSchedulableEntitys.size() > 1) {
            Log.log(EventToTaskAsOperationStatus
                    .BSW_SCHM_MAIN_FUNCTION_PROVIDER(String.format("%s: Expected 1 matching BswSchedulableEntity for main function, but found %d: [%s]",
                        mainFunctionName, matchingBswSchedulableEntitys.size(), matchingBswSchedulableEntitys.stream()
                                .map(bswSchedulableEntity -> SystemModelAutosarPathBuilder.getAutosarPath(bswSchedulableEntity))
                                .collect(Collectors.joining(", ")))));
            return Optional.empty();
        }

        IBswSchedulableEntity bswSchedulableEntity = matchingBswSchedulableEntitys.iterator().next();
        Optional<IBswTimingEvent> bswTimingEventOpt =
                bswTimingEvents.stream().filter(event -> bswSchedulableEntity == event.getStartsOnEvent()).findFirst();
        if (!bswTimingEventOpt.isPresent()) {
            Log.log(EventToTaskAsOperationStatus.IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES(String.format(
                "%s: Could not find a BswTimingEvent for BswSchedulableEntity %s. Main function will be ignored.", mainFunctionName,
                SystemModelAutosarPathBuilder.getAutosarPath(bswSchedulableEntity))));
            return Optional.empty();
        }

        IBswTimingEvent bswTimingEvent = bswTimingEventOpt.get();
        // The module description is reached through the timing event's internal behavior, not
        // through the entity.
        IBswModuleDescription bswModuleDescription = bswTimingEvent.getBswInternalBehavior().getBswModuleDescription();

        return Optional.of(new BswmdAndEvent(bswModuleDescription, bswTimingEvent));
    }

    @Override
    public String getName() {
        // Appends the main function names to the class name, for example
        // "…BswSchMMainFunctionDataProvider[A_MainFunction, B_MainFunction]". A failure while
        // listing them is folded into the name instead of being thrown, so the name can still be
        // used inside error messages.
        String name = this.getClass().getName();
        try {
            name += "[" + String
                    .join(", ",
                        this.schMMainFunctionReader.getMainFunctions().stream().map(mainFunc -> mainFunc.getName())
                                .collect(Collectors.toList()))
                    + "]";
        } catch (Exception e) {
            name += "[error when " + e.getMessage() + "]";
        }
        return name;
    }

}
