/*
 * Thin wrapper around one SQLite table. Open() must be called before any other method, and close()
 * ends the connection. Each method hands fixed SQL to the framework and returns either a Cursor,
 * which the caller must close, or a flag telling whether any row was deleted. Because dates are
 * stored as ISO-style text, ordering by DoseDate and comparing it with >= and <= work as plain
 * string comparison and still follow date order.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The computed doses of every child (GenerateSchedules.UpdateDoseItemTable) in the "DoseItem"
 * table of doseitem.db, one row per dose, every value stored as text: booleans as "true"/"false",
 * dates as "yyyy-MM-ddTHH:mm:ss", offline_mode telling which database ("true" offline) the child
 * belongs to. The table comes with the file that DoseItemDBManager copies from the assets.
 */
public class DoseItemDBAdapter {
	private static final String TAG = "DoseItemDBAdapter";

	private static final String DATABASE_NAME = "doseitem.db";
	private static final String DATABASE_TABLE = "DoseItem";
	private static final int DATABESE_VERSION = 1;

	private static final String[] COLUMNS = { "schid", "vacid", "catid", "CatName", "childid",
			"childname", "VacName", "DoseName", "from_table", "given", "givenid", "DoseDate",
			"GivenDate", "DoseEndDate", "imgmode", "skipid", "DoseNo", "offline_mode",
			"NonCompulsory", "isLocked", "isRepairable", "Booster", "DoseDesc", "HideDate",
			"isFirstDoseRemove", "isPreviousGiven", "PreviousGivenText", "PreviousCalGivenText",
			"IsItTriggerSchedule", "triggershowflag", "nodueflag", "forcedgray", "archived",
			"archive_date" };

	/**
	 * Both are set by Open(); every other method uses mDb, so a call made before Open() throws
	 * NullPointerException.
	 */
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	private static class DataBaseHelper extends SQLiteOpenHelper {
		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * Empty because the table arrives in the copied file; a database created here from scratch
		 * would have no DoseItem table.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
			// onCreate is empty, so a version change leaves the stored rows untouched.
			onCreate(db);
		}
	}

	public DoseItemDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public DoseItemDBAdapter Open() throws SQLException {
		// A new helper is made on every Open(), so each Open() needs its own close().
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	// Values in the order of COLUMNS
	public long insertdata(String schid, String vacid, String catid, String CatName, String childid,
			String childname, String VacName, String DoseName, String from_table, String given,
			String givenid, String DoseDate, String GivenDate, String DoseEndDate, String imgmode,
			String skipid, String DoseNo, String offline_mode, String NonCompulsory, String isLocked,
			String isRepairable, String Booster, String DoseDesc, String HideDate,
			String isFirstDoseRemove, String isPreviousGiven, String PreviousGivenText,
			String PreviousCalGivenText, String IsItTriggerSchedule, String triggershowflag,
			String nodueflag, String forcedgray, String archived, String archive_date) {
		// values must keep the same count and order as COLUMNS; here GivenDate comes before
		// DoseEndDate, unlike in DoseItem's constructor.
		String[] values = { schid, vacid, catid, CatName, childid, childname, VacName, DoseName,
				from_table, given, givenid, DoseDate, GivenDate, DoseEndDate, imgmode, skipid, DoseNo,
				offline_mode, NonCompulsory, isLocked, isRepairable, Booster, DoseDesc, HideDate,
				isFirstDoseRemove, isPreviousGiven, PreviousGivenText, PreviousCalGivenText,
				IsItTriggerSchedule, triggershowflag, nodueflag, forcedgray, archived, archive_date };
		ContentValues initialValues = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			initialValues.put(COLUMNS[i], values[i]);
		}
		// Returns the new row id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor fetchAllDoseItems() {
		return mDb.query(DATABASE_TABLE, null, null, null, null, null, "DoseDate");
	}

	// Overdue doses (imgmode "r") that are not given, hidden or locked, earliest first
	public Cursor fetchAllDueDoseItems() {
		return mDb.query(DATABASE_TABLE, null,
				"given='false' and HideDate='false' and isLocked='false' and imgmode='r'", null,
				null, null, "DoseDate");
	}

	// The distinct dates of the doses not given that fall between from and to (inclusive)
	public Cursor ListNonDueHome(String from, String to) {
		// The distinct flag turns several doses on one date into a single row: three doses on the
		// same date give one DoseDate.
		return mDb.query(true, DATABASE_TABLE, new String[] { "DoseDate" },
				"given='false' and HideDate='false' and DoseDate>=? and DoseDate<=?",
				new String[] { from, to }, null, null, "DoseDate", null);
	}

	// The doses not given that fall on doseDate
	public Cursor ListNonDueHomewithdate(String doseDate) {
		// The rows are ordered by childid, so each child's doses for that date come together.
		return mDb.query(DATABASE_TABLE, null,
				"given='false' and HideDate='false' and DoseDate=?", new String[] { doseDate },
				null, null, "childid", null);
	}

	// VacName and GivenDate of the doses given to the child on its last given date
	public Cursor ListLatestGiven(String childid, String offline_mode) {
		// The subquery finds the child's latest GivenDate, and every given dose on that date is
		// returned, so vaccines given together all appear.
		return mDb.query(DATABASE_TABLE, new String[] { "VacName", "GivenDate" },
				"childid=? and offline_mode=? and given='true' and GivenDate=(select max(GivenDate) from "
						+ DATABASE_TABLE + " where childid=? and offline_mode=? and given='true')",
				new String[] { childid, offline_mode, childid, offline_mode }, null, null, "VacName");
	}

	// VacName of the child's doses due soon (imgmode "o") that are not given, hidden or locked
	public Cursor ListUpcomingVaccines(String childid, String offline_mode) {
		return mDb.query(DATABASE_TABLE, new String[] { "VacName", "DoseDate" },
				"childid=? and offline_mode=? and given='false' and HideDate='false' and isLocked='false' and imgmode='o'",
				new String[] { childid, offline_mode }, null, null, "DoseDate");
	}

	public boolean deleteDoseItemByChildID(String childid, String offline_mode) {
		// Returns true only when at least one row was removed.
		return mDb.delete(DATABASE_TABLE, "childid=? and offline_mode=?",
				new String[] { childid, offline_mode }) > 0;
	}

	// Removes the rows of children (of one database) whose id is not in the comma-separated ids
	public boolean DeleteChildIDNotPresent(String ids, String offline_mode) {
		// One placeholder is built per id so the values are bound rather than spliced into the
		// SQL: ids "3, 7" with mode "true" give args {"true","3","7"} and the clause childid not
		// in(?,?). An empty ids string still yields one empty element, so the clause becomes not
		// in('') and every row of that mode is removed.
		String[] idArgs = ids.split(",");
		String[] args = new String[idArgs.length + 1];
		StringBuilder marks = new StringBuilder();
		args[0] = offline_mode;
		for (int i = 0; i < idArgs.length; i++) {
			args[i + 1] = idArgs[i].trim();
			marks.append(i == 0 ? "?" : ",?");
		}
		return mDb.delete(DATABASE_TABLE, "offline_mode=? and childid not in(" + marks + ")", args) > 0;
	}

	public boolean deleteAllItems() {
		// Clears the table for all children of both databases.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	// Files from before the archive columns get them here; an existing column makes this throw
	public void AddArchiveCol() {
		// Existing rows receive the column defaults, 'false' and the default archive date, so they
		// never read back null for these columns.
		mDb.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN archived text DEFAULT 'false'");
		mDb.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN archive_date text DEFAULT '1900-01-01T00:00:00'");
	}
}
