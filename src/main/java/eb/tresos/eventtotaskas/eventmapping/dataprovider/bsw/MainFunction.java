package eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw;

import java.util.List;

/**
 * A SchM main function: its name, the prefix of the task it is mapped to, and the names of the
 * main functions it is called after and before.
 */
public class MainFunction {

    private final String name;
    private final String taskNamePrefix;
    private final List<String> callAfter;
    private final List<String> callBefore;

    public MainFunction(String name, String taskNamePrefix, List<String> callAfter, List<String> callBefore) {
        this.name = name;
        this.taskNamePrefix = taskNamePrefix;
        this.callAfter = callAfter;
        this.callBefore = callBefore;
    }

    public String getName() {
        return name;
    }

    public String getTaskNamePrefix() {
        return taskNamePrefix;
    }

    public List<String> getCallAfter() {
        return callAfter;
    }

    public List<String> getCallBefore() {
        return callBefore;
    }

}
