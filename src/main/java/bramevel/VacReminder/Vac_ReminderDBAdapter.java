/*
 * Wraps one SQLite file of the vaccine reminder module behind a single adapter. Open or ReadOpen
 * picks the online or offline file and stores the handle in mDb; every other method runs one
 * query, insert, update or delete on that handle, and close releases it. Most tables come in
 * pairs: VR_ tables hold standard schedule data and VRC_ tables hold custom schedules. Methods
 * either take a boolean that picks the pair or call fetchChildrenCustom, which reads one child's
 * customsch flag from vaccine_child_master. Fetches usually step the returned cursor to its first
 * row, and small static helpers turn comma separated id lists into bind arguments with matching
 * ?,?,? placeholders.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the context used to open files, the open database and its helper. Every method
 * dereferences mDb directly, so Open or ReadOpen must run on an adapter before any other call.
 */
public class Vac_ReminderDBAdapter {

    /**
     * Log tag used by the helper's upgrade message.
     */
    private static final String TAG = "Vac_ReminderDBAdapter";
    /**
     * Row id column. Most projections below include it, and Android's CursorAdapter needs a column
     * with exactly this name in any cursor it binds.
     */
    public static final String PKId1 = "_id";
    /**
     * File opened when the offline flag is false; Open and ReadOpen write the same name as a
     * literal.
     */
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
     * Schema version handed to SQLiteOpenHelper. A file recorded with a lower non-zero version
     * makes the helper call onUpgrade, and a file with a higher one takes the helper's downgrade
     * path.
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
    /**
     * Context passed to the helper on every Open and to ProfileDBAdapter in the two verify checks.
     */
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
    /**
     * File opened when the offline flag is true; this is the second of the two files the adapter
     * can point at.
     */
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
     * The VRC_Col_* names repeat column names already held by the Col_* constants; for example
     * VRC_Col_Id and PKId1 are both _id, and VRC_Col_Cat_Id and Col_catid are both catid.
     */
    public static final String VRC_Col_Cat_Id = "catid";
    public static final String VRC_Col_Given_Id = "givenid";
    public static final String VRC_Col_Id = "_id";
    public static final String VRC_Col_Opted_Id = "opted_id";
    public static final String VRC_Col_Schedule_Id = "schedule_id";
    public static final String VRC_Col_Skip_Id = "skipid";
    public static final String VRC_Col_Triggersch_Id = "triggerschid";
    public static final String VRC_Col_Vaccine_Id = "vaccine_id";
    /**
     * Shared open handle. It is public, null until Open or ReadOpen runs, and replaced by each
     * later Open, so any cursor taken from an earlier handle belongs to the helper that was
     * current at that time.
     */
    public SQLiteDatabase mDb;
    /**
     * Helper that owns mDb. close releases it, so close must follow an Open on the same adapter
     * instance.
     */
    private DataBaseHelper mDbhelper;

    /**
     * Returns every Reminder_Notify row. On an empty table moveToFirst returns false and the
     * cursor has no row to read, so callers check getCount before reading columns.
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
     * Matches rows on all four values at once. insertReminderNotified stores its second argument
     * in schid and its third in reminder_no, so values must be passed here in the same column
     * sense for a lookup to find a row written there.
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
    /**
     * child_image and image_data are separate columns: insertChildren writes the first from a
     * String and the second from a byte array, so image_data holds a blob.
     */
    public static final String Col_child_image = "child_image";
    public static final String Col_Verify = "Verify";
    public static final String Col_red_count = "red_count";
    public static final String Col_orange_count = "orange_count";
    public static final String Col_green_count = "green_count";

    // / Create Inner Class DataBaseHelper extends SQLiteOpenHelper
    private static class DataBaseHelper extends SQLiteOpenHelper {
        /**
         * dbName picks which of the two files is opened; the null factory means the default cursor
         * factory is used.
         */
        public DataBaseHelper(Context context, String dbName) {
            super(context, dbName, null, DATABESE_VERSION);
        }

        /**
         * Runs when the helper meets a file with no recorded version. It executes no SQL, so a new
         * file is left without tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        /**
         * Only writes the log line and delegates to onCreate; no statement is executed against db,
         * so existing tables and rows stay as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            onCreate(db);
        }
    }

    /**
     * Returns every child with all 35 child columns, ordered by child_id.
     * fetchAllChildrensforGrid, fetchChildIdbyChildname and fetchChildrenByChildID use the same
     * projection, so callers can read all four cursors with the same column lookups.
     */
    public Cursor fetchAllChildrens() {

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

    /**
     * Lists each distinct country value of vaccine_child_master under the alias child_birth_year.
     * Unlike the other fetches it never calls moveToFirst, so the cursor starts before the first
     * row and callers must move it before reading.
     */
    public Cursor fetchAllCountriesfilter() {

        String BannerqQry1 = "select distinct " + Col_country + " as child_birth_year from "
                + DATABASE_TABLE1 + "";
        Cursor resultCursor11 = mDb.rawQuery(BannerqQry1, null);

        return resultCursor11;
    }

    /**
     * Derives the distinct birth years from dob. SQLite counts substr positions from 1, and a
     * start of 0 shortens the result by one, so substr(dob,0,5) yields the first four characters:
     * a dob of 2015-03-20 gives 2015.
     */
    public Cursor fetchAllyearfilter() {

        String BannerqQry1 = "select distinct substr(" + Col_dob + ",0,5) as child_birth_year from "
                + DATABASE_TABLE1 + "";
        Cursor resultCursor11 = mDb.rawQuery(BannerqQry1, null);
        if (resultCursor11 != null) {
            resultCursor11.moveToFirst();
        }
        return resultCursor11;
    }

    /**
     * Returns the next page of at most 16 children whose child_id is greater than latest_child_id,
     * ordered by child_id ignoring case. Passing the last child_id of one page fetches the
     * following page, and an empty cursor means nothing remains after that id.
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

        // On a page with no rows moveToFirst returns false, which is the end-of-list signal for
        // callers paging through children.
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    /**
     * Returns only the row id, child_id and child_name of every child, sorted by name ignoring
     * case; use fetchAllChildrens when other columns are needed.
     */
    public Cursor fetchAllChildrensBasic() {

        Cursor resultCursor = mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_child_name}, null, null, null, null, Col_child_name + " COLLATE NOCASE", null);
        if (resultCursor != null) {
            resultCursor.moveToFirst();
        }
        return resultCursor;

    }

    /**
     * Matches children by name ignoring case: COLLATE NOCASE on the comparison makes abc match
     * ABC. Several children can share a name, so the cursor may hold more than one row, and
     * moveToFirst leaves it on the first of them.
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
     * Runs an UPDATE through rawQuery. The statement executes only when the cursor is first
     * stepped, which the moveToFirst below does, and the returned cursor has no rows. It rewrites
     * children stored under the combined country text to CANADA with stateid 14. SQLite table
     * names ignore case, so Vaccine_child_master is the same table as vaccine_child_master.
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

    /**
     * Returns children whose coun_id appears among the country ids of non-archived VR_Schedule
     * rows or of any VR_Span_Schedule row, sorted by coun_name. The UNION merges both id sets
     * before the in() test. The projection stops at image_data, so the parent status, schedule,
     * count, resend, Verify and customsch columns are absent.
     */
    public Cursor fetchAllHomeChildrens() {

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

    /**
     * Returns the child with this child_id in the same 35-column shape as fetchAllChildrens.
     * distinct=true drops fully identical rows, and the name ordering only matters if several rows
     * share the id.
     */
    public Cursor fetchChildrenByChildID(String childid) throws SQLException {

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
     * Decides which table family holds a child's data; most per-child methods below call it before
     * they query or write. It returns true only when the child's row exists and its customsch text
     * is exactly 1 after lowercasing. A missing child, 0 or any other text, true included, gives
     * false and sends the caller to the VR_ tables. The cursor is closed before returning.
     */
    public boolean fetchChildrenCustom(String childid) throws SQLException {

        boolean chResult = false;
        Cursor resultCursor = mDb.query(true, DATABASE_TABLE1, new String[] {PKId1, Col_child_id,
                Col_customsch}, Col_child_id + "=?", new String[] {String.valueOf(childid)},
                null, null, Col_child_name, null);

        if (resultCursor != null) {
            // A count of zero means no child has this id, so the standard tables are used for it.
            if (resultCursor.getCount() == 0) {
                chResult = false;
            } else {
                resultCursor.moveToFirst();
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
     * Answers whether an email counts as verified by checking two places in order. First it opens
     * ProfileDBAdapter and compares the profile's email and email_verify: a trimmed,
     * case-insensitive address match with email_verify equal to true in any case returns true
     * without touching this database. Only otherwise does it look for a child row with the same
     * email and Verify='1'. For example, the profile's own address in different case and with
     * spaces around it returns true from the first step.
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
                // The profile cursor is read at its current position. A profile with zero rows
                // skips the comparison, and the child table check runs instead.
                String Entered_email = resultCursor1.getString(resultCursor1
                        .getColumnIndex("email"));
                String EmailVerify = resultCursor1.getString(resultCursor1
                        .getColumnIndex("email_verify"));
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

        // The child query compares email with plain =, which is case-sensitive under SQLite's
        // default BINARY collation, unlike the lowercased profile comparison above.
        if (NeedtoCheck) {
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
        // The profile adapter stays open until after the child query, so both databases are open
        // during that step.
        dba.close();
        return chResultCursor;
    }

    /**
     * Does the same two-step check for a phone number. The profile's country_code, mobno and
     * mobile_verify must all match, trimmed and case-insensitive, with mobile_verify equal to
     * true, for an early true. Otherwise a child row with the same countrycode and mobile and
     * isverifymobcode='1' gives true.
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
        dba.close();
        // The profile adapter is already closed here, so only this adapter's database is open
        // during the child query.
        if (NeedtoCheck) {
            // Only getCount of this cursor is used, so the projected _id and email columns do not
            // affect the result.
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
        // customCh true reads VRC_Schedule, which carries the disp_* columns and no archive
        // columns, and returns every row. false reads VR_Schedule limited to archived='0' and
        // returns archived and archive_date instead. Both branches sort by Dose_No, so the two
        // cursors differ in their last columns.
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
     * Returns the rows of one schedule_id, in the same column shapes as fetchAllSchedules. The
     * standard branch still drops archived rows, so an archived schedule id yields an empty cursor
     * there; fetchAllScheduleBySchIDForArchive includes them.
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
     * Returns every dose row of one vaccine ordered by Dose_No. Across countries, states and years
     * all rows come back together, because only vaccine_id (plus archived='0' for VR_) is tested.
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




	// isVrc selects the VRC_ tables instead of the VR_ tables
	// get country
	public Cursor fetchAllScheduleByCountryID(String country_id,String stateID,boolean isVrc)
	{
		// Chooses VRC_Schedule or VR_Schedule. The VR_ query adds archived='0' and returns
		// archived and archive_date, while the VRC_ query returns the four disp_* columns; callers
		// must look columns up by name, since the two shapes differ after stateid.
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"
					
					}, "country_id=? and stateid=?",
					new String[] { country_id, stateID }, null, null, "Dose_No", null);	
		}else
		{
			mCursor= mDb.query("VR_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"
					
					}, "country_id=? and stateid=? and archived='0'",
					new String[] { country_id, stateID }, null, null, "Dose_No", null);	
		}			
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get year
	public Cursor fetchAllScheduleByYear(String year,boolean isVrc)
	{
		// Filters on the Year column alone, so rows from every country and state for that year are
		// returned, ordered by Dose_No.
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"
					
					}, "Year=?",
					new String[] { year }, null, null, "Dose_No", null);
		}else
		{
			mCursor= mDb.query("VR_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"
					
					}, "Year=? and archived='0'",
					new String[] { year }, null, null, "Dose_No", null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get both country and vaccine
	public Cursor fetchAllScheduleByCountryVaccine(String country_id,String vaccineID,String stateID,boolean isVrc)
	{
		// Needs all three ids to match. Bind values are text, so country_id, vaccineID and stateID
		// must be given as the same text forms the rows compare equal to under SQLite's affinity
		// rules.
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"

					}, "country_id=? and vaccine_id=? and stateid=?",
							new String[] { country_id, vaccineID, stateID }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"

					}, "country_id=? and vaccine_id=? and stateid=? and archived='0'",
							new String[] { country_id, vaccineID, stateID }, null, null, "Dose_No", null);

		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get by country, vaccine and year
	public Cursor fetchAllScheduleByCountryVaccineYear(String country_id,String vaccineID,String yearField,String stateID,boolean isVrc)
	{
		Cursor mCursor=null;
		if(isVrc)
		{
			// ifnull(Dose_Name,'') as Dose_Name returns an empty string for a missing dose name
			// and keeps the column name, so getString on Dose_Name yields "" rather than null in
			// this cursor.
			mCursor = mDb.query("VRC_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"

					}, "country_id=? and vaccine_id=? and Year=? and stateid=?",
							new String[] { country_id, vaccineID, yearField, stateID }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"

					}, "country_id=? and vaccine_id=? and Year=? and stateid=? and archived='0'",
							new String[] { country_id, vaccineID, yearField, stateID }, null, null, "Dose_No", null);
		}


		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get by country, vaccine and year, fewer columns
	public Cursor fetchAllScheduleByCountryVaccineYearShort(String country_id,String vaccineID,String yearField,String stateID,boolean isVrc)
	{	
		// The custom branch filters by vaccine_id only and ignores the other values passed in,
		// while the standard branch needs country, vaccine, year and state together. Both
		// projections drop _id, vaccine_id, country_id, Year and stateid, so this cursor cannot
		// feed a CursorAdapter.
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "vaccine_id=?" ,
							new String[] { vaccineID }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "country_id=? and vaccine_id=? and Year=? and stateid=? and archived='0'",	new String[] { country_id, vaccineID, yearField, stateID }, null, null, "Dose_No", null);
		}			
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Narrows to a single dose. Bind order follows the placeholder order in the text: country_id,
	 * vaccineID, yearField, stateID, then doseNo, which is not the parameter order of the method
	 * signature.
	 */
	public Cursor fetchScheduleByVacDoseCounStateYear(String vaccineID,String doseNo,String country_id,String stateID,String yearField,boolean isVrc) {
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "country_id=? and vaccine_id=? and Year=? and stateid=? and Dose_No =?",	new String[] { country_id, vaccineID, yearField, stateID, doseNo }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "country_id=? and vaccine_id=? and Year=? and stateid=? and Dose_No =? and archived='0'",	new String[] { country_id, vaccineID, yearField, stateID, doseNo }, null, null, "Dose_No", null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Matches one dose of one vaccine in any country, state or year. The VR_ branch skips archived
	 * rows, so a vaccine whose only matching rows are archived gives an empty cursor.
	 */
	public Cursor fetchScheduleByVacDose(String vaccineID,String doseNo,boolean isVrc) {
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "vaccine_id=? and Dose_No =?",	new String[] { vaccineID, doseNo }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "vaccine_id=? and Dose_No =? and archived='0'",	new String[] { vaccineID, doseNo }, null, null, "Dose_No", null);
		}			
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Same lookup as fetchScheduleByVacDose limited to one country and state. The year is not
	 * tested, so doses from several schedule years can come back for the same number.
	 */
	public Cursor fetchScheduleByVacDoseCounState(String vaccineID,String doseNo,String country_id,String stateID,boolean isVrc) {
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "country_id=? and vaccine_id=? and stateid=? and Dose_No =?",	new String[] { country_id, vaccineID, stateID, doseNo }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "country_id=? and vaccine_id=? and  stateid=? and Dose_No =? and archived='0'",	new String[] { country_id, vaccineID, stateID, doseNo }, null, null, "Dose_No", null);
		}			
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Reads VR_Schedule without the archived='0' filter, so archived rows are returned too, with
	 * their archived and archive_date values readable.
	 */
	public Cursor fetchAllScheduleBySchIDForArchive(String schID)
	{
		Cursor mCursor=null;
		// VR table only
		
			mCursor= mDb.query("VR_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"
					
					}, "schedule_id=?",
					new String[] { schID }, null, null, "Dose_No", null);	
				

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
		
	//schedule spans functions 

	public Cursor fetchAllSpanSchedules()
	{

		// Returns every span schedule. Span schedules exist only in the standard family and have
		// no archived column, so no flag or archive filter applies. distinct=true drops duplicate
		// rows.
		Cursor mCursor = mDb.query(true, "VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, 
				null, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}


	/**
	 * Span rows of one schedule_id. These queries give no order, so row order is whatever SQLite
	 * returns.
	 */
	public Cursor fetchAllSpanSchedulesBySchID(String schID) {

		Cursor mCursor = mDb.query("VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, 
				"schedule_id=?",
				new String[] { schID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Span rows of one vaccine across every country, state and year.
	 */
	public Cursor fetchAllSpanSchedulesByVacID(String vacID) {

		Cursor mCursor = mDb.query("VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, 
				"vaccine_id=?",
				new String[] { vacID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Span rows for one country and state pair.
	 */
	public Cursor fetchAllSpanSchedulesByCountry(String country_id,String stateID)
	{
		Cursor mCursor = mDb.query("VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, "country_id=? and stateid=?",
				new String[] { country_id, stateID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	

	/**
	 * Span rows for one schedule year.
	 */
	public Cursor fetchAllSpanSchedulesByYear(String year)
	{
		Cursor mCursor = mDb.query("VR_Span_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, "Year=?",
				new String[] { year }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	

	/**
	 * Span rows for one vaccine within one country and state.
	 */
	public Cursor fetchAllSpanSchedulesByCountryVaccine(String country_id,String vaccineID,String stateID)
	{

		Cursor mCursor = mDb.query("VR_Span_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"} , "country_id=? and vaccine_id=? and stateid=?",
						new String[] { country_id, vaccineID, stateID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}


	public Cursor fetchAllSpanSchedulesByCountryVaccineYear(String country_id,String vaccineID,String yearField,String stateID)
		
	{

		// Same filter as above plus the year; Dose_Name is wrapped in ifnull so a missing name
		// reads as an empty string.
		Cursor mCursor=mDb.query("VR_Span_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","ifnull(Dose_Name,'') as Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}
		, "country_id=? and vaccine_id=? and Year=? and stateid=?",
				new String[] { country_id, vaccineID, yearField, stateID }, null, null, null, null);
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	


	/**
	 * Lists every vaccine sorted by name ignoring case. The VRC_ projection adds old_vaccine_id,
	 * so that column exists only when isVrc is true.
	 */
	public Cursor fetchAllVaccines(boolean isVrc)
	{

		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
			}, null,
			null, null, null, "vaccine_name COLLATE NOCASE" , null);
		}else
		{
			mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine"
			}, null,
			null, null, null, "vaccine_name COLLATE NOCASE" , null);
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Returns the vaccines whose ids are in a comma separated list. For example "'4', 7" splits to
	 * the args 4 and 7 and the selection vaccine_id in(?,?). A null or blank list gives zero args
	 * and in(), which SQLite accepts and which matches no row, so the cursor is empty.
	 */
	public Cursor fetchVaccinesWithVacIDS(String ids,boolean isVrc)
	{
		Cursor mCursor=null;
		// The ids are bound rather than spliced into the SQL text, and splitIdList strips one pair
		// of single quotes from each part, so both quoted and bare lists work.
		String[] idArgs = splitIdList(ids);
		String idSelection = "vaccine_id in(" + placeholders(idArgs.length) + ")";
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
			}, idSelection,
			idArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
		}else
		{
			mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine"
			}, idSelection,
			idArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Splits on commas and trims each part. Unlike idArgs, empty parts are kept: "4,,7" gives 4,
	 * an empty string and 7, and each becomes its own ? in the caller's list.
	 */
	private static String[] splitIdList(String ids)
	{
		if (ids == null || ids.trim().length() == 0)
			return new String[0];
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i].trim();
			// Strips one pair of surrounding single quotes when the part is longer than one
			// character, so '4' becomes 4 and a lone quote stays as it is.
			if (part.length() > 1 && part.startsWith("'") && part.endsWith("'"))
				part = part.substring(1, part.length() - 1);
			parts[i] = part;
		}
		return parts;
	}

	/**
	 * Builds a ? for each bind argument, joined by commas: 3 gives ?,?,? and 0 gives an empty
	 * string.
	 */
	private static String placeholders(int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			if (i > 0) sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Returns only row ids and vaccine ids, sorted by vaccine_id. The sort follows the column's
	 * stored type, so it is numeric only if the ids are stored as numbers.
	 */
	public Cursor fetchAllVaccineIDs(boolean isVrc)
	{
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id"
			}, null,
			null, null, null, "vaccine_id" , null);
		}else
		{
			
			mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id"
			}, null,
			null, null, null, "vaccine_id" , null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Picks the boys or girls flag column from the trimmed gender, where only the exact text boy
	 * selects boys and anything else selects girls. In both families the subquery reads the
	 * standard vr_schedule with archived='0', so the isVrc flag changes only the outer table and
	 * whether old_vaccine_id is returned.
	 */
	public Cursor fetchAllVaccinesByCatID(String catID,String gender,String country_id,String stateID,String vyear,boolean isVrc)
	{
		Cursor mCursor=null;
		// The args order must match the placeholder order in every selection below: catid, then
		// country_id, stateid and [Year] inside the subquery.
		String[] catArgs = new String[] { catID, country_id, stateID, vyear };
		if(isVrc)
		{
			if(gender.trim().equals("boy"))
			{
				mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
				}, "catid=? and Boys_Vaccine='1' and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);	
			}else
			{
				mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
				}, "catid=? and Girls_Vaccine='1'  and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
			}
		}else
		{
			if(gender.trim().equals("boy"))
			{
				mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine"
				}, "catid=? and Boys_Vaccine='1' and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);	
			}else
			{
				mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine"
				}, "catid=? and Girls_Vaccine='1'  and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
			}
		}
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

    // Cursor queries over the vaccine reminder tables. The boolean flag selects the
    // custom (VRC_) tables instead of the standard (VR_) ones.


	// Select single vaccine
	public Cursor fetchVaccineByVacID(String vacID, boolean custom) {
		// The id is spliced into the selection text as is, so vacID must be a bare number; text
		// with quotes or spaces changes the SQL rather than the value compared.
		Cursor cursor;
		if (custom) {
			cursor = mDb.query("VRC_Vaccines", new String[]{"_id",
					"vaccine_id", "catid", "vaccine_name", "subdate",
					"status", "Boys_Vaccine", "Girls_Vaccine",
					"old_vaccine_id"}, "vaccine_id=" + vacID,
					null, null, null, "vaccine_name COLLATE NOCASE", null);
		} else {
			cursor = mDb.query("VR_Vaccines", new String[]{"_id",
					"vaccine_id", "catid", "vaccine_name", "subdate",
					"status", "Boys_Vaccine", "Girls_Vaccine"},
					"vaccine_id=" + vacID, null, null, null,
					"vaccine_name COLLATE NOCASE", null);
		}
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	// Select vaccine name from list of vaccines by id
	public Cursor fetchVaccineNameByVacID(String vacID, boolean custom) {
		// Returns only catid and vaccine_name for one vaccine id, again with the id spliced into
		// the text as a bare number.
		Cursor cursor = null;
		if (custom) {
			cursor = mDb.query("VRC_Vaccines", new String[]{"catid",
					"vaccine_name"}, "vaccine_id=" + vacID, null, null,
					null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines", new String[]{"catid",
									"vaccine_name"}, "vaccine_id=" + vacID, null,
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select vaccine by vaccine name
	public Cursor fetchVaccineByVacName(String vacName, boolean isCustom) {
		// Matches the name exactly, with the value bound as an argument. The NOCASE ordering
		// affects only the sort order, not the match, so a name in a different case is not found.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Vaccines", new String[]{"_id",
					"vaccine_id", "catid", "vaccine_name", "subdate",
					"status", "Boys_Vaccine", "Girls_Vaccine",
					"old_vaccine_id"}, "vaccine_name=?",
					new String[]{String.valueOf(vacName)}, null, null,
					"vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines", new String[]{"_id",
									"vaccine_id", "catid", "vaccine_name", "subdate",
									"status", "Boys_Vaccine", "Girls_Vaccine"},
							"vaccine_name=?", new String[]{String.valueOf(vacName)},
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select vaccine by vaccine name using category id
	public Cursor fetchVaccineByVacName(String vacName, String otherID,
			boolean isCustom) {
		// Adds a category test to the name match; otherID is spliced in as catid=<value>, so it
		// must be a bare number, while the name is bound.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Vaccines",
					new String[]{"_id", "vaccine_id", "catid",
							"vaccine_name", "subdate", "status",
							"Boys_Vaccine", "Girls_Vaccine", "old_vaccine_id"},
					"vaccine_name=?" + " and catid="
							+ otherID, new String[]{String.valueOf(vacName)}, null, null,
					"vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines", new String[]{"_id",
									"vaccine_id", "catid", "vaccine_name", "subdate",
									"status", "Boys_Vaccine", "Girls_Vaccine"},
							"vaccine_name=?" + " and catid="
									+ otherID, new String[]{String.valueOf(vacName)}, null, null,
							"vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccines by category id for specific state
	public Cursor fetchAllVaccinesByCatIDInCountry(String catID, String other,
			String stateID, boolean isCustom) {
		// Limits a category to vaccines that have a non-archived VR_Schedule row or any
		// VR_Span_Schedule row in the given state and country. The country value is trimmed and
		// lowercased before being quoted into the text, but the state id is inserted as given.
		// Both branches test the standard schedule tables; isCustom only switches the vaccine
		// table and its columns.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb
					.query("VRC_Vaccines",
							new String[]{"_id", "vaccine_id", "catid",
									"vaccine_name", "subdate", "status",
									"Boys_Vaccine", "Girls_Vaccine",
									"old_vaccine_id"},
							"catid="
									+ catID
									+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim()
									+ "' and archived='0'"
									+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim() + "')", null,
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines",
							new String[]{"_id", "vaccine_id", "catid",
									"vaccine_name", "subdate", "status",
									"Boys_Vaccine", "Girls_Vaccine"},
							"catid="
									+ catID
									+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim()
									+ "' and archived='0'"
									+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim() + "')", null,
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select the name, image, country, state, email, and mobile of a child
	// by child id
	public Cursor fetchAllChildDetailsByChildID(String childID) {
		// Returns the child's name, image, location, contact, birth, sex, image blob and customsch
		// columns. child_id is compared as quoted text.
		Cursor cursor = mDb
				.query("vaccine_child_master", new String[]{"_id",
						"child_name", "child_image", "country", "stateid",
						"email", "mobile", "countrycode", "dob", "sex",
						"image_data", "customsch"}, "child_id='" + childID
						+ "'", null, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	// Select all vaccines from list of vaccines by category id
	public Cursor fetchAllVaccinesByCatIDInCountryGender(String catID,
			String other, String stateID, String sex, String dob,
			boolean isCustom) {
		// Combines the category, gender flag, state, country and year into one vaccine list. The
		// dob argument is compared with the schedule's [Year] column, so it must hold a schedule
		// year value rather than a birth date. The year filter applies only to VR_Schedule; span
		// schedules are matched on state and country alone. Gender is trimmed and lowercased, so
		// Boy and boy both select Boys_Vaccine.
		Cursor cursor = null;
		if (isCustom) {
			if (sex.trim().toLowerCase().equals("boy")) {
				cursor = mDb
						.query("VRC_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine",
										"old_vaccine_id"},
								"catid="
										+ catID
										+ " and Boys_Vaccine='1'"
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			} else {
				cursor = mDb
						.query("VRC_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine",
										"old_vaccine_id"},
								"catid="
										+ catID
										+ " and Girls_Vaccine='1'"
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			}
		} else {
			if (sex.trim().toLowerCase().equals("boy")) {
				cursor = mDb
						.query("VR_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine"},
								"catid="
										+ catID
										+ " and Boys_Vaccine='1'"
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			} else {
				cursor = mDb
						.query("VR_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine"},
								"catid="
										+ catID
										+ " and Girls_Vaccine='1'"
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			}
		}
		return cursor;
	}

	// Select all vaccine categories
	public Cursor fetchAllVaccineCategories(boolean custom) {
		// Lists every category sorted by name ignoring case; only the VRC_ projection includes
		// old_catid.
		Cursor cursor = null;
		if (custom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status", "old_catid"}, null,
					null, null, null, "catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status"}, null, null, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select category by category id
	public Cursor fetchCategoryByCatID(String catID, boolean isCustom) {
		// Returns one category, with catID spliced in as a bare number after catid=.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status", "old_catid"}, "catid="
					+ catID, null, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status"},
					"catid=" + catID, null, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all category ids
	public Cursor fetchAllCategoryID(boolean isCustom) {
		// Returns row ids and category ids sorted by catid; useful when only the id set is needed.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid"},
					null, null, null, null, "catid", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid"},
					null, null, null, null, "catid", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select category by category name
	public Cursor fetchCategoryByCatName(String catName, boolean isCustom) {
		// Exact, bound match on catname; as with vaccine names, the NOCASE ordering does not make
		// the match case-insensitive.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status", "old_catid"},
					"catname=?", new String[]{String.valueOf(catName)}, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status"}, "catname=?",
					new String[]{String.valueOf(catName)}, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens
	public Cursor fetchAllVaccineGivens(boolean isCustom) {
		// Returns every given row of the chosen family in the same 14-column shape, with no
		// ordering.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb
					.query("VRC_Given",
							new String[]{"_id", "givenid", "schedule_id",
									"child_id", "from_table", "given_date",
									"Dose_No", "brand_id", "stock_id",
									"batch_number", "expiry_date",
									"body_site", "vac_route", "given_notes"},
							null, null, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Given",
							new String[]{"_id", "givenid", "schedule_id",
									"child_id", "from_table", "given_date",
									"Dose_No", "brand_id", "stock_id",
									"batch_number", "expiry_date",
									"body_site", "vac_route", "given_notes"},
							null, null, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by given id
	public Cursor fetchAllVaccineGivensByGivenID(String givenid,
			boolean isCustom) {
		// Matches one givenid, quoted into the text as a string literal.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"givenid='" + givenid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query(
					"VR_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"givenid='" + givenid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by brand id
	public Cursor fetchAllVaccineGivensByBrandID(String brandid,
			boolean isCustom) {
		// Returns every given row that used one brand id. updateVaccineGivenWhereBrandId resets
		// those same rows, so this shows what a brand reset would touch.
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"brand_id='" + brandid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query(
					"VR_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"brand_id='" + brandid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by given id and child id
	public Cursor fetchAllVaccineGivensByGivenIDD(String givenid, String ID) {
		// Routes by the child's own customsch flag and matches both the given id and the child id,
		// so a given id belonging to another child returns nothing.
		Cursor cursor = null;
		if (fetchChildrenCustom(ID)) {

			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"givenid='" + givenid + "' and child_id= '" + ID + "'", null,
					null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {

			cursor = mDb
					.query("VR_Given",
							new String[]{"_id", "givenid", "schedule_id",
									"child_id", "from_table", "given_date",
									"Dose_No", "brand_id", "stock_id",
									"batch_number", "expiry_date",
									"body_site", "vac_route", "given_notes"},
							"givenid='" + givenid + "' and child_id= '" + ID + "'", null,
							null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by given date, brand id and child id
	public Cursor fetchAllVaccineGivensByDateAndBrandId(String givenDate,
			String brandId, String childID) {
		// Matches given date, brand and child together. The date is compared as stored text, so it
		// must be in the same format as the stored given_date.
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {

			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"given_date='" + givenDate + "' and brand_id= '" + brandId
							+ "' and child_id= '" + childID + "'", null, null,
					null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {

			cursor = mDb.query(
					"VR_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"given_date='" + givenDate + "' and brand_id= '" + brandId
							+ "' and child_id= '" + childID + "'", null, null,
					null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select single Vaccine's Previous Given
	public Cursor fetchVaccinePreviousGiven(String childID, String scheID,
			String other, String regionid, String issuedDate) {
		// For a custom child this matches only rows whose child_id is 0 rather than the child's
		// own rows. For other children it returns the child's given rows from standard schedules
		// (from_table='S') whose schedule is not among the non-archived schedules of the given
		// country, state and year, yet still belongs to some non-archived schedule. The scheID
		// argument takes no part in either query.
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VRC_Given where child_id='0'",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			// The first subquery excludes the child's current country, state and year schedules,
			// and the second keeps only schedules that are still active, so doses given under
			// another active schedule set remain.
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where child_id='"
									+ childID
									+ "' and from_table='S' and schedule_id not in(select schedule_id from vr_schedule where country_id='"
									+ other
									+ "' and stateid='"
									+ regionid
									+ "' and [Year]='"
									+ issuedDate
									+ "' and archived='0') and schedule_id in(select schedule_id from vr_schedule where archived='0')",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select single Vaccine's Previous Given
	public Cursor fetchVaccinePreviousGivenArchivedByVac(String childID,
			String scheID, String other, String regionid, String issuedDate,
			String vacID) {
		// For standard children this returns the given rows for one vaccine whose schedule in the
		// given country, state and year has archived='1', which is how doses recorded against
		// retired schedule rows are found. Custom children get the child_id 0 query instead.
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VRC_Given where child_id='0'",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where child_id='"
									+ childID
									+ "' and from_table='S' and schedule_id in(select schedule_id from vr_schedule where vaccine_id='"
									+ vacID
									+ "' and country_id='"
									+ other
									+ "' and stateid='"
									+ regionid
									+ "' and [Year]='"
									+ issuedDate
									+ "' and archived='1')",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select single Vaccine's Previous Given
	public Cursor fetchVaccinePreviousGivenArchived(String childID,
			String scheID, String other, String regionid, String issuedDate) {
		// Same as the ByVac variant without the vaccine filter: all of the child's given rows tied
		// to archived schedules of that country, state and year.
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VRC_Given where child_id='0'",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where child_id='"
									+ childID
									+ "' and from_table='S' and schedule_id in(select schedule_id from vr_schedule where country_id='"
									+ other
									+ "' and stateid='"
									+ regionid
									+ "' and [Year]='"
									+ issuedDate
									+ "' and archived='1')",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Count stock given by given date
	public Cursor GetCountOfStockGivenForCount(String stockID,
			boolean isPreloaded) {
		// Groups the given rows of one stock id by date and returns one row per date, with the
		// count first and given_date second. For example, two uses on one date and one on another
		// give two rows with counts 2 and 1. isPreloaded true reads vrc_given.
		Cursor cursor;
		if (isPreloaded) {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vrc_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			// An empty result is returned without moveToFirst, so its position stays before the
			// first row; callers should check getCount first.
			if (cursor != null
					&& !(cursor.getCount() == 0)) {
				cursor.moveToFirst();
			}
		} else {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vr_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			if (cursor != null
					&& cursor.getCount() != 0) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	// Count stock given by given date
	public Cursor GetCountOfStockGiven(String stockID, boolean iscustom) {
		// Identical query to GetCountOfStockGivenForCount, with the flag named iscustom; true
		// reads vrc_given.
		Cursor cursor = null;
		if (iscustom) {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vrc_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			if (cursor != null
					&& !(cursor.getCount() == 0)) {
				cursor.moveToFirst();
			}
		} else {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vr_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			if (cursor != null
					&& !(cursor.getCount() == 0)) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	// Select a child's given record for a schedule
	public Cursor fetchVaccineGivenShort(String childID, String scheID,
			String fromT) {
		// Returns one child's given rows for a schedule and source table. child_id and schedule_id
		// are spliced in unquoted, so both must be bare numbers, while fromT is quoted.
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb.query(
					"VRC_Given",
					new String[]{"givenid", "child_id", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"child_id=" + childID + " and schedule_id=" + scheID
							+ " and from_table='" + fromT + "'", null, null,
					null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Given",
							new String[]{"givenid", "child_id",
									"given_date", "Dose_No", "brand_id",
									"stock_id", "batch_number",
									"expiry_date", "body_site", "vac_route",
									"given_notes"},
							"child_id=" + childID + " and schedule_id="
									+ scheID + " and from_table='" + fromT
									+ "'", null, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}




    // Children on a custom schedule are read from the VRC_ tables, the others from the VR_ tables.
    public Cursor fetchVaccineGivenByAll(String child_id, String schedule_id, String SorS, String doseNo)
    {
        // Pins down one dose exactly by child, schedule, source table (SorS) and dose number, with
        // all four values bound. A non-empty cursor means that dose is already recorded.
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "schedule_id=? and "+
                            "from_table=? and "+
                            "Dose_No=?", new String[] {child_id, schedule_id, SorS, doseNo},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {

            cursor = mDb.query("VR_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "schedule_id=? and "+
                            "from_table=? and "+
                            "Dose_No=?", new String[] {child_id, schedule_id, SorS, doseNo},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }


    // VR_Given -->> Vaccine Given Table..

    public Cursor fetchVaccineGivenByChildID(String child_id)
    {
        // Returns all of a child's given rows, newest given_date first. The sort compares the
        // stored values, so newest-first holds only when dates are stored year first.
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=?", new String[] {child_id},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=?", new String[] {child_id},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    /**
     * Same as fetchVaccineGivenByChildID limited to one source table, such as S for standard
     * schedule rows.
     */
    public Cursor fetchVaccineGivenDate(String child_id, String SorS)
    {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "from_table=?", new String[] {child_id, SorS},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "from_table=?", new String[] {child_id, SorS},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    /**
     * Returns the child's given rows for one vaccine within a country, state and year, highest
     * dose_no first. The period argument is bound to [year], and the bind order is vaccine,
     * country, period, state, source table, child. The VR_ branch also drops archived schedule
     * rows.
     */
    public Cursor fetchPreviousVaccineGivenHistory(String child_id, String vaccine_id, String country_id, String state_id, String SORS, String period)
    {
        Cursor cursor;
        if (fetchChildrenCustom(child_id)) {
            cursor = mDb.rawQuery("select * from vrc_given where schedule_id in("+
                    "select schedule_id from VRC_Schedule where vaccine_id=?"+
                            " and country_id=? and [year]=? and stateid=?)"+
                            " and from_table=? and child_id=? order by dose_no desc", new String[] {vaccine_id, country_id, period, state_id, SORS, child_id});
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {

            cursor = mDb.rawQuery("select * from vr_given where schedule_id in("+
                    "select schedule_id from VR_Schedule where vaccine_id=?"+
                            " and country_id=? and [year]=? and stateid=? and archived='0')"+
                            " and from_table=? and child_id=? order by dose_no desc", new String[] {vaccine_id, country_id, period, state_id, SORS, child_id});
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    // VR_Opted -->> Vaccine Opted Table..
    public Cursor fetchAllVaccineOpteds(boolean customSch)  {
        // Returns all opted rows of the chosen family; customSch picks VRC_Opted.
        Cursor cursor;

        if (customSch) {

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, null,
                    null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, null,
                    null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    /**
     * Matches one opted_id. Unlike the next two methods it takes the family flag from the caller
     * instead of looking up a child.
     */
    public Cursor fetchVaccineOptedsBYOptedID(String opted_id, boolean customSch) {
        Cursor cursor;

        if (customSch) {

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "opted_id=?",
                    new String[] {opted_id}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "opted_id=?",
                    new String[] {opted_id}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    /**
     * Returns a child's opted vaccines within one category; the debug log line runs only in the
     * custom branch.
     */
    public Cursor fetchVaccineOpted(String child_id, String cat_id) {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            Log.d("child_id_cat_id", "child_id::"+child_id+"::cat_id::"+cat_id);

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=? and catid=?", new String[] {child_id, cat_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=? and catid=?", new String[] {child_id, cat_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    /**
     * Filters by child_id only and returns every opted row of that child across categories.
     */
    public Cursor fetchVaccineOptedByOptedID(String child_id) {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=?", new String[] {child_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=?", new String[] {child_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

        }
        return cursor;
    }

    // VR_User_Vaccine -->> User Vaccine Table..

    public Cursor fetchAllUserVaccines()
    {
        // Returns all user-defined vaccines; this table has no custom counterpart.
        Cursor cursor = mDb.query("VR_User_Vaccine", new String[] {"_id", "vaccine_id", "userid", "vaccine_name", "Added_Date"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the user vaccine row for one vaccine id.
     */
    public Cursor fetchUserVaccineByVacID(String vaccine_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine", new String[] {"_id", "vaccine_id", "userid", "vaccine_name", "Added_Date"}, "vaccine_id=?",
                new String[] {vaccine_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Finds other user vaccines with the same name. The vaccine_id != ? test excludes the row
     * being edited, so renaming vaccine 5 to its own name finds nothing, while a name held by
     * vaccine 8 returns that row. A non-empty cursor therefore means the name is taken by another
     * id.
     */
    public Cursor fetchUserVaccineForDuplicate(String vaccineName, String vaccine_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine", new String[] {"_id", "vaccine_id", "userid", "vaccine_name", "Added_Date"}, "vaccine_name=? and vaccine_id != ?",
                new String[] {String.valueOf(vaccineName), vaccine_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_User_Vaccine_Schedule -->> User Vaccine Schedule Table..
    public Cursor fetchAllUser_Vaccine_Schedules()
    {
        // Returns all user vaccine schedule rows unordered.
        Cursor cursor = mDb.query("VR_User_Vaccine_Schedule", new String[] {"_id", "schedule_id", "vaccine_id", "Due_Days", "Due_Months", "Due_Years", "Added_Date"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the user schedule rows for one schedule_id.
     */
    public Cursor fetchAllUser_Vaccine_SchedulesBySchID(String schedule_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine_Schedule", new String[] {"_id", "schedule_id", "vaccine_id", "Due_Days", "Due_Months", "Due_Years", "Added_Date"}, "schedule_id=?",
                new String[] {schedule_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Orders a vaccine's user schedules by an approximate age in days: days + months × 30 + years
     * × 365, each cast to decimal. For example, 10 days, 2 months and 1 year give 10 + 60 + 365 =
     * 435, which sorts before 0 days, 0 months and 2 years (730).
     */
    public Cursor fetchUserVaccineScheduleByVacID(String vaccine_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine_Schedule", new String[] {"_id", "schedule_id", "vaccine_id", "Due_Days", "Due_Months", "Due_Years", "Added_Date"}, "vaccine_id=?",
                new String[] {vaccine_id}, null, " (CAST(Due_Days as decimal)) + (CAST(Due_Months as decimal) * 30) + (CAST(Due_Years as decimal) * 365)", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VaccineReminder_Settings -->> Vaccine Reminder Settings Table..
    public Cursor fetchAllVaccineReminderSettings()
    {
        // Returns every settings row including the three custom columns; AddSettingCol adds those
        // columns to older files, and without it this query fails there.
        Cursor cursor = mDb.query("VaccineReminder_Settings", new String[] {"_id", "vacreminderid", "userid", "rem1_daybefore", "rem2_daybefore", "send_email", "send_sms", "send_rem2",
                        "subdate", "status", "orangedaysetting", "parent_send_mail",  "parent_send_sms", "time_zone", "date_format",
                        "customsch", "customcountry", "customstate"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the settings row with this vacreminderid.
     */
    public Cursor fetchVaccineReminderSetting(String vac_reminder_id)
    {
        Cursor cursor = mDb.query("VaccineReminder_Settings", new String[] {"_id", "vacreminderid", "userid", "rem1_daybefore", "rem2_daybefore", "send_email", "send_sms", "send_rem2",
                        "subdate", "status", "orangedaysetting", "parent_send_mail",  "parent_send_sms", "time_zone", "date_format",
                        "customsch", "customcountry", "customstate"}, "vacreminderid=?", new String[] {vac_reminder_id}
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VaccineReminder_Changes -->> Vaccine Reminder Changes Table..
    public Cursor fetchVaccineReminderChanges(String vac_reminder_chngid)
    {
        // Returns one reminder change row by its change id.
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "vacreminder_chngid=?", new String[] {vac_reminder_chngid}
                ,  null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the reminder changes of one child for one schedule; schid holds the schedule id in
     * this table.
     */
    public Cursor fetchVaccineReminderChangesByChildSchID(String child_id, String schedule_id)
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "child_id =? and schid = ?", new String[] {child_id, schedule_id}
                ,  null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns all reminder changes of one child.
     */
    public Cursor fetchVaccineReminderChangesByChildID(String child_id)
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "child_id=?", new String[] {child_id}
                ,  null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns every reminder change row unfiltered.
     */
    public Cursor fetchAllVaccineReminderChanges()
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, null, null
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Matches a change on child, vaccine, schedule, schedule type and reminder number together,
     * with the values bound in that order. A non-empty cursor means that reminder already has a
     * change row.
     */
    public Cursor fetchVaccineReminderChangesByMultiple(String kidID, String vacid, String schid, String schtype, String reminder_number)
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "child_id=? and "+
                        "vacid=? and "+
                        "schid=? and "+
                        "schtype=? and "+
                        "reminder_number=?" , new String[] {kidID, vacid, schid, schtype, reminder_number}
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // Table PK
    public Cursor fetchAllTABLE_PK()
    {
        // Returns the table_pk rows. The UpdateTable...PK methods change every row at once, so the
        // table is used as a single row of counters.
        Cursor cursor = mDb.query("table_pk", new String[] {"_id", "child_pk", "opted_pk", "given_pk",  "change_pk", "skip_pk"}, null, null
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_User_Assign_Vaccines -->> User Assign Vaccine Table..
    public Cursor fetchAllUser_Assign_Vaccines()
    {
        // Returns all user-to-child vaccine assignments.
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the assignments of one child; this table names the column childid rather than
     * child_id.
     */
    public Cursor fetchAllUser_Assign_VaccinesBYChildID(String child_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "childid=?",
                new String[] {child_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Matches one child and vaccine pair; a non-empty cursor means the vaccine is already assigned
     * to that child.
     */
    public Cursor fetchAllUser_Assign_VaccinesBYChildVacID(String child_id, String vac_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "childid=? and vaccine_id=?",
                new String[] {child_id, vac_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the assignments of one vaccine across all children.
     */
    public Cursor fetchAllUser_Assign_VaccinesBYVaccineID(String vac_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "vaccine_id=?",
                new String[] {vac_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns one assignment by its assignid.
     */
    public Cursor fetchAllUser_Assign_VaccinesBYAssignID(String assign_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "assignid=?",
                new String[] {assign_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_Country -->> Country Table..

    public Cursor fetchAllCountries()
    {
        // Lists all countries ordered by name, active or not.
        Cursor cursor = mDb.query("VR_Country", new String[] {"_id", "coun_id", "coun_name", "active_flag"}, null,
                null, null, null, "coun_name", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the country with this coun_id.
     */
    public Cursor fetchCountryByID(String country_id)
    {
        Cursor cursor = mDb.query("VR_Country", new String[] {"_id", "coun_id", "coun_name", "active_flag" }, "coun_id=?",
                new String[] {country_id}, null, null, "coun_name", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Resolves a country name to its coun_id as text, or 0 when nothing matches. Both sides are
     * trimmed and lowercased, so " india " matches India; with several matches the first row's id
     * is returned.
     */
    public String fetchAllCountryByCounName(String countyName)
    {
        String vCount = "0";
        Cursor cursor = mDb.rawQuery("select coun_id from VR_Country where ltrim(rtrim(lower(coun_name)))=?", new String[] {countyName.trim().toLowerCase()});
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            vCount = cursor.getString(0);
        }
        cursor.close();

        return vCount;
    }

    /**
     * Lists only countries that have a non-archived standard schedule or any span schedule,
     * ordered by name.
     */
    public Cursor fetchAllScheduleCountries()
    {
        Cursor cursor = mDb.rawQuery("select _id, coun_id, coun_name, active_flag from VR_Country where coun_id in("
                +"select country_id from VR_Schedule where archived='0' union select country_id from VR_Span_Schedule) order by coun_name", new String[0]);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_Schedule -->> VR_Schedule Table..
    public Cursor fetchAllScheduleYears()
    {
        // Returns each schedule year that appears in active standard or span schedules. UNION
        // removes duplicates, and no order is given.
        Cursor cursor = mDb.rawQuery("select distinct [year] from VR_Schedule where archived='0' union select distinct [year] from VR_Span_Schedule" , new String[0]);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns dose numbers and schedule ids for one vaccine, highest dose first. ReplDoseNo is
     * spliced into in(...), so it must be a comma separated list of numbers such as 1,2. The
     * standard branch filters only by vaccine, dose list and archived='0', while the custom branch
     * also requires the state, country and year, bound in that order.
     */
    public Cursor fetchAllBooseterDoses(String country_id, String vaccine_id, String Year, String ReplDoseNo, String state_id, boolean customSch)
    {
        Cursor cursor;

        if (!customSch) {
            cursor = mDb.rawQuery("select dose_no, schedule_id from vr_schedule where vaccine_id=? and dose_no in("+ReplDoseNo+") and archived='0' order by dose_no desc" , new String[] {vaccine_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.rawQuery("select dose_no, schedule_id from vrc_schedule where stateid=? and country_id=? and vaccine_id=? and [Year]=? and dose_no in("+ReplDoseNo+") order by dose_no desc" , new String[] {state_id, country_id, vaccine_id, Year});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    /**
     * Returns the given ids of a child for standard-schedule rows whose schedule id is in
     * SecheduleIDs, a comma separated list spliced into in(...). The child is routed by
     * fetchChildrenCustom, so the list must hold ids from that child's family.
     */
    public Cursor fetchAllBooseterGiven(String country_id, String vaccine_id, String Year, String ReplDoseNo, String state_id, String SecheduleIDs, String child_id)
    {
        Cursor cursor;

        if (!fetchChildrenCustom(child_id)) {
            cursor = mDb.rawQuery("select givenid from VR_given where from_table='S' and schedule_id in("+SecheduleIDs+") and child_id=?" , new String[] {child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.rawQuery("select givenid from VRC_given where from_table='S' and schedule_id in("+SecheduleIDs+") and child_id=?" , new String[] {child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    /**
     * Returns the categories that contain at least one of the listed vaccines for the gender.
     * rawVaccIn is spliced into in(...), for example the "0,4,7" text built by
     * fetchAllScheduleVaccines. The gender test is an exact equals("boy") with no trimming or
     * lowercasing, so Boy falls into the girls branch.
     */
    public Cursor fetchScheduleAsPerCountryChild(String country_id, String genter, String year, String state_id, String rawVaccIn, boolean customSch)
    {
        Cursor cursor;

        if (customSch) {

            if (genter.equals("boy")) {
                // Boys
                cursor = mDb.rawQuery("select catid, catname from VRC_Category where catid in("+
                        "select catid from VRC_Vaccines where Boys_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } else {
                // Girls
                cursor = mDb.rawQuery("select catid, catname from VRC_Category where catid in("+
                        "select catid from VRC_Vaccines where Girls_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            }
        } else {

            if (genter.equals("boy")) {
                // Boys
                cursor = mDb.rawQuery("select catid, catname from VR_Category where catid in("+
                        "select catid from VR_Vaccines where Boys_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } else {
                // Girls
                cursor = mDb.rawQuery("select catid, catname from VR_Category where catid in("+
                        "select catid from VR_Vaccines where Girls_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            }
        }
        return cursor;
    }

    /**
     * Returns the child's standard-source given rows for one vaccine's schedules in a country,
     * state and year, ordered by given_date. Only the VR_ branch excludes archived schedules.
     */
    public Cursor fetchVRGivenRepair1(String vaccine_id, String country_id, String year, String state_id, String child_id)
    {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.rawQuery("select * from VRC_Given where from_table='S' and "+
                    "schedule_id in(select schedule_id from VRC_Schedule where "+
                    "vaccine_id=? " +
                    "and country_id=? " +
                    "and [year]=? "+
                    "and stateid=?) " +
                    "and "+
                    "child_id=? order by given_date"
                    , new String[] {vaccine_id, country_id, year, state_id, child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.rawQuery("select * from VR_Given where from_table='S' and "+
                    "schedule_id in(select schedule_id from VR_Schedule where "+
                    "vaccine_id=? " +
                    "and country_id=? " +
                    "and [year]=? "+
                    "and stateid=? and archived='0') " +
                    "and "+
                    "child_id=? order by given_date"
                    , new String[] {vaccine_id, country_id, year, state_id, child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }


    /*
     * Database Adapter for Vaccination Reminder Module.
     */


	// Method will fetch the standard-schedule VR Given vaccinations of a child
	// for one vaccine
	public Cursor fetchVRGivenRepair2(String vaccineID, String countryID, String Year, String stateid,
			String child_ID) {

		// Identical filter to fetchVRGivenRepair1 but ordered by givenid, so rows come back in id
		// order rather than date order.
		boolean isCustom = fetchChildrenCustom(child_ID);

		// customized children are kept in the VRC_ tables
		if (isCustom) {
			Cursor cursor = mDb.rawQuery("select * from VRC_Given where from_table='S'"
					+ " and schedule_id in(select schedule_id from VRC_Schedule where vaccine_id=? and country_id=?"
					+ " and [year]=? and stateid=?)"
					+ " and child_id=? order by givenid", new String[] { String.valueOf(vaccineID),
					String.valueOf(countryID), String.valueOf(Year), String.valueOf(stateid),
					String.valueOf(child_ID) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.rawQuery("select * from VR_Given where from_table='S'"
					+ " and schedule_id in(select schedule_id from VR_Schedule where vaccine_id=? and country_id=?"
					+ " and [year]=? and stateid=? and archived='0')"
					+ " and child_id=? order by givenid", new String[] { String.valueOf(vaccineID),
					String.valueOf(countryID), String.valueOf(Year), String.valueOf(stateid),
					String.valueOf(child_ID) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}
	}

	// Method will fetch all the Schedule Doses
	public Cursor fetchVRGivenRepair3(String vaccineID, String countryID, String Year, String stateid,
			boolean isCustom) {

		// Lists the schedule ids and dose numbers of one vaccine in a country, state and year,
		// lowest dose first. Pairing these with the given rows from the Repair2 query lines up
		// each given with a dose by position.
		if (isCustom) {
			Cursor cursor = mDb.rawQuery("select schedule_id, Dose_No from VRC_Schedule where vaccine_id=?"
					+ " and country_id=? and [year]=? and stateid=?"
					+ " order by Dose_No", new String[] { String.valueOf(vaccineID), String.valueOf(countryID),
					String.valueOf(Year), String.valueOf(stateid) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.rawQuery("select schedule_id, Dose_No from VR_Schedule where vaccine_id=?"
					+ " and country_id=? and [year]=? and stateid=?"
					+ " and archived='0' order by Dose_No", new String[] { String.valueOf(vaccineID),
					String.valueOf(countryID), String.valueOf(Year), String.valueOf(stateid) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}
	}

	// Method will fetch the vaccines of a category for the child's gender,
	// limited to the given comma separated vaccine ids
	public Cursor fetchAllVaccinesByCatIDInCountry(String catID, String ChildGender, String countryid, String year,
			String stateid, boolean vaccines_not_in_states_selection, String vaccineID, boolean isCustom) {
		// Splits the id list without stripping quotes and builds one ? per id. With no ids the
		// in() list is empty, which SQLite accepts, and it matches no row. The country, year and
		// state parameters take no part in any query here.
		String[] vaccineIDs = splitNonEmptyIds(vaccineID);
		String vaccineIn = markList(vaccineIDs.length);
		if (isCustom) {
			if (vaccines_not_in_states_selection) {
				if (ChildGender.equals("boy")) {
					// When vaccines_not_in_states_selection is true, the same select runs twice
					// with the labels S and I. UNION compares every column including the label, so
					// each vaccine appears twice: vaccine 5 gives (5, name, S) and (5, name, I).
					// joinArgs lays out catID, the ids, catID and the ids again to match the two
					// placeholder groups, so catID 3 with ids 4,7 gives 3,4,7,3,4,7.
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VRC_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}

					// The log text inlines the raw catID and id list for reading only; the query
					// that runs uses the bound arguments above.
					Log.d("boy_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VRC_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					Log.d("girl_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				}
			} else {
				if (ChildGender.equals("boy")) {
					// Without the extra union each vaccine appears once, labelled S, and the args
					// are catID followed by the ids.
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				}

			}

		} else {
			if (vaccines_not_in_states_selection) {
				if (ChildGender.equals("boy")) {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}

					Log.d("boy_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					Log.d("girl_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				}
			} else {
				if (ChildGender.equals("boy")) {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				}

			}

		}

	}

	// Method will get all the vaccine-ids of the schedule table as a comma
	// separated list starting with "0"
	public String fetchAllScheduleVaccines(String countryid, String year, String stateid,
			boolean vaccines_not_in_states_selection, boolean isCustom) {

		// Builds a comma list of vaccine ids that always starts with 0, so the result is never
		// empty when spliced into an in(...) clause; ids 4 and 7 give "0,4,7". Both custom
		// branches read every distinct vaccine id of VRC_Schedule regardless of the flag. The
		// standard branch adds span schedule ids only when the flag is true.
		String rowID = "0";
		if (isCustom) {
			if (vaccines_not_in_states_selection) {
				// The loop relies on moveToFirst followed by moveToNext and on getCount for its
				// bound, so it reads each row exactly once; with zero rows the result stays "0".
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VRC_Schedule", new String[0]);
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			} else {
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VRC_Schedule", new String[0]);
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			}
		} else {
			if (vaccines_not_in_states_selection) {
				// The six args repeat state, country and year because each half of the UNION has
				// its own three placeholders.
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VR_Schedule"
						+ " where stateid=? and country_id=? and [Year] = ? and archived='0'"
						+ " union select distinct vaccine_id from VR_Span_Schedule"
						+ " where stateid=? and country_id=? and [Year] = ?", new String[] { String.valueOf(stateid),
						String.valueOf(countryid), String.valueOf(year), String.valueOf(stateid),
						String.valueOf(countryid), String.valueOf(year) });
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			} else {
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VR_Schedule"
						+ " where stateid=? and country_id=? and [Year] = ? and archived='0'", new String[] {
						String.valueOf(stateid), String.valueOf(countryid), String.valueOf(year) });
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			}
		}

	}

	/**
	 * Returns every state of every country, ordered by name.
	 */
	public Cursor fetchAllStates() {
		Cursor cursor = mDb.query("VR_Country_States", new String[] { "_id", "stateid", "coun_id", "state_name" },
				null, null, null, null, "state_name", null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Lists a country's states, but only those with at least one non-archived standard schedule
	 * row, ordered by name.
	 */
	public Cursor fetchAllStatesByCounID(String countryid) {
		Cursor cursor = mDb.rawQuery("select _id, stateid, coun_id, state_name from VR_Country_States where stateid in"
				+ "(select distinct stateid from VR_Schedule where archived='0') and coun_id=? order by state_name",
				new String[] { String.valueOf(countryid) });
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Returns the state row or rows with this stateid.
	 */
	public Cursor fetchAllStatesByStateID(String stateID) {
		Cursor cursor = mDb.query("VR_Country_States", new String[] { "_id", "stateid", "coun_id", "state_name" },
				"stateid=?", new String[] { String.valueOf(stateID) }, null, null, "state_name", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * To get the state id by the state name
	 * 
	 * @param stateName
	 *            pass the state name as string
	 * @return the state id, or "0" when no state matches
	 */
	public String fetchAllStatesByStateName(String stateName) {
		// Matches both sides trimmed and lowercased, so " Ontario " finds Ontario. moveToFirst
		// returning false leaves the default 0, and the cursor is closed on both paths.
		Cursor cursor = mDb.query("VR_Country_States", new String[] { "_id", "stateid", "coun_id", "state_name" },
				"ltrim(rtrim(lower(state_name)))=?", new String[] { stateName.trim().toLowerCase() }, null, null,
				"state_name", null);
		String stateID = "0";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// get the state id
				stateID = cursor.getString(cursor.getColumnIndex("stateid"));
			}
			cursor.close();
		}
		return stateID;
	}

	// ==================== Start of fetching data of Trigger Schedule
	// ===============
	/**
	 * Return the All Trigger Schedule Details from VR_Trigger_Schedule table
	 * (VRC_Trigger_Schedule when custom)
	 */
	public Cursor fetchAllTriggerSchedule(boolean isCustom) {

		// Returns all trigger schedules of the chosen family, ordered by vaccine_id.
		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, null, null, null, null,
					"vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, null, null, null, null,
					"vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular trigger schedule ID
	 */
	public Cursor fetchTriggerScheduleByTriggerID(String triggerID, boolean isCustom) {

		// Returns one trigger schedule by its id.
		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "triggerschid=?",
					new String[] { String.valueOf(triggerID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "triggerschid=?",
					new String[] { String.valueOf(triggerID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular vaccine ID
	 */
	public Cursor fetchTriggerScheduleByVaccineID(String vaccineID, boolean isCustom) {

		// Returns the trigger schedules of one vaccine in any country or state.
		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "vaccine_id=?",
					new String[] { String.valueOf(vaccineID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "vaccine_id=?",
					new String[] { String.valueOf(vaccineID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular country ID and state ID
	 */
	public Cursor fetchTriggerScheduleByCounID(String counID, String stateid, boolean isCustom) {

		// Returns the trigger schedules for one country and state pair.
		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "country_id=? and stateid=?",
					new String[] { String.valueOf(counID), String.valueOf(stateid) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "country_id=? and stateid=?",
					new String[] { String.valueOf(counID), String.valueOf(stateid) }, null, null, "vaccine_id", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular country ID and Vaccine ID. The custom table is filtered by
	 * the vaccine ID only.
	 */
	public Cursor fetchTriggerScheduleByCounVacID(String counID, String stateid, String vaccID, boolean isCustom) {

		// The custom branch binds only vaccID; counID and stateid are used only by the standard
		// branch.
		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "vaccine_id=?",
					new String[] { String.valueOf(vaccID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" },
					"country_id=? and stateid=? and vaccine_id=?", new String[] { String.valueOf(counID),
					String.valueOf(stateid), String.valueOf(vaccID) }, null, null, "vaccine_id", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	// ==================== End of fetching data of Trigger Schedule
	// ===============

	/**
	 * Return the All Skip Vaccine Details from VR_Skip table
	 */
	public Cursor fetchAllSkipVaccines(boolean isCustom) {

		// Lists every skip row ordered by skipid compared as text ignoring case.
		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, null, null, null, null, "skipid COLLATE NOCASE", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, null, null, null, null, "skipid COLLATE NOCASE", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Skip Vaccine Details from VR_Skip table by skip ID
	 */
	public Cursor fetchSkipVaccineBySkipID(String skipID, boolean isCustom) {

		// Returns one skip row by skipid.
		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, "skipid=?", new String[] { String.valueOf(skipID) }, null,
					null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip", new String[] { "_id", "skipid", "schedule_id", "vaccine_id",
					"child_id", "from_table", "Dose_No", "skipdate", "skip_notes" }, "skipid=?",
					new String[] { String.valueOf(skipID) }, null, null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	/**
	 * Return the All Skip Vaccine Details from VR_Skip table by child ID
	 */
	public Cursor fetchSkipVaccineByChildID(String childID) {
		// Looks up the child's family first, then returns all of the child's skips ordered by
		// skipid.
		boolean isCustom = fetchChildrenCustom(childID);

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, "child_id=?", new String[] { String.valueOf(childID) }, null,
					null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip", new String[] { "_id", "skipid", "schedule_id", "vaccine_id",
					"child_id", "from_table", "Dose_No", "skipdate", "skip_notes" }, "child_id=?",
					new String[] { String.valueOf(childID) }, null, null, "skipid", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the All Skip Vaccine Details from VR_Skip table by child ID and
	 * Schedule ID
	 */
	public Cursor fetchSkipVaccineByChildSchID(String childID, String ScheduleID) {
		// Returns the skips of one child for one schedule; a non-empty cursor means that schedule
		// has a skip recorded for the child.
		boolean isCustom = fetchChildrenCustom(childID);

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, "child_id=? and schedule_id=?", new String[] {
							String.valueOf(childID), String.valueOf(ScheduleID) }, null, null, "skipid", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip", new String[] { "_id", "skipid", "schedule_id", "vaccine_id",
					"child_id", "from_table", "Dose_No", "skipdate", "skip_notes" }, "child_id=? and schedule_id=?",
					new String[] { String.valueOf(childID), String.valueOf(ScheduleID) }, null, null, "skipid", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Skip Vaccine Details from VR_Skip table by schedule ID,
	 * vaccine ID, child ID and source table
	 */
	public Cursor CheckSkipSchedule(String ScheduleID, String VaccineID, String ChildID, String fromTable) {
		// Matches schedule, vaccine, child and source table together in the child's family; the
		// bind order follows the selection text, schedule first.
		boolean isCustom = fetchChildrenCustom(ChildID);

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" },
					"schedule_id=? and vaccine_id=? and child_id=? and from_table=?", new String[] {
							String.valueOf(ScheduleID), String.valueOf(VaccineID), String.valueOf(ChildID),
							String.valueOf(fromTable) }, null, null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" },
					"schedule_id=? and vaccine_id=? and child_id=? and from_table=?", new String[] {
							String.valueOf(ScheduleID), String.valueOf(VaccineID), String.valueOf(ChildID),
							String.valueOf(fromTable) }, null, null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	/**
	 * Delete the child information from the vaccine_child_master
	 */
	public boolean deleteChildrenByID(String id) {
		// Deletes by the local row id _id, not by child_id; the result is true only when a row was
		// removed.
		return mDb.delete("vaccine_child_master", "_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Delete the child information using child_id from the vaccine_child_master
	 */
	public boolean deleteChildrenByChildID(String id) {
		// Deletes by child_id. Given, opted and skip rows of that child are left alone; the
		// per-child delete methods below remove those.
		return mDb.delete("vaccine_child_master", "child_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Delete only those rows from the vaccine_child_master whose child_id is
	 * not in the given comma separated list
	 */
	public boolean deleteChildrenByNotID(String rowID) {
		// Keeps only the children whose child_id is in the list and deletes every other child. A
		// null list becomes the text null through String.valueOf and counts as one id. An empty
		// list yields not in(), which SQLite treats as true, so every child is deleted.
		Log.d("rowID", rowID);
		String[] ids = splitNonEmptyIds(rowID);
		return mDb.delete("vaccine_child_master", "child_id not in(" + markList(ids.length) + ")", ids) > 0;
	}

	/**
	 * delete with a null where clause removes every row; the result is false when the table was
	 * already empty.
	 */
	public boolean deleteAllChildrens() {
		return mDb.delete("vaccine_child_master", null, null) > 0;
	}

	/**
	 * Delete all the records of the Reminder_Notify table
	 */
	public boolean deleteAllReminderNotifications() {
		// Clears every Reminder_Notify row.
		return mDb.delete("Reminder_Notify", null, null) > 0;
	}

	/**
	 * Delete the VR_Schedule details of particular schedule id
	 */
	public boolean deleteVacScheduleByID(String id, boolean isCustom) {

		// Deletes one schedule id from the chosen family; span schedules have their own delete.
		if (isCustom) {
			return mDb.delete("VRC_Schedule", "schedule_id=?", new String[] { String.valueOf(id) }) > 0;
		} else {
			return mDb.delete("VR_Schedule", "schedule_id=?", new String[] { String.valueOf(id) }) > 0;
		}

	}

	/**
	 * Deletes every schedule row whose id is not in the list. For example "4, 7" keeps schedules 4
	 * and 7 and removes the rest, while an empty list removes every row. Ids are not unquoted
	 * here, so a quoted id such as '4' is compared as that text with its quotes.
	 */
	public boolean deleteVacScheduleByNotSchID(String scheduleids, boolean isCustom) {

		String[] ids = splitNonEmptyIds(scheduleids);
		if (isCustom) {
			return mDb.delete("VRC_Schedule", "schedule_id not in(" + markList(ids.length) + ")", ids) > 0;
		} else {
			return mDb.delete("VR_Schedule", "schedule_id not in(" + markList(ids.length) + ")", ids) > 0;
		}

	}

	/**
	 * Delete the VR_Span_Schedule details of particular schedule id
	 */
	public boolean deleteSpanScheduleByID(String id) {
		// Deletes the span schedule rows of one schedule id.
		return mDb.delete("VR_Span_Schedule", "schedule_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Delete only those rows from the VR_Span_Schedule whose schedule_id is not
	 * in the given comma separated list
	 */
	public boolean deleteVacSpanScheduleByNotSchID(String rowID) {
		// Keeps only the listed span schedule ids; an empty list clears the table.
		String[] ids = splitNonEmptyIds(rowID);
		return mDb.delete("VR_Span_Schedule", "schedule_id not in(" + markList(ids.length) + ")", ids) > 0;

	}

	/**
	 * Delete the Vaccine Master details by particular Vaccine ID
	 */
	public boolean deleteVaccineByID(String vaccineID, boolean isCustom) {

		// Deletes one vaccine by vaccine_id. Its schedules, givens and opted rows are not touched.
		if (isCustom) {
			return mDb.delete("VRC_Vaccines", "vaccine_id=?", new String[] { String.valueOf(vaccineID) }) > 0;
		} else {
			return mDb.delete("VR_Vaccines", "vaccine_id=?", new String[] { String.valueOf(vaccineID) }) > 0;
		}

	}

	// Splits a comma separated id list into its trimmed, non-empty entries
	private static String[] splitNonEmptyIds(String ids) {
		// Trims each comma separated part and drops empty ones: " 4, ,7 " gives 4 and 7. Quotes
		// are kept, unlike idArgs and splitIdList, so '4' stays the three-character text '4'.
		List<String> out = new ArrayList<String>();
		// String.valueOf makes a null input the one-element list null instead of throwing.
		for (String part : String.valueOf(ids).split(",")) {
			String trimmed = part.trim();
			if (trimmed.length() > 0) {
				out.add(trimmed);
			}
		}
		return out.toArray(new String[out.size()]);
	}

	// Builds "?,?,..." with the given number of placeholders
	private static String markList(int count) {
		// Builds one ? per id, joined by commas, matching the array from splitNonEmptyIds.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	// Concatenates several argument arrays in order
	private static String[] joinArgs(String[]... parts) {
		// Flattens the argument arrays in the order given; that order must match the order of the
		// ? marks in the SQL they are bound to.
		List<String> out = new ArrayList<String>();
		for (String[] part : parts) {
			for (String value : part) {
				out.add(value);
			}
		}
		return out.toArray(new String[out.size()]);
	}




    /**
     * Splits a comma list for bind arguments. It trims each part, skips empty ones and strips one
     * pair of surrounding single quotes, so "'4', 7,," gives 4 and 7. A null list gives no
     * arguments.
     */
    private static String[] idArgs(String ids) {
        List<String> args = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                String value = id.trim();
                if (value.isEmpty()) {
                    continue;
                }
                // The emptiness test runs before the quotes are stripped, so '' becomes an empty
                // string that is still added as an argument.
                if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1);
                }
                args.add(value);
            }
        }
        return args.toArray(new String[0]);
    }

    /**
     * Builds one ? per argument, so the placeholder count always equals the array length passed to
     * the same delete.
     */
    private static String placeholders(String[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Copies first and then rest into a new array; for first [4,7] and rest 9 the result is
     * [4,7,9].
     */
    private static String[] concatArgs(String[] first, String... rest) {
        String[] all = new String[first.length + rest.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(rest, 0, all, first.length, rest.length);
        return all;
    }

    // A true fetchChildrenCustom selects the custom-schedule tables (VRC_*) instead of the standard ones (VR_*).

    public boolean deleteVaccinesByCatID(String removeAutoIDs, boolean fetchChildrenCustom) {

        // Deletes every vaccine of one category in the chosen family; despite the parameter name,
        // a single category id is expected.
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Vaccines", "catid=?", new String[]{removeAutoIDs}) > 0;
        }else{
            return mDb.delete("VR_Vaccines", "catid=?", new String[]{removeAutoIDs}) > 0;
        }
    }

    /**
     * Keeps only the listed vaccine ids, quoted or bare, and deletes the rest. For the VRC_ table
     * created below, vaccine_id is numeric, so SQLite converts the bound text 4 before comparing
     * and it matches a stored 4. An empty list deletes every vaccine.
     */
    public boolean deleteVaccineByNotVacID(String removeAutoIDs, boolean fetchChildrenCustom) {
        String[] args = idArgs(removeAutoIDs);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Vaccines", "vaccine_id not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Vaccines", "vaccine_id not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    /**
     * Deletes one standard category; there is no custom variant of this delete.
     */
    public boolean deleteVaccineCategoryByCatID(String autosyncincrement) {
        return mDb.delete("VR_Category", "catid=?",
                new String[]{autosyncincrement}) > 0;
    }

    /**
     * Keeps only the listed category ids in the chosen family; an empty list clears it.
     */
    public boolean deleteVaccineCategoryByNotCatID(String itemSplits, boolean fetchChildrenCustom) {
        String[] args = idArgs(itemSplits);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Category", "catid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Category", "catid not in(" + placeholders(args) + ")", args) > 0;
        }

    }

    /**
     * Deletes one given row by givenid in the family chosen by the caller.
     */
    public boolean deleteVaccineGivenByGivenID(String removeItemAutoIDs, boolean fetchChildrenCustom) {

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "givenid=?", new String[]{removeItemAutoIDs}) > 0;
        }else{
            return mDb.delete("VR_Given", "givenid=?", new String[]{removeItemAutoIDs}) > 0;
        }
    }

    /**
     * Deletes one opted row by opted_id.
     */
    public boolean deleteVaccineOptedByOptedID(String removeItemAutoIDs, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "opted_id=?", new String[]{removeItemAutoIDs}) > 0;
        }else{
            return mDb.delete("VR_Opted", "opted_id=?", new String[]{removeItemAutoIDs}) > 0;
        }
    }

    /**
     * Keeps only the listed opted ids across all children; compare
     * deleteVaccineOptedByNotOptedIDChhild, which limits the delete to one child.
     */
    public boolean deleteVaccineOptedByNotOptedID(String optednoAutoID, boolean fetchChildrenCustom) {
        String[] args = idArgs(optednoAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "opted_id not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Opted", "opted_id not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    /**
     * Deletes the user vaccine with this id; its user schedules are removed separately.
     */
    public boolean deleteUserVaccineByVacID(String removeItemAutoIDs) {

        return mDb.delete("VR_User_Vaccine", "vaccine_id=?", new String[]{removeItemAutoIDs}) > 0;
    }

    /**
     * Keeps only the listed user vaccine ids, matched against vaccine_id.
     */
    public boolean deleteUserVaccineByNotVaccineID(String vrScheduleIDs) {
        String[] args = idArgs(vrScheduleIDs);
        return mDb.delete("VR_User_Vaccine", "vaccine_id not in(" + placeholders(args) + ")",
                args) > 0;
    }

    /**
     * Deletes every user schedule of one vaccine.
     */
    public boolean deleteUserVaccineScheduleByVacID(String removeItemAutoIDs) {

        return mDb.delete("VR_User_Vaccine_Schedule", "vaccine_id=?",
                new String[]{removeItemAutoIDs}) > 0;
    }

    /**
     * Keeps only the listed user schedule ids, matched against schedule_id.
     */
    public boolean deleteUserVaccineByNotScheduleID(String vrScheduleIDs) {
        String[] args = idArgs(vrScheduleIDs);
        return mDb.delete("VR_User_Vaccine_Schedule", "schedule_id not in("
                + placeholders(args) + ")", args) > 0;
    }

    /**
     * Deletes one vaccine's user schedules except the listed ones. The vaccine id comes first in
     * the args because its ? comes first in the text; for vaccine 5 and ids 1,2 the args are
     * 5,1,2.
     */
    public boolean deleteUserVaccineByNotScheduleIDAndVacID(String vrScheduleIDs, String removeItemAutoIDs) {
        String[] args = idArgs(vrScheduleIDs);
        return mDb.delete("VR_User_Vaccine_Schedule", "vaccine_id=?"
                + " and schedule_id not in(" + placeholders(args) + ")",
                concatArgs(new String[]{removeItemAutoIDs}, args)) > 0;
    }

    /**
     * Deletes a child's opted rows except the listed ids in the child's family. The child id is
     * appended after the ids because child_id=? follows the in(...) list; with no ids, all of the
     * child's opted rows go.
     */
    public boolean deleteVaccineOptedByNotOptedIDChhild(String vrChildoptedAutoIDs, String childID) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childID);
        String[] ids = idArgs(vrChildoptedAutoIDs);
        String[] args = concatArgs(ids, childID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "opted_id not in(" + placeholders(ids) + ") and child_id=?", args) > 0;
        }else{
            return mDb.delete("VR_Opted", "opted_id not in(" + placeholders(ids)
                    + ") and child_id=?", args) > 0;
        }
    }

    /**
     * Clears the schedule table of the chosen family; span schedules have their own method.
     */
    public boolean deleteAllSchedule1(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Schedule", null, null) > 0;
        }else{
            return mDb.delete("VR_Schedule", null, null) > 0;
        }
    }

    /**
     * Clears VR_Span_Schedule.
     */
    public boolean deleteAllSchedule2() {
        return mDb.delete("VR_Span_Schedule", null, null) > 0;
    }

    /**
     * Clears the vaccine table of the chosen family.
     */
    public boolean deleteAllVaccines(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Vaccines", null, null) > 0;
        }else{
            return mDb.delete("VR_Vaccines", null, null) > 0;
        }
    }

    /**
     * Clears the category table of the chosen family.
     */
    public boolean deleteAllVaccineCategories(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Category", null, null) > 0;
        }else{
            return mDb.delete("VR_Category", null, null) > 0;
        }
    }

    /**
     * Clears the given table of the chosen family.
     */
    public boolean deleteAllVaccineGivens(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", null, null) > 0;
        }else{
            return mDb.delete("VR_Given", null, null) > 0;
        }
    }

    /**
     * Looks up the child's family and deletes all of that child's given rows.
     */
    public boolean deleteVaccineGivenByChildID(String idString) {
        boolean fetchChildrenCustom = fetchChildrenCustom(idString);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=?", new String[]{idString}) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=?", new String[]{idString}) > 0;
        }
    }

    /**
     * Keeps only the listed given ids across all children of the chosen family.
     */
    public boolean deleteVaccineGivenByNoGivenID(String givenAutoIDs, boolean fetchChildrenCustom) {
        String[] args = idArgs(givenAutoIDs);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "givenid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Given", "givenid not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    /**
     * Deletes a child's given rows except the listed ids. Here child_id=? comes first in the text,
     * so the child id leads the args: child 9 with ids 1,2 gives 9,1,2.
     */
    public boolean deleteVaccineGivenByNoGivenIDWithChildID(String childID, String vrChildGivenAutoIDs) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childID);
        String[] ids = idArgs(vrChildGivenAutoIDs);
        String[] args = concatArgs(new String[]{childID}, ids);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=? and  givenid not in("
                    + placeholders(ids) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=? and  givenid"
                    + " not in(" + placeholders(ids) + ")", args) > 0;
        }

    }

    /**
     * Deletes a child's standard-source given rows for one vaccine. In both families the schedule
     * ids come from non-archived VR_Schedule rows, so the flag changes only which given table is
     * cleared.
     */
    public boolean deleteVaccineGivenByChildVacID(String childAutoID, String serverVacID) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=? and schedule_id in(select "
                    + "schedule_id from VR_Schedule where vaccine_id=?"
                    + " and archived='0') and [from_table]='" + "S"
                    + "'", new String[]{childAutoID, serverVacID}) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=? and "
                    + "schedule_id in(select schedule_id from VR_Schedule"
                    + " where vaccine_id=? and archived='0') and "
                    + "[from_table]='" + "S" + "'", new String[]{childAutoID, serverVacID}) > 0;
        }
    }

    /**
     * Overload taking the family flag from the caller instead of looking it up, for use when the
     * child row may already be gone.
     */
    public boolean deleteVaccineGivenByChildID(String childAutoID, boolean fetchChildrenCustom) {

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=?", new String[]{childAutoID}) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=?", new String[]{childAutoID}) > 0;
        }
    }

    /**
     * Clears the opted table of the chosen family.
     */
    public boolean deleteAllVaccineOpteds(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", null, null) > 0;
        }else{
            return mDb.delete("VR_Opted", null, null) > 0;
        }
    }

    /**
     * Looks up the child's family and deletes all of the child's opted rows, which requires the
     * child row to still exist for the custom table to be chosen.
     */
    public boolean deleteVaccineOptedByChildID(String idString) {
        boolean fetchChildrenCustom = fetchChildrenCustom(idString);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "child_id=?", new String[]{idString}) > 0;
        }else{
            return mDb.delete("VR_Opted", "child_id=?", new String[]{idString}) > 0;
        }
    }

    /**
     * Clears VR_User_Vaccine.
     */
    public boolean deleteAllUserVaccines() {
        return mDb.delete("VR_User_Vaccine", null, null) > 0;
    }

    /**
     * Clears VR_User_Vaccine_Schedule.
     */
    public boolean deleteAllUserVaccineSchedules() {
        return mDb.delete("VR_User_Vaccine_Schedule", null, null) > 0;
    }

    /**
     * Clears the settings table.
     */
    public boolean deleteAllVaccineReminder_Settings() {
        return mDb.delete("VaccineReminder_Settings", null, null) > 0;
    }

    /**
     * Keeps only the listed reminder change ids across all children.
     */
    public boolean deleteVaccineReminder_ChangesNoByID(String noIds) {
        String[] args = idArgs(noIds);
        return mDb.delete("VaccineReminder_Changes", "vacreminder_chngid" + " not in(" + placeholders(args) + ")", args) > 0;
    }

    /**
     * Deletes one child's reminder changes except the listed ids; the ids come first in the args
     * because the in(...) list precedes child_id=?.
     */
    public boolean deleteVaccineReminder_ChangesNoByIDChildID(String noIds, String childID) {
        String[] ids = idArgs(noIds);
        return mDb.delete("VaccineReminder_Changes", "vacreminder_chngid" + " not in(" + placeholders(ids) + ") and child_id=?",
                concatArgs(ids, childID)) > 0;
    }

    /**
     * Keeps only the listed assignment ids.
     */
    public boolean deleteUserAssignVaccineByNotAssignID(String noIds) {
        String[] args = idArgs(noIds);
        return mDb.delete("VR_User_Assign_Vaccines", "assignid not in(" + placeholders(args) + ")",
                args) > 0;
    }

    /**
     * Keeps only the listed state ids; an empty list deletes every state.
     */
    public boolean deleteStatesByNotStateID(String stateIDs) {
        String[] args = idArgs(stateIDs);
        return mDb.delete("VR_Country_States", "stateid not in(" + placeholders(args) + ")", args) > 0;
    }

    /**
     * Keeps only the listed trigger schedule ids in the chosen family.
     */
    public boolean deleteTriggersByNotTriggerID(String schindex, boolean fetchChildrenCustom) {
        String[] args = idArgs(schindex);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", "triggerschid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", "triggerschid not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    /**
     * Deletes one vaccine's assignments except the listed ids, with the vaccine id first in the
     * args to match its earlier ?.
     */
    public boolean deleteUserAssignVaccineByNotAssignIDAndVacID(String vrAssignIDs, String vaccineIDS) {
        String[] ids = idArgs(vrAssignIDs);
        return mDb.delete("VR_User_Assign_Vaccines", "vaccine_id=? and "
                + "assignid not in(" + placeholders(ids) + ")",
                concatArgs(new String[]{vaccineIDS}, ids)) > 0;
    }

    /**
     * Clears every reminder change row.
     */
    public boolean deleteVaccineReminder_Changes() {
        return mDb.delete("VaccineReminder_Changes", null, null) > 0;
    }

    /**
     * Deletes every reminder change of one child.
     */
    public boolean deleteVaccineReminder_ChangesByChildID(String child_ID) {
        return mDb.delete("VaccineReminder_Changes", "child_id=?", new String[]{child_ID}) > 0;
    }

    /**
     * Clears table_pk. The UpdateTable...PK methods then change no row until insertTablePK adds
     * one again.
     */
    public boolean deleteTablePK() {
        return mDb.delete("table_pk", null, null) > 0;
    }

    /**
     * Clears every assignment row.
     */
    public boolean deleteAllUser_Assign_Vaccines() {
        return mDb.delete("VR_User_Assign_Vaccines", null, null) > 0;
    }

    public boolean deleteAllUser_Assign_VaccinesByAssignID(String assignID) {
        return mDb.delete("VR_User_Assign_Vaccines", "assignid=?", new String[]{assignID}) > 0;
    }

    /**
     * The assignment table's child column is childid, so this differs from the child_id used
     * elsewhere.
     */
    public boolean deleteAllUser_Assign_VaccinesByChildID(String childID) {
        return mDb.delete("VR_User_Assign_Vaccines", "childid" + "=?", new String[]{childID}) > 0;
    }

    public boolean deleteAllUser_Assign_VaccinesByVaccineID(String vaccineId) {
        return mDb.delete("VR_User_Assign_Vaccines", "vaccine_id=?", new String[]{vaccineId}) > 0;
    }

    /**
     * Clears every state.
     */
    public boolean deleteAllStates() {
        return mDb.delete("VR_Country_States", null, null) > 0;
    }

    /**
     * Deletes one state by stateid.
     */
    public boolean deleteStateByStateID(String stateID) {
        return mDb.delete("VR_Country_States", "stateid=?", new String[]{stateID}) > 0;
    }

    /**
     * Deletes all states of one country.
     */
    public boolean deleteStateByCounID(String countryID) {
        return mDb.delete("VR_Country_States", "coun_id=?", new String[]{countryID}) > 0;
    }

    /**
     * Clears the trigger schedule table of the chosen family.
     */
    public boolean deleteAllTriggerSchedules(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", null, null) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", null, null) > 0;
        }

    }

    /**
     * Clears every country.
     */
    public boolean deleteAllCountries() {
        return mDb.delete("VR_Country", null, null) > 0;
    }

    /**
     * Deletes the trigger schedules of one country and state pair in the chosen family.
     */
    public boolean deleteTriggerScheduleIDByCounStateID(String countryID, String stateID, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", "country_id=? and "
                    + "stateid=?", new String[]{countryID, stateID}) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", "country_id=? and "
                    + "stateid=?", new String[]{countryID, stateID}) > 0;
        }

    }

    /**
     * Deletes the trigger schedules of one vaccine in the chosen family.
     */
    public boolean deleteTriggerScheduleIDByVacID(String serverVacID, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", "vaccine_id=?", new String[]{serverVacID}) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", "vaccine_id=?", new String[]{serverVacID}) > 0;
        }
    }

    /**
     * Clears the skip table of the chosen family.
     */
    public boolean deleteAllSkipVaccines(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", null, null) > 0;
        }else{
            return mDb.delete("VR_Skip", null, null) > 0;
        }

    }

    /**
     * Keeps only the listed skip ids across all children.
     */
    public boolean deleteSkipVaccineByNotSkipID(String vrSkipAutoIDs, boolean fetchChildrenCustom) {
        String[] args = idArgs(vrSkipAutoIDs);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "skipid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Skip", "skipid not in(" + placeholders(args) + ")", args) > 0;
        }

    }

    /**
     * Deletes a child's skips except the listed ids, routed by the child's own flag; the child id
     * is appended after the ids.
     */
    public boolean deleteSkipVaccineByNotSkipIDChildID(String removeItemAutoIDs, String childAutoID) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childAutoID);
        String[] ids = idArgs(removeItemAutoIDs);
        String[] args = concatArgs(ids, childAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "skipid not in(" + placeholders(ids) + ") and child_id=?", args) > 0;
        }else{
            return mDb.delete("VR_Skip", "skipid not in(" + placeholders(ids) + ") and "
                    + "child_id=?", args) > 0;
        }
    }

    /**
     * Deletes one skip by skipid in the family chosen by the caller.
     */
    public boolean deleteSkipVaccinesBySkipID(String syncincrement, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "skipid=?", new String[]{syncincrement}) > 0;
        }else{
            return mDb.delete("VR_Skip", "skipid=?", new String[]{syncincrement}) > 0;
        }
    }

    /**
     * Looks up the child's family and deletes all of the child's skips.
     */
    public boolean deleteSkipVaccinesByChildID(String childAutoID) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "child_id=?", new String[]{childAutoID}) > 0;
        }else{
            return mDb.delete("VR_Skip", "child_id=?", new String[]{childAutoID}) > 0;
        }

    }

    /**
     * Overload with the family supplied by the caller, so it still works after the child row is
     * gone.
     */
    public boolean deleteSkipVaccinesByChildID(String idForChild, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "child_id=?", new String[]{idForChild}) > 0;
        }else{
            return mDb.delete("VR_Skip", "child_id=?", new String[]{idForChild}) > 0;
        }
    }

    /**
     * Inserts one child row and returns its new row id, or -1 when SQLite rejects the insert.
     * Parameter names differ from their columns: remChildEmail goes to isverifymobcode, mobileStd
     * to countrycode and scheduleciInYear to schedule_year. customSch must be the text 1 for
     * fetchChildrenCustom to route this child to the VRC_ tables later; true is not accepted
     * there.
     */
    public long insertChildren(String autoSyncID, String name, String returndob1, String gender, String address,
                               String email, String mobile, String reference, String doctoremail, String useridforchildren, String date_for_children,
                               String country, String emailtovaccine, String chidimg, String codematchmobile, String remChildEmail, String mobileStd,
                               String childEmailStacus, String childSMSStatus, String parentEmailstatus, String parentsmsstatus, String scheduleciInYear,
                               String stateid, byte[] listcall, byte[] callduedate, String red_count, String orange_count, String green_count,
                               String gray_count, String resendtime, String reSendCount, String verify, byte[] imgByteArray, String customSch) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("child_id", autoSyncID);
        initialValues.put("child_name", name);
        initialValues.put("dob", returndob1);
        initialValues.put("sex", gender);
        initialValues.put("address", address);
        initialValues.put("email", email);
        initialValues.put("mobile", mobile);
        initialValues.put("refering_doctor", reference);
        initialValues.put("doctor_email", doctoremail);
        initialValues.put("user_id", useridforchildren);
        initialValues.put("date_added", date_for_children);
        initialValues.put("country", country);
        initialValues.put("vaccine_email", emailtovaccine);
        initialValues.put("child_image", chidimg);
        initialValues.put("verifymobcode", codematchmobile);
        initialValues.put("isverifymobcode", remChildEmail);
        initialValues.put("countrycode", mobileStd);
        initialValues.put("email_status", childEmailStacus);
        initialValues.put("sms_status", childSMSStatus);
        initialValues.put("parent_email_status", parentEmailstatus);
        initialValues.put("parent_sms_status", parentsmsstatus);
        initialValues.put("schedule_year", scheduleciInYear);
        initialValues.put("stateid", stateid);
        // list_sch and date_sch are stored from byte arrays, so they are blobs;
        // updateChildrenListSchedule and updateChildrenDoseSchedule replace them later.
        initialValues.put("list_sch", listcall);
        initialValues.put("date_sch", callduedate);
        initialValues.put("red_count", red_count);
        initialValues.put("orange_count", orange_count);
        initialValues.put("green_count", green_count);
        initialValues.put("gray_count", gray_count);
        initialValues.put("resendtime", resendtime);
        initialValues.put("resendcount", reSendCount);
        initialValues.put("Verify", verify);
        initialValues.put("image_data", imgByteArray);
        initialValues.put("customsch", customSch);

        // Later per-child inserts read customsch from this row, so the child must be inserted
        // before its given, opted and skip rows, or those rows land in the VR_ tables.
        return mDb.insert("vaccine_child_master", null, initialValues);
    }

    /**
     * Inserts a schedule row into the family chosen by fetchChildrenCustom and returns the row id
     * or -1. The shared dose columns go into both families; the disp_* values are written only for
     * VRC_Schedule, and schedule_hide and archive_date only for VR_Schedule, where schedule_hide
     * fills the archived column.
     */
    public long insertSchedule(String auto_id, String vaccine_id, String autoCountryID, String year, String due_days,
                               String due_months, String due_years, String end_days, String end_months, String end_years, String dose_no,
                               String name, String setAsPreviousGiven, String booster, String booster_doses, String descn, String notCompulsary,
                               String stateId, boolean fetchChildrenCustom, String disp_days, String disp_months, String disp_years, String disp_total,
                               String schedule_hide, String archive_date) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("schedule_id", auto_id);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("country_id", autoCountryID);
        initialValues.put("Year", year);
        initialValues.put("Due_Days", due_days);
        initialValues.put("Due_Months", due_months);
        initialValues.put("Due_Years", due_years);
        initialValues.put("End_Days", end_days);
        initialValues.put("End_Months", end_months);
        initialValues.put("End_Years", end_years);
        initialValues.put("Dose_No", dose_no);
        initialValues.put("Dose_Name", name);
        initialValues.put("Set_as_Previous_Given", setAsPreviousGiven);
        initialValues.put("Booster", booster);
        initialValues.put("Booster_Doses", booster_doses);
        initialValues.put("Dose_Desc", descn);
        initialValues.put("NotCompulsary", notCompulsary);
        initialValues.put("stateid", stateId);

        // Custom rows get display offsets and no archive columns, matching the VRC_Schedule table
        // that CreateSchTable defines.
        if(fetchChildrenCustom){
            initialValues.put("disp_days", disp_days);
            initialValues.put("disp_months", disp_months);
            initialValues.put("disp_years", disp_years);
            initialValues.put("disp_total", disp_total);
            return mDb.insert("VRC_Schedule", null, initialValues);
        }else{
            initialValues.put("archived", schedule_hide);
            initialValues.put("archive_date", archive_date);
            return mDb.insert("VR_Schedule", null, initialValues);
        }
    }

    /**
     * Inserts one span schedule row; span schedules have no custom family or archive columns.
     */
    public long insertSpanSchedule(String auto_id, String vaccine_id, String autoCountryID, String year, String next_dose_in,
                                   String no_of_doses, String start_month, String end_month, String name, String descn, String notCompulsary,
                                   String stateId) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("schedule_id", auto_id);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("country_id", autoCountryID);
        initialValues.put("Year", year);
        initialValues.put("Next_Dose_In", next_dose_in);
        initialValues.put("No_Of_Doses", no_of_doses);
        initialValues.put("Start_Month", start_month);
        initialValues.put("End_Month", end_month);
        initialValues.put("Dose_Name", name);
        initialValues.put("Dose_Desc", descn);
        initialValues.put("NotCompulsary", notCompulsary);
        initialValues.put("stateid", stateId);

        return mDb.insert("VR_Span_Schedule", null, initialValues);
    }

    /**
     * Inserts a vaccine. The custom row also stores s_id_cust as old_vaccine_id, which
     * VRTOVRCGivenFetch and fetchCustomVaccines later test.
     */
    public long insertVaccine(String s_id, String category_id, String vacName, String date, String delaystatus,
                              String boysvaccine, String girlsvaccine, String s_id_cust, boolean fetchChildrenCustom) {

        ContentValues initialValues = new ContentValues();

        if(fetchChildrenCustom){
            initialValues.put("vaccine_id", s_id);
            initialValues.put("catid", category_id);
            initialValues.put("vaccine_name", vacName);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            initialValues.put("Boys_Vaccine", boysvaccine);
            initialValues.put("Girls_Vaccine", girlsvaccine);
            initialValues.put("old_vaccine_id", s_id_cust);
            return mDb.insert("VRC_Vaccines", null, initialValues);
        }else{
            initialValues.put("vaccine_id", s_id);
            initialValues.put("catid", category_id);
            initialValues.put("vaccine_name", vacName);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            initialValues.put("Boys_Vaccine", boysvaccine);
            initialValues.put("Girls_Vaccine", girlsvaccine);
            return mDb.insert("VR_Vaccines", null, initialValues);
        }
    }

    /**
     * Records that a reminder was sent. The argument names do not match their columns:
     * vaccine_auto_id is stored as schid and sch_id as reminder_no, as the log line also shows.
     */
    public long insertReminderNotified(String autoChildID, String vaccine_auto_id, String sch_id,
                                       String from_table) {

        ContentValues initialValues = new ContentValues();
        Log.d("ReminderNotified_insert", "childid::" + autoChildID + "::schid::" + vaccine_auto_id + "::reminder_no::"
                + sch_id + "::frmtable::" + from_table);

        initialValues.put("childid", autoChildID);
        initialValues.put("schid", vaccine_auto_id);
        initialValues.put("reminder_no", sch_id);
        initialValues.put("frmtable", from_table);

        return mDb.insert("Reminder_Notify", null, initialValues);
    }

    /**
     * Inserts a category; the custom row additionally keeps catId in old_catid.
     */
    public long insertVaccineCategory(String id, String categoryname, String date, String delaystatus, String catId,
                                      boolean fetchChildrenCustom) {

        ContentValues initialValues = new ContentValues();

        if(fetchChildrenCustom){
            initialValues.put("catid", id);
            initialValues.put("catname", categoryname);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            initialValues.put("old_catid", catId);
            return mDb.insert("VRC_Category", null, initialValues);
        }else{
            initialValues.put("catid", id);
            initialValues.put("catname", categoryname);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            return mDb.insert("VR_Category", null, initialValues);
        }
    }

    /**
     * Inserts a given dose and returns its row id or -1. The reason argument is stored in
     * given_notes and schDosenoAutoID in Dose_No.
     */
    public long insertVaccineGiven(String cvAutoID, String schId, String autoChildID, String from_table,
                                   String dategiven, String schDosenoAutoID, String brandVaccineId, String vrStockAutoGivenIDs,
                                   String batchNumber, String expiryDate, String body_site, String vac_route, String reason) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("givenid", cvAutoID);
        initialValues.put("schedule_id", schId);
        initialValues.put("child_id", autoChildID);

        initialValues.put("from_table", from_table);

        initialValues.put("given_date", dategiven);
        initialValues.put("Dose_No", schDosenoAutoID);
        initialValues.put("brand_id", brandVaccineId);
        initialValues.put("stock_id", vrStockAutoGivenIDs);
        initialValues.put("batch_number", batchNumber);
        initialValues.put("expiry_date", expiryDate);

        initialValues.put("body_site", body_site);
        initialValues.put("vac_route", vac_route);
        initialValues.put("given_notes", reason);

        // The family is chosen from the child's current customsch flag, so a child switched to
        // custom through updateChildrenCustom must be switched before its givens are written.
        if(fetchChildrenCustom(autoChildID)){
            return mDb.insert("VRC_Given", null, initialValues);
        }else{
            return mDb.insert("VR_Given", null, initialValues);
        }

    }

    /**
     * Inserts an opted row into the family of childIDOpted.
     */
    public long insertVaccineOpted(String noAutoID, String childIDOpted, String catID, String vacID) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("opted_id", noAutoID);
        initialValues.put("child_id", childIDOpted);
        initialValues.put("catid", catID);
        initialValues.put("vaccine_id", vacID);

        if(fetchChildrenCustom(childIDOpted)){
            return mDb.insert("VRC_Opted", null, initialValues);
        }else{
            return mDb.insert("VR_Opted", null, initialValues);
        }
    }

    /**
     * Inserts a user vaccine into the single standard table.
     */
    public long insertUserVaccine(String vaccineIDuserVacc, String useridforuserVacc, String name_funUserVac,
                                  String dateaddedUservacc) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("vaccine_id", vaccineIDuserVacc);
        initialValues.put("userid", useridforuserVacc);
        initialValues.put("vaccine_name", name_funUserVac);
        initialValues.put("Added_Date", dateaddedUservacc);
        return mDb.insert("VR_User_Vaccine", null, initialValues);
    }


    //User_Vaccine_Schedule Database
    public long insertUserVaccineSchedule(String schedule_id, String vaccine_id, String Due_Days, String Due_Months, String Due_Years, String Added_Date) {

        // Inserts one user schedule row; the due parts are stored as given, and
        // fetchUserVaccineScheduleByVacID casts them for sorting.
        ContentValues initialValues = new ContentValues();
        initialValues.put("schedule_id", schedule_id);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("Due_Days", Due_Days);
        initialValues.put("Due_Months", Due_Months);
        initialValues.put("Due_Years", Due_Years);
        initialValues.put("Added_Date", Added_Date);
        return mDb.insert("VR_User_Vaccine_Schedule", null, initialValues);
    }

    //VaccineReminder Settings
    public long insertVacReminderSettings(String vacreminderid, String userid, String rem1_daybefore, String rem2_daybefore, String send_mail, String send_sms, String send_rem2, String subdate, String status, String orangedaysetting, String parent_send_mail, String parent_send_sms, String dateformat, String timezone, String customsch, String customcountry, String customstate) {

        // Inserts the settings row. dateformat goes to date_format and timezone to time_zone, even
        // though dateformat comes first in the argument list.
        ContentValues initialValues = new ContentValues();
        initialValues.put("vacreminderid", vacreminderid);
        initialValues.put("userid", userid);
        initialValues.put("rem1_daybefore", rem1_daybefore);
        initialValues.put("rem2_daybefore", rem2_daybefore);
        initialValues.put("send_email", send_mail);
        initialValues.put("send_sms", send_sms);
        initialValues.put("send_rem2", send_rem2);
        initialValues.put("subdate", subdate);
        initialValues.put("status", status);
        initialValues.put("orangedaysetting", orangedaysetting);
        initialValues.put("parent_send_mail", parent_send_mail);
        initialValues.put("parent_send_sms", parent_send_sms);
        initialValues.put("time_zone", timezone);
        initialValues.put("date_format", dateformat);
        // Normalises customsch to the text 1 or 0: " TRUE " and 1 both store 1, and anything else,
        // including false or an empty string, stores 0.
        if (customsch.toLowerCase().trim().equals("true")) {
            initialValues.put("customsch", "1");
        } else if (customsch.toLowerCase().trim().equals("1")) {
            initialValues.put("customsch", "1");
        } else {
            initialValues.put("customsch", "0");
        }
        initialValues.put("customcountry", customcountry);
        initialValues.put("customstate", customstate);
        return mDb.insert("VaccineReminder_Settings", null, initialValues);
    }

    //VaccineReminder Changes
    public long insertVacReminderChanges(String vacreminder_chngid, String userid, String child_id, String vacid, String schid, String schtype, String dose_no, String reminder_number, String reminder_date, String subdate, String status) {

        // Inserts a reminder change; vacid and schid are this table's names for the vaccine and
        // schedule ids.
        ContentValues initialValues = new ContentValues();
        initialValues.put("vacreminder_chngid", vacreminder_chngid);
        initialValues.put("userid", userid);
        initialValues.put("child_id", child_id);
        initialValues.put("vacid", vacid);
        initialValues.put("schid", schid);
        initialValues.put("schtype", schtype);
        initialValues.put("dose_no", dose_no);
        initialValues.put("reminder_number", reminder_number);
        initialValues.put("reminder_date", reminder_date);
        initialValues.put("subdate", subdate);
        initialValues.put("status", status);
        return mDb.insert("VaccineReminder_Changes", null, initialValues);
    }

    //Table PK
    public long insertTablePK(String child_pk, String opted_pk, String given_pk, String change_pk, String skip_pk) {

        // Adds a counters row to table_pk; UpdateTablePK later addresses it by its _id.
        ContentValues initialValues = new ContentValues();
        initialValues.put("child_pk", child_pk);
        initialValues.put("opted_pk", opted_pk);
        initialValues.put("given_pk", given_pk);
        initialValues.put("change_pk", change_pk);
        initialValues.put("skip_pk", skip_pk);
        return mDb.insert("table_pk", null, initialValues);
    }

    //User_Assign_Vaccines Database
    public long insertUser_Assign_Vaccines(String assignid, String vaccine_id, String childid) {
        // Inserts one assignment of a vaccine to a child.
        ContentValues initialValues = new ContentValues();
        initialValues.put("assignid", assignid);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("childid", childid);
        return mDb.insert("VR_User_Assign_Vaccines", null, initialValues);
    }

    //Multiple Country
    public long insertVaccineCountry(String coun_id, String coun_name, String active_flag) {
        // Inserts a country and returns its row id or -1.
        ContentValues args = new ContentValues();
        args.put("coun_id", coun_id);
        args.put("coun_name", coun_name);
        args.put("active_flag", active_flag);
        return mDb.insert("VR_Country", null, args);
    }

    /**
     * Updates a country's name and active flag by coun_id and returns true when a row changed.
     */
    public boolean updateVaccineCountry(String coun_id, String coun_name, String active_flag) {

        ContentValues args = new ContentValues();
        args.put("active_flag", active_flag);
        args.put("coun_name", coun_name);
        return mDb.update("VR_Country", args, "coun_id=?", new String[]{String.valueOf(coun_id)}) > 0;
    }

    //Multiple states
    public long insertState(String stateid, String sttate_countryid, String state_name) {
        // Inserts a state under a country; sttate_countryid is stored in coun_id.
        ContentValues args = new ContentValues();
        args.put("stateid", stateid);
        args.put("coun_id", sttate_countryid);
        args.put("state_name", state_name);
        return mDb.insert("VR_Country_States", null, args);
    }

    //Trigger_Schedule Database
    public long insertTrigger_Schedule(String triggerschid, String vaccine_id, String country_id, String stateid, String show_vaccine, String end_age, String nodue, boolean isCustom) {
        // Inserts a trigger schedule into the family the caller names.
        ContentValues initialValues = new ContentValues();
        initialValues.put("triggerschid", triggerschid);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("country_id", country_id);
        initialValues.put("stateid", stateid);
        initialValues.put("show_vaccine", show_vaccine);
        initialValues.put("end_age", end_age);
        initialValues.put("NoDue", nodue);
        if (isCustom) {
            return mDb.insert("VRC_Trigger_Schedule", null, initialValues);
        } else {
            return mDb.insert("VR_Trigger_Schedule", null, initialValues);
        }
    }

    // Skip
    public long insertSkip_Vaccine(String skipid, String schedule_id, String vaccine_id, String child_id, String from_table, String Dose_No, String skipdate, String skip_notes) {
        // Inserts a skip row into the family of the child it belongs to.
        ContentValues initialValues = new ContentValues();
        initialValues.put("skipid", skipid);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("schedule_id", schedule_id);
        initialValues.put("child_id", child_id);
        initialValues.put("from_table", from_table);
        initialValues.put("Dose_No", Dose_No);
        initialValues.put("skipdate", skipdate);
        initialValues.put("skip_notes", skip_notes);

        // The family is read from the child row, so that row must exist with its final customsch
        // value before the skip is inserted.
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.insert("VRC_Skip", null, initialValues);

        } else {
            return mDb.insert("VR_Skip", null, initialValues);
        }
    }

    // Children
    public boolean updateChildrenFull(String primkey, String child_name, String dob, String sex, String address, String email, String mobile, String refering_doctor, String doctor_email, String user_id, String date_added, String country, String vaccine_email, String child_image, String verifymobcode, String isverifymobcode, String countrycode, String email_status, String sms_status, String parent_email_status, String parent_sms_status, String schedule_year, String stateid, String resendtime, String resendcount, String Verify, byte[] imageData) {
        // Rewrites most child columns by child_id. It leaves list_sch, date_sch, the four count
        // columns and customsch unchanged; separate methods below update those.
        ContentValues args = new ContentValues();
        args.put("child_name", child_name);
        args.put("dob", dob);
        args.put("sex", sex);
        args.put("address", address);
        args.put("email", email);
        args.put("mobile", mobile);
        args.put("refering_doctor", refering_doctor);
        args.put("doctor_email", doctor_email);
        args.put("user_id", user_id);
        args.put("date_added", date_added);
        args.put("country", country);
        args.put("vaccine_email", vaccine_email);
        args.put("child_image", child_image);
        args.put("verifymobcode", verifymobcode);
        args.put("isverifymobcode", isverifymobcode);
        args.put("countrycode", countrycode);
        args.put("email_status", email_status);
        args.put("sms_status", sms_status);
        args.put("parent_email_status", parent_email_status);
        args.put("parent_sms_status", parent_sms_status);
        args.put("schedule_year", schedule_year);
        args.put("stateid", stateid);
        args.put("resendtime", resendtime);
        args.put("resendcount", resendcount);
        args.put("Verify", Verify);
        args.put("image_data", imageData);
        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;

    }

    /**
     * Updates the editable profile columns of a child by child_id and leaves status, verification,
     * schedule blobs and counts as they are.
     */
    public boolean updateChildren(String primkey, String child_name, String dob, String sex, String email, String mobile, String refering_doctor, String doctor_email, String child_image, String countrycode, String schedule_year, String country, String stateid) {
        ContentValues args = new ContentValues();
        args.put("child_name", child_name);
        args.put("dob", dob);
        args.put("sex", sex);
        args.put("email", email);
        args.put("mobile", mobile);
        args.put("refering_doctor", refering_doctor);
        args.put("doctor_email", doctor_email);
        args.put("country", country);
        args.put("child_image", child_image);
        args.put("countrycode", countrycode);
        args.put("schedule_year", schedule_year);
        args.put("stateid", stateid);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * Stores the four dose counts of a child together in one update.
     */
    public boolean updateChildrenDoseCount(String primkey, String red_count, String orange_count, String green_count, String gray_count) {
        ContentValues args = new ContentValues();
        args.put("red_count", red_count);
        args.put("orange_count", orange_count);
        args.put("green_count", green_count);
        args.put("gray_count", gray_count);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * Replaces the list_sch blob of a child.
     */
    public boolean updateChildrenListSchedule(String primkey, byte[] list_sch) {
        ContentValues args = new ContentValues();
        args.put("list_sch", list_sch);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * Replaces the date_sch blob of a child.
     */
    public boolean updateChildrenDoseSchedule(String primkey, byte[] date_sch) {
        ContentValues args = new ContentValues();
        args.put("date_sch", date_sch);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * Each of the single-column updates below keys on child_id and returns true only when a row
     * matched.
     */
    public boolean updateChildrenEmail(String primkey, String email) {
        ContentValues args = new ContentValues();
        args.put("email", email);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenMobile(String primkey, String mobile) {
        ContentValues args = new ContentValues();
        args.put("mobile", mobile);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenCountry(String primkey, String country) {
        ContentValues args = new ContentValues();
        args.put("country", country);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenState(String primkey, String stateid) {
        ContentValues args = new ContentValues();
        args.put("stateid", stateid);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * Sets the Verify column that CheckEmailAlreadyVerify tests against 1.
     */
    public boolean updateChildrenEmailVerify(String primkey, String Verify) {
        ContentValues args = new ContentValues();
        args.put("Verify", Verify);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * Sets isverifymobcode, the column CheckMobileAlreadyVerify tests against 1.
     */
    public boolean updateChildrenMobileVerify(String primkey, String isverify) {
        ContentValues args = new ContentValues();
        args.put("isverifymobcode", isverify);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenEmailStatus(String primkey, String email_status) {
        ContentValues args = new ContentValues();
        args.put("email_status", email_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenSMSStatus(String primkey, String sms_status) {
        ContentValues args = new ContentValues();
        args.put("sms_status", sms_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenParentEmailStatus(String primkey, String parent_email_status) {
        ContentValues args = new ContentValues();
        args.put("parent_email_status", parent_email_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenParentSMSStatus(String primkey, String parent_sms_status) {
        ContentValues args = new ContentValues();
        args.put("parent_sms_status", parent_sms_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenImageDATA(String childid, byte[] image) {
        ContentValues args = new ContentValues();
        args.put("image_data", image);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(childid)}) > 0;
    }

    /**
     * Sets the flag read by fetchChildrenCustom. Only the text 1 routes the child to the VRC_
     * tables, and rows already written stay in the tables they were inserted into.
     */
    public boolean updateChildrenCustom(String childid, String customsch) {

        ContentValues args = new ContentValues();
        args.put("customsch", customsch);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(childid)}) > 0;
    }


    // Schedule
    public boolean updateSchedule(String primkey, String vaccine_id, String country_id, String Year, String Due_Days, String Due_Months, String Due_Years, String End_Days, String End_Months, String End_Years, String Dose_No, String Dose_Name, String Set_as_Previous_Given, String Booster, String Booster_Doses, String Dose_Desc, String NotCompulsary, String stateid, boolean isdisplay, String disp_days, String disp_months, String disp_years, String disp_total, String archived, String archive_date) {

        // Updates a schedule by schedule_id in the family picked by isdisplay; the archived and
        // archive_date arguments are stored only for VR_Schedule.
        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("country_id", country_id);
        args.put("Year", Year);
        args.put("Due_Days", Due_Days);
        args.put("Due_Months", Due_Months);
        args.put("Due_Years", Due_Years);
        args.put("End_Days", End_Days);
        args.put("End_Months", End_Months);
        args.put("End_Years", End_Years);
        args.put("Dose_No", Dose_No);
        args.put("Dose_Name", Dose_Name);
        args.put("Set_as_Previous_Given", Set_as_Previous_Given);
        args.put("Booster", Booster);
        args.put("Booster_Doses", Booster_Doses);
        args.put("Dose_Desc", Dose_Desc);
        args.put("NotCompulsary", NotCompulsary);
        args.put("stateid", stateid);
        // Custom schedule rows carry display offsets; standard rows carry archive info
        if (isdisplay) {
            args.put("disp_days", disp_days);
            args.put("disp_months", disp_months);
            args.put("disp_years", disp_years);
            args.put("disp_total", disp_total);

            return mDb.update("VRC_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;

        } else {
            args.put("archived", archived);
            args.put("archive_date", archive_date);

            return mDb.update("VR_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;
        }
    }

    //Span Schedule Table
    public boolean updateSpanSchedule(String primkey, String vaccine_id, String country_id, String Year, String Next_Dose_In, String No_Of_Doses, String Start_Month, String End_Month, String Dose_Name, String Dose_Desc, String NotCompulsary, String stateid) {
        // Updates a span schedule by schedule_id.
        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("country_id", country_id);
        args.put("Year", Year);
        args.put("Next_Dose_In", Next_Dose_In);
        args.put("No_Of_Doses", No_Of_Doses);
        args.put("Start_Month", Start_Month);
        args.put("End_Month", End_Month);
        args.put("Dose_Name", Dose_Name);
        args.put("Dose_Desc", Dose_Desc);
        args.put("NotCompulsary", NotCompulsary);
        args.put("stateid", stateid);

        return mDb.update("VR_Span_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    // Vaccine
    public boolean updateVaccine(String primkey, String catid, String vaccine_name, String subdate, String status, String boys_vaccine, String girls_vaccine, String old_vaccine_id, boolean isCustom) {

        // Updates a vaccine by vaccine_id; only the custom branch writes old_vaccine_id.
        ContentValues args = new ContentValues();
        if (isCustom) {
            args.put("catid", catid);
            args.put("vaccine_name", vaccine_name);
            args.put("subdate", subdate);
            args.put("status", status);
            args.put("Boys_Vaccine", boys_vaccine);
            args.put("Girls_Vaccine", girls_vaccine);
            args.put("old_vaccine_id", old_vaccine_id);
            return mDb.update("VRC_Vaccines", args, "vaccine_id=?", new String[]{String.valueOf(primkey)}) > 0;

        } else {
            args.put("catid", catid);
            args.put("vaccine_name", vaccine_name);
            args.put("subdate", subdate);
            args.put("status", status);
            args.put("Boys_Vaccine", boys_vaccine);
            args.put("Girls_Vaccine", girls_vaccine);
            return mDb.update("VR_Vaccines", args, "vaccine_id=?", new String[]{String.valueOf(primkey)}) > 0;
        }
    }

    // Category
    public boolean updateVaccineCategory(String primkey, String catname, String subdate, String status, String old_catid, boolean isCustom) {
        // Updates a category by catid; only the custom branch writes old_catid.
        ContentValues args = new ContentValues();
        if (isCustom) {
            args.put("catname", catname);
            args.put("subdate", subdate);
            args.put("status", status);
            args.put("old_catid", old_catid);
            return mDb.update("VRC_Category", args, "catid=?", new String[]{String.valueOf(primkey)}) > 0;

        } else {
            args.put("catname", catname);
            args.put("subdate", subdate);
            args.put("status", status);
            return mDb.update("VR_Category", args, "catid=?", new String[]{String.valueOf(primkey)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGiven(String givenid, String schedule_id, String child_id, String from_table, String given_date, String Dose_No, String brand_id, String stock_id, String batch_number, String expiry_date, String body_site, String vac_route, String given_notes) {
        // Rewrites a given row by givenid, including its child_id. The table is chosen from the
        // child_id being written, so the row must already sit in that child's family for the
        // update to find it.
        ContentValues args = new ContentValues();
        args.put("schedule_id", schedule_id);
        args.put("child_id", child_id);
        args.put("from_table", from_table);
        args.put("given_date", given_date);
        args.put("Dose_No", Dose_No);
        args.put("brand_id", brand_id);
        args.put("stock_id", stock_id);
        args.put("batch_number", batch_number);
        args.put("expiry_date", expiry_date);
        args.put("body_site", body_site);
        args.put("vac_route", vac_route);
        args.put("given_notes", given_notes);

        // Children on a custom schedule use the VRC_ tables
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.update("VRC_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGivenSchID(String givenid, String scheduleid, boolean isCustom) {

        // Re-points a given row to another schedule id, leaving its other columns alone.
        ContentValues args = new ContentValues();
        args.put("schedule_id", scheduleid);

        if (isCustom) {
            return mDb.update("VRC_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGivenWhereBrandId(String brand_id, boolean isCustom) {
        // Resets brand_id and stock_id to 0 together on every given row that used this brand.
        ContentValues args = new ContentValues();
        args.put("brand_id", "0");
        args.put("stock_id", "0");

        if (isCustom) {
            return mDb.update("VRC_Given", args, "brand_id=?", new String[]{String.valueOf(brand_id)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "brand_id=?", new String[]{String.valueOf(brand_id)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGivenWhereStockId(String stock_id, boolean isCustom) {
        // Resets brand_id and stock_id to 0 together on every given row that used this stock, so
        // the brand link is cleared as well.
        ContentValues args = new ContentValues();
        args.put("brand_id", "0");
        args.put("stock_id", "0");

        if (isCustom) {
            return mDb.update("VRC_Given", args, "stock_id=?", new String[]{String.valueOf(stock_id)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "stock_id=?", new String[]{String.valueOf(stock_id)}) > 0;
        }
    }


    // Given
    public boolean updateVaccineGivenRepair(String givenid, String schedule_id, String child_id, String given_date, String Dose_No, String batch_number, String expiry_date, String body_site, String vac_route, String given_notes) {
        // Same as updateVaccineGiven but leaves from_table, brand_id and stock_id untouched.
        ContentValues args = new ContentValues();
        args.put("schedule_id", schedule_id);
        args.put("child_id", child_id);
        args.put("given_date", given_date);
        args.put("Dose_No", Dose_No);

        args.put("batch_number", batch_number);
        args.put("expiry_date", expiry_date);
        args.put("body_site", body_site);
        args.put("vac_route", vac_route);
        args.put("given_notes", given_notes);

        // Children on a custom schedule use the VRC_ tables
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.update("VRC_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;

        } else {
            return mDb.update("VR_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        }
    }


    // Opted
    public boolean updateVaccineOpted(String opted_id, String child_id, String catid, String vaccine_id) {
        // Updates an opted row by opted_id in the family of the child_id being written.
        ContentValues args = new ContentValues();
        args.put("child_id", child_id);
        args.put("catid", catid);
        args.put("vaccine_id", vaccine_id);

        // Children on a custom schedule use the VRC_ tables
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.update("VRC_Opted", args, "opted_id=?", new String[]{String.valueOf(opted_id)}) > 0;
        } else {
            return mDb.update("VR_Opted", args, "opted_id=?", new String[]{String.valueOf(opted_id)}) > 0;
        }
    }

    // User Vaccine
    public boolean updateUserVaccine(String primkey, String userid, String vaccine_name, String Added_Date) {
        // Updates a user vaccine keyed by vaccine_id.
        ContentValues args = new ContentValues();
        args.put("userid", userid);
        args.put("vaccine_name", vaccine_name);
        args.put("Added_Date", Added_Date);

        return mDb.update("VR_User_Vaccine", args, "vaccine_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    // User Vaccine Schedule
    public boolean updateUserVaccineSchedule(String primkey, String vaccine_id, String Due_Days, String Due_Months, String Due_Years, String Added_Date) {
        // Updates a user schedule keyed by schedule_id; vaccine_id can be changed here.
        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("Due_Days", Due_Days);
        args.put("Due_Months", Due_Months);
        args.put("Due_Years", Due_Years);
        args.put("Added_Date", Added_Date);

        return mDb.update("VR_User_Vaccine_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }


    //VaccineReminder Settings
    public boolean UpdateVacReminderSettings(String vacreminderid, String userid, String rem1_daybefore, String rem2_daybefore, String send_mail, String send_sms, String send_rem2, String subdate, String status, String orangedaysetting, String parent_send_mail, String parent_send_sms, String datformat, String timeformat) {
        // Updates the settings row by vacreminderid. datformat goes to date_format and timeformat
        // to time_zone. The three custom columns are untouched; updateCstmSchdl, updateCstmCntry
        // and updateCstmState change them.
        ContentValues args = new ContentValues();
        args.put("userid", userid);
        args.put("rem1_daybefore", rem1_daybefore);
        args.put("rem2_daybefore", rem2_daybefore);
        args.put("send_email", send_mail);
        args.put("send_sms", send_sms);
        args.put("send_rem2", send_rem2);
        args.put("subdate", subdate);
        args.put("status", status);
        args.put("orangedaysetting", orangedaysetting);
        args.put("parent_send_mail", parent_send_mail);
        args.put("parent_send_sms", parent_send_sms);
        args.put("time_zone", timeformat);
        args.put("date_format", datformat);
        return mDb.update("VaccineReminder_Settings", args, "vacreminderid=?", new String[]{String.valueOf(vacreminderid)}) > 0;
    }

    //VaccineReminder Changes
    public boolean updateVacReminderChanges(String vacreminder_chngid, String userid, String child_id, String vacid, String schid, String schtype, String dose_no, String reminder_number, String reminder_date, String subdate, String status) {
        // Rewrites a reminder change by its change id.
        ContentValues args = new ContentValues();
        args.put("userid", userid);
        args.put("child_id", child_id);
        args.put("vacid", vacid);
        args.put("schid", schid);
        args.put("schtype", schtype);
        args.put("dose_no", dose_no);
        args.put("reminder_number", reminder_number);
        args.put("reminder_date", reminder_date);
        args.put("subdate", subdate);
        args.put("status", status);

        return mDb.update("VaccineReminder_Changes", args, "vacreminder_chngid=?", new String[]{String.valueOf(vacreminder_chngid)}) > 0;
    }

    //VaccineReminder Changes update date
    public boolean updateVacReminderChangesDate(String vacreminder_chngid, String reminder_date) {
        // Changes only the reminder_date of one change row.
        ContentValues args = new ContentValues();
        args.put("reminder_date", reminder_date);

        return mDb.update("VaccineReminder_Changes", args, "vacreminder_chngid=?", new String[]{String.valueOf(vacreminder_chngid)}) > 0;
    }


    //Table PK
    public boolean UpdateTablePK(String rowid, String child_pk, String opted_pk, String given_pk, String change_pk, String skip_pk) {
        // Updates the table_pk row with this _id, all five counters at once.
        ContentValues args = new ContentValues();
        args.put("child_pk", child_pk);
        args.put("opted_pk", opted_pk);
        args.put("given_pk", given_pk);
        args.put("change_pk", change_pk);
        args.put("skip_pk", skip_pk);

        return mDb.update("table_pk", args, "_id=?", new String[]{String.valueOf(rowid)}) > 0;
    }

    /**
     * Like the other single-counter methods below, this has no where clause, so it updates every
     * table_pk row and expects that table to hold one row.
     */
    public boolean UpdateTableChildPK(String child_pk) {
        ContentValues args = new ContentValues();
        args.put("child_pk", child_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableOptedPK(String opted_pk) {
        ContentValues args = new ContentValues();
        args.put("opted_pk", opted_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableGivenPK(String given_pk) {
        ContentValues args = new ContentValues();
        args.put("given_pk", given_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableChangePK(String change_pk) {
        ContentValues args = new ContentValues();
        args.put("change_pk", change_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableSkipPK(String skip_pk) {
        ContentValues args = new ContentValues();
        args.put("skip_pk", skip_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    /**
     * Updates an assignment by assignid.
     */
    public boolean UpdateUser_Assign_Vaccines(String primkey, String vaccine_id, String childid) {
        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("childid", childid);

        return mDb.update("VR_User_Assign_Vaccines", args, "assignid=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * Updates a state's country and name by stateid.
     */
    public boolean updateState(String stateid, String sttate_countryid, String state_name) {
        ContentValues args = new ContentValues();
        args.put("coun_id", sttate_countryid);
        args.put("state_name", state_name);

        return mDb.update("VR_Country_States", args, "stateid=?", new String[]{String.valueOf(stateid)}) > 0;
    }

    // Custom schedules live in the VRC_ tables, the default ones in the VR_ tables.
    public boolean updateTrigger_Schedule(String strtriggerschid, String strvaccineid, String strcountryID,String strstateID,String strshowvaccine,String strendAge,String strNoDue, boolean custom) {
        // The VRC_ or VR_ table is picked by the custom flag and the row by triggerschid; every
        // other trigger column is rewritten.
        ContentValues args = new ContentValues();
        args.put("vaccine_id", strvaccineid);
        args.put("country_id",strcountryID);
        args.put("stateid",strstateID);
        args.put("show_vaccine",strshowvaccine);
        args.put("end_age",strendAge);
        args.put("NoDue",strNoDue);
        if(custom==true)
            return mDb.update("VRC_Trigger_Schedule", args, "triggerschid=?", new String[]{strtriggerschid}) > 0;
        else
            return mDb.update("VR_Trigger_Schedule", args, "triggerschid=?", new String[]{strtriggerschid}) > 0;
    }
    /**
     * Rewrites a skip by skipid in the family of the child_id being written, so that child's
     * customsch must match the table the skip already lives in.
     */
    public boolean updateSkip_Vaccine(String strskipid, String strscheduleID, String strvaccineID, String strchildId, String strfromTable,String strDose_No,String strskipDate, String strskipNotes) {
        ContentValues args = new ContentValues();
        args.put("vaccine_id", strvaccineID);
        args.put("schedule_id",strscheduleID);
        args.put("child_id",strchildId);
        args.put("from_table",strfromTable);
        args.put("Dose_No",strDose_No);
        args.put("skipdate",strskipDate);
        args.put("skip_notes",strskipNotes);

        if(fetchChildrenCustom(strchildId))
            return mDb.update("VRC_Skip", args, "skipid=?", new String[]{strskipid}) > 0;
        else
            return mDb.update("VR_Skip", args, "skipid=?", new String[]{strskipid}) > 0;

    }
    /**
     * Changes only the schedule and vaccine ids of one skip; the caller names the family.
     */
    public boolean updateVaccineSkipSchIDVacID(String strskipid, String strvaccineID, String strscheduleID, boolean custom) {
        ContentValues args = new ContentValues();
        args.put("schedule_id",strscheduleID);
        args.put("vaccine_id", strvaccineID);
        if(custom==true)
            return mDb.update("VRC_Skip", args, "skipid=?", new String[]{strskipid}) > 0;
        else
            return mDb.update("VR_Skip", args, "skipid=?", new String[]{strskipid}) > 0;

    }
    /**
     * Stores the context only; no file is opened until Open or ReadOpen.
     */
    public Vac_ReminderDBAdapter(Context ctx)
    {
        this.mCtx = ctx;
    }
    /**
     * Each call builds a new helper for the chosen file and opens it for writing, creating the
     * file if it is absent, in which case the empty onCreate adds no tables. It returns this, so
     * calls chain as new Vac_ReminderDBAdapter(ctx).Open(false).
     */
    public Vac_ReminderDBAdapter Open(boolean blnOffline) throws SQLException {
        String strDBName = "";
        if(blnOffline)
            strDBName = "vac_reminder_offline.db";
        else
            strDBName = "vac_reminder.db";

        this.mDbhelper = new DataBaseHelper(this.mCtx, strDBName);
        this.mDb = this.mDbhelper.getWritableDatabase();
        return this;
    }
    /**
     * Same as Open but through getReadableDatabase, which returns a writable handle unless the
     * file cannot be opened for writing, in which case it is read-only and the insert, update and
     * delete methods fail.
     */
    public Vac_ReminderDBAdapter ReadOpen(boolean blnOffline) throws SQLException {
        String strDBName = "";
        if(blnOffline)
            strDBName = "vac_reminder_offline.db";
        else
            strDBName = "vac_reminder.db";

        this.mDbhelper = new DataBaseHelper(this.mCtx, strDBName);
        this.mDb = this.mDbhelper.getReadableDatabase();
        return this;
    }
    /**
     * Closes the helper and the database it opened; mDb must not be used again until the next Open
     * or ReadOpen.
     */
    public void close()
    {
        this.mDbhelper.close();
    }
    /**
     * Seeds VRC_PrimaryKeys with one row holding 0 in every counter when the table is empty. The
     * UpdateTable...PKVRC methods update every row with no where clause, so they need this row to
     * exist. Calling it again leaves an existing row alone.
     */
    public void AddKeyRow() {
        Cursor csrKeyData = fetchAllPrimaryKeysVRC();
        if( csrKeyData != null) {
            if(csrKeyData.getCount() == 0) {
                insertPrimaryKeysTbl("0", "0", "0", "0", "0", "0", "0");
            }
        }
    }
    /**
     * Inserts a counters row; the argument order follows the column order of VRC_PrimaryKeys.
     */
    public long insertPrimaryKeysTbl(String catid,String givenid,String opted_id,String schedule_id,String skipid,String triggerschid,String vaccine_id) {
        ContentValues args = new ContentValues();
        args.put("catid", catid);
        args.put("givenid", givenid);
        args.put("opted_id", opted_id);
        args.put("schedule_id", schedule_id);
        args.put("skipid", skipid);
        args.put("triggerschid", triggerschid);
        args.put("vaccine_id", vaccine_id);
        return this.mDb.insert("VRC_PrimaryKeys", null, args);
    }
    /**
     * Returns the counter rows of VRC_PrimaryKeys; distinct=true drops identical rows.
     */
    public Cursor fetchAllPrimaryKeysVRC() throws SQLException {
        Cursor mCursor = this.mDb.query(true, "VRC_PrimaryKeys", new String[]{"_id", "catid", "givenid", "opted_id", "schedule_id", "skipid", "triggerschid", "vaccine_id"}, null, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /**
     * Runs a plain CREATE TABLE without IF NOT EXISTS, so a second call on the same file throws
     * SQLException; each Create...Table method must run once per file.
     */
    public void CreateCatTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Category\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`old_catid`\tINTEGER,\n\t`catid`\tnumeric NOT NULL,\n\t`user_id`\tINTEGER,\n\t`catname`\tnvarchar(500),\n\t`subdate`\tdatetime,\n\t`status`\tbit\n)");
    }
    /**
     * Creates the custom given table with the same defaults that the Add...Col methods give
     * vr_given, so the two given tables read alike.
     */
    public void CreateGivenTable(){
        this.mDb.execSQL("CREATE TABLE `VRC_Given` (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`givenid`\tnumeric NOT NULL,\n\t`schedule_id`\tnumeric,\n\t`child_id`\tnumeric,\n\t`from_table`\tnvarchar(50),\n\t`given_date`\tdatetime,\n\t`Dose_No`\tINTEGER,\n\t`brand_id`\tINTEGER DEFAULT 0,\n\t`stock_id`\tINTEGER DEFAULT 0,\n\t`batch_number`\ttext DEFAULT '',\n\t`expiry_date`\ttext DEFAULT '1900-01-01T00:00:00',\n\t`body_site`\ttext DEFAULT '',\n\t`vac_route`\ttext DEFAULT '',\n\t`given_notes`\ttext DEFAULT ''\n);");
    }
    /**
     * Creates the custom opted table; it adds a user_id column that the insert methods here never
     * fill.
     */
    public void CreateOptedTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Opted\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`opted_id`\tnumeric NOT NULL,\n\t`user_id`\tINTEGER,\n\t`child_id`\tnumeric,\n\t`catid`\tnumeric,\n\t`vaccine_id`\tnumeric\n)");
    }
    /**
     * Creates the counters table used by AddKeyRow and the UpdateTable...PKVRC methods.
     */
    public void CreateKeyTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_PrimaryKeys\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`catid`\tINTEGER,\n\t`givenid`\tINTEGER,\n\t`opted_id`\tINTEGER,\n\t`schedule_id`\tINTEGER,\n\t`skipid`\tINTEGER,\n\t`triggerschid`\tINTEGER,\n\t`vaccine_id`\tINTEGER\n)");
    }
    /**
     * Creates the custom schedule table with disp_* columns and without archived or archive_date,
     * which is why every VRC_Schedule query here omits the archive filter.
     */
    public void CreateSchTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Schedule\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`schedule_id`\tnumeric NOT NULL,\n\t`user_id`\tINTEGER,\n\t`vaccine_id`\tnumeric,\n\t`country_id`\tnumeric,\n\t`Year`\tinteger,\n\t`Due_Days`\tinteger,\n\t`Due_Months`\tinteger,\n\t`Due_Years`\tinteger,\n\t`End_Days`\tinteger,\n\t`End_Months`\tinteger,\n\t`End_Years`\tinteger,\n\t`Dose_No`\tinteger,\n\t`Dose_Name`\tnvarchar(50),\n\t`Set_as_Previous_Given`\tbit,\n\t`Booster`\tbit,\n\t`Booster_Doses`\tnvarchar(50),\n\t`Dose_Desc`\tnvarchar(500),\n\t`NotCompulsary`\tTEXT,\n\t`stateid`\tINTEGER,\n\t`disp_days`\tINTEGER,\n\t`disp_months`\tINTEGER,\n\t`disp_years`\tINTEGER,\n\t`disp_total`\tINTEGER\n)");
    }
    /**
     * Creates the custom skip table; user_id is filled only by VRTOVRCSkipInsert.
     */
    public void CreateSkipTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Skip\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`skipid`\tINTEGER,\n\t`user_id`\tINTEGER,\n\t`schedule_id`\tINTEGER,\n\t`vaccine_id`\tINTEGER,\n\t`child_id`\tINTEGER,\n\t`from_table`\tTEXT,\n\t`Dose_No`\tINTEGER,\n\t`skipdate`\tTEXT,\n\t`skip_notes`\tTEXT\n)");
    }
    /**
     * Creates the custom trigger table, where vaccine_id and country_id are declared as TEXT.
     */
    public void CreateTriggerTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Trigger_Schedule\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`triggerschid`\tINTEGER,\n\t`user_id`\tINTEGER,\n\t`vaccine_id`\tTEXT,\n\t`country_id`\tTEXT,\n\t`stateid`\tINTEGER,\n\t`show_vaccine`\tTEXT,\n\t`end_age`\tINTEGER,\n\t`NoDue`\tTEXT\n)");
    }
    /**
     * Creates the custom vaccine table with old_vaccine_id, the column fetchCustomVaccines and
     * VRTOVRCGivenFetch test.
     */
    public void CreateVacTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Vaccines\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`vaccine_id`\tnumeric NOT NULL,\n\t`old_vaccine_id`\tINTEGER,\n\t`user_id`\tINTEGER,\n\t`catid`\tnumeric,\n\t`vaccine_name`\tnvarchar(500),\n\t`subdate`\tdatetime,\n\t`status`\tbit,\n\t`Boys_Vaccine`\tbit,\n\t`Girls_Vaccine`\tbit\n)");
    }
    /**
     * Adds two columns in sequence; if brand_id already exists, the first ALTER throws and
     * stock_id is not added. Existing rows receive the default 0.
     */
    public void AddBrandIDCol(){
        this.mDb.execSQL("ALTER TABLE VR_Given ADD COLUMN brand_id INTEGER DEFAULT 0");
        this.mDb.execSQL("ALTER TABLE VR_Given ADD COLUMN stock_id INTEGER DEFAULT 0");
    }
    /**
     * ALTER TABLE ADD COLUMN fails when the column already exists, so this and the following
     * Add...Col methods must run once per file; existing rows take the default.
     */
    public void AddSkipNotesCol(){
        this.mDb.execSQL("ALTER TABLE vr_skip ADD COLUMN skip_notes text DEFAULT ''");
    }
    public void AddBatchNumberCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN batch_number text DEFAULT ''");
    }
    public void AddExpiryDateCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN expiry_date text DEFAULT '1900-01-01T00:00:00'");
    }
    public void AddBodySiteCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN body_site text DEFAULT ''");
    }
    public void AddVacRouteCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN vac_route text DEFAULT ''");
    }
    public void AddGiveNoteCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN given_notes text DEFAULT ''");
    }
    /**
     * Adds the three custom settings columns in order; a failure on customsch stops the other two
     * from being added.
     */
    public void AddSettingCol(){
        this.mDb.execSQL("ALTER TABLE VaccineReminder_Settings ADD COLUMN customsch bit DEFAULT 0");
        this.mDb.execSQL("ALTER TABLE VaccineReminder_Settings ADD COLUMN customcountry int DEFAULT 0");
        this.mDb.execSQL("ALTER TABLE VaccineReminder_Settings ADD COLUMN customstate int DEFAULT 0");
    }
    /**
     * Adds the customsch flag to children with default 0, so existing children keep reading from
     * the VR_ tables.
     */
    public void AddCustomSchCol(){
        this.mDb.execSQL("ALTER TABLE vaccine_child_master ADD COLUMN customsch bit DEFAULT 0");
    }
    /**
     * Returns the categories, by name, that have at least two distinct boys' vaccines with a
     * non-archived schedule in the country and state. A category with vaccines 4 and 7 scheduled
     * there is listed; one with only vaccine 4 is not.
     */
    public Cursor fetchAllOptBoyPresent(String strcountryID,String strstateID) {
        Cursor row = this.mDb.rawQuery("select catname,catid from VR_Category where catid in (select  t1.catid  from VR_Category as t1 join VR_Vaccines as t2 on t1.catid = t2.catid join VR_Schedule as t3 on t3.vaccine_id=t2.vaccine_id where t3.country_id=? and t3.stateid=? and t3.archived='0' and Boys_Vaccine='1' and t1.catid=t2.catid group by t1.catid having COUNT(distinct t3.vaccine_id)>=2) order by catname", new String[]{strcountryID, strstateID});
        if (row != null)
        {
            row.moveToFirst();
            return row;
        }
        return row;
    }
    /**
     * Same two-vaccine test as the boys' query, using Girls_Vaccine.
     */
    public Cursor fetchAllOptGirlPresent(String strcountryID,String strstateID) {
        Cursor row = this.mDb.rawQuery("select catname,catid from VR_Category where catid in (select  t1.catid  from VR_Category as t1 join VR_Vaccines as t2 on t1.catid = t2.catid join VR_Schedule as t3 on t3.vaccine_id=t2.vaccine_id where t3.country_id=? and t3.stateid=? and t3.archived='0' and Girls_Vaccine='1' and t1.catid=t2.catid group by t1.catid having COUNT(distinct t3.vaccine_id)>=2) order by catname",new String[]{strcountryID, strstateID});
        if (row != null)
        {
            row.moveToFirst();
            return row;
        }
        return row;
    }
    /**
     * Returns a category's vaccine ids that have a non-archived schedule in the state and country;
     * the args follow the text order, catid, then stateid, then country_id.
     */
    public Cursor fetchOptVacasCountry(String catid,String strcountryID,String strstateID) {
        Cursor row = this.mDb.rawQuery("select vaccine_id from vr_vaccines where catid=? and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid=? and country_id=? and archived='0')",new String[]{catid, strstateID, strcountryID});
        if (row != null) {
            row.moveToFirst();
            return row;
        }
        return row;
    }
    /**
     * Returns the opted vaccine ids of a category that are in strvaccineID, a comma list spliced
     * into in(...), with the highest opted_id first.
     */
    public Cursor fetchOptVacasCountryPrev(String strvaccineID,String catid) {
        Cursor row = this.mDb.rawQuery("select vaccine_id from vr_opted where catid=? and vaccine_id in("+strvaccineID+") order by opted_id desc",new String[]{catid});
        if (row != null)
        {
            row.moveToFirst();
            return row;
        }
        return row;
    }
    /**
     * Returns the custom vaccines whose old_vaccine_id is not 0, which are the custom rows that
     * carry a standard vaccine id.
     */
    public Cursor fetchCustomVaccines() {
        Cursor mCursor = this.mDb.query("VRC_Vaccines", new String[]{"_id", "vaccine_id", "catid", "vaccine_name", "subdate", "status", "Boys_Vaccine", "Girls_Vaccine", "old_vaccine_id"}, "old_vaccine_id != '0'", null, null, null, "vaccine_name COLLATE NOCASE", null);
        if (mCursor != null){
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /**
     * Reads a child's custom given row for old schedule id and relabels it with the new schedule
     * id. The first ? sits in the select list, so the args are strID, then id, then child_id.
     */
    public Cursor VRCGivenFetch(String strID, String id, String child_id) {
        Cursor row = this.mDb.rawQuery("select ? as schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from vrc_given where schedule_id=? and child_id=? ",new String[]{strID, id, child_id});

        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Same relabelling for skips. The args fill the two select-list placeholders first (strID as
     * schedule_id, skip_vaccine as vaccine_id), then the where clause (id, child_id).
     */
    public Cursor VRCSkipFetch(String strID, String id, String child_id, String skip_vaccine) {
        Cursor row = this.mDb.rawQuery("select ? as schedule_id, ? as vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes from vrc_skip where schedule_id=? and child_id=? ", new String[]{strID, skip_vaccine, id, child_id});
        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Maps a standard vaccine and dose to the custom schedule rows for the same dose, through the
     * VRC_Vaccines rows whose old_vaccine_id equals the standard vaccine id.
     */
    public Cursor VRTOVRCGivenFetch(String vaccine_id, String Dose_No) {
        Cursor row = this.mDb.rawQuery("select schedule_id, vaccine_id from vrc_schedule where Dose_No=? and vaccine_id in(select vaccine_id from VRC_Vaccines where old_vaccine_id=?)", new String[]{Dose_No, vaccine_id});

        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Copies one VR_Given row, chosen by givenid id, into VRC_Given with the new givenid and
     * schedule id strID. rawQuery runs the INSERT only when the cursor is stepped, which
     * moveToFirst does, and the returned cursor has no rows.
     */
    public Cursor VRTOVRCGivenInsert(String strID,String id,String child_id,String givenid) {
        Cursor row = this.mDb.rawQuery("insert into VRC_Given(givenid, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes)  select ? as givenid, ?, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where givenid=?", new String[]{givenid, strID, id});
        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Copies one VR_Skip row into VRC_Skip with a new skip id, schedule id, vaccine id and
     * user_id. The args follow the placeholders in order: skip_id, strID, vac_id, user_id, then
     * the old skip id. The moveToFirst step runs the INSERT.
     */
    public Cursor VRTOVRCSkipInsert(String strID, String vac_id, String id, String user_id, String skip_id) {
        Cursor row = this.mDb.rawQuery("insert into VRC_Skip(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes, user_id) select ?, ?, ?, child_id, from_table, Dose_No, skipdate, skip_notes, ? from VR_Skip where skipid=?",new String[]{skip_id, strID, vac_id, user_id, id});
        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Resolves a state name to its stateid as text, matching trimmed and lowercased, and returns 0
     * when nothing matches.
     */
    public String fetchAllstateidBystateName(String statename) {
        String stateid = "0";
        Cursor row = this.mDb.rawQuery("select stateid from VR_Country_States where ltrim(rtrim(lower(state_name)))=?",new String[]{statename.trim().toLowerCase()});
        if ((row != null) && (row.getCount() != 0))
        {
            row.moveToFirst();
            stateid = row.getString(0);
        }
        row.close();
        return stateid;
    }
    /**
     * Returns the categories that have a vaccine with a non-archived schedule in the country and
     * state. The text has four placeholders, so the args repeat country and state twice.
     */
    public Cursor fetchAllVaccineCategrybyCountriesState(String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        row = this.mDb.rawQuery("select * from VR_Category where catid in (select catid from VR_Vaccines where vaccine_id in (select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0' union select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0'))",new String[]{intCountryID, intStateID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }

    /**
     * Returns a category's vaccines scheduled, not archived, in the country and state; five args
     * for five placeholders, category first.
     */
    public Cursor fetchAllVaccinesbyCatID(String intCatid,String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        row = this.mDb.rawQuery("select * from VR_Vaccines where catid = ? and vaccine_id in (select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0' union select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0') ",new String[]{intCatid, intCountryID, intStateID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Returns every active standard schedule column for one vaccine in the country and state.
     */
    public Cursor fetchAllVaccineSchedulebyvaccineID(String intVaccineID,String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        row = this.mDb.rawQuery("select * from VR_Schedule where vaccine_id = ? and country_id = ? and stateid = ? and archived='0'",new String[]{intVaccineID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Returns every standard trigger schedule column for one vaccine, country and state.
     */
    public Cursor fetchAllVaccTrigrShdlebyvaccineID(String intVaccineID,String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        row = this.mDb.rawQuery("select * from VR_Trigger_Schedule where vaccine_id = ? and country_id = ? and stateid = ?",new String[]{intVaccineID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }

    /**
     * Stores customsch as 1 for true or 1 in any case with spaces trimmed, and 0 for any other
     * text, the same mapping insertVacReminderSettings uses.
     */
    public boolean updateCstmSchdl(String stringVacReminderId, String blnCstmSch)
    {
        ContentValues values = new ContentValues();

        if(blnCstmSch.toLowerCase().trim().equals("true")) {
            values.put("customsch", "1");
        }else
        if(blnCstmSch.toLowerCase().trim().equals("1")) {
            values.put("customsch", "1");
        }else {
            values.put("customsch", "0");
        }
        return mDb.update("VaccineReminder_Settings", values, " vacreminderid = ?", new String[]{stringVacReminderId}) > 0;
    }

    /**
     * Sets customcountry on the settings row with this id.
     */
    public boolean updateCstmCntry(String stringVacReminderId, String intCountryId)
    {
        ContentValues values = new ContentValues();

        values.put("customcountry", intCountryId);
        return mDb.update("VaccineReminder_Settings", values, " vacreminderid = ?", new String[]{stringVacReminderId}) > 0;
    }

    /**
     * Sets customstate on the settings row with this id.
     */
    public boolean updateCstmState(String stringVacReminderId, String intStateId)
    {
        ContentValues values = new ContentValues();

        values.put("customstate", intStateId);
        return mDb.update("VaccineReminder_Settings", values, " vacreminderid = ?", new String[]{stringVacReminderId}) > 0;
    }
    /**
     * Returns every standard vaccine of a category with no schedule filter.
     */
    public Cursor fetchAllVaccinesbyCatID(String intCatid)throws SQLException {
        Cursor row = null;
        row = this.mDb.rawQuery("select * from VR_Vaccines where catid = ?",new String[]{intCatid});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }
    /**
     * Updates opted_id on every VRC_PrimaryKeys row, relying on AddKeyRow having left a single
     * row.
     */
    public boolean UpdateTableOptedPKVRC(String opted_id)
    {
        ContentValues values = new ContentValues();

        values.put("opted_id", opted_id);
        return mDb.update("VRC_PrimaryKeys", values, null, null) > 0;
    }
    /**
     * Updates givenid on every VRC_PrimaryKeys row.
     */
    public boolean UpdateTableGivenPKVRC(String givenid)
    {
        ContentValues values = new ContentValues();

        values.put("givenid", givenid);
        return mDb.update("VRC_PrimaryKeys", values, null, null) > 0;
    }
    /**
     * Updates skipid on every VRC_PrimaryKeys row.
     */
    public boolean UpdateTableSkipPKVRC(String skipid)
    {
        ContentValues values = new ContentValues();

        values.put("skipid", skipid);
        return mDb.update("VRC_PrimaryKeys", values, null, null) > 0;
    }
    /**
     * Exact, bound name match on VR_Vaccines; the NOCASE ordering does not make the match ignore
     * case.
     */
    public Cursor fetchAllVaccinesByVaccName(String VacName) {
        Cursor mCursor = this.mDb.query("VR_Vaccines", new String[]{"_id", "vaccine_id", "catid", "vaccine_name", "subdate", "status", "Boys_Vaccine", "Girls_Vaccine"}, "vaccine_name = ?", new String[]{String.valueOf(VacName)}, null, null, "vaccine_name COLLATE NOCASE", null);
        if (mCursor != null){
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /**
     * Adds archived with default 0 and then archive_date. Every VR_Schedule query here filters on
     * archived='0', so existing rows stay visible after the columns are added.
     */
    public void AddArchiveCol(){
        this.mDb.execSQL("ALTER TABLE VR_Schedule ADD COLUMN archived text DEFAULT '0'");
        this.mDb.execSQL("ALTER TABLE VR_Schedule ADD COLUMN archive_date text DEFAULT '1900-01-01T00:00:00'");
    }
}
