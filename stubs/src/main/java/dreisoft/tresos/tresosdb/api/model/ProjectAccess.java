/* Stand-in for the host tool's system model: finds the system and the ECU instance of a project. */
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.launcher2.api.project.Project;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import dreisoft.tresos.tresosdb.api.model.xml.SystemXmlLoader;

import java.util.Iterator;

public final class ProjectAccess {

    private ProjectAccess() {
    }

    /**
     * The first System of the top-level package EcuExtract and the first EcuInstance of any package
     * (depth first, document order). If the project, its model, the System or the EcuInstance is
     * missing, or the model cannot be loaded, an ERROR is added to the status and null is returned.
     * The stand-in has one kind of model, so rootClass and the flag are not used.
     */
    public static Pair<IEntity, IEntity> getSystemAndEcuInstance(String projectName, Class<?> rootClass,
            boolean unused, APIOperationStatus status) {
        Project project = Project.get(projectName);
        if (project == null) {
            return error(status, "No open project named " + projectName);
        }
        IAUTOSAR root;
        try {
            root = DataModelAccess.getRoot(project);
        } catch (RuntimeException e) {
            return error(status, "Project " + projectName + ": cannot load the system model: " + e.getMessage());
        }
        if (root == null) {
            return error(status, "Project " + projectName + " has no system model: "
                    + project.getFolder().resolve("system.xml") + " does not exist");
        }
        IARPackage ecuExtract = root.getArPackages().get("EcuExtract");
        Iterator<? extends ISystem> systems = ecuExtract == null ? null : ecuExtract.getSystems().values().iterator();
        if (systems == null || !systems.hasNext()) {
            return error(status, "Project " + projectName + ": no System in the top-level package /EcuExtract");
        }
        IEcuInstance ecuInstance = SystemXmlLoader.firstEcuInstance(root);
        if (ecuInstance == null) {
            return error(status, "Project " + projectName + ": no EcuInstance in the system model");
        }
        return new Pair<>(systems.next(), ecuInstance);
    }

    private static Pair<IEntity, IEntity> error(APIOperationStatus status, String message) {
        status.add(new APIOperationStatus(APIOperationStatus.Severity.ERROR, message));
        return null;
    }
}
