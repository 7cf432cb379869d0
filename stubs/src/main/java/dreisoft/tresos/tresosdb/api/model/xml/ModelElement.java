/* Stand-in for the host tool's system model: common base of the elements loaded from system.xml. */
package dreisoft.tresos.tresosdb.api.model.xml;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One element of system.xml. Equality is identity, so a reference yields the very object it names. */
abstract class ModelElement implements IEntity {

    String element;
    String shortName;
    ModelElement parent;
    final Map<String, String> attributes = new HashMap<>();
    final Map<String, String> customAttributes = new LinkedHashMap<>();
    final List<ModelElement> children = new ArrayList<>();

    public String getShortName() {
        return shortName;
    }

    @Override
    public IEntity getParent() {
        return parent;
    }

    @Override
    public List<String> getCustomAttributeNames() {
        return new ArrayList<>(customAttributes.keySet());
    }

    @Override
    public String getCustomAttribute(String name) {
        return customAttributes.get(name);
    }

    /** The direct children with one of the given element names, by short name, in document order. */
    @SuppressWarnings("unchecked")
    <T> Map<String, T> children(String... elements) {
        List<String> names = Arrays.asList(elements);
        Map<String, T> result = new LinkedHashMap<>();
        for (ModelElement child : children) {
            if (names.contains(child.element)) {
                result.put(child.shortName, (T) child);
            }
        }
        return result;
    }

    /** The first direct child with the given element name, or null. */
    <T> T first(String element) {
        Iterator<T> it = this.<T>children(element).values().iterator();
        return it.hasNext() ? it.next() : null;
    }

    /** The first element with the given name below this one, depth first in document order, or null. */
    ModelElement find(String element) {
        for (ModelElement child : children) {
            ModelElement found = child.element.equals(element) ? child : child.find(element);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The element that the reference attribute's AUTOSAR path names, or null if the attribute is
     * absent.
     *
     * @throws IllegalArgumentException if the path names no element
     */
    @SuppressWarnings("unchecked")
    <T> T reference(String attribute) {
        String path = attributes.get(attribute);
        if (path == null) {
            return null;
        }
        ModelElement target = this;
        while (target.parent != null) {
            target = target.parent;
        }
        if (path.matches("(/[^/]+)+")) {
            for (String name : path.substring(1).split("/")) {
                target = target == null ? null : target.child(name);
            }
        } else {
            target = null;
        }
        if (target == null) {
            throw new IllegalArgumentException(String.format("%s: %s=\"%s\" names no element", this, attribute, path));
        }
        return (T) target;
    }

    /** The direct child with the given short name, or null. */
    ModelElement child(String name) {
        for (ModelElement child : children) {
            if (child.shortName.equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** The AUTOSAR path, e.g. "/Swcs/SwcA"; "" for the root. */
    String path() {
        return parent == null ? "" : parent.path() + "/" + shortName;
    }

    @Override
    public String toString() {
        return parent == null ? "<" + element + ">" : "<" + element + "> " + path();
    }
}
