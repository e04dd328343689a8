/*
 * Shows the email address passed in by the previous screen and lets the user ask a server whether
 * it is verified, ask the server to resend the verification email, or move on without verifying.
 * Both server calls run on a background thread that fetches XML through XMLParser, reads the first
 * matching element and posts dialogs back to the UI thread with runOnUiThread. The extras read in
 * onCreate are shared state: they are sent on to VerificationScreen by the check and "verify
 * later" actions, and back to Verify_Email when Back is pressed.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Mail_Success extends AppCompatActivity {
	/**
	 * Filled from the intent extras in onCreate. replaceflag and mail_sucess both start from the
	 * "Veifyemail_Flag" extra; only replaceflag is rewritten after a successful check, so
	 * mail_sucess keeps the received value that Back sends.
	 */
	String sucessOldEmail="",replaceflag="",Verify_Mobile="",Verify_Mobile_Flag="", Verify_Code="",mail_sucess = "";
	View rootView;
    Toolbar toolbar;
	FrameLayout content;
	/**
	 * Replaced on each Check or Resend press; background threads dismiss whatever dialog this
	 * field holds when their result is posted, so a newer press changes which dialog an older
	 * thread closes.
	 */
	ProgressDialog myDialog;
	/**
	 * Queried as CheckEmailURL?email=<encoded address>; the reply is read for a CheckUserEmail
	 * element with EmailVerify and Message children.
	 */
	String CheckEmailURL =
			"https://www.vaccine-app.example/android_apps/Vaccine_Reminder/Check_User_Email.aspx";
	/**
	 * Queried with the encoded address plus fixed appname and appos parameters; the reply is read
	 * for a SendUserEmail element with EmailSend and Message children.
	 */
	String SendEmailURL =
			"https://www.vaccine-app.example/android_apps/Vaccine_Reminder/Send_User_Email.aspx";
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		// Must come before findViewById and ButterKnife.bind, which look up views in the inflated
		// layout.
		setContentView (R.layout.mail__success);
        toolbar =  (Toolbar)findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        // getSupportActionBar on the next line returns the bar set here, so this call has to come
        // first.
        setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getResources().getString(R.string.Email_Address_Verification));


        if(Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			// draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
		}
		Bundle oldEmail;
		// getString returns null for any key the starting intent did not supply, so each field can
		// be null here.
		oldEmail=getIntent().getExtras ();
		sucessOldEmail=oldEmail.getString ("OldEmail");
		replaceflag=oldEmail.getString ("Veifyemail_Flag");
		mail_sucess = oldEmail.getString("Veifyemail_Flag");
		Verify_Code = oldEmail.getString("VerifyCode");
		Verify_Mobile = oldEmail.getString("VerifyMobile");
		Verify_Mobile_Flag = oldEmail.getString("VerifyMobileFlag");


		EditText sucess=(EditText)findViewById (R.id.email);
		TextView sucess_Txt=(TextView)findViewById (R.id.textbox_email);
		TextView txt_old_email=(TextView)findViewById (R.id.txt_old_email);


		// The same address is shown in three views.
		sucess.setText (sucessOldEmail);
		sucess_Txt.setText(sucessOldEmail);
		txt_old_email.setText(sucessOldEmail);




		Button check=(Button) findViewById (R.id.check);
		Button resend=(Button) findViewById (R.id.Resend);
		TextView verfyLater=(TextView)findViewById(R.id.verifylater);



		check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only checks that an active network exists; an unreachable server is handled by
				// the catch block in the thread.
				if (isNetworkAvailable()) {
					 myDialog = new ProgressDialog(Mail_Success.this);
					myDialog.setMessage(getResources().getString(R.string.Checking_your_email));
					// Back and outside taps do not close it; the Cancel button only dismisses the
					// dialog and does not stop th1, which still posts its result later.
					myDialog.setCancelable(false);
					myDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
					myDialog.show();
					// Network I/O runs off the main thread; every UI change from it goes through
					// runOnUiThread.
					Thread th1 = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								XMLParser parser = new XMLParser();
								Log.d("UpdateReportXML", CheckEmailURL + "?email=" + URLEncoder.encode(sucessOldEmail));
								String xml = parser.getXmlFromUrl(CheckEmailURL + "?email=" + URLEncoder.encode(sucessOldEmail)); // getting XML from URL
								Document doc = parser.getDomElement(xml); // getting DOM element
								NodeList nl1_Email = doc.getElementsByTagName("CheckUserEmail");
								Log.d("global_nl1_Email", String.valueOf(nl1_Email.getLength()));
								// Zero matches means the reply lacked the expected element, which
								// shows the "operation failed" dialog rather than a server
								// message.
								if (nl1_Email.getLength() != 0) {
									Log.d("firstif", "firstif");
									Element e = (Element) nl1_Email.item(0);
									final String strEmailVerify = parser.getValue(e, "EmailVerify");
									Log.d("strEmailVerifymailsu", String.valueOf(strEmailVerify));
									// Trimmed and lower-cased, so " True " counts as verified; any
									// other value, including an empty one, shows the server's
									// Message instead.
									if (strEmailVerify.trim().toLowerCase().equals("true")) {
										Log.d("secondif", "secondif");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Replaces every "false" in the received flag with
												// "true", e.g. "false" becomes "true". mail_sucess
												// itself is left unchanged.
												replaceflag=mail_sucess.replace("false","true");
												Log.d("replaceflag", String.valueOf(replaceflag));
												// The outgoing keys differ from those read in
												// onCreate ("Verifyemail_flag" versus
												// "Veifyemail_Flag", "MobilNo" versus
												// "VerifyMobile").
												Intent intent=new Intent(Mail_Success.this,VerificationScreen.class);
												Bundle bundle=new Bundle();
												bundle.putString("Email",sucessOldEmail);
												bundle.putString("Verifyemail_flag",replaceflag);
												bundle.putString("MobilNo",Verify_Mobile);
												bundle.putString("Verifymobile_flag",Verify_Mobile_Flag);
												bundle.putString("Code",Verify_Code);

												intent.putExtras(bundle);
												startActivity(intent);
											}
										});
									} else {
										final String strEmailMessage = parser.getValue(e, "Message");
										Log.d("strEmail11111", String.valueOf(strEmailMessage));
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													myDialog.dismiss();
													new AlertDialog.Builder(Mail_Success.this).setTitle(getResources().getString(R.string.Check_email_verification)).setMessage(strEmailMessage).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
														// AlertDialog buttons close their dialog on their
														// own, so the listener has nothing to do.
														public void onClick(DialogInterface dialog, int whichButton) { /* ignore since dialog will close */ } }).show();
												} catch (Exception e) {}
											}
										});
									}
									// Posted after the runnable above, so it runs after it on the
									// UI thread; on the verified path this is the only dismiss of
									// the progress dialog.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												myDialog.dismiss();
											} catch (Exception e) {}
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												myDialog.dismiss();
												new AlertDialog.Builder(Mail_Success.this).setTitle(getResources().getString(R.string.Check_email_verification)).setMessage(getResources().getString(R.string.Check_email_operation_failed)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) { /* ignore since dialog will close */ } }).show();
											} catch (Exception e) {}
										}
									});
								}
							} catch (Exception e) {
								runOnUiThread(() -> {
									try {
										myDialog.dismiss();
										// Not cancelable, so the user has to tap OK to close it.
										new AlertDialog.Builder(Mail_Success.this).setCancelable(false).setTitle(getResources().getString(R.string.Check_email_verification)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) { /* ignore since dialog will close */ } }).show();
									} catch (Exception e1) {}
								});
							}
						}
					});
					th1.start();
				} else {
					Toast.makeText(Mail_Success.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});




		// Resend Verification Email
		resend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					myDialog = new ProgressDialog(Mail_Success.this);
					myDialog.setMessage(getResources().getString(R.string.Send_verification_email));
					myDialog.setCancelable(false);
					myDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
							} catch (Exception e) {}
						}});
					myDialog.show();
					Thread th2 = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.d("Vrifyoldemail", String.valueOf(sucessOldEmail));
								XMLParser parser = new XMLParser();
								String xml = parser.getXmlFromUrl(SendEmailURL + "?email=" + URLEncoder.encode(sucessOldEmail) + "&appname=vacrem&appos=android"); // getting XML from URL
								Document doc = parser.getDomElement(xml); // getting DOM element
								NodeList nl_req = doc.getElementsByTagName("SendUserEmail");
								// No SendUserEmail element shows the generic "send failed" dialog.
								if (nl_req.getLength() != 0) {
									Log.d("verifyfirstif", "true");
									Element e = (Element) nl_req.item(0);
									final String strEmailSend = parser.getValue(e, "EmailSend");
									// Same normalization as the check: only "true" after trim and
									// lower-casing counts as sent.
									if (strEmailSend.trim().toLowerCase().equals("true")) { // Email was send.
										Log.d("verifysecondif", "true");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													myDialog.dismiss();
													new AlertDialog.Builder(Mail_Success.this).setTitle(getResources().getString(R.string.Verification_email_sent)).setMessage(getResources().getString(R.string.Kindly_check_email)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { /* ignore since dialog will close */ } }).show();
												} catch (Exception e) {}
											}});
									} else { // Email was NOT send.
										// Read only on the failure path, where the server's text
										// becomes the dialog message.
										final String strEmailMessage = parser.getValue(e, "Message");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {
													myDialog.dismiss();
													new AlertDialog.Builder(Mail_Success.this).setTitle(getResources().getString(R.string.Text_Send_verification_email)).setMessage(strEmailMessage).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { /* ignore since dialog will close */ } }).show();
												} catch (Exception e) {}
											}});
									}
									// Runs after whichever dialog runnable was posted above,
									// dismissing the progress dialog once more.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												myDialog.dismiss();
											} catch (Exception e) {}
										}});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												myDialog.dismiss();
												new AlertDialog.Builder(Mail_Success.this).setTitle(getResources().getString(R.string.Text_Send_verification_email)).setMessage(getResources().getString(R.string.send_verification_email_failed)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { /* ignore since dialog will close */ } }).show();
											} catch (Exception e) {}
										} });
								}
							} catch (Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											myDialog.dismiss();
											new AlertDialog.Builder(Mail_Success.this).setCancelable(false).setTitle(getResources().getString(R.string.Text_Send_verification_email)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { /* ignore since dialog will close */ } }).show();
										} catch (Exception e1) {}
									}});
							}
						}});
					th2.start();
				} else {
					Toast.makeText(Mail_Success.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
				}
			}
		});



		// Forwards replaceflag as it stands: the received value, or the rewritten one if an
		// earlier check found the address verified.
		verfyLater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Mail_Success.this,VerificationScreen.class);
				Bundle bundle=new Bundle();
				bundle.putString("Email",sucessOldEmail);
				bundle.putString("Verifyemail_flag",replaceflag);
				bundle.putString("MobilNo",Verify_Mobile);
				bundle.putString("Verifymobile_flag",Verify_Mobile_Flag);
				bundle.putString("Code",Verify_Code);

				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * getActiveNetworkInfo returns null when there is no default network; a connected network with
	 * no internet still returns true.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null;
	}
	/**
	 * Returns to Verify_Email with the unmodified mail_sucess flag, using key names ("Email_Flag",
	 * "Mobile", "Mobile_Flag") that differ from the forward path. super.onBackPressed is not
	 * called, so this activity is not finished and stays on the back stack.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent=new Intent(Mail_Success.this,Verify_Email.class);
		Log.d("mail_sucess", mail_sucess);
		Bundle bundle=new Bundle();
		bundle.putString("Email",sucessOldEmail);
		bundle.putString("Email_Flag",mail_sucess);
		bundle.putString("Mobile",Verify_Mobile);
		bundle.putString("Mobile_Flag",Verify_Mobile_Flag);
		bundle.putString("Code",Verify_Code);

		intent.putExtras(bundle);
		startActivity(intent);
	}

}
