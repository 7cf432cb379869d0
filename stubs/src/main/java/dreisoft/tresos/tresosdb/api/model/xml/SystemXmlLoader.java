/* Stand-in for the host tool's system model: loads a project's system.xml with the JDK's DOM parser. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.nio.file.Path;
import java.util.Map;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads system.xml: root element {@code <AUTOSAR>}, one element per model element named after its
 * interface without the leading I, each with a {@code shortName}; containment by nesting;
 * references as attributes holding AUTOSAR paths; admin data as
 * {@code <CustomAttribute name="..." value="..."/>} children.
 */
public final class SystemXmlLoader {

    private static final Map<String, Supplier<ModelElement>> KINDS = Map.ofEntries(
            Map.entry("ARPackage", ARPackageImpl::new),
            Map.entry("System", SystemImpl::new),
            Map.entry("RootSwCompositionPrototype", RootSwCompositionPrototypeImpl::new),
            Map.entry("EcuInstance", EcuInstanceImpl::new),
            Map.entry("CompositionSwComponentType", CompositionSwComponentTypeImpl::new),
            Map.entry("SwComponentPrototype", SwComponentPrototypeImpl::new),
            Map.entry("AtomicSwComponentType", AtomicSwComponentTypeImpl::new),
            Map.entry("SwcInternalBehavior", SwcInternalBehaviorImpl::new),
            Map.entry("RunnableEntity", RunnableEntityImpl::new),
            Map.entry("RTEEvent", RTEEventImpl::new),
            Map.entry("SwcImplementation", SwcImplementationImpl::new),
            Map.entry("BswModuleDescription", BswModuleDescriptionImpl::new),
            Map.entry("BswInternalBehavior", BswInternalBehaviorImpl::new),
            Map.entry("BswSchedulableEntity", BswSchedulableEntityImpl::new),
            Map.entry("BswTimingEvent", BswTimingEventImpl::new),
            Map.entry("BswImplementation", BswImplementationImpl::new));

    private SystemXmlLoader() {
    }

    /**
     * Loads the model from the given file.
     *
     * @throws IllegalArgumentException naming the file if it cannot be read or holds an unknown element
     */
    public static IAUTOSAR load(Path file) {
        try {
            AutosarImpl root = new AutosarImpl();
            root.element = "AUTOSAR";
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement(), root);
            return root;
        } catch (Exception e) {
            throw new IllegalArgumentException(file + ": " + e.getMessage(), e);
        }
    }

    /** The first ECU instance in any package, depth first in document order, or null. */
    public static IEcuInstance firstEcuInstance(IAUTOSAR root) {
        return (IEcuInstance) ((ModelElement) root).find("EcuInstance");
    }

    private static void read(Element xml, ModelElement parent) {
        for (Node node = xml.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            String name = child.getTagName();
            if (name.equals("CustomAttribute")) {
                parent.customAttributes.put(child.getAttribute("name"), child.getAttribute("value"));
                continue;
            }
            Supplier<ModelElement> kind = KINDS.get(name);
            if (kind == null) {
                throw new IllegalArgumentException(parent + ": unknown element <" + name + ">");
            }
            ModelElement element = kind.get();
            element.element = name;
            element.shortName = child.getAttribute("shortName");
            element.parent = parent;
            NamedNodeMap attributes = child.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                element.attributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
            parent.children.add(element);
            read(child, element);
        }
    }
}
