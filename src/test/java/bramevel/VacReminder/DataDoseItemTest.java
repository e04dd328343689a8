package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataDoseItemTest {

    private static DoseItem dose(int schid, String vac, String imgmode, boolean given) {
        return new DoseItem(5, schid, 1, 1, "Polio", vac, "Dose 1", "S", given, given ? 9 : 0,
                new Date(1500000000000L), new Date(1600000000000L), given ? new Date(1500000000000L) : null,
                1, imgmode, false, false, false, false, "", "", false, false, "", false, "", "",
                false, false, false, false, false, null);
    }

    // GenerateSchedules stores a child's doses; the home and list screens read them back
    @Test
    public void storedDosesReadBackAsDueAndLatestGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // the table of the doseitem.db asset (data-tables.md)
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("doseitem.db"), null);
        db.execSQL("CREATE TABLE DoseItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, schid, vacid, catid, CatName, childid,"
                + " childname, VacName, DoseName, from_table, given, givenid, DoseDate, GivenDate, DoseEndDate, imgmode,"
                + " skipid, DoseNo, offline_mode, NonCompulsory, isLocked, isRepairable, Booster, DoseDesc, HideDate,"
                + " isFirstDoseRemove, isPreviousGiven, PreviousGivenText, PreviousCalGivenText, IsItTriggerSchedule,"
                + " triggershowflag, nodueflag, forcedgray, archived, archive_date)");
        db.close();

        List<DoseItem> doses = new ArrayList<DoseItem>();
        doses.add(dose(11, "OPV", "r", false));
        doses.add(dose(12, "BCG", "g", true));
        new GenerateSchedules(app).UpdateDoseItemTable("5", "Asha", doses, "false");

        DoseItemDBAdapter adapter = new DoseItemDBAdapter(app).Open();
        Cursor due = adapter.fetchAllDueDoseItems();
        assertEquals(1, due.getCount());
        due.moveToFirst();
        assertEquals("OPV", due.getString(due.getColumnIndex("VacName")));
        Cursor given = adapter.ListLatestGiven("5", "false");
        given.moveToFirst();
        assertEquals("BCG", given.getString(0));

        // a child no longer in the online database loses its doses
        adapter.DeleteChildIDNotPresent("0,7", "false");
        assertEquals(0, adapter.fetchAllDoseItems().getCount());
        adapter.close();
    }
}
