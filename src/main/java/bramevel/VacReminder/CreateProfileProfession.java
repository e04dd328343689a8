/*
 * Lists the stored professional rows and adds new ones. onCreate reads the profile's email, and
 * show() binds the current rows to the list. The Add handler validates the input, inserts one row
 * and then rebinds the list through show() so the new row appears. Every row gets the current time
 * in milliseconds as its id and today's date as its creation date.
 */
package bramevel.VacReminder;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Professional history of the legacy account screen (MyAccount2, extras ContentFrom="EditProfile"
 * and year = birth year): the stored rows through ProfessionCursorAdapter (which removes them) and
 * a form adding one. A period may not start before the birth year.
 */
public class CreateProfileProfession extends AppCompatActivity {
    Toolbar toolbar;
    ListView list;
    /**
     * year holds the birth-year extra, or null if none was passed; email stays empty without a
     * stored profile.
     */
    String email = "", year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_profile_profession);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Professional_details));
        year = getIntent().getStringExtra("year");
        list = (ListView) findViewById(R.id.list);
        final EditText name = (EditText) findViewById(R.id.et_orgorhospname);
        final EditText designation = (EditText) findViewById(R.id.et_designation);
        final EditText city = (EditText) findViewById(R.id.et_city);
        final EditText other = (EditText) findViewById(R.id.et_other_details);
        final EditText month_from = (EditText) findViewById(R.id.et_month_from);
        final EditText year_from = (EditText) findViewById(R.id.et_year_from);
        final EditText month_to = (EditText) findViewById(R.id.et_month_to);
        final EditText year_to = (EditText) findViewById(R.id.et_year_to);
        Button add = (Button) findViewById(R.id.btn_add);

        ProfileDBAdapter pm = new ProfileDBAdapter(this);
        pm.Open();
        // The profile's email is the only value read; it marks the owner of each inserted row.
        Cursor c = pm.fetchallProfileDetails();
        if (c.getCount() != 0) {
            email = c.getString(c.getColumnIndex("email"));
        }
        c.close();
        pm.close();
        show();

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The organisation name and start year are required; designation, city, other
                // details and the end period may be empty.
                if (name.getText().toString().trim().equals("") || year_from.getText().toString().trim().equals("")) {
                    Toast.makeText(CreateProfileProfession.this, getResources().getString(R.string.Please_enter_details), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Skipped when the birth year is missing or not four digits. Otherwise the start
                // year is compared as text, which matches numeric order for two four-digit years:
                // "2001" against "1995" is positive and accepted.
                if (year != null && year.matches("[0-9]{4}") && year_from.getText().toString().trim().compareTo(year) < 0) {
                    Toast.makeText(CreateProfileProfession.this, getResources().getString(R.string.Year_before_birth), Toast.LENGTH_SHORT).show();
                    return;
                }
                ProfileDBAdapter pm = new ProfileDBAdapter(CreateProfileProfession.this);
                pm.Open();
                pm.insertProfessionData(String.valueOf(System.currentTimeMillis()), email, name.getText().toString().trim(),
                        designation.getText().toString().trim(), city.getText().toString().trim(), other.getText().toString().trim(),
                        month_from.getText().toString().trim(), month_to.getText().toString().trim(),
                        year_from.getText().toString().trim(), year_to.getText().toString().trim(),
                        new SimpleDateFormat("MM/dd/yyyy").format(new Date()), "1");
                pm.close();
                // Clears the four text fields only; the month and year fields keep their values
                // for the next row.
                name.setText("");
                designation.setText("");
                city.setText("");
                other.setText("");
                show();
            }
        });
    }

    /**
     * Runs a fresh query and sets a new adapter each time, so rows added since the last call
     * appear.
     */
    void show() {
        ProfileDBAdapter pm = new ProfileDBAdapter(this);
        pm.Open();
        // the table's row id column is "_Id"; CursorAdapter looks up "_id" (case-sensitive in SQLiteCursor)
        list.setAdapter(new ProfessionCursorAdapter(this, new CursorWrapper(pm.fetchallProfessionDetails()) {
            @Override
            public int getColumnIndexOrThrow(String columnName) {
                // Any name other than "_id" is looked up as given; "_id" is redirected to the
                // table's "_Id" column.
                return super.getColumnIndexOrThrow("_id".equals(columnName) ? "_Id" : columnName);
            }
        }));
    }
}
