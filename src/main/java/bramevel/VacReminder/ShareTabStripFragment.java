/*
 * Shows a two-tab pager of share lists inside the inherited drawer screen and lets the user
 * refresh it from the action bar. onCreate styles the action bar and status bar, turns the
 * launching intent's "from" extra into a stored "updated" preference, and then builds
 * MyPagerAdapter from that stored value so each ShareCardFragment tab receives it. The sync menu
 * item reads the login and profile databases on the UI thread. A worker thread then either reopens
 * this activity with from=sync and finishes this copy, or shows a login toast when no login row
 * exists. Back starts HomeFragmentNew.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

public class ShareTabStripFragment extends MainActivity {

    public static AskDoctorTabStripFragment newInstance() {
        return new AskDoctorTabStripFragment();
    }

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Start colour of the action bar fade; onCreate reads it for the old layer and then overwrites
     * it with the target colour.
     */
    private int currentColor = 0xFF666666;
    String xml;
    private ProgressDialog myDialog;
    private FrameLayout content;
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    private String uemail;


    public static final String TAG = "AskDoctorTabStripFragment";
    ProgressDialog progressBar;
    QueryDisplayAdapter customAdapter;

    private String diseasetriggerid;
    private String ab;
    private String journaltoctriggerid;
    private String conftriggerid;
    private String intertriggerid;
    private String drugsyntriggerid;
    private String drugtriggerid;
    private String assigndrugtriggerid;
    boolean parentlogin = false;
    boolean nologin = false;

    int totaldrugs = 0;
    int totalinters = 0;
    int totaldiseasecat = 0;
    int totaldisease = 0;
    int totalconfabstype = 0;
    int totalconfablectures = 0;
    int totalconfreports = 0;
    int totalupcomingconf = 0;
    int totalvideocat = 0;
    int totalvideos = 0;
    int totalmedequtypes = 0;
    int totalmedequreports = 0;
    int totaldoccategories = 0;
    int totalparcategories = 0;
    int totalfaqcategories = 0;
    int totalpoidrugs = 0;
    int totaladrisdrugs = 0;
    int totaldrugcat = 0;
    int totaldrugcatassign = 0;
    int totaldrugSyn = 0;
    int totaljournalcat = 0;
    int totaljournal = 0;
    int progressBarStatus = 0;
    boolean stopcancel = false;
    boolean CancelRun = false;
    int updateionprocess = 1;
    int entry = 0;
    private String LastDrugTriggerID = "0";
    private String LastAssignDrugTriggerID = "0";
    private String LastInterTriggerID = "0";
    private String LastDiseaseTriggerID = "0";
    private String LastConfTriggerID = "0";
    private String LastDrugSynTriggerID = "0";
    private String LastTOCTriggerID = "0";

    private Handler progressBarHandler = new Handler();

    private String DocQueryURL = "http://www.kidhealth.example/android_apps/kidhealth_app/app_update/ask_doctor.aspx";
    private String ParQueryURL = "http://www.kidhealth.example/android_apps/kidhealth_app/app_update/parent_ask_doctor.aspx";
    private String FaqQueryURL = "http://www.kidhealth.example/android_apps/kidhealth_app/app_update/faq.aspx";
    private String UpdateQueryURL = "http://www.kidhealth.example/android_apps/Kidhealth_app/App_update/vac_my_queries.aspx";

    static final String KEY_FAQ_Category = "FAQCategory";
    static final String KEY_Category = "Category";
    static final String KEY_Catid = "Catid";
    static final String KEY_Catname = "Catname";


    private boolean dbCleared9 = false;


    private boolean dbCleared10 = false;


    private boolean dbCleared11 = false;


    /**
     * pos and updated are copied from the launching intent's extras; pos stays empty when no
     * extras arrive, so the pager is left on its default page.
     */
    String pos = "", updated = "false";


    /**
     * Routes drawable redraw and scheduling back to this activity: an invalidated drawable is set
     * again as the action bar background, and scheduled frames run on the handler field, which is
     * bound to the thread that created this activity.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {


        @Override
        public void invalidateDrawable(Drawable who) {


            getSupportActionBar().setBackgroundDrawable(who);


        }


        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {


            // postAtTime takes an uptime in milliseconds, the same time base a Drawable uses for
            // when.
            handler.postAtTime(what, when);


        }


        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {


            // Removes pending posts of that runnable only; other posts on the shared handler stay
            // queued.
            handler.removeCallbacks(what);


        }


    };


    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.Share_Child));

        // setStatusBarColor and the system-bar background flag exist only from API 21, the first
        // level above KITKAT; translucency is cleared so the colour is actually drawn.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        ColorDrawable oldColor = new ColorDrawable(currentColor);

        Drawable oldBottom = getResources().getDrawable(R.drawable.actionbar_bottom);

        // The old background stacks the start colour under the actionbar_bottom layer; the new one
        // below repeats the layers with the target colour so the two can be crossfaded.
        oldBackground = new


                LayerDrawable(



                new


                        Drawable[] { oldColor, oldBottom });


        currentColor = Color.parseColor("#FFdc1835");


        ColorDrawable newColor = new ColorDrawable(currentColor);


        Drawable newBottom = getResources().getDrawable(

                R.drawable.actionbar_bottom);


        LayerDrawable newBackground = new


                LayerDrawable(new


                        Drawable[] { newColor, newBottom });


        getSupportActionBar().setBackgroundDrawable(newBackground);


        // Fade the action bar from the old background to the new one
        TransitionDrawable td = new


                TransitionDrawable(new


                        Drawable[] { oldBackground, newBackground });


        // Replaces the plain new background set just above with a TransitionDrawable that begins
        // on the old layers.
        getSupportActionBar().setBackgroundDrawable(td);


        // Fades to the second layer over 20 milliseconds.
        td.startTransition(20);


        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);


        // Kept so that a later fade would start from the colour now shown.
        oldBackground = newBackground;
        // mDrawerToggle is inherited; syncing it after registering the listener sets the indicator
        // to the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer.setDrawerListener(mDrawerToggle);

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();


        // Any non-null extras must include "from". "tab" stores "true"; "share", "sync" and
        // "delete" store "false"; "main" and "home" store "false" only while the application
        // object's share_refresh flag is false, flipping it to true so later visits store "true".
        // Any other source leaves the preference as it was.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String value = bundle.getString("from");

            if (value.equals("tab")) {
                pos = bundle.getString("position");
                updated = bundle.getString("updated");
                savePreferences("updated", "true");

            } else if (value.equals("share")) {
                pos = bundle.getString("position");
                updated = bundle.getString("updated");
                savePreferences("updated", "false");
            } else if (value.equals("sync")) {
                pos = bundle.getString("position");
                updated = bundle.getString("updated");
                savePreferences("updated", "false");

            } else if (value.equals("main") || value.equals("home")) {
                pos = bundle.getString("position");
                updated = bundle.getString("updated");

                final AppAnaylitics appanalyticsweb = (AppAnaylitics) getApplicationContext();
                boolean version = appanalyticsweb.getshare_refresh();
                if (version == false) {
                    appanalyticsweb.setshare_refresh(true);
                    savePreferences("updated", "false");
                } else {
                    savePreferences("updated", "true");
                }


            } else if (value.equals("delete")) {
                pos = bundle.getString("position");
                updated = bundle.getString("updated");
                savePreferences("updated", "false");

            }
        }


        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View topLayout = inflater.inflate(R.layout.pager, null, false);


        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) topLayout.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) topLayout.findViewById(R.id.pager);


        // Read back from preferences rather than from the intent's "updated" extra, so the branch
        // above decides what the tabs receive.
        String update = loadSavedPreferences("updated");

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), update);
        pager.setAdapter(adapter);

        tabs.setViewPager(pager);


        // Only position "0" selects a page explicitly; any other value keeps the pager's current
        // page.
        if (pos.equals("0"))
            pager.setCurrentItem(0);


        int color5 = Color.parseColor("#FFdc1835");


        tabs.setIndicatorColor(color5);


        // content is a frame from the inherited layout; index 0 places the pager behind any views
        // already in it.
        content = (FrameLayout) this.findViewById(R.id.content);


        content.addView(topLayout, 0);


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // Looked up rather than assumed, since the menu being prepared may not contain
        // action_sync.
        MenuItem item = menu.findItem(R.id.action_sync);


        if (item != null) {


            item.setIcon(R.drawable.ic_action_refresh);
            item.setVisible(true);


        }

        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int i = item.getItemId();

        if (i == R.id.action_sync) {


            // Runs on the UI thread. A login row yields the email and then the profile's parent
            // flag, while an empty login table marks the user as not logged in. Both flags are
            // fields that this code only ever sets to true, so they keep that value while this
            // activity lives.
            ChkLogin = new LoginDBAdapter(this);
            ChkNewLogin = new ProfileDBAdapter(this);
            ChkLogin.Open();
            Cursor c = ChkLogin.fetchalllogin();

            startManagingCursor(c);
            if (c.getCount() != 0) {

                uemail = c.getString(c.getColumnIndex("Email_Id"));

                ChkNewLogin.Open();
                Cursor cNew = ChkNewLogin.fetchallProfileDetails();
                startManagingCursor(cNew);
                if (cNew.getCount() != 0) {
                    String parent = cNew.getString(cNew.getColumnIndex("parent"));
                    // Only the exact string "True" counts; other values leave parentlogin
                    // unchanged.
                    if (parent.equals("True")) {
                        parentlogin = true;
                    }


                }
            } else {
                nologin = true;


            }

            myDialog = new ProgressDialog(this);


            myDialog.setMessage(getResources().getString(R.string.updating_share_list));
            // Back and outside touches cannot close it; the Cancel button only dismisses the
            // dialog, and the worker thread below keeps running.
            myDialog.setCancelable(false);
            myDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {


                        dialog.dismiss();
                    } catch (Exception ex) {
                    }
                }
            });

            myDialog.show();

            // Work here runs off the UI thread, so the alert and toast are posted back with
            // runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {


                        // nologin is read from the field set above before the thread started. When
                        // logged in, a fresh copy of this activity is started with from=sync and
                        // position 0, which stores "false" as the updated flag and opens the first
                        // tab, and this copy then finishes.
                        if (nologin == false) {
                            // Reopen this screen so the share list is reloaded
                            Intent intent = new Intent(ShareTabStripFragment.this, ShareTabStripFragment.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "sync");
                            bundle.putString("position", "0");
                            intent.putExtras(bundle);
                            startActivity(intent);

                            try {


                                myDialog.dismiss();
                            } catch (Exception ex) {
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {


                                        AlertDialog dialog = new AlertDialog.Builder(ShareTabStripFragment.this).create();

                                        dialog.setTitle(getResources().getString(R.string.Share_Child));
                                        dialog.setIcon(R.drawable.checking_small);

                                        dialog.setMessage(getResources().getString(R.string.share_list_updated));


                                        // Sizes the alert window to 1000 by 500 pixels just before
                                        // finish closes this activity.
                                        dialog.getWindow().setLayout(1000, 500);

                                        finish();

                                    } catch (Exception ex) {
                                    }
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast mytoast = Toast.makeText(ShareTabStripFragment.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
                                    mytoast.setGravity(Gravity.CENTER, 0, 0);
                                    mytoast.show();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // Any exception in the steps above, for instance from starting the
                        // activity, ends here and is reported to the user as a connectivity
                        // problem.
                        ex.printStackTrace();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                new AlertDialog.Builder(ShareTabStripFragment.this).setTitle(getResources().getString(R.string.Share_Child)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).show();
                            }
                        });

                    }

                }
            });


            // start the thread
            thread.start();

        }

        // Every item, sync included, is also passed to the inherited handler, whose result is
        // returned.
        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onBackPressed() {
        // super is not called, so back starts the home screen without finishing this activity.
        startActivity(new Intent(this, HomeFragmentNew.class));


    }


    /**
     * Non-static so it can read string resources from the enclosing activity; each page is a
     * ShareCardFragment given its page index and the stored updated flag.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private String updated;


        /**
         * Resolved once when the adapter is built; index 0 is My_Shares and index 1 is
         * Shared_With_Me, and the array length sets the page count of 2.
         */
        private final String[] TITLES = {getResources().getString(R.string.My_Shares), getResources().getString(R.string.Shared_With_Me)};


        public MyPagerAdapter(FragmentManager fm, String updated2) {


            super(fm);
            this.updated = updated2;


        }


        @Override


        public CharSequence getPageTitle(int position) {


            // Positions outside 0 and 1 throw ArrayIndexOutOfBoundsException.
            return TITLES[position];


        }


        @Override


        public int getCount() {


            return TITLES.length;


        }


        @Override


        public Fragment getItem(int position) {


            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so a changed updated value reaches existing tabs only after they are recreated.
            return ShareCardFragment.newInstance(position, updated);


        }


    }


}
