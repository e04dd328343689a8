/*
 * Holds one vaccine brand: its id, name, company, vaccine type, country and system-vaccine flag,
 * plus lists of vaccine ids and names. The constructor stores the passed lists by reference, so
 * later changes to them show through.
 */
package bramevel.VacReminder;

import java.util.ArrayList;

public class BrandDetail {
	
	public String brandid;
	public String brandname;
	public String companyname;
	public String vactype;
	public ArrayList<String> VacIDList;
	public ArrayList<String> VacNameList;
	public String brandcountry;
	public boolean sysstemvaccine;
	 
	
	public BrandDetail(String brandid, String brandname,
			String companyname,String vactype, String brandcountry, boolean sysstemvaccine,
			ArrayList<String> VacIDList, ArrayList<String> VacNameList) {
		this.brandid = brandid;
		this.brandname = brandname;
		this.companyname = companyname;
		this.vactype = vactype;
		this.brandcountry = brandcountry;
		this.sysstemvaccine = sysstemvaccine;
		this.VacIDList = VacIDList;
		this.VacNameList = VacNameList;
	}
}
