/*
 * Checks RepairDB's start-up work on real SQLite files under Robolectric. CreateDB must leave an
 * existing login in place across repeated runs, and clear it only when profile.db holds the old
 * my_ped_profile table. TransferProfileDB must copy a profile from the previous-version store into
 * the current one, splitting the stored full name into first and last name. The logins helper
 * opens the login store afresh each time, so each count sees what the last CreateDB left.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRepairDBTest {

    /**
     * Opens, counts and closes again, so no adapter of this test stays open while RepairDB works
     * on the same file.
     */
    private static int logins(Application app) {
        LoginDBAdapter login = new LoginDBAdapter(app).Open();
        int n = login.fetchalllogin().getCount();
        login.close();
        return n;
    }

    // splash runs CreateDB on every start: a signed-in user stays signed in
    @Test
    public void startKeepsTheLoginUnlessAnOldVersionsProfileIsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new LoginManager(app).createDataBase();
        LoginDBAdapter login = new LoginDBAdapter(app).Open();
        login.insertdata("parent@mail.example", 1);
        login.close();

        // Runs twice to show that a second start leaves the login as it was.
        new RepairDB(app).CreateDB();
        new RepairDB(app).CreateDB();
        assertEquals(1, logins(app));

        // a profile store of the oldest versions signs the user out once more
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("profile.db"), null);
        old.execSQL("CREATE TABLE my_ped_profile (_Id INTEGER PRIMARY KEY, userprofid, username, email)");
        old.close();
        new RepairDB(app).CreateDB();
        assertEquals(0, logins(app));
    }

    // splash moves a profile an older version kept in my_profile.db over on every start
    @Test
    public void aProfileMovedOverKeepsAFirstNameOfTwoWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ProfilePreviousManager(app).createDataBase();
        ProfilePreviousDBAdapter previous = new ProfilePreviousDBAdapter(app).Open();
        // The full name has three words. After the transfer, the last word becomes lastname and
        // the first two stay together as firstname.
        previous.insertDetailData("7", "Mrs", "Mary Ann Smith", "secret", "mary@mail.example", "", "", "", "", "",
                "India", "91", "1", "1", "", "", "1", "", "", "", "");
        previous.close();

        new RepairDB(app).TransferProfileDB();
        Cursor profile = new ProfileDBAdapter(app).Open().fetchallProfileDetails();
        assertEquals("Mary Ann", profile.getString(profile.getColumnIndex("firstname")));
        assertEquals("Smith", profile.getString(profile.getColumnIndex("lastname")));
    }
}
