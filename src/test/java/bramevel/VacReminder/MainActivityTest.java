/*
 * Starts MainActivity under Robolectric and checks its navigation drawer and home button. The
 * third drawer entry must start CalenderVaccinationSchedule with a dbmode extra. That same intent
 * then builds the calendar screen, which must hold a CaldroidFragment in calendar1. The first test
 * copies four bundled databases from assets into the app's database folder before the activity
 * starts. The second checks how home behaves with the drawer indicator on and then off.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.roomorama.caldroid.CaldroidFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
// AppAnaylitics (the manifest's application) is not in the build yet
public class MainActivityTest {

    @Test
    public void drawerOpensTheCalendarOnTheSettingsDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overwrites each database file with its bundled copy, so the run starts from the shipped
        // contents whatever an earlier test wrote.
        for (String db : new String[] {"vac_app_set.db", "vac_reminder.db", "vac_reminder_offline.db", "doseitem.db"}) {
            File file = app.getDatabasePath(db);
            file.getParentFile().mkdirs();
            try (InputStream in = app.getAssets().open(db); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Position and id 2 select the third drawer entry; the clicked view itself is not needed.
        drawer.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalenderVaccinationSchedule.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("dbmode"));

        // Building from the started intent keeps its dbmode extra, as a real start would.
        CalenderVaccinationSchedule calendar = Robolectric.buildActivity(CalenderVaccinationSchedule.class, started).setup().get();
        assertTrue(calendar.getSupportFragmentManager().findFragmentById(R.id.calendar1) instanceof CaldroidFragment);
    }

    @Test
    public void homeTogglesTheDrawerUntilAScreenTurnsItIntoUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the drawer indicator on, home toggles the drawer, reports the item as handled and
        // leaves the activity open.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(activity.isFinishing());

        // With the indicator off, home acts as up and finishes the activity.
        activity.mDrawerToggle.setDrawerIndicatorEnabled(false);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
