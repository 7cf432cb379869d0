/* Stand-in for the host tool's system model: a package of AUTOSAR elements. */
package dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.implementation.IImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;

import java.util.Map;

/** Each getter returns the direct children of that kind by short name, in document order. */
public interface IARPackage extends IReferrable {

    Map<String, ? extends IARPackage> getArPackages();

    Map<String, ? extends ISwComponentType> getSwComponentTypes();

    Map<String, ? extends ISystem> getSystems();

    Map<String, ? extends IImplementation> getImplementations();

    Map<String, ? extends IBswModuleDescription> getBswModuleDescriptions();
}
