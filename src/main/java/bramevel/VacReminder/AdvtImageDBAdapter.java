/*
 * Wraps the advt_banners table in advt_banner_image.db, storing banner image bytes together with
 * type, code, click, URL and click-in values keyed by promo key. The helper's onCreate creates
 * nothing, so the table must already exist in the file, which AdvtImageManager copies into place
 * under the same name. Call Open or ReadOpen before any query or update, and close afterwards. The
 * two filtered queries return cursors already moved to their first row; the others return
 * unpositioned cursors.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdvtImageDBAdapter {

	private static final String TAG = "AdvtImageDBAdapter";

	private static final String DATABASE_NAME = "advt_banner_image.db";
	private static final String DATABASE_TABLE = "advt_banners";
	/**
	 * Raising this makes onUpgrade run. It only logs and calls the empty onCreate, so no schema or
	 * data is actually changed despite the log text.
	 */
	private static final int DATABESE_VERSION = 1;

	/**
	 * The "_id" column name is what Android's CursorAdapter requires when these rows are bound to
	 * a list.
	 */
	public static final String ID = "_id";
	public static final String PROMOKEY = "Promo_Key"; // Promo Key
	public static final String IMAGE = "Image"; // Image in byte array
	public static final String IMAGETYPE = "ImageType";
	public static final String IMAGECODE = "ImageCode";
	public static final String IMAGECLICK = "ImageClick";
	public static final String IMAGEURL = "ImageURL";
	public static final String IMAGECLICKIN = "ImageClickIn";

	private final Context mCtx;

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	private static class DataBaseHelper extends SQLiteOpenHelper {
		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * Empty because the schema comes from the prebuilt file. If that file is missing, opening
		 * creates an empty database, and queries fail with a no-such-table error.
		 */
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

	public AdvtImageDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper; close acts only on the helper from the latest Open or
	 * ReadOpen.
	 */
	public AdvtImageDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public AdvtImageDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	/**
	 * The returned cursor is not moved, so callers must call moveToFirst or moveToNext before
	 * reading.
	 */
	public Cursor fetchallImages() {

		return mDb.query(DATABASE_TABLE, new String[] {
				ID,
				PROMOKEY,
				IMAGE,
				IMAGETYPE,
				IMAGECODE,
				IMAGECLICK,
				IMAGEURL,
				IMAGECLICKIN }, null, null, null, null,
				null);
	}

	/**
	 * Matches rows by image type and promo key using bound arguments. The cursor is already on its
	 * first row, so check getCount before reading, because on an empty result the cursor has no
	 * row. String.valueOf turns a null argument into the text "null".
	 */
	public Cursor fetchImageByTypeCode( String rtype, String rcode) {
		Cursor mCursor = mDb.rawQuery("select " + ID + ", " + PROMOKEY + ", "
				+ IMAGE + ", " + IMAGETYPE + ", " + IMAGECODE
				+ ", " + IMAGECLICK + ", " + IMAGEURL + ", "+ IMAGECLICKIN
				+ " from " + DATABASE_TABLE + " where "
				+ IMAGETYPE + "=?" + " and "+ PROMOKEY + " =?",
				new String[] { String.valueOf(rtype), String.valueOf(rcode) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}
	
	public Cursor fetchImageByTypes( String rtype) {
		Cursor mCursor = mDb.rawQuery("select " + ID + ", " + PROMOKEY + ", "
				+ IMAGE + ", " + IMAGETYPE + ", " + IMAGECODE
				+ ", " + IMAGECLICK + ", " + IMAGEURL + ", "+ IMAGECLICKIN
				+ " from " + DATABASE_TABLE + " where "
				+ IMAGETYPE + "=?", new String[] { String.valueOf(rtype) });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}
	

	/**
	 * Limits the result to one row, so it is enough to test whether the table has any row.
	 */
	public Cursor CHKDBfetchallImages() {

		return mDb.query(DATABASE_TABLE, new String[] {
				ID,
				PROMOKEY,
				IMAGE,
				IMAGETYPE,
				IMAGECODE,
				IMAGECLICK,
				IMAGEURL,
				IMAGECLICKIN }, 
				null, null, null, null,
				"1");
	}

	/**
	 * The parameter hides the ID constant, so the column name is taken through the class name.
	 */
	public boolean deleteimageByID(String ID) {
		return mDb.delete(DATABASE_TABLE, AdvtImageDBAdapter.ID + "=?",
				new String[] { String.valueOf(ID) }) > 0;
	}

	public boolean deleteimageByKey(String promokey) {

		return mDb.delete(DATABASE_TABLE, AdvtImageDBAdapter.PROMOKEY + "=?",
				new String[] { String.valueOf(promokey) }) > 0;
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert.
	 */
	public long insertdata(String promokey, byte[] image, String imagetype,
			String imgcode, String imgclick, String imgurl, String imgclickin) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(PROMOKEY, promokey);
		initialValues.put(IMAGE, image);
		initialValues.put(IMAGETYPE, imagetype);
		initialValues.put(IMAGECODE, imgcode);
		initialValues.put(IMAGECLICK, imgclick);
		initialValues.put(IMAGEURL, imgurl);
		initialValues.put(IMAGECLICKIN, imgclickin);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Rows are matched by promokey, and keyid is not used. The promo key itself is not in the new
	 * values, so it never changes. Every row with that key is updated, and the result is true if
	 * at least one changed.
	 */
	public boolean updateData(String keyid, String promokey, byte[] image,
			String imagetype, String imgcode, String imgclick, String imgurl,
			String imgclickin) {

		ContentValues args = new ContentValues();
		args.put(IMAGE, image);
		args.put(IMAGETYPE, imagetype);
		args.put(IMAGECODE, imgcode);
		args.put(IMAGECLICK, imgclick);
		args.put(IMAGEURL, imgurl);
		args.put(IMAGECLICKIN, imgclickin);
		return mDb
				.update(DATABASE_TABLE, args, PROMOKEY + "=?",
						new String[] { String.valueOf(promokey) }) > 0;
	}
	
	/**
	 * Here keyid is the promo key used to match rows; the stored image bytes are left untouched.
	 */
	public boolean updateDataWithoutIMageByKey(String keyid, 
			String imagetype, String imgcode, String imgclick, String imgurl,
			String imgclickin) {

		ContentValues args = new ContentValues();
		args.put(IMAGETYPE, imagetype);
		args.put(IMAGECODE, imgcode);
		args.put(IMAGECLICK, imgclick);
		args.put(IMAGEURL, imgurl);
		args.put(IMAGECLICKIN, imgclickin);
		return mDb
				.update(DATABASE_TABLE, args, PROMOKEY + "=?",
						new String[] { String.valueOf(keyid) }) > 0;
	}
	
	/**
	 * Changes only the click, URL and click-in values; the image, type and code stay as stored.
	 */
	public boolean updateDataCommonValuesByKey(String keyid,
			String imgclick, String imgurl,
			String imgclickin) {

		ContentValues args = new ContentValues();
		
		args.put(IMAGECLICK, imgclick);
		args.put(IMAGEURL, imgurl);
		args.put(IMAGECLICKIN, imgclickin);
		return mDb
				.update(DATABASE_TABLE, args, PROMOKEY + "=?",
						new String[] { String.valueOf(keyid) }) > 0;
	}
}
