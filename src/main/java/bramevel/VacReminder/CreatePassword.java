/*
 * Collects the first step's account details, checks them, and passes them to SelectProfession in a
 * Bundle together with any social-login values and picture bytes. The same extras keys work in
 * both directions: values arriving in the Intent refill the fields, and the Next handler writes
 * them back under those keys. That is how a return from SelectProfession restores what was typed.
 * The activity finishes itself on Next, so the form is not left on the back stack.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * First step of registration: title, name, date of birth, e-mail, mobile and password. Next goes
 * to SelectProfession with from="createpassword"; SelectProfession's back brings the fields back
 * with from="selectprofession".
 */
public class CreatePassword extends AppCompatActivity {
    Toolbar toolbar;
    EditText et_title, et_fullname, et_dob, et_email, et_mob_code, et_mob_number, et_password, et_confirm_password;
    /**
     * Picture bytes received in the extras and passed on unchanged; null when none were sent.
     */
    byte[] imagebitmap;
    /**
     * Social-login values carried through both steps; they start empty and stay empty when the
     * extras lack them.
     */
    String Social_Name = "", Social_Id = "", Social_Uname = "", Social_Picture = "", Social_Birthday = "", Social_Address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_password);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Create_account));

        et_title = (EditText) findViewById(R.id.et_title);
        et_fullname = (EditText) findViewById(R.id.et_fullname);
        et_dob = (EditText) findViewById(R.id.et_dob);
        et_email = (EditText) findViewById(R.id.et_email);
        et_mob_code = (EditText) findViewById(R.id.et_mob_code);
        et_mob_number = (EditText) findViewById(R.id.et_mob_number);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        Button next = (Button) findViewById(R.id.btn_next);

        // On a fresh start there are no extras, so every field and every social value stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagebitmap = extras.getByteArray("imagebitmap");
            et_title.setText(extras.getString("title", ""));
            // A name typed earlier wins; without one, the social-login name fills the field, and
            // without either the field is empty.
            et_fullname.setText(extras.getString("fullname", extras.getString("Social_Name", "")));
            et_dob.setText(extras.getString("dob", extras.getString("Social_Birthday", "")));
            et_email.setText(extras.getString("email", ""));
            et_mob_code.setText(extras.getString("mob_code", ""));
            et_mob_number.setText(extras.getString("mob_number", ""));
            // Only the confirmed password travels in the bundle, and Next sends it only when both
            // fields match, so it refills both fields.
            et_password.setText(extras.getString("confirm_password", ""));
            et_confirm_password.setText(extras.getString("confirm_password", ""));
            Social_Name = extras.getString("Social_Name", "");
            Social_Id = extras.getString("Social_Id", "");
            Social_Uname = extras.getString("Social_Uname", "");
            Social_Picture = extras.getString("Social_Picture", "");
            Social_Birthday = extras.getString("Social_Birthday", "");
            Social_Address = extras.getString("Social_Address", "");
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first failed check sets message, so only one problem is shown per tap,
                // checked in the order name, e-mail, password, match.
                String message = null;
                if (et_fullname.getText().toString().trim().equals("")) {
                    message = getResources().getString(R.string.Please_enter_name);
                } else if (et_email.getText().toString().trim().equals("")) {
                    message = getResources().getString(R.string.Need_provide_email);
                } else if (et_password.getText().toString().equals("")) {
                    // Reached when the password is empty; it is not trimmed, so a password made
                    // only of spaces passes this check.
                    message = getResources().getString(R.string.Please_enter_password);
                } else if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                    message = getResources().getString(R.string.New_Password_not_match);
                }
                if (message != null) {
                    Toast toast = Toast.makeText(CreatePassword.this, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Every text value is trimmed before it is sent except the password, whose exact
                // characters are kept.
                Bundle bundle = new Bundle();
                bundle.putString("from", "createpassword");
                bundle.putByteArray("imagebitmap", imagebitmap);
                bundle.putString("title", et_title.getText().toString().trim());
                bundle.putString("fullname", et_fullname.getText().toString().trim());
                bundle.putString("dob", et_dob.getText().toString().trim());
                bundle.putString("email", et_email.getText().toString().trim());
                bundle.putString("mob_code", et_mob_code.getText().toString().trim());
                bundle.putString("mob_number", et_mob_number.getText().toString().trim());
                bundle.putString("confirm_password", et_confirm_password.getText().toString());
                bundle.putString("Social_Name", Social_Name);
                bundle.putString("Social_Id", Social_Id);
                bundle.putString("Social_Uname", Social_Uname);
                bundle.putString("Social_Picture", Social_Picture);
                bundle.putString("Social_Birthday", Social_Birthday);
                bundle.putString("Social_Address", Social_Address);
                Intent i = new Intent(CreatePassword.this, SelectProfession.class);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            }
        });
    }
}
