package eb.tresos.eventtotaskas.common;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Records the tree elements that the writers wrote in this run. OrphanedDCtxtCleaner leaves them
 * untouched.
 */
public class CalculatedDCtxtsLogger {

    private final Set<DCtxt> dctxts = new LinkedHashSet<>();

    public void log(DCtxt dctxt) {
        dctxts.add(dctxt);
    }

    public Set<DCtxt> getDCtxts() {
        return dctxts;
    }

}
