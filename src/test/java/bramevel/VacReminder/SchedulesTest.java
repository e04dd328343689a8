/*
 * Robolectric tests that drive the schedule, dose, brand, calendar and chart screens for one
 * seeded child, in cloud mode (dbmode false, the main local database plus the in-process backend
 * State) and device mode (dbmode true, the offline database). Before each test, seed copies fresh
 * asset databases, registers the account on the backend, adds the child there and mirrors the
 * child row into both local databases. Each test builds activities, lays them out at a fixed size,
 * clicks views, then waits with waitFor for background results before it checks local rows through
 * count and backend records through State. The After method waits on Workers so that no worker
 * from one test writes or shows a dialog during the next.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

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

import vacserver.State;
import vacserver.TestBackend;

/** The schedule and dose screens on a seeded child (INDIA, schedule year 2015, born a year ago). */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {
    /**
     * Account key shared by every store the tests touch: backend registration and child, the
     * user_id column of local child rows, the parent profile row and the brand and stock rows.
     */
    static final String EMAIL = "dose.parent@mail.example";
    /**
     * Robolectric application, used for database paths, assets, strings and intents.
     */
    Application app;
    /**
     * In-process backend; tests read its per-child record lists (GIVE, SKIP, REMINDER) to check
     * what reached the server.
     */
    State state;
    /**
     * Id the backend gave the child; seed writes the same id into the local child rows so local
     * tables and server records refer to one child.
     */
    String childid;

    /**
     * Runs before each test, so every test starts from unmodified asset databases plus this child.
     */
    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every database the screens open is copied from assets; FileOutputStream truncates, so
        // writes from an earlier test are discarded.
        for (String db : new String[] {"vac_reminder.db", "vac_reminder_offline.db", "vac_app_set.db", "VR_Brands.db",
                "pedi.db", "doseitem.db", "vr_child_share.db", "login.db"}) {
            File file = app.getDatabasePath(db);
            // The databases folder may not exist before the first open, and FileOutputStream would
            // fail without it.
            file.getParentFile().mkdirs();
            // try-with-resources closes both streams even when the copy fails partway.
            try (InputStream in = app.getAssets().open(db); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        state = TestBackend.state();
        // Registers only when lookup returns null, so a backend that already holds the account is
        // not asked to register it again.
        if (state.account(EMAIL) == null) {
            state.register(EMAIL, "secret", null);
        }
        Calendar dob = Calendar.getInstance();
        // The child is one year old relative to the current clock, so which doses are due or
        // overdue depends on the day the tests run.
        dob.add(Calendar.YEAR, -1);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("child_name", "Asha");
        // Midnight of the birth day in the stored date-time text form; Locale.US keeps the digits
        // ASCII whatever the default locale.
        fields.put("dob", new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(dob.getTime()));
        fields.put("sex", "Girl");
        fields.put("country", "INDIA");
        fields.put("schedule_year", "2015");
        fields.put("stateid", "0");
        fields.put("child_image", "");
        // The child goes to the backend first, because its returned id is the key for the local
        // rows below.
        childid = state.addChild(EMAIL, fields).id();
        // Cloud mode reads vac_reminder.db and device mode reads vac_reminder_offline.db, so the
        // same child row goes into both.
        for (boolean offline : new boolean[] {false, true}) {
            SQLiteDatabase sql = db(offline);
            ContentValues v = new ContentValues();
            v.put("child_id", childid);
            v.put("user_id", EMAIL);
            // Field names double as column names, so each key added above must exist in
            // vaccine_child_master.
            for (Map.Entry<String, String> f : fields.entrySet()) {
                v.put(f.getKey(), f.getValue());
            }
            sql.insert("vaccine_child_master", null, v);
            sql.close();
        }
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE; the database must already exist, which the
        // asset copy above ensures.
        SQLiteDatabase profile = SQLiteDatabase.openDatabase(app.getDatabasePath("pedi.db").getPath(), null, 0);
        ContentValues p = new ContentValues();
        p.put("email", EMAIL);
        p.put("parent", "true");
        // A profile row for the account with parent set to "true".
        profile.insert("my_ped_profile", null, p);
        profile.close();
    }

    /**
     * Opens the device (offline) or cloud-mode database file read-write; the caller must close it.
     */
    SQLiteDatabase db(boolean offline) {
        return SQLiteDatabase.openDatabase(app.getDatabasePath(offline ? "vac_reminder_offline.db" : "vac_reminder.db").getPath(), null, 0);
    }

    /**
     * Row count of sql with the child id bound as its only argument, so the query needs exactly
     * one placeholder, for child_id.
     */
    int count(boolean offline, String sql) {
        SQLiteDatabase d = db(offline);
        Cursor c = d.rawQuery(sql, new String[] {childid});
        int n = c.getCount();
        c.close();
        d.close();
        return n;
    }

    /**
     * Polls done up to 400 times with a 25 ms sleep, about ten seconds plus idle time, running
     * posted main-thread work each round so results handed back by background workers get applied.
     * It does not fail on timeout; the assertions that follow do.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle after the loop so work posted in the round that satisfied the condition
        // also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the window at an exact 1080x1920 size so ListViews and pagers create
     * their row views, which getChildAt and findViewById in the tests rely on.
     */
    static void layout(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Runs callbacks posted during layout, such as adapters filling rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The positive button of the last open dialog that has one (waiting for a screen's worker to show it). */
    static void positive() throws InterruptedException {
        Workers.finish(); // the dialog a worker is about to show is shown, not an older one clicked
        // One-slot array because the lambda can only capture effectively final locals, yet the
        // found button must come back out.
        Button[] button = new Button[1];
        waitFor(() -> {
            java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            // Walks shown dialogs newest first and stops at the first showing AlertDialog whose
            // positive button is visible, so an older dialog still open beneath is not clicked.
            for (int i = shown.size() - 1; i >= 0 && button[0] == null; i--) {
                if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                    Button b = ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE);
                    // A dialog without a visible positive button leaves the slot null, and the
                    // search moves on to older dialogs.
                    button[0] = b != null && b.getVisibility() == View.VISIBLE ? b : null;
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
        // Runs the handlers posted by the click, such as closing the dialog or starting the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog or writes in the next test
    }

    // Cloud mode: a dose ticked on the open card is given through InsertGiven, stored under the
    // server's id and the cards are rebuilt; a second dose unticked in the Give vaccine step is left out
    @Test
    public void childScheduleNewGivesATickedDoseThroughTheServer() throws Exception {
        // dbmode false selects cloud mode, where the give goes through the backend before the
        // local row.
        Intent i = new Intent(app, ChildScheduleNew.class).putExtra("childid", childid).putExtra("dbmode", false);
        ChildScheduleNew screen = Robolectric.buildActivity(ChildScheduleNew.class, i).setup().get();
        layout(screen);
        // The card on the pager's current page; each card holds its day's doses in lvDoses.
        int page = screen.mViewPager.getCurrentItem();
        ListView doses = screen.mCardAdapter.getCardViewAt(page).findViewById(R.id.lvDoses);
        // Rows 0 and 1 are the first two doses on the card; both are ticked before the Give button
        // reads the selection.
        doses.getChildAt(0).findViewById(R.id.chkVaccine).performClick();
        doses.getChildAt(1).findViewById(R.id.chkVaccine).performClick();
        // The card's Give button opens the Give vaccine step dialog, shown once the main looper
        // idles.
        screen.mCardAdapter.getCardViewAt(page).findViewById(R.id.CardGiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The step lists the ticked doses in the first ListView of the newest dialog; row 1, the
        // second dose, is unticked there.
        ListView step = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        step.getChildAt(1).findViewById(R.id.chkVaccine).performClick();
        // Two confirmations: the Give vaccine step's positive button, then the next positive
        // button the screen shows; positive waits for each one.
        positive();
        positive();
        // Waits for both ends: the backend record and exactly one local row, which shows the
        // unticked dose was left out.
        waitFor(() -> !state.child(childid).records.get(State.GIVE).isEmpty() && count(false, "select * from VR_Given where child_id=?") == 1);
        Map<String, String> given = state.child(childid).records.get(State.GIVE).get(0);
        assertEquals(1, count(false, "select * from VR_Given where child_id=?"));
        SQLiteDatabase d = db(false);
        Cursor c = d.rawQuery("select givenid from VR_Given where child_id=?", new String[] {childid});
        c.moveToFirst();
        // The local givenid equals the backend's vaccine_given_id, so the local row is stored
        // under the server's id.
        assertEquals(given.get("vaccine_given_id"), c.getString(0));
        c.close();
        d.close();
    }

    /**
     * Opens the child's dose cards in device mode when offline is true, cloud mode otherwise,
     * already laid out.
     */
    ChildScheduleNew open(boolean offline) {
        Intent i = new Intent(app, ChildScheduleNew.class).putExtra("childid", childid).putExtra("dbmode", offline);
        ChildScheduleNew screen = Robolectric.buildActivity(ChildScheduleNew.class, i).setup().get();
        layout(screen);
        return screen;
    }

    /**
     * Lays out again first because skip and give replace the card views, and rows of a fresh card
     * exist only after layout.
     */
    static void tickFirstDose(ChildScheduleNew screen) {
        layout(screen);
        ListView doses = screen.mCardAdapter.getCardViewAt(screen.mViewPager.getCurrentItem()).findViewById(R.id.lvDoses);
        doses.getChildAt(0).findViewById(R.id.chkVaccine).performClick();
    }

    // Cloud mode: one ticked dose can be skipped; InsertSkip's id is stored with the skip
    @Test
    public void childScheduleNewSkipsTheTickedDoseThroughTheServer() throws Exception {
        ChildScheduleNew screen = open(false);
        tickFirstDose(screen);
        // The skip button becomes visible once a dose is ticked.
        assertEquals(View.VISIBLE, screen.btn_skip.getVisibility());
        screen.btn_skip.performClick();
        waitFor(() -> count(false, "select * from VR_Skip where child_id=?") == 1);
        assertEquals(1, state.child(childid).records.get(State.SKIP).size());
        // The local skip row carries the skipid the backend returned; the id is concatenated into
        // the query so count still binds only the child id.
        assertEquals(1, count(false, "select * from VR_Skip where child_id=? and skipid=" + state.child(childid).records.get(State.SKIP).get(0).get("skipid")));
    }

    // Device mode: a skipped dose ticked again offers Unskip, which removes the local skip
    @Test
    public void childScheduleNewUnskipsASkippedDoseOnTheDevice() throws Exception {
        ChildScheduleNew screen = open(true);
        tickFirstDose(screen);
        // Skipping rebuilds the cards with a new adapter, so a change of adapter identity marks
        // the skip as applied.
        CardPagerAdapter before = screen.mCardAdapter;
        screen.btn_skip.performClick();
        waitFor(() -> screen.mCardAdapter != before);
        tickFirstDose(screen);
        // Ticking a dose that is already skipped turns the skip button into Unskip.
        assertEquals(app.getString(R.string.Unskip_vaccine), screen.btn_skip.getText().toString());
        screen.btn_skip.performClick();
        waitFor(() -> count(true, "select * from VR_Skip where child_id=?") == 0);
        assertEquals(0, count(true, "select * from VR_Skip where child_id=?"));
        // The backend holds no skip for the child, as device mode stores only on the device.
        assertTrue(state.child(childid).records.get(State.SKIP).isEmpty());
    }

    /**
     * Compares calendar days in the default time zone by formatting both dates as yyyyMMdd,
     * ignoring the time of day.
     */
    static boolean sameDay(java.util.Date a, java.util.Date b) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(a).equals(day.format(b));
    }

    // Six-week doses fall due today: today's cell carries a dot, and tapping it lists the
    // child's card for the day
    @Test
    public void calendarShowsTodaysDotAndDayCards() throws Exception {
        Calendar dob = Calendar.getInstance();
        // 42 days is six weeks, so the six-week doses fall due today.
        dob.add(Calendar.DATE, -42);
        // Both databases get the new birth date; the calendar below opens in cloud mode.
        for (boolean offline : new boolean[] {false, true}) {
            SQLiteDatabase d = db(offline);
            d.execSQL("update vaccine_child_master set dob=? where child_id=?",
                    new Object[] {new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(dob.getTime()), childid});
            d.close();
        }
        CalenderVaccinationSchedule cal = Robolectric.buildActivity(CalenderVaccinationSchedule.class,
                new Intent(app, CalenderVaccinationSchedule.class).putExtra("dbmode", false)).setup().get();
        layout(cal);
        // The month grid inside the calendar fragment; each cell's adapter item is the cell's
        // Date.
        android.widget.GridView grid = find(cal.getSupportFragmentManager().findFragmentById(R.id.calendar1).getView(), android.widget.GridView.class);
        java.util.Date today = new java.util.Date();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (sameDay((java.util.Date) grid.getAdapter().getItem(i), today)) {
                // A cell view built fresh with no convertView; its second child holds the dot
                // views, and at least one must be visible on today's cell.
                android.view.ViewGroup dots = (android.view.ViewGroup) ((android.view.ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(1);
                boolean shown = false;
                for (int k = 0; k < dots.getChildCount(); k++) {
                    shown |= dots.getChildAt(k).getVisibility() == View.VISIBLE;
                }
                assertTrue(shown);
                // Tapping today's cell fills doses_list with the cards due that day.
                grid.performItemClick(null, i, i);
            }
        }
        ListView cards = cal.findViewById(R.id.doses_list);
        assertTrue(cards.getAdapter().getCount() >= 1);
        // The first day card belongs to the seeded child; its childid is an int, so the string id
        // is parsed.
        assertEquals(Integer.parseInt(childid), ((NewDoseItem) cards.getAdapter().getItem(0)).childid);

        // the day card's give button opens the child's dose cards on that day, its give step open
        layout(cal);
        // The give button starts ChildScheduleNew; its intent is taken from the calendar and built
        // here.
        cards.getChildAt(0).findViewById(R.id.btn_givedose).performClick();
        ChildScheduleNew screen = Robolectric.buildActivity(ChildScheduleNew.class, shadowOf(cal).getNextStartedActivity()).setup().get();
        layout(screen);
        // The open card is the one dated today.
        assertTrue(sameDay(today, screen.mCardAdapter.mData.get(screen.mViewPager.getCurrentItem()).CardDate));
        // The newest dialog is the Give vaccine step, opened as the screen starts.
        AlertDialog step = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Give_vaccine), shadowOf(step).getTitle().toString());
    }

    /**
     * Depth-first, pre-order search that returns v itself when it matches, otherwise the first
     * match among its descendants, or null when none matches.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    // The chart tab's Save has ChildPDFGraph write the chart PDF to Documents/Vaccine_Reminder and
    // open it in PDFPage, whose Save shares it through the FileProvider
    @Test
    public void childPdfGraphWritesTheChartAndPdfPageSharesIt() throws Exception {
        // The tabs read the stored schedule, so it is generated and saved first.
        storeSchedule(false);
        File pdf = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS),
                "Vaccine_Reminder/vaccine-chart.pdf");
        // Deleted first so a nonzero length below proves this run wrote the file.
        pdf.delete();

        ChildVacScheduleTabStripFragment tabs = Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get();
        layout(tabs);
        // Only tabs whose Save has a click listener are clicked; others are skipped.
        for (androidx.fragment.app.Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            View save = tab.getView().findViewById(R.id.btn_Save);
            if (save != null && save.hasOnClickListeners()) {
                save.performClick();
            }
        }
        // ChildPDFGraph is built from the intent the tabs started; its writing runs in the
        // background, so the test waits until it starts the next screen.
        ChildPDFGraph graph = Robolectric.buildActivity(ChildPDFGraph.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(graph).peekNextStartedActivity() != null);
        assertEquals(PDFPage.class.getName(), shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
        // The PDF exists with content once PDFPage is started.
        assertTrue(pdf.length() > 0);

        // as on a device, the public Documents folder lies under the external storage root
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(pdf.getParentFile().getParentFile().getParentFile().toPath());
        // PDFPage is built without an intent and shares the chart file written above.
        PDFPage page = Robolectric.buildActivity(PDFPage.class).setup().get();
        page.findViewById(R.id.btn_Save).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The shared Uri's authority is the app's FileProvider, not a plain file path.
        assertEquals("bramevel.VacReminder.provider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    /** The child's schedule stored with it, as adding a child does. */
    void storeSchedule(boolean offline) throws Exception {
        // Reads the child's stored dob, generates the INDIA 2015 girl schedule in the given mode
        // and stores its list-wise and date-wise JSON on the child row; country, gender and year
        // repeat the seeded values.
        GenerateSchedules gen = new GenerateSchedules(app);
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(app).Open(offline);
        Cursor c = db.fetchChildrenByChildID(childid);
        GetChildSchedule sch = gen.VaccineWiseSchedule(childid, "INDIA", "Girl", "2015",
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(c.getString(c.getColumnIndex("dob"))), "0", offline);
        db.updateChildrenListSchedule(childid, gen.ConvertListWiseToJSON(sch.groupitems));
        db.updateChildrenDoseSchedule(childid, gen.ConvertDateWiseToJSON(sch.doseitems));
    }

    /** The child's schedule tabs, the first vaccine's first dose tapped: the ScheduleDose it starts. */
    ScheduleDose firstDose(boolean offline) throws Exception {
        // Stores the schedule first because the tabs list what is stored on the child row.
        storeSchedule(offline);
        ChildVacScheduleTabStripFragment tabs = Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", offline)).setup().get();
        layout(tabs);
        AnimatedExpandableListView list = find(tabs.getWindow().getDecorView(), AnimatedExpandableListView.class);
        // Group 0 is expanded so its dose rows get views; a second layout creates them.
        list.expandGroup(0);
        layout(tabs);
        // Child 1 of the list view is the group's first dose, as child 0 is the group header while
        // the list is scrolled to the top.
        list.getChildAt(1).performClick();
        // The tap only starts ScheduleDose; it is built from that intent here.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        ScheduleDose dose = Robolectric.buildActivity(ScheduleDose.class, next).setup().get();
        layout(dose);
        return dose;
    }

    // Device mode: the given date picked in the SublimePicker, Give vaccine (no brand) stores the
    // dose with it and closes
    @Test
    public void scheduleDoseGivesADoseOnTheDevice() throws Exception {
        ScheduleDose dose = firstDose(true);
        // Tapping the given date opens the date picker fragment tagged SUBLIME_PICKER.
        dose.findViewById(R.id.txt_GivenDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SublimePickerFragment picker = (SublimePickerFragment) dose.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER");
        Calendar day = Calendar.getInstance();
        // Ten days back, a given date distinct from today.
        day.add(Calendar.DATE, -10);
        ((android.widget.DatePicker) picker.getDialog().findViewById(R.id.sublime_date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getDialog().findViewById(R.id.sublime_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen shows the picked day in the dd MMM, yyyy form under the default locale.
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(day.getTime()),
                ((android.widget.TextView) dose.findViewById(R.id.txt_GivenDate)).getText().toString());
        dose.findViewById(R.id.btn_given).performClick();
        // In device mode the screen finishes once the dose is stored.
        waitFor(() -> dose.isFinishing());
        SQLiteDatabase d = db(true);
        Cursor c = d.rawQuery("select given_date, schedule_id from VR_Given where child_id=?", new String[] {childid});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The stored given date is the picked day at midnight.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(day.getTime()), c.getString(0));
        // The row refers to the dose the screen was opened for.
        assertEquals(dose.schid, c.getString(1));
        c.close();
        d.close();
    }

    // Cloud mode: a dose given through InsertGiven shows Remove vaccine when opened again, and
    // removing it goes through DeleteGivenSmart before the local record goes
    @Test
    public void scheduleDoseRemovesAGivenDoseThroughTheServer() throws Exception {
        // Gives the first dose through the backend, then opens the same dose again on a freshly
        // stored schedule that now shows it as given.
        ScheduleDose give = firstDose(false);
        give.findViewById(R.id.btn_given).performClick();
        waitFor(() -> give.isFinishing());
        assertEquals(1, state.child(childid).records.get(State.GIVE).size());
        assertEquals(1, count(false, "select * from VR_Given where child_id=?"));

        ScheduleDose remove = firstDose(false);
        android.widget.Button button = remove.findViewById(R.id.btn_given);
        // A given dose's button reads Remove vaccine instead of the give text.
        assertEquals(app.getString(R.string.Remove_vaccine), button.getText().toString());
        button.performClick();
        waitFor(() -> count(false, "select * from VR_Given where child_id=?") == 0);
        assertEquals(0, count(false, "select * from VR_Given where child_id=?"));
        // The remove reached the backend as well as the local table.
        assertTrue(state.child(childid).records.get(State.GIVE).isEmpty());
    }

    // Cloud mode: Mark all given asks, then Vaccine_Mark_Given gives every due dose on the
    // server and its rows are stored locally before the screen closes
    @Test
    public void markAllGivenStoresTheServersGivenDoses() throws Exception {
        storeSchedule(false);
        ChildVacScheduleTabStripFragment tabs = Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get();
        // The mark-all menu item asks first; positive confirms it.
        shadowOf(tabs).clickMenuItem(R.id.action_mark_all_vaccine);
        positive();
        // The tabs screen finishes once the given rows are stored locally.
        waitFor(() -> tabs.isFinishing());
        int marked = state.child(childid).records.get(State.GIVE).size();
        // A one-year-old has more than five doses due; the threshold only shows that many doses
        // were marked.
        assertTrue(marked > 5);
        // Every dose the backend recorded has a local row.
        assertEquals(marked, count(false, "select * from VR_Given where child_id=?"));
    }

    /** The country chart that the schedule tabs' chart menu opens for the child, once a schedule is stored. */
    private CountryVacScheduleGraph countryChartFromScheduleMenu() throws Exception {
        // A stored schedule is needed before the tabs and their chart menu work.
        storeSchedule(false);
        ChildVacScheduleTabStripFragment tabs = Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get();
        shadowOf(tabs).clickMenuItem(R.id.action_schedule_graph);
        return Robolectric.buildActivity(CountryVacScheduleGraph.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    // The schedule tabs' chart menu opens the country chart of the child's country and gender,
    // which lists that country's vaccines
    @Test
    public void scheduleGraphMenuShowsTheChildsCountryChart() throws Exception {
        CountryVacScheduleGraph chart = countryChartFromScheduleMenu();
        // The chart is HTML loaded into the WebView; its text must name the child's country,
        // gender and one vaccine.
        String html = shadowOf((android.webkit.WebView) chart.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("INDIA"));
        assertTrue(html.contains("Girl"));
        assertTrue(html.contains("OPV"));
    }

    // Cloud mode: the birth doses given together with one brand (Vaccine_Brand_Given) are offered
    // together when one is removed, and go through Vaccine_Multi_RemoveGiven
    @Test
    public void dosesGivenWithABrandAreRemovedTogether() throws Exception {
        // Brand 77 must exist before the give flow offers it.
        brand();
        ChildScheduleNew screen = open(false);
        ListView doses = screen.mCardAdapter.getCardViewAt(screen.mViewPager.getCurrentItem()).findViewById(R.id.lvDoses);
        // Ticks every dose on the current card, the birth doses for this child.
        for (int i = 0; i < doses.getChildCount(); i++) {
            doses.getChildAt(i).findViewById(R.id.chkVaccine).performClick();
        }
        // Called directly with a null view, as the button's handler.
        screen.givebuttonclick(null);
        positive();
        // Picks the brand by name between the two confirmations.
        screen.selectbrandnow("Trivax");
        // The adapter is replaced when the cards are rebuilt after the give, which the wait
        // detects.
        CardPagerAdapter before = screen.mCardAdapter;
        positive();
        waitFor(() -> screen.mCardAdapter != before);
        // Three rows carry brand 77, one per dose covered by the brand.
        assertEquals(3, count(false, "select * from VR_Given where child_id=? and brand_id=77"));
        assertEquals(3, state.child(childid).records.get(State.GIVE).size());

        // Reopening the first birth dose: removing it offers the other doses given with the same
        // brand, and both confirmations are pressed.
        ScheduleDose dose = firstDose(false);
        dose.findViewById(R.id.btn_given).performClick();
        positive();
        positive();
        waitFor(() -> count(false, "select * from VR_Given where child_id=?") == 0);
        assertEquals(0, count(false, "select * from VR_Given where child_id=?"));
        assertTrue(state.child(childid).records.get(State.GIVE).isEmpty());
    }

    // A given date that is not there falls back to the current day, as ConvertDate(Date) says
    @Test
    public void scheduleDoseWithoutAGivenDateGivesTheDoseToday() throws Exception {
        ScheduleDose dose = firstDose(true);
        ((android.widget.TextView) dose.findViewById(R.id.txt_GivenDate)).setText("");
        dose.findViewById(R.id.btn_given).performClick();
        waitFor(() -> dose.isFinishing());
        SQLiteDatabase d = db(true);
        Cursor c = d.rawQuery("select given_date from VR_Given where child_id=?", new String[] {childid});
        c.moveToFirst();
        // Only the day part of the stored date is checked, so the test does not depend on the time
        // of day.
        assertTrue(c.getString(0).startsWith(new SimpleDateFormat("yyyy-MM-dd'T'", Locale.US).format(new java.util.Date())));
        c.close();
        d.close();
    }

    // Cloud mode: reminder 2 of a dose due later is moved in the picker; the server and the
    // local changes hold the picked day, which the screen shows as reminder 1 is shown
    @Test
    public void scheduleDoseMovesReminderTwoThroughTheServer() throws Exception {
        Calendar dob = Calendar.getInstance();
        // A 30-day-old child, so later doses are not yet due; only the cloud database is changed
        // because this test runs in cloud mode.
        dob.add(Calendar.DATE, -30);
        SQLiteDatabase d = db(false);
        d.execSQL("update vaccine_child_master set dob=? where child_id=?",
                new Object[] {new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(dob.getTime()), childid});
        d.close();
        storeSchedule(false);
        ChildVacScheduleTabStripFragment tabs = Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get();
        layout(tabs);
        AnimatedExpandableListView list = find(tabs.getWindow().getDecorView(), AnimatedExpandableListView.class);
        Calendar later = Calendar.getInstance();
        // Five days ahead; only doses due after it are chosen, so reminder 2 has room to move.
        later.add(Calendar.DATE, 5);
        // Flat list position of the chosen dose, -1 until one is found; both loops stop once it is
        // set.
        int flat = -1;
        for (int g = 0; flat < 0 && g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; flat < 0 && c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                ChildItem item = (ChildItem) list.getExpandableListAdapter().getChild(g, c);
                // The first dose that is not given (givenid "0"), not locked and due after the
                // five-day mark.
                if (item.givenid.equals("0") && !item.isLocked && item.DoseDueDate != null && item.DoseDueDate.after(later.getTime())) {
                    // The group is expanded before the lookup because a child of a collapsed group
                    // has no flat list position.
                    list.expandGroup(g);
                    flat = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c));
                }
            }
        }
        // Scrolls the row into the attached views; getChildAt indexes from the first visible
        // position, hence the subtraction.
        list.setSelection(flat);
        layout(tabs);
        list.getChildAt(flat - list.getFirstVisiblePosition()).performClick();
        ScheduleDose dose = Robolectric.buildActivity(ScheduleDose.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        layout(dose);

        movesReminderTwoThroughTheServer(dose);
    }

    /** Brand 77 "Trivax" covering the three birth vaccines (BCG, Hepatitis B, OPV). */
    static void brand() {
        // Brand vaccine rows get ids "7" plus the vaccine id, giving 71, 72 and 73 for vaccines 1
        // to 3.
        VrBrandAdapter brands = new VrBrandAdapter(RuntimeEnvironment.getApplication()).Open();
        brands.insertIntoBrandNamesTable("77", "Trivax", "Acme", "Combined", "INDIA", EMAIL, "0");
        for (String vac : new String[] {"1", "2", "3"}) {
            brands.insertIntoBrandVaccinesTable("7" + vac, "77", vac);
        }
    }

    // Cloud mode: ChooseBrandName, started as ScheduleDose starts it for a brand and batch, gives
    // the brand's due doses through Vaccine_Brand_Given
    @Test
    public void chooseBrandNameGivesTheBrandsDueDoses() throws Exception {
        brand();
        storeSchedule(false);
        // Due today, so the brand's birth doses count as due.
        Intent i = brandIntent(new java.util.Date());
        ChooseBrandName screen = Robolectric.buildActivity(ChooseBrandName.class, i).setup().get();
        layout(screen);
        screen.findViewById(R.id.btn_given).performClick();
        // Each given row carries brand 77 and the stock id passed in the intent.
        waitFor(() -> count(false, "select * from VR_Given where child_id=? and brand_id=77 and stock_id=501") == 3);
        assertEquals(3, count(false, "select * from VR_Given where child_id=? and brand_id=77 and stock_id=501"));
        assertEquals(3, state.child(childid).records.get(State.GIVE).size());
    }

    // A vaccine of the brand that the user unticks stays out when its row is bound again (scrolled
    // off and back): only the two ticked doses are given
    @Test
    public void untickedBrandVaccineStaysOutAfterItsRowIsBoundAgain() throws Exception {
        brand();
        storeSchedule(false);
        ChooseBrandName screen = Robolectric.buildActivity(ChooseBrandName.class, brandIntent(new java.util.Date())).setup().get();
        layout(screen);
        android.widget.ListView list = screen.findViewById(R.id.brand_names_list);
        // Row 2 is the brand's third vaccine; tapping its main view unticks it.
        list.getChildAt(2).findViewById(R.id.main).performClick();
        // Forces every row to bind again, as scrolling off and back would; the untick must survive
        // the rebind.
        list.invalidateViews();
        layout(screen);
        screen.findViewById(R.id.btn_given).performClick();
        waitFor(() -> screen.isFinishing());
        // Two rows, not three, so the unticked vaccine stayed out.
        assertEquals(2, count(false, "select * from VR_Given where child_id=? and brand_id=77 and stock_id=501"));
    }

    // A dose given under a previous country schedule opens ScheduleDosePrevious from the date-wise
    // tab with its given id, and removing it goes through DeleteGiven
    @Test
    public void previousGivenDoseIsRemovedFromItsOwnScreen() throws Exception {
        SQLiteDatabase d = db(false);
        // A given row with id 900 for schedule 2001, the previous-schedule dose; the matching
        // backend record below uses the same id so the remove can find it on both sides.
        d.execSQL("insert into VR_Given (givenid, schedule_id, child_id, from_table, given_date, Dose_No) values (900, 2001, ?, 'S', '2026-01-01T00:00:00', 1)",
                new Object[] {childid});
        d.close();
        Map<String, String> row = new LinkedHashMap<>();
        row.put("vaccine_given_id", "900");
        row.put("schedule_id", "2001");
        state.putRecord(childid, State.GIVE, row);
        // Stored after the given row exists, so the generated schedule includes it.
        storeSchedule(false);
        ChildVacScheduleTabStripFragment tabs = Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get();
        layout(tabs);
        java.util.List<AnimatedExpandableListView> lists = new java.util.ArrayList<>();
        // Collects every expandable list in the tabs, as the date-wise tab holds its own list.
        collect(tabs.getWindow().getDecorView(), lists);
        for (AnimatedExpandableListView list : lists) {
            android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
            for (int g = 0; g < a.getGroupCount(); g++) {
                for (int c = 0; c < a.getChildrenCount(g); c++) {
                    // Only date-wise children marked isPreviousGiven are tapped; each is expanded
                    // and scrolled into view first.
                    if (a.getChild(g, c) instanceof DateWiseChildItem && ((DateWiseChildItem) a.getChild(g, c)).isPreviousGiven) {
                        list.expandGroup(g);
                        int flat = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c));
                        list.setSelection(flat);
                        layout(tabs);
                        list.getChildAt(flat - list.getFirstVisiblePosition()).performClick();
                    }
                }
            }
        }
        Intent next = shadowOf(tabs).getNextStartedActivity();
        // The started screen receives the given id of the inserted row.
        assertEquals("900", next.getStringExtra("givenid"));
        ScheduleDosePrevious previous = Robolectric.buildActivity(ScheduleDosePrevious.class, next).setup().get();
        previous.findViewById(R.id.btn_given).performClick();
        waitFor(() -> count(false, "select * from VR_Given where child_id=?") == 0);
        assertEquals(0, count(false, "select * from VR_Given where child_id=?"));
        assertTrue(state.child(childid).records.get(State.GIVE).isEmpty());
    }

    /**
     * Adds every AnimatedExpandableListView under v, without searching inside a list once found.
     */
    static void collect(View v, java.util.List<AnimatedExpandableListView> into) {
        if (v instanceof AnimatedExpandableListView) {
            into.add((AnimatedExpandableListView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    static void choose(int which) throws InterruptedException {
        // Waits until some dialog has been shown, then clicks row which of the newest one's list
        // and runs the result.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        AlertDialog list = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Cloud mode with stock: the dose's brand and then a batch with stock left are picked, and
    // Give vaccine hands them to ChooseBrandName with the batch's stock id
    @Test
    public void scheduleDoseTakesBrandAndBatchFromStock() throws Exception {
        brand();
        // Stock row 501 of brand 77, batch B-12, so the batch list has an entry to pick.
        new VrBrandAdapter(app).Open().insertIntoBrandStockTable("501", "77", EMAIL, "B-12", "2026-01-01T00:00:00", "10",
                "2030-01-01T00:00:00", "2026-01-01T00:00:00", "");
        ScheduleDose dose = firstDose(false);
        // The brand field opens a list of brands; the second entry is taken.
        dose.findViewById(R.id.txt_Countryname).performClick();
        choose(1);
        // The batch field then lists the brand's batches; the first is B-12.
        dose.findViewById(R.id.txt_batch_no).performClick();
        choose(0);
        dose.findViewById(R.id.btn_given).performClick();
        // With a brand chosen, Give hands off to ChooseBrandName instead of storing the dose
        // itself.
        Intent next = shadowOf(dose).getNextStartedActivity();
        assertEquals(ChooseBrandName.class.getName(), next.getComponent().getClassName());
        assertEquals("Trivax", next.getStringExtra("brandname"));
        assertEquals("B-12", next.getStringExtra("batch_no"));
        assertEquals("501", next.getStringExtra("stock_id"));
    }

    /** ChooseBrandName's extras as ScheduleDose puts them, for the child's BCG birth dose due on {@code due}. */
    Intent brandIntent(java.util.Date due) {
        // The given date shown is always today; due sets the duedate extra in stored date-time
        // form. givenid "0" marks the dose as not given, and dbmode false selects cloud mode.
        return new Intent(app, ChooseBrandName.class).putExtra("catname", "BCG").putExtra("vacid", "1")
                .putExtra("vacname", "BCG").putExtra("dosename", "Birth dose").putExtra("brandname", "Trivax")
                .putExtra("selected_given_date", new SimpleDateFormat("dd MMM, yyyy").format(new java.util.Date()))
                .putExtra("batch_no", "B-12").putExtra("stock_id", "501").putExtra("dosedate", "").putExtra("duedate", new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(due))
                .putExtra("childid", childid).putExtra("schid", "1001").putExtra("COP", "S").putExtra("givenid", "0")
                .putExtra("dbmode", false).putExtra("imgmode", "r").putExtra("dose_number", "1").putExtra("is_repair", false)
                .putExtra("not_comp", false).putExtra("booster", "0").putExtra("dose_desc", "").putExtra("hide_date", false)
                .putExtra("skipid", "0");
    }

    // Cloud mode: ChooseBrandName's reminder 2 of a dose due later is moved in the picker and
    // stored through InsertVacReminderChange on the picked day, shown as reminder 1 is shown
    @Test
    public void chooseBrandNameMovesReminderTwoThroughTheServer() throws Exception {
        brand();
        Calendar due = Calendar.getInstance();
        // Due 20 days ahead, so moving reminder 2 three days ahead stays before the due date.
        due.add(Calendar.DATE, 20);
        ChooseBrandName screen = Robolectric.buildActivity(ChooseBrandName.class, brandIntent(due.getTime())).setup().get();
        movesReminderTwoThroughTheServer(screen);
    }

    // Cloud mode: with the second reminder on in the reminder settings, ChooseBrandName shows
    // reminder 2 of a dose not given yet
    @Test
    public void chooseBrandNameShowsReminderTwoWhenItIsOn() throws Exception {
        brand();
        Vac_ReminderDBAdapter local = new Vac_ReminderDBAdapter(app).Open(false);
        // A reminder settings row for the account; per the comment above the test, it turns the
        // second reminder on.
        local.insertVacReminderSettings("1", EMAIL, "2", "1", "0", "0", "1", "2024-01-01T00:00:00", "1", "7", "0", "0",
                "dd MMM, yyyy", "+05:30", "0", "0", "0");
        local.close();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 20);
        ChooseBrandName screen = Robolectric.buildActivity(ChooseBrandName.class, brandIntent(due.getTime())).setup().get();
        // Both reminder 2's row and its date text are shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Rem2Container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_RemindersDate2).getVisibility());
    }

    // Device mode: a vaccine chosen for a category that has none yet shows in the vaccine list
    // at once, in place of the category's select button
    @Test
    public void vaccineOptedOnTheDeviceShowsInTheList() throws Exception {
        SQLiteDatabase d = db(true); // a second typhoid vaccine, so the category asks for a choice
        // Vaccine 90 in category 14 for both genders.
        d.execSQL("insert into VR_Vaccines (vaccine_id, catid, vaccine_name, subdate, status, Boys_Vaccine, Girls_Vaccine)"
                + " values (90, 14, 'Typhoid Vi polysaccharide', '2015-01-01T00:00:00', 1, 1, 1)");
        // Its schedule row: dose 1, due from 2 years to 3 years under the column names, in country
        // 1 for 2015.
        d.execSQL("insert into VR_Schedule (schedule_id, vaccine_id, country_id, Year, Due_Days, Due_Months, Due_Years, End_Days,"
                + " End_Months, End_Years, Dose_No, Dose_Name, Set_as_Previous_Given, Booster, Booster_Doses, Dose_Desc, NotCompulsary, stateid)"
                + " values (1090, 90, 1, 2015, 0, 0, 2, 0, 0, 3, 1, 'Typhoid', 0, 0, '', '', '1', 0)");
        d.close();
        // The device-mode schedule, stored after the inserts so it includes the new vaccine.
        storeSchedule(true);
        ChildVacScheduleTabStripFragment tabs = Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", true)).setup().get();
        layout(tabs);
        AnimatedExpandableListView list = find(tabs.getWindow().getDecorView(), AnimatedExpandableListView.class);
        String catid = null;
        for (int g = 0; catid == null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // A group whose first child has NoChild set shows the select button instead of dose
            // rows; the first such group is used and its category remembered.
            if (((ChildItem) list.getExpandableListAdapter().getChild(g, 0)).NoChild) {
                catid = ((GroupItem) list.getExpandableListAdapter().getGroup(g)).Catid;
                int flat = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, 0));
                list.setSelection(flat);
                layout(tabs);
                list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.btn_select_Vaccine).performClick();
            }
        }
        AlertDialog choose = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The choice dialog's first vaccine is picked.
        shadowOf(choose).clickOnItem(0);
        layout(tabs);
        // One opted row records the choice in the device database.
        assertEquals(1, count(true, "select * from VR_Opted where child_id=?"));
        boolean shown = false;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (catid.equals(((GroupItem) list.getExpandableListAdapter().getGroup(g)).Catid)) {
                // The category's first child is now a dose, not the select placeholder, without
                // reopening the screen.
                shown |= !((ChildItem) list.getExpandableListAdapter().getChild(g, 0)).NoChild;
            }
        }
        assertTrue(shown);
    }

    /** Moves the screen's reminder 2 three days ahead in its picker: shown as reminder 1 is, stored through InsertVacReminderChange. */
    void movesReminderTwoThroughTheServer(androidx.appcompat.app.AppCompatActivity screen) throws Exception {
        // Reminder 2's row opens the date picker fragment tagged SUBLIME_PICKER.
        screen.findViewById(R.id.Rem2Container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SublimePickerFragment picker = (SublimePickerFragment) screen.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER");
        Calendar day = Calendar.getInstance();
        // Three days from today.
        day.add(Calendar.DATE, 3);
        ((android.widget.DatePicker) picker.getDialog().findViewById(R.id.sublime_date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getDialog().findViewById(R.id.sublime_ok).performClick();
        // Waits for the local reminder change row; in cloud mode it is stored after the backend
        // accepts the change.
        waitFor(() -> count(false, "select * from VaccineReminder_Changes where child_id=?") == 1);
        // Reminder 2 shows the picked day in dd MMM, yyyy form.
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(day.getTime()),
                ((android.widget.TextView) screen.findViewById(R.id.txt_RemindersDate2)).getText().toString());
        // The backend's first reminder record is reminder number 2 with the picked day; only the
        // date part is compared.
        Map<String, String> change = state.child(childid).records.get(State.REMINDER).get(0);
        assertEquals("2", change.get("reminder_number"));
        assertTrue(change.get("reminder_date").startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime())));
    }

    // Cloud mode: a dose given with a brand and batch (ScheduleDose, then ChooseBrandName) is read
    // back as given by the schedule code, counted green, and the tabs and the calendar open on it
    @Test
    public void doseGivenWithABrandIsReadBackAsGiven() throws Exception {
        brand();
        new VrBrandAdapter(app).Open().insertIntoBrandStockTable("501", "77", EMAIL, "B-12", "2026-01-01T00:00:00", "10",
                "2030-01-01T00:00:00", "2026-01-01T00:00:00", "");
        ScheduleDose dose = firstDose(false);
        // Same brand and batch picks as scheduleDoseTakesBrandAndBatchFromStock, then
        // ChooseBrandName gives the brand's due doses.
        dose.findViewById(R.id.txt_Countryname).performClick();
        choose(1);
        dose.findViewById(R.id.txt_batch_no).performClick();
        choose(0);
        dose.findViewById(R.id.btn_given).performClick();
        ChooseBrandName brand = Robolectric.buildActivity(ChooseBrandName.class, shadowOf(dose).getNextStartedActivity()).setup().get();
        layout(brand);
        brand.findViewById(R.id.btn_given).performClick();
        waitFor(() -> brand.isFinishing());
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(app).Open(false);
        Cursor c = db.fetchChildrenByChildID(childid);
        // The child row's green count after the give is 3.
        assertEquals("3", c.getString(c.getColumnIndex("green_count")));
        int given = 0;
        // Decodes the stored date-wise schedule and counts doses marked given today; three match
        // the brand's doses.
        for (DoseItem d : new GenerateSchedules(app).ConvertJSONtoDateWise(c.getBlob(c.getColumnIndex("date_sch")))) {
            given += d.given && d.GivenDate != null && sameDay(d.GivenDate, new java.util.Date()) ? 1 : 0;
        }
        assertEquals(3, given);
        // The tabs and the calendar are built and laid out with the given doses; building them
        // without an exception is the check.
        layout(Robolectric.buildActivity(ChildVacScheduleTabStripFragment.class,
                new Intent(app, ChildVacScheduleTabStripFragment.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get());
        layout(Robolectric.buildActivity(CalenderVaccinationSchedule.class,
                new Intent(app, CalenderVaccinationSchedule.class).putExtra("dbmode", false)).setup().get());
    }

    /** Taps the chart's Save and returns the first page's text of the PDF it wrote, once PDFPage opens. */
    String savedChartText(android.app.Activity chart) throws Exception {
        // Deleted first so the reader below opens the file this Save wrote.
        File pdf = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS),
                "Vaccine_Reminder/vaccine-chart.pdf");
        pdf.delete();
        chart.findViewById(R.id.btn_Save).performClick();
        // Saving runs in the background; the chart starts PDFPage when the file is written.
        waitFor(() -> shadowOf(chart).peekNextStartedActivity() != null);
        assertEquals(PDFPage.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
        // iText reads the PDF and extracts the text of page 1, the first page.
        com.itextpdf.text.pdf.PdfReader reader = new com.itextpdf.text.pdf.PdfReader(pdf.getPath());
        String text = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return text;
    }

    // The country chart's Save writes its paged chart as the PDF that PDFPage opens
    @Test
    public void countryChartSaveWritesThePdf() throws Exception {
        CountryVacScheduleGraph chart = countryChartFromScheduleMenu();
        // The country chart's first PDF page names the country and a vaccine.
        String text = savedChartText(chart);
        assertTrue(text.contains("INDIA"));
        assertTrue(text.contains("OPV"));
    }

    // With storage allowed, the child's Schedule chart Save writes the child's chart as the PDF that PDFPage opens
    @Test
    public void childScheduleChartSaveWritesThePdf() throws Exception {
        storeSchedule(false);
        // Write permission is granted before the chart opens so Save does not stop to ask for it.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChildProfile profile = Robolectric.buildActivity(ChildProfile.class,
                new Intent(app, ChildProfile.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get();
        profile.findViewById(R.id.btn_schedule_graph).performClick();
        ChildVacScheduleGraph chart = Robolectric.buildActivity(ChildVacScheduleGraph.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        String text = savedChartText(chart);
        // The child's chart names the child and a vaccine.
        assertTrue(text.contains("Asha"));
        assertTrue(text.contains("OPV"));
    }

    // ChildProfile's Vaccination schedule button lists the countries that have a schedule
    @Test
    public void vaccinationScheduleListsTheScheduleCountries() throws Exception {
        ChildProfile profile = Robolectric.buildActivity(ChildProfile.class,
                new Intent(app, ChildProfile.class).putExtra("childid", childid).putExtra("dbmode", false)).setup().get();
        profile.findViewById(R.id.btn_vaccination_schedule).performClick();
        VaccinationSchedule screen = Robolectric.buildActivity(VaccinationSchedule.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        layout(screen);
        ListView list = screen.findViewById(R.id.sch_list);
        StringBuilder shown = new StringBuilder();
        // Reads the title of each attached row, the rows laid out on screen, in list order.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append(';');
        }
        // Exactly the three countries, in this order, separated by semicolons.
        assertEquals("CANADA;INDIA;UNITED STATES;", shown.toString());
    }

    // The country chart's Boy/Girl choice redraws the chart for that gender
    @Test
    public void countryChartRedrawsForTheChosenGender() throws Exception {
        // Opened directly with Girl; tapping the Boy radio button redraws it.
        CountryVacScheduleGraph chart = Robolectric.buildActivity(CountryVacScheduleGraph.class, new Intent(app, CountryVacScheduleGraph.class)
                .putExtra("countryid", "1").putExtra("countryname", "INDIA").putExtra("gender", "Girl").putExtra("offline_dbMode", false)).setup().get();
        chart.findViewById(R.id.radio_boy).performClick();
        String html = shadowOf((android.webkit.WebView) chart.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The redrawn HTML carries Boy in the gender cell.
        assertTrue(html.contains(" : </b> Boy</td>"));
    }
}
