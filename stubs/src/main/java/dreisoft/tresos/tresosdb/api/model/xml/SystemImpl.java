/* Stand-in for the host tool's system model: a system loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;

final class SystemImpl extends ModelElement implements ISystem {

    @Override
    public IRootSwCompositionPrototype getRootSoftwareComposition() {
        return first("RootSwCompositionPrototype");
    }
}
