/*
 * Copies tasks first, then events with their predecessor links, then mappings from a source model
 * into a destination model. Each copied object is rebuilt from its names through the destination's
 * factory, so source objects are not inserted into the destination. Tasks and mappings already
 * present by equals are skipped. Each check is a linear scan of the destination, so cost grows
 * with source size times destination size.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

/**
 * Merges a source model into a destination model by copying its objects
 */
public class ModelMerger {
    public void merge(Model source, Model dest) {
        mergeTasks(source, dest);
        mergeEvents(source, dest);
        mergeMappings(source, dest);
    }

    private void mergeEvents(Model source, Model dest) {
        ModelObjectFactory destFactory = dest.getFactory();
        for (Event srcEvent : source.getEvents()) {
            Event destEvent = null;
            for (Event ev : dest.getEvents()) {
                if (srcEvent.equals(ev)) {
                    destEvent = ev;
                    break;
                }
            }
            // An event missing from dest is rebuilt from its names through dest's factory and
            // added.
            if (destEvent == null) {
                destEvent = translateEvent(srcEvent, destFactory);
                dest.addEvent(destEvent);
            }
            // This also runs for events already in dest, so a matched event gains every source
            // predecessor, each rebuilt through dest's factory and added to dest before linking.
            for (TopologicalSortItem predecessorItem : srcEvent.getPredecessors()) {
                // The cast requires every predecessor of an Event to be an Event itself.
                Event srcPredecessor = (Event) predecessorItem;
                Event destPredecessor = translateEvent(srcPredecessor, destFactory);
                dest.addEvent(destPredecessor);
                destEvent.addPredecessor(destPredecessor);
            }
        }
    }

    private Event translateEvent(Event srcEvent, ModelObjectFactory factory) {
        return factory.createEvent(srcEvent.getShortName(), srcEvent.getSwComponentTypeOrBswModuleDescription());
    }

    private void mergeTasks(Model source, Model dest) {
        ModelObjectFactory factory = dest.getFactory();
        // The label lets the first equal destination task skip straight to the next source task,
        // so only unmatched tasks are created.
        nextSrcTask: for (Task srcTask : source.getTasks()) {
            for (Task destTask : dest.getTasks()) {
                if (srcTask.equals(destTask)) {
                    continue nextSrcTask;
                }
            }
            dest.addTask(factory.createTask(srcTask.getName()));
        }
    }

    private void mergeMappings(Model source, Model dest) {
        ModelObjectFactory factory = dest.getFactory();
        nextSrcMapping: for (Mapping srcMapping : source.getMappings()) {
            for (Mapping destMapping : dest.getMappings()) {
                if (srcMapping.equals(destMapping)) {
                    continue nextSrcMapping;
                }
            }
            Event srcEvent = srcMapping.getEvent();
            // Rebuilds the mapping's event and task from their names through dest's factory
            // instead of reusing the source objects.
            Event destEvent = factory.createEvent(srcEvent.getShortName(), srcEvent.getSwComponentTypeOrBswModuleDescription());
            Task task = factory.createTask(srcMapping.getTask().getName());
            dest.addMapping(factory.createMapping(destEvent, task));
        }
    }

}
