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

public class UpdateDBManager extends SQLiteOpenHelper {
	 
    public static final String TAG = "DatabaseHelper";
 
    // Database Version
    public static final int DB_Version = 1;
    /**
     * checkDataBase uses getDatabasePath, while copy and open use this fixed path. Both must point
     * at the same directory.
     */
	private static String DB_NAME = "NewUpdateDBTracker.db";
    
    private final Context myContext;

    private static SQLiteDatabase myDB;
    
	UpdateDBManager(Context context) {
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
    }
        
    /**
     * Left empty because the schema comes from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	 
    }

    // Method is called during an upgrade of the database,
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
            int newVersion) {
        Log.w(TAG,	"Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Only calls the empty onCreate, so existing tables stay as they are.
        onCreate(database);
    }
    
    /**
     * Copies the asset only when no database file exists, so stored data is never overwritten.
     */
    public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// database already exists
		} else {
			copyDataBase();

		}
	}

	private boolean checkDataBase() {
		File database= myContext.getDatabasePath(DB_NAME);

		 if (!database.exists()) {
				// Database does not exist yet
				return false;
			} else {
				return true;
			}
		 }

	/*
	 * Copies the database from the local assets folder into the databases
	 * folder by transferring the bytestream.
	 */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path of the target db
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		new File(outFileName).getParentFile().mkdirs();
		// Open the target db as the output stream
		File tmpFile = new File(outFileName + ".tmp");
		OutputStream myOutput = new FileOutputStream(tmpFile);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which stops the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
		if (!tmpFile.renameTo(new File(outFileName))) {
			throw new IOException("Could not move copied database into place");
		}

	}

	public SQLiteDatabase openDataBase() throws SQLException {
		// Open the database
		String myPath = myContext.getDatabasePath(DB_NAME).getPath();
		// Opens the file directly. The handle is static, so a second call replaces the shared one.
		myDB = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return myDB;

	}

	/**
	 * Closes both the static handle from openDataBase and the helper's own connection.
	 */
	@Override
	public synchronized void close() {
		if (myDB != null)
			myDB.close();
		super.close();
	}
	
	public boolean databaseExist(){
		File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
	    return dbFile.exists();
	}
 
}
