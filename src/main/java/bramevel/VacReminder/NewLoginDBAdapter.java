/*
 * Wraps a local SQLite database with three tables: skip dates, login details (user name, parent,
 * country, mobile number) and a notification setting. Each table uses the "_Id" column as its key.
 * Callers must call Open or ReadOpen before any query and close afterwards, since mDb stays null
 * until a helper opens it. Fetch methods return cursors already moved to their first row, and the
 * caller owns and closes them. Insert and update methods take explicit ids, so callers choose row
 * identity.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NewLoginDBAdapter {

    public static final String Skip_Date = "Skip_Date";
    public static final String Till_Date = "Till_Date";
    public static final String uname = "uname";
    public static final String parent = "parent";
    public static final String country = "country";
    public static final String mobileno = "mobileno";
    public static final String noti = "noti";
    /**
     * ID1, ID2 and ID3 are the same "_Id" name, so the table constants can be used with any of
     * them.
     */
    public static final String ID1 = "_Id";
    public static final String ID2 = "_Id";
    public static final String ID3 = "_Id";
    /**
     * Both columns are filled with "" by insertLoginDetailData and are read by no method here.
     */
    public static final String extras = "extras";
    public static final String extras1 = "extras1";
    private static final String DATABASE_NAME = "new_login.db";
    private static final String DATABASE_TABLE1 = "Skip_Login";
    private static final String DATABASE_TABLE2 = "login_details";
    private static final String DATABASE_TABLE3 = "app_settings";
    /**
     * Raising this number makes the helper call onUpgrade on an existing database at the next
     * open.
     */
    private static final int DATABESE_VERSION = 1;
    private static final String TAG = "NewLoginDBAdapter";
    private final Context mCtx;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbhelper;

    public NewLoginDBAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Each call builds a new helper, so close must run before reopening or the previous helper
     * stays open.
     */
    public NewLoginDBAdapter Open() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    public NewLoginDBAdapter ReadOpen() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();

        return this;
    }

    /**
     * Closes the helper and the database it opened; the adapter needs Open or ReadOpen again
     * before further queries.
     */
    public void close() {
        mDbhelper.close();
    }

    public Cursor fetchallSkipDetails() {
        Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[]{ID1, Skip_Date,
                Till_Date}, null, null, null, null, null);
        if (mCursor != null) {
            // On an empty table moveToFirst returns false and no row is current, so callers must
            // check getCount before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public long insertSkipDetailData(String Skip_date1, String Till_date,
                                     int id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Skip_Date, Skip_date1);
        initialValues.put(Till_Date, Till_date);
        initialValues.put(ID1, id);

        // insert returns the new row id, or -1 if the row could not be inserted.
        return mDb.insert(DATABASE_TABLE1, null, initialValues);
    }

    public boolean updateSkipDetails(long id, String Skip_date1, String Till_date1) {
        ContentValues args = new ContentValues();
        args.put(Skip_Date, Skip_date1);
        args.put(Till_Date, Till_date1);
        // The id is numeric, so concatenating it into the where clause needs no quoting; the
        // result is false when no row has that id.
        return mDb.update(DATABASE_TABLE1, args, ID1 + "=" + id, null) > 0;
    }

    public Cursor fetchallSettingsDetails() {
        Cursor mCursor = mDb.query(DATABASE_TABLE3, new String[]{ID1, noti,
        }, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public long insertSettingsData(String notification, int id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(noti, notification);
        initialValues.put(ID1, id);
        // The caller supplies the row id along with the notification value.
        return mDb.insert(DATABASE_TABLE3, null, initialValues);
    }

    public boolean updateSettingsDetails(String newnotification, int newid) {
        ContentValues args = new ContentValues();
        args.put(noti, newnotification);
        // Only the notification value changes; the id just selects the row, and the result is
        // false if none matched.
        return mDb.update(DATABASE_TABLE3, args, ID1 + "=" + newid, null) > 0;
    }

    public boolean deleteAllSkipDetails() {
        // Deletes every skip row; returns false when the table was already empty.
        return mDb.delete(DATABASE_TABLE1, null, null) > 0;
    }

    public Cursor fetchallLoginDetails() {
        Cursor mCursor = mDb.query(DATABASE_TABLE2, new String[]{ID2, uname, parent,
                country, mobileno}, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * The extras columns are always written as "" alongside the given values.
     */
    public long insertLoginDetailData(String name, String parent1, String country1, String mobileno1, int id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(uname, name);
        initialValues.put(parent, parent1);
        initialValues.put(country, country1);
        initialValues.put(mobileno, mobileno1);
        initialValues.put(extras, "");
        initialValues.put(extras1, "");
        initialValues.put(ID2, id);

        return mDb.insert(DATABASE_TABLE2, null, initialValues);
    }

    /**
     * Opens new_login.db at DATABESE_VERSION; onCreate runs only when the file does not exist yet.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper {

        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Logs the version change before calling onCreate on the existing database.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            onCreate(db);
        }
    }

}
