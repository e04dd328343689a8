/*
 * Runs the app's home screen as an activity built on MainActivity. onCreate inflates the home
 * layout into the shared content frame and wires every tile and button to the screen it opens. It
 * may also pop up a profile-completion dialog, scored from the stored profile. onResume rebuilds
 * the child strip and the given, due and upcoming totals from two child databases, and the button
 * listeners read those totals to decide whether to open their lists. A Timer-driven RemindTask
 * rotates the four-page banner pager every three seconds until onDestroy cancels it, and the child
 * strip grows in batches of fifteen as its horizontal scroll reaches the end.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An activity subclass of MainActivity. Members such as mTitle, mDrawerTitle, show_stockmenu,
 * imageLoader and options are used here without being declared in this class.
 */
public class HomeFragment extends MainActivity {

	public static final String TAG = "HomeFragment";
	ListViewAdapter adapter;
	LinearLayout buttonlayout1, buttonlayout2, buttonlayout3, buttonlayout4, menulayout2;
	RelativeLayout relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4,relativeLayout5,relativeLayout6,relativeLayout7,txt_view_all;
	ViewPager pager;
	MenuItem menuSearch;
	EditText editsearch;
	ListView drug_list, inter_list, list;
	private GridView gridView;
	private GridViewAdapter mAdapter;
	RelativeLayout mainsearch;
	private ArrayList<String> listCountry;
	private ArrayList<Integer> listFlag;
	String email,username,mobile_number,country,profession,speciality,profile_image,parent="";
	/**
	 * Profile completeness tally and its maximum, filled in onCreate. The maximum is 5 for a
	 * parent profile and 7 otherwise, and the pair gives the percentage shown in the completion
	 * dialog.
	 */
	double score = 0,total_score=0;
	ProgressDialog dialog1,myDialog;
	boolean promo=false;
	View rootView;
	FrameLayout content;
	WebView webview;
	View screenView;
	/**
	 * Colour the action bar fade starts from. onCreate replaces it with the colour the bar fades
	 * into.
	 */
	private int currentColor = 0xFF666666;
	/**
	 * Armed by the first back press and cleared 2000 ms later by a posted Runnable, so only a
	 * second press inside that window exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	/**
	 * Created with the activity, so it runs drawableCallback's scheduled animation steps on the
	 * thread that built this screen.
	 */
	private final Handler handler = new Handler();
	/**
	 * Layered drawable the action bar fades from. After onCreate's transition it holds the new
	 * background, ready to be the start of any later fade.
	 */
	private Drawable oldBackground = null;
	/**
	 * Index of the banner page that RemindTask last selected, kept between 0 and 3 by its cycle.
	 */
	int page=3;
	TextView txt_child_count,txt_child_list,txt_given_count,txt_Due_count,txt_upcoming_count,txt_Add_child;
	/**
	 * Tells RemindTask that its next run is the first, which resets the pager to page 0 instead of
	 * advancing it.
	 */
	boolean firststart = true;
	Timer timer;
	/**
	 * child_items holds every child from both databases, online ones first. child_items_grid is
	 * always a prefix of it, so a grid position indexes both lists alike.
	 */
	List<HomeGrid> child_items = new ArrayList<HomeGrid>();
	List<HomeGrid> child_items_grid = new ArrayList<HomeGrid>();
	HorizontalScrollView title_horizontalScrollView;
	HomeGridAdapter home_grid_adapter;
	TextView empty, empty1;
	ProgressBar progressBar;
	/**
	 * Totals summed in onResume over every child's red, orange, green and gray counts. The given,
	 * due and upcoming buttons open their lists only when the matching total is non-zero.
	 */
	int redvaccines=0, greenvaccines=0, grayvaccines=0, orangevaccines=0,childrencount=0;
	/**
	 * True while a batch of children is being appended, so further scroll events cannot queue an
	 * overlapping load.
	 */
	boolean add_run = false;

	public HomeFragment(){}

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		mTitle =  getResources().getString(R.string.app_name);

		mDrawerTitle = getResources().getString(R.string.app_name);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent and inserted into the content frame at index 0, so it sits
		// beneath any views the base layout already placed there.
		rootView = inflater.inflate(R.layout.home, null, false);

		content=(FrameLayout)findViewById(R.id.content);
		content.addView(rootView,0);

		// Any failure here is swallowed so the screen still builds, including a missing
		// show_on_off extra, whose null equals call would throw.
		try{

			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				String show_on_off=extras.getString("show_on_off");

				// The offline-mode notice is informational only. Its OK button does nothing beyond
				// closing the dialog.
				if(show_on_off.equals("true")){

					new AlertDialog.Builder(HomeFragment.this)
					.setTitle(getResources().getString(R.string.Offline_Mode))
					.setMessage(getResources().getString(R.string.New_child_save))
					.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}

					}).show();
				}
			}

		}catch(Exception e){}

		// The action bar fades from a layer of the starting colour plus the bar-bottom drawable to
		// the same two layers in the new colour. A TransitionDrawable over both runs the fade in
		// 20 ms.
		ColorDrawable oldColorDrawable = new ColorDrawable(currentColor);
		Drawable bottomDrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable ld1 = new LayerDrawable(new Drawable[] { oldColorDrawable, bottomDrawable1 });

		oldBackground = ld1;

		currentColor=Color.parseColor("#FFDC1835");

		ColorDrawable colorDrawable = new ColorDrawable(currentColor);
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

		getSupportActionBar().setBackgroundDrawable(ld);

		TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });

		getSupportActionBar().setBackgroundDrawable(td);
		td.startTransition(20);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Keeps the new background as the starting point for any later fade.
		oldBackground = ld;

		AppRater.app_launched(HomeFragment.this);

		firststart = true;

		// The Timer runs RemindTask on its own background thread, first at once and then every
		// 3000 ms. onDestroy cancels it.
		timer = new Timer();

		// scheduling the task at interval
		timer.scheduleAtFixedRate(new RemindTask(), 0, 3000);

		// The pager set-up is posted to the UI thread. An offscreen limit of 3 keeps all four
		// adapter pages alive, so the automatic rotation never rebuilds a page. Failures are only
		// printed to standard output.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					pager = (ViewPager) rootView.findViewById(R.id.pager);
					pager.setOffscreenPageLimit(3);
					pager.setAlwaysDrawnWithCacheEnabled(true);
					FragmentManager fm = getSupportFragmentManager();	

					MyFragmentPagerAdapter mCustomPageAdapter = new MyFragmentPagerAdapter(fm,4); 
					pager.setAdapter(mCustomPageAdapter);

					CirclePageIndicator circleIndicator = (CirclePageIndicator) HomeFragment.this.rootView.findViewById(R.id.indicator);
					circleIndicator.setViewPager(pager);

				} catch (Exception exc) {
					System.out.println("EXc1=" + exc);
				}
			}
		});


		// prepareList must run before the adapter is built, because it fills the listCountry and
		// listFlag lists the adapter is given.
		prepareList();
		mAdapter = new GridViewAdapter(HomeFragment.this, listCountry, listFlag);
		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);

		buttonlayout1 = (LinearLayout) rootView.findViewById(R.id.buttonlayout1);
		buttonlayout2 = (LinearLayout) rootView.findViewById(R.id.buttonlayout2);
		buttonlayout3 = (LinearLayout) rootView.findViewById(R.id.buttonlayout3);
		buttonlayout4 = (LinearLayout) rootView.findViewById(R.id.buttonlayout4);
		menulayout2 = (LinearLayout) rootView.findViewById(R.id.menulayout2);
		relativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout3);
		relativeLayout4 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout22);
		relativeLayout5 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout33);
		relativeLayout6 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout32);
		relativeLayout7 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout43);
		txt_child_count = (TextView) rootView.findViewById(R.id.txt_child_count);
		txt_given_count = (TextView) rootView.findViewById(R.id.txt_given_count);
		txt_upcoming_count = (TextView) rootView.findViewById(R.id.txt_upcoming_count);
		txt_Due_count = (TextView) rootView.findViewById(R.id.txt_Due_count);
		txt_Add_child = (TextView) rootView.findViewById(R.id.txt_Add_child);
		txt_view_all = (RelativeLayout) rootView.findViewById(R.id.txt_view_all);
		txt_child_list = (TextView) rootView.findViewById(R.id.txt_child_list);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		title_horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.title_horizontalScrollView);

		// show_stockmenu is an inherited flag that decides whether the second menu row takes any
		// space at all.
		if(show_stockmenu){
			menulayout2.setVisibility(View.VISIBLE);
		}else{
			menulayout2.setVisibility(View.GONE);
		}

		// Reads the first app-settings row. If table_mode equals off (ignoring case and
		// surrounding spaces), the reminder database is opened with Open(false); anything else
		// uses Open(true). The orangedaysetting value is then parsed, so it must be numeric or
		// Integer.parseInt throws.
		App_SettingsDBAdapter apppdbAdapter=new App_SettingsDBAdapter(this);
		apppdbAdapter.Open();

		Cursor c3=apppdbAdapter.fetchAllNotes();
		if (c3.getCount()!=0)
		{
			c3.moveToFirst();

			String table_mode=c3.getString(c3.getColumnIndex("table_mode"));

			if(table_mode.toLowerCase().trim().equals("off"))
			{
				Vac_ReminderDBAdapter onlinevacdbAdapter1=new Vac_ReminderDBAdapter(this);
				onlinevacdbAdapter1.Open(false);

				Cursor c6=onlinevacdbAdapter1.fetchAllVaccineReminderSettings();
				if (c6.getCount()!=0)
				{
					c6.moveToFirst();
					String setting_days_before = c6.getString(c6.getColumnIndex("orangedaysetting"));

					Integer day_before=Integer.parseInt(setting_days_before);

				}

			}else{

				Vac_ReminderDBAdapter onlinevacdbAdapter1=new Vac_ReminderDBAdapter(this);
				onlinevacdbAdapter1.Open(true);

				Cursor c6=onlinevacdbAdapter1.fetchAllVaccineReminderSettings();
				if (c6.getCount()!=0)
				{
					c6.moveToFirst();
					String setting_days_before=c6.getString(c6.getColumnIndex("orangedaysetting"));

					Integer day_before=Integer.parseInt(setting_days_before);

				}
			}
		}

		Vac_ReminderDBAdapter onlinevacdbAdapter=new Vac_ReminderDBAdapter(this);
		onlinevacdbAdapter.Open(false);

		Vac_ReminderDBAdapter offlinevacdbAdapter=new Vac_ReminderDBAdapter(this);
		offlinevacdbAdapter.Open(true);

		final TextView noChildrenView = (TextView) rootView.findViewById(R.id.txt_no_childrens);
		final GridView grid_view = (GridView) rootView.findViewById(R.id.grid_view);

		// A tap on a child either opens its profile or, when the child has no country yet, asks
		// for one and rewrites its given doses to match that country's schedule.
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView hiddenText = (TextView) view.findViewById(R.id.Childid);
				// Positions match child_items because the adapter shows a prefix of it. The stored
				// flag picks which database holds this child.
				boolean click_offline_dbmode = child_items.get(position).offline_dbmode;

				Vac_ReminderDBAdapter onlinevacdbAdapter1 = new Vac_ReminderDBAdapter(
						HomeFragment.this);
				onlinevacdbAdapter1.Open(click_offline_dbmode);

				// The child id is read back from a hidden TextView in the tapped cell rather than
				// from the list item.
				Cursor c = onlinevacdbAdapter1.fetchChildrenByChildID(hiddenText.getText().toString());

				if (c != null && c.getCount() != 0) {
					String country_name = c.getString(c.getColumnIndex("country"));
					String	st_id = c.getString(c.getColumnIndex("stateid"));
					String year = c.getString(c.getColumnIndex("schedule_year"));

					Log.d("country_name", country_name);

					// A non-blank country means the child is set up. Its profile opens with the
					// same database flag, so ChildProfile reads the same store.
					if (!country_name.trim().equals("")) {

						Intent childprofile = new Intent(HomeFragment.this, ChildProfile.class);
						childprofile.putExtra("childid", (String) hiddenText.getText());
						childprofile.putExtra("dbmode", click_offline_dbmode);
						startActivity(childprofile);

					} else {

						// No country set yet: ask for one and remap the given vaccines to its schedule
						Cursor cCountry = onlinevacdbAdapter1.fetchAllScheduleCountries();
						if (cCountry != null && cCountry.getCount() != 0) {

							List<CharSequence> list = new ArrayList<CharSequence>();
							// Collects every schedule country name for the chooser, in cursor
							// order.
							for (int i = 0; i < cCountry.getCount(); i++) {

								list.add(cCountry.getString(cCountry.getColumnIndex("coun_name")));
								cCountry.moveToNext();
							}

							final CharSequence[] items = list.toArray(new CharSequence[list.size()]);

							AlertDialog.Builder builder1 = new AlertDialog.Builder(HomeFragment.this);
							builder1.setTitle(getResources().getString(R.string.Select_vaccination_state));

							// No item is preselected (-1). Picking one applies the change at once
							// and closes the dialog.
							builder1.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int item) {

									String country = items[item].toString();
									Vac_ReminderDBAdapter onlinevacdbAdapter2 = new Vac_ReminderDBAdapter(
											HomeFragment.this);
									onlinevacdbAdapter2.Open(click_offline_dbmode);

									// The country is saved first. Then the skip markers and
									// reminder changes tied to the old schedule are deleted,
									// before the given doses are remapped.
									onlinevacdbAdapter2.updateChildrenCountry(hiddenText.getText().toString(), country);

									onlinevacdbAdapter2.deleteSkipVaccinesByChildID(hiddenText.getText().toString());

									onlinevacdbAdapter2.deleteVaccineReminder_ChangesByChildID(hiddenText.getText().toString());

					        		boolean child_custom = onlinevacdbAdapter2.fetchChildrenCustom(hiddenText.getText().toString());

					        		Cursor cGivenVaccine = onlinevacdbAdapter2.fetchVaccineGivenByChildID(hiddenText.getText().toString());
									if (cGivenVaccine != null) {
										cGivenVaccine.moveToFirst();

										for (int i = 0; i < cGivenVaccine.getCount(); i++) {

											String vac_from_table = cGivenVaccine.getString(cGivenVaccine.getColumnIndex("from_table"));

											// Only given rows whose from_table is S (any case)
											// point at schedule entries and are remapped. Other
											// rows keep their schedule_id.
											if (vac_from_table.toUpperCase().trim().equals("S")) {
												String sch_id = cGivenVaccine.getString(cGivenVaccine.getColumnIndex("schedule_id"));
												String givenid = cGivenVaccine.getString(cGivenVaccine.getColumnIndex("givenid"));
												
												// The old schedule row supplies the vaccine id and
												// dose number, and the same pair is looked up in the
												// new country's schedule for the child's state and
												// schedule year. Example: a dose given against
												// vaccine 12, dose 2 is repointed to the new
												// country's row for vaccine 12, dose 2. It is left
												// unchanged when that country has no such row.
												Cursor cVaccine = onlinevacdbAdapter2.fetchAllScheduleBySchID(sch_id, child_custom);
												String couid = onlinevacdbAdapter2.fetchAllCountryByCounName(country);

												// An empty country id means the chosen name matched
												// no country, so the row is left as it was.
												if (cVaccine != null && !couid.equals("")) {
													cVaccine.moveToFirst();

													String vaccine_id = cVaccine.getString(cVaccine.getColumnIndex("vaccine_id"));
													String Dose_No = cVaccine.getString(cVaccine.getColumnIndex("Dose_No"));

													Cursor cVaccine1 = onlinevacdbAdapter2.fetchScheduleByVacDoseCounStateYear(vaccine_id, Dose_No,couid, st_id, year, child_custom);
													if (cVaccine1 != null) {
														cVaccine1.moveToFirst();
															
														if (cVaccine1.getCount() != 0) {

															String new_sch_id = cVaccine1.getString(cVaccine1.getColumnIndex("schedule_id"));

															onlinevacdbAdapter2.updateVaccineGivenSchID(givenid,new_sch_id, child_custom);
														}
													}

												}
											}
											// Advances on every pass, including skipped rows, so
											// the loop index and the cursor stay in step.
											cGivenVaccine.moveToNext();

										}
									}

									dialog.dismiss();
								}
							});
							AlertDialog alert = builder1.create();
							alert.show();

						}
					}
				}
			}
		});

		// Tiles are matched by their visible label against string resources, so a label equal to
		// none of the four strings opens nothing. Two of the labels lead to the same calendar
		// screen.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView textView = (TextView) view.findViewById(R.id.textView1);

				if (textView.getText().equals(getResources().getString(R.string.View_Child_List))) {

					Intent i = new Intent(HomeFragment.this, ChildList.class);
					startActivity(i);
				}

				if (textView.getText().equals(getResources().getString(R.string.Calendar_View))) {

					Intent i = new Intent(HomeFragment.this, CalenderVaccinationSchedule.class);
					startActivity(i);
				}

				if (textView.getText().equals(getResources().getString(R.string.Immunization_articles))) {
					Intent i = new Intent(HomeFragment.this, ImmunizationArticles.class);
					startActivity(i);

				}

				if (textView.getText().equals(getResources().getString(R.string.Countrywise_schedule_text))) {

					Intent i = new Intent(HomeFragment.this, CalenderVaccinationSchedule.class);
					startActivity(i);

				}
			}
		});

		buttonlayout1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent i = new Intent(HomeFragment.this, FoldmainActivity.class);
				startActivity(i);
			}
		});

		buttonlayout2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// greenvaccines is filled in onResume. With no given doses the tap does nothing.
				if (greenvaccines != 0) {
					Intent i2 = new Intent(HomeFragment.this, GivenVacList.class);
					startActivity(i2);
				} else {
					return;
				}

			}
		});

		buttonlayout3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Opens the due list only when onResume counted at least one red dose.
				if (redvaccines != 0) {
					Intent i3 = new Intent(HomeFragment.this, DueVacList.class);
					startActivity(i3);
				} else {
					return;
				}
			}
		});

		buttonlayout4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Opens the upcoming list only when onResume counted at least one orange dose.
				if (orangevaccines != 0) {
					Intent i4 = new Intent(HomeFragment.this, UpcomingVacList.class);
					startActivity(i4);
				} else {
					return;
				}
			}
		});

		// Adding a child is allowed only while the chosen database holds fewer than 10 children.
		// With a login row, table_mode off selects Open(true) and needs no network. Any other
		// mode, or no settings row, uses Open(false) and requires an active network. Without a
		// login row the Open(true) database is always used.
		txt_view_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginDBAdapter loginpdbAdapter = new LoginDBAdapter(
						HomeFragment.this);
				loginpdbAdapter.Open();
				Cursor cLogin1 = loginpdbAdapter.fetchalllogin();

				if (cLogin1.getCount() != 0) {
					boolean use_ondevicevalue1 = false;

					App_SettingsDBAdapter apppdbAdapter = new App_SettingsDBAdapter(HomeFragment.this);
					apppdbAdapter.Open();

					Cursor c = apppdbAdapter.fetchAllNotes();

					if (c.getCount() != 0) {

						c.moveToFirst();

						String use_ondevice = c.getString(c.getColumnIndex("table_mode"));

						if (use_ondevice.toLowerCase().trim().equals("off")) {
							use_ondevicevalue1 = true;
						}
					}

					Vac_ReminderDBAdapter apppdbAdapter1 = new Vac_ReminderDBAdapter(HomeFragment.this);
					apppdbAdapter1.Open(use_ondevicevalue1);

					Cursor c1 = apppdbAdapter1.fetchAllChildrens();

					// Example: with 9 children the add screen opens, while with 10 the restriction
					// toast appears instead.
					if (c1.getCount() < 10) {

						if (use_ondevicevalue1 == false) {
							boolean isConnected = isNetworkAvailable();
							if (isConnected) {
								Intent addchild = new Intent(HomeFragment.this, AddChild.class);
								// CLEAR_TOP drops any activities above an existing AddChild. The
								// dbmode extra tells AddChild which database to write to, matching
								// the one counted here.
								addchild.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								addchild.putExtra("dbmode", use_ondevicevalue1);
								startActivity(addchild);
							} else {
								Toast t = Toast.makeText(HomeFragment.this, getResources().getString(R.string.Internet_access_limited_connectivity), Toast.LENGTH_SHORT);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();
							}

						} else {
							Intent addchild = new Intent(HomeFragment.this, AddChild.class);
							addchild.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							addchild.putExtra("dbmode", use_ondevicevalue1);
							startActivity(addchild);
						}

					} else {
						Toast t = Toast.makeText(HomeFragment.this, getResources().getString(R.string.Restricted_allow_child), Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}

				} else {

					Vac_ReminderDBAdapter apppdbAdapter1 = new Vac_ReminderDBAdapter(HomeFragment.this);
					apppdbAdapter1.Open(true);

					Cursor c1 = apppdbAdapter1.fetchAllChildrens();

					if (c1.getCount() < 10) {
						boolean use_ondevicevalue11 = true;

						Intent addchild = new Intent(HomeFragment.this, AddChild.class);
						addchild.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						addchild.putExtra("dbmode", use_ondevicevalue11);
						startActivity(addchild);
					} else {
						Toast t = Toast.makeText(HomeFragment.this, getResources().getString(R.string.Restricted_allow_child), Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}
				}
			}
		});

		// Despite its label text, this view opens the child list, the same target as
		// txt_child_list.
		txt_Add_child.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {

						Intent i = new Intent(HomeFragment.this, ChildList.class);
						startActivity(i);

					}
				});

		txt_child_list.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent i = new Intent(HomeFragment.this, ChildList.class);
				startActivity(i);

			}
		});

		relativeLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(HomeFragment.this, ImmunizationArticles.class);
				startActivity(i);
			}
		});

		ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(HomeFragment.this);
		pdbAdapter.Open();
		Cursor cProfile = pdbAdapter.fetchallProfileDetails();

		int dataPresent1 = cProfile.getCount();

		// Opens the country schedule graph for the profile's country. With no profile, it uses a
		// country saved under the skipcountry preference, and an empty preference means the user
		// must log in first. Lookups always use Open(false) with schedule arguments 0 and false,
		// and the graph is always asked for the Boy chart.
		relativeLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(HomeFragment.this);
				pdbAdapter.Open();
				Cursor cProfile = pdbAdapter.fetchallProfileDetails();

				if (cProfile.getCount() == 0) {

					String skipcountry = loadSavedPreferencescountryselect("skipcountry");

					if (skipcountry.equals("")) {
						Toast t = Toast.makeText(
								HomeFragment.this,
								getResources().getString(
										R.string.Feature_access_after_login),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					} else {

						boolean offline_dbMode = false;

						Vac_ReminderDBAdapter onlinevacdbAdapter = new Vac_ReminderDBAdapter(
								HomeFragment.this);
						onlinevacdbAdapter.Open(offline_dbMode);

						String CountryID = onlinevacdbAdapter
								.fetchAllCountryByCounName(skipcountry);
						// An empty id means the saved country name matched no country row, which
						// is reported the same way as a country without a schedule.
						if (!CountryID.equals("")) {
							Cursor cSV = onlinevacdbAdapter
									.fetchAllScheduleByCountryID(
											CountryID, "0",
											false);
							if (cSV.getCount() != 0) {

								Intent home = new Intent(
										HomeFragment.this,
										CountryVacScheduleGraph.class);
								home.putExtra("countryid", CountryID);
								home.putExtra("countryname", skipcountry);
								home.putExtra("offline_dbMode", offline_dbMode);
								home.putExtra("gender", "Boy");
								startActivity(home);

							} else {
								Toast t = Toast
										.makeText(
												HomeFragment.this,
												getResources()
														.getString(
																R.string.signuped_country_schedule_unavailable),
												Toast.LENGTH_SHORT);
								t.setGravity(Gravity.CENTER, 0,
										0);
								t.show();
							}
						} else {
							Toast t = Toast
									.makeText(
											HomeFragment.this,
											getResources()
													.getString(
															R.string.signuped_country_schedule_unavailable),
											Toast.LENGTH_SHORT);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						}
					}

				} else {
					cProfile.moveToFirst();

					String java_country_name = cProfile
							.getString(cProfile
									.getColumnIndex("country"));

					boolean offline_dbMode = false;

					Vac_ReminderDBAdapter onlinevacdbAdapter = new Vac_ReminderDBAdapter(
							HomeFragment.this);
					onlinevacdbAdapter.Open(offline_dbMode);

					String CountryID = onlinevacdbAdapter
							.fetchAllCountryByCounName(java_country_name);
					// With a profile, a known country that has no schedule rows leads to a dialog
					// inviting the user to suggest one, instead of a toast.
					if (!CountryID.equals("")) {
						Cursor cSV = onlinevacdbAdapter
								.fetchAllScheduleByCountryID(
										CountryID, "0", false);
						if (cSV.getCount() != 0) {
							Intent home = new Intent(
									HomeFragment.this,
									CountryVacScheduleGraph.class);
							home.putExtra("countryid", CountryID);
							home.putExtra("countryname",java_country_name);
							home.putExtra("offline_dbMode",offline_dbMode);
							home.putExtra("gender", "Boy");
							startActivity(home);

						} else {

							AlertDialog.Builder r = new AlertDialog.Builder(HomeFragment.this);

							r.setTitle(getResources().getString(
									R.string.suggest_changes));
							// The message names the profile's country after the resource text,
							// separated by one space.
							r.setMessage(getResources().getString(
									R.string.suggest_dialog_text)
									+ " " + java_country_name);

							r.setPositiveButton(
									getResources()											
											.getString(
													R.string.suggest_now),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											Intent i = new Intent(HomeFragment.this,
													SuggestSchedule.class);
											startActivity(i);

											dialog.cancel();
										}
									});

							r.setNegativeButton(
									getResources()
											.getString(
													R.string.Cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									});
							r.show();
						}
					} else {

						Toast t = Toast.makeText(
								HomeFragment.this,
								getResources().getString(
										R.string.signuped_country_schedule_unavailable),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();

					}

				}

			}

		});

		relativeLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(HomeFragment.this, CalenderVaccinationSchedule.class);
				startActivity(i);

			}
		});

		// Needs a profile row. The doctor screen then opens unless table_mode is off, and it also
		// opens when there is no settings row at all.
		relativeLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(
						HomeFragment.this);
				pdbAdapter.Open();
				Cursor cProfile = pdbAdapter.fetchallProfileDetails();

				if (cProfile.getCount() == 0) {
					Toast t = Toast.makeText(
							HomeFragment.this,
							getResources().getString(
									R.string.Feature_access_after_login),
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				} else {

					App_SettingsDBAdapter apppdbAdapter = new App_SettingsDBAdapter(
							HomeFragment.this);
					apppdbAdapter.Open();

					Cursor c = apppdbAdapter.fetchAllNotes();

					if (c.getCount() != 0) {

						c.moveToFirst();

						String use_ondevice = c.getString(c
								.getColumnIndex("table_mode"));

						if (!use_ondevice.toLowerCase().trim()
								.equals("off")) {
							Intent i = new Intent(HomeFragment.this,
									AskDoctorTabStripFragment.class);
							startActivity(i);
						} else {
							Toast t = Toast
									.makeText(
											HomeFragment.this,
											getResources()
													.getString(
															R.string.Feature_access_not_ondevice),
											Toast.LENGTH_SHORT);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						}

					} else {

						Intent i = new Intent(HomeFragment.this,
								AskDoctorTabStripFragment.class);
						startActivity(i);

					}

				}

			}
		});

		// Follows the same rule as the doctor tile, but opens the share screen with string extras
		// from=home and position=0.
		relativeLayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(
						HomeFragment.this);
				pdbAdapter.Open();
				Cursor cProfile = pdbAdapter.fetchallProfileDetails();

				if (cProfile.getCount() == 0) {
					Toast t = Toast.makeText(
							HomeFragment.this,
							getResources().getString(
									R.string.Feature_access_after_login),
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				} else {

					App_SettingsDBAdapter apppdbAdapter = new App_SettingsDBAdapter(
							HomeFragment.this);
					apppdbAdapter.Open();

					Cursor c = apppdbAdapter.fetchAllNotes();

					if (c.getCount() != 0) {

						c.moveToFirst();

						String use_ondevice = c.getString(c
								.getColumnIndex("table_mode"));

						if (!use_ondevice.toLowerCase().trim()
								.equals("off")) {
							Intent i = new Intent(HomeFragment.this,
									ShareTabStripFragment.class);

							Bundle bun = new Bundle();

							bun.putString("from", "home");
							bun.putString("position", "0");
							i.putExtras(bun);

							startActivity(i);
						} else {
							Toast t = Toast
									.makeText(
											HomeFragment.this,
											getResources()
													.getString(
															R.string.Feature_access_not_ondevice),
											Toast.LENGTH_SHORT);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						}

					} else {
						Intent i = new Intent(HomeFragment.this,
								ShareTabStripFragment.class);

						Bundle bun = new Bundle();

						bun.putString("from", "home");
						bun.putString("position", "0");
						i.putExtras(bun);

						startActivity(i);

					}

				}

			}
		});

		relativeLayout6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(HomeFragment.this,
						MyBrands.class);
				startActivity(i);

			}
		});

		relativeLayout7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(HomeFragment.this,
						MyProducts.class);
				startActivity(i);

			}
		});

		// score how complete the stored profile is and offer to complete it
		ProfileDBAdapter school_dbAdapter=new ProfileDBAdapter(HomeFragment.this);
		school_dbAdapter.Open();
		Cursor cProfile1=school_dbAdapter.fetchallProfileDetails();				
		Log.d("cursorcount",String.valueOf(cProfile1.getCount()));
		if (cProfile1!=null)
		{

			cProfile1.moveToFirst();
			for (int i=0;i<cProfile1.getCount();i++ ){
				// Only the exact word true (any case, trimmed) marks a parent profile. Any other
				// value scores the row as a professional profile with two extra fields.
				parent = cProfile1.getString(cProfile1.getColumnIndex("parent"));
				Log.d("parent",parent);
				if(parent.toLowerCase().trim().equals("true")){
					Log.d("inside","parent"); 
					total_score=5; 
					profile_image=cProfile1.getString(cProfile1.getColumnIndex("profile_image"));
					// Each field adds one point when it is neither null nor empty. A parent has
					// five fields and a professional seven.
					if(cProfile1.getString(cProfile1.getColumnIndex("profile_image")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("profile_image")).equals("")){
						score=score+1;
					}
					username=cProfile1.getString(cProfile1.getColumnIndex("username"));
					if(cProfile1.getString(cProfile1.getColumnIndex("username")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("username")).equals("")){
						score=score+1;
					}
					email=cProfile1.getString(cProfile1.getColumnIndex("email"));
					if(cProfile1.getString(cProfile1.getColumnIndex("email")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("email")).equals("")){
						score=score+1;
					}
					mobile_number=cProfile1.getString(cProfile1.getColumnIndex("mobno"));
					if(cProfile1.getString(cProfile1.getColumnIndex("mobno")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("mobno")).equals("")){
						score=score+1;
					}
					country=cProfile1.getString(cProfile1.getColumnIndex("country"));
					if(cProfile1.getString(cProfile1.getColumnIndex("country")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("country")).equals("")){
						score=score+1;
					}

					Log.d("profile_image",String.valueOf(profile_image));

				}

				else{
					Log.d("inside","doctor"); 
					total_score=7; 
					profile_image=cProfile1.getString(cProfile1.getColumnIndex("profile_image"));
					if(cProfile1.getString(cProfile1.getColumnIndex("profile_image")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("profile_image")).equals("")){
						score=score+1;
					}
					username=cProfile1.getString(cProfile1.getColumnIndex("username"));
					if(cProfile1.getString(cProfile1.getColumnIndex("username")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("username")).equals("")){
						score=score+1;
					}
					email=cProfile1.getString(cProfile1.getColumnIndex("email"));
					if(cProfile1.getString(cProfile1.getColumnIndex("email")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("email")).equals("")){
						score=score+1;
					}
					mobile_number=cProfile1.getString(cProfile1.getColumnIndex("mobno"));
					if(cProfile1.getString(cProfile1.getColumnIndex("mobno")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("mobno")).equals("")){
						score=score+1;
					}
					country=cProfile1.getString(cProfile1.getColumnIndex("country"));
					if(cProfile1.getString(cProfile1.getColumnIndex("country")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("country")).equals("")){
						score=score+1;
					}
					profession=cProfile1.getString(cProfile1.getColumnIndex("profession"));
					if(cProfile1.getString(cProfile1.getColumnIndex("profession")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("profession")).equals("")){
						score=score+1;
					}
					speciality=cProfile1.getString(cProfile1.getColumnIndex("speciality"));
					if(cProfile1.getString(cProfile1.getColumnIndex("speciality")) != null &&  !cProfile1.getString(cProfile1.getColumnIndex("speciality")).equals("")){
						score=score+1;
					}

				}
				Log.d("score",String.valueOf(score));

				// The prompt shows when a parent has fewer than 4 of 5 fields filled, or a
				// professional fewer than 6 of 7.
				if ((parent.toLowerCase().trim().equals("true") && score<4)
						|| (!parent.toLowerCase().trim().equals("true") && score<6))
				{
					Log.d("what","is");
					// Example: a parent with image, username and email but no mobile number or
					// country scores 3 of 5. That gives 60, shown as 60 % Complete.
					final double percentage = (score/total_score)*100;
					Log.d("inside","alertdialoge"); 
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					LayoutInflater dialogInflater = getLayoutInflater();
					View dialogLayout = dialogInflater.inflate(R.layout.home_alert_dialog, null);
					builder.setView(dialogLayout);
					final ProgressBar pbar=(ProgressBar)dialogLayout.findViewById(R.id.myProgress);
					// The progress bar and its caption both use the rounded percentage, so they
					// always agree.
					pbar.setProgress((int) Math.round(percentage));
					final TextView tView = (TextView)dialogLayout.findViewById(R.id.myTextProgress);
					tView.setText(String.valueOf(Math.round(percentage))+" "+"%"+" "+"Complete");
					final TextView tView1 = (TextView)dialogLayout.findViewById(R.id.txt_alertusername);
					tView1.setText(username);
					final TextView tView2 = (TextView)dialogLayout.findViewById(R.id.txt_alertemail);
					tView2.setText(email);
					
					ImageView iv1=(ImageView)dialogLayout.findViewById(R.id.alert_prof_img);

					 // true when no stored image could be shown, so the remote one is loaded instead
					 boolean listempty1=false;
					 try
						{    
							ProfileImageDBAdapter pImageAdapter=new ProfileImageDBAdapter(this);
							pImageAdapter.Open();

							Cursor mCurImageData =pImageAdapter.fetchallProfileDetails();
							if (mCurImageData!=null){

								if(mCurImageData.getCount() != 0){

								mCurImageData.moveToFirst();
								byte[] bitmapData1 = mCurImageData.getBlob(mCurImageData.getColumnIndex("image_data"));

								if (bitmapData1!=null)
								{

									listempty1=false;
									BitmapFactory.Options options = new BitmapFactory.Options();

									// Supplies a 16 KB scratch buffer for decoding the stored
									// profile picture.
									options.inTempStorage = new byte[16 * 1024];
									options.inPurgeable = true;

									 final float f = 0;

									       if (f > 4) {
									              options.inSampleSize = 4;

									          }else if (f > 3) {
									              options.inSampleSize = 2;
									          }

									// The first stored image row is decoded straight into the
									// dialog's image view.
									iv1.setImageBitmap(BitmapFactory.decodeByteArray(bitmapData1, 0, bitmapData1.length, options));
								}
								else
								{

									listempty1=true;
								}
								
							  	}else {
									listempty1=true;
								}
				
							}else {
								listempty1=true;
							}
				    
						}
						catch(Exception exc)
						{
							listempty1=true;
						}

					  // The remote picture is fetched by file name only when the profile names one
					  // and no stored image could be shown. imageLoader and options are inherited
					  // members.
					  if (profile_image != null && !profile_image.equals("") && listempty1!=false){

					    String imgPath = "http://images.example/account/profileimgs/" + profile_image;
					    imageLoader.displayImage(imgPath, iv1, options);

					  }

					final AlertDialog alertDialog = builder.create();
					// The flag lives on the application object, so once it is set, later passes
					// through onCreate build the dialog but do not show it.
					final AppAnaylitics globalVariable = (AppAnaylitics) getApplicationContext();

					if (!globalVariable.getshow_profile_dialog())
					{
						globalVariable.setShow_profile_dialog(true);

						alertDialog.show();
					}
					// The dialog cannot be dismissed by tapping outside it, only by its skip or
					// continue buttons.
					alertDialog.setCanceledOnTouchOutside(false);
					Button skip = (Button)dialogLayout.findViewById(R.id.alert_skip);
					skip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.cancel();
						}
					});

					Button cont = (Button)dialogLayout.findViewById(R.id.alert_continue);
					cont.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i=new Intent(HomeFragment.this,New_Personal_Details.class);
							Bundle bun = new Bundle();
							// The details screen receives the same rounded percentage as a string,
							// for example "60".
							bun.putString("percentage",String.valueOf(Math.round(percentage)));
							i.putExtras(bun);
							startActivity(i);

							alertDialog.cancel();
						}
					});
				}

			}}

		// load the next batch of children once the strip is scrolled to its end
		title_horizontalScrollView.getViewTreeObserver()
		.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {

				// Distance still left to scroll: the right edge of the scroll view's last child
				// minus the visible right edge. It is 0 only at the far end. Example: content
				// right 2520, width 1080 and scrollX 1440 give 0.
				int scrollX = title_horizontalScrollView.getChildAt(title_horizontalScrollView.getChildCount() - 1).getRight()
						- (title_horizontalScrollView.getWidth() + title_horizontalScrollView.getScrollX());

			// Loads start only at the end, when no load is already running and children remain
			// that are not yet shown.
			if (scrollX == 0 && !add_run) {
				if (child_items.size() != child_items_grid.size()) {
					add_run = true;
					progressBar.setVisibility(View.VISIBLE);
					// The batch is appended after 500 ms while the progress bar is visible, and
					// add_run is cleared only once the grid has been resized.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							// Takes at most 15 more children. With 40 children and 15 shown,
							// itemsize becomes 15 and then 30, copying positions 15 to 29. The
							// next end-of-scroll adds the last 10, after which the sizes match and
							// no further loads start.
							int itemsize = child_items.size() - child_items_grid.size() < 15 ? (child_items.size() - child_items_grid.size()) : 15;
							itemsize = itemsize + child_items_grid.size();

							for (int j = child_items_grid.size(); j < itemsize; j++) {
								child_items_grid.add(child_items.get(j));
							}

							home_grid_adapter.notifyDataSetChanged();
							// The column count equals the item count, keeping every child in one
							// row that the scroll view pans across.
							grid_view.setNumColumns(child_items_grid.size());
							gridViewSetting(grid_view, child_items_grid.size());
							title_horizontalScrollView.computeScroll();
							add_run = false;
							progressBar.setVisibility(View.GONE);
							}
					}, 500);
				}
			  }

			}
		});

	}

	/*
	 * This is inner class, class which inherits TimerTask
	 */
	class RemindTask extends TimerTask {
		/**
		 * Fires on the Timer thread, so the page change is posted to the UI thread. After the
		 * first run selects page 0, each run advances from the pager's current page, so a page the
		 * user swiped to is where the next step starts.
		 */
		@Override
		public void run() {
			HomeFragment.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (firststart) {
						pager.setCurrentItem(0);
						page = 0;
						firststart = false;

					} else {

						page = pager.getCurrentItem();

						// Cycles 0 to 1 to 2 to 3 and back to 0. A current page outside 0 to 3 is
						// left as it is.
						if (page == 0) {
							pager.setCurrentItem(1);
							page = 1;

						} else if (page == 1) {
							pager.setCurrentItem(2);
							page = 2;

						} else if (page == 2) {
							pager.setCurrentItem(3);
							page = 3;

						} else if (page == 3) {
							pager.setCurrentItem(0);
							page = 0;

						}

					}
				}
			});
		}
	}
	
	/**
	 * Sizes the grid as a single row of fixed-width columns so the surrounding
	 * HorizontalScrollView can scroll it. The width is size times 84 dp, converted with the screen
	 * density. Example: 15 children at density 2.0 give a 2520 px grid with 168 px columns.
	 * Spacing is 2 px, and any leftover width goes to the gaps.
	 */
	private void gridViewSetting(GridView grid_view, int size){

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float mWidth = metrics.density;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (size * 84 * mWidth),
				ViewGroup.LayoutParams.MATCH_PARENT);
		grid_view.setLayoutParams(layoutParams);
		grid_view.setColumnWidth((int) (84 * mWidth));
		grid_view.setHorizontalSpacing(2);
		grid_view.setStretchMode(GridView.STRETCH_SPACING);
		grid_view.setNumColumns(size);				
	}

	/**
	 * Returns the default-preferences string stored under the given key, or S when the key is
	 * absent. It replaces the MainActivity version for this screen.
	 */
	@Override
	public String loadSavedPreferences(String use_ondevice) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String valueExpected1 = "S";
		String name = pref.getString(use_ondevice, valueExpected1);

		return name;
	}


	/**
	 * Rebuilds the strip and totals every time the screen comes to the front, so children added or
	 * edited elsewhere appear. The counters are reset first so totals do not pile up across
	 * resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		childrencount=0;
		redvaccines=0;
		orangevaccines=0;
		greenvaccines=0;
		grayvaccines=0;

		Vac_ReminderDBAdapter onlinevacdbAdapter=new Vac_ReminderDBAdapter(HomeFragment.this);
		onlinevacdbAdapter.Open(false);

		Vac_ReminderDBAdapter offlinevacdbAdapter=new Vac_ReminderDBAdapter(HomeFragment.this);
		offlinevacdbAdapter.Open(true);

		Cursor c_online=onlinevacdbAdapter.fetchAllChildrens();
		Cursor c_offline=offlinevacdbAdapter.fetchAllChildrens();

		final TextView noChildrenView = (TextView) rootView.findViewById(R.id.txt_no_childrens);
		final GridView grid_view = (GridView) rootView.findViewById(R.id.grid_view);

		// With no children in either database, the no-children message replaces the strip, and all
		// totals stay 0.
		if(c_offline.getCount()==0 && c_online.getCount()==0){

			noChildrenView.setVisibility(View.VISIBLE);
			grid_view.setVisibility(View.GONE);

		}else{

			// Both lists are emptied before refilling, so rows are never duplicated across
			// resumes.
			child_items.clear();
			child_items_grid.clear();

			if(c_online.getCount()!=0){
				c_online.moveToFirst();

				for(int i=0;i<c_online.getCount();i++) {

					String child_id = c_online.getString(c_online.getColumnIndex("child_id"));
					String child_name = c_online.getString(c_online.getColumnIndex("child_name"));
					byte[] list_sch = c_online.getBlob(c_online.getColumnIndex("list_sch"));
					byte[] date_sch = c_online.getBlob(c_online.getColumnIndex("date_sch"));
					byte[] imageData = c_online.getBlob(c_online.getColumnIndex("image_data"));
					String country = c_online.getString(c_online.getColumnIndex("country"));
					String dob = c_online.getString(c_online.getColumnIndex("dob"));
					String sex = c_online.getString(c_online.getColumnIndex("sex"));
					String vaccine_year = c_online.getString(c_online.getColumnIndex("schedule_year"));
					String stateid = c_online.getString(c_online.getColumnIndex("stateid"));
					String child_image = c_online.getString(c_online.getColumnIndex("child_image"));
					String red_count = c_online.getString(c_online.getColumnIndex("red_count"));
					String orange_count = c_online.getString(c_online.getColumnIndex("orange_count"));
					String green_count = c_online.getString(c_online.getColumnIndex("green_count"));
					String gray_count = c_online.getString(c_online.getColumnIndex("gray_count"));

					// Online rows come first, flagged false. Offline rows follow, flagged true,
					// and the tap handler uses that flag to pick the database.
					HomeGrid home_grid = new HomeGrid(child_name, child_id, false, imageData,
							country, dob, sex, vaccine_year, stateid, list_sch, date_sch, child_image,
							red_count, orange_count, green_count, gray_count);

					child_items.add(home_grid);

					String red_count1 = c_online.getString(c_online.getColumnIndex("red_count"));
					String orange_count1 = c_online.getString(c_online.getColumnIndex("orange_count"));
					String green_count1 = c_online.getString(c_online.getColumnIndex("green_count"));
					String gray_count1 = c_online.getString(c_online.getColumnIndex("gray_count"));

					// A blank or null count adds nothing. A non-numeric count makes
					// Integer.parseInt throw NumberFormatException.
					if (red_count1 != null && !red_count1.equals("")) {
						redvaccines += Integer.parseInt(red_count1);
					} else {
						redvaccines = redvaccines + 0;
					}

					if (orange_count1 != null && !orange_count1.equals("")) {
						orangevaccines += Integer.parseInt(orange_count1);
					} else {
						orangevaccines = 0 + 0;
					}

					if (green_count1 != null && !green_count1.equals("")) {
						greenvaccines += Integer.parseInt(green_count1);
					} else {
						greenvaccines = greenvaccines + 0;
					}

					if (gray_count1 != null && !gray_count1.equals("")) {
						grayvaccines += Integer.parseInt(gray_count1);
					} else {
						grayvaccines = grayvaccines + 0;
					}

					childrencount = childrencount + 1;
					c_online.moveToNext();
				}
			}

			if(c_offline.getCount()!=0){
				c_offline.moveToFirst();
					
				for(int i=0;i<c_offline.getCount();i++) {

					String child_id = c_offline.getString(c_offline.getColumnIndex("child_id"));
					String child_name = c_offline.getString(c_offline.getColumnIndex("child_name"));
					byte[] list_sch = c_offline.getBlob(c_offline.getColumnIndex("list_sch"));
					byte[] date_sch = c_offline.getBlob(c_offline.getColumnIndex("date_sch"));
					byte[] imageData = c_offline.getBlob(c_offline.getColumnIndex("image_data"));
					String country = c_offline.getString(c_offline.getColumnIndex("country"));
					String dob = c_offline.getString(c_offline.getColumnIndex("dob"));
					String sex = c_offline.getString(c_offline.getColumnIndex("sex"));
					String vaccine_year = c_offline.getString(c_offline.getColumnIndex("schedule_year"));
					String stateid = c_offline.getString(c_offline.getColumnIndex("stateid"));
					String child_image = c_offline.getString(c_offline.getColumnIndex("child_image"));
					String red_count = c_offline.getString(c_offline.getColumnIndex("red_count"));
					String orange_count = c_offline.getString(c_offline.getColumnIndex("orange_count"));
					String green_count = c_offline.getString(c_offline.getColumnIndex("green_count"));
					String gray_count = c_offline.getString(c_offline.getColumnIndex("gray_count"));

					HomeGrid home_grid = new HomeGrid(child_name, child_id, true, imageData,
							country, dob, sex, vaccine_year, stateid, list_sch, date_sch, child_image,
							red_count, orange_count, green_count, gray_count);

					child_items.add(home_grid);

					String red_count1 = c_offline.getString(c_offline.getColumnIndex("red_count"));
					String orange_count1 = c_offline.getString(c_offline.getColumnIndex("orange_count"));
					String green_count1 = c_offline.getString(c_offline.getColumnIndex("green_count"));
					String gray_count1 = c_offline.getString(c_offline.getColumnIndex("gray_count"));

					if (red_count1 != null && !red_count1.equals("")) {
						redvaccines += Integer.parseInt(red_count1);
					} else {
						redvaccines = redvaccines + 0;
					}

					if (orange_count1 != null && !orange_count1.equals("")) {
						orangevaccines += Integer.parseInt(orange_count1);
					} else {
						orangevaccines = 0 + 0;
					}

					if (green_count1 != null && !green_count1.equals("")) {
						greenvaccines += Integer.parseInt(green_count1);
					} else {
						greenvaccines = greenvaccines + 0;
					}

					if (gray_count1 != null && !gray_count1.equals("")) {
						grayvaccines += Integer.parseInt(gray_count1);
					} else {
						grayvaccines = grayvaccines + 0;
					}

					childrencount = childrencount + 1;
					c_offline.moveToNext();
				}
			}

			// Only the first 15 children are put into the strip at first. The scroll listener adds
			// the rest in batches of up to 15.
			int initial_load_size = child_items.size() < 15 ? child_items.size() : 15;

			for(int i=0; i<initial_load_size; i++){
				child_items_grid.add(child_items.get(i));
			}

			// A fresh adapter wraps child_items_grid. The scroll listener later extends that same
			// list in place and notifies this adapter.
			home_grid_adapter = new HomeGridAdapter(HomeFragment.this, child_items_grid);
			grid_view.setAdapter(home_grid_adapter);

			noChildrenView.setVisibility(View.GONE);
			grid_view.setVisibility(View.VISIBLE);

			grid_view.setNumColumns(child_items_grid.size());
			gridViewSetting(grid_view, child_items_grid.size());
		}

		// The header shows the child count and the green, red and orange totals as given, due and
		// upcoming.
		txt_child_count.setText(""+childrencount);
		txt_given_count.setText(String.valueOf(greenvaccines));
		txt_Due_count.setText(String.valueOf(redvaccines));
		txt_upcoming_count.setText(String.valueOf(orangevaccines));
	}

	/**
	 * Returns true only when a login row exists but the profile table is empty, that is, a
	 * logged-in user with no profile details. The login database is created first, and an
	 * IOException becomes an Error that ends the app. Cursors and adapters are closed before
	 * returning.
	 */
	@SuppressWarnings("static-access")
	@Override
	public boolean checkDetails() {
		NewLoginManager newlogin = new NewLoginManager(HomeFragment.this);
		try {

			newlogin.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}
		newlogin.close();
		// to check login details is avaialbe in database
		LoginDBAdapter lpdbAdapter = new LoginDBAdapter(HomeFragment.this);
		lpdbAdapter.Open();
		Cursor cLogin = lpdbAdapter.fetchalllogin();

		boolean dataPresent = false;

		int dataPresent1 = cLogin.getCount();

		if (dataPresent1 != 0) {

			// to check profile data is present in database
			ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(HomeFragment.this);
			pdbAdapter.Open();
			Cursor cProfile = pdbAdapter.fetchallProfileDetails();

			if (cProfile.getCount() == 0) {
				dataPresent = true;
			}

			cProfile.close();
			pdbAdapter.close();

		}

		cLogin.close();
		lpdbAdapter.close();

		return dataPresent;
	}

	/**
	 * Capitalises the first letter of each space-separated word and lowercases the rest, so "hello
	 * WORLD" becomes "Hello World". An empty string returns empty because its only word has length
	 * 0. On any exception, the input is appended as it stands to whatever was built so far.
	 */
	@Override
	public String MakeCaps(String s) {
		StringBuilder sb = new StringBuilder();
		try {
			String[] words = s.split(" ");

			if (words[0].length() > 0) {

				if (words[0].length() == 1) {

					sb.append(Character.toUpperCase(words[0].charAt(0)));
				}

				else {

					sb.append(Character.toUpperCase(words[0].charAt(0))
							+ words[0].subSequence(1, words[0].length())
							.toString().toLowerCase());

				}

				// Words after the first are rejoined with one space each, keeping the order of the
				// split.
				for (int i = 1; i < words.length; i++) {

					sb.append(" ");
					if (words[i].length() == 1) {

						sb.append(Character.toUpperCase(words[i].charAt(0)));
					}

					else {

						sb.append(Character.toUpperCase(words[i].charAt(0))
								+ words[i].subSequence(1, words[i].length())
								.toString().toLowerCase());
					}
				}

			}
		} catch (Exception e) {
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Inflates the shared main menu and always returns true so it is shown.
	 */
	@Override	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The first press arms the flag and shows a hint. A second press within 2000 ms removes the
	 * app from recents and exits through CloseApp.
	 */
	@Override	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			CloseApp.exitApplicationAnRemoveFromRecent(this);

			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this,  getResources().getString(R.string.Press_back_exit), Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce=false;
			}
		}, 2000);

	}

	/**
	 * The view tree is unbound and the timer cancelled, so RemindTask stops posting page changes
	 * to a destroyed screen.
	 */
	@Override	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(rootView.findViewById(R.id.RootView));
		if (timer != null) {
			timer.cancel();
		}
		System.gc();
	}

	/**
	 * Walks the view tree depth-first, detaching each background's callback so drawables no longer
	 * refer to their views, then empties each ViewGroup after its children are handled. Errors are
	 * ignored.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Routes a drawable's redraw requests to the action bar background, and its animation steps to
	 * handler, which also cancels them.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@SuppressWarnings("deprecation")
		@Override		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override		public void scheduleDrawable(Drawable who, Runnable what,
				long when) {
			handler.postAtTime(what, when);
		}

		@Override		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	/**
	 * Fills the parallel label and icon lists for the menu grid. Index i of listCountry pairs with
	 * index i of listFlag, so both must keep the same length and order. The first two tiles share
	 * one icon.
	 */
	public void prepareList() {

		listCountry = new ArrayList<String>();
		listCountry.add(getResources().getString(R.string.Immunization_articles));
		listCountry.add(getResources().getString(R.string.Countrywise_schedule_text));
		listCountry.add(getResources().getString(R.string.Calendar_view_text));

		listFlag = new ArrayList<Integer>();
		listFlag.add(R.drawable.immunization);
		listFlag.add(R.drawable.immunization);
		listFlag.add(R.drawable.calender_view);

	}

	/**
	 * Reports a network as available whenever the system returns active network information. It
	 * does not look further at that network's state.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null;
	}

	/**
	 * Returns the stored string under the given key, or an empty string when none is saved. The
	 * schedule tile reads an empty result as no country chosen.
	 */
	@SuppressWarnings("static-access")
	private String loadSavedPreferencescountryselect(String use_ondevice) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String valueExpected1 = "";
		String name = pref.getString(use_ondevice, valueExpected1);

		return name;
	}

}
