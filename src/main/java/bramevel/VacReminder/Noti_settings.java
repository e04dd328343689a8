/*
 * Shows and edits the vaccine reminder notification settings: date format, time zone, warning
 * days, the first and second reminder day counts, and email/SMS switches for the user and for the
 * parent. onCreate reads the profile row for the verification and parent flags, then uses the app
 * settings row to choose the offline backup tables or the online tables, and fills the views from
 * the stored settings row. Hidden TextViews hold the raw values; the picker dialogs change them
 * and the save button reads them. In online mode, save runs a worker thread that sends the values
 * to the server as a query string, stores the returned settings in both table sets, regenerates
 * every child's schedules and closes the screen. In offline mode, save inserts or updates the
 * backup settings row directly.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The view fields are filled once in onCreate and then shared by the listeners, the picker dialogs
 * and the save thread. The hidden TextViews are the page's working copy of the settings between
 * load and save.
 */
public class Noti_settings extends AppCompatActivity {
    /**
     * Base address for the online save; the settings are appended to it as URL-encoded query
     * parameters in the save thread.
     */
    static final String NotiChildURL ="https://www.reminder-host.example/android_apps/Vaccine_Reminder/Vaccine_Reminder_Settings.aspx";
	/**
	 * Created with the no-argument constructor while the activity is being built, so it posts to
	 * the main thread's looper; drawableCallback schedules drawable runnables through it.
	 */
	private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    /**
     * Recreated on every online save and dismissed from the worker thread through runOnUiThread,
     * because dialogs may only be touched on the UI thread.
     */
    ProgressDialog myDialog;
    Toolbar toolbar;
    View seperator2, seperator3;
    TextView txt_dateformat_Tag,txt_dateformatSelected,txt_timezone_Tag;
    TextView txt_timezoneSelected,txt_dateformatSelectedHidden,txt_timezoneSelectedHidden;
    TextView txt_noti_orange_Tag,txt_noti_orangeSelected,txt_noti_orangeSelectedHidden;
    TextView txt_rem1_Tag,txt_rem2Selected,txt_rem1Selected,txt_rem1SelectedHidden,txt_rem2SelectedHidden;
    TextView txt_Manual1_Tag,txt_Manual2_Tag,MyReminderDueTag,ParentReminderDueTag;
    SwitchCompat EmailSwitch1,SMSSwitch1,ReminderSwitch,EmailSwitch2,SMSSwitch2;
    RelativeLayout Layout1,Layout2,Layout3,Layout4;
    /**
     * Stays false when the profile table has no row, and the email switch is then locked off
     * further down.
     */
    boolean u_email_verify=false;
    /**
     * Stays false when the profile table has no row, and the SMS switch is then locked off further
     * down.
     */
    boolean u_mobile_verify=false;
    /**
     * Only the exact trimmed value "91" selects the verify-mobile message in the SMS switch
     * listener; any other value, including the empty default, gets the other message.
     */
    String user_country_code="";
    /**
     * Compared with the exact, case-sensitive string "True" to decide whether the user's own
     * reminder rows are hidden. The empty default counts as not a parent.
     */
    String user_parent="";

    /**
     * Routes drawable callbacks to the action bar: each invalidation sets the drawable as the
     * action bar background, and animation frames are posted to and removed from the main-thread
     * handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawable.Callback gives the time on the uptimeMillis clock, which is the clock
            // Handler.postAtTime expects, so the value is passed through unchanged.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

	@Override
	  public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.not_settings);
       toolbar = (Toolbar) findViewById(R.id.app_bar);
       // Binds after setContentView so that the inflated layout exists to bind against.
       ButterKnife.bind(this);
       setSupportActionBar(toolbar);
       // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar above,
       // so the title and up-button calls must follow it.
       getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Vaccination_notifications_settings)));
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seperator2 =findViewById(R.id.seperator2);
        seperator3 =findViewById(R.id.seperator3);

        txt_dateformat_Tag = (TextView) findViewById(R.id.txt_dateformat_Tag);
        txt_dateformatSelected = (TextView) findViewById(R.id.txt_dateformatSelected);
        txt_dateformatSelectedHidden = (TextView) findViewById(R.id.txt_dateformatSelectedHidden);
        txt_timezone_Tag= (TextView) findViewById(R.id.txt_timezone_Tag);
        txt_timezoneSelected = (TextView) findViewById(R.id.txt_timezoneSelected);
        txt_timezoneSelectedHidden= (TextView) findViewById(R.id.txt_timezoneSelectedHidden);
        txt_noti_orange_Tag= (TextView) findViewById(R.id.txt_noti_orange_Tag);
        txt_noti_orangeSelected = (TextView) findViewById(R.id.txt_noti_orangeSelected);
        txt_noti_orangeSelectedHidden = (TextView) findViewById(R.id.txt_noti_orangeSelectedHidden);
        txt_rem1_Tag= (TextView) findViewById(R.id.txt_rem1_Tag);
        txt_rem1Selected =(TextView) findViewById(R.id.txt_rem1Selected);
        txt_rem1SelectedHidden= (TextView) findViewById(R.id.txt_rem1SelectedHidden);
        txt_rem2Selected =(TextView) findViewById(R.id.txt_rem2Selected);
        txt_rem2SelectedHidden =(TextView) findViewById(R.id.txt_rem2SelectedHidden);
        txt_Manual1_Tag = (TextView) findViewById(R.id.txt_Manual1_Tag);
        txt_Manual2_Tag= (TextView) findViewById(R.id.txt_Manual2_Tag);

        EmailSwitch1 =(SwitchCompat) findViewById(R.id.EmailSwitch1);
        SMSSwitch1 =(SwitchCompat) findViewById(R.id.SMSSwitch1);
        ReminderSwitch =(SwitchCompat) findViewById(R.id.ReminderSwitch);
        EmailSwitch2 =(SwitchCompat) findViewById(R.id.EmailSwitch2);
        SMSSwitch2 =(SwitchCompat) findViewById(R.id.SMSSwitch2);
        Button btnSave = (Button) findViewById(R.id.btnSave);
        MyReminderDueTag = (TextView) findViewById(R.id.MyReminderDueTag);
        ParentReminderDueTag = (TextView) findViewById(R.id.ParentReminderDueTag);

        Layout1 = (RelativeLayout) findViewById(R.id.Layout1) ;
        Layout2 = (RelativeLayout) findViewById(R.id.Layout2) ;
        Layout3 = (RelativeLayout) findViewById(R.id.Layout3) ;
        Layout4 = (RelativeLayout) findViewById(R.id.Layout4) ;

        //check if the email and mobile is verified or not
        ProfileDBAdapter User_Helper = new ProfileDBAdapter(Noti_settings.this);
        // Only the first profile row is read. With no rows, both verification flags stay false and
        // user_parent stays empty.
        User_Helper.Open();
        Cursor UserCur = User_Helper.fetchallProfileDetails();
        if(UserCur.getCount()!=0)
        {
            UserCur.moveToFirst();
            String u_email = UserCur.getString(UserCur.getColumnIndex("email_verify"));
            String u_mobile = UserCur.getString(UserCur.getColumnIndex("mobile_verify"));
              user_parent = UserCur.getString(UserCur.getColumnIndex("parent"));
             user_country_code = UserCur.getString(UserCur.getColumnIndex("country_code"));
            // The verification values are trimmed and lower-cased, so "True", " true " and "TRUE"
            // all count as verified; any other text counts as unverified.
            if((u_email.trim().toLowerCase()).equals("true"))
                u_email_verify = true;
            else
                u_email_verify = false;

            if((u_mobile.trim().toLowerCase()).equals("true"))
                u_mobile_verify = true;
            else
                u_mobile_verify = false;
        }
        // Closed once the four values have been copied into strings and fields, which is all the
        // later code needs.
        UserCur.close();

        //A parent account hides the own reminder options
        if(user_parent.equals("True"))
        {
            // For a parent account, the user's own reminder rows, its email and SMS switches, two
            // separators and the first manual-reminder link are removed from the layout. The
            // parent-side switches stay visible.
            ParentReminderDueTag.setVisibility(View.GONE);
            EmailSwitch1.setVisibility(View.GONE);
            SMSSwitch1.setVisibility(View.GONE);
            seperator2.setVisibility(View.GONE);
            seperator3.setVisibility(View.GONE);
            txt_Manual1_Tag.setVisibility(View.GONE);
        }

        //Generate the month days
        List<String> list = new ArrayList<String>();
        // Index 0 holds the prompt text, and indices 1 to 30 hold "1" to "30", giving 31 entries
        // in all.
        list.add(getResources().getString(R.string.Select_Days));
        for (int i = 1; i <=30; i++) {
            list.add(String.valueOf(i));
        }

         App_SettingsDBAdapter helper_app = new App_SettingsDBAdapter(Noti_settings.this);
         // Also used further down in onCreate to look up the zone name for the stored offset.
         helper_app.Open();
         List<String> list1 = new ArrayList<String>();
         Cursor cursor1 = helper_app.fetchAllOffsets();
         cursor1.moveToFirst();
         // Copies the Gmt_TimeZone name of every offset row, in cursor order, into list1.
         for (int i = 0; i < cursor1.getCount(); i++) {
            String zone = cursor1.getString(cursor1.getColumnIndex("Gmt_TimeZone"));
            list1.add(zone);
            cursor1.moveToNext();
         }
         //Get current settings from database
         Cursor NotiCur = helper_app.fetchAllNotes();
         if (NotiCur.getCount() != 0) 
         {
            NotiCur.moveToFirst();
            String child_mode = NotiCur.getString(NotiCur.getColumnIndex("table_mode"));
            Cursor SettingCursor =null;
             if((child_mode).toLowerCase().trim().equals("off")) // Offline Mode
             {
                 Vac_ReminderDBAdapter VacRem_Helper = new Vac_ReminderDBAdapter(Noti_settings.this);
                 // Both branches differ only in this flag, so the settings row is read from the
                 // backup tables here and from the online tables in the other branch.
                 VacRem_Helper.Open(true);//true- offline backup tables
                 SettingCursor = VacRem_Helper.fetchAllVaccineReminderSettings();
             }
             else //Online Mode
             {
                 Vac_ReminderDBAdapter VacRem_Helper = new Vac_ReminderDBAdapter(Noti_settings.this);
                 VacRem_Helper.Open(false);//false- online tables
                 SettingCursor = VacRem_Helper.fetchAllVaccineReminderSettings();
             }

            Log.d("SettingCursor.getCoun", " " + SettingCursor.getCount());

            // Without a settings row, none of the tap listeners below are installed and the hidden
            // values keep whatever the layout holds. Saving then sends or stores those values.
            if (SettingCursor.getCount() != 0) //load the current reminder settings
            {
              String dateformat =SettingCursor.getString(SettingCursor.getColumnIndex("date_format"));
              String timezone =SettingCursor.getString(SettingCursor.getColumnIndex("time_zone"));
              String rem1 =SettingCursor.getString(SettingCursor.getColumnIndex("rem1_daybefore"));
              String rem2 =SettingCursor.getString(SettingCursor.getColumnIndex("rem2_daybefore"));
              String orange_days =SettingCursor.getString(SettingCursor.getColumnIndex("orangedaysetting"));
              // Builds the label from two resource pieces around the number; for rem1 = "7" the
              // text is Remind_me_one, a space, "7", a space, then Remind_me_two.
              txt_rem1Selected.setText(getResources().getString(R.string.Remind_me_one)+" "+rem1+" "+ getResources().getString(R.string.Remind_me_two));
              txt_rem2Selected.setText(getResources().getString(R.string.Remind_me_one)+" "+rem2+" "+ getResources().getString(R.string.Remind_me_two));
              // The stored warning-day count followed by the localised word for days, for example
              // "5" followed by a space and Days.
              txt_noti_orangeSelected.setText(orange_days+" "+getResources().getString(R.string.Days));

                 String rem2_checked = SettingCursor.getString(SettingCursor.getColumnIndex("send_rem2"));
                 // A stored "1" means the second reminder is on; any other value turns the switch
                 // off.
                 if((rem2_checked).equals("1"))
                 {
                     // The switch listener is registered later in onCreate, so these setChecked
                     // calls do not themselves change the row's visibility.
                     ReminderSwitch.setChecked(true);
                     txt_rem2Selected.setVisibility(View.VISIBLE);
                 }
                 else {
                     ReminderSwitch.setChecked(false);
                     txt_rem2Selected.setVisibility(View.GONE);
                 }
                 // Whatever the stored flag, the second reminder row starts hidden; it only
                 // appears once the user flips ReminderSwitch after the page has loaded.
                 txt_rem2Selected.setVisibility(View.GONE);//Gone REM2

                 String send_email = SettingCursor.getString(SettingCursor.getColumnIndex("send_email"));
                 // Like the other stored switch flags, only the exact string "1" turns the switch
                 // on.
                 if((send_email).equals("1"))
                 {
                     // If the email is not verified, the block after loading clears this again.
                     EmailSwitch1.setChecked(true);
                 }
                 else {
                     EmailSwitch1.setChecked(false);
                 }

                 String send_sms = SettingCursor.getString(SettingCursor.getColumnIndex("send_sms"));
                 if((send_sms).equals("1"))
                 {
                     // If the mobile number is not verified, the block after loading clears this
                     // again.
                     SMSSwitch1.setChecked(true);
                 }
                 else {
                     SMSSwitch1.setChecked(false);
                 }

                 String parent_send_email = SettingCursor.getString(SettingCursor.getColumnIndex("parent_send_mail"));
                 if((parent_send_email).equals("1"))
                 {
                     EmailSwitch2.setChecked(true);
                 }
                 else {
                     EmailSwitch2.setChecked(false);
                 }

                 String parent_send_sms = SettingCursor.getString(SettingCursor.getColumnIndex("parent_send_sms"));
                 if((parent_send_sms).equals("1"))
                 {
                     SMSSwitch2.setChecked(true);
                 }
                 else {
                     SMSSwitch2.setChecked(false);
                 }

                 // The current date is used only as a sample, so the label shows what today looks
                 // like in the stored pattern.
                 Date date = Calendar.getInstance().getTime();
                 Log.d("set_date_format", dateformat);
                 // The stored value is used directly as a SimpleDateFormat pattern, so it must be
                 // a valid pattern or the constructor throws.
                 SimpleDateFormat sdf_dateformat = new SimpleDateFormat(dateformat);

                // The hidden view keeps the pattern itself, which is the value ChangeDateFormat
                // looks up and save sends; the visible view only shows a sample.
                txt_dateformatSelectedHidden.setText(dateformat); //Date format selected 
                txt_dateformatSelected.setText(sdf_dateformat.format(date));     //Converted time according the date format
                 
                 // Both the caption and the value open the same chooser, so the user can tap
                 // either one.
                 txt_dateformat_Tag.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeDateFormat();
                     }
                 });
                 txt_dateformatSelected.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeDateFormat();
                     }
                 });

                // The hidden view holds the stored offset, and the visible view shows the matching
                // zone name. When no offset row matches, the visible text keeps its layout value.
                txt_timezoneSelectedHidden.setText(timezone); //Timezone id from database (ex:timzone = "+5:30")
             	// Finds the zone name whose offset equals the stored offset; only the first match
             	// is used.
             	Cursor cur = helper_app.fetchAllOffsetsByoffset(timezone);
            	if(cur.getCount() != 0){
                cur.moveToFirst();
            	String zone_name = cur.getString(cur.getColumnIndex("Gmt_TimeZone"));
                txt_timezoneSelected.setText(zone_name);
            	}
                 txt_timezone_Tag.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeTimeZone();
                     }
                 });
                 txt_timezoneSelected.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeTimeZone();
                     }
                 });

                 //Warning Days
                 txt_noti_orangeSelectedHidden.setText(orange_days); //number of days
                 // Both the caption and the value open the warning-days picker.
                 txt_noti_orange_Tag.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeOrangeDays();
                     }
                 });
                 txt_noti_orangeSelected.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeOrangeDays();
                     }
                 });

                 //Rem1
                 txt_rem1SelectedHidden.setText(rem1); //Rem1 selected
                 // Both the caption and the value open the first reminder picker.
                 txt_rem1_Tag.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeRem1Days();
                     }
                 });
                 txt_rem1Selected.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeRem1Days();
                     }
                 });

                 //Rem2
                 txt_rem2SelectedHidden.setText(rem2); //Rem2 selected
                 // Only the value row opens the second reminder picker, and that row is visible
                 // only while ReminderSwitch is on.
                 txt_rem2Selected.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         ChangeRem2Days();
                     }
                 });

                 //MyReminder & Parent Reminder
                 txt_Manual1_Tag.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         // Opens the user's own manual reminder screen. This link is hidden for
                         // parent accounts.
                         Intent in = new Intent(Noti_settings.this, Noti_settings_MyReminder.class);
                         startActivity(in);
                     }
                 });
                 txt_Manual2_Tag.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                         // Opens the parent manual reminder screen; unlike the first link, it is
                         // shown for every account.
                         Intent in = new Intent(Noti_settings.this, Noti_settings_ParentReminder.class);
                         startActivity(in);
                     }
                 });

           } 
        }
        

         // Runs after the stored values have been loaded, so an unverified email overrides a
         // stored "1" and the switch always starts off.
         if(u_email_verify==false)
         {
             EmailSwitch1.setChecked(false);
             // Any change, including the user turning it on, is undone at once and the
             // verify-email message is shown in the centre of the screen.
             EmailSwitch1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                 public void onCheckedChanged(CompoundButton buttonView,
                                              boolean isChecked) {
                     // Forcing the switch back off here keeps an unverified address from being
                     // saved with email reminders on.
                     EmailSwitch1.setChecked(false);
                     Toast toast = Toast.makeText(Noti_settings.this, getResources().getString(R.string.First_verify_email), Toast.LENGTH_SHORT);toast.setGravity(Gravity.CENTER|Gravity.CENTER,0,0);toast.show();
                 }
             });
         }

        if(u_mobile_verify==false)
        {
            // Same lock as for email: the switch starts off and any change is reverted.
            SMSSwitch1.setChecked(false);
            SMSSwitch1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    SMSSwitch1.setChecked(false);
                    // The message depends on the profile's country code: "91" asks the user to
                    // verify the mobile number, and any other code shows the SMS-notification
                    // message.
                    if(user_country_code.trim().equals("91"))
                    {
                    Toast toast = Toast.makeText(Noti_settings.this, getResources().getString(R.string.First_verify_mobile), Toast.LENGTH_SHORT);toast.setGravity(Gravity.CENTER|Gravity.CENTER,0,0);toast.show();
                    }
                    else
                    {
                        Toast toast = Toast.makeText(Noti_settings.this, getResources().getString(R.string.Sms_notofication_valid), Toast.LENGTH_SHORT);toast.setGravity(Gravity.CENTER|Gravity.CENTER,0,0);toast.show();
                    }
                }
            });
        }

        // Only controls whether the second reminder row is shown; the switch state itself is read
        // when saving.
        ReminderSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if(ReminderSwitch.isChecked())
                {
                    txt_rem2Selected.setVisibility(View.VISIBLE);
                }
                else
                {
                    txt_rem2Selected.setVisibility(View.GONE);
                }
            }
        });


        // Save re-reads table_mode when clicked rather than reusing the value read in onCreate, so
        // the branch follows the current setting.
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Save or Update the reminder settings
                App_SettingsDBAdapter helper_app = new App_SettingsDBAdapter(Noti_settings.this);
                helper_app.Open();
                Cursor NotiCur = helper_app.fetchAllNotes();
                if (NotiCur.getCount() != 0) {
                    NotiCur.moveToFirst();
                    String child_mode = NotiCur.getString(NotiCur.getColumnIndex("table_mode"));

                    // Any table_mode other than "off" (trimmed, any case) takes the online path
                    // with the server round trip; "off" takes the local-only branch further down.
                    if(!(child_mode).toLowerCase().trim().equals("off")) // Online Mode
                    {
                        myDialog = new ProgressDialog(Noti_settings.this);
                        myDialog.setMessage(getResources().getString(R.string.Updating_settings));
                        // Not cancelable, so back and outside taps do not close it; only the
                        // Cancel button or the worker thread dismisses it.
                        myDialog.setCancelable(false);
                        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Dismissing only hides the dialog. The worker thread keeps
                                    // running and still ends by leaving the screen.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        myDialog.show();

                        // The network call and the database rewrite run off the UI thread; UI
                        // updates inside go through runOnUiThread.
                        Thread thread = new Thread(new Runnable() {
                            // The server receives the strings "True"/"False", while the offline
                            // branch stores "1"/"0".
                            public void run() {
                                //Step 1: Send the reminder settings to the server
                                String send_email = "False";
                                if(EmailSwitch1.isChecked())
                                {
                                    send_email = "True";
                                }
                                else
                                {
                                    send_email = "False";
                                }
                                String send_sms = "False";
                                if(SMSSwitch1.isChecked())
                                {
                                    send_sms = "True";
                                }
                                else
                                {
                                    send_sms = "False";
                                }

                                String send_rem2 = "False";
                                if(ReminderSwitch.isChecked())
                                {
                                    send_rem2 = "True";
                                }
                                else
                                {
                                    send_rem2 = "False";
                                }

                                String parent_send_email = "False";
                                if(EmailSwitch2.isChecked())
                                {
                                    parent_send_email = "True";
                                }
                                else
                                {
                                    parent_send_email = "False";
                                }

                                String parent_send_sms = "False";
                                if(SMSSwitch2.isChecked())
                                {
                                    parent_send_sms = "True";
                                }
                                else
                                {
                                    parent_send_sms = "False";
                                }


                                // This is the hidden offset string, which is what is sent as
                                // time_zone.
                                String user_timezone = txt_timezoneSelectedHidden.getText().toString();
                                //Get the time offset
                                Cursor cursor = helper_app.fetchAllOffsetsByzone(user_timezone);
                                String user_offset = "+05:30";
                                if(cursor.getCount()!=0)
                                {
                                    cursor.moveToFirst();
                                    user_offset = cursor.getString(cursor.getColumnIndex("offset"));
                                }


                                // The user email is taken from the login table and sent as
                                // user_email; it stays empty when the login table has no row.
                                LoginDBAdapter loginhelper = new LoginDBAdapter(Noti_settings.this);
                                loginhelper.Open();
                                Cursor cursor1 = loginhelper.fetchalllogin();
                                String email_id = "";
                                if (cursor1.getCount() != 0) {
                                    email_id = cursor1.getString(cursor1.getColumnIndex("Email_Id"));
                                }

                                // Each value is URL-encoded before it is appended. For example, a
                                // time_zone of "+05:30" is sent as "%2B05%3A30", so the plus sign
                                // is not read as a space.
                                String NewPath=NotiChildURL+"?user_email="+ URLEncoder.encode(email_id) +"&rem1_daybefore=" + URLEncoder.encode(txt_rem1SelectedHidden.getText().toString())
                                        +"&rem2_daybefore=" + URLEncoder.encode(txt_rem2SelectedHidden.getText().toString()) +"&send_email="
                                        + URLEncoder.encode(send_email) +"&send_sms=" + URLEncoder.encode(send_sms) +"&send_rem2=" + URLEncoder.encode(send_rem2) +
                                        "&orangedaysetting="+URLEncoder.encode(txt_noti_orangeSelectedHidden.getText().toString().trim())+
                                        "&parent_send_mail=" + URLEncoder.encode(parent_send_email) +
                                        "&parent_send_sms=" + URLEncoder.encode(parent_send_sms)
                                        +"&time_zone=" + URLEncoder.encode(user_timezone)
                                        +"&date_format=" + URLEncoder.encode(txt_dateformatSelectedHidden.getText().toString());

                                XMLParser parser = new XMLParser();
                                // The server reply is fetched as XML text, and that text decides
                                // whether the local tables are rewritten.
                                String xml = parser.getXmlFromUrl(NewPath);

                                // Logs a shorter, unencoded copy of the request with the timezone,
                                // parent and date-format parameters left out.
                                Log.d("Path", NotiChildURL + "?user_email="+ email_id +"&rem1_daybefore=" + txt_rem1SelectedHidden.getText().toString() +"&rem2_daybefore=" + txt_rem2SelectedHidden.getText().toString() +"&send_email=" + send_email +"&send_sms=" + send_sms +"&send_rem2=" + send_rem2 +"&orangedaysetting="+txt_noti_orangeSelectedHidden.getText().toString().trim());

                                // Only elements named VaccineChildSettings count as success. With
                                // none, both database steps are skipped, but the dialog is still
                                // closed and the screen left.
                                NodeList nodelist = parser.getDomElement(xml).getElementsByTagName("VaccineChildSettings");
                                if (nodelist.getLength() != 0) //Success (server returned the saved settings)
                                {
                                    //Step 2: Update the values into database
                                    runOnUiThread(new Runnable() {
                                        // Once the local rewrite starts, the Cancel button is
                                        // disabled so it cannot be used while both table sets are
                                        // being changed.
                                        public void run() {
                                            //Disable the cancel button
                                            myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                                        }
                                    });


                                    // Only the first returned element is used; a missing child tag
                                    // is whatever parser.getValue returns for it.
                                    Element e = (Element) nodelist.item(0);
                                    String vacreminderid = parser.getValue(e, "vacreminderid");
                                    String userid = parser.getValue(e, "userid");
                                    String rem1_daybefore = parser.getValue(e, "rem1_daybefore");
                                    String rem2_daybefore = parser.getValue(e, "rem2_daybefore");
                                    String vac_send_email = parser.getValue(e, "send_email");
                                    String vac_send_sms = parser.getValue(e, "send_sms");
                                    String vac_send_rem2 = parser.getValue(e, "send_rem2");
                                    String vac_subdate = parser.getValue(e, "subdate");
                                    String vac_status = parser.getValue(e, "status");
                                    String vac_orangedaysetting = parser.getValue(e, "orangedaysetting");
                                    String vac_parent_send_email = parser.getValue(e, "parent_send_mail");
                                    String vac_parent_send_sms = parser.getValue(e, "parent_send_sms");
                                    String vac_time_zone = parser.getValue(e, "time_zone");
                                    String vac_date_format = parser.getValue(e, "date_format");
                                    String set_customsch = parser.getValue(e, "set_customsch");
                                    String set_customcountry = parser.getValue(e, "set_customcountry");
                                    String set_customsate = parser.getValue(e, "set_customsate");

                                    //Store the returned settings in both the online and the offline tables
                                    Vac_ReminderDBAdapter VacRem_Helper = new Vac_ReminderDBAdapter(Noti_settings.this);
                                    // Two adapters are opened at once, one per table set, so the
                                    // same returned row can be written to both.
                                    VacRem_Helper.Open(false); //false- To Handle Online files
                                    Vac_ReminderDBAdapter VacRem_Helper1 = new Vac_ReminderDBAdapter(Noti_settings.this);
                                    VacRem_Helper1.Open(true); //true- To Handle Offline files
                                    // An empty id leaves both settings tables as they were, but
                                    // the schedule regeneration below still runs.
                                    if (vacreminderid.equals("")) //no settings returned
                                    {
                                        //Nothing to store
                                    } else {
                                        // Deleting before inserting means each table set holds
                                        // just the server's copy afterwards, so online and offline
                                        // readers see the same values.
                                        VacRem_Helper.deleteAllVaccineReminder_Settings();
                                        VacRem_Helper1.deleteAllVaccineReminder_Settings();
                                        VacRem_Helper.insertVacReminderSettings(vacreminderid, userid, rem1_daybefore, rem2_daybefore, vac_send_email, vac_send_sms, vac_send_rem2, vac_subdate, vac_status, vac_orangedaysetting
                                                , vac_parent_send_email, vac_parent_send_sms, vac_date_format, vac_time_zone,set_customsch,set_customcountry,set_customsate);
                                        VacRem_Helper1.insertVacReminderSettings(vacreminderid, userid, rem1_daybefore, rem2_daybefore, vac_send_email, vac_send_sms, vac_send_rem2, vac_subdate, vac_status, vac_orangedaysetting
                                                , vac_parent_send_email, vac_parent_send_sms, vac_date_format, vac_time_zone,set_customsch,set_customcountry,set_customsate);
                                    }

                                    //Regenerate the schedules in the online tables
                                    Vac_ReminderDBAdapter VacRem_Helper2 = new Vac_ReminderDBAdapter(Noti_settings.this);
                                    // Every child's schedule is rebuilt from the online tables,
                                    // because the new settings can change how schedules come out.
                                    VacRem_Helper2.Open(false); //Non-Backup table
                                    Cursor cursor5 = VacRem_Helper2.fetchAllChildrens();
                                    int child_count5=cursor5.getCount();
                                    String child_id5="";
                                    String child_name5="";
                                    String country5="";
                                    String gender5="";
                                    String schedule_year5="";
                                    String state_id5="";
                                    String dob5="";
                                    // The loop runs getCount times and moves the cursor at the end
                                    // of each pass, skipped children included, so each pass reads
                                    // the next child row.
                                    for(int i=0;i<child_count5;i++)
                                    {
                                        //Get all the details of the child
                                        child_id5 = cursor5.getString(cursor5.getColumnIndex("child_id")); //Child ID
                                        country5 = cursor5.getString(cursor5.getColumnIndex("country")); //Country ID
                                        gender5 = cursor5.getString(cursor5.getColumnIndex("sex")); //Gender ID
                                        schedule_year5 = cursor5.getString(cursor5.getColumnIndex("schedule_year")); //Schedule-Year
                                        state_id5 = cursor5.getString(cursor5.getColumnIndex("stateid")); //State ID
                                        dob5 = cursor5.getString(cursor5.getColumnIndex("dob")); //Child DOB
                                        child_name5 = cursor5.getString(cursor5.getColumnIndex("child_name"));; //Child name
                                        //Generate the schedule for all childs
                                        Date dobdatetime5 = Calendar. getInstance().getTime();
                                        // Replaces the placeholder with the parsed date of birth;
                                        // ConvertToDate returns null if the stored text does not
                                        // parse.
                                        dobdatetime5 = ConvertToDate(dob5);

                                        //GET THE Vaccine wise SCHEDULE FOR CHILD ID
                                        if(!(country5.equals("")))
                                        {
                                            // Children with an empty country are skipped; the rest
                                            // get a new vaccine-wise schedule, with false
                                            // selecting the online tables.
                                            GenerateSchedules notisch2 = new GenerateSchedules(Noti_settings.this);
                                            GetChildSchedule generatesch_updated = notisch2.VaccineWiseSchedule(child_id5,country5,gender5,schedule_year5,dobdatetime5,state_id5,false);

                                            // The grouped list and the date-wise doses are stored
                                            // as byte arrays produced by GenerateSchedules, and
                                            // the dose items also go to the dose item table.
                                            byte[] listitems_updated = notisch2.ConvertListWiseToJSON(generatesch_updated.groupitems);
                                            byte[] doseitems_updated = notisch2.ConvertDateWiseToJSON(generatesch_updated.doseitems);
                                            DoseCount doselevel_updated = generatesch_updated.dosecnt;
                                            notisch2.UpdateDoseItemTable(child_id5,child_name5,generatesch_updated.doseitems,String.valueOf(false));

                                            VacRem_Helper2.updateChildrenListSchedule(child_id5,listitems_updated);
                                            VacRem_Helper2.updateChildrenDoseSchedule(child_id5,doseitems_updated);
                                            // The four colour counts of the new schedule are
                                            // stored as strings with the child row.
                                            VacRem_Helper2.updateChildrenDoseCount(child_id5,String.valueOf(doselevel_updated.RedCount),String.valueOf(doselevel_updated.OrangeCount),String.valueOf(doselevel_updated.GreenCount),String.valueOf(doselevel_updated.GrayCount));


                                        }
                                        cursor5.moveToNext();
                                    }//For Loop End
                                    cursor5.close();
                                    // The online adapter is closed before the backup pass opens
                                    // its own.
                                    VacRem_Helper2.close();

                                    //Regenerate the schedules in the backup tables
                                    Vac_ReminderDBAdapter VacRem_Helper3 = new Vac_ReminderDBAdapter(Noti_settings.this);
                                    // Repeats the rebuild for the backup tables, passing true
                                    // where the online pass passed false, so both table sets stay
                                    // in step.
                                    VacRem_Helper3.Open(true); //Backup table
                                    Cursor cursor6 = VacRem_Helper3.fetchAllChildrens();
                                    int child_count6=cursor6.getCount();
                                    String child_id6="";
                                    String child_name6="";
                                    String country6="";
                                    String gender6="";
                                    String schedule_year6="";
                                    String state_id6="";
                                    String dob6="";
                                    for(int i=0;i<child_count6;i++)
                                    {
                                        //Get all the details of the child
                                        child_id6 = cursor6.getString(cursor6.getColumnIndex("child_id")); //Child ID
                                        country6 = cursor6.getString(cursor6.getColumnIndex("country")); //Country ID
                                        gender6 = cursor6.getString(cursor6.getColumnIndex("sex")); //Gender ID
                                        schedule_year6 = cursor6.getString(cursor6.getColumnIndex("schedule_year")); //Schedule-Year
                                        state_id6 = cursor6.getString(cursor6.getColumnIndex("stateid")); //State ID
                                        dob6 = cursor6.getString(cursor6.getColumnIndex("dob")); //Child DOB
                                        child_name6 = cursor6.getString(cursor6.getColumnIndex("child_name"));; //Child name
                                        //Generate the schedule for all childs
                                        Date dobdatetime6 = Calendar. getInstance().getTime();
                                        // Same parsing as the online pass; an unparseable date of
                                        // birth gives null.
                                        dobdatetime6 = ConvertToDate(dob6);

                                        //GET THE Vaccine wise SCHEDULE FOR CHILD ID
                                        if(!(country6.equals("")))
                                        {
                                            // Children with an empty country are skipped here as
                                            // well.
                                            GenerateSchedules notisch2 = new GenerateSchedules(Noti_settings.this);
                                            GetChildSchedule generatesch_updated = notisch2.VaccineWiseSchedule(child_id6,country6,gender6,schedule_year6,dobdatetime6,state_id6,true);

                                            byte[] listitems_updated = notisch2.ConvertListWiseToJSON(generatesch_updated.groupitems);
                                            byte[] doseitems_updated = notisch2.ConvertDateWiseToJSON(generatesch_updated.doseitems);
                                            DoseCount doselevel_updated = generatesch_updated.dosecnt;
                                            // The online pass passes the string "false" here and
                                            // this pass passes "true".
                                            notisch2.UpdateDoseItemTable(child_id6,child_name6,generatesch_updated.doseitems,String.valueOf(true));

                                            VacRem_Helper3.updateChildrenListSchedule(child_id6,listitems_updated);
                                            VacRem_Helper3.updateChildrenDoseSchedule(child_id6,doseitems_updated);
                                            VacRem_Helper3.updateChildrenDoseCount(child_id6,String.valueOf(doselevel_updated.RedCount),String.valueOf(doselevel_updated.OrangeCount),String.valueOf(doselevel_updated.GreenCount),String.valueOf(doselevel_updated.GrayCount));

                                        }
                                        cursor6.moveToNext();
                                    }//For Loop End
                                    cursor6.close();
                                    VacRem_Helper3.close();

                                }

                                // Close the progressbar
                                runOnUiThread(new Runnable() {
                                    // Runs on the UI thread whether or not the server reported
                                    // success, so the screen is always left after an online save.
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                                // Closes the screen after the save. Any exception
                                                // from dismissing or leaving is ignored, so the
                                                // worker thread ends without a crash.
                                                onBackPressed();
                                        } catch (Exception e) {
                                        }
                                    }
                                });


                            } //end of the thread

                        });  //end of the thread
                        // Starting the thread returns at once, so the click handler finishes while
                        // the progress dialog stays up.
                        thread.start();


                    }
                    else // Offline Mode
                    {

                        // Offline flags use the "1"/"0" form, the same form onCreate compares with
                        // when it loads the switches.
                        String send_email = "0";
                        if(EmailSwitch1.isChecked())
                        {
                            send_email = "1";
                        }
                        else
                        {
                            send_email = "0";
                        }
                        String send_sms = "0";
                        if(SMSSwitch1.isChecked())
                        {
                            send_sms = "1";
                        }
                        else
                        {
                            send_sms = "0";
                        }

                        String send_rem2 = "0";
                        if(ReminderSwitch.isChecked())
                        {
                            send_rem2 = "1";
                        }
                        else
                        {
                            send_rem2 = "0";
                        }

                        String parent_send_email = "0";
                        if(EmailSwitch2.isChecked())
                        {
                            parent_send_email = "1";
                        }
                        else
                        {
                            parent_send_email = "0";
                        }

                        String parent_send_sms = "0";
                        if(SMSSwitch2.isChecked())
                        {
                            parent_send_sms = "1";
                        }
                        else
                        {
                            parent_send_sms = "0";
                        }


                            String user_timezone = txt_timezoneSelectedHidden.getText().toString();

                            //Get the time offset
                            Cursor cursor = helper_app.fetchAllOffsetsByzone(user_timezone);
                            // Falls back to "+05:30" when the zone text matches no offset row.
                            String user_offset = "+05:30";
                            if(cursor.getCount()!=0)
                            {
                                cursor.moveToFirst();
                                user_offset = cursor.getString(cursor.getColumnIndex("offset"));
                            }

                                LoginDBAdapter loginhelper = new LoginDBAdapter(Noti_settings.this);
                                loginhelper.Open();
                                Cursor cursor1 = loginhelper.fetchalllogin();
                                String email_id="";
                                // The email stays empty when the login table has no row, and it is
                                // stored as the settings' user field.
                                if(cursor1.getCount() != 0)
                                {
                                    email_id = cursor1.getString(cursor1.getColumnIndex("Email_Id"));
                                }
                                Date datetime = Calendar.getInstance().getTime();
                                // The save time is stored as text in the "yyyy-MM-ddTHH:mm:ss"
                                // form that ConvertToDate reads back.
                                String system_date=ConvertDate(datetime);
                                Vac_ReminderDBAdapter VacRem_Helper = new Vac_ReminderDBAdapter(Noti_settings.this);
                                VacRem_Helper.Open(true); //true- offline backup tables
                                // Only the backup tables are written in offline mode; the online
                                // tables are left as they are.
                                Cursor SettingCursor = VacRem_Helper.fetchAllVaccineReminderSettings();
                                // With no row, a new one is created with id "1", status "1" and
                                // the three custom schedule fields set to "0".
                                if (SettingCursor.getCount() == 0)
                                {
                                    VacRem_Helper.insertVacReminderSettings("1", email_id, txt_rem1SelectedHidden.getText().toString(), txt_rem2SelectedHidden.getText().toString()
                                            , send_email, send_sms, send_rem2, system_date,
                                            "1", txt_noti_orangeSelectedHidden.getText().toString(),
                                            parent_send_email, parent_send_sms, txt_dateformatSelectedHidden.getText().toString(),
                                            user_timezone,"0","0","0");
                                }
                                else
                                {
                                    // With an existing row, its own id is kept and updated in
                                    // place; the custom schedule fields are not passed, so this
                                    // call leaves them out.
                                    String vacreminderid = SettingCursor.getString(SettingCursor.getColumnIndex("vacreminderid"));
                                    VacRem_Helper.UpdateVacReminderSettings(vacreminderid, email_id, txt_rem1SelectedHidden.getText().toString(),
                                            txt_rem2SelectedHidden.getText().toString(), send_email, send_sms, send_rem2, system_date,
                                            "1", txt_noti_orangeSelectedHidden.getText().toString(),
                                            parent_send_email, parent_send_sms, txt_dateformatSelectedHidden.getText().toString(),
                                            user_timezone);
                                }

                            // The offline save runs on the UI thread and is done by now, so the
                            // screen is left at once.
                            onBackPressed();
                    }
                }

            }
        });
	 }

    /**
     * Trims the text, turns the ISO 'T' separator into a space and parses it with "yyyy-MM-dd
     * HH:mm:ss". Text without the time part, or in any other form, fails to parse and returns null
     * after the stack trace is printed.
     */
    private Date ConvertToDate(String date) { //convert string to datetime
        //Parse the String to date object
        SimpleDateFormat parserSDF=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat parserSDF2=new SimpleDateFormat("MM/dd/yyyy");
        String date_value = date.trim();
        // Both "yyyy-MM-ddTHH:mm:ss" and "yyyy-MM-dd HH:mm:ss" inputs reach the parser in the
        // space-separated form.
        date_value = date_value.replace('T',' ');
        Date dobDate = null;
        try {
            dobDate =  parserSDF.parse(date_value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dobDate;
      }

     /**
      * Opens a 1 to 30 day picker for the warning days, starting at the current hidden value. Set
      * writes both the label and the hidden value, Cancel leaves both unchanged, and nothing is
      * saved until the save button is pressed.
      */
     private void ChangeOrangeDays()
     {
   	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Noti_settings.this);
   	  View view = getLayoutInflater().inflate(R.layout.reminder_days_picker, null);
   	  TextView txt_dialog_Tag =(TextView) view.findViewById(R.id.txt_dialog_Tag);
  	  final NumberPicker numberOfDays   = (NumberPicker) view.findViewById(R.id.numberOfDays);
  	  txt_dialog_Tag.setText(getResources().getString(R.string.show_me_vaccine_due));
        	numberOfDays.setMinValue(1);
        	numberOfDays.setMaxValue(30);
        	// The hidden text must hold an integer; Integer.parseInt throws on empty or
        	// non-numeric text.
        	numberOfDays.setValue(Integer.parseInt(txt_noti_orangeSelectedHidden.getText().toString()));

            // set dialog message

            alertDialogBuilder.setView(view).setPositiveButton(getResources().getString(R.string.Set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	//Change the days;
            	txt_noti_orangeSelected.setText(numberOfDays.getValue()+" "+getResources().getString(R.string.Days));
                // The hidden value is updated together with the label, because save sends the
                // hidden value.
                txt_noti_orangeSelectedHidden.setText(String.valueOf(numberOfDays.getValue()));
            }}).setNegativeButton(getResources().getString(R.string.Cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
            dialog.cancel();
             }});
            alertDialogBuilder.setTitle(getResources().getString(R.string.Change_Warning_Dues));
            // show it
           alertDialogBuilder.show();
        }

     /**
      * Same picker flow as the warning days, but for the first reminder's day count, which is
      * shown in the "Remind me ... " label form.
      */
     private void ChangeRem1Days()
     {
   	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Noti_settings.this);
   	  View view = getLayoutInflater().inflate(R.layout.reminder_days_picker, null);
   	  TextView txt_dialog_Tag =(TextView) view.findViewById(R.id.txt_dialog_Tag);
  	  final NumberPicker numberOfDays   = (NumberPicker) view.findViewById(R.id.numberOfDays);
  	  txt_dialog_Tag.setText(R.string.Remind_me);
        	numberOfDays.setMinValue(1);
        	numberOfDays.setMaxValue(30);
        	// Requires the hidden rem1 text to be an integer; parseInt throws otherwise.
        	numberOfDays.setValue(Integer.parseInt(txt_rem1SelectedHidden.getText().toString()));

            // set dialog message
            alertDialogBuilder.setView(view).setPositiveButton(getResources().getString(R.string.Set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	//Change the days;
                txt_rem1Selected.setText(getResources().getString(R.string.Remind_me_one)+" "+numberOfDays.getValue()+" "+ getResources().getString(R.string.Remind_me_two));
                // This hidden value is what save sends as rem1_daybefore.
                txt_rem1SelectedHidden.setText(String.valueOf(numberOfDays.getValue()));
            }}).setNegativeButton(getResources().getString(R.string.Cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
            dialog.cancel();
             }});
            alertDialogBuilder.setTitle(getResources().getString(R.string.config_reminder_1));
            // show it
           alertDialogBuilder.show();
        }

     /**
      * Same picker flow for the second reminder, opened only from the second reminder row, which
      * is visible while ReminderSwitch is on.
      */
     private void ChangeRem2Days()
     {
   	  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Noti_settings.this);
   	  View view = getLayoutInflater().inflate(R.layout.reminder_days_picker, null);
   	  TextView txt_dialog_Tag =(TextView) view.findViewById(R.id.txt_dialog_Tag);
  	  final NumberPicker numberOfDays   = (NumberPicker) view.findViewById(R.id.numberOfDays);
  	  txt_dialog_Tag.setText(getResources().getString(R.string.Remind_me));
        	numberOfDays.setMinValue(1);
        	numberOfDays.setMaxValue(30);
        	// Requires the hidden rem2 text to be an integer; parseInt throws otherwise.
        	numberOfDays.setValue(Integer.parseInt(txt_rem2SelectedHidden.getText().toString()));

            // set dialog message
            alertDialogBuilder.setView(view).setPositiveButton(getResources().getString(R.string.Set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            	//Change the days;
                txt_rem2Selected.setText(getResources().getString(R.string.Remind_me_one)+" "+numberOfDays.getValue()+" "+ getResources().getString(R.string.Remind_me_two));
                // This hidden value is what save sends as rem2_daybefore.
                txt_rem2SelectedHidden.setText(String.valueOf(numberOfDays.getValue()));
            }}).setNegativeButton(getResources().getString(R.string.Cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
            dialog.cancel();
             }});
            alertDialogBuilder.setTitle(getResources().getString(R.string.config_reminder_2));
            // show it
           alertDialogBuilder.show();
        }

    //OnItemClicklistener for list of time zones
    private void ChangeTimeZone()
    {
            // Shows every offset row as a single-choice list of zone names, with the current
            // offset's row preselected.
            App_SettingsDBAdapter helper_app = new App_SettingsDBAdapter(Noti_settings.this);
            helper_app.Open();
            int item_position = 0;
            Cursor cursor2 = helper_app.fetchAllOffsets();
            Cursor cursor3 = helper_app.fetchAllOffsetsByoffset(txt_timezoneSelectedHidden.getText().toString());
            String time_zone="";
            if( cursor3.getCount()!=0)
            {
                cursor3.moveToFirst();
                time_zone = cursor3.getString(cursor3.getColumnIndex("id"));
                // The list position is taken as the row id minus one, so ids must start at 1 and
                // follow the cursor order. For example, a matching row with id "3" preselects
                // position 2, and with no match position 0 is preselected.
                item_position = Integer.parseInt(time_zone)-1;
            }

                AlertDialog.Builder builder = new AlertDialog.Builder(Noti_settings.this);
                builder.setTitle(getResources().getString(R.string.choose_time_zone))
                .setSingleChoiceItems(cursor2, item_position, "Gmt_TimeZone", new DialogInterface.OnClickListener() {
                // Maps the tapped position back to a row id by adding one; tapping position 2
                // looks up id "3", the inverse of the preselection above.
                public void onClick(DialogInterface dialog, int which) {

                    helper_app.Open();
                    Cursor cursor = helper_app.fetchAllOffsetsByID(String.valueOf(which + 1));
                    // Both fields fall back to "+05:30" when no row has that id.
                    String time_offset="+05:30";
                    String time_zone="+05:30";
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        time_offset = cursor.getString(cursor.getColumnIndex("offset"));
                        time_zone = cursor.getString(cursor.getColumnIndex("Gmt_TimeZone"));
                    }

                      // The hidden view gets the offset and the visible view gets the zone name,
                      // matching what onCreate loads; save later sends the offset.
                      txt_timezoneSelectedHidden.setText(time_offset); //Timezone id from database (ex:timzone = "+5:30")
             		 txt_timezoneSelected.setText(time_zone);
             		dialog.dismiss();
                }
                });

           AlertDialog dialog=builder.create();
            dialog.show();
    }


    //OnItemClicklistener for list of Date format
    private void ChangeDateFormat()
    {

            // Shows every stored date format as a single-choice list with the current pattern
            // preselected; picking one stores the pattern and shows today's date in it.
            App_SettingsDBAdapter helper_app = new App_SettingsDBAdapter(Noti_settings.this);
            helper_app.Open();
            int item_position = 0;
            Cursor cursor2 = helper_app.fetchAllDateFormats();
            Cursor cursor3 = helper_app.fetchDateFormatsByFormat(txt_dateformatSelectedHidden.getText().toString());
            String ID="";
            if( cursor3.getCount()!=0)
            {
                cursor3.moveToFirst();
                ID = cursor3.getString(cursor3.getColumnIndex("_id"));
                // Like the time zone chooser, the position is the "_id" value minus one and
                // defaults to 0 when the current pattern is not found.
                item_position = Integer.parseInt(ID)-1;
            }

                AlertDialog.Builder builder = new AlertDialog.Builder(Noti_settings.this);
                builder.setTitle(getResources().getString(R.string.choose_date_format))
                .setSingleChoiceItems(cursor2, item_position, "DateFormat", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        helper_app.Open();
                        // The tapped position plus one is the row id, so position 0 reads the
                        // format with id "1".
                        Cursor cursor = helper_app.fetchDateFormats(String.valueOf(which + 1));
                        // Used when no format row has that id.
                        String Format="dd MMM, yyyy";
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            Format = cursor.getString(cursor.getColumnIndex("DateFormat"));
                        }
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat sdf_dateformat = new SimpleDateFormat(Format);
                  
                      // The hidden view gets the raw pattern, which save sends as date_format, and
                      // the visible view gets today's date in that pattern as a preview.
                      txt_dateformatSelectedHidden.setText(Format);
                      txt_dateformatSelected.setText(sdf_dateformat.format(date));
                      dialog.dismiss();
                }
                });

           AlertDialog dialog=builder.create();
            dialog.show();

    }

    /**
     * Formats the date as "yyyy-MM-dd HH:mm:ss" and then swaps the space for 'T', giving the form
     * that ConvertToDate turns back into a Date. A null date is formatted as the current time
     * instead.
     */
    private String ConvertDate(Date date) { //convert datetime to string
        String StrDate ="";
        Date dobDate = Calendar. getInstance().getTime();
       	  final SimpleDateFormat mailformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       	  if(date!=null)
       	   StrDate =mailformat1.format(date);
       	  else
       	   StrDate =mailformat1.format(dobDate);

     	  StrDate = StrDate.trim();
     	  // The pattern has only one space, between date and time, so this replace changes only
     	  // that separator.
     	  StrDate = StrDate.replace(' ','T');

        return StrDate;
      }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) item closes the screen like the back key; other items do nothing
        // here.
        int id = item.getItemId();
        if (id == android.R.id.home) { // Back button
            super.onBackPressed();
        }
        // Returns false even when the home item was handled, so the menu event is reported as not
        // consumed.
        return false;
    }

    /**
     * Only calls the default back behaviour; both save paths call this to close the screen when
     * they finish.
     */
    @Override
    public void onBackPressed() {
            //Go back to parent activity
            super.onBackPressed();
    }
}
