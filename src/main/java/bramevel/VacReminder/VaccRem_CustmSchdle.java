/*
 * Lets the user edit a custom vaccination schedule. Categories appear as cards in a pager, a
 * dialog adds a category with one vaccine, and the bottom button starts or drops the schedule. The
 * "db_mode" extra picks the path: true keeps every step on the local tables, while false sends
 * start, drop and, once a schedule is active, add to the web service on worker threads and
 * rebuilds the local custom tables from its XML reply. Starting first checks that vaccines have
 * dose rows. After an add, children on the custom schedule get their stored schedules regenerated,
 * and static change flags decide whether an unchanged start needs confirmation.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VaccRem_CustmSchdle extends AppCompatActivity
{
	/**
	 * Set from the "db_mode" extra, and true when the extra is absent. True keeps add, start and
	 * drop on the local tables. False routes start, drop and, while a custom schedule is active,
	 * add through the web service and applies its reply. The custom-table helper and the reminder
	 * database are opened with this value in most paths.
	 */
	boolean DB_Mode;
	
	/**
	 * Mostly scratch state for the click handlers. The *_css strings hold whole table columns
	 * joined with '#' just before the start request, and the worker thread reads them. The *_adc
	 * strings hold the new category's id, name, time stamp and status while the add dialog saves
	 * it. CstmSchdl, Country_Id and State_Id come from the intent; a CstmSchdl of "0" means no
	 * custom schedule is active yet.
	 */
	String CstmSchdl, Country_Id, State_Id, userid_css, oldcatid_css, catid_css, catname_css, catstatus_css, oldvaccid_css, vaccid_css, vaccatid_css, vacname_css, vacsubdate_css, vacstatus_css, boysvac_css, girlsvac_css, schdleid_css, schvaccid_css, countryid_css, stateid_css, year_css, duedays_css, duemonths_css, dueyears_css, enddays_css, endmonths_css, endyears_css, doseno_css, dosename_css, setasprvsgvn_css, boster_css, bosterdses_css, dosedesc_css, trigrschid_css, trigvaccid_css, trigcntryid_css, trigstateid_css, showvacc_css, endage_css, catid, catid_adc, catname_adc, subdate_adc, oldcatid_adc, status_adc, vaccineid, notcompsry_css, dispdays_css, dispmons_css, dispyrs_css, disptotal_css, nodue_css, cstmcntry_css, cstmsate_css;
	
	/**
	 * Pager showing one card per category; the add dialog moves it to its last page after
	 * appending a card.
	 */
	private ViewPager mViewPager;
	
	Toolbar toolbar;
	
	/**
	 * Built at the end of onCreate from the pager and the card adapter, then installed as the
	 * pager's page transformer.
	 */
	private ShadowTransformer mCardShadowTransformer;
	
	/**
	 * Card adapter with one item per category row, filled at the end of onCreate and extended by
	 * the add dialog through AddCatVacc.
	 */
	private VRShdlCrdPgrAdapter mVRShdlCrdPgrAdapter;
	
	/**
	 * Cat_Add_Btn opens the add dialog. Next_Btn starts or drops the custom schedule, and its
	 * label is chosen from CstmSchdl.
	 */
	Button Cat_Add_Btn, Next_Btn;
	QueryDisplayAdapter customAdapter;
	/**
	 * Static change markers shared by every instance of this screen. The add dialog sets
	 * AddCatVaccCCS. The start path reads all six to decide whether to ask about continuing
	 * without changes, and a successful start or drop clears them back to false once the settings
	 * row is written.
	 */
	public static boolean AddCatVaccCCS, EditCatVaccCCS, DeleteCatVaccCCS, AddDoseCCS, EditDoseCCS, DeleteDoseCCS;
	/**
	 * Profile table, consulted only when the login table has a row, to read the parent flag.
	 */
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * Login table; its first row decides the signed-in email.
	 */
	private LoginDBAdapter ChkLogin;
	
	/**
	 * One progress dialog field is reused by the add and Next flows. Each new assignment replaces
	 * the reference, and every callback dismisses whichever dialog the field holds at that moment.
	 */
	ProgressDialog mProgressDialog;
	
	List<String> LastDose = new ArrayList<String>();
	ArrayList<String> CatList = new ArrayList<String>();
	/**
	 * The start check fills this with one entry for each user-added vaccine that has dose rows, in
	 * the form "catid::,,::catname::,,::old_catid". A category with two such vaccines therefore
	 * appears twice. It is handed to the follow-up screen and cleared afterwards, or when the dose
	 * alert is confirmed.
	 */
	ArrayList<String> CatIdNme_List = new ArrayList<String>();
	/**
	 * Set by the start check when a vaccine in any category has no schedule row. Because it is a
	 * field, it stays true across presses until the dose alert's OK or the hand-off to the
	 * follow-up screen resets it.
	 */
	boolean DoseBoln = false;
	boolean CatSpnrTrigr = false, VaccSpnrTrigr = false;
	
	/**
	 * uemail is read from the login table in onCreate and stays null when that table is empty.
	 */
	private String uemail, ab;
	
	/**
	 * Queried after a server-side drop, with the user's email sent as "user_email". A "Sucess" of
	 * true in its reply makes the screen start the package download.
	 */
	String SchPackageURL = "https://www.host.example/android_apps/vaccine_reminder/getschpackage.aspx";
	
	/**
	 * Static handle to this activity, assigned in onCreate.
	 */
	public static Activity mVRCSCMPKillKey;
	
	/**
	 * Set in onCreate from the login and profile tables. parentlogin is true when the profile
	 * cursor's parent column reads "True"; nologin is true when the login table is empty.
	 */
	boolean parentlogin = false, nologin = false;
	
	/**
	 * Only constructs the object. Nothing here runs onCreate, so the fields set there remain unset
	 * on the returned instance.
	 */
	public static VaccRem_CustmSchdle newInstance()
	{
		return new VaccRem_CustmSchdle();
	}
	
	/**
	 * Accepts one or more words of ASCII letters separated by single spaces, matched against the
	 * whole string. For example, "Hep B" and "MMR" pass, while "Hep  B" (two spaces), "DTaP-1",
	 * "MMR2" and the empty string fail, because each word needs at least one letter. Both callers
	 * trim first, so leading and trailing spaces never reach this check.
	 */
	public boolean validateName(String name)
	{
		String Name_Pattern = "[a-zA-Z]+([ ][a-zA-Z]+)*";
		return name.matches(Name_Pattern);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vaccrem_custmschdle);
		
		// The toolbar is looked up here but becomes the action bar only at setSupportActionBar.
		// The home flags set inside the null check apply to whatever action bar exists before
		// that, and the up flag is set again afterwards for the toolbar.
		toolbar = findViewById(R.id.app_bar);
		
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		
		// Binds any annotated views; the buttons and pager below are still looked up by id.
		ButterKnife.bind(this);
		this.setSupportActionBar(toolbar);
		// The title comes from string resources and is applied after the toolbar is installed.
		getSupportActionBar().setTitle(getResources().getString(R.string.Custom_Schedule));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ChkLogin = new LoginDBAdapter(this);
		ChkNewLogin = new ProfileDBAdapter(this);
		
		// The first login row decides who is signed in. Its Email_Id becomes uemail, which tags
		// every category and vaccine written on this screen and is sent to the service. An empty
		// login table leaves uemail null and sets nologin.
		ChkLogin.Open();
		Cursor c = ChkLogin.fetchalllogin();
		// startManagingCursor ties the cursor's lifecycle to this activity, so the cursor is not
		// closed here.
		startManagingCursor(c);
		
		if (c.getCount() != 0)
		{
			uemail = c.getString(c.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();
			Cursor newlc = ChkNewLogin.fetchallProfileDetails();
			startManagingCursor(newlc);
			if (newlc.getCount() != 0)
			{
				// Compared as the exact text "True"; any other spelling leaves parentlogin false.
				if ((newlc.getString(newlc.getColumnIndex("parent"))).equals("True"))
				{
					parentlogin = true;
				}
			}

		} else
		{
			nologin = true;
		}
		
		mVRCSCMPKillKey = this;
		
		// Reads the schedule state, country, state and storage mode chosen on the previous screen.
		// CstmSchdl is compared with "0" right after this, so the screen expects the "cstmschdl"
		// extra to be present.
		Intent intent = getIntent();
		if (intent != null)
		{
			CstmSchdl = intent.getStringExtra("cstmschdl");
			Country_Id = intent.getStringExtra("country_id");
			State_Id = intent.getStringExtra("state_id");
			DB_Mode = intent.getBooleanExtra("db_mode", true);
		}
		
		Log.d("DB_Mode", "" + DB_Mode);
		Log.d("vcdeerr", "" + CstmSchdl);
		Log.d("vcdee", "" + Country_Id);
		Log.d("bc1fe", "" + State_Id);
		
		Cat_Add_Btn = (Button) this.findViewById(R.id.vrcs_catadd_btn);
		Next_Btn = (Button) this.findViewById(R.id.vrcs_next_btn);
		
		// A CstmSchdl of "0" means no custom schedule is active, so the button starts one. Any
		// other value means one is active, and the same button drops it. The click handler
		// branches on the same test.
		if (CstmSchdl.equals("0"))
		{
			Next_Btn.setText(getResources().getString(R.string.start));
		} else
		{
			Next_Btn.setText(getResources().getString(R.string.drop));
		}
		
		// One helper for the custom tables is opened here and shared by the add dialog and the
		// card loading at the end of onCreate. The Next handler opens its own.
		final VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(this);
		mDbHelper_VRC.Open(DB_Mode);
		// Add flow: a dialog collects a category name, a vaccine name and the boy and girl
		// checkboxes. A save adds a category with a vaccine under it. No dose rows are created
		// here.
		Cat_Add_Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Not cancelable, so only the two buttons close it.
				final Dialog dialog = new Dialog(VaccRem_CustmSchdle.this);
				dialog.setCancelable(false);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.vaccrem_cs_addvaccine);
				
				// The views come from the dialog's own layout, so they are looked up on the dialog
				// rather than the activity.
				final EditText cat_edttxt = (EditText) dialog.findViewById(R.id.vrcsav_addcat_edttxt);
				final EditText vacc_edttxt = (EditText) dialog.findViewById(R.id.vrcsav_addvacc_edttxt);
				final CheckBox boy_chkbox = (CheckBox) dialog.findViewById(R.id.vrcsav_boychkboc);
				final CheckBox girl_chkbox = (CheckBox) dialog.findViewById(R.id.vrcsav_girlchkboc);
				final Button addvacc_btn = (Button) dialog.findViewById(R.id.vrcsav_addvacc_btn);
				final Button cncl_btn = (Button) dialog.findViewById(R.id.vrcsav_cancel_btn);
				
				addvacc_btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Checks run in order on the trimmed text: category present, letters only,
						// 2 to 100 characters, then the same three checks for the vaccine field.
						// The first failing check shows its centered toast and leaves the dialog
						// open with the input intact.
						if (cat_edttxt.getText().toString().trim().length() != 0)
						{
							// Letters-only test on the trimmed category name; validateName
							// describes what passes.
							boolean checkchars = validateName(cat_edttxt.getText().toString().trim());
							if (checkchars)
							{
								// Lengths 2 through 100 pass, so a single letter such as "A" and a
								// 101-character name are both rejected.
								if (cat_edttxt.getText().toString().trim().length() > 1 && cat_edttxt.getText().toString().trim().length() < 101)
								{
									if (vacc_edttxt.getText().toString().trim().length() != 0)
									{
										boolean checkchars_vacc = validateName(vacc_edttxt.getText().toString().trim());
										if (checkchars_vacc)
										{
											// The same 2-to-100 bound, applied to the vaccine
											// field.
											if (vacc_edttxt.getText().toString().trim().length() > 1 && vacc_edttxt.getText().toString().trim().length() < 101)
											{
												
												// Defaults for the vaccine id. If the key cursor is
												// missing, the id stays an empty string.
												int IncPrK_Vacc = 0;
												String IncPrK_Vacc_Str = "";
												// The next category id is the stored catid key plus
												// one; for example, a key of "7" gives "8". When the
												// helper returns no cursor, catid_adc keeps whatever
												// it held before. A non-numeric key makes parseInt
												// throw NumberFormatException.
												Cursor PrimaryKeysVRC = mDbHelper_VRC.fetchAllPrimaryKeys();
												if (PrimaryKeysVRC != null)
												{
													int CatK = Integer.parseInt(PrimaryKeysVRC.getString(PrimaryKeysVRC.getColumnIndex("catid")));
													CatK = CatK + 1;
													catid_adc = Integer.toString(CatK);
												}
												
												// The untrimmed text is stored, so spaces around the
												// name are kept even though validation used the
												// trimmed form.
												catname_adc = cat_edttxt.getText().toString();
												
												// Stamped in the device's default locale date-time
												// format, so the stored text depends on the device
												// settings.
												DateFormat dateFormat = DateFormat.getDateTimeInstance();
												Date date = new Date();
												String datetime = dateFormat.format(date);
												
												subdate_adc = datetime;
												oldcatid_adc = "0";
												status_adc = "1";
												
												Log.d("catid", "" + catid + "," + uemail + "," + catname_adc + "," + subdate_adc);
												
												DateFormat dateFormat_Vacc = DateFormat.getDateTimeInstance();
												Date date_Vacc = new Date();
												String datetime_Vacc = dateFormat_Vacc.format(date_Vacc);
												
												String VaccName = vacc_edttxt.getText().toString();
												// The new vaccine gets old_vaccine_id "0", which is
												// how the start check tells user-added vaccines from
												// those carrying an old id. The third fixed value
												// goes into the position the server path fills with
												// the vaccine status.
												String oldvaccid_adv = "0";
												String isvaccuser_adv = "1";
												
												// The vaccine key is read the same way, from the
												// vaccine_id column; a key of "12" gives "13".
												Cursor PrimaryKeysVRC_Vacc = mDbHelper_VRC.fetchAllPrimaryKeys();
												if (PrimaryKeysVRC_Vacc != null)
												{
													IncPrK_Vacc = Integer.parseInt(PrimaryKeysVRC_Vacc.getString(PrimaryKeysVRC_Vacc.getColumnIndex("vaccine_id")));
													IncPrK_Vacc_Str = Integer.toString(IncPrK_Vacc + 1);
												} else
												{
													IncPrK_Vacc_Str = "";
												}
												
												// The gender flags are stored as "1" or "0" from the
												// checkboxes, and both may be checked or both
												// unchecked.
												String Boy;
												if (boy_chkbox.isChecked())
												{
													Boy = "1";
												} else
												{
													Boy = "0";
												}
												String Girl;
												if (girl_chkbox.isChecked())
												{
													Girl = "1";
												} else
												{
													Girl = "0";
												}
												
												Log.d("vacidadd", IncPrK_Vacc_Str + "," + uemail + "," + catid_adc + "," + VaccName + "," + Boy + "," + Girl + "," + datetime_Vacc);
												
												// Local mode: the rows are written at once with the
												// ids computed above. Each key table is advanced to
												// the id just used, so the next add counts on from
												// it.
												if (DB_Mode)
												{
													// The category is written first, then the vaccine
													// that points at it through catid_adc.
													mDbHelper_VRC.insertCategoryTbl(catid_adc, oldcatid_adc, uemail, catname_adc, subdate_adc, status_adc);
													mDbHelper_VRC.updateCatidPrimaryKeysTbl(catid_adc);
													
													mDbHelper_VRC.insertVaccinesTbl(IncPrK_Vacc_Str, oldvaccid_adv, uemail, catid_adc, VaccName, datetime_Vacc, isvaccuser_adv, Boy, Girl);
													mDbHelper_VRC.updateVaccineidPrimaryKeysTbl(IncPrK_Vacc_Str);
													// The new card is built from the last row of the
													// category cursor, and the pager then moves to its
													// final page.
													Cursor VRCCategeryCursor = mDbHelper_VRC.fetchAllVaccCategarys();
													if (VRCCategeryCursor != null)
													{
														Log.d("VRCCategeryCursor1", "" + VRCCategeryCursor.getCount());
														VRCCategeryCursor.moveToLast();
														String catid_nl = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catid"));
														String catname_nl = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catname"));
														
														mVRShdlCrdPgrAdapter.AddCatVacc(new VRShdlCrdPgrAdapter_Item(uemail, Country_Id, State_Id, catid_nl, catname_nl));
														mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
													}
													// Every child whose customsch is "1" has its
													// schedule regenerated from the tables just changed.
													// VaccineWiseSchedule receives the fixed year text
													// "2015" and false. The dose item table is refreshed
													// first, then the list-wise JSON, the date-wise JSON
													// and the red, orange, green and gray dose counts
													// are stored on the child row.
													Vac_ReminderDBAdapter mDBHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
													mDBHelper_VR.Open(false);
													Cursor mChildrenCursor = mDBHelper_VR.fetchAllChildrens();
													if (mChildrenCursor != null)
													{
														// moveToFirst, then a counted loop; each pass reads
														// the child's fields and advances with moveToNext at
														// the end.
														mChildrenCursor.moveToFirst();
														for (int i = 0; i < mChildrenCursor.getCount(); i++)
														{
															String cstmschdle = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("customsch"));
															String childid = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("child_id"));
															String countryid = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("country"));
															String dobCursor = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("dob"));
															String gendercur = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("sex"));
															String OldScheduleYear = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("schedule_year"));
															String statenumber = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("stateid"));
															String child_name = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("child_name"));

															Calendar UpdateOn = Calendar.getInstance();
															Date Update24Dt = UpdateOn.getTime();
															// The dob text goes through ConvertToDate, so a
															// value it cannot parse reaches the generator as a
															// null date.
															Date dob = ConvertToDate(dobCursor);
															String NewScheduleYear = "2015";

															// Only children flagged "1" are regenerated; for the
															// others the loop just advances the cursor.
															if (cstmschdle.equals("1"))
															{
																Log.d("update_schedule", "Strat 1");

																GenerateSchedules gs = new GenerateSchedules(VaccRem_CustmSchdle.this);

																GetChildSchedule getChildSchedule = gs.VaccineWiseSchedule(childid, countryid, gendercur, NewScheduleYear, dob, statenumber, false);

																// Two encodings of one result: groupitems become the
																// list-wise JSON bytes and doseitems the date-wise
																// JSON bytes, and both are stored on the child row.
																byte[] JSONSchRes = gs.ConvertListWiseToJSON(getChildSchedule.groupitems);
																byte[] JSONSchDateRes = gs.ConvertDateWiseToJSON(getChildSchedule.doseitems);
																DoseCount dcnt = getChildSchedule.dosecnt;

																// The dose item table is refreshed before the child
																// row's JSON and counts, with the flag passed as the
																// text "false".
																gs.UpdateDoseItemTable(childid, child_name, getChildSchedule.doseitems, String.valueOf(false));
																Log.d("update_schedule", "Strat 2");

																mDBHelper_VR.updateChildrenListSchedule(childid, JSONSchRes);
																mDBHelper_VR.updateChildrenDoseSchedule(childid, JSONSchDateRes);
																// The four counts are stored as decimal strings, one
																// per colour.
																mDBHelper_VR.updateChildrenDoseCount(childid, String.valueOf(dcnt.RedCount), String.valueOf(dcnt.OrangeCount), String.valueOf(dcnt.GreenCount), String.valueOf(dcnt.GrayCount));

																Log.d("update_schedule", "Strat 3");
															}

															mChildrenCursor.moveToNext();
														}
													}
													mChildrenCursor.close();
													mDBHelper_VR.close();
												} else
												{
													// Server mode. With a custom schedule already
													// active, the new category and vaccine are sent to
													// the service and stored under the ids it returns.
													// Otherwise they are written locally exactly as in
													// local mode, and they reach the service later with
													// all other rows when the schedule is started.
													if (CstmSchdl.equals("1"))
													{
														mProgressDialog = new ProgressDialog(VaccRem_CustmSchdle.this);
														mProgressDialog.setMessage(getResources().getString(R.string.Please_wait));
														mProgressDialog.setCancelable(false);
														mProgressDialog.show();
														
														// The request blocks, so it runs on a worker thread.
														// The spinner stays up until a UI-thread post below
														// dismisses it.
														new Thread(new Runnable()
														{
															public void run()
															{
																
																// Each AddCustomVacResult element in the reply
																// carries the catid and vaccine_id the service
																// assigned. Those ids, not the locally computed
																// ones, go into the tables and the key tables.
																String AddCatVaccCSURL = new VacReminderService().AddCatVaccCS("AddCustomVac", catname_adc, uemail, oldcatid_adc, VaccName, Boy, Girl, "0");
																Log.d("response", AddCatVaccCSURL);
																
																XMLParser XMLParser = new XMLParser();
																// getElementsByTagName searches the whole document,
																// so result elements are found at any depth of the
																// reply.
																Document xmlDocument = XMLParser.getDomElement(AddCatVaccCSURL);
																NodeList nodelistAddCatVaccCS = xmlDocument.getElementsByTagName("AddCustomVacResult");
																
																Log.d("nodelistAddCatVaccCS", "" + nodelistAddCatVaccCS.getLength());
																
																if (nodelistAddCatVaccCS.getLength() != 0)
																{
																	for (int i = 0; i < nodelistAddCatVaccCS.getLength(); i++)
																	{
																		Element ele = (Element) nodelistAddCatVaccCS.item(i);
																		
																		// Both ids are trimmed, so whitespace around them in
																		// the reply does not end up in the keys.
																		String catid_nlacvc = XMLParser.getValue(ele, "catid").toString().trim();
																		String vacid_nlacvc = XMLParser.getValue(ele, "vaccine_id").toString().trim();
																		
																		Log.d("catid_nlacv", "" + catid_nlacvc);
																		
																		// These database writes run on the worker thread;
																		// only the card update and the children refresh are
																		// posted to the UI thread.
																		mDbHelper_VRC.insertCategoryTbl(catid_nlacvc, oldcatid_adc, uemail, catname_adc, subdate_adc, status_adc);
																		
																		// The key tables follow the service's ids, so a
																		// later local key-plus-one starts after them.
																		mDbHelper_VRC.updateCatidPrimaryKeysTbl(catid_nlacvc);
																		
																		mDbHelper_VRC.insertVaccinesTbl(vacid_nlacvc, oldvaccid_adv, uemail, catid_nlacvc, VaccName, datetime_Vacc, isvaccuser_adv, Boy, Girl);
																		mDbHelper_VRC.updateVaccineidPrimaryKeysTbl(vacid_nlacvc);
																		
																		// Posted once per result element. Each post adds a
																		// card, regenerates every custom child's schedule
																		// and then dismisses the spinner.
																		runOnUiThread(new Runnable()
																		{
																			public void run()
																			{
																				// The card uses catname_adc, whereas the local path
																				// reads the name back from the last category row.
																				mVRShdlCrdPgrAdapter.AddCatVacc(new VRShdlCrdPgrAdapter_Item(uemail, Country_Id, State_Id, catid_nlacvc, catname_adc));
																				
																				mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
																				
																				// The same regeneration as in local mode, run on the
																				// UI thread after the server ids are stored.
																				Vac_ReminderDBAdapter mDBHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
																				mDBHelper_VR.Open(false);
																				Cursor mChildrenCursor = mDBHelper_VR.fetchAllChildrens();
																				if (mChildrenCursor != null)
																				{
																					mChildrenCursor.moveToFirst();
																					for (int i = 0; i < mChildrenCursor.getCount(); i++)
																					{
																						String cstmschdle = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("customsch"));
																						String childid = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("child_id"));
																						String countryid = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("country"));
																						String dobCursor = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("dob"));
																						String gendercur = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("sex"));
																						String OldScheduleYear = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("schedule_year"));
																						String statenumber = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("stateid"));
																						String child_name = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("child_name"));
																						
																						Calendar UpdateOn = Calendar.getInstance();
																						Date Update24Dt = UpdateOn.getTime();
																						Date dob = ConvertToDate(dobCursor);
																						String NewScheduleYear = "2015";
																						
																						if (cstmschdle.equals("1"))
																						{
																							Log.d("update_schedule", "Strat 1");
																							
																							GenerateSchedules gs = new GenerateSchedules(VaccRem_CustmSchdle.this);

																							GetChildSchedule getChildSchedule = gs.VaccineWiseSchedule(childid, countryid, gendercur, NewScheduleYear, dob, statenumber, false);

																							byte[] JSONSchRes = gs.ConvertListWiseToJSON(getChildSchedule.groupitems);
																							byte[] JSONSchDateRes = gs.ConvertDateWiseToJSON(getChildSchedule.doseitems);
																							DoseCount dcnt = getChildSchedule.dosecnt;

																							gs.UpdateDoseItemTable(childid, child_name, getChildSchedule.doseitems, String.valueOf(false));
																							Log.d("update_schedule", "Strat 2");

																							mDBHelper_VR.updateChildrenListSchedule(childid, JSONSchRes);
																							mDBHelper_VR.updateChildrenDoseSchedule(childid, JSONSchDateRes);
																							mDBHelper_VR.updateChildrenDoseCount(childid, String.valueOf(dcnt.RedCount), String.valueOf(dcnt.OrangeCount), String.valueOf(dcnt.GreenCount), String.valueOf(dcnt.GrayCount));

																							Log.d("update_schedule", "Strat 3");
																						}

																						mChildrenCursor.moveToNext();
																					}
																				}
																				mChildrenCursor.close();
																				mDBHelper_VR.close();
																				
																				// The dismissal sits inside each post, so with
																				// several result elements the first post closes the
																				// spinner.
																				mProgressDialog.dismiss();
																				
																			}
																		});
																	}
																} else
																{
																	// No result element: the spinner is closed, nothing
																	// is stored and no message is shown.
																	runOnUiThread(new Runnable()
																	{
																		public void run()
																		{
																			mProgressDialog.dismiss();
																		}
																	});
																}
															}
														}).start();
													} else
													{
														// Server mode before the custom schedule is started:
														// the same local inserts, card update and children
														// refresh as the local-mode branch.
														mDbHelper_VRC.insertCategoryTbl(catid_adc, oldcatid_adc, uemail, catname_adc, subdate_adc, status_adc);
														
														mDbHelper_VRC.updateCatidPrimaryKeysTbl(catid_adc);
														
														mDbHelper_VRC.insertVaccinesTbl(IncPrK_Vacc_Str, oldvaccid_adv, uemail, catid_adc, VaccName, datetime_Vacc, isvaccuser_adv, Boy, Girl);
														mDbHelper_VRC.updateVaccineidPrimaryKeysTbl(IncPrK_Vacc_Str);
														Cursor VRCCategeryCursor = mDbHelper_VRC.fetchAllVaccCategarys();
														if (VRCCategeryCursor != null)
														{
															Log.d("VRCCategeryCursor1", "" + VRCCategeryCursor.getCount());
															VRCCategeryCursor.moveToLast();
															String catid_nl = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catid"));
															String catname_nl = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catname"));
															
															mVRShdlCrdPgrAdapter.AddCatVacc(new VRShdlCrdPgrAdapter_Item(uemail, Country_Id, State_Id, catid_nl, catname_nl));
															mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
														}
														Vac_ReminderDBAdapter mDBHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
														mDBHelper_VR.Open(false);
														Cursor mChildrenCursor = mDBHelper_VR.fetchAllChildrens();
														if (mChildrenCursor != null)
														{
															mChildrenCursor.moveToFirst();
															for (int i = 0; i < mChildrenCursor.getCount(); i++)
															{
																String cstmschdle = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("customsch"));
																String childid = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("child_id"));
																String countryid = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("country"));
																String dobCursor = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("dob"));
																String gendercur = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("sex"));
																String OldScheduleYear = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("schedule_year"));
																String statenumber = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("stateid"));
																String child_name = mChildrenCursor.getString(mChildrenCursor.getColumnIndex("child_name"));
																
																Calendar UpdateOn = Calendar.getInstance();
																Date Update24Dt = UpdateOn.getTime();
																Date dob = ConvertToDate(dobCursor);
																String NewScheduleYear = "2015";
																
																if (cstmschdle.equals("1"))
																{
																	Log.d("update_schedule", "Strat 1");
																	
																	GenerateSchedules gs = new GenerateSchedules(VaccRem_CustmSchdle.this);

																	GetChildSchedule getChildSchedule = gs.VaccineWiseSchedule(childid, countryid, gendercur, NewScheduleYear, dob, statenumber, false);

																	byte[] JSONSchRes = gs.ConvertListWiseToJSON(getChildSchedule.groupitems);
																	byte[] JSONSchDateRes = gs.ConvertDateWiseToJSON(getChildSchedule.doseitems);
																	DoseCount dcnt = getChildSchedule.dosecnt;

																	gs.UpdateDoseItemTable(childid, child_name, getChildSchedule.doseitems, String.valueOf(false));
																	Log.d("update_schedule", "Strat 2");

																	mDBHelper_VR.updateChildrenListSchedule(childid, JSONSchRes);
																	mDBHelper_VR.updateChildrenDoseSchedule(childid, JSONSchDateRes);
																	mDBHelper_VR.updateChildrenDoseCount(childid, String.valueOf(dcnt.RedCount), String.valueOf(dcnt.OrangeCount), String.valueOf(dcnt.GreenCount), String.valueOf(dcnt.GrayCount));
																	
																	Log.d("update_schedule", "Strat 3");
																}

																mChildrenCursor.moveToNext();
															}
														}
														mChildrenCursor.close();
														mDBHelper_VR.close();
														
													}
												}
												
												// Set as soon as the save path is taken. In the
												// server branch this happens before the worker has a
												// reply, and the dialog closes whatever that reply
												// turns out to be.
												AddCatVaccCCS = true;
												dialog.dismiss();

											} else
											{
												Toast toast = Toast.makeText(VaccRem_CustmSchdle.this, "Enter abbreviation between minimum 2 and maximum 100 characters.", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
											}
										} else
										{
											Toast toast = Toast.makeText(VaccRem_CustmSchdle.this, "Only alphabets are allowed in abbreviation", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
									} else
									{
										Toast toast = Toast.makeText(VaccRem_CustmSchdle.this, "Add Vaccine abbreviation", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} else
								{
									Toast toast = Toast.makeText(VaccRem_CustmSchdle.this, "Enter vaccine name between minimum 2 and maximum 100 characters.", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else
							{
								Toast toast = Toast.makeText(VaccRem_CustmSchdle.this, "Only alphabets are allowed in vaccine name", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else
						{
							Toast toast = Toast.makeText(VaccRem_CustmSchdle.this, "Add Vaccine Name", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
				
				// Cancel closes the dialog without writing anything; the change flag keeps its
				// value.
				cncl_btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				
				// The dialog is built anew on each click, so its fields start empty every time.
				dialog.show();
			}
		});
		
		// Start or drop. Each press shows a non-cancelable progress dialog that the chosen outcome
		// must dismiss, because the user cannot close it.
		Next_Btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				mProgressDialog = new ProgressDialog(VaccRem_CustmSchdle.this);
				mProgressDialog.setMessage(getResources().getString(R.string.Please_wait));
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();

				// Opens the reminder database in the current mode; the adapter object itself is
				// not kept.
				new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this).Open(DB_Mode);

				// A fresh helper for the custom tables, captured by the dialog and thread
				// callbacks below.
				VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(VaccRem_CustmSchdle.this);
				mDbHelper_VRC.Open(DB_Mode);
				if (DB_Mode)
				{
					// Local start, validated first. Each vaccine of each category is checked for
					// schedule rows. A vaccine with old_vaccine_id "0" was added by the user: if
					// it has dose rows, its category goes into CatIdNme_List; if not, it sets
					// DoseBoln. A vaccine carrying an old id only sets DoseBoln when it has no
					// rows. The two old_catid branches run the same checks apart from the log tag.
					if (CstmSchdl.equals("0"))
					{
						Cursor VRCCategeryCursor = mDbHelper_VRC.fetchAllVaccCategarys();
						if (VRCCategeryCursor != null)
						{
							VRCCategeryCursor.moveToFirst();
							for (int i = 0; i < VRCCategeryCursor.getCount(); i++)
							{
								String old_catid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("old_catid"));
								String catid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catid"));
								String uid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("user_id"));
								String catname = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catname"));
								String subdate = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("subdate"));
								String status = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("status"));

								if (old_catid.equals("0"))
								{
									Log.d("VaccDose_Boln", "" + DoseBoln);

									Cursor VRCVaccTblCursor = mDbHelper_VRC.fetchAllVaccinesbyCatId(catid);
									// A category with no vaccines adds nothing and sets no flag,
									// so it does not block the start.
									if (VRCVaccTblCursor.getCount() != 0)
									{

										VRCVaccTblCursor.moveToFirst();
										for (int i1 = 0; i1 < VRCVaccTblCursor.getCount(); i1++)
										{
											String old_vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("old_vaccine_id"));
											String vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("vaccine_id"));

											if (old_vaccine_id.equals("0"))
											{
												// One schedule query per vaccine; a count of zero
												// means the vaccine has no dose rows.
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor1", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() != 0)
												{

													// For a category with id "3", name "Travel" and
													// old_catid "0", the entry is
													// "3::,,::Travel::,,::0".
													CatIdNme_List.add(catid + "::,,::" + catname + "::,,::" + old_catid);
													Log.d("catid_cat1", "" + catid + "::,,::" + catname);
												} else
												{
													DoseBoln = true;
												}
											} else
											{
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor1", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() == 0)
												{
													DoseBoln = true;
												}
											}

											VRCVaccTblCursor.moveToNext();
										}
									}
								} else
								{
									Log.d("VaccDose_Boln", "" + DoseBoln);

									Cursor VRCVaccTblCursor = mDbHelper_VRC.fetchAllVaccinesbyCatId(catid);
									if (VRCVaccTblCursor.getCount() != 0)
									{

										VRCVaccTblCursor.moveToFirst();
										for (int i1 = 0; i1 < VRCVaccTblCursor.getCount(); i1++)
										{
											String old_vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("old_vaccine_id"));
											String vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("vaccine_id"));

											if (old_vaccine_id.equals("0"))
											{
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor2", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() != 0)
												{

													CatIdNme_List.add(catid + "::,,::" + catname + "::,,::" + old_catid);
													Log.d("catid_cat2", "" + catid + "::,,::" + catname + "::,,::" + old_catid);
												} else
												{
													DoseBoln = true;
												}
											} else
											{
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor2", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() == 0)
												{
													DoseBoln = true;
												}
											}

											VRCVaccTblCursor.moveToNext();
										}
									}
								}
								VRCCategeryCursor.moveToNext();
							}
						}

						Log.d("CreateCstmSchdl", "" + DoseBoln + "  @@  " + CatIdNme_List.size());

						// Outcomes in priority order. A vaccine without doses shows the add-a-dose
						// alert. Otherwise an empty list means no user-added vaccine with doses,
						// so the change flags decide between asking and committing. Otherwise the
						// list goes to the follow-up screen. For example, two user vaccines, one
						// with a dose row and one without, set DoseBoln and fill the list, and the
						// alert still wins.
						if (DoseBoln || (CatIdNme_List.size() == 0))
						{
							if (DoseBoln)
							{

								// Cancelable alert. Its OK clears the scan state and the spinner
								// so the user can add doses and press again.
								AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
								builder.setMessage(getResources().getString(R.string.add_atlease_one_dose));
								builder.setCancelable(true);
								builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{
										mProgressDialog.dismiss();

										// Both are fields, so they are reset here; without this,
										// the next press would start with this press's entries and
										// flag.
										CatIdNme_List.clear();
										DoseBoln = false;

										dialog.cancel();
									}
								});
								AlertDialog alert11 = builder.create();
								alert11.show();
							} else
							{
								Log.d("checkaddeditdltkeys", "" + AddCatVaccCCS + "  @@  " + EditCatVaccCCS + "  @@  " + DeleteCatVaccCCS + "  @@  " + AddDoseCCS + "  @@  " + EditDoseCCS + "  @@  " + DeleteDoseCCS);

								// Nothing was added, edited or deleted, so the user is asked
								// before an unchanged schedule is committed. The alert is not
								// cancelable, so one of its buttons must be chosen.
								if (!AddCatVaccCCS && !EditCatVaccCCS && !DeleteCatVaccCCS && !AddDoseCCS && !EditDoseCCS && !DeleteDoseCCS)
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
									builder.setMessage(getResources().getString(R.string.cont_witout_modification));
									builder.setCancelable(false);
									// No leaves everything unchanged and only closes the spinner.
									builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											mProgressDialog.dismiss();

											dialog.dismiss();
										}
									});
									builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											// Commit: the settings row is marked custom with the
											// chosen country and state, then this screen and the
											// country screen close through their static handles.
											// With no settings row, nothing is written and both
											// screens stay open.
											Vac_ReminderDBAdapter mDbHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
											mDbHelper_VR.Open(DB_Mode);
											Cursor mSettingsuserCursor = mDbHelper_VR.fetchAllVaccineReminderSettings();
											// The vacreminderid of the row the cursor is on
											// identifies the settings row to update.
											if (mSettingsuserCursor.getCount() != 0)
											{
												String settingid = mSettingsuserCursor.getString(mSettingsuserCursor.getColumnIndex("vacreminderid"));

												// Custom flag "1" first, then the chosen country and
												// state, written as three separate updates.
												mDbHelper_VR.updateCstmSchdl(settingid, "1");
												mDbHelper_VR.updateCstmCntry(settingid, Country_Id);
												mDbHelper_VR.updateCstmState(settingid, State_Id);

												finish();
												VaccRem_CustmSchdle_Cntry.mVRCSCKillKey.finish();
											}
											dialog.cancel();
										}
									});
									AlertDialog alert11 = builder.create();
									alert11.show();
								} else
								{
									// Changes were made, so the commit happens without asking,
									// followed by clearing all six change flags.
									Vac_ReminderDBAdapter mDbHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
									mDbHelper_VR.Open(DB_Mode);
									Cursor mSettingsuserCursor = mDbHelper_VR.fetchAllVaccineReminderSettings();
									if (mSettingsuserCursor.getCount() != 0)
									{
										String settingid = mSettingsuserCursor.getString(mSettingsuserCursor.getColumnIndex("vacreminderid"));

										mDbHelper_VR.updateCstmSchdl(settingid, "1");
										mDbHelper_VR.updateCstmCntry(settingid, Country_Id);
										mDbHelper_VR.updateCstmState(settingid, State_Id);

										finish();

										// Cleared after finish. As statics they outlive this
										// activity and would otherwise carry into the next
										// session.
										AddCatVaccCCS = false;
										EditCatVaccCCS = false;
										DeleteCatVaccCCS = false;
										AddDoseCCS = false;
										EditDoseCCS = false;
										DeleteDoseCCS = false;

										VaccRem_CustmSchdle_Cntry.mVRCSCKillKey.finish();

										mProgressDialog.dismiss();
									}
								}
							}
						} else
						{
							mProgressDialog.dismiss();
							// User-added vaccines with doses exist. The follow-up screen receives
							// the same schedule state, country, state, mode and the category list.
							// This screen is not finished here.
							Intent Vrcsnw = new Intent(VaccRem_CustmSchdle.this, VaccRem_CstmSchdl_UpdNw.class);
							Vrcsnw.putExtra("cstmschdl", CstmSchdl);
							Vrcsnw.putExtra("country_id", Country_Id);
							Vrcsnw.putExtra("state_id", State_Id);
							Vrcsnw.putExtra("db_mode", DB_Mode);
							Vrcsnw.putStringArrayListExtra("catidnme_list", CatIdNme_List);
							startActivity(Vrcsnw);

							// Reset so that a later press, after returning here, builds the list
							// from scratch.
							CatIdNme_List.clear();
							DoseBoln = false;
						}
					} else
					{
						// Local drop, confirmed first. When Yes is tapped, the whole copy-back
						// runs synchronously on the UI thread.
						AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
						builder.setMessage(getResources().getString(R.string.sure_drop_custom));
						builder.setCancelable(true);
						// No closes the confirm dialog and the spinner; nothing is changed.
						builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								mProgressDialog.dismiss();

								dialog.dismiss();
							}
						});
						builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								Vac_ReminderDBAdapter mDbHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
								mDbHelper_VR.Open(DB_Mode);

								// For each child on the custom schedule, the given and skipped
								// records tied to custom dose rows are copied onto the matching
								// standard dose rows, and the child's custom records are then
								// deleted.
								Cursor childrencursor = mDbHelper_VR.fetchAllChildrens();
								if (childrencursor != null)
								{
									childrencursor.moveToFirst();
									for (int i = 0; i < childrencursor.getCount(); i++)
									{
										String child_id = childrencursor.getString(childrencursor.getColumnIndex("child_id"));
										// The custom flag is read per child from the database
										// rather than from the cursor row.
										boolean IsChildCustom = mDbHelper_VR.fetchChildrenCustom(child_id);

										if (IsChildCustom)
										{
											String country_name = childrencursor.getString(childrencursor.getColumnIndex("country"));
											String statenumber = childrencursor.getString(childrencursor.getColumnIndex("stateid"));
											// The child's country value goes to a lookup by
											// country name, which yields the id used to match
											// standard schedule rows.
											String CntryIdana = mDbHelper_VR.fetchAllCountryByCounName(country_name);

											// The child is marked non-custom before its records
											// are copied, so the copies take standard key ids.
											mDbHelper_VR.updateChildrenCustom(child_id, "0");
											IsChildCustom = false;
											// Walks every custom vaccine. Its old_vaccine_id, not
											// its own id, is what the standard schedule lookup
											// below is keyed on.
											Cursor CstmVaccinesCur = mDbHelper_VR.fetchCustomVaccines();
											if (CstmVaccinesCur != null)
											{
												CstmVaccinesCur.moveToFirst();
												for (int i1 = 0; i1 < CstmVaccinesCur.getCount(); i1++)
												{
													String vaccine_id = CstmVaccinesCur.getString(CstmVaccinesCur.getColumnIndex("vaccine_id"));
													String old_vaccine_id = CstmVaccinesCur.getString(CstmVaccinesCur.getColumnIndex("old_vaccine_id"));
													Cursor VacScheduleCursor = mDbHelper_VR.fetchAllScheduleByVacID(vaccine_id, true);

													if (VacScheduleCursor != null)
													{
														VacScheduleCursor.moveToFirst();
														for (int i2 = 0; i2 < VacScheduleCursor.getCount(); i2++)
														{
															String schedule_id_vrc = VacScheduleCursor.getString(VacScheduleCursor.getColumnIndex("schedule_id"));
															// The custom row's Dose_No, together with the old
															// vaccine id, country and state, pairs it with a
															// standard row.
															String doseno_vrc = VacScheduleCursor.getString(VacScheduleCursor.getColumnIndex("Dose_No"));

															// Standard schedule entry matching this custom dose
															Cursor ScheduleCursor = mDbHelper_VR.fetchScheduleByVacDoseCounState(old_vaccine_id, doseno_vrc, CntryIdana, statenumber, false);

															if (ScheduleCursor != null)
															{

																ScheduleCursor.moveToFirst();
																// The first matching standard row supplies
																// schedule_id_ori.
																String schedule_id_ori = ScheduleCursor.getString(ScheduleCursor.getColumnIndex("schedule_id"));

																// Given records are fetched with both schedule ids
																// and the child id, then copied one by one.
																Cursor VRCGivenCur = mDbHelper_VR.VRCGivenFetch(schedule_id_ori, schedule_id_vrc, child_id);
																if (VRCGivenCur != null)
																{
																	VRCGivenCur.moveToFirst();
																	for (int i3 = 0; i3 < VRCGivenCur.getCount(); i3++)
																	{
																		String scheduleid_given = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("schedule_id"));
																		String fromtable_vrc = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("from_table"));
																		String givendate_vrc = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("given_date"));
																		String doseno_vrc1 = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("Dose_No"));
																		String brandid_vrc = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("brand_id"));
																		String stockid_vrc = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("stock_id"));
																		String batch_number = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("batch_number"));
																		String ex_date = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("expiry_date"));
																		String body_site = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("body_site"));
																		String vac_route = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("vac_route"));
																		String vac_notes = VRCGivenCur.getString(VRCGivenCur.getColumnIndex("given_notes"));

																		// Key for the copy: 0 when the key table is empty,
																		// otherwise the stored given_pk plus one. A stored
																		// 14 gives 15, and writing 15 back makes the next
																		// copy 16.
																		int IncPrK_Given;

																		if (IsChildCustom)
																		{
																			Cursor PrimaryKeysVRC_Given = mDbHelper_VR.fetchAllPrimaryKeysVRC();
																			if (PrimaryKeysVRC_Given.getCount() == 0)
																			{
																				IncPrK_Given = 0;
																			} else
																			{
																				IncPrK_Given = Integer.parseInt(PrimaryKeysVRC_Given.getString(PrimaryKeysVRC_Given.getColumnIndex("givenid"))) + 1;
																			}
																		} else
																		{
																			// fetchAllTABLE_PK supplies the standard key row,
																			// which holds both given_pk and skip_pk.
																			Cursor PrimaryKeysVR_Given = mDbHelper_VR.fetchAllTABLE_PK();
																			if (PrimaryKeysVR_Given.getCount() == 0)
																			{
																				IncPrK_Given = 0;
																			} else
																			{
																				IncPrK_Given = Integer.parseInt(PrimaryKeysVR_Given.getString(PrimaryKeysVR_Given.getColumnIndex("given_pk"))) + 1;
																			}
																		}
																		String IncPrK_Given_Str = String.valueOf(IncPrK_Given);

																		// The copy keeps the record's own schedule_id,
																		// from_table and dose details; only the key is new,
																		// and the child id is the loop's child.
																		mDbHelper_VR.insertVaccineGiven(IncPrK_Given_Str, scheduleid_given, child_id, fromtable_vrc, givendate_vrc, doseno_vrc1, brandid_vrc, stockid_vrc, batch_number, ex_date, body_site, vac_route, vac_notes);
																		if (IsChildCustom)
																		{
																			mDbHelper_VR.UpdateTableGivenPKVRC(IncPrK_Given_Str);
																		} else
																		{
																			// Writing the used key back keeps the next copy's
																			// key unique.
																			mDbHelper_VR.UpdateTableGivenPK(IncPrK_Given_Str);
																		}

																		VRCGivenCur.moveToNext();
																	}
																}
																// Skipped doses get the same treatment. The skip
																// lookup also takes the standard vaccine id, and
																// keys come from skip_pk.
																Cursor VRCSkipCur = mDbHelper_VR.VRCSkipFetch(schedule_id_ori, schedule_id_vrc, child_id, old_vaccine_id);
																if (VRCSkipCur != null)
																{
																	VRCSkipCur.moveToFirst();
																	for (int i3 = 0; i3 < VRCSkipCur.getCount(); i3++)
																	{
																		String scheduleid_vrc = VRCSkipCur.getString(VRCSkipCur.getColumnIndex("schedule_id"));
																		String vaccineid_vrc = VRCSkipCur.getString(VRCSkipCur.getColumnIndex("vaccine_id"));
																		String fromtable_vrc = VRCSkipCur.getString(VRCSkipCur.getColumnIndex("from_table"));
																		String doseno_skip = VRCSkipCur.getString(VRCSkipCur.getColumnIndex("Dose_No"));
																		String skipdate_vrc = VRCSkipCur.getString(VRCSkipCur.getColumnIndex("skipdate"));
																		String skipnotes_vrc = VRCSkipCur.getString(VRCSkipCur.getColumnIndex("skip_notes"));

																		int IncPrK_Skip;

																		if (IsChildCustom)
																		{
																			Cursor PrimaryKeysVRC_Skip = mDbHelper_VR.fetchAllPrimaryKeysVRC();
																			if (PrimaryKeysVRC_Skip.getCount() == 0)
																			{
																				IncPrK_Skip = 0;
																			} else
																			{
																				IncPrK_Skip = Integer.parseInt(PrimaryKeysVRC_Skip.getString(PrimaryKeysVRC_Skip.getColumnIndex("skipid"))) + 1;
																			}
																		} else
																		{
																			Cursor PrimaryKeysVR_Skip = mDbHelper_VR.fetchAllTABLE_PK();
																			if (PrimaryKeysVR_Skip.getCount() == 0)
																			{
																				IncPrK_Skip = 0;
																			} else
																			{
																				// Same arithmetic as for given records: 0 for an
																				// empty key table, otherwise the stored skip_pk plus
																				// one.
																				IncPrK_Skip = Integer.parseInt(PrimaryKeysVR_Skip.getString(PrimaryKeysVR_Skip.getColumnIndex("skip_pk"))) + 1;
																			}
																		}
																		String IncPrK_Skip_Str = String.valueOf(IncPrK_Skip);

																		// The skip copy keeps the record's schedule_id,
																		// vaccine_id, from_table, dose number, skip date and
																		// notes.
																		mDbHelper_VR.insertSkip_Vaccine(IncPrK_Skip_Str, scheduleid_vrc, vaccineid_vrc, child_id, fromtable_vrc, doseno_skip, skipdate_vrc, skipnotes_vrc);
																		if (IsChildCustom)
																		{
																			mDbHelper_VR.UpdateTableSkipPKVRC(IncPrK_Skip_Str);
																		} else
																		{
																			mDbHelper_VR.UpdateTableSkipPK(IncPrK_Skip_Str);
																		}

																		VRCSkipCur.moveToNext();
																	}
																}
															}

															// Moves to the next custom dose row of this vaccine.
															VacScheduleCursor.moveToNext();
														}
													}

													CstmVaccinesCur.moveToNext();
												}
											}
											// Runs once the copy loops for this child have
											// finished, with true passed to both deletes.
											mDbHelper_VR.deleteVaccineGivenByChildID(child_id, true);
											mDbHelper_VR.deleteSkipVaccinesByChildID(child_id, true);
										}

										childrencursor.moveToNext();
									}
								}

								// Only the first settings row is reset. If there is none, the
								// screen stays open.
								Cursor mSettingsuserCursor = mDbHelper_VR.fetchAllVaccineReminderSettings();
								if (mSettingsuserCursor.getCount() != 0)
								{
									String settingid = mSettingsuserCursor.getString(mSettingsuserCursor.getColumnIndex("vacreminderid"));

									mDbHelper_VR.updateCstmSchdl(settingid, "0");
									mDbHelper_VR.updateCstmCntry(settingid, "0");
									mDbHelper_VR.updateCstmState(settingid, "0");

									finish();

									AddCatVaccCCS = false;
									EditCatVaccCCS = false;
									DeleteCatVaccCCS = false;
									AddDoseCCS = false;
									EditDoseCCS = false;
									DeleteDoseCCS = false;

								}
								// The spinner and the confirm dialog close even when no settings
								// row was found.
								mProgressDialog.dismiss();

								dialog.cancel();
							}
						});
						AlertDialog alert11 = builder.create();
						alert11.show();
					}
				} else
				{
					// Server start. The same dose check as the local start chooses between the
					// alert, the commit and the follow-up screen; only the commit goes to the
					// service.
					if (CstmSchdl.equals("0"))
					{
						// The scan is identical to the local start, so it produces the same list
						// entries and follows the same DoseBoln rule.
						Cursor VRCCategeryCursor = mDbHelper_VRC.fetchAllVaccCategarys();
						if (VRCCategeryCursor != null)
						{
							VRCCategeryCursor.moveToFirst();
							for (int i = 0; i < VRCCategeryCursor.getCount(); i++)
							{
								String old_catid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("old_catid"));
								String catid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catid"));
								String uid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("user_id"));
								String catname = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catname"));
								String subdate = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("subdate"));
								String status = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("status"));

								if (old_catid.equals("0"))
								{
									Log.d("VaccDose_Boln", "" + DoseBoln);

									Cursor VRCVaccTblCursor = mDbHelper_VRC.fetchAllVaccinesbyCatId(catid);
									if (VRCVaccTblCursor.getCount() != 0)
									{

										VRCVaccTblCursor.moveToFirst();
										for (int i1 = 0; i1 < VRCVaccTblCursor.getCount(); i1++)
										{
											String old_vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("old_vaccine_id"));
											String vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("vaccine_id"));

											if (old_vaccine_id.equals("0"))
											{
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor1", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() != 0)
												{

													CatIdNme_List.add(catid + "::,,::" + catname + "::,,::" + old_catid);
													Log.d("catid_cat1", "" + catid + "::,,::" + catname);
												} else
												{
													DoseBoln = true;
												}
											} else
											{
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor1", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() == 0)
												{
													DoseBoln = true;
												}
											}

											VRCVaccTblCursor.moveToNext();
										}
									}
								} else
								{
									Log.d("VaccDose_Boln", "" + DoseBoln);

									Cursor VRCVaccTblCursor = mDbHelper_VRC.fetchAllVaccinesbyCatId(catid);
									if (VRCVaccTblCursor.getCount() != 0)
									{

										VRCVaccTblCursor.moveToFirst();
										for (int i1 = 0; i1 < VRCVaccTblCursor.getCount(); i1++)
										{
											String old_vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("old_vaccine_id"));
											String vaccine_id = VRCVaccTblCursor.getString(VRCVaccTblCursor.getColumnIndex("vaccine_id"));

											if (old_vaccine_id.equals("0"))
											{
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor2", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() != 0)
												{

													CatIdNme_List.add(catid + "::,,::" + catname + "::,,::" + old_catid);
													Log.d("catid_cat2", "" + catid + "::,,::" + catname + "::,,::" + old_catid);
												} else
												{
													DoseBoln = true;
												}
											} else
											{
												Cursor mScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccine_id);
												Log.d("mScheduleCursor2", "" + mScheduleCursor.getCount());
												if (mScheduleCursor.getCount() == 0)
												{
													DoseBoln = true;
												}
											}

											VRCVaccTblCursor.moveToNext();
										}
									}
								}
								VRCCategeryCursor.moveToNext();
							}
						}

						Log.d("CreateCstmSchdl", "" + DoseBoln + "  @@  " + CatIdNme_List.size());

						if (DoseBoln || (CatIdNme_List.size() == 0))
						{
							if (DoseBoln)
							{

								// The same dose alert and reset as in local mode.
								AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
								builder.setMessage(getResources().getString(R.string.add_atlease_one_dose));
								builder.setCancelable(true);
								builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{
										mProgressDialog.dismiss();

										CatIdNme_List.clear();
										DoseBoln = false;

										dialog.cancel();
									}
								});
								AlertDialog alert11 = builder.create();
								alert11.show();
							} else
							{
								Log.d("checkaddeditdltkeys1", "" + AddCatVaccCCS + "  @@  " + EditCatVaccCCS + "  @@  " + DeleteCatVaccCCS + "  @@  " + AddDoseCCS + "  @@  " + EditDoseCCS + "  @@  " + DeleteDoseCCS);

								// No change flags are set, so the user is asked first, and Yes
								// sends the whole custom schedule to the service.
								if (!AddCatVaccCCS && !EditCatVaccCCS && !DeleteCatVaccCCS && !AddDoseCCS && !EditDoseCCS && !DeleteDoseCCS)
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
									builder.setMessage(getResources().getString(R.string.cont_witout_modification));
									builder.setCancelable(false);
									// No closes the spinner only; nothing is sent.
									builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											mProgressDialog.dismiss();

											dialog.dismiss();
										}
									});
									builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											// Each table is sent to the service as '#'-separated column lists
											Cursor VRCCategeryCursor = mDbHelper_VRC.fetchAllVaccCategarys();
											if (VRCCategeryCursor != null)
											{
												Log.d("VRCCategeryCursor", "" + VRCCategeryCursor.getCount());
												// Each column is joined in cursor order, with '#'
												// after every row except the last; comparing the
												// index against count minus one drops the final
												// separator. Three rows with ids 1, 2 and 5 give
												// "1#2#5". An empty cursor makes the target -1, the
												// loop never runs, and every string is empty.
												int catcountup = VRCCategeryCursor.getCount() - 1;
												StringBuilder sb_oldcatid = new StringBuilder();
												StringBuilder sb_catid = new StringBuilder();
												StringBuilder sb_catname = new StringBuilder();
												StringBuilder sb_catstatus = new StringBuilder();

												VRCCategeryCursor.moveToFirst();
												for (int i = 0; i < VRCCategeryCursor.getCount(); i++)
												{
													// Overwritten on each row, so userid_css ends as the
													// user_id of the last category row.
													userid_css = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("user_id"));
													String old_catid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("old_catid"));
													String catid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catid"));
													String catname = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catname"));
													String status = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("status"));

													Log.d("catidfff_css", "" + i);
													if (catcountup != i)
													{
														sb_oldcatid.append(old_catid);
														sb_oldcatid.append("#");

														sb_catid.append(catid);
														sb_catid.append("#");

														sb_catname.append(catname);
														sb_catname.append("#");

														sb_catstatus.append(status);
														sb_catstatus.append("#");
													} else
													{
														sb_oldcatid.append(old_catid);

														sb_catid.append(catid);

														sb_catname.append(catname);

														sb_catstatus.append(status);
													}

													VRCCategeryCursor.moveToNext();
												}

												// Assigned only when the cursor exists. Without a
												// cursor, these fields keep their earlier values,
												// which may come from a previous press.
												oldcatid_css = sb_oldcatid.toString();
												catid_css = sb_catid.toString();
												catname_css = sb_catname.toString();
												catstatus_css = sb_catstatus.toString();
											}

											// Vaccine columns, joined the same way. The n-th piece
											// of each string belongs to the same row, so the eight
											// lists stay aligned position by position.
											Cursor VRCVaccineCursor = mDbHelper_VRC.fetchAllVaccines();
											if (VRCVaccineCursor != null)
											{
												Log.d("VRCVaccineCursor", "" + VRCVaccineCursor.getCount());
												int vaccount = VRCVaccineCursor.getCount() - 1;
												StringBuilder sb_old_vaccineid = new StringBuilder();
												StringBuilder sb_vaccineid = new StringBuilder();
												StringBuilder sb_vaccinename = new StringBuilder();
												StringBuilder sb_vaccat_id = new StringBuilder();
												StringBuilder sb_vaccsubdate = new StringBuilder();
												StringBuilder sb_vaccstatus = new StringBuilder();
												StringBuilder sb_boys_vacc = new StringBuilder();
												StringBuilder sb_girls_vacc = new StringBuilder();

												VRCVaccineCursor.moveToFirst();
												for (int i = 0; i < VRCVaccineCursor.getCount(); i++)
												{
													String old_vaccine_id = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("old_vaccine_id"));
													String vaccine_id = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("vaccine_id"));
													String vaccname = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("vaccine_name"));
													String catid = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("catid"));
													String subdate = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("subdate"));
													String status = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("status"));
													String boys_vaccine = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("Boys_Vaccine"));
													String girls_vaccine = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("Girls_Vaccine"));

													if (vaccount != i)
													{
														sb_old_vaccineid.append(old_vaccine_id);
														sb_old_vaccineid.append("#");

														sb_vaccineid.append(vaccine_id);
														sb_vaccineid.append("#");

														sb_vaccinename.append(vaccname);
														sb_vaccinename.append("#");

														sb_vaccat_id.append(catid);
														sb_vaccat_id.append("#");

														sb_vaccsubdate.append(subdate);
														sb_vaccsubdate.append("#");

														sb_vaccstatus.append(status);
														sb_vaccstatus.append("#");

														sb_boys_vacc.append(boys_vaccine);
														sb_boys_vacc.append("#");

														sb_girls_vacc.append(girls_vaccine);
														sb_girls_vacc.append("#");
													} else
													{
														sb_old_vaccineid.append(old_vaccine_id);

														sb_vaccineid.append(vaccine_id);

														sb_vaccinename.append(vaccname);

														sb_vaccat_id.append(catid);

														sb_vaccsubdate.append(subdate);

														sb_vaccstatus.append(status);

														sb_boys_vacc.append(boys_vaccine);

														sb_girls_vacc.append(girls_vaccine);
													}

													VRCVaccineCursor.moveToNext();
												}

												oldvaccid_css = sb_old_vaccineid.toString();
												vaccid_css = sb_vaccineid.toString();
												vacname_css = sb_vaccinename.toString();
												vaccatid_css = sb_vaccat_id.toString();
												vacsubdate_css = sb_vaccsubdate.toString();
												vacstatus_css = sb_vaccstatus.toString();
												boysvac_css = sb_boys_vacc.toString();
												girlsvac_css = sb_girls_vacc.toString();
											}

											// Twenty-two schedule columns, joined the same way.
											// Position n of every string describes the same dose
											// row.
											Cursor VRCScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedule();
											if (VRCScheduleCursor != null)
											{
												Log.d("VRCScheduleCursor", "" + VRCScheduleCursor.getCount());
												int schedulecount = VRCScheduleCursor.getCount() - 1;
												StringBuilder sb_scheduleid = new StringBuilder();
												StringBuilder sb_schvacc_id = new StringBuilder();
												StringBuilder sb_countryid = new StringBuilder();
												StringBuilder sb_year = new StringBuilder();
												StringBuilder sb_duedays = new StringBuilder();
												StringBuilder sb_duemonths = new StringBuilder();
												StringBuilder sb_dueyears = new StringBuilder();
												StringBuilder sb_enddays = new StringBuilder();
												StringBuilder sb_endmonths = new StringBuilder();
												StringBuilder sb_endyears = new StringBuilder();
												StringBuilder sb_dosno = new StringBuilder();
												StringBuilder sb_dosname = new StringBuilder();
												StringBuilder sb_prevgiven = new StringBuilder();
												StringBuilder sb_booster = new StringBuilder();
												StringBuilder sb_bosterdoses = new StringBuilder();
												StringBuilder sb_dosdesc = new StringBuilder();
												StringBuilder sb_notcomusry = new StringBuilder();
												StringBuilder sb_stetid = new StringBuilder();
												StringBuilder sb_dispday = new StringBuilder();
												StringBuilder sb_dispmons = new StringBuilder();
												StringBuilder sb_dispyrs = new StringBuilder();
												StringBuilder sb_disptotal = new StringBuilder();

												VRCScheduleCursor.moveToFirst();
												for (int i = 0; i < VRCScheduleCursor.getCount(); i++)
												{
													String scheduleid = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("schedule_id"));
													String vacc_id = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("vaccine_id"));
													String cntry_id = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("country_id"));
													String Year = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Year"));
													String Due_days = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Due_Days"));
													String Due_Months = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Due_Months"));
													String Due_Years = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Due_Years"));
													String End_Days = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("End_Days"));
													String End_Months = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("End_Months"));
													String End_Years = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("End_Years"));
													// Dose_No is sent as doseno_css and Dose_Name as
													// dosename_css; each column keeps the cursor's row
													// order.
													String Rev_NoDose = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Dose_No"));
													String Rev_DoseName = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Dose_Name"));
													String prev_given = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Set_as_Previous_Given"));
													String Booster = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Booster"));
													String Boster_Doses = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Booster_Doses"));
													String Dose_Desc = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Dose_Desc"));
													String NotCompulsary = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("NotCompulsary"));
													String stateid = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("stateid"));
													String disp_days = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_days"));
													String disp_months = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_months"));
													String disp_years = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_years"));
													String disp_total = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_total"));

													if (schedulecount != i)
													{
														sb_scheduleid.append(scheduleid);
														sb_scheduleid.append("#");

														sb_schvacc_id.append(vacc_id);
														sb_schvacc_id.append("#");

														sb_countryid.append(cntry_id);
														sb_countryid.append("#");

														sb_year.append(Year);
														sb_year.append("#");

														sb_duedays.append(Due_days);
														sb_duedays.append("#");

														sb_duemonths.append(Due_Months);
														sb_duemonths.append("#");

														sb_dueyears.append(Due_Years);
														sb_dueyears.append("#");

														sb_enddays.append(End_Days);
														sb_enddays.append("#");

														sb_endmonths.append(End_Months);
														sb_endmonths.append("#");

														sb_endyears.append(End_Years);
														sb_endyears.append("#");

														sb_dosno.append(Rev_NoDose);
														sb_dosno.append("#");

														sb_dosname.append(Rev_DoseName);
														sb_dosname.append("#");

														// The later columns use chained appends, which give
														// the same value-then-'#' pattern.
														sb_prevgiven.append(prev_given).append("#");

														sb_booster.append(Booster).append("#");
														sb_notcomusry.append(NotCompulsary).append("#");
														sb_bosterdoses.append(Boster_Doses).append("#");

														sb_dosdesc.append(Dose_Desc).append("#");

														sb_stetid.append(stateid).append("#");

														sb_dispday.append(disp_days).append("#");
														sb_dispmons.append(disp_months).append("#");
														sb_dispyrs.append(disp_years).append("#");
														sb_disptotal.append(disp_total);
														sb_disptotal.append("#");
													} else
													{
														sb_scheduleid.append(scheduleid);

														sb_schvacc_id.append(vacc_id);

														sb_countryid.append(cntry_id);

														sb_year.append(Year);

														sb_duedays.append(Due_days);

														sb_duemonths.append(Due_Months);

														sb_dueyears.append(Due_Years);

														sb_enddays.append(End_Days);

														sb_endmonths.append(End_Months);

														sb_endyears.append(End_Years);

														sb_dosno.append(Rev_NoDose);

														sb_dosname.append(Rev_DoseName);

														sb_prevgiven.append(prev_given);

														sb_booster.append(Booster);

														sb_notcomusry.append(NotCompulsary);

														sb_bosterdoses.append(Boster_Doses);

														sb_dosdesc.append(Dose_Desc);

														sb_stetid.append(stateid);

														sb_dispday.append(disp_days);
														sb_dispmons.append(disp_months);
														sb_dispyrs.append(disp_years);
														sb_disptotal.append(disp_total);
													}

													VRCScheduleCursor.moveToNext();
												}

												schdleid_css = sb_scheduleid.toString();
												schvaccid_css = sb_schvacc_id.toString();
												countryid_css = sb_countryid.toString();
												year_css = sb_year.toString();
												duedays_css = sb_duedays.toString();
												duemonths_css = sb_duemonths.toString();
												dueyears_css = sb_dueyears.toString();
												enddays_css = sb_enddays.toString();
												endmonths_css = sb_endmonths.toString();
												endyears_css = sb_endyears.toString();
												doseno_css = sb_dosno.toString();
												dosename_css = sb_dosname.toString();
												setasprvsgvn_css = sb_prevgiven.toString();
												boster_css = sb_booster.toString();
												bosterdses_css = sb_bosterdoses.toString();
												dosedesc_css = sb_dosdesc.toString();
												notcompsry_css = sb_notcomusry.toString();
												stateid_css = sb_stetid.toString();
												dispdays_css = sb_dispday.toString();
												dispmons_css = sb_dispmons.toString();
												dispyrs_css = sb_dispyrs.toString();
												disptotal_css = sb_disptotal.toString();
											}

											// Trigger schedule rows, seven columns, joined the
											// same way.
											Cursor VRCTriggSchdlCursor = mDbHelper_VRC.fetchAllVaccTriggrShdle();
											if (VRCTriggSchdlCursor != null)
											{
												Log.d("VRCTriggSchdlCursor", "" + VRCTriggSchdlCursor.getCount());
												int trigcount = VRCTriggSchdlCursor.getCount() - 1;
												StringBuilder sb_trig_scheduleid = new StringBuilder();
												StringBuilder sb_trig_vaccid = new StringBuilder();
												StringBuilder sb_trig_cntry_id = new StringBuilder();
												StringBuilder sb_trig_stateid = new StringBuilder();
												StringBuilder sb_show_vaccine = new StringBuilder();
												StringBuilder sb_end_age = new StringBuilder();
												StringBuilder sb_nodue = new StringBuilder();

												VRCTriggSchdlCursor.moveToFirst();
												for (int i = 0; i < VRCTriggSchdlCursor.getCount(); i++)
												{
													String scheduleid = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("triggerschid"));
													String vacc_id = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("vaccine_id"));
													String cntry_id = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("country_id"));
													String stateid = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("stateid"));
													String show_vaccine = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("show_vaccine"));
													String end_age = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("end_age"));
													String nodue = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("NoDue"));

													if (trigcount != i)
													{
														sb_trig_scheduleid.append(scheduleid);
														sb_trig_scheduleid.append("#");

														sb_trig_vaccid.append(vacc_id);
														sb_trig_vaccid.append("#");

														sb_trig_cntry_id.append(cntry_id);
														sb_trig_cntry_id.append("#");

														sb_trig_stateid.append(stateid);
														sb_trig_stateid.append("#");

														sb_show_vaccine.append(show_vaccine);
														sb_show_vaccine.append("#");

														sb_end_age.append(end_age);
														sb_end_age.append("#");

														sb_nodue.append(nodue);
														sb_nodue.append("#");
													} else
													{
														sb_trig_scheduleid.append(scheduleid);

														sb_trig_vaccid.append(vacc_id);

														sb_trig_cntry_id.append(cntry_id);

														sb_trig_stateid.append(stateid);

														sb_show_vaccine.append(show_vaccine);

														sb_end_age.append(end_age);

														sb_nodue.append(nodue);
													}

													VRCTriggSchdlCursor.moveToNext();
												}

												trigrschid_css = sb_trig_scheduleid.toString();
												trigvaccid_css = sb_trig_vaccid.toString();
												trigcntryid_css = sb_trig_cntry_id.toString();
												trigstateid_css = sb_trig_stateid.toString();
												showvacc_css = sb_show_vaccine.toString();
												endage_css = sb_end_age.toString();
												nodue_css = sb_nodue.toString();
											}

											// The service call blocks, so it runs on a worker
											// thread. Every *_css field is assigned before
											// start(), which makes those values visible to the new
											// thread. The confirm dialog is cancelled right after
											// start without waiting.
											new Thread(new Runnable()
											{
												public void run()
												{

													// Sends every joined column plus the chosen
													// Country_Id and State_Id under "StartMyCustom". The
													// arguments are positional, so their order must
													// match the service method's parameter list.
													String CreateCstmSchdl = new VacReminderService().CreateCustomSchedule("StartMyCustom", userid_css, catid_css, catname_css, catstatus_css, oldcatid_css, vaccid_css, vaccatid_css, vacname_css, vacsubdate_css, vacstatus_css, boysvac_css, girlsvac_css, oldvaccid_css, schdleid_css, schvaccid_css, countryid_css, year_css, duedays_css, duemonths_css, dueyears_css, enddays_css, endmonths_css, endyears_css, doseno_css, dosename_css, setasprvsgvn_css, boster_css, bosterdses_css, dosedesc_css, notcompsry_css, stateid_css, trigrschid_css, trigvaccid_css, trigcntryid_css, trigstateid_css, showvacc_css, endage_css, nodue_css, Country_Id, State_Id, dispdays_css, dispmons_css, dispyrs_css, disptotal_css);
													Log.d("response", CreateCstmSchdl);

													XMLParser XMLParser = new XMLParser();
													Log.d("urrrrlllll", userid_css + "  @@@@  " + catid_css + "  @@@@  " + catname_css + "  @@@@  " + catstatus_css + "  @@@@  " + oldcatid_css + "  @@@@  " + vaccid_css + "  @@@@  " + vaccatid_css + "  @@@@  " + vacname_css + "  @@@@  " + vacsubdate_css + "  @@@@  " + vacstatus_css + "  @@@@  " + boysvac_css + "  @@@@  " + girlsvac_css + "  @@@@  " + oldvaccid_css + "  @@@@  " + schdleid_css + "  @@@@  " + schvaccid_css + "  @@@@  " + countryid_css + "  @@@@  " + year_css + "  @@@@  " + duedays_css + "  @@@@  " + duemonths_css + "  @@@@  " + dueyears_css + "  @@@@  " + enddays_css + "  @@@@  " + endmonths_css + "  @@@@  " + endyears_css + "  @@@@  " + doseno_css + "  @@@@  " + dosename_css + "  @@@@  " + setasprvsgvn_css + "  @@@@  " + boster_css + "  @@@@  " + bosterdses_css + "  @@@@  " + dosedesc_css + "  @@@@  " + notcompsry_css + "  @@@@  " + stateid_css + "  @@@@  " + trigrschid_css + "  @@@@  " + trigvaccid_css + "  @@@@  " + trigcntryid_css + "  @@@@  " + trigstateid_css + "  @@@@  " + showvacc_css + "  @@@@  " + endage_css + "  @@@@  " + nodue_css + "  @@@@  " + Country_Id + "  @@@@  " + State_Id);
													Document xmlDocument = XMLParser.getDomElement(CreateCstmSchdl);

													NodeList nodelistCSCreated = xmlDocument.getElementsByTagName("StartMyCustomResult");
													Log.d("nodelistCSStart", "" + nodelistCSCreated.getLength());

													// A StartMyCustomResult element whose "sucess" value
													// reads exactly "true" means the service accepted
													// the schedule. Any other value shows the failure
													// alert, and a reply with no such element only
													// dismisses the spinner.
													if (nodelistCSCreated.getLength() != 0)
													{
														// Only the first result element is read.
														Element ele = (Element) nodelistCSCreated.item(0);

														String child_country_avlble = XMLParser.getValue(ele, "sucess").toString().trim();
														if (child_country_avlble.equals("true"))
														{
															NodeList nodelistVRCCatList = xmlDocument.getElementsByTagName("vrc_category");
															Log.d("nodelistVRCCatList", "" + nodelistVRCCatList.getLength());

															// The local table is emptied only when the reply
															// lists at least one category, so an empty list
															// leaves the existing rows in place. Each row is
															// then stored with the service's ids, and the key
															// table moves to each id in turn, ending at the last
															// one.
															if (nodelistVRCCatList.getLength() != 0)
															{
																mDbHelper_VRC.deleteCategoryTbl();

																for (int i = 0; i < nodelistVRCCatList.getLength(); i++)
																{
																	Element ele1 = (Element) nodelistVRCCatList.item(i);

																	String oldcatid_nlrc = XMLParser.getValue(ele1, "oldcatid").toString().trim();
																	String catid_nlrc = XMLParser.getValue(ele1, "catid").toString().trim();
																	String userid_nlrc = XMLParser.getValue(ele1, "cat_userid").toString().trim();
																	String catname_nlrc = XMLParser.getValue(ele1, "catname").toString().trim();
																	String subdate_nlrc = XMLParser.getValue(ele1, "cat_subdate").toString().trim();
																	String catstatus_nlrc = XMLParser.getValue(ele1, "cat_status").toString().trim();
																	// Boolean text from the reply becomes "1" or "0",
																	// ignoring case; any other text is stored unchanged.
																	// The same conversion is applied to the flag columns
																	// below.
																	if (catstatus_nlrc.toLowerCase().equals("true"))
																	{
																		catstatus_nlrc = "1";
																	} else if (catstatus_nlrc.toLowerCase().equals("false"))
																	{
																		catstatus_nlrc = "0";
																	}

																	// Stored with the reply's own ids and user id in
																	// place of the locally numbered rows that were sent.
																	mDbHelper_VRC.insertCategoryTbl(catid_nlrc, oldcatid_nlrc, userid_nlrc, catname_nlrc, subdate_nlrc, catstatus_nlrc);

																	mDbHelper_VRC.updateCatidPrimaryKeysTbl(catid_nlrc);
																}
															}

															// Vaccines are replaced the same way, with status
															// and the boy and girl flags converted from
															// true/false.
															NodeList nodelistVRCVaccList = xmlDocument.getElementsByTagName("vrc_vaccine");
															Log.d("nodelistVRCVaccList", "" + nodelistVRCVaccList.getLength());

															if (nodelistVRCVaccList.getLength() != 0)
															{
																mDbHelper_VRC.deleteVaccinesTbl();
																for (int i = 0; i < nodelistVRCVaccList.getLength(); i++)
																{
																	Element ele1 = (Element) nodelistVRCVaccList.item(i);

																	String vacid_nlrc = XMLParser.getValue(ele1, "vacid").toString().trim();
																	String oldvacid_nlrc = XMLParser.getValue(ele1, "oldvacid").toString().trim();
																	String vac_userid_nlrc = XMLParser.getValue(ele1, "vac_userid").toString().trim();
																	String vac_catid_nlrc = XMLParser.getValue(ele1, "vac_catid").toString().trim();
																	String vaccine_name_nlrc = XMLParser.getValue(ele1, "vaccine_name").toString().trim();
																	String vac_subdate_nlrc = XMLParser.getValue(ele1, "vac_subdate").toString().trim();
																	String vac_status_nlrc = XMLParser.getValue(ele1, "vac_status").toString().trim();
																	String boys_vaccine_nlrc = XMLParser.getValue(ele1, "boys_vaccine").toString().trim();
																	String girl_vaccine_nlrc = XMLParser.getValue(ele1, "girl_vaccine").toString().trim();
																	if (vac_status_nlrc.toLowerCase().equals("true"))
																	{
																		vac_status_nlrc = "1";
																	} else if (vac_status_nlrc.toLowerCase().equals("false"))
																	{
																		vac_status_nlrc = "0";
																	}
																	if (boys_vaccine_nlrc.toLowerCase().equals("true"))
																	{
																		boys_vaccine_nlrc = "1";
																	} else if (boys_vaccine_nlrc.toLowerCase().equals("false"))
																	{
																		boys_vaccine_nlrc = "0";
																	}
																	if (girl_vaccine_nlrc.toLowerCase().equals("true"))
																	{
																		girl_vaccine_nlrc = "1";
																	} else if (girl_vaccine_nlrc.toLowerCase().equals("false"))
																	{
																		girl_vaccine_nlrc = "0";
																	}

																	mDbHelper_VRC.insertVaccinesTbl(vacid_nlrc, oldvacid_nlrc, vac_userid_nlrc, vac_catid_nlrc, vaccine_name_nlrc, vac_subdate_nlrc, vac_status_nlrc, boys_vaccine_nlrc, girl_vaccine_nlrc);
																	// The key table ends at the id of the last vaccine
																	// in the reply.
																	mDbHelper_VRC.updateVaccineidPrimaryKeysTbl(vacid_nlrc);
																}
															}

															// Schedule rows are replaced the same way.
															// Set-as-previous-given, booster and NotCompulsary
															// are converted, while the due, end and display
															// numbers are stored as received.
															NodeList nodelistVRCSchdleList = xmlDocument.getElementsByTagName("vrc_schedule");
															Log.d("nodelistVRCSchdleList", "" + nodelistVRCSchdleList.getLength());

															if (nodelistVRCSchdleList.getLength() != 0)
															{
																mDbHelper_VRC.deleteScheduleTbl();
																for (int i = 0; i < nodelistVRCSchdleList.getLength(); i++)
																{
																	Element ele1 = (Element) nodelistVRCSchdleList.item(i);

																	String schedule_id_nlrc = XMLParser.getValue(ele1, "schedule_id").toString().trim();
																	String sch_vaccine_id_nlrc = XMLParser.getValue(ele1, "sch_vaccine_id").toString().trim();
																	String sch_userid_nlrc = XMLParser.getValue(ele1, "sch_userid").toString().trim();
																	String sch_country_id_nlrc = XMLParser.getValue(ele1, "sch_country_id").toString().trim();
																	String sch_Year_nlrc = XMLParser.getValue(ele1, "sch_Year").toString().trim();
																	String Due_Days_nlrc = XMLParser.getValue(ele1, "Due_Days").toString().trim();
																	String Due_Months_nlrc = XMLParser.getValue(ele1, "Due_Months").toString().trim();
																	String Due_Years_nlrc = XMLParser.getValue(ele1, "Due_Years").toString().trim();
																	String End_Days_nlrc = XMLParser.getValue(ele1, "End_Days").toString().trim();
																	String End_Months_nlrc = XMLParser.getValue(ele1, "End_Months").toString().trim();
																	String End_Years_nlrc = XMLParser.getValue(ele1, "End_Years").toString().trim();
																	String sch_dose_no_nlrc = XMLParser.getValue(ele1, "sch_dose_no").toString().trim();
																	String sch_dose_name_nlrc = XMLParser.getValue(ele1, "sch_dose_name").toString().trim();
																	String set_as_prvs_given_nlrc = XMLParser.getValue(ele1, "set_as_previous_given").toString().trim();
																	String booster_nlrc = XMLParser.getValue(ele1, "booster").toString().trim();
																	String booster_doses_nlrc = XMLParser.getValue(ele1, "booster_doses").toString().trim();
																	String dose_desc_nlrc = XMLParser.getValue(ele1, "dose_desc").toString().trim();
																	String NotCompulsary = XMLParser.getValue(ele1, "NotCompulsary").toString().trim();
																	String stateid = XMLParser.getValue(ele1, "sch_stateid").toString().trim();
																	String disp_days_nlrc = XMLParser.getValue(ele1, "disp_days").toString().trim();
																	String disp_months_nlrc = XMLParser.getValue(ele1, "disp_months").toString().trim();
																	String disp_years_nlrc = XMLParser.getValue(ele1, "disp_years").toString().trim();
																	String disp_total_nlrc = XMLParser.getValue(ele1, "disp_total").toString().trim();

																	if (set_as_prvs_given_nlrc.toLowerCase().equals("true"))
																	{
																		set_as_prvs_given_nlrc = "1";
																	} else if (set_as_prvs_given_nlrc.toLowerCase().equals("false"))
																	{
																		set_as_prvs_given_nlrc = "0";
																	}
																	if (booster_nlrc.toLowerCase().equals("true"))
																	{
																		booster_nlrc = "1";
																	} else if (booster_nlrc.toLowerCase().equals("false"))
																	{
																		booster_nlrc = "0";
																	}
																	if (NotCompulsary.toLowerCase().equals("true"))
																	{
																		NotCompulsary = "1";
																	} else if (NotCompulsary.toLowerCase().equals("false"))
																	{
																		NotCompulsary = "0";
																	}

																	// All 23 values go in the table's parameter order,
																	// with the user id second, ahead of the vaccine id.
																	mDbHelper_VRC.insertScheduleTbl(schedule_id_nlrc, sch_userid_nlrc, sch_vaccine_id_nlrc, sch_country_id_nlrc, sch_Year_nlrc, Due_Days_nlrc, Due_Months_nlrc, Due_Years_nlrc, End_Days_nlrc, End_Months_nlrc, End_Years_nlrc, sch_dose_no_nlrc, sch_dose_name_nlrc, set_as_prvs_given_nlrc, booster_nlrc, booster_doses_nlrc, dose_desc_nlrc, NotCompulsary, stateid, disp_days_nlrc, disp_months_nlrc, disp_years_nlrc, disp_total_nlrc);
																	mDbHelper_VRC.updateSchdlidPrimaryKeysTbl(schedule_id_nlrc);
																}
															}

															// Trigger schedule rows are replaced the same way,
															// with show_vaccine and NoDue converted.
															NodeList nodelistVRCTrigShdlList = xmlDocument.getElementsByTagName("vrc_trig_schedule");
															Log.d("nodelistVRCTrigShdlList", "" + nodelistVRCTrigShdlList.getLength());

															if (nodelistVRCTrigShdlList.getLength() != 0)
															{
																mDbHelper_VRC.deleteTriggerScheduleTbl();
																for (int i = 0; i < nodelistVRCTrigShdlList.getLength(); i++)
																{
																	Element ele1 = (Element) nodelistVRCTrigShdlList.item(i);

																	String triggerschid_nlrc = XMLParser.getValue(ele1, "triggerschid").toString().trim();
																	String trig_vaccine_id_nlrc = XMLParser.getValue(ele1, "trig_vaccine_id").toString().trim();
																	String trig_userid_nlrc = XMLParser.getValue(ele1, "trig_userid").toString().trim();
																	String trig_country_id_nlrc = XMLParser.getValue(ele1, "trig_country_id").toString().trim();
																	String trig_stateid_nlrc = XMLParser.getValue(ele1, "trig_stateid").toString().trim();
																	String show_vaccine_nlrc = XMLParser.getValue(ele1, "show_vaccine").toString().trim();
																	String End_Age_nlrc = XMLParser.getValue(ele1, "end_age").toString().trim();
																	String NoDue_nlrc = XMLParser.getValue(ele1, "NoDue").toString().trim();

																	if (show_vaccine_nlrc.toLowerCase().equals("true"))
																	{
																		show_vaccine_nlrc = "1";
																	} else if (show_vaccine_nlrc.toLowerCase().equals("false"))
																	{
																		show_vaccine_nlrc = "0";
																	}
																	if (NoDue_nlrc.toLowerCase().equals("true"))
																	{
																		NoDue_nlrc = "1";
																	} else if (NoDue_nlrc.toLowerCase().equals("false"))
																	{
																		NoDue_nlrc = "0";
																	}

																	// Inserted with the user id before the vaccine id,
																	// the reverse of the order in which they were read
																	// from the reply.
																	mDbHelper_VRC.insertTriggerScheduleTbl(triggerschid_nlrc, trig_userid_nlrc, trig_vaccine_id_nlrc, trig_country_id_nlrc, trig_stateid_nlrc, show_vaccine_nlrc, End_Age_nlrc, NoDue_nlrc);
																	mDbHelper_VRC.updateTriggerPrimaryKeysTbl(triggerschid_nlrc);
																}
															}

															// The settings row is marked custom with the chosen
															// country and state only after the tables are
															// replaced. The spinner is closed only when that row
															// exists.
															Vac_ReminderDBAdapter mDbHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
															mDbHelper_VR.Open(DB_Mode);
															Cursor mSettingsuserCursor = mDbHelper_VR.fetchAllVaccineReminderSettings();
															if (mSettingsuserCursor.getCount() != 0)
															{
																String settingid = mSettingsuserCursor.getString(mSettingsuserCursor.getColumnIndex("vacreminderid"));

																mDbHelper_VR.updateCstmSchdl(settingid, "1");
																mDbHelper_VR.updateCstmCntry(settingid, Country_Id);
																mDbHelper_VR.updateCstmState(settingid, State_Id);

																mProgressDialog.dismiss();
															}

															// The success alert is not cancelable. Its OK clears
															// the change flags and closes this screen and the
															// country screen.
															runOnUiThread(new Runnable()
															{
																public void run()
																{
																	AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
																	builder.setTitle(getResources().getString(R.string.custom_start));
																	builder.setMessage(getResources().getString(R.string.custom_start_message));
																	builder.setCancelable(false);
																	builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
																	{
																		public void onClick(DialogInterface dialog, int id)
																		{
																			AddCatVaccCCS = false;
																			EditCatVaccCCS = false;
																			DeleteCatVaccCCS = false;
																			AddDoseCCS = false;
																			EditDoseCCS = false;
																			DeleteDoseCCS = false;

																			finish();
																			VaccRem_CustmSchdle_Cntry.mVRCSCKillKey.finish();

																			dialog.cancel();
																		}
																	});
																	AlertDialog alert11 = builder.create();
																	alert11.show();
																}
															});

														} else
														{
															// The service rejected the schedule: the tables stay
															// as they were, and the alert's OK closes the
															// spinner.
															runOnUiThread(new Runnable()
															{
																public void run()
																{
																	AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
																	builder.setMessage(getResources().getString(R.string.fail_custom_start));
																	builder.setCancelable(true);
																	builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
																	{
																		public void onClick(DialogInterface dialog, int id)
																		{
																			mProgressDialog.dismiss();

																			dialog.cancel();

																		}
																	});
																	AlertDialog alert11 = builder.create();
																	alert11.show();
																}
															});
														}
													} else
													{
														// No result element at all: the spinner is closed
														// with no message.
														runOnUiThread(new Runnable()
														{
															public void run()
															{
																mProgressDialog.dismiss();
															}
														});
													}
												}
											}).start();

											// These log lines and counts run right after start()
											// without waiting, so the counts may come from before
											// or after the worker replaces the tables.
											Log.d("userid", "" + userid_css);
											Log.d("oldcatid_css", "" + catid_css);
											Log.d("catid_css", "" + catid_css);
											Log.d("catname_css", "" + catname_css);
											Log.d("cat_status_css", "" + catstatus_css);

											Cursor VRCCountCat = mDbHelper_VRC.fetchAllVaccCategarys();
											Cursor VRCCountVac = mDbHelper_VRC.fetchAllVaccines();
											Cursor VRCCountSch = mDbHelper_VRC.fetchAllVaccSchedule();
											Log.d("COUNTLIST_1", "" + VRCCountCat.getCount());
											Log.d("COUNTLIST_2", "" + VRCCountVac.getCount());
											Log.d("COUNTLIST_3", "" + VRCCountSch.getCount());

											dialog.cancel();
										}
									});
									AlertDialog alert11 = builder.create();
									alert11.show();
								} else
								{
									// Changes were made, so the same column joining and
									// StartMyCustom request as the Yes branch above run without
									// asking first.
									Cursor VRCCatCursor = mDbHelper_VRC.fetchAllVaccCategarys();
									if (VRCCatCursor != null)
									{
										Log.d("VRCCategeryCursor", "" + VRCCatCursor.getCount());
										int catcountup = VRCCatCursor.getCount() - 1;
										StringBuilder sb_oldcatid = new StringBuilder();
										StringBuilder sb_catid = new StringBuilder();
										StringBuilder sb_catname = new StringBuilder();
										StringBuilder sb_catstatus = new StringBuilder();

										VRCCatCursor.moveToFirst();
										for (int i = 0; i < VRCCatCursor.getCount(); i++)
										{
											userid_css = VRCCatCursor.getString(VRCCatCursor.getColumnIndex("user_id"));
											String old_catid = VRCCatCursor.getString(VRCCatCursor.getColumnIndex("old_catid"));
											String catid = VRCCatCursor.getString(VRCCatCursor.getColumnIndex("catid"));
											String catname = VRCCatCursor.getString(VRCCatCursor.getColumnIndex("catname"));
											String status = VRCCatCursor.getString(VRCCatCursor.getColumnIndex("status"));

											Log.d("catidfff_css", "" + i);
											if (catcountup != i)
											{
												sb_oldcatid.append(old_catid);
												sb_oldcatid.append("#");

												sb_catid.append(catid);
												sb_catid.append("#");

												sb_catname.append(catname);
												sb_catname.append("#");

												sb_catstatus.append(status);
												sb_catstatus.append("#");
											} else
											{
												sb_oldcatid.append(old_catid);

												sb_catid.append(catid);

												sb_catname.append(catname);

												sb_catstatus.append(status);
											}

											VRCCatCursor.moveToNext();
										}

										oldcatid_css = sb_oldcatid.toString();
										catid_css = sb_catid.toString();
										catname_css = sb_catname.toString();
										catstatus_css = sb_catstatus.toString();
									}

									Cursor VRCVaccineCursor = mDbHelper_VRC.fetchAllVaccines();
									if (VRCVaccineCursor != null)
									{
										Log.d("VRCVaccineCursor", "" + VRCVaccineCursor.getCount());
										int vaccount = VRCVaccineCursor.getCount() - 1;
										StringBuilder sb_old_vaccineid = new StringBuilder();
										StringBuilder sb_vaccineid = new StringBuilder();
										StringBuilder sb_vaccinename = new StringBuilder();
										StringBuilder sb_vaccat_id = new StringBuilder();
										StringBuilder sb_vaccsubdate = new StringBuilder();
										StringBuilder sb_vaccstatus = new StringBuilder();
										StringBuilder sb_boys_vacc = new StringBuilder();
										StringBuilder sb_girls_vacc = new StringBuilder();

										VRCVaccineCursor.moveToFirst();
										for (int i = 0; i < VRCVaccineCursor.getCount(); i++)
										{
											String old_vaccine_id = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("old_vaccine_id"));
											String vaccine_id = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("vaccine_id"));
											String vaccname = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("vaccine_name"));
											String catid = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("catid"));
											String subdate = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("subdate"));
											String status = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("status"));
											String boys_vaccine = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("Boys_Vaccine"));
											String girls_vaccine = VRCVaccineCursor.getString(VRCVaccineCursor.getColumnIndex("Girls_Vaccine"));

											if (vaccount != i)
											{
												sb_old_vaccineid.append(old_vaccine_id);
												sb_old_vaccineid.append("#");

												sb_vaccineid.append(vaccine_id);
												sb_vaccineid.append("#");

												sb_vaccinename.append(vaccname);
												sb_vaccinename.append("#");

												sb_vaccat_id.append(catid);
												sb_vaccat_id.append("#");

												sb_vaccsubdate.append(subdate);
												sb_vaccsubdate.append("#");

												sb_vaccstatus.append(status);
												sb_vaccstatus.append("#");

												sb_boys_vacc.append(boys_vaccine);
												sb_boys_vacc.append("#");

												sb_girls_vacc.append(girls_vaccine);
												sb_girls_vacc.append("#");
											} else
											{
												sb_old_vaccineid.append(old_vaccine_id);

												sb_vaccineid.append(vaccine_id);

												sb_vaccinename.append(vaccname);

												sb_vaccat_id.append(catid);

												sb_vaccsubdate.append(subdate);

												sb_vaccstatus.append(status);

												sb_boys_vacc.append(boys_vaccine);

												sb_girls_vacc.append(girls_vaccine);
											}

											VRCVaccineCursor.moveToNext();
										}

										oldvaccid_css = sb_old_vaccineid.toString();
										vaccid_css = sb_vaccineid.toString();
										vacname_css = sb_vaccinename.toString();
										vaccatid_css = sb_vaccat_id.toString();
										vacsubdate_css = sb_vaccsubdate.toString();
										vacstatus_css = sb_vaccstatus.toString();
										boysvac_css = sb_boys_vacc.toString();
										girlsvac_css = sb_girls_vacc.toString();
									}

									Cursor VRCScheduleCursor = mDbHelper_VRC.fetchAllVaccSchedule();
									if (VRCScheduleCursor != null)
									{
										Log.d("VRCScheduleCursor", "" + VRCScheduleCursor.getCount());
										int schedulecount = VRCScheduleCursor.getCount() - 1;
										StringBuilder sb_scheduleid = new StringBuilder();
										StringBuilder sb_schvacc_id = new StringBuilder();
										StringBuilder sb_countryid = new StringBuilder();
										StringBuilder sb_year = new StringBuilder();
										StringBuilder sb_duedays = new StringBuilder();
										StringBuilder sb_duemonths = new StringBuilder();
										StringBuilder sb_dueyears = new StringBuilder();
										StringBuilder sb_enddays = new StringBuilder();
										StringBuilder sb_endmonths = new StringBuilder();
										StringBuilder sb_endyears = new StringBuilder();
										StringBuilder sb_dosno = new StringBuilder();
										StringBuilder sb_dosname = new StringBuilder();
										StringBuilder sb_prevgiven = new StringBuilder();
										StringBuilder sb_booster = new StringBuilder();
										StringBuilder sb_bosterdoses = new StringBuilder();
										StringBuilder sb_dosdesc = new StringBuilder();
										StringBuilder sb_notcomusry = new StringBuilder();
										StringBuilder sb_stetid = new StringBuilder();
										StringBuilder sb_dispday = new StringBuilder();
										StringBuilder sb_dispmons = new StringBuilder();
										StringBuilder sb_dispyrs = new StringBuilder();
										StringBuilder sb_disptotal = new StringBuilder();

										VRCScheduleCursor.moveToFirst();
										for (int i = 0; i < VRCScheduleCursor.getCount(); i++)
										{
											String scheduleid = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("schedule_id"));
											String vacc_id = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("vaccine_id"));
											String cntry_id = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("country_id"));
											String Year = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Year"));
											String Due_days = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Due_Days"));
											String Due_Months = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Due_Months"));
											String Due_Years = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Due_Years"));
											String End_Days = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("End_Days"));
											String End_Months = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("End_Months"));
											String End_Years = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("End_Years"));
											String Rev_NoDose = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Dose_No"));
											String Rev_DoseName = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Dose_Name"));
											String prev_given = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Set_as_Previous_Given"));
											String Booster = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Booster"));
											String Boster_Doses = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Booster_Doses"));
											String Dose_Desc = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("Dose_Desc"));
											String NotCompulsary = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("NotCompulsary"));
											String stateid = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("stateid"));
											String disp_days = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_days"));
											String disp_months = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_months"));
											String disp_years = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_years"));
											String disp_total = VRCScheduleCursor.getString(VRCScheduleCursor.getColumnIndex("disp_total"));

											if (schedulecount != i)
											{
												sb_scheduleid.append(scheduleid);
												sb_scheduleid.append("#");

												sb_schvacc_id.append(vacc_id);
												sb_schvacc_id.append("#");

												sb_countryid.append(cntry_id);
												sb_countryid.append("#");

												sb_year.append(Year);
												sb_year.append("#");

												sb_duedays.append(Due_days);
												sb_duedays.append("#");

												sb_duemonths.append(Due_Months);
												sb_duemonths.append("#");

												sb_dueyears.append(Due_Years);
												sb_dueyears.append("#");

												sb_enddays.append(End_Days);
												sb_enddays.append("#");

												sb_endmonths.append(End_Months);
												sb_endmonths.append("#");

												sb_endyears.append(End_Years);
												sb_endyears.append("#");

												sb_dosno.append(Rev_NoDose);
												sb_dosno.append("#");

												sb_dosname.append(Rev_DoseName);
												sb_dosname.append("#");

												sb_prevgiven.append(prev_given).append("#");

												sb_booster.append(Booster).append("#");
												sb_notcomusry.append(NotCompulsary).append("#");
												sb_bosterdoses.append(Boster_Doses).append("#");

												sb_dosdesc.append(Dose_Desc).append("#");

												sb_stetid.append(stateid).append("#");

												sb_dispday.append(disp_days).append("#");
												sb_dispmons.append(disp_months).append("#");
												sb_dispyrs.append(disp_years).append("#");
												sb_disptotal.append(disp_total);
												sb_disptotal.append("#");
											} else
											{
												sb_scheduleid.append(scheduleid);

												sb_schvacc_id.append(vacc_id);

												sb_countryid.append(cntry_id);

												sb_year.append(Year);

												sb_duedays.append(Due_days);

												sb_duemonths.append(Due_Months);

												sb_dueyears.append(Due_Years);

												sb_enddays.append(End_Days);

												sb_endmonths.append(End_Months);

												sb_endyears.append(End_Years);

												sb_dosno.append(Rev_NoDose);

												sb_dosname.append(Rev_DoseName);

												sb_prevgiven.append(prev_given);

												sb_booster.append(Booster);

												sb_notcomusry.append(NotCompulsary);

												sb_bosterdoses.append(Boster_Doses);

												sb_dosdesc.append(Dose_Desc);

												sb_stetid.append(stateid);

												sb_dispday.append(disp_days);
												sb_dispmons.append(disp_months);
												sb_dispyrs.append(disp_years);
												sb_disptotal.append(disp_total);
											}

											VRCScheduleCursor.moveToNext();
										}

										schdleid_css = sb_scheduleid.toString();
										schvaccid_css = sb_schvacc_id.toString();
										countryid_css = sb_countryid.toString();
										year_css = sb_year.toString();
										duedays_css = sb_duedays.toString();
										duemonths_css = sb_duemonths.toString();
										dueyears_css = sb_dueyears.toString();
										enddays_css = sb_enddays.toString();
										endmonths_css = sb_endmonths.toString();
										endyears_css = sb_endyears.toString();
										doseno_css = sb_dosno.toString();
										dosename_css = sb_dosname.toString();
										setasprvsgvn_css = sb_prevgiven.toString();
										boster_css = sb_booster.toString();
										bosterdses_css = sb_bosterdoses.toString();
										dosedesc_css = sb_dosdesc.toString();
										notcompsry_css = sb_notcomusry.toString();
										stateid_css = sb_stetid.toString();
										dispdays_css = sb_dispday.toString();
										dispmons_css = sb_dispmons.toString();
										dispyrs_css = sb_dispyrs.toString();
										disptotal_css = sb_disptotal.toString();
									}

									Cursor VRCTriggSchdlCursor = mDbHelper_VRC.fetchAllVaccTriggrShdle();
									if (VRCTriggSchdlCursor != null)
									{
										Log.d("VRCTriggSchdlCursor", "" + VRCTriggSchdlCursor.getCount());
										int trigcount = VRCTriggSchdlCursor.getCount() - 1;
										StringBuilder sb_trig_scheduleid = new StringBuilder();
										StringBuilder sb_trig_vaccid = new StringBuilder();
										StringBuilder sb_trig_cntry_id = new StringBuilder();
										StringBuilder sb_trig_stateid = new StringBuilder();
										StringBuilder sb_show_vaccine = new StringBuilder();
										StringBuilder sb_end_age = new StringBuilder();
										StringBuilder sb_nodue = new StringBuilder();

										VRCTriggSchdlCursor.moveToFirst();
										for (int i = 0; i < VRCTriggSchdlCursor.getCount(); i++)
										{
											String scheduleid = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("triggerschid"));
											String vacc_id = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("vaccine_id"));
											String cntry_id = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("country_id"));
											String stateid = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("stateid"));
											String show_vaccine = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("show_vaccine"));
											String end_age = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("end_age"));
											String nodue = VRCTriggSchdlCursor.getString(VRCTriggSchdlCursor.getColumnIndex("NoDue"));

											if (trigcount != i)
											{
												sb_trig_scheduleid.append(scheduleid);
												sb_trig_scheduleid.append("#");

												sb_trig_vaccid.append(vacc_id);
												sb_trig_vaccid.append("#");

												sb_trig_cntry_id.append(cntry_id);
												sb_trig_cntry_id.append("#");

												sb_trig_stateid.append(stateid);
												sb_trig_stateid.append("#");

												sb_show_vaccine.append(show_vaccine);
												sb_show_vaccine.append("#");

												sb_end_age.append(end_age);
												sb_end_age.append("#");

												sb_nodue.append(nodue);
												sb_nodue.append("#");
											} else
											{
												sb_trig_scheduleid.append(scheduleid);

												sb_trig_vaccid.append(vacc_id);

												sb_trig_cntry_id.append(cntry_id);

												sb_trig_stateid.append(stateid);

												sb_show_vaccine.append(show_vaccine);

												sb_end_age.append(end_age);

												sb_nodue.append(nodue);
											}

											VRCTriggSchdlCursor.moveToNext();
										}

										trigrschid_css = sb_trig_scheduleid.toString();
										trigvaccid_css = sb_trig_vaccid.toString();
										trigcntryid_css = sb_trig_cntry_id.toString();
										trigstateid_css = sb_trig_stateid.toString();
										showvacc_css = sb_show_vaccine.toString();
										endage_css = sb_end_age.toString();
										nodue_css = sb_nodue.toString();
									}

									// Same request and reply handling as in the Yes branch. On
									// success, the screens still close only after the user taps OK
									// on the alert.
									new Thread(new Runnable()
									{
										public void run()
										{

											String CreateCstmSchdl = new VacReminderService().CreateCustomSchedule("StartMyCustom", userid_css, catid_css, catname_css, catstatus_css, oldcatid_css, vaccid_css, vaccatid_css, vacname_css, vacsubdate_css, vacstatus_css, boysvac_css, girlsvac_css, oldvaccid_css, schdleid_css, schvaccid_css, countryid_css, year_css, duedays_css, duemonths_css, dueyears_css, enddays_css, endmonths_css, endyears_css, doseno_css, dosename_css, setasprvsgvn_css, boster_css, bosterdses_css, dosedesc_css, notcompsry_css, stateid_css, trigrschid_css, trigvaccid_css, trigcntryid_css, trigstateid_css, showvacc_css, endage_css, nodue_css, Country_Id, State_Id, dispdays_css, dispmons_css, dispyrs_css, disptotal_css);
											Log.d("response", CreateCstmSchdl);

											XMLParser XMLParser = new XMLParser();
											Log.d("urrrrlllll", userid_css + "  @@@@  " + catid_css + "  @@@@  " + catname_css + "  @@@@  " + catstatus_css + "  @@@@  " + oldcatid_css + "  @@@@  " + vaccid_css + "  @@@@  " + vaccatid_css + "  @@@@  " + vacname_css + "  @@@@  " + vacsubdate_css + "  @@@@  " + vacstatus_css + "  @@@@  " + boysvac_css + "  @@@@  " + girlsvac_css + "  @@@@  " + oldvaccid_css + "  @@@@  " + schdleid_css + "  @@@@  " + schvaccid_css + "  @@@@  " + countryid_css + "  @@@@  " + year_css + "  @@@@  " + duedays_css + "  @@@@  " + duemonths_css + "  @@@@  " + dueyears_css + "  @@@@  " + enddays_css + "  @@@@  " + endmonths_css + "  @@@@  " + endyears_css + "  @@@@  " + doseno_css + "  @@@@  " + dosename_css + "  @@@@  " + setasprvsgvn_css + "  @@@@  " + boster_css + "  @@@@  " + bosterdses_css + "  @@@@  " + dosedesc_css + "  @@@@  " + notcompsry_css + "  @@@@  " + stateid_css + "  @@@@  " + trigrschid_css + "  @@@@  " + trigvaccid_css + "  @@@@  " + trigcntryid_css + "  @@@@  " + trigstateid_css + "  @@@@  " + showvacc_css + "  @@@@  " + endage_css + "  @@@@  " + nodue_css + "  @@@@  " + Country_Id + "  @@@@  " + State_Id);
											Document xmlDocument = XMLParser.getDomElement(CreateCstmSchdl);

											NodeList nodelistCSCreated = xmlDocument.getElementsByTagName("StartMyCustomResult");
											Log.d("nodelistCSStart", "" + nodelistCSCreated.getLength());

											if (nodelistCSCreated.getLength() != 0)
											{
												Element ele = (Element) nodelistCSCreated.item(0);

												String child_country_avlble = XMLParser.getValue(ele, "sucess").toString().trim();
												if (child_country_avlble.equals("true"))
												{
													NodeList nodelistVRCCatList = xmlDocument.getElementsByTagName("vrc_category");
													Log.d("nodelistVRCCatList", "" + nodelistVRCCatList.getLength());

													// Same rule as above: each table is replaced only
													// when the reply lists at least one row for it.
													if (nodelistVRCCatList.getLength() != 0)
													{
														mDbHelper_VRC.deleteCategoryTbl();

														for (int i = 0; i < nodelistVRCCatList.getLength(); i++)
														{
															Element ele1 = (Element) nodelistVRCCatList.item(i);

															String oldcatid_nlrc = XMLParser.getValue(ele1, "oldcatid").toString().trim();
															String catid_nlrc = XMLParser.getValue(ele1, "catid").toString().trim();
															String userid_nlrc = XMLParser.getValue(ele1, "cat_userid").toString().trim();
															String catname_nlrc = XMLParser.getValue(ele1, "catname").toString().trim();
															String subdate_nlrc = XMLParser.getValue(ele1, "cat_subdate").toString().trim();
															String catstatus_nlrc = XMLParser.getValue(ele1, "cat_status").toString().trim();
															if (catstatus_nlrc.toLowerCase().equals("true"))
															{
																catstatus_nlrc = "1";
															} else if (catstatus_nlrc.toLowerCase().equals("false"))
															{
																catstatus_nlrc = "0";
															}

															mDbHelper_VRC.insertCategoryTbl(catid_nlrc, oldcatid_nlrc, userid_nlrc, catname_nlrc, subdate_nlrc, catstatus_nlrc);

															mDbHelper_VRC.updateCatidPrimaryKeysTbl(catid_nlrc);
														}
													}

													NodeList nodelistVRCVaccList = xmlDocument.getElementsByTagName("vrc_vaccine");
													Log.d("nodelistVRCVaccList", "" + nodelistVRCVaccList.getLength());

													if (nodelistVRCVaccList.getLength() != 0)
													{
														mDbHelper_VRC.deleteVaccinesTbl();
														for (int i = 0; i < nodelistVRCVaccList.getLength(); i++)
														{
															Element ele1 = (Element) nodelistVRCVaccList.item(i);

															String vacid_nlrc = XMLParser.getValue(ele1, "vacid").toString().trim();
															String oldvacid_nlrc = XMLParser.getValue(ele1, "oldvacid").toString().trim();
															String vac_userid_nlrc = XMLParser.getValue(ele1, "vac_userid").toString().trim();
															String vac_catid_nlrc = XMLParser.getValue(ele1, "vac_catid").toString().trim();
															String vaccine_name_nlrc = XMLParser.getValue(ele1, "vaccine_name").toString().trim();
															String vac_subdate_nlrc = XMLParser.getValue(ele1, "vac_subdate").toString().trim();
															String vac_status_nlrc = XMLParser.getValue(ele1, "vac_status").toString().trim();
															String boys_vaccine_nlrc = XMLParser.getValue(ele1, "boys_vaccine").toString().trim();
															String girl_vaccine_nlrc = XMLParser.getValue(ele1, "girl_vaccine").toString().trim();
															if (vac_status_nlrc.toLowerCase().equals("true"))
															{
																vac_status_nlrc = "1";
															} else if (vac_status_nlrc.toLowerCase().equals("false"))
															{
																vac_status_nlrc = "0";
															}
															if (boys_vaccine_nlrc.toLowerCase().equals("true"))
															{
																boys_vaccine_nlrc = "1";
															} else if (boys_vaccine_nlrc.toLowerCase().equals("false"))
															{
																boys_vaccine_nlrc = "0";
															}
															if (girl_vaccine_nlrc.toLowerCase().equals("true"))
															{
																girl_vaccine_nlrc = "1";
															} else if (girl_vaccine_nlrc.toLowerCase().equals("false"))
															{
																girl_vaccine_nlrc = "0";
															}

															mDbHelper_VRC.insertVaccinesTbl(vacid_nlrc, oldvacid_nlrc, vac_userid_nlrc, vac_catid_nlrc, vaccine_name_nlrc, vac_subdate_nlrc, vac_status_nlrc, boys_vaccine_nlrc, girl_vaccine_nlrc);
															mDbHelper_VRC.updateVaccineidPrimaryKeysTbl(vacid_nlrc);
														}
													}

													NodeList nodelistVRCSchdleList = xmlDocument.getElementsByTagName("vrc_schedule");
													Log.d("nodelistVRCSchdleList", "" + nodelistVRCSchdleList.getLength());

													if (nodelistVRCSchdleList.getLength() != 0)
													{
														mDbHelper_VRC.deleteScheduleTbl();
														for (int i = 0; i < nodelistVRCSchdleList.getLength(); i++)
														{
															Element ele1 = (Element) nodelistVRCSchdleList.item(i);

															String schedule_id_nlrc = XMLParser.getValue(ele1, "schedule_id").toString().trim();
															String sch_vaccine_id_nlrc = XMLParser.getValue(ele1, "sch_vaccine_id").toString().trim();
															String sch_userid_nlrc = XMLParser.getValue(ele1, "sch_userid").toString().trim();
															String sch_country_id_nlrc = XMLParser.getValue(ele1, "sch_country_id").toString().trim();
															String sch_Year_nlrc = XMLParser.getValue(ele1, "sch_Year").toString().trim();
															String Due_Days_nlrc = XMLParser.getValue(ele1, "Due_Days").toString().trim();
															String Due_Months_nlrc = XMLParser.getValue(ele1, "Due_Months").toString().trim();
															String Due_Years_nlrc = XMLParser.getValue(ele1, "Due_Years").toString().trim();
															String End_Days_nlrc = XMLParser.getValue(ele1, "End_Days").toString().trim();
															String End_Months_nlrc = XMLParser.getValue(ele1, "End_Months").toString().trim();
															String End_Years_nlrc = XMLParser.getValue(ele1, "End_Years").toString().trim();
															String sch_dose_no_nlrc = XMLParser.getValue(ele1, "sch_dose_no").toString().trim();
															String sch_dose_name_nlrc = XMLParser.getValue(ele1, "sch_dose_name").toString().trim();
															String set_as_prvs_given_nlrc = XMLParser.getValue(ele1, "set_as_previous_given").toString().trim();
															String booster_nlrc = XMLParser.getValue(ele1, "booster").toString().trim();
															String booster_doses_nlrc = XMLParser.getValue(ele1, "booster_doses").toString().trim();
															String dose_desc_nlrc = XMLParser.getValue(ele1, "dose_desc").toString().trim();
															String NotCompulsary = XMLParser.getValue(ele1, "NotCompulsary").toString().trim();
															String stateid = XMLParser.getValue(ele1, "sch_stateid").toString().trim();
															String disp_days_nlrc = XMLParser.getValue(ele1, "disp_days").toString().trim();
															String disp_months_nlrc = XMLParser.getValue(ele1, "disp_months").toString().trim();
															String disp_years_nlrc = XMLParser.getValue(ele1, "disp_years").toString().trim();
															String disp_total_nlrc = XMLParser.getValue(ele1, "disp_total").toString().trim();

															if (set_as_prvs_given_nlrc.toLowerCase().equals("true"))
															{
																set_as_prvs_given_nlrc = "1";
															} else if (set_as_prvs_given_nlrc.toLowerCase().equals("false"))
															{
																set_as_prvs_given_nlrc = "0";
															}
															if (booster_nlrc.toLowerCase().equals("true"))
															{
																booster_nlrc = "1";
															} else if (booster_nlrc.toLowerCase().equals("false"))
															{
																booster_nlrc = "0";
															}
															if (NotCompulsary.toLowerCase().equals("true"))
															{
																NotCompulsary = "1";
															} else if (NotCompulsary.toLowerCase().equals("false"))
															{
																NotCompulsary = "0";
															}

															mDbHelper_VRC.insertScheduleTbl(schedule_id_nlrc, sch_userid_nlrc, sch_vaccine_id_nlrc, sch_country_id_nlrc, sch_Year_nlrc, Due_Days_nlrc, Due_Months_nlrc, Due_Years_nlrc, End_Days_nlrc, End_Months_nlrc, End_Years_nlrc, sch_dose_no_nlrc, sch_dose_name_nlrc, set_as_prvs_given_nlrc, booster_nlrc, booster_doses_nlrc, dose_desc_nlrc, NotCompulsary, stateid, disp_days_nlrc, disp_months_nlrc, disp_years_nlrc, disp_total_nlrc);
															mDbHelper_VRC.updateSchdlidPrimaryKeysTbl(schedule_id_nlrc);
														}
													}

													NodeList nodelistVRCTrigShdlList = xmlDocument.getElementsByTagName("vrc_trig_schedule");
													Log.d("nodelistVRCTrigShdlList", "" + nodelistVRCTrigShdlList.getLength());

													if (nodelistVRCTrigShdlList.getLength() != 0)
													{
														mDbHelper_VRC.deleteTriggerScheduleTbl();
														for (int i = 0; i < nodelistVRCTrigShdlList.getLength(); i++)
														{
															Element ele1 = (Element) nodelistVRCTrigShdlList.item(i);

															String triggerschid_nlrc = XMLParser.getValue(ele1, "triggerschid").toString().trim();
															String trig_vaccine_id_nlrc = XMLParser.getValue(ele1, "trig_vaccine_id").toString().trim();
															String trig_userid_nlrc = XMLParser.getValue(ele1, "trig_userid").toString().trim();
															String trig_country_id_nlrc = XMLParser.getValue(ele1, "trig_country_id").toString().trim();
															String trig_stateid_nlrc = XMLParser.getValue(ele1, "trig_stateid").toString().trim();
															String show_vaccine_nlrc = XMLParser.getValue(ele1, "show_vaccine").toString().trim();
															String End_Age_nlrc = XMLParser.getValue(ele1, "end_age").toString().trim();
															String NoDue_nlrc = XMLParser.getValue(ele1, "NoDue").toString().trim();

															if (show_vaccine_nlrc.toLowerCase().equals("true"))
															{
																show_vaccine_nlrc = "1";
															} else if (show_vaccine_nlrc.toLowerCase().equals("false"))
															{
																show_vaccine_nlrc = "0";
															}
															if (NoDue_nlrc.toLowerCase().equals("true"))
															{
																NoDue_nlrc = "1";
															} else if (NoDue_nlrc.toLowerCase().equals("false"))
															{
																NoDue_nlrc = "0";
															}

															mDbHelper_VRC.insertTriggerScheduleTbl(triggerschid_nlrc, trig_userid_nlrc, trig_vaccine_id_nlrc, trig_country_id_nlrc, trig_stateid_nlrc, show_vaccine_nlrc, End_Age_nlrc, NoDue_nlrc);
															mDbHelper_VRC.updateTriggerPrimaryKeysTbl(triggerschid_nlrc);
														}
													}

													// The settings row is marked custom only after the
													// four tables are replaced.
													Vac_ReminderDBAdapter mDbHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
													mDbHelper_VR.Open(DB_Mode);
													Cursor mSettingsuserCursor = mDbHelper_VR.fetchAllVaccineReminderSettings();
													if (mSettingsuserCursor.getCount() != 0)
													{
														String settingid = mSettingsuserCursor.getString(mSettingsuserCursor.getColumnIndex("vacreminderid"));

														mDbHelper_VR.updateCstmSchdl(settingid, "1");
														mDbHelper_VR.updateCstmCntry(settingid, Country_Id);
														mDbHelper_VR.updateCstmState(settingid, State_Id);

														mProgressDialog.dismiss();
													}

													runOnUiThread(new Runnable()
													{
														public void run()
														{
															AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
															builder.setTitle(getResources().getString(R.string.custom_start));
															builder.setMessage(getResources().getString(R.string.custom_start_message));
															builder.setCancelable(false);
															builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
															{
																public void onClick(DialogInterface dialog, int id)
																{
																	AddCatVaccCCS = false;
																	EditCatVaccCCS = false;
																	DeleteCatVaccCCS = false;
																	AddDoseCCS = false;
																	EditDoseCCS = false;
																	DeleteDoseCCS = false;

																	finish();
																	VaccRem_CustmSchdle_Cntry.mVRCSCKillKey.finish();

																	dialog.cancel();
																}
															});
															AlertDialog alert11 = builder.create();
															alert11.show();
														}
													});

												} else
												{
													// Failure alert; its OK dismisses the spinner.
													runOnUiThread(new Runnable()
													{
														public void run()
														{
															AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
															builder.setMessage(getResources().getString(R.string.fail_custom_start));
															builder.setCancelable(true);
															builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
															{
																public void onClick(DialogInterface dialog, int id)
																{
																	mProgressDialog.dismiss();

																	dialog.cancel();

																}
															});
															AlertDialog alert11 = builder.create();
															alert11.show();
														}
													});
												}
											}
										}
									}).start();

									Log.d("userid", "" + userid_css);
									Log.d("oldcatid_css", "" + catid_css);
									Log.d("catid_css", "" + catid_css);
									Log.d("catname_css", "" + catname_css);
									Log.d("cat_status_css", "" + catstatus_css);

									Cursor VRCCountCat = mDbHelper_VRC.fetchAllVaccCategarys();
									Cursor VRCCountVac = mDbHelper_VRC.fetchAllVaccines();
									Cursor VRCCountSch = mDbHelper_VRC.fetchAllVaccSchedule();
									Log.d("COUNTLIST_1", "" + VRCCountCat.getCount());
									Log.d("COUNTLIST_2", "" + VRCCountVac.getCount());
									Log.d("COUNTLIST_3", "" + VRCCountSch.getCount());
								}
							}
						} else
						{
							// The same hand-off to the follow-up screen as in local mode.
							mProgressDialog.dismiss();
							Intent Vrcsnw = new Intent(VaccRem_CustmSchdle.this, VaccRem_CstmSchdl_UpdNw.class);
							Vrcsnw.putExtra("cstmschdl", CstmSchdl);
							Vrcsnw.putExtra("country_id", Country_Id);
							Vrcsnw.putExtra("state_id", State_Id);
							Vrcsnw.putExtra("db_mode", DB_Mode);
							Vrcsnw.putStringArrayListExtra("catidnme_list", CatIdNme_List);
							startActivity(Vrcsnw);

							CatIdNme_List.clear();
							DoseBoln = false;
						}
					} else
					{
						// Server drop. Yes starts the worker below and closes the confirm dialog
						// at once, while the spinner stays up until the worker's outcome.
						AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
						builder.setMessage(getResources().getString(R.string.sure_drop_custom));
						builder.setCancelable(true);
						builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								mProgressDialog.dismiss();

								dialog.dismiss();
							}
						});
						builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{

								// Dropping in server mode. After the service reports "stopped" as
								// "true", every custom table is emptied and the id keys are reset.
								// The settings are cleared, the custom children are moved back to
								// the standard schedule and the schedule package details are
								// fetched. All of this runs on the worker thread.
								new Thread(new Runnable()
								{
									public void run()
									{
										// Only the user's email is sent. The reply's
										// StopMyCustomResult element carries the "stopped" flag.
										String DropCustomSch = new VacReminderService().DropCustomSchedule("StopMyCustom", uemail);
										Log.d("response", DropCustomSch);

										XMLParser XMLParser = new XMLParser();
										Document xmlDocument = XMLParser.getDomElement(DropCustomSch);

										NodeList nodelistCSDroped = xmlDocument.getElementsByTagName("StopMyCustomResult");
										Log.d("nodelistCSDroped", "" + nodelistCSDroped.getLength());

										if (nodelistCSDroped.getLength() != 0)
										{
											Element ele = (Element) nodelistCSDroped.item(0);

											final String droped = XMLParser.getValue(ele, "stopped").toString().trim();
											if (droped.equals("true"))
											{
												Log.d("droped", "" + droped);

												// Seven custom tables are emptied: categories,
												// schedules, vaccines, given, opted, skipped and
												// trigger schedules.
												mDbHelper_VRC.deleteCategoryTbl();
												mDbHelper_VRC.deleteScheduleTbl();
												mDbHelper_VRC.deleteVaccinesTbl();
												mDbHelper_VRC.deleteGivenTbl();
												mDbHelper_VRC.deleteOptedTbl();
												mDbHelper_VRC.deleteSkipTbl();
												mDbHelper_VRC.deleteTriggerScheduleTbl();

												// Each id key is reset to "0", so the add dialog's
												// key-plus-one rule numbers the next custom category
												// and vaccine from 1.
												mDbHelper_VRC.updateCatidPrimaryKeysTbl("0");
												mDbHelper_VRC.updateVaccineidPrimaryKeysTbl("0");
												mDbHelper_VRC.updateSchdlidPrimaryKeysTbl("0");
												mDbHelper_VRC.updateTriggerPrimaryKeysTbl("0");

												Vac_ReminderDBAdapter mDbHelper_VR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle.this);
												mDbHelper_VR.Open(DB_Mode);
												// The settings row's custom flag, country and state
												// go back to "0", and the change flags are reset
												// only when that row exists.
												Cursor mSettingsuserCursor = mDbHelper_VR.fetchAllVaccineReminderSettings();
												if (mSettingsuserCursor.getCount() != 0)
												{
													String settingid = mSettingsuserCursor.getString(mSettingsuserCursor.getColumnIndex("vacreminderid"));

													mDbHelper_VR.updateCstmSchdl(settingid, "0");
													mDbHelper_VR.updateCstmCntry(settingid, "0");
													mDbHelper_VR.updateCstmState(settingid, "0");

													AddCatVaccCCS = false;
													EditCatVaccCCS = false;
													DeleteCatVaccCCS = false;
													AddDoseCCS = false;
													EditDoseCCS = false;
													DeleteDoseCCS = false;
												}

												// As the local drop does, every child on the custom
												// schedule goes back to the standard one, on the
												// service too (the sync brings the child's flag from
												// there), and its schedules are rebuilt without the
												// custom vaccines.
												Cursor childrencursor = mDbHelper_VR.fetchAllChildrens();
												childrencursor.moveToFirst();
												for (int i = 0; i < childrencursor.getCount(); i++)
												{
													String child_id = childrencursor.getString(childrencursor.getColumnIndex("child_id"));
													if (mDbHelper_VR.fetchChildrenCustom(child_id))
													{
														// The service reply is not read; the local flag is
														// cleared whatever the reply is.
														new VacReminderService().UpdateChildCustom("UpdateChildCustom", uemail, child_id, "0");
														mDbHelper_VR.updateChildrenCustom(child_id, "0");

														GenerateSchedules gs = new GenerateSchedules(VaccRem_CustmSchdle.this);
														// Unlike the add path, the child's own stored
														// schedule_year and the current DB_Mode, false in
														// this branch, are passed to the generator.
														GetChildSchedule getChildSchedule = gs.VaccineWiseSchedule(child_id, childrencursor.getString(childrencursor.getColumnIndex("country")),
																childrencursor.getString(childrencursor.getColumnIndex("sex")), childrencursor.getString(childrencursor.getColumnIndex("schedule_year")),
																ConvertToDate(childrencursor.getString(childrencursor.getColumnIndex("dob"))), childrencursor.getString(childrencursor.getColumnIndex("stateid")), DB_Mode);
														// Dose items are refreshed first with the mode as
														// text, then the list-wise JSON, the date-wise JSON
														// and the counts are written, in the same order as
														// the add path.
														gs.UpdateDoseItemTable(child_id, childrencursor.getString(childrencursor.getColumnIndex("child_name")), getChildSchedule.doseitems, String.valueOf(DB_Mode));
														mDbHelper_VR.updateChildrenListSchedule(child_id, gs.ConvertListWiseToJSON(getChildSchedule.groupitems));
														mDbHelper_VR.updateChildrenDoseSchedule(child_id, gs.ConvertDateWiseToJSON(getChildSchedule.doseitems));
														DoseCount dcnt = getChildSchedule.dosecnt;
														mDbHelper_VR.updateChildrenDoseCount(child_id, String.valueOf(dcnt.RedCount), String.valueOf(dcnt.OrangeCount), String.valueOf(dcnt.GreenCount), String.valueOf(dcnt.GrayCount));
													}
													childrencursor.moveToNext();
												}
												childrencursor.close();

												XMLParser XMLParser1 = new XMLParser();
												// The email is URL-encoded with the single-argument
												// encoder, which uses the platform's default
												// charset.
												String PM = SchPackageURL + "?user_email=" + URLEncoder.encode(uemail.trim());
												String xml = XMLParser1.getXmlFromUrl(PM);
												Document doc = XMLParser1.getDomElement(xml);
												// Only the first GetSchPackage element is read; its
												// "Sucess" text is trimmed and compared
												// case-insensitively.
												Element e = (Element) doc.getElementsByTagName("GetSchPackage").item(0);

												boolean found = false;

												String br_Sucess = XMLParser1.getValue(e, "Sucess");
												if (br_Sucess.trim().toLowerCase().equals("true"))
												{
													found = true;
													String br_ChildCount = XMLParser1.getValue(e, "ChildCount");
													String br_FileCount = XMLParser1.getValue(e, "FileCount");
													String br_FileName = XMLParser1.getValue(e, "FileName");
													String br_FullZipSize = XMLParser1.getValue(e, "FullZipSize");
													String br_UnZipSize = XMLParser1.getValue(e, "UnZipSize");

													// The package file name and both sizes are saved to
													// the default preferences, with getonlinedata set to
													// "1", before the download screen starts.
													savePreferencesmodeskip("getonlinedata", "1");
													savePreferencesmodeskip("getonlinedataurl", br_FileName);
													savePreferencesmodeskip("getonlinedatazipsize", br_FullZipSize);
													savePreferencesmodeskip("getonlinedataunzipsize", br_UnZipSize);

													Intent i;

													// These calls run on the worker thread, as do finish
													// and the spinner dismissal after them.
													i = new Intent(VaccRem_CustmSchdle.this, fetchonlinedata.class);
													startActivity(i);

													finish();
													mProgressDialog.dismiss();
												}

												// No package, or a flag that is not true: the screen
												// closes without downloading.
												if (!found)
												{
													finish();
													mProgressDialog.dismiss();
												}
											} else
											{
												// A "stopped" value other than "true" leaves every
												// table and setting unchanged and shows the failure
												// message on the UI thread.
												runOnUiThread(new Runnable()
												{
													public void run()
													{
														Log.d("droped", "failed" + droped);

														mProgressDialog.dismiss();
														AlertDialog.Builder builder = new AlertDialog.Builder(VaccRem_CustmSchdle.this);
														builder.setMessage(getResources().getString(R.string.fail_custom_start));
														builder.setCancelable(true);
														builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
														{
															public void onClick(DialogInterface dialog, int id)
															{
																mProgressDialog.dismiss();

																dialog.cancel();

															}
														});
														AlertDialog alert11 = builder.create();
														alert11.show();
													}
												});
											}
										} else
										{
											// No StopMyCustomResult element: only the spinner is
											// closed.
											runOnUiThread(new Runnable()
											{
												public void run()
												{
													mProgressDialog.dismiss();
												}
											});
										}
									}
								}).start();

								// Closes the confirm dialog at once; the worker's own UI posts
								// handle the outcome.
								dialog.cancel();
							}
						});
						AlertDialog alert11 = builder.create();
						alert11.show();

					}
				}
			}
		});

		// Cards are built after the listeners are set, one per category row in cursor order. The
		// add dialog later appends to this adapter, which exists by then because clicks are
		// delivered only after onCreate returns.
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mVRShdlCrdPgrAdapter = new VRShdlCrdPgrAdapter(this, DB_Mode, CstmSchdl);
		
		// Reuses the helper opened near the top of onCreate to list the categories.
		Cursor VRCCategeryCursor = mDbHelper_VRC.fetchAllVaccCategarys();
		if (VRCCategeryCursor != null)
		{
			Log.d("VRCCategeryCursor", "" + VRCCategeryCursor.getCount());
			VRCCategeryCursor.moveToFirst();
			for (int i = 0; i < VRCCategeryCursor.getCount(); i++)
			{
				String catid_nl = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catid"));
				String catname_nl = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catname"));

				// addCardItem is used during setup, while cards added later go through AddCatVacc.
				mVRShdlCrdPgrAdapter.addCardItem(new VRShdlCrdPgrAdapter_Item(uemail, Country_Id, State_Id, catid_nl, catname_nl));
				VRCCategeryCursor.moveToNext();
			}
		}

		// ShadowTransformer receives both the pager and the adapter. Passing false to
		// setPageTransformer draws pages in normal order, and an offscreen limit of 3 keeps three
		// pages on each side of the current one alive.
		mCardShadowTransformer = new ShadowTransformer(mViewPager, mVRShdlCrdPgrAdapter);
		
		mViewPager.setAdapter(mVRShdlCrdPgrAdapter);
		mViewPager.setPageTransformer(false, mCardShadowTransformer);
		mViewPager.setOffscreenPageLimit(3);
	}
	
	/**
	 * Writes one string to the default shared preferences with commit, which writes synchronously,
	 * and its success result is ignored. The server drop calls it from its worker thread.
	 */
	private void savePreferencesmodeskip(String key, String value)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * The toolbar's up arrow behaves like the back button. The method returns false even when the
	 * arrow was handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				super.onBackPressed();
				break;

		}
		return false;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" after trimming and turning every 'T' into a space, so text with
	 * a 'T' between date and time parses as well. parse reads from the start and ignores trailing
	 * text such as fractional seconds. A date without a time part fails to parse, so the stack
	 * trace is printed and null is returned. The default time zone and locale apply.
	 */
	private Date ConvertToDate(String dateString)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy");
		String normalized = dateString.trim().replace('T', ' ');
		Date date;
		try
		{
			date = format.parse(normalized);
		} catch (ParseException e)
		{
			e.printStackTrace();
			date = null;
		}
		return date;
	}
}
