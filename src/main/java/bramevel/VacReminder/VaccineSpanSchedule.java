/*
 * Holds one span-style schedule row as a mutable object: four int ids plus String fields for dose
 * count, spacing and a start/end month range, all stored as given with no parsing or validation.
 * Unlike VaccineSchedule, it keeps the range as single month values rather than day, month and
 * year parts.
 */
package bramevel.VacReminder;

public class VaccineSpanSchedule {
	public int getschedule_id() {
		return schedule_id;
	}

	public void setschedule_id(int schedule_id) {
		this.schedule_id = schedule_id;
	}
	private int schedule_id;


	/**
	 * Returns span_vaccine_id, which setspanvaccine_id writes. Because the names differ,
	 * name-based accessor pairing treats them as two separate properties.
	 */
	public int getvaccine_id() {
		return span_vaccine_id;
	}

	public void setspanvaccine_id(int span_vaccine_id) {
		this.span_vaccine_id = span_vaccine_id;
	}

	private int span_vaccine_id;

	
	
	
	public int getcountry_id() {
		return country_id;
	}

	public void setcountry_id(int country_id) {
		this.country_id = country_id;
	}
	private int country_id;
	
	public int getstateid() {
		return stateid;
	}

	public void setstateid(int stateid) {
		this.stateid = stateid;
	}
	
	private int  stateid; 
	
	private String Year;


	/**
	 * Next_Dose_In, No_Of_Doses and the month bounds are text, so any numeric use needs parsing by
	 * the caller, and unset values are null.
	 */
	private String Next_Dose_In;

	private String No_Of_Doses;

	private String Start_Month;

	private String End_Month;

	private String Dose_Name;

	private String Dose_Desc;

	private String NotCompulsary;
	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getNext_Dose_In() {
		return Next_Dose_In;
	}

	public void setNext_Dose_In(String nextDoseIn) {
		Next_Dose_In = nextDoseIn;
	}

	public String getNo_Of_Doses() {
		return No_Of_Doses;
	}

	public void setNo_Of_Doses(String noOfDoses) {
		No_Of_Doses = noOfDoses;
	}

	public String getStart_Month() {
		return Start_Month;
	}

	public void setStart_Month(String startMonth) {
		Start_Month = startMonth;
	}

	public String getEnd_Month() {
		return End_Month;
	}

	public void setEnd_Month(String endMonth) {
		End_Month = endMonth;
	}

	public String getDose_Name() {
		return Dose_Name;
	}

	public void setDose_Name(String doseName) {
		Dose_Name = doseName;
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
