/*
 * Runs BSW main function handling end to end on a test project. One test adds two scheduled
 * entities to the demo system and sends SchM_MainFunctions requests with call order constraints,
 * then asserts the OS tasks and each BSW event's position in its task. The other test feeds
 * unparsable request XML and expects a logged IOException and no tasks.
 */
package eb.tresos.eventtotaskas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class BswMainFunctionsTest {

    /**
     * Builds one request entry for Can_MainFunction_<name> with base as:modconf('Can')/CanGeneral;
     * order is inserted as raw XML, so it may hold callAfter and callBefore elements or be empty.
     */
    private static String entry(String name, String prefix, String order) {
        return "<entry name=\"Can_MainFunction_" + name + "\" base=\"as:modconf('Can')/CanGeneral\"><taskPrefix>" + prefix + "</taskPrefix>" + order
                + "</entry>";
    }

    @Test
    public void mainFunctionsGoToPrefixAndPeriodTasksInCallOrder() throws Exception {
        // Splices a Mode entity with a 10 ms timing event and a BusOff entity with a 5 ms timing
        // event into the demo system, just before its closing BswInternalBehavior tag.
        String system = Files.readString(Paths.get("example/workspace/Demo/system.xml")).replace("</BswInternalBehavior>",
                "<BswSchedulableEntity shortName=\"Can_MainFunction_Mode\"/><BswSchedulableEntity shortName=\"Can_MainFunction_BusOff\"/>"
                        + "<BswTimingEvent shortName=\"Can_Mode_10ms\" period=\"0.01\" startsOnEvent=\"/Bsw/Can/IB/Can_MainFunction_Mode\"/>"
                        + "<BswTimingEvent shortName=\"Can_BusOff_5ms\" period=\"0.005\" startsOnEvent=\"/Bsw/Can/IB/Can_MainFunction_BusOff\"/>"
                        + "</BswInternalBehavior>");
        TestProject p = TestProject.create("system.xml", system, "services/SchM_MainFunctions.xml", "<SchMMainFunction>"
                + entry("Read", "CanTaskPrefix", "<callAfter>Can_MainFunction_Mode</callAfter>")
                + entry("Write", "CanTaskPrefix", "<callAfter>Can_MainFunction_BusOff</callAfter><callBefore>Can_MainFunction_Mode</callBefore>")
                + entry("Mode", "CanTaskPrefix", "") + entry("BusOff", "'Other'", "") + "</SchMMainFunction>");
        List<String> statuses = p.run(true, true, false);
        assertFalse(statuses.toString(), statuses.toString().contains("ERROR"));
        assertEquals(List.of("Other_5ms", "Task_Can_10ms"), p.osTasks());
        // Inside Task_Can_10ms, Write has callBefore Mode and Read has callAfter Mode, so the
        // events take positions 1 to 3 in the order Write, Mode, Read. BusOff, with prefix 'Other'
        // and a 5 ms period, goes alone to Other_5ms.
        assertEquals("Task_Can_10ms@1", p.bswMapping("Can", "Can_Write_10ms"));
        assertEquals("Task_Can_10ms@2", p.bswMapping("Can", "Can_Mode_10ms"));
        assertEquals("Task_Can_10ms@3", p.bswMapping("Can", "Can_Read_10ms"));
        assertEquals("Other_5ms@1", p.bswMapping("Can", "Can_BusOff_5ms"));
    }

    @Test
    public void unreadableRequestsAreLogged() throws Exception {
        TestProject p = TestProject.create("services/SchM_MainFunctions.xml", "<SchMMainFunction><entry>");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The test expects the failure on standard error, so stderr is swapped for a buffer and
        // restored in finally, even if run throws.
        System.setErr(new PrintStream(log, true));
        try {
            p.run(false, true, false);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(), log.toString().contains("ERROR: java.io.IOException: invalid SchM_MainFunctions requests"));
        assertEquals(List.of(), p.osTasks());
    }
}
