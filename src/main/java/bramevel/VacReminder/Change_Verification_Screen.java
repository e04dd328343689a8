/*
 * Runs a verification screen for an email address and, when the country code qualifies, a mobile
 * number, then records the login and opens HomeFragmentNew. Intent extras supply the address,
 * country code, number and two verification flags. onCreate applies flags that are already set,
 * wires a four-box code entry, starts two resend countdowns whose remaining time is kept in the
 * "MyPref" preferences, and schedules a one-shot check for a code stored under "msgBodycode". Each
 * check or resend runs on a plain Thread that fetches XML through XMLParser and posts results back
 * with runOnUiThread, all sharing the myDialog progress field. The completion sequence runs once
 * the visible state shows every offered channel as verified: profile flags, login rows, note mode
 * "online", then HomeFragmentNew.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * View fields are looked up once in onCreate and then read from click handlers, countdown ticks
 * and background threads alike. The visibility of mobilelayout, email_check and mob_check doubles
 * as the record of which channels are finished: hidden check buttons mean verified, and the
 * completion branches test exactly those visibilities.
 */
public class Change_Verification_Screen extends AppCompatActivity {

    Toolbar toolbar;
    FrameLayout content;
    View rootView;
    /**
     * Holds only the most recently created progress dialog. Each check or resend click overwrites
     * it, and the runnables posted from background threads dismiss whatever the field holds when
     * they run, so with two overlapping requests the first reply dismisses the newer dialog.
     */
    ProgressDialog myDialog;
    /**
     * One-shot timer for the stored SMS code. Its task cancels it on its first run, so the
     * "msgBodycode" preference is read exactly once, about two seconds after onCreate.
     */
    Timer chksms;
    /**
     * istime becomes true when the email countdown finishes and false after a successful email
     * resend; isresendmobtime does the same for the SMS countdown. The two resend click handlers
     * do nothing at all while their flag is false, not even a toast.
     */
    boolean istime = false, isresendmobtime = false;

    TextView text_mobile_number;
    TextView textbox_email;
    TextView emaillayout;
    TextView mobilelayout;
    TextView txt_emailverification;
    TextView con;
    TextView email_check;
    TextView resend_timer_text;
    LinearLayout linear_email;
    LinearLayout linear_mobile;
    TextView txt_mobverification;
    EditText textbox_code1;
    EditText textbox_code2;
    EditText textbox_code3;
    EditText textbox_code4;
    TextView mob_resend_timer_text;
    TextView mob_check;
    ImageView verify_mob_tick;
    ImageView verify_email_tick;
    TextView email_text;
    TextView mob_text;
    LinearLayout code_linear;

    /**
     * Filled from intent extras in onCreate. Emailloginnew is what insertdata writes on
     * completion, while every network request reads the address back from textbox_email, which
     * starts out holding the same text.
     */
    String Emailloginnew = "";
    String codeloginnew = "";
    String mobileloginnew = "";
    /**
     * Both flags are compared after trim and lower-casing. Exactly "true" writes the matching
     * profile flag; in the UI any value other than "false", including the empty default, is
     * treated as already verified.
     */
    String verify_mobile_flag = "", verify_email_flag = "";

    /**
     * Base addresses for the four server calls. The handlers append an email query parameter, plus
     * mobcode for the mobile check and appname and appos for the email send, and then look for a
     * CheckUserEmail, SendUserEmail, CheckUserMobile or SendUserSMS element in the XML reply.
     */
    String CheckEmailURL = "http://www.vaccine-service.example/android_apps/Vaccine_Reminder/Check_User_Email.aspx";
    String SendEmailURL = "http://www.vaccine-service.example/android_apps/Vaccine_Reminder/Send_User_Email.aspx";
    String CheckMobileURL = "http://www.vaccine-service.example/android_apps/Vaccine_Reminder/Check_User_Mobile.aspx";
    String SendMobileURL = "http://www.vaccine-service.example/android_apps/Vaccine_Reminder/Send_User_Mobile.aspx";
    /**
     * Last code assembled from the four boxes. Both the mob_check handler and the SMS thread write
     * it just before sending, e.g. boxes "5", "0", "7", "3" give "5073".
     */
    String mobile_verified_code = "";
    /**
     * resend_timer is replaced by a fresh one-minute timer after each successful email resend.
     * resend_timer1 is built once and, after a successful SMS resend, restarted with the duration
     * it was created with.
     */
    CountDownTimer resend_timer, resend_timer1;

    /**
     * All setup happens here in a fixed order: read extras, look up views, install focus handling
     * for the code boxes, decide whether the mobile section is shown, apply the incoming flags,
     * schedule the stored-code check, install click handlers and start both countdowns. The flag
     * blocks must follow the view lookups and the mobilelayout decision because they hide views
     * that the later handlers test.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_verificationscreen);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing FLAG_TRANSLUCENT_STATUS are both needed
        // before setStatusBarColor has any visible effect on the bar.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#937FF4"));

        }

        // Without extras all five fields keep their empty defaults. With extras, every key except
        // "Email" is lower-cased directly on the fetched value, so those four keys are expected to
        // be present; the email is kept exactly as received.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Emailloginnew = extras.getString("Email");
            Log.d("Emailloginnew", String.valueOf(Emailloginnew));
            codeloginnew = extras.getString("Code").toLowerCase();
            Log.d("codeloginnew", String.valueOf(codeloginnew));
            mobileloginnew = extras.getString("MobilNo").toLowerCase();
            Log.d("mobileloginnew", String.valueOf(mobileloginnew));
            verify_mobile_flag = extras.getString("Verifymobile_flag").toLowerCase();
            Log.d("verify_mobile_flag", String.valueOf(verify_mobile_flag));
            verify_email_flag = extras.getString("Verifyemail_flag").toLowerCase();
            Log.d("verify_email_flag", String.valueOf(verify_email_flag));

        }

        //Object of Activity Elements
        textbox_email = (TextView) findViewById(R.id.textbox_email);
        txt_emailverification = (TextView) findViewById(R.id.txt_emailverification);
        mobilelayout = (TextView) findViewById(R.id.mobilelayout);
        emaillayout = (TextView) findViewById(R.id.emaillayout);
        con = (TextView) findViewById(R.id.con);
        con.setVisibility(View.GONE);
        email_check = (TextView) findViewById(R.id.email_check);
        verify_email_tick = (ImageView) findViewById(R.id.verify_email_tick);
        resend_timer_text = (TextView) findViewById(R.id.resend_timer_text);
        email_text = (TextView) findViewById(R.id.email_text);
        linear_email = (LinearLayout) findViewById(R.id.linear_email);
        linear_mobile = (LinearLayout) findViewById(R.id.linear_mobile);
        code_linear = (LinearLayout) findViewById(R.id.code_linear);
        mob_text = (TextView) findViewById(R.id.mob_text);
        txt_mobverification = (TextView) findViewById(R.id.txt_mobverification);
        textbox_code1 = (EditText) findViewById(R.id.textbox_code1);
        textbox_code2 = (EditText) findViewById(R.id.textbox_code2);
        textbox_code3 = (EditText) findViewById(R.id.textbox_code3);
        textbox_code4 = (EditText) findViewById(R.id.textbox_code4);
        mob_resend_timer_text = (TextView) findViewById(R.id.mob_resend_timer_text);
        mob_check = (TextView) findViewById(R.id.mob_check);
        verify_mob_tick = (ImageView) findViewById(R.id.verify_mob_tick);
        text_mobile_number = (TextView) findViewById(R.id.text_mobile_number);


        textbox_email.setText(Emailloginnew);
        // The number is shown as "+code-number", e.g. code "44" and number "12345" give
        // "+44-12345".
        text_mobile_number.setText("+" + codeloginnew + "-" + mobileloginnew);

        // The four single-character boxes move focus forward as they fill: text in box 1 moves to
        // box 2, box 2 to box 3, box 3 to box 4. Box 1 has no backward move because nothing comes
        // before it.
        textbox_code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (textbox_code1.getText().toString().length() != 0)
                    textbox_code2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textbox_code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textbox_code2.getText().toString().length() != 0)
                    textbox_code3.requestFocus();
            }

            // When box 2 is emptied, for example by its own delete, focus returns to box 1. This
            // works together with the DEL key listener further down, which also clears box 1.
            @Override
            public void afterTextChanged(Editable s) {
                if (textbox_code2.getText().toString().length() == 0)
                    textbox_code1.requestFocus();
            }
        });
        textbox_code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textbox_code3.getText().toString().length() != 0)
                    textbox_code4.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textbox_code3.getText().toString().length() == 0)
                    textbox_code2.requestFocus();
            }
        });

        // onKey sees both the key-down and the key-up of a delete, and each clears the previous
        // box and moves focus there. Returning false lets the box's own delete handling still run
        // on its own text.
        textbox_code2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {//this is for backspace
                    textbox_code1.setText("");
                    textbox_code1.requestFocus();
                }
                return false;
            }
        });
        textbox_code3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {//this is for backspace
                    textbox_code2.setText("");
                    textbox_code2.requestFocus();
                }
                return false;
            }
        });
        textbox_code4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {//this is for backspace
                    textbox_code3.setText("");
                    textbox_code3.requestFocus();
                }
                return false;
            }
        });
        textbox_code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Box 4 is the last box, so filling it moves focus nowhere.
                textbox_code4.getText().toString().length();

            }

            // Only the backward move applies to box 4: once it is emptied, focus goes to box 3.
            @Override
            public void afterTextChanged(Editable s) {
                if (textbox_code4.getText().toString().length() == 0)
                    textbox_code3.requestFocus();
            }
        });

        // getcountrypreference returns the stored country list as a JSON string, or the
        // country_json resource when nothing is stored. A stored empty string falls back to a
        // one-entry list whose coun_code is "91"; a string that does not parse leaves jsonArray
        // null after the stack trace is printed.
        String codes = getcountrypreference();
        Log.d("coun_codes", codes);
        JSONArray jsonArray = null;
        try {
            if (!codes.equals("")) {
                jsonArray = new JSONArray(codes);
            } else {
                jsonArray = new JSONArray("[{\"coun_code\":\"91\"}]");
            }
            Log.d("coun_codes_size", String.valueOf(jsonArray.length()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The mobile section is offered only when both a country code and a number arrived and the
        // trimmed code equals some coun_code in the list. With the fallback list, code "91" shows
        // it and code "1" hides it. The email check later reads this visibility to decide whether
        // email verification alone completes the flow.
        if (codeloginnew.equals("") || mobileloginnew.equals("")) {
            mobilelayout.setVisibility(View.GONE);
        } else {
            if (findjsonitem(jsonArray, codeloginnew.trim())) {
                mobilelayout.setVisibility(View.VISIBLE);
            } else
                mobilelayout.setVisibility(View.GONE);
        }
        // Clears any code stored earlier, so the two-second check below acts only on a code
        // written after this screen opened.
        savePreferences("msgBodycode", "");
        // Both flags already "true": profile flags are written, login rows are reset to this email
        // and HomeFragmentNew is started. The activity is not finished here, so the two blocks
        // below also run and repeat the same database writes.
        if ((verify_email_flag.toLowerCase().trim().equals("true")) && (verify_mobile_flag.toLowerCase().trim().equals("true"))) {
            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Change_Verification_Screen.this);
            profileDBAdapter.Open();
            // Profile flags are written only when fetchallProfileDetails returns at least one row;
            // with no profile row nothing is updated and no error is raised.
            if (profileDBAdapter.fetchallProfileDetails().getCount() != 0) {
                if (verify_email_flag.trim().toLowerCase().equals("true"))
                    profileDBAdapter.updateEmailVerify("True");
                if (verify_mobile_flag.trim().toLowerCase().equals("true"))
                    profileDBAdapter.updateMobileVerify("True");

            }
            profileDBAdapter.close();

            LoginDBAdapter loginDBAdapter = new LoginDBAdapter(Change_Verification_Screen.this);
            loginDBAdapter.Open();
            // Login bookkeeping repeated throughout this file: when fetchalllogin returns rows,
            // deleteAllLogin runs first, and in either case insertdata(Emailloginnew, 1) follows.
            // A null cursor skips both calls.
            Cursor cursoradapter_login = loginDBAdapter.fetchalllogin();
            if (cursoradapter_login != null) {
                if (cursoradapter_login.getCount() != 0) {
                    loginDBAdapter.deleteAllLogin();
                    loginDBAdapter.insertdata(Emailloginnew, 1);
                } else {
                    loginDBAdapter.insertdata(Emailloginnew, 1);
                }
            }
            loginDBAdapter.close();

            Intent i = new Intent(Change_Verification_Screen.this, HomeFragmentNew.class);

            // FLAG_ACTIVITY_CLEAR_TOP means that if a HomeFragmentNew is already in the task, the
            // activities above it are closed and it is brought forward instead of a second copy
            // stacking on top.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (verify_email_flag.toLowerCase().trim().equals("false") && verify_mobile_flag.toLowerCase().trim().equals("false")) {
            Log.d("loginnewinsideiif1", "if1");
        }


        // Any email flag other than "false" takes this branch: "true", the empty default when no
        // extras came, or any other text. The profile is written only for an exact "true", but the
        // UI always switches to the verified look, with the field disabled, the tick shown and the
        // check and resend controls hidden. Hiding email_check here is what later lets a
        // successful mobile check complete the flow.
        if (!verify_email_flag.toLowerCase().trim().equals("false")) {

            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Change_Verification_Screen.this);
            profileDBAdapter.Open();
            if (profileDBAdapter.fetchallProfileDetails().getCount() != 0) {
                if (verify_email_flag.trim().toLowerCase().equals("true"))
                    profileDBAdapter.updateEmailVerify("True");
                if (verify_mobile_flag.trim().toLowerCase().equals("true"))
                    profileDBAdapter.updateMobileVerify("True");

            }
            profileDBAdapter.close();

            LoginDBAdapter loginDBAdapter = new LoginDBAdapter(Change_Verification_Screen.this);
            loginDBAdapter.Open();
            Cursor cursoradapter_login = loginDBAdapter.fetchalllogin();
            if (cursoradapter_login != null) {
                if (cursoradapter_login.getCount() != 0) {
                    loginDBAdapter.deleteAllLogin();
                    loginDBAdapter.insertdata(Emailloginnew, 1);
                } else {
                    loginDBAdapter.insertdata(Emailloginnew, 1);
                }
            }
            loginDBAdapter.close();
            textbox_email.setEnabled(false);
            verify_email_tick.setVisibility(View.VISIBLE);
            email_check.setVisibility(View.GONE);
            resend_timer_text.setVisibility(View.GONE);

            Log.d("loginnewinsideif", "if2");
        }

        // Mirror of the email block for the mobile flag. Hiding mob_check lets a later successful
        // email check take its completion branch, and hiding code_linear removes the code boxes so
        // no code can be typed.
        if (!verify_mobile_flag.toLowerCase().trim().equals("false")) {

            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Change_Verification_Screen.this);
            profileDBAdapter.Open();
            if (profileDBAdapter.fetchallProfileDetails().getCount() != 0) {
                if (verify_email_flag.trim().toLowerCase().equals("true"))
                    profileDBAdapter.updateEmailVerify("True");
                if (verify_mobile_flag.trim().toLowerCase().equals("true"))
                    profileDBAdapter.updateMobileVerify("True");

            }
            profileDBAdapter.close();

            LoginDBAdapter loginDBAdapter = new LoginDBAdapter(Change_Verification_Screen.this);
            loginDBAdapter.Open();
            Cursor cursoradapter_login = loginDBAdapter.fetchalllogin();
            if (cursoradapter_login != null) {
                if (cursoradapter_login.getCount() != 0) {
                    loginDBAdapter.deleteAllLogin();
                    loginDBAdapter.insertdata(Emailloginnew, 1);
                } else {
                    loginDBAdapter.insertdata(Emailloginnew, 1);
                }
            }
            loginDBAdapter.close();
            // Disabling the label does not stop its click listener from being installed later; the
            // tick and hidden controls are what mark the mobile as done.
            mobilelayout.setEnabled(false);
            final String ResourceName = "@drawable/correct_verify";
            int imageResource = getResources().getIdentifier(ResourceName, null, getPackageName());
            getResources().getDrawable(imageResource);
            verify_mob_tick.setVisibility(View.VISIBLE);
            mob_check.setVisibility(View.GONE);
            mob_resend_timer_text.setVisibility(View.GONE);
            code_linear.setVisibility(View.GONE);
            Log.d("loginnewinsidei", "if3");
        }

        // Picks up a verification code saved from an incoming SMS and checks it once
        chksms = new Timer();
        // Runs once on the Timer's own thread two seconds after scheduling. It cancels the timer
        // before anything else, then, only if a code is stored under "msgBodycode", starts a new
        // thread, so the network call runs there rather than on the timer thread.
        TimerTask task = new TimerTask() {
            public void run() {

                String mobcode = loadSavedPreferences("msgBodycode");
                chksms.cancel();
                if (!(mobcode.equals(""))) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The stored code is cleared before use so it cannot be processed
                                // twice. Only a code of exactly four characters goes further, e.g.
                                // "5073" fills the boxes with "5", "0", "7", "3"; a code of any
                                // other length is dropped after clearing.
                                savePreferences("msgBodycode", "");
                                if (mobcode.length() == 4) {
                                    // the boxes are views: filled on the UI thread, then read back here
                                    FutureTask<Void> fill = new FutureTask<Void>(new Runnable() {
                                        public void run() {
                                            textbox_code1.setText(mobcode.substring(0, 1));
                                            textbox_code2.setText(mobcode.substring(1, 2));
                                            textbox_code3.setText(mobcode.substring(2, 3));
                                            textbox_code4.setText(mobcode.substring(3, 4));
                                        }
                                    }, null);
                                    Change_Verification_Screen.this.runOnUiThread(fill);
                                    // get() blocks this thread until the UI thread has set all
                                    // four boxes, so the reads below see the new text. Setting the
                                    // text also fires the box watchers, which move focus along
                                    // toward box 4.
                                    fill.get();

                                    String mobile_code1 = textbox_code1.getText().toString();
                                    String mobile_code2 = textbox_code2.getText().toString();
                                    String mobile_code3 = textbox_code3.getText().toString();
                                    String mobile_code4 = textbox_code4.getText().toString();

                                    // Joining the boxes in order rebuilds the same four
                                    // characters, e.g. "5","0","7","3" back to "5073", and stores
                                    // them in the shared mobile_verified_code field.
                                    mobile_verified_code = mobile_code1.concat(mobile_code2).concat(mobile_code3).concat(mobile_code4);

                                    XMLParser parser = new XMLParser();
                                    Log.d("CheckMobileURL", CheckMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()));

                                    // Same request as the mob_check handler: the address from
                                    // textbox_email and the assembled code, each URL-encoded with
                                    // the one-argument URLEncoder.encode, which uses the platform
                                    // default charset.
                                    String xml_ValidatemobileURL = parser.getXmlFromUrl(CheckMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()) + "&mobcode=" + URLEncoder.encode(mobile_verified_code)); // getting XML

                                    Document doc_ValidatemobileURL = parser.getDomElement(xml_ValidatemobileURL);

                                    NodeList global_nl1 = doc_ValidatemobileURL.getElementsByTagName("CheckUserMobile");

                                    Log.d("global_nl1_mobile_code", String.valueOf(global_nl1.getLength()));

                                    if (global_nl1.getLength() != 0) {

                                        String strMobileVerify = "";

                                        Element e1 = (Element) global_nl1.item(0);

                                        strMobileVerify = parser.getValue(e1, "MobileVerify");

                                        // Only a MobileVerify of "true" changes anything. Any
                                        // other answer, a reply without a CheckUserMobile element,
                                        // or any exception ends silently, since no progress dialog
                                        // was shown on this path. Unlike mob_check, this success
                                        // path neither hides code_linear nor runs the completion
                                        // sequence.
                                        if (strMobileVerify.trim().toLowerCase().equals("true")) {
                                            Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                                public void run() {

                                                    verify_mob_tick.setVisibility(View.VISIBLE);
                                                    mob_check.setVisibility(View.GONE);
                                                    mob_resend_timer_text.setVisibility(View.GONE);

                                                    ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Change_Verification_Screen.this);
                                                    profileDBAdapter.Open();
                                                    profileDBAdapter.updateMobileVerify("True");
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                    }).start();

                }
            }
        };

        // The delay is 2000 ms, counted from this call near the end of the flag handling, not from
        // when the screen becomes visible.
        chksms.schedule(task, 2000);

        // The two header labels act as tabs: each shows its own section and hides the other one.
        mobilelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_mobile.setVisibility(View.VISIBLE);
                linear_email.setVisibility(View.GONE);
            }
        });

        emaillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_mobile.setVisibility(View.GONE);
                linear_email.setVisibility(View.VISIBLE);
            }
        });

        // Email check: requires a reported network, shows a progress dialog, then runs the request
        // on a new thread. The dialog's Cancel button only dismisses the dialog; the request keeps
        // running and its result alerts still appear.
        email_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    myDialog = new ProgressDialog(Change_Verification_Screen.this);
                    myDialog.setMessage(getResources().getString(R.string.Checking_your_email));
                    myDialog.setCancelable(false);
                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        }
                    });

                    myDialog.show();

                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {

                                XMLParser parser = new XMLParser();
                                Log.d("CheckEmailURL", CheckEmailURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()));

                                // The address is read from textbox_email at request time, not from
                                // Emailloginnew, and encoded with the one-argument
                                // URLEncoder.encode, which uses the platform default charset.
                                String xml_ValidateEmailURL = parser.getXmlFromUrl(CheckEmailURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString())); // getting XML

                                Document doc_ValidateEmailURL = parser.getDomElement(xml_ValidateEmailURL);

                                NodeList global_nl1 = doc_ValidateEmailURL.getElementsByTagName("CheckUserEmail");

                                Log.d("global_nl1_Email", String.valueOf(global_nl1.getLength()));

                                // A reply with no CheckUserEmail element is treated as a failed
                                // operation with a fixed message. Otherwise only the first such
                                // element is read, however many there are.
                                if (global_nl1.getLength() == 0) {
                                    Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();

                                                new AlertDialog.Builder(Change_Verification_Screen.this)
                                                        .setTitle(getResources().getString(R.string.Check_email_verification))
                                                        .setMessage(getResources().getString(R.string.Check_email_operation_failed))

                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();

                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } else {
                                    Log.d("firstif", "firstif");

                                    String strEmailMessage = "";
                                    String strEmailVerify = "";

                                    Element e1 = (Element) global_nl1.item(0);

                                    strEmailVerify = parser.getValue(e1, "EmailVerify");
                                    Log.d("strEmailVerifymailsu", String.valueOf(strEmailVerify));
                                    // Success marks the email row in the profile table, then
                                    // decides whether the whole flow is complete. This runnable
                                    // does not dismiss the progress dialog; the runnable posted
                                    // after the if/else does that.
                                    if (strEmailVerify.trim().toLowerCase().equals("true")) {
                                        Log.d("secondif", "secondif");
                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {

                                                verify_email_tick.setVisibility(View.VISIBLE);
                                                email_check.setVisibility(View.GONE);
                                                resend_timer_text.setVisibility(View.GONE);

                                                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Change_Verification_Screen.this);
                                                profileDBAdapter.Open();
                                                profileDBAdapter.updateEmailVerify("True");

                                                // No mobile verification shown: email alone completes login
                                                if (mobilelayout.getVisibility() == View.GONE) {

                                                    // Completion sequence, repeated in the next branch,
                                                    // in mob_check and in con: profile flags from the
                                                    // incoming extras, login rows reset to
                                                    // Emailloginnew, note mode "online", then
                                                    // HomeFragmentNew. The profile flags written here
                                                    // come from verify_email_flag and verify_mobile_flag
                                                    // as received, not from the check that just
                                                    // succeeded; the email row was already updated just
                                                    // above.
                                                    ProfileDBAdapter profileDBAdapter2 = new ProfileDBAdapter(Change_Verification_Screen.this);
                                                    profileDBAdapter2.Open();
                                                    if (profileDBAdapter2.fetchallProfileDetails().getCount() != 0) {
                                                        if (verify_email_flag.trim().toLowerCase().equals("true"))
                                                            profileDBAdapter2.updateEmailVerify("True");
                                                        if (verify_mobile_flag.trim().toLowerCase().equals("true"))
                                                            profileDBAdapter2.updateMobileVerify("True");
                                                    }
                                                    profileDBAdapter2.close();

                                                    LoginDBAdapter loginDBAdapter = new LoginDBAdapter(Change_Verification_Screen.this);
                                                    loginDBAdapter.Open();
                                                    Cursor cursoradapter_login = loginDBAdapter.fetchalllogin();
                                                    if (cursoradapter_login != null) {
                                                        if (cursoradapter_login.getCount() != 0) {
                                                            loginDBAdapter.deleteAllLogin();
                                                            loginDBAdapter.insertdata(Emailloginnew, 1);
                                                        } else {
                                                            loginDBAdapter.insertdata(Emailloginnew, 1);
                                                        }
                                                    }
                                                    loginDBAdapter.close();

                                                    App_SettingsDBAdapter app_settingsDBAdapter = new App_SettingsDBAdapter(Change_Verification_Screen.this);
                                                    app_settingsDBAdapter.Open();
                                                    app_settingsDBAdapter.updateNoteMode("online");
                                                    Intent i = new Intent(Change_Verification_Screen.this, HomeFragmentNew.class);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                } else if (mob_check.getVisibility() == View.GONE) {

                                                    //profile table condition

                                                    ProfileDBAdapter profileDBAdapter2 = new ProfileDBAdapter(Change_Verification_Screen.this);
                                                    // Reached when the mobile section is shown but
                                                    // mob_check is hidden, which the mobile flag block
                                                    // or a successful mobile check does; the steps are
                                                    // the same completion sequence. If the mobile number
                                                    // is still pending, neither branch runs and the
                                                    // screen stays open with the email shown as
                                                    // verified.
                                                    profileDBAdapter2.Open();
                                                    if (profileDBAdapter2.fetchallProfileDetails().getCount() != 0) {
                                                        if (verify_email_flag.trim().toLowerCase().equals("true"))
                                                            profileDBAdapter2.updateEmailVerify("True");
                                                        if (verify_mobile_flag.trim().toLowerCase().equals("true"))
                                                            profileDBAdapter2.updateMobileVerify("True");
                                                    }

                                                    profileDBAdapter2.close();

                                                    LoginDBAdapter loginDBAdapter = new LoginDBAdapter(Change_Verification_Screen.this);
                                                    loginDBAdapter.Open();
                                                    Cursor cursoradapter_login = loginDBAdapter.fetchalllogin();
                                                    if (cursoradapter_login != null) {
                                                        if (cursoradapter_login.getCount() != 0) {
                                                            loginDBAdapter.deleteAllLogin();
                                                            loginDBAdapter.insertdata(Emailloginnew, 1);
                                                        } else {
                                                            loginDBAdapter.insertdata(Emailloginnew, 1);
                                                        }
                                                    }
                                                    loginDBAdapter.close();


                                                    App_SettingsDBAdapter app_settingsDBAdapter = new App_SettingsDBAdapter(Change_Verification_Screen.this);
                                                    app_settingsDBAdapter.Open();
                                                    app_settingsDBAdapter.updateNoteMode("online");
                                                    Intent i = new Intent(Change_Verification_Screen.this, HomeFragmentNew.class);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                }
                                            }
                                        });
                                    } else {
                                        // Not verified: the server's Message text is shown as the
                                        // alert body, so the wording comes entirely from the
                                        // reply.
                                        strEmailMessage = parser.getValue(e1, "Message");
                                        Log.d("strEmail11111", String.valueOf(strEmailMessage));
                                        final String finalStrEmailMessage = strEmailMessage;
                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();

                                                    new AlertDialog.Builder(Change_Verification_Screen.this)
                                                            .setTitle(getResources().getString(R.string.Check_email_verification))
                                                            .setMessage(finalStrEmailMessage)

                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            })
                                                            .show();

                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }

                                    // Posted after the runnable from the branch above, so it runs
                                    // after it on the UI thread. It closes the progress dialog on
                                    // the success path and repeats the dismiss on the others, with
                                    // any error ignored.
                                    Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception while fetching or parsing, including a null
                                // document or a missing element, ends here in a non-cancelable
                                // alert about limited connectivity; the user must press OK to
                                // continue.
                                Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();

                                            new AlertDialog.Builder(Change_Verification_Screen.this)
                                                    .setCancelable(false)
                                                    .setTitle(getResources().getString(R.string.Check_email_verification))
                                                    .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();

                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    });

                    thread.start();
                } else {
                    // Without a reported network nothing is sent and no dialog is created; a short
                    // toast centred on screen says so.
                    Toast temp = Toast.makeText(Change_Verification_Screen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.show();
                }
            }
        });

        // Mobile check: the four boxes are joined before the network test, so mobile_verified_code
        // is updated even when offline. There is no length check, so boxes "1", "2", "", "4" send
        // "124".
        mob_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile_code1 = textbox_code1.getText().toString();
                String mobile_code2 = textbox_code2.getText().toString();
                String mobile_code3 = textbox_code3.getText().toString();
                String mobile_code4 = textbox_code4.getText().toString();

                mobile_verified_code = mobile_code1.concat(mobile_code2).concat(mobile_code3).concat(mobile_code4);

                if (isNetworkAvailable()) {

                    myDialog = new ProgressDialog(Change_Verification_Screen.this);
                    myDialog.setMessage(getResources().getString(R.string.Checking_mobile_verification));
                    myDialog.setCancelable(false);
                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        }
                    });

                    myDialog.show();

                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {

                                XMLParser parser = new XMLParser();
                                Log.d("CheckMobileURL", CheckMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()));

                                // Sends the email and the code together; the reply's
                                // CheckUserMobile element decides whether the pair matches.
                                String xml_ValidatemobileURL = parser.getXmlFromUrl(CheckMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()) + "&mobcode=" + URLEncoder.encode(mobile_verified_code)); // getting XML

                                Document doc_ValidatemobileURL = parser.getDomElement(xml_ValidatemobileURL);

                                NodeList global_nl1 = doc_ValidatemobileURL.getElementsByTagName("CheckUserMobile");

                                Log.d("global_nl1_mobile_code", String.valueOf(global_nl1.getLength()));

                                // A reply with no CheckUserMobile element shows a fixed failure
                                // message, the same pattern as the email check.
                                if (global_nl1.getLength() == 0) {
                                    Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();

                                                new AlertDialog.Builder(Change_Verification_Screen.this)
                                                        .setTitle(getResources().getString(R.string.Check_mobile_verification))
                                                        .setMessage(getResources().getString(R.string.Check_mobile_operation_failed))

                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();

                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } else {

                                    String strMobileVerify = "";

                                    Element e1 = (Element) global_nl1.item(0);

                                    strMobileVerify = parser.getValue(e1, "MobileVerify");

                                    // Success shows the tick and hides the check button, the
                                    // resend countdown text and the code boxes. The profile mobile
                                    // flag is written immediately, before the completion test
                                    // below.
                                    if (strMobileVerify.trim().toLowerCase().equals("true")) {
                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {

                                                verify_mob_tick.setVisibility(View.VISIBLE);
                                                mob_check.setVisibility(View.GONE);
                                                mob_resend_timer_text.setVisibility(View.GONE);
                                                code_linear.setVisibility(View.GONE);

                                                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Change_Verification_Screen.this);
                                                profileDBAdapter.Open();
                                                profileDBAdapter.updateMobileVerify("True");

                                                // Email already verified: mobile completes login
                                                if (email_check.getVisibility() == View.GONE) {

                                                    //profile table condition

                                                    ProfileDBAdapter profileDBAdapter2 = new ProfileDBAdapter(Change_Verification_Screen.this);
                                                    // Completion runs only when email_check is hidden,
                                                    // meaning the email was already verified by flag or
                                                    // by an email check; otherwise the screen stays open
                                                    // with only the mobile shown as verified. The steps
                                                    // match the completion sequence in the email check.
                                                    profileDBAdapter2.Open();
                                                    if (profileDBAdapter2.fetchallProfileDetails().getCount() != 0) {
                                                        if (verify_email_flag.trim().toLowerCase().equals("true"))
                                                            profileDBAdapter2.updateEmailVerify("True");
                                                        if (verify_mobile_flag.trim().toLowerCase().equals("true"))
                                                            profileDBAdapter2.updateMobileVerify("True");
                                                    }

                                                    profileDBAdapter2.close();

                                                    LoginDBAdapter loginDBAdapter = new LoginDBAdapter(Change_Verification_Screen.this);
                                                    loginDBAdapter.Open();
                                                    Cursor cursoradapter_login = loginDBAdapter.fetchalllogin();
                                                    if (cursoradapter_login != null) {
                                                        if (cursoradapter_login.getCount() != 0) {
                                                            loginDBAdapter.deleteAllLogin();
                                                            loginDBAdapter.insertdata(Emailloginnew, 1);
                                                        } else {
                                                            loginDBAdapter.insertdata(Emailloginnew, 1);
                                                        }
                                                    }
                                                    loginDBAdapter.close();

                                                    App_SettingsDBAdapter app_settingsDBAdapter = new App_SettingsDBAdapter(Change_Verification_Screen.this);
                                                    app_settingsDBAdapter.Open();
                                                    app_settingsDBAdapter.updateNoteMode("online");
                                                    Intent i = new Intent(Change_Verification_Screen.this, HomeFragmentNew.class);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                }
                                            }
                                        });
                                    } else {
                                        // Not verified: the server's Message is shown in an alert,
                                        // and the boxes keep their contents for another attempt.
                                        final String finalStrmobileMessage = parser.getValue(e1, "Message");
                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();

                                                    new AlertDialog.Builder(Change_Verification_Screen.this)
                                                            .setTitle(getResources().getString(R.string.Check_mobile_verification))
                                                            .setMessage(finalStrmobileMessage)


                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            })
                                                            .show();


                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                    // Same trailing dismiss as in the email check: it follows the
                                    // branch's own runnable on the UI thread and ignores errors.
                                    Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();

                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }


                            } catch (Exception e) {
                                // Exceptions end in the same non-cancelable connectivity alert,
                                // titled for the mobile check.
                                Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();

                                            new AlertDialog.Builder(Change_Verification_Screen.this)
                                                    .setCancelable(false)
                                                    .setTitle(getResources().getString(R.string.Check_mobile_verification))
                                                    .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .show();

                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast temp = Toast.makeText(Change_Verification_Screen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                    temp.setGravity(Gravity.CENTER, 0, 0);
                    temp.show();
                }
            }
        });

        // con is hidden in onCreate. When shown and clicked it runs the completion sequence
        // without any server check, writing profile flags only from the incoming extras.
        con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Change_Verification_Screen.this);
                profileDBAdapter.Open();
                if (profileDBAdapter.fetchallProfileDetails().getCount() != 0) {
                    if (verify_email_flag.trim().toLowerCase().equals("true"))
                        profileDBAdapter.updateEmailVerify("True");
                    if (verify_mobile_flag.trim().toLowerCase().equals("true"))
                        profileDBAdapter.updateMobileVerify("True");
                }
                profileDBAdapter.close();

                LoginDBAdapter loginDBAdapter = new LoginDBAdapter(Change_Verification_Screen.this);
                loginDBAdapter.Open();
                Cursor cursoradapter_login = loginDBAdapter.fetchalllogin();
                if (cursoradapter_login != null) {
                    if (cursoradapter_login.getCount() != 0) {
                        loginDBAdapter.deleteAllLogin();
                        loginDBAdapter.insertdata(Emailloginnew, 1);
                    } else {
                        loginDBAdapter.insertdata(Emailloginnew, 1);
                    }
                }
                loginDBAdapter.close();


                App_SettingsDBAdapter app_settingsDBAdapter = new App_SettingsDBAdapter(Change_Verification_Screen.this);
                app_settingsDBAdapter.Open();
                app_settingsDBAdapter.updateNoteMode("online");
                Intent i = new Intent(Change_Verification_Screen.this, HomeFragmentNew.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);


            }
        });

        //timer
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // The email countdown resumes from the time stored under "email_timer" in "MyPref", or one
        // minute when nothing is stored yet.
        final SharedPreferences.Editor editor = settings.edit();
        String defalttime = "00:01:00";
        String previoustime = settings.getString("email_timer", defalttime);

        // Each part must parse as an integer. "00:01:00" gives 0*1000 + 1*60000 + 0 = 60000 ms; a
        // stored "00:0:45" gives 45*1000 = 45000 ms.
        String[] time = previoustime.split(":"); // 0=hours, 1=minutes, 2=seconds

        long timer = (Integer.parseInt(time[2])
                * 1000 + Integer.parseInt(time[1])
                * 60 * 1000 + Integer.parseInt(time[0])
                * 60 * 60 * 1000);

        // emailResendTimer saves the remaining time through editor on its ticks, so the value read
        // above is always the last tick saved by an earlier run of this screen.
        resend_timer = emailResendTimer(timer, editor).start();


        //timer
        SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();

        // The SMS countdown resumes the same way from "mobile_timer", read through the same
        // settings object; its ticks save through editor1, a separate Editor on the same "MyPref"
        // file.
        String defalttime1 = "00:01:00";
        String previoustime1 = settings.getString("mobile_timer", defalttime1);

        String[] time1 = previoustime1.split(":"); // 0=hours, 1=minutes, 2=seconds

        long timer1 = (Integer.parseInt(time1[2])
                * 1000 + Integer.parseInt(time1[1])
                * 60 * 1000 + Integer.parseInt(time1[0])
                * 60 * 60 * 1000);

        // Built once. After a successful SMS resend, resend_timer1.start() runs it again from
        // timer1, the duration computed here, e.g. 45000 ms when "00:0:45" was stored.
        resend_timer1 = new CountDownTimer(timer1, 1000) {

            public void onTick(long millisUntilFinished) {
                // Ticks at or below one second neither update the text nor save, so the stored
                // time never reaches zero. After expiry the key keeps the last value above one
                // second, and the next onCreate starts from that.
                if (millisUntilFinished > 1000) {
                    Log.d("text1111", "chalu");
                    // The label shows minutes and seconds, e.g. 45000 ms as "00:45 Resend". The
                    // saved form fixes hours at "00" with unpadded minutes and seconds, e.g.
                    // "00:0:45", which the parsing in onCreate accepts.
                    String text = String.format(Locale.getDefault(), "%02d:%02d ",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                    Log.d("text1111", text);
                    mob_resend_timer_text.setText(text + "Resend");

                    String gt_text = "00" + ":" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60 + ":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    editor1.putString("mobile_timer", gt_text);
                    editor1.commit();
                }
            }

            // Finishing turns the label into an active Resend in a different colour and sets
            // isresendmobtime, which opens the gate in the mob_resend_timer_text click handler.
            public void onFinish() {
                mob_resend_timer_text.setText("Resend");
                mob_resend_timer_text.setTextColor(Color.parseColor("#1b7cf5"));
                isresendmobtime = true;

            }
        }.start();

        // Email resend: ignored until istime is set by the countdown's onFinish. The request asks
        // SendEmailURL to mail the address in textbox_email and expects a SendUserEmail element
        // whose EmailSend is "true".
        resend_timer_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (istime) {

                    if (isNetworkAvailable()) {

                        myDialog = new ProgressDialog(Change_Verification_Screen.this);
                        myDialog.setMessage(getResources().getString(R.string.Send_verification_email));
                        myDialog.setCancelable(false);
                        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            }
                        });
                        myDialog.show();

                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                try {

                                    Log.d("Vrifyoldemail", String.valueOf(textbox_email.getText().toString()));
                                    XMLParser parser = new XMLParser();
                                    Log.d("SendEmailURL", SendEmailURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()) + "&appname=vacrem&appos=android");

                                    // appname and appos are fixed query values sent with every
                                    // resend; only the email part changes.
                                    String xml_Activate = parser.getXmlFromUrl(SendEmailURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()) + "&appname=vacrem&appos=android"); // getting XML

                                    Document doc_Activate = parser.getDomElement(xml_Activate);

                                    NodeList global_nl1 = doc_Activate.getElementsByTagName("SendUserEmail");

                                    // A reply with no SendUserEmail element shows a fixed failure
                                    // message, and istime stays true so the user can retry.
                                    if (global_nl1.getLength() == 0) {
                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();

                                                    new AlertDialog.Builder(Change_Verification_Screen.this)
                                                            .setTitle(getResources().getString(R.string.Text_Send_verification_email))
                                                            .setMessage(getResources().getString(R.string.send_verification_email_failed))

                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            })
                                                            .show();

                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    } else {

                                        Log.d("verifyfirstif", "true");
                                        String strEmailSend = "";
                                        String strEmailMessage = "";

                                        Element e = (Element) global_nl1.item(0);

                                        strEmailSend = parser.getValue(e, "EmailSend");

                                        if (strEmailSend.trim().toLowerCase().equals("true")) {
                                            Log.d("verifysecondif", "true");
                                            Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        myDialog.dismiss();

                                                        //timer
                                                        SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                                        // The stored wait is reset to one minute before the
                                                        // new timer starts, so a screen reopened before the
                                                        // first tick still waits the full minute.
                                                        String gt_text = "00" + ":" + "01" + ":" + "00";
                                                        editor1.putString("email_timer", gt_text);
                                                        editor1.commit();

                                                        // The grey colour and istime = false close the gate
                                                        // until the new countdown's onFinish opens it again.
                                                        // resend_timer now points to the new 60000 ms timer,
                                                        // which saves through this editor1.
                                                        resend_timer_text.setTextColor(Color.parseColor("#c3c7c6"));
                                                        resend_timer = emailResendTimer(60000, editor1).start();
                                                        istime = false;

                                                        new AlertDialog.Builder(Change_Verification_Screen.this)
                                                                .setTitle(getResources().getString(R.string.Verification_email_sent))
                                                                .setMessage(getResources().getString(R.string.Kindly_check_email))
                                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                })
                                                                .show();

                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        } else {
                                            // Failed send: the server's Message is shown and
                                            // istime stays true, so Resend can be tapped again at
                                            // once.
                                            strEmailMessage = parser.getValue(e, "Message");
                                            final String finalStrEmailMessage = strEmailMessage;


                                            Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        myDialog.dismiss();

                                                        new AlertDialog.Builder(Change_Verification_Screen.this)
                                                                .setTitle(getResources().getString(R.string.Text_Send_verification_email))
                                                                .setMessage(finalStrEmailMessage)

                                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                    }
                                                                })
                                                                .show();

                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }
                                        // The trailing dismiss closes the progress dialog after
                                        // the success or failure runnable, the same pattern as the
                                        // checks.
                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });


                                    }
                                } catch (Exception e) {
                                    // Exceptions end in the connectivity alert; istime is left
                                    // unchanged, so another attempt is possible.
                                    Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();

                                                new AlertDialog.Builder(Change_Verification_Screen.this)
                                                        .setCancelable(false)
                                                        .setTitle(getResources().getString(R.string.Text_Send_verification_email))
                                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();

                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        thread.start();
                    } else {
                        Toast temp = Toast.makeText(Change_Verification_Screen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                        temp.setGravity(Gravity.CENTER, 0, 0);
                        temp.show();
                    }
                }
            }
        });

        // SMS resend: gated by isresendmobtime. It sends only the email to SendMobileURL and
        // expects a SendUserSMS element whose SMSSend is "true".
        mob_resend_timer_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isresendmobtime) {
                    if (isNetworkAvailable()) {

                        myDialog = new ProgressDialog(Change_Verification_Screen.this);
                        myDialog.setMessage(getResources().getString(R.string.Sending_verification_sms));
                        myDialog.setCancelable(false);
                        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            }
                        });
                        myDialog.show();

                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                try {

                                    XMLParser parser = new XMLParser();
                                    Log.d("SendMobileURL", SendMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()));

                                    String xml_SendSMSURL = parser.getXmlFromUrl(SendMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString())); // getting XML

                                    Document doc_SendSMSURL = parser.getDomElement(xml_SendSMSURL);

                                    NodeList global_nl1 = doc_SendSMSURL.getElementsByTagName("SendUserSMS");

                                    // A reply with no SendUserSMS element shows a fixed failure
                                    // message and leaves the gate open.
                                    if (global_nl1.getLength() == 0) {

                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();

                                                    new AlertDialog.Builder(Change_Verification_Screen.this)
                                                            .setTitle(getResources().getString(R.string.Resend_verification_sms))
                                                            .setMessage(getResources().getString(R.string.send_verification_sms_failed))

                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            })
                                                            .show();


                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    } else {
                                        String strMobileSend = "";
                                        String strMobileMessage = "";

                                        Element e = (Element) global_nl1.item(0);

                                        strMobileSend = parser.getValue(e, "SMSSend");
                                        Log.d("strEmailVerifynow", String.valueOf(strMobileSend));
                                        if (strMobileSend.trim().toLowerCase().equals("true")) {

                                            Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        myDialog.dismiss();
                                                        // Restarting resend_timer1 begins its countdown
                                                        // again from timer1. The grey colour and the false
                                                        // flag keep Resend inactive until onFinish.
                                                        resend_timer1.start();

                                                        mob_resend_timer_text.setTextColor(Color.parseColor("#c3c7c6"));

                                                        isresendmobtime = false;
                                                        new AlertDialog.Builder(Change_Verification_Screen.this)
                                                                .setTitle(getResources().getString(R.string.Verification_sms_sent))
                                                                .setMessage(getResources().getString(R.string.Kindle_enter_verification_code))
                                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        // Pressing OK clears all four boxes and focuses the
                                                                        // first one for the new code. Clearing fires the box
                                                                        // watchers, and focusing box 1 last leaves the
                                                                        // cursor there.
                                                                        textbox_code1.setText("");
                                                                        textbox_code2.setText("");
                                                                        textbox_code3.setText("");
                                                                        textbox_code4.setText("");
                                                                        textbox_code1.requestFocus();


                                                                    }
                                                                })
                                                                .show();

                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        } else {
                                            // On a refusal the server's Message is shown and
                                            // isresendmobtime stays true.
                                            strMobileMessage = parser.getValue(e, "Message");
                                            final String finalStrMobileMessage = strMobileMessage;

                                            Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        myDialog.dismiss();

                                                        new AlertDialog.Builder(Change_Verification_Screen.this)
                                                                .setTitle(getResources().getString(R.string.Resend_verification_sms))
                                                                .setMessage(finalStrMobileMessage)

                                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                })
                                                                .show();


                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                        }
                                        Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {

                                    // Exceptions end in the connectivity alert titled for the SMS
                                    // resend; the gate is left as it was.
                                    Change_Verification_Screen.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();

                                                new AlertDialog.Builder(Change_Verification_Screen.this)
                                                        .setCancelable(false)
                                                        .setTitle(getResources().getString(R.string.Resend_verification_sms))
                                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();

                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        thread.start();
                    } else {
                        Toast temp = Toast.makeText(Change_Verification_Screen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                        temp.setGravity(Gravity.CENTER, 0, 0);
                        temp.show();
                    }
                }
            }
        });
    }


    /**
     * Back opens New_MyAccount and then lets the default back handling finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intentTemp = new Intent(Change_Verification_Screen.this, New_MyAccount.class);
        startActivity(intentTemp);
        super.onBackPressed();
    }

    /**
     * The toolbar's home button behaves exactly like back. Every item returns false, including
     * home after it has already acted.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                Intent intentTemp = new Intent(Change_Verification_Screen.this, New_MyAccount.class);
                startActivity(intentTemp);
                super.onBackPressed();
                return false;
            default:
                break;

        }
        return false;
    }

    /**
     * Any active network reported by ConnectivityManager counts; its connected state is not
     * checked, so a request can still fail and end in the connectivity alerts.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Reads a string from the default shared preferences and returns "" for a missing key. The
     * stored-code check uses it for "msgBodycode".
     */
    public String loadSavedPreferences(String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String passcode = sharedPreferences.getString(value, "");

        return passcode;
    }

    /**
     * commit() writes synchronously. It is called from the UI thread in onCreate and from the
     * stored-code thread.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads the stored country list, defaulting to the country_json string resource, and writes
     * the result straight back, so after the first call the default is stored under
     * "country_code".
     */
    private String getcountrypreference() {
        String defaults = this.getResources().getString(R.string.country_json);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String countrycode = sharedPreferences.getString("country_code", defaults);
        setcountryprefrence(countrycode);
        return countrycode;
    }

    private void setcountryprefrence(String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("country_code", value);
        editor.commit();
    }

    /**
     * Linear scan comparing each coun_code exactly with search_string; the loop keeps going after
     * a match. An entry without coun_code throws JSONException, which is printed and skipped. With
     * [{"coun_code":"91"},{"coun_code":"44"}], "44" returns true and " 44" false, hence the trim
     * at the call.
     */
    private boolean findjsonitem(JSONArray jsonArray, String search_string) {

        boolean found = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject country_json = (JSONObject) jsonArray.get(i);
                String coun_code = country_json.getString("coun_code");
                if (coun_code.equals(search_string))
                    found = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    // The e-mail resend countdown. Each tick shows what is left and saves it, so a reopened
    // screen resumes the wait.
    private CountDownTimer emailResendTimer(long millisInFuture, final SharedPreferences.Editor editor) {
        // Ticks every 1000 ms. The label reads " mm:ss Resend", e.g. 59000 ms as " 00:59 Resend",
        // and "email_timer" gets unpadded parts like "00:0:59". The > 1000 guard means zero is
        // never saved.
        return new CountDownTimer(millisInFuture, 1000) {

            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 1000) {
                    Log.d("text1111", "chalu");
                    String text = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                    Log.d("text1111", text);
                    resend_timer_text.setText(" " + text + " Resend");
                    String gt_text = "00" + ":" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60 + ":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    editor.putString("email_timer", gt_text);
                    editor.commit();
                }
            }

            // istime is what the resend_timer_text handler checks before sending; the blue colour
            // marks Resend as active.
            public void onFinish() {
                resend_timer_text.setText("Resend");
                resend_timer_text.setTextColor(Color.parseColor("#1b7cf5"));
                istime = true;
            }
        };
    }
}
