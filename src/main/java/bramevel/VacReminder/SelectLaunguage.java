/*
 * Lets the user pick an app language from a list, applies it to the process and to stored
 * preferences, and restarts at the splash screen. onCreate fills the list and maps row clicks to
 * language codes. It then checks the CommonPrefs key Language: a stored value sends it straight to
 * splash, and otherwise it applies and saves English and waits for a pick. Every change goes
 * through changeLang, which swaps the placeholder "device" or an empty string for the system
 * language, stores the code through saveLocale, sets the JVM default locale and updates the base
 * context's resource configuration. loadLocale reapplies the stored code, defaulting to "device".
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class SelectLaunguage extends AppCompatActivity {
    /**
     * Code most recently applied; each click branch overwrites it just before calling changeLang.
     */
    String lang = "en";
    public static final String TAG = "SelectLaunguage";
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    private final Handler handler = new Handler();
    int position = 0;
    Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_language);
        toolbar=  findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Language - Vaccine Reminder");
        ListView listView = findViewById(R.id.language_list);

        // Rows show Language.language in order, and the click handler maps the row index straight
        // to a code, so that array's order must line up with the branches below.
        listView.setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, Language.language));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Positions 0 to 9 map in order to en, hi, mr, ta, te, fr, es, pt, ar and zh, and
                // any other position does nothing; each branch applies its code first and then
                // restarts at splash.
                if(position==0){
                    lang = "en";
                    changeLang(lang);

                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    // NEW_TASK with CLEAR_TASK empties the current task so splash becomes its root
                    // and Back cannot return to this list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }else if(position==1){
                    lang = "hi";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }else if(position==2){
                    lang = "mr";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                else if(position==3){
                    lang = "ta";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                else if(position==4){
                    lang = "te";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                else if(position==5){
                    lang = "fr";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                else if(position==6){
                    lang = "es";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                else if(position==7){
                    lang = "pt";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                else if(position==8){
                    lang = "ar";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
                else if(position==9){
                    lang = "zh";
                    changeLang(lang);
                    Intent intent = new Intent(SelectLaunguage.this, splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
            }
        });


        // Runs after the list is wired up: a stored Language value means a choice was already
        // made, so the picker is skipped.
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        String restoredText = prefs.getString("Language", "notfound");

        if (!restoredText.equals("notfound")) {
            Intent intent = new Intent(this, splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }else{
            // With nothing stored, English is applied and saved while the list stays open for a
            // choice; the next start takes the branch above.
            lang = "en";
            changeLang(lang);
        }

    }
    private Locale myLocale;
    public void loadLocale(){
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        // With nothing stored, the default "device" sends changeLang to the system language
        // lookup.
        String language = prefs.getString("Language", "device");
        changeLang(language);
    }

    public void changeLang(String lang){
        Log.d("new lang", lang);
        // "device" and the empty string are placeholders, not codes, and are replaced by the
        // system property before a Locale is built.
        if (lang.equalsIgnoreCase("device")||lang.equalsIgnoreCase("")) {
            // Read the device language from the system property; keep the given value if that fails
            String device_locale;
            try {
                // Runs the getprop tool and keeps only its first output line; on IOException the
                // placeholder itself stays as the language.
                Process proc = Runtime.getRuntime().exec(new String[] {"getprop", "persist.sys.language"});
                BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                device_locale = reader.readLine();
                proc.destroy();
                Log.e("langggggg", "Device locale: " + device_locale);
            } catch (IOException e) {
                device_locale = lang;
                e.printStackTrace();
            }
            lang = device_locale;
        }
        myLocale = new Locale(lang);
        // The resolved code is saved before it is applied, so a "device" request stores the actual
        // system value rather than the placeholder.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration carries only the locale; pushing it into the base context's
        // resources makes later string lookups use the new language.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    public void saveLocale(String lang)
    {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("Language",lang);
        // commit writes synchronously, so the value is stored before the caller goes on to start
        // the next screen.
        editor.commit();
    }
}
