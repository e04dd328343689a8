package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataGenerateSchedulesTest {

    /** The settings and schedule databases as the start installs them, the schedules opened (device store). */
    static Vac_ReminderDBAdapter schedules(Application app) throws Exception {
        new App_SettingsDBManager(app).createDataBase();
        new Vac_ReminderDBManager(app).createDataBase();
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(app);
        db.Open(false);
        return db;
    }

    @Test
    public void newbornInIndiaHasBirthDosesOverdueAndSixWeekDosesDueSoon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        schedules(app);
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.DATE, -12);

        GetChildSchedule s = new GenerateSchedules(app).VaccineWiseSchedule("1", "INDIA", "Boy", "2015", dob.getTime(), "0", false);

        // India's schedule: the three birth doses are overdue, the 6- and 10-week doses fall in the
        // 60-day "due soon" window, the rest lie further ahead
        DoseItem first = s.doseitems.get(0);
        assertEquals("BCG", first.VacName);
        assertEquals("r", first.imgmode);
        assertEquals(dob.getTime(), first.DoseDate);
        DoseItem opv1 = s.doseitems.get(3);
        assertEquals("OPV-1", opv1.DoseName);
        assertEquals("o", opv1.imgmode);
        dob.add(Calendar.DATE, 42);
        assertEquals(dob.getTime(), opv1.DoseDate);
        assertEquals(3, s.dosecnt.RedCount);
        assertEquals(7, s.dosecnt.OrangeCount);
        assertEquals(0, s.dosecnt.GreenCount);
    }

    @Test
    public void spanDoseFollowsTheGivenDateByNextDoseIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Vac_ReminderDBAdapter db = schedules(app);
        // a span row as Vaccine_Data_Sync stores it: yearly influenza from 6 months, 5 doses;
        // with any span row every category offers its vaccines as 'S' and 'I', so it is opted
        db.insertSpanSchedule("5001", "15", "1", "2015", "12", "5", "6", "12", "Annual influenza", "", "0", "0");
        db.insertVaccineOpted("1", "1", "15", "15");
        Calendar given = Calendar.getInstance();
        given.add(Calendar.MONTH, -6);
        given.set(Calendar.MILLISECOND, 0);
        db.insertVaccineGiven("1", "5001", "1", "I", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(given.getTime()), "0", "0", "0", "", "1900-01-01T00:00:00", "", "", "");
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.MONTH, -13);

        GetChildSchedule s = new GenerateSchedules(app).VaccineWiseSchedule("1", "INDIA", "Boy", "2015", dob.getTime(), "0", false);

        GroupItem flu = null;
        for (GroupItem g : s.groupitems) if (g.Catid.equals("15")) flu = g;
        // the given dose, then only the next one: due Next_Dose_In months after the given date
        assertEquals(2, flu.items.size());
        assertEquals("g", flu.items.get(0).imgmode);
        given.add(Calendar.MONTH, 12);
        assertEquals(given.getTime(), flu.items.get(1).DoseDueDate);
        assertEquals("I", flu.items.get(1).from_table);
    }

    @Test
    public void boosterDoseIsListedOnceItsDosesAreDue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Vac_ReminderDBAdapter db = schedules(app);
        // India's OPV booster as a Booster row after OPV-3 (dose 4), as Vaccine_Data_Sync can deliver it
        db.mDb.execSQL("update VR_Schedule set Booster='1', Booster_Doses='4' where schedule_id=1007");
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.YEAR, -3);

        GetChildSchedule s = new GenerateSchedules(app).VaccineWiseSchedule("1", "INDIA", "Boy", "2015", dob.getTime(), "0", false);

        boolean listed = false;
        for (DoseItem d : s.doseitems) listed |= "OPV Booster".equals(d.DoseName);
        assertTrue(listed);
    }
}
