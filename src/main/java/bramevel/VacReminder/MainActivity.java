/*
 * Supplies the shared shell and helpers that the app's main screens inherit. onCreate sets up the
 * toolbar, banner, image loader options and the navigation drawer, whose clicks go through
 * drawerIntent to start the screen at the same index of DRAWER_SCREENS. The drawer toggle keeps
 * the toolbar title in step with the drawer state and is synced after creation and on
 * configuration changes. Subclasses also reuse preference storage, a login/profile check on the
 * local databases, name capitalisation, ListView height fitting, and PDF creation from HTML pages
 * with iText, which then opens PDFPage.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Base of the app's main screens: a drawer (R.id.drawer_layout) around a toolbar, the screen's
 * own view (added by the subclass to R.id.content) and a banner. The drawer starts the main
 * screens; the home button opens the drawer, or goes back once a screen turns the drawer
 * indicator off.
 */
public class MainActivity extends AppCompatActivity {

	/** The screens the drawer starts, in the order of R.array.drawer_items. */
	static final Class<?>[] DRAWER_SCREENS = {
			HomeFragmentNew.class,
			ChildList.class,
			CalenderVaccinationSchedule.class,
			VaccRem_CustmSchdle_Cntry.class,
			ShareTabStripFragment.class,
			MyBrandsTabStripFragment.class,
			MyProducts.class,
			AskDoctorTabStripFragment.class,
			ImmunizationArticles.class,
			Settings.class,
			New_MyAccount.class,
			DueVacList.class,
			GivenVacList.class,
			UpcomingVacList.class };

	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;
	protected ActionBarDrawerToggle mDrawerToggle;
	/**
	 * mDrawerTitle is shown while the drawer is open and mTitle while it is closed; onCreate sets
	 * both to the activity title.
	 */
	protected CharSequence mDrawerTitle;
	protected CharSequence mTitle;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	// the screens show their brand and stock parts (HomeFragment menu, ScheduleDose brand picker)
	protected boolean show_stockmenu = true;
	protected MenuItem menuSearch;
	protected View banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The home button is enabled so the drawer toggle receives its clicks in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mTitle = mDrawerTitle = getTitle();

		banner = findViewById(R.id.banner);

		// The library's process-wide singleton is initialised only once, since every subclass
		// screen runs this onCreate. The options show R.drawable.profile while loading, for an
		// empty address and on failure, and cache in memory and on disc.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.profile)
				.showImageForEmptyUri(R.drawable.profile).showImageOnFail(R.drawable.profile)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		// The clicked position indexes both R.array.drawer_items and DRAWER_SCREENS, so the two
		// must keep the same length and order. A position past the array's end throws in
		// drawerIntent.
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(mDrawerList);
				startActivity(drawerIntent(position));
			}
		});

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				// invalidateOptionsMenu has the menu prepared again, so a screen can show or hide
				// items for the new drawer state.
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/** The intent that starts drawer entry position, with the extras its screen reads. */
	Intent drawerIntent(int position) {
		// Position 0 (HomeFragmentNew) clears activities above an existing home instance. Position
		// 2 reads the settings database, and position 4 passes from="main" and position "0" as a
		// string. All other positions start with no extras.
		Intent intent = new Intent(this, DRAWER_SCREENS[position]);
		switch (position) {
		case 0:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case 2:
			// the calendar opens on the database the settings name: table_mode "off" is the device's
			boolean offline_dbMode = false;
			App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(this);
			app_settings_adapter.Open();
			Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
			// With no settings row, dbmode stays false. The value is lowercased and then trimmed,
			// so " OFF " becomes "off" and also gives true.
			if (app_settings_cursor.getCount() != 0) {
				app_settings_cursor.moveToFirst();
				offline_dbMode = app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off");
			}
			app_settings_cursor.close();
			app_settings_adapter.close();
			intent.putExtra("dbmode", offline_dbMode);
			break;
		case 4:
			intent.putExtra("from", "main");
			intent.putExtra("position", "0");
			break;
		}
		return intent;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState runs after the state is restored, so the indicator matches whether the drawer
		// is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	// the toolbar's sync items (menu/main), both hidden until a screen's onPrepareOptionsMenu shows its own
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// with the drawer indicator on, home opens/closes the drawer; otherwise it is Up
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		if (item.getItemId() == android.R.id.home) {
			// Routed through onBackPressed so that an open drawer is closed first instead of
			// leaving the screen.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
			return;
		}
		super.onBackPressed();
	}

	public String loadSavedPreferences(String key) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// A missing key yields "S", so callers cannot tell a stored "S" from an absent value.
		return sharedPreferences.getString(key, "S");
	}

	public void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning; its boolean success result is ignored
		// here.
		editor.commit();
	}

	/** True when a user is signed in (login.db) but has no profile yet (pedi.db). */
	public boolean checkDetails() {
		// A missing database file or table counts as zero rows, so with no login database this
		// returns false.
		return countRows("login.db", "Table_Login") != 0 && countRows("pedi.db", "my_ped_profile") == 0;
	}

	private long countRows(String dbName, String table) {
		File file = getDatabasePath(dbName);
		if (!file.exists())
			return 0;
		// The database is opened only after the file is found to exist, opened read-only and
		// closed in finally. This check therefore neither creates a database nor leaves one open.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table);
		} catch (SQLiteException e) {
			return 0;
		} finally {
			db.close();
		}
	}

	/** Capitalises each space-separated word: "aNNa mARIA" becomes "Anna Maria". */
	public String MakeCaps(String s) {
		StringBuilder result = new StringBuilder();
		// split(" ") drops trailing empty strings, and the empty first word of a leading space
		// adds nothing, so " a " gives "A". Inner double spaces are kept: "a  b" splits to "a",
		// "", "b" and gives "A  B".
		for (String word : s.split(" ")) {
			if (result.length() > 0)
				result.append(" ");
			if (word.length() > 0)
				result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
		}
		return result.toString();
	}

	/** Gives a ListView inside a scrolling screen the full height of its rows. */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		// Padding is counted once, and dividers are added after the loop, one fewer than the rows.
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		// before its first layout the list has no width yet: the rows are measured at the screen's width
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth()
				: getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row view is built fresh, with no convertView, only to be measured.
			View view = listAdapter.getView(i, null, listView);
			// Rows inflated without a parent may carry no layout params, so wrap-content ones are
			// supplied before measuring.
			if (view.getLayoutParams() == null)
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			// An AT_MOST width lets text wrap as it would in the list, and an UNSPECIFIED height
			// gives each row its full natural height.
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 50 px, 2 px dividers and no padding give 150 + 2 × 2 = 154.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * create the PDF file using iText: each string of strHTMLArray on its own A4 page, then PDFPage
	 * opens it (the chart screens ChildPDFGraph, ChildVacScheduleGraph and CountryVacScheduleGraph).
	 */
	public boolean create(String html, String path, final File pdfFile, List<String> strHTMLArray) {
		Document doc = null;
		try {
			doc = new Document(PageSize.A4);
			// PdfWriter is bound to doc before open, so every element XMLWorker adds to doc is
			// written to the file at path.
			PdfWriter wr = PdfWriter.getInstance(doc, new FileOutputStream(path));
			doc.open();
			for (int p = 0; p < strHTMLArray.size(); p++) {
				// newPage is ignored by iText while the current page is still empty, so calling it
				// before the first string does not add a blank page.
				doc.newPage();

				ByteArrayInputStream is = new ByteArrayInputStream(strHTMLArray.get(p).getBytes());
				// Each string must parse as XHTML; a parse error throws and lands in the catch
				// below.
				XMLWorkerHelper.getInstance().parseXHtml(wr, doc, is);
			}

			// close finishes the PDF and its output file, and PDFPage is started only after that.
			doc.close();

			Intent intent = new Intent(MainActivity.this, PDFPage.class);
			// NO_HISTORY drops the viewer activity from the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			return true;
		} catch (Exception localException) {
			// Removing the half-written file keeps a truncated PDF from being left at the fixed
			// output path.
			File file = new File(path);
			if (file.exists()) {
				boolean isDeleted = file.delete();
				Log.i("CHECKING", "PDF isDeleted: " + isDeleted);
			}

			// runOnUiThread lets create be called from a worker thread and still show the toast.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, "Something went wrong while creating the PDF File.", Toast.LENGTH_SHORT).show();
				}
			});

			localException.printStackTrace();
		}

		// Reached only after an exception, when no PDF is left at path and no viewer has been
		// started.
		return false;
	}
}
