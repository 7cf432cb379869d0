/*
 * Reads an AUTOSAR model through a tresos data context and returns its elements as lists or single
 * lookups. Most queries start at the AUTOSAR root, collect every package with the recursive
 * findAllArPackages, keep one element type and sort by short name. Events, runnables, schedulable
 * entities and timing events are derived from those lists. Path and name lookups first check their
 * argument against a pattern, then match on short name before comparing the full AUTOSAR path. The
 * system and ECU instance come from project access, and admin data is read from custom attributes
 * whose names are built from a path; every call reads the model again because only the context is
 * stored.
 */
package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.launcher2.api.project.Project;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.ProjectAccess;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswSchedulableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswTimingEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.ISwcImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.IRunnableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.eventtotaskas.common.EventToTaskAsRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Implements SystemModelReader on top of the tresos data model; its one field is the data context,
 * so instances hold no cached model data.
 */
public class TresosSystemModelReader implements SystemModelReader {

	/**
	 * Short name of the package holding the ECU extract; it is looked for only among the root's
	 * top-level packages, not nested ones.
	 */
	private static final String PKG_NAME_ECU_EXTRACT = "EcuExtract";

	/**
	 * Data context that every model and project query goes through; set once by the constructor.
	 */
	private DCtxt dctxt;

	public TresosSystemModelReader(DCtxt dctxt) {
		// Rejects a null context at construction, so the methods below can use dctxt without a
		// check.
		this.dctxt = Objects.requireNonNull(dctxt);
	}

	@Override
	public Collection<ISwComponentPrototype> getEcuExtractSwComponentPrototypes() {
		// get AUTOSAR root
		IAUTOSAR autosarRoot = DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, dctxt);
		// A missing AUTOSAR root fails here with a NullPointerException rather than later inside
		// the stream.
		Objects.requireNonNull(autosarRoot);
		// get ECU extract ArPackage
		Optional<? extends IARPackage> ecuExtractPkgOpt = autosarRoot.getArPackages().values().stream()
				.filter(pkg -> PKG_NAME_ECU_EXTRACT.equals(pkg.getShortName())).findFirst();
		// Only the direct children of the root are searched, so a nested package with this name is
		// not found and the exception below is thrown.
		if (!ecuExtractPkgOpt.isPresent()) {
			String message = "Cannot find the ECU extract: " //
					+ "ArPackage /" + PKG_NAME_ECU_EXTRACT + " does not exist.";
			throw new EventToTaskAsRuntimeException(message);
		}
		// The next steps take the first system of the package; with several systems the choice
		// follows map iteration order, and with none iterator().next() throws
		// NoSuchElementException.
		IARPackage ecuExtractPkg = ecuExtractPkgOpt.get();
		// get system
		ISystem system = ecuExtractPkg.getSystems().values().iterator().next();
		// get root composition of system
		ICompositionSwComponentType rootCompositionType = system.getRootSoftwareComposition().getSoftwareComposition();
		// get SwComponentPrototype of root composition sorted by name
		@SuppressWarnings("unchecked")
		Collection<ISwComponentPrototype> swComponentPrototypes = rootCompositionType.getComponents().values().stream()
				.map(p -> (ISwComponentPrototype) p) //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());
		// Only the root composition's direct prototypes are returned, sorted by short name;
		// prototypes inside nested compositions are not included.
		return swComponentPrototypes;
	}

	@Override
	public Collection<IAtomicSwComponentType> getAtomicSwComponentTypes() {
		// get AUTOSAR root
		IAUTOSAR autosarRoot = DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, dctxt);
		// Same root check as in getEcuExtractSwComponentPrototypes.
		Objects.requireNonNull(autosarRoot);
		// get all AR packages
		Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);
		// prepare return container
		Collection<IAtomicSwComponentType> atomicSwcTypes = arPackages.stream() //
				.map(pkg -> pkg.getSwComponentTypes().values()).flatMap(Collection::stream) //
				.filter(swcType -> swcType instanceof IAtomicSwComponentType) //
				.map(swcType -> (IAtomicSwComponentType) swcType) //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());
		// Types come from every package at any depth; composition and other non-atomic types are
		// removed by the instanceof filter before the cast.
		return atomicSwcTypes;
	}

	/**
	 * Find ALL AUTOSAR packages below the AUTOSAR root, including nested ones.
	 * 
	 * @param autosarRoot the root of the AUTOSAR model
	 * @return all AUTOSAR packages, sorted by short name
	 */
	private static Collection<IARPackage> findAllArPackages(IAUTOSAR autosarRoot) {
		// Packages are collected depth-first into this list and sorted only once the whole tree
		// has been walked.
		List<IARPackage> allArPackages = new ArrayList<>();
		Collection<? extends IARPackage> rootPackages = autosarRoot.getArPackages().values();
		for (IARPackage rootPkg : rootPackages) {
			findAllArPackages(allArPackages, rootPkg);
		}
		// Sorting spans the whole tree, so the result no longer shows nesting; packages with equal
		// short names in different parents end up next to each other.
		Collections.sort(allArPackages, ReferrableSortingUtil::compareByShortName);
		return allArPackages;
	}

	/**
	 * Adds the package before its sub-packages and recurses once per nesting level, so the
	 * recursion depth equals the package nesting depth.
	 */
	private static void findAllArPackages(Collection<IARPackage> arPackages, IARPackage arPkg) {
		arPackages.add(arPkg);
		Collection<? extends IARPackage> subPackages = arPkg.getArPackages().values();
		for (IARPackage subPkg : subPackages) {
			findAllArPackages(arPackages, subPkg);
		}
	}

	@Override
	public Collection<IRTEEvent> getRTEEvents() {
		// Events of all atomic types are merged and sorted again by short name, so events of
		// different components are interleaved and the owning component cannot be told from
		// position.
		Collection<IRTEEvent> events = getAtomicSwComponentTypes().stream() //
				.map((swc) -> swc.getInternalBehavior().getEvents().values()).flatMap(Collection::stream) //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());
		return events;
	}

	@Override
	public Collection<IRunnableEntity> getRunnableEntities() {
		// Runnables of all atomic types are merged and re-sorted like the events in getRTEEvents.
		Collection<IRunnableEntity> runnables = getAtomicSwComponentTypes().stream() //
				.map((swc) -> swc.getInternalBehavior().getRunnables().values()).flatMap(Collection::stream) //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());
		return runnables;
	}

	@Override
	public ISystem getSystem() {
		// Each call runs a full project lookup; calling getSystem and then getEcuInstance performs
		// two lookups.
		return (ISystem) getSystemAndEcuInstance().getFirst();
	}

	@Override
	public IEcuInstance getEcuInstance() {
		// Returns the second element of the pair found by getSystemAndEcuInstance.
		return (IEcuInstance) getSystemAndEcuInstance().getLast();
	}

	/**
	 * Looks up the system and ECU instance by project name; the pair holds the system first and
	 * the ECU instance last, which is why the two getters above cast them that way.
	 */
	private Pair<IEntity, IEntity> getSystemAndEcuInstance() {
		Project project = Project.get(dctxt);
		// A context with no project fails here with a NullPointerException.
		Objects.requireNonNull(project);
		String projectName = project.getName();
		// Starts as an OK status and is passed to the lookup; its text goes into the error message
		// when the lookup returns null.
		APIOperationStatus status = APIOperationStatus.getOkStatus();
		Pair<IEntity, IEntity> systemAndEcuInstance = ProjectAccess.getSystemAndEcuInstance(projectName, IAUTOSAR.class,
				false, status);
		// A null pair is turned into an unchecked exception, so callers never get a null system or
		// ECU instance.
		if (systemAndEcuInstance == null) {
			throw new RuntimeException(
					"getSystemAndEcuInstance failed with APIOperationStatus message " + status.toString());
		}
		return systemAndEcuInstance;
	}

	/**
	 * Obtain the admin data content from an AUTOSAR entity via its
	 * {@code AdminDataSd} custom attribute.
	 * 
	 * @param entity the AUTOSAR entity that has the admin data
	 * @param path   path of admin data element, e.g.
	 *               {@code "/DataSdEd/ZipFilePath"}
	 * @return the admin data's content string
	 * @throws NoSuchElementException if no admin data exists for given path
	 */
	@Override
	public String getAdminDataContent(IEntity entity, String path) {
		// check arguments
		Objects.requireNonNull(entity);
		// Null entity or path fails at once, before any attribute is read.
		Objects.requireNonNull(path);
		// Every segment must be a slash followed by one or more letters, digits, underscores,
		// hyphens or dots; this allows more than checkPath, which has no hyphen or dot and needs a
		// leading letter.
		String pattern = "(/[A-Za-z0-9_\\-\\.]+)+";
		// A path without a leading slash or with a trailing slash, such as "DataSdEd/ZipFilePath",
		// is rejected here.
		if (!path.matches(pattern)) {
			String message = String.format("path '%s' does not match pattern '%s'", path, pattern);
			throw new IllegalArgumentException(message);
		}
		// parse and transform path
		List<String> fragments = Arrays.asList(path.split("/")).stream() //
				.filter(part -> !part.isEmpty()) //
				.collect(Collectors.toList());
		// find out attribute name
		List<String> names = entity.getCustomAttributeNames();
		// Builds the attribute name from the fragments, e.g. "/DataSdEd/ZipFilePath" gives
		// fragments DataSdEd and ZipFilePath and the name "AdminDataSd.DataSdEd0.ZipFilePath0";
		// the empty fragment before the first slash was dropped by the filter.
		StringBuilder attributeNameSb = new StringBuilder();
		attributeNameSb.append("AdminDataSd");
		for (String fragment : fragments) {
			attributeNameSb.append(".");
			attributeNameSb.append(fragment);
			// Each fragment gets the suffix "0", so only that form of attribute name is ever
			// looked up.
			attributeNameSb.append("0");
		}
		String attributeName = attributeNameSb.toString();
		// Needs an exact match in the entity's custom attribute names; a missing name gives
		// NoSuchElementException rather than a null return.
		if (!names.contains(attributeName)) {
			String message = String.format("Element '%s' with path '%s' not found", attributeName, path);
			throw new NoSuchElementException(message);
		}
		return entity.getCustomAttribute(attributeName);
	}

	@Override
	public Collection<ISwcImplementation> getSwcImplementations() {
		// get AUTOSAR root
		IAUTOSAR autosarRoot = DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, dctxt);
		// Same root check as the other package-wide queries.
		Objects.requireNonNull(autosarRoot);
		// get all AR packages
		Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);
		// prepare return container
		Collection<ISwcImplementation> swcImplementations = arPackages.stream() //
				.map(pkg -> pkg.getImplementations().values()).flatMap(Collection::stream) //
				.filter(impl -> impl instanceof ISwcImplementation) //
				.map(impl -> (ISwcImplementation) impl) //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());
		// Only implementations that are ISwcImplementation are kept; BSW implementations from the
		// same packages are returned by getBswImplementations instead.
		return swcImplementations;
	}

	@Override
	public Collection<IBswImplementation> getBswImplementations() {
		// get AUTOSAR root
		IAUTOSAR autosarRoot = DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, dctxt);
		Objects.requireNonNull(autosarRoot);
		// get all AR packages
		Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);
		// prepare return container
		Collection<IBswImplementation> bswImplementations = arPackages.stream() //
				.map(pkg -> pkg.getImplementations().values()).flatMap(Collection::stream) //
				.filter(impl -> impl instanceof IBswImplementation) //
				.map(impl -> (IBswImplementation) impl) //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());
		// Same package-wide walk as getSwcImplementations, keeping the IBswImplementation
		// instances.
		return bswImplementations;
	}

	@Override
	public Collection<IBswModuleDescription> getBswModuleDescriptions() {
		// get AUTOSAR root
		IAUTOSAR autosarRoot = DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, dctxt);
		Objects.requireNonNull(autosarRoot);
		// get all AR packages
		Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);
		// prepare return container
		Collection<IBswModuleDescription> bswModuleDescriptions = arPackages.stream() //
				.map(pkg -> pkg.getBswModuleDescriptions().values()).flatMap(Collection::stream) //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());
		// Module descriptions from every package at any depth, sorted by short name; the BSW
		// entity and timing event queries below build on this list.
		return bswModuleDescriptions;
	}

	@Override
	public Collection<IBswSchedulableEntity> getBswSchedulableEntitys() {
		// No sort of its own: the order follows the sorted module descriptions, then behavior and
		// entity map order within each description.
		return getBswModuleDescriptions().stream() //
				// collect IBswInternalBehavior
				.map(bswModuleDescription -> bswModuleDescription.getInternalBehaviors().values()) //
				.flatMap(Collection::stream) //
				// collect IBswModuleEntity
				.map(bswInternalBehaviour -> bswInternalBehaviour.getEntitys().values()) //
				.flatMap(Collection::stream) //
				// filter IBswSchedulableEntity and cast to IBswSchedulableEntity
				.filter(bswModuleEntity -> bswModuleEntity instanceof IBswSchedulableEntity) //
				.map(bswModuleEntity -> (IBswSchedulableEntity) bswModuleEntity) //
				// return list
				.collect(Collectors.toList());
	}

	@Override
	public Collection<IBswTimingEvent> getBswTimingEvents() {
		// Timing events only, in the order of the sorted module descriptions and their behaviors;
		// other BSW event types are left out by the instanceof filter.
		return getBswInternalBehaviorsAsStream() //
				.map(ib -> ib.getEvents().values()) //
				.flatMap(Collection::stream) //
				.filter(ev -> ev instanceof IBswTimingEvent) //
				.map(ev -> (IBswTimingEvent) ev) //
				.collect(Collectors.toList());
	}

	/**
	 * Flattens all internal behaviors of all module descriptions into one stream; it rebuilds the
	 * module description list on each call.
	 */
	private Stream<? extends IBswInternalBehavior> getBswInternalBehaviorsAsStream() {
		return getBswModuleDescriptions().stream() //
				.map(md -> md.getInternalBehaviors().values()) //
				.flatMap(Collection::stream);
	}

	@Override
	public ISwComponentPrototype getSwComponentPrototype(String path) throws NoSuchElementException {
		// The pattern check runs before any model read, so an invalid path throws
		// IllegalArgumentException even when the model is empty.
		checkPath(path);
		// Filters on the last path segment first and compares the full AUTOSAR path only for those
		// matches, e.g. "/EcuExtract/Comp/SwcA" first keeps prototypes named SwcA.
		Optional<ISwComponentPrototype> swcPrototypeOpt = getEcuExtractSwComponentPrototypes().stream() //
				.filter(swcPrototype -> pathToShortName(path).equals(swcPrototype.getShortName())) //
				.filter(swcPrototype -> path.equals(SystemModelAutosarPathBuilder.getAutosarPath(swcPrototype))) //
				.findAny();
		// findAny returns any one match when several share the path; a missing path throws
		// NoSuchElementException below instead of returning null.
		if (swcPrototypeOpt.isPresent()) {
			return swcPrototypeOpt.get();
		}
		String message = String.format("no element found for AUTOSAR path '%s'", path);
		throw new NoSuchElementException(message);
	}

	@Override
	public IBswImplementation getBswImplementation(String path) throws NoSuchElementException {
		// Same two-step match as getSwComponentPrototype, over BSW implementations from all
		// packages.
		checkPath(path);
		Optional<IBswImplementation> bswImplementationOpt = getBswImplementations().stream() //
				.filter(bswImplementation -> pathToShortName(path).equals(bswImplementation.getShortName())) //
				.filter(bswImplementation -> path
						.equals(SystemModelAutosarPathBuilder.getAutosarPath(bswImplementation))) //
				.findAny();
		if (bswImplementationOpt.isPresent()) {
			return bswImplementationOpt.get();
		}
		String message = String.format("no element found for AUTOSAR path '%s'", path);
		throw new NoSuchElementException(message);
	}

	@Override
	public Optional<IBswModuleDescription> getBswModuleDescriptionByPath(String path) {
		// Same matching as the path lookups above, but a missing element gives an empty Optional
		// rather than an exception.
		checkPath(path);
		Optional<IBswModuleDescription> bswModuleDescriptionOpt = getBswModuleDescriptions().stream() //
				.filter(bswModuleDescription -> pathToShortName(path).equals(bswModuleDescription.getShortName())) //
				.filter(bswModuleDescription -> path
						.equals(SystemModelAutosarPathBuilder.getAutosarPath(bswModuleDescription))) //
				.findAny();
		return bswModuleDescriptionOpt;
	}

	@Override
	public Optional<IBswModuleDescription> getBswModuleDescriptionByName(String name) {
		// Searches module descriptions from every package, so one short name used in two packages
		// counts as a duplicate.
		checkShortName(name);
		List<IBswModuleDescription> bswModuleDescriptions = getBswModuleDescriptions().stream() //
				.filter(bswModuleDescription -> name.equals(bswModuleDescription.getShortName())) //
				.collect(Collectors.toList());
		// No match gives an empty Optional and exactly one match gives that element; two or more
		// fall through to the exception.
		if (bswModuleDescriptions.isEmpty()) {
			return Optional.empty();
		}
		if (bswModuleDescriptions.size() == 1) {
			return Optional.of(bswModuleDescriptions.iterator().next());
		}
		// grave error: name is not unique
		String message = String.format("Name %s does not uniquely identify a BswModuleDescription. Found multiple: [%s]",
				name, String.join(", ", bswModuleDescriptions.stream().map(swc -> swc.getShortName()) //
						.collect(Collectors.toList())));
		// The message lists the short names of all matches, which are all equal to the requested
		// name.
		throw new EventToTaskAsRuntimeException(message);
	}

	@Override
	public Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByPath(String path) {
		// Returns an empty Optional when no atomic type has this AUTOSAR path.
		checkPath(path);
		Optional<IAtomicSwComponentType> atomicSwComponentTypeOpt = getAtomicSwComponentTypes().stream() //
				.filter(swcType -> pathToShortName(path).equals(swcType.getShortName())) //
				.filter(swcType -> path.equals(SystemModelAutosarPathBuilder.getAutosarPath(swcType))) //
				.findAny();
		return atomicSwComponentTypeOpt;
	}

	@Override
	public Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByName(String name) {
		// Same uniqueness rule as getBswModuleDescriptionByName, applied to atomic types from all
		// packages.
		checkShortName(name);
		List<IAtomicSwComponentType> atomicSwComponentTypes = getAtomicSwComponentTypes().stream() //
				.filter(swcType -> name.equals(swcType.getShortName())) //
				.collect(Collectors.toList());
		if (atomicSwComponentTypes.isEmpty()) {
			return Optional.empty();
		}
		// Two atomic types with the same short name in different packages fall through to the
		// exception below.
		if (atomicSwComponentTypes.size() == 1) {
			return Optional.of(atomicSwComponentTypes.iterator().next());
		}
		// grave error: name is not unique
		String message = String.format(
				"Name %s does not uniquely identify an AtomicSwComponentType. Found multiple: [%s]", name,
				String.join(", ", atomicSwComponentTypes.stream().map(swc -> swc.getShortName()) //
						.collect(Collectors.toList())));
		throw new EventToTaskAsRuntimeException(message);
	}

	private String pathToShortName(String path) {
		// Takes the text after the last slash, e.g. "/Pkg/Swc" gives "Swc"; checkPath has already
		// made sure the path contains a slash.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	private void checkPath(String path) {
		Objects.requireNonNull(path);
		// Each segment must start with a letter followed by letters, digits or underscores, so
		// "/Pkg/1x", "Pkg/Swc" and "/Pkg/" are all rejected.
		if (!path.matches("(/[A-Za-z][A-Za-z0-9_]*)+")) {
			String message = String.format("path '%s' does not match pattern '%s'", path, "(/[A-Za-z][A-Za-z0-9_]*)+");
			throw new IllegalArgumentException(message);
		}

	}

	private void checkShortName(String name) {
		Objects.requireNonNull(name);
		// Same rule as one path segment without the slash; an empty name fails the pattern.
		if (!name.matches("[A-Za-z][A-Za-z0-9_]*")) {
			String message = String.format("name '%s' does not match pattern '%s'", name,
					"[A-Za-z][A-Za-z0-9_]*");
			throw new IllegalArgumentException(message);
		}
	}
}
