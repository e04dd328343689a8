/*
 * Holds one state record: its id, a country id and a name, each set and read directly with no
 * checks. Unset ids read 0 and an unset name reads null.
 */
package bramevel.VacReminder;

public class VaccineState {
	public int getstateid() {
		return stateid;
	}

	public void setstateid(int stateid) {
		this.stateid = stateid;
	}
	
	private int  stateid; 
public int getcoun_id() {
	return coun_id;
}

public void setcoun_id(int coun_id) {
	this.coun_id = coun_id;
}	

private int coun_id;

public String getstate_name() {
	return state_name;
}

public void setstate_name (String state_name) {
	this.state_name = state_name;
}	

private String state_name;



}
