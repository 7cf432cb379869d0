package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator;

/**
 * 
 * Column / position within a CSV row.
 * 
 *
 */
public enum CsvColumn {

	/** Task name */
	TASK_NAME(0),
	
	/** Swc or BswMd */
	SWC_OR_BSWMD(1),
	
	/** Event name */
	EVENT(2);
	
	/**
	 * These indexes must follow the header order Task;SwcOrBswmd;Event used by both the generator
	 * and the CSV reader.
	 */
	private int columnIndex;
	
	private CsvColumn(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	/**
	 * Returns the column / position index.
	 * 
	 * @return The column / position index
	 */
	public int getColumnIndex() {
		return columnIndex;
	}
}
