/*
 * Looks up category rows in two tables of query_category.db, one per audience. Each lookup filters
 * on catid. Open must come first, and the database must already have been copied, because this
 * helper creates no tables.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The Ask-a-doctor question categories of query_category.db (QueryCatDBManager copies it from the
 * assets): "doctor_category" for questions to doctors, "parent_category" for questions of parents.
 */
public class QueryCatDBAdapter {
	private static final String TAG = "QueryCatDBAdapter";

	private static final String DATABASE_NAME = "query_category.db";
	private static final int DATABESE_VERSION = 1;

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
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
			onCreate(db);
		}
	}

	public QueryCatDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public QueryCatDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	/**
	 * The int is bound as a string argument, so catid 3 becomes "catid=?" with "3". Rows come back
	 * unordered, and the cursor is empty when nothing matches.
	 */
	public Cursor fetchAllCategoriesbyCatid(int catid) {
		return mDb.query("doctor_category", new String[] { "_id", "catid", "catname" }, "catid=?",
				new String[] { String.valueOf(catid) }, null, null, null);
	}

	/**
	 * Same query as fetchAllCategoriesbyCatid, run on parent_category. The caller closes the
	 * returned cursor.
	 */
	public Cursor fetchAllParentCategoriesbyCatid(int catid) {
		return mDb.query("parent_category", new String[] { "_id", "catid", "catname" }, "catid=?",
				new String[] { String.valueOf(catid) }, null, null, null);
	}
}
