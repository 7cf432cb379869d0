/*
 * Gives each kind of status this plug-in reports a named static factory that fixes its severity,
 * so the caller passes only the message. Four factories yield errors, one an info and four
 * warnings. The resulting objects carry only severity and message, so statuses from two factories
 * with the same severity differ only in their message text.
 */
package eb.tresos.eventtotaskas.operationstatus.xgenerated;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

/**
 * The statuses this plug-in raises, one factory each, taking the message.
 */
public class EventToTaskAsOperationStatus extends APIOperationStatus {

    /**
     * Private, so instances come only from the factories below, each of which pins the severity
     * for its kind.
     */
    private EventToTaskAsOperationStatus(Severity severity, String message) {
        super(severity, message);
    }

    // errors

    public static EventToTaskAsOperationStatus DCTXT_TRANSACTION(String message) {
        return new EventToTaskAsOperationStatus(Severity.ERROR, message);
    }

    public static EventToTaskAsOperationStatus EXCEPTION_CAUGHT(String message) {
        return new EventToTaskAsOperationStatus(Severity.ERROR, message);
    }

    public static EventToTaskAsOperationStatus CONFIG_CLEANUP(String message) {
        return new EventToTaskAsOperationStatus(Severity.ERROR, message);
    }

    public static EventToTaskAsOperationStatus SWC_CONFIG_IMPORT(String message) {
        return new EventToTaskAsOperationStatus(Severity.ERROR, message);
    }

    // infos

    public static EventToTaskAsOperationStatus INPUT_FILE_INFO(String message) {
        // This is the only factory here that gives INFO severity.
        return new EventToTaskAsOperationStatus(Severity.INFO, message);
    }

    // warnings

    public static EventToTaskAsOperationStatus CSV_GENERATOR_WARNING(String message) {
        return new EventToTaskAsOperationStatus(Severity.WARNING, message);
    }

    public static EventToTaskAsOperationStatus BSW_SCHM_MAIN_FUNCTION_PROVIDER(String message) {
        return new EventToTaskAsOperationStatus(Severity.WARNING, message);
    }

    public static EventToTaskAsOperationStatus IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES(String message) {
        return new EventToTaskAsOperationStatus(Severity.WARNING, message);
    }

    public static EventToTaskAsOperationStatus MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(String message) {
        return new EventToTaskAsOperationStatus(Severity.WARNING, message);
    }

}
