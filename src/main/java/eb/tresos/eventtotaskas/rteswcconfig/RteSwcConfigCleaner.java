/*
 * Deletes every child container of the Rte module's RteSwComponentInstance, RteSwComponentType and
 * RteBswModuleInstance lists, which are the lists RteSwcConfigWriter fills.
 */
package eb.tresos.eventtotaskas.rteswcconfig;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.XPath;

import java.util.Objects;

public class RteSwcConfigCleaner {

	private DCtxt dctxt;

	public RteSwcConfigCleaner(DCtxt anyDCtxt) {
		dctxt = Objects.requireNonNull(anyDCtxt);
	}

	public void cleanUpConfig() {
		// The loop variable shadows the field, so the query root must be written as this.dctxt.
		for (DCtxt dctxt : XPath.dctxts(this.dctxt, "as:modconf('Rte')/RteSwComponentInstance/*")) {
			DCtxts.delete(dctxt);
		}
		for (DCtxt dctxt : XPath.dctxts(this.dctxt, "as:modconf('Rte')/RteSwComponentType/*")) {
			DCtxts.delete(dctxt);
		}
		for (DCtxt dctxt : XPath.dctxts(this.dctxt, "as:modconf('Rte')/RteBswModuleInstance/*")) {
			DCtxts.delete(dctxt);
		}
	}
}
