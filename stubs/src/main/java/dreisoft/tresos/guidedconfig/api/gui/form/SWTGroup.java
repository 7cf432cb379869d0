/* Stand-in for the host tool's wizard API: a group of widgets stacked in one column. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SWTGroup {

    private final Composite composite;

    public SWTGroup(Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    /** The composite to put the group's children in. */
    public Composite getControl() {
        return composite;
    }

    public void setToolTipText(String text) {
        composite.setToolTipText(text);
    }
}
