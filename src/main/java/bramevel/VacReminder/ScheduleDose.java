package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen for a dose's given date, brand and batch, skip, removal and its two reminder dates.
 * Online, a change goes to the server first and is stored locally under the id it returns;
 * offline, it is stored locally under a key counted up on the device. Its fields hold the brand
 * and batch picker state between calls to change() and the dialogs it opens.
 */
public class ScheduleDose extends MainActivity {


    public static final String TAG = "ScheduleDose";


    String xml;
    View rootView;

    private String RemoveVaccineURL = "http://www.app-host.example/android_apps/Vaccine_Reminder/Vaccine_Multi_RemoveGiven.aspx";
    private VrShareAdapter vrShareAdapter;

    private Vac_ReminderDBAdapter mDbHelper;

    public static ScheduleDose newInstance() {
        ScheduleDose f = new ScheduleDose();
        return f;
    }

    /**
     * Formats a date as "yyyy-MM-dd'T'HH:mm:ss". A null argument falls back to the current time.
     * The fixed en-US locale keeps the digits and layout the same whatever the device locale is.
     */
    private String ConvertDate(Date sDate) {
        Date date = Calendar.getInstance().getTime();
        Locale loc = new Locale("en","US");
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", loc);

        return ((sDate != null) ? (dateformat.format(sDate)) : (dateformat.format(date))).trim().replace(' ', 'T'); //replace the space between date and time with T. eg. 2015-01-03T09:20:18
    }

    TextView txt_ChangeDate1, batch_no;
    TextView txt_RemindersDate1, txt_RemindersDate2, txt_line_skip;
    TextView txt_GivenDate;
    TextView brandname;

    ScrollView svMainContainer;

    int counting, counter;
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    String mRecurrenceOption;
    String mRecurrenceRule;

    String date_selected = "";
    /**
     * Holds the converted date from the previous pass. change() compares it with date_selected to
     * tell whether the given date has moved.
     */
    String previous_date = "";

    private final Handler handler = new Handler();

    /**
     * Keeps the DatePicker's zero-based month as is before updateDisplay() runs.
     */
    private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            updateDisplay();
        }
    };

    // Lets the animated action bar background redraw itself
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the same drawable again makes the action bar pick up each new animation
            // frame.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawables schedule frames against SystemClock.uptimeMillis(), which is the same time
            // base Handler.postAtTime expects. This lets `when` be passed straight through.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };



    /**
     * Stores the full picker result and refreshes the info view only. It touches no date text
     * field.
     */
    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int monthOfYear,
                                            int dayOfMonth,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            mHour = hourOfDay;
            mMinute = minute;
            mRecurrenceOption = (recurrenceOption != null) ?
                    recurrenceOption.name() : "n/a";
            mRecurrenceRule = (recurrenceRule != null) ? recurrenceRule : "n/a";

            updateInfoView();
        }
    };

    /**
     * Unlike mFragmentCallback, this callback also writes the chosen date into txt_GivenDate and
     * then calls change(). Only the date part is used here; hour, minute and recurrence are stored
     * but not shown.
     */
    SublimePickerFragment.Callback mFragmentCallback1 = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int monthOfYear,
                                            int dayOfMonth,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            mHour = hourOfDay;
            mMinute = minute;
            // "n/a" replaces a missing option or rule, so after any set these fields never hold
            // null.
            mRecurrenceOption = (recurrenceOption != null) ?
                    recurrenceOption.name() : "n/a";
            mRecurrenceRule = (recurrenceRule != null) ? recurrenceRule : "n/a";

            //convert date_time_picker date
            String date_str = (mMonth + 1) + "/" + (mDay) + "/" + mYear;
            // Both formats use the device's default locale, so the month name shown by df2 follows
            // the device language.
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat df2 = new SimpleDateFormat("dd MMM, yyyy");
            Date d = null;

            try {
                d = df.parse(date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            txt_GivenDate.setText(df2.format(d));
            change(offline_dbMode, owner);
        }
    };

    MyItem chosen;
    StockDetailsItem item;
    int yearStr = 0,dayStr = 0;
    int monthStr = 0;

    ArrayList<MyItem> list;
    private int currentColor = -10066330;
    String COP;
    NodeList nl;
    Document doc;
    ProgressDialog myDialog;
    XMLParser parser;
    private Drawable oldBackground = null;
    boolean checkifvalid = false;
    /**
     * Ids are sent to the server and to the local table as strings. They default to "0", and
     * userid defaults to empty.
     */
    String childid = "0";
    String schid = "0";
    String givenid = "0";
    String vacid = "0";
    String skipid = "0";
    ArrayList<String> givenid_list;
    String[] givenids;
    boolean isRepairable;
    String  catname = "";
    String vacname = "";
    String dosename = "";
    String dosedate = "";
    /**
     * When false, reminder changes need the network and a server reply before anything is stored;
     * when true, they are written straight to the local database. Also passed to every Open call.
     */
    private boolean offline_dbMode = false;
    String imgmode = "";
    String duedate = "";
    String userid = "";
    String dose_number = "";
    String booster = "";
    String dose_desc = "";
    String brand_id = "";
    String give = "";
    String schedule_ids[];
    ArrayList seletedItems;
    String status;
    ArrayList<CheckItem> checkitems ;
    RelativeLayout rlDateTimeRecurrenceInfo;
    boolean NonCompulsory;
    LinearLayout buttonlayout;
    FrameLayout content;
    View contentView;
    boolean isOkayClicked;

    String vac_names[];
    String[] brandnames;
    String[] brandbatchnos;
    boolean checkifstockidvalid = false;

    boolean  owner = false;
    boolean Reminder1_given = false;
    CheckItem stock;
    ImageView ReminderImage;

     boolean hide_date;

    String brands;

    ArrayList<String> checktest ;

    String strvaccine_deleted;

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

												Bundle extras2 = getIntent().getExtras();
												if (extras2 != null) {
													offline_dbMode = extras2.getBoolean("dbmode");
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
												myDialog.dismiss();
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
																	give = "";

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
																																myDialog.dismiss();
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
																		myDialog.dismiss();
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

	/**
	 * Removes one given vaccine record, identified by givenid, for childid. If isRepairable is
	 * set, it re-links the child's remaining given records for vacid. Then it rebuilds the stored
	 * schedule and closes the screen. All database and service work happens on a background
	 * thread.
	 */
	public void dotheThing() 
	{
		Log.d("isRepairable_tag", "isRepairable::"+isRepairable);
		
		// Online mode needs a network connection to reach the service. Offline mode goes ahead
		// with or without one. Otherwise only the connectivity alert is shown.
		if (isNetworkAvailable() && offline_dbMode == false || offline_dbMode == true) 
		{
			if(offline_dbMode == false)
			{		
			myDialog = new ProgressDialog(ScheduleDose.this);
			myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
			myDialog.setCancelable(false);
			
			// Cancel only dismisses the dialog. The worker thread keeps running and still updates
			// the database.
			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() 
			{
	
				public void onClick(DialogInterface dialog, int which) 
				{
					try 
					{

						dialog.dismiss();

					} catch (Exception e) {
				
					}
				}
			});
	
			myDialog.show();	
			final Thread th = new Thread(new Runnable() 
			{
				public void run() 
				{
	
								Bundle extras=getIntent().getExtras(); 
								if(extras!=null)
								{
									// The branch above was chosen from the field's earlier value.
									// This read from the intent only changes which database the
									// adapters open inside this thread.
									offline_dbMode = extras.getBoolean("dbmode"); 	
								}		
								
								Vac_ReminderDBAdapter vac_reminderDBAdapter=new Vac_ReminderDBAdapter(ScheduleDose.this);
								vac_reminderDBAdapter.Open(offline_dbMode);

						boolean customchild = vac_reminderDBAdapter.fetchChildrenCustom(childid);
						String mycuschild = "0";
						if (customchild)
							mycuschild = "1";
	
						VacReminderService vrs = new VacReminderService();
						// The custom-child flag goes to the service as the string "1" or "0".
						String response = vrs.RemoveGivenSmart("DeleteGivenSmart", givenid, isRepairable, vacid,childid, mycuschild);

						Log.d("response", response);

						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(response);
					
						// A response without this element skips both the local update and the
						// failure alert, and only closes the progress dialog.
						NodeList nl = doc.getElementsByTagName("DeleteGivenSmartResult");
																			
						if (nl.getLength() != 0) 
						{
							Element element = (Element) nl.item(0);
							String result = parser.getValue(element, "deleted");							
							
							
							if(!result.equals("True"))
							{
								Log.d("welcome", "recinsert");
								
								Vac_ReminderDBAdapter  dbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);

								dbHelper.Open(offline_dbMode);
																
								// The local delete comes before the repair queries, so they read
								// the records that remain.
								dbHelper.deleteVaccineGivenByGivenID(givenid,customchild);
								
								if(isRepairable)
								{   	
									
									Cursor c = dbHelper.fetchChildrenByChildID(childid);
									if (c != null && c.getCount() != 0)
									{																		 																			
										String gender = c.getString(c.getColumnIndex("sex"));
										String country = c.getString(c.getColumnIndex("country"));
										String scheduleYear = c.getString(c.getColumnIndex("schedule_year"));
										String stateID = c.getString(c.getColumnIndex("stateid"));
										// Repair queries key on the country id, which is looked up
										// here from the stored country name.
										String countryID = dbHelper.fetchAllCountryByCounName(country);
										
										
										
										// These three cursors are read in lockstep by row
										// position. The loop count comes from cGiven alone, so the
										// other two must return at least as many rows, in matching
										// order.
										Cursor cGiven = dbHelper.fetchVRGivenRepair1(vacid, countryID, scheduleYear, stateID, childid);
										Cursor cGivenID = dbHelper.fetchVRGivenRepair2(vacid, countryID, scheduleYear, stateID, childid);
										Cursor cDose = dbHelper.fetchVRGivenRepair3(vacid, countryID, scheduleYear, stateID, customchild);
							
										cGiven.moveToFirst();
										cGivenID.moveToFirst();
										cDose.moveToFirst();
										
										// Each pass takes the given details from cGiven, the
										// target row id from cGivenID and the dose number and
										// schedule id from cDose. It writes them together as one
										// repaired given entry.
										for (int j = 0; j < cGiven.getCount(); j++)
										{
											String givenNotes ="", date = "", givenId = "", dose = "", schedule_id = "",
													batchNumber = "", expiryDate = "", bodySite = "", vacRoute = "";
																				
											date = cGiven.getString(cGiven.getColumnIndex("given_date"));
											batchNumber = cGiven.getString(cGiven.getColumnIndex("batch_number"));
											expiryDate  = cGiven.getString(cGiven.getColumnIndex("expiry_date"));
											
											bodySite = cGiven.getString(cGiven.getColumnIndex("body_site"));
											vacRoute = cGiven.getString(cGiven.getColumnIndex("vac_route"));
											givenNotes = cGiven.getString(cGiven.getColumnIndex("given_notes"));
											
											
											givenId = cGivenID.getString(cGivenID.getColumnIndex("givenid"));
											
											
											dose = cDose.getString(cDose.getColumnIndex("Dose_No"));
											schedule_id = cDose.getString(cDose.getColumnIndex("schedule_id"));
											
											dbHelper.updateVaccineGivenRepair(givenId, schedule_id, childid, date, dose,
													   batchNumber,expiryDate,  bodySite, vacRoute, givenNotes );									
																																					
											// All three cursors advance together so row j of each
											// stays paired. Advancing only one would pair details
											// with the wrong given id or dose.
											cGiven.moveToNext();
											cGivenID.moveToNext();
											cDose.moveToNext();
										}																				
										
									}									
								}
								
								try {

									// Dialog changes must run on the UI thread because this code
									// runs on the worker thread.
									runOnUiThread(new Runnable() {
										public void run() {

											myDialog.setMessage(getResources()
													.getString(
															R.string.Refreshing_vaccine_schedule));

											// The cancel button is disabled once the refresh
											// starts. The schedule, list JSON and dose counts are
											// then rewritten as one sequence and cannot be
											// dismissed midway.
											myDialog.getButton(
													DialogInterface.BUTTON_NEGATIVE)
													.setEnabled(false);

										}
									});

									mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
									mDbHelper.Open(offline_dbMode);

								
									Cursor cChildWise = mDbHelper.fetchChildrenByChildID(childid);

									if(cChildWise!=null &&  cChildWise.getCount()!=0)
									{


										String Country=  cChildWise.getString(cChildWise.getColumnIndex("country"));
										String DateOfBirth=  cChildWise.getString(cChildWise.getColumnIndex("dob"));
										String sex=  cChildWise.getString(cChildWise.getColumnIndex("sex"));
										String scheduleYear =cChildWise.getString(cChildWise.getColumnIndex("schedule_year"));
										String stateid =  cChildWise.getString(cChildWise.getColumnIndex("stateid"));
										String name =  cChildWise.getString(cChildWise.getColumnIndex("child_name"));


										Date today = Calendar.getInstance().getTime();
										Date dob= ConvertToDate(DateOfBirth);

										Log.d("update_schedule","Strat 1");

										GenerateSchedules generateSchedules=new GenerateSchedules(ScheduleDose.this);
										// Rebuilds the child's whole schedule from the stored
										// profile, so it reflects the given record removed above.
										GetChildSchedule GetChildSch=generateSchedules.VaccineWiseSchedule(childid,Country, sex,scheduleYear,dob,stateid,offline_dbMode);

										// List-wise and date-wise views are stored separately as
										// byte arrays in the child's row.
										byte[] result2 = generateSchedules.ConvertListWiseToJSON(GetChildSch.groupitems);
										byte[] result3 = generateSchedules.ConvertDateWiseToJSON(GetChildSch.doseitems);

										DoseCount doseCount = GetChildSch.dosecnt;

										// The dose item table gets the offline flag as the text
										// "true" or "false".
										generateSchedules.UpdateDoseItemTable(childid, name, GetChildSch.doseitems, String.valueOf(offline_dbMode));

										Log.d("update_schedule","Strat 2");

										mDbHelper.updateChildrenListSchedule(childid, result2);
										mDbHelper.updateChildrenDoseSchedule(childid, result3);
										// The four colour counts are stored as strings, in the
										// order red, orange, green, gray.
										mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
										Log.d("update_schedule","Strat 3");



										// A child with a blank country leaves via finish(). Any
										// other country goes through onBackPressed().
										if(!Country.trim().equals(""))
										{
											runOnUiThread(new Runnable() {
												public void run() {

													onBackPressed();

												}
											});
										}
										else
										{
											runOnUiThread(new Runnable() {
												public void run() {

													finish();

												}
											});
										}
									}


									// Dismissal is posted after the navigation call, so both run
									// on the UI thread in that order.
									runOnUiThread(new Runnable() {
										public void run() {
									
									myDialog.dismiss();

										}
									});

								} catch (Exception e) {
									myDialog.dismiss();
								}

							
							}
							else
							{								
								// This path touches no local data. It only closes the progress
								// dialog and reports the failure.
								runOnUiThread(new Runnable() {
                                    public void run() 
                                    {	
                                        try 
                                        {
	                                        																	
											myDialog.dismiss();
															
											new AlertDialog.Builder(ScheduleDose.this)
											.setTitle(getResources().getString(R.string.Remove_vaccine))
											.setMessage(getResources().getString(R.string.Vaccination_selection_failed))
											.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
											{
	                                            public void onClick(DialogInterface dialog, int whichButton) 
	                                            {
	                                            }
		                                    }
											)		                                    						
											.show();                                          											
	            									  					
										} catch (Exception e) {
	            		
										}
					                }
                         }); 								
								
							}
														
						}						
						else
							myDialog.dismiss();
					
				}
			});
	
			th.start();
			}
			else
			{
				// Offline mode makes no service call. The local record is deleted directly.
				myDialog = new ProgressDialog(ScheduleDose.this);
				myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
				myDialog.setCancelable(false);
				
				// Cancel only hides the dialog. The local delete and the schedule rebuild still
				// run.
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() 
				{
		
					public void onClick(DialogInterface dialog, int which) 
					{
						try 
						{
	
							dialog.dismiss();
	
						} catch (Exception e) {
					
						}
					}
				});
		
				myDialog.show();	
				final Thread th = new Thread(new Runnable() 
				{
					public void run() 
					{
		
									
									Vac_ReminderDBAdapter vac_reminderDBAdapter=new Vac_ReminderDBAdapter(ScheduleDose.this);
				    				vac_reminderDBAdapter.Open(offline_dbMode);

							// The custom flag picks both which given table the delete uses and
							// which dose query supplies dose numbers.
							boolean customchild = vac_reminderDBAdapter.fetchChildrenCustom(childid);
							String mycuschild = "0";
							if (customchild)
								mycuschild = "1";
																	
										// The delete comes before the repair, so the repair
										// queries see the remaining records only.
										vac_reminderDBAdapter.deleteVaccineGivenByGivenID(givenid, customchild);
										
										if(isRepairable)
										{   			
											Cursor c = vac_reminderDBAdapter.fetchChildrenByChildID(childid);
											if (c != null && c.getCount() != 0)
											{																		 																			
												String gender = c.getString(c.getColumnIndex("sex"));
												String country = c.getString(c.getColumnIndex("country"));
												String scheduleYear = c.getString(c.getColumnIndex("schedule_year"));
												String stateID = c.getString(c.getColumnIndex("stateid"));
												String countryID = vac_reminderDBAdapter.fetchAllCountryByCounName(country);
												
												
												
												// Same positional pairing as the online branch. The
												// three result sets must line up row for row.
												Cursor cGiven = vac_reminderDBAdapter.fetchVRGivenRepair1(vacid, countryID, scheduleYear, stateID, childid);
												Cursor cGivenID = vac_reminderDBAdapter.fetchVRGivenRepair2(vacid, countryID, scheduleYear, stateID, childid);
												Cursor cDose = vac_reminderDBAdapter.fetchVRGivenRepair3(vacid, countryID, scheduleYear, stateID, customchild);

												
												cGiven.moveToFirst();
												cGivenID.moveToFirst();
												cDose.moveToFirst();
												
												for (int j = 0; j < cGiven.getCount(); j++)
												{
													String givenNotes ="", date = "", givenId = "", dose = "", schedule_id = "",
															batchNumber = "", expiryDate = "", bodySite = "", vacRoute = "";
																						
													date = cGiven.getString(cGiven.getColumnIndex("given_date"));
													batchNumber = cGiven.getString(cGiven.getColumnIndex("batch_number"));
													expiryDate  = cGiven.getString(cGiven.getColumnIndex("expiry_date"));
													
													bodySite = cGiven.getString(cGiven.getColumnIndex("body_site"));
													vacRoute = cGiven.getString(cGiven.getColumnIndex("vac_route"));
													givenNotes = cGiven.getString(cGiven.getColumnIndex("given_notes"));
													
													
													givenId = cGivenID.getString(cGivenID.getColumnIndex("givenid"));
													
													
													dose = cDose.getString(cDose.getColumnIndex("Dose_No"));
													schedule_id = cDose.getString(cDose.getColumnIndex("schedule_id"));
													
													vac_reminderDBAdapter.updateVaccineGivenRepair(givenId, schedule_id, childid, date, dose,
															   batchNumber,expiryDate,  bodySite, vacRoute, givenNotes );
													
													cGiven.moveToNext();
													cGivenID.moveToNext();
													cDose.moveToNext();
												}																				
												
											}
											
											
										}
										
										
										
										try {

											runOnUiThread(new Runnable() {
												public void run() {

													myDialog.setMessage(getResources()
															.getString(
																	R.string.Refreshing_vaccine_schedule));

													// Cancel is disabled here for the same reason as in
													// the online branch.
													myDialog.getButton(
															DialogInterface.BUTTON_NEGATIVE)
															.setEnabled(false);

												}
											});

											mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
											mDbHelper.Open(offline_dbMode);

										
											Cursor cChildWise = mDbHelper.fetchChildrenByChildID(childid);

											if(cChildWise!=null &&  cChildWise.getCount()!=0)
											{


												String Country=  cChildWise.getString(cChildWise.getColumnIndex("country"));
												String DateOfBirth=  cChildWise.getString(cChildWise.getColumnIndex("dob"));
												String sex=  cChildWise.getString(cChildWise.getColumnIndex("sex"));
												String scheduleYear =cChildWise.getString(cChildWise.getColumnIndex("schedule_year"));
												String stateid =  cChildWise.getString(cChildWise.getColumnIndex("stateid"));
												String name =  cChildWise.getString(cChildWise.getColumnIndex("child_name"));


												Date today = Calendar.getInstance().getTime();
												Date dob= ConvertToDate(DateOfBirth);

												Log.d("update_schedule","Strat 1");

												GenerateSchedules generateSchedules=new GenerateSchedules(ScheduleDose.this);
												GetChildSchedule GetChildSch=generateSchedules.VaccineWiseSchedule(childid,Country, sex,scheduleYear,dob,stateid,offline_dbMode);

												byte[] result2 = generateSchedules.ConvertListWiseToJSON(GetChildSch.groupitems);
												byte[] result3 = generateSchedules.ConvertDateWiseToJSON(GetChildSch.doseitems);

												DoseCount doseCount = GetChildSch.dosecnt;

												generateSchedules.UpdateDoseItemTable(childid, name, GetChildSch.doseitems, String.valueOf(offline_dbMode));

												Log.d("update_schedule","Strat 2");

												mDbHelper.updateChildrenListSchedule(childid, result2);
												mDbHelper.updateChildrenDoseSchedule(childid, result3);
												mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
												Log.d("update_schedule","Strat 3");



												if(!Country.trim().equals(""))
												{
													runOnUiThread(new Runnable() {
														public void run() {

															onBackPressed();

														}
													});
												}
												else
												{
													runOnUiThread(new Runnable() {
														public void run() {

															finish();

														}
													});
												}
											}
										
										
										runOnUiThread(new Runnable() {
			                                    public void run() 
			                                    {	
													myDialog.dismiss();
							                }
		                                 }); 
										
		

										} catch (Exception e) {
											myDialog.dismiss();
										}
								
							
						
					}
				});
		
				th.start();
		
		}

		} 
		else 
		{
			// This is reached only in online mode without a connection. Nothing is deleted.
			new AlertDialog.Builder(ScheduleDose.this)
					.setTitle(getResources().getString(R.string.Remove_vaccine))
					.setMessage(getResources().getString(R.string.Internet_connectivity_not))
					.setPositiveButton(getResources().getString(R.string.OK),
					new DialogInterface.OnClickListener() {
	        		   					
						public void onClick(DialogInterface dialog,
						int whichButton) {
	
					}
				})		
	      .show();
		}
	}
	

    /**
     * Opens the date picker on the current given date. The earliest selectable day is the child's
     * date of birth and the latest is tomorrow.
     */
    public void OpenGivenPicker() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback1);

        Calendar cal2 = Calendar.getInstance();

        // Must match the display pattern used in populateSetDate and the Convert methods, or the
        // parse below fails. Month names follow the default locale, so the text and the parser
        // must share it.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM, yyyy");
        Date date1 = null;

        // If the text does not parse, cal2 keeps the current time, so the picker opens on today.
        try {
            date1 = df.parse(txt_GivenDate.getText().toString());
            cal2.setTime(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag", String.valueOf(date1));
        int year = cal2.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0). populateSetDate and populateSetDate1
        // instead take a 1-based month.
        int month = cal2.get(Calendar.MONTH );
        int day = cal2.get(Calendar.DATE);

        // Selectable range: from the child's date of birth up to tomorrow
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 1);
        (mDbHelper = new Vac_ReminderDBAdapter(this)).Open(offline_dbMode);
        Cursor childCursor = mDbHelper.fetchChildrenByChildID(childid);
        if (childCursor != null && childCursor.getCount() != 0) {
            // With no child row, minDate stays at now, so only today and tomorrow can be picked.
            minDate.setTime(ConvertToDate(childCursor.getString(childCursor.getColumnIndex("dob"))));
        }
        Log.d("date1", String.valueOf(cal2.getTime()));

        // Options
        Pair<Boolean, SublimeOptions> p = getOptions(minDate.getTimeInMillis(), maxDate.getTimeInMillis(),year,month,day);

        // Valid options
        if (!p.first) {
            return;
        }

        // Bundle for the fragment
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", p.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }


    /**
     * Turns a "yyyy-MM-ddTHH:mm:ss" timestamp into the display form "dd MMM, yyyy". The time is
     * dropped.
     */
    private String ConvertReverseDate(String current_date){
        String new_format="";
        DateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputDf = new SimpleDateFormat("dd MMM, yyyy");

        // replace the T
        current_date = current_date.trim().replace('T',' ');

        Date date = null;
        try {
            date = inputDf.parse(current_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new_format=outputDf.format(date);
        return new_format;
    }


    /**
     * Gives the same result as ConvertReverseDate, but the input must contain the literal 'T'
     * separator.
     */
    private String ConvertDateReverse(String current_date_format){
        String new_format="";
        String string = current_date_format;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(string);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        format = new SimpleDateFormat("dd MMM, yyyy");
        string = format.format(d);
        new_format = string;
        return new_format;

    }

    /**
     * Turns a display date into "yyyy-MM-dd'T'HH:mm:ss.SSS". When parsing, SimpleDateFormat takes
     * both full and short month names, and the time part always comes out as 00:00:00.000.
     */
    private String ConvertDate(String current_date_format){
        String new_format="";
        String string = current_date_format;
        SimpleDateFormat format = new SimpleDateFormat("dd MMMMM, yyyy");
        Date d = null;
        try {
            d = format.parse(string);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        string = format.format(d);
        new_format = string;
        return new_format;

    }


    /**
     * Sets reminder 1 to the picked date. Here month is 1-based (1 to 12), and each save passes
     * month - 1 to Calendar. With the default lenient parsing, an out-of-range month rolls into
     * the next year instead of failing.
     */
    public void populateSetDate(final int year, final int month, final int day) {
        txt_RemindersDate1 = (TextView) findViewById(R.id.txt_RemindersDate1);
        // Parts are not zero-padded; numeric fields in "MM/dd/yyyy" still parse from single
        // digits, so month 3, day 7 gives "3/7/" plus the year.
        String date = month+"/"+day+"/"+year;
        // set date into textview
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM, yyyy");
        Date d = null;
        try {
            d = format.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The shown date changes before any save is tried. The failure branches below only show an
        // alert.
        txt_RemindersDate1.setText(format1.format(d));

        if (offline_dbMode == false) {
            if (isNetworkAvailable() == true) {
                myDialog = new ProgressDialog(ScheduleDose.this);
                myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
                // Back and touches outside do not close the dialog; only the Cancel button does.
                myDialog.setCancelable(false);
                // Cancel only hides the dialog. The thread keeps running, and the server call and
                // local write still complete.
                myDialog.setButton(myDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception oo) {
                                }
                            }
                        });
                myDialog.show();
                // The service call runs off the UI thread. Every dialog change in it goes through
                // runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {

                        Calendar calendar = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        //Set time to 12 AM
                        calendar.set(year, month - 1, day, 0, 0, 0);
                        VacReminderService wcf = new VacReminderService();
                        // "1" selects reminder slot 1, matching txt_RemindersDate1. The second
                        // date is the time of the change.
                        String response = wcf.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                        Log.d("response", response);
                        XMLParser parser = new XMLParser();

                        NodeList rowinfo = parser.getDomElement(response).getElementsByTagName("InsertVacReminderChangesResult");

                        if (rowinfo.getLength() != 0) {
                            String vacreminder_chngid = parser.getValue((Element) rowinfo.item(0), "VaccineReminder_Changes_id");

                            // The server reports a refused change as id "0" or "-1". Nothing is
                            // stored locally in that case.
                            if (vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1")) {

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                            new AlertDialog.Builder(ScheduleDose.this)
                                                    .setTitle(getResources().getString(R.string.Change_reminder))
                                                    .setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    }).show();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            } else {
                                Log.d("welcome", "recinsert");
                                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                mDbHelper.Open(offline_dbMode);
                                Vac_ReminderDBAdapter newVacR = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                newVacR.Open(offline_dbMode);
                                // The server id is the local key. An existing row only has its
                                // date updated, so sending the same change again does not add a
                                // second row.
                                Cursor ReminderCursor = newVacR.fetchVaccineReminderChanges(vacreminder_chngid);
                                if (ReminderCursor.getCount() != 0) {
                                    newVacR.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(calendar.getTime()));
                                } else {
                                    newVacR.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                                    Log.d("ReminderCursor", "CNT" + ReminderCursor.getCount());
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).start();
            } else {
                new AlertDialog.Builder(ScheduleDose.this)
                        .setTitle(getResources().getString(R.string.Change_reminder))
                        .setMessage(getResources().getString(R.string.Internet_connectivity_not))
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }

        }else{
            // offline
            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
            mDbHelper.Open(offline_dbMode);
            // Offline, a change is found by child, vaccine, schedule, COP and slot "1". An
            // existing one keeps its id and only gets the new date.
            Cursor checkCursor = mDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid, COP,"1");
            if(checkCursor.getCount()!=0)
            {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day, 0, 0, 0);
                    // update
                    mDbHelper.updateVacReminderChangesDate(checkCursor.getString(checkCursor.getColumnIndex("vacreminder_chngid")), ConvertDate(calendar.getTime()));
            }else{
                Calendar calendar = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                calendar.set(year, month - 1, day, 0, 0, 0);

                // New local keys come from the stored change_pk counter. If the stored value is
                // 41, the row gets 42; with no counter row, the first key is 0. A non-numeric
                // value makes parseInt throw.
                Cursor cur_table1 = mDbHelper.fetchAllTABLE_PK();
                int table1_primary=0;
                if (cur_table1.getCount() != 0)
                { // get old value and add 1
                    String table1_pk = cur_table1.getString(cur_table1.getColumnIndex("change_pk"));
                    table1_primary = Integer.parseInt(table1_pk) + 1;
                }
                mDbHelper.insertVacReminderChanges(String.valueOf(table1_primary),userid,childid, vacid, schid, COP, dose_number, "1", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");

                // The counter is written after the insert, so the next offline insert gets the
                // next number.
                mDbHelper.UpdateTableChangePK(String.valueOf(table1_primary));
            }
        }

    }





    /**
     * Same flow as populateSetDate, but for reminder slot 2 and txt_RemindersDate2. Month is
     * 1-based here too.
     */
    public void populateSetDate1(final int year, final int month, final int day) {
        txt_RemindersDate2 = (TextView) findViewById(R.id.txt_RemindersDate2);
        String date = month+"/"+day+"/"+year;
        // set date into textview
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM, yyyy");
        Date d = null;
        try {
            d = format.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        txt_RemindersDate2.setText(format1.format(d));
        if (offline_dbMode == false) {
            if (isNetworkAvailable() == true) {
                myDialog = new ProgressDialog(ScheduleDose.this);
                myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
                myDialog.setCancelable(false);
                myDialog.setButton(myDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception oo) {
                                }
                            }
                        });
                myDialog.show();
                new Thread(new Runnable() {
                    public void run() {

                        Calendar calendar = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        // Set time to 12 AM
                        calendar.set(year, month - 1, day, 0, 0, 0);
                        VacReminderService wcf = new VacReminderService();
                        // "2" selects reminder slot 2, and the server id is reused as the local
                        // key as in slot 1.
                        String response = wcf.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");

                        Log.d("response", response);
                        XMLParser parser = new XMLParser();

                        NodeList rowinfo = parser.getDomElement(response).getElementsByTagName("InsertVacReminderChangesResult");

                        if (rowinfo.getLength() != 0) {
                            String vacreminder_chngid = parser.getValue((Element) rowinfo.item(0), "VaccineReminder_Changes_id");

                            if (vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1")) {

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                            new AlertDialog.Builder(ScheduleDose.this)
                                                    .setTitle(getResources().getString(R.string.Change_reminder))
                                                    .setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    }).show();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            } else {
                                Log.d("welcome", "recinsert");
                                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                mDbHelper.Open(offline_dbMode);
                                Vac_ReminderDBAdapter newVacR = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                newVacR.Open(offline_dbMode);
                                Cursor ReminderCursor = newVacR.fetchVaccineReminderChanges(vacreminder_chngid);

                                if (ReminderCursor.getCount() != 0) {
                                    newVacR.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(calendar.getTime()));
                                } else {
                                    newVacR.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            }
                        }


                    }
                }).start();
            } else {
                new AlertDialog.Builder(ScheduleDose.this)
                        .setTitle(getResources().getString(R.string.Change_reminder))
                        .setMessage(getResources().getString(R.string.Internet_connectivity_not))
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }else{
            // offline
            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
            mDbHelper.Open(offline_dbMode);
            // The lookup is by slot "2", so slot 1 and slot 2 rows for the same dose stay
            // separate.
            Cursor checkCursor = mDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid, COP,"2");
            if(checkCursor.getCount()!=0)
            {
                    Calendar calendar = Calendar.getInstance();
                    // Set time to 12 AM
                    calendar.set(year, month - 1, day, 0, 0, 0);
                    mDbHelper.updateVacReminderChangesDate(checkCursor.getString(checkCursor.getColumnIndex("vacreminder_chngid")), ConvertDate(calendar.getTime()));
            }
            else {
                //insert
                Calendar calendar = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                // Set time to 12 AM
                calendar.set(year, month - 1, day, 0, 0, 0);

                // Shares the change_pk counter with slot 1, so keys from both slots come from one
                // sequence.
                Cursor cur_table1 = mDbHelper.fetchAllTABLE_PK();
                int table1_primary=0;
                if (cur_table1.getCount() != 0)
                { // get old value and add 1
                    String table1_pk = cur_table1.getString(cur_table1.getColumnIndex("change_pk"));
                    table1_primary = Integer.parseInt(table1_pk) + 1;
                }
                mDbHelper.insertVacReminderChanges(String.valueOf(table1_primary),userid,childid, vacid, schid, COP, dose_number, "2", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                mDbHelper.UpdateTableChangePK(String.valueOf(table1_primary));
            }
        }


    }




	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.blank_main, menu);
		return true;
	}

	private void updateDisplay(){
		// mMonth is 0-based here, as in Calendar, so 1 is added. Example: mDay=5, mMonth=0,
		// mYear=2020 shows "5-1-2020 ".
		this.txt_GivenDate.setText(
			new StringBuilder()
			.append(mDay).append("-")
			.append(mMonth + 1).append("-")
			.append(mYear).append(" "));
	}

	
	private Date ConvertToDate(String dateInString)
	{
		Date storeddate = null;
		DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

		String dat = dateInString;
		dat = dat.trim();
		// A 'T' between date and time is replaced with a space so the text matches sdf1. Trimming
		// first stops surrounding spaces from breaking the match.
		dat = dat.replace('T', ' ');
		try
		{
			storeddate = sdf1.parse(dat);
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		// The result is null when the text doesn't match "yyyy-MM-dd HH:mm:ss".
		return storeddate;
	}
	
	
	
	
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) contentView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts as available, even one that isn't connected yet. contentView
        // must be set before this is called, because its context supplies the service.
        return activeNetworkInfo != null;
    }

	/**
	 * Saves the picked date (mYear, mMonth, mDay) as reminder 1 or reminder 2, chosen by
	 * Reminder1_given. When offline_dbMode is false it sends the change to the web service first
	 * and stores the returned id locally. Otherwise it writes straight to the local table.
	 */
	private void updateInfoView() {
		
		Log.d("Year_Month_Day", "Year::"+mYear+"=Month::"+mMonth+"=Day::"+mDay);
		
		if(Reminder1_given){
			txt_RemindersDate1=(TextView) findViewById(R.id.txt_RemindersDate1);
			String dateStr = mMonth+1+"/"+mDay+"/"+mYear;
			DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");

            Date date = null;
            try
            {
                date = sdf.parse(dateStr);
            }
            catch (ParseException e1)
            {

                e1.printStackTrace();
            }
            // When the parse fails, date stays null. Example: mMonth=0, mDay=5, mYear=2020 gives
            // "1/5/2020", which is shown as "05 Jan, 2020".
            txt_RemindersDate1.setText(sdf1.format(date));
            
            if(!offline_dbMode)
            {
            	if(isNetworkAvailable()){
            		myDialog = new ProgressDialog(this);
        			myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
        			// This dialog can't be dismissed by Back or by touching outside it. It closes
        			// only through Cancel or the worker's dismiss.
        			myDialog.setCancelable(false);
        			// The Cancel button only closes the dialog. The worker thread keeps running
        			// and still writes the local table when the server replies.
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
        			
        			// The web call runs off the UI thread. Every dialog change from the worker
        			// goes through runOnUiThread.
        			Thread thread = new Thread(new Runnable() {
            			@Override
            			public void run() {
            				Calendar c = Calendar.getInstance();
            				Calendar cc = Calendar.getInstance();
            				// The chosen day at 00:00:00. Milliseconds are not cleared, so they
            				// keep the value from getInstance. cc stays at the current time.
            				c.set(mYear, mMonth, mDay,0,0,0);
		
            				VacReminderService service = new VacReminderService();
	            			// Reminder number "1" goes to the server and to the local row, the
	            			// same as in the offline branch.
	            			String result = service.InsertVacReminderChange("InsertVacReminderChanges",userid,childid,vacid,schid,COP,dose_number,"1", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	            			Log.d("response", result);
	        				
	            			XMLParser parser = new XMLParser();
	            			Document doc = parser.getDomElement(result);
	            			NodeList nl = null;
	            			nl = doc.getElementsByTagName("InsertVacReminderChangesResult");
	            			if (nl.getLength() != 0) 
	            			{
	            					Element e = (Element) nl.item(0);
	            					String vacchngid=parser.getValue(e, "VaccineReminder_Changes_id");
                                // The server reports failure with an id of "0" or "-1". Any other
                                // id is treated as a successful insert.
                                if((!vacchngid.equals("0"))&&(!vacchngid.equals("-1"))){
                                	Log.d("welcome", "recinsert");
	            					
                                	Vac_ReminderDBAdapter db_remidaptr=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db_remidaptr.Open(offline_dbMode);
	        						
	        						Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db.Open(offline_dbMode);
	        						
	        						// The local row is keyed by the server id. An existing row
	        						// only gets its date updated, so sending the same change again
	        						// adds no second row.
	        						Cursor c_remi=db.fetchVaccineReminderChanges(vacchngid);
	        						
	        						if(c_remi.getCount()!=0){
	        							db.updateVacReminderChangesDate(vacchngid,ConvertDate(c.getTime()));
	        						}else{
	                                	db.insertVacReminderChanges(vacchngid,userid,childid,vacid,schid,COP,dose_number,"1", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	                                	
	                                	Log.d("ReminderCursor","CNT"+c_remi.getCount());
	        						}
	        						runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();	
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }else{
                                	runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();
		        								
		        								new AlertDialog.Builder(ScheduleDose.this)
		        								.setTitle(getResources().getString(R.string.Change_reminder))
		        								.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
		        								.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
		        									public void onClick(DialogInterface dialog, int which) {
		        									}
		        								}).show();
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }
	            			}
            			}
            		});
            		thread.start();
            	}else{
            		new AlertDialog.Builder(this)
        			.setTitle(getResources().getString(R.string.Change_reminder))
        			.setMessage(getResources().getString(R.string.Internet_connectivity_not))
        			.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        				}
        			}).show();
            	}
            }
            else
            {
            	Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
        		db.Open(offline_dbMode);
        		
        		// An earlier offline change for the same child, vaccine, schedule, COP and
        		// reminder number is updated in place rather than added again.
        		Cursor c=db.fetchVaccineReminderChangesByMultiple(childid, vacid,schid,COP, "1");
        		if(c.getCount()!=0){
        			Calendar c1 = Calendar.getInstance();
                  	c1.set(mYear, mMonth, mDay,0,0,0);
                  	db.updateVacReminderChangesDate(c.getString(c.getColumnIndex("vacreminder_chngid")),ConvertDate(c1.getTime()));
        		}else{
        			Calendar c1 = Calendar.getInstance();
                  	Calendar cc = Calendar.getInstance();
                  	c1.set(mYear, mMonth, mDay,0,0,0);
                  	
                  	// next local change id, taken from the stored primary key counter
                  	int maxchangeid=0;
                	Cursor ch_pk=db.fetchAllTABLE_PK();
                	if(ch_pk.getCount()!=0){
                		// The new id is one above the stored change_pk, or 0 when the counter
                		// table has no row. A non-numeric stored value makes parseInt throw.
                		maxchangeid=Integer.parseInt(ch_pk.getString(ch_pk.getColumnIndex("change_pk")))+1;
                	}
                	
                	db.insertVacReminderChanges(String.valueOf(maxchangeid),userid,childid,vacid,schid,COP,dose_number,"1", ConvertDate(c1.getTime()), ConvertDate(cc.getTime()), "1");
                	// The counter is saved only after the insert, so the next offline change gets
                	// an id one higher.
                	db.UpdateTableChangePK(String.valueOf(maxchangeid));
        		}
            }
			
		}else{
			txt_RemindersDate2=(TextView) findViewById(R.id.txt_RemindersDate2);
			// Shown as reminder 1 is; mMonth is the picker's zero-based month.
			Calendar shown = Calendar.getInstance();
			shown.set(mYear, mMonth, mDay);
			txt_RemindersDate2.setText(new SimpleDateFormat("dd MMM, yyyy").format(shown.getTime()));
			
			if(!offline_dbMode)
            {
				if(isNetworkAvailable()){
            		myDialog = new ProgressDialog(this);
        			myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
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
        			
        			Thread thread = new Thread(new Runnable() {
						@Override
            			public void run() {
            				Calendar c = Calendar.getInstance();
            				Calendar cc = Calendar.getInstance();
            				// The chosen day at 00:00:00, as in the Reminder1_given branch.
            				c.set(mYear, mMonth, mDay,0,0,0);
		
            				VacReminderService service = new VacReminderService();
	            			String result = service.InsertVacReminderChange("InsertVacReminderChanges",userid,childid,vacid,schid,COP,dose_number,"2", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	            			Log.d("response", result);
	        				
	            			XMLParser parser = new XMLParser();
	            			Document doc = parser.getDomElement(result);
	            			NodeList nl = null;
	            			nl = doc.getElementsByTagName("InsertVacReminderChangesResult");
	            			if (nl.getLength() != 0) 
	            			{
	            					Element e = (Element) nl.item(0);
	            					String vacchngid=parser.getValue(e, "VaccineReminder_Changes_id");
                                if((!vacchngid.equals("0"))&&(!vacchngid.equals("-1"))){
                                	Log.d("welcome", "recinsert");
	            					
                                	Vac_ReminderDBAdapter db_remidaptr=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db_remidaptr.Open(offline_dbMode);
	        						
	        						Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db.Open(offline_dbMode);
	        						
	        						Cursor c_remi=db.fetchVaccineReminderChanges(vacchngid);
	        						
	        						if(c_remi.getCount()!=0){
	        							db.updateVacReminderChangesDate(vacchngid,ConvertDate(c.getTime()));
	        						}else{
	                                	db.insertVacReminderChanges(vacchngid,userid,childid,vacid,schid,COP,dose_number,"2", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	        						}
	        						runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();	
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }else{
                                	runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();
		        								
		        								new AlertDialog.Builder(ScheduleDose.this)
		        								.setTitle(getResources().getString(R.string.Change_reminder))
		        								.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
		        								.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
		        									public void onClick(DialogInterface dialog, int which) {
		        									}
		        								}).show();
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }
	            			}
            			}
            		});
            		thread.start();
            	}else{
            		new AlertDialog.Builder(this)
        			.setTitle(getResources().getString(R.string.Change_reminder))
        			.setMessage(getResources().getString(R.string.Internet_connectivity_not))
        			.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        				}
        			}).show();
            	}	
            }
			else
			{
				Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
				db.Open(offline_dbMode);
		
				Cursor c=db.fetchVaccineReminderChangesByMultiple(childid, vacid,schid,COP, "2");
				if(c.getCount()!=0){
					Calendar c1 = Calendar.getInstance();
					c1.set(mYear, mMonth, mDay,0,0,0);
	          		db.updateVacReminderChangesDate(c.getString(c.getColumnIndex("vacreminder_chngid")),ConvertDate(c1.getTime()));
				}else{
					Calendar c1 = Calendar.getInstance();
		          	Calendar cc = Calendar.getInstance();
		          	c1.set(mYear, mMonth, mDay,0,0,0);
		          	
		          	// next local change id, taken from the stored primary key counter
		          	int maxchangeid=0;
		        	Cursor ch_pk=db.fetchAllTABLE_PK();
		        	if(ch_pk.getCount()!=0){
		        		maxchangeid=Integer.parseInt(ch_pk.getString(ch_pk.getColumnIndex("change_pk")))+1;
		        	}
		        	
		        	db.insertVacReminderChanges(String.valueOf(maxchangeid),userid,childid,vacid,schid,COP,dose_number,"2", ConvertDate(c1.getTime()), ConvertDate(cc.getTime()), "1");
		        	db.UpdateTableChangePK(String.valueOf(maxchangeid));
				}
			}
		}
	}

    /**
     * Fills the brand picker with the brands that still have valid stock on the given date,
     * and on selecting a brand fills the batch picker with its batches that have stock left.
     */
    public void change(boolean reschedule, boolean show_stock) {

        // The brand picker is built only when this is not a reschedule and both stock flags are
        // set. Otherwise it falls through to the hidden "No brand" state below.
        if (!reschedule && show_stock && show_stockmenu) {
            Log.d("given date", txt_GivenDate.getText().toString());

            List<CharSequence> list = new ArrayList<CharSequence>();

            VrBrandAdapter vr = new VrBrandAdapter(ScheduleDose.this);
            vr.Open();

            Vac_ReminderDBAdapter adapter2 = new Vac_ReminderDBAdapter(ScheduleDose.this);
            adapter2.Open(false);

            Cursor cursor_all_brandnames, cursor2, cursorforbrandids;
            Log.d("to search vacid", vacid);

            cursor_all_brandnames = vr.fetchAllBrandNamesWhereVacid(vacid);
            // Rebuilt on every call, so brands from an earlier date never carry over.
            checkitems = new ArrayList<CheckItem>();
            if (cursor_all_brandnames != null) {

                if (cursor_all_brandnames.getCount() != 0) {
                    Log.d("Brand names count", String.valueOf(cursor_all_brandnames.getCount()));
                    for (int i = 0; i < cursor_all_brandnames.getCount(); i++) {
                        cursor_all_brandnames.moveToPosition(i);
                        String brand_name = cursor_all_brandnames.getString(cursor_all_brandnames.getColumnIndex("brand_name"));
                        cursorforbrandids = vr.fetchAllBrandNamesDetailsWhereBrandName(brand_name);
                        if (cursorforbrandids != null) {
                            if (cursorforbrandids.getCount() != 0) {
                                brands = cursorforbrandids.getString(cursorforbrandids.getColumnIndex("brand_id"));
                                Log.d("brand id", brands);


                            }
                        }


                        // The old value is shifted out before the new date is converted. Within
                        // one call only the first pass can see a changed date, because later
                        // passes copy the same converted value.
                        previous_date = date_selected;
                        date_selected = ConvertDate(txt_GivenDate.getText().toString());

                        Log.d("date_selected", date_selected);
                        checkifvalid = vr.SeeIfBrandNameValidTrue(brand_name, date_selected);

                        Log.d("checkifvalid", String.valueOf(checkifvalid));
                        if (checkifvalid) {
                            // A new date voids the brand and batch already chosen, so both are
                            // cleared before the list is rebuilt.
                            if (!previous_date.equals(date_selected)) {
                                batch_no.setVisibility(View.GONE);
                                brandname.setText("");
                            }
                            cursor2 = vr.fetchValidBrandStockGetDetailsWhereBrandName(brand_name, date_selected);
                            if (cursor2 != null) {
                                if (cursor2.getCount() != 0) {
                                    Log.d("1", "1");
                                    stock = new CheckItem();
                                    stock.brand_name = brand_name;

                                    // The brand id is taken from the first valid stock row only.
                                    cursor2.moveToFirst();
                                    String brand_id = cursor2.getString(cursor2.getColumnIndex("brand_id"));
                                    Log.d("brand id retrieved", brand_id);
                                    stock.brand_id = brand_id;
                                    stock.stockids = new ArrayList<String>();
                                    stock.stockid_details = new ArrayList<StockDetailsItem>();
                                    Cursor cursor = vr.fetchAllValidBrandStockDetailsWhereBrandID(brand_id, date_selected);
                                    if (cursor != null) {
                                        if (cursor.getCount() != 0) {
                                            Log.d("2", "2");
                                            Log.d("see getCount()", String.valueOf(cursor.getCount()));
                                            for (int j = 0; j < cursor.getCount(); j++) {
                                                cursor.moveToPosition(j);
                                                Log.d("3", "3");
                                                String stock_id = cursor.getString(cursor.getColumnIndex("stockid"));
                                                Log.d("stock_id", stock_id);
                                                // A stock id can appear in several rows. It is kept
                                                // once, so the same stock is not counted twice
                                                // below.
                                                if (!stock.stockids.contains(stock_id)) {
                                                    stock.stockids.add(stock_id);
                                                }
                                            }

                                            checkitems.add(stock);
                                        } else {
                                            Log.d("2a", "2a");
                                            // The placeholder keeps the brand in checkitems, so it
                                            // still reaches the stock check below as if it were a
                                            // stock id.
                                            stock.stockids.add("No Valid Stock");
                                            checkitems.add(stock);

                                        }
                                    }
                                } else {
                                    Log.d("No Valid Brands Present", "No Valid Brands Present");
                                }
                            }
                        }

                    }

                    // Index 0 of the list is always the "No brand" entry. The dialog's which == 0
                    // branch and the size() == 1 test both rely on this.
                    list.add(new String(getResources().getString(R.string.No_Brand_Name)));

                    Cursor cursor3;

                    Log.d("3", "3");
                    if (checkitems.size() != 0) {
                        Log.d("4", "4");
                        Log.d("checkitems size()", String.valueOf(checkitems.size()));
                        for (int i = 0; i < checkitems.size(); i++) {
                            Log.d("brand_id " + i, checkitems.get(i).brand_id);
                            // The flag from fetchChildrenCustom is passed unchanged to every
                            // given-count query for this child.
                            boolean given = adapter2.fetchChildrenCustom(childid);
                            // If doses of this brand have been recorded, stock is checked per
                            // stock id as quantity minus doses given. If none have been recorded,
                            // the else branch checks raw quantity per stock row.
                            Cursor cursvr = adapter2.fetchAllVaccineGivensByBrandID(checkitems.get(i).brand_id, given);
                            if (cursvr != null) {
                                if (cursvr.getCount() != 0) {
                                    Log.d("stockids size", String.valueOf(checkitems.get(i).stockids.size()));
                                    for (int j = 0; j < checkitems.get(i).stockids.size(); j++) {
                                        Log.d("stockid at pos" + i, checkitems.get(i).stockids.get(j).trim());
                                        cursor3 = adapter2.GetCountOfStockGiven(checkitems.get(i).stockids.get(j).trim(), given);
                                        if (cursor3 != null) {
                                            if (cursor3.getCount() != 0) {
                                                Log.d("inside towards counting", "inside towards counting");
                                                // Sums the first column over all returned rows. For
                                                // example, rows of 2 and 3 give counting = 5. Any
                                                // non-numeric value makes parseInt throw.
                                                counting = 0;
                                                for (int k = 0; k <= cursor3.getCount() - 1; k++) {
                                                    cursor3.moveToPosition(k);
                                                    String count = cursor3.getString(0).toString();
                                                    counting = counting + Integer.parseInt(count);

                                                }


                                                Cursor cursor_brand_details = vr.fetchBrandStockGetDetailsWhereStockId(checkitems.get(i).stockids.get(j).trim());
                                                if (cursor_brand_details != null) {
                                                    if (cursor_brand_details.getCount() != 0) {
                                                        String quantity = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("quantity"));
                                                        int q = Integer.parseInt(quantity);
                                                        // Strictly positive stock is required. With quantity
                                                        // 10 and counting 10, nothing is left and the brand
                                                        // is not listed.
                                                        if (q - counting > 0) {
                                                            // contains() compares by content, so a brand with
                                                            // several stock ids is listed only once.
                                                            if (!list.contains(new String(checkitems.get(i).brand_name))) {

                                                                Log.d("adding", checkitems.get(i).brand_name);
                                                                list.add(new String(checkitems.get(i).brand_name));
                                                            }
                                                        }
                                                    }
                                                }


                                            } else {
                                                Log.d("outside_counting", "stock id not present in vr given table");
                                                Cursor cursor_brand_details = vr.fetchBrandStockGetDetailsWhereStockId(checkitems.get(i).stockids.get(j).trim());
                                                if (cursor_brand_details != null) {
                                                    if (cursor_brand_details.getCount() != 0) {
                                                        String quantity = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("quantity"));
                                                        int q = Integer.parseInt(quantity);
                                                        boolean checkifbrandnamevalid = vr.SeeIfBrandNameValid(checkitems.get(i).brand_id, date_selected);
                                                        // No dose is recorded against this stock id. The
                                                        // full quantity counts, but the brand must still be
                                                        // valid on the chosen date.
                                                        if (q > 0 && checkifbrandnamevalid) {
                                                            if (!list.contains(new String(checkitems.get(i).brand_name))) {

                                                                Log.d("adding", checkitems.get(i).brand_name);
                                                                list.add(new String(checkitems.get(i).brand_name));
                                                            }
                                                        }

                                                    }
                                                }

                                            }
                                        }
                                    }
                                } else {
                                    // Every stock row of the brand is scanned. One row with a
                                    // positive quantity that is valid on the date is enough to
                                    // list the brand.
                                    Cursor cursor_brand_details = vr.fetchBrandStockGetDetailsWhereBrandName(checkitems.get(i).brand_name);
                                    if (cursor_brand_details != null) {
                                        if (cursor_brand_details.getCount() != 0) {
                                            for (int j = 0; j < cursor_brand_details.getCount(); j++) {
                                                cursor_brand_details.moveToPosition(j);
                                                String quantity = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("quantity"));
                                                String brand_id_temp = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("brand_id"));
                                                ArrayList<String> brandnames = new ArrayList<String>();
                                                String expiry = cursor_brand_details.getString(cursor_brand_details.getColumnIndex("expiry_date"));
                                                boolean checkifbrandnamevalid = vr.SeeIfBrandNameValid(brand_id_temp, date_selected);
                                                int q = Integer.parseInt(quantity);

                                                if (q > 0 && checkifbrandnamevalid) {
                                                    if (!list.contains(new String(checkitems.get(i).brand_name))) {


                                                        list.add(new String(checkitems.get(i).brand_name));
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Log.d("4a", "4a");
                    // Only the "No brand" entry is present, so no brand qualified and the picker
                    // is hidden.
                    if (list.size() == 1) {
                        brandname.setText(getResources().getString(R.string.No_Brand_Name));
                        brandname.setVisibility(View.GONE);
                    }
                    // The dialog items and the brandnames array are built from the same list in
                    // the same order, so which indexes both.
                    CharSequence[] fonts_radio_mob_code = list.toArray(new CharSequence[list.size()]);
                    Log.d("fonts_radio_mob_code", String.valueOf(fonts_radio_mob_code.length));
                    Log.d("charSequences", String.valueOf(list.size()));
                    brandnames = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        brandnames[i] = list.get(i).toString();
                    }
                    brandname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new AlertDialog.Builder(ScheduleDose.this)
                                    .setTitle(getResources().getString(R.string.Select_Brand_Name))
                                    .setSingleChoiceItems(fonts_radio_mob_code, -1, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                brandname.setText(getResources().getString(R.string.No_Brand_Name));
                                                batch_no.setVisibility(View.GONE);
                                            } else {
                                                brandname.setText(brandnames[which].toString());
                                                batch_no.setVisibility(View.VISIBLE);


                                                List<CharSequence> list_batchnos = new ArrayList<CharSequence>();

                                                // Stock is looked up again by the brand name just
                                                // set on the label.
                                                Cursor cursor_brand_names2 = vr.fetchBrandStockGetDetailsWhereBrandName(brandname.getText().toString());
                                                if (cursor_brand_names2 != null) {
                                                    if (cursor_brand_names2.getCount() != 0) {

                                                        // Sized for every stock row of the brand. Rows that
                                                        // fail the checks leave null slots at the end. For
                                                        // example, 4 rows with 2 passing fill slots 0 and 1,
                                                        // and slots 2 and 3 stay null.
                                                        brandbatchnos = new String[cursor_brand_names2.getCount()];
                                                        // j advances only for accepted batches, which keeps
                                                        // the non-null entries packed at the front of the
                                                        // array.
                                                        int j = 0;
                                                        for (int i = 0; i < cursor_brand_names2.getCount(); i++) {
                                                            cursor_brand_names2.moveToPosition(i);
                                                            int quantity = Integer.valueOf(cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("quantity")));
                                                            String brand_id2 = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("brand_id"));
                                                            String purdate = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("purchase_date"));

                                                            String purchasedate = ConvertDateReverse(purdate);
                                                            String batch_nos = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("batch_no"));
                                                            Log.d("batch_no", batch_nos);
                                                            String stockid = cursor_brand_names2.getString(cursor_brand_names2.getColumnIndex("stockid"));
                                                            checkifstockidvalid = vr.SeeIfStockIDValid(brand_id2, stockid, date_selected);
                                                            Log.d("checkifstockidvalid", String.valueOf(checkifstockidvalid));
                                                            if (checkifstockidvalid) {
                                                                Vac_ReminderDBAdapter adapter2 = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                                                adapter2.Open(false);
                                                                boolean given = adapter2.fetchChildrenCustom(childid);
                                                                Cursor cursor3 = adapter2.GetCountOfStockGiven(stockid, given);
                                                                if (cursor3 != null) {
                                                                    if (cursor3.getCount() != 0) {
                                                                        counter = 0;
                                                                        for (int k = 0; k <= cursor3.getCount() - 1; k++) {
                                                                            cursor3.moveToPosition(k);
                                                                            String count = cursor3.getString(0).toString();
                                                                            counter = counter + Integer.valueOf(count);

                                                                        }
                                                                        // This uses the same remaining-stock rule as the
                                                                        // brand list: quantity minus doses given must be
                                                                        // above zero.
                                                                        if (quantity - counter > 0) {
                                                                            // The stored form is batch, a newline, then "
                                                                            // Purchase Date :" and the date. The batch dialog
                                                                            // splits this on ":" to rebuild the label.
                                                                            brandbatchnos[j] = batch_nos + "\n Purchase Date :" + purchasedate;
                                                                            Log.d("purchase date inside if", purdate);
                                                                            Log.d("batch_no", brandbatchnos[j]);
                                                                            j++;

                                                                        }


                                                                    } else {
                                                                        // No dose has been recorded for this stock id, so
                                                                        // any positive quantity qualifies.
                                                                        if (quantity > 0) {
                                                                            brandbatchnos[j] = batch_nos + "\n Purchase Date :" + purchasedate;
                                                                            Log.d("purc_date_inside_else", purdate);
                                                                            Log.d("batch_no else", brandbatchnos[j]);
                                                                            j++;


                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        batch_no.setVisibility(View.GONE);
                                                    }
                                                }
                                                if (brandbatchnos.length != 0) {
                                                    Log.d(" brandbatchnos length", String.valueOf(brandbatchnos.length));
                                                    for (int i = 0; i < brandbatchnos.length; i++) {
                                                        Log.d("brandbatchnos[i]", String.valueOf(brandbatchnos[i]));

                                                        // Null slots are skipped. Because accepted entries
                                                        // sit first, list_batchnos index i still matches
                                                        // brandbatchnos[i].
                                                        if (brandbatchnos[i] != null) {
                                                            list_batchnos.add(new String(brandbatchnos[i]));


                                                        }

                                                    }

                                                    final CharSequence[] fonts_radio_mob_code_new = list_batchnos.toArray(new CharSequence[list_batchnos.size()]);

                                                    // Picking a new brand clears any batch chosen for
                                                    // the previous one.
                                                    batch_no.setText("");
                                                    batch_no.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            new AlertDialog.Builder(ScheduleDose.this)
                                                                    .setTitle(getResources().getString(R.string.select_batch_nos))
                                                                    .setSingleChoiceItems(fonts_radio_mob_code_new, -1, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            {

                                                                                // which is valid here only because the non-null
                                                                                // batches are packed at the front of brandbatchnos.
                                                                                String bacth_no_details = brandbatchnos[which].toString();

                                                                                // This assumes the batch number contains no colon.
                                                                                // Only the first two pieces are used, so a colon
                                                                                // inside the date would cut it short.
                                                                                String[] dataArr = bacth_no_details.split(":");
                                                                                // For batch B12 and date D, "B12\n Purchase Date :D"
                                                                                // becomes "B12 Purchase Date :" plus "D". The label
                                                                                // then reads "B12 Purchase Date :D" on one line.
                                                                                String a = dataArr[0].trim().replace("\n Purchase Date", " Purchase Date :");
                                                                                Log.d("a", a);
                                                                                String b = dataArr[1].trim();
                                                                                Log.d("b", b);

                                                                                batch_no.setText(a + b);

                                                                                dialog.dismiss();
                                                                            }
                                                                        }
                                                                    }).create().show();
                                                        }
                                                    });


                                                } else {
                                                    batch_no.setText(getResources().getString(R.string.batch_no_empty));
                                                }

                                            }
                                            // The brand dialog is closed after any choice,
                                            // including "No brand".
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
                } else {
                    // No brand rows exist for this vaccine, so the picker is hidden and left on
                    // "No brand".
                    brandname.setText(getResources().getString(R.string.No_Brand_Name));
                    brandname.setVisibility(View.GONE);
                }
            }
        } else {
            brandname.setText(getResources().getString(R.string.No_Brand_Name));
            brandname.setVisibility(View.GONE);
        }
    }

    /**
     * Builds date-only picker options limited to minDate..maxDate and preset to year, month and
     * day. The Boolean in the pair is always true.
     */
    Pair<Boolean, SublimeOptions> getOptions(long minDate, long maxDate, int year, int month, int day) {
        SublimeOptions options = new SublimeOptions();

        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDateRange(minDate, maxDate);

        options.setDisplayOptions(1);
        options.setDateParams(year, month, day);

        return new Pair<>(true, options);
    }


}
