/*
 * Tests for sharing a child between two accounts run the share screens by tapping their views and
 * check both the local databases and the backend state. Before each test an owner and a friend are
 * registered in the backend, a child is added for the owner there and in the local vac_reminder.db
 * under the same id, and the owner is signed in. share() has the owner send a read-only request
 * and opens the share hub. accept() signs the friend in, opens the hub, accepts the request and
 * waits until the child is in the local database. signIn switches accounts by replacing the single
 * row of the login database.
 */
package bramevel.VacReminder;

import static bramevel.VacReminder.ShareBrandsTest.started;
import static bramevel.VacReminder.ShareBrandsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import vacserver.State;
import vacserver.TestBackend;

/** Sharing a child between two accounts (J5-J7) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppAnaylitics.class)
public class ShareChildTest {

    Context ctx;
    State state;
    String owner, friend, childId;

    @Before
    public void twoAccountsAndAChild() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        state = TestBackend.state();
        // n goes into both e-mails and the child's name (n % 1000 gives a 0-999 suffix), so each
        // test's accounts are new to the backend state.
        long n = System.nanoTime();
        owner = "owner" + n + "@mail.example";
        friend = "friend" + n + "@mail.example";
        state.register(owner, "secret", null);
        state.register(friend, "secret", null);
        Map<String, String> child = new LinkedHashMap<>();
        child.put("child_name", "Ann" + n % 1000);
        child.put("dob", "2024-01-15T00:00:00");
        child.put("sex", "Girl");
        child.put("country", "1");
        child.put("schedule_year", "2015");
        child.put("stateid", "0");
        child.put("customsch", "0");
        // The backend's child id is reused for the local row, so both sides name the same child.
        childId = state.addChild(owner, child).id();
        for (String db : new String[] {"vac_reminder.db", "vac_reminder_offline.db", "doseitem.db", "vac_app_set.db", "login.db", "pedi.db", "vr_child_share.db"}) {
            ShareCustomScheduleTest.copyAsset(ctx, db);
        }
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE; the row repeats the values sent to the backend.
        SQLiteDatabase local = SQLiteDatabase.openDatabase(ctx.getDatabasePath("vac_reminder.db").getPath(), null, 0);
        local.execSQL("insert into vaccine_child_master (child_id, child_name, dob, sex, country, schedule_year, stateid, customsch)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {childId, child.get("child_name"), child.get("dob"), "Girl", "1", "2015", "0", "0"});
        local.close();
        signIn(owner);
    }

    void signIn(String email) {
        LoginDBAdapter login = new LoginDBAdapter(ctx);
        login.Open();
        // Existing rows are deleted first, so the login table holds only the given e-mail.
        login.deleteAllLogin();
        login.insertdata(email, 1);
        login.close();
    }

    /** The owner shares the child read only through ShareChild; the hub it returns to lists the request. */
    ShareTabStripFragment share() throws Exception {
        ShareChild form = Robolectric.buildActivity(ShareChild.class).setup().get();
        ((EditText) form.findViewById(R.id.sharechild_email)).setText(friend);
        form.findViewById(R.id.sharechild_btn).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips the progress shown while
        // sending and stops at the result dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals(ctx.getString(R.string.share_request_sent), org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the result starts the hub; hub() follows any restart it makes.
        return hub(started(form, ShareTabStripFragment.class));
    }

    /** Opens the hub as started; a refreshing hub restarts itself (from=tab), which is opened in turn. */
    ShareTabStripFragment hub(Intent intent) throws Exception {
        ShareTabStripFragment hub = Robolectric.buildActivity(ShareTabStripFragment.class, intent).setup().get();
        // Any start other than from=tab is followed into the restart it causes, until a from=tab
        // instance is reached. For example, share()'s start leads to one restart, and that
        // restarted hub is returned.
        if (!"tab".equals(intent.getStringExtra("from"))) {
            return hub(started(hub, ShareTabStripFragment.class));
        }
        return hub;
    }

    static ListView list(ShareTabStripFragment hub, int page, int id) {
        // The page is the fragment with a shown view whose position argument matches; no such
        // fragment fails the test.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("position") == page) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("page " + page + " not shown");
    }

    Cursor localChild() {
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(ctx);
        db.Open(false);
        return db.fetchChildrenByChildID(childId);
    }

    /** The friend opens his hub and accepts the pending request from Shared With Me. */
    ShareTabStripFragment accept() throws Exception {
        signIn(friend);
        // The position extra is given as the string 0.
        Intent sync = new Intent(ctx, ShareTabStripFragment.class).putExtra("from", "sync").putExtra("position", "0");
        ShareTabStripFragment hub = hub(sync);
        ListView pending = list(hub, 1, R.id.pending_list);
        assertEquals(1, pending.getAdapter().getCount());
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.accept).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The accepted child is imported into the local database, and the wait ends when its row
        // appears.
        waitFor(() -> localChild().getCount() == 1);
        return hub;
    }

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void sharedChildIsAcceptedAndImported() throws Exception {
        // After sharing, the owner's page 0 lists one pending request.
        assertEquals(1, list(share(), 0, R.id.pending_list).getAdapter().getCount());
        SQLiteDatabase local = SQLiteDatabase.openDatabase(ctx.getDatabasePath("vac_reminder.db").getPath(), null, 0);
        // The setup's local child row is deleted, so accept's wait can only succeed through the
        // import.
        local.execSQL("delete from vaccine_child_master");
        local.close();
        accept();
        // The backend must now list the child among the friend's shared children.
        assertTrue(state.account(friend).sharedChildIds.contains(childId));
    }

    String rights() {
        VrShareAdapter shares = new VrShareAdapter(ctx);
        shares.Open();
        Cursor c = shares.fetchDetails(childId, friend);
        // Returns none when no share row exists for the child and the friend; otherwise returns
        // the co_owner value of the first row.
        return c.getCount() == 0 ? "none" : c.getString(c.getColumnIndex("co_owner"));
    }

    @Test
    public void ownerMakesTheFriendCoOwner() throws Exception {
        ShareTabStripFragment hub = share();
        ListView pending = list(hub, 0, R.id.pending_list);
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.main).performClick();
        Intent change = started(hub, ChangeAuthorization.class);
        assertEquals(ChangeAuthorization.class.getName(), change.getComponent().getClassName());
        ChangeAuthorization rights = Robolectric.buildActivity(ChangeAuthorization.class, change).setup().get();
        ListView people = rights.findViewById(R.id.scell_list);
        assertEquals(1, people.getAdapter().getCount());
        // Tapping the person opens the rights dialog; the co-owner choice is picked there and then
        // saved.
        people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.vrscerd_rdbtn_cownr).performClick();
        rights.findViewById(R.id.acebp_savebtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        // Right after the save, the local share row still reads False; only after the hub syncs
        // does it read True.
        assertEquals("False", rights());
        hub(new Intent(ctx, ShareTabStripFragment.class).putExtra("from", "sync").putExtra("position", "0"));
        assertEquals("True", rights());
    }

    @Test
    public void ownerRemovesAnAcceptedShare() throws Exception {
        share();
        accept();
        signIn(owner);
        ShareTabStripFragment hub = hub(new Intent(ctx, ShareTabStripFragment.class).putExtra("from", "sync").putExtra("position", "0"));
        ListView accepted = list(hub, 0, R.id.name_list);
        assertEquals(1, accepted.getAdapter().getCount());
        accepted.getAdapter().getView(0, null, accepted).findViewById(R.id.verify).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result dialog is told from the confirmation by its hidden negative button, and the
        // progress dialog is ruled out too.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
            && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the result restarts the hub, which is followed before checking.
        hub(started(hub, ShareTabStripFragment.class));
        // The share is gone both from the local rights table and from the friend's account in the
        // backend.
        assertEquals("none", rights());
        assertTrue(!state.account(friend).sharedChildIds.contains(childId));
    }

    @Test
    public void hubSectionOpensItsShareList() throws Exception {
        ShareTabStripFragment hub = share();
        ListView pending = list(hub, 0, R.id.pending_list);
        ((android.view.View) pending.getParent()).findViewById(R.id.no_requests_pending).performClick();
        Intent open = started(hub, VaccRem_ShareChild_List.class);
        assertEquals("MyShares_Pending", open.getStringExtra("ShareChildList_Key"));
        VaccRem_ShareChild_List shares = Robolectric.buildActivity(VaccRem_ShareChild_List.class, open).setup().get();
        assertEquals(1, ((ListView) shares.findViewById(R.id.vrscl_listview)).getAdapter().getCount());
    }

    // The share list's accept imports the child through Get_Child_Data
    @Test
    public void acceptFromTheShareListImportsTheChild() throws Exception {
        share();
        SQLiteDatabase local = SQLiteDatabase.openDatabase(ctx.getDatabasePath("vac_reminder.db").getPath(), null, 0);
        // The local child row is deleted again, so the wait below proves the import.
        local.execSQL("delete from vaccine_child_master");
        local.close();
        signIn(friend);
        ShareTabStripFragment hub = hub(new Intent(ctx, ShareTabStripFragment.class).putExtra("from", "sync").putExtra("position", "0"));
        ListView pending = list(hub, 1, R.id.pending_list);
        ((android.view.View) pending.getParent()).findViewById(R.id.no_requests_pending).performClick();
        VaccRem_ShareChild_List shares = Robolectric.buildActivity(VaccRem_ShareChild_List.class,
            started(hub, VaccRem_ShareChild_List.class)).setup().get();
        ListView rows = shares.findViewById(R.id.vrscl_listview);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.sclbl_acceptbtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> localChild().getCount() == 1);
    }

    // The hub's toolbar offers the sync (the menu its base screen creates), which reloads the hub
    @Test
    public void hubToolbarOffersTheSync() throws Exception {
        ShareTabStripFragment hub = share();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) hub.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_sync).isVisible());
        menu.performIdentifierAction(R.id.action_sync, 0);
        // The sync action restarts the hub with from=sync.
        assertEquals("sync", started(hub, ShareTabStripFragment.class).getStringExtra("from"));
    }
}
