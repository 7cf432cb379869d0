/* Stand-in for the host tool's system model: a runnable entity loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.IRunnableEntity;

final class RunnableEntityImpl extends ModelElement implements IRunnableEntity {
}
