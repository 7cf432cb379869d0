package eb.tresos.eventtotaskas.common;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.Comparator;
import java.util.Objects;

/**
 * Compares DCtxt by path, and by value if both are variables or both are references.
 *
 * <p>
 * The class restricts comparison to certain types of DCtxts:
 * <ul>
 * <li>all list container types</li>
 * <li>variables with non-list parent</li>
 * <li>reference with non-list parent</li>
 * </ul>
 * Any other DCtxt leads to an IllegalArgumentException.
 * </p>
 *
 */
public class DCtxtByShortNameAndValueComparator implements Comparator<DCtxt> {

    /**
     * Null arguments throw a NullPointerException. Both nodes are checked for a supported type
     * before any comparison, so an unsupported node throws even when the paths differ.
     */
    @Override
    public int compare(DCtxt p1, DCtxt p2) {
        Objects.requireNonNull(p1);
        Objects.requireNonNull(p2);

        throwIfDCtxtTypeIsUnsupported(p1, p2);

        // The path decides the order first. Values only break ties between nodes at the same path.
        int comparisonResult = p1.getPath().compareTo(p2.getPath());
        if (comparisonResult != 0) {
            return comparisonResult;
        }

        // now we know that both nodes have the same path
        if (p1.any.getKind() != p2.any.getKind()) {
            // must not happen because paths are the same
            String message = String.format("unexpected: parameters '%s' and '%s' are not of same node type", //
                    p1.getPath(), p2.getPath());
            throw new IllegalStateException(message);
        }

        // Here the list check is on the nodes themselves, while the support check tests their
        // parents. Both sides must be non-list variables for the values to be compared.
        if (p1.var.isVar() && !p1.var.isLst() //
            && p2.var.isVar() && !p2.var.isLst()) {
            // nodes are non-list variables, we can compare by value
            String p1Value = p1.var.getValue();
            Objects.requireNonNull(p1Value, //
                String.format("unexpected: DCtxt.var.getValue() returned null for '%s'", p1.getPath()));

            String p2Value = p2.var.getValue();
            Objects.requireNonNull(p2Value, //
                String.format("unexpected: DCtxt.var.getValue() returned null for '%s'", p2.getPath()));

            // Values are compared as plain strings, so "10" sorts before "9".
            return p1Value.compareTo(p2Value);

        } else if (p1.ref.isRef() && !p1.ref.isLst() //
                   && p2.ref.isRef() && !p2.ref.isLst()) {
            // nodes are non-list references, we can compare by value
            String p1Value = p1.ref.getValue();
            Objects.requireNonNull(p1Value, //
                String.format("unexpected: DCtxt.var.getValue() returned null for '%s'", p1.getPath()));

            String p2Value = p2.ref.getValue();
            Objects.requireNonNull(p2Value, //
                String.format("unexpected: DCtxt.var.getValue() returned null for '%s'", p2.getPath()));

            return p1Value.compareTo(p2Value);
        }

        // Nodes at the same path that are not both variables or both references, such as two list
        // containers, count as equal. A sorted set built with this comparator keeps only one of
        // them.
        return 0; // p1 and p2 are neither both variables nor both references
    }

    private void throwIfDCtxtTypeIsUnsupported(DCtxt p1, DCtxt p2) {
        if (!isDCtxtTypeSupported(p1)) {
            throw new IllegalArgumentException(String.format("%s: only list containers, variables and references are supported", p1.getPath()));
        }
        if (!isDCtxtTypeSupported(p2)) {
            throw new IllegalArgumentException(String.format("%s: only list containers, variables and references are supported", p2.getPath()));
        }
    }

    private boolean isDCtxtTypeSupported(DCtxt dctxt) {
        return isListContainer(dctxt) //
               || isNonListVariable(dctxt) //
               || isNonListReference(dctxt);
    }

    private boolean isListContainer(DCtxt dctxt) {
        // A container is supported only when its parent is a list. Other containers throw in
        // compare.
        return dctxt.ctr.isCtr() && dctxt.getParent().ctr.isLst();
    }

    private boolean isNonListReference(DCtxt dctxt) {
        return dctxt.ref.isRef() && !dctxt.getParent().ref.isLst();
    }

    private boolean isNonListVariable(DCtxt dctxt) {
        return dctxt.var.isVar() && !dctxt.getParent().var.isLst();
    }
}
