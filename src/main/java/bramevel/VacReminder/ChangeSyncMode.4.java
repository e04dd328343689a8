package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Switches vaccine reminder storage to cloud mode. When a custom schedule exists, it uploads the
 * schedule, saves the server's copy and clears the local custom data. In every case it then
 * transfers to the cloud and records online mode.
 */
public class ChangeSyncMode extends AppCompatActivity {

	/**
	 * Created along with the activity, so it posts to the main thread. Background threads route
	 * every dialog change through it.
	 */
	private Handler progressBarHandler = new Handler();
	ProgressDialog progressBar;
	Vac_ReminderDBAdapter mDbHelper_offline;
	
	/**
	 * These are per-column '#'-joined lists, built on the background thread and read by the nested
	 * upload thread. If a source cursor is null, the matching fields keep whatever they last held.
	 */
	String userid_css,catid_css,catname_css,catstatus_css,oldcatid_css;
	String vaccid_css,vaccatid_css,vacname_css,vacsubdate_css,vacstatus_css,oldvaccid_css;
	String schdleid_css,schvaccid_css,countryid_css,year_css,duedays_css,duemonths_css,dueyears_css;
	String enddays_css,endmonths_css,endyears_css,doseno_css,dosename_css,setasprvsgvn_css;
	String boster_css,bosterdses_css,dosedesc_css,notcompsry_css,stateid_css;
	String trigrschid_css,trigvaccid_css,trigcntryid_css,trigstateid_css,showvacc_css,endage_css,nodue_css;
	String boysvac_css,girlsvac_css;
	String dispdays_css,dispmons_css,dispyrs_css,disptotal_css;
	
 
	
	/**
	 * Shows a progress dialog, then does all database and network work on a background thread.
	 * That work goes ahead only when the login table has at least one row.
	 */
	public void usecloud(){

		final App_SettingsDBAdapter ASDBA=new App_SettingsDBAdapter(this);
		ASDBA.Open();
		
	    progressBar = new ProgressDialog(ChangeSyncMode.this);
	    // Not cancelable, so the dialog stays until a background step dismisses it. A max of 100
	    // with a null number format shows only the bar, with no count such as "0/100".
	    progressBar.setCancelable(false);
	    progressBar.setMessage("Preapring to Upload...");
	    progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    progressBar.setProgress(0);
	    progressBar.setMax(100);
	    progressBar.setProgressNumberFormat(null);
	    progressBar.show();

		// Database reads and the upload run on this thread, never on the main thread.
		new Thread(new Runnable() {
		@Override
		public void run() {

			LoginDBAdapter loginDbHelper = new LoginDBAdapter(
					ChangeSyncMode.this);
			loginDbHelper.Open();
			Cursor loginCursor = loginDbHelper.fetchalllogin();
			if (loginCursor.getCount() != 0) {

				ProfileDBAdapter mDbProfileHelper = new ProfileDBAdapter(
						ChangeSyncMode.this);
				mDbProfileHelper.Open();
				Cursor profileCursor = mDbProfileHelper
						.fetchallProfileDetails();
				// Stays empty when the profile cursor is null; otherwise it holds the first row's
				// email, trimmed.
				String profile_Email = "";
				if (profileCursor != null) {
					profileCursor.moveToFirst();
					profile_Email = profileCursor.getString(profileCursor
							.getColumnIndex("email")).trim();
				}

				VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(
						ChangeSyncMode.this);
				// The store opened with true is the source read for upload and is reset
				// afterwards.
				mDbHelper_VRC.Open(true);
				VRCSchdl_Adapter mDbHelper_VRC1 = new VRCSchdl_Adapter(
						ChangeSyncMode.this);
				// The store opened with false receives the rows the server sends back.
				mDbHelper_VRC1.Open(false);

				Cursor catCursor = mDbHelper_VRC.fetchAllVaccCategarys();
				// These defaults apply when the settings cursor is null. A customsch of "0" means
				// only the plain cloud transfer runs.
				String customsch = "0";
				String customcountry = "0";
				String customstate = "0";
				Cursor cstmCursor = mDbHelper_offline
						.fetchAllVaccineReminderSettings();
				if (cstmCursor != null) {
					cstmCursor.moveToFirst();
					customsch = cstmCursor.getString(cstmCursor
							.getColumnIndex("customsch"));
					customcountry = cstmCursor.getString(cstmCursor
							.getColumnIndex("customcountry"));
					customstate = cstmCursor.getString(cstmCursor
							.getColumnIndex("customstate"));
				}
				cstmCursor.close();

				// Only "1" takes the custom-schedule path; any other value goes straight to the
				// cloud transfer.
				if (customsch.equals("1")) {
					LoginDBAdapter loginDbHelper1 = new LoginDBAdapter(
							ChangeSyncMode.this);
					loginDbHelper1.Open();
					Cursor loginCursor1 = loginDbHelper1.fetchalllogin();
					if (loginCursor1.getCount() != 0) {
						// The user id sent with the upload is the login table's Email_Id.
						userid_css = loginCursor1.getString(loginCursor1
								.getColumnIndex("Email_Id"));
					}
					loginCursor1.close();

					/*
					 * #################### Vaccine Category
					 * ####################
					 */
					if (catCursor != null) {
						Log.d("VRCCategeryCursor", "" + catCursor.getCount());

						// Each column is sent as one '#'-joined string with one entry per row, in
						// cursor order. The entry at position i in every list belongs to the same
						// category row. A separator follows every entry but the last, so ids 4, 9
						// and 12 give "4#9#12". With no rows, last is -1, the loop never runs and
						// every list is the empty string.
						int last = catCursor.getCount();
						last = last - 1;
						StringBuilder oldcatid_css1 = new StringBuilder();
						StringBuilder catid_css1 = new StringBuilder();
						StringBuilder catname_css1 = new StringBuilder();
						StringBuilder catstatus_css1 = new StringBuilder();

						catCursor.moveToFirst();
						for (int i = 0; i < catCursor.getCount(); i++) {
							String old_catid = catCursor.getString(catCursor
									.getColumnIndex("old_catid"));
							String catid = catCursor.getString(catCursor
									.getColumnIndex("catid"));
							String catname = catCursor.getString(catCursor
									.getColumnIndex("catname"));
							String catstatus = catCursor.getString(catCursor
									.getColumnIndex("status"));

							Log.d("catidfff_css", "" + i);

							// A null column value is appended as the text "null", so that position
							// still lines up with the other lists.
							if (last != i) {
								oldcatid_css1.append(old_catid);
								oldcatid_css1.append("#");
								catid_css1.append(catid);
								catid_css1.append("#");
								catname_css1.append(catname);
								catname_css1.append("#");
								catstatus_css1.append(catstatus);
								catstatus_css1.append("#");

							} else {
								oldcatid_css1.append(old_catid);
								catid_css1.append(catid);
								catname_css1.append(catname);
								catstatus_css1.append(catstatus);
							}

							catCursor.moveToNext();
						}

						oldcatid_css = oldcatid_css1.toString();
						catid_css = catid_css1.toString();
						catname_css = catname_css1.toString();
						catstatus_css = catstatus_css1.toString();

					}
					catCursor.close();

					/*
					 * #################### Vaccine Details
					 * ####################
					 */
					Cursor vaccineCursor = mDbHelper_VRC.fetchAllVaccines();
					if (vaccineCursor != null) {
						Log.d("VRCVaccineCursor", "" + vaccineCursor.getCount());

						// Same layout as the category lists: one '#'-joined string per column,
						// entries aligned by row position, no trailing separator.
						int last = vaccineCursor.getCount();
						last = last - 1;

						StringBuilder oldvaccid_css1 = new StringBuilder();
						StringBuilder vaccid_css1 = new StringBuilder();
						StringBuilder vacname_css1 = new StringBuilder();
						StringBuilder vaccatid_css1 = new StringBuilder();
						StringBuilder vacsubdate_css1 = new StringBuilder();
						StringBuilder vacstatus_css1 = new StringBuilder();
						StringBuilder boysvac_css1 = new StringBuilder();
						StringBuilder girlsvac_css1 = new StringBuilder();

						vaccineCursor.moveToFirst();
						for (int i = 0; i < vaccineCursor.getCount(); i++) {
							String old_vaccine_id = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("old_vaccine_id"));
							String vaccine_id = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("vaccine_id"));
							String vaccine_name = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("vaccine_name"));
							String catid = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("catid"));
							String subdate1 = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("subdate"));
							String vacstatus = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("status"));
							String boysvac_css11 = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("Boys_Vaccine"));
							String girlsvac_css11 = vaccineCursor
									.getString(vaccineCursor
											.getColumnIndex("Girls_Vaccine"));

							if (last != i) {
								oldvaccid_css1.append(old_vaccine_id);
								oldvaccid_css1.append("#");
								vaccid_css1.append(vaccine_id);
								vaccid_css1.append("#");
								vacname_css1.append(vaccine_name);
								vacname_css1.append("#");
								vaccatid_css1.append(catid);
								vaccatid_css1.append("#");
								vacsubdate_css1.append(subdate1);
								vacsubdate_css1.append("#");
								vacstatus_css1.append(vacstatus);
								vacstatus_css1.append("#");
								boysvac_css1.append(boysvac_css11);
								boysvac_css1.append("#");
								girlsvac_css1.append(girlsvac_css11);
								girlsvac_css1.append("#");

							} else {
								oldvaccid_css1.append(old_vaccine_id);
								vaccid_css1.append(vaccine_id);
								vacname_css1.append(vaccine_name);
								vaccatid_css1.append(catid);
								vacsubdate_css1.append(subdate1);
								vacstatus_css1.append(vacstatus);
								boysvac_css1.append(boysvac_css11);
								girlsvac_css1.append(girlsvac_css11);
							}

							vaccineCursor.moveToNext();
						}

						oldvaccid_css = oldvaccid_css1.toString();
						vaccid_css = vaccid_css1.toString();
						vacname_css = vacname_css1.toString();
						vaccatid_css = vaccatid_css1.toString();
						vacsubdate_css = vacsubdate_css1.toString();
						vacstatus_css = vacstatus_css1.toString();
						boysvac_css = boysvac_css1.toString();
						girlsvac_css = girlsvac_css1.toString();
					}
					vaccineCursor.close();

					/*
					 * #################### Vaccine Schedule
					 * ####################
					 */
					Cursor scheduleCursor = mDbHelper_VRC.fetchAllVaccSchedule();
					if (scheduleCursor != null) {
						Log.d("VRCScheduleCursor", "" + scheduleCursor.getCount());

						// Twenty-two parallel lists; every one must get an entry for every row, or
						// positions stop matching across lists.
						int last = scheduleCursor.getCount();
						last = last - 1;

						StringBuilder schdleid_css1 = new StringBuilder();
						StringBuilder schvaccid_css1 = new StringBuilder();
						StringBuilder countryid_css1 = new StringBuilder();
						StringBuilder year_css1 = new StringBuilder();
						StringBuilder duedays_css1 = new StringBuilder();
						StringBuilder duemonths_css1 = new StringBuilder();
						StringBuilder dueyears_css1 = new StringBuilder();
						StringBuilder enddays_css1 = new StringBuilder();
						StringBuilder endmonths_css1 = new StringBuilder();
						StringBuilder endyears_css1 = new StringBuilder();
						StringBuilder doseno_css1 = new StringBuilder();
						StringBuilder dosename_css1 = new StringBuilder();
						StringBuilder setasprvsgvn_css1 = new StringBuilder();
						StringBuilder boster_css1 = new StringBuilder();
						StringBuilder bosterdses_css1 = new StringBuilder();
						StringBuilder dosedesc_css1 = new StringBuilder();
						StringBuilder notcompsry_css1 = new StringBuilder();
						StringBuilder stateid_css1 = new StringBuilder();
						StringBuilder dispdays_css1 = new StringBuilder();
						StringBuilder dispmons_css1 = new StringBuilder();
						StringBuilder dispyrs_css1 = new StringBuilder();
						StringBuilder disptotal_css1 = new StringBuilder();

						scheduleCursor.moveToFirst();
						for (int i = 0; i < scheduleCursor.getCount(); i++) {
							String schedule_id = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("schedule_id"));
							String vaccine_id = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("vaccine_id"));
							String country_id = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("country_id"));
							String Year = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Year"));
							String Due_Days = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Due_Days"));
							String Due_Months = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Due_Months"));
							String Due_Years = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Due_Years"));
							String End_Days = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("End_Days"));
							String End_Months = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("End_Months"));
							String End_Years = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("End_Years"));
							String Dose_No = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Dose_No"));
							String Dose_Name = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Dose_Name"));
							String Set_as_Previous_Given = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Set_as_Previous_Given"));
							String Booster = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Booster"));
							String Booster_Doses = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Booster_Doses"));
							String Dose_Desc = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("Dose_Desc"));
							String NotCompulsary = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("NotCompulsary"));
							String sch_stateid = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("stateid"));

							String sch_dispdays = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("disp_days"));
							String sch_dispmons = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("disp_months"));
							String sch_dispyr = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("disp_years"));
							String sch_disptotal = scheduleCursor
									.getString(scheduleCursor
											.getColumnIndex("disp_total"));

							if (last != i) {
								schdleid_css1.append(schedule_id);
								schdleid_css1.append("#");
								schvaccid_css1.append(vaccine_id);
								schvaccid_css1.append("#");
								countryid_css1.append(country_id);
								countryid_css1.append("#");
								year_css1.append(Year);
								year_css1.append("#");
								duedays_css1.append(Due_Days);
								duedays_css1.append("#");
								duemonths_css1.append(Due_Months);
								duemonths_css1.append("#");
								dueyears_css1.append(Due_Years);
								dueyears_css1.append("#");
								enddays_css1.append(End_Days);
								enddays_css1.append("#");
								endmonths_css1.append(End_Months);
								endmonths_css1.append("#");
								endyears_css1.append(End_Years);
								endyears_css1.append("#");
								doseno_css1.append(Dose_No);
								doseno_css1.append("#");
								dosename_css1.append(Dose_Name);
								dosename_css1.append("#");
								setasprvsgvn_css1
										.append(Set_as_Previous_Given);
								setasprvsgvn_css1.append("#");
								boster_css1.append(Booster);
								boster_css1.append("#");
								notcompsry_css1.append(NotCompulsary);
								notcompsry_css1.append("#");
								bosterdses_css1.append(Booster_Doses);
								bosterdses_css1.append("#");
								dosedesc_css1.append(Dose_Desc);
								dosedesc_css1.append("#");
								stateid_css1.append(sch_stateid).append("#");
								dispdays_css1.append(sch_dispdays).append("#");
								dispmons_css1.append(sch_dispmons).append("#");
								dispyrs_css1.append(sch_dispyr).append("#");
								disptotal_css1.append(sch_disptotal);
								disptotal_css1.append("#");

							} else {
								schdleid_css1.append(schedule_id);
								schvaccid_css1.append(vaccine_id);
								countryid_css1.append(country_id);
								year_css1.append(Year);
								duedays_css1.append(Due_Days);
								duemonths_css1.append(Due_Months);
								dueyears_css1.append(Due_Years);
								enddays_css1.append(End_Days);
								endmonths_css1.append(End_Months);
								endyears_css1.append(End_Years);
								doseno_css1.append(Dose_No);
								dosename_css1.append(Dose_Name);
								setasprvsgvn_css1.append(Set_as_Previous_Given);
								boster_css1.append(Booster);
								notcompsry_css1.append(NotCompulsary);
								bosterdses_css1.append(Booster_Doses);
								dosedesc_css1.append(Dose_Desc);
								stateid_css1.append(sch_stateid);
								dispdays_css1.append(sch_dispdays);
								dispmons_css1.append(sch_dispmons);
								dispyrs_css1.append(sch_dispyr);
								disptotal_css1.append(sch_disptotal);

							}

							scheduleCursor.moveToNext();
						}
						schdleid_css = schdleid_css1.toString();
						schvaccid_css = schvaccid_css1.toString();
						countryid_css = countryid_css1.toString();
						year_css = year_css1.toString();
						duedays_css = duedays_css1.toString();
						duemonths_css = duemonths_css1.toString();
						dueyears_css = dueyears_css1.toString();
						enddays_css = enddays_css1.toString();
						endmonths_css = endmonths_css1.toString();
						endyears_css = endyears_css1.toString();
						doseno_css = doseno_css1.toString();
						dosename_css = dosename_css1.toString();
						setasprvsgvn_css = setasprvsgvn_css1.toString();
						boster_css = boster_css1.toString();
						bosterdses_css = bosterdses_css1.toString();
						dosedesc_css = dosedesc_css1.toString();
						notcompsry_css = notcompsry_css1.toString();
						stateid_css = stateid_css1.toString();
						dispdays_css = dispdays_css1.toString();
						dispmons_css = dispmons_css1.toString();
						dispyrs_css = dispyrs_css1.toString();
						disptotal_css = disptotal_css1.toString();
					}
					scheduleCursor.close();

					/*
					 * #################### Vaccine Trigger Schedule
					 * ####################
					 */
					Cursor triggschdlCursor = mDbHelper_VRC
							.fetchAllVaccTriggrShdle();
					if (triggschdlCursor != null) {
						Log.d("VRCTriggSchdlCursor",
								"" + triggschdlCursor.getCount());

						// Same '#'-joined, position-aligned layout for trigger schedules.
						int last = triggschdlCursor.getCount();
						last = last - 1;

						StringBuilder trigrschid_css1 = new StringBuilder();
						StringBuilder trigvaccid_css1 = new StringBuilder();
						StringBuilder trigcntryid_css1 = new StringBuilder();
						StringBuilder trigstateid_css1 = new StringBuilder();
						StringBuilder showvacc_css1 = new StringBuilder();
						StringBuilder endage_css1 = new StringBuilder();
						StringBuilder nodue_css1 = new StringBuilder();

						triggschdlCursor.moveToFirst();
						for (int i = 0; i < triggschdlCursor.getCount(); i++) {
							String triggerschid = triggschdlCursor
									.getString(triggschdlCursor
											.getColumnIndex("triggerschid"));
							String vaccine_id = triggschdlCursor
									.getString(triggschdlCursor
											.getColumnIndex("vaccine_id"));
							String country_id = triggschdlCursor
									.getString(triggschdlCursor
											.getColumnIndex("country_id"));
							String trig_stateid = triggschdlCursor
									.getString(triggschdlCursor
											.getColumnIndex("stateid"));
							String showvaccine = triggschdlCursor
									.getString(triggschdlCursor
											.getColumnIndex("show_vaccine"));
							String endage = triggschdlCursor
									.getString(triggschdlCursor
											.getColumnIndex("end_age"));
							String NoDue = triggschdlCursor
									.getString(triggschdlCursor
											.getColumnIndex("NoDue"));

							if (last != i) {
								trigrschid_css1.append(triggerschid);
								trigrschid_css1.append("#");
								trigvaccid_css1.append(vaccine_id);
								trigvaccid_css1.append("#");
								trigcntryid_css1.append(country_id);
								trigcntryid_css1.append("#");
								trigstateid_css1.append(trig_stateid);
								trigstateid_css1.append("#");
								showvacc_css1.append(showvaccine);
								showvacc_css1.append("#");
								endage_css1.append(endage);
								endage_css1.append("#");
								nodue_css1.append(NoDue);
								nodue_css1.append("#");

							} else {
								trigrschid_css1.append(triggerschid);
								trigvaccid_css1.append(vaccine_id);
								trigcntryid_css1.append(country_id);
								trigstateid_css1.append(trig_stateid);
								showvacc_css1.append(showvaccine);
								endage_css1.append(endage);
								nodue_css1.append(NoDue);
							}

							triggschdlCursor.moveToNext();
						}
						trigrschid_css = trigrschid_css1.toString();
						trigvaccid_css = trigvaccid_css1.toString();
						trigcntryid_css = trigcntryid_css1.toString();
						trigstateid_css = trigstateid_css1.toString();
						showvacc_css = showvacc_css1.toString();
						endage_css = endage_css1.toString();
						nodue_css = nodue_css1.toString();

					}
					triggschdlCursor.close();

					// The values are copied into finals because the nested Runnable can only
					// capture effectively final locals.
					final String Country_Id = customcountry;
					final String State_Id = customstate;
					final VRCSchdl_Adapter mDbHelper_VRC2 = mDbHelper_VRC;
					final String Profile_Email = profile_Email;

					// The outer thread goes on to close the login cursor and adapter while this
					// thread runs. Fields written before start() are visible here, since start
					// happens-before the new thread's actions.
					new Thread(new Runnable() {
						@Override
						public void run() {

							VacReminderService vrcs = new VacReminderService();
							// Arguments are positional and must keep this order. Country_Id and
							// State_Id are the single custom country and state from the reminder
							// settings, not per-row values.
							String response = vrcs.CreateCustomSchedule(
									"StartMyCustom", userid_css, catid_css,
									catname_css, catstatus_css, oldcatid_css,
									vaccid_css, vaccatid_css, vacname_css,
									vacsubdate_css, vacstatus_css, boysvac_css,
									girlsvac_css, oldvaccid_css, schdleid_css,
									schvaccid_css, countryid_css, year_css,
									duedays_css, duemonths_css, dueyears_css,
									enddays_css, endmonths_css, endyears_css,
									doseno_css, dosename_css,
									setasprvsgvn_css, boster_css,
									bosterdses_css, dosedesc_css,
									notcompsry_css, stateid_css,
									trigrschid_css, trigvaccid_css,
									trigcntryid_css, trigstateid_css,
									showvacc_css, endage_css, nodue_css,
									Country_Id, State_Id, dispdays_css,
									dispmons_css, dispyrs_css, disptotal_css);
							Log.d("response", response);

							XMLParser xmlp = new XMLParser();
							// Each section below reads every element with its tag from this
							// document.
							Document doc = xmlp.getDomElement(response);

							/*
							 * Vaccine Cateory Details
							 */
							NodeList VRCCatList = doc.getElementsByTagName("vrc_category");
							Log.d("nodelistVRCCatList", "" + VRCCatList.getLength());

							// A section's local table is emptied and refilled only when the
							// response has at least one element of that tag. An empty list leaves
							// the existing rows untouched.
							if (VRCCatList.getLength() != 0) {
								mDbHelper_VRC1.deleteCategoryTbl();

								for (int i = 0; i < VRCCatList.getLength(); i++) {

									Element eREMINDERCat = (Element) VRCCatList.item(i);

									String Old_CatId = xmlp.getValue(eREMINDERCat, "oldcatid").toString();
									Old_CatId = Old_CatId.trim();
									String Cat_Id = xmlp.getValue(eREMINDERCat, "catid").toString();
									Cat_Id = Cat_Id.trim();
									String Cat_userId = xmlp.getValue(eREMINDERCat, "cat_userid").toString();
									Cat_userId = Cat_userId.trim();
									String Cat_Name = xmlp.getValue(eREMINDERCat, "catname").toString();
									Cat_Name = Cat_Name.trim();
									String Cat_SubDate = xmlp.getValue(eREMINDERCat, "cat_subdate").toString();
									Cat_SubDate = Cat_SubDate.trim();
									String Cat_status = xmlp.getValue(eREMINDERCat, "cat_status").toString();
									Cat_status = Cat_status.trim();

									// A case-insensitive "true" or "false" becomes "1" or "0"; any
									// other text is stored as received.
									if (Cat_status.toLowerCase().equals("true")) {
										Cat_status = "1";
									} else if (Cat_status.toLowerCase().equals("false")) {
										Cat_status = "0";
									}

									// The insert takes the new id before the old id, the reverse
									// of the order read above.
									mDbHelper_VRC1.insertCategoryTbl(Cat_Id,
											Old_CatId, Cat_userId, Cat_Name,
											Cat_SubDate, Cat_status);
									// Called after every insert, so when the loop ends it holds
									// the last category id in the response.
									mDbHelper_VRC1.updateCatidPrimaryKeysTbl(Cat_Id);
								}
							}

							/*
							 * Vaccines Details
							 */
							NodeList VRCVaccList = doc.getElementsByTagName("vrc_vaccine");
							Log.d("nodelistVRCVaccList",
									"" + VRCVaccList.getLength());

							// Replaced only when the response has at least one vrc_vaccine
							// element.
							if (VRCVaccList.getLength() != 0) {
								mDbHelper_VRC1.deleteVaccinesTbl();

								for (int i = 0; i < VRCVaccList.getLength(); i++) {

									Element eREMINDERvacc = (Element) VRCVaccList.item(i);

									String VacId = xmlp.getValue(eREMINDERvacc, "vacid").toString();
									VacId = VacId.trim();
									String OldVacId = xmlp.getValue(eREMINDERvacc, "oldvacid").toString();
									OldVacId = OldVacId.trim();
									String Vac_userId = xmlp.getValue(eREMINDERvacc, "vac_userid").toString();
									Vac_userId = Vac_userId.trim();
									String Vac_CatId = xmlp.getValue(eREMINDERvacc, "vac_catid").toString();
									Vac_CatId = Vac_CatId.trim();
									String Vac_Name = xmlp.getValue(eREMINDERvacc, "vaccine_name").toString();
									Vac_Name = Vac_Name.trim();
									String Vac_SubDate = xmlp.getValue(eREMINDERvacc, "vac_subdate").toString();
									Vac_SubDate = Vac_SubDate.trim();
									String Vac_Status = xmlp.getValue(eREMINDERvacc, "vac_status").toString();
									Vac_Status = Vac_Status.trim();
									String Boys_Vaccine = xmlp.getValue(eREMINDERvacc, "boys_vaccine").toString();
									Boys_Vaccine = Boys_Vaccine.trim();
									String Girl_Vaccine = xmlp.getValue(eREMINDERvacc, "girl_vaccine").toString();
									Girl_Vaccine = Girl_Vaccine.trim();

									if (Vac_Status.toLowerCase().equals(
											"true")) {
										Vac_Status = "1";
									} else if (Vac_Status.toLowerCase().equals(
											"false")) {
										Vac_Status = "0";
									}

									// Boys and girls flags use the same case-insensitive
									// true/false mapping as the status.
									if (Boys_Vaccine.toLowerCase().equals(
											"true")) {
										Boys_Vaccine = "1";
									} else if (Boys_Vaccine.toLowerCase()
											.equals("false")) {
										Boys_Vaccine = "0";
									}

									if (Girl_Vaccine.toLowerCase().equals(
											"true")) {
										Girl_Vaccine = "1";
									} else if (Girl_Vaccine.toLowerCase()
											.equals("false")) {
										Girl_Vaccine = "0";
									}

									mDbHelper_VRC1.insertVaccinesTbl(VacId,
											OldVacId, Vac_userId, Vac_CatId,
											Vac_Name, Vac_SubDate, Vac_Status,
											Boys_Vaccine, Girl_Vaccine);
									// After the loop this holds the last vaccine id in the
									// response.
									mDbHelper_VRC1.updateVaccineidPrimaryKeysTbl(VacId);

								}
							}

							/*
							 * Schedule Vaccines Details
							 */
							NodeList VRCSchdList = doc.getElementsByTagName("vrc_schedule");
							Log.d("nodelistVRCSchdleList", ""+ VRCSchdList.getLength());

							// Replaced only when the response has at least one vrc_schedule
							// element.
							if (VRCSchdList.getLength() != 0) {
								mDbHelper_VRC1.deleteScheduleTbl();

								for (int i = 0; i < VRCSchdList.getLength(); i++) {

									Element eREMINDERsch = (Element) VRCSchdList.item(i);

									String sch_scheduleid = xmlp.getValue(eREMINDERsch, "schedule_id").toString();
									sch_scheduleid = sch_scheduleid.trim();
									String sch_vacine_id = xmlp.getValue(eREMINDERsch, "sch_vaccine_id").toString();
									sch_vacine_id = sch_vacine_id.trim();
									String sch_userId = xmlp.getValue(eREMINDERsch, "sch_userid").toString();
									sch_userId = sch_userId.trim();
									String sch_Country_id = xmlp.getValue(eREMINDERsch, "sch_country_id").toString();
									sch_Country_id = sch_Country_id.trim();
									String sch_Year = xmlp.getValue(eREMINDERsch, "sch_Year").toString();
									sch_Year = sch_Year.trim();
									String sch_Due_Days = xmlp.getValue(eREMINDERsch, "Due_Days").toString();
									sch_Due_Days = sch_Due_Days.trim();
									String sch_Due_Months = xmlp.getValue(eREMINDERsch, "Due_Months").toString();
									sch_Due_Months = sch_Due_Months.trim();
									String sch_Due_Years = xmlp.getValue(eREMINDERsch, "Due_Years").toString();
									sch_Due_Years = sch_Due_Years.trim();
									String sch_End_Days = xmlp.getValue(eREMINDERsch, "End_Days").toString();
									sch_End_Days = sch_End_Days.trim();
									String sch_End_Months = xmlp.getValue(eREMINDERsch, "End_Months").toString();
									sch_End_Months = sch_End_Months.trim();
									String sch_End_Years = xmlp.getValue(eREMINDERsch, "End_Years").toString();
									sch_End_Years = sch_End_Years.trim();
									String sch_Dose_No = xmlp.getValue(eREMINDERsch, "sch_dose_no").toString();
									sch_Dose_No = sch_Dose_No.trim();
									String sch_Dose_Name = xmlp.getValue(eREMINDERsch, "sch_dose_name").toString();
									sch_Dose_Name = sch_Dose_Name.trim();
									String Set_as_Previous_Given = xmlp.getValue(eREMINDERsch, "set_as_previous_given").toString();
									Set_as_Previous_Given = Set_as_Previous_Given.trim();
									String sch_Booster = xmlp.getValue(eREMINDERsch, "booster").toString();
									sch_Booster = sch_Booster.trim();
									String sch_Booster_Doses = xmlp.getValue(eREMINDERsch, "booster_doses").toString();
									sch_Booster_Doses = sch_Booster_Doses.trim();
									String sch_Dose_Desc = xmlp.getValue(eREMINDERsch, "dose_desc").toString();
									sch_Dose_Desc = sch_Dose_Desc.trim();
									String sch_NotCompulsary = xmlp.getValue(eREMINDERsch, "NotCompulsary").toString();
									sch_NotCompulsary = sch_NotCompulsary.trim();
									String sch_stateid = xmlp.getValue(eREMINDERsch, "sch_stateid").toString();
									sch_stateid = sch_stateid.trim();
									String sch_dispdays = xmlp.getValue(eREMINDERsch, "disp_days").toString();
									sch_dispdays = sch_dispdays.trim();
									String sch_dispmons = xmlp.getValue(eREMINDERsch, "disp_months").toString();
									sch_dispmons = sch_dispmons.trim();
									String sch_dispyrs = xmlp.getValue(eREMINDERsch, "disp_years").toString();
									sch_dispyrs = sch_dispyrs.trim();
									String sch_disp_total = xmlp.getValue(eREMINDERsch, "disp_total").toString();
									sch_disp_total = sch_disp_total.trim();

									if (Set_as_Previous_Given.toLowerCase().equals("true")) {
												Set_as_Previous_Given = "1";
											} else if (Set_as_Previous_Given.toLowerCase().equals("false"))	 {
												Set_as_Previous_Given = "0";
											}
									if (sch_Booster.toLowerCase().equals("true")) {
												sch_Booster = "1";
											} else if (sch_Booster.toLowerCase().equals("false"))	 {
												sch_Booster = "0";
											}
									if (sch_NotCompulsary.toLowerCase().equals("true")) {
												sch_NotCompulsary = "1";
											} else if (sch_NotCompulsary.toLowerCase().equals("false"))	 {
												sch_NotCompulsary = "0";
											}

									// The user id comes before the vaccine id here, unlike the
									// read order above.
									mDbHelper_VRC1.insertScheduleTbl(
											sch_scheduleid, sch_userId,
											sch_vacine_id, sch_Country_id,
											sch_Year, sch_Due_Days,
											sch_Due_Months, sch_Due_Years,
											sch_End_Days, sch_End_Months,
											sch_End_Years, sch_Dose_No,
											sch_Dose_Name,
											Set_as_Previous_Given, sch_Booster,
											sch_Booster_Doses, sch_Dose_Desc,
											sch_NotCompulsary, sch_stateid,
											sch_dispdays, sch_dispmons,
											sch_dispyrs, sch_disp_total);
									mDbHelper_VRC1.updateSchdlidPrimaryKeysTbl(sch_scheduleid);

								}
							}

							/*
							 * Trigger Schedule Vaccines Details
							 */
							NodeList VRCTrigList = doc.getElementsByTagName("vrc_trig_schedule");
							Log.d("nodelistVRCTrigList",
									"" + VRCTrigList.getLength());

							// Replaced only when the response has at least one vrc_trig_schedule
							// element.
							if (VRCTrigList.getLength() != 0) {
								mDbHelper_VRC1.deleteTriggerScheduleTbl();

								for (int i = 0; i < VRCTrigList.getLength(); i++) {

									Element eREMINDERtrig = (Element) VRCTrigList.item(i);

									String triggerschid = xmlp.getValue(eREMINDERtrig, "triggerschid").toString();
									triggerschid = triggerschid.trim();
									String trig_vaccine_id = xmlp.getValue(eREMINDERtrig, "trig_vaccine_id").toString();
									trig_vaccine_id = trig_vaccine_id.trim();
									String trig_country_id = xmlp.getValue(eREMINDERtrig, "trig_country_id").toString();
									trig_country_id = trig_country_id.trim();
									String trig_stateid = xmlp.getValue(eREMINDERtrig, "trig_stateid").toString();
									trig_stateid = trig_stateid.trim();
									String show_vaccine = xmlp.getValue(eREMINDERtrig, "show_vaccine").toString();
									show_vaccine = show_vaccine.trim();
									String end_age = xmlp.getValue(eREMINDERtrig, "end_age").toString();
									end_age = end_age.trim();
									String NoDue = xmlp.getValue(eREMINDERtrig, "NoDue").toString();
									NoDue = NoDue.trim();
									String trig_userId = xmlp.getValue(eREMINDERtrig, "trig_userid").toString();
									trig_userId = trig_userId.trim();

									if (show_vaccine.toLowerCase().equals("true")) {
										show_vaccine = "1";
									} else if (show_vaccine.toLowerCase().equals("false")) {
										show_vaccine = "0";
									}

									if (NoDue.toLowerCase().equals("true")) {
										NoDue = "1";
									} else if (NoDue.toLowerCase().equals("false")) {
										NoDue = "0";
									}

									// The user id goes second, although it is read last above.
									mDbHelper_VRC1.insertTriggerScheduleTbl(triggerschid, trig_userId,
											trig_vaccine_id,
											trig_country_id, trig_stateid,
											show_vaccine, end_age, NoDue);
									mDbHelper_VRC1.updateTriggerPrimaryKeysTbl(triggerschid);
								}
							}

							
							/*
							 * Mark the custom schedule in the reminder settings
							 */

							Vac_ReminderDBAdapter mDbHelper_VRC = new Vac_ReminderDBAdapter(
									ChangeSyncMode.this);
							// The store opened with false gets the custom flag "1" plus the
							// country and state that were uploaded.
							mDbHelper_VRC.Open(false);
							
							Cursor cstmCursor = mDbHelper_VRC.fetchAllVaccineReminderSettings();
							if (cstmCursor.getCount() != 0) {
								String vacreminderid = cstmCursor.getString(cstmCursor.getColumnIndex("vacreminderid"));
									mDbHelper_VRC.updateCstmSchdl(vacreminderid,"1");
									mDbHelper_VRC.updateCstmCntry(vacreminderid, Country_Id);
									mDbHelper_VRC.updateCstmState(vacreminderid, State_Id);
								}
							
							cstmCursor.close();
							mDbHelper_VRC.close();

							
							// This is the reverse of the step above, on the store opened with
							// true. Its counters go back to "0" and its custom flags are cleared.
							// After transfertocloud returns, its trigger schedules, schedules,
							// vaccines and categories are deleted, the reverse of the upload
							// order.
							Vac_ReminderDBAdapter mDbHelper_VRC3 = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
							mDbHelper_VRC3.Open(true);
							// These calls go through mDbHelper_VRC2, the same adapter opened with
							// true that the upload read from.
							mDbHelper_VRC2.updateCatidPrimaryKeysTbl("0");
							mDbHelper_VRC2.updateVaccineidPrimaryKeysTbl("0");
							mDbHelper_VRC2.updateSchdlidPrimaryKeysTbl("0");
							mDbHelper_VRC2.updateTriggerPrimaryKeysTbl("0");

							Cursor cstmCursor1 = mDbHelper_VRC3.fetchAllVaccineReminderSettings();
							if (cstmCursor1.getCount() != 0) {
								String vacreminderid = cstmCursor1.getString(cstmCursor1.getColumnIndex("vacreminderid"));
								mDbHelper_VRC3.updateCstmSchdl(vacreminderid,"0");
								mDbHelper_VRC3.updateCstmCntry(vacreminderid, "0");
								mDbHelper_VRC3.updateCstmState(vacreminderid, "0");
							}
							
							cstmCursor1.close();
							// The transfer runs before the deletions below, so the true store's
							// custom tables still exist while it runs.
							transfertocloud(Profile_Email);
							mDbHelper_VRC3.deleteAllTriggerSchedules(true);
							mDbHelper_VRC3.deleteAllSchedule1(true);
							mDbHelper_VRC3.deleteAllVaccines(true);
							mDbHelper_VRC3.deleteAllVaccineCategories(true);
							mDbHelper_VRC3.close();

							// Dismissal and the alert are posted because views may only be touched
							// on the main thread.
							progressBarHandler.post(new Runnable() {
								public void run() {
									progressBar.dismiss();

								}
							});

							// Online mode is recorded only after the transfer has returned.
							ASDBA.updateNoteMode("online");
							savePreferencesmodeselect("modeselect","1");
							progressBarHandler.post(new Runnable() {
								public void run() {
									// Not cancelable, so the only way out is OK, which opens
									// HomeFragmentNew.
									new AlertDialog.Builder(
											ChangeSyncMode.this)
											.setTitle(
													getResources()
															.getString(
																	R.string.cloud_storage_enabled))
											.setCancelable(false)
											.setMessage(
													getResources()
															.getString(
																	R.string.cloud_storage_enabled_text))
											.setPositiveButton(
													getResources().getString(R.string.OK),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int whichButton) {
															startActivity(new Intent(
																			ChangeSyncMode.this,
																			HomeFragmentNew.class));

														}
													}).show();
								}
							});

						}
					}).start();

				} else {
					/*
					 * No Custom Scheduler
					 */
					transfertocloud(profile_Email);

					// Same ending as the custom path, with no custom data uploaded.
					progressBarHandler.post(new Runnable() {
						public void run() {
							progressBar.dismiss();

						}
					});
					ASDBA.updateNoteMode("online");
					savePreferencesmodeselect("modeselect", "1");
					progressBarHandler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(
									ChangeSyncMode.this) 
									.setTitle(
											getResources().getString(
													R.string.cloud_storage_enabled))
									.setCancelable(false)
									.setMessage(
											getResources()
													.getString(
															R.string.cloud_storage_enabled_text))
									.setPositiveButton(
											getResources().getString(
													R.string.OK),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													startActivity(new Intent(
															ChangeSyncMode.this,
															HomeFragmentNew.class));

												}
											}).show();
						}
					});
				}
				
			}
			// Runs on the outer thread, possibly while the nested upload thread is still working.
			loginCursor.close();
			loginDbHelper.close();

		} 
		}).start();
		

	}
}
