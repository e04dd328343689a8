/*
 * Checks under Robolectric the SQLite files shipped in the assets. One test copies each listed
 * asset into the app's database directory and reads its table names from sqlite_master. Two more
 * tests copy vac_reminder.db and query it through Vac_ReminderDBAdapter for schedules that depend
 * on the child's gender. copyAsset is the shared step: it truncates and rewrites the database file
 * on every call, so each test reads the shipped contents rather than what an earlier test wrote.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every database the *Manager classes copy from the assets opens and holds its main tables. */
@RunWith(RobolectricTestRunner.class)
public class AssetDatabasesTest {

    /**
     * Each row names an asset file first, then the tables that file must contain. A row such as
     * login.db's, with one table, checks that table plus android_metadata.
     */
    private static final String[][] DATABASES = {
        {"vac_reminder.db", "vaccine_child_master", "VR_Schedule", "VR_Trigger_Schedule", "VR_Given", "table_pk", "VRC_Schedule"},
        {"vac_reminder_offline.db", "vaccine_child_master", "VR_Category", "VR_Vaccines", "VR_Country_States"},
        {"vac_reminder_update_new_mar19.db", "Update_DBVersion", "VR_Schedule", "VR_Span_Schedule"},
        {"vac_app_set.db", "settings", "vaccine_db_version", "GMT_TimeZone", "Date_Format"},
        {"NewUpdateDBTracker.db", "Update_Info"},
        {"login.db", "Table_Login"},
        {"new_login.db", "Skip_Login", "login_details", "app_settings"},
        {"pedi.db", "my_ped_profile", "Vaccine_User_Profession", "Vaccine_User_Education"},
        {"my_profile.db", "my_ped_profile"},
        {"profile_image.db", "profile_image"},
        {"advt_banner_image.db", "advt_banners"},
        {"query_category.db", "doctor_category", "parent_category"},
        {"query_list.db", "Doctor_Queries", "Doctor_Query_Answers", "Parent_Queries", "Parent_Query_Answers"},
        {"discond_jan21.db", "Discond_SubCategory", "Diseases_Condition_Article"},
        {"ped_articles_jan21.db", "Ped_Main_Buckets", "Ped_Buckets", "Ped_Articles_New"},
        {"snooze.db", "snooze"},
        {"doseitem.db", "DoseItem"},
        {"VR_Brands.db", "VR_Brand_Names", "VR_Brand_Vaccines", "VR_Brand_Stock"},
        {"vr_child_share.db", "VR_Child_Share"},
        {"ped_promo.db", "promos"},
        {"Country.db", "Table_Countries"},
    };

    @Test
    public void everyAssetDatabaseOpensWithItsTables() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Files are checked one at a time in array order. The first missing table fails the test,
        // so later files go unchecked in that run.
        for (String[] db : DATABASES) {
            File file = copyAsset(context, db[0]);
            // openDatabase throws if the copied bytes are not a readable SQLite file, which fails
            // the test on that asset before any table check.
            SQLiteDatabase sql = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            Set<String> tables = new HashSet<>();
            // sqlite_master lists every schema object, so filtering on type='table' keeps indexes,
            // views and triggers out of the set.
            try (Cursor c = sql.rawQuery("select name from sqlite_master where type='table'", null)) {
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }
            }
            // The handle is closed before the assertions run, so a failed assert does not leave it
            // open.
            sql.close();
            // Index 0 holds the file name, so the table names start at 1.
            for (int i = 1; i < db.length; i++) {
                assertTrue(db[0] + " lacks " + db[i], tables.contains(db[i]));
            }
            // Every file must also hold android_metadata, the table Android keeps for a database's
            // locale.
            assertTrue(db[0] + " lacks android_metadata", tables.contains("android_metadata"));
        }
    }

    /** The seeded schedule gives an Indian girl the HPV category and a boy not (Girls_Vaccine only). */
    @Test
    public void seededIndianScheduleFollowsGender() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The fresh copy replaces any file an earlier test left at this path, so the adapter opens
        // the shipped schedule.
        copyAsset(context, "vac_reminder.db");
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
        db.Open(false);
        // India must resolve to country id "1", and that id feeds every later call.
        String countryId = db.fetchAllCountryByCounName("India");
        assertEquals("1", countryId);
        // One vaccine list, for schedule year 2015 and state "0", is passed to both gender
        // queries, so only the gender argument differs between them.
        String vaccines = db.fetchAllScheduleVaccines(countryId, "2015", "0", false, false);
        assertTrue(categories(db.fetchScheduleAsPerCountryChild(countryId, "girl", "2015", "0", vaccines, false)).contains("16"));
        Set<String> boy = categories(db.fetchScheduleAsPerCountryChild(countryId, "boy", "2015", "0", vaccines, false));
        // Requiring category 5 for the boy keeps an empty result, which would also lack 16, from
        // passing the test.
        assertTrue(boy.contains("5"));
        assertFalse(boy.contains("16"));
        db.close();
    }

    /** A category's vaccines listed for a boy leave out the girls-only HPV vaccine. */
    @Test
    public void categoryVaccinesFollowGender() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        copyAsset(context, "vac_reminder.db");
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
        db.Open(false);
        // For category 16 in country "1", state "0" and year 2015, a girl gets exactly one vaccine
        // row and a boy none; getCount reads the row total without moving the cursor.
        assertEquals(1, db.fetchAllVaccinesByCatIDInCountryGender("16", "1", "0", "girl", "2015", false).getCount());
        assertEquals(0, db.fetchAllVaccinesByCatIDInCountryGender("16", "1", "0", "boy", "2015", false).getCount());
        db.close();
    }

    /**
     * Collects the distinct catid values of a cursor and then closes it. Repeated rows for one
     * category collapse into one entry. An empty cursor gives an empty set, because after a failed
     * moveToFirst isAfterLast is already true.
     */
    private static Set<String> categories(Cursor c) {
        Set<String> ids = new HashSet<>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            ids.add(c.getString(c.getColumnIndex("catid")));
        }
        c.close();
        return ids;
    }

    /**
     * Copies an asset byte for byte to the app's database path for that name and returns the file.
     * The parent directory is created first, because getDatabasePath only builds the path.
     */
    private static File copyAsset(Context context, String name) throws Exception {
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Writing only n bytes keeps the last, shorter chunk from carrying stale buffer
                // bytes into the file.
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
