/* Stand-in for the host tool's system model: an ECU instance loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

final class EcuInstanceImpl extends ModelElement implements IEcuInstance {
}
