/*
 * Exercises the ask-a-doctor flow against TestBackend. Questions are posted either through the
 * app's screens or straight to the backend's question page with ask. They are then read back
 * through the tab strip's question list, the question page and the synced query_list.db. Signing
 * in is a single row in login.db written by signIn, so a test switches between asker and doctor by
 * rewriting that row before opening each screen. Work runs off the main thread, so checks go
 * through waitUntil and alert, which idle the main looper and poll until the expected view, toast
 * or dialog appears.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vacserver.TestBackend;

/** Ask a doctor: asking (with a picture), my questions, answers from another account, follow-ups. */
@RunWith(RobolectricTestRunner.class)
public class AskDoctorTest {
    static final String HOST = "http://www.clinicapp.example/android_apps/ask_doctor/";
    /**
     * The question text, reused across tests and matched word for word in the synced database and
     * the thread list.
     */
    static final String DETAIL = "My son has a small red rash where he got the shot yesterday.";
    Application app;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The four databases are overwritten from the assets before each test, so no sign-in row
        // or synced query is left over from an earlier test.
        for (String db : new String[] {"login.db", "pedi.db", "query_category.db", "query_list.db"}) {
            File file = app.getDatabasePath(db);
            file.getParentFile().mkdirs();
            try (InputStream in = app.getAssets().open(db); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        TestBackend.start();
    }

    void signIn(String email) {
        LoginDBAdapter login = new LoginDBAdapter(app).Open();
        // Clearing the table first leaves exactly one login row, so the email written last is the
        // one the screens read.
        login.deleteAllLogin();
        login.insertdata(email, 1);
        login.close();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times with a 25 ms sleep, about 10 seconds in all. Each round idles
        // the main looper so callbacks posted by background work can run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle and check after the loop, so a condition met during the last sleep still
        // passes, and a timeout fails with an assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static AlertDialog alert() throws InterruptedException {
        // ProgressDialog is itself an AlertDialog, so it is excluded; otherwise the spinner shown
        // while posting would be returned in place of the result. Requiring isShowing skips
        // dialogs that were already dismissed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static <T extends Activity> T layout(T a) {
        View root = a.getWindow().getDecorView();
        // The window gets a fixed 1080 by 1920 size and is laid out, so views that are built or
        // sized only in a layout pass exist before tests look them up or click them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A question asked through the stand-in's page as the app asks it; its id. */
    static String ask(String email, String detail, boolean picture) throws Exception {
        // Uses category 72 when the caller gives none.
        return ask(email, 72, detail, picture);
    }

    static String ask(String email, int catid, String detail, boolean picture) throws Exception {
        XMLParser p = new XMLParser();
        // Only the brief and the detail are URL-encoded; the email and category go into the query
        // as given. ques_file is "true" only when a picture follows, and the reply's AskDoctor
        // element carries the new question's ids.
        String xml = p.getXmlFromUrl(HOST + "new_question.aspx?frm=android&email=" + email + "&catid=" + catid + "&ask_for=Me&ask_age=2"
                + "&ask_weight=&ask_height=&ask_gender=Male&ques_brief=" + URLEncoder.encode("Rash after vaccine", "UTF-8")
                + "&ques_detail=" + URLEncoder.encode(detail, "UTF-8") + "&ques_file=" + (picture ? "true" : "")
                + "&video_file=&ques_type=CD");
        org.w3c.dom.Element e = (org.w3c.dom.Element) p.getDomElement(xml).getElementsByTagName("AskDoctor").item(0);
        if (picture) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A blank 30 by 20 bitmap, compressed to PNG at quality 100, is uploaded under the
            // QuestionFile name the backend returned, so the question points at this file.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            new HttpFileUpload(HOST + "UploadImage.aspx", p.getValue(e, "QuestionFile"), detail)
                    .Send_Now(new ByteArrayInputStream(png.toByteArray()));
        }
        return p.getValue(e, "QuestionID");
    }

    /** The signed-in user's question list (the second tab). */
    ListView myQuestions() throws InterruptedException {
        // The position extra is the string "1", which selects the second tab, the one listing the
        // signed-in user's questions.
        Intent intent = new Intent(app, AskDoctorTabStripFragment.class).putExtra("position", "1");
        AskDoctorTabStripFragment tabs = layout(Robolectric.buildActivity(AskDoctorTabStripFragment.class, intent).setup().get());
        ListView list = tabs.findViewById(R.id.vacrem_cd_qus_list);
        // The list fills asynchronously, so this waits for at least one row; a user with no
        // questions fails here once the wait times out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the first (latest) question of my list: the intent that opens its thread. */
    Intent tapLatest() throws InterruptedException {
        ListView list = myQuestions();
        // Row 0 is taken as the newest question. Its click starts the question page, whose Intent
        // is read from the application's record of started activities.
        list.getAdapter().getView(0, null, list).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    static MyAskedQuestions_Page page(Intent open) {
        // The page is built from the caller's Intent, so extras such as maquaqchk decide which
        // thread it shows and in which role.
        return Robolectric.buildActivity(MyAskedQuestions_Page.class, open).setup().get();
    }

    static void doctor(String email) {
        // Registers only when the account is missing, so several tests can call it for the same
        // doctor. The name and profession set here are what the answer header later shows.
        if (TestBackend.state().account(email) == null) {
            Map<String, String> p = new HashMap<>();
            p.put("UserName", "Dr Mehta");
            p.put("UserProfession", "Paediatrician");
            TestBackend.state().register(email, "secret", p);
        }
    }

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void askWithPictureShowsInMyQuestions() throws Exception {
        signIn("ask.picture@mail.example");
        AskDoctorTabStripFragment ask = layout(Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get());
        // the crop screen hands back the picture
        Uri picture = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.drawable.pedi_thumbnail);
        // Calls onActivityResult directly with request code 6709 and EXTRA_OUTPUT set to a bundled
        // drawable's resource Uri, so no other screen has to run.
        ask.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, picture));
        ((TextView) ask.findViewById(R.id.ques_brief)).setText("Rash after vaccine");
        ((TextView) ask.findViewById(R.id.ques_detail)).setText(DETAIL);
        // The first submit comes before gender and age are filled in; btn_submit1 then posts the
        // question.
        ask.findViewById(R.id.btn_submit).performClick();
        ask.findViewById(R.id.anq_gndr_male).performClick();
        ((TextView) ask.findViewById(R.id.anq_age)).setText("2");
        ask.findViewById(R.id.btn_submit1).performClick();

        AlertDialog posted = alert();
        assertEquals(app.getString(R.string.post_sucess), shadowOf(posted).getMessage().toString());
        // Confirming the success dialog restarts the tab strip on position "1".
        posted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", shadowOf(ask).getNextStartedActivity().getStringExtra("position"));

        ListView list = myQuestions();
        MyAskedQuestions_Items mine = (MyAskedQuestions_Items) list.getAdapter().getItem(0);
        assertEquals("Rash after vaccine", mine.brief);
        assertEquals("Male", mine.gender);
        assertEquals(2, mine.age);
        // The uploaded picture must be stored on the backend under the file name the list row
        // reports.
        assertNotNull(TestBackend.state().file(mine.questFile));
    }

    @Test
    public void doctorsAnswerShowsOnMyQuestion() throws Exception {
        doctor("dr.answer@mail.example");
        // The question is posted straight to the backend, and the asker then signs in to see it in
        // the app.
        ask("ask.answer@mail.example", DETAIL, false);
        signIn("ask.answer@mail.example");
        Intent mine = tapLatest();
        assertEquals("MAQ", mine.getStringExtra("maquaqchk"));

        // the doctor opens the unanswered question and answers it
        signIn("dr.answer@mail.example");
        // The same Intent with maquaqchk set to "UAQ" opens the question in the answering role.
        // The wait checks that the answer panel has become visible before the test types into it.
        MyAskedQuestions_Page unanswered = page(new Intent(mine).putExtra("maquaqchk", "UAQ"));
        waitUntil(() -> unanswered.findViewById(R.id.rlyt_btnPanel_maqp).getVisibility() == View.VISIBLE);
        ((TextView) unanswered.findViewById(R.id.txt_query_ask_doc)).setText("A small red patch is common; a cool cloth helps.");
        // Clicking the panel posts the typed answer as the signed-in doctor.
        unanswered.findViewById(R.id.rlyt_btnPanel_maqp).performClick();
        assertEquals("Your answer is successfully posted.", shadowOf(alert()).getMessage().toString());

        signIn("ask.answer@mail.example");
        MyAskedQuestions_Page answered = page(mine);
        // Reopening with the asker's own Intent loads the answer asynchronously. The name and
        // profession come from what doctor registered, with the profession shown in parentheses.
        waitUntil(() -> text(answered, R.id.txt_ans).equals("A small red patch is common; a cool cloth helps."));
        assertEquals("Dr Mehta", text(answered, R.id.txt_ansbyname));
        assertEquals("(Paediatrician)", text(answered, R.id.txt_ansbyprofsn));
        assertEquals("Posted in Vaccination", text(answered, R.id.txt_askbyprofsn_maqp));
        // both openings were counted (update_view)
        assertEquals("2", ((MyAskedQuestions_Items) myQuestions().getAdapter().getItem(0)).viewCount);
    }

    @Test
    public void followUpJoinsTheThread() throws Exception {
        doctor("dr.answer@mail.example");
        String first = ask("ask.followup@mail.example", DETAIL, false);
        // The answer is posted straight to the backend with spaces as '+', so the page opens
        // already answered and shows the lyt_tdrply reply layout.
        new XMLParser().getXmlFromUrl(HOST + "post_answer.aspx?email=dr.answer@mail.example&qid=" + first
                + "&tbltype=Doc_CD&answer=Keep+an+eye+on+it");
        signIn("ask.followup@mail.example");
        MyAskedQuestions_Page page = page(tapLatest());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lyt_tdrply).getVisibility());
        ((TextView) page.findViewById(R.id.asknewqus_quesdtl_tdrply)).setText("The patch is bigger today and feels warm.");
        page.findViewById(R.id.anq_sbmit_tdrply).performClick();
        AlertDialog posted = alert();
        assertEquals(app.getString(R.string.post_sucess), shadowOf(posted).getMessage().toString());
        posted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, the idle lets the page update so maqp_lyt_rplidqus_hdr becomes
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.maqp_lyt_rplidqus_hdr).getVisibility());

        // the follow-up heads my list, with the first question and its answer as its thread
        Intent followUp = tapLatest();
        // The follow-up, now the newest question, carries the first question's id as the int extra
        // prvqusid. Its page lists exactly one earlier exchange: the first detail and its answer.
        assertEquals(Integer.parseInt(first), followUp.getIntExtra("prvqusid", 0));
        MyAskedQuestions_Page thread = page(followUp);
        assertEquals("The patch is bigger today and feels warm.", text(thread, R.id.qusdtl_maqp));
        ListView earlier = thread.findViewById(R.id.ask_doc_ans_list);
        assertEquals(1, earlier.getAdapter().getCount());
        My_Ask_Qus_Thread_Items item = (My_Ask_Qus_Thread_Items) earlier.getAdapter().getItem(0);
        assertEquals(DETAIL, item.qus_dtl);
        assertEquals("Keep an eye on it", item.ans);
    }

    @Test
    public void pictureOpensFullSize() throws Exception {
        ask("ask.fullsize@mail.example", DETAIL, true);
        signIn("ask.fullsize@mail.example");
        MyAskedQuestions_Page page = page(tapLatest());
        page.findViewById(R.id.maqp_imgbtn).performClick();
        // The full-size screen starts asynchronously after the click, so the test waits for a
        // started Intent instead of reading one at once.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePage.class.getName(), full.getComponent().getClassName());
        ImagePage image = Robolectric.buildActivity(ImagePage.class, full).setup().get();
        // ImagePage's content view is a ZoomFunctionality, which must hold a decoded bitmap.
        ZoomFunctionality zoom = (ZoomFunctionality) ((android.view.ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(zoom.getDrawable() instanceof BitmapDrawable);
    }

    static void answer(String doctor, String qid, String text) {
        // Only spaces are encoded, as '+', and every answer posted this way is sent with tbltype
        // Doc_CD.
        new XMLParser().getXmlFromUrl(HOST + "post_answer.aspx?email=" + doctor + "&qid=" + qid + "&tbltype=Doc_CD&answer="
                + text.replace(' ', '+'));
    }

    /** The tabs' sync (action_sync): the query updates into query_list.db. */
    void syncQueries() throws InterruptedException {
        // A dialog still showing from an earlier step would satisfy alert at once, so it is
        // dismissed before syncing.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        AskDoctorTabStripFragment tabs = Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get();
        // The menu handler is called directly with a RoboMenuItem carrying action_sync.
        tabs.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        assertEquals(app.getString(R.string.Query_Updated_sucess), shadowOf(alert()).getMessage().toString());
        // A successful sync restarts the tab strip on position "1".
        assertEquals("1", shadowOf(tabs).getNextStartedActivity().getStringExtra("position"));
    }

    int rows(String sql, String arg) {
        // Flags 0 opens the synced file read-write. The count uses one bound argument, and both
        // the cursor and the database are closed before returning.
        SQLiteDatabase queries = SQLiteDatabase.openDatabase(app.getDatabasePath("query_list.db").getPath(), null, 0);
        Cursor c = queries.rawQuery(sql, new String[] {arg});
        int n = c.getCount();
        c.close();
        queries.close();
        return n;
    }

    @Test
    public void syncBringsQueriesAndAnswers() throws Exception {
        doctor("dr.answer@mail.example");
        String qid = ask("ask.sync@mail.example", DETAIL, false);
        answer("dr.answer@mail.example", qid, "Keep an eye on it");
        signIn("ask.sync@mail.example");
        syncQueries();
        // The detail is spliced into the SQL text while the question id is bound; exactly one row
        // must match both.
        assertEquals(1, rows("select * from Doctor_Queries where queryno=? and query_text='" + DETAIL + "'", qid));
        assertEquals(1, rows("select * from Doctor_Query_Answers where queryno=? and queryanswer='Keep an eye on it'"
                + " and docname='Dr Mehta'", qid));
    }

    @Test
    public void parentAnswersAreNotSyncedTwice() throws Exception {
        doctor("dr.answer@mail.example");
        // Uses category 162 instead of the default; after the sync, the question and its answer
        // are expected in the Parent_ tables.
        String qid = ask("ask.parents@mail.example", 162, DETAIL, false);
        answer("dr.answer@mail.example", qid, "Same with our baby");
        signIn("ask.parents@mail.example");
        syncQueries();
        // The second sync must add no rows, so each count stays at 1.
        syncQueries();
        assertEquals(1, rows("select * from Parent_Queries where queryno=?", qid));
        assertEquals(1, rows("select * from Parent_Query_Answers where queryno=?", qid));
    }

    @Test
    public void syncWithoutSignInAsksToLogIn() throws Exception {
        // No signIn here, so the sync runs against the login.db copied from the assets and must
        // end in the Please_Login toast.
        AskDoctorTabStripFragment tabs = Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get();
        tabs.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        waitUntil(() -> app.getString(R.string.Please_Login).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Signed in after a sync that asked to log in, the same screen's next sync runs
    @Test
    public void syncAfterSigningInRuns() throws Exception {
        AskDoctorTabStripFragment tabs = Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get();
        tabs.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        waitUntil(() -> app.getString(R.string.Please_Login).equals(ShadowToast.getTextOfLatestToast()));
        // Dismissing the dialog left by the first attempt keeps alert from returning it after the
        // second sync.
        ShadowDialog.getLatestDialog().dismiss();
        signIn("ask.later@mail.example");
        // The same activity instance syncs again, and this time it finds the sign-in row.
        tabs.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        assertEquals(app.getString(R.string.Query_Updated_sucess), shadowOf(alert()).getMessage().toString());
    }

    @Test
    public void emptyQuestionAsksForATitle() {
        signIn("ask.empty@mail.example");
        AskDoctorTabStripFragment ask = layout(Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get());
        // With both text fields left empty, the first submit stops at a toast asking for a title.
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.plz_enter_title), ShadowToast.getTextOfLatestToast());
    }
}
