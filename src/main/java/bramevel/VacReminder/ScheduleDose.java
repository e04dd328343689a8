package bramevel.VacReminder;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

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

}
