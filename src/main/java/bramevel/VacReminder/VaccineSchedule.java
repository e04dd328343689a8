/*
 * Holds one vaccine schedule row as a plain mutable object: four int ids and a set of String
 * fields, each read and written through its own getter and setter with no validation, conversion
 * or cross-field checks. Nothing is computed here; unset Strings read as null and unset ints as 0,
 * so readers must handle both.
 */
package bramevel.VacReminder;

public class VaccineSchedule {
public int getschedule_id() {
	return schedule_id;
}





public void setschedule_id(int schedule_id) {
	this.schedule_id = schedule_id;
}
private int schedule_id;


/**
 * Reads sch_vaccine_id, the same field setschvaccine_id writes. The two names don't form a
 * matching get/set pair, so tools that pair accessors by name see a read-only vaccine_id and a
 * write-only schvaccine_id.
 */
public int getvaccine_id() {
	return sch_vaccine_id;
}





public void setschvaccine_id(int sch_vaccine_id) {
	this.sch_vaccine_id = sch_vaccine_id;
}
private int sch_vaccine_id;

	public int getcoun_id() {
		return coun_id;
	}

	public void setcoun_id(int coun_id) {
		this.coun_id = coun_id;
	}	
	private int coun_id;
	
	public int getstateid() {
		return stateid;
	}

	public void setstateid(int stateid) {
		this.stateid = stateid;
	}
	
	private int  stateid; 
	
	private String Year;


	/**
	 * Due and end offsets are each split into day, month and year parts kept as unparsed text.
	 * This class never parses or combines them, so a value like "6" is returned exactly as stored.
	 */
	private String Due_Days;

	private String Due_Months;

	private String Due_Years;

	private String End_Days;

	private String End_Months;

	private String End_Years;

	private String Dose_No;

	private String Dose_Name;

	/**
	 * Flag-like values such as this one, Booster and NotCompulsary are Strings rather than
	 * booleans, so the accepted spellings are whatever callers store.
	 */
	private String Set_as_Previous_Given;

	private String Booster;
	
	private String Booster_Doses;
	private String Dose_Desc;
	private String NotCompulsary;
	
	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getDue_Days() {
		return Due_Days;
	}

	public void setDue_Days(String dueDays) {
		Due_Days = dueDays;
	}

	public String getDue_Months() {
		return Due_Months;
	}

	public void setDue_Months(String dueMonths) {
		Due_Months = dueMonths;
	}

	public String getDue_Years() {
		return Due_Years;
	}

	public void setDue_Years(String dueYears) {
		Due_Years = dueYears;
	}

	public String getEnd_Days() {
		return End_Days;
	}

	public void setEnd_Days(String endDays) {
		End_Days = endDays;
	}

	public String getEnd_Months() {
		return End_Months;
	}

	public void setEnd_Months(String endMonths) {
		End_Months = endMonths;
	}

	public String getEnd_Years() {
		return End_Years;
	}

	public void setEnd_Years(String endYears) {
		End_Years = endYears;
	}

	public String getDose_No() {
		return Dose_No;
	}

	public void setDose_No(String doseNo) {
		Dose_No = doseNo;
	}

	public String getDose_Name() {
		return Dose_Name;
	}

	public void setDose_Name(String doseName) {
		Dose_Name = doseName;
	}

	public String getSet_as_Previous_Given() {
		return Set_as_Previous_Given;
	}

	public void setSet_as_Previous_Given(String setAsPreviousGiven) {
		Set_as_Previous_Given = setAsPreviousGiven;
	}

	public String getBooster() {
		return Booster;
	}

	public void setBooster(String booster) {
		Booster = booster;
	}

	public String getBooster_Doses() {
		return Booster_Doses;
	}

	public void setBooster_Doses(String boosterDoses) {
		Booster_Doses = boosterDoses;
	}

	public String getDose_Desc() {
		return Dose_Desc;
	}

	public void setDose_Desc(String doseDesc) {
		Dose_Desc = doseDesc;
	}

	public String getNotCompulsary() {
		return NotCompulsary;
	}

	public void setNotCompulsary(String notCompulsary) {
		NotCompulsary = notCompulsary;
	}

	

}
