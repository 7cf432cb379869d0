/* Stand-in for the host tool's system model: a timing event loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswModuleEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswTimingEvent;

final class BswTimingEventImpl extends ModelElement implements IBswTimingEvent {

    @Override
    public Double getPeriod() {
        String period = attributes.get("period");
        return period == null ? null : Double.valueOf(period);
    }

    @Override
    public IBswModuleEntity getStartsOnEvent() {
        return reference("startsOnEvent");
    }

    @Override
    public IBswInternalBehavior getBswInternalBehavior() {
        return (IBswInternalBehavior) parent;
    }
}
