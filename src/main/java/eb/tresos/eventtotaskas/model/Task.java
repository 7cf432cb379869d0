/*
 * Model task identified by its name.
 */
package eb.tresos.eventtotaskas.model;

public interface Task extends ModelObject {

	String getName();

}
