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
        String a = serverChild("Anu", 3).id(), b = serverChild("Bala", 2).id();
        HomeFragmentNew home = Robolectric.buildActivity(HomeFragmentNew.class).setup().get();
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

    // The folding cells list the children of the database; unfolding one reads its doses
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
    }
}
