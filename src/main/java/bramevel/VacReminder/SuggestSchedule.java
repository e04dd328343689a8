package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;

/**
 * Suggests a vaccination schedule for a country that has none (from the old home and the country
 * schedule chart, no extras): the country (the profile's) and the suggestion go to the service.
 */
public class SuggestSchedule extends MainActivity {

	FrameLayout content;
	View rootView;
	String SuggestURL = "https://reminder-service.example/android_apps/Vaccine_Reminder/Suggest_Schedule.aspx";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.suggest_schedule, null, false);
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.suggest_changes));

		final EditText edt_country = (EditText) rootView.findViewById(R.id.edt_country);
		final EditText edt_suggestion = (EditText) rootView.findViewById(R.id.edt_suggestion);
		String email = "";
		ProfileDBAdapter profile = new ProfileDBAdapter(this);
		profile.Open();
		Cursor cur = profile.fetchallProfileDetails();
		if (cur.getCount() != 0) {
			edt_country.setText(cur.getString(cur.getColumnIndex("country")));
			email = cur.getString(cur.getColumnIndex("email"));
		}
		cur.close();
		final String user_email = email;

		((Button) rootView.findViewById(R.id.btn_suggest)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String country = edt_country.getText().toString().trim();
				final String suggestion = edt_suggestion.getText().toString().trim();
				if (country.equals("") || suggestion.equals("")) {
					Toast toast = Toast.makeText(SuggestSchedule.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				new Thread(new Runnable() {
					public void run() {
						XMLParser parser = new XMLParser();
						String xml = parser.getXmlFromUrl(SuggestURL + "?user_email=" + URLEncoder.encode(user_email)
								+ "&country=" + URLEncoder.encode(country) + "&suggestion=" + URLEncoder.encode(suggestion));
						Document doc = parser.getDomElement(xml);
						NodeList nl = doc == null ? null : doc.getElementsByTagName("SuggestSchedule");
						final boolean sent = nl != null && nl.getLength() != 0
								&& parser.getValue((org.w3c.dom.Element) nl.item(0), "Sucess").trim().toLowerCase().equals("true");
						runOnUiThread(new Runnable() {
							public void run() {
								if (sent) {
									finish();
								} else {
									Toast.makeText(SuggestSchedule.this, getResources().getString(R.string.Operation_failed), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});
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
