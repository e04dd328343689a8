/*
 * Stores snoozed reminders in the snooze table of snooze.db, one row per snooze with the child id
 * and name, a device-mode flag, the serialized dose item bytes, and the reminder date and number.
 * Callers construct it with a Context, call Open or ReadOpen, run inserts, updates, deletes or the
 * fetch, and then call close. The helper creates no tables, so the table must already exist in the
 * file.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SnoozeDBAdapter {
    private static final String TAG = "SnoozeDBAdapter";

    //Table Names
    private static final String DATABASE_TABLE1 = "snooze";

    private static final String DATABASE_NAME = "snooze.db";
    private static final int DATABESE_VERSION = 1;

    public static final String ID = "_Id";
    public static final String Col_childid = "childid";
    public static final String Col_childname = "childname";
    public static final String Col_dbmode = "dbmode";
    public static final String Col_doseitem = "doseitem";
    public static final String Col_reminder_date = "reminder_date";
    public static final String Col_reminder_no = "reminder_no";



    private DataBaseHelper mDbhelper;
    private SQLiteDatabase mDb;
    private final Context mCtx;

    private static class DataBaseHelper extends SQLiteOpenHelper {


        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {

                  }
                @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion
                    + " to " + newVersion + ", which will destroy all old data");
            // onCreate is empty, so an upgrade changes nothing beyond the log line.
            onCreate(db);
        }
    }




    public SnoozeDBAdapter(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Each call builds a new helper that replaces the one before, and close closes only the
     * latest, so pair each open with one close.
     */
    public SnoozeDBAdapter Open() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();

        return this;
    }

    public SnoozeDBAdapter ReadOpen() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();

        return this;
    }

    /**
     * Closes the database
     */
    public void close() {
        mDbhelper.close();
    }


    public Cursor fetchallSnoozeDetails() {

        // Returns all rows with no ordering, moved to the first row; on an empty table the count
        // is 0, so callers check getCount before reading.
        Cursor curProfile = mDb.query(DATABASE_TABLE1, new String[] {
                ID,Col_childid,Col_childname,Col_dbmode,Col_doseitem,Col_reminder_date,Col_reminder_no
        }, null, null, null, null, null);
        if (curProfile != null) {
            curProfile.moveToFirst();
        }
        return curProfile;
    }








 /**
  * Returns the new row id, or -1 when SQLite rejects the insert. The boolean is stored as 1 or 0,
  * and the byte array as a blob.
  */
 public long insertSnoozeData(String childid,String childname,boolean dbmode, byte[] doseitembyte,String reminddated,String remindertime) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(Col_childid, childid);
        initialValues.put(Col_childname, childname);
        initialValues.put(Col_dbmode, dbmode);
    initialValues.put(Col_doseitem, doseitembyte);
    initialValues.put(Col_reminder_date, reminddated);
    initialValues.put(Col_reminder_no, remindertime);




        return mDb.insert(DATABASE_TABLE1, null, initialValues);
    }

    public boolean updateSnoozeData(String Id,String childid,String childname,boolean dbmode, byte[] doseitembyte,String reminddated,String remindertime) {
        ContentValues args = new ContentValues();
        args.put(Col_childid, childid);
        args.put(Col_childname, childname);
        args.put(Col_dbmode, dbmode);
        args.put(Col_doseitem, doseitembyte);
        args.put(Col_reminder_date, reminddated);
        args.put(Col_reminder_no, remindertime);





        // True when at least one row with that _Id was changed.
        return mDb.update(DATABASE_TABLE1, args, ID + "=?", new String[] { String.valueOf(Id) })>0;
    }
    public boolean deleteAllProfile() {

        // Deletes every snooze row for all children; true only if the table was not already empty.
        return mDb.delete(DATABASE_TABLE1, null, null)>0;
    }
    public boolean deleteSnoozeByID(String id) {

        return mDb.delete(DATABASE_TABLE1, ID + "=?", new String[] { String.valueOf(id) })>0;
    }

    public boolean deleteSnoozeByChildID(String childid) {

        // Removes all snoozes for one child at once; returns false when that child had none.
        return mDb.delete(DATABASE_TABLE1, Col_childid + "=?", new String[] { String.valueOf(childid) })>0;
    }
}
