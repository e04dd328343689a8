/*
 * Runs the app from its launcher intent against vacserver.TestBackend and prints every activity
 * that Launcher.follow reaches within its limit of 20000. When the start.account property is set,
 * it first signs in as that account. The last screen is drawn with native graphics at 360x640 dp
 * and saved as a PNG under target.
 */
package bramevel.VacReminder;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher with the backend stand-in, prints
 * each activity reached and saves the last screen as target/start-screen.png. With
 * -Dstart.account=EMAIL it starts as that signed-in user (a login row and a profile row).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in on 127.0.0.1:" + vacserver.TestBackend.start());
        String account = System.getProperty("start.account", "");
        // An empty property, the default, skips the sign-in, so the app starts like a fresh
        // install.
        if (!account.isEmpty()) {
            StartTest.signIn(account);
        }
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        for (String name : launcher.reached) {
            System.out.println("reached " + name);
        }
        File png = launcher.screenshot(new File("target/start-screen.png"));
        System.out.println("last screen saved to " + png.getAbsolutePath());
    }
}
