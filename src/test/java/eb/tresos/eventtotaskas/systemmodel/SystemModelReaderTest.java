/*
 * Checks TresosSystemModelReader lookups on a system.xml based on the example. SwcA is given admin
 * data, and a second SwcA plus a BSW module Can are added under package More. Lookups by path find
 * each element. A name lookup succeeds only for a unique name, and a name shared by two elements
 * throws EventToTaskAsRuntimeException. Optional lookups give empty when nothing matches, and the
 * others throw NoSuchElementException. Malformed paths or names throw IllegalArgumentException.
 * Renaming the EcuExtract package makes the system lookup fail.
 */
package eb.tresos.eventtotaskas.systemmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;

import eb.tresos.eventtotaskas.TestProject;
import eb.tresos.eventtotaskas.common.EventToTaskAsRuntimeException;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.NoSuchElementException;

import org.junit.Test;

public class SystemModelReaderTest {

    /** The example's system.xml with SwcA given admin data and a package More holding a second SwcA and Can. */
    private static String system() throws Exception {
        // The first replace gives SwcA a custom attribute; the second adds package More, so the
        // names SwcA and Can each exist twice.
        return Files.readString(Paths.get("example/workspace/Demo/system.xml"))
                .replace("<AtomicSwComponentType shortName=\"SwcA\">",
                        "<AtomicSwComponentType shortName=\"SwcA\"><CustomAttribute name=\"AdminDataSd.DataSdEd0.ZipFilePath0\" value=\"x.zip\"/>")
                .replace("</AUTOSAR>", "<ARPackage shortName=\"More\"><AtomicSwComponentType shortName=\"SwcA\"/>"
                        + "<BswModuleDescription shortName=\"Can\"/></ARPackage></AUTOSAR>");
    }

    @Test
    public void findsElementsByPathAndByNameWithAdminDataSystemAndEcuInstance() throws Exception {
        TresosSystemModelReader r = new TresosSystemModelReader(TestProject.create("system.xml", system()).root());
        // Path lookup tells the two SwcA types apart.
        IAtomicSwComponentType swcA = r.getAtomicSwComponentTypeByPath("/Swcs/SwcA").get();
        assertEquals("/Swcs/SwcA", SystemModelAutosarPathBuilder.getAutosarPath(swcA));
        assertEquals("/More/SwcA", SystemModelAutosarPathBuilder.getAutosarPath(r.getAtomicSwComponentTypeByPath("/More/SwcA").get()));
        assertEquals("/Swcs/SwcB", SystemModelAutosarPathBuilder.getAutosarPath(r.getAtomicSwComponentTypeByName("SwcB").get()));
        assertEquals("/Bsw/Can", SystemModelAutosarPathBuilder.getAutosarPath(r.getBswModuleDescriptionByPath("/Bsw/Can").get()));
        // The prototype's type equals the type found by path.
        assertEquals(swcA, r.getSwComponentPrototype("/Swcs/TopComposition/SwcA_Inst").getType());
        // The implementation lives at /Bsw/Can_Impl, and its behavior at /Bsw/Can/IB.
        assertEquals("/Bsw/Can/IB", SystemModelAutosarPathBuilder.getAutosarPath(r.getBswImplementation("/Bsw/Can_Impl").getBehavior()));
        // The path "/DataSdEd/ZipFilePath" resolves to the custom attribute
        // AdminDataSd.DataSdEd0.ZipFilePath0 added above, whose value is "x.zip".
        assertEquals("x.zip", r.getAdminDataContent(swcA, "/DataSdEd/ZipFilePath"));
        assertEquals("EcuSystem", r.getSystem().getShortName());
        assertEquals("Ecu1", r.getEcuInstance().getShortName());
    }

    @Test
    public void missingBadAndAmbiguousLookupsFail() throws Exception {
        TresosSystemModelReader r = new TresosSystemModelReader(TestProject.create("system.xml", system()).root());
        assertFalse(r.getAtomicSwComponentTypeByPath("/Swcs/SwcC").isPresent());
        // /Bsw/Can exists but is a BSW module, so an SWC lookup there gives empty.
        assertFalse(r.getAtomicSwComponentTypeByPath("/Bsw/Can").isPresent());
        assertFalse(r.getAtomicSwComponentTypeByName("SwcC").isPresent());
        // SwcB is an SWC type, so a BSW module lookup by that name gives empty.
        assertFalse(r.getBswModuleDescriptionByName("SwcB").isPresent());
        // Lookups that return no Optional throw NoSuchElementException when nothing matches.
        assertThrows(NoSuchElementException.class, () -> r.getSwComponentPrototype("/Swcs/TopComposition/SwcC_Inst"));
        assertThrows(NoSuchElementException.class, () -> r.getBswImplementation("/Swcs/SwcA_Impl"));
        IAtomicSwComponentType swcB = r.getAtomicSwComponentTypeByName("SwcB").get();
        // SwcB has no admin data at all.
        assertThrows(NoSuchElementException.class, () -> r.getAdminDataContent(swcB, "/DataSdEd/ZipFilePath"));
        // An empty segment, a missing leading slash, a trailing slash, or a path given as a name
        // is malformed.
        assertThrows(IllegalArgumentException.class, () -> r.getAdminDataContent(swcB, "DataSdEd//ZipFilePath"));
        assertThrows(IllegalArgumentException.class, () -> r.getAtomicSwComponentTypeByPath("Swcs/SwcA"));
        assertThrows(IllegalArgumentException.class, () -> r.getBswImplementation("/Bsw/Can_Impl/"));
        assertThrows(IllegalArgumentException.class, () -> r.getAtomicSwComponentTypeByName("/Swcs/SwcA"));
        // Two SwcA and two Can make these names ambiguous.
        assertThrows(EventToTaskAsRuntimeException.class, () -> r.getAtomicSwComponentTypeByName("SwcA"));
        assertThrows(EventToTaskAsRuntimeException.class, () -> r.getBswModuleDescriptionByName("Can"));

        // Renaming the EcuExtract package leaves no system where the reader looks for it.
        TresosSystemModelReader noExtract = new TresosSystemModelReader(
                TestProject.create("system.xml", system().replace("\"EcuExtract\"", "\"Extract\"")).root());
        String message = assertThrows(RuntimeException.class, noExtract::getSystem).getMessage();
        assertTrue(message, message.startsWith("getSystemAndEcuInstance failed") && message.contains("no System in the top-level package /EcuExtract"));
        // Prototype lookup also fails once the extract package is gone, with the project's own
        // exception type.
        assertThrows(EventToTaskAsRuntimeException.class, () -> noExtract.getSwComponentPrototype("/Swcs/TopComposition/SwcA_Inst"));
    }
}
