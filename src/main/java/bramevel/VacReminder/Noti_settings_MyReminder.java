/*
 * Lists every child of the current data store with per-child reminder switches. onCreate reads
 * table_mode from the app settings to choose between the device store and the other store. It then
 * opens Vac_ReminderDBAdapter on that store and binds the child cursor to the list. titleId and
 * childAdapter are the two hooks a subclass overrides to reuse this screen.
 */
package bramevel.VacReminder;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CursorAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The own reminder switches (e-mail, SMS) of every child, reached from Noti_settings: the children
 * of the current data mode (table_mode "off" is the device) in MyReminderChildCursorAdapter.
 */
public class Noti_settings_MyReminder extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Kept as a field because the list's cursor reads through this open database for as long as
     * the screen lives. onDestroy closes it.
     */
    Vac_ReminderDBAdapter VacRem_Helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_settings_reminder);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(titleId()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        App_SettingsDBAdapter helper_app = new App_SettingsDBAdapter(this);
        helper_app.Open();
        Cursor NotiCur = helper_app.fetchAllNotes();
        // Offline only when a settings row exists and its table_mode, lowercased and trimmed, is
        // "off". For example, " OFF " counts as offline, while an empty settings table means
        // online.
        boolean offline = NotiCur.moveToFirst() && NotiCur.getString(NotiCur.getColumnIndex("table_mode")).toLowerCase().trim().equals("off");
        NotiCur.close();
        helper_app.close();

        VacRem_Helper = new Vac_ReminderDBAdapter(this);
        VacRem_Helper.Open(offline);
        ((ListView) findViewById(R.id.listView1)).setAdapter(childAdapter(VacRem_Helper.fetchAllChildrens(), offline));
    }

    int titleId() {
        return R.string.my_reminder_children;
    }

    CursorAdapter childAdapter(Cursor children, boolean offline) {
        return new MyReminderChildCursorAdapter(this, children, offline);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns false even after handling the up arrow, so other handlers still receive the
        // item.
        return false;
    }

    @Override
    protected void onDestroy() {
        VacRem_Helper.close();
        super.onDestroy();
    }
}
