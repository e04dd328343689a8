/*
 * Plain public-field holder for one dose's string ids and vaccine name, with no constructor logic;
 * users fill and read the fields directly.
 */
package bramevel.VacReminder;

/**
 * One given dose offered in ScheduleDose's "remove given" list: the child, schedule, given record
 * and vaccine it belongs to.
 */
public class MyItem {
    public String childid;
    public String schid;
    public String given_id;
    public String dose_no;
    public String vacid;
    public String vacname;
}
