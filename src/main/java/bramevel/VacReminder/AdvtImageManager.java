/*
 * Installs a prebuilt SQLite file from the app's assets into the database directory when it is not
 * already there, and opens it read-write. createDataBase must run before openDataBase, and before
 * AdvtImageDBAdapter opens the same file name, otherwise an empty database without the banner
 * table is created. The copy goes to a ".tmp" file first and is renamed into place, so an
 * interrupted copy never leaves a partial file under the real name.
 */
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

public class AdvtImageManager extends SQLiteOpenHelper  {

	private static String DB_NAME = "advt_banner_image.db";
	public static final String TAG = "DatabaseHelper";

	public static final int DB_Version = 1;

	/**
	 * Static, so all instances share one handle; close shuts whichever database was opened last.
	 */
	private static SQLiteDatabase myDB;
	private final Context myContext;

	AdvtImageManager(Context context) {
		super(context, DB_NAME, null, DB_Version);
		this.myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Do not write any code here
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		onCreate(db);
	}

	/**
	 * Copies only when the file is absent; an existing database file is never replaced by the
	 * asset.
	 */
	public void createDataBase() throws IOException {

		boolean mDataBaseExist = checkDataBase();
		if (!mDataBaseExist) {
			this.copyDataBase();
		}
	}

	private boolean checkDataBase() {

		File dbFile = myContext.getDatabasePath(DB_NAME);
		return dbFile.exists();
	}

	private void copyDataBase() throws IOException {

		// The asset must carry exactly the same name as the database file.
		InputStream mInput = myContext.getAssets().open(DB_NAME);
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		// Creates the databases directory, which may not exist yet on a fresh install.
		new File(outFileName).getParentFile().mkdirs();

		File tmpFile = new File(outFileName + ".tmp");
		OutputStream mOutput = new FileOutputStream(tmpFile);
		byte[] mBuffer = new byte[1024];
		int mLength;
		// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
		// If the rename fails, the copied ".tmp" file is left behind and the caller gets an
		// IOException.
		if (!tmpFile.renameTo(new File(outFileName))) {
			throw new IOException("Could not move copied database into place");
		}
	}

	public SQLiteDatabase openDataBase() throws SQLException {

		String mPath = myContext.getDatabasePath(DB_NAME).getPath();
		// Opens the file directly rather than through the helper, so version checks and onUpgrade
		// never run for this handle.
		myDB = SQLiteDatabase.openDatabase(mPath, null,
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
		File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
		return dbFile.exists();
	}
}
