/*
 * Shows the country code and mobile number handed over by the launching screen, and lets the user
 * save a new number to the server, request a verification SMS, or move on to VerificationScreen.
 * onCreate copies the intent extras into the shared string fields: veifycode, veifymobile_flag,
 * oldemail, veifyemail_flag and newmobilenumber. Later, Mobile_Code or VerificationScreen receives
 * those fields in a Bundle. Each server call runs on a new Thread, fetches XML through XMLParser,
 * reads the first result element, and posts dialog and view changes back with runOnUiThread. A
 * saved change updates the changemobilenumber label, which is where Verify now, verify later and
 * back read the number from.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Card_Verify_mobile extends AppCompatActivity
{

    /**
     * verify_now asks the server to send the SMS, and changemobileno switches into edit mode.
     * Update and cancel leave edit mode by saving or discarding. All are looked up with
     * findViewById in onCreate.
     */
    Button verify_now,changemobileno,Update,cancel;
    TextView verify_later;
    Toolbar toolbar;
    /**
     * code shows the country code and is never enabled for editing here. mobile_number is enabled
     * only between a changemobileno click and a cancel.
     */
    EditText code,mobile_number;
    View rootView;
    FrameLayout content;
    /**
     * Row that holds Update and cancel. It is visible only while the number is being edited.
     */
    LinearLayout updatecancel;

    /**
     * Screen state shared by the click handlers and worker threads. oldemail identifies the user
     * in both server requests. newmobilenumber is the number forwarded to the next screen and is
     * refreshed from the changemobilenumber label.
     */
    String Email_Verification = "",Mobile_Verification = "",veifycode="",veifymobile_flag="",changenumber="",oldemail="",veifyemail_flag="",veifymobile="",newmobilenumber="";
    /**
     * A new dialog is created on every Update or Verify now click. The UI-thread callbacks of that
     * click's request dismiss it.
     */
    ProgressDialog myDialog;
    /**
     * Change request gets email and newmobile query parameters. The send request below gets only
     * email. Both answer with XML parsed by XMLParser.
     */
    String ChangeMobileURL = "http://www.clinic-portal.example/android_apps/Vaccine_Reminder/" + "Change_User_Mobile.aspx";
    String SendMobileURL = "http://www.clinic-portal.example/android_apps/Vaccine_Reminder/" + "Send_User_Mobile.aspx";
    /**
     * changemobilenumber is the read-only label holding the last saved number. It is hidden in
     * edit mode and shown again after a successful update.
     */
    TextView countrycodetext,changemobilenumber;

    private final Handler handler  = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Matches the whole string against digits with a * quantifier. So "0123" gives true, "12a"
     * gives false, and the empty string also gives true.
     */
    public boolean validateNumber(String strNum)
    {
        return strNum.matches("[0-9]*");
    }




    /**
     * Checks run in order: blank input, digits only, no spaces, then length. Each failing check
     * shows a centred toast and returns false, so callers only need the boolean. Example:
     * "1234567890" has 10 digits and passes. "123456789" has 9 and shows the Valid_mobile_number
     * toast.
     */
    private  boolean ValidateMobileNumber(String vMobileNum)
    {
        // Empty or whitespace-only input returns true without a toast, so the Update handler still
        // goes on to the network request with that value.
        if (vMobileNum.trim().equals(""))
        {
            return true;
        } else
        {
            if (validateNumber(vMobileNum))
            {
                // Reached only for all-digit input. The country-code hint is hidden here as well
                // as in onCreate.
                countrycodetext.setVisibility(View.GONE);

                if (!vMobileNum.contains(" "))
                {
                    // Both bounds are exclusive, so only lengths 10 through 13 pass. For example,
                    // 9 and 14 both fail.
                    if (!(vMobileNum.length() > 9 && vMobileNum.length() < 14))
                    {
                        Toast mytoastit2=Toast.makeText(Card_Verify_mobile.this, getResources().getString(R.string.Valid_mobile_number), Toast.LENGTH_SHORT);
                        // Centres the toast on screen instead of the default bottom position. The
                        // other validation toasts do the same.
                        mytoastit2.setGravity(Gravity.CENTER, 0, 0);
                        mytoastit2.show();

                        return false;
                    } else
                    {
                        return true;

                    }

                } else
                {
                    Toast mytoastit2=Toast.makeText(Card_Verify_mobile.this, getResources().getString(R.string.No_spaces_allowed), Toast.LENGTH_SHORT);
                    mytoastit2.setGravity(Gravity.CENTER, 0, 0);
                    mytoastit2.show();

                    return false;
                }

            } else
            {
                // Any non-digit character, such as a plus sign or a dash, ends up here.
                Toast mytoastit2=Toast.makeText(Card_Verify_mobile.this, getResources().getString(R.string.Only_numeric_country_code), Toast.LENGTH_SHORT);
                mytoastit2.setGravity(Gravity.CENTER, 0, 0);
                mytoastit2.show();

                return false;
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_verify_mobile);


        // The toolbar must be found before setSupportActionBar, which installs it as the action
        // bar. getSupportActionBar below depends on that.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // bind the view using butterknife
        ButterKnife.bind(this);


        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from Lollipop, so it is guarded by API level. The
        // translucent-status flag is cleared and the system-bar-background flag added, so the
        // colour actually shows.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.Mobile_number_verfication));
        // Requires the launching intent to carry extras; with none, extras is null and the next
        // line throws. A missing key yields a null field, and setText then shows an empty view.
        Bundle extras= getIntent().getExtras();
        veifycode= extras.getString("Code");
        veifymobile= extras.getString("Mobile");
        veifymobile_flag= extras.getString("Mobile_Flag");
        oldemail= extras.getString("Email");
        Log.d("oncreateemail",String.valueOf(oldemail));
        veifyemail_flag= extras.getString("Email_Flag");
        code=(EditText)findViewById(R.id.countrycode);
        mobile_number=(EditText)findViewById(R.id.mobileno);
        verify_now=(Button)findViewById(R.id.verifynow);
        verify_later=(TextView)findViewById(R.id.verifylater);
        changemobileno=(Button)findViewById(R.id.changemobileno);
        countrycodetext=(TextView)findViewById(R.id.countrycodetext);
        changemobilenumber=(TextView)findViewById(R.id.changemobilenumber);
        Update=(Button)findViewById(R.id.update);
        cancel=(Button)findViewById(R.id.cancel);
        updatecancel=(LinearLayout)findViewById(R.id.updatecancel);
        // Starts in read-only mode. The edit row, the saved-number label and the hint are hidden,
        // and both fields are pre-filled and disabled.
        updatecancel.setVisibility(View.GONE);
        changemobilenumber.setVisibility(View.GONE);
        countrycodetext.setVisibility(View.GONE);
        code.setText(veifycode);
        mobile_number.setText(veifymobile);
        code.setEnabled(false);
        mobile_number.setEnabled(false);
        // Seeds the label and newmobilenumber with the incoming number. This gives verify later
        // and back a number even if the user never edits it.
        changemobilenumber.setText(veifymobile);
        newmobilenumber=changemobilenumber.getText().toString();

        // Enters edit mode. It swaps Verify now and the change button for the Update/Cancel row
        // and gives the number field focus.
        changemobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                mobile_number.setEnabled(true);
                mobile_number.setVisibility(View.VISIBLE);
                mobile_number.requestFocus();
                verify_now.setVisibility(View.GONE);
                changemobilenumber.setVisibility(View.GONE);
                changemobileno.setVisibility(View.GONE);
                updatecancel.setVisibility(View.VISIBLE);
            }
        });
        Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Validation runs on the UI thread before any network work. On false a toast has
                // already been shown and nothing else happens.
                if (ValidateMobileNumber(mobile_number.getText().toString()))
                {

                        // Only checks that some network is active. Failures to reach the server
                        // surface later as exceptions in the worker thread.
                        if (isNetworkAvailable())
                        {
                            Log.d("insideupdatebutton", "inverify_mobileno");
                            myDialog = new ProgressDialog(Card_Verify_mobile.this);
                            myDialog.setMessage(getResources().getString(R.string.Update_mobile_number));
                            // Back cannot dismiss it. The negative Cancel button only closes the
                            // dialog; the worker thread keeps running and its callbacks still post
                            // dialogs.
                            myDialog.setCancelable(false);
                            myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    try
                                    {
                                        dialog.dismiss();
                                    } catch (Exception e)
                                    {
                                    }
                                }
                            });
                            myDialog.show();

                            // Network I/O runs off the UI thread. Every view or dialog change
                            // inside is wrapped in runOnUiThread.
                            Thread trd = new Thread(new Runnable()
                            {
                                public void run()
                                {
                                    try
                                    {
                                        Log.d("change_mobile_tag", ChangeMobileURL + "?email=" + URLEncoder.encode(oldemail) + "&newmobile=" + URLEncoder.encode(newmobilenumber));
                                        // Copies the edited field text into the shared
                                        // newmobilenumber on the worker thread. The success
                                        // callback below overwrites it again from the label.
                                        newmobilenumber=mobile_number.getText().toString();
                                        XMLParser parser = new XMLParser();
                                        // Both query values go through the one-argument
                                        // URLEncoder.encode, which uses the platform default
                                        // charset.
                                        String xml = parser.getXmlFromUrl(ChangeMobileURL + "?email=" + URLEncoder.encode(oldemail) + "&newmobile=" + URLEncoder.encode(newmobilenumber));

                                        Document doc = parser.getDomElement(xml);
                                        // get a nodeset of elements
                                        NodeList nl = doc.getElementsByTagName("ChangeUserMobile");
                                        Log.d("ReportDoc", xml);
                                        if (nl.getLength() != 0)
                                        {
                                            Element e = (Element) nl.item(0);
//                                     get each element. Parameter should match XML tag.

                                            final String strVerifyEmailFlag = parser.getValue(e, "ChangeMobile");
                                            // Read only for logging; no branch depends on it.
                                            String strMobilenewVerify = parser.getValue(e, "MobileVerify");
                                            Log.d("strMobilenewVerify", String.valueOf(strMobilenewVerify));
                                            // Trimmed and lower-cased before comparing, so "True"
                                            // or " TRUE " both count as success. Any other value,
                                            // including empty, shows the server's Message.
                                            if (strVerifyEmailFlag.trim().toLowerCase().equals("true"))
                                            {
                                                Log.d("insidemobileif1", "mobileif1");
                                                // On success it leaves edit mode and shows the saved
                                                // number in the label. newmobilenumber is reset from
                                                // that label, so later Verify now, verify later and
                                                // back use the new number.
                                                runOnUiThread(new Runnable() {
                                                    public void run()
                                                    {
                                                        try
                                                        {
                                                            changemobileno.setVisibility(View.VISIBLE);
                                                            mobile_number.setVisibility(View.GONE);
                                                            updatecancel.setVisibility(View.GONE);
                                                            verify_now.setVisibility(View.VISIBLE);
                                                            changemobilenumber.setVisibility(View.VISIBLE);
                                                            code.setEnabled(false);
                                                            changemobilenumber.setText(mobile_number.getText().toString());
                                                            newmobilenumber=changemobilenumber.getText().toString();
                                                            Log.d("TEXT_NEW_Mobile_Number",String.valueOf(newmobilenumber));



                                                        } catch (Exception e)
                                                        {
                                                        }
                                                    }
                                                });

                                            } else
                                            {
                                                // Read on the worker thread and made final so the UI
                                                // runnable can show the server's own explanation.
                                                final String strEmailMessage = parser.getValue(e, "Message");

                                                runOnUiThread(new Runnable() {
                                                    public void run()
                                                    {
                                                        try
                                                        {

                                                            myDialog.dismiss();
                                                            AlertDialog.Builder resetemailAlert = new AlertDialog.Builder(Card_Verify_mobile.this);
                                                            resetemailAlert.setTitle(getResources().getString(R.string.Update_number));
                                                            resetemailAlert.setMessage(strEmailMessage);
                                                            resetemailAlert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
                                                            {
                                                                public void onClick(DialogInterface dialog, int whichButton)
                                                                {
                                                                }
                                                            });
                                                            resetemailAlert.show();

                                                        } catch (Exception ex)
                                                        {
                                                        }

                                                    }
                                                });

                                            }
                                            // Posted after either branch's runnable, so it runs
                                            // after them. In the failure branch the dialog is
                                            // already dismissed, and dismissing it again has no
                                            // effect.
                                            runOnUiThread(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    try
                                                    {

                                                        myDialog.dismiss();

                                                    } catch (Exception e)
                                                    {
                                                    }

                                                }
                                            });

                                        } else
                                        {

                                            // The reply had no ChangeUserMobile element, so a
                                            // fixed Update_mobile_number_failed message is shown
                                            // instead of server text.
                                            runOnUiThread(new Runnable() {
                                                public void run()
                                                {
                                                    try
                                                    {

                                                        myDialog.dismiss();
                                                        AlertDialog.Builder resetemailAlert = new AlertDialog.Builder(Card_Verify_mobile.this);
                                                        resetemailAlert.setTitle(getResources().getString(R.string.Update_number));
                                                        resetemailAlert.setMessage(getResources().getString(R.string.Update_mobile_number_failed));
                                                        resetemailAlert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
                                                        {
                                                            public void onClick(DialogInterface dialog, int whichButton)
                                                            {
                                                            }
                                                        });
                                                        resetemailAlert.show();

                                                    } catch (Exception ex)
                                                    {
                                                    }

                                                }
                                            });


                                        }
                                    } catch (Exception e)
                                    {
                                        // Any exception in fetch, parse or element access ends
                                        // here. It shows a connectivity message in a dialog that
                                        // Back cannot dismiss.
                                        runOnUiThread(new Runnable() {
                                            public void run()
                                            {
                                                try
                                                {

                                                    myDialog.dismiss();
                                                    AlertDialog.Builder resetemailAlert = new AlertDialog.Builder(Card_Verify_mobile.this).setCancelable(false);
                                                    resetemailAlert.setTitle(getResources().getString(R.string.Update_number));
                                                    resetemailAlert.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity));
                                                    resetemailAlert.setPositiveButton(getResources().getString(R.string.OK),
                                                            new DialogInterface.OnClickListener()
                                                    {
                                                        public void onClick(DialogInterface dialog, int whichButton)
                                                        {
                                                        }
                                                    });
                                                    resetemailAlert.show();

                                                } catch (Exception ex)
                                                {
                                                }

                                            }
                                        });
                                    }
                                }
                            });
                            trd.start();
                        } else
                            {
                            Toast.makeText( Card_Verify_mobile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();




                        }



                }

            }
        });
        // Discards edits by restoring the field from the saved-number label, then returns to
        // read-only mode. Here the disabled field stays visible and the label is hidden.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                updatecancel.setVisibility(View.GONE);
                mobile_number.setVisibility(View.VISIBLE);
                mobile_number.setText(changemobilenumber.getText().toString());
                changemobilenumber.setVisibility(View.GONE);
                mobile_number.setEnabled(false);
                code.setEnabled(false);
                changemobileno.setVisibility(View.VISIBLE);
                verify_now.setVisibility(View.VISIBLE);

            }
        });

        // Asks the server to send a verification SMS. On success, the user continues to
        // Mobile_Code to type the received code.
        verify_now.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isNetworkAvailable())
                {
                    // Same progress dialog pattern as Update. Its Cancel button closes only the
                    // dialog, not the request.
                    myDialog = new ProgressDialog(Card_Verify_mobile.this);
                    myDialog.setMessage(getResources().getString(R.string.Sending_verification_sms));
                    myDialog.setCancelable(false);
                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                dialog.dismiss();
                            } catch (Exception e)
                            {
                            }
                        }
                    });
                    myDialog.show();

                    Thread trd = new Thread(new Runnable() {
                        public void run()
                        {
                            try
                            {
                                // Takes the number from the label, the last saved value, not from
                                // the editable field. Unsaved edits are therefore never forwarded.
                                newmobilenumber=changemobilenumber.getText().toString();

                                XMLParser parser = new XMLParser();
                                // The request carries only the email. Which number receives the
                                // SMS is decided on the server side.
                                String xml = parser.getXmlFromUrl(SendMobileURL + "?email=" + URLEncoder.encode(oldemail));
                                Document doc = parser.getDomElement(xml);
                                // get a nodeset of elements
                                NodeList nl = doc.getElementsByTagName("SendUserSMS");
                                if (nl.getLength() != 0)
                                {
                                    Element e = (Element) nl.item(0);
//                                     get each element. Parameter should match XML tag.

                                    final String strVerifyEmailFlag = parser.getValue(e, "SMSSend");
                                    Log.d("strEmailVerifynow", String.valueOf(strVerifyEmailFlag));
                                    // Same trimmed, case-insensitive "true" test as the update
                                    // flow.
                                    if (strVerifyEmailFlag.trim().toLowerCase().equals("true"))
                                    {
                                        runOnUiThread(new Runnable() {
                                            public void run()
                                            {
                                                try
                                                {

                                                    myDialog.dismiss();
                                                    AlertDialog.Builder resetemailAlert = new AlertDialog.Builder(Card_Verify_mobile.this);
                                                    resetemailAlert.setTitle(getResources().getString(R.string.Verification_sms_sent));
                                                    resetemailAlert.setMessage(getResources().getString(R.string.Kindle_enter_verification_code));
                                                    // Mobile_Code is started only when OK is tapped, not
                                                    // when the dialog is merely shown. The extra keys
                                                    // are spelled exactly as written,
                                                    // Veified_Mobile_Flag and Veifyemail_Flag included,
                                                    // so renaming one changes the key sent.
                                                    resetemailAlert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
                                                    {
                                                        public void onClick(DialogInterface dialog, int whichButton)
                                                        {
                                                            Intent fortnightsend=new Intent(Card_Verify_mobile.this,Mobile_Code.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("Verified_Code", veifycode);
                                                            bundle.putString("Veified_Mobile_Flag", veifymobile_flag);
                                                            bundle.putString("Verified_Mobile",newmobilenumber);
                                                            bundle.putString("OldEmail", oldemail);
                                                            bundle.putString("Veifyemail_Flag", veifyemail_flag);
                                                            fortnightsend.putExtras(bundle);
                                                            startActivity(fortnightsend);
                                                        }
                                                    });
                                                    resetemailAlert.show();

                                                } catch (Exception ex)
                                                {
                                                }

                                            }
                                        });

                                    } else
                                    {
                                        // Server-supplied text is shown when SMSSend is anything
                                        // other than "true".
                                        final String strEmailMessage = parser.getValue(e, "Message");

                                        runOnUiThread(new Runnable() {
                                            public void run()
                                            {
                                                try
                                                {

                                                    myDialog.dismiss();
                                                    AlertDialog.Builder resetemailAlert = new AlertDialog.Builder(Card_Verify_mobile.this);
                                                    resetemailAlert.setTitle(getResources().getString(R.string.Send_Verification_SMS));
                                                    resetemailAlert.setMessage(strEmailMessage);
                                                    resetemailAlert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
                                                    {
                                                        public void onClick(DialogInterface dialog, int whichButton)
                                                        {
                                                        }
                                                    });
                                                    resetemailAlert.show();

                                                } catch (Exception ex)
                                                {
                                                }

                                            }
                                        });
                                    }
                                    // Final dismissal shared by both SMSSend branches. It runs
                                    // after whichever dialog runnable was posted first.
                                    runOnUiThread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            try
                                            {
                                                myDialog.dismiss();

                                            } catch (Exception e)
                                            {
                                            }

                                        }
                                    });

                                } else
                                {
                                    // No SendUserSMS element came back, so the fixed
                                    // send_verification_sms_failed text is used.
                                    runOnUiThread(new Runnable() {
                                        public void run()
                                        {
                                            try
                                            {

                                                myDialog.dismiss();
                                                AlertDialog.Builder resetemailAlert = new AlertDialog.Builder(Card_Verify_mobile.this);
                                                resetemailAlert.setTitle(getResources().getString(R.string.Send_Verification_SMS));
                                                resetemailAlert.setMessage(getResources().getString(R.string.send_verification_sms_failed));
                                                resetemailAlert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int whichButton)
                                                    {
                                                    }
                                                });
                                                resetemailAlert.show();

                                            } catch (Exception ex)
                                            {
                                            }

                                        }
                                    });

                                }
                            } catch (Exception e)
                            {
                                // Exceptions from fetching or parsing show the connectivity
                                // message. Back cannot dismiss this alert.
                                runOnUiThread(new Runnable() {
                                    public void run()
                                    {
                                        try
                                        {

                                            myDialog.dismiss();
                                            AlertDialog.Builder resetemailAlert = new AlertDialog.Builder(Card_Verify_mobile.this).setCancelable(false);
                                            resetemailAlert.setTitle(getResources().getString(R.string.Send_Verification_SMS));
                                            resetemailAlert.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity));
                                            resetemailAlert.setPositiveButton(getResources().getString(R.string.OK),
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        public void onClick(DialogInterface dialog, int whichButton)
                                                        {
                                                        }
                                                    });
                                            resetemailAlert.show();

                                        } catch (Exception ex)
                                        {
                                        }

                                    }
                                });
                            }
                        }
                    });
                    trd.start();
                } else
                    {
                        Toast.makeText( Card_Verify_mobile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();


                    }

            }
        });
    // Goes to VerificationScreen without verifying, passing the current state. The keys here
    // (Code, MobilNo, Verifymobile_flag, Email, Verifyemail_flag) differ from those read in
    // onCreate.
    verify_later.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // get string values to pass to next screen
            Intent verifylater= new Intent(Card_Verify_mobile.this, VerificationScreen.class);
            verifylater.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            verifylater.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundlemobile= new Bundle();
            bundlemobile.putString("Code",veifycode);
            bundlemobile.putString("MobilNo",newmobilenumber);
            bundlemobile.putString("Verifymobile_flag",veifymobile_flag);
            bundlemobile.putString("Email",oldemail);
            bundlemobile.putString("Verifyemail_flag",veifyemail_flag);
            verifylater.putExtras(bundlemobile);
            startActivity(verifylater);
        }

    });

    }
    /**
     * Does not call super, so Back does not finish this screen the default way. It starts
     * VerificationScreen with the same Bundle keys and values as verify later.
     */
    @Override
    public void onBackPressed()
    {
        Intent verifylater= new Intent(Card_Verify_mobile.this, VerificationScreen.class);
        verifylater.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        verifylater.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundlemobile= new Bundle();
        bundlemobile.putString("Code",veifycode);
        bundlemobile.putString("MobilNo",newmobilenumber);
        bundlemobile.putString("Verifymobile_flag",veifymobile_flag);
        bundlemobile.putString("Email",oldemail);
        bundlemobile.putString("Verifyemail_flag",veifyemail_flag);
        verifylater.putExtras(bundlemobile);
        startActivity(verifylater);
    }

    /**
     * Returns true whenever getActiveNetworkInfo reports any active network, without checking that
     * it is connected or can reach the server.
     */
    private boolean isNetworkAvailable()
    {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null;
}
}
