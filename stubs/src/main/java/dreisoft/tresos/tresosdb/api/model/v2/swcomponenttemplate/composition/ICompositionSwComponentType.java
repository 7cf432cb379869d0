/* Stand-in for the host tool's system model: a composition software component type. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

import java.util.Map;

public interface ICompositionSwComponentType extends ISwComponentType {

    /** The component prototypes by short name, in document order. */
    Map<String, ? extends ISwComponentPrototype> getComponents();
}
