/*
 * Plain data holder for one vaccine, with a getter and setter for each field and no validation. A
 * catid field sits beside the vaccine's own id, and the boy and girl entries are kept as text.
 */
package bramevel.VacReminder;

/**
 * Data class
 *
 */
public class Vaccine {
	/**
	 * The int fields start at 0 and the String fields at null until their setters are called.
	 */
	private int vaccine_id;
	private int catid;
	private String vaccine_name;
	private String subdate;
	private String status;
	private String Boys_Vaccine;
	private String Girls_Vaccine;
	
	public int getvaccine_id() {
		return vaccine_id;
	}

	public void setvaccine_id(int vaccine_id) {
		this.vaccine_id= vaccine_id;
	}

	/**
	 * The getter is named getCatId while its setter is setcatid, so code that matches accessors by
	 * name must use both spellings.
	 */
	public int getCatId() {
		return catid;
	}

	public void setcatid(int catid) {
		this.catid = catid;
	}

	public String getvaccine_name() {
		return vaccine_name;
	}

	public void setvaccine_name(String vaccine_name) {
		this.vaccine_name = vaccine_name;
	}
	public String getsubdate() {
		return subdate;
	}
	   public void setsubdate(String subdate) {
		this.subdate = subdate;
	}
	   
	   public String getstatus() {
			return status;
		}
		   public void setstatus(String status) {
			this.status = status;
		}
		   
           /**
            * Boys_Vaccine and Girls_Vaccine are stored exactly as given, with no parsing or
            * checks.
            */
           public String getBoys_Vaccine() {
   			return Boys_Vaccine;
   		}
   		   public void setBoys_Vaccine(String Boys_Vaccine) {
   			this.Boys_Vaccine = Boys_Vaccine;
   		}
   		   
   		   public String getGirls_Vaccine() {
      			return Girls_Vaccine;
      		}
      		   public void setGirls_Vaccine(String Girls_Vaccine) {
      			this.Girls_Vaccine = Girls_Vaccine;
      		}
}
