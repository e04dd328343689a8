package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import vacserver.State;
import vacserver.TestBackend;

/** Background sync, reminders, snooze, push messages, reminder settings and the data mode. */
@RunWith(RobolectricTestRunner.class)
public class SyncRemindersTest {
    Application app;
    State state;
    String email;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String db : new String[] {"vac_reminder.db", "vac_reminder_offline.db", "vac_app_set.db", "login.db",
                "new_login.db", "snooze.db", "doseitem.db", "pedi.db", "VR_Brands.db", "vr_child_share.db", "query_list.db"}) {
            File file = app.getDatabasePath(db);
            file.getParentFile().mkdirs();
            try (InputStream in = app.getAssets().open(db); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        state = TestBackend.state();
        email = "sync" + System.nanoTime() + "@mail.example";
        state.register(email, "secret", null);
        for (String f : State.SETTINGS_FIELDS) {
            state.account(email).settings.put(f, "0");
        }
        state.account(email).settings.putAll(Map.of("vacreminderid", "1", "rem1_daybefore", "2", "rem2_daybefore", "1",
                "orangedaysetting", "7", "date_format", "dd MMM, yyyy", "time_zone", "+05:30", "status", "1"));
        SQLiteDatabase login = SQLiteDatabase.openDatabase(app.getDatabasePath("login.db").getPath(), null, 0);
        ContentValues v = new ContentValues();
        v.put("Email_Id", email);
        login.insert("Table_Login", null, v);
        login.close();
        SQLiteDatabase profile = SQLiteDatabase.openDatabase(app.getDatabasePath("pedi.db").getPath(), null, 0);
        ContentValues p = new ContentValues();
        p.put("email", email);
        p.put("email_verify", "True");
        p.put("mobile_verify", "False");
        p.put("parent", "False");
        p.put("country_code", "91");
        profile.insert("my_ped_profile", null, p);
        profile.close();
    }

    @After
    public void stopService() throws InterruptedException {
        // the service loops until a failure: without the sign-in store its next round fails
        app.deleteDatabase("login.db");
        waitFor(() -> !serviceRound());
        Workers.finish();
    }

    /** Whether the service's loop runs (a thread is in its timer task); under Robolectric its 12-hour sleep returns at once. */
    static boolean serviceRound() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(NotificationServiceManager.class.getName() + "$MyTimerTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A child on the server whose 6-week doses fall due in {@code daysToDue} days. */
    String addChild(String name, int daysToDue) {
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.DAY_OF_MONTH, daysToDue - 42);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("child_name", name);
        fields.put("dob", new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(dob.getTime()));
        fields.put("sex", "Girl");
        fields.put("country", "INDIA");
        fields.put("schedule_year", "2015");
        fields.put("stateid", "0");
        fields.put("email_status", "1");
        fields.put("sms_status", "0");
        return state.addChild(email, fields).id();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    int rows(String db, String sql, String... args) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath(db).getPath(), null, 0);
        Cursor c = d.rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        d.close();
        return n;
    }

    Notification posted(String title) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith(title)) {
                return n;
            }
        }
        return null;
    }

    /** Starts the service (as splash does) for the account with a child whose doses fall due in 2 days. */
    String startWithDueChild(String name) throws Exception {
        String childid = addChild(name, 2);
        Robolectric.buildService(NotificationServiceManager.class).create().startCommand(0, 1);
        waitFor(() -> posted(name + " - ") != null);
        return childid;
    }

    // The app's start (splash) starts the reminder service, next to the push services
    @Test
    @Config(application = AppAnaylitics.class)
    public void theStartStartsTheReminderService() throws Exception {
        Robolectric.buildActivity(splash.class, Launcher.launcherIntent()).setup();
        List<String> started = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(NotificationServiceManager.class.getName()));
    }

    // The service syncs the account's child from the server, builds its schedule and posts the
    // first reminder on the due dose's reminder day (2 days before)
    @Test
    public void serviceSyncsTheChildAndPostsItsDueReminder() throws Exception {
        String childid = startWithDueChild("Mira");
        stopService(); // the round stores Reminder_Notify just after posting: let it end
        Notification n = posted("Mira - ");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 2);
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))
                .endsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(due.getTime())));
        assertEquals(NotificationServiceManager.CHANNEL_ID, n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChildProfile.class.getName(), tap.getComponent().getClassName());
        assertEquals(childid, tap.getStringExtra("childid"));
        assertEquals(ChildScheduleNew.class.getName(), shadowOf(n.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(n.actions[1].actionIntent).isServiceIntent());
        assertTrue(rows("vac_reminder.db", "select * from Reminder_Notify where childid=? and reminder_no=1", childid) > 0);
        // the round also took in the server's newer reference data (Vaccine_Data_Sync) unchanged
        assertEquals(1, rows("vac_reminder.db", "select * from VR_Category where catid=19 and catname='Meningococcal B'"));
        assertEquals(1, rows("vac_reminder.db", "select * from VR_Category where catid=18 and catname='Meningococcal conjugate'"));
        assertEquals(1, rows("vac_reminder.db", "select * from VR_Country_States where stateid=14 and coun_id=3"));
    }

    // The sync round stores each brand with its own vaccine type (brand_details' vac_type)
    @Test
    public void syncStoresEachBrandsVaccineType() throws Exception {
        startWithDueChild("Tara");
        stopService();
        assertEquals(1, rows("VR_Brands.db", "select * from VR_Brand_Names where brand_name='Rotarix' and vac_type='Oral'"));
    }

    // "Remind later" stores the dose in snooze.db and takes the reminder down; the service's next
    // round shows it again
    @Test
    public void remindLaterShowsTheReminderAgain() throws Exception {
        startWithDueChild("Noor");
        Intent later = shadowOf(posted("Noor - ").actions[1].actionIntent).getSavedIntent();
        Robolectric.buildService(SnoozeActivity.class, later).create().startCommand(0, 1);
        waitFor(() -> posted("Noor snooze - ") != null);
        assertEquals(0, rows("snooze.db", "select * from snooze"));
    }

    // Device mode: the reminder of a child kept on the device is posted under 9 + schid; its
    // "remind later" starts the snooze service, which stores the dose and takes that reminder down
    @Test
    public void deviceModeRemindLaterTakesTheReminderDown() throws Exception {
        String childid = addChild("Lina", 2);
        Map<String, String> child = state.child(childid).fields;
        state.removeChild(childid);
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("vac_reminder_offline.db").getPath(), null, 0);
        ContentValues c = new ContentValues();
        for (String f : new String[] {"child_id", "child_name", "dob", "sex", "country", "schedule_year", "stateid"}) {
            c.put(f, child.get(f));
        }
        d.insert("vaccine_child_master", null, c);
        d.close();
        d = SQLiteDatabase.openDatabase(app.getDatabasePath("vac_app_set.db").getPath(), null, 0);
        d.execSQL("update settings set table_mode='off'");
        d.close();
        Robolectric.buildService(NotificationServiceManager.class).create().startCommand(0, 1);
        waitFor(() -> posted("Lina - ") != null);
        stopService(); // no further rounds, which would post the reminder anew and show the snoozed one again
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification shown = null;
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            if (sbn.getNotification() == posted("Lina - ")) {
                shown = sbn;
            }
        }
        assertTrue(String.valueOf(shown.getId()).startsWith("9"));
        Intent later = shadowOf(shown.getNotification().actions[1].actionIntent).getSavedIntent();
        assertTrue(shadowOf(shown.getNotification().actions[1].actionIntent).isServiceIntent());
        Robolectric.buildService(SnoozeActivity.class, later).create().startCommand(0, 1);
        assertEquals(null, shadowOf(manager).getNotification(shown.getId()));
        assertEquals(1, rows("snooze.db", "select * from snooze where childid=? and dbmode=1", childid));
    }

    // A push message with refreshdata=true and a child id fetches that child (Get_Child_Data)
    // into the account's data on the device
    @Test
    public void pushWithRefreshDataImportsTheChildAddedOnTheServer() throws Exception {
        String childid = addChild("Ila", 30);
        MyFirebaseMessagingService messages = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        messages.onMessageReceived(new RemoteMessage.Builder("vacreminder@fcm.example").addData("refreshdata", "true").addData("childid", childid).build());
        assertEquals(1, rows("vac_reminder.db", "select * from vaccine_child_master where child_id=? and child_name='Ila'", childid));
    }

    // refreshdata=true without a child id syncs the whole account: every child on the server
    @Test
    public void pushWithRefreshDataAloneSyncsTheAccount() throws Exception {
        String first = addChild("Uma", 30);
        String second = addChild("Veer", 60);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("vacreminder@fcm.example").addData("refreshdata", "true").build());
        assertEquals(2, rows("vac_reminder.db", "select * from vaccine_child_master where child_id in (?, ?)", first, second));
    }

    // A push message without refreshdata shows its notification's title and body in MyDialog
    @Test
    public void pushMessageWithoutRefreshShowsItInMyDialog() throws Exception {
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Clinic closed");
        push.putString("gcm.n.body", "Open again on Monday");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Intent shown = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MyDialog.class, shown).setup();
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("Clinic closed", dialog.getTitle().toString());
        assertEquals("Open again on Monday", dialog.getMessage().toString());
    }

    /** The reminder settings as a sync leaves them on the device. */
    void localSettings(boolean offline) {
        Vac_ReminderDBAdapter local = new Vac_ReminderDBAdapter(app);
        local.Open(offline);
        local.insertVacReminderSettings("1", email, "2", "1", "0", "0", "0", "2024-01-01T00:00:00", "1", "7", "0", "0",
                "dd MMM, yyyy", "+05:30", "0", "0", "0");
        local.close();
    }

    // Device mode: the settings are saved on the device with their switches as 1/0, as every
    // reader takes them, so the second reminder shows on when the screen opens again
    @Test
    public void deviceModeSettingsKeepTheSecondReminderOn() throws Exception {
        localSettings(true);
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("vac_app_set.db").getPath(), null, 0);
        d.execSQL("update settings set table_mode='off'");
        d.close();
        Noti_settings screen = fromSettings(R.id.reminder_settings, Noti_settings.class);
        screen.findViewById(R.id.ReminderSwitch).performClick();
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(1, rows("vac_reminder_offline.db", "select * from VaccineReminder_Settings where send_rem2='1'"));
        Noti_settings again = fromSettings(R.id.reminder_settings, Noti_settings.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.ReminderSwitch)).isChecked());
    }

    // Per-child reminders: the own-reminder list of the reminder settings turns a child's e-mail
    // reminders off on the server (UpdateChildEmailStatus) and then on the device
    @Test
    public void myReminderListTurnsAChildsEmailRemindersOff() throws Exception {
        localSettings(false);
        String childid = addChild("Tara", 30);
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("vac_reminder.db").getPath(), null, 0);
        ContentValues c = new ContentValues();
        for (String f : new String[] {"child_id", "child_name", "dob", "sex", "country", "schedule_year", "stateid", "email_status", "sms_status"}) {
            c.put(f, state.child(childid).get(f));
        }
        d.insert("vaccine_child_master", null, c);
        d.close();
        fromSettings(R.id.reminder_settings, Noti_settings.class).findViewById(R.id.txt_Manual1_Tag).performClick();
        Noti_settings_MyReminder list = Robolectric.buildActivity(Noti_settings_MyReminder.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ListView children = list.findViewById(R.id.listView1);
        assertEquals(1, children.getChildCount());
        children.getChildAt(0).findViewById(R.id.notibutton).performClick();
        waitFor(() -> state.child(childid).get("email_status").equals("0")
                && rows("vac_reminder.db", "select * from vaccine_child_master where child_id=? and email_status='0'", childid) == 1);
    }

    // Reminder settings: a new "days before" for the first reminder is saved on the server and
    // then kept on the device as the server returned it
    @Test
    public void reminderSettingsChangeTheDaysBefore() throws Exception {
        localSettings(false);
        Noti_settings screen = fromSettings(R.id.reminder_settings, Noti_settings.class);
        screen.findViewById(R.id.txt_rem1_Tag).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberOfDays)).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(screen::isFinishing);
        assertEquals("5", state.account(email).settings.get("rem1_daybefore"));
        assertEquals(1, rows("vac_reminder.db", "select * from VaccineReminder_Settings where rem1_daybefore=5"));
        assertEquals(1, rows("vac_reminder_offline.db", "select * from VaccineReminder_Settings where rem1_daybefore=5"));
    }

    String mode() {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("vac_app_set.db").getPath(), null, 0);
        Cursor c = d.rawQuery("select table_mode from settings", null);
        c.moveToFirst();
        String m = c.getString(0);
        c.close();
        d.close();
        return m;
    }

    /** The screen that Settings' row {@code row} opens. */
    <T extends Activity> T fromSettings(int row, Class<T> screen) {
        Robolectric.buildActivity(Settings.class).setup().get().findViewById(row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    void switchTo(int radio) {
        ChangeSyncMode screen = fromSettings(R.id.data_mode, ChangeSyncMode.class);
        screen.findViewById(radio).performClick();
        screen.findViewById(R.id.apply_changes).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Data mode: cloud -> device keeps the account's child (with its photo) on the device only and
    // removes it from the server; device -> cloud registers it with the account again and uploads
    // the photo
    @Test
    public void dataModeCloudToDeviceToCloudKeepsTheChild() throws Exception {
        ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String childid = addChild("Ravi", 60);
        state.child(childid).fields.put("image_data", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        switchTo(R.id.radiodevice);
        waitFor(() -> mode().equals("off") && state.children(email).isEmpty());
        assertEquals(1, rows("vac_reminder_offline.db", "select * from vaccine_child_master where child_name='Ravi' and image_data is not null"));
        switchTo(R.id.radiocloud);
        waitFor(() -> mode().equals("online") && state.children(email).size() == 1
                && rows("vac_reminder_offline.db", "select * from vaccine_child_master") == 0);
        String cloudid = state.children(email).get(0).id();
        assertEquals("Ravi", state.child(cloudid).get("child_name"));
        assertEquals(1, rows("vac_reminder.db", "select * from vaccine_child_master where child_id=? and child_name='Ravi'", cloudid));
        assertTrue(state.file("ProfileChild_" + cloudid + ".png") != null);
    }

    // Data mode: when the child data does not download (the network is down), cloud -> device
    // stops with the failure message and the app stays in cloud mode
    @Test
    public void dataModeCloudToDeviceStopsWhenTheChildDataDoesNotDownload() throws Exception {
        addChild("Ravi", 60);
        System.setProperty(TestBackend.ROUTED_PORT, "1"); // nothing answers there
        try {
            switchTo(R.id.radiodevice);
            waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && app.getString(R.string.Operation_failed)
                    .equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()));
        } finally {
            TestBackend.start();
        }
        assertEquals("online", mode());
    }
}
