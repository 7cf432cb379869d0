/* Stand-in for the host tool's system model: an atomic component type loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;

final class AtomicSwComponentTypeImpl extends ModelElement implements IAtomicSwComponentType {

    @Override
    public ISwcInternalBehavior getInternalBehavior() {
        return first("SwcInternalBehavior");
    }
}
