/*
 * A task whose identity is its name alone, so two TaskImpl objects with the same name are
 * interchangeable in sets and as map keys.
 */
package eb.tresos.eventtotaskas.model;

/**
 * Task equal by name.
 */
class TaskImpl implements Task {

    private final String name;

    TaskImpl(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Delegates to the name so that it agrees with equals.
        return name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return name.equals(((TaskImpl) obj).name);
    }

}
