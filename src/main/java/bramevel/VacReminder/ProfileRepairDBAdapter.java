/*
 * Opens profile.db through a helper that never creates tables, and reads all of my_ped_profile.
 * Open must come before fetchallProfileDetails, and close releases the helper after the caller is
 * done with the cursor.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The profile store of the oldest app versions, profile.db (table my_ped_profile), which
 * RepairDB deletes as legacy. No manager installs it: on a current install Open leaves an empty
 * file and the fetch throws, so RepairDB.CreateDB keeps the logins; only a profile left by such an
 * old version makes it sign the user out.
 */
public class ProfileRepairDBAdapter {
	private static final String TAG = "ProfileRepairDBAdapter";

	private static final String DATABASE_NAME = "profile.db";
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

	public ProfileRepairDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public ProfileRepairDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		// Creates profile.db as an empty file when it is absent, which is why a query on a current
		// install finds no table.
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	public Cursor fetchallProfileDetails() {
		// Returns every row in four columns, in no set order. The caller owns the cursor and must
		// close it.
		return mDb.query("my_ped_profile", new String[] { "_Id", "userprofid", "username", "email" },
				null, null, null, null, null);
	}
}
