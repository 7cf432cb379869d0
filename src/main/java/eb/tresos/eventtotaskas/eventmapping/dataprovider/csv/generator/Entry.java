/*
 * Immutable value holding one event-to-task mapping row: task name, SWC type path or BSW module
 * short name, event short name and position in the task. The constructor rejects malformed names
 * up front, so every instance has a task name that is empty or a short name, an event short name,
 * and a swcOrBswmd that is a short name or a slash-led path. Instances sort by task name, then
 * position, then their text form, which gives lists of entries a repeatable per-task order.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator;

import java.util.Objects;

/**
 * Entry mapping event to task.
 * 
 *
 */
public class Entry implements Comparable<Entry> {

	/** Representation of no task name. */
	public static final String NO_TASK_NAME = "";
	
	/** Task name */
	private String taskName;
	
	/** Either SWC or BSWMD short name or path. */
	private String swcOrBswmd;
	
	/** Event name */
	private String eventName;
	
	/** Position in task */
	private long positionInTask;
	
	/**
	 * Constructor of an Entry
	 * @param taskName task name
	 * @param swcOrBswmd either SWC or BSWMD short name or path
	 * @param eventName event name
	 * @param positionInTask position in task
	 */
	public Entry(String taskName, String swcOrBswmd, String eventName, long positionInTask) {
		this.taskName = Objects.requireNonNull(taskName);
		this.swcOrBswmd = Objects.requireNonNull(swcOrBswmd);
		this.eventName = Objects.requireNonNull(eventName);
		this.positionInTask = positionInTask;
		
		// The empty pattern only matches the empty string, so an unmapped entry passes; otherwise
		// the name must start with a letter, e.g. "Task_10ms" passes but "10ms" fails.
		if (!taskName.matches(NO_TASK_NAME) && !taskName.matches("[A-Za-z][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException(String.format("Task name '%s' is neither '%s' nor a valid AUTOSAR path", taskName, NO_TASK_NAME));
		}
		
		// Two forms are accepted: a short name such as "Comp" or an absolute path such as
		// "/Pkg/Comp"; a trailing slash as in "/Pkg/" matches neither.
		if (!swcOrBswmd.matches("[A-Za-z][A-Za-z0-9_]*") && !swcOrBswmd.matches("(/[A-Za-z][A-Za-z0-9_]*)+")) {
			throw new IllegalArgumentException(String.format("swcOrBswmd '%s': neither a valid AUTOSAR short name nor AUTOSAR short name path", swcOrBswmd));
		}
		
		if (!eventName.matches("[A-Za-z][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException(String.format("eventName '%s': not a valid AUTOSAR short name", eventName));
		}
	}

	
	@Override
	public int compareTo(Entry other) {
		
		if (other == null) {
			throw new NullPointerException();
		} else {
			if (taskName != null && other.taskName != null) {
				int compareTaskName = taskName.compareTo(other.taskName);
				if (compareTaskName != 0) {
					return compareTaskName;
				}
			}
						
			// Within one task, entries order by position; -1, which the reader assigns to events
			// without an enabled position, sorts ahead of 0.
			if (positionInTask < other.positionInTask) {
				return -1;	
			} else if (positionInTask > other.positionInTask) {
				return 1;
			} else {
				// With equal task and position the text form decides, which compares mostly by
				// swcOrBswmd and then eventName since the task name prefix is shared, so the order
				// is total and repeatable.
				return toString().compareTo(other.toString());
			}
		}
		
	}


	public String getTaskName() {
		return taskName;
	}


	public String getSwcOrBswmd() {
		return swcOrBswmd;
	}


	public String getEventName() {
		return eventName;
	}


	public long getPositionInTask() {
		return positionInTask;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((eventName == null) ? 0 : eventName.hashCode());
		result = prime * result + (int) (positionInTask ^ (positionInTask >>> 32));
		result = prime * result + ((swcOrBswmd == null) ? 0 : swcOrBswmd.hashCode());
		result = prime * result + ((taskName == null) ? 0 : taskName.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Entry other = (Entry) obj;
		if (eventName == null) {
			if (other.eventName != null)
				return false;
		} else if (!eventName.equals(other.eventName))
			return false;
		if (positionInTask != other.positionInTask)
			return false;
		if (swcOrBswmd == null) {
			if (other.swcOrBswmd != null)
				return false;
		} else if (!swcOrBswmd.equals(other.swcOrBswmd))
			return false;
		if (taskName == null) {
			if (other.taskName != null)
				return false;
		} else if (!taskName.equals(other.taskName))
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "Entry [taskName=" + taskName + ", swcOrBswmd=" + swcOrBswmd + ", eventName=" + eventName + ", positionInTask=" + positionInTask + "]";
	}

}
