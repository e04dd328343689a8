/*
 * Shows one month calendar with a coloured dot on each child's vaccination dates, read from two
 * stores (the helper's Open(false) and Open(true) modes), and lists that day's doses as per-child
 * cards when a date is tapped. onCreate reads the orange-day setting, inflates the layout into the
 * inherited content frame, builds the CaldroidFragment and calls setCustomResourceForDates, which
 * loads the Open(false) children, clears and refills the shared Doseitems list, and then hands off
 * to setCustomResourceForDatesOffline, which appends the Open(true) children. The date listener
 * reads only Doseitems, so it shows whatever the last load left there. onResume calls
 * RefreshCustomResourceForDates, which resets the selected cell, runs the whole load again and
 * redraws the calendar.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalenderVaccinationSchedule extends MainActivity {
    public static final String TAG = "CalenderVaccinationSchedule";
    TextView txt_no_childrens;
    ProgressBar progressBar;
    FrameLayout qofday, content;
    RelativeLayout qofdaylyout, qofdayspinner;
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    private boolean offline_dbMode = false;
    private boolean undo = false;
    Vac_ReminderDBAdapter mDbHelper;
    View rootView, contentView;

    /**
     * Creates an instance with the default constructor; no extras or arguments are attached, so
     * the onCreate logic that reads the intent's "dbmode" extra finds none unless the caller adds
     * it.
     */
    public static CalenderVaccinationSchedule newInstance() {
        return new CalenderVaccinationSchedule();
    }

    /**
     * Runs from onResume, after onCreate has built contentView and caldroidFragment, and redraws
     * the calendar from the databases. It parses the selected day back out of txt_sel_date with
     * "dd-MM-yyyy", the same pattern onCreate and onSelectDate use to write it. If those patterns
     * drift apart, parse fails and selected_date stays null.
     */
    public void RefreshCustomResourceForDates() {

        TextView txt_sel_date = (TextView) contentView.findViewById(R.id.txt_sel_date);
        Date selected_date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            selected_date = simpleDateFormat.parse(txt_sel_date.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Re-applies the title and replaces the drawer toggle with the home-as-up arrow each time
        // the screen resumes.
        getSupportActionBar().setTitle(getResources().getString(R.string.Calendar_Vaccination_Schedule));
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (caldroidFragment != null) {
            Log.d("WhiteDate", selected_date.toString());
            // Gives the selected day a white cell with black text before the dots are re-set for
            // all dates.
            caldroidFragment.setBackgroundResourceForDate(R.color.white,
                    selected_date);
            caldroidFragment.setTextColorForDate(R.color.Black,
                    selected_date);
        }
        // Reloads every child's doses into Doseitems and the colour lists, so a dose marked given
        // on another screen shows with its new colour on return. refreshView must follow, or the
        // fragment keeps drawing the old cells.
        setCustomResourceForDates();
        caldroidFragment.refreshView();
        ListView recentDoseslistview = (ListView) contentView.findViewById(R.id.doses_list);
        String str_Date = txt_sel_date.getText().toString();
        for (int i = 0; i < Doseitems.size(); i++) {
            DoseItem doseitem = Doseitems.get(i);
            if (!doseitem.HideDate && !doseitem.isLocked) {
                if (doseitem.given) {
                    String dose_given_date = simpleDateFormat.format(doseitem.GivenDate);
                } else {
                    String date_of_birth = simpleDateFormat.format(doseitem.DoseDate);
                }
            }

        }
    }

    /**
     * Loads children from the Open(false) store: it reads settings, generates and saves any
     * missing schedule, then sets a coloured dot per visible dose. It clears Doseitems first and
     * then calls the offline pass, which appends, so the list ends with both stores' doses and no
     * duplicates across repeated calls.
     */
    public void setCustomResourceForDates() {
        //GET SETTINGS
        //Getting settings for table mode
        App_SettingsDBAdapter app_settingsDBAdapter = new App_SettingsDBAdapter(this);
        // Table mode picks which store holds the reminder settings: any table_mode other than
        // "off" uses Open(false), and "off" uses Open(true). The check is case-insensitive and
        // trimmed, so "  OFF " also counts as "off". With no app-settings row at all, orange_days
        // falls back to 15.
        app_settingsDBAdapter.Open();
        Cursor cursor = app_settingsDBAdapter.fetchAllNotes();
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            String table_mode = cursor.getString(cursor.getColumnIndex("table_mode"));
            if (!table_mode.toLowerCase().trim().equals("off")) {
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
                mDbHelper.Open(false);
                Cursor settings_cursor = mDbHelper.fetchAllVaccineReminderSettings();
                if (settings_cursor.getCount() != 0) {
                    settings_cursor.moveToFirst();
                    // The setting is stored as text, so a non-numeric value makes Integer.parseInt
                    // throw NumberFormatException and the load stops here.
                    orange_days = Integer.parseInt(settings_cursor.getString(settings_cursor.getColumnIndex("orangedaysetting")));
                    set_date_format = settings_cursor.getString(settings_cursor.getColumnIndex("date_format"));
                }
                settings_cursor.close();
                mDbHelper.close();
            } else {
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
                mDbHelper.Open(true);
                Cursor settings_cursor = mDbHelper.fetchAllVaccineReminderSettings();
                if (settings_cursor.getCount() != 0) {
                    settings_cursor.moveToFirst();
                    orange_days = Integer.parseInt(settings_cursor.getString(settings_cursor.getColumnIndex("orangedaysetting")));
                    set_date_format = settings_cursor.getString(settings_cursor.getColumnIndex("date_format"));
                }
                settings_cursor.close();
                mDbHelper.close();
            }
        } else {
            orange_days = 15;
        }
        cursor.close();
        app_settingsDBAdapter.close();
        Log.d("orange_days", String.valueOf(orange_days));
        // Fixed to false for this pass whatever the intent asked for; the offline pass then sets
        // it to true, so after loading, the field always holds true.
        offline_dbMode = false;
        Doseitems.clear();
        Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(CalenderVaccinationSchedule.this);
        mDbHelper.Open(offline_dbMode);
        Cursor cursor1 = mDbHelper.fetchAllChildrens();
        // Walks every child row. A null date_sch blob means no schedule has been stored for that
        // child yet.
        if (cursor1.getCount() != 0) {
            cursor1.moveToFirst();
            for (int i = 0; i < cursor1.getCount(); i++) {
                String ChildId = cursor1.getString(cursor1.getColumnIndex("child_id"));
                String ChildName = cursor1.getString(cursor1.getColumnIndex("child_name"));
                String Child_country = cursor1.getString(cursor1.getColumnIndex("country"));
                String Child_sex = cursor1.getString(cursor1.getColumnIndex("sex"));
                String Child_schedule_year = cursor1.getString(cursor1.getColumnIndex("schedule_year"));
                String Child_stateId = cursor1.getString(cursor1.getColumnIndex("stateid"));
                String Child_dob = cursor1.getString(cursor1.getColumnIndex("dob"));
                byte[] dte_sch = cursor1.getBlob(cursor1.getColumnIndex("date_sch"));
                if (dte_sch == null) {
                    // The schedule is built from the child's birth date as parsed by
                    // ConvertToDate. A dob that does not match "yyyy-MM-dd HH:mm:ss" gives a null
                    // birth date to VaccineWiseSchedule.
                    Date currDate = Calendar.getInstance().getTime();
                    Date dob_DateTime = ConvertToDate(Child_dob);
                    Log.d("update_schedule", "Strat 1");
                    GenerateSchedules objGenerateSchedules=new GenerateSchedules(CalenderVaccinationSchedule.this);
                    GetChildSchedule getChildSchedule = objGenerateSchedules.VaccineWiseSchedule(ChildId, Child_country, Child_sex, Child_schedule_year, dob_DateTime, Child_stateId, false);
                    List<GroupItem> new_oGroupItems = getChildSchedule.groupitems;
                    List<DoseItem> new_oDoseItems = getChildSchedule.doseitems;
                    // Generates the schedule twice over, once grouped and once by date, and
                    // serialises both to bytes. dte_sch is reassigned so the decoding below uses
                    // the fresh schedule, not the null read from the row.
                    byte[] new_strdoseSchedule = objGenerateSchedules.ConvertListWiseToJSON(new_oGroupItems);
                    dte_sch = objGenerateSchedules.ConvertDateWiseToJSON(new_oDoseItems);
                    DoseCount doseCount = getChildSchedule.dosecnt;
                    String new_strRedCount = String.valueOf(doseCount.RedCount);
                    String new_strOrangeCount = String.valueOf(doseCount.OrangeCount);
                    String new_strGreenCount = String.valueOf(doseCount.GreenCount);
                    String new_strGrayCount = String.valueOf(doseCount.GrayCount);
                    // Passes the store mode as the string "false" or "true" to
                    // UpdateDoseItemTable.
                    objGenerateSchedules.UpdateDoseItemTable(ChildId, ChildName, new_oDoseItems, String.valueOf(offline_dbMode));

                    //Update Schedule
                    Log.d("update_schedule", "Strat 2");

                    // Writes both schedule blobs and the four status counts back to the child row,
                    // so later loads find date_sch set and skip generation.
                    mDbHelper.updateChildrenListSchedule(ChildId, new_strdoseSchedule);
                    mDbHelper.updateChildrenDoseSchedule(ChildId, dte_sch);
                    mDbHelper.updateChildrenDoseCount(ChildId, new_strRedCount, new_strOrangeCount, new_strGreenCount, new_strGrayCount);
                    Log.d("update_schedule", "Strat 3");
                }
                // These four lists are emptied at the start of every child row here, but the
                // offline pass only adds to them.
                Red_Doses.clear();
                Orange_Doses.clear();
                Green_Doses.clear();
                Gray_Doses.clear();
                GenerateSchedules objGenerateSchedules1=new GenerateSchedules(CalenderVaccinationSchedule.this);
                List<DoseItem> doseItems = new ArrayList<DoseItem>();
                // Decodes the stored date-wise blob into DoseItems. Items with HideDate or
                // isLocked set are skipped entirely, so they get no dot and never reach Doseitems
                // or the tap listener.
                doseItems = objGenerateSchedules1.ConvertJSONtoDateWise(dte_sch);
                for (int j = 0; j < doseItems.size(); j++) {
                    DoseItem doseItem = doseItems.get(j);
                    if (!doseItem.HideDate && !doseItem.isLocked) {
                        // imgmode is a one-letter status code. "r", "o" and "b" mark the scheduled
                        // DoseDate, while "g" marks the GivenDate, so a given dose shows on the
                        // day it was given. The codes are distinct, so each item feeds at most one
                        // dot setter and one list. An item with any other code still goes into
                        // Doseitems but gets no dot.
                        if (doseItem.imgmode.equals("r")) {
                            caldroidFragment.setRedColorDotFunctionality(1, doseItem.DoseDate);
                            Red_Doses.add(doseItem.DoseDate);
                            Log.d("dose_item_date", "a-r::" + doseItem.DoseDate);
                        }
                        if (doseItem.imgmode.equals("o")) {
                            caldroidFragment.setOrangeColorDotFunctionality(1, doseItem.DoseDate);
                            Orange_Doses.add(doseItem.DoseDate);
                            Log.d("dose_item_date", "a-o::" + doseItem.DoseDate);
                        }
                        if (doseItem.imgmode.equals("g")) {
                            caldroidFragment.setGreenColorDotFunctionality(1, doseItem.GivenDate);
                            Green_Doses.add(doseItem.GivenDate);
                            Log.d("dose_item_date", "a-g::" + doseItem.GivenDate);
                        }
                        if (doseItem.imgmode.equals("b")) {
                            caldroidFragment.setGrayColorDotFunctionality(1, doseItem.DoseDate);
                            Gray_Doses.add(doseItem.DoseDate);
                            Log.d("dose_item_date", "a-b::" + doseItem.DoseDate);
                        }
                        Doseitems.add(doseItem);
                    }
                }
                cursor1.moveToNext();
            }
        }
        cursor1.close();
        mDbHelper.close();

        // Must run after the clear above, because it appends its children to the same Doseitems
        // list.
        setCustomResourceForDatesOffline();


    }

    /**
     * Shared dose list for both stores, rebuilt on every load and read by onSelectDate. Field
     * initialisers run at construction, before onCreate, even though these declarations sit below
     * the methods.
     */
    List<DoseItem> Doseitems = new ArrayList<DoseItem>();
    /**
     * Default of 60 is used only while no load has run. A missing app-settings row sets 15, and a
     * found reminder-settings row sets the stored value.
     */
    int orange_days = 60;
    String set_date_format = "dd MMM, yyyy";

    /**
     * Dates fed to the matching dot setter, grouped by status code; "g" dates are given dates, the
     * rest are scheduled dates.
     */
    List<Date> Red_Doses = new ArrayList<Date>();
    List<Date> Orange_Doses = new ArrayList<Date>();
    List<Date> Green_Doses = new ArrayList<Date>();
    List<Date> Gray_Doses = new ArrayList<Date>();
    /**
     * Card list handed to NewCalenderDoseAdapter. It is created in onCreate, then cleared and
     * refilled in place on every date tap.
     */
    ArrayList<NewDoseItem> newDoseItemArrayList;

    /**
     * Same load as setCustomResourceForDates, but for the Open(true) store and without clearing
     * Doseitems or the colour lists, so its doses are added after the other store's. Missing
     * schedules are generated and written back to this store in the same way.
     */
    public void setCustomResourceForDatesOffline() {
        //Getting settings for table mode
        App_SettingsDBAdapter app_settingsDBAdapter = new App_SettingsDBAdapter(this);
        app_settingsDBAdapter.Open();
        Cursor cursor = app_settingsDBAdapter.fetchAllNotes();
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            String table_mode = cursor.getString(cursor.getColumnIndex("table_mode"));
            if (!table_mode.toLowerCase().trim().equals("off")) {
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
                mDbHelper.Open(false);
                Cursor settings_cursor = mDbHelper.fetchAllVaccineReminderSettings();
                if (settings_cursor.getCount() != 0) {
                    settings_cursor.moveToFirst();
                    orange_days = Integer.parseInt(settings_cursor.getString(settings_cursor.getColumnIndex("orangedaysetting")));
                    set_date_format = settings_cursor.getString(settings_cursor.getColumnIndex("date_format"));
                }
                settings_cursor.close();
                mDbHelper.close();
            } else {
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
                mDbHelper.Open(true);
                Cursor settings_cursor = mDbHelper.fetchAllVaccineReminderSettings();
                if (settings_cursor.getCount() != 0) {
                    settings_cursor.moveToFirst();
                    orange_days = Integer.parseInt(settings_cursor.getString(settings_cursor.getColumnIndex("orangedaysetting")));
                    set_date_format = settings_cursor.getString(settings_cursor.getColumnIndex("date_format"));
                }
                settings_cursor.close();
                mDbHelper.close();
            }
        } else {
            orange_days = 15;
        }
        cursor.close();
        app_settingsDBAdapter.close();

        // Switches the shared mode flag to true, and the same value goes to UpdateDoseItemTable as
        // "true". onSelectDate re-reads the intent extra because this line leaves the flag true
        // after every load.
        offline_dbMode = true;
        Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(CalenderVaccinationSchedule.this);
        mDbHelper.Open(offline_dbMode);
        Cursor cursor1 = mDbHelper.fetchAllChildrens();
        if (cursor1.getCount() != 0) {
            cursor1.moveToFirst();
            for (int i = 0; i < cursor1.getCount(); i++) {
                String ChildId = cursor1.getString(cursor1.getColumnIndex("child_id"));
                String ChildName = cursor1.getString(cursor1.getColumnIndex("child_name"));
                String Child_country = cursor1.getString(cursor1.getColumnIndex("country"));
                String Child_sex = cursor1.getString(cursor1.getColumnIndex("sex"));
                String Child_schedule_year = cursor1.getString(cursor1.getColumnIndex("schedule_year"));
                String Child_stateId = cursor1.getString(cursor1.getColumnIndex("stateid"));
                String Child_dob = cursor1.getString(cursor1.getColumnIndex("dob"));
                byte[] dte_sch = cursor1.getBlob(cursor1.getColumnIndex("date_sch"));
                if (dte_sch == null) {
                    Date currDate = Calendar.getInstance().getTime();
                    Date dob_DateTime = ConvertToDate(Child_dob);
                    Log.d("update_schedule", "Strat 1");
                    GenerateSchedules objGenerateSchedules=new GenerateSchedules(CalenderVaccinationSchedule.this);
                    GetChildSchedule getChildSchedule = objGenerateSchedules.VaccineWiseSchedule(ChildId, Child_country, Child_sex, Child_schedule_year, dob_DateTime, Child_stateId, false);
                    List<GroupItem> new_oGroupItems = getChildSchedule.groupitems;
                    List<DoseItem> new_oDoseItems = getChildSchedule.doseitems;
                    byte[] new_strdoseSchedule = objGenerateSchedules.ConvertListWiseToJSON(new_oGroupItems);
                    dte_sch = objGenerateSchedules.ConvertDateWiseToJSON(new_oDoseItems);
                    DoseCount doseCount = getChildSchedule.dosecnt;
                    String new_strRedCount = String.valueOf(doseCount.RedCount);
                    String new_strOrangeCount = String.valueOf(doseCount.OrangeCount);
                    String new_strGreenCount = String.valueOf(doseCount.GreenCount);
                    String new_strGrayCount = String.valueOf(doseCount.GrayCount);
                    objGenerateSchedules.UpdateDoseItemTable(ChildId, ChildName, new_oDoseItems, String.valueOf(offline_dbMode));

                    //Update Schedule
                    Log.d("update_schedule", "Strat 2");

                    mDbHelper.updateChildrenListSchedule(ChildId, new_strdoseSchedule);
                    mDbHelper.updateChildrenDoseSchedule(ChildId, dte_sch);
                    mDbHelper.updateChildrenDoseCount(ChildId, new_strRedCount, new_strOrangeCount, new_strGreenCount, new_strGrayCount);
                    Log.d("update_schedule", "Strat 3");
                }
                GenerateSchedules objGenerateSchedules1=new GenerateSchedules(CalenderVaccinationSchedule.this);
                List<DoseItem> doseItems = new ArrayList<DoseItem>();
                doseItems = objGenerateSchedules1.ConvertJSONtoDateWise(dte_sch);
                for (int j = 0; j < doseItems.size(); j++) {
                    DoseItem doseItem = doseItems.get(j);
                    if (!doseItem.HideDate && !doseItem.isLocked) {
                        // Dot rules match the online pass: scheduled date for "r", "o" and "b",
                        // given date for "g", and hidden or locked items skipped.
                        if (doseItem.imgmode.equals("r")) {
                            caldroidFragment.setRedColorDotFunctionality(1, doseItem.DoseDate);
                            Red_Doses.add(doseItem.DoseDate);
                        }
                        if (doseItem.imgmode.equals("o")) {
                            caldroidFragment.setOrangeColorDotFunctionality(1, doseItem.DoseDate);
                            Orange_Doses.add(doseItem.DoseDate);
                        }
                        if (doseItem.imgmode.equals("g")) {
                            caldroidFragment.setGreenColorDotFunctionality(1, doseItem.GivenDate);
                            Green_Doses.add(doseItem.GivenDate);
                        }
                        if (doseItem.imgmode.equals("b")) {
                            caldroidFragment.setGrayColorDotFunctionality(1, doseItem.DoseDate);
                            Gray_Doses.add(doseItem.DoseDate);
                        }
                        Log.d("dose_item_date", "b:" + doseItem.DoseDate);
                        Doseitems.add(doseItem);
                    }
                }
                cursor1.moveToNext();

            }
        }
        cursor1.close();
        mDbHelper.close();
        for (int i = 0; i < Doseitems.size(); i++) {
            DoseItem doseItem = Doseitems.get(i);
        }
    }

    /**
     * Parses a stored birth date. Every 'T' is replaced with a space first, so an ISO-style
     * "yyyy-MM-ddTHH:mm:ss" value matches "yyyy-MM-dd HH:mm:ss". On a parse failure the stack
     * trace is printed and null is returned. A null strDate throws at trim.
     */
    private Date ConvertToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");
        Date newDate = null;
        strDate = strDate.trim().replace('T', ' ');
        try {
            newDate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // for newCalanderDose adapter
        newDoseItemArrayList = new ArrayList<NewDoseItem>();
        getSupportActionBar().setTitle(getResources().getString(R.string.Calendar_Vaccination_Schedule));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reads only orange_days here, using the same table_mode rule as the load methods; the
        // load at the end of onCreate reads it again along with the date format.
        App_SettingsDBAdapter app_settingsDBAdapter = new App_SettingsDBAdapter(this);
        app_settingsDBAdapter.Open();
        Cursor cursor = app_settingsDBAdapter.fetchAllNotes();
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            String table_mode = cursor.getString(cursor.getColumnIndex("table_mode"));
            if (!table_mode.toLowerCase().trim().equals("off")) {
                Vac_ReminderDBAdapter mDbHelper_setings = new Vac_ReminderDBAdapter(this);
                mDbHelper_setings.Open(false);
                Cursor settings_cursor = mDbHelper_setings.fetchAllVaccineReminderSettings();
                if (settings_cursor.getCount() != 0) {
                    settings_cursor.moveToFirst();
                    orange_days = Integer.parseInt(settings_cursor.getString(settings_cursor.getColumnIndex("orangedaysetting")));
                }
                settings_cursor.close();
                mDbHelper_setings.close();
            } else {
                Vac_ReminderDBAdapter mDbHelper_setings = new Vac_ReminderDBAdapter(this);
                mDbHelper_setings.Open(true);
                Cursor settings_cursor = mDbHelper_setings.fetchAllVaccineReminderSettings();
                if (settings_cursor.getCount() != 0) {
                    settings_cursor.moveToFirst();
                    orange_days = Integer.parseInt(settings_cursor.getString(settings_cursor.getColumnIndex("orangedaysetting")));
                }
                settings_cursor.close();
                mDbHelper_setings.close();
            }
        } else {
            orange_days = 15;
        }
        cursor.close();
        app_settingsDBAdapter.close();
        // Hides the inherited banner view for this screen.
        banner.setVisibility(View.GONE);
        content = (FrameLayout) findViewById(R.id.content);
        // Inflates this screen's layout and inserts it as the first child of the inherited content
        // frame, so any other children of that frame are drawn above it.
        contentView = ((LayoutInflater) CalenderVaccinationSchedule.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calender_vaccination_schedule, null, false);
        content.addView(contentView, 0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean dbmode = extras.getBoolean("dbmode");
            // Takes the store mode from the intent. The load below overwrites this field, which is
            // why onSelectDate reads the extra again.
            offline_dbMode = dbmode;

        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        // Setup caldroid fragment
        caldroidFragment = new CaldroidFragment();

        // If Activity is created after rotation
        if (savedInstanceState != null) {
            // After a rotation, the calendar's state is restored from the bundle key
            // "CALDROID_SAVED_STATE" rather than being reset to the current month.
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // If activity is created from fresh
        else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from 0, while Caldroid's MONTH argument counts from 1, hence
            // the +1. For example, January gives 0 + 1 = 1.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));

            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            // Swipe moves between months. With six weeks turned off, the grid shows only as many
            // week rows as the month needs.
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);

            caldroidFragment.setArguments(args);
        }

        // Runs before the fragment transaction, so dots are set on the fragment object before it
        // is attached. onResume then loads and redraws again, so the first display loads both
        // stores twice.
        setCustomResourceForDates();


        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Puts the calendar into the calendar1 container. commit is asynchronous, so the
        // fragment's views are not yet built when this method continues.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        txt_no_childrens = (TextView) contentView.findViewById(R.id.txt_no_childrens);
        final TextView txt_sel_date = (TextView) contentView.findViewById(R.id.txt_sel_date);
        final ListView doses_list = (ListView) contentView.findViewById(R.id.doses_list);
        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // The load methods leave offline_dbMode set to true, so when the intent carries
                // "dbmode" its value is restored here before the adapter gets the flag. With no
                // extras, the adapter receives true.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    boolean dbmode = extras.getBoolean("dbmode");
                    offline_dbMode = dbmode;

                }
                // Days are compared as "dd-MM-yyyy" strings, so time of day is ignored: a dose at
                // 09:30 and a tap that arrives at midnight on the same day format to the same
                // text.
                SimpleDateFormat hdr3 = new SimpleDateFormat("dd-MM-yyyy");
                String sel_date = hdr3.format(date);
                txt_sel_date.setText(sel_date);
                Log.d("SelectDate", txt_sel_date.getText().toString() + "::" + Doseitems.size());

                // First pass collects each child that has at least one visible dose on the
                // selected day, without duplicates and in the order first met in Doseitems. Given
                // doses match on GivenDate and pending doses match on DoseDate.
                ArrayList<Integer> childIdList = new ArrayList<Integer>();
                newDoseItemArrayList.clear();
                for (int i = 0; i < Doseitems.size(); i++) {
                    DoseItem doseitem = Doseitems.get(i);
                    if (!doseitem.HideDate && !doseitem.isLocked) {
                        if (doseitem.given) {
                            String dose_given_date = hdr3.format(doseitem.GivenDate);
                            Log.d("DoseDate", sel_date + " :: " + dose_given_date);
                            if (sel_date.equals(dose_given_date)) {
                                if (childIdList.contains(doseitem.childid)) {
                                    //do nothing || already added
                                } else {
                                    //add to list
                                    childIdList.add(doseitem.childid);
                                }
                            }
                        } else {
                            String date_of_birth = hdr3.format(doseitem.DoseDate);
                            Log.d("DoseDate", sel_date + " :: " + date_of_birth);
                            if (sel_date.equals(date_of_birth)) {
                                if (childIdList.contains(doseitem.childid)) {
                                    //do nothing || already added
                                } else {
                                    //add to list
                                    childIdList.add(doseitem.childid);
                                }
                            }
                        }
                    }
                }
                Log.d("insideeeeeeeeee", "for");

                // Second pass, for each collected child, splits that day's visible doses into
                // pending (DoseItemsList) and given (GivenDoseItemsList). The cost grows with
                // children × doses, because the whole Doseitems list is scanned once per child.
                for (int j = 0; j < childIdList.size(); j++) {
                    ArrayList<DoseItem> DoseItemsList = new ArrayList<DoseItem>();
                    ArrayList<DoseItem> GivenDoseItemsList = new ArrayList<DoseItem>();
                    for (int i = 0; i < Doseitems.size(); i++) {
                        Log.d("insideeeeeeeeee", "for1");
                        DoseItem doseitem = Doseitems.get(i);
                        if (!doseitem.HideDate && !doseitem.isLocked) {
                            if (doseitem.given) {
                                String dose_given_date = hdr3.format(doseitem.GivenDate);
                                Log.d("insideeeeeeeeee", "if1");
                                if (sel_date.equals(dose_given_date)) {
                                    Log.d("insideeeeeeeeee", "if2");
                                    if (childIdList.get(j).equals(doseitem.childid)) {
                                        Log.d("insideeeeeeeeee", "if3");
                                        GivenDoseItemsList.add(doseitem);
                                    }
                                }
                            } else {
                                String date_of_birth = hdr3.format(doseitem.DoseDate);
                                Log.d("insideeeeeeeeee", "else1" + "::" + sel_date + "::" + date_of_birth);
                                if (sel_date.equals(date_of_birth)) {
                                    Log.d("insideeeeeeeeee", "else2");
                                    if (childIdList.get(j).equals(doseitem.childid)) {
                                        Log.d("insideeeeeeeeee", "else3");
                                        DoseItemsList.add(doseitem);
                                    }
                                }
                            }
                        }
                    }
                    if (DoseItemsList.size() != 0) {
                        //for not done doses
                        //card colour: red wins over orange, orange over gray
                        Log.d("insideeeeeeeeee", "if");
                        // Card colour starts at "b". Any "r" sets it to "r", and "o" sets "o" only
                        // if "r" has not been seen, so the order of items does not matter. For
                        // example, [o, b, r] gives o, o, r and ends "r"; [b, o] ends "o"; [b, b]
                        // stays "b". Other codes leave it unchanged.
                        String defaultMarkerImg = "b";
                        for (int i = 0; i < DoseItemsList.size(); i++) {
                            DoseItem doseItem = DoseItemsList.get(i);
                            if (doseItem.imgmode.equals("r")) {
                                defaultMarkerImg = "r";
                            } else if (doseItem.imgmode.equals("o")) {
                                if (!defaultMarkerImg.equals("r")) {
                                    defaultMarkerImg = "o";
                                }
                            }
                        }
                        NewDoseItem newDose = new NewDoseItem();
                        newDose.childid = childIdList.get(j);
                        newDose.cardcolor = defaultMarkerImg;
                        // Card type "d" holds pending doses. A child can get both a "d" card and a
                        // "g" card for the same day, and the "d" card is always added first.
                        newDose.cardtype = "d";
                        newDose.doseItems = DoseItemsList;
                        Log.d("child_info", childIdList.get(j) + "::" + defaultMarkerImg + "::" + newDose.cardtype);
                        Log.d("child_info1", String.valueOf(newDose.childid) + "::" + newDose.cardcolor + "::" + newDose.cardtype);
                        newDoseItemArrayList.add(newDose);
                    }
                    if (GivenDoseItemsList.size() != 0) {
                        //for done doses
                        NewDoseItem newGivenDose = new NewDoseItem();
                        newGivenDose.childid = childIdList.get(j);
                        // Given doses always form a green card of type "g", whatever their
                        // individual imgmode.
                        newGivenDose.cardcolor = "g";
                        newGivenDose.cardtype = "g";
                        newGivenDose.doseItems = GivenDoseItemsList;
                        newDoseItemArrayList.add(newGivenDose);
                        Log.d("child_info2", childIdList.get(j) + "::g::" + newGivenDose.cardtype);
                        Log.d("child_info3", String.valueOf(newGivenDose.childid) + "::" + newGivenDose.cardcolor + "::" + newGivenDose.cardtype);
                    }

                }

                Log.d("new_cal_offline_dbMode", String.valueOf(offline_dbMode));
                // A new adapter is built on every tap over the refilled list, and it receives the
                // restored store mode and the selected day string.
                NewCalenderDoseAdapter newCalenderDoseAdapter = new NewCalenderDoseAdapter(CalenderVaccinationSchedule.this, R.layout.new_calenderdose, newDoseItemArrayList, offline_dbMode, sel_date);
                doses_list.setAdapter(newCalenderDoseAdapter);
                Log.d("newDoseItemArraylist", String.valueOf(newDoseItemArrayList.size()));

            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onCaldroidViewCreated() {
                // Calls getLeftArrowButton without using the result.
                caldroidFragment.getLeftArrowButton();
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

        };

        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
        // The initial selection is today, written in "dd-MM-yyyy", which is the pattern
        // RefreshCustomResourceForDates parses on resume.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat hdr = new SimpleDateFormat("dd-MM-yyyy");
        String favorite_date = hdr.format(c.getTime());
        txt_sel_date.setText(favorite_date);

        for (int i = 0; i < Doseitems.size(); i++) {
            DoseItem doseItem = Doseitems.get(i);
            String dose_given_date = hdr.format(doseItem.DoseDate);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the dots from the databases each time the screen comes to the foreground,
        // including right after onCreate.
        RefreshCustomResourceForDates();
    }

    /**
     * Returns true whenever an active network is reported, without checking whether it is
     * connected. It reaches the system service through rootView, so that view must be set before
     * this method is called.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Lets an animated drawable drive the action bar. Each invalidation re-applies the drawable as
     * the bar's background, and its frames are scheduled and cancelled on the activity's handler.
     * The when value is in uptime milliseconds, which is what postAtTime expects.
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

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the calendar fragment when the activity's window detaches; caldroidFragment is
        // set in onCreate, so it is non-null here.
        caldroidFragment.dismiss();
    }
}
