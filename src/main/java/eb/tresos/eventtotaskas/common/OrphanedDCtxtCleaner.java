package eb.tresos.eventtotaskas.common;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.oemapilib.DCtxts;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Cleans up tree elements that an importer possibly wrote earlier but did not calculate this time.
 *
 * Such elements are deleted when their parent is a list; otherwise variables and references get an empty value and their importer info is reset.
 *
 */
public class OrphanedDCtxtCleaner {

    /**
     * @param allPossiblyWrittenDCtxts set of all possibly written tree elements.
     * @param calculatedDCtxts set of tree elements that the importer actually calculated to be updated. These are left untouched.
     * @param importerName name of the importer. Only tree elements whose importer name matches are cleaned up.
     */
    public void cleanUp(Set<DCtxt> allPossiblyWrittenDCtxts, //
            Set<DCtxt> calculatedDCtxts, //
            String importerName) {

        Objects.requireNonNull(allPossiblyWrittenDCtxts);
        Objects.requireNonNull(calculatedDCtxts);
        Objects.requireNonNull(importerName);

        // Membership is tested with contains on a list, so each check scans the whole calculated
        // set using equals.
        List<DCtxt> calculatedList = new ArrayList<>(calculatedDCtxts);

        List<DCtxt> possiblyWrittenDCtxts = new ArrayList<>(allPossiblyWrittenDCtxts);
        for (DCtxt orphaned : possiblyWrittenDCtxts) {
            // Invalid elements are skipped. This covers elements removed earlier in this loop as
            // children of another orphan.
            if (orphaned.isValid() && //
                !calculatedList.contains(orphaned) && //
                importerName.equals(DCtxts.getImporterName(orphaned))) {

                // now we know that we didn't update it, but yet it had a previous value from this importer

                if (orphaned.getParent().any.isLst()) {
                    // erase bottom-up, children first
                    deleteRecursively(orphaned);

                } else if (orphaned.var.isVar() || orphaned.ref.isRef()) {
                    // reset value and importer info
                    DCtxts.setValue(orphaned, "");
                    DCtxts.setImporterInfo(orphaned, 4);
                }
            }
        }
    }

    /**
     * Deletes the children first, then the element itself if its parent is a list. May write to the model.
     */
    private void deleteRecursively(DCtxt toDelete) {
        // Children are handled before their parent, so each list entry is deleted bottom-up.
        for (DCtxt child : toDelete.getChildren()) {
            deleteRecursively(child);
        }
        // A child whose parent is not a list is not deleted by this call.
        if (toDelete.getParent().any.isLst()) {
            DCtxts.delete(toDelete);
        }
    }
}
