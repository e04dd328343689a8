/*
 * Moves a signed-in user's children between two local stores: the adapter opened with Open(true),
 * held in mDbHelper_offline, and the one opened with Open(false), held in mDbHelper_online, whose
 * rows use server ids. After a network check and a confirmation, the apply button starts usedevice
 * or usecloud on a worker thread behind a progress dialog. usedevice refreshes the Open(false)
 * store through child_sync, copies the custom schedule tables and unshared children across under
 * new keys, and asks the server to remove each child. usecloud may upload the custom schedule,
 * then transfertocloud registers each device child with the server. Completed runs record the new
 * mode and open the home screen.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * State is shared between the main thread and the workers that usedevice and usecloud start. The
 * workers write child_no, child_count and the _css strings. They touch progressBar and build
 * dialogs only inside Runnables posted to progressBarHandler, because views may only be changed on
 * the main thread.
 */
public class OfflineSync extends AppCompatActivity {

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * drawableCallback can run drawable animation frames there at the uptime each frame asks for.
     */
    private final Handler handler = new Handler();

    Toolbar toolbar;
    ProgressDialog progressBar;
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Both adapters are opened in onCreate and stay open for the activity's life. usedevice,
     * usecloud and transfertocloud read these fields from worker threads, so they must only be
     * called after onCreate has run. This one is opened with false and holds the rows keyed by
     * server ids.
     */
    Vac_ReminderDBAdapter mDbHelper_online;
    /**
     * Opened with true. usedevice fills this store and transfertocloud drains it. Its reminder
     * settings row decides in usecloud whether a custom schedule has to be uploaded before the
     * children.
     */
    Vac_ReminderDBAdapter mDbHelper_offline;

    private boolean CancelRun = false;

    WebView mWebView;

    //Child NotiChildURL
    static final String NotiChildURL = "https://www.vaccinecare.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";
    //Delete Child
    static final String DeleteChildURL = "http://www.vaccinecare.example/android_apps/Vaccine_Reminder/Remove_Child.aspx";

    /**
     * Each field holds one column of a custom schedule table as a '#'-joined list. usecloud builds
     * the lists and the nested upload thread reads them. Position n in every list of one table
     * describes the same row, so all lists of a table must keep the same length and order.
     * Example: categories with ids 4, 9 and 12 give catid_css "4#9#12". When a cursor comes back
     * null, its fields keep their previous value, which is null on the first run.
     */
    String userid_css,
            catid_css, catname_css, catstatus_css, oldcatid_css, vaccid_css, vaccatid_css, vacname_css, vacsubdate_css, vacstatus_css,
            boysvac_css, girlsvac_css, oldvaccid_css, schdleid_css, schvaccid_css, countryid_css, year_css, duedays_css, duemonths_css,
            dueyears_css, enddays_css, endmonths_css, endyears_css, doseno_css, dosename_css, setasprvsgvn_css, boster_css, bosterdses_css,
            dosedesc_css, notcompsry_css, stateid_css, trigrschid_css, trigvaccid_css, trigcntryid_css, trigstateid_css, showvacc_css,
            endage_css, nodue_css, dispdays_css, dispmons_css, dispyrs_css, disptotal_css;

    /**
     * Kept as doubles so the percentage is computed in floating point. The worker loop writes
     * both. The Runnables posted to progressBarHandler read them when they run, not when they are
     * posted, so the "n of m" text shows the latest values the worker has written.
     */
    double child_no = 0, child_count = 0;
    /**
     * Set by the first back press and cleared by a delayed Runnable 2000 ms later. A second press
     * while it is true exits the app.
     */
    boolean doubleBackToExitPressedOnce;
    /**
     * Created with the activity on the main thread. Worker threads post through it to set progress
     * text and values, to dismiss the dialog and to show the final dialog, because these calls are
     * only allowed on the UI thread.
     */
    private Handler progressBarHandler = new Handler();

    /**
     * Lets an animated Drawable used as the action bar background redraw itself. Each invalidation
     * re-applies the drawable to the support action bar, and frame scheduling is handed to the
     * main-thread handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the same drawable again makes the action bar repaint with the drawable's
            // current frame. getSupportActionBar is non-null once onCreate has installed the
            // toolbar.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is an uptime timestamp, which is what Handler.postAtTime expects, so the frame
            // runs at the time the drawable asked for.
            handler.postAtTime(what, when);

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            // Removes a pending frame so a stopped animation does not keep running on the handler.
            handler.removeCallbacks(what);
        }
    };

    /**
     * Builds the screen, opens both stores for the activity's life and wires the buttons. No data
     * moves until the user confirms a choice in the dialog that apply_changes opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offline_sync);

        toolbar = findViewById(R.id.app_bar);

        // Binding happens after setContentView so that any annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // used on the next lines, otherwise that call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.child_data_mode)));
        // Shows the Up arrow. Its click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.listView1);
        final Button submit = (Button) findViewById(R.id.submit);
        Button cancel = (Button) findViewById(R.id.cancel);
        final Button apply_changes = (Button) findViewById(R.id.apply_changes);
        final TextView txtChildDetails = (TextView) findViewById(R.id.txtChildDetails);
        RelativeLayout cloud_layout = (RelativeLayout) findViewById(R.id.cloud_layout);
        RelativeLayout device_layout = (RelativeLayout) findViewById(R.id.device_layout);
        final RadioButton radiocloud = (RadioButton) findViewById(R.id.radiocloud);
        final RadioButton radiodevice = (RadioButton) findViewById(R.id.radiodevice);

        mDbHelper_online = new Vac_ReminderDBAdapter(OfflineSync.this);
        // Open(false) selects the store with server-keyed rows. A null cursor is counted as zero
        // children.
        mDbHelper_online.Open(false);
        Cursor Ccheckforchild_online = mDbHelper_online.fetchAllChildrens();
        int onlinechildscount = 0;
        if (Ccheckforchild_online != null) {
            onlinechildscount = Ccheckforchild_online.getCount();
        }

        mDbHelper_offline = new Vac_ReminderDBAdapter(OfflineSync.this);
        // The same adapter class opened with true. Its child count is the number of children
        // currently kept on the device.
        mDbHelper_offline.Open(true);
        Cursor Ccheckforchild_offline = mDbHelper_offline.fetchAllChildrens();
        int offlinechildscount = 0;
        if (Ccheckforchild_offline != null) {
            offlinechildscount = Ccheckforchild_offline.getCount();
        }

        // Builds the summary from string resources so it follows the app's language. A count picks
        // the plural resource only when it is above 1, so 0 and 1 both use the singular. Example:
        // 2 children in the Open(false) store and 1 on the device give you_have 1 child
        // on_your_device and 2 childrens on_your_online_account, then All 3 childrens, then the
        // will_now_to_shifted text.
        String desc = "";
        // With nothing in the Open(false) store, only the device count is given and the total
        // equals it. The account part of the sentence is left out.
        if (onlinechildscount == 0) {
            desc = "" + getResources().getString(R.string.you_have) + " " + offlinechildscount + " ";
            if (offlinechildscount > 1) {
                desc = desc + "" + getResources().getString(R.string.childrens);
            } else {
                desc = desc + "" + getResources().getString(R.string.child);
            }
            desc = desc + " " + getResources().getString(R.string.on_your_device) + "." + " " + (offlinechildscount + onlinechildscount) + " ";
            if (offlinechildscount + onlinechildscount > 1) {
                desc = desc + "" + getResources().getString(R.string.childrens);
            } else {
                desc = desc + "" + getResources().getString(R.string.child);
            }
            desc = desc + " " + getResources().getString(R.string.will_now_to_shifted_on_device_or_online);
        } else {
            desc = "" + getResources().getString(R.string.you_have) + " " + offlinechildscount + " ";
            if (offlinechildscount > 1) {
                desc = desc + "" + getResources().getString(R.string.childrens);
            } else {
                desc = desc + "" + getResources().getString(R.string.child);
            }
            desc = desc + " " + getResources().getString(R.string.on_your_device);

            desc = desc + " " + getResources().getString(R.string.and) + " " + onlinechildscount + " ";
            if (onlinechildscount > 1) {
                desc = desc + "" + getResources().getString(R.string.childrens);
            } else {
                desc = desc + "" + getResources().getString(R.string.child);
            }
            desc = desc + " " + getResources().getString(R.string.on_your_online_account) + "." + " " + getResources().getString(R.string.All) + " " + (onlinechildscount + offlinechildscount) + " ";
            if (onlinechildscount + offlinechildscount > 1) {
                desc = desc + "" + getResources().getString(R.string.childrens);
            } else {
                desc = desc + "" + getResources().getString(R.string.child);
            }
            desc = desc + " " + getResources().getString(R.string.will_now_to_shifted_on_device_or_online);
        }

        txtChildDetails.setText(desc);

        // The two radios are kept mutually exclusive by hand. Clicking one clears the other, so at
        // most one is checked when apply_changes reads them.
        radiocloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radiodevice.setChecked(false);
            }
        });

        // Mirror of the listener above, for the device option.
        radiodevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radiocloud.setChecked(false);
            }
        });

        // Gatekeeper for the migration. It requires an active network, then a selected option,
        // then an explicit confirmation. Only the positive button of that dialog starts usecloud
        // or usedevice.
        apply_changes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that some network is active, not that the server answers. The
                // requests made later by the workers can still fail.
                if (isNetworkAvailable()) {
                    if (radiodevice.isChecked() || radiocloud.isChecked()) {
                        String confirm_txt = "";
                        // confirm_txt names the chosen storage. It is appended to the
                        // confirm_using text and followed by " ?".
                        if (radiocloud.isChecked()) {
                            confirm_txt = " " + getResources().getString(R.string.cloud_storsge);
                        } else {
                            confirm_txt = " " + getResources().getString(R.string.device_storage);
                        }

                        // setCancelable(false) makes the user choose OK or Cancel. Tapping outside
                        // the dialog or pressing Back does not dismiss it.
                        AlertDialog.Builder alert_box = new AlertDialog.Builder(OfflineSync.this)
                                .setTitle(getResources().getString(R.string.child_data_mode))
                                .setCancelable(false)
                                .setMessage(getResources().getString(R.string.confirm_using) + confirm_txt + " ?")
                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The radio is read again when OK is tapped, so the mode
                                        // that starts matches the selection at the moment of
                                        // confirmation.
                                        if (radiocloud.isChecked()) {
                                            usecloud();
                                        } else {
                                            usedevice();
                                        }
                                    }
                                }).setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alert_box.show();
                    } else {
                        // Neither radio is checked. An informational dialog is shown whose only
                        // button dismisses it.
                        AlertDialog.Builder alert_box = new AlertDialog.Builder(OfflineSync.this)
                                .setTitle(getResources().getString(R.string.child_data_mode))
                                .setCancelable(false)
                                .setMessage(getResources().getString(R.string.plz_select_atleast_option))
                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alert_box.show();
                    }
                } else {
                    // No active network. Retry re-enters this whole handler through performClick,
                    // so the network test and the selection checks run again and may show this
                    // dialog again.
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(OfflineSync.this)
                            .setTitle(getResources().getString(R.string.child_data_mode))
                            .setCancelable(false)
                            .setMessage(getResources().getString(R.string.ensure_internet))
                            .setPositiveButton(getResources().getString(R.string.Retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    apply_changes.performClick();
                                }
                            }).setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alert_box.show();
                }
            }
        });

        // Tapping the cloud row selects cloud. performClick also runs radiocloud's own listener,
        // which clears radiodevice again. A RadioButton that is already checked stays checked when
        // clicked, so the selection holds.
        cloud_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radiocloud.setChecked(true);
                radiodevice.setChecked(false);
                radiocloud.performClick();
            }
        });

        // Same as the cloud row, for the device option; radiodevice's listener clears radiocloud
        // once more.
        device_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radiocloud.setChecked(false);
                radiodevice.setChecked(true);
                radiodevice.performClick();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Runs on the usedevice worker thread because it makes a blocking network request. It
     * downloads every record of the given account and mirrors it into the Open(false) store. For
     * each entity it updates rows whose id already exists and inserts the rest. It collects the
     * ids it saw into a comma list and then calls a prune that takes that list. Schedules are
     * rebuilt for every child with a country. Exceptions are not caught here; the caller swallows
     * them.
     */
    public void child_sync(String vac_useremail) {
        String childresponse = "";

        XMLParser parser = new XMLParser();
        // URLEncoder turns characters such as @ and + in the address into %-escapes, so the query
        // string carries the email intact.
        String url1 = "https://www.vaccinecare.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx?user_email=" + URLEncoder.encode(vac_useremail);
        childresponse = parser.getXmlFromUrl(url1);

        Log.d("childurl", url1);

        // is_have_many_login becomes true when the first stored login row belongs to an address
        // other than vac_useremail. In that case the whole import block is skipped and only the
        // completion log line runs.
        boolean is_have_many_login = false;

        LoginDBAdapter mDbHelperLogin1 = new LoginDBAdapter(OfflineSync.this);
        mDbHelperLogin1.Open();
        Cursor Cact_login = mDbHelperLogin1.fetchalllogin();
        mDbHelperLogin1.close();

        // An empty login table leaves the flag false, so the import goes ahead with vac_useremail
        // as given.
        int login_count = Cact_login.getCount();
        if (login_count != 0) {
            if (!Cact_login.getString(Cact_login.getColumnIndex("Email_Id")).equals(vac_useremail)) {
                is_have_many_login = true;
            }
        }
        Cact_login.close();

        if (!is_have_many_login) {
            Document doc = null;

            // Every section below reads from this one DOM, and all tag lists are taken up front. A
            // tag missing from the response gives an empty NodeList, so its loop does not run and
            // the id list handed to the matching prune call stays empty.
            doc = parser.getDomElement(childresponse);
            NodeList noti_child_list = doc.getElementsByTagName(KEY_child);
            NodeList noti_opt_list = doc.getElementsByTagName(KEY_opt);
            NodeList noti_give_list = doc.getElementsByTagName(KEY_give);
            NodeList noti_rem_list = doc.getElementsByTagName(KEY_Reminder);
            NodeList noti_edu_list = doc.getElementsByTagName("Education");
            NodeList noti_professn_list = doc.getElementsByTagName("Profession");
            NodeList noti_loginuser_list = doc.getElementsByTagName("UserProfile");
            NodeList noti_settings_list = doc.getElementsByTagName("VacReminderSettings");
            NodeList noti_user_vac_list = doc.getElementsByTagName("UserVacName");
            NodeList noti_user_vac_sch_list = doc.getElementsByTagName("UserVacSchedule");
            NodeList noti_user_vac_assign_list = doc.getElementsByTagName("UserVacAssign");
            NodeList noti_skip_list = doc.getElementsByTagName("skip");
            doc.getElementsByTagName("Vaccine_Version");

            // vr_db writes to the Open(false) store. profile_db holds the education, profession
            // and login-profile rows and is closed before the settings section.
            Vac_ReminderDBAdapter vr_db = new Vac_ReminderDBAdapter(OfflineSync.this);
            vr_db.Open(false);

            ProfileDBAdapter profile_db = new ProfileDBAdapter(OfflineSync.this);
            profile_db.Open();

            // Ids of every child in the response, joined with commas, for example "12,15,18".
            // After the loop, deleteChildrenByNotID receives this list, so local children that the
            // server did not return are removed.
            String child_id_list = "";
            for (int i = 0; i < noti_child_list.getLength(); i++) {
                Element e = (Element) noti_child_list.item(i);
                String child_id = parser.getValue(e, KEY_child_id);
                String child_name = parser.getValue(e, KEY_child_name);
                String dob = parser.getValue(e, KEY_dob);
                String sex = parser.getValue(e, KEY_sex);
                String address = parser.getValue(e, KEY_address);
                String email = parser.getValue(e, KEY_email);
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
                String verify = parser.getValue(e, KEY_Verify);
                String imagedata64string = parser.getValue(e, KEY_image_data);
                String customsch = parser.getValue(e, "customsch");
                // The image arrives Base64-encoded. An empty value is not decoded, and image_data
                // stays null.
                byte[] image_data = null;
                if (!imagedata64string.equals("")) {
                    image_data = Base64.decode(imagedata64string, Base64.DEFAULT);
                }

                // Upsert by child id. An existing row gets every field rewritten and then its
                // custom-schedule flag. Otherwise a new row is inserted, and customsch is passed
                // in the same call.
                Cursor child_check = vr_db.fetchChildrenByChildID(child_id);
                if (child_check.getCount() != 0) {
                    vr_db.updateChildrenFull(child_id, child_name, dob, sex, address, email, mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, resendtime, resendcount, verify, image_data);
                    vr_db.updateChildrenCustom(child_id, customsch);
                    if (!child_check.getString(child_check.getColumnIndex("dob")).equals(dob) ||
                            !child_check.getString(child_check.getColumnIndex("sex")).equals(sex) ||
                            !child_check.getString(child_check.getColumnIndex("schedule_year")).equals(schedule_year) ||
                            !child_check.getString(child_check.getColumnIndex("country")).equals(country) ||
                            !child_check.getString(child_check.getColumnIndex("stateid")).equals(stateid)) {
                        // schedules are regenerated below for every child with a country
                    }
                } else {
                    vr_db.insertChildren(child_id, child_name, dob, sex, address, email, mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, null, null, "0", "0", "0", "0", resendtime, resendcount, verify, image_data, customsch);
                }
                child_check.close();

                // Children without a country get no schedule. For the rest, the schedule is
                // rebuilt from dob, sex, schedule year, country and state; the trailing false is
                // the flag that usedevice passes as true. The grouped dose list and the
                // date-ordered dose list are serialised to JSON blobs, the dose items are
                // rewritten, and the red, orange, green and gray counts are stored as strings.
                if (!country.equals("")) {
                    GenerateSchedules gs = new GenerateSchedules(OfflineSync.this);
                    Calendar c = Calendar.getInstance();
                    Date mDate = c.getTime();
                    // ConvertToDate expects "yyyy-MM-dd HH:mm:ss" and also accepts a T in place of
                    // the space. It returns null when dob does not match, and that null is passed
                    // on to VaccineWiseSchedule.
                    Date childdob = ConvertToDate(dob);

                    GetChildSchedule vaccAdapters_schedule = gs.VaccineWiseSchedule(child_id, country, sex, schedule_year, childdob, stateid, false);

                    byte[] blobgroup = gs.ConvertListWiseToJSON(vaccAdapters_schedule.groupitems);
                    byte[] blobdose = gs.ConvertDateWiseToJSON(vaccAdapters_schedule.doseitems);

                    DoseCount dosecal = vaccAdapters_schedule.dosecnt;
                    // Dose items for account children are written with the mode string "false".
                    // usedevice writes device children with "true", and the purge loops delete
                    // them with the same two values.
                    gs.UpdateDoseItemTable(child_id, child_name, vaccAdapters_schedule.doseitems, String.valueOf(false));
                    vr_db.updateChildrenListSchedule(child_id, blobgroup);
                    vr_db.updateChildrenDoseSchedule(child_id, blobdose);
                    vr_db.updateChildrenDoseCount(child_id, String.valueOf(dosecal.RedCount), String.valueOf(dosecal.OrangeCount), String.valueOf(dosecal.GreenCount), String.valueOf(dosecal.GrayCount));
                }

                if (child_id_list.equals("")) {
                    child_id_list = child_id;
                } else {
                    child_id_list = child_id_list + "," + child_id;
                }
            }

            vr_db.deleteChildrenByNotID(child_id_list);

            // Opted vaccines, one element per opted row. fetchChildrenCustom reports whether the
            // child uses a custom schedule, and that flag is passed with the opted id to the
            // lookup. Ids are collected as in the child loop.
            String option_ids = "";
            for (int i = 0; i < noti_opt_list.getLength(); i++) {
                Element e = (Element) noti_opt_list.item(i);
                String opted_id = parser.getValue(e, KEY_vaccine_opted_id);
                String cat_id = parser.getValue(e, KEY_vaccine_cat_id);
                String vaccine_id = parser.getValue(e, KEY_vaccine_id);
                String opt_child_id = parser.getValue(e, KEY_child_id);

                Cursor cur_opted_noti = vr_db.fetchVaccineOptedsBYOptedID(opted_id, vr_db.fetchChildrenCustom(opt_child_id));

                if (cur_opted_noti.getCount() != 0) {
                    vr_db.updateVaccineOpted(opted_id, opt_child_id, cat_id, vaccine_id);
                } else {
                    vr_db.insertVaccineOpted(opted_id, opt_child_id, cat_id, vaccine_id);
                }
                cur_opted_noti.close();

                if (option_ids.equals("")) {
                    option_ids = opted_id;
                } else {
                    option_ids = option_ids + "," + opted_id;
                }
            }

            // Pruned with false. option_ids is reset before the vrc_opt loop below, which prunes
            // again with true, so the two id lists never mix.
            vr_db.deleteVaccineOptedByNotOptedID(option_ids, false);

            // Given doses carry schedule, table, date and dose number, plus brand, stock, batch,
            // expiry, body site, route and notes. The same thirteen values go to both update and
            // insert.
            String given_ids = "";
            for (int i = 0; i < noti_give_list.getLength(); i++) {
                Element e = (Element) noti_give_list.item(i);
                String given_id = parser.getValue(e, KEY_vaccine_given_id);
                String schedule_id = parser.getValue(e, KEY_schedule_id);
                String child_id = parser.getValue(e, KEY_child_id);
                String from_table = parser.getValue(e, KEY_from_table);
                String given_date = parser.getValue(e, KEY_given_date);
                // Here the dose number element is Dose_No. The registration reply read in
                // transfertocloud names it given_Dose_No.
                String give_no = parser.getValue(e, "Dose_No");
                String brand_id = parser.getValue(e, "brand_id");
                String stock_id = parser.getValue(e, "stock_id");
                String batch_number = parser.getValue(e, "batch_number");
                String expiry_date = parser.getValue(e, "expiry_date");
                String body_site = parser.getValue(e, "body_site");
                String vac_route = parser.getValue(e, "vac_route");
                String given_notes = parser.getValue(e, "given_notes");

                Cursor cur_given_noti = vr_db.fetchAllVaccineGivensByGivenID(given_id, vr_db.fetchChildrenCustom(child_id));

                if (cur_given_noti.getCount() != 0) {
                    vr_db.updateVaccineGiven(given_id, schedule_id, child_id, from_table,
                            given_date, give_no, brand_id, stock_id, batch_number, expiry_date,
                            body_site, vac_route, given_notes);
                } else {
                    vr_db.insertVaccineGiven(given_id, schedule_id, child_id, from_table,
                            given_date, give_no, brand_id, stock_id, batch_number, expiry_date,
                            body_site, vac_route, given_notes);
                }
                cur_given_noti.close();

                if (given_ids.equals("")) {
                    given_ids = given_id;
                } else {
                    given_ids = given_ids + "," + given_id;
                }
            }

            // Pruned with false. The vrc given loop below collects its own list and prunes with
            // true.
            vr_db.deleteVaccineGivenByNoGivenID(given_ids, false);

            //Custom Data

            NodeList noti_vrc_opt_list = doc.getElementsByTagName("vrc_opt");
            // Custom-schedule records use vrc_-prefixed element names. They are written through
            // the same adapter calls as the standard opted rows, with the custom flag of each
            // child passed to the lookup.
            option_ids = "";
            for (int i = 0; i < noti_vrc_opt_list.getLength(); i++) {
                Element e = (Element) noti_vrc_opt_list.item(i);
                String opted_id = parser.getValue(e, "vrc_vaccine_opted_id");
                String cat_id = parser.getValue(e, "vrc_vaccine_cat_id");
                String vaccine_id = parser.getValue(e, "vrc_opted_vaccine_id");
                String opt_child_id = parser.getValue(e, "vrc_opted_child_id");

                Cursor cur_opted_noti = vr_db.fetchVaccineOptedsBYOptedID(opted_id, vr_db.fetchChildrenCustom(opt_child_id));

                if (cur_opted_noti.getCount() != 0) {
                    vr_db.updateVaccineOpted(opted_id, opt_child_id, cat_id, vaccine_id);
                } else {
                    vr_db.insertVaccineOpted(opted_id, opt_child_id, cat_id, vaccine_id);
                }
                cur_opted_noti.close();

                if (option_ids.equals("")) {
                    option_ids = opted_id;
                } else {
                    option_ids = option_ids + "," + opted_id;
                }
            }
            vr_db.deleteVaccineOptedByNotOptedID(option_ids, true);

            // Custom given doses have the same fields as the standard ones, under vrc_ element
            // names, including vrc_Dose_No. given_ids is reset first so that only these ids reach
            // the true prune.
            NodeList noti_vrc_give_list = doc.getElementsByTagName("vrcgive");
            given_ids = "";
            for (int i = 0; i < noti_vrc_give_list.getLength(); i++) {
                Element e = (Element) noti_vrc_give_list.item(i);
                String given_id = parser.getValue(e, "vrc_vaccine_given_id");
                String schedule_id = parser.getValue(e, "vrc_given_schedule_id");
                String child_id = parser.getValue(e, "vrc_given_child_id");
                String from_table = parser.getValue(e, "vrc_give_from_table");
                String given_date = parser.getValue(e, "vrc_given_date");
                String give_no = parser.getValue(e, "vrc_Dose_No");
                String brand_id = parser.getValue(e, "vrc_brand_id");
                String stock_id = parser.getValue(e, "vrc_stock_id");
                String batch_number = parser.getValue(e, "vrc_batch_number");
                String expiry_date = parser.getValue(e, "vrc_expiry_date");
                String body_site = parser.getValue(e, "vrc_body_site");
                String vac_route = parser.getValue(e, "vrc_vac_route");
                String given_notes = parser.getValue(e, "vrc_given_notes");

                Cursor cur_given_noti = vr_db.fetchAllVaccineGivensByGivenID(given_id, vr_db.fetchChildrenCustom(child_id));

                if (cur_given_noti.getCount() != 0) {
                    vr_db.updateVaccineGiven(given_id, schedule_id, child_id, from_table,
                            given_date, give_no, brand_id, stock_id, batch_number, expiry_date,
                            body_site, vac_route, given_notes);
                } else {
                    vr_db.insertVaccineGiven(given_id, schedule_id, child_id, from_table,
                            given_date, give_no, brand_id, stock_id, batch_number, expiry_date,
                            body_site, vac_route, given_notes);
                }
                cur_given_noti.close();

                if (given_ids.equals("")) {
                    given_ids = given_id;
                } else {
                    given_ids = given_ids + "," + given_id;
                }
            }

            vr_db.deleteVaccineGivenByNoGivenID(given_ids, true);


            // Custom skips are handled here and pruned with true. Standard skip elements are
            // processed at the end of the method with flag false and their own id list,
            // skip_ids_nor.
            NodeList noti_vrc_skip_list = doc.getElementsByTagName("vrcskip");
            String skip_ids = "";
            for (int i = 0; i < noti_vrc_skip_list.getLength(); i++) {
                Element e = (Element) noti_vrc_skip_list.item(i);
                String skipid = parser.getValue(e, "vrc_skipid");
                String schedule_id = parser.getValue(e, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(e, "vrc_skip_vaccine_id");
                String child_id = parser.getValue(e, "vrc_skip_child_id");
                String from_table = parser.getValue(e, "vrc_skip_from_table");
                String skip_no = parser.getValue(e, "vrc_skip_Dose_No");
                String skip_date = parser.getValue(e, "vrc_skipdate");
                String skip_notes = parser.getValue(e, "vrc_skip_notes");

                Cursor skip_cur = vr_db.fetchSkipVaccineBySkipID(skipid, vr_db.fetchChildrenCustom(child_id));

                if (skip_cur.getCount() != 0) {
                    vr_db.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, skip_no, skip_date, skip_notes);
                } else {
                    vr_db.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, skip_no, skip_date, skip_notes);
                }
                skip_cur.close();

                if (skip_ids.equals("")) {
                    skip_ids = skipid;
                } else {
                    skip_ids = skip_ids + "," + skipid;
                }
            }
            vr_db.deleteSkipVaccineByNotSkipID(skip_ids, true);

            // Custom categories are looked up and written with true as the last argument, the same
            // flag usedevice passes when it copies categories between the stores. old_catid is
            // stored alongside the id.
            NodeList noti_vrc_vaccate_list = doc.getElementsByTagName("vrc_category");
            String cat_id_ids = "";
            for (int i = 0; i < noti_vrc_vaccate_list.getLength(); i++) {
                Element e = (Element) noti_vrc_vaccate_list.item(i);
                String cat_id = parser.getValue(e, "vrc_catid");
                String cat_name = parser.getValue(e, "vrc_catname");
                String cat_subdate = parser.getValue(e, "vrc_cat_subdate");
                String cat_status = parser.getValue(e, "vrc_cat_status");
                String old_catid = parser.getValue(e, "vrc_oldcatid");

                Cursor cur_cat_opted = vr_db.fetchCategoryByCatID(cat_id, true);

                if (cur_cat_opted.getCount() != 0) {
                    vr_db.updateVaccineCategory(cat_id, cat_name, cat_subdate, cat_status, old_catid, true);
                } else {
                    vr_db.insertVaccineCategory(cat_id, cat_name, cat_subdate, cat_status, old_catid, true);
                }
                cur_cat_opted.close();

                if (cat_id_ids.equals("")) {
                    cat_id_ids = cat_id;
                } else {
                    cat_id_ids = cat_id_ids + "," + cat_id;
                }
            }
            vr_db.deleteVaccineCategoryByNotCatID(cat_id_ids, true);

            // Custom vaccines are upserted by vaccine id, keeping the old vaccine id and the boys
            // and girls flags, and then pruned with true.
            NodeList noti_vrc_vaccine_list = doc.getElementsByTagName("vrc_vaccine");
            String vac_ids = "";
            for (int i = 0; i < noti_vrc_vaccine_list.getLength(); i++) {
                Element e = (Element) noti_vrc_vaccine_list.item(i);
                String vac_id = parser.getValue(e, "vrc_vaccine_id");
                String vac_catid = parser.getValue(e, "vrc_vac_catid");
                String vac_name = parser.getValue(e, "vrc_vaccine_name");
                String vac_subdate = parser.getValue(e, "vrc_vac_subdate");
                String vac_status = parser.getValue(e, "vrc_vac_status");
                String vac_boys = parser.getValue(e, "vrc_Boys_Vaccine");
                String vac_girls = parser.getValue(e, "vrc_Girls_Vaccine");
                String vac_displayindex = parser.getValue(e, "vrc_displayindex");
                String vac_short_name = parser.getValue(e, "vrc_short_vacname");
                String old_vaccine_id = parser.getValue(e, "vrc_oldvaccine_id");

                Cursor cur_vac_opted = vr_db.fetchVaccineByVacID(vac_id, true);

                if (cur_vac_opted.getCount() != 0) {
                    vr_db.updateVaccine(vac_id, vac_catid, vac_name, vac_subdate, vac_status, vac_boys, vac_girls, old_vaccine_id, true);
                } else {
                    vr_db.insertVaccine(vac_id, vac_catid, vac_name, vac_subdate, vac_status, vac_boys, vac_girls, old_vaccine_id, true);
                }
                cur_vac_opted.close();

                if (vac_ids.equals("")) {
                    vac_ids = vac_id;
                } else {
                    vac_ids = vac_ids + "," + vac_id;
                }
            }
            vr_db.deleteVaccineByNotVacID(vac_ids, true);

            // Custom schedule rows hold due and end offsets split into days, months and years,
            // dose data, state and display offsets. Update and insert receive identical arguments,
            // ending with true and two empty strings.
            NodeList noti_vrc_schedule_list = doc.getElementsByTagName("vrc_schedule");
            String sch_ids = "";
            for (int i = 0; i < noti_vrc_schedule_list.getLength(); i++) {
                Element e = (Element) noti_vrc_schedule_list.item(i);
                String sch_id = parser.getValue(e, "vrc_schedule_id");
                String vaccine_id = parser.getValue(e, "vrc_given_vaccine_id");
                String country_id = parser.getValue(e, "vrc_country_id");
                String sch_year = parser.getValue(e, "vrc_year");
                String due_days = parser.getValue(e, "vrc_due_days");
                String due_months = parser.getValue(e, "vrc_due_months");
                String due_years = parser.getValue(e, "vrc_due_years");
                String end_days = parser.getValue(e, "vrc_end_days");
                String end_months = parser.getValue(e, "vrc_end_months");
                String end_years = parser.getValue(e, "vrc_end_years");
                String dose_no = parser.getValue(e, "vrc_dose_no");
                String dose_name = parser.getValue(e, "vrc_dose_name");
                String previous_given = parser.getValue(e, "vrc_set_previous_given");
                String booster = parser.getValue(e, "vrc_booster");
                String booster_doses = parser.getValue(e, "vrc_booster_doses");
                String dose_desc = parser.getValue(e, "vrc_dose_desc");
                String not_compulsary = parser.getValue(e, "vrc_not_comp");
                String stateid = parser.getValue(e, "vrc_stateid");
                String disp_days = parser.getValue(e, "disp_days");
                String disp_months = parser.getValue(e, "disp_months");
                String disp_years = parser.getValue(e, "disp_years");
                String disp_total = parser.getValue(e, "disp_total");
                String no_due = parser.getValue(e, "vrc_no_due_date");

                Cursor cur_sch_opted = vr_db.fetchAllScheduleBySchID(sch_id, true);

                if (cur_sch_opted.getCount() != 0) {
                    vr_db.updateSchedule(sch_id, vaccine_id, country_id, sch_year, due_days, due_months, due_years,
                            end_days, end_months, end_years, dose_no, dose_name, previous_given, booster,
                            booster_doses, dose_desc, not_compulsary, stateid, true, disp_days, disp_months,
                            disp_years, disp_total, "", "");
                } else {
                    vr_db.insertSchedule(sch_id, vaccine_id, country_id, sch_year, due_days, due_months, due_years,
                            end_days, end_months, end_years, dose_no, dose_name, previous_given, booster,
                            booster_doses, dose_desc, not_compulsary, stateid, true, disp_days, disp_months,
                            disp_years, disp_total, "", "");
                }
                cur_sch_opted.close();

                if (sch_ids.equals("")) {
                    sch_ids = sch_id;
                } else {
                    sch_ids = sch_ids + "," + sch_id;
                }
            }
            vr_db.deleteVacScheduleByNotSchID(sch_ids, true);

            // Custom trigger schedules are keyed by vrc_triggerschid. vrc_nodue is passed as the
            // no-due value and the prune uses true.
            NodeList noti_vrc_trigsch_list = doc.getElementsByTagName("vrc_trigsch");
            String trigsch_ids = "";
            for (int i = 0; i < noti_vrc_trigsch_list.getLength(); i++) {
                Element e = (Element) noti_vrc_trigsch_list.item(i);
                String trigsch_id = parser.getValue(e, "vrc_triggerschid");
                String trig_vaccine_id = parser.getValue(e, "vrc_trig_vaccine_id");
                String trig_country_id = parser.getValue(e, "vrc_trig_country_id");
                String trig_stateid = parser.getValue(e, "vrc_trig_stateid");
                String trig_show_vaccine = parser.getValue(e, "vrc_trig_show_vaccine");
                String trig_end_age = parser.getValue(e, "vrc_trig_end_age");
                String trig_subdate = parser.getValue(e, "vrc_trig_subdate");
                String no_due = parser.getValue(e, "vrc_nodue");

                Cursor cur_trigsch_opted = vr_db.fetchTriggerScheduleByTriggerID(trigsch_id, true);

                if (cur_trigsch_opted.getCount() != 0) {
                    vr_db.updateTrigger_Schedule(trigsch_id, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, no_due, true);
                } else {
                    vr_db.insertTrigger_Schedule(trigsch_id, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, no_due, true);
                }
                cur_trigsch_opted.close();

                if (trigsch_ids.equals("")) {
                    trigsch_ids = trigsch_id;
                } else {
                    trigsch_ids = trigsch_ids + "," + trigsch_id;
                }
            }
            vr_db.deleteTriggersByNotTriggerID(trigsch_ids, true);

            // Reminder changes use the KEY_ element names and are looked up by change id alone,
            // with no custom flag. The prune call takes only the id list.
            String vac_chng_ids = "";
            for (int i = 0; i < noti_rem_list.getLength(); i++) {
                Element e = (Element) noti_rem_list.item(i);
                String vaccinereminder_chngid = parser.getValue(e, KEY_vacreminder_chngid);
                String userid = parser.getValue(e, KEY_userid);
                String child_id = parser.getValue(e, KEY_child_id);
                String vacid = parser.getValue(e, KEY_vacid);
                String schid = parser.getValue(e, KEY_schid);
                String schtype = parser.getValue(e, KEY_schtype);
                String dose_no = parser.getValue(e, KEY_dose_no);
                String reminder_number = parser.getValue(e, KEY_reminder_number);
                String reminder_date = parser.getValue(e, KEY_reminder_date);
                String subdate = parser.getValue(e, KEY_subdate);
                String status = parser.getValue(e, KEY_status);

                Cursor cur_vac_chg_id = vr_db.fetchVaccineReminderChanges(vaccinereminder_chngid);

                if (cur_vac_chg_id.getCount() != 0) {
                    vr_db.updateVacReminderChanges(vaccinereminder_chngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                } else {
                    vr_db.insertVacReminderChanges(vaccinereminder_chngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                }
                cur_vac_chg_id.close();

                if (vac_chng_ids.equals("")) {
                    vac_chng_ids = vaccinereminder_chngid;
                } else {
                    vac_chng_ids = vac_chng_ids + "," + vaccinereminder_chngid;
                }
            }

            vr_db.deleteVaccineReminder_ChangesNoByID(vac_chng_ids);

            // Education rows are stored under vac_useremail and keyed by vacuser_eduid. Here the
            // test is the other way round: the row is inserted when the lookup is empty and
            // updated otherwise.
            String edu_ids = "";
            for (int i = 0; i < noti_edu_list.getLength(); i++) {
                Element e = (Element) noti_edu_list.item(i);
                String user_eduid = parser.getValue(e, "vacuser_eduid");
                String scholorcolegename = parser.getValue(e, "scholorcolegename");
                String degree = parser.getValue(e, "degree");
                String description = parser.getValue(e, "description");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");

                Cursor cur_edu_id = profile_db.fetchallEducationDetailsByEduID(user_eduid);

                if (cur_edu_id.getCount() == 0) {
                    profile_db.insertEducationData(user_eduid, vac_useremail, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                } else {
                    profile_db.updateEducationData(user_eduid, vac_useremail, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                }
                cur_edu_id.close();

                if (edu_ids.equals("")) {
                    edu_ids = user_eduid;
                } else {
                    edu_ids = edu_ids + "," + user_eduid;
                }

            }

            profile_db.deleteEducationByEducationNotID(edu_ids);

            // Profession rows follow the same insert-when-absent rule and are also stored under
            // vac_useremail.
            String profession_ids = "";
            for (int i = 0; i < noti_professn_list.getLength(); i++) {
                Element e = (Element) noti_professn_list.item(i);
                String user_profesionid = parser.getValue(e, "vacuser_profesionid");
                String orgorhospname = parser.getValue(e, "orgorhospname");
                String designation = parser.getValue(e, "designation");
                String city = parser.getValue(e, "city");
                String other_details = parser.getValue(e, "other_details");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");

                Cursor cur_profession_id = profile_db.fetchallProfessionDetailsByProfessionID(user_profesionid);

                if (cur_profession_id.getCount() == 0) {
                    profile_db.insertProfessionData(user_profesionid, vac_useremail, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                } else {
                    profile_db.updateProfessionData(user_profesionid, vac_useremail, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                }
                cur_profession_id.close();

                if (profession_ids.equals("")) {
                    profession_ids = user_profesionid;
                } else {
                    profession_ids = profession_ids + "," + user_profesionid;
                }

            }
            profile_db.deleteProfessionByProfessionNotID(profession_ids);

            // Only the first UserProfile element is used, and its fields update the stored login
            // profile.
            if (noti_loginuser_list.getLength() != 0) {
                Element e = (Element) noti_loginuser_list.item(0);

                String userprofileid = parser.getValue(e, "UserProfileID");
                String usertitle = parser.getValue(e, "UserTitle");
                String username = parser.getValue(e, "UserName");
                String userpassword = parser.getValue(e, "UserPassword");
                String useremail = parser.getValue(e, "UserEmail");
                String usermobile = parser.getValue(e, "UserMobile");
                String userspeciality = parser.getValue(e, "UserSpeciality");
                String useraddress = parser.getValue(e, "UserAddress");
                String usercity = parser.getValue(e, "UserCity");
                String userpin = parser.getValue(e, "UserPIN");
                String usercountry = parser.getValue(e, "UserCountry");
                String countrycode = parser.getValue(e, "UserCountryCode");
                String userdob = parser.getValue(e, "UserDOB");
                String mobileverify = parser.getValue(e, "UserMobileVerify");
                String emailverify = parser.getValue(e, "UserEmailVerify");
                String userprofileimage = parser.getValue(e, "UserProfileImage");
                String userparent = parser.getValue(e, "UserParent");
                String usertable = parser.getValue(e, "UserTable");
                String uservaccineprofile = parser.getValue(e, "UserVaccineProfile");
                String profession = parser.getValue(e, "UserProfession");
                String userstate = parser.getValue(e, "UserState");
                String userdocregno = parser.getValue(e, "UserDocRegNO");
                String userfname = parser.getValue(e, "UserFirstName");
                String userlname = parser.getValue(e, "UserLastName");

                profile_db.updateLoginDetails(userprofileid, usertitle, username, userpassword, useremail, usermobile, userspeciality, useraddress, usercity, userpin, usercountry, countrycode, mobileverify, emailverify, userdob, userprofileimage, userparent, usertable, profession, userstate, userdocregno, userfname, userlname);

                // When the server reports the email or the mobile as verified (compared
                // case-insensitively after trimming), the login table is replaced by one row for
                // the profile's email with the value 1. Later reads of the first login row then
                // see that address.
                if (emailverify.toLowerCase().trim().equals("true") || mobileverify.toLowerCase().trim().equals("true")) {
                    LoginDBAdapter mDbHelperLogin = new LoginDBAdapter(OfflineSync.this);
                    mDbHelperLogin.Open();
                    mDbHelperLogin.deleteAllLogin();
                    mDbHelperLogin.insertdata(useremail, 1);
                    mDbHelperLogin.close();
                }

            }
            // profile_db is closed here because the remaining sections only use vr_db and
            // short-lived adapters.
            profile_db.close();


            // Settings go to both stores. Local adapters shadow the fields of the same name and
            // are closed at the end of this block. With a non-empty vacreminderid, every settings
            // row is deleted from each store and the same row is inserted into both, so the two
            // copies match. An empty id leaves both untouched.
            if (noti_settings_list.getLength() != 0) {
                Vac_ReminderDBAdapter mDbHelper_online = new Vac_ReminderDBAdapter(OfflineSync.this);
                Vac_ReminderDBAdapter mDbHelper_offline = new Vac_ReminderDBAdapter(OfflineSync.this);
                mDbHelper_online.Open(false);
                mDbHelper_offline.Open(true);

                Element e = (Element) noti_settings_list.item(0);

                String vacreminderid = parser.getValue(e, "vacreminderid");
                String rem1_daybefore = parser.getValue(e, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(e, "rem2_daybefore");
                String send_email = parser.getValue(e, "send_email");
                String send_sms = parser.getValue(e, "send_sms");
                String send_rem2 = parser.getValue(e, "send_rem2");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                String orangedaysetting = parser.getValue(e, "orangedaysetting");
                String parentsendmail = parser.getValue(e, "parent_send_mail");
                String parentsendsms = parser.getValue(e, "parent_send_sms");
                String timezone = parser.getValue(e, "time_zone");
                String dateformat = parser.getValue(e, "date_format");
                String setcustomsch = parser.getValue(e, "set_customsch");
                String setcustomcountry = parser.getValue(e, "set_customcountry");
                String setcustomstate = parser.getValue(e, "set_customsate");

                if (!vacreminderid.equals("")) {

                    mDbHelper_online.deleteAllVaccineReminder_Settings();
                    mDbHelper_offline.deleteAllVaccineReminder_Settings();

                    mDbHelper_online.insertVacReminderSettings(vacreminderid, vac_useremail, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parentsendmail, parentsendsms, dateformat, timezone, setcustomsch, setcustomcountry, setcustomstate);
                    mDbHelper_offline.insertVacReminderSettings(vacreminderid, vac_useremail, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parentsendmail, parentsendsms, dateformat, timezone, setcustomsch, setcustomcountry, setcustomstate);

                }

                mDbHelper_offline.close();
                mDbHelper_online.close();
            }

            // User-defined vaccines, keyed by vaccine_id, written without a custom flag.
            String user_vac_ids = "";
            for (int i = 0; i < noti_user_vac_list.getLength(); i++) {
                Element e = (Element) noti_user_vac_list.item(i);
                String vaccine_idValue = parser.getValue(e, "vaccine_id");
                String useridValue = parser.getValue(e, "userid");
                String vaccine_nameValue = parser.getValue(e, "vaccine_name");
                String added_dateValue = parser.getValue(e, "Added_Date");

                Cursor cur_vac_noti = vr_db.fetchUserVaccineByVacID(vaccine_idValue);

                if (cur_vac_noti.getCount() != 0) {
                    vr_db.updateUserVaccine(vaccine_idValue, useridValue, vaccine_nameValue, added_dateValue);
                } else {
                    vr_db.insertUserVaccine(vaccine_idValue, useridValue, vaccine_nameValue, added_dateValue);
                }
                cur_vac_noti.close();

                if (user_vac_ids.equals("")) {
                    user_vac_ids = vaccine_idValue;
                } else {
                    user_vac_ids = user_vac_ids + "," + vaccine_idValue;
                }

            }

            vr_db.deleteUserVaccineByNotVaccineID(user_vac_ids);


            // User vaccine schedules, keyed by schedule_id. The prune is
            // deleteUserVaccineByNotScheduleID, which receives the schedule id list.
            String user_vac_sch_ids = "";
            for (int i = 0; i < noti_user_vac_sch_list.getLength(); i++) {
                Element e = (Element) noti_user_vac_sch_list.item(i);
                String schedule_idValue = parser.getValue(e, "schedule_id");
                String vaccine_idValue = parser.getValue(e, "vaccine_id");
                String Due_DaysValue = parser.getValue(e, "Due_Days");
                String Due_MonthsValue = parser.getValue(e, "Due_Months");
                String Due_YearsValue = parser.getValue(e, "Due_Years");
                String added_dateValue = parser.getValue(e, "Added_Date");

                Cursor cur_vac_sch_noti = vr_db.fetchAllUser_Vaccine_SchedulesBySchID(schedule_idValue);

                if (cur_vac_sch_noti.getCount() != 0) {
                    vr_db.updateUserVaccineSchedule(schedule_idValue, vaccine_idValue, Due_DaysValue, Due_MonthsValue, Due_YearsValue, added_dateValue);
                } else {
                    vr_db.insertUserVaccineSchedule(schedule_idValue, vaccine_idValue, Due_DaysValue, Due_MonthsValue, Due_YearsValue, added_dateValue);
                }
                cur_vac_sch_noti.close();

                if (user_vac_sch_ids.equals("")) {
                    user_vac_sch_ids = schedule_idValue;
                } else {
                    user_vac_sch_ids = user_vac_sch_ids + "," + schedule_idValue;
                }

            }

            vr_db.deleteUserVaccineByNotScheduleID(user_vac_sch_ids);


            // Assignments of user vaccines to children, keyed by assignid and pruned by the assign
            // id list.
            String User_Assign_Vaccine_ids = "";
            for (int i = 0; i < noti_user_vac_assign_list.getLength(); i++) {
                Element e = (Element) noti_user_vac_assign_list.item(i);
                String assignidValue = parser.getValue(e, "assignid");
                String vaccine_idValue = parser.getValue(e, "vaccine_id");
                String childidValue = parser.getValue(e, "childid");

                Cursor cur_User_Assign_Vaccine_noti = vr_db.fetchAllUser_Assign_VaccinesBYAssignID(assignidValue);

                if (cur_User_Assign_Vaccine_noti.getCount() != 0) {
                    vr_db.UpdateUser_Assign_Vaccines(assignidValue, vaccine_idValue, childidValue);
                } else {
                    vr_db.insertUser_Assign_Vaccines(assignidValue, vaccine_idValue, childidValue);
                }
                cur_User_Assign_Vaccine_noti.close();

                if (User_Assign_Vaccine_ids.equals("")) {
                    User_Assign_Vaccine_ids = assignidValue;
                } else {
                    User_Assign_Vaccine_ids = User_Assign_Vaccine_ids + "," + assignidValue;
                }

            }

            vr_db.deleteUserAssignVaccineByNotAssignID(User_Assign_Vaccine_ids);

            // Standard skip elements, using KEY_ names for schedule, vaccine, child and table and
            // plain names for the rest. They are pruned with false, the counterpart of the true
            // prune of the vrc skip list.
            String skip_ids_nor = "";
            for (int i = 0; i < noti_skip_list.getLength(); i++) {
                Element e = (Element) noti_skip_list.item(i);
                String skipid = parser.getValue(e, "skipid");
                String schedule_id = parser.getValue(e, KEY_schedule_id);
                String vaccine_id = parser.getValue(e, KEY_vaccine_id);
                String child_id = parser.getValue(e, KEY_child_id);
                String from_table = parser.getValue(e, KEY_from_table);
                String skip_no = parser.getValue(e, "Dose_No");
                String skip_date = parser.getValue(e, "skipdate");
                String skip_notes = parser.getValue(e, "skip_notes");

                Cursor skip_cur = vr_db.fetchSkipVaccineBySkipID(skipid, vr_db.fetchChildrenCustom(child_id));

                if (skip_cur.getCount() != 0) {
                    vr_db.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, skip_no, skip_date, skip_notes);
                } else {
                    vr_db.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, skip_no, skip_date, skip_notes);
                }
                skip_cur.close();

                if (skip_ids_nor.equals("")) {
                    skip_ids_nor = skipid;
                } else {
                    skip_ids_nor = skip_ids_nor + "," + skipid;
                }

            }
            vr_db.deleteSkipVaccineByNotSkipID(skip_ids_nor, false);
        }

        // Logged whether or not the import ran.
        Log.d("Service_noti", "Noti sync complete Runned");
    }

    /**
     * Moves the account's data onto the device. Called on the main thread from the confirm dialog.
     * It shows the progress dialog, then does all database and network work on a new thread and
     * returns at once. The worker ends by setting note mode "off", storing modeselect "1" and
     * showing a dialog that opens HomeFragmentNew.
     */
    public void usedevice() {

        // Opened on the main thread and used only at the end of the worker to record the note
        // mode. It is final so the anonymous Runnable can capture it.
        final App_SettingsDBAdapter settingsappdb = new App_SettingsDBAdapter(OfflineSync.this);
        settingsappdb.Open();
        progressBar = new ProgressDialog(OfflineSync.this);
        // Not cancelable, so Back cannot dismiss it while the worker runs. Only the dismiss posted
        // from the worker closes it.
        progressBar.setCancelable(false);
        progressBar.setMessage("Preapring to Download...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // A null number format hides the "n/max" counter and leaves the percentage and the
        // message.
        progressBar.setProgressNumberFormat(null);
        progressBar.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String vac_useremail = "";

                // The first login row supplies the account email. With no login row, child_sync is
                // not called and vac_useremail stays empty.
                LoginDBAdapter mDbHelperLogin = new LoginDBAdapter(OfflineSync.this);
                mDbHelperLogin.Open();
                Cursor Cact_login = mDbHelperLogin.fetchalllogin();
                mDbHelperLogin.close();

                if (Cact_login.getCount() != 0) {
                    vac_useremail = Cact_login.getString(Cact_login.getColumnIndex("Email_Id"));
                    // Any exception from the download or the import is swallowed, so the copy
                    // below goes on with whatever the Open(false) store already holds.
                    try {
                        child_sync(vac_useremail);
                    } catch (Exception ex) {

                    }
                }
                Cact_login.close();

                // This adapter, opened with true, holds the last-used key counters for the
                // device's custom tables. Each section below sets one counter to the highest id it
                // copied.
                VRCSchdl_Adapter vacAdapters_offlinemod = new VRCSchdl_Adapter(OfflineSync.this);
                vacAdapters_offlinemod.Open(true);

                //offline mode storing
                Cursor cur_all_cat = mDbHelper_online.fetchAllVaccineCategories(true);
                // Custom categories move from the Open(false) store to the device store. Each is
                // updated or inserted by catid, device copies not in cat_id_ids are pruned, and
                // the highest numeric id is tracked. Example: catids 3, 11 and 7 leave last_cat_id
                // at 11, so the category counter becomes "11".
                int last_cat_id = 0;
                String cat_id_ids = "";
                if (cur_all_cat != null) {
                    // moveToFirst positions the cursor before the loop. Each pass reads the
                    // current row and ends with moveToNext, so the index b only counts rows.
                    cur_all_cat.moveToFirst();
                    for (int b = 0; b < cur_all_cat.getCount(); b++) {
                        String catid = cur_all_cat.getString(cur_all_cat.getColumnIndex("catid"));
                        String catname = cur_all_cat.getString(cur_all_cat.getColumnIndex("catname"));
                        String subdate = cur_all_cat.getString(cur_all_cat.getColumnIndex("subdate"));
                        String status = cur_all_cat.getString(cur_all_cat.getColumnIndex("status"));
                        String old_catid = cur_all_cat.getString(cur_all_cat.getColumnIndex("old_catid"));

                        Cursor cur_cat_opted = mDbHelper_offline.fetchCategoryByCatID(catid, true);

                        if (cur_cat_opted.getCount() != 0) {
                            mDbHelper_offline.updateVaccineCategory(catid, catname, subdate, status, old_catid, true);
                        } else {
                            mDbHelper_offline.insertVaccineCategory(catid, catname, subdate, status, old_catid, true);
                        }
                        cur_cat_opted.close();

                        if (cat_id_ids.equals("")) {
                            cat_id_ids = catid;
                        } else {
                            cat_id_ids = cat_id_ids + "," + catid;
                        }
                        // catid has to be an integer string. parseInt would otherwise throw out of
                        // run() and leave the copy half done.
                        if (Integer.parseInt(catid) > last_cat_id) {
                            last_cat_id = Integer.parseInt(catid);
                        }
                        cur_all_cat.moveToNext();
                    }
                    mDbHelper_offline.deleteVaccineCategoryByNotCatID(cat_id_ids, true);
                }
                // The source rows are deleted even when the cursor was null. With nothing copied,
                // the counter is set to "0".
                mDbHelper_online.deleteAllVaccineCategories(true);
                vacAdapters_offlinemod.updateCatidPrimaryKeysTbl(String.valueOf(last_cat_id));

                // Same move for custom vaccines. The highest vaccine_id becomes the vaccine
                // counter, and the source rows are then deleted.
                Cursor cur_all_vac = mDbHelper_online.fetchAllVaccines(true);
                int last_vac_id = 0;
                String vac_id_ids = "";
                if (cur_all_vac != null) {
                    cur_all_vac.moveToFirst();
                    for (int b = 0; b < cur_all_vac.getCount(); b++) {
                        String vaccine_id = cur_all_vac.getString(cur_all_vac.getColumnIndex("vaccine_id"));
                        String catid = cur_all_vac.getString(cur_all_vac.getColumnIndex("catid"));
                        String vaccine_name = cur_all_vac.getString(cur_all_vac.getColumnIndex("vaccine_name"));
                        String subdate = cur_all_vac.getString(cur_all_vac.getColumnIndex("subdate"));
                        String status = cur_all_vac.getString(cur_all_vac.getColumnIndex("status"));
                        String Boys_Vaccine = cur_all_vac.getString(cur_all_vac.getColumnIndex("Boys_Vaccine"));
                        String Girls_Vaccine = cur_all_vac.getString(cur_all_vac.getColumnIndex("Girls_Vaccine"));
                        String old_vaccine_id = cur_all_vac.getString(cur_all_vac.getColumnIndex("old_vaccine_id"));

                        Cursor cur_vac_opted = mDbHelper_offline.fetchVaccineByVacID(vaccine_id, true);

                        if (cur_vac_opted.getCount() != 0) {
                            mDbHelper_offline.updateVaccine(vaccine_id, catid, vaccine_name, subdate, status, Boys_Vaccine, Girls_Vaccine, old_vaccine_id, true);
                        } else {
                            mDbHelper_offline.insertVaccine(vaccine_id, catid, vaccine_name, subdate, status, Boys_Vaccine, Girls_Vaccine, old_vaccine_id, true);
                        }
                        cur_vac_opted.close();

                        if (vac_id_ids.equals("")) {
                            vac_id_ids = vaccine_id;
                        } else {
                            vac_id_ids = vac_id_ids + "," + vaccine_id;
                        }
                        if (Integer.parseInt(vaccine_id) > last_vac_id) {
                            last_vac_id = Integer.parseInt(vaccine_id);
                        }
                        cur_all_vac.moveToNext();
                    }
                    mDbHelper_offline.deleteVaccineByNotVacID(vac_id_ids, true);
                }
                mDbHelper_online.deleteAllVaccines(true);
                vacAdapters_offlinemod.updateVaccineidPrimaryKeysTbl(String.valueOf(last_vac_id));

                // Custom schedule rows move across with every column, including Year and the
                // display offsets. The two trailing empty strings match child_sync, and the
                // highest schedule_id sets the schedule counter.
                Cursor cur_all_sch = mDbHelper_online.fetchAllSchedules(true);
                int last_sch_id = 0;
                String sch_id_ids = "";
                if (cur_all_sch != null) {
                    cur_all_sch.moveToFirst();
                    for (int b = 0; b < cur_all_sch.getCount(); b++) {
                        String schedule_id = cur_all_sch.getString(cur_all_sch.getColumnIndex("schedule_id"));
                        String vaccine_id = cur_all_sch.getString(cur_all_sch.getColumnIndex("vaccine_id"));
                        String country_id = cur_all_sch.getString(cur_all_sch.getColumnIndex("country_id"));
                        String sch_year = cur_all_sch.getString(cur_all_sch.getColumnIndex("Year"));
                        String Due_Days = cur_all_sch.getString(cur_all_sch.getColumnIndex("Due_Days"));
                        String Due_Months = cur_all_sch.getString(cur_all_sch.getColumnIndex("Due_Months"));
                        String Due_Years = cur_all_sch.getString(cur_all_sch.getColumnIndex("Due_Years"));
                        String End_Days = cur_all_sch.getString(cur_all_sch.getColumnIndex("End_Days"));
                        String End_Months = cur_all_sch.getString(cur_all_sch.getColumnIndex("End_Months"));
                        String End_Years = cur_all_sch.getString(cur_all_sch.getColumnIndex("End_Years"));
                        String Dose_No = cur_all_sch.getString(cur_all_sch.getColumnIndex("Dose_No"));
                        String Dose_Name = cur_all_sch.getString(cur_all_sch.getColumnIndex("Dose_Name"));
                        String Set_as_Previous_Given = cur_all_sch.getString(cur_all_sch.getColumnIndex("Set_as_Previous_Given"));
                        String Booster = cur_all_sch.getString(cur_all_sch.getColumnIndex("Booster"));
                        String Booster_Doses = cur_all_sch.getString(cur_all_sch.getColumnIndex("Booster_Doses"));
                        String Dose_Desc = cur_all_sch.getString(cur_all_sch.getColumnIndex("Dose_Desc"));
                        String NotCompulsary = cur_all_sch.getString(cur_all_sch.getColumnIndex("NotCompulsary"));
                        String stateid = cur_all_sch.getString(cur_all_sch.getColumnIndex("stateid"));
                        String disp_days = cur_all_sch.getString(cur_all_sch.getColumnIndex("disp_days"));
                        String disp_months = cur_all_sch.getString(cur_all_sch.getColumnIndex("disp_months"));
                        String disp_years = cur_all_sch.getString(cur_all_sch.getColumnIndex("disp_years"));
                        String disp_total = cur_all_sch.getString(cur_all_sch.getColumnIndex("disp_total"));

                        Cursor cur_sch_opted = mDbHelper_offline.fetchAllScheduleBySchID(schedule_id, true);

                        if (cur_sch_opted.getCount() != 0) {
                            mDbHelper_offline.updateSchedule(schedule_id, vaccine_id, country_id, sch_year, Due_Days, Due_Months,
                                    Due_Years, End_Days, End_Months, End_Years, Dose_No, Dose_Name, Set_as_Previous_Given,
                                    Booster, Booster_Doses, Dose_Desc, NotCompulsary, stateid, true, disp_days, disp_months,
                                    disp_years, disp_total, "", "");
                        } else {
                            mDbHelper_offline.insertSchedule(schedule_id, vaccine_id, country_id, sch_year, Due_Days, Due_Months,
                                    Due_Years, End_Days, End_Months, End_Years, Dose_No, Dose_Name, Set_as_Previous_Given,
                                    Booster, Booster_Doses, Dose_Desc, NotCompulsary, stateid, true, disp_days, disp_months,
                                    disp_years, disp_total, "", "");
                        }
                        cur_sch_opted.close();

                        if (sch_id_ids.equals("")) {
                            sch_id_ids = schedule_id;
                        } else {
                            sch_id_ids = sch_id_ids + "," + schedule_id;
                        }
                        if (Integer.parseInt(schedule_id) > last_sch_id) {
                            last_sch_id = Integer.parseInt(schedule_id);
                        }
                        cur_all_sch.moveToNext();
                    }
                    mDbHelper_offline.deleteVacScheduleByNotSchID(sch_id_ids, true);
                }
                mDbHelper_online.deleteAllSchedule1(true);
                vacAdapters_offlinemod.updateSchdlidPrimaryKeysTbl(String.valueOf(last_sch_id));

                // Trigger schedules move last, keyed by triggerschid. The highest id is stored as
                // the trigger counter.
                Cursor cur_all_trigsch = mDbHelper_online.fetchAllTriggerSchedule(true);
                int last_trig_id = 0;
                String trig_id_ids = "";
                if (cur_all_trigsch != null) {
                    cur_all_trigsch.moveToFirst();
                    for (int b = 0; b < cur_all_trigsch.getCount(); b++) {
                        String triggerschid = cur_all_trigsch.getString(cur_all_trigsch.getColumnIndex("triggerschid"));
                        String vaccine_id = cur_all_trigsch.getString(cur_all_trigsch.getColumnIndex("vaccine_id"));
                        String country_id = cur_all_trigsch.getString(cur_all_trigsch.getColumnIndex("country_id"));
                        String stateid = cur_all_trigsch.getString(cur_all_trigsch.getColumnIndex("stateid"));
                        String show_vaccine = cur_all_trigsch.getString(cur_all_trigsch.getColumnIndex("show_vaccine"));
                        String end_age = cur_all_trigsch.getString(cur_all_trigsch.getColumnIndex("end_age"));
                        String no_due = cur_all_trigsch.getString(cur_all_trigsch.getColumnIndex("NoDue"));

                        Cursor cur_trig_opted = mDbHelper_offline.fetchTriggerScheduleByTriggerID(triggerschid, true);

                        if (cur_trig_opted.getCount() != 0) {
                            mDbHelper_offline.updateTrigger_Schedule(triggerschid, vaccine_id, country_id, stateid, show_vaccine, end_age, no_due, true);
                        } else {
                            mDbHelper_offline.insertTrigger_Schedule(triggerschid, vaccine_id, country_id, stateid, show_vaccine, end_age, no_due, true);
                        }
                        cur_trig_opted.close();

                        if (trig_id_ids.equals("")) {
                            trig_id_ids = triggerschid;
                        } else {
                            trig_id_ids = trig_id_ids + "," + triggerschid;
                        }
                        if (Integer.parseInt(triggerschid) > last_trig_id) {
                            last_trig_id = Integer.parseInt(triggerschid);
                        }
                        cur_all_trigsch.moveToNext();
                    }
                    mDbHelper_offline.deleteTriggersByNotTriggerID(trig_id_ids, true);
                }
                mDbHelper_online.deleteAllTriggerSchedules(true);
                vacAdapters_offlinemod.updateTriggerPrimaryKeysTbl(String.valueOf(last_trig_id));




                //Online Child

                Cursor cur_all_child = mDbHelper_online.fetchAllChildrens();

                // Per-child copy with progress. Each child not shared with the user gets a new
                // device key. Its opted, given, reminder-change and skip rows are copied under
                // that key before the server is asked to remove the account copy.
                if (cur_all_child != null) {

                    // Holds the ids the server confirms as removed. Only these are purged from the
                    // Open(false) store after the loop, so a child whose removal is not confirmed
                    // stays there as well as on the device.
                    List<String> child_skip_list = new ArrayList<String>();

                    cur_all_child.moveToFirst();
                    for (int k = 0; k < cur_all_child.getCount(); k++) {
                        // child_no counts from 1. Example: the second of four children gives
                        // child_no 2 and progress 2 * 100.0 / 4 = 50.0, shown as 50 with
                        // "Downloading 2 of 4".
                        child_no = k + 1;
                        child_count = cur_all_child.getCount();
                        final double progress = ((child_no * 100.0) / child_count);
                        Log.d("all_child_cnt", cur_all_child.getCount() + "::" + k + "::" + cur_all_child.getColumnCount());
                        Log.d("child_progress", "child_no::" + child_no + "::child_count" + child_count + "::progress" + progress);

                        // Progress is posted to the main thread because the dialog may only be
                        // touched there.
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setMessage("Downloading " + String.valueOf((int) child_no) + " of " + (int) child_count);
                                progressBar.setProgress((int) progress);
                            }
                        });

                        // child_id is the online id. It fetches the dependent rows and is sent
                        // with the removal request, while the device copy uses the_child_pk.
                        final String child_id = cur_all_child.getString(cur_all_child.getColumnIndex("child_id"));

                        String child_name = cur_all_child.getString(cur_all_child.getColumnIndex("child_name"));
                        String dob = cur_all_child.getString(cur_all_child.getColumnIndex("dob"));
                        String sex = cur_all_child.getString(cur_all_child.getColumnIndex("sex"));
                        String address = cur_all_child.getString(cur_all_child.getColumnIndex("address"));
                        String email = cur_all_child.getString(cur_all_child.getColumnIndex("email"));
                        String mobile = cur_all_child.getString(cur_all_child.getColumnIndex("mobile"));
                        String refering_doctor = cur_all_child.getString(cur_all_child.getColumnIndex("refering_doctor"));
                        String doctor_email = cur_all_child.getString(cur_all_child.getColumnIndex("doctor_email"));
                        String user_id = cur_all_child.getString(cur_all_child.getColumnIndex("user_id"));
                        String date_added = cur_all_child.getString(cur_all_child.getColumnIndex("date_added"));
                        String country = cur_all_child.getString(cur_all_child.getColumnIndex("country"));
                        String vaccine_email = cur_all_child.getString(cur_all_child.getColumnIndex("vaccine_email"));
                        String child_image = cur_all_child.getString(cur_all_child.getColumnIndex("child_image"));
                        String verifymobcode = cur_all_child.getString(cur_all_child.getColumnIndex("verifymobcode"));
                        String isverifymobcode = cur_all_child.getString(cur_all_child.getColumnIndex("isverifymobcode"));
                        String countrycode = cur_all_child.getString(cur_all_child.getColumnIndex("countrycode"));
                        String email_status = cur_all_child.getString(cur_all_child.getColumnIndex("email_status"));
                        String sms_status = cur_all_child.getString(cur_all_child.getColumnIndex("sms_status"));
                        String parent_email_status = cur_all_child.getString(cur_all_child.getColumnIndex("parent_email_status"));
                        String parent_sms_status = cur_all_child.getString(cur_all_child.getColumnIndex("parent_sms_status"));
                        String schedule_year = cur_all_child.getString(cur_all_child.getColumnIndex("schedule_year"));
                        String stateid = cur_all_child.getString(cur_all_child.getColumnIndex("stateid"));
                        byte[] image_data = cur_all_child.getBlob(cur_all_child.getColumnIndex("image_data"));
                        String child_display_name = cur_all_child.getString(cur_all_child.getColumnIndex("child_name"));
                        String customsch = cur_all_child.getString(cur_all_child.getColumnIndex("customsch"));

                        // A child that another account shares with this user is left alone: it is
                        // neither copied nor removed from the server. The cursor still advances at
                        // the bottom of the loop.
                        VrShareAdapter shadptr = new VrShareAdapter(OfflineSync.this);
                        shadptr.Open();
                        Cursor cur_sharewithme = shadptr.IsThisSharedChildWithMe(vac_useremail, child_id);
                        boolean existed_in_sharewithme = false;
                        if (cur_sharewithme != null) {
                            if (cur_sharewithme.getCount() != 0) {
                                existed_in_sharewithme = true;
                            }
                        }
                        cur_sharewithme.close();

                        if (!existed_in_sharewithme) {

                            // The new device child key is the stored child_pk plus 1, or 0 when
                            // the key table is empty. Example: child_pk "8" gives 9, and
                            // UpdateTableChildPK("9") then makes the next child 10. child_pk must
                            // be an integer string for parseInt.
                            int the_child_pk = 0;
                            Cursor cur_table_pk_id = mDbHelper_offline.fetchAllTABLE_PK();
                            if (cur_table_pk_id.getCount() != 0) {
                                String c_c_p_k = cur_table_pk_id.getString(cur_table_pk_id.getColumnIndex("child_pk"));
                                int last_cret_child_pk = Integer.parseInt(c_c_p_k);
                                the_child_pk = last_cret_child_pk + 1;
                            }
                            cur_table_pk_id.close();

                            Calendar c = Calendar.getInstance();
                            Date mDate = c.getTime();
                            // childdob is parsed before the insert and later used to build the
                            // schedule for the new key.
                            Date childdob = ConvertToDate(dob);

                            // The child row is written under the new key with name and mobile
                            // trimmed. Every dependent row below is pointed at this key instead of
                            // the online child id.
                            mDbHelper_offline.insertChildren(String.valueOf(the_child_pk), child_name.toString().trim(), dob,
                                    sex, address, email, mobile.trim(), refering_doctor, doctor_email, user_id,
                                    date_added, country, "1", child_image, verifymobcode, isverifymobcode, countrycode,
                                    email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, null,
                                    null, "0", "0", "0", "0", "", "0", "0", image_data, customsch);
                            // The key is recorded right away so the next child, and any later
                            // device insert, do not reuse it.
                            mDbHelper_offline.UpdateTableChildPK(String.valueOf(the_child_pk));

                            //optd_tbl

                            Cursor cur_all_optd = mDbHelper_online.fetchVaccineOptedByOptedID(child_id);

                            if (cur_all_optd != null) {
                                cur_all_optd.moveToFirst();
                                for (int a = 0; a < cur_all_optd.getCount(); a++) {
                                    String opted_id = cur_all_optd.getString(cur_all_optd.getColumnIndex("opted_id"));
                                    String old_child_id = cur_all_optd.getString(cur_all_optd.getColumnIndex("child_id"));
                                    String catid = cur_all_optd.getString(cur_all_optd.getColumnIndex("catid"));
                                    String vaccine_id = cur_all_optd.getString(cur_all_optd.getColumnIndex("vaccine_id"));

                                    // A device row for the same new child and category is updated
                                    // in place and keeps the online opted_id as its id. Otherwise
                                    // a fresh key is allocated.
                                    Cursor cur_opted = mDbHelper_offline.fetchVaccineOpted(String.valueOf(the_child_pk), catid);
                                    if (cur_opted.getCount() != 0) {
                                        mDbHelper_offline.updateVaccineOpted(opted_id, String.valueOf(the_child_pk), catid, vaccine_id);
                                    } else {
                                        // Custom-schedule children take opted keys from the VRC
                                        // key row (column opted_id), the others from TABLE_PK
                                        // (column opted_pk). The chosen counter is advanced before
                                        // the insert. Example: opted_pk "20" gives key 21, which
                                        // is stored back as "21".
                                        int the_opt_pk = 0;
                                        boolean is_custom_child = mDbHelper_offline.fetchChildrenCustom(String.valueOf(the_child_pk));
                                        if (!is_custom_child) {
                                            Cursor cur_table_pk_id_opt = mDbHelper_offline.fetchAllTABLE_PK();
                                            if (cur_table_pk_id_opt.getCount() != 0) {
                                                String c_c_opt_k = cur_table_pk_id_opt.getString(cur_table_pk_id_opt.getColumnIndex("opted_pk"));
                                                int last_c_c_opt_k = Integer.parseInt(c_c_opt_k);
                                                the_opt_pk = last_c_c_opt_k + 1;
                                            }
                                        } else {
                                            Cursor cur_table_pk_id_opt = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            if (cur_table_pk_id_opt.getCount() != 0) {
                                                String c_c_opt_k = cur_table_pk_id_opt.getString(cur_table_pk_id_opt.getColumnIndex("opted_id"));
                                                int last_c_c_opt_k = Integer.parseInt(c_c_opt_k);
                                                the_opt_pk = last_c_c_opt_k + 1;
                                            }
                                        }

                                        if (!is_custom_child) {
                                            mDbHelper_offline.UpdateTableOptedPK(String.valueOf(the_opt_pk));
                                        } else {
                                            mDbHelper_offline.UpdateTableOptedPKVRC(String.valueOf(the_opt_pk));
                                        }

                                        mDbHelper_offline.insertVaccineOpted(String.valueOf(the_opt_pk), String.valueOf(the_child_pk), catid, vaccine_id);
                                    }
                                    cur_opted.close();
                                    cur_all_optd.moveToNext();
                                }
                            }

                            cur_all_optd.close();
                            //Given_tbl

                            Cursor cur_all_Given = mDbHelper_online.fetchVaccineGivenByChildID(child_id);

                            // Given doses are matched on the new child key, the schedule id and
                            // from_table. New rows draw keys from given_pk, or for custom children
                            // from the VRC givenid counter, in the same way as the opted rows.
                            if (cur_all_Given != null) {
                                cur_all_Given.moveToFirst();
                                for (int a = 0; a < cur_all_Given.getCount(); a++) {
                                    String givenid = cur_all_Given.getString(cur_all_Given.getColumnIndex("givenid"));
                                    String schedule_id = cur_all_Given.getString(cur_all_Given.getColumnIndex("schedule_id"));
                                    String old_child_id = cur_all_Given.getString(cur_all_Given.getColumnIndex("child_id"));
                                    String from_table = cur_all_Given.getString(cur_all_Given.getColumnIndex("from_table"));
                                    String given_date = cur_all_Given.getString(cur_all_Given.getColumnIndex("given_date"));
                                    String Dose_No = cur_all_Given.getString(cur_all_Given.getColumnIndex("Dose_No"));
                                    String brand_id = cur_all_Given.getString(cur_all_Given.getColumnIndex("brand_id"));
                                    String stock_id = cur_all_Given.getString(cur_all_Given.getColumnIndex("stock_id"));
                                    String batch_number = cur_all_Given.getString(cur_all_Given.getColumnIndex("batch_number"));
                                    String expiry_date = cur_all_Given.getString(cur_all_Given.getColumnIndex("expiry_date"));
                                    String body_site = cur_all_Given.getString(cur_all_Given.getColumnIndex("body_site"));
                                    String vac_route = cur_all_Given.getString(cur_all_Given.getColumnIndex("vac_route"));
                                    String given_notes = cur_all_Given.getString(cur_all_Given.getColumnIndex("given_notes"));

                                    Cursor cur_given = mDbHelper_offline.fetchVaccineGivenShort(String.valueOf(the_child_pk), schedule_id, from_table);
                                    if (cur_given.getCount() != 0) {
                                        mDbHelper_offline.updateVaccineGiven(givenid, schedule_id, String.valueOf(the_child_pk),
                                                from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date,
                                                body_site, vac_route, given_notes);
                                    } else {
                                        int the_given_pk = 0;
                                        boolean is_custom_child = mDbHelper_offline.fetchChildrenCustom(String.valueOf(the_child_pk));
                                        if (!is_custom_child) {
                                            Cursor cur_table_pk_id_give = mDbHelper_offline.fetchAllTABLE_PK();
                                            if (cur_table_pk_id_give.getCount() != 0) {
                                                String c_c_give_k = cur_table_pk_id_give.getString(cur_table_pk_id_give.getColumnIndex("given_pk"));
                                                int last_c_c_give_k = Integer.parseInt(c_c_give_k);
                                                the_given_pk = last_c_c_give_k + 1;
                                            }
                                        } else {
                                            Cursor cur_table_pk_id_give = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            if (cur_table_pk_id_give.getCount() != 0) {
                                                String c_c_give_k = cur_table_pk_id_give.getString(cur_table_pk_id_give.getColumnIndex("givenid"));
                                                int last_c_c_give_k = Integer.parseInt(c_c_give_k);
                                                the_given_pk = last_c_c_give_k + 1;
                                            }
                                        }

                                        if (!is_custom_child) {
                                            mDbHelper_offline.UpdateTableGivenPK(String.valueOf(the_given_pk));
                                        } else {
                                            mDbHelper_offline.UpdateTableGivenPKVRC(String.valueOf(the_given_pk));
                                        }

                                        mDbHelper_offline.insertVaccineGiven(String.valueOf(the_given_pk), schedule_id, String.valueOf(the_child_pk),
                                                from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date,
                                                body_site, vac_route, given_notes);
                                    }
                                    cur_given.close();
                                    cur_all_Given.moveToNext();
                                }
                            }

                            cur_all_Given.close();
                            //change

                            Cursor cur_all_change = mDbHelper_online.fetchVaccineReminderChangesByChildID(child_id);

                            // Reminder changes are matched on the new child key and schid. New
                            // ones take change_pk + 1 from TABLE_PK, since this table has no
                            // custom counter, and the key-table cursor is closed after reading.
                            if (cur_all_change != null) {
                                cur_all_change.moveToFirst();
                                for (int b = 0; b < cur_all_change.getCount(); b++) {
                                    String vacreminder_chngid = cur_all_change.getString(cur_all_change.getColumnIndex("vacreminder_chngid"));
                                    String userid = cur_all_change.getString(cur_all_change.getColumnIndex("userid"));
                                    String old_child_id = cur_all_change.getString(cur_all_change.getColumnIndex("child_id"));
                                    String vacid = cur_all_change.getString(cur_all_change.getColumnIndex("vacid"));
                                    String schid = cur_all_change.getString(cur_all_change.getColumnIndex("schid"));
                                    String schtype = cur_all_change.getString(cur_all_change.getColumnIndex("schtype"));
                                    String dose_no = cur_all_change.getString(cur_all_change.getColumnIndex("dose_no"));
                                    String reminder_number = cur_all_change.getString(cur_all_change.getColumnIndex("reminder_number"));
                                    String reminder_date = cur_all_change.getString(cur_all_change.getColumnIndex("reminder_date"));
                                    String subdate = cur_all_change.getString(cur_all_change.getColumnIndex("subdate"));
                                    String status = cur_all_change.getString(cur_all_change.getColumnIndex("status"));

                                    Cursor cur_change = mDbHelper_offline.fetchVaccineReminderChangesByChildSchID(String.valueOf(the_child_pk), schid);
                                    if (cur_change.getCount() != 0) {
                                        mDbHelper_offline.updateVacReminderChanges(vacreminder_chngid, userid, String.valueOf(the_child_pk), vacid,
                                                schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                                    } else {
                                        int the_change_pk = 0;
                                        Cursor cur_table_pk_id_change = mDbHelper_offline.fetchAllTABLE_PK();
                                        if (cur_table_pk_id_change.getCount() != 0) {
                                            String c_c_change_k = cur_table_pk_id_change.getString(cur_table_pk_id_change.getColumnIndex("change_pk"));
                                            int last_c_c_change_k = Integer.parseInt(c_c_change_k);
                                            the_change_pk = last_c_c_change_k + 1;
                                        }
                                        cur_table_pk_id_change.close();

                                        mDbHelper_offline.UpdateTableChangePK(String.valueOf(the_change_pk));
                                        mDbHelper_offline.insertVacReminderChanges(String.valueOf(the_change_pk), userid, String.valueOf(the_child_pk),
                                                vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                                    }
                                    cur_change.close();
                                    cur_all_change.moveToNext();
                                }
                            }
                            cur_all_change.close();

                            //skip

                            Cursor cur_all_skip = mDbHelper_online.fetchSkipVaccineByChildID(child_id);

                            // Skips are matched on the new child key and the schedule id. Keys
                            // come from skip_pk or the VRC skipid counter, and that counter is
                            // advanced before the insert.
                            if (cur_all_skip != null) {
                                cur_all_skip.moveToFirst();
                                for (int a = 0; a < cur_all_skip.getCount(); a++) {
                                    String skipid = cur_all_skip.getString(cur_all_skip.getColumnIndex("skipid"));
                                    String schedule_id = cur_all_skip.getString(cur_all_skip.getColumnIndex("schedule_id"));
                                    String vaccine_id = cur_all_skip.getString(cur_all_skip.getColumnIndex("vaccine_id"));
                                    String old_child_id = cur_all_skip.getString(cur_all_skip.getColumnIndex("child_id"));
                                    String from_table = cur_all_skip.getString(cur_all_skip.getColumnIndex("from_table"));
                                    String Dose_No = cur_all_skip.getString(cur_all_skip.getColumnIndex("Dose_No"));
                                    String skipdate = cur_all_skip.getString(cur_all_skip.getColumnIndex("skipdate"));
                                    String skip_notes = cur_all_skip.getString(cur_all_skip.getColumnIndex("skip_notes"));

                                    Cursor cur_skip = mDbHelper_offline.fetchSkipVaccineByChildSchID(String.valueOf(the_child_pk), schedule_id);
                                    if (cur_skip.getCount() != 0) {
                                        mDbHelper_offline.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, String.valueOf(the_child_pk), from_table,
                                                Dose_No, skipdate, skip_notes);
                                    } else {
                                        int the_skip_pk = 0;
                                        boolean is_custom_child = mDbHelper_offline.fetchChildrenCustom(String.valueOf(the_child_pk));
                                        if (!is_custom_child) {
                                            Cursor cur_table_pk_id_skip = mDbHelper_offline.fetchAllTABLE_PK();
                                            if (cur_table_pk_id_skip.getCount() != 0) {
                                                String c_c_skip_k = cur_table_pk_id_skip.getString(cur_table_pk_id_skip.getColumnIndex("skip_pk"));
                                                int last_c_c_skip_k = Integer.parseInt(c_c_skip_k);
                                                the_skip_pk = last_c_c_skip_k + 1;
                                            }
                                        } else {
                                            Cursor cur_table_pk_id_skip = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            if (cur_table_pk_id_skip.getCount() != 0) {
                                                String c_c_skip_k = cur_table_pk_id_skip.getString(cur_table_pk_id_skip.getColumnIndex("skipid"));
                                                int last_c_c_skip_k = Integer.parseInt(c_c_skip_k);
                                                the_skip_pk = last_c_c_skip_k + 1;
                                            }
                                        }

                                        if (!is_custom_child) {
                                            mDbHelper_offline.UpdateTableSkipPK(String.valueOf(the_skip_pk));
                                        } else {
                                            mDbHelper_offline.UpdateTableSkipPKVRC(String.valueOf(the_skip_pk));
                                        }

                                        mDbHelper_offline.insertSkip_Vaccine(String.valueOf(the_skip_pk), schedule_id, vaccine_id, String.valueOf(the_child_pk),
                                                from_table, Dose_No, skipdate, skip_notes);
                                    }
                                    cur_skip.close();
                                    cur_all_skip.moveToNext();
                                }
                            }

                            cur_all_skip.close();

                            Log.d("update_schedule", "Strat 1");
                            // The schedule is built for the new key with country and sex trimmed
                            // and with the flag true, where child_sync passes false. The JSON
                            // blobs and the colour counts are then stored on the device row.
                            GenerateSchedules gs = new GenerateSchedules(OfflineSync.this);
                            GetChildSchedule vaccAdapters_schedule = gs.VaccineWiseSchedule(String.valueOf(the_child_pk), country.trim(), sex.trim(), schedule_year, childdob, stateid, true);

                            byte[] blobgroup = gs.ConvertListWiseToJSON(vaccAdapters_schedule.groupitems);
                            byte[] blobdose = gs.ConvertDateWiseToJSON(vaccAdapters_schedule.doseitems);

                            DoseCount docnt = vaccAdapters_schedule.dosecnt;

                            // Dose items for the new key are written with "true". The purge below
                            // deletes the online child's items with "false".
                            gs.UpdateDoseItemTable(String.valueOf(the_child_pk), child_display_name, vaccAdapters_schedule.doseitems, String.valueOf(true));
                            Log.d("update_schedule", "Strat 2");
                            mDbHelper_offline.updateChildrenListSchedule(String.valueOf(the_child_pk), blobgroup);
                            mDbHelper_offline.updateChildrenDoseSchedule(String.valueOf(the_child_pk), blobdose);
                            mDbHelper_offline.updateChildrenDoseCount(String.valueOf(the_child_pk), String.valueOf(docnt.RedCount), String.valueOf(docnt.OrangeCount), String.valueOf(docnt.GreenCount), String.valueOf(docnt.GrayCount));
                            Log.d("update_schedule", "Strat 3");

                            XMLParser parser = new XMLParser();

                            // DeleteChildURL is called with the online child id. The reply counts
                            // only when RemoveChild/Removed reads "true", ignoring case and
                            // surrounding spaces; any other reply leaves the child out of
                            // child_skip_list.
                            String url1 = DeleteChildURL + "?" + "childid=" + URLEncoder.encode(child_id);
                            String rm_childresponse = parser.getXmlFromUrl(url1);

                            Document rmdoc = parser.getDomElement(rm_childresponse);
                            NodeList nl_rm = rmdoc.getElementsByTagName("RemoveChild");

                            // A reply without a RemoveChild element leaves the child unqueued.
                            if (nl_rm.getLength() != 0) {
                                Element elm1 = (Element) nl_rm.item(0);

                                String is_child_removed = parser.getValue(elm1, "Removed");

                                if (is_child_removed.trim().toLowerCase().equals("true")) {
                                    child_skip_list.add(child_id);
                                }
                            }

                        } //if loop for sharewithme

                        // Advances for every child, including the shared ones skipped above.
                        cur_all_child.moveToNext();
                    }

                    // Runs on its own thread, so dropping the server-side custom schedule overlaps
                    // with the purge loop and the final dialog below. Its outcome is only logged.
                    // When stopped is "true", it clears the custom tables of the Open(false)
                    // store.
                    final String finalVac_useremail = vac_useremail;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            VacReminderService vrs = new VacReminderService();
                            String CS_resp = vrs.DropCustomSchedule("StopMyCustom", finalVac_useremail);
                            Log.d("response", CS_resp);

                            XMLParser parser = new XMLParser();
                            Document Cdoc = parser.getDomElement(CS_resp);
                            NodeList nodeCList = Cdoc.getElementsByTagName("StopMyCustomResult");
                            Log.d("nodelistCSDroped", "" + nodeCList.getLength());
                            if (nodeCList.getLength() != 0) {
                                Element e = (Element) nodeCList.item(0);
                                String drp = parser.getValue(e, "stopped").toString().trim();
                                if (drp.equals("true")) {
                                    Log.d("droped", "" + drp);

                                    // Opened with false, the counterpart of
                                    // vacAdapters_offlinemod. The category, schedule, vaccine,
                                    // given, opted, skip and trigger-schedule tables are emptied,
                                    // and all four key counters go back to "0".
                                    VRCSchdl_Adapter vac_sch_adptr = new VRCSchdl_Adapter(OfflineSync.this);
                                    vac_sch_adptr.Open(false);

                                    vac_sch_adptr.deleteCategoryTbl();
                                    vac_sch_adptr.deleteScheduleTbl();
                                    vac_sch_adptr.deleteVaccinesTbl();
                                    vac_sch_adptr.deleteGivenTbl();
                                    vac_sch_adptr.deleteOptedTbl();
                                    vac_sch_adptr.deleteSkipTbl();
                                    vac_sch_adptr.deleteTriggerScheduleTbl();

                                    vac_sch_adptr.updateCatidPrimaryKeysTbl("0");
                                    vac_sch_adptr.updateVaccineidPrimaryKeysTbl("0");
                                    vac_sch_adptr.updateSchdlidPrimaryKeysTbl("0");
                                    vac_sch_adptr.updateTriggerPrimaryKeysTbl("0");

                                    Vac_ReminderDBAdapter mDbHelper_online = new Vac_ReminderDBAdapter(OfflineSync.this);
                                    mDbHelper_online.Open(false);

                                    // The custom schedule, country and state flags in the
                                    // Open(false) settings are reset to "0". An empty settings
                                    // table leaves nothing to update.
                                    Cursor cur_vr_setting = mDbHelper_online.fetchAllVaccineReminderSettings();
                                    if (cur_vr_setting.getCount() != 0) {
                                        String vacreminderid = cur_vr_setting.getString(cur_vr_setting.getColumnIndex("vacreminderid"));
                                        mDbHelper_online.updateCstmSchdl(vacreminderid, "0");
                                        mDbHelper_online.updateCstmCntry(vacreminderid, "0");
                                        mDbHelper_online.updateCstmState(vacreminderid, "0");
                                    }
                                    cur_vr_setting.close();
                                    mDbHelper_online.close();
                                    vac_sch_adptr.close();
                                } else {
                                    Log.d("droped", "failed" + drp);
                                }
                            }
                        }
                    }).start();

                    // Shown at 100% while the online rows of the removed children are purged.
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setMessage("Finalizing the process...");
                            progressBar.setProgress(100);
                        }
                    });

                    // For each removed child, the dependent rows go first (skips, reminder
                    // changes, given, opted), then the child row and its user-vaccine assignments.
                    // Dose items are deleted with "false", the value child_sync wrote them with,
                    // and notifications with DB mode "on".
                    for (int k = 0; k < child_skip_list.size(); k++) {
                        String s_child_id = child_skip_list.get(k);
                        mDbHelper_online.deleteSkipVaccinesByChildID(s_child_id);
                        mDbHelper_online.deleteVaccineReminder_ChangesByChildID(s_child_id);
                        mDbHelper_online.deleteVaccineGivenByChildID(s_child_id);
                        mDbHelper_online.deleteVaccineOptedByChildID(s_child_id);
                        mDbHelper_online.deleteChildrenByChildID(s_child_id);

                        mDbHelper_online.deleteAllUser_Assign_VaccinesByChildID(s_child_id);

                        DoseItemDBAdapter dose_db = new DoseItemDBAdapter(OfflineSync.this);
                        dose_db.Open();
                        dose_db.deleteDoseItemByChildID(s_child_id, "false");
                        dose_db.close();

                        App_SettingsDBAdapter settingsappdb = new App_SettingsDBAdapter(OfflineSync.this);
                        settingsappdb.Open();
                        settingsappdb.deleteNotifysByChildIDWithDBMode(s_child_id, "on");
                        settingsappdb.close();
                    }
                }
                cur_all_child.close();

                // Dismissed before the result dialog. Both are posted to the same handler, so they
                // run in that order on the main thread.
                progressBarHandler.post(new Runnable() {
                    public void run() {
                        progressBar.dismiss();
                    }
                });

                // The mode is recorded even when the child cursor was null or some removals were
                // not confirmed: note mode becomes "off" and the preference modeselect becomes
                // "1".
                settingsappdb.updateNoteMode("off");
                savePreferencesmodeselect("modeselect", "1");
                progressBarHandler.post(new Runnable() {
                    public void run() {
                        // Not cancelable. OK starts HomeFragmentNew without finishing this
                        // activity.
                        AlertDialog.Builder alert_box = new AlertDialog.Builder(OfflineSync.this)
                                .setTitle(getResources().getString(R.string.device_storage_enabled))
                                .setMessage(getResources().getString(R.string.device_storage_enabled_text))
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(OfflineSync.this, HomeFragmentNew.class));
                                    }
                                });
                        alert_box.show();
                    }
                });
                // The key-counter adapter is closed last, after every counter update above.
                vacAdapters_offlinemod.close();
            }
        }).start();

    }

    /**
     * Moves device data to the account. Like usedevice, it shows the dialog on the main thread and
     * works on a new thread. Without a login row it only dismisses the dialog. When the device
     * settings say a custom schedule is in use, that schedule is uploaded first and
     * transfertocloud runs on a second thread after the reply is applied; otherwise
     * transfertocloud runs directly. On completion, note mode becomes "online" and modeselect
     * becomes "1".
     */
    public void usecloud() {
        final App_SettingsDBAdapter settingsappdb = new App_SettingsDBAdapter(OfflineSync.this);
        settingsappdb.Open();

        progressBar = new ProgressDialog(OfflineSync.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Preapring to Upload...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setProgressNumberFormat(null);
        progressBar.show();

        new Thread(new Runnable() {
            @Override
            public void run() {

                LoginDBAdapter mDbHelperLogin = new LoginDBAdapter(OfflineSync.this);
                mDbHelperLogin.Open();

                // Only the count is checked. Without a login row, the else branch at the end
                // merely dismisses the progress dialog.
                if (mDbHelperLogin.fetchalllogin().getCount() != 0) {

                    ProfileDBAdapter profile_db = new ProfileDBAdapter(OfflineSync.this);
                    profile_db.Open();
                    Cursor cur_eduction_details = profile_db.fetchallProfileDetails();

                    String UserEmail = "";

                    // The profile's email, trimmed, is sent as the owner of each registered child.
                    // A null cursor leaves it empty.
                    if (cur_eduction_details != null) {
                        cur_eduction_details.moveToFirst();
                        UserEmail = cur_eduction_details.getString(cur_eduction_details.getColumnIndex("email")).trim();
                    }

                    // vacAdapters, opened with true, is the source of the custom schedule.
                    // vacAdapters_onlinemod, opened with false, receives the server's copy of it.
                    VRCSchdl_Adapter vacAdapters = new VRCSchdl_Adapter(OfflineSync.this);
                    vacAdapters.Open(true);

                    VRCSchdl_Adapter vacAdapters_onlinemod = new VRCSchdl_Adapter(OfflineSync.this);
                    vacAdapters_onlinemod.Open(false);

                    Cursor VRCCategeryCursor = vacAdapters.fetchAllVaccCategarys();
                    // The custom flags come from the device settings. A null cursor means no
                    // custom schedule, and all three are set to "0".
                    Cursor vr_setting_cur = mDbHelper_offline.fetchAllVaccineReminderSettings();
                    String set_customcountry = "", set_customsate = "", set_customsch = "";
                    if (vr_setting_cur != null) {
                        vr_setting_cur.moveToFirst();
                        set_customsch = vr_setting_cur.getString(vr_setting_cur.getColumnIndex("customsch"));
                        set_customcountry = vr_setting_cur.getString(vr_setting_cur.getColumnIndex("customcountry"));
                        set_customsate = vr_setting_cur.getString(vr_setting_cur.getColumnIndex("customstate"));
                    } else {
                        set_customsch = "0";
                        set_customcountry = "0";
                        set_customsate = "0";
                    }

                    // A custom schedule is in use. Each custom table is flattened into '#'-joined
                    // column lists for one CreateCustomSchedule request.
                    if (set_customsch.equals("1")) {
                        LoginDBAdapter mDbHelperLogin1 = new LoginDBAdapter(OfflineSync.this);
                        mDbHelperLogin1.Open();
                        Cursor Cact_login1 = mDbHelperLogin1.fetchalllogin();
                        if (Cact_login1.getCount() != 0) {
                            // userid_css is the first login's email. If the login table is empty,
                            // it keeps its previous value.
                            userid_css = Cact_login1.getString(Cact_login1.getColumnIndex("Email_Id"));
                        }

                        if (VRCCategeryCursor != null) {
                            Log.d("VRCCategeryCursor", "" + VRCCategeryCursor.getCount());

                            int i = 0;
                            // last_line marks the final row, which is appended without a trailing
                            // '#'. Example: three rows with ids 4, 9 and 12 give "4#9#12". An
                            // empty cursor leaves every builder empty, so the fields become "".
                            int last_line = VRCCategeryCursor.getCount() - 1;

                            StringBuilder StrBuilderoldcatid = new StringBuilder();
                            StringBuilder StrBuildercatid = new StringBuilder();
                            StringBuilder StrBuildercatname = new StringBuilder();
                            StringBuilder StrBuildercatstatus = new StringBuilder();

                            VRCCategeryCursor.moveToFirst();
                            for (i = 0; i < VRCCategeryCursor.getCount(); i++) {
                                String oldcatid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("old_catid"));
                                String catid = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catid"));
                                String catname = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("catname"));
                                String catstatus = VRCCategeryCursor.getString(VRCCategeryCursor.getColumnIndex("status"));

                                Log.d("catidfff_css", "" + i);
                                if (!(last_line == i)) {
                                    StrBuilderoldcatid.append(oldcatid).append("#");
                                    StrBuildercatid.append(catid).append("#");
                                    StrBuildercatname.append(catname).append("#");
                                    StrBuildercatstatus.append(catstatus).append("#");
                                } else {
                                    StrBuilderoldcatid.append(oldcatid);
                                    StrBuildercatid.append(catid);
                                    StrBuildercatname.append(catname);
                                    StrBuildercatstatus.append(catstatus);
                                }
                                VRCCategeryCursor.moveToNext();
                            }

                            oldcatid_css = StrBuilderoldcatid.toString();
                            catid_css = StrBuildercatid.toString();
                            catname_css = StrBuildercatname.toString();
                            catstatus_css = StrBuildercatstatus.toString();
                        }

                        // Vaccines flatten into eight parallel lists in the same row order,
                        // including the old ids and the boys and girls flags.
                        Cursor vaccine_cursor = vacAdapters.fetchAllVaccines();

                        if (vaccine_cursor != null) {
                            Log.d("VRCVaccineCursor", "" + vaccine_cursor.getCount());

                            int i = 0;
                            int last_line = vaccine_cursor.getCount() - 1;

                            StringBuilder StrBuilderoldvaccid = new StringBuilder();
                            StringBuilder StrBuildervaccid = new StringBuilder();
                            StringBuilder StrBuildervacname = new StringBuilder();
                            StringBuilder StrBuildervaccatid = new StringBuilder();
                            StringBuilder StrBuildervacsubdate = new StringBuilder();
                            StringBuilder StrBuildervacstatus = new StringBuilder();
                            StringBuilder StrBuilderboysvac = new StringBuilder();
                            StringBuilder StrBuildergirlsvac = new StringBuilder();

                            vaccine_cursor.moveToFirst();
                            for (i = 0; i < vaccine_cursor.getCount(); i++) {
                                String old_vaccine_id = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("old_vaccine_id"));
                                String vaccine_id = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("vaccine_id"));
                                String vaccine_name = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("vaccine_name"));
                                String cat_id = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("catid"));
                                String subdate = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("subdate"));
                                String status = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("status"));
                                String boys = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("Boys_Vaccine"));
                                String girls = vaccine_cursor.getString(vaccine_cursor.getColumnIndex("Girls_Vaccine"));

                                if (!(last_line == i)) {
                                    StrBuilderoldvaccid.append(old_vaccine_id).append("#");
                                    StrBuildervaccid.append(vaccine_id).append("#");
                                    StrBuildervacname.append(vaccine_name).append("#");
                                    StrBuildervaccatid.append(cat_id).append("#");
                                    StrBuildervacsubdate.append(subdate).append("#");
                                    StrBuildervacstatus.append(status).append("#");
                                    StrBuilderboysvac.append(boys).append("#");
                                    StrBuildergirlsvac.append(girls).append("#");
                                } else {
                                    StrBuilderoldvaccid.append(old_vaccine_id);
                                    StrBuildervaccid.append(vaccine_id);
                                    StrBuildervacname.append(vaccine_name);
                                    StrBuildervaccatid.append(cat_id);
                                    StrBuildervacsubdate.append(subdate);
                                    StrBuildervacstatus.append(status);
                                    StrBuilderboysvac.append(boys);
                                    StrBuildergirlsvac.append(girls);
                                }
                                vaccine_cursor.moveToNext();
                            }

                            oldvaccid_css = StrBuilderoldvaccid.toString();
                            vaccid_css = StrBuildervaccid.toString();
                            vacname_css = StrBuildervacname.toString();
                            vaccatid_css = StrBuildervaccatid.toString();
                            vacsubdate_css = StrBuildervacsubdate.toString();
                            vacstatus_css = StrBuildervacstatus.toString();
                            boysvac_css = StrBuilderboysvac.toString();
                            girlsvac_css = StrBuildergirlsvac.toString();
                        }

                        // Schedule rows flatten into 22 parallel lists. Each must keep the same
                        // length because together they describe the same rows.
                        Cursor schedule_cursor = vacAdapters.fetchAllVaccSchedule();

                        if (schedule_cursor != null) {
                            Log.d("VRCScheduleCursor", "" + schedule_cursor.getCount());

                            int i = 0;
                            int last_line = schedule_cursor.getCount() - 1;

                            StringBuilder StrBuildersch_id = new StringBuilder();
                            StringBuilder StrBuildershvac_id = new StringBuilder();
                            StringBuilder StrBuildercoun_id = new StringBuilder();
                            StringBuilder StrBuilderyear = new StringBuilder();
                            StringBuilder StrBuilderduedays = new StringBuilder();
                            StringBuilder StrBuilderduem = new StringBuilder();
                            StringBuilder StrBuilderduey = new StringBuilder();
                            StringBuilder StrBuilderenddays = new StringBuilder();
                            StringBuilder StrBuilderendmth = new StringBuilder();
                            StringBuilder StrBuilderendyr = new StringBuilder();
                            StringBuilder StrBuilderdoseno = new StringBuilder();
                            StringBuilder StrBuilderdsename = new StringBuilder();
                            StringBuilder StrBuildersetasprvgvn = new StringBuilder();
                            StringBuilder StrBuilderboo = new StringBuilder();
                            StringBuilder StrBuilderboosta_dose = new StringBuilder();
                            StringBuilder StrBuilderdosedesc = new StringBuilder();
                            StringBuilder StrBuildernocompulsary = new StringBuilder();
                            StringBuilder StrBuilderstid = new StringBuilder();
                            StringBuilder StrBuilderdisdays = new StringBuilder();
                            StringBuilder StrBuilderdismons = new StringBuilder();
                            StringBuilder StrBuilderdisyrs = new StringBuilder();
                            StringBuilder StrBuilderdisall = new StringBuilder();

                            schedule_cursor.moveToFirst();
                            for (i = 0; i < schedule_cursor.getCount(); i++) {
                                String sch_id = schedule_cursor.getString(schedule_cursor.getColumnIndex("schedule_id"));
                                String sch_vac_id = schedule_cursor.getString(schedule_cursor.getColumnIndex("vaccine_id"));
                                String coun_id = schedule_cursor.getString(schedule_cursor.getColumnIndex("country_id"));
                                String sch_year = schedule_cursor.getString(schedule_cursor.getColumnIndex("Year"));
                                String sch_duedays = schedule_cursor.getString(schedule_cursor.getColumnIndex("Due_Days"));
                                String sch_duem = schedule_cursor.getString(schedule_cursor.getColumnIndex("Due_Months"));
                                String sch_duey = schedule_cursor.getString(schedule_cursor.getColumnIndex("Due_Years"));
                                String sch_enddays = schedule_cursor.getString(schedule_cursor.getColumnIndex("End_Days"));
                                String sch_endm = schedule_cursor.getString(schedule_cursor.getColumnIndex("End_Months"));
                                String sch_endy = schedule_cursor.getString(schedule_cursor.getColumnIndex("End_Years"));
                                String sch_doseno = schedule_cursor.getString(schedule_cursor.getColumnIndex("Dose_No"));
                                String sch_doseable = schedule_cursor.getString(schedule_cursor.getColumnIndex("Dose_Name"));
                                String sch_asprvsgvn = schedule_cursor.getString(schedule_cursor.getColumnIndex("Set_as_Previous_Given"));
                                String sch_bosta = schedule_cursor.getString(schedule_cursor.getColumnIndex("Booster"));
                                String sch_bostadose_ = schedule_cursor.getString(schedule_cursor.getColumnIndex("Booster_Doses"));
                                String sch_dosedesc = schedule_cursor.getString(schedule_cursor.getColumnIndex("Dose_Desc"));
                                String sch_nocompulsary = schedule_cursor.getString(schedule_cursor.getColumnIndex("NotCompulsary"));
                                String sch_sid = schedule_cursor.getString(schedule_cursor.getColumnIndex("stateid"));
                                String sch_disdays = schedule_cursor.getString(schedule_cursor.getColumnIndex("disp_days"));
                                String sch_dismons = schedule_cursor.getString(schedule_cursor.getColumnIndex("disp_months"));
                                String sch_disyrs = schedule_cursor.getString(schedule_cursor.getColumnIndex("disp_years"));
                                String sch_disall = schedule_cursor.getString(schedule_cursor.getColumnIndex("disp_total"));

                                if (!(last_line == i)) {
                                    StrBuildersch_id.append(sch_id).append("#");
                                    StrBuildershvac_id.append(sch_vac_id).append("#");
                                    StrBuildercoun_id.append(coun_id).append("#");
                                    StrBuilderyear.append(sch_year).append("#");
                                    StrBuilderduedays.append(sch_duedays).append("#");
                                    StrBuilderduem.append(sch_duem).append("#");
                                    StrBuilderduey.append(sch_duey).append("#");
                                    StrBuilderenddays.append(sch_enddays).append("#");
                                    StrBuilderendmth.append(sch_endm).append("#");
                                    StrBuilderendyr.append(sch_endy).append("#");
                                    StrBuilderdoseno.append(sch_doseno).append("#");
                                    StrBuilderdsename.append(sch_doseable).append("#");
                                    StrBuildersetasprvgvn.append(sch_asprvsgvn).append("#");
                                    StrBuilderboo.append(sch_bosta).append("#");
                                    StrBuilderboosta_dose.append(sch_bostadose_).append("#");
                                    StrBuilderdosedesc.append(sch_dosedesc).append("#");
                                    StrBuildernocompulsary.append(sch_nocompulsary).append("#");
                                    StrBuilderstid.append(sch_sid).append("#");
                                    StrBuilderdisdays.append(sch_disdays).append("#");
                                    StrBuilderdismons.append(sch_dismons).append("#");
                                    StrBuilderdisyrs.append(sch_disyrs).append("#");
                                    StrBuilderdisall.append(sch_disall).append("#");
                                } else {
                                    StrBuildersch_id.append(sch_id);
                                    StrBuildershvac_id.append(sch_vac_id);
                                    StrBuildercoun_id.append(coun_id);
                                    StrBuilderyear.append(sch_year);
                                    StrBuilderduedays.append(sch_duedays);
                                    StrBuilderduem.append(sch_duem);
                                    StrBuilderduey.append(sch_duey);
                                    StrBuilderenddays.append(sch_enddays);
                                    StrBuilderendmth.append(sch_endm);
                                    StrBuilderendyr.append(sch_endy);
                                    StrBuilderdoseno.append(sch_doseno);
                                    StrBuilderdsename.append(sch_doseable);
                                    StrBuildersetasprvgvn.append(sch_asprvsgvn);
                                    StrBuilderboo.append(sch_bosta);
                                    StrBuilderboosta_dose.append(sch_bostadose_);
                                    StrBuilderdosedesc.append(sch_dosedesc);
                                    StrBuildernocompulsary.append(sch_nocompulsary);
                                    StrBuilderstid.append(sch_sid);
                                    StrBuilderdisdays.append(sch_disdays);
                                    StrBuilderdismons.append(sch_dismons);
                                    StrBuilderdisyrs.append(sch_disyrs);
                                    StrBuilderdisall.append(sch_disall);
                                }
                                schedule_cursor.moveToNext();
                            }

                            schdleid_css = StrBuildersch_id.toString();
                            schvaccid_css = StrBuildershvac_id.toString();
                            countryid_css = StrBuildercoun_id.toString();
                            year_css = StrBuilderyear.toString();
                            duedays_css = StrBuilderduedays.toString();
                            duemonths_css = StrBuilderduem.toString();
                            dueyears_css = StrBuilderduey.toString();
                            enddays_css = StrBuilderenddays.toString();
                            endmonths_css = StrBuilderendmth.toString();
                            endyears_css = StrBuilderendyr.toString();
                            doseno_css = StrBuilderdoseno.toString();
                            dosename_css = StrBuilderdsename.toString();
                            setasprvsgvn_css = StrBuildersetasprvgvn.toString();
                            boster_css = StrBuilderboo.toString();
                            bosterdses_css = StrBuilderboosta_dose.toString();
                            dosedesc_css = StrBuilderdosedesc.toString();
                            notcompsry_css = StrBuildernocompulsary.toString();
                            stateid_css = StrBuilderstid.toString();
                            dispdays_css = StrBuilderdisdays.toString();
                            dispmons_css = StrBuilderdismons.toString();
                            dispyrs_css = StrBuilderdisyrs.toString();
                            disptotal_css = StrBuilderdisall.toString();
                        }

                        // Trigger schedules flatten into seven lists: id, vaccine, country, state,
                        // show flag, end age and no-due.
                        Cursor trigger_cursor = vacAdapters.fetchAllVaccTriggrShdle();

                        if (trigger_cursor != null) {
                            Log.d("VRCTriggSchdlCursor", "" + trigger_cursor.getCount());

                            int i = 0;
                            int last_line = trigger_cursor.getCount() - 1;

                            StringBuilder StrBuildertrigrschid = new StringBuilder();
                            StringBuilder StrBuildertrigcntryid = new StringBuilder();
                            StringBuilder StrBuildertrigvaccid = new StringBuilder();
                            StringBuilder StrBuildertrigstateid = new StringBuilder();
                            StringBuilder StrBuildershowvacc = new StringBuilder();
                            StringBuilder StrBuilderendage = new StringBuilder();
                            StringBuilder StrBuildernodue = new StringBuilder();

                            trigger_cursor.moveToFirst();
                            for (i = 0; i < trigger_cursor.getCount(); i++) {
                                String tr_trigrschid = trigger_cursor.getString(trigger_cursor.getColumnIndex("triggerschid"));
                                String tr_vaccid = trigger_cursor.getString(trigger_cursor.getColumnIndex("vaccine_id"));
                                String tr_cntryid = trigger_cursor.getString(trigger_cursor.getColumnIndex("country_id"));
                                String tr_stid = trigger_cursor.getString(trigger_cursor.getColumnIndex("stateid"));
                                String tr_shwvac = trigger_cursor.getString(trigger_cursor.getColumnIndex("show_vaccine"));
                                String tr_enage = trigger_cursor.getString(trigger_cursor.getColumnIndex("end_age"));
                                String tr_noduee = trigger_cursor.getString(trigger_cursor.getColumnIndex("NoDue"));

                                if (!(last_line == i)) {
                                    StrBuildertrigrschid.append(tr_trigrschid).append("#");
                                    StrBuildertrigvaccid.append(tr_vaccid).append("#");
                                    StrBuildertrigcntryid.append(tr_cntryid).append("#");
                                    StrBuildertrigstateid.append(tr_stid).append("#");
                                    StrBuildershowvacc.append(tr_shwvac).append("#");
                                    StrBuilderendage.append(tr_enage).append("#");
                                    StrBuildernodue.append(tr_noduee).append("#");
                                } else {
                                    StrBuildertrigrschid.append(tr_trigrschid);
                                    StrBuildertrigvaccid.append(tr_vaccid);
                                    StrBuildertrigcntryid.append(tr_cntryid);
                                    StrBuildertrigstateid.append(tr_stid);
                                    StrBuildershowvacc.append(tr_shwvac);
                                    StrBuilderendage.append(tr_enage);
                                    StrBuildernodue.append(tr_noduee);
                                }
                                trigger_cursor.moveToNext();
                            }

                            trigrschid_css = StrBuildertrigrschid.toString();
                            trigvaccid_css = StrBuildertrigvaccid.toString();
                            trigcntryid_css = StrBuildertrigcntryid.toString();
                            trigstateid_css = StrBuildertrigstateid.toString();
                            showvacc_css = StrBuildershowvacc.toString();
                            endage_css = StrBuilderendage.toString();
                            nodue_css = StrBuildernodue.toString();
                        }

                        // Copied into final locals so the nested Runnable can capture them. The
                        // _css values are fields and are read directly.
                        final String finalSet_customcountry = set_customcountry;
                        final String finalSet_customsate = set_customsate;
                        final VRCSchdl_Adapter finalVacAdapters_onlinemod = vacAdapters_onlinemod;
                        final VRCSchdl_Adapter finalVacAdapters = vacAdapters;
                        final String finalUserEmail = UserEmail;
                        // The outer worker returns after starting this thread, so in this branch
                        // the upload, transfertocloud and the final dialog all happen here.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                VacReminderService vrs = new VacReminderService();
                                // One request carries the whole custom schedule plus the custom
                                // country and state. The reply is parsed into four element lists
                                // below.
                                String CS_resp = vrs.CreateCustomSchedule("StartMyCustom", userid_css, catid_css, catname_css, catstatus_css, oldcatid_css, vaccid_css, vaccatid_css, vacname_css, vacsubdate_css, vacstatus_css, boysvac_css, girlsvac_css, oldvaccid_css, schdleid_css, schvaccid_css, countryid_css, year_css, duedays_css, duemonths_css, dueyears_css, enddays_css, endmonths_css, endyears_css, doseno_css, dosename_css, setasprvsgvn_css, boster_css, bosterdses_css, dosedesc_css, notcompsry_css, stateid_css, trigrschid_css, trigvaccid_css, trigcntryid_css, trigstateid_css, showvacc_css, endage_css, nodue_css, finalSet_customcountry, finalSet_customsate, dispdays_css, dispmons_css, dispyrs_css, disptotal_css);
                                Log.d("response", CS_resp);

                                XMLParser parser = new XMLParser();
                                Document doc = parser.getDomElement(CS_resp);
                                NodeList nodeList = doc.getElementsByTagName("vrc_category");
                                Log.d("nodelistVRCCatList", "" + nodeList.getLength());
                                // The table is cleared and refilled only when the reply holds at
                                // least one category, so a reply without categories keeps the old
                                // rows. The text booleans "true" and "false" (any case) become "1"
                                // and "0"; other values pass through. The counter is set to each
                                // id in turn, so it ends at the last element's id, not the
                                // largest. Example: ids 21, 25, 23 leave it at 23.
                                if (nodeList.getLength() != 0) {
                                    finalVacAdapters_onlinemod.deleteCategoryTbl();
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Element e = (Element) nodeList.item(i);
                                        // Values are trimmed before mapping, so " True " also
                                        // becomes "1" after toLowerCase.
                                        String oldcatid = parser.getValue(e, "oldcatid").toString().trim();
                                        String catid = parser.getValue(e, "catid").toString().trim();
                                        String cat_userid = parser.getValue(e, "cat_userid").toString().trim();
                                        String catname = parser.getValue(e, "catname").toString().trim();
                                        String cat_subdate = parser.getValue(e, "cat_subdate").toString().trim();
                                        String cat_status = parser.getValue(e, "cat_status").toString().trim();

                                        if (cat_status.toLowerCase().equals("true")) {
                                            cat_status = "1";
                                        } else if (cat_status.toLowerCase().equals("false")) {
                                            cat_status = "0";
                                        }

                                        // insertCategoryTbl also stores cat_userid, the owning
                                        // user id returned by the server.
                                        finalVacAdapters_onlinemod.insertCategoryTbl(catid, oldcatid, cat_userid, catname, cat_subdate, cat_status);
                                        finalVacAdapters_onlinemod.updateCatidPrimaryKeysTbl(catid);
                                    }
                                }

                                // Vaccines follow the same clear-and-refill rule. Status and the
                                // boys and girls flags are mapped to "1" or "0".
                                nodeList = doc.getElementsByTagName("vrc_vaccine");
                                Log.d("nodelistVRCVaccList", "" + nodeList.getLength());
                                if (nodeList.getLength() != 0) {
                                    finalVacAdapters_onlinemod.deleteVaccinesTbl();
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Element e = (Element) nodeList.item(i);
                                        String vaccid = parser.getValue(e, "vacid").toString().trim();
                                        String oldvacid = parser.getValue(e, "oldvacid").toString().trim();
                                        String vac_userid = parser.getValue(e, "vac_userid").toString().trim();
                                        String vac_catid = parser.getValue(e, "vac_catid").toString().trim();
                                        String vac_name = parser.getValue(e, "vaccine_name").toString().trim();
                                        String vac_subdate = parser.getValue(e, "vac_subdate").toString().trim();
                                        String vac_status = parser.getValue(e, "vac_status").toString().trim();
                                        String boys_vac = parser.getValue(e, "boys_vaccine").toString().trim();
                                        String girls_vac = parser.getValue(e, "girl_vaccine").toString().trim();

                                        if (vac_status.toLowerCase().equals("true")) {
                                            vac_status = "1";
                                        } else if (vac_status.toLowerCase().equals("false")) {
                                            vac_status = "0";
                                        }

                                        if (boys_vac.toLowerCase().equals("true")) {
                                            boys_vac = "1";
                                        } else if (boys_vac.toLowerCase().equals("false")) {
                                            boys_vac = "0";
                                        }

                                        if (girls_vac.toLowerCase().equals("true")) {
                                            girls_vac = "1";
                                        } else if (girls_vac.toLowerCase().equals("false")) {
                                            girls_vac = "0";
                                        }

                                        finalVacAdapters_onlinemod.insertVaccinesTbl(vaccid, oldvacid, vac_userid, vac_catid, vac_name, vac_subdate, vac_status, boys_vac, girls_vac);
                                        finalVacAdapters_onlinemod.updateVaccineidPrimaryKeysTbl(vaccid);
                                    }
                                }

                                // Schedules follow the same rule. set_as_previous_given, booster
                                // and NotCompulsary are mapped to "1" or "0", and the counter
                                // follows the last schedule_id.
                                nodeList = doc.getElementsByTagName("vrc_schedule");
                                Log.d("nodelistVRCSchdleList", "" + nodeList.getLength());
                                if (nodeList.getLength() != 0) {
                                    finalVacAdapters_onlinemod.deleteScheduleTbl();
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Element e = (Element) nodeList.item(i);
                                        String sch_schid = parser.getValue(e, "schedule_id").toString().trim();
                                        String sch_vaccineid = parser.getValue(e, "sch_vaccine_id").toString().trim();
                                        String sch_userid = parser.getValue(e, "sch_userid").toString().trim();
                                        String sch_countryid = parser.getValue(e, "sch_country_id").toString().trim();
                                        String sch_year = parser.getValue(e, "sch_Year").toString().trim();
                                        String sch_duedays = parser.getValue(e, "Due_Days").toString().trim();
                                        String sch_duem = parser.getValue(e, "Due_Months").toString().trim();
                                        String sch_duey = parser.getValue(e, "Due_Years").toString().trim();
                                        String sch_enddays = parser.getValue(e, "End_Days").toString().trim();
                                        String sch_endm = parser.getValue(e, "End_Months").toString().trim();
                                        String sch_endy = parser.getValue(e, "End_Years").toString().trim();
                                        String sch_doseno = parser.getValue(e, "sch_dose_no").toString().trim();
                                        String sch_dosename = parser.getValue(e, "sch_dose_name").toString().trim();
                                        String sch_asprvsgvn = parser.getValue(e, "set_as_previous_given").toString().trim();
                                        String sch_bosta = parser.getValue(e, "booster").toString().trim();
                                        String sch_bostadose_ = parser.getValue(e, "booster_doses").toString().trim();
                                        String sch_dosedesc = parser.getValue(e, "dose_desc").toString().trim();
                                        String sch_notcompu = parser.getValue(e, "NotCompulsary").toString().trim();
                                        String sch_sid = parser.getValue(e, "sch_stateid").toString().trim();
                                        String sch_dspdays = parser.getValue(e, "disp_days").toString().trim();
                                        String sch_dspmonths = parser.getValue(e, "disp_months").toString().trim();
                                        String sch_dspyrs = parser.getValue(e, "disp_years").toString().trim();
                                        String sch_dspall = parser.getValue(e, "disp_total").toString().trim();

                                        if (sch_asprvsgvn.toLowerCase().equals("true")) {
                                            sch_asprvsgvn = "1";
                                        } else if (sch_asprvsgvn.toLowerCase().equals("false")) {
                                            sch_asprvsgvn = "0";
                                        }

                                        if (sch_bosta.toLowerCase().equals("true")) {
                                            sch_bosta = "1";
                                        } else if (sch_bosta.toLowerCase().equals("false")) {
                                            sch_bosta = "0";
                                        }

                                        if (sch_notcompu.toLowerCase().equals("true")) {
                                            sch_notcompu = "1";
                                        } else if (sch_notcompu.toLowerCase().equals("false")) {
                                            sch_notcompu = "0";
                                        }

                                        finalVacAdapters_onlinemod.insertScheduleTbl(sch_schid, sch_userid, sch_vaccineid, sch_countryid, sch_year, sch_duedays, sch_duem, sch_duey, sch_enddays, sch_endm, sch_endy, sch_doseno, sch_dosename, sch_asprvsgvn, sch_bosta, sch_bostadose_, sch_dosedesc, sch_notcompu, sch_sid, sch_dspdays, sch_dspmonths, sch_dspyrs, sch_dspall);
                                        finalVacAdapters_onlinemod.updateSchdlidPrimaryKeysTbl(sch_schid);
                                    }
                                }

                                // Trigger schedules follow the same rule. show_vaccine and NoDue
                                // are mapped to "1" or "0".
                                nodeList = doc.getElementsByTagName("vrc_trig_schedule");
                                Log.d("nodelistVRCTrigList", "" + nodeList.getLength());
                                if (nodeList.getLength() != 0) {
                                    finalVacAdapters_onlinemod.deleteTriggerScheduleTbl();
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Element e = (Element) nodeList.item(i);
                                        String trigstid = parser.getValue(e, "triggerschid").toString().trim();
                                        String trigvacid = parser.getValue(e, "trig_vaccine_id").toString().trim();
                                        String trigcntryid = parser.getValue(e, "trig_country_id").toString().trim();
                                        String trigstateid = parser.getValue(e, "trig_stateid").toString().trim();
                                        String trigshowvac = parser.getValue(e, "show_vaccine").toString().trim();
                                        String trigend = parser.getValue(e, "end_age").toString().trim();
                                        String trignodue = parser.getValue(e, "NoDue").toString().trim();
                                        String trig_userid = parser.getValue(e, "trig_userid").toString().trim();

                                        if (trigshowvac.toLowerCase().equals("true")) {
                                            trigshowvac = "1";
                                        } else if (trigshowvac.toLowerCase().equals("false")) {
                                            trigshowvac = "0";
                                        }

                                        if (trignodue.toLowerCase().equals("true")) {
                                            trignodue = "1";
                                        } else if (trignodue.toLowerCase().equals("false")) {
                                            trignodue = "0";
                                        }

                                        finalVacAdapters_onlinemod.insertTriggerScheduleTbl(trigstid, trig_userid, trigvacid, trigcntryid, trigstateid, trigshowvac, trigend, trignodue);
                                        finalVacAdapters_onlinemod.updateTriggerPrimaryKeysTbl(trigstid);
                                    }
                                }

                                // The Open(false) settings now mark the custom schedule as active,
                                // with the device's country and state values. An empty settings
                                // table leaves nothing to update.
                                Vac_ReminderDBAdapter mDbHelper_online = new Vac_ReminderDBAdapter(OfflineSync.this);
                                mDbHelper_online.Open(false);

                                Cursor cur_vr_setting = mDbHelper_online.fetchAllVaccineReminderSettings();
                                if (cur_vr_setting.getCount() != 0) {
                                    String vacreminderid = cur_vr_setting.getString(cur_vr_setting.getColumnIndex("vacreminderid"));
                                    mDbHelper_online.updateCstmSchdl(vacreminderid, "1");
                                    mDbHelper_online.updateCstmCntry(vacreminderid, finalSet_customcountry);
                                    mDbHelper_online.updateCstmState(vacreminderid, finalSet_customsate);
                                }

                                // On the device side, the four key counters and all three custom
                                // flags go back to "0".
                                Vac_ReminderDBAdapter mDbHelper_offline = new Vac_ReminderDBAdapter(OfflineSync.this);
                                mDbHelper_offline.Open(true);

                                finalVacAdapters.updateCatidPrimaryKeysTbl("0");
                                finalVacAdapters.updateVaccineidPrimaryKeysTbl("0");
                                finalVacAdapters.updateSchdlidPrimaryKeysTbl("0");
                                finalVacAdapters.updateTriggerPrimaryKeysTbl("0");

                                Cursor cur_vr_setting_offline = mDbHelper_offline.fetchAllVaccineReminderSettings();
                                if (cur_vr_setting_offline.getCount() != 0) {
                                    String vacreminderid = cur_vr_setting_offline.getString(cur_vr_setting_offline.getColumnIndex("vacreminderid"));
                                    mDbHelper_offline.updateCstmSchdl(vacreminderid, "0");
                                    mDbHelper_offline.updateCstmCntry(vacreminderid, "0");
                                    mDbHelper_offline.updateCstmState(vacreminderid, "0");
                                }

                                // transfertocloud has to run before the custom tables are deleted.
                                // For children on a custom schedule, it maps given and skip rows
                                // through these device schedule and vaccine tables to the
                                // account's schedule ids.
                                transfertocloud(finalUserEmail);

                                mDbHelper_offline.deleteAllTriggerSchedules(true);
                                mDbHelper_offline.deleteAllSchedule1(true);
                                mDbHelper_offline.deleteAllVaccines(true);
                                mDbHelper_offline.deleteAllVaccineCategories(true);


                                progressBarHandler.post(new Runnable() {
                                    public void run() {
                                        progressBar.dismiss();
                                    }
                                });

                                // Mode "online" and modeselect "1" are written after the upload,
                                // whatever each registration returned.
                                settingsappdb.updateNoteMode("online");
                                savePreferencesmodeselect("modeselect", "1");
                                progressBarHandler.post(new Runnable() {
                                    public void run() {
                                        AlertDialog.Builder alert_box = new AlertDialog.Builder(OfflineSync.this)
                                                .setTitle(getResources().getString(R.string.cloud_storage_enabled))
                                                .setMessage(getResources().getString(R.string.cloud_storage_enabled_text))
                                                .setCancelable(false)
                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(OfflineSync.this, HomeFragmentNew.class));
                                                    }
                                                });
                                        alert_box.show();
                                    }
                                });

                            }
                        }).start();
                    } else {
                        // No custom schedule: the children are uploaded directly on this worker,
                        // and the same finishing steps follow.
                        transfertocloud(UserEmail);

                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.dismiss();
                            }
                        });

                        settingsappdb.updateNoteMode("online");
                        savePreferencesmodeselect("modeselect", "1");
                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                AlertDialog.Builder alert_box = new AlertDialog.Builder(OfflineSync.this)
                                        .setTitle(getResources().getString(R.string.cloud_storage_enabled))
                                        .setMessage(getResources().getString(R.string.cloud_storage_enabled_text))
                                        .setCancelable(false)
                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(OfflineSync.this, HomeFragmentNew.class));
                                            }
                                        });
                                alert_box.show();
                            }
                        });
                    }
                } else {
                    // No login row: the dialog is dismissed and no mode is recorded.
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Registers every child in the device store with the server, one request per child. Runs on a
     * worker thread and reads through the field adapters opened in onCreate. Each registered child
     * is written to the Open(false) store under the server's id together with the records the
     * server returns, its schedule is rebuilt, and its device rows are purged after the loop. A
     * child the server rejects stays on the device.
     */
    public void transfertocloud(String user_useremail) {
        Cursor cur_all_child = mDbHelper_offline.fetchAllChildrens();

        if (cur_all_child != null) {
            Log.d("child_cnt_comp", "" + cur_all_child.getCount());

            List<String> child_skip_list = new ArrayList<String>();

            cur_all_child.moveToFirst();
            for (int k = 0; k < cur_all_child.getCount(); k++) {
                // Same progress arithmetic as usedevice: child 3 of 5 shows 60 and "Uploading 3 of
                // 5".
                child_no = k + 1;
                child_count = cur_all_child.getCount();
                final double progress = ((child_no * 100.0) / child_count);
                Log.d("child_progress", "child_no::" + child_no + "::child_count" + child_count + "::progress" + progress);

                progressBarHandler.post(new Runnable() {
                    public void run() {
                        progressBar.setMessage("Uploading " + String.valueOf((int) child_no) + " of " + (int) child_count);
                        progressBar.setProgress((int) progress);
                    }
                });

                // The device child id. Given, opted, reminder and skip rows are fetched by it, and
                // it is queued for purge once registration succeeds.
                final String child_id = cur_all_child.getString(cur_all_child.getColumnIndex("child_id"));

                String child_name = cur_all_child.getString(cur_all_child.getColumnIndex("child_name"));
                String dob = cur_all_child.getString(cur_all_child.getColumnIndex("dob"));
                String sex = cur_all_child.getString(cur_all_child.getColumnIndex("sex"));
                String address = cur_all_child.getString(cur_all_child.getColumnIndex("address"));
                String email = cur_all_child.getString(cur_all_child.getColumnIndex("email"));
                String mobile = cur_all_child.getString(cur_all_child.getColumnIndex("mobile"));
                String refering_doctor = cur_all_child.getString(cur_all_child.getColumnIndex("refering_doctor"));
                String doctor_email = cur_all_child.getString(cur_all_child.getColumnIndex("doctor_email"));
                String user_id = cur_all_child.getString(cur_all_child.getColumnIndex("user_id"));
                String country = cur_all_child.getString(cur_all_child.getColumnIndex("country"));
                String vaccine_email = cur_all_child.getString(cur_all_child.getColumnIndex("vaccine_email"));
                String child_image = cur_all_child.getString(cur_all_child.getColumnIndex("child_image"));
                String verifymobcode = cur_all_child.getString(cur_all_child.getColumnIndex("verifymobcode"));
                String isverifymobcode = cur_all_child.getString(cur_all_child.getColumnIndex("isverifymobcode"));
                String countrycode = cur_all_child.getString(cur_all_child.getColumnIndex("countrycode"));
                String email_status = cur_all_child.getString(cur_all_child.getColumnIndex("email_status"));
                String sms_status = cur_all_child.getString(cur_all_child.getColumnIndex("sms_status"));
                String parent_email_status = cur_all_child.getString(cur_all_child.getColumnIndex("parent_email_status"));
                String parent_sms_status = cur_all_child.getString(cur_all_child.getColumnIndex("parent_sms_status"));
                String schedule_year = cur_all_child.getString(cur_all_child.getColumnIndex("schedule_year"));
                String stateid = cur_all_child.getString(cur_all_child.getColumnIndex("stateid"));
                String customsch = cur_all_child.getString(cur_all_child.getColumnIndex("customsch"));

                // An empty flag counts as a standard schedule, and "0" is what is sent to the
                // server.
                if (customsch.equals("")) {
                    customsch = "0";
                }

                // Custom-schedule children: each given dose is moved from a device schedule id to
                // the account's. The chain is schedule, then vaccine id, then vaccine name on the
                // device, then the account vaccine with that name, then its schedule for the same
                // dose number. Example: schedule 7, vaccine 3 named N, account vaccine N with id
                // 40, dose 2 schedule 112, so schedule_id becomes 112. If any link is missing, the
                // given row is deleted.
                if (customsch.equals("1")) {
                    Cursor cur_all_given = mDbHelper_offline.fetchVaccineGivenByChildID(child_id);

                    if (cur_all_given != null) {
                        cur_all_given.moveToFirst();
                        // The given id is kept so the update or the delete targets exactly this
                        // row.
                        for (int a = 0; a < cur_all_given.getCount(); a++) {
                            String given_id = cur_all_given.getString(cur_all_given.getColumnIndex("givenid"));
                            String schedule_id = cur_all_given.getString(cur_all_given.getColumnIndex("schedule_id"));
                            String Dose_No = cur_all_given.getString(cur_all_given.getColumnIndex("Dose_No"));

                            Cursor cur_schedule_data = mDbHelper_offline.fetchAllScheduleBySchID(schedule_id, true);

                            if (cur_schedule_data != null) {
                                if (cur_schedule_data.getCount() != 0) {
                                    cur_schedule_data.moveToFirst();

                                    String vac_id = cur_schedule_data.getString(cur_schedule_data.getColumnIndex("vaccine_id"));

                                    Cursor cur_vaccine_details = mDbHelper_offline.fetchVaccineByVacID(vac_id, true);

                                    if (cur_vaccine_details != null) {
                                        if (cur_vaccine_details.getCount() != 0) {
                                            cur_vaccine_details.moveToFirst();

                                            String vaccine_name = cur_vaccine_details.getString(cur_vaccine_details.getColumnIndex("vaccine_name"));

                                            Cursor cur_schedule_data_online = mDbHelper_online.fetchVaccineByVacName(vaccine_name, true);

                                            if (cur_schedule_data_online != null) {
                                                if (cur_schedule_data_online.getCount() != 0) {
                                                    cur_schedule_data_online.moveToFirst();
                                                    String vac_id_online = cur_schedule_data_online.getString(cur_schedule_data_online.getColumnIndex("vaccine_id"));

                                                    Cursor cur_schedule_data_online_dose = mDbHelper_online.fetchScheduleByVacDose(vac_id_online, Dose_No, true);

                                                    if (cur_schedule_data_online_dose != null) {
                                                        if (cur_schedule_data_online_dose.getCount() != 0) {
                                                            String sch_id_online = cur_schedule_data_online_dose.getString(cur_schedule_data_online_dose.getColumnIndex("schedule_id"));
                                                            mDbHelper_offline.updateVaccineGivenSchID(given_id, sch_id_online, true);
                                                        } else {
                                                            mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                                                        }
                                                    } else {
                                                        mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                                                    }
                                                } else {
                                                    mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                                                }
                                            } else {
                                                mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                                            }
                                        } else {
                                            mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                                        }
                                    } else {
                                        mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                                    }
                                } else {
                                    mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                                }
                            } else {
                                mDbHelper_offline.deleteVaccineGivenByGivenID(given_id, true);
                            }

                            cur_all_given.moveToNext();
                        }
                    }


                    // Skips follow the same chain. A match rewrites both the vaccine id and the
                    // schedule id, and a broken chain deletes the skip.
                    Cursor cur_all_skip = mDbHelper_offline.fetchSkipVaccineByChildID(child_id);

                    if (cur_all_skip != null) {
                        cur_all_skip.moveToFirst();
                        for (int a = 0; a < cur_all_skip.getCount(); a++) {
                            String skip_id = cur_all_skip.getString(cur_all_skip.getColumnIndex("skipid"));
                            String schedule_id = cur_all_skip.getString(cur_all_skip.getColumnIndex("schedule_id"));
                            String Dose_No = cur_all_skip.getString(cur_all_skip.getColumnIndex("Dose_No"));

                            Cursor cur_schedule_data = mDbHelper_offline.fetchAllScheduleBySchID(schedule_id, true);

                            if (cur_schedule_data != null) {
                                if (cur_schedule_data.getCount() != 0) {
                                    cur_schedule_data.moveToFirst();

                                    String vac_id = cur_schedule_data.getString(cur_schedule_data.getColumnIndex("vaccine_id"));

                                    Cursor cur_vaccine_details = mDbHelper_offline.fetchVaccineByVacID(vac_id, true);

                                    if (cur_vaccine_details != null) {
                                        if (cur_vaccine_details.getCount() != 0) {
                                            cur_vaccine_details.moveToFirst();

                                            String vaccine_name = cur_vaccine_details.getString(cur_vaccine_details.getColumnIndex("vaccine_name"));

                                            Cursor cur_schedule_data_online = mDbHelper_online.fetchVaccineByVacName(vaccine_name, true);

                                            if (cur_schedule_data_online != null) {
                                                if (cur_schedule_data_online.getCount() != 0) {
                                                    cur_schedule_data_online.moveToFirst();
                                                    String vac_id_online = cur_schedule_data_online.getString(cur_schedule_data_online.getColumnIndex("vaccine_id"));

                                                    Cursor cur_schedule_data_online_dose = mDbHelper_online.fetchScheduleByVacDose(vac_id_online, Dose_No, true);

                                                    if (cur_schedule_data_online_dose != null) {
                                                        if (cur_schedule_data_online_dose.getCount() != 0) {
                                                            String sch_id_online = cur_schedule_data_online_dose.getString(cur_schedule_data_online_dose.getColumnIndex("schedule_id"));
                                                            mDbHelper_offline.updateVaccineSkipSchIDVacID(skip_id, vac_id_online, sch_id_online, true);
                                                        } else {
                                                            mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                                                        }
                                                    } else {
                                                        mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                                                    }
                                                } else {
                                                    mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                                                }
                                            } else {
                                                mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                                            }
                                        } else {
                                            mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                                        }
                                    } else {
                                        mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                                    }
                                } else {
                                    mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                                }
                            } else {
                                mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_id, true);
                            }

                            cur_all_skip.moveToNext();
                        }
                    }


                }

                // Dates are normalised before upload. ConvertReverseDate turns "yyyy-MM-dd
                // HH:mm:ss" (T allowed) into "dd MMM, yyyy", this formatter parses that back, and
                // ConvertDate prints "yyyy-MM-ddTHH:mm:ss", so the time is dropped: a value ending
                // 14:20:00 comes back ending 00:00:00. An unparsable date yields "", the parse
                // throws and is logged, and ConvertDate puts in the current time.
                Locale currentLocale = new Locale("en", "US");

                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy", currentLocale);
                Date date_dob = null;

                try {
                    date_dob = formatter.parse(ConvertReverseDate(dob));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // dob is replaced by its normalised form and reused for the new row and for
                // ConvertToDate after registration.
                dob = ConvertDate(date_dob);

                Calendar c = Calendar.getInstance();
                Date mDate = c.getTime();

                // The added date sent is the current time in the same format.
                String datesend = ConvertDate(mDate);

                // The image is decoded only to learn whether it gives a usable bitmap. A null
                // result sends "noimage" and skips the upload after registration. A decoded image
                // sends an empty name here, and its bytes are uploaded once the server id is
                // known.
                byte[] imagedata = cur_all_child.getBlob(cur_all_child.getColumnIndex("image_data"));

                Bitmap decoded_bitmap = null;
                if (imagedata != null) {
                    BitmapFactory.Options options_decode = new BitmapFactory.Options();
                    options_decode.inTempStorage = new byte[16 * 1024];
                    float usewidth_i_d = 0, useheight_i_d = 0, scale = 0;
                    if (usewidth_i_d > useheight_i_d) {
                        scale = useheight_i_d;
                    } else {
                        scale = usewidth_i_d;
                    }
                    // factor of downsizing the image
                    options_decode.inPurgeable = true;
                    if (scale > 4) {
                        options_decode.inSampleSize = 4;
                    } else if (scale > 3) {
                        options_decode.inSampleSize = 2;
                    }
                    decoded_bitmap = BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length, options_decode);
                }

                String child_Image_prnt = "";
                if (decoded_bitmap == null) {
                    child_Image_prnt = "noimage";
                }

                // The child's given doses are flattened into parallel '#'-joined lists. The first
                // row starts each list and later rows append "#value". Given and expiry dates go
                // through the same normalisation. Example: rows for schedules 5 and 9 give
                // schedids "5#9".
                String schedids = "", fromtables = "", giventimes = "", gv_Dno = "", brndid = "", stkid = "";

                String batch_number_cr = "";
                String expiry_date_cr = "";
                String body_site_cr = "";
                String vac_route_cr = "";
                String given_notes_cr = "";

                Cursor cur_all_give = mDbHelper_offline.fetchVaccineGivenByChildID(child_id);

                if (cur_all_give != null) {
                    cur_all_give.moveToFirst();
                    for (int a = 0; a < cur_all_give.getCount(); a++) {
                        if (a == 0) {
                            schedids = cur_all_give.getString(cur_all_give.getColumnIndex("schedule_id"));
                            fromtables = cur_all_give.getString(cur_all_give.getColumnIndex("from_table"));

                            batch_number_cr = cur_all_give.getString(cur_all_give.getColumnIndex("batch_number"));
                            body_site_cr = cur_all_give.getString(cur_all_give.getColumnIndex("body_site"));
                            vac_route_cr = cur_all_give.getString(cur_all_give.getColumnIndex("vac_route"));
                            given_notes_cr = cur_all_give.getString(cur_all_give.getColumnIndex("given_notes"));

                            String cu_all_give_fnd_given = cur_all_give.getString(cur_all_give.getColumnIndex("given_date"));
                            Date date_given = null;
                            try {
                                date_given = formatter.parse(ConvertReverseDate(cu_all_give_fnd_given));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            giventimes = ConvertDate(date_given);

                            String cu_all_give_fnd_expry = cur_all_give.getString(cur_all_give.getColumnIndex("expiry_date"));
                            Date date_expry = null;
                            try {
                                date_expry = formatter.parse(ConvertReverseDate(cu_all_give_fnd_expry));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            expiry_date_cr = ConvertDate(date_expry);

                            gv_Dno = cur_all_give.getString(cur_all_give.getColumnIndex("Dose_No"));
                            brndid = cur_all_give.getString(cur_all_give.getColumnIndex("brand_id"));
                            stkid = cur_all_give.getString(cur_all_give.getColumnIndex("stock_id"));
                        } else {
                            schedids += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("schedule_id"));
                            fromtables += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("from_table"));

                            batch_number_cr += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("batch_number"));
                            body_site_cr += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("body_site"));
                            vac_route_cr += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("vac_route"));
                            given_notes_cr += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("given_notes"));

                            String cu_all_give_fnd_given = cur_all_give.getString(cur_all_give.getColumnIndex("given_date"));
                            Date date_given = null;
                            try {
                                date_given = formatter.parse(ConvertReverseDate(cu_all_give_fnd_given));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String giventime = ConvertDate(date_given);

                            String cu_all_give_fnd_expry = cur_all_give.getString(cur_all_give.getColumnIndex("expiry_date"));
                            Date date_expry = null;
                            try {
                                date_expry = formatter.parse(ConvertReverseDate(cu_all_give_fnd_expry));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String expirytime = ConvertDate(date_expry);

                            giventimes += "#" + giventime;
                            expiry_date_cr += "#" + expirytime;

                            gv_Dno += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("Dose_No"));
                            brndid += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("brand_id"));
                            stkid += "#" + cur_all_give.getString(cur_all_give.getColumnIndex("stock_id"));
                        }
                        cur_all_give.moveToNext();
                    }
                }

                // Opted rows give two parallel lists, category ids and vaccine ids.
                String opt_ids = "", opt_vaccate_ids = "";

                Cursor cur_all_optd = mDbHelper_offline.fetchVaccineOptedByOptedID(child_id);

                if (cur_all_optd != null) {
                    cur_all_optd.moveToFirst();
                    for (int a = 0; a < cur_all_optd.getCount(); a++) {
                        if (a == 0) {
                            opt_vaccate_ids = cur_all_optd.getString(cur_all_optd.getColumnIndex("catid"));
                            opt_ids = cur_all_optd.getString(cur_all_optd.getColumnIndex("vaccine_id"));
                        } else {
                            opt_vaccate_ids += "#" + cur_all_optd.getString(cur_all_optd.getColumnIndex("catid"));
                            opt_ids += "#" + cur_all_optd.getString(cur_all_optd.getColumnIndex("vaccine_id"));
                        }
                        cur_all_optd.moveToNext();
                    }
                }

                // Reminder changes give eight parallel lists, and the reminder and submit dates
                // are normalised per row.
                String vacids = "", schids = "", schtypes = "", dgv = "", remtype = "", remdate = "", subdate = "", vacreminderchs = "";

                Cursor cur_all_remd = mDbHelper_offline.fetchVaccineReminderChangesByChildID(child_id);

                if (cur_all_remd != null) {
                    cur_all_remd.moveToFirst();
                    for (int a = 0; a < cur_all_remd.getCount(); a++) {
                        if (a == 0) {
                            vacids = cur_all_remd.getString(cur_all_remd.getColumnIndex("vacid"));
                            schids = cur_all_remd.getString(cur_all_remd.getColumnIndex("schid"));
                            schtypes = cur_all_remd.getString(cur_all_remd.getColumnIndex("schtype"));
                            dgv = cur_all_remd.getString(cur_all_remd.getColumnIndex("dose_no"));
                            remtype = cur_all_remd.getString(cur_all_remd.getColumnIndex("reminder_number"));
                            vacreminderchs = cur_all_remd.getString(cur_all_remd.getColumnIndex("status"));

                            String cu_all_remd_fnd_revname = cur_all_remd.getString(cur_all_remd.getColumnIndex("reminder_date"));
                            Date date_revname = null;
                            try {
                                date_revname = formatter.parse(ConvertReverseDate(cu_all_remd_fnd_revname));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            remdate = ConvertDate(date_revname);

                            String cu_all_remd_fnd_revname_subdate = cur_all_remd.getString(cur_all_remd.getColumnIndex("subdate"));
                            Date date_revname_subdate = null;
                            try {
                                date_revname_subdate = formatter.parse(ConvertReverseDate(cu_all_remd_fnd_revname_subdate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            subdate = ConvertDate(date_revname_subdate);
                        } else {
                            vacids += "#" + cur_all_remd.getString(cur_all_remd.getColumnIndex("vacid"));
                            schids += "#" + cur_all_remd.getString(cur_all_remd.getColumnIndex("schid"));
                            schtypes += "#" + cur_all_remd.getString(cur_all_remd.getColumnIndex("schtype"));
                            dgv += "#" + cur_all_remd.getString(cur_all_remd.getColumnIndex("dose_no"));
                            remtype += "#" + cur_all_remd.getString(cur_all_remd.getColumnIndex("reminder_number"));
                            vacreminderchs += "#" + cur_all_remd.getString(cur_all_remd.getColumnIndex("status"));

                            String cur_vacreminder_cng_change_date = "";
                            String cu_all_remd_fnd_revname = cur_all_remd.getString(cur_all_remd.getColumnIndex("reminder_date"));
                            Date date_revname = null;
                            try {
                                date_revname = formatter.parse(ConvertReverseDate(cu_all_remd_fnd_revname));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            cur_vacreminder_cng_change_date = ConvertDate(date_revname);

                            String cu_all_remd_fnd_revname_subdate = cur_all_remd.getString(cur_all_remd.getColumnIndex("subdate"));
                            Date date_revname_subdate = null;
                            try {
                                date_revname_subdate = formatter.parse(ConvertReverseDate(cu_all_remd_fnd_revname_subdate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String cur_vacreminder_cng_change_date_subdate = ConvertDate(date_revname_subdate);

                            remdate += "#" + cur_vacreminder_cng_change_date;
                            subdate += "#" + cur_vacreminder_cng_change_date_subdate;
                        }
                        cur_all_remd.moveToNext();
                    }
                }

                // Skips give six lists. ids holds the schedule ids, and the skip dates are
                // normalised.
                String ids = "", skip_vaccine_ids = "", skip_froms = "", skip_dnos = "", skips_dates = "", skip_notes_cr = "";

                Cursor cur_all_skips = mDbHelper_offline.fetchSkipVaccineByChildID(child_id);

                if (cur_all_skips != null) {
                    cur_all_skips.moveToFirst();
                    for (int a = 0; a < cur_all_skips.getCount(); a++) {
                        if (a == 0) {
                            ids = cur_all_skips.getString(cur_all_skips.getColumnIndex("schedule_id"));
                            skip_vaccine_ids = cur_all_skips.getString(cur_all_skips.getColumnIndex("vaccine_id"));
                            skip_froms = cur_all_skips.getString(cur_all_skips.getColumnIndex("from_table"));
                            skip_dnos = cur_all_skips.getString(cur_all_skips.getColumnIndex("Dose_No"));

                            skip_notes_cr = cur_all_skips.getString(cur_all_skips.getColumnIndex("skip_notes"));

                            String cu_all_skips_fnd_skdate = cur_all_skips.getString(cur_all_skips.getColumnIndex("skipdate"));
                            Date date_skdate = null;
                            try {
                                date_skdate = formatter.parse(ConvertReverseDate(cu_all_skips_fnd_skdate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            skips_dates = ConvertDate(date_skdate);
                        } else {
                            ids += "#" + cur_all_skips.getString(cur_all_skips.getColumnIndex("schedule_id"));
                            skip_vaccine_ids += "#" + cur_all_skips.getString(cur_all_skips.getColumnIndex("vaccine_id"));
                            skip_froms += "#" + cur_all_skips.getString(cur_all_skips.getColumnIndex("from_table"));
                            skip_dnos += "#" + cur_all_skips.getString(cur_all_skips.getColumnIndex("Dose_No"));

                            skip_notes_cr += "#" + cur_all_skips.getString(cur_all_skips.getColumnIndex("skip_notes"));

                            String cu_all_skips_fnd_skdate = cur_all_skips.getString(cur_all_skips.getColumnIndex("skipdate"));
                            Date date_skdate = null;
                            try {
                                date_skdate = formatter.parse(ConvertReverseDate(cu_all_skips_fnd_skdate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            skips_dates += "#" + ConvertDate(date_skdate);
                        }
                        cur_all_skips.moveToNext();
                    }
                }

                // A fresh four-digit PIN for each child, sent with the registration and stored in
                // the new row.
                String PID = generatePIN();

                Log.d("childname", child_name);
                Log.d("dob", dob);
                Log.d("sex", sex);
                Log.d("email", email);
                Log.d("mobile", mobile);
                Log.d("referdoctor", refering_doctor);
                Log.d("doc_email", doctor_email);
                Log.d("Profile_Email", user_useremail);
                Log.d("dateAdded", datesend);
                Log.d("country", country);
                Log.d("childimage", child_Image_prnt);

                Log.d("countrycode", countrycode);
                Log.d("schyear", schedule_year);
                Log.d("stateid", stateid);
                Log.d("opted_vac_cat_id_list", opt_vaccate_ids);
                Log.d("opted_vaccine_id_list", opt_ids);

                Log.d("given_schedule_id_list", schedids);
                Log.d("given_from_table_list", fromtables);
                Log.d("given_date_list", giventimes);
                Log.d("given_Dose_No_list", gv_Dno);
                Log.d("given_brand_id_list", brndid);
                Log.d("given_stock_id_list", stkid);

                Log.d("reminder_vacid_list", vacids);
                Log.d("reminder_schid_list", schids);
                Log.d("reminder_schtype_list", schtypes);
                Log.d("reminder_dose_no_list", dgv);
                Log.d("reminder_number_list", remtype);
                Log.d("reminder_date_list", remdate);
                Log.d("reminder_subdate_list", subdate);
                Log.d("reminder_status_list", vacreminderchs);

                Log.d("skip_schedule_id_list", ids);
                Log.d("skip_vaccine_id_list", skip_vaccine_ids);
                Log.d("skip_from_table_list", skip_froms);
                Log.d("skip_Dose_No_list", skip_dnos);
                Log.d("skipdate_list", skips_dates);


                // The child is sent with "-1" as its id, and the server's id comes back in
                // childid. customsch tells the server which schedule kind the flattened given and
                // skip lists refer to.
                String child_id_update = "";
                boolean is_registered_with_us = false;
                VacReminderService vrs1 = new VacReminderService();
                String resp_remoteads = vrs1.RegisterChildSmart("RegisterChildSmartSep2018", "-1", child_name, dob,
                        sex, "", email, mobile, refering_doctor, doctor_email, user_useremail,
                        datesend, country, "1", child_Image_prnt, PID, "0", countrycode, "0",
                        "0", schedule_year, stateid, opt_vaccate_ids, opt_ids, schedids,
                        fromtables, giventimes, gv_Dno, brndid, stkid, vacids, schids,
                        schtypes, dgv, remtype, remdate, subdate, vacreminderchs,
                        ids, skip_vaccine_ids, skip_froms, skip_dnos, skips_dates,
                        skip_notes_cr, batch_number_cr, expiry_date_cr, body_site_cr, vac_route_cr, given_notes_cr,
                        customsch);

                XMLParser parser = new XMLParser();

                Document doc = parser.getDomElement(resp_remoteads);

                String domproductlist = resp_remoteads;

                Log.d("response", domproductlist);

                // The first RegisterChildSmartSep2018Result element carries the new child id, the
                // user id and the address used for the local row.
                Element e = (Element) doc.getElementsByTagName("RegisterChildSmartSep2018Result").item(0);

                String catid = parser.getValue(e, "childid");
                String userid = parser.getValue(e, "userid");
                String uaddress = parser.getValue(e, "uaddress");
                child_id_update = catid;
                // A child id of "0" or "-1" means the registration did not take. The child is then
                // left on the device and not queued for purge.
                if (!(child_id_update.equals("0") || child_id_update.equals("-1"))) {
                    is_registered_with_us = true;
                }

                if (is_registered_with_us) {
                    // Registered children are written to the Open(false) store under the server's
                    // ids.
                    Vac_ReminderDBAdapter mDbHelper11111 = new Vac_ReminderDBAdapter(OfflineSync.this);
                    mDbHelper11111.Open(false);

                    // With a valid image, the row stores ProfileChild_<id>.png and the original
                    // bytes are uploaded under that name. Otherwise the image name is empty and
                    // the blob is null.
                    if (decoded_bitmap != null) {
                        child_image = "ProfileChild_" + child_id_update + ".png";
                        String newref = "Child Photo of " + child_name;
                        ByteArrayInputStream is_in = new ByteArrayInputStream(imagedata);
                        HttpFileUpload hfu = new HttpFileUpload("http://www.vaccinecare.example/android_apps/Vaccine_Reminder/UploadImage.aspx", child_image, newref);
                        hfu.Send_Now(is_in);
                    } else {
                        child_image = "";
                    }

                    if (decoded_bitmap != null) {
                        mDbHelper11111.insertChildren(child_id_update, child_name.toString().trim(), dob, sex, uaddress, email, mobile.trim(), refering_doctor, doctor_email, userid, datesend, country, "1", child_image, PID, "0", countrycode, "0", "0", "0", "0", schedule_year, stateid, null, null, "0", "0", "0", "0", "", "0", "0", imagedata, customsch);
                    } else {
                        mDbHelper11111.insertChildren(child_id_update, child_name.toString().trim(), dob, sex, uaddress, email, mobile.trim(), refering_doctor, doctor_email, userid, datesend, country, "1", child_image, PID, "0", countrycode, "0", "0", "0", "0", schedule_year, stateid, null, null, "0", "0", "0", "0", "", "0", "0", null, customsch);
                    }

                    Calendar c_refstart = Calendar.getInstance();
                    Date mDate_refstart = c_refstart.getTime();
                    // ConvertToDate accepts the T form that ConvertDate produced, so the
                    // normalised dob parses here.
                    Date childdob = ConvertToDate(dob);

                    // The reply also returns the child's records with server ids, and each is
                    // upserted into the Open(false) store by its id. Unlike child_sync, nothing is
                    // pruned here.
                    NodeList nl_skips = doc.getElementsByTagName("skipupdate");
                    NodeList nl_optd = doc.getElementsByTagName("opt");
                    NodeList nl_givend = doc.getElementsByTagName("giveupdate");
                    NodeList nl_rem = doc.getElementsByTagName("Reminder");

                    Log.d("skip_count", String.valueOf(nl_skips.getLength()));
                    Log.d("opt_count", String.valueOf(nl_optd.getLength()));
                    Log.d("give_count", String.valueOf(nl_givend.getLength()));
                    Log.d("rem_count", String.valueOf(nl_rem.getLength()));

                    for (int n = 0; n < nl_optd.getLength(); n++) {

                        e = (Element) nl_optd.item(n);

                        String opted_id = parser.getValue(e, "vaccine_opted_id");
                        String cat_id = parser.getValue(e, "vaccine_cat_id");
                        String vaccine_id = parser.getValue(e, "vaccine_id");
                        String opt_child_id = parser.getValue(e, "opted_child_id");

                        Cursor cur_opted_noti = mDbHelper11111.fetchVaccineOptedsBYOptedID(opted_id, mDbHelper11111.fetchChildrenCustom(opt_child_id));

                        if (cur_opted_noti.getCount() != 0) {
                            mDbHelper11111.updateVaccineOpted(opted_id, opt_child_id, cat_id, vaccine_id);
                        } else {
                            mDbHelper11111.insertVaccineOpted(opted_id, opt_child_id, cat_id, vaccine_id);
                        }
                        cur_opted_noti.close();
                    }

                    // Given rows in the reply use given_-prefixed child and dose fields; the other
                    // fields keep the names child_sync reads.
                    for (int n = 0; n < nl_givend.getLength(); n++) {

                        e = (Element) nl_givend.item(n);
                        String given_id = parser.getValue(e, "vaccine_given_id");
                        String schedule_id = parser.getValue(e, "given_schedule_id");
                        String given_child_id = parser.getValue(e, "given_child_id");
                        String from_table = parser.getValue(e, "from_table");
                        String given_date = parser.getValue(e, "given_date");
                        String give_no = parser.getValue(e, "given_Dose_No");
                        String brand_id = parser.getValue(e, "brand_id");
                        String stock_id = parser.getValue(e, "stock_id");

                        String batch_number = parser.getValue(e, "batch_number");
                        String expiry_date = parser.getValue(e, "expiry_date");
                        String body_site_ = parser.getValue(e, "body_site");
                        String vac_route_ = parser.getValue(e, "vac_route");
                        String given_notes_ = parser.getValue(e, "given_notes");

                        Cursor cur_given_noti = mDbHelper11111.fetchAllVaccineGivensByGivenID(given_id, mDbHelper11111.fetchChildrenCustom(given_child_id));

                        if (cur_given_noti.getCount() != 0) {
                            mDbHelper11111.updateVaccineGiven(given_id, schedule_id, given_child_id, from_table, given_date,
                                    give_no, brand_id, stock_id, batch_number, expiry_date, body_site_, vac_route_, given_notes_);
                        } else {
                            mDbHelper11111.insertVaccineGiven(given_id, schedule_id, given_child_id, from_table, given_date, give_no, brand_id, stock_id, batch_number, expiry_date, body_site_, vac_route_, given_notes_);
                        }
                        cur_given_noti.close();
                    }

                    // Reminder changes are keyed by vacreminder_chngid, and the child id comes
                    // from change_child_id.
                    for (int n = 0; n < nl_rem.getLength(); n++) {

                        e = (Element) nl_rem.item(n);
                        String vacreminder_chngid = parser.getValue(e, "vacreminder_chngid");
                        String userid_rem = parser.getValue(e, "userid");
                        String child_id_rem = parser.getValue(e, "change_child_id");
                        String vacid_rem = parser.getValue(e, "vacid");
                        String schid_rem = parser.getValue(e, "schid");
                        String schtype_rem = parser.getValue(e, "schtype");
                        String dose_no_rem = parser.getValue(e, "dose_no");
                        String reminder_number_rem = parser.getValue(e, "reminder_number");
                        String reminder_date_rem = parser.getValue(e, "reminder_date");
                        String subdate_rem = parser.getValue(e, "subdate");
                        String status_rem = parser.getValue(e, "status");

                        Cursor cur_vac_chg_id = mDbHelper11111.fetchVaccineReminderChanges(vacreminder_chngid);

                        if (cur_vac_chg_id.getCount() != 0) {
                            mDbHelper11111.updateVacReminderChanges(vacreminder_chngid, userid_rem, child_id_rem, vacid_rem, schid_rem, schtype_rem, dose_no_rem, reminder_number_rem, reminder_date_rem, subdate_rem, status_rem);
                        } else {
                            mDbHelper11111.insertVacReminderChanges(vacreminder_chngid, userid_rem, child_id_rem, vacid_rem, schid_rem, schtype_rem, dose_no_rem, reminder_number_rem, reminder_date_rem, subdate_rem, status_rem);
                        }
                        cur_vac_chg_id.close();
                    }

                    // Skips from the reply are looked up with the custom flag of the child they
                    // name.
                    for (int n = 0; n < nl_skips.getLength(); n++) {
                        e = (Element) nl_skips.item(n);
                        String skipid = parser.getValue(e, "skipid");
                        String skip_schedule_id = parser.getValue(e, "skip_schedule_id");
                        String skip_vaccine_id = parser.getValue(e, "skip_vaccine_id");
                        String skip_child_id = parser.getValue(e, "skip_child_id");
                        String skip_from_table = parser.getValue(e, "skip_from_table");
                        String skip_Dose_No = parser.getValue(e, "skip_Dose_No");
                        String skipdate_skip = parser.getValue(e, "skipdate");

                        String skipdate_notes = parser.getValue(e, "skip_notes");

                        Cursor skip_cur = mDbHelper11111.fetchSkipVaccineBySkipID(skipid, mDbHelper11111.fetchChildrenCustom(skip_child_id));

                        if (skip_cur.getCount() != 0) {
                            mDbHelper11111.updateSkip_Vaccine(skipid, skip_schedule_id, skip_vaccine_id, skip_child_id, skip_from_table, skip_Dose_No, skipdate_skip, skipdate_notes);
                        } else {
                            mDbHelper11111.insertSkip_Vaccine(skipid, skip_schedule_id, skip_vaccine_id, skip_child_id, skip_from_table, skip_Dose_No, skipdate_skip, skipdate_notes);
                        }
                        skip_cur.close();
                    }

                    Log.d("update_schedule", "Strat 1");
                    GenerateSchedules gs = new GenerateSchedules(OfflineSync.this);
                    // The schedule is rebuilt for the server id with flag false, as child_sync
                    // does for account children, and the dose items are written with "false".
                    GetChildSchedule vaccAdapters_schedule = gs.VaccineWiseSchedule(child_id_update, country, sex, schedule_year, childdob, stateid, false);

                    byte[] blobgroup = gs.ConvertListWiseToJSON(vaccAdapters_schedule.groupitems);
                    byte[] blobdose = gs.ConvertDateWiseToJSON(vaccAdapters_schedule.doseitems);

                    DoseCount docnt = vaccAdapters_schedule.dosecnt;

                    gs.UpdateDoseItemTable(child_id_update, child_name, vaccAdapters_schedule.doseitems, String.valueOf(false));

                    Log.d("update_schedule", "Strat 2");
                    mDbHelper11111.updateChildrenListSchedule(child_id_update, blobgroup);
                    mDbHelper11111.updateChildrenDoseSchedule(child_id_update, blobdose);
                    mDbHelper11111.updateChildrenDoseCount(child_id_update, String.valueOf(docnt.RedCount), String.valueOf(docnt.OrangeCount), String.valueOf(docnt.GreenCount), String.valueOf(docnt.GrayCount));
                    Log.d("update_schedule", "Strat 3");

                    //Delete Local Data
                    child_skip_list.add(child_id);
                }

                Log.d("all_child_cnt", "" + cur_all_child.getPosition() + cur_all_child.getCount() + "::" + k + "::" + cur_all_child.getColumnCount());
                // Advances for every child, whether or not it was registered.
                cur_all_child.moveToNext();
            }

            // Shown at 100% while the device copies are purged.
            progressBarHandler.post(new Runnable() {
                public void run() {
                    progressBar.setMessage("Finalizing the process...");
                    progressBar.setProgress(100);
                }
            });

            // Device copies of registered children are purged, dependent rows first and the child
            // last. Dose items go with "true" and notifications with DB mode "off", the
            // counterparts of the "false" and "on" that usedevice uses for the Open(false) store.
            for (int k = 0; k < child_skip_list.size(); k++) {
                String s_child_id = child_skip_list.get(k);
                mDbHelper_offline.deleteSkipVaccinesByChildID(s_child_id);
                mDbHelper_offline.deleteVaccineReminder_ChangesByChildID(s_child_id);
                mDbHelper_offline.deleteVaccineGivenByChildID(s_child_id);
                mDbHelper_offline.deleteVaccineOptedByChildID(s_child_id);
                mDbHelper_offline.deleteChildrenByChildID(s_child_id);

                DoseItemDBAdapter dose_db = new DoseItemDBAdapter(OfflineSync.this);
                dose_db.Open();
                dose_db.deleteDoseItemByChildID(s_child_id, "true");
                dose_db.close();

                App_SettingsDBAdapter settingsappdb = new App_SettingsDBAdapter(OfflineSync.this);
                settingsappdb.Open();
                settingsappdb.deleteNotifysByChildIDWithDBMode(s_child_id, "off");
                settingsappdb.close();
            }

        }
    }

    /**
     * The Up arrow closes the app through CloseApp instead of returning to a parent screen. Other
     * items fall through to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                CloseApp.exitApplicationAnRemoveFromRecent(OfflineSync.this);
                break;
        }
        return false;
    }

    /**
     * Double press to exit. The first press arms the flag and shows a toast; a second press within
     * 2000 ms closes the app.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            CloseApp.exitApplicationAnRemoveFromRecent(OfflineSync.this);
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(OfflineSync.this, getResources().getString(R.string.Press_back_exit), Toast.LENGTH_SHORT).show();

        // Created on the main thread inside the back-press callback, so the reset runs there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    // 4-digit verification PIN (1000 - 9999)
    public String generatePIN() {
        SecureRandom r1 = new SecureRandom();
        // nextInt(9000) yields 0 to 8999, so adding 1000 gives four digits every time; for
        // example, 437 becomes "1437".
        int d1 = 1000 + r1.nextInt(9000);
        String str = "" + d1;
        return str;
    }

    /**
     * Formats a Date as "yyyy-MM-ddTHH:mm:ss" in the en-US locale. A null input is replaced by the
     * current time, so dates that failed to parse upstream are sent as the current time.
     */
    private String ConvertDate(Date datetime) {

        if (datetime == null) {
            Calendar c = Calendar.getInstance();
            Date mDate = c.getTime();
            datetime = mDate;
        }

        Locale currentLocale = new Locale("en", "US");
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", currentLocale);
        String SendDateTime = simpleFormatter.format(datetime);
        // The single space between the date and the time becomes T, giving a value such as
        // yyyy-MM-ddT09:05:00.
        return SendDateTime.trim().replace(' ', 'T');
    }

    /**
     * Turns a stored "yyyy-MM-dd HH:mm:ss" value, with T accepted, into "dd MMM, yyyy" with
     * English month names. On a parse failure it logs the stack trace and returns "".
     */
    private String ConvertReverseDate(String datetime_abs) {
        Locale currentLocale = new Locale("en", "US");
        SimpleDateFormat simpleFormatterA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleFormatterB = new SimpleDateFormat("dd MMM, yyyy", currentLocale);

        // Turns T into a space so the pattern with a space can parse both stored forms.
        datetime_abs = datetime_abs.trim().replace('T', ' ');
        Date dates = null;
        try {
            dates = simpleFormatterA.parse(datetime_abs);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dates == null) {
            return "";
        }

        return simpleFormatterB.format(dates);
    }

    /**
     * Writes one string preference synchronously. commit blocks until the write finishes, which is
     * acceptable for the worker-thread callers.
     */
    private void savePreferencesmodeselect(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(OfflineSync.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads a string preference and falls back to "0" when the key was never written. Both
     * migration paths write "1" under modeselect.
     */
    private String loadSavedPreferencesmodeselect(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String name = sharedPreferences.getString(key, "0");

        return name;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (T allowed) into a Date. On failure the stack trace is logged
     * and null is returned, and callers pass that null on to schedule generation.
     */
    private Date ConvertToDate(String datetime) {
        Date dates = null;
        SimpleDateFormat simpleFormatterA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleFormatterB = new SimpleDateFormat("MM/dd/yyyy");

        datetime = datetime.trim().replace('T', ' ');

        try {
            dates = simpleFormatterA.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * True when the system reports any active network. It does not test whether the server can be
     * reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Element names for child_sync. KEY_child, KEY_opt, KEY_give and KEY_Reminder select the
     * repeating elements, and the others name the values read through parser.getValue.
     */
    static final String KEY_child = "child";

    static final String KEY_child_id = "child_id";
    static final String KEY_child_name = "child_name";
    static final String KEY_dob = "dob";
    static final String KEY_sex = "sex";
    static final String KEY_address = "address";
    static final String KEY_email = "email";
    static final String KEY_mobile = "mobile";
    static final String KEY_refering_doctor = "refering_doctor";
    static final String KEY_doctor_email = "doctor_email";
    static final String KEY_user_id = "user_id";
    static final String KEY_date_added = "date_added";
    static final String KEY_country = "country";
    static final String KEY_vaccine_email = "vaccine_email";
    static final String KEY_child_image = "child_image";
    static final String KEY_verifymobcode = "verifymobcode";
    static final String KEY_isverifymobcode = "isverifymobcode";
    static final String KEY_countrycode = "countrycode";
    static final String KEY_email_status = "email_status";
    static final String KEY_sms_status = "sms_status";
    static final String KEY_parent_email_status = "parent_email_status";
    static final String KEY_parent_sms_status = "parent_sms_status";
    static final String KEY_resendtime = "resendtime";
    static final String KEY_schedule_year = "schedule_year";
    static final String KEY_stateid = "stateid";
    static final String KEY_resendcount = "resendcount";
    static final String KEY_Verify = "Verify";
    static final String KEY_image_data = "image_data";

    /**
     * Tag of the standard opted elements in the sync response.
     */
    static final String KEY_opt = "opt";
    static final String KEY_OptedVaccine = "OptedVaccine";

    static final String KEY_vaccine_opted_id = "vaccine_opted_id";
    static final String KEY_vaccine_cat_id = "vaccine_cat_id";
    static final String KEY_vaccine_id = "vaccine_id";
    static final String KEY_Added_Date = "Added_Date";

    /**
     * Tag of the standard given elements. KEY_schedule_id, KEY_from_table and KEY_given_date name
     * fields inside it.
     */
    static final String KEY_give = "give";
    static final String KEY_GivenVaccine = "GivenVaccine";

    static final String KEY_schedule_id = "schedule_id";
    static final String KEY_from_table = "from_table";
    static final String KEY_given_date = "given_date";
    /**
     * Used by the reminder-change section. The given section reads its dose number as "Dose_No"
     * instead.
     */
    static final String KEY_dose_no = "dose_no";
    static final String KEY_vaccine_given_id = "vaccine_given_id";

    //TABLE_VACCINE_REMINDER_CHANGES
    static final String KEY_Reminder = "Reminder";
    /**
     * Field names inside each Reminder element; KEY_child_id supplies the child.
     */
    static final String KEY_userid = "userid";
    static final String KEY_vacid = "vacid";
    static final String KEY_schid = "schid";
    static final String KEY_schtype = "schtype";
    static final String KEY_reminder_number = "reminder_number";
    static final String KEY_reminder_date = "reminder_date";
    static final String KEY_subdate = "subdate";
    static final String KEY_status = "status";

    static final String KEY_vacreminder_chngid = "vacreminder_chngid";

    static final String KEY_VaccineReminderChange = "VaccineReminderChange";
}
