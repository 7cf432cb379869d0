/* Stand-in for the host tool's service library: names a service and its version. */
package eb.tresos.svclib.api.event;

public final class Service {

    private final String name;
    private final String version;

    public Service(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
