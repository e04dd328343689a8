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
 * Opens query_category.db, which ships prefilled in the app's assets and is copied into the
 * databases folder on first use. onCreate builds no tables, so the copied file must already hold
 * the schema.
 */
public class QueryCatDBManager extends SQLiteOpenHelper{

    
 
   private static String DB_NAME = "query_category.db";
 
   /**
    * Static, so every instance shares one handle, and close() on any instance closes it for all.
    */
   private static SQLiteDatabase myDB; 
   
   public static final String TAG = "DatabaseHelper"; // Tag just for the LogCat window
   
   public static final int DB_Version = 1;
   
   private final Context myContext;

   QueryCatDBManager(Context context) { 
   
           super(context, DB_NAME, null, DB_Version);
          
           this.myContext = context;
         
   }  

   //Create the database by copying it from the assets if it does not exist yet
   public void createDataBase() throws IOException{
      
          // An existing file is never overwritten, so a changed asset reaches the device only when
          // no database file is present yet.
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
    // read returns -1 at end of stream, which ends the loop. Each pass copies up to 1024 bytes, so
    // a 2500-byte asset is written as 1024, 1024 and 452.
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
  * Opens the file directly by path rather than through getWritableDatabase, so onCreate and
  * onUpgrade never run for this handle.
  */
 public SQLiteDatabase openDataBase() throws SQLException{
    String myPath = myContext.getDatabasePath(DB_NAME).getPath();
    myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    return myDB;
 
 }
 
 @Override
 public synchronized void close() {
  
           // myDB stays null until openDataBase has run.
           if(myDB != null)
      myDB.close();
  
           super.close();
 
 }

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate is empty, so despite the message the existing tables and rows are left as they
        // are.
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        onCreate(db);
	}
	
	public boolean databaseExist(){		
		File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
		return dbFile.exists();
	}
	
}
