/* Stand-in for the host tool's wizard API: the back end that applies a wizard's choices. */
package dreisoft.tresos.guidedconfig.api.backend;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.util.List;
import java.util.Map;

public abstract class AbstractBackend {

    private Memento memento;
    private Map<String, Object> contexts;
    private String configurationId;

    public abstract List<APIOperationStatus> doRun();

    public abstract AbstractMementoFactory doGetMementoFactory();

    /** The host hands in the wizard's memento, its contexts (keyed by class simple name) and the configuration id. */
    public void init(Memento memento, Map<String, Object> contexts, String configurationId) {
        this.memento = memento;
        this.contexts = contexts;
        this.configurationId = configurationId;
    }

    protected Memento getMemento() {
        return memento;
    }

    protected Map<String, Object> getContexts() {
        return contexts;
    }

    protected String getConfigurationId() {
        return configurationId;
    }
}
