/*
 * Holds one brand's id and name with batch number, expiry date, body site and route, all as
 * strings the constructor stores unchanged.
 */
package bramevel.VacReminder;

public class BrandInfo {
	
	String brandid;
	String brandname;
	String batch_number;
	String expiry_date;
	String body_site;
	String vac_route;
	public BrandInfo(String brandid,String brandname,String batch_number,String expiry_date, String body_site,String vac_route){
		this.brandid=brandid;
		this.brandname=brandname;
		this.batch_number=batch_number;
		this.expiry_date=expiry_date;
		this.body_site=body_site;
		this.vac_route=vac_route;
		
	}
}
