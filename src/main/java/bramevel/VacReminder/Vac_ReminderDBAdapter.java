package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Adapter over the vaccine-reminder SQLite tables. Every fetch uses mDb directly, so mDb must hold
 * an open database before any method here is called. Each returned Cursor belongs to the caller,
 * who must close it.
 */
public class Vac_ReminderDBAdapter {

    private static final String TAG = "Vac_ReminderDBAdapter";
    /**
     * Android's CursorAdapter needs a column named "_id", so every fetch includes this column.
     */
    public static final String PKId1 = "_id";
    private static final String DATABASE_NAME = "vac_reminder.db";
    private static final String DATABASE_TABLE1 = "vaccine_child_master";
    private static final String DATABASE_TABLE18 = "Reminder_Notify";

    public static final String Col_reminder_date = "reminder_date";
    public static final String Col_email = "email";
    public static final String Col_sex = "sex";
    public static final String Col_address = "address";
    public static final String Col_parent_send_sms = "parent_send_sms";
    public static final String Col_customsch = "customsch";
    public static final String Col_end_age = "end_age";
    public static final String Col_list_sch = "list_sch";
    public static final String Col_expiry_date = "expiry_date";
    public static final String Col_given_notes = "given_notes";
    public static final String Col_opted_id = "opted_id";
    public static final String Col_user_id = "user_id";
    public static final String Col_parent_email_status = "parent_email_status";
    public static final String Col_resendcount = "resendcount";
    public static final String Col_send_sms = "send_sms";
    public static final String Col_verifymobcode = "verifymobcode";
    public static final String Col_schedule_id = "schedule_id";
    public static final String Col_vaccine_email = "vaccine_email";
    public static final String Col_skip_notes = "skip_notes";
    public static final String Col_countrycode = "countrycode";
    public static final String Col_reminder_number = "reminder_number";
    public static final String Col_frmtable = "frmtable";
    public static final String Col_status = "status";
    public static final String Col_vacid = "vacid";
    public static final String Col_given_pk = "given_pk";
    /**
     * The helper passes this to SQLiteOpenHelper. onUpgrade runs only when a file stored with a
     * lower version is opened.
     */
    private static final int DATABESE_VERSION = 1;
    public static final String Col_country_id = "country_id";
    public static final String Col_refering_doctor = "refering_doctor";
    private static final String DATABASE_TABLE5 = "VR_Category";
    public static final String Col_dob = "dob";
    public static final String Col_vaccine_name = "vaccine_name";
    public static final String Col_send_rem2 = "send_rem2";
    public static final String Col_dose_no = "dose_no";
    public static final String Col_opted_pk = "opted_pk";
    public static final String Col_childid = "childid";
    public static final String Col_vaccine_id = "vaccine_id";
    public static final String Col_gray_count = "gray_count";
    public static final String Col_rem2_daybefore = "rem2_daybefore";
    public static final String Col_stateid = "stateid";
    public static final String Col_schedule_year = "schedule_year";
    public static final String Col_Year = "Year";
    public static final String Col_isverifymobcode = "isverifymobcode";
    private static final String DATABASE_TABLE2 = "VR_Schedule";
    public static final String Col_email_status = "email_status";
    public static final String Col_image_data = "image_data";
    public static final String Col_schtype = "schtype";
    public static final String Col_coun_id = "coun_id";
    private static final String DATABASE_TABLE10 = "VaccineReminder_Settings";
    private final Context mCtx;
    public static final String Col_show_vaccine = "show_vaccine";
    public static final String Col_vacreminder_chngid = "vacreminder_chngid";
    public static final String Col_archived = "archived";
    public static final String Col_coun_name = "coun_name";
    public static final String Col_End_Month = "End_Month";
    private static final String DATABASE_TABLE13 = "VR_User_Assign_Vaccines";
    public static final String Col_orangedaysetting = "orangedaysetting";
    public static final String Col_Disp_Months = "disp_months";
    public static final String Col_from_table = "from_table";
    private static final String DATABASE_TABLE15 = "VR_Country_States";
    public static final String Col_date_sch = "date_sch";
    public static final String Col_rem1_daybefore = "rem1_daybefore";
    public static final String Col_Disp_Total = "disp_total";
    public static final String Col_reminder_no = "reminder_no";
    public static final String Col_Dose_Name = "Dose_Name";
    private static final String DATABASE_TABLE8 = "VR_User_Vaccine";
    public static final String Col_doctor_email = "doctor_email";
    public static final String Col_Due_Days = "Due_Days";
    public static final String Col_End_Months = "End_Months";
    private static final String DATABASE_TABLE6 = "VR_Given";
    public static final String Col_Booster = "Booster";
    public static final String Col_Booster_Doses = "Booster_Doses";
    public static final String Col_Start_Month = "Start_Month";
    public static final String Col_Set_as_Previous_Given = "Set_as_Previous_Given";
    private static final String DATABASE_TABLE11 = "VaccineReminder_Changes";
    public static final String Col_resendtime = "resendtime";
    private static final String DATABASE_NAME1 = "vac_reminder_offline.db";
    private static final String DATABASE_TABLE12 = "table_pk";
    public static final String Col_End_Years = "End_Years";
    public static final String Col_child_pk = "child_pk";
    private static final String DATABASE_TABLE23 = "VRC_Schedule";
    public static final String Col_Disp_days = "disp_days";
    public static final String Col_sms_status = "sms_status";
    public static final String Col_skip_pk = "skip_pk";
    public static final String Col_parent_sms_status = "parent_sms_status";
    public static final String Col_time_zone = "time_zone";
    public static final String Col_vac_route = "vac_route";
    private static final String DATABASE_TABLE17 = "VR_Skip";
    public static final String Col_stock_id = "stock_id";
    private static final String DATABASE_TABLE22 = "VRC_Vaccines";
    public static final String Col_skipid = "skipid";
    public static final String Col_batch_number = "batch_number";
    public static final String Col_date_format = "date_format";
    public static final String Col_No_Of_Doses = "No_Of_Doses";
    public static final String Col_country = "country";
    public static final String Col_vacreminderid = "vacreminderid";
    public static final String Col_Dose_Desc = "Dose_Desc";
    public static final String Col_schid = "schid";
    private static final String DATABASE_TABLE25 = "VRC_Given";
    public static final String Col_parent_send_mail = "parent_send_mail";
    private static final String DATABASE_TABLE24 = "VRC_Trigger_Schedule";
    public static final String Col_triggerschid = "triggerschid";
    public static final String Col_customstate = "customstate";
    public static final String Col_customcountry = "customcountry";
    public static final String Col_state_name = "state_name";
    public static final String Col_child_id = "child_id";
    public static final String Col_change_pk = "change_pk";
    private static final String DATABASE_TABLE27 = "VRC_Opted";
    public static final String Col_assignid = "assignid";
    public static final String Col_mobile = "mobile";
    private static final String DATABASE_TABLE_PrimaryKeys = "VRC_PrimaryKeys";
    public static final String Col_body_site = "body_site";
    public static final String Col_Disp_Years = "disp_years";
    public static final String Col_oldcatid = "old_catid";
    public static final String Col_child_name = "child_name";
    private static final String DATABASE_TABLE21 = "VRC_Category";
    public static final String Col_catname = "catname";
    public static final String Col_catid = "catid";
    private static final String DATABASE_TABLE4 = "VR_Vaccines";
    private static final String DATABASE_TABLE14 = "VR_Country";
    private static final String DATABASE_TABLE26 = "VRC_Skip";
    private static final String DATABASE_TABLE9 = "VR_User_Vaccine_Schedule";
    public static final String Col_skipdate = "skipdate";
    private static final String DATABASE_TABLE7 = "VR_Opted";
    private static final String DATABASE_TABLE16 = "VR_Trigger_Schedule";
    public static final String Col_Due_Months = "Due_Months";
    public static final String Col_End_Days = "End_Days";
    public static final String Col_given_date = "given_date";
    public static final String Col_Dose_No = "Dose_No";
    public static final String Col_Added_Date = "Added_Date";
    public static final String Col_Boys_Vaccine = "Boys_Vaccine";
    public static final String Col_Due_Years = "Due_Years";
    public static final String Col_Girls_Vaccine = "Girls_Vaccine";
    public static final String Col_Next_Dose_In = "Next_Dose_In";
    public static final String Col_NoDue = "NoDue";
    public static final String Col_NotCompulsary = "NotCompulsary";
    public static final String Col_active_flag = "active_flag";
    public static final String Col_archive_date = "archive_date";
    public static final String Col_brand_id = "brand_id";
    public static final String Col_givenid = "givenid";
    public static final String Col_old_vaccine_id = "old_vaccine_id";
    public static final String Col_send_email = "send_email";
    public static final String Col_subdate = "subdate";
    public static final String Col_userid = "userid";
    private static final String DATABASE_TABLE3 = "VR_Span_Schedule";
    /**
     * These VRC_ names hold the same column names as the matching Col_ constants, so either
     * constant selects the same column.
     */
    public static final String VRC_Col_Cat_Id = "catid";
    public static final String VRC_Col_Given_Id = "givenid";
    public static final String VRC_Col_Id = "_id";
    public static final String VRC_Col_Opted_Id = "opted_id";
    public static final String VRC_Col_Schedule_Id = "schedule_id";
    public static final String VRC_Col_Skip_Id = "skipid";
    public static final String VRC_Col_Triggersch_Id = "triggerschid";
    public static final String VRC_Col_Vaccine_Id = "vaccine_id";
    public SQLiteDatabase mDb;
    private DataBaseHelper mDbhelper;

    /**
     * When the result is empty, moveToFirst returns false and leaves the cursor before the first
     * row. Callers must check getCount before reading a column.
     */
    public Cursor fetchAllReminderNotifies() {
        Cursor resultCursor = mDb.query(DATABASE_TABLE18, new String[] {
                PKId1, Col_childid, Col_schid, Col_reminder_no, Col_frmtable}, null, null, null, null, null,
                null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;
    }

    /**
     * All four filters are bound as strings. A null argument becomes the text "null" through
     * String.valueOf, so it matches only rows that store that literal text.
     */
    public Cursor fetchReminderNotifies(String childid, String schid, String reminder_no,
            String frmtable) {
        Cursor resultCursor = mDb.query(DATABASE_TABLE18, new String[] {
                PKId1, Col_childid, Col_schid, Col_reminder_no, Col_frmtable},
                "childid=? and schid =? and reminder_no =? and frmtable =?",
                new String[] {String.valueOf(childid), String.valueOf(schid),
                        String.valueOf(reminder_no), String.valueOf(frmtable)}, null, null, null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;
    }


    // ---------------------Child Table--------------------------
    public static final String Col_date_added = "date_added";
    public static final String Col_child_image = "child_image";
    public static final String Col_Verify = "Verify";
    public static final String Col_red_count = "red_count";
    public static final String Col_orange_count = "orange_count";
    public static final String Col_green_count = "green_count";

    // / Create Inner Class DataBaseHelper extends SQLiteOpenHelper
    private static class DataBaseHelper extends SQLiteOpenHelper {
        public DataBaseHelper(Context context, String dbName) {
            super(context, dbName, null, DATABESE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // onUpgrade only logs and then calls the empty onCreate. No table is dropped or
            // changed on upgrade, whatever the message says.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            onCreate(db);
        }
    }

    public Cursor fetchAllChildrens() {

        // COLLATE NOCASE orders ids without regard to case, so "a1" and "A1" sort together.
        Cursor resultCursor = mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_child_name, Col_dob, Col_sex, Col_address, Col_email, Col_mobile,
                Col_refering_doctor, Col_doctor_email, Col_user_id, Col_date_added, Col_country,
                Col_vaccine_email, Col_child_image, Col_verifymobcode, Col_isverifymobcode,
                Col_countrycode, Col_email_status, Col_sms_status, Col_parent_email_status,
                Col_parent_sms_status, Col_schedule_year, Col_stateid, Col_list_sch, Col_date_sch,
                Col_red_count, Col_orange_count, Col_green_count, Col_gray_count, Col_resendtime,
                Col_resendcount, Col_Verify, Col_image_data, Col_customsch}, null, null, null, null,
                Col_child_id + " COLLATE NOCASE", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    public Cursor fetchAllCountriesfilter() {

        // The country values are returned under the alias child_birth_year, so callers must read
        // that column name. Unlike the other fetches, this cursor is not moved to the first row
        // and starts before it.
        String BannerqQry1 = "select distinct " + Col_country + " as child_birth_year from "
                + DATABASE_TABLE1 + "";
        Cursor resultCursor11 = mDb.rawQuery(BannerqQry1, null);

        return resultCursor11;
    }

    public Cursor fetchAllyearfilter() {

        // SQLite substr starting at position 0 with length 5 returns the first 4 characters. A dob
        // stored as "2015-03-02" yields "2015". The year comes out only when dob starts with a
        // four-digit year.
        String BannerqQry1 = "select distinct substr(" + Col_dob + ",0,5) as child_birth_year from "
                + DATABASE_TABLE1 + "";
        Cursor resultCursor11 = mDb.rawQuery(BannerqQry1, null);
        if (resultCursor11 != null) {
            resultCursor11.moveToFirst();
        }
        return resultCursor11;
    }

    /**
     * Keyset paging in pages of up to 16 rows. Pass the last child_id of the previous page to get
     * the next page. The bound value is compared with the column's own collation, while the
     * ordering uses NOCASE. Pages line up only where both give the same order.
     */
    public Cursor fetchAllChildrensforGrid(String latest_child_id) {

        Cursor resultCursor = mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_child_name, Col_dob, Col_sex, Col_address, Col_email, Col_mobile,
                Col_refering_doctor, Col_doctor_email, Col_user_id, Col_date_added, Col_country,
                Col_vaccine_email, Col_child_image, Col_verifymobcode, Col_isverifymobcode,
                Col_countrycode, Col_email_status, Col_sms_status, Col_parent_email_status,
                Col_parent_sms_status, Col_schedule_year, Col_stateid, Col_list_sch, Col_date_sch,
                Col_red_count, Col_orange_count, Col_green_count, Col_gray_count, Col_resendtime,
                Col_resendcount, Col_Verify, Col_image_data, Col_customsch}, "" + Col_child_id
                + " > ?", new String[] {String.valueOf(latest_child_id)}, null, null,
                Col_child_id + " COLLATE NOCASE", "16");

        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    public Cursor fetchAllChildrensBasic() {

        Cursor resultCursor = mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_child_name}, null, null, null, null, Col_child_name + " COLLATE NOCASE", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    /**
     * The name is matched without regard to case. Several children can share a name, and the
     * cursor starts on the first of them.
     */
    public Cursor fetchChildIdbyChildname(String childname) {
        Cursor resultCursor = mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_child_name, Col_dob, Col_sex, Col_address, Col_email, Col_mobile,
                Col_refering_doctor, Col_doctor_email, Col_user_id, Col_date_added, Col_country,
                Col_vaccine_email, Col_child_image, Col_verifymobcode, Col_isverifymobcode,
                Col_countrycode, Col_email_status, Col_sms_status, Col_parent_email_status,
                Col_parent_sms_status, Col_schedule_year, Col_stateid, Col_list_sch, Col_date_sch,
                Col_red_count, Col_orange_count, Col_green_count, Col_gray_count, Col_resendtime,
                Col_resendcount, Col_Verify, Col_image_data, Col_customsch}, Col_child_name
                + "=?" + " COLLATE NOCASE", new String[] {String.valueOf(childname)}, null, null,
                null, null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    /**
     * rawQuery compiles an UPDATE but does not run it until the cursor is stepped. moveToFirst is
     * what makes the row change happen. SQLite table names ignore case, so this statement reaches
     * vaccine_child_master. The returned cursor holds no rows, but it must still be closed.
     */
    public Cursor RepairChildCountry() {
        Cursor resultCursor = mDb.rawQuery(
                "Update Vaccine_child_master set [country]='CANADA', stateid='14' where [country]='UNITED STATES - CANADA'",
                new String[] {});
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    public Cursor fetchAllHomeChildrens() {

        // Returns only children whose coun_id appears as a country_id in a non-archived
        // VR_Schedule row or in any VR_Span_Schedule row. UNION removes duplicate ids before the
        // IN test.
        Cursor resultCursor = mDb.rawQuery("select " + PKId1 + ", " + Col_child_id + ", "
                + Col_child_name + ", " + Col_dob + ", " + Col_sex + ", " + Col_address + ", "
                + Col_email + ", " + Col_mobile + ", " + Col_refering_doctor + ", "
                + Col_doctor_email + ", " + Col_user_id + ", " + Col_date_added + ", " + Col_country
                + ", " + Col_vaccine_email + ", " + Col_child_image + ", " + Col_verifymobcode
                + ", " + Col_isverifymobcode + ", " + Col_countrycode + ", " + Col_email_status
                + ", " + Col_sms_status + "," + Col_image_data + " From " + DATABASE_TABLE1
                + " where " + Col_coun_id + " in(select " + Col_country_id + " from "
                + DATABASE_TABLE2 + " where archived='0' "
                + "UNION " + "select " + Col_country_id + " from " + DATABASE_TABLE3
                + " ) order by " + Col_coun_name, new String[] {});

        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    public Cursor fetchChildrenByChildID(String childid) throws SQLException {

        // A distinct query ordered by child_name. More than one row can come back only if child_id
        // values repeat.
        Cursor resultCursor = mDb.query(true, DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_child_name, Col_dob, Col_sex, Col_address, Col_email, Col_mobile,
                Col_refering_doctor, Col_doctor_email, Col_user_id, Col_date_added, Col_country,
                Col_vaccine_email, Col_child_image, Col_verifymobcode, Col_isverifymobcode,
                Col_countrycode, Col_email_status, Col_sms_status, Col_parent_email_status,
                Col_parent_sms_status, Col_schedule_year, Col_stateid, Col_list_sch, Col_date_sch,
                Col_red_count, Col_orange_count, Col_green_count, Col_gray_count, Col_resendtime,
                Col_resendcount, Col_Verify, Col_image_data, Col_customsch}, Col_child_id
                + "=?", new String[] {String.valueOf(childid)}, null, null, Col_child_name, null);

        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;
    }

    /**
     * Returns true only when the child's customsch value is "1". An unknown child_id gives false.
     */
    public boolean fetchChildrenCustom(String childid) throws SQLException {

        boolean chResult = false;
        Cursor resultCursor = mDb.query(true, DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_customsch}, Col_child_id + "=?", new String[] {String.valueOf(childid)},
                null, null, Col_child_name, null);

        if (resultCursor != null) {
            if (resultCursor.getCount() == 0) {
                chResult = false;
            } else {
                resultCursor.moveToFirst();
                // For a matching row, customsch must be non-null, because the string is lowercased
                // before the comparison.
                String tet = resultCursor.getString(resultCursor.getColumnIndex(Col_customsch))
                        .toLowerCase();
                if (tet.equals("1")) {
                    chResult = true;
                } else {
                    chResult = false;
                }
            }
        }
        resultCursor.close();
        return chResult;
    }

    /**
     * Returns true when the email is verified, either in the profile or on any child row. The
     * profile database is opened and closed inside this call.
     */
    public Boolean CheckEmailAlreadyVerify(String email) throws SQLException {
        Boolean chResultCursor = false;
        Boolean NeedtoCheck = true;
        ProfileDBAdapter dba = null;
        Cursor resultCursor;

        dba = new ProfileDBAdapter(mCtx);
        dba.Open();
        Cursor resultCursor1 = dba.fetchallProfileDetails();
        if (resultCursor1 != null) {
            if (resultCursor1.getCount() == 0) {
                NeedtoCheck = true;
            } else {
                // This reads the profile cursor's current row, so only one profile row is
                // considered.
                String Entered_email = resultCursor1.getString(resultCursor1
                        .getColumnIndex("email"));
                String EmailVerify = resultCursor1.getString(resultCursor1
                        .getColumnIndex("email_verify"));
                // The profile check trims and ignores case on both emails, and it requires
                // email_verify to read "true". When it passes, the child table is not queried.
                if (Entered_email.toLowerCase().trim().equals(email.toLowerCase().trim())
                        && EmailVerify.trim().toLowerCase().equals("true")) {
                    chResultCursor = true;
                    NeedtoCheck = false;
                } else {
                    NeedtoCheck = true;
                }
            }
        }
        resultCursor1.close();

        if (NeedtoCheck) {
            // The fallback is an exact match on the child table: the email is not trimmed, case
            // does match, and Verify must be "1".
            resultCursor = mDb.query(true, DATABASE_TABLE1, new String[] {PKId1, Col_email},
                    Col_email + "=? and " + Col_Verify + "='1'", new String[] {String.valueOf(email)},
                    null, null, Col_email, null);
            if (resultCursor != null) {
                if ((resultCursor.getCount() == 0)) {
                    chResultCursor = false;
                } else {
                    chResultCursor = true;
                }
            }
            resultCursor.close();
        }
        dba.close();
        return chResultCursor;
    }

    /**
     * The mobile version of CheckEmailAlreadyVerify. A match needs the country code, the mobile
     * number and mobile_verify equal to "true" in the profile, or else a child row with
     * isverifymobcode "1".
     */
    public Boolean CheckMobileAlreadyVerify(String code, String mobile) throws SQLException {
        Boolean chResultCursor1 = false;
        Boolean NeedtoCheck = true;
        String Entered_code = "", Entered_mobile = "";
        ProfileDBAdapter dba = null;
        Cursor resultCursor;

        dba = new ProfileDBAdapter(mCtx);
        dba.Open();
        Cursor resultCursor1 = dba.fetchallProfileDetails();
        if (resultCursor1 != null) {
            if (resultCursor1.getCount() == 0) {
                NeedtoCheck = true;
            } else {
                Entered_code = resultCursor1.getString(resultCursor1
                        .getColumnIndex("country_code"));
                Entered_mobile = resultCursor1.getString(resultCursor1
                        .getColumnIndex("mobno"));
                String MobileVerify = resultCursor1.getString(resultCursor1
                        .getColumnIndex("mobile_verify"));
                // All three profile values are trimmed and compared without regard to case. Only a
                // full match skips the child-table query.
                if (Entered_code.toLowerCase().trim().equals(code.toLowerCase().trim())
                        && Entered_mobile.toLowerCase().trim().equals(mobile.toLowerCase().trim())
                        && MobileVerify.trim().toLowerCase().equals("true")) {
                    chResultCursor1 = true;
                    NeedtoCheck = false;
                } else {
                    NeedtoCheck = true;
                }
            }
        }
        resultCursor1.close();
        // The profile database is closed here, before the fallback query. In the email check it is
        // closed after the fallback. Neither order affects mDb.
        dba.close();
        if (NeedtoCheck) {
            // The child fallback compares countrycode and mobile exactly as given, with no
            // trimming or case folding.
            resultCursor = mDb.query(true, DATABASE_TABLE1, new String[] {PKId1, Col_email},
                    Col_countrycode + "=? and " + Col_mobile + "=? and "
                            + Col_isverifymobcode + "='1'",
                    new String[] {String.valueOf(code), String.valueOf(mobile)}, null, null,
                    Col_email, null);
            if (resultCursor != null) {
                if ((resultCursor.getCount() == 0)) {
                    chResultCursor1 = false;
                } else {
                    chResultCursor1 = true;
                }
            }
            resultCursor.close();
        }
        return chResultCursor1;
    }

    // ------------ Vaccine Schedule Table--------------

    public Cursor fetchAllSchedules(boolean customCh) {
        // customCh selects VRC_Schedule, whose rows have no archived filter and return the disp_*
        // columns. The default VR_Schedule path returns archived and archive_date instead, and
        // keeps only rows with archived '0'. Callers must read columns by name, and only the
        // columns of the branch they asked for.
        if (customCh) {
            Cursor resultCursor = mDb.query(DATABASE_TABLE23, new String[] {PKId1,
                    Col_schedule_id, Col_vaccine_id, Col_country_id, Col_Year, Col_Due_Days,
                    Col_Due_Months, Col_Due_Years, Col_End_Days, Col_End_Months, Col_End_Years,
                    Col_Dose_No, Col_Dose_Name, Col_Set_as_Previous_Given, Col_Booster,
                    Col_Booster_Doses, Col_Dose_Desc, Col_NotCompulsary, Col_stateid, Col_Disp_days,
                    Col_Disp_Months, Col_Disp_Years, Col_Disp_Total}, null, null, null, null,
                    Col_Dose_No, null);
            if (resultCursor != null) {
                resultCursor.moveToFirst();
            }
            return resultCursor;
        } else {
            Cursor resultCursor = mDb.query(DATABASE_TABLE2, new String[] {PKId1,
                    Col_schedule_id, Col_vaccine_id, Col_country_id, Col_Year, Col_Due_Days,
                    Col_Due_Months, Col_Due_Years, Col_End_Days, Col_End_Months, Col_End_Years,
                    Col_Dose_No, Col_Dose_Name, Col_Set_as_Previous_Given, Col_Booster,
                    Col_Booster_Doses, Col_Dose_Desc, Col_NotCompulsary, Col_stateid, Col_archived,
                    Col_archive_date}, Col_archived + "='0'", null, null, null, Col_Dose_No, null);
            if (resultCursor != null) {
                resultCursor.moveToFirst();
            }
            return resultCursor;
        }
    }

    /**
     * Same two-table choice as fetchAllSchedules, limited to one schedule_id and ordered by
     * Dose_No.
     */
    public Cursor fetchAllScheduleBySchID(String schdid, boolean customCh) {
        if (customCh) {
            Cursor resultCursor = mDb.query(DATABASE_TABLE23, new String[] {PKId1,
                    Col_schedule_id, Col_vaccine_id, Col_country_id, Col_Year, Col_Due_Days,
                    Col_Due_Months, Col_Due_Years, Col_End_Days, Col_End_Months, Col_End_Years,
                    Col_Dose_No, Col_Dose_Name, Col_Set_as_Previous_Given, Col_Booster,
                    Col_Booster_Doses, Col_Dose_Desc, Col_NotCompulsary, Col_stateid, Col_Disp_days,
                    Col_Disp_Months, Col_Disp_Years, Col_Disp_Total}, Col_schedule_id + "=?",
                    new String[] {String.valueOf(schdid)}, null, null, Col_Dose_No, null);
            if (resultCursor != null) {
                resultCursor.moveToFirst();
            }
            return resultCursor;
        } else {
            Cursor resultCursor = mDb.query(DATABASE_TABLE2, new String[] {PKId1,
                    Col_schedule_id, Col_vaccine_id, Col_country_id, Col_Year, Col_Due_Days,
                    Col_Due_Months, Col_Due_Years, Col_End_Days, Col_End_Months, Col_End_Years,
                    Col_Dose_No, Col_Dose_Name, Col_Set_as_Previous_Given, Col_Booster,
                    Col_Booster_Doses, Col_Dose_Desc, Col_NotCompulsary, Col_stateid, Col_archived,
                    Col_archive_date}, Col_schedule_id + "=? and " + Col_archived
                    + "='0'", new String[] {String.valueOf(schdid)}, null, null, Col_Dose_No, null);
            if (resultCursor != null) {
                resultCursor.moveToFirst();
            }
            return resultCursor;
        }
    }

    /**
     * Same two-table choice as fetchAllSchedules, limited to one vaccine_id. The non-custom path
     * still drops archived rows.
     */
    public Cursor fetchAllScheduleByVacID(String vacid, boolean customCh) {
        if (customCh) {
            Cursor resultCursor = mDb.query(DATABASE_TABLE23, new String[] {PKId1,
                    Col_schedule_id, Col_vaccine_id, Col_country_id, Col_Year, Col_Due_Days,
                    Col_Due_Months, Col_Due_Years, Col_End_Days, Col_End_Months, Col_End_Years,
                    Col_Dose_No, Col_Dose_Name, Col_Set_as_Previous_Given, Col_Booster,
                    Col_Booster_Doses, Col_Dose_Desc, Col_NotCompulsary, Col_stateid, Col_Disp_days,
                    Col_Disp_Months, Col_Disp_Years, Col_Disp_Total}, Col_vaccine_id + "=?",
                    new String[] {String.valueOf(vacid)}, null, null, Col_Dose_No, null);
            if (resultCursor != null) {
                resultCursor.moveToFirst();
            }
            return resultCursor;
        } else {
            Cursor resultCursor = mDb.query(DATABASE_TABLE2, new String[] {PKId1,
                    Col_schedule_id, Col_vaccine_id, Col_country_id, Col_Year, Col_Due_Days,
                    Col_Due_Months, Col_Due_Years, Col_End_Days, Col_End_Months, Col_End_Years,
                    Col_Dose_No, Col_Dose_Name, Col_Set_as_Previous_Given, Col_Booster,
                    Col_Booster_Doses, Col_Dose_Desc, Col_NotCompulsary, Col_stateid, Col_archived,
                    Col_archive_date},
                    Col_vaccine_id + "=? and " + Col_archived + "='0'",
                    new String[] {String.valueOf(vacid)},
                    null, null, Col_Dose_No, null);
            if (resultCursor != null) {
                resultCursor.moveToFirst();
            }
            return resultCursor;
        }

    }

}
