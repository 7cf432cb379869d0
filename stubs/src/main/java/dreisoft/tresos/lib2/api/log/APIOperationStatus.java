/* Stand-in for the host tool's operation status, written for this plug-in's callers. */
package dreisoft.tresos.lib2.api.log;

public class APIOperationStatus {

    public enum Severity { OK, INFO, WARNING, ERROR }

    private Severity severity;
    private String message;
    private StackTraceElement[] stackTrace;

    public APIOperationStatus(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public static APIOperationStatus getOkStatus() {
        return new APIOperationStatus(Severity.OK, "");
    }

    /** Takes on the other status: the higher severity wins and its message is appended. */
    public void add(APIOperationStatus other) {
        if (other.severity.compareTo(severity) > 0) {
            severity = other.severity;
        }
        message = message.isEmpty() ? other.message : message + "\n" + other.message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    /** True unless the status is an error. */
    public boolean isOk() {
        return severity != Severity.ERROR;
    }

    /** True only for a plain ok status. */
    public boolean isAbsolutelyOk() {
        return severity == Severity.OK;
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    @Override
    public String toString() {
        return severity + ": " + message;
    }
}
