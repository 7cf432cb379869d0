/* Stand-in for the host tool's system model: the root of the AUTOSAR model (has no short name). */
package dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;

import java.util.Map;

public interface IAUTOSAR extends IEntity {

    /** The top-level packages by short name, in document order. */
    Map<String, ? extends IARPackage> getArPackages();
}
