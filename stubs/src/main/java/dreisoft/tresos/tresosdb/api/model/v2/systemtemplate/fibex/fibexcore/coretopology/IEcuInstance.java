/* Stand-in for the host tool's system model: an ECU instance. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

public interface IEcuInstance extends IReferrable {
}
