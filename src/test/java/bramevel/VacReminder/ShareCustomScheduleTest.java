/*
 * Robolectric tests drive the custom-schedule screens from end to end. The chain runs from a
 * country screen to a filter screen, then to the edit screen that adds a category, a vaccine and
 * its doses, then to the mapping screen whose button starts the schedule; a later pass through the
 * same chain drops it. Before each test, the database files are copied fresh from the app assets,
 * one user is logged in, and the note mode is set to "off"; cloudMode switches it to "online" and
 * registers the user on the test backend. Helpers move between screens by taking the intent the
 * last screen started and building that activity from it. Results are checked in the SQLite files,
 * the customsch flag, shared preferences and the backend's account tables.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Custom schedules (J1-J4) in device mode: country, category + vaccine, doses, start, drop. */
@RunWith(RobolectricTestRunner.class)
public class ShareCustomScheduleTest {

    /**
     * The single user logged in for every test; cloud tests also look up this account on the test
     * backend.
     */
    static final String USER = "custom.parent@mail.example";

    @Before
    public void deviceModeUser() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Every listed database is overwritten from the assets before any adapter opens it, so
        // each test begins from the same schedule tables whatever earlier tests wrote.
        for (String db : new String[] {"vac_reminder.db", "vac_reminder_offline.db", "vac_app_set.db", "login.db", "pedi.db", "doseitem.db"}) {
            copyAsset(ctx, db);
        }
        LoginDBAdapter login = new LoginDBAdapter(ctx);
        login.Open();
        login.insertdata(USER, 1);
        login.close();
        App_SettingsDBAdapter settings = new App_SettingsDBAdapter(ctx);
        settings.Open();
        // "off" keeps the screens on the device databases; cloudMode later replaces it with
        // "online" for the cloud tests.
        settings.updateNoteMode("off");
        settings.close();
    }

    static void copyAsset(Context context, String name) throws Exception {
        // Copies one asset to the path the app opens it from; mkdirs creates the databases folder,
        // which a fresh application may lack, and try-with-resources closes both streams even when
        // the copy fails.
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
    }

    /** Item {@code text} of the list in the latest dialog is tapped. */
    static void pick(int listId, String text) {
        // Matches text against each adapter item with equals, so the items must be the shown
        // strings; the first match is clicked with its position as id, and no match fails the test
        // with an AssertionError naming the text.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(listId);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the activity started off Robolectric's queue, asserts its class, then
        // builds the new activity from that same intent so its extras arrive, running it through
        // setup; if nothing was started the intent is null and the call fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String customsch(Context ctx, boolean device) {
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(ctx);
        db.Open(device);
        // The flag is read from the settings cursor without moveToFirst, so the adapter's cursor
        // must already sit on a row; the tests pass true in device mode and false in cloud mode.
        Cursor c = db.fetchAllVaccineReminderSettings();
        String v = c.getString(c.getColumnIndex("customsch"));
        c.close();
        return v;
    }

    /** J1-J4: a country (and state), a new category with a vaccine of two doses, then start; the edit screen is left. */
    VaccRem_CustmSchdle buildAndStart(String countryName, String stateName) throws Exception {
        VaccRem_CustmSchdle schedule = build(countryName, stateName);
        // start: the new vaccine is mapped (J4) and the schedule becomes the user's
        next(schedule, VaccRem_CstmSchdl_UpdNw.class).findViewById(R.id.vrcsupdnw_crtcswrplc_btn).performClick();
        return schedule;
    }

    /** J1-J3: the edit screen, whose Next has opened the screen that maps the new vaccine (J4). */
    VaccRem_CustmSchdle build(String countryName, String stateName) throws Exception {
        // The text view opens a dialog listing countries and pick taps the wanted one; the state
        // list is opened only when a state is named, so INDIA goes without one.
        VaccRem_CustmSchdle_Cntry country = Robolectric.buildActivity(VaccRem_CustmSchdle_Cntry.class).setup().get();
        country.findViewById(R.id.vrc_cntrylist_txtvw).performClick();
        pick(R.id.vrcs_cscntrylst_lstvw, countryName);
        if (stateName != null) {
            country.findViewById(R.id.vrc_statelist_txtvw).performClick();
            pick(R.id.vrcs_cscntrylst_lstvw, stateName);
        }
        VaccRem_CustmSchdle_CntryVacc filter = next(country, VaccRem_CustmSchdle_CntryVacc.class);
        VaccRem_CustmSchdle schedule = next(filter, VaccRem_CustmSchdle.class);
        ViewPager pager = schedule.findViewById(R.id.viewPager);
        // Counts the pages the chosen country's schedule already has; the new category must add
        // exactly one, so with 10 pages the wait is for 11 and the new card sits at index 10.
        int standard = pager.getAdapter().getCount();
        assertTrue(standard > 0);

        schedule.findViewById(R.id.vrcs_catadd_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.vrcsav_addcat_edttxt)).setText("Rabies");
        ((EditText) add.findViewById(R.id.vrcsav_addvacc_edttxt)).setText("Rabivax");
        add.findViewById(R.id.vrcsav_boychkboc).performClick();
        add.findViewById(R.id.vrcsav_girlchkboc).performClick();
        add.findViewById(R.id.vrcsav_addvacc_btn).performClick();
        // The pager's count is polled until the extra page appears instead of being asserted at
        // once.
        ShareBrandsTest.waitFor(() -> pager.getAdapter().getCount() == standard + 1);

        // instantiateItem builds the card at index standard, the new last page, so its buttons can
        // be clicked without swiping.
        View card = (View) pager.getAdapter().instantiateItem(pager, standard);
        assertEquals("Rabies", ((TextView) card.findViewById(R.id.vrspai_catname_txtvw)).getText().toString());
        // Each pass opens the add-dose dialog, names the dose and confirms; idling the main looper
        // lets the list update before the next dialog is taken as the latest.
        for (String dose : new String[] {"First", "Second"}) {
            card.findViewById(R.id.vrspai_adddosebtn_btn).performClick();
            Dialog doseDialog = ShadowDialog.getLatestDialog();
            ((EditText) doseDialog.findViewById(R.id.vrcsad_dosename_edttxt)).setText(dose);
            doseDialog.findViewById(R.id.vrcsad_adddose_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView doses = card.findViewById(R.id.vrspai_doselist_lstvw);
        assertEquals(2, doses.getAdapter().getCount());

        // Next opens the mapping screen; the idle runs the posted work so the start is queued for
        // next to find.
        schedule.findViewById(R.id.vrcs_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return schedule;
    }

    /** Drop: the country screen forwards a started schedule to the edit screen, whose Next drops it. */
    VaccRem_CustmSchdle drop() {
        // With a schedule started, the fresh country screen goes on to the filter screen without
        // any pick, which goes on to the edit screen, hence the two chained next calls.
        VaccRem_CustmSchdle_Cntry again = Robolectric.buildActivity(VaccRem_CustmSchdle_Cntry.class).setup().get();
        VaccRem_CustmSchdle started = next(next(again, VaccRem_CustmSchdle_CntryVacc.class), VaccRem_CustmSchdle.class);
        started.findViewById(R.id.vrcs_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only a plain AlertDialog is confirmed; a ProgressDialog is also an AlertDialog but is
        // skipped, and when no dialog asks, nothing is clicked.
        if (confirm instanceof android.app.AlertDialog && !(confirm instanceof android.app.ProgressDialog)) {
            ((android.app.AlertDialog) confirm).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return started;
    }

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void customScheduleIsBuiltStartedAndDropped() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Canada with the Ontario state; the idle lets the start's posted work land before the
        // flag is read.
        buildAndStart("CANADA", "ONTARIO");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", customsch(ctx, true));
        // the doses added to the Ontario copy take ids after the highest copied one, none reused
        android.database.sqlite.SQLiteDatabase vrc = android.database.sqlite.SQLiteDatabase.openDatabase(
            ctx.getDatabasePath("vac_reminder_offline.db").getPath(), null, 0);
        // count(*) equal to count(distinct schedule_id) shows no id appears twice; both are
        // expected to be 28 once the two doses are added.
        try (Cursor c = vrc.rawQuery("select count(*), count(distinct schedule_id) from VRC_Schedule", null)) {
            c.moveToFirst();
            assertEquals(28, c.getInt(0));
            assertEquals(28, c.getInt(1));
        }
        // a dose skipped for a child on the custom schedule: the drop moves the skip back, none is left in VRC_Skip
        vrc.execSQL("insert into vaccine_child_master (child_id, child_name, dob, sex, country, schedule_year, stateid, customsch)"
            + " values ('501', 'Ben', '2025-06-01T00:00:00', 'Boy', 'CANADA', '2015', '14', '1')");
        ChildScheduleNew screen = Robolectric.buildActivity(ChildScheduleNew.class,
            new Intent(ctx, ChildScheduleNew.class).putExtra("childid", "501").putExtra("dbmode", true)).setup().get();
        // The first dose is ticked and skipped; the skip row is polled for since it is not written
        // at once.
        SchedulesTest.tickFirstDose(screen);
        screen.btn_skip.performClick();
        ShareBrandsTest.waitFor(() -> android.database.DatabaseUtils.queryNumEntries(vrc, "VRC_Skip", "child_id='501'") == 1);
        drop();
        assertEquals("0", customsch(ctx, true));
        // The same VRC_Skip query after the drop must find no row for child 501.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(vrc, "VRC_Skip", "child_id='501'"));
        vrc.close();
    }

    /** A vaccine applied to the new category's row: the row shows Applied and Edit when it is bound again (scrolled off and back). */
    @Test
    public void appliedRowKeepsItsLabelsWhenBoundAgain() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The schedule is built but not started: the mapping screen's intent is taken so its
        // extras can be changed before that screen exists.
        Intent open = shadowOf(build("CANADA", "ONTARIO")).getNextStartedActivity();
        // a device hands the screen a copy of the new category's row; here the edit screen has emptied that very list since
        android.database.sqlite.SQLiteDatabase vrc = android.database.sqlite.SQLiteDatabase.openDatabase(
            ctx.getDatabasePath("vac_reminder_offline.db").getPath(), null, 0);
        // The new category's id is read from VRC_Category and joined with its name and a trailing
        // 0 by the ::,,:: separator, the form each entry of the list extra takes.
        try (Cursor c = vrc.rawQuery("select catid from VRC_Category where catname='Rabies'", null)) {
            c.moveToFirst();
            open.putStringArrayListExtra("catidnme_list", new java.util.ArrayList<>(java.util.List.of(c.getString(0) + "::,,::Rabies::,,::0")));
        }
        vrc.close();
        // Built from the edited intent, the mapping screen shows one row, the Rabies category.
        VaccRem_CstmSchdl_UpdNw map = Robolectric.buildActivity(VaccRem_CstmSchdl_UpdNw.class, open).setup().get();
        ListView rows = map.findViewById(R.id.vrcsupn_ctnvne_listview);
        // The apply area of row 0 opens a vaccine list dialog, and the item at position 0 is
        // applied.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.vrcelvupnw_cataplybtn_rlyt).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.vrcs_applyvacclist_lstvw)).performItemClick(null, 0, 0);
        // A null convertView makes the adapter bind the row afresh, as after scrolling, so the
        // labels must come from the adapter's data and not from the old view.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(ctx.getString(R.string.Applied), ((TextView) row.findViewById(R.id.vrcelvupnw_vcntedtxt_txtvw)).getText().toString());
        assertEquals(ctx.getString(R.string.Edit), ((TextView) row.findViewById(R.id.vrcelvupnw_cataplybtntxt_txtvw)).getText().toString());
    }

    /** The user has a service account and the app keeps its data in the cloud ("online"). */
    static void cloudMode(Context ctx) {
        // The user gets an account on the test backend, which the online note mode makes the
        // screens use.
        vacserver.TestBackend.state().register(USER, "secret", null);
        App_SettingsDBAdapter settings = new App_SettingsDBAdapter(ctx);
        settings.Open();
        settings.updateNoteMode("online");
        settings.close();
    }

    /** Cloud mode: the same through the custom schedule SOAP operations; the drop fetches the schedule package. */
    @Test
    public void cloudCustomScheduleIsStartedAndDroppedOnTheServer() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        cloudMode(ctx);
        // a child on the custom schedule follows it
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
            ctx.getDatabasePath("vac_reminder.db").getPath(), null, 0);
        // The child is inserted into vac_reminder.db before the schedule starts, so the start must
        // give this child the Rabivax doses.
        db.execSQL("insert into vaccine_child_master (child_id, child_name, dob, sex, country, schedule_year, stateid, customsch)"
            + " values ('501', 'Ben', '2025-06-01T00:00:00', 'Boy', 'CANADA', '2015', '14', '1')");
        db.close();
        buildAndStart("CANADA", "ONTARIO");
        // The start reaches the service asynchronously, so the cloud flag is polled rather than
        // read once.
        ShareBrandsTest.waitFor(() -> "1".equals(customsch(ctx, false)));
        assertEquals(1, vacserver.TestBackend.state().account(USER).table("vrc_category").stream()
            .filter(r -> "Rabies".equals(r.get("vrc_catname"))).count());
        android.database.sqlite.SQLiteDatabase doses = android.database.sqlite.SQLiteDatabase.openDatabase(
            ctx.getDatabasePath("doseitem.db").getPath(), null, 0);
        // Two DoseItem rows for child 501 and Rabivax, one for each dose added to the card.
        try (Cursor c = doses.rawQuery("select * from DoseItem where childid=? and VacName=?", new String[] {"501", "Rabivax"})) {
            assertEquals(2, c.getCount());
        }
        doses.close();
        // a dose of the started schedule is removed through RemoveDose
        VaccRem_CustmSchdle started = next(next(Robolectric.buildActivity(VaccRem_CustmSchdle_Cntry.class).setup().get(),
            VaccRem_CustmSchdle_CntryVacc.class), VaccRem_CustmSchdle.class);
        ViewPager pager = started.findViewById(R.id.viewPager);
        // The last page is the added Rabies category.
        View card = (View) pager.getAdapter().instantiateItem(pager, pager.getAdapter().getCount() - 1);
        ListView list = card.findViewById(R.id.vrspai_doselist_lstvw);
        list.getAdapter().getView(0, null, list).findViewById(R.id.vrsdlai_deltdosebtn_imgvw).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Each poll opens a fresh adapter, finds the Rabies catid in the backend table, takes its
        // vaccine and ends when one of its two schedule rows is left.
        ShareBrandsTest.waitFor(() -> {
            VRCSchdl_Adapter vrc = new VRCSchdl_Adapter(ctx);
            vrc.Open(false);
            Cursor c = vrc.fetchAllVaccinesbyCatId(vacserver.TestBackend.state().account(USER).table("vrc_category").stream()
                .filter(r -> "Rabies".equals(r.get("vrc_catname"))).findFirst().get().get("vrc_catid"));
            return vrc.fetchAllVaccSchedulebyVaccId(c.getString(c.getColumnIndex("vaccine_id"))).getCount() == 1;
        });
        VaccRem_CustmSchdle dropping = drop();
        // The drop must have started fetchonlinedata; its intent is kept to build that screen
        // afterwards.
        Intent fetch = ShareBrandsTest.started(dropping, fetchonlinedata.class);
        assertEquals(fetchonlinedata.class.getName(), fetch.getComponent().getClassName());
        assertEquals("0", customsch(ctx, false));
        // The drop also empties the account's vrc_category table on the service.
        assertTrue(vacserver.TestBackend.state().account(USER).table("vrc_category").isEmpty());
        fetchonlinedata download = Robolectric.buildActivity(fetchonlinedata.class, fetch).setup().get();
        ShareBrandsTest.waitFor(download::isFinishing);
        // After a complete download the getonlinedata preference reads "0"; a package cut short
        // leaves "1" instead.
        assertEquals("0", android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).getString("getonlinedata", ""));
    }

    /** The card of a started schedule (last page): its dose list. */
    static ListView startedDoseList() {
        VaccRem_CustmSchdle started = next(next(Robolectric.buildActivity(VaccRem_CustmSchdle_Cntry.class).setup().get(),
            VaccRem_CustmSchdle_CntryVacc.class), VaccRem_CustmSchdle.class);
        ViewPager pager = started.findViewById(R.id.viewPager);
        // The last page holds the added category's card.
        View card = (View) pager.getAdapter().instantiateItem(pager, pager.getAdapter().getCount() - 1);
        return card.findViewById(R.id.vrspai_doselist_lstvw);
    }

    static void deleteFirstDose(ListView list) {
        // Clicks the delete icon of row 0 and confirms; the cast fails if the latest dialog is not
        // an AlertDialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.vrsdlai_deltdosebtn_imgvw).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Both doses of the card are deleted one after the other: the list follows the table each time. */
    @Test
    public void dosesAreDeletedOneAfterTheOther() throws Exception {
        buildAndStart("CANADA", "ONTARIO");
        shadowOf(Looper.getMainLooper()).idle();
        // The list is taken once, so each count below shows the same adapter following the table
        // after a delete: 2, then 1, then 0.
        ListView list = startedDoseList();
        deleteFirstDose(list);
        assertEquals(1, list.getAdapter().getCount());
        deleteFirstDose(list);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Cloud mode: the schedule was dropped from another device, so the service removes no dose; the wait ends. */
    @Test
    public void doseTheServiceDoesNotRemoveLeavesTheScreenUsable() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        cloudMode(ctx);
        buildAndStart("CANADA", "ONTARIO");
        ShareBrandsTest.waitFor(() -> "1".equals(customsch(ctx, false)));
        // The service drops the schedule directly, as another device would, while this device
        // still treats it as started.
        new VacReminderService().DropCustomSchedule("StopMyCustom", USER);
        ListView list = startedDoseList();
        deleteFirstDose(list);
        // A ProgressDialog shows while the delete waits for the service; the test passes only if
        // it closes although no dose was removed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof android.app.ProgressDialog);
        ShareBrandsTest.waitFor(() -> !wait.isShowing());
    }

    @Test
    public void emptyCategoryNameGetsTheScreensMessage() {
        // The edit screen is started directly with its extras, without the country chain.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccRem_CustmSchdle.class)
            .putExtra("cstmschdl", "0").putExtra("country_id", "1").putExtra("state_id", "0").putExtra("db_mode", true);
        VaccRem_CustmSchdle schedule = Robolectric.buildActivity(VaccRem_CustmSchdle.class, intent).setup().get();
        schedule.findViewById(R.id.vrcs_catadd_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.vrcsav_addvacc_edttxt)).setText("Rabivax");
        add.findViewById(R.id.vrcsav_addvacc_btn).performClick();
        assertEquals("Add Vaccine Name", ShadowToast.getTextOfLatestToast());
    }

    /** Cloud mode with a started custom schedule (INDIA), then a child added through the child form, on it or not. */
    String cloudChildOnTheForm(boolean custom) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        cloudMode(ctx);
        // Clearing the account's children makes the name filter below find only this child.
        vacserver.TestBackend.state().account(USER).children.clear();
        buildAndStart("INDIA", null);
        ShareBrandsTest.waitFor(() -> "1".equals(customsch(ctx, false)));
        AddChild form = Robolectric.buildActivity(AddChild.class, new Intent(ctx, AddChild.class).putExtra("dbmode", false)).setup().get();
        ((android.widget.CheckBox) form.findViewById(R.id.chk_custom)).setChecked(custom);
        ChildrenTest.fillAndSave(form, "Ben");
        ShareBrandsTest.waitFor(form::isFinishing);
        // findFirst().get() throws when no child named Ben reached the service.
        return vacserver.TestBackend.state().children(USER).stream().filter(c -> c.get("child_name").equals("Ben")).findFirst().get().id();
    }

    static int doses(Context ctx, String childid, String vaccine) {
        android.database.sqlite.SQLiteDatabase doses = android.database.sqlite.SQLiteDatabase.openDatabase(
            ctx.getDatabasePath("doseitem.db").getPath(), null, 0);
        // vaccine is a LIKE pattern, so "%" counts every dose of the child; finally closes the
        // file after the count is taken.
        try (Cursor c = doses.rawQuery("select * from DoseItem where childid=? and VacName like ?", new String[] {childid, vaccine})) {
            return c.getCount();
        } finally {
            doses.close();
        }
    }

    /** The child form (edit) puts a cloud child on the custom schedule: the service marks it, its doses hold the custom vaccine. */
    @Test
    public void childFormPutsAChildOnTheCustomSchedule() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String id = cloudChildOnTheForm(false);
        // A child saved off the custom schedule starts with no Rabivax doses.
        assertEquals(0, doses(ctx, id, "Rabivax"));
        AddChild edit = Robolectric.buildActivity(AddChild.class, new Intent(ctx, AddChild.class).putExtra("childid", id).putExtra("dbmode", false)).setup().get();
        ((android.widget.CheckBox) edit.findViewById(R.id.chk_custom)).setChecked(true);
        edit.findViewById(R.id.btn_save).performClick();
        ShareBrandsTest.waitFor(edit::isFinishing);
        // The service marks the child, and its doses now include both Rabivax doses.
        assertEquals("1", vacserver.TestBackend.state().child(id).get("customsch"));
        assertEquals(2, doses(ctx, id, "Rabivax"));
    }

    /** A cloud drop takes the custom children back to the standard schedule, on the service too: no custom vaccine is left in their doses. */
    @Test
    public void cloudDropRebuildsTheCustomChildrensDoses() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String id = cloudChildOnTheForm(true);
        assertEquals(2, doses(ctx, id, "Rabivax"));
        // The drop must start fetchonlinedata; the doses are checked without running that screen.
        ShareBrandsTest.started(drop(), fetchonlinedata.class);
        assertEquals(0, doses(ctx, id, "Rabivax"));
        // The child keeps doses from the standard schedule after the custom ones are removed.
        assertTrue(doses(ctx, id, "%") > 0);
        assertEquals("0", vacserver.TestBackend.state().child(id).get("customsch"));
    }

    /** A schedule package that arrives cut short does not unpack: it is not marked fetched, so it is fetched again. */
    @Test
    public void packageCutShortIsNotMarkedFetched() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        cloudChildOnTheForm(true);
        Intent fetch = ShareBrandsTest.started(drop(), fetchonlinedata.class);
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(ctx);
        // The file name is the last segment of the stored URL: the regex removes everything up to
        // the final slash, so ".../pkg/a.zip" gives "a.zip".
        String file = prefs.getString("getonlinedataurl", "").replaceAll(".*/", "");
        byte[] zip = vacserver.TestBackend.state().file(file);
        // Half the bytes replace the stored package, so 1000 bytes become 500 and the download
        // arrives cut short.
        vacserver.TestBackend.state().putFile(file, java.util.Arrays.copyOf(zip, zip.length / 2));
        fetchonlinedata download = Robolectric.buildActivity(fetchonlinedata.class, fetch).setup().get();
        ShareBrandsTest.waitFor(download::isFinishing);
        // The flag keeps "1", so the package is fetched again.
        assertEquals("1", prefs.getString("getonlinedata", ""));
    }
}
