/* Stand-in for the host tool's system model: a module description loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;

import java.util.Map;

final class BswModuleDescriptionImpl extends ModelElement implements IBswModuleDescription {

    @Override
    public Map<String, ? extends IBswInternalBehavior> getInternalBehaviors() {
        return children("BswInternalBehavior");
    }
}
