/*
 * Plain data holder pairing a brand's id and name with its stock ids and StockDetailsItem details.
 */
package bramevel.VacReminder;

import java.util.ArrayList;

public class CheckItem {
    String brand_id;
    String brand_name;
    ArrayList<String> stockids;
    ArrayList<StockDetailsItem> stockid_details;
}
