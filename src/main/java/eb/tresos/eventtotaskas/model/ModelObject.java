package eb.tresos.eventtotaskas.model;

/**
 * Common type of the objects a Model holds; they are created by the model's ModelObjectFactory.
 */
public interface ModelObject {

}
