/*
 * Shows a list of the categories handed in by the caller, along with two vaccine key lists drawn
 * from the main reminder database and the custom schedule database, and commits a custom schedule
 * when the button is pressed. onCreate reads the intent extras, opens both database adapters,
 * builds the lists and gives them to VaccRem_CstmSchdl_UpdNw_Adapter. The click handler branches
 * on DB_Mode. When it is true, only the settings row in the main database is marked. When it is
 * false, the four local custom tables are flattened into '#'-joined column strings kept in
 * instance fields, sent to the server on a worker thread, and the tables are rewritten from the
 * XML reply before the settings row is marked. A successful commit resets six static flags on
 * VaccRem_CustmSchdle and finishes this activity and two others through static references.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import bramevel.VacReminder.test3lvllv.NLevelItem;

/**
 * The fields declared below onCreate hold the intent extras and the serialized _css column
 * strings. The click handler and its worker thread share those strings, so they persist on the
 * instance between clicks instead of living in locals.
 */
public class VaccRem_CstmSchdl_UpdNw extends AppCompatActivity {

	/**
	 * Only calls the constructor. Nothing here runs onCreate, attaches a context or sets an
	 * intent, so the returned object has none of the state that onCreate fills in.
	 */
	public static VaccRem_CstmSchdl_UpdNw newInstance() {

		VaccRem_CstmSchdl_UpdNw f = new VaccRem_CstmSchdl_UpdNw();

		return f;

	}

	Toolbar toolbar;
	NLevelItem parent_NLevelItem, grandParent_NLevelItem;
	ListView listView;
	/**
	 * Holds "vaccine_id::,,::vaccine_name" strings for main-database vaccines that have no
	 * matching custom row. It is filled near the end of onCreate and passed to the list adapter.
	 */
	List<String> VR_Vacc_Datas = new ArrayList<String>();
	/**
	 * Holds "vaccine_id::,,::vaccine_name" strings for custom rows whose old_vaccine_id is not
	 * "0". Here the id is the custom row's own vaccine_id, not its old id.
	 */
	List<String> VRC_Vacc_Datas = new ArrayList<String>();
	VaccRem_CstmSchdl_UpdNw_Adapter mAdapter;
	Button CustomSchdle_Btn;
	/**
	 * A new dialog is created on each click. Depending on the path, it is dismissed from the UI
	 * thread, from the worker thread, or from both.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Scratch lists used only to find which main vaccines the custom schedule already holds. Both
	 * lists use main-table ids (vaccine_id on one side, old_vaccine_id on the other), so their
	 * strings can be compared for equality.
	 */
	List<String> VR_Vacc_DatastTest = new ArrayList<String>();
	List<String> VRC_Vacc_DatasTest = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vaccrem_cstmschdl_updnw);

		toolbar = (Toolbar) findViewById(R.id.app_bar);

		// This check runs before setSupportActionBar, so these calls only take effect if the theme
		// already supplies an action bar. After the toolbar is installed, the up button is enabled
		// again further down.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		ButterKnife.bind(this);

		// Once the toolbar is installed, getSupportActionBar returns the toolbar-backed bar, which
		// the title call below depends on.
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(
				getResources().getString(R.string.Custom_Schedule));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		if (intent != null) {
			CstmSchdl = intent.getStringExtra("cstmschdl");
			Country_Id = intent.getStringExtra("country_id");
			State_Id = intent.getStringExtra("state_id");

			// db_mode defaults to true when the extra is absent. True selects the click branch
			// that only updates the settings row and makes no network call.
			DB_Mode = intent.getBooleanExtra("db_mode", true);
			// Each entry in catidnme_list is a category id and name joined by "::,,::". The
			// returned list replaces the empty one created when the activity was constructed.
			CatIdNme_List = intent
					.getStringArrayListExtra("catidnme_list");
		}

		listView = (ListView) findViewById(R.id.vrcsupn_ctnvne_listview);
		Log.d("CatIdNme_List", "" + CatIdNme_List.size());
		CustomSchdle_Btn = (Button) findViewById(R.id.vrcsupdnw_crtcswrplc_btn);

		Vac_ReminderDBAdapter dbAdapter = new Vac_ReminderDBAdapter(
				VaccRem_CstmSchdl_UpdNw.this);
		// Both adapters are opened with the same DB_Mode value. Vac_ReminderDBAdapter supplies the
		// main vaccine and settings data, and VRCSchdl_Adapter supplies the custom categories,
		// vaccines, schedules and trigger schedules.
		dbAdapter.Open(DB_Mode);

		VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(
				VaccRem_CstmSchdl_UpdNw.this);

		mDbHelper_VRC.Open(DB_Mode);

		if (CatIdNme_List != null) {
			for (int j = 0; j < CatIdNme_List.size(); j++) {
				String SelectedName = CatIdNme_List.get(j);
				// split takes a regex, but "::,,::" has no metacharacters, so it matches
				// literally. For example, "12::,,::Routine" yields id "12" and name "Routine".
				// Each entry must contain the separator, or element 1 does not exist.
				String[] StrAry_name = SelectedName.split("::,,::");
				Log.d("StrAry_name", "" + SelectedName);
				// These fields are overwritten on each pass, so after the loop they hold the parts
				// of the last entry. Each pass adds one item to CatIdNme_Datas, keeping the list
				// order.
				CatID_Lst = StrAry_name[0];
				CatName_Lst = StrAry_name[1];
				CatIdNme_Datas.add(new VaccRem_CstmSchdl_UpdNw_Item(CatID_Lst,
						CatName_Lst));
			}

		}

		// Builds one "vaccine_id::,,::vaccine_name" key per main vaccine row. The loop is driven
		// by getCount, with moveToNext after every read, so each row is visited once from the
		// first.
		Cursor mVacc_cursor_Test = dbAdapter.fetchAllVaccines(false);
		if (mVacc_cursor_Test != null) {
			mVacc_cursor_Test.moveToFirst();
			for (int i = 0; i < mVacc_cursor_Test.getCount(); i++) {

				String templiast = mVacc_cursor_Test
						.getString(mVacc_cursor_Test
								.getColumnIndex("vaccine_id"))
						+ "::,,::"
						+ mVacc_cursor_Test
								.getString(mVacc_cursor_Test
										.getColumnIndex("vaccine_name"));

				VR_Vacc_DatastTest.add(templiast);
				mVacc_cursor_Test.moveToNext();

			}

		}

		// Custom keys here use old_vaccine_id rather than vaccine_id, so they have the same shape
		// as the main keys above. Rows whose old_vaccine_id equals "0" are skipped, so only rows
		// that carry another old id take part in the comparison.
		Cursor mVacc_C_CstmSchdl_Test = mDbHelper_VRC.fetchAllVaccines();
		if (mVacc_C_CstmSchdl_Test != null) {
			mVacc_C_CstmSchdl_Test.moveToFirst();
			for (int i = 0; i < mVacc_C_CstmSchdl_Test.getCount(); i++) {

				if (!mVacc_C_CstmSchdl_Test.getString(
						mVacc_C_CstmSchdl_Test
								.getColumnIndex("old_vaccine_id"))
						.equals("0")) {
					String templiast = mVacc_C_CstmSchdl_Test
							.getString(mVacc_C_CstmSchdl_Test
									.getColumnIndex("old_vaccine_id"))
							+ "::,,::"
							+ mVacc_C_CstmSchdl_Test
									.getString(mVacc_C_CstmSchdl_Test
											.getColumnIndex("vaccine_name"));

					VRC_Vacc_DatasTest.add(templiast);

				}
				mVacc_C_CstmSchdl_Test.moveToNext();
			}
		}

		Log.d("VR_Vacc_DatastTest", "" + VR_Vacc_DatastTest.size());

		// List.remove(Object) drops only the first string that is exactly equal. For example, main
		// key "4::,,::Hep B" is removed when a custom row has old_vaccine_id 4 and the name Hep B,
		// but it stays if the custom name differs at all. What remains are main vaccines with no
		// matching custom row.
		for (int i = 0; i < VRC_Vacc_DatasTest.size(); i++) {

			VR_Vacc_DatastTest.remove(VRC_Vacc_DatasTest.get(i));

		}
		Log.d("VR_Vacc_DatastTest1", "" + VR_Vacc_DatastTest.size());

		// Each remaining key is looked up again by name, and every row returned is added. Example:
		// if main ids 1 and 2 share name X and both remain, each lookup returns both rows, so
		// VR_Vacc_Datas gets four entries.
		for (int i = 0; i < VR_Vacc_DatastTest.size(); i++) {

			String Temp_StrAry[] = VR_Vacc_DatastTest.get(i).split("::,,::");
			String Temp_Id = Temp_StrAry[0];
			Cursor mVacc_Cursor = dbAdapter.fetchAllVaccinesByVaccName(Temp_StrAry[1]);
			if (mVacc_Cursor != null) {

				mVacc_Cursor.moveToFirst();
				for (int k = 0; k < mVacc_Cursor.getCount(); k++) {

					String templiast = mVacc_Cursor.getString(mVacc_Cursor
							.getColumnIndex("vaccine_id"))
							+ "::,,::"
							+ mVacc_Cursor
									.getString(mVacc_Cursor
											.getColumnIndex("vaccine_name"));

					VR_Vacc_Datas.add(templiast);
					mVacc_Cursor.moveToNext();

				}

			}

		}

		// A second pass over the custom vaccines builds the adapter's list. It uses the same
		// old_vaccine_id filter as the comparison pass, but keys each row by the custom row's own
		// vaccine_id.
		Cursor mVacc_C_CstmSchdl = mDbHelper_VRC.fetchAllVaccines();
		if (mVacc_C_CstmSchdl != null) {
			mVacc_C_CstmSchdl.moveToFirst();
			for (int i = 0; i < mVacc_C_CstmSchdl.getCount(); i++) {

				if (!mVacc_C_CstmSchdl.getString(
						mVacc_C_CstmSchdl
								.getColumnIndex("old_vaccine_id"))
						.equals("0")) {
					String templiast = mVacc_C_CstmSchdl.getString(mVacc_C_CstmSchdl
							.getColumnIndex("vaccine_id"))
							+ "::,,::"
							+ mVacc_C_CstmSchdl
									.getString(mVacc_C_CstmSchdl
											.getColumnIndex("vaccine_name"));

					VRC_Vacc_Datas.add(templiast);

				}
				mVacc_C_CstmSchdl.moveToNext();
			}
		}

		// The adapter receives the category items, the DB_Mode flag and both vaccine key lists.
		// The listener below is set up after the list is bound.
		mAdapter = new VaccRem_CstmSchdl_UpdNw_Adapter(
				VaccRem_CstmSchdl_UpdNw.this, android.R.id.text1,
				CatIdNme_Datas, DB_Mode, VR_Vacc_Datas, VRC_Vacc_Datas);
		listView.setAdapter(mAdapter);

		// Each click shows a new progress dialog that the user cannot cancel. Each branch below
		// therefore dismisses it itself.
		CustomSchdle_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mProgressDialog = new ProgressDialog(
						VaccRem_CstmSchdl_UpdNw.this);

				  mProgressDialog.setMessage(getResources().getString(
				  R.string.Please_wait));
				  mProgressDialog.setCancelable(false);
				  mProgressDialog.show();
				// With DB_Mode true there is no network traffic. Only the settings row in the main
				// database is changed, and the local custom tables are left as they are.
				if (DB_Mode) {

					Vac_ReminderDBAdapter dbAdapter = new Vac_ReminderDBAdapter(
							VaccRem_CstmSchdl_UpdNw.this);
					dbAdapter.Open(DB_Mode);

					Cursor mVR_Reposts_Cursor = dbAdapter
							.fetchAllVaccineReminderSettings();

					// If there is no settings row, nothing is written and the activity stays open.
					// Only the progress dialog is dismissed after the if.
					if (mVR_Reposts_Cursor.getCount() != 0) {
						String rs_vacreminderId = mVR_Reposts_Cursor.getString(mVR_Reposts_Cursor
								.getColumnIndex("vacreminderid"));
						// The same settings row gets the custom schedule flag "1" plus the country
						// and state ids read from the intent in onCreate.
						dbAdapter.updateCstmSchdl(rs_vacreminderId, "1");
						dbAdapter.updateCstmCntry(rs_vacreminderId,Country_Id);
						dbAdapter.updateCstmState(rs_vacreminderId, State_Id);
						// finish() only schedules the close, so the static resets and the other
						// two finish calls after it still run within this click.
						VaccRem_CstmSchdl_UpdNw.this.finish();
						// Resets six static flags on VaccRem_CustmSchdle to false. The same reset
						// appears in the OK handler of the server path's success alert.
						VaccRem_CustmSchdle.AddCatVaccCCS = false;
						VaccRem_CustmSchdle.EditCatVaccCCS = false;
						VaccRem_CustmSchdle.DeleteCatVaccCCS = false;
						VaccRem_CustmSchdle.AddDoseCCS = false;
						VaccRem_CustmSchdle.EditDoseCCS = false;
						VaccRem_CustmSchdle.DeleteDoseCCS = false;
						// Two other activities are finished through static fields. Those fields
						// must already refer to live activities when this runs.
						VaccRem_CustmSchdle_Cntry.mVRCSCKillKey.finish();
						VaccRem_CustmSchdle.mVRCSCMPKillKey.finish();

					}
					mProgressDialog.dismiss();
				} else {

					// Each column of the local custom schedule tables is sent as one '#'-separated string.
					Cursor mVC_Category_Cursor = mDbHelper_VRC
							.fetchAllVaccCategarys();
					// A null cursor leaves the matching _css fields as they were. On the first
					// click that means null; on a later click it means the strings from the
					// earlier click.
					if (mVC_Category_Cursor != null) {

						Log.d("VRCCategeryCursor", ""
								+ mVC_Category_Cursor.getCount());

						// lastRow marks the one row that gets no trailing '#'. With three
						// categories whose catid values are 5, 6 and 7, catid_css becomes "5#6#7".
						// With zero rows, lastRow is -1, the loop never runs and every string is
						// empty.
						int lastRow = 0;
						lastRow = mVC_Category_Cursor.getCount() - 1;
						StringBuilder tempoldcatid_css = new StringBuilder();
						StringBuilder tempcatid_css = new StringBuilder();
						StringBuilder tempcatname_css = new StringBuilder();
						StringBuilder tempcatstatus_css = new StringBuilder();

						mVC_Category_Cursor.moveToFirst();
						for (int j = 0; j < mVC_Category_Cursor.getCount(); j++) {

							// user_id is overwritten on each row, so userid_css ends up holding
							// the value from the last category row.
							userid_css = mVC_Category_Cursor.getString(mVC_Category_Cursor
									.getColumnIndex("user_id"));

							String temp_oldcatid_css = mVC_Category_Cursor.getString(mVC_Category_Cursor
									.getColumnIndex("old_catid"));
							String temp_catid_css = mVC_Category_Cursor.getString(mVC_Category_Cursor
									.getColumnIndex("catid"));
							String temp_catname_css = mVC_Category_Cursor.getString(mVC_Category_Cursor
									.getColumnIndex("catname"));
							String temp_cat_status_css = mVC_Category_Cursor.getString(mVC_Category_Cursor
									.getColumnIndex("status"));

							Log.d("catidfff_css", "" + j);
							// StringBuilder.append of a null String writes the text "null", so a
							// NULL column reaches the server as "null". A '#' inside a value would
							// split into an extra entry for anything that splits on '#'.
							if (lastRow != j) {
								tempoldcatid_css.append(temp_oldcatid_css);
								tempoldcatid_css.append("#");
								tempcatid_css.append(temp_catid_css);
								tempcatid_css.append("#");
								tempcatname_css.append(temp_catname_css);
								tempcatname_css.append("#");
								tempcatstatus_css.append(temp_cat_status_css);
								tempcatstatus_css.append("#");

							} else {
								tempoldcatid_css.append(temp_oldcatid_css);
								tempcatid_css.append(temp_catid_css);
								tempcatname_css.append(temp_catname_css);
								tempcatstatus_css.append(temp_cat_status_css);
							}
							mVC_Category_Cursor.moveToNext();
						}
						// The results go into instance fields because the worker thread's Runnable
						// reads them after onClick has returned.
						oldcatid_css = tempoldcatid_css.toString();
						catid_css = tempcatid_css.toString();
						catname_css = tempcatname_css.toString();
						catstatus_css = tempcatstatus_css.toString();
					}

					// The vaccine table uses the same join scheme across eight columns. Every
					// builder takes exactly one value per row, so the n-th piece of each string
					// describes the same vaccine.
					Cursor mVC_Vaccine_Cursor = mDbHelper_VRC
							.fetchAllVaccines();
					if (mVC_Vaccine_Cursor != null) {

						Log.d("VRCVaccineCursor", ""
								+ mVC_Vaccine_Cursor.getCount());

						int lastRow = 0;
						lastRow = mVC_Vaccine_Cursor.getCount() - 1;
						StringBuilder tempoldvaccid_css = new StringBuilder();
						StringBuilder tempvaccid_css = new StringBuilder();
						StringBuilder tempvacname_css = new StringBuilder();
						StringBuilder tempvacatid_css = new StringBuilder();
						StringBuilder tempvacsubdate_css = new StringBuilder();
						StringBuilder tempvacstatus_css = new StringBuilder();

						StringBuilder tempboysvac_css = new StringBuilder();
						StringBuilder tempgirlsvac_css = new StringBuilder();

						mVC_Vaccine_Cursor.moveToFirst();
						for (int j = 0; j < mVC_Vaccine_Cursor.getCount(); j++) {

							String temp_oldvaccid_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("old_vaccine_id"));
							String temp_vaccid_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("vaccine_id"));
							String temp_vacname_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("vaccine_name"));
							String temp_vacatid_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("catid"));
							String temp_vacsubdate_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("subdate"));
							String temp_vacstatus_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("status"));
							String temp_boysvac_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("Boys_Vaccine"));
							String temp_girlsvac_css = mVC_Vaccine_Cursor.getString(mVC_Vaccine_Cursor
									.getColumnIndex("Girls_Vaccine"));

							if (lastRow != j) {
								tempoldvaccid_css.append(temp_oldvaccid_css);
								tempoldvaccid_css.append("#");
								tempvaccid_css.append(temp_vaccid_css);
								tempvaccid_css.append("#");
								tempvacname_css.append(temp_vacname_css);
								tempvacname_css.append("#");
								tempvacatid_css.append(temp_vacatid_css);
								tempvacatid_css.append("#");
								tempvacsubdate_css.append(temp_vacsubdate_css);
								tempvacsubdate_css.append("#");
								tempvacstatus_css.append(temp_vacstatus_css);
								tempvacstatus_css.append("#");
								tempboysvac_css.append(temp_boysvac_css);
								tempboysvac_css.append("#");
								tempgirlsvac_css.append(temp_girlsvac_css);
								tempgirlsvac_css.append("#");

							} else {
								tempoldvaccid_css.append(temp_oldvaccid_css);
								tempvaccid_css.append(temp_vaccid_css);
								tempvacname_css.append(temp_vacname_css);
								tempvacatid_css.append(temp_vacatid_css);
								tempvacsubdate_css.append(temp_vacsubdate_css);
								tempvacstatus_css.append(temp_vacstatus_css);
								tempboysvac_css.append(temp_boysvac_css);
								tempgirlsvac_css.append(temp_girlsvac_css);
							}
							mVC_Vaccine_Cursor.moveToNext();
						}
						oldvaccid_css = tempoldvaccid_css.toString();
						vaccid_css = tempvaccid_css.toString();
						vacname_css = tempvacname_css.toString();
						vaccatid_css = tempvacatid_css.toString();
						vacsubdate_css = tempvacsubdate_css.toString();
						vacstatus_css = tempvacstatus_css.toString();
						boysvac_css = tempboysvac_css.toString();
						girlsvac_css = tempgirlsvac_css.toString();
					}

					// The twenty-two schedule columns, including the four disp_* ones, follow the
					// same scheme. What matters is that each builder gets exactly one value per
					// row, not the order of the appends within a branch.
					Cursor mVC_Schedule_Cursor = mDbHelper_VRC
							.fetchAllVaccSchedule();
					if (mVC_Schedule_Cursor != null) {
						Log.d("VRCScheduleCursor", ""
								+ mVC_Schedule_Cursor.getCount());

						int lastRow = 0;
						lastRow = mVC_Schedule_Cursor.getCount() - 1;
						StringBuilder tempschdleid_css = new StringBuilder();
						StringBuilder tempschvaccid_css = new StringBuilder();
						StringBuilder tempcountryid_css = new StringBuilder();
						StringBuilder tempyear_css = new StringBuilder();
						StringBuilder tempduedays_css = new StringBuilder();
						StringBuilder tempduemonths_css = new StringBuilder();
						StringBuilder temp_dueyears_css = new StringBuilder();
						StringBuilder tempenddays_css = new StringBuilder();
						StringBuilder tempendmonths_css = new StringBuilder();
						StringBuilder tempendyears_css = new StringBuilder();
						StringBuilder tempdoseno_css = new StringBuilder();
						StringBuilder tempdosename_css = new StringBuilder();
						StringBuilder tempsetasprvsgvn_css = new StringBuilder();
						StringBuilder tempboster_css = new StringBuilder();
						StringBuilder tempbosterdses_css = new StringBuilder();
						StringBuilder tempdosedesc_css = new StringBuilder();
						StringBuilder tempnotcompsry_css = new StringBuilder();
						StringBuilder tempstateid_css = new StringBuilder();
						StringBuilder tempdispdays_css = new StringBuilder();
						StringBuilder tempdispmons_css = new StringBuilder();
						StringBuilder tempdispyrs_css = new StringBuilder();
						StringBuilder tempdisptotal_css = new StringBuilder();

						mVC_Schedule_Cursor.moveToFirst();
						for (int j = 0; j < mVC_Schedule_Cursor.getCount(); j++) {

							String temp_schdleid_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("schedule_id"));
							String temp_schvaccid_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("vaccine_id"));
							String temp_countryid_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("country_id"));
							String temp_year_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Year"));
							
							String temp_duedays_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Due_Days"));
							String temp_duemonths_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Due_Months"));
							String temp_dueyears__css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Due_Years"));

							String temp_enddays_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("End_Days"));
							String temp_endmonths_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("End_Months"));
							String temp_endyears_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("End_Years"));

							String temp_dopseno_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Dose_No"));
							String temp_dosename_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Dose_Name"));
							String temp_setasprvsgvn_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Set_as_Previous_Given"));
							String temp_boster_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Booster"));
							String temp_bosterdses_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Booster_Doses"));
							String temp_dosedesc_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("Dose_Desc"));
							String temp_notcompsry_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("NotCompulsary"));
							String temp_stateid_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("stateid"));
							
							String temp_dispdays_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("disp_days"));
							String temp_disdmons_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("disp_months"));
							String temp_dispyrs_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("disp_years"));
							String temp_disptotal_css = mVC_Schedule_Cursor.getString(mVC_Schedule_Cursor
									.getColumnIndex("disp_total"));
							if (lastRow != j) {

								tempschdleid_css.append(temp_schdleid_css);
								tempschdleid_css.append("#");
								tempschvaccid_css.append(temp_schvaccid_css);
								tempschvaccid_css.append("#");
								tempcountryid_css.append(temp_countryid_css);
								tempcountryid_css.append("#");
								tempyear_css.append(temp_year_css);
								tempyear_css.append("#");
								tempduedays_css.append(temp_duedays_css);
								tempduedays_css.append("#");
								tempduemonths_css.append(temp_duemonths_css);
								tempduemonths_css.append("#");
								temp_dueyears_css.append(temp_dueyears__css);
								temp_dueyears_css.append("#");
								tempenddays_css.append(temp_enddays_css);
								tempenddays_css.append("#");
								tempendmonths_css.append(temp_endmonths_css);
								tempendmonths_css.append("#");
								tempendyears_css.append(temp_endyears_css);
								tempendyears_css.append("#");
								tempdoseno_css.append(temp_dopseno_css);
								tempdoseno_css.append("#");
								tempdosename_css.append(temp_dosename_css);
								tempdosename_css.append("#");
								tempsetasprvsgvn_css
										.append(temp_setasprvsgvn_css);
								tempsetasprvsgvn_css.append("#");
								tempboster_css.append(temp_boster_css);
								tempboster_css.append("#");
								tempnotcompsry_css.append(temp_notcompsry_css);
								tempnotcompsry_css.append("#");
								tempbosterdses_css.append(temp_bosterdses_css);
								tempbosterdses_css.append("#");
								tempdosedesc_css.append(temp_dosedesc_css);
								tempdosedesc_css.append("#");
								// Chaining append writes the value and then '#', which gives the
								// same result as the two separate calls used for the other
								// columns.
								tempstateid_css.append(temp_stateid_css).append("#");
								tempdispdays_css.append(temp_dispdays_css).append("#");
								tempdispmons_css.append(temp_disdmons_css).append("#");
								tempdispyrs_css.append(temp_dispyrs_css).append("#");
								tempdisptotal_css.append(temp_disptotal_css);
								tempdisptotal_css.append("#");

							} else {

								tempschdleid_css.append(temp_schdleid_css);
								tempschvaccid_css.append(temp_schvaccid_css);
								tempcountryid_css.append(temp_countryid_css);
								tempyear_css.append(temp_year_css);
								tempduedays_css.append(temp_duedays_css);
								tempduemonths_css.append(temp_duemonths_css);
								temp_dueyears_css.append(temp_dueyears__css);
								tempenddays_css.append(temp_enddays_css);
								tempendmonths_css.append(temp_endmonths_css);
								tempendyears_css.append(temp_endyears_css);
								tempdoseno_css.append(temp_dopseno_css);
								tempdosename_css.append(temp_dosename_css);
								tempsetasprvsgvn_css
										.append(temp_setasprvsgvn_css);
								tempboster_css.append(temp_boster_css);
								tempnotcompsry_css.append(temp_notcompsry_css);
								tempbosterdses_css.append(temp_bosterdses_css);
								tempdosedesc_css.append(temp_dosedesc_css);
								tempstateid_css.append(temp_stateid_css);
								tempdispdays_css.append(temp_dispdays_css);
								tempdispmons_css.append(temp_disdmons_css);
								tempdispyrs_css.append(temp_dispyrs_css);
								tempdisptotal_css.append(temp_disptotal_css);

							}
							mVC_Schedule_Cursor.moveToNext();
						}
						schdleid_css = tempschdleid_css.toString();
						schvaccid_css = tempschvaccid_css.toString();
						countryid_css = tempcountryid_css.toString();
						year_css = tempyear_css.toString();
						duedays_css = tempduedays_css.toString();
						duemonths_css = tempduemonths_css.toString();
						dueyears_css = temp_dueyears_css.toString();
						enddays_css = tempenddays_css.toString();
						endmonths_css = tempendmonths_css.toString();
						endyears_css = tempendyears_css.toString();
						doseno_css = tempdoseno_css.toString();
						dosename_css = tempdosename_css.toString();
						setasprvsgvn_css = tempsetasprvsgvn_css.toString();
						boster_css = tempboster_css.toString();
						notcompsry_css = tempnotcompsry_css.toString();
						bosterdses_css = tempbosterdses_css.toString();
						dosedesc_css = tempdosedesc_css.toString();
						stateid_css = tempstateid_css.toString();
						dispdays_css = tempdispdays_css.toString();
						dispmons_css = tempdispmons_css.toString();
						dispyrs_css = tempdispyrs_css.toString();
						disptotal_css = tempdisptotal_css.toString();
					}

					// The seven trigger schedule columns are joined the same way. Their strings
					// are sent after the schedule strings in the call below.
					Cursor mVC_TriggrSchdle_Cursor = mDbHelper_VRC
							.fetchAllVaccTriggrShdle();
					if (mVC_TriggrSchdle_Cursor != null) {

						Log.d("VRCTriggSchdlCursor", ""
								+ mVC_TriggrSchdle_Cursor.getCount());

						int lastRow = 0;
						lastRow = mVC_TriggrSchdle_Cursor.getCount() - 1;
						StringBuilder temptrigrschid_css = new StringBuilder();
						StringBuilder temptrigvaccid_css = new StringBuilder();
						StringBuilder temptrigcntryid_css = new StringBuilder();
						StringBuilder temptrigstateid_css = new StringBuilder();
						StringBuilder tempshowvacc_css = new StringBuilder();
						StringBuilder tempendage_css = new StringBuilder();
						StringBuilder temptrignodue_css = new StringBuilder();

						mVC_TriggrSchdle_Cursor.moveToFirst();
						for (int j = 0; j < mVC_TriggrSchdle_Cursor.getCount(); j++) {

							String temp_trigrschid_css = mVC_TriggrSchdle_Cursor.getString(mVC_TriggrSchdle_Cursor
									.getColumnIndex("triggerschid"));
							String temp_trigvaccid_css = mVC_TriggrSchdle_Cursor.getString(mVC_TriggrSchdle_Cursor
									.getColumnIndex("vaccine_id"));
							String temp_trigcntryid_css = mVC_TriggrSchdle_Cursor.getString(mVC_TriggrSchdle_Cursor
									.getColumnIndex("country_id"));
							String temp_trigstateid_css = mVC_TriggrSchdle_Cursor.getString(mVC_TriggrSchdle_Cursor
									.getColumnIndex("stateid"));
							String temp_showvacc_css = mVC_TriggrSchdle_Cursor.getString(mVC_TriggrSchdle_Cursor
									.getColumnIndex("show_vaccine"));
							String temp_endage_css = mVC_TriggrSchdle_Cursor.getString(mVC_TriggrSchdle_Cursor
									.getColumnIndex("end_age"));
							String temp_trignodue_css = mVC_TriggrSchdle_Cursor.getString(mVC_TriggrSchdle_Cursor
									.getColumnIndex("NoDue"));

							if (lastRow != j) {
								temptrigrschid_css.append(temp_trigrschid_css);
								temptrigrschid_css.append("#");
								temptrigvaccid_css.append(temp_trigvaccid_css);
								temptrigvaccid_css.append("#");
								temptrigcntryid_css.append(temp_trigcntryid_css);
								temptrigcntryid_css.append("#");
								temptrigstateid_css.append(temp_trigstateid_css);
								temptrigstateid_css.append("#");
								tempshowvacc_css.append(temp_showvacc_css);
								tempshowvacc_css.append("#");
								tempendage_css.append(temp_endage_css);
								tempendage_css.append("#");
								temptrignodue_css.append(temp_trignodue_css);
								temptrignodue_css.append("#");
							}

							else {

								temptrigrschid_css.append(temp_trigrschid_css);
								temptrigvaccid_css.append(temp_trigvaccid_css);
								temptrigcntryid_css.append(temp_trigcntryid_css);
								temptrigstateid_css.append(temp_trigstateid_css);
								tempshowvacc_css.append(temp_showvacc_css);
								tempendage_css.append(temp_endage_css);
								temptrignodue_css.append(temp_trignodue_css);
							}

							mVC_TriggrSchdle_Cursor.moveToNext();
						}

						trigrschid_css = temptrigrschid_css.toString();
						trigvaccid_css = temptrigvaccid_css.toString();
						trigcntryid_css = temptrigcntryid_css.toString();
						trigstateid_css = temptrigstateid_css.toString();
						showvacc_css = tempshowvacc_css.toString();
						endage_css = tempendage_css.toString();
						nodue_css = temptrignodue_css.toString();

					}

					// The network call and the table rewrite run off the UI thread. run() reads
					// the _css fields, Country_Id and State_Id as they stand when it executes.
					new Thread(new Runnable() {
						public void run() {
							VacReminderService client = new VacReminderService();
                        
                        // Arguments are positional, and their order differs from the build order.
                        // For example, catid_css, catname_css and catstatus_css come before
                        // oldcatid_css, and vaccid_css before vaccatid_css and vacname_css. Any
                        // change must follow CreateCustomSchedule's parameter list exactly.
                        String response=client.CreateCustomSchedule("StartMyCustom",
								userid_css, catid_css, catname_css, catstatus_css,
								oldcatid_css, vaccid_css, vaccatid_css,
								vacname_css, vacsubdate_css, vacstatus_css,
								boysvac_css, girlsvac_css, oldvaccid_css,
								schdleid_css, schvaccid_css, countryid_css,
								year_css, duedays_css, duemonths_css,
								dueyears_css, enddays_css, endmonths_css,
								endyears_css, doseno_css, dosename_css,
								setasprvsgvn_css, boster_css, bosterdses_css,
								dosedesc_css, notcompsry_css, stateid_css,
								trigrschid_css, trigvaccid_css,
								trigcntryid_css, trigstateid_css, showvacc_css,
								endage_css, nodue_css,Country_Id,State_Id,dispdays_css,dispmons_css,dispyrs_css,disptotal_css);
                        Log.d("response",response);
							
							XMLParser parser=new XMLParser();
							// Logs every outgoing string separated by "  @@@@  ". It has no effect
							// on the request or the reply handling.
							Log.d("urrrrlllll",userid_css+"  @@@@  "+catid_css+"  @@@@  "+catname_css+"  @@@@  "+catstatus_css+"  @@@@  "+oldcatid_css+"  @@@@  "
							+vaccid_css+"  @@@@  "+vaccatid_css+"  @@@@  "+vacname_css+"  @@@@  "+vacsubdate_css+"  @@@@  "+vacstatus_css+"  @@@@  "+boysvac_css+"  @@@@  "+
							""+girlsvac_css+"  @@@@  "+oldvaccid_css+"  @@@@  "+schdleid_css+"  @@@@  "+schvaccid_css+"  @@@@  "+countryid_css+"  @@@@  "+year_css+"  @@@@  "+duedays_css+"  @@@@  "+duemonths_css+"  @@@@  "+
							""+dueyears_css+"  @@@@  "+enddays_css+"  @@@@  "+endmonths_css+"  @@@@  "+endyears_css+"  @@@@  "+doseno_css+"  @@@@  "+dosename_css+"  @@@@  "+setasprvsgvn_css+"  @@@@  "+boster_css+"  @@@@  "+
							""+bosterdses_css+"  @@@@  "+dosedesc_css+"  @@@@  "+notcompsry_css+"  @@@@  "+stateid_css+"  @@@@  "+trigrschid_css+"  @@@@  "+trigvaccid_css+"  @@@@  "+
							""+trigcntryid_css+"  @@@@  "+trigstateid_css+"  @@@@  "+showvacc_css+"  @@@@  "+endage_css+"  @@@@  "+nodue_css+"  @@@@  "+Country_Id+"  @@@@  "+State_Id);

							// The reply is parsed as XML. Only the first StartMyCustomResult
							// element is examined, and its "sucess" child, spelled that way, must
							// equal "true" after trimming before any local table is replaced.
							Document docc = parser.getDomElement(response);
							NodeList mysubject = docc
									.getElementsByTagName("StartMyCustomResult");

							Log.d("nodelistCSStart", "" + mysubject.getLength());
							// If the reply has no StartMyCustomResult element, no table or
							// settings row is touched and no alert is shown. Only the final
							// dismiss at the end of run() takes effect.
							if (mysubject.getLength() != 0) {

								Element stchemabjcts = (Element) mysubject
										.item(0);
								String mysubjectvalues = parser.getValue(
										stchemabjcts, "sucess")
										.toString().trim();
								if (mysubjectvalues.equals("true")) {
									{

										 NodeList mvrc_category = docc
												.getElementsByTagName("vrc_category");
										 Log.d("nodelistVRCCatList", ""
												+ mvrc_category.getLength());
										// Each returned list replaces its local table only when it
										// has at least one element. An empty list leaves the
										// existing rows in place instead of clearing the table.
										if (mvrc_category.getLength() != 0) {

											mDbHelper_VRC.deleteCategoryTbl();
											for (int i = 0; i < mvrc_category
													.getLength(); i++) {
												Element e3 = (Element) mvrc_category
														.item(i);
												// These locals shadow the instance fields of the
												// same names. Reading the reply therefore leaves
												// unchanged the strings that were sent.
												String oldcatid_css = parser
														.getValue(
																e3,
																"oldcatid")
														.toString().trim();
												String catid_css = parser
														.getValue(
																e3,
																"catid")
														.toString().trim();
												String userid_css = parser
														.getValue(
																e3,
																"cat_userid")
														.toString().trim();
												String catname_css = parser
														.getValue(
																e3,
																"catname")
														.toString().trim();
												String cat_subdate_css = parser
														.getValue(
																e3,
																"cat_subdate")
														.toString().trim();

												String cat_status_css = parser
														.getValue(
																e3,
																"cat_status")
														.toString().trim();

												// "true" or "false" in any letter case becomes "1"
												// or "0". Any other text, such as a value already
												// sent as "1", is stored unchanged.
												if (cat_status_css.toLowerCase()
														.equals("true")) {
													cat_status_css = "1";
												} else if (cat_status_css
														.toLowerCase().equals(
																"false")) {
													cat_status_css = "0";
												}

												// Each category row is inserted with the server's
												// catid and old catid. updateCatidPrimaryKeysTbl is
												// then called with that catid, one row at a time.
												mDbHelper_VRC
														.insertCategoryTbl(catid_css, oldcatid_css, userid_css, catname_css, cat_subdate_css, cat_status_css);
												mDbHelper_VRC.updateCatidPrimaryKeysTbl(catid_css);

											}

										}

										NodeList mvrc_vaccine = docc
												.getElementsByTagName("vrc_vaccine");
										Log.d("nodelistVRCVaccList", ""
												+ mvrc_vaccine.getLength());
										if (mvrc_vaccine.getLength() != 0) {
											// The vaccine table is cleared and refilled the same
											// way. Status and the boys and girls columns go
											// through the true/false to 1/0 mapping before the
											// insert.
											mDbHelper_VRC.deleteVaccinesTbl();
											for (int i = 0; i < mvrc_vaccine
													.getLength(); i++) {
												Element e3 = (Element) mvrc_vaccine
														.item(i);
												String vacid_css = parser
														.getValue(
																e3,
																"vacid")
														.toString().trim();
												String oldvacid_css = parser
														.getValue(
																e3,
																"oldvacid")
														.toString().trim();
												String userid_css = parser
														.getValue(
																e3,
																"vac_userid")
														.toString().trim();
												String catid_css = parser
														.getValue(
																e3,
																"vac_catid")
														.toString().trim();
												String vaccine_name_css = parser
														.getValue(
																e3,
																"vaccine_name")
														.toString().trim();
												String vac_subdate_css = parser
														.getValue(
																e3,
																"vac_subdate")
														.toString().trim();

												String vac_status_css = parser
														.getValue(
																e3,
																"vac_status")
														.toString().trim();

												String boys_vaccine_css = parser
														.getValue(
																e3,
																"boys_vaccine")
														.toString().trim();

												String girl_vaccine_css = parser
														.getValue(
																e3,
																"girl_vaccine")
														.toString().trim();

												if (vac_status_css
														.toLowerCase().equals(
																"true")) {
													vac_status_css = "1";
												} else if (vac_status_css
														.toLowerCase().equals(
																"false")) {
													vac_status_css = "0";
												}

												if (boys_vaccine_css
														.toLowerCase().equals(
																"true")) {
													boys_vaccine_css = "1";
												} else if (boys_vaccine_css
														.toLowerCase().equals(
																"false")) {
													boys_vaccine_css = "0";
												}

												if (girl_vaccine_css
														.toLowerCase().equals(
																"true")) {
													girl_vaccine_css = "1";
												} else if (girl_vaccine_css
														.toLowerCase().equals(
																"false")) {
													girl_vaccine_css = "0";
												}

												mDbHelper_VRC
														.insertVaccinesTbl(
																vacid_css,
																oldvacid_css,
																userid_css,
																catid_css,
																vaccine_name_css,
																vac_subdate_css,
																vac_status_css,
																boys_vaccine_css,
																girl_vaccine_css);

												// Like categories, each inserted vaccine id is
												// passed on immediately, before the next row is
												// read.
												mDbHelper_VRC.updateVaccineidPrimaryKeysTbl(vacid_css);

											}
										}

										NodeList mvrc_scheduke = docc
												.getElementsByTagName("vrc_schedule");
										 Log.d("nodelistVRCSchdleList", ""
												+ mvrc_scheduke.getLength());

										if (mvrc_scheduke.getLength() != 0) {
											// The schedule table is replaced from vrc_schedule
											// elements. Note that the reply's state column is
											// named sch_stateid, while the outgoing column was
											// stateid.
											mDbHelper_VRC.deleteScheduleTbl();
											for (int i = 0; i < mvrc_scheduke
													.getLength(); i++) {
												Element e3 = (Element) mvrc_scheduke
														.item(i);
												String schedule_id_css = parser
														.getValue(
																e3,
																"schedule_id")
														.toString().trim();
												String sch_vaccine_id_css = parser
														.getValue(
																e3,
																"sch_vaccine_id")
														.toString().trim();
												String sch_userid_css = parser
														.getValue(
																e3,
																"sch_userid")
														.toString().trim();
												String sch_country_id_css = parser
														.getValue(
																e3,
																"sch_country_id")
														.toString().trim();
												String sch_year_css = parser
														.getValue(
																e3,
																"sch_Year")
														.toString().trim();
												String due_days_css = parser
														.getValue(
																e3,
																"Due_Days")
														.toString().trim();

												String due_months_css = parser
														.getValue(
																e3,
																"Due_Months")
														.toString().trim();

												String due_years_css = parser
														.getValue(
																e3,
																"Due_Years")
														.toString().trim();

												String end_days_css = parser
														.getValue(
																e3,
																"End_Days")
														.toString().trim();

												String end_months_css = parser
														.getValue(
																e3,
																"End_Months")
														.toString().trim();

												String end_years_css = parser
														.getValue(
																e3,
																"End_Years")
														.toString().trim();

												String sch_dose_no_css = parser
														.getValue(
																e3,
																"sch_dose_no")
														.toString().trim();

												String sch_dose_name_css = parser
														.getValue(
																e3,
																"sch_dose_name")
														.toString().trim();

												String set_as_previous_given_css = parser
														.getValue(
																e3,
																"set_as_previous_given")
														.toString().trim();

												String booster_css = parser
														.getValue(
																e3,
																"booster")
														.toString().trim();

												String booster_doses_css = parser
														.getValue(
																e3,
																"booster_doses")
														.toString().trim();

												String dose_desc_css = parser
														.getValue(
																e3,
																"dose_desc")
														.toString().trim();

												String not_compulsary_css = parser
														.getValue(
																e3,
																"NotCompulsary")
														.toString().trim();
												
												String state_id_css = parser
														.getValue(
																e3,
																"sch_stateid")
														.toString().trim();
												
												
												String disp_days_css = parser
														.getValue(
																e3,
																"disp_days")
														.toString().trim();

												String disp_months_css = parser
														.getValue(
																e3,
																"disp_months")
														.toString().trim();

												String disp_years_css = parser
														.getValue(
																e3,
																"disp_years")
														.toString().trim();

												String disp_total_css = parser
														.getValue(
																e3,
																"disp_total")
														.toString().trim();

												// Only set_as_previous_given, booster and
												// NotCompulsary are mapped. The day, month and year
												// fields and the disp_* values are stored exactly as
												// returned.
												if (set_as_previous_given_css
														.toLowerCase().equals(
																"true")) {
													set_as_previous_given_css = "1";
												} else if (set_as_previous_given_css
														.toLowerCase().equals(
																"false")) {
													set_as_previous_given_css = "0";
												}

												if (booster_css.toLowerCase()
														.equals("true")) {
													booster_css = "1";
												} else if (booster_css
														.toLowerCase().equals(
																"false")) {
													booster_css = "0";
												}

												if (not_compulsary_css
														.toLowerCase().equals(
																"true")) {
													not_compulsary_css = "1";
												} else if (not_compulsary_css
														.toLowerCase().equals(
																"false")) {
													not_compulsary_css = "0";
												}

												// sch_userid is passed before sch_vaccine_id, which
												// is not the order in which they were read. The
												// order must match insertScheduleTbl's parameters.
												mDbHelper_VRC
														.insertScheduleTbl(schedule_id_css, sch_userid_css,
																           sch_vaccine_id_css, sch_country_id_css,
																           sch_year_css, due_days_css, due_months_css,
																           due_years_css, end_days_css, end_months_css,
																           end_years_css, sch_dose_no_css, sch_dose_name_css,
																           set_as_previous_given_css, booster_css,
																           booster_doses_css, dose_desc_css,
																           not_compulsary_css,state_id_css,
																           disp_days_css, disp_months_css, disp_years_css, disp_total_css);

												mDbHelper_VRC.updateSchdlidPrimaryKeysTbl(schedule_id_css);

											}

										}

										NodeList mvrc_trig_schedule = docc
												.getElementsByTagName("vrc_trig_schedule");
										Log.d("nodelistVRCTrigShdlList", ""
												+ mvrc_trig_schedule.getLength());
										if (mvrc_trig_schedule.getLength() != 0) {
											// Trigger schedules are replaced last. show_vaccine
											// and NoDue go through the 1/0 mapping, while end_age
											// is stored as text.
											mDbHelper_VRC
													.deleteTriggerScheduleTbl();

											for (int i = 0; i < mvrc_trig_schedule
													.getLength(); i++) {
												Element e3 = (Element) mvrc_trig_schedule
														.item(i);
												String trigger_schid_css = parser
														.getValue(
																e3,
																"triggerschid")
														.toString().trim();
												String trig_vaccine_id_css = parser
														.getValue(
																e3,
																"trig_vaccine_id")
														.toString().trim();
												String trig_userid_css = parser
														.getValue(
																e3,
																"trig_userid")
														.toString().trim();
												String trig_country_id_css = parser
														.getValue(
																e3,
																"trig_country_id")
														.toString().trim();

												String trig_stateid_css = parser
														.getValue(
																e3,
																"trig_stateid")
														.toString().trim();

												String show_vaccine_css = parser
														.getValue(
																e3,
																"show_vaccine")
														.toString().trim();
												String end_age_css = parser
														.getValue(
																e3,
																"end_age")
														.toString().trim();
												String NoDue_css = parser
														.getValue(
																e3,
																"NoDue")
														.toString().trim();

												if (show_vaccine_css
														.toLowerCase().equals(
																"true")) {
													show_vaccine_css = "1";
												} else if (show_vaccine_css
														.toLowerCase().equals(
																"false")) {
													show_vaccine_css = "0";
												}

												if (NoDue_css.toLowerCase()
														.equals("true")) {
													NoDue_css = "1";
												} else if (NoDue_css
														.toLowerCase().equals(
																"false")) {
													NoDue_css = "0";
												}

												mDbHelper_VRC
														.insertTriggerScheduleTbl(
																trigger_schid_css,
																trig_userid_css,
																trig_vaccine_id_css,
																trig_country_id_css,
																trig_stateid_css,
																show_vaccine_css,
																end_age_css,
																NoDue_css);

												mDbHelper_VRC.updateTriggerPrimaryKeysTbl(trigger_schid_css);

											}
										}

										
										// A new main-database adapter is opened on the worker
										// thread to mark the settings row, as the DB_Mode branch
										// does. The progress dialog is dismissed here only when
										// that row exists.
										Vac_ReminderDBAdapter dbAdapter = new Vac_ReminderDBAdapter(
												VaccRem_CstmSchdl_UpdNw.this);
										dbAdapter.Open(DB_Mode);

										Cursor mVR_Repost_Cursor = dbAdapter
												.fetchAllVaccineReminderSettings();

										if (mVR_Repost_Cursor.getCount() != 0) {
											String rs_vacreminderId = mVR_Repost_Cursor
													.getString(mVR_Repost_Cursor
															.getColumnIndex("vacreminderid"));
											dbAdapter.updateCstmSchdl(
													rs_vacreminderId, "1");
											dbAdapter.updateCstmCntry(rs_vacreminderId,Country_Id);
											dbAdapter.updateCstmState(rs_vacreminderId, State_Id);
											mProgressDialog.dismiss();

										}

										// Dialogs must be shown on the UI thread, so the success
										// alert is posted with runOnUiThread. It cannot be
										// cancelled, so the only way out is OK.
										runOnUiThread(new Runnable() {

											public void run() {
												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
														VaccRem_CstmSchdl_UpdNw.this);

												alertDialogBuilder
														.setTitle(getResources()
																.getString(
																		R.string.custom_start));

												alertDialogBuilder
														.setMessage(getResources()
																.getString(
																		R.string.custom_start_message));
												alertDialogBuilder
														.setCancelable(false);
												alertDialogBuilder
														.setPositiveButton(
																getResources()
																		.getString(
																				R.string.OK),
																new DialogInterface.OnClickListener() {

																	public void onClick(
																			DialogInterface dialog,
																			int id) {

																		// OK performs the same closing work as the DB_Mode
																		// branch. It resets the six static flags and
																		// finishes this activity and the two activities held
																		// in static fields.
																		VaccRem_CustmSchdle.AddCatVaccCCS = false;
																		VaccRem_CustmSchdle.EditCatVaccCCS = false;
																		VaccRem_CustmSchdle.DeleteCatVaccCCS = false;
																		VaccRem_CustmSchdle.AddDoseCCS = false;
																		VaccRem_CustmSchdle.EditDoseCCS = false;
																		VaccRem_CustmSchdle.DeleteDoseCCS = false;

																		VaccRem_CstmSchdl_UpdNw.this
																				.finish();
																		VaccRem_CustmSchdle_Cntry.mVRCSCKillKey
																				.finish();
																		VaccRem_CustmSchdle.mVRCSCMPKillKey
																				.finish();
																		dialog.cancel();
																	}
																});

												// create alert dialog
												AlertDialog alertDialog = alertDialogBuilder
														.create();

												// show it
												alertDialog.show();

											}
										});

									}
								}

								else {

									// Shown when "sucess" holds anything but "true". No table is
									// changed. The alert can be cancelled, and its OK also
									// dismisses the progress dialog.
									runOnUiThread(new Runnable() {

										public void run() {
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													VaccRem_CstmSchdl_UpdNw.this);

											alertDialogBuilder
													.setMessage(getResources()
															.getString(
																	R.string.fail_custom_start));
											alertDialogBuilder.setCancelable(true);
											alertDialogBuilder
													.setPositiveButton(
															getResources()
																	.getString(
																			R.string.OK),
															new DialogInterface.OnClickListener() {

																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	mProgressDialog
																			.dismiss();

																	dialog.cancel();

																}
															});

											// create alert dialog
											AlertDialog alertDialog = alertDialogBuilder
													.create();

											// show it
											alertDialog.show();

										}
									});

								}

							}

							// Reached after success, after failure and when the result element is
							// missing, as long as run() completes. It is called from the worker
							// thread, not the UI thread.
							mProgressDialog.dismiss();
						}

					}).start();

					// These lines run on the UI thread right after start(), without waiting for
					// the worker. They log the values just sent, not anything from the reply.
					Log.d("userid", "" + userid_css);
					Log.d("oldcatid_css", "" + catid_css);
					Log.d("catid_css", "" + catid_css);
					Log.d("catname_css", "" + catname_css);
					Log.d("cat_status_css", "" + catstatus_css);

					// The counts are taken while the worker may still be running. They can show
					// the tables before, or partway through, their replacement.
					Cursor mCategory_Count_Cursor = mDbHelper_VRC
							.fetchAllVaccCategarys();
					

					Cursor mVaccine_Count_Cursor = mDbHelper_VRC
							.fetchAllVaccines();
					

					Cursor mSchedule_Count_Cursor = mDbHelper_VRC
							.fetchAllVaccSchedule();
					

					Log.d("COUNTLIST_1", "" + mCategory_Count_Cursor.getCount());
					Log.d("COUNTLIST_2", "" + mVaccine_Count_Cursor.getCount());
					Log.d("COUNTLIST_3", "" + mSchedule_Count_Cursor.getCount());

				}
			}
		});
	}

	/**
	 * onCreate replaces this list with the catidnme_list extra. The initial empty list is kept
	 * only when the intent is null.
	 */
	List<String> CatIdNme_List = new ArrayList<String>();

	String CatID_Lst, CatName_Lst;
	List<String> VR_VaccId_List = new ArrayList<String>();
	List<String> VR_CatId_List = new ArrayList<String>();
	ArrayList<VaccRem_CstmSchdl_UpdNw_CatAdapterItem> VR_CatIdName_List = new ArrayList<VaccRem_CstmSchdl_UpdNw_CatAdapterItem>();
	ArrayList<VaccRem_CstmSchdl_UpdNw_VaccAdapterItem> VR_VaccIdName_List = new ArrayList<VaccRem_CstmSchdl_UpdNw_VaccAdapterItem>();
	boolean CatSpnrTrigr = false, VaccSpnrTrigr = false;
	/**
	 * Read from the intent. Both are stored on the settings row and are also the last two non-disp
	 * arguments sent to the server.
	 */
	String Country_Id, State_Id;
	/**
	 * Set from the db_mode extra, defaulting to true. It chooses the click branch and is passed to
	 * every Open call on both adapters.
	 */
	boolean DB_Mode;

	
	/**
	 * Holds one item per catidnme_list entry, in the same order. It is handed to the list adapter
	 * as its category data.
	 */
	ArrayList<VaccRem_CstmSchdl_UpdNw_Item> CatIdNme_Datas =  new ArrayList<VaccRem_CstmSchdl_UpdNw_Item>();
	
	String OldCatId;
	String OldCatID;
	String CatID;
	/**
	 * The _css strings are the '#'-joined columns built in the click handler and read by the
	 * worker thread. Because they are instance fields, they keep their last values between clicks.
	 */
	String oldcatid_css,catid_css,catname_css,catstatus_css,oldvaccid_css,userid_css,CstmSchdl;
	String vaccid_css,vaccatid_css,vacname_css,vacsubdate_css,vacstatus_css,boysvac_css,girlsvac_css;
	String schdleid_css,schvaccid_css,countryid_css,year_css,duedays_css,duemonths_css,dueyears_css,enddays_css,endmonths_css,endyears_css,doseno_css,dosename_css,setasprvsgvn_css,boster_css,bosterdses_css,dosedesc_css;
	String trigrschid_css,trigvaccid_css,trigcntryid_css,trigstateid_css,showvacc_css,endage_css,nodue_css,notcompsry_css,stateid_css;
	String dispdays_css,dispmons_css,dispyrs_css,disptotal_css;
	
	/**
	 * Home (up) behaves like back. false is returned for every item, home included, so the event
	 * is reported as not consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
		}
		return false;
	}

	 /**
	  * Holds a single name string. As a non-static inner class, each instance also keeps a
	  * reference to its enclosing activity.
	  */
	 class SomeObject{
		 public String name ="";
	      public SomeObject(String str) { name = str; }
	        public String getName() {
	            return name;
	        }
	    }
}
