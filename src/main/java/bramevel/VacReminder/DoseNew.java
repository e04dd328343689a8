/*
 * Plain holder for one dose-card row: callers fill it through the constructor and read the public
 * fields directly, and it does no work of its own.
 */
package bramevel.VacReminder;

/**
 * One row of a ChildScheduleNew dose card (ScheduleDoseNewAdapter): a dose ("V") or a brand row,
 * with the brand the dose was given with, its skip notes and the vaccine's earlier doses.
 */
public class DoseNew {
    public DoseItem doseitem;
    public String dosetype;
    public boolean isBrandHeader;
    public BrandDetail brnddetail;
    public String skipnotes;
    public String prevhistory;

    public DoseNew(DoseItem doseitem, String dosetype, boolean isBrandHeader, BrandDetail brnddetail, String skipnotes, String prevhistory) {
        this.doseitem = doseitem;
        this.dosetype = dosetype;
        this.isBrandHeader = isBrandHeader;
        this.brnddetail = brnddetail;
        this.skipnotes = skipnotes;
        this.prevhistory = prevhistory;
    }
}
