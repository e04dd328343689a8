/*
 * Settings screen whose rows start other screens. The language row opens a radio dialog, and the
 * result comes back through onPositiveClick, which saves the chosen code and restarts the app from
 * splash. Whether the profession row shows depends on the stored profile. The saved "Language"
 * preference is the shared state: both the dialog's starting position and the language label are
 * computed from it through codes.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;

/**
 * Settings hub (splash page "ST"; New_MyAccount and MyAccount2 go back to it): app language
 * through AlertDialogRadio over Language.language (saved as SelectLaunguage saves it, then splash
 * restarts), reminder settings, data mode, my account (through GetInfo), a health professional's
 * profession and education (MyAccount2), help.
 */
public class Settings extends AppCompatActivity implements AlertDialogRadio.AlertPositiveListener {
    Toolbar toolbar;
    // the language codes of Language.language, in SelectLaunguage's order
    static final String[] codes = {"en", "hi", "mr", "ta", "te", "fr", "es", "pt", "ar", "zh"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Settings));

        findViewById(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing stored, the code defaults to "en".
                String lang = getSharedPreferences("CommonPrefs", MODE_PRIVATE).getString("Language", "en");
                Bundle b = new Bundle();
                // indexOf returns -1 for a stored code missing from codes, and Math.max turns that
                // into 0. For example, "de" gives -1, so the dialog starts on the first entry.
                b.putInt("position", Math.max(0, Arrays.asList(codes).indexOf(lang)));
                AlertDialogRadio alert = new AlertDialogRadio();
                alert.setArguments(b);
                alert.show(getFragmentManager(), "alert_dialog_radio");
            }
        });
        ((TextView) findViewById(R.id.language_name)).setText(Language.language[Math.max(0,
                Arrays.asList(codes).indexOf(getSharedPreferences("CommonPrefs", MODE_PRIVATE).getString("Language", "en")))]);
        findViewById(R.id.reminder_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, Noti_settings.class));
            }
        });
        findViewById(R.id.data_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, ChangeSyncMode.class));
            }
        });
        findViewById(R.id.my_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GetInfo restores the profile from the service when none is stored, then opens My Account
                startActivity(new Intent(Settings.this, GetInfo.class).putExtra("frmPage", "MA"));
            }
        });
        // the legacy account screen holds a health professional's profession history and education
        Cursor profile = new ProfileDBAdapter(this).Open().fetchallProfileDetails();
        // The row shows when a profile exists and its parent value is anything other than "True",
        // including null. With no profile row the row is hidden.
        findViewById(R.id.profession_education).setVisibility(profile.getCount() != 0
                && !"True".equals(profile.getString(profile.getColumnIndex("parent"))) ? View.VISIBLE : View.GONE);
        profile.close();
        findViewById(R.id.profession_education).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, MyAccount2.class));
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.this, PostFeedback.class);
                i.putExtra("title", "Help & Support");
                startActivity(i);
            }
        });
    }

    @Override
    public void onPositiveClick(int position) {
        // A negative position means no choice was made, so nothing is saved and no restart
        // happens.
        if (position < 0) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
        // The position is assumed to follow the dialog's list order, which must match codes one
        // for one.
        editor.putString("Language", codes[position]);
        // commit writes synchronously, so splash reads the new value when it starts.
        editor.commit();
        Intent intent = new Intent(this, splash.class);
        // Clearing the task recreates every screen, so all of them pick up the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
