/* Stand-in for the host tool's system model: access to a project's AUTOSAR model, read from its system.xml. */
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.launcher2.api.project.Project;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.xml.SystemXmlLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class DataModelAccess {

    /** Loaded models by project folder. */
    private static final Map<Path, IAUTOSAR> CACHE = new HashMap<>();

    private DataModelAccess() {
    }

    /**
     * The AUTOSAR root of the project that the given node belongs to, or null if there is no such
     * project or it has no system.xml.
     */
    public static <T> T getRootFromAutosarModel(Class<T> rootClass, DCtxt dctxt) {
        Project project = Project.get(dctxt);
        return project == null ? null : rootClass.cast(getRoot(project));
    }

    /** The model of {@code <project folder>/system.xml}, loaded once per project folder, or null if there is none. */
    static synchronized IAUTOSAR getRoot(Project project) {
        Path file = project.getFolder().resolve("system.xml");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        return CACHE.computeIfAbsent(project.getFolder(), folder -> SystemXmlLoader.load(file));
    }
}
