/*
 * Plain holder of four package-visible string fields, with no methods.
 */
package bramevel.VacReminder;

public class ServiceItem {
    String fromtable;
    String doseno;
    String scheduleid;
    String given_date;
}
