/*
 * Holds one vaccine entry of a schedule step as plain package-visible fields. The constructor
 * fills them once, and RemoveScheduleStepAdapter then reads them directly to render a list row.
 */
package bramevel.VacReminder;

import java.util.Date;

public class RemoveSchStepVaccine {

    String vacid,vacname,brandid,brandname,notes,dosename,batch_number,body_site,
            vac_route,givenid;
    Date expiry_date;
    DoseItem doseitem;

    /**
     * Stores every argument as given. The adapter later calls equals on brandid, batch_number,
     * body_site, vac_route and expiry_date, so those values must not be null.
     */
    public RemoveSchStepVaccine(String vacid, String vacname, String brandid,
                             String brandname, String notes, String dosename,
                             String batch_number, Date expiry_date,
                             String body_site, String vac_route, String givenid, DoseItem doseitem) {
        this.vacid = vacid;
        this.vacname = vacname;
        this.brandid = brandid;
        this.brandname = brandname;
        this.notes = notes;
        this.dosename = dosename;
        this.batch_number = batch_number;
        this.expiry_date = expiry_date;
        this.body_site = body_site;
        this.vac_route = vac_route;
        this.givenid = givenid;
        this.doseitem = doseitem;
    }
}
