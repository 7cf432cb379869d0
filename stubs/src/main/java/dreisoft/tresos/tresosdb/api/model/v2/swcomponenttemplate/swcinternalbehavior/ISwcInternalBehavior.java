/* Stand-in for the host tool's system model: the internal behavior of an atomic software component. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import java.util.Map;

/** Each getter returns the direct children of that kind by short name, in document order. */
public interface ISwcInternalBehavior extends IReferrable {

    Map<String, ? extends IRTEEvent> getEvents();

    Map<String, ? extends IRunnableEntity> getRunnables();
}
