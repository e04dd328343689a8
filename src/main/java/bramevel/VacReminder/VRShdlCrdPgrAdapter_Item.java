/*
 * Holds five strings fixed at construction: an email, a country id, a state id, a category id and
 * a category name, each read back through its getter. There are no setters, so an instance never
 * changes after it is built.
 */
package bramevel.VacReminder;

public class VRShdlCrdPgrAdapter_Item {
	private String uEmail;
	private String Country_Id; 
	private String State_Id;
	private String mCatID;
	private String mCatName;
	
	/**
	 * Arguments are stored by position without checks, so nulls pass straight through to the
	 * getters.
	 */
	public VRShdlCrdPgrAdapter_Item(String mEmail,String CountryID,String StateID,String mCatID,String CatName)
	{
		this.uEmail=mEmail;		
		this.Country_Id=CountryID;
		this.State_Id=StateID;
		this.mCatID=mCatID;
		this.mCatName=CatName;
	}
	
	public String getuEmail(){
		return uEmail;
	}
	
	public String getCountryID(){
		return Country_Id;
	}
	
	public String getStateID(){
		return State_Id;
	}
	
	public String getCatID(){
		return mCatID;
	}
	
	public String getCatName(){
		return mCatName;
	}
}
