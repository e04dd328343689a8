/*
 * Splash activity that decides where the app opens and runs startup maintenance before it closes
 * itself. onCreate turns an optional "page" extra into a target intent (noti_intent), starts
 * services, applies the saved language, seeds the country-code preference and begins a Remote
 * Config fetch that may overwrite it. It then starts one worker thread that prepares the databases
 * and waits up to 500 ms. When the update database reports a higher version number, that thread
 * copies reference vaccine tables into both the active and archive databases (Open(false) and
 * Open(true)) and regenerates each child's schedule. It then picks the next screen from login,
 * profile and skip-detail rows and the "stopskip" preference, and finishes. noti_intent and
 * noti_intent_flag are written on the main thread before the thread starts and are only read by
 * the thread afterwards, which keeps that sharing ordered.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity shown while startup work runs. Every route out of it goes through the worker thread,
 * which starts exactly one next activity and then calls finish, so this screen never stays in the
 * back stack after a normal run.
 */
public class splash extends AppCompatActivity {

	ProgressBar	progressBar1;
	/**
	 * Created inside the worker thread, not in onCreate, so this is null until the thread has
	 * passed the database repair steps; it is opened only in the routing code that follows.
	 */
	private LoginDBAdapter mDbHelper2;
	/**
	 * Like mDbHelper2, assigned inside the worker thread; only the no-login branch opens it, to
	 * read skip details.
	 */
	private NewLoginDBAdapter mNewDbHelper2;
	/**
	 * Assigned in the worker thread and opened only in the branch where a login row exists, to
	 * decide between StartupScreen and the home or notification target.
	 */
	private ProfileDBAdapter mProfileDbHelper;
	/**
	 * Set by changeLang to the resolved language code and installed as the JVM default locale.
	 */
	private Locale myLocale;
	/**
	 * Assigned in getCountryNames and read again inside its fetch callback, so the callback relies
	 * on that earlier assignment.
	 */
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	/**
	 * Target built from the "page" extra. It is non-null whenever noti_intent_flag is true,
	 * because every branch of the page switch assigns it.
	 */
	Intent noti_intent;

	/**
	 * True when the launch intent carried any non-null "page" extra, recognised or not; routing
	 * then starts noti_intent in place of the default HomeFragmentNew screen.
	 */
	boolean noti_intent_flag=false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

try {

	// finish() only marks the activity to close, so onCreate returns at once.
	if (getIntent()
			.getBooleanExtra("EXIT", false)) {

		finish();
		return;
	}

}catch (Exception e){}

		//INITIAL HIDE
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						// Let the content appear under the system bars.
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						// Hide the nav bar and status bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);


		// Held in a final local so the anonymous listener below can reach the same view and
		// re-apply the flags.
		final View decorView = getWindow().getDecorView();
		// Re-hides the bars each time the system reports them visible again. Without this, a swipe
		// that reveals the bars would leave them shown for the rest of the splash.
		decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// The fullscreen bit is clear exactly when the status bar is showing. For example,
				// a visibility of 0 passes the test and triggers the re-hide, while a value that
				// keeps FLAG_FULLSCREEN set does nothing.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							// Let the content appear under the system bars.
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							// Hide the nav bar and status bar
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);


				}
			}

		});





        // Started before any routing decision, on every launch that was not an EXIT launch;
        // startService returns at once, so the registration work runs alongside the rest of
        // onCreate.
        startService(new Intent(this, RegistrationIntentService.class));

		Intent intent=getIntent();
		// getExtras returns null when the launch intent has no extras at all, for example a plain
		// launcher start, so the whole notification routing is skipped in that case.
		Bundle _b=intent.getExtras();

		if(_b!=null){

			// The Bundle value is cast to String, so a non-String "page" extra would throw
			// ClassCastException here; a missing key gives null and skips routing.
			String page = (String) _b.get("page");
			if (page!=null){
				Log.d("page_insise",page);

				// Set for any non-null page, including codes matched by none of the branches
				// below, which fall through to HomeFragmentNew.
				noti_intent_flag=true;

				// Each comparison trims and upper-cases the code, so " hm", "Hm" and "HM" all
				// select HomeFragmentNew; for instance " cs " becomes "CS" and takes the
				// schedule-graph branch.
				if (page.trim().toUpperCase().trim().equals("HM")){
					Log.d("page_insise_C1",page);

					noti_intent = new Intent(splash.this, HomeFragmentNew.class);

				}else if (page.trim().toUpperCase().trim().equals("CL")){
					noti_intent = new Intent(splash.this, ChildList.class);
				} else if (page.trim().toUpperCase().trim().equals("CA")){
					noti_intent = new Intent(splash.this, CalenderVaccinationSchedule.class);
				} else if (page.trim().toUpperCase().trim().equals("IZ")){
					noti_intent = new Intent(splash.this, ImmunizationArticles.class);
				} else if (page.trim().toUpperCase().trim().equals("ST")){
					noti_intent = new Intent(splash.this, Settings.class);
				} else if (page.trim().toUpperCase().trim().equals("CS")){

					// The CS branch does its database work synchronously on the main thread,
					// before the splash layout is set. It first makes sure the profile database
					// exists through ProfileManager.createDataBase.
					ProfileManager myDbManager2 = new ProfileManager(this);
					try {
						myDbManager2.createDataBase();
					} catch (IOException ioe) {
						// An IOException becomes an unchecked Error, so onCreate stops here
						// instead of routing with a database that could not be created.
						throw new Error("Unable to create database");
					}
					myDbManager2.close();

					ProfileDBAdapter profiledbhelp = new ProfileDBAdapter(this);
					profiledbhelp.Open();
					// The graph screen is chosen only when a profile row exists, its country name
					// maps to a country id, and that id has schedule rows. Any missing link falls
					// back to HomeFragmentNew.
					Cursor profiledata = profiledbhelp.fetchallProfileDetails();

					if (profiledata.getCount() != 0) {


						profiledata.moveToFirst();
						// Reads the country name from the first profile row; only that row is used
						// even if more exist.
						String country = profiledata.getString(profiledata.getColumnIndex("country"));

						Vac_ReminderDBAdapter mDbHelper1 = new Vac_ReminderDBAdapter(this);
						mDbHelper1.Open(false);
						String countryID = mDbHelper1.fetchAllCountryByCounName(country);
						// An empty string from the lookup means the country name had no match,
						// which routes to HomeFragmentNew.
						if (!countryID.equals("")) {

							// Only the row count of this cursor is used, to decide whether the
							// graph screen has anything to show.
							Cursor schedule = mDbHelper1.fetchAllScheduleByCountryID(countryID, "0", false);
							if (schedule.getCount() != 0) {
								noti_intent = new Intent(splash.this, CountryVacScheduleGraph.class);
								// The graph screen receives the id and name found above,
								// offline_dbMode false and a fixed gender of "Boy", whatever
								// children are stored.
								noti_intent.putExtra("countryid", countryID);
								noti_intent.putExtra("countryname", country);
								noti_intent.putExtra("offline_dbMode", false);
								noti_intent.putExtra("gender", "Boy");
							} else {
								noti_intent = new Intent(splash.this, HomeFragmentNew.class);
							}

						} else {
							noti_intent = new Intent(splash.this, HomeFragmentNew.class);
						}

					} else {
						noti_intent = new Intent(splash.this, HomeFragmentNew.class);
					}

				}else if (page.trim().toUpperCase().trim().equals("LG")){
					// checkDetails is true only when a login row exists but no profile row does.
					// That case opens StartupScreen; every other case, including no login row,
					// opens New_MyAccount.
					if (checkDetails()) {

						noti_intent = new Intent(splash.this, StartupScreen.class);

					} else {

						noti_intent = new Intent(splash.this, New_MyAccount.class);

					}

				} else {
					noti_intent = new Intent(splash.this, HomeFragmentNew.class);
				}

				// CLEAR_TASK with NEW_TASK makes the notification target the root of a fresh task,
				// so Back from it does not return to older screens. The default routes chosen
				// later do not get these flags.
				noti_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);





			}
		}
		startService(new Intent(this, MyFirebaseMessagingService.class));
		startService(new Intent(this, NotificationServiceManager.class));


		final SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A missing preference counts as true, so a fresh install waits on the splash.
		final boolean splash_wait =prefs1.getBoolean("checkboxSplashPref",true);

		
		 // With the box checked the thread sleeps five 100 ms steps (wait 0, 100, 200, 300, 400
		 // each pass the check, 500 stops it); unchecked gives 0 and the loop body never runs.
		 final int welcomeScreenDisplay = splash_wait ? 500 : 0;

		// The layout is set only after the page routing above, so any time spent in the CS branch
		// passes before the splash is drawn.
		setContentView(R.layout.splash);

		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);

	

		
		// Resolves and stores the language and pushes it into the base context resources and
		// default locale; activities started later by the worker thread are created under that
		// setting.
		loadLocale();


		// Any exception from seeding or fetching the country codes is swallowed so startup
		// continues. getcountrypreference writes a value synchronously, while getCountryNames only
		// starts an asynchronous fetch that may overwrite it later.
		try {
			String country=getcountrypreference();
			getCountryNames();
		}
		catch (Exception e){

		}

	  // Login repair runs on the main thread before the worker starts, so the worker's login
	  // checks see the repaired database.
	  RepairDB repairDB = new RepairDB(this);
		repairDB.RepairLoginDB();




		// The worker runs everything in a fixed order: create or copy the login databases, repair
		// the profile and other databases, create the adapters, wait, then in finally compare
		// versions, copy reference data if needed, rebuild child schedules, choose the next screen
		// and finish.
		Thread splashTread = new Thread() {
			// Milliseconds slept so far, compared against welcomeScreenDisplay.
			int wait = 0;

			@Override
			public void run() {

					// Each manager's createDataBase must finish before any adapter opens that
					// database, which is why these calls come first in the thread.
					NewLoginManager myDbManager1 = new NewLoginManager(splash.this);
					 
					try {
						myDbManager1.createDataBase();
					} catch (IOException ioe) {
						// On the worker thread this Error propagates out of run, so the version
						// check, routing and finish below never run.
						throw new Error("Unable to create database");
					}
					
					myDbManager1.close();

					LoginManager myDbManager2 = new LoginManager(splash.this);
					try {
						myDbManager2.createDataBase();
					} catch (IOException ioe) {
						throw new Error("Unable to create database");
					}
					myDbManager2.close();
			
					Log.d("repair", "start");
					try
	  	            {
	  	            // RenameTable runs before TransferProfileDB; any failure in opening or
	  	            // renaming is ignored, so the repair steps still run.
	  	            ProfileDBAdapter profiledbhelp1 = new ProfileDBAdapter(splash.this);
	  	              profiledbhelp1.Open(); 
	  	              profiledbhelp1.RenameTable();
	  	              profiledbhelp1.close();
	  	            }
	  	            catch(Exception e)
	  	            {
	  	            	
	  	            }
					// Transfer, create and full repair run in this order and before the three
					// adapters below are built; the routing code that reads those databases
					// depends on them being ready.
					RepairDB repairDB = new RepairDB(splash.this);
					repairDB.TransferProfileDB();
					repairDB.CreateDB();
					repairDB.RepairALLDB();
			
					Log.d("repair", "end");
					
					mDbHelper2 = new LoginDBAdapter(splash.this);
					mNewDbHelper2 = new NewLoginDBAdapter(splash.this);
					mProfileDbHelper = new ProfileDBAdapter(splash.this);

					try {
						
						// The thread was created without a Runnable, so Thread.run has nothing to
						// call and returns at once.
						super.run();
						// Sleeps in 100 ms steps until the configured total is reached. A total
						// that is not a multiple of 100 is rounded up to the next step.
						while (wait < welcomeScreenDisplay) {
							sleep(100);
							wait += 100;
						}
					} catch (Exception e) {
						System.out.println("EXc=" + e);
					} finally {
		                Vac_ReminderDBUpdateManager myDbManager = new Vac_ReminderDBUpdateManager(splash.this);
						try {
							// The update database must exist before ReadOpen, so its copy or
							// create step comes first here as well.
							myDbManager.createDataBase();
						} catch (IOException ioe) {
							throw new Error("Unable to create database");
						}
						myDbManager.close();
		                Vac_ReminderUpdateDBAdapter mUDbHelper = new Vac_ReminderUpdateDBAdapter(splash.this);
						mUDbHelper.ReadOpen();
						// Both versions default to "1", so if neither is read the comparison is 1
						// > 1, false, and no update runs.
						String Vaccine_db_Version = "1";
						String Current_db_Version = "1";

						// The update database's version is taken from column index 1 of the first
						// row; a null cursor keeps the default "1".
						Cursor mCurVersion = mUDbHelper.fetchVersion();
						if(mCurVersion!=null)
						{
							mCurVersion.moveToFirst();
							Vaccine_db_Version =mCurVersion.getString(1);

						}

						//Current DB Version

						App_SettingsDBAdapter msetDbHelper = new App_SettingsDBAdapter(splash.this);
						msetDbHelper.Open();
						// The installed version comes from the version_no column of the first
						// settings row; an empty result keeps "1".
						Cursor vv =  msetDbHelper.fetchAllVaccineVersions();
						if (vv.getCount() != 0) {
							vv.moveToFirst();
							Current_db_Version = vv.getString(vv.getColumnIndex("version_no"));

						}

						// Compared as integers, not strings, so "10" counts as newer than "9". For
						// example, "5" against "3" sets update; "3" against "3" does not; a
						// non-numeric value such as "" throws NumberFormatException and is treated
						// as no update.
						boolean update = false;
						try
						{
							int	value_Vaccine_db_Version = Integer.parseInt(Vaccine_db_Version);
							int	value_Current_db_Version = Integer.parseInt(Current_db_Version);
							if(value_Vaccine_db_Version > value_Current_db_Version)
							{
								update  = true;
							}
						}
						catch(Exception ex)
						{
							update = false;
						}

						Log.d("update", "Update value "+"Vaccine_db_Version :: "+Vaccine_db_Version +" ][ Current_db_Version :: "+Current_db_Version+" || dbUpdate::"+update);

						//UPDATE DB
						if(update)
						{
							// Open(false) and Open(true) give two handles that receive identical
							// reference data. The code's own sections call the Open(true) database
							// the archived one.
							Vac_ReminderDBAdapter mFDbHelper = new Vac_ReminderDBAdapter(splash.this);
							mFDbHelper.Open(false);

							Vac_ReminderDBAdapter mFArcDbHelper = new Vac_ReminderDBAdapter(splash.this);
							mFArcDbHelper.Open(true);




							// AddArchiveCol is attempted on each database separately and its
							// failure is ignored, so the table copy still runs.
							try
							{
								mFDbHelper.AddArchiveCol();
							}
							catch(Exception ex)
							{

							}

							try
							{
								mFArcDbHelper.AddArchiveCol();
							}
							catch(Exception ex)
							{

							}



							Log.d("update", "Update Required"); 
							// Each database runs all deletes and inserts inside its own
							// transaction. Both are marked successful only after the last table is
							// copied, so a run that stops earlier leaves both transactions
							// unmarked and their changes are not committed.
							mFDbHelper.mDb.beginTransaction();
							mFArcDbHelper.mDb.beginTransaction();

							/*******************VACCINE CATEGORIES*******************************/
							mFDbHelper.deleteAllVaccineCategories(false);
							// Tables are replaced in this order: categories, vaccines, countries,
							// states, trigger schedules, span schedules, schedules. Each table is
							// emptied in both databases before its rows are re-read from the
							// update database.
							mFArcDbHelper.deleteAllVaccineCategories(false);
							Cursor mFVaccCatCur = mUDbHelper.fetchAllVaccineCategories();
							if(mFVaccCatCur!=null)
							{
								// Every table copy follows one pattern: moveToFirst, then a
								// count-bounded loop ending in moveToNext. An empty cursor runs no
								// iterations and logs neither "start" nor "end".
								mFVaccCatCur.moveToFirst();
								int catidcol = mFVaccCatCur.getColumnIndex("catid");
								int catnamecol = mFVaccCatCur.getColumnIndex("catname");
								int subdatecol = mFVaccCatCur.getColumnIndex("subdate");
								int statuscol = mFVaccCatCur.getColumnIndex("status");
								for(int i=0;i<mFVaccCatCur.getCount();i++)
								{

									if(i==0)
									{
										Log.d("category", "start");
									}
									String categoryid = mFVaccCatCur.getString(catidcol);
									String category = mFVaccCatCur.getString(catnamecol);
									String subdate = mFVaccCatCur.getString(subdatecol);
									String status = mFVaccCatCur.getString(statuscol);
									// The same row values are written to both databases, so the
									// active and archive copies stay identical.
									mFDbHelper.insertVaccineCategory(categoryid, category, subdate, status,"0",false);
									mFArcDbHelper.insertVaccineCategory(categoryid, category, subdate, status,"0",false);

									if(i==mFVaccCatCur.getCount()-1)
									{
										Log.d("category", "end");
									}

									mFVaccCatCur.moveToNext();
								}

							}else
							{
								Log.d("category", "null");

							}
							mFVaccCatCur.close();


							/*******************VACCINE TABLE*******************************/
							mFDbHelper.deleteAllVaccines(false);
							mFArcDbHelper.deleteAllVaccines(false);

							// Vaccines carry their category id, Boys_Vaccine and Girls_Vaccine
							// values; they are copied as read, with no null substitution.
							Cursor mFVaccCur = mUDbHelper.fetchAllVaccines();
							if(mFVaccCur!=null)
							{
								mFVaccCur.moveToFirst();
								int vaccidcol = mFVaccCur.getColumnIndex("vaccine_id");
								int catidcol = mFVaccCur.getColumnIndex("catid");
								int vaccnamecol = mFVaccCur.getColumnIndex("vaccine_name");
								int subdatecol = mFVaccCur.getColumnIndex("subdate");
								int statuscol = mFVaccCur.getColumnIndex("status");
								int boyscol = mFVaccCur.getColumnIndex("Boys_Vaccine");
								int girlscol = mFVaccCur.getColumnIndex("Girls_Vaccine");
								for(int i=0;i<mFVaccCur.getCount();i++)
								{
									if(i==0)
									{
										Log.d("vaccine", "start");
									}
									String vaccineid = mFVaccCur.getString(vaccidcol);
									String categoryid = mFVaccCur.getString(catidcol);
									String vacname = mFVaccCur.getString(vaccnamecol);
									String subdate = mFVaccCur.getString(subdatecol);
									String status = mFVaccCur.getString(statuscol);
									String boys = mFVaccCur.getString(boyscol);
									String girls = mFVaccCur.getString(girlscol);
									mFDbHelper.insertVaccine(vaccineid, categoryid, vacname, subdate, status, boys, girls,"0",false);
									mFArcDbHelper.insertVaccine(vaccineid, categoryid, vacname, subdate, status, boys, girls,"0",false);


									if(i==mFVaccCur.getCount()-1)
									{
										Log.d("vaccine", "end");
									}
									mFVaccCur.moveToNext();
								}	
							}
							mFVaccCur.close();


							/*******************COUNTRY*******************************/
							mFDbHelper.deleteAllCountries();
							mFArcDbHelper.deleteAllCountries();

							Cursor cCur = mUDbHelper.fetchAllCountries();
							if(cCur!=null)
							{
								cCur.moveToFirst();

								int activecol = cCur.getColumnIndex("active_flag");
								int countryidcol = cCur.getColumnIndex("coun_id");
								// productcol holds the index of the coun_name column, which is
								// stored as the country name.
								int productcol = cCur.getColumnIndex("coun_name");

								for(int i=0;i<cCur.getCount();i++)
								{
									if(i==0)
									{
										Log.d("country", "start");
									}
									String country_id = cCur.getString(countryidcol);
									String country = cCur.getString(productcol);
									String activeflag = cCur.getString(activecol);
									mFDbHelper.insertVaccineCountry(country_id,country,activeflag);
									mFArcDbHelper.insertVaccineCountry(country_id,country,activeflag);
									if(i==cCur.getCount()-1)
									{
										Log.d("country", "end");
									}

									cCur.moveToNext();
								}
							}
							cCur.close();

							/*******************STATE*******************************/
							mFDbHelper.deleteAllStates();
							mFArcDbHelper.deleteAllStates();

							// States are copied with their country id, so they follow the
							// countries inserted just before.
							Cursor sCur = mUDbHelper.fetchAllStates();
							if(sCur!=null)
							{
								sCur.moveToFirst();
								int stateIdcol = sCur.getColumnIndex("stateid");
								int countryidcol = sCur.getColumnIndex("coun_id");
								int stateNamecol = sCur.getColumnIndex("state_name");

								for(int i=0;i<sCur.getCount();i++)
								{
									if(i==0)
									{
										Log.d("state", "start");
									}
									String stateid = sCur.getString(stateIdcol);
									String countryid = sCur.getString(countryidcol);
									String statename = sCur.getString(stateNamecol);
									mFDbHelper.insertState(stateid,countryid,statename);
									mFArcDbHelper.insertState(stateid,countryid,statename);
									if(i==sCur.getCount()-1)
									{
										Log.d("state", "end");
									}

									sCur.moveToNext();
								}
							}
							sCur.close();


							/*******************TRIGGER SCHEDULE*******************************/
							mFDbHelper.deleteAllTriggerSchedules(false);
							mFArcDbHelper.deleteAllTriggerSchedules(false);

							// Trigger schedules link a vaccine to a country and a state, with the
							// show_vaccine, end_age and NoDue values passed through as strings.
							Cursor trCur = mUDbHelper.fetchAllTriggerSchedule();
							if(trCur!=null)
							{
								trCur.moveToFirst();

								int trichedcol = trCur.getColumnIndex("triggerschid");
								int concol = trCur.getColumnIndex("country_id");
								int vaccidcol = trCur.getColumnIndex("vaccine_id");
								int stateidcol = trCur.getColumnIndex("stateid");
								int showvaccidcol = trCur.getColumnIndex("show_vaccine");
								int endagecol = trCur.getColumnIndex("end_age");
								int nodueagecol = trCur.getColumnIndex("NoDue");

								for(int i=0;i<trCur.getCount();i++)
								{
									if(i==0)
									{
										Log.d("trigger", "start");
									}
									String triggerschid = trCur.getString(trichedcol);
									String vaccineid = trCur.getString(vaccidcol);
									String countryid = trCur.getString(concol);
									String stateid = trCur.getString(stateidcol);
									String show_vaccid = trCur.getString(showvaccidcol);
									String endage = trCur.getString(endagecol);
									String nodueage = trCur.getString(nodueagecol);
									mFDbHelper.insertTrigger_Schedule(triggerschid, vaccineid, countryid, stateid,show_vaccid,endage,nodueage,false);
									mFArcDbHelper.insertTrigger_Schedule(triggerschid, vaccineid, countryid, stateid,show_vaccid,endage,nodueage,false);
									if(i==trCur.getCount()-1)
									{
										Log.d("trigger", "end");
									}
									trCur.moveToNext();
								}
							}
							trCur.close();


							/*******************SPAN SCHEDULE*******************************/

							mFDbHelper.deleteAllSchedule2();
							mFArcDbHelper.deleteAllSchedule2();

							Cursor spCur = mUDbHelper.fetchAllSpanSchedules();
							if(spCur!=null)
							{
								spCur.moveToFirst();
								// Unlike the other tables, span-schedule column indexes are looked
								// up on every row; the values read are the same.
								for(int i=0;i<spCur.getCount();i++)
								{
									if(i==0)
									{
										Log.d("span", "start");
									}
									String scheduleid =spCur.getString(spCur.getColumnIndex("schedule_id"));
									String vaccineid =spCur.getString(spCur.getColumnIndex("vaccine_id"));
									String countryid =spCur.getString(spCur.getColumnIndex("country_id"));
									String year =spCur.getString(spCur.getColumnIndex("Year"));
									String nextdosein =spCur.getString(spCur.getColumnIndex("Next_Dose_In"));
									String noofdoses =spCur.getString(spCur.getColumnIndex("No_Of_Doses"));
									String startmonth =spCur.getString(spCur.getColumnIndex("Start_Month"));
									String endmonth =spCur.getString(spCur.getColumnIndex("End_Month"));
									String dosename =spCur.getString(spCur.getColumnIndex("Dose_Name"));
									String dosedesc =spCur.getString(spCur.getColumnIndex("Dose_Desc"));
									String notcompulsary =spCur.getString(spCur.getColumnIndex("NotCompulsary"));
									String stateid =spCur.getString(spCur.getColumnIndex("stateid"));
									mFDbHelper.insertSpanSchedule(scheduleid, vaccineid, countryid, year, nextdosein, noofdoses, startmonth, endmonth, dosename, dosedesc, notcompulsary, stateid);
									mFArcDbHelper.insertSpanSchedule(scheduleid, vaccineid, countryid, year, nextdosein, noofdoses, startmonth, endmonth, dosename, dosedesc, notcompulsary, stateid);

									if(i==spCur.getCount()-1)
									{
										Log.d("span", "end");
									}
									spCur.moveToNext();
								}
							}
							spCur.close();






							/*******************SCHEDULE*******************************/

							mFDbHelper.deleteAllSchedule1(false);
							mFArcDbHelper.deleteAllSchedule1(false);

							// The main schedule table copies every listed column, including
							// archived and archive_date from the update database.
							Cursor scCur = mUDbHelper.fetchAllSchedules();
							if(scCur!=null)
							{
								scCur.moveToFirst();

								int scheduleidcol = scCur.getColumnIndex("schedule_id");
								int vaccineidcol = scCur.getColumnIndex("vaccine_id");
								int countryidcol = scCur.getColumnIndex("country_id");
								int yearcol = scCur.getColumnIndex("Year");
								int duedayscol = scCur.getColumnIndex("Due_Days");
								int duemonthscol = scCur.getColumnIndex("Due_Months");
								int dueyearscol = scCur.getColumnIndex("Due_Years");
								int enddayscol = scCur.getColumnIndex("End_Days");
								int endmonthscol = scCur.getColumnIndex("End_Months");
								int endyearscol = scCur.getColumnIndex("End_Years");
								int dosenocol = scCur.getColumnIndex("Dose_No");
								int dosenamecol = scCur.getColumnIndex("Dose_Name");
								int setaspreviouscol = scCur.getColumnIndex("Set_as_Previous_Given");
								int boostercol = scCur.getColumnIndex("Booster");
								int boosterdosescol = scCur.getColumnIndex("Booster_Doses");
								int dosedesccol = scCur.getColumnIndex("Dose_Desc");
								int notcompcol = scCur.getColumnIndex("NotCompulsary");
								int statecol  = scCur.getColumnIndex("stateid");
								int archivedcol  = scCur.getColumnIndex("archived");
								int archivedatecol  = scCur.getColumnIndex("archive_date");

								for(int i=0;i<scCur.getCount();i++)
								{
									if(i==0)
									{
										Log.d("schedule", "start");
									}
									String scheduleid =scCur.getString(scheduleidcol);
									String vaccineid =scCur.getString(vaccineidcol);
									String countryid =scCur.getString(countryidcol);
									String year =scCur.getString(yearcol);
									String duedays =scCur.getString(duedayscol);
									String duemonths =scCur.getString(duemonthscol);
									String dueyears =scCur.getString(dueyearscol);
									String enddays =scCur.getString(enddayscol);
									String endmonths =scCur.getString(endmonthscol);
									String endyears =scCur.getString(endyearscol);
									String dosenumber =scCur.getString(dosenocol);
									String dosename =scCur.getString(dosenamecol);
									String setaspreviousgiven =scCur.getString(setaspreviouscol);
									String booster =scCur.getString(boostercol);
									String boosterdoses =scCur.getString(boosterdosescol);
									String dosedesc =scCur.getString(dosedesccol);
									String notcompulsary =scCur.getString(notcompcol);
									String stateid =scCur.getString(statecol);
									String archived =scCur.getString(archivedcol);
									String archiveddate =scCur.getString(archivedatecol);

									// Null dose name, booster doses and dose description are
									// stored as empty strings; every other column is passed
									// through as read, nulls included.
									if (dosename == null) {
										dosename = "";
									}
									if (boosterdoses == null) {
										boosterdoses = "";
									}
									if (dosedesc == null) {
										dosedesc = "";
									}

									mFDbHelper.insertSchedule(scheduleid, vaccineid, countryid, year, duedays, duemonths, dueyears, enddays, endmonths, endyears, dosenumber, dosename, setaspreviousgiven, booster, boosterdoses, dosedesc, notcompulsary, stateid,false,"0","0","0","0",archived,archiveddate);
									mFArcDbHelper.insertSchedule(scheduleid, vaccineid, countryid, year, duedays, duemonths, dueyears, enddays, endmonths, endyears, dosenumber, dosename, setaspreviousgiven, booster, boosterdoses, dosedesc, notcompulsary, stateid,false,"0","0","0","0",archived,archiveddate);


									if(i==scCur.getCount()-1)
									{
										Log.d("schedule", "end");
									}
									scCur.moveToNext();
								}
							}
							scCur.close();

							// Both transactions are marked successful before either ends, so both
							// databases commit the copied reference data together.
							mFDbHelper.mDb.setTransactionSuccessful(); 
							mFArcDbHelper.mDb.setTransactionSuccessful(); 
							mFDbHelper.mDb.endTransaction();
							mFArcDbHelper.mDb.endTransaction();
							// The new version is recorded only after both commits. A run that
							// stops before this keeps the old number, so the comparison triggers
							// the copy again on the next launch.
							msetDbHelper.updateVersion_no(Vaccine_db_Version);

							// showNotification reaches UpdateDoseItemTable as the string "false".
							// noOfNextMonths is false for active children, while the archive pass
							// below passes true in that position.
							boolean showNotification=false;
							boolean noOfNextMonths=false;

							// Schedules are rebuilt right after the update because the reference
							// tables they are computed from have just been replaced.
							Cursor childList = mFDbHelper.fetchAllChildrens();

							for (int i = 0; i < childList.getCount(); i++) {
								String child_id = childList.getString(childList.getColumnIndex("child_id"));
								String country_id = childList.getString(childList.getColumnIndex("country"));
								String gender = childList.getString(childList.getColumnIndex("sex"));
								String schedule_year = childList.getString(childList.getColumnIndex("schedule_year"));
								String stateid = childList.getString(childList.getColumnIndex("stateid"));
								String dob = childList.getString(childList.getColumnIndex("dob"));
								String Child_Name = childList.getString(childList.getColumnIndex("child_name"));

								Date dd1 = Calendar.getInstance().getTime();
								// ConvertToDate returns null for a dob it cannot parse, and that
								// null is passed on as is.
								Date dob1 = ConvertToDate(dob);
								// Children with an empty country are skipped and keep whatever
								// schedule data they already had.
								if (!country_id.equals("")) {
									GenerateSchedules schedule_gen = new GenerateSchedules(splash.this);
									// Each child gets a list-wise and a date-wise JSON byte array
									// plus four dose counts (red, orange, green, gray), all
									// written back to the same database the child was read from.
									GetChildSchedule schedule = schedule_gen.VaccineWiseSchedule(child_id, country_id, gender, schedule_year, dob1, stateid, noOfNextMonths);
									byte[] list_jsondata = schedule_gen.ConvertListWiseToJSON(schedule.groupitems);
									byte[] dose_jsondata = schedule_gen.ConvertDateWiseToJSON(schedule.doseitems);
									DoseCount dosecnt = schedule.dosecnt;
									schedule_gen.UpdateDoseItemTable(child_id, Child_Name, schedule.doseitems, String.valueOf(showNotification));

									mFDbHelper.updateChildrenListSchedule(child_id, list_jsondata);
									mFDbHelper.updateChildrenDoseSchedule(child_id, dose_jsondata);
									mFDbHelper.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
								}
								childList.moveToNext();
							}

							childList.close();


							// Same rebuild for the Open(true) database, with true as the last
							// argument to VaccineWiseSchedule.
							Cursor Archchild = mFArcDbHelper.fetchAllChildrens();
							for (int i = 0; i < Archchild.getCount(); i++) {
								String child_id = Archchild.getString(Archchild.getColumnIndex("child_id"));
								String country_id = Archchild.getString(Archchild.getColumnIndex("country"));
								String gender = Archchild.getString(Archchild.getColumnIndex("sex"));
								String schedule_year = Archchild.getString(Archchild.getColumnIndex("schedule_year"));
								String stateid = Archchild.getString(Archchild.getColumnIndex("stateid"));
								String dob = Archchild.getString(Archchild.getColumnIndex("dob"));
								String Child_Name = Archchild.getString(Archchild.getColumnIndex("child_name"));

								Date dd1 = Calendar.getInstance().getTime();
								Date dob1 = ConvertToDate(dob);
								if (!country_id.equals("")) {
									GenerateSchedules schedule_gen = new GenerateSchedules(splash.this);
									GetChildSchedule schedule = schedule_gen.VaccineWiseSchedule(child_id, country_id, gender, schedule_year, dob1, stateid, true);
									byte[] list_jsondata = schedule_gen.ConvertListWiseToJSON(schedule.groupitems);
									byte[] dose_jsondata = schedule_gen.ConvertDateWiseToJSON(schedule.doseitems);
									DoseCount dosecnt = schedule.dosecnt;
									schedule_gen.UpdateDoseItemTable(child_id, Child_Name, schedule.doseitems, String.valueOf(showNotification));
									mFArcDbHelper.updateChildrenListSchedule(child_id, list_jsondata);
									mFArcDbHelper.updateChildrenDoseSchedule(child_id, dose_jsondata);
									mFArcDbHelper.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
								}
								Archchild.moveToNext();

							}
							Archchild.close();

							mFDbHelper.close();
							mFArcDbHelper.close();
						}//UPDATE DB


						// These handles were opened before the version check, so they are closed
						// whether or not an update ran.
						vv.close();
						msetDbHelper.close();
						mUDbHelper.close();

						mDbHelper2.Open();
						Cursor logincount1 = mDbHelper2.fetchalllogin();


						// A login row decides the route: with one, the choice depends only on the
						// profile table; without one, the skip-detail and profile checks below
						// decide.
						if (logincount1.getCount() != 0) {

							String email = logincount1
									.getString(logincount1
											.getColumnIndex("Email_Id"));

							logincount1.close();
							mDbHelper2.close();

							mProfileDbHelper.Open();
							Cursor cc = mProfileDbHelper.fetchallProfileDetails();
							// No profile row opens StartupScreen tagged ContentFrom "Splash";
							// otherwise the notification target or HomeFragmentNew opens. The
							// notification flag does not affect the no-profile case.
							if (cc.getCount() == 0) {
								Intent _intent = new Intent(splash.this,StartupScreen.class);
								_intent.putExtra("ContentFrom", "Splash");
								startActivity(_intent);


							} else {
								if (!noti_intent_flag){
									Intent _intent = new Intent(splash.this,HomeFragmentNew.class);
									startActivity(_intent);
								}else{
									startActivity(noti_intent);
								}
							}
							cc.close();
							mProfileDbHelper.close();

							ArrayList<SearchAppObject> vaccarticles = new ArrayList<>();

							// The search list is built at most once per process: only while the
							// application-level list is empty. It is filled after the next screen
							// has already been started.
							if(((AppAnaylitics)getApplicationContext()).Analyticarraylist.isEmpty())
							{
								fillSearch();
							}


						} else {

							logincount1.close();
							mDbHelper2.close();

							//check if Profile DB is Valid or not
							/* a stored profile without a password is wiped together with the child data */
							ProfileDBAdapter profiledbhelp = new ProfileDBAdapter(splash.this);
							profiledbhelp.Open();
							Cursor profiledata = profiledbhelp.fetchallProfileDetails();
							// Only the password column of the current row is checked; a blank or
							// whitespace-only value triggers the wipe.
							if (profiledata != null) {
								if (profiledata.getCount() != 0) {
									String _Password = profiledata
											.getString(profiledata
													.getColumnIndex("password"));
									if (_Password.trim().toLowerCase().equals("")) {
										ProfileDBAdapter profiledb = new ProfileDBAdapter(splash.this);
										profiledb.Open();
										// The wipe clears profile, professions and educations. It
										// then clears children in the active database, opted,
										// given and skipped vaccines in both databases, and the
										// reminder settings and changes.
										profiledb.deleteAllProfile();
										profiledb.deleteAllProfessions();
										profiledb.deleteAllEducations();
										profiledb.close();


										Vac_ReminderDBAdapter vaccdb = new Vac_ReminderDBAdapter(splash.this);
										vaccdb.Open(false);
										vaccdb.deleteAllChildrens();
										vaccdb.deleteAllVaccineOpteds(false);
										vaccdb.deleteAllVaccineGivens(false);
										vaccdb.deleteAllSkipVaccines(false);

										vaccdb.deleteAllVaccineOpteds(true);
										vaccdb.deleteAllVaccineGivens(true);
										vaccdb.deleteAllSkipVaccines(true);
										vaccdb.deleteAllVaccineReminder_Settings();
										vaccdb.deleteVaccineReminder_Changes();
										vaccdb.close();

									}
								}
							}

							//check if Profile DB is Valid or not

							// Skip Option
							mNewDbHelper2.Open();
							boolean Validprofile;
							/* if skip details was present , this method will take regular user to verification page*/
							Cursor skipdetails = mNewDbHelper2.fetchallSkipDetails();
							// Validprofile comes from row presence alone: true for one or more
							// skip-detail rows, false for none. A ParseException is printed and
							// does not change it.
							if (skipdetails.getCount() != 0) {

								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"yyyy/MM/dd HH:mm:ss");
								try {
									String dat1 = simpleDateFormat.format(Calendar.getInstance().getTime());
									Date DATE_ACTUAL = simpleDateFormat.parse(skipdetails
											.getString(skipdetails
													.getColumnIndex("Till_Date")));
									Date DATE_TEMP = simpleDateFormat.parse(dat1);

								} catch (ParseException e1) {
									e1.printStackTrace();
								}
								Validprofile = true;

							} else {
								Validprofile = false;
							}
							skipdetails.close();
							mNewDbHelper2.close();
							// Skip Option


							ArrayList<SearchAppObject> vaccarticles = new ArrayList<>();

							// Same one-time search list fill as in the login branch.
							if(((AppAnaylitics)getApplicationContext()).Analyticarraylist.isEmpty())
							{
								fillSearch();
							}





					//  CHILD UPDATE

							boolean showNotification=false;
							boolean noOfNextMonths=false;
							Vac_ReminderDBAdapter chDb = new Vac_ReminderDBAdapter(splash.this);
							chDb.Open(false);

							try
	            	    	  {
								// RepairChildCountry failures are ignored so the schedule rebuild
								// still runs.
								chDb.RepairChildCountry();
	            	    	  }
	            	    	  catch(Exception ex)
	            	    	  {

	            	    	  }

							// Select Active Child Records

							Cursor childList = chDb.fetchAllChildrens();

							for (int i = 0; i < childList.getCount(); i++) {
								String child_id = childList.getString(childList.getColumnIndex("child_id"));
								String country_id = childList.getString(childList.getColumnIndex("country"));
								String gender = childList.getString(childList.getColumnIndex("sex"));
								String schedule_year = childList.getString(childList.getColumnIndex("schedule_year"));
								String stateid = childList.getString(childList.getColumnIndex("stateid"));
								String dob = childList.getString(childList.getColumnIndex("dob"));
								String Child_Name = childList.getString(childList.getColumnIndex("child_name"));

								Date dd1 = Calendar.getInstance().getTime();
								Date dob1 = ConvertToDate(dob);
								if (!country_id.equals("")) {
									GenerateSchedules schedule_gen = new GenerateSchedules(splash.this);
									GetChildSchedule schedule = schedule_gen.VaccineWiseSchedule(child_id, country_id, gender, schedule_year, dob1, stateid, noOfNextMonths);
									byte[] list_jsondata = schedule_gen.ConvertListWiseToJSON(schedule.groupitems);
									byte[] dose_jsondata = schedule_gen.ConvertDateWiseToJSON(schedule.doseitems);
									DoseCount dosecnt = schedule.dosecnt;
									schedule_gen.UpdateDoseItemTable(child_id, Child_Name, schedule.doseitems, String.valueOf(showNotification));

									chDb.updateChildrenListSchedule(child_id, list_jsondata);
									chDb.updateChildrenDoseSchedule(child_id, dose_jsondata);
									chDb.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
								}
								childList.moveToNext();
							}

							childList.close();
							chDb.close();

							// Select Active Child Records



							// Select Archived Child Records


							Vac_ReminderDBAdapter chArchDb = new Vac_ReminderDBAdapter(splash.this);
							// Archive children are rebuilt through their own Open(true) handle
							// after the active handle is closed.
							chArchDb.Open(true);

							try
							{
								chArchDb.RepairChildCountry();
							}
							catch(Exception ex)
							{

							}


							Cursor Archchild = chArchDb.fetchAllChildrens();
							for (int i = 0; i < Archchild.getCount(); i++) {
								String child_id = Archchild.getString(Archchild.getColumnIndex("child_id"));
								String country_id = Archchild.getString(Archchild.getColumnIndex("country"));
								String gender = Archchild.getString(Archchild.getColumnIndex("sex"));
								String schedule_year = Archchild.getString(Archchild.getColumnIndex("schedule_year"));
								String stateid = Archchild.getString(Archchild.getColumnIndex("stateid"));
								String dob = Archchild.getString(Archchild.getColumnIndex("dob"));
								String Child_Name = Archchild.getString(Archchild.getColumnIndex("child_name"));

								Date dd1 = Calendar.getInstance().getTime();
								Date dob1 = ConvertToDate(dob);
								if (!country_id.equals("")) {
									GenerateSchedules schedule_gen = new GenerateSchedules(splash.this);
									GetChildSchedule schedule = schedule_gen.VaccineWiseSchedule(child_id, country_id, gender, schedule_year, dob1, stateid, true);
									byte[] list_jsondata = schedule_gen.ConvertListWiseToJSON(schedule.groupitems);
									byte[] dose_jsondata = schedule_gen.ConvertDateWiseToJSON(schedule.doseitems);
									DoseCount dosecnt = schedule.dosecnt;
									schedule_gen.UpdateDoseItemTable(child_id, Child_Name, schedule.doseitems, String.valueOf(showNotification));
									chArchDb.updateChildrenListSchedule(child_id, list_jsondata);
									chArchDb.updateChildrenDoseSchedule(child_id, dose_jsondata);
									chArchDb.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
								}
								Archchild.moveToNext();

							}
							Archchild.close();
							chArchDb.close();


							// Select Archived Child Records
							// CHILD UPDATE



							String sssskip = loadSavedPreferencesskip("stopskip");
							// A "stopskip" preference of "true" (any case, trimmed) forces
							// Validprofile to false. The default is "false", so without the
							// preference skip rows alone decide.
							if (sssskip.toLowerCase().trim().equals("true")) {
								Validprofile = false;
							}
							Log.d("skipper_previous", "skipper_previous::" + sssskip + "::skip" + Validprofile);


							// When a profile row exists, both branches open New_VerificationScreen
							// with the same five extras. They differ only when there is no
							// profile: a valid skip opens the notification target or
							// HomeFragmentNew, otherwise all data is wiped and StartupScreen
							// opens.
							if (Validprofile) {
								ProfileDBAdapter profiledbhelp11 = new ProfileDBAdapter(splash.this);
								profiledbhelp11.Open();
								Cursor profiledata1 = profiledbhelp11.fetchallProfileDetails();
								if (profiledata1 != null) {
									if (profiledata1.getCount() != 0) {
										// A profile whose password was blank was already wiped
										// above, so it reaches this point with a row count of 0
										// and takes the no-profile route.
										profiledata1.moveToFirst();
										String Email = profiledata1
												.getString(profiledata1
														.getColumnIndex("email"));
										String Code = profiledata1
												.getString(profiledata1
														.getColumnIndex("country_code"));
										String MobilNo = profiledata1
												.getString(profiledata1
														.getColumnIndex("mobno"));
										String Verifyemail_flag = profiledata1
												.getString(profiledata1
														.getColumnIndex("email_verify"));
										String Verifymobile_flag = profiledata1
												.getString(profiledata1
														.getColumnIndex("mobile_verify"));
										Intent in = new Intent(splash.this,
												New_VerificationScreen.class);
										// NO_HISTORY keeps the verification screen out of the back
										// stack once the user leaves it.
										in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										Bundle bundle1 = new Bundle();

										bundle1.putString("Email", Email);
										bundle1.putString("Code", Code);
										bundle1.putString("MobilNo", MobilNo);
										bundle1.putString("Verifyemail_flag",
												Verifyemail_flag);
										bundle1.putString("Verifymobile_flag",
												Verifymobile_flag);
										in.putExtras(bundle1);
										startActivity(in);
									} else {
										if (!noti_intent_flag){
											Bundle bundle = new Bundle();
											Intent intent1 = new Intent(splash.this,
													HomeFragmentNew.class);
											startActivity(intent1);
										}else{
											startActivity(noti_intent);
										}
									}
								} else {
									if (!noti_intent_flag){
										Bundle bundle = new Bundle();
										Intent intent1 = new Intent(splash.this,
												HomeFragmentNew.class);
										startActivity(intent1);
									}else{
										startActivity(noti_intent);
									}
								}
							} else {

								ProfileDBAdapter profiledbhelp1 = new ProfileDBAdapter(splash.this);
								profiledbhelp1.Open();
								Cursor profiledata12 = profiledbhelp1.fetchallProfileDetails();
								if (profiledata12 != null) {
									if (profiledata12.getCount() != 0) {
										profiledata12.moveToFirst();
										String Email = profiledata12
												.getString(profiledata12
														.getColumnIndex("email"));
										String Code = profiledata12
												.getString(profiledata12
														.getColumnIndex("country_code"));
										String MobilNo = profiledata12
												.getString(profiledata12
														.getColumnIndex("mobno"));
										String Verifyemail_flag = profiledata12
												.getString(profiledata12
														.getColumnIndex("email_verify"));
										String Verifymobile_flag = profiledata12
												.getString(profiledata12
														.getColumnIndex("mobile_verify"));
										Intent in = new Intent(splash.this,
												New_VerificationScreen.class);
										in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										Bundle bundle = new Bundle();
										bundle.putString("Email", Email);
										bundle.putString("Code", Code);
										bundle.putString("MobilNo", MobilNo);
										bundle.putString("Verifyemail_flag",
												Verifyemail_flag);
										bundle.putString("Verifymobile_flag",
												Verifymobile_flag);
										in.putExtras(bundle);
										startActivity(in);

									} else {
										// No profile row with no valid skip wipes the same tables
										// as the blank-password case before opening StartupScreen.
										ProfileDBAdapter profiledb = new ProfileDBAdapter(
												splash.this);
										profiledb.Open();
										profiledb.deleteAllProfile();
										profiledb.deleteAllProfessions();
										profiledb.deleteAllEducations();
										profiledb.close();

										/** VALUES RESET */
										Vac_ReminderDBAdapter vaccdb = new Vac_ReminderDBAdapter(splash.this);
										vaccdb.Open(false);
										vaccdb.deleteAllChildrens();
										vaccdb.deleteAllVaccineOpteds(false);
										vaccdb.deleteAllVaccineGivens(false);
										vaccdb.deleteAllSkipVaccines(false);

										vaccdb.deleteAllVaccineOpteds(true);
										vaccdb.deleteAllVaccineGivens(true);
										vaccdb.deleteAllSkipVaccines(true);
										vaccdb.deleteAllVaccineReminder_Settings();
										vaccdb.deleteVaccineReminder_Changes();
										vaccdb.close();
										/** VALUES RESET */


										Intent _intent = new Intent(splash.this,
												StartupScreen.class);
										startActivity(_intent);
									}

								} else {
									// A null profile cursor is treated the same as an empty one:
									// full wipe and then StartupScreen.
									ProfileDBAdapter profiledb = new ProfileDBAdapter(
											splash.this);
									profiledb.Open();
									profiledb.deleteAllProfile();
									profiledb.deleteAllProfessions();
									profiledb.deleteAllEducations();
									profiledb.close();

									/** VALUES RESET */
									Vac_ReminderDBAdapter vaccdb = new Vac_ReminderDBAdapter(splash.this);
									vaccdb.Open(false);
									vaccdb.deleteAllChildrens();
									vaccdb.deleteAllVaccineOpteds(false);
									vaccdb.deleteAllVaccineGivens(false);
									vaccdb.deleteAllSkipVaccines(false);

									vaccdb.deleteAllVaccineOpteds(true);
									vaccdb.deleteAllVaccineGivens(true);
									vaccdb.deleteAllSkipVaccines(true);
									vaccdb.deleteAllVaccineReminder_Settings();
									vaccdb.deleteVaccineReminder_Changes();
									vaccdb.close();
									/** VALUES RESET */


									Intent _intent = new Intent(splash.this,
											StartupScreen.class);
									startActivity(_intent);
								}

							}
							// Skip Option
						}

						// Every branch above starts exactly one activity before this point, so
						// finishing the splash here leaves that activity in front.
						splash.this.finish();
					}
			}
		};

		splashTread.start();

	}


	 /**
	  * Parses "yyyy-MM-dd HH:mm:ss" after trimming and replacing every 'T' with a space, so an
	  * ISO-style value with a T between date and time parses too. A value without the time part
	  * fails and yields null; a null argument throws on trim.
	  */
	 private Date ConvertToDate(String date) {

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			new SimpleDateFormat("MM/dd/yyyy");
			java.util.Date date1;
			String date2 = date.trim();
			date2= date2.replace('T',' ');

			try {
				date1 = dateFormat.parse(date2);
			} catch (ParseException e) {

				date1 = null;
				e.printStackTrace();
			}
			return date1;

		}
	/**
	 * Rebuilds the application-wide search list from three sources in order: vaccination articles
	 * tagged "V", active children tagged "C1", and archived children tagged "C2". It then replaces
	 * the list held by the AppAnaylitics application object.
	 */
	private void fillSearch(){

		ArrayList<SearchAppObject> vaccarticles = new ArrayList<>();
		DiseaseConditionDBAdapter mArtidbHelper = new DiseaseConditionDBAdapter(this);
		mArtidbHelper.Open();

		Cursor mCurArt = mArtidbHelper.fetchSearchVaccinationArticles();
		mCurArt.moveToFirst();
		for (int i = 0; i < mCurArt.getCount(); i++) {

			String artTitle = mCurArt.getString(mCurArt.
					getColumnIndex("article_title"));

			// Article titles and child names pass through MakeCaps, so the search list shows them
			// in title case.
			String ArtTitleN = MakeCaps(artTitle);
			String artid = mCurArt.getString(mCurArt.
					getColumnIndex("artid"));

			SearchAppObject vaccArticles = new SearchAppObject("V", ArtTitleN, artid);

			vaccarticles.add(vaccArticles);

			mCurArt.moveToNext();

		}
		mCurArt.close();
		mArtidbHelper.close();

		//CHILD
		Vac_ReminderDBAdapter mCalenderdbHelper = new Vac_ReminderDBAdapter(this);
		mCalenderdbHelper.Open(false);

		Cursor childC = mCalenderdbHelper.fetchAllChildrens();


		for (int i = 0; i < childC.getCount(); i++) {
			String cname = childC.getString(childC.getColumnIndex("child_name"));

			String country = childC.getString(childC.getColumnIndex("country"));
			// Children with an empty country are left out of search, matching how the schedule
			// rebuild skips them.
			if (!country.equals("")) {
				cname = MakeCaps(cname);

				String cid = childC.getString(childC.getColumnIndex("child_id"));
				SearchAppObject childarticles = new SearchAppObject("C1", cname, cid);
				vaccarticles.add(childarticles);

			}
			childC.moveToNext();

		}

		childC.close();
		mCalenderdbHelper.close();

		//Active Child ends//

		//Archive Child Starts//

		Vac_ReminderDBAdapter mCalenderAdbHelper = new Vac_ReminderDBAdapter(this);
		mCalenderAdbHelper.Open(true);

		Cursor childCA = mCalenderAdbHelper.fetchAllChildrens();
		for (int i = 0; i < childCA.getCount(); i++) {
			String cname = childCA.getString(childCA.getColumnIndex("child_name"));
			String country = childCA.getString(childCA.getColumnIndex("country"));
			if (!country.equals("")) {
				cname = MakeCaps(cname);
				String cid= childCA.getString(childCA.getColumnIndex("child_id"));
				SearchAppObject childarticles = new SearchAppObject("C2", cname, cid);
				vaccarticles.add(childarticles);

			}
			childCA.moveToNext();

		}

		childCA.close();
		mCalenderAdbHelper.close();
		((AppAnaylitics)getApplicationContext()).Analyticarraylist=vaccarticles;


	}

	/**
	 * Title-cases words split on single spaces: the first character is upper-cased and the rest
	 * lower-cased. For example, "MEASLES vaccine" becomes "Measles Vaccine" and "a b" becomes "A
	 * B". An empty first word gives an empty result, and any exception appends the original text
	 * to what was built so far.
	 */
	public String MakeCaps(String sentence) {

		StringBuilder newStr = new StringBuilder();

		try {
			String sen1[] = sentence.split(" ");
			if (sen1[0].length() > 0) {
				if (sen1[0].length() == 1) {
					newStr.append(Character.toUpperCase(sen1[0].charAt(0)));
				} else {
					newStr.append(Character.toUpperCase(sen1[0].charAt(0))
							+ sen1[0].subSequence(1, sen1[0].length()).toString().toLowerCase());
				}

				for (int i = 1; i < sen1.length; i++) {
					newStr.append(" ");
					if (sen1[i].length() == 1) {
						newStr.append(Character.toUpperCase(sen1[i].charAt(0)));
					} else {

						newStr.append(Character.toUpperCase(sen1[i].charAt(0))
								+ sen1[i].subSequence(1, sen1[i].length()).toString().toLowerCase());
					}
				}
			}
		}
		catch (Exception ex)
		{
			newStr.append(sentence);
		}
		return newStr.toString();
	}

	/**
	 * Returns true whenever getActiveNetworkInfo returns a record at all; the record's connected
	 * state is not examined.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Reads "Language" from the private CommonPrefs file, defaulting to "device", which tells
	 * changeLang to resolve the system language.
	 */
	public void loadLocale() {

		SharedPreferences prefs = getSharedPreferences("CommonPrefs",
				Activity.MODE_PRIVATE);
		String language = prefs.getString("Language", "device");

		changeLang(language);
	}
	/**
	 * Resolves the language, saves it, sets it as the default locale and updates the base context
	 * resources.
	 */
	public void changeLang(String lan) {

		Log.d("new lang", lan);

		// "device" or an empty setting reads the system property persist.sys.language through
		// getprop and uses its first output line as the language code, or the system language
		// when that line is empty.
		if(lan.equalsIgnoreCase("device") || lan.equalsIgnoreCase("")){

			try
			{
				// getprop prints the property value on its first output line, which is all that is
				// read; the process is destroyed right after.
				Process process = Runtime.getRuntime().exec(new String[]{"getprop", "persist.sys.language"});
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				lan = bufferedReader.readLine();
				process.destroy();
				if (lan == null || lan.trim().isEmpty()) {
					lan = android.content.res.Resources.getSystem().getConfiguration().locale.getLanguage();
				}

				Log.e("langggggg", "Device locale: " + lan);


			}
			catch(IOException e){
				// On IOException, lan keeps the value it had on entry ("device" or empty), and
				// that value is still used to build the locale below.
				e.printStackTrace();
			}
		}

		myLocale = new Locale(lan);
		// The resolved code replaces "device" in the preference. For example, a stored "device"
		// that resolves to "fr" is saved as "fr", and later launches skip the getprop lookup.
		saveLocale(lan);
		Locale.setDefault(myLocale);
		// dates and numbers the app formats, stores and compares keep one form (Western digits) in every language
		Locale.setDefault(Locale.Category.FORMAT, Locale.US);
		// A fresh Configuration carrying only the locale is applied to the base context resources
		// together with the current display metrics.
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}
	public void saveLocale(String lang) {

		SharedPreferences prefs = getSharedPreferences("CommonPrefs",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Language", lang);
		// commit writes synchronously, so the saved language is on disk before changeLang
		// continues.
		editor.commit();

	}
	/**
	 * Returns true only when a login row exists and the profile table is empty. For example, 1
	 * login row and 0 profiles gives true, 0 login rows gives false, and 1 login with 1 profile
	 * gives false. The new-login database is created first so later opens find it.
	 */
	public boolean checkDetails() {

		NewLoginManager myDbManager2 = new NewLoginManager(this);
		try {
			myDbManager2.createDataBase();
		} catch (IOException ioe) {
			// As elsewhere, a failed database creation becomes an unchecked Error that the caller
			// does not catch.
			throw new Error("Unable to create database");
		}
		myDbManager2.close();

		LoginDBAdapter logindbhelp = new LoginDBAdapter(this);
		logindbhelp.Open();
		Cursor login = logindbhelp.fetchalllogin();
		boolean isnewlogin = false;

		if (login.getCount() != 0) {

			ProfileDBAdapter profiledbhelp = new ProfileDBAdapter(this);
			profiledbhelp.Open();
			Cursor profile = profiledbhelp.fetchallProfileDetails();
			if(profile.getCount()==0)
			{
				isnewlogin = true;
			}
			profile.close();
			profiledbhelp.close();
		}

		login.close();
		logindbhelp.close();
		return isnewlogin;

	}
	/**
	 * Returns the string preference for key, or "false" when it is missing.
	 */
	private String loadSavedPreferencesskip(String key) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String defaultValue = "false";
		return sharedPreferences.getString(key, defaultValue);
	}



	/**
	 * Reads country_code with the country_json resource as default and writes the result back, so
	 * the key exists after the first call even if it was missing.
	 */
	private String getcountrypreference()
	{

		String countryss = getResources().getString(R.string.country_json);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String defaultValue = countryss;
		String res =sharedPreferences.getString("country_code", defaultValue);
		setcountryprefrence(res);
		return res;

	}

	private void setcountryprefrence(String x)
	{

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("country_code", x);

		editor.commit();
	}
	/**
	 * Starts an asynchronous Remote Config fetch. Any exception while setting it up is swallowed,
	 * and the previously seeded country_code stays in place.
	 */
	public void getCountryNames() {
		try {

			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
			mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
			mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);



			// fetch with 60 uses a 60-second minimum interval: a fetch within a minute of the last
			// successful one is served from the local cache.
			long cacheExpiration = 60; // in seconds.
			mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					if (task.isSuccessful()) {
						// getString returns the currently active value. fetchAndActivate also runs
						// asynchronously, so until an activation completes, the value read here
						// comes from earlier activations or remote_config_defaults.
						mFirebaseRemoteConfig.fetchAndActivate();
						String countrycodes = mFirebaseRemoteConfig.getString("country_codes");

						// On success, country_code is overwritten with the "country_codes" value,
						// replacing the default written by getcountrypreference.
						setcountryprefrence(countrycodes);

					} else {
						Log.d("remoteconfig","problem at fetching");
					}
				}
			});

		}catch (Exception ex){

		}

	}
	/**
	 * Returns the stored string for key; when missing, the default is the time one day before now,
	 * rendered by Date.toString. The formatted and parsed copies are only logged.
	 */
	private String loadSavedPreferences(String key) {

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -1);

		Log.d("Day", calendar.getTime().toString());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println(calendar.getTime());
		String ff = simpleDateFormat.format(calendar.getTime());
		try {
			Log.d("yoo", simpleDateFormat.parse(ff).toString());
		} catch (ParseException e) {
		}

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String defaultValue = calendar.getTime().toString();
		return sharedPreferences.getString(key, defaultValue);

	}

}
