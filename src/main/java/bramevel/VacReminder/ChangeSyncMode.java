/*
 * Moves all child vaccination records between the database opened by
 * Vac_ReminderDBAdapter.Open(false) and the one opened with Open(true), then records the new
 * storage mode. onCreate reads table_mode to preselect a radio button and enables Apply only for a
 * different choice; after a network check and a confirmation it calls usedevice or usecloud. Each
 * of these runs on a worker thread behind a ProgressDialog that is updated through
 * progressBarHandler. usedevice refreshes from the server with child_sync, copies the master
 * tables and each child under new keys, then purges children the server removed. usecloud
 * optionally uploads the custom schedule, after which transfertocloud registers each child
 * remotely and deletes the local copies.
 */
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
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import java.util.Calendar;
import java.util.Date;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import android.content.Intent;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The activity holds two long-lived database handles and a set of instance fields that are shared
 * between the UI thread and the worker threads started by usedevice and usecloud. The worker
 * threads read these fields directly. They reach the UI only through Runnables posted to
 * progressBarHandler, which run on the thread that created the activity.
 */
public class ChangeSyncMode extends AppCompatActivity {

	/**
	 * Opened with Open(false) in onCreate and kept open for the whole activity. usedevice reads
	 * the categories, vaccines, schedules, triggers and children to copy from it, then empties
	 * those master tables and deletes the removed children. transfertocloud uses it only to look
	 * up vaccines by name and schedules by vaccine and dose, in order to remap custom-schedule
	 * rows.
	 */
	Vac_ReminderDBAdapter mDbHelper_online;
	/**
	 * Opened with Open(true) in onCreate. usedevice writes the copied rows into it and reads its
	 * key tables to number them. transfertocloud reads every child from it, remaps and lists their
	 * dependent rows, and deletes each child the server accepted. usecloud reads the
	 * custom-schedule flags from its reminder settings.
	 */
	Vac_ReminderDBAdapter mDbHelper_offline;

	Toolbar toolbar;

	/**
	 * usedevice and usecloud each create this dialog anew before starting their thread.
	 * Afterwards, worker code touches it only inside Runnables posted to progressBarHandler, so
	 * every change to the dialog happens on the main thread.
	 */
	ProgressDialog progressBar;

	static final String NotiChildURL = "https://www.vaccine-reminder.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";
	static final String DeleteChildURL = "http://www.vaccine-reminder.example/android_apps/Vaccine_Reminder/Remove_Child.aspx";

	WebView mWebView;

	/**
	 * These are '#'-joined column strings that usecloud builds from the custom schedule tables and
	 * hands to CreateCustomSchedule in a single call. They are instance fields so that the inner
	 * upload thread can read them. That thread is started only after the outer thread has assigned
	 * them, so it sees the finished values.
	 */
	String girlsvac_css, boysvac_css, countryid_css, year_css, vacsubdate_css, oldvaccid_css;
	String schdleid_css, doseno_css, dosename_css, dosedesc_css, vacstatus_css, oldcatid_css;
	String catname_css, catstatus_css, catid_css, showvacc_css, vaccatid_css, schvaccid_css, vaccid_css;
	String vacname_css, stateid_css, userid_css, boster_css, bosterdses_css;
	String dispdays_css, dispmons_css, disptotal_css, dispyrs_css, duedays_css, duemonths_css, dueyears_css;
	String endage_css, enddays_css, endmonths_css, endyears_css, nodue_css, notcompsry_css, setasprvsgvn_css;
	String trigcntryid_css, trigrschid_css, trigstateid_css, trigvaccid_css;

	/**
	 * These are doubles so that child_no * 100 / child_count divides without integer truncation.
	 * For example, child 1 of 3 gives 33.33, which is cast to 33 for the dialog. The posted
	 * message Runnables read the fields when they run, not when they are posted.
	 */
	double child_no = 0, child_count = 0;

	private boolean CancelRun = false;

	/**
	 * This handler is created as a field initializer while the activity is constructed on the main
	 * thread. Runnables posted from the worker threads therefore update or dismiss progressBar and
	 * show dialogs on the main thread.
	 */
	private Handler progressBarHandler = new Handler();

	/**
	 * Holds the mode read from the settings table in onCreate: "cloud", "device", or empty when
	 * the table has no row. It is compared against the checked radio button to decide whether
	 * Apply is enabled and which transfer runs. It is never updated after onCreate.
	 */
	String dbmode = "";

	/**
	 * Field and tag names of the child, opted, given, reminder and skip records that are exchanged
	 * with the server and stored in the local tables.
	 */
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
	/**
	 * Builds the mode screen. It counts children in both databases, reads the stored mode to
	 * preselect a radio button, and wires the listeners. Apply is active only when the selection
	 * differs from the stored mode, and a confirmed Apply starts the matching transfer.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_sync);


		toolbar = (Toolbar) findViewById(R.id.app_bar);

		// Binding must come after setContentView, because the annotated views have to exist in the
		// inflated layout before ButterKnife can look them up.
		ButterKnife.bind(this);

		// getSupportActionBar returns the toolbar only after this call, so the title and up-button
		// calls that follow depend on this order.
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.child_data_mode)));
		// Shows the up arrow. A tap on it arrives in onOptionsItemSelected as android.R.id.home,
		// which goes back.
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

		// The handle stays open in the field because usedevice and transfertocloud use it later
		// from worker threads. Here it only supplies the online child count.
		mDbHelper_online = new Vac_ReminderDBAdapter(this);
		mDbHelper_online.Open(false);
		c_children_online = mDbHelper_online.fetchAllChildrens();
		// A null cursor leaves the count at 0, so the summary below still builds without touching
		// the cursor.
		if (c_children_online != null)
			no_of_children_online = c_children_online.getCount();


		// The second handle is opened with true and also stays open for the transfers. Its child
		// count feeds the same summary text.
		mDbHelper_offline = new Vac_ReminderDBAdapter(this);
		mDbHelper_offline.Open(true);
		c_children_offline = mDbHelper_offline.fetchAllChildrens();
		if (c_children_offline != null)
			no_of_children_offline = c_children_offline.getCount();


		// With no online children, only the device count is described. Otherwise both counts and
		// their sum appear. The singular or plural word is picked by count > 1, so counts of 0 and
		// 1 both use the singular. For example, 2 on the device and 3 online read "2 childrens on
		// your device and 3 childrens on your online account. All 5 childrens ...".
		if (no_of_children_online == 0) {

			total_no_of_children = no_of_children_offline + no_of_children_online;
			txtChildDetails.setText(getResources().getString(R.string.you_have) + " " + no_of_children_offline + " " + (no_of_children_offline > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + getResources().getString(R.string.on_your_device) + "." + " " + total_no_of_children + " " + (total_no_of_children > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + " " + getResources().getString(R.string.will_now_to_shifted_on_device_or_online));


		} else {

			// The sum is the same as in the first branch. Only the sentence differs, naming both
			// locations.
			total_no_of_children = no_of_children_offline + no_of_children_online;

			txtChildDetails.setText(getResources().getString(R.string.you_have) + " " + no_of_children_offline + " " + (no_of_children_offline > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + " " + getResources().getString(R.string.on_your_device) + " " + getResources().getString(R.string.and) + " " + no_of_children_online + " " + (no_of_children_online > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + " " + getResources().getString(R.string.on_your_online_account) + "." + " " + getResources().getString(R.string.All) + " " + total_no_of_children + " " + (total_no_of_children > 1 ? getResources().getString(R.string.childrens) : getResources().getString(R.string.child)) + " " + getResources().getString(R.string.will_now_to_shifted_on_device_or_online));

		}

		// The text stays set while the view is hidden, so making the view visible again would show
		// the counts without rebuilding them.
		txtChildDetails.setVisibility(View.GONE);

		// The mode is stored in the app settings table. Only the first row is consulted, and
		// nothing happens when the table is empty.
		App_SettingsDBAdapter mDbHelper = new App_SettingsDBAdapter(this);
		mDbHelper.Open();
		Cursor kycRec1 = mDbHelper.fetchAllNotes();

		// With no settings row, dbmode stays empty and neither radio button is checked. The choice
		// listeners then enable Apply for either choice, because neither "cloud" nor "device"
		// matches.
		if (kycRec1.getCount() != 0) {

			kycRec1.moveToFirst();

			// a table_mode of "off" means the data is kept on the device
			if (!kycRec1.getString(kycRec1.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {

				// Any value other than "off" selects cloud after lowercasing and trimming. This
				// includes "online", which usecloud writes, so "ONLINE " also reads as cloud.
				radiocloud.setChecked(true);
				radiodevice.setChecked(false);
				dbmode = "cloud";

			} else {
				radiocloud.setChecked(false);
				radiodevice.setChecked(true);
				dbmode = "device";
			}
		}

		// Apply starts disabled because the preset radio button already matches the stored mode.
		// An alpha of 128, half of 255, shows the disabled look; the listeners restore 255 when
		// they enable it.
		apply_changes.setEnabled(false);
		apply_changes.getBackground().setAlpha(128);

		// Runs when the cloud button is tapped. It clears the device button so only one choice
		// stays checked. It keeps Apply disabled when cloud is already the stored mode and enables
		// it otherwise, for example when dbmode is "device".
		View.OnClickListener changeMode = new View.OnClickListener() {
			public void onClick(View v) {

				radiodevice.setChecked(false);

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

		// The mirror of the cloud listener. It clears the cloud button, and Apply stays disabled
		// only when "device" is the stored mode.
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

		// The Apply handler checks three things in order: network first, then that a choice is
		// made, then a confirmation. Only a choice that differs from dbmode reaches usecloud or
		// usedevice. Choosing the stored mode shows the same_mode_already notice instead.
		View.OnClickListener changetomode = new View.OnClickListener() {
			public void onClick(View v) {

				if (isNetworkAvailable()) {
					// Guards against a press with neither button checked. It only shows a prompt
					// and leaves everything else unchanged.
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

						// The label is only used in the confirmation question. The transfer is
						// chosen again from the radio state when OK is pressed.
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

												// The decision uses the radio state at the moment OK
												// is pressed and the dbmode read in onCreate. With
												// cloud checked, dbmode "device" runs usecloud,
												// while dbmode "cloud" or empty shows the
												// already-in-use notice.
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


													// Only a stored cloud mode leads to usedevice. A
													// stored "device" or an empty dbmode shows the
													// notice instead.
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
					// Without a network, Retry calls performClick on Apply, which reruns this
					// whole handler. The dialog therefore reappears until a network is found or
					// the user cancels.
					new AlertDialog.Builder(ChangeSyncMode.this)
							.setTitle(getResources().getString((R.string.child_data_mode)))
							.setCancelable(false)
							.setMessage(
									getResources().getString(R.string.ensure_internet))
							.setPositiveButton(getResources().getString(R.string.Retry),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int whichButton) {

											// performClick reruns the Apply listener, so the
											// network check is evaluated again rather than
											// assumed.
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

		// Tapping the cloud row sets both buttons explicitly and then performs a click on the
		// cloud button. That click runs the same enable and disable logic as a direct tap on the
		// radio button.
		cloud_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				radiocloud.setChecked(true);
				radiodevice.setChecked(false);
				radiocloud.performClick();


			}
		});

		// Does for the device row what the cloud row does for the cloud button. The same
		// changeMode_device logic decides whether Apply is enabled.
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

	/**
	 * Drives the redraws requested by drawableCallback. Scheduled frames are posted on this
	 * handler, so they run on the thread that created the activity.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	/**
	 * A Drawable.Callback that shows an animated or changing drawable as the action bar
	 * background. Each invalidation re-applies the drawable, and animation steps are scheduled on
	 * handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {

			// Setting the background again on every invalidate makes each new drawable state
			// visible in the action bar.
			ChangeSyncMode.this.getSupportActionBar().setBackgroundDrawable(who);

		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {

			// Drawable schedules use the uptime clock, and postAtTime uses the same clock, so
			// `when` can be passed through unchanged.
			handler.postAtTime(what, when);

		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {

			// Cancels a frame that is no longer wanted, so a stopped drawable does not keep
			// posting updates.
			handler.removeCallbacks(what);
		}
	};




    /**
     * Downloads the user's full record set as XML and mirrors it into an Open(false) adapter. For
     * each kind of node it inserts or updates rows by id, joins the ids it received into a comma
     * list, and then deletes local rows whose ids are missing from that list. All network and
     * database work is synchronous, so usedevice calls it from its worker thread. Any exception,
     * including the IllegalStateException below, reaches usedevice's catch.
     */
    public void child_sync(String user_email) {
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("https://www.app-backend.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx?user_email=" + Uri.encode(user_email) + "");
        Log.d("childurl","https://www.app-backend.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx?user_email=" + user_email + "");
        LoginDBAdapter loginDBAdapter = new LoginDBAdapter(this);
        loginDBAdapter.Open();
        Cursor cursor = loginDBAdapter.fetchalllogin();
        loginDBAdapter.close();
        // only sync when the stored login belongs to this e-mail
        boolean invalidemail = cursor.getCount() != 0 && !cursor.getString(cursor.getColumnIndex("Email_Id")).equals(user_email);
        cursor.close();
        if (!invalidemail) {
            Document doc = parser.getDomElement(xml); // getting DOM element
            // Throwing here, before any local write, leaves every table untouched. usedevice
            // catches the exception, shows Operation_failed, and does not switch the mode.
            if (doc.getDocumentElement() == null) {
                throw new IllegalStateException("child data not downloaded");
            }
            // getElementsByTagName matches at any depth in document order. Each list therefore
            // holds every element with that tag anywhere in the reply, not only the direct
            // children of the root.
            NodeList childnodelist = doc.getElementsByTagName("child");
            NodeList optnodelist = doc.getElementsByTagName("opt");
            NodeList givenodelist = doc.getElementsByTagName("give");
            NodeList reminder_user = doc.getElementsByTagName("Reminder");
            NodeList education = doc.getElementsByTagName("Education");
            NodeList profession = doc.getElementsByTagName("Profession");
            NodeList userprofile = doc.getElementsByTagName("UserProfile");
            NodeList profilereminder = doc.getElementsByTagName("VacReminderSettings");
            NodeList uservaccinename = doc.getElementsByTagName("UserVacName");
            NodeList userschedules = doc.getElementsByTagName("UserVacSchedule");
            NodeList vaccineassign = doc.getElementsByTagName("UserVacAssign");
            NodeList skiponodelist = doc.getElementsByTagName("skip");
            doc.getElementsByTagName("Vaccine_Version");
            // This is a separate handle on the database that the activity's mDbHelper_online field
            // also opens. It is closed only at the end of this method's successful path.
            Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
            db.Open(false);
            // getting child details
            ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
            profiledb.Open();
            // ids received from the server; local rows not in this list are deleted afterwards
            String child_id_not_in = "";
            // Each child node is read tag by tag with parser.getValue. An empty image_data leaves
            // child_img_Bt null, so the stored image is null rather than an empty array. A
            // non-empty value is Base64-decoded with default flags.
            for (int child = 0; child < childnodelist.getLength(); child++) {
                Element e = (Element) childnodelist.item(child);
                String child_id = parser.getValue(e, "child_id");
                String child_name = parser.getValue(e, "child_name");
                String dob = parser.getValue(e, "dob");
                String sex = parser.getValue(e, "sex");
                String address = parser.getValue(e, "address");
                String email = parser.getValue(e, "email");
                String mobile = parser.getValue(e, "mobile");
                String refering_doctor = parser.getValue(e, "refering_doctor");
                String doctor_email = parser.getValue(e, "doctor_email");
                String user_id = parser.getValue(e, "user_id");
                String date_added = parser.getValue(e, "date_added");
                String country = parser.getValue(e, "country");
                String vaccine_email = parser.getValue(e, "vaccine_email");
                String child_image = parser.getValue(e, "child_image");
                String verifymobcode = parser.getValue(e, "verifymobcode");
                String isverifymobcode = parser.getValue(e, "isverifymobcode");
                String countrycode = parser.getValue(e, "countrycode");
                String email_status = parser.getValue(e, "email_status");
                String sms_status = parser.getValue(e, "sms_status");
                String parent_email_status = parser.getValue(e, "parent_email_status");
                String parent_sms_status = parser.getValue(e, "parent_sms_status");
                String schedule_year = parser.getValue(e, "schedule_year");
                String stateid = parser.getValue(e, "stateid");
                String resendtime = parser.getValue(e, "resendtime");
                String resendcount = parser.getValue(e, "resendcount");
                String Verify = parser.getValue(e,"Verify");
                String image_data = parser.getValue(e, "image_data");
                String customsch = parser.getValue(e, "customsch");
                byte[] child_img_Bt = null;
                if (!image_data.equals("")) {
                    child_img_Bt = Base64.decode(image_data, Base64.DEFAULT);
                }
                // A child that already has a row is updated in full, and its customsch flag is set
                // in a separate call. Otherwise it is inserted with nulls and "0" strings in the
                // positions that the update call does not pass.
                Cursor cursorchild = db.fetchChildrenByChildID(child_id);
                boolean insert_child = true;
                if (cursorchild.getCount() == 0) {
                    insert_child = true;
                } else {
                    insert_child = false;
                }
                if (insert_child) {
                    db.insertChildren(child_id, child_name, dob, sex, address, email, mobile, refering_doctor,
                            doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, null, null, "0", "0", "0", "0",resendtime,resendcount,Verify,child_img_Bt,customsch);
                } else {
                    db.updateChildrenFull(child_id, child_name, dob, sex, address, email, mobile, refering_doctor,
                            doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid,resendtime,resendcount,Verify,child_img_Bt);
                    db.updateChildrenCustom(child_id,customsch);
                    if (!(cursorchild.getString(cursorchild.getColumnIndex("dob")).equals(dob) && cursorchild.getString(cursorchild.getColumnIndex("sex")).equals(sex) && cursorchild.getString(cursorchild.getColumnIndex("schedule_year")).equals(schedule_year) && cursorchild.getString(cursorchild.getColumnIndex("country")).equals(country) && cursorchild.getString(cursorchild.getColumnIndex("stateid")).equals(stateid))) {
                    }
                }
                cursorchild.close();
                // Only children with a country get regenerated schedules. A child with an empty
                // country keeps whatever schedule columns it already had.
                if (!country.equals("")) {  // if user choose country
                    Calendar calendar = Calendar.getInstance();
                    Date currentdate = calendar.getTime();
                    // ConvertToDate expects "yyyy-MM-dd HH:mm:ss" with a T or a space between date
                    // and time. For example, "2019-05-01T00:00:00" parses to 1 May 2019, while an
                    // unparsable dob yields null, which is passed on unchanged.
                    Date dob_date = ConvertToDate(dob);
                    GenerateSchedules generateSchedules = new GenerateSchedules(this);
                    // The schedule is rebuilt from country, sex, schedule year, dob and state.
                    // This call passes false for the final flag, whereas usedevice passes true
                    // when it builds the copied child.
                    GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(child_id, country, sex, schedule_year, dob_date, stateid, false);
                    // group wise schedules shown
                    byte[] groupwise_schedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
                    //  date wise schedule shown
                    byte[] datewise_schedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
                    DoseCount dosecnt = getChildSchedule.dosecnt;
                    // The dose-item rows, the group-wise JSON, the date-wise JSON and the four
                    // colour counts are all taken from the same GetChildSchedule result. The
                    // stored views therefore agree with each other.
                    generateSchedules.UpdateDoseItemTable(child_id, child_name, getChildSchedule.doseitems,String.valueOf(false));
                    db.updateChildrenListSchedule(child_id, groupwise_schedule);
                    db.updateChildrenDoseSchedule(child_id, datewise_schedule);
                    db.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
                }
                // Builds the comma list of received ids without a leading comma. For example, ids
                // 12, 15 and 20 produce "12,15,20".
                if (child_id_not_in.equals("")) {
                    child_id_not_in = child_id;
                } else {
                    child_id_not_in = child_id_not_in + "," + child_id;
                }
            }
            // Runs after the loop, so every child the server sent is already in place. Local
            // children whose ids are not in the list are then removed. This happens before any
            // opted, given or skip rows are processed.
            db.deleteChildrenByNotID(child_id_not_in);
            String opted_not_in = "";
            /* vaccine opt details */
            for (int opt = 0; opt < optnodelist.getLength(); opt++) {
                Element e = (Element) optnodelist.item(opt);
                String vaccine_opted_id = parser.getValue(e, "vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(e, "vaccine_cat_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String child_id = parser.getValue(e, "child_id");
                Cursor cursoropt = db.fetchVaccineOptedsBYOptedID(vaccine_opted_id, db.fetchChildrenCustom(child_id));
                boolean insert_opt = true;
                if (cursoropt.getCount() == 0) {
                    insert_opt = true;
                } else {
                    insert_opt = false;
                }
                if (insert_opt) {
                    db.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                } else {
                    db.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                }
                cursoropt.close();
                // Collects opted ids in the same comma form as the child ids, for example
                // "101,102".
                if (opted_not_in.equals("")) {
                    opted_not_in = vaccine_opted_id;
                } else {
                    opted_not_in = opted_not_in + "," + vaccine_opted_id;
                }
            }
            // Passes false here and true for the vrc_opt set. Each deletion receives only the ids
            // gathered from its own node set.
            db.deleteVaccineOptedByNotOptedID(opted_not_in,false);
            String give_not_in = "";
            /* vaccine given details */
            for (int give_l = 0; give_l < givenodelist.getLength(); give_l++) {
                Element e = (Element) givenodelist.item(give_l);
                String vaccine_given_id = parser.getValue(e, "vaccine_given_id");
                String schedule_id = parser.getValue(e, "schedule_id");
                String child_id = parser.getValue(e, "child_id");
                String from_table = parser.getValue(e, "from_table");
                String given_date = parser.getValue(e, "given_date");
                String Dose_No = parser.getValue(e, "Dose_No");
                String brand_id = parser.getValue(e, "brand_id");
                String stock_id = parser.getValue(e, "stock_id");
                String batch_number = parser.getValue(e, "batch_number");
                String expiry_date = parser.getValue(e, "expiry_date");
                String body_site = parser.getValue(e, "body_site");
                String vac_route = parser.getValue(e, "vac_route");
                String given_notes = parser.getValue(e, "given_notes");
                Cursor cursorgive = db.fetchAllVaccineGivensByGivenID(vaccine_given_id, db.fetchChildrenCustom(child_id));
                boolean insert_given = true;
                if (cursorgive.getCount() == 0) {
                    insert_given = true;
                } else {
                    insert_given = false;
                }
                if (insert_given) {
                    db.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                } else {
                    db.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                }
                cursorgive.close();
                if (give_not_in.equals("")) {
                    give_not_in = vaccine_given_id;
                } else {
                    give_not_in = give_not_in + "," + vaccine_given_id;
                }
            }
            // Local given rows of the non-vrc kind that were not in this reply are removed, once
            // every received row is written.
            db.deleteVaccineGivenByNoGivenID(give_not_in,false);
            /* vrc vaccine opt  details */
            NodeList vrc_optnodelist = doc.getElementsByTagName("vrc_opt");
            String vrc_opted_not_in = "";
            for (int opt = 0; opt < vrc_optnodelist.getLength(); opt++) {
                Element e = (Element) vrc_optnodelist.item(opt);
                String vaccine_opted_id = parser.getValue(e, "vrc_vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(e, "vrc_vaccine_cat_id");
                String vaccine_id = parser.getValue(e, "vrc_opted_vaccine_id");
                String child_id = parser.getValue(e, "vrc_opted_child_id");
                Cursor cursoropt = db.fetchVaccineOptedsBYOptedID(vaccine_opted_id, db.fetchChildrenCustom(child_id));
                boolean insert_opt = true;
                if (cursoropt.getCount() == 0) {
                    insert_opt = true;
                } else {
                    insert_opt = false;
                }
                if (insert_opt) {
                    db.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                } else {
                    db.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                }
                cursoropt.close();
                if (vrc_opted_not_in.equals("")) {
                    vrc_opted_not_in = vaccine_opted_id;
                } else {
                    vrc_opted_not_in = vrc_opted_not_in + "," + vaccine_opted_id;
                }
            }
            // Prunes the vrc opted rows against the list built from vrc_opt nodes only.
            db.deleteVaccineOptedByNotOptedID(vrc_opted_not_in,true);
            /* vrc given  */
            NodeList vrc_givenodelist = doc.getElementsByTagName("vrcgive");
            String vrc_give_not_in = "";
            /* vaccine given details */
            for (int give_l = 0; give_l < vrc_givenodelist.getLength(); give_l++) {
                Element e = (Element) vrc_givenodelist.item(give_l);
                String vaccine_given_id = parser.getValue(e, "vrc_vaccine_given_id");
                String schedule_id = parser.getValue(e, "vrc_given_schedule_id");
                String child_id = parser.getValue(e, "vrc_given_child_id");
                String from_table = parser.getValue(e, "vrc_give_from_table");
                String given_date = parser.getValue(e, "vrc_given_date");
                String Dose_No = parser.getValue(e, "vrc_Dose_No");
                String brand_id = parser.getValue(e, "vrc_brand_id");
                String stock_id = parser.getValue(e, "vrc_stock_id");
                String batch_number = parser.getValue(e, "vrc_batch_number");
                String expiry_date = parser.getValue(e, "vrc_expiry_date");
                String body_site = parser.getValue(e, "vrc_body_site");
                String vac_route = parser.getValue(e, "vrc_vac_route");
                String given_notes = parser.getValue(e, "vrc_given_notes");
                Cursor cursorgive = db.fetchAllVaccineGivensByGivenID(vaccine_given_id, db.fetchChildrenCustom(child_id));
                boolean insert_given = true;
                if (cursorgive.getCount() == 0) {
                    insert_given = true;
                } else {
                    insert_given = false;
                }
                if (insert_given) {
                    db.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                } else {
                    db.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                }
                cursorgive.close();
                if (vrc_give_not_in.equals("")) {
                    vrc_give_not_in = vaccine_given_id;
                } else {
                    vrc_give_not_in = vrc_give_not_in + "," + vaccine_given_id;
                }
            }
            // Prunes vrc given rows not present in the vrcgive nodes.
            db.deleteVaccineGivenByNoGivenID(vrc_give_not_in,true);
            /*vrc skip */
            NodeList vrc_skiponodelist = doc.getElementsByTagName("vrcskip");
            String vrc_skip_not_in = "";
            // vrc skip rows are matched by vrc_skipid together with the child's custom flag, and
            // stored with the same skip-table calls as ordinary skips.
            for (int skip = 0; skip < vrc_skiponodelist.getLength(); skip++) {
                Element e = (Element) vrc_skiponodelist.item(skip);
                String skipid = parser.getValue(e, "vrc_skipid");
                String schedule_id = parser.getValue(e, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(e, "vrc_skip_vaccine_id");
                String child_id = parser.getValue(e, "vrc_skip_child_id");
                String from_table = parser.getValue(e, "vrc_skip_from_table");
                String Dose_No = parser.getValue(e, "vrc_skip_Dose_No");
                String skipdate = parser.getValue(e, "vrc_skipdate");
                String skip_notes = parser.getValue(e, "vrc_skip_notes");
                Cursor cursorskip = db.fetchSkipVaccineBySkipID(skipid, db.fetchChildrenCustom(child_id));
                boolean insert_skip = true;
                if (cursorskip.getCount() == 0) {
                    insert_skip = true;
                } else {
                    insert_skip = false;
                }
                if (insert_skip) {
                    db.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                } else {
                    db.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                }
                cursorskip.close();
                if (vrc_skip_not_in.equals("")) {
                    vrc_skip_not_in = skipid;
                } else {
                    vrc_skip_not_in = vrc_skip_not_in + "," + skipid;
                }
            }
            // Prunes vrc skips. The ordinary skip nodes are handled last, with false.
            db.deleteSkipVaccineByNotSkipID(vrc_skip_not_in,true);
            /* vrc categories */
            NodeList vrc_categories = doc.getElementsByTagName("vrc_category");
            String vrc_categories_not_in = "";
            // Categories are keyed by vrc_catid only, with true passed to every category call.
            // Unlike the child-related rows, no custom flag is involved.
            for (int categories = 0; categories < vrc_categories.getLength(); categories++) {
                Element e = (Element) vrc_categories.item(categories);
                String catid = parser.getValue(e, "vrc_catid");
                String catname = parser.getValue(e, "vrc_catname");
                String cat_subdate = parser.getValue(e, "vrc_cat_subdate");
                String cat_status = parser.getValue(e, "vrc_cat_status");
                String oldcatid = parser.getValue(e, "vrc_oldcatid");
                Cursor cursorcat = db.fetchCategoryByCatID(catid,true);
                boolean insert_cat = true;
                if (cursorcat.getCount() == 0) {
                    insert_cat = true;
                } else {
                    insert_cat = false;
                }
                if (insert_cat) {
                    db.insertVaccineCategory(catid, catname, cat_subdate, cat_status, oldcatid,true);
                } else {
                    db.updateVaccineCategory(catid, catname, cat_subdate, cat_status, oldcatid,true);
                }
                cursorcat.close();
                if (vrc_categories_not_in.equals("")) {
                    vrc_categories_not_in = catid;
                } else {
                    vrc_categories_not_in = vrc_categories_not_in + "," + catid;
                }
            }
            // Removes categories marked true that the reply no longer lists.
            db.deleteVaccineCategoryByNotCatID(vrc_categories_not_in,true);
            /* vaccines  */
            NodeList vrc_vaccines = doc.getElementsByTagName("vrc_vaccine");
            String vrc_vaccines_not_in = "";
            // Vaccines are keyed by vrc_vaccine_id. vrc_displayindex and vrc_short_vacname are
            // read, but neither is passed to the insert or the update.
            for (int vaccines = 0; vaccines < vrc_vaccines.getLength(); vaccines++) {
                Element e = (Element) vrc_vaccines.item(vaccines);
                String vaccine_id = parser.getValue(e, "vrc_vaccine_id");
                String vac_catid = parser.getValue(e, "vrc_vac_catid");
                String vaccine_name = parser.getValue(e, "vrc_vaccine_name");
                String vac_subdate = parser.getValue(e, "vrc_vac_subdate");
                String vac_status = parser.getValue(e, "vrc_vac_status");
                String Boys_Vaccine = parser.getValue(e, "vrc_Boys_Vaccine");
                String Girls_Vaccine = parser.getValue(e, "vrc_Girls_Vaccine");
                String displayindex = parser.getValue(e, "vrc_displayindex");
                String short_vacname = parser.getValue(e, "vrc_short_vacname");
                String oldvaccine_id = parser.getValue(e, "vrc_oldvaccine_id");
                Cursor cursorvaccine = db.fetchVaccineByVacID(vaccine_id,true);
                boolean insert_vac = true;
                if (cursorvaccine.getCount() == 0) {
                    insert_vac = true;
                } else {
                    insert_vac = false;
                }
                if (insert_vac) {
                    db.insertVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate, vac_status, Boys_Vaccine, Girls_Vaccine, oldvaccine_id,true);
                } else {
                    db.updateVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate, vac_status, Boys_Vaccine, Girls_Vaccine, oldvaccine_id,true);
                }
                cursorvaccine.close();
                if (vrc_vaccines_not_in.equals("")) {
                    vrc_vaccines_not_in = vaccine_id;
                } else {
                    vrc_vaccines_not_in = vrc_vaccines_not_in + "," + vaccine_id;
                }
            }
            // Removes vaccines marked true that the reply no longer lists.
            db.deleteVaccineByNotVacID(vrc_vaccines_not_in,true);
            /* schedules  */
            NodeList vrc_schedules = doc.getElementsByTagName("vrc_schedule");
            String vrc_schedules_not_in = "";
            // Schedules are keyed by vrc_schedule_id. The disp_ tags carry no vrc_ prefix, and
            // both calls end with two empty strings.
            for (int schedule = 0; schedule < vrc_schedules.getLength(); schedule++) {
                Element e = (Element) vrc_schedules.item(schedule);
                String schedule_id = parser.getValue(e, "vrc_schedule_id");
                String given_vaccine_id = parser.getValue(e, "vrc_given_vaccine_id");
                String country_id = parser.getValue(e, "vrc_country_id");
                String year = parser.getValue(e, "vrc_year");
                String due_days = parser.getValue(e, "vrc_due_days");
                String due_months = parser.getValue(e, "vrc_due_months");
                String due_years = parser.getValue(e, "vrc_due_years");
                String end_days = parser.getValue(e, "vrc_end_days");
                String end_months = parser.getValue(e, "vrc_end_months");
                String end_years = parser.getValue(e, "vrc_end_years");
                String dose_no = parser.getValue(e, "vrc_dose_no");
                String dose_name = parser.getValue(e, "vrc_dose_name");
                String set_previous_given = parser.getValue(e, "vrc_set_previous_given");
                String booster = parser.getValue(e, "vrc_booster");
                String booster_doses = parser.getValue(e, "vrc_booster_doses");
                String dose_desc = parser.getValue(e, "vrc_dose_desc");
                String not_comp = parser.getValue(e, "vrc_not_comp");
                String stateid = parser.getValue(e, "vrc_stateid");
                String disp_days = parser.getValue(e, "disp_days");
                String disp_months = parser.getValue(e, "disp_months");
                String disp_years = parser.getValue(e, "disp_years");
                String disp_total = parser.getValue(e, "disp_total");
                String no_due_date = parser.getValue(e, "vrc_no_due_date");
                Cursor cursorschedule = db.fetchAllScheduleBySchID(schedule_id,true);
                boolean insert_sch = true;
                if (cursorschedule.getCount() == 0) {
                    insert_sch = true;
                } else {
                    insert_sch = false;
                }
                if (insert_sch) {
                    db.insertSchedule(schedule_id, given_vaccine_id, country_id, year, due_days, due_months, due_years, end_days, end_months, end_years, dose_no, dose_name,
                            set_previous_given, booster, booster_doses, dose_desc, not_comp, stateid,true,disp_days,disp_months,disp_years,disp_total,"","");
                } else {
                    db.updateSchedule(schedule_id, given_vaccine_id, country_id, year, due_days, due_months, due_years, end_days, end_months, end_years, dose_no, dose_name,
                            set_previous_given, booster, booster_doses, dose_desc, not_comp, stateid,true,disp_days,disp_months,disp_years,disp_total,"","");
                }
                cursorschedule.close();
                if (vrc_schedules_not_in.equals("")) {
                    vrc_schedules_not_in = schedule_id;
                } else {
                    vrc_schedules_not_in = vrc_schedules_not_in + "," + schedule_id;
                }
            }
            // Removes schedules marked true that the reply no longer lists.
            db.deleteVacScheduleByNotSchID(vrc_schedules_not_in,true);

            /* trigger schedules  */
            NodeList vrc_trigsch = doc.getElementsByTagName("vrc_trigsch");
            String vrc_trigsch_not_in = "";
            // Trigger schedules are keyed by vrc_triggerschid. vrc_trig_subdate is read, but
            // neither call receives it.
            for (int trig = 0; trig < vrc_trigsch.getLength(); trig++) {
                Element e = (Element) vrc_trigsch.item(trig);
                String triggerschid = parser.getValue(e, "vrc_triggerschid");
                String trig_vaccine_id = parser.getValue(e, "vrc_trig_vaccine_id");
                String trig_country_id = parser.getValue(e, "vrc_trig_country_id");
                String trig_stateid = parser.getValue(e, "vrc_trig_stateid");
                String trig_show_vaccine = parser.getValue(e, "vrc_trig_show_vaccine");
                String trig_end_age = parser.getValue(e, "vrc_trig_end_age");
                String trig_subdate = parser.getValue(e, "vrc_trig_subdate");
                String no_due = parser.getValue(e, "vrc_nodue");
                Cursor cursortrigger_sch = db.fetchTriggerScheduleByTriggerID(triggerschid,true);
                boolean insert_trig = true;
                if (cursortrigger_sch.getCount() == 0) {
                    insert_trig = true;
                } else {
                    insert_trig = false;
                }
                if (insert_trig) {
                    db.insertTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, no_due,true);
                } else {
                    db.updateTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, no_due,true);
                }
                cursortrigger_sch.close();
                if (vrc_trigsch_not_in.equals("")) {
                    vrc_trigsch_not_in = triggerschid;
                } else {
                    vrc_trigsch_not_in = vrc_trigsch_not_in + "," + triggerschid;
                }
            }
            // Removes trigger schedules marked true that the reply no longer lists.
            db.deleteTriggersByNotTriggerID(vrc_trigsch_not_in,true);
            /* vaccine reminders */
            String reminder_not_in = "";
            // Reminder-change rows are keyed by vacreminder_chngid alone, and the cleanup call
            // takes no flag.
            for (int reminder_user_nodes = 0; reminder_user_nodes < reminder_user.getLength(); reminder_user_nodes++) {
                Element e = (Element) reminder_user.item(reminder_user_nodes);
                String vacreminder_chngid = parser.getValue(e, "vacreminder_chngid");
                String userid = parser.getValue(e, "userid");
                String child_id = parser.getValue(e, "child_id");
                String vacid = parser.getValue(e, "vacid");
                String schid = parser.getValue(e, "schid");
                String schtype = parser.getValue(e, "schtype");
                String Dose_No = parser.getValue(e, "dose_no");
                String reminder_number = parser.getValue(e, "reminder_number");
                String reminder_date = parser.getValue(e, "reminder_date");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                Cursor cursorvacrch = db.fetchVaccineReminderChanges(vacreminder_chngid);
                boolean insert_vacrch = true;
                if (cursorvacrch.getCount() == 0) {
                    insert_vacrch = true;
                } else {
                    insert_vacrch = false;
                }
                if (insert_vacrch) {
                    db.insertVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, Dose_No, reminder_number, reminder_date, subdate, status);
                } else {
                    db.updateVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, Dose_No, reminder_number, reminder_date, subdate, status);
                }
                cursorvacrch.close();
                if (reminder_not_in.equals("")) {
                    reminder_not_in = vacreminder_chngid;
                } else {
                    reminder_not_in = reminder_not_in + "," + vacreminder_chngid;
                }
            }
            db.deleteVaccineReminder_ChangesNoByID(reminder_not_in);
            String education_not_in = "";
            // Education rows are tied to user_email, the argument, rather than to any value in the
            // node. Every synced row therefore belongs to the account being synced.
            for (int edunodes = 0; edunodes < education.getLength(); edunodes++) {
                Element e = (Element) education.item(edunodes);
                String vacuser_eduid = parser.getValue(e, "vacuser_eduid");
                String scholorcolegename = parser.getValue(e, "scholorcolegename");
                String degree = parser.getValue(e, "degree");
                String description = parser.getValue(e, "description");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                Cursor cursoreducation = profiledb.fetchallEducationDetailsByEduID(vacuser_eduid);
                boolean insert_edu = true;
                if (cursoreducation.getCount() == 0) {
                    insert_edu = true;
                } else {
                    insert_edu = false;
                }
                if (insert_edu) {
                    profiledb.insertEducationData(vacuser_eduid, user_email, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                } else {
                    profiledb.updateEducationData(vacuser_eduid, user_email, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                }
                cursoreducation.close();
                if (education_not_in.equals("")) {
                    education_not_in = vacuser_eduid;
                } else {
                    education_not_in = education_not_in + "," + vacuser_eduid;
                }
            }
            profiledb.deleteEducationByEducationNotID(education_not_in);
            String profession_not_in = "";
            // Profession rows follow the same insert-or-update-then-prune pattern as education,
            // also tied to user_email.
            for (int profnodes = 0; profnodes < profession.getLength(); profnodes++) {
                Element e = (Element) profession.item(profnodes);
                String vacuser_profesionid = parser.getValue(e, "vacuser_profesionid");
                String orgorhospname = parser.getValue(e, "orgorhospname");
                String designation = parser.getValue(e, "designation");
                String city = parser.getValue(e, "city");
                String other_details = parser.getValue(e, "other_details");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                Cursor cursorprofession = profiledb.fetchallProfessionDetailsByProfessionID(vacuser_profesionid);
                boolean insert_prof = true;
                if (cursorprofession.getCount() == 0) {
                    insert_prof = true;
                } else {
                    insert_prof = false;
                }
                if (insert_prof) {
                    profiledb.insertProfessionData(vacuser_profesionid, user_email, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                } else {
                    profiledb.updateProfessionData(vacuser_profesionid, user_email, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                }
                cursorprofession.close();
                if (profession_not_in.equals("")) {
                    profession_not_in = vacuser_profesionid;
                } else {
                    profession_not_in = profession_not_in + "," + vacuser_profesionid;
                }
            }
            profiledb.deleteProfessionByProfessionNotID(profession_not_in);
            // Only the first UserProfile node is used. Its fields overwrite the stored login
            // details in a single update.
            if (userprofile.getLength() != 0) {
                Element e = (Element) userprofile.item(0);
                String UserProfileID = parser.getValue(e, "UserProfileID");// Profile ID
                String UserTitle = parser.getValue(e, "UserTitle");
                String UserName = parser.getValue(e, "UserName");
                String UserPassword = parser.getValue(e, "UserPassword");
                String UserEmail = parser.getValue(e, "UserEmail");
                String UserMobile = parser.getValue(e, "UserMobile");
                String UserSpeciality = parser.getValue(e, "UserSpeciality");
                String UserAddress = parser.getValue(e, "UserAddress");
                String UserCity = parser.getValue(e, "UserCity");
                String UserPIN = parser.getValue(e, "UserPIN");
                String UserCountry = parser.getValue(e, "UserCountry");
                String UserCountryCode = parser.getValue(e, "UserCountryCode");
                String UserDOB = parser.getValue(e, "UserDOB");
                String UserMobileVerify = parser.getValue(e, "UserMobileVerify");
                String UserEmailVerify = parser.getValue(e, "UserEmailVerify");
                String UserProfileImage = parser.getValue(e, "UserProfileImage");
                String UserParent = parser.getValue(e, "UserParent");
                String UserTable = parser.getValue(e, "UserTable");
                String UserVaccineProfile = parser.getValue(e, "UserVaccineProfile");
                String UserProfession = parser.getValue(e, "UserProfession");
                String UserState = parser.getValue(e, "UserState");
                String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
                String UserFirstName = parser.getValue(e, "UserFirstName");
                String UserLastName = parser.getValue(e, "UserLastName");
                profiledb.updateLoginDetails( UserProfileID,  UserTitle,  UserName,  UserPassword,  UserEmail,  UserMobile,  UserSpeciality,  UserAddress,  UserCity,  UserPIN,  UserCountry,
                        UserCountryCode,  UserMobileVerify,  UserEmailVerify,  UserDOB,  UserProfileImage,  UserParent,  UserTable,  UserProfession,  UserState,  UserDocRegNO,  UserFirstName,  UserLastName);
                // When either verification flag is "true", ignoring case and surrounding spaces,
                // the login table is reset to a single row for UserEmail with the value 1.
                // Otherwise the login table is left as it is.
                if (UserEmailVerify.toLowerCase().trim().equals("true") || UserMobileVerify.toLowerCase().trim().equals("true")){
                    LoginDBAdapter loginDBAdapter1 = new LoginDBAdapter(this);
                    loginDBAdapter1.Open();
                    loginDBAdapter1.deleteAllLogin();
                    loginDBAdapter1.insertdata (UserEmail , 1);
                    loginDBAdapter1.close();
                }
            }
            profiledb.close();

            // The reminder settings are written to both the Open(false) and the Open(true)
            // database, so both modes start with the same settings. Each side is cleared and
            // refilled only when vacreminderid is non-empty, which means a node without an id
            // leaves both untouched.
            if (profilereminder.getLength() != 0) {
                Vac_ReminderDBAdapter db1 = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
                Vac_ReminderDBAdapter db3 = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
                db1.Open(false);
                db3.Open(true);
                Element e = (Element) profilereminder.item(0);
                String vacreminderid = parser.getValue(e, "vacreminderid");
                String rem1_daybefore = parser.getValue(e, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(e, "rem2_daybefore");
                String send_email = parser.getValue(e, "send_email");
                String send_sms = parser.getValue(e, "send_sms");
                String send_rem2 = parser.getValue(e, "send_rem2");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                String orangedaysetting = parser.getValue(e, "orangedaysetting");
                String parent_send_mail = parser.getValue(e, "parent_send_mail");
                String parent_send_sms = parser.getValue(e, "parent_send_sms");
                String time_zone = parser.getValue(e, "time_zone");
                String date_format = parser.getValue(e, "date_format");
                String set_customsch = parser.getValue(e, "set_customsch");
                String set_customcountry = parser.getValue(e, "set_customcountry");
                String set_customsate = parser.getValue(e, "set_customsate");
                if (!vacreminderid.equals("")){
                    db1.deleteAllVaccineReminder_Settings();
                    db3.deleteAllVaccineReminder_Settings();
                    db1.insertVacReminderSettings(vacreminderid, user_email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                    db3.insertVacReminderSettings(vacreminderid, user_email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                }
                db3.close();
                db1.close();

            }

            String uservaccine_no_in = "";
            // User-defined vaccine names are keyed by vaccine_id and pruned against the received
            // list. The Added_Date tag is stored as ADDED_DATE.
            for (int uservaccinenodes = 0; uservaccinenodes < uservaccinename.getLength(); uservaccinenodes++) {
                Element e = (Element) uservaccinename.item(uservaccinenodes);
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String userid = parser.getValue(e, "userid");
                String vaccine_name = parser.getValue(e, "vaccine_name");
                String ADDED_DATE = parser.getValue(e, "Added_Date");
                Cursor cursorusername = db.fetchUserVaccineByVacID(vaccine_id);
                boolean insert_username = true;
                if (cursorusername.getCount() == 0) {
                    insert_username = true;
                } else {
                    insert_username = false;
                }
                if (insert_username) {
                    db.insertUserVaccine(vaccine_id, userid, vaccine_name, ADDED_DATE);
                } else {
                    db.updateUserVaccine(vaccine_id, userid, vaccine_name, ADDED_DATE);
                }
                cursorusername.close();
                if (uservaccine_no_in.equals("")) {
                    uservaccine_no_in = vaccine_id;
                } else {
                    uservaccine_no_in = uservaccine_no_in + "," + vaccine_id;
                }
            }
            db.deleteUserVaccineByNotVaccineID(uservaccine_no_in);
            /* user_vaccine_schedules */
            String user_sch_no_in = "";
            // User vaccine schedules are keyed by schedule_id, and the due offsets are stored as
            // received.
            for (int user_Vacsch = 0; user_Vacsch < userschedules.getLength(); user_Vacsch++) {
                Element e = (Element) userschedules.item(user_Vacsch);
                String schedule_id = parser.getValue(e, "schedule_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String Due_Days = parser.getValue(e, "Due_Days");
                String due_months = parser.getValue(e, "Due_Months");
                String due_years = parser.getValue(e, "Due_Years");
                String ADDED_DATE = parser.getValue(e, "Added_Date");
                Cursor cursorurservac = db.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                boolean insert_usersch = true;
                if (cursorurservac.getCount() == 0) {
                    insert_usersch = true;
                } else {
                    insert_usersch = false;
                }
                if (insert_usersch) {
                    db.insertUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, due_months, due_years, ADDED_DATE);
                } else {
                    db.updateUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, due_months, due_years, ADDED_DATE);
                }
                cursorurservac.close();
                if (user_sch_no_in.equals("")) {
                    user_sch_no_in = schedule_id;
                } else {
                    user_sch_no_in = user_sch_no_in + "," + schedule_id;
                }
            }
            db.deleteUserVaccineByNotScheduleID(user_sch_no_in);
            String user_ass_vacc_no_in = "";
            /*  usser assign to child vaccine */
            for (int user_ass_vacc = 0; user_ass_vacc < vaccineassign.getLength(); user_ass_vacc++) {
                Element e = (Element) vaccineassign.item(user_ass_vacc);
                String assignid = parser.getValue(e, "assignid");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String childid = parser.getValue(e, "childid");
                Cursor cursorassignvaccineid = db.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                boolean insert_userassign = true;
                if (cursorassignvaccineid.getCount() == 0) {
                    insert_userassign = true;
                } else {
                    insert_userassign = false;
                }
                if (insert_userassign) {
                    db.insertUser_Assign_Vaccines(assignid, vaccine_id, childid);
                } else {
                    db.UpdateUser_Assign_Vaccines(assignid, vaccine_id, childid);
                }
                cursorassignvaccineid.close();
                if (user_ass_vacc_no_in.equals("")) {
                    user_ass_vacc_no_in = assignid;
                } else {
                    user_ass_vacc_no_in = user_ass_vacc_no_in + "," + assignid;
                }
            }
            db.deleteUserAssignVaccineByNotAssignID(user_ass_vacc_no_in);
            String skip_not_in = "";
            /* skip details */
            for (int skip = 0; skip < skiponodelist.getLength(); skip++) {
                Element e = (Element) skiponodelist.item(skip);
                String skipid = parser.getValue(e, "skipid");
                String schedule_id = parser.getValue(e, "schedule_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String child_id = parser.getValue(e, "child_id");
                String from_table = parser.getValue(e, "from_table");
                String Dose_No = parser.getValue(e, "Dose_No");
                String skipdate = parser.getValue(e, "skipdate");
                String skip_notes = parser.getValue(e, "skip_notes");
                Cursor cursorskip = db.fetchSkipVaccineBySkipID(skipid, db.fetchChildrenCustom(child_id));
                boolean insert_skip = true;
                if (cursorskip.getCount() == 0) {
                    insert_skip = true;
                } else {
                    insert_skip = false;
                }
                if (insert_skip) {
                    db.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                } else {
                    db.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                }
                cursorskip.close();
                if (skip_not_in.equals("")) {
                    skip_not_in = skipid;
                } else {
                    skip_not_in = skip_not_in + "," + skipid;
                }
            }
            db.deleteSkipVaccineByNotSkipID(skip_not_in,false);
            // Closing here ends the sync's own handle. Cursors opened above have each been closed
            // inside their loops.
            db.close();
        }
        Log.d("Service_noti","Noti sync complete Runned");
    }

    /**
     * Switches storage to the device. child_sync first brings the Open(false) database up to date
     * from the server. Then the master tables and every child that is not shared are copied into
     * mDbHelper_offline with newly allocated keys, children the server confirms as removed are
     * purged, and the mode "off" is stored.
     */
    public void usedevice() {

        // Opened on the UI thread and used at the end of the worker thread to write "off". It is
        // not closed in this method.
        App_SettingsDBAdapter mDbHelper_appsettings = new App_SettingsDBAdapter(this);
        mDbHelper_appsettings.Open();

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Preapring to Download...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // A null number format hides the "n/max" counter, so only the bar and the message text
        // show progress.
        progressBar.setProgressNumberFormat(null);
        progressBar.show();

        new Thread(new Runnable() {

            @Override
            public void run() {

                String vac_useremail="";
                LoginDBAdapter mDbHelper = new LoginDBAdapter(ChangeSyncMode.this);
                mDbHelper.Open();
                Cursor logrow = mDbHelper.fetchalllogin();
                mDbHelper.close();
                // Without a login row, child_sync is skipped and vac_useremail stays empty. The
                // copy still runs, and the empty address is then used for the share checks and the
                // custom-schedule drop.
                if (logrow.getCount() != 0) {
                    vac_useremail = logrow.getString(logrow
                            .getColumnIndex("Email_Id"));

                    try {
                        child_sync(vac_useremail);
                    } catch (Exception e) {
                        // the child data was not synced (e.g. not downloaded): no switch, the failure is shown
                        logrow.close();
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.dismiss();
                                new AlertDialog.Builder(ChangeSyncMode.this)
                                        .setTitle(getResources().getString((R.string.child_data_mode)))
                                        .setCancelable(false)
                                        .setMessage(getResources().getString(R.string.Operation_failed))
                                        .setPositiveButton(getResources().getString(R.string.OK), null).show();
                            }
                        });
                        // Returning here skips every copy step and the mode write, so the app
                        // stays in cloud mode after a failed sync.
                        return;
                    }
                }
                logrow.close();

                // Categories Importing Start

                VRCSchdl_Adapter objAdapter = new VRCSchdl_Adapter(ChangeSyncMode.this);
                objAdapter.Open(true);

                // Every category is copied by insert or update on catid. Offline categories
                // missing from the copied list are then deleted. The largest catid is kept for the
                // key table. For example, catids 3, 11 and 7 give the list "3,11,7" and a maximum
                // of 11.
                Cursor categories = mDbHelper_online.fetchAllVaccineCategories(true);
                String concat_catid = "";
                int all_catid = 0;
                if (categories != null) {
                    categories.moveToFirst();
                    for (int i = 0; i < categories.getCount(); i++) {
                        String catid = categories.getString(categories.getColumnIndex("catid"));
                        String catname = categories.getString(categories.getColumnIndex("catname"));
                        String subdate = categories.getString(categories.getColumnIndex("subdate"));
                        String status = categories.getString(categories.getColumnIndex("status"));
                        String oldcatid = categories.getString(categories.getColumnIndex("old_catid"));

                        Cursor vcatrow = mDbHelper_offline.fetchCategoryByCatID(catid, true);
                        if (vcatrow.getCount() != 0) {
                            mDbHelper_offline.updateVaccineCategory(catid,
                                    catname, subdate, status, oldcatid, true);
                        } else {
                            mDbHelper_offline.insertVaccineCategory(catid, catname,
                                    subdate, status, oldcatid, true);
                        }
                        vcatrow.close();

                        if (concat_catid.equals("")) {
                            concat_catid = catid;
                        } else {
                            concat_catid = concat_catid + "," + catid;

                        }

                        // for primary key concept
                        if (Integer.parseInt(catid) > all_catid) {
                            all_catid = Integer.parseInt(catid);
                        }

                        categories.moveToNext();
                    }
                    mDbHelper_offline.deleteVaccineCategoryByNotCatID(concat_catid, true);
                }

                categories.close();

                // The online table is emptied only after the copy loop and the offline prune, so
                // every category has been written to the device first.
                mDbHelper_online.deleteAllVaccineCategories(true);

                // Stores the maximum catid found, or "0" when no category was copied.
                objAdapter.updateCatidPrimaryKeysTbl(String.valueOf(all_catid));

                // Vaccines Importing Start
                Cursor vaccines = mDbHelper_online.fetchAllVaccines(true);
                String concat_vaccineid = "";
                int all_mainvacid = 0;
                if (vaccines != null) {
                    vaccines.moveToFirst();
                    for (int i = 0; i < vaccines.getCount(); i++) {
                        String vaccineid = vaccines.getString(vaccines.getColumnIndex("vaccine_id"));
                        String catid = vaccines.getString(vaccines.getColumnIndex("catid"));
                        String vaccinename = vaccines.getString(vaccines.getColumnIndex("vaccine_name"));
                        String subdate = vaccines.getString(vaccines.getColumnIndex("subdate"));
                        String stts = vaccines.getString(vaccines.getColumnIndex("status"));
                        String boysstatus = vaccines.getString(vaccines.getColumnIndex("Boys_Vaccine"));
                        String girlsstatus = vaccines.getString(vaccines.getColumnIndex("Girls_Vaccine"));
                        String oldvaccineid = vaccines.getString(vaccines.getColumnIndex("old_vaccine_id"));

                        Cursor vaccinerow = mDbHelper_offline.fetchVaccineByVacID(vaccineid, true);
                        if (vaccinerow.getCount() != 0) {
                            mDbHelper_offline.updateVaccine(vaccineid, catid,
                                    vaccinename, subdate, stts, boysstatus, girlsstatus, oldvaccineid, true);
                        } else {
                            mDbHelper_offline.insertVaccine(vaccineid, catid, vaccinename, subdate, stts,
                                    boysstatus, girlsstatus, oldvaccineid, true);
                        }
                        vaccinerow.close();

                        if (concat_vaccineid.equals("")) {
                            concat_vaccineid = vaccineid;
                        } else {
                            concat_vaccineid = concat_vaccineid + "," + vaccineid;

                        }

                        // For Primary key Table
                        if (Integer.parseInt(vaccineid) > all_mainvacid) {
                            all_mainvacid = Integer.parseInt(vaccineid);
                        }

                        vaccines.moveToNext();
                    }
                    mDbHelper_offline.deleteVaccineByNotVacID(concat_vaccineid, true);
                }

                vaccines.close();

                // The online vaccines are cleared only after every vaccine has been written to the
                // offline side.
                mDbHelper_online.deleteAllVaccines(true);

                objAdapter.updateVaccineidPrimaryKeysTbl(String.valueOf(all_mainvacid));

                // Schedules Importing Start
                Cursor schedule = mDbHelper_online.fetchAllSchedules(true);
                String concat_sheduleid = "";
                int all_schedule_id = 0;
                if (schedule != null) {

                    schedule.moveToFirst();
                    for (int i = 0; i < schedule.getCount(); i++) {
                        // Get schedule
                        String schedule_id = schedule.getString(schedule
                                .getColumnIndex("schedule_id"));
                        String vaccine_id = schedule.getString(schedule
                                .getColumnIndex("vaccine_id"));
                        String country_id = schedule.getString(schedule
                                .getColumnIndex("country_id"));
                        String year = schedule.getString(schedule
                                .getColumnIndex("Year"));
                        String due_days = schedule.getString(schedule
                                .getColumnIndex("Due_Days"));
                        String due_months = schedule.getString(schedule
                                .getColumnIndex("Due_Months"));
                        String due_years = schedule.getString(schedule
                                .getColumnIndex("Due_Years"));
                        String end_days = schedule.getString(schedule
                                .getColumnIndex("End_Days"));
                        String end_months = schedule.getString(schedule
                                .getColumnIndex("End_Months"));
                        String end_years = schedule.getString(schedule
                                .getColumnIndex("End_Years"));
                        String dose_no = schedule.getString(schedule
                                .getColumnIndex("Dose_No"));
                        String dose_name = schedule.getString(schedule
                                .getColumnIndex("Dose_Name"));
                        String set_as_prev_given = schedule.getString(schedule
                                .getColumnIndex("Set_as_Previous_Given"));
                        String booster = schedule.getString(schedule
                                .getColumnIndex("Booster"));
                        String boosterdoses = schedule.getString(schedule
                                .getColumnIndex("Booster_Doses"));
                        String desc = schedule.getString(schedule
                                .getColumnIndex("Dose_Desc"));
                        String notcompulsary = schedule.getString(schedule
                                .getColumnIndex("NotCompulsary"));
                        String stateid = schedule.getString(schedule
                                .getColumnIndex("stateid"));
                        String disp_days = schedule.getString(schedule
                                .getColumnIndex("disp_days"));
                        String disp_months = schedule.getString(schedule
                                .getColumnIndex("disp_months"));
                        String disp_years = schedule.getString(schedule
                                .getColumnIndex("disp_years"));
                        String disp_total = schedule.getString(schedule
                                .getColumnIndex("disp_total"));

                        Cursor vscheduelrow = mDbHelper_offline
                                .fetchAllScheduleBySchID(schedule_id, true);
                        if (vscheduelrow.getCount() != 0) {
                            mDbHelper_offline.updateSchedule(schedule_id,
                                    vaccine_id, country_id, year, due_days,
                                    due_months, due_years, end_days, end_months,
                                    end_years, dose_no, dose_name,
                                    set_as_prev_given, booster, boosterdoses,
                                    desc, notcompulsary, stateid, true, disp_days,
                                    disp_months, disp_years, disp_total, "", "");
                        } else {
                            mDbHelper_offline.insertSchedule(schedule_id,
                                    vaccine_id, country_id, year, due_days,
                                    due_months, due_years, end_days, end_months,
                                    end_years, dose_no, dose_name,
                                    set_as_prev_given, booster, boosterdoses,
                                    desc, notcompulsary, stateid, true, disp_days,
                                    disp_months, disp_years, disp_total, "", "");
                        }
                        vscheduelrow.close();

                        if (concat_sheduleid.equals("")) {
                            concat_sheduleid = schedule_id;
                        } else {
                            concat_sheduleid = concat_sheduleid + ","
                                    + schedule_id;

                        }

                        // For Primary key Table
                        if (Integer.parseInt(schedule_id) > all_schedule_id) {
                            all_schedule_id = Integer
                                    .parseInt(schedule_id);
                        }

                        schedule.moveToNext();

                    }
                    mDbHelper_offline.deleteVacScheduleByNotSchID(concat_sheduleid, true);
                }
                schedule.close();

                // Clears the online schedules once all of them exist on the offline side.
                mDbHelper_online.deleteAllSchedule1(true);

                // Records the largest schedule id, or "0" when no schedule was copied.
                objAdapter.updateSchdlidPrimaryKeysTbl(String.valueOf(all_schedule_id));

                // Trigger Importing Start
                Cursor trigger = mDbHelper_online.fetchAllTriggerSchedule(true);
                String concat_schedule_trigger_id = "";
                int all_trigger_id = 0;
                if (trigger != null) {
                    trigger.moveToFirst();
                    for (int i = 0; i < trigger.getCount(); i++) {
                        String schedule_trigger_id = trigger.getString(trigger
                                .getColumnIndex("triggerschid"));
                        String vaccineidt = trigger.getString(trigger
                                .getColumnIndex("vaccine_id"));
                        String countryid = trigger.getString(trigger
                                .getColumnIndex("country_id"));
                        String stateid = trigger.getString(trigger
                                .getColumnIndex("stateid"));
                        String showvaccine = trigger.getString(trigger
                                .getColumnIndex("show_vaccine"));
                        String endage = trigger.getString(trigger
                                .getColumnIndex("end_age"));
                        String nodue = trigger.getString(trigger
                                .getColumnIndex("NoDue"));

                        Cursor vtriggerrow = mDbHelper_offline
                                .fetchTriggerScheduleByTriggerID(schedule_trigger_id, true);
                        if (vtriggerrow.getCount() != 0) {
                            mDbHelper_offline.updateTrigger_Schedule(
                                    schedule_trigger_id, vaccineidt, countryid,
                                    stateid, showvaccine, endage, nodue, true);
                        } else {
                            mDbHelper_offline.insertTrigger_Schedule(
                                    schedule_trigger_id, vaccineidt, countryid,
                                    stateid, showvaccine, endage, nodue, true);
                        }
                        vtriggerrow.close();

                        if (concat_schedule_trigger_id.equals("")) {
                            concat_schedule_trigger_id = schedule_trigger_id;
                        } else {
                            concat_schedule_trigger_id = concat_schedule_trigger_id
                                    + "," + schedule_trigger_id;

                        }

                        // For Primary key Table

                        if (Integer.parseInt(schedule_trigger_id) > all_trigger_id) {
                            all_trigger_id = Integer
                                    .parseInt(schedule_trigger_id);
                        }

                        trigger.moveToNext();

                    }
                    mDbHelper_offline.deleteTriggersByNotTriggerID(concat_schedule_trigger_id, true);
                }

                trigger.close();

                // Clears the online trigger schedules after the copy.
                mDbHelper_online.deleteAllTriggerSchedules(true);

                objAdapter.updateTriggerPrimaryKeysTbl(String.valueOf(all_trigger_id));

                // Child Importing Start from Childrens  list
                Cursor Childrens = mDbHelper_online.fetchAllChildrens();

                if(Childrens!=null) {
                    List<String> list = new ArrayList<String>();

                    Childrens.moveToFirst();

                    for (int i = 0; i < Childrens.getCount(); i++) {

                        child_no=i+1;
                        child_count = Childrens.getCount();

                        // progress is computed per iteration and captured as a final local. For
                        // example, child 2 of 4 gives (2 * 100) / 4 = 50.
                        final double progress = ((child_no * 100) / child_count);
                        Log.d("all_child_cnt", Childrens.getCount() +
                                "::" + i +"::"+ Childrens.getColumnCount());
                        Log.d("child_progress", "child_no::" + child_no + "::child_count" + child_count + "::progress" + progress);

                        // The percentage comes from the captured progress, while the message reads
                        // child_no and child_count at the moment the Runnable runs on the main
                        // thread.
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setMessage("Downloading " + String.valueOf((int) child_no)+" of "+(int)child_count);
                                progressBar.setProgress((int) (progress));

                            }
                        });

                        String child_id = Childrens.getString(Childrens
                                .getColumnIndex("child_id"));
                        String child_name = Childrens.getString(Childrens
                                .getColumnIndex("child_name"));
                        String dob = Childrens.getString(Childrens
                                .getColumnIndex("dob"));
                        String sex = Childrens.getString(Childrens
                                .getColumnIndex("sex"));
                        String address = Childrens
                                .getString(Childrens
                                        .getColumnIndex("address"));
                        String emails = Childrens.getString(Childrens
                                .getColumnIndex("email"));
                        String mobile = Childrens
                                .getString(Childrens
                                        .getColumnIndex("mobile"));
                        String refere_doctor = Childrens
                                .getString(Childrens
                                        .getColumnIndex("refering_doctor"));
                        String docemail = Childrens
                                .getString(Childrens
                                        .getColumnIndex("doctor_email"));
                        String userid = Childrens.getString(Childrens
                                .getColumnIndex("user_id"));
                        String date_added = Childrens
                                .getString(Childrens
                                        .getColumnIndex("date_added"));
                        String country = Childrens.getString(Childrens
                                .getColumnIndex("country"));
                        String refereral_email = Childrens
                                .getString(Childrens
                                        .getColumnIndex("vaccine_email"));
                        String notes = Childrens.getString(Childrens
                                .getColumnIndex("child_image"));
                        String verifymobcode = Childrens.getString(Childrens
                                .getColumnIndex("verifymobcode"));
                        String isverifymobcode = Childrens.getString(Childrens
                                .getColumnIndex("isverifymobcode"));
                        String countrycode = Childrens.getString(Childrens
                                .getColumnIndex("countrycode"));
                        String email_status = Childrens.getString(Childrens
                                .getColumnIndex("email_status"));
                        String sms_status = Childrens.getString(Childrens
                                .getColumnIndex("sms_status"));
                        String parent_email_status = Childrens.getString(Childrens
                                .getColumnIndex("parent_email_status"));
                        String parent_sms_status = Childrens.getString(Childrens
                                .getColumnIndex("parent_sms_status"));
                        String schedule_year = Childrens.getString(Childrens
                                .getColumnIndex("schedule_year"));
                        String stateid = Childrens.getString(Childrens
                                .getColumnIndex("stateid"));
                        byte[] imgbyte =Childrens.getBlob(Childrens.getColumnIndex("image_data"));
                        String childNameTxt = Childrens.getString(Childrens
                                .getColumnIndex("child_name"));
                        String custom = Childrens.getString(Childrens
                                .getColumnIndex("customsch"));

                        // for shared child detection
                        int isshare=0;
                        VrShareAdapter shareadapter=new VrShareAdapter(ChangeSyncMode.this);
                        shareadapter.Open();
                        Cursor sharecursor=shareadapter.IsThisSharedChildWithMe(vac_useremail,child_id);
                        if(sharecursor!=null&&sharecursor.getCount()!=0){
                            isshare=1;
                        }

                        sharecursor.close();
                        shareadapter.close();

                        if (isshare==0) {
                            // Get Child Primary Key
                            Cursor emailrowPK = mDbHelper_offline
                                    .fetchAllTABLE_PK();
                            int new_child_pk = 0;
                            if (emailrowPK.getCount() != 0) {
                                new_child_pk = Integer
                                        .parseInt(emailrowPK.getString(emailrowPK
                                                .getColumnIndex("child_pk"))) + 1;
                            }
                            emailrowPK.close();

                            // insert child
                            Calendar.getInstance().getTime();

                            Date child_dob = ConvertToDate(dob);

                            // The copy stores "1" where child_sync stores vaccine_email, keeps
                            // child_image in its usual position, and puts fixed "" and "0" values
                            // in the resend and verify positions. Those fields therefore do not
                            // carry over.
                            String vp = "1";
                            mDbHelper_offline.insertChildren(
                                String.valueOf(new_child_pk), child_name.toString().trim(), dob, sex, address, emails,
                                mobile.trim(), refere_doctor, docemail, userid, date_added,country, vp, notes, verifymobcode, isverifymobcode,
                                countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year,
                                stateid, null, null, "0", "0", "0", "0", "", "0", "0", imgbyte, custom);
                            //UPDATE  CHILD PRIMARY KEY
                            mDbHelper_offline.UpdateTableChildPK(String
                                    .valueOf(new_child_pk));

                            // Vaccines Opted
                            Cursor vaccines_opted = mDbHelper_online
                                    .fetchVaccineOptedByOptedID(child_id);
                            int new_opted_pk = 0;
                            if (vaccines_opted != null) {
                                vaccines_opted.moveToFirst();
                                for (int j = 0; j < vaccines_opted.getCount(); j++) {

                                    String opted_id = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("opted_id"));
                                    String childid = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("child_id"));
                                    String catid = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("catid"));
                                    String vacid = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("vaccine_id"));

                                    Cursor vopted = mDbHelper_offline
                                            .fetchVaccineOpted(
                                                    String.valueOf(new_child_pk),
                                                    catid);
                                    if (vopted.getCount() != 0) {
                                        mDbHelper_offline
                                                .updateVaccineOpted(
                                                        opted_id,
                                                        String.valueOf(new_child_pk),
                                                        catid, vacid);
                                    } else {

                                        //get stop reminder is for VRC custom or downaloaded schedule
                                        boolean isCustomSch = mDbHelper_offline.fetchChildrenCustom(String.valueOf(child_id));
                                        // fetchChildrenCustom decides which key table numbers the
                                        // row. For an ordinary child it is opted_pk in the regular
                                        // key table, and for a custom-schedule child it is
                                        // opted_id in the VRC key table. In both cases the value
                                        // is incremented by 1 and written back before the insert.
                                        if(isCustomSch == false) {
                                            Cursor emailrowoptedPK = mDbHelper_offline.fetchAllTABLE_PK();
                                            new_opted_pk = 0;
                                            if (emailrowoptedPK.getCount() != 0) {
                                                new_opted_pk = Integer.parseInt(emailrowoptedPK.getString(emailrowoptedPK.getColumnIndex("opted_pk"))) + 1;
                                            }

                                        }else {

                                            // custom schedule primary keys
                                            Cursor emailrowoptedPK = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            new_opted_pk = 0;
                                            if (emailrowoptedPK.getCount() != 0) {
                                                new_opted_pk = Integer.parseInt(emailrowoptedPK.getString(emailrowoptedPK.getColumnIndex("opted_id"))) + 1;
                                            }
                                        }

                                        //update pks
                                        if(isCustomSch == false) {
                                            mDbHelper_offline.UpdateTableOptedPK(String.valueOf(new_opted_pk));
                                        }else {
                                            mDbHelper_offline.UpdateTableOptedPKVRC(String.valueOf(new_opted_pk));
                                        }

                                        mDbHelper_offline.insertVaccineOpted(String.valueOf(new_opted_pk), String.valueOf(new_child_pk), catid, vacid);

                                    }
                                    vopted.close();

                                    vaccines_opted.moveToNext();
                                }
                            }
                            vaccines_opted.close();

                            // Vaccines Given
                            Cursor vaccines_given = mDbHelper_online
                                    .fetchVaccineGivenByChildID(child_id);

                            int new_given_pk = 0;

                            if (vaccines_given != null) {
                                vaccines_given.moveToFirst();
                                for (int k = 0; k < vaccines_given.getCount(); k++) {

                                    String givenid = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("givenid"));
                                    String schedule_id = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("schedule_id"));
                                    String childidgiven = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("child_id"));
                                    String from_own_schedule = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("from_table"));
                                    String givendate = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("given_date"));
                                    String given_doseno = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("Dose_No"));
                                    String brand_id = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("brand_id"));
                                    String stock_id = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("stock_id"));
                                    String vaccine_bat_no = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("batch_number"));
                                    String vaccine_bat_exp = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("expiry_date"));
                                    String vaccine_body_site = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("body_site"));
                                    String vaccine_route = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("vac_route"));
                                    String given_notes = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("given_notes"));

                                    Cursor vgivenshort = mDbHelper_offline
                                            .fetchVaccineGivenShort(
                                                    String.valueOf(new_child_pk),
                                                    schedule_id,
                                                    from_own_schedule);
                                    if (vgivenshort.getCount() != 0) {
                                        mDbHelper_offline.updateVaccineGiven(
                                                givenid, schedule_id,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, givendate,
                                                given_doseno, brand_id,
                                                stock_id, vaccine_bat_no,
                                                vaccine_bat_exp,
                                                vaccine_body_site,
                                                vaccine_route, given_notes);
                                    } else {

                                        //get stop reminder is for VRC custom or downaloaded schedule
                                        boolean isCustomSch = mDbHelper_offline.fetchChildrenCustom(String.valueOf(new_child_pk));

                                        // Picks given_pk from the regular key table or givenid
                                        // from the VRC key table according to the child's custom
                                        // flag. The incremented value is stored back, so the next
                                        // given row gets the following number.
                                        if(isCustomSch == false) {
                                            Cursor emailrowopteGivenk = mDbHelper_offline
                                                    .fetchAllTABLE_PK();
                                            new_given_pk = 0;
                                            if (emailrowopteGivenk.getCount() != 0) {
                                                new_given_pk = Integer
                                                        .parseInt(emailrowopteGivenk
                                                                .getString(emailrowopteGivenk
                                                                        .getColumnIndex("given_pk"))) + 1;
                                            }

                                        }else {

                                            Cursor emailrowopteGivenk = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            new_given_pk = 0;
                                            if (emailrowopteGivenk.getCount() != 0) {
                                                new_given_pk = Integer.parseInt(emailrowopteGivenk
                                                        .getString(emailrowopteGivenk.
                                                                getColumnIndex("givenid"))) + 1;
                                            }
                                        }

                                        if(isCustomSch == false){
                                            mDbHelper_offline.UpdateTableGivenPK(String
                                                    .valueOf(new_given_pk));
                                        }else{
                                            mDbHelper_offline.UpdateTableGivenPKVRC(String
                                                    .valueOf(new_given_pk));
                                        }

                                        mDbHelper_offline.insertVaccineGiven(
                                                String.valueOf(new_given_pk),
                                                schedule_id,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, givendate,
                                                given_doseno, brand_id,
                                                stock_id, vaccine_bat_no,
                                                vaccine_bat_exp,
                                                vaccine_body_site,
                                                vaccine_route, given_notes);
                                    }

                                    vgivenshort.close();

                                    vaccines_given.moveToNext();
                                }
                            }
                            vaccines_given.close();

                            // Vaccine Reminder Changes
                            Cursor vac_reminderchanges = mDbHelper_online
                                    .fetchVaccineReminderChangesByChildID(child_id);

                            int new_vacchanges_pk = 0;
                            if (vac_reminderchanges != null) {
                                vac_reminderchanges.moveToFirst();
                                for (int l = 0; l < vac_reminderchanges
                                        .getCount(); l++) {

                                    String vacreminder_chngid = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("vacreminder_chngid"));
                                    String userid_rmchange = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("userid"));
                                    String childid_rmchange = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("child_id"));
                                    String vacid = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("vacid"));
                                    String schid = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("schid"));
                                    String schtype = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("schtype"));
                                    String doseno = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("dose_no"));
                                    String reminder_number = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("reminder_number"));
                                    String reminder_date = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("reminder_date"));
                                    String subdates = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("subdate"));
                                    String status_changes = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("status"));

                                    Cursor vreminderrow = mDbHelper_offline
                                            .fetchVaccineReminderChangesByChildSchID(String
                                                    .valueOf(new_child_pk), schid);
                                    if (vreminderrow.getCount() != 0) {
                                        mDbHelper_offline.updateVacReminderChanges(
                                                vacreminder_chngid,
                                                userid_rmchange,
                                                String.valueOf(new_child_pk),
                                                vacid, schid, schtype, doseno,
                                                reminder_number,
                                                reminder_date, subdates,
                                                status_changes);
                                    } else {

                                        // vaccine reminder pk
                                        Cursor emailrowreminderPK = mDbHelper_offline
                                                .fetchAllTABLE_PK();
                                        // A stored change_pk of 7 makes this row 8, and 8 is
                                        // written back before the insert.
                                        new_vacchanges_pk = 0;
                                        if (emailrowreminderPK.getCount() != 0) {
                                            new_vacchanges_pk = Integer
                                                    .parseInt(emailrowreminderPK
                                                            .getString(emailrowreminderPK
                                                                    .getColumnIndex("change_pk"))) + 1;
                                        }
                                        emailrowreminderPK.close();

                                        mDbHelper_offline.UpdateTableChangePK(String
                                                .valueOf(new_vacchanges_pk));

                                        mDbHelper_offline.insertVacReminderChanges(
                                                String.valueOf(new_vacchanges_pk),
                                                userid_rmchange,
                                                String.valueOf(new_child_pk),
                                                vacid, schid, schtype, doseno,
                                                reminder_number,
                                                reminder_date, subdates,
                                                status_changes);
                                    }
                                    vreminderrow.close();

                                    vac_reminderchanges.moveToNext();
                                }
                            }
                            vac_reminderchanges.close();

                            // Skip Vaccines
                            Cursor skip_vaccines = mDbHelper_online
                                    .fetchSkipVaccineByChildID(child_id);

                            int new_skip_pk = 0;
                            if (skip_vaccines != null) {
                                skip_vaccines.moveToFirst();
                                for (int m = 0; m < skip_vaccines.getCount(); m++) {

                                    String skipid = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("skipid"));
                                    String schedule_idskip = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("schedule_id"));
                                    String vacidskip = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("vaccine_id"));
                                    String childidskip = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("child_id"));
                                    String from_own_schedule = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("from_table"));
                                    String doseno = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("Dose_No"));
                                    String skipdate = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("skipdate"));
                                    String skipnotes = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("skip_notes"));

                                    // Fetch schedule id
                                    Cursor vskiprow = mDbHelper_offline
                                            .fetchSkipVaccineByChildSchID(
                                                    String.valueOf(new_child_pk),
                                                    schedule_idskip);
                                    if (vskiprow.getCount() != 0) {
                                        mDbHelper_offline.updateSkip_Vaccine(skipid,
                                                schedule_idskip, vacidskip,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, doseno,
                                                skipdate, skipnotes);
                                    } else {

                                        //get stop reminder is for VRC custom or downaloaded schedule
                                        boolean isCustomSch = mDbHelper_offline.fetchChildrenCustom(String.valueOf(new_child_pk));

                                        if(isCustomSch == false) {
                                            Cursor emailrowoptedSkipPK = mDbHelper_offline
                                                    .fetchAllTABLE_PK();
                                            new_skip_pk = 0;
                                            if (emailrowoptedSkipPK.getCount() != 0) {
                                                new_skip_pk = Integer
                                                        .parseInt(emailrowoptedSkipPK
                                                                .getString(emailrowoptedSkipPK
                                                                        .getColumnIndex("skip_pk"))) + 1;
                                            }

                                        }else {

                                            Cursor emailrowoptedSkipPK = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            new_skip_pk = 0;
                                            if (emailrowoptedSkipPK.getCount() != 0) {
                                                new_skip_pk = Integer.parseInt(emailrowoptedSkipPK
                                                        .getString(emailrowoptedSkipPK
                                                                .getColumnIndex("skipid")))+ 1;

                                            }
                                        }

                                        if(isCustomSch == false){
                                            mDbHelper_offline.UpdateTableSkipPK(String
                                                    .valueOf(new_skip_pk));

                                        }else {
                                            mDbHelper_offline.UpdateTableSkipPKVRC(String
                                                    .valueOf(new_skip_pk));
                                        }

                                        mDbHelper_offline.insertSkip_Vaccine(
                                                String.valueOf(new_skip_pk),
                                                schedule_idskip, vacidskip,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, doseno,
                                                skipdate, skipnotes);
                                    }
                                    vskiprow.close();
                                    skip_vaccines.moveToNext();
                                }
                            }
                            skip_vaccines.close();

                            // Get Child's Vaccines Schedule as Vaccine Wise
                            Log.d("update_schedule", "Strat 1");

                            // The schedule for the copied child is built from the trimmed country
                            // and sex, with true as the final flag. It is keyed by the new child
                            // id, so the generated dose items belong to the device copy.
                            GenerateSchedules gen_schedules = new GenerateSchedules(
                                    ChangeSyncMode.this);
                            GetChildSchedule getchildschedule = gen_schedules
                                    .VaccineWiseSchedule(
                                            String.valueOf(new_child_pk),
                                            country.trim(),
                                            sex.trim(),
                                            schedule_year, child_dob, stateid, true);
                            byte[] schedule_listwise = gen_schedules
                                    .ConvertListWiseToJSON(getchildschedule.groupitems);
                            byte[] schedule_datewise = gen_schedules
                                    .ConvertDateWiseToJSON(getchildschedule.doseitems);
                            DoseCount dosecount = getchildschedule.dosecnt;

                            // Update Dose Items after impoted from cloud
                            gen_schedules.UpdateDoseItemTable(
                                    String.valueOf(new_child_pk),
                                    childNameTxt, getchildschedule.doseitems,
                                    String.valueOf(true));

                            Log.d("update_schedule", "Strat 2");

                            // Update Child's Schedule as Vaccine Wise
                            mDbHelper_offline.updateChildrenListSchedule(
                                    String.valueOf(new_child_pk),
                                    schedule_listwise);

                            // Update Child's Schedule as Date Wise
                            mDbHelper_offline.updateChildrenDoseSchedule(
                                    String.valueOf(new_child_pk),
                                    schedule_datewise);

                            // Update Dose Count Notes
                            mDbHelper_offline.updateChildrenDoseCount(
                                    String.valueOf(new_child_pk),
                                    String.valueOf(dosecount.RedCount),
                                    String.valueOf(dosecount.OrangeCount),
                                    String.valueOf(dosecount.GreenCount),
                                    String.valueOf(dosecount.GrayCount));

                            Log.d("update_schedule", "Strat 3");

                            // remove plan form cloud

                            XMLParser removeparser = new XMLParser();
                            String xml = removeparser
                                    .getXmlFromUrl("http://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Remove_Child.aspx?childid="
                                            + URLEncoder.encode(child_id));
                            Document docs = removeparser.getDomElement(xml);

                            NodeList nours = docs
                                    .getElementsByTagName("RemoveChild");
                            boolean deleted = false;

                            // The id is queued for local purge only when the first RemoveChild
                            // element's Removed value equals "true" after trimming and
                            // lowercasing. Otherwise the child stays in both databases.
                            if (nours.getLength() != 0) {
                                deleted = Boolean
                                        .valueOf(removeparser
                                                .getValue(
                                                        (Element) nours.item(0),
                                                        "Removed").trim()
                                                .toLowerCase()
                                                .equals("true"));
                                if (deleted) {

                                    list.add(child_id);

                                }

                            }

                        }

                        Childrens.moveToNext();
                    }

                    //custom vrc plan deletion
                   final String finalVac_useremail = vac_useremail;
                   new Thread(new Runnable() {
                        @Override
                        public void run() {

                            VacReminderService vacReminderService=new VacReminderService();

                            String vrc_custom = vacReminderService.DropCustomSchedule("StopMyCustom", finalVac_useremail);

                            Log.d("response", vrc_custom);

                            XMLParser parser = new XMLParser();
                            Document doc2 = parser.getDomElement(vrc_custom);
                            NodeList nodelist = doc2.getElementsByTagName("StopMyCustomResult");
                            Log.d("nodelistCSDroped",""+nodelist.getLength());
                            // Nothing changes locally unless the reply holds a StopMyCustomResult
                            // element whose stopped value is exactly "true" after trimming.
                            if (nodelist.getLength() != 0)
                            {
                                String stopped = parser.getValue((Element) nodelist.item(0), "stopped").toString().trim();

                                if(stopped.equals("true")){
                                    //custom added to vrc reminder then stop reminder for downloaded categories,vaccines and schedules

                                    Log.d("droped",""+stopped);
                                    // When the server confirms the drop, every custom schedule
                                    // table in the Open(false) VRC store is emptied, the four key
                                    // counters are reset to "0", and the custom schedule, country
                                    // and state flags in the reminder settings are cleared.
                                    VRCSchdl_Adapter vrcSchdl_adapter = new VRCSchdl_Adapter(ChangeSyncMode.this);
                                    vrcSchdl_adapter.Open(false);

                                    //delete categories
                                    vrcSchdl_adapter.deleteCategoryTbl();
                                    //delete schedule
                                    vrcSchdl_adapter.deleteScheduleTbl();
                                    //delete vaccines
                                    vrcSchdl_adapter.deleteVaccinesTbl();
                                    //delete given vaccines
                                    vrcSchdl_adapter.deleteGivenTbl();
                                    //delete opted vaccines
                                    vrcSchdl_adapter.deleteOptedTbl();
                                    //delete skip vaccines
                                    vrcSchdl_adapter.deleteSkipTbl();
                                    //delete trigger schedules
                                    vrcSchdl_adapter.deleteTriggerScheduleTbl();
                                    //update VaccineCategories_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateCatidPrimaryKeysTbl("0");
                                    //update VaccinesTbl_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateVaccineidPrimaryKeysTbl("0");
                                    //update VaccinesScheduleTbl_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateSchdlidPrimaryKeysTbl("0");
                                    //update VaccinesScheduleTriggerTbl_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateTriggerPrimaryKeysTbl("0");

                                    //update settings
                                    Vac_ReminderDBAdapter reminderDBAdapter = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
                                    reminderDBAdapter.Open(false);

                                    Cursor reminder_setting_row = reminderDBAdapter.fetchAllVaccineReminderSettings();

                                    // Only the first reminder settings row is read, and its three
                                    // custom fields are set back to "0".
                                    if (reminder_setting_row.getCount() != 0) {
                                        String vacreminderid = reminder_setting_row.getString(reminder_setting_row.getColumnIndex("vacreminderid"));
                                        reminderDBAdapter.updateCstmSchdl(vacreminderid, "0");
                                        reminderDBAdapter.updateCstmCntry(vacreminderid, "0");
                                        reminderDBAdapter.updateCstmState(vacreminderid, "0");

                                    }
                                    reminder_setting_row.close();
                                    reminderDBAdapter.close();
                                    vrcSchdl_adapter.close();

                                } else{
                                    Log.d("droped","failed"+stopped);
                                }
                            }

                        }
                    }).start();

                    //for remove plan child from offline
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setMessage("Finalizing the process...");
                            progressBar.setProgress((int) (100));

                        }
                    });

                    // Dependent rows are deleted before the child row for each confirmed removal.
                    // The child's dose items are removed with "false", and its notifications with
                    // mode "on", the online side's marker.
                    for(int iii=0;iii<list.size(); iii++){
                        String child_id=list.get(iii);
                        mDbHelper_online
                                .deleteSkipVaccinesByChildID(child_id);
                        //Delete Vaccine Reminder Changes
                        mDbHelper_online.deleteVaccineReminder_ChangesByChildID(child_id);
                        //Delete Vaccine Given
                        mDbHelper_online.deleteVaccineGivenByChildID(child_id);
                        //Delete Vaccine Opted
                        mDbHelper_online.deleteVaccineOptedByChildID(child_id);
                        // Delete Child
                        mDbHelper_online.deleteChildrenByChildID(child_id);


                        //delete user assign vaccine
                        mDbHelper_online.deleteAllUser_Assign_VaccinesByChildID(child_id);

                        //delete dose data
                        DoseItemDBAdapter mDbHelper_dosenotes = new DoseItemDBAdapter(ChangeSyncMode.this);
                        mDbHelper_dosenotes.Open();
                        mDbHelper_dosenotes.deleteDoseItemByChildID(child_id,"false");
                        mDbHelper_dosenotes.close();

                        //delete notifications
                        App_SettingsDBAdapter mDbHelper_appsettingsnew = new App_SettingsDBAdapter(
                                ChangeSyncMode.this);
                        mDbHelper_appsettingsnew.Open();
                        mDbHelper_appsettingsnew.deleteNotifysByChildIDWithDBMode(child_id, "on");
                        mDbHelper_appsettingsnew.close();

                    }

                }


                // cancel dialog
                progressBarHandler.post(new Runnable() {
                    public void run() {
                        progressBar.dismiss();
                    }
                });

                // enable device storage usage mode
                mDbHelper_appsettings.updateNoteMode("off");
                savePreferencesmodeselect("modeselect","1");

                // The success dialog cannot be cancelled. OK opens HomeFragmentNew.
                progressBarHandler.post(new Runnable() {
                    public void run() {
                         new AlertDialog.Builder(ChangeSyncMode.this)
                               .setTitle(getResources().getString(R.string.device_storage_enabled))
                               .setMessage(getResources().getString(R.string.device_storage_enabled_text))
                               .setCancelable(false)
                               .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int id) {
                                               // get back;
                                               startActivity(new Intent(ChangeSyncMode.this,HomeFragmentNew.class));
                                           }
                                       }).show();

                    }
                });





            }
        }).start();


    }

	/**
	 * Switches storage to the cloud on a worker thread. When the customsch flag in the device
	 * reminder settings is "1", the four custom tables are sent in one CreateCustomSchedule call,
	 * whose reply refills the Open(false) VRC tables before transfertocloud runs. Otherwise
	 * transfertocloud runs directly. Without a login row, the method only dismisses the dialog and
	 * leaves the mode unchanged.
	 */
	public void usecloud(){

		// final so that both the outer and the nested worker thread can write "online" into the
		// settings at the end.
		final App_SettingsDBAdapter ASDBA=new App_SettingsDBAdapter(this);
		ASDBA.Open();
		
	    progressBar = new ProgressDialog(ChangeSyncMode.this);
	    progressBar.setCancelable(false);
	    progressBar.setMessage("Preapring to Upload...");
	    progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    progressBar.setProgress(0);
	    progressBar.setMax(100);
	    progressBar.setProgressNumberFormat(null);
	    progressBar.show();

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
				// The first profile row's email, trimmed, is the account under which
				// transfertocloud registers every child.
				String profile_Email = "";
				if (profileCursor != null) {
					profileCursor.moveToFirst();
					profile_Email = profileCursor.getString(profileCursor
							.getColumnIndex("email")).trim();
				}

				// mDbHelper_VRC, opened with true, supplies the tables to upload, and
				// mDbHelper_VRC1, opened with false, receives the server's reply. Its key counters
				// are later reset through the final copy mDbHelper_VRC2.
				VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(
						ChangeSyncMode.this);
				mDbHelper_VRC.Open(true);
				VRCSchdl_Adapter mDbHelper_VRC1 = new VRCSchdl_Adapter(
						ChangeSyncMode.this);
				mDbHelper_VRC1.Open(false);

				Cursor catCursor = mDbHelper_VRC.fetchAllVaccCategarys();
				String customsch = "0";
				String customcountry = "0";
				String customstate = "0";
				// The three flags default to "0" when the cursor is null. Only the first settings
				// row is read.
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

				// Only a stored customsch of exactly "1" takes the upload path. Any other value
				// skips straight to transfertocloud.
				if (customsch.equals("1")) {
					LoginDBAdapter loginDbHelper1 = new LoginDBAdapter(
							ChangeSyncMode.this);
					loginDbHelper1.Open();
					Cursor loginCursor1 = loginDbHelper1.fetchalllogin();
					if (loginCursor1.getCount() != 0) {
						// userid_css carries the login Email_Id as the owner of the custom
						// schedule in the upload call.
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

						// last is count - 1, so every value except the final one is followed by
						// '#'. For example, catids 4, 9 and 12 give "4#9#12". With no rows the
						// loop never runs and every string is empty.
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

						// The four category strings are parallel, so the nth '#' segment of each
						// describes the same category.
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

						// The same last-index rule applies as for categories. For example, two
						// vaccines named A and B give "A#B".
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
								// These four builders chain append calls but produce the same
								// "value#" segments as the other builders.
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

					// final copies that the nested thread can capture. Country and state are sent
					// with the upload and written back into the settings afterwards.
					final String Country_Id = customcountry;
					final String State_Id = customstate;
					final VRCSchdl_Adapter mDbHelper_VRC2 = mDbHelper_VRC;
					final String Profile_Email = profile_Email;

					// The outer thread starts this thread and then closes the login cursor. The
					// upload, the table refresh, transfertocloud and the mode switch all happen
					// here.
					new Thread(new Runnable() {
						@Override
						public void run() {

							VacReminderService vrcs = new VacReminderService();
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
							// Every section below is looked up by tag anywhere in the reply.
							Document doc = xmlp.getDomElement(response);

							/*
							 * Vaccine Cateory Details
							 */
							NodeList VRCCatList = doc.getElementsByTagName("vrc_category");
							Log.d("nodelistVRCCatList", "" + VRCCatList.getLength());

							// A table is cleared and refilled only when the reply contains at
							// least one element of its kind, so an empty section leaves the
							// existing rows in place.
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

									// "true" and "false" in any case become "1" and "0". Any other
									// text is stored as given, so "1" stays "1".
									if (Cat_status.toLowerCase().equals("true")) {
										Cat_status = "1";
									} else if (Cat_status.toLowerCase().equals("false")) {
										Cat_status = "0";
									}

									mDbHelper_VRC1.insertCategoryTbl(Cat_Id,
											Old_CatId, Cat_userId, Cat_Name,
											Cat_SubDate, Cat_status);
									// The key counter is set to each id in turn, so it ends up
									// holding the id of the last category in the reply.
									mDbHelper_VRC1.updateCatidPrimaryKeysTbl(Cat_Id);
								}
							}

							/*
							 * Vaccines Details
							 */
							NodeList VRCVaccList = doc.getElementsByTagName("vrc_vaccine");
							Log.d("nodelistVRCVaccList",
									"" + VRCVaccList.getLength());

							// The vaccines table is replaced only when the reply lists vaccines.
							// Status and the boy and girl flags use the same true/false to 1/0
							// mapping.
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
									// As with categories, the counter ends up holding the last
									// vaccine id in reply order.
									mDbHelper_VRC1.updateVaccineidPrimaryKeysTbl(VacId);

								}
							}

							/*
							 * Schedule Vaccines Details
							 */
							NodeList VRCSchdList = doc.getElementsByTagName("vrc_schedule");
							Log.d("nodelistVRCSchdleList", ""+ VRCSchdList.getLength());

							// Schedules are replaced only when present in the reply.
							// Set-as-previous, booster and not-compulsory are mapped from
							// true/false to 1/0, and the other fields are stored trimmed.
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

							// Trigger schedules are replaced only when present. show_vaccine and
							// NoDue are mapped from true/false to 1/0, and end_age is stored as
							// text.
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
							// Country and state come from the settings values read before the
							// upload, so they match what was sent.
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

							
							// On the Open(true) side, the four key counters are reset to "0"
							// through mDbHelper_VRC2 and the custom flags are cleared. After
							// transfertocloud, the master tables marked true are emptied.
							Vac_ReminderDBAdapter mDbHelper_VRC3 = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
							mDbHelper_VRC3.Open(true);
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
							// transfertocloud runs before the deletes below because its remapping
							// of custom-schedule given and skip rows looks up schedules and
							// vaccines through mDbHelper_offline, which was also opened with true.
							transfertocloud(Profile_Email);
							mDbHelper_VRC3.deleteAllTriggerSchedules(true);
							mDbHelper_VRC3.deleteAllSchedule1(true);
							mDbHelper_VRC3.deleteAllVaccines(true);
							mDbHelper_VRC3.deleteAllVaccineCategories(true);
							mDbHelper_VRC3.close();

							progressBarHandler.post(new Runnable() {
								public void run() {
									progressBar.dismiss();

								}
							});

							// "online" is any value other than "off", so onCreate preselects cloud
							// on the next visit.
							ASDBA.updateNoteMode("online");
							savePreferencesmodeselect("modeselect","1");
							progressBarHandler.post(new Runnable() {
								public void run() {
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
				
			} else {
				// No login row means nothing is uploaded. Only the dialog is dismissed, and the
				// mode is left as it was.
				progressBarHandler.post(new Runnable() {
					public void run() {
						progressBar.dismiss();
					}
				});
			}
			loginCursor.close();
			loginDbHelper.close();

		} 
		}).start();
		

	}

    /**
     * Uploads every child in mDbHelper_offline, one RegisterChildSmart call per child. Each
     * accepted child is then stored in an Open(false) adapter under the server's ids, together
     * with the rows the server returns. Schedules are regenerated on a separate thread per child,
     * and finally the accepted children are deleted from mDbHelper_offline. It runs on the
     * caller's thread and reports progress through progressBarHandler.
     */
    public void transfertocloud(String strEmail)
    {
        Cursor c1 = mDbHelper_offline.fetchAllChildrens();
        if (c1 != null) {

            Log.d("child_cnt_comp",c1.getCount()+"");
            List<String> lst_child_name=new ArrayList<String>();
            c1.moveToFirst();

            for (int m = 0; m <c1.getCount() ; m++) {

                child_no=m+1;
                child_count=c1.getCount();
                // For example, child 3 of 8 gives 37.5, shown as 37 after the int cast.
                double progress=(child_no*100)/(double)child_count;
                Log.d("child_progress","child_no::"+child_no+"::child_count"+child_count+"::progress"+progress);


                progressBarHandler.post(new Runnable() {
                    public void run() {
                        progressBar.setMessage("Uploading "+String.valueOf((int) (child_no)) + " of " + (int)child_count);
                        progressBar.setProgress((int)progress);
                    }
                });
                String childid = c1.getString(c1.getColumnIndex("child_id"));
                String childname = c1.getString(c1.getColumnIndex("child_name"));




                String dob = c1.getString(c1.getColumnIndex("dob"));
                // The stored dob "2019-05-01T00:00:00" becomes "01 May, 2019" here, and the parse
                // and ConvertDate below turn it back into "2019-05-01T00:00:00".
                dob=ConvertReverseDate(dob);
                String sex = c1.getString(c1.getColumnIndex("sex"));
                String address = c1.getString(c1.getColumnIndex("address"));
                String email = c1.getString(c1.getColumnIndex("email"));
                String mobile = c1.getString(c1.getColumnIndex("mobile"));
                String refering_doctor = c1.getString(c1.getColumnIndex("refering_doctor"));
                String doctor_email = c1.getString(c1.getColumnIndex("doctor_email"));
                c1.getString(c1.getColumnIndex("user_id"));
                String country = c1.getString(c1.getColumnIndex("country"));
                String vaccine_email = c1.getString(c1.getColumnIndex("vaccine_email"));
                c1.getString(c1.getColumnIndex("child_image"));
                String verifymobcode = c1.getString(c1.getColumnIndex("verifymobcode"));
                String isverifymobcode = c1.getString(c1.getColumnIndex("isverifymobcode"));
                String countrycode = c1.getString(c1.getColumnIndex("countrycode"));
                String email_status = c1.getString(c1.getColumnIndex("email_status"));
                String sms_status = c1.getString(c1.getColumnIndex("sms_status"));
                String parent_email_status = c1.getString(c1.getColumnIndex("parent_email_status"));
                String parent_sms_status = c1.getString(c1.getColumnIndex("parent_sms_status"));
                String schyear = c1.getString(c1.getColumnIndex("schedule_year"));
                String stateid = c1.getString(c1.getColumnIndex("stateid"));
                String strCustomSchedule = c1.getString(c1.getColumnIndex("customsch"));
                // An empty flag is treated as "0". The normalised string is sent with the child
                // and stored in the new local row.
                if (strCustomSchedule.equals("")) { strCustomSchedule = "0"; }
                boolean CustomSchedule = strCustomSchedule.equals("1");

                if (CustomSchedule) {
                    // Map given vaccines of a custom schedule onto the online schedule, dropping those without a match
                    Cursor  vaccine_given_cur1 = mDbHelper_offline.fetchVaccineGivenByChildID(childid);
                    if (vaccine_given_cur1 != null) {
                        vaccine_given_cur1.moveToFirst();
                        for (int j = 0; j < vaccine_given_cur1.getCount(); j++) {
                            String vaccine_given_id = vaccine_given_cur1.getString(vaccine_given_cur1.getColumnIndex("givenid"));
                            String given_schedule_id = vaccine_given_cur1.getString(vaccine_given_cur1.getColumnIndex("schedule_id"));
                            String strDoseNo = vaccine_given_cur1.getString(vaccine_given_cur1.getColumnIndex("Dose_No"));
                            Cursor schedule_Cur_Checking = mDbHelper_offline.fetchAllScheduleBySchID(given_schedule_id, true);
                            if (schedule_Cur_Checking != null) {
                                if (schedule_Cur_Checking.getCount() != 0) {
                                    schedule_Cur_Checking.moveToFirst();
                                    String vaccine_id_current = schedule_Cur_Checking.getString(schedule_Cur_Checking.getColumnIndex("vaccine_id"));
                                    Cursor cur_vac_current = mDbHelper_offline.fetchVaccineByVacID(vaccine_id_current, true);
                                    if (cur_vac_current != null) {
                                        if (cur_vac_current.getCount() != 0) {
                                            cur_vac_current.moveToFirst();
                                            String vaccine_name_current = cur_vac_current.getString(cur_vac_current.getColumnIndex("vaccine_name"));
                                            //Online Find Vaccine with same name
                                            Cursor cur_vac_online = mDbHelper_online.fetchVaccineByVacName(vaccine_name_current, true);
                                            if (cur_vac_online != null) {
                                                if (cur_vac_online.getCount() != 0) {
                                                    cur_vac_online.moveToFirst();
                                                    String vaccine_id_online = cur_vac_online.getString(cur_vac_online.getColumnIndex("vaccine_id"));
                                                    Cursor schedule_Cur_Online = mDbHelper_online.fetchScheduleByVacDose(vaccine_id_online, strDoseNo, true);
                                                    if (schedule_Cur_Online != null) {
                                                        if (schedule_Cur_Online.getCount() != 0) {
                                                            String sch_id_online = schedule_Cur_Online.getString(schedule_Cur_Online.getColumnIndex("schedule_id"));
                                                            mDbHelper_offline.updateVaccineGivenSchID(vaccine_given_id, sch_id_online, true);
                                                        } else {
                                                            mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                                        }
                                                    } else {
                                                        mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                                    }
                                                } else {
                                                    mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                                }
                                            } else {
                                                mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                            }

                                        } else {
                                            mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                        }
                                    } else {
                                        mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                    }
                                } else {
                                    mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                }
                            } else {
                                mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                            }
                            schedule_Cur_Checking.close();
                            vaccine_given_cur1.moveToNext();
                        }
                    }
                    vaccine_given_cur1.close();


                    // Skip rows follow the same chain as given rows. A match updates both the
                    // vaccine id and the schedule id to the online ones, and any missing link
                    // deletes the skip.
                    Cursor  skip_vaccine_cur1 = mDbHelper_offline.fetchSkipVaccineByChildID(childid);
                    if (skip_vaccine_cur1 != null) {
                        skip_vaccine_cur1.moveToFirst();
                        for (int j = 0; j < skip_vaccine_cur1.getCount(); j++) {
                            String skip_vaccine_id = skip_vaccine_cur1.getString(skip_vaccine_cur1.getColumnIndex("skipid"));
                            String skip_schedule_id = skip_vaccine_cur1.getString(skip_vaccine_cur1.getColumnIndex("schedule_id"));
                            String strDoseNo = skip_vaccine_cur1.getString(skip_vaccine_cur1.getColumnIndex("Dose_No"));


                            Cursor schedule_Cur_Checking = mDbHelper_offline.fetchAllScheduleBySchID(skip_schedule_id, true);
                            if (schedule_Cur_Checking != null) {
                                if (schedule_Cur_Checking.getCount() != 0) {
                                    schedule_Cur_Checking.moveToFirst();
                                    String vaccine_id_current = schedule_Cur_Checking.getString(schedule_Cur_Checking.getColumnIndex("vaccine_id"));

                                    Cursor cur_vac_current = mDbHelper_offline.fetchVaccineByVacID(vaccine_id_current, true);
                                    if (cur_vac_current != null) {
                                        if (cur_vac_current.getCount() != 0) {
                                            cur_vac_current.moveToFirst();
                                            String vaccine_name_current = cur_vac_current.getString(cur_vac_current.getColumnIndex("vaccine_name"));
                                            //Online Find Vaccine with same name
                                            Cursor cur_vac_online = mDbHelper_online.fetchVaccineByVacName(vaccine_name_current, true);
                                            if (cur_vac_online != null) {
                                                if (cur_vac_online.getCount() != 0) {
                                                    cur_vac_online.moveToFirst();
                                                    String vaccine_id_online = cur_vac_online.getString(cur_vac_online.getColumnIndex("vaccine_id"));
                                                    Cursor schedule_Cur_Online = mDbHelper_online.fetchScheduleByVacDose(vaccine_id_online, strDoseNo, true);
                                                    if (schedule_Cur_Online != null) {
                                                        if (schedule_Cur_Online.getCount() != 0) {
                                                            String sch_id_online = schedule_Cur_Online.getString(schedule_Cur_Online.getColumnIndex("schedule_id"));
                                                            mDbHelper_offline.updateVaccineSkipSchIDVacID(skip_vaccine_id, vaccine_id_online, sch_id_online, true);
                                                        } else {
                                                            mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                                        }
                                                    } else {
                                                        mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                                    }
                                                } else {
                                                    mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                                }
                                            } else {
                                                mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                            }

                                        } else {
                                            mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                        }
                                    } else {
                                        mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                    }
                                } else {
                                    mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                }
                            } else {
                                mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                            }
                            skip_vaccine_cur1.moveToNext();
                        }
                    }
                    skip_vaccine_cur1.close();
                }



                // Date Pick

                Date date1 = null;
                Locale usLocale = new Locale("en", "US");
                // This parser reads the "dd MMM, yyyy" form that ConvertReverseDate produces.
                // Because date1 is still null at this point, an unparsable dob leaves it null, and
                // ConvertDate then sends the current date and time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", usLocale);
                try {
                    date1 =sdf.parse(dob) ;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dob = ConvertDate(date1);


                // The added date is always now, in "yyyy-MM-ddTHH:mm:ss" form, not the child's
                // stored date_added.
                String currentDateTimeString = ConvertDate(Calendar.getInstance().getTime());
                String dateAdd = currentDateTimeString;



                byte[] image = c1.getBlob(c1.getColumnIndex("image_data"));
                Bitmap bitmap=null;
                if (image != null) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[16 * 1024];
                    options.inPurgeable = true;

                    float mass = 0;
                    if (mass > 4.0) {
                        options.inSampleSize = 4;
                    } else if (mass > 3.0) {
                        options.inSampleSize = 2;
                    }
                    // Decoding only tests whether the bytes form an image. A failed decode leaves
                    // bitmap null, the child is sent as "noimage", and no upload happens later.
                    bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
                }

                String childimage = "";
                if (bitmap != null) {
                    childimage="";
                }
                else
                {
                    childimage = "noimage";
                }

                String opted_vac_cat_id_list="",opted_vaccine_id_list="",
                        given_schedule_id_list="",given_from_table_list="",given_date_list="",given_Dose_No_list="",given_brand_id_list="",given_stock_id_list="",given_batch_number_list="",given_expiry_date_list="",given_body_site_list="",given_vac_route_list="",given_notes_list="",
                        reminder_vacid_list="",reminder_schid_list="",reminder_schtype_list="",reminder_status_list="",reminder_date_list="",reminder_dose_no_list="",reminder_number_list="",reminder_subdate_list="";
                String skip_schedule_id_list="",skip_vaccine_id_list ="",skip_from_table_list="",skip_Dose_No_list="",skipdate_list="",skip_notes_list="";

                // Given List
                Cursor vaccine_given = mDbHelper_offline.fetchVaccineGivenByChildID(childid);
                // Given rows become '#'-joined parallel lists in cursor order. Every date passes
                // through ConvertReverseDate, a parse and ConvertDate, so it is sent as
                // "yyyy-MM-ddTHH:mm:ss".
                if (vaccine_given != null) {

                    vaccine_given.moveToFirst();
                    for (int j = 0; j < vaccine_given.getCount(); j++) {
                        // The first row starts each list and later rows prepend '#'. For example,
                        // dose numbers 1 and 2 give "1#2".
                        if (j == 0) {
                            given_schedule_id_list = vaccine_given.getString(vaccine_given.getColumnIndex("schedule_id"));
                            given_from_table_list = vaccine_given.getString(vaccine_given.getColumnIndex("from_table"));
                            given_batch_number_list = vaccine_given.getString(vaccine_given.getColumnIndex("batch_number"));
                            given_body_site_list = vaccine_given.getString(vaccine_given.getColumnIndex("body_site"));
                            given_vac_route_list = vaccine_given.getString(vaccine_given.getColumnIndex("vac_route"));
                            given_notes_list = vaccine_given.getString(vaccine_given.getColumnIndex("given_notes"));


                            String strGivenDate = vaccine_given.getString(vaccine_given.getColumnIndex("given_date"));
                            strGivenDate = ConvertReverseDate(strGivenDate);
                            try {
                                date1 =sdf.parse(strGivenDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            given_date_list = ConvertDate(date1);


                            String strExpiryDate = vaccine_given.getString(vaccine_given.getColumnIndex("expiry_date"));
                            strExpiryDate = ConvertReverseDate(strExpiryDate);
                            try {
                                date1 =sdf.parse(strExpiryDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            given_expiry_date_list = ConvertDate(date1);


                            given_Dose_No_list = vaccine_given.getString(vaccine_given.getColumnIndex("Dose_No"));
                            given_brand_id_list = vaccine_given.getString(vaccine_given.getColumnIndex("brand_id"));
                            given_stock_id_list = vaccine_given.getString(vaccine_given.getColumnIndex("stock_id"));
                        } else {
                            given_schedule_id_list = given_schedule_id_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("schedule_id"));
                            given_from_table_list = given_from_table_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("from_table"));
                            given_batch_number_list = given_batch_number_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("batch_number"));
                            given_body_site_list = given_body_site_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("body_site"));
                            given_vac_route_list = given_vac_route_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("vac_route"));
                            given_notes_list = given_notes_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("given_notes"));


                            String strGivenDate = vaccine_given.getString(vaccine_given.getColumnIndex("given_date"));
                            strGivenDate = ConvertReverseDate(strGivenDate);
                            try {
                                date1 =sdf.parse(strGivenDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strGivenDate = ConvertDate(date1);


                            String strExpiryDate = vaccine_given.getString(vaccine_given.getColumnIndex("expiry_date"));
                            strExpiryDate = ConvertReverseDate(strExpiryDate);
                            try {
                                date1 =sdf.parse(strExpiryDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strExpiryDate = ConvertDate(date1);


                            given_date_list = given_date_list + "#" + strGivenDate;
                            given_expiry_date_list = given_expiry_date_list + "#" + strExpiryDate;
                            given_Dose_No_list = given_Dose_No_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("Dose_No"));
                            given_brand_id_list = given_brand_id_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("brand_id"));
                            given_stock_id_list = given_stock_id_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("stock_id"));
                        }
                        vaccine_given.moveToNext();
                    }
                }
                vaccine_given.close();


                // Optional List

                Cursor vaccopted = mDbHelper_offline.fetchVaccineOptedByOptedID(childid);
                if (vaccopted != null) {
                    vaccopted.moveToFirst();
                    for (int j = 0; j < vaccopted.getCount(); j++) {
                        if (j == 0) {
                            opted_vac_cat_id_list = vaccopted.getString(vaccopted.getColumnIndex("catid"));
                            opted_vaccine_id_list = vaccopted.getString(vaccopted.getColumnIndex("vaccine_id"));
                        } else {
                            opted_vac_cat_id_list = opted_vac_cat_id_list + "#" + vaccopted.getString(vaccopted.getColumnIndex("catid"));
                            opted_vaccine_id_list = opted_vaccine_id_list + "#" + vaccopted.getString(vaccopted.getColumnIndex("vaccine_id"));
                        }
                        vaccopted.moveToNext();
                    }
                }
                vaccopted.close();


                // Reminder Changes List
                Cursor vaccine_reminder_changes = mDbHelper_offline.fetchVaccineReminderChangesByChildID(childid);
                if (vaccine_reminder_changes != null) {
                    vaccine_reminder_changes.moveToFirst();
                    for (int j = 0; j < vaccine_reminder_changes.getCount(); j++) {
                        if (j == 0) {
                            reminder_vacid_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("vacid"));
                            reminder_schid_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schid"));
                            reminder_schtype_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schtype"));
                            reminder_dose_no_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("dose_no"));
                            reminder_number_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_number"));
                            reminder_status_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("status"));


                            String strReminderDate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_date"));
                            strReminderDate = ConvertReverseDate(strReminderDate);
                            try {
                                date1 =sdf.parse(strReminderDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            reminder_date_list = ConvertDate(date1);


                            String strReminderSubdate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("subdate"));
                            strReminderSubdate = ConvertReverseDate(strReminderSubdate);
                            try {
                                date1 =sdf.parse(strReminderSubdate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            reminder_subdate_list = ConvertDate(date1);

                        } else {
                            reminder_vacid_list = reminder_vacid_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("vacid"));
                            reminder_schid_list = reminder_schid_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schid"));
                            reminder_schtype_list = reminder_schtype_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schtype"));
                            reminder_dose_no_list = reminder_dose_no_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("dose_no"));
                            reminder_number_list = reminder_number_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_number"));
                            reminder_status_list = reminder_status_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("status"));


                            String strReminderDate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_date"));
                            strReminderDate = ConvertReverseDate(strReminderDate);
                            try {
                                date1 =sdf.parse(strReminderDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strReminderDate = ConvertDate(date1);


                            String strReminderSubdate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("subdate"));
                            strReminderSubdate = ConvertReverseDate(strReminderSubdate);
                            try {
                                date1 =sdf.parse(strReminderSubdate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strReminderSubdate = ConvertDate(date1);



                            reminder_date_list = reminder_date_list + "#" + strReminderDate;
                            reminder_subdate_list = reminder_subdate_list + "#" + strReminderSubdate;
                        }
                        vaccine_reminder_changes.moveToNext();
                    }
                }
                vaccine_reminder_changes.close();


                // Skip List
                Cursor skip_vaccine = mDbHelper_offline.fetchSkipVaccineByChildID(childid);
                if (skip_vaccine != null) {
                    skip_vaccine.moveToFirst();
                    for (int j = 0; j < skip_vaccine.getCount(); j++) {
                        if (j == 0) {
                            skip_schedule_id_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("schedule_id"));
                            skip_vaccine_id_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("vaccine_id"));
                            skip_from_table_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("from_table"));
                            skip_Dose_No_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("Dose_No"));
                            skip_notes_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("skip_notes"));

                            String strSkipDate = skip_vaccine.getString(skip_vaccine.getColumnIndex("skipdate"));
                            strSkipDate = ConvertReverseDate(strSkipDate);
                            try {
                                date1 =sdf.parse(strSkipDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            skipdate_list = ConvertDate(date1);


                        } else {
                            skip_schedule_id_list = skip_schedule_id_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("schedule_id"));
                            skip_vaccine_id_list = skip_vaccine_id_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("vaccine_id"));
                            skip_from_table_list = skip_from_table_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("from_table"));
                            skip_Dose_No_list = skip_Dose_No_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("Dose_No"));
                            skip_notes_list = skip_notes_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("skip_notes"));

                            String strSkipDate = skip_vaccine.getString(skip_vaccine.getColumnIndex("skipdate"));
                            strSkipDate = ConvertReverseDate(strSkipDate);
                            try {
                                date1 =sdf.parse(strSkipDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strSkipDate = ConvertDate(date1);

                            skipdate_list = skipdate_list + "#" + strSkipDate;
                        }
                        skip_vaccine.moveToNext();
                    }
                }
                skip_vaccine.close();


                // A fresh verification PIN is sent with each child and stored in the local row.
                String verifyPIN=generatePIN();
                Log.d("childname",childname);
                Log.d("dob",dob);
                Log.d("sex",sex);
                Log.d("email",email);
                Log.d("mobile",mobile);
                Log.d("referdoctor",refering_doctor);
                Log.d("doc_email",doctor_email);
                Log.d("Profile_Email",strEmail);
                Log.d("dateAdded",dateAdd);
                Log.d("country",country);
                Log.d("childimage",childimage);
                Log.d("countrycode",countrycode);
                Log.d("schyear",schyear);
                Log.d("stateid",stateid);

                Log.d("opted_vac_cat_id_list",opted_vac_cat_id_list);
                Log.d("opted_vaccine_id_list",opted_vaccine_id_list);
                Log.d("given_schedule_id_list",given_schedule_id_list);
                Log.d("given_from_table_list",given_from_table_list);
                Log.d("given_date_list",given_date_list);
                Log.d("given_Dose_No_list",given_Dose_No_list);
                Log.d("given_brand_id_list",given_brand_id_list);
                Log.d("given_stock_id_list",given_stock_id_list);
                Log.d("reminder_vacid_list",reminder_vacid_list);
                Log.d("reminder_schid_list",reminder_schid_list);
                Log.d("reminder_schtype_list",reminder_schtype_list);
                Log.d("reminder_dose_no_list",reminder_dose_no_list);
                Log.d("reminder_number_list",reminder_number_list);
                Log.d("reminder_date_list",reminder_date_list);
                Log.d("reminder_subdate_list",reminder_subdate_list);
                Log.d("reminder_status_list",reminder_status_list);
                Log.d("skip_schedule_id_list",skip_schedule_id_list);
                Log.d("skip_vaccine_id_list",skip_vaccine_id_list);
                Log.d("skip_from_table_list",skip_from_table_list);
                Log.d("skip_Dose_No_list",skip_Dose_No_list);
                Log.d("skipdate_list",skipdate_list);




                VacReminderService vwService = new VacReminderService();
                // The child is registered under strEmail, the profile email. The normalised custom
                // flag is the last argument.
                String strResponse = vwService.RegisterChildSmart("RegisterChildSmartSep2018","-1",childname,dob,sex,"",email,mobile, refering_doctor,doctor_email,strEmail,dateAdd, country, "1",
                        childimage,verifyPIN, "0", countrycode, "0", "0", schyear, stateid,opted_vac_cat_id_list,opted_vaccine_id_list,given_schedule_id_list,given_from_table_list,given_date_list,given_Dose_No_list,given_brand_id_list,given_stock_id_list,
                        reminder_vacid_list,reminder_schid_list,reminder_schtype_list,reminder_dose_no_list,reminder_number_list,reminder_date_list,reminder_subdate_list,reminder_status_list,
                        skip_schedule_id_list,skip_vaccine_id_list,skip_from_table_list,skip_Dose_No_list,skipdate_list,skip_notes_list,given_batch_number_list,given_expiry_date_list,given_body_site_list,given_vac_route_list,given_notes_list,strCustomSchedule);



                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(strResponse);
                Log.d("response", strResponse);
                //Create array of registered child info
                Element chInfoList = (Element) doc.getElementsByTagName("RegisterChildSmartSep2018Result").item(0);
                String strchildid= parser.getValue(chInfoList, "childid");
                String uemail= parser.getValue(chInfoList, "userid");
                String useraddress = parser.getValue(chInfoList, "uaddress");

                // "0" and "-1" mean the child was not registered. Such a child stays in
                // mDbHelper_offline and is never added to lst_child_name, so it is not deleted.
                if(!strchildid.equals("0") && !strchildid.equals("-1"))
                {
                    // Store in Local DB
                    final Vac_ReminderDBAdapter mdbHelper = new Vac_ReminderDBAdapter(this);
                    mdbHelper.Open(false);


                    String imageName="";
                    if (bitmap!=null)
                    {
                        // The uploaded file is named after the server id, so child 523 gives
                        // "ProfileChild_523.png". The same name is stored in the new row, while
                        // children without an image store "".
                        imageName = "ProfileChild_" + strchildid + ".png";
                        ByteArrayInputStream bArrayInputStream = new ByteArrayInputStream(image);
                        String urlServer = "https://www.clinic-portal.example/android_apps/Vaccine_Reminder/UploadImage.aspx";
                        String photoName = "Child Photo of " + childname;
                        HttpFileUpload hfu = new HttpFileUpload(urlServer, imageName, photoName);
                        hfu.Send_Now(bArrayInputStream);
                    }



                    if (bitmap!=null)
                    {
                        // The local copy takes the server's child id, returned address and user
                        // id, and keeps the raw image bytes only when they decoded.
                        mdbHelper.insertChildren(strchildid, childname.toString().trim(), dob, sex, useraddress, email, mobile.trim(), refering_doctor, doctor_email, uemail, dateAdd, country, "1", imageName, verifyPIN, "0", countrycode, "0", "0", "0", "0", schyear, stateid,null,null,"0", "0", "0","0","","0","0",image,strCustomSchedule);
                    }
                    else
                    {
                        mdbHelper.insertChildren(strchildid, childname.toString().trim(), dob, sex, useraddress, email, mobile.trim(), refering_doctor, doctor_email, uemail, dateAdd, country, "1", imageName, verifyPIN, "0", countrycode, "0", "0", "0", "0", schyear, stateid,null,null,"0", "0", "0","0","","0","0",null,strCustomSchedule);
                    }


                    Date currentDate = Calendar.getInstance().getTime();
                    Date d1 =  ConvertToDate(dob);

                    // Insert or Update Vaccines
                    final Date finalD1 = d1;
                    final String strSex = sex;


                    // These four reply sections carry the rows the server created for this child.
                    // Each is inserted or updated by its own id in mdbHelper, and the ids the
                    // server sent are kept unchanged.
                    NodeList strchildrecod11 = doc.getElementsByTagName("skipupdate");


                    NodeList strchildrecod22 = doc.getElementsByTagName("opt");
                    NodeList strchildrecod33 = doc.getElementsByTagName("giveupdate");
                    NodeList strchildrecod44 = doc.getElementsByTagName("Reminder");

                    Log.d("skip_count",String.valueOf(strchildrecod11.getLength()));
                    Log.d("opt_count",String.valueOf(strchildrecod22.getLength()));
                    Log.d("give_count",String.valueOf(strchildrecod33.getLength()));
                    Log.d("rem_count",String.valueOf(strchildrecod44.getLength()));


                    // Opted rows are matched by id together with the custom flag of the child
                    // named in opted_child_id.
                    for (int temp = 0; temp < strchildrecod22.getLength(); temp++) {
                        Element e = (Element) strchildrecod22.item(temp);
                        String opt_id = parser.getValue(e, "vaccine_opted_id");
                        String opt_cat_id = parser.getValue(e, "vaccine_cat_id");
                        String opt_vac_id = parser.getValue(e, "vaccine_id");
                        String opt_child_id = parser.getValue(e, "opted_child_id");

                        Cursor cur = mdbHelper.fetchVaccineOptedsBYOptedID(opt_id, mdbHelper.fetchChildrenCustom(opt_child_id));
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateVaccineOpted(opt_id,opt_child_id,opt_cat_id,opt_vac_id);
                        }
                        else
                        {
                            mdbHelper.insertVaccineOpted(opt_id, opt_child_id, opt_cat_id,opt_vac_id);
                        }
                        cur.close();
                    }


                    // Given rows are keyed by vaccine_given_id, and each field is read from the
                    // tags used in this reply, such as given_schedule_id.
                    for (int temp = 0; temp < strchildrecod33.getLength(); temp++) {
                        Element e = (Element) strchildrecod33.item(temp);
                        String given_id = parser.getValue(e, "vaccine_given_id");
                        String given_schedule_id = parser.getValue(e, "given_schedule_id");
                        String given_child_id = parser.getValue(e, "given_child_id");
                        String from_table = parser.getValue(e, "from_table");
                        String given_date = parser.getValue(e, "given_date");
                        String given_Dose_No = parser.getValue(e, "given_Dose_No");
                        String brand_id = parser.getValue(e, "brand_id");
                        String stock_id = parser.getValue(e, "stock_id");
                        String batch_number = parser.getValue(e, "batch_number");
                        String expiry_date = parser.getValue(e, "expiry_date");
                        String body_site = parser.getValue(e, "body_site");
                        String vac_route = parser.getValue(e, "vac_route");
                        String given_notes = parser.getValue(e, "given_notes");

                        Cursor cur = mdbHelper.fetchAllVaccineGivensByGivenID(given_id, mdbHelper.fetchChildrenCustom(given_child_id));
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateVaccineGiven(given_id, given_schedule_id, given_child_id, from_table, given_date, given_Dose_No, brand_id,
                                    stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                        }
                        else
                        {
                            mdbHelper.insertVaccineGiven(given_id, given_schedule_id, given_child_id, from_table, given_date, given_Dose_No, brand_id,
                                    stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                        }
                        cur.close();
                    }


                    // Reminder changes are keyed by vacreminder_chngid. The child comes from
                    // change_child_id.
                    for (int temp = 0; temp < strchildrecod44.getLength(); temp++) {
                        Element e = (Element) strchildrecod44.item(temp);
                        String reminder_chngid = parser.getValue(e, "vacreminder_chngid");
                        String user_id = parser.getValue(e, "userid");
                        String change_child_id = parser.getValue(e, "change_child_id");
                        String vacid = parser.getValue(e, "vacid");
                        String schid = parser.getValue(e, "schid");
                        String schtype = parser.getValue(e, "schtype");
                        String dose_no = parser.getValue(e, "dose_no");
                        String reminder_number = parser.getValue(e, "reminder_number");
                        String reminder_date = parser.getValue(e, "reminder_date");
                        String subdate = parser.getValue(e, "subdate");
                        String status = parser.getValue(e, "status");

                        Cursor cur = mdbHelper.fetchVaccineReminderChanges(reminder_chngid);
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateVacReminderChanges(reminder_chngid, user_id, change_child_id, vacid, schid, schtype, dose_no,
                                    reminder_number, reminder_date, subdate, status);
                        }
                        else
                        {
                            mdbHelper.insertVacReminderChanges(reminder_chngid, user_id, change_child_id, vacid, schid, schtype, dose_no,
                                    reminder_number, reminder_date, subdate, status);
                        }
                        cur.close();
                    }

                    // Skip rows are keyed by skipid, and every field is read from skip_-prefixed
                    // tags.
                    for (int temp = 0; temp < strchildrecod11.getLength(); temp++) {
                        Element e = (Element) strchildrecod11.item(temp);
                        String skipid = parser.getValue(e, "skipid");
                        String skip_schedule_id =parser.getValue(e, "skip_schedule_id");
                        String skip_vaccine_id = parser.getValue(e, "skip_vaccine_id");
                        String skip_child_id = parser.getValue(e, "skip_child_id");
                        String skip_from_table = parser.getValue(e, "skip_from_table");
                        String skip_Dose_No =parser.getValue(e, "skip_Dose_No");
                        String skip_date = parser.getValue(e, "skipdate");
                        String skip_notes = parser.getValue(e, "skip_notes");

                        Cursor cur = mdbHelper.fetchSkipVaccineBySkipID(skipid, mdbHelper.fetchChildrenCustom(skip_child_id));
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateSkip_Vaccine(skipid,skip_schedule_id,skip_vaccine_id,skip_child_id,skip_from_table,skip_Dose_No,skip_date,skip_notes);
                        }
                        else
                        {
                            mdbHelper.insertSkip_Vaccine(skipid,skip_schedule_id,skip_vaccine_id,skip_child_id,skip_from_table,skip_Dose_No,skip_date,skip_notes);
                        }
                        cur.close();
                    }

                    //Update Schedule Using Thread in Background

                    Thread td2 = new Thread(new Runnable() {
                        public void run() {
                            Log.d("update_schedule", "Strat 1");

                            GenerateSchedules genSch = new GenerateSchedules(ChangeSyncMode.this);
                            // List Wise
                            GetChildSchedule childRec = genSch.VaccineWiseSchedule(strchildid, country, strSex, schyear, finalD1, stateid,false);
                            byte[] vaccSchedule = genSch.ConvertListWiseToJSON(childRec.groupitems);
                            // Date Wise
                            byte[] vaccScheduleDateWise;
                            vaccScheduleDateWise = genSch.ConvertDateWiseToJSON(childRec.doseitems);
                            // Dose Count
                            DoseCount dosecnt;
                            dosecnt = childRec.dosecnt;
                            // Dose Item Table
                            genSch.UpdateDoseItemTable(strchildid, childname, childRec.doseitems, String.valueOf(false));

                            Log.d("update_schedule", "Strat 2");

                            // Children Schedule
                            mdbHelper.updateChildrenListSchedule(strchildid, vaccSchedule);
                            // Dates Schedule
                            mdbHelper.updateChildrenDoseSchedule(strchildid, vaccScheduleDateWise);
                            // Dose Count
                            mdbHelper.updateChildrenDoseCount(strchildid, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));

                            Log.d("update_schedule", "Strat 3");
                        }
                    });
                    td2.start();
                    // Update Schedule End
                    lst_child_name.add(childid);
                }
                Log.d("all_child_cnt",c1.getPosition()+""+c1.getCount()+"::"+m+"::"+c1.getColumnCount());
                c1.moveToNext();

            }
            progressBarHandler.post(new Runnable() {
                public void run() {
                    progressBar.setMessage("Finalizing the process...");
                    progressBar.setProgress(100);

                }
            });
            // Runs once every child has been attempted. Dependent rows are deleted before the
            // child row, dose items use "true", and notifications use mode "off", the device
            // side's marker.
            for (int m = 0; m < lst_child_name.size(); m++) {
                mDbHelper_offline.deleteSkipVaccinesByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteVaccineReminder_ChangesByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteVaccineGivenByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteVaccineOptedByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteChildrenByChildID(lst_child_name.get(m));


                DoseItemDBAdapter cl1 = new DoseItemDBAdapter(ChangeSyncMode.this);
                cl1.Open();
                cl1.deleteDoseItemByChildID(lst_child_name.get(m), "true");
                cl1.close();



                App_SettingsDBAdapter AppSettingHelp = new App_SettingsDBAdapter(ChangeSyncMode.this);
                AppSettingHelp.Open();
                AppSettingHelp.deleteNotifysByChildIDWithDBMode(lst_child_name.get(m), "off");
                AppSettingHelp.close();
            }



        }
        c1.close();
    }

    /**
     * The up arrow acts as Back. Every item returns false, including home.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * nextInt(9000) gives 0 to 8999, and adding 1000 makes it 1000 to 9999, so the PIN always has
     * exactly four digits.
     */
    public String generatePIN() {
        int randomPin = new SecureRandom().nextInt(9000)+1000;
        String PIN = String.valueOf(randomPin);
        return PIN;
    }



    /**
     * Formats as "yyyy-MM-dd HH:mm:ss" and then swaps the space for 'T'. For example, 1 May 2019
     * 14:05:00 becomes "2019-05-01T14:05:00". A null date formats the current time instead.
     */
    private String ConvertDate(Date d)
    {
        Date dr = Calendar.getInstance().getTime();
        Locale usLocale = new Locale("en", "US");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", usLocale);
        String Receipt_Date = "";
        if(d!=null)
            Receipt_Date = sdf.format(d);
        else
            Receipt_Date = sdf.format(dr);
        Receipt_Date=Receipt_Date.trim();
        Receipt_Date=Receipt_Date.replace(' ', 'T');
        return Receipt_Date;

    }

    /**
     * The inverse of ConvertDate. 'T' becomes a space, the value is parsed, and it is reformatted
     * as "dd MMM, yyyy", so "2019-05-01T14:05:00" gives "01 May, 2019" and the time is dropped.
     * Unparsable input comes back trimmed, with 'T' replaced.
     */
    private String ConvertReverseDate(String d)
    {
        Locale usLocale = new Locale("en", "US");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy", usLocale);

        String Receipt_Date = "";
        Date dd=null;
        Receipt_Date=d;
        Receipt_Date=Receipt_Date.trim();
        Receipt_Date=Receipt_Date.replace('T', ' ');
        try {
            dd =sdf.parse(Receipt_Date) ;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (dd != null)
            Receipt_Date = sdf2.format(dd);
        return Receipt_Date;

    }
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" value, with 'T' accepted in place of the space. It returns
     * null when parsing fails, and callers pass that null on to schedule generation.
     */
    private Date ConvertToDate(String d)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        String Receipt_Date = "";
        Date dd=null;
        Receipt_Date=d;
        Receipt_Date=Receipt_Date.trim();
        Receipt_Date=Receipt_Date.replace('T', ' ');
        try {
            dd =sdf.parse(Receipt_Date) ;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dd;

    }





    /**
     * True whenever the system reports an active network. The network's connection state is not
     * inspected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * commit writes synchronously, so the value is on disk before the success dialog appears.
     */
    private void savePreferencesmodeselect(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString(key, value);
        Ed.commit();
    }


    /**
     * Returns "0" when the key has never been written. Both mode switches store "1" under
     * "modeselect".
     */
    private String loadSavedPreferencesmodeselect(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String name = sharedPreferences.getString(key, "0");
        return name;
    }
}
