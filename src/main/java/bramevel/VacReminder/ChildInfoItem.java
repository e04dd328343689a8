/*
 * Holds one child's record for the list adapter, which reads its package-private fields directly.
 * There is no constructor or method, so unset fields stay null, false or 0.
 */
package bramevel.VacReminder;

public class ChildInfoItem {

	String child_id;
	String child_name;
	String dob;
	String gender;
	String date_of_birth;
	String due_count;
	String given_count;
	String upcoming_count;
	String sms_notification_status;
	String email_verification;
	String sms_verification;
	String email_notification_status;
	String country_code;
	String country_name;
	String child_added_on;
	String vaccinated_date;
	String mobile;
	String email;
	String parent_sms_notification_status;
	String parent_email_notification_status;
	String last_vacname;
	String upcomingvac_name;
	String upcomingvac_cursor;
	String imagename;
	boolean offline_dbMode;
	int orange_days;
	byte[] decodestring;
	boolean share_child_flag;

}
