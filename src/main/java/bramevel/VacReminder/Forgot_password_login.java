/*
 * Sends a password-reset request through the channel the user picks and routes to the screen that
 * finishes the reset. onCreate shows only the buttons the caller's extras allow. Either button
 * calls send, which checks for a network, shows myDialog and runs the request on a worker thread.
 * On success the worker starts the next screen with the e-mail and name fields; on any other
 * outcome it shows an alert. Both exits dismiss myDialog on the UI thread.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Forgot password of a verified account (NewLogin, extras email, UserTitle, UserName, SentByEmail,
 * SentByMobile): offers the reset channels the service reported. By e-mail the service mails the
 * reset (Resend_Email); by SMS it texts a key that Resend_Mobile checks (extra Forgotkey).
 */
public class Forgot_password_login extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog myDialog;
    /**
     * Called with email and sentby; the reply is expected to hold a ForgotPassword element.
     */
    String SendForgotURL = "http://www.vaccine-portal.example/android_apps/account/ForgotPassword/SendForgot.aspx";
    String email = "", UserTitle = "", UserName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_login);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));

        Bundle extras = getIntent().getExtras();
        // The extras are required: without them getExtras returns null and this line throws.
        email = extras.getString("email");
        UserTitle = extras.getString("UserTitle");
        UserName = extras.getString("UserName");
        ((TextView) findViewById(R.id.et_emailid)).setText(email);
        Button by_email = (Button) findViewById(R.id.by_email);
        Button by_mobile = (Button) findViewById(R.id.by_mobile);
        // Visibility follows a case-insensitive "True"; a missing extra hides its button, and with
        // both missing no channel is offered.
        by_email.setVisibility("True".equalsIgnoreCase(extras.getString("SentByEmail")) ? View.VISIBLE : View.GONE);
        by_mobile.setVisibility("True".equalsIgnoreCase(extras.getString("SentByMobile")) ? View.VISIBLE : View.GONE);

        by_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel codes are "E" for e-mail and "M" for SMS, sent as sentby and
                // compared again in the worker.
                send("E");
            }
        });
        by_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send("M");
            }
        });
    }

    void send(final String sentby) {
        // The network test comes before the dialog so no dialog is left open when offline.
        if (((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Toast.makeText(this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        myDialog = ProgressDialog.show(this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Sending_reset_code), true);
        new Thread(new Runnable() {
            public void run() {
                String message;
                try {
                    XMLParser parser = new XMLParser();
                    String xml = parser.getXmlFromUrl(SendForgotURL + "?email=" + URLEncoder.encode(email) + "&sentby=" + URLEncoder.encode(sentby));
                    NodeList n = parser.getDomElement(xml).getElementsByTagName("ForgotPassword");
                    // A reply without ForgotPassword falls to the generic Operation_failed
                    // message.
                    if (n.getLength() != 0) {
                        Element e = (Element) n.item(0);
                        if (parser.getValue(e, "Sucess").equals("True")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("email", email);
                            bundle.putString("UserTitle", UserTitle);
                            bundle.putString("UserName", UserName);
                            final Intent i;
                            if (sentby.equals("M")) {
                                // Only the SMS route gets the service's ForgotKey, passed on under
                                // the key Forgotkey.
                                bundle.putString("Forgotkey", parser.getValue(e, "ForgotKey"));
                                i = new Intent(Forgot_password_login.this, Resend_Mobile.class);
                            } else {
                                i = new Intent(Forgot_password_login.this, Resend_Email.class);
                            }
                            i.putExtras(bundle);
                            // The dismiss has to happen on the UI thread, so it and the start of
                            // the next screen are posted together.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        myDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    startActivity(i);
                                }
                            });
                            // Returning here keeps the failure alert below from also appearing.
                            return;
                        }
                        // A reply other than "True" shows the service's own Message.
                        message = parser.getValue(e, "Message");
                    } else {
                        message = getResources().getString(R.string.Operation_failed);
                    }
                } catch (Exception e) {
                    // Network or parsing errors give the limited-connectivity message instead.
                    message = getResources().getString(R.string.Internet_access_limited_connectivity);
                }
                // message is assigned on several paths, so it needs a final copy before the
                // Runnable can capture it.
                final String msg = message;
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            myDialog.dismiss();
                        } catch (Exception e) {
                        }
                        new AlertDialog.Builder(Forgot_password_login.this)
                                .setTitle(getResources().getString(R.string.Forgot_Password))
                                .setMessage(msg)
                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    // OK only closes the alert, leaving the buttons available for
                                    // another try.
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                });
            }
        }).start();
    }
}
