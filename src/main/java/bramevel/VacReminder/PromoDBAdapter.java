/*
 * Reads the promotions table of a database copied from the assets. The empty onCreate means the
 * tables exist only if PromoDBManager.createDataBase ran before the first Open.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The promotions of ped_promo.db (table "promos"), a file PromoDBManager copies from the assets.
 */
public class PromoDBAdapter {
	private static final String TAG = "PromoDBAdapter";

	private static final String DATABASE_NAME = "ped_promo.db";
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

	public PromoDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * If this runs before the asset copy, an empty ped_promo.db is created, and the copy then sees
	 * that file and is skipped.
	 */
	public PromoDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	public Cursor fetchAllPromos() {
		// Rows come back in ascending _id order. This is the only ordering applied, so display
		// order follows row ids.
		return mDb.query("promos", new String[] { "_id", "promo_key", "promo_title", "promo_url" },
				null, null, null, null, "_id");
	}
}
