/*
 * Screen in a multi-step form flow that takes user details from the launching Intent and lets the
 * user choose between two roles by tapping one of two images. onCreate colors the status bar,
 * fades the action bar to a new color, and then copies the extras into fields when "from" names
 * one of three known callers. Both tap handlers and onBackPressed read those fields and repack
 * them under the same keys for the next activity. The health tap goes to ProfessionDetails with
 * user_type doctor, the other tap to Geographic_Details with user_type parent, and Back to
 * CreatePassword. Taps go ahead only while isNetworkAvailable reports a network; otherwise a toast
 * is shown.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

public class SelectProfession extends AppCompatActivity {

    /**
     * The two tappable images: health leads to the doctor path and other to the parent path.
     */
    ImageView health,other;
    Toolbar toolbar;
    /**
     * Image bytes passed through from the previous screen; they are never decoded here and stay
     * null when no accepted caller supplied them.
     */
    byte[] test;
    Bitmap imagebitmap;
    /**
     * These empty-string defaults are what gets forwarded when "from" matches none of the three
     * known callers.
     */
    String title="", fullname="", dob="", email="", mob_code="", mob_number="", confirm_password="", path="", from = "";
    String Social_Name="", Social_Id="", Social_Uname="", Social_Picture="", Social_Birthday="",Social_Address="";
    /**
     * Handler and color fields support the action bar fade and drawableCallback; currentColor
     * starts as the first layer's color and is replaced by the target color in onCreate.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profession);

        //toolbar to activity
        toolbar=  findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //System Status Bar
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Each action bar background is a two-layer stack, a solid color under the
        // actionbar_bottom drawable.
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

        oldBackground = ld;

        // currentColor now holds the target color, so ld2 is the end state of the fade.
        currentColor = Color.parseColor("#FFDC1835");
        ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
        Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld2 = new LayerDrawable(new Drawable[]{colorDrawable2, bottomDrawable2});

        getSupportActionBar().setBackgroundDrawable(ld2);
        // The TransitionDrawable replaces ld2 as the background and crossfades from the first
        // layer to ld2 over 20 ms.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld2});

        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // After the fade starts, oldBackground tracks the layer now being shown.
        oldBackground = ld2;
        //set title to activity page
        getSupportActionBar().setTitle(getResources().getString(R.string.Select_your_profession));

        //Hooks
        health=findViewById(R.id.ButtonTest1);
        other=findViewById(R.id.ButtonTest2);

        //Get user input Datas
        Bundle extras = getIntent().getExtras();
        // extras must be non-null and contain "from"; the three accepted values read the same
        // fourteen keys, so the branches differ only in which caller they accept.
        from = extras.getString("from");
        if(from.equals("createpassword")) {
            test = extras.getByteArray("imagebitmap");
            // String.valueOf on a byte array logs the array's identity, not its contents.
            Log.d("imagebitmap", String.valueOf(test));
            title = extras.getString("title");
            Log.d("title", title);
            fullname = extras.getString("fullname");
            dob = extras.getString("dob");
            email = extras.getString("email");
            mob_code = extras.getString("mob_code");
            mob_number = extras.getString("mob_number");
            confirm_password = extras.getString("confirm_password");
            Social_Name = extras.getString("Social_Name");
            Social_Id = extras.getString("Social_Id");
            Social_Uname = extras.getString("Social_Uname");
            Social_Picture = extras.getString("Social_Picture");
            Social_Birthday = extras.getString("Social_Birthday");
            Social_Address = extras.getString("Social_Address");
        }
        else if(from.equals("other")) {
            test = extras.getByteArray("imagebitmap");
            Log.d("imagebitmap", String.valueOf(test));
            title = extras.getString("title");
            Log.d("title", title);
            fullname = extras.getString("fullname");
            dob = extras.getString("dob");
            email = extras.getString("email");
            mob_code = extras.getString("mob_code");
            mob_number = extras.getString("mob_number");
            confirm_password = extras.getString("confirm_password");
            Social_Name = extras.getString("Social_Name");
            Social_Id = extras.getString("Social_Id");
            Social_Uname = extras.getString("Social_Uname");
            Social_Picture = extras.getString("Social_Picture");
            Social_Birthday = extras.getString("Social_Birthday");
            Social_Address = extras.getString("Social_Address");
        }
        else if(from.equals("prof_details")) {
            test = extras.getByteArray("imagebitmap");
            Log.d("imagebitmap", String.valueOf(test));
            title = extras.getString("title");
            Log.d("title", title);
            fullname = extras.getString("fullname");
            dob = extras.getString("dob");
            email = extras.getString("email");
            mob_code = extras.getString("mob_code");
            mob_number = extras.getString("mob_number");
            confirm_password = extras.getString("confirm_password");
            Social_Name = extras.getString("Social_Name");
            Social_Id = extras.getString("Social_Id");
            Social_Uname = extras.getString("Social_Uname");
            Social_Picture = extras.getString("Social_Picture");
            Social_Birthday = extras.getString("Social_Birthday");
            Social_Address = extras.getString("Social_Address");
        }

        //health professional button click event
       health.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Without an active network the tap only shows a toast, and the user stays on this
               // screen.
               if(isNetworkAvailable()) {
                   Bundle bundle = new Bundle();
                   // "from" tells the next screen which screen launched it, and user_type doctor
                   // marks the chosen role.
                   bundle.putString("from", "selectprofession");
                   bundle.putByteArray("imagebitmap", test);
                   bundle.putString("title", title);
                   bundle.putString("fullname", fullname);
                   bundle.putString("dob", dob);
                   bundle.putString("email", email);
                   bundle.putString("mob_code", mob_code);
                   bundle.putString("mob_number", mob_number);
                   bundle.putString("confirm_password", confirm_password);
                   bundle.putString("Social_Name", Social_Name);
                   bundle.putString("Social_Id", Social_Id);
                   bundle.putString("Social_Uname", Social_Uname);
                   bundle.putString("Social_Picture", Social_Picture);
                   bundle.putString("Social_Birthday", Social_Birthday);
                   bundle.putString("Social_Address", Social_Address);
                   bundle.putString("user_type", "doctor");
                   Intent i = new Intent(SelectProfession.this, ProfessionDetails.class);
                   i.putExtras(bundle);
                   startActivity(i);
               }
               else {
                   Toast.makeText(SelectProfession.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
               }
           }
       });

       //Others button click event
       other.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(isNetworkAvailable()) {
                   Bundle bundle = new Bundle();
                   // This path tags "from" as other and user_type as parent, and it opens
                   // Geographic_Details instead of ProfessionDetails.
                   bundle.putString("from", "other");
                   bundle.putByteArray("imagebitmap", test);
                   bundle.putString("title", title);
                   bundle.putString("fullname", fullname);
                   bundle.putString("dob", dob);
                   bundle.putString("email", email);
                   bundle.putString("mob_code", mob_code);
                   bundle.putString("mob_number", mob_number);
                   bundle.putString("confirm_password", confirm_password);
                   bundle.putString("Social_Name", Social_Name);
                   bundle.putString("Social_Id", Social_Id);
                   bundle.putString("Social_Uname", Social_Uname);
                   bundle.putString("Social_Picture", Social_Picture);
                   bundle.putString("Social_Birthday", Social_Birthday);
                   bundle.putString("Social_Address", Social_Address);
                   bundle.putString("user_type", "parent");
                   Intent i = new Intent(SelectProfession.this, Geographic_Details.class);
                   i.putExtras(bundle);
                   startActivity(i);
               }
               else {
                   Toast.makeText(SelectProfession.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
               }
           }
       });
    }

    //Back button click event
    @Override
    public void onBackPressed() {
        // Back does more than pop: it reopens CreatePassword carrying the same fields under from
        // selectprofession, and only then lets super finish this activity.
        Bundle bundle = new Bundle();
        bundle.putString("from", "selectprofession");
        bundle.putByteArray("imagebitmap", test);
        bundle.putString("title", title);
        bundle.putString("fullname", fullname);
        bundle.putString("dob", dob);
        bundle.putString("email", email);
        bundle.putString("mob_code", mob_code);
        bundle.putString("mob_number", mob_number);
        bundle.putString("confirm_password", confirm_password);
        bundle.putString("Social_Name", Social_Name);
        bundle.putString("Social_Id", Social_Id);
        bundle.putString("Social_Uname", Social_Uname);
        bundle.putString("Social_Picture", Social_Picture);
        bundle.putString("Social_Birthday", Social_Birthday);
        bundle.putString("Social_Address", Social_Address);
        Intent i = new Intent(SelectProfession.this, CreatePassword.class);
        i.putExtras(bundle);
        startActivity(i);
        super.onBackPressed();
    }

    //Check internet connection
    private boolean isNetworkAvailable() {
        // Only checks that a default network exists; it does not test whether the internet is
        // actually reachable.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Relays a drawable's redraw and timing requests: invalidate sets the drawable again as the
     * action bar background, and scheduled frames go through handler, where when is in uptime
     * milliseconds as postAtTime expects.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }


        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }


        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }

    };

}
