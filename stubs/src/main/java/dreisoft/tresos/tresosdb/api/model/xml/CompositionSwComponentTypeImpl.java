/* Stand-in for the host tool's system model: a composition type loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import java.util.Map;

final class CompositionSwComponentTypeImpl extends ModelElement implements ICompositionSwComponentType {

    @Override
    public Map<String, ? extends ISwComponentPrototype> getComponents() {
        return children("SwComponentPrototype");
    }
}
