/*
 * Holds one trigger row as a mutable object: a trigger id, vaccine, country and state ids, plus
 * show_vaccine, end_age and NoDue kept as unparsed text. Each field has a plain getter and setter
 * with no validation.
 */
package bramevel.VacReminder;

public class VaccineTrigger {
	public int gettriggerschid() {
		return triggerschid;
	}

	public void settriggerschid(int triggerschid) {
		this.triggerschid= triggerschid;
	}
	private int triggerschid;
	
	/**
	 * Reads trigger_vaccine_id, written by settriggervaccine_id. The differing names keep
	 * name-based tools from pairing them as one property.
	 */
	public int getvaccine_id() {
		return trigger_vaccine_id;
	}

	public void settriggervaccine_id(int trigger_vaccine_id) {
		this.trigger_vaccine_id= trigger_vaccine_id;
	}
	private int trigger_vaccine_id;
	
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
	
	public String getshow_vaccine() {
		return show_vaccine;
	}

	public void setshow_vaccine (String show_vaccine) {
		this.show_vaccine= show_vaccine;
	}	

	private String show_vaccine;
	
	
	public String getend_age() {
		return end_age;
	}

	public void setend_age (String end_age) {
		this.end_age= end_age;
	}	
	
	private String end_age;
	
	
	private String NoDue;
	
	public String getNoDue() {
		return NoDue;
	}

	public void setNoDue(String NoDue) {
		this.NoDue= NoDue;
	}	
	
}
