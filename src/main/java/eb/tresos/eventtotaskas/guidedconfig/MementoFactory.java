package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

/**
 * Memento factory which helps to persist the user choice in the
 * memory.
 *
 */
public class MementoFactory extends AbstractMementoFactory {


    public static final MementoFactory INSTANCE = new MementoFactory();

    /**
     * {@inheritDoc}
     */
    public Memento getMemento(Memento parent, String id) {
        Memento memento = new Memento(id, this);
        // default checkbox values for the root memento
        if (parent == null) {
            memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_DERIVE_RTE_CONFIG, true);
            memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER, true);
        }
        return memento;
    }

}
