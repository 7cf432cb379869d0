/*
 * Generates one XML event-to-task mapping file for each distinct SWC or BSW module description
 * path found in the mapping entries. generate reads every entry once, collects the distinct paths,
 * warns about paths that share a last path element, then calls writeXmlForSwcOrBswmd for each
 * path. That method names the file after the last path element and writes the root element. A
 * boolean in the EventToTaskMapping module configuration selects one of two body writers, which
 * differ only in whether trigger dependencies are derived from neighbouring entries.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.GeneratorWriter;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.log.Log;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.Entry;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.MappingEntriesReader;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;
import eb.tresos.oemapilib.XPath;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ManualMappingToXmlGenerator implements ICodeGenerator2 {
	public static final String CODE_GENERATOR_MODE_GENERATE_DOC  = "generate_doc";
	
	/**
	 * %s takes the last path element, so a path "/Pkg/MySwc" yields
	 * "event_to_task_mapping/MySwc.xml"; paths with equal last elements map to the same output
	 * name.
	 */
	private static final String OUTPUT_FILE_NAME_PATTERN     = "event_to_task_mapping/%s.xml";
		
		
	@Override
	public void generate(CodeGeneratorContext codeGeneratorContext) {
		
		DCtxt dctxt = ECUConfigContext.getInstance().getDCtxt();
		
		// The block keeps the reader local; only the entry list is needed afterwards.
		List<Entry> entries; {
			MappingEntriesReader mappingEntriesReader = new MappingEntriesReader (dctxt,  //
					new TresosSystemModelReader (dctxt));
			entries = mappingEntriesReader.getEntries();
		}
		
		// The set removes repeated paths so each one gets a single file; as it is a HashSet, the
		// order in which files are written is not defined.
		Set<String> allSwcOrBswmds = entries.stream().map(e -> e.getSwcOrBswmd()).collect(Collectors.toSet());
		
		// Check duplicate short names of SWC / BSW:
		reportWarningIfDuplicateSwcShortNames (allSwcOrBswmds);
		
		for (String swcOrBswmd : allSwcOrBswmds) {
			writeXmlForSwcOrBswmd (swcOrBswmd,  //
					entries,  //
					codeGeneratorContext, dctxt);
		}
	}


	/**
	 * Groups the paths by their last path element. A path with no such element is warned about and
	 * left out of the grouping.
	 */
	private void reportWarningIfDuplicateSwcShortNames	(Set<String> allSwcOrBswmds) {
		Map<String, List<String>> swcShortNameToSwcEntriesMap = new HashMap<> (allSwcOrBswmds.size());
		for (String swc : allSwcOrBswmds) {
			Path shortNameTmp = Paths.get(swc).getFileName();
			if (null == shortNameTmp) {
				String message = String.format("%s: path has zero elements.", swc);
				Log.warning(message);
				continue;
			}
			String shortName = shortNameTmp.toString();
			
			final List<String> list;
			if (swcShortNameToSwcEntriesMap.containsKey(shortName)) {
				list = swcShortNameToSwcEntriesMap.get(shortName);
			} else {
				list = new ArrayList<> (1);
				swcShortNameToSwcEntriesMap.put (shortName, list);
			}
			list.add (swc);
		}
		
		// Check if there are duplicates:
		for (Map.Entry<String,List<String>> e : swcShortNameToSwcEntriesMap.entrySet()) {
			// For example "/A/Swc" and "/B/Swc" both give the short name "Swc", so one warning
			// lists both paths.
			if (e.getValue().size() > 1) {
				final String message = String.format("More than 1 SWC/BSW of same short name are currently not supported, "+  //
						"but found [%s]. Only one of them will be considered for file creation.",
						String.join(", ", e.getValue()));
				Log.warning(message);
			}
		}
	}


	/**
	 * Returns without writing anything when the path has no last element. Otherwise the XML
	 * preamble, the body and the closing root tag are written in that order before the writer is
	 * closed.
	 */
	private void writeXmlForSwcOrBswmd	(final String swcOrBswmd, List<Entry> entries, CodeGeneratorContext codeGeneratorContext, DCtxt dctxt) {
		Path swcOrBswmdNameTmp = Paths.get(swcOrBswmd).getFileName();
		if (null == swcOrBswmdNameTmp) {
			String message = String.format("%s: path has zero elements. No output file written.", swcOrBswmd);
			Log.warning(message);
			return;
		}
		String swcOrBswmdName = swcOrBswmdNameTmp.toString();
		
		// Open the file:
		GeneratorWriter gw = null;
		// An IOException from opening the writer is rethrown unchecked, since generate declares no
		// checked exceptions.
		try {
			gw = codeGeneratorContext.getWriter(String.format(OUTPUT_FILE_NAME_PATTERN, swcOrBswmdName));
		} catch (IOException e) {
			throw new CodeGenerationFailedException(e);
		}
		
		// Write the preamble:
		gw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		gw.println("<event-to-task-mappings xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"event-to-task_mapping.xsd\">");
		
		// The configuration is read again for every file, so all files of one run follow the same
		// setting.
		boolean isDeriveDependenciesFromRelativeOrderInsideTask = 
				XPath.dctxt(dctxt,"as:modconf('EventToTaskMapping')/General/XmlDeriveDependenciesFromRelativeEventOrderInsideTask").var.getBool();
		
		if (isDeriveDependenciesFromRelativeOrderInsideTask) {
			generateMappingsWithDerivedDependencies (gw, swcOrBswmd, entries);	
		} else {
			generateMappingsWithoutDerivedDependencies (gw, swcOrBswmd, entries);	
		}
		
		// Write the postamble and close the file:
		gw.println("</event-to-task-mappings>");
		gw.close();
	}


	private void generateMappingsWithoutDerivedDependencies (GeneratorWriter gw, String swcOrBswmd, List<Entry> entries) {
		
		// Keeps only this path's entries, in their original order.
		entries = entries.stream().filter(e -> swcOrBswmd.equals(e.getSwcOrBswmd())).collect(Collectors.toList());
		
		for (Entry entry : entries) {
			// Fill in the contents of each entry (currently without any trigger-after/trigger-before dependencies):
			
			final boolean isUnmappedEvent = "".equals(entry.getTaskName());
			// An empty task name marks an unmapped event: its whole mapping block is wrapped in an
			// XML comment, so it appears in the file without being parsed as content.
			if (isUnmappedEvent) {
				gw.println("    <!--");
			}
			
			gw.println("    <event-to-task-mapping>");
			gw.println("        <event>");
			gw.println("            <short-name>"+ entry.getEventName() +"</short-name>");
			gw.println("            <swc-or-bswmd>"+ swcOrBswmd +"</swc-or-bswmd>");
			gw.println("        </event>");
			gw.println("        <target-task>"+ entry.getTaskName() +"</target-task>");
			gw.println("        <trigger-after>");
			// no data inside <trigger-after> ...
			gw.println("        </trigger-after>");
			gw.println("        <trigger-before>");
			// no data inside <trigger-before> ...
			gw.println("        </trigger-before>");
			gw.println("    </event-to-task-mapping>");
			
			if (isUnmappedEvent) {
				gw.println("    -->");
			}
		}
		
	}

	/** Derive trigger-after (respectively trigger-before) dependencies, if the predecessor (respectively successor) event
	 * is mapped into the same task.
	 */
	private void generateMappingsWithDerivedDependencies (GeneratorWriter gw, String swcOrBswmd, List<Entry> entries) {
		
		// Guards the first next() call below, which would throw NoSuchElementException on an empty
		// list.
		if (entries.isEmpty()) {
			return;
		}
		
		Entry prevEntry = null;
		Entry currEntry = null;
		Entry nextEntry = null;
		
		// Go through the list [with a look ahead and look back to the current element of 3 elements].
		// The first iteration is a special case:
		Iterator<Entry> entriesIter = entries.iterator();
		nextEntry = entriesIter.next();
		
		// The window slides over the full, unfiltered list, so prev and next can belong to another
		// SWC or BSW module description, whose own path is then written.
		while (nextEntry != null) {
			// Shift prev/curr/next elements by one to the left:
			prevEntry = currEntry;
			currEntry = nextEntry;
			nextEntry = entriesIter.hasNext() ? entriesIter.next() : null;
			
			// The window has already shifted, so skipped entries still serve as neighbours of the
			// entries around them.
			if (! swcOrBswmd.equals(currEntry.getSwcOrBswmd())) {
				continue;
			}
			
			final boolean isUnmappedEvent = "".equals(currEntry.getTaskName());
			if (isUnmappedEvent) {
				gw.println("    <!--");
			}
			
			gw.println("    <event-to-task-mapping>");
			gw.println("        <event>");
			gw.println("            <short-name>"+ currEntry.getEventName() +"</short-name>");
			gw.println("            <swc-or-bswmd>"+ swcOrBswmd +"</swc-or-bswmd>");
			gw.println("        </event>");
			gw.println("        <target-task>"+ currEntry.getTaskName() +"</target-task>");
			gw.println("        <trigger-after>");
			// Example: with entries E1→T1, E2→T1, E3→T2, the entry E2 gets E1 under trigger-after
			// and nothing under trigger-before, because E3's task differs. Two neighbouring
			// unmapped entries both have the empty task name, so they reference each other.
			if ((prevEntry != null) && prevEntry.getTaskName().equals(currEntry.getTaskName())) {
				gw.println("            <event>");
				gw.println("                <short-name>"+ prevEntry.getEventName() +"</short-name>");
				gw.println("                <swc-or-bswmd>"+ prevEntry.getSwcOrBswmd() +"</swc-or-bswmd>");
				gw.println("            </event>");
			}
			
			gw.println("        </trigger-after>");
			gw.println("        <trigger-before>");
			if ((nextEntry != null) && currEntry.getTaskName().equals(nextEntry.getTaskName())) {
				gw.println("            <event>");
				gw.println("                <short-name>"+ nextEntry.getEventName() +"</short-name>");
				gw.println("                <swc-or-bswmd>"+ nextEntry.getSwcOrBswmd() +"</swc-or-bswmd>");
				gw.println("            </event>");
			}
			gw.println("        </trigger-before>");
			gw.println("    </event-to-task-mapping>");
			
			if (isUnmappedEvent) {
				gw.println("    -->");
			}
		}
	}
	
	
	/**
	 * Only the generate_doc mode is offered, and getDefaultMode returns the same mode.
	 */
	@Override
	public String[] getAvailableModes(ParameterSet parameters) {
		return new String[] { CODE_GENERATOR_MODE_GENERATE_DOC };
	}

	@Override
	public String getDefaultMode() {
		return CODE_GENERATOR_MODE_GENERATE_DOC;
	}
	
	@Override
	public void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status) {
		
	}
	
	/**
	 * Unchecked wrapper for the writer's IOException, which lets it pass out of generate.
	 */
	private class CodeGenerationFailedException extends RuntimeException {

		private static final long serialVersionUID = -358746860625911148L;
		public CodeGenerationFailedException(Throwable cause) {
			super(cause);
		}
	} 
}
