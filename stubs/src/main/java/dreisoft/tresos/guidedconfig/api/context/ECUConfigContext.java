/* Stand-in for the host tool's context of the open project's ECU configuration. */
package dreisoft.tresos.guidedconfig.api.context;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.launcher2.api.project.Project;

public class ECUConfigContext {

    private static ECUConfigContext instance;

    private final Project project;

    private ECUConfigContext(Project project) {
        this.project = project;
    }

    /** Makes the project the open one and returns its context. */
    public static ECUConfigContext open(Project project) {
        instance = new ECUConfigContext(project);
        return instance;
    }

    public static ECUConfigContext getInstance() {
        return instance;
    }

    public Project getProject() {
        return project;
    }

    public DCtxt getDCtxt() {
        return project.getDCtxt();
    }
}
