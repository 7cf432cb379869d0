/* Stand-in for the host tool's system model: a software component prototype in a composition. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

public interface ISwComponentPrototype extends IReferrable {

    /** The referenced component type, or null if the reference is not set. */
    ISwComponentType getType();
}
