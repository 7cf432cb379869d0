/* Stand-in for the host tool's system model: a package loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.implementation.IImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;

import java.util.Map;

final class ARPackageImpl extends ModelElement implements IARPackage {

    @Override
    public Map<String, ? extends IARPackage> getArPackages() {
        return children("ARPackage");
    }

    @Override
    public Map<String, ? extends ISwComponentType> getSwComponentTypes() {
        // Only these two element kinds are read in this stub, while AUTOSAR packages also hold
        // other component type kinds, such as service components.
        return children("CompositionSwComponentType", "AtomicSwComponentType");
    }

    @Override
    public Map<String, ? extends ISystem> getSystems() {
        return children("System");
    }

    @Override
    public Map<String, ? extends IImplementation> getImplementations() {
        return children("SwcImplementation", "BswImplementation");
    }

    @Override
    public Map<String, ? extends IBswModuleDescription> getBswModuleDescriptions() {
        return children("BswModuleDescription");
    }
}
