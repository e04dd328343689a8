/*
 * Runs a verification screen that confirms the user's e-mail address before opening the home
 * screen, and confirms the mobile number too when its country code is in the stored list. onCreate
 * reads the account details and two verification flags from the launching intent and wires the
 * four one-digit code boxes. It then decides which panels and ticks show, and can start
 * HomeFragmentNew straight away when the intent says both are verified. Checks and resends run on
 * plain background threads that fetch XML from fixed endpoints and post results back with
 * runOnUiThread. Two countdown timers gate the resend links and keep their remainder in the
 * "MyPref" preferences. Every completion ends with the same profile, login and home-screen steps.
 */
package bramevel.VacReminder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All state lives in fields shared by the UI thread and the request threads: view references,
 * intent values, the two resend gates and the last code sent for checking. Nothing is restored
 * from savedInstanceState, so a recreated activity rebuilds everything from its intent and stored
 * preferences.
 */
public class New_VerificationScreen extends AppCompatActivity{


	/**
	 * The four single-character boxes that together hold the SMS code. Their watchers and key
	 * listeners move focus between them, and both the mob_check click and the delayed auto-fill
	 * read them in order 1 to 4.
	 */
	EditText textbox_code1,textbox_code2,textbox_code3,textbox_code4;
	TextView resend_timer_text,email_check,emaillayout,mobilelayout;
	LinearLayout linear_email,linear_mobile,code_linear;
	Toolbar toolbar;
	TextView textbox_email,email_text;
	TextView con, mob_resend_timer_text, mob_check,text_mobile_number;
	FrameLayout content;
	ProgressDialog myDialog;
	View rootView;
	/**
	 * True once the e-mail countdown has finished. The e-mail resend click does nothing while it
	 * is false, and a successful resend sets it back to false.
	 */
	boolean istime=false;
	/**
	 * The same gate for the SMS resend link. resend_timer1's onFinish sets it, and a successful
	 * SMS resend clears it.
	 */
	boolean isresendmobtime = false;
	/**
	 * resend_timer counts down for e-mail and resend_timer1 for SMS; each one's onFinish makes its
	 * link active.
	 */
	CountDownTimer resend_timer,resend_timer1;
	/**
	 * Account details from the launching intent. Code and MobilNo are lower-cased when read; Email
	 * is kept as given and is the value written to the login table.
	 */
	String Emailloginnew="",codeloginnew="",mobileloginnew="";
	ImageView verify_email_tick,verify_mob_tick;
	TextView txt_emailverification;
	/**
	 * The intent's verification flags, lower-cased. onCreate treats any value other than "false"
	 * as already verified, so the empty initial value counts as verified when the intent has no
	 * extras.
	 */
	String verify_mobile_flag="",verify_email_flag="";
	/**
	 * Endpoints fetched with GET through XMLParser. The check requests send the e-mail, plus the
	 * code as mobcode for mobile; the send requests ask for a new e-mail or SMS.
	 */
	String CheckEmailURL="http://www.clinic-app.example/android_apps/Vaccine_Reminder/Check_User_Email.aspx";
	String SendEmailURL="http://www.clinic-app.example/android_apps/Vaccine_Reminder/Send_User_Email.aspx";
	String CheckMobileURL="http://www.clinic-app.example/android_apps/Vaccine_Reminder/Check_User_Mobile.aspx";
	String SendMobileURL="http://www.clinic-app.example/android_apps/Vaccine_Reminder/Send_User_Mobile.aspx";
	/**
	 * The code last sent for checking, made by joining the four boxes. Both the auto-fill thread
	 * and the mob_check click write it just before their request.
	 */
	String mobile_verified_code="";
	TextView txt_mobverification;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_verificationscreen);
		toolbar = (Toolbar)findViewById(R.id.app_bar);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		// Status bar colouring is applied only above API level 19.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#937FF4"));
			}
		// Without extras every intent field keeps its empty initial value. The mobile panel then
		// stays hidden and both of the later "not false" blocks run.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Emailloginnew = extras.getString("Email");
			Log.d("Emailloginnew", String.valueOf(Emailloginnew));
			codeloginnew = extras.getString("Code").toLowerCase();
			Log.d("codeloginnew", String.valueOf(codeloginnew));
			mobileloginnew = extras.getString("MobilNo").toLowerCase();
			Log.d("mobileloginnew", String.valueOf(mobileloginnew));
			verify_mobile_flag = extras.getString("Verifymobile_flag").toLowerCase();
			Log.d("verify_mobile_flag", String.valueOf(verify_mobile_flag));
			verify_email_flag = extras.getString("Verifyemail_flag").toLowerCase();
			Log.d("verify_email_flag", String.valueOf(verify_email_flag));

		}

		textbox_email = (TextView) findViewById(R.id.textbox_email);
		txt_emailverification = (TextView) findViewById(R.id.txt_emailverification);
		mobilelayout = (TextView) findViewById(R.id.mobilelayout);
		emaillayout = (TextView) findViewById(R.id.emaillayout);
		con = (TextView) findViewById(R.id.con);
		email_check = (TextView) findViewById(R.id.email_check);
		verify_email_tick = (ImageView) findViewById(R.id.verify_email_tick);
		resend_timer_text = (TextView) findViewById(R.id.resend_timer_text);
		email_text = (TextView) findViewById(R.id.email_text);
		linear_email = (LinearLayout) findViewById(R.id.linear_email);
		linear_mobile = (LinearLayout) findViewById(R.id.linear_mobile);

		code_linear = (LinearLayout) findViewById(R.id.code_linear);
		mob_text = (TextView) findViewById(R.id.mob_text);
		txt_mobverification = (TextView) findViewById(R.id.txt_mobverification);
		textbox_code1 = (EditText) findViewById(R.id.textbox_code1);
		textbox_code2 = (EditText) findViewById(R.id.textbox_code2);
		textbox_code3 = (EditText) findViewById(R.id.textbox_code3);
		textbox_code4 = (EditText) findViewById(R.id.textbox_code4);
		mob_resend_timer_text = (TextView) findViewById(R.id.mob_resend_timer_text);
		mob_check = (TextView) findViewById(R.id.mob_check);
		verify_mob_tick = (ImageView) findViewById(R.id.verify_mob_tick);
		text_mobile_number = (TextView) findViewById(R.id.text_mobile_number);

		// Shows the number as a plus sign, the code, a hyphen and the number. For example, code
		// "44" with mobile "12345" appears as "+44-12345".
		textbox_email.setText(Emailloginnew);
		text_mobile_number.setText("+"+codeloginnew +"-"+ mobileloginnew);
		// onTextChanged fires after the edit, so once a character is typed into box 1 its text is
		// non-empty and focus jumps to box 2.
		textbox_code1.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {



			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {

			}


			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

				String sTxt = textbox_code1.getText().toString();
				if (sTxt.length() != 0) {
					textbox_code2.requestFocus();
				}
			}
		});
		// Box 2 moves forward when filled and back to box 1 when emptied. Deleting through the
		// boxes therefore walks focus from right to left.
		textbox_code2.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {

				if ((textbox_code2.getText().toString()).length() == 0)
					textbox_code1.requestFocus();

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {

			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

				String sTxt = textbox_code2.getText().toString();
				if (sTxt.length() != 0) {
					textbox_code3.requestFocus();
				}
			}
		});
		// The same forward and back behaviour, between boxes 2 and 4.
		textbox_code3.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {

				if ((textbox_code3.getText().toString()).length() == 0)
					textbox_code2.requestFocus();
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {

			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

				String sTxt = textbox_code3.getText().toString();
				if (sTxt.length() != 0) {
					textbox_code4.requestFocus();
				}
			}
		});

		// Delete in box 2 also clears box 1 and focuses it. Returning false leaves the key
		// unconsumed, so the box still applies its own default handling of the delete.
		textbox_code2.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int KeyCode, KeyEvent event) {

				switch (KeyCode) {
					case KeyEvent.KEYCODE_DEL:
						textbox_code1.setText("");
						textbox_code1.requestFocus();
						break;
				}
				return false;
			}
		});

		// The same as box 2's listener, one position further along.
		textbox_code3.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int KeyCode, KeyEvent event) {

				switch (KeyCode) {
					case KeyEvent.KEYCODE_DEL:
						textbox_code2.setText("");
						textbox_code2.requestFocus();
						break;
				}
				return false;
			}
		});

		textbox_code4.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int KeyCode, KeyEvent event) {
				switch (KeyCode) {
					case KeyEvent.KEYCODE_DEL:
						textbox_code3.setText("");
						textbox_code3.requestFocus();
						break;
				}
				return false;
			}
		});


		// The last box has no forward target, so filling it leaves focus where it is; emptying it
		// returns focus to box 3.
		textbox_code4.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {

				if ((textbox_code4.getText().toString()).length() == 0)
					textbox_code3.requestFocus();
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {

			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				String sTxt = textbox_code4.getText().toString();
				if (sTxt.length() != 0) {

				}
			}
		});
		// coun_codes stays null if the stored country list is not valid JSON.
		JSONArray coun_codes = null;
		String coun_code = getcountrypreference();
		Log.d("coun_codes", coun_code);
		try {

			// An empty stored list falls back to a one-entry array, so in that case only code "91"
			// can enable the mobile panel.
			if (!coun_code.equals("")) {
				coun_codes = new JSONArray(coun_code);
			} else {
				coun_codes = new JSONArray("[{\"coun_code\":\"91\"}]");
			}
			Log.d("coun_codes_size", String.valueOf(coun_codes.length()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The mobile panel shows only when the code and number are both present and the trimmed
		// code exactly matches a coun_code entry. For example, code "91" against the fallback list
		// shows it, while "1" hides it.
		if (codeloginnew.equals("") || mobileloginnew.equals("")||!findjsonitem(coun_codes,codeloginnew.trim())) {
			mobilelayout.setVisibility(View.GONE);
		} else {
			mobilelayout.setVisibility(View.VISIBLE);
		}
		// Clears any stored SMS code before the two-second check below, so a code left from an
		// earlier visit is never submitted. Nothing in this class writes a non-empty value, so a
		// code must arrive from elsewhere within that delay.
		savePreferences("msgBodycode", "");
		// When both flags are true, the profile is marked verified, the login table is reset to
		// this e-mail and the home screen is started. onCreate does not return here, so the rest
		// of the setup still runs on this activity.
		if (verify_email_flag.toLowerCase().trim().equals("true") && verify_mobile_flag.toLowerCase().trim().equals("true")) {

			ProfileDBAdapter entry = new ProfileDBAdapter(this);
			entry.Open();
			Cursor cu = entry.fetchallProfileDetails();
			if (cu.getCount() != 0) {
				if (verify_email_flag.trim().toLowerCase().equals("true")) {
					entry.updateEmailVerify("True");
				}
				if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
					entry.updateMobileVerify("True");
				}
			}
			entry.close();

			LoginDBAdapter dbentry = new LoginDBAdapter(this);
			dbentry.Open();
			Cursor cuatt = dbentry.fetchalllogin();
			// When fetchalllogin returns null nothing is inserted. Otherwise any existing rows go
			// through deleteAllLogin, and then one row with this e-mail and 1 is inserted.
			if (cuatt != null) {
				if (cuatt.getCount() != 0) {
					dbentry.deleteAllLogin();
					dbentry.insertdata(Emailloginnew, 1);
				} else {
					dbentry.insertdata(Emailloginnew, 1);
				}

			}
			dbentry.close();

			// CLEAR_TOP removes activities above a HomeFragmentNew already in the task. This
			// activity therefore stays on the back stack unless such an instance sits below it.
			Intent intent = new Intent(this, HomeFragmentNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if(verify_email_flag.toLowerCase().trim().equals("false") && verify_mobile_flag.toLowerCase().trim().equals("false")) {
			Log.d("loginnewinsideiif1","if1");
			con.setVisibility(View.GONE);
		}


		// Any e-mail flag other than "false" runs the same profile and login writes as the
		// completion path. It then shows the e-mail as verified, disables the address view and
		// hides the e-mail check and resend controls.
		if (!verify_email_flag.toLowerCase().trim().equals("false")) {

			ProfileDBAdapter entry = new ProfileDBAdapter(this);
			entry.Open();
			Cursor cu = entry.fetchallProfileDetails();
			if (cu.getCount() != 0) {
				if (verify_email_flag.trim().toLowerCase().equals("true")) {
					entry.updateEmailVerify("True");
				}
				if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
					entry.updateMobileVerify("True");
				}
			}
			entry.close();

			LoginDBAdapter dbentry = new LoginDBAdapter(this);
			dbentry.Open();
			Cursor cuatt = dbentry.fetchalllogin();
			if (cuatt != null) {
				if (cuatt.getCount() != 0) {
					dbentry.deleteAllLogin();
					dbentry.insertdata(Emailloginnew, 1);
				} else {
					dbentry.insertdata(Emailloginnew, 1);
				}

			}
			dbentry.close();
			con.setVisibility(View.VISIBLE);
			textbox_email.setEnabled(false);
			verify_email_tick.setVisibility(View.VISIBLE);
			email_check.setVisibility(View.GONE);
			resend_timer_text.setVisibility(View.GONE);
			Log.d("loginnewinsideif","if2");

		}

		// The mobile counterpart also hides the code boxes. It disables mobilelayout, and a
		// disabled view does not perform its click, so the panel switch to the mobile side stops
		// responding.
		if (!verify_mobile_flag.toLowerCase().trim().equals("false")) {

			ProfileDBAdapter entry = new ProfileDBAdapter(this);
			entry.Open();
			Cursor cu = entry.fetchallProfileDetails();
			if (cu.getCount() != 0) {
				if (verify_email_flag.trim().toLowerCase().equals("true")) {
					entry.updateEmailVerify("True");
				}
				if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
					entry.updateMobileVerify("True");
				}
			}
			entry.close();

			LoginDBAdapter dbentry = new LoginDBAdapter(this);
			dbentry.Open();
			Cursor cuatt = dbentry.fetchalllogin();
			if (cuatt != null) {
				if (cuatt.getCount() != 0) {
					dbentry.deleteAllLogin();
					dbentry.insertdata(Emailloginnew, 1);
				} else {
					dbentry.insertdata(Emailloginnew, 1);
				}

			}
			dbentry.close();
			con.setVisibility(View.VISIBLE);
			mobilelayout.setEnabled(false);
			int xd = getResources().getIdentifier("@drawable/correct_verify", null, getPackageName());
			getResources().getDrawable(xd);
			verify_mob_tick.setVisibility(View.VISIBLE);
			mob_check.setVisibility(View.GONE);
			mob_resend_timer_text.setVisibility(View.GONE);
			code_linear.setVisibility(View.GONE);
			Log.d("loginnewinsidei","if3");

		}


			// After a short delay, fill in and check a code stored under "msgBodycode"
			chksms = new Timer();
			// A one-shot task that runs on the Timer's own thread. It reads the stored code, then
			// hands the network work to a new thread so the timer thread is not held.
			final TimerTask timerTaskObj = new TimerTask() {

				@Override
				public void run() {
					final String mobcode = loadSavedPreferences("msgBodycode");
					// Cancelling here ends the Timer thread after this single run.
					chksms.cancel();
					if (!mobcode.equals("")) {
						Thread loginThread = new Thread(new Runnable() {

							public void run() {
								try {
									// Clearing the stored code first means each value is tried at
									// most once, even when the check fails.
									savePreferences("msgBodycode", "");
									// Only a four-character code is used; a code of any other
									// length is dropped silently after being cleared.
									if (mobcode.length() == 4) {
										// the boxes are views: filled on the UI thread, then read back here
										FutureTask<Void> fill = new FutureTask<Void>(new Runnable() {
											public void run() {
												textbox_code1.setText(mobcode.substring(0, 1));
												textbox_code2.setText(mobcode.substring(1, 2));
												textbox_code3.setText(mobcode.substring(2, 3));
												textbox_code4.setText(mobcode.substring(3, 4));
											}
										}, null);
										runOnUiThread(fill);
										// get blocks until the UI thread has finished the fill, so
										// the reads below see the new text. For example, "1234"
										// puts 1, 2, 3 and 4 into boxes 1 to 4.
										fill.get();

										String a = textbox_code1.getText().toString();
										String b = textbox_code2.getText().toString();
										String c = textbox_code3.getText().toString();
										String d = textbox_code4.getText().toString();
										String code = a.concat(b).concat(c).concat(d);
										mobile_verified_code=code;
										XMLParser parser = new XMLParser();

										Log.d("CheckMobileURL", String.valueOf(CheckMobileURL +
												"?email="+ URLEncoder.encode(textbox_email.getText().toString())));

										// The check sends the e-mail and the four-character code
										// as mobcode, both URL-encoded with the platform default
										// encoding.
										String xml = parser.getXmlFromUrl(CheckMobileURL +
												"?email="+ URLEncoder.encode(textbox_email.getText().toString())+ "&mobcode="+ URLEncoder.encode(mobile_verified_code));
										Document doc = parser.getDomElement(xml); // getting DOM element

										// Success means the first CheckUserMobile element has a
										// MobileVerify value of "true", compared after trimming
										// and lower-casing. If the element is missing, or any step
										// throws, nothing is shown.
										NodeList global_nl1= doc.getElementsByTagName("CheckUserMobile");

										Log.d("global_nl1_mobile_code", String.valueOf(global_nl1.getLength()));
										if (global_nl1.getLength() != 0) {

											Element e = (Element) global_nl1.item(0);

											String strEmailVerify = parser.getValue(e, "MobileVerify");

											if (strEmailVerify.trim().toLowerCase().equals("true")) {




												// On auto-fill success the mobile is only marked
												// verified. Unlike the mob_check path, this path
												// does not hide the code boxes or go on to the home
												// screen.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {


														con.setVisibility(View.VISIBLE);
														verify_mob_tick.setVisibility(View.VISIBLE);
														mob_check.setVisibility(View.GONE);
														mob_resend_timer_text.setVisibility(View.GONE);
														ProfileDBAdapter entry2 = new ProfileDBAdapter(New_VerificationScreen.this);
														entry2.Open();
														entry2.updateMobileVerify("True");

													}
												});

											}
										}
									}
								} catch (Exception ex) {


								}
							}
						});
						loginThread.start();
					}
				}
			};
			// The check runs 2000 ms after onCreate schedules it.
			chksms.schedule(timerTaskObj, 2000);


		// The two header texts switch between the mobile and e-mail panels, and only one panel is
		// visible at a time.
		mobilelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linear_mobile.setVisibility(View.VISIBLE);
				linear_email.setVisibility(View.GONE);
			}

		});
		emaillayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linear_mobile.setVisibility(View.GONE);
				linear_email.setVisibility(View.VISIBLE);
			}

		});

		// Asks the server whether the address has been confirmed. When no network is reported no
		// request is made and only a toast appears.
		email_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					// Each click puts a new dialog in myDialog. The worker's later dismiss calls
					// go through that field, so they act on the most recent dialog.
					myDialog = new ProgressDialog(New_VerificationScreen.this);

					myDialog.setMessage(getResources().getString(R.string.Checking_your_email));
					myDialog.setCancelable(false);
					// Cancel only closes the dialog; the request thread keeps running and its
					// result is still shown.
					myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
													int arg1) {
									try {

										arg0.dismiss();

									} catch (Exception e) {


									}
								}
							});
					myDialog.show();


					Thread loginThread = new Thread(new Runnable() {

						public void run() {
							try {


								XMLParser parser = new XMLParser();

								Log.d("CheckEmailURL", String.valueOf(CheckEmailURL +
										"?email=" + URLEncoder.encode(textbox_email.getText().toString())));

								String xml = parser.getXmlFromUrl(CheckEmailURL +
										"?email=" + URLEncoder.encode(textbox_email.getText().toString()));
								Document doc = parser.getDomElement(xml); // getting DOM element

								NodeList global_nl1 = doc.getElementsByTagName("CheckUserEmail");

								Log.d("global_nl1_Email", String.valueOf(global_nl1.getLength()));
								// A reply without a CheckUserEmail element counts as a failed
								// operation. An exception anywhere in the request or parsing leads
								// to the limited-connectivity alert instead.
								if (global_nl1.getLength() != 0) {
									Log.d("firstif","firstif");
									Element e = (Element) global_nl1.item(0);

									String strEmailVerify = parser.getValue(e, "EmailVerify");
									Log.d("strEmailVerifymailsu", String.valueOf(strEmailVerify));

									// On success the UI is updated first. Completion follows only
									// when the mobile side needs nothing more: its panel is
									// hidden, or mob_check is already hidden because the mobile
									// was verified.
									if (strEmailVerify.trim().toLowerCase().equals("true")) {
										Log.d("secondif","secondif");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {


												con.setVisibility(View.VISIBLE);
												verify_email_tick.setVisibility(View.VISIBLE);
												email_check.setVisibility(View.GONE);
												resend_timer_text.setVisibility(View.GONE);
												// The profile is marked e-mail-verified here
												// whatever the intent flag says. The completion
												// block below writes flags only from the intent
												// values.
												ProfileDBAdapter entry = new ProfileDBAdapter(New_VerificationScreen.this);
												entry.Open();
												entry.updateEmailVerify("True");


												// A hidden mobile panel means there is no number to
												// verify, so the e-mail alone completes the flow.
												if (mobilelayout.getVisibility() == View.GONE) {
													ProfileDBAdapter entry2 = new ProfileDBAdapter(New_VerificationScreen.this);
													entry2.Open();
													Cursor cu1 = entry2.fetchallProfileDetails();
													if (cu1.getCount() != 0) {
														if (verify_email_flag.trim().toLowerCase().equals("true")) {
															entry2.updateEmailVerify("True");
														}
														if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
															entry2.updateMobileVerify("True");
														}
													}
													entry2.close();

													LoginDBAdapter dbentry = new LoginDBAdapter(New_VerificationScreen.this);
													dbentry.Open();
													Cursor cuatt = dbentry.fetchalllogin();
													if (cuatt != null) {
														if (cuatt.getCount() != 0) {
															dbentry.deleteAllLogin();
															dbentry.insertdata(Emailloginnew, 1);
														} else {
															dbentry.insertdata(Emailloginnew, 1);
														}
													}
													dbentry.close();

													// Sets the note mode to "online" before leaving, as
													// the continue link also does.
													App_SettingsDBAdapter entry3 = new App_SettingsDBAdapter(New_VerificationScreen.this);
													entry3.Open();
													entry3.updateNoteMode("online");

													Intent intent = new Intent(New_VerificationScreen.this, HomeFragmentNew.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
												} else if (mob_check.getVisibility() == View.GONE) {
													ProfileDBAdapter entry2 = new ProfileDBAdapter(New_VerificationScreen.this);
													entry2.Open();
													Cursor cu1 = entry2.fetchallProfileDetails();
													if (cu1.getCount() != 0) {
														if (verify_email_flag.trim().toLowerCase().equals("true")) {
															entry2.updateEmailVerify("True");
														}
														if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
															entry2.updateMobileVerify("True");
														}
													}
													entry2.close();

													LoginDBAdapter dbentry = new LoginDBAdapter(New_VerificationScreen.this);
													dbentry.Open();
													Cursor cuatt = dbentry.fetchalllogin();
													if (cuatt != null) {
														if (cuatt.getCount() != 0) {
															dbentry.deleteAllLogin();
															dbentry.insertdata(Emailloginnew, 1);
														} else {
															dbentry.insertdata(Emailloginnew, 1);
														}
													}
													dbentry.close();

													App_SettingsDBAdapter entry3 = new App_SettingsDBAdapter(New_VerificationScreen.this);
													entry3.Open();
													entry3.updateNoteMode("online");

													Intent intent = new Intent(New_VerificationScreen.this, HomeFragmentNew.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);

												}

											}
										});

									} else {
										// When EmailVerify is not "true", the server's Message
										// text is shown.
										final String strEmailMessage = parser.getValue(e, "Message");
										Log.d("strEmail11111", String.valueOf(strEmailMessage));
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {

													myDialog.dismiss();

													new AlertDialog.Builder(New_VerificationScreen.this)
															.setTitle(getResources().getString(R.string.Check_email_verification))
															.setMessage(strEmailMessage)
															.setPositiveButton(getResources().getString(R.string.OK),
																	new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int whichButton) {


																		}
																	}).show();

												} catch (Exception e) {

												}
											}
										});

									}

									// This is posted after the result runnable, so on the UI
									// thread the dialog is dismissed only after the success
									// updates or the alert have run.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {

												myDialog.dismiss();

											} catch (Exception e) {

											}
										}
									});

								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {

												myDialog.dismiss();

												new AlertDialog.Builder(New_VerificationScreen.this)
														.setTitle(getResources().getString(R.string.Check_email_verification))
														.setMessage(getResources().getString(R.string.Check_email_operation_failed))
														.setPositiveButton(getResources().getString(R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int whichButton) {


																	}
																}).show();

											} catch (Exception e) {

											}
										}
									});

								}
							} catch (Exception ex) {

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {

											myDialog.dismiss();

											new AlertDialog.Builder(New_VerificationScreen.this).setCancelable(false)
													.setTitle(getResources().getString(R.string.Check_email_verification))
													.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
													.setPositiveButton(getResources().getString(R.string.OK),
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int whichButton) {

																}

															}).show();

										} catch (Exception e) {

										}
									}
								});

							}
						}
					});
					loginThread.start();
				} else {

					Toast toast = Toast.makeText(New_VerificationScreen.this,
							getResources().getString(R.string.No_internet_connection),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// Builds the code from the boxes on the UI thread before the request starts. For example,
		// "1", "2", "3" and "" give "123"; short or empty codes are still sent.
		mob_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String a = textbox_code1.getText().toString();
				String b = textbox_code2.getText().toString();
				String c = textbox_code3.getText().toString();
				String d = textbox_code4.getText().toString();
				String code = a.concat(b).concat(c).concat(d);
				mobile_verified_code=code;

				if (isNetworkAvailable()) {
					myDialog = new ProgressDialog(New_VerificationScreen.this);

					myDialog.setMessage(getResources().getString(R.string.Checking_mobile_verification));
					myDialog.setCancelable(false);
					myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
													int arg1) {
									try {

										arg0.dismiss();

									} catch (Exception e) {


									}
								}
							});
					myDialog.show();


					Thread loginThread = new Thread(new Runnable() {

						public void run() {
							try {


								XMLParser parser = new XMLParser();

								Log.d("CheckMobileURL", String.valueOf(CheckMobileURL +
										"?email="+ URLEncoder.encode(textbox_email.getText().toString())));

								String xml = parser.getXmlFromUrl(CheckMobileURL +
										"?email="+ URLEncoder.encode(textbox_email.getText().toString())+ "&mobcode="+ URLEncoder.encode(mobile_verified_code));
								Document doc = parser.getDomElement(xml); // getting DOM element

								NodeList global_nl1= doc.getElementsByTagName("CheckUserMobile");

								Log.d("global_nl1_mobile_code", String.valueOf(global_nl1.getLength()));
								// The reply has the same shape as in the auto-fill check: the
								// first CheckUserMobile element's MobileVerify value decides.
								if (global_nl1.getLength() != 0) {

									Element e = (Element) global_nl1.item(0);

									String strEmailVerify = parser.getValue(e, "MobileVerify");

									if (strEmailVerify.trim().toLowerCase().equals("true")) {




										// Success hides the code boxes. It completes only when
										// email_check is already hidden, which means the e-mail
										// was verified earlier.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {


												con.setVisibility(View.VISIBLE);
												verify_mob_tick.setVisibility(View.VISIBLE);
												mob_check.setVisibility(View.GONE);
												mob_resend_timer_text.setVisibility(View.GONE);
												code_linear.setVisibility(View.GONE);
												// The profile is marked mobile-verified here
												// whatever the intent flag says; the completion
												// block writes flags only from the intent.
												ProfileDBAdapter entry = new ProfileDBAdapter(New_VerificationScreen.this);
												entry.Open();
												entry.updateMobileVerify("True");

												if (email_check.getVisibility() == View.GONE) {
													ProfileDBAdapter entry2 = new ProfileDBAdapter(New_VerificationScreen.this);
													entry2.Open();
													Cursor cu1 = entry2.fetchallProfileDetails();
													if (cu1.getCount() != 0) {
														if (verify_email_flag.trim().toLowerCase().equals("true")) {
															entry2.updateEmailVerify("True");
														}
														if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
															entry2.updateMobileVerify("True");
														}
													}
													entry2.close();

													LoginDBAdapter dbentry = new LoginDBAdapter(New_VerificationScreen.this);
													dbentry.Open();
													Cursor cuatt = dbentry.fetchalllogin();
													if (cuatt != null) {
														if (cuatt.getCount() != 0) {
															dbentry.deleteAllLogin();
															dbentry.insertdata(Emailloginnew, 1);
														} else {
															dbentry.insertdata(Emailloginnew, 1);
														}
													}
													dbentry.close();

													App_SettingsDBAdapter entry3 = new App_SettingsDBAdapter(New_VerificationScreen.this);
													entry3.Open();
													entry3.updateNoteMode("online");

													Intent intent = new Intent(New_VerificationScreen.this, HomeFragmentNew.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
												}

											}
										});

									} else {
										// Otherwise the server's Message text is shown under the
										// mobile title.
										final String strEmailMessage = parser.getValue(e, "Message");


										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {

													myDialog.dismiss();

													new AlertDialog.Builder(New_VerificationScreen.this)
															.setTitle(getResources().getString(R.string.Check_mobile_verification))
															.setMessage(strEmailMessage)
															.setPositiveButton(getResources().getString(R.string.OK),
																	new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int whichButton) {


																		}
																	}).show();

												} catch (Exception e) {

												}
											}
										});

									}


									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {

												myDialog.dismiss();

											} catch (Exception e) {

											}
										}
									});

								} else {


									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {

												myDialog.dismiss();

												new AlertDialog.Builder(New_VerificationScreen.this)
														.setTitle(getResources().getString(R.string.Check_mobile_verification))
														.setMessage(getResources().getString(R.string.Check_mobile_operation_failed))
														.setPositiveButton(getResources().getString(R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int whichButton) {


																	}
																}).show();

											} catch (Exception e) {

											}
										}
									});

								}

							} catch (Exception ex) {

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {

											myDialog.dismiss();

											new AlertDialog.Builder(New_VerificationScreen.this).setCancelable(false)
													.setTitle(getResources().getString(R.string.Check_mobile_verification))
													.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
													.setPositiveButton(getResources().getString(R.string.OK),
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int whichButton) {

																}

															}).show();

										} catch (Exception e) {

										}
									}
								});

							}
						}
					});
					loginThread.start();
				} else {

					Toast toast = Toast.makeText(New_VerificationScreen.this,
							getResources().getString(R.string.No_internet_connection),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// Continue always completes, whatever was verified on screen. The profile flags are
		// written only from the intent flags, and then the login reset, note mode and home screen
		// follow.
		con.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProfileDBAdapter entry = new ProfileDBAdapter(New_VerificationScreen.this);
				entry.Open();
				Cursor cu = entry.fetchallProfileDetails();
				if (cu.getCount() != 0) {
					if (verify_email_flag.trim().toLowerCase().equals("true")) {
						entry.updateEmailVerify("True");
					}
					if (verify_mobile_flag.trim().toLowerCase().equals("true")) {
						entry.updateMobileVerify("True");
					}
				}
				entry.close();

				LoginDBAdapter dbentry = new LoginDBAdapter(New_VerificationScreen.this);
				dbentry.Open();
				Cursor cuatt = dbentry.fetchalllogin();
				if (cuatt != null) {
					if (cuatt.getCount() != 0) {
						dbentry.deleteAllLogin();
						dbentry.insertdata(Emailloginnew, 1);
					} else {
						dbentry.insertdata(Emailloginnew, 1);
					}
				}
				dbentry.close();

				App_SettingsDBAdapter entry1 = new App_SettingsDBAdapter(New_VerificationScreen.this);
				entry1.Open();
				entry1.updateNoteMode("online");

				Intent intent = new Intent(New_VerificationScreen.this, HomeFragmentNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		// The countdown state lives in the "MyPref" file, not in the default preferences used for
		// the SMS code and the country list.
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stored as H:M:S. The default "00:01:00" gives 0 + 60000 + 0 = 60000 ms, and a saved
		// "00:0:45" gives 45000 ms. A value without three numeric parts throws here and stops
		// onCreate.
		String ingenddate = sharedPreferences.getString("email_timer", "00:01:00");
		String[] dayArray = ingenddate.split(":");
		final int hours = Integer.parseInt(dayArray[0]);
		final int minutes = Integer.parseInt(dayArray[1]);
		final int seconds = Integer.parseInt(dayArray[2]);
		final long futureTimestamp = seconds * 1000
				+ minutes * 60000 + hours * 3600000;
		// The e-mail countdown starts at once, so its resend link stays inactive until istime is
		// set.
		resend_timer = emailResendTimer(futureTimestamp, editor).start();
		// A second editor on the same file, used for the SMS countdown.
		final SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
		String ingenddate1 = sharedPreferences.getString("mobile_timer", "00:01:00");
		String[] dayArray1 = ingenddate1.split(":");
		final int hours1 = Integer.parseInt(dayArray1[0]);
		final int minutes1 = Integer.parseInt(dayArray1[1]);
		final int seconds1 = Integer.parseInt(dayArray1[2]);
		final long futureTimestamp1 = seconds1 * 1000
				+ minutes1 * 60000 + hours1 * 3600000;
		// The SMS countdown. Every later resend_timer1.start() reuses the duration fixed here, so
		// a stored "00:0:20" makes each SMS resend wait 20 seconds.
		resend_timer1 = new CountDownTimer(futureTimestamp1, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks at or under one second are neither shown nor saved. After the timer
				// finishes, the stored value stays at the last remainder above 1000 ms, so a
				// reopened screen waits only that long. Hours are dropped and minutes taken modulo
				// 60, so 125000 ms is saved as "00:2:5".
				if (millisUntilFinished > 1000) {
					String remainingTime = String.format(Locale.getDefault(), "%02d:%02d ",
							TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
							TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
					mob_resend_timer_text.setText(remainingTime+"Resend");
					editor1.putString("mobile_timer", "00" + ":" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60+":"+TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
					editor1.commit();
				}
			}

			@Override
			public void onFinish() {
				// Finishing makes the link active and lets its click send a new SMS.
				mob_resend_timer_text.setText("Resend");

				mob_resend_timer_text.setTextColor(Color.parseColor("#1b7cf5"));
				isresendmobtime = true;
			}
		}.start();

		// Clicks are ignored until the e-mail countdown has finished.
		resend_timer_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (istime) {
					if (isNetworkAvailable()) {
						myDialog = new ProgressDialog(New_VerificationScreen.this);
						myDialog.setMessage(getResources().getString(R.string.Send_verification_email));
						myDialog.setCancelable(false);
						myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										try {

											arg0.dismiss();

										} catch (Exception e) {


										}
									}
								});
						myDialog.show();

						Thread loginThread = new Thread(new Runnable() {

							public void run() {
								try {
									Log.d("Vrifyoldemail", String.valueOf(textbox_email.getText().toString()));
									XMLParser parser = new XMLParser();

									Log.d("SendEmailURL", SendEmailURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString())+ "&appname=vacrem&appos=android");

									// Requests a new verification e-mail, sending the address plus
									// fixed appname and appos values.
									String xml = parser.getXmlFromUrl(SendEmailURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString())+ "&appname=vacrem&appos=android");
									Document doc = parser.getDomElement(xml); // getting DOM element

									NodeList global_nl1 = doc.getElementsByTagName("SendUserEmail");

									// Success needs a SendUserEmail element whose EmailSend value
									// is "true". Otherwise the Message text, a generic failure or
									// the connectivity alert is shown.
									if (global_nl1.getLength() != 0) {
										Log.d("verifyfirstif","true");
										Element e = (Element) global_nl1.item(0);

										String strEmailVerify = parser.getValue(e, "EmailSend");

										if (strEmailVerify.trim().toLowerCase().equals("true")) {
											Log.d("verifysecondif","true");
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
														final SharedPreferences.Editor editor = sharedPreferences.edit();
														// Resets the stored remainder to a full minute and
														// starts a fresh 60000 ms countdown. The link is
														// greyed and its gate closed until that countdown
														// ends.
														editor.putString("email_timer", "00:01:00");
														editor.commit();
														resend_timer_text.setTextColor(Color.parseColor("#c3c7c6"));
														resend_timer = emailResendTimer(60000, editor).start();
														istime = false;
														new AlertDialog.Builder(New_VerificationScreen.this)
																.setTitle(getResources().getString(R.string.Verification_email_sent))
																.setMessage(getResources().getString(R.string.Kindly_check_email))
																.setPositiveButton(getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog, int whichButton) {

																			}

																		}).show();

													} catch (Exception e) {

													}
												}
											});
										} else {
											final String strEmailMessage = parser.getValue(e, "Message");

											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();

														new AlertDialog.Builder(New_VerificationScreen.this)
																.setTitle(getResources().getString(R.string.Text_Send_verification_email))
																.setMessage(strEmailMessage)
																.setPositiveButton(getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog, int whichButton) {


																			}
																		}).show();

													} catch (Exception e) {

													}
												}
											});

										}

										runOnUiThread(new Runnable() {
											public void run() {
												try {
													myDialog.dismiss();

												} catch (Exception e) {

												}
											}
										});

									} else {
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													myDialog.dismiss();

													new AlertDialog.Builder(New_VerificationScreen.this)
															.setTitle(getResources().getString(R.string.Text_Send_verification_email))
															.setMessage(getResources().getString(R.string.send_verification_email_failed))
															.setPositiveButton(getResources().getString(R.string.OK),
																	new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int whichButton) {


																		}
																	}).show();

												} catch (Exception e) {

												}
											}
										});

									}

								} catch (Exception ex) {

									runOnUiThread(new Runnable() {
										public void run() {
											try {
												myDialog.dismiss();

												new AlertDialog.Builder(New_VerificationScreen.this).setCancelable(false)
														.setTitle(getResources().getString(R.string.Text_Send_verification_email))
														.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
														.setPositiveButton(getResources().getString(R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int whichButton) {

																	}

																}).show();

											} catch (Exception e) {

											}
										}
									});

								}

							}
						});
						loginThread.start();
					} else {

						Toast toast = Toast.makeText(New_VerificationScreen.this,
								getResources().getString(R.string.No_internet_connection),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		});
		mob_resend_timer_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored until the SMS countdown finishes.
				if (isresendmobtime) {
					if (isNetworkAvailable()) {
						myDialog = new ProgressDialog(New_VerificationScreen.this);
						myDialog.setMessage(getResources().getString(R.string.Sending_verification_sms));
						myDialog.setCancelable(false);
						myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {
										try {

											arg0.dismiss();

										} catch (Exception e) {


										}
									}
								});
						myDialog.show();


						Thread loginThread = new Thread(new Runnable() {

							public void run() {
								try {


									XMLParser parser = new XMLParser();

									Log.d("SendMobileURL", SendMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()));

									// Asks the server to send a new SMS, identifying the account
									// only by the e-mail address.
									String xml = parser.getXmlFromUrl(SendMobileURL + "?email=" + URLEncoder.encode(textbox_email.getText().toString()));
									Document doc = parser.getDomElement(xml); // getting DOM element

									NodeList global_nl1 = doc.getElementsByTagName("SendUserSMS");

									if (global_nl1.getLength() != 0) {

										Element e = (Element) global_nl1.item(0);

										String strEmailVerify = parser.getValue(e, "SMSSend");
										Log.d("strEmailVerifynow", String.valueOf(strEmailVerify));

										// Success restarts the SMS countdown and disables the
										// link. The OK button clears all four boxes and puts focus
										// back on the first.
										if (strEmailVerify.trim().toLowerCase().equals("true")) {
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();

														resend_timer1.start();
														mob_resend_timer_text.setTextColor(Color.parseColor("#c3c7c6"));
														isresendmobtime = false;

														new AlertDialog.Builder(New_VerificationScreen.this)
																.setTitle(getResources().getString(R.string.Verification_sms_sent))
																.setMessage(getResources().getString(R.string.Kindle_enter_verification_code))
																.setPositiveButton(getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog, int whichButton) {

																				textbox_code1.setText("");
																				textbox_code2.setText("");
																				textbox_code3.setText("");
																				textbox_code4.setText("");

																				textbox_code1.requestFocus();

																			}
																		}).show();

													} catch (Exception e) {

													}
												}
											});
										} else {
											final String strEmailMessage = parser.getValue(e, "Message");

											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(New_VerificationScreen.this)
																.setTitle(getResources().getString(R.string.Resend_verification_sms))
																.setMessage(strEmailMessage)
																.setPositiveButton(getResources().getString(R.string.OK),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog, int whichButton) {


																			}
																		}).show();

													} catch (Exception e) {

													}
												}
											});

										}


										runOnUiThread(new Runnable() {
											public void run() {
												try {
													myDialog.dismiss();

												} catch (Exception e) {

												}
											}
										});

									} else {

										runOnUiThread(new Runnable() {
											public void run() {
												try {
													myDialog.dismiss();

													new AlertDialog.Builder(New_VerificationScreen.this)
															.setTitle(getResources().getString(R.string.Resend_verification_sms))
															.setMessage(getResources().getString(R.string.send_verification_sms_failed))
															.setPositiveButton(getResources().getString(R.string.OK),
																	new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int whichButton) {


																		}
																	}).show();

												} catch (Exception e) {

												}
											}
										});

									}

								} catch (Exception ex) {

									runOnUiThread(new Runnable() {
										public void run() {
											try {
												myDialog.dismiss();

												new AlertDialog.Builder(New_VerificationScreen.this).setCancelable(false)
														.setTitle(getResources().getString(R.string.Resend_verification_sms))
														.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
														.setPositiveButton(getResources().getString(R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int whichButton) {

																	}

																}).show();

											} catch (Exception e) {

											}
										}
									});

								}

							}
						});
						loginThread.start();
					} else {

						Toast toast = Toast.makeText(New_VerificationScreen.this,
								getResources().getString(R.string.No_internet_connection),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		});


	}



	/**
	 * Back opens the e-mail entry screen, and then the default handling finishes this one.
	 */
	@Override
	public void onBackPressed() {


        Intent intent = new Intent(this, EnterEmailScreen.class);
        startActivity(intent);


        super.onBackPressed();
	}

	/**
	 * The toolbar's home button behaves like back; the method returns false for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
            Intent intent = new Intent(this, EnterEmailScreen.class);
			startActivity(intent);
            super.onBackPressed();
			break;

		default:
			break;
		}
		return false;

	}



	/**
	 * Returns true whenever an active network is reported, without asking whether it is connected.
	 * A request can still fail, and that lands in each thread's catch block.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		return netInfo != null;
	}

	/**
	 * Reads from the default preferences and returns "" when the key is absent; this is how
	 * "msgBodycode" is read.
	 */
	public String loadSavedPreferences(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String user_guide = sp.getString(key, "");
		return user_guide;
	}

	/**
	 * commit writes synchronously, so a read that follows on any thread sees the new value.
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor mEditor = sp.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	/**
	 * chksms is the timer that runs the single delayed SMS-code check scheduled in onCreate.
	 */
	Timer chksms;
	TextView mob_text;



	/**
	 * Returns the stored country list JSON, or the resource default when none is stored. The
	 * result is written back, so the default becomes the stored value on first use.
	 */
	private String getcountrypreference() {

		String defult = getResources().getString(R.string.country_json);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		String coun_code = sharedPreferences.getString("country_code", defult);


		setcountryprefrence(coun_code);

		return coun_code;
	}

	/**
	 * Stores the given JSON string under "country_code" in the default preferences.
	 */
	private void setcountryprefrence(String languageToLoad) {


		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("country_code", languageToLoad);
		editor.commit();
	}


	/**
	 * A linear scan for an entry whose coun_code string equals item exactly. All entries are
	 * checked even after a match, and entries lacking coun_code are logged and skipped. An empty
	 * array returns false.
	 */
	private boolean findjsonitem(JSONArray jsonArray,String item) {

		boolean isItem=false;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				if(jsonObject.getString("coun_code").equals(item)){
					isItem= true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isItem;
	}

	// The e-mail resend countdown. Each tick shows what is left and saves it, so a reopened
	// screen resumes the wait.
	private CountDownTimer emailResendTimer(long millisInFuture, final SharedPreferences.Editor editor) {
		// Ticks every 1000 ms. The editor is the caller's, so the remainder is saved in "MyPref"
		// under "email_timer".
		return new CountDownTimer(millisInFuture, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Remainders of one second or less are not saved. Values are saved as "00:M:S"
				// without padding, so 59000 ms is stored as "00:0:59" and displayed as " 00:59
				// Resend".
				if (millisUntilFinished > 1000) {
					String remainingTime = String.format(Locale.getDefault(), "%02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
							TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
					resend_timer_text.setText(" "+remainingTime+" Resend");
					editor.putString("email_timer", "00" + ":" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60+":"+TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
					editor.commit();
				}
			}

			@Override
			public void onFinish() {
				resend_timer_text.setText("Resend");

				resend_timer_text.setTextColor(Color.parseColor("#1b7cf5"));
				// Opens the resend gate only after the countdown ends.
				istime = true;
			}
		};
	}
}
