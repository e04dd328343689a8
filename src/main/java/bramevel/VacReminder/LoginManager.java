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

public class LoginManager extends SQLiteOpenHelper{

	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;

	private static String DB_NAME = "login.db";
	private static SQLiteDatabase myDB;
	private final Context myContext;

	LoginManager(Context context) {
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
	 * The bundled file is copied only on first run. An existing login.db is never replaced, so
	 * later asset changes do not reach installed copies.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing
		} else {
			// Copy the bundled database from the assets
			this.copyDataBase();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		File database = myContext.getDatabasePath(DB_NAME);
		return database.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the database
	 * path, from where it can be accessed and handled. This is done by
	 * transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path of the target db
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();

		// Open the target db as the output stream
		File tmpFile = new File(outFileName + ".tmp");
		OutputStream myOutput = new FileOutputStream(tmpFile);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, which ends the loop.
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
		// myDB is static and shared by every instance. close() on any instance closes it.
		myDB = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return myDB;
	}

	@Override
	public synchronized void close() {
		if (myDB != null)
			myDB.close();
		super.close();

	}

	public boolean databaseExist() {
		File ChildList = new File(myContext.getDatabasePath(DB_NAME).getPath());
		return ChildList.exists();

	}

}
