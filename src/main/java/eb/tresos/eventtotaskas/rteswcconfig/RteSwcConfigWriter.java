/*
 * Fills the Rte module configuration from the system model, in three passes within writeConfig:
 * one RteSwComponentInstance container per ECU-extract component prototype, one RteSwComponentType
 * container per distinct component type, and one RteBswModuleInstance container per BSW module
 * description. Every container and reference it creates is stamped with the same importer info and
 * passed to the CalculatedDCtxtsLogger. References are written as "ASPath:" followed by the path
 * from SystemModelAutosarPathBuilder. getAllPossiblyWrittenDCtxts reads back the containers under
 * those lists, including the nested event mappings.
 */
package eb.tresos.eventtotaskas.rteswcconfig;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.ISwcImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import eb.tresos.eventtotaskas.common.CalculatedDCtxtsLogger;
import eb.tresos.eventtotaskas.common.DCtxtByShortNameAndValueComparator;
import eb.tresos.eventtotaskas.systemmodel.ReferrableSortingUtil;
import eb.tresos.eventtotaskas.systemmodel.SystemModelAutosarPathBuilder;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.XPath;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class RteSwcConfigWriter {

	private DCtxt dctxt;
	private SystemModelReader systemModelReader;
	private String importerName;
	private CalculatedDCtxtsLogger calculatedDCtxtsLogger;
	
	public RteSwcConfigWriter(String importerName, DCtxt anyDCtxt, CalculatedDCtxtsLogger calculatedDCtxtsLogger, SystemModelReader systemModelReader) {
		this.importerName = Objects.requireNonNull(importerName);
		this.dctxt = Objects.requireNonNull(anyDCtxt);
		// This changes an option on the caller's context object itself, so anyone else holding
		// that object sees the change too.
		dctxt.opt.setExistingNodesOnly(false);
		this.calculatedDCtxtsLogger = Objects.requireNonNull(calculatedDCtxtsLogger); 
		this.systemModelReader = Objects.requireNonNull(systemModelReader);
	}

	public void writeConfig() {
		Collection<ISwComponentPrototype> swcPrototypesInEcuExtract = systemModelReader.getEcuExtractSwComponentPrototypes();

		for (ISwComponentPrototype swcPrototype : swcPrototypesInEcuExtract) {
			// The list is looked up again on every iteration, but it always resolves to the same
			// RteSwComponentInstance list.
			DCtxt rteSwComponentInstanceList = XPath.dctxt(dctxt, "as:modconf('Rte')" + "/RteSwComponentInstance");
			// The container is named after the prototype's short name, so two prototypes with the
			// same short name would target the same name.
			DCtxt rteSwComponentInstanceCtr = DCtxts.addContainer(rteSwComponentInstanceList, swcPrototype.getShortName());
			DCtxts.setImporterInfo(rteSwComponentInstanceCtr, 8, importerName);
			calculatedDCtxtsLogger.log(rteSwComponentInstanceCtr);

			DCtxt rteSwComponentInstanceRef = rteSwComponentInstanceCtr.get("RteSoftwareComponentInstanceRef");
			DCtxts.setEnabled(rteSwComponentInstanceRef);
			DCtxts.setValue(rteSwComponentInstanceRef, "ASPath:" + SystemModelAutosarPathBuilder.getAutosarPath(swcPrototype));
			DCtxts.setImporterInfo(rteSwComponentInstanceRef, 8, importerName);
			calculatedDCtxtsLogger.log(rteSwComponentInstanceRef);

			// Only atomic types are asked for internal behavior events; other types get just the
			// instance container and its reference.
			if (swcPrototype.getType() instanceof IAtomicSwComponentType == false) {
				continue;
			}

			IAtomicSwComponentType swcType = (IAtomicSwComponentType) swcPrototype.getType();

			Collection<? extends IRTEEvent> rteEvents = swcType.getInternalBehavior().getEvents().values();
			for (IRTEEvent event : rteEvents) {
				DCtxt rteEventToTaskMappingList = rteSwComponentInstanceCtr.get("RteEventToTaskMapping");
				DCtxt rteEventToTaskMappingCtr = DCtxts.addContainer(rteEventToTaskMappingList, event.getShortName());
				DCtxts.setImporterInfo(rteEventToTaskMappingCtr, 8, importerName);
				calculatedDCtxtsLogger.log(rteEventToTaskMappingCtr);

				DCtxt rteEventRef = rteEventToTaskMappingCtr.get("RteEventRef");
				DCtxts.setValue(rteEventRef, "ASPath:" + SystemModelAutosarPathBuilder.getAutosarPath(event));
				DCtxts.setImporterInfo(rteEventRef, 8, importerName);
				calculatedDCtxtsLogger.log(rteEventRef);
			}
		}

		// Types are de-duplicated by equals and sorted by short name, so the counter-based names
		// follow that order: types named "B" and "A" become RteSwComponentType_0 for "A" and
		// RteSwComponentType_1 for "B".
		Collection<ISwComponentType> swcTypes = swcPrototypesInEcuExtract.stream()
				.map(prototype -> prototype.getType())
				.distinct()
				.sorted(ReferrableSortingUtil::compareByShortName)
				.collect(Collectors.toList());

		Collection<ISwcImplementation> allSwcImplementations = systemModelReader.getSwcImplementations();

		int swcTypeCounter = 0;
		for (ISwComponentType swcType : swcTypes) {
			DCtxt rteSwComponentTypeList = XPath.dctxt(dctxt, "as:modconf('Rte')" + "/RteSwComponentType");
			// The index is taken before the increment, so numbering starts at 0.
			DCtxt rteSwComponentTypeCtr = DCtxts.addContainer(rteSwComponentTypeList, "RteSwComponentType_" + swcTypeCounter);
			swcTypeCounter++;
			DCtxts.setImporterInfo(rteSwComponentTypeCtr, 8, importerName);
			calculatedDCtxtsLogger.log(rteSwComponentTypeCtr);

			DCtxt rteComponentTypeRef = rteSwComponentTypeCtr.get("RteComponentTypeRef");
			DCtxts.setValue(rteComponentTypeRef, "ASPath:" + SystemModelAutosarPathBuilder.getAutosarPath(swcType));
			DCtxts.setImporterInfo(rteComponentTypeRef, 8, importerName);
			calculatedDCtxtsLogger.log(rteComponentTypeRef);

			// Non-atomic types keep only RteComponentTypeRef and get no implementation reference.
			if (swcType instanceof IAtomicSwComponentType == false) {
				continue;
			}
			IAtomicSwComponentType atomicSwcType = (IAtomicSwComponentType) swcType;

			// Picks the first implementation whose behavior equals the type's internal behavior;
			// get() throws NoSuchElementException if no implementation matches.
			ISwcImplementation implementation = allSwcImplementations.stream()
					.filter(impl -> atomicSwcType.getInternalBehavior().equals(impl.getBehavior()))
					.findFirst().get();

			DCtxt rteImplementationRef = rteSwComponentTypeCtr.get("RteImplementationRef");
			DCtxts.setEnabled(rteImplementationRef);
			DCtxts.setValue(rteImplementationRef, "ASPath:" + SystemModelAutosarPathBuilder.getAutosarPath(implementation));
			DCtxts.setImporterInfo(rteImplementationRef, 8, importerName);
			calculatedDCtxtsLogger.log(rteImplementationRef);

		}

		Collection<IBswModuleDescription> bswModuleDescriptions = systemModelReader.getBswModuleDescriptions();
		Collection<IBswImplementation> allBswImplementations = systemModelReader.getBswImplementations();

		for (IBswModuleDescription bswModuleDescription : bswModuleDescriptions) {
			DCtxt rteBswModuleInstanceList = XPath.dctxt(dctxt, "as:modconf('Rte')" + "/RteBswModuleInstance");
			// Names follow the pattern "BSW_" plus the module's short name, so a module named X
			// yields BSW_X.
			DCtxt rteBswModuleInstance = DCtxts.addContainer(rteBswModuleInstanceList, "BSW_" + bswModuleDescription.getShortName());
			DCtxts.setImporterInfo(rteBswModuleInstance, 8, importerName);
			calculatedDCtxtsLogger.log(rteBswModuleInstance);

			// Picks the first BSW implementation whose behavior is one of the module's internal
			// behaviors; get() throws if none is found.
			IBswImplementation implementation = allBswImplementations.stream()
					.filter(impl -> bswModuleDescription.getInternalBehaviors().containsValue(impl.getBehavior()))
					.findFirst().get();

			DCtxt rteBswImplementationRef = rteBswModuleInstance.get("RteBswImplementationRef");
			DCtxts.setValue(rteBswImplementationRef, "ASPath:" + SystemModelAutosarPathBuilder.getAutosarPath(implementation));
			DCtxts.setImporterInfo(rteBswImplementationRef, 8, importerName);
			calculatedDCtxtsLogger.log(rteBswImplementationRef);

			// Only events of the chosen implementation's behavior are mapped, not those of other
			// internal behaviors of the module.
			for (IBswEvent event : implementation.getBehavior().getEvents().values()) {
				DCtxt rteBswEventToTaskMappingList = rteBswModuleInstance.get("RteBswEventToTaskMapping");
				DCtxt rteBswEventToTaskMapping = DCtxts.addContainer(rteBswEventToTaskMappingList, event.getShortName());
				DCtxts.setImporterInfo(rteBswEventToTaskMapping, 8, importerName);
				calculatedDCtxtsLogger.log(rteBswEventToTaskMapping);

				DCtxt rteBswEventRef = rteBswEventToTaskMapping.get("RteBswEventRef");
				DCtxts.setValue(rteBswEventRef, "ASPath:" + SystemModelAutosarPathBuilder.getAutosarPath(event));
				DCtxts.setImporterInfo(rteBswEventRef, 8, importerName);
				calculatedDCtxtsLogger.log(rteBswEventRef);
			}
		}
	}

	/**
	 * Collects the containers under the five listed paths, which cover everything writeConfig adds
	 * apart from the reference parameters inside them. The TreeSet orders entries by the
	 * comparator and keeps one entry for any nodes it rates equal. The result is a read-only view.
	 */
	public Collection<? extends DCtxt> getAllPossiblyWrittenDCtxts() {
		Set<DCtxt> allPossiblyWrittenDCtxts = new TreeSet<>(new DCtxtByShortNameAndValueComparator());
		Collection<String> xpaths = Arrays.asList(
				"as:modconf('Rte')/RteBswModuleInstance/*", 
				"as:modconf('Rte')/RteSwComponentInstance/*", 
				"as:modconf('Rte')/RteBswModuleInstance/*/RteBswEventToTaskMapping/*",
				"as:modconf('Rte')/RteSwComponentInstance/*/RteEventToTaskMapping/*",
				"as:modconf('Rte')/RteSwComponentType/*");
		for (String xpath : xpaths) {
			allPossiblyWrittenDCtxts.addAll(XPath.dctxts(dctxt, xpath));
		}
		return Collections.unmodifiableCollection(allPossiblyWrittenDCtxts);
	}
}
