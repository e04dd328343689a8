/*
 * Reads and writes a local SQLite database of vaccine brands through three tables: brand names,
 * links between brands and vaccine ids, and stock batches per brand. A caller builds the adapter
 * with a Context, calls Open or ReadOpen to set mDb, runs queries or writes, and then calls close.
 * Every query and write method uses mDb, so calling one before Open or ReadOpen throws a
 * NullPointerException. The helper creates no tables, so they must already be in VR_Brands.db, the
 * same file VrBrandManager.createDataBase copies from the app assets. Query methods return an open
 * Cursor that the caller must close, while the SeeIf methods close their own cursor and return
 * only whether a row matched.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VrBrandAdapter
{
	/**
	 * Column names are public so callers can find cursor columns with getColumnIndex; Android's
	 * CursorAdapter needs a column named _id, and each query() projection below lists it first.
	 */
	public static final String PKId1="_id";
	/**
	 * This constant, Col_brandvaccinestable_brand_id and Col_brandstock_brand_id all hold
	 * "brand_id"; that column links the three tables in the sub-selects below.
	 */
	public static final String Col_brandnamestable_brand_id="brand_id";
	public static final String Col_brand_name="brand_name";
	public static final String Col_company_name="company_name";
	public static final String Col_vac_type="vac_type";
	public static final String Col_brand_country="brand_country";
	public static final String Col_userid="userid";
	/**
	 * Stored as the text 'True' or 'False', not as a boolean, and the filters below compare with
	 * exactly those literals.
	 */
	public static final String Col_system_vaccine="system_vaccine";
	public static final String Col_vaccine_id="vaccine_id";
	public static final String Col_brand_vacid="brand_vacid";
	public static final String Col_brandvaccinestable_brand_id="brand_id";
	public static final String Col_stockid="stockid";
	public static final String Col_brandstock_brand_id="brand_id";
	public static final String Col_brandstock_userid="userid";
	public static final String Col_batch_no="batch_no";
	public static final String Col_purchase_date="purchase_date";
	public static final String Col_quantity="quantity";
	public static final String Col_expiry_date="expiry_date";
	public static final String Col_added_date="added_date";
	public static final String Col_notes="notes";
	
	/**
	 * Same file name as VrBrandManager's DB_NAME, so both classes open the one database file.
	 */
	private static final String DATABASE_NAME = "VR_Brands.db";
	private static final String DATABASE_TABLE1="VR_Brand_Names";
	private static final String DATABASE_TABLE2="VR_Brand_Vaccines";
	private static final String DATABASE_TABLE3="VR_Brand_Stock";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it would send
	 * existing files through onUpgrade.
	 */
	private static final int DATABESE_VERSION=1;
	
	/**
	 * Kept only to build a new DataBaseHelper on each Open or ReadOpen.
	 */
	private final Context mCtx;
	private static final String TAG="VrBrandAdapter";
	
	/**
	 * Opens VR_Brands.db at version 1 without defining a schema; the adapter uses it only to get
	 * mDb.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper
	{
		DataBaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}
		
		/**
		 * SQLiteOpenHelper calls this when the file has no schema version yet. It adds no tables,
		 * so if VR_Brands.db was not copied in first, the database opens empty and each query here
		 * fails with a missing-table error.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// No schema is created here
		}

		/**
		 * Only logs and then calls onCreate, which is empty, so an upgrade leaves the existing
		 * tables and rows unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);
		}
		
	}
	
	
	/**
	 * Set by Open or ReadOpen and replaced on each later call; close acts only on the most recent
	 * helper.
	 */
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	//---opens the database---
    public VrBrandAdapter Open() throws SQLException 
    {
        // Each call builds a fresh helper and overwrites mDbhelper, so pair each Open with one
        // close. It returns this, so new VrBrandAdapter(ctx).Open() can be chained.
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }
    public VrBrandAdapter ReadOpen() throws SQLException 
    {
        mDbhelper = new DataBaseHelper(mCtx);
        // getReadableDatabase normally returns the same writable database and falls back to
        // read-only only when storage cannot be written; in that case the insert, update and
        // delete methods would fail.
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }
	//---closes the database---    
    public void close() 
    {
        // mDbhelper is null until Open or ReadOpen has run, so close must come after one of them;
        // closing the helper also closes the database it opened.
        mDbhelper.close();
    }
	
	public VrBrandAdapter(Context ctx) 
	{
		this.mCtx = ctx;
	}
	
    //---fetches all rows of the brand names table---
    public Cursor fetchAllBrandNamesDetails() 
	{
        // Every brand column with no filter or order, so rows come back in SQLite's storage order.
        Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] {
        		PKId1,
        		Col_brandnamestable_brand_id,
        		Col_brand_name,
        		Col_company_name,
        		Col_vac_type,
        		Col_brand_country,
        		Col_userid,
        		Col_system_vaccine
        		
                }, 
                null, 
                null, 
                null, 
                null, 
                null);
        // moveToFirst puts the cursor on the first row so callers can read columns at once. On an
        // empty result it returns false and the cursor stays before the first row, so callers
        // should check getCount first.
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor fetchAllBrandNamesDetails_SystemVaccine() 
	{
        // Same projection as fetchAllBrandNamesDetails, limited to rows whose system_vaccine is
        // the literal 'True'.
        Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] {
        		PKId1,
        		Col_brandnamestable_brand_id,
        		Col_brand_name,
        		Col_company_name,
        		Col_vac_type,
        		Col_brand_country,
        		Col_userid,
        		Col_system_vaccine
        		
                }, 
                Col_system_vaccine + "='True'", 
                null, 
                null, 
                null, 
                null, 
                null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor fetchAllBrandNamesDetails_MyVaccine() 
	{
        // Limited to rows whose system_vaccine is the literal 'False'.
        Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] {
        		PKId1,
        		Col_brandnamestable_brand_id,
        		Col_brand_name,
        		Col_company_name,
        		Col_vac_type,
        		Col_brand_country,
        		Col_userid,
        		Col_system_vaccine
        		
                }, 
                Col_system_vaccine + "='False'", 
                null, 
                null, 
                null, 
                null, 
                null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor fetchAllBrandNamesDetailsWithoutSystem() 
  	{
          // Returns the same rows as fetchAllBrandNamesDetails_MyVaccine; the space before = does
          // not change the SQL.
          Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] {
          		PKId1,
          		Col_brandnamestable_brand_id,
          		Col_brand_name,
          		Col_company_name,
          		Col_vac_type,
          		Col_brand_country,
          		Col_userid,
          		Col_system_vaccine
          		
                  }, 
                  Col_system_vaccine + " ='False'", 
                  null, 
                  null, 
                  null, 
                  null, 
                  null);
          if (mCursor != null) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    public Cursor fetchAllBrandVaccinesDetails() 
  	{
          // Every brand-to-vaccine link row; one brand may appear once for each vaccine it is
          // linked to.
          Cursor mCursor = mDb.query(DATABASE_TABLE2, new String[] {
          		PKId1,
          		Col_brand_vacid,
          		Col_brandvaccinestable_brand_id,
          		Col_vaccine_id
          		
                  }, 
                  null, 
                  null, 
                  null, 
                  null, 
                  null, 
                  null);
          if (mCursor != null) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    public Cursor fetchAllBrandVaccineCorrect(String brand_id, String vaccine_id) 
  	{
          // An empty cursor means this brand and vaccine pair is not linked. A null argument goes
          // through String.valueOf as the text "null", so it matches only a stored "null" string,
          // not SQL NULL; the same holds for the other bound arguments in this class.
          Cursor mCursor = mDb.query(DATABASE_TABLE2, new String[] {
          		PKId1,
          		Col_brand_vacid,
          		Col_brandvaccinestable_brand_id,
          		Col_vaccine_id
          		
                  }, 
                  Col_brandvaccinestable_brand_id + "=? and "+ Col_vaccine_id + "=?", 
                  new String[] {String.valueOf(brand_id), String.valueOf(vaccine_id)}, 
                  null, 
                  null, 
                  null, 
                  null);
          if (mCursor != null) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    public Cursor fetchAllBrandStockDetails() 
  	{
          // Every stock batch, with no filter or order.
          Cursor mCursor = mDb.query(DATABASE_TABLE3, new String[] {
          		PKId1,
          		Col_stockid,
          		Col_brandstock_brand_id,
          		Col_brandstock_userid,
          		Col_batch_no,
          		Col_purchase_date,
          		Col_quantity,
          		Col_expiry_date,
          		Col_added_date,
          		Col_notes
          		
                  }, 
                  null, 
                  null, 
                  null, 
                  null, 
                  null, 
                  null);
          if (mCursor != null) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    public Cursor fetchAllBrandStockDetailsWhereStockNotExpired(String expiry_date) 
  	{
    		// Date() on both sides turns the stored expiry and the argument into YYYY-MM-DD before
    		// comparing. Only batches expiring strictly after the given day are returned, so a
    		// batch expiring on that day is left out. A value Date() cannot parse becomes NULL and
    		// its row is dropped.
    		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE3 + " where Date(" + Col_expiry_date + ") > Date(?)", new String []  {String.valueOf(expiry_date)}) ;
    		// The logged text puts the value inline for reading only; the query that runs binds it
    		// as a parameter. The same holds for the other Log.d calls below.
    		Log.d("valid or no","select * from " + DATABASE_TABLE3 + " where Date(" + Col_expiry_date + ") > Date('"+ expiry_date + "')");
    		
          // An empty cursor is still returned, not null, so callers must check getCount before
          // reading.
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    public Cursor fetchAllBrandStockDetailsWhereStockNotExpiredAndSystemVaccine(String expiry_date) 
  	{
    		// Unexpired stock, limited by a sub-select on brand_id to brands whose system_vaccine
    		// is 'False'.
    		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE3 + " where "+Col_brandstock_brand_id+" in(select "+Col_brandnamestable_brand_id+" from "+DATABASE_TABLE1+" where "+Col_system_vaccine+"='False' )and Date(" + Col_expiry_date + ") > Date(?)", new String []  {String.valueOf(expiry_date)}) ;
    		Log.d("valid or no","select * from " + DATABASE_TABLE3 + " where "+Col_brandstock_brand_id+" in(select "+Col_brandnamestable_brand_id+" from "+DATABASE_TABLE1+" where "+Col_system_vaccine+"='False' )and Date(" + Col_expiry_date + ") > Date('"+ expiry_date + "')");
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    public Cursor fetchAllBrandStockDetailsWhereStockNotSystemVaccine() 
  	{
    	// Reads the brand names table, not the stock table, and returns every brand row with
    	// system_vaccine 'False'; the empty array binds no parameters.
    	Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE1+ " where "+Col_system_vaccine+"='False'", new String []  {}) ;
    	Log.d("Not System Vaccines","select * from " + DATABASE_TABLE1+ " where "+Col_system_vaccine+"='False'");
    	
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    public Cursor fetchAllFullBrandStockDetails() 
  	{
    	// Reads brand rows, sorted by system_vaccine text and then brand_name. Under text order
    	// 'False' comes before 'True', so that group is listed first and each group is
    	// alphabetical by name.
    	Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE1+ " order by " + Col_system_vaccine +", " + Col_brand_name, new String []  {}) ;
    	
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    public Cursor fetchAllValidBrandStockDetailsWhereBrandID(String brand_id, String currentDate) 
  	{
        // Unexpired batches of one brand, ordered by the raw expiry_date text in ascending order,
        // so the batch that expires soonest is first when dates are stored as YYYY-MM-DD.
        Cursor mCursor = mDb.query(DATABASE_TABLE3, new String[] {
        		PKId1,
        		Col_stockid,
        		Col_brandstock_brand_id,
        		Col_brandstock_userid,
        		Col_batch_no,
        		Col_purchase_date,
        		Col_quantity,
        		Col_expiry_date,
        		Col_added_date,
        		Col_notes
        		
                }, 
                Col_brandstock_brand_id + "= ?" + " and " + "Date("+ Col_expiry_date + ") > Date(?)", 
                new String[] {String.valueOf(brand_id), String.valueOf(currentDate)}, 
                null, 
                null, 
                Col_expiry_date, 
                null);
        Log.d("valid stockids",Col_brandstock_brand_id + "= '" + brand_id+ "'" + " and " + "Date("+ Col_expiry_date + ") > Date('"+ currentDate + "')");
        
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
  
    public Cursor fetchAllBrandStockDetailsWhereBrandID(String brand_id) 
  	{
        // All batches of one brand, newest purchase first, by descending text order of
        // purchase_date.
        Cursor mCursor = mDb.query(DATABASE_TABLE3, new String[] {
        		PKId1,
        		Col_stockid,
        		Col_brandstock_brand_id,
        		Col_brandstock_userid,
        		Col_batch_no,
        		Col_purchase_date,
        		Col_quantity,
        		Col_expiry_date,
        		Col_added_date,
        		Col_notes
        		
                }, 
                Col_brandstock_brand_id + "= ?", 
                new String[] {String.valueOf(brand_id)}, 
                null, 
                null, 
                Col_purchase_date+" DESC ", 
                null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    public Cursor fetchAllBrandStockDetailsWhereBatchNo(String batch_no) 
  	{
        // Matches the batch number across all brands, so the same batch_no under two brands
        // returns both rows.
        Cursor mCursor = mDb.query(DATABASE_TABLE3, new String[] {
        		PKId1,
        		Col_stockid,
        		Col_brandstock_brand_id,
        		Col_brandstock_userid,
        		Col_batch_no,
        		Col_purchase_date,
        		Col_quantity,
        		Col_expiry_date,
        		Col_added_date,
        		Col_notes
        		
                }, 
                Col_batch_no + "= ?", 
                new String[] {String.valueOf(batch_no)}, 
                null, 
                null, 
                null, 
                null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor fetchAllBrandStockDetailsWhereBatchNoAndPurchaseDate(String batch_no, String purchase_date) 
  	{
    		// Both purchase dates go through Date(), so a stored value with a time part still
    		// matches the argument's day.
    		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE3 + " where " + Col_batch_no + " = ?" + " and Date(" + Col_purchase_date + ") = Date(?)", new String []  {String.valueOf(batch_no), String.valueOf(purchase_date)}) ;
    		Log.d("stock query","select * from " + DATABASE_TABLE3 + " where " + Col_batch_no + " = '" + batch_no+ "'" + " and Date(" + Col_purchase_date + ") = Date('"+ purchase_date + "')");
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    public Cursor IfSystemVaccine(String brand_id) 
  	{
    		// Returns the whole brand row; whether it is a system vaccine is in the row's
    		// system_vaccine column, which this method does not check.
    		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE1 + " where " + Col_brandnamestable_brand_id + " = ?", new String []  {String.valueOf(brand_id)}) ;
    		Log.d("system vaccine","select * from " + DATABASE_TABLE1 + " where " + Col_brandnamestable_brand_id + " = '" + brand_id+ "'");
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    
    public Cursor fetchAllBrandNamesDetailsWhereBrandName(String brand_name) 
  	{
        // Exact, case-sensitive match on brand_name under SQLite's default comparison.
        Cursor mCursor = mDb.query(DATABASE_TABLE1, new String[] {
        		PKId1,
        		Col_brandnamestable_brand_id,
        		Col_brand_name,
        		Col_company_name,
        		Col_vac_type,
        		Col_brand_country,
        		Col_userid,
        		Col_system_vaccine
        		
                }, 
                Col_brand_name + "= ?", 
                new String[] {String.valueOf(brand_name)}, 
                null, 
                null, 
                null, 
                null);
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public boolean SeeIfBrandNameValid(String brand_id, String expiry_date) 
	{
    		boolean flag=false;
    		// Selects only brand_id because the rows serve only as a count. The result is true
    		// when at least one unexpired batch of the brand exists.
    		Cursor mCursor = mDb.rawQuery("select "+ Col_brandstock_brand_id + " from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + "=? and  Date("+ Col_expiry_date + ") > Date(?)", new String []  {String.valueOf(brand_id), String.valueOf(expiry_date)}) ;
    		
    		Log.d("valid or no","select "+ Col_brandstock_brand_id + " from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + "='" + brand_id + "' and  Date("+ Col_expiry_date + ") > Date('"+ expiry_date + "')");
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
              flag=true;
          }
          // Closed here because only the boolean leaves the method.
          mCursor.close();
          return flag;
      }
    public boolean SeeIfBrandNameValidForCount(String brand_id, String stock_id, String expiry_date) 
  	{
    	boolean flag=false;
		// Same test narrowed to one stockid, so it is true only when that batch belongs to the
		// brand and has not expired.
		Cursor mCursor = mDb.rawQuery("select brand_id from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + "=? and "+Col_stockid +" =? and  Date("+ Col_expiry_date + ") > Date(?)", new String []  {String.valueOf(brand_id), String.valueOf(stock_id), String.valueOf(expiry_date)}) ;
	
		Log.d("valid or no","select "+ Col_brandstock_brand_id + " from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + "='" + brand_id + "' and "+Col_stockid +" ='"+ stock_id +"' and  Date("+ Col_expiry_date + ") > Date('"+ expiry_date + "')");
		
	      if ((mCursor != null) && (mCursor.getCount() != 0)) 
	      {
	          mCursor.moveToFirst();
	          flag=true;
	      }
	      mCursor.close();
	      return flag;
      }
    
    public boolean SeeIfStockIDValid(String brand_id, String stock_id, String expiry_date) 
  	{
    	boolean flag=false;
		// Same condition as SeeIfBrandNameValidForCount but with select *; only the boolean is
		// returned.
		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + "=? and "+Col_stockid +" =? and  Date("+ Col_expiry_date + ") > Date(?)", new String []  {String.valueOf(brand_id), String.valueOf(stock_id), String.valueOf(expiry_date)}) ;
	
		Log.d("valid stock id","select * from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + "='" + brand_id + "' and stock_id ='"+ stock_id +"' and  Date("+ Col_expiry_date + ") > Date('"+ expiry_date + "')");
		
	      if ((mCursor != null) && (mCursor.getCount() != 0)) 
	      {
	          mCursor.moveToFirst();
	          flag=true;
	      }
	      mCursor.close();
	      return flag;
      }
    
    public boolean SeeIfBrandNameValidTrue(String brand_name, String expiry_date) 
  	{
      		// The brand is matched by name through a sub-select. The left side is
      		// Date(expiry_date), but the argument is compared as raw text, so it must already be
      		// in YYYY-MM-DD form. In any other format it is compared character by character, not
      		// by calendar day.
      		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + " in( select "+Col_brandnamestable_brand_id+" from "+ DATABASE_TABLE1+" where "+Col_brand_name + " = ?) and Date("+ Col_expiry_date + ") > ?", new String []  {String.valueOf(brand_name), String.valueOf(expiry_date)}) ;
      		
      		Log.d("valid or no","select * from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + " in( select "+Col_brandnamestable_brand_id+" from "+ DATABASE_TABLE1+" where "+Col_brand_name + " = '" + brand_name + "') and Date("+ Col_expiry_date + ") > Date('"+ expiry_date + "')");
      		
      		boolean flag=false;
            if ((mCursor != null) && (mCursor.getCount() != 0)) 
            {
                mCursor.moveToFirst();
                flag=true;
            }
            mCursor.close();
            return flag;
        }
    
    public Cursor fetchAllVaccineIDWhereABrandId(String brand_id) 
  	{
    		// Returns a single vaccine_id column at index 0, one row per link of the brand.
    		Cursor mCursor = mDb.rawQuery("select "+Col_vaccine_id+" from "+ DATABASE_TABLE2+" where "+Col_brandvaccinestable_brand_id+" =?", new String []  {String.valueOf(brand_id)}) ;
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    public Cursor fetchBrandStockGetDetailsWhereBrandName(String brand_name) 
  	{
    		// If several brand rows share this name, the batches of all of them are returned.
    		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + " in( select "+Col_brandnamestable_brand_id+" from "+ DATABASE_TABLE1+" where "+Col_brand_name + " = ?)", new String []  {String.valueOf(brand_name)}) ;
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    public Cursor fetchValidBrandStockGetDetailsWhereBrandName(String brand_name, String expiry_date) 
  	{
    		// Unexpired batches ordered by expiry text, soonest first. The argument is compared
    		// raw, so the same YYYY-MM-DD rule as SeeIfBrandNameValidTrue applies.
    		Cursor mCursor = mDb.rawQuery("select * from " + DATABASE_TABLE3 + " where "+ Col_brandstock_brand_id + " in( select "+Col_brandnamestable_brand_id+" from "+ DATABASE_TABLE1+" where "+Col_brand_name + " = ?) and Date("+ Col_expiry_date + ") > ? Order By "+ Col_expiry_date, new String []  {String.valueOf(brand_name), String.valueOf(expiry_date)}) ;
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    public Cursor fetchBrandStockGetDetailsWhereStockId(String stockid) 
  	{
    		// Returns only the quantity column, at index 0; each row with this stockid gives one
    		// quantity.
    		Cursor mCursor = mDb.rawQuery("select "+Col_quantity+" from " + DATABASE_TABLE3 + " where " + Col_stockid + " = ?", new String []  {String.valueOf(stockid)}) ;
    		
          if ((mCursor != null) && (mCursor.getCount() != 0)) 
          {
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    
    public Cursor fetchCompanyNameandBrandIdWhereBrandName(String brand_name) 
 	{
   		// Column 0 is company_name and column 1 is brand_id.
   		Cursor mCursor = mDb.rawQuery("select "+Col_company_name+","+Col_brandnamestable_brand_id+" from "+DATABASE_TABLE1+" where "+Col_brand_name +" =?", new String []  {String.valueOf(brand_name)}) ;
   		
         if ((mCursor != null) && (mCursor.getCount() != 0)) 
         {
             mCursor.moveToFirst();
         }
         return mCursor;
     }
    public Cursor fetchAllBrandNamesWhereVacid(String vac_id) 
 	{
   		// IN tests membership, so a brand linked to the vaccine twice still appears once.
   		Cursor mCursor = mDb.rawQuery("select "+Col_brand_name+" from "+DATABASE_TABLE1+" where "+Col_brandnamestable_brand_id +" in( select "+Col_brandvaccinestable_brand_id+" from "+DATABASE_TABLE2+" where "+Col_vaccine_id+" = ?) ", new String []  {String.valueOf(vac_id)}) ;
   		
         if ((mCursor != null) && (mCursor.getCount() != 0)) 
         {
             mCursor.moveToFirst();
         }
         return mCursor;
     }
    
    public Cursor fetchBrandNameWhereBrandid(String brand_id) 
 	{
   		Cursor mCursor = mDb.rawQuery("select * from "+DATABASE_TABLE1+" where "+Col_brandnamestable_brand_id +" = ?", new String []  {String.valueOf(brand_id)}) ;
   		
         if ((mCursor != null) && (mCursor.getCount() != 0)) 
         {
             mCursor.moveToFirst();
         }
         return mCursor;
     }
    
    // vaccineids is a comma separated list bound as the values of the in(...) clause
    public Cursor fetchBrandNamesWithCountry(String country, String vaccineids)
    {
    	// Bound values in order: the country first, then one entry for each vaccine id, matching
    	// the ? marks in the SQL.
    	List<String> args = new ArrayList<String>();
    	// Both sides are upper-cased and trimmed, so " fr" matches a stored "FR "; a null country
    	// throws a NullPointerException here.
    	args.add(country.toUpperCase().trim());
    	StringBuilder placeholders = new StringBuilder();
    	if (vaccineids != null)
    	{
    		// Example: "'12', 7 ,''" splits into "'12'", " 7 " and "''"; these become 12, 7 and an
    		// empty string that is skipped, giving placeholders "?,?" and args [country, 12, 7].
    		for (String id : vaccineids.split(","))
    		{
    			String v = id.trim();
    			// The length check keeps a lone ' from being cut, because substring(1, 0) would
    			// throw.
    			if (v.length() > 1 && v.startsWith("'") && v.endsWith("'"))
    			{
    				v = v.substring(1, v.length() - 1);
    			}
    			// Empty entries, as from "1,,2" or "''", add no placeholder, so args and ? marks
    			// stay in step.
    			if (v.length() == 0)
    			{
    				continue;
    			}
    			if (placeholders.length() > 0)
    			{
    				placeholders.append(",");
    			}
    			placeholders.append("?");
    			args.add(v);
    		}
    	}
    	// When vaccineids is null or gives no ids, placeholders stays empty; SQLite accepts the
    	// empty in() list, which matches nothing, so the cursor has no rows.
    	Cursor mCursor= mDb.rawQuery("select * from "+DATABASE_TABLE1+" where ltrim(rtrim(upper("+Col_brand_country+"))) = ? and "+Col_brandnamestable_brand_id+" in(select "+Col_brandvaccinestable_brand_id+" from "+DATABASE_TABLE2+" where " + Col_vaccine_id +" in(" + placeholders + "))", args.toArray(new String[args.size()]));
		if((mCursor!=null) && (mCursor.getCount()!=0))
		{
			mCursor.moveToFirst();
		}
		// Logs the raw vaccineids string, so quotes appear as given even though they were removed
		// before binding.
		Log.d("brnd_query", "select * from "+DATABASE_TABLE1+" where ltrim(rtrim(upper("+Col_brand_country+"))) = '"+country.toUpperCase().trim()+"' and "+Col_brandnamestable_brand_id+" in(select "+Col_brandvaccinestable_brand_id+" from "+DATABASE_TABLE2+" where " + Col_vaccine_id +" in(" + vaccineids + "))");
		return mCursor;
    }
    /**
     * Each value is put as a string, and null puts NULL. insert returns the new row id, or -1 when
     * SQLite rejects the row.
     */
    public long insertIntoBrandStockTable(String stockid, String brand_id, String userid, String batch_no, String purchase_date, String quantity, String expiry_date, String added_date, String notes)
	{
		
		ContentValues initialValues=new ContentValues();
		initialValues.put(Col_stockid, stockid);
		initialValues.put(Col_brandstock_brand_id, brand_id);
		initialValues.put(Col_brandstock_userid, userid);
		initialValues.put(Col_batch_no, batch_no);
		initialValues.put(Col_purchase_date, purchase_date);
		initialValues.put(Col_quantity, quantity);
		initialValues.put(Col_expiry_date, expiry_date);
		initialValues.put(Col_added_date, added_date);
		initialValues.put(Col_notes, notes);
		long id=mDb.insert(DATABASE_TABLE3,null,initialValues);
		return id;
		
	}
    /**
     * Adds one brand-to-vaccine link; the returned id is -1 if the insert fails.
     */
    public long insertIntoBrandVaccinesTable(String brand_vaccineid, String brand_id, String vaccine_id)
	{
		
		ContentValues initialValues=new ContentValues();
		initialValues.put(Col_brand_vacid, brand_vaccineid);
		initialValues.put(Col_brandvaccinestable_brand_id, brand_id);
		initialValues.put(Col_vaccine_id, vaccine_id);
		
		
		long id=mDb.insert(DATABASE_TABLE2,null,initialValues);
		return id;
		
	}
    /**
     * system_vaccine should be 'True' or 'False' to be found by the filtered queries above.
     */
    public long insertIntoBrandNamesTable(String brand_id, String brand_name, String company_name, String vac_type, String brand_country, String userid, String system_vaccine)
	{
		
		ContentValues initialValues=new ContentValues();
		initialValues.put(Col_brandnamestable_brand_id, brand_id);
		initialValues.put(Col_brand_name, brand_name);
		initialValues.put(Col_company_name, company_name);
		initialValues.put(Col_vac_type, vac_type);
		initialValues.put(Col_brand_country, brand_country);
		initialValues.put(Col_userid, userid);
		initialValues.put(Col_system_vaccine, system_vaccine);
		
		long id=mDb.insert(DATABASE_TABLE1,null,initialValues);
		return id;
		
	}

    //---updates a stock entry---
    public boolean updateVRBrandStockTable(String stockid,String purchase_date, String quantity, String expiry_date, String notes) 
    {
        // Only these four fields change; brand_id, userid, batch_no and added_date keep their
        // stored values.
        ContentValues args = new ContentValues();
        args.put(Col_purchase_date, purchase_date);
        args.put(Col_quantity, quantity);
        args.put(Col_expiry_date, expiry_date);
        args.put(Col_notes, notes);
        // True when at least one row has this stockid.
        return mDb.update(DATABASE_TABLE3, args, Col_stockid + "=?", new String[] {String.valueOf(stockid)}) > 0;
    }
    
    //---Remove All Entries From Table---
    public boolean deleteAllProductDetails()
	{
		// Empties the stock table; an already empty table gives false.
		return mDb.delete(DATABASE_TABLE3, null, null)>0;
	}
    public boolean deleteAllDetailsTable1()
	{
		return mDb.delete(DATABASE_TABLE1, null, null)>0;
	}
    public boolean deleteAllDetailsTable2()
	{
		return mDb.delete(DATABASE_TABLE2, null, null)>0;
	}

    /**
     * True when a link row for this brand and vaccine pair was removed.
     */
    public boolean deleteVaccineWhereVaccineIdandBrandId(String brandid,String vaccineid)
	{
		return mDb.delete(DATABASE_TABLE2, Col_brandvaccinestable_brand_id+"=? and "+Col_vaccine_id+"=?", new String[] {String.valueOf(brandid), String.valueOf(vaccineid)})>0;
	}
    /**
     * The delete count is ignored and false is returned every time, so the result does not show
     * whether any links were removed.
     */
    public boolean deleteVaccineWhereBrandIdFromBrandVaccines(String brandid)
	{
		mDb.delete(DATABASE_TABLE2, Col_brandvaccinestable_brand_id + "=?", new String[] {String.valueOf(brandid)});
		return false;
	}
    /**
     * Deletes only from the brand names table, and like the next two methods always returns false.
     * The brand's link and stock rows are removed by deleteVaccineWhereBrandIdFromBrandVaccines
     * and deleteBrandWhereBrandIdFromVRBrandStock.
     */
    public boolean deleteBrandWhereBrandIdFromVRBrandNames(String brandid)
	{
		mDb.delete(DATABASE_TABLE1, Col_brandnamestable_brand_id + "=?", new String[] {String.valueOf(brandid)});
		return false;
	}
    /**
     * Removes every stock row with this stockid; the result is always false.
     */
    public boolean deleteStockFromVRBrandStockWhereStockId(String stockid)
	{
		mDb.delete(DATABASE_TABLE3, Col_stockid + "=?", new String[] {String.valueOf(stockid)});
		return false;
	}
    /**
     * Removes all batches of the brand; the result is always false.
     */
    public boolean deleteBrandWhereBrandIdFromVRBrandStock(String brandid)
	{
		mDb.delete(DATABASE_TABLE3, Col_brandstock_brand_id + "=?", new String[] {String.valueOf(brandid)});
		return false;
	}

}
