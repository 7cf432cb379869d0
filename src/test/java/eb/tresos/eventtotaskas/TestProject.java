package eb.tresos.eventtotaskas;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.Launcher;
import dreisoft.tresos.launcher2.api.project.Project;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingBackend;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.oemapilib.XPath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A project in the tests' one workspace, made from the README's example project (example/workspace/Demo)
 * and opened through the launcher as the host does.
 */
public class TestProject {

    private static final Path EXAMPLE = Paths.get("example/workspace/Demo");
    private static Path workspace;
    private static int count;

    public final Path folder;
    public final Project project;

    private TestProject(Path folder) throws Exception {
        this.folder = folder;
        this.project = Launcher.openProject(folder);
    }

    /** A copy of the example project; files are given as name and content pairs and replace the example's. */
    public static TestProject create(String... files) throws Exception {
        if (workspace == null) {
            workspace = Files.createTempDirectory("workspace");
        }
        Path folder = workspace.resolve("P" + (++count));
        try (Stream<Path> paths = Files.walk(EXAMPLE)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = folder.resolve(EXAMPLE.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        for (int i = 0; i < files.length; i += 2) {
            write(folder.resolve(files[i]), files[i + 1]);
        }
        return new TestProject(folder);
    }

    /** Runs the wizard with the check boxes derive Rte configuration, BSW main functions, manual recalculation. */
    public List<String> run(boolean derive, boolean bsw, boolean manual, String... inputFiles) throws Exception {
        EventToTaskMappingBackend backend = new EventToTaskMappingBackend();
        Memento memento = Launcher.rootMemento(backend);
        memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_DERIVE_RTE_CONFIG, derive);
        memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER, bsw);
        memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS, manual);
        Memento table = memento.createMemento(EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES);
        for (String inputFile : inputFiles) {
            table.createMemento("row").setString(EventToTaskMappingBackend.MEMENTOID_TEXT_INPUT_FILE, inputFile);
        }
        return Launcher.run(backend, memento, project);
    }

    public DCtxt root() {
        return project.getDCtxt();
    }

    /** The value of the node at that path, or null where there is none. */
    public String value(String path) {
        DCtxt node = XPath.dctxt(root(), path);
        return node == null ? null : node.var.getValue();
    }

    /** Task and position of an Rte event's mapping, e.g. "Task_App@2"; "@" where unset. */
    public String mapping(String instance, String event) {
        String base = "as:modconf('Rte')/RteSwComponentInstance/" + instance + "/RteEventToTaskMapping/" + event + "/";
        return value(base + "RteMappedToTaskRef").replace("ASPath:/Os/Os/", "") + "@" + value(base + "RtePositionInTask");
    }

    /** Task and position of a BSW event's mapping, e.g. "Task_Can_10ms@1". */
    public String bswMapping(String module, String event) {
        String base = "as:modconf('Rte')/RteBswModuleInstance/BSW_" + module + "/RteBswEventToTaskMapping/" + event + "/";
        return value(base + "RteBswMappedToTaskRef").replace("ASPath:/Os/Os/", "") + "@" + value(base + "RteBswPositionInTask");
    }

    public List<String> osTasks() {
        return XPath.dctxts(root(), "as:modconf('Os')/OsTask/*").stream().map(DCtxt::getName).toList();
    }

    /** A provider's mappings in its model's order: "Task:Owner/Event", then "<Owner/Event" for each predecessor. */
    public static String mappings(EventToTaskMappingProvider provider) throws Exception {
        return provider.getMappingModel().getMappings().stream().map(m -> m.getTask().getName() + ":" + name(m.getEvent())
                + m.getEvent().getPredecessors().stream().map(e -> "<" + name((Event) e)).collect(Collectors.joining()))
                .collect(Collectors.joining(" "));
    }

    private static String name(Event event) {
        return event.getSwComponentTypeOrBswModuleDescription() + "/" + event.getShortName();
    }

    /** An event-to-task-mapping of XML input that maps the event to Task_App. */
    public static String xmlMapping(String event, String swc, String after, String before) {
        return "<event-to-task-mapping>" + xmlEvent(event, swc) + "<target-task>Task_App</target-task><trigger-after>" + after
                + "</trigger-after><trigger-before>" + before + "</trigger-before></event-to-task-mapping>";
    }

    public static String xmlEvent(String name, String swc) {
        return "<event><short-name>" + name + "</short-name><swc-or-bswmd>" + swc + "</swc-or-bswmd></event>";
    }

    public static void write(Path file, String content) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
