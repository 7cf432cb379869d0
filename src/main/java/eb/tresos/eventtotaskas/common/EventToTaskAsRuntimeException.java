package eb.tresos.eventtotaskas.common;

/**
 * Unchecked failure of this plug-in; the wizard backend reports it as a status.
 */
public class EventToTaskAsRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EventToTaskAsRuntimeException(String message) {
        super(message);
    }

}
