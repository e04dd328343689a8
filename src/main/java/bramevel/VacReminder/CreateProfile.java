/*
 * Loads the stored profile row into an edit form and, on save, sends the title, the combined name,
 * the date of birth, the e-mail, the mobile code and number, and the separate first and last names
 * to the update_profile service as query parameters. The button's click handler validates the
 * form, shows a progress dialog and starts a worker thread that runs save. save posts its result
 * back to the UI thread, which dismisses the dialog and then either closes the screen or shows the
 * service's message. The e-mail and image name are never typed by the user; they come from the
 * stored row.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Edit profile of the legacy account screen (MyAccount2, extra ContentFrom="EditProfile"): title,
 * first and last name, date of birth (MM/dd/yyyy) and mobile, saved through the service's
 * update_profile page (as View_Complete_Profile) and then in the stored profile.
 */
public class CreateProfile extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog dialog1;
    String CreateProfileURL = "https://www.profile-service.example/android_apps/Account/CreateProfile/Update/update_profile.aspx";
    /**
     * Set in onCreate from the stored profile and read by save, because the form has no fields for
     * them; both stay empty strings when the profile table has no row.
     */
    String email = "", profile_image = "";
    EditText et_title, et_firstname, et_lastname, et_dob, et_mob_code, et_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_profile);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Update_profile));
        et_title = (EditText) findViewById(R.id.et_title);
        et_firstname = (EditText) findViewById(R.id.et_firstname);
        et_lastname = (EditText) findViewById(R.id.et_lastname);
        et_dob = (EditText) findViewById(R.id.et_dob);
        et_mob_code = (EditText) findViewById(R.id.et_mob_code);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        Button save = (Button) findViewById(R.id.btn_save);

        ProfileDBAdapter pm = new ProfileDBAdapter(this);
        pm.Open();
        Cursor c = pm.fetchallProfileDetails();
        // With an empty profile table nothing is prefilled, and the fields keep their layout
        // defaults.
        if (c.getCount() != 0) {
            email = c.getString(c.getColumnIndex("email"));
            profile_image = c.getString(c.getColumnIndex("profile_image"));
            et_title.setText(c.getString(c.getColumnIndex("title")));
            et_firstname.setText(c.getString(c.getColumnIndex("firstname")));
            et_lastname.setText(c.getString(c.getColumnIndex("lastname")));
            et_dob.setText(c.getString(c.getColumnIndex("dob")));
            et_mob_code.setText(c.getString(c.getColumnIndex("country_code")));
            et_mobile.setText(c.getString(c.getColumnIndex("mobno")));
        }
        c.close();
        pm.close();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first name is required; a blank or all-space value stops here with a
                // toast, before any dialog or thread starts.
                if (et_firstname.getText().toString().trim().equals("")) {
                    Toast.makeText(CreateProfile.this, getResources().getString(R.string.Please_enter_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                // dialog1 is kept in a field so that save's UI-thread callback can dismiss it; the
                // request itself runs on a separate thread so the main thread is not blocked by
                // the network.
                dialog1 = ProgressDialog.show(CreateProfile.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Please_wait), true);
                new Thread(new Runnable() {
                    public void run() {
                        save();
                    }
                }).start();
            }
        });
    }

    void save() {
        String message;
        boolean ok = false;
        try {
            // Trimmed once and reused for the combined uname, for the separate firstname and
            // lastname parameters, and for the local row: "Ann" and "Lee" give uname "Ann Lee",
            // which is encoded as Ann+Lee.
            String first = et_firstname.getText().toString().trim(), last = et_lastname.getText().toString().trim();
            XMLParser parser = new XMLParser();
            String url = CreateProfileURL + "?utitle=" + URLEncoder.encode(et_title.getText().toString().trim())
                    + "&uname=" + URLEncoder.encode(first + " " + last) + "&dob=" + URLEncoder.encode(et_dob.getText().toString().trim())
                    + "&email=" + URLEncoder.encode(email) + "&councode=" + URLEncoder.encode(et_mob_code.getText().toString().trim())
                    + "&mobile=" + URLEncoder.encode(et_mobile.getText().toString().trim())
                    + "&profile_image=" + URLEncoder.encode(profile_image == null || profile_image.equals("") ? "noimage" : "")
                    + "&firstname=" + URLEncoder.encode(first) + "&lastname=" + URLEncoder.encode(last);
            NodeList nl = parser.getDomElement(parser.getXmlFromUrl(url)).getElementsByTagName("UpdateProfile");
            // An answer with no UpdateProfile element counts as a failure and gets the generic
            // Operation_failed text, while any exception from fetching or parsing gets the
            // connectivity message instead.
            if (nl.getLength() != 0) {
                Element e = (Element) nl.item(0);
                // The save succeeds only when the trimmed Sucess text is exactly "True"; Message
                // is read in both cases because it is shown whenever the save did not succeed.
                ok = parser.getValue(e, "Sucess").trim().equals("True");
                message = parser.getValue(e, "Message");
                if (ok) {
                    ProfileDBAdapter pm = new ProfileDBAdapter(this);
                    pm.Open();
                    // The row is rewritten from the values the service echoes back, not from the
                    // form, except the first and last names, which come from the form.
                    pm.updateProfileDetails(parser.getValue(e, "UserProfileID"), parser.getValue(e, "UserTitle"), parser.getValue(e, "UserName"),
                            parser.getValue(e, "UserEmail"), parser.getValue(e, "UserMobile"), parser.getValue(e, "UserCountryCode"),
                            parser.getValue(e, "UserDOB"), parser.getValue(e, "UserProfileImage"), first, last);
                    pm.close();
                }
            } else {
                message = getResources().getString(R.string.Operation_failed);
            }
        } catch (Exception e) {
            message = getResources().getString(R.string.Internet_access_limited_connectivity);
        }
        // Copied into finals so that the UI-thread runnable can read them.
        final String msg = message;
        final boolean done = ok;
        runOnUiThread(new Runnable() {
            public void run() {
                // Exceptions from dismiss are swallowed, so the screen still closes or the message
                // still shows.
                try {
                    dialog1.dismiss();
                } catch (Exception e) {
                }
                // Success closes the screen without a dialog. Every other outcome shows an alert
                // whose OK only closes the alert and leaves the form open for another try.
                if (done) {
                    finish();
                    return;
                }
                new AlertDialog.Builder(CreateProfile.this)
                        .setTitle(getResources().getString(R.string.Update_profile))
                        .setMessage(msg)
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }
}
