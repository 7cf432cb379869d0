/* Stand-in for the host tool's service library: a value in a service request, bound by JAXB to its text. */
package eb.tresos.svclib.api.event;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.oemapilib.XPath;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class SingleValue {

    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    /**
     * A literal in single quotes gives its text; anything else is a path relative to baseNode and
     * gives that node's value. Null where there is none.
     */
    public String evaluate(DCtxt baseNode, APIOperationStatus status) {
        String text = value == null ? "" : value.trim();
        if (text.length() >= 2 && text.startsWith("'") && text.endsWith("'")) {
            return text.substring(1, text.length() - 1);
        }
        if (baseNode == null) {
            return null;
        }
        DCtxt node = XPath.dctxt(baseNode, text);
        if (node == null) {
            return null;
        }
        return node.ref.isRef() ? node.ref.getValue() : node.var.getValue();
    }
}
