package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;


/**
 * The user's own vaccines (from the child list's menu; the cloud database, as the assignment
 * adapter reads it): a list through UserVaccineCursorAdapter. A tap shows the children with the
 * vaccine's assignment ticked (ChildEditUserVaccineCursorAdapter); saving stores the ticks.
 */
public class ViewUserVaccine extends MainActivity {

	FrameLayout content;
	View rootView;
	ListView vaccine_list;
	Vac_ReminderDBAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_user_vaccine, null, false);
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.Add_Vaccines));

		mDbHelper = new Vac_ReminderDBAdapter(this);
		mDbHelper.Open(false);
		vaccine_list = (ListView) rootView.findViewById(R.id.vaccine_list);
		Cursor vaccines = mDbHelper.fetchAllUserVaccines();
		if (vaccines.getCount() != 0) {
			vaccine_list.setAdapter(new UserVaccineCursorAdapter(this, vaccines));
		}
		vaccine_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editAssignments(((TextView) view.findViewById(R.id.txtVaccineid)).getText().toString(),
						((TextView) view.findViewById(R.id.txtVacName)).getText().toString());
			}
		});
	}

	void editAssignments(final String vacid, String vacname) {
		final LinearLayout rows = new LinearLayout(this);
		rows.setOrientation(LinearLayout.VERTICAL);
		Cursor children = mDbHelper.fetchAllChildrens();
		if (children.getCount() != 0) {
			ChildEditUserVaccineCursorAdapter adapter = new ChildEditUserVaccineCursorAdapter(this, children, vacid);
			for (int i = 0; i < adapter.getCount(); i++) {
				rows.addView(adapter.getView(i, null, rows));
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(rows);
		new AlertDialog.Builder(this)
				.setTitle(vacname)
				.setView(scroll)
				.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < rows.getChildCount(); i++) {
							View row = rows.getChildAt(i);
							String ch_id = ((TextView) row.findViewById(R.id.Childid)).getText().toString();
							boolean ticked = ((CheckBox) row.findViewById(R.id.chkChild)).isChecked();
							Cursor assigned = mDbHelper.fetchAllUser_Assign_VaccinesBYChildVacID(ch_id, vacid);
							boolean was = assigned.getCount() != 0;
							String assignid = was ? (assigned.moveToFirst() ? assigned.getString(assigned.getColumnIndex("assignid")) : "") : "";
							assigned.close();
							if (ticked && !was) {
								mDbHelper.insertUser_Assign_Vaccines(AddUserVaccine.nextId(mDbHelper.fetchAllUser_Assign_Vaccines(), "assignid"), vacid, ch_id);
							} else if (!ticked && was) {
								mDbHelper.deleteAllUser_Assign_VaccinesByAssignID(assignid);
							}
						}
					}
				})
				.setNegativeButton(getResources().getString(R.string.Cancel), null)
				.show();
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
