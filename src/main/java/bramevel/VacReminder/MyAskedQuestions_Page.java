/*
 * Shows one asked question in full, lets its asker post a follow-up question, and lets a user post
 * an answer when no answer exists yet. onCreate reads the signed-in email from the local login
 * tables and the question fields from the Intent extras. It fills the header views and rebuilds
 * the earlier question-and-answer thread from strings saved in default preferences, then starts
 * two AsyncTasks: one reports the view to the server, the other fetches answers and clears the
 * loading bars through myHandler. Follow-up media come from the camera or the gallery, pass
 * through onActivityResult, a square crop and handleCrop, and end in Rply_Image or Rply_VideoUri.
 * The submit handler reads those back into byte arrays for a background thread, which creates the
 * question and then uploads the files. Fields set on the UI thread are read by those threads, and
 * myDialog is replaced by each flow that shows progress.
 */
package bramevel.VacReminder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends MainActivity, which supplies mDrawerToggle, the R.id.content frame this page inflates
 * into, and the preference helpers that are overridden near the end of this class.
 */
public class MyAskedQuestions_Page extends MainActivity {
    /**
     * Main-thread handler used only by drawableCallback, so that drawable animation frames run on
     * the UI thread.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    RelativeLayout Send_Querry;
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    private String uemail;
    /**
     * Set in onCreate from the profile table's "parent" column. It chooses between the two request
     * branches in the follow-up submit thread.
     */
    boolean parentlogin = false;
    /**
     * True when the login table has no rows. uemail then stays empty.
     */
    boolean nologin = false;
    LinearLayout Rply_Post;

    /**
     * Holds the earlier-thread entries built in onCreate. Its adapter is replaced on every loop
     * pass there.
     */
    ExpandableHeightListView viewans_list;
    private final static int REQUEST_VIDEO_TRIMMER = 2;
    /**
     * PICK_FROM_CAMERA, PICK_FROM_GALLERY and Crop.REQUEST_CROP are tested by separate ifs in
     * onActivityResult, so they must all differ. Otherwise one result would run two handlers.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_GALLERY = 1888;

    //Maq Page Objects//
    TextView Brief_Txt, Gendr_Txt, Age_Txt, Hig_Txt, Wig_Txt, Askon_Txt, Querry_Txt, QusDtl_Txt, AnsOn_Txt, AnsByName_Txt, Ans_Txt, AnsByProfsn, Cat_Name, Ask_On, NoAns_Txt;
    View rootview;
    RelativeLayout RplyEditTxt;
    RelativeLayout RplySndBtn;
    RelativeLayout Ans_Rply_Lyt, AnsList, PrvDis_Hdr, Rplid_Hdr, NoAns;
    ImageView QusbyImg, AnsbyImg, Cat_Img, Rply_Image;

    /**
     * Filled from the Intent extras. A missing int extra reads as 0, and 0 hides the matching age,
     * height or weight text, or the whole thread when prvqusid is 0.
     */
    int quest_id, age, height, weight, cat_id, prvqusid;
    /**
     * Mostly copies of the Intent extras. tbltyp chooses the category table and is sent as
     * tbltype. tbltyp_Rply is fixed to "CD" for follow-ups, and querry holds the answer text being
     * posted.
     */
    String brif, askon, askfor, gender, tbltyp, qusdtl, askby, askbyimg, askbyname, askbyprofsn, catname, DrP_Check_Key, showmore_key, AD_OD_Key, AD_OD_Key_Obj_1, AD_OD_Key_Obj_2, maq_uaq_chk, next_qusid, tbltyp_Rply, qusdtl_rply, trd_qus_dtl, image_file, video_file, querry;
    /**
     * Base prefix that profile image file names are appended to before they go to imageLoader.
     */
    String ProfileImgUrl = "http://www.kidcare.example/account/profileimgs/";
    /**
     * Name of the private preferences file opened in onCreate. loadSavedPreferences and
     * savePreferences below use the default preferences instead.
     */
    String mypreference = "MAQPR_SRDPFR";
    /**
     * Parallel arrays from splitting the saved thread strings on "::,,::". The same index in every
     * array describes one thread entry.
     */
    String[] cd_thrd_qus_id, cd_thrd_qus_dtl, cd_thrd_image_file, cd_thrd_video_file, cd_thrd_ans_by_img, cd_thrd_ask_on, cd_thrd_ans_id, cd_thrd_ans, cd_thrd_ans_on, cd_thrd_ans_by_name, cd_thrd_ans_by_profsn, cd_thrd_prv_qust_id;
    TextView Quest_id_Txt, Askfor_Txt, Rply_Submit;
    private ProgressDialog myDialog;
    EditText Ques_Dtl_Rply;
    ImageView ImgFile_Img, VidFile_Img, Rply_Image_CanclBtn, Rply_Video_CanclBtn, Rply_VideoView, Rply_VideoView_plybtn, Rply_Img_Vid_Btn;
    //AsyncTasks//
    ProgressBar mProgrsBar, mProgrsbar_listview;
    private ProgressBar ans_loading;
    /**
     * StartsFrom is the start_from offset sent when answers are fetched.
     */
    int StartsFrom, TotalAns;
    /**
     * Only its size is read, as the answer-paging offset in View_Answer_Data_CD.
     */
    private ArrayList<ViewAns_item> ViewAns = new ArrayList<ViewAns_item>();
    /**
     * Backing list for the thread adapter. Entries are added in reverse of their saved order.
     */
    private ArrayList<My_Ask_Qus_Thread_Items> Asked_CD_Thread_QusAns = new ArrayList<My_Ask_Qus_Thread_Items>();
    RelativeLayout VidFilePlyBtn_Img;
    /**
     * MediaStore row created before the camera opens. The camera writes the photo there, and
     * onActivityResult reads it back from this field.
     */
    Uri imageUri_capturefromcamera;
    /**
     * Written by the Cancel button of the image-loading dialog and read by the download thread,
     * which skips opening ImagePage once it is true.
     */
    boolean cancel = false;
    /**
     * Options for profile pictures: the same placeholder for loading, empty and failed images,
     * memory cache only, and RGB_565 bitmaps, which use two bytes per pixel instead of four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pedi_thumbnail)
            .showImageForEmptyUri(R.drawable.pedi_thumbnail)
            .showImageOnFail(R.drawable.pedi_thumbnail)
            .cacheInMemory(true)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Same settings as options, with an image placeholder, for attached question images and
     * category thumbnails.
     */
    DisplayImageOptions options_imgfile = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.crash_img_icon)
            .showImageForEmptyUri(R.drawable.crash_img_icon)
            .showImageOnFail(R.drawable.crash_img_icon)
            .cacheInMemory(true)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Same settings again, with a video placeholder, for video thumbnails.
     */
    DisplayImageOptions options_vidfile = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.crash_vid_icon)
            .showImageForEmptyUri(R.drawable.crash_vid_icon)
            .showImageOnFail(R.drawable.crash_vid_icon)
            .cacheInMemory(true)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Shared singleton. onCreate calls init before any displayImage call, which the loader
     * requires.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    String classname;

    FrameLayout content;
    Context Previous_mContext;

    Uri Rply_VideoUri;
    /**
     * Attachment bytes built on the UI thread in the follow-up submit handler and read by its
     * posting thread. Null means no attachment of that kind and picks the query flags that are
     * sent.
     */
    byte[] ImageByte, VideoByte;

    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    SharedPreferences sharedpreferences;
    /**
     * Uri of the cropped or restored follow-up image. It is cleared by the image cancel button.
     */
    Uri Rply_ImageUri;

    /**
     * Indeterminate spinner dialog set up in onCreate and dismissed by myHandler once the answer
     * fetch ends.
     */
    ProgressDialog progressDoalog;

    /**
     * Forwards a drawable's redraw requests to the action bar background and its scheduled frames
     * to handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the background again makes the action bar redraw with the drawable's current
            // state.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is an uptime in milliseconds, which matches what postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base activity's setup runs first. The lines below rely on its action bar,
        // mDrawerToggle and content frame.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.view_discussion));
        // With the drawer indicator off, the home button shows the up arrow that the next two
        // lines turn on.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The window is allowed to draw the system bar background and translucency is cleared, so
        // the status bar color set below is visible.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added at index 0 of the base frame. FrameLayout draws
        // children in order, so this page sits under any later children.
        rootview = inflater.inflate(R.layout.myaskedquestions_page, null, false);
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootview, 0);

        // Keeps the keyboard closed on entry even though the page has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //check the parent login or not
        ChkLogin = new LoginDBAdapter(MyAskedQuestions_Page.this);
        ChkNewLogin = new ProfileDBAdapter(MyAskedQuestions_Page.this);
        ChkLogin.Open();
        // A non-empty login table means someone is signed in. Its Email_Id becomes uemail, which
        // is sent in every request and compared with askby to decide ownership.
        Cursor c = ChkLogin.fetchalllogin();
        // A managed cursor is deactivated and requeried with the activity's lifecycle.
        startManagingCursor(c);
        if (c.getCount() != 0) {

            uemail = c.getString(c.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor prof_c = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(prof_c);

            if (prof_c.getCount() != 0) {
                try {
                    // The text "True" in the parent column sets parentlogin. Any exception while
                    // reading it also sets parentlogin, so a read failure counts as a parent
                    // login.
                    if (prof_c.getString(prof_c.getColumnIndex("parent")).equals("True")) {
                        parentlogin = true;

                    }

                } catch (Exception e) {

                    parentlogin = true;
                }

            }
        } else {
            nologin = true;
        }
        // An empty default keeps the trim, lowercase and equals calls below from failing when
        // nobody is signed in.
        if (uemail == null) uemail = "";
        Log.d("email", uemail);


        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // Configured here only. Its dismissal happens in myHandler after the answer task finishes.
        progressDoalog = new ProgressDialog(MyAskedQuestions_Page.this, R.style.MyTheme);
        progressDoalog.setIndeterminate(true);
        progressDoalog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDoalog.setCancelable(false);
        progressDoalog.setCanceledOnTouchOutside(false);


        // The scroll view takes focus before its children, so no EditText grabs focus and scrolls
        // the page when it opens.
        final CustomScrollView scrollView = (CustomScrollView) findViewById(R.id.maq_scrl_view);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        mProgrsbar_listview = (ProgressBar) findViewById(R.id.maq_ans_list_progrsbar);
        mProgrsBar = (ProgressBar) findViewById(R.id.maq_ans_progrsbar);
        ans_loading = (ProgressBar) findViewById(R.id.maqp_ans_progrsbar);
        // Keys read here must match those the opening screen puts in. VideoUri, ImageUri and
        // qusdtl_rply restore a follow-up draft and are null when there is none.
        Bundle extras = getIntent().getExtras();
        String VideoUri = null,ImageUri=null;
        if (extras != null) {
            quest_id = extras.getInt("quesid");
            cat_id = extras.getInt("catid");
            age = extras.getInt("age");
            height = extras.getInt("height");
            weight = extras.getInt("weight");
            brif = extras.getString("brif");
            askon = extras.getString("date");
            askfor = extras.getString("askfor");
            gender = extras.getString("gender");
            tbltyp = extras.getString("tbltyp");
            qusdtl = extras.getString("qusdtl");
            askby = extras.getString("askby");
            askbyname = extras.getString("askbyname");
            askbyimg = extras.getString("askbyimg");
            askbyprofsn = extras.getString("askbyprofsn");
            classname = extras.getString("classname");
            showmore_key = extras.getString("showmore_key");
            prvqusid = extras.getInt("prvqusid");
            next_qusid = extras.getString("nxtqusid");
            image_file = extras.getString("maqimgfile");
            video_file = extras.getString("maqvidfile");
            maq_uaq_chk = extras.getString("maquaqchk");
            qusdtl_rply = extras.getString("qusdtl_rply");
            VideoUri = extras.getString("VideoUri");
             ImageUri = extras.getString("ImageUri");
            Log.d("brif", "" + qusdtl_rply);

        }

        // The asker viewing a question whose nxtqusid is "0" gets the follow-up form. If a video
        // draft is restored, the scroll to the bottom is posted so it runs after layout, when the
        // full height is known.
        if (next_qusid.equals("0") && uemail.trim().toLowerCase().equals(askby.trim().toLowerCase())) {
            if (VideoUri != null) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }

        // Replaces a missing image name with the text "NULL", the same text loadSavedPreferences
        // returns for a missing key.
        if (askbyimg == null) {
            askbyimg = "NULL";
        }
        Log.d("quest_id", "" + quest_id);
        // Thread data is stored per question under keys made of the question id plus a suffix,
        // each value joined with "::,,::". For example, quest_id 42 reads key "42cd_thrd_qus_id".
        String Qus_id_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_qus_id");
        String Qus_Dtl_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_qus_dtl");
        String Qus_imgfile_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_img_file");
        String Qus_vidfile_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_vid_file");
        String QusOn_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_ask_on");
        String Ans_id_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_ans_id");
        String Ans_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_ans");
        String AnsByName_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_ans_by_name");
        String AnsByImg_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_ans_by_img");
        String AnsByProfsn_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_ans_by_profsn");
        String AnsOn_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_ans_on");
        String PrvQusId_TopThrd = loadSavedPreferences(quest_id + "cd_thrd_prv_qust_id");

        Log.d("askbyprofsn", "" + askbyprofsn);
        Log.d("maq_uaq_chk", "mjmlklk" + maq_uaq_chk);
        Brief_Txt = (TextView) findViewById(R.id.bref_maqp);
        Gendr_Txt = (TextView) findViewById(R.id.gender_maqp);
        Age_Txt = (TextView) findViewById(R.id.age_maqp);
        Hig_Txt = (TextView) findViewById(R.id.hig_maqp);
        Wig_Txt = (TextView) findViewById(R.id.wig_maqp);
        Askon_Txt = (TextView) findViewById(R.id.askon_maqp);
        QusDtl_Txt = (TextView) findViewById(R.id.qusdtl_maqp);
        Querry_Txt = (TextView) findViewById(R.id.txt_query_ask_doc);
        viewans_list = (ExpandableHeightListView) findViewById(R.id.ask_doc_ans_list);
        AnsList = (RelativeLayout) findViewById(R.id.maqp_lyt_anslst);
        NoAns = (RelativeLayout) findViewById(R.id.maqp_lyt_noans);
        Ans_Rply_Lyt = (RelativeLayout) findViewById(R.id.maq_rlyt_ans_lyt);
        RplyEditTxt = (RelativeLayout) findViewById(R.id.rlyt_maqp_rplytxtvw);
        RplySndBtn = (RelativeLayout) findViewById(R.id.rlyt_btnPanel_maqp);
        AnsByName_Txt = (TextView) findViewById(R.id.txt_ansbyname);
        Ans_Txt = (TextView) findViewById(R.id.txt_ans);
        AnsOn_Txt = (TextView) findViewById(R.id.txt_ansaskon);
        AnsByProfsn = (TextView) findViewById(R.id.txt_ansbyprofsn);
        Cat_Name = (TextView) findViewById(R.id.txt_askbyprofsn_maqp);
        Ask_On = (TextView) findViewById(R.id.txt_date_maqp);
        PrvDis_Hdr = (RelativeLayout) findViewById(R.id.maqp_lyt_prvdis_hdr);
        Rplid_Hdr = (RelativeLayout) findViewById(R.id.maqp_lyt_rplidqus_hdr);
        NoAns_Txt = (TextView) findViewById(R.id.maq_noans_txt);
        Rply_Post = (LinearLayout) findViewById(R.id.lyt_tdrply);
        QusbyImg = (ImageView) findViewById(R.id.maqp_qus_img);
        AnsbyImg = (ImageView) findViewById(R.id.maqp_ans_img);
        ImgFile_Img = (ImageView) findViewById(R.id.maqp_imgbtn);
        VidFile_Img = (ImageView) findViewById(R.id.maqp_vidobtn);
        VidFilePlyBtn_Img = (RelativeLayout) findViewById(R.id.maqp_vidobtn_icon);
        Cat_Img = (ImageView) findViewById(R.id.maqp_askdoc_askbyimg);

        Ques_Dtl_Rply = (EditText) findViewById(R.id.asknewqus_quesdtl_tdrply);
        Rply_Img_Vid_Btn = (ImageView) findViewById(R.id.asknewqus_imgvidbtn_tdrply);
        Rply_Image = (ImageView) findViewById(R.id.asknewqus_img_tdrply);
        Rply_Image_CanclBtn = (ImageView) findViewById(R.id.asknewqus_imgtdrply_cnclimgbtn);
        Rply_Video_CanclBtn = (ImageView) findViewById(R.id.asknewqus_vidcnclimgbtn);
        Rply_VideoView = (ImageView) findViewById(R.id.asknewqus_video_tdrply);
        Rply_VideoView_plybtn = (ImageView) findViewById(R.id.asknewqus_video_tdrply_play_icon);

        Rply_Submit = (TextView) findViewById(R.id.anq_sbmit_tdrply);
        // Text pasted into the follow-up field may carry size or typeface spans. Each edit removes
        // every MetricAffectingSpan so the text keeps the field's own style.
        Ques_Dtl_Rply.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                CharacterStyle[] spans = s.getSpans(0, s.length(),
                        MetricAffectingSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    s.removeSpan(spans[i]);
                }
            }
        });
        Log.d("next_qusid", "" + next_qusid);
        Log.d("uemail", "" + uemail.trim().toLowerCase());
        Log.d("askby", "" + askby.trim().toLowerCase());
        // This is the same ownership test as above. When it passes, the follow-up form is shown
        // and any draft text, image or video from the extras is put back into it.
        if (next_qusid.equals("0") && uemail.trim().toLowerCase().equals(askby.trim().toLowerCase())) {
            Rply_Post.setVisibility(View.VISIBLE);
            Log.d("qusdtl", "" + qusdtl_rply);
            // Follow-ups are always sent with ques_type "CD", whatever tbltyp is.
            tbltyp_Rply = "CD";
            if (qusdtl_rply != null) {
                Ques_Dtl_Rply.setText(qusdtl_rply);
            }
            // Showing an image hides the shared picker button and shows the image's cancel button,
            // so at most one attachment is picked through the form at a time.
            if (ImageUri != null) {
                Rply_Image.setVisibility(View.VISIBLE);
                Rply_Img_Vid_Btn.setVisibility(View.GONE);
                Rply_ImageUri = Uri.parse(ImageUri);
                Rply_Image.setImageURI(Rply_ImageUri);
                Rply_Image_CanclBtn.setVisibility(View.VISIBLE);
                Rply_VideoView_plybtn.setVisibility(View.GONE);
            }
            if (VideoUri != null) {
                Rply_VideoUri = Uri.parse(VideoUri);
                Log.d("chech2", "" + Rply_VideoUri);
                Log.d("chech3", "" + Rply_VideoUri.toString());
                Rply_VideoView.setVisibility(View.VISIBLE);
                Rply_VideoView_plybtn.setVisibility(View.VISIBLE);
                Rply_Img_Vid_Btn.setVisibility(View.GONE);
                // The Uri's string form is used as a file path here and again in the submit
                // handler, so the VideoUri extra must be a plain path for the thumbnail and the
                // upload to find the file.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(Rply_VideoUri.toString(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                Rply_VideoView.setImageBitmap(thumb);
                Rply_Video_CanclBtn.setVisibility(View.VISIBLE);
            }
        } else {
            Rply_Post.setVisibility(View.GONE);

        }


        // The asker of a question that already has a follow-up (nxtqusid not "0") sees the replied
        // header instead of the form.
        if (next_qusid.equals("0") == false && uemail.trim().toLowerCase().equals(askby.trim().toLowerCase())) {
            Rplid_Hdr.setVisibility(View.VISIBLE);
        } else {
            Rplid_Hdr.setVisibility(View.GONE);
        }

        // createDataBase must prepare the category database before the adapter opens it. An
        // IOException becomes an Error, which nothing here catches, so the activity does not
        // start.
        QueryCatDBManager qdb = new QueryCatDBManager(this);
        try {
            qdb.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        qdb.close();
        QueryCatDBAdapter cat_db = new QueryCatDBAdapter(this);
        cat_db.Open();
        // Compares tbltyp with "Doc_CD" and "Par_CD" to pick the doctor or parent category table.
        // DrP_Check_Key "D" or "P" is later sent as cattype. Any other tbltyp leaves catname null,
        // so the header reads "Posted in null".
        AD_OD_Key_Obj_1 = "Doc_CD";
        AD_OD_Key_Obj_2 = "Par_CD";
        AD_OD_Key = tbltyp;
        Log.d("askbyname", "" + askbyname);
        Log.d("cat_id", "" + cat_id);
        if (AD_OD_Key_Obj_1.equals(AD_OD_Key)) {
            Log.d("cat_id", "" + cat_id);
            DrP_Check_Key = "D";
            Cursor cat_c = cat_db.fetchAllCategoriesbyCatid(cat_id);
            cat_c.moveToFirst();
            Log.d("catnamecnt", "" + cat_c.getCount());
            // catname ends up holding the last row's name. With one row for cat_id, that is the
            // category name.
            for (int i = 0; i < cat_c.getCount(); i++) {
                Log.d("catname", "" + cat_c.getString(cat_c.getColumnIndex("catname")));
                catname = cat_c.getString(cat_c.getColumnIndex("catname"));
                cat_c.moveToNext();
            }

        } else if (AD_OD_Key_Obj_2.equals(AD_OD_Key)) {
            Log.d("cat_id", "" + cat_id);
            DrP_Check_Key = "P";
            Cursor cat_c = cat_db.fetchAllParentCategoriesbyCatid(cat_id);
            cat_c.moveToFirst();
            Log.d("catnamecnt", "" + cat_c.getCount());
            for (int i = 0; i < cat_c.getCount(); i++) {
                Log.d("catname", "" + cat_c.getString(cat_c.getColumnIndex("catname")));
                catname = cat_c.getString(cat_c.getColumnIndex("catname"));
                cat_c.moveToNext();
            }
        }
        qdb.close();

        // Thumbnail priority is the attached image, then the video thumbnail, then the category
        // thumbnail. "No Image" and "No Video" are the values that mean no attachment.
        if (!image_file.equals("No Image") && image_file != null) {
            String CatImage_url = "http://www.kidcare.example/askDoctor/img/" + image_file;
            imageLoader.displayImage(CatImage_url, Cat_Img, options_imgfile);

        } else if (!video_file.equals("No Video") && video_file != null) {
            String CatImage_url = "http://www.kidcare.example/android_apps/ask_doctor/video-thumb.aspx?video=AskDoctor/video/" + video_file;
            imageLoader.displayImage(CatImage_url, Cat_Img, options_vidfile);

        } else {
            String CatImage_url = "http://www.kidcare.example/android_apps/ask_doctor/cat-thumb.aspx?cattype=" + DrP_Check_Key + "&catid=" + cat_id;
            Log.d("CatImage_url", "http://www.kidcare.example/android_apps/ask_doctor/cat-thumb.aspx?cattype=" + DrP_Check_Key + "&catid=" + cat_id);
            imageLoader.displayImage(CatImage_url, Cat_Img, options_imgfile);
        }
        Cat_Name.setText(String.valueOf("Posted in " + catname));
        Ask_On.setText(String.valueOf(askon));

        // Only the asker sees their own profile picture beside the question. Anyone else sees the
        // generic question icon.
        if (uemail.trim().toLowerCase().equals(askby.trim().toLowerCase())) {
            Log.d("askbyimg", "" + askbyimg);
            if (askbyimg != null) {
                imageLoader.displayImage(ProfileImgUrl + askbyimg, QusbyImg, options);
            } else {
                QusbyImg.setImageResource(R.drawable.pedi_thumbnail_color);
            }
        } else {
            QusbyImg.setImageResource(R.drawable.question_icon);
        }

        Brief_Txt.setText(brif);

        QusDtl_Txt.setText(qusdtl);
        Askon_Txt.setText(askon);
        // An empty gender hides the view. "male" and "female" in any case or spacing get localized
        // labels, and any other value is shown as given.
        if (gender.equals("")) {
            Gendr_Txt.setVisibility(View.GONE);

        } else if (gender.trim().toLowerCase().equals("male")) {
            Gendr_Txt.setText(getResources().getString(R.string.Male));
        } else if (gender.trim().toLowerCase().equals("female")) {
            Gendr_Txt.setText(getResources().getString(R.string.Female));
        } else {
            Gendr_Txt.setText(gender);
        }

        // Zero means not given and hides the view. For example, age 5 shows ", 5 " plus the YEARS
        // string, and the leading comma joins it to the gender text.
        if (age == 0) {
            Age_Txt.setVisibility(View.GONE);
        } else {
            Age_Txt.setText(", " + age + " " + getResources().getString(R.string.YEARS));
        }

        if (height == 0) {
            Hig_Txt.setVisibility(View.GONE);
        } else {
            Hig_Txt.setText(getResources().getString(R.string.ask_height) + " " + height + " " + getResources().getString(R.string.cm));
        }

        if (weight == 0) {
            Wig_Txt.setVisibility(View.GONE);
        } else {
            // Starts with a comma so the weight reads on from the height text.
            Wig_Txt.setText(", " + getResources().getString(R.string.ask_weight) + " " + weight + " " + getResources().getString(R.string.kg));
        }

        Log.d("image_file", image_file);
        // Only one preview shows. An image hides the video preview and its play icon even when a
        // video is also set.
        if (image_file.equals("No Image")) {
            ImgFile_Img.setVisibility(View.GONE);
            if (video_file.equals("No Video")) {
                VidFile_Img.setVisibility(View.GONE);
                VidFilePlyBtn_Img.setVisibility(View.GONE);
            } else {
                VidFilePlyBtn_Img.setVisibility(View.VISIBLE);
                VidFile_Img.setVisibility(View.VISIBLE);
                String VidImage_url = "http://www.kidcare.example/android_apps/ask_doctor/video-thumb.aspx?video=AskDoctor/video/" + video_file;
                imageLoader.displayImage(VidImage_url, VidFile_Img, options_vidfile);
            }
        } else {

            VidFile_Img.setVisibility(View.GONE);
            VidFilePlyBtn_Img.setVisibility(View.GONE);
            ImgFile_Img.setVisibility(View.VISIBLE);
            String ImgFile_url = "http://www.kidcare.example/askDoctor/img/" + image_file;
            imageLoader.displayImage(ImgFile_url, ImgFile_Img, options_imgfile);

            VidFilePlyBtn_Img.setVisibility(View.GONE);
        }

        // Tapping the image downloads it on a new thread, turns it into PNG bytes and opens
        // ImagePage with them. A null download only closes the dialog, and a cancel made before
        // the download ends stops ImagePage from opening.
        ImgFile_Img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel = false;
                myDialog = new ProgressDialog(MyAskedQuestions_Page.this);
                myDialog.setMessage(getResources().getString(R.string.loading));
                myDialog.setCancelable(false);
                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancel = true;
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }

                    }
                });
                myDialog.show();
                new Thread(new Runnable() {

                    public void run() {
                        String ImgFileUrl = "http://www.kidcare.example/askDoctor/img/" + image_file;
                        Bitmap imageSource = getBitmapFromURL(ImgFileUrl);
                        if (imageSource == null) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        myDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            return;
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect.
                        imageSource.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        final byte[] byteArray = stream.toByteArray();
                        Intent intent = new Intent(MyAskedQuestions_Page.this, ImagePage.class);
                        intent.putExtra("picture", byteArray);
                        intent.putExtra("title", "View Image");
                        intent.putExtra("hdcolor", "#FFD24726");
                        if (cancel == false) {
                            try {
                                myDialog.dismiss();
                            } catch (Exception e) {

                            }
                            startActivity(intent);
                        }
                    }
                }).start();

            }
        });
        VidFile_Img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        // A key that was never saved yields "NULL", which splits into the one-element array
        // {"NULL"}. These arrays are used only when prvqusid is not 0.
        cd_thrd_qus_id = Qus_id_TopThrd.split("::,,::");
        cd_thrd_qus_dtl = Qus_Dtl_TopThrd.split("::,,::");
        cd_thrd_image_file = Qus_imgfile_TopThrd.split("::,,::");
        cd_thrd_video_file = Qus_vidfile_TopThrd.split("::,,::");
        cd_thrd_ask_on = QusOn_TopThrd.split("::,,::");
        cd_thrd_ans_id = Ans_id_TopThrd.split("::,,::");
        cd_thrd_ans = Ans_TopThrd.split("::,,::");
        cd_thrd_ans_by_name = AnsByName_TopThrd.split("::,,::");
        cd_thrd_ans_by_img = AnsByImg_TopThrd.split("::,,::");
        cd_thrd_ans_by_profsn = AnsByProfsn_TopThrd.split("::,,::");
        cd_thrd_ans_on = AnsOn_TopThrd.split("::,,::");
        cd_thrd_prv_qust_id = PrvQusId_TopThrd.split("::,,::");

        Log.d("prvqusid", "" + prvqusid);
        // prvqusid 0 means there is no earlier discussion, so the list and its header stay hidden.
        if (prvqusid == 0) {
            AnsList.setVisibility(View.GONE);
            PrvDis_Hdr.setVisibility(View.GONE);
        } else {

            Log.d("testing9991", "" + cd_thrd_qus_id.length);
            Log.d("testing9992", "" + cd_thrd_qus_dtl.length);
            Log.d("testing9993", "" + cd_thrd_image_file.length);
            Log.d("testing99931", "" + cd_thrd_video_file.length);
            Log.d("testing9994", "" + cd_thrd_ask_on.length);
            Log.d("testing9995", "" + cd_thrd_ans_id.length);
            Log.d("testing9996", "" + cd_thrd_ans.length);
            Log.d("testing9997", "" + cd_thrd_ans_by_name.length);
            Log.d("testing9998", "" + cd_thrd_ans_by_img.length);
            Log.d("testing9999", "" + cd_thrd_ans_by_profsn.length);
            Log.d("testing99910", "" + cd_thrd_ans_on.length);
            Log.d("testing99911", "" + cd_thrd_prv_qust_id.length);

            // Walks from the last saved entry to the first. For example, a saved id string
            // "3::,,::7" adds entry 7 first and then 3. Every other array needs at least as many
            // entries as cd_thrd_qus_id, or indexing fails.
            for (int i = cd_thrd_qus_id.length - 1; i >= 0; i--) {
                Log.d("testing8881", "" + cd_thrd_qus_id[i]);
                Log.d("testing8882", "" + cd_thrd_qus_dtl[i]);
                Log.d("testing8883", "" + cd_thrd_image_file[i]);
                Log.d("testing88831", "" + cd_thrd_video_file[i]);
                Log.d("testing8884", "" + cd_thrd_ask_on[i]);
                Log.d("testing8885", "" + cd_thrd_ans_id[i]);
                Log.d("testing8886", "" + cd_thrd_ans[i]);
                Log.d("testing8887", "" + cd_thrd_ans_by_name[i]);
                Log.d("testing8888", "" + cd_thrd_ans_by_img[i]);
                Log.d("testing8889", "" + cd_thrd_ans_by_profsn[i]);
                Log.d("testing88810", "" + cd_thrd_ans_on[i]);
                Log.d("testing88811", "" + cd_thrd_prv_qust_id[i]);

                Asked_CD_Thread_QusAns.add(new My_Ask_Qus_Thread_Items(cd_thrd_qus_id[i], cd_thrd_qus_dtl[i], cd_thrd_image_file[i], cd_thrd_video_file[i], cd_thrd_ask_on[i], cd_thrd_ans_id[i], cd_thrd_ans[i], cd_thrd_ans_by_name[i], cd_thrd_ans_by_img[i], cd_thrd_ans_by_profsn[i],
                        cd_thrd_ans_on[i], cd_thrd_prv_qust_id[i], askfor, askbyimg, askbyprofsn, askby));
                // A new adapter is set on each pass. The one set on the last pass covers the whole
                // list.
                My_Ask_Qus_Thread_Adapter maq_thread_adapter = new My_Ask_Qus_Thread_Adapter(MyAskedQuestions_Page.this, android.R.id.text1, Asked_CD_Thread_QusAns, uemail);
                Log.d("mcq_adapter_count", String.valueOf(maq_thread_adapter.getCount()));
                maq_thread_adapter.notifyDataSetChanged();
                AnsList.setVisibility(View.VISIBLE);
                PrvDis_Hdr.setVisibility(View.VISIBLE);
                viewans_list.setAdapter(maq_thread_adapter);
                maq_thread_adapter.notifyDataSetChanged();
                viewans_list.setExpanded(true);

            }

        }


        // Both tasks use execute, which runs AsyncTasks one at a time on a shared background
        // thread. The view-count request therefore finishes before the answer fetch starts.
        new View_Answer_Count().execute();
        new View_Answer_Data_CD().execute();

        RplySndBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Answers must be 2 to 1000 characters. For example, "a" (length 1) only shows the
                // toast.
                if (Querry_Txt.getText().length() < 2 || Querry_Txt.getText().length() > 1000) {
                    Toast toast = Toast.makeText(MyAskedQuestions_Page.this, "Please Enter your Answer.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (Querry_Txt.getText().toString().matches("")) {
                    Toast toast = Toast.makeText(MyAskedQuestions_Page.this, "Enter your Answer with Min 2 and Max 1000 Chars.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    myDialog = new ProgressDialog(MyAskedQuestions_Page.this);
                    myDialog.setMessage("Please Wait.. Posting Your Answer..");
                    myDialog.setCancelable(false);
                    myDialog.show();
                    querry = Querry_Txt.getText().toString();

                    Runnable runnable = new Runnable() {
                        public void run() {
                            querry = Querry_Txt.getText().toString();

                            XMLParser parser = new XMLParser();
                            Log.d("qus3", String.valueOf(quest_id));
                            Document doc = null;
                            try {
                                // Only the answer text is URL-encoded. The email, question id and
                                // table type are joined into the query string as they are.
                                String xml = parser.getXmlFromUrl("http://www.kidcare.example/android_apps/ask_doctor/post_answer.aspx?email=" + uemail + "&qid=" + quest_id + "&tbltype=" + tbltyp + "&answer=" + URLEncoder.encode(querry));
                                doc = parser.getDomElement(xml);
                            } catch (Exception e) {
                                Log.w("HTTP3:", e);
                            }

                            // A failed request or a reply without an AskDoctor element closes the
                            // progress dialog and returns, with no message.
                            NodeList nl = doc == null ? null : doc.getElementsByTagName("AskDoctor");
                            if (nl == null || nl.getLength() == 0) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                return;
                            }

                            if (nl.getLength() != 0) {
                                Element ad = (Element) nl.item(0);
                                // The server reports acceptance with the text "True" in its
                                // "Sucess" element. On OK, the AnswerPost flag is written to
                                // default preferences before the page finishes.
                                if (parser.getValue(ad, "Sucess").toString().trim().equals("True")) {

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // Generate a dialog
                                                myDialog.dismiss();
                                                AlertDialog alertDialog = new AlertDialog.Builder(MyAskedQuestions_Page.this).create();
                                                alertDialog.setTitle("Ask Doctor");
                                                alertDialog.setMessage("Your answer is successfully posted.");
                                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        savePreferences("AnswerPost", "AnswerPosted");
                                                        Log.d("AnswerPost", "Answer" + loadSavedPreferences("AnswerPost"));
                                                        finish();
                                                    }
                                                });
                                                alertDialog.show();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                new AlertDialog.Builder(MyAskedQuestions_Page.this)
                                                        .setTitle("Post Answer..!")
                                                        .setMessage("Faild..")
                                                        .setPositiveButton(
                                                                android.R.string.ok,
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                }
                                                        ).show();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            }
                        }
                    };

                    // The network call runs off the UI thread. The keyboard is hidden right away
                    // so the progress dialog is not covered.
                    Thread mythread = new Thread(runnable);
                    mythread.start();
                    View view = MyAskedQuestions_Page.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

            }
        });

        Rply_Submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A follow-up needs 20 to 3000 characters. Empty text gets its own message before
                // the length check.
                if (Ques_Dtl_Rply.getText().toString().matches("")) {
                    Toast toast = Toast.makeText(MyAskedQuestions_Page.this, getResources().getString(R.string.plz_enter_problem), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (Ques_Dtl_Rply.getText().length() < 20 || Ques_Dtl_Rply.getText().length() > 3000) {
                    Toast toast = Toast.makeText(MyAskedQuestions_Page.this, getResources().getString(R.string.problem_min_max), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else {
                    qusdtl_rply = Ques_Dtl_Rply.getText().toString();
                    // The image to send is taken from the view's current drawable, so what is
                    // uploaded is the cropped bitmap as shown, JPEG at quality 40. The image
                    // cancel button clears this drawable, and ImageByte then stays null.
                    final ImageView imageView = Rply_Image;
                    android.graphics.drawable.Drawable drawable = imageView.getDrawable();
                    ImageByte = null;
                    VideoByte = null;
                    if (drawable != null) {
                        Bitmap image = ((BitmapDrawable) drawable).getBitmap();

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        image.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                        ImageByte = stream.toByteArray();
                        Log.d("imgarray", "" + ImageByte);
                    }
                    // The whole video file is read into memory in 1024-byte chunks before the
                    // posting thread starts.
                    if (Rply_VideoUri != null) {

                        String filepath = new File(Rply_VideoUri.getPath()).length() / 1014 + "";
                        Log.d("videobytesize", "" + filepath);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        FileInputStream fis = null;
                        try {
                            // Opens the Uri's string form as a file path, as the thumbnail code in
                            // onCreate does.
                            fis = new FileInputStream(new File(String.valueOf(Rply_VideoUri)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        byte[] buf = new byte[1024];
                        int n;
                        try {
                            while (-1 != (n = fis.read(buf)))
                                baos.write(buf, 0, n);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        VideoByte = baos.toByteArray();
                    }

                    Log.d("videobyte", "" + VideoByte);
                    myDialog = new ProgressDialog(MyAskedQuestions_Page.this);
                    myDialog.setMessage(getResources().getString(R.string.posting_question));
                    myDialog.setCancelable(false);
                    myDialog.show();

                    // The posting thread first creates the question record, then uploads any
                    // files, and reports every outcome through runOnUiThread.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Log.d("uemail", "" + uemail);
                                Log.d("catid", "" + cat_id);
                                Log.d("askfor", "" + askfor);
                                Log.d("age", "" + age);
                                Log.d("weight", "" + weight);
                                Log.d("height", "" + height);
                                Log.d("gender", "" + gender);
                                Log.d("brif", "" + brif);
                                Log.d("qusdtl", "" + qusdtl_rply);
                                Log.d("tbltyp", "" + tbltyp_Rply);
                                Log.d("qusid", "" + quest_id);
                                String xml = null;
                                XMLParser parser = new XMLParser();
                                if (parentlogin) {
                                    // ques_file and video_file are "true" or empty, and tell the
                                    // server which uploads follow. prev_questid links the new
                                    // question to the one on screen, and the four branches cover
                                    // each mix of image and video.
                                    if (ImageByte != null && VideoByte != null) {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=true" + "&video_file=true" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                        Log.d("url1", "https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=true" + "&video_file=true" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);

                                    } else if (ImageByte == null && VideoByte != null) {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=" + "&video_file=true" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                    } else if (ImageByte != null && VideoByte == null) {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=true" + "&video_file=" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                    } else {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=" + "&video_file=" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                    }
                                } else {
                                    if (ImageByte != null && VideoByte != null) {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=true" + "&video_file=true" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                        Log.d("url1", "https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=true" + "&video_file=true" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);

                                    } else if (ImageByte == null && VideoByte != null) {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=" + "&video_file=true" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                    } else if (ImageByte != null && VideoByte == null) {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=true" + "&video_file=" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                    } else {
                                        xml = parser.getXmlFromUrl("https://www.kidcare.example/android_apps/ask_doctor/new_question.aspx?frm=android&email=" + uemail + "&catid=" + cat_id + "&ask_for=" + askfor + "&ask_age=" + age + "&ask_weight=" + weight + "&ask_height=" + height + "&ask_gender=" + gender + "&ques_brief=" + URLEncoder.encode(brif) + "&ques_detail=" + URLEncoder.encode(qusdtl_rply) + "&ques_file=" + "&video_file=" + "&ques_type=" + tbltyp_Rply + "&prev_questid=" + quest_id);
                                    }
                                }
                                // Any failure from here on, including a missing response, an
                                // unparsable one or a failed upload, falls through to the
                                // connectivity dialog in the catch below.
                                Document doc = parser.getDomElement(xml);

                                NodeList nl = doc.getElementsByTagName("AskDoctor");
                                if (nl.getLength() != 0) {
                                    Element e = (Element) nl.item(0);
                                    // When the question is accepted, the server returns the names
                                    // to store the files under, in QuestionFile and VideoFile. The
                                    // image is uploaded first, then the video, and both complete
                                    // before the success dialog appears.
                                    if (parser.getValue(e, "Sucess").toString().trim().equals("True")) {
                                        if (ImageByte != null) {
                                            Log.d("videobyte", "" + VideoByte);
                                            String value = parser.getValue(e, "QuestionFile").toString();

                                            InputStream in = new ByteArrayInputStream(ImageByte);
                                            HttpFileUpload conn2server = new HttpFileUpload("http://www.kidcare.example/android_apps/ask_doctor/UploadImage.aspx", value, qusdtl_rply);
                                            conn2server.Send_Now(in);
                                        }
                                        if (VideoByte != null) {
                                            Log.d("videobyte", "" + VideoByte);
                                            String value = parser.getValue(e, "VideoFile").toString();

                                            InputStream in = new ByteArrayInputStream(VideoByte);
                                            HttpFileUpload conn2server = new HttpFileUpload("http://www.kidcare.example/android_apps/ask_doctor/UploadVideo.aspx", value, qusdtl_rply);
                                            conn2server.Send_Now(in);
                                        }

                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();
                                                    AlertDialog alertDialog = new AlertDialog.Builder(MyAskedQuestions_Page.this).create();
                                                    alertDialog.setTitle(getResources().getString(R.string.Ask_Doctor));
                                                    alertDialog.setMessage(getResources().getString(R.string.post_sucess));
                                                    alertDialog.setButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // After a successful follow-up, the form is replaced
                                                            // by the replied header, the same state onCreate
                                                            // shows when nxtqusid is not "0". The ReplyPosted
                                                            // flag is also saved.
                                                            Rply_Post.setVisibility(View.GONE);
                                                            Rplid_Hdr.setVisibility(View.VISIBLE);
                                                            savePreferences("ReplyPost", "ReplyPosted");
                                                            Log.d("ReplyPost", "Reply" + loadSavedPreferences("ReplyPost"));
                                                        }
                                                    });

                                                    alertDialog.show();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });

                                    } else {
                                        // When the question is rejected, the server's Reason text
                                        // is shown as it was received.
                                        final String reason = parser.getValue(e, "Reason").toString().trim();
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();
                                                    AlertDialog alertDialog = new AlertDialog.Builder(MyAskedQuestions_Page.this).create();
                                                    alertDialog.setTitle(getResources().getString(R.string.Ask_Doctor));
                                                    alertDialog.setMessage(reason);
                                                    alertDialog.setButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });

                                                    alertDialog.show();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        myDialog.dismiss();
                                        new AlertDialog.Builder(MyAskedQuestions_Page.this)
                                                .setTitle(getResources().getString(R.string.Ask_Doctor))
                                                .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                .setPositiveButton(
                                                        android.R.string.ok,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }
                                                ).show();
                                    }
                                });
                            }

                        }
                    });
                    // Start thread
                    thread.start();

                }
            }
        });


        Rply_Img_Vid_Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When storage permission is missing, this tap only triggers the permission
                // request, and the user must tap again after granting it.
                if (isStoragePermissionGranted() == true) {
                    new AlertDialog.Builder(MyAskedQuestions_Page.this).setTitle("")
                            .setMessage(getResources().getString(R.string.plz_choose_image))
                            .setPositiveButton(getResources().getString(R.string.Camera), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A MediaStore row is inserted first so the camera has a
                                    // content Uri to write the full-size photo to through
                                    // EXTRA_OUTPUT.
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                                    imageUri_capturefromcamera = getContentResolver().insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri_capturefromcamera);
                                    startActivityForResult(intent, PICK_FROM_CAMERA);

                                }
                            }).setNegativeButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Gallery images come back through PICK_FROM_GALLERY, and
                            // onActivityResult sends them to the square crop.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent,
                                    "Complete action using"), PICK_FROM_GALLERY);
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
        });

        // Clearing the bitmap leaves the view without a drawable, so the submit handler sends no
        // image.
        Rply_Image_CanclBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Rply_Image.invalidate();
                Rply_Image.setImageBitmap(null);
                Rply_Image.setVisibility(View.GONE);
                Rply_ImageUri = null;
                Rply_Img_Vid_Btn.setVisibility(View.VISIBLE);
                Rply_Image_CanclBtn.setVisibility(View.GONE);
            }
        });
        // A null Rply_VideoUri makes the submit handler skip reading and uploading the video.
        Rply_Video_CanclBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Rply_VideoView.setVisibility(View.GONE);
                Rply_VideoView_plybtn.setVisibility(View.GONE);
                Rply_VideoUri = null;
                Rply_Video_CanclBtn.setVisibility(View.GONE);
                Rply_Img_Vid_Btn.setVisibility(View.VISIBLE);
            }
        });
        scrollView.setOnScrollViewListener(new CustomScrollView.OnScrollViewListener() {

            @Override
            public void onScrollChanged(final CustomScrollView scrollView2,
                                        int x, int y, int oldx, int oldy) {
                // We take the last child in the scrollview
                View view = scrollView2.getChildAt(scrollView2.getChildCount() - 1);

                // diff is the distance between the bottom of the last child and the bottom of the
                // visible area. It is 0 when the view is scrolled to the end.
                int diff = (view.getBottom() - (scrollView2.getHeight() + scrollView2
                        .getScrollY()));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Back always opens AskDoctorTabStripFragment with position "1" and finishes this page, so it
     * does not return to whatever screen came before. The RplyBtn key is removed from default
     * preferences first.
     */
    @Override
    public void onBackPressed() {
        Log.d("classname", classname);

        SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor2.remove("RplyBtn");
        editor2.commit();


        Intent i = new Intent(MyAskedQuestions_Page.this, AskDoctorTabStripFragment.class);
        Bundle b = new Bundle();
        b.putString("position", "1");

        i.putExtras(b);
        startActivity(i);
        finish();
    }

    /**
     * Reports the view of this question by this user to the server. The reply is only logged, and
     * every error is caught and logged.
     */
    private class View_Answer_Count extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.d("qus2", String.valueOf(quest_id));
                XMLParser parser = new XMLParser();
                Log.d("qus3", String.valueOf(quest_id));
                String xml = parser.getXmlFromUrl("http://www.kidcare.example/android_apps/ask_doctor/update_view.aspx?email=" + uemail + "&qid=" + quest_id + "&tbltype=" + tbltyp);
                Document doc = parser.getDomElement(xml);

                NodeList nl = doc.getElementsByTagName("AskDoctor");

                if (nl.getLength() != 0) {
                    Element e = (Element) nl.item(0);
                    String success_count = parser.getValue(e, "Sucess");
                    Log.d("success_count", String.valueOf(success_count.toString().trim()));
                }


            } catch (Exception e) {
                Log.w("HTTP3:", e);
            }
            return null;
        }
    }


    /**
     * Fetches the answers for this question and fills the single answer block or the no-answer
     * state. Its onPostExecute then clears the loading indicators.
     */
    private class View_Answer_Data_CD extends AsyncTask<Void, Void, Void> {


        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, so runOnUiThread runs this at once.
            runOnUiThread(new Runnable() {
                public void run() {
                    ans_loading.setVisibility(View.VISIBLE);

                }
            });

        }

        @Override
        protected Void doInBackground(Void... params) {
            String TotalCount;
            try {
                Log.d("qus2", String.valueOf(quest_id));
                // The offset sent as start_from is the number of answers already held in ViewAns.
                StartsFrom = ViewAns.size();
                Log.d("StartsFrom", String.valueOf(StartsFrom));

                Element ad;
                String view_ans_url = "http://www.kidcare.example/android_apps/ask_doctor/view_answers.aspx?email=" + uemail + "&qid=" + quest_id + "&tbltype=" + tbltyp + "&start_from=" + StartsFrom;
                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(view_ans_url);
                Document doc2 = parser.getDomElement(xml); // getting DOM element
                // A reply with no AD_AnswersList element leaves totalcount at 0 and takes the
                // no-answer path. A TotalCount that is not a number throws, and the catch below
                // only logs it, so the layouts stay as they were.
                NodeList nl2 = doc2.getElementsByTagName("AD_AnswersList");
                int totalcount = 0;
                if (nl2.getLength() != 0) {
                    ad = (Element) nl2.item(0);
                    TotalCount = parser.getValue(ad, "TotalCount");
                    parser.getValue(ad, "LastPage");
                    totalcount = Integer.parseInt(TotalCount);

                }
                // When answers exist, the answer block is shown and the answer-entry field and
                // button are hidden.
                if (totalcount != 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Ans_Rply_Lyt.setVisibility(View.VISIBLE);
                            NoAns_Txt.setVisibility(View.GONE);
                            RplyEditTxt.setVisibility(View.GONE);
                            RplySndBtn.setVisibility(View.GONE);
                        }
                    });
                    NodeList asklist = doc2.getElementsByTagName("Asked_CD_Answer");

                    if (asklist.getLength() != 0) {
                        // Each answer posts its own UI update to the same set of views. With three
                        // answers, three updates run and the last answer in the reply stays on
                        // screen.
                        for (int i = 0; i < asklist.getLength(); i++) {
                            Log.d("i", "" + i);
                            Element name = (Element) asklist.item(i);
                            String answer_id = parser.getValue(name, "ans_id");
                            String ans_quest_id = parser.getValue(name, "quest_id");
                            final String finalAnswer = parser.getValue(name, "answer");
                            parser.getValue(name, "answer_by");
                            final String finalAnswer_on = parser.getValue(name, "answer_on");
                            parser.getValue(name, "answer_noti");
                            parser.getValue(name, "reply_count");

                            final String finalAnswer_by_name = parser.getValue(name, "answer_by_name");
                            final String finalAnswer_by_image = parser.getValue(name, "answer_by_image");
                            final String finalAnswer_by_profession = parser.getValue(name, "answer_by_profession");
                            // ids are parsed only to reject malformed entries
                            Integer.parseInt(answer_id);
                            Integer.parseInt(ans_quest_id);
                            Log.d("ans_on", "" + finalAnswer_on);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The relative date is worked out on the UI thread when the
                                    // update runs, so it is measured against the time of display.
                                    String date = GetDateAgo(finalAnswer_on);
                                    Log.d("answer_by_image", "" + finalAnswer_by_image);
                                    if (finalAnswer_by_image != null) {
                                        imageLoader.displayImage(ProfileImgUrl + finalAnswer_by_image, AnsbyImg, options);
                                    }
                                    AnsByName_Txt.setText(finalAnswer_by_name);
                                    Ans_Txt.setText(finalAnswer);
                                    AnsOn_Txt.setText(date);
                                    AnsByProfsn.setText("(" + finalAnswer_by_profession + ")");
                                }
                            });


                        }
                    }
                } else {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            Ans_Rply_Lyt.setVisibility(View.GONE);
                            // With no answers, "UAQ" mode lets the user type an answer. Any other
                            // maq_uaq_chk shows the no-answer text instead.
                            if ("UAQ".equals(maq_uaq_chk)) {
                                RplyEditTxt.setVisibility(View.VISIBLE);
                                RplySndBtn.setVisibility(View.VISIBLE);
                                NoAns_Txt.setVisibility(View.GONE);
                            } else {
                                RplyEditTxt.setVisibility(View.GONE);
                                RplySndBtn.setVisibility(View.GONE);
                                NoAns_Txt.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }


            } catch (Exception e) {
                Log.w("HTTP3:", e);
            }
            return null;
        }

        /**
         * onPostExecute runs on the UI thread even when doInBackground caught an exception, so the
         * loading indicators are always cleared.
         */
        protected void onPostExecute(Void result) {
            myHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Built as a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler binds to that thread's looper. Message 0 hides the three progress bars
     * and dismisses progressDoalog.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                mProgrsbar_listview.setVisibility(View.GONE);
                mProgrsBar.setVisibility(View.GONE);
                ans_loading.setVisibility(View.GONE);
                progressDoalog.dismiss();
            }
        }
    };

    /**
     * Parses a server time in the device's default zone, subtracts it from the UTC-shifted now
     * from localToGMT, and splits the difference into days, hours, minutes and seconds. Days 0
     * shows the largest non-zero unit. Up to 30 days shows days, 31 to 364 shows days/30 as
     * months, and 365 or more shows days/365 as years. For example, 90 minutes gives "1 Hour ago"
     * and 45 days gives "1 Month ago".
     */
    private String GetDateAgo(String time_of_log) {

        Date currentDate = localToGMT();
        Date dateaded = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd, hh:mm:ss");
        try {

            dateaded = simpleDateFormat.parse(time_of_log);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A time that cannot be parsed leaves dateaded null, and this subtraction then throws.
        long different = currentDate.getTime() - dateaded.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        String Time = "";

        if (elapsedDays < 31) {
            if (elapsedDays == 0) {
                if (elapsedHours < 24 && elapsedHours > 0) {
                    if (elapsedHours == 1)
                        Time = "1 Hour";
                    else
                        Time = elapsedHours + " Hours";
                } else if (elapsedMinutes < 60 && elapsedMinutes > 0) {
                    if (elapsedMinutes == 1)
                        Time = "1 Minute";
                    else
                        Time = elapsedMinutes + " Minutes";
                } else if (elapsedSeconds < 60) {
                    // A small negative difference, where the server time is ahead, is folded into
                    // 0 to 59. For example, -5 seconds becomes "55 Seconds".
                    if (elapsedSeconds == 1)
                        Time = "1 Second";
                    else if (elapsedSeconds < 0)
                        Time = 60 - (elapsedSeconds * -1) + " Seconds";
                    else
                        Time = elapsedSeconds + " Seconds";
                } else {
                    Time = "Few hours";
                }

            } else {
                if (elapsedDays == 1)
                    Time = "1 Day";
                else
                    Time = elapsedDays + " Days";
            }
        } else {
            if (elapsedDays >= 365) {

                int Years = (int) (elapsedDays / 365);
                if (Years == 1)
                    Time = "1 Year";
                else
                    Time = Years + " Years";

            } else {

                int Months = (int) (elapsedDays / 30);
                if (Months == 1)
                    Time = "1 Month";
                else
                    Time = Months + " Months";
            }
        }


        return Time + " ago";

    }

    /**
     * Formats the current time in UTC, then parses that text with the Date(String) constructor,
     * which reads it in the device's zone. For example, 12:00 local at UTC+5:30 yields a Date
     * whose local reading is 06:30, which matches server times parsed the same way.
     */
    public static Date localToGMT() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gmt = new Date(sdf.format(new Date()));
        return gmt;
    }


    /**
     * Returns true below API 23, where storage permission is granted at install, or when it is
     * already granted. Otherwise it requests the permission with code 1 and returns false. That
     * code goes to the permission callback, not onActivityResult, so it does not clash with
     * PICK_FROM_CAMERA.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {

                Log.v("", "Permission is revoked");
                ActivityCompat.requestPermissions(MyAskedQuestions_Page.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }

    /**
     * Reads from the default preferences, the store savePreferences writes to. A missing key
     * returns the text "NULL", not null.
     */
    @Override
    public String loadSavedPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String name = sharedPreferences.getString(key, "NULL");
        return name;
    }

    /**
     * Only RESULT_OK results are handled. Camera and gallery results both go to a square crop, and
     * the crop result goes to handleCrop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("requestCode", String.valueOf(requestCode));
        Log.d("PICK_FROM_GALLERY", String.valueOf(PICK_FROM_GALLERY));
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_FROM_CAMERA) {
                try {
                    // This chain queries the MediaStore path, decodes and rotates the photo, and
                    // then inserts a copy. An exception anywhere in it is caught here, and no crop
                    // starts.
                    beginCrop(imageUri_capturefromcamera);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == PICK_FROM_GALLERY) {
                Uri selectedImage = data.getData();

                beginCropCallery(selectedImage);
            }
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }
    }

    /**
     * Returns the length in milliseconds that MediaPlayer reports for the file.
     */
    private int getMediaDuration(Uri uriOfFile) {
        MediaPlayer mp = MediaPlayer.create(this, uriOfFile);
        return mp.getDuration();
    }

    // Start crop image activity for given image.
    private void beginCropCallery(Uri source) {
        // Every crop writes to the same "cropped" file in the cache directory, so each new crop
        // replaces the last one. asSquare fixes the ratio at 1:1.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Log.d("destination_uri", String.valueOf(destination));
        Crop.of(source, destination).asSquare().start(this);
    }

    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // The camera photo is resolved to a file path, shrunk and turned upright by decodeFile,
        // and saved back to MediaStore. The crop therefore starts from the smaller upright copy,
        // not the full photo.
        Uri ImageContentUri = getImageUri(this, decodeFile(getRealPathFromURI(this, source)));
        Crop.of(ImageContentUri, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {

        if (resultCode == RESULT_OK) {
            Rply_Img_Vid_Btn.setVisibility(View.GONE);
            Rply_Image.setVisibility(View.VISIBLE);
            Rply_Image_CanclBtn.setVisibility(View.VISIBLE);
            // The cropped file becomes the view's drawable, which the submit handler later
            // compresses as the attachment.
            Rply_Image.setImageURI(Crop.getOutput(result));
            Rply_ImageUri = Crop.getOutput(result);

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Crop.RESULT_ERROR carries the crop library's exception, and its message is shown as
            // a toast.
            Toast.makeText(MyAskedQuestions_Page.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds the bitmap to the device gallery as a new entry titled "Title" and
        // returns its content Uri as a string.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * A bounds-only pass reads the image size, then the size is halved while both halves stay at
     * least 70. For example, 4000x3000 halves five times to 125x93, so scale is 5. BitmapFactory
     * rounds inSampleSize down to a power of two, so the decode uses 4 and gives 1000x750. Any
     * exception returns null.
     */
    public Bitmap decodeFile(String file_path) {
        if (file_path == null)
            return null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file_path, o);

            int REQUIRED_SIZE = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 0;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale++;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(file_path, o2);

            ExifInterface ei = new ExifInterface(file_path);

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            Log.e("ExifInteface .........", "rotation =" + orientation);

            Log.e("orientation", "" + orientation);
            Matrix m = new Matrix();

            // EXIF orientation values 3, 6 and 8 mean the stored image is rotated 180, 90 and 270
            // degrees. Rotating by that amount makes it upright, and any other value returns the
            // bitmap as decoded.
            if (orientation == 3) {
                m.postRotate(180);
                Log.e("in orientation", "" + orientation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            } else if (orientation == 6) {
                m.postRotate(90);
                Log.e("in orientation", "" + orientation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            } else if (orientation == 8) {
                m.postRotate(270);
                Log.e("in orientation", "" + orientation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            } else
                return bitmap;

        } catch (Exception e) {
            return null;

        }
    }

    /**
     * Asks the content resolver for the DATA column, which holds the file path, and closes the
     * cursor in finally on every path. An empty result makes getString throw, and onActivityResult
     * catches that.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * commit writes synchronously, so a loadSavedPreferences call right after, as in the answer
     * and follow-up dialogs, sees the new value.
     */
    @Override
    public void savePreferences(String key, String value) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyAskedQuestions_Page.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Does blocking network I/O, so it must be called off the main thread, as the image-tap
     * handler does. It returns null on an IOException or when the body cannot be decoded as an
     * image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


}
