/*
 * Builds, once and inside the constructor, an event-to-task mapping model from the Rte module
 * configuration. It walks the BSW module instances first and then the software component
 * instances. A mapping is used only if its task reference exists, is enabled and has the
 * manual-edit importer bit set. For each such mapping, the task and event references are reduced
 * to short names and the owner path is looked up through the system model reader. A task, an event
 * and a mapping are then added to the single shared Model. Entries that cannot be resolved are
 * logged and skipped, and getMappingModel hands out the finished model.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.manuallyconfigured;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.Log;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.operationstatus.xgenerated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.systemmodel.SystemModelAutosarPathBuilder;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.eventtotaskas.util.AutosarPathUtil;
import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.XPath;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Gets the manually configured event to task mappings from the Rte module configuration.
 *
 */
public class ManuallyConfiguredE2TMappingProvider implements EventToTaskMappingProvider {

	/**
	 * Root context for the Rte XPath queries; after construction it is read only by toString,
	 * hashCode and equals.
	 */
	private DCtxt dctxt;
	private SystemModelReader systemModelReader;
	/**
	 * Filled completely during construction; getMappingModel returns this instance itself, so
	 * every caller sees the same object.
	 */
	private Model mappingModel = new Model();

	/**
	 * @param dctxt context used to query the Rte module configuration
	 * @param systemModelReader provides access to the system model
	 */
	public ManuallyConfiguredE2TMappingProvider(DCtxt dctxt, SystemModelReader systemModelReader) {
		// Both fields are checked before the two helper calls below, because those helpers
		// dereference them.
		this.dctxt = Objects.requireNonNull(dctxt);
		this.systemModelReader = Objects.requireNonNull(systemModelReader);

		// BSW mappings are added to the model before SWC mappings, so the model receives them in
		// that order.
		addBswEventsToModel();
		addRteEventsToModel();
	}

	private void addRteEventsToModel() {

		// Outer loop visits every RteSwComponentInstance container; the inner loop visits each
		// RteEventToTaskMapping under it.
		for (DCtxt rteSwComponentInstance : XPath.dctxts(this.dctxt, "as:modconf('Rte')/RteSwComponentInstance/*")) {
			for (DCtxt rteEventToTaskMapping : rteSwComponentInstance.xpath.getAll("RteEventToTaskMapping/*")) {

				// target task
				DCtxt rteMappedToTaskRef = rteEventToTaskMapping.get("RteMappedToTaskRef");
				// A mapping without a task reference is logged and skipped, so one broken entry
				// does not stop the scan of the rest.
				if (rteMappedToTaskRef == null) {
					String message = String.format("%s: failed to get child RteMappedToTaskRef",
							rteEventToTaskMapping.getPath());
					Log.log(EventToTaskAsOperationStatus.MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
					continue;
				}

				// ignore disabled task references
				if (!rteMappedToTaskRef.any.isEnabled()) {
					continue;
				}

				// only look at manually edited tasks
				if (!isManuallyEdited(rteMappedToTaskRef)) {
					continue;
				}

				// The reference value is an AUTOSAR path; after the prefix is stripped, only its
				// short name is kept as the task name.
				String taskName = AutosarPathUtil
						.pathToShortName(AutosarPathUtil.stripAsPathPrefix(DCtxts.getValue(rteMappedToTaskRef)));

				// event
				DCtxt rteEventRef = rteEventToTaskMapping.get("RteEventRef");

				// swc path
				String swcTypePath = null;
				try {
					// The owner path is resolved again for each mapping of the instance; a failure
					// skips only this mapping, and the helper has already logged the underlying
					// cause.
					swcTypePath = getSwcTypePath(rteSwComponentInstance);
				} catch (NoSuchElementException e) {
					String message = String.format("%s: failed to obtain path of corresponding SwComponentType",
							rteEventToTaskMapping.getPath());
					Log.log(EventToTaskAsOperationStatus.MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
					continue;
				}

				// The event is identified by its short name together with the owner path passed
				// with it into addMappingToModel.
				String eventName = AutosarPathUtil
						.pathToShortName(AutosarPathUtil.stripAsPathPrefix(DCtxts.getValue(rteEventRef)));

				addMappingToModel(taskName, eventName, swcTypePath);
			}
		}
	}

	/**
	 * Mirrors addRteEventsToModel for BSW instances, using the RteBsw containers and the
	 * BswModuleDescription path as the owner.
	 */
	private void addBswEventsToModel() {

		for (DCtxt rteBswModuleInstance : XPath.dctxts(this.dctxt, "as:modconf('Rte')/RteBswModuleInstance/*")) {
			for (DCtxt rteBswEventToTaskMapping : rteBswModuleInstance.xpath.getAll("RteBswEventToTaskMapping/*")) {

				// target task
				DCtxt rteBswMappedToTaskRef = rteBswEventToTaskMapping.get("RteBswMappedToTaskRef");
				if (rteBswMappedToTaskRef == null) {
					String message = String.format("%s: failed to get child RteBswMappedToTaskRef",
							rteBswEventToTaskMapping.getPath());
					Log.log(EventToTaskAsOperationStatus.MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
					continue;
				}

				// ignore disabled task references
				if (!rteBswMappedToTaskRef.any.isEnabled()) {
					continue;
				}

				// only look at manually edited tasks
				if (!isManuallyEdited(rteBswMappedToTaskRef)) {
					continue;
				}

				String taskName = AutosarPathUtil
						.pathToShortName(AutosarPathUtil.stripAsPathPrefix(DCtxts.getValue(rteBswMappedToTaskRef)));

				DCtxt rteBswEventRef = rteBswEventToTaskMapping.get("RteBswEventRef");

				String bswmdPath = null;
				try {
					// The owner is found through the instance's implementation reference rather
					// than through a component prototype.
					bswmdPath = getBswmdPath(rteBswModuleInstance);
				} catch (NoSuchElementException e) {
					String message = String.format("%s: failed to obtain path of corresponding BswModuleDescription",
							rteBswEventToTaskMapping.getPath());
					Log.log(EventToTaskAsOperationStatus.MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
					continue;
				}

				String eventName = AutosarPathUtil
						.pathToShortName(AutosarPathUtil.stripAsPathPrefix(DCtxts.getValue(rteBswEventRef)));

				addMappingToModel(taskName, eventName, bswmdPath);
			}
		}
	}

	/**
	 * @param rteSwComponentInstance the RteSwComponentInstance container
	 * @return AUTOSAR path of the SwComponentType of the referenced prototype
	 * @throws NoSuchElementException if the reference or the SWC prototype can't be obtained
	 */
	private String getSwcTypePath(DCtxt rteSwComponentInstance) throws NoSuchElementException {
		// A missing reference is turned into NoSuchElementException so the caller's single catch
		// covers both this case and a failed model lookup.
		DCtxt rteSwComponentInstanceRef = rteSwComponentInstance.get("RteSoftwareComponentInstanceRef");
		if (rteSwComponentInstanceRef == null) {
			String message = String.format("%s: failed to obtain RteSoftwareComponentInstanceRef",
					rteSwComponentInstance.getPath());
			throw new NoSuchElementException(message);
		}
		String swComponentPrototypePath = AutosarPathUtil.stripAsPathPrefix(DCtxts.getValue(rteSwComponentInstanceRef));
		ISwComponentPrototype swcPrototype = null;
		try {
			// On failure the detailed message is logged and the same exception is rethrown; the
			// caller then logs its own message too, so one failure yields two log entries.
			swcPrototype = systemModelReader.getSwComponentPrototype(swComponentPrototypePath);
		} catch (NoSuchElementException e) {
			String message = String.format(
					"%s: failed to obtain SWC prototype %s from system model\n%s", rteSwComponentInstance.getPath(),
					swComponentPrototypePath, e.getMessage());
			Log.log(EventToTaskAsOperationStatus.MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
			throw e;
		}
		// Path from prototype to type to path: the owner recorded for the event is the component
		// type, not the prototype instance.
		ISwComponentType swcType = swcPrototype.getType();
		return SystemModelAutosarPathBuilder.getAutosarPath(swcType);
	}

	/**
	 * @param rteBswModuleInstance the RteBswModuleInstance container
	 * @return AUTOSAR path of the BswModuleDescription of the referenced implementation
	 * @throws NoSuchElementException if the BswImplementation can't be obtained from the system model
	 */
	private String getBswmdPath(DCtxt rteBswModuleInstance) throws NoSuchElementException {
		DCtxt rteBswImplementationRef = rteBswModuleInstance.get("RteBswImplementationRef");
		// The prefix is stripped so the value can be used as a lookup path in the system model
		// reader.
		String bswImplementationPath = AutosarPathUtil.stripAsPathPrefix(DCtxts.getValue(rteBswImplementationRef));
		IBswImplementation bswImplementation = null;
		try {
			bswImplementation = systemModelReader.getBswImplementation(bswImplementationPath);
		} catch (NoSuchElementException e) {
			String message = String.format("%s: failed to obtain BswImplementation %s from system model\n%s",
					rteBswModuleInstance.getPath(), bswImplementationPath, e.getMessage());
			Log.log(EventToTaskAsOperationStatus.MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
			throw e;
		}
		// Path from implementation to behavior to module description; the description's path
		// becomes the event owner.
		IBswModuleDescription bswModuleDescription = bswImplementation.getBehavior().getBswModuleDescription();
		return SystemModelAutosarPathBuilder.getAutosarPath(bswModuleDescription);
	}

	/**
	 * Nothing here looks for an existing task or event with the same names; each call creates
	 * fresh objects and hands them to the model's add methods.
	 */
	private void addMappingToModel(String taskName, String eventName, String swcOrBswmd) {
		Task task = mappingModel.getFactory().createTask(taskName);
		mappingModel.addTask(task);
		Event event = mappingModel.getFactory().createEvent(eventName, swcOrBswmd);
		mappingModel.addEvent(event);
		mappingModel.addMapping(mappingModel.getFactory().createMapping(event, task));
	}

	/**
	 * Evaluates the import info bits in the context to check if it was manual edited or preconfigured.
	 *
	 * @param ctx to check
	 * @return true when the context has been manually edited
	 */
	private boolean isManuallyEdited(DCtxt ctx) {
		// bit 2 of the importer info marks a manual edit
		return 2 == (2 & ctx.any.getImporterInfo());
	}

	/**
	 * Never throws despite the declaration; all work was done in the constructor.
	 */
	@Override
	public Model getMappingModel() throws EventToTaskMappingProviderException {
		return mappingModel;
	}

	@Override
	public String getName() {
		// The fully qualified class name is used, so every instance of this provider reports the
		// same name.
		return getClass().getName();
	}

	@Override
	public String toString() {
		return "ManuallyConfiguredE2TMappingProvider [dctxt=" + dctxt + ", systemModelReader=" + systemModelReader
				+ ", mappingModel=" + mappingModel + "]";
	}

	@Override
	public int hashCode() {
		// Standard 31-based combination of the same three fields that equals compares.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dctxt == null) ? 0 : dctxt.hashCode());
		result = prime * result + ((mappingModel == null) ? 0 : mappingModel.hashCode());
		result = prime * result + ((systemModelReader == null) ? 0 : systemModelReader.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ManuallyConfiguredE2TMappingProvider other = (ManuallyConfiguredE2TMappingProvider) obj;
		// The null branches cannot be taken for instances built by the constructor, because all
		// three fields are set non-null there.
		if (dctxt == null) {
			if (other.dctxt != null) {
				return false;
			}
		} else if (!dctxt.equals(other.dctxt)) {
			return false;
		}
		if (mappingModel == null) {
			if (other.mappingModel != null) {
				return false;
			}
		} else if (!mappingModel.equals(other.mappingModel)) {
			return false;
		}
		if (systemModelReader == null) {
			if (other.systemModelReader != null) {
				return false;
			}
		} else if (!systemModelReader.equals(other.systemModelReader)) {
			return false;
		}
		return true;
	}
}
