/* Stand-in for the host tool's wizard API: one column of a table widget. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;

public class SWTColumnDescription {

    private final String id;
    private final String label;
    private final WidgetFactory.TextFormat format;
    private final int width;
    private final String defaultValue;

    public SWTColumnDescription(String id, String label, WidgetFactory.TextFormat format, int width, String defaultValue) {
        this.id = id;
        this.label = label;
        this.format = format;
        this.width = width;
        this.defaultValue = defaultValue;
    }

    /** The memento key under which each row keeps this column's string. */
    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public WidgetFactory.TextFormat getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
