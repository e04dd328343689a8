/*
 * Plain data holder for a vaccine category: id, name, a date string and a status string, each with
 * an unchecked getter and setter.
 */
package bramevel.VacReminder;

/**
 * Data class
 *
 */
public class VaccineCategory {
	private int catid;
	private String catname;
	private String subdate;
	private String status;
	
	/**
	 * The category id is read through getId but written through setcatid.
	 */
	public int getId() {
		return catid;
	}

	public void setcatid(int catid) {
		this.catid = catid;
	}

	
	public String getcatname() {
		return catname;
	}

	public void setcatname(String catname) {
		this.catname = catname;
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

}
