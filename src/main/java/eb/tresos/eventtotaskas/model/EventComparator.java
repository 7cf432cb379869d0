package eb.tresos.eventtotaskas.model;

import java.util.Comparator;

/**
 * Orders events by owner (SWC type or BSW module description), then by short name.
 */
public class EventComparator implements Comparator<Event> {

    @Override
    public int compare(Event e1, Event e2) {
        int result = e1.getSwComponentTypeOrBswModuleDescription().compareTo(e2.getSwComponentTypeOrBswModuleDescription());
        return result != 0 ? result : e1.getShortName().compareTo(e2.getShortName());
    }

}
