/*
 * Model event with a short name and owner, sortable as a topological item.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

public interface Event extends ModelObject, TopologicalSortItem {

    String getShortName();

    String getSwComponentTypeOrBswModuleDescription();

}
