/*
 * Wraps the two tables of a prebuilt SQLite file: a sub-category table and an article table that
 * points to it through sub_catid. A caller constructs the adapter with a Context, calls Open
 * (writable) or ReadOpen (readable) to set mDb, runs the query, insert, update and delete methods,
 * and finally calls close. Every data method goes through mDb, so each needs one of the open
 * methods to have run first. Reads return Cursors, and the single-key lookups are already moved to
 * their first row. Writes report either the new row id or whether at least one row changed. The
 * helper's onCreate builds no tables, so the tables come from the file itself, which
 * DiseaseConditionDBManager copies in under the same name.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DiseaseConditionDBAdapter {
	
	private static final String TAG = "DisCondDBAdapter";

	// For Table SubCategory Fields 
	public static final String PKId1 = "_id";
	/**
	 * Columns of Discond_SubCategory: _id is the row key, while sub_catid is the value that
	 * article rows refer to.
	 */
	public static final String Col_sub_catid1 = "sub_catid";
	public static final String Col_subcat_title1 = "subcat_title";
	public static final String Col_status1 = "status";
	
	// For Table Article Fields 
	public static final String PKId2 = "_id";
	/**
	 * Columns of Diseases_Condition_Article; sub_catid ties each article to a sub-category row.
	 */
	public static final String Col_artid2 = "artid";
	public static final String Col_sub_catid2 = "sub_catid";
	public static final String Col_title2 = "article_title";
	

	// Database Name and Table Name
	private static final String DATABASE_NAME = "discond_jan21.db";
	/**
	 * Both tables live in one file whose name matches DiseaseConditionDBManager.DB_NAME, so both
	 * classes open the same database.
	 */
	private static final String DATABASE_TABLE1 = "Discond_SubCategory";
	private static final String DATABASE_TABLE2 = "Diseases_Condition_Article";

	// Constant Define
	private static final int DATABESE_VERSION = 1;
	private final Context mCtx;

	// Database helper and connection
	private DataBaseHelper mDbhelper;
	/**
	 * Null until Open or ReadOpen assigns it.
	 */
	private SQLiteDatabase mDb;

	/**
	 * Only locates and opens the database file at version 1; it creates no schema.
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
			// onUpgrade just logs and calls onCreate, which does nothing, so existing rows are
			// kept.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);

		}
	}

	
	// DATA Function
	// DATA READ AND FETCH  For SubCategory	
	
	public Cursor fetchAllCategories() {
		// Returns active categories (status 1) other than sub_catid 10, ordered by title. The IN
		// subquery keeps only categories that at least one article points to, so a category with
		// no articles is left out.
		return mDb.query(DATABASE_TABLE1, new String[] { PKId1,
				Col_sub_catid1, Col_subcat_title1, Col_status1}, "status=1 and sub_catid!=10 and "+DATABASE_TABLE1+".sub_catid in(select "+DATABASE_TABLE2+".sub_catid from "+DATABASE_TABLE2+") ",
				null, null, null,
				Col_subcat_title1, null);
	}
	
	/**
	 * Uses the same filter as fetchAllCategories but with a limit of "1". A cursor count of 1
	 * therefore means at least one listable category exists, and 0 means none.
	 */
	public Cursor CHKDBfetchAllCategories() {
		return mDb.query(DATABASE_TABLE1, new String[] { PKId1,
				Col_sub_catid1, Col_subcat_title1, Col_status1}, "status=1 and sub_catid!=10 and "+DATABASE_TABLE1+".sub_catid in(select "+DATABASE_TABLE2+".sub_catid from "+DATABASE_TABLE2+") ",
				null, null, null,
				Col_subcat_title1, "1");
				
	}
	
	/**
	 * Returns at most one article outside sub_catid 10, as an existence check.
	 */
	public Cursor CHKDBfetchAllArticles() {
		return mDb.query(DATABASE_TABLE2, new String[] { PKId2,
				Col_artid2, Col_sub_catid2, Col_title2},  "sub_catid!=10" ,
				null, null, null, Col_title2, "1");
				}
	
	
	// Fecth Specific Category 
	public Cursor fetchCategoryByID(String id) throws SQLException {
		// Distinct rows whose sub_catid equals id. The id is pasted into the SQL text as is, so it
		// should be a bare number: "4" yields sub_catid=4.
		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE1, new String[] { PKId1,
				Col_sub_catid1, Col_subcat_title1, Col_status1},
				Col_sub_catid1 + "=" + id, null, null, null, Col_subcat_title1, null);
		if (mCursor != null) {
			// The cursor is placed on its first row so callers can read it at once. When nothing
			// matches, moveToFirst returns false and the cursor stays empty.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public boolean deleteCategoryByID(String id) {

		// Matches on the _id row key, not on sub_catid. Returns true when at least one row was
		// removed.
		return mDb.delete(DATABASE_TABLE1, PKId1 + "=" + id, null) > 0;
	}

	public boolean deleteAllCategories() {

		// A null where clause removes every row. Returns false if the table was already empty.
		return mDb.delete(DATABASE_TABLE1, null, null) > 0;
	}

	public long insertCategory(String cat_id, String cat_title, String status) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_sub_catid1, cat_id);
		initialValues.put(Col_subcat_title1, cat_title);
		initialValues.put(Col_status1, status);

		// Returns the new row id, or -1 if the insert failed.
		return mDb.insert(DATABASE_TABLE1, null, initialValues);
	}

	public boolean updateType(String rowID, String cat_id, String cat_title, String status) {

		ContentValues args = new ContentValues();
		
		args.put(Col_sub_catid1, cat_id);
		args.put(Col_subcat_title1, cat_title);
		args.put(Col_status1, status);

		// Overwrites all three columns of the row whose _id is rowID.
		return mDb.update(DATABASE_TABLE1, args, PKId1 + "=" + rowID, null) > 0;
	}

	// For  Fetching ALL Articles 
	
	public Cursor fetchAllArticles() 
	{ 
		// Returns every article outside sub_catid 10, ordered by title.
		return mDb.query(DATABASE_TABLE2, new String[] { PKId2,
				Col_artid2, Col_sub_catid2, Col_title2}, "sub_catid!=10",
				null, null, null,
				Col_title2, null);
	}
	
	public Cursor fetchAllSearchArticles() 
	{ 
		// Returns the same rows as fetchAllArticles, without the sub_catid column.
		return mDb.query(DATABASE_TABLE2, new String[] { PKId2,
				Col_artid2, Col_title2}, "sub_catid!=10",
				null, null, null,
				Col_title2, null);
	}
	
	public Cursor fetchVaccinationArticles() 
	{ 
		// Returns only the sub_catid 10 articles, which are exactly the rows the other article
		// queries leave out.
		return mDb.query(DATABASE_TABLE2, new String[] { PKId2,
				Col_artid2, Col_sub_catid2, Col_title2}, "sub_catid=10",
				null, null, null,
				Col_title2, null);
	}
	
	public Cursor fetchSearchVaccinationArticles() 
	{ 
		return mDb.query(DATABASE_TABLE2, new String[] { PKId2,
				Col_artid2, Col_title2}, "sub_catid=10",
				null, null, null,
				Col_title2, null);
	}
	
	// FETCHING DATA BY CAT ID FOR ARTICLE 
	public Cursor fetchArticleByCatID(String catid) throws SQLException {
		// Both conditions apply together. For example, catid "10" gives "sub_catid=10 and
		// sub_catid!=10", which matches nothing, so that group is reachable only through
		// fetchVaccinationArticles.
		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE2, new String[] { PKId2,
				Col_artid2, Col_sub_catid2, Col_title2},
				Col_sub_catid2 + "=" + catid + " and "+Col_sub_catid2+"!=10", null,
				null, null, Col_title2, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	// FETCHING DATA BY  ID FOR ARTICLE 
		public Cursor fetchArticleByID(String artid) throws SQLException {
			// Looks up by artid rather than _id, with no sub_catid filter, so articles in group 10
			// are found here too.
			Cursor mCursor =

			mDb.query(true, DATABASE_TABLE2, new String[] { PKId2,
					Col_artid2, Col_sub_catid2, Col_title2},
					Col_artid2 + "=" +artid , null,
					null, null, Col_title2, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		}
		
	public boolean deleteArticleByID(String id) {

		return mDb.delete(DATABASE_TABLE2, PKId2 + "=" + id, null) > 0;
	}

	public boolean deleteArticleByArtID(String artid) {

		// Removes every row that shares this artid, whereas deleteArticleByID removes a single
		// _id.
		return mDb.delete(DATABASE_TABLE2, Col_artid2 + "=" + artid, null) > 0;
	}
	
	public boolean deleteAllArticles() {

		return mDb.delete(DATABASE_TABLE2, null, null) > 0;
	}

	public long insertArticle(String cat_id, String artid, String title) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_artid2, artid);
		initialValues.put(Col_sub_catid2, cat_id);
		initialValues.put(Col_title2, title);

		// Returns the new row id, or -1 on failure; artid is not required to be unique.
		return mDb.insert(DATABASE_TABLE2, null, initialValues);
	}

	public boolean updateArticle(String rowID, String cat_id, String art_id, String title) {

		ContentValues args = new ContentValues();
		
		args.put(Col_sub_catid2, cat_id);
		args.put(Col_artid2, art_id);
		args.put(Col_title2, title);

		return mDb.update(DATABASE_TABLE2, args, PKId2 + "=" + rowID, null) > 0;
	}

	public boolean updateArticleByArtID(String cat_id, String art_id, String title) {

		ContentValues args = new ContentValues();
		
		args.put(Col_sub_catid2, cat_id);
		args.put(Col_title2, title);

		// Matches rows by artid and leaves artid unchanged. Every row with that artid gets the new
		// category and title.
		return mDb.update(DATABASE_TABLE2, args, Col_artid2 + "=" + art_id, null) > 0;
	}
	
	
	public DiseaseConditionDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public DiseaseConditionDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		// getWritableDatabase opens the file, creating an empty one if it is absent.
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public DiseaseConditionDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		// getReadableDatabase normally returns the same writable connection, falling back to
		// read-only only when the file cannot be written.
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}

	public void close() {
		// Closing the helper closes the connection it opened, so mDb must not be used afterwards
		// until Open or ReadOpen runs again.
		mDbhelper.close();
	}

}
