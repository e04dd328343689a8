/*
 * Checks a password change against the stored profile and, once the checks pass, sends the e-mail
 * and the new password to the UpdatePassword service on a worker thread. onCreate reads the e-mail
 * and current password from the profile row into fields, which both the click handler and update
 * use. On a "True" answer, update writes the new password into the profile row and into the field.
 * The message then shows in an alert, and its OK closes the screen only after a success.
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
 * Change password from My Account (New_MyAccount, MyAccount2; no extras): the current password
 * must match the stored one and the new one its confirmation; the service's UpdatePassword then
 * takes it and the profile keeps it.
 */
public class New_ChangePassword extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog dialog1;
    String UpdatePasswordURL = "https://www.vaccine-service.example/android_apps/Bramevel_account/UpdatePassword/";
    /**
     * Both stay empty when there is no profile row; in that case only an empty current-password
     * entry passes the first check.
     */
    String email = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_changepassword);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Update_Password));

        ProfileDBAdapter pm = new ProfileDBAdapter(this);
        pm.Open();
        Cursor c = pm.fetchallProfileDetails();
        if (c.getCount() != 0) {
            email = c.getString(c.getColumnIndex("email"));
            password = c.getString(c.getColumnIndex("password"));
        }
        c.close();
        pm.close();

        final EditText old_password = (EditText) findViewById(R.id.old_password);
        final EditText new_password = (EditText) findViewById(R.id.new_password);
        final EditText confirm_password = (EditText) findViewById(R.id.confirm_password);
        Button update = (Button) findViewById(R.id.Updatepassword);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure: current password,
                // non-empty new password, confirmation, network. A wrong current password
                // therefore gives only its own toast, even if the new pair also differs. None of
                // the compared values is trimmed.
                if (!old_password.getText().toString().equals(password)) {
                    Toast.makeText(New_ChangePassword.this, getResources().getString(R.string.Old_password_incorrect), Toast.LENGTH_SHORT).show();
                } else if (new_password.getText().toString().equals("")) {
                    Toast.makeText(New_ChangePassword.this, getResources().getString(R.string.Enter_new_password), Toast.LENGTH_SHORT).show();
                } else if (!new_password.getText().toString().equals(confirm_password.getText().toString())) {
                    Toast.makeText(New_ChangePassword.this, getResources().getString(R.string.New_Password_not_match), Toast.LENGTH_SHORT).show();
                } else if (((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
                    Toast.makeText(New_ChangePassword.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    dialog1 = ProgressDialog.show(New_ChangePassword.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Please_wait), true);
                    // Read on the UI thread and passed to the worker exactly as typed.
                    final String pwd = new_password.getText().toString();
                    new Thread(new Runnable() {
                        public void run() {
                            update(pwd);
                        }
                    }).start();
                }
            }
        });
    }

    void update(String pwd) {
        String message;
        boolean ok = false;
        try {
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(UpdatePasswordURL + "?email=" + URLEncoder.encode(email) + "&pwd=" + URLEncoder.encode(pwd));
            // The answer's element is looked up under the name UpadtePassword; if it is missing,
            // the generic failure message is shown.
            NodeList nl = parser.getDomElement(xml).getElementsByTagName("UpadtePassword");
            if (nl.getLength() != 0) {
                Element e = (Element) nl.item(0);
                ok = parser.getValue(e, "Sucess").equals("True");
                message = parser.getValue(e, "Message");
                // The local row changes only after the service answers "True", so a failed call
                // leaves the stored password as it was.
                if (ok) {
                    ProfileDBAdapter pm = new ProfileDBAdapter(this);
                    pm.Open();
                    pm.updatePassword(pwd);
                    pm.close();
                    // Keeps the field in step with the row, so the current-password check compares
                    // against the new value from now on.
                    password = pwd;
                }
            } else {
                message = getResources().getString(R.string.Operation_failed);
            }
        } catch (Exception e) {
            // Any exception during the request, the parse or the local write reports limited
            // connectivity.
            message = getResources().getString(R.string.Internet_access_limited_connectivity);
        }
        final String msg = message;
        final boolean done = ok;
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    dialog1.dismiss();
                } catch (Exception e) {
                }
                new AlertDialog.Builder(New_ChangePassword.this)
                        .setTitle(getResources().getString(R.string.Update_Password))
                        .setMessage(msg)
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only a successful change closes the screen, and only when OK is
                                // tapped; after a failure the alert closes and the form stays
                                // filled in.
                                if (done) {
                                    finish();
                                }
                            }
                        }).show();
            }
        });
    }
}
