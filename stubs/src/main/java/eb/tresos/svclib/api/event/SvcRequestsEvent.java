/* Stand-in for the host tool's service library: asks for a project's service requests. */
package eb.tresos.svclib.api.event;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class SvcRequestsEvent {

    public enum EventType { request }

    private final ECUConfigContext context;
    private final Map<Service, Class<?>> schemas = new LinkedHashMap<>();
    private final Map<String, byte[]> requests = new LinkedHashMap<>();

    public SvcRequestsEvent(ECUConfigContext context) {
        this.context = context;
    }

    /** The stand-in's project holds service requests only, so there is nothing to filter. */
    public void addCondition(String key, String value) {
    }

    public void addSchemaFromClass(Service service, Class<?> schema) {
        schemas.put(service, schema);
    }

    /** Requests are the only event type the stand-in delivers. */
    public void setEventType(EventType eventType, Object unused) {
    }

    public ECUConfigContext getContext() {
        return context;
    }

    public Map<Service, Class<?>> getSchemas() {
        return schemas;
    }

    /** Called by the push service to hand in a service's requests. */
    public void putRequests(Service service, byte[] xml) {
        requests.put(service.getName() + "/" + service.getVersion(), xml);
    }

    /** The requests of that service, unmarshalled into the class; null where the project has none. */
    public Object getRequestAsObject(String name, String version, Class<?> type) throws IOException {
        byte[] xml = requests.get(name + "/" + version);
        if (xml == null) {
            return null;
        }
        try {
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new ByteArrayInputStream(xml));
        } catch (JAXBException e) {
            throw new IOException("invalid " + name + " requests: " + e, e);
        }
    }
}
