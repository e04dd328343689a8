package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataGenerateSchedulesTest {

    @Test
    public void newbornInIndiaHasBirthDosesOverdueAndSixWeekDosesDueSoon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new App_SettingsDBManager(app).createDataBase();
        new Vac_ReminderDBManager(app).createDataBase();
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
}
