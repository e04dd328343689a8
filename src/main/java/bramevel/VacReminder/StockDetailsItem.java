package bramevel.VacReminder;

/**
 * Details of one stock batch of a brand, as CheckItem.stockid_details holds them. The schedule
 * screens keep the list but read nothing from it yet, so it carries no fields.
 */
public class StockDetailsItem {
}
