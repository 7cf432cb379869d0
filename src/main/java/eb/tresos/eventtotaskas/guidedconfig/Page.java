/*
 * Builds the guided-configuration page for mapping Rte events to Os tasks. It supplies a page id
 * taken from the class's canonical name, plus a fixed title and description. doCreateControls
 * receives the parent composite and creates every widget through the page's widget factory inside
 * one undecorated vertical group: three label-and-checkbox pairs and a one-column table of input
 * file paths. The factory lays out the parent only after all widgets exist, so widgets added later
 * in the method are included in that layout.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTCheckBox;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTLabel;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTTable;
import dreisoft.tresos.guidedconfig.api.gui.page.AbstractPage;

import org.eclipse.swt.widgets.Composite;

public class Page extends AbstractPage {

    private static final String WIDGETID_GROUP = "WidgetGroup";
    /**
     * Text handed to the group, which is created with GroupDecoration.NONE.
     */
    private static final String NOT_USED = "not used";
    /**
     * Each label id is the prefix plus its checkbox id, so "deriveRteSwcAndBswConfig" gives the
     * label id "Label_deriveRteSwcAndBswConfig", and each label uses that same string as its
     * memento id.
     */
    private static final String LABEL_PREFIX = "Label_";
    private static final String MEMENTOID_LABEL_DERIVE_RTE_CONFIG = LABEL_PREFIX + "deriveRteSwcAndBswConfig";
    private static final String WIDGETID_LABEL_DERIVE_RTE_CONFIG = MEMENTOID_LABEL_DERIVE_RTE_CONFIG;
    private static final String WIDGETID_CHECKBOX_DERIVE_RTE_CONFIG = "deriveRteSwcAndBswConfig";
    private static final String WIDGETID_TABLE_INPUT_FILES = "InputFiles";
    private static final String MEMENTOID_LABEL_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS = LABEL_PREFIX + "recalculatePositionInTaskForManuallyMappedEvents";
    private static final String WIDGETID_LABEL_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS = MEMENTOID_LABEL_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS;
    private static final String WIDGETID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS = "recalculatePositionInTaskForManuallyMappedEvents";
    /**
     * Last argument of the input-file column description.
     */
    private static final String EMPTY_STRING = "";
    private static final String MEMENTOID_LABEL_ENABLE_BSW_DATAPROVIDER = LABEL_PREFIX + "enableBswSchMMainFunctionDataProvider";
    private static final String WIDGETID_LABEL_ENABLE_BSW_DATAPROVIDER = MEMENTOID_LABEL_ENABLE_BSW_DATAPROVIDER;
    private static final String WIDGETID_CHECKBOX_ENABLE_BSW_DATAPROVIDER = "enableBswSchMMainFunctionDataProvider";

    @Override
    public String doGetId() {
        // The canonical class name makes the id depend only on the class, here
        // "eb.tresos.eventtotaskas.guidedconfig.Page".
        return Page.class.getCanonicalName();
    }

    @Override
    public String doGetTitle() {
        return "Map Rte events to Os tasks";
    }

    @Override
    public String doGetDescription() {
        return "Maps Rte events to Os tasks";
    }

    @Override
    protected void doCreateControls(Composite parent) {
        WidgetFactory factory = this.getWidgetFactory();

        // The vertical layout stacks each widget created below in creation order, so the order of
        // the blocks is the order on screen.
        SWTGroup group = factory.createGroup(parent, WIDGETID_GROUP, WidgetFactory.GroupDecoration.NONE, WidgetFactory.GroupLayout.VERTICAL,
                NOT_USED);

        // create label and checkbox for element deriveRteConfig
        {
            SWTLabel labelDeriveRteConfig = factory.createLabel(group, WIDGETID_LABEL_DERIVE_RTE_CONFIG, MEMENTOID_LABEL_DERIVE_RTE_CONFIG,
                    "Derive Rte configuration parameters from system model");
            // A checkbox passes one id as both its widget id and memento id, unlike its label,
            // which uses the prefixed id for both.
            SWTCheckBox checkboxDeriveRteConfig = factory.createCheckBox(group, WIDGETID_CHECKBOX_DERIVE_RTE_CONFIG,
                    WIDGETID_CHECKBOX_DERIVE_RTE_CONFIG);

            String tooltipDeriveRteConfig = "Import needed SWC and BSW information from system model into Rte configuration.";
            labelDeriveRteConfig.setToolTipText(tooltipDeriveRteConfig);
            // The same text goes on label and checkbox, so hovering over either shows the
            // explanation.
            checkboxDeriveRteConfig.setToolTipText(tooltipDeriveRteConfig);

        }

        // create label and checkbox for element enableBswDataProvider
        {
            // Second pair, placed under the derive-configuration pair because of the vertical
            // group.
            SWTLabel labelEnableBswDataProvider = factory.createLabel(group, WIDGETID_LABEL_ENABLE_BSW_DATAPROVIDER,
                    MEMENTOID_LABEL_ENABLE_BSW_DATAPROVIDER, "Auto-map BSW main functions");
            SWTCheckBox checkboxEnableBswDataProvider = factory.createCheckBox(group, WIDGETID_CHECKBOX_ENABLE_BSW_DATAPROVIDER,
                    WIDGETID_CHECKBOX_ENABLE_BSW_DATAPROVIDER);

            String tooltipEnableBswDataProvider = "Basic software modules can provide information on their main functions such as the preferred task they shall be mapped to and their call order relative to other main functions. Consider this information for automatic mapping of events to tasks.";
            labelEnableBswDataProvider.setToolTipText(tooltipEnableBswDataProvider);
            checkboxEnableBswDataProvider.setToolTipText(tooltipEnableBswDataProvider);

        }

        // create label and checkbox for element IncludeManuallyMappedEventsToTasks
        {
            SWTLabel labelManuallyMappedEventsToTasks = factory.createLabel(group, WIDGETID_LABEL_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS,
                    MEMENTOID_LABEL_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS, "Recalculate position in task for manually mapped events");
            // Widget id and memento id are the same unprefixed string, following the pattern of
            // the other checkboxes.
            SWTCheckBox checkboxManuallyMappedEventsToTasks = factory.createCheckBox(group,
                    WIDGETID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS, WIDGETID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS);

            String tooltipManuallyMappedEventsToTasks = "Includes manually mapped events for calculation of their position in a task.";
            labelManuallyMappedEventsToTasks.setToolTipText(tooltipManuallyMappedEventsToTasks);
            checkboxManuallyMappedEventsToTasks.setToolTipText(tooltipManuallyMappedEventsToTasks);

        }

        // create table for input files
        {
            // create the single table column
            SWTColumnDescription[] descs = new SWTColumnDescription[1];
            // The array has exactly one entry because the table holds a single text column of
            // paths.
            descs[0] = new SWTColumnDescription("InputFile", "InputFile", WidgetFactory.TextFormat.TEXT, 350, EMPTY_STRING);

            SWTTable tableInputFiles = factory.createTable(group, WIDGETID_TABLE_INPUT_FILES, WIDGETID_TABLE_INPUT_FILES, "Input files", 10, descs);

            // Each row carries one path, and glob patterns are allowed according to this text
            // shown to the user.
            String tooltipInputFiles = "Input files, are provided as a path in each row of table. Use of glob patterns is supported for the input file path.";
            tableInputFiles.setToolTipText(tooltipInputFiles);
        }

        // Runs after every widget is in the group, so the final layout covers the group and all
        // its children.
        factory.layout(parent);

    }

}
