/*
 * Reads event-to-task mappings from a caller-supplied XML stream and turns them into a Model the
 * first time the model is requested. The document is validated against a schema bundled with the
 * OSGi bundle and unmarshalled with JAXB through a SAX reader. Each mapping yields a task, its
 * event, predecessor links from its triggerAfter and triggerBefore lists, and a mapping. An inner
 * registry keeps one event object per short name and owner path, so an event repeated across
 * mappings is shared and its predecessor links accumulate on that one object.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Event;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.EventToTaskMapping;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.EventToTaskMappings;
import eb.tresos.eventtotaskas.model.EventComparator;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelObjectFactory;
import eb.tresos.eventtotaskas.model.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Provides event to task mappings read from the passed input stream.
 * <p>
 * The passed xml needs to follow the event-to-task_mapping.xsd.
 *
 */
public class XmlE2TMappingProvider implements EventToTaskMappingProvider {

	/**
	 * Path relative to the bundle root, resolved through Bundle.getEntry in getXmlSchema.
	 */
	private static final String XML_SCHEMA_LOCATION_IN_BUNDLE = "resource/event-to-task_mapping.xsd";
	/**
	 * Consumed and closed by the try-with-resources on the first getMappingModel call.
	 */
	private InputStream inputStream;
	/**
	 * Null means the model has not been built yet, or the last build failed in the handled catch.
	 */
	private Model mappingModel = null;
	private String name;

	/**
	 * Helper to assure that all events are unique, even if they occur in different mappings.
	 *
	 */
	private class AllEventsRegistry {
		/**
		 * Set ordering comes from EventComparator, but getEvent finds existing entries by a linear
		 * scan, not through the comparator.
		 */
		private Collection<eb.tresos.eventtotaskas.model.Event> allEvents = new TreeSet<>(new EventComparator());
		private ModelObjectFactory factory;

		/**
		 * @param factory used to create new events
		 */
		public AllEventsRegistry(ModelObjectFactory factory) {
			this.factory = Objects.requireNonNull(factory);
		}

		/**
		 * Gets an event object. Tries to return existing object if possible, otherwise creates a new one.
		 *
		 * @param event read from the xml
		 * @return always a single {@link eb.tresos.eventtotaskas.model.Event} object for event
		 */
		public eb.tresos.eventtotaskas.model.Event getEvent(Event event) {
			// Matches on both short name and owner; for example, two XML events both named E but
			// owned by different components give two separate event objects.
			Optional<eb.tresos.eventtotaskas.model.Event> eventOpt = allEvents.stream() //
					.filter(e -> e.getShortName().equals(event.getShortName())) //
					.filter(e -> e.getSwComponentTypeOrBswModuleDescription()
							.equals(event.getSwcOrBswmd())) //
					.findAny();
			if (eventOpt.isPresent()) {
				return eventOpt.get();
			}
			eb.tresos.eventtotaskas.model.Event rteEvent = factory.createEvent(event.getShortName(),
					event.getSwcOrBswmd());
			// Registered so that later occurrences in other mappings or trigger lists reuse this
			// same object.
			allEvents.add(rteEvent);
			return rteEvent;
		}
	}

	/**
	 * @param name for this input stream
	 * @param inputStream to create the model from
	 */
	public XmlE2TMappingProvider(String name, InputStream inputStream) {
		this.name = Objects.requireNonNull(name);
		this.inputStream = Objects.requireNonNull(inputStream);
	}

	@Override
	public Model getMappingModel() throws EventToTaskMappingProviderException {
		// The model is built on the first successful call and cached. The stream is read only once,
		// so later calls never touch it; after a failed call they fail again on the closed stream.
		if (mappingModel != null) {
			return mappingModel;
		}

		// Assigned before parsing so the add calls below fill it; the catch resets it to null.
		mappingModel = new Model();
		ModelObjectFactory factory = mappingModel.getFactory();
		// The registry lives only for this build, so event sharing applies within one document
		// only.
		AllEventsRegistry allEventsRegistry = new AllEventsRegistry(factory);

		// The stream is closed when this block ends, on success as well as on failure.
		try (InputStream stream = inputStream) {
			JAXBContext context = JAXBContext.newInstance(EventToTaskMappings.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();

			// Validation runs during unmarshalling, so a document that breaks the schema surfaces
			// as JAXBException; errors from getXmlSchema itself are unchecked and propagate
			// unchanged.
			unmarshaller.setSchema(getXmlSchema());

			// parse without DOCTYPE declarations to keep external entities out
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// JAXB binding and schema validation work on namespace-qualified names, so the SAX
			// parser has to report namespaces.
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
			EventToTaskMappings mappings = (EventToTaskMappings) unmarshaller
					.unmarshal(new SAXSource(xmlReader, new InputSource(stream)));

			for (EventToTaskMapping mapping : mappings.getEventToTaskMapping()) {

				// Event and target task are required; if either is missing, a NullPointerException
				// is thrown, which the catch below does not handle.
				Event eventToMap = Objects.requireNonNull(mapping.getEvent());
				String targetTaskName = Objects.requireNonNull(mapping.getTargetTask());

				// An absent trigger list is treated as empty, so that mapping gets no ordering
				// links.
				List<Event> triggerAfterEvents = //
						mapping.getTriggerAfter() != null ? mapping.getTriggerAfter().getEvent() : new ArrayList<>();
				List<Event> triggerBeforeEvents = //
						mapping.getTriggerBefore() != null ? mapping.getTriggerBefore().getEvent() : new ArrayList<>();

				// A new task object is created for each mapping, even when the task name repeats.
				Task task = factory.createTask(targetTaskName);
				mappingModel.addTask(task);
				eb.tresos.eventtotaskas.model.Event returnEvent = allEventsRegistry.getEvent(eventToMap);
				mappingModel.addEvent(returnEvent);

				// triggerAfter makes each listed event a predecessor of this event; for example, a
				// mapping for A with triggerAfter B gives A the predecessor B.
				for (Event e : triggerAfterEvents) {
					eb.tresos.eventtotaskas.model.Event predecessorEvent = allEventsRegistry.getEvent(e);
					mappingModel.addEvent(predecessorEvent);
					returnEvent.addPredecessor(predecessorEvent);
				}

				// triggerBefore reverses the direction: with triggerBefore C, this event A becomes
				// a predecessor of C.
				for (Event e : triggerBeforeEvents) {
					eb.tresos.eventtotaskas.model.Event successorEvent = allEventsRegistry.getEvent(e);
					mappingModel.addEvent(successorEvent);
					successorEvent.addPredecessor(returnEvent);
				}

				mappingModel.addMapping(factory.createMapping(returnEvent, task));
			}
		} catch (JAXBException | IOException | ParserConfigurationException | SAXException e) {
			// The partly filled model is dropped so that it is never returned.
			mappingModel = null;
			throw new EventToTaskMappingProviderException(e);
		}
		return mappingModel;
	}

	private Schema getXmlSchema() {
		// getBundle returns null when the class was not loaded by an OSGi bundle.
		Bundle bundle = FrameworkUtil.getBundle(this.getClass());
		if (bundle == null) {
			throw new NullPointerException("Failed to get Bundle for current class");
		}
		URL schemaUrl = bundle.getEntry(XML_SCHEMA_LOCATION_IN_BUNDLE);
		if (schemaUrl == null) {
			String message = String.format("Failed to get entry for resource '%s' in current bundle",
					XML_SCHEMA_LOCATION_IN_BUNDLE);
			throw new NullPointerException(message);
		}
		// A W3C XML Schema factory compiles the schema from the bundle URL; failures are wrapped
		// in an unchecked exception.
		try {
			return SchemaFactory
					.newInstance("http://www.w3.org/2001/XMLSchema")
					.newSchema(schemaUrl);
		} catch (SAXException e) {
			String message = String.format("SchemaFactory.newSchema() with URL %s failed: %s",
					schemaUrl, e.getMessage());
			throw new RuntimeException(message, e);
		}
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String toString() {
		return "XmlE2TMappingProvider[" + name + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash includes mappingModel, which goes from null to a built model after the first
		// successful getMappingModel, so the hash changes at that point.
		result = prime * result + ((inputStream == null) ? 0 : inputStream.hashCode());
		result = prime * result + ((mappingModel == null) ? 0 : mappingModel.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		XmlE2TMappingProvider other = (XmlE2TMappingProvider) obj;
		if (inputStream == null) {
			if (other.inputStream != null) {
				return false;
			}
		} else if (!inputStream.equals(other.inputStream)) {
			return false;
		}
		if (mappingModel == null) {
			if (other.mappingModel != null) {
				return false;
			}
		} else if (!mappingModel.equals(other.mappingModel)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}
}
