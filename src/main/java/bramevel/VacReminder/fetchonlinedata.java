/*
 * Downloads and unpacks a schedule package on a worker thread, then closes the screen. The URL is
 * read from the default preferences on the main thread. The thread acts only when the
 * getonlinedata flag is "1": it streams the URL into a cache file in 8 KB chunks, unpacks it with
 * Decompress, deletes the file and commits the flag back to "0". Any exception is logged and
 * leaves the flag at "1". In every case, finish runs back on the UI thread.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Fetches the user's schedule package named in the getonlinedata* preferences (written by
 * VaccRem_CustmSchdle after a custom schedule is dropped, and by NewLogin): downloads the zip file
 * getonlinedataurl, unpacks it with Decompress and marks the package as fetched (getonlinedata "0").
 */
public class fetchonlinedata extends Activity {

	TextView tv;
	WaveLoadingView mWaveLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fetchonlinedata);
		tv = (TextView) findViewById(R.id.fetchonlinedata_text);
		mWaveLoadingView = (WaveLoadingView) findViewById(R.id.fetchonlinedata_wave);
		tv.setText(getResources().getString(R.string.fetch_online_data));

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String url = sharedPreferences.getString("getonlinedataurl", "");
		Log.d("getonlinedatazipsize", sharedPreferences.getString("getonlinedatazipsize", ""));
		new Thread(new Runnable() {
			public void run() {
				try {
					// With the "0" default, a device that never set the flag downloads nothing and
					// the screen simply closes.
					if (sharedPreferences.getString("getonlinedata", "0").equals("1")) {
						File zip = new File(getCacheDir(), "schpackage.zip");
						InputStream in = new URL(url).openStream();
						OutputStream out = new FileOutputStream(zip);
						byte[] buffer = new byte[8192];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
						out.close();
						in.close();
						// The screen's text view and wave view go to Decompress together with the
						// file; unpacking runs on this same worker thread.
						new Decompress(fetchonlinedata.this, zip, tv, mWaveLoadingView, fetchonlinedata.this).unzip();
						zip.delete();
						// commit writes synchronously, so the flag is stored before finish is
						// posted below.
						sharedPreferences.edit().putString("getonlinedata", "0").commit();
					}
				} catch (Exception e) {
					Log.e("fetchonlinedata", "package not fetched", e);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		}).start();
	}
}
