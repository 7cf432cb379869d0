/*
 * Declares read-only queries over the system model: whole collections of model elements, the
 * system and its ECU instance, and lookups of single elements by path or by name. The lookups come
 * in two styles. The prototype and BSW implementation lookups declare NoSuchElementException. The
 * module description and atomic component type lookups return Optional instead.
 */
package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswSchedulableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswTimingEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.ISwcImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.IRunnableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.Optional;

/**
 * Read-only access to the system model.
 */
public interface SystemModelReader {

	Collection<ISwComponentPrototype> getEcuExtractSwComponentPrototypes();

	Collection<IAtomicSwComponentType> getAtomicSwComponentTypes();

	Collection<IRTEEvent> getRTEEvents();

	Collection<IRunnableEntity> getRunnableEntities();

	ISystem getSystem();

	IEcuInstance getEcuInstance();

	String getAdminDataContent(IEntity entity, String path);

	Collection<ISwcImplementation> getSwcImplementations();

	Collection<IBswImplementation> getBswImplementations();

	Collection<IBswModuleDescription> getBswModuleDescriptions();

	Collection<IBswSchedulableEntity> getBswSchedulableEntitys();

	Collection<IBswTimingEvent> getBswTimingEvents();

	/**
	 * Declares the unchecked NoSuchElementException, so callers get an exception rather than null
	 * or an empty Optional; getBswImplementation below is declared the same way.
	 */
	ISwComponentPrototype getSwComponentPrototype(String path) throws NoSuchElementException;

	IBswImplementation getBswImplementation(String path) throws NoSuchElementException;

	/**
	 * Returns Optional rather than throwing, which leaves it to the caller what an absent element
	 * means; the three lookups after it do the same.
	 */
	Optional<IBswModuleDescription> getBswModuleDescriptionByPath(String path);

	Optional<IBswModuleDescription> getBswModuleDescriptionByName(String name);

	Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByPath(String path);

	Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByName(String name);

}
