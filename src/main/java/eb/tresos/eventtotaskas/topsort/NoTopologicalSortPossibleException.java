package eb.tresos.eventtotaskas.topsort;

/**
 * Thrown when items cannot be brought into an order that puts every item after its predecessors.
 */
public class NoTopologicalSortPossibleException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoTopologicalSortPossibleException(String message) {
        super(message);
    }

    public NoTopologicalSortPossibleException(String message, Throwable cause) {
        super(message, cause);
    }

}
