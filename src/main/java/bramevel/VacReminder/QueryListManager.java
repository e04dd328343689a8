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
 * Installs query_list.db from the assets. This is the same file QueryListAdapter opens, and that
 * adapter creates no tables of its own.
 */
public class QueryListManager extends SQLiteOpenHelper{

    
 
   private static String DB_NAME = "query_list.db";
 
   /**
    * Shared by all instances, so close() on any instance closes it for all.
    */
   private static SQLiteDatabase myDB; 
   
   public static final String TAG = "DatabaseHelper"; // Tag just for the LogCat window
   
   public static final int DB_Version = 1;
   
   private final Context myContext;

   QueryListManager(Context context) { 
   
           super(context, DB_NAME, null, DB_Version);
          
           this.myContext = context;
         
   }  

   //Create the database by copying it from the assets if it does not exist yet
   public void createDataBase() throws IOException{
      
          // A file that already exists is kept, so a changed asset is copied only on a device
          // without the database.
          boolean dbExist = checkDataBase();
     
          if(!dbExist){
               copyDataBase();  
          }
   }
  
   //Check if the database exist
   private boolean checkDataBase(){
         return myContext.getDatabasePath(DB_NAME).exists();
   }
 
   //Copies your database from your local assets to the default system path of your application
   private void copyDataBase() throws IOException{
     
          //Open your local database as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
 
         // Path of the database file
       String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
 
      new File(outFileName).getParentFile().mkdirs();
         //Open the database file as the output stream
      File tmpFile = new File(outFileName + ".tmp");
      OutputStream myOutput = new FileOutputStream(tmpFile);
 

        //transfer bytes from the inputfile to the outputfile
      byte[] buffer = new byte[1024];
    int length;
    // A read of -1 at end of stream ends the loop. Each pass writes at most 1024 bytes.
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
 
 /**
  * Opens by path, bypassing the helper's version checks, so onCreate and onUpgrade do not run
  * here.
  */
 public SQLiteDatabase openDataBase() throws SQLException{
    String myPath = myContext.getDatabasePath(DB_NAME).getPath();
    myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    return myDB;
 
 }
 
 @Override
 public synchronized void close() {
  
           // myDB is null until openDataBase has been called.
           if(myDB != null)

      myDB.close();
  
           super.close();
 
 }

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate does nothing, so the tables and rows survive the upgrade.
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        onCreate(db);
	}
	
	public boolean databaseExist(){		
		File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
		return dbFile.exists();
	}
	
}
