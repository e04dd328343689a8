/*
 * Runs a password-only sign-in screen for an email address that the launching screen passes in.
 * onCreate reads the "from" extra to decide which extras to copy into fields, shows the email, and
 * wires two click handlers that read those fields later. Sign-in sends the email and password to a
 * login endpoint on a background thread, parses the XML reply and saves download details to
 * default shared preferences. On success it updates local databases and opens either GetInfo or
 * VerificationScreen, depending on OpenForm; a rejected password shows an alert. Forgot-password
 * either asks the server which reset options apply, or opens the unverified reset screen directly.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fields filled in onCreate (email, title, fullname, OpenForm and the verification values) are the
 * shared state that both click handlers and their background threads read, so they must be set
 * before any click can arrive.
 */
public class NewLogin extends AppCompatActivity {
    /**
     * Launch mode taken from the "from" extra; it decides which other extras are read, and any
     * value not matched leaves every field at its empty default.
     */
    String from = "";
    String profileid = "";
    String title = "";
    String fullname = "";
    String email = "";
    /**
     * Filled only in the "geo" branch and stays null for the other launch modes.
     */
    byte[] childimage;
    /**
     * Sign-in progress dialog, shared between the click handler and the login thread; the thread's
     * finally block sets it back to null.
     */
    ProgressDialog dialog1;
    TextView et_emailid;
    Toolbar toolbar;
    EditText et_enter_password;
    RelativeLayout signin;
    RelativeLayout forgot_link_layout;
    // All static variables
    static final String URL = "https://www.app-backend.example/android_apps/bramevel_account/login/default.aspx";
    // XML node keys
    static final String KEY_SUCESS = "Sucess";
    /**
     * Tag names looked up inside the Login element of the server reply, matched by exact spelling
     * and case.
     */
    static final String KEY_VERIFY = "Verify";
    static final String KEY_LOGIN = "Login";
    static final String KEY_Parent = "Parent";
    static final String KEY_Uname = "Uname";
    static final String KEY_Country = "Country";
    static final String KEY_Mobile = "Mobile";
    /**
     * Display settings for profile images: the profile drawable is the placeholder while loading,
     * for an empty URI and on failure, nothing is cached in memory or on disk, and bitmaps are
     * decoded as RGB_565.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.profile) // resource or drawable
            .showImageForEmptyUri(R.drawable.profile) // resource or drawable
            .showImageOnFail(R.drawable.profile) // resource or drawable
            .cacheInMemory(false).cacheOnDisc(false).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Process-wide ImageLoader singleton; onCreate calls init on it before it is used.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    /**
     * Progress dialog for the forgot-password request; it is created anew on each click in the
     * "Home" case.
     */
    ProgressDialog myDialog;
    /**
     * Base address for the forgot-password lookup; the handler appends "?email=" and the encoded
     * email.
     */
    String ForgotPasswordURL = "http://www.app-backend.example/android_apps/Bramevel_account/ForgotPassword/";
    /**
     * "Home" sends a successful login to GetInfo and makes forgot-password query the server; any
     * other value, including the empty default, sends a login to VerificationScreen and
     * forgot-password to the unverified reset screen.
     */
    String OpenForm = "";
    /**
     * Code, MobilNo and the two Verify flags are only passed on to VerificationScreen; they are
     * read only in the "geo" and "enterthroughverify" modes and stay empty otherwise.
     */
    String Code = "";
    String MobilNo = "";
    String Verifyemail_flag = "";
    String Verifymobile_flag = "";

    /**
     * Builds the screen, copies the launch extras into fields according to "from", then attaches
     * the sign-in and forgot-password handlers that depend on those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Sign_in));

        // Applies to API levels above 19: draws the system bar background in the app's dark
        // primary color instead of leaving it translucent.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The email is shown in a TextView, so it cannot be edited here; sign-in uses the email
        // field, not this view's text.
        et_emailid = (TextView) findViewById(R.id.et_emailid);
        et_enter_password = (EditText) findViewById(R.id.et_enter_password);
        forgot_link_layout = (RelativeLayout) findViewById(R.id.forgot_link_layout);

        // Sets up the ImageLoader singleton with default settings each time the activity is
        // created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // The launching intent must carry extras and a "from" string; if either is missing,
        // getExtras or the equals calls below throw a NullPointerException.
        Bundle extras = getIntent().getExtras();
        from = extras.getString("from");

        // "geo" is the only mode that reads the profile id and child image, and, like
        // "enterthroughverify", it also reads the verification values; OpenForm stays empty, so
        // login leads to VerificationScreen.
        if (from.equals("geo")) {
            profileid = extras.getString("UserProfileID");
            childimage = extras.getByteArray("childimage");

            title = extras.getString("UserTitle");
            fullname = extras.getString("UserName");
            email = extras.getString("UserEmail");
            Code = extras.getString("Code");
            MobilNo = extras.getString("MobilNo");
            Verifyemail_flag = extras.getString("Verifyemail_flag");
            Verifymobile_flag = extras.getString("Verifymobile_flag");
            et_emailid.setText(email);

        } else if (from.equals("social")) {
            // Shows a fixed string resource in the email view; the email field stays empty, so a
            // login started from this mode sends an empty uid.
            et_emailid.setText(getResources().getString(R.string.vivianfernandes));
        } else if (from.equals("enterthroughsocial")) {
            // Reads the email from "UserEmail" and sets OpenForm, which decides where login and
            // forgot-password lead.
            title = extras.getString("UserTitle");
            fullname = extras.getString("UserName");
            email = extras.getString("UserEmail");

            // "Profile_picture" must be present, because equals is called on the returned value
            // and a null would throw.
            String PPP = extras.getString("Profile_picture");
            OpenForm = extras.getString("OpenForm");
            if (PPP.equals("")) {

            } else {

            }
            et_emailid.setText(email);

        } else if (from.equals("enterthroughverify")) {
            // Same as the social entry, plus the Code, MobilNo and Verify flags that are later
            // forwarded to VerificationScreen.
            title = extras.getString("UserTitle");
            fullname = extras.getString("UserName");
            email = extras.getString("UserEmail");

            String PPP = extras.getString("Profile_picture");
            OpenForm = extras.getString("OpenForm");
            Code = extras.getString("Code");
            MobilNo = extras.getString("MobilNo");
            Verifyemail_flag = extras.getString("Verifyemail_flag");
            Verifymobile_flag = extras.getString("Verifymobile_flag");

            if (PPP.equals("")) {

            } else {

            }
            et_emailid.setText(email);

        }else if(from.equals("updatepassword")){
            // This mode and "resendemail" read the address from the lowercase "email" key, not
            // "UserEmail", and neither sets OpenForm.
            title = extras.getString("UserTitle");
            fullname = extras.getString("UserName");
            email = extras.getString("email");

            String PPP = extras.getString("Profile_picture");
            if (PPP.equals("")) {

            } else {

            }
            et_emailid.setText(email);
        }
        else if(from.equals("resendemail")){

            title = extras.getString("UserTitle");
            fullname = extras.getString("UserName");
            email = extras.getString("email");

            String PPP = extras.getString("Profile_picture");
            if (PPP.equals("")) {

            } else {

            }
            et_emailid.setText(email);
        }


        //validation of Data
        //To login
        signin = (RelativeLayout) findViewById(R.id.btn_signin);
        // Sign-in: checks the password locally, then runs the network login on a worker thread so
        // the UI thread is not blocked.
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1. Check the fields if they are empty

                if (et_enter_password.getText().toString().equals("")) {

                    // Only a completely empty field is rejected here; a password made of spaces
                    // passes this check and is sent trimmed, so it reaches the server as empty.
                    Toast toast = Toast.makeText(NewLogin.this, getResources().getString(R.string.Please_enter_password), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // A "no internet" toast appears only when no active network exists, as decided
                    // by isNetworkAvailable below.
                    if (isNetworkAvailable() == true) {
                        // 2. time to do login
                        dialog1 = ProgressDialog.show(NewLogin.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Signing_In), true);
                        if (dialog1 == null) {
                            dialog1 = ProgressDialog.show(NewLogin.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Signing_In), true);
                        }
                        // The login runs on its own thread; the dialog1 field is the only handle
                        // the UI thread and this thread share for the progress dialog.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    super.run();
                                    XMLParser parser = new XMLParser();
                                    String new_xml_url = URL + "?frmapp=vacrem&frmos=android&uid=" + URLEncoder.encode(email) + "&pwd=" + URLEncoder.encode(et_enter_password.getText().toString().trim());
                                    // the password is left out of the log
                                    Log.d("new_xml_url", URL + "?frmapp=vacrem&frmos=android&uid=" + URLEncoder.encode(email));
                                    // Blocking HTTP fetch of the reply body; any exception from
                                    // the fetch or the parsing below jumps to the catch that
                                    // prints "EXc=".
                                    String xml1 = parser.getXmlFromUrl(new_xml_url);

                                    Document doc = parser.getDomElement(xml1);
                                    NodeList nl1 = doc.getElementsByTagName(KEY_LOGIN);
                                    // Only the first Login element is used.
                                    Element eee = (Element) nl1.item(0);
                                    String SUCESS = parser.getValue(eee, KEY_SUCESS);
                                    String VERIFY = parser.getValue(eee, KEY_VERIFY);

                                    String ChildCount = parser.getValue(eee, "ChildCount");
                                    String Filecount = parser.getValue(eee, "FileCount");
                                    String url = parser.getValue(eee, "FileName");
                                    String fullzipsize = parser.getValue(eee, "FullZipSize");
                                    String unzipsize = parser.getValue(eee, "UnZipSize");
                                    String PARENT = parser.getValue(eee, KEY_Parent);
                                    String UNAME = parser.getValue(eee, KEY_Uname);
                                    String COUNTRY = parser.getValue(eee, KEY_Country);
                                    String MOBILE = parser.getValue(eee, KEY_Mobile);

                                    // These four preferences are written before the result is
                                    // checked, so they are updated on a rejected password as well;
                                    // "getonlinedata" is set to "1" on every parsed reply.
                                    savePreferencesmodeskip("getonlinedata", "1");
                                    savePreferencesmodeskip("getonlinedataurl", url);
                                    savePreferencesmodeskip("getonlinedatazipsize", fullzipsize);
                                    savePreferencesmodeskip("getonlinedataunzipsize", unzipsize);

                                    // && binds tighter than ||, so this is true when SUCESS is
                                    // "True" and VERIFY is either "True" or "False"; a VERIFY of
                                    // any other text falls through to the next check.
                                    if (SUCESS.equals("True") && VERIFY.equals("True")
                                            || SUCESS.equals("True") && VERIFY.equals("False")) {
                                        // Sucessfully login
                                        try {
                                            // Exceptions from dismiss are swallowed so the
                                            // database and navigation steps still run.
                                            dialog1.dismiss();
                                        } catch (Exception e) {
                                        }
                                        // The local copy of the password is updated with the field
                                        // text as typed, untrimmed, while the server received the
                                        // trimmed text.
                                        ProfileDBAdapter pm = new ProfileDBAdapter(
                                                NewLogin.this);
                                        pm.Open();
                                        // updating the stored password
                                        pm.updatePassword(et_enter_password.getText().toString());
                                        pm.close();

                                        // Only a "Home" launch records the login, switches to
                                        // online mode and goes to GetInfo; other modes go to
                                        // verification without touching these tables.
                                        if (OpenForm.equals("Home")) {
                                            LoginDBAdapter pm1 = new LoginDBAdapter(
                                                    NewLogin.this);
                                            // Records the email with the value 1 in the login
                                            // table through LoginDBAdapter.
                                            pm1.Open();
                                            // inserting values to table
                                            pm1.insertdata(email, 1);
                                            pm1.close();

                                            // Sets the app's note mode to "online".
                                            App_SettingsDBAdapter aass = new App_SettingsDBAdapter(NewLogin.this);
                                            aass.Open();
                                            aass.updateNoteMode("online");

                                            // Stores "stopskip" as "true" in the same default
                                            // preferences.
                                            savePreferencesmodeskip("stopskip", "true");

                                            // GetInfo brings the account's profile down, then opens home
                                            Intent ftoWE1 = new Intent(
                                                    NewLogin.this,
                                                    GetInfo.class);
                                            // CLEAR_TOP closes activities above GetInfo if GetInfo
                                            // is already in the task.
                                            ftoWE1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(ftoWE1);
                                        } else {
                                            // Passes the verification values read in onCreate;
                                            // they are empty strings unless the mode was "geo" or
                                            // "enterthroughverify".
                                            Intent verificationIntent = new Intent(
                                                    NewLogin.this,
                                                    VerificationScreen.class);
                                            Bundle extras1 = new Bundle();
                                            extras1.putString("Email", email);
                                            extras1.putString("Code", Code);
                                            extras1.putString("MobilNo", MobilNo);
                                            extras1.putString("Verifyemail_flag", Verifyemail_flag);
                                            extras1.putString("Verifymobile_flag", Verifymobile_flag);
                                            verificationIntent.putExtras(extras1);
                                            startActivity(verificationIntent);
                                        }

                                    } else if (SUCESS.equals("False") && VERIFY.equals("False")) {
                                        // Reached only when both SUCESS and VERIFY are "False";
                                        // SUCESS "False" with any other VERIFY shows no message at
                                        // all.
                                        try {
                                            dialog1.dismiss();
                                        } catch (Exception e) {
                                        }
                                        // The alert has to be built on the UI thread, so it is
                                        // posted there from the worker thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // Show the error details
                                                    AlertDialog.Builder ad = new AlertDialog.Builder(NewLogin.this).setCancelable(false)
                                                            .setTitle(getResources().getString(R.string.Sign_in))
                                                            .setMessage(getResources().getString(R.string.Entered_password_incorrect))
                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    return;
                                                                }
                                                            });
                                                    ad.show();
                                                } catch (Exception e) {

                                                    // Fallback when showing the wrong-password alert
                                                    // throws: it shows the limited-connectivity message
                                                    // instead.
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                dialog1.dismiss();
                                                                // Show the error details
                                                                AlertDialog.Builder ad = new AlertDialog.Builder(NewLogin.this).setCancelable(false)
                                                                        .setTitle(getResources().getString(R.string.Sign_in))
                                                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                return;
                                                                            }
                                                                        });
                                                                ad.show();
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    });

                                                } finally {

                                                }
                                            }
                                        });

                                    }
                                    // Runs after every branch that did not throw; the finally
                                    // block below dismisses the dialog right after.
                                    dialog1.show();
                                } catch (Exception e) {
                                    System.out.println("EXc=" + e);
                                } finally {
                                    // Runs on success, rejection or exception alike, so dialog1 is
                                    // null once the thread ends and a later click creates a new
                                    // dialog.
                                    dialog1.dismiss();
                                    dialog1 = null;
                                }
                            }
                        };
                        thread.start();
                    } else {
                        // No worker thread is started when no network is active.
                        Toast.makeText(NewLogin.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        //forgot password
        forgot_link_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With OpenForm "Home" the server is asked which reset options exist; otherwise
                // the unverified reset screen opens straight away without a network check.
                if (OpenForm.equals("Home")) {
                    if (isNetworkAvailable()) {
                        myDialog = new ProgressDialog(NewLogin.this);
                        myDialog.setMessage(getResources().getString(R.string.Please_wait));
                        myDialog.setCancelable(false);
                        // Cancel only closes the dialog; the request thread keeps running and may
                        // still open the next screen.
                        myDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                        myDialog.show();

                        // Blocking fetch and parse of the forgot-password reply; all UI work in it
                        // is posted with runOnUiThread.
                        final Runnable r = new Runnable() {
                            public void run() {
                                try {
                                    XMLParser parser = new XMLParser();
                                    // Uses the email field from onCreate, not the text shown in
                                    // the view.
                                    String url = ForgotPasswordURL + "?email=" + URLEncoder.encode(email);

                                    String xml = parser.getXmlFromUrl(url); // getting XML from URL
                                    Log.d("Forgot Password", url);
                                    Document doc = parser.getDomElement(xml); // getting DOM element
                                    NodeList nl = doc.getElementsByTagName("ForgotPasswordOptions");
                                    // A reply containing at least one ForgotPasswordOptions
                                    // element counts as success; an empty list shows "Operation
                                    // failed".
                                    if (nl.getLength() != 0) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                myDialog.dismiss();
                                            }
                                        });
                                        // Only the first ForgotPasswordOptions element is read;
                                        // its SentByEmail and SentByMobile values are passed to
                                        // the next screen as strings.
                                        Element e = (Element) nl.item(0);
                                        Log.d("e", String.valueOf(e));
                                        String SentByEmail = parser.getValue(e, "SentByEmail");
                                        Log.d("SentByEmail", SentByEmail);
                                        String SentByMobile = parser.getValue(e, "SentByMobile");
                                        Log.d("SentByMobile", SentByMobile);
                                        Bundle extras = new Bundle();
                                        extras.putString("email", email);
                                        extras.putString("UserTitle", title);
                                        extras.putString("UserName", fullname);
                                        extras.putString("SentByEmail", SentByEmail);
                                        extras.putString("SentByMobile", SentByMobile);
                                        extras.getString("Profile_picture");
                                        // Opens the reset screen with the email, title, name and
                                        // both delivery values in its extras.
                                        Intent imm = new Intent(NewLogin.this, Forgot_password_login.class);
                                        imm.putExtras(extras);
                                        startActivity(imm);
                                    } else {
                                        // The server replied but without any options, so the
                                        // dialog is closed and a failure alert is shown.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();

                                                    new AlertDialog.Builder(NewLogin.this)
                                                            .setTitle(getResources().getString(R.string.Forgot_Password))//set title
                                                            .setCancelable(false).setMessage(getResources().getString(R.string.Operation_failed))//set Msg
                                                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface arg0, int arg1) {
                                                                    return;
                                                                }
                                                            }).show();
                                                } catch (Exception e) {
                                                    Log.d("Exception", e.getMessage());
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {

                                    // Any exception from the fetch, parse or screen start lands
                                    // here and shows the limited-connectivity alert.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();
                                                new AlertDialog.Builder(NewLogin.this)
                                                        .setCancelable(false).setTitle(getResources().getString(R.string.Forgot_Password))//set title
                                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))//set Msg
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface arg0, int arg1) {
                                                                return;
                                                            }
                                                        }).show();
                                            } catch (Exception e1) {
                                            }

                                        }
                                    });
                                } finally {

                                }
                            }
                        };

                        // A new thread is started for each click, so repeated taps can run several
                        // requests at once.
                        Thread forgotthread = new Thread(r);
                        forgotthread.start();
                    } else {
                        Toast.makeText(NewLogin.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Passes only the email, title and name; no server call is made on this path.
                    Intent imm = new Intent(NewLogin.this, Forgot_password_login_unverify.class);
                    Bundle extras = new Bundle();
                    extras.putString("email", email);
                    extras.putString("UserTitle", title);
                    extras.putString("UserName", fullname);
                    imm.putExtras(extras);
                    startActivity(imm);
                }
            }
        });

    }

    /**
     * Returns a copy of the bitmap clipped to the ellipse inscribed in its bounds; a 200x100 input
     * gives a 200-wide, 100-tall oval, and only a square input gives a circle.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        // The red only matters for its full alpha: the oval acts as a mask, and its color does not
        // appear in the result.
        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 canvas to fully transparent so that pixels outside the oval
        // stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps bitmap pixels only where the oval was drawn, scaled by the oval's alpha,
        // which softens the anti-aliased edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The input bitmap is recycled here, so callers must not draw or read it after this call.
        bitmap.recycle();

        return output;
    }

    /**
     * Reports whether the system has any active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts any active network as available, without checking whether it is connected, so
        // requests can still fail after this returns true.
        return activeNetworkInfo != null;
    }

    /**
     * Stores one string in the default shared preferences, replacing any earlier value under the
     * same key.
     */
    private void savePreferencesmodeskip(String key, String value) {
        SharedPreferences sp_Prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor spe = sp_Prefs.edit();
        spe.putString(key, value);
        // commit writes synchronously on the calling thread; in the login flow that is the worker
        // thread, not the UI thread.
        spe.commit();
    }
}
