/* Stand-in for the host tool's system model: an implementation of a software component. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.implementation.IImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;

public interface ISwcImplementation extends IImplementation {

    /** The referenced internal behavior, or null if the reference is not set. */
    ISwcInternalBehavior getBehavior();
}
