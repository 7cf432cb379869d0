/*
 * Queries the SchM_MainFunctions service once, at construction, and turns each returned entry into
 * a MainFunction with its task prefix evaluated and its call-after and call-before lists. The
 * result is sorted by name and cached, and getMainFunctions exposes it read-only. A missing
 * request, a status that is not ok, or an IOException is logged and leaves an empty or partial
 * list. A task prefix that cannot be evaluated throws an unchecked exception out of the
 * constructor.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.pushservice.PushService;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.log.Log;

import eb.tresos.eventtotaskas.common.EventToTaskAsRuntimeException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.svcas.SchMMainFunction;
import eb.tresos.eventtotaskas.operationstatus.xgenerated.EventToTaskAsOperationStatus;
import eb.tresos.svclib.api.event.SingleValue;
import eb.tresos.svclib.api.event.SvcRequestsEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Reads SchM MainFunction-s from the SchM_MainFunctions service in the given ECUConfigContext.
 *
 * Errors usually lead to Log.log().
 *
 */
public class SchMMainFunctionReader {

    /**
     * The ECUConfigContext to read from.
     */
    private ECUConfigContext ecuConfigContext;

    /**
     * The main function names and dependencies.
     */
    private List<MainFunction> mainFunctions;

    /**
     * Constructs a SchMMainFunctionReader reading from the given ECUConfigContext.
     *
     */
    public SchMMainFunctionReader(ECUConfigContext ecuConfigContext) {
        this.ecuConfigContext = Objects.requireNonNull(ecuConfigContext);
        // The list is read only here, so later configuration changes are not seen by this
        // instance.
        mainFunctions = readMainFunctions();
    }

    public List<MainFunction> getMainFunctions() {
        // This is a read-only view over the cached list, not a copy.
        return Collections.unmodifiableList(mainFunctions);
    }

    /**
     * Reads the MainFunction data as requested in SchM_MainFunctions SID service.
     *
     * @return The main function data, sorted by name.
     */
    private List<MainFunction> readMainFunctions() {
        List<MainFunction> mainFunctions = new ArrayList<>();

        SvcRequestsEvent svcRequestsEvent = new SvcRequestsEvent(ecuConfigContext);
        svcRequestsEvent.addCondition("svc.type", "service");
        svcRequestsEvent.addSchemaFromClass(SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1, SchMMainFunction.class);
        svcRequestsEvent.setEventType(SvcRequestsEvent.EventType.request, null);
        // The request is restricted to "svc.type" = "service" and to the SchM_MainFunctions
        // schema, and it is dispatched synchronously so the requests can be read right after the
        // call.
        PushService.getInstance().callSync(svcRequestsEvent, true);
        try {
            SchMMainFunction requests =
                    (SchMMainFunction) svcRequestsEvent.getRequestAsObject(SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1.getName(),
                        SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1.getVersion(), SchMMainFunction.class);
            // With no request object for the service, the empty list is returned.
            if (requests == null) {
                return mainFunctions;
            }
            APIOperationStatus status = APIOperationStatus.getOkStatus();
            Collection<SchMMainFunction.MainFunctionEntry> mainFuncEntries = requests.getEntries(ecuConfigContext.getDCtxt(), status);

            // Any status that is not ok discards every entry, not just the faulty ones.
            if (!status.isOk()) {
                Log.log(status);
                return mainFunctions;
            }

            for (SchMMainFunction.MainFunctionEntry mainFuncEntry : mainFuncEntries) {
                // Only the task prefix is evaluated against the configuration; the call-after and
                // call-before names are taken as the entry gives them.
                MainFunction mainFunction = new MainFunction(mainFuncEntry.getName(), evaluateSingleValue(mainFuncEntry, mainFuncEntry.getTaskPrefix()),
                        mainFuncEntry.getCallAfter(), mainFuncEntry.getCallBefore());
                mainFunctions.add(mainFunction);
            }
        } catch (IOException exception) {
            APIOperationStatus status = EventToTaskAsOperationStatus.EXCEPTION_CAUGHT(exception.getClass().getName() + ": " + exception.getMessage());
            status.setStackTrace(exception.getStackTrace());
            Log.log(status);
        }

        // The sort uses String.compareTo, so it is case-sensitive: "CanIf_MainFunction" sorts
        // before "can_MainFunction" because 'C' < 'c'.
        Collections.sort(mainFunctions, new Comparator<MainFunction>() {

            @Override
            public int compare(MainFunction m1, MainFunction m2) {
                return m1.getName().compareTo(m2.getName());
            }
        });

        return mainFunctions;
    }

    /**
     * A status that is merely not absolutely ok is logged and the value is still used. A status
     * that is not ok, or a null value, throws EventToTaskAsRuntimeException, which the IOException
     * catch in readMainFunctions does not stop.
     */
    private String evaluateSingleValue(SchMMainFunction.MainFunctionEntry mainFuncEntry, SingleValue rawValue) {
        APIOperationStatus status = APIOperationStatus.getOkStatus();
        DCtxt baseCtxt = mainFuncEntry.getBaseCtxt();
        String value = rawValue.evaluate(baseCtxt, status);
        if (!status.isAbsolutelyOk()) {
            Log.log(status);
            if (!status.isOk()) {
                throw new EventToTaskAsRuntimeException(status.toString());
            }
        }
        if (value == null) {
            String baseCtxtPath;
            if (baseCtxt != null) {
                baseCtxtPath = baseCtxt.getPath();
            } else {
                // Without a resolved base node, the raw base string is reported instead.
                baseCtxtPath = mainFuncEntry.getBase();
            }
            throw new EventToTaskAsRuntimeException(String.format("main function %s: Failed to evaluate SingleValue '%s' with base node '%s'",
                    mainFuncEntry.getName(), rawValue.getValue(), baseCtxtPath));
        }
        return value;
    }
}
