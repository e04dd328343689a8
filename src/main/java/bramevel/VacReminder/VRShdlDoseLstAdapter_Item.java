/*
 * Carries one dose's values as strings: the schedule id, the due offset in days, months and years,
 * the dose number and name, and the display offset with its total. Every field is set once in the
 * constructor and only read through getters; nothing is parsed or checked, so null or non-numeric
 * text passes through unchanged.
 */
package bramevel.VacReminder;

public class VRShdlDoseLstAdapter_Item {
	private String mSchdlID;
	private String mDueDays;
	private String mDueMonths;
	private String mDueYears;
	private String mDoseNo;
	private String mDoseName;
	private String mDispDays;
	private String mDispMonths;
	private String mDispYears;
	private String mDispTotal;
	
	/**
	 * Ten positional strings; swapping two adjacent ones, such as DueDays and DueMonths, compiles
	 * and silently mixes the values.
	 */
	public VRShdlDoseLstAdapter_Item(String SchdlID,String DueDays,String DueMonths,String DueYears,String DoseNo,String DoseName,String DispDays,String DispMonths,String DispYears,String DispTotal)
	{
		this.mSchdlID=SchdlID;		
		this.mDueDays=DueDays;
		this.mDueMonths=DueMonths;
		this.mDueYears=DueYears;
		this.mDoseNo=DoseNo;
		this.mDoseName=DoseName;
		this.mDispDays=DispDays;
		this.mDispMonths=DispMonths;
		this.mDispYears=DispYears;
		this.mDispTotal=DispTotal;
	}
	
	public String getSchdlID(){
		return mSchdlID;
	}
	
	/**
	 * Returns the due days value exactly as passed to the constructor.
	 */
	public String getmDueDays(){
		return mDueDays;
	}
	
	public String getDueMonths(){
		return mDueMonths;
	}
	
	public String getDueYears(){
		return mDueYears;
	}
	public String getDoseNo(){
		return mDoseNo;
	}
	
	public String getDoseName(){
		return mDoseName;
	}
	
	public String getDispDays(){
		return mDispDays;
	}
	public String getDispMonths(){
		return mDispMonths;
	}
	
	public String getDispYears(){
		return mDispYears;
	}
	
	public String getDispTotal(){
		return mDispTotal;
	}
}
