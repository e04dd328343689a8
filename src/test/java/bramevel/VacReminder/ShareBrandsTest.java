/*
 * Robolectric tests drive the brand and stock screens by tapping their views, then check the local
 * VR_Brands database, toasts or dialogs. Before each test the asset databases are put in place and
 * a new e-mail is signed in; after each test the background Workers are waited for. Each flow goes
 * from screen to screen: a helper taps a button, takes the Intent that screen started, and builds
 * the next activity from it. waitFor, started and forgetStarts let a test wait for background
 * results and for screen starts.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
@Config(application = AppAnaylitics.class)
public class ShareBrandsTest {

    /**
     * Application context, set again before every test.
     */
    Context ctx;

    @Before
    public void signedInUser() throws Exception {
        TestBackend.start();
        ctx = RuntimeEnvironment.getApplication();
        // Each named database is put in place through ShareCustomScheduleTest.copyAsset before any
        // adapter opens it.
        for (String db : new String[] {"vac_reminder.db", "vac_app_set.db", "login.db", "pedi.db", "VR_Brands.db"}) {
            ShareCustomScheduleTest.copyAsset(ctx, db);
        }
        LoginDBAdapter login = new LoginDBAdapter(ctx);
        login.Open();
        // System.nanoTime makes the signed-in e-mail different in every test.
        login.insertdata("clinic" + System.nanoTime() + "@mail.example", 1);
        login.close();
    }

    /**
     * Checks the condition up to 1000 times, 20 ms apart (about 20 s at most), idling the main
     * looper between checks so posted UI work and worker results can run. A last idle runs
     * whatever the final check set off, and the assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // The assignment keeps the latest answer in ok: the loop stops at the first true, and
        // after 1000 false answers ok stays false.
        for (int i = 0; i < 1000 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok);
    }

    /** The next start of a {@code target} screen (starts are recorded app-wide; a screen that restarts itself is skipped). */
    static Intent started(Activity from, Class<?> target) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each check consumes one recorded start, so starts of other classes, such as a screen
        // restarting itself, are dropped until a start of target turns up.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && target.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Drops the starts recorded so far: Robolectric hands out the latest start first, so an older restart of a screen would pass for the start awaited next. */
    static void forgetStarts(Activity a) {
        // The empty body is intended: getNextStartedActivity removes the start it returns, so the
        // loop just empties the queue until it gets null.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    /** Item {@code which} of the latest AlertDialog's list is chosen. */
    static void choose(int... which) {
        // Indexes are clicked in the order given on the same list, so choose(0, 1) ticks two items
        // of a multi-choice list.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        for (int w : which) {
            lv.performItemClick(lv.getAdapter().getView(w, null, lv), w, w);
        }
    }

    /**
     * A new adapter is opened on every call, and the cursor returned holds the rows with that
     * brand name.
     */
    Cursor brand(String name) {
        VrBrandAdapter db = new VrBrandAdapter(ctx);
        db.Open();
        return db.fetchAllBrandNamesDetailsWhereBrandName(name);
    }

    MyBrandProductDetails brandForm(String name) {
        // setup() takes the form through create, start and resume, so its fields exist before text
        // is set.
        MyBrandProductDetails add = Robolectric.buildActivity(MyBrandProductDetails.class).setup().get();
        ((EditText) add.findViewById(R.id.txt_ChildName)).setText(name);
        ((EditText) add.findViewById(R.id.txt_VacName)).setText("Bharat Biotech");
        // Each picker tap opens an AlertDialog list, and choose acts on the latest dialog, so the
        // tap must come before choose.
        add.findViewById(R.id.txt_DoseName).performClick();
        choose(0);
        add.findViewById(R.id.txt_DoseDesc).performClick();
        choose(0);
        add.findViewById(R.id.txt_DoseGiven).performClick();
        // Items 0 and 1 give the brand two vaccines; addBrandAndOpenIt expects exactly 2 rows for
        // it.
        choose(0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button runs as a posted message: the vaccines are written before the next tap
        return add;
    }

    /** Adds a brand with two vaccines through its form and opens it from My Vaccines for editing. */
    UpdateMyBrandProductDetails addBrandAndOpenIt(String name) throws Exception {
        MyBrandProductDetails add = brandForm(name);
        // Saving starts the tabbed brand list, and that start's Intent is used to build the list
        // screen.
        add.findViewById(R.id.btn_given).performClick();
        Intent list = started(add, MyBrandsTabStripFragment.class);
        assertEquals(MyBrandsTabStripFragment.class.getName(), list.getComponent().getClassName());
        Cursor b = brand(name);
        assertEquals(1, b.getCount());
        VrBrandAdapter db = new VrBrandAdapter(ctx);
        db.Open();
        // The brand_id read from the brand cursor links to its vaccine rows: two, from choose(0,
        // 1).
        assertEquals(2, db.fetchAllVaccineIDWhereABrandId(b.getString(b.getColumnIndex("brand_id"))).getCount());

        MyBrandsTabStripFragment brands = Robolectric.buildActivity(MyBrandsTabStripFragment.class, list).setup().get();
        ListView[] mine = new ListView[1];
        // The list view and its adapter appear only once the brand download has finished, so the
        // wait requires the view, the adapter and exactly one row.
        waitFor(() -> (mine[0] = brands.findViewById(R.id.myvac_list)) != null && mine[0].getAdapter() != null
            && mine[0].getAdapter().getCount() == 1);
        // Tapping the row's main view starts the edit screen, which is built from that start.
        mine[0].getAdapter().getView(0, null, mine[0]).findViewById(R.id.main).performClick();
        return Robolectric.buildActivity(UpdateMyBrandProductDetails.class, started(brands, UpdateMyBrandProductDetails.class)).setup().get();
    }

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void brandIsAddedEditedAndDeleted() throws Exception {
        UpdateMyBrandProductDetails edit = addBrandAndOpenIt("Rotasiil");
        ((EditText) edit.findViewById(R.id.txt_VacName)).setText("BBIL");
        // Starts recorded while the edit screen was opened are dropped, so started below sees only
        // the one that saving causes.
        forgetStarts(edit);
        edit.findViewById(R.id.btn_given).performClick();
        // the list it returns to downloads the brands again
        Robolectric.buildActivity(MyBrandsTabStripFragment.class, started(edit, MyBrandsTabStripFragment.class)).setup();
        // The brand is matched by name and must now carry the new company name, with still only
        // one row.
        waitFor(() -> {
            Cursor b = brand("Rotasiil");
            return b.getCount() == 1 && "BBIL".equals(b.getString(b.getColumnIndex("company_name")));
        });

        // A second edit screen built from the same Intent is where the delete is tapped; the
        // positive button confirms it.
        UpdateMyBrandProductDetails again = Robolectric.buildActivity(UpdateMyBrandProductDetails.class, edit.getIntent()).setup().get();
        again.findViewById(R.id.btn_deletebrand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> brand("Rotasiil").getCount() == 0);
    }

    /**
     * All stock lot rows in the local brand database.
     */
    Cursor lots() {
        VrBrandAdapter db = new VrBrandAdapter(ctx);
        db.Open();
        return db.fetchAllBrandStockDetails();
    }

    /** A lot of the system brand Rotarix through MyProducts' add button; back on the refreshed list. */
    MyProducts addLot(MyProducts products, String batch) throws Exception {
        // The default expiry lies far ahead, so the lot counts as in stock.
        return addLot(products, batch, "01 Jan, 2030");
    }

    MyProducts addLot(MyProducts products, String batch, String expiry) throws Exception {
        products.findViewById(R.id.ivLaunchPicker).performClick();
        ProductDetails add = Robolectric.buildActivity(ProductDetails.class, started(products, ProductDetails.class)).setup().get();
        add.findViewById(R.id.txt_ChildName).performClick();
        AlertDialog brands = (AlertDialog) ShadowDialog.getLatestDialog();
        // The brand picker is searched for Rotarix by its label rather than by a fixed position.
        for (int i = 0; i < brands.getListView().getAdapter().getCount(); i++) {
            if ("Rotarix".equals(brands.getListView().getAdapter().getItem(i).toString())) {
                choose(i);
            }
        }
        ((EditText) add.findViewById(R.id.txt_DoseDesc)).setText(batch);
        ((EditText) add.findViewById(R.id.txt_DoseGiven)).setText("10");
        ((TextView) add.findViewById(R.id.txt_GivenDate1)).setText(expiry);
        // Starts recorded on this form are dropped, so started below finds the MyProducts start
        // caused by the save button (first child of buttonlayout).
        forgetStarts(add);
        ((android.view.ViewGroup) add.findViewById(R.id.buttonlayout)).getChildAt(0).performClick();
        // Returns the MyProducts built from that start, so chained calls add the next lot on the
        // refreshed list.
        return Robolectric.buildActivity(MyProducts.class, started(add, MyProducts.class)).setup().get();
    }

    @Test
    public void stockLotsAreAddedEditedAndDeleted() throws Exception {
        Intent refresh = new Intent(ctx, MyProducts.class).putExtra("from", "refresh");
        MyProducts first = Robolectric.buildActivity(MyProducts.class, refresh).setup().get();
        // The screen opened with from=refresh restarts itself, and the restarted instance is the
        // one used.
        MyProducts products = Robolectric.buildActivity(MyProducts.class, started(first, MyProducts.class)).setup().get();
        Workers.finish(); // the refresh's brand list is still loading after the stock list restarted the screen
        // Two lots of the same brand; a count of 2 shows both rows were written.
        products = addLot(addLot(products, "RX-1"), "RX-2");
        waitFor(() -> lots().getCount() == 2);

        // the brand's lots: edit one, delete the other
        ListView brandsWithStock = products.findViewById(R.id.products_list);
        // Both lots belong to Rotarix, so the first row of brands-with-stock opens that brand's
        // lots screen.
        brandsWithStock.getAdapter().getView(0, null, brandsWithStock).findViewById(R.id.main).performClick();
        Intent perBrand = started(products, BrandNameProductDetails.class);
        BrandNameProductDetails lotsOfBrand = Robolectric.buildActivity(BrandNameProductDetails.class, perBrand).setup().get();
        ListView list = lotsOfBrand.findViewById(R.id.productdetails_list);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.main).performClick();
        UpdateProductDetails edit = Robolectric.buildActivity(UpdateProductDetails.class, started(lotsOfBrand, UpdateProductDetails.class)).setup().get();
        ((EditText) edit.findViewById(R.id.txt_DoseGiven)).setText("25");
        ((android.view.ViewGroup) edit.findViewById(R.id.buttonlayout)).getChildAt(0).performClick();
        // Waiting for the return to the lots screen makes sure the update has run before the rows
        // are read.
        started(edit, BrandNameProductDetails.class);
        Cursor c = lots();
        int edited = 0;
        // Exactly one row must hold 25: the edited lot changed, and the other keeps its 10.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            edited += "25".equals(c.getString(c.getColumnIndex("quantity"))) ? 1 : 0;
        }
        assertEquals(1, edited);

        // Rebuilt from the same Intent so the list is current; row 1's delete button is tapped and
        // then confirmed.
        lotsOfBrand = Robolectric.buildActivity(BrandNameProductDetails.class, perBrand).setup().get();
        list = lotsOfBrand.findViewById(R.id.productdetails_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> lots().getCount() == 1);
    }

    // Remove_VR_Brand_Stock answers Remove_Stock, which the brands-with-stock adapter reads too
    @Test
    public void brandStockAdapterRemovesALot() throws Exception {
        MyProducts first = Robolectric.buildActivity(MyProducts.class, new Intent(ctx, MyProducts.class).putExtra("from", "refresh")).setup().get();
        Intent restarted = started(first, MyProducts.class);
        Workers.finish(); // the refresh's brand list is still loading after the stock list restarted the screen
        MyProducts products = addLot(Robolectric.buildActivity(MyProducts.class, restarted).setup().get(), "RX-9");
        Cursor c = lots();
        // The adapter gets an empty item list because only its delete path is used; the stock id
        // comes from the first lot row.
        new BrandStockAdapter(products, 1, new java.util.ArrayList<BrandStockItem>()).delete(c.getString(c.getColumnIndex("stockid")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> lots().getCount() == 0);
    }

    // A brand's later lot has expired: the brands-with-stock list still counts the earlier lot's 10
    @Test
    public void expiredLaterLotKeepsTheBrandsStock() throws Exception {
        MyProducts first = Robolectric.buildActivity(MyProducts.class, new Intent(ctx, MyProducts.class).putExtra("from", "refresh")).setup().get();
        Intent restarted = started(first, MyProducts.class);
        Workers.finish(); // the refresh's brand list is still loading after the stock list restarted the screen
        // The second lot RX-2 expires in 2020, before the first lot's 2030.
        MyProducts products = addLot(addLot(Robolectric.buildActivity(MyProducts.class, restarted).setup().get(), "RX-1"), "RX-2", "01 Jan, 2020");
        ListView brandsWithStock = products.findViewById(R.id.products_list);
        assertEquals(1, brandsWithStock.getAdapter().getCount());
        // One brand row with quantity 10: the expired lot's 10 is not added, and it does not
        // replace the earlier lot's stock.
        assertEquals("10", ((BrandStockItem) brandsWithStock.getAdapter().getItem(0)).quantity);
    }

    // Removing a brand the server refuses (already removed on another device): the progress closes and a message shows
    @Test
    public void refusedBrandRemovalIsReported() throws Exception {
        MyBrands brands = Robolectric.buildActivity(MyBrands.class, new Intent(ctx, MyBrands.class).putExtra("from", "refresh_list")).setup().get();
        // 999 is an id the backend has no brand for, so the removal is refused.
        new MyBrandStockAdapter(brands, 1, new java.util.ArrayList<MyBrandStockItem>()).delete("999");
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the removal's worker, so its result dialog is already shown when checked.
        Workers.finish();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.Internet_access_limited_connectivity), shadowOf(shown).getMessage().toString());
        // Every other dialog, such as the question and the progress dialog, must be closed; only
        // the message stays up.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == shown || !d.isShowing());
        }
    }

    @Test
    public void addBrandIsRefusedSignedOutAndInDeviceMode() {
        MyBrandsTabStripFragment brands = Robolectric.buildActivity(MyBrandsTabStripFragment.class,
            new Intent(ctx, MyBrandsTabStripFragment.class).putExtra("refresh", "false")).setup().get();
        brands.findViewById(R.id.ivLaunchPicker).performClick();
        // With no profile row yet, the add tap is refused with the login toast.
        assertEquals(ctx.getString(R.string.Feature_access_after_login), ShadowToast.getTextOfLatestToast());
        ProfileDBAdapter profile = new ProfileDBAdapter(ctx);
        profile.Open();
        // Once a profile row exists and note mode is off, the same tap gives the on-device toast
        // instead.
        profile.insertDetailData("1", "", "clinic", "", "clinic@mail.example", "", "", "", "", "", "INDIA", "91", "True", "True",
            "", "", "False", "online", "Doctor", "", "", "A", "B");
        App_SettingsDBAdapter settings = new App_SettingsDBAdapter(ctx);
        settings.Open();
        settings.updateNoteMode("off");
        brands.findViewById(R.id.ivLaunchPicker).performClick();
        assertEquals(ctx.getString(R.string.Feature_access_not_ondevice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyBrandNameGetsTheFormsMessage() {
        // The form still gets its vaccines picked, so the empty brand name is the only missing
        // field.
        MyBrandProductDetails add = brandForm("");
        add.findViewById(R.id.btn_given).performClick();
        assertEquals(ctx.getString(R.string.All_fields_required), ShadowToast.getTextOfLatestToast());
    }
}
