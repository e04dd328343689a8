/*
 * Makes sure the prebuilt database bundled in the app assets exists in the app's database folder,
 * then opens it. createDataBase copies the asset only when no file is present. The copy is written
 * to a ".tmp" file and then renamed into place, so a partly written copy never carries the real
 * name. openDataBase opens that path read-write and keeps the connection in the static myDB, which
 * close shuts together with the helper. Call createDataBase before openDataBase, because opening a
 * missing path throws.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiseaseConditionDBManager extends SQLiteOpenHelper {

	/**
	 * Static, so all instances share one connection, and close on any instance closes it.
	 */
	private static SQLiteDatabase myDB; 

	/**
	 * Serves as both the asset name and the database file name, and matches
	 * DiseaseConditionDBAdapter's database, so the copied file is the one the adapter opens.
	 */
	private static String DB_NAME ="discond_jan21.db";//the extension may be .sqlite or .db
	public static final String TAG = "DatabaseHelper";

	private final Context myContext;

	public static final int DB_Version=1;
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	DiseaseConditionDBManager(Context context) {
		super(context, DB_NAME, null, DB_Version);
		this.myContext = context;
	}	

	
	 @Override 
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
	        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " 
	                + newVersion + ", which will destroy all old data"); 
	        onCreate(db); 
	    } 
	    
	  @Override 
	    public void onCreate(SQLiteDatabase db) {} 
	  
	/**
	 * Copies the bundled database from the assets if it is not present yet.
	 * */
	public void createDataBase() throws IOException{
		//If the database does not exist, copy it from the assets.
		boolean mDataBaseExist = checkDataBase();
		// An existing file is never overwritten, so a changed asset is not picked up once a copy
		// exists.
		if(!mDataBaseExist) {
			copyDataBase();
		}
	}

	//Check that the database exists here: /data/data/your package/databases/Da Name
	private boolean checkDataBase(){
		File dbFile = myContext.getDatabasePath(DB_NAME);
	    return dbFile.exists();
	}

	//Copy the database from assets
	private void copyDataBase() throws IOException{
		InputStream mInput = myContext.getAssets().open(DB_NAME);
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		// Creates the databases folder, which may not exist before any database has been opened.
		new File(outFileName).getParentFile().mkdirs();
		File tmpFile = new File(outFileName + ".tmp");
		OutputStream mOutput = new FileOutputStream(tmpFile);
		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at end of stream, so the loop copies up to 1024 bytes per pass until the
		// asset is exhausted.
		while ((mLength = mInput.read(mBuffer))>0){
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
		// The rename runs only after the whole copy is flushed and closed. If it fails, an
		// IOException is thrown and the .tmp file stays on disk.
		if (!tmpFile.renameTo(new File(outFileName))) {
			throw new IOException("Could not move copied database into place");
		}
	}

	//Open the database, so we can query it
	public SQLiteDatabase openDataBase() throws SQLException{
		String mPath = myContext.getDatabasePath(DB_NAME).getPath();
		// Opens by path instead of through getWritableDatabase, so the helper's version check,
		// onCreate and onUpgrade are not involved.
		myDB = SQLiteDatabase.openDatabase(mPath, null,  SQLiteDatabase.OPEN_READWRITE);
		return myDB;
	}


	@Override
	public synchronized void close() {
		if(myDB != null)
			myDB.close();

		// super.close closes any connection the helper itself opened, separately from myDB.
		super.close();
	}


	public boolean databaseExist(){
		 File file = new File(myContext.getDatabasePath(DB_NAME).getPath());
         return file.exists();

	}

}
