/* Stand-in for the host tool's configuration editing helpers. */
package eb.tresos.oemapilib;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

public final class DCtxts {

    private DCtxts() {
    }

    public static DCtxt addContainer(DCtxt list, String name) {
        return list.addContainer(name);
    }

    public static void setValue(DCtxt node, String value) {
        node.setValue(value);
    }

    public static String getValue(DCtxt node) {
        return node.var.getValue();
    }

    public static void setEnabled(DCtxt node) {
        node.setEnabled(true);
    }

    /** Sets the importer info; the node then belongs to no importer. */
    public static void setImporterInfo(DCtxt node, int importerInfo) {
        node.setImporter(importerInfo, null);
    }

    public static void setImporterInfo(DCtxt node, int importerInfo, String importerName) {
        node.setImporter(importerInfo, importerName);
    }

    public static String getImporterName(DCtxt node) {
        return node.getImporter();
    }

    public static void delete(DCtxt node) {
        node.delete();
    }
}
