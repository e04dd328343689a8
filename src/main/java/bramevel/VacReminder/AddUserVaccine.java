/*
 * Adds a user-defined vaccine with a due age and assigns it to the children ticked on the form.
 * onCreate builds one checkbox row per child and wires up the save button. On save, the name is
 * checked and checked for a duplicate, the ticked child ids are collected, and three tables are
 * written: the vaccine, its schedule and its assignments. Device mode makes up the ids with nextId
 * and writes them on the UI thread. Cloud mode calls the service on a worker thread and stores the
 * ids the service returns.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds a vaccine of the user's own (extras childid, dbmode; from the schedule tabs' menu): its
 * name and due age, assigned to the ticked children (ChildUserVaccineCursorAdapter, the given
 * child ticked). Stores it in the user vaccine tables: the vaccine, its due age and its
 * assignments; in cloud mode through VacReminderService first, under the service's ids.
 */
public class AddUserVaccine extends MainActivity {

	FrameLayout content;
	View rootView;
	String childid;
	boolean offline_dbMode;
	LinearLayout child_rows;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.add_user_vaccine, null, false);
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.Add_Vaccines));

		Bundle extras = getIntent().getExtras();
		// Both extras are read with no null check on the Bundle, so the caller must supply them.
		childid = extras.getString("childid");
		offline_dbMode = extras.getBoolean("dbmode");

		final Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
		mDbHelper.Open(offline_dbMode);
		child_rows = (LinearLayout) rootView.findViewById(R.id.child_rows);
		Cursor children = mDbHelper.fetchAllChildrens();
		if (children.getCount() != 0) {
			// The rows are added straight into a LinearLayout from the adapter's getView, so every
			// child has a real row that the save loop can scan.
			ChildUserVaccineCursorAdapter adapter = new ChildUserVaccineCursorAdapter(this, children, childid);
			for (int i = 0; i < adapter.getCount(); i++) {
				child_rows.addView(adapter.getView(i, null, child_rows));
			}
		}

		final EditText edt_vaccine_name = (EditText) rootView.findViewById(R.id.edt_vaccine_name);
		final EditText edt_due_days = (EditText) rootView.findViewById(R.id.edt_due_days);
		final EditText edt_due_months = (EditText) rootView.findViewById(R.id.edt_due_months);
		final EditText edt_due_years = (EditText) rootView.findViewById(R.id.edt_due_years);
		((Button) rootView.findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = edt_vaccine_name.getText().toString().trim();
				if (name.equals("")) {
					Toast toast = Toast.makeText(AddUserVaccine.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// When a vaccine with the same name is found, saving is refused with the generic
				// failure toast.
				Cursor dup = mDbHelper.fetchUserVaccineForDuplicate(name, "0");
				int dups = dup.getCount();
				dup.close();
				if (dups != 0) {
					Toast.makeText(AddUserVaccine.this, getResources().getString(R.string.Operation_failed), Toast.LENGTH_SHORT).show();
					return;
				}
				final String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
				// A blank due field is sent and stored as "0".
				final String due_days = number(edt_due_days), due_months = number(edt_due_months), due_years = number(edt_due_years);
				final List<String> ch_ids = new ArrayList<String>();
				// Collects the Childid text of each ticked row in display order. In cloud mode
				// that order is used to pair the children with the returned assignids.
				for (int i = 0; i < child_rows.getChildCount(); i++) {
					View row = child_rows.getChildAt(i);
					if (((CheckBox) row.findViewById(R.id.chkChild)).isChecked()) {
						ch_ids.add(((TextView) row.findViewById(R.id.Childid)).getText().toString());
					}
				}
				if (offline_dbMode) {
					// Each id is the column's largest number plus 1. The assignment id is worked
					// out again for every child, because each insert raises the maximum.
					String vaccine_id = nextId(mDbHelper.fetchAllUserVaccines(), "vaccine_id");
					mDbHelper.insertUserVaccine(vaccine_id, "", name, now);
					mDbHelper.insertUserVaccineSchedule(nextId(mDbHelper.fetchAllUser_Vaccine_Schedules(), "schedule_id"), vaccine_id,
							due_days, due_months, due_years, now);
					for (String ch_id : ch_ids) {
						mDbHelper.insertUser_Assign_Vaccines(nextId(mDbHelper.fetchAllUser_Assign_Vaccines(), "assignid"), vaccine_id, ch_id);
					}
					finish();
					return;
				}
				// Cloud mode: the service stores the vaccine, its due age and its assignments first,
				// and they are kept here under its ids, so the sync (which lists the service's rows)
				// keeps them.
				new Thread(new Runnable() {
					public void run() {
						String user_email = "";
						LoginDBAdapter login = new LoginDBAdapter(AddUserVaccine.this);
						login.Open();
						Cursor login_cur = login.fetchalllogin();
						if (login_cur.getCount() != 0) {
							login_cur.moveToFirst();
							user_email = login_cur.getString(login_cur.getColumnIndex("Email_Id"));
						}
						login_cur.close();
						String response = new VacReminderService().InsertUserVaccine("InsertUserVaccine", user_email, name,
								due_days, due_months, due_years, TextUtils.join("#", ch_ids));
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(response);
						NodeList nl = doc == null ? null : doc.getElementsByTagName("InsertUserVaccineResult");
						// The save counts as done only when the result element is present;
						// otherwise nothing is written locally.
						final boolean stored = nl != null && nl.getLength() != 0;
						if (stored) {
							Element e = (Element) nl.item(0);
							String vaccine_id = parser.getValue(e, "vaccine_id");
							mDbHelper.insertUserVaccine(vaccine_id, user_email, name, now);
							mDbHelper.insertUserVaccineSchedule(parser.getValue(e, "schedule_id"), vaccine_id, due_days, due_months, due_years, now);
							NodeList assignids = e.getElementsByTagName("assignid");
							// assignids and ticked children are paired by position, and any extra
							// on either side is dropped. With three children and two assignids,
							// only the first two assignments are stored.
							for (int i = 0; i < assignids.getLength() && i < ch_ids.size(); i++) {
								mDbHelper.insertUser_Assign_Vaccines(assignids.item(i).getTextContent(), vaccine_id, ch_ids.get(i));
							}
						}
						runOnUiThread(new Runnable() {
							public void run() {
								// The screen closes only after a successful store; on failure it
								// stays open and shows a toast.
								if (stored) {
									finish();
								} else {
									Toast.makeText(AddUserVaccine.this, getResources().getString(R.string.Operation_failed), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});
	}

	/**
	 * A blank field becomes "0"; any other text is passed on as typed.
	 */
	private static String number(EditText e) {
		String s = e.getText().toString().trim();
		return s.equals("") ? "0" : s;
	}

	/** One more than the largest numeric id in the column (the cursor is closed). */
	static String nextId(Cursor c, String column) {
		// Rows whose value is not a whole number are skipped. For ids "3", "7" and "x" the result
		// is "8"; an empty cursor gives "1". Because the cursor is closed here, each call needs a
		// fresh query.
		int max = 0;
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			try {
				max = Math.max(max, Integer.parseInt(c.getString(c.getColumnIndex(column)).trim()));
			} catch (NumberFormatException e) {
			}
			c.moveToNext();
		}
		c.close();
		return String.valueOf(max + 1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
