/* Stand-in for the host tool's system model: a component implementation loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.ISwcImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;

final class SwcImplementationImpl extends ModelElement implements ISwcImplementation {

    @Override
    public ISwcInternalBehavior getBehavior() {
        return reference("behavior");
    }
}
