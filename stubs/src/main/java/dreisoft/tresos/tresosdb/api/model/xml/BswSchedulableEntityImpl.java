/* Stand-in for the host tool's system model: a schedulable entity loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswSchedulableEntity;

final class BswSchedulableEntityImpl extends ModelElement implements IBswSchedulableEntity {
}
