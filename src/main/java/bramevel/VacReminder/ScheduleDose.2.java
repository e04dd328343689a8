package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScheduleDose extends MainActivity {
	String COP;
	boolean NonCompulsory;
	ImageView ReminderImage;
	TextView batch_no;
	TextView brandname;
	LinearLayout buttonlayout;
	ArrayList<String> checktest;
	MyItem chosen;
	FrameLayout content;
	View contentView;
	int dayStr;
	Document doc;
	ArrayList<String> givenid_list;
	String[] givenids;
	boolean hide_date;
	boolean isRepairable;
	StockDetailsItem item;
	ArrayList<MyItem> list;
	private Vac_ReminderDBAdapter mDbHelper;
	int monthStr;
	ProgressDialog myDialog;
	NodeList nl;
	XMLParser parser;
	String[] schedule_ids;
	ArrayList seletedItems;
	String status;
	String strvaccine_deleted;
	TextView txt_ChangeDate1;
	TextView txt_GivenDate;
	TextView txt_RemindersDate1;
	TextView txt_RemindersDate2;
	TextView txt_line_skip;
	String[] vac_names;
	private VrShareAdapter vrShareAdapter;
	String xml;
	int yearStr;
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	String childid = "0";
	String schid = "0";
	String givenid = "0";
	String vacid = "0";
	String skipid = "0";
	String catname = "";
	String vacname = "";
	String dosename = "";
	String dosedate = "";
	String imgmode = "";
	String duedate = "";
	String userid = "";
	String dose_number = "";
	String booster = "";
	String dose_desc = "";
	String brand_id = "";
	String give = "";
	private boolean offline_dbMode = false;
	boolean Reminder1_given = false;
	private String RemoveVaccineURL = "http://www.vaccine-reminder.example/android_apps/Vaccine_Reminder/Vaccine_Multi_RemoveGiven.aspx";
	boolean owner = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(getResources().getString(R.string.Vaccination_schedule));

		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ColorDrawable colorDrawable = new ColorDrawable(currentColor);
		Drawable bd = getResources().getDrawable(R.drawable.actionbar_bottom);
		oldBackground = new LayerDrawable(new Drawable[]{colorDrawable, bd});
		currentColor = Color.parseColor("#FFDC1835");
		ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
		Drawable bd2 = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable newBackground = new LayerDrawable(new Drawable[]{colorDrawable2, bd2});
		getSupportActionBar().setBackgroundDrawable(newBackground);
		TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});
		getSupportActionBar().setBackgroundDrawable(td);
		td.startTransition(20);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		oldBackground = newBackground;

		LoginDBAdapter mDbHelperLogin = new LoginDBAdapter(this);
		mDbHelperLogin.Open();

		Cursor data = mDbHelperLogin.fetchalllogin();
		if (data.getCount() != 0) {
			userid = data.getString(data.getColumnIndex("Email_Id"));
		}

		content = (FrameLayout) findViewById(R.id.content);
		LayoutInflater vi = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		contentView = vi.inflate(R.layout.dose_schedule, null, false);
		content.addView(contentView, 0);

		imgmode = "b";

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			childid = extras.getString("childid");
			Log.d("childid", childid);
			catname = extras.getString("catname");
			vacname = extras.getString("vacname");
			dosename = extras.getString("dosename");
			dosedate = extras.getString("dosedate");
			schid = extras.getString("schid");
			COP = extras.getString("COP");
			givenid = extras.getString("givenid");
			vacid = extras.getString("vacid");
			Log.d("vacid", vacid);
			offline_dbMode = extras.getBoolean("dbmode");
			imgmode = extras.getString("imgmode");
			duedate = extras.getString("duedate");
			dose_number = extras.getString("dose_number");
			isRepairable = extras.getBoolean("is_repair");
			NonCompulsory = extras.getBoolean("not_comp");
			booster = extras.getString("booster");
			dose_desc = extras.getString("dose_desc");
			skipid = extras.getString("skipid");
			hide_date = extras.getBoolean("hide_date");

			Log.d("extra found", "childid::" + childid + "::vacid::" + vacid);
		}

		// For share
		vrShareAdapter = new VrShareAdapter(this);
		vrShareAdapter.Open();
		Cursor cursor = vrShareAdapter.fetchDetails(childid, userid);
		if (cursor.getCount() == 0) {
			// No share record for this child: the current user is the owner
			owner = true;
			status = "Owner";
		} else {
			cursor.moveToFirst();
			String owner_email = cursor.getString(cursor.getColumnIndex("owner_email"));
			String child_name = cursor.getString(cursor.getColumnIndex("child_name"));
			status = vrShareAdapter.fetchAuthorisation(owner_email, userid, child_name);
		}
		Log.d("status", String.valueOf(status));
		Log.d("owner", String.valueOf(owner));

		try {
			NotificationManager NManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NManager.cancel(Integer.parseInt(schid));
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView imgDose = (ImageView) contentView.findViewById(R.id.imgDose);
		ReminderImage = (ImageView) contentView.findViewById(R.id.ReminderImage);
		batch_no = (TextView) contentView.findViewById(R.id.txt_batch_no);
		TextView txt_VacName = (TextView) contentView.findViewById(R.id.txt_VacName);
		TextView txt_CatName = (TextView) contentView.findViewById(R.id.txt_CatName);
		TextView txt_DoseDue = (TextView) contentView.findViewById(R.id.txt_DoseDue);
		TextView txt_Give = (TextView) contentView.findViewById(R.id.txt_Give);
		brandname = (TextView) contentView.findViewById(R.id.txt_Countryname);
		txt_GivenDate = (TextView) contentView.findViewById(R.id.txt_GivenDate);
		Button btn_given = (Button) contentView.findViewById(R.id.btn_given);
		Button btn_skip = (Button) contentView.findViewById(R.id.btn_skip);
		TextView txt_RemindersTag = (TextView) contentView.findViewById(R.id.txt_RemindersTag);
		TextView txt_RemindersTag1 = (TextView) contentView.findViewById(R.id.txt_RemindersTag1);
		txt_RemindersDate1 = (TextView) contentView.findViewById(R.id.txt_RemindersDate1);
		txt_line_skip = (TextView) contentView.findViewById(R.id.txt_line_skip);
		RelativeLayout Rem1Container = (RelativeLayout) contentView.findViewById(R.id.Rem1Container);

		TextView txt_RemindersTag2 = (TextView) contentView.findViewById(R.id.txt_RemindersTag2);
		txt_RemindersDate2 = (TextView) contentView.findViewById(R.id.txt_RemindersDate2);
		RelativeLayout Rem2Container = (RelativeLayout) contentView.findViewById(R.id.Rem2Container);

		TextView txt_GivenTag = (TextView) contentView.findViewById(R.id.txt_GivenTag);
		TextView txt_DoseDesc = (TextView) contentView.findViewById(R.id.txt_DoseDesc);
		TextView txt_DoseName = (TextView) contentView.findViewById(R.id.txt_DoseName);
		TextView txt_ChangeDate1 = (TextView) contentView.findViewById(R.id.txt_ChangeDate1);

		DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.dpResult);

		ImageView dueimg = (ImageView) contentView.findViewById(R.id.dueimg);
		ImageView descimg = (ImageView) contentView.findViewById(R.id.descimg);
		ImageView givenimg = (ImageView) contentView.findViewById(R.id.givenimg);
		ImageView imgPickDose = (ImageView) contentView.findViewById(R.id.imgPickDose);

		TextView txt_DescriptionTag = (TextView) contentView.findViewById(R.id.txt_DescriptionTag);
		TextView txt_DueOnTag = (TextView) contentView.findViewById(R.id.txt_DueOnTag);
		TextView txt_DoseGiven = (TextView) contentView.findViewById(R.id.txt_DoseGiven);
		TextView txt_GivenOnTag = (TextView) contentView.findViewById(R.id.txt_GivenOnTag);
		TextView txt_ChildName = (TextView) contentView.findViewById(R.id.txt_ChildName);

		contentView.findViewById(R.id.line1);
		contentView.findViewById(R.id.line2);
		contentView.findViewById(R.id.line3);
		View line4 = contentView.findViewById(R.id.line4);
		View line5 = contentView.findViewById(R.id.line5);
		View line6 = contentView.findViewById(R.id.line6);
		View line7 = contentView.findViewById(R.id.line7);
		buttonlayout = (LinearLayout) contentView.findViewById(R.id.button_layout);

		int rem1_daybefore = 0, rem2_daybefore = 0;
		String table_mode, date_format = "dd MMM, yyyy", send_rem2 = "0";

		App_SettingsDBAdapter mDbHelperSett = new App_SettingsDBAdapter(this);
		mDbHelperSett.Open();

		Cursor cAll = mDbHelperSett.fetchAllNotes();

		if (cAll.getCount() != 0) {
			cAll.moveToFirst();
			table_mode = cAll.getString(cAll.getColumnIndex("table_mode"));

			if (!table_mode.toLowerCase().trim().equals("off")) {
				Vac_ReminderDBAdapter mDbHelpers = new Vac_ReminderDBAdapter(this);
				mDbHelpers.Open(false);
				Cursor vrc = mDbHelpers.fetchAllVaccineReminderSettings();
				if (vrc.getCount() != 0) {
					vrc.moveToFirst();
					Integer.parseInt(vrc.getString(vrc.getColumnIndex("orangedaysetting")));
					rem1_daybefore = Integer.parseInt(vrc.getString(vrc.getColumnIndex("rem1_daybefore")));
					rem2_daybefore = Integer.parseInt(vrc.getString(vrc.getColumnIndex("rem2_daybefore")));
					send_rem2 = vrc.getString(vrc.getColumnIndex("send_rem2"));
					date_format = vrc.getString(vrc.getColumnIndex("date_format"));
				}
			} else {
				Vac_ReminderDBAdapter mDbHelpers = new Vac_ReminderDBAdapter(this);
				mDbHelpers.Open(true);
				Cursor vrc = mDbHelpers.fetchAllVaccineReminderSettings();
				if (vrc.getCount() != 0) {

					vrc.moveToFirst();
					Integer.parseInt(vrc.getString(vrc.getColumnIndex("orangedaysetting")));
					rem1_daybefore = Integer.parseInt(vrc.getString(vrc.getColumnIndex("rem1_daybefore")));
					rem2_daybefore = Integer.parseInt(vrc.getString(vrc.getColumnIndex("rem2_daybefore")));
					send_rem2 = vrc.getString(vrc.getColumnIndex("send_rem2"));
					date_format = vrc.getString(vrc.getColumnIndex("date_format"));
				}
			}
		}

		if (send_rem2.equals("1") && givenid.equals("0")) {

			txt_RemindersTag2.setVisibility(View.VISIBLE);
			txt_RemindersDate2.setVisibility(View.VISIBLE);
			Rem2Container.setVisibility(View.VISIBLE);
		} else {
			txt_RemindersTag2.setVisibility(View.GONE);
			txt_RemindersDate2.setVisibility(View.GONE);
			Rem2Container.setVisibility(View.GONE);
		}

		Vac_ReminderDBAdapter mDbHelpers = new Vac_ReminderDBAdapter(this);
		mDbHelpers.Open(offline_dbMode);
		Cursor child = mDbHelpers.fetchChildrenByChildID(childid);
		if (!(child == null) && !(child.getCount() == 0)) {
			String childNameStr = child.getString(child.getColumnIndex("child_name"));
			txt_ChildName.setText(childNameStr.trim());
		}

		if (hide_date) {
			dueimg.setVisibility(View.GONE);
			txt_DueOnTag.setVisibility(View.GONE);
			txt_DoseDue.setVisibility(View.GONE);
			txt_RemindersTag.setVisibility(View.GONE);
			Rem1Container.setVisibility(View.GONE);
			Rem2Container.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			line7.setVisibility(View.GONE);
		}

		if (imgmode.equals("b")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.gray_inj));
		} else if (imgmode.equals("r")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.red_inj));
		} else if (imgmode.equals("o")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.orange_inj));
		} else if (imgmode.equals("g")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.green_inj));
		}

		if (givenid.equals("0")) {
			Date vDateDue = ConvertToDate(duedate);
			SimpleDateFormat mdformat = new SimpleDateFormat(date_format);
			String testingDateDue = mdformat.format(vDateDue);

			btn_given.setText(getResources().getString(R.string.Give_vaccine));
			txt_DoseDue.setText(testingDateDue);
			givenimg.setVisibility(View.GONE);
			txt_GivenOnTag.setVisibility(View.GONE);
			txt_DoseGiven.setVisibility(View.GONE);
			line6.setVisibility(View.GONE);

		} else {

			SimpleDateFormat mdformat = new SimpleDateFormat(date_format);
			String testingDateDue = mdformat.format(ConvertToDate(duedate));
			String testingDateGiven = mdformat.format(ConvertToDate(dosedate));

			brandname.setVisibility(View.GONE);
			btn_given.setText(getResources().getString(R.string.Remove_vaccine));
			txt_DoseDue.setText(testingDateDue);
			txt_DoseGiven.setText(testingDateGiven);
			txt_GivenTag.setText(getResources().getString(R.string.Vaccine_status_given));
			txt_Give.setVisibility(View.GONE);
			txt_GivenDate.setVisibility(View.GONE);
			imgPickDose.setVisibility(View.GONE);
			txt_RemindersTag.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			line7.setVisibility(View.GONE);
			txt_RemindersTag1.setVisibility(View.GONE);
			txt_RemindersDate1.setVisibility(View.GONE);
			Rem1Container.setVisibility(View.GONE);
			txt_RemindersTag2.setVisibility(View.GONE);
			txt_RemindersDate2.setVisibility(View.GONE);
			Rem2Container.setVisibility(View.GONE);
		}

		Date dueDate = ConvertToDate(duedate);
		Log.d("duedate", duedate);

		Calendar remind1 = Calendar.getInstance();
		remind1.setTime(dueDate);
		remind1.add(Calendar.DAY_OF_MONTH, -(rem1_daybefore));

		Calendar remind2 = Calendar.getInstance();
		remind2.setTime(dueDate);
		remind2.add(Calendar.DAY_OF_MONTH, -(rem2_daybefore));

		txt_RemindersDate1.setText(ConvertReverseDate(ConvertDate(remind1.getTime())));
		txt_RemindersDate2.setText(ConvertReverseDate(ConvertDate(remind2.getTime())));

		Vac_ReminderDBAdapter mDbHelpers2 = new Vac_ReminderDBAdapter(this);
		mDbHelpers2.Open(offline_dbMode);
		Cursor icon1 = mDbHelpers2.fetchVaccineReminderChangesByMultiple(childid, vacid, schid, COP, "1");
		Cursor icon2 = mDbHelpers2.fetchVaccineReminderChangesByMultiple(childid, vacid, schid, COP, "2");

		if (icon1.getCount() != 0) {
			Log.d("query_para", "childid::" + childid + "::vacid::" + vacid + "::schid::" + schid + "::COP::" + COP);
			txt_RemindersDate1.setText(ConvertReverseDate(icon1.getString(icon1.getColumnIndex("reminder_date"))));
		}

		if (icon2.getCount() != 0) {
			txt_RemindersDate2.setText(ConvertReverseDate(icon2.getString(icon2.getColumnIndex("reminder_date"))));
		}
		Log.d("query_para", "childid::" + childid + "::vacid::" + vacid + "::schid::" + schid + "::COP::" + COP);

		txt_RemindersDate2.setVisibility(View.GONE);
		txt_RemindersTag2.setVisibility(View.GONE);
		Rem2Container.setVisibility(View.GONE);

		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);

		String inp_date1 = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DATE) + "/" + year;

		SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat timeFormat1 = new SimpleDateFormat("dd MMM, yyyy");
		Date mlocalTime = null;

		try {
			mlocalTime = timeFormat.parse(inp_date1);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		Log.d("inp_date1", inp_date1);
		Log.d("mlocalTime", String.valueOf(mlocalTime));
		txt_GivenDate.setText(timeFormat1.format(mlocalTime));

		Calendar min = Calendar.getInstance();
		min.add(Calendar.MONTH, 1);

		mDbHelper = new Vac_ReminderDBAdapter(this);
		mDbHelper.Open(offline_dbMode);
		Cursor getDOBDetails = mDbHelper.fetchChildrenByChildID(childid);

		if ((getDOBDetails != null) && !(getDOBDetails.getCount() == 0)) {
			String dob = getDOBDetails.getString(getDOBDetails.getColumnIndex("dob"));
			Date dDOB = ConvertToDate(dob);
		}

		// Header
		String vacinstance = vacname;
		if (NonCompulsory) {
			vacinstance += " - " + getResources().getString(R.string.Recommnendation);
		} else {
			if (booster.equals("1")) {
				vacinstance += " - " + getResources().getString(R.string.Catchup_dose);
			}
		}
		getSupportActionBar().setTitle(vacinstance);

		// Set DATA
		txt_VacName.setText(vacinstance);
		txt_CatName.setText(catname);
		txt_DoseName.setText(dosename);
		txt_DoseDesc.setText(dose_desc.trim());

		if (dose_desc.trim().equals("")) {
			descimg.setVisibility(View.GONE);
			txt_DescriptionTag.setVisibility(View.GONE);
			txt_DoseDesc.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		}

		if (givenid.equals("0")) {
			btn_skip.setVisibility(View.VISIBLE);
			if (skipid.equals("0")) {
				btn_skip.setText(getResources().getString(R.string.Skip_vaccine));
			} else {
				btn_given.setVisibility(View.GONE);
				Vac_ReminderDBAdapter mDbHelper2 = new Vac_ReminderDBAdapter(this);
				mDbHelper2.Open(offline_dbMode);
				boolean fcc = mDbHelper.fetchChildrenCustom(childid);
				Cursor fetchskip = mDbHelpers.fetchSkipVaccineBySkipID(skipid, fcc);
				if (!(fetchskip == null) && !(fetchskip.getCount() == 0)) {
					String skipdate = fetchskip.getString(fetchskip.getColumnIndex("skipdate"));
					txt_DoseGiven.setText(ConvertReverseDate(skipdate.trim()));
				}
				txt_GivenTag.setText(getResources().getString(R.string.Vaccine_status_skipped));
				givenimg.setVisibility(View.VISIBLE);
				txt_GivenOnTag.setVisibility(View.VISIBLE);
				txt_GivenOnTag.setText(getResources().getString(R.string.Skipped_on));
				txt_DoseGiven.setVisibility(View.VISIBLE);
				line6.setVisibility(View.GONE);

				txt_RemindersTag.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
				line7.setVisibility(View.GONE);
				Rem1Container.setVisibility(View.GONE);
				Rem2Container.setVisibility(View.GONE);
				txt_Give.setVisibility(View.GONE);
				txt_GivenDate.setVisibility(View.GONE);
				imgPickDose.setVisibility(View.GONE);
				brandname.setVisibility(View.GONE);
				btn_skip.setText(getResources().getString(R.string.Unskip_vaccine));
			}
		} else {
			btn_skip.setVisibility(View.GONE);
		}

		final Button btn_skip_trans = btn_skip;
		btn_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle extras = getIntent().getExtras();

				if (extras != null) {
					offline_dbMode = extras.getBoolean("dbmode");
				}

				if (btn_skip_trans.getText().equals(getResources().getString(R.string.Skip_vaccine))) {

					if (!offline_dbMode && isNetworkAvailable() || offline_dbMode) {

						if (!offline_dbMode) {
							final ProgressDialog myDialog = new ProgressDialog(ScheduleDose.this);
							myDialog.setMessage(getResources().getString(R.string.Submitting_skip_vaccine));
							myDialog.setCancelable(false);
							myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
									getResources().getString(R.string.Cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											try {
												dialog.dismiss();

											} catch (Exception e) {
											}
										}
									});
							myDialog.show();

							Thread background = new Thread(new Runnable() {

								@Override
								public void run() {

									// Make Date
									Calendar calendar = Calendar.getInstance();
									Date date = calendar.getTime();
									String skip_date = ConvertDate(date);

									Bundle extras = getIntent().getExtras();
									if (extras != null) {
										offline_dbMode = extras.getBoolean("dbmode");

									}

									Vac_ReminderDBAdapter dbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
									dbHelper.Open(offline_dbMode);
									boolean FLAG = dbHelper.fetchChildrenCustom(childid);
									String custom = "0";
									if (FLAG)
										custom = "1";

									ProfileDBAdapter mdbHelper = new ProfileDBAdapter(ScheduleDose.this);
									mdbHelper.Open();
									String m_email = "";
									Cursor data = mdbHelper.fetchallProfileDetails();
									if (data != null) {
										data.moveToFirst();
										m_email = data.getString(data.getColumnIndex("email"));
										m_email = m_email.trim();
									}

									VacReminderService apiaccess = new VacReminderService();
									String response = apiaccess.InsertUpdateSkip("InsertSkip", "-1", childid, schid,
											vacid, COP, skip_date, dose_number, "", custom, m_email);

									Log.d("response", response);

									XMLParser parser = new XMLParser();
									Document doc = parser.getDomElement(response);
									NodeList nl = doc.getElementsByTagName("InsertSkipResult");

									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										final String strvaccine_skip_id = parser.getValue(e, "skipid");
										Log.d("strvaccine_skip_id", strvaccine_skip_id);

										if (!strvaccine_skip_id.equals("0") && !strvaccine_skip_id.equals("-1")) {
											Log.d("welcome", "recinsert");

											Vac_ReminderDBAdapter mdbHelper1 = new Vac_ReminderDBAdapter(ScheduleDose.this);
											mdbHelper1.Open(offline_dbMode);
											mdbHelper1.insertSkip_Vaccine(strvaccine_skip_id, schid, vacid, childid, COP,
													dose_number, skip_date, "");

											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													myDialog.setMessage(getResources().getString(
															R.string.Refreshing_vaccine_schedule));
													myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(
															false);

												}
											});

											try {

												Bundle extras = getIntent().getExtras();
												if (extras != null) {
													offline_dbMode = extras.getBoolean("dbmode");
												}

												// Refresh Data Here
												mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
												mDbHelper.Open(offline_dbMode);
												Cursor getChildDetails = mDbHelper.fetchChildrenByChildID(childid);

												if (!(getChildDetails == null)
														&& !(getChildDetails.getCount() == 0)) {
													String country = getChildDetails.getString(getChildDetails.getColumnIndex("country"));
													String dob = getChildDetails.getString(getChildDetails.getColumnIndex("dob"));
													String sex = getChildDetails.getString(getChildDetails.getColumnIndex("sex"));
													String schedule_year = getChildDetails.getString(getChildDetails
															.getColumnIndex("schedule_year"));
													String stateid = getChildDetails.getString(getChildDetails.getColumnIndex("stateid"));
													String child_name = getChildDetails.getString(getChildDetails.getColumnIndex("child_name"));

													Calendar c1 = Calendar.getInstance();
													Date dateChange1 = c1.getTime();
													Date inp_date = ConvertToDate(dob);
													Log.d("update_schedule", "Strat 1");
													GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

													GetChildSchedule schedule = sche
															.VaccineWiseSchedule(childid, country, sex, schedule_year,
																	inp_date, stateid, offline_dbMode);

													byte[] lArray = sche
															.ConvertListWiseToJSON(schedule.groupitems);
													byte[] dArray = sche
															.ConvertDateWiseToJSON(schedule.doseitems);

													DoseCount dc1 = schedule.dosecnt;

													sche.UpdateDoseItemTable(childid, child_name, schedule.doseitems,
															String.valueOf(offline_dbMode));

													Log.d("update_schedule", "Strat 2");
													mDbHelper.updateChildrenListSchedule(childid, lArray);
													mDbHelper.updateChildrenDoseSchedule(childid, dArray);
													mDbHelper.updateChildrenDoseCount(childid,
															String.valueOf(dc1.RedCount),
															String.valueOf(dc1.OrangeCount),
															String.valueOf(dc1.GreenCount),
															String.valueOf(dc1.GrayCount));
													Log.d("update_schedule", "Strat 3");

													if (!country.trim().equals("")) {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																onBackPressed();

															}
														});
													} else {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																finish();

															}
														});
													}

												}

												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														myDialog.dismiss();
													}
												});
											} catch (Exception e1) {
											}

										} else {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {

													try {
														myDialog.dismiss();
														new AlertDialog.Builder(ScheduleDose.this)
																.setTitle(
																		getResources().getString(
																				R.string.Skip_vaccine))
																.setMessage(
																		getResources().getString(
																				R.string.Vaccine_skipping_operation_failed))
																.setPositiveButton(
																		getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																			}
																		}).show();
													} catch (Exception e) {
													}
												}
											});
										}
									}

								}
							});
							background.start();

						} else {

							// Offline
							Calendar calendar = Calendar.getInstance();
							Date date = calendar.getTime();
							final String skip_date = ConvertDate(date);

							final ProgressDialog myDialog = new ProgressDialog(ScheduleDose.this);
							myDialog.setMessage(getResources().getString(R.string.Submitting_skip_vaccine));
							myDialog.setCancelable(false);
							myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
									getResources().getString(R.string.Cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											try {
												dialog.dismiss();

											} catch (Exception e) {
											}
										}
									});
							myDialog.show();

							Thread background = new Thread(new Runnable() {

								@Override
								public void run() {

									Vac_ReminderDBAdapter dbHelper = new Vac_ReminderDBAdapter(
											ScheduleDose.this);
									dbHelper.Open(offline_dbMode);

									boolean FLAG = dbHelper.fetchChildrenCustom(childid);
									String NEWID = "0";
									if (!FLAG) {
										Cursor getPK = dbHelper.fetchAllTABLE_PK();
										if (getPK.getCount() == 0) {
											NEWID = "0";
										} else {
											String skipid = getPK.getString(getPK.getColumnIndex("skip_pk"));
											NEWID = String.valueOf(Integer.parseInt(skipid) + 1);
										}
									} else {
										Cursor getPK = dbHelper.fetchAllPrimaryKeysVRC();
										if (getPK.getCount() == 0) {
											NEWID = "0";
										} else {
											String skipid = getPK.getString(getPK.getColumnIndex("skipid"));
											NEWID = String.valueOf(Integer.parseInt(skipid) + 1);

										}

									}

									dbHelper.insertSkip_Vaccine(NEWID, schid, vacid, childid, COP, dose_number, skip_date, "");

									if (!FLAG) {
										dbHelper.UpdateTableSkipPK(String.valueOf(NEWID));
									} else {
										dbHelper.UpdateTableSkipPKVRC(String.valueOf(NEWID));
									}

									try {

										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												myDialog.setMessage(getResources().getString(
														R.string.Refreshing_vaccine_schedule));
												myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(
														false);

											}
										});


										Bundle extras = getIntent().getExtras();
										if (extras != null) {
											offline_dbMode = extras.getBoolean("dbmode");
										}

										// Refresh Data
										mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
										mDbHelper.Open(offline_dbMode);
										Cursor getChildDetails = mDbHelper.fetchChildrenByChildID(childid);

										if (!(getChildDetails == null) && !(getChildDetails.getCount() == 0)) {
											String country = getChildDetails.getString(getChildDetails.getColumnIndex("country"));
											String dob = getChildDetails.getString(getChildDetails.getColumnIndex("dob"));
											String sex = getChildDetails.getString(getChildDetails.getColumnIndex("sex"));
											String schedule_year = getChildDetails.getString(getChildDetails
													.getColumnIndex("schedule_year"));
											String stateid = getChildDetails.getString(getChildDetails.getColumnIndex("stateid"));
											String child_name = getChildDetails.getString(getChildDetails.getColumnIndex("child_name"));

											Calendar c1 = Calendar.getInstance();
											Date dateChange1 = c1.getTime();
											Date inp_date = ConvertToDate(dob);
											Log.d("update_schedule", "Strat 1");
											GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

											GetChildSchedule schedule = sche
													.VaccineWiseSchedule(childid, country, sex, schedule_year,
															inp_date, stateid, offline_dbMode);

											byte[] lArray = sche.ConvertListWiseToJSON(schedule.groupitems);
											byte[] dArray = sche.ConvertDateWiseToJSON(schedule.doseitems);

											DoseCount dc1 = schedule.dosecnt;

											sche.UpdateDoseItemTable(childid, child_name, schedule.doseitems,
													String.valueOf(offline_dbMode));

											Log.d("update_schedule", "Strat 2");
											mDbHelper.updateChildrenListSchedule(childid, lArray);
											mDbHelper.updateChildrenDoseSchedule(childid, dArray);
											mDbHelper.updateChildrenDoseCount(childid,
													String.valueOf(dc1.RedCount),
													String.valueOf(dc1.OrangeCount),
													String.valueOf(dc1.GreenCount),
													String.valueOf(dc1.GrayCount));
											Log.d("update_schedule", "Strat 3");

											if (!country.trim().equals("")) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {

														onBackPressed();

													}
												});
											} else {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {

														finish();

													}
												});
											}

										}
										
										runOnUiThread(new Runnable() {

											@Override
											public void run() {

												myDialog.dismiss();
											}
										});

									} catch (Exception e1) {
									}

								}
							});
							background.start();
						}

					} else {
						new AlertDialog.Builder(ScheduleDose.this)
								.setTitle(getResources().getString(R.string.Skip_vaccine))
								.setMessage(getResources().getString(R.string.Internet_connectivity_not))
								.setPositiveButton(getResources().getString(R.string.OK),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										}).show();
					}

				} else {
					if (isNetworkAvailable() && !offline_dbMode || offline_dbMode) {

						if (offline_dbMode) {

							// Offline: remove the skip locally
							myDialog = new ProgressDialog(ScheduleDose.this);
							myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
							myDialog.setCancelable(false);
							myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
									getResources().getString(R.string.Cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											try {
												dialog.dismiss();

											} catch (Exception e) {
											}
										}
									});
							myDialog.show();

							Thread background = new Thread(new Runnable() {

								@Override
								public void run() {

									Vac_ReminderDBAdapter mDbHelpers2 = new Vac_ReminderDBAdapter(ScheduleDose.this);
									mDbHelpers2.Open(offline_dbMode);

									boolean FLAG = mDbHelpers2.fetchChildrenCustom(childid);

									mDbHelpers2.deleteSkipVaccinesBySkipID(skipid, FLAG);

									try {

										// Refresh Data
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												myDialog.setMessage(getResources().getString(
														R.string.Refreshing_vaccine_schedule));
												myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(
														false);

											}
										});

										// Refresh Data
										mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
										mDbHelper.Open(offline_dbMode);
										Cursor getChildDetails = mDbHelper.fetchChildrenByChildID(childid);

										if (!(getChildDetails == null) && !(getChildDetails.getCount() == 0)) {
											String country = getChildDetails.getString(getChildDetails.getColumnIndex("country"));
											String dob = getChildDetails.getString(getChildDetails.getColumnIndex("dob"));
											String sex = getChildDetails.getString(getChildDetails.getColumnIndex("sex"));
											String schedule_year = getChildDetails.getString(getChildDetails
													.getColumnIndex("schedule_year"));
											String stateid = getChildDetails.getString(getChildDetails.getColumnIndex("stateid"));
											String child_name = getChildDetails.getString(getChildDetails.getColumnIndex("child_name"));

											Calendar c1 = Calendar.getInstance();
											Date dateChange1 = c1.getTime();
											Date inp_date = ConvertToDate(dob);
											Log.d("update_schedule", "Strat 1");
											GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

											GetChildSchedule schedule = sche
													.VaccineWiseSchedule(childid, country, sex, schedule_year,
															inp_date, stateid, offline_dbMode);

											byte[] lArray = sche.ConvertListWiseToJSON(schedule.groupitems);
											byte[] dArray = sche.ConvertDateWiseToJSON(schedule.doseitems);

											DoseCount dc1 = schedule.dosecnt;

											sche.UpdateDoseItemTable(childid, child_name, schedule.doseitems,
													String.valueOf(offline_dbMode));

											Log.d("update_schedule", "Strat 2");
											mDbHelper.updateChildrenListSchedule(childid, lArray);
											mDbHelper.updateChildrenDoseSchedule(childid, dArray);
											mDbHelper.updateChildrenDoseCount(childid,
													String.valueOf(dc1.RedCount),
													String.valueOf(dc1.OrangeCount),
													String.valueOf(dc1.GreenCount),
													String.valueOf(dc1.GrayCount));
											Log.d("update_schedule", "Strat 3");

											if (!country.trim().equals("")) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {

														onBackPressed();

													}
												});
											} else {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {

														finish();

													}
												});
											}

										}

										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												myDialog.dismiss();
											}
										});
									} catch (Exception e1) {
									}

								}
							});
							background.start();

						} else {

							// Online: remove the skip on the server
							myDialog = new ProgressDialog(ScheduleDose.this);
							myDialog.setMessage(getResources().getString(R.string.Removing_skip_vaccine));
							myDialog.setCancelable(false);
							myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
									getResources().getString(R.string.Cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											try {
												dialog.dismiss();

											} catch (Exception e) {
											}
										}
									});
							myDialog.show();

							Thread background = new Thread(new Runnable() {

								@Override
								public void run() {

									Bundle extras = getIntent().getExtras();
									if (extras != null) {
										offline_dbMode = extras.getBoolean("dbmode");

									}

									Vac_ReminderDBAdapter mDbHelpers1 = new Vac_ReminderDBAdapter(ScheduleDose.this);
									mDbHelpers1.Open(offline_dbMode);
									boolean FLAG = mDbHelpers1.fetchChildrenCustom(childid);
									String custom = "0";
									if (FLAG)
										custom = "1";

									VacReminderService apiaccess = new VacReminderService();
									String response = apiaccess.RemoveSkip("DeleteSkip", skipid, custom);

									Log.d("response", response);

									XMLParser parser = new XMLParser();
									Document doc = parser.getDomElement(response);
									NodeList nl = doc.getElementsByTagName("DeleteSkipResult");

									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										String strvaccine_skip_removed = parser.getValue(e, "deleted");

										if (!strvaccine_skip_removed.equals("True")) {
											Log.d("welcome", "recinsert");

											Vac_ReminderDBAdapter mDbHelpers2 = new Vac_ReminderDBAdapter(
													ScheduleDose.this);
											mDbHelpers2.Open(offline_dbMode);
											mDbHelpers2.deleteSkipVaccinesBySkipID(skipid, FLAG);

											try {

												// Refresh Data
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														myDialog.setMessage(getResources().getString(
																R.string.Refreshing_vaccine_schedule));
														myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(
																false);

													}
												});

												// Refresh Data
												mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
												mDbHelper.Open(offline_dbMode);
												Cursor getChildDetails = mDbHelper.fetchChildrenByChildID(childid);

												if (!(getChildDetails == null) && !(getChildDetails.getCount() == 0)) {
													String country = getChildDetails.getString(getChildDetails.getColumnIndex("country"));
													String dob = getChildDetails.getString(getChildDetails.getColumnIndex("dob"));
													String sex = getChildDetails.getString(getChildDetails.getColumnIndex("sex"));
													String schedule_year = getChildDetails.getString(getChildDetails
															.getColumnIndex("schedule_year"));
													String stateid = getChildDetails.getString(getChildDetails.getColumnIndex("stateid"));
													String child_name = getChildDetails.getString(getChildDetails.getColumnIndex("child_name"));

													Calendar c1 = Calendar.getInstance();
													Date dateChange1 = c1.getTime();
													Date inp_date = ConvertToDate(dob);
													Log.d("update_schedule", "Strat 1");
													GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

													GetChildSchedule schedule = sche
															.VaccineWiseSchedule(childid, country, sex, schedule_year,
																	inp_date, stateid, offline_dbMode);

													byte[] lArray = sche
															.ConvertListWiseToJSON(schedule.groupitems);
													byte[] dArray = sche
															.ConvertDateWiseToJSON(schedule.doseitems);

													DoseCount dc1 = schedule.dosecnt;

													sche.UpdateDoseItemTable(childid, child_name, schedule.doseitems,
															String.valueOf(offline_dbMode));

													Log.d("update_schedule", "Strat 2");
													mDbHelper.updateChildrenListSchedule(childid, lArray);
													mDbHelper.updateChildrenDoseSchedule(childid, dArray);
													mDbHelper.updateChildrenDoseCount(childid,
															String.valueOf(dc1.RedCount),
															String.valueOf(dc1.OrangeCount),
															String.valueOf(dc1.GreenCount),
															String.valueOf(dc1.GrayCount));
													Log.d("update_schedule", "Strat 3");

													if (!country.trim().equals("")) {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																onBackPressed();

															}
														});
													} else {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																finish();

															}
														});
													}

												}

												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														myDialog.dismiss();
													}
												});
											} catch (Exception e1) {
											}

										} else {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {

													try {
														myDialog.dismiss();
														new AlertDialog.Builder(ScheduleDose.this)
																.setTitle(
																		getResources().getString(
																				R.string.Remove_vaccine))
																.setMessage(
																		getResources().getString(
																				R.string.Vaccine_remove_operation_failed))
																.setPositiveButton(
																		getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																			}
																		}).show();
													} catch (Exception e) {
													}
												}
											});
										}
									}

								}
							});
							background.start();
						}

					} else {
						new AlertDialog.Builder(ScheduleDose.this)
								.setTitle(getResources().getString(R.string.Skip_vaccine))
								.setMessage(getResources().getString(R.string.Internet_connectivity_not))
								.setPositiveButton(getResources().getString(R.string.OK),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										}).show();
					}

				}

			}
		});

		change(offline_dbMode, owner);

		final Button btn_given_trans = btn_given;
		btn_given.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.d("brand name", "hello");
				Log.d("brand name", brandname.getText().toString().trim());

				if (btn_given_trans.getText().toString().equals(getResources().getString(R.string.Give_vaccine))) {

					if (!brandname.getText().toString().trim().equals("")) {

						if (!brandname.getText().toString().trim().equals(getResources().getString(R.string.No_Brand_Name))) {
							if(batch_no.getVisibility() == View.VISIBLE && !batch_no.getText().toString().equals("")) {
								VrBrandAdapter mDbHelper = new VrBrandAdapter(ScheduleDose.this);
								mDbHelper.Open();

								Intent toBrand = new Intent(ScheduleDose.this, ChooseBrandName.class);

								toBrand.putExtra("catname", catname);
								toBrand.putExtra("vacid", vacid);
								toBrand.putExtra("vacname", vacname);
								toBrand.putExtra("dosename", dosename);
								toBrand.putExtra("brandname", brandname.getText().toString().trim());
								toBrand.putExtra("selected_given_date", txt_GivenDate.getText().toString());
								String[] batch_n = batch_no.getText().toString().trim().split(":");
								String batch_no = batch_n[0].replace("Purchase Date", "").trim();
								Log.d("batch_n", batch_no);
								String pd = batch_n[1].trim();
								String date_purchased = ConvertDate(pd);
								Log.d("date_purchased", date_purchased);

								Cursor stock = mDbHelper.fetchAllBrandStockDetailsWhereBatchNoAndPurchaseDate(batch_no.trim(), date_purchased);
								if (!(stock == null) && !(stock.getCount() == 0)) {
									Log.d("stk count", String.valueOf(stock.getCount()));
									stock.moveToFirst();
									String stk_id = stock.getString(stock.getColumnIndex("stockid"));
									toBrand.putExtra("batch_no", batch_no.trim());
									toBrand.putExtra("stock_id", stk_id);
								}


								toBrand.putExtra("dosedate", dosedate);
								toBrand.putExtra("duedate", duedate);
								toBrand.putExtra("childid", childid);
								toBrand.putExtra("schid", schid);
								toBrand.putExtra("COP", COP);
								toBrand.putExtra("givenid", givenid);
								toBrand.putExtra("dbmode", offline_dbMode);
								toBrand.putExtra("imgmode", imgmode);
								toBrand.putExtra("dose_number", dose_number);
								toBrand.putExtra("is_repair", isRepairable);
								toBrand.putExtra("not_comp", NonCompulsory);
								toBrand.putExtra("booster", booster);
								toBrand.putExtra("dose_desc", dose_desc);
								toBrand.putExtra("hide_date", hide_date);
								toBrand.putExtra("skipid", skipid);
								startActivity(toBrand);
							}else{
								Toast toaster = Toast.makeText(ScheduleDose.this, getResources().getString(R.string.select_batch_no), Toast.LENGTH_SHORT);
								toaster.setGravity(Gravity.CENTER, 0, 0);
								toaster.show();
							}
						} else {

							final Bundle extras = getIntent().getExtras();
							if (extras != null) {
								offline_dbMode = extras.getBoolean("dbmode");
							}

							SimpleDateFormat mdformatdate = new SimpleDateFormat("dd MMM, yyyy");
							Date Date11 = null;
							try {
								Date11 = mdformatdate.parse(txt_GivenDate.getText().toString());
							} catch (ParseException e) {
								e.printStackTrace();
							}

							final String given_date = ConvertDate(Date11);

							if (!offline_dbMode && isNetworkAvailable() || offline_dbMode) {

								if (!offline_dbMode) {

									final ProgressDialog myDialog = new ProgressDialog(ScheduleDose.this);
									myDialog.setMessage(getResources().getString(R.string.Submitting_given_vaccine));
									myDialog.setCancelable(false);
									myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
											getResources().getString(R.string.Cancel),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {

													try {
														dialog.dismiss();

													} catch (Exception e) {
													}
												}
											});
									myDialog.show();

									Runnable bgCode = new Runnable() {

										@Override
										public void run() {
											try {

												Bundle extras = getIntent().getExtras();
												if (extras != null) {
													offline_dbMode = extras.getBoolean("dbmode");
												}

												Vac_ReminderDBAdapter dbHelper = new Vac_ReminderDBAdapter(
														ScheduleDose.this);
												dbHelper.Open(offline_dbMode);

												String custom = "0";

												boolean FLAG = dbHelper.fetchChildrenCustom(childid);
												if (FLAG)
													custom = "1";

												ProfileDBAdapter mdbHelper = new ProfileDBAdapter(ScheduleDose.this);
												mdbHelper.Open();
												String m_email = "";
												Cursor data = mdbHelper.fetchallProfileDetails();
												if (data != null) {
													data.moveToFirst();
													m_email = data.getString(data.getColumnIndex("email"));
													m_email = m_email.trim();
												}

												VacReminderService apiaccess = new VacReminderService();
												String response = apiaccess.InsertUpdateGiven("InsertGiven", "-1",
														childid, schid, COP, given_date, dose_number, "", "", "",
														custom, m_email);

												Log.d("response", response);

												XMLParser parser = new XMLParser();
												Document doc = parser.getDomElement(response);
												NodeList nl = doc.getElementsByTagName("InsertGivenResult");

												if (nl.getLength() == 0) {
													return;
												}

												Element e = (Element) nl.item(0);
												final String strvaccine_given_id = parser.getValue(e, "givenid");

												// Extra fields stored with vaccine_given
												String body_site = parser.getValue(e, "body_site");
												String vac_route = parser.getValue(e, "vac_route");
												String given_notes = parser.getValue(e, "given_notes");

												Log.d("strvaccine_given_id", strvaccine_given_id);

												if (strvaccine_given_id.equals("0")
														|| strvaccine_given_id.equals("-1")) {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {

															try {
																myDialog.dismiss();
																new AlertDialog.Builder(v.getContext())
																		.setTitle(
																				getResources()
																						.getString(
																								R.string.Giving_your_vaccine))
																		.setMessage(
																				getResources().getString(
																						R.string.Vaccination_selection_failed))
																		.setPositiveButton(
																				getResources().getString(R.string.OK),
																				new DialogInterface.OnClickListener() {

																					@Override
																					public void onClick(
																							DialogInterface dialog,
																							int which) {
																					}
																				}).show();
															} catch (Exception e1) {
															}
														}
													});
													return;
												}

												Log.d("welcome", "recinsert");

												Vac_ReminderDBAdapter mdbHelper1 = new Vac_ReminderDBAdapter(
														ScheduleDose.this);
												mdbHelper1.Open(offline_dbMode);
												mdbHelper1.insertVaccineGiven(strvaccine_given_id, schid,
														childid, COP, given_date, dose_number, "0", "0", "",
														"1900-01-01T00:00:00", body_site, vac_route,
														given_notes);

												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														myDialog.setMessage(getResources().getString(
																R.string.Refreshing_vaccine_schedule));
														myDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
																.setEnabled(false);

													}
												});

											} catch (Exception e) {

												runOnUiThread(new Runnable() {

													@Override
													public void run() {

														try {
															myDialog.dismiss();
															new AlertDialog.Builder(ScheduleDose.this)
																	.setTitle(
																			getResources().getString(
																					R.string.Giving_your_vaccine))
																	.setMessage(
																			getResources()
																					.getString(
																							R.string.Internet_access_limited_connectivity))
																	.setPositiveButton(
																			getResources().getString(R.string.OK),
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																				}
																			}).show();
														} catch (Exception e1) {
														}
													}
												});
												return;
											}
											try {

												final Bundle extras2 = getIntent().getExtras();
												if (extras2 != null) {
													offline_dbMode = extras2.getBoolean("dbmode");
												}

												// Refresh Data Here
												mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
												mDbHelper.Open(offline_dbMode);
												Cursor getChildDetails = mDbHelper.fetchChildrenByChildID(childid);

												if (!(getChildDetails == null) && !(getChildDetails.getCount() == 0)) {
													String country = getChildDetails.getString(getChildDetails.getColumnIndex("country"));
													String dob = getChildDetails.getString(getChildDetails.getColumnIndex("dob"));
													String sex = getChildDetails.getString(getChildDetails.getColumnIndex("sex"));
													String schedule_year = getChildDetails.getString(getChildDetails
															.getColumnIndex("schedule_year"));
													String stateid = getChildDetails.getString(getChildDetails.getColumnIndex("stateid"));
													String child_name = getChildDetails.getString(getChildDetails.getColumnIndex("child_name"));

													Calendar c1 = Calendar.getInstance();
													Date dateChange1 = c1.getTime();
													Date inp_date = ConvertToDate(dob);
													Log.d("update_schedule", "Strat 1");
													GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

													GetChildSchedule schedule = sche
															.VaccineWiseSchedule(childid, country, sex, schedule_year,
																	inp_date, stateid, offline_dbMode);

													byte[] lArray = sche
															.ConvertListWiseToJSON(schedule.groupitems);
													byte[] dArray = sche
															.ConvertDateWiseToJSON(schedule.doseitems);

													DoseCount dc1 = schedule.dosecnt;

													sche.UpdateDoseItemTable(childid, child_name, schedule.doseitems,
															String.valueOf(offline_dbMode));

													Log.d("update_schedule", "Strat 2");
													mDbHelper.updateChildrenListSchedule(childid, lArray);
													mDbHelper.updateChildrenDoseSchedule(childid, dArray);
													mDbHelper.updateChildrenDoseCount(childid,
															String.valueOf(dc1.RedCount),
															String.valueOf(dc1.OrangeCount),
															String.valueOf(dc1.GreenCount),
															String.valueOf(dc1.GrayCount));
													Log.d("update_schedule", "Strat 3");

													if (!country.trim().equals("")) {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																onBackPressed();

															}
														});
													} else {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																finish();

															}
														});
													}

												}

												runOnUiThread(new Runnable() {

													@Override
													public void run() {

														myDialog.dismiss();
													}
												});
											} catch (Exception e1) {
											}

										}
									};
									Thread bg = new Thread(bgCode);
									bg.start();

								} else {

									// Offline Mode
									final ProgressDialog myDialog = new ProgressDialog(ScheduleDose.this);
									myDialog.setMessage(getResources().getString(R.string.Submitting_given_vaccine));
									myDialog.setCancelable(false);
									myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
											getResources().getString(R.string.Cancel),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													try {
														dialog.dismiss();

													} catch (Exception e) {
													}
												}
											});
									myDialog.show();

									Runnable bgCode = new Runnable() {
										@Override
										public void run() {

											Vac_ReminderDBAdapter dbHelper = new Vac_ReminderDBAdapter(
													ScheduleDose.this);
											dbHelper.Open(offline_dbMode);
											final boolean custom = dbHelper.fetchChildrenCustom(childid);

											String NEWID = "0";

											if (!custom) {
												Cursor getPK = dbHelper.fetchAllTABLE_PK();
												if (getPK.getCount() == 0) {
													NEWID = "0";
												} else {
													String given = getPK.getString(getPK
															.getColumnIndex("given_pk"));
													NEWID = String.valueOf(Integer.parseInt(given) + 1);
												}
											} else {
												Cursor getPK = dbHelper.fetchAllPrimaryKeysVRC();
												if (getPK.getCount() == 0) {
													NEWID = "0";
												} else {
													String given = getPK.getString(getPK.getColumnIndex("givenid"));
													NEWID = String.valueOf(Integer.parseInt(given) + 1);

												}

											}

											Log.d("sch_dose", "strvaccine_given_id::" + NEWID + "::childid::" + childid
													+ "::schid::" + schid + "::COP::" + COP + "::given_date::"
													+ given_date + "::dose_number::" + dose_number);

											Cursor data = dbHelper.fetchVaccineGivenByAll(childid, schid, COP, dose_number);
											if (!(data == null)) {
												if (!(data.getCount() == 0)) {

													String row_id = data.getString(data
															.getColumnIndex("givenid"));
													dbHelper.updateVaccineGiven(row_id, schid, childid, COP,
															given_date, dose_number, "0", "0", "",
															"1900-01-01T00:00:00", "", "", "");

												} else {

													dbHelper.insertVaccineGiven(NEWID, schid, childid, COP,
															given_date, dose_number, "0", "0", "",
															"1900-01-01T00:00:00", "", "", "");

													if (!custom) {
														dbHelper.UpdateTableGivenPK(String.valueOf(NEWID));
													} else {
														dbHelper.UpdateTableGivenPKVRC(String.valueOf(NEWID));
													}
												}

											} else {
												dbHelper.insertVaccineGiven(NEWID, schid, childid, COP,
														given_date, dose_number, "0", "0", "",
														"1900-01-01T00:00:00", "", "", "");
												if (!custom) {
													dbHelper.UpdateTableGivenPK(String.valueOf(NEWID));
												} else {
													dbHelper.UpdateTableGivenPKVRC(String.valueOf(NEWID));
												}
											}

											try {

												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														myDialog.setMessage(getResources().getString(
																R.string.Refreshing_vaccine_schedule));
														myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(
																false);

													}
												});

												Bundle extras = getIntent().getExtras();
												if (extras != null) {
													offline_dbMode = extras.getBoolean("dbmode");
												}

												// Refresh Data Here
												mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
												mDbHelper.Open(offline_dbMode);
												Cursor getChildDetails = mDbHelper.fetchChildrenByChildID(childid);

												if (!(getChildDetails == null) && !(getChildDetails.getCount() == 0)) {
													String country = getChildDetails.getString(getChildDetails.getColumnIndex("country"));
													String dob = getChildDetails.getString(getChildDetails.getColumnIndex("dob"));
													String sex = getChildDetails.getString(getChildDetails.getColumnIndex("sex"));
													String schedule_year = getChildDetails.getString(getChildDetails
															.getColumnIndex("schedule_year"));
													String stateid = getChildDetails.getString(getChildDetails.getColumnIndex("stateid"));
													String child_name = getChildDetails.getString(getChildDetails.getColumnIndex("child_name"));

													Calendar c1 = Calendar.getInstance();
													Date dateChange1 = c1.getTime();
													Date inp_date = ConvertToDate(dob);
													Log.d("update_schedule", "Strat 1");
													GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

													GetChildSchedule schedule = sche
															.VaccineWiseSchedule(childid, country, sex, schedule_year,
																	inp_date, stateid, offline_dbMode);

													byte[] lArray = sche
															.ConvertListWiseToJSON(schedule.groupitems);
													byte[] dArray = sche
															.ConvertDateWiseToJSON(schedule.doseitems);

													DoseCount dc1 = schedule.dosecnt;

													sche.UpdateDoseItemTable(childid, child_name, schedule.doseitems,
															String.valueOf(offline_dbMode));

													Log.d("update_schedule", "Strat 2");
													mDbHelper.updateChildrenListSchedule(childid, lArray);
													mDbHelper.updateChildrenDoseSchedule(childid, dArray);
													mDbHelper.updateChildrenDoseCount(childid,
															String.valueOf(dc1.RedCount),
															String.valueOf(dc1.OrangeCount),
															String.valueOf(dc1.GreenCount),
															String.valueOf(dc1.GrayCount));
													Log.d("update_schedule", "Strat 3");

													if (!country.trim().equals("")) {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																onBackPressed();

															}
														});
													} else {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {

																finish();

															}
														});
													}

												}

												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														myDialog.dismiss();
													}
												});
											} catch (Exception e1) {

												Log.d("Message", e1.getMessage());

											}

										}
									};
									Thread bg = new Thread(bgCode);
									bg.start();

								}

							} else {
								new AlertDialog.Builder(ScheduleDose.this)
										.setTitle(getResources().getString(R.string.Giving_your_vaccine))
										.setMessage(getResources().getString(R.string.Internet_connectivity_not))
										.setPositiveButton(getResources().getString(R.string.OK),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
													}
												}).show();
							}

						}

					} else {
						Toast toaster = Toast.makeText(ScheduleDose.this,
								getResources().getString(R.string.plz_select_brand_name), Toast.LENGTH_SHORT);
						toaster.setGravity(Gravity.CENTER, 0, 0);
						toaster.show();
					}

				} else {

					// Removing Vaccine

					Vac_ReminderDBAdapter dbHelpers = new Vac_ReminderDBAdapter(ScheduleDose.this);
					dbHelpers.Open(offline_dbMode);
					boolean FLAG = dbHelpers.fetchChildrenCustom(childid);

					Cursor fetchgivendetails = dbHelpers.fetchAllVaccineGivensByGivenID(givenid, FLAG);
					if (!(fetchgivendetails == null) && !(fetchgivendetails.getCount() == 0)) {
						fetchgivendetails.moveToFirst();
						String given_on = fetchgivendetails.getString(fetchgivendetails
								.getColumnIndex("given_date"));
						brand_id = fetchgivendetails.getString(fetchgivendetails.getColumnIndex("brand_id"));
						if (!(brand_id.equals("0"))) {
							Cursor data = dbHelpers.fetchAllVaccineGivensByDateAndBrandId(given_on, brand_id,
									childid);
							list = new ArrayList<MyItem>();

							if (!(data == null) && !(data.getCount() == 0)) {
								if (data.getCount() > 1) {
									String scheid = "", doseno, vaccineId, vaccineName = "";
									String given;
									givenids = new String[data.getCount()];
									schedule_ids = new String[data.getCount()];
									vac_names = new String[data.getCount()];

									for (int i = 0; i < data.getCount(); i++) {
										data.moveToPosition(i);
										chosen = new MyItem();
										chosen.childid = childid;

										scheid = data.getString(data.getColumnIndex("schedule_id"));
										chosen.schid = scheid;
										given = data.getString(data.getColumnIndex("givenid"));
										chosen.given_id = given;
										Log.d("chosen.given_id", chosen.given_id);

										doseno = data.getString(data.getColumnIndex("Dose_No"));
										chosen.dose_no = doseno;

										schedule_ids[i] = data.getString(data.getColumnIndex("schedule_id"));

										givenids[i] = data.getString(data.getColumnIndex("givenid"));
										Log.d("Given id at pos " + i, givenids[i]);

										Cursor fetch = dbHelpers.fetchAllScheduleBySchID(schedule_ids[i], FLAG);

										if (fetch != null && fetch.getCount() != 0) {

											fetch.moveToFirst();
											vaccineId = fetch.getString(fetch.getColumnIndex("vaccine_id"));
											chosen.vacid = vaccineId;

											Cursor getone = dbHelpers.fetchVaccineByVacID(vaccineId, FLAG);
											if (getone != null && getone.getCount() != 0) {
												getone.moveToFirst();
												vaccineName = getone.getString(getone.getColumnIndex("vaccine_name"));
												vac_names[i] = vaccineName;
												Log.d("vac_name", vaccineName);
												chosen.vacname = vaccineName;
											}
										}

										list.add(chosen);
									}

									seletedItems = new ArrayList();
									checktest = new  ArrayList<String>();
									final List<CharSequence> groupNamesOnly = new ArrayList<CharSequence>();

									for (int i = 0; i < list.size(); i++) {
										groupNamesOnly.add(new String(list.get(i).vacname + " : (Dose "
												+ list.get(i).dose_no + ")"));

										seletedItems.add(new String(list.get(i).vacname + " : (Dose "
												+ list.get(i).dose_no + ")"));

										checktest.add(new String(list.get(i).vacname + " : (Dose "
												+ list.get(i).dose_no + ")"));

										Log.d(" vacame dose number ", list.get(i).vacname + " : (Dose "
												+ list.get(i).dose_no + ")");
									}

									final CharSequence[] items = groupNamesOnly.toArray(new CharSequence[groupNamesOnly.size()]);
									final boolean[] checkedItems = new boolean[items.length];

									for (int i = 0; i < items.length; i++) {
										checkedItems[i] = true;
									}

									AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleDose.this);
									builder.setTitle(getResources().getString(R.string.remove_along_vaccine));
									builder.setCancelable(false);
									builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
											if (isChecked) {
												if (!seletedItems.contains(items[indexSelected].toString())) {
													seletedItems.add(items[indexSelected].toString());
												}
												checktest.add(items[indexSelected].toString());

											} else if (seletedItems.contains(items[indexSelected].toString())) {
												seletedItems.remove(items[indexSelected].toString());
												checktest.remove(items[indexSelected].toString());
											}
										}
									}).setPositiveButton(getResources().getString(R.string.Remove), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (seletedItems.size() != 0) {
												Log.d("seseletedItems.size",
														String.valueOf(seletedItems.size()));
												Log.d("seseletedItems.size",
														String.valueOf(checktest.size()));

												if (seletedItems.size() > 1) { // more than 1 item
													Log.d("isRepairable_tag",
															"isRepairable::" + isRepairable);
													if (!isNetworkAvailable() && !offline_dbMode) {

														new AlertDialog.Builder(ScheduleDose.this)
																.setTitle(
																		getResources()
																				.getString(
																						R.string.Remove_vaccine))
																.setMessage(
																		getResources()
																				.getString(
																						R.string.Internet_connectivity_not))
																.setPositiveButton(
																		getResources()
																				.getString(
																						R.string.OK),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																			}
																		}).show();
													} else {

														if (!offline_dbMode) {
															Thread background = new Thread(new Runnable() {

																@Override
																public void run() {

																	doc = null;

																	String childname = catname;

																	Log.d("childname", childname);

																	String URL = RemoveVaccineURL;
																	parser = new XMLParser();
																	mDbHelper = new Vac_ReminderDBAdapter(
																			ScheduleDose.this);
																	mDbHelper.Open(false);
																	Bundle extras = getIntent().getExtras();
																	if (extras != null) {
																		offline_dbMode = extras.getBoolean("dbmode");
																	}

																	givenid_list = new ArrayList<String>();

																	Log.d("list myitem size", String.valueOf(list.size()));
																	Log.d("seleted Items size", String.valueOf(checktest.size()));

																	for (int i = 0; i < checktest.size(); i++) {
																		Log.d("seletedItems get k", checktest.get(i).toString());
																		for (int k = 0; k < list.size(); k++) {
																			String sample = checktest.get(i).toString();
																			String[] seperator = sample.split(":");
																			Log.d("separated zero ", seperator[0].trim());
																			Log.d("list vacname", list.get(k).vacname);
																			Log.d("separated one", seperator[1].trim());
																			Log.d("list  get(j) dose_no", list.get(k).dose_no);

																			if (sample.equals(list.get(k).vacname
																					+ " : ("
																					+ getResources().getString(R.string.Dose)
																					+ " "
																					+ list.get(k).dose_no + ")")) {

																				if (give.equals("")) {
																					give = list.get(k).given_id;
																					givenid_list.add(list.get(k).given_id);
																				} else {
																					give += "," + list.get(k).given_id;
																					givenid_list.add(list.get(k).given_id);
																				}
																				Log.d("give testing", give);
																			}

																		}
																	}

																	runOnUiThread(new Runnable() {

																		@Override
																		public void run() {
																			try {
																				new AlertDialog.Builder(
																						ScheduleDose.this)
																						.setTitle(
																								getResources()
																										.getString(
																												R.string.remove_vac_title))
																						.setMessage(
																								getResources()
																										.getString(
																												R.string.remove_vac_question))
																						.setPositiveButton(
																								getResources()
																										.getString(
																												R.string.Yes),
																								new DialogInterface.OnClickListener() {

																									@Override
																									public void onClick(
																											DialogInterface dialog,
																											int which) {
																										// Remove all the collected given ids

																										myDialog = new ProgressDialog(
																												ScheduleDose.this);
																										myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
																										myDialog.setCancelable(false);
																										myDialog.setButton(
																												DialogInterface.BUTTON_NEGATIVE,
																												getResources()
																														.getString(
																																R.string.Cancel),
																												new DialogInterface.OnClickListener() {

																													@Override
																													public void onClick(
																															DialogInterface dialog,
																															int which) {

																														try {
																															dialog.dismiss();

																														} catch (Exception e) {
																															Log.d("Message 1",e.getMessage());
																														}
																													}
																												});
																										myDialog.show();

																										Thread background = new Thread(
																												new Runnable() {
																													@Override
																													public void run() {

																														Vac_ReminderDBAdapter dbHelpers1 = new Vac_ReminderDBAdapter(ScheduleDose.this);

																														dbHelpers1
																																.Open(offline_dbMode);
																														boolean FLAG = dbHelpers1
																																.fetchChildrenCustom(childid);
																														String custom = "0";
																														if (FLAG)
																															custom = "1";

																														Log.d("givenid_list size()", String.valueOf(givenid_list.size()));

																														xml = parser.getXmlFromUrl(URL
																																+ "?user_email="
																																+ URLEncoder
																																.encode(userid)
																																+ "&givenid="
																																+ URLEncoder
																																.encode(give)
																																+ "&iscustom="
																																+ custom);

																														Log.d("give service testing ",give);
																														Log.d("URL",URL
																																+ "?user_email="
																																+ URLEncoder
																																.encode(userid)
																																+ "&givenid="
																																+ URLEncoder
																																.encode(give)
																																+ "&iscustom="
																																+ custom);

																														doc = parser.getDomElement(xml);

																														String tagname = "VaccineRemoveGiven";
																														nl = doc.getElementsByTagName(tagname);

																														if (!(nl
																																.getLength() == 0)) {
																															Element e = (Element) nl.item(0);
																															strvaccine_deleted = parser.getValue(e, "Sucess");

																															for (int i = 0; i < givenid_list.size(); i++) {
																																Log.d("given id  check",givenid_list.get(i));
																																dbHelpers1.deleteVaccineGivenByGivenID(
																																		givenid_list.get(i),
																																		FLAG);
																															}

																															if (!strvaccine_deleted.equals("True")) {
																																Log.d("welcome", "recinsert");
																															}

																															try {

																																runOnUiThread(new Runnable() {

																																	@Override
																																	public void run() {
																																		myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
																																		myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);

																																	}
																																});

																																// Refresh
																																// Data
																																// Here
																																mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
																																mDbHelper
																																		.Open(offline_dbMode);
																																Cursor getChildDetails = mDbHelper
																																		.fetchChildrenByChildID(childid);

																																if (!(getChildDetails == null)
																																		&& !(getChildDetails
																																				.getCount() == 0)) {
																																	String country = getChildDetails
																																			.getString(getChildDetails
																																					.getColumnIndex("country"));
																																	String dob = getChildDetails
																																			.getString(getChildDetails
																																					.getColumnIndex("dob"));
																																	String sex = getChildDetails
																																			.getString(getChildDetails
																																					.getColumnIndex("sex"));
																																	String schedule_year = getChildDetails
																																			.getString(getChildDetails
																																					.getColumnIndex("schedule_year"));
																																	String stateid = getChildDetails
																																			.getString(getChildDetails
																																					.getColumnIndex("stateid"));
																																	String child_name = getChildDetails
																																			.getString(getChildDetails
																																					.getColumnIndex("child_name"));

																																	Calendar c1 = Calendar
																																			.getInstance();
																																	Date dateChange1 = c1
																																			.getTime();
																																	Date inp_date = ConvertToDate(dob);
																																	Log.d("update_schedule","Strat 1");
																																	GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

																																	GetChildSchedule schedule = sche
																																			.VaccineWiseSchedule(
																																					childid,
																																					country,
																																					sex,
																																					schedule_year,
																																					inp_date,
																																					stateid,
																																					offline_dbMode);

																																	byte[] lArray = sche
																																			.ConvertListWiseToJSON(schedule.groupitems);
																																	byte[] dArray = sche
																																			.ConvertDateWiseToJSON(schedule.doseitems);

																																	DoseCount dc1 = schedule.dosecnt;

																																	sche.UpdateDoseItemTable(
																																			childid,
																																			child_name,
																																			schedule.doseitems,
																																			String.valueOf(offline_dbMode));

																																	Log.d("update_schedule","Strat 2");
																																	mDbHelper
																																			.updateChildrenListSchedule(childid, lArray);
																																	mDbHelper
																																			.updateChildrenDoseSchedule(childid, dArray);
																																	mDbHelper
																																			.updateChildrenDoseCount(
																																					childid,
																																					String.valueOf(dc1.RedCount),
																																					String.valueOf(dc1.OrangeCount),
																																					String.valueOf(dc1.GreenCount),
																																					String.valueOf(dc1.GrayCount));
																																	Log.d("update_schedule","Strat 3");

																																	if (!country
																																			.trim()
																																			.equals("")) {
																																		runOnUiThread(new Runnable() {
																																			@Override
																																			public void run() {

																																				onBackPressed();

																																			}
																																		});
																																	} else {
																																		runOnUiThread(new Runnable() {
																																			@Override
																																			public void run() {

																																				finish();

																																			}
																																		});
																																	}

																																}

																																runOnUiThread(new Runnable() {

																																	@Override
																																	public void run() {

																																		myDialog.dismiss();

																																	}
																																});
																															} catch (Exception e1) {
																															Log.d("Message 2",e1.getMessage());
																															}

																														} else {
																															// nl.getLength() == 0
																															runOnUiThread(new Runnable() {

																																@Override
																																public void run() {

																																	try {
																																		myDialog.dismiss();
																																		new AlertDialog.Builder(
																																				ScheduleDose.this)
																																				.setTitle(
																																						getResources()
																																								.getString(
																																										R.string.Remove_vaccine))
																																				.setMessage(
																																						getResources()
																																								.getString(
																																										R.string.Vaccination_selection_failed))
																																				.setPositiveButton(
																																						getResources()
																																								.getString(
																																										R.string.OK),
																																						new DialogInterface.OnClickListener() {

																																							@Override
																																							public void onClick(
																																									DialogInterface dialog,
																																									int which) {
																																							}
																																						}).show();
																																	} catch (Exception e) {
																																	Log.d("Message 3",e.getMessage());
																																	}
																																}
																															});
																														}

																													}
																												});
																										background.start();

																									}
																								})
																						.setNegativeButton(
																								getResources()
																										.getString(
																												R.string.No),
																								new DialogInterface.OnClickListener() {

																									@Override
																									public void onClick(
																											DialogInterface dialog,
																											int which) {
																									}
																								})
																						.show();
																			} catch (Exception e) {
																				Log.d("Message 4", e.getMessage());
																			}
																		}
																	});

																}
															});
															background.start();
														} else {
															// Removing Vaccine Offline Mode!
															Log.d("JUST AS EXPECTED",
																	"JUST AS EXPECTED");

															myDialog = new ProgressDialog(ScheduleDose.this);
															myDialog.setMessage(getResources().getString(
																	R.string.Removing_Your_vaccine));
															myDialog.setCancelable(false);
															myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
																	getResources().getString(R.string.Cancel),
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(DialogInterface dialog,
																				int which) {
																			try {
																				dialog.dismiss();

																			} catch (Exception e) {
																			}
																		}
																	});
															myDialog.show();

															Thread background = new Thread(new Runnable() {
																@Override
																public void run() {

																	Vac_ReminderDBAdapter dbHelpers = new Vac_ReminderDBAdapter(
																			ScheduleDose.this);
																	dbHelpers.Open(offline_dbMode);

																	boolean FLAG = dbHelpers.fetchChildrenCustom(childid);
																	dbHelpers.deleteVaccineGivenByGivenID(givenid, FLAG);

																	if (isRepairable) {

																		Cursor children = dbHelpers
																				.fetchChildrenByChildID(childid);
																		if (!(children == null)
																				&& !(children.getCount() == 0)) {
																			children.getString(children.getColumnIndex("sex"));
																			String country = children.getString(children.getColumnIndex("country"));
																			String schedule_year = children.getString(children.getColumnIndex("schedule_year"));
																			String stateid = children.getString(children.getColumnIndex("stateid"));
																			String country_code = dbHelpers
																					.fetchAllCountryByCounName(country);

																			Cursor recom1 = dbHelpers
																					.fetchVRGivenRepair1(
																							vacid,
																							country_code,
																							schedule_year,
																							stateid,
																							childid);
																			Cursor recom2 = dbHelpers
																					.fetchVRGivenRepair2(
																							vacid,
																							country_code,
																							schedule_year,
																							stateid,
																							childid);
																			Cursor recom3 = dbHelpers
																					.fetchVRGivenRepair3(
																							vacid,
																							country_code,
																							schedule_year,
																							stateid,
																							FLAG);

																			recom1.moveToFirst();
																			recom2.moveToFirst();
																			recom3.moveToFirst();

																			for (int i = 0; i < recom1.getCount(); i++) {

																				String given_date = recom1
																						.getString(recom1
																								.getColumnIndex("given_date"));
																				String newgivenid = recom2
																						.getString(recom2
																								.getColumnIndex("givenid"));
																				String doseno = recom3
																						.getString(recom3
																								.getColumnIndex("Dose_No"));
																				String schID = recom3
																						.getString(recom3
																								.getColumnIndex("schedule_id"));
																				String batch_number = recom1
																						.getString(recom1
																								.getColumnIndex("batch_number"));
																				String expiry_date = recom1
																						.getString(recom1
																								.getColumnIndex("expiry_date"));
																				String body_site = recom1
																						.getString(recom1
																								.getColumnIndex("body_site"));
																				String vac_route = recom1
																						.getString(recom1
																								.getColumnIndex("vac_route"));
																				String given_notes = recom1
																						.getString(recom1
																								.getColumnIndex("given_notes"));

																				dbHelpers
																						.updateVaccineGivenRepair(
																								newgivenid,
																								schID,
																								childid,
																								given_date,
																								doseno,
																								batch_number,
																								expiry_date,
																								body_site,
																								vac_route,
																								given_notes);

																				recom1.moveToNext();
																				recom2.moveToNext();
																				recom3.moveToNext();

																			}

																		}
																	}

																	try {

																		runOnUiThread(new Runnable() {

																			@Override
																			public void run() {
																				myDialog.setMessage(getResources()
																						.getString(
																								R.string.Refreshing_vaccine_schedule));
																				myDialog.getButton(
																						DialogInterface.BUTTON_NEGATIVE)
																						.setEnabled(false);

																			}
																		});

																		// Refresh
																		// Data
																		mDbHelper = new Vac_ReminderDBAdapter(
																				ScheduleDose.this);
																		mDbHelper.Open(offline_dbMode);
																		Cursor getChildDetails = mDbHelper.fetchChildrenByChildID(childid);

																		if (!(getChildDetails == null)
																				&& !(getChildDetails.getCount() == 0)) {
																			String country = getChildDetails
																					.getString(getChildDetails
																							.getColumnIndex("country"));
																			String dob = getChildDetails
																					.getString(getChildDetails
																							.getColumnIndex("dob"));
																			String sex = getChildDetails
																					.getString(getChildDetails
																							.getColumnIndex("sex"));
																			String schedule_year = getChildDetails
																					.getString(getChildDetails
																							.getColumnIndex("schedule_year"));
																			String stateid = getChildDetails
																					.getString(getChildDetails
																							.getColumnIndex("stateid"));
																			String child_name = getChildDetails
																					.getString(getChildDetails
																							.getColumnIndex("child_name"));

																			Calendar c1 = Calendar.getInstance();
																			Date dateChange1 = c1.getTime();
																			Date inp_date = ConvertToDate(dob);
																			Log.d("update_schedule","Strat 1");
																			GenerateSchedules sche = new GenerateSchedules(ScheduleDose.this);

																			GetChildSchedule schedule = sche
																					.VaccineWiseSchedule(
																							childid,
																							country,
																							sex,
																							schedule_year,
																							inp_date,
																							stateid,
																							offline_dbMode);

																			byte[] lArray = sche
																					.ConvertListWiseToJSON(schedule.groupitems);
																			byte[] dArray = sche
																					.ConvertDateWiseToJSON(schedule.doseitems);

																			DoseCount dc1 = schedule.dosecnt;

																			sche.UpdateDoseItemTable(
																					childid,
																					child_name,
																					schedule.doseitems,
																					String.valueOf(offline_dbMode));

																			Log.d("update_schedule", "Strat 2");
																			mDbHelper
																					.updateChildrenListSchedule(
																							childid,
																							lArray);
																			mDbHelper
																					.updateChildrenDoseSchedule(
																							childid,
																							dArray);
																			mDbHelper
																					.updateChildrenDoseCount(
																							childid,
																							String.valueOf(dc1.RedCount),
																							String.valueOf(dc1.OrangeCount),
																							String.valueOf(dc1.GreenCount),
																							String.valueOf(dc1.GrayCount));
																			Log.d("update_schedule", "Strat 3");

																			if (!country.trim()
																					.equals("")) {
																				runOnUiThread(new Runnable() {
																					@Override
																					public void run() {

																						onBackPressed();

																					}
																				});
																			} else {
																				runOnUiThread(new Runnable() {
																					@Override
																					public void run() {

																						finish();

																					}
																				});
																			}

																		}

																		runOnUiThread(new Runnable() {

																			@Override
																			public void run() {

																				myDialog.dismiss();
																			}
																		});
																	} catch (Exception e1) {
																	}

																}
															});
															background.start();
														}
													}
												} else { // single item

													dotheThing();
												}
												seletedItems.clear();
												groupNamesOnly.clear();
											} else {
												new AlertDialog.Builder(ScheduleDose.this)
														.setTitle(getResources().getString(R.string.Please_Select_Vaccine))
														.setMessage(getResources().getString(R.string.No_Vaccine_Selected))
														.setPositiveButton(getResources().getString(R.string.OK),
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																	}
																}).show();
											}

										}
									}).setNegativeButton(getResources().getString(R.string.dont_remove), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											try {
												dialog.dismiss();
												myDialog.dismiss();
											} catch (Exception e) {
											}
										}
									});

									AlertDialog alertDialog = builder.create();
									alertDialog.show();

								} else {
									// No related details so just remove the one
									dotheThing();
								}
							}

						} else {
							dotheThing();
						}
					}

				}
			}

		});

		String reminder1 = txt_RemindersDate1.getText().toString();
		SimpleDateFormat formatReminderStr = new SimpleDateFormat("dd MMM, yyyy");
		Date reminderDate = null;
		try {
			reminderDate = formatReminderStr.parse(reminder1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (reminderDate != null) {
			Calendar now2 = Calendar.getInstance();

			if (now2.getTime().after(reminderDate)) {
				txt_ChangeDate1.setVisibility(View.GONE);
				ReminderImage.setVisibility(View.VISIBLE);
				Log.d("Current_date_localTime", "i turn off");
			} else {
				txt_ChangeDate1.setVisibility(View.VISIBLE);
				ReminderImage.setVisibility(View.GONE);
				Log.d("Current_date_localTime", "i turn on");
			}

			Log.d("Current_date_localTime", "Current_date::" + now2.getTime() + "::localTime::" + reminderDate);
		}

		txt_GivenDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				OpenGivenPicker();

			}
		});

		imgPickDose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OpenGivenPicker();

			}
		});

		Rem1Container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Date due = ConvertToDate(duedate);

				String reminderStr = txt_RemindersDate1.getText().toString();
				SimpleDateFormat formatReminderStr = new SimpleDateFormat("dd MMM, yyyy");
				Date reminderDate = null;
				try {
					reminderDate = formatReminderStr.parse(reminderStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal1 = Calendar.getInstance();
				if (reminderDate != null) {
					cal1.setTime(reminderDate);
				}

				yearStr = cal1.get(Calendar.YEAR);
				monthStr = cal1.get(Calendar.MONTH);
				dayStr = cal1.get(Calendar.DAY_OF_MONTH);

				Calendar now1 = Calendar.getInstance();

				boolean isLater;

				isLater = now1.before(cal1);

				if (isLater) {
					cal1 = now1;
				}

				if (isLater) {

					SublimePickerFragment pickerFrag = new SublimePickerFragment();
					pickerFrag.setCallback(mFragmentCallback);

					// Options

					Calendar db3 = Calendar.getInstance();
					db3.setTime(due);
					db3.add(Calendar.MONTH, 1);

					Pair<Boolean, SublimeOptions> optionsPair = getOptions(cal1.getTimeInMillis(), db3.getTimeInMillis(),
							yearStr, monthStr, dayStr);

					if (!optionsPair.first) { // If options are not valid
						return;
					}

					// Valid options
					Bundle bundle = new Bundle();
					bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
					pickerFrag.setArguments(bundle);

					pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
					pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
					Reminder1_given = true;

				}

			}
		});

		Rem2Container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reminderStr = txt_RemindersDate2.getText().toString();
				SimpleDateFormat formatReminderStr = new SimpleDateFormat("MM/dd/yyyy");
				Date reminderDate = null;
				try {
					reminderDate = formatReminderStr.parse(reminderStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal1 = Calendar.getInstance();
				if (reminderDate != null) {
					cal1.setTime(reminderDate);
				}

				Date due = ConvertToDate(duedate);
				yearStr = cal1.get(Calendar.YEAR);
				monthStr = cal1.get(Calendar.MONTH);
				dayStr = cal1.get(Calendar.DAY_OF_MONTH);

				Calendar now1 = Calendar.getInstance();

				boolean isLater;

				isLater = now1.before(cal1);

				if (isLater) {
					cal1 = now1;
				}

				if (isLater) {
					SublimePickerFragment pickerFrag = new SublimePickerFragment();
					pickerFrag.setCallback(mFragmentCallback);

					// Options
					Pair<Boolean, SublimeOptions> optionsPair = getOptions(cal1.getTimeInMillis(), due.getTime(),
							yearStr, monthStr + 1, dayStr);

					if (!optionsPair.first) { // If options are not valid
						return;
					}

					// Valid options
					Bundle bundle = new Bundle();
					bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
					pickerFrag.setArguments(bundle);

					pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
					pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
					Reminder1_given = false;
				}

			}
		});

		if (!owner) {
			String readonly = status.trim();
			if (readonly.equals("Read Only")) {
				line5.setVisibility(View.VISIBLE);
				txt_RemindersTag.setVisibility(View.GONE);
				Rem1Container.setVisibility(View.GONE);
				Rem2Container.setVisibility(View.GONE);
				line7.setVisibility(View.GONE);
				txt_GivenTag.setVisibility(View.GONE);
				imgDose.setVisibility(View.GONE);
				txt_Give.setVisibility(View.GONE);
				txt_GivenDate.setVisibility(View.GONE);
				imgPickDose.setVisibility(View.GONE);
				datePicker.setVisibility(View.GONE);
				givenimg.setVisibility(View.GONE);
				txt_GivenOnTag.setVisibility(View.GONE);
				txt_DoseGiven.setVisibility(View.GONE);
				btn_skip.setVisibility(View.GONE);
				btn_given.setVisibility(View.GONE);
				brandname.setVisibility(View.GONE);
			}
		}
	}
}
