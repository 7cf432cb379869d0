/* Stand-in for the host tool's system model: a module's internal behavior loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswModuleEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;

import java.util.Map;

final class BswInternalBehaviorImpl extends ModelElement implements IBswInternalBehavior {

    @Override
    public Map<String, ? extends IBswEvent> getEvents() {
        // Only timing events are read here, while AUTOSAR module behaviors also hold other event
        // kinds, such as mode switch events.
        return children("BswTimingEvent");
    }

    @Override
    public Map<String, ? extends IBswModuleEntity> getEntitys() {
        return children("BswSchedulableEntity");
    }

    @Override
    public IBswModuleDescription getBswModuleDescription() {
        return (IBswModuleDescription) parent;
    }
}
