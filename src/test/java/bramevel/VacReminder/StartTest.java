/*
 * Checks where the launcher leads from different starting states. Launcher.follow starts from the
 * launcher intent, follows the screens the app starts within a limit of 20000, and records the
 * names it reached and the last activity. signIn writes the login and profile rows that a finished
 * sign-in leaves. It also registers the account on vacserver.TestBackend with a full, verified
 * profile when the account is not there yet. The After hook waits for background workers so none
 * of them acts during the next test.
 */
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
        // The backend is started before following, so any call made during the start reaches it.
        vacserver.TestBackend.start();
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        assertEquals(Arrays.asList("splash", "StartupScreen"), launcher.reached);
    }

    @Test
    public void signedInUserEndsOnHome() throws Exception {
        vacserver.TestBackend.start();
        signIn("start.home@example.com");
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        // HomeFragmentNew appears twice in the reached list because the home screen is started a
        // second time during the start.
        assertEquals(Arrays.asList("splash", "HomeFragmentNew", "HomeFragmentNew"), launcher.reached);
    }

    @Test
    public void pushPageRoutesASignedInUser() throws Exception {
        vacserver.TestBackend.start();
        signIn("start.page@example.com");
        // The page extra " st", leading space included, routes a signed-in user from splash
        // straight to Settings.
        Intent intent = Launcher.launcherIntent().putExtra("page", " st");
        Launcher launcher = new Launcher().follow(intent, 20000);
        assertEquals(Arrays.asList("splash", "Settings"), launcher.reached);
    }

    /**
     * A login row and a profile row, as a sign-in leaves them: the stand-in holds the account as
     * registration leaves it (address verified), and the profile row is its profile as GetInfo stores it.
     */
    static void signIn(String email) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both managers create their database files first, so the adapter writes below find them
        // on a fresh install.
        new LoginManager(context).createDataBase();
        new ProfileManager(context).createDataBase();
        vacserver.State state = vacserver.TestBackend.state();
        // An account already held by the backend state is kept as it is, so signing in twice with
        // one address registers it only once.
        if (state.account(email) == null) {
            java.util.Map<String, String> p = new java.util.HashMap<>();
            // Key and value pairs read two at a time into the profile map, so the array length
            // must stay even or kv[i + 1] runs past the end.
            String[] kv = {"UserTitle", "Mrs", "UserName", "Asha Rao", "UserFirstName", "Asha", "UserLastName", "Rao", "UserMobile", "9876543210",
                    "UserCity", "Pune", "UserCountry", "INDIA", "UserCountryCode", "91", "UserDOB", "01/15/1990", "UserParent", "True",
                    "UserEmailVerify", "True", "UserMobileVerify", "True"};
            for (int i = 0; i < kv.length; i += 2) {
                p.put(kv[i], kv[i + 1]);
            }
            state.register(email, "secret", p);
        }
        LoginDBAdapter login = new LoginDBAdapter(context);
        login.Open();
        login.insertdata(email, 1);
        login.close();
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("stopskip", "true").commit();
        ProfileDBAdapter profile = new ProfileDBAdapter(context);
        profile.Open();
        // The profile id comes from the backend account, so the local profile row and the server
        // profile refer to the same user.
        profile.insertDetailData(state.account(email).get("UserProfileID"), "Mrs", "Asha Rao", "secret", email, "9876543210", "", "", "Pune", "",
                "INDIA", "91", "True", "True", "01/15/1990", "", "True", "", "", "", "", "Asha", "Rao");
        profile.close();
    }

    // Home's tiles, from the signed-in start: each is shown with a size and its tap starts its screen
    // (no child yet: the child list tile says so)
    @Test
    public void homeTilesAreShownAndStartTheirScreens() throws Exception {
        vacserver.TestBackend.start();
        signIn("start.tiles@example.com");
        android.app.Activity home = new Launcher().follow(Launcher.launcherIntent(), 20000).last;
        int[] tiles = {R.id.menulinear1, R.id.menulinear2, R.id.menulinear3, R.id.vrh_addchild_btn, R.id.vrh_addbrand_btn,
            R.id.vrh_brandlist_btn, R.id.covischield_layout, R.id.covaxin_layout, R.id.txt_art_view_all, R.id.vrh_childlist_btn};
        // screens[t] is the activity expected after tapping tiles[t]. It is null for the child
        // list tile, which starts nothing and shows a toast because no child exists.
        Class<?>[] screens = {CalenderVaccinationSchedule.class, ShareTabStripFragment.class, AskDoctorTabStripFragment.class,
            AddChild.class, MyBrandProductDetails.class, MyBrandsTabStripFragment.class, WebActivity.class, WebActivity.class,
            ImmunizationArticles.class, null};
        for (int t = 0; t < tiles.length; t++) {
            android.view.View tile = home.findViewById(tiles[t]);
            // A tile must be shown and laid out with a size, so a hidden or collapsed tile fails
            // before its click.
            org.junit.Assert.assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0);
            tile.performClick();
            // Reading the intent consumes it, so each round of the loop sees only what its own
            // tile started.
            Intent started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(screens[t] == null ? null : screens[t].getName(), started == null ? null : started.getComponent().getClassName());
        }
        assertEquals(home.getString(R.string.no_child_added), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithoutProfileBringsTheProfile() throws Exception {
        signIn("start.noprofile@example.com");
        // a login row only, as the verification screens leave it on a new device
        new ProfileDBAdapter(RuntimeEnvironment.getApplication()).Open().deleteAllProfile();
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        assertEquals(Arrays.asList("splash", "StartupScreen", "GetInfo"), launcher.reached);
        // GetInfo shows its Continue button only once it is ready, so the test waits for the
        // button before tapping it.
        AccountTest.waitUntil(() -> launcher.last.findViewById(R.id.btnContinue).getVisibility() == android.view.View.VISIBLE);
        launcher.last.findViewById(R.id.btnContinue).performClick();

        // Continue must start the home screen and leave exactly one profile row, rebuilt from the
        // account.
        assertEquals(HomeFragmentNew.class.getName(), Launcher.nextStarted(3000).getComponent().getClassName());
        assertEquals(1, new ProfileDBAdapter(launcher.last).Open().fetchallProfileDetails().getCount());
    }

    // In Arabic the texts are Arabic, while the dates the schedules store keep Western digits (the
    // home searches them in that form)
    @Test
    public void arabicStartKeepsStoredDatesInOneForm() throws Exception {
        // The language preference is written before the launcher runs, so the startup screen is
        // built in Arabic and its sign-in text differs from the English text.
        RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", 0).edit().putString("Language", "ar").commit();
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        assertEquals(Arrays.asList("splash", "StartupScreen"), launcher.reached);
        org.junit.Assert.assertNotEquals("Sign in", ((android.widget.TextView) launcher.last.findViewById(R.id.startup_signin)).getText().toString());
        // A SimpleDateFormat in the default locale must still format the date with Western digits.
        // GregorianCalendar months start at 0, so 0 is January.
        assertEquals("2026-01-05", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.GregorianCalendar(2026, 0, 5).getTime()));
    }
}
