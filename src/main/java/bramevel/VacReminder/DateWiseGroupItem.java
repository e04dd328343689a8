/*
 * Groups the dose items that share one dose date; items starts as an empty list.
 */
package bramevel.VacReminder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateWiseGroupItem {
	Date DoseDate;
	List<DateWiseChildItem> items = new ArrayList<DateWiseChildItem>();
}
