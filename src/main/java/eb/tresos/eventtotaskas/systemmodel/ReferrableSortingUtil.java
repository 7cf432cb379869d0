package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

/**
 * Orders system model elements by short name.
 */
public class ReferrableSortingUtil {

	public static int compareByShortName(IReferrable a, IReferrable b) {
		return a.getShortName().compareTo(b.getShortName());
	}
}
