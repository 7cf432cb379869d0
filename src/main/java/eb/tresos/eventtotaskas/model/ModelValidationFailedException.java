package eb.tresos.eventtotaskas.model;

/**
 * Thrown when a provided or merged model is not valid.
 */
public class ModelValidationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelValidationFailedException(String message) {
        super(message);
    }

}
