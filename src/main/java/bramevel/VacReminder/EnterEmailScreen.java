/*
 * Takes the sign-in e-mail address and decides which screen comes next. After a password reset,
 * the typed address goes straight to NewLogin with the carried name fields. Otherwise Next asks
 * the CheckUser service on a worker thread, and checkUser turns the XML reply into the extras for
 * NewLogin or AlreadyRegisteredAt. checkUser never touches views itself: it leaves through open or
 * showAlert, which post to the UI thread and dismiss the progress dialog that Next showed.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * E-mail step of sign-in (also the screen the verification screens call NewDesignLogin). Starts
 * with no extras, or with from="updatepassword"/"resendemail" and email, UserTitle, UserName after
 * a password reset. A registered address goes on to NewLogin; an address registered only through
 * a social sign-in goes to AlreadyRegisteredAt.
 */
public class EnterEmailScreen extends AppCompatActivity {
    Toolbar toolbar;
    EditText et_emailid;
    ProgressDialog dialog1;
    /**
     * Called with an email parameter; the reply is expected to hold a CheckUser element with
     * Registered, PasswordSet and the profile fields read in checkUser.
     */
    String CheckUserURL = "http://www.app-backend.example/android_apps/bramevel_account/CheckUser/check_user.aspx";
    /**
     * These start as empty strings so the from.equals checks in the click handler work when the
     * screen starts without extras.
     */
    String from = "", title = "", fullname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_email_screen);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Sign_in));

        et_emailid = (EditText) findViewById(R.id.et_emailid);
        Button next = (Button) findViewById(R.id.btn_next);
        TextView create_account = (TextView) findViewById(R.id.create_account);

        Bundle extras = getIntent().getExtras();
        // Extras count only when they carry "from"; the other keys fall back to empty strings when
        // absent.
        if (extras != null && extras.getString("from") != null) {
            from = extras.getString("from");
            title = extras.getString("UserTitle", "");
            fullname = extras.getString("UserName", "");
            et_emailid.setText(extras.getString("email", ""));
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is trimmed first, so an address of only spaces counts as empty.
                final String email = et_emailid.getText().toString().trim();
                if (email.equals("")) {
                    Toast toast = Toast.makeText(EnterEmailScreen.this, getResources().getString(R.string.Need_provide_email), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (from.equals("updatepassword") || from.equals("resendemail")) {
                    Bundle b = new Bundle();
                    b.putString("from", from);
                    b.putString("email", email);
                    b.putString("UserTitle", title);
                    b.putString("UserName", fullname);
                    b.putString("Profile_picture", "");
                    Intent i = new Intent(EnterEmailScreen.this, NewLogin.class);
                    i.putExtras(b);
                    startActivity(i);
                } else if (isNetworkAvailable()) {
                    dialog1 = ProgressDialog.show(EnterEmailScreen.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Please_wait), true);
                    // The request blocks, so it runs off the UI thread; results return through
                    // open and showAlert, which also dismiss dialog1.
                    new Thread(new Runnable() {
                        public void run() {
                            checkUser(email);
                        }
                    }).start();
                } else {
                    Toast.makeText(EnterEmailScreen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account creation starts at CreatePassword with no extras.
                startActivity(new Intent(EnterEmailScreen.this, CreatePassword.class));
            }
        });
    }

    /**
     * Only an exact "True" passes each check, so "true" or a missing value counts as false. If not
     * registered, the service's Message is shown. If registered without a password,
     * AlreadyRegisteredAt opens with the three social flags. Otherwise NewLogin opens Home when
     * the e-mail is verified, and Verify with the mobile details when it is not.
     */
    void checkUser(String email) {
        try {
            XMLParser parser = new XMLParser();
            // Encoding keeps characters such as + and @ intact in the query string.
            String url = CheckUserURL + "?email=" + URLEncoder.encode(email);
            Log.d("Check user", url);
            String xml = parser.getXmlFromUrl(url);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName("CheckUser");
            // Only the first CheckUser element is read.
            Element e = (Element) nl.item(0);
            if (!parser.getValue(e, "Registered").equals("True")) {
                showAlert(parser.getValue(e, "Message"));
                return;
            }
            Bundle b = new Bundle();
            Intent i;
            if (!parser.getValue(e, "PasswordSet").equals("True")) {
                // registered through a social sign-in only
                b.putString("FBUser", parser.getValue(e, "FBUser"));
                b.putString("GoogleUser", parser.getValue(e, "GoogleUser"));
                b.putString("TwitterUser", parser.getValue(e, "TwitterUser"));
                b.putString("UserEmail", email);
                i = new Intent(EnterEmailScreen.this, AlreadyRegisteredAt.class);
            } else {
                b.putString("UserTitle", parser.getValue(e, "UserTitle"));
                b.putString("UserName", parser.getValue(e, "UserName"));
                b.putString("UserEmail", email);
                b.putString("Profile_picture", parser.getValue(e, "UserProfileImage"));
                if (parser.getValue(e, "UserEmailVerify").equals("True")) {
                    b.putString("from", "enterthroughsocial");
                    b.putString("OpenForm", "Home");
                } else {
                    b.putString("from", "enterthroughverify");
                    b.putString("OpenForm", "Verify");
                    b.putString("Code", parser.getValue(e, "UserCountryCode"));
                    b.putString("MobilNo", parser.getValue(e, "UserMobile"));
                    // Lowercasing turns "True"/"False" into "true"/"false", the same form
                    // Geographic_Details sends for a new account.
                    b.putString("Verifyemail_flag", parser.getValue(e, "UserEmailVerify").toLowerCase());
                    b.putString("Verifymobile_flag", parser.getValue(e, "UserMobileVerify").toLowerCase());
                }
                i = new Intent(EnterEmailScreen.this, NewLogin.class);
            }
            i.putExtras(b);
            open(i);
        } catch (Exception ex) {
            showAlert(getResources().getString(R.string.Internet_access_limited_connectivity));
        }
    }

    void open(final Intent i) {
        runOnUiThread(new Runnable() {
            public void run() {
                // A failed dismiss is ignored so the next screen still starts.
                try {
                    dialog1.dismiss();
                } catch (Exception e) {
                }
                startActivity(i);
            }
        });
    }

    void showAlert(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // As in open, a failed dismiss must not stop the alert from showing.
                    dialog1.dismiss();
                } catch (Exception e) {
                }
                new AlertDialog.Builder(EnterEmailScreen.this)
                        .setTitle(getResources().getString(R.string.Sign_in))
                        .setMessage(message)
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            // OK only closes the alert; the user stays on this screen to edit the
                            // address.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever any network is reported, whether or not it is connected yet.
        return activeNetworkInfo != null;
    }
}
