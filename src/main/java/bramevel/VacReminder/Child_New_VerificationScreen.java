/*
 * Drives the screen where a child's e-mail address and mobile number are verified against a remote
 * service, keeping the local child record and the on-screen state in step with the replies.
 * onCreate reads the intent extras, chooses which panel is visible, marks channels that are
 * already verified in the database and the UI, then wires every click handler and starts the
 * timers. Each server action (check e-mail, check the SMS code, resend e-mail, resend SMS) runs on
 * its own background thread, parses an XML reply and posts its UI changes and database writes back
 * through runOnUiThread, while the shared myDialog field shows progress. Two countdowns keep the
 * resend links disabled and save their remaining time in the "MyPref" preferences. A one-shot
 * Timer runs checkSms two seconds after start to pick up a code that appears under "msgBodycode".
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity whose fields are shared by onCreate, the anonymous listeners, the background threads,
 * the countdown timers and checkSms; views are looked up once in onCreate and read later from
 * those callbacks.
 */
public class Child_New_VerificationScreen extends AppCompatActivity {

    TextView textbox_email, txt_emailverification, con;
    FrameLayout content;
    Toolbar toolbar;
    View rootView;
    ImageView verify_email_tick, verify_mob_tick;
    EditText textbox_code1, textbox_code2, textbox_code3, textbox_code4;
    LinearLayout linear_email, linear_mobile, code_linear;
    TextView mob_resend_timer_text,email_check,email_text, txt_mobverification, mob_text,text_mobile_number,mobilelayout,emaillayout;
    /**
     * istime is false until the e-mail countdown finishes and returns to false after a successful
     * resend; isresendmobtime does the same for the SMS countdown. The resend click handlers do
     * nothing while their flag is false.
     */
    boolean istime = false,isresendmobtime = false;
    /**
     * One dialog slot reused by every action: each click builds a new ProgressDialog into this
     * field, so the dismiss calls posted later by a thread act on whichever dialog is current when
     * they run.
     */
    ProgressDialog myDialog;
   /**
    * Intent values are copied here. The verify flags are compared as text: exactly "1" triggers
    * the database writes, while the UI treats any value other than "0" as already verified.
    */
   String childid, Emailloginnew = "", codeloginnew = "", mobileloginnew = "", verify_mobile_flag = "", verify_email_flag = "";
   TextView resend_timer_text, mob_check;
   /**
    * button_from picks the first panel ("email_layout", "mob_layout" or anything else);
    * continue_form decides whether the continue button is shown ("FoldingCell" hides it,
    * "AddChild" shows it).
    */
   String button_from, continue_form;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // The layout must be set before any findViewById call below, since every lookup searches
       // this content view.
       setContentView(R.layout.child_new_verficationscreen);
       toolbar = findViewById(R.id.app_bar);

       // ButterKnife binds any annotated members of this activity to the inflated layout; the
       // fields here are also assigned by hand with findViewById.
       ButterKnife.bind(this);

       setSupportActionBar(toolbar);

       // Above API level 19 the status bar is given a fixed colour;
       // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar, and clearing
       // FLAG_TRANSLUCENT_STATUS stops a translucent overlay from covering that colour.
       if (Build.VERSION.SDK_INT > 19) {
           Window window = getWindow();
           window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
           window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
           window.setStatusBarColor(Color.parseColor("#937FF4"));
       }

       // Extras come from the screen that opened this one; without them every string field keeps
       // its empty default and offline_dbMode stays false.
       Bundle extras = getIntent().getExtras();
       if (extras != null) {
           Emailloginnew = extras.getString("Email");
           Log.d("Emailloginnew", String.valueOf(Emailloginnew));
           codeloginnew = extras.getString("Code");
           // Values are lower-cased before the equals checks below; for numeric text such as the
           // country code or a "0"/"1" flag this leaves the value unchanged.
           codeloginnew = codeloginnew.toLowerCase();
           Log.d("codeloginnew", String.valueOf(codeloginnew));
           mobileloginnew = extras.getString("MobilNo");
           mobileloginnew = mobileloginnew.toLowerCase();
           Log.d("mobileloginnew", String.valueOf(mobileloginnew));
           verify_mobile_flag = extras.getString("Verifymobile_flag");
           verify_mobile_flag = verify_mobile_flag.toLowerCase();
           Log.d("verify_mobile_flag", String.valueOf(verify_mobile_flag));
           verify_email_flag = extras.getString("Verifyemail_flag");
           verify_email_flag = verify_email_flag.toLowerCase();
           Log.d("verify_email_flag", String.valueOf(verify_email_flag));
           childid = extras.getString("childid");

           // The same boolean is passed to every Vac_ReminderDBAdapter.Open call in this class and
           // forwarded to ChildScheduleNew, so all reads and writes here go to the database that
           // mode selects.
           offline_dbMode = extras.getBoolean("dbmode");
           continue_form = extras.getString("continue_form");
           button_from = extras.getString("button_from");
       }

       textbox_email = findViewById(R.id.textbox_email);
       txt_emailverification = findViewById(R.id.txt_emailverification);

       mobilelayout = findViewById(R.id.mobilelayout);
       emaillayout = findViewById(R.id.emaillayout);
       con = findViewById(R.id.con);

       // Only the two listed values change the continue button; any other value leaves it as the
       // layout declares it.
       if(continue_form.equals("FoldingCell")){

           con.setVisibility(View.GONE);

       }else if (continue_form.equals("AddChild")){

           con.setVisibility(View.VISIBLE);

       }

       email_check = findViewById(R.id.email_check);
       verify_email_tick = findViewById(R.id.verify_email_tick);
       resend_timer_text = findViewById(R.id.resend_timer_text);
       email_text = findViewById(R.id.email_text);

       linear_email = findViewById(R.id.linear_email);
       linear_mobile = findViewById(R.id.linear_mobile);
       code_linear = findViewById(R.id.code_linear);

       mob_text = findViewById(R.id.mob_text);
       txt_mobverification = findViewById(R.id.txt_mobverification);

       textbox_code1 = findViewById(R.id.textbox_code1);
       textbox_code2 = findViewById(R.id.textbox_code2);
       textbox_code3 = findViewById(R.id.textbox_code3);
       textbox_code4 = findViewById(R.id.textbox_code4);

       mob_resend_timer_text = findViewById(R.id.mob_resend_timer_text);
       mob_check = findViewById(R.id.mob_check);
       verify_mob_tick = findViewById(R.id.verify_mob_tick);
       text_mobile_number = findViewById(R.id.text_mobile_number);

       textbox_email.setText(Emailloginnew);
       text_mobile_number.setText(mobileloginnew);

       // Panel choice. Opened from "email_layout": the e-mail panel is shown, and the link to the
       // mobile panel appears only when the code is "91" and a number is present. Opened from
       // "mob_layout": with code "91" the mobile panel is shown, plus the e-mail link if an
       // address exists; with any other code, for example "44", it falls back to the e-mail panel
       // and hides the mobile link.
       if (button_from.equals("email_layout")){

           linear_email.setVisibility(View.VISIBLE);
           linear_mobile.setVisibility(View.GONE);

           Log.d("codeloginnewcode", String.valueOf(codeloginnew+"::"+mobileloginnew));

           // The empty check is implied by the equals("91") test; the mobile link needs both the
           // code "91" and a non-empty number, e.g. code "91" with no number keeps the link
           // hidden.
           if (!codeloginnew.equals("") && codeloginnew.equals("91") && !mobileloginnew.equals("")){
               mobilelayout.setVisibility(View.VISIBLE);
           }else {
               mobilelayout.setVisibility(View.GONE);
           }


       }else if (button_from.equals("mob_layout")){

           if (!codeloginnew.equals("") && codeloginnew.equals("91")) {

               linear_mobile.setVisibility(View.VISIBLE);

               if (!Emailloginnew.equals("")) {
                   emaillayout.setVisibility(View.VISIBLE);
               } else {
                   emaillayout.setVisibility(View.GONE);
               }


               }else {

               linear_mobile.setVisibility(View.GONE);
               linear_email.setVisibility(View.VISIBLE);
               mobilelayout.setVisibility(View.GONE);
           }

       }else{

           // Any other button_from value shows the e-mail panel and leaves every other visibility
           // as the layout declares it.
           linear_email.setVisibility(View.VISIBLE);
       }

       // The four one-character boxes form a single code entry; a non-empty first box moves focus
       // to the second, so typing runs left to right without tapping each box.
       textbox_code1.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                             int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                          int before, int count) {

                // Reads the box's current text rather than the callback's CharSequence; the effect
                // is the same because this watcher listens on that box.
                if (textbox_code1.getText().toString().length() != 0) {
                        textbox_code2.requestFocus();
                    }

            }

            public void afterTextChanged(Editable s) {

            }

        });

       // Middle boxes move focus both ways: a character moves to the next box in onTextChanged,
       // and emptying the box in afterTextChanged moves back to the previous one so a deletion
       // steps leftwards.
       textbox_code2.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                             int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                          int before, int count) {

                if (textbox_code2.getText().toString().length() != 0) {
                        textbox_code3.requestFocus();
                    }

            }

            public void afterTextChanged(Editable s) {

                if (textbox_code2.getText().toString().length() == 0) {
                        textbox_code1.requestFocus();
                    }

            }

        });

       textbox_code3.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                             int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                          int before, int count) {

                if (textbox_code3.getText().toString().length() != 0) {
                        textbox_code4.requestFocus();
                    }

            }

            public void afterTextChanged(Editable s) {

                if (textbox_code3.getText().toString().length() == 0) {
                        textbox_code2.requestFocus();
                    }

            }

        });

       // The last box has nowhere to move forward to; only emptying it sends focus back to the
       // third box.
       textbox_code4.addTextChangedListener(new TextWatcher() {

           public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {

           }

           public void onTextChanged(CharSequence s, int start,
                         int before, int count) {

               textbox_code4.getText().toString().length();

           }

           public void afterTextChanged(Editable s) {

               if (textbox_code4.getText().toString().length() == 0) {
                       textbox_code3.requestFocus();
                   }

           }

       });

       // Clears "msgBodycode" in the default preferences before checkSms is scheduled, so the
       // check two seconds later only finds a code stored after this point.
       savePreferences("msgBodycode", "");

       // When both flags are "1" the child row is updated and the home screen is opened with
       // FLAG_ACTIVITY_CLEAR_TOP; startActivity does not end onCreate, so the rest of the setup
       // below still runs for this activity.
       if(verify_email_flag.toLowerCase().trim().equals("1") && verify_mobile_flag.toLowerCase().trim().equals("1")){

           Vac_ReminderDBAdapter DBhelper = new Vac_ReminderDBAdapter(Child_New_VerificationScreen.this);
           DBhelper.Open(offline_dbMode);

           // The cursor's row count tells whether the child exists locally; with zero rows no
           // update is attempted and the adapter is just closed.
           Cursor cur_pro = DBhelper.fetchChildrenByChildID(childid);

           if(cur_pro.getCount() != 0){

               // Inside this branch both flags are already "1", so each of the two updates runs
               // whenever the child row exists.
               if(verify_email_flag.trim().toLowerCase().equals("1")){
                   DBhelper.updateChildrenEmailVerify(childid, "1");
               }


               if(verify_mobile_flag.trim().toLowerCase().equals("1")){
                   DBhelper.updateChildrenMobileVerify(childid, "1");
               }
           }
           DBhelper.close();

           Intent vi = new Intent(Child_New_VerificationScreen.this, HomeFragmentNew.class);
           vi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(vi);
       }

       // Any flag value other than "0", an empty string included, takes the verified path for the
       // UI, while the database write inside still requires exactly "1"; for example "2" shows the
       // tick but writes nothing.
       if(!verify_email_flag.toLowerCase().trim().equals("0")){

           Vac_ReminderDBAdapter DBhelper = new Vac_ReminderDBAdapter(Child_New_VerificationScreen.this);
           DBhelper.Open(offline_dbMode);

           Cursor cur_pro = DBhelper.fetchChildrenByChildID(childid);

           // Same guarded write as above; it is repeated per branch, so with both flags "1" the
           // same updates run up to three times, each with the same result.
           if(cur_pro.getCount() != 0){

               if(verify_email_flag.trim().toLowerCase().equals("1")){
                   DBhelper.updateChildrenEmailVerify(childid, "1");
               }


               if(verify_mobile_flag.trim().toLowerCase().equals("1")){
                   DBhelper.updateChildrenMobileVerify(childid, "1");
               }
           }
           DBhelper.close();

           // Verified e-mail: the address box is locked, the tick shown, and both the check and
           // resend links hidden so no further e-mail requests can start from this screen.
           textbox_email.setEnabled(false);
           verify_email_tick.setVisibility(View.VISIBLE);
           email_check.setVisibility(View.GONE);
           resend_timer_text.setVisibility(View.GONE);
           Log.d("loginnewinsideif","if2");
       }

       // Same rule for the mobile flag: anything other than "0" counts as verified on screen, and
       // only "1" is written to the database.
       if(!verify_mobile_flag.toLowerCase().trim().equals("0")){

           Vac_ReminderDBAdapter DBhelper = new Vac_ReminderDBAdapter(Child_New_VerificationScreen.this);
           DBhelper.Open(offline_dbMode);

           Cursor cur_pro = DBhelper.fetchChildrenByChildID(childid);

           if(cur_pro.getCount() != 0){

               if(verify_email_flag.trim().toLowerCase().equals("1")){
                   DBhelper.updateChildrenEmailVerify(childid, "1");
               }


               if(verify_mobile_flag.trim().toLowerCase().equals("1")){
                   DBhelper.updateChildrenMobileVerify(childid, "1");
               }
           }
           DBhelper.close();

           int id= getResources().getIdentifier("@drawable/correct_verify", null, getPackageName());
           Drawable right_image = getResources().getDrawable(id);

           // Verified mobile: the tick replaces the check link, and the resend link and the four
           // code boxes are hidden.
           verify_mob_tick.setVisibility(View.VISIBLE);
           mob_check.setVisibility(View.GONE);
           mob_resend_timer_text.setVisibility(View.GONE);
           code_linear.setVisibility(View.GONE);
           Log.d("loginnewinsidei","if3");
       }

        // A one-shot java.util.Timer runs checkSms once after 2000 ms on the timer's own thread,
        // not the UI thread; the task cancels the timer itself when it starts.
        chksms = new Timer();
        checkSms checkSms = new checkSms();
        chksms.schedule(checkSms,2000);

       // The two switch links toggle between the panels; each hides the other panel so exactly one
       // of the two is visible after a tap.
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

       // E-mail check: asks the server whether the child's address has been confirmed. Nothing
       // starts without a reported network; otherwise a progress dialog is shown and the request
       // runs on a new thread.
       email_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if(isNetworkAvailable()) {

                    myDialog = new ProgressDialog(Child_New_VerificationScreen.this);

                    myDialog.setMessage(getResources().getString(R.string.Checking_your_email));

                    // The dialog cannot be cancelled by back or an outside tap, only by its Cancel
                    // button; dismissing it does not stop the background thread, whose later UI
                    // updates still run.
                    myDialog.setCancelable(false);

                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {

                            }
                        }
                    });

                    myDialog.show();

                    Thread myThread = new Thread(new Runnable() {

                        @Override
                        public void run() {

                            try {

                                XMLParser parser = new XMLParser();
                                Log.d("CheckEmailURL", CheckEmailURL + "?childid=" + URLEncoder.encode(childid));

                                // The request carries only the URL-encoded child id; the reply is
                                // fetched and parsed into a DOM document on this background
                                // thread.
                                String xml = parser.getXmlFromUrl(CheckEmailURL + "?childid=" + URLEncoder.encode(childid));
                                Document doc = parser.getDomElement(xml);

                                // Only the first CheckChildEmail element is read. Its EmailVerify
                                // value counts as success when it equals "true" after trimming and
                                // lower-casing, so " TRUE " also passes; any other value shows the
                                // reply's Message text.
                                NodeList nl1 = doc.getElementsByTagName("CheckChildEmail");

                                Log.d("global_nl1_Email", String.valueOf(nl1.getLength()));
                                if (nl1.getLength() != 0) {

                                    Log.d("firstif", "firstif");

                                    Element e = (Element) nl1.item(0);

                                    final String strEmailVerify = parser.getValue(e, "EmailVerify");
                                    Log.d("strEmailVerifymailsu", String.valueOf(strEmailVerify));

                                    if (strEmailVerify.trim().toLowerCase().equals("true")) {
                                        Log.d("secondif", "secondif");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Success marks the e-mail as verified on screen and
                                                // writes "1" to the child's e-mail verify column;
                                                // both run on the UI thread because views may only
                                                // be touched there.
                                                verify_email_tick.setVisibility(View.VISIBLE);
                                                email_check.setVisibility(View.GONE);
                                                resend_timer_text.setVisibility(View.GONE);

                                                Vac_ReminderDBAdapter DBhelper = new Vac_ReminderDBAdapter(Child_New_VerificationScreen.this);
                                                DBhelper.Open(offline_dbMode);

                                                DBhelper.updateChildrenEmailVerify(childid, "1");

                                            }
                                        });
                                    } else {

                                        // The server's own Message text is shown as the dialog
                                        // body; it is copied into a final variable so the posted
                                        // runnable can capture it.
                                        String strEmailMessage = parser.getValue(e, "Message");
                                        Log.d("strEmail11111", String.valueOf(strEmailMessage));
                                        final String finalStrEmailMessage = strEmailMessage;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    myDialog.dismiss();

                                                    new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Check_email_verification)).setMessage(finalStrEmailMessage)
                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                }
                                                            }).show();

                                                } catch (Exception ex) {

                                                }
                                            }
                                        });

                                    }

                                    // Posted after the success or message runnable, so on the UI
                                    // thread it runs second; it is what dismisses the dialog on
                                    // the success path, and on the message path it dismisses an
                                    // already dismissed dialog inside a try.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {

                                                myDialog.dismiss();

                                            } catch (Exception ex) {

                                            }

                                        }
                                    });

                                } else {

                                    // A reply without any CheckChildEmail element gets the fixed
                                    // "operation failed" message instead of a server text.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                myDialog.dismiss();

                                                new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Check_email_verification)).setMessage(getResources().getString(R.string.Check_email_operation_failed))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        }).show();

                                            } catch (Exception ex) {

                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                // Any exception from fetching, parsing or reading the reply (for
                                // example a null document or missing value) ends here and is
                                // reported as limited connectivity in a dialog that must be closed
                                // with OK.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            myDialog.dismiss();

                                            new AlertDialog.Builder(Child_New_VerificationScreen.this).setCancelable(false).setTitle(getResources().getString(R.string.Check_email_verification)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                        }
                                                    }).show();

                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            }

                        }

                    });

                    myThread.start();

                }else {

                    // Without a reported network no request is made; a short centred toast is the
                    // only feedback.
                    Toast toast = Toast.makeText(Child_New_VerificationScreen.this, Child_New_VerificationScreen.this.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }

        });

       mob_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The code is the four box texts joined in order, e.g. "4","0","1","7" gives
                // "4017"; empty boxes add nothing, so two filled boxes give a two-character code.
                // The result is stored in a field because the background thread reads it.
                String code1 = textbox_code1.getText().toString();
                String code2 = textbox_code2.getText().toString();
                String code3 = textbox_code3.getText().toString();
                String code4 = textbox_code4.getText().toString();

                mobile_verified_code = (code1.concat(code2).concat(code3).concat(code4));

                if(isNetworkAvailable()) {

                    myDialog = new ProgressDialog(Child_New_VerificationScreen.this);

                    myDialog.setMessage(getResources().getString(R.string.Checking_mobile_verification));

                    myDialog.setCancelable(false);

                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {

                            }
                        }
                    });

                    myDialog.show();

                    Thread myThread = new Thread(new Runnable() {

                        @Override
                        public void run() {

                            try {

                                XMLParser parser = new XMLParser();
                                // The logged URL leaves out the mobcode parameter that the actual
                                // request below carries.
                                Log.d("CheckMobileURL", CheckMobileURL + "?childid=" + URLEncoder.encode(childid));

                                // The mobile check sends both the URL-encoded child id and the
                                // entered code; the server's reply decides whether the code
                                // matches.
                                String xml = parser.getXmlFromUrl(CheckMobileURL + "?childid=" + URLEncoder.encode(childid) + "&mobcode=" + URLEncoder.encode(mobile_verified_code));
                                Document doc = parser.getDomElement(xml);

                                NodeList nl1 = doc.getElementsByTagName("CheckChildMobile");

                                Log.d("global_nl1_mobile_code", String.valueOf(nl1.getLength()));
                                if (nl1.getLength() != 0) {

                                    Element e = (Element) nl1.item(0);

                                    // MobileVerify is compared the same way as the e-mail flag:
                                    // trimmed, lower-cased and equal to "true".
                                    final String strMobileVerify = parser.getValue(e, "MobileVerify");

                                    if (strMobileVerify.trim().toLowerCase().equals("true")) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Success hides the code boxes along with the check
                                                // and resend links and writes "1" to the child's
                                                // mobile verify column on the UI thread.
                                                verify_mob_tick.setVisibility(View.VISIBLE);
                                                mob_check.setVisibility(View.GONE);
                                                mob_resend_timer_text.setVisibility(View.GONE);
                                                code_linear.setVisibility(View.GONE);
                                                Vac_ReminderDBAdapter DBhelper = new Vac_ReminderDBAdapter(Child_New_VerificationScreen.this);
                                                DBhelper.Open(offline_dbMode);

                                                DBhelper.updateChildrenMobileVerify(childid, "1");

                                            }
                                        });
                                    } else {

                                        // The server's Message text explains the rejection, for
                                        // example a wrong or expired code; it becomes the dialog
                                        // body.
                                        final String strEmailMessage = parser.getValue(e, "Message");

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    myDialog.dismiss();

                                                    new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Check_mobile_verification)).setMessage(strEmailMessage)
                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                }
                                                            }).show();

                                                } catch (Exception ex) {

                                                }
                                            }
                                        });
                                    }

                                    // Runs after whichever result runnable was posted first; on
                                    // the success path it is the only dismissal of the progress
                                    // dialog.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {

                                                myDialog.dismiss();

                                            } catch (Exception ex) {

                                            }

                                        }
                                    });

                                } else {

                                    // A reply without a CheckChildMobile element gets the fixed
                                    // mobile "operation failed" message.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                myDialog.dismiss();

                                                new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Check_mobile_verification)).setMessage(getResources().getString(R.string.Check_mobile_operation_failed))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        }).show();

                                            } catch (Exception ex) {

                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                // Any failure while fetching or parsing is shown as limited
                                // connectivity; the dialog is not cancelable and closes only with
                                // OK.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            myDialog.dismiss();

                                            new AlertDialog.Builder(Child_New_VerificationScreen.this).setCancelable(false).setTitle(getResources().getString(R.string.Check_mobile_verification)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                        }
                                                    }).show();

                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            }

                        }

                    });

                    myThread.start();

                }else {

                    Toast toast = Toast.makeText(Child_New_VerificationScreen.this, Child_New_VerificationScreen.this.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }

        });

       // Continue: copies the current verify flags into the child row (only flags equal to "1",
       // only if the row exists), switches the app settings note mode to "online", then opens the
       // child's schedule.
       con.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               Vac_ReminderDBAdapter DBhelper = new Vac_ReminderDBAdapter(Child_New_VerificationScreen.this);
               DBhelper.Open(offline_dbMode);

               Cursor cur_pro = DBhelper.fetchChildrenByChildID(childid);

               if(cur_pro.getCount() != 0){

                   if(verify_email_flag.trim().toLowerCase().equals("1")){
                       DBhelper.updateChildrenEmailVerify(childid, "1");
                   }


                   if(verify_mobile_flag.trim().toLowerCase().equals("1")){
                       DBhelper.updateChildrenMobileVerify(childid, "1");
                   }
               }
               DBhelper.close();

               App_SettingsDBAdapter App_settingsDBAdapter;
               App_settingsDBAdapter = new App_SettingsDBAdapter(Child_New_VerificationScreen.this);
               App_settingsDBAdapter.Open();
               // The settings adapter is opened before the write; the mode string "online" is what
               // this screen stores regardless of offline_dbMode.
               App_settingsDBAdapter.updateNoteMode("online");

               Intent vi1 = new Intent(Child_New_VerificationScreen.this, ChildScheduleNew.class);
               // FLAG_ACTIVITY_NO_HISTORY keeps the schedule screen out of the back stack once the
               // user leaves it; this verification screen itself stays open beneath it.
               vi1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
               // String.valueOf turns a null childid into the text "null"; the db mode travels as
               // a boolean extra.
               vi1.putExtra("childid", String.valueOf(childid));
               vi1.putExtra("dbmode",offline_dbMode);
               startActivity(vi1);

           }
       });

       // The e-mail countdown resumes from the time saved in "MyPref" under "child_email_timer",
       // defaulting to one minute the first time.
       SharedPreferences spimage ;
       spimage=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
       final SharedPreferences.Editor mEditor = spimage.edit();

       // Saved values have the form hours:minutes:seconds; the timers write them as "00:M:S", e.g.
       // "00:0:45", which still splits into three integer parts.
       String strimg = spimage.getString("child_email_timer", "00:01:00");

       String[] parts = strimg.split(":");

       int hours = Integer.parseInt(parts[0]);
       int minute = Integer.parseInt(parts[1]);
       int seconds = Integer.parseInt(parts[2]);

       // Converts the parts to milliseconds, e.g. "00:0:45" gives 45 * 1000 = 45000, and
       // "01:02:03" gives 3000 + 120000 + 3600000 = 3723000.
       long duration = 1000 * seconds + 60000 * minute + 60 * 60000 * hours;

       // The returned timer is kept in a field so a successful resend can cancel it before
       // starting a fresh one.
       resend_timer = emailResendTimer(duration, mEditor).start();

       SharedPreferences spimage2 ;
       spimage2=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
       final SharedPreferences.Editor mEditor2 = spimage2.edit();

       // Read through spimage, which points at the same "MyPref" file as spimage2, so the value is
       // the same.
       String strimg2 = spimage.getString("child_mobile_timer", "00:01:00");

        String[] parts2 = strimg2.split(":");

        int hours2 = Integer.parseInt(parts2[0]);
        int minute2 = Integer.parseInt(parts2[1]);
        int seconds2 = Integer.parseInt(parts2[2]);

        // Same conversion as for e-mail, e.g. the default "00:01:00" gives 60000 ms.
        long duration2 = 1000 * seconds2 + 60000 * minute2 + 60 * 60000 * hours2;

        // The SMS countdown ticks every 1000 ms, writing the remaining time into the resend link
        // and saving it so a reopened screen resumes the wait instead of starting over.
        resend_timer1 = new CountDownTimer(duration2, 1000) {
            public void onTick(long millisUntilFinished) {

                // Ticks with one second or less left are skipped, so the last saved value is from
                // an earlier tick, for example "00:0:1"; reopening after the countdown then starts
                // a short countdown from that value.
                if (millisUntilFinished > 1000) {
                    Log.d("text1111", "chalu");

                    // Minutes and seconds are taken modulo 60, e.g. 59500 ms shows "00:59 " (0
                    // minutes, 59 seconds), and 125000 ms shows "02:05 ".
                    String text = String.format(Locale.getDefault(),
                            "%02d:%02d ",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));

                    Log.d("text1111", text);

                    mob_resend_timer_text.setText(" " + text + " " + "Resend");

                    // The saved form is unpadded, e.g. 59500 ms is saved as "00:0:59", which the
                    // parsing in onCreate reads back as 59000 ms.
                    mEditor2.putString("child_mobile_timer", "00:" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1) +
                            ":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    mEditor2.commit();
                }
            }

            // When the countdown ends the link shows "Resend" in an active colour and
            // isresendmobtime unlocks the resend click handler.
            public void onFinish() {

                mob_resend_timer_text.setText("Resend");
                mob_resend_timer_text.setTextColor(Color.parseColor("#1b7cf5"));
                isresendmobtime = true;

            }

        }.start();

       // Resending the verification e-mail is allowed only after the e-mail countdown has
       // finished; earlier taps are ignored without feedback.
       resend_timer_text.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if (istime) {
                   if (isNetworkAvailable()) {

                       myDialog = new ProgressDialog(Child_New_VerificationScreen.this);

                       myDialog.setMessage(getResources().getString(R.string.Send_verification_email));

                       myDialog.setCancelable(false);

                       myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               try {
                                   dialog.dismiss();
                               } catch (Exception ex) {

                               }
                           }
                       });

                       myDialog.show();


                       Thread myThread = new Thread(new Runnable() {

                           @Override
                           public void run() {

                               try {

                                   // The address box text is only logged; the request identifies
                                   // the child by id alone.
                                   String strEmail = textbox_email.getText().toString();
                                   Log.d("Vrifyoldemail", String.valueOf(strEmail));

                                   XMLParser parser = new XMLParser();
                                   Log.d("SendEmailURL", SendEmailURL + "?childid=" + URLEncoder.encode(childid));

                                   String xml = parser.getXmlFromUrl(SendEmailURL + "?childid=" + URLEncoder.encode(childid));
                                   Document doc = parser.getDomElement(xml);

                                   // Success needs a SendChildEmail element whose EmailSend value
                                   // is "true" after trimming and lower-casing.
                                   NodeList nl1 = doc.getElementsByTagName("SendChildEmail");

                                   if (nl1.getLength() != 0) {

                                       Log.d("verifyfirstif", "true");

                                       Element e = (Element) nl1.item(0);

                                       final String strEmailSend = parser.getValue(e, "EmailSend");

                                       if (strEmailSend.trim().toLowerCase().equals("true")) {

                                           Log.d("verifysecondif", "true");
                                           runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {

                                                   try {
                                                       myDialog.dismiss();

                                                        // After a successful send the saved e-mail wait is
                                                        // reset to one minute, so reopening the screen also
                                                        // waits a full minute.
                                                        SharedPreferences spimage3 ;
                                                        spimage3=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                                        final SharedPreferences.Editor mEditor3 = spimage3.edit();
                                                        mEditor3.putString("child_email_timer","00:01:00");
                                                        mEditor3.commit();

                                                       // The link is greyed and istime cleared, so further
                                                       // taps do nothing until the new countdown calls
                                                       // onFinish.
                                                       resend_timer_text.setTextColor(Color.parseColor("#c3c7c6"));

                                                       // A fresh one-minute countdown replaces the timer built
                                                       // in onCreate, matching the "00:01:00" just written.
                                                       resend_timer.cancel();
                                                       resend_timer = emailResendTimer(60000, mEditor3).start();
                                                       istime = false;

                                                       new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Verification_email_sent)).setMessage(getResources().getString(R.string.Kindly_check_email))
                                                               .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                   public void onClick(DialogInterface dialog, int whichButton) {
                                                                   }
                                                               }).show();

                                                   } catch (Exception ex) {

                                                   }
                                               }
                                           });
                                       } else {

                                           // A refusal shows the server's Message text; the
                                           // countdown and istime stay as they were, so the user
                                           // may try again at once.
                                           final String strEmailMessage = parser.getValue(e, "Message");

                                           runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   try {

                                                       myDialog.dismiss();

                                                       new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Text_Send_verification_email)).setMessage(strEmailMessage)
                                                               .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                   public void onClick(DialogInterface dialog, int whichButton) {
                                                                   }
                                                               }).show();

                                                   } catch (Exception ex) {

                                                   }
                                               }
                                           });

                                       }

                                       // Posted last, so it runs after the success or message
                                       // runnable; on the success path the dialog was already
                                       // dismissed inside the try above.
                                       runOnUiThread(new Runnable() {

                                           @Override
                                           public void run() {
                                               try {

                                                   myDialog.dismiss();

                                               } catch (Exception ex) {

                                               }

                                           }
                                       });

                                   } else {

                                       // A reply without a SendChildEmail element shows the fixed
                                       // "send failed" message.
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               try {

                                                   myDialog.dismiss();

                                                   new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Text_Send_verification_email)).setMessage(getResources().getString(R.string.send_verification_email_failed))
                                                           .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                               public void onClick(DialogInterface dialog, int whichButton) {
                                                               }
                                                           }).show();

                                               } catch (Exception ex) {

                                               }
                                           }
                                       });
                                   }
                               } catch (Exception ex) {
                                   // Any exception in the request or parsing is reported as
                                   // limited connectivity in a non-cancelable dialog.
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           try {

                                               myDialog.dismiss();

                                               new AlertDialog.Builder(Child_New_VerificationScreen.this).setCancelable(false).setTitle(getResources().getString(R.string.Text_Send_verification_email)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                       .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                           public void onClick(DialogInterface dialog, int whichButton) {

                                                           }
                                                       }).show();

                                           } catch (Exception e) {

                                           }

                                       }
                                   });
                               }

                           }

                       });

                       myThread.start();

                   } else {

                       Toast toast = Toast.makeText(Child_New_VerificationScreen.this, Child_New_VerificationScreen.this.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                       toast.setGravity(Gravity.CENTER, 0, 0);
                       toast.show();
                   }

               }
           }
       });

       // Resending the SMS code is allowed only after the SMS countdown has finished; earlier taps
       // do nothing.
       mob_resend_timer_text.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if (isresendmobtime) {

                   if (isNetworkAvailable()) {

                       myDialog = new ProgressDialog(Child_New_VerificationScreen.this);

                       myDialog.setMessage(getResources().getString(R.string.Sending_verification_sms));

                       myDialog.setCancelable(false);

                       myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               try {
                                   dialog.dismiss();
                               } catch (Exception ex) {

                               }
                           }
                       });

                       myDialog.show();

                       Thread myThread = new Thread(new Runnable() {

                           @Override
                           public void run() {

                               try {

                                   XMLParser parser = new XMLParser();
                                   Log.d("SendMobileURL", SendMobileURL + "?childid=" + URLEncoder.encode(childid));

                                   // The SMS request sends only the URL-encoded child id; success
                                   // needs a SendChildSMS element whose SMSSend value is "true"
                                   // after trimming and lower-casing.
                                   String xml = parser.getXmlFromUrl(SendMobileURL + "?childid=" + URLEncoder.encode(childid));
                                   Document doc = parser.getDomElement(xml);

                                   NodeList nl1 = doc.getElementsByTagName("SendChildSMS");

                                   if (nl1.getLength() != 0) {

                                       Element e = (Element) nl1.item(0);

                                       final String strEmailVerify = parser.getValue(e, "SMSSend");
                                       Log.d("strEmailVerifynow", String.valueOf(strEmailVerify));

                                       if (strEmailVerify.trim().toLowerCase().equals("true")) {

                                           runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {

                                                   try {
                                                       myDialog.dismiss();

                                                       // CountDownTimer.start() restarts from the duration
                                                       // resend_timer1 was built with in onCreate, which is
                                                       // the saved value at that time; the saved
                                                       // "child_mobile_timer" is not reset here but is
                                                       // rewritten on each tick.
                                                       resend_timer1.start();
                                                       mob_resend_timer_text.setTextColor(Color.parseColor("#c3c7c6"));
                                                       // Greying the link and clearing isresendmobtime
                                                       // blocks further resends until the restarted
                                                       // countdown finishes.
                                                       isresendmobtime = false;

                                                       new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Verification_sms_sent)).setMessage(getResources().getString(R.string.Kindle_enter_verification_code))
                                                               .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                   public void onClick(DialogInterface dialog, int whichButton) {
                                                                       // Confirming the dialog empties the four boxes and
                                                                       // focuses the first, so the new code is typed from
                                                                       // the start; emptying them also fires the watchers'
                                                                       // backward focus moves before focus lands on the
                                                                       // first box.
                                                                       textbox_code1.setText("");
                                                                       textbox_code2.setText("");
                                                                       textbox_code3.setText("");
                                                                       textbox_code4.setText("");

                                                                       textbox_code1.requestFocus();
                                                                   }
                                                               }).show();

                                                   } catch (Exception ex) {

                                                   }
                                               }
                                           });
                                       } else {

                                           // A refusal shows the server's Message text and leaves
                                           // the countdown and flag unchanged.
                                           final String strEmailMessage = parser.getValue(e, "Message");

                                           runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   try {

                                                       myDialog.dismiss();

                                                       new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Resend_verification_sms)).setMessage(strEmailMessage)
                                                               .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                   public void onClick(DialogInterface dialog, int whichButton) {
                                                                   }
                                                               }).show();

                                                   } catch (Exception ex) {

                                                   }
                                               }
                                           });

                                       }

                                       // Runs after the success or message runnable; on the
                                       // success path the dialog was already dismissed there.
                                       runOnUiThread(new Runnable() {

                                           @Override
                                           public void run() {
                                               try {

                                                   myDialog.dismiss();

                                               } catch (Exception ex) {

                                               }

                                           }
                                       });

                                   } else {

                                       // A reply without a SendChildSMS element shows the fixed
                                       // "send SMS failed" message.
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               try {

                                                   myDialog.dismiss();

                                                   new AlertDialog.Builder(Child_New_VerificationScreen.this).setTitle(getResources().getString(R.string.Resend_verification_sms)).setMessage(getResources().getString(R.string.send_verification_sms_failed))
                                                           .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                               public void onClick(DialogInterface dialog, int whichButton) {
                                                               }
                                                           }).show();

                                               } catch (Exception ex) {

                                               }
                                           }
                                       });
                                   }
                               } catch (Exception ex) {
                                   // Any exception during the request or parsing is shown as
                                   // limited connectivity; the dialog closes only with OK.
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           try {

                                               myDialog.dismiss();

                                               new AlertDialog.Builder(Child_New_VerificationScreen.this).setCancelable(false).setTitle(getResources().getString(R.string.Resend_verification_sms)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                       .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                           public void onClick(DialogInterface dialog, int whichButton) {

                                                           }
                                                       }).show();

                                           } catch (Exception e) {

                                           }

                                       }
                                   });
                               }

                           }

                       });

                       myThread.start();

                   } else {

                       Toast toast = Toast.makeText(Child_New_VerificationScreen.this, Child_New_VerificationScreen.this.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                       toast.setGravity(Gravity.CENTER, 0, 0);
                       toast.show();
                   }

               }

           }
       });

   }

    /**
     * resend_timer is the e-mail countdown and is replaced on each successful e-mail resend;
     * resend_timer1 is the SMS countdown and is restarted in place; chksms is the one-shot timer
     * that runs checkSms.
     */
    CountDownTimer resend_timer,resend_timer1;
    Timer chksms;
    /**
     * Returns true when the system reports an active network; it does not check that the network
     * actually reaches the server, which is why each request also has a catch block that reports
     * limited connectivity.
     */
    private boolean isNetworkAvailable() {
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Set from the "dbmode" extra; stays false when the intent has no extras.
     */
    boolean offline_dbMode;

    String CheckEmailURL = "https://www.childcare-portal.example/android_apps/Vaccine_Reminder/Check_Child_Email.aspx";
    String SendEmailURL = "https://www.childcare-portal.example/android_apps/Vaccine_Reminder/Send_Child_Email.aspx";
    String CheckMobileURL = "https://www.childcare-portal.example/android_apps/Vaccine_Reminder/Check_Child_Mobile.aspx";
    String SendMobileURL = "https://www.childcare-portal.example/android_apps/Vaccine_Reminder/Send_Child_Mobile.aspx";

    /**
     * Written on the UI thread from the boxes, or by checkSms on its own thread, and read by the
     * request threads when they build the mobcode parameter.
     */
    String mobile_verified_code = "";

    /**
     * Reads from the app's default shared preferences, a different file from "MyPref"; a missing
     * key returns the empty string, which checkSms treats as "no code".
     */
    public String loadSavedPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String strSavedMem2 = sharedPreferences.getString(key, "");
        return strSavedMem2;
    }

    /**
     * commit() writes synchronously and returns only after the value is stored, so a load right
     * after it sees the new value.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // Runs once: if an SMS code was saved under "msgBodycode", fills the code boxes and checks it with the server.
    class checkSms extends TimerTask {

        /**
         * Runs on the Timer's thread about two seconds after onCreate scheduled it.
         */
        public void run() {

            final String mobcode = loadSavedPreferences("msgBodycode");
            // Cancelling from inside the task makes this run the timer's last; the task body still
            // finishes.
            chksms.cancel();

            // An empty value means no code arrived in the two seconds since onCreate cleared the
            // key, and nothing further happens.
            if (!mobcode.equals("")) {

                Thread myThread1 = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            // The stored code is cleared before use so the same value is not
                            // picked up a second time.
                            savePreferences("msgBodycode", "");
                            // Only a code of exactly four characters is used, e.g. "1234" fills
                            // the boxes with "1", "2", "3", "4"; any other length is dropped
                            // without a message.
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
                                runOnUiThread(fill);
                                // Blocks this thread until the UI thread has filled the boxes, so
                                // the reads below see the new text; an exception thrown while
                                // filling surfaces here and ends in the catch block.
                                fill.get();

                                String code1 = textbox_code1.getText().toString();
                                String code2 = textbox_code2.getText().toString();
                                String code3 = textbox_code3.getText().toString();
                                String code4 = textbox_code4.getText().toString();

                                // Joining the four box texts rebuilds the same four characters as
                                // mobcode, since each box received one character.
                                mobile_verified_code = (code1.concat(code2).concat(code3).concat(code4));

                                XMLParser parser = new XMLParser();
                                Log.d("CheckMobileURL", CheckMobileURL + "?childid=" + URLEncoder.encode(childid));

                                // Same request as the manual mobile check, carrying the child id
                                // and the four-character code.
                                String xml = parser.getXmlFromUrl(CheckMobileURL + "?childid=" + URLEncoder.encode(childid) + "&mobcode=" + URLEncoder.encode(mobile_verified_code));
                                Document doc = parser.getDomElement(xml);

                                NodeList nl1 = doc.getElementsByTagName("CheckChildMobile");

                                Log.d("global_nl1_mobile_code", String.valueOf(nl1.getLength()));
                                if (nl1.getLength() != 0) {

                                    Element e = (Element) nl1.item(0);

                                    final String strMobileVerify = parser.getValue(e, "MobileVerify");

                                    // Only a "true" reply changes anything: the tick is shown, the
                                    // check and resend links hidden and "1" written to the mobile
                                    // verify column. A different value, a missing element or any
                                    // exception ends silently with no dialog.
                                    if (strMobileVerify.trim().toLowerCase().equals("true")) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                verify_mob_tick.setVisibility(View.VISIBLE);
                                                mob_check.setVisibility(View.GONE);
                                                mob_resend_timer_text.setVisibility(View.GONE);
                                                Vac_ReminderDBAdapter DBhelper = new Vac_ReminderDBAdapter(Child_New_VerificationScreen.this);
                                                DBhelper.Open(offline_dbMode);

                                                DBhelper.updateChildrenMobileVerify(childid, "1");

                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception ex) {

                        }

                    }

                });

                myThread1.start();

            }
        }
    }

    // The e-mail resend countdown. Each tick shows what is left and saves it, so a reopened
    // screen resumes the wait.
    private CountDownTimer emailResendTimer(long millisInFuture, final SharedPreferences.Editor mEditor) {
        // Ticks every 1000 ms; the editor passed in is the one that saves "child_email_timer", so
        // each tick records the remaining wait.
        return new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {

                // Ticks with one second or less left are skipped, so the last stored value is from
                // an earlier tick, for example "00:0:1".
                if (millisUntilFinished > 1000) {
                    Log.d("text1111", "chalu");

                    // This format has spaces around the colon, e.g. 45000 ms shows "00 : 45 ",
                    // unlike the mobile countdown's "00:45 ".
                    String text = String.format(Locale.getDefault(),
                            "%02d : %02d ",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));

                    Log.d("text1111", text);

                    resend_timer_text.setText(" " + text + " " + "Resend");

                    // Saved unpadded, e.g. 45000 ms becomes "00:0:45", which onCreate parses back
                    // to 45000 ms on the next start.
                    mEditor.putString("child_email_timer", "00:" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1) +
                            ":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    mEditor.commit();

                }
            }

            // When the wait ends the link turns active and istime lets the e-mail resend handler
            // run.
            public void onFinish() {

                resend_timer_text.setText("Resend");
                resend_timer_text.setTextColor(Color.parseColor("#1b7cf5"));
                istime = true;

            }
        };
    }
}
