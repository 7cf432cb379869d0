package eb.tresos.eventtotaskas.eventmapping.dataprovider;

/**
 * Thrown when a provider cannot build its mapping model.
 */
public class EventToTaskMappingProviderException extends Exception {

    private static final long serialVersionUID = 1L;

    public EventToTaskMappingProviderException(String message) {
        super(message);
    }

    public EventToTaskMappingProviderException(Throwable cause) {
        super(cause);
    }

}
