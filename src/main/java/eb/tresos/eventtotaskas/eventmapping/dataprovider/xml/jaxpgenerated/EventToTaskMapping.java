package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The arrangement of any logical block shall be Event, target task, Trigger before or after.
 * 
 * <p>Java class for event-to-task-mapping complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "event-to-task-mapping", propOrder = {
                                                      "event",
                                                      "targetTask",
                                                      "triggerAfter",
                                                      "triggerBefore"
})
public class EventToTaskMapping {

    // Without a name attribute the element name defaults to the field name "event".
    @XmlElement(required = true)
    protected Event event;
    // In the generator's files an empty target-task marks an unmapped event, and such blocks sit
    // inside XML comments.
    @XmlElement(name = "target-task", required = true)
    protected String targetTask;
    // Both trigger elements share one type and are always emitted, even when empty, because the
    // generator prints them unconditionally. propOrder requires event, target-task, trigger-after,
    // then trigger-before.
    @XmlElement(name = "trigger-after", required = true)
    protected TriggerBeforeAfterDependency triggerAfter;
    // Holds at most one event when produced by the derived-dependency mode, namely the next entry
    // in the same task.
    @XmlElement(name = "trigger-before", required = true)
    protected TriggerBeforeAfterDependency triggerBefore;

    /**
     * Gets the value of the event property.
     * 
     * @return
     *     possible object is
     *     {@link Event }
     *     
     */
    public Event getEvent() {
        return event;
    }

    /**
     * Sets the value of the event property.
     * 
     * @param value
     *     allowed object is
     *     {@link Event }
     *     
     */
    public void setEvent(Event value) {
        this.event = value;
    }

    /**
     * Gets the value of the targetTask property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetTask() {
        return targetTask;
    }

    /**
     * Sets the value of the targetTask property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetTask(String value) {
        this.targetTask = value;
    }

    /**
     * Gets the value of the triggerAfter property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public TriggerBeforeAfterDependency getTriggerAfter() {
        return triggerAfter;
    }

    /**
     * Sets the value of the triggerAfter property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public void setTriggerAfter(TriggerBeforeAfterDependency value) {
        this.triggerAfter = value;
    }

    /**
     * Gets the value of the triggerBefore property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public TriggerBeforeAfterDependency getTriggerBefore() {
        return triggerBefore;
    }

    /**
     * Sets the value of the triggerBefore property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public void setTriggerBefore(TriggerBeforeAfterDependency value) {
        this.triggerBefore = value;
    }

}
