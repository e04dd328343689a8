/*
 * Plain data holder with public fields and no behaviour. The full constructor only copies each
 * argument into the field of the same name. The empty constructor leaves every field at its Java
 * default (0, false or null). Being Serializable requires every field type to be serializable as
 * well, which int, boolean, String and Date all are.
 */
package bramevel.VacReminder;

import java.io.Serializable;
import java.util.Date;

/**
 * One dose of a child's schedule as GenerateSchedules computes it. Lists of it are serialized
 * into the child's stored schedule and passed between screens.
 */
public class DoseItem implements Serializable {
	public int childid;
	public int schid;
	public int vacid;
	public int catid;
	public String CatName;
	public String VacName;
	public String DoseName;
	public String from_table;
	public boolean given;
	public int givenid;
	public Date DoseDate;
	public Date DoseEndDate;
	public Date GivenDate;
	public int DoseNo;
	/**
	 * Holds the letter that DoseItemDBAdapter's queries select on: "r" for overdue doses and "o"
	 * for doses due soon.
	 */
	public String imgmode;
	/**
	 * Tells which database the child belongs to; DoseItemDBAdapter stores it as the text "true" or
	 * "false".
	 */
	public boolean offline_mode;
	public boolean isLocked;
	public boolean isRepairable;
	public boolean NonCompulsory;
	public String Booster;
	public String DoseDesc;
	public boolean HideDate;
	public boolean isFirstDoseRemove;
	public String skipid;
	public boolean isPreviousGiven;
	public String PreviousGivenText;
	public String PreviousCalGivenText;
	public boolean IsItTriggerSchedule;
	public boolean triggershowflag;
	public boolean nodueflag;
	public boolean forcedgray;
	/**
	 * isarchived and archiveDate correspond to the archived and archive_date columns that
	 * AddArchiveCol adds.
	 */
	public boolean isarchived;
	public Date archiveDate;

	public DoseItem() {
	}

	/**
	 * Parameters follow the field order, and many share a type, so swapped arguments still
	 * compile; check the order against the field list when calling it.
	 */
	public DoseItem(int childid, int schid, int vacid, int catid, String CatName, String VacName,
			String DoseName, String from_table, boolean given, int givenid, Date DoseDate,
			Date DoseEndDate, Date GivenDate, int DoseNo, String imgmode, boolean offline_mode,
			boolean isLocked, boolean isRepairable, boolean NonCompulsory, String Booster,
			String DoseDesc, boolean HideDate, boolean isFirstDoseRemove, String skipid,
			boolean isPreviousGiven, String PreviousGivenText, String PreviousCalGivenText,
			boolean IsItTriggerSchedule, boolean triggershowflag, boolean nodueflag,
			boolean forcedgray, boolean isarchived, Date archiveDate) {
		this.childid = childid;
		this.schid = schid;
		this.vacid = vacid;
		this.catid = catid;
		this.CatName = CatName;
		this.VacName = VacName;
		this.DoseName = DoseName;
		this.from_table = from_table;
		this.given = given;
		this.givenid = givenid;
		this.DoseDate = DoseDate;
		this.DoseEndDate = DoseEndDate;
		this.GivenDate = GivenDate;
		this.DoseNo = DoseNo;
		this.imgmode = imgmode;
		this.offline_mode = offline_mode;
		this.isLocked = isLocked;
		this.isRepairable = isRepairable;
		this.NonCompulsory = NonCompulsory;
		this.Booster = Booster;
		this.DoseDesc = DoseDesc;
		this.HideDate = HideDate;
		this.isFirstDoseRemove = isFirstDoseRemove;
		this.skipid = skipid;
		this.isPreviousGiven = isPreviousGiven;
		this.PreviousGivenText = PreviousGivenText;
		this.PreviousCalGivenText = PreviousCalGivenText;
		this.IsItTriggerSchedule = IsItTriggerSchedule;
		this.triggershowflag = triggershowflag;
		this.nodueflag = nodueflag;
		this.forcedgray = forcedgray;
		this.isarchived = isarchived;
		this.archiveDate = archiveDate;
	}
}
