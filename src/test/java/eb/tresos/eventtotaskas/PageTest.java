/*
 * Drives the guided-configuration Page in a real SWT shell bound to a fresh backend memento, and
 * checks that widgets and memento stay in step. It checks each of the three check boxes for a
 * non-empty label and its default state, then checks that toggling the box writes the new value
 * into the memento. It then clicks the first button beside the input-file table and expects one
 * empty row in both the table and the memento. The display is disposed in finally, so a failed
 * assertion does not leave widgets behind.
 */
package eb.tresos.eventtotaskas;

import static eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTCheckBox;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTLabel;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTTable;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.Launcher;

import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingBackend;
import eb.tresos.eventtotaskas.guidedconfig.Page;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class PageTest {

    @Test
    public void widgetsShowDefaultsAndWriteTheBackendsMemento() {
        Display display = new Display();
        try {
            Page page = new Page();
            // The page writes into this memento, so assertions on it check the widget-to-memento
            // binding.
            Memento memento = Launcher.rootMemento(new EventToTaskMappingBackend());
            page.createControls(new Shell(display), memento);
            WidgetFactory factory = page.getWidgetFactory();
            String[] ids = { MEMENTOID_CHECKBOX_DERIVE_RTE_CONFIG, MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER,
                    MEMENTOID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS };
            // Defaults in the order of ids: derive on, BSW main functions on, manual recalculation
            // off.
            boolean[] defaults = { true, true, false };
            for (int i = 0; i < ids.length; i++) {
                assertFalse(((SWTLabel) factory.getWidget("Label_" + ids[i])).getControl().getText().isEmpty());
                Button box = ((SWTCheckBox) factory.getWidget(ids[i])).getControl();
                assertEquals(ids[i], defaults[i], box.getSelection());
                // In SWT, setSelection alone fires no Selection event, so notifyListeners is
                // needed to run the page's listener and update the memento.
                box.setSelection(!defaults[i]);
                box.notifyListeners(SWT.Selection, new Event());
                assertEquals(ids[i], !defaults[i], memento.getBoolean(ids[i]));
            }
            Table table = ((SWTTable) factory.getWidget(MEMENTOID_TABLE_INPUT_FILES)).getControl();
            // Relies on the table's parent holding the button bar as its second child; the bar's
            // first button adds a row, as the next assertions show.
            Composite buttons = (Composite) table.getParent().getChildren()[1];
            buttons.getChildren()[0].notifyListeners(SWT.Selection, new Event());
            assertEquals(1, table.getItemCount());
            assertEquals(1, memento.getMemento(MEMENTOID_TABLE_INPUT_FILES).getChildren().size());
            // A newly added row has an empty file text, not null.
            assertEquals("", memento.getMemento(MEMENTOID_TABLE_INPUT_FILES).getChildren().get(0).getString(MEMENTOID_TEXT_INPUT_FILE));
        } finally {
            display.dispose();
        }
    }
}
