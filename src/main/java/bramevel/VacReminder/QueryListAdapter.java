/*
 * Reads and writes four tables in the query_list.db database: doctor queries, doctor query
 * answers, parent queries and parent query answers. A caller constructs it with a Context, then
 * calls Open or ReadOpen to get a database through the nested helper. It then runs any of the
 * fetch, insert, update or delete methods on the shared mDb field and finally calls close. The
 * helper's onCreate creates nothing, so the tables must already exist in the file, as when
 * QueryListManager copies query_list.db from the app assets. Queries and answers are linked only
 * by the queryno value.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class QueryListAdapter {
	
	
	// Doctor_Queries table
			public static final String PKId1 = "_id"; // For Cursor Adapter
			public static final String Col_doctorquery_queryno = "queryno";
			public static final String Col_doctorquery_querytext = "query_text";
			public static final String Col_doctorquery_querydate = "query_date";
									
	//Doctor_Query_Answers table
			public static final String PKId2 = "_id"; // For Cursor Adapter
			public static final String Col_doctoranswer_answerid = "answerid";
			public static final String Col_doctoranswer_docid = "docid";
			public static final String Col_doctoranswer_docname = "docname";
			public static final String Col_doctoranswer_queryno = "queryno";
			public static final String Col_doctoranswer_queryanswer = "queryanswer";
			public static final String Col_doctoranswer_answerdate = "answer_date";
			
	//Parent_Queries table		
			public static final String PKId3 = "_id"; // For Cursor Adapter
			public static final String Col_parentquery_queryno = "queryno";
			public static final String Col_parentquery_querytext = "query_text";
			public static final String Col_parentquery_querydate = "query_date";  		
	
	//Parent_Query_Answers table
			public static final String PKId4 = "_id";
			public static final String Col_parentanswer_answerid = "answerid";
			public static final String Col_parentanswer_docid = "docid";
			public static final String Col_parentanswer_docname = "docname";
			public static final String Col_parentanswer_queryno = "queryno";
			public static final String Col_parentanswer_queryanswer = "queryanswer";
			public static final String Col_parentanswer_answerdate = "answer_date";
	
	//For logging
			private static final String TAG = "QueryListAdapter";
			
	//Variables to store table names
		private static final String DATABASE_TABLE1 = "Doctor_Queries";
		private static final String DATABASE_TABLE2 = "Doctor_Query_Answers";
		private static final String DATABASE_TABLE3 = "Parent_Queries";
		private static final String DATABASE_TABLE4 = "Parent_Query_Answers";
	
	//Basic database variables
			private static final String DATABASE_NAME = "query_list.db";
			/**
			 * Passed to the helper; raising it triggers onUpgrade, which only logs and recreates
			 * nothing, so existing tables and data stay as they are.
			 */
			private static final int DATABESE_VERSION = 1;  
	
	//Database, helper and context
			private SQLiteDatabase mDb;
			/**
			 * Set by Open or ReadOpen; close dereferences it, so calling close before either open
			 * throws a NullPointerException.
			 */
			private DataBaseHelper mDbhelper;
			private final Context mCtx;
																		
	//Fetch all queries from Doctor_Queries table
			public Cursor fetchAllQueriesFromDoctorQueriesTable(){
				// Highest queryno first; the cursor is moved to its first row before return, and a
				// CursorAdapter repositions it for each item on its own.
				Cursor cursor = mDb.query(DATABASE_TABLE1, new String[]{PKId1, Col_doctorquery_queryno, Col_doctorquery_querytext, Col_doctorquery_querydate}, null, null, null, null, Col_doctorquery_queryno + " desc" , null);
				if(cursor!=null){
					cursor.moveToFirst();				
				}
				return cursor;
			}
	
	//Fetch all query answers from Doctor_Query_Answers table
			public Cursor fetchAllQueryAnswersFromDoctorQueryAnswersTable(){
				// Returns every answer row with no filter and no ordering.
				Cursor cursor = mDb.query(DATABASE_TABLE2, new String[]{PKId2, Col_doctoranswer_answerid, Col_doctoranswer_docid, Col_doctoranswer_docname, Col_doctoranswer_docname, Col_doctoranswer_queryno, Col_doctoranswer_queryanswer, Col_doctoranswer_answerdate}, null, null, null, null, null, null);
				if(cursor!=null){
					cursor.moveToFirst();				
				}
				return cursor;
			}
	
	//Fetch all query answers from Parent_Query_Answer table
			public Cursor fetchAllQueryAnswersFromParentQueryAnswersTable(){
				// Uses PKId2, whose value _id equals PKId4's, so the id column that CursorAdapter
				// needs is still selected.
				Cursor cursor = mDb.query(DATABASE_TABLE4, new String[]{PKId2, Col_parentanswer_answerid, Col_parentanswer_docid, Col_parentanswer_docname, Col_parentanswer_docname, Col_parentanswer_queryno, Col_parentanswer_queryanswer, Col_parentanswer_answerdate}, null, null, null, null, null, null);
				if(cursor!=null){
					cursor.moveToFirst();				
				}
				return cursor;
			}
			
	// Fetch all Query Answers From ParentQueryAnswersTable for a particular query
			public Cursor fetchAllQueryAnswersFromParentQueryAnswersTableWhereQueryId(String id) throws SQLException{
				// Matches answers whose queryno equals id as a bound argument; String.valueOf
				// turns a null id into the text null, so it never matches an SQL NULL. An empty
				// result is a cursor with getCount 0, which the display adapters use to hide their
				// verify icon.
				Cursor cursor = mDb.query(DATABASE_TABLE4, new String[]{PKId2, Col_parentanswer_answerid, Col_parentanswer_docid, Col_parentanswer_docname, Col_parentanswer_docname, Col_parentanswer_queryno, Col_parentanswer_queryanswer, Col_parentanswer_answerdate}, Col_parentanswer_queryno + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
				if(cursor!=null){
					cursor.moveToFirst();				
				}
				return cursor;
			}
			
	// Fetch all Query Answers From DoctorQueryAnswersTable for a particular query
			public Cursor fetchAllQueryAnswersFromDoctorQueryAnswersTableWhereQueryId(String id) throws SQLException{
				// Same lookup as the parent version, against the doctor answer table.
				Cursor cursor = mDb.query(DATABASE_TABLE2, new String[]{PKId2, Col_doctoranswer_answerid, Col_doctoranswer_docid, Col_doctoranswer_docname, Col_doctoranswer_docname, Col_doctoranswer_queryno, Col_doctoranswer_queryanswer, Col_doctoranswer_answerdate}, Col_doctoranswer_queryno + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
				if(cursor!=null){
					cursor.moveToFirst();				
				}
				return cursor;
			}
			
	//Fetch Max Query No
	//From Doctor Queries Table
			public String fetchMaxFromDoctorQueries(){		
				// ifnull turns the NULL that max gives on an empty table into '0', so an empty
				// table yields "0", while rows with queryno 3 and 7 yield "7"; the value comes
				// back as text.
				Cursor mcursor = mDb.rawQuery("select ifnull(max(queryno),'0') as maxid from Doctor_Queries", new String[]{});;
				if(mcursor!=null){
					mcursor.moveToFirst();
					return mcursor.getString(0);
				}
				else
				{
					return "0";
				}
			}
	
	//Fetch Max Queryanswer ID from Doctor Query Answers table			
					public String fetchMaxFromDoctorQueryAnswers(){		
						// Same pattern over answerid: no rows gives "0", otherwise the largest
						// answerid.
						Cursor mcursor = mDb.rawQuery("select ifnull(max(answerid),'0') as maxid from Doctor_Query_Answers", new String[]{});;
						if(mcursor!=null){
							mcursor.moveToFirst();
							return mcursor.getString(0);
						}
						else
						{
							return "0";
						}
					}
	
	//Fetch Max query No from Parent Queries Table
			public String fetchMaxFromParentQueries(){		
				Cursor mcursor = mDb.rawQuery("select ifnull(max(queryno),'0') as maxid from Parent_Queries", new String[]{});;
				if(mcursor!=null){
					mcursor.moveToFirst();
				return mcursor.getString(0);
				}
				else
				{
					return "0";
				}
			}
	
	//Fetch Max answer ID from Parent Query Answers table
			public String fetchMaxFromParentQueryAnswers(){		
				Cursor mcursor = mDb.rawQuery("select ifnull(max(answerid),'0') as maxid from Parent_Query_Answers", new String[]{});;
				if(mcursor!=null){
					mcursor.moveToFirst();
				return mcursor.getString(0);
				}
								return "0";
			}
			
	//Fetch all queries from Parent_Queries table
			public Cursor fetchAllQueriesFromParentQueriesTable(){
				// Highest queryno first, like the doctor query list.
				Cursor cursor = mDb.query(DATABASE_TABLE3, new String[]{PKId3, Col_parentquery_queryno, Col_parentquery_querytext, Col_parentquery_querydate}, null, null, null, null, Col_parentquery_queryno + " desc", null);
				if(cursor!=null){
					cursor.moveToFirst();				
				}
				return cursor;
			}
	
	//Insert into Doctor_Queries	
			public long insertIntoDoctorQueriesTable(String queryno,String query, String date){		
				ContentValues cv = new ContentValues();
				cv.put(Col_doctorquery_queryno, queryno);
				cv.put(Col_doctorquery_querytext, query);
				cv.put(Col_doctorquery_querydate, date);
				// insert returns the new row id, or -1 if the insert fails.
				long res = mDb.insert(DATABASE_TABLE1, null, cv);
				return res;
			}
			
	//Insert into Doctor_Query_Answers		
			public long insertIntoDoctorQueryAnswersTable(String qid, String docid, String docname, String queryno, String answer, String date){		
				ContentValues cv = new ContentValues();
				// answerid comes from the caller; this class generates no ids.
				cv.put(Col_doctoranswer_answerid, qid);
				cv.put(Col_doctoranswer_docid, docid);
				cv.put(Col_doctoranswer_docname, docname);
				cv.put(Col_doctoranswer_queryno, queryno);
				cv.put(Col_doctoranswer_queryanswer, answer);
				cv.put(Col_doctoranswer_answerdate, date);
				long res = mDb.insert(DATABASE_TABLE2, null, cv);
				return res;
			}
	
	//Insert into Parent_Queries
			public long insertIntoParentQueriesTable(String queryno, String query, String date){
				ContentValues cv = new ContentValues();
				cv.put(Col_parentquery_queryno, queryno);
				cv.put(Col_parentquery_querytext, query);
				cv.put(Col_parentquery_querydate, date);
				long res = mDb.insert(DATABASE_TABLE3, null, cv);
				return res;	
					
			}
			
	//Insert into Parent_Query_Answer
			public long insertIntoParentQueryAnswersTable(String qid, String docid, String docname, String queryno, String answer, String date){		
				ContentValues cv = new ContentValues();
				cv.put(Col_parentanswer_answerid, qid);
				cv.put(Col_parentanswer_docid, docid);
				cv.put(Col_parentanswer_docname, docname);
				cv.put(Col_parentanswer_queryno, queryno);
				cv.put(Col_parentanswer_queryanswer, answer);
				cv.put(Col_parentanswer_answerdate, date);
				long res = mDb.insert(DATABASE_TABLE4, null, cv);
				return res;
			}
			   
	//Update Doctor_Queries
			public boolean updateDoctorQueriesTable(String queryno, String query, String date){
				ContentValues cv = new ContentValues();
				cv.put(Col_doctorquery_querytext,query);
				cv.put(Col_doctorquery_querydate,date); 
				// Rows are matched by queryno, which itself is left unchanged; the result is true
				// when at least one row was updated, so an unknown queryno gives false.
				return mDb.update(DATABASE_TABLE1, cv, Col_doctorquery_queryno + "=?", new String[]{String.valueOf(queryno)}) > 0;					
			}
	
	//Update Doctor_Query_Answer
			public boolean updateDoctorQueryAnswersTable(String qid, String docid, String docname, String queryno, String answer, String date){
				ContentValues cv = new ContentValues();
				cv.put(Col_doctoranswer_docid,docid);
				cv.put(Col_doctoranswer_docname,docname);
				cv.put(Col_doctoranswer_queryno, queryno);
				cv.put(Col_doctoranswer_queryanswer, answer);
				cv.put(Col_doctoranswer_answerdate, date); 
				// Matched by answerid (qid), which is not rewritten, while queryno may be changed
				// to move the answer to another query.
				return mDb.update(DATABASE_TABLE2, cv, Col_doctoranswer_answerid + "=?", new String[]{String.valueOf(qid)}) > 0;					
			}
				
	//Update Parent_Queries
			public boolean updateParentQueriesTable(String queryno, String query, String date){
				ContentValues cv = new ContentValues();
				cv.put(Col_parentquery_querytext,query);
				cv.put(Col_parentquery_querydate,date); 
				return mDb.update(DATABASE_TABLE3, cv, Col_parentquery_queryno + "=?", new String[]{String.valueOf(queryno)}) > 0;				
			}		
	
	//Update Parent_Query_Answer
			public boolean updateParentQueryAnswersTable(String qid, String docid, String docname, String queryno, String answer, String date){
				// Uses the doctor-answer column constants; their string values equal the
				// parent-answer ones, so the same columns of Parent_Query_Answers are written and
				// matched.
				ContentValues cv = new ContentValues();
				cv.put(Col_doctoranswer_docid,docid);
				cv.put(Col_doctoranswer_docname,docname);
				cv.put(Col_doctoranswer_queryno, queryno);
				cv.put(Col_doctoranswer_queryanswer, answer);
				cv.put(Col_doctoranswer_answerdate, date); 
				return mDb.update(DATABASE_TABLE4, cv, Col_doctoranswer_answerid + "=?", new String[]{String.valueOf(qid)}) > 0;					
			}		
			
	// Delete all from Doctor_Queries table
			public boolean deleteAllFromDoctorQueriesTable(){				
				// A null where clause removes every row; the boolean only reflects whether delete
				// reported a positive count.
				return mDb.delete(DATABASE_TABLE1, null, null) >0;
			}
	
	// Delete all from Doctor_Query_Answers table
			public boolean deleteAllFromDoctorQueryAnswersTable(){				
				return mDb.delete(DATABASE_TABLE2, null, null) >0;
			}
	
	// Delete all from Parent_Queries table
		public boolean deleteAllFromParentQueriesTable(){				
			return mDb.delete(DATABASE_TABLE3, null, null) >0;
		}
	
	// Delete all from Parent_Query_Answers table
			public boolean deleteAllFromParentQueryAnswersTable(){				
				return mDb.delete(DATABASE_TABLE4, null, null) >0;
			}
			
				
		
	//Constructor	
				public QueryListAdapter(Context ctx){
					// Stores the context only; no database is opened until Open or ReadOpen is
					// called.
					this.mCtx = ctx;
				}
	//Open the database
			public QueryListAdapter Open() throws SQLException {
	            // Each call builds a new helper and overwrites mDbhelper and mDb, and close only
	            // reaches the latest one, so pair every Open with exactly one close.
	            mDbhelper = new DataBaseHelper(mCtx);
	            // getWritableDatabase creates the file if it is missing, and with the empty
	            // onCreate such a file has no tables, so the asset copy must have run before Open.
	            mDb = mDbhelper.getWritableDatabase();
	            return this; 
			}
	
	//Open the database as read only
			public QueryListAdapter ReadOpen() throws SQLException {
	            mDbhelper = new DataBaseHelper(mCtx);
	            // getReadableDatabase may still return a writable database, so nothing here blocks
	            // inserts or updates after ReadOpen.
	            mDb = mDbhelper.getReadableDatabase();
	            return this; 
			}
			
	//Close database
			public void close(){
				// Closing the helper closes the database it opened; mDb should not be used again
				// until the next Open.
				mDbhelper.close();
			}
	
	/**
	 * Opens query_list.db at version 1 and defines no schema, leaving the tables to the existing
	 * file.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper{
		
		DataBaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABESE_VERSION); 
		}	
		
		@Override
		public void onCreate(SQLiteDatabase db) {
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs; onCreate is empty, so no table is dropped or recreated despite the
            // message.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            onCreate(db);
        }

	}
}
