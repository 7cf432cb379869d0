/* Stand-in for the host tool's system model: a root composition prototype loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;

final class RootSwCompositionPrototypeImpl extends ModelElement implements IRootSwCompositionPrototype {

    @Override
    public ICompositionSwComponentType getSoftwareComposition() {
        return reference("softwareComposition");
    }
}
