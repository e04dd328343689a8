package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import vacserver.TestBackend;

/** Brands and stock lots (J9-J13) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBrandsTest {

    Context ctx;

    @Before
    public void signedInUser() throws Exception {
        TestBackend.start();
        ctx = RuntimeEnvironment.getApplication();
        for (String db : new String[] {"vac_reminder.db", "vac_app_set.db", "login.db", "pedi.db", "VR_Brands.db"}) {
            ShareCustomScheduleTest.copyAsset(ctx, db);
        }
        LoginDBAdapter login = new LoginDBAdapter(ctx);
        login.Open();
        login.insertdata("clinic" + System.nanoTime() + "@mail.example", 1);
        login.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 300 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok);
    }

    static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Item {@code which} of the latest AlertDialog's list is chosen. */
    static void choose(int... which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        for (int w : which) {
            lv.performItemClick(lv.getAdapter().getView(w, null, lv), w, w);
        }
    }

    Cursor brand(String name) {
        VrBrandAdapter db = new VrBrandAdapter(ctx);
        db.Open();
        return db.fetchAllBrandNamesDetailsWhereBrandName(name);
    }

    MyBrandProductDetails brandForm(String name) {
        MyBrandProductDetails add = Robolectric.buildActivity(MyBrandProductDetails.class).setup().get();
        ((EditText) add.findViewById(R.id.txt_ChildName)).setText(name);
        ((EditText) add.findViewById(R.id.txt_VacName)).setText("Bharat Biotech");
        add.findViewById(R.id.txt_DoseName).performClick();
        choose(0);
        add.findViewById(R.id.txt_DoseDesc).performClick();
        choose(0);
        add.findViewById(R.id.txt_DoseGiven).performClick();
        choose(0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return add;
    }

    /** Adds a brand with two vaccines through its form and opens it from My Vaccines for editing. */
    UpdateMyBrandProductDetails addBrandAndOpenIt(String name) throws Exception {
        MyBrandProductDetails add = brandForm(name);
        add.findViewById(R.id.btn_given).performClick();
        Intent list = started(add);
        assertEquals(MyBrandsTabStripFragment.class.getName(), list.getComponent().getClassName());
        Cursor b = brand(name);
        assertEquals(1, b.getCount());
        VrBrandAdapter db = new VrBrandAdapter(ctx);
        db.Open();
        assertEquals(2, db.fetchAllVaccineIDWhereABrandId(b.getString(b.getColumnIndex("brand_id"))).getCount());

        MyBrandsTabStripFragment brands = Robolectric.buildActivity(MyBrandsTabStripFragment.class, list).setup().get();
        ListView[] mine = new ListView[1];
        waitFor(() -> (mine[0] = brands.findViewById(R.id.myvac_list)) != null && mine[0].getAdapter() != null
            && mine[0].getAdapter().getCount() == 1);
        mine[0].getAdapter().getView(0, null, mine[0]).findViewById(R.id.main).performClick();
        return Robolectric.buildActivity(UpdateMyBrandProductDetails.class, started(brands)).setup().get();
    }

    @Test
    public void brandIsAddedEditedAndDeleted() throws Exception {
        UpdateMyBrandProductDetails edit = addBrandAndOpenIt("Rotasiil");
        ((EditText) edit.findViewById(R.id.txt_VacName)).setText("BBIL");
        edit.findViewById(R.id.btn_given).performClick();
        // the list it returns to downloads the brands again
        Robolectric.buildActivity(MyBrandsTabStripFragment.class, started(edit)).setup();
        waitFor(() -> {
            Cursor b = brand("Rotasiil");
            return b.getCount() == 1 && "BBIL".equals(b.getString(b.getColumnIndex("company_name")));
        });

        UpdateMyBrandProductDetails again = Robolectric.buildActivity(UpdateMyBrandProductDetails.class, edit.getIntent()).setup().get();
        again.findViewById(R.id.btn_deletebrand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> brand("Rotasiil").getCount() == 0);
    }

    @Test
    public void emptyBrandNameGetsTheFormsMessage() {
        MyBrandProductDetails add = brandForm("");
        add.findViewById(R.id.btn_given).performClick();
        assertEquals(ctx.getString(R.string.All_fields_required), ShadowToast.getTextOfLatestToast());
    }
}
