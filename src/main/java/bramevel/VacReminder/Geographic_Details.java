/*
 * Collects the address part of registration and, on Register, sends it to the register service
 * together with the earlier steps' values carried in the intent extras. The extras bundle is kept
 * in form and read through p, which turns a missing key into an empty string. The five address
 * fields are read on the UI thread and passed to register, which runs on a worker thread. On
 * success, register replaces the local profile row (and the image row, when an image was passed)
 * and then starts the sign-in screen. Failures go to showAlert, which posts back to the UI thread.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Last registration step (from SelectProfession "Other", user_type="parent", or from
 * ProfessionDetails): address, city, state, PIN and country. Register sends the whole form to the
 * service, keeps the new profile row (unverified) and goes on to NewLogin with from="geo".
 */
public class Geographic_Details extends AppCompatActivity {
    Toolbar toolbar;
    EditText et_address, et_city, et_state, et_pin, et_country;
    ProgressDialog dialog1;
    String RegisterURL = "https://www.app-backend.example/android_apps/bramevel_account/Register/register.aspx";
    /**
     * The starting intent's extras, holding the values of the earlier registration steps. Every
     * later read goes through p, or through getByteArray for the image.
     */
    Bundle form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geographic_details);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Geographic_details));

        et_address = (EditText) findViewById(R.id.et_address);
        et_city = (EditText) findViewById(R.id.et_city);
        et_state = (EditText) findViewById(R.id.et_state);
        et_pin = (EditText) findViewById(R.id.et_pin);
        et_country = (EditText) findViewById(R.id.et_country);
        Button register = (Button) findViewById(R.id.btn_register);
        form = getIntent().getExtras();
        // Only the address is prefilled, from Social_Address; it defaults to an empty string when
        // that key is absent.
        et_address.setText(form.getString("Social_Address", ""));

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network nothing is sent: the toast shows, and no dialog or thread
                // starts.
                if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
                    Toast.makeText(Geographic_Details.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog1 = ProgressDialog.show(Geographic_Details.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Please_wait), true);
                // The field values are captured here on the UI thread and handed to the worker as
                // finals, so the worker never touches the views.
                final String address = et_address.getText().toString().trim(), city = et_city.getText().toString().trim(),
                        state = et_state.getText().toString().trim(), pin = et_pin.getText().toString().trim(),
                        country = et_country.getText().toString().trim();
                new Thread(new Runnable() {
                    public void run() {
                        register(address, city, state, pin, country);
                    }
                }).start();
            }
        });
    }

    /**
     * Returns "" for a missing key, so URL encoding and the local insert never receive null. For
     * example, a parent's form without docregno sends docregno= with an empty value.
     */
    String p(String key) {
        String v = form.getString(key);
        return v == null ? "" : v;
    }

    void register(String address, String city, String state, String pin, String country) {
        try {
            XMLParser parser = new XMLParser();
            String url = RegisterURL + "?email=" + URLEncoder.encode(p("email")) + "&pwd=" + URLEncoder.encode(p("confirm_password"))
                    + "&utitle=" + URLEncoder.encode(p("title")) + "&uname=" + URLEncoder.encode(p("fullname"))
                    + "&dob=" + URLEncoder.encode(p("dob")) + "&councode=" + URLEncoder.encode(p("mob_code"))
                    + "&mobile=" + URLEncoder.encode(p("mob_number")) + "&user_type=" + URLEncoder.encode(p("user_type"))
                    + "&profession=" + URLEncoder.encode(p("profession")) + "&speciality=" + URLEncoder.encode(p("speciality"))
                    + "&docregno=" + URLEncoder.encode(p("docregno")) + "&address=" + URLEncoder.encode(address)
                    + "&city=" + URLEncoder.encode(city) + "&post_state=" + URLEncoder.encode(state) + "&pin=" + URLEncoder.encode(pin)
                    + "&country=" + URLEncoder.encode(country) + "&Social_Id=" + URLEncoder.encode(p("Social_Id"));
            // the password is left out of the log
            Log.d("Register", RegisterURL + "?email=" + URLEncoder.encode(p("email")));
            // Only the first Register element is read. When its Sucess text is not "True", the
            // service's own Message is shown and nothing is written locally.
            NodeList nl = parser.getDomElement(parser.getXmlFromUrl(url)).getElementsByTagName("Register");
            Element e = (Element) nl.item(0);
            if (!parser.getValue(e, "Sucess").equals("True")) {
                showAlert(parser.getValue(e, "Message"));
                return;
            }
            String profileid = parser.getValue(e, "UserProfileID");
            // The first two entries of getNameSplit become the row's first and last name.
            ArrayList names = ProfileDBAdapter.getNameSplit(p("fullname"));
            ProfileDBAdapter pm = new ProfileDBAdapter(Geographic_Details.this);
            pm.Open();
            // The table is emptied first, so the new account's row is the only one left.
            pm.deleteAllProfile();
            // The parent column is "False" only for user_type "doctor"; any other type, including
            // an empty one, stores "True".
            pm.insertDetailData(profileid, p("title"), p("fullname"), p("confirm_password"), p("email"), p("mob_number"),
                    p("speciality"), address, city, pin, country, p("mob_code"), "False", "False", p("dob"), "",
                    p("user_type").equals("doctor") ? "False" : "True", "", p("profession"), state, p("docregno"),
                    (String) names.get(0), (String) names.get(1));
            pm.close();
            // The image table is touched only when image bytes were passed. Older images are
            // cleared, and the new one is stored under the profile id plus ".jpg", so id 1001
            // gives 1001.jpg.
            if (form.getByteArray("imagebitmap") != null) {
                ProfileImageDBAdapter pi = new ProfileImageDBAdapter(Geographic_Details.this);
                pi.Open();
                pi.deleteAllProfile();
                pi.insertDetailData(profileid + ".jpg", form.getByteArray("imagebitmap"));
                pi.close();
            }
            // Sign-in receives from="geo", the new id, the contact details and lowercase "false"
            // verification flags. The image bytes are passed on as childimage and may be null.
            final Bundle b = new Bundle();
            b.putString("from", "geo");
            b.putString("UserProfileID", profileid);
            b.putByteArray("childimage", form.getByteArray("imagebitmap"));
            b.putString("UserTitle", p("title"));
            b.putString("UserName", p("fullname"));
            b.putString("UserEmail", p("email"));
            b.putString("Code", p("mob_code"));
            b.putString("MobilNo", p("mob_number"));
            b.putString("Verifyemail_flag", "false");
            b.putString("Verifymobile_flag", "false");
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        dialog1.dismiss();
                    } catch (Exception ex) {
                    }
                    Intent i = new Intent(Geographic_Details.this, NewLogin.class);
                    i.putExtras(b);
                    startActivity(i);
                }
            });
        } catch (Exception ex) {
            // Any exception from the request, the parse or the local writes ends with the
            // connectivity message rather than the service's own text.
            showAlert(getResources().getString(R.string.Internet_access_limited_connectivity));
        }
    }

    /**
     * Posts to the UI thread because register calls this from the worker. Dismiss errors are
     * ignored, and OK only closes the alert, so the form can be sent again.
     */
    void showAlert(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    dialog1.dismiss();
                } catch (Exception e) {
                }
                new AlertDialog.Builder(Geographic_Details.this)
                        .setTitle(getResources().getString(R.string.Create_account))
                        .setMessage(message)
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back from a non-doctor registration reopens the profession choice with a copy of
        // the form and from="other". super.onBackPressed then ends this screen in every case.
        if (!p("user_type").equals("doctor")) {
            Bundle bundle = new Bundle(form);
            bundle.putString("from", "other");
            Intent i = new Intent(Geographic_Details.this, SelectProfession.class);
            i.putExtras(bundle);
            startActivity(i);
        }
        super.onBackPressed();
    }
}
