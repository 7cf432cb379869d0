package eb.tresos.eventtotaskas.util;

/**
 * Two values; subclasses name them through their own getters.
 */
public class Pair<F, S> {

    protected final F first;
    protected final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

}
