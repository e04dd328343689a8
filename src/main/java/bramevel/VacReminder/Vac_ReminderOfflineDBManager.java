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
 * Opens a prebuilt SQLite file that ships in the assets, copied once into the app's database
 * folder, instead of creating tables in code.
 */
public class Vac_ReminderOfflineDBManager extends SQLiteOpenHelper {



    private static String DB_NAME = "vac_reminder_offline.db";

    private static SQLiteDatabase myDB;

    private final Context myContext;
    public static final String TAG = "DatabaseHelper";
    public static final int DB_Version = 1;
    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     */
    Vac_ReminderOfflineDBManager(Context context) {

        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
    }

    /**
     * Left empty: the tables come from the copied asset file, not from schema code.
     */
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
        if (!dbExist) {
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
     * Copies your database from your local assets-folder to the system folder,
     * from where it can be accessed and handled. This is done by transferring
     * byte stream.
     *
     **/
    private void copyDataBase() throws IOException {
        InputStream mInput = myContext.getAssets().open(DB_NAME);
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        File tmpFile = new File(outFileName + ".tmp");
        tmpFile.getParentFile().mkdirs();
        OutputStream mOutput = new FileOutputStream(tmpFile);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies in 1024-byte chunks; a 2500-byte asset is written as 1024, 1024 and 452 bytes.
        // The loop ends when read returns -1 at end of stream.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
        if (!tmpFile.renameTo(new File(outFileName))) {
            tmpFile.delete();
            throw new IOException("Could not move copied database into place");
        }
    }
    /**
     * open the database
     **/
    public SQLiteDatabase openDataBase() throws SQLException {
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        // Opened straight from the path rather than through getWritableDatabase, so onCreate and
        // onUpgrade never run for this handle.
        myDB = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }
    @Override
    public synchronized void close() {
        // myDB is static, so closing any instance closes the handle shared by all of them.
        if (myDB != null)
            myDB.close();
        super.close();
    }

    public boolean databaseExist() {
        File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
        return dbFile.exists();
    }
}
