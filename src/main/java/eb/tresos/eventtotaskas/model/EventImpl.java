/*
 * Concrete event that checks both names in its constructor and stores them. Predecessor links and
 * a key built from both names are kept by the Item base class. Equality and hashing combine the
 * base-class result with both names. Two events with equal names therefore match only when the
 * base comparison also succeeds and both are exactly EventImpl.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.Item;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.Collection;
import java.util.Objects;

public class EventImpl extends Item implements Event, ModelObject {

    private String shortName;
    private String swComponentTypeOrBswModuleDescriptionPath;

    public EventImpl(String shortName, String swComponentTypeOrBswModuleDescription) {
        // The key joins owner and short name with three underscores, e.g. "/Pkg/Swc" and "Run"
        // give "/Pkg/Swc___Run", the same form the Graphviz converter uses for node names.
        super(swComponentTypeOrBswModuleDescription + "___" + shortName);
        // A short name must start with a letter followed by letters, digits or underscores, so
        // "Run_1" passes while "1Run" or an empty name throws.
        if (!shortName.matches("[A-Za-z][A-Za-z0-9_]*")) {
            String message = String.format("short name '%s' does not match regular expression '%s'", shortName, "[A-Za-z][A-Za-z0-9_]*");
            throw new IllegalArgumentException(message);
        }
        this.shortName = Objects.requireNonNull(shortName);
        // The owner may be one short name or a path of slash-prefixed short names: "Swc" and
        // "/Pkg/Swc" pass, while "Pkg/Swc" and "/Pkg/" throw.
        if (!swComponentTypeOrBswModuleDescription.matches("[A-Za-z][A-Za-z0-9_]*") && !swComponentTypeOrBswModuleDescription.matches("(/[A-Za-z][A-Za-z0-9_]*)+")) {
            String message = String.format("'%s' does not match regular expression for short name '%s' or short name path '%s'", swComponentTypeOrBswModuleDescription, "[A-Za-z][A-Za-z0-9_]*", "(/[A-Za-z][A-Za-z0-9_]*)+");
            throw new IllegalArgumentException(message);
        }
        this.swComponentTypeOrBswModuleDescriptionPath = Objects.requireNonNull(swComponentTypeOrBswModuleDescription);
    }

    /**
     * Adds each item through the base addPredecessor in iteration order; an empty collection
     * changes nothing.
     */
    public void addPredecessors(Collection<TopologicalSortItem> items) {
        for (TopologicalSortItem i : items) {
            addPredecessor(i);
        }
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public String getSwComponentTypeOrBswModuleDescription() {
        return swComponentTypeOrBswModuleDescriptionPath;
    }

    @Override
    public String toString() {
        return "EventImpl [" + "swComponentTypeOrBswModuleDescriptionPath=" + getSwComponentTypeOrBswModuleDescription() + ", "
                + "shortName=" + getShortName() + ", predecessors(" + getPredecessors().size() + ")"
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the base hash, so it stays consistent with equals, which also requires the
        // base equals.
        int result = super.hashCode();
        result = prime * result + ((shortName == null) ? 0 : shortName.hashCode());
        result = prime * result + ((swComponentTypeOrBswModuleDescriptionPath == null) ? 0 : swComponentTypeOrBswModuleDescriptionPath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The exact class check means an instance of a subclass never equals an EventImpl, even
        // with the same names.
        if (getClass() != obj.getClass())
            return false;
        EventImpl other = (EventImpl) obj;
        if (shortName == null) {
            if (other.shortName != null)
                return false;
        } else if (!shortName.equals(other.shortName))
            return false;
        if (swComponentTypeOrBswModuleDescriptionPath == null) {
            if (other.swComponentTypeOrBswModuleDescriptionPath != null)
                return false;
        } else if (!swComponentTypeOrBswModuleDescriptionPath.equals(other.swComponentTypeOrBswModuleDescriptionPath))
            return false;
        return true;
    }

}
