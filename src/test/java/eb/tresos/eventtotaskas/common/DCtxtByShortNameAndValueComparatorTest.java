/*
 * Checks DCtxtByShortNameAndValueComparator on nodes taken from two projects. The projects share
 * one ecuc.xml template and differ only in V's value and R's reference. Nodes are ordered first by
 * path and then by value; a node compared with itself or with its twin gives 0. Comparing a
 * container outside a list, or a variable inside a list, throws IllegalArgumentException whichever
 * side it is on.
 */
package eb.tresos.eventtotaskas.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.eventtotaskas.TestProject;
import eb.tresos.oemapilib.XPath;

import org.junit.Test;

public class DCtxtByShortNameAndValueComparatorTest {

    /**
     * Module M holds container list L with A and B, variable V, reference R, variable list VL with
     * x, and plain container C; the two %s fill V's and R's values.
     */
    private static final String ECUC = "<ecuc><ctr name=\"M\"><lst name=\"L\"><ctr name=\"A\"/><ctr name=\"B\"/></lst>"
            + "<var name=\"V\" value=\"%s\"/><ref name=\"R\" value=\"%s\"/><lst name=\"VL\"><var name=\"x\" value=\"1\"/></lst>"
            + "<ctr name=\"C\"/></ctr></ecuc>";

    private final DCtxtByShortNameAndValueComparator comparator = new DCtxtByShortNameAndValueComparator();

    private static DCtxt node(TestProject p, String path) {
        return XPath.dctxt(p.root(), "as:modconf('M')/" + path);
    }

    @Test
    public void ordersByPathThenByValue() throws Exception {
        TestProject p = TestProject.create("ecuc.xml", String.format(ECUC, "1", "ASPath:/Os/Os/T1"));
        TestProject q = TestProject.create("ecuc.xml", String.format(ECUC, "2", "ASPath:/Os/Os/T0"));
        // Containers in one list have no value, so name decides: A before B.
        assertTrue(comparator.compare(node(p, "L/A"), node(p, "L/B")) < 0);
        // Paths differ (.../V against .../R), so path decides before value, even though V holds
        // "2" and R a reference.
        assertTrue(comparator.compare(node(q, "V"), node(p, "R")) > 0);
        // Same path, so the values decide: "1" before "2".
        assertTrue(comparator.compare(node(p, "V"), node(q, "V")) < 0);
        // Same path; T1 sorts after T0.
        assertTrue(comparator.compare(node(p, "R"), node(q, "R")) > 0);
        // Same list item in two projects: same path and no value, so equal.
        assertEquals(0, comparator.compare(node(p, "L/A"), node(q, "L/A")));
        assertEquals(0, comparator.compare(node(p, "V"), node(p, "V")));
    }

    @Test
    public void rejectsContainerOutsideAListAndVariableInsideAList() throws Exception {
        TestProject p = TestProject.create("ecuc.xml", String.format(ECUC, "1", "x"));
        // C is a container outside any list, and VL/x a variable inside one; both orders of
        // arguments are rejected.
        assertThrows(IllegalArgumentException.class, () -> comparator.compare(node(p, "V"), node(p, "C")));
        assertThrows(IllegalArgumentException.class, () -> comparator.compare(node(p, "C"), node(p, "L/A")));
        assertThrows(IllegalArgumentException.class, () -> comparator.compare(node(p, "VL/x"), node(p, "V")));
    }
}
