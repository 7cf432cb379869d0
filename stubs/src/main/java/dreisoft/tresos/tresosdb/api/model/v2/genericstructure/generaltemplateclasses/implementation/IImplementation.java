/* Stand-in for the host tool's system model: an implementation of a component or module. */
package dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.implementation;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

public interface IImplementation extends IReferrable {
}
