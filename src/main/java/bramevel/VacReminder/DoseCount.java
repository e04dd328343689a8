/*
 * Plain counter holder; being Serializable, it can be put into a Bundle or Intent extra.
 */
package bramevel.VacReminder;

import java.io.Serializable;

/**
 * Number of a child's doses in each colour of the schedule: red (due), orange (due soon),
 * green (given) and gray.
 */
public class DoseCount implements Serializable {
	public int RedCount;
	public int OrangeCount;
	public int GreenCount;
	public int GrayCount;
}
