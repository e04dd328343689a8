package bramevel.VacReminder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs vr_child_share.db from the app's assets on first use (read by VrShareAdapter). The schema arrives with the
 * copied file, so onCreate is empty.
 */
public class VrShareManager extends SQLiteOpenHelper {

	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;

	private static String DB_NAME = "vr_child_share.db";
	private final Context myContext;

	VrShareManager(Context context) {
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
	 * The bundled file is copied only when no vr_child_share.db exists yet.
	 */
	public void createDataBase() throws IOException {
		File database = myContext.getDatabasePath(DB_NAME);
		if (!database.exists()) {
			copyDataBase(database);
		}
	}

	private void copyDataBase(File database) throws IOException {
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		database.getParentFile().mkdirs();
		File tmpFile = new File(database.getPath() + ".tmp");
		OutputStream myOutput = new FileOutputStream(tmpFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
		if (!tmpFile.renameTo(database)) {
			throw new IOException("Could not move copied database into place");
		}
	}
}
