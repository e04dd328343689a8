/*
 * Builds the child list for the folding-cell screen inside MainActivity's content frame. onCreate
 * reads, in order, the signed-in e-mail, the orange-days setting and every child row from the
 * database chosen by dbmode. It turns each row into a ChildInfoItem and hands the list to
 * FoldingCellListAdapter. List positions match indexes in items, which the tap handler relies on
 * to find the child id.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The children as folding cells (FoldingCellListAdapter). Started from the homes with dbmode (the
 * old home sends none); reads the children of that database into ChildInfoItems as ChildList
 * does, with the counts, contact and notification fields the cells show. A tap folds or unfolds a
 * cell.
 */
public class FoldmainActivity extends MainActivity {

	FrameLayout content;
	View rootView;
	boolean offline_dbMode;
	ListView theListView;
	FoldingCellListAdapter adapter;
	List<ChildInfoItem> items = new ArrayList<ChildInfoItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.foldmain_activity, null, false);
		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 puts this layout first among the frame's children.
		content.addView(rootView, 0);
		// The drawer icon is replaced by an up arrow, which onOptionsItemSelected turns into
		// finish.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.Child_list));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing dbmode key reads as false.
			offline_dbMode = extras.getBoolean("dbmode");
		}

		// Stays empty when no login row exists; otherwise only the first row is used.
		String login_email = "";
		LoginDBAdapter login = new LoginDBAdapter(this);
		login.Open();
		Cursor login_cur = login.fetchalllogin();
		if (login_cur.getCount() != 0) {
			login_cur.moveToFirst();
			login_email = login_cur.getString(login_cur.getColumnIndex("Email_Id"));
		}
		login_cur.close();

		// Sixty days is used when no settings row exists; a stored value that is not a whole
		// number makes parseInt throw.
		int orange_days = 60;
		Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
		mDbHelper.Open(offline_dbMode);
		Cursor settings = mDbHelper.fetchAllVaccineReminderSettings();
		if (settings.getCount() != 0) {
			settings.moveToFirst();
			orange_days = Integer.parseInt(settings.getString(settings.getColumnIndex("orangedaysetting")));
		}
		settings.close();

		VrShareAdapter shareAdapter = new VrShareAdapter(this);
		shareAdapter.Open();
		// On an empty cursor the loop body never runs and the list stays empty.
		Cursor c = mDbHelper.fetchAllChildrens();
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ChildInfoItem item = new ChildInfoItem();
			item.child_id = c.getString(c.getColumnIndex("child_id"));
			item.child_name = c.getString(c.getColumnIndex("child_name"));
			item.dob = c.getString(c.getColumnIndex("dob"));
			item.date_of_birth = item.dob;
			item.gender = c.getString(c.getColumnIndex("sex"));
			item.imagename = c.getString(c.getColumnIndex("child_image"));
			item.decodestring = c.getBlob(c.getColumnIndex("image_data"));
			item.offline_dbMode = offline_dbMode;
			item.orange_days = orange_days;
			// The red, orange and green counts become the due, upcoming and given counts the cells
			// show.
			item.due_count = c.getString(c.getColumnIndex("red_count"));
			item.upcoming_count = c.getString(c.getColumnIndex("orange_count"));
			item.given_count = c.getString(c.getColumnIndex("green_count"));
			item.country_name = c.getString(c.getColumnIndex("country"));
			item.country_code = c.getString(c.getColumnIndex("countrycode"));
			item.child_added_on = c.getString(c.getColumnIndex("date_added"));
			item.email = c.getString(c.getColumnIndex("email"));
			item.mobile = c.getString(c.getColumnIndex("mobile"));
			item.email_notification_status = c.getString(c.getColumnIndex("email_status"));
			item.sms_notification_status = c.getString(c.getColumnIndex("sms_status"));
			item.parent_email_notification_status = c.getString(c.getColumnIndex("parent_email_status"));
			item.parent_sms_notification_status = c.getString(c.getColumnIndex("parent_sms_status"));
			item.email_verification = c.getString(c.getColumnIndex("Verify"));
			item.sms_verification = c.getString(c.getColumnIndex("isverifymobcode"));
			Cursor shared = shareAdapter.IsThisSharedChildWithMe(login_email, item.child_id);
			// A child counts as shared when the share table has at least one row for this login
			// and child.
			item.share_child_flag = shared != null && shared.getCount() != 0;
			items.add(item);
			c.moveToNext();
		}
		c.close();

		theListView = (ListView) rootView.findViewById(R.id.mainListView);
		// The adapter gets the same list object, so items.get(pos) below names the child of the
		// tapped cell.
		adapter = new FoldingCellListAdapter(this, items, login_email, offline_dbMode);
		theListView.setAdapter(adapter);
		theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
				// the unfolded half is filled before the cell measures it for its new height
				adapter.registerToggle(pos, view, items.get(pos).child_id, offline_dbMode);
				((FoldingCell) view).toggle(false);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up closes this screen and returns to the one that started it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
