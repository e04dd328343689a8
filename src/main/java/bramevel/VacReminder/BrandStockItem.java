/*
 * Plain data holder for one brand stock record, kept entirely as strings.
 */
package bramevel.VacReminder;

public class BrandStockItem {
String brandname,brand_id,company_name, vaccine_type, quantity, stockid, userid, batch_no, expiry_date, purchase_date, notes, added_date;
}
