/*
 * Plain data holder for one scheduled vaccine dose: its names, its due and given dates, its ids
 * and its display flags, all read and written directly through fields.
 */
package bramevel.VacReminder;

import java.util.Date;

public class DateWiseChildItem {

    Date DoseGivenDate;
    String VacName, DoseName, Booster, Dose_Desc;
    String PreviousGivenText;
    Date DoseDueDate;
    int Catid, Schid, vacid, DoseNo, givenid;
    String imgmode,common_personal;
    boolean HideDate, isFirstDoseRemove, isPreviousGiven= false;
    String CatName, skipid;
    public boolean given, isRepairable, isLocked, NonCompulsory;
}
