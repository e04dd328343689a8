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
 * Installs the bundled article database by copying it from assets, then opens it by path.
 */
public class PedArticleDBManager extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";

    public static final int DB_Version = 1;
    private static String DB_NAME = "ped_articles_jan21.db";
    /**
     * Fixed path. The copy and databaseExist use it, while checkDataBase uses getDatabasePath.
     * Both must point at the same file, or the file is copied again on every start.
     */
    /**
     * Static, so every instance shares it. close() on any instance closes whatever openDataBase
     * opened last.
     */
    private static SQLiteDatabase myDB;
    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference to the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    PedArticleDBManager(Context context) {

        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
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
     * Copies the bundled database from the assets if it is not present yet.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();
        if (dbExist) {
            // do nothing - database already exist
        } else {
            // Copies only when no file exists, so a newer asset never replaces an installed
            // database.
            copyDataBase();
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    /**
     * Copies the database from the local assets-folder to the databases
     * folder, from where it can be accessed and handled. This is done by
     * transferring byte stream.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        // FileOutputStream throws FileNotFoundException if the databases directory does not exist
        // yet, so it is created first.
        new File(outFileName).getParentFile().mkdirs();
        File tmpFile = new File(outFileName + ".tmp");
        OutputStream myOutput = new FileOutputStream(tmpFile);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; the last chunk may be shorter
        // than 1024 bytes.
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
        // Opened directly by path, outside SQLiteOpenHelper, so onCreate and onUpgrade never run
        // for this handle.
        myDB = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE
        );

        return myDB;
    }

    @Override
    public synchronized void close() {

        if ( myDB != null)
            myDB.close();

        super.close();

    }

    public boolean databaseExist()
    {
        boolean dbExist = false;
        File databasePath = myContext.getDatabasePath(DB_NAME);
        dbExist = databasePath.exists();
        return dbExist;

    }

}
