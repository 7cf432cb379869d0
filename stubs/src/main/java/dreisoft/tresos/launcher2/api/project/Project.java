/* Stand-in for the host tool's project: a folder in a workspace folder, holding ecuc.xml, system.xml and services/. */
package dreisoft.tresos.launcher2.api.project;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Project {

    private static final Map<String, Project> OPEN = new LinkedHashMap<>();

    private final Path folder;
    private final DCtxt dctxt;

    private Project(Path folder, DCtxt dctxt) {
        this.folder = folder;
        this.dctxt = dctxt;
    }

    /** Opens the project in that folder: reads its ecuc.xml against the host modules' definitions. */
    public static Project open(Path folder) throws IOException {
        Path absolute = folder.toAbsolutePath().normalize();
        DCtxt root = DCtxt.read(Files.newInputStream(absolute.resolve("ecuc.xml")), Project.class.getResourceAsStream("/host/definitions.xml"));
        Project project = new Project(absolute, root);
        OPEN.put(project.getName(), project);
        return project;
    }

    /** The project whose configuration holds the node. */
    public static Project get(DCtxt dctxt) {
        DCtxt root = dctxt.root();
        return OPEN.values().stream().filter(p -> p.dctxt == root).findFirst().orElse(null);
    }

    /** The open project of that name, or null. */
    public static Project get(String name) {
        return OPEN.get(name);
    }

    public String getName() {
        return folder.getFileName().toString();
    }

    public Path getFolder() {
        return folder;
    }

    public DCtxt getDCtxt() {
        return dctxt;
    }

    /** Writes the configuration back to ecuc.xml. */
    public void save() throws IOException {
        try (OutputStream out = Files.newOutputStream(folder.resolve("ecuc.xml"))) {
            dctxt.write(out);
        }
    }
}
