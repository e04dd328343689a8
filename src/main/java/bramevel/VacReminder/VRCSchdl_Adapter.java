/*
 * Wraps an SQLite database of vaccination reminder data behind insert, update, delete and fetch
 * calls over eight tables: categories, given doses, opted vaccines, a primary-keys table, dose
 * schedules, skips, trigger schedules and vaccines. A caller builds the adapter with a Context,
 * calls Open or ReadOpen to choose one of two database files and obtain mDb, runs its operations,
 * then calls close. Every operation builds ContentValues or a parameterised where clause from the
 * column constants and runs through the shared mDb, so none of them works before an open call.
 * Fetch methods return DISTINCT cursors already moved to their first row.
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
 * Holds only the context, the current helper and its open database, so one instance talks to one
 * database file at a time.
 */
public class VRCSchdl_Adapter {
	/**
	 * Used only as the log tag in onUpgrade.
	 */
	private static final String TAG = "Vac_ReminderDBAdapter"; 
	/**
	 * Open and ReadOpen pick DATABASE_NAME_OFLINE when passed true and this file when passed
	 * false; both files receive the same table operations, so they need the same table set.
	 */
	private static final String DATABASE_NAME_ONLINE = "vac_reminder.db";
	private static final String DATABASE_NAME_OFLINE = "vac_reminder_offline.db";
	private static final String DATABESE_TABLE_Category = "VRC_Category";
	private static final String DATABESE_TABLE_Given = "VRC_Given";
	private static final String DATABESE_TABLE_Opted = "VRC_Opted";
	private static final String DATABESE_TABLE_PrimaryKeys = "VRC_PrimaryKeys";
	private static final String DATABESE_TABLE_Schedule = "VRC_Schedule";
	private static final String DATABESE_TABLE_Skip = "VRC_Skip";
	private static final String DATABESE_TABLE_Trigger_Schedule = "VRC_Trigger_Schedule";
	private static final String DATABESE_TABLE_Vaccines = "VRC_Vaccines";
	/**
	 * Row id column; every fetch returns it first, and the primary-keys updates match only the row
	 * where it equals 1.
	 */
	public static final String VRC_Col_Id = "_id";
	public static final String VRC_Col_OldCat_Id = "old_catid";
	/**
	 * Shared by the category, opted, primary-keys and vaccines tables;
	 * deleteRecordVaccinesTblByCatIdVaccId matches on it together with vaccine_id.
	 */
	public static final String VRC_Col_Cat_Id = "catid";
	public static final String VRC_Col_CatName = "catname";
	public static final String VRC_Col_User_Id = "user_id";
	public static final String VRC_Col_SubDate = "subdate";
	public static final String VRC_Col_Status = "status";
	
	public static final String VRC_Col_Given_Id = "givenid";	
	public static final String VRC_Col_Child_Id = "child_id";
	public static final String VRC_Col_Schedule_Id = "schedule_id";
	public static final String VRC_Col_From_Table = "from_table";
	public static final String VRC_Col_Given_Date = "given_date";
	/**
	 * Written by the given, schedule and skip inserts. SQLite treats column names without regard
	 * to case, so this and "dose_no" below name the same column.
	 */
	public static final String VRC_Col_Dose_No = "Dose_No";
	
	public static final String VRC_Col_Opted_Id = "opted_id";
	public static final String VRC_Col_Vaccine_Id = "vaccine_id";
	
	
	public static final String VRC_Col_Skip_Id = "skipid";
	/**
	 * Same column as "Dose_No" to SQLite, because column names are compared without regard to
	 * case.
	 */
	public static final String VRC_Col_Dse_No = "dose_no";
	public static final String VRC_Col_SkipDate = "skipdate";
	
	/**
	 * Key column of the trigger schedule table, also one of the counters kept in the primary-keys
	 * row.
	 */
	public static final String VRC_Col_Triggersch_Id = "triggerschid";
	public static final String VRC_Col_Show_Vaccine = "show_vaccine";
	public static final String VRC_Col_End_Age = "end_age";
	public static final String VRC_Col_Country_Id = "country_id";
	public static final String VRC_Col_State_Id = "stateid";
	public static final String VRC_Col_NoDue = "NoDue";	
	
	public static final String VRC_Col_OldVaccine_Id = "old_vaccine_id";
	public static final String VRC_Col_Vaccine_Name = "vaccine_name";
	public static final String VRC_Col_Boys_Vaccine = "Boys_Vaccine";
	public static final String VRC_Col_Girls_Vaccine = "Girls_Vaccine";
	
	public static final String VRC_Col_Year = "Year";
	public static final String VRC_Col_Due_Days = "Due_Days";
	public static final String VRC_Col_Due_Months = "Due_Months";
	public static final String VRC_Col_Due_Years = "Due_Years";
	public static final String VRC_Col_End_Days = "End_Days";
	public static final String VRC_Col_End_Months = "End_Months";
	public static final String VRC_Col_End_Years = "End_Years";
	public static final String VRC_Col_Dose_Name = "Dose_Name";
	public static final String VRC_Col_Set_as_Previous_Given = "Set_as_Previous_Given";
	public static final String VRC_Col_Booster = "Booster";
	public static final String VRC_Col_Booster_Doses = "Booster_Doses";
	public static final String VRC_Col_Dose_Desc = "Dose_Desc";
	public static final String VRC_Col_NotCompulsary = "NotCompulsary";
	
	/**
	 * Display offset columns of the schedule table; disp_total is the sort key in
	 * fetchAllVaccSchedulebyVacDispTotal, while UpdateDispDose changes only the other three.
	 */
	public static final String VRC_Col_Disp_days = "disp_days";
	public static final String VRC_Col_Disp_Months = "disp_months";
	public static final String VRC_Col_Disp_Years = "disp_years";
	public static final String VRC_Col_Disp_Total = "disp_total";
	
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
	 * existing files go through onUpgrade on their next open.
	 */
	private static final int DATABESE_VERSION = 1;
	/**
	 * Replaced by a new helper on each Open or ReadOpen call.
	 */
	private DataBaseHelper mDbhelper;
	/**
	 * Null until Open or ReadOpen runs, so any insert, update, delete or fetch before that throws
	 * a NullPointerException. Public, so callers can also run their own statements on it.
	 */
	public SQLiteDatabase mDb;
	private final Context mCtx;
	/**
	 * Takes the file name as a constructor argument so one helper class serves both database
	 * files.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper{
		public DataBaseHelper(Context context, String DatabaseName) {
			super(context, DatabaseName, null, DATABESE_VERSION);
		}

		/**
		 * Called by SQLiteOpenHelper when a file has no stored version yet. It runs no statements,
		 * so the tables this adapter uses must already exist in the file for any operation to
		 * succeed.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Logs the version change and then runs onCreate, which issues no statements.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            onCreate(db);
		}		
	}
	
	/**
	 * Stores the context only; no database is opened until Open or ReadOpen.
	 */
	public VRCSchdl_Adapter(Context ctx){
		this.mCtx=ctx;
	}
	/**
	 * Returns this so a call can be chained, for example new VRCSchdl_Adapter(ctx).Open(false)
	 * opens vac_reminder.db for writing. Opening can throw an SQLiteException, a subclass of the
	 * declared SQLException, when the file cannot be opened.
	 */
	public VRCSchdl_Adapter Open(boolean Online) throws SQLException{
		if(Online)
		{
			mDbhelper = new DataBaseHelper(mCtx,DATABASE_NAME_OFLINE);	
		}
		else
		{
			mDbhelper = new DataBaseHelper(mCtx,DATABASE_NAME_ONLINE);
		}
        // Creates the file on first use, which runs onCreate before returning.
        mDb = mDbhelper.getWritableDatabase();
        return this;
	}	
	public VRCSchdl_Adapter ReadOpen(boolean Online) throws SQLException{
		if(Online)
		{
			mDbhelper = new DataBaseHelper(mCtx,DATABASE_NAME_OFLINE);	
		}
		else
		{
			mDbhelper = new DataBaseHelper(mCtx,DATABASE_NAME_ONLINE);
		}
        // getReadableDatabase normally returns the same writable database and falls back to
        // read-only only when opening for writing fails, so writes may still succeed after
        // ReadOpen.
        mDb = mDbhelper.getReadableDatabase();
        return this;
	}	
	/**
	 * Closes the helper and the database it opened; mDb keeps pointing at the closed database, so
	 * every later operation fails until Open or ReadOpen is called again. Calling close before any
	 * open throws a NullPointerException.
	 */
	public void close(){
		mDbhelper.close();
	}
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert catches a constraint or other SQL
	 * failure. All values, ids included, are stored as the strings passed in.
	 */
	public long insertCategoryTbl(String Cat_id,String Old_Cat_id, String Use_id,String CatName,String Sub_date,String Status)
	{	
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_OldCat_Id, Old_Cat_id);
		initialValues.put(VRC_Col_Cat_Id, Cat_id);
		initialValues.put(VRC_Col_User_Id, Use_id);
		initialValues.put(VRC_Col_CatName, CatName);
		initialValues.put(VRC_Col_SubDate, Sub_date);
		initialValues.put(VRC_Col_Status, Status);
		
		return mDb.insert(DATABESE_TABLE_Category, null, initialValues);
	}
	/**
	 * Changes old_catid on every row whose catid equals Cat_id. Returns true when at least one row
	 * changed and false when none matched.
	 */
	public boolean updateCategoryTblOldCatId(String Cat_id,String Old_Cat_id)
	{
		ContentValues args = new ContentValues();
        args.put(VRC_Col_OldCat_Id, Old_Cat_id);
        return mDb.update(DATABESE_TABLE_Category, args, VRC_Col_Cat_Id+" = ?", new String[] {Cat_id})>0;
	}
	/**
	 * Like updateCategoryTblOldCatId but also replaces catname on the same matching rows.
	 */
	public boolean updateCategoryTblCatname(String Cat_id,String Old_Cat_id,String CatName)
	{
		ContentValues args = new ContentValues();
        args.put(VRC_Col_OldCat_Id, Old_Cat_id);
        args.put(VRC_Col_CatName, CatName);
        return mDb.update(DATABESE_TABLE_Category, args, VRC_Col_Cat_Id+" = ?", new String[] {Cat_id})>0;
	}	
	/**
	 * A null where clause removes every row; returns false when the table was already empty.
	 */
	public boolean deleteCategoryTbl()
	{
		return mDb.delete(DATABESE_TABLE_Category, null, null)>0;
	}
	/**
	 * Removes all rows carrying this catid, duplicates included; false when none matched.
	 */
	public boolean deleteCategoryTbl(String Cat_id)
	{
		return mDb.delete(DATABESE_TABLE_Category, VRC_Col_Cat_Id+"=?", new String[] {Cat_id})>0;
	}
	
	/**
	 * Arguments map to columns by position; returns the new row id, or -1 on failure.
	 */
	public long insertGivenTbl(String Given_id,String us_id,String Schedule_id, String Child_id,String from_tbl,String given_date,String dose_No)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Given_Id, Given_id);
		initialValues.put(VRC_Col_User_Id, us_id);
		initialValues.put(VRC_Col_Schedule_Id, Schedule_id);
		initialValues.put(VRC_Col_Child_Id, Child_id);
		initialValues.put(VRC_Col_From_Table, from_tbl);
		initialValues.put(VRC_Col_Given_Date, given_date);
		initialValues.put(VRC_Col_Dose_No, dose_No);
		
		return mDb.insert(DATABESE_TABLE_Given, null, initialValues);
	}
	/**
	 * Clears the whole table; false when it held no rows.
	 */
	public boolean deleteGivenTbl()
	{
		return mDb.delete(DATABESE_TABLE_Given, null, null)>0;
	}
	public boolean deleteGivenTbl(String Given_id)
	{
		return mDb.delete(DATABESE_TABLE_Given, VRC_Col_Given_Id+"=?", new String[] {Given_id})>0;
	}
	
	
	/**
	 * Returns the new row id, or -1 on failure.
	 */
	public long insertOptedTbl(String Option_id,String us_id,String Child_id, String Cat_id,String vacc_id)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Opted_Id, Option_id);
		initialValues.put(VRC_Col_User_Id, us_id);
		initialValues.put(VRC_Col_Child_Id, Child_id);
		initialValues.put(VRC_Col_Cat_Id, Cat_id);
		initialValues.put(VRC_Col_Vaccine_Id, vacc_id);
		
		return mDb.insert(DATABESE_TABLE_Opted, null, initialValues);
	}
	public boolean deleteOptedTbl()
	{
		return mDb.delete(DATABESE_TABLE_Opted, null, null)>0;
	}
	public boolean deleteOptedTbl(String Option_id)
	{
		return mDb.delete(DATABESE_TABLE_Opted, VRC_Col_Opted_Id+"=?", new String[] {Option_id})>0;
	}
	
	/**
	 * Adds a row of id counters. The update methods below change only the row whose _id is 1, so
	 * values in any other inserted row stay untouched by them.
	 */
	public long insertPrimaryKeysTbl(String Cat_id,String Given_id,String Opted_id, String Schedule_id,String Skip_id,String Trigger_id,String vac_id)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Cat_Id, Cat_id);
		initialValues.put(VRC_Col_Given_Id, Given_id);
		initialValues.put(VRC_Col_Opted_Id, Opted_id);
		initialValues.put(VRC_Col_Schedule_Id, Schedule_id);
		initialValues.put(VRC_Col_Skip_Id, Skip_id);
		initialValues.put(VRC_Col_Triggersch_Id, Trigger_id);
		initialValues.put(VRC_Col_Vaccine_Id, vac_id);
		
		return mDb.insert(DATABESE_TABLE_PrimaryKeys, null, initialValues);
	}
	/**
	 * Sets catid on the row with _id 1 only, for example updateCatidPrimaryKeysTbl("5") leaves
	 * that row's other ids alone. Returns false when no row with _id 1 exists.
	 */
	public boolean updateCatidPrimaryKeysTbl(String catid)
	{
		ContentValues args = new ContentValues();
		args.put(VRC_Col_Cat_Id, catid);
		return mDb.update(DATABESE_TABLE_PrimaryKeys, args, VRC_Col_Id+" = 1", null)>0;
	}
	/**
	 * Same as updateCatidPrimaryKeysTbl but for vaccine_id.
	 */
	public boolean updateVaccineidPrimaryKeysTbl(String vacid)
	{
		ContentValues args = new ContentValues();
		args.put(VRC_Col_Vaccine_Id, vacid);
		return mDb.update(DATABESE_TABLE_PrimaryKeys, args, VRC_Col_Id+" = 1", null)>0;
	}
	
	/**
	 * Same pattern for schedule_id on the row with _id 1.
	 */
	public boolean updateSchdlidPrimaryKeysTbl(String Schidid)
	{
		ContentValues args = new ContentValues();
		args.put(VRC_Col_Schedule_Id, Schidid);
		return mDb.update(DATABESE_TABLE_PrimaryKeys, args, VRC_Col_Id+" = 1", null)>0;
	}
	
	/**
	 * Same pattern for triggerschid on the row with _id 1.
	 */
	public boolean updateTriggerPrimaryKeysTbl(String TShidid)
	{
		ContentValues args = new ContentValues();
		args.put(VRC_Col_Triggersch_Id, TShidid);
		return mDb.update(DATABESE_TABLE_PrimaryKeys, args, VRC_Col_Id+" = 1", null)>0;
	}
	
	/**
	 * Takes 23 positional strings; stateId comes after NotCompulsary here, while fetch projections
	 * list it after NotCompulsary as well, but country_id sits fourth, so swapping two adjacent
	 * arguments silently stores them in the wrong columns. Returns the new row id, or -1 on
	 * failure.
	 */
	public long insertScheduleTbl(String Schedule_id,String user_id,String Vaccine_id, String Country_id, String Year,
			String Due_Days,String Due_Months,String Due_Years, String End_Days,String End_Months,String End_Years,
			String Dose_No,String Dose_Name,String Set_as_Previous_Given,String Booster, String Booster_Doses,
			String Dose_Desc,String NotCompulsary,String stateId,String disp_days,String disp_months,String disp_years,
			String disp_total)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Schedule_Id, Schedule_id);
		initialValues.put(VRC_Col_User_Id, user_id);
		initialValues.put(VRC_Col_Vaccine_Id, Vaccine_id);
		initialValues.put(VRC_Col_Country_Id, Country_id);
		initialValues.put(VRC_Col_Year, Year);
		initialValues.put(VRC_Col_Due_Days, Due_Days);
		initialValues.put(VRC_Col_Due_Months, Due_Months);
		initialValues.put(VRC_Col_Due_Years, Due_Years);
		initialValues.put(VRC_Col_End_Days, End_Days);
		initialValues.put(VRC_Col_End_Months, End_Months);
		initialValues.put(VRC_Col_End_Years, End_Years);
		initialValues.put(VRC_Col_Dose_No, Dose_No);
		initialValues.put(VRC_Col_Dose_Name, Dose_Name);
		initialValues.put(VRC_Col_Set_as_Previous_Given, Set_as_Previous_Given);
		initialValues.put(VRC_Col_Booster, Booster);
		initialValues.put(VRC_Col_Booster_Doses, Booster_Doses);
		initialValues.put(VRC_Col_Dose_Desc, Dose_Desc);
		initialValues.put(VRC_Col_NotCompulsary, NotCompulsary);
		initialValues.put(VRC_Col_State_Id, stateId);
		initialValues.put(VRC_Col_Disp_days, disp_days);
		initialValues.put(VRC_Col_Disp_Months, disp_months);
		initialValues.put(VRC_Col_Disp_Years, disp_years);
		initialValues.put(VRC_Col_Disp_Total, disp_total);
		
		return mDb.insert(DATABESE_TABLE_Schedule, null, initialValues);
	}
	
	/**
	 * The DoseNo argument is written to Dose_Name and the DoseName argument to Dose_Desc; the
	 * Dose_No column itself is not changed. All rows with a matching schedule_id are updated, and
	 * false means none matched.
	 */
	public boolean updateScheduleTblDoseEdit(String Schedule_id,String DisOneDays,String DisOneMonths,String DisOneYears,String DisOneTotal,String DoseNo ,String DoseName )
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Disp_days, DisOneDays);
		initialValues.put(VRC_Col_Disp_Months, DisOneMonths);
		initialValues.put(VRC_Col_Disp_Years, DisOneYears);
		initialValues.put(VRC_Col_Disp_Total, DisOneTotal);
		initialValues.put(VRC_Col_Dose_Name, DoseNo);
		initialValues.put(VRC_Col_Dose_Desc, DoseName);
		return mDb.update(DATABESE_TABLE_Schedule, initialValues, VRC_Col_Schedule_Id+" = ?", new String[] {Schedule_id})>0;		
	}
	
	/**
	 * Removes every schedule row; false when the table was already empty.
	 */
	public boolean deleteScheduleTbl()
	{
		return mDb.delete(DATABESE_TABLE_Schedule, null, null)>0;
	}
	public boolean deleteScheduleTbl(String Schedule_id)
	{
		return mDb.delete(DATABESE_TABLE_Schedule, VRC_Col_Schedule_Id+"=?", new String[] {Schedule_id})>0;
	}
	
	/**
	 * Removes every schedule row of one vaccine, for example all its doses at once.
	 */
	public boolean deleteScheduleTblByVacID(String Vacc_id)
	{
		return mDb.delete(DATABESE_TABLE_Schedule, VRC_Col_Vaccine_Id+"=?", new String[] {Vacc_id})>0;
	}
	
	/**
	 * Arguments map to columns by position; the dose number goes into the same column the given
	 * and schedule tables use.
	 */
	public long insertSkipTbl(String Skip_id,String us_id,String Schedule_id, String Vaccine_id,String Child_id,String from_table,String Dose_no,String skipdate)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Skip_Id, Skip_id);
		initialValues.put(VRC_Col_User_Id, us_id);
		initialValues.put(VRC_Col_Schedule_Id, Schedule_id);
		initialValues.put(VRC_Col_Vaccine_Id, Vaccine_id);
		initialValues.put(VRC_Col_Child_Id, Child_id);
		initialValues.put(VRC_Col_From_Table, from_table);
		initialValues.put(VRC_Col_Dose_No, Dose_no);
		initialValues.put(VRC_Col_SkipDate, skipdate);
		
		return mDb.insert(DATABESE_TABLE_Skip, null, initialValues);
	}
	public boolean deleteSkipTbl()
	{
		return mDb.delete(DATABESE_TABLE_Skip, null, null)>0;
	}
	public boolean deleteSkipTbl(String Skip_id)
	{
		return mDb.delete(DATABESE_TABLE_Skip, VRC_Col_Skip_Id+"=?", new String[] {Skip_id})>0;
	}
	
	/**
	 * The _id argument is stored in triggerschid, not in the _id row id column.
	 */
	public long insertTriggerScheduleTbl(String _id,String User_id,String Vaccine_id, String Country_id,String State_id,String Show_Vaccine,String end_age,String NoDue)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Triggersch_Id, _id);
		initialValues.put(VRC_Col_User_Id, User_id);
		initialValues.put(VRC_Col_Vaccine_Id, Vaccine_id);
		initialValues.put(VRC_Col_Country_Id, Country_id);
		initialValues.put(VRC_Col_State_Id, State_id);
		initialValues.put(VRC_Col_Show_Vaccine, Show_Vaccine);	
		initialValues.put(VRC_Col_End_Age, end_age);
		initialValues.put(VRC_Col_NoDue, NoDue);
		
		return mDb.insert(DATABESE_TABLE_Trigger_Schedule, null, initialValues);
	}
	public boolean deleteTriggerScheduleTbl()
	{
		return mDb.delete(DATABESE_TABLE_Trigger_Schedule, null, null)>0;
	}
	
	/**
	 * Removes all trigger rows for one vaccine; false when none matched.
	 */
	public boolean deleteTriggerScheduleTblByVacID(String Vac_id)
	{
		return mDb.delete(DATABESE_TABLE_Trigger_Schedule, VRC_Col_Vaccine_Id+"=?", new String[] {Vac_id})>0;
	}
	
	public boolean deleteTriggerScheduleTbl(String Trigger_id)
	{
		return mDb.delete(DATABESE_TABLE_Trigger_Schedule, VRC_Col_Triggersch_Id+"=?", new String[] {Trigger_id})>0;
	}
	
	/**
	 * Nine positional strings; returns the new row id, or -1 on failure.
	 */
	public long insertVaccinesTbl(String vaccine_id,String old_vaccine_id,String user_id,String cat_id,String vaccine_name,String sub_date,String status,String Boys_Vaccine,String Girls_Vaccine)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(VRC_Col_Vaccine_Id, vaccine_id);
		initialValues.put(VRC_Col_OldVaccine_Id, old_vaccine_id);
		initialValues.put(VRC_Col_User_Id, user_id);
		initialValues.put(VRC_Col_Cat_Id, cat_id);
		initialValues.put(VRC_Col_Vaccine_Name, vaccine_name);
		initialValues.put(VRC_Col_SubDate, sub_date);
		initialValues.put(VRC_Col_Status, status);
		initialValues.put(VRC_Col_Boys_Vaccine, Boys_Vaccine);
		initialValues.put(VRC_Col_Girls_Vaccine, Girls_Vaccine);
		
		return mDb.insert(DATABESE_TABLE_Vaccines, null, initialValues);
	}
	/**
	 * Changes old_vaccine_id on every row with this vaccine_id; false when none matched.
	 */
	public boolean updateVaccinesTblOldVaccId(String vaccine_id,String old_vaccine_id)
	{
		ContentValues args = new ContentValues();
        args.put(VRC_Col_OldVaccine_Id, old_vaccine_id);
        return mDb.update(DATABESE_TABLE_Vaccines, args, VRC_Col_Vaccine_Id+" = ?", new String[] {vaccine_id})>0;
	}
	
	/**
	 * Replaces the old id, name and both boys and girls flags together; passing null for any of
	 * them stores NULL in that column.
	 */
	public boolean updateVaccinesTblVaccEdit(String vaccine_id,String old_vaccine_id,String vaccName,String BoysVac,String GirlVac)
	{
		ContentValues args = new ContentValues();
        args.put(VRC_Col_OldVaccine_Id, old_vaccine_id);
        args.put(VRC_Col_Vaccine_Name, vaccName);
        args.put(VRC_Col_Boys_Vaccine, BoysVac);
        args.put(VRC_Col_Girls_Vaccine, GirlVac);
        return mDb.update(DATABESE_TABLE_Vaccines, args, VRC_Col_Vaccine_Id+" = ?", new String[] {vaccine_id})>0;
	}
	public boolean deleteVaccinesTbl()
	{
		return mDb.delete(DATABESE_TABLE_Vaccines, null, null)>0;
	}
	public boolean deleteVaccinesTbl(String vaccine_id)
	{
		return mDb.delete(DATABESE_TABLE_Vaccines, VRC_Col_Vaccine_Id+"=?", new String[] {vaccine_id})>0;
	}
	
	/**
	 * A row is removed only when both catid and vaccine_id match.
	 */
	public boolean deleteRecordVaccinesTblByCatIdVaccId(String cat_ID,String vaccine_id)
	{
		return mDb.delete(DATABESE_TABLE_Vaccines, VRC_Col_Cat_Id+"=? and "+VRC_Col_Vaccine_Id+"=?", new String[] {cat_ID, vaccine_id})>0;
	}
	
	/**
	 * DISTINCT query with no filter or order. On an empty table moveToFirst returns false and
	 * reading a column throws, so callers should check getCount or the move result, and must close
	 * the cursor.
	 */
	public Cursor fetchAllPrimaryKeys() throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_PrimaryKeys, new String[] {
				VRC_Col_Id, VRC_Col_Cat_Id,VRC_Col_Given_Id,VRC_Col_Opted_Id,VRC_Col_Schedule_Id,VRC_Col_Skip_Id,VRC_Col_Triggersch_Id,VRC_Col_Vaccine_Id},
				null, null, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	/**
	 * Returns every distinct category row positioned on its first row; the caller closes the
	 * cursor.
	 */
	public Cursor fetchAllVaccCategarys() throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Category, new String[] {
				VRC_Col_Id, VRC_Col_OldCat_Id,VRC_Col_Cat_Id,VRC_Col_User_Id,VRC_Col_CatName,VRC_Col_SubDate,VRC_Col_Status},
				null, null, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	/**
	 * Returns every distinct vaccine row; an empty table gives a cursor with count 0.
	 */
	public Cursor fetchAllVaccines() throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Vaccines, new String[] {
				VRC_Col_Id, VRC_Col_Vaccine_Id,VRC_Col_OldVaccine_Id,VRC_Col_User_Id,VRC_Col_Cat_Id,VRC_Col_Vaccine_Name,VRC_Col_SubDate,VRC_Col_Status,VRC_Col_Boys_Vaccine,VRC_Col_Girls_Vaccine},
				null, null, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	/**
	 * Returns every distinct schedule row with all 24 projected columns in no set order.
	 */
	public Cursor fetchAllVaccSchedule() throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Schedule, new String[] {
				VRC_Col_Id, VRC_Col_Schedule_Id,VRC_Col_User_Id,VRC_Col_Vaccine_Id,VRC_Col_Country_Id,VRC_Col_Year,VRC_Col_Due_Days,
				VRC_Col_Due_Months,VRC_Col_Due_Years,VRC_Col_End_Days,VRC_Col_End_Months,VRC_Col_End_Years,VRC_Col_Dose_No,VRC_Col_Dose_Name,
				VRC_Col_Set_as_Previous_Given,VRC_Col_Booster,VRC_Col_Booster_Doses,VRC_Col_Dose_Desc,VRC_Col_NotCompulsary,VRC_Col_State_Id,
				VRC_Col_Disp_days,VRC_Col_Disp_Months,VRC_Col_Disp_Years,VRC_Col_Disp_Total},
				null, null, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	/**
	 * Returns every distinct trigger schedule row.
	 */
	public Cursor fetchAllVaccTriggrShdle() throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Trigger_Schedule, new String[] {
				VRC_Col_Id, VRC_Col_Triggersch_Id,VRC_Col_User_Id,VRC_Col_Vaccine_Id,VRC_Col_Country_Id,VRC_Col_State_Id,VRC_Col_Show_Vaccine,VRC_Col_End_Age,VRC_Col_NoDue},
				null, null, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	/**
	 * Filters categories by catid through a bound argument, so the value needs no quoting.
	 */
	public Cursor fetchAllVaccCategarysbyCatId(String catId) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Category, new String[] {
				VRC_Col_Id, VRC_Col_OldCat_Id,VRC_Col_Cat_Id,VRC_Col_User_Id,VRC_Col_CatName,VRC_Col_SubDate,VRC_Col_Status},
				VRC_Col_Cat_Id+"=?", new String[] {catId}, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	/**
	 * Filters vaccines by vaccine_id; more than one row comes back when the id repeats.
	 */
	public Cursor fetchAllVaccinesbyVaccId(String VacID) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Vaccines, new String[] {
				VRC_Col_Id, VRC_Col_Vaccine_Id,VRC_Col_OldVaccine_Id,VRC_Col_User_Id,VRC_Col_Cat_Id,VRC_Col_Vaccine_Name,VRC_Col_SubDate,VRC_Col_Status,VRC_Col_Boys_Vaccine,VRC_Col_Girls_Vaccine},
				VRC_Col_Vaccine_Id+"=?", new String[] {VacID}, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	/**
	 * Lists the vaccines of one category.
	 */
	public Cursor fetchAllVaccinesbyCatId(String catid) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Vaccines, new String[] {
				VRC_Col_Id, VRC_Col_Vaccine_Id,VRC_Col_OldVaccine_Id,VRC_Col_User_Id,VRC_Col_Cat_Id,VRC_Col_Vaccine_Name,VRC_Col_SubDate,VRC_Col_Status,VRC_Col_Boys_Vaccine,VRC_Col_Girls_Vaccine},
				VRC_Col_Cat_Id+"=?", new String[] {catid}, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	/**
	 * Orders the vaccine's doses by Dose_No; if that column holds text, the order is by
	 * characters, so "10" sorts before "2".
	 */
	public Cursor fetchAllVaccSchedulebyVaccId(String Vaccid) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Schedule, new String[] {
				VRC_Col_Id, VRC_Col_Schedule_Id,VRC_Col_User_Id,VRC_Col_Vaccine_Id,VRC_Col_Country_Id,VRC_Col_Year,VRC_Col_Due_Days,
				VRC_Col_Due_Months,VRC_Col_Due_Years,VRC_Col_End_Days,VRC_Col_End_Months,VRC_Col_End_Years,VRC_Col_Dose_No,VRC_Col_Dose_Name,
				VRC_Col_Set_as_Previous_Given,VRC_Col_Booster,VRC_Col_Booster_Doses,VRC_Col_Dose_Desc,VRC_Col_NotCompulsary,VRC_Col_State_Id,
				VRC_Col_Disp_days,VRC_Col_Disp_Months,VRC_Col_Disp_Years,VRC_Col_Disp_Total},
				VRC_Col_Vaccine_Id+" = ?", new String[] {Vaccid}, null, null, VRC_Col_Dose_No, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	/**
	 * Looks up schedule rows by schedule_id.
	 */
	public Cursor fetchAllVaccSchedulebySchdleId(String Schdleid) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Schedule, new String[] {
				VRC_Col_Id, VRC_Col_Schedule_Id,VRC_Col_User_Id,VRC_Col_Vaccine_Id,VRC_Col_Country_Id,VRC_Col_Year,VRC_Col_Due_Days,
				VRC_Col_Due_Months,VRC_Col_Due_Years,VRC_Col_End_Days,VRC_Col_End_Months,VRC_Col_End_Years,VRC_Col_Dose_No,VRC_Col_Dose_Name,
				VRC_Col_Set_as_Previous_Given,VRC_Col_Booster,VRC_Col_Booster_Doses,VRC_Col_Dose_Desc,VRC_Col_NotCompulsary,VRC_Col_State_Id,
				VRC_Col_Disp_days,VRC_Col_Disp_Months,VRC_Col_Disp_Years,VRC_Col_Disp_Total},
				VRC_Col_Schedule_Id+"=?", new String[] {Schdleid}, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	
	/**
	 * Despite the parameter name, the argument is matched against vaccine_id; the rows are ordered
	 * by disp_total instead of Dose_No.
	 */
	public Cursor fetchAllVaccSchedulebyVacDispTotal(String Dispdays) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABESE_TABLE_Schedule, new String[] {
				VRC_Col_Id, VRC_Col_Schedule_Id,VRC_Col_User_Id,VRC_Col_Vaccine_Id,VRC_Col_Country_Id,VRC_Col_Year,VRC_Col_Due_Days,
				VRC_Col_Due_Months,VRC_Col_Due_Years,VRC_Col_End_Days,VRC_Col_End_Months,VRC_Col_End_Years,VRC_Col_Dose_No,VRC_Col_Dose_Name,
				VRC_Col_Set_as_Previous_Given,VRC_Col_Booster,VRC_Col_Booster_Doses,VRC_Col_Dose_Desc,VRC_Col_NotCompulsary,VRC_Col_State_Id,
				VRC_Col_Disp_days,VRC_Col_Disp_Months,VRC_Col_Disp_Years,VRC_Col_Disp_Total},
				VRC_Col_Vaccine_Id+"=?", new String[] {Dispdays}, null, null, VRC_Col_Disp_Total, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
	}
	
	/**
	 * Rewrites the due days, months and years and the dose number of every row with this
	 * schedule_id; false when none matched.
	 */
	public boolean UpdateDueandDose(String id,String days,String month,String year,String DoseNo)
	{
		ContentValues args = new ContentValues();
        args.put(VRC_Col_Due_Days, days);
        args.put(VRC_Col_Due_Months, month);
        args.put(VRC_Col_Due_Years, year);
        args.put(VRC_Col_Dose_No, DoseNo);
        return mDb.update(DATABESE_TABLE_Schedule, args, VRC_Col_Schedule_Id+"=?", new String[] {id})>0;
	}
	
	/**
	 * Rewrites only the display days, months and years; disp_total keeps its old value, so a
	 * caller that changes these must update the total separately if it depends on them.
	 */
	public boolean UpdateDispDose(String id,String days,String month,String year)
	{
		ContentValues args = new ContentValues();
        args.put(VRC_Col_Disp_days, days);
        args.put(VRC_Col_Disp_Months, month);
        args.put(VRC_Col_Disp_Years, year);
        return mDb.update(DATABESE_TABLE_Schedule, args, VRC_Col_Schedule_Id+"=?", new String[] {id})>0;
	}
}
