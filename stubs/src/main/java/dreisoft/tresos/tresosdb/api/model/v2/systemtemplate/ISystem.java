/* Stand-in for the host tool's system model: a system. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

public interface ISystem extends IReferrable {

    /** The first root composition prototype of the system, or null. */
    IRootSwCompositionPrototype getRootSoftwareComposition();
}
