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
 * Installs VR_Brands.db from the app's assets. The tables VrBrandAdapter queries come only from
 * this file.
 */
public class VrBrandManager extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";

    private static String DB_NAME = "VR_Brands.db"; // Database Name
    private static SQLiteDatabase myDB;

    public static final int DB_Version=1; // Database version
    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    VrBrandManager(Context context) {

        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
    }

    /**
     * Copies the bundled database from the assets if it doesn't exist yet.
     */
    public void createDataBase() throws IOException{
        // Copies only when no file exists. A changed asset therefore never replaces an installed
        // copy, and an empty file left by opening the database first also blocks the copy.
        boolean dbExist = checkDataBase(); // check if database exists

        if(!dbExist){
            this.copyDataBase();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		onCreate(db);
	}

    /**
     * Nothing is created here, because the schema arrives with the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }


    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
        File databasePath = myContext.getDatabasePath(DB_NAME);
        return databasePath.exists();
    }

    /**
     * Copies the database from the local assets-folder to the database path, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Path of the target db file
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
        //Open the target file as the output stream
        File tmpFile = new File(outFileName + ".tmp");
        OutputStream myOutput = new FileOutputStream(tmpFile);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, and only the bytes actually read are written.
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
        // Opened by path, outside the helper. close() shuts this handle as well as the helper's
        // own.
        myDB = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close() {
        if(myDB != null) {
            myDB.close();
        }
        super.close();
    }

    public boolean databaseExist() {
        File dbpath = new File(myContext.getDatabasePath(DB_NAME).getPath());
        return dbpath.exists();
    }

}
