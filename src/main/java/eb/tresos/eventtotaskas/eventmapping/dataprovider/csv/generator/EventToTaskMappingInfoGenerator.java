/*
 * Tresos generator that writes the RTE event-to-task mappings of the current ECU configuration to
 * a semicolon separated file. It opens the output writer, reads sorted entries through
 * MappingEntriesReader over the active data context, then writes a header and one row per entry in
 * CsvColumn order. CsvTableE2TMappingProvider expects exactly this header when it reads such a
 * file back. Only one mode is offered, and system model verification does nothing.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.GeneratorWriter;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;

import java.io.IOException;
import java.util.List;

/**
 * Generator that creates a csv file out of the event-to-task mapping information found in a Tresos db.
 * 
 *
 */
public class EventToTaskMappingInfoGenerator implements ICodeGenerator2 {

	/** Tresos module id */
	public static final String MODULE_ID = "EventToTaskMapping";
	
	/** Output file name */
	public static final String OUTPUT_CSV_FILE_NAME = "EventToTaskMapping.csv";
	
	/** only generation mode, there is no render */
	public static final String CODE_GENERATOR_MODE_GENERATE_DOC = "generate_doc";
	
	@Override
	public void generate(CodeGeneratorContext context) {
		
		GeneratorWriter gw = null;
		try {
			// An I/O failure is rethrown unchecked because generate declares no checked
			// exceptions; no writer is open yet that would need closing.
			gw = context.getWriter(OUTPUT_CSV_FILE_NAME);
		} catch (IOException e) {
			throw new CodeGenerationFailedException(e);
		}
		
		try {
			DCtxt dctxt = ECUConfigContext.getInstance().getDCtxt();
		
			List<Entry> entries = new MappingEntriesReader(dctxt, new TresosSystemModelReader(dctxt)).getEntries();
		
			// This text must stay identical to the header CsvTableE2TMappingProvider checks on the
			// first line, or reading the file fails.
			gw.println(String.join(";", new String[] { "Task", "SwcOrBswmd" , "Event"}));
			for (Entry e : entries) {
				// Cells are placed by column index, so reordering CsvColumn reorders the file; an
				// entry without a task yields a row starting with a semicolon.
				String[] content = new String[CsvColumn.values().length];
				content[CsvColumn.TASK_NAME.getColumnIndex()] = e.getTaskName();
				content[CsvColumn.SWC_OR_BSWMD.getColumnIndex()] = e.getSwcOrBswmd();
				content[CsvColumn.EVENT.getColumnIndex()] = e.getEventName();
				gw.println(String.join(";", content));
			}
		
		} finally {
			// Runs even when reading the configuration or building an Entry throws.
			gw.close();
		}
	}


	@Override
	public String[] getAvailableModes(ParameterSet parameters) {
		return new String[] {CODE_GENERATOR_MODE_GENERATE_DOC};
	}
	
	@Override
	public String getDefaultMode() {
		return CODE_GENERATOR_MODE_GENERATE_DOC;
	}
	
	@Override
	public void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status) {
		return;
	}

	/**
	 * Exception thrown when code generation fails.
	 */
	private class CodeGenerationFailedException extends RuntimeException {

		/** Serial. */
		private static final long serialVersionUID = 9028310342160658722L;

		/**
		 * Creates an instance of {@link CodeGenerationFailedException}.
		 * 
		 * @param cause The cause.
		 */
		public CodeGenerationFailedException(Throwable cause) {
			super(cause);
		}
	}
	
}
