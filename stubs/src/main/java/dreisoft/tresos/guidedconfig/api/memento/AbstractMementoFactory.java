/* Stand-in for the host tool's wizard API: makes mementos; a root memento is getMemento(null, id). */
package dreisoft.tresos.guidedconfig.api.memento;

public abstract class AbstractMementoFactory {

    public abstract Memento getMemento(Memento parent, String id);
}
