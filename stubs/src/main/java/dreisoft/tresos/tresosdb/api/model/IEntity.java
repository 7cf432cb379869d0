/* Stand-in for the host tool's system model: any element of the AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model;

import java.util.List;

public interface IEntity {

    /** The element that contains this one; null for the AUTOSAR root. */
    IEntity getParent();

    /** Names of the admin data attributes. */
    List<String> getCustomAttributeNames();

    String getCustomAttribute(String name);
}
