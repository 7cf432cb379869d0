/* Stand-in for the host tool's system model: an atomic software component type. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;

public interface IAtomicSwComponentType extends ISwComponentType {

    /** The first internal behavior of the type, or null. */
    ISwcInternalBehavior getInternalBehavior();
}
