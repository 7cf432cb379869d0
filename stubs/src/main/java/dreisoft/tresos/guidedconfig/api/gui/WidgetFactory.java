/* Stand-in for the host tool's wizard API: makes page widgets bound to one memento. */
package dreisoft.tresos.guidedconfig.api.gui;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTCheckBox;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTLabel;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTTable;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public class WidgetFactory {

    public enum GroupDecoration { NONE }

    public enum GroupLayout { VERTICAL }

    public enum TextFormat { TEXT }

    private final Memento memento;
    private final Map<String, Object> widgets = new HashMap<>();

    public WidgetFactory(Memento memento) {
        this.memento = memento;
    }

    /** An undecorated one-column group; the label is not shown. */
    public SWTGroup createGroup(Composite parent, String widgetId, GroupDecoration decoration, GroupLayout layout, String label) {
        return register(widgetId, new SWTGroup(parent));
    }

    /** A label showing the text; the memento id is not used. */
    public SWTLabel createLabel(SWTGroup parent, String widgetId, String mementoId, String text) {
        return register(widgetId, new SWTLabel(parent, text));
    }

    /** A check box bound to the memento boolean under mementoId. */
    public SWTCheckBox createCheckBox(SWTGroup parent, String widgetId, String mementoId) {
        return register(widgetId, new SWTCheckBox(parent, memento, mementoId));
    }

    /** A table bound to the child memento under mementoId, which is created if missing. */
    public SWTTable createTable(SWTGroup parent, String widgetId, String mementoId, String label, int visibleRows,
            SWTColumnDescription[] columns) {
        Memento tableMemento = memento.getMemento(mementoId);
        if (tableMemento == null) {
            tableMemento = memento.createMemento(mementoId);
        }
        return register(widgetId, new SWTTable(parent, label, visibleRows, columns, tableMemento));
    }

    public void layout(Composite parent) {
        parent.layout(true, true);
    }

    /** The widget made under this id (an SWTGroup, SWTLabel, SWTCheckBox or SWTTable), or null. */
    public Object getWidget(String widgetId) {
        return widgets.get(widgetId);
    }

    private <T> T register(String widgetId, T widget) {
        widgets.put(widgetId, widget);
        return widget;
    }
}
