/* Stand-in for the host tool's wizard API: a check box bound to a memento boolean. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;

public class SWTCheckBox {

    private final Button button;

    /** Shows the memento's boolean under mementoId and writes selection changes back. */
    public SWTCheckBox(SWTGroup parent, Memento memento, String mementoId) {
        button = new Button(parent.getControl(), SWT.CHECK);
        button.setSelection(memento.getBoolean(mementoId));
        button.addListener(SWT.Selection, e -> memento.setBoolean(mementoId, button.getSelection()));
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    public Button getControl() {
        return button;
    }

    public void setToolTipText(String text) {
        button.setToolTipText(text);
    }
}
