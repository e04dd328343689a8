/*
 * Shows the email of a user who is already registered and marks which social sign-ins apply, both
 * taken from the starting intent's extras. The button asks a server to email a password: a
 * progress dialog opens, then a worker thread calls the endpoint with the email as a query
 * parameter and parses the XML reply. It then posts one of four alerts to the UI thread: success
 * (OK goes to EnterEmailScreen), the server's own message, a generic failure when the reply has no
 * CreatePassword element, or a connectivity alert for any exception. The worker and the posted
 * runnables share dialog1, myDialog and Message through fields.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AlreadyRegisteredAt extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * Created with no looper while the activity is built on the main thread, so it runs the
     * animation frames scheduled through drawableCallback on the UI thread.
     */
    final private Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    Button Updatepassword;
    /**
     * Kept in fields rather than locals so the nested runnables on both threads can reach and
     * dismiss them.
     */
    ProgressDialog myDialog;
    ProgressDialog dialog1;
    String UpdatePasswordURL = "https://www.service.example/android_apps/user_account/CreatePassword/";
    /**
     * Written by the worker thread, then read by the runnable it posts to the UI thread; a field
     * avoids the effectively-final rule for locals captured by anonymous classes.
     */
    String Message = "";

    // forwards drawable updates to the action bar background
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_already_registered_at);

        toolbar = (Toolbar) findViewById(R.id.app_bar);

        //Initialize ButterKnife
        ButterKnife.bind(this);

        //Setting toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so this must
        // come after it.
        getSupportActionBar().setTitle(getResources().getString(R.string.Sign_in));

        // Above API level 19 the status bar is recoloured; the translucent-status flag has to be
        // cleared and the system-bar-background flag set for setStatusBarColor to show.
        if(Build.VERSION.SDK_INT > 19) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }

        final TextView textView = (TextView) findViewById(R.id.et_emailid);
        TextView fbtagtext = (TextView) findViewById(R.id.fb_image_tag);
        TextView ortagtext = (TextView) findViewById(R.id.or_tag);
        TextView googletagtext = (TextView) findViewById(R.id.google_image_tag);

        Updatepassword = (Button) findViewById(R.id.Updatepassword);

        // Extract the extras of the Intent that started this activity
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry these extras, and FBUser and GoogleUser must be non-null
        // because equals is called on them below.
        String fbuser = bundle.getString("FBUser");
        String googleuser = bundle.getString("GoogleUser");
        bundle.getString("TwitterUser");
        final String useremail = bundle.getString("UserEmail");

        textView.setText(useremail);

        // check for User Option
        if(fbuser.equals("True") && googleuser.equals("True")){

            fbtagtext.setVisibility(View.VISIBLE);
            ortagtext.setVisibility(View.VISIBLE);
            googletagtext.setVisibility(View.VISIBLE);

        }else if(fbuser.equals("True") && googleuser.equals("False")){

            fbtagtext.setVisibility(View.VISIBLE);
            ortagtext.setVisibility(View.GONE);
            googletagtext.setVisibility(View.GONE);

        }else if(fbuser.equals("False") && googleuser.equals("True")){

            fbtagtext.setVisibility(View.GONE);
            ortagtext.setVisibility(View.GONE);
            googletagtext.setVisibility(View.VISIBLE);


        }else if(fbuser.equals("False") && googleuser.equals("False")){

            fbtagtext.setVisibility(View.GONE);
            ortagtext.setVisibility(View.GONE);
            googletagtext.setVisibility(View.GONE);
        }

        Updatepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The indeterminate progress dialog is shown on the UI thread before the request,
                // and every outcome branch below dismisses it.
                dialog1 = ProgressDialog.show(AlreadyRegisteredAt.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.send_ur_email), true);
                if (dialog1 == null) {
                    dialog1 = ProgressDialog.show(AlreadyRegisteredAt.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.send_ur_email), true);
                }
                dialog1.show();

                // The network call and XML parsing run off the main thread, because Android
                // rejects network access on the UI thread. Every change to the UI below is
                // therefore posted with runOnUiThread.
                new Thread(new Runnable() {

                    public void run() {

                        try {

                            XMLParser parser = new XMLParser();

                            String CreatePasswordURL = UpdatePasswordURL + "?email=" + URLEncoder.encode(useremail);
                            String xml = parser.getXmlFromUrl(CreatePasswordURL); // getting XML from URL

                            Log.d("Update Password", CreatePasswordURL);

                            Document doc = parser.getDomElement(xml); // getting DOM element
                            // Only the first CreatePassword element is used; a reply without one
                            // goes to the generic failure alert in the else branch.
                            NodeList nl = doc.getElementsByTagName("CreatePassword");

                            if (nl.getLength() != 0) {

                                Element e = (Element) nl.item(0);
                                Log.d("e", String.valueOf(e));

                                // Success needs the exact string "True"; any other value makes the
                                // code read the Message element and show that text instead.
                                String Status = parser.getValue(e, "PasswordSent");
                                Log.d("Success", Status);

                                if (Status.equals("True")) {

                                    try {
                                        // Errors from dismiss are swallowed so that the success
                                        // alert is still posted afterwards.
                                        dialog1.dismiss();
                                    } catch (Exception e1) {

                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            new AlertDialog.Builder(AlreadyRegisteredAt.this)
                                                    .setTitle(getResources().getString(R.string.Request_password))
                                                    .setMessage(getResources().getString(R.string.Email_sucess))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                            Bundle b = new Bundle();

                                                            // An empty bundle is attached, so EnterEmailScreen
                                                            // starts with no extras.
                                                            Intent intent = new Intent(AlreadyRegisteredAt.this, EnterEmailScreen.class);
                                                            intent.putExtras(b);
                                                            startActivity(intent);

                                                        }
                                                    })
                                                    .show();
                                        }
                                    });

                                } else {

                                    // Stored in the field before the runnable is posted, so the
                                    // alert shows this reply's message.
                                    Message = parser.getValue(e, "Message");
                                    Log.d("Message", Message);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                dialog1.dismiss();
                                            } catch (Exception e1) {

                                            }

                                            try {

                                                myDialog = new ProgressDialog(
                                                        AlreadyRegisteredAt.this);
                                                myDialog.dismiss();

                                                // The server's Message text becomes the alert body;
                                                // OK only closes the alert.
                                                new AlertDialog.Builder(AlreadyRegisteredAt.this)
                                                        .setTitle(getResources().getString(R.string.Request_Email))
                                                        .setMessage(Message)
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        })
                                                        .show();

                                            } catch (Exception e1) {

                                                // Errors while building or showing the alert are
                                                // logged rather than rethrown, since this runs on
                                                // the UI thread.
                                                Log.d("Inside False Exception", e1.getMessage());

                                            }
                                        }
                                    });
                                }

                            } else {

                                // The reply had no CreatePassword element, so a generic
                                // operation-failed alert is shown.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            dialog1.dismiss();
                                        } catch (Exception e1) {

                                        }

                                        try {
                                            myDialog = new ProgressDialog(
                                                    AlreadyRegisteredAt.this);
                                            myDialog.dismiss();

                                            new AlertDialog.Builder(AlreadyRegisteredAt.this)
                                                    .setTitle(getResources().getString(R.string.Request_password))
                                                    .setMessage(getResources().getString(R.string.Operation_failed))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    })
                                                    .show();

                                        } catch (Exception e1) {

                                            Log.d("Exception", e1.getMessage());
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {

                            // Any exception while fetching or parsing ends here. The progress
                            // dialog is dismissed and a non-cancelable connectivity alert is
                            // shown, which the user has to close with OK.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        dialog1.dismiss();

                                        new AlertDialog.Builder(AlreadyRegisteredAt.this)
                                                .setCancelable(false)
                                                .setTitle(getResources().getString(R.string.Request_Email))
                                                .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                    }
                                                })
                                                .show();

                                    } catch (Exception ex) {

                                    }
                                }
                            });

                        }
                    }
                }).start();

            }
        });
    }

    // convert string to date
    private Date ConvertToDate(String dateString) {
        // Returns null when the text does not match the pattern; the ParseException is only
        // printed.
        Date convertedDate = null;
        // SimpleDateFormat is lenient by default and uses the device time zone, so out-of-range
        // fields roll over instead of failing.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MM/dd/yyyy");

        // Trimming and turning a 'T' separator into a space lets ISO-style timestamps with a T
        // between date and time match the "yyyy-MM-dd HH:mm:ss" pattern.
        dateString = dateString.trim().replace('T', ' ');
        try {

            convertedDate = df.parse(dateString);

        } catch(ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

}
