/* Stand-in for the host tool's system model: the AUTOSAR root loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;

import java.util.Map;

final class AutosarImpl extends ModelElement implements IAUTOSAR {

    @Override
    public Map<String, ? extends IARPackage> getArPackages() {
        return children("ARPackage");
    }
}
