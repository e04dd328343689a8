/*
 * Wraps a local SQLite file that has five tables: reminder settings, a record of notified vaccine
 * reminders, a time-zone offset list, date formats and a version number. Callers construct it with
 * a Context and call Open or ReadOpen to create the helper and obtain the database. They then run
 * inserts, deletes, queries and updates against mDb, and call close at the end. The helper's
 * onCreate builds no tables, so the tables must already exist in vac_app_set.db, for example in
 * the copy that App_SettingsDBManager places from assets under the same name.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class App_SettingsDBAdapter { 

    /**
     * Column names used to build ContentValues and WHERE clauses. Each must match the real column
     * name in the database file.
     */
    public static final String KEY_ROWID = "_id";

    public static final String Col_table_mode = "table_mode";
    public static final String Col_rem1_daybefore = "rem1_daybefore";
    public static final String Col_rem2_daybefore = "rem2_daybefore";
    public static final String Col_send_email = "send_email";
    public static final String Col_send_sms = "send_sms";
    public static final String Col_send_rem2 = "send_rem2";
    public static final String Col_subdate = "subdate";
    public static final String Col_status = "status";
    public static final String Col_orangedaysetting = "orangedaysetting";

    public static final String Col_dbmode = "dbmode";
    public static final String Col_childid = "childid";
    public static final String Col_catid = "catid";
    public static final String Col_vacid = "vacid";
    public static final String Col_schid = "schid";
    public static final String Col_COP = "COP";
    public static final String Col_reminderno = "reminderno";
    public static final String Col_noti_date = "noti_date";
    /**
     * Col_id is a separate column from KEY_ROWID. The GMT_TimeZone table is looked up and updated
     * by this id, not by _id.
     */
    public static final String Col_id = "id";
    public static final String Col_Gmt_TimeZone = "Gmt_TimeZone";
    public static final String Col_offset = "offset";
    public static final String Col_DateFormat = "DateFormat";
    public static final String Col_version_no = "version_no";

    private static final String TAG = "App_SettingsDBAdapter";
    private DataBaseHelper mDbhelper;
    /**
     * Set by Open or ReadOpen. Every data method uses it, so one of those two must be called
     * first.
     */
    private SQLiteDatabase mDb;

    private static final String DATABASE_NAME = "vac_app_set.db"; 
    private static final String DATABASE_TABLE = "settings"; 
    private static final String DATABASE_TABLE1 = "vaccine_notified"; 
    private static final String DATABASE_TABLE2 = "GMT_TimeZone"; 
    private static final String DATABASE_TABLE3 = "Date_Format"; 
    private static final String DATABASE_TABLE4 = "vaccine_db_version"; 
    private static final int DATABESE_VERSION = 1; 


    private static final String DATABASE_CREATE =
        "CREATE TABLE `settings` (`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, `rem1_daybefore`\tINTEGER, \t`rem2_daybefore`\tINTEGER, \t`send_email`\tTEXT,\t`send_sms`\tTEXT, \t`send_rem2`\tTEXT,\t`subdate`\tTEXT,\t`status`\tTEXT,\t`orangedaysetting`\tINTEGER);" ;


    private final Context mCtx;


    /**
     * Opens vac_app_set.db at version 1. Its onCreate is empty, so a newly created file gets no
     * tables.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper {


        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }


        /**
         * SQLiteOpenHelper calls this only when the file's version is below DATABESE_VERSION. A
         * file at version 0 goes to onCreate instead.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS app_settings");
            onCreate(db);

        }
    }


    public App_SettingsDBAdapter(Context ctx)
    {
        this.mCtx = ctx;
    }


    /**
     * Each call creates a new helper and opens a writable database. Returning this allows
     * chaining, as in new App_SettingsDBAdapter(ctx).Open().
     */
    public App_SettingsDBAdapter Open() throws SQLException
    {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    /**
     * Same as Open but asks for a readable database. SQLiteOpenHelper may still return a writable
     * one.
     */
    public App_SettingsDBAdapter ReadOpen() throws SQLException
    {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }

    /**
     * Closes the helper and the database it opened. Calling this before Open or ReadOpen throws a
     * NullPointerException, because mDbhelper is still null.
     */
    public void close()
    {
        mDbhelper.close();
    }

    /**
     * Adds one settings row and returns its new row id, or -1 if SQLite rejects the insert. Each
     * value is stored as given, and a null argument stores NULL.
     */
    public long insertdata(String table_mode,String rem1_daybefore,String rem2_daybefore,String send_email,String send_sms,String subdate,String status, String orangedaysetting)
    {
        ContentValues InitialValues = new ContentValues();
        InitialValues.put(Col_table_mode, table_mode);
        InitialValues.put(Col_rem1_daybefore, rem1_daybefore);
        InitialValues.put(Col_rem2_daybefore, rem2_daybefore);
        InitialValues.put(Col_send_email, send_email);
        InitialValues.put(Col_send_sms, send_sms);
        InitialValues.put(Col_subdate, subdate);
        InitialValues.put(Col_status, status);
        InitialValues.put(Col_orangedaysetting, orangedaysetting);

        return mDb.insert(DATABASE_TABLE, null, InitialValues);
    }


    /**
     * Records one notification with its eight fields. fetchNotificationsCheck later matches on
     * every field except noti_date.
     */
    public long insertdataVaccine_notified(String dbmode,String childid,String catid,String vacid,String schid,String cop,String reminderno, String noti_date)
    {
        ContentValues InitialValues = new ContentValues();
        InitialValues.put(Col_dbmode, dbmode);
        InitialValues.put(Col_childid, childid);
        InitialValues.put(Col_catid, catid);
        InitialValues.put(Col_vacid, vacid);
        InitialValues.put(Col_schid, schid);
        InitialValues.put(Col_COP, cop);
        InitialValues.put(Col_reminderno, reminderno);
        InitialValues.put(Col_noti_date, noti_date);

        return mDb.insert(DATABASE_TABLE1, null, InitialValues);
    }

    /**
     * The caller supplies the _id value, so fetchDateFormats and updateDateFormat can later find
     * the row by that id.
     */
    public long insertdataDateFormat(String id,String DateFormat)
    {
        ContentValues InitialValues = new ContentValues();
        InitialValues.put(KEY_ROWID, id);
        InitialValues.put(Col_DateFormat, DateFormat);
        return mDb.insert(DATABASE_TABLE3, null, InitialValues);
    }

    public long insertdataVacccineVersion(String id,String version_no)
    {
        ContentValues InitialValues = new ContentValues();
        InitialValues.put(KEY_ROWID, id);
        InitialValues.put(Col_version_no, version_no);
        return mDb.insert(DATABASE_TABLE4, null, InitialValues);
    }

    /**
     * Fills the separate id column as well as the zone fields. fetchAllOffsetsByID and
     * updateGMT_TimeZone match on that id.
     */
    public long insertdataGMT_TimeZone(String id,String GMT_Timezone,String offset)
    {
        ContentValues InitialValues = new ContentValues();
        InitialValues.put(Col_id, id);
        InitialValues.put(Col_Gmt_TimeZone, GMT_Timezone);
        InitialValues.put(Col_offset, offset);
        return mDb.insert(DATABASE_TABLE2, null, InitialValues);
    }


    /**
     * The numeric id is concatenated into the WHERE clause. Returns true only when at least one
     * row was removed, so an unknown id gives false.
     */
    public boolean deleteNote(long v_Id)
    {
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + v_Id, null) > 0;
    }

    public boolean deleteNotify(long v_Id)
    {
        return mDb.delete(DATABASE_TABLE1, KEY_ROWID + "=" + v_Id, null) > 0;
    }


    /**
     * A null WHERE clause removes every row. The result is false when the table was already empty.
     */
    public boolean deleteAllNote()
    {
        return mDb.delete(DATABASE_TABLE, null, null) > 0;
    }
    public boolean deleteAllVaccineVersion()
    {
        return mDb.delete(DATABASE_TABLE4, null, null) > 0;
    }

    public boolean deleteAllNotifys()
    {
        return mDb.delete(DATABASE_TABLE1, null, null) > 0;
    }

    public boolean deleteAllGMTTimeZones()
    {
        return mDb.delete(DATABASE_TABLE2, null, null) > 0;
    }
    public boolean deleteAllDateFormats()
    {
        return mDb.delete(DATABASE_TABLE3, null, null) > 0;
    }


    /**
     * Removes the notifications for one child in one dbmode. String.valueOf turns a null argument
     * into the text "null", which then matches only that literal text instead of throwing.
     */
    public boolean deleteNotifysByChildIDWithDBMode(String childid, String dbmode)
    {
        return mDb.delete(DATABASE_TABLE1, Col_childid + "=? and "+ Col_dbmode + "=?",
            new String[] {String.valueOf(childid), String.valueOf(dbmode)}) > 0;
    }


    /**
     * Returns a cursor over every settings row, positioned before the first row. The caller must
     * move the cursor and close it.
     */
    public Cursor fetchAllNotes() 
    {
        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, Col_table_mode,
            Col_rem1_daybefore, Col_rem2_daybefore, Col_send_email,Col_send_sms,Col_send_rem2,Col_subdate,Col_status,Col_orangedaysetting}, 
            null, null, null, null, null);
    }

    public Cursor fetchAllNotifications() 
    {
        return mDb.query(DATABASE_TABLE1, new String[] {KEY_ROWID, Col_dbmode,
            Col_childid, Col_catid, Col_vacid,Col_schid,Col_COP,Col_reminderno,Col_noti_date}, 
            null, null, null, null, null);
    }

    public Cursor fetchAllOffsets() 
    {
        return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID,Col_id,
            Col_Gmt_TimeZone, Col_offset, }, 
            null, null, null, null, null);
    }
    public Cursor fetchAllDateFormats() 
    {
        return mDb.query(DATABASE_TABLE3, new String[] {KEY_ROWID,Col_DateFormat }, 
            null, null, null, null, null);
    }

    public Cursor fetchAllVaccineVersions()
    {
        return mDb.query(DATABASE_TABLE4, new String[] {KEY_ROWID, Col_version_no}, 
            null, null, null, null, null);
    }

    /**
     * Looks up a date format by _id. fetchDateFormatsByFormat does the reverse lookup by the
     * format text.
     */
    public Cursor fetchDateFormats(String id)
    {
        return mDb.query(DATABASE_TABLE3, new String[] {KEY_ROWID,Col_DateFormat },
            KEY_ROWID + "=?", new String[] {String.valueOf(id)}, null, null, null);
    }

    public Cursor fetchDateFormatsByFormat(String value)
    {
        return mDb.query(DATABASE_TABLE3, new String[] {KEY_ROWID,Col_DateFormat },
            Col_DateFormat + "=?", new String[] {String.valueOf(value)}, null, null, null);
    }

    /**
     * Matches rows whose seven fields all equal the arguments; noti_date is ignored. A non-empty
     * cursor means this exact combination already has a row. Example: the same child, vaccine and
     * schedule with reminderno "2" instead of "1" does not match.
     */
    public Cursor fetchNotificationsCheck(String dbmode, String childid, String catid, String vacid, String schid, String cop, String reminderno)
    {
        return mDb.query(DATABASE_TABLE1, new String[] {KEY_ROWID,Col_dbmode,
            Col_childid, Col_catid, Col_vacid,Col_schid,Col_COP,Col_reminderno,Col_noti_date },
            Col_dbmode + "=?" + " and "+ Col_childid + "=?" + " and "+ Col_catid + "=?" + " and "+ Col_vacid + "=?" + " and "+ Col_schid + "=?" + " and "+ Col_COP + "=?" + " and "+ Col_reminderno + "=?",
            new String[] {String.valueOf(dbmode), String.valueOf(childid), String.valueOf(catid), String.valueOf(vacid),
                String.valueOf(schid), String.valueOf(cop), String.valueOf(reminderno)},
            null, null, null);
    }


    public Cursor fetchAllOffsetsByID(String id) 
    {
        return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID,Col_id,
            Col_Gmt_TimeZone, Col_offset, },
            Col_id + "=?", new String[] {String.valueOf(id)}, null, null, null);
    }


    /**
     * Finds zones by exact offset text, so the caller must pass the offset in the same form as it
     * is stored.
     */
    public Cursor fetchAllOffsetsByoffset(String offset) 
    {
        return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID,Col_id,
            Col_Gmt_TimeZone, Col_offset, },
            Col_offset + "=?", new String[] {String.valueOf(offset)}, null, null, null);
    }


    public Cursor fetchAllOffsetsByzone(String gmt_timezone) 
    {
        return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID,Col_id,
            Col_Gmt_TimeZone, Col_offset, },
            Col_Gmt_TimeZone + "=?", new String[] {String.valueOf(gmt_timezone)}, null, null, null);
    }



    /**
     * Runs a DISTINCT query by _id and moves the cursor to its first row before returning it. When
     * no row matches, moveToFirst returns false and the cursor has no current row, so callers must
     * check getCount or the result of the move before reading.
     */
    public Cursor fetchNotification(long id) throws SQLException 
    {
        Cursor mCursor =

            mDb.query(true, DATABASE_TABLE1, new String[] {KEY_ROWID, 
                     Col_dbmode,Col_childid, Col_catid, Col_vacid,Col_schid,Col_COP,Col_reminderno,Col_noti_date }, 
                     KEY_ROWID + "=" + id, null,
                     null, null, null, null);


        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Same pattern as fetchNotification, for one settings row found by _id. Its column list omits
     * send_rem2.
     */
    public Cursor fetchNote(long id) throws SQLException 
    {

        Cursor mCursor =

            mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, 
                     Col_table_mode,Col_rem1_daybefore, Col_rem2_daybefore, Col_send_email, Col_send_sms,Col_subdate,Col_status,Col_orangedaysetting }, 
                     KEY_ROWID + "=" + id, null,
                     null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }


    /**
     * Rewrites every listed column of the row whose _id equals _id, and returns true only if such
     * a row was found. send_rem2 is left unchanged.
     */
    public boolean updateNote(String _id,String table_mode,String rem1_daybefore,String rem2_daybefore,String send_email,String send_sms,String subdate,String status, String orangedaysetting)
    {
        ContentValues args = new ContentValues();
        args.put(Col_table_mode, table_mode);
        args.put(Col_rem1_daybefore, rem1_daybefore);
        args.put(Col_rem2_daybefore, rem2_daybefore);
        args.put(Col_send_email, send_email);
        args.put(Col_send_sms, send_sms);
        args.put(Col_subdate, subdate);
        args.put(Col_status, status);
        args.put(Col_orangedaysetting, orangedaysetting);

        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=?", new String[] {String.valueOf(_id)}) > 0;
    }

    /**
     * Has no WHERE clause, so table_mode is set on every settings row at once. Returns false only
     * when the table is empty.
     */
    public boolean updateNoteMode(String mode)
    {
        ContentValues args = new ContentValues();
        args.put(Col_table_mode, mode);

        return mDb.update(DATABASE_TABLE, args, null, null) > 0;
    }

    /**
     * Also unfiltered: if the version table holds several rows, all of them get the same number.
     */
    public boolean updateVersion_no(String version_no)
    {
        ContentValues args = new ContentValues();
        args.put(Col_version_no, version_no);

        return mDb.update(DATABASE_TABLE4, args, null, null) > 0;
    }


    /**
     * Matches on the id column, not _id, and changes only the zone name and the offset.
     */
    public boolean updateGMT_TimeZone(String id,String GMT_Timezone,String offset)
    {
        ContentValues args = new ContentValues();
        args.put(Col_Gmt_TimeZone, GMT_Timezone);
        args.put(Col_offset, offset);

        return mDb.update(DATABASE_TABLE2, args, Col_id + "=?", new String[] {String.valueOf(id)}) > 0;
    }

    public boolean updateDateFormat(String id,String DateFormat)
    {
        ContentValues args = new ContentValues();
        args.put(Col_DateFormat, DateFormat);

        return mDb.update(DATABASE_TABLE3, args, KEY_ROWID + "=?", new String[] {String.valueOf(id)}) > 0;
    }


    /**
     * Replaces all eight fields of the one notification row found by its _id.
     */
    public boolean updateNotification(String _id,String dbmode,String childid,String catid,String vacid,String schid,String cop,String reminderno, String noti_date)
    {
        ContentValues args = new ContentValues();
        args.put(Col_dbmode, dbmode);
        args.put(Col_childid, childid);
        args.put(Col_catid, catid);
        args.put(Col_vacid, vacid);
        args.put(Col_schid, schid);
        args.put(Col_COP, cop);
        args.put(Col_reminderno, reminderno);
        args.put(Col_noti_date, noti_date);

        return mDb.update(DATABASE_TABLE1, args, KEY_ROWID + "=?", new String[] {String.valueOf(_id)}) > 0;
    }
}
