/*
 * Shows a country code and mobile number passed in through the intent extras, lets the user edit
 * the number, and asks a remote XML service either to change the stored number or to send a
 * verification SMS. onCreate reads the extras, binds the views, starts them read-only and
 * registers four click handlers. The update and verify handlers each show a ProgressDialog, run
 * one HTTP request on a new Thread through XMLParser, and hand every view change and dialog back
 * with runOnUiThread. oldemail, veifycode and the two flags are set once in onCreate, while
 * newmobilenumber is rewritten by both worker threads and read when the next activity is started.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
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

public class Verify_mobile_profile extends AppCompatActivity {

    /**
     * Row holding the Update and Cancel buttons; it is visible only while the number is being
     * edited.
     */
    LinearLayout updatecancel;
    TextView verify_later;
    Button changemobileno;
    Button Update;
    Button verify_now;
    Button cancel;
    EditText mobile_number;
    EditText code;
    /**
     * Read-only label that holds the number currently on record; a successful update writes the
     * new number here, and Cancel copies it back into the edit box.
     */
    TextView changemobilenumber;
    TextView countrycodetext;

    Toolbar toolbar;

    View rootView;

    FrameLayout content;

    /**
     * Shared by both network handlers: each tap replaces it, and the worker threads dismiss
     * whatever instance the field holds when their runOnUiThread block runs.
     */
    ProgressDialog myDialog;

    String Email_Verification = "";
    String Mobile_Verification = "";
    String veifycode = "";
    String veifymobile_flag = "";
    String changenumber = "";
    String oldemail = "";
    String veifyemail_flag = "";
    String veifymobile = "";
    /**
     * Number forwarded to Mobile_Code and VerificationScreen; it is seeded from the label in
     * onCreate and then overwritten by the update thread (from the edit box) and by the verify
     * thread (from the label).
     */
    String newmobilenumber = "";
    /**
     * Called with the query parameters email and newmobile.
     */
    String ChangeMobileURL = "https://www.service.example/android_apps/Vaccine_Reminder/Change_User_Mobile.aspx";
    /**
     * Called with only the email parameter, so the server picks the number it has on record for
     * that email.
     */
    String SendMobileURL = "https://www.service.example/android_apps/Vaccine_Reminder/Send_User_Mobile.aspx";
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = -10066330;

    /**
     * String.matches needs the whole string to match and the star allows zero digits, so "" and
     * "9876543210" return true while "98 76" or "+91" return false.
     */
    public boolean validateNumber(String number) {
        String regx = "[0-9]*";
        return number.matches(regx);
    }

    /**
     * Returns true when the update may go ahead; every rejection shows its own centred toast
     * before returning false. The checks run in order: blank, digits only, spaces, then length.
     */
    private boolean ValidateMobileNumber(String celnumber) {
        String celno = celnumber;
        boolean txtFlag = true;
        // A string of only spaces, such as "   ", also takes this branch, so blank input passes
        // validation.
        if (celno.trim().equals("")) {

            // An empty number is accepted without a message
            txtFlag = true;
        }
        else {

            // The country-code hint is hidden as soon as the input is all digits.
            if (validateNumber(celnumber)) {
                countrycodetext.setVisibility(View.GONE);
                String whitespace = " ";
                if (celno.contains(whitespace)) {

                    Toast toast = Toast.makeText(Verify_mobile_profile.this, getResources().getString(R.string.No_spaces_allowed), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    txtFlag = false;
                }
                else {

                    // Accepts 10 to 13 digits inclusive: "9876543210" (10) passes, while
                    // "987654321" (9) and any 14-digit string fail.
                    if (celno.length() > 9 && celno.length() < 14) {


                        txtFlag = true;
                    }
                    else {

                        Toast toast = Toast.makeText(Verify_mobile_profile.this, getResources().getString(R.string.Valid_mobile_number), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        txtFlag = false;
                    }

                }
            }
            else {
                // Reached by any non-digit character, for example a leading "+" in
                // "+919876543210".
                Toast toast = Toast.makeText(Verify_mobile_profile.this, getResources().getString(R.string.Only_numeric_country_code), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                txtFlag = false;

            }
        }

        return txtFlag;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        // Reads the extras, binds the views, puts the screen in its read-only state, then wires
        // Change, Update, Cancel, Verify now and Verify later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_mobile_profile);
        toolbar = (Toolbar)findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The draws-system-bar flag has to be added and translucent status cleared for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT > 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        getSupportActionBar().setTitle(getResources().getString(R.string.Mobile_number_verfication));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() returns null when the starting intent has no extras, and the getString calls
        // below would then throw, so callers must always supply them.
        final Bundle extras = getIntent().getExtras();

        // Keys read here are "Code", "Mobile", "Mobile_Flag", "Email" and "Email_Flag"; the
        // bundles built later use different key names for the same values.
        veifycode = extras.getString("Code");
        veifymobile = extras.getString("Mobile");
        veifymobile_flag = extras.getString("Mobile_Flag");
        oldemail = extras.getString("Email");
        Log.d("oncreateemail",String.valueOf(oldemail));
        veifyemail_flag = extras.getString("Email_Flag");

        code = (EditText)findViewById(R.id.countrycode);
        mobile_number = (EditText)findViewById(R.id.mobileno);
        verify_now = (Button)findViewById(R.id.verifynow);
        verify_later = (TextView) findViewById(R.id.verifylater);
        changemobileno = (Button) findViewById(R.id.changemobileno);
        countrycodetext = (TextView)findViewById(R.id.countrycodetext);
        changemobilenumber = (TextView)findViewById(R.id.changemobilenumber);
        Update=(Button)findViewById(R.id.update);
        cancel = (Button)findViewById(R.id.cancel);
        updatecancel = (LinearLayout)findViewById(R.id.updatecancel);
        // Start in view mode with the edit row, the label and the country-code hint all hidden.
        updatecancel.setVisibility(View.GONE);
        changemobilenumber.setVisibility(View.GONE);
        countrycodetext.setVisibility(View.GONE);

        code.setText(veifycode);
        mobile_number.setText(veifymobile);

        // Both fields stay read-only until Change is tapped.
        code.setEnabled(false);
        mobile_number.setEnabled(false);
        // Mirroring the received number into the label means newmobilenumber starts out equal to
        // it, so Verify later works even if the number is never changed.
        changemobilenumber.setText(veifymobile);
        newmobilenumber = changemobilenumber.getText().toString();

        // Switches to edit mode: the number box becomes editable and focused, and Verify now, the
        // label and Change give way to the Update/Cancel row.
        changemobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 mobile_number.setEnabled(true);
                mobile_number.setVisibility(View.VISIBLE);
                mobile_number.requestFocus();
                verify_now.setVisibility(View.GONE);
                changemobilenumber.setVisibility(View.GONE);
                changemobileno.setVisibility(View.GONE);
                updatecancel.setVisibility(View.VISIBLE);


            }
        });

        // Validates the edited number, checks that a network is present, then sends the change
        // request off the UI thread.
        Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // To check whether mobilenumber is valid
                boolean bo = ValidateMobileNumber(mobile_number.getText().toString());
                // On invalid input nothing further happens, because the validator has already
                // shown its toast.
                if (bo) {
                    if (isNetworkAvailable()) {
                        Log.d("insideupdatebutton","inverify_mobileno");

                        myDialog = new ProgressDialog(Verify_mobile_profile.this);
                        myDialog.setMessage(getResources().getString(R.string.Update_mobile_number));
                        myDialog.setCancelable(false);
                        // This button only closes the progress dialog; the request thread keeps
                        // running and its result handlers still change the views.
                        myDialog.setButton(DialogInterface.BUTTON2,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {


                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    dialog.dismiss();


                                }
                                catch (Exception e) {
                                }

                            }
                        });
                        myDialog.show();


                        // Network I/O runs on a separate thread because Android throws
                        // NetworkOnMainThreadException for network calls made on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    Log.d("change_mobile_tag", ChangeMobileURL + "?email="+ URLEncoder.encode(oldemail) + "&newmobile=" + URLEncoder.encode(newmobilenumber));

                                    newmobilenumber = mobile_number.getText().toString();
                                    XMLParser parser = new XMLParser();
                                    // Email and new number are URL-encoded into the query string,
                                    // so spaces or symbols in them cannot break the request.
                                    String xml = parser.getXmlFromUrl(ChangeMobileURL + "?email="+ URLEncoder.encode(oldemail) + "&newmobile=" + URLEncoder.encode(newmobilenumber));

                                    Document docmobilechangeverify = parser.getDomElement(xml);
                                    // Only the first ChangeUserMobile element is examined; an
                                    // empty list means the reply had no usable result.
                                    NodeList nlmobilechangeverify = docmobilechangeverify.getElementsByTagName("ChangeUserMobile");
                                    Log.d("ReportDoc", xml);
                                    if (nlmobilechangeverify.getLength() != 0) {

                                        Element c = (Element) nlmobilechangeverify.item(0);
                                        // ChangeMobile is compared after trim and lowercasing, so
                                        // "True " counts as success. MobileVerify is read but only
                                        // logged.
                                        String strChangeMobilenoVerify = parser.getValue(c, "ChangeMobile");
                                        String strMobilenewVerify = String.valueOf(parser.getValue(c, "MobileVerify"));
                                        Log.d("strMobilenewVerify", String.valueOf(strMobilenewVerify));

                                        // Success returns to view mode with the label showing the
                                        // newly saved number.
                                        if (strChangeMobilenoVerify.trim().toLowerCase().equals("true")) {
                                            Log.d("insidemobileif1","mobileif1");
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        changemobileno.setVisibility(View.VISIBLE);
                                                        mobile_number.setVisibility(View.GONE);
                                                        updatecancel.setVisibility(View.GONE);
                                                        verify_now.setVisibility(View.VISIBLE);
                                                        changemobilenumber.setVisibility(View.VISIBLE);
                                                        code.setEnabled(false);
                                                        changemobilenumber.setText(mobile_number.getText().toString());
                                                        // Re-reading from the label keeps newmobilenumber
                                                        // equal to the saved number for Verify now and
                                                        // Verify later.
                                                        newmobilenumber = changemobilenumber.getText().toString();
                                                        Log.d("TEXT_NEW_Mobile_Number", String.valueOf(newmobilenumber));

                                                    }
                                                    catch (Exception e) {
                                                    }

                                                }
                                            });

                                        }
                                        else {
                                            // On refusal the server's Message text is shown as the
                                            // dialog body.
                                            final String strEmailMessage = parser.getValue(c, "Message");
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {

                                                        myDialog.dismiss();
                                                        new AlertDialog.Builder(Verify_mobile_profile.this)

                                                                .setTitle(getResources().getString(R.string.Update_number))
                                                                .setMessage(strEmailMessage)

                                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {


                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                    catch (Exception e) {
                                                    }


                                                }
                                            });

                                        }
                                        // Runs after either branch, so the progress dialog also
                                        // closes on the success path, which does not dismiss it
                                        // itself.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {


                                                    myDialog.dismiss();
                                                }
                                                catch (Exception e) {
                                                }

                                            }
                                        });

                                    }
                                    else {
                                        // The reply had no ChangeUserMobile element, so a generic
                                        // failure message is shown.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {

                                                    myDialog.dismiss();
                                                    new AlertDialog.Builder(Verify_mobile_profile.this)

                                                            .setTitle(getResources().getString(R.string.Update_number))
                                                            .setMessage(getResources().getString(R.string.Update_mobile_number_failed))

                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            })
                                                            .show();
                                                }
                                                catch (Exception e) {
                                                }


                                            }
                                        });
                                    }

                                }
                                catch (Exception e) {
                                    // Any exception from the request, the parsing or the element
                                    // access ends here and is reported as limited connectivity;
                                    // this dialog cannot be cancelled.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {

                                                myDialog.dismiss();
                                                new AlertDialog.Builder(Verify_mobile_profile.this)
                                                        .setCancelable(false)
                                                        .setTitle(getResources().getString(R.string.Update_number))
                                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {


                                                            }
                                                        })
                                                        .show();
                                            }
                                            catch (Exception e) {
                                            }

                                        }
                                    });

                                }


                            }
                        }).start();

                    }
                    else {
                        // With no active network no request is made, and the user gets only this
                        // toast.
                        Toast toast = Toast.makeText(Verify_mobile_profile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

            }
        });

        // Throws away the edit by copying the label back into the box and returns to view mode.
        // Unlike the success path, it leaves the disabled box visible and the label hidden.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        // Asks the server to send an SMS for the account identified by oldemail; no number is sent
        // in the request.
        verify_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isNetworkAvailable()) {
                    myDialog = new ProgressDialog(Verify_mobile_profile.this);
                    myDialog.setMessage(getResources().getString(R.string.Sending_verification_sms));
                    myDialog.setCancelable(false);
                    myDialog.setButton(DialogInterface.BUTTON2, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                dialog.dismiss();

                            }
                            catch (Exception e) {
                            }

                        }
                    });
                    myDialog.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // Takes a snapshot of the label so that the number forwarded to
                                // Mobile_Code is the one last saved, not any unsaved edit.
                                newmobilenumber = changemobilenumber.getText().toString();
                                XMLParser parser = new XMLParser();
                                String xml = parser.getXmlFromUrl(SendMobileURL + "?email=" + URLEncoder.encode(oldemail));

                                Document docemailverifyverify = parser.getDomElement(xml);
                                // Only the first SendUserSMS element is used, and an empty list
                                // falls through to the generic failure dialog.
                                NodeList nlemailverifyverify = docemailverifyverify.getElementsByTagName("SendUserSMS");

                                if (nlemailverifyverify.getLength() != 0) {

                                    Element c = (Element) nlemailverifyverify.item(0);
                                    // SMSSend is compared after trim and lowercasing, so only text
                                    // equal to "true" counts as sent.
                                    String strEmailVerifyverify = parser.getValue(c, "SMSSend");
                                    Log.d("strEmailVerifynow", String.valueOf(strEmailVerifyverify));
                                    if (strEmailVerifyverify.trim().toLowerCase().equals("true")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {

                                                    myDialog.dismiss();
                                                    // Only tapping OK on this dialog moves on to code
                                                    // entry; dismissing it in any other way stays on
                                                    // this screen.
                                                    new AlertDialog.Builder(Verify_mobile_profile.this)

                                                            .setTitle(getResources().getString(R.string.Verification_sms_sent))
                                                            .setMessage(getResources().getString(R.string.Kindle_enter_verification_code))

                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Passes the code, the flags, the snapshotted number
                                                                    // and the email under the keys Mobile_Code reads,
                                                                    // with "from" set to "New_MyAccount".
                                                                    Intent intent = new Intent(Verify_mobile_profile.this, Mobile_Code.class);
                                                                    Bundle extra1 = new Bundle();

                                                                    extra1.putString("Verified_Code", veifycode);
                                                                    extra1.putString("Veified_Mobile_Flag", veifymobile_flag);
                                                                    extra1.putString("Verified_Mobile", newmobilenumber);
                                                                    extra1.putString("OldEmail", oldemail);
                                                                    extra1.putString("Veifyemail_Flag", veifyemail_flag);
                                                                    extra1.putString("from", "New_MyAccount");

                                                                    intent.putExtras(extra1);

                                                                    startActivity(intent);
                                                                }
                                                            })
                                                            .show();
                                                }
                                                catch (Exception e) {
                                                }

                                            }
                                        });

                                    }
                                    else {
                                        // When the SMS was not sent, the server's Message text
                                        // explains why.
                                        final String strEmailMessage = parser.getValue(c, "Message");
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {


                                                    myDialog.dismiss();
                                                    new AlertDialog.Builder(Verify_mobile_profile.this)

                                                            .setTitle(getResources().getString(R.string.Send_Verification_SMS))
                                                            .setMessage(strEmailMessage)

                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {


                                                                }
                                                            })
                                                            .show();
                                                }
                                                catch (Exception e) {
                                                }


                                            }
                                        });

                                    }

                                    // Closes the progress dialog whichever branch ran above,
                                    // including the success path.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {


                                                myDialog.dismiss();
                                            }
                                            catch (Exception e) {
                                            }

                                        }
                                    });

                                }
                                else {
                                    // The reply had no SendUserSMS element, so a fixed failure
                                    // message is shown instead.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {


                                                myDialog.dismiss();
                                                new AlertDialog.Builder(Verify_mobile_profile.this)

                                                        .setTitle(getResources().getString(R.string.Send_Verification_SMS))
                                                        .setMessage(getResources().getString(R.string.send_verification_sms_failed))

                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {


                                                            }
                                                        })
                                                        .show();
                                            }
                                            catch (Exception e) {
                                            }

                                        }
                                    });
                                }

                            }
                            catch (Exception e) {
                                // Any exception from the request or the parsing is reported as
                                // limited connectivity.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {

                                            myDialog.dismiss();
                                            new AlertDialog.Builder(Verify_mobile_profile.this)
                                                    .setCancelable(false)
                                                    .setTitle(getResources().getString(R.string.Send_Verification_SMS))
                                                    .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {


                                                        }
                                                    })
                                                    .show();
                                        }
                                        catch (Exception e) {
                                        }

                                    }
                                });

                            }

                        }


                    }).start();
                }
                else {
                    // With no active network no request is made, and the user gets only this
                    // toast.
                    Toast toast = Toast.makeText(Verify_mobile_profile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


        // Skips verification and opens VerificationScreen with the current values under the keys
        // "Code", "MobilNo", "Verifymobile_flag", "Email" and "Verifyemail_flag"; no request is
        // made.
        verify_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Verify_mobile_profile.this, VerificationScreen.class);
                Bundle extras = new Bundle();
                extras.putString("Code", veifycode);
                extras.putString("MobilNo", newmobilenumber);
                extras.putString("Verifymobile_flag", veifymobile_flag);
                extras.putString("Email", oldemail);
                extras.putString("Verifyemail_flag", veifyemail_flag);
                intent.putExtras(extras);

                startActivity(intent);
            }
        });



    }

    /**
     * The Up arrow starts New_MyAccount and then closes this screen through onBackPressed; the
     * method returns false for every item, the Up arrow included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, New_MyAccount.class));
            super.onBackPressed();
        }
        return false;
    }

    /**
     * Returns true whenever getActiveNetworkInfo returns any NetworkInfo; it returns null when
     * there is no default network.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
