/*
 * Shows one child's details and dose counts read from the local store, and wires buttons that open
 * the child's other screens. Each button passes the child id and the mode under the key that its
 * target screen reads. Back and Up lead to the child list, unless the screen was opened from the
 * calendar.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One child's screen (extras childid, dbmode, frmcal): the child's details and dose counts, and
 * the ways on to the child's schedule tabs, schedule chart, PDF chart and vaccination schedule,
 * and to the edit form. The chart screens read the mode as offline_dbMode, the others as dbmode.
 */
public class ChildProfile extends MainActivity {

	FrameLayout content;
	View rootView;
	String childid;
	boolean offline_dbMode, frmcal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.child_profile, null, false);
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		childid = extras.getString("childid");
		offline_dbMode = extras.getBoolean("dbmode");
		frmcal = extras.getBoolean("frmcal");

		// The square gets a shared transition name, which lets it take part in a shared-element
		// transition.
		rootView.findViewById(R.id.layoutsquare).setTransitionName(getString(R.string.transition_string));
		Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
		mDbHelper.Open(offline_dbMode);
		Cursor c = mDbHelper.fetchChildrenByChildID(childid);
		// When no row matches the id, the title and fields keep their layout defaults.
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			String name = c.getString(c.getColumnIndex("child_name"));
			getSupportActionBar().setTitle(name);
			((TextView) rootView.findViewById(R.id.txt_child_name)).setText(name);
			// Any sex value other than "boy", compared after trim and lower-casing, is shown as
			// girl.
			String sex = c.getString(c.getColumnIndex("sex")).trim().toLowerCase().equals("boy") ? getResources().getString(R.string.Boy) : getResources().getString(R.string.Girl);
			((TextView) rootView.findViewById(R.id.txt_child_dob)).setText(c.getString(c.getColumnIndex("dob")).replace('T', ' ').split(" ")[0] + ", " + sex + ", " + c.getString(c.getColumnIndex("country")));
			((TextView) rootView.findViewById(R.id.txt_red_count)).setText(c.getString(c.getColumnIndex("red_count")));
			((TextView) rootView.findViewById(R.id.txt_orange_count)).setText(c.getString(c.getColumnIndex("orange_count")));
			((TextView) rootView.findViewById(R.id.txt_green_count)).setText(c.getString(c.getColumnIndex("green_count")));
			((TextView) rootView.findViewById(R.id.txt_gray_count)).setText(c.getString(c.getColumnIndex("gray_count")));
		}
		if (c != null) {
			c.close();
		}

		button(R.id.btn_schedule, ChildVacScheduleTabStripFragment.class, "dbmode");
		button(R.id.btn_vaccination_schedule, VaccinationSchedule.class, "dbmode");
		button(R.id.btn_schedule_graph, ChildVacScheduleGraph.class, "offline_dbMode");
		button(R.id.btn_pdf, ChildPDFGraph.class, "offline_dbMode");
		button(R.id.btn_edit, AddChild.class, "dbmode");
	}

	/**
	 * Each button starts its target screen with childid and the mode. The mode is stored under
	 * modeKey: "offline_dbMode" for the chart screens and "dbmode" for the others.
	 */
	private void button(int id, final Class<?> screen, final String modeKey) {
		((Button) rootView.findViewById(id)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChildProfile.this, screen);
				i.putExtra("childid", childid);
				i.putExtra(modeKey, offline_dbMode);
				startActivity(i);
			}
		});
	}

	/**
	 * Opened from the calendar, back returns there; otherwise it goes to the child list.
	 */
	@Override
	public void onBackPressed() {
		// The child list is started with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities
		// above an existing list instead of adding a second one. When the screen came from the
		// calendar, it only finishes and the calendar shows again.
		if (!frmcal) {
			Intent i = new Intent(this, ChildList.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
