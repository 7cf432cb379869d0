/* Stand-in for the host tool's system model: the root composition prototype of a system. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;

public interface IRootSwCompositionPrototype extends IReferrable {

    /** The referenced composition type, or null if the reference is not set. */
    ICompositionSwComponentType getSoftwareComposition();
}
