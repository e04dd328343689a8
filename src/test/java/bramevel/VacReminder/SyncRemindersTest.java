package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vacserver.State;
import vacserver.TestBackend;

/** Background sync, reminders, snooze, push messages, reminder settings and the data mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
        SQLiteDatabase login = SQLiteDatabase.openDatabase(app.getDatabasePath("login.db").getPath(), null, 0);
        ContentValues v = new ContentValues();
        v.put("Email_Id", email);
        login.insert("Table_Login", null, v);
        login.close();
    }

    @After
    public void stopService() {
        // the service loops until a failure: without the sign-in store its next round fails
        app.deleteDatabase("login.db");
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

    Notification posted(String childName) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).startsWith(childName + " - ")) {
                return n;
            }
        }
        return null;
    }

    // The service (started with the app) syncs the account's child from the server, builds its
    // schedule and posts the first reminder on the due dose's reminder day (2 days before)
    @Test
    public void serviceSyncsTheChildAndPostsItsDueReminder() throws Exception {
        state.account(email).settings.putAll(Map.of("vacreminderid", "1", "rem1_daybefore", "2", "rem2_daybefore", "1",
                "send_rem2", "0", "orangedaysetting", "7", "date_format", "dd MMM, yyyy", "time_zone", "+05:30", "status", "1"));
        String childid = addChild("Mira", 2);
        Robolectric.buildService(NotificationServiceManager.class).create().startCommand(0, 1);
        waitFor(() -> posted("Mira") != null);
        Notification n = posted("Mira");
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("OPV-1"));
        assertEquals(NotificationServiceManager.CHANNEL_ID, n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChildProfile.class.getName(), tap.getComponent().getClassName());
        assertEquals(childid, tap.getStringExtra("childid"));
        assertEquals(ChildScheduleNew.class.getName(), shadowOf(n.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(n.actions[1].actionIntent).isServiceIntent());
        assertTrue(rows("vac_reminder.db", "select * from Reminder_Notify where childid=? and reminder_no=1", childid) > 0);
    }
}
