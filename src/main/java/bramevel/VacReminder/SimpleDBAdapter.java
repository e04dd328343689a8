/*
 * Opens the Country.db SQLite file and runs read queries on Table_Countries, returning cursors
 * over five columns: id, country name, code, flag name and active flag. A caller builds the
 * adapter with a Context, calls Open or ReadOpen to set the shared database field, runs queries
 * and then calls close. The helper creates no tables, so every query relies on the table already
 * being in the file.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SimpleDBAdapter {
    private static final String TAG = "SimpleDBAdapter";

    //Table Name
    private static final String DATABASE_TABLE = "Table_Countries";
    private static final String DATABASE_NAME = "Country.db";
    private static final int DATABESE_VERSION = 1;


    public static final String ID = "_id";
    public static final String COUNNAME = "coun_name";
    public static final String COUNCODE = "coun_code";
    public static final String FLAGNAME = "flag_Name";
    public static final String ACTIVEFLAG = "active_flag";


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
            // onCreate creates nothing, so an upgrade only logs and leaves the schema and rows as
            // they are.
            onCreate(db);
        }
    }





    public SimpleDBAdapter(Context mCtx) {
        this.mCtx = mCtx;
    }
    /**
     * Each call makes a new helper that replaces the previous one, and close closes only the
     * latest, so pair every open with one close. Queries made before either call fail because mDb
     * is still null.
     */
    public SimpleDBAdapter Open() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();

        return this;
    }
    public SimpleDBAdapter ReadOpen() throws SQLException {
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


    /**
     * Pulls a list of all countries from database.
     *
     * @return Cursor containing all countries in the database
     */
    public Cursor fetchallCountries() {

        // No ordering is given, and the cursor is returned unmoved, before its first row.
        Cursor curCoun = mDb.query(DATABASE_TABLE, new String[] {
                ID, COUNNAME,COUNCODE,FLAGNAME,ACTIVEFLAG,
        }, null, null, null, null, null);

        return curCoun;
    }



    public Cursor fetchcountry(String str) {

        // Exact, case-sensitive name match; String.valueOf turns a null argument into the text
        // "null".
        Cursor curLangCode = mDb.query(DATABASE_TABLE, new String[] {
                ID, COUNNAME,COUNCODE,FLAGNAME,ACTIVEFLAG
        }, COUNNAME+ "=?", new String[] { String.valueOf(str) }, null, null, null);

        return curLangCode;
    }
    public Cursor fetchallFirstCountries() {

        // The limit "1" returns at most one row, whichever one SQLite yields first, since no
        // ordering is given.
        Cursor curCoun = mDb.query(DATABASE_TABLE, new String[] {
                ID, COUNNAME,COUNCODE,FLAGNAME,ACTIVEFLAG,
        }, null, null, null, null, "1");

        return curCoun;
    }



    /**
     * Finds all countries whose name starts with the passed character sequence,
     * followed by the countries whose name only contains it.
     *
     * @param inputText : User Supplied String
     * @return Cursor moved to its first row
     */
    public Cursor fetchCountryByName(String inputText) {
        Cursor mCursor = null;
        String text = String.valueOf(inputText);
        // All three placeholders are bound to the same text. For "in", the first half finds India
        // and Indonesia, and the second adds names such as Finland that contain it, skipping ids
        // already found so that no row repeats. LIKE ignores ASCII case, and any % or _ in the
        // input act as wildcards. Empty text matches every row with a name in the first half.
        mCursor = mDb.rawQuery("select "+ID+", "+COUNNAME+", "+COUNCODE+", "+ FLAGNAME+", "+ACTIVEFLAG+"  from "+DATABASE_TABLE+" where "+COUNNAME+" like ? || '%' union all " +
                "select "+ID+", "+COUNNAME+", "+COUNCODE+", "+ FLAGNAME+", "+ACTIVEFLAG+"  from "+DATABASE_TABLE+" where "+COUNNAME+" like '%' || ? || '%' and _id not in" +
                "(select "+ID+" from "+DATABASE_TABLE+" where "+COUNNAME+" like ? || '%')", new String[]{text, text, text});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    public Cursor fetchcountrybycode(String str) {

        // Exact match on the country code, with the same null handling as fetchcountry.
        Cursor curLangCode = mDb.query(DATABASE_TABLE, new String[] {
                ID, COUNNAME,COUNCODE,FLAGNAME,ACTIVEFLAG
        }, COUNCODE+ "=?", new String[] { String.valueOf(str) }, null, null, null);

        return curLangCode;
    }



}
