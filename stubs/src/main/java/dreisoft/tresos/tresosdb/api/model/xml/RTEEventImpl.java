/* Stand-in for the host tool's system model: an RTE event loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

final class RTEEventImpl extends ModelElement implements IRTEEvent {
}
