/*
 * Runs the account verification step after sign-in. It reads the email, country code, mobile
 * number and two verification flags from the starting intent and shows which of email and mobile
 * are verified. From there the user can open the email or mobile verification screens. Whenever a
 * flag reads "true", onCreate, the continue button and the back key each run the same sequence:
 * mark the profile verified, then replace the login table with a single row for this email.
 * Skipping records a seven-day temporary access window in the skip-details table, and onCreate
 * compares that till date with now. Signing out from the menu wipes the local tables and backdates
 * that window.
 */
package bramevel.VacReminder;

import android.annotation.SuppressLint;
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

/**
 * Instance fields carry the intent values from onCreate into the click listeners, the menu handler
 * and onBackPressed, which all read them after onCreate has finished.
 */
public class VerificationScreen extends AppCompatActivity {

    /**
     * The email keeps its original case, unlike the next four strings, and it is the value written
     * into the login table and forwarded to both verification screens.
     */
    String Emailloginnew = "";
    String codeloginnew = "";
    String mobileloginnew = "";
    /**
     * Flags hold lowercased text from the extras. A flag counts as verified for profile updates
     * only when, trimmed, it equals "true". The tick blocks below run for anything except "false",
     * so an empty or other value shows a tick but never updates the profile.
     */
    String verify_mobile_flag = "";
    String verify_email_flag = "";
    boolean doubleBackToExitPressedOnce = false;
    FrameLayout content;

    Toolbar toolbar;



    private final Handler handler = new Handler();
    private Drawable oldBackground = null;

    private int currentColor = 0xFF666666;


    View rootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_screen);
        toolbar = (Toolbar) findViewById(R.id.app_bar);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);


        getSupportActionBar().setTitle(getResources().getString(R.string.User_Account_Verification));

        // The status bar is recoloured only above SDK 19. The translucent flag is cleared and the
        // window is told to draw the system bar background, so the colour set next is actually
        // visible.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Keys read are "Email", "Code", "MobilNo", "Verifymobile_flag" and "Verifyemail_flag".
        // The code, number and both flags are lowercased as they are read, so every later
        // comparison can use lowercase literals.
        Bundle bundle=getIntent().getExtras();
        Emailloginnew=bundle.getString("Email");
        Log.d("Emailloginnew", String.valueOf(Emailloginnew));

        codeloginnew=bundle.getString("Code").toLowerCase();
        Log.d("codeloginnew", String.valueOf(codeloginnew));

        mobileloginnew=bundle.getString("MobilNo").toLowerCase();
        Log.d("mobileloginnew", String.valueOf(mobileloginnew));

        verify_mobile_flag=bundle.getString("Verifymobile_flag").toLowerCase();
        Log.d("verify_mobile_flag", String.valueOf(verify_mobile_flag));

        verify_email_flag=bundle.getString("Verifyemail_flag").toLowerCase();
        Log.d("verify_email_flag", String.valueOf(verify_email_flag));
		
		final TextView emailtext=(TextView)findViewById(R.id.textbox_email);
        TextView mobiletext=(TextView)findViewById(R.id.textbox_mobile);

        final FrameLayout email_layout=(FrameLayout)findViewById(R.id.emaillayout);
        final FrameLayout mobile_layout=(FrameLayout)findViewById(R.id.mobilelayout);

        emailtext.setText(Emailloginnew);
        mobiletext.setText(mobileloginnew);
        // Mobile verification is offered only for country code "91" with a non-empty number. Code
        // "91" with any digits shows the section, while code "1" or an empty number hides it, and
        // a hidden section can't be tapped.
        if(codeloginnew.equals("")||mobileloginnew.equals("")||!codeloginnew.equals("91")) {
            mobile_layout.setVisibility(View.GONE);
        }
        else{
            mobile_layout.setVisibility(View.VISIBLE);
        }


        // Verify labels and tick images come in pairs: the unsuffixed ones belong to the email row
        // and the ones ending in 1 to the mobile row.
        final TextView emailtextb=(TextView)findViewById(R.id.verify_button);
        final TextView mobiletextb=(TextView)findViewById(R.id.verify_button1);

        final ImageView image_tick=(ImageView)findViewById(R.id.verify_image_tick);
        final ImageView image_tick1=(ImageView)findViewById(R.id.verify_image_tick1);

        Button con=(Button)findViewById(R.id.con);

        TextView skip=(TextView)findViewById(R.id.skip);

        TextView skip1=(TextView)findViewById(R.id.skip1);


        // The first skip link opens a confirmation dialog. Only its positive button records the
        // temporary window and leaves; Cancel just dismisses and stays on this screen.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VerificationScreen.this);

                builder.setTitle(getResources().getString(R.string.Temporary_access));

                builder.setMessage(getResources().getString(R.string.Granted_temporary_access));

                builder.setPositiveButton(getResources().getString(R.string.Continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The pattern must match the one the skip check further down parses, and
                        // the one used at sign-out, so any change has to be made in every place
                        // that formats or parses it.
                        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date Currentdate = new Date();
                        Calendar c = Calendar.getInstance();
                        // The till date is now plus seven calendar days: a tap at 10:15:00 stores
                        // 10:15:00 seven days later, and the check below treats access as valid up
                        // to and including that second.
                        c.add(Calendar.DATE, 7);
                        Date sevendaylater = c.getTime();
                        NewLoginDBAdapter newloginDbAdapter=new NewLoginDBAdapter(VerificationScreen.this);
                        newloginDbAdapter.Open();
                        newloginDbAdapter.insertSkipDetailData(dateFormat.format(Currentdate),dateFormat.format(sevendaylater),1);
                        newloginDbAdapter.close();
                        App_SettingsDBAdapter app_settingsDBAdapter=new App_SettingsDBAdapter(VerificationScreen.this);
                        app_settingsDBAdapter.Open();
                        // The skip path sets note mode to "off", whereas the continue button sets
                        // it to "online".
                        app_settingsDBAdapter.updateNoteMode("off");
                        Intent i = new Intent(VerificationScreen.this, HomeFragmentNew.class);
                        // Home receives "show_on_off" as the string "true" only on this path; the
                        // second skip link starts home without it.
                        i.putExtra("show_on_off","true");
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);


                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.show();

            }
        });

        // Both flags "true" means the user is fully verified: the profile is marked, the login
        // table is reset to this email and home is started. onCreate keeps running afterwards, so
        // the email and mobile blocks below repeat the same writes and update the views too.
        if(verify_email_flag.toLowerCase().trim().equals("true")&&verify_mobile_flag.toLowerCase().trim().equals("true"))
        {

            // Profile updates happen only when at least one profile row exists. With an empty
            // profile table no verified state is stored, though the login row is still written.
            ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(VerificationScreen.this);
            profileDBAdapter.Open();
            Cursor c = profileDBAdapter.fetchallProfileDetails();
            if(c.getCount()!=0) {

                if ((verify_email_flag.trim().toLowerCase().equals("true"))) {
                    profileDBAdapter.updateEmailVerify("True");

                }
                if ((verify_mobile_flag.trim().toLowerCase().equals("true"))) {
                    profileDBAdapter.updateMobileVerify("True");
                }
            }

            profileDBAdapter.close();


            LoginDBAdapter loginDBAdapter1=new LoginDBAdapter(VerificationScreen.this);
            loginDBAdapter1.Open();

            Cursor cursor1 = loginDBAdapter1.fetchalllogin();

            // The result is one login row for this email either way: existing rows are deleted
            // before the insert. A null cursor skips both steps and leaves the table untouched.
            if(cursor1 != null) {
                if(cursor1.getCount()!=0) {
                    loginDBAdapter1.deleteAllLogin();
                    loginDBAdapter1.insertdata(Emailloginnew,1);
                }
                else{
                    loginDBAdapter1.insertdata(Emailloginnew,1);
                }
            }
            loginDBAdapter1.close();
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing home instance in this task if there
            // is one, removing the activities above it.
            Intent a=new Intent(VerificationScreen.this,HomeFragmentNew.class);
            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(a);

        }
        else if(verify_email_flag.toLowerCase().trim().equals("false")&&verify_mobile_flag.toLowerCase().trim().equals("false"))
        {
            Log.d("loginnewinsideiif1","if1");
            con.setVisibility(View.GONE);

            skip.setVisibility(View.VISIBLE);
        }
        // Any email flag other than "false" takes this branch. It repeats the profile and login
        // writes, shows continue and disables the email row so touches no longer open email
        // verification. It also hides the email verify label and swaps in the tick image.
        if (!verify_email_flag.toLowerCase().trim().equals("false")) {
            ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(VerificationScreen.this);
            profileDBAdapter.Open();
            Cursor c = profileDBAdapter.fetchallProfileDetails();
            if(c.getCount()!=0) {

                if ((verify_email_flag.trim().toLowerCase().equals("true"))) {
                    profileDBAdapter.updateEmailVerify("True");

                }
                if ((verify_mobile_flag.trim().toLowerCase().equals("true"))) {
                    profileDBAdapter.updateMobileVerify("True");
                }
            }

            profileDBAdapter.close();

            LoginDBAdapter loginDBAdapter1=new LoginDBAdapter(VerificationScreen.this);
            loginDBAdapter1.Open();

            Cursor cursor1 = loginDBAdapter1.fetchalllogin();

            if(cursor1 != null) {
                if(cursor1.getCount()!=0) {
                    loginDBAdapter1.deleteAllLogin();
                    loginDBAdapter1.insertdata(Emailloginnew,1);
                }
                else{
                    loginDBAdapter1.insertdata(Emailloginnew,1);
                }
            }
            loginDBAdapter1.close();
            con.setVisibility(View.VISIBLE);
            email_layout.setEnabled(false);
            skip.setVisibility(View.GONE);
            emailtextb.setVisibility(View.GONE);
            // The tick drawable is looked up by resource name at run time. getIdentifier returns 0
            // if no drawable named correct_verify exists in this package.
            int imageResource = getResources().getIdentifier("@drawable/correct_verify", null, getPackageName());
            image_tick.setImageDrawable(getResources().getDrawable(imageResource));
            Log.d("loginnewinsideif","if2");
        }
        // This mirrors the email block for the mobile flag, acting on the mobile row, its verify
        // label and the second tick image.
        if (!verify_mobile_flag.toLowerCase().trim().equals("false")) {
            ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(VerificationScreen.this);
            profileDBAdapter.Open();
            Cursor c = profileDBAdapter.fetchallProfileDetails();
            if(c.getCount()!=0) {

                if ((verify_email_flag.trim().toLowerCase().equals("true"))) {
                    profileDBAdapter.updateEmailVerify("True");

                }
                if ((verify_mobile_flag.trim().toLowerCase().equals("true"))) {
                    profileDBAdapter.updateMobileVerify("True");
                }
            }

            profileDBAdapter.close();

            LoginDBAdapter loginDBAdapter1=new LoginDBAdapter(VerificationScreen.this);
            loginDBAdapter1.Open();

            Cursor cursor1 = loginDBAdapter1.fetchalllogin();

            if(cursor1 != null) {
                if(cursor1.getCount()!=0) {
                    loginDBAdapter1.deleteAllLogin();
                    loginDBAdapter1.insertdata(Emailloginnew,1);
                }
                else{
                    loginDBAdapter1.insertdata(Emailloginnew,1);
                }
            }
            loginDBAdapter1.close();
            con.setVisibility(View.VISIBLE);
            mobile_layout.setEnabled(false);
            mobiletextb.setVisibility(View.GONE);
            int imageResource = getResources().getIdentifier("@drawable/correct_verify", null, getPackageName());
            image_tick1.setImageDrawable(getResources().getDrawable(imageResource));
            skip.setVisibility(View.GONE);
            Log.d("loginnewinsidei","if3");
        }



        // Skip details decide the second skip link. Any stored skip record hides the first link,
        // and the second becomes eligible only while the stored till date has not passed.
        NewLoginDBAdapter newLoginDBAdapter=new NewLoginDBAdapter(VerificationScreen.this);
                newLoginDBAdapter.Open();
                Cursor c = newLoginDBAdapter.fetchallSkipDetails();
        boolean show_skip_skip1=false;
        // startManagingCursor hands the cursor to the activity, which deactivates and closes it
        // along with the activity's own lifecycle.
        startManagingCursor(c);
        if(c.getCount()!=0){
            skip.setVisibility(View.GONE);
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            Date TillDate = null;
            Date Currentdate=null;
            try {
                // Now is formatted and parsed back, so both dates are compared at whole seconds. A
                // till date of 10:15:00 against a current time of 10:15:00.700 compares equal
                // after the round trip and still counts as valid.
                Date date = Calendar.getInstance().getTime();
                String currentDate = dateFormat.format(date);
                TillDate = dateFormat.parse(c.getString(c.getColumnIndex("Till_Date")));
                Currentdate = dateFormat.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // temporary access is still valid until the stored till date
            if(!TillDate.before(Currentdate)) {
                // A till date set one day back at sign-out fails this check, so after signing out
                // the second skip link is not made eligible.
                show_skip_skip1=true;
            }
        }
        if(show_skip_skip1){
            skip1.setVisibility(View.VISIBLE);
        }


        // Continue takes priority: once either verified block has shown it, both skip links are
        // hidden.
        if(con.getVisibility()==View.VISIBLE){
            skip.setVisibility(View.GONE);
            skip1.setVisibility(View.GONE);
        }

        // The second skip link only confirms and opens home. It writes no skip record and leaves
        // note mode unchanged, so the existing till date keeps governing it.
        skip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VerificationScreen.this);

                builder.setTitle(getResources().getString(R.string.Temporary_access));

                builder.setMessage(getResources().getString(R.string.Granted_temporary_access));

                builder.setPositiveButton(getResources().getString(R.string.Continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(VerificationScreen.this, HomeFragmentNew.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);


                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.show();

            }
        });


         // The email row starts Verify_Email only when isNetworkAvailable reports a network;
         // otherwise a short toast appears and nothing else changes.
         email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    Intent i = new Intent(VerificationScreen.this, Verify_Email.class);
                    Bundle bundle = new Bundle();
                    // Outgoing keys differ from the ones this screen reads: the number goes out as
                    // "Mobile" and the flags as "Mobile_Flag" and "Email_Flag". Apart from the
                    // email, the values sent are the lowercased copies.
                    bundle.putString("Email", Emailloginnew);
                    bundle.putString("Code", codeloginnew);
                    bundle.putString("Mobile", mobileloginnew);
                    bundle.putString("Mobile_Flag", verify_mobile_flag);
                    bundle.putString("Email_Flag", verify_email_flag);

                    i.putExtras(bundle);
                    startActivity(i);
                }
                else {
                    Toast.makeText(VerificationScreen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }

        });

        // The mobile row behaves like the email row but starts Verify_mobile, sending the same
        // five values under the same keys.
        mobile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    Intent j = new Intent(VerificationScreen.this, Verify_mobile.class);
                    Bundle bund = new Bundle();
                    bund.putString("Email", Emailloginnew);
                    bund.putString("Code", codeloginnew);
                    bund.putString("Mobile", mobileloginnew);
                    bund.putString("Mobile_Flag", verify_mobile_flag);
                    bund.putString("Email_Flag", verify_email_flag);
                    j.putExtras(bund);
                    startActivity(j);
                }
                else{
                    Toast.makeText(VerificationScreen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
		
		
        // Marks whichever flags are exactly "true" as verified. It then leaves a single login row
        // for this email and switches note mode to "online" before going home through GetInfo.
        con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(VerificationScreen.this);
                    profileDBAdapter.Open();
                    Cursor c = profileDBAdapter.fetchallProfileDetails();
                    if(c.getCount()!=0) {

                        if ((verify_email_flag.trim().toLowerCase().equals("true"))) {
                            profileDBAdapter.updateEmailVerify("True");
                        }
                        if ((verify_mobile_flag.trim().toLowerCase().equals("true"))) {
                            profileDBAdapter.updateMobileVerify("True");
                        }
                    }


                    profileDBAdapter.close();

                    LoginDBAdapter loginDBAdapter=new LoginDBAdapter(VerificationScreen.this);
                    loginDBAdapter.Open();
                    Cursor cursor = loginDBAdapter.fetchalllogin();

                    if(cursor != null) {
                        if(cursor.getCount()!=0) {
                            loginDBAdapter.deleteAllLogin();
                            loginDBAdapter.insertdata(Emailloginnew,1);
                        }
                        else{
                            loginDBAdapter.insertdata(Emailloginnew,1);
                        }
                    }
                    loginDBAdapter.close();
                    App_SettingsDBAdapter app_settingsDBAdapter=new App_SettingsDBAdapter(VerificationScreen.this);
                    app_settingsDBAdapter.Open();
                    app_settingsDBAdapter.updateNoteMode("online");
                            // GetInfo brings the account's profile down, then opens home
                            Intent k=new Intent(VerificationScreen.this,GetInfo.class);
                                k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(k);
            }
        });

        // Both skip links are hidden last in onCreate, which overrides the visibility chosen by
        // the flag blocks and the skip-record check above.
        skip.setVisibility(View.GONE);
        skip1.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.verify_main, menu);
        // Returning true lets the menu inflated from verify_main be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_signout) {
            // Only the sign-out item is handled here, and all other items go to the superclass.
            // The real work sits in the dialog's positive button, so picking the item alone
            // changes nothing until the user confirms.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("");

            builder.setMessage(getResources().getString(R.string.Sure_to_sign_out));

            builder.setPositiveButton(getResources().getString(R.string.Sign_out), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Every adapter is opened before any delete runs, so the wipe below works
                    // against open databases for login, profile, reminders, profile images,
                    // queries and skip details.
                    LoginDBAdapter loginDbAdapter = new LoginDBAdapter(VerificationScreen.this);
                    loginDbAdapter.Open();
                    QueryListAdapter queryDbAdapter = new QueryListAdapter(VerificationScreen.this);
                    queryDbAdapter.Open();

                    Vac_ReminderDBAdapter vac_reminderDbAdapter = new Vac_ReminderDBAdapter(VerificationScreen.this);
                    vac_reminderDbAdapter.Open(false);

                    ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(VerificationScreen.this);
                    profileDBAdapter.Open();

                    NewLoginDBAdapter newloginDbAdapter=new NewLoginDBAdapter(VerificationScreen.this);
                    newloginDbAdapter.Open();

                    ProfileImageDBAdapter profileimageDbAdapter=new ProfileImageDBAdapter(VerificationScreen.this);
                    profileimageDbAdapter.Open();
                    loginDbAdapter.deleteAllLogin();
                    profileDBAdapter.deleteAllProfile();
                    profileDBAdapter.deleteAllProfessions();
                    profileDBAdapter.deleteAllEducations();
                    vac_reminderDbAdapter.deleteAllChildrens();
                    // Opted, given and skipped vaccine tables are each cleared twice, once with
                    // false and once with true as the argument.
                    vac_reminderDbAdapter.deleteAllVaccineOpteds(false);
                    vac_reminderDbAdapter.deleteAllVaccineGivens(false);
                    vac_reminderDbAdapter.deleteAllSkipVaccines(false);
                    vac_reminderDbAdapter.deleteAllVaccineOpteds(true);
                    vac_reminderDbAdapter.deleteAllVaccineGivens(true);
                    vac_reminderDbAdapter.deleteAllSkipVaccines(true);
                    vac_reminderDbAdapter.deleteAllVaccineReminder_Settings();
                    vac_reminderDbAdapter.deleteVaccineReminder_Changes();
                    profileimageDbAdapter.deleteAllProfile();
                    queryDbAdapter.deleteAllFromDoctorQueriesTable();
                    queryDbAdapter.deleteAllFromDoctorQueryAnswersTable();
                    queryDbAdapter.deleteAllFromParentQueriesTable();
                    queryDbAdapter.deleteAllFromParentQueryAnswersTable();
                    // Skip details are kept but expired. The till date becomes one day before now,
                    // so a sign-out at 10:15:00 stores 10:15:00 of the previous day. Whether it
                    // updates id 1L or inserts, a record always exists afterwards, so the first
                    // skip link stays hidden.
                    if (newloginDbAdapter.fetchallSkipDetails().getCount() != 0) {
                        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date Currentdate = new Date();
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DATE, -1);
                        Date oneday = c.getTime();
                        newloginDbAdapter.updateSkipDetails(1L,dateFormat.format(Currentdate),dateFormat.format(oneday));
                    } else {
                        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date Currentdate = new Date();
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DATE, -1);
                        Date oneday = c.getTime();
                        newloginDbAdapter.insertSkipDetailData(dateFormat.format(Currentdate),dateFormat.format(oneday),1);
                    }
                                Intent intent = new Intent(VerificationScreen.this,StartupScreen.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // StartupScreen in this task before it is shown.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.Cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            builder.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The result depends only on whether ConnectivityManager reports an active network at all;
     * with none reported it returns false, and the network's connected state is not consulted.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    @Override
    @SuppressLint("ResourceType")
    public void onBackPressed() {

        // Visibility is read at the moment back is pressed, so it reflects the last setVisibility
        // call made on this view.
        TextView skip1= (TextView)findViewById(R.id.skip1);
        if(skip1.getVisibility()==View.VISIBLE) {
            CloseApp.exitApplicationAnRemoveFromRecent(VerificationScreen.this);
        }
        else {
            // Either flag is enough here: email "true" with mobile "false" still marks email
            // verified and goes home, whereas onCreate needs both flags "true" to go home at once.
            if (verify_email_flag.trim().toLowerCase().equals("true")||verify_mobile_flag.trim().toLowerCase().equals("true")) {

                ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(VerificationScreen.this);
                profileDBAdapter.Open();
                Cursor c = profileDBAdapter.fetchallProfileDetails();
                if(c.getCount()!=0) {

                    if ((verify_email_flag.trim().toLowerCase().equals("true"))) {
                        profileDBAdapter.updateEmailVerify("True");
                    }
                    if ((verify_mobile_flag.trim().toLowerCase().equals("true"))) {
                        profileDBAdapter.updateMobileVerify("True");
                    }
                }

                profileDBAdapter.close();

                LoginDBAdapter loginDBAdapter=new LoginDBAdapter(VerificationScreen.this);
                loginDBAdapter.Open();
                Cursor cursor = loginDBAdapter.fetchalllogin();

                if(cursor != null) {
                    if(cursor.getCount()!=0) {
                        loginDBAdapter.deleteAllLogin();
                        loginDBAdapter.insertdata(Emailloginnew,1);
                    }
                    else{
                        loginDBAdapter.insertdata(Emailloginnew,1);
                    }
                }
                loginDBAdapter.close();
                Intent a=new Intent(VerificationScreen.this,HomeFragmentNew.class);
                a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
            }
            else{
                CloseApp.exitApplicationAnRemoveFromRecent(VerificationScreen.this);
            }
        }

    }


}
