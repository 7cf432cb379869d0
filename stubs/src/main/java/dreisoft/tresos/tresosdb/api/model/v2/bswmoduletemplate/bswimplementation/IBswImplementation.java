/* Stand-in for the host tool's system model: an implementation of a basic software module. */
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.implementation.IImplementation;

public interface IBswImplementation extends IImplementation {

    /** The referenced internal behavior, or null if the reference is not set. */
    IBswInternalBehavior getBehavior();
}
