/* Stand-in for the host tool's configuration path queries: a first step as:modconf('Module'), child names, '*' and one predicate [Child='value']. */
package eb.tresos.oemapilib;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XPath {

    private static final Pattern MODCONF = Pattern.compile("as:modconf\\('([^']*)'\\)");
    private static final Pattern STEP = Pattern.compile("([^\\[]+)(?:\\[([^=]+)='([^']*)'\\])?");

    private XPath() {
    }

    /** The first node the path reaches from the given node, or null. */
    public static DCtxt dctxt(DCtxt from, String path) {
        List<DCtxt> all = dctxts(from, path);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All nodes the path reaches from the given node, in tree order. */
    public static List<DCtxt> dctxts(DCtxt from, String path) {
        List<DCtxt> current = new ArrayList<>(List.of(from));
        for (String step : steps(path)) {
            Matcher modconf = MODCONF.matcher(step);
            if (modconf.matches()) {
                DCtxt module = from.root().getChildren().stream().filter(c -> c.getName().equals(modconf.group(1))).findFirst().orElse(null);
                current = module == null ? new ArrayList<>() : new ArrayList<>(List.of(module));
                continue;
            }
            Matcher matcher = STEP.matcher(step);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("unsupported path step '" + step + "' in " + path);
            }
            List<DCtxt> next = new ArrayList<>();
            for (DCtxt node : current) {
                for (DCtxt child : node.getChildren()) {
                    if ((matcher.group(1).equals("*") || matcher.group(1).equals(child.getName())) && matches(child, matcher.group(2), matcher.group(3))) {
                        next.add(child);
                    }
                }
            }
            current = next;
        }
        return current;
    }

    private static boolean matches(DCtxt node, String childName, String value) {
        if (childName == null) {
            return true;
        }
        return node.getChildren().stream().anyMatch(c -> c.getName().equals(childName.trim()) && value.equals(c.var.getValue()));
    }

    /** Splits at each '/' outside quotes. */
    private static List<String> steps(String path) {
        List<String> steps = new ArrayList<>();
        StringBuilder step = new StringBuilder();
        boolean quoted = false;
        for (char c : path.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            }
            if (c == '/' && !quoted) {
                steps.add(step.toString());
                step.setLength(0);
            } else {
                step.append(c);
            }
        }
        steps.add(step.toString());
        steps.removeIf(String::isEmpty);
        return steps;
    }
}
