/* Stand-in for the host tool's wizard API: an editable table bound to a memento, one child memento per row. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class SWTTable {

    /** Memento id of each row memento. */
    public static final String ROW_ID = "row";

    private final Table table;
    private final Memento tableMemento;
    private final SWTColumnDescription[] columns;
    private final TableEditor editor;

    /** Builds a labelled group holding the table and its Add and Remove buttons; a double click edits a cell. */
    public SWTTable(SWTGroup parent, String label, int visibleRows, SWTColumnDescription[] columns, Memento tableMemento) {
        this.tableMemento = tableMemento;
        this.columns = columns;
        Group group = new Group(parent.getControl(), SWT.NONE);
        group.setText(label);
        group.setLayout(new GridLayout(1, false));
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        table = new Table(group, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (SWTColumnDescription column : columns) {
            TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
            tableColumn.setText(column.getLabel());
            tableColumn.setWidth(column.getWidth());
        }
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.heightHint = visibleRows * table.getItemHeight() + table.getHeaderHeight();
        table.setLayoutData(tableData);
        for (Memento row : tableMemento.getChildren()) {
            addItem(row);
        }
        editor = new TableEditor(table);
        editor.grabHorizontal = true;
        table.addListener(SWT.MouseDoubleClick, this::editCell);

        Composite buttons = new Composite(group, SWT.NONE);
        buttons.setLayout(new RowLayout());
        Button add = new Button(buttons, SWT.PUSH);
        add.setText("Add");
        add.addListener(SWT.Selection, e -> addRow());
        Button remove = new Button(buttons, SWT.PUSH);
        remove.setText("Remove");
        remove.addListener(SWT.Selection, e -> removeSelectedRow());
    }

    /** The SWT table; its parent is the labelled group that also holds the buttons. */
    public Table getControl() {
        return table;
    }

    public void setToolTipText(String text) {
        table.setToolTipText(text);
    }

    private void addItem(Memento row) {
        TableItem item = new TableItem(table, SWT.NONE);
        item.setData(row);
        for (int i = 0; i < columns.length; i++) {
            String value = row.getString(columns[i].getId());
            item.setText(i, value == null ? "" : value);
        }
    }

    private void addRow() {
        Memento row = tableMemento.createMemento(ROW_ID);
        for (SWTColumnDescription column : columns) {
            row.setString(column.getId(), column.getDefaultValue());
        }
        addItem(row);
    }

    private void removeSelectedRow() {
        int index = table.getSelectionIndex();
        if (index >= 0) {
            TableItem item = table.getItem(index);
            tableMemento.removeChild((Memento) item.getData());
            item.dispose();
        }
    }

    /** Opens a text editor on the cell under the event; Enter or leaving it commits, Escape cancels. */
    private void editCell(Event event) {
        Point point = new Point(event.x, event.y);
        TableItem item = table.getItem(point);
        for (int i = 0; item != null && i < columns.length; i++) {
            if (item.getBounds(i).contains(point)) {
                int col = i;
                Text text = new Text(table, SWT.NONE);
                text.setText(item.getText(col));
                text.addListener(SWT.FocusOut, e -> commit(text, item, col));
                text.addListener(SWT.Traverse, e -> {
                    if (e.detail == SWT.TRAVERSE_ESCAPE) {
                        text.setText(item.getText(col));
                    }
                    if (e.detail == SWT.TRAVERSE_RETURN || e.detail == SWT.TRAVERSE_ESCAPE) {
                        e.doit = false;
                        commit(text, item, col);
                    }
                });
                editor.setEditor(text, item, col);
                text.selectAll();
                text.setFocus();
                return;
            }
        }
    }

    private void commit(Text text, TableItem item, int col) {
        if (text.isDisposed() || text.getData() != null || item.isDisposed()) {
            return;
        }
        text.setData(Boolean.TRUE); // committed: a focus-out sent while disposing must not commit again
        String value = text.getText();
        text.dispose();
        if (!value.equals(item.getText(col))) {
            item.setText(col, value);
            ((Memento) item.getData()).setString(columns[col].getId(), value);
        }
    }
}
