/* Stand-in for the host tool's push service: delivers a project's service requests from its services/ folder. */
package dreisoft.tresos.guidedconfig.api.pushservice;

import eb.tresos.svclib.api.event.Service;
import eb.tresos.svclib.api.event.SvcRequestsEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PushService {

    private static final PushService INSTANCE = new PushService();

    public static PushService getInstance() {
        return INSTANCE;
    }

    /** Hands the event the requests, services/NAME.xml, of each service whose schema it registered. */
    public void callSync(SvcRequestsEvent event, boolean unused) {
        for (Service service : event.getSchemas().keySet()) {
            Path file = event.getContext().getProject().getFolder().resolve("services").resolve(service.getName() + ".xml");
            if (Files.isRegularFile(file)) {
                try {
                    event.putRequests(service, Files.readAllBytes(file));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
