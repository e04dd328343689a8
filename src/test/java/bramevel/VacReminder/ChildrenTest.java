package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Spinner;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vacserver.State;
import vacserver.TestBackend;

/** Adding, listing, editing, opening and removing children, with a signed-in parent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppAnaylitics.class)
public class ChildrenTest {
    static final String EMAIL = "child.parent@mail.example";
    Application app;
    State state;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String db : app.getAssets().list("")) {
            if (!db.endsWith(".db")) {
                continue;
            }
            File file = app.getDatabasePath(db);
            file.getParentFile().mkdirs();
            try (InputStream in = app.getAssets().open(db); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        state = TestBackend.state();
        if (state.account(EMAIL) == null) {
            state.register(EMAIL, "secret", null);
        }
        state.account(EMAIL).children.clear();
        SQLiteDatabase login = SQLiteDatabase.openDatabase(app.getDatabasePath("login.db").getPath(), null, 0);
        ContentValues v = new ContentValues();
        v.put("Email_Id", EMAIL);
        login.insert("Table_Login", null, v);
        login.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    Cursor child(boolean offline, String where, String arg) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath(offline ? "vac_reminder_offline.db" : "vac_reminder.db").getPath(), null, 0);
        Cursor c = d.rawQuery("select * from vaccine_child_master where " + where, new String[] {arg});
        c.moveToFirst();
        return c;
    }

    /** Fills the form (name, birth date, INDIA 2015) and saves. */
    static void fillAndSave(AddChild form, String name) {
        ((EditText) form.findViewById(R.id.edt_child_name)).setText(name);
        form.findViewById(R.id.txt_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        select(form.findViewById(R.id.spn_country), "INDIA");
        select(form.findViewById(R.id.spn_year), "2015");
        form.findViewById(R.id.btn_save).performClick();
    }

    static void select(Spinner s, String value) {
        for (int i = 0; i < s.getCount(); i++) {
            if (value.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
            }
        }
    }

    AddChild form(boolean offline) {
        return Robolectric.buildActivity(AddChild.class, new Intent(app, AddChild.class).putExtra("dbmode", offline)).setup().get();
    }

    // Cloud mode: the child is registered with the service, stored under the service's id and
    // its schedule generated
    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void addChildInTheCloudRegistersAndStoresIt() throws Exception {
        AddChild form = form(false);
        fillAndSave(form, "Ravi");
        waitFor(form::isFinishing);
        State.Child server = state.children(EMAIL).stream().filter(c -> c.get("child_name").equals("Ravi")).findFirst().orElse(null);
        assertNotNull(server);
        assertEquals("2025-06-01T00:00:00", server.get("dob"));
        Cursor local = child(false, "child_id=?", server.id());
        assertEquals("Ravi", local.getString(local.getColumnIndex("child_name")));
        assertNotNull(local.getBlob(local.getColumnIndex("date_sch")));
        local.close();
    }

    /** A child of the signed-in parent on the service: INDIA, schedule 2015, born weeks ago. */
    State.Child serverChild(String name, int weeks) {
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.DAY_OF_YEAR, -7 * weeks);
        Map<String, String> f = new LinkedHashMap<>();
        f.put("child_name", name);
        f.put("dob", new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(dob.getTime()));
        f.put("sex", "Boy");
        f.put("country", "INDIA");
        f.put("schedule_year", "2015");
        f.put("stateid", "0");
        return state.addChild(EMAIL, f);
    }

    // Home's sync reads the parent's children from the service into the device, and home then
    // shows cards of their coming doses, then the calendar card
    @Test
    public void homeSyncBringsTheChildrenAndShowsTheirDoses() throws Exception {
        HomeFragmentNew home = Robolectric.buildActivity(HomeFragmentNew.class).setup().get();
        waitFor(home::isFinishing); // the start's own refresh reopens home
        home = Robolectric.buildActivity(HomeFragmentNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        State.Child anu = serverChild("Anu", 3);
        anu.fields.put("image_data", photo());
        String a = anu.id(), b = serverChild("Bala", 2).id();
        shadowOf(home).clickMenuItem(R.id.action_sync1);
        waitFor(home::isFinishing);
        assertEquals(HomeFragmentNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home = Robolectric.buildActivity(HomeFragmentNew.class).setup().get();
        HomeCardPagerAdapter cards = (HomeCardPagerAdapter) home.mViewPager.getAdapter();
        // at most five dose cards (by date, then child), then the calendar card
        assertEquals(6, cards.getCount());
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (NewDoseItem card : cards.mData.subList(0, 5)) {
            ids.add(card.childid);
            assertTrue(card.doseItems.size() > 0);
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(Integer.parseInt(a), Integer.parseInt(b))), ids);
        assertEquals("D", cards.mData.get(5).cardtype);
        // each card shows its own child's picture: Anu's photo, Bala's placeholder
        for (int i = 0; i < 5; i++) {
            android.widget.ImageView picture = cards.getCardViewAt(i).findViewById(R.id.child_profimg);
            assertEquals(cards.mData.get(i).childid == Integer.parseInt(a), shadowOf(picture.getDrawable()).getCreatedFromResId() <= 0);
        }
    }

    /** A small PNG, in Base64 as the service sends a child's image_data. */
    static String photo() {
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** Adds a child through the form; returns its id. */
    String add(boolean offline, String name) throws Exception {
        AddChild form = form(offline);
        fillAndSave(form, name);
        waitFor(form::isFinishing);
        Cursor c = child(offline, "child_name=?", name);
        String id = c.getString(c.getColumnIndex("child_id"));
        c.close();
        return id;
    }

    // Device mode: the child is stored on the device only, under the next local key
    @Test
    public void addChildOnTheDeviceStoresItLocally() throws Exception {
        String id = add(true, "Mira");
        SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("vac_reminder_offline.db").getPath(), null, 0);
        Cursor pk = d.rawQuery("select child_pk from table_pk", null);
        pk.moveToFirst();
        assertEquals(id, pk.getString(0));
        pk.close();
        d.close();
        assertTrue(state.children(EMAIL).stream().noneMatch(c -> c.get("child_name").equals("Mira")));
    }

    // A child without a name is refused with the form's own message
    @Test
    public void addChildWithoutANameIsRefused() throws Exception {
        AddChild form = form(false);
        int children = state.children(EMAIL).size();
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.All_fields_required), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing() && state.children(EMAIL).size() == children);
    }

    // Editing from a folding cell (child_id, offline_dbMode, from) updates the service and the
    // device, then returns to the cells
    @Test
    public void editChildFromAFoldingCellUpdatesServiceAndDevice() throws Exception {
        String id = add(false, "Ravi");
        Intent i = new Intent(app, AddChild.class).putExtra("child_id", id).putExtra("offline_dbMode", false).putExtra("from", "FCLA");
        AddChild form = Robolectric.buildActivity(AddChild.class, i).setup().get();
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.edt_child_name)).getText().toString());
        ((EditText) form.findViewById(R.id.edt_child_name)).setText("Ravi Kumar");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        assertEquals("Ravi Kumar", state.child(id).get("child_name"));
        assertEquals(1, child(false, "child_name='Ravi Kumar' and child_id=?", id).getCount());
        assertEquals(FoldmainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    // The folding cells list the children of the database; unfolding one reads its doses, and
    // its edit opens the child form
    @Test
    public void foldingCellsListTheChildren() throws Exception {
        add(true, "Mira");
        add(true, "Nila");
        FoldmainActivity cells = Robolectric.buildActivity(FoldmainActivity.class,
                new Intent(app, FoldmainActivity.class).putExtra("dbmode", true)).setup().get();
        assertEquals(2, cells.adapter.getCount());
        assertEquals("Mira", cells.adapter.getItem(0).child_name);
        android.view.View root = cells.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        cells.theListView.performItemClick(cells.theListView.getChildAt(1), 1, 1);
        assertTrue(cells.adapter.getItem(1).upcomingvac_name != null);
        // the cell's edit opens the child form on this child
        cells.theListView.getChildAt(1).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(cells).getNextStartedActivity();
        assertEquals(AddChild.class.getName(), edit.getComponent().getClassName());
        assertEquals(cells.adapter.getItem(1).child_id, edit.getStringExtra("child_id"));
    }

    void sync() throws Exception {
        HomeFragmentNew home = Robolectric.buildActivity(HomeFragmentNew.class).setup().get();
        waitFor(home::isFinishing);
        shadowOf(home).getNextStartedActivity();
    }

    // The child list shows the cloud children; long press, Remove and Yes remove the child on
    // the service and on the device
    @Test
    public void childListRemovesAChild() throws Exception {
        String id = add(false, "Ravi");
        ChildList list = Robolectric.buildActivity(ChildList.class).setup().get();
        android.widget.GridView grid = list.findViewById(R.id.name_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        android.view.View item = grid.getAdapter().getView(0, null, grid);
        assertEquals(id, ((TextView) item.findViewById(R.id.Childid)).getText().toString());
        grid.getOnItemLongClickListener().onItemLongClick(grid, item, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        ((AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> state.child(id) == null && child(false, "child_id=?", id).getCount() == 0);
        assertEquals(null, state.child(id));
        assertEquals(0, child(false, "child_id=?", id).getCount());
    }

    // The profile shows the child and starts the schedule tabs (dbmode) and the PDF chart
    // (offline_dbMode)
    @Test
    public void childProfileLeadsToScheduleAndCharts() throws Exception {
        String id = add(true, "Mira");
        ChildProfile profile = Robolectric.buildActivity(ChildProfile.class,
                new Intent(app, ChildProfile.class).putExtra("childid", id).putExtra("dbmode", true)).setup().get();
        assertEquals("Mira", ((TextView) profile.findViewById(R.id.txt_child_name)).getText().toString());
        profile.findViewById(R.id.btn_schedule).performClick();
        Intent tabs = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChildVacScheduleTabStripFragment.class.getName(), tabs.getComponent().getClassName());
        assertTrue(tabs.getBooleanExtra("dbmode", false) && id.equals(tabs.getStringExtra("childid")));
        profile.findViewById(R.id.btn_pdf).performClick();
        assertTrue(shadowOf(profile).getNextStartedActivity().getBooleanExtra("offline_dbMode", false));
    }

    // A child born five weeks ago with one birth dose given: the given list holds that dose,
    // the due list the other birth doses, the upcoming list the six-week doses
    @Test
    public void doseListsShowDueGivenAndUpcomingDoses() throws Exception {
        State.Child c = serverChild("Gita", 5);
        Map<String, String> give = new LinkedHashMap<>();
        give.put("schedule_id", "1001");
        give.put("from_table", "S");
        give.put("given_date", c.get("dob"));
        give.put("Dose_No", "1");
        state.putRecord(c.id(), State.GIVE, give);
        sync();
        for (Class<? extends MainActivity> screen : java.util.Arrays.asList(DueVacList.class, GivenVacList.class, UpcomingVacList.class)) {
            MainActivity list = Robolectric.buildActivity(screen).setup().get();
            android.widget.ListAdapter doses = ((ListView) list.findViewById(R.id.vac_list)).getAdapter();
            assertTrue(screen.getSimpleName(), doses.getCount() > 0);
            for (int i = 0; i < doses.getCount(); i++) {
                DoseItem d = (DoseItem) doses.getItem(i);
                assertEquals(screen == GivenVacList.class, d.given);
                assertTrue(screen != GivenVacList.class || d.schid == 1001);
            }
        }
    }

    // A vaccine of the user's own is stored assigned to the child; the list of the user's
    // vaccines shows it with the child ticked
    @Test
    public void userVaccineIsAddedForTheChild() throws Exception {
        String id = add(false, "Ravi");
        AddUserVaccine form = Robolectric.buildActivity(AddUserVaccine.class,
                new Intent(app, AddUserVaccine.class).putExtra("childid", id).putExtra("dbmode", false)).setup().get();
        ((EditText) form.findViewById(R.id.edt_vaccine_name)).setText("Travel shot");
        ((EditText) form.findViewById(R.id.edt_due_years)).setText("1");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        ViewUserVaccine mine = Robolectric.buildActivity(ViewUserVaccine.class).setup().get();
        ListView list = mine.findViewById(R.id.vaccine_list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Travel shot", ((TextView) row.findViewById(R.id.txtVacName)).getText().toString());
        list.performItemClick(row, 0, 0);
        AlertDialog assign = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        android.widget.CheckBox ravi = assign.findViewById(R.id.chkChild);
        assertTrue(ravi.getText().toString().equals("Ravi") && ravi.isChecked());
    }

    // A new cloud child with a mobile goes on to verification: after the wait, Resend has the
    // service text a code, and the code entered marks the mobile verified on the device
    @Test
    public void newChildsMobileIsVerifiedWithTheTextedCode() throws Exception {
        AddChild form = form(false);
        ((EditText) form.findViewById(R.id.edt_countrycode)).setText("91");
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("9876543210");
        fillAndSave(form, "Ravi");
        waitFor(form::isFinishing);
        Intent i = shadowOf(form).getNextStartedActivity();
        assertEquals("AddChild", i.getStringExtra("continue_form"));
        String id = i.getStringExtra("childid");
        Child_New_VerificationScreen screen = Robolectric.buildActivity(Child_New_VerificationScreen.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        screen.findViewById(R.id.mob_resend_timer_text).performClick();
        waitFor(() -> !state.child(id).get("verifymobcode").isEmpty());
        String code = state.child(id).get("verifymobcode");
        int[] boxes = {R.id.textbox_code1, R.id.textbox_code2, R.id.textbox_code3, R.id.textbox_code4};
        for (int b = 0; b < 4; b++) {
            ((EditText) screen.findViewById(boxes[b])).setText(code.substring(b, b + 1));
        }
        screen.findViewById(R.id.mob_check).performClick();
        waitFor(() -> "1".equals(local(id, "isverifymobcode")));
        assertEquals("1", local(id, "isverifymobcode"));
    }

    // Reopened after the e-mail wait ran out, the screen's Resend starts a new one-minute wait:
    // ten seconds after the e-mail is sent, Resend is still counting down
    @Test
    public void childEmailResendAfterAReopenWaitsAMinute() throws Exception {
        AddChild form = form(false);
        ((EditText) form.findViewById(R.id.edt_email)).setText("ravi@mail.example");
        fillAndSave(form, "Ravi");
        waitFor(form::isFinishing);
        Intent i = shadowOf(form).getNextStartedActivity();
        Robolectric.buildActivity(Child_New_VerificationScreen.class, i).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        Child_New_VerificationScreen screen = Robolectric.buildActivity(Child_New_VerificationScreen.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        TextView resend = screen.findViewById(R.id.resend_timer_text);
        resend.performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(resend.getText().toString().startsWith(" 00 : 4"));
    }

    String local(String id, String column) {
        Cursor c = child(false, "child_id=?", id);
        String v = c.getString(c.getColumnIndex(column));
        c.close();
        return v;
    }

    // Editing a CANADA / ONTARIO child from the child list shows its state, and saving a rename
    // keeps the state and the doses on the service and the device
    @Test
    public void childListEditKeepsTheChildsState() throws Exception {
        State.Child c = serverChild("Lea", 5);
        c.fields.put("country", "CANADA");
        c.fields.put("stateid", "14");
        sync();
        int given = ShareCustomScheduleTest.doses(app, c.id(), "%");
        assertTrue(given > 0);
        ChildList list = Robolectric.buildActivity(ChildList.class).setup().get();
        android.widget.GridView grid = list.findViewById(R.id.name_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        AddChild form = Robolectric.buildActivity(AddChild.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ONTARIO", ((Spinner) form.findViewById(R.id.spn_state)).getSelectedItem());
        ((EditText) form.findViewById(R.id.edt_child_name)).setText("Lea Marie");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        assertEquals("Lea Marie", c.get("child_name"));
        assertEquals("14", c.get("stateid"));
        assertEquals("14", local(c.id(), "stateid"));
        assertEquals(given, ShareCustomScheduleTest.doses(app, c.id(), "%"));
    }

    // The child's notification switch goes to the service and is stored on the device
    @Test
    public void childNotificationSwitchIsSavedOnServiceAndDevice() throws Exception {
        SQLiteDatabase p = SQLiteDatabase.openDatabase(app.getDatabasePath("pedi.db").getPath(), null, 0);
        ContentValues v = new ContentValues();
        v.put("email", EMAIL);
        v.put("email_verify", "True");
        v.put("mobile_verify", "True");
        v.put("parent", "False");
        v.put("country_code", "91");
        p.insert("my_ped_profile", null, v);
        p.close();
        String id = add(false, "Ravi");
        Change_Child_Notification screen = Robolectric.buildActivity(Change_Child_Notification.class,
                new Intent(app, Change_Child_Notification.class).putExtra("childid", id).putExtra("dbmode", false)).setup().get();
        ((android.widget.CompoundButton) screen.findViewById(R.id.EmailSwitch1)).setChecked(true);
        waitFor(() -> "1".equals(local(id, "email_status")));
        assertEquals("1", state.child(id).get("email_status"));
        assertEquals("1", local(id, "email_status"));
    }

    // Home's tiles and buttons: both vaccine tiles open their page, sharing opens the share
    // tabs (from=main), the child list the folding cells, add child the child form; back twice exits
    @Test
    public void homeButtonsReachTheirScreens() throws Exception {
        SQLiteDatabase p = SQLiteDatabase.openDatabase(app.getDatabasePath("pedi.db").getPath(), null, 0);
        ContentValues v = new ContentValues();
        for (String f : new String[] {"username", "mobno", "country", "profession", "speciality", "profile_image", "email_verify", "mobile_verify"}) {
            v.put(f, "");
        }
        v.put("email", EMAIL);
        v.put("parent", "True");
        p.insert("my_ped_profile", null, v);
        p.close();
        add(false, "Ravi");
        HomeFragmentNew home = Robolectric.buildActivity(HomeFragmentNew.class).setup().get();
        waitFor(home::isFinishing); // the start's own refresh reopens home
        home = Robolectric.buildActivity(HomeFragmentNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        int[] buttons = {R.id.covischield_layout, R.id.covaxin_layout, R.id.menulinear2, R.id.vrh_childlist_btn, R.id.vrh_addchild_btn};
        Class<?>[] screens = {WebActivity.class, WebActivity.class, ShareTabStripFragment.class, FoldmainActivity.class, AddChild.class};
        for (int b = 0; b < buttons.length; b++) {
            home.findViewById(buttons[b]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[b].getName(), started.getComponent().getClassName());
            if (b < 2) {
                assertTrue(started.getStringExtra("weburl").startsWith("file:///android_asset/cov"));
            }
        }
        // back twice leaves the app
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // A child the service refuses (the signed-in e-mail has no account there) is not stored
    @Test
    public void addChildRefusedByTheServiceIsNotStored() throws Exception {
        SQLiteDatabase login = SQLiteDatabase.openDatabase(app.getDatabasePath("login.db").getPath(), null, 0);
        login.execSQL("update Table_Login set Email_Id='nobody@mail.example'");
        login.close();
        AddChild form = form(false);
        fillAndSave(form, "Ravi");
        waitFor(() -> app.getString(R.string.Operation_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.Operation_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, child(false, "child_name=?", "Ravi").getCount());
        assertTrue(!form.isFinishing());
    }

    // A schedule suggestion for the profile's country reaches the service
    @Test
    public void scheduleSuggestionIsSent() throws Exception {
        SQLiteDatabase p = SQLiteDatabase.openDatabase(app.getDatabasePath("pedi.db").getPath(), null, 0);
        ContentValues v = new ContentValues();
        v.put("email", EMAIL);
        v.put("country", "NEPAL");
        p.insert("my_ped_profile", null, v);
        p.close();
        SuggestSchedule screen = Robolectric.buildActivity(SuggestSchedule.class).setup().get();
        assertEquals("NEPAL", ((EditText) screen.findViewById(R.id.edt_country)).getText().toString());
        ((EditText) screen.findViewById(R.id.edt_suggestion)).setText("BCG at birth");
        screen.findViewById(R.id.btn_suggest).performClick();
        waitFor(screen::isFinishing);
        java.util.List<Map<String, String>> all = state.account(EMAIL).table("ScheduleSuggestion");
        Map<String, String> sent = all.get(all.size() - 1);
        assertEquals("NEPAL", sent.get("country"));
        assertEquals("BCG at birth", sent.get("suggestion"));
    }

    // A child without a country asks for one on tap; the chosen country goes to the service and
    // the device, and the child's profile opens
    @Test
    public void childListAsksAChildWithoutCountryForOne() throws Exception {
        State.Child c = serverChild("Gita", 5);
        c.fields.put("country", "");
        sync();
        ChildList list = Robolectric.buildActivity(ChildList.class).setup().get();
        android.widget.GridView grid = list.findViewById(R.id.name_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.getOnItemClickListener().onItemClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        AlertDialog countries = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        int india = 0;
        while (!"INDIA".equals(countries.getListView().getAdapter().getItem(india).toString())) {
            india++;
        }
        countries.getListView().performItemClick(null, india, india);
        waitFor(() -> "INDIA".equals(local(c.id(), "country")));
        assertEquals("INDIA", c.get("country"));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(ChildProfile.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    // A vaccine of the user's own goes to the service, so home's sync keeps it; the child list's
    // menu opens the user's vaccines, which list it assigned to the child
    @Test
    public void userVaccineSurvivesASyncAndIsListed() throws Exception {
        String id = add(false, "Ravi");
        AddUserVaccine form = Robolectric.buildActivity(AddUserVaccine.class,
                new Intent(app, AddUserVaccine.class).putExtra("childid", id).putExtra("dbmode", false)).setup().get();
        ((EditText) form.findViewById(R.id.edt_vaccine_name)).setText("Typhoid travel shot");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        sync();
        ChildList list = Robolectric.buildActivity(ChildList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.widget.Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_user_vaccine, 0);
        ViewUserVaccine mine = Robolectric.buildActivity(ViewUserVaccine.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView vaccines = mine.findViewById(R.id.vaccine_list);
        int row = 0;
        while (!"Typhoid travel shot".equals(((TextView) vaccines.getAdapter().getView(row, null, vaccines).findViewById(R.id.txtVacName)).getText().toString())) {
            row++;
        }
        vaccines.performItemClick(vaccines.getAdapter().getView(row, null, vaccines), row, row);
        android.widget.CheckBox ravi = ((AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).findViewById(R.id.chkChild);
        assertTrue(ravi.getText().toString().equals("Ravi") && ravi.isChecked());
    }

    // Tapping a cloud child in the child list opens its profile (the cell's photo square is the
    // shared element of the transition)
    @Test
    public void childListTapOpensTheProfile() throws Exception {
        String id = add(false, "Ravi");
        ChildList list = Robolectric.buildActivity(ChildList.class).setup().get();
        android.widget.GridView grid = list.findViewById(R.id.name_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        android.view.View item = grid.getAdapter().getView(0, null, grid);
        grid.getOnItemClickListener().onItemClick(grid, item, 0, 0);
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(ChildProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(id, profile.getStringExtra("childid"));
    }

    // A child with a stored photo, then one without: the second cell shows its own placeholder,
    // not the first child's photo
    @Test
    public void childListShowsEachChildsOwnPhoto() throws Exception {
        String first = add(false, "Ravi"), second = add(false, "Mira");
        state.child(first).fields.put("image_data", photo());
        sync();
        // only created: the cloud grid still holds ChildGridCursorAdapter, before the paging task's list replaces it
        ChildList list = Robolectric.buildActivity(ChildList.class).create().get();
        android.widget.GridView grid = list.findViewById(R.id.name_list);
        android.widget.ListAdapter cells = grid.getAdapter();
        assertTrue(cells instanceof ChildGridCursorAdapter);
        android.view.View withPhoto = cells.getView(0, null, grid), without = cells.getView(1, null, grid);
        assertEquals(first, ((TextView) withPhoto.findViewById(R.id.Childid)).getText().toString());
        assertEquals(second, ((TextView) without.findViewById(R.id.Childid)).getText().toString());
        android.widget.ImageView photoView = withPhoto.findViewById(R.id.child_image), placeholder = without.findViewById(R.id.child_image);
        waitFor(() -> photoView.getDrawable() != null && placeholder.getDrawable() != null);
        assertTrue(shadowOf(photoView.getDrawable()).getCreatedFromResId() <= 0); // the photo's bitmap
        assertEquals(R.drawable.boy_0_1_yr, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
        // scrolling: the photo cell is bound to the first child again, then reused for the second
        // before its task ran; the second child's task ends first
        java.util.List<Runnable> tasks = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        cells.getView(0, withPhoto, grid);
        cells.getView(1, withPhoto, grid);
        tasks.get(1).run();
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.boy_0_1_yr, shadowOf(photoView.getDrawable()).getCreatedFromResId());
    }
}
