/* Stand-in for the host tool's system model: an entity of a basic software module. */
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

public interface IBswModuleEntity extends IReferrable {
}
