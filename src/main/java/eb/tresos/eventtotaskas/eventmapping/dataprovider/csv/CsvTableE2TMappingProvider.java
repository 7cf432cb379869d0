package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.CsvColumn;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.Entry;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelObjectFactory;
import eb.tresos.eventtotaskas.model.Task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * This class represents CSV files containing information about the event-to-task mapping.
 */
public class CsvTableE2TMappingProvider implements EventToTaskMappingProvider {

	/** Expected format of a data line: three semicolon separated columns. */
	private static final String CSV_LINE_REGEX = "[\\w/]*(;[\\w/]*){2}";
	
	/**
	 * Input stream containing the event-to-task mapping information, e.g. a file input stream.
	 * Tests may use other input streams.
	 */
	private InputStream inputStream;
	
	/**
	 * The name of this mapping provider for legibility reasons, e.g. containing the real file
	 * or the mapping data source's name.
	 */
	private String name;
	
	/**
	 * holds the mapping model.
	 */
	private Model mappingModel;
	
	/**
	 * Constructor for CsvTableE2TMappingProvider.
	 * 
	 * @param name The name of this mapping provider for legibility reasons, e.g. containing the real file
	 * 	or the mapping data source's name.
	 *  
	 * @param inputStream modeling the opened event to task mapping data.
	 */
	public CsvTableE2TMappingProvider(final String name, final InputStream inputStream) {
		this.name = Objects.requireNonNull(name);
		this.inputStream = Objects.requireNonNull(inputStream);
	}
	
	@Override
	public Model getMappingModel() throws EventToTaskMappingProviderException {
		// The stream is read and closed on the first call only. Later calls return the same model
		// instance.
		if (mappingModel == null) {
			mappingModel = readMappingModel();
		}
		return mappingModel;
	}
	
	/**
	 * Internal helper method that is called once the mapping model is requested for the first time.
	 * 
	 * @return the event-to-task mapping model
	 * 
	 * @throws EventToTaskMappingProviderException thrown on model creation error
	 */
	private Model readMappingModel() throws EventToTaskMappingProviderException {
		final List<Entry> mappingEntries = new ArrayList<>();
		
		try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
			int lineNumber = 1;
			String line = br.readLine();
			// The header must equal the one the generator writes, character for character. Empty
			// input gives a null line and fails here too.
			if (!"Task;SwcOrBswmd;Event".equals(line)) {
				String message = String.format("%s: invalid input at line %d - table header is missing",name, lineNumber, CSV_LINE_REGEX, line);
				throw new EventToTaskMappingProviderException(message);
			}
			
			while (true) {
				lineNumber++;
				line = br.readLine();
				if (line == null) {
					break;
				}
				// Each of the three columns may hold only word characters and '/', and may be
				// empty, so ";/Pkg/Swc;Ev" passes. A fourth column or a space fails.
				if (!line.matches(CSV_LINE_REGEX)) {
					String message = String.format("%s: invalid input at line %d - input does not match regex %s: %s",name, lineNumber, CSV_LINE_REGEX, line);
					throw new EventToTaskMappingProviderException(message);
				}
				
				// The limit -1 keeps trailing empty fields, so "T;S;" yields three columns instead
				// of two.
				String[] split = line.split(";", -1);
				if (split.length != 3) {
					String message = String.format("%s: invalid data at input line %d: expected 3 columns, but line has %d columns. Raw data: %s",name, lineNumber, split.length, line);
					throw new EventToTaskMappingProviderException(message);
				}
				// Position is always 0, so order within a task comes from line order instead. The
				// Entry constructor rejects an empty SWC or event column, and its
				// IllegalArgumentException is not wrapped.
				mappingEntries.add(new Entry(split[CsvColumn.TASK_NAME.getColumnIndex()], split[CsvColumn.SWC_OR_BSWMD.getColumnIndex()], split[CsvColumn.EVENT.getColumnIndex()], 0));
			}
		} catch (IOException e) {
			throw new EventToTaskMappingProviderException(e);
		}
		
		// Rows with an empty task column produce no task, event or mapping. Tasks are added in
		// sorted name order.
		final List<String> distinctTaskNames = mappingEntries.stream().map(e -> e.getTaskName()).filter(s -> !"".equals(s)).distinct().sorted().collect(Collectors.toList());
		
		mappingModel = new Model();
		final ModelObjectFactory factory = mappingModel.getFactory();
		
		for (String taskName : distinctTaskNames) {
			// The filter keeps file order, which the predecessor chain below depends on.
			List<Entry> entriesForTaskName = mappingEntries.stream().filter(e -> taskName.equals(e.getTaskName())).collect(Collectors.toList());
			
			Task task = factory.createTask(taskName);
			mappingModel.addTask(task);
			
			// Each event gets the previous event of the same task as its predecessor. Rows T;A;e1,
			// T;B;e2, T;A;e3 make e2 follow e1 and e3 follow e2.
			Event prevEvent = null;
			for (Entry e : entriesForTaskName) {
				Event currEvent = factory.createEvent(e.getEventName(), e.getSwcOrBswmd());
				
				if (prevEvent != null) {
					currEvent.addPredecessor(prevEvent);
				}
				
				mappingModel.addEvent(currEvent);

				mappingModel.addMapping(factory.createMapping(currEvent, task));
				
				prevEvent = currEvent;
			}
		}

		return mappingModel;
		
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return "CsvTableE2TMappingProvider[" + name + "]";
	}

}
