/*
 * Plain value holder for one brand entry shown by MyBrandsAdapter; its package-visible fields are
 * read directly.
 */
package bramevel.VacReminder;

import java.util.ArrayList;

public class MyBrandsAdapter_Item {

	String BrandId, BrandName, CompanyName, VacType, BrandCountry, UserId,
	SystemVaccine, VaccineName;
	ArrayList<String> VaccineName_Array;
	/**
	 * Stores the nine arguments in parameter order.
	 */
	public MyBrandsAdapter_Item(String brandid, String brandname , String companyname,String vactype,String brandcountry, String userid, String systemvaccine, String vaccinename,ArrayList<String> vaccineNameArray)
	{
		BrandId = brandid;
		BrandName = brandname;
		CompanyName = companyname;
		VacType = vactype;
		BrandCountry = brandcountry;
		UserId = userid;
		SystemVaccine = systemvaccine;
		VaccineName = vaccinename;
		VaccineName_Array = vaccineNameArray;
	}
	/**
	 * Leaves every field null; SystemVaccine must be set before getView, which calls equals on it.
	 */
	public MyBrandsAdapter_Item()
	{
		
	}
}
