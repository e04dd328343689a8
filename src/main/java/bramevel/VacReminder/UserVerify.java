package bramevel.VacReminder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Verify from the legacy account screen (MyAccount2, no extras): opens Change_Verification_Screen
 * with the stored profile's e-mail, mobile and flags, as New_MyAccount does.
 */
public class UserVerify extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(this);
        mProfileDbHelper.Open();
        Cursor profCursor = mProfileDbHelper.fetchallProfileDetails();
        if (profCursor.getCount() != 0) {
            Intent i = new Intent(this, Change_Verification_Screen.class);
            Bundle b = new Bundle();
            b.putString("Email", profCursor.getString(profCursor.getColumnIndex("email")));
            b.putString("Code", profCursor.getString(profCursor.getColumnIndex("country_code")));
            b.putString("MobilNo", profCursor.getString(profCursor.getColumnIndex("mobno")));
            b.putString("Verifymobile_flag", profCursor.getString(profCursor.getColumnIndex("mobile_verify")));
            b.putString("Verifyemail_flag", profCursor.getString(profCursor.getColumnIndex("email_verify")));
            i.putExtras(b);
            startActivity(i);
        }
        profCursor.close();
        mProfileDbHelper.close();
        finish();
    }
}
