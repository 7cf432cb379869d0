/* Stand-in for the host tool's wizard API: a wizard page whose controls the host creates. */
package dreisoft.tresos.guidedconfig.api.gui.page;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractPage {

    private WidgetFactory widgetFactory;

    protected abstract String doGetId();

    protected abstract String doGetTitle();

    protected abstract String doGetDescription();

    protected abstract void doCreateControls(Composite parent);

    /** Called by the host: binds a new widget factory to the memento and creates the page's controls. */
    public void createControls(Composite parent, Memento memento) {
        widgetFactory = new WidgetFactory(memento);
        doCreateControls(parent);
    }

    /** The factory of the last createControls call, or null before it. */
    public WidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    public String getTitle() {
        return doGetTitle();
    }
}
