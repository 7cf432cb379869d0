/* Stand-in for the host tool's system model: a basic software module description. */
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

import java.util.Map;

public interface IBswModuleDescription extends IReferrable {

    /** The internal behaviors by short name, in document order. */
    Map<String, ? extends IBswInternalBehavior> getInternalBehaviors();
}
