/*
 * Collects a four-digit code from four single-character fields and asks the mobile check service
 * whether it matches the account identified by OldEmail. The click handler refuses to start
 * without an active network, shows a blocking progress dialog and runs check on a new thread.
 * check parses the XML reply and hands every outcome back to the UI thread, where the dialog is
 * dismissed. On success it updates the local profile and verified moves on. Otherwise an alert
 * shows the server's message or an error text, then clears the fields for another try.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Entry of the 4-digit SMS code once the service has sent it (Verify_mobile, Card_Verify_mobile,
 * and, with from="New_MyAccount", the My Account mobile screens). Extras Verified_Code,
 * Veified_Mobile_Flag, Verified_Mobile, OldEmail, Veifyemail_Flag. A code the service accepts
 * marks the profile's mobile verified and returns to VerificationScreen (or New_MyAccount).
 */
public class Mobile_Code extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog myDialog;
    String CheckMobileURL = "http://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Check_User_Mobile.aspx";
    /**
     * All are filled from the launching intent in onCreate. from defaults to "", so verified can
     * compare it without a null check.
     */
    String veifycode = "", veifymobile_flag = "", veifymobile = "", oldemail = "", veifyemail_flag = "", from = "";
    EditText first, second, third, fourth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_code);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Mobile_number_verfication));

        Bundle b = getIntent().getExtras();
        veifycode = b.getString("Verified_Code");
        veifymobile_flag = b.getString("Veified_Mobile_Flag");
        veifymobile = b.getString("Verified_Mobile");
        oldemail = b.getString("OldEmail");
        veifyemail_flag = b.getString("Veifyemail_Flag");
        from = b.getString("from", "");

        ((TextView) findViewById(R.id.textbox_mobile)).setText("+" + veifycode + " " + veifymobile);
        first = (EditText) findViewById(R.id.first);
        second = (EditText) findViewById(R.id.second);
        third = (EditText) findViewById(R.id.third);
        fourth = (EditText) findViewById(R.id.four);
        Button check = (Button) findViewById(R.id.check);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is the four fields joined in order. Empty fields are not checked, so a
                // partial entry such as "12" is still sent.
                final String code = first.getText().toString() + second.getText().toString()
                        + third.getText().toString() + fourth.getText().toString();
                // getActiveNetworkInfo is null when no network is active, and the check then stops
                // before any dialog is shown.
                if (((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
                    Toast.makeText(Mobile_Code.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
                myDialog = ProgressDialog.show(Mobile_Code.this, getResources().getString(R.string.Please_wait),
                        getResources().getString(R.string.Checking_mobile_verification), true);
                // The request runs off the UI thread because Android refuses network access on it;
                // check must route all view work back through runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        check(code);
                    }
                }).start();
            }
        });
    }

    void check(String code) {
        String message;
        try {
            XMLParser parser = new XMLParser();
            // The one-argument URLEncoder.encode encodes both values with the platform's default
            // charset.
            String xml = parser.getXmlFromUrl(CheckMobileURL + "?email=" + URLEncoder.encode(oldemail) + "&mobcode=" + URLEncoder.encode(code));
            NodeList nl = parser.getDomElement(xml).getElementsByTagName("CheckUserMobile");
            // An empty reply list gives Operation_failed; a parser or network exception gives the
            // limited-connectivity message instead.
            if (nl.getLength() != 0) {
                Element e = (Element) nl.item(0);
                // Only a MobileVerify of "true", in any case and with surrounding spaces, counts
                // as success. Any other value shows the reply's Message.
                if (parser.getValue(e, "MobileVerify").trim().toLowerCase().equals("true")) {
                    ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Mobile_Code.this);
                    profileDBAdapter.Open();
                    Cursor c = profileDBAdapter.fetchallProfileDetails();
                    // The flag is written only when a local profile row exists, but the screen
                    // moves on even when none does.
                    if (c.getCount() != 0) {
                        profileDBAdapter.updateMobileVerify("True");
                    }
                    c.close();
                    profileDBAdapter.close();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A failing dismiss is swallowed so that verified still runs.
                            try {
                                myDialog.dismiss();
                            } catch (Exception e) {
                            }
                            verified();
                        }
                    });
                    // Returning here skips the failure alert below.
                    return;
                }
                message = parser.getValue(e, "Message");
            } else {
                message = getResources().getString(R.string.Operation_failed);
            }
        } catch (Exception e) {
            message = getResources().getString(R.string.Internet_access_limited_connectivity);
        }
        final String msg = message;
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    myDialog.dismiss();
                } catch (Exception e) {
                }
                new AlertDialog.Builder(Mobile_Code.this)
                        .setTitle(getResources().getString(R.string.Mobile_number_verfication))
                        .setMessage(msg)
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK clears all four fields and puts the cursor back in the first,
                                // ready for a new code.
                                first.setText("");
                                second.setText("");
                                third.setText("");
                                fourth.setText("");
                                first.requestFocus();
                            }
                        }).show();
            }
        });
    }

    void verified() {
        Intent intent;
        // from="New_MyAccount" returns there without extras. Every other caller gets
        // VerificationScreen with the mobile marked verified and the email values passed back.
        if (from.equals("New_MyAccount")) {
            intent = new Intent(Mobile_Code.this, New_MyAccount.class);
        } else {
            intent = new Intent(Mobile_Code.this, VerificationScreen.class);
            Bundle b = new Bundle();
            b.putString("Code", veifycode);
            b.putString("MobilNo", veifymobile);
            b.putString("Verifymobile_flag", "true");
            b.putString("Email", oldemail);
            b.putString("Verifyemail_flag", veifyemail_flag);
            intent.putExtras(b);
        }
        // CLEAR_TOP returns to an existing instance of the target and removes the screens above
        // it; finish removes this screen in either case.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
