/*
 * Writes an event-to-task mapping into the ECU configuration tree held in a DCtxt. writeTask makes
 * sure an Os task container exists. writeMapping resolves an event against the system model
 * through the inner EventStruct, then fills the task reference and position parameters of the one
 * matching Rte BSW or SWC event-to-task mapping container. Every node it sets is stamped with the
 * wizard configuration id and passed to the shared CalculatedDCtxtsLogger.
 * getAllPossiblyWrittenDCtxts returns every node this writer could set, so a caller can compare
 * that set with what was logged.
 */
package eb.tresos.eventtotaskas.eventmapping.ecuc;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import eb.tresos.eventtotaskas.common.CalculatedDCtxtsLogger;
import eb.tresos.eventtotaskas.common.DCtxtByShortNameAndValueComparator;
import eb.tresos.eventtotaskas.common.EventToTaskAsRuntimeException;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.systemmodel.SystemModelAutosarPathBuilder;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.XPath;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * 
 * Write event-to-task mapping to ECU configuration
 * 
 *
 */
public class DCtxtEcucWriter implements EcucWriter {

    /**
     * Importer name stamped onto every node this writer creates or sets. writeTask also compares
     * it with a task's importer name to decide whether that task counts as calculated.
     */
    private String wizardConfigId;
    /**
     * Root of the ECU configuration; every XPath query in this class starts from it.
     */
    private DCtxt dctxt;

    /**
     * Read-only access to the system contract model
     */
    private SystemModelReader systemModelReader;

    /**
     * Collects each node written in this run; the caller may share the same logger with other
     * writers.
     */
    private CalculatedDCtxtsLogger calcDCtxtLogger;

    /**
     * All four arguments are mandatory, so a null one fails here with NullPointerException rather
     * than later inside a write.
     */
    public DCtxtEcucWriter(String wizardConfigId, DCtxt dctxt, CalculatedDCtxtsLogger calcDCtxtLogger, SystemModelReader systemModelReader) {
        this.wizardConfigId = Objects.requireNonNull(wizardConfigId);
        this.dctxt = Objects.requireNonNull(dctxt);
        this.calcDCtxtLogger = Objects.requireNonNull(calcDCtxtLogger);
        this.systemModelReader = Objects.requireNonNull(systemModelReader);
    }

    @Override
    public void writeTask(Task task) {

        // write task
        DCtxt osTaskList = XPath.dctxt(dctxt, "as:modconf('Os')/OsTask");
        // Task containers are keyed by task name, so a second call with the same task reuses the
        // container made by the first call instead of adding another one.
        DCtxt osTask = osTaskList.get(task.getName());
        if (osTask == null) {
            // Only a newly created task is stamped with this wizard's id; an existing one keeps
            // the importer information it already has.
            osTask = DCtxts.addContainer(osTaskList, task.getName());
            DCtxts.setImporterInfo(osTask, 8, wizardConfigId);
        }
        // A task that already existed under a different importer name is not logged, so only tasks
        // owned by this wizard appear among the calculated nodes.
        if (wizardConfigId.equals(DCtxts.getImporterName(osTask))) {
            calcDCtxtLogger.log(osTask);
        }
    }

    @Override
    public void writeMapping(Task task, Event event, int positionInTask) {

        // Throws NoSuchElementException when the event resolves to neither a BSW nor an RTE event,
        // so nothing is written for it.
        EventStruct sys = new EventStruct(event, systemModelReader);

        // When the name resolves both to a BSW module description and to an SWC type with matching
        // events, the BSW mapping is written and the RTE one is not.
        if (sys.isBswEvent()) {
            applyBswEventMapping(task, sys.bswModuleDescription, sys.bswEvent, positionInTask);
        } else if (sys.isRteEvent()) {

            applyRteEventMapping(task, sys.atomicSwComponentType, sys.rteEvent, positionInTask);
        }
    }

    /**
     * Data-Structure that combines the results of system model queries into a single object.
     * Instance attributes may be null (if corresponding query was unsuccessful)
     * 
     *
     */
    private class EventStruct {
        /**
         * These fields stay null unless the matching query succeeds; isBswEvent and isRteEvent
         * each require both the owner and its event.
         */
        public IBswModuleDescription bswModuleDescription;
        public IBswEvent bswEvent;
        public IAtomicSwComponentType atomicSwComponentType;
        public IRTEEvent rteEvent;


        /**
         * Sets appropriate instance variables based on the result of queries on the system model.
         * 
         * @param event
         *            an event from which a system model path or short name is retrieved for searching the SystemModel for a MODCA-DescriptionObject
         * @param systemModelReader
         */
        public EventStruct(Event event, SystemModelReader systemModelReader) throws NoSuchElementException {
            // A single string names either a software component type or a BSW module description,
            // so both kinds are looked up with it.
            String swComponentTypeOrBswModuleDescriptionPath = event.getSwComponentTypeOrBswModuleDescription();

            Optional<IBswModuleDescription> bswModuleDescriptionOpt;
            Optional<IAtomicSwComponentType> atomicSwComponentTypeOpt;
            // A value such as '/Pkg/MyModule' is treated as a full AUTOSAR path, while 'MyModule'
            // is looked up by short name.
            if (isPath(swComponentTypeOrBswModuleDescriptionPath)) {
                bswModuleDescriptionOpt = systemModelReader.getBswModuleDescriptionByPath(swComponentTypeOrBswModuleDescriptionPath);
                atomicSwComponentTypeOpt = systemModelReader.getAtomicSwComponentTypeByPath(swComponentTypeOrBswModuleDescriptionPath);
            } else {
                bswModuleDescriptionOpt = systemModelReader.getBswModuleDescriptionByName(swComponentTypeOrBswModuleDescriptionPath);
                atomicSwComponentTypeOpt = systemModelReader.getAtomicSwComponentTypeByName(swComponentTypeOrBswModuleDescriptionPath);
            }

            // If an SC or BSWD is found, the corresponding event is also searched for
            if (bswModuleDescriptionOpt.isPresent()) {
                bswModuleDescription = bswModuleDescriptionOpt.get();

                // If there is an internal behavior with a matching bsw event, it is added to this object
                Iterator<? extends IBswInternalBehavior> bswInternalBehaviourIter = bswModuleDescription.getInternalBehaviors().values().iterator();
                if (bswInternalBehaviourIter.hasNext()) {
                    IBswInternalBehavior bswInternalBehaviour = bswInternalBehaviourIter.next();
                    // Events are matched by short name only; if several share the name, findAny
                    // may return any one of them.
                    Optional<? extends IBswEvent> anyBswEvent = bswInternalBehaviour.getEvents().values().stream().filter(ev -> event.getShortName().equals(ev.getShortName()))
                            .findAny();
                    if (anyBswEvent.isPresent()) {
                        bswEvent = anyBswEvent.get();
                    }
                }
            }
            if (atomicSwComponentTypeOpt.isPresent()) {
                atomicSwComponentType = atomicSwComponentTypeOpt.get();
                // An SWC type without internal behavior leaves rteEvent null, so the type alone
                // does not count as an RTE event.
                ISwcInternalBehavior internalBehavior = atomicSwComponentType.getInternalBehavior();
                if (internalBehavior != null) {
                    Optional<? extends IRTEEvent> anyRteEvent = internalBehavior.getEvents().values().stream().filter(ev -> event.getShortName().equals(ev.getShortName())).findAny();
                    if (anyRteEvent.isPresent()) {
                        rteEvent = anyRteEvent.get();
                    }
                }
            }

            // Throwing here means writeMapping never receives a struct without a usable event.
            if (!isBswEvent() && !isRteEvent()) {
                throw new NoSuchElementException("Cannot find BswEvent or RTEEvent in system model: " + event.toString());
            }
        }


        private boolean isPath(String s) {
            return s.startsWith("/");
        }


        public boolean isBswEvent() {
            return bswModuleDescription != null && bswEvent != null;
        }

        public boolean isRteEvent() {
            return atomicSwComponentType != null && rteEvent != null;
        }

    }


    private void applyBswEventMapping(Task task, IBswModuleDescription bswModuleDescription, IBswEvent bswEvent, int positionInTask) {

        // The Rte configuration refers to events by their AUTOSAR path, so this path selects the
        // mapping container.
        String bswEventPath = SystemModelAutosarPathBuilder.getAutosarPath(bswEvent);
        // Searches every BSW module instance for mapping containers whose RteBswEventRef holds
        // 'ASPath:' followed by the event path.
        String xpath = String.format("as:modconf('Rte')/RteBswModuleInstance/*/RteBswEventToTaskMapping/*[RteBswEventRef='ASPath:%s']", bswEventPath);
        List<DCtxt> dctxts = XPath.dctxts(dctxt, xpath);
        // Zero matches means the Rte has no slot for this event, and two or more make the target
        // ambiguous. Both cases abort, and the message lists the paths of all matches.
        if (dctxts.size() != 1) {
            String message = String.format("Expecting that exactly 1 %s exists with %s pointing to %s, but found %d: [%s]", "RteBswEventToTaskMapping", "RteBswEventRef",
                    bswEventPath, dctxts.size(), String.join(", ", dctxts.stream().map(d -> d.getPath()).collect(Collectors.toList())));
            throw new EventToTaskAsRuntimeException(message);
        }
        DCtxt rteBswEventToTaskMapping = dctxts.iterator().next();

        DCtxt rteBswMappedToTaskRef = rteBswEventToTaskMapping.get("RteBswMappedToTaskRef");
        // The parameter is enabled before its value is set, so the written value takes effect even
        // if the parameter was off.
        DCtxts.setEnabled(rteBswMappedToTaskRef);
        // For a task named 'Task_A' the stored reference is 'ASPath:/Os/Os/Task_A'.
        String taskPath = String.format("ASPath:/Os/Os/%s", task.getName());
        DCtxts.setValue(rteBswMappedToTaskRef, taskPath);
        DCtxts.setImporterInfo(rteBswMappedToTaskRef, 8, wizardConfigId);
        // Logging marks the node as calculated in this run. The caller hands nodes that are
        // possibly written but not logged to its orphan cleaner.
        calcDCtxtLogger.log(rteBswMappedToTaskRef);

        DCtxt rteBswPositionInTask = rteBswEventToTaskMapping.get("RteBswPositionInTask");
        DCtxts.setEnabled(rteBswPositionInTask);
        // The position is stored as decimal text; for example, 3 becomes '3'.
        DCtxts.setValue(rteBswPositionInTask, Integer.valueOf(positionInTask).toString());
        DCtxts.setImporterInfo(rteBswPositionInTask, 8, wizardConfigId);
        calcDCtxtLogger.log(rteBswPositionInTask);
    }


    private void applyRteEventMapping(Task task, IAtomicSwComponentType atomicSwComponentType, IRTEEvent rteEvent, int positionInTask) {

        String rteEventPath = SystemModelAutosarPathBuilder.getAutosarPath(rteEvent);
        // Same lookup as for BSW events, but under SWC component instances and keyed by
        // RteEventRef.
        String xpath = String.format("as:modconf('Rte')/RteSwComponentInstance/*/RteEventToTaskMapping/*[RteEventRef='ASPath:%s']", rteEventPath);

        List<DCtxt> dctxts = XPath.dctxts(dctxt, xpath);
        // As in the BSW case, anything other than exactly one match aborts the write with the
        // paths of all matches.
        if (dctxts.size() != 1) {
            String message = String.format("Expecting that exactly 1 %s exists with %s pointing to %s, but found %d: [%s]", "RteEventToTaskMapping", "RteEventRef",
                    rteEventPath, dctxts.size(), String.join(", ", dctxts.stream().map(d -> d.getPath()).collect(Collectors.toList())));
            throw new EventToTaskAsRuntimeException(message);
        }

        // The single match found above; its RteMappedToTaskRef and RtePositionInTask children
        // receive the task path and position exactly as in the BSW case.
        DCtxt rteEventToTaskMapping = dctxts.iterator().next();

        DCtxt rteMappedToTaskRef = rteEventToTaskMapping.get("RteMappedToTaskRef");
        DCtxts.setEnabled(rteMappedToTaskRef);
        String taskPath = String.format("ASPath:/Os/Os/%s", task.getName());
        DCtxts.setValue(rteMappedToTaskRef, taskPath);
        DCtxts.setImporterInfo(rteMappedToTaskRef, 8, wizardConfigId);
        calcDCtxtLogger.log(rteMappedToTaskRef);

        DCtxt rtePositionInTask = rteEventToTaskMapping.get("RtePositionInTask");
        DCtxts.setEnabled(rtePositionInTask);
        DCtxts.setValue(rtePositionInTask, Integer.valueOf(positionInTask).toString());
        DCtxts.setImporterInfo(rtePositionInTask, 8, wizardConfigId);
        calcDCtxtLogger.log(rtePositionInTask);
    }

    public Collection<? extends DCtxt> getAllPossiblyWrittenDCtxts() {
        // Ordering and de-duplication follow DCtxtByShortNameAndValueComparator, so nodes it
        // considers equal are kept only once.
        Set<DCtxt> allPossiblyWrittenDCtxts = new TreeSet<>(new DCtxtByShortNameAndValueComparator());
        // Covers every Os task container and the four mapping parameters under all Rte instances,
        // whether or not this run wrote them.
        Collection<String> xpaths = Arrays.asList( //
                "as:modconf('Os')/OsTask/*", //
                "as:modconf('Rte')/RteBswModuleInstance/*/RteBswEventToTaskMapping/*/RteBswMappedToTaskRef", //
                "as:modconf('Rte')/RteBswModuleInstance/*/RteBswEventToTaskMapping/*/RteBswPositionInTask", //
                "as:modconf('Rte')/RteSwComponentInstance/*/RteEventToTaskMapping/*/RteMappedToTaskRef", //
                "as:modconf('Rte')/RteSwComponentInstance/*/RteEventToTaskMapping/*/RtePositionInTask");
        for (String xpath : xpaths) {
            allPossiblyWrittenDCtxts.addAll(XPath.dctxts(dctxt, xpath));
        }
        // Callers get a read-only view and cannot add to the set.
        return Collections.unmodifiableCollection(allPossiblyWrittenDCtxts);
    }



}
