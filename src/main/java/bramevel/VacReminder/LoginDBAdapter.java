/*
 * Wraps the table Table_Login in login.db, where each row holds an _Id and an Email_Id. Open or
 * ReadOpen must run before any query, insert, update or delete, since they set mDb. The helper's
 * onCreate builds nothing, so the table must already exist in the file, such as the login.db that
 * LoginManager copies from the assets.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LoginDBAdapter {

	private static final String TAG = "LoginDBAdapter";
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_NAME = "login.db";
	private static final String DATABASE_TABLE = "Table_Login";
	public static final String ID = "_Id";
	public static final String Email_Id = "Email_Id";

	public LoginDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Returns this so calls can be chained, as in new LoginDBAdapter(ctx).Open().
	 */
	public LoginDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public LoginDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	private static class DataBaseHelper extends SQLiteOpenHelper {
		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Despite the message, an upgrade only runs the empty onCreate, so nothing is dropped.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);
		}

	}

	/**
	 * Positions the cursor on the first row before returning it; the caller must close it.
	 */
	public Cursor fetchalllogin(){
		Cursor cursor = mDb.query(DATABASE_TABLE,
				new String[] { ID, Email_Id }, null, null, null, null, null);
		if(cursor!=null){
			cursor.moveToFirst();
		}
		return cursor;
	}

	public long insertdata(String EmailID,int ID){
		ContentValues initialValues=new ContentValues();
		initialValues.put(Email_Id, EmailID);
		initialValues.put("_Id", ID);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean updateLogin(long rowId,String EmailID){
		ContentValues editValue = new ContentValues();
		editValue.put(Email_Id, EmailID);
		// rowId is concatenated into the WHERE clause; the method returns true when at least one
		// row changed.
		return mDb.update(DATABASE_TABLE, editValue, "_Id="+rowId, null)>0;
	}

	public boolean deleteAllLogin(){
		// An already empty table gives false.
		return mDb.delete(DATABASE_TABLE, null, null)>0;
	}

}
