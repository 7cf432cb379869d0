package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for event-to-task-mappings complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="event-to-task-mappings"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}event-to-task-mapping" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "event-to-task-mappings", propOrder = {
                                 "eventToTaskMapping"
})
@XmlRootElement(name = "event-to-task-mappings")
public class EventToTaskMappings {

    // Stays null until the getter runs. Read it through the getter, which never returns null.
    @XmlElement(name = "event-to-task-mapping", required = true)
    protected List<EventToTaskMapping> eventToTaskMapping;

    /**
     * Gets the value of the eventToTaskMapping property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventToTaskMapping property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEventToTaskMapping().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EventToTaskMapping }
     * 
     * 
     */
    public List<EventToTaskMapping> getEventToTaskMapping() {
        // Created lazily, so every caller gets a live, mutable list. Additions through the
        // returned reference change this object.
        if (eventToTaskMapping == null) {
            eventToTaskMapping = new ArrayList<EventToTaskMapping>();
        }
        return this.eventToTaskMapping;
    }

}
