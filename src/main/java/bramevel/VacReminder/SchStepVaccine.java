/*
 * Holds one schedule step's vaccine details as package-visible fields: vaccine, brand, dose,
 * batch, expiry, body site, route, category and a list of brand strings. They are filled either
 * with defaults by the no-argument constructor or by the constructor that takes every value in
 * field order.
 */
package bramevel.VacReminder;

import java.util.ArrayList;
import java.util.Date;

public class SchStepVaccine {
	String vacid;
	String vacname;
	String brandid;
	String brandname;
	String schid;
	String doseno;
	String from_table;
	String dosedesc;
	String prevhistory;
	String notes;
	String dosename;
    boolean extra_dose;
    String batch_number;
    Date expiry_date;
    String body_site;
    String vac_route;
	String catname;

    ArrayList<String> BrandList;

    /**
     * Defaults: vacid starts as "0" while the other strings start empty, extra_dose is false, and
     * expiry_date is null. BrandList is never assigned here, so it stays null and readers must
     * check it before use.
     */
    public SchStepVaccine(){
		this.vacid = "0";
		this.vacname="";
		this.brandid="";
		this.brandname="";
		this.schid="";
		this.doseno="";
		this.from_table="";
		this.dosedesc="";
		this.prevhistory="";
		this.notes="";
		this.dosename="";
        this.extra_dose=false;
        this.batch_number="";
        this.expiry_date=null;
        this.body_site="";
        this.vac_route="";
		this.catname = "";
	}

    public SchStepVaccine(String vacid,String vacname,String brandid,String brandname,String schid,String doseno,String from_table,String dosedesc,String prevhistory,String notes,String dosename,boolean extra_dose,
                          String batch_number,Date expiry_date,String body_site,String vac_route,String catname,ArrayList<String> brandlist){
        this.vacid = vacid;
        this.vacname = vacname;
        this.brandid = brandid;
        this.brandname = brandname;
        this.schid = schid;
        this.doseno = doseno;
        this.from_table = from_table;
        this.dosedesc = dosedesc;
        this.prevhistory = prevhistory;
        this.notes = notes;
        this.dosename = dosename;
        this.extra_dose = extra_dose;
        this.batch_number = batch_number;
        this.expiry_date = expiry_date;
        this.body_site = body_site;
        this.vac_route = vac_route;
		this.catname = catname;
        // Only the reference is stored, so later changes the caller makes to the list show up in
        // this object.
        this.BrandList = brandlist;
    }
}
