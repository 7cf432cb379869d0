/* Stand-in for the host tool's system model: a periodic event of a basic software module. */
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

public interface IBswTimingEvent extends IBswEvent {

    /** The period in seconds, or null if none is given. */
    Double getPeriod();

    /** The referenced module entity that the event starts, or null if the reference is not set. */
    IBswModuleEntity getStartsOnEvent();

    /** The internal behavior that contains this event. */
    IBswInternalBehavior getBswInternalBehavior();
}
