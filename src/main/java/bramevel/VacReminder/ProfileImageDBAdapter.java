/*
 * Wraps profile_image.db, whose profile_image table holds an image name and its bytes as a blob in
 * each row. The adapter follows the same sequence as the profile adapter: Open or ReadOpen sets
 * mDb, every data method needs it, and close releases the helper.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ProfileImageDBAdapter {


    public static final String ID = "_Id";
    public static final String Col_image_name = "image_name";
    public static final String Col_image_data = "image_data";


    private static final String TAG = "ProfileImageDBAdapter";

    // DataBase info


    private static final String DATABASE_NAME = "profile_image.db";
    private static final String DATABASE_TABLE1 = "profile_image";
    private static final int DATABESE_VERSION = 1;

    private DataBaseHelper mDbhelper;
    private SQLiteDatabase mDb;

    /**
     * onCreate makes no table, so the file must already contain profile_image, as when
     * ProfileImageManager copies it from assets.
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
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            onCreate(db);
        }
    }

    private final Context mCtx;

    public ProfileImageDBAdapter(Context ctx)
    {
        this.mCtx=ctx;
    }

    public ProfileImageDBAdapter Open() throws SQLException {
        mDbhelper=new DataBaseHelper(mCtx);
        mDb=mDbhelper.getWritableDatabase();
        return this;
    }

    public ProfileImageDBAdapter ReadOpen() throws SQLException {
        mDbhelper=new DataBaseHelper(mCtx);
        mDb=mDbhelper.getReadableDatabase();
        return this;
    }

    public void close()
    {
        mDbhelper.close();
    }

    //select query
    public Cursor fetchallProfileDetails()
    {
        // Returned on its first row; index 2 holds the stored bytes.
        Cursor mCursor=mDb.query(DATABASE_TABLE1, new String[]{ID,Col_image_name,Col_image_data},
                null, null, null,null, null);
        if(mCursor!=null){
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * The byte array is stored as a blob; returns the new row ID, or -1 on failure.
     */
    public long insertDetailData(String image_name,
                                 byte[] image_data)

    {


        ContentValues event = new ContentValues();
        event.put(Col_image_name,image_name);
        event.put(Col_image_data,image_data);


        return mDb.insert(DATABASE_TABLE1, null, event);
    }

    /**
     * No WHERE clause, so every row receives this name and image; false on an empty table, where
     * insertDetailData must run instead.
     */
    public boolean updateLoginDetails(String image_name,
                                      byte[] image_data)

    {


        ContentValues event = new ContentValues();
        event.put(Col_image_name,image_name);
        event.put(Col_image_data,image_data);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    public boolean deleteAllProfile() {
        // True only if rows existed to remove.
        return mDb.delete(DATABASE_TABLE1,null,null)>0;
    }
}
