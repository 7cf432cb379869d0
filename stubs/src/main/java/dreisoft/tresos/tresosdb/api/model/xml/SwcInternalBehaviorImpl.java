/* Stand-in for the host tool's system model: a component's internal behavior loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.IRunnableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import java.util.Map;

final class SwcInternalBehaviorImpl extends ModelElement implements ISwcInternalBehavior {

    @Override
    public Map<String, ? extends IRTEEvent> getEvents() {
        return children("RTEEvent");
    }

    @Override
    public Map<String, ? extends IRunnableEntity> getRunnables() {
        return children("RunnableEntity");
    }
}
