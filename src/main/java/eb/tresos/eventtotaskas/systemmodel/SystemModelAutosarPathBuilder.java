package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

/**
 * Builds the AUTOSAR path of a system model element.
 */
public class SystemModelAutosarPathBuilder {

	/**
	 * Joins the short names of the element and its parents up to the AUTOSAR root, e.g.
	 * "/Pkg/Swc".
	 */
	public static String getAutosarPath(IReferrable element) {
		StringBuilder path = new StringBuilder();
		for (IEntity entity = element; entity instanceof IReferrable; entity = entity.getParent()) {
			path.insert(0, "/" + ((IReferrable) entity).getShortName());
		}
		return path.toString();
	}
}
