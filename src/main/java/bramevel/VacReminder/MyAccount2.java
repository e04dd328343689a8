/*
 * Shows the signed-in user's account details, read from local database tables: the email comes
 * from the login table, and the name, profession, speciality, country, mobile number, date of
 * birth, profile image and verification flags come from the first profile row. onCreate sets up
 * the toolbar and a colour fade for the action bar, binds the views and fills them. It also wires
 * buttons that open the edit-profile, password, verification, profession and education screens.
 * onResume runs after onCreate and again whenever the user comes back, re-reading the same tables
 * so edits made on those screens appear. Sign-out, after confirmation, clears the login, profile
 * and vaccine tables, records skip timestamps and opens the startup screen.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyAccount2 extends AppCompatActivity {
    /**
     * View fields are bound once in onCreate and are read again by onResume and by the click
     * listeners, so they must be assigned before any of those run.
     */
    ImageView childImage,EmailVerifyImage,MobileVerifyImage;
    TextView unameText,emailText,profText,counText,mobileText,uDOB,ProfTag,SpecialityProfTag,uSpeciality;
    Button btn_Edit_Profile,btn_ChangePass,btn_Sign_Out,btn_Edit_Profession,btn_Edit_Education,btnVerify,btnVerify1;
    View seperateTag3,seperateTag4;

    /**
     * Starting layer of the action bar fade; onCreate builds it from the grey colour and later
     * replaces it with the new layer drawable.
     */
    private Drawable oldBackground = null;
    /**
     * Colour of the first fade layer; onCreate overwrites it with the parsed colour before
     * building the second layer.
     */
    private int currentColor = 0xFF666666;
    Toolbar toolbar;
    /**
     * Created while the activity is constructed, so it posts to the main thread; drawableCallback
     * uses it to schedule and cancel drawable animation steps.
     */
    private final Handler handler = new Handler();



/**
 * Shows the profile placeholder while loading, for an empty URI and on failure. With no memory or
 * disc caching, every display fetches the image again. RGB_565 stores 2 bytes per pixel instead of
 * the 4 used by ARGB_8888.
 */
DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.profile)
        .showImageForEmptyUri(R.drawable.profile)
        .showImageOnFail(R.drawable.profile)
        .cacheInMemory(false)
        .cacheOnDisc(false)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

/**
 * Shared loader instance; it must be initialised, which onCreate does, before displayImage is
 * called here or in onResume.
 */
ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and ButterKnife.bind, or every lookup returns
        // null.
        setContentView(R.layout.myaccount);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        /** Setting the color for status bar */
        if(android.os.Build.VERSION.SDK_INT>19) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // getSupportActionBar returns the toolbar-backed bar only because setSupportActionBar ran
        // above.
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.My_account)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before any displayImage call below; it uses the library's default
        // configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        /** TO CHANGE THE ACTION BAR BACKGROUND TO THAT COLOR **/
        ColorDrawable oldColorLayer = new ColorDrawable(currentColor);

        Drawable oldShadow = getResources().getDrawable(R.drawable.actionbar_bottom);
        // First layer of the fade: the grey colour with the shadow drawable stacked on top.
        oldBackground = new LayerDrawable(new Drawable[] { oldColorLayer,
                oldShadow });
        currentColor = Color.parseColor("#FFDC1835");
        ColorDrawable colorLayer = new ColorDrawable(currentColor);
        Drawable shadow = getResources().getDrawable(
                R.drawable.actionbar_bottom);

        // Target background: the parsed colour under the same shadow drawable.
        LayerDrawable ld = new LayerDrawable(new Drawable[] { colorLayer, shadow });
        getSupportActionBar().setBackgroundDrawable(ld);

        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                oldBackground,
                ld
        });
        // Replaces the plain layer drawable that was set just above, so the bar shows the fade
        // rather than jumping straight to the new colour.
        getSupportActionBar().setBackgroundDrawable(transition);
        // Cross-fades from the grey layer to the new layer over 20 milliseconds.
        transition.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Keeps the current background as the starting point for any later fade.
        oldBackground = ld;
        childImage=(ImageView) findViewById(R.id.childImage);
        unameText=(TextView) findViewById(R.id.unameText);
        uSpeciality=(TextView) findViewById(R.id.uSpeciality);

        emailText=(TextView) findViewById(R.id.emailText);
        profText=(TextView) findViewById(R.id.profText);
        counText=(TextView) findViewById(R.id.counText);
        mobileText=(TextView) findViewById(R.id.mobileText);
        uDOB=(TextView) findViewById(R.id.uDOB);
        ProfTag=(TextView) findViewById(R.id.ProfTag);
        SpecialityProfTag=(TextView) findViewById(R.id.SpecialityProfTag);
        seperateTag3=findViewById(R.id.seperateTag3);
        seperateTag4=findViewById(R.id.seperateTag4);
        btn_Edit_Profile=(Button) findViewById(R.id.btn_Edit_Profile);
        btn_ChangePass=(Button) findViewById(R.id.btn_ChangePass);
        btn_Sign_Out=(Button) findViewById(R.id.btn_Sign_Out);
        btn_Edit_Profession=(Button) findViewById(R.id.btn_Edit_Profession);
        btn_Edit_Education=(Button) findViewById(R.id.btn_Edit_Education);
        btnVerify=(Button) findViewById(R.id.btnVerify);
        btnVerify1=(Button) findViewById(R.id.btnVerify1);
        EmailVerifyImage=(ImageView) findViewById(R.id.EmailVerifyImage);
        MobileVerifyImage=(ImageView) findViewById(R.id.MobileVerifyImage);
        // The adapter is final so the sign-out listener can delete login rows through this same
        // open instance.
        final LoginDBAdapter mDbHelper2 =new LoginDBAdapter(this);
        mDbHelper2.Open();
        final Cursor c2 = mDbHelper2.fetchalllogin();
        // Opened with false here; the sign-out listener later clears vaccine tables for both flag
        // values through this instance.
        final Vac_ReminderDBAdapter vacDbHelper =new Vac_ReminderDBAdapter(this);
        vacDbHelper.Open(false);
        // The email is set only when the login table has at least one row; otherwise the layout's
        // text stays.
        if (c2.getCount() != 0) {
            emailText.setText(c2.getString(c2.getColumnIndex("Email_Id")));
        }
        // The profile and new-login adapters are also captured by the sign-out listener.
        final ProfileDBAdapter mProfileDbHelper2 =new ProfileDBAdapter(this);
        mProfileDbHelper2.Open();
        final NewLoginDBAdapter mNewDbHelper2 =new NewLoginDBAdapter(this);
        mNewDbHelper2.Open();
        final Cursor c3 = mProfileDbHelper2.fetchallProfileDetails();
        if (c3.getCount() != 0) {
            // Only the first profile row is read; any further rows are ignored.
            c3.moveToFirst();
            // Kept for the parent check at the end of this block.
            String chk_Parent=c3.getString(c3.getColumnIndex("parent"));
            unameText.setText(c3.getString(c3.getColumnIndex("title")) + " " + c3.getString(c3.getColumnIndex("username")));
            uSpeciality.setText(c3.getString(c3.getColumnIndex("speciality")));

            // This check needs the exact text True; the parent check further down trims and
            // ignores case.
            if(c3.getString(c3.getColumnIndex("parent")).equals("True")){
                btn_Edit_Profession.setVisibility(View.GONE);
                btn_Edit_Education.setVisibility(View.GONE);
            }else{
                btn_Edit_Profession.setVisibility(View.VISIBLE);
                btn_Edit_Education.setVisibility(View.VISIBLE);
            }
            profText.setText(c3.getString(c3.getColumnIndex("profession")));
            counText.setText(c3.getString(c3.getColumnIndex("country"))); ;
            // With a country code the number shows as code, space, dash, space, number, for
            // example 91 and 12345 give "91 - 12345"; with an empty code only the number shows.
            if(!c3.getString(c3.getColumnIndex("country_code")).equals("")){
                mobileText.setText(c3.getString(c3.getColumnIndex("country_code"))+" - "+c3.getString(c3.getColumnIndex("mobno")));
            }else{
                mobileText.setText(c3.getString(c3.getColumnIndex("mobno")));
            }
            // The stored birth date is read as MM/dd/yyyy and shown as dd MMM, yyyy, so 03/07/2015
            // becomes "07 Mar, 2015" with the month name taken from the default locale.
            String pdob=c3.getString(c3.getColumnIndex("dob")).trim();
            DateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat ft = new SimpleDateFormat("dd MMM, yyyy");
            Date date2 = null;
            try {
                date2 = formatter2.parse(pdob);
            } catch (ParseException e) {
               e.printStackTrace();
            }
            // If parsing failed, date2 stays null and uDOB keeps its earlier text. The edit
            // listeners below read their year from that text.
            if (date2 != null) {
                uDOB.setText(ft.format(date2));
            }
            // The image is requested only for a non-empty file name; otherwise childImage keeps
            // whatever the layout gives it.
            String prof_image = c3.getString(c3.getColumnIndex("profile_image")).trim();
            if (!prof_image.equals("")){
                String  imgUrl_profile="http://www.childcare-portal.example/account/profileimgs/"+prof_image;
                imageLoader.displayImage(imgUrl_profile, childImage,options);
            }
            String EmailVerify=c3.getString(c3.getColumnIndex("email_verify")).trim();

            // A mobile_verify value equal to true in any letter case shows a tick and hides the
            // verify button; any other value shows a cross and the button.
            if(c3.getString(c3.getColumnIndex("mobile_verify")).trim().trim().toLowerCase().equals("true")) {
                Drawable myDrawable = getResources().getDrawable(R.drawable.icon_green_tick);
                MobileVerifyImage.setImageDrawable(myDrawable);
                btnVerify.setVisibility(View.GONE);
            }else{
                Drawable myDrawable = getResources().getDrawable(R.drawable.red_cross);
                MobileVerifyImage.setImageDrawable(myDrawable);
                btnVerify.setVisibility(View.VISIBLE);
            }
            // The email flag follows the same rule and drives btnVerify1.
            if (EmailVerify.trim().toLowerCase().equals("true")){
                Drawable myDrawable = getResources().getDrawable(R.drawable.icon_green_tick);
                EmailVerifyImage.setImageDrawable(myDrawable);
                btnVerify1.setVisibility(View.GONE);
            }else{
                Drawable myDrawable = getResources().getDrawable(R.drawable.red_cross);
                EmailVerifyImage.setImageDrawable(myDrawable);
                btnVerify1.setVisibility(View.VISIBLE);
            }

            // Runs after the mobile verification branch, so for any country code other than "91"
            // it removes the icon and hides the verify button whatever the flag says.
            if(!c3.getString(c3.getColumnIndex("country_code")).equals("91")){
                MobileVerifyImage.setImageDrawable(null);
                btnVerify.setVisibility(View.GONE);
            }

            // Parent accounts hide the profession and speciality labels, values and their
            // separators.
            if(chk_Parent.trim().toLowerCase().equals("true")){
                ProfTag.setVisibility(View.GONE);
                profText.setVisibility(View.GONE);
                seperateTag3.setVisibility(View.GONE);
                SpecialityProfTag.setVisibility(View.GONE);
                uSpeciality.setVisibility(View.GONE);
                seperateTag4.setVisibility(View.GONE);

            }
        }

        btn_Edit_Profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // ContentFrom set to EditProfile tells CreateProfile it was opened for editing.
                Intent newprofileIntent=new Intent(MyAccount2.this,CreateProfile.class);
                newprofileIntent.putExtra("ContentFrom","EditProfile");
                startActivity(newprofileIntent);

            }

        });

        btn_ChangePass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent newpasswordIntent=new Intent(MyAccount2.this,New_ChangePassword.class);
                startActivity(newpasswordIntent);

            }

        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both verify buttons open the same UserVerify screen.
                Intent newpasswordIntent=new Intent(MyAccount2.this,UserVerify.class);
                startActivity(newpasswordIntent);

            }

        });

        btnVerify1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newpasswordIntent=new Intent(MyAccount2.this,UserVerify.class);
                startActivity(newpasswordIntent);

            }

        });

        btn_Edit_Profession.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String UserDOB=uDOB.getText().toString();

                // The year is the last four characters of the displayed birth date, so "07 Mar,
                // 2015" gives "2015". Text shorter than four characters makes substring throw
                // StringIndexOutOfBoundsException.
                String chkDOB_year = UserDOB.substring(UserDOB.length() - 4, uDOB.getText().toString().length());
                Intent DashIntent=new Intent(MyAccount2.this,CreateProfileProfession.class);
                DashIntent.putExtra("year", chkDOB_year);
                DashIntent.putExtra("ContentFrom","EditProfile");
                startActivity(DashIntent);

            }

        });

        btn_Edit_Education.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String UserDOB=uDOB.getText().toString();

                // Same year extraction as the profession button, passed to the education screen.
                String chkDOB_year = UserDOB.substring(UserDOB.length() - 4, uDOB.getText().toString().length());
                Intent DashIntent=new Intent(MyAccount2.this,CreateProfileEducation.class);
                DashIntent.putExtra("year", chkDOB_year);
                DashIntent.putExtra("ContentFrom","EditProfile");
                startActivity(DashIntent);

            }

        });
        btn_Sign_Out.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The confirmation dialog has an empty title; only the message is shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAccount2.this);
                builder.setTitle("");
                builder.setMessage(MyAccount2.this.getResources().getString(R.string.Sure_to_sign_out));
                builder
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            // Every delete goes through the adapters opened in onCreate, so those
                            // databases must still be open when OK is pressed.
                            public void onClick(DialogInterface dialog, int id) {

                                //login details
                                mDbHelper2.deleteAllLogin();
                                //Profile details
                                mProfileDbHelper2.deleteAllProfile();
                                // Profession and education rows are cleared together with the
                                // profile row.
                                mProfileDbHelper2.deleteAllProfessions();
                                mProfileDbHelper2.deleteAllEducations();
                                //vaccine calendar details
                                vacDbHelper.deleteAllChildrens();
                                //Vaccine Calendar details Offline
                                vacDbHelper.deleteAllVaccineOpteds(false);
                                // Opted, given and skipped vaccine rows are cleared for both flag
                                // values, false here and true just below.
                                vacDbHelper.deleteAllVaccineGivens(false);
                                vacDbHelper.deleteAllSkipVaccines(false);
                                //Vaccine Calendar details
                                vacDbHelper.deleteAllVaccineOpteds(true);
                                vacDbHelper.deleteAllVaccineGivens(true);
                                vacDbHelper.deleteAllSkipVaccines(true);
                                vacDbHelper.deleteAllVaccineReminder_Settings();
                                vacDbHelper.deleteVaccineReminder_Changes();

                                // If a skip row exists, it is updated with flag 1, the current
                                // time and the same time one calendar day earlier, all formatted
                                // as yyyy/MM/dd HH:mm:ss. Otherwise a row with the same values is
                                // inserted; note that the insert call takes the flag as its last
                                // argument rather than its first.
                                if(mNewDbHelper2.fetchallSkipDetails().getCount()!=0){
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    Date date = new Date();

                                    Calendar cal = Calendar.getInstance();
                                    // Calendar.add rolls over month and year boundaries, so this
                                    // always lands on the previous calendar day at the same clock
                                    // time.
                                    cal.add(Calendar.DATE, -1);
                                    Date yesterday = cal.getTime();


                                    mNewDbHelper2.updateSkipDetails(1, dateFormat.format(date), dateFormat.format(yesterday));
                                }else{
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    Date date = new Date();

                                    Calendar cal = Calendar.getInstance();
                                    cal.add(Calendar.DATE, -1);
                                    Date yesterday = cal.getTime();


                                    mNewDbHelper2.insertSkipDetailData(dateFormat.format(date),dateFormat.format(yesterday),1);
                                }
                                Intent DashIntent=new Intent(MyAccount2.this,StartupScreen.class);
                                // CLEAR_TOP finishes any activities above an existing
                                // StartupScreen in the task; this activity is not finished
                                // explicitly here.
                                DashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(DashIntent);
                            }
                        })
                        .setNegativeButton(MyAccount2.this.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog; nothing has been deleted at that
                                // point.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }

        });

    }


    /**
     * Draws a rounded rectangle with 12-pixel corner radii onto a cleared ARGB_8888 canvas of the
     * same size, then draws the source with SRC_IN so its pixels are kept only where the shape was
     * painted. The corners of the returned copy come out transparent, and the input bitmap is left
     * unchanged.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = -12434878;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so areas outside the shape stay empty after
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination already holds the painted shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    // The callback to properly manage the action bar background drawables

    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who)
        {
            // Setting the drawable again makes the action bar redraw with its current animation
            // state.
            getSupportActionBar().setBackgroundDrawable(who);
        }
        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when)
        {
            // Per the Drawable.Callback contract, when is an uptime-based time, which matches what
            // Handler.postAtTime expects.
            handler.postAtTime(what, when);
        }
        @Override
        public void unscheduleDrawable(Drawable who, Runnable what)
        {
            // Removes pending posts of that runnable from this activity's handler.
            handler.removeCallbacks(what);
        }
    };
    @Override
    public void onResume() {

        super.onResume();

        // Opens new adapters and cursors on each resume, separate from the ones onCreate captured
        // for sign-out.
        final LoginDBAdapter mDbHelper2 =new LoginDBAdapter(this);
        mDbHelper2.Open();
        final Cursor c2 = mDbHelper2.fetchalllogin();
        final Vac_ReminderDBAdapter vacDbHelper =new Vac_ReminderDBAdapter(this);
        vacDbHelper.Open(false);
        if (c2.getCount() != 0) {
            emailText.setText(c2.getString(c2.getColumnIndex("Email_Id")));
        }
        final ProfileDBAdapter mProfileDbHelper2 =new ProfileDBAdapter(this);
        mProfileDbHelper2.Open();
        final NewLoginDBAdapter mNewDbHelper2 =new NewLoginDBAdapter(this);
        mNewDbHelper2.Open();
        final Cursor c3 = mProfileDbHelper2.fetchallProfileDetails();
        // Applies the same display rules as onCreate, so on the first start the views are filled
        // twice with the same data.
        if (c3.getCount() != 0) {
            String chk_Parent=c3.getString(c3.getColumnIndex("parent"));
            unameText.setText(c3.getString(c3.getColumnIndex("title")) + " " + c3.getString(c3.getColumnIndex("username")));
            uSpeciality.setText(c3.getString(c3.getColumnIndex("speciality")));

            if(c3.getString(c3.getColumnIndex("parent")).equals("True")){
                btn_Edit_Profession.setVisibility(View.GONE);
                btn_Edit_Education.setVisibility(View.GONE);
            }else{
                btn_Edit_Profession.setVisibility(View.VISIBLE);
                btn_Edit_Education.setVisibility(View.VISIBLE);
            }
            profText.setText(c3.getString(c3.getColumnIndex("profession")));
            counText.setText(c3.getString(c3.getColumnIndex("country"))); ;
            if(!c3.getString(c3.getColumnIndex("country_code")).equals("")){
                mobileText.setText(c3.getString(c3.getColumnIndex("country_code"))+" - "+c3.getString(c3.getColumnIndex("mobno")));
            }else{
                mobileText.setText(c3.getString(c3.getColumnIndex("mobno")));
            }
            String pdob=c3.getString(c3.getColumnIndex("dob")).trim();
            DateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat ft = new SimpleDateFormat("dd MMM, yyyy");
            Date date2 = null;
            try {
                date2 = (Date) formatter2.parse(pdob);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 != null) {
                uDOB.setText(ft.format(date2));
            }
            String prof_image = c3.getString(c3.getColumnIndex("profile_image")).trim();
            if (!prof_image.equals("")){

                String  imgUrl_profile="http://www.childcare-portal.example/account/profileimgs/"+prof_image;

                imageLoader.displayImage(imgUrl_profile, childImage,options);
            }
            String EmailVerify=c3.getString(c3.getColumnIndex("email_verify")).trim();
            String MobVerify=c3.getString(c3.getColumnIndex("mobile_verify")).trim();
            // Logs the raw mobile flag and which branch ran, under the tag chk_mobile.
            Log.d("chk_mobile",MobVerify);
            if(c3.getString(c3.getColumnIndex("mobile_verify")).trim().trim().toLowerCase().equals("true")){
                Drawable myDrawable = getResources().getDrawable(R.drawable.icon_green_tick);
                MobileVerifyImage.setImageDrawable(myDrawable);
                btnVerify.setVisibility(View.GONE);
                Log.d("chk_mobile","came 1");
            }else{
                Drawable myDrawable = getResources().getDrawable(R.drawable.red_cross);
                MobileVerifyImage.setImageDrawable(myDrawable);
                btnVerify.setVisibility(View.VISIBLE);
                Log.d("chk_mobile","came 2");
            }
            if (EmailVerify.trim().toLowerCase().equals("true")){
                Drawable myDrawable = getResources().getDrawable(R.drawable.icon_green_tick);
                EmailVerifyImage.setImageDrawable(myDrawable);
                btnVerify1.setVisibility(View.GONE);
            }else{
                Drawable myDrawable = getResources().getDrawable(R.drawable.red_cross);
                EmailVerifyImage.setImageDrawable(myDrawable);
                btnVerify1.setVisibility(View.VISIBLE);
            }

            // As in onCreate, any country code other than "91" overrides the mobile verification
            // display.
            if(!c3.getString(c3.getColumnIndex("country_code")).equals("91")){
                MobileVerifyImage.setImageDrawable(null);
                btnVerify.setVisibility(View.GONE);
            }if(chk_Parent.trim().toLowerCase().equals("true")){
                ProfTag.setVisibility(View.GONE);
                profText.setVisibility(View.GONE);
                seperateTag3.setVisibility(View.GONE);
                SpecialityProfTag.setVisibility(View.GONE);
                uSpeciality.setVisibility(View.GONE);
                seperateTag4.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Replaces T with a space, parses the value as yyyy-MM-dd HH:mm:ss and subtracts it from the
     * current time. Under 31 whole days the result is "Less than day", "1 Day" or n Days; at 365
     * days or more it is whole years (800 days gives "2 Years"); in between it is days divided by
     * 30 (45 gives "1 Month", 200 gives "6 Months"). A future time gives a negative count, such as
     * "-2 Days".
     */
    private String GetAge(String date1){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date1=date1.trim().replace('T', ' ');
        Date date = null;
        try {
            date = (Date) dateFormat.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        long milis1 = calendar.getTimeInMillis();
        long milis2 = cal.getTimeInMillis();

        long diff = milis1-milis2;

        // 86,400,000 milliseconds make one day; integer division drops the part of a day left
        // over.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        long diffDays_input = diff % (24 * 60 * 60 * 1000);

        long diffhours = diffDays_input / (60 * 60 * 1000);
        long diff_hour = diffDays_input % (60 * 60 * 1000);

        long diffMinutes = diff_hour / (60 * 1000);
        long diff_minutes = diff_hour % (60 * 1000);

        long diffSeconds = diff_minutes / 1000;
        String dif_vac_days = "";

        if (diffDays<31){
            if(diffDays==0){
                dif_vac_days="Less than day";
            }else if(diffDays==1){
                dif_vac_days=diffDays+" Day";
            }else{
                dif_vac_days=diffDays+" Days";
            }
        }else if (diffDays>=365){
            int days=(int) (diffDays/365);

            if(days==1){
                dif_vac_days=days+" Year";
            }else {
                dif_vac_days=days+" Years";
            }

        }else{
            int days=(int) (diffDays/30);
            if(days==1){
                dif_vac_days=days+" Month";
            }else{
                dif_vac_days=days+" Months";
            }

        }

        return  dif_vac_days;


    }


    /**
     * Returns true when getActiveNetworkInfo returns an object, without checking whether that
     * network is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        if (activeNetworkInfo != null) {

            return true;
        }
        return false;
    }


    /**    This Part for Handle ActionBar part    */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens Settings and then runs the default back handling, which finishes this activity.
        // The method returns false even when it has handled the item.
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent DashIntent=new Intent(this,Settings.class);
                startActivity(DashIntent);
                super.onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Up: Settings is started first, then the default handling finishes this
        // screen.
        Intent DashIntent=new Intent(this,Settings.class);
        startActivity(DashIntent);
        super.onBackPressed();
    }/**   End   ActionBar Part */

}
