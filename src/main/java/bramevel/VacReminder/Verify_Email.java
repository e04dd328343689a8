package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * E-mail row of the verification screens (VerificationScreen, Card_Verification_Screen; Mail_Success
 * comes back here). Extras Email, Code, Mobile, Mobile_Flag, Email_Flag, as Verify_mobile. "Verify
 * now" has the service send the verification e-mail, then opens Mail_Success under its own keys;
 * "later" and back return to VerificationScreen.
 */
public class Verify_Email extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog myDialog;
    String SendEmailURL = "http://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Send_User_Email.aspx";
    String veifycode = "", veifymobile = "", veifymobile_flag = "", oldemail = "", veifyemail_flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_email);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Email_Address_Verification));

        Bundle b = getIntent().getExtras();
        veifycode = b.getString("Code");
        veifymobile = b.getString("Mobile");
        veifymobile_flag = b.getString("Mobile_Flag");
        oldemail = b.getString("Email");
        veifyemail_flag = b.getString("Email_Flag");

        ((TextView) findViewById(R.id.email)).setText(oldemail);
        Button verify_now = (Button) findViewById(R.id.verifynow);
        TextView verify_later = (TextView) findViewById(R.id.verifylater);

        verify_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSystemService(CONNECTIVITY_SERVICE) == null
                        || ((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
                    Toast.makeText(Verify_Email.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
                myDialog = ProgressDialog.show(Verify_Email.this, getResources().getString(R.string.Please_wait),
                        getResources().getString(R.string.Send_verification_email), true);
                new Thread(new Runnable() {
                    public void run() {
                        String message;
                        boolean sent = false;
                        try {
                            XMLParser parser = new XMLParser();
                            String xml = parser.getXmlFromUrl(SendEmailURL + "?email=" + URLEncoder.encode(oldemail) + "&appname=vacrem&appos=android");
                            NodeList nl = parser.getDomElement(xml).getElementsByTagName("SendUserEmail");
                            if (nl.getLength() != 0) {
                                Element e = (Element) nl.item(0);
                                sent = parser.getValue(e, "EmailSend").trim().toLowerCase().equals("true");
                                message = sent ? getResources().getString(R.string.Kindly_check_email) : parser.getValue(e, "Message");
                            } else {
                                message = getResources().getString(R.string.send_verification_email_failed);
                            }
                        } catch (Exception e) {
                            message = getResources().getString(R.string.Internet_access_limited_connectivity);
                        }
                        final String msg = message;
                        final boolean ok = sent;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    myDialog.dismiss();
                                } catch (Exception e) {
                                }
                                new AlertDialog.Builder(Verify_Email.this)
                                        .setTitle(getResources().getString(ok ? R.string.Verification_email_sent : R.string.Text_Send_verification_email))
                                        .setMessage(msg)
                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (ok) {
                                                    Intent intent = new Intent(Verify_Email.this, Mail_Success.class);
                                                    Bundle b = new Bundle();
                                                    b.putString("OldEmail", oldemail);
                                                    b.putString("Veifyemail_Flag", veifyemail_flag);
                                                    b.putString("VerifyCode", veifycode);
                                                    b.putString("VerifyMobile", veifymobile);
                                                    b.putString("VerifyMobileFlag", veifymobile_flag);
                                                    intent.putExtras(b);
                                                    startActivity(intent);
                                                }
                                            }
                                        }).show();
                            }
                        });
                    }
                }).start();
            }
        });

        verify_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Verify_Email.this, VerificationScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = new Bundle();
        b.putString("Code", veifycode);
        b.putString("MobilNo", veifymobile);
        b.putString("Verifymobile_flag", veifymobile_flag);
        b.putString("Email", oldemail);
        b.putString("Verifyemail_flag", veifyemail_flag);
        intent.putExtras(b);
        startActivity(intent);
    }
}
