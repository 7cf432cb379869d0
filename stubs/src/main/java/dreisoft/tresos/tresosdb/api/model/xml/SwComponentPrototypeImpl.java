/* Stand-in for the host tool's system model: a component prototype loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

final class SwComponentPrototypeImpl extends ModelElement implements ISwComponentPrototype {

    @Override
    public ISwComponentType getType() {
        return reference("type");
    }
}
