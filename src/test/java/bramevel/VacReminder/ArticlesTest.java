/*
 * Robolectric tests that walk the article screens end to end: each test builds an activity, taps a
 * list row, card, slide or search result, reads the Intent that the tap started, and feeds that
 * Intent into the next activity. Before each test, seed copies four database files from the assets
 * into the app's database directory and starts TestBackend; after each test, Workers.finish runs.
 * The shared helpers tap, page and slide do the tapping, page reading and slide hosting. page
 * fetches whatever URL a WebView last loaded through XMLParser, so the served HTML can be checked
 * for an expected heading.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vacserver.TestBackend;

/** The article screens: immunization buckets and their articles, the home article cards and slides, search. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    /**
     * Set in seed before every test; the search and offline-slide tests read resources and
     * databases through it.
     */
    Application app;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the start copies the article databases from the assets
        for (String db : new String[] {"ped_articles_jan21.db", "discond_jan21.db", "login.db", "pedi.db"}) {
            File file = app.getDatabasePath(db);
            // The database directory may not exist yet in a fresh Robolectric sandbox, and
            // FileOutputStream would fail without it.
            file.getParentFile().mkdirs();
            try (InputStream in = app.getAssets().open(db); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        // Started after the databases are in place, so each test begins with both the data files
        // and TestBackend ready.
        TestBackend.start();
    }

    /** Taps the row titled title of a list whose rows hold R.id.title; the screen it starts. */
    static Intent tap(Activity screen, ListView list, String title) {
        // Each row is built fresh with a null convertView, so the title is read from a real
        // inflated row rather than a recycled one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                // Only the activity started by this click is returned, because
                // getNextStartedActivity consumes the queue in start order.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // Reached when no row text matches exactly, which turns a renamed or missing row into a
        // clear failure.
        throw new AssertionError("no row " + title);
    }

    /** The page the screen's WebView loads, as the stand-in serves it. */
    static String page(Activity screen) {
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        // The WebView is not really rendered under Robolectric, so the URL is fetched again to get
        // the HTML it would show.
        return new XMLParser().getXmlFromUrl(url);
    }

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void immunizationArticleFromItsBucket() {
        ImmunizationArticles buckets = Robolectric.buildActivity(ImmunizationArticles.class).setup().get();
        Intent bucket = tap(buckets, buckets.findViewById(R.id.art_list), "Measles, Mumps and Rubella");
        // The bucket row passes its id as a string extra, and "11" is the id the tapped bucket
        // must carry.
        assertEquals("11", bucket.getStringExtra("subbktid"));

        DiseaseConditionArtCatList articles = Robolectric.buildActivity(DiseaseConditionArtCatList.class, bucket).setup().get();
        assertEquals("Measles, Mumps and Rubella", articles.getSupportActionBar().getTitle());
        Intent article = tap(articles, articles.findViewById(R.id.art_list), "MMR Vaccine Doses");
        assertEquals(DiseaseConditionDetails.class.getName(), article.getComponent().getClassName());

        DiseaseConditionDetails details = Robolectric.buildActivity(DiseaseConditionDetails.class, article).setup().get();
        assertEquals("MMR Vaccine Doses", details.getSupportActionBar().getTitle());
        assertTrue(page(details).contains("<h1>MMR Vaccine Doses</h1>"));
    }

    @Test
    public void homeArticleCardOpensItsBucketPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is enough to host the adapter, since only its inflated card view and the
        // started Intent are checked.
        ArtCardPagerAdapter cards = new ArtCardPagerAdapter(home, false);
        cards.addCardItem(new ArtCardItem("13", "Polio", "Polio is a viral infection."));
        // Position 0 is the single card just added; the returned object is its inflated view.
        View card = (View) cards.instantiateItem(new FrameLayout(home), 0);
        card.findViewById(R.id.card_screen).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();

        DiseaseCondition_LeftHeadDetails bucket = Robolectric.buildActivity(DiseaseCondition_LeftHeadDetails.class, open).setup().get();
        String html = page(bucket);
        assertTrue(html.contains("<h1>Polio</h1>"));
        assertTrue(html.contains("Oral and Injected Polio Vaccines"));
    }

    @Test
    public void homeSlideOpensItsArticleInTheApp() throws Exception {
        // The controller is kept so the host can be paused, stopped and destroyed when the test
        // ends.
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity home = host.get();
        MyFragment slide = slide(home, 1);
        TextView text = slide.getView().findViewById(R.id.tv);
        // The slide title appears only after background loading, so the test polls until it reads
        // the expected article title.
        AskDoctorTest.waitUntil(() -> text.getText().toString().equals("Catch-up Vaccination"));
        // Clicking the image must open the article in WebActivity, with the page address in the
        // weburl extra.
        slide.getView().findViewById(R.id.image1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(new XMLParser().getXmlFromUrl(open.getStringExtra("weburl")).contains("<h1>Catch-up Vaccination</h1>"));
        host.pause().stop().destroy();
    }

    /** Shows slide page (0 to 3) of the home slideshow on home. */
    static MyFragment slide(FragmentActivity home, int page) {
        MyFragment slide = new MyFragment();
        Bundle args = new Bundle();
        args.putInt("current_page", page);
        slide.setArguments(args);
        // commitNow runs the transaction synchronously, so getView is non-null as soon as slide
        // returns.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();
        return slide;
    }

    // With a network but the server out of reach, the slide shows the banner and says so
    @Test
    public void homeSlideSaysSoWhenTheServerCannotBeReached() throws Exception {
        System.setProperty(TestBackend.ROUTED_PORT, "1"); // nothing listens there
        try {
            org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            MyFragment slide = slide(host.get(), 1);
            TextView text = slide.getView().findViewById(R.id.tv);
            // The fallback text is compared with the string resource, so the check does not depend
            // on the text of any one locale.
            AskDoctorTest.waitUntil(() -> text.getText().toString().equals(app.getString(R.string.No_internet_connection)));
            ImageView image = slide.getView().findViewById(R.id.image1);
            // The drawable's resource id shows the banner image was set, not an image loaded from
            // the server.
            assertEquals(R.drawable.pedi_banner, shadowOf(image.getDrawable()).getCreatedFromResId());
            host.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so later tests do not inherit the unreachable
            // port.
            TestBackend.start(); // routes to the stand-in again
        }
    }

    @Test
    public void searchFindsADiseaseArticle() {
        // the search list as the start builds it: the vaccination articles, tagged "V"
        ArrayList<SearchAppObject> all = new ArrayList<>();
        // The search source is read straight from the copied disease-condition database.
        DiseaseConditionDBAdapter articles = new DiseaseConditionDBAdapter(app).Open();
        Cursor c = articles.fetchSearchVaccinationArticles();
        while (c.moveToNext()) {
            all.add(new SearchAppObject("V", c.getString(c.getColumnIndex("article_title")), c.getString(c.getColumnIndex("artid"))));
        }
        c.close();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets its own list, so the filter works on a copy while all keeps every
        // article.
        ArrayList<SearchAppObject> shown = new ArrayList<>(all);
        ListViewAdapter search = new ListViewAdapter(home, shown);
        // "catch" must leave exactly one row, the Catch-up Vaccination article; the click then
        // starts its screen with artid "103".
        search.filter("catch");
        assertEquals(1, search.getCount());
        search.getView(0, null, new ListView(home)).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("103", open.getStringExtra("artid"));

        DiseaseConditionA_Z_Details article = Robolectric.buildActivity(DiseaseConditionA_Z_Details.class, open).setup().get();
        assertEquals("Catch-up Vaccination", article.getSupportActionBar().getTitle());
        assertTrue(page(article).contains("<h1>Catch-up Vaccination</h1>"));
    }
}
