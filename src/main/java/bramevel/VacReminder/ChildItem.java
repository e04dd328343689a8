/*
 * Bundles one schedule entry's identifiers, dose texts, dates, day, month and year counts and
 * display flags. Implementing Serializable lets instances go through Java serialization, which
 * String, Date and boolean fields all support.
 */
package bramevel.VacReminder;

import java.io.Serializable;
import java.util.Date;

public class ChildItem implements Serializable {

    String vacid,Scheduleid,skipid;
	String DoseName,DoseNo,imgmode;
	String PreviousGivenText,PreviousCalGivenText;
	/**
	 * Java serialization writes these Date fields as part of the object, and any left unset stay
	 * null.
	 */
	Date archivedDate;
	String Booster,Booster_Doses,Dose_Desc,from_table;
	String DoseDate;
	String givenid,Set_as_Previous_Given;
	Date DoseDueDate,DoseEndDate,DoseGivenDate;
	String due_days,end_days;
	String due_months,end_months;
	String due_years,end_years;
	
	boolean NoChild,
			HideDate,
			nodueflag,
			forcedgray,
			isFirstDoseRemove,
			isLocked,
			NonCompulsory,
			isPreviousGiven,
			isArchived=false,
			isRepairable, 
			IsItTriggerSchedule,
			triggershowflag;
	
}
