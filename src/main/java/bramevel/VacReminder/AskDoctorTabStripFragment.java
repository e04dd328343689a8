/*
 * Shows the Ask Doctor screen as two pages in a tab strip and ViewPager, each page an
 * AskDoctorCardFragment, added into the inherited content frame. The intent extra "position" equal
 * to "1" opens the second page. The sync menu item reads the logged-in email and parent flag from
 * local tables, then on a worker thread asks the server for queries and answers newer than the
 * highest ids already stored. It inserts the rows it gets back and restarts this activity on the
 * second page. Crop results are shown in the image fields, which must be assigned before a crop
 * result arrives.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.soundcloud.android.crop.Crop;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AskDoctorTabStripFragment extends MainActivity
{
	public final static String TAG = AskDoctorTabStripFragment.class
			.getSimpleName();
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	/**
	 * nologin decides which branch the sync worker thread takes; parentlogin is set to true only
	 * when the profile's parent column reads "True".
	 */
	boolean parentlogin = false, nologin = false;
	int totaldrugs = 0, totalinters = 0, totaldiseasecat = 0, totaldisease = 0,
			totalconfabstype = 0, totalconfablectures = 0,
			totalconfreports = 0, totalupcomingconf = 0, totalvideocat = 0,
			totalvideos = 0, totalmedequtypes = 0, totalmedequreports = 0,
			totaldoccategories = 0, totalparcategories = 0,
			totalfaqcategories = 0, totalpoidrugs = 0, totaladrisdrugs = 0,
			totaldrugcat = 0, totaldrugcatassign = 0, totaldrugSyn = 0,
			totaljournalcat = 0, totaljournal = 0;
	int progressBarStatus = 0;
	boolean stopcancel = false, CancelRun = false;
	int updateionprocess = 1;
	int entry = 0;
	private ProfileDBAdapter ChkNewLogin;
	private String uemail;
	private String drugtriggerid, intertriggerid, diseasetriggerid,
			conftriggerid, drugsyntriggerid, assigndrugtriggerid,
			journaltoctriggerid;
	private String LastDrugTriggerID = "0", LastAssignDrugTriggerID = "0",
			LastInterTriggerID = "0", LastDiseaseTriggerID = "0",
			LastConfTriggerID = "0", LastDrugSynTriggerID = "0",
			LastTOCTriggerID = "0";
	private ProgressDialog myDialog;
	private LoginDBAdapter ChkLogin;
	private Handler progressBarHandler = new Handler();
	ProgressDialog progressBar;
	QueryDisplayAdapter customAdapter;
	private String DocQueryURL = "https://www.clinic-app.example/android_apps/app/app_update/ask_doctor.aspx";
	private String ParQueryURL = "https://www.clinic-app.example/android_apps/app/app_update/parent_ask_doctor.aspx";
	private String FaqQueryURL = "https://www.clinic-app.example/android_apps/app/app_update/faq.aspx";
	/**
	 * Endpoint for the sync request; the email and the four highest stored ids are appended as
	 * query parameters in onOptionsItemSelected.
	 */
	private String UpdateQueryURL = "https://www.clinic-app.example/android_apps/App/App_update/vac_my_queries.aspx";
	private FrameLayout content;
	public ImageView image,image_canclbtn;
	public ImageView Img_Btn;
	private boolean dbCleared9 = false;
	private boolean dbCleared10 = false;
	private boolean dbCleared11 = false;
	// XML node keys
	static final String KEY_Catname = "Catname";
	static final String KEY_Catid = "Catid";
	static final String KEY_FAQ_Category = "FAQCategory";
	static final String KEY_Category = "Category";
	/**
	 * Holds the last sync response body; it is written from the worker thread.
	 */
	String xml;
	private String ab;

	// Lets the action bar background drawable redraw and animate itself
	private Drawable.Callback drawableCallback = new Drawable.Callback()
	{
		@Override
		public void invalidateDrawable(Drawable who)
		{
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when)
		{
			// Drawables pass an uptime-based time, which is the same time base Handler.postAtTime
			// expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what)
		{
			handler.removeCallbacks(what);
		}
	};

	public static AskDoctorTabStripFragment newInstance()
	{
		return new AskDoctorTabStripFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.Ask_Doctor_Drawer));
		// Turning off the drawer indicator while home-as-up stays on makes the home button show an
		// up arrow instead of the drawer icon.
		mDrawerToggle
				.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's root parameters are not applied until the view
		// is added to the content frame below.
		View view = inflater.inflate(
				R.layout.askdoctortabstripfragment, null, false);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view
				.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);

		// The adapter must be set before tabs.setViewPager, because the tab strip reads its titles
		// from the pager's adapter and rejects a pager without one.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		// Bind the tabs to the ViewPager
		tabs.setViewPager(pager);
		// Only the exact string "1" selects the second page; a missing extra or any other value
		// leaves the first page. The sync restart below passes "1".
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			String position = extras.getString("position");
			if (position != null)
			{
				if (position.equals("1"))
				{
					pager.setCurrentItem(1);
				}
			}
		}
		tabs.setIndicatorColor(Color.parseColor("#FF937FF4"));
		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 places this view beneath any children the content frame already has.
		content.addView(view, 0);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Each time the menu is prepared, the sync item gets the refresh icon and is hidden;
		// returning true still lets the menu display.
		MenuItem item = menu.findItem(R.id.action_sync);
		if (item != null)
		{
			item.setIcon(R.drawable.ic_action_refresh);
			item.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_sync)
		{
			// Login and profile adapters are opened here each time sync is chosen;
			// startManagingCursor ties both cursors to the activity lifecycle.
			ChkLogin = new LoginDBAdapter(this);
			ChkNewLogin = new ProfileDBAdapter(this);
			ChkLogin.Open();
			Cursor c = ChkLogin.fetchalllogin();
			startManagingCursor(c);
			// With at least one login row, the email is read from the cursor's current row. With
			// none, nologin makes the worker show a login toast instead of contacting the server.
			if (c.getCount() != 0)
			{
				nologin = false;
				uemail = c.getString(c.getColumnIndex("Email_Id"));
				ChkNewLogin.Open();
				Cursor cc = ChkNewLogin.fetchallProfileDetails();
				startManagingCursor(cc);
				if (cc.getCount() != 0)
				{
					// The flag counts only when the parent column equals "True" exactly, so "true"
					// or "1" leave parentlogin unchanged.
					if (cc.getString(cc.getColumnIndex("parent")).equals(
							"True"))
					{
						parentlogin = true;
					}
				}
			}
			else
			{
				nologin = true;
			}
			// The back key cannot cancel the dialog; the Cancel button only dismisses it and does
			// not stop the worker thread.
			myDialog = new ProgressDialog(AskDoctorTabStripFragment.this);
			myDialog.setMessage(getResources().getString(
					R.string.updating_queries));
			myDialog.setCancelable(false);
			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
					.getString(R.string.Cancel),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							try
							{
								dialog.dismiss();
							}
							catch (Exception ex)
							{

							}
						}
					});
			myDialog.show();
			// The network call, XML parsing and database inserts run off the UI thread; anything
			// touching views is posted back with runOnUiThread.
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						if (!nologin)
						{
							XMLParser parser = new XMLParser();
							QueryListAdapter qlobj = new QueryListAdapter(
									AskDoctorTabStripFragment.this);
							qlobj.Open();
							// Each *_tid value is the highest id stored locally for that table, so
							// the server can return only newer rows. For example, if the largest
							// stored doctor query id is 12, the request carries docq_tid=12. The
							// one-argument URLEncoder.encode uses the platform default charset.
							xml = parser
									.getXmlFromUrl(UpdateQueryURL
											+ "?email="
											+ URLEncoder.encode(String.valueOf(uemail))
											+ "&docq_tid="
											+ URLEncoder.encode(String
													.valueOf(qlobj
															.fetchMaxFromDoctorQueries()))
											+ "&parq_tid="
											+ URLEncoder.encode(String
													.valueOf(qlobj
															.fetchMaxFromParentQueries()))
											+ "&doca_tid="
											+ URLEncoder.encode(String
													.valueOf(qlobj
															.fetchMaxFromDoctorQueryAnswers()))
											+ "&para_tid="
											+ URLEncoder.encode(String
													.valueOf(qlobj
															.fetchMaxFromParentQueryAnswers())));
							// Builds the same request string again for logging, which calls the
							// four max-id lookups a second time.
							Log.d("URL", UpdateQueryURL
									+ "?email="
									+ URLEncoder.encode(String.valueOf(uemail))
									+ "&docq_tid="
									+ URLEncoder.encode(String.valueOf(qlobj
											.fetchMaxFromDoctorQueries()))
									+ "&parq_tid="
									+ URLEncoder.encode(String.valueOf(qlobj
											.fetchMaxFromParentQueries()))
									+ "&doca_tid="
									+ URLEncoder.encode(String.valueOf(qlobj
											.fetchMaxFromDoctorQueryAnswers()))
									+ "&para_tid="
									+ URLEncoder.encode(String.valueOf(qlobj
											.fetchMaxFromParentQueryAnswers())));
							// Checking for updates
							Document doc = parser.getDomElement(xml);
							// With no QueryUpdates element nothing is inserted and the completion
							// alert below is not shown.
							boolean updated = false;
							NodeList nl = doc.getElementsByTagName("QueryUpdates");
							Log.d("parser", String.valueOf(nl.getLength()));
							// Only the first QueryUpdates element is examined, and its Sucess
							// value must be "True" after trimming before anything is inserted.
							if(nl.getLength() != 0){
							Element e = (Element) nl.item(0);
							Log.d("parser", parser.getValue(e, "Sucess")
									.toString());
							if (parser.getValue(e, "Sucess").toString().trim()
									.equals("True"))
							{
								updated = true;
								// Each DoctorQuery element becomes one row built from its number,
								// text and date; an empty list inserts nothing.
								nl = doc.getElementsByTagName("DoctorQuery");
								Log.d("nl_two", String.valueOf(nl.getLength()));
								if (nl.getLength() != 0)
								{
									for (int i = 0; i < nl.getLength(); i++)
									{
										Log.d(" value of i",
												String.valueOf(i));
										e = (Element) nl.item(i);
										qlobj.insertIntoDoctorQueriesTable(
												parser.getValue(e,
														"DoctorQueryNo"),
												parser.getValue(e, "QueryText"),
												parser.getValue(e, "QueryDate"));

									}
								}
								// Parent queries are stored in their own table with the same three
								// values.
								nl = doc.getElementsByTagName("ParentQuery");
								Log.d("nl_three", String.valueOf(nl.getLength()));
								if (nl.getLength() != 0)
								{
									for (int i = 0; i < nl.getLength(); i++)
									{
										e = (Element) nl.item(i);
										qlobj.insertIntoParentQueriesTable(
												parser.getValue(e,
														"ParentQueryNo"),
												parser.getValue(e, "QueryText"),
												parser.getValue(e, "QueryDate"));

									}
								}
							
								// Answers carry the answer id, doctor id and name, the id of the
								// query they answer, and the text and date.
								nl = doc.getElementsByTagName("DoctorQueryAnswer");
								if (nl.getLength() != 0)
								{
									for (int i = 0; i < nl.getLength(); i++)
									{
										e = (Element) nl.item(i);
										qlobj.insertIntoDoctorQueryAnswersTable(
												parser.getValue(e, "AnswerID"),
												parser.getValue(e, "DocID"),
												parser.getValue(e, "DocName"),
												parser.getValue(e, "QueryID"),
												parser.getValue(e,
														"QueryAnswer"),
												parser.getValue(e, "AnswerDate"));

									}
								}
								nl = doc.getElementsByTagName("ParentQueryAnswer");
								if (nl.getLength() != 0)
								{
									for (int i = 0; i < nl.getLength(); i++)
									{
										e = (Element) nl.item(i);
										qlobj.insertIntoParentQueryAnswersTable(
												parser.getValue(e, "AnswerID"),
												parser.getValue(e, "DocID"),
												parser.getValue(e, "DocName"),
												parser.getValue(e, "QueryID"),
												parser.getValue(e,
														"QueryAnswer"),
												parser.getValue(e, "AnswerDate"));

									}
								}
								// The current instance is finished and a new one is started with
								// position "1", so the refreshed data opens on the second page.
								finish();
								Intent refresh = new Intent(
										AskDoctorTabStripFragment.this,
										AskDoctorTabStripFragment.class);
								Bundle getvalue = new Bundle();
								getvalue.putString("position", "1");
								refresh.putExtras(getvalue);
								startActivity(refresh);
							}
						}
							
							// The dialog is dismissed whether or not any rows were applied.
							try
							{
								myDialog.dismiss();
							}
							catch (Exception ex)
							{

							}
							// The alert is posted only when the server reported success; it is
							// built after finish() has already been called, and any exception from
							// building or showing it is ignored.
							if (updated)
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									try
									{
										AlertDialog ad = new AlertDialog.Builder(
												AskDoctorTabStripFragment.this)
												.create();
										ad.setTitle(getResources().getString(R.string.Query_Update));
										ad.setMessage(getResources().getString(R.string.Query_Updated_sucess));
										ad.show();
										finish();
									}
									catch (Exception ex)
									{

									}
								}
							});
						}
						else
						{
							// a toast is shown from the UI thread only
							runOnUiThread(new Runnable()
							{
								public void run()
								{
							Toast toast = Toast.makeText(
									AskDoctorTabStripFragment.this,
									getResources().getString(R.string.Please_Login),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
								}
							});
						}
					}
					catch (Exception ex)
					{

						// Any exception from the request, parsing or inserts dismisses the dialog,
						// prints the stack trace and shows a limited-connectivity alert whose OK
						// button only closes it.
						try
						{
							myDialog.dismiss();
						}
						catch (Exception e)
						{

						}
						ex.printStackTrace();
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								new AlertDialog.Builder(
										AskDoctorTabStripFragment.this)
										.setTitle(
												getResources().getString(
														R.string.Ask_Doctor_Drawer))
										.setMessage(
												getResources().getString(
														R.string.Internet_access_limited_connectivity))
										.setPositiveButton(
												getResources().getString(
														R.string.OK),
												new DialogInterface.OnClickListener()
												{
													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1)
													{

													}
												}).show();

							}
						});
					}
				}
			}).start();

		}

		// All items, the sync item included once its thread has started, still go to the
		// superclass handler.
		return super.onOptionsItemSelected(item);

	}

	// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

	public class MyPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * Two titles give the pager two pages: index 0 for posting a query and index 1 for the
		 * user's queries. The initializer calls the outer activity's getResources, so the adapter
		 * is created in onCreate.
		 */
		private final String[] TITLES =
		{ getResources().getString(R.string.post_query_tag),
				getResources().getString(R.string.my_query_tag) };

		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return TITLES[position];
		}

		@Override
		public int getCount()
		{
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			// The page index is passed to AskDoctorCardFragment.newInstance, which decides what
			// each page shows.
			return AskDoctorCardFragment.newInstance(position);
		}

	}

	// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		super.onActivityResult(requestCode, resultCode, result);

		// Only results for request code Crop.REQUEST_CROP are passed to handleCrop. Other results stop at the
		// superclass.
		if (requestCode == Crop.REQUEST_CROP) {

			Log.d("11111111", "33"+result);


			handleCrop(resultCode, result);
	}
}
	/**
	 * RESULT_OK shows the cropped image from Crop.getOutput, hides Img_Btn and shows the cancel
	 * image. Crop.RESULT_ERROR toasts the crop error's message. Any other result code, such as a
	 * cancelled crop, changes nothing.
	 */
	private void handleCrop(int resultCode, Intent result) {
		Log.d("11111111", "44");
		Log.d("testinguri", "hlo"+result);

		if (resultCode == RESULT_OK) {
			Log.d("testinguri1", "lhgf" + result);
			image.setVisibility(View.VISIBLE);
			Img_Btn.setVisibility(View.GONE);
			image.setImageURI(Crop.getOutput(result));
			image_canclbtn.setVisibility(View.VISIBLE);

		}
		else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
