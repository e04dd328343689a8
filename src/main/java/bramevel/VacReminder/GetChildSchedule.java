/*
 * Serializable container for one child's schedule: a dose count, group and dose item lists
 * starting empty, and country_opted_vaccines text starting empty.
 */
package bramevel.VacReminder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetChildSchedule implements Serializable {
	public DoseCount dosecnt;
	public List<GroupItem> groupitems = new ArrayList<GroupItem>();
	public List<DoseItem> doseitems = new ArrayList<DoseItem>();
	public String country_opted_vaccines = "";

}
