/* Stand-in for the host tool's system model: access to a project's AUTOSAR model, read from its system.xml. */
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.launcher2.api.project.Project;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.xml.SystemXmlLoader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataModelAccess {

    /** A loaded model and the modification time of the file it was read from. */
    private record Loaded(FileTime modified, IAUTOSAR root) {
    }

    /** Loaded models by absolute project folder. */
    private static final Map<Path, Loaded> CACHE = new ConcurrentHashMap<>();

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

    /**
     * The model of {@code <project folder>/system.xml}, or null if there is none. It is loaded once
     * per project folder and loaded again only when the file has changed since.
     */
    static IAUTOSAR getRoot(Project project) {
        Path folder = project.getFolder().toAbsolutePath().normalize();
        Path file = folder.resolve("system.xml");
        if (!Files.isRegularFile(file)) {
            CACHE.remove(folder);
            return null;
        }
        try {
            FileTime modified = Files.getLastModifiedTime(file);
            Loaded loaded = CACHE.get(folder);
            if (loaded == null || !loaded.modified().equals(modified)) {
                loaded = new Loaded(modified, SystemXmlLoader.load(file));
                CACHE.put(folder, loaded);
            }
            return loaded.root();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
