/*
 * Checks a four-digit reset code that the user types into four single-digit boxes, and can ask the
 * server to send a new code. onCreate reads the expected code and the user's email, title and name
 * from the launching intent. It then wires the four boxes so that focus moves forward as digits
 * are typed and backward as they are deleted. Confirm joins the boxes in order and compares the
 * result with the expected code; on a match it opens Update_password with the user's details.
 * Continue runs the resend request on a worker thread, parses the XML reply, and posts a dialog
 * back to the UI thread. The progress dialog and the failure message are fields shared between the
 * click handler and that worker.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Resend_Mobile extends AppCompatActivity {
    Toolbar toolbar;
    View rootView;
    FrameLayout content;
    /**
     * ForgotKey holds the code Confirm compares against. It starts from the "Forgotkey" extra and
     * is replaced only when a resend succeeds and the user taps OK.
     */
    String ForgotKey = "",email = "",UserTitle ="",UserName="";
    /**
     * Base address of the resend request; the worker thread appends the email and a sentby
     * parameter.
     */
    String SendForgotURL = "http://www.vaccine-portal.example/android_apps/account/ForgotPassword/SendForgot.aspx";
    /**
     * Created and shown by the Continue handler; every result branch posted from the worker thread
     * dismisses it before showing an alert.
     */
    ProgressDialog myDialog;
    /**
     * Written on the worker thread before the failure alert is posted, then read by that alert on
     * the UI thread.
     */
    String Message = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_mobile__code);
        toolbar= (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));
        if(Build.VERSION.SDK_INT>19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // These four boxes, in this order, make up the code that Confirm builds.
        final EditText first = (EditText)findViewById(R.id.first);
        final EditText second = (EditText)findViewById(R.id.second);
        final EditText thired = (EditText)findViewById(R.id.third);
        final EditText fourth = (EditText)findViewById(R.id.four);
        Button confirm = (Button)findViewById(R.id.confirm);
        Button continuenumber = (Button)findViewById(R.id.continuenumber);
        Bundle bundle = getIntent().getExtras();
         // The extra key here is "Forgotkey", spelled differently from the field name.
         ForgotKey = bundle.getString("Forgotkey");
        UserTitle = bundle.getString("UserTitle");
        UserName = bundle.getString("UserName");
        email = bundle.getString("email");

        // The first box only moves focus forward, since there is no earlier box to return to.
        first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (first.getText().toString().length() != 0){
                    second.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Typing into the second box moves focus to the third. Emptying it moves focus back to the
        // first. For example, deleting the digit here leaves length 0, and afterTextChanged then
        // focuses the first box.
        second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (second.getText().toString().length() != 0){
                    thired.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (second.getText().toString().length() == 0){
                    first.requestFocus();
                }
            }
        });
        thired.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thired.getText().toString().length() != 0){
                    fourth.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (thired.getText().toString().length() == 0){
                    second.requestFocus();
                }
            }
        });
        // As the last box, the fourth has nothing to advance to: its non-empty branch does nothing
        // and it only moves focus back to the third when emptied.
        fourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (fourth.getText().toString().length() != 0){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (fourth.getText().toString().length() == 0){
                    thired.requestFocus();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty boxes add nothing to the code. For example, boxes holding "1", "2", "" and
                // "4" give "124", so a four-character key cannot match until all boxes are filled.
                String code = first.getText().toString() + second.getText().toString()+ thired.getText().toString()+ fourth.getText().toString();

                // On a match, only email, UserTitle and UserName are forwarded, and this activity
                // stays on the back stack.
                if (ForgotKey.equals(code)){
                    Bundle bundle = new Bundle();
                    bundle.putString("email",email);
                    bundle.putString("UserTitle",UserTitle);
                    bundle.putString("UserName",UserName);
                Intent activity = new Intent(Resend_Mobile.this , Update_password.class);
                    activity.putExtras(bundle);
                    startActivity(activity);

                }
                else{
                    // Shown on a mismatch; OK clears all four boxes and puts focus back on the
                    // first so the code can be retyped.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                myDialog = new ProgressDialog(Resend_Mobile.this);

                                myDialog.dismiss();
                                AlertDialog alertdialogbox = new AlertDialog.Builder(Resend_Mobile.this)
                                        .setTitle(getResources().getString(R.string.Reset_password))
                                        .setMessage(getResources().getString(R.string.Incorrect_code))
                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                first.setText("");
                                                second.setText("");
                                                thired.setText("");
                                                fourth.setText("");
                                                first.requestFocus();
                                            }
                                        })
                                        .show();
                            }
                            catch (Exception e) {
                                Log.d("Inside False Exception", e.getMessage());
                            }
                        }
                    });
                }
            }
        });
        continuenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active network no request is made and only a toast is shown.
                if (isNetworkAvailable() == true) {
                    myDialog = new ProgressDialog(Resend_Mobile.this);
                    myDialog.setMessage(getResources().getString(R.string.Sending_reset_code));
                    myDialog.setCancelable(false);
                    // Cancel only closes the dialog. The worker thread keeps running, and its
                    // result branch still shows an alert when the reply arrives.
                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {}
                        }
                    });
                    myDialog.show();
                    // The request runs off the UI thread, and each outcome is handed back through
                    // runOnUiThread because dialogs must be shown on the UI thread.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final XMLParser parser = new XMLParser();
                            // Both query values are URL-encoded. Sentby is always "M", which
                            // selects delivery by text message, as the SMS_Sent alert on success
                            // shows.
                            String url = SendForgotURL
                                    + "?email=" + URLEncoder.encode(email)
                                    +"&sentby="+ URLEncoder.encode("M");
                            final String xml = parser.getXmlFromUrl(url); // getting XML
                            final Document doc = parser.getDomElement(xml); // getting DOM element
                            Log.d("Send Forgot", url);
                            // The reply must contain a ForgotPassword element. With none, the
                            // generic Operation_failed branch below runs.
                            final NodeList n = doc.getElementsByTagName("ForgotPassword");

                            if (n.getLength() != 0) {
                                final Element e = (Element) n.item(0);
                                Log.d("e",String.valueOf(e));

                                // The tag name "Sucess" is read exactly as spelled, and only the
                                // exact string "True" counts as success.
                                String success = parser.getValue(e, "Sucess");
                                Log.d("Success", success);
                                if (success.equals("True")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                myDialog.dismiss();

                                                AlertDialog alertdialogbox = new AlertDialog.Builder(Resend_Mobile.this)
                                                        .setTitle(getResources().getString(R.string.SMS_Sent))
                                                        .setMessage(getResources().getString(R.string.Reset_code_sent))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            // The new key is read from the reply and stored only
                                                            // when OK is tapped, so until then Confirm still
                                                            // checks against the previous key. The boxes are
                                                            // cleared so the new code can be entered.
                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                                String ForgotKey =  parser.getValue(e, "ForgotKey");
                                                                Resend_Mobile.this.ForgotKey=ForgotKey;
                                                                first.setText("");
                                                                second.setText("");
                                                                thired.setText("");
                                                                fourth.setText("");
                                                                first.requestFocus();

                                                            }
                                                        })
                                                        .show();
                                            }
                                            catch (Exception e) {

                                            }
                                        }
                                    });


                                }
                                else {

                                    // When the reply does not report success, the server's own
                                    // Message text becomes the alert body.
                                    Message = parser.getValue(e, "Message");
                                    Log.d("Message", Message);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                myDialog.dismiss();

                                                AlertDialog alertdialogbox = new AlertDialog.Builder(Resend_Mobile.this)
                                                        .setTitle(getResources().getString(R.string.Forgot_Password))
                                                        .setMessage(Message)
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        })
                                                        .show();
                                            }
                                            catch (Exception e) {
                                                Log.d("Inside False Exception", e.getMessage());
                                            }
                                        }
                                    });


                                }

                            }
                            else {
                                // Reached when the reply has no ForgotPassword element, so a fixed
                                // failure text is shown instead of a server message.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            myDialog.dismiss();

                                            AlertDialog alertdialogbox = new AlertDialog.Builder(Resend_Mobile.this)
                                                    .setTitle(getResources().getString(R.string.Forgot_Password))
                                                    .setMessage(getResources().getString(R.string.Operation_failed))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    })
                                                    .show();
                                        }
                                        catch (Exception e) {
                                            Log.d("Exception operation falied due to an unspecific error",e.getMessage());
                                        }
                                    }
                                });

                            }



                        }
                    });
                    t.start();



                }
                else {
                    Toast.makeText(Resend_Mobile.this,getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    /**
     * Returns true whenever the system reports any active network. It does not check whether that
     * network is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override

    public void onBackPressed() {
        Log.d("back_screen","dfdfd");
        Intent backacivity = new Intent(Resend_Mobile.this , EnterEmailScreen.class);
        // Sends all original extras back with "from" set to "resendemail", then finishes so this
        // screen is removed from the stack.
        backacivity.putExtras(getIntent().getExtras()).putExtra("from", "resendemail");
        startActivity(backacivity);
        finish();

    }


}
