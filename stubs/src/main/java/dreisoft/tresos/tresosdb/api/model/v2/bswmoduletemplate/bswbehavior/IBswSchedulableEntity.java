/* Stand-in for the host tool's system model: a schedulable entity (main function) of a basic software module. */
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

public interface IBswSchedulableEntity extends IBswModuleEntity {
}
