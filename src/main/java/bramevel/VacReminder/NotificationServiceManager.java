/*
 * Runs as a started Android service that, every twelve hours, pulls the signed-in user's
 * vaccination, query, sharing, brand and profile data from XML web requests into local SQLite
 * adapters, rebuilds each child's dose schedule and posts reminder notifications. onCreate
 * schedules MyTimerTask once after three seconds. Its run method loops, sleeping between passes,
 * and schedules a new task if an exception ends the loop. Each pass applies the locale, syncs,
 * refreshes master tables when the server version is higher, rebuilds schedules, then runs the
 * online, offline and snooze notification passes. Vac_ReminderDBAdapter.Open(false) and Open(true)
 * reach parallel data sets, and most writes go to both.
 */
package bramevel.VacReminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The reminder settings written during the sync (rem1_daybefore, rem2_daybefore, send_rem2,
 * date_format) are read back by the three notification passes. Because those passes run later in
 * the same timer pass, a settings change on the server takes effect on the first pass that syncs
 * it. Vac_ReminderDBAdapter is opened with false or true throughout, and the value chosen decides
 * which data set a read or write touches. Intent extras carry the same choice to the opened
 * screens as dbmode.
 */
public class NotificationServiceManager extends Service {
    /**
     * Holds the Timer created on the helper thread in onCreate. The Timer made when the loop in
     * MyTimerTask ends is not stored here, so this field keeps pointing at the first one.
     */
    private Timer myTimer = null;

    /**
     * Assigned a new adapter each time the brand sync runs; between passes the field keeps the
     * last one.
     */
    VrBrandAdapter vrBrandAdapter;
    /**
     * Recreated at the start of each share sync and closed in that block's finally clause.
     */
    VrShareAdapter vrShareAdapter;

    /**
     * Request code for every PendingIntent built here, increased right after each use. The system
     * treats PendingIntents for the same component and request code as one and, with flags 0,
     * returns the existing one with its first extras, so distinct codes keep each child's and
     * dose's extras apart. Each posted reminder uses three codes: the first reminder of a fresh
     * service gets 0, 1 and 2, the next one 3, 4 and 5. The counter starts again at 0 when the
     * service object is recreated.
     */
    int UNIQUE_INT_PER_CALL = 0;
    /**
     * Base of the query-sync request. MyTimerTask appends the encoded login email and the highest
     * stored id of each of the four query tables as parameters.
     */
    private String UpdateQueryURL = "http://www.vaxreminder.example/android_apps/Queries/App_update/vac_my_queries.aspx";

    /**
     * Last locale applied by changeLang, which also makes it the JVM default.
     */
    private Locale myLocale;

    /**
     * Binder whose getService returns the enclosing service instance.
     */
    public class LocalBinder extends Binder {
        NotificationServiceManager getService() {
            return NotificationServiceManager.this;
        }
    }

    /**
     * Returning null means bindService callers get no binder, so the service is driven through
     * start requests and its own timer.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    // the channel the reminder notifications are posted on (Android 8 and later need one)
    static final String CHANNEL_ID = "vaccine_reminders";

    /**
     * Creates the reminder channel before any notification can be posted, since every builder
     * below targets CHANNEL_ID. Creating a channel whose id already exists does not add a second
     * one. The timer work is then handed to a new thread that schedules MyTimerTask once, 3000 ms
     * (three seconds) later, on the Timer's own background thread. onCreate therefore returns
     * without waiting for database setup or network calls.
     */
    @Override
    public void onCreate() {
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.reminder_channel)).build());

        Thread thr = new Thread() {
            @Override
            public void run() {
                try {
                    super.run();
                    MyTimerTask myTimerTask = new MyTimerTask();
                    myTimer = new Timer();
                    // A one-shot schedule: repetition comes from the loop inside MyTimerTask.run,
                    // not from the Timer.
                    myTimer.schedule(myTimerTask, 3000L);
                } catch (Exception ex) {
                    // A failure while setting up the Timer is only printed. No task then runs
                    // until the service is created again.
                    System.out.println("EXc=" + ex);
                }
            }
        };
        thr.start();
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Legacy start callback left empty; start requests are answered by onStartCommand.
     */
    @Override
    public void onStart(Intent intent, int startid) {

    }

    /**
     * START_STICKY asks the system to recreate the service after killing it. Recreation runs
     * onCreate again, which creates the channel and schedules a new MyTimerTask.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }


    //Vaccine Reminder Start
    ArrayList<DoseItem> Doseitems = new ArrayList<>();


    /**
     * Master-data endpoint. The update step opens it six times and hands each stream to a
     * different XmlPullParserHandler method.
     */
    static final String NotiUpdateURL = "http://www.vaxreminder.example/android_apps/Vaccine_Reminder/Vaccine_Data_Sync.aspx";
    /**
     * Per-user sync endpoint. MyTimerTask appends "?user_email=" with the URL-encoded login email
     * and parses the response with the tag names below.
     */
    static final String NotiChildURL = "https://www.vaxreminder.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";

    /**
     * XML tag names used with XMLParser.getValue and getElementsByTagName when reading the
     * per-user sync response. KEY_child, KEY_opt, KEY_give, KEY_Reminder and KEY_Vaccine_Version
     * select element lists; the rest name the child values read from each child element.
     */
    static final String KEY_child = "child";
    static final String KEY_child_id = "child_id";
    static final String KEY_child_name = "child_name";
    static final String KEY_dob = "dob";
    static final String KEY_sex = "sex";
    static final String KEY_address = "address";
    static final String KEY_email = "email";
    static final String KEY_mobile = "mobile";
    static final String KEY_refering_doctor = "refering_doctor";
    static final String KEY_doctor_email = "doctor_email";
    static final String KEY_user_id = "user_id";
    static final String KEY_date_added = "date_added";
    static final String KEY_country = "country";
    static final String KEY_coun_id = "coun_id";
    static final String KEY_vaccine_email = "vaccine_email";
    static final String KEY_child_image = "child_image";
    static final String KEY_verifymobcode = "verifymobcode";
    static final String KEY_isverifymobcode = "isverifymobcode";
    static final String KEY_countrycode = "countrycode";
    static final String KEY_email_status = "email_status";
    static final String KEY_sms_status = "sms_status";
    static final String KEY_parent_email_status = "parent_email_status";
    static final String KEY_parent_sms_status = "parent_sms_status";
    static final String KEY_schedule_year = "schedule_year";
    static final String KEY_stateid = "stateid";
    static final String KEY_state_name = "state_name";
    static final String KEY_image_data = "image_data";
    static final String KEY_resendcount = "resendcount";
    static final String KEY_resendtime = "resendtime";
    static final String KEY_Verify = "Verify";
    static final String KEY_OptedVaccine = "OptedVaccine";
    static final String KEY_GivenVaccine = "GivenVaccine";
    static final String KEY_VaccineReminderChange = "VaccineReminderChange";
    static final String KEY_SkipVaccine = "SkipVaccine";
    static final String KEY_Reminder = "Reminder";
    static final String KEY_Vaccine_Version = "Vaccine_Version";
    static final String KEY_Added_Date = "Added_Date";
    static final String KEY_NoDue = "NoDue";


    /**
     * Further tag names for schedule, given, opted, skip and reminder entries. KEY_skip and
     * KEY_skipid hold the same string, so either one reads the same element.
     */
    static final String KEY_schid = "schid";
    static final String KEY_schtype = "schtype";
    static final String KEY_vaccine_given_id = "vaccine_given_id";
    static final String KEY_vaccine_opted_id = "vaccine_opted_id";
    static final String KEY_userid = "userid";
    static final String KEY_vacreminder_chngid = "vacreminder_chngid";
    static final String KEY_schedule_id = "schedule_id";
    static final String KEY_from_table = "from_table";
    static final String KEY_dose_no = "dose_no";
    static final String KEY_vacid = "vacid";
    static final String KEY_skip = "skipid";
    static final String KEY_skipid = "skipid";
    static final String KEY_skipdate = "skipdate";
    static final String KEY_reminder_number = "reminder_number";
    static final String KEY_reminder_date = "reminder_date";
    static final String KEY_subdate = "subdate";
    static final String KEY_status = "status";
    static final String KEY_given_date = "given_date";
    static final String KEY_give = "give";
    static final String KEY_vaccine_id = "vaccine_id";
    static final String KEY_vaccine_cat_id = "vaccine_cat_id";
    static final String KEY_opt = "opt";


    //Vaccine Reminder End


    private void OnlineNotifications() {

        // Posts the first reminder for each child in the Open(false) data set. These defaults
        // apply when no settings row exists; with rem1 and rem2 at 0, both reminder days fall on
        // the due date itself. The settings row comes from the data set chosen by the app-settings
        // table_mode: any value other than "off", after lowercasing and trimming, reads
        // Open(false), and "off" reads Open(true).
        int orange = 1, rem1 = 0, rem2 = 0;
        String send_rem2 = "0", date_foramt = "dd MMM, yyyy";


        App_SettingsDBAdapter vrapsetdbadapter = new App_SettingsDBAdapter(NotificationServiceManager.this);
        vrapsetdbadapter.Open();
        Cursor vrapsetcursor = vrapsetdbadapter.fetchAllNotes();
        if (vrapsetcursor.getCount() != 0) {
            vrapsetcursor.moveToFirst();
            // Only the first app-settings row is read. A null table_mode throws
            // NullPointerException at toLowerCase before any notification work starts.
            String table_mode = vrapsetcursor.getString(vrapsetcursor.getColumnIndex("table_mode")).toLowerCase().trim();
            if (!table_mode.equals("off")) {
                Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(this);
                vrdbadapter.Open(false);
                Cursor vrsettings = vrdbadapter.fetchAllVaccineReminderSettings();
                if (vrsettings.getCount() != 0) {
                    vrsettings.moveToFirst();
                    // Each numeric setting goes through Integer.parseInt. A non-numeric value
                    // throws NumberFormatException, which leaves this method and ends the
                    // MyTimerTask loop in its catch.
                    orange = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("orangedaysetting")));
                    rem1 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem1_daybefore")));
                    rem2 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem2_daybefore")));
                    // send_rem2 stays a string and is later compared with "1". date_foramt is
                    // passed to a SimpleDateFormat for each reminder.
                    send_rem2 = vrsettings.getString(vrsettings.getColumnIndex("send_rem2"));
                    date_foramt = vrsettings.getString(vrsettings.getColumnIndex("date_format"));

                }
            } else {

                Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(this);
                vrdbadapter.Open(true);
                Cursor vrsettings = vrdbadapter.fetchAllVaccineReminderSettings();
                if (vrsettings.getCount() != 0) {
                    vrsettings.moveToFirst();
                    orange = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("orangedaysetting")));
                    rem1 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem1_daybefore")));
                    rem2 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem2_daybefore")));
                    send_rem2 = vrsettings.getString(vrsettings.getColumnIndex("send_rem2"));
                    date_foramt = vrsettings.getString(vrsettings.getColumnIndex("date_format"));

                }
            }


        }
        // The app-settings cursor and adapter are closed only after the reminder settings have
        // been copied into locals.
        vrapsetcursor.close();
        vrapsetdbadapter.close();

        // Resets the shared Doseitems list at the start of the pass.
        Doseitems.clear();
        Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(
                this);
        // Children are read from the Open(false) data set, which matches the dbmode false extras
        // and the plain schid notification ids used below.
        vrdbadapter.Open(false);
        Cursor vrcs = vrdbadapter.fetchAllChildrens();
        if (vrcs.getCount() != 0) {
            vrcs.moveToFirst();
            // El counts rows while moveToNext at the end of the body moves the cursor, so the two
            // stay in step for every child.
            for (int El = 0; El < vrcs.getCount(); El++) {


                // The date-wise schedule blob stored per child is turned back into DoseItems by
                // ConvertJSONtoDateWise. Just before this method runs, the timer pass rebuilds
                // those blobs with ConvertDateWiseToJSON and stores them through
                // updateChildrenDoseSchedule.
                GenerateSchedules generateschedules = new GenerateSchedules(this);
                String child = vrcs.getString(vrcs
                        .getColumnIndex(KEY_child_id));
                String childname = vrcs.getString(vrcs
                        .getColumnIndex(KEY_child_name));
                byte[] date_dosedue = vrcs.getBlob(vrcs.getColumnIndex("date_sch"));
                List<DoseItem> data = generateschedules.ConvertJSONtoDateWise(date_dosedue);
                // cal captures the current time once per child. Every comparison below uses its
                // day string from ConvertDateString, so the time of day never matters.
                Calendar cal = Calendar.getInstance();
                String cur_date = ConvertDateString(cal.getTime());
                Log.d("date_of_current", cur_date);
                for (int i = 0; i < data.size(); i++) {
                    DoseItem doseobjstring = data.get(i);

                    // First reminder date
                    Calendar cal1 = Calendar.getInstance();
                    // cal1 is the due date moved back rem1 days. A dose due in 5 days with rem1 =
                    // 5 gets today as its first reminder day. Calendar.add rolls across month and
                    // year ends, so 3 days before the 2nd of a month lands near the end of the
                    // month before.
                    cal1.setTime(doseobjstring.DoseDate);
                    cal1.add(Calendar.DAY_OF_MONTH, -rem1);

                    // Second reminder date
                    Calendar cal2 = Calendar.getInstance();
                    // cal2 is built the same way with rem2. With rem2 = 1, the second reminder day
                    // is the day before the due date.
                    cal2.setTime(doseobjstring.DoseDate);
                    cal2.add(Calendar.DAY_OF_MONTH, -rem2);


                    if (!doseobjstring.given && !(doseobjstring.skipid.equals(0) || doseobjstring.isLocked)) {


                        Boolean show_reminder_one = false;
                        Boolean show_reminder_two = false;


                        // Looks up a reminder-change row for this child, vaccine id, schedule id
                        // and source table. The last argument selects reminder number "1" here and
                        // "2" in the next call.
                        Cursor vrremchange1 = vrdbadapter.fetchVaccineReminderChangesByMultiple(child, String.valueOf(doseobjstring.vacid), String.valueOf(doseobjstring.schid), doseobjstring.from_table, "1");

                        Cursor vrremchange2 = vrdbadapter.fetchVaccineReminderChangesByMultiple(child, String.valueOf(doseobjstring.vacid), String.valueOf(doseobjstring.schid), doseobjstring.from_table, "2");

                        Date dt_date1 = null;
                        Date dt_date2 = null;

                        // A reminder_date that fails to parse makes ConvertReminderDate return
                        // null. The check below then falls back to the computed reminder day.
                        if (vrremchange1.getCount() != 0) {
                            String date_red = vrremchange1.getString(vrremchange1.getColumnIndex("reminder_date"));
                            dt_date1 = ConvertReminderDate(date_red);
                        }
                        if (vrremchange2.getCount() != 0) {
                            String date_yellow = vrremchange2.getString(vrremchange2.getColumnIndex("reminder_date"));
                            dt_date2 = ConvertReminderDate(date_yellow);
                        }


                        vrremchange1.close();
                        vrremchange2.close();


                        // A changed reminder date replaces the computed one
                        if (dt_date1 != null
                                ? ConvertDateString(cal.getTime()).equals(ConvertDateString(dt_date1))
                                : ConvertDateString(cal.getTime()).equals(ConvertDateString(cal1.getTime()))) {
                            // Example: with rem1 = 2 and no change row, a dose due in 2 days
                            // matches today's string and sets the flag. With a change row dated
                            // today it matches too, whatever rem1 says. With a change row dated
                            // another day, the computed day is ignored.
                            show_reminder_one = true;
                        }
                        // The second reminder is flagged only when send_rem2 is exactly "1". Any
                        // other value, including the default "0", leaves it off.
                        if (send_rem2.equals("1") && (dt_date2 != null
                                ? ConvertDateString(cal.getTime()).equals(ConvertDateString(dt_date2))
                                : ConvertDateString(cal.getTime()).equals(ConvertDateString(cal2.getTime())))) {
                            show_reminder_two = true;
                        }

                        Cursor remindernotitc = null;


                        if (show_reminder_one == true) {
                            // A notified row for this child, schedule id, reminder number 1 and
                            // source table means the reminder was already posted, so the flag is
                            // cleared. Because the loop runs every twelve hours, a reminder day
                            // can be visited twice, and this check stops a second post.
                            remindernotitc = vrdbadapter.fetchReminderNotifies(child, String.valueOf(doseobjstring.schid), "1", doseobjstring.from_table);
                            if (remindernotitc.getCount() != 0) {
                                show_reminder_one = false;
                            }
                            remindernotitc.close();
                        }
                        if (show_reminder_two == true) {
                            remindernotitc = vrdbadapter.fetchReminderNotifies(child, String.valueOf(doseobjstring.schid), "2", doseobjstring.from_table);
                            remindernotitc.getCount();
                            remindernotitc.close();
                        }


                        if (show_reminder_one == true) {
                            Log.d("Show_Reminder"+"1", "True");
                            // The title is the child name plus the localized reminder word. The
                            // text joins vaccine name, dose name and the due date in the
                            // yyyy-MM-dd form from ConvertDateString, not in the user's
                            // date_format.
                            String name_ticker = childname + " - " + getResources().getString(R.string.noti_Reminder) + " ";
                            String first_line = doseobjstring.VacName + " - " + doseobjstring.DoseName + " " + getResources().getString(R.string.noti_due_on) + " " + ConvertDateString(doseobjstring.DoseDate);
                            long when = System.currentTimeMillis();
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotificationServiceManager.this, CHANNEL_ID);


                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                            // Tapping the notification body opens ChildProfile for this child with
                            // dbmode false, the flag the online pass uses for its data set.
                            Intent resultIntent = new Intent(NotificationServiceManager.this, ChildProfile.class);
                            resultIntent.putExtra("childid", child);
                            resultIntent.putExtra("dbmode", false);

                            // FLAG_ACTIVITY_NO_HISTORY keeps the opened screen out of the back
                            // stack once the user leaves it.
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            // Takes the current request code and then increases it. The body,
                            // action button and snooze PendingIntents of one reminder therefore
                            // get three consecutive codes.
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, resultIntent, 0);
                            UNIQUE_INT_PER_CALL++;

                            SimpleDateFormat dateFormat;
                            dateFormat = new SimpleDateFormat(date_foramt);
                            String date = dateFormat.format(doseobjstring.DoseDate);
                            // The action button opens ChildScheduleNew for the same child and data
                            // set. The child id is passed as a String in both intents.
                            Intent buttonIntent = new Intent(NotificationServiceManager.this, ChildScheduleNew.class);
                            buttonIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            buttonIntent.putExtra("childid", String.valueOf(child));
                            buttonIntent.putExtra("dbmode", false);
                            PendingIntent btnIntent = PendingIntent.getActivity(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, buttonIntent, 0);
                            UNIQUE_INT_PER_CALL++;

                            // Actions appear in the order they are added: the vaccinate button
                            // first, then the snooze action.
                            mBuilder.addAction(R.drawable.ic_done_white_24dp, getResources().getString(R.string.vaccinate), btnIntent);

                            // Today's date is formatted with a fixed en-US locale. This keeps the
                            // month abbreviations equal to the strings showSnoozeReminders
                            // compares against, whatever locale changeLang set as default. Adding
                            // 0 days leaves the date unchanged.
                            Locale locale_new = new Locale("en", "US");
                            Calendar cal1_snooze = Calendar.getInstance();
                            cal1_snooze.add(Calendar.DAY_OF_MONTH, 0);
                            String reminder_day_snooze = new SimpleDateFormat("dd MMM, yyyy", locale_new).format(cal1_snooze.getTime());

                            // Formatting, parsing and then formatting again gives the same day
                            // string. Parsing drops the time, so dateObj_snooze is today at
                            // midnight.
                            SimpleDateFormat curFormater_snooze = new SimpleDateFormat("dd MMM, yyyy", locale_new);
                            Date dateObj_snooze = null;

                            try {
                                dateObj_snooze = curFormater_snooze.parse(reminder_day_snooze);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // The snooze action carries the DoseItem, the child id, the data-set
                            // flag, today's day string as reminder_date and reminder number "1".
                            // The snooze table read by showSnoozeReminders stores a doseitem blob,
                            // which ConvertBytesDoseItem turns back into a DoseItem.
                            Intent btnSnoozeIntent = new Intent(NotificationServiceManager.this, SnoozeActivity.class);
                            btnSnoozeIntent.putExtra("doseitem", doseobjstring);
                            btnSnoozeIntent.putExtra("childid", child);
                            btnSnoozeIntent.putExtra("childname", childname + " snooze");
                            btnSnoozeIntent.putExtra("dbmode", false);
                            btnSnoozeIntent.putExtra("reminder_date", curFormater_snooze.format(dateObj_snooze));
                            btnSnoozeIntent.putExtra("reminder_no", "1");
                            btnSnoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // Takes the request code right after the action button's.
                            PendingIntent btnSnoozePendingIntent = PendingIntent.getService(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, btnSnoozeIntent, 0);
                            UNIQUE_INT_PER_CALL++;
                            mBuilder.addAction(R.drawable.ic_snooze_white_24dp, getResources().getString(R.string.remind_later), btnSnoozePendingIntent);
                            int color = getResources().getColor(R.color.colorPrimaryDark);

                            // setAutoCancel removes the notification when it is tapped, and
                            // setWhen stamps it with the time captured above.
                            Notification apnotiqueue = mBuilder.
                                    setAutoCancel(true).
                                    setTicker(first_line).
                                    setColor(color).
                                    setContentText(first_line).
                                    setContentTitle(name_ticker).
                                    setSmallIcon(getNotificationIcon()).
                                    setWhen(when).
                                    build();


                            // contentIntent, flags and defaults are set on the built Notification
                            // directly. Assigning flags replaces all flags with FLAG_AUTO_CANCEL
                            // alone, and the three defaults add the system light, vibration and
                            // sound.
                            apnotiqueue.contentIntent = resultPendingIntent;
                            apnotiqueue.flags = Notification.FLAG_AUTO_CANCEL;
                            apnotiqueue.defaults |= Notification.DEFAULT_LIGHTS;
                            apnotiqueue.defaults |= Notification.DEFAULT_VIBRATE;
                            apnotiqueue.defaults |= Notification.DEFAULT_SOUND;
                            // The notification id is the dose's schid, so a later post for the
                            // same schid replaces this one instead of stacking. The offline pass
                            // puts 9 in front of schid, which gives a different id for the same
                            // schid.
                            mNotificationManager.notify(doseobjstring.schid, apnotiqueue);
                            // Records the post that the notified check above reads on later
                            // passes. It runs right after notify, so a failure while building the
                            // notification records nothing and the reminder is tried again on the
                            // next pass that day.
                            vrdbadapter.insertReminderNotified(child, String.valueOf(doseobjstring.schid), "1", String.valueOf(doseobjstring.from_table));
                        }
                    }
                }
                // Moves to the next child even when a child has no doses, which keeps the cursor
                // in step with El.
                vrcs.moveToNext();
            }
        }
        // The adapter is closed last because the per-dose queries and the notified records inside
        // the loops need it open.
        vrcs.close();
        vrdbadapter.close();
    }



    /**
     * API 21 and later get the vr_noti_icon drawable, older versions the launcher icon. All three
     * notification passes take their small icon from here.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.vr_noti_icon : R.drawable.ic_launcher;
    }



    /**
     * Applies the same reminder rules as OnlineNotifications to the children of the Open(true)
     * data set. Intents carry dbmode true, and notification ids are schid with 9 in front.
     * Settings are still read from the data set chosen by table_mode, so both passes use the same
     * rem1, rem2 and send_rem2 values.
     */
    private void OfflineNotifications() {

        Log.d("offline_notifications", "started");


        int orange = 1, rem1 = 0, rem2 = 0;
        String send_rem2 = "0", date_foramt = "dd MMM, yyyy";


        App_SettingsDBAdapter vrapsetdbadapter = new App_SettingsDBAdapter(NotificationServiceManager.this);
        vrapsetdbadapter.Open();
        Cursor vrapsetcursor = vrapsetdbadapter.fetchAllNotes();
        // The settings block matches the online pass. With no app-settings row, the defaults of 0
        // days place both reminder days on the due date.
        if (vrapsetcursor.getCount() != 0) {
            vrapsetcursor.moveToFirst();
            String table_mode = vrapsetcursor.getString(vrapsetcursor.getColumnIndex("table_mode")).toLowerCase().trim();
            if (!table_mode.equals("off")) {
                Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(this);
                vrdbadapter.Open(false);
                Cursor vrsettings = vrdbadapter.fetchAllVaccineReminderSettings();
                if (vrsettings.getCount() != 0) {
                    vrsettings.moveToFirst();
                    orange = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("orangedaysetting")));
                    rem1 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem1_daybefore")));
                    rem2 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem2_daybefore")));
                    send_rem2 = vrsettings.getString(vrsettings.getColumnIndex("send_rem2"));
                    date_foramt = vrsettings.getString(vrsettings.getColumnIndex("date_format"));

                }
            } else {

                Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(this);
                vrdbadapter.Open(true);
                Cursor vrsettings = vrdbadapter.fetchAllVaccineReminderSettings();
                if (vrsettings.getCount() != 0) {
                    vrsettings.moveToFirst();
                    orange = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("orangedaysetting")));
                    rem1 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem1_daybefore")));
                    rem2 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem2_daybefore")));
                    send_rem2 = vrsettings.getString(vrsettings.getColumnIndex("send_rem2"));
                    date_foramt = vrsettings.getString(vrsettings.getColumnIndex("date_format"));

                }
            }


        }
        vrapsetcursor.close();
        vrapsetdbadapter.close();

        // Doseitems is a field shared by both passes and is cleared here again.
        Doseitems.clear();
        final Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(
                this);
        // This one adapter serves the child list, the per-dose change lookups and the notified
        // records, so all of them use the Open(true) data set.
        vrdbadapter.Open(true);
        Cursor vrcs = vrdbadapter.fetchAllChildrens();
        if (vrcs.getCount() != 0) {
            vrcs.moveToFirst();
            for (int El = 0; El < vrcs.getCount(); El++) {


                GenerateSchedules generateschedules = new GenerateSchedules(this);
                String child = vrcs.getString(vrcs
                        .getColumnIndex(KEY_child_id));
                String childname = vrcs.getString(vrcs
                        .getColumnIndex(KEY_child_name));
                byte[] date_dosedue = vrcs.getBlob(vrcs.getColumnIndex("date_sch"));
                // The blob is decoded as in the online pass. An empty list skips the dose loop for
                // that child.
                List<DoseItem> data = generateschedules.ConvertJSONtoDateWise(date_dosedue);
                Calendar cal = Calendar.getInstance();
                String cur_date = ConvertDateString(cal.getTime());
                Log.d("date_of_current", cur_date);
                for (int i = 0; i < data.size(); i++) {
                    DoseItem doseobjstring = data.get(i);

                    // First reminder date
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(doseobjstring.DoseDate);
                    cal1.add(Calendar.DAY_OF_MONTH, -rem1);

                    // Second reminder date
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(doseobjstring.DoseDate);
                    cal2.add(Calendar.DAY_OF_MONTH, -rem2);


                    if (!doseobjstring.given && !(doseobjstring.skipid.equals(0) || doseobjstring.isLocked)) {


                        boolean show_reminder_one = false;
                        boolean show_reminder_two = false;


                        // Change rows are looked up in the Open(true) data set through the same
                        // adapter.
                        Cursor vrremchange1 = vrdbadapter.fetchVaccineReminderChangesByMultiple(child, String.valueOf(doseobjstring.vacid), String.valueOf(doseobjstring.schid), doseobjstring.from_table, "1");

                        Cursor vrremchange2 = vrdbadapter.fetchVaccineReminderChangesByMultiple(child, String.valueOf(doseobjstring.vacid), String.valueOf(doseobjstring.schid), doseobjstring.from_table, "2");

                        Date dt_date1 = null;
                        Date dt_date2 = null;

                        if (vrremchange1.getCount() != 0) {
                            String date_red = vrremchange1.getString(vrremchange1.getColumnIndex("reminder_date"));
                            dt_date1 = ConvertReminderDate(date_red);
                        }
                        if (vrremchange2.getCount() != 0) {
                            String date_yellow = vrremchange2.getString(vrremchange2.getColumnIndex("reminder_date"));
                            dt_date2 = ConvertReminderDate(date_yellow);
                        }


                        vrremchange1.close();
                        vrremchange2.close();


                        // A changed reminder date replaces the computed one
                        if (dt_date1 != null
                                ? ConvertDateString(cal.getTime()).equals(ConvertDateString(dt_date1))
                                : ConvertDateString(cal.getTime()).equals(ConvertDateString(cal1.getTime()))) {
                            show_reminder_one = true;
                        }
                        if (send_rem2.equals("1") && (dt_date2 != null
                                ? ConvertDateString(cal.getTime()).equals(ConvertDateString(dt_date2))
                                : ConvertDateString(cal.getTime()).equals(ConvertDateString(cal2.getTime())))) {
                            show_reminder_two = true;
                        }

                        Cursor remindernotitc = null;


                        if (show_reminder_one == true) {
                            // Both the notified check and the record written after posting use the
                            // Open(true) adapter. The online and offline passes therefore track
                            // posted reminders separately, even for equal schid values.
                            remindernotitc = vrdbadapter.fetchReminderNotifies(child, String.valueOf(doseobjstring.schid), "1", doseobjstring.from_table);
                            if (remindernotitc.getCount() != 0) {
                                show_reminder_one = false;
                            }
                            remindernotitc.close();
                        }
                        if (show_reminder_two == true) {
                            remindernotitc = vrdbadapter.fetchReminderNotifies(child, String.valueOf(doseobjstring.schid), "2", doseobjstring.from_table);
                            remindernotitc.getCount();
                            remindernotitc.close();
                        }


                        if (show_reminder_one == true) {
                            Log.d("Show_Reminder"+"1", "True");
                            String name_ticker = childname + " - " + getResources().getString(R.string.noti_Reminder) + " ";
                            // The text uses the yyyy-MM-dd due date from ConvertDateString, as in
                            // the online pass.
                            String first_line = doseobjstring.VacName + " - " + doseobjstring.DoseName + " " + getResources().getString(R.string.noti_due_on) + " " + ConvertDateString(doseobjstring.DoseDate);
                            long when = System.currentTimeMillis();
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotificationServiceManager.this, CHANNEL_ID);


                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                            SimpleDateFormat dateFormat;
                            dateFormat = new SimpleDateFormat(date_foramt);
                            String date = dateFormat.format(doseobjstring.DoseDate);
                            // The action button opens ChildScheduleNew with dbmode true, which
                            // points the screen at this pass's data set.
                            Intent buttonIntent = new Intent(NotificationServiceManager.this, ChildScheduleNew.class);
                            buttonIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            buttonIntent.putExtra("childid", String.valueOf(child));
                            buttonIntent.putExtra("dbmode", true);

                            // This pass draws the button's request code first.
                            PendingIntent btnIntent = PendingIntent.getActivity(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, buttonIntent, 0);
                            UNIQUE_INT_PER_CALL++;

                            mBuilder.addAction(R.drawable.ic_done_white_24dp, getResources().getString(R.string.vaccinate), btnIntent);

                            // Same en-US day string for today as the online pass, so the
                            // reminder_date stored for a snooze matches the format
                            // showSnoozeReminders compares.
                            Locale locale_new = new Locale("en", "US");
                            Calendar cal1_snooze = Calendar.getInstance();
                            cal1_snooze.add(Calendar.DAY_OF_MONTH, 0);
                            String reminder_day_snooze = new SimpleDateFormat("dd MMM, yyyy", locale_new).format(cal1_snooze.getTime());

                            SimpleDateFormat curFormater_snooze = new SimpleDateFormat("dd MMM, yyyy", locale_new);
                            Date dateObj_snooze = null;

                            try {
                                dateObj_snooze = curFormater_snooze.parse(reminder_day_snooze);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            Intent btnSnoozeIntent = new Intent(NotificationServiceManager.this, SnoozeActivity.class);
                            btnSnoozeIntent.putExtra("doseitem", doseobjstring);
                            btnSnoozeIntent.putExtra("childid", child);
                            btnSnoozeIntent.putExtra("childname", childname);
                            btnSnoozeIntent.putExtra("dbmode", true);
                            btnSnoozeIntent.putExtra("reminder_date", curFormater_snooze.format(dateObj_snooze));
                            btnSnoozeIntent.putExtra("reminder_no", "1");
                            btnSnoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            // The snooze PendingIntent takes the next request code after the
                            // button's.
                            PendingIntent btnSnoozePendingIntent = PendingIntent.getService(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, btnSnoozeIntent, 0);
                            UNIQUE_INT_PER_CALL++;
                            mBuilder.addAction(R.drawable.ic_snooze_white_24dp, getResources().getString(R.string.remind_later), btnSnoozePendingIntent);
                            int color = getResources().getColor(R.color.colorPrimaryDark);

                            Notification apnotiqueue = mBuilder.
                                    setAutoCancel(true).
                                    setTicker(first_line).
                                    setColor(color).
                                    setContentText(first_line).
                                    setContentTitle(name_ticker).
                                    setSmallIcon(getNotificationIcon()).
                                    setWhen(when).build();


                            // Unlike the online pass, the body PendingIntent is built after the
                            // action and snooze ones, so its request code is the highest of the
                            // three. With codes 3, 4 and 5 free, the button gets 3, snooze 4 and
                            // the body 5.
                            Intent resultIntent = new Intent(NotificationServiceManager.this, ChildProfile.class);
                            resultIntent.putExtra("childid", child);
                            resultIntent.putExtra("dbmode", true);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, resultIntent, 0);
                            UNIQUE_INT_PER_CALL++;

                            // As in the online pass, flags is replaced by FLAG_AUTO_CANCEL alone
                            // before light, vibration and sound are added.
                            apnotiqueue.contentIntent = resultPendingIntent;
                            apnotiqueue.flags = Notification.FLAG_AUTO_CANCEL;
                            apnotiqueue.defaults |= Notification.DEFAULT_LIGHTS;
                            apnotiqueue.defaults |= Notification.DEFAULT_VIBRATE;
                            apnotiqueue.defaults |= Notification.DEFAULT_SOUND;
                            Log.d("not_info", "childid::" + child);
                            Log.d("not_info", "childid::" + child);
                            // Offline-mode notifications use ids prefixed with 9
                            mNotificationManager.notify(Integer.parseInt("9" + String.valueOf(doseobjstring.schid)), apnotiqueue);
                            // The post is recorded in the Open(true) data set, where the check
                            // above looks for it.
                            vrdbadapter.insertReminderNotified(child, String.valueOf(doseobjstring.schid), "1", String.valueOf(doseobjstring.from_table));
                        }
                    }
                }
                vrcs.moveToNext();
            }
        }
        // Cursor and adapter are closed after the last child, as in the online pass.
        vrcs.close();
        vrdbadapter.close();
    }

    /**
     * Reads a DoseItem from Java-serialized bytes with ObjectInputStream. On any failure,
     * including null bytes, truncated data or an object of another class, the stack trace is
     * printed and the fresh empty DoseItem is returned. Callers never get null, but they can get a
     * DoseItem with default field values.
     */
    public DoseItem ConvertBytesDoseItem(byte[] data) {

        DoseItem Returndata = new DoseItem();
        ByteArrayInputStream bais;

        try {

            bais = new ByteArrayInputStream(data);
            ObjectInputStream ins = new ObjectInputStream(bais);
            Returndata = (DoseItem) ins.readObject();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return Returndata;

    }

    //Snooze Reminder
    protected void showSnoozeReminders() {

        // Posts reminders again that were deferred. Each snooze row whose reminder_date equals
        // today's en-US day string is deleted and shown again, and rows for other days stay in the
        // table. The settings block mirrors the other passes, except that rem1 and rem2 default to
        // 1 and 2 here.
        int orange = 1, rem1 = 1, rem2 = 2;
        String send_rem2 = "0", date_foramt = "dd MMM, yyyy";


        App_SettingsDBAdapter vrapsetdbadapter = new App_SettingsDBAdapter(NotificationServiceManager.this);
        vrapsetdbadapter.Open();
        Cursor vrapsetcursor = vrapsetdbadapter.fetchAllNotes();
        if (vrapsetcursor.getCount() != 0) {
            vrapsetcursor.moveToFirst();
            String table_mode = vrapsetcursor.getString(vrapsetcursor.getColumnIndex("table_mode")).toLowerCase().trim();
            if (!table_mode.equals("off")) {
                Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(this);
                vrdbadapter.Open(false);
                Cursor vrsettings = vrdbadapter.fetchAllVaccineReminderSettings();
                if (vrsettings.getCount() != 0) {
                    vrsettings.moveToFirst();
                    orange = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("orangedaysetting")));
                    rem1 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem1_daybefore")));
                    rem2 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem2_daybefore")));
                    send_rem2 = vrsettings.getString(vrsettings.getColumnIndex("send_rem2"));
                    date_foramt = vrsettings.getString(vrsettings.getColumnIndex("date_format"));

                }
            } else {
                Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(this);
                vrdbadapter.Open(true);
                Cursor vrsettings = vrdbadapter.fetchAllVaccineReminderSettings();
                if (vrsettings.getCount() != 0) {
                    vrsettings.moveToFirst();
                    orange = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("orangedaysetting")));
                    rem1 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem1_daybefore")));
                    rem2 = Integer.parseInt(vrsettings.getString(vrsettings.getColumnIndex("rem2_daybefore")));
                    send_rem2 = vrsettings.getString(vrsettings.getColumnIndex("send_rem2"));
                    date_foramt = vrsettings.getString(vrsettings.getColumnIndex("date_format"));

                }
            }


        }

        vrapsetcursor.close();
        vrapsetdbadapter.close();


        // The snooze table is read in full on every pass.
        final SnoozeDBAdapter snoozeDBAdapter = new SnoozeDBAdapter(NotificationServiceManager.this);
        snoozeDBAdapter.Open();
        Cursor vrcs = snoozeDBAdapter.fetchallSnoozeDetails();
        // moveToFirst on an empty cursor returns false, and the loop below then does not run
        // because the count is 0.
        vrcs.moveToFirst();
        for (int El = 0; El < vrcs.getCount(); El++) {
            String childid = (vrcs.getString(vrcs.getColumnIndex("childid")));
            // dbmode is stored as text. Boolean.parseBoolean returns true only for "true" in any
            // letter case, so any other value takes the Open(false) id scheme below.
            boolean dbmode_bool = Boolean.parseBoolean(vrcs.getString(vrcs.getColumnIndex("dbmode")));
            String reminder_date1 = (vrcs.getString(vrcs.getColumnIndex("reminder_date")));
            String reminder_number = (vrcs.getString(vrcs.getColumnIndex("reminder_no")));
            byte[] doseitem_byte = (vrcs.getBlob(vrcs.getColumnIndex("doseitem")));
            String childname = (vrcs.getString(vrcs.getColumnIndex("childname")));
            // The stored bytes become the DoseItem whose names and due date fill the notification.
            final DoseItem doseitem = ConvertBytesDoseItem(doseitem_byte);

            Locale locale_new = new Locale("en", "US");
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            // cal2 is tomorrow. Its day string becomes the reminder_date of the snoozed
            // notification's own snooze action, so snoozing it again moves it one more day.
            cal2.add(Calendar.DAY_OF_MONTH, 1);
            // Both day strings use the fixed en-US pattern, matching how the notification passes
            // write reminder_date.
            String reminder_day_today = new SimpleDateFormat("dd MMM, yyyy", locale_new).format(cal1.getTime());
            String reminder_day_next = new SimpleDateFormat("dd MMM, yyyy", locale_new).format(cal2.getTime());

            SimpleDateFormat curFormater = new SimpleDateFormat("dd MMM, yyyy", locale_new);
            Date dateObj = null;
            Date dateObj1 = null;

            try {
                dateObj = curFormater.parse(reminder_day_today);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                dateObj1 = curFormater.parse(reminder_day_next);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // After the parse and format round trip, date1 and date2 are equal to the strings
            // built above.
            String date1 = curFormater.format(dateObj);
            String date2 = curFormater.format(dateObj1);

            Log.d("SnoozeComapare", "reminder_date: " + reminder_date1 + "::date1: " + date1);

            // Only rows dated exactly today match. Earlier or later dates stay in the table
            // untouched by this pass.
            if (reminder_date1.equals(date1)) {
                // The row is deleted by the value of its first column before the notification is
                // built, so a failure while posting does not keep it for another try.
                snoozeDBAdapter.deleteSnoozeByID(vrcs.getString(0));


                String name_ticker = childname + " - " + getResources().getString(R.string.noti_Reminder) + " ";
                // Same title and text layout as the other passes, with the child name taken from
                // the snooze row.
                String first_line = doseitem.VacName + " - " + doseitem.DoseName + " " + getResources().getString(R.string.noti_due_on) + " " + ConvertDateString(doseitem.DoseDate);
                long when = System.currentTimeMillis();
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotificationServiceManager.this, CHANNEL_ID);


                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                SimpleDateFormat dateFormat;
                dateFormat = new SimpleDateFormat(date_foramt);
                String date = dateFormat.format(doseitem.DoseDate);
                Intent buttonIntent = new Intent(NotificationServiceManager.this, ChildScheduleNew.class);
                buttonIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                buttonIntent.putExtra("childid", String.valueOf(childid));
                // dbmode from the row decides which data set the opened screens use.
                buttonIntent.putExtra("dbmode", dbmode_bool);
                PendingIntent btnIntent = PendingIntent.getActivity(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, buttonIntent, 0);
                UNIQUE_INT_PER_CALL++;

                mBuilder.addAction(R.drawable.ic_done_white_24dp, getResources().getString(R.string.vaccinate), btnIntent);


                Intent btnSnoozeIntent = new Intent(NotificationServiceManager.this, SnoozeActivity.class);
                btnSnoozeIntent.putExtra("doseitem", doseitem);
                btnSnoozeIntent.putExtra("childid", childid);
                btnSnoozeIntent.putExtra("dbmode", dbmode_bool);
                // The snooze action carries tomorrow's day string as reminder_date and reminder
                // number "1".
                btnSnoozeIntent.putExtra("reminder_date", date2);
                btnSnoozeIntent.putExtra("reminder_no", "1");
                btnSnoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                PendingIntent btnSnoozePendingIntent = PendingIntent.getService(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, btnSnoozeIntent, 0);
                UNIQUE_INT_PER_CALL++;
                mBuilder.addAction(R.drawable.ic_snooze_white_24dp, getResources().getString(R.string.remind_later), btnSnoozePendingIntent);
                int color = getResources().getColor(R.color.colorPrimaryDark);

                final Notification apnotiqueue = mBuilder.
                        setAutoCancel(true).
                        setTicker(first_line).
                        setColor(color).
                        setContentText(first_line).
                        setContentTitle(name_ticker).
                        setSmallIcon(getNotificationIcon()).
                        setWhen(when).
                        build();


                // The body tap opens ChildScheduleNew here, not ChildProfile as in the other two
                // passes.
                Intent buttonntentnoti = new Intent(NotificationServiceManager.this, ChildScheduleNew.class);
                buttonntentnoti.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                buttonntentnoti.putExtra("childid", String.valueOf(childid));
                buttonntentnoti.putExtra("dbmode", dbmode_bool);
                PendingIntent notibtnIntent = PendingIntent.getActivity(NotificationServiceManager.this, UNIQUE_INT_PER_CALL, buttonntentnoti, 0);
                UNIQUE_INT_PER_CALL++;
                apnotiqueue.contentIntent = notibtnIntent;
                apnotiqueue.flags = Notification.FLAG_AUTO_CANCEL;
                apnotiqueue.defaults |= Notification.DEFAULT_LIGHTS;
                apnotiqueue.defaults |= Notification.DEFAULT_VIBRATE;
                apnotiqueue.defaults |= Notification.DEFAULT_SOUND;
                Log.d("not_info", "childid::" + childid);
                Log.d("not_info", "childid::" + childid);

                // Ids follow the pass that first posted the reminder: plain schid for dbmode
                // false, schid with 9 in front for true. The snoozed notification therefore
                // replaces one still shown for the same dose.
                if (!dbmode_bool) {
                    mNotificationManager.notify(doseitem.schid, apnotiqueue);
                } else {
                    mNotificationManager.notify(Integer.parseInt("9" + String.valueOf(doseitem.schid)), apnotiqueue);
                }
            }
            vrcs.moveToNext();

        }
        // Cursor and snooze adapter are closed after the last row.
        vrcs.close();
        snoozeDBAdapter.close();

    }

    //Snooze Reminder End
    private String ConvertReverseDate(String date) {
        // Turns a "yyyy-MM-dd HH:mm:ss" string, with either T or a space before the time, into
        // "MM/dd/yyyy". A string that does not parse leaves d null, and format then throws
        // NullPointerException.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputformatter = new SimpleDateFormat("MM/dd/yyyy");
        date = date.trim().replace('T', ' ');
        Date d = null;
        try {
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = outputformatter.format(d);
        return output;
    }

    /**
     * Parses reminder dates stored as "yyyy-MM-dd HH:mm:ss" and accepts a T between date and time,
     * because the T becomes a space after trimming. Returns null when parsing fails, which the
     * notification passes treat as no change row. A null argument throws NullPointerException at
     * trim. SimpleDateFormat is lenient by default, so out-of-range fields roll over: month 13
     * becomes January of the following year.
     */
    private Date ConvertReminderDate(String date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputformatter = new SimpleDateFormat("MM/dd/yyyy");
        date = date.trim().replace('T', ' ');
        Date d = null;
        try {
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Formats a Date as "yyyy-MM-dd" in the default time zone, or today when the argument is null.
     * The pattern has no space, so the replace with T changes nothing. Equal strings therefore
     * mean the same calendar day, which is how the notification passes compare dates.
     */
    private String ConvertDateString(Date Dateval) {
        Calendar cal1 = Calendar.getInstance();
        Date d = cal1.getTime();
        DateFormat outputformatter = new SimpleDateFormat("yyyy-MM-dd");
        String output = null;
        if (Dateval != null) {
            output = outputformatter.format(Dateval);
        } else {
            output = outputformatter.format(d);
        }
        output = output.trim().replace(' ', 'T');
        return output;
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss" and then turns the space into T, giving date, T, time in
     * one string. This is the reverse of the T-to-space step the parsing methods apply. A null
     * argument formats the current time.
     */
    private String ConvertDate(Date Dateval) {
        Calendar cal1 = Calendar.getInstance();

        Date d = cal1.getTime();
        DateFormat outputformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String output = null;
        if (Dateval != null) {
            output = outputformatter.format(Dateval);
        } else {
            output = outputformatter.format(d);
        }
        output = output.trim().replace(' ', 'T');
        return output;
    }

    /**
     * Overload chosen by parameter type: formats a Date as "dd-MM-yyyy", or today for null. The T
     * replace never changes anything because the pattern has no space.
     */
    private String ConvertReminderDate(Date Dateval) {


        Calendar cal1 = Calendar.getInstance();
        Date d = cal1.getTime();
        DateFormat outputformatter = new SimpleDateFormat("dd-MM-yyyy");
        String output = null;
        if (Dateval != null) {
            output = outputformatter.format(Dateval);
        } else {
            output = outputformatter.format(d);
        }
        output = output.trim().replace(' ', 'T');
        return output;
    }

    /**
     * Parses like ConvertReminderDate(String) and returns null on failure. The timer pass uses it
     * for each child's dob before generating a schedule and passes the result on as it is.
     */
    private Date ConvertToDate(String date) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputformatter = new SimpleDateFormat("MM/dd/yyyy");
        date = date.trim().replace('T', ' ');
        Date d = null;
        try {
            d = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return d;
    }

    /**
     * Builds the search list that the application object exposes as Analyticarraylist. Vaccination
     * articles come first, tagged "V", then children tagged "C1" from Open(false) and "C2" from
     * Open(true). Article titles and child names pass through MakeCaps, and children with an empty
     * country are left out.
     */
    private void fillSearch() {
        ArrayList<SearchAppObject> DesConditionob = new ArrayList<SearchAppObject>();

        //Fill Vaccination Start
        DiseaseConditionDBAdapter disDBobj = new DiseaseConditionDBAdapter(this);
        disDBobj.Open();
        Cursor arlist = disDBobj.fetchSearchVaccinationArticles();
        arlist.moveToFirst();
        for (int i = 0; i < arlist.getCount(); i++) {
            String article_title = arlist
                    .getString(arlist.getColumnIndex("article_title"));
            article_title = MakeCaps(article_title);
            DesConditionob.add(new SearchAppObject("V", article_title,
                    arlist.getString(arlist.getColumnIndex("artid"))));
            arlist.moveToNext();
        }
        arlist.close();
        disDBobj.close();
        //Fill Vaccination End

        //Fill Child List Start

        Vac_ReminderDBAdapter vrcdbobj = new Vac_ReminderDBAdapter(this);
        vrcdbobj.Open(false);
        Cursor arvrlist = vrcdbobj.fetchAllChildrens();
        for (int i = 0; i < arvrlist.getCount(); i++) {
            String article_child_name = arvrlist.getString(arvrlist.getColumnIndex("child_name"));
            String arlistchildcountry = arvrlist.getString(arvrlist.getColumnIndex("country"));
            // An empty country leaves the child out of the search list; a null country throws
            // NullPointerException here.
            if (!arlistchildcountry.equals("")) {
                String article_content = MakeCaps(article_child_name);
                DesConditionob.add(new SearchAppObject("C1", article_content,
                        arvrlist.getString(arvrlist.getColumnIndex("child_id"))));
            }
            arvrlist.moveToNext();
        }
        arvrlist.close();
        vrcdbobj.close();

        Vac_ReminderDBAdapter vrcdbobjdemo = new Vac_ReminderDBAdapter(this);
        vrcdbobjdemo.Open(true);
        Cursor arvrlistdemo = vrcdbobjdemo.fetchAllChildrens();
        for (int i = 0; i < arvrlistdemo.getCount(); i++) {
            String article_child_name = arvrlistdemo.getString(arvrlistdemo.getColumnIndex("child_name"));
            String arlistchildcountry = arvrlistdemo.getString(arvrlistdemo.getColumnIndex("country"));
            if (!arlistchildcountry.equals("")) {
                String article_content = MakeCaps(article_child_name);
                DesConditionob.add(new SearchAppObject("C2", article_content,
                        arvrlistdemo.getString(arvrlistdemo.getColumnIndex("child_id"))));
            }
            arvrlistdemo.moveToNext();
        }
        arvrlistdemo.close();
        vrcdbobjdemo.close();

        //Fill Child List End


        AppAnaylitics aac = (AppAnaylitics) this.getApplicationContext();
        // A new list replaces the old one as a whole. Code still holding the old reference keeps
        // seeing the previous contents.
        aac.Analyticarraylist = DesConditionob;
    }

    /**
     * Checked twice per pass: once before the per-user sync and again before the master-data
     * download.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // An active network means the device is connected
        return networkInfo != null;
    }

    //MakeCaps Function Start
    public String MakeCaps(String strValue) {
        // Title-cases text word by word, splitting on single spaces: "bLUE sKY" becomes "Blue
        // Sky", and a one-letter word is just uppercased. An empty first word, as for "" or text
        // that starts with a space, makes it return an empty string. If any exception occurs, the
        // original text is appended after whatever had been built so far.
        StringBuilder apname = new StringBuilder();
        try {
            String[] fullname = strValue.split(" ");
            if (fullname[0].length() > 0) {

                if (fullname[0].length() == 1) {
                    apname.append(Character.toUpperCase(fullname[0].charAt(0)));
                } else {
                    apname.append(
                            Character.toUpperCase(fullname[0].charAt(0))
                                    + fullname[0]
                                    .subSequence(1, fullname[0].length())
                                    .toString().toLowerCase());
                }
                for (int z = 1; z < fullname.length; z++) {
                    apname.append(" ");
                    if (fullname[z].length() == 1) {
                        apname.append(Character
                                .toUpperCase(fullname[z].charAt(0)));
                    } else {
                        apname.append(
                                Character.toUpperCase(fullname[z].charAt(0))
                                        + fullname[z]
                                        .subSequence(1, fullname[z].length())
                                        .toString().toLowerCase());
                    }
                }
            }

        } catch (Exception ex) {
            apname.append(strValue);
        }
        String Uname = apname.toString();

        return Uname;
    }
    //MakeCaps Function End

    public void loadLocale() {
        // Reads the saved language from the private "CommonPrefs" preferences, defaulting to
        // "device", and applies it. The timer loop calls this at the start of each pass, so
        // notification text from getResources() follows the saved choice.
        SharedPreferences prefs = getSharedPreferences("CommonPrefs",
                Context.MODE_PRIVATE);
        String language = prefs.getString("Language", "device");
        changeLang(language);
    }

    /**
     * For "device" or an empty value, reads the system property persist.sys.language through the
     * getprop command. Whatever value results is saved by saveLocale, so once getprop returns a
     * code the preference holds that code and getprop is no longer run. The locale then becomes
     * the JVM default and goes into the base context's resource configuration.
     */
    public void changeLang(String lang) {
        Log.d("new lang", lang);
        if (lang.equalsIgnoreCase("device") || lang.equalsIgnoreCase("")) {
            try {
                java.lang.Process p = Runtime.getRuntime().exec(new String[]{"getprop", "persist.sys.language"});
                BufferedReader inn = new BufferedReader(new InputStreamReader(p.getInputStream()));
                // Only the first output line is used, and the process is destroyed right after.
                lang = inn.readLine();
                p.destroy();
                Log.e("langggggg", "Device locale: " + lang);
            } catch (IOException e) {
                // When the command cannot be run, lang keeps the value the method was called with.
                e.printStackTrace();
            }
        }
        myLocale = new Locale(lang);
        saveLocale(lang);
        // Locale.setDefault also decides how the SimpleDateFormat instances created later without
        // an explicit locale render month names, such as those built from date_foramt. The day
        // strings used for snooze matching avoid this with a fixed en-US locale.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * commit writes synchronously and returns once the value is stored, so the next loadLocale on
     * the timer thread reads the new value.
     */
    public void saveLocale(String lang) {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language", lang);
        editor.commit();
    }

    /**
     * Each scheduling runs this once. Repetition comes from the loop inside run, and when that
     * loop ends with an exception, a new instance is scheduled on a new Timer.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            // The databases are created before the loop starts. A failed createDataBase throws
            // Error, which is not an Exception, so it leaves run without reaching the rescheduling
            // at the end.
            NewLoginManager cdb_new = new NewLoginManager(
                    NotificationServiceManager.this);
            try {
                cdb_new.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }
            cdb_new.close();

            // LoginManager is prepared the same way, after NewLoginManager.
            LoginManager cdb = new LoginManager(
                    NotificationServiceManager.this);
            try {
                cdb.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }
            cdb.close();

            try {
                Log.d("Service", "Thread Service Starting");
                // Runs every 12 hours until an exception stops the loop
                while (true) {
                    Log.d("Service", "Service Running");
                    // Applying the locale first puts every resource string used later in the pass
                    // into the chosen language.
                    loadLocale();
                    Log.d("Service", "Service Runned");

                    boolean show_notifies_bool = false;

                    NewLoginDBAdapter loginDBAdapter = new NewLoginDBAdapter(
                            NotificationServiceManager.this);
                    // The settings adapter is opened and closed within each pass.
                    loginDBAdapter.Open();
                    Cursor loginDBCursor = loginDBAdapter.fetchallSettingsDetails();
                    if (loginDBCursor.getCount() != 0) {
                        String notifymode = loginDBCursor.getString(loginDBCursor.getColumnIndex("noti"));
                        if (notifymode.equals("True")) {
                            show_notifies_bool = true;
                        }
                    }
                    loginDBCursor.close();
                    loginDBAdapter.close();

                    LoginDBAdapter logindata = new LoginDBAdapter(
                            NotificationServiceManager.this);
                    logindata.Open();
                    // The login email comes from the first login row. With no rows, it stays empty
                    // and the whole sync block is skipped.
                    Cursor logindatacursor = logindata.fetchalllogin();
                    logindata.close();

                    String email = "";
                    if (logindatacursor.getCount() != 0) {
                        email = logindatacursor
                                .getString(logindatacursor
                                        .getColumnIndex("Email_Id"));
                    }
                    logindatacursor.close();

                    String vaccine_version = "1";

                    // Without a login email or network, the pass still runs the version check,
                    // rebuilds schedules and posts reminders from local data.
                    if ((!email.equals("")) && isNetworkAvailable()) {
                        // The email is URL-encoded before going into query strings: "@" becomes
                        // "%40" and a space becomes "+".
                        String email_ad = URLEncoder.encode(email);
                        //Vaccine Reminder Child Edit Start
                        XMLParser vac_child_parser = new XMLParser();
                        // The per-user response is fetched first and kept as a string. It is
                        // parsed only after the query, share and brand syncs and the column
                        // additions below.
                        String vac_child_xml = vac_child_parser
                                .getXmlFromUrl(NotiChildURL
                                        + "?user_email=" + email_ad);
                        Log.d("childurl",NotiChildURL
                                + "?user_email=" + email_ad);
                        LoginDBAdapter logindb = new LoginDBAdapter(
                                NotificationServiceManager.this);
                        logindb.Open();
                        Cursor logindbcursor = logindb.fetchalllogin();
                        logindb.close();
                        boolean deletediffersite = false;
                        if (logindbcursor.getCount() != 0) {
                            String emailaddress = logindbcursor.getString(logindbcursor.getColumnIndex("Email_Id"));

                            // Compares the login email read again now with the email this pass
                            // started with; any difference sets deletediffersite.
                            if (!emailaddress.equals(email)) {
                                deletediffersite = true;
                            }
                        }
                        logindbcursor.close();

                        // The stored login changed meanwhile: skip this sync
                        if (!deletediffersite) {

                            //Query Sync Start

                            XMLParser query_parser = vac_child_parser;

                            // Set when any of the four probe reads throws.
                            boolean getcorruptedelete = false;

                            QueryListAdapter queryDBAdapter = new QueryListAdapter(
                                    NotificationServiceManager.this);

                            queryDBAdapter.Open();
                            // The fetch results are thrown away; these calls act only as a read
                            // test of the query database.
                            try {
                                queryDBAdapter.fetchAllQueriesFromDoctorQueriesTable();
                                queryDBAdapter.fetchAllQueriesFromParentQueriesTable();
                                queryDBAdapter.fetchAllQueryAnswersFromDoctorQueryAnswersTable();
                                queryDBAdapter.fetchAllQueryAnswersFromParentQueryAnswersTable();
                            } catch (Exception ex) {
                                getcorruptedelete = true;
                            } finally {
                                queryDBAdapter.close();
                            }

                            // On a failed probe, the query database file is deleted and rebuilt
                            // through QueryListManager.createDataBase before any new rows arrive.
                            if (getcorruptedelete) {
                                Log.d("query_repair_delete", "start");
                                try {
                                    deleteDatabase("query_list.db");
                                } catch (Exception ex) {
                                }
                                try {
                                    deleteDatabase("query_list.db");
                                } catch (Exception ex) {

                                }
                                Log.d("profile_repair_delete", "end");
                                QueryListManager cdb_query_update = new QueryListManager(
                                        NotificationServiceManager.this);
                                try {
                                    cdb_query_update.createDataBase();
                                } catch (IOException ioe) {
                                    // This Error is not caught by the catch (Exception) around the
                                    // loop, so it ends run without scheduling a new task.
                                    throw new Error("Unable to create database");
                                }
                                cdb_query_update.close();

                            }
                            // A second adapter is opened on the database as it now stands,
                            // possibly rebuilt. It stays open through the four insert loops and is
                            // closed after them.
                            QueryListAdapter queryDBAdapter2 = new QueryListAdapter(
                                    NotificationServiceManager.this);
                            queryDBAdapter2.Open();
                            String queryURL;


                            // Each parameter is the highest stored id of one table. Stored maxima
                            // of 12, 0, 5 and 3 give docq_tid=12&parq_tid=0&doca_tid=5&para_tid=3
                            // after the email.
                            queryURL = UpdateQueryURL
                                    + "?email="
                                    + email_ad
                                    + "&docq_tid="
                                    + URLEncoder.encode(String
                                    .valueOf(queryDBAdapter2
                                            .fetchMaxFromDoctorQueries()))
                                    + "&parq_tid="
                                    + URLEncoder.encode(String
                                    .valueOf(queryDBAdapter2
                                            .fetchMaxFromParentQueries()))
                                    + "&doca_tid="
                                    + URLEncoder
                                    .encode(String.valueOf(queryDBAdapter2
                                            .fetchMaxFromDoctorQueryAnswers()))
                                    + "&para_tid="
                                    + URLEncoder.encode(String
                                    .valueOf(queryDBAdapter2
                                            .fetchMaxFromParentQueryAnswers()));


                            // Fetched with the same XMLParser instance used for the per-user data;
                            // getXmlFromUrl returns the body as a string.
                            String query_xml = query_parser.getXmlFromUrl(queryURL);

                            Log.d("URL",
                                    UpdateQueryURL
                                            + "?email="
                                            + email_ad
                                            + "&docq_tid="
                                            + URLEncoder.encode(String
                                            .valueOf(queryDBAdapter2
                                                    .fetchMaxFromDoctorQueries()))
                                            + "&parq_tid="
                                            + URLEncoder.encode(String
                                            .valueOf(queryDBAdapter2
                                                    .fetchMaxFromParentQueries()))
                                            + "&doca_tid="
                                            + URLEncoder
                                            .encode(String
                                                    .valueOf(queryDBAdapter2
                                                            .fetchMaxFromDoctorQueryAnswers()))
                                            + "&para_tid="
                                            + URLEncoder.encode(String
                                            .valueOf(queryDBAdapter2
                                                    .fetchMaxFromParentQueryAnswers())));


                            Document queryDoc = query_parser
                                    .getDomElement(query_xml);
                            // Only the first QueryUpdates element is checked. Its child tag,
                            // matched as "Sucess" exactly as written, must read "True" after
                            // trimming before any rows are stored.
                            NodeList queryNotice = queryDoc
                                    .getElementsByTagName("QueryUpdates");
                            Log.d("parser", String.valueOf(queryNotice.getLength()));
                            if ((queryNotice.getLength()) != 0) {
                                Element e2 = (Element) queryNotice.item(0);
                                Log.d("parser",
                                        query_parser.getValue(e2, "Sucess")
                                                .toString());
                                if (query_parser.getValue(e2, "Sucess")
                                        .toString().trim().equals("True")) {

                                    // Doctor queries, parent queries, doctor answers and parent
                                    // answers are stored in that order. No lookup comes before
                                    // these inserts, unlike the upserts in the per-user sync.
                                    NodeList nl2 = queryDoc
                                            .getElementsByTagName("DoctorQuery");
                                    Log.d("nl_two", String.valueOf(nl2.getLength()));

                                    if ((nl2.getLength()) != 0) {
                                        for (int i = 0; i < nl2.getLength(); i++) {
                                            Log.d(" value of i", String.valueOf(i));
                                            Element e = (Element) nl2.item(i);
                                            queryDBAdapter2
                                                    .insertIntoDoctorQueriesTable(
                                                            query_parser.getValue(
                                                                    e, "DoctorQueryNo"),
                                                            query_parser.getValue(
                                                                    e, "QueryText"),
                                                            query_parser.getValue(
                                                                    e, "QueryDate"));
                                        }
                                    }

                                    // nl2 is reused for each element type in turn.
                                    nl2 = queryDoc
                                            .getElementsByTagName("ParentQuery");

                                    Log.d("nl_three", String.valueOf(nl2.getLength()));
                                    if ((nl2.getLength()) != 0) {
                                        for (int i = 0; i < nl2.getLength(); i++) {
                                            Element e = (Element) nl2.item(i);
                                            queryDBAdapter2
                                                    .insertIntoParentQueriesTable(
                                                            query_parser.getValue(
                                                                    e, "ParentQueryNo"),
                                                            query_parser.getValue(
                                                                    e, "QueryText"),
                                                            query_parser.getValue(
                                                                    e, "QueryDate"));
                                        }
                                    }
                                    nl2 = queryDoc
                                            .getElementsByTagName("DoctorQueryAnswer");
                                    // Doctor and parent answers read the same six child tags,
                                    // including the answering doctor's id and name.
                                    if ((nl2.getLength()) != 0) {
                                        for (int i = 0; i < nl2.getLength(); i++) {
                                            Element e = (Element) nl2.item(i);
                                            queryDBAdapter2
                                                    .insertIntoDoctorQueryAnswersTable(
                                                            query_parser.getValue(
                                                                    e, "AnswerID"),
                                                            query_parser.getValue(
                                                                    e, "DocID"),
                                                            query_parser.getValue(
                                                                    e, "DocName"),
                                                            query_parser.getValue(
                                                                    e, "QueryID"),
                                                            query_parser.getValue(
                                                                    e, "QueryAnswer"),
                                                            query_parser.getValue(
                                                                    e, "AnswerDate"));
                                        }
                                    }
                                    nl2 = queryDoc
                                            .getElementsByTagName("ParentQueryAnswer");
                                    if ((nl2.getLength()) != 0) {
                                        for (int i = 0; i < nl2.getLength(); i++) {
                                            Element e = (Element) nl2.item(i);
                                            queryDBAdapter2
                                                    .insertIntoParentQueryAnswersTable(
                                                            query_parser.getValue(
                                                                    e, "AnswerID"),
                                                            query_parser.getValue(
                                                                    e, "DocID"),
                                                            query_parser.getValue(
                                                                    e, "DocName"),
                                                            query_parser.getValue(
                                                                    e, "QueryID"),
                                                            query_parser.getValue(
                                                                    e, "QueryAnswer"),
                                                            query_parser.getValue(
                                                                    e, "AnswerDate"));


                                        }
                                    }
                                }
                            }

                            // Closed after all four insert loops, whether or not the response
                            // carried a True flag.
                            queryDBAdapter2.close();

                            //Query Sync End

                            //Share Sync Start
                            try {
                                // The share request uses its own XMLParser instance.
                                XMLParser sharevr = new XMLParser();
                                vrShareAdapter = new VrShareAdapter(NotificationServiceManager.this);
                                vrShareAdapter.Open();
                                // All share rows are deleted before the request, so the table
                                // holds only what this response returns. If the request or parsing
                                // throws, the table stays empty until a later pass succeeds.
                                vrShareAdapter.deleteAllDetails();

                                String share_xml = sharevr.getXmlFromUrl("http://www.vaxreminder.example/android_apps/Vaccine_Reminder/VR_Share_List.aspx?user_email=" + email_ad);
                                Log.d("URL", "http://www.vaxreminder.example/android_apps/Vaccine_Reminder/VR_Share_List.aspx?user_email=" + email_ad);
                                Document sharedoc = sharevr.getDomElement(share_xml);

                                // The first VR_ShareList element must carry "Sucess" equal to
                                // "True" before any VR_Share element is read.
                                NodeList shareList = sharedoc.getElementsByTagName("VR_ShareList");
                                Log.d("parser", String.valueOf(shareList.getLength()));
                                if ((shareList.getLength()) != 0) {
                                    Element s1 = (Element) shareList.item(0);
                                    Log.d("parser", sharevr.getValue(s1, "Sucess").toString());
                                    if (sharevr.getValue(s1, "Sucess").toString().trim().equals("True")) {
                                        NodeList sNl = sharedoc.getElementsByTagName("VR_Share");
                                        Log.d("nl_two", String.valueOf(sNl.getLength()));
                                        if ((sNl.getLength()) != 0) {
                                            for (int i = 0; i < sNl.getLength(); i++) {
                                                Element s = (Element) sNl.item(i);

                                                String share_id = sharevr.getValue(s, "share_id");
                                                String owner_email = sharevr.getValue(s, "owner_email");
                                                String child_id = sharevr.getValue(s, "child_id");
                                                String share_email = sharevr.getValue(s, "share_email");
                                                String read_only = sharevr.getValue(s, "read_only");
                                                String schedule_edit = sharevr.getValue(s, "schedule_edit");
                                                String co_owner = sharevr.getValue(s, "co_owner");
                                                String req_sent_on = sharevr.getValue(s, "req_sent_on");
                                                String req_accept = sharevr.getValue(s, "req_accept");
                                                String req_reject = sharevr.getValue(s, "req_reject");
                                                String req_accept_on = sharevr.getValue(s, "req_accept_on");
                                                String req_reject_on = sharevr.getValue(s, "req_reject_on");

                                                String owner_name = sharevr.getValue(s, "owner_name");
                                                String email_value = sharevr.getValue(s, "email"); //Not Used
                                                String child_name = sharevr.getValue(s, "child_name");
                                                String child_dob = sharevr.getValue(s, "child_dob");
                                                String child_gender = sharevr.getValue(s, "child_gender");
                                                String child_country = sharevr.getValue(s, "child_country");
                                                String child_schedule_year = sharevr.getValue(s, "child_schedule_year");
                                                String child_stateid = sharevr.getValue(s, "child_stateid");
                                                String child_image = sharevr.getValue(s, "child_image");


                                                // The arguments follow the adapter's order, which
                                                // differs from the read order: share_email comes
                                                // before child_id, and child_stateid before
                                                // child_schedule_year.
                                                vrShareAdapter.insertIntoVrChildShareTable(share_id, owner_email, share_email, child_id, read_only, schedule_edit, co_owner, req_sent_on, req_accept, req_reject, req_accept_on, req_reject_on, owner_name, child_name, child_dob, child_gender, child_country, child_stateid, child_schedule_year, child_image);

                                            }
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                // Any failure in the share sync is printed, and the pass goes on
                                // to the brand sync.
                                e.printStackTrace();
                            } finally {
                                // Runs whether the share sync completed or threw.
                                vrShareAdapter.close();
                            }
                            //Share Sync End

                            //Brand Sync Start
                            try {
                                // Brand and stock lists come from two requests made with the
                                // per-user parser instance.
                                vrBrandAdapter = new VrBrandAdapter(NotificationServiceManager.this);
                                vrBrandAdapter.Open();

                                String brandList_xml = vac_child_parser.getXmlFromUrl("https://www.vaxreminder.example/android_apps/Vaccine_Reminder/VR_Brand_List.aspx?user_email=" + email_ad);
                                Log.d("URL", "https://www.vaxreminder.example/android_apps/Vaccine_Reminder/VR_Brand_List.aspx?user_email=" + email_ad);
                                Document brandListdoc = vac_child_parser.getDomElement(brandList_xml);

                                NodeList bListNl1 = brandListdoc.getElementsByTagName("Brand_List");
                                Log.d("parser", String.valueOf(bListNl1.getLength()));
                                if ((bListNl1.getLength()) != 0) {
                                    Element s1 = (Element) bListNl1.item(0);
                                    Log.d("parser", vac_child_parser.getValue(s1, "Sucess").toString());
                                    if (vac_child_parser.getValue(s1, "Sucess").toString().trim().equals("True")) {
                                        // Both brand tables are cleared only after a True flag, so
                                        // a failed or unsuccessful response keeps the old brand
                                        // data.
                                        vrBrandAdapter.deleteAllDetailsTable1();
                                        vrBrandAdapter.deleteAllDetailsTable2();
                                        NodeList bListNl2 = brandListdoc.getElementsByTagName("brand_details");
                                        if ((bListNl2.getLength()) != 0) {

                                            for (int i2 = 0; i2 < bListNl2.getLength(); i2++) {
                                                Element s2 = (Element) bListNl2.item(i2);
                                                String brand_id = vac_child_parser.getValue(s2, "brand_id");
                                                String brand_name = vac_child_parser.getValue(s2, "brand_name");
                                                String company_name = vac_child_parser.getValue(s2, "company_name");
                                                String vac_type = vac_child_parser.getValue(s2, "vac_type");
                                                String brand_country = vac_child_parser.getValue(s2, "brand_country");
                                                String userid = vac_child_parser.getValue(s2, "userid");
                                                String system_vaccine = vac_child_parser.getValue(s2, "system_vaccine");

                                                vrBrandAdapter.insertIntoBrandNamesTable(brand_id, brand_name, company_name, vac_type, brand_country, userid, system_vaccine);

                                                // Vaccine links are searched inside this
                                                // brand_details element alone, so each brand_vaccine
                                                // row is tied to the brand_id read just above. The
                                                // brand_vaccine_details lookup only decides whether
                                                // that search runs.
                                                NodeList bListNl3Vacine = ((Element) bListNl2.item(i2)).getElementsByTagName("brand_vaccine_details");
                                                if (bListNl3Vacine.getLength() != 0) {
                                                    bListNl3Vacine = ((Element) bListNl2.item(i2)).getElementsByTagName("brand_vaccine");
                                                    Log.d("parser", String.valueOf(bListNl3Vacine.getLength()));
                                                    if ((bListNl3Vacine.getLength()) != 0) {
                                                        for (int i3 = 0; i3 < bListNl3Vacine.getLength(); i3++) {
                                                            Element s3 = (Element) bListNl3Vacine.item(i3);
                                                            String brand_vacid = vac_child_parser.getValue(s3, "brand_vacid");
                                                            String vaccine_id = vac_child_parser.getValue(s3, "vaccine_id");
                                                            String brand_id_ab = brand_id;

                                                            Log.d("brand_vacid",brand_vacid);
                                                            Log.d("brand_id_ab",brand_id_ab);
                                                            Log.d("vaccine_id",vaccine_id);

                                                            // Each link row pairs the element's brand_vacid and
                                                            // vaccine_id with the parent brand's id.
                                                            vrBrandAdapter.insertIntoBrandVaccinesTable(brand_vacid, brand_id_ab, vaccine_id);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The stock list shares the brand list's try block, so an
                                // exception in the brand part skips the stock sync for this pass.
                                String stockList_xml = vac_child_parser.getXmlFromUrl("https://www.vaxreminder.example/android_apps/Vaccine_Reminder/VR_Brand_StockList.aspx?user_email=" + email_ad);
                                Log.d("URL", "https://www.vaxreminder.example/android_apps/Vaccine_Reminder/VR_Brand_StockList.aspx?user_email=" + email_ad);
                                Document stockListdoc = vac_child_parser.getDomElement(stockList_xml);

                                NodeList StockNl1 = stockListdoc.getElementsByTagName("Stock_List");
                                Log.d("parser", String.valueOf(StockNl1.getLength()));
                                if ((StockNl1.getLength()) != 0) {
                                    Element s1 = (Element) StockNl1.item(0);
                                    Log.d("parser", vac_child_parser.getValue(s1, "Sucess").toString());
                                    if (vac_child_parser.getValue(s1, "Sucess").toString().trim().equals("True")) {
                                        // Stock rows are cleared only after the Stock_List flag
                                        // reads True.
                                        vrBrandAdapter.deleteAllProductDetails();
                                        NodeList StockNl2 = stockListdoc.getElementsByTagName("stock_details");
                                        if ((StockNl2.getLength()) != 0) {

                                            for (int i2 = 0; i2 < StockNl2.getLength(); i2++) {
                                                Element s2 = (Element) StockNl2.item(i2);
                                                String stock_id = vac_child_parser.getValue(s2, "stock_id");
                                                String brand_id = vac_child_parser.getValue(s2, "brand_id");
                                                String userid = vac_child_parser.getValue(s2, "userid");
                                                String batch_no = vac_child_parser.getValue(s2, "batch_no");
                                                String purchase_date = vac_child_parser.getValue(s2, "purchase_date");
                                                String quantity = vac_child_parser.getValue(s2, "quantity");
                                                String expiry_date = vac_child_parser.getValue(s2, "expiry_date");
                                                String added_date = vac_child_parser.getValue(s2, "added_date");
                                                String notes = vac_child_parser.getValue(s2, "notes");

                                                // Stock rows are inserted as read, keyed by the
                                                // response's stock_id and brand_id.
                                                vrBrandAdapter.insertIntoBrandStockTable(stock_id, brand_id, userid, batch_no, purchase_date, quantity, expiry_date, added_date, notes);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failed brand sync is skipped silently
                            }
                            //Brand Sync End

                            Vac_ReminderDBAdapter vac_ReminderDBAdapter = new Vac_ReminderDBAdapter(
                                    NotificationServiceManager.this);
                            // Column additions run on every pass for both data sets. Each call has
                            // its own try, so one that throws does not stop the rest.
                            vac_ReminderDBAdapter.Open(false);

                            try {
                                vac_ReminderDBAdapter.AddBrandIDCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter.AddSkipNotesCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter.AddBatchNumberCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter.AddExpiryDateCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter.AddBodySiteCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter.AddVacRouteCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter.AddGiveNoteCol();
                            } catch (Exception ex) {

                            }
                            vac_ReminderDBAdapter.close();

                            Vac_ReminderDBAdapter vac_ReminderDBAdapter2 = new Vac_ReminderDBAdapter(
                                    NotificationServiceManager.this);
                            // The same seven additions for the Open(true) data set.
                            vac_ReminderDBAdapter2.Open(true);

                            try {
                                vac_ReminderDBAdapter2.AddBrandIDCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter2.AddSkipNotesCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter2.AddBatchNumberCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter2.AddExpiryDateCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter2.AddBodySiteCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter2.AddVacRouteCol();
                            } catch (Exception ex) {

                            }
                            try {
                                vac_ReminderDBAdapter2.AddGiveNoteCol();
                            } catch (Exception ex) {

                            }
                            vac_ReminderDBAdapter2.close();


                            // The per-user response fetched at the start of the sync is parsed
                            // only now. Every list below comes from this one document, and a tag
                            // missing from it gives an empty list, so that section's loop does
                            // nothing.
                            Document doc = vac_child_parser.getDomElement(vac_child_xml);
                            NodeList nl = doc.getElementsByTagName(KEY_child);
                            NodeList nlVaccineOpted = doc.getElementsByTagName(KEY_opt);
                            NodeList nlVaccineGiven = doc.getElementsByTagName(KEY_give);
                            NodeList nlVaccineReminder = doc.getElementsByTagName(KEY_Reminder);
                            NodeList nlEducation = doc.getElementsByTagName("Education");
                            NodeList nlProfession = doc.getElementsByTagName("Profession");
                            NodeList nlUserProfile = doc.getElementsByTagName("UserProfile");
                            NodeList nlVacReminderSettings = doc.getElementsByTagName("VacReminderSettings");
                            NodeList nlUserVacName = doc.getElementsByTagName("UserVacName");
                            NodeList nlUserVacSchedule = doc.getElementsByTagName("UserVacSchedule");
                            NodeList nlUserVacAssign = doc.getElementsByTagName("UserVacAssign");
                            NodeList nlSkip = doc.getElementsByTagName("skip");
                            NodeList nl_vaccine_version = doc.getElementsByTagName(KEY_Vaccine_Version);
                            // The vrc_-prefixed lists feed upserts that pass true as their
                            // data-set flag. The plain lists pass false wherever a flag is taken.
                            NodeList nlvacopt = doc.getElementsByTagName("vrc_opt");
                            NodeList nlvacgive = doc.getElementsByTagName("vrcgive");
                            NodeList nlvacskip = doc.getElementsByTagName("vrcskip");
                            NodeList nlvaccategory = doc.getElementsByTagName("vrc_category");
                            NodeList nlvacvaccine = doc.getElementsByTagName("vrc_vaccine");
                            NodeList nlvacschedule = doc.getElementsByTagName("vrc_schedule");
                            NodeList nlvactriggers = doc.getElementsByTagName("vrc_trigsch");

                            // Reused by each section below to gather the ids it handled, joined
                            // with commas.
                            String child_values = "";


                            Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(
                                    NotificationServiceManager.this);
                            // This Open(false) adapter serves every child and vaccine section
                            // below; the profile adapter serves education, profession and the user
                            // profile.
                            vrdbadapter.Open(false);
                            ProfileDBAdapter profiledbadapter = new ProfileDBAdapter(NotificationServiceManager.this);
                            profiledbadapter.Open();

                            // Version_No of the first Vaccine_Version element is compared later
                            // with the locally stored version. Without the element, "1" is used.
                            if (nl_vaccine_version.getLength() != 0) {
                                Element e = (Element) nl_vaccine_version.item(0);
                                vaccine_version = vac_child_parser.getValue(e, "Version_No");
                            } else {
                                vaccine_version = "1";
                            }

                            // Gathers the ids of all children in the response, for example "3,7"
                            // for two children.
                            String childid = "";

                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);

                                String child_id = vac_child_parser
                                        .getValue(e, KEY_child_id);
                                String delch_id = child_id;
                                String child_name = vac_child_parser
                                        .getValue(e, KEY_child_name);
                                String dob = vac_child_parser
                                        .getValue(e, KEY_dob);
                                String sex = vac_child_parser
                                        .getValue(e, KEY_sex);
                                String address = vac_child_parser
                                        .getValue(e, KEY_address);
                                String Cemail = vac_child_parser
                                        .getValue(e, KEY_email);
                                String mobile = vac_child_parser
                                        .getValue(e, KEY_mobile);
                                String refering_doctor = vac_child_parser
                                        .getValue(e, KEY_refering_doctor);
                                String doctor_email = vac_child_parser
                                        .getValue(e, KEY_doctor_email);
                                String user_id = vac_child_parser
                                        .getValue(e, KEY_user_id);
                                String date_added = vac_child_parser
                                        .getValue(e, KEY_date_added);
                                String country = vac_child_parser
                                        .getValue(e, KEY_country);
                                String vaccine_email = vac_child_parser
                                        .getValue(e, KEY_vaccine_email);
                                String child_image_online = vac_child_parser
                                        .getValue(e, KEY_child_image);
                                String verifymobcode = vac_child_parser
                                        .getValue(e, KEY_verifymobcode);
                                String isverifymobcode = vac_child_parser
                                        .getValue(e, KEY_isverifymobcode);
                                String countrycode = vac_child_parser
                                        .getValue(e, KEY_countrycode);
                                String email_statuss = vac_child_parser
                                        .getValue(e, KEY_email_status);
                                String sms_statuss = vac_child_parser
                                        .getValue(e, KEY_sms_status);
                                String parent_email_status = vac_child_parser
                                        .getValue(e, KEY_parent_email_status);
                                String parent_sms_status = vac_child_parser
                                        .getValue(e,KEY_parent_sms_status);
                                String schedule_year = vac_child_parser
                                        .getValue(e, KEY_schedule_year);
                                String stateid = vac_child_parser
                                        .getValue(e, KEY_stateid);
                                String resend_time = vac_child_parser
                                        .getValue(e, KEY_resendtime);
                                String resend_count = vac_child_parser
                                        .getValue(e, KEY_resendcount);

                                String Verify = vac_child_parser
                                        .getValue(e, KEY_Verify);
                                // Image bytes stay null when image_data is empty. Otherwise the
                                // Base64 text is decoded with default flags, and invalid Base64
                                // throws IllegalArgumentException, which ends the loop.
                                byte[] ImageBytetwo = null;
                                String image_data = vac_child_parser
                                        .getValue(e, KEY_image_data);
                                String vrc_img_data_custom = vac_child_parser
                                        .getValue(e, "customsch");

                                if (!image_data.equals("")) {
                                    ImageBytetwo = Base64.decode(
                                            image_data,
                                            Base64.DEFAULT);
                                }


                                //Child Insert
                                Cursor fetchallchildren = vrdbadapter.fetchChildrenByChildID(child_id);

                                // An existing child is fully updated with the server values and
                                // the customsch value. A new child is inserted with null and "0"
                                // for the fields the response does not carry.
                                if (fetchallchildren.getCount() != 0) {
                                    vrdbadapter.updateChildrenFull(child_id, child_name, dob, sex, address, Cemail, mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email, child_image_online, verifymobcode, isverifymobcode, countrycode,email_statuss,sms_statuss,parent_email_status,parent_sms_status,schedule_year,stateid,resend_time,resend_count,Verify,ImageBytetwo);
                                    vrdbadapter.updateChildrenCustom(child_id, vrc_img_data_custom);
                                    if (fetchallchildren.getString(fetchallchildren.getColumnIndex("dob")).equals(dob)) {

                                        if (fetchallchildren.getString(fetchallchildren.getColumnIndex("sex")).equals(sex)) {
                                            if (fetchallchildren.getString(fetchallchildren.getColumnIndex("schedule_year")).equals(schedule_year)) {
                                                if (fetchallchildren.getString(fetchallchildren.getColumnIndex("country")).equals(country)) {
                                                    if (fetchallchildren.getString(fetchallchildren.getColumnIndex("stateid")).equals(stateid)) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {

                                    vrdbadapter.insertChildren(child_id, child_name, dob, sex, address, Cemail,
                                            mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email,
                                            child_image_online, verifymobcode, isverifymobcode, countrycode, email_statuss, sms_statuss, parent_email_status, parent_sms_status, schedule_year, stateid, null, null, "0", "0", "0", "0", resend_time, resend_count, Verify, ImageBytetwo,vrc_img_data_custom);


                                }
                                fetchallchildren.close();



                                // Schedules are generated only for children with a country. For
                                // them the dob is parsed, VaccineWiseSchedule builds groups and
                                // doses, and both JSON blobs plus the four colour counts are
                                // stored.
                                if (!country.equals("")) {
                                    Date d = Calendar.getInstance().getTime();
                                    Date dob_date = ConvertToDate(dob);

                                    GenerateSchedules gs = new GenerateSchedules(
                                            NotificationServiceManager.this);

                                    GetChildSchedule cr = gs.VaccineWiseSchedule(
                                            child_id, country, sex, schedule_year, dob_date, stateid,false);
                                    byte[] Vaccine = gs.ConvertListWiseToJSON(cr.groupitems);
                                    byte[] Date = gs.ConvertDateWiseToJSON(cr.doseitems);

                                    DoseCount doscounto = cr.dosecnt;



                                    // UpdateDoseItemTable receives "false", the string form of the
                                    // data-set flag.
                                    gs.UpdateDoseItemTable(child_id,child_name, cr.doseitems,String.valueOf(false));

                                    vrdbadapter.updateChildrenListSchedule(child_id, Vaccine);
                                    vrdbadapter.updateChildrenDoseSchedule(child_id, Date);
                                    vrdbadapter.updateChildrenDoseCount(child_id, String.valueOf(doscounto.RedCount), String.valueOf(doscounto.OrangeCount), String.valueOf(doscounto.GreenCount), String.valueOf(doscounto.GrayCount));


                                }




                                // Ids are joined in response order; the first one gets no leading
                                // comma.
                                if (childid.equals("")) {
                                    childid = delch_id;
                                } else {
                                    childid += "," + delch_id;
                                }
                            }
                            // Called once, after all children are stored, with the joined ids.
                            // With no child elements it receives an empty string.
                            vrdbadapter.deleteChildrenByNotID(childid);


                            child_values = "";
                            // Opted vaccines: each is looked up by vaccine_opted_id and updated or
                            // inserted, then the gathered ids go to the delete call with flag
                            // false. Each lookup also takes the value fetchChildrenCustom returns
                            // for the opted child.
                            for (int i = 0; i < nlVaccineOpted.getLength(); i++) {
                                Element L = (Element) nlVaccineOpted.item(i);

                                String vaccine_opted_id = vac_child_parser.getValue(L, "vaccine_opted_id");
                                String vaccine_cat_id = vac_child_parser.getValue(L, "vaccine_cat_id");
                                String opted_vaccine_id = vac_child_parser.getValue(L, "vaccine_id");
                                String opted_child_id = vac_child_parser.getValue(L, "child_id");


                                Cursor vrcoptcursor = vrdbadapter.fetchVaccineOptedsBYOptedID(vaccine_opted_id, vrdbadapter.fetchChildrenCustom(opted_child_id));
                                if (vrcoptcursor.getCount() != 0) {
                                    vrdbadapter.updateVaccineOpted(vaccine_opted_id, opted_child_id, vaccine_cat_id, opted_vaccine_id);
                                } else {
                                    vrdbadapter.insertVaccineOpted(vaccine_opted_id, opted_child_id, vaccine_cat_id, opted_vaccine_id);
                                }
                                vrcoptcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vaccine_opted_id;
                                } else {
                                    child_values += "," + vaccine_opted_id;
                                }

                            }
                            vrdbadapter.deleteVaccineOptedByNotOptedID(child_values, false);


                            child_values = "";
                            // Given vaccines follow the same lookup, write and delete pattern,
                            // keyed on vaccine_given_id. They carry brand, stock, batch, expiry,
                            // body site, route and notes.
                            for (int i = 0; i < nlVaccineGiven.getLength(); i++) {
                                Element L = (Element) nlVaccineGiven.item(i);

                                String vrc_vaccine_given_id = vac_child_parser.getValue(L, "vaccine_given_id");
                                String vrc_given_schedule_id = vac_child_parser.getValue(L, "schedule_id");
                                String vrc_given_child_id = vac_child_parser.getValue(L, "child_id");
                                String vrc_give_from_table = vac_child_parser.getValue(L, "from_table");
                                String vrc_given_date = vac_child_parser.getValue(L, "given_date");
                                String vrc_Dose_No = vac_child_parser.getValue(L, "Dose_No");
                                String vrc_brand_id = vac_child_parser.getValue(L, "brand_id");
                                String vrc_stock_id = vac_child_parser.getValue(L, "stock_id");
                                String vrc_batch_number = vac_child_parser.getValue(L, "batch_number");
                                String vrc_expiry_date = vac_child_parser.getValue(L, "expiry_date");
                                String vrc_body_site = vac_child_parser.getValue(L, "body_site");
                                String vrc_vac_route = vac_child_parser.getValue(L, "vac_route");
                                String vrc_given_notes = vac_child_parser.getValue(L, "given_notes");


                                Cursor vrcgivencursor = vrdbadapter.fetchAllVaccineGivensByGivenID(vrc_vaccine_given_id, vrdbadapter.fetchChildrenCustom(vrc_given_child_id));
                                if (vrcgivencursor.getCount() != 0) {
                                    vrdbadapter.updateVaccineGiven(vrc_vaccine_given_id, vrc_given_schedule_id, vrc_given_child_id, vrc_give_from_table, vrc_given_date, vrc_Dose_No, vrc_brand_id, vrc_stock_id, vrc_batch_number, vrc_expiry_date, vrc_body_site, vrc_vac_route, vrc_given_notes);
                                } else {
                                    vrdbadapter.insertVaccineGiven(vrc_vaccine_given_id, vrc_given_schedule_id, vrc_given_child_id, vrc_give_from_table, vrc_given_date, vrc_Dose_No, vrc_brand_id, vrc_stock_id, vrc_batch_number, vrc_expiry_date, vrc_body_site, vrc_vac_route, vrc_given_notes);
                                }
                                vrcgivencursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_vaccine_given_id;
                                } else {
                                    child_values += "," + vrc_vaccine_given_id;
                                }

                            }
                            vrdbadapter.deleteVaccineGivenByNoGivenID(child_values, false);

                            child_values = "";
                            // vrc_opt entries use the same calls as the opted section but with
                            // vrc_-prefixed tags, and delete with flag true.
                            for (int i = 0; i < nlvacopt.getLength(); i++) {
                                Element L = (Element) nlvacopt.item(i);

                                String vrc_vaccine_opted_id = vac_child_parser.getValue(L, "vrc_vaccine_opted_id");
                                String vrc_vaccine_cat_id = vac_child_parser.getValue(L, "vrc_vaccine_cat_id");
                                String vrc_opted_vaccine_id = vac_child_parser.getValue(L, "vrc_opted_vaccine_id");
                                String vrc_opted_child_id = vac_child_parser.getValue(L, "vrc_opted_child_id");


                                Cursor vrcoptcursor = vrdbadapter.fetchVaccineOptedsBYOptedID(vrc_vaccine_opted_id, vrdbadapter.fetchChildrenCustom(vrc_opted_child_id));
                                if (vrcoptcursor.getCount() != 0) {
                                    vrdbadapter.updateVaccineOpted(vrc_vaccine_opted_id, vrc_opted_child_id, vrc_vaccine_cat_id, vrc_opted_vaccine_id);
                                } else {
                                    vrdbadapter.insertVaccineOpted(vrc_vaccine_opted_id, vrc_opted_child_id, vrc_vaccine_cat_id, vrc_opted_vaccine_id);
                                }
                                vrcoptcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_vaccine_opted_id;
                                } else {
                                    child_values += "," + vrc_vaccine_opted_id;
                                }

                            }
                            vrdbadapter.deleteVaccineOptedByNotOptedID(child_values, true);


                            child_values = "";
                            // vrcgive entries mirror the given section with vrc_-prefixed tags and
                            // flag true.
                            for (int i = 0; i < nlvacgive.getLength(); i++) {
                                Element L = (Element) nlvacgive.item(i);

                                String vrc_vaccine_given_id = vac_child_parser.getValue(L, "vrc_vaccine_given_id");
                                String vrc_given_schedule_id = vac_child_parser.getValue(L, "vrc_given_schedule_id");
                                String vrc_given_child_id = vac_child_parser.getValue(L, "vrc_given_child_id");
                                String vrc_give_from_table = vac_child_parser.getValue(L, "vrc_give_from_table");
                                String vrc_given_date = vac_child_parser.getValue(L, "vrc_given_date");
                                String vrc_Dose_No = vac_child_parser.getValue(L, "vrc_Dose_No");
                                String vrc_brand_id = vac_child_parser.getValue(L, "vrc_brand_id");
                                String vrc_stock_id = vac_child_parser.getValue(L, "vrc_stock_id");
                                String vrc_batch_number = vac_child_parser.getValue(L, "vrc_batch_number");
                                String vrc_expiry_date = vac_child_parser.getValue(L, "vrc_expiry_date");
                                String vrc_body_site = vac_child_parser.getValue(L, "vrc_body_site");
                                String vrc_vac_route = vac_child_parser.getValue(L, "vrc_vac_route");
                                String vrc_given_notes = vac_child_parser.getValue(L, "vrc_given_notes");


                                Cursor vrcgivencursor = vrdbadapter.fetchAllVaccineGivensByGivenID(vrc_vaccine_given_id, vrdbadapter.fetchChildrenCustom(vrc_given_child_id));
                                if (vrcgivencursor.getCount() != 0) {
                                    vrdbadapter.updateVaccineGiven(vrc_vaccine_given_id, vrc_given_schedule_id, vrc_given_child_id, vrc_give_from_table, vrc_given_date, vrc_Dose_No, vrc_brand_id, vrc_stock_id, vrc_batch_number, vrc_expiry_date, vrc_body_site, vrc_vac_route, vrc_given_notes);
                                } else {
                                    vrdbadapter.insertVaccineGiven(vrc_vaccine_given_id, vrc_given_schedule_id, vrc_given_child_id, vrc_give_from_table, vrc_given_date, vrc_Dose_No, vrc_brand_id, vrc_stock_id, vrc_batch_number, vrc_expiry_date, vrc_body_site, vrc_vac_route, vrc_given_notes);
                                }
                                vrcgivencursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_vaccine_given_id;
                                } else {
                                    child_values += "," + vrc_vaccine_given_id;
                                }

                            }
                            vrdbadapter.deleteVaccineGivenByNoGivenID(child_values, true);


                            child_values = "";
                            // vrcskip entries store skip rows keyed on vrc_skipid and delete with
                            // flag true. The plain skip list at the end of the sync deletes with
                            // false.
                            for (int i = 0; i < nlvacskip.getLength(); i++) {
                                Element L = (Element) nlvacskip.item(i);

                                String vrc_skipid = vac_child_parser.getValue(L, "vrc_skipid");
                                String vrc_skip_schedule_id = vac_child_parser.getValue(L, "vrc_skip_schedule_id");
                                String vrc_skip_vaccine_id = vac_child_parser.getValue(L, "vrc_skip_vaccine_id");
                                String vrc_skip_child_id = vac_child_parser.getValue(L, "vrc_skip_child_id");
                                String vrc_skip_from_table = vac_child_parser.getValue(L, "vrc_skip_from_table");
                                String vrc_skip_Dose_No = vac_child_parser.getValue(L, "vrc_skip_Dose_No");
                                String vrc_skipdate = vac_child_parser.getValue(L, "vrc_skipdate");
                                String vrc_skip_notes = vac_child_parser.getValue(L, "vrc_skip_notes");


                                Cursor vrcskipcursor = vrdbadapter.fetchSkipVaccineBySkipID(vrc_skipid, vrdbadapter.fetchChildrenCustom(vrc_skip_child_id));
                                if (vrcskipcursor.getCount() != 0) {
                                    vrdbadapter.updateSkip_Vaccine(vrc_skipid, vrc_skip_schedule_id, vrc_skip_vaccine_id, vrc_skip_child_id, vrc_skip_from_table, vrc_skip_Dose_No, vrc_skipdate, vrc_skip_notes);
                                } else {
                                    vrdbadapter.insertSkip_Vaccine(vrc_skipid, vrc_skip_schedule_id, vrc_skip_vaccine_id, vrc_skip_child_id, vrc_skip_from_table, vrc_skip_Dose_No, vrc_skipdate, vrc_skip_notes);
                                }
                                vrcskipcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_skipid;
                                } else {
                                    child_values += "," + vrc_skipid;
                                }

                            }
                            vrdbadapter.deleteSkipVaccineByNotSkipID(child_values, true);


                            child_values = "";
                            // Categories are looked up, written and deleted with flag true, and
                            // vrc_oldcatid comes from the response. The master-data update writes
                            // "0" there with flag false.
                            for (int i = 0; i < nlvaccategory.getLength(); i++) {
                                Element L = (Element) nlvaccategory.item(i);

                                String vrc_catid = vac_child_parser.getValue(L, "vrc_catid");
                                String vrc_catname = vac_child_parser.getValue(L, "vrc_catname");
                                String vrc_cat_subdate = vac_child_parser.getValue(L, "vrc_cat_subdate");
                                String vrc_cat_status = vac_child_parser.getValue(L, "vrc_cat_status");
                                String vrc_oldcatid = vac_child_parser.getValue(L, "vrc_oldcatid");


                                Cursor vrccatcursor = vrdbadapter.fetchCategoryByCatID(vrc_catid, true);
                                if (vrccatcursor.getCount() != 0) {
                                    vrdbadapter.updateVaccineCategory(vrc_catid, vrc_catname, vrc_cat_subdate, vrc_cat_status, vrc_oldcatid, true);
                                } else {
                                    vrdbadapter.insertVaccineCategory(vrc_catid, vrc_catname, vrc_cat_subdate, vrc_cat_status, vrc_oldcatid, true);
                                }
                                vrccatcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_catid;
                                } else {
                                    child_values += "," + vrc_catid;
                                }

                            }
                            vrdbadapter.deleteVaccineCategoryByNotCatID(child_values, true);

                            child_values = "";
                            // Vaccines are keyed on vrc_vaccine_id, with flag true in lookup,
                            // write and delete.
                            for (int i = 0; i < nlvacvaccine.getLength(); i++) {
                                Element L = (Element) nlvacvaccine.item(i);

                                String vrc_vaccine_id = vac_child_parser.getValue(L, "vrc_vaccine_id");
                                String vrc_vac_catid = vac_child_parser.getValue(L, "vrc_vac_catid");
                                String vrc_vaccine_name = vac_child_parser.getValue(L, "vrc_vaccine_name");
                                String vrc_vac_subdate = vac_child_parser.getValue(L, "vrc_vac_subdate");
                                String vrc_vac_status = vac_child_parser.getValue(L, "vrc_vac_status");
                                String vrc_Boys_Vaccine = vac_child_parser.getValue(L, "vrc_Boys_Vaccine");
                                String vrc_Girls_Vaccine = vac_child_parser.getValue(L, "vrc_Girls_Vaccine");
                                String vrc_displayindex = vac_child_parser.getValue(L, "vrc_displayindex");
                                String vrc_short_vacname = vac_child_parser.getValue(L, "vrc_short_vacname");
                                String vrc_oldvaccine_id = vac_child_parser.getValue(L, "vrc_oldvaccine_id");

                                Cursor vacccursor = vrdbadapter.fetchVaccineByVacID(vrc_vaccine_id, true);
                                if (vacccursor.getCount() != 0) {
                                    vrdbadapter.updateVaccine(vrc_vaccine_id, vrc_vac_catid, vrc_vaccine_name, vrc_vac_subdate, vrc_vac_status, vrc_Boys_Vaccine, vrc_Girls_Vaccine, vrc_oldvaccine_id, true);
                                } else {
                                    vrdbadapter.insertVaccine(vrc_vaccine_id, vrc_vac_catid, vrc_vaccine_name, vrc_vac_subdate, vrc_vac_status, vrc_Boys_Vaccine, vrc_Girls_Vaccine, vrc_oldvaccine_id, true);
                                }
                                vacccursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_vaccine_id;
                                } else {
                                    child_values += "," + vrc_vaccine_id;
                                }

                            }
                            vrdbadapter.deleteVaccineByNotVacID(child_values, true);

                            child_values = "";
                            // Schedules are keyed on vrc_schedule_id. The disp_ values come from
                            // tags without the vrc_ prefix, and the last two arguments are empty
                            // strings here.
                            for (int i = 0; i < nlvacschedule.getLength(); i++) {
                                Element L = (Element) nlvacschedule.item(i);

                                String vrc_schedule_id = vac_child_parser.getValue(L, "vrc_schedule_id");
                                String vrc_given_vaccine_id = vac_child_parser.getValue(L, "vrc_given_vaccine_id");
                                String vrc_country_id = vac_child_parser.getValue(L, "vrc_country_id");
                                String vrc_year = vac_child_parser.getValue(L, "vrc_year");
                                String vrc_due_days = vac_child_parser.getValue(L, "vrc_due_days");
                                String vrc_due_months = vac_child_parser.getValue(L, "vrc_due_months");
                                String vrc_due_years = vac_child_parser.getValue(L, "vrc_due_years");
                                String vrc_end_days = vac_child_parser.getValue(L, "vrc_end_days");
                                String vrc_end_months = vac_child_parser.getValue(L, "vrc_end_months");
                                String vrc_end_years = vac_child_parser.getValue(L, "vrc_end_years");
                                String vrc_dose_no = vac_child_parser.getValue(L, "vrc_dose_no");
                                String vrc_dose_name = vac_child_parser.getValue(L, "vrc_dose_name");
                                String vrc_set_previous_given = vac_child_parser.getValue(L, "vrc_set_previous_given");
                                String vrc_booster = vac_child_parser.getValue(L, "vrc_booster");
                                String vrc_booster_doses = vac_child_parser.getValue(L, "vrc_booster_doses");
                                String vrc_dose_desc = vac_child_parser.getValue(L, "vrc_dose_desc");
                                String vrc_not_comp = vac_child_parser.getValue(L, "vrc_not_comp");
                                String vrc_stateid = vac_child_parser.getValue(L, "vrc_stateid");
                                String vrc_disp_flag = vac_child_parser.getValue(L, "vrc_no_due_date");
                                String vrc_disp_days = vac_child_parser.getValue(L, "disp_days");
                                String vrc_disp_months = vac_child_parser.getValue(L, "disp_months");
                                String vrc_disp_years = vac_child_parser.getValue(L, "disp_years");
                                String vrc_disp_total = vac_child_parser.getValue(L, "disp_total");

                                Cursor vrcschcursor = vrdbadapter.fetchAllScheduleBySchID(vrc_schedule_id, true);
                                if (vrcschcursor.getCount() != 0) {
                                    vrdbadapter.updateSchedule(vrc_schedule_id, vrc_given_vaccine_id, vrc_country_id, vrc_year, vrc_due_days, vrc_due_months, vrc_due_years, vrc_end_days, vrc_end_months, vrc_end_years, vrc_dose_no, vrc_dose_name, vrc_set_previous_given, vrc_booster, vrc_booster_doses, vrc_dose_desc, vrc_not_comp, vrc_stateid, true, vrc_disp_days, vrc_disp_months, vrc_disp_years, vrc_disp_total,"","");
                                } else {
                                    vrdbadapter.insertSchedule(vrc_schedule_id, vrc_given_vaccine_id, vrc_country_id, vrc_year, vrc_due_days, vrc_due_months, vrc_due_years, vrc_end_days, vrc_end_months, vrc_end_years, vrc_dose_no, vrc_dose_name, vrc_set_previous_given, vrc_booster, vrc_booster_doses, vrc_dose_desc, vrc_not_comp, vrc_stateid, true, vrc_disp_days, vrc_disp_months, vrc_disp_years, vrc_disp_total,"","");
                                }
                                vrcschcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_schedule_id;
                                } else {
                                    child_values += "," + vrc_schedule_id;
                                }

                            }
                            vrdbadapter.deleteVacScheduleByNotSchID(child_values, true);


                            child_values = "";
                            // Trigger schedules are keyed on vrc_triggerschid; vrc_nodue is passed
                            // just before the flag.
                            for (int i = 0; i < nlvactriggers.getLength(); i++) {
                                Element L = (Element) nlvactriggers.item(i);

                                String vrc_triggerschid = vac_child_parser.getValue(L, "vrc_triggerschid");
                                String vrc_trig_vaccine_id = vac_child_parser.getValue(L, "vrc_trig_vaccine_id");
                                String vrc_trig_country_id = vac_child_parser.getValue(L, "vrc_trig_country_id");
                                String vrc_trig_stateid = vac_child_parser.getValue(L, "vrc_trig_stateid");
                                String vrc_trig_show_vaccine = vac_child_parser.getValue(L, "vrc_trig_show_vaccine");
                                String vrc_trig_end_age = vac_child_parser.getValue(L, "vrc_trig_end_age");
                                String vrc_trig_subdate = vac_child_parser.getValue(L, "vrc_trig_subdate");
                                String vrc_nodue = vac_child_parser.getValue(L, "vrc_nodue");

                                Cursor vactriggercursor = vrdbadapter.fetchTriggerScheduleByTriggerID(vrc_triggerschid, true);
                                if (vactriggercursor.getCount() != 0) {
                                    vrdbadapter.updateTrigger_Schedule(vrc_triggerschid, vrc_trig_vaccine_id, vrc_trig_country_id, vrc_trig_stateid, vrc_trig_show_vaccine, vrc_trig_end_age, vrc_nodue, true);
                                } else {
                                    vrdbadapter.insertTrigger_Schedule(vrc_triggerschid, vrc_trig_vaccine_id, vrc_trig_country_id, vrc_trig_stateid, vrc_trig_show_vaccine, vrc_trig_end_age, vrc_nodue, true);
                                }
                                vactriggercursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_triggerschid;
                                } else {
                                    child_values += "," + vrc_triggerschid;
                                }

                            }
                            vrdbadapter.deleteTriggersByNotTriggerID(child_values, true);


                            child_values = "";
                            // These reminder-change rows are what the notification passes look up
                            // by child, vaccine, schedule, source table and reminder number. A
                            // reminder_date written here replaces the computed reminder day. The
                            // delete call takes only the id list.
                            for (int i = 0; i < nlVaccineReminder.getLength(); i++) {
                                Element L = (Element) nlVaccineReminder.item(i);

                                String vacreminder_chngid = vac_child_parser.getValue(L, "vacreminder_chngid");
                                String userid = vac_child_parser.getValue(L, "userid");
                                String child_id = vac_child_parser.getValue(L, "child_id");
                                String vacid = vac_child_parser.getValue(L, "vacid");
                                String schid = vac_child_parser.getValue(L, "schid");
                                String schtype = vac_child_parser.getValue(L, "schtype");
                                String dose_no = vac_child_parser.getValue(L, "dose_no");
                                String reminder_number = vac_child_parser.getValue(L, "reminder_number");
                                String reminder_date = vac_child_parser.getValue(L, "reminder_date");
                                String subdate = vac_child_parser.getValue(L, "subdate");
                                String status = vac_child_parser.getValue(L, "status");


                                Cursor vacrmdchngcursor = vrdbadapter.fetchVaccineReminderChanges(vacreminder_chngid);
                                if (vacrmdchngcursor.getCount() != 0) {
                                    vrdbadapter.updateVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid,
                                            schtype, dose_no, reminder_number, reminder_date, subdate, status);
                                } else {
                                    vrdbadapter.insertVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid,
                                            schtype, dose_no, reminder_number, reminder_date, subdate, status);
                                }
                                vacrmdchngcursor.close();

                                if (child_values.equals("")) {
                                    child_values = vacreminder_chngid;
                                } else {
                                    child_values += "," + vacreminder_chngid;
                                }

                            }

                            vrdbadapter.deleteVaccineReminder_ChangesNoByID(child_values);


                            child_values = "";
                            // Education rows are stored with the login email as userid, not an id
                            // from the response. Here a count of 0 leads to insert and anything
                            // else to update.
                            for (int i = 0; i < nlEducation.getLength(); i++) {
                                Element L = (Element) nlEducation.item(i);

                                String vacuser_eduid = vac_child_parser.getValue(L, "vacuser_eduid");
                                String scholorcolegename = vac_child_parser.getValue(L, "scholorcolegename");
                                String degree = vac_child_parser.getValue(L, "degree");
                                String description = vac_child_parser.getValue(L, "description");
                                String month_from = vac_child_parser.getValue(L, "month_from");
                                String month_to = vac_child_parser.getValue(L, "month_to");
                                String year_from = vac_child_parser.getValue(L, "year_from");
                                String year_to = vac_child_parser.getValue(L, "year_to");
                                String subdate = vac_child_parser.getValue(L, "subdate");
                                String status = vac_child_parser.getValue(L, "status");

                                String userid = email;

                                Cursor educationlist = profiledbadapter.fetchallEducationDetailsByEduID(vacuser_eduid);
                                if (educationlist.getCount() == 0) {
                                    profiledbadapter.insertEducationData(vacuser_eduid, userid, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                                } else {
                                    profiledbadapter.updateEducationData(vacuser_eduid, userid, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                                }
                                educationlist.close();

                                if (child_values.equals("")) {
                                    child_values = vacuser_eduid;
                                } else {
                                    child_values += "," + vacuser_eduid;
                                }

                            }

                            profiledbadapter.deleteEducationByEducationNotID(child_values);

                            child_values = "";
                            // Profession rows follow the education pattern, also stored under the
                            // login email.
                            for (int i = 0; i < nlProfession.getLength(); i++) {
                                Element L = (Element) nlProfession.item(i);

                                String vacuser_profesionid = vac_child_parser.getValue(L, "vacuser_profesionid");
                                String orgorhospname = vac_child_parser.getValue(L, "orgorhospname");
                                String designation = vac_child_parser.getValue(L, "designation");
                                String city = vac_child_parser.getValue(L, "city");
                                String other_details = vac_child_parser.getValue(L, "other_details");
                                String month_from = vac_child_parser.getValue(L, "month_from");
                                String month_to = vac_child_parser.getValue(L, "month_to");
                                String year_from = vac_child_parser.getValue(L, "year_from");
                                String year_to = vac_child_parser.getValue(L, "year_to");
                                String subdate = vac_child_parser.getValue(L, "subdate");
                                String status = vac_child_parser.getValue(L, "status");


                                String userid = email;

                                Cursor professionlist = profiledbadapter.fetchallProfessionDetailsByProfessionID(vacuser_profesionid);
                                if (professionlist.getCount() == 0) {
                                    profiledbadapter.insertProfessionData(vacuser_profesionid, userid, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                                } else {
                                    profiledbadapter.updateProfessionData(vacuser_profesionid, userid, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                                }
                                professionlist.close();

                                if (child_values.equals("")) {
                                    child_values = vacuser_profesionid;
                                } else {
                                    child_values += "," + vacuser_profesionid;
                                }

                            }

                            profiledbadapter.deleteProfessionByProfessionNotID(child_values);


                            //User Profile Start
                            if (nlUserProfile.getLength() != 0) {
                                // Only the first UserProfile element is used.
                                Element eblprof = (Element) nlUserProfile.item(0);

                                String UserProfileID = vac_child_parser.getValue(eblprof, "UserProfileID");
                                String UserTitle = vac_child_parser.getValue(eblprof, "UserTitle");
                                String UserName = vac_child_parser.getValue(eblprof, "UserName");
                                String UserPassword = vac_child_parser.getValue(eblprof, "UserPassword");
                                String UserEmail = vac_child_parser.getValue(eblprof, "UserEmail");
                                String UserMobile = vac_child_parser.getValue(eblprof, "UserMobile");
                                String UserSpeciality = vac_child_parser.getValue(eblprof, "UserSpeciality");
                                String UserAddress = vac_child_parser.getValue(eblprof, "UserAddress");
                                String UserCity = vac_child_parser.getValue(eblprof, "UserCity");
                                String UserPIN = vac_child_parser.getValue(eblprof, "UserPIN");
                                String UserCountry = vac_child_parser.getValue(eblprof, "UserCountry");
                                String UserCountryCode = vac_child_parser.getValue(eblprof, "UserCountryCode");
                                String UserDOB = vac_child_parser.getValue(eblprof, "UserDOB");
                                String UserMobileVerify = vac_child_parser.getValue(eblprof, "UserMobileVerify");
                                String UserEmailVerify = vac_child_parser.getValue(eblprof, "UserEmailVerify");
                                String UserProfileImage = vac_child_parser.getValue(eblprof, "UserProfileImage");
                                String UserParent = vac_child_parser.getValue(eblprof, "UserParent");
                                String UserTable = vac_child_parser.getValue(eblprof, "UserTable");
                                String UserVaccineProfile = vac_child_parser.getValue(eblprof, "UserVaccineProfile");
                                String UserProfession = vac_child_parser.getValue(eblprof, "UserProfession");
                                String UserState = vac_child_parser.getValue(eblprof, "UserState");
                                String UserDocRegNO = vac_child_parser.getValue(eblprof, "UserDocRegNO");
                                String UserFirstName = vac_child_parser.getValue(eblprof, "UserFirstName");
                                String UserLastName = vac_child_parser.getValue(eblprof, "UserLastName");


                                // The call takes UserMobileVerify and UserEmailVerify before
                                // UserDOB, so the argument order differs from the read order.
                                profiledbadapter.updateLoginDetails(UserProfileID, UserTitle, UserName, UserPassword, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, UserProfileImage,UserParent,UserTable,UserProfession, UserState, UserDocRegNO, UserFirstName, UserLastName);


                                // When either verify flag reads true, ignoring case and
                                // surrounding spaces, the login table is emptied and UserEmail
                                // stored with 1. The next pass then syncs under that email.
                                if (UserEmailVerify.toLowerCase().trim().equals("true") || UserMobileVerify.toLowerCase().trim().equals("true")) {

                                    LoginDBAdapter loginDB = new LoginDBAdapter(NotificationServiceManager.this);
                                    loginDB.Open();
                                    loginDB.deleteAllLogin();
                                    loginDB.insertdata(UserEmail, 1);
                                    loginDB.close();
                                }
                            }
                            //User Profile End

                            profiledbadapter.close();

                            //Vac Reminder Settings Start
                            if (nlVacReminderSettings.getLength() != 0) {
                                // Both data sets receive the same settings row, stored with the
                                // login email. This is the source of the rem1_daybefore,
                                // rem2_daybefore, send_rem2 and date_format values the
                                // notification passes read.
                                Vac_ReminderDBAdapter vrindpanel = new Vac_ReminderDBAdapter(
                                        NotificationServiceManager.this);

                                Vac_ReminderDBAdapter vrindpaneldemo = new Vac_ReminderDBAdapter(
                                        NotificationServiceManager.this);
                                vrindpanel.Open(false);
                                vrindpaneldemo.Open(true);


                                Element VacRScEle = (Element) nlVacReminderSettings.item(0);
                                String vacreminderid = vac_child_parser.getValue(VacRScEle, "vacreminderid");
                                String rem1_daybefore = vac_child_parser.getValue(VacRScEle, "rem1_daybefore");
                                String rem2_daybefore = vac_child_parser.getValue(VacRScEle, "rem2_daybefore");
                                String send_email = vac_child_parser.getValue(VacRScEle, "send_email");
                                String send_sms = vac_child_parser.getValue(VacRScEle, "send_sms");
                                String send_rem2 = vac_child_parser.getValue(VacRScEle, "send_rem2");
                                String subdate = vac_child_parser.getValue(VacRScEle, "subdate");
                                String status = vac_child_parser.getValue(VacRScEle, "status");
                                String orangedaysetting = vac_child_parser.getValue(VacRScEle, "orangedaysetting");
                                String parent_send_mail = vac_child_parser.getValue(VacRScEle, "parent_send_mail");
                                String parent_send_sms = vac_child_parser.getValue(VacRScEle, "parent_send_sms");
                                String time_zone = vac_child_parser.getValue(VacRScEle, "time_zone");
                                String date_format = vac_child_parser.getValue(VacRScEle, "date_format");
                                String set_customsch = vac_child_parser.getValue(VacRScEle, "set_customsch");
                                String set_customcountry = vac_child_parser.getValue(VacRScEle, "set_customcountry");
                                String set_customsate = vac_child_parser.getValue(VacRScEle, "set_customsate");


                                // An empty vacreminderid leaves both existing settings rows
                                // untouched.
                                if (!vacreminderid.equals("")) {
                                    vrindpanel.deleteAllVaccineReminder_Settings();
                                    vrindpaneldemo.deleteAllVaccineReminder_Settings();

                                    vrindpanel.insertVacReminderSettings(vacreminderid, email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                                    vrindpaneldemo.insertVacReminderSettings(vacreminderid, email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                                }

                            }
                            //Vac Reminder Settings End

                            child_values = "";
                            // User vaccine names are keyed on vaccine_id, then the gathered ids go
                            // to the delete call.
                            for (int i = 0; i < nlUserVacName.getLength(); i++) {
                                Element L = (Element) nlUserVacName.item(i);

                                String vaccine_id = vac_child_parser.getValue(L, "vaccine_id");
                                String userid = vac_child_parser.getValue(L, "userid");
                                String vaccine_name = vac_child_parser.getValue(L, "vaccine_name");
                                String Added_Date = vac_child_parser.getValue(L, "Added_Date");

                                Cursor vacrmdchngcursor = vrdbadapter.fetchUserVaccineByVacID(vaccine_id);
                                if (vacrmdchngcursor.getCount() != 0) {
                                    vrdbadapter.updateUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
                                } else {
                                    vrdbadapter.insertUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
                                }
                                vacrmdchngcursor.close();

                                if (child_values.equals("")) {
                                    child_values = vaccine_id;
                                } else {
                                    child_values += "," + vaccine_id;
                                }

                            }
                            vrdbadapter.deleteUserVaccineByNotVaccineID(child_values);

                            child_values = "";
                            // User vaccine schedules are keyed on schedule_id and carry due days,
                            // months and years.
                            for (int i = 0; i < nlUserVacSchedule.getLength(); i++) {
                                Element L = (Element) nlUserVacSchedule.item(i);

                                String schedule_id = vac_child_parser.getValue(L, "schedule_id");
                                String vaccine_id = vac_child_parser.getValue(L, "vaccine_id");
                                String Due_Days = vac_child_parser.getValue(L, "Due_Days");
                                String Due_Months = vac_child_parser.getValue(L, "Due_Months");
                                String Due_Years = vac_child_parser.getValue(L, "Due_Years");
                                String Added_Date = vac_child_parser.getValue(L, "Added_Date");

                                Cursor vacrmdchngcursor = vrdbadapter.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                                if (vacrmdchngcursor.getCount() != 0) {
                                    vrdbadapter.updateUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
                                } else {
                                    vrdbadapter.insertUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
                                }
                                vacrmdchngcursor.close();

                                if (child_values.equals("")) {
                                    child_values = schedule_id;
                                } else {
                                    child_values += "," + schedule_id;
                                }

                            }
                            vrdbadapter.deleteUserVaccineByNotScheduleID(child_values);

                            child_values = "";
                            // User vaccine assignments are keyed on assignid and link a vaccine to
                            // a child.
                            for (int i = 0; i < nlUserVacAssign.getLength(); i++) {
                                Element L = (Element) nlUserVacAssign.item(i);

                                String assignid = vac_child_parser.getValue(L, "assignid");
                                String vaccine_id = vac_child_parser.getValue(L, "vaccine_id");
                                String assign_childid = vac_child_parser.getValue(L, "childid");

                                Cursor vacrmdchngcursor = vrdbadapter.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                                if (vacrmdchngcursor.getCount() != 0) {
                                    vrdbadapter.UpdateUser_Assign_Vaccines(assignid, vaccine_id, assign_childid);
                                } else {
                                    vrdbadapter.insertUser_Assign_Vaccines(assignid, vaccine_id, assign_childid);
                                }
                                vacrmdchngcursor.close();

                                if (child_values.equals("")) {
                                    child_values = assignid;
                                } else {
                                    child_values += "," + assignid;
                                }

                            }
                            vrdbadapter.deleteUserAssignVaccineByNotAssignID(child_values);

                            child_values = "";
                            for (int i = 0; i < nlSkip.getLength(); i++) {
                                Element L = (Element) nlSkip.item(i);


                                //Skip Vaccine Start
                                String skipid = vac_child_parser.getValue(L, "skipid");
                                String skip_schedule_id = vac_child_parser.getValue(L, "schedule_id");
                                String skip_vaccine_id = vac_child_parser.getValue(L, "vaccine_id");
                                String skip_child_id = vac_child_parser.getValue(L, "child_id");
                                String skip_from_table = vac_child_parser.getValue(L, "from_table");
                                String skip_Dose_No = vac_child_parser.getValue(L, "Dose_No");
                                String skipdate = vac_child_parser.getValue(L, "skipdate");
                                String skipovernotes = vac_child_parser.getValue(L, "skip_notes");


                                // Plain skip rows are looked up with the child's
                                // fetchChildrenCustom value, like the other child-linked sections.
                                Cursor vrcskipcursor = vrdbadapter.fetchSkipVaccineBySkipID(skipid, vrdbadapter.fetchChildrenCustom(skip_child_id));
                                if (vrcskipcursor.getCount() != 0) {
                                    vrdbadapter.updateSkip_Vaccine(skipid, skip_schedule_id, skip_vaccine_id, skip_child_id, skip_from_table, skip_Dose_No, skipdate, skipovernotes);
                                } else {
                                    vrdbadapter.insertSkip_Vaccine(skipid, skip_schedule_id, skip_vaccine_id, skip_child_id, skip_from_table, skip_Dose_No, skipdate, skipovernotes);
                                }
                                vrcskipcursor.close();
                                if (child_values.equals("")) {
                                    child_values = skipid;
                                } else {
                                    child_values += "," + skipid;
                                }
                                //Skip Vaccine End
                            }
                            // Plain skip rows delete with flag false, after the vrc_ skip rows
                            // deleted with true.
                            vrdbadapter.deleteSkipVaccineByNotSkipID(child_values, false);
                        }


                        Log.d("Service_noti", "Noti sync complete Runned");
                    }


                    // Local master-data version from app settings, or "1" when no row exists.
                    String offline_version = "1";
                    App_SettingsDBAdapter vrdbadapter_check = new App_SettingsDBAdapter(NotificationServiceManager.this);
                    vrdbadapter_check.Open();
                    Cursor versioncursor = vrdbadapter_check.fetchAllVaccineVersions();
                    if (versioncursor.getCount() != 0) {
                        versioncursor.moveToFirst();
                        offline_version = versioncursor.getString(versioncursor.getColumnIndex("version_no"));
                    }
                    versioncursor.close();
                    vrdbadapter_check.close();


                    // Example: server "5" against local "3" sets update_it, while "3" against "3"
                    // does not. When no sync ran, vaccine_version is still "1", so an update
                    // happens only if the local version is below 1.
                    boolean update_it = false;
                    try {
                        int onlinedb = Integer.parseInt(vaccine_version);
                        int offlinedb = Integer.parseInt(offline_version);
                        if (onlinedb > offlinedb) {
                            update_it = true;
                        }
                    } catch (Exception ex) {
                        // Non-numeric versions skip the update
                        update_it = false;
                    }
                    if (update_it) {
                        // Network is checked again because this point is reached even when the
                        // sync was skipped for lack of a login.
                        if (isNetworkAvailable()) {

                            List<VaccineCategory> vac_categories = null;
                            List<Vaccine> vac_name = null;
                            List<VaccineSchedule> vac_schedules = null;
                            List<VaccineSpanSchedule> vac_span_sch = null;
                            List<VaccineState> vac_states = null;
                            List<VaccineTrigger> vac_triggers = null;

                            // The same URL is opened six times before any parsing, each openStream
                            // making its own request. Each stream is read by one parser method, in
                            // the order categories, vaccines, states, schedules, span schedules,
                            // triggers.
                            URL url = new URL(
                                    NotiUpdateURL);
                            Log.e("Streeam1", "start");
                            InputStream vc = url.openStream();
                            Log.e("Streeam2", "start");
                            InputStream vn = url.openStream();
                            Log.e("Streeam3", "start");
                            InputStream vs = url.openStream();
                            Log.e("Streeam4", "start");
                            InputStream vsc = url.openStream();
                            Log.e("Streeam5", "start");
                            InputStream vspsc = url.openStream();
                            Log.e("Streeam6", "start");
                            InputStream vtr = url.openStream();
                            Log.e("Streeam6", "end");

                            XmlPullParserHandler parser = new XmlPullParserHandler();

                            vac_categories = parser.parseVacCategories(vc);
                            Log.e("vac_categories_service", String.valueOf(vac_categories.size()));

                            vac_name = parser.parseVaccines(vn);
                            Log.e("vac_name_service", String.valueOf(vac_name.size()));

                            vac_states = parser.parseVacStates(vs);
                            Log.e("vac_states_service", String.valueOf(vac_states.size()));

                            vac_schedules = parser.parseVacSchedules(vsc);
                            Log.e("vac_schedules_service", String.valueOf(vac_schedules.size()));

                            vac_span_sch = parser.parseVaccineSpanSchedule(vspsc);
                            Log.e("vac_span_sch_service", String.valueOf(vac_span_sch.size()));

                            vac_triggers = parser.parseVacTriggers(vtr);
                            Log.e("vac_triggers_service", String.valueOf(vac_triggers.size()));

                            Vac_ReminderDBAdapter vac_ReminderDBAdapter;
                            vac_ReminderDBAdapter = new Vac_ReminderDBAdapter(
                                    NotificationServiceManager.this);
                            // Master tables are written into the Open(false) data set first. The
                            // same parsed lists are then written into Open(true) further down,
                            // both rounds with flag false.
                            vac_ReminderDBAdapter.Open(false);

                            String child_values = "";
                            for (int i = 0; i < vac_categories.size(); i++) {
                                VaccineCategory vcat = vac_categories.get(i);
                                String vrc_catid = String.valueOf(vcat.getId());
                                String vrc_catname = vcat.getcatname();
                                String vrc_cat_subdate = vcat.getsubdate();
                                String vrc_cat_status = vcat.getstatus();
                                // Master categories carry oldcatid "0".
                                String vrc_oldcatid = "0";

                                Cursor vrccatcursor = vac_ReminderDBAdapter.fetchCategoryByCatID(vrc_catid, false);
                                if (vrccatcursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateVaccineCategory(vrc_catid, vrc_catname, vrc_cat_subdate, vrc_cat_status, vrc_oldcatid, false);
                                } else {
                                    vac_ReminderDBAdapter.insertVaccineCategory(vrc_catid, vrc_catname, vrc_cat_subdate, vrc_cat_status, vrc_oldcatid, false);
                                }
                                vrccatcursor.close();


                                if (child_values.equals("")) {
                                    child_values = vrc_catid;
                                } else {
                                    child_values += "," + vrc_catid;
                                }

                            }
                            // Deletes Open(false) categories using the ids in this response.
                            vac_ReminderDBAdapter.deleteVaccineCategoryByNotCatID(child_values, false);

                            Log.d("noti_update", "step 1");


                            child_values = "";
                            for (int i = 0; i < vac_name.size(); i++) {
                                Vaccine vaccine = vac_name.get(i);

                                String vrc_vaccine_id = String.valueOf(vaccine.getvaccine_id());
                                String vrc_vac_catid = String.valueOf(vaccine.getCatId());
                                String vrc_vaccine_name = vaccine.getvaccine_name();
                                String vrc_vac_subdate = vaccine.getsubdate();
                                String vrc_vac_status = vaccine.getstatus();
                                String vrc_Boys_Vaccine = vaccine.getBoys_Vaccine();
                                String vrc_Girls_Vaccine = vaccine.getGirls_Vaccine();
                                // Master vaccines carry oldvaccine_id "0".
                                String vrc_oldvaccine_id = "0";

                                Cursor vacccursor = vac_ReminderDBAdapter.fetchVaccineByVacID(vrc_vaccine_id, false);
                                if (vacccursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateVaccine(vrc_vaccine_id, vrc_vac_catid, vrc_vaccine_name, vrc_vac_subdate, vrc_vac_status, vrc_Boys_Vaccine, vrc_Girls_Vaccine, vrc_oldvaccine_id, false);
                                } else {
                                    vac_ReminderDBAdapter.insertVaccine(vrc_vaccine_id, vrc_vac_catid, vrc_vaccine_name, vrc_vac_subdate, vrc_vac_status, vrc_Boys_Vaccine, vrc_Girls_Vaccine, vrc_oldvaccine_id, false);
                                }
                                vacccursor.close();

                                if (child_values.equals("")) {
                                    child_values = vrc_vaccine_id;
                                } else {
                                    child_values += "," + vrc_vaccine_id;
                                }

                            }
                            vac_ReminderDBAdapter.deleteVaccineByNotVacID(child_values, false);

                            child_values = "";
                            for (int i = 0; i < vac_schedules.size(); i++) {
                                VaccineSchedule vsch = vac_schedules.get(i);

                                String vrc_schedule_id = String.valueOf(vsch.getschedule_id());
                                String vrc_given_vaccine_id = String.valueOf(vsch.getvaccine_id());
                                String vrc_country_id = String.valueOf(vsch.getcoun_id());
                                String vrc_year = vsch.getYear();
                                String vrc_due_days = vsch.getDue_Days();
                                String vrc_due_months = vsch.getDue_Months();
                                String vrc_due_years = vsch.getDue_Years();
                                String vrc_end_days = vsch.getEnd_Days();
                                String vrc_end_months = vsch.getEnd_Months();
                                String vrc_end_years = vsch.getEnd_Years();
                                String vrc_dose_no = vsch.getDose_No();
                                String vrc_dose_name = vsch.getDose_Name();
                                String vrc_set_previous_given = vsch.getSet_as_Previous_Given();
                                String vrc_booster = vsch.getBooster();
                                String vrc_booster_doses = vsch.getBooster_Doses();
                                String vrc_dose_desc = vsch.getDose_Desc();
                                String vrc_not_comp = vsch.getNotCompulsary();
                                String vrc_stateid = String.valueOf(vsch.getstateid());
                                // Display fields are "0" for master schedules, and the two
                                // trailing arguments are fixed values.
                                String vrc_disp_days = "0";
                                String vrc_disp_months = "0";
                                String vrc_disp_years = "0";
                                String vrc_disp_total = "0";

                                Cursor vrcschcursor = vac_ReminderDBAdapter.fetchAllScheduleBySchID(vrc_schedule_id, false);
                                if (vrcschcursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateSchedule(vrc_schedule_id, vrc_given_vaccine_id, vrc_country_id, vrc_year, vrc_due_days, vrc_due_months, vrc_due_years, vrc_end_days, vrc_end_months, vrc_end_years, vrc_dose_no, vrc_dose_name, vrc_set_previous_given, vrc_booster, vrc_booster_doses, vrc_dose_desc, vrc_not_comp, vrc_stateid, false, vrc_disp_days, vrc_disp_months, vrc_disp_years, vrc_disp_total,"0","1900-01-01 00:00:00");
                                } else {
                                    vac_ReminderDBAdapter.insertSchedule(vrc_schedule_id, vrc_given_vaccine_id, vrc_country_id, vrc_year, vrc_due_days, vrc_due_months, vrc_due_years, vrc_end_days, vrc_end_months, vrc_end_years, vrc_dose_no, vrc_dose_name, vrc_set_previous_given, vrc_booster, vrc_booster_doses, vrc_dose_desc, vrc_not_comp, vrc_stateid, false, vrc_disp_days, vrc_disp_months, vrc_disp_years, vrc_disp_total,"0","1900-01-01 00:00:00");
                                }
                                vrcschcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_schedule_id;
                                } else {
                                    child_values += "," + vrc_schedule_id;
                                }

                            }
                            vac_ReminderDBAdapter.deleteVacScheduleByNotSchID(child_values, false);


                            Log.d("noti_update", "step 3");

                            child_values = "";
                            for (int i = 0; i < vac_span_sch.size(); i++) {
                                VaccineSpanSchedule vspsch = vac_span_sch.get(i);

                                String vrc_span_schedule_id = String.valueOf(vspsch.getschedule_id());
                                String vrc_span_given_vaccine_id = String.valueOf(vspsch.getvaccine_id());
                                String vrc_span_country_id = String.valueOf(vspsch.getcountry_id());
                                String vrc_span_year = vspsch.getYear();
                                String vrc_span_Next_Dose_In = vspsch.getNext_Dose_In();
                                String vrc_span_No_Of_Doses = vspsch.getNo_Of_Doses();
                                String vrc_span_start_month = vspsch.getStart_Month();
                                String vrc_span_end_month = vspsch.getEnd_Month();
                                String vrc_span_dose_name = vspsch.getDose_Name();
                                String vrc_span_dose_desc = vspsch.getDose_Desc();
                                String vrc_span_not_comp = vspsch.getNotCompulsary();
                                String vrc_span_stateid = String.valueOf(vspsch.getstateid());

                                // Span schedules are written here; the per-user sync has no span
                                // section.
                                Cursor vrcspancursor = vac_ReminderDBAdapter.fetchAllSpanSchedulesBySchID(vrc_span_schedule_id);
                                if (vrcspancursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateSpanSchedule(vrc_span_schedule_id, vrc_span_given_vaccine_id, vrc_span_country_id, vrc_span_year, vrc_span_Next_Dose_In, vrc_span_No_Of_Doses, vrc_span_start_month, vrc_span_end_month, vrc_span_dose_name, vrc_span_dose_desc, vrc_span_not_comp, vrc_span_stateid);
                                } else {
                                    vac_ReminderDBAdapter.insertSpanSchedule(vrc_span_schedule_id, vrc_span_given_vaccine_id, vrc_span_country_id, vrc_span_year, vrc_span_Next_Dose_In, vrc_span_No_Of_Doses, vrc_span_start_month, vrc_span_end_month, vrc_span_dose_name, vrc_span_dose_desc, vrc_span_not_comp, vrc_span_stateid);
                                }
                                vrcspancursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_span_schedule_id;
                                } else {
                                    child_values += "," + vrc_span_schedule_id;
                                }

                            }
                            vac_ReminderDBAdapter.deleteVacSpanScheduleByNotSchID(child_values);

                            Log.d("noti_update", "step 4");


                            child_values = "";
                            for (int i = 0; i < vac_states.size(); i++) {
                                VaccineState vst = vac_states.get(i);

                                String vrc_stateid1 = String.valueOf(vst.getstateid());
                                String vrc_state_country_id = String.valueOf(vst.getcoun_id());
                                String vrc_state_name = vst.getstate_name();

                                // States are keyed on their state id and carry their country id.
                                Cursor vrstatecursor = vac_ReminderDBAdapter.fetchAllStatesByStateID(vrc_stateid1);
                                if (vrstatecursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateState(vrc_stateid1, vrc_state_country_id, vrc_state_name);
                                } else {
                                    vac_ReminderDBAdapter.insertState(vrc_stateid1, vrc_state_country_id, vrc_state_name);
                                }
                                vrstatecursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_stateid1;
                                } else {
                                    child_values += "," + vrc_stateid1;
                                }

                            }
                            vac_ReminderDBAdapter.deleteStatesByNotStateID(child_values);

                            Log.d("noti_update", "step 5");


                            child_values = "";
                            for (int i = 0; i < vac_triggers.size(); i++) {
                                VaccineTrigger vtrg = vac_triggers.get(i);

                                String vrc_trig_triggerschid = String.valueOf(vtrg.gettriggerschid());
                                String vrc_trig_vaccine_id = String.valueOf(vtrg.getvaccine_id());
                                String vrc_trig_country_id = String.valueOf(vtrg.getcountry_id());
                                String vrc_trig_stateid = String.valueOf(vtrg.getstateid());
                                String vrc_trig_show_vaccine = vtrg.getshow_vaccine();
                                String vrc_trig_end_age = vtrg.getend_age();
                                String vrc_nodue = vtrg.getNoDue();

                                // Master triggers use flag false, unlike the vrc_trigsch rows from
                                // the per-user sync.
                                Cursor vrctrigcursor = vac_ReminderDBAdapter.fetchTriggerScheduleByTriggerID(vrc_trig_triggerschid, false);
                                if (vrctrigcursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateTrigger_Schedule(vrc_trig_triggerschid, vrc_trig_vaccine_id, vrc_trig_country_id, vrc_trig_stateid, vrc_trig_show_vaccine, vrc_trig_end_age, vrc_nodue, false);
                                } else {
                                    vac_ReminderDBAdapter.insertTrigger_Schedule(vrc_trig_triggerschid, vrc_trig_vaccine_id, vrc_trig_country_id, vrc_trig_stateid, vrc_trig_show_vaccine, vrc_trig_end_age, vrc_nodue, false);
                                }
                                vrctrigcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_trig_triggerschid;
                                } else {
                                    child_values += "," + vrc_trig_triggerschid;
                                }

                            }
                            vac_ReminderDBAdapter.deleteTriggersByNotTriggerID(child_values, false);

                            vac_ReminderDBAdapter.close();


                            // The second round writes into the Open(true) data set, repeating each
                            // lookup, write and delete from the same parsed lists.
                            vac_ReminderDBAdapter = new Vac_ReminderDBAdapter(
                                    NotificationServiceManager.this);
                            vac_ReminderDBAdapter.Open(true);

                            child_values = "";
                            for (int i = 0; i < vac_categories.size(); i++) {
                                VaccineCategory vcat = vac_categories.get(i);
                                String vrc_catid = String.valueOf(vcat.getId());
                                String vrc_catname = vcat.getcatname();
                                String vrc_cat_subdate = vcat.getsubdate();
                                String vrc_cat_status = vcat.getstatus();
                                String vrc_oldcatid = "0";

                                Cursor vrccatcursor = vac_ReminderDBAdapter.fetchCategoryByCatID(vrc_catid, false);
                                if (vrccatcursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateVaccineCategory(vrc_catid, vrc_catname, vrc_cat_subdate, vrc_cat_status, vrc_oldcatid, false);
                                } else {
                                    vac_ReminderDBAdapter.insertVaccineCategory(vrc_catid, vrc_catname, vrc_cat_subdate, vrc_cat_status, vrc_oldcatid, false);
                                }
                                vrccatcursor.close();


                                if (child_values.equals("")) {
                                    child_values = vrc_catid;
                                } else {
                                    child_values += "," + vrc_catid;
                                }

                            }
                            // Deletes Open(true) categories using the same id list as the first
                            // round.
                            vac_ReminderDBAdapter.deleteVaccineCategoryByNotCatID(child_values, false);

                            child_values = "";
                            for (int i = 0; i < vac_name.size(); i++) {
                                Vaccine vaccine = vac_name.get(i);

                                String vrc_vaccine_id = String.valueOf(vaccine.getvaccine_id());
                                String vrc_vac_catid = String.valueOf(vaccine.getCatId());
                                String vrc_vaccine_name = vaccine.getvaccine_name();
                                String vrc_vac_subdate = vaccine.getsubdate();
                                String vrc_vac_status = vaccine.getstatus();
                                String vrc_Boys_Vaccine = vaccine.getBoys_Vaccine();
                                String vrc_Girls_Vaccine = vaccine.getGirls_Vaccine();
                                String vrc_oldvaccine_id = "0";

                                Cursor vacccursor = vac_ReminderDBAdapter.fetchVaccineByVacID(vrc_vaccine_id, false);
                                if (vacccursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateVaccine(vrc_vaccine_id, vrc_vac_catid, vrc_vaccine_name, vrc_vac_subdate, vrc_vac_status, vrc_Boys_Vaccine, vrc_Girls_Vaccine, vrc_oldvaccine_id, false);
                                } else {
                                    vac_ReminderDBAdapter.insertVaccine(vrc_vaccine_id, vrc_vac_catid, vrc_vaccine_name, vrc_vac_subdate, vrc_vac_status, vrc_Boys_Vaccine, vrc_Girls_Vaccine, vrc_oldvaccine_id, false);
                                }
                                vacccursor.close();

                                if (child_values.equals("")) {
                                    child_values = vrc_vaccine_id;
                                } else {
                                    child_values += "," + vrc_vaccine_id;
                                }

                            }
                            vac_ReminderDBAdapter.deleteVaccineByNotVacID(child_values, false);

                            child_values = "";
                            for (int i = 0; i < vac_schedules.size(); i++) {
                                VaccineSchedule vsch = vac_schedules.get(i);

                                String vrc_schedule_id = String.valueOf(vsch.getschedule_id());
                                String vrc_given_vaccine_id = String.valueOf(vsch.getvaccine_id());
                                String vrc_country_id = String.valueOf(vsch.getcoun_id());
                                String vrc_year = vsch.getYear();
                                String vrc_due_days = vsch.getDue_Days();
                                String vrc_due_months = vsch.getDue_Months();
                                String vrc_due_years = vsch.getDue_Years();
                                String vrc_end_days = vsch.getEnd_Days();
                                String vrc_end_months = vsch.getEnd_Months();
                                String vrc_end_years = vsch.getEnd_Years();
                                String vrc_dose_no = vsch.getDose_No();
                                String vrc_dose_name = vsch.getDose_Name();
                                String vrc_set_previous_given = vsch.getSet_as_Previous_Given();
                                String vrc_booster = vsch.getBooster();
                                String vrc_booster_doses = vsch.getBooster_Doses();
                                String vrc_dose_desc = vsch.getDose_Desc();
                                String vrc_not_comp = vsch.getNotCompulsary();
                                String vrc_stateid = String.valueOf(vsch.getstateid());
                                String vrc_disp_days = "0";
                                String vrc_disp_months = "0";
                                String vrc_disp_years = "0";
                                String vrc_disp_total = "0";

                                Cursor vrcschcursor = vac_ReminderDBAdapter.fetchAllScheduleBySchID(vrc_schedule_id, false);
                                if (vrcschcursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateSchedule(vrc_schedule_id, vrc_given_vaccine_id, vrc_country_id, vrc_year, vrc_due_days, vrc_due_months, vrc_due_years, vrc_end_days, vrc_end_months, vrc_end_years, vrc_dose_no, vrc_dose_name, vrc_set_previous_given, vrc_booster, vrc_booster_doses, vrc_dose_desc, vrc_not_comp, vrc_stateid, false, vrc_disp_days, vrc_disp_months, vrc_disp_years, vrc_disp_total,"0","1900-01-01 00:00:00");
                                } else {
                                    vac_ReminderDBAdapter.insertSchedule(vrc_schedule_id, vrc_given_vaccine_id, vrc_country_id, vrc_year, vrc_due_days, vrc_due_months, vrc_due_years, vrc_end_days, vrc_end_months, vrc_end_years, vrc_dose_no, vrc_dose_name, vrc_set_previous_given, vrc_booster, vrc_booster_doses, vrc_dose_desc, vrc_not_comp, vrc_stateid, false, vrc_disp_days, vrc_disp_months, vrc_disp_years, vrc_disp_total,"0","1900-01-01 00:00:00");
                                }
                                vrcschcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_schedule_id;
                                } else {
                                    child_values += "," + vrc_schedule_id;
                                }

                            }
                            // Schedules in the Open(true) data set are written with the same fixed
                            // trailing values.
                            vac_ReminderDBAdapter.deleteVacScheduleByNotSchID(child_values, false);


                            child_values = "";
                            for (int i = 0; i < vac_span_sch.size(); i++) {
                                VaccineSpanSchedule vspsch = vac_span_sch.get(i);

                                String vrc_span_schedule_id = String.valueOf(vspsch.getschedule_id());
                                String vrc_span_given_vaccine_id = String.valueOf(vspsch.getvaccine_id());
                                String vrc_span_country_id = String.valueOf(vspsch.getcountry_id());
                                String vrc_span_year = vspsch.getYear();
                                String vrc_span_Next_Dose_In = vspsch.getNext_Dose_In();
                                String vrc_span_No_Of_Doses = vspsch.getNo_Of_Doses();
                                String vrc_span_start_month = vspsch.getStart_Month();
                                String vrc_span_end_month = vspsch.getEnd_Month();
                                String vrc_span_dose_name = vspsch.getDose_Name();
                                String vrc_span_dose_desc = vspsch.getDose_Desc();
                                String vrc_span_not_comp = vspsch.getNotCompulsary();
                                String vrc_span_stateid = String.valueOf(vspsch.getstateid());

                                Cursor vrcspancursor = vac_ReminderDBAdapter.fetchAllSpanSchedulesBySchID(vrc_span_schedule_id);
                                if (vrcspancursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateSpanSchedule(vrc_span_schedule_id, vrc_span_given_vaccine_id, vrc_span_country_id, vrc_span_year, vrc_span_Next_Dose_In, vrc_span_No_Of_Doses, vrc_span_start_month, vrc_span_end_month, vrc_span_dose_name, vrc_span_dose_desc, vrc_span_not_comp, vrc_span_stateid);
                                } else {
                                    vac_ReminderDBAdapter.insertSpanSchedule(vrc_span_schedule_id, vrc_span_given_vaccine_id, vrc_span_country_id, vrc_span_year, vrc_span_Next_Dose_In, vrc_span_No_Of_Doses, vrc_span_start_month, vrc_span_end_month, vrc_span_dose_name, vrc_span_dose_desc, vrc_span_not_comp, vrc_span_stateid);
                                }
                                vrcspancursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_span_schedule_id;
                                } else {
                                    child_values += "," + vrc_span_schedule_id;
                                }

                            }
                            vac_ReminderDBAdapter.deleteVacSpanScheduleByNotSchID(child_values);


                            child_values = "";
                            for (int i = 0; i < vac_states.size(); i++) {
                                VaccineState vst = vac_states.get(i);

                                String vrc_stateid1 = String.valueOf(vst.getstateid());
                                String vrc_state_country_id = String.valueOf(vst.getcoun_id());
                                String vrc_state_name = vst.getstate_name();

                                Cursor vrstatecursor = vac_ReminderDBAdapter.fetchAllStatesByStateID(vrc_stateid1);
                                if (vrstatecursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateState(vrc_stateid1, vrc_state_country_id, vrc_state_name);
                                } else {
                                    vac_ReminderDBAdapter.insertState(vrc_stateid1, vrc_state_country_id, vrc_state_name);
                                }
                                vrstatecursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_stateid1;
                                } else {
                                    child_values += "," + vrc_stateid1;
                                }

                            }
                            vac_ReminderDBAdapter.deleteStatesByNotStateID(child_values);

                            child_values = "";
                            for (int i = 0; i < vac_triggers.size(); i++) {
                                VaccineTrigger vtrg = vac_triggers.get(i);

                                String vrc_trig_triggerschid = String.valueOf(vtrg.gettriggerschid());
                                String vrc_trig_vaccine_id = String.valueOf(vtrg.getvaccine_id());
                                String vrc_trig_country_id = String.valueOf(vtrg.getcountry_id());
                                String vrc_trig_stateid = String.valueOf(vtrg.getstateid());
                                String vrc_trig_show_vaccine = vtrg.getshow_vaccine();
                                String vrc_trig_end_age = vtrg.getend_age();
                                String vrc_nodue = vtrg.getNoDue();

                                Cursor vrctrigcursor = vac_ReminderDBAdapter.fetchTriggerScheduleByTriggerID(vrc_trig_triggerschid, false);
                                if (vrctrigcursor.getCount() != 0) {
                                    vac_ReminderDBAdapter.updateTrigger_Schedule(vrc_trig_triggerschid, vrc_trig_vaccine_id, vrc_trig_country_id, vrc_trig_stateid, vrc_trig_show_vaccine, vrc_trig_end_age, vrc_nodue, false);
                                } else {
                                    vac_ReminderDBAdapter.insertTrigger_Schedule(vrc_trig_triggerschid, vrc_trig_vaccine_id, vrc_trig_country_id, vrc_trig_stateid, vrc_trig_show_vaccine, vrc_trig_end_age, vrc_nodue, false);
                                }
                                vrctrigcursor.close();
                                if (child_values.equals("")) {
                                    child_values = vrc_trig_triggerschid;
                                } else {
                                    child_values += "," + vrc_trig_triggerschid;
                                }

                            }
                            vac_ReminderDBAdapter.deleteTriggersByNotTriggerID(child_values, false);


                            // Closes the Open(true) adapter after all six sections.
                            vac_ReminderDBAdapter.close();


                        }
                    }


                    Vac_ReminderDBAdapter vrdbadapter22 = new Vac_ReminderDBAdapter(NotificationServiceManager.this);
                    vrdbadapter22.Open(false);
                    Cursor vrcs22 = vrdbadapter22.fetchAllChildrens();
                    // Every pass rebuilds the schedules of all Open(false) children, whether or
                    // not a sync or update ran. The stored blobs then match the master tables as
                    // they stand after this pass.
                    for (int El = 0; El < vrcs22.getCount(); El++) {
                        String child_id = vrcs22.getString(vrcs22.getColumnIndex("child_id"));
                        String country = vrcs22.getString(vrcs22.getColumnIndex("country"));
                        String sex = vrcs22.getString(vrcs22.getColumnIndex("sex"));
                        String schedule_year = vrcs22.getString(vrcs22.getColumnIndex("schedule_year"));
                        String state_id = vrcs22.getString(vrcs22.getColumnIndex("stateid"));
                        String dob = vrcs22.getString(vrcs22.getColumnIndex("dob"));
                        String child_name = vrcs22.getString(vrcs22.getColumnIndex("child_name"));

                        Date d = Calendar.getInstance().getTime();
                        Date dob_date = ConvertToDate(dob);
                        if (!country.equals("")) {
                            GenerateSchedules gs = new GenerateSchedules(
                                    NotificationServiceManager.this);

                            // The flag false matches this adapter's Open(false).
                            GetChildSchedule cr = gs.VaccineWiseSchedule(
                                    child_id, country, sex, schedule_year, dob_date, state_id, false);

                            byte[] Vaccine = gs.ConvertListWiseToJSON(cr.groupitems);
                            byte[] Date = gs.ConvertDateWiseToJSON(cr.doseitems);

                            DoseCount doscounto = cr.dosecnt;


                            gs.UpdateDoseItemTable(child_id,child_name, cr.doseitems, String.valueOf(false));

                            vrdbadapter22.updateChildrenListSchedule(child_id, Vaccine);
                            vrdbadapter22.updateChildrenDoseSchedule(child_id, Date);
                            vrdbadapter22.updateChildrenDoseCount(child_id, String.valueOf(doscounto.RedCount), String.valueOf(doscounto.OrangeCount), String.valueOf(doscounto.GreenCount), String.valueOf(doscounto.GrayCount));


                        }
                        vrcs22.moveToNext();
                    }
                    vrcs22.close();
                    vrdbadapter22.close();

                    Vac_ReminderDBAdapter vrdbadapterdemo = new Vac_ReminderDBAdapter(NotificationServiceManager.this);
                    // The same rebuild for Open(true) children, passing true to
                    // VaccineWiseSchedule and "true" to UpdateDoseItemTable.
                    vrdbadapterdemo.Open(true);
                    Cursor vrcsdemo = vrdbadapterdemo.fetchAllChildrens();
                    for (int El = 0; El < vrcsdemo.getCount(); El++) {
                        String child_id = vrcsdemo.getString(vrcsdemo.getColumnIndex("child_id"));
                        String country = vrcsdemo.getString(vrcsdemo.getColumnIndex("country"));
                        String sex = vrcsdemo.getString(vrcsdemo.getColumnIndex("sex"));
                        String schedule_year = vrcsdemo.getString(vrcsdemo.getColumnIndex("schedule_year"));
                        String state_id = vrcsdemo.getString(vrcsdemo.getColumnIndex("stateid"));
                        String dob = vrcsdemo.getString(vrcsdemo.getColumnIndex("dob"));
                        String child_name = vrcsdemo.getString(vrcsdemo.getColumnIndex("child_name"));

                        Date d = Calendar.getInstance().getTime();
                        Date dob_date = ConvertToDate(dob);
                        if (!country.equals("")) {
                            GenerateSchedules gs = new GenerateSchedules(
                                    NotificationServiceManager.this);

                            GetChildSchedule cr = gs.VaccineWiseSchedule(
                                    child_id, country, sex, schedule_year, dob_date, state_id, true);

                            byte[] Vaccine = gs.ConvertListWiseToJSON(cr.groupitems);
                            byte[] Date = gs.ConvertDateWiseToJSON(cr.doseitems);

                            DoseCount doscounto = cr.dosecnt;


                            gs.UpdateDoseItemTable(child_id,child_name, cr.doseitems, String.valueOf(true));

                            vrdbadapterdemo.updateChildrenListSchedule(child_id, Vaccine);
                            vrdbadapterdemo.updateChildrenDoseSchedule(child_id, Date);
                            vrdbadapterdemo.updateChildrenDoseCount(child_id, String.valueOf(doscounto.RedCount), String.valueOf(doscounto.OrangeCount), String.valueOf(doscounto.GreenCount), String.valueOf(doscounto.GrayCount));


                        }
                        vrcsdemo.moveToNext();
                    }
                    vrcsdemo.close();
                    vrdbadapterdemo.close();

                    NewLoginDBAdapter newloginDBAdapter = new NewLoginDBAdapter(
                            NotificationServiceManager.this);
                    newloginDBAdapter.Open();

                    Cursor newsetingscursor = newloginDBAdapter
                            .fetchallSettingsDetails();

                    boolean run_news = false;

                    if (newsetingscursor.getCount() != 0) {
                        // The value is lowercased before the check, so "True" and "true" both
                        // enable the notification passes.
                        String notifyy = (newsetingscursor.getString(loginDBCursor
                                .getColumnIndex("noti")))
                                .toString().toLowerCase();
                        if (notifyy.equals("true")) {
                            run_news = true;
                        }
                    }
                    Log.d("run_news", String.valueOf(run_news));
                    if(run_news) {
                        Log.d("call_run_news", String.valueOf(run_news));

                        // The three passes run after the schedules above were rebuilt, so each one
                        // reads the newly stored schedule blobs. Snoozed rows for today are shown
                        // last.
                        OnlineNotifications();
                        OfflineNotifications();
                        showSnoozeReminders();
                    }

                    // 43200000 ms is 12 × 60 × 60 × 1000, which is twelve hours. SystemClock.sleep
                    // ignores interrupts. The gap between pass starts is twelve hours plus the
                    // time the pass took.
                    SystemClock.sleep(43200000);
                }
            } catch (Exception ex) {
                // Any exception in a pass, including network, parse and number failures, lands
                // here and ends the loop.
                ex.printStackTrace();
            }

            // A new Timer, with its own thread, runs a fresh MyTimerTask twelve hours after the
            // loop ended, starting again from database creation.
            new Timer().schedule(new MyTimerTask(), 43200000);


        }
    }

}
