/*
 * Shows the account-verification step: it takes the email, country code, mobile number and two
 * verification flags from the launching intent and decides which rows, tick marks and buttons to
 * show. When a flag is verified, it marks the profile as verified and rewrites the single login
 * row with the email. It also offers temporary access, recorded as a skip window from now to seven
 * days ahead. From this screen the user can open the email or mobile verification screens,
 * continue home, sign out, or leave the app. All handlers read the same five string fields, which
 * onCreate fills from the intent before any listener is attached.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Card_Verification_Screen extends AppCompatActivity {

    /**
     * All start as empty strings so the comparisons below work when no extras arrive; with empty
     * flags neither "true" nor "false" matches, yet the two "not false" checks in onCreate still
     * pass.
     */
    String Emailloginnew = "", codeloginnew = "", mobileloginnew = "", verify_mobile_flag = "", verify_email_flag = "";
    Toolbar toolbar;
    FrameLayout content;
    View rootView;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_verification_screen);

        toolbar = findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.User_Account_Verification));

        if (Build.VERSION.SDK_INT > 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Code, MobilNo and both flag extras are lowercased as soon as they are read, so whenever
        // any extras are supplied these keys are expected to be present.
        Intent in = getIntent();
        Bundle b = in.getExtras();
        if (b != null) {
            Emailloginnew = b.getString("Email");
            Log.d("Emailloginnew", String.valueOf(Emailloginnew));
            codeloginnew = b.getString("Code");
            codeloginnew = codeloginnew.toLowerCase();
            Log.d("codeloginnew", String.valueOf(codeloginnew));
            mobileloginnew = b.getString("MobilNo");
            mobileloginnew = mobileloginnew.toLowerCase();
            Log.d("mobileloginnew", String.valueOf(mobileloginnew));

            verify_mobile_flag = b.getString("Verifymobile_flag");
            verify_mobile_flag = verify_mobile_flag.toLowerCase();
            Log.d("verify_mobile_flag", String.valueOf(verify_mobile_flag));
            verify_email_flag = b.getString("Verifyemail_flag");
            verify_email_flag = verify_email_flag.toLowerCase();
            Log.d("verify_email_flag", String.valueOf(verify_email_flag));
        }

        TextView showmail = (TextView) findViewById(R.id.textbox_email);
        TextView showcode = (TextView) findViewById(R.id.textbox_mobile);
        FrameLayout emaillayout = (FrameLayout) findViewById(R.id.emaillayout);
        FrameLayout mobileLayout = (FrameLayout) findViewById(R.id.mobilelayout);

        showmail.setText(Emailloginnew);
        showcode.setText(mobileloginnew);
        // The mobile row appears only for country code "91" with a non-empty number; for example,
        // code "44" or an empty number leaves it hidden.
        if (codeloginnew.equals("") || mobileloginnew.equals("")) {
            mobileLayout.setVisibility(View.GONE);
        } else if (codeloginnew.equals("91")) {
            mobileLayout.setVisibility(View.VISIBLE);
        } else {
            mobileLayout.setVisibility(View.GONE);
        }

        TextView verify = (TextView) findViewById(R.id.verify_button);
        TextView verify1 = (TextView) findViewById(R.id.verify_button1);
        ImageView verifiy = (ImageView) findViewById(R.id.verify_image_tick);
        ImageView verifiy1 = (ImageView) findViewById(R.id.verify_image_tick1);
        Button con = (Button) findViewById(R.id.con);
        TextView skip = (TextView) findViewById(R.id.skip);
        TextView skip1 = (TextView) findViewById(R.id.skip1);

        // Temporary access: on Continue, records a skip window starting now and ending seven days
        // later, switches note mode to "off" and opens the home screen with show_on_off set to
        // "true".
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Card_Verification_Screen.this);
                builder.setTitle(getResources().getString(R.string.Temporary_access));
                builder.setMessage(getResources().getString(R.string.Granted_temporary_access));
                builder.setPositiveButton(getResources().getString(R.string.Continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both timestamps use the same pattern that the skip check below
                                // uses to parse Till_Date, so the two must stay in step.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                Date currentDate = new Date();

                                Calendar c = Calendar.getInstance();
                                // Adds seven calendar days to the current time; for example, a
                                // skip taken at 10:00 lasts until 10:00 on the same weekday a week
                                // later.
                                c.add(Calendar.DATE, 7);
                                Date futureDate = c.getTime();

                                NewLoginDBAdapter newloginDB = new NewLoginDBAdapter(Card_Verification_Screen.this);
                                newloginDB.Open();
                                // The final 1 is passed through unchanged to the adapter alongside
                                // the start and end strings.
                                newloginDB.insertSkipDetailData(sdf.format(currentDate), sdf.format(futureDate), 1);
                                newloginDB.close();

                                App_SettingsDBAdapter app_settingsDB = new App_SettingsDBAdapter(Card_Verification_Screen.this);
                                app_settingsDB.Open();
                                app_settingsDB.updateNoteMode("off");

                                Intent vac = new Intent(Card_Verification_Screen.this, HomeFragmentNew.class);
                                vac.putExtra("show_on_off", "true");
                                vac.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(vac);
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });

        // Both channels already verified: records both flags on the profile, replaces any login
        // row with this email and goes home. onCreate does not return here, so the two blocks
        // below also run for this case and repeat the same writes.
        if (verify_email_flag.toLowerCase().trim().equals("true") && verify_mobile_flag.toLowerCase().trim().equals("true")) {

            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(this);
            profileDBAdapter.Open();
            Cursor cursorprofile = profileDBAdapter.fetchallProfileDetails();
            // Profile updates happen only when a profile row exists; without one, the verified
            // state is not stored.
            if (cursorprofile.getCount() != 0) {
                if (verify_email_flag.trim().toLowerCase().equals("true")) {
                    profileDBAdapter.updateEmailVerify("True");
                }
                if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
                    profileDBAdapter.updateMobileVerify("True");
                }
            }
            profileDBAdapter.close();

            LoginDBAdapter db = new LoginDBAdapter(this);
            db.Open();
            Cursor c = db.fetchalllogin();

            // Either way, one login row for this email is left behind; any existing rows are
            // deleted first so duplicates do not pile up.
            if (c != null) {
                if (c.getCount() != 0) {
                    db.deleteAllLogin();
                    db.insertdata(Emailloginnew, 1);
                } else {
                    db.insertdata(Emailloginnew, 1);
                }
            }
            db.close();

            Intent vac = new Intent(Card_Verification_Screen.this, HomeFragmentNew.class);
            vac.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(vac);

        } else if (verify_email_flag.toLowerCase().trim().equals("false") && verify_mobile_flag.toLowerCase().trim().equals("false")) {
            Log.d("loginnewinsideiif1", "if1");
            con.setVisibility(View.GONE);
            skip.setVisibility(View.VISIBLE);

        }

        // Runs for any email flag other than "false", including the empty default. It persists the
        // state, shows Continue, disables the email row and swaps in the tick image.
        if (!verify_email_flag.toLowerCase().trim().equals("false")) {

            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(this);
            profileDBAdapter.Open();
            Cursor cursorprofile = profileDBAdapter.fetchallProfileDetails();
            if (cursorprofile.getCount() != 0) {
                if (verify_email_flag.trim().toLowerCase().equals("true")) {
                    profileDBAdapter.updateEmailVerify("True");
                }
                if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
                    profileDBAdapter.updateMobileVerify("True");
                }
            }
            profileDBAdapter.close();

            LoginDBAdapter db = new LoginDBAdapter(this);
            db.Open();
            Cursor c = db.fetchalllogin();

            if (c != null) {
                if (c.getCount() != 0) {
                    db.deleteAllLogin();
                    db.insertdata(Emailloginnew, 1);
                } else {
                    db.insertdata(Emailloginnew, 1);
                }
            }
            db.close();
            con.setVisibility(View.VISIBLE);
            emaillayout.setEnabled(false);

            skip.setVisibility(View.GONE);
            verify.setVisibility(View.GONE);

            // Looks up the drawable by name at runtime; getIdentifier returns 0 if no resource of
            // that name exists.
            int resID = getResources().getIdentifier("@drawable/correct_verify", null, getPackageName());
            verifiy.setImageDrawable(getResources().getDrawable(resID));
            Log.d("loginnewinsideif", "if2");
        }
        // The mobile counterpart of the email block: persists the state, shows Continue, disables
        // the mobile row, hides its verify label and sets its tick image.
        if (!verify_mobile_flag.toLowerCase().trim().equals("false")) {

            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(this);
            profileDBAdapter.Open();
            Cursor cursorprofile = profileDBAdapter.fetchallProfileDetails();
            if (cursorprofile.getCount() != 0) {
                if (verify_email_flag.trim().toLowerCase().equals("true")) {
                    profileDBAdapter.updateEmailVerify("True");
                }
                if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
                    profileDBAdapter.updateMobileVerify("True");
                }
            }
            profileDBAdapter.close();

            LoginDBAdapter db = new LoginDBAdapter(this);
            db.Open();
            Cursor c = db.fetchalllogin();

            if (c != null) {
                if (c.getCount() != 0) {
                    db.deleteAllLogin();
                    db.insertdata(Emailloginnew, 1);
                } else {
                    db.insertdata(Emailloginnew, 1);
                }
            }
            db.close();
            con.setVisibility(View.VISIBLE);
            mobileLayout.setEnabled(false);
            verify1.setVisibility(View.GONE);

            int resID = getResources().getIdentifier("@drawable/correct_verify", null, getPackageName());
            verifiy1.setImageDrawable(getResources().getDrawable(resID));
            skip.setVisibility(View.GONE);
            Log.d("loginnewinsidei", "if3");
        }

        // Decides whether an earlier temporary access is still running by comparing the stored
        // Till_Date with the current time.
        NewLoginDBAdapter newloginDBAdapter = new NewLoginDBAdapter(Card_Verification_Screen.this);
        newloginDBAdapter.Open();
        Cursor cursorfetchallSkipDetails = newloginDBAdapter.fetchallSkipDetails();
        startManagingCursor(cursorfetchallSkipDetails);
        boolean chk_status = false;

        // Once any skip record exists, the first skip link stays hidden, so temporary access can
        // be granted only once from this screen.
        if (cursorfetchallSkipDetails.getCount() != 0) {
            skip.setVisibility(View.GONE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date strDate = null, d1 = null;
            try {
                // Now is formatted and then parsed again, which cuts it to whole seconds, the same
                // precision as the stored value.
                String formattedDate = sdf.format(Calendar.getInstance().getTime());
                strDate = sdf.parse(cursorfetchallSkipDetails.getString(cursorfetchallSkipDetails.getColumnIndex("Till_Date")));
                d1 = sdf.parse(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // chk_status becomes true while Till_Date is now or later. For example, a window
            // ending six days from now shows the second skip link. A window ending yesterday, as
            // sign-out writes, leaves it hidden.
            if (strDate.before(d1)) {
                chk_status = false;
            } else {
                chk_status = true;
            }
        }
        if (chk_status) {
            skip1.setVisibility(View.VISIBLE);
        }

        // Once Continue is available, neither skip link is offered.
        if (con.getVisibility() == View.VISIBLE) {
            skip.setVisibility(View.GONE);
            skip1.setVisibility(View.GONE);
        }

        // The second skip link resumes a temporary access that is still running. It writes nothing
        // and just opens the home screen.
        skip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Card_Verification_Screen.this);
                builder.setTitle(getResources().getString(R.string.Temporary_access));
                builder.setMessage(getResources().getString(R.string.Granted_temporary_access));
                builder.setPositiveButton(getResources().getString(R.string.Continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent vac = new Intent(Card_Verification_Screen.this, HomeFragmentNew.class);
                                vac.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(vac);

                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });
        // Opens the email verification screen only when a network is active; otherwise a toast is
        // shown. Outgoing keys differ from incoming ones ("Mobile", "Mobile_Flag", "Email_Flag"),
        // so the receiving screen must read these names.
        emaillayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {

                    Intent i = new Intent(Card_Verification_Screen.this, Verify_Email.class);
                    Bundle b = new Bundle();
                    b.putString("Email", Emailloginnew);
                    b.putString("Code", codeloginnew);
                    b.putString("Mobile", mobileloginnew);


                    b.putString("Mobile_Flag", verify_mobile_flag);
                    b.putString("Email_Flag", verify_email_flag);
                    i.putExtras(b);
                    startActivity(i);

                } else {
                    Toast.makeText(Card_Verification_Screen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same hand-off as the email row, but to the mobile verification screen and with the same
        // bundle contents.
        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {

                    Intent i = new Intent(Card_Verification_Screen.this, Card_Verify_mobile.class);
                    Bundle b = new Bundle();
                    b.putString("Email", Emailloginnew);
                    b.putString("Code", codeloginnew);
                    b.putString("Mobile", mobileloginnew);

                    b.putString("Mobile_Flag", verify_mobile_flag);
                    b.putString("Email_Flag", verify_email_flag);
                    i.putExtras(b);
                    startActivity(i);

                } else {
                    Toast.makeText(Card_Verification_Screen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Continue persists whichever flags are "true", replaces the login row with this email,
        // sets note mode to "online" and goes home. This differs from temporary access, which sets
        // "off".
        con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(Card_Verification_Screen.this);
                profileDBAdapter.Open();
                Cursor cursorprofile = profileDBAdapter.fetchallProfileDetails();
                if (cursorprofile.getCount() != 0) {
                    if (verify_email_flag.trim().toLowerCase().equals("true")) {
                        profileDBAdapter.updateEmailVerify("True");
                    }
                    if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
                        profileDBAdapter.updateMobileVerify("True");
                    }
                }
                profileDBAdapter.close();
                LoginDBAdapter loginDB = new LoginDBAdapter(Card_Verification_Screen.this);
                loginDB.Open();
                Cursor c = loginDB.fetchalllogin();
                if (c != null) {
                    if (c.getCount() != 0) {
                        loginDB.deleteAllLogin();
                        loginDB.insertdata(Emailloginnew, 1);
                    } else {
                        loginDB.insertdata(Emailloginnew, 1);
                    }
                }
                loginDB.close();

                App_SettingsDBAdapter app_settingsDB = new App_SettingsDBAdapter(Card_Verification_Screen.this);
                app_settingsDB.Open();
                app_settingsDB.updateNoteMode("online");

                Intent vac = new Intent(Card_Verification_Screen.this, HomeFragmentNew.class);
                vac.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(vac);
            }
        });
        // Both skip links end up hidden when onCreate returns, whatever the branches above set.
        skip.setVisibility(View.GONE);
        skip1.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.verify_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sign-out asks for confirmation first; only the positive button clears local data.
        if (id == R.id.action_signout) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage(getResources().getString(R.string.Sure_to_sign_out));
            builder.setPositiveButton(getResources().getString(R.string.Sign_out),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            // Every adapter is opened before any delete so that the clears run
                            // back to back; the true and false variants of the vaccine deletes
                            // clear both sets that the adapter keeps apart.
                            LoginDBAdapter db = new LoginDBAdapter(Card_Verification_Screen.this);
                            db.Open();
                            QueryListAdapter doctorquery = new QueryListAdapter(Card_Verification_Screen.this);
                            doctorquery.Open();
                            Vac_ReminderDBAdapter vacdb = new Vac_ReminderDBAdapter(Card_Verification_Screen.this);
                            vacdb.Open(false);

                            ProfileDBAdapter db1 = new ProfileDBAdapter(Card_Verification_Screen.this);
                            db1.Open();

                            NewLoginDBAdapter loginDB = new NewLoginDBAdapter(Card_Verification_Screen.this);
                            loginDB.Open();

                            ProfileImageDBAdapter profile_imageDB = new ProfileImageDBAdapter(Card_Verification_Screen.this);
                            profile_imageDB.Open();

                            db.deleteAllLogin();
                            db1.deleteAllProfile();
                            db1.deleteAllProfessions();
                            db1.deleteAllEducations();
                            vacdb.deleteAllChildrens();
                            vacdb.deleteAllVaccineOpteds(false);
                            vacdb.deleteAllVaccineGivens(false);
                            vacdb.deleteAllSkipVaccines(false);
                            vacdb.deleteAllVaccineOpteds(true);
                            vacdb.deleteAllVaccineGivens(true);
                            vacdb.deleteAllSkipVaccines(true);
                            vacdb.deleteAllVaccineReminder_Settings();
                            vacdb.deleteVaccineReminder_Changes();
                            profile_imageDB.deleteAllProfile();
                            doctorquery.deleteAllFromDoctorQueriesTable();
                            doctorquery.deleteAllFromDoctorQueryAnswersTable();
                            doctorquery.deleteAllFromParentQueriesTable();
                            doctorquery.deleteAllFromParentQueryAnswersTable();

                            // Instead of deleting the skip record, sign-out moves its end date to
                            // one day in the past. As a result, the Till_Date check in onCreate
                            // treats temporary access as expired, while the record still stops the
                            // first skip link from appearing.
                            Cursor cursorskip = loginDB.fetchallSkipDetails();

                            if (cursorskip.getCount() != 0) {

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                                Date currentDate = new Date();

                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DATE, -1);
                                Date futureDate = c.getTime();

                                // Updates record id 1; the else branch inserts a fresh record with
                                // the same expired window when none exists yet.
                                loginDB.updateSkipDetails(Long.parseLong("1"), sdf.format(currentDate), sdf.format(futureDate));
                            } else {

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                                Date currentDate = new Date();

                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DATE, -1);
                                Date futureDate = c.getTime();

                                loginDB.insertSkipDetailData(sdf.format(currentDate), sdf.format(futureDate), 1);
                            }

                            // Returns to the startup screen; CLEAR_TOP removes activities above it
                            // if it is already in the task.
                            Intent login = new Intent(Card_Verification_Screen.this, StartupScreen.class);
                            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(login);
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.Cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports only whether the system has an active network. It does not check that the network
     * can reach any server.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Back either completes login or exits. When the second skip link is hidden and at least one
     * flag is "true", it stores the verified state and the login row, then goes home. In every
     * other case it calls CloseApp to exit and remove the app from recents.
     */
    @Override
    public void onBackPressed() {

        TextView skip1 = (TextView) findViewById(R.id.skip1);
        if (skip1.getVisibility() != View.VISIBLE) {

            // Unlike the Continue button, this path requires only one verified channel and does
            // not change note mode.
            if (verify_email_flag.trim().toLowerCase().equals("true") || verify_mobile_flag.trim().toLowerCase().equals("true")) {

                ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(this);
                profileDBAdapter.Open();
                Cursor cursorprofile = profileDBAdapter.fetchallProfileDetails();
                if (cursorprofile.getCount() != 0) {
                    if (verify_email_flag.trim().toLowerCase().equals("true")) {
                        profileDBAdapter.updateEmailVerify("True");
                    }
                    if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
                        profileDBAdapter.updateMobileVerify("True");
                    }
                }
                profileDBAdapter.close();

                LoginDBAdapter db = new LoginDBAdapter(this);
                db.Open();
                Cursor c = db.fetchalllogin();

                if (c != null) {
                    if (c.getCount() != 0) {
                        db.deleteAllLogin();
                        db.insertdata(Emailloginnew, 1);
                    } else {
                        db.insertdata(Emailloginnew, 1);
                    }
                }
                db.close();
                Intent vac = new Intent(Card_Verification_Screen.this, HomeFragmentNew.class);
                vac.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(vac);
            } else {
                CloseApp.exitApplicationAnRemoveFromRecent(this);

            }

        } else {
            CloseApp.exitApplicationAnRemoveFromRecent(this);
        }
    }
}
