/*
 * Holds one vaccine row for the brand list: its name, whether it is ticked, and the schedule id,
 * table, dose number and given date that the row refers to.
 */
package bramevel.VacReminder;

/**
 * One vaccine row of the give-with-brand list (ChooseBrandName / BrandNamesAdapter): the vaccine
 * name, whether it is ticked, and the dose it resolves to (schedule id, table, dose number, date).
 */
public class BrandItem {

	String name;
	boolean selected;
	String scheduleid;
	String fromtable;
	String doseno;
	String given_date;

	public BrandItem(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}
}
