/*
 * Wraps one SQLite file, ped_articles_jan21.db, with fetch, insert, update and delete methods for
 * three tables: main buckets, sub-buckets that point to a main bucket through main_bucketid, and
 * articles that point to a sub-bucket through bucketid. Open or ReadOpen must run first, because
 * every query goes through mDb, which they set from a new DataBaseHelper; close releases it. The
 * helper defines no tables, so the tables must already be in the file, as after
 * PedArticleDBManager.createDataBase has copied the bundled file from the assets under the same
 * name. Single-row lookups return a Cursor already moved to its first row. Writes return the new
 * row id, or whether any row changed.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PedArticleDBAdapter2021 {
    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the helper call onUpgrade for
     * files stamped with a lower version.
     */
    private static final int DATABESE_VERSION = 1;
    private static final String TAG = "PedArticleDBAdapter";

    /**
     * Same file name that PedArticleDBManager copies from the assets and opens, so both classes
     * work on one database file.
     */
    private static final String DATABASE_NAME = "ped_articles_jan21.db";

    private static final String DATABASE_TABLE1 = "Ped_Main_Buckets";
    private static final String DATABASE_TABLE2 = "Ped_Buckets";
    private static final String DATABASE_TABLE4 = "Ped_Articles_New";

    /**
     * The three key constants spell the same column name, as do Col_bucketid and Col_art_bucketid,
     * so they can be swapped in SQL; only the table they are used with differs.
     */
    public static final String PKId1 = "_id";
    public static final String PKId2 = "_id";
    public static final String PKId4 = "_id";

    public static final String Col_main_bucketid = "main_bucketid";
    public static final String Col_bucketid = "bucketid";
    public static final String Col_artid = "artid";
    public static final String Col_tabid = "tabid";
    public static final String Col_bucket_name = "bucket_name";
    public static final String Col_art_bucketid = "bucketid";
    public static final String Col_art_name = "art_name";
    public static final String Col_bucket_image = "bucket_image";
    public static final String Col_url_name = "url_name";
    public static final String Col_bucket_image1 = "bucket_image1";
    public static final String Col_bucket_image2 = "bucket_image2";
    public static final String Col_author_name = "author_name";
    public static final String Col_introtext = "intro_text";
    public static final String Col_author_details = "author_details";
    public static final String Col_first_created = "first_created";
    public static final String Col_last_updated = "last_updated";
    public static final String Col_status = "status";
    /**
     * All three url_string constants name the same column, so whichever one a method passes, it
     * reads or writes that table's url_string.
     */
    public static final String Col_mainbckturlstrng = "url_string";
    public static final String Col_subbckturlstrng = "url_string";
    public static final String Col_bcktarturlstrng = "url_string";


    /**
     * Kept only to build DataBaseHelper in Open and ReadOpen.
     */
    private final Context mCtx;

    private DataBaseHelper mDbhelper;

    /**
     * Null until Open or ReadOpen runs; every fetch, insert, update and delete dereferences it.
     */
    private SQLiteDatabase mDb;

//-----------------Main Bucket Starts----------------------------------------------------------//

    public Cursor fetchAllMainBucketNames() {
        // Lists only rows whose status equals 1, sorted by bucket_name; a null limit returns every
        // such row.
        return mDb.query(DATABASE_TABLE1, new String[]{PKId1, Col_main_bucketid, Col_bucket_name, Col_status, Col_mainbckturlstrng}, Col_status + "=1", null, null, null, Col_bucket_name, null);

    }

    public Cursor CHKDBfetchAllBuckets() {
        // Same filter and order as fetchAllMainBucketNames but limited to one row, so getCount is
        // 0 or 1. A count of 1 means at least one active main bucket exists, and that row is the
        // alphabetically first.
        return mDb.query(DATABASE_TABLE1, new String[]{PKId1, Col_main_bucketid, Col_bucket_name, Col_status, Col_mainbckturlstrng}, Col_status + "=1", null, null, null, Col_bucket_name, "1");

    }

    public Cursor fetchMainBucketByID(String rowId) throws SQLException {

        // Distinct query matched on main_bucketid, not _id, with no status filter. String.valueOf
        // on a null String yields the text "null", so a null id is bound as that word and usually
        // matches nothing.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE1, new String[]{PKId1, Col_main_bucketid, Col_bucket_name, Col_status, Col_mainbckturlstrng}, Col_main_bucketid + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_bucket_name, null);

        if (mCursor != null) {
            // Puts the cursor on the first match so callers can read columns directly. With no
            // match moveToFirst returns false and reading a column throws, so callers should check
            // getCount first.
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    public Cursor fetchArticleByMAinBucketurlstring(String rowId) throws SQLException {

        // Looks a main bucket up by its url_string value; despite the method name it reads
        // Ped_Main_Buckets, not the article table.
        Cursor mCusor = mDb.query(true, DATABASE_TABLE1, new String[]{PKId1, Col_main_bucketid, Col_bucket_name, Col_status, Col_mainbckturlstrng}, Col_mainbckturlstrng + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_bucket_name, null);
        if (mCusor != null) {
            mCusor.moveToFirst();
        }
        return mCusor;
    }


    public boolean deleteMainBucketByID(String rowId) {
        // Deletes every row with that main_bucketid and returns true if at least one went.
        // Sub-buckets that point to it stay unless deleteSubBucketByMainBucketID is also called.
        return mDb.delete(DATABASE_TABLE1, Col_main_bucketid + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean deleteAllCategories() {
        // A null where clause removes all rows of Ped_Main_Buckets only; the other two tables are
        // untouched. Returns false when the table was already empty.
        return mDb.delete(DATABASE_TABLE1, null, null) > 0;
    }

    public long insertMainBucket(String main_bucketid, String bucket_name, String status, String url_string) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_main_bucketid, main_bucketid);
        initialValues.put(Col_bucket_name, bucket_name);
        initialValues.put(Col_status, status);
        initialValues.put(Col_mainbckturlstrng, url_string);
        // Returns the new rowid, or -1 if SQLite rejects the row. Status is stored as passed, and
        // fetchAllMainBucketNames lists the row only when status equals 1.
        return mDb.insert(DATABASE_TABLE1, null, initialValues);
    }

    public boolean updateMainBucket(String rowId, String main_bucketid, String bucket_name, String status) {
        ContentValues args = new ContentValues();
        args.put(Col_main_bucketid, main_bucketid);
        args.put(Col_bucket_name, bucket_name);
        args.put(Col_status, status);
        // Matches on _id, not main_bucketid, and leaves url_string unchanged; returns false when
        // no row has that _id.
        return mDb.update(DATABASE_TABLE1, args, PKId1 + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }


    //-----------------------------------------------------------------------------//
//-----------------Sub Bucket (or) Internal Category Starts------------------//

    public Cursor fetchAllSubBucketNames() {

        // Active sub-buckets across every main bucket, sorted by name, with the three image
        // columns, url_string and intro_text.
        return mDb.query(DATABASE_TABLE2, new String[]{PKId2, Col_bucketid, Col_main_bucketid, Col_bucket_name, Col_bucket_image, Col_status, Col_bucket_image1, Col_bucket_image2, Col_subbckturlstrng, Col_introtext}, Col_status + "=1", null, null, null, Col_bucket_name, null);
    }

    public Cursor CHKDBfetchAllSubBuckets() {
        // The == is SQLite's equality operator, the same as =, so this is the one-row limited form
        // of fetchAllSubBucketNames.
        return mDb.query(DATABASE_TABLE2, new String[]{PKId2, Col_bucketid, Col_main_bucketid, Col_bucket_name, Col_bucket_image, Col_status, Col_bucket_image1, Col_bucket_image2, Col_subbckturlstrng, Col_introtext}, Col_status + "==1", null, null, null, Col_bucket_name, "1");
    }

    public Cursor fetchSubBucketByID(String rowId) throws SQLException {
        // Matches bucketid rather than _id, and status is not filtered, so inactive sub-buckets
        // are returned too.
        Cursor mCusor = mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_bucketid, Col_main_bucketid, Col_bucket_name, Col_bucket_image, Col_status, Col_bucket_image1, Col_bucket_image2, Col_subbckturlstrng, Col_introtext}, Col_bucketid + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_bucket_name, null);
        if (mCusor != null) {
            mCusor.moveToFirst();
        }
        return mCusor;
    }

    public Cursor fetchSubBucketByBukName(String rowId) throws SQLException {
        // Exact match on bucket_name; the parameter called rowId carries the name here.
        Cursor mCusor = mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_bucketid, Col_main_bucketid, Col_bucket_name, Col_bucket_image, Col_status, Col_bucket_image1, Col_bucket_image2, Col_subbckturlstrng, Col_introtext}, Col_bucket_name + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_bucket_name, null);
        if (mCusor != null) {
            mCusor.moveToFirst();
        }
        return mCusor;
    }

    public Cursor fetchSubBucketIdByBukName(String rowId) throws SQLException {
        // Matches on url_string, not bucket_name, and returns the whole sub-bucket row whose
        // url_string equals the argument.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_bucketid, Col_main_bucketid, Col_bucket_name, Col_bucket_image, Col_status, Col_bucket_image1, Col_bucket_image2, Col_subbckturlstrng, Col_introtext}, Col_subbckturlstrng + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_bucket_name, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchSubBucketByMainBucketID(String rowId) throws SQLException {

        // All sub-buckets of one main bucket, active or not, sorted by name; the cursor starts on
        // the first of them.
        Cursor mCusor = mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_bucketid, Col_main_bucketid, Col_bucket_name, Col_bucket_image, Col_status, Col_bucket_image1, Col_bucket_image2, Col_subbckturlstrng, Col_introtext}, Col_main_bucketid + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_bucket_name, null);

        if (mCusor != null) {
            mCusor.moveToFirst();
        }
        return mCusor;
    }


    public boolean deleteSubBucketByID(String rowId) {
        // Removes sub-buckets by bucketid; articles whose bucketid points at them stay in
        // Ped_Articles_New.
        return mDb.delete(DATABASE_TABLE2, Col_bucketid + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean deleteSubBucketByMainBucketID(String rowId) {
        // Removes every sub-bucket of the given main bucket in one statement; returns true if any
        // row matched.
        return mDb.delete(DATABASE_TABLE2, Col_main_bucketid + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean deleteAllSubBuckets() {
        return mDb.delete(DATABASE_TABLE2, null, null) > 0;
    }

    public long insertSubBucket(String bucketid, String main_bucketid, String bucket_name, String bucket_image, String status, String bucket_image1, String bucket_image2, String url_string) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_bucketid, bucketid);
        initialValues.put(Col_main_bucketid, main_bucketid);
        initialValues.put(Col_bucket_name, bucket_name);
        initialValues.put(Col_bucket_image, bucket_image);
        initialValues.put(Col_status, status);
        initialValues.put(Col_bucket_image1, bucket_image1);
        initialValues.put(Col_bucket_image2, bucket_image2);
        // Col_bcktarturlstrng is the same url_string column as Col_subbckturlstrng, so this fills
        // the sub-bucket's url_string. intro_text is not set and takes the column default.
        initialValues.put(Col_bcktarturlstrng, url_string);
        return mDb.insert(DATABASE_TABLE2, null, initialValues);
    }

    public boolean updateSubBucket(String rowId, String bucketid, String main_bucketid, String bucket_name, String bucket_image, String status, String bucket_image1, String bucket_image2) {
        ContentValues args = new ContentValues();
        args.put(Col_bucketid, bucketid);
        args.put(Col_main_bucketid, main_bucketid);
        args.put(Col_bucket_name, bucket_name);
        args.put(Col_bucket_image, bucket_image);
        args.put(Col_status, status);
        args.put(Col_bucket_image1, bucket_image1);
        args.put(Col_bucket_image2, bucket_image2);
        // Matches on _id and writes no url_string, so a change of url goes through
        // updateSubBucketByBucketId instead.
        return mDb.update(DATABASE_TABLE2, args, PKId2 + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean updateSubBucketByBucketId(String bucketid, String main_bucketid, String bucket_name, String bucket_image, String status, String bucket_image1, String bucket_image2, String url_string) {
        ContentValues args = new ContentValues();
        args.put(Col_bucketid, bucketid);
        args.put(Col_main_bucketid, main_bucketid);
        args.put(Col_bucket_name, bucket_name);
        args.put(Col_bucket_image, bucket_image);
        args.put(Col_status, status);
        args.put(Col_bucket_image1, bucket_image1);
        args.put(Col_bucket_image2, bucket_image2);
        args.put(Col_subbckturlstrng, url_string);
        // Matches on bucketid and writes that same bucketid back, so the id itself never changes
        // here; every row with that bucketid gets the new values.
        return mDb.update(DATABASE_TABLE2, args, Col_bucketid + "=?", new String[]{String.valueOf(bucketid)}) > 0;
    }

    //-----------------------------------------------------------------------------//
//-----------------Article Starts--------------------------------------//
    public Cursor fetchAllArticles() {

        // Every article with no status filter, sorted by art_name; url_string comes back as the
        // last column.
        return mDb.query(DATABASE_TABLE4, new String[]{PKId4, Col_artid, Col_art_name, Col_url_name, Col_author_name, Col_author_details, Col_first_created, Col_last_updated, Col_bucketid, Col_tabid, Col_bcktarturlstrng}, null, null, null, null, Col_art_name, null);

    }

    public Cursor CHKDBfetchAllArticleLinks() {
        // One-row form of fetchAllArticles; a count of 0 means the article table is empty.
        return mDb.query(DATABASE_TABLE4, new String[]{PKId4, Col_artid, Col_art_name, Col_url_name, Col_author_name, Col_author_details, Col_first_created, Col_last_updated, Col_bucketid, Col_tabid, Col_bcktarturlstrng}, null, null, null, null, Col_art_name, "1");

    }

    public Cursor fetchArticleByArtID(String rowId) throws SQLException {

        // Matches the artid column, not the _id row key.
        Cursor mCusor = mDb.query(true, DATABASE_TABLE4, new String[]{PKId4, Col_artid, Col_art_name, Col_url_name, Col_author_name, Col_author_details, Col_first_created, Col_last_updated, Col_bucketid, Col_tabid, Col_bcktarturlstrng}, Col_artid + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_art_name, null);

        if (mCusor != null) {
            mCusor.moveToFirst();
        }
        return mCusor;
    }


    public Cursor fetchArticleByArtName(String rowId) throws SQLException {
        // Exact match on art_name, sorted by the same column, so equal names come back together.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE4, new String[]{PKId4, Col_artid, Col_art_name, Col_url_name, Col_author_name, Col_author_details, Col_first_created, Col_last_updated, Col_bucketid, Col_tabid, Col_bcktarturlstrng}, Col_art_name + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_art_name, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchArticleartidByArtDetailsurl(String rowId) throws SQLException {

        // Finds articles by their url_string; artid sits at column index 1 of the cursor, after
        // _id.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE4, new String[]{PKId4, Col_artid, Col_art_name, Col_url_name, Col_author_name, Col_author_details, Col_first_created, Col_last_updated, Col_bucketid, Col_tabid, Col_bcktarturlstrng}, Col_bcktarturlstrng + "=?", new String[]{String.valueOf(rowId)}, null, null, Col_art_name, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    public Cursor fetchArticleBySubBucketID(String rowID) throws SQLException {
        String temp;
        // Raw SQL with the table and column names written out, so changing a constant does not
        // change this query. It selects nine columns, leaving out bucketid and url_string, and
        // orders by tabid, so column indexes differ from the other article cursors.
        temp = "SELECT _id, artid, art_name, url_name, author_name, author_details, first_created, last_updated, tabid FROM Ped_Articles_New WHERE " + Col_art_bucketid + "=? " + "order by tabid";
        Cursor mCursor =
                mDb.rawQuery(temp,
                        new String[]{String.valueOf(rowID)});

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean deleteArticleByID(String rowId) {
        // Deletes by _id, the row key, unlike deleteArticleByArtID, which matches artid.
        return mDb.delete(DATABASE_TABLE4, PKId4 + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean deleteArticleByArtID(String rowId) {
        return mDb.delete(DATABASE_TABLE4, Col_artid + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean deleteAllArticles() {
        // Empties Ped_Articles_New only; bucket tables keep their rows.
        return mDb.delete(DATABASE_TABLE4, null, null) > 0;
    }

    /**
     * Does not write url_string, so that column takes its default for rows added here.
     */
    public long insertArticle(String artid, String art_name, String url_name, String author_name, String author_details, String first_created, String last_updated, String bucketid, String tabid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_artid, artid);
        initialValues.put(Col_art_name, art_name);
        initialValues.put(Col_url_name, url_name);
        initialValues.put(Col_author_name, author_name);
        initialValues.put(Col_author_details, author_details);
        initialValues.put(Col_first_created, first_created);
        initialValues.put(Col_last_updated, last_updated);
        initialValues.put(Col_bucketid, bucketid);
        initialValues.put(Col_tabid, tabid);
        return mDb.insert(DATABASE_TABLE4, null, initialValues);
    }

    /**
     * Argument order differs from insertArticle: tabid, url_string and bucketid come last, and
     * author_details is not written. Passing values in insertArticle's order would store them in
     * the wrong columns.
     */
    public long insertArticle_1(String artid, String art_name, String url_name, String author_name, String first_created, String last_updated, String tabid, String bcktarturlstrng, String bucketid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_artid, artid);
        initialValues.put(Col_art_name, art_name);
        initialValues.put(Col_url_name, url_name);
        initialValues.put(Col_author_name, author_name);
        initialValues.put(Col_first_created, first_created);
        initialValues.put(Col_last_updated, last_updated);
        initialValues.put(Col_tabid, tabid);
        initialValues.put(Col_bcktarturlstrng, bcktarturlstrng);
        initialValues.put(Col_bucketid, bucketid);
        return mDb.insert(DATABASE_TABLE4, null, initialValues);
    }

    public boolean updateArticle(String rowId, String artid, String art_name, String url_name, String author_name, String author_details, String first_created, String last_updated, String bucketid, String tabid) {
        ContentValues args = new ContentValues();
        args.put(Col_artid, artid);
        args.put(Col_art_name, art_name);
        args.put(Col_url_name, url_name);
        args.put(Col_author_name, author_name);
        args.put(Col_author_details, author_details);
        args.put(Col_first_created, first_created);
        args.put(Col_last_updated, last_updated);
        args.put(Col_bucketid, bucketid);
        args.put(Col_tabid, tabid);
        // Matches _id and rewrites the nine listed columns, leaving url_string as it was.
        return mDb.update(DATABASE_TABLE4, args, PKId4 + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean updateArticleByArtID(String artid, String art_name, String url_name, String author_name, String author_details, String first_created, String last_updated, String bucketid, String tabid) {
        ContentValues args = new ContentValues();
        args.put(Col_artid, artid);
        args.put(Col_art_name, art_name);
        args.put(Col_url_name, url_name);
        args.put(Col_author_name, author_name);
        args.put(Col_author_details, author_details);
        args.put(Col_first_created, first_created);
        args.put(Col_last_updated, last_updated);
        args.put(Col_bucketid, bucketid);
        args.put(Col_tabid, tabid);
        // artid is both the match key and a written value, so it never changes; every row with
        // that artid gets the same values, and false means no article had it.
        return mDb.update(DATABASE_TABLE4, args, Col_artid + "=?", new String[]{String.valueOf(artid)}) > 0;
    }

    /**
     * Same argument order as insertArticle_1 and the same artid matching as updateArticleByArtID;
     * url_string is written while author_details is left unchanged.
     */
    public boolean updateArticleByArtID_1(String artid, String art_name, String url_name, String author_name, String first_created, String last_updated, String tabid, String bcktarturlstrng, String bucketid) {
        ContentValues args = new ContentValues();
        args.put(Col_artid, artid);
        args.put(Col_art_name, art_name);
        args.put(Col_url_name, url_name);
        args.put(Col_author_name, author_name);
        args.put(Col_first_created, first_created);
        args.put(Col_last_updated, last_updated);
        args.put(Col_tabid, tabid);
        args.put(Col_bcktarturlstrng, bcktarturlstrng);
        args.put(Col_bucketid, bucketid);
        return mDb.update(DATABASE_TABLE4, args, Col_artid + "=?", new String[]{String.valueOf(artid)}) > 0;
    }

    //----------------------------------------------------------------------------------//
    public PedArticleDBAdapter2021(Context context) {
        // Only keeps the context; no database is opened until Open or ReadOpen.
        this.mCtx = context;
    }

    public PedArticleDBAdapter2021 Open() throws SQLException {
        // Each call builds a new helper and replaces mDbhelper, so close reaches only the latest
        // one; pair each Open with a close. If the file is absent it is created with no tables,
        // since onCreate adds none, so the asset copy must come first.
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    public PedArticleDBAdapter2021 ReadOpen() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        // getReadableDatabase returns a writable handle unless the file can only be opened
        // read-only; in that case the insert, update and delete methods fail.
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }

    public void close() {
        // Throws NullPointerException if neither Open nor ReadOpen ran, because mDbhelper is still
        // null. Closing the helper also closes mDb, so the adapter must be opened again before
        // further calls.
        mDbhelper.close();
    }

    /**
     * SQLiteOpenHelper that only supplies the file name and version; it defines no schema.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper {
        DataBaseHelper(Context context) {
            // A null factory means cursors are built by the default factory.
            super(context, DATABASE_NAME, null, DATABESE_VERSION);

        }

        /**
         * Left empty, so a newly created file gets no tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            // onCreate adds nothing, so an upgrade keeps whatever tables and rows the file already
            // holds.
            onCreate(db);
        }

    }


}
