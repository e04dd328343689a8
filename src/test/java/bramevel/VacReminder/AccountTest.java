/*
 * Drives the app's account screens under Robolectric against a test backend whose state is cleared
 * before each test. Each flow clicks views, waits for the next started activity or dialog, and
 * then checks the backend's account and the app's local tables. Background work in the screens is
 * awaited by waitUntil, which idles the main looper while polling, and by Workers.finish after
 * each test. The account and signedIn helpers seed the backend and local databases,
 * registrationForm and signInScreen walk the first screens of a flow, and pack builds 7-bit text
 * for the SMS tests.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vacserver.State;
import vacserver.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.AtNames.class)
public class AccountTest {
    /** Resources.getIdentifier as on a device, where a name may start with '@' ("@drawable/profile"); Robolectric's lookup misses those. */
    @Implements(Resources.class)
    public static class AtNames extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            // The @Direct reflector call reaches the real getIdentifier instead of this shadow, so
            // the stripped name is looked up normally without recursing; "@drawable/profile" is
            // looked up as "drawable/profile".
            return reflector(ResourcesReflector.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }

    State state;

    @Before
    public void setUp() throws Exception {
        // The backend state outlives each test, so it is cleared here, and the profile database is
        // set up through ProfileManager before every test.
        state = TestBackend.state();
        state.clear();
        new ProfileManager(RuntimeEnvironment.getApplication()).createDataBase();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds in all. Each round idles the
        // main looper so that runOnUiThread posts from worker threads get to run. A final idle and
        // assertion fail the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static Intent next(Activity a) throws InterruptedException {
        // Peeks first so that waiting does not consume the intent; getNextStartedActivity then
        // removes it, so a second call returns the following start.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static AlertDialog alert() throws InterruptedException {
        // ProgressDialog is itself an AlertDialog, so it is excluded; the wait ends only once a
        // result alert is the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Registers a backend account with a fixed title, name and mobile number. verified sets the
     * e-mail and mobile verification flags together.
     */
    State.Account account(String email, String password, boolean verified) {
        Map<String, String> p = new HashMap<>();
        p.put("UserTitle", "Mrs");
        p.put("UserName", "Asha Rao");
        p.put("UserCountryCode", "91");
        p.put("UserMobile", "9876543210");
        p.put("UserEmailVerify", verified ? "True" : "False");
        p.put("UserMobileVerify", verified ? "True" : "False");
        return state.register(email, password, p);
    }

    /**
     * Fills the first registration step with matching passwords and returns the profession screen
     * it opens; each test then picks the parent or professional path there.
     */
    SelectProfession registrationForm(String email) throws Exception {
        CreatePassword form = Robolectric.buildActivity(CreatePassword.class).setup().get();
        type(form, R.id.et_title, "Mrs");
        type(form, R.id.et_fullname, "Asha Rao");
        type(form, R.id.et_email, email);
        type(form, R.id.et_mob_code, "91");
        type(form, R.id.et_mob_number, "9876543210");
        type(form, R.id.et_password, "secret1");
        type(form, R.id.et_confirm_password, "secret1");
        form.findViewById(R.id.btn_next).performClick();
        return Robolectric.buildActivity(SelectProfession.class, next(form)).setup().get();
    }

    @org.junit.After
    public void workersDone() throws InterruptedException {
        Workers.finish(); // none of this test's workers shows a dialog, starts a screen or writes in the next test
    }

    @Test
    public void registerAsParent() throws Exception {
        SelectProfession profession = registrationForm("asha@mail.example");
        // ButtonTest2 leads straight to the address step. Only the city is typed, so the other
        // address values are sent empty.
        profession.findViewById(R.id.ButtonTest2).performClick();
        Geographic_Details geo = Robolectric.buildActivity(Geographic_Details.class, next(profession)).setup().get();
        type(geo, R.id.et_city, "Pune");
        geo.findViewById(R.id.btn_register).performClick();

        Intent login = next(geo);
        assertEquals("bramevel.VacReminder.NewLogin", login.getComponent().getClassName());
        assertEquals("geo", login.getStringExtra("from"));
        assertEquals("false", login.getStringExtra("Verifyemail_flag"));
        // The backend records a parent, and the local row's parent column reads "True", as
        // register writes it for any non-doctor type.
        assertEquals("True", state.account("asha@mail.example").get("UserParent"));
        assertTrue(state.checkPassword("asha@mail.example", "secret1"));
        ProfileDBAdapter profile = new ProfileDBAdapter(geo).Open();
        Cursor c = profile.fetchallProfileDetails();
        assertEquals("asha@mail.example", c.getString(c.getColumnIndex("email")));
        assertEquals("True", c.getString(c.getColumnIndex("parent")));
    }

    @Test
    public void emptyEmailGivesTheMessage() {
        EnterEmailScreen screen = Robolectric.buildActivity(EnterEmailScreen.class).setup().get();
        // With no e-mail typed, the screen answers synchronously with a toast and starts nothing,
        // so no wait is needed.
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(screen.getString(R.string.Need_provide_email), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void verifyMobileCode() throws Exception {
        account("asha@mail.example", "secret1", false);
        // issueCode returns the code the backend will accept. Its characters go into the four
        // boxes, with the last box taking everything from index 3 on.
        String code = state.issueCode("asha@mail.example", "mobile");
        Intent in = new Intent().putExtra("Verified_Code", "91").putExtra("Veified_Mobile_Flag", "false")
                .putExtra("Verified_Mobile", "9876543210").putExtra("OldEmail", "asha@mail.example").putExtra("Veifyemail_Flag", "false");
        // setClass gives the bare intent a component before the activity is built from it.
        Mobile_Code screen = Robolectric.buildActivity(Mobile_Code.class, in.setClass(RuntimeEnvironment.getApplication(), Mobile_Code.class)).setup().get();
        type(screen, R.id.first, code.substring(0, 1));
        type(screen, R.id.second, code.substring(1, 2));
        type(screen, R.id.third, code.substring(2, 3));
        type(screen, R.id.four, code.substring(3));
        screen.findViewById(R.id.check).performClick();

        Intent back = next(screen);
        // A correct code leads back to VerificationScreen with the mobile flag as the string
        // "true", and the backend marks the mobile as verified.
        assertEquals("bramevel.VacReminder.VerificationScreen", back.getComponent().getClassName());
        assertEquals("true", back.getStringExtra("Verifymobile_flag"));
        assertTrue(state.account("asha@mail.example").mobileVerified());
    }

    /** Asha's account, and its sign-in screen's "forgot password" link tapped. */
    Forgot_password_login forgotPassword() throws Exception {
        // The account is made verified, and sign-in is walked up to the password screen so that
        // its forgot-password link can be tapped.
        account("asha@mail.example", "secret1", true);
        NewLogin login = signInScreen("asha@mail.example");
        login.findViewById(R.id.forgot_link_layout).performClick();
        return Robolectric.buildActivity(Forgot_password_login.class, next(login)).setup().get();
    }

    @Test
    public void forgotPasswordBySms() throws Exception {
        Forgot_password_login forgot = forgotPassword();
        forgot.findViewById(R.id.by_mobile).performClick();
        Intent sms = next(forgot);
        // Forgotkey carries the code that the SMS path checks; typed back box by box, it opens the
        // new-password screen.
        String key = sms.getStringExtra("Forgotkey");
        Resend_Mobile code = Robolectric.buildActivity(Resend_Mobile.class, sms).setup().get();
        type(code, R.id.first, key.substring(0, 1));
        type(code, R.id.second, key.substring(1, 2));
        type(code, R.id.third, key.substring(2, 3));
        type(code, R.id.four, key.substring(3));
        code.findViewById(R.id.confirm).performClick();
        Update_password update = Robolectric.buildActivity(Update_password.class, next(code)).setup().get();
        type(update, R.id.new_password, "fresh22");
        type(update, R.id.confirm_password, "fresh22");
        update.findViewById(R.id.Updatepassword).performClick();

        Intent signIn = next(update);
        assertEquals(EnterEmailScreen.class.getName(), signIn.getComponent().getClassName());
        // After the reset the app returns to e-mail entry with from="updatepassword", and the
        // backend now accepts the new password.
        assertEquals("updatepassword", signIn.getStringExtra("from"));
        assertTrue(state.checkPassword("asha@mail.example", "fresh22"));
    }

    // Back on the "reset link sent" screen closes it and returns to sign-in with the e-mail filled in
    @Test
    public void forgotPasswordByEmailBackReturnsToSignIn() throws Exception {
        Forgot_password_login forgot = forgotPassword();
        forgot.findViewById(R.id.by_email).performClick();
        Resend_Email sent = Robolectric.buildActivity(Resend_Email.class, next(forgot)).setup().get();
        sent.onBackPressed();
        EnterEmailScreen signIn = Robolectric.buildActivity(EnterEmailScreen.class, next(sent)).setup().get();
        assertEquals("asha@mail.example", ((EditText) signIn.findViewById(R.id.et_emailid)).getText().toString());
        // isFinishing shows that the back press ended this screen rather than only starting
        // sign-in on top of it.
        assertTrue(sent.isFinishing());
    }

    @Test
    public void editProfile() throws Exception {
        account("asha@mail.example", "secret1", true);
        ProfileDBAdapter profile = new ProfileDBAdapter(RuntimeEnvironment.getApplication()).Open();
        // The local row mirrors the backend account, so the form opens prefilled and only the last
        // name and mobile are changed.
        profile.insertDetailData("1001", "Mrs", "Asha Rao", "secret1", "asha@mail.example", "9876543210", "", "", "", "", "",
                "91", "True", "True", "01/02/1990", "", "True", "", "", "", "", "Asha", "Rao");
        CreateProfile edit = Robolectric.buildActivity(CreateProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateProfile.class).putExtra("ContentFrom", "EditProfile")).setup().get();
        type(edit, R.id.et_lastname, "Kulkarni");
        type(edit, R.id.et_mobile, "9123456780");
        edit.findViewById(R.id.btn_save).performClick();

        // The screen finishes only on a successful save, so waiting for isFinishing means waiting
        // for the service's "True".
        waitUntil(edit::isFinishing);
        assertEquals("9123456780", state.account("asha@mail.example").get("UserMobile"));
        // Changing the number clears the backend's mobile verification. The local username comes
        // from the service's echoed UserName, which carries the new last name.
        assertTrue(!state.account("asha@mail.example").mobileVerified());
        Cursor c = profile.fetchallProfileDetails();
        // Read from the same adapter opened before the save, which sees the row that save rewrote.
        assertEquals("Asha Kulkarni", c.getString(c.getColumnIndex("username")));
        assertEquals("9123456780", c.getString(c.getColumnIndex("mobno")));
    }

    @Test
    public void socialOnlyAccountGoesToAlreadyRegistered() throws Exception {
        // An empty password on the backend makes the e-mail step route to AlreadyRegisteredAt
        // instead of the password screen.
        account("asha@mail.example", "", true);
        EnterEmailScreen screen = Robolectric.buildActivity(EnterEmailScreen.class).setup().get();
        type(screen, R.id.et_emailid, "asha@mail.example");
        screen.findViewById(R.id.btn_next).performClick();

        Intent next = next(screen);
        assertEquals(AlreadyRegisteredAt.class.getName(), next.getComponent().getClassName());
        assertEquals("asha@mail.example", next.getStringExtra("UserEmail"));
        assertEquals("False", next.getStringExtra("FBUser"));
    }

    @Test
    public void unregisteredEmailGivesTheServiceMessage() throws Exception {
        EnterEmailScreen screen = Robolectric.buildActivity(EnterEmailScreen.class).setup().get();
        type(screen, R.id.et_emailid, "nobody@mail.example");
        screen.findViewById(R.id.btn_next).performClick();

        // The alert carries the backend's message text unchanged, and no screen starts.
        assertEquals("This email address is not registered", shadowOf(alert()).getMessage().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeLeavesMobileUnverified() throws Exception {
        account("asha@mail.example", "secret1", false);
        String code = state.issueCode("asha@mail.example", "mobile");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Mobile_Code.class).putExtra("Verified_Code", "91")
                .putExtra("Veified_Mobile_Flag", "false").putExtra("Verified_Mobile", "9876543210")
                .putExtra("OldEmail", "asha@mail.example").putExtra("Veifyemail_Flag", "false");
        Mobile_Code screen = Robolectric.buildActivity(Mobile_Code.class, in).setup().get();
        // Guarantees a wrong code: if "1111" was issued, "2111" is typed, and any other issued
        // code gets "1111".
        type(screen, R.id.first, code.equals("1111") ? "2" : "1");
        type(screen, R.id.second, "1");
        type(screen, R.id.third, "1");
        type(screen, R.id.four, "1");
        screen.findViewById(R.id.check).performClick();

        assertEquals("Incorrect verification code", shadowOf(alert()).getMessage().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // A rejected code leaves the backend's mobile unverified.
        assertTrue(!state.account("asha@mail.example").mobileVerified());
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        account("asha@mail.example", "secret1", true);
        new ProfileDBAdapter(RuntimeEnvironment.getApplication()).Open().insertDetailData("1001", "Mrs", "Asha Rao", "secret1",
                "asha@mail.example", "9876543210", "", "", "", "", "", "91", "True", "True", "", "", "True", "", "", "", "", "Asha", "Rao");
        New_ChangePassword screen = Robolectric.buildActivity(New_ChangePassword.class).setup().get();
        // The first attempt uses a wrong current password and must stop at the toast before any
        // request is made.
        type(screen, R.id.old_password, "wrong");
        type(screen, R.id.new_password, "fresh22");
        type(screen, R.id.confirm_password, "fresh22");
        screen.findViewById(R.id.Updatepassword).performClick();
        assertEquals(screen.getString(R.string.Old_password_incorrect), ShadowToast.getTextOfLatestToast());

        // Only the current password is retyped, because the new pair is still in its fields. alert
        // then waits for the result dialog, by which time the backend holds the new password.
        type(screen, R.id.old_password, "secret1");
        screen.findViewById(R.id.Updatepassword).performClick();
        alert();
        assertTrue(state.checkPassword("asha@mail.example", "fresh22"));
    }

    /** 7-bit GSM packing of ASCII letters/digits/spaces. */
    static byte[] pack(String text) {
        // Each character takes 7 bits starting at bit i*7, so n characters need (n*7+7)/8 bytes: 8
        // characters fill exactly 7 bytes, and 30 characters need 27.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, c = text.charAt(i);
            out[bit / 8] |= (byte) (c << (bit % 8));
            // The low bits go into byte bit/8, shifted up by bit%8. From an offset of 2 upward the
            // rest spills into the next byte: for i=2, bit 14 puts the low 2 bits into byte 1 and
            // c>>2 into byte 2. Offsets 0 and 1 keep all 7 bits in one byte.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }

    @Test
    public void smsFromTheServiceFillsTheCode() throws Exception {
        // The PDU is assembled from header bytes, the packed sender, further header bytes ending
        // with the body's character count, and the packed body.
        byte[] sender = pack("VMPEDCAL"), body = pack("Your verification code is 4821");
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, (byte) (sender.length * 2), (byte) 0xD0});
        pdu.write(sender);
        pdu.write(new byte[]{0, 0, 0x62, 0x21, 0x41, 0x22, 0, 0, 0, (byte) "Your verification code is 4821".length()});
        pdu.write(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
        new SmsListener().onReceive(RuntimeEnvironment.getApplication(), sms);

        // The listener stores the code found in the body in the default preferences under
        // msgBodycode.
        assertEquals("4821", android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("msgBodycode", ""));
    }

    @Test
    public void verifyEmail() throws Exception {
        account("asha@mail.example", "secret1", false);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Verify_Email.class).putExtra("Email", "asha@mail.example")
                .putExtra("Code", "91").putExtra("Mobile", "9876543210").putExtra("Mobile_Flag", "false").putExtra("Email_Flag", "false");
        Verify_Email verify = Robolectric.buildActivity(Verify_Email.class, in).setup().get();
        verify.findViewById(R.id.verifynow).performClick();
        // Verify now asks for confirmation first; the positive button continues, and idling lets
        // its follow-up run before Mail_Success is expected.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Mail_Success sent = Robolectric.buildActivity(Mail_Success.class, next(verify)).setup().get();
        // the link of the e-mail
        new XMLParser().getXmlFromUrl("http://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Verify_Email.aspx?email=asha@mail.example&code="
                + state.account("asha@mail.example").codes.get("email"));
        // The code was already confirmed on the backend by fetching the link, so the check finds
        // the e-mail verified.
        sent.findViewById(R.id.check).performClick();

        Intent back = next(sent);
        assertEquals(VerificationScreen.class.getName(), back.getComponent().getClassName());
        assertEquals("true", back.getStringExtra("Verifyemail_flag"));
    }

    @Test
    public void wrongPasswordGivesTheMessage() throws Exception {
        account("asha@mail.example", "secret1", true);
        NewLogin login = signInScreen("asha@mail.example");
        type(login, R.id.et_enter_password, "secret2");
        login.findViewById(R.id.btn_signin).performClick();

        // A wrong password shows the app's own string, not a backend message, and stays on
        // sign-in.
        assertEquals(login.getString(R.string.Entered_password_incorrect), shadowOf(alert()).getMessage().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void editProfileAndPicture() throws Exception {
        account("asha@mail.example", "secret1", true);
        // The image database is created because saving the photo writes a row there.
        new ProfileImageManager(RuntimeEnvironment.getApplication()).createDataBase();
        ProfileDBAdapter profile = new ProfileDBAdapter(RuntimeEnvironment.getApplication()).Open();
        profile.insertDetailData(state.account("asha@mail.example").get("UserProfileID"), "Mrs", "Asha Rao", "secret1", "asha@mail.example",
                "9876543210", "", "", "Pune", "", "India", "91", "True", "True", "02/01/1990", "", "True", "", "", "", "", "Asha", "Rao");
        View_Complete_Profile screen = Robolectric.buildActivity(View_Complete_Profile.class).setup().get();
        // img_edit puts the screen into editing, which the name field and save button need.
        screen.findViewById(R.id.img_edit).performClick();
        type(screen, R.id.txt_person_name_last, "Kulkarni");
        // the cropped photo, as the crop result sets it
        ((android.widget.ImageView) screen.findViewById(R.id.person_photo))
                .setImageBitmap(android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.img_save).performClick();

        waitUntil(screen::isFinishing);
        State.Account a = state.account("asha@mail.example");
        assertEquals("Asha Kulkarni", a.get("UserName"));
        // The backend's image name is the profile id plus ".jpg", and the local image row stores
        // the same name.
        assertEquals(a.get("UserProfileID") + ".jpg", a.get("UserProfileImage"));
        Cursor c = new ProfileImageDBAdapter(screen).Open().fetchallProfileDetails();
        assertEquals(a.get("UserProfileImage"), c.getString(c.getColumnIndex("image_name")));
    }

    NewLogin signInScreen(String email) throws Exception {
        EnterEmailScreen screen = Robolectric.buildActivity(EnterEmailScreen.class).setup().get();
        type(screen, R.id.et_emailid, email);
        screen.findViewById(R.id.btn_next).performClick();
        return Robolectric.buildActivity(NewLogin.class, next(screen)).setup().get();
    }

    void signedIn(boolean withProfile) throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Creates every local database that a signed-in start may open, then a verified backend
        // account and a login row for its e-mail. withProfile also inserts a matching profile row
        // that uses the backend's profile id.
        new LoginManager(ctx).createDataBase();
        new NewLoginManager(ctx).createDataBase();
        new ProfileImageManager(ctx).createDataBase();
        new App_SettingsDBManager(ctx).createDataBase();
        new QueryListManager(ctx).createDataBase();
        new Vac_ReminderDBManager(ctx).createDataBase();
        new Vac_ReminderOfflineDBManager(ctx).createDataBase();
        new VrBrandManager(ctx).createDataBase();
        new VrShareManager(ctx).createDataBase();
        new DoseItemDBManager(ctx).createDataBase();
        State.Account a = account("asha@mail.example", "secret1", true);
        new LoginDBAdapter(ctx).Open().insertdata("asha@mail.example", 1);
        if (withProfile) {
            new ProfileDBAdapter(ctx).Open().insertDetailData(a.get("UserProfileID"), "Mrs", "Asha Rao", "secret1", "asha@mail.example",
                    "9876543210", "", "", "Pune", "", "India", "91", "True", "True", "02/01/1990", "", "True", "", "", "", "", "Asha", "Rao");
        }
    }

    @Test
    public void myAccountRestoresTheProfile() throws Exception {
        // Without a local profile row, My Account goes through GetInfo, which must fetch the
        // profile; its continue button only appears after the fetch, hence the wait.
        signedIn(false);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.my_account).performClick();
        Intent in = shadowOf(settings).getNextStartedActivity();
        GetInfo info = Robolectric.buildActivity(GetInfo.class, in.setClass(settings, GetInfo.class)).setup().get();
        waitUntil(() -> info.findViewById(R.id.btnContinue).getVisibility() == android.view.View.VISIBLE);
        info.findViewById(R.id.btnContinue).performClick();

        assertEquals(New_MyAccount.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        Cursor c = new ProfileDBAdapter(info).Open().fetchallProfileDetails();
        assertEquals("asha@mail.example", c.getString(c.getColumnIndex("email")));
        assertEquals("9876543210", c.getString(c.getColumnIndex("mobno")));
    }

    @Test
    public void signOut() throws Exception {
        signedIn(true);
        New_MyAccount account = Robolectric.buildActivity(New_MyAccount.class).setup().get();
        account.findViewById(R.id.signout).performClick();
        // Confirms sign-out; afterwards the login and profile tables are both empty and the
        // startup screen opens.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StartupScreen.class.getName(), next(account).getComponent().getClassName());
        assertEquals(0, new LoginDBAdapter(account).Open().fetchalllogin().getCount());
        assertEquals(0, new ProfileDBAdapter(account).Open().fetchallProfileDetails().getCount());
    }

    @Test
    public void changeMobileFromMyAccount() throws Exception {
        signedIn(true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), New_Verify_mobile_profile.class).putExtra("Code", "91")
                .putExtra("Mobile", "9876543210").putExtra("Mobile_Flag", "True").putExtra("Email", "asha@mail.example").putExtra("Email_Flag", "True");
        New_Verify_mobile_profile screen = Robolectric.buildActivity(New_Verify_mobile_profile.class, in).setup().get();
        // changemobileno switches the screen to editing the number. update then saves it on the
        // backend and locally, and marks it unverified in the row.
        screen.findViewById(R.id.changemobileno).performClick();
        type(screen, R.id.mobileno, "9123456780");
        screen.findViewById(R.id.update).performClick();

        assertEquals(New_MyAccount.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("9123456780", state.account("asha@mail.example").get("UserMobile"));
        Cursor c = new ProfileDBAdapter(screen).Open().fetchallProfileDetails();
        assertEquals("9123456780", c.getString(c.getColumnIndex("mobno")));
        assertEquals("False", c.getString(c.getColumnIndex("mobile_verify")));
    }

    @Test
    public void verifyMobileAtStart() throws Exception {
        signedIn(true);
        // The row is set unverified first, so the tick appearing and the stored "True" come from
        // this screen's own check.
        new ProfileDBAdapter(RuntimeEnvironment.getApplication()).Open().updateMobileVerify("False");
        String code = state.issueCode("asha@mail.example", "mobile");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), New_VerificationScreen.class).putExtra("Email", "asha@mail.example")
                .putExtra("Code", "91").putExtra("MobilNo", "9876543210").putExtra("Verifyemail_flag", "False").putExtra("Verifymobile_flag", "False");
        New_VerificationScreen screen = Robolectric.buildActivity(New_VerificationScreen.class, in).setup().get();
        type(screen, R.id.textbox_code1, code.substring(0, 1));
        type(screen, R.id.textbox_code2, code.substring(1, 2));
        type(screen, R.id.textbox_code3, code.substring(2, 3));
        type(screen, R.id.textbox_code4, code.substring(3));
        screen.findViewById(R.id.mob_check).performClick();

        waitUntil(() -> screen.findViewById(R.id.verify_mob_tick).getVisibility() == android.view.View.VISIBLE);
        assertTrue(state.account("asha@mail.example").mobileVerified());
        Cursor c = new ProfileDBAdapter(screen).Open().fetchallProfileDetails();
        assertEquals("True", c.getString(c.getColumnIndex("mobile_verify")));
    }

    @Test
    public void registerAsHealthProfessional() throws Exception {
        SelectProfession profession = registrationForm("ravi@mail.example");
        // ButtonTest1 takes the professional path through ProfessionDetails, so user_type is
        // "doctor" and the backend stores UserParent "False".
        profession.findViewById(R.id.ButtonTest1).performClick();
        ProfessionDetails details = Robolectric.buildActivity(ProfessionDetails.class, next(profession)).setup().get();
        type(details, R.id.et_profession, "Paediatrician");
        type(details, R.id.et_docregno, "MH-1234");
        details.findViewById(R.id.btn_next).performClick();
        Geographic_Details geo = Robolectric.buildActivity(Geographic_Details.class, next(details)).setup().get();
        geo.findViewById(R.id.btn_register).performClick();

        assertEquals("geo", next(geo).getStringExtra("from"));
        State.Account a = state.account("ravi@mail.example");
        assertEquals("False", a.get("UserParent"));
        assertEquals("Paediatrician", a.get("UserProfession"));
        assertEquals("MH-1234", a.get("UserDocRegNO"));
    }

    @Test
    public void addAndRemoveProfession() throws Exception {
        signedIn(true);
        CreateProfileProfession screen = Robolectric.buildActivity(CreateProfileProfession.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateProfileProfession.class).putExtra("year", "1990")).setup().get();
        type(screen, R.id.et_orgorhospname, "City Hospital");
        // The year extra is the birth year the screen checks against: 1985 is before 1990, so it
        // is rejected with a toast, and 2015 is accepted.
        type(screen, R.id.et_year_from, "1985");
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals(screen.getString(R.string.Year_before_birth), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_year_from, "2015");
        screen.findViewById(R.id.btn_add).performClick();
        android.widget.ListView list = screen.findViewById(R.id.list);
        // populateItems creates the row views, so getChildAt returns a row whose remove button can
        // be clicked.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        list.getChildAt(0).findViewById(R.id.btnRemoveProfession).performClick();
        assertEquals(0, list.getCount());
        // Removing the row in the list also deletes it from the local profession table.
        assertEquals(0, new ProfileDBAdapter(screen).Open().fetchallProfessionDetails().getCount());
    }

    @Test
    public void removedEducationLeavesItsList() throws Exception {
        signedIn(true);
        CreateProfileEducation education = Robolectric.buildActivity(CreateProfileEducation.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateProfileEducation.class).putExtra("year", "1990")).setup().get();
        type(education, R.id.et_scholorcolegename, "City College");
        type(education, R.id.et_year_from, "2010");
        education.findViewById(R.id.btn_add).performClick();
        android.widget.ListView list = education.findViewById(R.id.list);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.btnRemoveEducation).performClick();
        // Waits for the screen's background work before the list count is checked.
        Workers.finish();
        assertEquals(0, list.getCount());
    }

    @Test
    public void firstRunLanguageChoice() {
        SelectLaunguage screen = Robolectric.buildActivity(SelectLaunguage.class).setup().get();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        android.widget.ListView list = screen.findViewById(R.id.language_list);
        // The list item at position 1 stores "hi" under Language in CommonPrefs and moves on to
        // splash; before that choice, no screen is started.
        list.performItemClick(null, 1, 1);

        assertEquals("hi", screen.getSharedPreferences("CommonPrefs", 0).getString("Language", ""));
        assertEquals(splash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void frenchChosenInSettingsShowsOnTheNextScreen() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 5 is checked on the dialog's list before confirming. The following launch reaches
        // splash and then StartupScreen, whose sign-in label is in French.
        dialog.getListView().setItemChecked(5, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Launcher launcher = new Launcher().follow(Launcher.nextStarted(3000), 20000);
        assertEquals(java.util.Arrays.asList("splash", "StartupScreen"), launcher.reached);
        assertEquals("Se connecter", ((android.widget.TextView) launcher.last.findViewById(R.id.startup_signin)).getText().toString());
    }

    @Test
    public void signInThroughTheScreensBringsTheProfile() throws Exception {
        // the account as registration leaves it on the service, with no mobile number, its address verified through the e-mail's link
        XMLParser parser = new XMLParser();
        // The account is registered by calling the backend's register address directly, with no
        // mobile number. Its e-mail code is then confirmed the same way.
        parser.getXmlFromUrl("http://www.app-backend.example/android_apps/bramevel_account/Register/register.aspx?email=asha@mail.example"
                + "&pwd=secret1&utitle=Mrs&uname=Asha+Rao&councode=91&mobile=&user_type=parent&city=Pune&country=India");
        parser.getXmlFromUrl("http://www.app-backend.example/android_apps/Vaccine_Reminder/Verify_Email.aspx?email=asha@mail.example&code="
                + state.account("asha@mail.example").codes.get("email"));
        // and a child of hers already on the service, as on a second phone
        Map<String, String> f = new HashMap<>();
        f.put("child_name", "Anu");
        // The child's birth date is today, in the backend's yyyy-MM-dd'T'00:00:00 form.
        f.put("dob", new java.text.SimpleDateFormat("yyyy-MM-dd'T'00:00:00", java.util.Locale.US).format(new java.util.Date()));
        f.put("sex", "Boy");
        f.put("country", "INDIA");
        f.put("schedule_year", "2015");
        f.put("stateid", "0");
        // The id the backend gives the child is later compared with the first dose card on home.
        int child = Integer.parseInt(state.addChild("asha@mail.example", f).id());
        Activity start = new Launcher().follow(Launcher.launcherIntent(), 20000).last;
        start.findViewById(R.id.startup_signin).performClick();
        EnterEmailScreen email = Robolectric.buildActivity(EnterEmailScreen.class, next(start)).setup().get();
        type(email, R.id.et_emailid, "asha@mail.example");
        email.findViewById(R.id.btn_next).performClick();
        NewLogin login = Robolectric.buildActivity(NewLogin.class, next(email)).setup().get();
        type(login, R.id.et_enter_password, "secret1");
        login.findViewById(R.id.btn_signin).performClick();
        GetInfo info = Robolectric.buildActivity(GetInfo.class, next(login)).setup().get();
        waitUntil(() -> info.findViewById(R.id.btnContinue).getVisibility() == android.view.View.VISIBLE);
        info.findViewById(R.id.btnContinue).performClick();

        Intent toHome = next(info);
        assertEquals(HomeFragmentNew.class.getName(), toHome.getComponent().getClassName());
        // home's first sync of the start brings the child and reopens home with her dose cards
        HomeFragmentNew first = Robolectric.buildActivity(HomeFragmentNew.class, toHome).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // the sync's spinner, no prompt over it
        HomeFragmentNew home = Robolectric.buildActivity(HomeFragmentNew.class, next(first)).setup().get();
        // The count label reads "- 1" for the single child brought from the backend.
        assertEquals("- 1", ((android.widget.TextView) home.findViewById(R.id.txt_child_total_count)).getText().toString());
        assertEquals(child, ((HomeCardPagerAdapter) home.mViewPager.getAdapter()).mData.get(0).childid);
        // her profile lacks a picture and a mobile number: the prompt shows on the home that stays, and the start counts as one launch
        alert().findViewById(R.id.alert_continue).performClick();
        assertEquals(New_MyAccount.class.getName(), next(home).getComponent().getClassName());
        // launch_count in apprater1 is 1 after this start.
        assertEquals(1, home.getSharedPreferences("apprater1", 0).getLong("launch_count", 0));
        Cursor c = new ProfileDBAdapter(info).Open().fetchallProfileDetails();
        // The restored row keeps the sign-in password, the city given at registration and the
        // parent flag.
        assertEquals("secret1", c.getString(c.getColumnIndex("password")));
        assertEquals("Pune", c.getString(c.getColumnIndex("city")));
        assertEquals("True", c.getString(c.getColumnIndex("parent")));
        // Background work is awaited before the second launch, so nothing from this start runs
        // into it.
        Workers.finish();
        // a start in the same process: home's once-a-start sync has run already
        assertEquals(java.util.Arrays.asList("splash", "HomeFragmentNew"), new Launcher().follow(Launcher.launcherIntent(), 20000).reached);
    }

    // VerificationScreen's mobile row opens Verify_mobile, whose Verify now sends the SMS and, on
    // OK, opens Mobile_Code for the code
    @Test
    public void verificationScreenSendsTheMobileCode() throws Exception {
        signedIn(true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VerificationScreen.class).putExtra("Email", "asha@mail.example")
                .putExtra("Code", "91").putExtra("MobilNo", "9876543210").putExtra("Verifyemail_flag", "False").putExtra("Verifymobile_flag", "False");
        VerificationScreen screen = Robolectric.buildActivity(VerificationScreen.class, in).setup().get();
        screen.findViewById(R.id.mobilelayout).performClick();
        Verify_mobile verify = Robolectric.buildActivity(Verify_mobile.class, next(screen)).setup().get();
        verify.findViewById(R.id.verifynow).performClick();
        alert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Mobile_Code.class.getName(), next(verify).getComponent().getClassName());
    }

    /** The screen a drawer entry of the screen reached from the launcher (home) starts, as a user taps it. */
    static Intent fromDrawer(Launcher launcher, int position) throws InterruptedException {
        ((MainActivity) launcher.last).mDrawerList.performItemClick(null, position, position);
        return next(launcher.last);
    }

    @Test
    public void deleteAccountOpensTheUnregisterPage() throws Exception {
        StartTest.signIn("asha@mail.example");
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        // Drawer position 10 opens New_MyAccount.
        New_MyAccount account = Robolectric.buildActivity(New_MyAccount.class, fromDrawer(launcher, 10)).setup().get();
        account.findViewById(R.id.btndeleteAccount).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the latest started intent carries data, which means the page has been
        // opened.
        waitUntil(() -> shadowOf(account).peekNextStartedActivity().getData() != null);

        // the latest start comes first: the unregister page, opened after the wiped app's startup screen
        assertEquals("https://www.vaxportal.example/unregister/vax-app/asha@mail.example", shadowOf(account).getNextStartedActivity().getDataString());
        assertEquals(StartupScreen.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // Deleting the account also empties the local profile table.
        assertEquals(0, new ProfileDBAdapter(account).Open().fetchallProfileDetails().getCount());
    }

    @Test
    public void professionalAddsAProfessionFromSettings() throws Exception {
        StartTest.signIn("ravi@mail.example");
        // a health professional's profile row
        SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("pedi.db").getPath(), null, 0)
                .execSQL("update my_ped_profile set parent = ?", new Object[]{"False"});
        Launcher launcher = new Launcher().follow(Launcher.launcherIntent(), 20000);
        // Drawer position 9 opens Settings. Its profession_education entry leads through
        // MyAccount2 to the profession editor.
        Settings settings = Robolectric.buildActivity(Settings.class, fromDrawer(launcher, 9)).setup().get();
        settings.findViewById(R.id.profession_education).performClick();
        MyAccount2 account = Robolectric.buildActivity(MyAccount2.class, next(settings)).setup().get();
        account.findViewById(R.id.btn_Edit_Profession).performClick();
        CreateProfileProfession editor = Robolectric.buildActivity(CreateProfileProfession.class, next(account)).setup().get();
        type(editor, R.id.et_orgorhospname, "City Hospital");
        type(editor, R.id.et_year_from, "2015");
        editor.findViewById(R.id.btn_add).performClick();

        Cursor c = new ProfileDBAdapter(editor).Open().fetchallProfessionDetails();
        c.moveToFirst();
        assertEquals("City Hospital", c.getString(c.getColumnIndex("orgorhospname")));
        // The new profession row is tagged with the signed-in account's e-mail.
        assertEquals("ravi@mail.example", c.getString(c.getColumnIndex("vac_useremail")));
    }

    @Test
    public void smsCodeFillsTheBoxesAndIsChecked() throws Exception {
        account("asha@mail.example", "secret1", false);
        StartTest.signIn("asha@mail.example");
        String code = state.issueCode("asha@mail.example", "mobile");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), New_VerificationScreen.class).putExtra("Email", "asha@mail.example")
                .putExtra("Code", "91").putExtra("MobilNo", "9876543210").putExtra("Verifyemail_flag", "True").putExtra("Verifymobile_flag", "False");
        // a first start loads the screen's classes: a cold start under Robolectric outlasts the screen's 2 s
        Robolectric.buildActivity(New_VerificationScreen.class, in).setup().pause().stop().destroy().get().chksms.cancel();
        New_VerificationScreen screen = Robolectric.buildActivity(New_VerificationScreen.class, in).setup().get();
        // the service's SMS arrives while the screen is open (it looks for one 2 s after its start)
        String text = "Your verification code is " + code;
        byte[] sender = pack("VMPEDCAL"), body = pack(text);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, (byte) (sender.length * 2), (byte) 0xD0});
        pdu.write(sender);
        pdu.write(new byte[]{0, 0, 0x62, 0x21, 0x41, 0x22, 0, 0, 0, (byte) text.length()});
        pdu.write(body);
        // The listener receives this screen as its context. The screen then fills the boxes and
        // checks the code without a click, which the tick and the backend's verified flag confirm.
        new SmsListener().onReceive(screen, new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));

        waitUntil(() -> screen.findViewById(R.id.verify_mob_tick).getVisibility() == android.view.View.VISIBLE);
        // The last box holds everything from index 3 of the code.
        assertEquals(code.substring(3), ((EditText) screen.findViewById(R.id.textbox_code4)).getText().toString());
        assertTrue(state.account("asha@mail.example").mobileVerified());
    }
}
