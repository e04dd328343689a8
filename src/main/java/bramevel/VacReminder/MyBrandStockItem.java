/*
 * Plain record of one brand row that MyBrandStockAdapter displays and sends to the edit screen.
 */
package bramevel.VacReminder;

import java.util.ArrayList;

public class MyBrandStockItem {

	String userid;
	String brand_id;
	String brandname;
	String company_name;
	String vac_type;
	String brand_country;
	String system_vaccine;
	ArrayList<String> vaccine_names;

	String vaccines;

}
