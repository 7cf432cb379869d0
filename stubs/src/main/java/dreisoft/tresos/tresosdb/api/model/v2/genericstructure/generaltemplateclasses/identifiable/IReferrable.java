/* Stand-in for the host tool's system model: an element with a short name. */
package dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IReferrable extends IEntity {

    String getShortName();
}
