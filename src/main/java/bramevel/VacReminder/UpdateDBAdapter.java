/*
 * Keeps sync bookkeeping in the single table Update_Info of NewUpdateDBTracker.db: seven
 * trigger-ID text columns, an extra ID and the last sync date. DataBaseHelper creates the table on
 * first open. Open or ReadOpen must run before any other method, because only they set mDb, and
 * close releases the helper. Rows are addressed by the autoincrement _id, whose value is
 * concatenated directly into each where clause.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UpdateDBAdapter {
	/**
	 * Passed to the helper; raising it makes onUpgrade drop and recreate the table on devices
	 * holding the older version.
	 */
	private static final int DATABESE_VERSION=1;
    private static final String DATABASE_NAME = "NewUpdateDBTracker.db";
    public static final String KEY_ROWID = "_id";
    private static final String DATABASE_TABLE = "Update_Info";
    private static final String TAG = "UpdateDBAdapter";
    private SQLiteDatabase mDb;
    private final Context mCtx;
    private DataBaseHelper mDbhelper;
    
    /**
     * Column names, also used as the ContentValues keys below.
     */
    public static final String Last_sync_Date = "Last_sync_Date";
    public static final String DrugTriggerID = "DrugTriggerID";
    public static final String DrugAssignTriggerID = "DrugAssignTriggerID";
    public static final String InterTriggerID = "InterTriggerID";
    public static final String DiseaseTriggerID = "DiseaseTriggerID";
    public static final String ConfAbstractTriggerID = "ConfAbstractTriggerID";
    public static final String DrugSynTriggerID = "DrugSynTriggerID";
    public static final String JournalTriggerID = "JournalTriggerID";
    public static final String ExtraID = "ExtraID";
   

    
    
    
  
   //Database Helper Class
    private static class DataBaseHelper extends SQLiteOpenHelper {
        
    	
        DataBaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }

        //Create Table
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs when the database file is first created, building Update_Info from
            // DATABASE_CREATE.
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Dropping before recreating discards every stored row.
            db.execSQL("DROP TABLE IF EXISTS Update_Info");
            onCreate(db);
        }
    }   
  
    /**
     * Every column except _id is text not null, so an insert that puts null into any of them is
     * rejected and insert returns -1.
     */
    private static final String DATABASE_CREATE =
        "create table "+ DATABASE_TABLE+"(_id integer primary key autoincrement, "
        + DrugTriggerID + " text not null, "
        + DrugAssignTriggerID + " text not null, "
        + InterTriggerID + " text not null, "
        + DiseaseTriggerID + " text not null, "
        + ConfAbstractTriggerID + " text not null, "
        + DrugSynTriggerID + " text not null, "
        + JournalTriggerID + " text not null, "
        + ExtraID   + " text not null, "	
        + Last_sync_Date + " text not null"	
        		+ ")";

    public UpdateDBAdapter(Context ctx) 
    {
        this.mCtx = ctx;
    }
    
    //Open Database 
    public UpdateDBAdapter Open() throws SQLException
    {
        // Each open builds a new helper; getWritableDatabase creates or upgrades the file as
        // needed.
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }
    //Open ReadableDatabase 
    public UpdateDBAdapter ReadOpen() throws SQLException
    {
        // getReadableDatabase normally returns the same writable handle and falls back to
        // read-only only when the database cannot be opened for writing.
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }
    

    //Close DataBase
    public void close() 
    {
        // Closing the helper also closes mDb, so Open or ReadOpen must run again before further
        // calls.
        mDbhelper.close();
    }
    
    //Create Entry In Table
    public long insertdata(String Last_sync_Date, String DrugTriggerID, String DrugAssignTriggerID,
    		String InterTriggerID, String DiseaseTriggerID, String ConfAbstractTriggerID,
    		String DrugSynTriggerID, String JournalTriggerID, String ExtraID)
    {
        // Fills all nine text columns; the return is the new row id, or -1 when the insert fails.
        ContentValues initialValues = new ContentValues();
        initialValues.put(UpdateDBAdapter.Last_sync_Date, Last_sync_Date);
        initialValues.put(UpdateDBAdapter.DrugTriggerID, DrugTriggerID);
        initialValues.put(UpdateDBAdapter.DrugAssignTriggerID, DrugAssignTriggerID);
        initialValues.put(UpdateDBAdapter.InterTriggerID, InterTriggerID);
        initialValues.put(UpdateDBAdapter.DiseaseTriggerID, DiseaseTriggerID);        
        initialValues.put(UpdateDBAdapter.ConfAbstractTriggerID, ConfAbstractTriggerID);   
        initialValues.put(UpdateDBAdapter.DrugSynTriggerID, DrugSynTriggerID);
        initialValues.put(UpdateDBAdapter.JournalTriggerID, JournalTriggerID);
        initialValues.put(UpdateDBAdapter.ExtraID, ExtraID);
       
        
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    //Delete Particular Row
    public boolean deleteNote(long rowId) 
    {
        
        // rowId goes straight into the where clause; returns true when at least one row was
        // removed.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "="
                + rowId, null) > 0;
    }
    
    //Delete All Records 
    public boolean deleteAllNote() 
    {
        // A null where clause removes every row.
        return mDb.delete(DATABASE_TABLE, null, null) > 0;
    }

    //Fetch All Record
    public Cursor fetchAllNotes() 
    {
        // The projection leaves out ExtraID, so the cursor carries _id, Last_sync_Date and the
        // seven trigger columns.
        return mDb.query(DATABASE_TABLE, new String[] {
    			KEY_ROWID,
    			Last_sync_Date, 
    			DrugTriggerID, 
    			DrugAssignTriggerID, 
    			InterTriggerID, 
    			DiseaseTriggerID, 
    			ConfAbstractTriggerID, 
    			DrugSynTriggerID, 
    			JournalTriggerID}, 
    			
    			null, null, null, null, null);
    		    		
    }

    public Cursor fetchNote(long rowId) throws SQLException 
    {

        // Distinct query on one _id with the same columns as fetchAllNotes.
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {
    			KEY_ROWID,
    			Last_sync_Date, 
    			DrugTriggerID, 
    			DrugAssignTriggerID, 
    			InterTriggerID, 
    			DiseaseTriggerID, 
    			ConfAbstractTriggerID, 
    			DrugSynTriggerID, 
    			JournalTriggerID}, 
    			KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) 
        {
            // Positions the cursor on the row if one exists; for an unknown id the cursor is
            // empty, so callers must check its count.
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    //Update Entry
    public boolean updateNote(String KEY_ROWIDs, String Last_sync_Date, String DrugTriggerID, String DrugAssignTriggerID,
    		String InterTriggerID, String DiseaseTriggerID, String ConfAbstractTriggerID,
    		String DrugSynTriggerID, String JournalTriggerID)
    {
    	// Rewrites the sync date and the seven trigger IDs but not ExtraID. KEY_ROWIDs is
    	// concatenated as text, so "3" gives _id=3. Returns true when a row matched.
    	ContentValues args = new ContentValues();    	
    	args.put(UpdateDBAdapter.Last_sync_Date, Last_sync_Date);
        args.put(UpdateDBAdapter.DrugTriggerID, DrugTriggerID);
        args.put(UpdateDBAdapter.DrugAssignTriggerID, DrugAssignTriggerID);
        args.put(UpdateDBAdapter.InterTriggerID, InterTriggerID);
        args.put(UpdateDBAdapter.DiseaseTriggerID, DiseaseTriggerID);        
        args.put(UpdateDBAdapter.ConfAbstractTriggerID, ConfAbstractTriggerID);   
        args.put(UpdateDBAdapter.DrugSynTriggerID, DrugSynTriggerID);
        args.put(UpdateDBAdapter.JournalTriggerID, JournalTriggerID);
    	
    	
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + KEY_ROWIDs, null) > 0;
    }

    public boolean updateTriggerID(String KEY_ROWIDs, String DrugTriggerID, String DrugAssignTriggerID,
    		String InterTriggerID, String DiseaseTriggerID, String ConfAbstractTriggerID,
    		String DrugSynTriggerID, String JournalTriggerID)
    {
    	// Same as updateNote but leaves Last_sync_Date as stored.
    	ContentValues args = new ContentValues();    	
        args.put(UpdateDBAdapter.DrugTriggerID, DrugTriggerID);
        args.put(UpdateDBAdapter.DrugAssignTriggerID, DrugAssignTriggerID);
        args.put(UpdateDBAdapter.InterTriggerID, InterTriggerID);
        args.put(UpdateDBAdapter.DiseaseTriggerID, DiseaseTriggerID);        
        args.put(UpdateDBAdapter.ConfAbstractTriggerID, ConfAbstractTriggerID);   
        args.put(UpdateDBAdapter.DrugSynTriggerID, DrugSynTriggerID);
        args.put(UpdateDBAdapter.JournalTriggerID, JournalTriggerID);
    	
    	
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + KEY_ROWIDs, null) > 0;
    }

}
