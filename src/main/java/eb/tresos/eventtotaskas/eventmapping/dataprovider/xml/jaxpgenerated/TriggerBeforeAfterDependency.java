package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for trigger-before-after-dependency complex type: zero or more events.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trigger-before-after-dependency", propOrder = {
                                                                "event"
})
public class TriggerBeforeAfterDependency {

    protected List<Event> event;

    /**
     * Gets the value of the event property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the event property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Event }
     * 
     * 
     */
    public List<Event> getEvent() {
        if (event == null) {
            event = new ArrayList<Event>();
        }
        return this.event;
    }

}
