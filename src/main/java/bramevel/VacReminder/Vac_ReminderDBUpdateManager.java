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
 * Same copy-once pattern as Vac_ReminderDBManager, but for a separate bundled file. Both databases
 * can exist side by side in the databases folder.
 */
public class Vac_ReminderDBUpdateManager extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_NAME = "vac_reminder_update_new_mar19.db";
	 public static final String TAG = "DatabaseHelper";
	 public static final int DB_Version = 1;
	 /**
	  * This is shared across all instances of this class only. close() on any instance closes the
	  * handle opened last.
	  */
	 private static SQLiteDatabase myDB;
	 private final Context myContext;

	 /**
	 * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	Vac_ReminderDBUpdateManager(Context context) {
	 super(context, DB_NAME, null, DB_Version);
	 this.myContext = context;
	 }
	
	 @Override
	 public void onCreate(SQLiteDatabase db) {
	 }
	
	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
	 // Nothing is rebuilt here, so the copied file keeps its contents when DB_Version changes.
	 onCreate(db);
	 }
	
	 /**
	 * Copies the bundled database from the assets if it doesn't exist yet.
	 * */
	 public void createDataBase() throws IOException { 
	 // Copying is skipped whenever a file with DB_NAME already exists, so local changes survive
	 // later launches.
	 boolean dbExist = checkDataBase();
	
	 if (dbExist) {
	 // do nothing - database already exist
	 } else {
	 copyDataBase();
	 }
	 }
	
	 /**
	 * Check if the database already exist to avoid re-copying the file each time your open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	 private boolean checkDataBase() { 
	 File dbPath = myContext.getDatabasePath(DB_NAME);
	 if (dbPath.exists()) {
	 return true;
	 } else {
	 return false;
	 }
	 }
	
	 /**
	 * Copies your database from your local assets-folder to the system folder, from where it can be accessed and handled. 
	  * This is done by transferring bytestream.
	 * */
	 private void copyDataBase() throws IOException { 
	 //Open your local db as the input stream
	 InputStream myInput = myContext.getAssets().open(DB_NAME);
	   
	 // Path of the target db
	 String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
	 //Open the target db as the output stream 
	 File tmpFile = new File(outFileName + ".tmp");
	 tmpFile.getParentFile().mkdirs();
	 OutputStream myOutput = new FileOutputStream(tmpFile);
	 //transfer bytes from the inputfile to the outputfile
	 byte[] buffer = new byte[1024]; 
	 int length;
	 
	 // Bytes are copied in chunks of up to 1024. The loop exits on end of stream (-1) or on a
	 // 0-byte read.
	 while ((length = myInput.read(buffer)) > 0) {
	 myOutput.write(buffer, 0, length);
	 }
	 //Close the streams
	 myOutput.flush();
	 myOutput.close();
	 myInput.close();
	 // The finished copy is moved into place only once it is complete.
	 if (!tmpFile.renameTo(new File(outFileName))) {
	 throw new IOException("Could not move copied database into place");
	 }
	 } 
	 public SQLiteDatabase openDataBase() throws SQLException { 
	 //Open the database 
	 String myPath = myContext.getDatabasePath(DB_NAME).getPath();
	 
	 // This opens read-write straight from the database path, so the file must already have been copied
	 // there.
	 myDB = SQLiteDatabase.openDatabase(myPath, null,
	 SQLiteDatabase.OPEN_READWRITE);
	 
	 return myDB; 
	 }
	 @Override
	 public synchronized void close() {
	 if (myDB != null) {
	 myDB.close();
	 }
	 super.close();
	 }
	 public boolean databaseExist(){
	 return     new File(myContext.getDatabasePath(DB_NAME).getPath()).exists();
	 }
}
