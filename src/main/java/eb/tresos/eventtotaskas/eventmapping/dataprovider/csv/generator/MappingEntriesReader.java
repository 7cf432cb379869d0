/*
 * Collects event-to-task mappings from the Rte module configuration into Entry objects. It walks
 * two lists in turn: software component instances with their runnable event mappings, and BSW
 * module instances with their BSW event mappings; both follow the same steps of resolving the task
 * reference, resolving the owner through the system model, and reading the position. Mappings
 * whose owning reference is missing or disabled are logged as warnings and left out. The combined
 * list is sorted before it is returned, so entries come grouped by task name and ordered by
 * position.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.Log;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import eb.tresos.eventtotaskas.operationstatus.xgenerated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.systemmodel.SystemModelAutosarPathBuilder;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.eventtotaskas.util.AutosarPathUtil;
import eb.tresos.oemapilib.XPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A class that reads the event to task mapping of a given config database.
 * 
 *
 */
public class MappingEntriesReader {
	
	/**
	 * Matches Entry.NO_TASK_NAME, so unmapped events get an empty task name that Entry accepts and
	 * that the CSV reader later drops when it builds tasks.
	 */
	private static final String NO_TASK = "";

	/** The Tresos database that is iterated */
	private DCtxt dctxt;
	
	/** System model */
	private SystemModelReader systemModelReader;
	
	/**
	 * Constructor of MappingEntriesReader
	 * 
	 * @param dctxt Tresos database
	 * @param systemModelReader system model
	 * @throws NullPointerException if dctxt or systemModelReader is null.
	 */
	public MappingEntriesReader(DCtxt dctxt, SystemModelReader systemModelReader) {
		this.dctxt = Objects.requireNonNull(dctxt);
		this.systemModelReader = Objects.requireNonNull(systemModelReader);
	}
	
	/**
	 * Returns a list of all event-to-task mapping entries.
	 * 
	 * @return a list of all event-to-task mapping entries
	 */
	public List<Entry> getEntries() {
		List<Entry> entries = new ArrayList<>();
		
		//handle runnables
        for (DCtxt rteSwComponentInstance : XPath.dctxts(dctxt,"as:modconf('Rte')/RteSwComponentInstance/*")) {
        	
        	// Looked up once per instance because every mapping below shares this component
        	// instance.
        	final DCtxt rteSoftwareComponentInstanceRef = rteSwComponentInstance.get("RteSoftwareComponentInstanceRef");
        	
        	for (DCtxt rteEventToTaskMapping : rteSwComponentInstance.xpath.getAll("RteEventToTaskMapping/*")) {
	        	
	        	final DCtxt rteEventRef = rteEventToTaskMapping.get("RteEventRef");
	        	final DCtxt rteMappedToTaskRef = rteEventToTaskMapping.get("RteMappedToTaskRef");
	        	final DCtxt rtePositionInTask = rteEventToTaskMapping.get("RtePositionInTask");
	
	    		final String taskName;
	    		// Any of these four cases counts as unmapped: no reference, disabled, no value, or
	    		// an empty value; the entry is still kept, with an empty task name.
	    		if (rteMappedToTaskRef == null ||
	    				!rteMappedToTaskRef.any.isEnabled() ||
	    				rteMappedToTaskRef.ref.getValue() == null ||
	    				NO_TASK.equals(rteMappedToTaskRef.ref.getValue())) { // compatibility: handle tasks set to ""
	    			taskName = NO_TASK;
	    		} else {
	    			taskName = AutosarPathUtil.pathToShortName(AutosarPathUtil.stripAsPathPrefix(rteMappedToTaskRef.ref.getValue()));
	    		}
	    		
	    		// Without an enabled instance reference the mapping is skipped with a warning, even
	    		// if a task is set.
	    		if (rteSoftwareComponentInstanceRef != null && rteSoftwareComponentInstanceRef.any.isEnabled()) {
	    			// The prototype's type, not the prototype itself, names the component, and its
	    			// full AUTOSAR path is stored, which Entry accepts in slash-led form.
	    			final String atomicSwcPrototypePath = AutosarPathUtil.stripAsPathPrefix(rteSoftwareComponentInstanceRef.ref.getValue());
	    			final ISwComponentPrototype swcPrototype = systemModelReader.getSwComponentPrototype(atomicSwcPrototypePath);
	    			final ISwComponentType swcType = swcPrototype.getType();
	    			final String eventName = AutosarPathUtil.pathToShortName(AutosarPathUtil.stripAsPathPrefix(rteEventRef.ref.getValue()));
	        		// -1 marks an event without an enabled position; in sorting it goes before
	        		// every explicit position of the same task.
	        		final long positionInTask = rtePositionInTask != null && rtePositionInTask.any.isEnabled() ? rtePositionInTask.var.getInt() : -1;
	    			entries.add(new Entry(taskName, SystemModelAutosarPathBuilder.getAutosarPath(swcType), eventName, positionInTask));
	    		} else {
	    			// Dropping the mapping keeps the export going; the warning names the mapping's
	    			// configuration path so it can be found.
	    			String message = String.format("Ignoring RteEventToTaskMapping %s: RteSoftwareComponentInstanceRef is disabled", rteEventToTaskMapping.getPath());
	    			Log.log(EventToTaskAsOperationStatus.CSV_GENERATOR_WARNING(message));
	    		}
        	}
        }
        
        //handle BSWMDs
        for (DCtxt rteBswInstance : XPath.dctxts(dctxt,"as:modconf('Rte')/RteBswModuleInstance/*")) {
        	
        	final DCtxt rteBswImplementationRef = rteBswInstance.get("RteBswImplementationRef");
        	
        	for (DCtxt rteBswEventToTaskMapping : rteBswInstance.xpath.getAll("RteBswEventToTaskMapping/*")) {
	        	
	        	final DCtxt rteBswEventRef = rteBswEventToTaskMapping.get("RteBswEventRef");
	        	final DCtxt rteBswMappedToTaskRef = rteBswEventToTaskMapping.get("RteBswMappedToTaskRef");
	        	final DCtxt rteBswPositionInTask = rteBswEventToTaskMapping.get("RteBswPositionInTask");
	
	    		final String taskName;
	    		if (rteBswMappedToTaskRef == null ||
	    				!rteBswMappedToTaskRef.any.isEnabled() ||
	    				rteBswMappedToTaskRef.ref.getValue() == null ||
	    				NO_TASK.equals(rteBswMappedToTaskRef.ref.getValue())) { // compatibility: handle tasks set to ""
	    			taskName = NO_TASK;
	    		} else {
	    			taskName = AutosarPathUtil.pathToShortName(AutosarPathUtil.stripAsPathPrefix(rteBswMappedToTaskRef.ref.getValue()));
	    		}
	    		
	    		// Same handling as for components, but here the implementation reference decides
	    		// whether the mapping is used.
	    		if (rteBswImplementationRef != null && rteBswImplementationRef.any.isEnabled()) {
	    			final String bswImplementationPath = AutosarPathUtil.stripAsPathPrefix(rteBswImplementationRef.ref.getValue());
	    			final IBswImplementation bswImplementation = systemModelReader.getBswImplementation(bswImplementationPath);
	    			// BSW events are attributed to the module description reached through the
	    			// implementation's behavior, and only its short name is written, unlike the
	    			// full path used for components.
	    			final IBswModuleDescription bswModuleDescription = bswImplementation.getBehavior().getBswModuleDescription();
	    			final String eventName = AutosarPathUtil.pathToShortName(AutosarPathUtil.stripAsPathPrefix(rteBswEventRef.ref.getValue()));
	        		final long positionInTask = rteBswPositionInTask != null && rteBswPositionInTask.any.isEnabled() ? rteBswPositionInTask.var.getInt() : -1;
	    			entries.add(new Entry(taskName, bswModuleDescription.getShortName(), eventName, positionInTask));
	    		} else {
	    			String message = String.format("Ignoring RteBswEventToTaskMapping %s: RteBswImplementationRef is disabled", rteBswEventToTaskMapping.getPath());
	    			Log.log(EventToTaskAsOperationStatus.CSV_GENERATOR_WARNING(message));
	    		}
        	}
        }
        
        // Sorting uses Entry.compareTo, so runnable and BSW entries mix within each task by
        // position; the CSV reader chains each event to the one before it in file order, which is
        // why this order matters.
        Collections.sort(entries);
        
        return entries;
	}
	
}
