/*
 * Shows a child form, fills it from the local store when editing, and saves it on a worker thread.
 * onCreate reads the extras, opens the database adapter in the chosen mode, and fills the country,
 * year and state spinners before it loads any existing child. The save button checks the name and
 * birth date, runs saveChild off the UI thread, and hands its result to afterSave on the UI
 * thread. The dob field and the state_ids list are shared by the pickers, the spinners and
 * saveChild.
 */
package bramevel.VacReminder;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The child form: adds a child, or edits one when a child id comes in. Started as AddChild
 * (dbmode) from the homes and the child list, and for editing with childid/dbmode (ChildList) or
 * child_id/offline_dbMode/from (FoldingCellListAdapter). Cloud mode registers or updates the
 * child through VacReminderService and stores the reply; device mode stores locally. Once the
 * user has a custom schedule, the form can put the child on it or off it. The child's schedule is
 * then generated.
 */
public class AddChild extends MainActivity {

	FrameLayout content;
	View rootView;
	boolean offline_dbMode;
	String childid, from;
	EditText edt_child_name, edt_email, edt_mobile, edt_countrycode, edt_doctor, edt_doctor_email;
	TextView txt_dob;
	RadioButton rb_boy, rb_girl;
	Spinner spn_country, spn_state, spn_year;
	CheckBox chk_custom;
	Button btn_save;
	/**
	 * Holds the birth date as "yyyy-MM-ddTHH:mm:ss", the form the database rows use and the form
	 * ConvertToDate parses; it stays "" until a date is picked or loaded, and save refuses an
	 * empty value.
	 */
	String dob = "";
	/**
	 * Holds the state ids in the same positions as the state spinner's items, so a spinner
	 * position can be turned straight into a state id.
	 */
	List<String> state_ids = new ArrayList<String>();
	ProgressDialog myDialog;
	Vac_ReminderDBAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.add_child, null, false);
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// ChildList sends childid/dbmode, FoldingCellListAdapter child_id/offline_dbMode/from.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Takes whichever mode key the caller sent. When neither key is present,
			// Bundle.getBoolean gives false.
			offline_dbMode = extras.containsKey("offline_dbMode") ? extras.getBoolean("offline_dbMode") : extras.getBoolean("dbmode");
			// When no id extra is present, childid stays null, and that null is what puts the
			// whole screen in add mode rather than edit mode.
			childid = extras.containsKey("child_id") ? extras.getString("child_id") : extras.getString("childid");
			from = extras.getString("from");
		}
		getSupportActionBar().setTitle(getResources().getString(childid == null ? R.string.Add_child : R.string.edit_child_details));

		edt_child_name = (EditText) rootView.findViewById(R.id.edt_child_name);
		txt_dob = (TextView) rootView.findViewById(R.id.txt_dob);
		rb_boy = (RadioButton) rootView.findViewById(R.id.rb_boy);
		rb_girl = (RadioButton) rootView.findViewById(R.id.rb_girl);
		edt_email = (EditText) rootView.findViewById(R.id.edt_email);
		edt_countrycode = (EditText) rootView.findViewById(R.id.edt_countrycode);
		edt_mobile = (EditText) rootView.findViewById(R.id.edt_mobile);
		edt_doctor = (EditText) rootView.findViewById(R.id.edt_doctor);
		edt_doctor_email = (EditText) rootView.findViewById(R.id.edt_doctor_email);
		spn_country = (Spinner) rootView.findViewById(R.id.spn_country);
		spn_state = (Spinner) rootView.findViewById(R.id.spn_state);
		spn_year = (Spinner) rootView.findViewById(R.id.spn_year);
		chk_custom = (CheckBox) rootView.findViewById(R.id.chk_custom);
		btn_save = (Button) rootView.findViewById(R.id.btn_save);

		mDbHelper = new Vac_ReminderDBAdapter(this);
		// The mode chosen here decides which store the adapter opens; saveChild later opens its
		// own adapter in the same mode.
		mDbHelper.Open(offline_dbMode);
		// A child can be put on the custom schedule once the user has one (VaccRem_CustmSchdle).
		Cursor cur_settings = mDbHelper.fetchAllVaccineReminderSettings();
		// The checkbox is made visible only when the first settings row exists and its customsch
		// value is anything other than "0".
		if (cur_settings.moveToFirst() && !cur_settings.getString(cur_settings.getColumnIndex("customsch")).equals("0")) {
			chk_custom.setVisibility(View.VISIBLE);
		}
		cur_settings.close();
		List<String> countries = new ArrayList<String>();
		Cursor cur_countries = mDbHelper.fetchAllScheduleCountries();
		for (int i = 0; i < cur_countries.getCount(); i++) {
			countries.add(cur_countries.getString(cur_countries.getColumnIndex("coun_name")));
			cur_countries.moveToNext();
		}
		cur_countries.close();
		spn_country.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countries));
		List<String> years = new ArrayList<String>();
		Cursor cur_years = mDbHelper.fetchAllScheduleYears();
		for (int i = 0; i < cur_years.getCount(); i++) {
			years.add(cur_years.getString(0));
			cur_years.moveToNext();
		}
		cur_years.close();
		spn_year.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, years));
		spn_country.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Keeps the current state id when the country changes: if that id is also in the
				// new country's list, it stays selected. When nothing is selected,
				// getSelectedItemPosition returns -1, and Math.max turns it into 0, the "-" entry.
				fillStates(state_ids.get(Math.max(spn_state.getSelectedItemPosition(), 0)));
			}

			public void onNothingSelected(android.widget.AdapterView<?> parent) {
			}
		});
		// Builds the first state list with nothing chosen, so the list always begins with the "-"
		// placeholder.
		fillStates(null);

		if (childid != null) {
			Cursor child = mDbHelper.fetchChildrenByChildID(childid);
			if (child != null && child.getCount() != 0) {
				child.moveToFirst();
				edt_child_name.setText(child.getString(child.getColumnIndex("child_name")));
				dob = child.getString(child.getColumnIndex("dob"));
				// Keeps only the date part of a stored value such as "yyyy-MM-ddTHH:mm:ss".
				// Replacing 'T' with a space and splitting on the space leaves "yyyy-MM-dd".
				txt_dob.setText(dob.replace('T', ' ').split(" ")[0]);
				// The trim, lower-case test matches the "Boy" that saveChild writes; any other
				// value ticks girl.
				if (child.getString(child.getColumnIndex("sex")).trim().toLowerCase().equals("boy")) {
					rb_boy.setChecked(true);
				} else {
					rb_girl.setChecked(true);
				}
				edt_email.setText(child.getString(child.getColumnIndex("email")));
				edt_countrycode.setText(child.getString(child.getColumnIndex("countrycode")));
				edt_mobile.setText(child.getString(child.getColumnIndex("mobile")));
				edt_doctor.setText(child.getString(child.getColumnIndex("refering_doctor")));
				edt_doctor_email.setText(child.getString(child.getColumnIndex("doctor_email")));
				// A country or year missing from the spinner lists gives indexOf -1, and the
				// spinner's default selection is left in place.
				int c = countries.indexOf(child.getString(child.getColumnIndex("country")));
				if (c >= 0) {
					spn_country.setSelection(c);
				}
				int y = years.indexOf(child.getString(child.getColumnIndex("schedule_year")));
				if (y >= 0) {
					spn_year.setSelection(y);
				}
				// Refills the states for the country just selected and picks the child's state.
				// When the country listener fires later, it passes this same selected id, so the
				// child's state is kept.
				fillStates(child.getString(child.getColumnIndex("stateid")));
				chk_custom.setChecked(mDbHelper.fetchChildrenCustom(childid));
			}
		}

		txt_dob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens at today's date, not at the dob already on the form.
				Calendar cal = Calendar.getInstance();
				new DatePickerDialog(AddChild.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months count from 0, hence month + 1. Picking the third month
						// gives 2, which is written as "03".
						dob = String.format(Locale.US, "%04d-%02d-%02dT00:00:00", year, month + 1, day);
						txt_dob.setText(dob.split("T")[0]);
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = edt_child_name.getText().toString().trim();
				// Only the name and the birth date are required; every other field may be blank.
				if (name.equals("") || dob.equals("")) {
					Toast toast = Toast.makeText(AddChild.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// The dialog cannot be cancelled, so the form cannot be used while saveChild runs.
				// saveChild may call the web service, which is why it runs on a new thread.
				myDialog = new ProgressDialog(AddChild.this);
				myDialog.setMessage(getResources().getString(R.string.Please_wait));
				myDialog.setCancelable(false);
				myDialog.show();
				new Thread(new Runnable() {
					public void run() {
						final String saved_id = saveChild(name);
						// afterSave updates the UI and starts activities, so its call is posted
						// back to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								// Any exception from dismiss is ignored, so afterSave always runs.
								try {
									myDialog.dismiss();
								} catch (Exception e) {
								}
								afterSave(saved_id);
							}
						});
					}
				}).start();
			}
		});
	}

	/**
	 * Rebuilds the state spinner for the selected country and reselects the given id if that
	 * country has it. Index 0 is always the "-" entry with id "0", which keeps state_ids in step
	 * with the spinner positions.
	 */
	private void fillStates(String selected) {
		state_ids.clear();
		List<String> states = new ArrayList<String>();
		state_ids.add("0");
		states.add("-");
		if (spn_country.getSelectedItem() != null) {
			// The selected country's name is turned into a country id first, and the states are
			// then fetched by that id.
			Cursor cur_states = mDbHelper.fetchAllStatesByCounID(mDbHelper.fetchAllCountryByCounName(spn_country.getSelectedItem().toString()));
			for (int i = 0; i < cur_states.getCount(); i++) {
				state_ids.add(cur_states.getString(cur_states.getColumnIndex("stateid")));
				states.add(cur_states.getString(cur_states.getColumnIndex("state_name")));
				cur_states.moveToNext();
			}
			cur_states.close();
		}
		spn_state.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, states));
		if (selected != null && state_ids.indexOf(selected) >= 0) {
			spn_state.setSelection(state_ids.indexOf(selected));
		}
	}

	/**
	 * Stores the child (through the service in cloud mode) and generates its schedule. Returns the
	 * child's id, or null when the service refused or could not be reached.
	 */
	String saveChild(String name) {
		// The method runs on the worker thread, and it reads the form's views from there.
		String sex = rb_boy.isChecked() ? "Boy" : "Girl";
		String email = edt_email.getText().toString().trim();
		String countrycode = edt_countrycode.getText().toString().trim();
		String mobile = edt_mobile.getText().toString().trim();
		String doctor = edt_doctor.getText().toString().trim();
		String doctor_email = edt_doctor_email.getText().toString().trim();
		String country = spn_country.getSelectedItem() == null ? "" : spn_country.getSelectedItem().toString();
		String year = spn_year.getSelectedItem() == null ? "" : spn_year.getSelectedItem().toString();
		// When no state is chosen, the position becomes 0 and the state id is saved as "0".
		String stateid = state_ids.get(Math.max(spn_state.getSelectedItemPosition(), 0));
		String date_added = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
		String customsch = chk_custom.isChecked() ? "1" : "0";

		// The user id is the Email_Id of the first login row, or "" when there is no login row.
		String user_id = "";
		LoginDBAdapter login = new LoginDBAdapter(this);
		login.Open();
		Cursor login_cur = login.fetchalllogin();
		if (login_cur.getCount() != 0) {
			login_cur.moveToFirst();
			user_id = login_cur.getString(login_cur.getColumnIndex("Email_Id"));
		}
		login_cur.close();

		Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(this);
		db.Open(offline_dbMode);
		String id = childid;
		if (childid == null) {
			if (offline_dbMode) {
				// Device mode numbers children itself: the new id is child_pk plus 1, or 0 when
				// TABLE_PK is empty. For example, a child_pk of "4" gives "5". UpdateTableChildPK
				// then stores that id, so the next child gets the next number.
				int the_child_pk = 0;
				Cursor cur_table_pk_id = db.fetchAllTABLE_PK();
				if (cur_table_pk_id.getCount() != 0) {
					the_child_pk = Integer.parseInt(cur_table_pk_id.getString(cur_table_pk_id.getColumnIndex("child_pk"))) + 1;
				}
				cur_table_pk_id.close();
				id = String.valueOf(the_child_pk);
				db.insertChildren(id, name, dob, sex, "", email, mobile, doctor, doctor_email, user_id, date_added, country, "1", "", "", "0", countrycode, "0", "0", "0", "0", year, stateid, null, null, "0", "0", "0", "0", "", "0", "0", null, customsch);
				db.UpdateTableChildPK(id);
			} else {
				// A new child is sent with "-1" in the id position. The id comes from the
				// service's reply.
				String response = new VacReminderService().RegisterUpdateChild("RegisterUpdateChild", "-1", name, dob, sex, "", email, mobile, doctor, doctor_email, user_id, date_added, country, "1", "", "", "0", countrycode, "0", "0", year, stateid, customsch);
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(response);
				NodeList nl = doc == null ? null : doc.getElementsByTagName("RegisterUpdateChildResult");
				// When the reply cannot be parsed or has no result element, nothing is stored
				// locally and null is returned.
				if (nl == null || nl.getLength() == 0) {
					return null;
				}
				Element e = (Element) nl.item(0);
				id = parser.getValue(e, "childid");
				// A reply childid of "0" or "-1" counts as a refusal.
				if (id.equals("0") || id.equals("-1")) {
					return null;
				}
				// The local row is keyed by the service's id and takes the address and userid from
				// the reply.
				db.insertChildren(id, name, dob, sex, parser.getValue(e, "uaddress"), email, mobile, doctor, doctor_email, parser.getValue(e, "userid"), date_added, country, "1", "", "", "0", countrycode, "0", "0", "0", "0", year, stateid, null, null, "0", "0", "0", "0", "", "0", "0", null, customsch);
			}
		} else {
			// The existing row is read first so that the columns this form does not edit are
			// copied unchanged into updateChildrenFull.
			Cursor c = db.fetchChildrenByChildID(childid);
			c.moveToFirst();
			if (!offline_dbMode) {
				// In cloud mode both service calls must echo the same childid. If either one does
				// not, null is returned before any local update, so the local row stays as it was.
				String response = new VacReminderService().UpdateChild("UpdateChild", childid, name, dob, sex, email, mobile, doctor, doctor_email, c.getString(c.getColumnIndex("child_image")), countrycode, country, year, stateid);
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(response);
				NodeList nl = doc == null ? null : doc.getElementsByTagName("UpdateChildResult");
				if (nl == null || nl.getLength() == 0 || !parser.getValue((Element) nl.item(0), "childid").equals(childid)) {
					return null;
				}
				doc = parser.getDomElement(new VacReminderService().UpdateChildCustom("UpdateChildCustom", user_id, childid, customsch));
				nl = doc == null ? null : doc.getElementsByTagName("UpdateChildCustomResult");
				if (nl == null || nl.getLength() == 0 || !parser.getValue((Element) nl.item(0), "childid").equals(childid)) {
					return null;
				}
			}
			db.updateChildrenFull(childid, name, dob, sex, c.getString(c.getColumnIndex("address")), email, mobile, doctor, doctor_email,
					c.getString(c.getColumnIndex("user_id")), c.getString(c.getColumnIndex("date_added")), country,
					c.getString(c.getColumnIndex("vaccine_email")), c.getString(c.getColumnIndex("child_image")),
					c.getString(c.getColumnIndex("verifymobcode")), c.getString(c.getColumnIndex("isverifymobcode")), countrycode,
					c.getString(c.getColumnIndex("email_status")), c.getString(c.getColumnIndex("sms_status")),
					c.getString(c.getColumnIndex("parent_email_status")), c.getString(c.getColumnIndex("parent_sms_status")), year, stateid,
					c.getString(c.getColumnIndex("resendtime")), c.getString(c.getColumnIndex("resendcount")),
					c.getString(c.getColumnIndex("Verify")), c.getBlob(c.getColumnIndex("image_data")));
			// The custom schedule flag is written separately from the full update, in both modes.
			db.updateChildrenCustom(childid, customsch);
			c.close();
		}

		// The schedule is built only when a country is chosen. Its list-wise JSON, date-wise JSON,
		// colour dose counts and dose item rows are all written under the same id.
		if (!country.equals("")) {
			GenerateSchedules gen_schedule = new GenerateSchedules(this);
			GetChildSchedule schedule = gen_schedule.VaccineWiseSchedule(id, country, sex, year, ConvertToDate(dob), stateid, offline_dbMode);
			db.updateChildrenListSchedule(id, gen_schedule.ConvertListWiseToJSON(schedule.groupitems));
			db.updateChildrenDoseSchedule(id, gen_schedule.ConvertDateWiseToJSON(schedule.doseitems));
			DoseCount dosecnt = schedule.dosecnt;
			db.updateChildrenDoseCount(id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount),
					String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
			gen_schedule.UpdateDoseItemTable(id, name, schedule.doseitems, String.valueOf(offline_dbMode));
		}
		// The id is the new one in add mode and the original childid in edit mode.
		return id;
	}

	/**
	 * A new cloud child with an e-mail or mobile goes on to verify them (the verification screen's
	 * "AddChild" form); an edit from a folding cell returns to the cells; otherwise the form closes.
	 */
	void afterSave(String saved_id) {
		// A failed save shows a toast and returns before finish, so the form stays open with its
		// input and the user can try again.
		if (saved_id == null) {
			Toast toast = Toast.makeText(this, getResources().getString(R.string.Operation_failed), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		String email = edt_email.getText().toString().trim(), mobile = edt_mobile.getText().toString().trim();
		// Verification follows only for a new child in cloud mode that has an e-mail or a mobile
		// number.
		if (childid == null && !offline_dbMode && (!email.equals("") || !mobile.equals(""))) {
			Intent intent = new Intent(this, Child_New_VerificationScreen.class);
			intent.putExtra("Email", email);
			intent.putExtra("Code", edt_countrycode.getText().toString().trim());
			intent.putExtra("MobilNo", mobile);
			intent.putExtra("Verifymobile_flag", "0");
			intent.putExtra("Verifyemail_flag", "0");
			intent.putExtra("childid", saved_id);
			intent.putExtra("dbmode", offline_dbMode);
			intent.putExtra("continue_form", "AddChild");
			// When an e-mail is given the email layout opens; otherwise the mobile layout opens.
			intent.putExtra("button_from", !email.equals("") ? "email_layout" : "mob_layout");
			startActivity(intent);
		} else if ("FCLA".equals(from)) {
			Intent intent = new Intent(this, FoldmainActivity.class);
			intent.putExtra("dbmode", offline_dbMode);
			startActivity(intent);
		}
		// Every successful path ends by closing the form.
		finish();
	}

	/**
	 * Parses a dob such as "yyyy-MM-ddTHH:mm:ss" by first turning the 'T' into a space. On a parse
	 * failure it prints the stack trace and returns null.
	 */
	private Date ConvertToDate(String dob) {
		SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = DateFor.parse(dob.trim().replace('T', ' '));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the form without saving.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
