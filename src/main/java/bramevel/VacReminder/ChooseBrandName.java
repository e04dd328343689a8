/*
 * Shows one scheduled vaccine dose of one child, opened with a chosen brand, batch, stock id and
 * given date in its intent extras. onCreate fills in the dose details, the reminder dates and the
 * list of vaccines that brand covers, then wires the click handlers. The main button either
 * records the dose as given or removes an existing given entry, online through a web request or
 * service call, or offline against the local database; each completed path then rebuilds the
 * child's stored schedule and dose counts. Reminder dates change through a date picker whose
 * callback stores the picked day in the shared mYear, mMonth and mDay fields, and updateInfoView
 * then saves it, with Reminder1_given choosing which of the two reminders is meant. Worker threads
 * read the same activity fields as the UI thread and report back through runOnUiThread, and the
 * converters at the end move dates between the stored yyyy-MM-ddTHH:mm:ss form and the displayed
 * dd MMM, yyyy form.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends MainActivity and inflates its own layout into the content frame of the inherited layout
 * instead of calling setContentView; mDrawerToggle and setListViewHeightBasedOnChildren come from
 * that parent.
 */
public class ChooseBrandName extends MainActivity {
	
	public static final String TAG = "ChooseBrandName";
	
	TextView txt_GivenDate,txt_RemindersDate1,txt_RemindersDate2;
	FrameLayout content;
	View contentView;
	View rootView;
	ScrollView svMainContainer;
	String[] brandnames;
	TextView selected_GivenDate,batch_number;
	private Vac_ReminderDBAdapter mDbHelper;
	private VrShareAdapter vrShareAdapter;
	RelativeLayout rlDateTimeRecurrenceInfo;
	String stock_id;
	/**
	 * Sharing status of the signed-in user for this child: "Owner" when no share row exists,
	 * otherwise whatever fetchAuthorisation returns. A status of "Read Only" hides the editing
	 * controls at the end of onCreate.
	 */
	String status;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starts as the gray of the old action bar layer and is replaced in onCreate by the red target
	 * colour of the transition.
	 */
	private int currentColor = 0xFF666666;
	TextView txt_ChangeDate1,txt_line_skip;
	/**
	 * Holds the server's Message text from a Give response without VR_Given rows, so the alert
	 * built later on the UI thread can read what the worker thread set.
	 */
	String message="";
	/**
	 * batch_no, stockId_final, selected_given_date and brand_name come from intent extras;
	 * stockId_final is sent with the Give request and stored with offline given entries.
	 */
	String batch_no="";
	String stockId_final="";
	String selected_given_date="";
	/**
	 * Looked up in onCreate from the first brand-details row that matches the trimmed brand_name;
	 * it stays empty when no row matches and is sent as brandid on Give.
	 */
	String brandid="";
	String brand_name="";
	boolean isOkayClicked;
	LinearLayout buttonlayout,buttonlayout1;
	/**
	 * Set by the reminder click listeners before the picker opens: true for the first reminder,
	 * false for the second. updateInfoView reads it when the picker returns to choose which row to
	 * update and whether reminder number "1" or "2" is saved.
	 */
	boolean Reminder1_given = false;
	boolean owner = false;
	BrandNamesAdapter badapter;
	ImageView ReminderImage;
	/**
	 * Passed through unchanged as a lookup and request key next to childid, vacid, schid and
	 * dose_number.
	 */
	String COP;
	/**
	 * Intent-extra values kept as strings. The code tests these ids against "0": givenid "0" means
	 * the dose has no given entry yet, and a skipid other than "0" with givenid "0" marks a
	 * skipped dose.
	 */
	String childid="0",schid="0",givenid="0",vacid = "0",skipid="0",catname = "",vacname = "",dosename = "",dosedate = "";
	/**
	 * scheduleids, from_table and dose_no are rebuilt on every online Give as comma-joined lists
	 * with one element per checked BrandItem, in the same order.
	 */
	String imgmode = "",duedate = "",userid = "",dose_number = "",booster = "",dose_desc="",company_name="",vaccine_type="",brand_country="",scheduleids="",from_table="",dose_no="";
	/**
	 * Reused for each brand lookup in onCreate, so it ends up holding the second brand-details
	 * cursor.
	 */
	Cursor currentCursor;
	int mYear;
	/**
	 * Copies a DatePicker change into the shared date fields and shows it through updateDisplay;
	 * nothing is saved here.
	 */
	private DatePicker.OnDateChangedListener mDateSetListener =
			new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, 
						int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					updateDisplay();
				}
			};
	/**
	 * Shared picked-date parts written by the picker callbacks and read by updateInfoView. mMonth
	 * is zero-based, as Calendar uses it.
	 */
	int mDay;
	int mMonth;
	int mHour;
	int mMinute;
	/**
	 * The day the reminder pickers open on, taken from the reminder text that is currently shown;
	 * OpenGivenPicker uses locals of the same names instead.
	 */
	int yearStr;
	int monthStr;
	int dayStr;
	/**
	 * Filled from the picker result, or "n/a" when the picker gives none; they are only stored.
	 */
	String mRecurrenceOption;
	String mRecurrenceRule;
	/**
	 * From the hide_date extra; true hides the due date, its icon, both reminder rows and their
	 * separator lines.
	 */
	boolean hide_date;
	/**
	 * From the dbmode extra. True means all writes go to the local database with no network call.
	 * The click handler and the worker threads read the extra again before use, so on those paths
	 * the value always follows the intent.
	 */
	private boolean offline_dbMode = false;
	
	/**
	 * isRepairable comes from is_repair: on removal it triggers the repair pass over the remaining
	 * given rows and is also sent with the remove call. NonCompulsory adds the recommendation
	 * suffix to the title.
	 */
	boolean isRepairable;
	boolean NonCompulsory;
	
	/**
	 * Progress dialog shared by the remove and reminder flows; the Give flows use their own local
	 * dialogs. Starting another flow before one finishes replaces this reference, so the older
	 * thread then dismisses the newer dialog.
	 */
	ProgressDialog myDialog;
	String xml;
	/**
	 * Give request endpoint; the online Give thread appends the URL-encoded query string to it.
	 */
	private String GiveVaccineURL = "https://www.vaccine-backend.example/android_apps/Vaccine_Reminder/Vaccine_Brand_Given.aspx";
	private String RemoveVaccineURL = "https://www.vaccine-backend.example/android_apps/Vaccine_Reminder/Vaccine_Multi_RemoveGiven.aspx";
	/**
	 * Lets an animated action bar drawable redraw and time its frames: invalidation re-sets the
	 * drawable as the action bar background, and frame callbacks are posted to or removed from the
	 * UI handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}
		
		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}
		
		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	/**
	 * Picker callback for both reminder rows: it stores the picked date and time in the shared
	 * fields and calls updateInfoView, which shows and saves the new reminder date. Cancelling
	 * does nothing.
	 */
	SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
		@Override
		public void onCancelled() {
		}

		@Override
		public void onDateTimeRecurrenceSet(int selectedYear, int selectedMonth, int selectedDay, int hourOfDay,
				int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
			mYear = selectedYear;
			mMonth = selectedMonth;
			mDay = selectedDay;
			mHour = hourOfDay;
			mMinute = minute;
			mRecurrenceOption = (recurrenceOption != null) ?
					recurrenceOption.name() : "n/a";
			mRecurrenceRule = (recurrenceRule != null) ?
					recurrenceRule : "n/a";
			updateInfoView();
		}
	};
	 
	/**
	 * Picker callback for the given date only. It rewrites txt_GivenDate and saves nothing.
	 */
	SublimePickerFragment.Callback mFragmentCallback1 = new SublimePickerFragment.Callback() {
		@Override
		public void onCancelled() {
		}

		@Override
		public void onDateTimeRecurrenceSet(int selectedYear, int selectedMonth, int selectedDay, int hourOfDay,
				int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
			mYear = selectedYear;
			mMonth = selectedMonth;
			mDay = selectedDay;
			mHour = hourOfDay;
			mMinute = minute;
			mRecurrenceOption = (recurrenceOption != null) ?
					recurrenceOption.name() : "n/a";
			mRecurrenceRule = (recurrenceRule != null) ?
					recurrenceRule : "n/a";
			
			// mMonth is zero-based, so 1 is added before the M/d/yyyy text is parsed. Month index
			// 2 and day 5 give "3/5/" plus the year, which is then shown as 05 of the third month
			// in dd MMM, yyyy form.
			String format = mMonth+1 + "/" + mDay + "/" +mYear;
			DateFormat parser = new SimpleDateFormat("MM/dd/yyyy");
			DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
			Date date = null;
			try {
				date = parser.parse(format);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String date1 = formatter.format(date);
			txt_GivenDate.setText(date1);	
		}
	};

	public static ChooseBrandName newInstance() {
		return new ChooseBrandName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getResources().getString(R.string.Vaccination_schedule));
		// Turns the drawer icon into an up arrow for this screen; with the two calls below, the
		// home button acts as back navigation.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The action bar background fades from gray to red. Each state is a colour drawn under the
		// actionbar_bottom drawable, and the TransitionDrawable runs from the old layer to the new
		// one over 20 ms.
		Drawable[] layers = new Drawable[2];
		layers[0] = new ColorDrawable(currentColor);
		layers[1] = getResources().getDrawable(R.drawable.actionbar_bottom);
		oldBackground = new LayerDrawable(layers);
		currentColor = Color.parseColor("#FFDC1835");
		layers[0] = new ColorDrawable(currentColor);
		layers[1] = getResources().getDrawable(R.drawable.actionbar_bottom);
		final LayerDrawable newDraw = new LayerDrawable(layers); 
		getSupportActionBar().setBackgroundDrawable(newDraw);
		Drawable[] arrayDrawable = new Drawable[2];
		arrayDrawable[0] = oldBackground;
		arrayDrawable[1] = newDraw;
		TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);			
		getSupportActionBar().setBackgroundDrawable(transitionDrawable);
		transitionDrawable.startTransition(20);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// The red layered drawable becomes the old background, so any later transition would start
		// from red.
		oldBackground = newDraw;
		// The signed-in user's email is read from the login table. It stays empty when there is no
		// login row, and it is used in the share lookup and sent as user_email and userid in every
		// request.
		LoginDBAdapter loginDBAdapter = new LoginDBAdapter(this);
		loginDBAdapter.Open();
		Cursor loginCursor = loginDBAdapter.fetchalllogin();
		
		if (loginCursor.getCount() != 0) {
			userid = loginCursor.getString(loginCursor.getColumnIndex("Email_Id"));
		}
		// The screen layout is inserted as the first child of the parent's content frame, and
		// every later view lookup goes through contentView.
		content = (FrameLayout)findViewById(R.id.content); 				
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View activityView = inflater.inflate(R.layout.activity_choose_brand_name,null, false);
		contentView = activityView;
		content.addView(activityView, 0);
		
		// The gray icon mode "b" only holds when there are no extras; with extras, the imgmode
		// extra overwrites it.
		imgmode = "b";
		Bundle extras = getIntent().getExtras();	 
		if (extras != null) {					
			childid = extras.getString("childid");
			Log.d("childid",childid);
			catname = extras.getString("catname");
			brand_name=extras.getString("brandname");
			Log.d("brandname in ",brand_name);							
			batch_no=extras.getString("batch_no");		
			Log.d("batch_no ",batch_no);	
			stockId_final=extras.getString("stock_id");
			Log.d("stockID_final",stockId_final);
			selected_given_date = extras.getString("selected_given_date");
			Log.d("selected_given_date",selected_given_date);
			vacname = extras.getString("vacname");
			dosename = extras.getString("dosename");
			dosedate = extras.getString("dosedate");
			schid = extras.getString("schid");
			COP=extras.getString("COP");				
			givenid = extras.getString("givenid");
			vacid = extras.getString("vacid");
			// A missing dbmode extra reads as false, which means online mode.
			offline_dbMode=extras.getBoolean("dbmode");
			imgmode = extras.getString("imgmode");
			duedate = extras.getString("duedate");
			dose_number = extras.getString("dose_number");
			isRepairable = extras.getBoolean("is_repair");
			NonCompulsory=extras.getBoolean("not_comp");
			booster = extras.getString("booster");
			dose_desc = extras.getString("dose_desc");
			skipid = extras.getString("skipid");
			hide_date = extras.getBoolean("hide_date");
			
			Log.d("extra found","childid::"+childid+"::vacid::"+vacid);
		}
		
		vrShareAdapter = new VrShareAdapter(this);
		vrShareAdapter.Open();
		// Looks for a share row for this child and the signed-in user; none means the user owns
		// the child record.
		Cursor vrShareCursor = vrShareAdapter.fetchDetails(childid, userid);
		if(vrShareCursor.getCount() ==0)
		{
			status = "Owner";
			owner=true;
		}
		else
		{
			vrShareCursor.moveToFirst();
			String o_name = vrShareCursor.getString(vrShareCursor.getColumnIndex("owner_email"));
			String c_name = vrShareCursor.getString(vrShareCursor.getColumnIndex("child_name"));
			// The status comes from fetchAuthorisation, using the owner email and child name from
			// the first share row.
			status = vrShareAdapter.fetchAuthorisation(o_name, userid, c_name);
		}
		Log.d("status",String.valueOf(status));
		Log.d("owner",String.valueOf(owner));
		
		// Clears any pending notification for this schedule, with schid as the notification id. A
		// schid that is not a number throws inside the try, so the screen still opens.
		try {
			NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(Integer.parseInt(schid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RelativeLayout rlcovering = (RelativeLayout)contentView.findViewById(R.id.covering);
		ImageView imgDose = (ImageView)contentView.findViewById(R.id.imgDose);
		ReminderImage = (ImageView)contentView.findViewById(R.id.ReminderImage);
		TextView txt_VacName = (TextView)contentView.findViewById(R.id.txt_VacName);
		TextView txt_CatName = (TextView)contentView.findViewById(R.id.txt_CatName);
		TextView txt_DoseDue = (TextView)contentView.findViewById(R.id.txt_DoseDue);			
		TextView txt_countryname=(TextView)contentView.findViewById(R.id.txt_Countryname);
		TextView txt_Give = (TextView)contentView.findViewById(R.id.txt_Give);
		txt_GivenDate = (TextView)contentView.findViewById(R.id.txt_GivenDate);
		final Button btn_given = (Button)contentView.findViewById(R.id.btn_given);
		TextView txt_RemindersTag = (TextView)contentView.findViewById(R.id.txt_RemindersTag);
		TextView txt_RemindersTag1 = (TextView)contentView.findViewById(R.id.txt_RemindersTag1);
		txt_RemindersDate1 = (TextView)contentView.findViewById(R.id.txt_RemindersDate1);
		txt_line_skip = (TextView)contentView.findViewById(R.id.txt_line_skip);
		RelativeLayout ll_Rem1Container = (RelativeLayout)contentView.findViewById(R.id.Rem1Container);
		TextView txt_RemindersTag2 = (TextView)contentView.findViewById(R.id.txt_RemindersTag2);
		txt_RemindersDate2 = (TextView)contentView.findViewById(R.id.txt_RemindersDate2);
		RelativeLayout ll_Rem2Container = (RelativeLayout)contentView.findViewById(R.id.Rem2Container);
		TextView txt_GivenTag = (TextView)contentView.findViewById(R.id.txt_GivenTag);
		TextView txt_DoseDesc = (TextView)contentView.findViewById(R.id.txt_DoseDesc);
		TextView txt_DoseName = (TextView)contentView.findViewById(R.id.txt_DoseName);
		// This local txt_ChangeDate1 hides the field of the same name; the visibility logic near
		// the end of onCreate works on this local view.
		TextView txt_ChangeDate1 = (TextView)contentView.findViewById(R.id.txt_ChangeDate1);
		TextView txt_brandname=(TextView)contentView.findViewById(R.id.txt_brandName);
		TextView txt_companyname=(TextView)contentView.findViewById(R.id.txt_companyName);
		TextView txt_vacType=(TextView)contentView.findViewById(R.id.txt_vacType);
		TextView txt_brandcountryname=(TextView)contentView.findViewById(R.id.txt_brandcountryName);
		ListView listView = (ListView)contentView.findViewById(R.id.brand_names_list); 
		DatePicker dpResult = (DatePicker)contentView.findViewById(R.id.dpResult);
		ImageView img2 = (ImageView)contentView.findViewById(R.id.dueimg);
		ImageView img5 = (ImageView)contentView.findViewById(R.id.descimg);
		ImageView img6 = (ImageView)contentView.findViewById(R.id.givenimg);
		ImageView img7 = (ImageView)contentView.findViewById(R.id.imgPickDose);
		TextView txt_DescriptionTag = (TextView)contentView.findViewById(R.id.txt_DescriptionTag);
		TextView txt_DueOnTag = (TextView)contentView.findViewById(R.id.txt_DueOnTag);
		TextView txt_DoseGiven = (TextView)contentView.findViewById(R.id.txt_DoseGiven);
		TextView txt_GivenOnTag = (TextView)contentView.findViewById(R.id.txt_GivenOnTag);
		// selected_GivenDate is the same txt_DoseGiven view found above. It later shows the
		// selected_given_date extra, and the Give handler parses that text.
		selected_GivenDate = (TextView)contentView.findViewById(R.id.txt_DoseGiven);
		batch_number = (TextView)contentView.findViewById(R.id.txt_batch_no);
		TextView txt_ChildName = (TextView)contentView.findViewById(R.id.txt_ChildName);

		contentView.findViewById(R.id.line1);
		contentView.findViewById(R.id.line2);
		contentView.findViewById(R.id.line3);
		View line4 = contentView.findViewById(R.id.line4);
		View line5 = contentView.findViewById(R.id.line5);
		View line6 = contentView.findViewById(R.id.line6);
		View line7 = contentView.findViewById(R.id.line7);
		
		buttonlayout=(LinearLayout)contentView.findViewById(R.id.button_layout);
		buttonlayout1=(LinearLayout)contentView.findViewById(R.id.buttonlayout_one);

		// Reminder settings are the days before the due date for reminders one and two, whether a
		// second reminder is sent, and the display date format. They come from the first settings
		// row, opened with Open(true) when table_mode is "off" and with Open(false) otherwise.
		App_SettingsDBAdapter appSettingsDBAdapter = new App_SettingsDBAdapter(this);
		appSettingsDBAdapter.Open();
		Cursor appSettingsCursor = appSettingsDBAdapter.fetchAllNotes();
		// Defaults used when there is no settings row: both reminders fall on the due date, no
		// second reminder is sent, and dates show as dd MMM, yyyy.
		int rem1_day=0,rem2_day=0;
		String send_rem2 = "0";
		String dateFormat = "dd MMM, yyyy";
		if (appSettingsCursor.getCount() != 0) {
			appSettingsCursor.moveToFirst();
			String table_mode = 
					appSettingsCursor.getString(appSettingsCursor.getColumnIndex("table_mode")).toLowerCase().trim();
			if (!table_mode.equals("off")) {
				Vac_ReminderDBAdapter settingsDbHelper = new Vac_ReminderDBAdapter(this);
				settingsDbHelper.Open(false);	
				
				Cursor vr_settingCursor = settingsDbHelper.fetchAllVaccineReminderSettings();
				if(vr_settingCursor.getCount() != 0)
				{
					vr_settingCursor.moveToFirst();
					Integer.parseInt(vr_settingCursor.getString(vr_settingCursor.getColumnIndex("orangedaysetting")));
					rem1_day = Integer.parseInt(vr_settingCursor.getString(vr_settingCursor.getColumnIndex("rem1_daybefore")));
					rem2_day = Integer.parseInt(vr_settingCursor.getString(vr_settingCursor.getColumnIndex("rem2_daybefore")));
					send_rem2 = vr_settingCursor.getString(vr_settingCursor.getColumnIndex("send_rem2"));
					dateFormat = vr_settingCursor.getString(vr_settingCursor.getColumnIndex("date_format"));
				}
			} else {
				Vac_ReminderDBAdapter settingsDbHelper = new Vac_ReminderDBAdapter(this);
				settingsDbHelper.Open(true);	
				
				Cursor vr_settingCursor = settingsDbHelper.fetchAllVaccineReminderSettings();
				if(vr_settingCursor.getCount() != 0)
				{
					vr_settingCursor.moveToFirst();
					Integer.parseInt(vr_settingCursor.getString(vr_settingCursor.getColumnIndex("orangedaysetting")));
					rem1_day = Integer.parseInt(vr_settingCursor.getString(vr_settingCursor.getColumnIndex("rem1_daybefore")));
					rem2_day = Integer.parseInt(vr_settingCursor.getString(vr_settingCursor.getColumnIndex("rem2_daybefore")));
					send_rem2 = vr_settingCursor.getString(vr_settingCursor.getColumnIndex("send_rem2"));
					dateFormat = vr_settingCursor.getString(vr_settingCursor.getColumnIndex("date_format"));
				}
			}
		}	
		// The second reminder row shows only when the settings send a second reminder and the dose
		// has no given entry yet.
		if (send_rem2.equals("1") && givenid.equals("0")) {
			txt_RemindersTag2.setVisibility(View.VISIBLE);
			txt_RemindersDate2.setVisibility(View.VISIBLE);
			ll_Rem2Container.setVisibility(View.VISIBLE);	
		} else {
			txt_RemindersTag2.setVisibility(View.GONE);
			txt_RemindersDate2.setVisibility(View.GONE);
			ll_Rem2Container.setVisibility(View.GONE);
		}
		
		Vac_ReminderDBAdapter childDbHelper = new Vac_ReminderDBAdapter(this);
		childDbHelper = new Vac_ReminderDBAdapter(this);
		childDbHelper.Open(offline_dbMode);
		// When a child row exists, its trimmed name is shown in the header.
		Cursor mChildCursor = childDbHelper.fetchChildrenByChildID(childid);
		if (mChildCursor != null) {
			if (mChildCursor.getCount() != 0)
			{
				String child_name = 
						mChildCursor.getString(mChildCursor.getColumnIndex("child_name"));
				txt_ChildName.setText(child_name.trim());
			}
		}	
		
		// A hidden date also hides both reminder rows, whatever the settings chose above.
		if (hide_date) {
			img2.setVisibility(View.GONE);
			txt_DueOnTag.setVisibility(View.GONE);
			txt_DoseDue.setVisibility(View.GONE);
			txt_RemindersTag.setVisibility(View.GONE);
			ll_Rem1Container.setVisibility(View.GONE);
			ll_Rem2Container.setVisibility(View.GONE);
			
			line5.setVisibility(View.GONE);
			line7.setVisibility(View.GONE);				
		}
		
		// The dose icon follows the imgmode letter; any other letter keeps the layout's default
		// background.
		if (imgmode.equals("b")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.gray_inj));
		} else if (imgmode.equals("r")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.red_inj));
		}else if (imgmode.equals("o")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.orange_inj));
		} else if (imgmode.equals("g")) {
			imgDose.setBackground(getResources().getDrawable(R.drawable.green_inj));
		}
		
		// givenid "0" means not given, so the button offers Give. Otherwise it offers Remove and
		// hides the given-date picker and both reminder rows. onClick chooses its action by
		// comparing the button text with these same string resources, so label and action must
		// stay in step.
		if (givenid.equals("0")) {				
			// The due date is shown in the settings format. ConvertToDate expects duedate as
			// yyyy-MM-dd HH:mm:ss, with a T or a space before the time.
			SimpleDateFormat format = new SimpleDateFormat(dateFormat);
			String fdate = format.format(ConvertToDate(duedate));
			btn_given.setText(getResources().getString(R.string.Give_vaccine));
			txt_DoseDue.setText(fdate);
			
			line6.setVisibility(View.GONE);
		} else {
			SimpleDateFormat format1 = new SimpleDateFormat(dateFormat);
			String fdate = format1.format(ConvertToDate(duedate));
			format1.format(ConvertToDate(dosedate));	
			
			btn_given.setText(getResources().getString(R.string.Remove_vaccine));
			txt_DoseDue.setText(fdate);
			
			txt_GivenTag.setText(getResources().getString(R.string.Vaccine_status_given));
			txt_Give.setVisibility(View.GONE);				
			txt_GivenDate.setVisibility(View.GONE);
			img7.setVisibility(View.GONE);
			
			txt_RemindersTag.setVisibility(View.GONE);				
			line5.setVisibility(View.GONE);				
			line7.setVisibility(View.GONE);
			txt_RemindersTag1.setVisibility(View.GONE);			
			txt_RemindersDate1.setVisibility(View.GONE);
			ll_Rem1Container.setVisibility(View.GONE);	
			txt_RemindersTag2.setVisibility(View.GONE);			
			txt_RemindersDate2.setVisibility(View.GONE);
			ll_Rem2Container.setVisibility(View.GONE);
		}
		// The default reminder dates count back from this parsed due date.
		Date mduedate = ConvertToDate(duedate);
		Log.d("duedate",duedate);
		
		// Default reminder dates are the configured number of days before the due date
		Calendar cal_mduedate = Calendar.getInstance();
		cal_mduedate.setTime(mduedate);
		// Calendar.add rolls the month and year as needed. With rem1_day 7 and a due date on the
		// 3rd of a month, the first reminder falls seven days earlier, late in the previous month.
		cal_mduedate.add(Calendar.DAY_OF_MONTH, -rem1_day);
		
		Calendar cal_mdueReminder2 = Calendar.getInstance();
		cal_mdueReminder2.setTime(mduedate);
		cal_mdueReminder2.add(Calendar.DAY_OF_MONTH, -rem2_day);
		
		// The reminder dates go through the stored T form so ConvertReverseDate can show them as
		// dd MMM, yyyy, independent of the settings format used for the due date.
		txt_RemindersDate1.setText(ConvertReverseDate(ConvertDate(cal_mduedate.getTime())));
		txt_RemindersDate2.setText(ConvertReverseDate(ConvertDate(cal_mdueReminder2.getTime())));
		
		Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(this);
		reminderDbHelper.Open(offline_dbMode);
		// A saved reminder change for this child, vaccine, schedule and COP overrides the computed
		// default; the last argument selects reminder number "1" or "2".
		Cursor vaccinereminderchngCursor1 = reminderDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid,COP, "1");
		Cursor vaccinereminderchngCursor2 = reminderDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid,COP, "2");
		if (vaccinereminderchngCursor1.getCount() != 0) {
			Log.d("query_para","childid::"+childid+"::vacid::"+vacid+"::schid::"+schid+"::COP::"+COP);
			txt_RemindersDate1.setText(ConvertReverseDate(vaccinereminderchngCursor1.getString(vaccinereminderchngCursor1.getColumnIndex("reminder_date"))));
		}
		if (vaccinereminderchngCursor2.getCount() != 0) {				
			txt_RemindersDate2.setText(ConvertReverseDate(vaccinereminderchngCursor2.getString(vaccinereminderchngCursor2.getColumnIndex("reminder_date"))));		
		}	
		Log.d("query_para","childid::"+childid+"::vacid::"+vacid+"::schid::"+schid+"::COP::"+COP);
		
		// The given-date field starts at today. Building M/d/yyyy text and parsing it back drops
		// the time of day, so the date is at midnight; Calendar.MONTH is zero-based, hence the +1.
		final Calendar c1 = Calendar.getInstance();
		int jYear = c1.get(Calendar.YEAR);
		String format2 = c1.get(Calendar.MONTH)+1 + "/" + c1.get(Calendar.DAY_OF_MONTH) + "/" + jYear;
		DateFormat parser = new SimpleDateFormat("MM/dd/yyyy");
		DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
		
		Date date = null;
		try {
			date = parser.parse(format2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.d("inp_date1", format2);
		
		Log.d("mlocalTime", String.valueOf(date));
		txt_GivenDate.setText(formatter.format(date));
		
		Calendar cmax = Calendar.getInstance();
		cmax.add(Calendar.MONTH, 1);
		
		mDbHelper = new Vac_ReminderDBAdapter(this);
		mDbHelper.Open(offline_dbMode);
		Cursor mChildCursor1 = mDbHelper.fetchChildrenByChildID(childid);
		if (mChildCursor1 != null) {
			if (mChildCursor1.getCount() != 0)
			{
				String dob_str = mChildCursor1.getString(mChildCursor1.getColumnIndex("dob"));
				ConvertToDate(dob_str);
			}
		}		
		
		// Title suffix: a non-compulsory dose gets the recommendation text, and only otherwise
		// does booster "1" add the catch-up text. The same text goes to the action bar and the
		// header.
		String vacname_str = vacname;
		if (NonCompulsory) {
			vacname_str = vacname + " - " + getResources().getString(R.string.Recommnendation);	
		} else {
			if (booster.equals("1")) {
				vacname_str = vacname + " - " + getResources().getString(R.string.Catchup_dose);	
			}
		}
		
		getSupportActionBar().setTitle(vacname_str);
		txt_VacName.setText(vacname_str);
		txt_CatName.setText(catname);		
		txt_DoseName.setText(dosename);
		
		// The description block and its icon and line are hidden when the trimmed description is
		// blank.
		txt_DoseDesc.setText(dose_desc.trim());
		if (dose_desc.trim().equals("")) {
			img5.setVisibility(View.GONE);
			txt_DescriptionTag.setVisibility(View.GONE);
			txt_DoseDesc.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		}
		
		// A skipped dose has no given entry but does have a skip id. The button, reminder rows and
		// given-date picker are hidden, and the status shows skipped.
		if (givenid.equals("0") && !skipid.equals("0")) {
			btn_given.setVisibility(View.GONE);
			new Vac_ReminderDBAdapter(this);
			new Vac_ReminderDBAdapter(this).Open(offline_dbMode);
			boolean uselocal = childDbHelper.fetchChildrenCustom(childid);
			Cursor cursor = childDbHelper.fetchSkipVaccineBySkipID(skipid,uselocal);
			if (cursor != null) {
				cursor.getCount();
			}
			txt_GivenTag.setText(getResources().getString(R.string.Vaccine_status_skipped));
			img6.setVisibility(View.VISIBLE);
			line6.setVisibility(View.GONE);
			
			txt_RemindersTag.setVisibility(View.GONE);
			
			line5.setVisibility(View.GONE);
			
			line7.setVisibility(View.GONE);
			ll_Rem1Container.setVisibility(View.GONE); 				
			ll_Rem2Container.setVisibility(View.GONE);
			txt_Give.setVisibility(View.GONE);
			txt_GivenDate.setVisibility(View.GONE);
			img7.setVisibility(View.GONE);
		}	

		// Vaccines covered by the brand are listed for selection
		final ArrayList<BrandItem> brandlist = new  ArrayList<BrandItem>();
		// Two lookups build the list. The first brand-details row for the trimmed brand name
		// supplies brand_id, then each vaccine id linked to that brand becomes one unchecked
		// BrandItem named after the vaccine.
		VrBrandAdapter brandDetailsDBAdapter = new VrBrandAdapter(this);
		brandDetailsDBAdapter.Open();
		Log.d("brand name near vrbrand",brand_name);
		currentCursor = brandDetailsDBAdapter.fetchAllBrandNamesDetailsWhereBrandName(brand_name.trim());
		
		if(currentCursor!=null)
		{
			if(currentCursor.getCount() != 0)
			{
				if(currentCursor.moveToFirst())
				{
					brandid=currentCursor.getString(currentCursor.getColumnIndex("brand_id"));
				}
			}
		}
		
		// Rows are visited by position. A vaccine id with no name row adds nothing, so the list
		// can be shorter than the cursor.
		Cursor vacnameCursor11=brandDetailsDBAdapter.fetchAllVaccineIDWhereABrandId(brandid);
		currentCursor=vacnameCursor11;
		if(currentCursor!=null)
		{
			currentCursor.getCount();
			currentCursor.moveToFirst();
			for(int i=0;i<currentCursor.getCount();i++){
				currentCursor.moveToPosition(i);
				
				String VaccineID=currentCursor.getString(currentCursor.getColumnIndex("vaccine_id"));
				
				Vac_ReminderDBAdapter vac_ReminderDBAdapter1 = new Vac_ReminderDBAdapter(this);
				// The name lookup opens the database with Open(false) whatever the dbmode extra
				// says, and passes this child's fetchChildrenCustom result to
				// fetchVaccineNameByVacID.
				vac_ReminderDBAdapter1.Open(false);
				boolean uselocal1=vac_ReminderDBAdapter1.fetchChildrenCustom(childid);
				Cursor vaccineNameCursor = vac_ReminderDBAdapter1.fetchVaccineNameByVacID(VaccineID, uselocal1);
				if (vaccineNameCursor != null) {
					if (vaccineNameCursor.getCount() != 0) {
						vaccineNameCursor.moveToFirst();
						
						String name = vaccineNameCursor.getString(vaccineNameCursor.getColumnIndex("vaccine_name"));
						brandlist.add(new BrandItem(name, false));
					}
				}
			}
		} 
		
		// The adapter keeps the checked items; its getBox() is what the Give handler and
		// showResult read.
		listView.setAdapter(badapter = new BrandNamesAdapter(this,1,brandlist, childid, offline_dbMode)); 
		
		setListViewHeightBasedOnChildren(listView);
		
		btn_given.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The button text decides the action: the Give label runs this branch, and any
				// other text runs the Remove branch.
				if(btn_given.getText().toString().trim().equals(getResources().getString(R.string.Give_vaccine))) {
					// offline_dbMode is read again from the intent on each press.
					Bundle extras = getIntent().getExtras();	 
					if (extras != null) {					
						offline_dbMode=extras.getBoolean("dbmode");
					}
					// Unless at least one brand vaccine is checked, the press only shows the
					// no-selection alert.
					if(badapter.getBox().size()>0){
						
						// The given date comes from txt_DoseGiven, filled from the
						// selected_given_date extra near the end of onCreate, not from the picker
						// field txt_GivenDate. Text not in "dd MMM, yyyy" leaves date null, and
						// ConvertDate then sends today's date, in the form the schedule code reads.
						String format = selected_GivenDate.getText().toString().trim();
						
						DateFormat parser = new SimpleDateFormat("dd MMM, yyyy");
						
						Date date = null;
						try {
							date = parser.parse(format);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						final String given_date=ConvertDate(date);
						Log.d("given date and format",given_date);
						// Runs in offline mode, or in online mode when a network is reported;
						// otherwise only the no-connectivity alert is shown.
						if ((!offline_dbMode && isNetworkAvailable()) || offline_dbMode) {
							if (!offline_dbMode) {
								// Cancel only closes the dialog; the worker thread keeps running
								// and finishes its requests and writes.
								final ProgressDialog myDialog = new ProgressDialog(ChooseBrandName.this);
								myDialog.setMessage(getResources().getString(R.string.Submitting_given_vaccine));
								myDialog.setCancelable(false);							
								myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								});
								myDialog.show();
								// All network and database work runs on this thread, and UI
								// changes go back through runOnUiThread.
								new Thread(new Runnable() {
									public void run() {
										try {
											XMLParser parser = new XMLParser();
											Log.d("childname", catname);
											
											Vac_ReminderDBAdapter givenDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
											givenDbHelper.Open(false);
											
											// The three lists are cleared on each press and built
											// in one pass over the checked items, so position n in
											// each list belongs to the same item. Checked items
											// with schedule ids 12 and 15 give scheduleids
											// "12,15".
											scheduleids = "";
											from_table = "";
											dose_no = "";
											for (BrandItem b : badapter.getBox()) {
												if(scheduleids.equals(""))
												{
													scheduleids += b.scheduleid;
												}
												else
												{
													scheduleids = scheduleids+","+b.scheduleid;
												}
												Log.d("scheduleids outside",scheduleids);											
												
												if(from_table.equals(""))
												{
													from_table += b.fromtable;
												}
												else
												{
													from_table = from_table+","+b.fromtable;
												}
												Log.d("from_table outside",from_table);
												
												if(dose_no.equals(""))
												{
													dose_no += b.doseno;
												}
												else
												{
													dose_no = dose_no+","+b.doseno;
												}
												
												Log.d("dose_no outside",dose_no);
											}
											
											// Every value is URL-encoded because the lists contain
											// commas. The date goes out as yyyy-MM-ddTHH:mm:ss.
											xml = parser.getXmlFromUrl(GiveVaccineURL+"?user_email="+URLEncoder.encode(userid)+"&brandid="+URLEncoder.encode(brandid)+"&schedule_id="+URLEncoder.encode(scheduleids)+"&child_id="+URLEncoder.encode(childid)+"&from_table="+URLEncoder.encode(from_table)+"&given_date="+URLEncoder.encode(given_date)+"&dose_no="+URLEncoder.encode(dose_no)+"&stock_id="+URLEncoder.encode(stockId_final));
											
											Log.d("URL",GiveVaccineURL+"?user_email="+userid+"&brandid="+URLEncoder.encode(brandid)+"&schedule_id="+URLEncoder.encode(scheduleids)+"&child_id="+URLEncoder.encode(childid)+"&from_table="+URLEncoder.encode(from_table)+"&given_date="+URLEncoder.encode(given_date)+"&dose_no="+URLEncoder.encode(dose_no)+"&stock_id="+URLEncoder.encode(stockId_final));
											
											// The response must contain a VaccineBrandGiven
											// element; without one the thread returns at once,
											// before any local insert or schedule rebuild.
											Document doc = parser.getDomElement(xml);
											NodeList nl = doc.getElementsByTagName("VaccineBrandGiven");
											Log.d("parser", String.valueOf(nl.getLength()));
											if (nl.getLength() == 0) {
												return;
											}
											Element e = (Element) nl.item(0);
											
											// No VR_Given rows means the server recorded nothing.
											// Its Message text is shown, the thread ends, and OK
											// also closes the progress dialog.
											NodeList nl_child = doc.getElementsByTagName("VR_Given");
											if (nl_child.getLength() == 0) {
												message = parser.getValue(e, "Message");		
												
												ChooseBrandName.this.runOnUiThread(new Runnable() {
													public void run() {
														new AlertDialog.Builder(ChooseBrandName.this)					
														.setTitle(getResources().getString(R.string.Give_vaccine))
														.setCancelable(false)
														.setMessage(message)
														.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
															@Override
															public void onClick(DialogInterface dialog,
																	int which) {	
																try {
																	myDialog.dismiss();
																}catch (Exception e2) {
																}
																dialog.dismiss();	
															}
														})
														.show();
													}
												});
												return;
											}
											// Each VR_Given row becomes one local given entry with
											// the ids, date, dose and stock values the server
											// returned. These loop locals hide the fields of the
											// same names only inside the loop; the rebuild below
											// uses the activity's childid.
											for (int i = 0; i < nl_child.getLength(); i++) {
												Element e_child = (Element) nl_child.item(i);
												String given_id = 
														parser.getValue(e_child, "givenid");
												Log.d("given", given_id);
												String scheduleid = 
														parser.getValue(e_child, "schedule_id");
												Log.d("schedule_id", scheduleid);
												String childid = 
														parser.getValue(e_child, "child_id");
												Log.d("child_id", childid);
												String from_table = 
														parser.getValue(e_child, "from_table");	
												Log.d("from_table", from_table);
												String given_date = 
														parser.getValue(e_child, "given_date");	
												Log.d("given_date", given_date);
												String dose_no = 
														parser.getValue(e_child, "Dose_No");	
												Log.d("Dose_No", dose_no);
												String brandid1 = 
														parser.getValue(e_child, "brand_id");
												Log.d("brand_id", brandid1);
												String stockid = 
														parser.getValue(e_child, "stock_id");
												Log.d("brand_id", brandid1);
												
												String batchNumber = parser.getValue(e_child, "batch_number");
												String expiryDate = parser.getValue(e_child, "expiry_date");
												String bodySite = parser.getValue(e_child, "body_site");
												String route = parser.getValue(e_child, "vac_route");
												String notes = parser.getValue(e_child,"given_notes");
												
												givenDbHelper.insertVaccineGiven(given_id,scheduleid,childid,from_table,given_date,dose_no,brandid1,stockid,batchNumber,expiryDate,bodySite,route,notes);
											}
											
											// After the rows are stored, the dialog switches to
											// the refresh message and Cancel is disabled while the
											// schedule is rebuilt.
											ChooseBrandName.this.runOnUiThread(new Runnable() {
												public void run() {
													myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
													myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
												}
											});
										} catch (Exception e) {
											// Any exception in the request, parsing or inserts
											// ends here with the limited-connectivity alert, and
											// the rebuild is skipped.
											e.printStackTrace();
											ChooseBrandName.this.runOnUiThread(new Runnable() {
												public void run() {
													new AlertDialog.Builder(ChooseBrandName.this)
													.setTitle(getResources().getString(R.string.Give_vaccine))
													.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
													.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
														@Override
														public void onClick(DialogInterface dialog,
																int which) {	
														}
													})
													.show();
												}
											});
											return;
										}
										
										// Schedule is rebuilt after the given entries change
										try {
											Bundle extras = getIntent().getExtras();	 
											if (extras != null) {					
												offline_dbMode=extras.getBoolean("dbmode");
											}
											Vac_ReminderDBAdapter scheduleDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
											scheduleDbHelper.Open(offline_dbMode);
											Cursor mChildCursor1 = scheduleDbHelper.fetchChildrenByChildID(childid);
											
											if (mChildCursor1 != null) {
												if (mChildCursor1.getCount() != 0)
												{
													String dob_str = mChildCursor1.getString(mChildCursor1.getColumnIndex("dob"));
													String country = mChildCursor1.getString(mChildCursor1.getColumnIndex("country"));
													String gender = mChildCursor1.getString(mChildCursor1.getColumnIndex("sex"));
													String schedule_year = mChildCursor1.getString(mChildCursor1.getColumnIndex("schedule_year"));
													String stateid = mChildCursor1.getString(mChildCursor1.getColumnIndex("stateid"));
													String child_name = mChildCursor1.getString(mChildCursor1.getColumnIndex("child_name"));
													Calendar.getInstance().getTime();
													Date dob = ConvertToDate(dob_str);
													Log.d("update_schedule","Strat 1");
													// The rebuild uses the child's date of birth,
													// country, sex, schedule year and state.
													// GenerateSchedules builds the vaccine-wise
													// schedule, stores its group and dose items as JSON
													// bytes with the red, orange, green and gray counts,
													// and refreshes the dose item table.
													GenerateSchedules generateSchedules = new GenerateSchedules(ChooseBrandName.this);
													GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(childid, country, gender, schedule_year, dob, stateid, offline_dbMode);
													byte[] _ChildListSchedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
													byte[] _ChildDoseSchedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
													DoseCount doseCount = getChildSchedule.dosecnt;
													generateSchedules.UpdateDoseItemTable(childid,child_name,getChildSchedule.doseitems,String.valueOf(offline_dbMode));
													Log.d("update_schedule","Strat 2");
													scheduleDbHelper.updateChildrenListSchedule(childid, _ChildListSchedule);
													scheduleDbHelper.updateChildrenDoseSchedule(childid, _ChildDoseSchedule);
													scheduleDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
													Log.d("update_schedule","Strat 3");
													// A blank country ends the screen with finish(); any
													// other country goes back through onBackPressed.
													if (!country.trim().equals("")) {
														ChooseBrandName.this.runOnUiThread(new Runnable() {
															public void run() {
																onBackPressed();
															}
														});
													} else {
														ChooseBrandName.this.runOnUiThread(new Runnable() {
															public void run() {
																ChooseBrandName.this.finish();
															}
														});
													}
												}
											}
											
											// The dialog is dismissed on the UI thread whether or
											// not a child row was found.
											ChooseBrandName.this.runOnUiThread(new Runnable() {
												public void run() {
													myDialog.dismiss();
												}
											});	
										} catch (Exception e) {
										}
										
										try {
											myDialog.dismiss();
										} catch (Exception e) {
										}
									}
								}).start();	
							} else {
								// Offline Give records only the current dose, keyed by schid, COP
								// and dose_number from the extras; besides the non-empty check
								// above, this path does not read the checked brand items.
								final ProgressDialog myDialog = new ProgressDialog(ChooseBrandName.this);
								myDialog.setMessage(getResources().getString(R.string.Submitting_given_vaccine));
								myDialog.setCancelable(false);							
								myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								});
								myDialog.show();
								new Thread(new Runnable() {
									public void run() {
										Vac_ReminderDBAdapter givenDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
										givenDbHelper.Open(offline_dbMode);
										// fetchChildrenCustom chooses which key counter is read
										// and advanced: given_pk from fetchAllTABLE_PK when false,
										// and givenid from fetchAllPrimaryKeysVRC when true.
										boolean uselocal = givenDbHelper.fetchChildrenCustom(childid);
										
										// Next free primary key for the given entry
										int INDEX = 0;
										// With a stored last key of 41, the new entry gets 42;
										// with no key row it gets 0.
										if (!uselocal) {
											Cursor pkCursor = givenDbHelper.fetchAllTABLE_PK();
											if (pkCursor.getCount() != 0) {
												INDEX = Integer.parseInt(pkCursor.getString(pkCursor.getColumnIndex("given_pk")));
												INDEX++;
											}
										} else {
											Cursor pkCursor = givenDbHelper.fetchAllPrimaryKeysVRC();
											if (pkCursor.getCount() == 0) {
												INDEX = 0;
											} else {
												INDEX = Integer.parseInt(pkCursor.getString(pkCursor.getColumnIndex("givenid")));
												INDEX++;
											}
										}
										
										Log.d("sch_dose","strvaccine_given_id::"+INDEX+"::childid::"+childid+"::schid::"+schid+"::COP::"+COP+"::given_date::"+given_date+"::dose_number::"+dose_number);
										// An existing entry for this child, schedule, COP and dose
										// is updated in place with the new date, brand and stock,
										// so a second Give adds no duplicate. Only a new insert
										// advances the stored key.
										Cursor aCursor = givenDbHelper.fetchVaccineGivenByAll(childid,schid,COP,dose_number);
										if (aCursor != null) {
											if (aCursor.getCount() != 0) {
												String vaccine_given_id = aCursor.getString(aCursor.getColumnIndex("givenid"));
												givenDbHelper.updateVaccineGiven(vaccine_given_id,schid,childid,COP,
														given_date,dose_number,brandid,stockId_final,"","1900-01-01T00:00:00",
														"","","");
											} else {
												givenDbHelper.insertVaccineGiven(String.valueOf(INDEX),schid,childid,
														COP,given_date,dose_number,brandid,
														stockId_final,"","1900-01-01T00:00:00","","","");
												if (!uselocal) {
													givenDbHelper.UpdateTableGivenPK(String.valueOf(INDEX));
												} else {
													givenDbHelper.UpdateTableGivenPKVRC(String.valueOf(INDEX));
												}
											}
										} else {
											givenDbHelper.insertVaccineGiven(String.valueOf(INDEX),schid,childid,
													COP,given_date,dose_number,brandid,
													stockId_final,"","1900-01-01T00:00:00","","","");
											if (!uselocal) {
												givenDbHelper.UpdateTableGivenPK(String.valueOf(INDEX));
											} else {
												givenDbHelper.UpdateTableGivenPKVRC(String.valueOf(INDEX));
											}
										}
										
										try {
											ChooseBrandName.this.runOnUiThread(new Runnable() {
												public void run() {
													myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
													myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
												}
											});
											
											// The rebuild below matches the online Give path,
											// using mDbHelper opened in the extra's mode.
											Bundle extras = getIntent().getExtras();	 
											if (extras != null) {					
												offline_dbMode=extras.getBoolean("dbmode");
											}
											mDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
											mDbHelper.Open(offline_dbMode);
											Cursor mChildCursor1 = mDbHelper.fetchChildrenByChildID(childid);
											
											if (mChildCursor1 != null) {
												if (mChildCursor1.getCount() != 0)
												{
													String dob_str = mChildCursor1.getString(mChildCursor1.getColumnIndex("dob"));
													String country = mChildCursor1.getString(mChildCursor1.getColumnIndex("country"));
													String gender = mChildCursor1.getString(mChildCursor1.getColumnIndex("sex"));
													String schedule_year = mChildCursor1.getString(mChildCursor1.getColumnIndex("schedule_year"));
													String stateid = mChildCursor1.getString(mChildCursor1.getColumnIndex("stateid"));
													String child_name = mChildCursor1.getString(mChildCursor1.getColumnIndex("child_name"));
													Calendar.getInstance().getTime();
													Date dob = ConvertToDate(dob_str);
													Log.d("update_schedule","Strat 1");
													GenerateSchedules generateSchedules = new GenerateSchedules(ChooseBrandName.this);
													GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(childid, country, gender, schedule_year, dob, stateid, offline_dbMode);
													byte[] _ChildListSchedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
													byte[] _ChildDoseSchedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
													DoseCount doseCount = getChildSchedule.dosecnt;
													generateSchedules.UpdateDoseItemTable(childid,child_name,getChildSchedule.doseitems,String.valueOf(offline_dbMode));
													
													Log.d("update_schedule","Strat 2");
													
													mDbHelper.updateChildrenListSchedule(childid, _ChildListSchedule);
													mDbHelper.updateChildrenDoseSchedule(childid, _ChildDoseSchedule);
													mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
													Log.d("update_schedule","Strat 3");
													if (!country.trim().equals("")) {
														ChooseBrandName.this.runOnUiThread(new Runnable() {
															public void run() {
																onBackPressed();
															}
														});
													} else {
														ChooseBrandName.this.runOnUiThread(new Runnable() {
															public void run() {
																ChooseBrandName.this.finish();
															}
														});
													}
												}
											}
											
											ChooseBrandName.this.runOnUiThread(new Runnable() {
												public void run() {
													myDialog.dismiss();
												}
											});	
										} catch (Exception e) {
											myDialog.dismiss();
											Log.d("Message", e.getMessage());
										}
									}
								}).start();	
							}	
						} else {
							new AlertDialog.Builder(ChooseBrandName.this)
							.setTitle(getResources().getString(R.string.Giving_your_vaccine))
							.setMessage(getResources().getString(R.string.Internet_connectivity_not))
							.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
								@Override
								public void onClick(DialogInterface dialog,
										int which) {			
								}
							})
							.show();
						}
					}
					else{
						new AlertDialog.Builder(ChooseBrandName.this)
						.setTitle(getResources().getString(R.string.Please_Select_Vaccine))
						.setMessage(getResources().getString(R.string.No_Vaccine_Selected))
						.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
							@Override
							public void onClick(DialogInterface dialog,
									int which) {			
							}
						})
						.show();
					}
				} else {
					// Remove branch: deletes the given entry givenid, either through the service
					// and then locally, or only locally in offline mode, then repairs and rebuilds
					// the schedule.
					Log.d("isRepairable_tag","isRepairable::"+isRepairable);
					if (((isNetworkAvailable() && !offline_dbMode)) || offline_dbMode) {
						if (!offline_dbMode) {				
							myDialog = new ProgressDialog(ChooseBrandName.this);
							myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
							myDialog.setCancelable(false);				
							myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();
									} catch (Exception e) {	
									}
								}
							});
							myDialog.show();
							
							new Thread(new Runnable() {
								public void run() {	
									// offline_dbMode is read again from the intent on the worker
									// thread before the database is opened.
									Bundle extras = getIntent().getExtras();	 
									if (extras != null) {					
										offline_dbMode=extras.getBoolean("dbmode");
									}	
									Vac_ReminderDBAdapter removeDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
									removeDbHelper.Open(offline_dbMode);
									boolean uselocal = removeDbHelper.fetchChildrenCustom(childid);
									// The repair argument sent to the service is "1" when
									// fetchChildrenCustom reports true for this child, otherwise
									// "0".
									String REPAIR_ARG = uselocal ? "1" : "0";
									
									VacReminderService vacReminderService = new VacReminderService();
									// RemoveGivenSmart sends givenid, the is_repair flag, vacid,
									// childid and the repair argument. A reply without
									// DeleteGivenSmartResult ends the thread with no further step.
									String xml = vacReminderService.RemoveGivenSmart("DeleteGivenSmart", givenid, isRepairable, vacid ,childid,REPAIR_ARG);
									
									Log.d("response",xml);
									
									XMLParser parser = new XMLParser();
									Document doc = parser.getDomElement(xml);
									NodeList nl = doc.getElementsByTagName("DeleteGivenSmartResult");
									
									if (nl.getLength() != 0){
										Element e = (Element) nl.item(0);
										
										String given_id = parser.getValue(e, "deleted");
										if(!(given_id.equals("True"))){
											Log.d("welcome","recinsert");
											
											Vac_ReminderDBAdapter deleteDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
											deleteDbHelper.Open(offline_dbMode);
											deleteDbHelper.deleteVaccineGivenByGivenID(givenid,uselocal);
											
											// When the dose is repairable, the remaining given
											// rows for this vaccine are rewritten. The child's
											// country name is mapped to a code, three queries over
											// vacid, that code, the schedule year and the state
											// return given dates, given ids and dose fields, and
											// row i of each is merged into one
											// updateVaccineGivenRepair call.
											if (isRepairable) {
												Cursor mChildCursor = deleteDbHelper.fetchChildrenByChildID(childid);
												if (mChildCursor != null) {
													if (mChildCursor.getCount() != 0) {
														mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
														String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
														String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
														String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
														String cCode = deleteDbHelper.fetchAllCountryByCounName(country);
														Cursor bCursor = deleteDbHelper.fetchVRGivenRepair1(vacid, cCode, year, state, childid);
														Cursor cCursor = deleteDbHelper.fetchVRGivenRepair2(vacid, cCode, year, state, childid);
														Cursor dCursor = deleteDbHelper.fetchVRGivenRepair3(vacid, cCode, year, state, uselocal);
														
														// The three cursors advance in step and the loop
														// count comes from bCursor, so their rows must line
														// up in the same order, and cCursor and dCursor need
														// at least as many rows as bCursor.
														bCursor.moveToFirst();
														cCursor.moveToFirst();
														dCursor.moveToFirst();
														
														for (int i1 = 0; i1 < bCursor.getCount(); i1++) {
															String Given_Date = bCursor.getString(bCursor.getColumnIndex("given_date"));
															String vac_given_id_new = cCursor.getString(cCursor.getColumnIndex("givenid"));
															
															String Dose_No = dCursor.getString(dCursor.getColumnIndex("Dose_No"));
															String schedule_id_new = dCursor.getString(dCursor.getColumnIndex("schedule_id"));
															String batch_number = dCursor.getString(dCursor.getColumnIndex("batch_number"));
															String expiry_date = dCursor.getString(dCursor.getColumnIndex("expiry_date"));
															String body_site = dCursor.getString(dCursor.getColumnIndex("body_site"));
															String vac_route = dCursor.getString(dCursor.getColumnIndex("vac_route"));
															String given_notes = dCursor.getString(dCursor.getColumnIndex("given_notes"));
															deleteDbHelper.updateVaccineGivenRepair(vac_given_id_new, schedule_id_new, childid, 
																	Given_Date, Dose_No, batch_number, expiry_date,
																	body_site, vac_route, given_notes);
															bCursor.moveToNext();
															cCursor.moveToNext();
															dCursor.moveToNext();
														}
													}
												}
											}
											
											try {
												ChooseBrandName.this.runOnUiThread(new Runnable() {
													public void run() {
														myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
														myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
													}
												});
												
												mDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
												mDbHelper.Open(offline_dbMode);
												Cursor mChildCursor1 = mDbHelper.fetchChildrenByChildID(childid);
												
												if (mChildCursor1 != null) {
													if (mChildCursor1.getCount() != 0)
													{
														String dob_str = mChildCursor1.getString(mChildCursor1.getColumnIndex("dob"));
														String country = mChildCursor1.getString(mChildCursor1.getColumnIndex("country"));
														String gender = mChildCursor1.getString(mChildCursor1.getColumnIndex("sex"));
														String schedule_year = mChildCursor1.getString(mChildCursor1.getColumnIndex("schedule_year"));
														String stateid = mChildCursor1.getString(mChildCursor1.getColumnIndex("stateid"));
														String child_name = mChildCursor1.getString(mChildCursor1.getColumnIndex("child_name"));
														Calendar.getInstance().getTime();
														Date dob = ConvertToDate(dob_str);
														
														Log.d("update_schedule","Strat 1");
														
														GenerateSchedules generateSchedules = new GenerateSchedules(ChooseBrandName.this);
														GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(childid, country, gender, schedule_year, dob, stateid, offline_dbMode);
														
														byte[] _ChildListSchedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
														byte[] _ChildDoseSchedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
														DoseCount doseCount = getChildSchedule.dosecnt;
														
														generateSchedules.UpdateDoseItemTable(childid,child_name,getChildSchedule.doseitems,String.valueOf(offline_dbMode));
														Log.d("update_schedule","Strat 2");
														mDbHelper.updateChildrenListSchedule(childid, _ChildListSchedule);
														mDbHelper.updateChildrenDoseSchedule(childid, _ChildDoseSchedule);
														mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
														Log.d("update_schedule","Strat 3");
														if (!country.trim().equals("")) {
															ChooseBrandName.this.runOnUiThread(new Runnable() {
																public void run() {
																	onBackPressed();
																}
															});
														} else {
															ChooseBrandName.this.runOnUiThread(new Runnable() {
																public void run() {
																	ChooseBrandName.this.finish();
																}
															});
														}	
													}
												}
												
												// The dialog is dismissed after the rebuild, whether
												// or not the child row was found.
												ChooseBrandName.this.runOnUiThread(new Runnable() {
													public void run() {
														myDialog.dismiss();
													}
												});	
											} catch (Exception e1) {
												myDialog.dismiss();
											}
										} else {
											// This branch only closes the dialog and shows the
											// removal-failed alert; nothing local changes.
											ChooseBrandName.this.runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(ChooseBrandName.this)
														.setTitle(getResources().getString(R.string.Remove_vaccine))
														.setMessage(getResources().getString(R.string.Vaccination_selection_failed))
														.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
															@Override
															public void onClick(DialogInterface dialog,
																	int which) {
															}
														})
														.show();
													} catch (Exception e) {
													}
												}
											});
										}
									}
								}
							}).start();	
						} else {
							// Offline removal deletes the given entry locally with no network
							// call, then runs the same repair pass and rebuild as the online path.
							myDialog = new ProgressDialog(ChooseBrandName.this);
							myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
							myDialog.setCancelable(false);				
							myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();
									} catch (Exception e) {	
									}
								}
							});
							myDialog.show();
							
							new Thread(new Runnable() {
								public void run() {
									
									Vac_ReminderDBAdapter deleteDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
									deleteDbHelper.Open(offline_dbMode);
									// fetchChildrenCustom's result goes to the delete and to the
									// third repair query, so both act on the same table set.
									boolean uselocal = deleteDbHelper.fetchChildrenCustom(childid);
									deleteDbHelper.deleteVaccineGivenByGivenID(givenid,uselocal);
									if (isRepairable) {
										Cursor mChildCursor = deleteDbHelper.fetchChildrenByChildID(childid);
										if (mChildCursor != null) {
											if (mChildCursor.getCount() != 0) {
												mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
												String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
												String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
												String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
												String cCode = deleteDbHelper.fetchAllCountryByCounName(country);
												Cursor bCursor = deleteDbHelper.fetchVRGivenRepair1(vacid, cCode, year, state, childid);
												Cursor cCursor = deleteDbHelper.fetchVRGivenRepair2(vacid, cCode, year, state, childid);
												Cursor dCursor = deleteDbHelper.fetchVRGivenRepair3(vacid, cCode, year, state, uselocal);
												
												bCursor.moveToFirst();
												cCursor.moveToFirst();
												dCursor.moveToFirst();
												
												for (int i1 = 0; i1 < bCursor.getCount(); i1++) {
													String Given_Date = bCursor.getString(bCursor.getColumnIndex("given_date"));
													String vac_given_id_new = cCursor.getString(cCursor.getColumnIndex("givenid"));
													
													String Dose_No = dCursor.getString(dCursor.getColumnIndex("Dose_No"));
													String schedule_id_new = dCursor.getString(dCursor.getColumnIndex("schedule_id"));
													String batch_number = dCursor.getString(dCursor.getColumnIndex("batch_number"));
													String expiry_date = dCursor.getString(dCursor.getColumnIndex("expiry_date"));
													String body_site = dCursor.getString(dCursor.getColumnIndex("body_site"));
													String vac_route = dCursor.getString(dCursor.getColumnIndex("vac_route"));
													String given_notes = dCursor.getString(dCursor.getColumnIndex("given_notes"));
													deleteDbHelper.updateVaccineGivenRepair(vac_given_id_new, schedule_id_new, childid, 
															Given_Date, Dose_No, batch_number, expiry_date,
															body_site, vac_route, given_notes);
													bCursor.moveToNext();
													cCursor.moveToNext();
													dCursor.moveToNext();
												}
											}
										}
									}
									
									try {
										ChooseBrandName.this.runOnUiThread(new Runnable() {
											public void run() {
												myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
												myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
											}
										});
										
										mDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
										mDbHelper.Open(offline_dbMode);
										Cursor mChildCursor1 = mDbHelper.fetchChildrenByChildID(childid);
										
										if (mChildCursor1 != null) {
											if (mChildCursor1.getCount() != 0)
											{
												String dob_str = mChildCursor1.getString(mChildCursor1.getColumnIndex("dob"));
												String country = mChildCursor1.getString(mChildCursor1.getColumnIndex("country"));
												String gender = mChildCursor1.getString(mChildCursor1.getColumnIndex("sex"));
												String schedule_year = mChildCursor1.getString(mChildCursor1.getColumnIndex("schedule_year"));
												String stateid = mChildCursor1.getString(mChildCursor1.getColumnIndex("stateid"));
												String child_name = mChildCursor1.getString(mChildCursor1.getColumnIndex("child_name"));
												Calendar.getInstance().getTime();
												Date dob = ConvertToDate(dob_str);
												
												Log.d("update_schedule","Strat 1");
												
												GenerateSchedules generateSchedules = new GenerateSchedules(ChooseBrandName.this);
												GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(childid, country, gender, schedule_year, dob, stateid, offline_dbMode);
												byte[] _ChildListSchedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
												byte[] _ChildDoseSchedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
												DoseCount doseCount = getChildSchedule.dosecnt;
												generateSchedules.UpdateDoseItemTable(childid,child_name,getChildSchedule.doseitems,String.valueOf(offline_dbMode));
												Log.d("update_schedule","Strat 2");
												mDbHelper.updateChildrenListSchedule(childid, _ChildListSchedule);
												mDbHelper.updateChildrenDoseSchedule(childid, _ChildDoseSchedule);
												mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
												Log.d("update_schedule","Strat 3");
												if (!country.trim().equals("")) {
													ChooseBrandName.this.runOnUiThread(new Runnable() {
														public void run() {
															onBackPressed();
														}
													});
												} else {
													ChooseBrandName.this.runOnUiThread(new Runnable() {
														public void run() {
															ChooseBrandName.this.finish();
														}
													});
												}	
											}
										}
										
										ChooseBrandName.this.runOnUiThread(new Runnable() {
											public void run() {
												myDialog.dismiss();
											}
										});	
									} catch (Exception e) {
										myDialog.dismiss();
									}
								}
							}).start();	
						}	
					} else {
						new AlertDialog.Builder(ChooseBrandName.this)
						.setTitle(getResources().getString(R.string.Remove_vaccine))
						.setMessage(getResources().getString(R.string.Internet_connectivity_not))
						.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
							@Override
							public void onClick(DialogInterface dialog,int which) {		
							}
						})
						.show();
					}
				}
			}
		});
		
		buttonlayout1.setOnClickListener(new OnClickListener() {   
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "hre", Toast.LENGTH_LONG).show();
			}
		});
		
		// The change-reminder label shows only while the first reminder date is still ahead; once
		// now is past it, the reminder image shows instead. Text that does not parse leaves both
		// as laid out.
		final DateFormat formatter_max = new SimpleDateFormat("dd MMM, yyyy");	
		Date dateReminder1 = null;
		String REMINDER_DUEDATE = txt_RemindersDate1.getText().toString();
		try {
			dateReminder1 = formatter_max.parse(REMINDER_DUEDATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (dateReminder1 != null) {
			Calendar calReminder2 = Calendar.getInstance();
			
			if (calReminder2.getTime().after(dateReminder1)) {
				txt_ChangeDate1.setVisibility(View.GONE);
				ReminderImage.setVisibility(View.VISIBLE);
				Log.d("Current_date_localTime","i turn off");
			} else {
				txt_ChangeDate1.setVisibility(View.VISIBLE);
				ReminderImage.setVisibility(View.GONE);
				Log.d("Current_date_localTime","i turn on");
			}
			Log.d("Current_date_localTime","Current_date::"+calReminder2.getTime()+"::localTime::"+dateReminder1);
		}
		
		// Tapping the given date or its icon opens the given-date picker.
		txt_GivenDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenGivenPicker();
			}
		});
		img7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenGivenPicker();
			}
		});
		
		// Picker for the first reminder; it only opens while the shown reminder date is still
		// after now.
		ll_Rem1Container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Date mduedate = ConvertToDate(duedate);
				String format = txt_RemindersDate1.getText().toString();
				
				DateFormat parser = new SimpleDateFormat("dd MMM, yyyy");
				
				Date date = null;
				try {
					date = parser.parse(format);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// When the shown text does not parse, this calendar stays at its creation time.
				// The now taken just after it is then not before it, so the picker does not open.
				Calendar cal_mlocaltime = Calendar.getInstance();
				
				if (date != null) {
					cal_mlocaltime.setTime(date);
				}
				
				// The picker opens on the reminder day currently shown; these values are taken
				// before the minimum is replaced below.
				yearStr = cal_mlocaltime.get(Calendar.YEAR);
				monthStr = cal_mlocaltime.get(Calendar.MONTH);
				dayStr = cal_mlocaltime.get(Calendar.DAY_OF_MONTH);
				
				Date cudate = new Date();
				Calendar cal_localtime = Calendar.getInstance();
				cal_localtime.setTime(cudate);
				
				// Only a reminder date still in the future can be changed
				Boolean isEnable = false;
				if (cal_localtime.before(cal_mlocaltime)) {
					isEnable = true;
				}
				
				// The earliest selectable moment becomes now, and the latest is one month after
				// the due date. For a due date ten days ahead, the first reminder can move
				// anywhere from today to about forty days ahead.
				if (isEnable) {
					cal_mlocaltime = cal_localtime;
				} 
				
				if (isEnable) {
					SublimePickerFragment pickerFrag = new SublimePickerFragment();
					pickerFrag.setCallback(mFragmentCallback);
					Calendar cmax = Calendar.getInstance();
					cmax.setTime(mduedate);
					cmax.add(Calendar.MONTH, 1);
					Pair<Boolean, SublimeOptions> p = getOptions(cal_mlocaltime.getTimeInMillis(),cmax.getTimeInMillis(),yearStr,monthStr,dayStr);
					if (!p.first) { 
						return; 
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("SUBLIME_OPTIONS", p.second);
					pickerFrag.setArguments(bundle);
					pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
					pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");	
					// Marks the first reminder as the one updateInfoView updates when the picker
					// returns.
					Reminder1_given=true;
				}
			}
		});
		
		// Picker for the second reminder; it works like the first, but the latest selectable date
		// is the due date itself, and Reminder1_given is cleared so reminder number "2" is saved.
		ll_Rem2Container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String format2 = txt_RemindersDate2.getText().toString();
				DateFormat parser_min1 = new SimpleDateFormat("dd MMM, yyyy");
				Date date2 = null;
				try {
					date2 = parser_min1.parse(format2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal_mlocaltime2 = Calendar.getInstance();
				
				if (date2 !=null) {
					cal_mlocaltime2.setTime(date2);
				}
				Date mduedate2 = ConvertToDate(duedate);
				yearStr = cal_mlocaltime2.get(Calendar.YEAR);
				monthStr = cal_mlocaltime2.get(Calendar.MONTH);
				dayStr = cal_mlocaltime2.get(Calendar.DAY_OF_MONTH);
				
				Date cudate = new Date();
				Calendar cal_localtime = Calendar.getInstance();
				cal_localtime.setTime(cudate);
				
				Boolean isEnable = false;
				if (cal_localtime.before(cal_mlocaltime2)) {
					isEnable = true;
				}
				
				if (isEnable) {
					cal_mlocaltime2 = cal_localtime;
				} 
				
				if (isEnable) {
					SublimePickerFragment pickerFrag = new SublimePickerFragment();
					pickerFrag.setCallback(mFragmentCallback);
					
					// For a due date ten days ahead, the second reminder can move to any moment
					// from now up to the due date.
					Pair<Boolean, SublimeOptions> p = getOptions(cal_mlocaltime2.getTimeInMillis(),mduedate2.getTime(),yearStr,monthStr,dayStr);
					if (!p.first) { 
						return; 
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("SUBLIME_OPTIONS", p.second);
					pickerFrag.setArguments(bundle);
					pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
					pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");	
					
					Reminder1_given=false;
				}
			}
		});
		// For a shared child whose status is "Read Only", the reminder, given-date, picker and
		// button controls are hidden, while the dose and brand details stay visible. Owners and
		// other statuses keep all controls.
		if (!owner) {
			if (status.trim().equals("Read Only")) {
				line5.setVisibility(View.VISIBLE);		
				txt_RemindersTag.setVisibility(View.GONE);
				ll_Rem1Container.setVisibility(View.GONE);
				ll_Rem2Container.setVisibility(View.GONE);
				line7.setVisibility(View.GONE);
				txt_GivenTag.setVisibility(View.GONE);
				imgDose.setVisibility(View.GONE);
				txt_Give.setVisibility(View.GONE);
				txt_GivenDate.setVisibility(View.GONE);
				img7.setVisibility(View.GONE);
				dpResult.setVisibility(View.GONE);
				img6.setVisibility(View.GONE);
				btn_given.setVisibility(View.GONE);
				txt_countryname.setVisibility(View.GONE);
			}	
		}
		
		// A second lookup of the same brand row supplies company name, vaccine type and brand
		// country for display; each stays empty when no row matches.
		VrBrandAdapter brandDetailsDBAdapter2 = new VrBrandAdapter(this);
		brandDetailsDBAdapter2.Open();
		Log.d("brand name near vrbrand",brand_name);
		Cursor currentCursor2 = brandDetailsDBAdapter2.fetchAllBrandNamesDetailsWhereBrandName(brand_name.trim());
		currentCursor=currentCursor2;
		if(currentCursor!=null)
		{
			if(currentCursor.getCount() != 0)
			{
				if(currentCursor.moveToFirst())
				{
					company_name=currentCursor.getString(currentCursor.getColumnIndex("company_name"));
					vaccine_type=currentCursor.getString(currentCursor.getColumnIndex("vac_type"));
					brand_country=currentCursor.getString(currentCursor.getColumnIndex("brand_country"));
				}
			}
		}
		
		txt_brandname.setText(brand_name);   
		txt_companyname.setText(company_name);   
		txt_vacType.setText(vaccine_type);    
		txt_GivenOnTag.setVisibility(View.VISIBLE);
		selected_GivenDate.setVisibility(View.VISIBLE);
		// Shows the given date passed in the extra; the Give handler parses this text, not the
		// picker field.
		selected_GivenDate.setText(selected_given_date); 
		batch_number.setText(batch_no);  
		txt_brandcountryname.setText(brand_country); 
		
		// The covering layout is hidden only after every field is filled in.
		rlcovering.setVisibility(View.GONE);
	}
	/**
	 * Joins the checked items' schedule ids, source tables and dose numbers into comma lists, as
	 * the Give thread does, and shows the three lists one per line in a toast. It saves nothing.
	 */
	public void showResult(View v)
	{
		new ArrayList<BrandItem>();
		String scheduleids="";
		String from_table="";
		String dose_no="";
		
		for (BrandItem b : badapter.getBox())
		{ 
			if (scheduleids.equals("")) {
				scheduleids += b.scheduleid;
			} else {
				scheduleids= scheduleids + ","+ b.scheduleid;
			}
			Log.d("scheduleids", scheduleids);
			if (from_table.equals("")) {
				from_table += b.fromtable;
			} else {
				from_table= from_table + ","+ b.fromtable;
			}
			Log.d("from_table", from_table);
			if (dose_no.equals("")) {
				dose_no += b.doseno;
			} else {
				dose_no = dose_no + ","+ b.doseno;
			}
			Log.d("dose_no", dose_no);
			
			Log.d("given_date", b.given_date);
		}
		
		Toast.makeText(this, scheduleids+"\n"+from_table+"\n"+dose_no, Toast.LENGTH_LONG).show();
	}
	/**
	 * Opens the date picker for the given date on the day shown in txt_GivenDate, or on today when
	 * that text does not parse; mFragmentCallback1 writes the picked day back to the same field.
	 */
	public void OpenGivenPicker() {
		SublimePickerFragment pickerFrag = new SublimePickerFragment();
		pickerFrag.setCallback(mFragmentCallback1);
		
		Calendar cal_givenDate = Calendar.getInstance();
		
		DateFormat format = new SimpleDateFormat("dd MMM, yyyy");
		Date date = null;
		try {
			date = format.parse(txt_GivenDate.getText().toString());
			cal_givenDate.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.d("select_tag", String.valueOf(date));
		int yearStr = cal_givenDate.get(Calendar.YEAR);
		int monthStr = cal_givenDate.get(Calendar.MONTH);
		int dayStr = cal_givenDate.get(Calendar.DAY_OF_MONTH);
		
		// Selectable range runs from the child's date of birth to one month ahead
		Calendar cmin = Calendar.getInstance();
		Calendar cmax = Calendar.getInstance();
		cmax.add(Calendar.MONTH, 1);
		// When a child row exists, the child's date of birth replaces now as the minimum;
		// otherwise the range runs from now to one month ahead.
		mDbHelper = new Vac_ReminderDBAdapter(this);
		mDbHelper.Open(offline_dbMode);
		Cursor mChildCursor12 = mDbHelper.fetchChildrenByChildID(childid);
		if (mChildCursor12 != null) {
			if (mChildCursor12.getCount() != 0)
			{
				String dob_str = mChildCursor12.getString(mChildCursor12.getColumnIndex("dob"));
				cmin.setTime(ConvertToDate(dob_str));
			}
		}
		Log.d("date1",date.getTime()+":"+date.getMonth()+":"+date.getDay());
		Pair<Boolean, SublimeOptions> p = getOptions(cmin.getTimeInMillis(),cmax.getTimeInMillis(),yearStr,monthStr,dayStr);
		if (!p.first) { 
			return; 
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("SUBLIME_OPTIONS", p.second);
		pickerFrag.setArguments(bundle);
		pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
		pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");	
	}
	/**
	 * Turns a stored date in yyyy-MM-ddTHH:mm:ss form, or the same with a space before the time,
	 * into dd MMM, yyyy for display. Replacing the T with a space lets one parser read both forms.
	 */
	private String ConvertReverseDate(String mDate) {
		DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
		mDate = mDate.trim();
		mDate = mDate.replace('T', ' ');
		
		Date date = null;
		try {
			date = parser.parse(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formatter.format(date);
	}
	/**
	 * Sets the first reminder from a date given with a one-based month and saves it: online
	 * through InsertVacReminderChange with reminder number "1", or offline in the local
	 * reminder-change table. For month 3 and day 15, the text "3/15/" plus the year shows as 15 of
	 * the third month.
	 */
	public void populateSetDate(final int year, final int month, final int day) {
		txt_RemindersDate1 = (TextView)findViewById(R.id.txt_RemindersDate1);		
		String format = month + "/" + day + "/" + year;
		DateFormat parser = new SimpleDateFormat("MM/dd/yyyy");		
		DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
		Date date = null;
		try {
			date = parser.parse(format);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		txt_RemindersDate1.setText(formatter.format(date));
		// The reminder text is already changed before this check, so online mode without a network
		// shows the alert but keeps the new text.
		if (!offline_dbMode) {	
			if (isNetworkAvailable()) {
				myDialog = new ProgressDialog(this);
				myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
				myDialog.setCancelable(false);				
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {	
						}
					}
				});
				myDialog.show();
				
				new Thread(new Runnable() {
					public void run() {
						VacReminderService vacReminderService = new VacReminderService();						
						Calendar cdate1 = Calendar.getInstance();
						Calendar cnow = Calendar.getInstance();
						
						// month-1 converts the one-based argument to Calendar's zero-based month,
						// and the time is set to midnight.
						cdate1.set(year,month-1,day,0,0,0);
						// The request carries the new reminder date and the current time, both in
						// ConvertDate's T form.
						String xml = vacReminderService.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");
						Log.d("response",xml);
						
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(xml);
						NodeList nl = doc.getElementsByTagName("InsertVacReminderChangesResult");

						if (nl.getLength() != 0){
							Element e = (Element) nl.item(0);
							String vacreminder_chngid = 
									parser.getValue(e, "VaccineReminder_Changes_id");
							// The server returns the change id. "0" or "-1" counts as failure and
							// shows the change-failed alert; any other id is stored locally,
							// updating the row with that id if it exists and inserting it
							// otherwise.
							if(!(vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1"))){
								Log.d("welcome","recinsert");

								new Vac_ReminderDBAdapter(ChooseBrandName.this).Open(offline_dbMode);
								
								Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
								reminderDbHelper.Open(offline_dbMode);
								Cursor vaccinereminderchngCursor = reminderDbHelper.fetchVaccineReminderChanges(vacreminder_chngid);
								if (vaccinereminderchngCursor.getCount() != 0) {
									reminderDbHelper.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(cdate1.getTime()));
								} else { 	        	
									reminderDbHelper.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");
									Log.d("ReminderCursor","CNT"+vaccinereminderchngCursor.getCount());
								}
								
								ChooseBrandName.this.runOnUiThread(new Runnable() {
									public void run() {
										try {
											myDialog.dismiss();			      	 								
										} catch (Exception e) {
										}
									}
								});
							} else {
								ChooseBrandName.this.runOnUiThread(new Runnable() {
									public void run() {
										try {
											myDialog.dismiss();
											new AlertDialog.Builder(ChooseBrandName.this)
											.setTitle(getResources().getString(R.string.Change_reminder))
											.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
											.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
												@Override
												public void onClick(DialogInterface dialog,
														int which) {			 
												}
											})
											.show();
										} catch (Exception e) {}
									}
								});
							}
						}
					}
				}).start();
			} else {
				new AlertDialog.Builder(ChooseBrandName.this)
				.setTitle(getResources().getString(R.string.Change_reminder))
				.setMessage(getResources().getString(R.string.Internet_connectivity_not))
				.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog,
							int which) {			 
					}
				})
				.show();
			}
		} else {
			// Offline: an existing change row for this child, vaccine, schedule, COP and reminder
			// number gets the new date. Otherwise a row is inserted with change_pk plus 1, or 0
			// when there is no key row, and that key is saved back through UpdateTableChangePK.
			Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(this);
			reminderDbHelper.Open(offline_dbMode);
			Cursor vaccinereminderchngCursor = reminderDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid,COP, "1");
			
			if (vaccinereminderchngCursor.getCount() != 0) {
				Calendar cal = Calendar.getInstance();
				
				cal.set(year, month-1, day, 0, 0, 0);
				String vacreminder_chngid = vaccinereminderchngCursor.getString(vaccinereminderchngCursor.getColumnIndex("vacreminder_chngid"));
				
				reminderDbHelper.updateVacReminderChangesDate(vacreminder_chngid,ConvertDate(cal.getTime()));
			} else {
				Calendar cdate1 = Calendar.getInstance();
				Calendar cnow = Calendar.getInstance();
				cdate1.set(year,month-1,day,0,0,0);
				
				int strvaccine_given_id = 0;
				Cursor aCursor = reminderDbHelper.fetchAllTABLE_PK();
				if (aCursor.getCount() != 0) {
					strvaccine_given_id = Integer.parseInt
							(aCursor.getString(aCursor.getColumnIndex("change_pk"))) + 1;
				}
				
				reminderDbHelper.insertVacReminderChanges(String.valueOf(strvaccine_given_id), 
						userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");
				reminderDbHelper.UpdateTableChangePK(String.valueOf(strvaccine_given_id));
			}
		}
	}
	/**
	 * Same as populateSetDate, but for the second reminder: it writes txt_RemindersDate2 and uses
	 * reminder number "2" on both the server and local paths.
	 */
	public void populateSetDate1(final int year, final int month, final int day) {
		txt_RemindersDate2 = (TextView)findViewById(R.id.txt_RemindersDate2);		
		String format = month + "/" + day + "/" + year;
		DateFormat parser = new SimpleDateFormat("MM/dd/yyyy");		
		DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
		Date date = null;
		try {
			date = parser.parse(format);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		txt_RemindersDate2.setText(formatter.format(date));	
		if (!offline_dbMode) {
			if (isNetworkAvailable()) {
				myDialog = new ProgressDialog(this);
				myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
				myDialog.setCancelable(false);
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {	
						}
					}
				});
				myDialog.show();
				new Thread(new Runnable() {
					public void run() {
						VacReminderService vacReminderService = new VacReminderService();						
						Calendar cdate1 = Calendar.getInstance();
						Calendar cnow = Calendar.getInstance();
						
						cdate1.set(year,month-1,day,0,0,0);
						String xml = vacReminderService.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");
						Log.d("response",xml);
						
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(xml);
						NodeList nl = doc.getElementsByTagName("InsertVacReminderChangesResult");

						if (nl.getLength() != 0){
							Element e = (Element) nl.item(0);
							String vacreminder_chngid = 
									parser.getValue(e, "VaccineReminder_Changes_id");
							if(!(vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1"))){
								Log.d("welcome","recinsert");
								
								new Vac_ReminderDBAdapter(ChooseBrandName.this).Open(offline_dbMode);
								
								Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
								reminderDbHelper.Open(offline_dbMode);
								if (reminderDbHelper.fetchVaccineReminderChanges(vacreminder_chngid).getCount() != 0) {
									reminderDbHelper.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(cdate1.getTime()));
								} else {
									reminderDbHelper.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");
								}					        	
								
								ChooseBrandName.this.runOnUiThread(new Runnable() {
									public void run() {
										try {
											myDialog.dismiss();
										} catch (Exception e) {}
									}
								});
							} else {
								ChooseBrandName.this.runOnUiThread(new Runnable() {
									public void run() {
										try {
											myDialog.dismiss();
											new AlertDialog.Builder(ChooseBrandName.this)
											.setTitle(getResources().getString(R.string.Change_reminder))
											.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
											.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
												@Override
												public void onClick(DialogInterface dialog,
														int which) {			 
												}
											})
											.show();
										} catch (Exception e) {}
									}
								});
							}
						}
					}
				}).start();	
			} else {
				new AlertDialog.Builder(ChooseBrandName.this)
				.setTitle(getResources().getString(R.string.Change_reminder))
				.setMessage(getResources().getString(R.string.Internet_connectivity_not))
				.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog,
							int which) {			 
					}
				})
				.show();
			}	
		} else {
			Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(this);
			reminderDbHelper.Open(offline_dbMode);
			Cursor vaccinereminderchngCursor = reminderDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid,COP, "2");
			
			if (vaccinereminderchngCursor.getCount() != 0) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, month-1, day, 0, 0, 0);
				reminderDbHelper.updateVacReminderChangesDate(vaccinereminderchngCursor.getString(vaccinereminderchngCursor.getColumnIndex("vacreminder_chngid")), 
						ConvertDate(cal.getTime()));
			} else {
				Calendar cdate1 = Calendar.getInstance();
				Calendar cnow = Calendar.getInstance();
				cdate1.set(year,month-1,day,0,0,0);
				
				int strvaccine_given_id = 0;
				Cursor aCursor = reminderDbHelper.fetchAllTABLE_PK();
				if (aCursor.getCount() != 0) {
					strvaccine_given_id = Integer.parseInt
							(aCursor.getString(aCursor.getColumnIndex("change_pk"))) + 1;
				}
				
				reminderDbHelper.insertVacReminderChanges(String.valueOf(strvaccine_given_id), 
						userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");
				reminderDbHelper.UpdateTableChangePK(String.valueOf(strvaccine_given_id));
			}
		}		
	}
	/**
	 * Writes the shared date fields to txt_GivenDate as day-month-year without zero padding,
	 * adding 1 to the zero-based month; month index 0 and day 7 give "7-1-" plus the year and a
	 * trailing space. Other readers of txt_GivenDate parse dd MMM, yyyy.
	 */
	private void updateDisplay() {
		txt_GivenDate.setText(
				new StringBuilder()
				.append(mDay).append("-")
				.append(mMonth + 1).append("-")
				.append(mYear).append(" "));
	}
	/**
	 * Inflates the blank_main menu; returning true makes it show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_main, menu);
		return true;
	}
	/**
	 * Parses a stored date in yyyy-MM-dd HH:mm:ss form, with a T or a space before the time; the T
	 * is replaced first so one parser reads both. It returns null after printing the stack trace
	 * when parsing fails.
	 */
	private Date ConvertToDate(String mDate) {
		DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		new SimpleDateFormat("MM/dd/yyyy");
		mDate = mDate.trim();
		mDate = mDate.replace('T', ' ');
		
		Date date = null;
		try {
			date = parser.parse(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
	/**
	 * Formats a date as yyyy-MM-ddTHH:mm:ss, the form sent to the server and stored for given and
	 * reminder dates, and uses the current time when the date is null. A Calendar set to midnight
	 * gives its day followed by T00:00:00.
	 */
	private String ConvertDate(Date mDate) {
		Date date = null;
		if (mDate == null) {
			date = Calendar.getInstance().getTime();
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentDateandTime = formatter.format(date);
			currentDateandTime = currentDateandTime.trim();
			currentDateandTime = currentDateandTime.replace(' ','T');
			return currentDateandTime;
		} else {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentDateandTime = formatter.format(mDate);
			currentDateandTime = currentDateandTime.trim();
			currentDateandTime = currentDateandTime.replace(' ','T');
			return currentDateandTime;
		}
	}
	/**
	 * Date-only "yyyy-MM-dd". A null date means today. Not for given dates: the schedule code reads
	 * those in ConvertDate's form.
	 */
	private String ConvertDateMine(Date mDate) {
		Date date = null;
		if (mDate == null) {
			date = Calendar.getInstance().getTime();
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String currentDateandTime = formatter.format(date);
			return currentDateandTime;
		} else {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String currentDateandTime = formatter.format(mDate);
			return currentDateandTime;
		}
	}
	
	/**
	 * Returns true when the system reports any active network, without checking whether it is
	 * connected. The context comes from contentView, so onCreate must have run first.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
				= (ConnectivityManager) contentView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
	
	/**
	 * Handles a reminder date picked through mFragmentCallback. Reminder1_given chooses the first
	 * or second reminder row, that row shows the date, and the change is saved online through
	 * InsertVacReminderChange or offline in the local change table, as populateSetDate does.
	 */
	private void updateInfoView() {
		Log.d("Year_Month_Day","Year::"+mYear+"=Month::"+mMonth+"=Day::"+mDay);
		if (Reminder1_given) {
			txt_RemindersDate1 = (TextView)findViewById(R.id.txt_RemindersDate1);		
			// mMonth is zero-based here, so it gets +1 only in the M/d/yyyy text and goes to
			// Calendar.set unchanged.
			String format = mMonth+1 + "/" + mDay + "/" + mYear;
			DateFormat parser = new SimpleDateFormat("MM/dd/yyyy");		
			DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
			Date date = null;
			try {
				date = parser.parse(format);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			txt_RemindersDate1.setText(formatter.format(date));
			if (!offline_dbMode) {	
				if (isNetworkAvailable()) {
					myDialog = new ProgressDialog(this);
					myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
					myDialog.setCancelable(false);				
					myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
							} catch (Exception e) {	
							}
						}
					});
					myDialog.show();
					
					new Thread(new Runnable() {
						public void run() {
							VacReminderService vacReminderService = new VacReminderService();						
							Calendar cdate1 = Calendar.getInstance();
							Calendar cdate = Calendar.getInstance();
							
							// The picked date is read from the shared fields on the worker thread,
							// so it reflects their values when the thread reaches this line.
							cdate1.set(mYear,mMonth,mDay,0,0,0);
							
							String xml = vacReminderService.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(cdate1.getTime()), ConvertDate(cdate.getTime()), "1");
							Log.d("response",xml);
							
							XMLParser parser = new XMLParser();
							Document doc = parser.getDomElement(xml);
							NodeList nl = doc.getElementsByTagName("InsertVacReminderChangesResult");

							if (nl.getLength() != 0){
								Element e = (Element) nl.item(0);
								String vacreminder_chngid = 
										parser.getValue(e, "VaccineReminder_Changes_id");
								// "0" or "-1" means the server did not store the change, and the
								// change-failed alert is shown; any other id is saved locally by
								// update or insert.
								if(!(vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1"))){
									
									Log.d("welcome","recinsert");
									
									new Vac_ReminderDBAdapter(ChooseBrandName.this).Open(offline_dbMode);
									
									Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
									reminderDbHelper.Open(offline_dbMode);
									Cursor vaccinereminderchngCursor = reminderDbHelper.fetchVaccineReminderChanges(vacreminder_chngid);
									if (vaccinereminderchngCursor.getCount() != 0) {
										reminderDbHelper.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(cdate1.getTime()));
									} else { 	        	
										reminderDbHelper.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(cdate1.getTime()), ConvertDate(cdate.getTime()), "1");
										Log.d("ReminderCursor","CNT"+vaccinereminderchngCursor.getCount());
									}
									
									ChooseBrandName.this.runOnUiThread(new Runnable() {
										public void run() {
											try {
												myDialog.dismiss();			      	 								
											} catch (Exception e) {
											}
										}
									});
								} else {
									ChooseBrandName.this.runOnUiThread(new Runnable() {
										public void run() {
											try {
												myDialog.dismiss();
												new AlertDialog.Builder(ChooseBrandName.this)
												.setTitle(getResources().getString(R.string.Change_reminder))
												.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
												.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
													@Override
													public void onClick(DialogInterface dialog,
															int which) {			 
													}
												})
												.show();
											} catch (Exception e) {}
										}
									});
								}
							}
						}
					}).start();
				} else {
					new AlertDialog.Builder(ChooseBrandName.this)
					.setTitle(getResources().getString(R.string.Change_reminder))
					.setMessage(getResources().getString(R.string.Internet_connectivity_not))
					.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog,
								int which) {			 
						}
					})
					.show();
				}
			} else {
				Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(this);
				reminderDbHelper.Open(offline_dbMode);
				// Offline reminder one: update the matching change row, or insert one with the
				// next change_pk key and save that key.
				Cursor vaccinereminderchngCursor = reminderDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid,COP, "1");
				
				if (vaccinereminderchngCursor.getCount() != 0) {
					Calendar cal = Calendar.getInstance();
					
					cal.set(mYear,mMonth,mDay, 0, 0, 0);
					reminderDbHelper.updateVacReminderChangesDate(vaccinereminderchngCursor.getString(vaccinereminderchngCursor.getColumnIndex("vacreminder_chngid")), 
							ConvertDate(cal.getTime()));
				} else {
					Calendar cdate1 = Calendar.getInstance();
					Calendar cnow = Calendar.getInstance();
					cdate1.set(mYear,mMonth,mDay,0,0,0);

					int strvaccine_given_id = 0;
					Cursor aCursor = reminderDbHelper.fetchAllTABLE_PK();
					if (aCursor.getCount() != 0) {
						strvaccine_given_id = Integer.parseInt
								(aCursor.getString(aCursor.getColumnIndex("change_pk"))) + 1;
					}

					reminderDbHelper.insertVacReminderChanges(String.valueOf(strvaccine_given_id), 
							userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");				
					reminderDbHelper.UpdateTableChangePK(String.valueOf(strvaccine_given_id));
				}
			}
		} else {
			txt_RemindersDate2 = (TextView)findViewById(R.id.txt_RemindersDate2);			 	
			Calendar shown = Calendar.getInstance();
			// The second reminder text is formatted straight from a Calendar instead of the parse
			// round-trip used for the first; both give dd MMM, yyyy.
			shown.set(mYear, mMonth, mDay);
			txt_RemindersDate2.setText(new SimpleDateFormat("dd MMM, yyyy").format(shown.getTime()));
			
			if (!offline_dbMode) {	
				if (isNetworkAvailable()) {
					myDialog = new ProgressDialog(this);
					myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
					myDialog.setCancelable(false);
					myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
							} catch (Exception e) {	
							}
						}						
					});
					myDialog.show();
					new Thread(new Runnable() {
						public void run() {
							VacReminderService vacReminderService = new VacReminderService();						
							Calendar cdate1 = Calendar.getInstance();
							Calendar cdate = Calendar.getInstance();
							
							cdate1.set(mYear,mMonth,mDay,0,0,0);
							
							String xml = vacReminderService.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(cdate1.getTime()), ConvertDate(cdate.getTime()), "1");
							Log.d("response",xml);
							
							XMLParser parser = new XMLParser();
							Document doc = parser.getDomElement(xml);
							NodeList nl = doc.getElementsByTagName("InsertVacReminderChangesResult");

							if (nl.getLength() != 0){
								Element e = (Element) nl.item(0);
								String vacreminder_chngid = 
										parser.getValue(e, "VaccineReminder_Changes_id");
								// Same success test as for the first reminder, but the local row
								// is saved with reminder number "2".
								if(!(vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1"))){
									Log.d("welcome","recinsert");
									
									new Vac_ReminderDBAdapter(ChooseBrandName.this).Open(offline_dbMode);
									
									Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(ChooseBrandName.this);
									reminderDbHelper.Open(offline_dbMode);
									if (reminderDbHelper.fetchVaccineReminderChanges(vacreminder_chngid).getCount() != 0) {
										reminderDbHelper.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(cdate1.getTime()));
									} else { 	        	
										reminderDbHelper.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(cdate1.getTime()), ConvertDate(cdate.getTime()), "1");
									}		
									
									ChooseBrandName.this.runOnUiThread(new Runnable() {
										public void run() {
											try {	      	 							
												myDialog.dismiss();
											} catch (Exception e) {
											}
										}
									});
								} else {
									ChooseBrandName.this.runOnUiThread(new Runnable() {
										public void run() {
											try {
												myDialog.dismiss();
												new AlertDialog.Builder(ChooseBrandName.this)
												.setTitle(getResources().getString(R.string.Change_reminder))
												.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
												.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
													@Override
													public void onClick(DialogInterface dialog,
															int which) {			 
													}
												})
												.show();
											} catch (Exception e) {}
										}
									});
								}
							}
						}
					}).start();
				} else {
					new AlertDialog.Builder(ChooseBrandName.this)
					.setTitle(getResources().getString(R.string.Change_reminder))
					.setMessage(getResources().getString(R.string.Internet_connectivity_not))
					.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog,
								int which) {			 
						}
					})
					.show();
				}
			} else {
				Vac_ReminderDBAdapter reminderDbHelper = new Vac_ReminderDBAdapter(this);
				reminderDbHelper.Open(offline_dbMode);
				// Offline reminder two: update the matching change row, or insert one with the
				// next change_pk key and save that key.
				Cursor vaccinereminderchngCursor = reminderDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid,COP, "2");
				
				if (vaccinereminderchngCursor.getCount() != 0) {
					Calendar cal = Calendar.getInstance();
					cal.set(mYear,mMonth,mDay, 0, 0, 0);
					reminderDbHelper.updateVacReminderChangesDate(vaccinereminderchngCursor.getString(vaccinereminderchngCursor.getColumnIndex("vacreminder_chngid")), 
							ConvertDate(cal.getTime()));
				} else {
					Calendar cdate1 = Calendar.getInstance();
					Calendar cnow = Calendar.getInstance();
					cdate1.set(mYear,mMonth,mDay,0,0,0);

					int strvaccine_given_id = 0;
					Cursor aCursor = reminderDbHelper.fetchAllTABLE_PK();
					if (aCursor.getCount() != 0) {
						strvaccine_given_id = Integer.parseInt
								(aCursor.getString(aCursor.getColumnIndex("change_pk"))) + 1;
					}
					
					reminderDbHelper.insertVacReminderChanges(String.valueOf(strvaccine_given_id), 
							userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(cdate1.getTime()), ConvertDate(cnow.getTime()), "1");
					reminderDbHelper.UpdateTableChangePK(String.valueOf(strvaccine_given_id));
				}
			}
		}
	}
	
	/**
	 * Builds date-only picker options with the selectable range in epoch milliseconds and the
	 * initial day, whose month is zero-based. The first element is always true, so the callers'
	 * early return on false is never taken.
	 */
	Pair<Boolean, SublimeOptions> getOptions(long date_min,long date_max,int year,int month,int day)
	{
		SublimeOptions options = new SublimeOptions();
		options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);		      
		options.setDateRange(date_min,date_max);
		options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER);
		options.setDateParams(year, month, day);
		return new Pair<Boolean, SublimeOptions>(true, options);
	}
	
}
