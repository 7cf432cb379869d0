/* Stand-in for the host tool's log: prints to stderr. */
package dreisoft.tresos.lib2.api.log;

public final class Log {

    private Log() {
    }

    public static void log(APIOperationStatus status) {
        System.err.println("[log] " + status);
    }

    public static void warning(String text) {
        System.err.println("[log] WARNING: " + text);
    }
}
