/*
 * Drives the app's home screen as an activity that extends MainActivity. onCreate inflates the
 * homenew layout into the inherited content frame, wires the navigation tiles, fills one pager
 * with at most five upcoming-dose cards taken from the dose item table and a second pager with
 * article buckets, and may show a profile-completion prompt. onResume recounts children in the two
 * child stores plus accepted shared children, then redraws the child and brand pie charts. A sync
 * runs updateDB on a background thread: it downloads one XML document for the logged-in email,
 * upserts every section into local tables, deletes rows whose ids the server no longer lists and
 * regenerates child schedules. When the sync ends, myHandler closes the progress dialog and
 * restarts the activity with its own intent, so onCreate and onResume rebuild the screen from the
 * refreshed tables.
 */
package bramevel.VacReminder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Although named like a fragment, this is an activity: it inherits the drawer titles, the content
 * frame and other shared state from MainActivity and overrides several of its hooks. Its view tree
 * is built once per instance in onCreate, and its counters are refreshed on every onResume.
 */
public class HomeFragmentNew extends MainActivity {
    /**
     * Tag and child-element names read from the sync XML in updateDB through parser.getValue. Each
     * constant must match the server's element name exactly; a wrong name does not fail loudly,
     * the value just arrives empty. Only some of these keys are read in this class.
     */
    static final String KEY_Added_Date = "Added_Date";
    static final String KEY_GivenVaccine = "GivenVaccine";
    static final String KEY_NoDue = "NoDue";
    static final String KEY_OptedVaccine = "OptedVaccine";
    static final String KEY_Reminder = "Reminder";
    static final String KEY_SkipVaccine = "SkipVaccine";
    static final String KEY_VaccineReminderChange = "VaccineReminderChange";
    static final String KEY_Vaccine_Version = "Vaccine_Version";
    static final String KEY_Verify = "Verify";
    static final String KEY_address = "address";
    static final String KEY_child = "child";
    static final String KEY_child_id = "child_id";
    static final String KEY_child_image = "child_image";
    static final String KEY_child_name = "child_name";
    static final String KEY_coun_id = "coun_id";
    static final String KEY_country = "country";
    static final String KEY_countrycode = "countrycode";
    static final String KEY_date_added = "date_added";
    static final String KEY_dob = "dob";
    static final String KEY_doctor_email = "doctor_email";
    static final String KEY_dose_no = "dose_no";
    static final String KEY_email = "email";
    static final String KEY_email_status = "email_status";
    static final String KEY_from_table = "from_table";
    static final String KEY_give = "give";
    static final String KEY_given_date = "given_date";
    static final String KEY_image_data = "image_data";
    static final String KEY_isverifymobcode = "isverifymobcode";
    static final String KEY_mobile = "mobile";
    static final String KEY_opt = "opt";
    static final String KEY_parent_email_status = "parent_email_status";
    static final String KEY_parent_sms_status = "parent_sms_status";
    static final String KEY_refering_doctor = "refering_doctor";
    static final String KEY_reminder_date = "reminder_date";
    static final String KEY_reminder_number = "reminder_number";
    static final String KEY_resendcount = "resendcount";
    static final String KEY_resendtime = "resendtime";
    static final String KEY_schedule_id = "schedule_id";
    static final String KEY_schedule_year = "schedule_year";
    static final String KEY_schid = "schid";
    static final String KEY_schtype = "schtype";
    static final String KEY_sex = "sex";
    /**
     * KEY_skip and KEY_skipid hold the same text, so either one selects the same element in the
     * skip section.
     */
    static final String KEY_skip = "skipid";
    static final String KEY_skipdate = "skipdate";
    static final String KEY_skipid = "skipid";
    static final String KEY_sms_status = "sms_status";
    static final String KEY_state_name = "state_name";
    static final String KEY_stateid = "stateid";
    static final String KEY_status = "status";
    static final String KEY_subdate = "subdate";
    static final String KEY_user_id = "user_id";
    static final String KEY_userid = "userid";
    static final String KEY_vaccine_cat_id = "vaccine_cat_id";
    static final String KEY_vaccine_email = "vaccine_email";
    static final String KEY_vaccine_given_id = "vaccine_given_id";
    static final String KEY_vaccine_id = "vaccine_id";
    static final String KEY_vaccine_opted_id = "vaccine_opted_id";
    static final String KEY_vacid = "vacid";
    static final String KEY_vacreminder_chngid = "vacreminder_chngid";
    static final String KEY_verifymobcode = "verifymobcode";
    /**
     * Base address of the child sync service. updateDB appends "?user_email=" and the URL-encoded
     * login email, then parses the whole response as a single XML document.
     */
    static final String NotiChildURL = "https://www.vaccsync.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";
    public static final String TAG = "HomeFragmentNew";

    /**
     * rootView is the inflated homenew layout; onDestroy walks it from the RootView id to detach
     * drawables.
     */
    View rootView;
    View screenView;
    FrameLayout content;

    private GridViewAdapter mAdapter;
    private GridView gridView;
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;

    /**
     * The remaining view and adapter fields below are filled in onCreate or onResume; several are
     * declared but never assigned in this class.
     */
    HomeGridAdapter home_grid_adapter;

    TextView total_child_count;
    TextView add_child_head;
    TextView owned_child_head_count;
    TextView share_child_head_count;
    TextView my_brand_head_count;
    TextView total_brand_head_count;
    TextView add_child_count;
    TextView add_vac_brand_head;
    TextView add_brand_count;
    TextView no_upcome_due;
    TextView empty;
    TextView empty1;
    TextView txt_Add_child;
    TextView txt_art_view_all;
    TextView txt_child_list;
    TextView txt_child_list_view_all;
    TextView txt_vac_brands_view_all;
    RelativeLayout txt_view_all;

    /**
     * Set in onResume and read by the spinner listener, which redraws the owned/shared chart from
     * these values rather than recounting.
     */
    int OwnedChild;
    int SharedChild;

    ListViewAdapter adapter;

    LinearLayout ChildList_Btn, covaxin_layout, covischield_layout;

    Spinner Spinner_ChildList;
    LinearLayout AddChild_Btn, AddBrand_Btn, BrandList_Btn;
    /**
     * Label of the selected chart mode. PieChart_ChildList_Function compares it with the localized
     * list_age, list_owned and list_gender strings, so a value that matches none of them produces
     * a chart with no slices. The spinner listener overwrites it with the chosen localized label.
     */
    String Toggle_Child_PieChart = "Age";
    PieChart PieChart_ChildList, PieChart_BrandList;

    TextView TotalChildsCount;
    TextView TotalBrandsCount;
    RelativeLayout homewindow;
    RelativeLayout menulinear1;
    RelativeLayout menulinear2;
    RelativeLayout menulinear3;
    LinearLayout menulayout2;
    RelativeLayout relativeLayout1;
    RelativeLayout relativeLayout2;
    RelativeLayout relativeLayout3;
    MenuItem menuSearch;

    ListView drug_list;
    ListView inter_list;
    /**
     * Three slice colors. Both chart builders append the holo blue template color after them, so
     * slices cycle through four colors in this order.
     */
    public static final int[] Custom_COLORS = {
            Color.rgb(124, 157, 244), Color.rgb(233, 87, 144), Color.rgb(72, 215, 167)};
    RelativeLayout mainsearch;
    ProgressBar progressBar;
    EditText editsearch;
    /**
     * True when the first app settings row has table_mode "off"; passed to both card pager
     * adapters in onCreate.
     */
    boolean offline_dbMode;
    String profile_image;
    String username;
    String email;
    String mobile_number;
    String country;
    String profession;
    String speciality;
    /**
     * Profile role flag read from the profile table. Only the text "true" (case and surrounding
     * spaces ignored) counts as a parent; any other value takes the non-parent path with seven
     * scored fields.
     */
    String parent = "";
    /**
     * score counts the filled profile fields and total_score is the number of fields checked, 5.0
     * for a parent and 7.0 otherwise. Their ratio becomes the completion percentage shown in the
     * profile prompt.
     */
    double score = 0.0;
    double total_score = 0.0;
    ProgressDialog myDialog;
    boolean promo = false;
    LinearLayout buttonlayout1, buttonlayout2, buttonlayout3, buttonlayout4;
    /**
     * Armed by the first back press and cleared by a delayed runnable; a second press while it is
     * set closes the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    TextView txt_child_count;
    TextView txt_given_count;
    TextView txt_Due_count;
    TextView txt_upcoming_count;
    HorizontalScrollView title_horizontalScrollView;
    ProgressDialog progressDialog;
    ProgressDialog dialog1;
    ViewPager mViewPager;
    ViewPager viewPagerart;
    ViewPager pager;
    HomeShadowTransformer mCardShadowTransformer;
    ArtShadowTransformer mCardShadowTransformer1;
    WebView webview;
    Timer timer;
    /**
     * Created on the thread that constructs the activity; drawableCallback schedules and cancels
     * drawable animation steps on it.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = -10066330;
    int page = 3;
    boolean firststart = true;
    /**
     * child_items, child_items_grid and the color counters below are declared but not filled
     * anywhere in this class.
     */
    List<HomeGrid> child_items = new ArrayList<>();
    List<HomeGrid> child_items_grid = new ArrayList<>();
    int redvaccines = 0;
    int greenvaccines = 0;
    int grayvaccines = 0;
    int orangevaccines = 0;
    int childrencount = 0;
    boolean add_run = false;
    /**
     * Cards for the upcoming-dose pager. onCreate clears it before filling, and the fill loop
     * stops adding once five cards are held.
     */
    ArrayList<NewDoseItem> newDoseItemArrayList = new ArrayList<>();

    /**
     * Lets a drawable set as the action bar background redraw itself: every invalidation reapplies
     * the drawable to the action bar, and animation frames are queued on the activity's handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the same drawable again makes the action bar redraw with the drawable's
            // current state.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // postAtTime expects an uptime-based timestamp, which is the form Drawable callbacks
            // pass as when.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Plain factory; it creates the object with its default constructor and adds no arguments or
     * state.
     */
    public static HomeFragmentNew newInstance() {
        HomeFragmentNew fragment = new HomeFragmentNew();
        return fragment;
    }
    /**
     * Builds the whole home screen in one pass. The order matters: the layout must be inserted
     * into content before any findViewById call, and offline_dbMode must be read from the settings
     * table before the card pager adapters are created with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Action bar title
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is dereferenced without a check, so the inherited theme must provide
        // an action bar.
        actionBar.setTitle(
                getResources().getString(R.string.app_name));
        mTitle = getResources().getString(R.string.app_name);
        mDrawerTitle = getResources().getString(R.string.app_name);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added at index 0 of the inherited content frame, so it
        // sits beneath any views the frame already holds.
        rootView = layoutInflater.inflate(R.layout.homenew, null, false);

        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);

        // These lookups search inside content, while the chart lookups further down search the
        // whole activity; both find the inflated views because rootView is now part of content.
        mViewPager = (ViewPager) content.findViewById(R.id.viewPager);
        viewPagerart = (ViewPager) content.findViewById(R.id.viewPagerart);
        homewindow = (RelativeLayout) content.findViewById(R.id.homewindow);
        menulinear1 = (RelativeLayout) content.findViewById(R.id.menulinear1);
        menulinear2 = (RelativeLayout) content.findViewById(R.id.menulinear2);
        menulinear3 = (RelativeLayout) content.findViewById(R.id.menulinear3);
        ChildList_Btn = (LinearLayout) content.findViewById(R.id.vrh_childlist_btn);
        AddChild_Btn = (LinearLayout) content.findViewById(R.id.vrh_addchild_btn);
        AddBrand_Btn = (LinearLayout) content.findViewById(R.id.vrh_addbrand_btn);
        BrandList_Btn = (LinearLayout) content.findViewById(R.id.vrh_brandlist_btn);
        covischield_layout = (LinearLayout) content.findViewById(R.id.covischield_layout);
        covaxin_layout = (LinearLayout) content.findViewById(R.id.covaxin_layout);
        // the in-app search over the list the start builds (splash.fillSearch), filtered as the box is typed in
        editsearch = (EditText) content.findViewById(R.id.editsearch);
        drug_list = (ListView) content.findViewById(R.id.drug_list);
        // The adapter is built over the application object's Analyticarraylist and filtered in
        // place on every text change, so the list reflects the box's current text.
        adapter = new ListViewAdapter(HomeFragmentNew.this, ((AppAnaylitics) getApplicationContext()).Analyticarraylist);
        drug_list.setAdapter(adapter);
        editsearch.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the final text matters for filtering, so the other two callbacks stay empty.
            public void afterTextChanged(android.text.Editable s) {
                adapter.filter(s.toString());
            }
        });

        // Both vaccine tiles open the same WebActivity and differ only in the title extra and the
        // bundled asset page they pass.
        covischield_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent object =   new Intent(HomeFragmentNew.this,WebActivity.class);
                object.putExtra("title","Covishield Vaccine");
                object.putExtra("weburl","file:///android_asset/covishield.htm");
                startActivity(object);

            }
        });
        covaxin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent object =   new Intent(HomeFragmentNew.this,WebActivity.class);
                object.putExtra("title","Covaxin Vaccine");
                object.putExtra("weburl","file:///android_asset/covaxin.htm");
                startActivity(object);

            }
        });
        Spinner_ChildList = (Spinner) findViewById(R.id.vrhcl_tglspnr);


        // pie chart
        PieChart_ChildList = (PieChart) findViewById(R.id.vrhcl_piechart);
        // The child and brand charts and their total labels are only located here; onResume fills
        // them, so they stay empty until the first resume runs.
        PieChart_BrandList = (PieChart) findViewById(R.id.vrhbl_piechart);
        TotalChildsCount = (TextView) findViewById(R.id.txt_child_total_count);
        TotalBrandsCount = (TextView) findViewById(R.id.txt_vac_totlbrands_count);
        txt_art_view_all = (TextView) findViewById(R.id.txt_art_view_all);
        no_upcome_due = (TextView) findViewById(R.id.no_upcome_due);


        // The dialog appears only when the starting intent carries show_on_off set to "true". If
        // extras exist without that key, getString returns null and equals throws; the empty catch
        // absorbs this and the dialog is skipped.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.getString("show_on_off").equals("true")) {
                    new AlertDialog.Builder(HomeFragmentNew.this)
                            .setTitle(getResources().getString(R.string.Offline_Mode))
                            .setMessage(getResources().getString(R.string.New_child_save)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                        }
                    }).show();
                }

            }
        } catch (Exception e) {

        }


        AppAnaylitics GlobalValue = ((AppAnaylitics) getApplicationContext());
        // the first home of a start syncs and reopens: the launch and the profile prompt go to the reopened home
        boolean first_sync = GlobalValue.alldatasrefresh_home;
        // The flag on the application object outlives this activity, so clearing it here stops the
        // restarted instance, and any later home screen, from syncing again on creation.
        if (first_sync) {


            // Runs asynchronously; the rest of onCreate keeps building from the tables as they
            // are, and the sync's completion discards this instance by restarting it.
            new updateDB_AsyncTask().execute();

            GlobalValue.alldatasrefresh_home = false;
            Log.d("qwerty", "refresh");
        } else {
            // The rating prompt is offered only on the non-syncing path, which keeps it away from
            // the instance that is about to be replaced.
            AppRater.app_launched(HomeFragmentNew.this);
        }

        // Only the first settings row is read. When the table is empty, offline_dbMode keeps its
        // default false and the reminder settings are not touched.
        App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(HomeFragmentNew.this);
        app_settings_adapter.Open();
        Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
        if (app_settings_cursor.getCount() != 0) {
            app_settings_cursor.moveToFirst();
            // In each branch the orange-day setting is parsed with Integer.parseInt, so a
            // non-numeric stored value throws here and aborts onCreate.
            if (app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {
                offline_dbMode = true;

                Vac_ReminderDBAdapter VR_Settings_Adapter = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
                VR_Settings_Adapter.Open(false);
                Cursor VRSettings = VR_Settings_Adapter.fetchAllVaccineReminderSettings();
                if (VRSettings.getCount() != 0) {
                    VRSettings.moveToFirst();
                    int Settings_orangedEb = Integer.parseInt(VRSettings.getString(VRSettings.getColumnIndex("orangedaysetting")));
                }

            } else {
                offline_dbMode = false;
                Vac_ReminderDBAdapter VR_Settings_Adapter = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
                VR_Settings_Adapter.Open(true);
                Cursor VRSettings = VR_Settings_Adapter.fetchAllVaccineReminderSettings();
                if (VRSettings.getCount() != 0) {
                    VRSettings.moveToFirst();
                    int Settings_orangedEb = Integer.parseInt(VRSettings.getString(VRSettings.getColumnIndex("orangedaysetting")));

                }

            }
        }

        ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(HomeFragmentNew.this);
        profileDBAdapter.Open();
        Cursor profile_cursor = profileDBAdapter.fetchallProfileDetails();
        profile_cursor.getCount();

        // Each click re-reads table_mode instead of using the field, so a mode change made on
        // another screen after this one was built is still honored.
        menulinear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean offline_dbMode = false;
                App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(HomeFragmentNew.this);
                app_settings_adapter.Open();
                Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
                if (app_settings_cursor.getCount() != 0) {
                    app_settings_cursor.moveToFirst();
                    if (app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {
                        offline_dbMode = true;
                    }
                }
                Intent calvac = new Intent(HomeFragmentNew.this, CalenderVaccinationSchedule.class);
                calvac.putExtra("dbmode", offline_dbMode);
                startActivity(calvac);
            }
        });
        // Sharing needs a profile row; without one a centred toast explains that login is
        // required. With a profile, "off" mode blocks the feature and an empty settings table is
        // treated as online.
        menulinear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(HomeFragmentNew.this);
                profileDBAdapter.Open();
                Cursor cursor = profileDBAdapter.fetchallProfileDetails();
                if (cursor.getCount() == 0) {
                    Toast myMessage = Toast.makeText(HomeFragmentNew.this, getResources().getString(R.string.Feature_access_after_login), Toast.LENGTH_SHORT);
                    myMessage.setGravity(Gravity.CENTER, 0, 0);

                    myMessage.show();

                } else {

                    App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(HomeFragmentNew.this);
                    app_settings_adapter.Open();
                    Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
                    if (app_settings_cursor.getCount() != 0) {
                        app_settings_cursor.moveToFirst();
                        if (app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {
                            Toast myMessage = Toast.makeText(HomeFragmentNew.this, getResources().getString(R.string.Feature_access_not_ondevice), Toast.LENGTH_SHORT);
                            myMessage.setGravity(Gravity.CENTER, 0, 0);

                            myMessage.show();
                        } else {
                            Intent myIntent = new Intent(HomeFragmentNew.this, ShareTabStripFragment.class);
                            Bundle myData = new Bundle();
                            // "from" and "position" tell the share screen where it was opened from
                            // and which tab to start on.
                            myData.putString("from", "main");
                            myData.putString("position", "0");
                            myIntent.putExtras(myData);
                            HomeFragmentNew.this.startActivity(myIntent);
                        }
                    } else {
                        Intent myIntent = new Intent(HomeFragmentNew.this, ShareTabStripFragment.class);
                        Bundle myData = new Bundle();
                        myData.putString("from", "main");
                        myData.putString("position", "0");
                        myIntent.putExtras(myData);
                        HomeFragmentNew.this.startActivity(myIntent);
                    }


                }
            }
        });
        // The ask-a-doctor screen requires a profile row but, unlike sharing and brands, does not
        // check table_mode.
        menulinear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(HomeFragmentNew.this);
                profileDBAdapter.Open();
                Cursor cursor = profileDBAdapter.fetchallProfileDetails();
                if (cursor.getCount() == 0) {
                    Toast myMessage = Toast.makeText(HomeFragmentNew.this, getResources().getString(R.string.Feature_access_after_login), Toast.LENGTH_SHORT);
                    myMessage.setGravity(Gravity.CENTER, 0, 0);

                    myMessage.show();

                } else {
                    Intent myIntent = new Intent(HomeFragmentNew.this, AskDoctorTabStripFragment.class);
                    HomeFragmentNew.this.startActivity(myIntent);
                }
            }
        });
        txt_art_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating intent object to move to Immunization Articles page
                Intent immunization = new Intent(HomeFragmentNew.this, ImmunizationArticles.class);
                startActivity(immunization);

            }
        });

        // The window for upcoming doses runs from now to the same moment one year later. Both ends
        // are formatted with a US locale and the space is replaced by T, matching the timestamp
        // layout that ConvertToDate and ConvertReverseDate also accept.
        Calendar c = Calendar.getInstance();

        Calendar d = Calendar.getInstance();

        Date todaydate = c.getTime();
        d.add(Calendar.YEAR, 1);
        Date oneyrdate = d.getTime();
        Locale loc = new Locale("en", "US");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", loc);
        String todaydate1 = sdf.format(todaydate).trim().replace(' ', 'T');
        String oneyrdate1 = sdf.format(oneyrdate).trim().replace(' ', 'T');
        DoseItemDBAdapter dbadapter = new DoseItemDBAdapter(HomeFragmentNew.this);
        dbadapter.Open();



        // Builds a comma list of the child ids held in the store opened with true. It starts as
        // "0" so the list is never empty; two children with ids 12 and 15 give "0,12,15".
        Vac_ReminderDBAdapter vrAdapter2 = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
        vrAdapter2.Open(true);
        Cursor offlineDataCursor2 = vrAdapter2.fetchAllChildrens();
        String str_ofline = "0";
        if (offlineDataCursor2 != null) {
            offlineDataCursor2.moveToFirst();

            for (int i = 0; i < offlineDataCursor2.getCount(); i++) {
                str_ofline += "," + offlineDataCursor2.getString(offlineDataCursor2.getColumnIndex("child_id"));
                offlineDataCursor2.moveToNext();

            }
        }

        // The same list for the store opened with false, used to prune dose items for that store.
        Vac_ReminderDBAdapter vrAdapter3 = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
        vrAdapter3.Open(false);
        Cursor  offlineDataCursor3 = vrAdapter3.fetchAllChildrens();
        String str_onlie = "0";
        if (offlineDataCursor3 != null) {
            offlineDataCursor3.moveToFirst();

            for (int i = 0; i < offlineDataCursor3.getCount(); i++) {
                str_onlie += "," + offlineDataCursor3.getString(offlineDataCursor3.getColumnIndex("child_id"));
                offlineDataCursor3.moveToNext();

            }
        }
        // Dose items whose child is no longer in the matching store are deleted before reading, so
        // cards are never built for removed children. The "true" and "false" flags pair each list
        // with the store it was read from.
        dbadapter.DeleteChildIDNotPresent(str_ofline, "true");
        dbadapter.DeleteChildIDNotPresent(str_onlie, "false");

        // One row per candidate dose date inside the window. Each date is then expanded with
        // ListNonDueHomewithdate, and the walk stops early once the card cap is reached.
        Cursor dosecursor1 = dbadapter.ListNonDueHome(todaydate1, oneyrdate1);
        Log.d("dosedate", "1::" + dosecursor1.getCount());
        // Cleared because onCreate runs again on every restart after a sync, and the list is a
        // field of this instance.
        newDoseItemArrayList.clear();
        if (dosecursor1 != null) {
            dosecursor1.moveToFirst();
            for (int i = 0; i < dosecursor1.getCount(); i++) {

                List<DoseItem> list = new ArrayList<DoseItem>();

                String datecompare = dosecursor1.getString(dosecursor1.getColumnIndex("DoseDate"));
                Log.d("dosedate", "2::" + dosecursor1.getString(dosecursor1.getColumnIndex("DoseDate")));
                // Fetches every dose row sharing this exact DoseDate string, so all children with
                // a dose that day are grouped together.
                Cursor dosecursor2 = dbadapter.ListNonDueHomewithdate(datecompare);
                if (dosecursor2 != null) {
                    Log.d("dosedate", "3::" + dosecursor2.getCount());
                    dosecursor2.moveToFirst();
                    for (int j = 0; j < dosecursor2.getCount(); j++) {
                        String childid = dosecursor2.getString(dosecursor2.getColumnIndex("childid"));
                        String schid = dosecursor2.getString(dosecursor2.getColumnIndex("schid"));
                        String vacid = dosecursor2.getString(dosecursor2.getColumnIndex("vacid"));
                        String catid = dosecursor2.getString(dosecursor2.getColumnIndex("catid"));
                        String catname = dosecursor2.getString(dosecursor2.getColumnIndex("CatName"));
                        String vacname = dosecursor2.getString(dosecursor2.getColumnIndex("VacName"));
                        String dosename = dosecursor2.getString(dosecursor2.getColumnIndex("DoseName"));
                        String fromtable = dosecursor2.getString(dosecursor2.getColumnIndex("from_table"));
                        String given = dosecursor2.getString(dosecursor2.getColumnIndex("given"));
                        String givenid = dosecursor2.getString(dosecursor2.getColumnIndex("givenid"));
                        String dosedate = dosecursor2.getString(dosecursor2.getColumnIndex("DoseDate"));
                        String doseenddate = dosecursor2.getString(dosecursor2.getColumnIndex("DoseEndDate"));
                        String givendate = dosecursor2.getString(dosecursor2.getColumnIndex("GivenDate"));
                        String doseno = dosecursor2.getString(dosecursor2.getColumnIndex("DoseNo"));
                        String imgmode = dosecursor2.getString(dosecursor2.getColumnIndex("imgmode"));
                        String offline_mode = dosecursor2.getString(dosecursor2.getColumnIndex("offline_mode"));
                        String isLocked = dosecursor2.getString(dosecursor2.getColumnIndex("isLocked"));
                        String isRepairable = dosecursor2.getString(dosecursor2.getColumnIndex("isRepairable"));
                        String NonCompulsory = dosecursor2.getString(dosecursor2.getColumnIndex("NonCompulsory"));
                        String Booster = dosecursor2.getString(dosecursor2.getColumnIndex("Booster"));
                        String DoseDesc = dosecursor2.getString(dosecursor2.getColumnIndex("DoseDesc"));
                        String HideDate = dosecursor2.getString(dosecursor2.getColumnIndex("HideDate"));
                        String isFirstDoseRemove = dosecursor2.getString(dosecursor2.getColumnIndex("isFirstDoseRemove"));
                        String skipid = dosecursor2.getString(dosecursor2.getColumnIndex("skipid"));
                        String isPreviousGiven = dosecursor2.getString(dosecursor2.getColumnIndex("isPreviousGiven"));
                        String PreviousGivenText = dosecursor2.getString(dosecursor2.getColumnIndex("PreviousGivenText"));
                        String PreviousCalGivenText = dosecursor2.getString(dosecursor2.getColumnIndex("PreviousCalGivenText"));
                        String IsItTriggerSchedule = dosecursor2.getString(dosecursor2.getColumnIndex("IsItTriggerSchedule"));
                        String triggershowflag = dosecursor2.getString(dosecursor2.getColumnIndex("triggershowflag"));
                        String nodueflag = dosecursor2.getString(dosecursor2.getColumnIndex("nodueflag"));
                        String forcedgray = dosecursor2.getString(dosecursor2.getColumnIndex("forcedgray"));
                        String archived = dosecursor2.getString(dosecursor2.getColumnIndex("archived"));
                        String archivedate = dosecursor2.getString(dosecursor2.getColumnIndex("archive_date"));
                        // ConvertToDate returns null when the text does not parse, so DoseItem can
                        // receive null dates.
                        Date archivedate2 = ConvertToDate(archivedate);

                        Date Dose_Date = ConvertToDate(dosedate);
                        Date Dose_End_Date = ConvertToDate(doseenddate);
                        Date given_date = ConvertToDate(givendate);
                        // Integer.parseInt throws on a missing or non-numeric id, which would
                        // abort onCreate. Boolean.parseBoolean yields true only for the text
                        // "true" in any case, so empty flags read as false.
                        DoseItem di = new DoseItem(Integer.parseInt(childid), Integer.parseInt(schid), Integer.parseInt(vacid), Integer.parseInt(catid), catname, vacname, dosename, fromtable, Boolean.parseBoolean(given), Integer.parseInt(givenid), Dose_Date, Dose_End_Date, given_date, Integer.parseInt(doseno), imgmode, Boolean.parseBoolean(offline_mode), Boolean.parseBoolean(isLocked), Boolean.parseBoolean(isRepairable),  Boolean.parseBoolean(NonCompulsory), Booster, DoseDesc, Boolean.parseBoolean(HideDate), Boolean.parseBoolean(isFirstDoseRemove), skipid, Boolean.parseBoolean(isPreviousGiven), PreviousGivenText, PreviousCalGivenText, Boolean.parseBoolean(IsItTriggerSchedule), Boolean.parseBoolean(triggershowflag), Boolean.parseBoolean(nodueflag), Boolean.parseBoolean(forcedgray), Boolean.parseBoolean(archived),  archivedate2);
                        list.add(di);
                        dosecursor2.moveToNext();
                    }
                }
                // Distinct child ids in first-seen order, skipping items with hidden dates or
                // locked items, so each child appears once per date.
                List<Integer> child_ids = new ArrayList<Integer>();
                for (int j = 0; j < list.size(); j++) {
                    DoseItem item = list.get(j);
                    if (!item.HideDate && !item.isLocked) {
                        if (!child_ids.contains(item.childid))
                            child_ids.add(item.childid);
                    }
                }
                boolean breakmain = false;
                Log.d("insideeeeeeeeee", "for");
                // For each child, collect that child's visible items for the date and turn them
                // into one card.
                for (int j = 0; j < child_ids.size(); j++) {
                    List<DoseItem> listbychildid = new ArrayList<DoseItem>();
                    for (int k = 0; k < list.size(); k++) {
                        Log.d("insideeeeeeeeee", "for1");
                        DoseItem item = list.get(k);
                        if (!item.HideDate && !item.isLocked) {
                            if (child_ids.get(j).equals(item.childid)) {
                                Log.d("insideeeeeeeeee", "else3");
                                listbychildid.add(item);
                            }
                        }
                    }

                    if (listbychildid.size() != 0) {
                        Log.d("insideeeeeeeeee", "if");
                        // The card color escalates by priority: any "r" item makes it "r",
                        // otherwise any "o" item makes it "o", otherwise it stays "b". Items "o",
                        // "r", "o" give "r", and an "r" is never downgraded back to "o".
                        String cardcolor = "b";
                        for (int a = 0; a < listbychildid.size(); a++) {
                            DoseItem doseItem = listbychildid.get(a);
                            if (doseItem.imgmode.equals("r")) {
                                cardcolor = "r";
                            } else if (doseItem.imgmode.equals("o") && !cardcolor.equals("r")) {
                                cardcolor = "o";
                            }
                        }
                        // cardtype "d" marks a regular dose card; the trailing item added after
                        // the loop is built with different fixed values.
                        NewDoseItem newDoseItem = new NewDoseItem();
                        newDoseItem.childid = child_ids.get(j);
                        newDoseItem.cardcolor = cardcolor;
                        newDoseItem.cardtype = "d";
                        newDoseItem.doseItems = listbychildid;
                        Log.d("child_info", child_ids.get(j)+"::"+cardcolor+"::"+newDoseItem.cardtype);
                        Log.d("child_info1", newDoseItem.childid+"::"+newDoseItem.cardcolor+"::"+newDoseItem.cardtype);
                        // Caps the pager at five dose cards. With three cards from the first date
                        // and three from the second, two of the second date's are added, and the
                        // third sets breakmain and ends both the child loop and the date loop.
                        if(newDoseItemArrayList.size()>=5) {
                            breakmain=true;
                            break;
                        }else {
                            newDoseItemArrayList.add(newDoseItem);
                        }
                    }
                }
                // Leaves the date loop immediately, so the cursor is not advanced past the date
                // where the cap was reached.
                if(breakmain) {

                    break;
                }

                dosecursor1.moveToNext();
            }
        }

        Log.d("newDoseItemArrayList", newDoseItemArrayList.size()+"");
        // offline_dbMode is fixed at this point, so the cards use the mode read earlier in
        // onCreate.
        HomeCardPagerAdapter mCardAdapter = new HomeCardPagerAdapter(HomeFragmentNew.this,offline_dbMode);
        for (int i = 0; i < newDoseItemArrayList.size(); i++) {
            mCardAdapter.addCardItem(newDoseItemArrayList.get(i));
        }
        // With at least one dose card, one extra NewDoseItem built from fixed values is appended
        // and the empty-state text is hidden; with none, only the empty-state text shows.
        if(newDoseItemArrayList.size()!=0) {
            mCardAdapter.addCardItem(new NewDoseItem(0, "", "", "D", "O",null));
            no_upcome_due.setVisibility(View.GONE);
        } else {
            no_upcome_due.setVisibility(View.VISIBLE);

        }
        // The shadow transformer needs both the pager and the adapter whose cards it styles, so
        // the pair is created together with homewindow as its container.
        mCardShadowTransformer = new HomeShadowTransformer(mViewPager, mCardAdapter,null,homewindow);
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps every page instantiated, including the extra trailing item, so swiping never
        // recreates cards; with five dose cards the limit is six.
        mViewPager.setOffscreenPageLimit(mCardAdapter.mData.size());


        Log.d("mdata_size", newDoseItemArrayList.size()+"::"+mCardAdapter.mData.size()+"::"+mViewPager.getChildCount());


        // Article cards are the sub-buckets returned for main bucket id "10". Each row supplies
        // the bucket id, its name and its intro text.
        ArtCardPagerAdapter artmCardAdapter = new ArtCardPagerAdapter(HomeFragmentNew.this,offline_dbMode);
        PedArticleDBAdapter2021 pedArticleDBAdapter2021 =new PedArticleDBAdapter2021(HomeFragmentNew.this);
        pedArticleDBAdapter2021.Open();
        Cursor art_cursor = pedArticleDBAdapter2021.fetchSubBucketByMainBucketID("10");

        if (art_cursor!=null){
            art_cursor.moveToFirst();
            for(int i=0;i<art_cursor.getCount();i++){

                String ID = art_cursor.getString(art_cursor.getColumnIndex("bucketid"));
                String bucketname = art_cursor.getString(art_cursor.getColumnIndex("bucket_name"));
                String bucketintro = art_cursor.getString(art_cursor.getColumnIndex("intro_text"));
                artmCardAdapter.addCardItem(new ArtCardItem(ID, bucketname, bucketintro));
                art_cursor.moveToNext();
            }
        }

        // Set up the same way as the dose pager, and the offscreen limit again covers all article
        // cards.
        mCardShadowTransformer1 = new ArtShadowTransformer(viewPagerart, artmCardAdapter,null,homewindow);
        viewPagerart.setAdapter(artmCardAdapter);
        viewPagerart.setPageTransformer(false, mCardShadowTransformer1);
        viewPagerart.setOffscreenPageLimit(artmCardAdapter.mData.size());


        // Every profile row is walked, and the last one processed decides the fields stored on the
        // activity and whether a prompt is built.
        ProfileDBAdapter profileDBAdapter2 = new ProfileDBAdapter(HomeFragmentNew.this);
        profileDBAdapter2.Open();
        Cursor cursor2 = profileDBAdapter2.fetchallProfileDetails();
        Log.d("cursorcount", cursor2.getCount()+"");
        if (cursor2 != null) {
            cursor2.moveToFirst();
            for (int i = 0; i < cursor2.getCount(); i++) {
                // A null parent value would throw on toLowerCase, so every profile row is expected
                // to carry this column.
                parent = cursor2.getString(cursor2.getColumnIndex("parent"));
                Log.d("parent", parent);

                if (parent.toLowerCase().trim().equals("true")) {
                    Log.d("inside", "parent");

                    // Parent profiles are scored on five fields: image, username, email, mobile
                    // and country. A field counts when it is neither null nor empty text.
                    total_score = 5.0;
                    profile_image = cursor2.getString(cursor2.getColumnIndex("profile_image"));
                    if (cursor2.getString(cursor2.getColumnIndex("profile_image")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("profile_image")).equals("")) {

                        score = score + 1;
                    }

                    username = cursor2.getString(cursor2.getColumnIndex("username"));
                    if (cursor2.getString(cursor2.getColumnIndex("username")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("username")).equals("")) {

                        score = score + 1;
                    }

                    email = cursor2.getString(cursor2.getColumnIndex("email"));
                    if (cursor2.getString(cursor2.getColumnIndex("email")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("email")).equals("")) {

                        score = score + 1;
                    }


                    mobile_number = cursor2.getString(cursor2.getColumnIndex("mobno"));
                    if (cursor2.getString(cursor2.getColumnIndex("mobno")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("mobno")).equals("")) {

                        score = score + 1;
                    }

                    country = cursor2.getString(cursor2.getColumnIndex("country"));
                    if (cursor2.getString(cursor2.getColumnIndex("country")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("country")).equals("")) {

                        score = score + 1;
                    }
                    Log.d("profile_image", String.valueOf(profile_image));

                } else {
                    Log.d("inside", "doctor");
                    // Non-parent profiles add profession and speciality to the same five fields,
                    // giving seven.
                    total_score = 7.0;
                    profile_image = cursor2.getString(cursor2.getColumnIndex("profile_image"));
                    if (cursor2.getString(cursor2.getColumnIndex("profile_image")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("profile_image")).equals("")) {

                        score = score + 1;
                    }

                    username = cursor2.getString(cursor2.getColumnIndex("username"));
                    if (cursor2.getString(cursor2.getColumnIndex("username")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("username")).equals("")) {

                        score = score + 1;
                    }

                    email = cursor2.getString(cursor2.getColumnIndex("email"));
                    if (cursor2.getString(cursor2.getColumnIndex("email")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("email")).equals("")) {

                        score = score + 1;
                    }
                    mobile_number = cursor2.getString(cursor2.getColumnIndex("mobno"));
                    if (cursor2.getString(cursor2.getColumnIndex("mobno")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("mobno")).equals("")) {

                        score = score + 1;
                    }

                    country = cursor2.getString(cursor2.getColumnIndex("country"));
                    if (cursor2.getString(cursor2.getColumnIndex("country")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("country")).equals("")) {

                        score = score + 1;
                    }

                    profession = cursor2.getString(cursor2.getColumnIndex("profession"));
                    if (cursor2.getString(cursor2.getColumnIndex("profession")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("profession")).equals("")) {


                        score = score + 1;
                    }

                    speciality = cursor2.getString(cursor2.getColumnIndex("speciality"));
                    if (cursor2.getString(cursor2.getColumnIndex("speciality")) != null
                            && !cursor2.getString(cursor2.getColumnIndex("speciality")).equals("")) {


                        score = score + 1;
                    }

                }

                Log.d("score", String.valueOf(score));

                // A parent is prompted below four of five fields, and a non-parent below six of
                // seven. For example, a parent with three filled fields scores 3/5 × 100 = 60,
                // shown as "60 % Complete".
                if (parent.toLowerCase().trim().equals("true") && score < 4) {
                    Log.d("what", "is");
                    // Both operands are doubles, so there is no integer truncation; the bar and
                    // the text use the value rounded to the nearest whole number.
                    double percentage = (score / total_score) * 100;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(HomeFragmentNew.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.home_alert_dialog, null);
                    dialog.setView(dialogLayout);
                    ProgressBar progressBar = (ProgressBar) dialogLayout.findViewById(R.id.myProgress);
                    int prgress = (int) Math.round(percentage);
                    progressBar.setProgress(prgress);
                    TextView percentageTxt = (TextView) dialogLayout.findViewById(R.id.myTextProgress);
                    percentageTxt.setText(String.valueOf(Math.round(percentage)) + " % Complete");
                    TextView alertusername = (TextView) dialogLayout.findViewById(R.id.txt_alertusername);
                    alertusername.setText(username);
                    TextView alertemail = (TextView) dialogLayout.findViewById(R.id.txt_alertemail);
                    alertemail.setText(email);
                    ImageView profimage = (ImageView) dialogLayout.findViewById(R.id.alert_prof_img);
                    // Becomes true when no stored image could be shown, which triggers the remote
                    // fallback below.
                    Boolean load_defaultimage = false;

                    // Prefers the image bytes held in the profile image table. A missing row, a
                    // null blob or any exception while reading falls through to loading by file
                    // name.
                    try {
                        ProfileImageDBAdapter profImageDBAdapter = new ProfileImageDBAdapter(HomeFragmentNew.this);
                        profImageDBAdapter.Open();
                        Cursor cursor_ProfileImage = profImageDBAdapter.fetchallProfileDetails();
                        if (cursor_ProfileImage != null && cursor_ProfileImage.getCount() != 0) {
                            cursor_ProfileImage.moveToFirst();
                            // Only the first stored profile image row is used.
                            byte[] blob = cursor_ProfileImage.getBlob(cursor_ProfileImage.getColumnIndex("image_data"));
                            if (blob != null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inTempStorage = new byte[16 * 1024];
                                options.inPurgeable = true;
                                float scale = 0;
                                if (scale > 4) {
                                    options.inSampleSize = 4;
                                } else if (scale > 3) {
                                    options.inSampleSize = 2;
                                }
                                Bitmap bm = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
                                profimage.setImageBitmap(bm);
                            } else {
                                load_defaultimage = true;
                            }
                        } else {
                            load_defaultimage = true;
                        }
                    } catch (Exception e) {
                        load_defaultimage = true;
                    }


                    // The remote image is requested only when the local blob was unusable and the
                    // profile names an image file, which is appended to the fixed image path.
                    if (profile_image != null && !profile_image.equals("") && load_defaultimage) {
                        String profile_imge_url = "http://www.vaccsync.example/account/profileimgs/" + profile_image;
                        imageLoader.displayImage(profile_imge_url, profimage, options);
                    }
                    final AlertDialog alertDialog = dialog.create();
                    AppAnaylitics appAnalytics = (AppAnaylitics) getApplicationContext();
                    // Shown only when this instance is not about to be replaced by a sync restart
                    // and the application object has not shown the prompt yet; setting the flag
                    // first keeps later home screens from showing it again.
                    if (!first_sync && !appAnalytics.getshow_profile_dialog()) {
                        appAnalytics.setShow_profile_dialog(true);
                        alertDialog.show();
                    }
                    // Applies to the dialog whether or not it was shown, so touching outside never
                    // dismisses it.
                    alertDialog.setCanceledOnTouchOutside(false);

                    Button skipbtn = (Button) dialogLayout.findViewById(R.id.alert_skip);
                    skipbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();

                        }
                    });
                    Button continuebtn = (Button) dialogLayout.findViewById(R.id.alert_continue);
                    continuebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The account screen receives the rounded percentage as text, so it
                            // can show the same figure the prompt displayed.
                            Intent main = new Intent(HomeFragmentNew.this, New_MyAccount.class);
                            Bundle mExtras1 = new Bundle();
                            mExtras1.putString("percentage", String.valueOf(Math.round(percentage)));
                            main.putExtras(mExtras1);
                            startActivity(main);
                            alertDialog.cancel();
                        }
                    });

                }
                else if (!parent.toLowerCase().trim().equals("true") && score < 6) {
                    // Same prompt as the parent branch, except the percentage is taken over seven
                    // fields: five of seven, for example, gives 71.43, shown as "71 % Complete".
                    Log.d("what", "is");
                    double percentage = (score / total_score) * 100;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(HomeFragmentNew.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.home_alert_dialog, null);
                    dialog.setView(dialogLayout);
                    ProgressBar progressBar = (ProgressBar) dialogLayout.findViewById(R.id.myProgress);
                    int prgress = (int) Math.round(percentage);
                    progressBar.setProgress(prgress);
                    TextView percentageTxt = (TextView) dialogLayout.findViewById(R.id.myTextProgress);
                    percentageTxt.setText(String.valueOf(Math.round(percentage)) + " % Complete");
                    TextView alertusername = (TextView) dialogLayout.findViewById(R.id.txt_alertusername);
                    alertusername.setText(username);
                    TextView alertemail = (TextView) dialogLayout.findViewById(R.id.txt_alertemail);
                    alertemail.setText(email);
                    ImageView profimage = (ImageView) dialogLayout.findViewById(R.id.alert_prof_img);
                    Boolean load_defaultimage = false;

                    try {
                        ProfileImageDBAdapter profImageDBAdapter = new ProfileImageDBAdapter(HomeFragmentNew.this);
                        profImageDBAdapter.Open();
                        Cursor cursor_ProfileImage = profImageDBAdapter.fetchallProfileDetails();
                        if (cursor_ProfileImage != null && cursor_ProfileImage.getCount() != 0) {
                            cursor_ProfileImage.moveToFirst();
                            byte[] blob = cursor_ProfileImage.getBlob(cursor_ProfileImage.getColumnIndex("image_data"));
                            if (blob != null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inTempStorage = new byte[16 * 1024];
                                options.inPurgeable = true;
                                float scale = 0;
                                if (scale > 4) {
                                    options.inSampleSize = 4;
                                } else if (scale > 3) {
                                    options.inSampleSize = 2;
                                }
                                Bitmap bm = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
                                profimage.setImageBitmap(bm);
                            } else {
                                load_defaultimage = true;
                            }
                        } else {
                            load_defaultimage = true;
                        }
                    } catch (Exception e) {
                        load_defaultimage = true;
                    }


                    if (profile_image != null && !profile_image.equals("") && load_defaultimage) {
                        String profile_imge_url = "http://www.vaccsync.example/account/profileimgs/" + profile_image;
                        imageLoader.displayImage(profile_imge_url, profimage, options);
                    }
                    final AlertDialog alertDialog = dialog.create();
                    AppAnaylitics appAnalytics = (AppAnaylitics) getApplicationContext();
                    if (!first_sync && !appAnalytics.getshow_profile_dialog()) {
                        appAnalytics.setShow_profile_dialog(true);
                        alertDialog.show();
                    }
                    alertDialog.setCanceledOnTouchOutside(false);

                    Button skipbtn = (Button) dialogLayout.findViewById(R.id.alert_skip);
                    skipbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();

                        }
                    });
                    Button continuebtn = (Button) dialogLayout.findViewById(R.id.alert_continue);
                    continuebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent main = new Intent(HomeFragmentNew.this, New_MyAccount.class);
                            Bundle mExtras1 = new Bundle();
                            mExtras1.putString("percentage", String.valueOf(Math.round(percentage)));
                            main.putExtras(mExtras1);
                            startActivity(main);
                            alertDialog.cancel();
                        }
                    });

                }


            }
        }



        // ChildsrenCount is set in onResume to the children in both stores, so the list opens only
        // when at least one child exists; with zero a centred toast is shown instead.
        ChildList_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChildsrenCount != 0) {
                    boolean offline_dbMode = false;
                    App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(HomeFragmentNew.this);
                    app_settings_adapter.Open();
                    Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
                    if (app_settings_cursor.getCount() != 0) {
                        app_settings_cursor.moveToFirst();
                        if (app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {
                            offline_dbMode = true;
                        }
                    }

                    Intent ChildList = new Intent(HomeFragmentNew.this, FoldmainActivity.class);
                    ChildList.putExtra("dbmode", offline_dbMode);
                    HomeFragmentNew.this.startActivity(ChildList);
                } else {


                    Toast err_toast = Toast.makeText(HomeFragmentNew.this,
                            getResources().getString(R.string.no_child_added), Toast.LENGTH_SHORT);
                    err_toast.setGravity(Gravity.CENTER, 0, 0);
                    err_toast.show();
                }
            }
        });

        // Adding a child needs no profile; the current table_mode decides which store the next
        // screen receives through the dbmode extra.
        AddChild_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean offline_dbMode = false;
                App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(HomeFragmentNew.this);
                app_settings_adapter.Open();
                Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
                if (app_settings_cursor.getCount() != 0) {
                    app_settings_cursor.moveToFirst();
                    if (app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {
                        offline_dbMode = true;
                    }
                }

                Intent AddChild = new Intent(HomeFragmentNew.this, AddChild.class);
                AddChild.putExtra("dbmode", offline_dbMode);
                HomeFragmentNew.this.startActivity(AddChild);
            }
        });
        // Brand creation needs a profile row and is blocked in "off" mode; an empty settings table
        // is treated as online.
        AddBrand_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(HomeFragmentNew.this);
                profileDBAdapter.Open();
                Cursor cursor = profileDBAdapter.fetchallProfileDetails();
                if (cursor.getCount() == 0) {
                    Toast myMessage = Toast.makeText(HomeFragmentNew.this, getResources().getString(R.string.Feature_access_after_login), Toast.LENGTH_SHORT);
                    myMessage.setGravity(Gravity.CENTER, 0, 0);

                    myMessage.show();

                } else {

                    App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(HomeFragmentNew.this);
                    app_settings_adapter.Open();
                    Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
                    if (app_settings_cursor.getCount() != 0) {
                        app_settings_cursor.moveToFirst();
                        if (app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {
                            Toast myMessage = Toast.makeText(HomeFragmentNew.this, getResources().getString(R.string.Feature_access_not_ondevice), Toast.LENGTH_SHORT);
                            myMessage.setGravity(Gravity.CENTER, 0, 0);

                            myMessage.show();
                        } else {
                            Intent myIntent = new Intent(HomeFragmentNew.this, MyBrandProductDetails.class);
                            HomeFragmentNew.this.startActivity(myIntent);
                        }
                    } else {
                        Intent myIntent = new Intent(HomeFragmentNew.this, MyBrandProductDetails.class);
                        HomeFragmentNew.this.startActivity(myIntent);
                    }


                }
            }

        });
        // The brand list follows the same gates as brand creation: a profile must exist and
        // table_mode must not be "off".
        BrandList_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(HomeFragmentNew.this);
                profileDBAdapter.Open();
                Cursor cursor = profileDBAdapter.fetchallProfileDetails();
                if (cursor.getCount() == 0) {
                    Toast myMessage = Toast.makeText(HomeFragmentNew.this, getResources().getString(R.string.Feature_access_after_login), Toast.LENGTH_SHORT);
                    myMessage.setGravity(Gravity.CENTER, 0, 0);

                    myMessage.show();

                } else {
                    App_SettingsDBAdapter app_settings_adapter = new App_SettingsDBAdapter(HomeFragmentNew.this);
                    app_settings_adapter.Open();
                    Cursor app_settings_cursor = app_settings_adapter.fetchAllNotes();
                    if (app_settings_cursor.getCount() != 0) {
                        app_settings_cursor.moveToFirst();
                        if (app_settings_cursor.getString(app_settings_cursor.getColumnIndex("table_mode")).toLowerCase().trim().equals("off")) {
                            Toast myMessage = Toast.makeText(HomeFragmentNew.this, getResources().getString(R.string.Feature_access_not_ondevice), Toast.LENGTH_SHORT);
                            myMessage.setGravity(Gravity.CENTER, 0, 0);

                            myMessage.show();
                        } else {
                            Intent myIntent = new Intent(HomeFragmentNew.this, MyBrandsTabStripFragment.class);
                            HomeFragmentNew.this.startActivity(myIntent);
                        }
                    } else {
                        Intent myIntent = new Intent(HomeFragmentNew.this, MyBrandsTabStripFragment.class);
                        HomeFragmentNew.this.startActivity(myIntent);
                    }


                }


            }


        });
    }

    /**
     * Makes sure the refresh action is visible with its icon each time the menu is prepared,
     * whatever the inflated menu declares.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem itemrefresh = (MenuItem) menu.findItem(R.id.action_sync1);
        if (itemrefresh != null) {
            itemrefresh.setIcon(R.drawable.ic_action_refresh);
            itemrefresh.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_sync1:
                // A manual refresh runs the same sync as the first home of a launch and ends with
                // the same activity restart.
                new updateDB_AsyncTask().execute();
                break;

            default:
                break;
        }

        // Returning the superclass result lets MainActivity still handle items such as the drawer
        // toggle.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Missing keys read as "S", which callers can tell apart from a stored empty string.
     */
    @Override
    public String loadSavedPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPreferences.getString(key, "S");
    }

    /**
     * Returns true only when a login row exists but no profile row does; no login, or a login with
     * a profile, returns false.
     */
    @Override
    public boolean checkDetails() {
        NewLoginManager DbHelper = new NewLoginManager(HomeFragmentNew.this);


        try {

            // Creates the login database before it is queried; an IOException is turned into an
            // Error, so a failure here ends the app rather than returning a result.
            DbHelper.createDataBase();

        } catch (IOException ioe) {

            throw new Error("Unable to create database");

        }
        DbHelper.close();
        LoginDBAdapter loginDBAdapter = new LoginDBAdapter(HomeFragmentNew.this);
        loginDBAdapter.Open();
        Cursor login_cursor = loginDBAdapter.fetchalllogin();
        Boolean skip;
        if (login_cursor.getCount() != 0) {

            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(HomeFragmentNew.this);
            profileDBAdapter.Open();
            Cursor profile_cursor = profileDBAdapter.fetchallProfileDetails();
            if (profile_cursor.getCount() == 0) {
                skip = true;
            } else {
                skip = false;
            }
            profile_cursor.close();
            profileDBAdapter.close();
        } else {
            skip = false;
        }

        login_cursor.close();
        loginDBAdapter.close();
        return skip;
    }

    /**
     * Runs on every return to the screen, so every count is recomputed from the tables rather than
     * carried over, and both charts are rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The login email is needed to find the children whose share requests this user accepted;
        // with no login row it stays empty text.
        LoginDBAdapter loginDBAdapter = new LoginDBAdapter(HomeFragmentNew.this);
        loginDBAdapter.Open();
        Cursor login_cursor = loginDBAdapter.fetchalllogin();
        String email = "";
        if (login_cursor.getCount() != 0) {
            login_cursor.moveToPosition(0);
            email = login_cursor.getString(login_cursor.getColumnIndex("Email_Id"));

        }

        // Children are counted from both stores, opened with false and with true, and the two
        // cursors are walked separately but feed the same counters.
        Vac_ReminderDBAdapter vrAdapter2 = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
        vrAdapter2.Open(false);

        Vac_ReminderDBAdapter vrAdapter1 = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
        vrAdapter1.Open(true);


        Cursor onlineDataCursor = vrAdapter2.fetchAllChildrens();
        Cursor offlineDataCursor = vrAdapter1.fetchAllChildrens();
        int onlineCount = 0;
        if (onlineDataCursor != null) {
            onlineCount = onlineDataCursor.getCount();

        }
        int offlineCount = 0;
        if (offlineDataCursor != null) {
            offlineCount = offlineDataCursor.getCount();

        }

        // Shared children are the ones whose share request was accepted by this email; their count
        // is later subtracted from the total to give owned children.
        VrShareAdapter vrShareAdapter = new VrShareAdapter(HomeFragmentNew.this);
        vrShareAdapter.Open();
        Cursor shareChilds = vrShareAdapter.fetchAllChildNamesWhoseRequestIsAcceptedByMe(email);
        int sharedChilds = 0;
        if (shareChilds != null) {
            sharedChilds = shareChilds.getCount();

        }

        // Reset because the counters are fields and onResume runs many times on the same instance.
        age_0_5 = 0;
        age_6_17 = 0;
        age_18_more = 0;
        male = 0;
        female = 0;

        if (onlineDataCursor != null) {
            onlineDataCursor.moveToFirst();

            for (int i = 0; i < onlineDataCursor.getCount(); i++) {
                String dob = onlineDataCursor.getString(onlineDataCursor.getColumnIndex("dob"));
                String sex = onlineDataCursor.getString(onlineDataCursor.getColumnIndex("sex"));

                // The birth date is reformatted to "dd MM, yyyy", parsed back, and split into
                // zero-padded day, month and year text. If any step throws, the three parts stay
                // "0" and are still passed on to the age calculation.
                String year = "0";
                String month = "0";
                String day = "0";
                try {
                    Date date = new SimpleDateFormat("dd MM, yyyy").parse(ConvertReverseDate(dob));
                    Calendar now = Calendar.getInstance();
                    now.setTime(date);
                    month = checkDigit(now.get(Calendar.MONTH) + 1);
                    day = checkDigit(now.get(Calendar.DAY_OF_MONTH));
                    year = checkDigit(now.get(Calendar.YEAR));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parsing drops the padding again, so "07" becomes 7 before DOBtoAgeConverter
                // rebuilds a d/M/yyyy string from the numbers.
                int p_day = Integer.parseInt(day);
                int p_month = Integer.parseInt(month);
                int p_year = Integer.parseInt(year);
                // Whole years only: a birth a few months short of six years ago gives 5 and lands
                // in the 0–5 bucket.
                int age = DOBtoAgeConverter(p_year, p_month, p_day);
                Log.d("zxcvb1", "" + age);
                // The bounds are inclusive, so 5 counts as 0–5, 6 and 17 as 6–17, and 18 upward as
                // 18+. A negative age falls in no bucket.
                if (age >= 0 && age <= 5) {
                    age_0_5++;

                } else {
                    if (age >= 6 && age <= 17) {
                        age_6_17++;
                    } else {
                        if (age >= 18) {
                            age_18_more++;
                        }
                    }
                }

                // Only the exact values "Boy" and "Girl" are counted; any other text adds to
                // neither gender, though the child still counts toward the total. A null sex value
                // would throw here.
                if (sex.equals("Boy")) {
                    male++;
                } else {
                    if (sex.equals("Girl")) {
                        female++;
                    }
                }
                onlineDataCursor.moveToNext();
            }
        }
        // The store opened with true goes through the identical age and gender steps, so its
        // children share the same buckets.
        if (offlineDataCursor != null) {
            offlineDataCursor.moveToFirst();

            for (int i = 0; i < offlineDataCursor.getCount(); i++) {
                String dob = offlineDataCursor.getString(offlineDataCursor.getColumnIndex("dob"));
                String sex = offlineDataCursor.getString(offlineDataCursor.getColumnIndex("sex"));

                String year = "0";
                String month = "0";
                String day = "0";
                try {
                    Date date = new SimpleDateFormat("dd MM, yyyy").parse(ConvertReverseDate(dob));
                    Calendar now = Calendar.getInstance();
                    now.setTime(date);
                    month = checkDigit(now.get(Calendar.MONTH) + 1);
                    day = checkDigit(now.get(Calendar.DAY_OF_MONTH));
                    year = checkDigit(now.get(Calendar.YEAR));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int p_day = Integer.parseInt(day);
                int p_month = Integer.parseInt(month);
                int p_year = Integer.parseInt(year);
                int age = DOBtoAgeConverter(p_year, p_month, p_day);
                Log.d("zxcvb1", "" + age);
                if (age >= 0 && age <= 5) {
                    age_0_5++;

                } else {
                    if (age >= 6 && age <= 17) {
                        age_6_17++;
                    } else {
                        if (age >= 18) {
                            age_18_more++;
                        }
                    }
                }

                if (sex.equals("Boy")) {
                    male++;
                } else {
                    if (sex.equals("Girl")) {
                        female++;
                    }
                }

                offlineDataCursor.moveToNext();
            }
        }

        Log.d("zxcvb", "" + age_0_5 + "," + age_6_17 + "," + age_18_more + "," + male + "," + female);


        // Owned children are the total minus the accepted shared ones: four children with one
        // shared gives three owned.
        int totalChilds = onlineCount + offlineCount;
        OwnedChild = totalChilds - sharedChilds;

        // The spinner's entries are the same localized labels PieChart_ChildList_Function compares
        // against, so choosing an entry always matches one of its branches.
        final List<String> listItems = new ArrayList<String>();
        listItems.add(getResources().getString(R.string.list_age));
        listItems.add(getResources().getString(R.string.list_owned));
        listItems.add(getResources().getString(R.string.list_gender));


        // A new adapter and listener are installed on every resume, replacing the previous ones.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeFragmentNew.this, R.layout.spinner_item3, listItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner_ChildList.setAdapter(adapter);
        SharedChild = sharedChilds;
        // The listener reads the count fields at selection time, so it draws the values of the
        // most recent onResume.
        Spinner_ChildList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Toggle_Child_PieChart = listItems.get(i);
                PieChart_ChildList_Function(age_0_5, age_6_17, age_18_more, SharedChild, OwnedChild, male, female, Toggle_Child_PieChart);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Draws once with the mode currently held; the spinner's own selection callback then
        // redraws with the label it selects.
        PieChart_ChildList_Function(age_0_5, age_6_17, age_18_more, sharedChilds, OwnedChild, male, female, Toggle_Child_PieChart);


        TotalChildsCount.setText("- " + totalChilds);


        // Stored for the child list tile's click check, which runs after this method has finished.
        ChildsrenCount = totalChilds;


        // All brands and brands excluding system ones are counted separately; their difference is
        // taken as the system brands.
        VrBrandAdapter vrBrandAdapter = new VrBrandAdapter(HomeFragmentNew.this);
        vrBrandAdapter.Open();
        Cursor allBrandCursor = vrBrandAdapter.fetchAllBrandNamesDetails();
        int allBrands = 0;
        if (allBrandCursor != null) {
            allBrands = allBrandCursor.getCount();

        }
        Cursor vrBrandCursor = vrBrandAdapter.fetchAllBrandNamesDetailsWithoutSystem();
        int vrBrands = 0;
        if (vrBrandCursor != null) {
            vrBrands = vrBrandCursor.getCount();

        }
        TotalBrandsCount.setText("- " + allBrands);
        // With ten brands in all and three non-system ones, the chart shows 3 as my brands and 7
        // as system brands.
        PieChart_BrandList_Function(vrBrands, allBrands - vrBrands);


    }

    /**
     * Title-cases words separated by single spaces: "hELLO wORLD" becomes "Hello World". If the
     * first word is empty, as for an empty string or a leading space, nothing is appended and the
     * result is empty.
     */
    @Override
    public String MakeCaps(String s) {
        StringBuilder result = new StringBuilder();

        try {
            // The split is on one space only, so repeated spaces yield empty words, and an empty
            // word after the first throws inside the loop.
            String[] words = s.split(" ");
            if (words[0].length() > 0) {
                if (words[0].length() == 1) {
                    result.append(Character.toUpperCase(words[0].charAt(0)));
                } else {
                    result.append(
                            Character.toUpperCase(words[0].charAt(0))
                                    + words[0].subSequence(1, words[0].length()).toString()
                                    .toLowerCase());
                }

                for (int i = 1; i < words.length; i++) {
                    result.append(" ");

                    if (words[i].length() == 1) {
                        result.append(Character.toUpperCase(words[i].charAt(0)));
                    } else {
                        result.append(
                                Character.toUpperCase(words[i].charAt(0))
                                        + words[i].subSequence(1, words[i].length()).toString()
                                        .toLowerCase());
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the unmodified input is appended after whatever had already been
            // built.
            result.append(s);
        }

        return result.toString();
    }

    /**
     * Inflates the shared main menu; onPrepareOptionsMenu then shows its refresh item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;

    }
    /**
     * Exit needs two back presses within 2000 ms. The first press arms the flag and shows a toast,
     * the delayed runnable disarms it, and a second press while armed closes the app and removes
     * it from recents.
     */
    @Override
    public void onBackPressed(){
        if(doubleBackToExitPressedOnce){
           CloseApp.exitApplicationAnRemoveFromRecent(HomeFragmentNew.this);
           return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,getResources().getString(R.string.Press_back_exit) , Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;

            }
        },2000);
    }
    /**
     * Releases the drawables attached to the inflated tree when the activity is destroyed, which
     * includes the finish done by the sync restart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The walk starts at the RootView id inside the inflated layout; if that view is missing,
        // the resulting exception is absorbed inside unbindDrawables.
        unbindDrawables(rootView.findViewById(R.id.RootView));
        System.gc();
    }
    /**
     * Depth first: each background's callback is cleared, children are visited, and only then is
     * the group emptied, so no child is skipped by removal during iteration.
     */
    private void unbindDrawables(View view) {
        try {
            if (view.getBackground() != null) {
                // Clearing the callback breaks the link from the drawable back to the view that
                // owns it.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Parses the stored timestamp layout, accepting either a space or T between date and time. On
     * a parse failure the stack trace is logged and null is returned.
     */
    @SuppressLint("SimpleDateFormat")
    private Date ConvertToDate(String value) {
        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
        // Replacing T lets values such as those built in onCreate, with T joining date and time,
        // match the space-separated pattern.
        value = value.trim().replace('T', ' ');
        Date date = null;
        try {
            date = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }
    /**
     * Reports only whether the system has an active network; it does not check that the network
     * can reach anything.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    /**
     * Unlike loadSavedPreferences, a missing key reads as empty text here.
     */
    private String loadSavedPreferencescountryselect(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPreferences.getString(key, "");
    }
    /**
     * Turns a stored timestamp into "dd MM, yyyy" text with a US locale, the form onResume parses
     * back to extract day, month and year.
     */
    private String ConvertReverseDate(String value) {
        Locale loc = new Locale("en", "US");
        final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MM, yyyy", loc);
        value = value.trim().replace('T', ' ');
        Date date = null;
        try {
            date = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, date is null and format throws; onResume calls this inside a try, so
        // its parts then stay "0".
        String formatteddate = outputFormat.format(date);
        return formatteddate;
    }

    /**
     * Pads values up to 9 with a leading zero: 7 gives "07" and 12 gives "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Computes whole years between the given birth date and now through a Joda-Time period.
     */
    private int DOBtoAgeConverter(int year, int month, int day) {

        // Built without padding, 7 March of a year gives "7/3/" plus the year; "dd/MM/yyyy" still
        // parses one-digit day and month fields.
        String birthdate = day + "/" + month + "/" + year;

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date m = null;
        try {
            m = format.parse(birthdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the years part of the period is used, so months and days beyond the last full year
        // are dropped.
        final Period period = calcDiff(m, new Date());
        int age = period.getYears();
        return age;
    }

    /**
     * Joda-Time treats a null instant as the current time, so a null start gives an empty period
     * and an age of 0.
     */
    private Period calcDiff(Date dateStart, Date dateEnd) {
        //requires Joda Time library to be available
        DateTime start = dateStart == null ? null : new DateTime(dateStart);
        DateTime end = dateEnd == null ? null : new DateTime(dateEnd);
        return new Period(start, end);
    }

    /**
     * Builds the slices for the selected mode: three age groups, shared against owned, or boys
     * against girls. The held mode text must equal one of the localized labels, otherwise the data
     * set has no entries.
     */
    public void PieChart_ChildList_Function(int age0to5, int age6to17, int age18more, int sharedChilds, int ownedChilds, int male, int female, String Toggle_Child_PieChart) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (Toggle_Child_PieChart.equals(getResources().getString(R.string.list_age))) {
            // The 0–5 slice is added even at zero, both branches adding the same entry, while the
            // 6–17 and 18+ slices appear only when their counts are non-zero.
            if (age0to5 != 0)
                entries.add(new PieEntry(age0to5, getResources().getString(R.string.old_0_to_5_yr)));
            else
                entries.add(new PieEntry(age0to5, getResources().getString(R.string.old_0_to_5_yr)));
            if (age6to17 != 0)
                entries.add(new PieEntry(age6to17, getResources().getString(R.string.old_6_to_17_yr)));
            if (age18more != 0)
                entries.add(new PieEntry(age18more, getResources().getString(R.string.old_18_above)));

        } else if (Toggle_Child_PieChart.equals(getResources().getString(R.string.list_owned))) {

            // Owned and gender modes always add both slices, including slices with a count of
            // zero.
            entries.add(new PieEntry(sharedChilds, getResources().getString(R.string.Share_Childs)));
            entries.add(new PieEntry(ownedChilds, getResources().getString(R.string.Owned_Childs)));


        } else if (Toggle_Child_PieChart.equals(getResources().getString(R.string.list_gender))) {

            entries.add(new PieEntry(male, getResources().getString(R.string.Male)));
            entries.add(new PieEntry(female, getResources().getString(R.string.Female)));

        }


        // The empty label keeps the data set name out of the legend, which then lists only the
        // slice labels.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colors are applied by slice order, so with three age slices the first three custom
        // colors are used.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : Custom_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Formats values by truncating the float to an integer, so a count of 3.0 displays as "3".
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return new Integer((int) value).toString();
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        // The data is set before animation and invalidate, so the animation runs over the new
        // slices.
        PieChart_ChildList.setData(data);

        //Chart Configuartion

        PieChart_ChildList.animateY(1400, Easing.EaseInOutQuad);
        // Clearing highlights drops any slice selection made on the previous data.
        PieChart_ChildList.highlightValues(null);
        PieChart_ChildList.setCenterText("");

        PieChart_ChildList.getDescription().setEnabled(false);
        PieChart_ChildList.setDrawSliceText(false);
        PieChart_ChildList.setExtraOffsets(-150, 0.f, 0.f, 0.f);

        PieChart_ChildList.invalidate();

        // Legend settings are reapplied each time the chart is rebuilt; the legend sits outside
        // the chart at the top right.
        Legend l = PieChart_ChildList.getLegend();
        l.setTextSize(16f);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(20f);
        l.setXOffset(30f);
    }

    /**
     * Always two slices, my brands first and system brands second, so they take the first two
     * custom colors.
     */
    public void PieChart_BrandList_Function(int myBrands, int systemBrands) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Zero-count slices are still added, so both labels always appear in the legend.
        entries.add(new PieEntry(myBrands, getResources().getString(R.string.My_Brand)));
        entries.add(new PieEntry(systemBrands, getResources().getString(R.string.system_brand)));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : Custom_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return new Integer((int) value).toString();
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        PieChart_BrandList.setData(data);

        //Chart Configuartion
        PieChart_BrandList.getDescription().setEnabled(false);
        PieChart_BrandList.animateY(1400, Easing.EaseInOutQuad);
        PieChart_BrandList.highlightValues(null);
        PieChart_BrandList.setCenterText("");
        PieChart_BrandList.getDescription().setEnabled(false);
        PieChart_BrandList.setDrawSliceText(false);
        PieChart_BrandList.setExtraOffsets(-150, 0.f, 0.f, 0.f);

        PieChart_BrandList.invalidate();

        Legend l = PieChart_BrandList.getLegend();
        l.setTextSize(16f);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(30f);
        l.setXOffset(30f);
    }


    // define counts
    int age_0_5;
    /**
     * Age and gender counters, with age_0_5 above. onResume writes them and the spinner listener
     * reads them later when the mode changes.
     */
    int age_6_17;
    int age_18_more;
    int male;
    int female;


    ListView list;
    /**
     * Total children across both stores at the last onResume; the child list tile refuses to open
     * while it is zero.
     */
    int ChildsrenCount = 0;


    /**
     * Wraps updateDB with a blocking progress dialog. Any exception from the sync is logged and
     * swallowed, so onPostExecute runs, and the activity restarts, whether or not the sync
     * succeeded.
     */
    private class updateDB_AsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog cannot be cancelled, so the user cannot interact with the screen until the
         * restart dismisses it.
         */
        @Override
        protected void onPreExecute() {
            Log.d("querty", "Synchronizing");
            progressDialog = new ProgressDialog(HomeFragmentNew.this);
            progressDialog.setMessage("Synchronizing.. Please wait..");
            progressDialog.setTitle("");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        // runs the sync; the activity is restarted once it has finished
        @Override
        protected Void doInBackground(Void... params) {
            // updateDB touches the network and the databases, so it runs on the background thread.
            try {
                updateDB();
            } catch (Exception e) {
                Log.w("HTTP3:", e);
            }
            return null;
        }

        /**
         * The message is handled by myHandler, which does the teardown and restart.
         */
        @Override
        protected void onPostExecute(Void result) {
            myHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Completes a sync: what 0 dismisses the shared progress dialog, finishes this instance and
     * starts a new one with the same intent, so the screen is rebuilt from the refreshed tables.
     */
    Handler myHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                progressDialog.dismiss();

                // Reusing the original intent keeps its extras, such as show_on_off, for the new
                // instance.
                Intent refresh = getIntent();

                finish();
                startActivity(refresh);

            }

        }

    };

    /**
     * Synchronous and long-running, meant for the background task. Each section upserts the
     * server's rows by id, collects the ids into a comma list, then deletes local rows missing
     * from that list, so the local table mirrors the server's set.
     */
    public void updateDB() {
        LoginDBAdapter loginDBAdapter = new LoginDBAdapter(HomeFragmentNew.this);
        loginDBAdapter.Open();
        Cursor login_cursor = loginDBAdapter.fetchalllogin();
        String email = "";
        // Only the first login row is used. Without a login email the method does nothing.
        if (login_cursor.getCount() != 0) {
            login_cursor.moveToPosition(0);
            email = login_cursor.getString(login_cursor.getColumnIndex("Email_Id"));

        }

        login_cursor.close();
        loginDBAdapter.close();
        if (!email.equals("")) {

            String VaccineReminderData = NotiChildURL;

            //xml object
            XMLParser parser = new XMLParser();
            Log.d("NotiChild", VaccineReminderData + "?user_email=" + Uri.encode(email));


            //Retrieving XML from the child sync URL
            String xml = parser.getXmlFromUrl(VaccineReminderData + "?user_email=" + Uri.encode(email));
            // Uri.encode escapes the email so characters such as plus signs survive as query text.
            Document doc = parser.getDomElement(xml);

            // All sections come from the same document; the lists for vrc_ sections, which are
            // read later, are fetched just before their own loops.
            NodeList nl_child = doc.getElementsByTagName(KEY_child);
            NodeList nl_opt = doc.getElementsByTagName(KEY_opt);
            NodeList nl_give = doc.getElementsByTagName(KEY_give);
            NodeList nl_reminder = doc.getElementsByTagName(KEY_Reminder);
            NodeList nl_education_data = doc.getElementsByTagName("Education");
            NodeList nl_profession_data = doc.getElementsByTagName("Profession");
            NodeList nl_profile_data = doc.getElementsByTagName("UserProfile");
            NodeList nl_vaccinereminder_settings_data = doc.getElementsByTagName("VacReminderSettings");
            NodeList nl_uservaccine = doc.getElementsByTagName("UserVacName");
            NodeList nl_userschedule = doc.getElementsByTagName("UserVacSchedule");
            NodeList nl_assign = doc.getElementsByTagName("UserVacAssign");
            NodeList nl_skip = doc.getElementsByTagName("skip");
            // The version element list is requested but not kept.
            doc.getElementsByTagName(KEY_Vaccine_Version);


            // Server rows for children and their dose data are written to the store opened with
            // false.
            Vac_ReminderDBAdapter VRAdapter = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
            VRAdapter.Open(false);

            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(HomeFragmentNew.this);
            profileDBAdapter.Open();


            //looping thro xml noded list
            String chid_ids = "";
            // Children are upserted by child_id, then the child's schedule is regenerated if it
            // has a country, and its id is appended for the pruning step.
            for (int i = 0; i < nl_child.getLength(); i++) {
                Element e = (Element) nl_child.item(i);

                String child_id = parser.getValue(e, KEY_child_id);
                String child_name = parser.getValue(e, KEY_child_name);
                String dob = parser.getValue(e, KEY_dob);
                String sex = parser.getValue(e, KEY_sex);
                String address = parser.getValue(e, KEY_address);
                String email_id = parser.getValue(e, KEY_email);
                String mobile = parser.getValue(e, KEY_mobile);
                String refering_doctor = parser.getValue(e, KEY_refering_doctor);
                String doctor_email = parser.getValue(e, KEY_doctor_email);
                String user_id = parser.getValue(e, KEY_user_id);
                String date_added = parser.getValue(e, KEY_date_added);
                String country = parser.getValue(e, KEY_country);
                String vaccine_email = parser.getValue(e, KEY_vaccine_email);
                String child_image = parser.getValue(e, KEY_child_image);
                String verifymobcode = parser.getValue(e, KEY_verifymobcode);
                String isverifymobcode = parser.getValue(e, KEY_isverifymobcode);
                String countrycode = parser.getValue(e, KEY_countrycode);
                String email_status = parser.getValue(e, KEY_email_status);
                String sms_status = parser.getValue(e, KEY_sms_status);
                String parent_email_status = parser.getValue(e, KEY_parent_email_status);
                String parent_sms_status = parser.getValue(e, KEY_parent_sms_status);
                String schedule_year = parser.getValue(e, KEY_schedule_year);
                String stateid = parser.getValue(e, KEY_stateid);
                String resendtime = parser.getValue(e, KEY_resendtime);
                String resendcount = parser.getValue(e, KEY_resendcount);
                String Verify = parser.getValue(e, KEY_Verify);
                String image_data = parser.getValue(e, KEY_image_data);
                String customsch = parser.getValue(e, "customsch");
                // Base64 flag 0 is the default alphabet; an empty image_data leaves the bytes
                // null, so no picture is stored for the child.
                byte[] decodedByte = null;
                if (!image_data.equals(""))
                    decodedByte = Base64.decode(image_data, 0);

                // An existing row is updated in full and its custom schedule flag refreshed; a new
                // child is inserted.
                Cursor allChildCursor = VRAdapter.fetchChildrenByChildID(child_id);
                if (allChildCursor.getCount() != 0) {
                    VRAdapter.updateChildrenFull(child_id, child_name, dob, sex, address, email_id, mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, resendtime, resendcount, Verify, decodedByte);
                    VRAdapter.updateChildrenCustom(child_id, customsch);


                    //Check if country or dob,sex,stateid,schedule year is changed
                    allChildCursor.moveToFirst();
                    if (!allChildCursor.getString(allChildCursor.getColumnIndex("dob")).equals(dob) || !allChildCursor.getString(allChildCursor.getColumnIndex("sex")).equals(sex) || !allChildCursor.getString(allChildCursor.getColumnIndex("schedule_year")).equals(schedule_year) || !allChildCursor.getString(allChildCursor.getColumnIndex("country")).equals(country) || !allChildCursor.getString(allChildCursor.getColumnIndex("stateid")).equals(stateid)) {
                        // schedules are regenerated below for every child with a country
                    }
                } else {

                    VRAdapter.insertChildren(child_id, child_name, dob, sex, address, email_id, mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, null, null, "0", "0", "0", "0", resendtime, resendcount, Verify, decodedByte, customsch);
                }
                allChildCursor.close();


                // Children without a country are skipped because schedule generation needs one.
                // The generated schedule is stored both vaccine-wise and date-wise as JSON, the
                // dose item table is refreshed and the four color counts are saved.
                if (!country.equals("")) {
                    Calendar cal = Calendar.getInstance();
                    cal.getTime();
                    Date dob_date = ConvertToDate(dob);
                    GenerateSchedules schedules = new GenerateSchedules(HomeFragmentNew.this);
                    GetChildSchedule value = schedules.VaccineWiseSchedule(child_id, country, sex, schedule_year, dob_date, stateid, false);
                    byte[] List_Wise_JSON = (byte[]) schedules.ConvertListWiseToJSON(value.groupitems);
                    byte[] Date_Wise_JSON = (byte[]) schedules.ConvertDateWiseToJSON(value.doseitems);

                    DoseCount dosecount = value.dosecnt;
                    schedules.UpdateDoseItemTable(child_id, child_name, value.doseitems, String.valueOf(false));
                    VRAdapter.updateChildrenListSchedule(child_id, List_Wise_JSON);
                    VRAdapter.updateChildrenDoseSchedule(child_id, Date_Wise_JSON);
                    VRAdapter.updateChildrenDoseCount(child_id, String.valueOf(dosecount.RedCount), String.valueOf(dosecount.OrangeCount), String.valueOf(dosecount.GreenCount), String.valueOf(dosecount.GrayCount));
                }

                // Comma-joined ids without a leading separator: ids 12 then 15 give "12,15".
                if (chid_ids.equals("")) {
                    chid_ids = child_id;
                } else {
                    chid_ids = chid_ids + "," + child_id;
                }

            }
            // Removes local children the server no longer returns, using the list just built.
            VRAdapter.deleteChildrenByNotID(chid_ids);


            //looping thro xml noded list
            String vaccineOpted_ids = "";
            // Opted vaccines are upserted by opted id. The child's custom schedule flag, read back
            // from the children table, is passed so the lookup checks the right table for that
            // child.
            for (int i = 0; i < nl_opt.getLength(); i++) {
                Element e = (Element) nl_opt.item(i);

                String vaccine_opted_id = parser.getValue(e, KEY_vaccine_opted_id);
                String vaccine_cat_id = parser.getValue(e, KEY_vaccine_cat_id);
                String vaccine_id = parser.getValue(e, KEY_vaccine_id);
                String child_id1 = parser.getValue(e, KEY_child_id);

                // fetchChildrenCustom reads the child row saved in the loop above, so children
                // must be synced before their vaccine data.
                Cursor allVacOptCursor = VRAdapter.fetchVaccineOptedsBYOptedID(vaccine_opted_id, VRAdapter.fetchChildrenCustom(child_id1));
                if (allVacOptCursor.getCount() != 0) {
                    VRAdapter.updateVaccineOpted(vaccine_opted_id, child_id1, vaccine_cat_id, vaccine_id);

                } else {
                    VRAdapter.insertVaccineOpted(vaccine_opted_id, child_id1, vaccine_cat_id, vaccine_id);
                }
                allVacOptCursor.close();

                if (vaccineOpted_ids.equals("")) {
                    vaccineOpted_ids = vaccine_opted_id;
                } else {
                    vaccineOpted_ids = vaccineOpted_ids + "," + vaccine_opted_id;
                }
            }
            // Plain opt elements are pruned with false, while the vrc_opt elements below are
            // pruned with true, so each set is cleaned separately.
            VRAdapter.deleteVaccineOptedByNotOptedID(vaccineOpted_ids, false);

            // Given vaccines carry the brand, stock, batch, expiry, site, route and notes, all
            // stored as text.
            String vaccineGiven_ids = "";
            for (int i = 0; i < nl_give.getLength(); i++) {
                Element e = (Element) nl_give.item(i);

                String vaccine_given_id = parser.getValue(e, KEY_vaccine_given_id);
                String schedule_id = parser.getValue(e, KEY_schedule_id);
                String child_id1 = parser.getValue(e, KEY_child_id);
                String from_table = parser.getValue(e, KEY_from_table);
                String given_date = parser.getValue(e, KEY_given_date);
                String dose_no = parser.getValue(e, "Dose_No");
                String brand_id = parser.getValue(e, "brand_id");
                String stock_id = parser.getValue(e, "stock_id");
                String batch_num = parser.getValue(e, "batch_number");
                String expiry_date = parser.getValue(e, "expiry_date");
                String body_site = parser.getValue(e, "body_site");
                String vac_route = parser.getValue(e, "vac_route");
                String given_notes = parser.getValue(e, "given_notes");

                Cursor allVaccineGivenCursor = VRAdapter.fetchAllVaccineGivensByGivenID(vaccine_given_id, VRAdapter.fetchChildrenCustom(child_id1));
                if (allVaccineGivenCursor.getCount() != 0) {
                    VRAdapter.updateVaccineGiven(vaccine_given_id, schedule_id, child_id1, from_table, given_date, dose_no, brand_id, stock_id, batch_num, expiry_date, body_site, vac_route, given_notes);

                } else {
                    VRAdapter.insertVaccineGiven(vaccine_given_id, schedule_id, child_id1, from_table, given_date, dose_no, brand_id, stock_id, batch_num, expiry_date, body_site, vac_route, given_notes);
                }
                allVaccineGivenCursor.close();

                if (vaccineGiven_ids.equals("")) {
                    vaccineGiven_ids = vaccine_given_id;
                } else {
                    vaccineGiven_ids = vaccineGiven_ids + "," + vaccine_given_id;
                }
            }
            VRAdapter.deleteVaccineGivenByNoGivenID(vaccineGiven_ids, false);


            //looping thro xml noded list                        vrc_opt
            NodeList nl_vrc_opt = doc.getElementsByTagName("vrc_opt");
            // vrc_ sections mirror the plain ones under prefixed element names and are written
            // with a true flag.
            String vrc_vaccineOpted_ids = "";
            for (int i = 0; i < nl_vrc_opt.getLength(); i++) {
                Element e = (Element) nl_vrc_opt.item(i);

                String vaccine_opted_id = parser.getValue(e, "vrc_vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(e, "vrc_vaccine_cat_id");
                String vaccine_id = parser.getValue(e, "vrc_opted_vaccine_id");
                String child_id1 = parser.getValue(e, "vrc_opted_child_id");

                Cursor allVacOptCursor = VRAdapter.fetchVaccineOptedsBYOptedID(vaccine_opted_id, VRAdapter.fetchChildrenCustom(child_id1));
                if (allVacOptCursor.getCount() != 0) {
                    VRAdapter.updateVaccineOpted(vaccine_opted_id, child_id1, vaccine_cat_id, vaccine_id);

                } else {
                    VRAdapter.insertVaccineOpted(vaccine_opted_id, child_id1, vaccine_cat_id, vaccine_id);
                }
                allVacOptCursor.close();

                if (vrc_vaccineOpted_ids.equals("")) {
                    vrc_vaccineOpted_ids = vaccine_opted_id;
                } else {
                    vrc_vaccineOpted_ids = vrc_vaccineOpted_ids + "," + vaccine_opted_id;
                }
            }
            VRAdapter.deleteVaccineOptedByNotOptedID(vrc_vaccineOpted_ids, true);
            //looping thro xml noded list
            NodeList nl_vrcgive = doc.getElementsByTagName("vrcgive");
            // Given doses from vrcgive elements, pruned with true once the loop ends.
            String vrc_vaccineGiven_ids = "";
            for (int i = 0; i < nl_vrcgive.getLength(); i++) {
                Element e = (Element) nl_vrcgive.item(i);

                String vaccine_given_id = parser.getValue(e, "vrc_vaccine_given_id");
                String schedule_id = parser.getValue(e, "vrc_given_schedule_id");
                String child_id1 = parser.getValue(e, "vrc_given_child_id");
                String from_table = parser.getValue(e, "vrc_give_from_table");
                String given_date = parser.getValue(e, "vrc_given_date");
                String dose_no = parser.getValue(e, "vrc_Dose_No");
                String brand_id = parser.getValue(e, "vrc_brand_id");
                String stock_id = parser.getValue(e, "vrc_stock_id");
                String batch_num = parser.getValue(e, "vrc_batch_number");
                String expiry_date = parser.getValue(e, "vrc_expiry_date");
                String body_site = parser.getValue(e, "vrc_body_site");
                String vac_route = parser.getValue(e, "vrc_vac_route");
                String given_notes = parser.getValue(e, "vrc_given_notes");

                Cursor allVaccineGivenCursor = VRAdapter.fetchAllVaccineGivensByGivenID(vaccine_given_id, VRAdapter.fetchChildrenCustom(child_id1));
                if (allVaccineGivenCursor.getCount() != 0) {
                    VRAdapter.updateVaccineGiven(vaccine_given_id, schedule_id, child_id1, from_table, given_date, dose_no, brand_id, stock_id, batch_num, expiry_date, body_site, vac_route, given_notes);

                } else {
                    VRAdapter.insertVaccineGiven(vaccine_given_id, schedule_id, child_id1, from_table, given_date, dose_no, brand_id, stock_id, batch_num, expiry_date, body_site, vac_route, given_notes);
                }
                allVaccineGivenCursor.close();

                if (vrc_vaccineGiven_ids.equals("")) {
                    vrc_vaccineGiven_ids = vaccine_given_id;
                } else {
                    vrc_vaccineGiven_ids = vrc_vaccineGiven_ids + "," + vaccine_given_id;
                }
            }
            VRAdapter.deleteVaccineGivenByNoGivenID(vrc_vaccineGiven_ids, true);
            NodeList nl_vrc_skip = doc.getElementsByTagName("vrcskip");
            //looping thro xml noded list	vrc_Skip
            String vrc_skip_id = "";
            // Skipped doses from vrcskip elements; the plain skip elements are handled near the
            // end with a false flag.
            for (int i = 0; i < nl_vrc_skip.getLength(); i++) {
                Element e = (Element) nl_vrc_skip.item(i);

                String skipid = parser.getValue(e, "vrc_skipid");
                String schedule_id = parser.getValue(e, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(e, "vrc_skip_vaccine_id");
                String child_id1 = parser.getValue(e, "vrc_skip_child_id");
                String from_table = parser.getValue(e, "vrc_skip_from_table");
                String dose_no = parser.getValue(e, "vrc_skip_Dose_No");
                String skipdate = parser.getValue(e, "vrc_skipdate");
                String notes = parser.getValue(e, "vrc_skip_notes");

                Cursor allVaccineSkipCursor = VRAdapter.fetchSkipVaccineBySkipID(skipid, VRAdapter.fetchChildrenCustom(child_id1));
                if (allVaccineSkipCursor.getCount() != 0) {

                    VRAdapter.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id1, from_table, dose_no, skipdate, notes);
                } else {

                    VRAdapter.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id1, from_table, dose_no, skipdate, notes);
                }
                allVaccineSkipCursor.close();


                if (vrc_skip_id.equals("")) {
                    vrc_skip_id = skipid;
                } else {
                    vrc_skip_id = vrc_skip_id + "," + skipid;
                }
            }
            VRAdapter.deleteSkipVaccineByNotSkipID(vrc_skip_id, true);
            NodeList nl_vrc_category = doc.getElementsByTagName("vrc_category");
            //looping thro xml noded list	vrc_category
            String vrc_category = "";
            // Vaccine categories, keyed by catid, with the old category id kept alongside.
            for (int i = 0; i < nl_vrc_category.getLength(); i++) {
                Element e = (Element) nl_vrc_category.item(i);

                String catid = parser.getValue(e, "vrc_catid");
                String catname = parser.getValue(e, "vrc_catname");
                String subdate = parser.getValue(e, "vrc_cat_subdate");
                String status = parser.getValue(e, "vrc_cat_status");
                String oldcatid = parser.getValue(e, "vrc_oldcatid");

                Cursor allCategoryCursor = VRAdapter.fetchCategoryByCatID(catid, true);
                if (allCategoryCursor.getCount() != 0) {

                    VRAdapter.updateVaccineCategory(catid, catname, subdate, status, oldcatid, true);
                } else {

                    VRAdapter.insertVaccineCategory(catid, catname, subdate, status, oldcatid, true);
                }
                allCategoryCursor.close();

                if (vrc_category.equals("")) {
                    vrc_category = catid;
                } else {
                    vrc_category = vrc_category + "," + catid;
                }
            }
            VRAdapter.deleteVaccineCategoryByNotCatID(vrc_category, true);
            NodeList nl_vrc_vaccine = doc.getElementsByTagName("vrc_vaccine");
            //looping thro xml noded list	vrc_vaccine
            String vrc_vaccine = "";
            // Vaccines with separate boy and girl fields and an old vaccine id; displayindex and
            // short name are read from the XML but not passed on.
            for (int i = 0; i < nl_vrc_vaccine.getLength(); i++) {
                Element e = (Element) nl_vrc_vaccine.item(i);

                String vaccineid = parser.getValue(e, "vrc_vaccine_id");
                String catid = parser.getValue(e, "vrc_vac_catid");
                String vaccinename = parser.getValue(e, "vrc_vaccine_name");
                String subdate = parser.getValue(e, "vrc_vac_subdate");
                String status = parser.getValue(e, "vrc_vac_status");
                String boysvac = parser.getValue(e, "vrc_Boys_Vaccine");
                String girlvac = parser.getValue(e, "vrc_Girls_Vaccine");
                String displayindex = parser.getValue(e, "vrc_displayindex");
                String shortname = parser.getValue(e, "vrc_short_vacname");
                String oldvacid = parser.getValue(e, "vrc_oldvaccine_id");

                Cursor allVaccineCursor = VRAdapter.fetchVaccineByVacID(vaccineid, true);
                if (allVaccineCursor.getCount() != 0) {

                    VRAdapter.updateVaccine(vaccineid, catid, vaccinename, subdate, status, boysvac, girlvac, oldvacid, true);
                } else {

                    VRAdapter.insertVaccine(vaccineid, catid, vaccinename, subdate, status, boysvac, girlvac, oldvacid, true);
                }
                allVaccineCursor.close();

                if (vrc_vaccine.equals("")) {
                    vrc_vaccine = vaccineid;
                } else {
                    vrc_vaccine = vrc_vaccine + "," + vaccineid;
                }
            }
            VRAdapter.deleteVaccineByNotVacID(vrc_vaccine, true);
            NodeList nl_vrc_schedule = doc.getElementsByTagName("vrc_schedule");
            //looping thro xml noded list	vrc_schedule
            String vrc_schedule = "";
            // Schedule rows carry due and end offsets in days, months and years plus display
            // offsets.
            for (int i = 0; i < nl_vrc_schedule.getLength(); i++) {
                Element e = (Element) nl_vrc_schedule.item(i);

                String scheduleid = parser.getValue(e, "vrc_schedule_id");
                String vaccine_id = parser.getValue(e, "vrc_given_vaccine_id");
                String country_id = parser.getValue(e, "vrc_country_id");
                String year = parser.getValue(e, "vrc_year");
                String dueday = parser.getValue(e, "vrc_due_days");
                String duemonth = parser.getValue(e, "vrc_due_months");
                String dueyear = parser.getValue(e, "vrc_due_years");
                String endday = parser.getValue(e, "vrc_end_days");
                String endmonth = parser.getValue(e, "vrc_end_months");
                String endyear = parser.getValue(e, "vrc_end_years");
                String dose_no = parser.getValue(e, "vrc_dose_no");
                String dose_name = parser.getValue(e, "vrc_dose_name");
                String previous_given = parser.getValue(e, "vrc_set_previous_given");
                String booster = parser.getValue(e, "vrc_booster");
                String boosterdose = parser.getValue(e, "vrc_booster_doses");
                String dosedesc = parser.getValue(e, "vrc_dose_desc");
                String notcomp = parser.getValue(e, "vrc_not_comp");
                String stateid = parser.getValue(e, "vrc_stateid");
                String nodue = parser.getValue(e, "vrc_no_due_date");
                String dispdays = parser.getValue(e, "disp_days");
                String dispmonth = parser.getValue(e, "disp_months");
                String dispyr = parser.getValue(e, "disp_years");
                String disptotal = parser.getValue(e, "disp_total");
                // The schedule elements carry no submission date or status, so empty text is
                // stored for both.
                String subdate = "";
                String status = "";

                Cursor allScheduleCursor = VRAdapter.fetchAllScheduleBySchID(scheduleid, true);
                if (allScheduleCursor.getCount() != 0) {

                    VRAdapter.updateSchedule(scheduleid, vaccine_id, country_id, year, dueday, duemonth, dueyear, endday, endmonth, endyear, dose_no, dose_name, previous_given, booster, boosterdose, dosedesc, notcomp, stateid, true, dispdays, dispmonth, dispyr, disptotal, subdate, status);
                } else {

                    VRAdapter.insertSchedule(scheduleid, vaccine_id, country_id, year, dueday, duemonth, dueyear, endday, endmonth, endyear, dose_no, dose_name, previous_given, booster, boosterdose, dosedesc, notcomp, stateid, true, dispdays, dispmonth, dispyr, disptotal, subdate, status);
                }
                allScheduleCursor.close();

                if (vrc_schedule.equals("")) {
                    vrc_schedule = scheduleid;
                } else {
                    vrc_schedule = vrc_schedule + "," + scheduleid;
                }
            }
            VRAdapter.deleteVacScheduleByNotSchID(vrc_schedule, true);
            NodeList nl_vrc_triggerschedule = doc.getElementsByTagName("vrc_trigsch");
            //looping thro xml noded list	vrc_trigsch
            String vrc_triggerschedule = "";
            // Trigger schedules are upserted by trigger id; subdate is read but not stored.
            for (int i = 0; i < nl_vrc_triggerschedule.getLength(); i++) {
                Element e = (Element) nl_vrc_triggerschedule.item(i);

                String triggeschid = parser.getValue(e, "vrc_triggerschid");
                String vaccine_id = parser.getValue(e, "vrc_trig_vaccine_id");
                String country_id = parser.getValue(e, "vrc_trig_country_id");
                String stateid = parser.getValue(e, "vrc_trig_stateid");
                String showvaccine = parser.getValue(e, "vrc_trig_show_vaccine");
                String endage = parser.getValue(e, "vrc_trig_end_age");
                String subdate = parser.getValue(e, "vrc_trig_subdate");
                String no_due = parser.getValue(e, "vrc_nodue");

                Cursor alltrigerCursor = VRAdapter.fetchTriggerScheduleByTriggerID(triggeschid, true);
                if (alltrigerCursor.getCount() != 0) {

                    VRAdapter.updateTrigger_Schedule(triggeschid, vaccine_id, country_id, stateid, showvaccine, endage, no_due, true);
                } else {

                    VRAdapter.insertTrigger_Schedule(triggeschid, vaccine_id, country_id, stateid, showvaccine, endage, no_due, true);
                }
                alltrigerCursor.close();

                if (vrc_triggerschedule.equals("")) {
                    vrc_triggerschedule = triggeschid;
                } else {
                    vrc_triggerschedule = vrc_triggerschedule + "," + triggeschid;
                }
            }
            VRAdapter.deleteTriggersByNotTriggerID(vrc_triggerschedule, true);

            //looping thro xml noded list	Reminder
            String reminder_ids = "";
            // Per-child reminder changes, keyed by change id and pruned by the joined list.
            for (int i = 0; i < nl_reminder.getLength(); i++) {
                Element e = (Element) nl_reminder.item(i);

                String vacreminder_chngid = parser.getValue(e, KEY_vacreminder_chngid);
                String userid = parser.getValue(e, KEY_userid);
                String child_id1 = parser.getValue(e, KEY_child_id);
                String vacid = parser.getValue(e, KEY_vacid);
                String schid = parser.getValue(e, KEY_schid);
                String schtype = parser.getValue(e, KEY_schtype);
                String dose_no = parser.getValue(e, KEY_dose_no);
                String reminder_number = parser.getValue(e, KEY_reminder_number);
                String reminder_date = parser.getValue(e, KEY_reminder_date);
                String subdate = parser.getValue(e, KEY_subdate);
                String status = parser.getValue(e, KEY_status);

                Cursor allReminderCursor = VRAdapter.fetchVaccineReminderChanges(vacreminder_chngid);
                if (allReminderCursor.getCount() != 0) {

                    VRAdapter.updateVacReminderChanges(vacreminder_chngid, userid, child_id1, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                } else {

                    VRAdapter.insertVacReminderChanges(vacreminder_chngid, userid, child_id1, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                }
                allReminderCursor.close();

                if (reminder_ids.equals("")) {
                    reminder_ids = vacreminder_chngid;
                } else {
                    reminder_ids = reminder_ids + "," + vacreminder_chngid;
                }
            }
            VRAdapter.deleteVaccineReminder_ChangesNoByID(reminder_ids);

            //looping thro xml noded list	Education
            String eduid = "";
            // Education rows are keyed by education id and stored under the login email. The count
            // check is inverted relative to the other sections but still inserts new ids and
            // updates known ones.
            for (int i = 0; i < nl_education_data.getLength(); i++) {
                Element e = (Element) nl_education_data.item(i);

                String education_id = parser.getValue(e, "vacuser_eduid");
                String schoolorcollegename = parser.getValue(e, "scholorcolegename");
                String degree = parser.getValue(e, "degree");
                String description = parser.getValue(e, "description");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");

                Cursor alledu = profileDBAdapter.fetchallEducationDetailsByEduID(education_id);
                if (alledu.getCount() == 0) {

                    profileDBAdapter.insertEducationData(education_id, email, schoolorcollegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                } else {

                    profileDBAdapter.updateEducationData(education_id, email, schoolorcollegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                }
                alledu.close();

                if (eduid.equals("")) {
                    eduid = education_id;
                } else {
                    eduid = eduid + "," + education_id;
                }
            }
            profileDBAdapter.deleteEducationByEducationNotID(eduid);
            //looping thro xml noded list	Profession
            String professionid = "";
            // Profession rows follow the same upsert and prune pattern as education.
            for (int i = 0; i < nl_profession_data.getLength(); i++) {
                Element e = (Element) nl_profession_data.item(i);

                String profession_id = parser.getValue(e, "vacuser_profesionid");
                String organizationname = parser.getValue(e, "orgorhospname");
                String designation = parser.getValue(e, "designation");
                String city = parser.getValue(e, "city");
                String other_details = parser.getValue(e, "other_details");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");

                Cursor allprofession = profileDBAdapter.fetchallProfessionDetailsByProfessionID(profession_id);
                if (allprofession.getCount() == 0) {

                    profileDBAdapter.insertProfessionData(profession_id, email, organizationname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);

                } else {

                    profileDBAdapter.updateProfessionData(profession_id, email, organizationname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);

                }
                allprofession.close();

                if (professionid.equals("")) {
                    professionid = profession_id;
                } else {
                    professionid = professionid + "," + profession_id;
                }
            }
            profileDBAdapter.deleteProfessionByProfessionNotID(professionid);
            // Only the first UserProfile element is used, and with none the stored profile is left
            // unchanged.
            if (nl_profile_data.getLength() != 0) {
                String userprofileID = "";
                String usertitle = "";
                String username = "";
                String userpassword = "";
                String useremail = "";
                String usermobile = "";
                String userspecialiaty = "";
                String useraddress = "";
                String usercity = "";
                String userpin = "";
                String usercountry = "";
                String usercountrycode = "";
                String usermobileverify = "";
                String useremailverify = "";
                String userdob = "";
                String userprofileimage = "";
                String userparent = "";
                String usertable = "";
                String userProfession = "";
                String userDocRegNO = "";
                String userState = "";
                String UserVaccineProfile = "";
                String firstname = "";
                String lastname = "";
                Element e = (Element) nl_profile_data.item(0);
                userprofileID = parser.getValue(e, "UserProfileID");
                usertitle = parser.getValue(e, "UserTitle");
                username = parser.getValue(e, "UserName");
                userpassword = parser.getValue(e, "UserPassword");
                useremail = parser.getValue(e, "UserEmail");
                usermobile = parser.getValue(e, "UserMobile");
                userspecialiaty = parser.getValue(e, "UserSpeciality");
                useraddress = parser.getValue(e, "UserAddress");
                usercity = parser.getValue(e, "UserCity");
                userpin = parser.getValue(e, "UserPIN");
                usercountry = parser.getValue(e, "UserCountry");
                usercountrycode = parser.getValue(e, "UserCountryCode");
                usermobileverify = parser.getValue(e, "UserMobileVerify");
                useremailverify = parser.getValue(e, "UserEmailVerify");
                userdob = parser.getValue(e, "UserDOB");
                userprofileimage = parser.getValue(e, "UserProfileImage");
                userparent = parser.getValue(e, "UserParent");
                usertable = parser.getValue(e, "UserTable");
                UserVaccineProfile = parser.getValue(e, "UserVaccineProfile");
                userProfession = parser.getValue(e, "UserProfession");
                userDocRegNO = parser.getValue(e, "UserDocRegNO");
                userState = parser.getValue(e, "UserState");
                firstname = parser.getValue(e, "UserFirstName");
                lastname = parser.getValue(e, "UserLastName");
                // Every field is overwritten with the server's values, including ones the server
                // sends empty.
                profileDBAdapter.updateLoginDetails(userprofileID, usertitle, username, userpassword, useremail, usermobile, userspecialiaty, useraddress, usercity, userpin, usercountry, usercountrycode, usermobileverify, useremailverify, userdob, userprofileimage, userparent, usertable, userProfession, userState, userDocRegNO, firstname, lastname);

                // When the server marks the email or the mobile as verified, the login table is
                // reduced to a single row for the server's email with the value 1.
                if (useremailverify.toLowerCase().trim().equals("true") || usermobileverify.toLowerCase().trim().equals("true")) {
                    LoginDBAdapter verifiedLoginAdapter = new LoginDBAdapter(HomeFragmentNew.this);
                    verifiedLoginAdapter.Open();
                    verifiedLoginAdapter.deleteAllLogin();
                    verifiedLoginAdapter.insertdata(useremail, 1);
                    verifiedLoginAdapter.close();
                }

            }
            profileDBAdapter.close();
            // Reminder settings replace the existing rows in both stores so they stay identical.
            if (nl_vaccinereminder_settings_data.getLength() != 0) {
                Vac_ReminderDBAdapter VRAdapter2 = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
                Vac_ReminderDBAdapter VRAdapter1 = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
                VRAdapter2.Open(false);
                VRAdapter1.Open(true);
                Element e = (Element) nl_vaccinereminder_settings_data.item(0);
                String vacreminderid = parser.getValue(e, "vacreminderid");
                String rem1_daybefore = parser.getValue(e, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(e, "rem2_daybefore");
                String send_email = parser.getValue(e, "send_email");
                String send_sms = parser.getValue(e, "send_sms");
                String send_rem2 = parser.getValue(e, "send_rem2");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                String orangedaysetting = parser.getValue(e, "orangedaysetting");
                String parent_send_mail = parser.getValue(e, "parent_send_mail");
                String parent_send_sms = parser.getValue(e, "parent_send_sms");
                String time_zone = parser.getValue(e, "time_zone");
                String date_format = parser.getValue(e, "date_format");
                String set_customsch = parser.getValue(e, "set_customsch");
                String set_customcountry = parser.getValue(e, "set_customcountry");
                String set_customsate = parser.getValue(e, "set_customsate");
                // An empty id means no usable settings were sent, so the stored settings are kept.
                if (!vacreminderid.equals("")) {
                    VRAdapter2.deleteAllVaccineReminder_Settings();
                    VRAdapter1.deleteAllVaccineReminder_Settings();

                    // The insert takes date_format before time_zone, the reverse of the order they
                    // are read in above.
                    VRAdapter2.insertVacReminderSettings(vacreminderid, email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                    VRAdapter1.insertVacReminderSettings(vacreminderid, email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);

                }
            }
            String vrc_Uservaccine = "";
            // User-defined vaccine names, upserted by vaccine id and pruned by the joined list.
            for (int i = 0; i < nl_uservaccine.getLength(); i++) {

                Element e = (Element) nl_uservaccine.item(i);

                String vaccine_id = parser.getValue(e, "vaccine_id");
                String userid = parser.getValue(e, "userid");
                String vaccine_name = parser.getValue(e, "vaccine_name");
                String added_date = parser.getValue(e, "Added_Date");

                Cursor allUSERVaccine = VRAdapter.fetchUserVaccineByVacID(vaccine_id);
                if (allUSERVaccine.getCount() != 0) {

                    VRAdapter.updateUserVaccine(vaccine_id, userid, vaccine_name, added_date);
                } else {

                    VRAdapter.insertUserVaccine(vaccine_id, userid, vaccine_name, added_date);
                }
                allUSERVaccine.close();
                if (vrc_Uservaccine.equals("")) {
                    vrc_Uservaccine = vaccine_id;
                } else {
                    vrc_Uservaccine = vrc_Uservaccine + "," + vaccine_id;
                }
            }
            VRAdapter.deleteUserVaccineByNotVaccineID(vrc_Uservaccine);
            String vrc_schedule_id = "";
            // User-defined schedules keyed by schedule id, with due offsets in days, months and
            // years.
            for (int i = 0; i < nl_userschedule.getLength(); i++) {

                Element e = (Element) nl_userschedule.item(i);

                String schedule_id = parser.getValue(e, "schedule_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String dueday = parser.getValue(e, "Due_Days");
                String duemonth = parser.getValue(e, "Due_Months");
                String dueyr = parser.getValue(e, "Due_Years");
                String added_date = parser.getValue(e, "Added_Date");

                Cursor allUSERVaccine = VRAdapter.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                if (allUSERVaccine.getCount() != 0) {

                    VRAdapter.updateUserVaccineSchedule(schedule_id, vaccine_id, dueday, duemonth, dueyr, added_date);
                } else {

                    VRAdapter.insertUserVaccineSchedule(schedule_id, vaccine_id, dueday, duemonth, dueyr, added_date);
                }
                allUSERVaccine.close();

                if (vrc_schedule_id.equals("")) {
                    vrc_schedule_id = schedule_id;
                } else {
                    vrc_schedule_id = vrc_schedule_id + "," + schedule_id;
                }
            }
            VRAdapter.deleteUserVaccineByNotScheduleID(vrc_schedule_id);
            String vrc_assign_id = "";
            // Assignments linking user vaccines to children, keyed by assign id.
            for (int i = 0; i < nl_assign.getLength(); i++) {

                Element e = (Element) nl_assign.item(i);

                String assignid = parser.getValue(e, "assignid");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String childid = parser.getValue(e, "childid");

                Cursor allUSERVaccine = VRAdapter.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                if (allUSERVaccine.getCount() != 0) {

                    VRAdapter.UpdateUser_Assign_Vaccines(assignid, vaccine_id, childid);
                } else {

                    VRAdapter.insertUser_Assign_Vaccines(assignid, vaccine_id, childid);
                }
                allUSERVaccine.close();

                if (vrc_assign_id.equals("")) {
                    vrc_assign_id = assignid;
                } else {
                    vrc_assign_id = vrc_assign_id + "," + assignid;
                }
            }
            VRAdapter.deleteUserAssignVaccineByNotAssignID(vrc_assign_id);
            String str_skipid = "";
            // Plain skip elements are written and pruned with false, kept apart from the vrc skips
            // handled earlier.
            for (int i = 0; i < nl_skip.getLength(); i++) {
                Element e = (Element) nl_skip.item(i);

                String skipid = parser.getValue(e, KEY_skipid);
                String schedule_id = parser.getValue(e, KEY_schedule_id);
                String vaccine_id = parser.getValue(e, KEY_vaccine_id);
                String child_id1 = parser.getValue(e, KEY_child_id);
                String from_table = parser.getValue(e, KEY_from_table);
                String dose_no = parser.getValue(e, "Dose_No");
                String skipdate = parser.getValue(e, KEY_skipdate);
                String notes = parser.getValue(e, "skip_notes");

                // As with opted and given vaccines, the child's custom flag from the children
                // table steers the skip lookup.
                Cursor allVaccineSkipCursor = VRAdapter.fetchSkipVaccineBySkipID(skipid, VRAdapter.fetchChildrenCustom(child_id1));
                if (allVaccineSkipCursor.getCount() != 0) {

                    VRAdapter.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id1, from_table, dose_no, skipdate, notes);
                } else {

                    VRAdapter.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id1, from_table, dose_no, skipdate, notes);
                }
                allVaccineSkipCursor.close();


                if (str_skipid.equals("")) {
                    str_skipid = skipid;
                } else {
                    str_skipid = str_skipid + "," + skipid;
                }
            }
            // Pruning runs even when no skip elements arrive, with an empty id list.
            VRAdapter.deleteSkipVaccineByNotSkipID(str_skipid, false);

            // regenerate the schedules of all stored children
            Vac_ReminderDBAdapter VRAdapter3 = new Vac_ReminderDBAdapter(HomeFragmentNew.this);
            // Regeneration reads the store opened with false, so it covers every stored child,
            // including the children already regenerated in the first loop, now against the synced
            // vaccine data.
            VRAdapter3.Open(false);
            Cursor childCursor = VRAdapter3.fetchAllChildrens();
            childCursor.moveToFirst();
            for (int i = 0; i < childCursor.getCount(); i++) {
                String child_id = childCursor.getString(childCursor.getColumnIndex("child_id"));
                String country = childCursor.getString(childCursor.getColumnIndex("country"));
                String sex = childCursor.getString(childCursor.getColumnIndex("sex"));
                String schedule_year = childCursor.getString(childCursor.getColumnIndex("schedule_year"));
                String stateid = childCursor.getString(childCursor.getColumnIndex("stateid"));
                String dob = childCursor.getString(childCursor.getColumnIndex("dob"));
                String child_name = childCursor.getString(childCursor.getColumnIndex("child_name"));
                Calendar cal = Calendar.getInstance();
                cal.getTime();
                Date dob_date = ConvertToDate(dob);
                // Children without a country keep their previous schedule and counts.
                if (!country.equals("")) {
                    GenerateSchedules schedules = new GenerateSchedules(HomeFragmentNew.this);
                    GetChildSchedule value = schedules.VaccineWiseSchedule(child_id, country, sex, schedule_year, dob_date, stateid, false);
                    byte[] List_Wise_JSON = schedules.ConvertListWiseToJSON(value.groupitems);
                    byte[] Date_Wise_JSON = schedules.ConvertDateWiseToJSON(value.doseitems);

                    DoseCount dosecount = value.dosecnt;
                    schedules.UpdateDoseItemTable(child_id, child_name, value.doseitems, String.valueOf(false));
                    VRAdapter3.updateChildrenListSchedule(child_id, List_Wise_JSON);
                    VRAdapter3.updateChildrenDoseSchedule(child_id, Date_Wise_JSON);
                    VRAdapter3.updateChildrenDoseCount(child_id, String.valueOf(dosecount.RedCount), String.valueOf(dosecount.OrangeCount), String.valueOf(dosecount.GreenCount), String.valueOf(dosecount.GrayCount));
                }
                childCursor.moveToNext();
            }
            // The cursor and adapter are closed here, while VRAdapter and the other adapters
            // opened in this method are left open.
            childCursor.close();
            VRAdapter3.close();
            Log.d("qwerty1", "refresh");
        }
    }
}
