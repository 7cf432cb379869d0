package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the jaxpgenerated package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace matches the root element written by the generator, which uses
     * noNamespaceSchemaLocation and declares no namespace.
     */
    private final static QName _EventToTaskMappings_QNAME = new QName("", "event-to-task-mappings");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: jaxpgenerated
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link EventToTaskMappings }
     * 
     */
    public EventToTaskMappings createEventToTaskMappings() {
        return new EventToTaskMappings();
    }

    /**
     * Create an instance of {@link EventToTaskMapping }
     * 
     */
    public EventToTaskMapping createEventToTaskMapping() {
        return new EventToTaskMapping();
    }

    /**
     * Create an instance of {@link Event }
     * 
     */
    public Event createEvent() {
        return new Event();
    }

    /**
     * Create an instance of {@link TriggerBeforeAfterDependency }
     * 
     */
    public TriggerBeforeAfterDependency createTriggerBeforeAfterDependency() {
        return new TriggerBeforeAfterDependency();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EventToTaskMappings }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "event-to-task-mappings")
    public JAXBElement<EventToTaskMappings> createEventToTaskMappings(EventToTaskMappings value) {
        // The null scope makes this a global root element. Use it to marshal an
        // EventToTaskMappings under the name "event-to-task-mappings" when the object is wrapped
        // rather than relying on @XmlRootElement.
        return new JAXBElement<EventToTaskMappings>(_EventToTaskMappings_QNAME, EventToTaskMappings.class, null, value);
    }

}
