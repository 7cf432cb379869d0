/* Stand-in for the host tool's wizard API: a tree of named values that holds the user's choices. */
package dreisoft.tresos.guidedconfig.api.memento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Memento {

    private final String id;
    private final AbstractMementoFactory factory;
    private final Map<String, Boolean> booleans = new HashMap<>();
    private final Map<String, String> strings = new HashMap<>();
    private final List<Memento> children = new ArrayList<>();

    public Memento(String id, AbstractMementoFactory factory) {
        this.id = id;
        this.factory = factory;
    }

    public String getId() {
        return id;
    }

    /** False if unset. */
    public boolean getBoolean(String key) {
        return booleans.getOrDefault(key, false);
    }

    public void setBoolean(String key, boolean value) {
        booleans.put(key, value);
    }

    /** Null if unset. */
    public String getString(String key) {
        return strings.get(key);
    }

    public void setString(String key, String value) {
        strings.put(key, value);
    }

    /** The first child with this id, or null. */
    public Memento getMemento(String childId) {
        for (Memento child : children) {
            if (child.getId().equals(childId)) {
                return child;
            }
        }
        return null;
    }

    /** Makes a child through the factory and appends it. */
    public Memento createMemento(String childId) {
        Memento child = factory.getMemento(this, childId);
        children.add(child);
        return child;
    }

    /** The children in insertion order. */
    public List<Memento> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public void removeChild(Memento child) {
        children.remove(child);
    }
}
