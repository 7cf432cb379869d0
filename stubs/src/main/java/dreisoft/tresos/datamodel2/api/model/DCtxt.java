/* Stand-in for the host tool's configuration tree: one node, read from and written to a project's ecuc.xml. */
package dreisoft.tresos.datamodel2.api.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import eb.tresos.oemapilib.XPath;

public class DCtxt {

    public enum Kind { ctr, lst, var, ref }

    public final Any any = new Any();
    public final Var var = new Var();
    public final Ref ref = new Ref();
    public final Ctr ctr = new Ctr();
    public final XPathAccess xpath = new XPathAccess();
    public final Options opt = new Options();

    private final Kind kind;
    private String name;
    private String value = "";
    private boolean enabled = true;
    private int importerInfo;
    private String importer;
    private DCtxt parent;
    private List<DCtxt> children = new ArrayList<>();
    private boolean valid = true;

    /** Root only: the options and the open transaction of the whole configuration. */
    private boolean existingNodesOnly = true;
    private List<DCtxt> snapshot;
    private DCtxt definitions;

    public DCtxt(Kind kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public class Any {
        public boolean isEnabled() {
            return enabled;
        }

        public int getImporterInfo() {
            return importerInfo;
        }

        public boolean isLst() {
            return kind == Kind.lst;
        }

        public Kind getKind() {
            return kind;
        }
    }

    public class Var {
        /** True for a variable, and for a list of variables (a multi-value parameter). */
        public boolean isVar() {
            return kind == Kind.var || (kind == Kind.lst && itemKind() == Kind.var);
        }

        public boolean isLst() {
            return kind == Kind.lst && itemKind() == Kind.var;
        }

        public String getValue() {
            return value;
        }

        public int getInt() {
            return Integer.parseInt(value.trim());
        }

        public boolean getBool() {
            return Boolean.parseBoolean(value.trim());
        }
    }

    public class Ref {
        public boolean isRef() {
            return kind == Kind.ref || (kind == Kind.lst && itemKind() == Kind.ref);
        }

        public boolean isLst() {
            return kind == Kind.lst && itemKind() == Kind.ref;
        }

        public String getValue() {
            return value;
        }
    }

    public class Ctr {
        public boolean isCtr() {
            return kind == Kind.ctr;
        }

        /** True for a list of containers. */
        public boolean isLst() {
            return kind == Kind.lst && itemKind() == Kind.ctr;
        }
    }

    public class XPathAccess {
        public List<DCtxt> getAll(String relativePath) {
            return XPath.dctxts(DCtxt.this, relativePath);
        }
    }

    public class Options {
        /** With false, get(name) creates a defined child that is missing. */
        public void setExistingNodesOnly(boolean existingNodesOnly) {
            root().existingNodesOnly = existingNodesOnly;
        }
    }

    public String getName() {
        return name;
    }

    public DCtxt getParent() {
        return parent;
    }

    public List<DCtxt> getChildren() {
        return new ArrayList<>(children);
    }

    public String getPath() {
        return parent == null ? "/" : (parent.parent == null ? "" : parent.getPath()) + "/" + name;
    }

    public boolean isValid() {
        return valid;
    }

    /** The child of that name; a missing defined child is created unless existing nodes only are asked for. */
    public DCtxt get(String childName) {
        DCtxt child = child(childName);
        if (child != null) {
            return child;
        }
        DCtxt definition = kind == Kind.ctr && !root().existingNodesOnly ? definition() : null;
        DCtxt childDefinition = definition == null ? null : definition.child(childName);
        return childDefinition == null ? null : addChild(childDefinition.instantiate(childName));
    }

    public boolean startTransaction(String id) {
        DCtxt root = root();
        if (root.snapshot != null) {
            return false;
        }
        root.snapshot = new ArrayList<>();
        for (DCtxt child : root.children) {
            root.snapshot.add(child.copy());
        }
        return true;
    }

    public boolean finishTransaction() {
        DCtxt root = root();
        boolean open = root.snapshot != null;
        root.snapshot = null;
        return open;
    }

    /** Restores the whole tree as it stood when the transaction started. */
    public boolean rollbackTransaction() {
        DCtxt root = root();
        if (root.snapshot == null) {
            return false;
        }
        for (DCtxt child : root.getChildren()) {
            child.delete();
        }
        for (DCtxt child : root.snapshot) {
            root.addChild(child);
        }
        root.snapshot = null;
        return true;
    }

    // ---- used by the stand-in's DCtxts and XPath ----

    public DCtxt root() {
        return parent == null ? this : parent.root();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImporter(int importerInfo, String importer) {
        this.importerInfo = importerInfo;
        this.importer = importer;
    }

    public String getImporter() {
        return importer;
    }

    /** Adds a container of that name to this list, made after its definition; a taken name gets a suffix. */
    public DCtxt addContainer(String containerName) {
        String unique = containerName;
        for (int i = 1; child(unique) != null; i++) {
            unique = containerName + "_" + i;
        }
        DCtxt definition = definition();
        DCtxt item = definition == null ? null : definition.child("*");
        return addChild(item == null ? new DCtxt(Kind.ctr, unique) : item.instantiate(unique));
    }

    public void delete() {
        parent.children.remove(this);
        invalidate();
    }

    private void invalidate() {
        valid = false;
        children.forEach(DCtxt::invalidate);
    }

    private DCtxt child(String childName) {
        return children.stream().filter(c -> c.name.equals(childName)).findFirst().orElse(null);
    }

    private DCtxt addChild(DCtxt child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    /** The kind of a list's items: that of its first item, else of its definition's item, else container. */
    private Kind itemKind() {
        if (!children.isEmpty()) {
            return children.get(0).kind;
        }
        DCtxt definition = definition();
        DCtxt item = definition == null ? null : definition.child("*");
        return item == null ? Kind.ctr : item.kind;
    }

    /** This node's definition in the host modules' definitions, where a list's items stand as '*'. */
    private DCtxt definition() {
        if (parent == null) {
            return root().definitions;
        }
        DCtxt parentDefinition = parent.definition();
        return parentDefinition == null ? null : parentDefinition.child(parent.kind == Kind.lst ? "*" : name);
    }

    /** A new node after this definition: its defined children too, an optional one disabled, lists empty. */
    private DCtxt instantiate(String newName) {
        DCtxt node = new DCtxt(kind, newName);
        node.value = value;
        node.enabled = enabled;
        if (kind == Kind.ctr) {
            children.forEach(c -> node.addChild(c.instantiate(c.name)));
        }
        return node;
    }

    private DCtxt copy() {
        DCtxt node = new DCtxt(kind, name);
        node.value = value;
        node.enabled = enabled;
        node.importerInfo = importerInfo;
        node.importer = importer;
        children.forEach(c -> node.addChild(c.copy()));
        return node;
    }

    // ---- ecuc.xml ----

    /** Reads a configuration; its new containers and parameters are made after the given definitions. */
    public static DCtxt read(InputStream in, InputStream definitionsIn) throws IOException {
        DCtxt root = fromElement(parse(in));
        root.definitions = fromElement(parse(definitionsIn));
        return root;
    }

    public void write(OutputStream out) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(toElement(doc, "ecuc"));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Element parse(InputStream in) throws IOException {
        try (in) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static DCtxt fromElement(Element element) {
        DCtxt node = new DCtxt(element.getTagName().equals("ecuc") ? Kind.ctr : Kind.valueOf(element.getTagName()), element.getAttribute("name"));
        node.value = element.getAttribute("value");
        node.enabled = !"false".equals(element.getAttribute("enabled"));
        node.importerInfo = element.hasAttribute("importerInfo") ? Integer.parseInt(element.getAttribute("importerInfo")) : 0;
        node.importer = element.hasAttribute("importer") ? element.getAttribute("importer") : null;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                node.addChild(fromElement((Element) child));
            }
        }
        return node;
    }

    private Element toElement(Document doc, String tag) {
        Element element = doc.createElement(tag);
        if (parent != null) {
            element.setAttribute("name", name);
        }
        if (kind == Kind.var || kind == Kind.ref) {
            element.setAttribute("value", value);
        }
        if (!enabled) {
            element.setAttribute("enabled", "false");
        }
        if (importerInfo != 0) {
            element.setAttribute("importerInfo", Integer.toString(importerInfo));
        }
        if (importer != null) {
            element.setAttribute("importer", importer);
        }
        children.forEach(c -> element.appendChild(c.toElement(doc, c.kind.name())));
        return element;
    }

    @Override
    public String toString() {
        return kind + " " + getPath();
    }
}
