/* Stand-in for the host tool's part: starts the OSGi framework and Eclipse workspace, opens a project and runs one job of the plug-in. */
package dreisoft.tresos.launcher2;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.api.project.Project;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.EventToTaskMappingInfoGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.generator.ManualMappingToXmlGenerator;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingBackend;
import eb.tresos.eventtotaskas.guidedconfig.Page;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

public final class Launcher {

    /** The bundles the workspace needs, in the order they start. */
    private static final String[] BUNDLES = { "org.apache.felix.scr", "org.eclipse.equinox.common", "org.eclipse.core.jobs",
            "org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.contenttype", "org.eclipse.equinox.app",
            "org.eclipse.core.runtime", "org.eclipse.core.resources" };

    public static final String CONFIGURATION_ID = "EventToTaskMapping";

    private static Framework framework;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: run PROJECT [--derive B] [--bsw B] [--manual B] [INPUT_FILE...] | page PROJECT | generate PROJECT csv|xml OUTPUT_FOLDER");
            System.exit(2);
        }
        Project project = openProject(Paths.get(args[1]));
        if (args[0].equals("run")) {
            EventToTaskMappingBackend backend = new EventToTaskMappingBackend();
            Memento memento = rootMemento(backend);
            Memento table = memento.createMemento(EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES);
            for (int i = 2; i < args.length; i++) {
                if (args[i].startsWith("--")) {
                    memento.setBoolean(option(args[i]), Boolean.parseBoolean(args[++i]));
                } else {
                    table.createMemento("row").setString(EventToTaskMappingBackend.MEMENTOID_TEXT_INPUT_FILE, args[i]);
                }
            }
            System.out.println(String.join("\n", run(backend, memento, project)));
        } else if (args[0].equals("page")) {
            showPage(project);
        } else if (args[0].equals("generate")) {
            ICodeGenerator2 generator = args[2].equals("csv") ? new EventToTaskMappingInfoGenerator() : new ManualMappingToXmlGenerator();
            generator.generate(new CodeGeneratorContext(Paths.get(args[3])));
            System.out.println("generated into " + Paths.get(args[3]).toAbsolutePath());
        }
        framework.stop();
        System.exit(0);
    }

    private static String option(String flag) {
        switch (flag) {
        case "--derive":
            return EventToTaskMappingBackend.MEMENTOID_CHECKBOX_DERIVE_RTE_CONFIG;
        case "--bsw":
            return EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER;
        case "--manual":
            return EventToTaskMappingBackend.MEMENTOID_CHECKBOX_INCLUDE_MANUALLY_MAPPED_EVENTS_TO_TASKS;
        default:
            throw new IllegalArgumentException("unknown option " + flag);
        }
    }

    /** The wizard's root memento, from the backend's memento factory. */
    public static Memento rootMemento(AbstractBackend backend) {
        return backend.doGetMementoFactory().getMemento(null, Page.class.getCanonicalName());
    }

    /** Runs the backend as the host's wizard does, writes ecuc.xml back and returns every status. */
    public static List<String> run(AbstractBackend backend, Memento memento, Project project) throws Exception {
        Map<String, Object> contexts = new HashMap<>();
        contexts.put(ECUConfigContext.class.getSimpleName(), ECUConfigContext.getInstance());
        backend.init(memento, contexts, CONFIGURATION_ID);
        List<String> lines = new ArrayList<>();
        for (APIOperationStatus status : backend.doRun()) {
            lines.add(status.toString());
        }
        project.save();
        lines.add("run finished with " + (lines.size()) + " status(es); ecuc.xml written");
        return lines;
    }

    private static void showPage(Project project) throws Exception {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setLayout(new GridLayout(1, false));
        Page page = new Page();
        shell.setText(page.getTitle());
        EventToTaskMappingBackend backend = new EventToTaskMappingBackend();
        Memento memento = rootMemento(backend);
        page.createControls(shell, memento);
        Button runButton = new Button(shell, SWT.PUSH);
        runButton.setText("Run");
        Text statuses = new Text(shell, SWT.MULTI | SWT.BORDER | SWT.READ_ONLY | SWT.V_SCROLL | SWT.WRAP);
        statuses.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        runButton.addListener(SWT.Selection, e -> {
            try {
                statuses.setText(String.join("\n", run(backend, memento, project)));
            } catch (Exception ex) {
                statuses.setText(ex.toString());
            }
        });
        shell.setSize(700, 650);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    /** Starts the platform on the project's workspace, opens the project there and makes it the host's open project. */
    public static Project openProject(Path folder) throws Exception {
        Path absolute = folder.toAbsolutePath().normalize();
        if (!Files.isRegularFile(absolute.resolve("ecuc.xml"))) {
            throw new IllegalArgumentException("not a project folder (no ecuc.xml): " + absolute);
        }
        startPlatform(absolute.getParent());
        IProject iProject = ResourcesPlugin.getWorkspace().getRoot().getProject(absolute.getFileName().toString());
        if (!iProject.exists()) {
            iProject.create(null);
        }
        iProject.open(null);
        Project project = Project.open(absolute);
        ECUConfigContext.open(project);
        return project;
    }

    /** Starts the OSGi framework and the workspace bundles once per JVM. */
    public static synchronized void startPlatform(Path workspace) throws Exception {
        if (framework != null) {
            return;
        }
        Map<String, String> config = new HashMap<>();
        config.put("osgi.instance.area", workspace.toUri().toString());
        config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
        config.put("atomos.content.start", "false");
        framework = Atomos.newAtomos().newFramework(config);
        framework.start();
        for (String name : BUNDLES) {
            for (Bundle bundle : framework.getBundleContext().getBundles()) {
                if (name.equals(bundle.getSymbolicName())) {
                    bundle.start();
                }
            }
        }
    }
}
