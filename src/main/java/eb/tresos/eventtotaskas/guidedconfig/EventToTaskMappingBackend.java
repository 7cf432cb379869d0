/*
 * Runs the event-to-task mapping wizard against the ECU configuration inside one DCtxt
 * transaction. doRun reads the wizard's memento flags and gathers mapping providers as enabled:
 * from the listed XML and CSV input files, from manually configured mappings and from BSW SchM
 * main functions. It may also clean and rewrite the Rte SWC configuration, then lets
 * EventToTaskMapper push the result through DCtxtEcucWriter. Both writers log into one
 * CalculatedDCtxtsLogger, so the orphan cleaner can compare logged nodes with all nodes the
 * writers could touch. Problems come back as operation statuses, and any exception rolls the
 * transaction back.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.api.project.Project;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.log.Log;

import eb.tresos.eventtotaskas.common.CalculatedDCtxtsLogger;
import eb.tresos.eventtotaskas.common.DCtxtByShortNameAndValueComparator;
import eb.tresos.eventtotaskas.common.OrphanedDCtxtCleaner;
import eb.tresos.eventtotaskas.eventmapping.EventToTaskMapper;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.BswSchMMainFunctionDataProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.SchMMainFunctionReader;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.CsvTableE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.manuallyconfigured.ManuallyConfiguredE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.XmlE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.ecuc.DCtxtEcucWriter;
import eb.tresos.eventtotaskas.operationstatus.xgenerated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.rteswcconfig.RteSwcConfigCleaner;
import eb.tresos.eventtotaskas.rteswcconfig.RteSwcConfigWriter;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class EventToTaskMappingBackend extends AbstractBackend {

    private static final String MESSAGE_DCTXT_ROLLBACK_TRANSACTION_FAILED =
            "failed to roll back transaction for writing into ECU configuration data model";

    /**
     * Keys into the wizard memento; MementoFactory uses two of them to set default checkbox
     * values.
     */
    public static final String MEMENTOID_TEXT_INPUT_FILE = "InputFile";
    public static final String MEMENTOID_CHECKBOX_DERIVE_RTE_CONFIG = "deriveRteSwcAndBswConfig";
    public static final String MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER = "enableBswSchMMainFunctionDataProvider";
    public static final String MEMENTOID_TABLE_INPUT_FILES = "InputFiles";
    public static final String MEMENTOID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS = "recalculatePositionInTaskForManuallyMappedEvents";

    /**
     * Returns the shared factory, which turns on the derive-Rte-config and SchM main function
     * checkboxes by default in a root memento.
     */
    public AbstractMementoFactory doGetMementoFactory() {
        return MementoFactory.INSTANCE;
    }

    /**
     * Implements the interface of the AbstractBackend class.
     * 
     * Starts transaction in ECUC model and calls EventToTaskMapper.
     * Failures are returned as operation statuses.
     * 
     * For debugging it is essential to return all the Exceptions from the call of
     * EventToTaskMapper.
     */
    public List<APIOperationStatus> doRun() {
        List<APIOperationStatus> statusList = new ArrayList<>();

        DCtxt dctxt = getDCtxt();

        // Built before the transaction from the ECUConfigContext in this backend's contexts. It
        // stays null when the SchM option is off; the provider that uses it below is guarded by
        // the same memento flag.
        final SchMMainFunctionReader schMMainFunctionReader;
        if (getMemento().getBoolean(MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER)) {
            schMMainFunctionReader = new SchMMainFunctionReader(//
                    (ECUConfigContext) getContexts().get(ECUConfigContext.class.getSimpleName()));
        } else {
            schMMainFunctionReader = null;
        }

        // The transaction is keyed by the configuration id. If it cannot start, the run returns
        // before anything is written.
        if (!dctxt.startTransaction(getConfigurationId())) {
            statusList.add(EventToTaskAsOperationStatus.DCTXT_TRANSACTION("failed to start transaction for writing into ECU configuration data model"));
            return statusList;
        }

        try {

            // The configuration id doubles as importer name, so nodes stamped by the writers can
            // be told apart from those of other importers.
            String importerName = getConfigurationId();

            // One logger is shared by both writers, so the calculated nodes cover the Rte SWC
            // configuration and the event-to-task mapping together.
            CalculatedDCtxtsLogger calculatedDCtxtsLogger = new CalculatedDCtxtsLogger();
            RteSwcConfigCleaner rteSwcConfigCleaner = new RteSwcConfigCleaner(dctxt);
            SystemModelReader systemModelReader = new TresosSystemModelReader(dctxt);
            RteSwcConfigWriter rteSwcConfigWriter = new RteSwcConfigWriter(importerName, dctxt, calculatedDCtxtsLogger, systemModelReader);
            OrphanedDCtxtCleaner orphanedDCtxtCleaner = new OrphanedDCtxtCleaner();
            DCtxtEcucWriter mappingWriter = new DCtxtEcucWriter(importerName, dctxt, calculatedDCtxtsLogger, systemModelReader);

            // The following provider is always added
            Collection<EventToTaskMappingProvider> mappingProviders = new ArrayList<EventToTaskMappingProvider>();
            // Reading the input files can throw, for example on a blank path or a missing memento
            // table. That reaches the outer catch and rolls back the whole transaction.
            mappingProviders.addAll(getMappingProvidersFromInputFiles(statusList));

            //Log warning of enabling both Derive Rte configuration and recalculate Position in Task on wizard.
            boolean isEventsManuallyMappedToTasks = getMemento().getBoolean(MEMENTOID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS);
            boolean isDeriveRteConfig = getMemento().getBoolean(MEMENTOID_CHECKBOX_DERIVE_RTE_CONFIG);

            // This warning only goes to the log and is not added to statusList, so the run
            // continues.
            if (isEventsManuallyMappedToTasks && isDeriveRteConfig) {
                Log.warning(EventToTaskAsOperationStatus
                        .INPUT_FILE_INFO("Enabling both Derive Rte configuration and Recalculate position in"
                                + " task for manually mapped events parameters on wizard will lead to a problem"
                                + " of loosing user edited data and set to default values.").toString());
            }

            // MANUALLY CONFIGURED TASKS
            if (isEventsManuallyMappedToTasks) {
                mappingProviders.add(new ManuallyConfiguredE2TMappingProvider(getDCtxt(), systemModelReader));
            }

            // RTE SWC & BSW CONFIG
            if (isDeriveRteConfig) {

                // first cleanup RTE SWC CONFIG
                try {
                    // Cleanup runs first, so the writer below works on the cleaned configuration.
                    rteSwcConfigCleaner.cleanUpConfig();
                } catch (Exception e) {
                    EventToTaskAsOperationStatus status = EventToTaskAsOperationStatus.CONFIG_CLEANUP(e.getClass().getName() + ": " + e.getMessage());
                    status.setStackTrace(e.getStackTrace());
                    statusList.add(status);
                    // no need for stopping writing event-to-task mapping if this fails
                }

                // then write RTE SWC CONFIG
                try {
                    // A failure here is recorded as a status, but the providers and the event
                    // mapping still run in the same transaction.
                    rteSwcConfigWriter.writeConfig();
                } catch (Exception e) {
                    EventToTaskAsOperationStatus status = EventToTaskAsOperationStatus.SWC_CONFIG_IMPORT(e.getClass().getName() + ": " + e.getMessage());
                    status.setStackTrace(e.getStackTrace());
                    statusList.add(status);
                    // no need for stopping writing event-to-task mapping if this fails
                }

            }

            // BSW SCHMMAINFUNCTION

            if (getMemento().getBoolean(MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER)) {
                // Added after the file and manual providers; the reader it receives is non-null
                // because it was built under this same flag.
                mappingProviders.add(new BswSchMMainFunctionDataProvider(schMMainFunctionReader, systemModelReader));
            }

            // let the EventToTaskMapper access the mapping providers and the writer

            new EventToTaskMapper(mappingProviders, mappingWriter).mapEventsToTasks();

            // FINALLY CLEANUP ORPHANED DCTXTS

            Set<DCtxt> calculatedDCtxts = calculatedDCtxtsLogger.getDCtxts();

            // The union of all nodes the writers that ran can write. Those missing from
            // calculatedDCtxts are handed to the cleaner together with importerName.
            Set<DCtxt> allPossiblyWrittenDCtxts = new TreeSet<>(new DCtxtByShortNameAndValueComparator());
            // The Rte SWC writer's nodes count as possibly written only when that writer ran in
            // this call.
            if (isDeriveRteConfig) {
                allPossiblyWrittenDCtxts.addAll(rteSwcConfigWriter.getAllPossiblyWrittenDCtxts());
            }
            allPossiblyWrittenDCtxts.addAll(mappingWriter.getAllPossiblyWrittenDCtxts());

            // Called after the mapper has run, so calculatedDCtxts holds every node logged in this
            // run.
            orphanedDCtxtCleaner.cleanUp(allPossiblyWrittenDCtxts, calculatedDCtxts, importerName);

            // A failed finish is only reported as a status; it does not trigger a rollback.
            if (!dctxt.finishTransaction()) {
                statusList.add(EventToTaskAsOperationStatus.DCTXT_TRANSACTION("failed to finish transaction for writing into ECU configuration data model"));
            }

        } catch (Exception e) {

            // Any exception from the steps above, including IO errors while opening input files,
            // undoes all changes of this run.
            if (!dctxt.rollbackTransaction()) {
                statusList.add(EventToTaskAsOperationStatus.DCTXT_TRANSACTION(MESSAGE_DCTXT_ROLLBACK_TRANSACTION_FAILED));
            }

            // The exception class, message and stack trace are kept in the status for debugging.
            EventToTaskAsOperationStatus status = EventToTaskAsOperationStatus.EXCEPTION_CAUGHT(e.getClass().getName() + ": " + e.getMessage());
            status.setStackTrace(e.getStackTrace());
            statusList.add(status);
            return statusList;
        }

        return statusList;
    }

    private Collection<EventToTaskMappingProvider> getMappingProvidersFromInputFiles(List<APIOperationStatus> statusList) throws IllegalArgumentException, IOException {

        Collection<EventToTaskMappingProvider> mappingProviders = new ArrayList<>();

        Memento inputFilesTable = getMemento().getMemento(MEMENTOID_TABLE_INPUT_FILES);
        // A missing input files table is raised as NullPointerException naming the memento id.
        // doRun turns that into a rollback and an EXCEPTION_CAUGHT status.
        if (inputFilesTable == null) {
            String message = String.format("Invalid Memento ID: '%s'", MEMENTOID_TABLE_INPUT_FILES);
            throw new NullPointerException(message);
        }
        for (Memento row : inputFilesTable.getChildren()) {
            // Each table row must hold a path string, and one row may expand to several files.
            String inputFilePath = Objects.requireNonNull(row.getString(MEMENTOID_TEXT_INPUT_FILE));
            List<Path> inputFiles = getInputFiles(inputFilePath);
            for (Path inputFile : inputFiles) {
                Path fileName = inputFile.getFileName();
                // getFileName returns null for a path with no name elements, such as a root. Such
                // an entry is skipped with a warning.
                if (fileName == null) {
                    Log.warning("Input file path has zero elements: " + inputFile);
                } else if (fileName.toString().toLowerCase().endsWith(".xml")) {
                    String message = String.format("XML input file: %s", inputFile.toString());
                    statusList.add(EventToTaskAsOperationStatus.INPUT_FILE_INFO(message));
                    // The opened input stream is passed to the provider along with the file path.
                    mappingProviders.add(new XmlE2TMappingProvider(inputFile.toString(), Files.newInputStream(inputFile)));
                } else if (fileName.toString().toLowerCase().endsWith(".csv")) {
                    String message = String.format("CSV input file: %s", inputFile.toString());
                    statusList.add(EventToTaskAsOperationStatus.INPUT_FILE_INFO(message));
                    mappingProviders.add(new CsvTableE2TMappingProvider(inputFile.toString(), Files.newInputStream(inputFile)));
                }
            }
        }

        return mappingProviders;
    }

    /**
     * 
     * @return List of all filenames as paths which match the input string in the Guided Config wizard,
     *         resolved against the project location
     * @throws IOException
     */
    private List<Path> getInputFiles(String inputFilePath) throws IllegalArgumentException, IOException {
        // A blank entry such as '  ' stops the whole run with IllegalArgumentException instead of
        // being skipped.
        if (inputFilePath.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid input file: Input file path is empty or only white space");
        }

        // The project is found through the ECUConfigContext singleton, then looked up by name in
        // the Eclipse workspace to get its file system location.
        String projectName = Project.get(ECUConfigContext.getInstance().getDCtxt()).getName();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        String projectPath = project.getLocation().toString();
        FileReader fileReader = new FileReader(projectPath, inputFilePath);
        return fileReader.getFiles();
    }


    /**
     * The ECU configuration context is stored under its class's simple name in this backend's
     * contexts.
     */
    private DCtxt getDCtxt() {
        ECUConfigContext ecuConfigContext = (ECUConfigContext) getContexts().get(ECUConfigContext.class.getSimpleName());
        return ecuConfigContext.getDCtxt();
    }

}
