/*
 * Stores and queries records of children shared between an owner email and a share email, held in
 * the SQLite table VR_Child_Share, with the child's profile copied into each row. A caller builds
 * the adapter with a Context, calls Open or ReadOpen to obtain the database through the nested
 * helper, runs inserts, queries, updates or deletes, and then calls close. Request state is kept
 * as the text flags req_accept and req_reject: pending is 'False'/'False', accepted is
 * 'True'/'False' and rejected is 'False'/'True'. Access rights are the text flags read_only,
 * schedule_edit and co_owner, read either by flag-specific queries or ranked by
 * fetchAuthorisation.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VrShareAdapter 
{
	/**
	 * Column names shared by every projection, where clause and ContentValues in this class; all
	 * values, flags included, are bound as strings, and the flag queries match only the exact text
	 * 'True' or 'False'.
	 */
	public static final String PKId1 = "_id";
	public static final String Col_share_id = "share_id";
	public static final String Col_owner_email = "owner_email";
	public static final String Col_share_email = "share_email";
	public static final String Col_child_id = "child_id";
	public static final String Col_read_only = "read_only";
	public static final String Col_schedule_edit = "schedule_edit";
	public static final String Col_co_owner = "co_owner";
	public static final String Col_req_sent_on = "req_sent_on";
	public static final String Col_req_accept = "req_accept";
	public static final String Col_req_reject = "req_reject";
	public static final String Col_req_accept_on = "req_accept_on";
	public static final String Col_req_reject_on = "req_reject_on";
	
	/**
	 * The child_* and owner_name columns copy the child's profile into each share row, so a row
	 * can be displayed without any other table.
	 */
	public static final String Col_owner_name = "owner_name";
	public static final String Col_child_name = "child_name";
	public static final String Col_child_dob = "child_dob";
	public static final String Col_child_gender = "child_gender";
	public static final String Col_child_country = "child_country";
	public static final String Col_child_stateid = "child_stateid";
	public static final String Col_child_schedule_year = "child_schedule_year";
	public static final String Col_child_image = "child_image";
	
	
	/**
	 * The table is never created here (onCreate is empty), so every query assumes VR_Child_Share
	 * already exists in the file vr_child_share.db.
	 */
	private static final String DATABASE_TABLE1 = "VR_Child_Share";
	private static final String DATABASE_NAME = "vr_child_share.db";
	private static final int DATABESE_VERSION = 1;
	
	
	/**
	 * mDb stays null until Open or ReadOpen runs; any query, insert, update or delete called
	 * before that throws a NullPointerException.
	 */
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	
	private static final String TAG = "VrShareAdapter";
	
	
	
	/**
	 * Gives this adapter access to vr_child_share.db at version 1 through SQLiteOpenHelper, which
	 * calls onCreate or onUpgrade when the file is first opened or its stored version is lower.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper 
	{

		DataBaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * Logs the version change and then calls onCreate, which has no statements, so no table is
		 * dropped or created here whatever the log text says.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);
		}

		/**
		 * Has no statements, so opening a brand-new database file leaves it without the
		 * VR_Child_Share table.
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {
			// The table is not created here.
		}
	}
	
	/**
	 * Returns every row with _id listed once in the projection, so column positions here are one
	 * lower than in the other fetch methods, which list _id twice; for example, share_id is at
	 * index 1 here and at index 2 elsewhere.
	 */
	public Cursor fetchAllDetails() { 

		Cursor cursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, null, null, null, null, null, null);
			
			if (cursor != null) 
			{
				// Puts the cursor on the first row so the caller can read it directly; on an empty
				// table moveToFirst returns false and the caller must check getCount before
				// reading.
				cursor.moveToFirst();
			}
			
			return cursor;
	}

	
	/**
	 * Copies the twenty arguments one-for-one into a ContentValues under the matching column names
	 * and inserts a single row; a null argument is stored as SQL NULL.
	 */
	public long insertIntoVrChildShareTable(String share_id,String owner_email,
			String share_email,String child_id,String read_only, String schedule_edit,String co_owner,
			String req_sent_on,String req_accept,String req_reject,String req_accept_on,String req_reject_on,
			String owner_name,String child_name, String child_dob, String child_gender,String child_country
			,String child_stateid,String child_schedule_year,String child_image) 
	{

		ContentValues values = new ContentValues();
		values.put(Col_share_id, share_id);
		values.put(Col_owner_email, owner_email);
		values.put(Col_share_email, share_email);
		values.put(Col_child_id, child_id);
		values.put(Col_read_only, read_only);
		values.put(Col_schedule_edit, schedule_edit);
		values.put(Col_co_owner, co_owner);
		values.put(Col_req_sent_on, req_sent_on);
		values.put(Col_req_accept,req_accept);
		values.put(Col_req_reject, req_reject);
		values.put(Col_req_accept_on, req_accept_on);
		values.put(Col_req_reject_on, req_reject_on);
		
		values.put(Col_owner_name, owner_name);
		values.put(Col_child_name, child_name);
		values.put(Col_child_dob, child_dob);
		values.put(Col_child_gender, child_gender);
		values.put(Col_child_country, child_country);
		values.put(Col_child_stateid, child_stateid);
		values.put(Col_child_schedule_year, child_schedule_year);
		values.put(Col_child_image,	 child_image);

		long i=0;
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails (for example on
		// a constraint violation), and that value is passed straight back.
		i=mDb.insert(DATABASE_TABLE1, null, values);

		return i;
		
	}
	/**
	 * Same column mapping as insertIntoVrChildShareTable, but the insert uses the REPLACE conflict
	 * policy instead of failing.
	 */
	public long insertIntoVrChildShareTable1(String share_id,String owner_email,
			String share_email,String child_id,String read_only, String schedule_edit,String co_owner,
			String req_sent_on,String req_accept,String req_reject,String req_accept_on,String req_reject_on,
			String owner_name,String child_name, String child_dob, String child_gender,String child_country
			,String child_stateid,String child_schedule_year,String child_image) 
	{

		ContentValues values = new ContentValues();
		values.put(Col_share_id, share_id);
		values.put(Col_owner_email, owner_email);
		values.put(Col_share_email, share_email);
		values.put(Col_child_id, child_id);
		values.put(Col_read_only, read_only);
		values.put(Col_schedule_edit, schedule_edit);
		values.put(Col_co_owner, co_owner);
		values.put(Col_req_sent_on, req_sent_on);
		values.put(Col_req_accept,req_accept);
		values.put(Col_req_reject, req_reject);
		values.put(Col_req_accept_on, req_accept_on);
		values.put(Col_req_reject_on, req_reject_on);
		
		values.put(Col_owner_name, owner_name);
		values.put(Col_child_name, child_name);
		values.put(Col_child_dob, child_dob);
		values.put(Col_child_gender, child_gender);
		values.put(Col_child_country, child_country);
		values.put(Col_child_stateid, child_stateid);
		values.put(Col_child_schedule_year, child_schedule_year);
		values.put(Col_child_image,	 child_image);

		long i=0;
		// With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the table makes
		// SQLite delete the existing conflicting row and insert this one, and the id of the new
		// row is returned.
		i=mDb.insertWithOnConflict(DATABASE_TABLE1, null, values,SQLiteDatabase.CONFLICT_REPLACE);

		return i;
		
	}
	
	/**
	 * Returns all share rows whose owner_email matches, whatever their request state, positioned
	 * on the first row.
	 */
	public Cursor fetchAllMySharedChilds(String owner_email) throws SQLException {

		// The projection lists _id twice, so every column after it is one position further on than
		// in fetchAllDetails; reading by getColumnIndex is unaffected, positional reads are not.
		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=?", new String[] { String.valueOf(owner_email) },null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Adds a child_name filter to the one-argument overload; the three arguments are bound in
	 * order to the three placeholders, so the third (share_email) is compared against the
	 * owner_email column.
	 */
	public Cursor fetchAllMySharedChilds(String owner_email,String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				
				Col_owner_email + "=? and "+
				Col_child_name+"=? and "+Col_owner_email+"=?"
				, new String[] { String.valueOf(owner_email), String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Selects the owner's rows in the accepted state, req_accept 'True' and req_reject 'False'; a
	 * row with any other spelling of the flags, such as 'true', does not match.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAccepted(String owner_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+Col_req_accept+"='True' and "+Col_req_reject+"='False'"
				
				, new String[] { String.valueOf(owner_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Accepted-state filter of the one-argument overload plus child_name; the arguments fill the
	 * placeholders in order, owner_email, child_name, then share_email against owner_email.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAccepted(String owner_email,String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+
				Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_child_name+"=? and "+Col_owner_email+"=?"
				
				, new String[] { String.valueOf(owner_email), String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Accepted rows of the owner that also have read_only set to 'True'.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedReadOnly(String owner_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_read_only+"='True'"
				
				, new String[] { String.valueOf(owner_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
/**
 * Accepted read-only filter plus child_name, with the three arguments bound in order to the three
 * placeholders as in the other three-argument queries.
 */
public Cursor fetchAllChildNamesWhoseRequestIsAcceptedReadOnly(String owner_email,String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+
				Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_read_only+"='True' and "
				+Col_child_name+"=? and "+Col_owner_email+"=?"
				
				, new String[] { String.valueOf(owner_email), String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Accepted rows of the owner that also have schedule_edit set to 'True'; read_only is not
	 * checked, so a row with both flags appears here and in the read-only query.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedEditShedle(String owner_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_schedule_edit+"='True'"
				
				, new String[] { String.valueOf(owner_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Accepted schedule-edit filter plus child_name, with the three arguments bound in order to
	 * the three placeholders.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedEditShedle(String owner_email,String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+
				Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_schedule_edit+"='True' and "
				+Col_child_name+"=? and "+Col_owner_email+"=?"
				
				, new String[] { String.valueOf(owner_email), String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Accepted rows of the owner that also have co_owner set to 'True'; the other two right flags
	 * are not checked.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedConwr(String owner_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_co_owner+"='True'"
				
				, new String[] { String.valueOf(owner_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Accepted co-owner filter plus child_name, with the three arguments bound in order to the
	 * three placeholders.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedConwr(String owner_email,String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+
				Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_co_owner+"='True' and "
				+Col_child_name+"=? and "+Col_owner_email+"=?"
				
				, new String[] { String.valueOf(owner_email), String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Finds rows by child_name and share_email regardless of owner or request state; share_id is
	 * at index 2 because of the doubled _id, and several rows come back if one share email has two
	 * children of the same name.
	 */
	public Cursor fetchShareId(String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_child_name + "=? and "+Col_share_email+"= ?"
				, new String[] { String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Same lookup as fetchShareId but keyed on child_id instead of child_name, so children with
	 * equal names are kept apart.
	 */
	public Cursor fetchDetails(String child_id,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_child_id + "=? and "+Col_share_email+"= ?"
				, new String[] { String.valueOf(child_id), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
		
		
	/**
	 * Returns every share row for the child across all owners, share emails and request states.
	 */
	public Cursor fetchAllChildWhereChildId(String child_id) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				
				Col_child_id + "=?"
				
				, new String[] { String.valueOf(child_id) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Selects the owner's rows in the rejected state, req_accept 'False' and req_reject 'True'.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsRejected(String owner_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+Col_req_accept+"='False' and "+Col_req_reject+"='True'"
				
				, new String[] { String.valueOf(owner_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Rejected-state filter plus child_name, with the three arguments bound in order to the three
	 * placeholders.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsRejected(String owner_email,String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+
				Col_req_accept+"='False' and "+Col_req_reject+"='True' and "
				+Col_child_name+"=? and "+Col_owner_email+"=?"
				
				, new String[] { String.valueOf(owner_email), String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Selects the owner's rows still awaiting an answer, both req_accept and req_reject 'False'; a
	 * row with both flags 'True' is in none of the pending, accepted or rejected queries.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsPending(String owner_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "+Col_req_accept+"='False' and "+Col_req_reject+"='False'"
				
				, new String[] { String.valueOf(owner_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Pending-state filter plus child_name, with the three arguments bound in order to the three
	 * placeholders.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsPending(String owner_email,String child_name,String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_owner_email + "=? and "
				+Col_req_accept+"='False' and "+Col_req_reject+"='False' and "
				+Col_child_name+"=? and "+Col_owner_email+"=?" 
				
				, new String[] { String.valueOf(owner_email), String.valueOf(child_name), String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	
	
	/**
	 * Mirror of fetchAllMySharedChilds from the receiver's side: rows are matched on share_email
	 * instead of owner_email, in any request state.
	 */
	public Cursor fetchAllSharedWdMeChilds(String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=?",
				new String[] { String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Accepted-state rows where the given email is the receiver, the share_email counterpart of
	 * fetchAllChildNamesWhoseRequestIsAccepted.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedByMe(String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=? and "+Col_req_accept+"='True' and "+Col_req_reject+"='False'"
				
				, new String[] { String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Accepted rows for the receiver with read_only 'True'.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedByMeReadOnly(String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=? and "+Col_req_accept+"='True' and "
				+Col_req_reject+"='False' and "
				+Col_read_only+"='True'"
				
				, new String[] { String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Accepted rows for the receiver with schedule_edit 'True'; read_only is not checked.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedByMeEditShedle(String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=? and "+Col_req_accept+"='True' and "
				+Col_req_reject+"='False' and "
				+Col_schedule_edit+"='True'"
				
				, new String[] { String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Accepted rows for the receiver with co_owner 'True'; the other right flags are not checked.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsAcceptedByMeConwr(String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=? and "+Col_req_accept+"='True' and "
				+Col_req_reject+"='False' and "
				+Col_co_owner+"='True'"
				
				, new String[] { String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	/**
	 * Rejected-state rows where the given email is the receiver.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsRejectedByMe(String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=? and "+Col_req_accept+"='False' and "+Col_req_reject+"='True'"
				
				, new String[] { String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Returns the single right held by share_email over the owner's child, or "0" when no row
	 * matches; request state is not checked, so pending and rejected rows also yield a right.
	 */
	public String fetchAuthorisation(String owner_email,String share_email,String child_name) { 

		 
		String authorisation_1 = "0";
		 
		// The nested CASE ranks the flags read_only first, then schedule_edit, then co_owner, with
		// 'No Rights' when none is 'True'; for example read_only 'False', schedule_edit 'True',
		// co_owner 'True' yields 'Edit Schedule'.
		Cursor c = mDb.rawQuery("Select case when ["+Col_read_only+"] = 'True' then 'Read Only' else "+
							"case when ["+Col_schedule_edit+"] = 'True' then 'Edit Schedule' else "+
							"case when ["+Col_co_owner+"] = 'True' then 'Co-Owner' else 'No Rights' end end "+
							"end as 'access' from "+DATABASE_TABLE1+" where "+Col_owner_email+" = ? "+
							"and "+Col_share_email+" = ? and "+Col_child_name+" = ?",
							new String[] { String.valueOf(owner_email), String.valueOf(share_email), String.valueOf(child_name) });
		 
		 // Only the first matching row is read, so if several rows match the same owner, share
		 // email and child name, the others are ignored.
		 if(c!=null&&c.getCount()!=0)
		 {
			 c.moveToFirst();
			 authorisation_1 =  c.getString(0);
			 
		 }
		 
		 return authorisation_1;
		 
	
	}
	
	
	/**
	 * Pending rows where the given email is the receiver, both flags 'False'.
	 */
	public Cursor fetchAllChildNamesWhoseRequestIsPendingByMe(String share_email) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=? and "+Col_req_accept+"='False' and "
				+Col_req_reject+"='False'"
				
				, new String[] { String.valueOf(share_email) }, null, null,
				null, null);
		

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * Sets req_accept and its timestamp on every row with the given share_id, leaving req_reject
	 * untouched, and returns true when at least one row changed.
	 */
	public boolean updateShareTableforAccept(String share_id,String req_accept,String req_accept_on) 
	{

		ContentValues values = new ContentValues();
		values.put(Col_req_accept, req_accept);
		values.put(Col_req_accept_on, req_accept_on);
		
		return mDb.update(DATABASE_TABLE1, values, Col_share_id + "=?",
				new String[] { String.valueOf(share_id) }) > 0;
	}
	/**
	 * Sets req_reject and its timestamp by share_id, leaving req_accept as it was; a row moves to
	 * the rejected state only if req_accept already holds 'False'.
	 */
	public boolean updateShareTableforReject(String share_id,String req_reject,String req_reject_on) 
	{

		ContentValues values = new ContentValues();
		values.put(Col_req_reject, req_reject);
		values.put(Col_req_reject_on, req_reject_on);
		
		return mDb.update(DATABASE_TABLE1, values, Col_share_id + "=?",
				new String[] { String.valueOf(share_id) }) > 0;
	}

	/**
	 * A null where clause deletes every row; the result is true only if at least one row was
	 * removed, so an already empty table gives false.
	 */
	public boolean deleteAllDetails() {

		return mDb.delete(DATABASE_TABLE1, null, null) > 0;

	}
	
	/**
	 * Removes all share rows of the child for every owner and receiver; false means no row had
	 * that child_id.
	 */
	public boolean deleteAllDetailsByChildID(String child_id) {

		return mDb.delete(DATABASE_TABLE1,Col_child_id + "=?", new String[] { String.valueOf(child_id) }) > 0;

	}

	/**
	 * Only keeps the Context; no database is opened until Open or ReadOpen.
	 */
	public VrShareAdapter(Context ctx) {

		this.mCtx = ctx;
	}

	/**
	 * Creates a new helper and a writable database; must be called before inserts, updates or
	 * deletes, and returns this so the call can be chained onto the constructor.
	 */
	public VrShareAdapter Open() throws SQLException {

		mDbhelper = new DataBaseHelper(mCtx);

		mDb = mDbhelper.getWritableDatabase();

		return this;
	}
	
	/**
	 * Opens via getReadableDatabase, which SQLiteOpenHelper makes writable when it can and
	 * read-only only when a writable open fails, for example on a full disk.
	 */
	public VrShareAdapter ReadOpen() throws SQLException {

		mDbhelper = new DataBaseHelper(mCtx);

		mDb = mDbhelper.getReadableDatabase();

		return this;
	}

	/**
	 * Closes the helper and its open database; calling it before Open or ReadOpen throws a
	 * NullPointerException because mDbhelper is still null.
	 */
	public void close() {
		mDbhelper.close();
	}

	/**
	 * Returns the accepted row, if any, that shares the given child_id with share_email; the
	 * caller tells a match from no match by the cursor's row count.
	 */
	public Cursor IsThisSharedChildWithMe(String share_email,String child_id) throws SQLException {

		Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] { PKId1,PKId1, Col_share_id,
				Col_owner_email, Col_share_email,  Col_child_id,Col_read_only,Col_schedule_edit,Col_co_owner,
				Col_req_sent_on,Col_req_accept,Col_req_reject,Col_req_accept_on,Col_req_reject_on,Col_owner_name,
				Col_child_name,Col_child_dob,Col_child_gender,Col_child_country,Col_child_stateid,Col_child_schedule_year,
				Col_child_image}, 
				Col_share_email + "=? and "+Col_req_accept+"='True' and "+Col_req_reject+"='False' and "
				+Col_child_id+"=?"
				, new String[] { String.valueOf(share_email), String.valueOf(child_id) }, null, null,
				null, null);
		
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		// Writes share_email and child_id to the debug log under the tag adapter_info on every
		// call.
		Log.d("adapter_info", share_email+"::"+child_id);
		return mCursor;
	}
	
	
}
