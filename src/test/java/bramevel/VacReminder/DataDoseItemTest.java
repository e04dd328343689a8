/*
 * Checks the dose-item store round trip under Robolectric. The helper builds DoseItem rows that
 * differ only in schedule id, vaccine, image mode and given state.
 * GenerateSchedules.UpdateDoseItemTable writes them for one child, and DoseItemDBAdapter reads
 * them back through its due, latest-given and delete queries. DoseItemDBManager must create the
 * database before any write, and the adapter must be opened before its queries run.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataDoseItemTest {

    /**
     * Builds a dose for child 5. The given flag drives three things: the given field, the 9-or-0
     * value after it, and whether a given date is set. This keeps given and not-given rows
     * consistent with each other.
     */
    private static DoseItem dose(int schid, String vac, String imgmode, boolean given) {
        return new DoseItem(5, schid, 1, 1, "Polio", vac, "Dose 1", "S", given, given ? 9 : 0,
                new Date(1500000000000L), new Date(1600000000000L), given ? new Date(1500000000000L) : null,
                1, imgmode, false, false, false, false, "", "", false, false, "", false, "", "",
                false, false, false, false, false, null);
    }

    // GenerateSchedules stores a child's doses; the home and list screens read them back
    @Test
    public void storedDosesReadBackAsDueAndLatestGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DoseItemDBManager(app).createDataBase();

        List<DoseItem> doses = new ArrayList<DoseItem>();
        doses.add(dose(11, "OPV", "r", false));
        doses.add(dose(12, "BCG", "g", true));
        // Child id "5" matches the 5 that dose() puts in every row, and "false" is the same flag
        // later passed to ListLatestGiven and DeleteChildIDNotPresent.
        new GenerateSchedules(app).UpdateDoseItemTable("5", "Asha", doses, "false");

        DoseItemDBAdapter adapter = new DoseItemDBAdapter(app).Open();
        Cursor due = adapter.fetchAllDueDoseItems();
        // Only the not-given OPV row counts as due; the given BCG row is left out of this cursor.
        assertEquals(1, due.getCount());
        due.moveToFirst();
        assertEquals("OPV", due.getString(due.getColumnIndex("VacName")));
        Cursor given = adapter.ListLatestGiven("5", "false");
        given.moveToFirst();
        // Column 0 of the latest-given cursor holds the vaccine name, here of the one given row.
        assertEquals("BCG", given.getString(0));

        // a child no longer in the online database loses its doses
        adapter.DeleteChildIDNotPresent("0,7", "false");
        // The id list "0,7" does not contain 5, so both of child 5's rows are deleted and the full
        // fetch is empty.
        assertEquals(0, adapter.fetchAllDoseItems().getCount());
        adapter.close();
    }
}
