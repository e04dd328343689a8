/*
 * Professional-details step of registration. It prefills three fields from the incoming extras and
 * then moves forward or back. Both directions copy the whole incoming bundle and tag it with
 * from="prof_details", so fields gathered on other steps travel with the user.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Registration step of a health professional (SelectProfession "Health", user_type="doctor"):
 * profession, speciality and registration number, carried on with the form to Geographic_Details.
 * Back returns to SelectProfession with from="prof_details".
 */
public class ProfessionDetails extends AppCompatActivity {
    Toolbar toolbar;
    EditText et_profession, et_speciality, et_docregno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profession_details);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Professional_details));

        et_profession = (EditText) findViewById(R.id.et_profession);
        et_speciality = (EditText) findViewById(R.id.et_speciality);
        et_docregno = (EditText) findViewById(R.id.et_docregno);
        Button next = (Button) findViewById(R.id.btn_next);

        // This screen requires extras: getExtras returns null when the Intent has none, and the
        // reads below would then fail.
        Bundle extras = getIntent().getExtras();
        // Prefilling from the extras keeps values entered earlier when the user arrives here again
        // with the same bundle.
        et_profession.setText(extras.getString("profession", ""));
        et_speciality.setText(extras.getString("speciality", ""));
        et_docregno.setText(extras.getString("docregno", ""));

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from a copy of every incoming extra, then overwrites the three trimmed
                // fields. The "from" marker tells the next step which screen sent it.
                Bundle bundle = new Bundle(getIntent().getExtras());
                bundle.putString("from", "prof_details");
                bundle.putString("profession", et_profession.getText().toString().trim());
                bundle.putString("speciality", et_speciality.getText().toString().trim());
                bundle.putString("docregno", et_docregno.getText().toString().trim());
                Intent i = new Intent(ProfessionDetails.this, Geographic_Details.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back passes the incoming extras unchanged apart from "from", so text typed on this
        // screen before pressing back is not added.
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putString("from", "prof_details");
        Intent i = new Intent(ProfessionDetails.this, SelectProfession.class);
        i.putExtras(bundle);
        startActivity(i);
        // Called after starting SelectProfession, so this screen finishes rather than staying
        // beneath it.
        super.onBackPressed();
    }
}
