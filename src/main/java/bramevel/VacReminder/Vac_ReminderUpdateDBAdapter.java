/*
 * Keeps a local SQLite store of vaccination reference data (schedules, span schedules, vaccines,
 * categories, countries, states, trigger schedules), reminder settings and a table_pk row, and
 * answers lookups over it. A caller builds the adapter with a Context, calls Open or ReadOpen so
 * the shared mDb handle exists, runs insert, update, delete or fetch methods, then calls close.
 * Fetch methods return cursors already moved to the first row, or, for a few lookups, a single
 * String. Most filters splice caller strings straight into SQL text, so callers must pass values
 * shaped as each where clause expects: bare literals, quoted text or comma-separated lists.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Adapter over one database file. Every query goes through the single mDb handle, so all methods
 * depend on a prior Open or ReadOpen on the same instance.
 */
public class Vac_ReminderUpdateDBAdapter
{
	/**
	 * Column names are shared across tables. For example vaccine_id appears in the schedule, span
	 * schedule, vaccine and trigger tables, which is what lets the subqueries below join them
	 * through IN clauses.
	 */
	public static final String Col_versionno= "version_no";
	
	
	public static final String Col_schid = "schid";
	public static final String Col_schedule_id = "schedule_id";
	public static final String Col_schedule_year = "schedule_year";
	public static final String Col_vaccine_id = "vaccine_id";
	public static final String Col_vaccine_name = "vaccine_name";
	/**
	 * VR_Schedule, VR_Span_Schedule and VR_Trigger_Schedule use country_id, while VR_Country and
	 * VR_Country_States use coun_id; joins between the two groups compare these two columns.
	 */
	public static final String Col_country_id = "country_id";
	public static final String Col_country = "country";
	public static final String Col_coun_id = "coun_id";
	public static final String Col_coun_name = "coun_name";
	public static final String Col_Year = "Year";
	public static final String Col_Due_Days = "Due_Days";
	public static final String Col_Due_Months = "Due_Months";
	public static final String Col_Due_Years = "Due_Years";
	public static final String Col_End_Days = "End_Days";
	/**
	 * Span schedule rows store End_Month; plain schedule rows store End_Months. The two constants
	 * are not interchangeable.
	 */
	public static final String Col_End_Month = "End_Month";
	public static final String Col_End_Months = "End_Months";
	public static final String Col_End_Years = "End_Years";
	public static final String Col_Next_Dose_In = "Next_Dose_In";
	public static final String Col_No_Of_Doses= "No_Of_Doses";
	public static final String Col_Start_Month= "Start_Month";
	public static final String Col_Dose_No = "Dose_No";
	public static final String Col_Dose_Name= "Dose_Name";
	public static final String Col_Set_as_Previous_Given= "Set_as_Previous_Given";
	public static final String Col_Booster= "Booster";
	public static final String Col_Booster_Doses= "Booster_Doses";
	public static final String Col_Dose_Desc= "Dose_Desc";
	public static final String Col_catid = "catid";
	public static final String Col_catname = "catname";
	public static final String Col_subdate= "subdate";
	public static final String Col_status= "status";
	public static final String Col_Boys_Vaccine = "Boys_Vaccine";
	public static final String Col_Girls_Vaccine = "Girls_Vaccine";
	
	public static final String Col_vacid= "vacid";
	public static final String Col_email= "email";
	public static final String Col_verifymobcode= "verifymobcode";
	public static final String Col_isverifymobcode= "isverifymobcode";
	public static final String Col_mobile= "mobile";
	public static final String Col_address= "address";
	public static final String Col_countrycode= "countrycode";
	public static final String Col_send_email= "send_email";
	public static final String Col_email_status= "email_status";
	public static final String Col_send_sms= "send_sms";
	public static final String Col_sms_status= "sms_status";
	public static final String Col_user_id= "user_id";
	public static final String Col_userid= "userid";
	public static final String Col_vacreminderid= "vacreminderid";
	public static final String Col_rem1_daybefore = "rem1_daybefore";
	public static final String Col_rem2_daybefore = "rem2_daybefore";
	public static final String Col_send_rem2= "send_rem2";
	public static final String Col_orangedaysetting= "orangedaysetting";
	public static final String Col_vacreminder_chngid= "vacreminder_chngid";
	public static final String Col_skipid= "skipid";
	public static final String Col_dose_no= "dose_no";
	public static final String Col_skipdate= "skipdate";
	public static final String Col_active_flag= "active_flag";
	
	/**
	 * Columns of table_pk. insertTablePK and the UpdateTable*PK methods are the only writers
	 * shown.
	 */
	public static final String Col_opted_pk = "opted_pk";
	public static final String Col_given_pk = "given_pk";
	public static final String Col_child_pk= "child_pk";
	public static final String Col_change_pk= "change_pk";
	public static final String Col_skip_pk= "skip_pk";
	
	
	public static final String Col_assignid = "assignid";
	public static final String Col_child_id = "child_id";
	public static final String Col_childid = "childid";
	public static final String Col_givenid = "givenid";
	public static final String Col_brand_id = "brand_id";
	public static final String Col_reminder_no= "reminder_no";
	public static final String Col_from_table= "from_table";
	public static final String Col_frmtable= "frmtable";
	public static final String Col_given_date= "given_date";	
	
	
	
	/**
	 * Columns shared by the schedule tables and the trigger schedule table; NotCompulsary is
	 * written by both schedule inserts and updates.
	 */
	public static final String Col_NotCompulsary= "NotCompulsary";
	public static final String Col_end_age= "end_age";
	public static final String Col_triggerschid = "triggerschid";
	public static final String Col_show_vaccine= "show_vaccine";
	public static final String Col_NoDue= "NoDue";
	
	public static final String Col_stateid = "stateid";
	public static final String Col_state_name= "state_name";
	
	public static final String Col_doctor_email = "doctor_email";
	public static final String Col_vaccine_email = "vaccine_email";
	
	public static final String Col_sex= "sex";
	
	public static final String Col_date_added= "date_added";	
	
	public static final String Col_stock_id = "stock_id";
	public static final String Col_time_zone = "time_zone";
	public static final String Col_date_format = "date_format";
	
	public static final String Col_reminder_number = "reminder_number";
	public static final String Col_date_sch = "date_sch";
	public static final String Col_reminder_date = "reminder_date";
	public static final String Col_list_sch = "list_sch";
	
	public static final String Col_dob = "dob";	
	public static final String Col_archived = "archived";
	public static final String Col_archive_date = "archive_date";
	public static final String Col_refering_doctor = "refering_doctor";
	public static final String Col_child_name = "child_name";
	public static final String Col_opted_id = "opted_id";
	public static final String Col_Added_Date= "Added_Date";
	
	/**
	 * Row id column that every table here is queried with; UpdateTablePK targets a table_pk row by
	 * this value.
	 */
	public static final String PKId1 ="_id";
	public static final String Col_Verify= "Verify";
	public static final String Col_schtype = "schtype";
	public static final String Col_gray_count = "gray_count";
	public static final String Col_red_count = "red_count";
	public static final String Col_green_count = "green_count";
	public static final String Col_orange_count = "orange_count";
	
	public static final String Col_child_image = "child_image";
	public static final String Col_parent_email_status = "parent_email_status";
	public static final String Col_parent_sms_status= "parent_sms_status";
	public static final String Col_parent_send_sms = "parent_send_sms";
	public static final String Col_parent_send_mail = "parent_send_mail";
	public static final String Col_resendcount = "resendcount";
	public static final String Col_resendtime = "resendtime";
	public static final String Col_image_data = "image_data";
	
	
	private static final String TAG = "Vac_ReminderUpdateDBAdapter";

	/**
	 * Table names used by the insert, update, delete and query helper calls. Raw SQL strings
	 * further down also name VR_Given, which has no constant here.
	 */
	private static final String DATABASE_TABLE1 = "Update_DBVersion";
	private static final String DATABASE_TABLE2 = "VR_Schedule";
	private static final String DATABASE_TABLE3 =  "VR_Span_Schedule";
	private static final String DATABASE_TABLE4 = "VR_Vaccines";
	private static final String DATABASE_TABLE5 = "VR_Category";
	
	/**
	 * Reminder settings table. Its rows are keyed for updates by vacreminderid, not by _id.
	 */
	private static final String DATABASE_TABLE10 = "VaccineReminder_Settings";
	/**
	 * Holds the pk columns. The single-column UpdateTable*PK methods update it without a where
	 * clause.
	 */
	private static final String DATABASE_TABLE12= "table_pk";
	private static final String DATABASE_TABLE14 = "VR_Country";
	private static final String DATABASE_TABLE15= "VR_Country_States";
	private static final String DATABASE_TABLE16= "VR_Trigger_Schedule";
		
	/**
	 * Passed to SQLiteOpenHelper as the schema version. Raising it makes the helper call onUpgrade
	 * the next time the file is opened.
	 */
	private static final int DATABESE_VERSION = 1;
	/**
	 * File name that SQLiteOpenHelper resolves inside the app's database directory; Open and
	 * ReadOpen both open this same file.
	 */
	private static final String DATABASE_NAME = "vac_reminder_update_new_mar19.db";
	
	/**
	 * Context kept from the constructor and handed to each new DataBaseHelper.
	 */
	private final Context mCtx;
    /**
     * Replaced on every Open or ReadOpen call. close() acts on whichever helper was created last.
     */
    private DataBaseHelper mDbhelper;
    /**
     * Shared handle used by every query and write. It stays null until Open or ReadOpen runs, so
     * any earlier call fails.
     */
    private SQLiteDatabase mDb;
	
	/**
	 * Only stores the context; no database work happens until Open or ReadOpen.
	 */
	public Vac_ReminderUpdateDBAdapter(Context ctx)
	{
		this.mCtx = ctx;
	}
	
	// ---opens the database---
	public Vac_ReminderUpdateDBAdapter Open() throws SQLException 
	{
		// A fresh helper per call means each Open builds its own connection manager for the same
		// file.
		mDbhelper= new DataBaseHelper(mCtx,DATABASE_NAME);
        // A writable handle is required for the insert, update, delete and AddBrandIDCol methods.
        mDb= mDbhelper.getWritableDatabase();
        return this;
	}
	
	// ---opens the database for reading---
	public Vac_ReminderUpdateDBAdapter ReadOpen() throws SQLException 
	{
		// Same helper setup as Open, used when the caller only intends to query.
		mDbhelper= new DataBaseHelper(mCtx,DATABASE_NAME);
        // SQLiteOpenHelper normally returns a writable connection here too, falling back to
        // read-only only when the database cannot be opened for writing.
        mDb= mDbhelper.getReadableDatabase();
        return this;
	}
	
	// ---closes the database---    
	public void close() 
	{
		// Closes the helper's connection, which invalidates mDb and any cursors still open on it.
		// This requires an earlier Open or ReadOpen, since mDbhelper is otherwise null.
		mDbhelper.close();		
	}
	
	
	/**
	 * Reads every row of Update_DBVersion with its version_no. The cursor is left on the first
	 * row, or past the end when the table is empty.
	 */
	public Cursor fetchVersion() {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE1,
	  			  				new String[] { PKId1,Col_versionno}, 
	  			  				null, null, null, null, null, null);
	  	  // Each fetch below follows this pattern: moveToFirst returns false on an empty result,
	  	  // so callers must check getCount or the cursor position before reading columns.
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	  }
	
	/**
	 * Adds brand_id and stock_id to VR_Given. Existing rows receive 0 for both. SQLite rejects
	 * adding a column that already exists, so a second call throws SQLException at the first
	 * statement.
	 */
	public void AddBrandIDCol()
	{
		mDb.execSQL("ALTER TABLE VR_Given ADD COLUMN brand_id INTEGER DEFAULT 0");
		// Runs only if the brand_id statement succeeded, because an exception from the first
		// execSQL skips it.
		mDb.execSQL("ALTER TABLE VR_Given ADD COLUMN stock_id INTEGER DEFAULT 0");
	}
  
	/**
	 * Inserts one VR_Schedule row with every field as text; SQLite applies whatever column
	 * affinity the table declares. schedule_id is stored as given, not generated.
	 */
	public long insertSchedule(String schedule_id, String vaccine_id, String country_id, String year, String due_days
			, String due_months, String due_years, String end_days, String end_months, String end_years, String dose_no
			, String dose_name, String set_as_previous_given, String booster, String booster_doses, String dose_desc
			, String not_compulsary, String stateid) 
 	{
		ContentValues values = new ContentValues();
		values.put(Col_schedule_id, schedule_id);	
		values.put(Col_vaccine_id, vaccine_id);				
		values.put(Col_country_id, country_id);
		values.put(Col_Year, year);				
		values.put(Col_Due_Days, due_days);		
		values.put(Col_Due_Months, due_months);		
		values.put(Col_Due_Years, due_years);				
		values.put(Col_End_Days, end_days);				
		values.put(Col_End_Months, end_months);	
		values.put(Col_End_Years, end_years);			
		values.put(Col_Dose_No, dose_no);		
		values.put(Col_Dose_Name, dose_name);				
		values.put(Col_Set_as_Previous_Given, set_as_previous_given);
		values.put(Col_Booster, booster);				
		values.put(Col_Booster_Doses, booster_doses);	
		values.put(Col_Dose_Desc, dose_desc);
		values.put(Col_NotCompulsary, not_compulsary);
		values.put(Col_stateid, stateid);
		
		// Returns the new rowid, or -1 when SQLite reports an insert failure.
		return mDb.insert(DATABASE_TABLE2, null, values);
	}
	
	/**
	 * Inserts one VR_Span_Schedule row. next_does_in fills Next_Dose_In and end_month fills
	 * End_Month, unlike the End_Months column of VR_Schedule.
	 */
	public long insertSpanSchedule(String schedule_id, String vaccine_id, String country_id, String year, String next_does_in
			, String no_of_doses, String start_month, String end_month, String dose_name, String dose_desc
			, String not_compulsary, String stateid) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_schedule_id, schedule_id);	
		values.put(Col_vaccine_id, vaccine_id);				
		values.put(Col_country_id, country_id);
		values.put(Col_Year, year);				
		values.put(Col_Next_Dose_In, next_does_in);		
		values.put(Col_No_Of_Doses, no_of_doses);		
		values.put(Col_Start_Month, start_month);				
		values.put(Col_End_Month, end_month);							
		values.put(Col_Dose_Name, dose_name);				
		values.put(Col_Dose_Desc, dose_desc);
		values.put(Col_NotCompulsary, not_compulsary);
		values.put(Col_stateid, stateid);
	
		// Returns the new rowid, or -1 if the insert fails.
		return mDb.insert(DATABASE_TABLE3, null, values);
	}
	
	/**
	 * Inserts a VR_Vaccines row. boys_vaccine and girls_vaccine are the flags that the
	 * gender-filtered queries compare against '1'.
	 */
	public long insertVaccine(String vaccine_id, String cat_id, String vaccine_name, String sub_date, String status
			, String boys_vaccine, String girls_vaccine) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_vaccine_id, vaccine_id);	
		values.put(Col_catid, cat_id);				
		values.put(Col_vaccine_name, vaccine_name);
		values.put(Col_subdate, sub_date);	
		values.put(Col_status, status);
		
		values.put(Col_Boys_Vaccine, boys_vaccine);
		values.put(Col_Girls_Vaccine, girls_vaccine);
		
		
		return mDb.insert(DATABASE_TABLE4, null, values);
	}

	/**
	 * Inserts a VR_Category row; catid is the key that vaccines reference through their catid
	 * column.
	 */
	public long insertVaccineCategory(String cat_id, String cat_name, String sub_date, String status) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_catid, cat_id);				
		values.put(Col_catname, cat_name);
		values.put(Col_subdate, sub_date);	
		values.put(Col_status, status);
		
		return mDb.insert(DATABASE_TABLE5, null, values);
	}

	/**
	 * Inserts a VR_Country row keyed by coun_id. active_flag is stored but not used as a filter by
	 * any query here.
	 */
	public long insertVaccineCountry(String country_id, String country_name, String activeFlag) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_coun_id, country_id);				
		values.put(Col_coun_name, country_name);
		values.put(Col_active_flag, activeFlag);
		
		return mDb.insert(DATABASE_TABLE14, null, values);
	}
	
	/**
	 * Inserts a reminder settings row with both reminder-day offsets and the send flags.
	 * date_format and time_zone are stored in the same row.
	 */
	public long insertVacReminderSettings(String vac_reminderid, String userid, String rem1_daybefore, String rem2_daybefore, String send_email
			, String send_sms, String send_rem2, String sub_date, String status, String orangedaysetting
			, String parent_send_mail, String parent_send_sms, String date_format, String time_zone )
	{
		ContentValues values = new ContentValues();
		values.put(Col_vacreminderid, vac_reminderid);
		values.put(Col_userid, userid);
		values.put(Col_rem1_daybefore, rem1_daybefore);		
		values.put(Col_rem2_daybefore, rem2_daybefore);
		values.put(Col_send_email, send_email);				
		values.put(Col_send_sms, send_sms);	
		values.put(Col_send_rem2, send_rem2);				
		values.put(Col_subdate, sub_date);				
		values.put(Col_status, status);
		values.put(Col_orangedaysetting, orangedaysetting);
		values.put(Col_parent_send_mail, parent_send_mail);
		values.put(Col_parent_send_sms, parent_send_sms);
		values.put(Col_date_format, date_format);	
		values.put(Col_time_zone, time_zone);
		return mDb.insert(DATABASE_TABLE10, null, values);
	}
	
	/**
	 * Inserts a table_pk row. The single-column updates later change all rows at once, so each row
	 * added here receives those later values too.
	 */
	public long insertTablePK(String child_pk, String opted_pk, String given_pk, String change_pk, String skip_pk) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_child_pk, child_pk);	
		values.put(Col_opted_pk, opted_pk);				
		values.put(Col_given_pk, given_pk);
		values.put(Col_change_pk, change_pk);	
		values.put(Col_skip_pk, skip_pk);
		
		return mDb.insert(DATABASE_TABLE12, null, values);
	}
	
	
	/**
	 * Inserts a state row linked to its country through coun_id.
	 */
	public long insertState(String stateid, String country_id, String state_name) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_stateid, stateid);				
		values.put(Col_coun_id, country_id);
		values.put(Col_state_name, state_name);		
		
		return mDb.insert(DATABASE_TABLE15, null, values);
	}
	
	/**
	 * Inserts a trigger schedule row. vNoDue is written to the NoDue column.
	 */
	public long insertTrigger_Schedule(String triggerschid, String vaccine_id, String country_id, String stateid, String show_vaccine
			, String end_age, String vNoDue) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_triggerschid, triggerschid);				
		values.put(Col_vaccine_id, vaccine_id);
		values.put(Col_country_id, country_id);
		values.put(Col_stateid, stateid);
		values.put(Col_show_vaccine, show_vaccine);
		values.put(Col_end_age, end_age);
		values.put(Col_NoDue, vNoDue);
		
		return mDb.insert(DATABASE_TABLE16, null, values);
	}
	
	
	/**
	 * Every VR_Schedule row ordered by Dose_No, including archived and archive_date, which no
	 * insert or update here writes.
	 */
	public Cursor fetchAllSchedules() 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid
	  			  					,Col_archived, Col_archive_date
	  			  					}, 
	  			  				null, null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  	  { 
	  		  mCursor.moveToFirst();
	  	  }
	  	  return mCursor;
	}

	/**
	 * Schedule rows with a given schedule_id. The id is spliced unquoted, so it must be a bare
	 * literal such as 12, and a numeric column compares it as a number.
	 */
	public Cursor fetchAllScheduleBySchID(String ScheduleID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid
	  			  					,Col_archived, Col_archive_date}, 
	  			  				Col_schedule_id + "=" + ScheduleID, null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Schedule rows of one vaccine, ordered by Dose_No. The vaccine id is spliced unquoted.
	 */
	public Cursor fetchAllScheduleByVacID(String VaccineID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid
	  			  					,Col_archived, Col_archive_date
  			  					}, 
	  			  				Col_vaccine_id + "=" + VaccineID, null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Schedule rows for one country and state pair. Both ids are spliced unquoted and joined with
	 * "and".
	 */
	public Cursor fetchAllScheduleByCountryID(String countryID,String StateID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid
	  			  					,Col_archived, Col_archive_date
  			  					}, 
	  			  				Col_country_id + "=" + countryID +" and "+Col_stateid + "=" + StateID, null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	/**
	 * Schedule rows whose Year equals the given text. Unlike the id filters, the year is wrapped
	 * in quotes, so for example "2" and "02" do not match each other.
	 */
	public Cursor fetchAllScheduleByYear(String year) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid
	  			  					,Col_archived, Col_archive_date
	  			  					}, 
	  			  				Col_Year + "='" + year + "'", null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Schedule rows for a country, vaccine and state. With inputs 1, 5 and 3 the where clause
	 * becomes country_id=1 and vaccine_id=5 and stateid=3.
	 */
	public Cursor fetchAllScheduleByCountryVaccine(String countryID, String VaccineID,String StateID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid
		  			  					,Col_archived, Col_archive_date
	  			  					}, 
	  			  				Col_country_id + "=" + countryID +" and "+Col_vaccine_id+"="+ VaccineID + " and " +Col_stateid + "=" + StateID
	  			  				, null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Same filter plus a quoted Year. Dose_Name comes back through ifnull, so a null name reads as
	 * an empty string under the same column name.
	 */
	public Cursor fetchAllScheduleByCountryVaccineYear(String countryID, String VaccineID, String Year,String StateID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,"ifnull("+Col_Dose_Name+",'') as "+Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid
		  			  					,Col_archived, Col_archive_date}, 
	  			  				Col_country_id + "=" + countryID +" and "+Col_vaccine_id+"="+ VaccineID 
	  			  				+ " and " + Col_Year + "='" + Year+ "' and "+Col_stateid + "=" + StateID
	  			  				, null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}	
	
	/**
	 * Lighter projection of the same country, vaccine, year and state filter, without _id,
	 * vaccine_id, country_id, Year or stateid. Callers must look columns up by name, not by their
	 * position in the full query.
	 */
	public Cursor fetchAllScheduleByCountryVaccineYearShort(String countryID, String VaccineID, String Year,String StateID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE2,
	  			  				new String[] { Col_schedule_id ,Col_Due_Days
	  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
	  			  					,Col_End_Years,Col_Dose_No 
	  			  					,"ifnull("+Col_Dose_Name+",'') as "+Col_Dose_Name,Col_Set_as_Previous_Given
	  			  					,Col_Booster,Col_Booster_Doses
	  			  					,Col_Dose_Desc,Col_NotCompulsary
		  			  					,Col_archived, Col_archive_date}, 
	  			  				Col_country_id + "=" + countryID +" and "+Col_vaccine_id+"="+ VaccineID 
	  			  				+ " and " + Col_Year + "='" + Year+ "' and "+Col_stateid + "=" + StateID
	  			  				, null, null, null, Col_Dose_No, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Narrows the short projection to a single dose. doseno is quoted and compared as text against
	 * Dose_No, while country, vaccine and state stay unquoted.
	 */
	public Cursor fetchScheduleByVacDoseCounStateYear(String vacid, String doseno, String couid, String stid, String yr )
	{
		
		
		  Cursor mCursor = mDb.query(DATABASE_TABLE2,
  			  				new String[] { Col_schedule_id ,Col_Due_Days
  			  					,Col_Due_Months,Col_Due_Years,Col_End_Days,Col_End_Months
  			  					,Col_End_Years,Col_Dose_No 
  			  					,"ifnull("+Col_Dose_Name+",'') as "+Col_Dose_Name,Col_Set_as_Previous_Given
  			  					,Col_Booster,Col_Booster_Doses
  			  					,Col_Dose_Desc,Col_NotCompulsary
	  			  					,Col_archived, Col_archive_date}, 
  			  				Col_country_id + "=" + couid +" and "+Col_vaccine_id+"="+ vacid 
  			  				+ " and " + Col_Year + "='" + yr+ "' and "+Col_stateid + "=" + stid+ " and " + Col_Dose_No + " ='" + doseno+ "'"
  			  				, null, null, null, Col_Dose_No, null);
		  if (mCursor != null) 
	  		  mCursor.moveToFirst();
		  return mCursor;	   
		   
		
	}
	
	/**
	 * Every span schedule row, requested with DISTINCT. No order is given, so rows come back in
	 * the order SQLite chooses.
	 */
	public Cursor fetchAllSpanSchedules() 
	{
	  	  Cursor mCursor = mDb.query(true,DATABASE_TABLE3,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Next_Dose_In
	  			  					,Col_No_Of_Doses,Col_Start_Month,Col_End_Month
	  			  					,Col_Dose_Name,Col_Dose_Desc,Col_NotCompulsary,Col_stateid}, 
	  			  				null, null, null, null, null, null);
	  	  if (mCursor != null) 
	  	  { 
	  		  mCursor.moveToFirst();
	  	  }
	  	  return mCursor;
	}

	/**
	 * Span schedule rows with a given schedule_id, spliced unquoted.
	 */
	public Cursor fetchAllSpanSchedulesBySchID(String ScheduleID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE3,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Next_Dose_In
	  			  					,Col_No_Of_Doses,Col_Start_Month,Col_End_Month
	  			  					,Col_Dose_Name,Col_Dose_Desc,Col_NotCompulsary,Col_stateid}, 
	  			  				Col_schedule_id + "=" + ScheduleID, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	public Cursor fetchAllSpanSchedulesByVacID(String VaccineID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE3,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Next_Dose_In
	  			  					,Col_No_Of_Doses,Col_Start_Month,Col_End_Month
	  			  					,Col_Dose_Name,Col_Dose_Desc,Col_NotCompulsary,Col_stateid}, 
	  			  				Col_vaccine_id + "=" + VaccineID, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	public Cursor fetchAllSpanSchedulesByCountry(String countryID,String StateID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE3,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Next_Dose_In
	  			  					,Col_No_Of_Doses,Col_Start_Month,Col_End_Month
	  			  					,Col_Dose_Name,Col_Dose_Desc,Col_NotCompulsary,Col_stateid}, 
	  			  				Col_country_id + "=" + countryID +" and "+Col_stateid + "=" + StateID, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	/**
	 * Span schedule rows whose Year equals the quoted text.
	 */
	public Cursor fetchAllSpanSchedulesByYear(String year) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE3,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Next_Dose_In
	  			  					,Col_No_Of_Doses,Col_Start_Month,Col_End_Month
	  			  					,Col_Dose_Name,Col_Dose_Desc,Col_NotCompulsary,Col_stateid}, 
	  			  				Col_Year + "='" + year + "'", null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Span schedule rows for one country, vaccine and state, all three spliced unquoted.
	 */
	public Cursor fetchAllSpanSchedulesByCountryVaccine(String countryID, String VaccineID,String StateID)
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE3,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Next_Dose_In
	  			  					,Col_No_Of_Doses,Col_Start_Month,Col_End_Month
	  			  					,Col_Dose_Name,Col_Dose_Desc,Col_NotCompulsary,Col_stateid}, 
	  			  				Col_country_id + "=" + countryID +" and "+Col_vaccine_id+"="+ VaccineID + " and " +Col_stateid + "=" + StateID, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Adds a quoted Year to the country, vaccine and state filter and null-guards Dose_Name as an
	 * empty string, matching the VR_Schedule variant.
	 */
	public Cursor fetchAllSpanSchedulesByCountryVaccineYear(String countryID, String VaccineID, String Year,String StateID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE3,
	  			  				new String[] { PKId1, Col_schedule_id ,Col_vaccine_id ,Col_country_id 
	  			  					,Col_Year,Col_Next_Dose_In
	  			  					,Col_No_Of_Doses,Col_Start_Month,Col_End_Month
	  			  					,"ifnull("+Col_Dose_Name+",'') as "+Col_Dose_Name
	  			  					,Col_Dose_Desc,Col_NotCompulsary,Col_stateid}, 
	  			  				Col_country_id + "=" + countryID +" and "+Col_vaccine_id+"="+ VaccineID 
	  			  				+ " and " + Col_Year + "='" + Year+ "' and "+Col_stateid + "=" + StateID, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}	
	
	/**
	 * All vaccines sorted by name without regard to case, so "abc" and "Abd" sort next to each
	 * other.
	 */
	public Cursor fetchAllVaccines() 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE4,
	  			  				new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
	  			  					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
	  			  				null, null, null, null, "vaccine_name COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	/**
	 * Vaccines of one category flagged for the child's gender that also appear in VR_Schedule for
	 * the quoted country, state and year. Only VR_Schedule is consulted, not span schedules.
	 */
	public Cursor fetchAllVaccinesByCatID(String CatID, String boy_girl, String country_id_text, String stateid, String year) 
	{
		// After trimming, only the exact string "boy" picks the boys flag; any other value,
		// including "Boy", takes the girls branch.
		if(boy_girl.trim().equals("boy"))
		{
			Cursor mCursor = mDb.query(DATABASE_TABLE4,
					new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
					Col_catid + "=" + CatID + " and " + Col_Boys_Vaccine + "='1' " +
							" and " + Col_vaccine_id +" in(" +
							"select "+Col_vaccine_id+" from "+DATABASE_TABLE2+" where "+Col_country_id+"='"+country_id_text+"' and "+Col_stateid+"='"+stateid+"' and " +
						   "["+Col_Year+"]='"+year+"')"					
				, null, null, null, "vaccine_name COLLATE NOCASE", null);
			if (mCursor != null) 
			{ 
				mCursor.moveToFirst();
			}
			return mCursor;
		}
		else
		{
			// Same subquery as the boy branch, but the vaccine must have Girls_Vaccine equal to
			// '1'.
			Cursor mCursor = mDb.query(DATABASE_TABLE4,
					new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
					Col_catid + "=" + CatID + " and " + Col_Girls_Vaccine + "='1' " +
							" and " + Col_vaccine_id +" in(" +
						   "select "+Col_vaccine_id+" from "+DATABASE_TABLE2+" where "+Col_country_id+"='"+country_id_text+"' and "+Col_stateid+"='"+stateid+"' and " +
						   "["+Col_Year+"]='"+year+"')"
				, null, null, null, "vaccine_name COLLATE NOCASE", null);
			if (mCursor != null) 
			{ 
				mCursor.moveToFirst();
			}
			return mCursor;
		}
	}
	
	
	/**
	 * Vaccine rows for one unquoted vaccine_id. The full column set is returned for callers that
	 * need category and gender flags.
	 */
	public Cursor fetchVaccineByVacID(String VaccineID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE4,
	  			  				new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
	  			  					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
	  			  				Col_vaccine_id + "=" + VaccineID, null, null, null, "vaccine_name COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}	
	
	/**
	 * Returns only vaccine_name for the id; ordering by name has no effect on a single match.
	 */
	public Cursor fetchVaccineNameByVacID(String VaccineID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE4,
	  			  				new String[] { Col_vaccine_name}, 
	  			  				Col_vaccine_id + "=" + VaccineID, null, null, null, "vaccine_name COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Binds the name as a parameter, so names containing quotes match literally. The comparison is
	 * exact and case-sensitive; only the sort ignores case.
	 */
	public Cursor fetchVaccineByVacName(String VaccineName) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE4,
	  			  				new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
	  			  					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
	  			  				Col_vaccine_name + "=?", new String[] { VaccineName }, null, null, "vaccine_name COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Same bound name match, further limited to a category whose id is spliced unquoted.
	 */
	public Cursor fetchVaccineByVacName(String VaccineName, String CatID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE4,
	  			  				new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
	  			  					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
	  			  				Col_vaccine_name + "=? and "+Col_catid + "=" + CatID, new String[] { VaccineName }, null, null, "vaccine_name COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Vaccines in a category that occur in either schedule table for the state and country. The
	 * country id is lowercased and trimmed before splicing, so stored country_id values must
	 * already be in that form to match.
	 */
	public Cursor fetchAllVaccinesByCatIDInCountry(String CatID, String CounID, String StateID) 
	{
		Cursor mCursor = mDb.query(DATABASE_TABLE4,
				new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
				,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
				Col_catid + "=" + CatID+ 
				" and " + Col_vaccine_id + " in (" +
				"select distinct vaccine_id from VR_Schedule where stateid='"+StateID+"' and country_id='"+CounID.toLowerCase().trim()+"' " +
				"union "+
				"select distinct vaccine_id from VR_Span_Schedule where stateid='"+StateID+"' and country_id='"+CounID.toLowerCase().trim()+"')"
				+ "", null, null, null, "vaccine_name COLLATE NOCASE", null);
		if (mCursor != null) 
		{ 
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Gender-filtered variant. In both branches the year filter applies only to the VR_Schedule
	 * half of the union, while the VR_Span_Schedule half matches on state and country alone.
	 */
	public Cursor fetchAllVaccinesByCatIDInCountryGender(String CatID, String CounID, String StateID, String gender, String year) 
	{
	  	  // The gender is trimmed and lowercased first, so "Boy " selects the boys branch here,
	  	  // unlike fetchAllVaccinesByCatID.
	  	  if(gender.trim().toLowerCase().equals("boy"))
	      {
	    	  Cursor mCursor = mDb.query(DATABASE_TABLE4,
	  			  				new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
	  			  					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
	  			  				Col_catid + "=" + CatID + " and " + Col_Boys_Vaccine + "='1'" + 
	  			  				" and " + Col_vaccine_id + " in (" +
	  			  				"select distinct vaccine_id from VR_Schedule where stateid='"+StateID+"' and country_id='"+CounID.toLowerCase().trim()+"'" +
	  			  				" and ["+Col_Year+"]='"+year+"' " +
	  			  				"union "+
	  			  				"select distinct vaccine_id from VR_Span_Schedule where stateid='"+StateID+"' and country_id='"+CounID.toLowerCase().trim()+"')"
	  			  				+ "", null, null, null, "vaccine_name COLLATE NOCASE", null);
	  	  	if (mCursor != null) 
	  		{ 
	  			mCursor.moveToFirst();
	  		}
	  	  	return mCursor;
	      }
	      else
	      {
	    	  Cursor mCursor = mDb.query(DATABASE_TABLE4,
	  			  				new String[] { PKId1, Col_vaccine_id ,Col_catid ,Col_vaccine_name 
	  			  					,Col_subdate,Col_status,Col_Boys_Vaccine,Col_Girls_Vaccine}, 
	  			  				Col_catid + "=" + CatID + " and " + Col_Girls_Vaccine + "='1'" + 
	  			  				" and " + Col_vaccine_id + " in (" +
	  			  				"select distinct vaccine_id from VR_Schedule where stateid='"+StateID+"' and country_id='"+CounID.toLowerCase().trim()+"'" +
	  			  				" and ["+Col_Year+"]='"+year+"' " +
	  			  				"union "+
	  			  				"select distinct vaccine_id from VR_Span_Schedule where stateid='"+StateID+"' and country_id='"+CounID.toLowerCase().trim()+"')"
	  			  				+ "", null, null, null, "vaccine_name COLLATE NOCASE", null);
	  	  	if (mCursor != null) 
	  		{ 
	  			mCursor.moveToFirst();
	  		}
	  	  	return mCursor;
	      }
	}
	
	/**
	 * All categories sorted by name without regard to case.
	 */
	public Cursor fetchAllVaccineCategories() 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE5,
	  			  				new String[] { PKId1, Col_catid ,Col_catname ,Col_subdate,Col_status}, 
	  			  				null, null, null, null, "catname COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	public Cursor fetchCategoryByCatID(String CatID) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE5,
	  			  				new String[] { PKId1, Col_catid ,Col_catname ,Col_subdate,Col_status}, 
	  			  				Col_catid + "=" + CatID, null, null, null, "catname COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	/**
	 * Exact, bound match on catname. Quotes in the name are handled by the binding.
	 */
	public Cursor fetchCategoryByCatName(String CatName) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE5,
	  			  				new String[] { PKId1, Col_catid ,Col_catname ,Col_subdate,Col_status}, 
	  			  				Col_catname + "=?", new String[] { CatName }, null, null, "catname COLLATE NOCASE", null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * VR_Given rows of a child recorded against table 'S' whose schedule_id is not among the
	 * VR_Schedule ids for the given country, state and year, meaning doses tied to schedules
	 * outside that set.
	 */
	public Cursor fetchVaccinePreviousGiven(String child_id, String sch_vac_ids, String country_id_text, String stateid, String year) 
	{
		Cursor mCursor = mDb.rawQuery("select _id, givenid, schedule_id, child_id, from_table , given_date, dose_no from VR_Given where child_id='"+child_id+"' and from_table='S' and schedule_id not in(select schedule_id from vr_schedule where country_id='"+country_id_text+"' and stateid='"+stateid+"' and [Year]='"+year+"')",null);
		if(mCursor!=null)
			mCursor.moveToFirst();
		return mCursor;
	}
	
	/**
	 * Counts VR_Given rows per distinct given_date for one quoted stock_id. Each result row holds
	 * a count and its date.
	 */
	public Cursor GetCountOfStockGivenForCount(String Stock_id) 
	{
		Cursor mCursor = mDb.rawQuery("select count(stock_id), given_date from vr_given where stock_id='" + Stock_id+"' group by given_date",null);
		if(mCursor!=null)
		{
			// The cursor is moved only when rows exist. An empty result is returned unmoved, which
			// callers read the same way as an empty cursor from moveToFirst.
			if(mCursor.getCount()!=0)
				mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Same grouped count per given_date for a stock_id as the method above.
	 */
	public Cursor GetCountOfStockGiven(String Stock_id) 
	{
		Cursor mCursor = mDb.rawQuery("select count(stock_id), given_date from vr_given where stock_id='" + Stock_id+"' group by given_date",null);
		if(mCursor!=null)
		{
			if(mCursor.getCount()!=0)	
				mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * All reminder settings rows with the columns insertVacReminderSettings writes, plus _id.
	 */
	public Cursor fetchAllVaccineReminderSettings() 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE10,
	  			  				new String[] { PKId1, Col_vacreminderid ,Col_userid ,Col_rem1_daybefore,Col_rem2_daybefore
	  			  								,Col_send_email,Col_send_sms,Col_send_rem2,Col_subdate,Col_status
	  			  								,Col_orangedaysetting
	  			  								,Col_parent_send_mail,Col_parent_send_sms,Col_time_zone,Col_date_format
	  			  								},
	  			  				null, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Settings rows whose vacreminderid matches the unquoted value.
	 */
	public Cursor fetchVaccineReminderSetting(String vac_reminder_id) 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE10,
	  			  				new String[] { PKId1, Col_vacreminderid ,Col_userid ,Col_rem1_daybefore,Col_rem2_daybefore
	  			  									,Col_send_email,Col_send_sms,Col_send_rem2,Col_subdate,Col_status
	  			  									,Col_orangedaysetting
	  			  									,Col_parent_send_mail,Col_parent_send_sms,Col_time_zone,Col_date_format
	  			  									},
	  			  			Col_vacreminderid + "=" + vac_reminder_id, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * All table_pk rows with their five pk columns.
	 */
	public Cursor fetchAllTABLE_PK() 
	{
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE12,
	  			  				new String[] { PKId1, Col_child_pk,Col_opted_pk ,Col_given_pk,Col_change_pk,Col_skip_pk}, 
	  			  				null, null, null, null, null, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * All countries ordered by name; active_flag is returned but not filtered on.
	 */
	public Cursor fetchAllCountries() {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE14,
	  			  				new String[] { PKId1, Col_coun_id ,Col_coun_name,Col_active_flag}, 
	  			  				null, null, null, null, Col_coun_name, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	/**
	 * Country rows with the given coun_id, spliced unquoted.
	 */
	public Cursor fetchCountryByID(String CountryID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE14,
	  			  				new String[] { PKId1, Col_coun_id ,Col_coun_name,Col_active_flag}, 
	  			  				Col_coun_id + "=" + CountryID, null, null, null, Col_coun_name, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Returns the coun_id of a country found by name after both sides are trimmed and lowercased,
	 * so "  Abc " matches a stored "abc". Returns an empty string when nothing matches, and the
	 * first match by name order when several do.
	 */
	public String fetchAllCountryByCounName(String CounName) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE14,
	  			  				new String[] { Col_coun_id}, 
	  			  				"ltrim(rtrim(lower("+Col_coun_name + ")))=?", new String[] { CounName.trim().toLowerCase() }, null, null, Col_coun_name, null);
	  	  String return_val="";
	  	  if (mCursor != null) 
	  	  {
	  		  // getString on the first row only. Any further matches are ignored.
	  		  if (mCursor.moveToFirst())
	  			  return_val=mCursor.getString(mCursor.getColumnIndex(Col_coun_id));
	  	  }
	  	  // This method closes its own cursor before returning, unlike the Cursor-returning
	  	  // fetches, which leave closing to the caller.
	  	  mCursor.close();
	  	  return return_val;
	}
	
	/**
	 * Countries that have at least one row in VR_Schedule or VR_Span_Schedule, by matching coun_id
	 * against the union of both tables' country_id values, ordered by name.
	 */
	public Cursor fetchAllScheduleCountries() 
	{
	  	  Cursor mCursor = mDb.rawQuery("select "+PKId1+", "+Col_coun_id+", "+Col_coun_name+" ,"+Col_active_flag+" from "+DATABASE_TABLE14+" " +
	  	  		"where "+Col_coun_id+" in(select "+Col_country_id+" from "+DATABASE_TABLE2+" union select "+Col_country_id+" from "+DATABASE_TABLE3+") order by "+Col_coun_name,null);	  	  		  	  
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Distinct Year values across both schedule tables. UNION already removes duplicates, and the
	 * query has no ORDER BY.
	 */
	public Cursor fetchAllScheduleYears() 
	{
	  	  Cursor mCursor = mDb.rawQuery("select distinct ["+Col_Year+"] from "+DATABASE_TABLE2+" union select distinct ["+Col_Year+"] from "+DATABASE_TABLE3+"",null);	  	  		  	  
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Dose_No and schedule_id of VR_Schedule rows for the quoted state, country, vaccine and year
	 * whose Dose_No is in doseno. doseno must be a comma-separated list such as "2,3". Highest
	 * dose comes first.
	 */
	public Cursor fetchAllBooseterDoses(String country_id, String vacid, String year, String doseno, String stateid) 
	{
	  	  Cursor mCursor = mDb.rawQuery("select "+Col_Dose_No+", "+Col_schedule_id+" from "+DATABASE_TABLE2+" where "+Col_stateid+"='"+stateid+"' and "+Col_country_id+"='"+country_id+"' and " +
	  	  		""+Col_vaccine_id+"='"+vacid+"' and ["+Col_Year+"]='"+year+"' and "+Col_Dose_No+" in("+doseno+") order by "+Col_Dose_No+" desc",null);	  	  		  	  
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * givenid of VR_Given rows from table 'S' whose schedule_id is in str_schedule_id. The list is
	 * spliced as given and must be comma-separated.
	 */
	public Cursor fetchAllBooseterGiven(String country_id, String vacid, String year, String stateid, String doseno, String str_schedule_id) 
	{
	  	  Cursor mCursor = mDb.rawQuery("select "+Col_givenid+" from VR_given where from_table='S' and schedule_id in("+str_schedule_id+")",null);	  	  		  	  
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Categories that contain at least one vaccine flagged for the gender and listed in
	 * vaccine_ids. The id list is spliced into an IN clause and must be comma-separated.
	 */
	public Cursor fetchScheduleAsPerCountryChild(String country_id, String gender, String year, String stateid, String vaccine_ids) 
	{
		Cursor mCursor;
		// Only the exact string "boy" selects the boys flag; any other value uses Girls_Vaccine.
		if(gender.equals("boy"))
		{
			mCursor = mDb.rawQuery("select "+Col_catid+", "+Col_catname+" from VR_Category" +
	  	  				" where "+Col_catid+" in(select "+Col_catid+" from VR_Vaccines where "+Col_Boys_Vaccine+"='1' and "+Col_vaccine_id+" in("+vaccine_ids+"))"
	  	  		,null);	  	  		  	  
			
			if (mCursor != null) 
		  	{
				mCursor.moveToFirst();
		  	}
			return mCursor;
		}
		else
		{
			mCursor = mDb.rawQuery("select "+Col_catid+", "+Col_catname+" from VR_Category" +
  	  				" where "+Col_catid+" in(select "+Col_catid+" from VR_Vaccines where "+Col_Girls_Vaccine+"='1' and "+Col_vaccine_id+" in("+vaccine_ids+"))"
  	  		,null);	  	  		  	  
			
			if (mCursor != null) 
		  	{
				mCursor.moveToFirst();
		  	}
			return mCursor;
		}
	}
	
	/**
	 * given_date of a child's VR_Given rows from table 'S' that belong to any VR_Schedule row for
	 * the vaccine, country, year and state, sorted by date. Dates stored as text sort as text.
	 */
	public Cursor fetchVRGivenRepair1(String vaccine_id, String country_id, String year, String stateid, String child_id) 
	{
		Cursor mCursor = mDb.rawQuery(
	  	  		"select "+Col_given_date+" from VR_Given where from_table='S' and schedule_id in(" +
	  	  				"select schedule_id from VR_Schedule where "+Col_vaccine_id+"='"+vaccine_id+"' and " +
				  		""+Col_country_id+"='"+country_id+"' and [year]='"+year+"' and "+Col_stateid+"='"+stateid+"') " +
	  	  		"and child_id='"+child_id+"' order by given_date"
	  	  		,null);	  	  		  	  
	  	  		  	  
		  	if (mCursor != null) 
		  	{
		  		mCursor.moveToFirst();
		    }
		  	
		  	return mCursor;
	  		
		 }
	
	/**
	 * Same VR_Given selection as fetchVRGivenRepair1, but returns givenid sorted by givenid, so
	 * both result lists cover the same rows in their own orders.
	 */
	public Cursor fetchVRGivenRepair2(String vaccine_id, String country_id, String year, String stateid, String child_id) 
	{
		  Cursor mCursor = mDb.rawQuery(
	  	  		"select "+Col_givenid+" from VR_Given where from_table='S' and schedule_id in(" +
	  	  				"select schedule_id from VR_Schedule where "+Col_vaccine_id+"='"+vaccine_id+"' and " +
				  		""+Col_country_id+"='"+country_id+"' and [year]='"+year+"' and "+Col_stateid+"='"+stateid+"') " +
	  	  		"and child_id='"+child_id+"' order by "+Col_givenid+""
	  	  		,null);	  	  		  	  
	  	  		  	  
		  	if (mCursor != null) 
	  		  mCursor.moveToFirst();
		  	
		  	return mCursor;
	}
	
	/**
	 * schedule_id and Dose_No of VR_Schedule rows for the vaccine, country, year and state, sorted
	 * by Dose_No. It reads no VR_Given data.
	 */
	public Cursor fetchVRGivenRepair3(String vaccine_id, String country_id, String year, String stateid) 
	{
		Cursor mCursor = mDb.rawQuery(
			  	  		"select "+Col_schedule_id+", "+Col_Dose_No+" from VR_Schedule where "+Col_vaccine_id+"='"+vaccine_id+"' and " +
					  		""+Col_country_id+"='"+country_id+"' and [year]='"+year+"' and "+Col_stateid+"='"+stateid+"' order by "+Col_Dose_No+""
			  	  		,null);	  	  		  	  
		  	
		if (mCursor != null) 
	  		  mCursor.moveToFirst();
		  	
		return mCursor;
	}
	
	/**
	 * Vaccines of a category flagged for the gender whose vaccine_id is in str_schedule_id. That
	 * list is typically built by fetchAllScheduleVaccines and is spliced as-is. Each row carries a
	 * literal tblType column of 'S' or 'I'.
	 */
	public Cursor fetchAllVaccinesByCatIDInCountry(String CatID, String gender, String CounID, String StateID, String sel_year, boolean ifSpanSch, String str_schedule_id) 
	{
		Cursor mCursor;
		// With ifSpanSch the query unions an 'S'-tagged and an 'I'-tagged select. Since tblType
		// differs between the two halves, UNION keeps both copies of each vaccine.
		if(ifSpanSch)
		{
			if(gender.equals("boy"))
			{
				mCursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines " +
				"where Boys_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+") " +
				"Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines " +
				"where Boys_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+")"
			  	  		,null);
			  	  		
				if (mCursor != null) 
			  	{
					mCursor.moveToFirst();
			  	}
				
				// Writes the full SQL text to the debug log under a gender-specific tag.
				Log.d("boy_query","select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines " +
						"where Boys_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+") " +
						"Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines " +
						"where Boys_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+")");
				
				return mCursor;
			}
			else
			{
				mCursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines " +
						"where Girls_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+") " +
						"union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines " +
						"where Girls_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+")"
					  	  		,null);
			  	  		
				if (mCursor != null) 
			  	{
					mCursor.moveToFirst();
			  	}
				
				Log.d("girl_query","select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines " +
						"where Girls_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+") " +
								"union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines " +
								"where Girls_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+")");
				
				return mCursor;
			}
		}
		else
		{
			// Without span schedules only the 'S'-tagged select runs, one row per matching
			// vaccine.
			if(gender.equals("boy"))
			{
				mCursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines " +
				"where Boys_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+")" 
			  	  		,null);
			  	  		
				if (mCursor != null) 
			  	{
					mCursor.moveToFirst();
			  	}
				return mCursor;
			}
			else
			{
				mCursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines " +
						"where Girls_Vaccine='1' and catid='"+CatID+"' and vaccine_id in("+str_schedule_id+")" 
					  	  		,null);
			  	  		
				if (mCursor != null) 
			  	{
					mCursor.moveToFirst();
			  	}
				
				return mCursor;
			}
		}
	  	
	}
	
	/**
	 * Builds a comma list of distinct vaccine ids scheduled for the quoted state, country and
	 * year. Span schedules are included when ifSpanSch is true. With ids 5 and 9 the result is
	 * "0,5,9".
	 */
	public String fetchAllScheduleVaccines(String couid, String yr, String stateid, boolean ifSpanSch) 
	{
	  	  Cursor mCursor;
	  	  // comma separated vaccine ids, starting with a "0" placeholder
	  	  String str_vaccine_id_sch="0";
	  	  // The union branch also reads VR_Span_Schedule; the else branch reads VR_Schedule only.
	  	  if(ifSpanSch)
	  	  {
	  		  mCursor = mDb.rawQuery("select distinct vaccine_id from VR_Schedule " +
	  		  "where stateid='"+stateid+"' and country_id='"+couid+"' and [Year] = '"+yr+"' " +
	  		  "union select distinct vaccine_id from VR_Span_Schedule " +
	  		  "where stateid='"+stateid+"' and country_id='"+couid+"' and [Year] = '"+yr+"'",null);
			  	  if (mCursor != null) 
			  	  {
			  		  mCursor.moveToFirst();
			  		  int i=0;
			  		  
			  		  // Walks exactly getCount rows from the first one, appending "," and the id
			  		  // each time. With no rows the string stays "0", which is still a valid
			  		  // single-item IN list.
			  		  while(i<mCursor.getCount())
			  		  {
			  			  str_vaccine_id_sch=str_vaccine_id_sch+","+mCursor.getString(mCursor.getColumnIndex(Col_vaccine_id));
			  			  
			  			  mCursor.moveToNext();
			  			  i++;
			  		  } 
			  	  } 
			  	  // The cursor is closed inside this method, since only the built string leaves
			  	  // it.
			  	  mCursor.close();
	  	  }
	  	  else
	  	  {
	  		  mCursor = mDb.rawQuery("select distinct vaccine_id from VR_Schedule " +
		  	  		  		  		  		  		  "where stateid='"+stateid+"' and country_id='"+couid+"' and [Year] = '"+yr+"'",null);
				  	  if (mCursor != null) 
				  	  {
				  		  mCursor.moveToFirst();
				  		  int i=0;
				  		  
				  		  while(i<mCursor.getCount())
				  		  {
				  			  str_vaccine_id_sch=str_vaccine_id_sch+","+mCursor.getString(mCursor.getColumnIndex(Col_vaccine_id));
				  			  
				  			  mCursor.moveToNext();
				  			  i++;
				  		  } 
				  	  } 
				  	  mCursor.close();
	  	  }
	  		  
	  	  return str_vaccine_id_sch;
	}
	


/**
 * All states sorted by state_name.
 */
public Cursor fetchAllStates() {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE15,
	  			  				new String[] { PKId1,Col_stateid, Col_coun_id ,Col_state_name}, 
	  			  				null, null, null, null, Col_state_name, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	/**
	 * States of one country. The country id is quoted here, so it compares as text against
	 * coun_id.
	 */
	public Cursor fetchAllStatesByCounID(String couid) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE15,
	  			  				new String[] { PKId1,Col_stateid, Col_coun_id ,Col_state_name}, 
	  			  				Col_coun_id + "='" + couid+"'", null, null, null, Col_state_name, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * State rows with the quoted stateid, sorted by name.
	 */
	public Cursor fetchAllStatesByStateID(String state_id) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE15,
	  			  				new String[] { PKId1,Col_stateid, Col_coun_id ,Col_state_name}, 
	  			  				Col_stateid + "='" + state_id +"'", null, null, null, Col_state_name, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Finds a state by trimmed, lowercased name using a bound parameter and returns that row's
	 * coun_id column. Returns "0" when nothing matches.
	 */
	public String fetchAllStatesByStateName(String state_name) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE15,
	  			  				new String[] { PKId1,Col_stateid, Col_coun_id ,Col_state_name}, 
	  			  				"ltrim(rtrim(lower("+Col_state_name+")))=?", new String[] { state_name.trim().toLowerCase() }, null, null, Col_state_name, null);
	  	  String return_val="0";
	  	  
	  	  if (mCursor != null) 
	  	  {
	  		  if (mCursor.moveToFirst())
	  			  return_val=mCursor.getString(mCursor.getColumnIndex(Col_coun_id));
	  	  }
	  	  return return_val;
	}
	
	/**
	 * All trigger schedule rows ordered by vaccine_id.
	 */
	public Cursor fetchAllTriggerSchedule() {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE16,
	  			  				new String[] { PKId1, Col_triggerschid ,Col_vaccine_id, Col_country_id
	  			  			,Col_stateid,Col_show_vaccine,Col_end_age,Col_NoDue}, 
	  			  				null, null, null, null, Col_vaccine_id, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	public Cursor fetchTriggerScheduleByTriggerID(String TriggerID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE16,
	  			  				new String[] { PKId1, Col_triggerschid ,Col_vaccine_id, Col_country_id
	  			  								,Col_stateid,Col_show_vaccine,Col_end_age,Col_NoDue}, 
	  			  								Col_triggerschid + "='" + TriggerID+"'", null, null, null, Col_vaccine_id, null);	  	  
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	public Cursor fetchTriggerScheduleByVaccineID(String VaccineID) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE16,
	  			  				new String[] { PKId1, Col_triggerschid ,Col_vaccine_id, Col_country_id
	  			  								,Col_stateid,Col_show_vaccine,Col_end_age,Col_NoDue}, 
	  			  				Col_vaccine_id + "='" + VaccineID+"'", null, null, null, Col_vaccine_id, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}

	/**
	 * Trigger rows for a quoted country and state pair, ordered by vaccine_id.
	 */
	public Cursor fetchTriggerScheduleByCounID(String couid,String stateid) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE16,
	  			  				new String[] { PKId1, Col_triggerschid ,Col_vaccine_id, Col_country_id
	  			  								,Col_stateid,Col_show_vaccine,Col_end_age,Col_NoDue}, 
	  			  				Col_country_id + "='" + couid+"' and "+Col_stateid+" ='"+stateid+"'", null, null, null, Col_vaccine_id, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Trigger rows for a quoted country, state and vaccine. Usually zero or a few rows.
	 */
	public Cursor fetchTriggerScheduleByCounVacID(String couid,String stateid,String vaccine_id) {
	  	  Cursor mCursor = mDb.query(DATABASE_TABLE16,
	  			  				new String[] { PKId1, Col_triggerschid ,Col_vaccine_id, Col_country_id
	  			  								,Col_stateid,Col_show_vaccine,Col_end_age,Col_NoDue}, 
	  			  				Col_country_id + "='" + couid+"' and "+Col_stateid+" ='"+stateid+"' and "+Col_vaccine_id+"='"+vaccine_id +"'", null, null, null, Col_vaccine_id, null);
	  	  if (mCursor != null) 
	  		  mCursor.moveToFirst();
	  	  return mCursor;
	}
	
	/**
	 * Deletes VR_Schedule rows with the unquoted schedule_id. Returns true only if at least one
	 * row was removed.
	 */
	public boolean deleteVacScheduleByID(String schedule_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE2, Col_schedule_id + "=" + schedule_id, null) > 0;
	}
	
	/**
	 * Deletes every VR_Schedule row whose schedule_id is not in the comma list, so "3,7" keeps
	 * only schedules 3 and 7. Passing a single unknown id empties the table.
	 */
	public boolean deleteVacScheduleByNotSchID(String schedule_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE2, Col_schedule_id + " not in(" + schedule_id+")", null) > 0;
	}
	
	/**
	 * Deletes span schedule rows with the unquoted schedule_id.
	 */
	public boolean deleteSpanScheduleByID(String schedule_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE3, Col_schedule_id + "=" + schedule_id, null) > 0;
	}
	
	
	/**
	 * Keeps only the span schedules whose ids are in the comma list and deletes the rest.
	 */
	public boolean deleteVacSpanScheduleByNotSchID(String schedule_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE3, Col_schedule_id + " not in(" + schedule_id+")", null) > 0;
	}
	
	/**
	 * Deletes vaccine rows by unquoted vaccine_id. Schedule and trigger rows that reference the
	 * vaccine are left untouched.
	 */
	public boolean deleteVaccineByID(String vaccine_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE4, Col_vaccine_id + "=" + vaccine_id, null) > 0;
	}

	/**
	 * Deletes every vaccine in a category; the category row itself stays.
	 */
	public boolean deleteVaccinesByCatID(String cat_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE4, Col_catid + "=" + cat_id, null) > 0;
	}

	/**
	 * Keeps only the vaccines listed in the comma list.
	 */
	public boolean deleteVaccineByNotVacID(String vaccine_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE4, Col_vaccine_id + " not in(" + vaccine_id+")", null) > 0;
	}

	public boolean deleteVaccineCategoryByCatID(String cat_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE5, Col_catid + "=" + cat_id, null) > 0;
	}

	/**
	 * Keeps only the categories listed in the comma list.
	 */
	public boolean deleteVaccineCategoryByNotCatID(String cat_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE5, Col_catid + " not in(" + cat_id+")", null) > 0;
	}

	
	/**
	 * Empties VR_Schedule; the result is false when the table was already empty.
	 */
	public boolean deleteAllSchedule1()
	{
		return mDb.delete(DATABASE_TABLE2, null, null) > 0;	
	}

	/**
	 * Empties VR_Span_Schedule.
	 */
	public boolean deleteAllSchedule2() 
	{
	  	  return mDb.delete(DATABASE_TABLE3, null, null) > 0;	
	}

	public boolean deleteAllVaccines() 
	{
	  	  return mDb.delete(DATABASE_TABLE4, null, null) > 0;	
	}

	public boolean deleteAllVaccineCategories() 
	{
	  	  return mDb.delete(DATABASE_TABLE5, null, null) > 0;	
	}

	/**
	 * Empties the reminder settings table; later settings updates then match no row and return
	 * false.
	 */
	public boolean deleteAllVaccineReminder_Settings() 
	{
	  	  return mDb.delete(DATABASE_TABLE10, null, null) > 0;	
	}
	
	/**
	 * Keeps only states whose stateid is in the comma list. The list is spliced unquoted, unlike
	 * the quoted stateid filters elsewhere.
	 */
	public boolean deleteStatesByNotStateID(String stateID) 
	{
	  	  return mDb.delete(DATABASE_TABLE15, Col_stateid + " not in(" + stateID+")", null) > 0;
	}
	
	/**
	 * Keeps only trigger rows whose triggerschid is in the comma list.
	 */
	public boolean deleteTriggersByNotTriggerID(String trigger_id) 
	{
	  	  return mDb.delete(DATABASE_TABLE16, Col_triggerschid + " not in(" + trigger_id+")", null) > 0;
	}
	
	/**
	 * Empties table_pk; after that the UpdateTable*PK methods update nothing and return false
	 * until insertTablePK runs again.
	 */
	public boolean deleteTablePK() 
	{
	  	  return mDb.delete(DATABASE_TABLE12, null, null) > 0;	
	}
	
	public boolean deleteAllStates() 
	{
	  	  return mDb.delete(DATABASE_TABLE15, null, null) > 0;	
	}
	
	/**
	 * Deletes the state with the quoted stateid.
	 */
	public boolean deleteStateByStateID(String stateID) 
	{
	  	  return mDb.delete(DATABASE_TABLE15, Col_stateid + "='" + stateID+"'", null) > 0;	
	}
	
	/**
	 * Deletes every state of the quoted country id.
	 */
	public boolean deleteStateByCounID(String couid)
	{
	  	  return mDb.delete(DATABASE_TABLE15, Col_coun_id + "='" + couid+"'", null) > 0;	
	}
	
	public boolean deleteAllTriggerSchedules() 
	{
	  	  return mDb.delete(DATABASE_TABLE16, null, null) > 0;	
	}
	
	/**
	 * Deletes trigger rows for a quoted country and state pair.
	 */
	public boolean deleteTriggerScheduleIDByCounStateID(String couid,String stateid) 
	{
	  	  return mDb.delete(DATABASE_TABLE16, Col_country_id + "='" + couid+"' and "+Col_stateid+"='"+stateid+"'", null) > 0;	
	}
	
	/**
	 * Deletes trigger rows whose vaccine_id equals the quoted argument.
	 */
	public boolean deleteTriggerScheduleIDByVacID(String triggerid) 
	{
	  	  return mDb.delete(DATABASE_TABLE16, Col_vaccine_id + "='" + triggerid+"'", null) > 0;	
	}
	
	
	
	/**
	 * Rewrites every column of the VR_Schedule rows matching schedule_id except schedule_id
	 * itself, which only selects the rows. Returns false when no row matched.
	 */
	public boolean updateSchedule(String schedule_id, String vaccine_id, String country_id, String year, String due_days
			, String due_months, String due_years, String end_days, String end_months, String end_years, String dose_no
			, String dose_name, String set_as_previous_given, String booster, String booster_doses, String dose_desc
			, String not_compulsary, String stateid) 
 	{
		ContentValues values = new ContentValues();
		values.put(Col_vaccine_id, vaccine_id);				
		values.put(Col_country_id, country_id);
		values.put(Col_Year, year);				
		values.put(Col_Due_Days, due_days);		
		values.put(Col_Due_Months, due_months);		
		values.put(Col_Due_Years, due_years);				
		values.put(Col_End_Days, end_days);				
		values.put(Col_End_Months, end_months);	
		values.put(Col_End_Years, end_years);			
		values.put(Col_Dose_No, dose_no);		
		values.put(Col_Dose_Name, dose_name);				
		values.put(Col_Set_as_Previous_Given, set_as_previous_given);
		values.put(Col_Booster, booster);				
		values.put(Col_Booster_Doses, booster_doses);	
		values.put(Col_Dose_Desc, dose_desc);
		values.put(Col_NotCompulsary, not_compulsary);
		values.put(Col_stateid, stateid);
		
		// The schedule_id is spliced unquoted, as in the schedule deletes.
		return mDb.update(DATABASE_TABLE2, values, Col_schedule_id + "=" + schedule_id, null)>0;
	}

	/**
	 * Rewrites the span schedule columns of rows matching schedule_id; the key itself is not
	 * changed.
	 */
	public boolean updateSpanSchedule(String schedule_id, String vaccine_id, String country_id, String year, String next_does_in
			, String no_of_doses, String start_month, String end_month, String dose_name, String dose_desc
			, String not_compulsary, String stateid) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_vaccine_id, vaccine_id);				
		values.put(Col_country_id, country_id);
		values.put(Col_Year, year);				
		values.put(Col_Next_Dose_In, next_does_in);		
		values.put(Col_No_Of_Doses, no_of_doses);		
		values.put(Col_Start_Month, start_month);				
		values.put(Col_End_Month, end_month);							
		values.put(Col_Dose_Name, dose_name);				
		values.put(Col_Dose_Desc, dose_desc);
		values.put(Col_NotCompulsary, not_compulsary);
		values.put(Col_stateid, stateid);
		
		return mDb.update(DATABASE_TABLE3, values, Col_schedule_id + "=" + schedule_id, null)>0;
	}
	
	/**
	 * Updates every non-key vaccine field for an unquoted vaccine_id, including both gender flags.
	 */
	public boolean updateVaccine(String vaccine_id, String cat_id, String vaccine_name, String sub_date
			, String status, String boys_vaccine, String girls_vaccine) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_catid, cat_id);				
		values.put(Col_vaccine_name, vaccine_name);
		values.put(Col_subdate, sub_date);
		values.put(Col_status, status);
		values.put(Col_Boys_Vaccine, boys_vaccine);
		values.put(Col_Girls_Vaccine, girls_vaccine);
		
		return mDb.update(DATABASE_TABLE4, values, Col_vaccine_id + "=" + vaccine_id, null)>0;
	}
	
	/**
	 * Updates name, date and status of a category matched by unquoted catid.
	 */
	public boolean updateVaccineCategory(String cat_id, String cat_name, String sub_date
			, String status) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_catname, cat_name);				
		values.put(Col_subdate, sub_date);
		values.put(Col_status, status);
		
		return mDb.update(DATABASE_TABLE5, values, Col_catid + "=" + cat_id, null)>0;
	}
	
	/**
	 * Updates name and active_flag of a country matched by unquoted coun_id.
	 */
	public boolean updateVaccineCountry(String countryid, String country_name, String activeFlag) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_active_flag, activeFlag);				
		values.put(Col_coun_name, country_name);
		
		return mDb.update(DATABASE_TABLE14, values, Col_coun_id + "=" + countryid, null)>0;
	}
	
	/**
	 * Rewrites settings fields for the matching vacreminderid, quoted here although the fetch
	 * splices it unquoted.
	 */
	public boolean UpdateVacReminderSettings(String vac_reminderid, String userid, String rem1_daybefore, String rem2_daybefore, String send_email
			, String send_sms, String send_rem2, String sub_date, String status, String orangedaysetting
			, String parent_send_mail, String parent_send_sms, String date_format, String time_zone )
	{
		ContentValues values = new ContentValues();
		values.put(Col_userid, userid);
		values.put(Col_rem1_daybefore, rem1_daybefore);		
		values.put(Col_rem2_daybefore, rem2_daybefore);
		values.put(Col_send_email, send_email);				
		values.put(Col_send_sms, send_sms);	
		values.put(Col_send_rem2, send_rem2);				
		values.put(Col_subdate, sub_date);				
		values.put(Col_status, status);
		values.put(Col_orangedaysetting, orangedaysetting);
		values.put(Col_parent_send_mail, parent_send_mail);
		values.put(Col_parent_send_sms, parent_send_sms);
		values.put(Col_date_format, date_format);
		values.put(Col_time_zone, time_zone);		
		// True when at least one settings row matched; false means no row exists with that id.
		return mDb.update(DATABASE_TABLE10, values, Col_vacreminderid + "='" + vac_reminderid+"'", null)>0;
	}
	
	

	/**
	 * Sets all five pk columns on the table_pk row whose _id equals the quoted value.
	 */
	public boolean UpdateTablePK(String _id, String child_pk, String opted_pk, String given_pk, String change_pk, String skip_pk) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_child_pk, child_pk);	
		values.put(Col_opted_pk, opted_pk);				
		values.put(Col_given_pk, given_pk);
		values.put(Col_change_pk, change_pk);
		values.put(Col_skip_pk, skip_pk);
		
		return mDb.update(DATABASE_TABLE12, values,PKId1 + "='" + _id+"'" , null)>0;
	}
	
	/**
	 * No where clause: every table_pk row gets the new child_pk. The same holds for the opted,
	 * given, change and skip variants below.
	 */
	public boolean UpdateTableChildPK(String child_pk) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_child_pk, child_pk);	
	
		return mDb.update(DATABASE_TABLE12, values,null , null)>0;
	}
	
	/**
	 * Sets opted_pk on every table_pk row.
	 */
	public boolean UpdateTableOptedPK(String opted_pk) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_opted_pk, opted_pk);				
	
		return mDb.update(DATABASE_TABLE12, values,null , null)>0;
	}
	
	/**
	 * Sets given_pk on every table_pk row.
	 */
	public boolean UpdateTableGivenPK(String given_pk) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_given_pk, given_pk);
		
		return mDb.update(DATABASE_TABLE12, values,null , null)>0;
	}
	
	/**
	 * Sets change_pk on every table_pk row.
	 */
	public boolean UpdateTableChangePK(String change_pk) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_change_pk, change_pk);
		
		return mDb.update(DATABASE_TABLE12, values,null , null)>0;
	}
	
	/**
	 * Sets skip_pk on every table_pk row.
	 */
	public boolean UpdateTableSkipPK(String skip_pk) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_skip_pk, skip_pk);
		
		return mDb.update(DATABASE_TABLE12, values,null , null)>0;
	}
	
	
	/**
	 * Moves or renames a state matched by quoted stateid; the stateid itself is not changed.
	 */
	public boolean updateState(String state_id, String country_id, String state_name) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_coun_id, country_id);
		values.put(Col_state_name, state_name);		
		
		return mDb.update(DATABASE_TABLE15, values,Col_stateid + "='" + state_id+"'", null)>0;
	}
	
	/**
	 * Rewrites every trigger field except triggerschid, which selects the row and is quoted.
	 */
	public boolean updateTrigger_Schedule(String triggerschid, String vaccine_id, String country_id, String stateid, String show_vaccine
			, String end_age, String vNoDue) 
	{
		ContentValues values = new ContentValues();
		values.put(Col_vaccine_id, vaccine_id);
		values.put(Col_country_id, country_id);
		values.put(Col_stateid, stateid);
		values.put(Col_show_vaccine, show_vaccine);
		values.put(Col_end_age, end_age);
		values.put(Col_NoDue, vNoDue);
		
		return mDb.update(DATABASE_TABLE16,values, Col_triggerschid + "='" + triggerschid +"'",null)>0;
	}
	
	/**
	 * Opens the named file at schema version DATABESE_VERSION. It creates no tables, so queries
	 * rely on the tables already being present in the file.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper
    {
	    public DataBaseHelper(Context context,String dbName)
	    {
	            
	            // A null cursor factory gives standard SQLiteCursor results for every query.
	            super(context, dbName, null, DATABESE_VERSION);
	    }

	    // the database file is prepared elsewhere; no tables are created here
	    @Override
	    public void onCreate(SQLiteDatabase db) 
		{
	    
	    }

		/**
		 * Runs when the stored version is lower than DATABESE_VERSION. It delegates to the empty
		 * onCreate, so an upgrade leaves every table and row as it was.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			onCreate(db);
		}
  }
	
}
