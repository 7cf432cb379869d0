/* Stand-in for the host tool's wizard API: a text label. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Label;

public class SWTLabel {

    private final Label label;

    public SWTLabel(SWTGroup parent, String text) {
        label = new Label(parent.getControl(), SWT.NONE);
        label.setText(text);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    public Label getControl() {
        return label;
    }

    public void setToolTipText(String text) {
        label.setToolTipText(text);
    }
}
