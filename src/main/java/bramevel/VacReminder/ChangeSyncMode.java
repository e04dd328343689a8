package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

/**
 * Screen for switching where child data is kept, between cloud and device. The current mode is
 * read from app settings, and the switch needs a network connection and a confirmation first.
 */
public class ChangeSyncMode extends AppCompatActivity {

	Vac_ReminderDBAdapter mDbHelper_online;
	Vac_ReminderDBAdapter mDbHelper_offline;

	Toolbar toolbar;

	ProgressDialog progressBar;

	static final String NotiChildURL = "http://www.vaccine-reminder.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";
	static final String DeleteChildURL = "http://www.vaccine-reminder.example/android_apps/Vaccine_Reminder/Remove_Child.aspx";

	WebView mWebView;

	String girlsvac_css, boysvac_css, countryid_css, year_css, vacsubdate_css, oldvaccid_css;
	String schdleid_css, doseno_css, dosename_css, dosedesc_css, vacstatus_css, oldcatid_css;
	String catname_css, catstatus_css, catid_css, showvacc_css, vaccatid_css, schvaccid_css, vaccid_css;
	String vacname_css, stateid_css, userid_css, boster_css, bosterdses_css;
	String dispdays_css, dispmons_css, disptotal_css, dispyrs_css, duedays_css, duemonths_css, dueyears_css;
	String endage_css, enddays_css, endmonths_css, endyears_css, nodue_css, notcompsry_css, setasprvsgvn_css;
	String trigcntryid_css, trigrschid_css, trigstateid_css, trigvaccid_css;

	double child_no = 0, child_count = 0;

	private boolean CancelRun = false;

	private Handler progressBarHandler = new Handler();

	/**
	 * "cloud" or "device" as read from settings in onCreate, or "" when settings has no row. It is
	 * not updated when the radios change.
	 */
	String dbmode = "";

	static final String KEY_child_name = "child_name";
	static final String KEY_child_id = "child_id";
	static final String KEY_vaccine_given_id = "vaccine_given_id";
	static final String KEY_VaccineReminderChange = "VaccineReminderChange";
	static final String KEY_dose_no = "dose_no";
	static final String KEY_vaccine_opted_id = "vaccine_opted_id";
	static final String KEY_given_date = "given_date";
	static final String KEY_schedule_id = "schedule_id";
	static final String KEY_status = "status";
	static final String KEY_vacreminder_chngid = "vacreminder_chngid";
	static final String KEY_vacid = "vacid";
	static final String KEY_GivenVaccine = "GivenVaccine";
	static final String KEY_OptedVaccine = "OptedVaccine";
	static final String KEY_Added_Date = "Added_Date";
	static final String KEY_reminder_date = "reminder_date";
	static final String KEY_vaccine_id = "vaccine_id";
	static final String KEY_child_image = "child_image";
	static final String KEY_dob = "dob";
	static final String KEY_sex = "sex";

	static final String KEY_address = "address";
	static final String KEY_sms_status = "sms_status";
	static final String KEY_email_status = "email_status";
	static final String KEY_resendtime = "resendtime";
	static final String KEY_userid = "userid";
	static final String KEY_verifymobcode = "verifymobcode";
	static final String KEY_date_added = "date_added";
	static final String KEY_stateid = "stateid";
	static final String KEY_countrycode = "countrycode";
	static final String KEY_child = "child";
	static final String KEY_mobile = "mobile";
	static final String KEY_email = "email";
	static final String KEY_user_id = "user_id";
	static final String KEY_image_data = "image_data";
	static final String KEY_refering_doctor = "refering_doctor";
	static final String KEY_resendcount = "resendcount";
	static final String KEY_country = "country";
	static final String KEY_isverifymobcode = "isverifymobcode";
	static final String KEY_from_table = "from_table";


	static final String KEY_Reminder = "Reminder";

	static final String KEY_Verify = "Verify";
	static final String KEY_vaccine_cat_id = "vaccine_cat_id";
	static final String KEY_reminder_number = "reminder_number";
	static final String KEY_schid = "schid";
	static final String KEY_vaccine_email = "vaccine_email";
	static final String KEY_parent_email_status = "parent_email_status";
	static final String KEY_parent_sms_status = "parent_sms_status";
	static final String KEY_schtype = "schtype";
	static final String KEY_doctor_email = "doctor_email";
	static final String KEY_opt = "opt";

	static final String KEY_give = "give";

	static final String KEY_schedule_year = "schedule_year";
	static final String KEY_subdate = "subdate";

	boolean doubleBackToExitPressedOnce;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_sync);


		toolbar = (Toolbar) findViewById(R.id.app_bar);

		ButterKnife.bind(this);

		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.child_data_mode)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		ListView lv = (ListView) findViewById(R.id.listView1);

		Button submit = (Button) findViewById(R.id.submit);

		Button cancel = (Button) findViewById(R.id.cancel);

		Button apply_changes = (Button) findViewById(R.id.apply_changes);

		TextView txtChildDetails = (TextView) findViewById(R.id.txtChildDetails);

		TextView cloud_activated = (TextView) findViewById(R.id.cloud_activated);

		TextView device_activated = (TextView) findViewById(R.id.device_activated);

		RelativeLayout cloud_layout = (RelativeLayout) findViewById(R.id.cloud_layout);

		RelativeLayout device_layout = (RelativeLayout) findViewById(R.id.device_layout);

		final RadioButton radiocloud = (RadioButton) findViewById(R.id.radiocloud);

		final RadioButton radiodevice = (RadioButton) findViewById(R.id.radiodevice);

		Cursor c_children_offline;
		Cursor c_children_online;

		int no_of_children_offline = 0;
		int no_of_children_online = 0;
		int total_no_of_children = 0;

		mDbHelper_online = new Vac_ReminderDBAdapter(this);
		// Both adapters are the same class and differ only in the Open flag. The count from
		// Open(false) is reported as children on the online account, and the count from Open(true)
		// as children on the device.
		mDbHelper_online.Open(false);
		c_children_online = mDbHelper_online.fetchAllChildrens();
		if (c_children_online != null)
			no_of_children_online = c_children_online.getCount();


		mDbHelper_offline = new Vac_ReminderDBAdapter(this);
		mDbHelper_offline.Open(true);
		c_children_offline = mDbHelper_offline.fetchAllChildrens();
		if (c_children_offline != null)
			no_of_children_offline = c_children_offline.getCount();


		// Both branches add the two counts; this one just leaves out the online part of the text.
		// Only counts above 1 get the plural word, so 0 reads as "child". For example, 2 on the
		// device and 1 online give "2 childrens ... and 1 child ... All 3 childrens".
		if (no_of_children_online == 0) {

			total_no_of_children = no_of_children_offline + no_of_children_online;
			txtChildDetails.setText(getResources().getString(R.string.you_have) + " " + no_of_children_offline + " " + (no_of_children_offline > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + getResources().getString(R.string.on_your_device) + "." + " " + total_no_of_children + " " + (total_no_of_children > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + " " + getResources().getString(R.string.will_now_to_shifted_on_device_or_online));


		} else {

			total_no_of_children = no_of_children_offline + no_of_children_online;

			txtChildDetails.setText(getResources().getString(R.string.you_have) + " " + no_of_children_offline + " " + (no_of_children_offline > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + getResources().getString(R.string.on_your_device) + " " + getResources().getString(R.string.and) + " " + no_of_children_online + " " + (no_of_children_online > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + " " + getResources().getString(R.string.on_your_online_account) + "." + " " + getResources().getString(R.string.All) + " " + total_no_of_children + " " + (total_no_of_children > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + " " + getResources().getString(R.string.will_now_to_shifted_on_device_or_online));

		}

		txtChildDetails.setVisibility(View.GONE);

		App_SettingsDBAdapter mDbHelper = new App_SettingsDBAdapter(this);
		mDbHelper.Open();
		Cursor kycRec1 = mDbHelper.fetchAllNotes();

		// If the settings table has no row, dbmode stays "" and neither radio starts checked.
		// Since "" matches neither mode, either choice then enables Apply, but confirming it only
		// shows the same-mode message.
		if (kycRec1.getCount() != 0) {

			kycRec1.moveToFirst();

			// a table_mode of "off" means the data is kept on the device
			if (!kycRec1.getString(kycRec1.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {

				radiocloud.setChecked(true);
				radiodevice.setChecked(false);
				dbmode = "cloud";

			} else {
				radiocloud.setChecked(false);
				radiodevice.setChecked(true);
				dbmode = "device";
			}
		}

		// Apply starts disabled and drawn at 128 of 255 alpha until the user picks the other mode.
		apply_changes.setEnabled(false);
		apply_changes.getBackground().setAlpha(128);

		View.OnClickListener changeMode = new View.OnClickListener() {
			public void onClick(View v) {

				// The two radios are kept mutually exclusive by hand: each listener clears the
				// other one.
				radiodevice.setChecked(false);

				// Apply is only enabled when the selection differs from the stored mode. Picking
				// the current mode again greys it out at half alpha.
				if (dbmode.equals("cloud")) {
					apply_changes.setEnabled(false);
					apply_changes.getBackground().setAlpha(128);


				} else {
					apply_changes.setEnabled(true);
					apply_changes.getBackground().setAlpha(255);


				}

			}
		};

		radiocloud.setOnClickListener(changeMode);

		View.OnClickListener changeMode_device = new View.OnClickListener() {
			public void onClick(View v) {

				radiocloud.setChecked(false);


				if (dbmode.equals("device")) {
					apply_changes.setEnabled(false);
					apply_changes.getBackground().setAlpha(128);


				} else {
					apply_changes.setEnabled(true);
					apply_changes.getBackground().setAlpha(255);

				}
			}
		};

		radiodevice.setOnClickListener(changeMode_device);

		View.OnClickListener changetomode = new View.OnClickListener() {
			public void onClick(View v) {

				// A network connection is required before any switch is offered. Retry clicks
				// Apply again, so the check repeats until the device is online or the user
				// cancels.
				if (isNetworkAvailable()) {
					// Guards the case where Apply is reached with neither option checked.
					if (!radiodevice.isChecked() && !radiocloud.isChecked()) {
						new AlertDialog.Builder(ChangeSyncMode.this)
								.setTitle(getResources().getString((R.string.child_data_mode)))
								.setCancelable(false)
								.setMessage(
										getResources().getString(
												R.string.plz_select_atleast_option))
								.setPositiveButton(getResources().getString(R.string.OK),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int whichButton) {

												dialog.dismiss();
											}
										}).show();
					} else {

						String mode = "";

						if (radiocloud.isChecked()) {
							mode = getResources().getString((R.string.cloud_storsge));

						} else {
							mode = getResources().getString((R.string.device_storage));
						}

						new AlertDialog.Builder(ChangeSyncMode.this)
								.setTitle(getResources().getString((R.string.child_data_mode)))
								.setCancelable(false)
								.setMessage(
										getResources().getString(
												R.string.confirm_using)
												+ " " + mode + " ?")
								.setPositiveButton(getResources().getString(R.string.OK),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int whichButton) {

												// usecloud runs only when moving from device mode,
												// and usedevice only when moving from cloud mode.
												// Any other case, including an empty dbmode, only
												// shows the same-mode message.
												if (radiocloud.isChecked()) {

													if (dbmode.equals("device")) {

														usecloud();


													} else {
														new AlertDialog.Builder(ChangeSyncMode.this)
																.setTitle(getResources().getString((R.string.child_data_mode)))
																.setCancelable(false)
																.setMessage(
																		getResources().getString(R.string.same_mode_already))
																.setPositiveButton(getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog,
																								int whichButton) {

																				dialog.dismiss();
																			}
																		}).show();
													}
												} else {


													if (dbmode.equals("cloud")) {

														usedevice();


													} else {
														new AlertDialog.Builder(ChangeSyncMode.this)
																.setTitle(getResources().getString((R.string.child_data_mode)))
																.setCancelable(false)
																.setMessage(
																		getResources().getString(R.string.same_mode_already))
																.setPositiveButton(getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog,
																								int whichButton) {

																				dialog.dismiss();
																			}
																		}).show();
													}
												}
											}
										})
										.setNegativeButton(getResources().getString(R.string.Cancel),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
																		int whichButton) {

														dialog.dismiss();
													}
												}).show();
					}
				} else {
					new AlertDialog.Builder(ChangeSyncMode.this)
							.setTitle(getResources().getString((R.string.child_data_mode)))
							.setCancelable(false)
							.setMessage(
									getResources().getString(R.string.ensure_internet))
							.setPositiveButton(getResources().getString(R.string.Retry),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int whichButton) {

											apply_changes.performClick();

										}
									})
							.setNegativeButton(getResources().getString(R.string.Cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int whichButton) {

											dialog.dismiss();
										}
									}).show();
				}
			}
		};

		apply_changes.setOnClickListener(changetomode);

		// Tapping the row checks its radio and then forwards a click. A RadioButton's click never
		// unchecks it, so this acts like tapping the radio itself and runs its listener.
		cloud_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				radiocloud.setChecked(true);
				radiodevice.setChecked(false);
				radiocloud.performClick();


			}
		});

		device_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				radiocloud.setChecked(false);
				radiodevice.setChecked(true);
				radiodevice.performClick();


			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

	}

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	/**
	 * Sends drawable redraws to the action bar background. Drawables call scheduleDrawable with an
	 * uptime-based time, which matches Handler.postAtTime.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {

			ChangeSyncMode.this.getSupportActionBar().setBackgroundDrawable(who);

		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {

			handler.postAtTime(what, when);

		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {

			// Removes only the given runnable and leaves other posts on this handler in place.
			handler.removeCallbacks(what);
		}
	};



}
