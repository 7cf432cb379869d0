package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * References to swc event: short-name plus swc/bswmd
 * 
 * <p>Java class for event complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "event", propOrder = {
                                      "shortName",
                                      "swcOrBswmd"
})
public class Event {

    // Element order short-name then swc-or-bswmd is fixed by propOrder and matches the order the
    // generator prints.
    @XmlElement(name = "short-name", required = true)
    protected String shortName;
    // Holds the full SWC/BSWMD path, not the short name, as written by the generator.
    @XmlElement(name = "swc-or-bswmd", required = true)
    protected String swcOrBswmd;

    /**
     * Gets the value of the shortName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Sets the value of the shortName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShortName(String value) {
        this.shortName = value;
    }

    /**
     * Gets the value of the swcOrBswmd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSwcOrBswmd() {
        return swcOrBswmd;
    }

    /**
     * Sets the value of the swcOrBswmd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSwcOrBswmd(String value) {
        this.swcOrBswmd = value;
    }

}
