/* Stand-in for the host tool's system model: loads a project's system.xml with the JDK's DOM parser. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswModuleEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.IRunnableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads system.xml: root element {@code <AUTOSAR>}, one element per model element named after its
 * interface without the leading I, each with a {@code shortName}; containment by nesting;
 * references as attributes holding AUTOSAR paths; admin data as
 * {@code <CustomAttribute name="..." value="..."/>} children.
 */
public final class SystemXmlLoader {

    /** What an element is made of, where it may stand, and what its attributes other than shortName must hold. */
    private record Kind(Supplier<ModelElement> create, List<String> parents, Map<String, Class<?>> attributes) {
    }

    private static final Map<String, Kind> KINDS = new HashMap<>();

    static {
        kind("ARPackage", ARPackageImpl::new, "AUTOSAR ARPackage");
        kind("System", SystemImpl::new, "ARPackage");
        kind("RootSwCompositionPrototype", RootSwCompositionPrototypeImpl::new, "System",
                "softwareComposition", ICompositionSwComponentType.class);
        kind("EcuInstance", EcuInstanceImpl::new, "ARPackage");
        kind("CompositionSwComponentType", CompositionSwComponentTypeImpl::new, "ARPackage");
        kind("SwComponentPrototype", SwComponentPrototypeImpl::new, "CompositionSwComponentType",
                "type", ISwComponentType.class);
        kind("AtomicSwComponentType", AtomicSwComponentTypeImpl::new, "ARPackage");
        kind("SwcInternalBehavior", SwcInternalBehaviorImpl::new, "AtomicSwComponentType");
        kind("RunnableEntity", RunnableEntityImpl::new, "SwcInternalBehavior");
        kind("RTEEvent", RTEEventImpl::new, "SwcInternalBehavior", "startsOnEvent", IRunnableEntity.class);
        kind("SwcImplementation", SwcImplementationImpl::new, "ARPackage", "behavior", ISwcInternalBehavior.class);
        kind("BswModuleDescription", BswModuleDescriptionImpl::new, "ARPackage");
        kind("BswInternalBehavior", BswInternalBehaviorImpl::new, "BswModuleDescription");
        kind("BswSchedulableEntity", BswSchedulableEntityImpl::new, "BswInternalBehavior");
        kind("BswTimingEvent", BswTimingEventImpl::new, "BswInternalBehavior",
                "startsOnEvent", IBswModuleEntity.class, "period", Double.class);
        kind("BswImplementation", BswImplementationImpl::new, "ARPackage", "behavior", IBswInternalBehavior.class);
    }

    private static void kind(String element, Supplier<ModelElement> create, String parents, Object... attributes) {
        Map<String, Class<?>> types = new HashMap<>();
        for (int i = 0; i < attributes.length; i += 2) {
            types.put((String) attributes[i], (Class<?>) attributes[i + 1]);
        }
        KINDS.put(element, new Kind(create, List.of(parents.split(" ")), types));
    }

    private SystemXmlLoader() {
    }

    /**
     * Loads the model from the given file.
     *
     * @throws IllegalArgumentException naming the file and the element if the file is not well-formed
     *             or breaks the format, e.g. an unknown element or a reference that names no element
     * @throws UncheckedIOException if the file cannot be read
     */
    public static IAUTOSAR load(Path file) {
        Element xml;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            xml = builder.parse(file.toFile()).getDocumentElement();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (SAXException | ParserConfigurationException e) {
            String line = e instanceof SAXParseException p ? "line " + p.getLineNumber() + ": " : "";
            throw new IllegalArgumentException(file + ": " + line + e.getMessage(), e);
        }
        try {
            if (!xml.getTagName().equals("AUTOSAR")) {
                throw new IllegalArgumentException("root element is <" + xml.getTagName() + ">, not <AUTOSAR>");
            }
            AutosarImpl root = new AutosarImpl();
            root.element = "AUTOSAR";
            List<ModelElement> all = new ArrayList<>();
            read(xml, root, all);
            for (ModelElement element : all) {
                check(element);
            }
            return root;
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(file + ": " + e.getMessage(), e);
        }
    }

    /** The first ECU instance in any package, depth first in document order, or null. */
    public static IEcuInstance firstEcuInstance(IAUTOSAR root) {
        return (IEcuInstance) ((ModelElement) root).find("EcuInstance");
    }

    private static void read(Element xml, ModelElement parent, List<ModelElement> all) {
        for (Node node = xml.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            String name = child.getTagName();
            if (name.equals("CustomAttribute")) {
                if (!child.hasAttribute("name")) {
                    throw new IllegalArgumentException(parent + ": <CustomAttribute> has no name");
                }
                parent.customAttributes.put(child.getAttribute("name"), child.getAttribute("value"));
                continue;
            }
            Kind kind = KINDS.get(name);
            if (kind == null) {
                throw new IllegalArgumentException(parent + ": unknown element <" + name + ">");
            }
            if (!kind.parents().contains(parent.element)) {
                throw new IllegalArgumentException(parent + ": <" + name + "> is not allowed inside <" + parent.element + ">");
            }
            String shortName = child.getAttribute("shortName");
            if (!shortName.matches("[A-Za-z][A-Za-z0-9_]*")) {
                throw new IllegalArgumentException(parent + ": <" + name + "> has no valid shortName: \"" + shortName + "\"");
            }
            if (parent.child(shortName) != null) {
                throw new IllegalArgumentException(parent + ": two elements have the shortName " + shortName);
            }
            ModelElement element = kind.create().get();
            element.element = name;
            element.shortName = shortName;
            element.parent = parent;
            NamedNodeMap attributes = child.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                String attribute = attributes.item(i).getNodeName();
                if (!attribute.equals("shortName") && !kind.attributes().containsKey(attribute)) {
                    throw new IllegalArgumentException(element + ": unknown attribute " + attribute);
                }
                element.attributes.put(attribute, attributes.item(i).getNodeValue());
            }
            parent.children.add(element);
            all.add(element);
            read(child, element, all);
        }
    }

    /** Checks the period and that each reference names an element of the right kind. */
    private static void check(ModelElement element) {
        for (Map.Entry<String, Class<?>> entry : KINDS.get(element.element).attributes().entrySet()) {
            String attribute = entry.getKey();
            String value = element.attributes.get(attribute);
            if (value == null) {
                continue;
            }
            if (entry.getValue() == Double.class) {
                try {
                    Double.valueOf(value);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(element + ": " + attribute + "=\"" + value + "\" is not a number");
                }
            } else if (!entry.getValue().isInstance(element.reference(attribute))) {
                throw new IllegalArgumentException(element + ": " + attribute + "=\"" + value + "\" names "
                        + element.reference(attribute) + ", not a " + entry.getValue().getSimpleName().substring(1));
            }
        }
    }
}
