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
 * Copies the prebuilt vac_app_set.db from assets into the databases directory once. This is the
 * same file App_SettingsDBAdapter opens.
 */
public class App_SettingsDBManager extends SQLiteOpenHelper{
    public static final String TAG = "DatabaseHelper"; // Tag just for the LogCat window
    //destination path (location) of our database on device
    private static String DB_NAME ="vac_app_set.db";// Database name
    private static SQLiteDatabase myDB;
    private final Context myContext;

    public static final int DB_Version = 1;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    App_SettingsDBManager(Context context) {
        super(context,DB_NAME,null,DB_Version);
        this.myContext = context;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    /**
     * Copies the bundled database from the assets if it is not on the device yet.
     * */
    public void createDataBase() throws IOException
    {

        // Copying only when the file is missing keeps data the user saved on later launches.
        boolean dbExist = checkDataBase();


        if(!dbExist)
        {
            copyDataBase();
        }
    }

    /**
     * Check if  database already exist to avoid re-copying the file each time you open the application.
     * @return true if  exists, false if it doesn't
     */
    private boolean checkDataBase(){


        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();


    }

    /**
     * Copies your database from your local assets-folder to the database folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase() throws IOException{
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        //Path to the target db file
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        new File(outFileName).getParentFile().mkdirs();
        //Open the target db as the output stream
        File tmpFile = new File(outFileName + ".tmp");
        OutputStream myOutput = new FileOutputStream(tmpFile);
        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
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

    public SQLiteDatabase openDataBase() throws SQLException {
        //Open the database
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        // Opens the file by path, bypassing this helper's version handling. The handle is static,
        // so all instances share it.
        myDB = SQLiteDatabase.openDatabase( myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    /**
     * Closes the shared static handle, then the helper's own.
     */
    @Override
    public synchronized void close() {
        if(myDB != null)
            myDB.close();
        super.close();
    }

    /**
     * Checks the hard-coded path, whereas checkDataBase uses getDatabasePath.
     */
    public boolean databaseExist(){
        File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
        return dbFile.exists();

    }
}
