/*
 * Shows the user's stored country code and mobile number read-only, lets them switch into an edit
 * mode to change them, and sends either the change or a verification SMS request to a backend over
 * HTTP. onCreate reads the code, number, flags and email from the launching intent, fills the
 * widgets and wires every button. The changeconfirm row and the updatecancel row are shown
 * alternately, and whether changeconfirm is visible decides if the country picker may open.
 * Network calls run on a plain thread, parse the XML reply, and return to the UI thread through
 * runOnUiThread to dismiss the shared progress dialog and show a result. A successful change
 * writes the new number and code into the local profile database and returns to the account
 * screen.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class New_Verify_mobile_profile extends AppCompatActivity
{
	/**
	 * Replaced with a new dialog each time a request starts and dismissed from the worker thread's
	 * UI callbacks, so only the most recent dialog is reachable through this field.
	 */
	ProgressDialog myDialog;
	FrameLayout content;
	View rootView;
	TextView code, verify_now, changemobileno, countrycodetext, cancel, Update;
	EditText mobile_number;
	LinearLayout updatecancel, changeconfirm;
	String Email_Verification = "", Mobile_Verification = "";
	ImageView back_img;
    /**
     * This and the other veify/oldemail fields are filled from the intent extras in onCreate; the
     * verify-now path forwards them unchanged to Mobile_Code.
     */
    String veifycode = "";
    String veifymobile_flag = "";
	String changenumber = "";
    String oldemail = "";
    String veifyemail_flag = "";
    String veifymobile = "";
    /**
     * Starts as the number shown on entry and is re-read from the edit field in the update worker,
     * on update success, and in the verify worker; it is the value sent to the server and stored
     * locally.
     */
    String newmobilenumber = "";
	/**
	 * Snapshot of the code and number taken when the change button is pressed, so that cancel can
	 * restore the fields to what they held before editing.
	 */
	String cancel_mobcode = "";
	String cancel_mobile = "";
    /**
     * Parallel arrays from resources: index i in both refers to the same country. The loop in
     * onCreate runs to countrycodes.length, so countrynames must be at least that long.
     */
    String countrynames[], countrycodes[];
	String ChangeMobileURL = "http://www.app-backend.example/android_apps/Vaccine_Reminder/Change_User_Mobile_Full.aspx";
	String SendMobileURL = "http://www.app-backend.example/android_apps/Vaccine_Reminder/Send_User_Mobile.aspx";
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    /**
     * Code and number as they were when the screen opened; after a successful change they are
     * compared with the new pair to decide whether the verified flag must be reset.
     */
    String org_mob_code = "", org_mob_no = "";

	/**
	 * String.matches must match the whole string, so "12345" returns true, "12 45" and "+44"
	 * return false, and the empty string returns true because the pattern allows zero digits.
	 */
	public boolean validateNumber(String txt2)
	{
		String intPattern = "[0-9]*";
		if(txt2.matches(intPattern))
		{
			return true;
		}
		return false;
	}

	/**
	 * Blank or whitespace-only input returns true with no toast. Any other input must be all
	 * digits and 7 to 13 characters long, otherwise a centred toast explains the failure.
	 * Examples: "123456" has length 6 and fails; "1234567" passes; a 14-digit string fails.
	 */
	private boolean ValidateMobileNumber(String mobno)
	{
		boolean Result = true;

		if (mobno.trim().equals(""))
		{
			Result = true;
		}
		else if (validateNumber(mobno))
		{
			// Runs whenever the input is all digits, before the length check, so the label is
			// hidden even when the length then fails.
			countrycodetext.setVisibility(View.GONE);
			if (!mobno.contains(" "))
			{
				 if (mobno.length() <= 6 || mobno.length() >= 14)
				{
					Result = false;
					Toast toast = Toast.makeText(this, getResources().getString(R.string.Valid_mobile_number), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else
				{
					Result = true;
				}
			}
			else
			{
				Result = false;
				Toast toast = Toast.makeText(this, getResources().getString(R.string.No_spaces_allowed), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		else
		{
			// Any character other than a digit, a space included, ends up here because the regex
			// rejects it first.
			Result = false;
			Toast toast = Toast.makeText(this, getResources().getString(R.string.Only_numeric_country_code), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return Result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_verify_mobile_profile);

        // The screen expects to be started with extras under Code, Mobile, Mobile_Flag, Email and
        // Email_Flag; getExtras is dereferenced directly, so an intent with no extras would throw
        // here.
        Bundle bundle = getIntent().getExtras();
		veifycode = bundle.getString("Code");
		veifymobile = bundle.getString("Mobile");
		veifymobile_flag = bundle.getString("Mobile_Flag");
        oldemail = bundle.getString("Email");
        Log.d("oncreateemail", String.valueOf(oldemail));
        veifyemail_flag = bundle.getString("Email_Flag");

		code = (TextView) findViewById(R.id.countrycode);
	
		mobile_number = (EditText) findViewById(R.id.mobileno);
		verify_now = (TextView) findViewById(R.id.verifynow);
		changemobileno = (TextView) findViewById(R.id.changemobileno);
		countrycodetext = (TextView) findViewById(R.id.countrycodetext);
		Update = (TextView) findViewById(R.id.update);
		cancel = (TextView) findViewById(R.id.cancel);
		updatecancel = (LinearLayout) findViewById(R.id.updatecancel);
		changeconfirm = (LinearLayout) findViewById(R.id.changeconfirm);

		// Initial read-only state: the number field is disabled, the update/cancel row and verify
		// button are hidden, and the change row is left showing.
		updatecancel.setVisibility(View.GONE);
		countrycodetext.setVisibility(View.GONE);
		code.setText(veifycode);
		// Captured once, before any editing, so later comparisons use the values the screen opened
		// with.
		org_mob_code = veifycode;
		org_mob_no = veifymobile;
		verify_now.setVisibility(View.GONE);
		mobile_number.setText(veifymobile);
		mobile_number.setEnabled(false);

        newmobilenumber = mobile_number.getText().toString();

		List<CharSequence> list = new ArrayList<CharSequence>();

		List<CharSequence> sort_cnt = new ArrayList<CharSequence>();

		List<CharSequence> code_list = new ArrayList<CharSequence>();
		countrynames = getResources().getStringArray(R.array.country_names);
		countrycodes = getResources().getStringArray(R.array.country_codes);
		for (int i = 0; i < countrycodes.length; i++)
		{
			// Each picker entry is the country name followed by the code with a plus in brackets,
			// for example a name "X" with code "44" gives "X (+44)".
			list.add(new String(countrynames[i] + " (+" + countrycodes[i] + ")"));
			sort_cnt.add(new String(countrynames[i]));
			code_list.add(new String(countrycodes[i] + " (" + countrynames[i] + ")"));
		}
		// Passed to setSingleChoiceItems with -1, so the picker opens with no item preselected.
		CharSequence fonts_radio_mob_code[] = list.toArray(new CharSequence[list.size()]);
		code.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Opens the picker only while changeconfirm is hidden, which is the edit mode
				// entered through the change button.
				if(changeconfirm.getVisibility() == View.GONE)
				{
					new AlertDialog.Builder(New_Verify_mobile_profile.this).setTitle(getResources().getString(R.string.Select_country_code)).setSingleChoiceItems(fonts_radio_mob_code, -1, new DialogInterface.OnClickListener()
					{                        
						public void onClick(DialogInterface dialog, int select_fonts)
						{
							// The chosen index maps straight into countrycodes because picker
							// entries were built in the same order; only the bare code, without
							// the plus, is shown.
							code.setText(countrycodes[select_fonts].toString()); 
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		});
		
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Starts the account screen and then closes this one through onBackPressed.
				Intent intent = new Intent(New_Verify_mobile_profile.this, New_MyAccount.class);
				startActivity(intent);
				onBackPressed();
			}
		});
		//****************** mobile change set edit text enabled ****************************
		changemobileno.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Enters edit mode: the field becomes editable, the change row is hidden and
				// update/cancel appear.
				mobile_number.setEnabled(true);
				mobile_number.requestFocus();
				verify_now.setVisibility(View.GONE);
				changeconfirm.setVisibility(View.GONE);
				updatecancel.setVisibility(View.VISIBLE);
				// Taken here, before the user edits, so cancel restores exactly what was shown.
				cancel_mobcode = code.getText().toString();
				cancel_mobile = mobile_number.getText().toString();
			}
		});
		//********************************** update button *****************************************
		Update.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(!code.getText().equals(""))
				{	
					String m_num = mobile_number.getText().toString();
					// ValidateMobileNumber shows its own toast on failure, so a false result needs
					// no message here; a blank number passes validation.
					boolean verify_mobileno = ValidateMobileNumber(m_num);
						
					if(verify_mobileno == true)
					{
						if (isNetworkAvailable())
						{
							Log.d("insideupdatebutton", "inverify_mobileno");
							myDialog = new ProgressDialog(New_Verify_mobile_profile.this);
							myDialog.setMessage(getResources().getString(R.string.Update_mobile_number));
							// Back and outside taps cannot close the dialog, but the Cancel button
							// dismisses it; the worker thread keeps running after that.
							myDialog.setCancelable(false);
							myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() 
							{
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
										try
										{
											dialog.dismiss();
										} catch (Exception e) {}
									}
							});
							myDialog.show();
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										Log.d("change_mobile_tag", ChangeMobileURL + "?email=" + URLEncoder.encode(oldemail) + "&newmobile=" + URLEncoder.encode(newmobilenumber)+ "&newmobcode=" + URLEncoder.encode(code.getText().toString()));
										// Re-read on the worker thread so the request carries the
										// number currently typed.
										newmobilenumber = mobile_number.getText().toString();
										XMLParser parser = new XMLParser();
										// Sends email, newmobile and newmobcode as query
										// parameters, each URL-encoded with the single-argument
										// URLEncoder.encode.
										String xml = parser.getXmlFromUrl(ChangeMobileURL + "?email=" + URLEncoder.encode(oldemail) + "&newmobile=" + URLEncoder.encode(newmobilenumber)+ "&newmobcode=" + URLEncoder.encode(code.getText().toString()));
										Document doc = parser.getDomElement(xml);
										// An empty list means the reply held no ChangeUserMobile
										// element, which leads to the generic failure dialog in
										// the else branch.
										NodeList nl_DocVer = doc.getElementsByTagName("ChangeUserMobile");
										Log.d("ReportDoc", xml);
										if (nl_DocVer.getLength() != 0)
										{
											Element e = (Element) nl_DocVer.item(0);
											String strEmailDocNoFound = parser.getValue(e, "ChangeMobile");
											Log.d("strMobilenewVerify", String.valueOf(parser.getValue(e, "MobileVerify")));
											// The check trims and lower-cases the value, so "True
											// " counts as success; any other value shows the
											// server's Message text instead.
											if(strEmailDocNoFound.trim().toLowerCase().equals("true"))
											{
												Log.d("insidemobileif1", "mobileif1");
												runOnUiThread(new Runnable()
												{
													public void run()
													{
														try
														{
															// Success returns the screen to read-only mode
															// before the local profile is updated.
															changeconfirm.setVisibility(View.VISIBLE);
															updatecancel.setVisibility(View.GONE);
															mobile_number.setEnabled(false);
															newmobilenumber = mobile_number.getText().toString();
															Log.d("TEXT_NEW_Mobile_Number", String.valueOf(newmobilenumber));
															if(code.getText().equals("91"))
															{
																verify_now.setVisibility(View.VISIBLE);
															}
															else
															{
																verify_now.setVisibility(View.GONE);
															}
															verify_now.setVisibility(View.GONE);

															// The local profile is changed only when the profile
															// table has at least one row.
															ProfileDBAdapter update = new ProfileDBAdapter(New_Verify_mobile_profile.this);
															update.Open();
															Cursor mCursor = update.fetchallProfileDetails();
															if (mCursor.getCount() != 0)
															{
																// Joins code and number with a dash. Example: opened
																// with 44-7700900123 and saved as 44-7700900124, the
																// strings differ and MobileVerify is reset to
																// "False"; saving the same pair leaves the flag
																// alone, though number and code are still rewritten.
																String org_mob_email = org_mob_code + "-" + org_mob_no;
																String new_mob_email = code.getText().toString().trim() + "-" + newmobilenumber;

																if(!org_mob_email.equals(new_mob_email))
																{
																	update.updateMobileVerify("False");
																}
																update.updateMobile(newmobilenumber);
																update.updateMobileCode(code.getText().toString());
															}

															// Opens the account screen and finishes this one, so
															// the user does not come back to the edit screen.
															Intent intent = new Intent(New_Verify_mobile_profile.this, New_MyAccount.class);
															startActivity(intent);
															finish();
														}
														catch (Exception e) {}
													}
												});
											}
											else
											{
												String strEmailMessage = parser.getValue(e, "Message");

												runOnUiThread(new Runnable()
												{
													public void run()
													{
														try
														{
															myDialog.dismiss();

															AlertDialog alertDialog = new AlertDialog.Builder(New_Verify_mobile_profile.this)
																	.setTitle(getResources().getString(R.string.Update_number))
																	.setMessage(strEmailMessage)
																	.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
																	{
																		@Override
																		public void onClick(DialogInterface dialog, int which) 
																		{

																		}
																	}).show();
														}
														catch (Exception e) {}
													}
												});
											}
											// Posted after either branch whenever the element was
											// found, so the dialog closes on both paths; on the
											// failure path it was already dismissed, and the try
											// block absorbs any error from dismissing again.
											runOnUiThread(new Runnable()
											{
												public void run()
												{
													try
													{
														myDialog.dismiss();
													}
													catch (Exception e) {}
												}
											});
										}
										else
										{
											// The reply parsed but had no ChangeUserMobile
											// element; a fixed failure message is shown instead of
											// a server message.
											runOnUiThread(new Runnable()
											{
												public void run()
												{
													try
													{
														myDialog.dismiss();
														AlertDialog alertDialog = new AlertDialog.Builder(New_Verify_mobile_profile.this)
																.setTitle(getResources().getString(R.string.Update_number))
																.setMessage(getResources().getString(R.string.Update_mobile_number_failed))
																.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
																{
																	@Override
																	public void onClick(DialogInterface dialog, int which) 
																	{

																	}
																}).show();
													}
													catch (Exception e) {}
												}
											});
										}
									}
									catch (Exception e)
									{

										// Any exception thrown while fetching or parsing is
										// reported as limited connectivity; this dialog cannot be
										// cancelled, so the user must press OK.
										runOnUiThread(new Runnable()
										{
											public void run()
											{
												try
												{
													myDialog.dismiss();
													AlertDialog alertDialog = new AlertDialog.Builder(New_Verify_mobile_profile.this)
															.setCancelable(false)
															.setTitle(getResources().getString(R.string.Update_number))
															.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
															.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
															{
																@Override
																public void onClick(DialogInterface dialog, int which) 
																{

																}
															}).show();
												}
												catch (Exception e) {}
											}
										});
									}
								}
							}).start();
						}
						else
						{
							// Shown when isNetworkAvailable finds no active network; no request is
							// made.
							Toast toast = Toast.makeText(New_Verify_mobile_profile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}
				else
				{
					// Reached when the country code label is judged empty; no validation or
					// request happens.
					Toast toast = Toast.makeText(New_Verify_mobile_profile.this, getResources().getString(R.string.Select_country_code), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	
		//******************************** cancel button  ***************************************
		cancel.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// Leaves edit mode and puts back the code and number captured when editing began,
				// discarding what was typed.
				updatecancel.setVisibility(View.GONE);
				mobile_number.setEnabled(false);
				changemobileno.setVisibility(View.VISIBLE);
				changeconfirm.setVisibility(View.VISIBLE);
				code.setText(cancel_mobcode);
				mobile_number.setText(cancel_mobile);
			}
		});
		//*********************************** verify now button ******************************************
		verify_now.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
					// Requests a verification SMS; the request carries only the email, not the
					// number or code shown on screen.
					if (isNetworkAvailable())
					{
						myDialog = new ProgressDialog(New_Verify_mobile_profile.this);
						myDialog.setMessage(getResources().getString(R.string.Sending_verification_sms));
						myDialog.setCancelable(false);
						myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								try
								{
									dialog.dismiss();
								} catch (Exception e) {}
							}
						});
						myDialog.show();
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// Captured so it can be forwarded to Mobile_Code as
									// Verified_Mobile.
									newmobilenumber = mobile_number.getText().toString();
									XMLParser parser = new XMLParser();
									String xml = parser.getXmlFromUrl(SendMobileURL + "?email=" + URLEncoder.encode(oldemail));
									Document doc = parser.getDomElement(xml);
									NodeList nl_DocVer = doc.getElementsByTagName("SendUserSMS");
									if (nl_DocVer.getLength() != 0)
									{
										Element e = (Element) nl_DocVer.item(0);
										String strEmailSMSSend = parser.getValue(e, "SMSSend");
										Log.d("strEmailVerifynow", String.valueOf(strEmailSMSSend));
										// Same trimmed, case-insensitive "true" test as the update
										// path; any other value shows the server's Message.
										if(strEmailSMSSend.trim().toLowerCase().equals("true"))
										{
											runOnUiThread(new Runnable()
											{
												public void run()
												{
													try
													{
														myDialog.dismiss();
													
														AlertDialog alertDialog = new AlertDialog.Builder(New_Verify_mobile_profile.this)
																.setTitle(getResources().getString(R.string.Verification_sms_sent))
																.setMessage(getResources().getString(R.string.Kindle_enter_verification_code))
																.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
																{
																	@Override
																	public void onClick(DialogInterface dialog, int which) 
																	{
																		// OK opens Mobile_Code without finishing this
																		// screen. The extra keys are passed exactly as
																		// spelled here, so renaming one changes what the
																		// receiving screen gets; "from" names New_MyAccount
																		// as the caller.
																		Intent intent = new Intent(New_Verify_mobile_profile.this, Mobile_Code.class);

																		Bundle bundle = new Bundle();
																		bundle.putString("Verified_Code", veifycode);
																		bundle.putString("Veified_Mobile_Flag", veifymobile_flag);
																		bundle.putString("Verified_Mobile", newmobilenumber);
                                                                        bundle.putString("OldEmail", oldemail);
                                                                        bundle.putString("Veifyemail_Flag", veifyemail_flag);
                                                                        bundle.putString("from", "New_MyAccount");
																		intent.putExtras(bundle);

																		startActivity(intent);
																	}
																}).show();
													}
													catch (Exception e) {}
												}
											});
										}
										else
										{
											String strEmailMessage = parser.getValue(e, "Message");
											runOnUiThread(new Runnable()
											{
												public void run()
												{
													try
													{
														myDialog.dismiss();
														AlertDialog alertDialog = new AlertDialog.Builder(New_Verify_mobile_profile.this)
																.setTitle(getResources().getString(R.string.Send_Verification_SMS))
																.setMessage(strEmailMessage)
																.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
																{
																	@Override
																	public void onClick(DialogInterface dialog, int which) 
																	{

																	}
																}).show();
													}
													catch (Exception e) {}
												}
											});
										}
										// Closes the dialog after either branch, as in the update
										// path; a second dismiss on the failure path is wrapped in
										// try.
										runOnUiThread(new Runnable()
										{
											public void run()
											{
												try
												{
													myDialog.dismiss();
												}
												catch (Exception e) {}
											}
										});
									}
									else
									{
										// The reply had no SendUserSMS element, so a fixed failure
										// message is shown.
										runOnUiThread(new Runnable()
										{
											public void run()
											{
												try
												{
													myDialog.dismiss();
													AlertDialog alertDialog = new AlertDialog.Builder(New_Verify_mobile_profile.this)
															.setTitle(getResources().getString(R.string.Send_Verification_SMS))
															.setMessage(getResources().getString(R.string.send_verification_sms_failed))
															.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
															{
																@Override
																public void onClick(DialogInterface dialog, int which) 
																{

																}
															}).show();
												}
												catch (Exception e) {}
											}
										});
									}
								}
								catch (Exception e)
								{
									// Any exception while fetching or parsing is shown as limited
									// connectivity in a dialog that can only be closed with OK.
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											try
											{
												myDialog.dismiss();
												AlertDialog alertDialog = new AlertDialog.Builder(New_Verify_mobile_profile.this)
														.setCancelable(false)
														.setTitle(getResources().getString(R.string.Send_Verification_SMS))
														.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
														.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
														{
															@Override
															public void onClick(DialogInterface dialog, int which) 
															{

															}
														}).show();
											}
											catch (Exception e) {}
										}
									});
								}
							}
						}).start();
					}
					else
					{
						// No active network, so the SMS request is not sent.
						Toast toast = Toast.makeText(New_Verify_mobile_profile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
			}
		});

	}

	/**
	 * The home/up button opens the account screen and then closes this one; the method returns
	 * false for every item, home included.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		switch (item.getItemId())
		{
		case android.R.id.home:
			Intent intent = new Intent(this, New_MyAccount.class);
			startActivity(intent);
			super.onBackPressed();
			break;
		}
		return false;

	}

	/**
	 * Checks only that an active network exists, not that it is connected or can reach the
	 * backend; getActiveNetworkInfo returns null when there is no default network.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
