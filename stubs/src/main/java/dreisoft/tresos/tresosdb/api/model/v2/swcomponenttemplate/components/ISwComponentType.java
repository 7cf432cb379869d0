/* Stand-in for the host tool's system model: a software component type. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

public interface ISwComponentType extends IReferrable {
}
