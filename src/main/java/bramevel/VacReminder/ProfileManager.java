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
 * Places the prebuilt pedi.db from assets on the device. ProfileDBAdapter creates no tables, so it
 * depends on this file being present before it opens.
 */
public class ProfileManager extends SQLiteOpenHelper {

    public static final int DB_Version = 1;
    private static String DB_NAME="pedi.db";
    private static SQLiteDatabase myDB;
    private final Context myContext;//for current activity context
    public static final String TAG = "DatabaseHelper";

    /**
     * Constructor
     */
    ProfileManager(Context context){
        super(context,DB_NAME,null,DB_Version);
        myContext = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        onCreate(db);
    }

    /**
     * Copies only when the file is absent, so a database already holding the user's profile is
     * never replaced. The asset must exist; otherwise this throws IOException.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if(!dbExist){
            copyDataBase();
        }
    }

    /**
     * Check if database exist or not.
     */
    private boolean checkDataBase() {
        File file = myContext.getDatabasePath(DB_NAME);
        boolean chk = file.exists();
        return chk;
    }

    /**
     * Copy database from assets to database path on the device
     * @throws IOException
     */
    private void copyDataBase() throws IOException {

        // Open assets database
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the database stored in the device
        String outputFileName = myContext.getDatabasePath(DB_NAME).getPath();

        new File(outputFileName).getParentFile().mkdirs();
        //Open the output file at the database path.
        File tmpFile = new File(outputFileName + ".tmp");
        OutputStream outputStream = new FileOutputStream(tmpFile);

        //Transfer byte from the asset folder to the empty created database in the system.
        byte[] buffer = new byte[1024];
        int bufferRead;
        // read returns -1 at end of stream, and only the bytes actually read are written, so the
        // final short block copies exactly.
        while ((bufferRead = myInput.read(buffer)) > 0){
            outputStream.write(buffer,0,bufferRead);
        }
        outputStream.flush();
        outputStream.close();
        myInput.close();
        if (!tmpFile.renameTo(new File(outputFileName))) {
            throw new IOException("Could not move copied database into place");
        }
    }

    /**
     * Open the database and make sure you can write
     * @throws SQLException
     */
    public SQLiteDatabase openDataBase() throws SQLException{
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        // OPEN_READWRITE without the create flag throws when the file is missing, so
        // createDataBase must run first. myDB is static and shared by all instances.
        myDB = SQLiteDatabase.openDatabase(myPath,null,SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    /**
     * Close database
     */
    @Override
    public synchronized void close() {
        // Closes the shared static connection, even one another instance opened, and then the
        // helper's own connection.
        if(myDB!=null)
            myDB.close();
        super.close();
    }

    public boolean databaseExist(){
        return new File(myContext.getDatabasePath(DB_NAME).getPath()).exists();

    }
}
