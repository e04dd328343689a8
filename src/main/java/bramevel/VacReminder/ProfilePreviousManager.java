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

/**
 * This class is the starting point for the database
 * 1. It copies the database from the assets folder
 * 2. Opens the database
 * 3. Checks the database exists or not on the /data/data/<package name>/databases
 *
 */
public class ProfilePreviousManager extends SQLiteOpenHelper {
	public static final String TAG = "DatabaseHelper";
	/**
	 * copyDataBase, openDataBase and databaseExist use this fixed path, while checkDataBase asks
	 * getDatabasePath. Both must resolve to the same file, or the copy runs again on every call.
	 */
	private static String DB_NAME = "my_profile.db";
	private static SQLiteDatabase myDB;
	public static final int DB_Version=1;
	private final Context myContext;
	
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    ProfilePreviousManager(Context context) {
 
    	super(context, DB_NAME, null,DB_Version);
        this.myContext = context;
    }	

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		onCreate(db);
	}	
	
	/**
	 * Must run before any helper opens my_profile.db. getWritableDatabase on a missing file
	 * creates an empty one. After that checkDataBase reports true and the bundled copy is skipped.
	 */
	public void createDataBase() throws IOException{
    	 
    	boolean dbExist = checkDataBase();
 
    	// An existing file is never replaced, so changes to the bundled asset do not reach devices
    	// that already have the database.
    	if(!dbExist){
    		//Copy the bundled database into the system databases folder
        	this.copyDataBase();
    	}
 
    }

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
		return this.myContext.getDatabasePath(DB_NAME).exists();
	}
	
	/**
	 * Copies your database from your local assets-folder to the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException{
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		//Path of the target db
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		new File(outFileName).getParentFile().mkdirs();
		//Open the target file as the output stream
		File tmpFile = new File(outFileName + ".tmp");
		OutputStream myOutput = new FileOutputStream(tmpFile);
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		 
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
		if (!tmpFile.renameTo(new File(outFileName))) {
			throw new IOException("Could not move copied database into place");
		}
    }
	
	 public SQLiteDatabase openDataBase() throws SQLException{
  
	    	//Open the database
	        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
	    	// Opens the file directly, outside SQLiteOpenHelper, so no version check or onUpgrade
	    	// runs. The handle is static and shared by all instances; a second call replaces the
	    	// reference.
	    	myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	        return myDB;
	    }
	
	 @Override
   	 public synchronized void close() {
	    	    // Closes the directly opened handle as well as the helper's own one via
	    	    // super.close.
	    	    if(myDB != null)
	    		    myDB.close();
 
	    	    super.close();
 
	}
	 
	    public boolean databaseExist()
	    {
	    	 File file = new File(myContext.getDatabasePath(DB_NAME).getPath());
	    	 if(file.exists()){
	         return true;
	    	 }
	    	 else{
	    		 
	    		 return false;
	    	 }
	    }

}
