package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void freshInstallEndsOnStartupScreen() throws Exception {
        vacserver.TestBackend.start();
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        assertEquals(Arrays.asList("splash", "StartupScreen"), launcher.reached);
    }

    @Test
    public void signedInUserEndsOnHome() throws Exception {
        vacserver.TestBackend.start();
        signIn("start.home@example.com");
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        assertEquals(Arrays.asList("splash", "HomeFragmentNew"), launcher.reached);
    }

    @Test
    public void pushPageRoutesASignedInUser() throws Exception {
        vacserver.TestBackend.start();
        signIn("start.page@example.com");
        Intent intent = Launcher.launcherIntent().putExtra("page", " st");
        Launcher launcher = new Launcher().follow(intent, 20000);
        assertEquals(Arrays.asList("splash", "Settings"), launcher.reached);
    }

    /** A login row and a profile row, as a sign-in leaves them. */
    static void signIn(String email) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new LoginManager(context).createDataBase();
        new ProfileManager(context).createDataBase();
        LoginDBAdapter login = new LoginDBAdapter(context);
        login.Open();
        login.insertdata(email, 1);
        login.close();
        ProfileDBAdapter profile = new ProfileDBAdapter(context);
        profile.Open();
        profile.insertDetailData("1", "Mrs", "Asha Rao", "secret", email, "9876543210", "", "", "Pune", "", "INDIA", "91",
                "True", "True", "01/15/1990", "", "true", "parent", "", "", "", "Asha", "Rao");
        profile.close();
    }
}
