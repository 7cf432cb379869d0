package eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.svcas;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.oemapilib.XPath;
import eb.tresos.svclib.api.event.Service;
import eb.tresos.svclib.api.event.SingleValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The requests of the SchM_MainFunctions service, bound by JAXB:
 *
 * <pre>
 * &lt;SchMMainFunction&gt;
 *   &lt;entry name="Can_MainFunction_Read" base="as:modconf('Can')/CanGeneral"&gt;
 *     &lt;taskPrefix&gt;CanTaskPrefix&lt;/taskPrefix&gt;
 *     &lt;callAfter&gt;Can_MainFunction_Write&lt;/callAfter&gt;
 *     &lt;callBefore&gt;Com_MainFunction&lt;/callBefore&gt;
 *   &lt;/entry&gt;
 * &lt;/SchMMainFunction&gt;
 * </pre>
 */
@XmlRootElement(name = "SchMMainFunction")
@XmlAccessorType(XmlAccessType.FIELD)
public class SchMMainFunction {

    public static final Service SERVICE_SCHM_MAINFUNCTIONS_1 = new Service("SchM_MainFunctions", "1");

    @XmlElement(name = "entry")
    protected List<MainFunctionEntry> entries = new ArrayList<>();

    /**
     * Resolves each entry's base against the configuration that anyNode belongs to. An entry
     * without a name is reported as an error in status.
     */
    public Collection<MainFunctionEntry> getEntries(DCtxt anyNode, APIOperationStatus status) {
        for (MainFunctionEntry entry : entries) {
            if (entry.name == null) {
                status.add(new APIOperationStatus(APIOperationStatus.Severity.ERROR,
                        String.format("SchM_MainFunctions: entry with base '%s' has no name", entry.base)));
            }
            entry.baseCtxt = entry.base != null ? XPath.dctxt(anyNode, entry.base) : null;
        }
        return entries;
    }

    /**
     * One main function: its name, the task prefix (evaluated on the base node), and the main
     * functions it is called after and before.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class MainFunctionEntry {

        @XmlAttribute
        protected String name;
        /** XPath of the configuration node that the task prefix is evaluated on. */
        @XmlAttribute
        protected String base;
        protected SingleValue taskPrefix;
        protected List<String> callAfter = new ArrayList<>();
        protected List<String> callBefore = new ArrayList<>();
        @XmlTransient
        protected DCtxt baseCtxt;

        public String getName() {
            return name;
        }

        public String getBase() {
            return base;
        }

        public SingleValue getTaskPrefix() {
            return taskPrefix;
        }

        public List<String> getCallAfter() {
            return callAfter;
        }

        public List<String> getCallBefore() {
            return callBefore;
        }

        /** The node that getBase() names; null where nothing matches or there is no base. */
        public DCtxt getBaseCtxt() {
            return baseCtxt;
        }
    }

}
