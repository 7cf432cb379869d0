/* Stand-in for the host tool's system model: the internal behavior of a basic software module. */
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

import java.util.Map;

public interface IBswInternalBehavior extends IReferrable {

    /** The events by short name, in document order. */
    Map<String, ? extends IBswEvent> getEvents();

    /** The module entities by short name, in document order. */
    Map<String, ? extends IBswModuleEntity> getEntitys();

    /** The module description that contains this behavior. */
    IBswModuleDescription getBswModuleDescription();
}
