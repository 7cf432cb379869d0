/* Stand-in for the host tool's system model: a module implementation loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;

final class BswImplementationImpl extends ModelElement implements IBswImplementation {

    @Override
    public IBswInternalBehavior getBehavior() {
        return reference("behavior");
    }
}
