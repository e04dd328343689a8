/*
 * Lists the stored education rows and adds new ones. onCreate reads the profile's email, and
 * show() binds the current rows to the list. The Add handler validates the input, inserts one row
 * and calls show() again so the list includes it. Each new row is keyed by the current time in
 * milliseconds and stamped with today's date.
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
 * Education of the legacy account screen (MyAccount2, extras ContentFrom="EditProfile"
 * and year = birth year): the stored rows through EducationCursorAdapter (which removes them) and
 * a form adding one. A period may not start before the birth year.
 */
public class CreateProfileEducation extends AppCompatActivity {
    Toolbar toolbar;
    ListView list;
    /**
     * year is the birth year from the extras and is null when that extra is missing; email stays
     * empty when no profile is stored.
     */
    String email = "", year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_profile_education);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Educational_details));
        year = getIntent().getStringExtra("year");
        list = (ListView) findViewById(R.id.list);
        final EditText school = (EditText) findViewById(R.id.et_scholorcolegename);
        final EditText degree = (EditText) findViewById(R.id.et_degree);
        final EditText description = (EditText) findViewById(R.id.et_description);
        final EditText month_from = (EditText) findViewById(R.id.et_month_from);
        final EditText year_from = (EditText) findViewById(R.id.et_year_from);
        final EditText month_to = (EditText) findViewById(R.id.et_month_to);
        final EditText year_to = (EditText) findViewById(R.id.et_year_to);
        Button add = (Button) findViewById(R.id.btn_add);

        ProfileDBAdapter pm = new ProfileDBAdapter(this);
        pm.Open();
        // Only the profile's email is used here, as the owner of each new row.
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
                // The school name and start year are the only required fields.
                if (school.getText().toString().trim().equals("") || year_from.getText().toString().trim().equals("")) {
                    Toast.makeText(CreateProfileEducation.this, getResources().getString(R.string.Please_enter_details), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check runs only for a four-digit birth year and compares the start year as
                // text, which matches numeric order when both have four digits: "1985" against
                // "1990" gives a negative result and is refused.
                if (year != null && year.matches("[0-9]{4}") && year_from.getText().toString().trim().compareTo(year) < 0) {
                    Toast.makeText(CreateProfileEducation.this, getResources().getString(R.string.Year_before_birth), Toast.LENGTH_SHORT).show();
                    return;
                }
                ProfileDBAdapter pm = new ProfileDBAdapter(CreateProfileEducation.this);
                pm.Open();
                pm.insertEducationData(String.valueOf(System.currentTimeMillis()), email, school.getText().toString().trim(),
                        degree.getText().toString().trim(), description.getText().toString().trim(),
                        month_from.getText().toString().trim(), month_to.getText().toString().trim(),
                        year_from.getText().toString().trim(), year_to.getText().toString().trim(),
                        new SimpleDateFormat("MM/dd/yyyy").format(new Date()), "1");
                pm.close();
                // Only the three text fields are cleared; the month and year fields keep their
                // values for the next entry.
                school.setText("");
                degree.setText("");
                description.setText("");
                show();
            }
        });
    }

    /**
     * Each call builds a new adapter over a fresh query, which is how a newly added row shows up
     * in the list.
     */
    void show() {
        ProfileDBAdapter pm = new ProfileDBAdapter(this);
        pm.Open();
        // the table's row id column is "_Id"; CursorAdapter looks up "_id" (case-sensitive in SQLiteCursor)
        list.setAdapter(new EducationCursorAdapter(this, new CursorWrapper(pm.fetchallEducationDetails()) {
            @Override
            public int getColumnIndexOrThrow(String columnName) {
                // Only the name "_id" is remapped, so a lookup of "_id" finds the "_Id" column and
                // every other column name passes through unchanged.
                return super.getColumnIndexOrThrow("_id".equals(columnName) ? "_Id" : columnName);
            }
        }));
    }
}
