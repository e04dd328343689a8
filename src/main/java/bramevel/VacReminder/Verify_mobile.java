/*
 * Lets a user whose mobile number is awaiting verification do one of three things: request a
 * verification SMS, change the stored number first, or defer. onCreate reads the country code,
 * number, flags and email from the starting intent and shows them read-only. It then wires the
 * Change, Update, Cancel and Verify buttons and the later link. Each network call runs on a plain
 * background thread that fetches an XML reply and checks one element, then posts dialog and view
 * changes back with runOnUiThread. The shared field newmobilenumber holds the last number the
 * server accepted, and it is what both the SMS-code screen and VerificationScreen receive.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Verify_mobile extends AppCompatActivity
{
	Toolbar toolbar;
	/**
	 * code shows the country code and is never made editable here; mobile_number becomes editable
	 * only in change mode.
	 */
	EditText code,mobile_number;
	Button verify_now,changemobileno,Update,cancel;
	/**
	 * changemobilenumber is a hidden label holding the confirmed number. It is the source for
	 * Cancel and for the SMS request, while mobile_number holds the candidate being edited.
	 */
	TextView verify_later,countrycodetext,changemobilenumber;
	/**
	 * Wraps the Update and Cancel buttons and is visible only while a number is being changed.
	 */
	LinearLayout updatecancel;
	/**
	 * Replaced on every Update or Verify click; background threads dismiss whichever instance the
	 * field holds when their UI runnable runs.
	 */
	ProgressDialog myDialog;
    FrameLayout content;
   
    View rootView;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = -10066330;

    /**
     * Returns true for a string made only of decimal digits, including the empty string, because
     * the pattern uses * rather than +.
     */
    public boolean validateNumber(String str)
	{
		return  str.matches("[0-9]*");
	}	
	/**
	 * The verify/old fields are copied from the starting intent in onCreate. newmobilenumber
	 * tracks the number the server last accepted and is forwarded to the next screen.
	 */
	String Email_Verification="",Mobile_Verification="",veifycode="",veifymobile_flag="",changenumber="",oldemail="",veifyemail_flag="",veifymobile="",newmobilenumber="";
    
	/**
	 * Both endpoints are called with query parameters appended in the click handlers below.
	 */
	String ChangeMobileURL = "http://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Change_User_Mobile.aspx"; 
	String SendMobileURL ="http://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Send_User_Mobile.aspx"; 
   
	/**
	 * Checks the edited number and shows a centred toast for the first rule it breaks. Blank or
	 * whitespace-only input returns true with no toast, so Update goes ahead with it. Examples:
	 * "9876543210" (10 digits) passes, "123456789" (9) and "12345678901234" (14) fail on length,
	 * and "98a" fails the digit test.
	 */
	private boolean ValidateMobileNumber(String MobileNumber)
	{
		boolean Validation=true;
		if (MobileNumber.trim().equals("")) {
		    Validation =true;

		        } else {

		            boolean value = validateNumber(MobileNumber);

		            if(value)
		            {

		            	// The country-code hint is hidden as soon as the input proves all digits,
		            	// before the length check.
		            	this.countrycodetext.setVisibility(View.GONE);

		            	if(!MobileNumber.contains(" "))
		            	{
		            		// Accept numbers of 10 to 13 digits
		            		if(MobileNumber.length()>9 && MobileNumber.length()<14)
		            		{
		            			Validation=true;
		            		}
		            		else
		            		{
		            			Validation=false;
		            			String Message4=getResources().getString(R.string.Valid_mobile_number);
		            			Toast toast = Toast.makeText(Verify_mobile.this, Message4, Toast.LENGTH_SHORT);
		            			toast.setGravity(Gravity.CENTER, 0, 0);
		            			toast.show();
		            		}
		            	}
		            	else
		            	{
		            		Validation=false;
		            		String Message5=getResources().getString(R.string.No_spaces_allowed);
		            		Toast toast = Toast.makeText(Verify_mobile.this, Message5, Toast.LENGTH_SHORT);
		            		toast.setGravity(Gravity.CENTER, 0, 0);
		            		toast.show();
		            	}
		            	
		               
		            }else{

		            	Validation=false;
		            	String Message4=getResources().getString(R.string.Only_numeric_country_code);
		            	Toast toast = Toast.makeText(Verify_mobile.this, Message4, Toast.LENGTH_SHORT);
			            toast.setGravity(Gravity.CENTER, 0, 0);
			            toast.show();
						
		                
		            }

		        }
		
		return Validation;
	}	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.verify_mobile);

	    this.toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
		
		setSupportActionBar(toolbar);
		
  		// Status-bar colouring is applied only on releases newer than KitKat; the
  		// translucent-status flag is cleared so the colour shows.
  		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) 
		{
		    Window w = getWindow(); 
		    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	       	w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
			
		}
		String Message=getResources().getString(R.string.Mobile_number_verfication);
		getSupportActionBar().setTitle(Message);
	    // The starting intent must carry these extras. A missing key leaves its field null, and
	    // oldemail is later encoded into both server requests.
	    Bundle b=getIntent().getExtras();
		veifycode=b.getString("Code");
		veifymobile=b.getString("Mobile");
		veifymobile_flag=b.getString("Mobile_Flag");
		oldemail=b.getString("Email");
		Log.d("oncreateemail", String.valueOf(oldemail));
		veifyemail_flag=b.getString("Email_Flag");


		code=(EditText)findViewById(R.id.countrycode);
		mobile_number=(EditText)findViewById(R.id.mobileno);
		verify_now=findViewById(R.id.verifynow);
		verify_later=findViewById(R.id.verifylater);
		changemobileno=findViewById(R.id.changemobileno);
		countrycodetext=findViewById(R.id.countrycodetext);
		changemobilenumber=findViewById(R.id.changemobilenumber);
		Update=findViewById(R.id.update);
		cancel=findViewById(R.id.cancel);
		updatecancel=findViewById(R.id.updatecancel);
		// Start in display mode: the number is shown read-only, and the edit controls,
		// confirmed-number label and country-code hint are hidden.
		updatecancel.setVisibility(View.GONE);
		changemobilenumber.setVisibility(View.GONE);
		countrycodetext.setVisibility(View.GONE);
		code.setText(veifycode);
		mobile_number.setText(veifymobile);
		code.setEnabled(false);
		mobile_number.setEnabled(false);
		// The label starts with the incoming number, so newmobilenumber equals it until the server
		// accepts a change.
		changemobilenumber.setText(veifymobile);
		newmobilenumber=changemobilenumber.getText().toString();

		 // Enters change mode: the number field becomes editable and focused, Verify and Change
		 // are hidden, and Update and Cancel appear.
		 changemobileno.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v)
			  {
				  mobile_number.setEnabled(true);
				  mobile_number.setVisibility(View.VISIBLE);
				  mobile_number.requestFocus();
				  verify_now.setVisibility(View.GONE);
				  changemobilenumber.setVisibility(View.GONE);
				  changemobileno.setVisibility(View.GONE);
				  updatecancel.setVisibility(View.VISIBLE);
			  }
		  });
				 
		 Update.setOnClickListener(new View.OnClickListener()
		  {
			  
				 
				  @Override
				  public void onClick(View v) 
				  {
					  // Validation runs on the UI thread before the network check; a rejected
					  // number only shows its toast and nothing is sent.
					  if(ValidateMobileNumber(mobile_number.getText().toString()))
					  {	 
						  boolean isConnected=isNetworkAvailable();

		        		if(isConnected)
		        		{
		        			Log.d("insideupdatebutton", "inverify_mobileno");
		        			// A fresh non-cancelable progress dialog. Its Cancel button only
		        			// dismisses it; the background request keeps running and its result
		        			// still updates the screen.
		        			myDialog = new ProgressDialog(Verify_mobile.this);

		        			String Message2=getResources().getString(R.string.Update_mobile_number);
		        			myDialog.setMessage(Message2);
		        			myDialog.setCancelable(false);
		        			String Message3=getResources().getString(R.string.Cancel);
		        			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,Message3, new DialogInterface.OnClickListener() 
		        			{
		        			    @Override
		        			    public void onClick(DialogInterface dialog, int which) 
		        			    {
		        			      try
		        			      {
		        			        dialog.dismiss();
		        			        }
		        			        catch(Exception e)
		        			        {}
		        			    }
		        			     });

		        			        myDialog.show();
		        			        // The fetch blocks, so it runs off the UI thread; every view
		        			        // change below is posted back with runOnUiThread.
		        			        new Thread(new Runnable()
		        			         {
		        			           public void run() 
		        			           {
		        			            try
		        			            {
		        			            	Log.d("change_mobile_tag", ChangeMobileURL+"?email="+URLEncoder.encode(oldemail)+"&newmobile="+URLEncoder.encode(newmobilenumber));
		        			            	// The number sent is the current text of the edit
		        			            	// field, read from this worker thread.
		        			            	newmobilenumber=mobile_number.getText().toString();
		    						  
		    							   final XMLParser parser = new XMLParser();
		    							   // The email and the new number are URL-encoded as query
		    							   // parameters. If the reply has no ChangeUserMobile
		    							   // element, the generic failure dialog is shown.
		    							   String xml = parser.getXmlFromUrl(ChangeMobileURL+"?email="+URLEncoder.encode(oldemail)+"&newmobile="+URLEncoder.encode(newmobilenumber));

		    							   NodeList nl = parser.getDomElement(xml).getElementsByTagName("ChangeUserMobile");
		    							   Log.d("ReportDoc", xml);
		    							   if(nl.getLength()!=0)
		    							   {
		    								   Element e = (Element) nl.item(0); 
		    								   // A ChangeMobile value of "true", ignoring case and
		    								   // surrounding spaces, means the number was accepted;
		    								   // any other value shows the server's Message text.
		    								   final String strMobileMessage=parser.getValue(e,"ChangeMobile");
		    							
		    							   	 String strMobilenewVerify=parser.getValue(e,"MobileVerify");
		    							   	 Log.d("strMobilenewVerify", String.valueOf(strMobilenewVerify));
		    							   
		    							   if(strMobileMessage.trim().toLowerCase().equals("true"))
		    							   {
		    								   
		    								   Log.d("insidemobileif1", "mobileif1");
		    								   // Returns to display mode with the label showing the
		    								   // accepted number. newmobilenumber is updated so
		    								   // Verify and the later link pass it on.
		    								   runOnUiThread(new Runnable() 
			    			            		{
			    			            			public void run() 
			    			            			{
			    			            			  try
			    			            			  {	Verify_mobile.this.changemobileno.setVisibility(View.VISIBLE);
			    			            			    Verify_mobile.this.mobile_number.setVisibility(View.GONE);
			    			            			    Verify_mobile.this.updatecancel.setVisibility(View.GONE);
			    			            			    verify_now.setVisibility(View.VISIBLE);
			    			            			    changemobilenumber.setVisibility(View.VISIBLE);
			    			            			    code.setEnabled(false);
			    			            			    changemobilenumber.setText(mobile_number.getText().toString());
			    			            			    newmobilenumber=changemobilenumber.getText().toString();
			    			            			    Log.d("TEXT_NEW_Mobile_Number", String.valueOf(newmobilenumber));
			    			            			    
			    			            			   }
			    			            			   catch(Exception e)
			    			            			   {
			    			            			    
			    			            			   }
			    			            			}
			    			            			});	    							   
		    							   	}
		    							   else
		    							   {
		    									
		    								   // The server's own explanation is shown as the
		    								   // dialog message; the view stays in change mode so
		    								   // the user can edit again.
		    								   final String strEmailMessage=parser.getValue(e,"Message");
		    								   runOnUiThread(new Runnable() 
		    								   {
		    									
		    									@Override
		    									public void run() 
		    									{
		    										try
		    										{
		    											myDialog.dismiss();
		    											
					  									String Title1=getResources().getString(R.string.Update_number);
					                                    String Okay_Button=getResources().getString(R.string.OK);			                                   
		    											new AlertDialog.Builder(Verify_mobile.this)
					                                     .setTitle(Title1)
					                                     .setMessage(strEmailMessage)
					                                     .setPositiveButton(Okay_Button,new DialogInterface.OnClickListener()
					                                     {
		    												        public void onClick(DialogInterface dialog, int which) 
		    												        {
		    												        }
		    												 
		    											      }).show();
		    											}
		    											catch(Exception ex)
		    											{}
		    										}
		    										
		    									});
		    								   
		    							   
		    							   }
		    						
		    							   // Runs after either branch above, so the progress
		    							   // dialog also closes on success; any exception from
		    							   // dismissing is swallowed.
		    							   runOnUiThread(new Runnable() 
		    							   {
		    								public void run() 
		    								{
		    								  try
		    								  {
		    									  myDialog.dismiss(); 
		    								  }
		    								   catch(Exception e)
		    								   {}
		    								}
		    								});
		    								   
		    							   }
		    							   else
		    							   {
		    							   
		    							   // The reply had no ChangeUserMobile element: close the
		    							   // progress dialog and show a generic update-failed
		    							   // message.
		    							   runOnUiThread(new Runnable() 
		    							   {
		    							   @Override
		    							   public void run() 
		    							   {
		    							   try
		    							   {
		    								   myDialog.dismiss(); 
		    								   String Title1=getResources().getString(R.string.Update_number);
		                                       String Message=getResources().getString(R.string.Update_mobile_number_failed);
		                                       String Okay_Button=getResources().getString(R.string.OK);
		                                       new AlertDialog.Builder(Verify_mobile.this)
		                                         .setTitle(Title1)
		                                         .setMessage(Message)
		                                         .setPositiveButton(Okay_Button,new DialogInterface.OnClickListener()
		                                          {
		    									     public void onClick(DialogInterface dialog, int which)
		    									     {
		    									        }
		    									     }).show();
		    							    }
		    							    catch(Exception e)
		    							    {
		    							     
		    							    }
		    							   }
		    							  });
		    							   }
		    			              }
		    			              catch(Exception e)
		    			              {
		    			               // Any exception thrown while fetching or parsing ends here
		    			               // and is reported as limited connectivity, in a dialog that
		    			               // can't be dismissed without tapping OK.
		    			               runOnUiThread(new Runnable() 
		    			                {
		    			            public void run() 
		    			            {
		    			            try
		    			            {
		    			              myDialog.dismiss();
		    			              String Title2=getResources().getString(R.string.Update_number);
		                                 String Message1=getResources().getString(R.string.Internet_access_limited_connectivity);
		                                 String Okay_Button=getResources().getString(R.string.OK);
		                                 new AlertDialog.Builder(Verify_mobile.this).setCancelable(false)
		                                    .setTitle(Title2)
		                                    .setMessage(Message1)
		                                    .setPositiveButton(Okay_Button,new DialogInterface.OnClickListener() 
		                                    {
		                                      public void onClick(DialogInterface dialog, int which) 
		                                      {
		                                         }
		                                        }).show();
		    			                   }
		    			                   catch(Exception ex)
		    			                   {
		    			               
		    			                   } 
		    		                       }
		    		                     });
		    			                 }
		    		                }
		    		               }).start();
		        		            }
		        		        
		        		else
		        		{
		        			// With no active network, only a toast is shown; no dialog or thread
		        			// is started.
		        			String notc=getResources().getString(R.string.No_internet_connection);
		        			Toast.makeText(Verify_mobile.this,notc, Toast.LENGTH_SHORT).show();
		        		}
		        	}
		        }
		  });
						 
		 // Leaves change mode without contacting the server. The edited text is overwritten with
		 // the confirmed number from the label, so an abandoned edit is discarded.
		 cancel.setOnClickListener(new View.OnClickListener() 
		 {	 
				 @Override
				 public void onClick(View v) 
				 {
					 updatecancel.setVisibility(View.GONE);
					 mobile_number.setVisibility(View.VISIBLE);
					 mobile_number.setText(changemobilenumber.getText().toString());
					 changemobilenumber.setVisibility(View.GONE);
					 mobile_number.setEnabled(false);
					 code.setEnabled(false);
					 changemobileno.setVisibility(View.VISIBLE);
					 verify_now.setVisibility(View.VISIBLE);					 

					
				}
		});
						 


		 
		 // Asks the server to send a verification SMS. Only the email is passed as a parameter;
		 // the number is carried forward to the next screen.
		 verify_now.setOnClickListener(new View.OnClickListener() {
			 
			  @Override
			  public void onClick(View v)
			  {
				  boolean isConnected=isNetworkAvailable();

	        		if(isConnected)
	        		{
	        			myDialog = new ProgressDialog(Verify_mobile.this);

	        			String Message2=getResources().getString(R.string.Sending_verification_sms);
	        			myDialog.setMessage(Message2);
	        			myDialog.setCancelable(false);
	        			String Message3=getResources().getString(R.string.Cancel);
	        			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,Message3, new DialogInterface.OnClickListener() 
	        			{
	        			    @Override
	        			    public void onClick(DialogInterface dialog, int which) 
	        			    {
	        			      try
	        			      {
	        			        dialog.dismiss();
	        			        }
	        			        catch(Exception e)
	        			        {}
	        			    }
	        			     });

	        			        myDialog.show();
	        			        new Thread(new Runnable()
	        			         {
	        			           public void run() 
	        			           {
	        			            try
	        			            {
	        			            	// Taken from the label, i.e. the last accepted number, not
	        			            	// from the edit field, so an unsaved edit is ignored.
	        			            	newmobilenumber=changemobilenumber.getText().toString();
	    							 
	    							   
	    							   final XMLParser parser = new XMLParser();


	    							   // The reply must contain a SendUserSMS element; otherwise
	    							   // the send-failed dialog below is shown.
	    							   String xml = parser.getXmlFromUrl(SendMobileURL+"?email="+URLEncoder.encode(oldemail)); 

	    							   NodeList nl = parser.getDomElement(xml).getElementsByTagName("SendUserSMS");
	    							   if(nl.getLength()!=0)
	    							   	{
	    								   Element e = (Element) nl.item(0); 
	    								   String strEmailVerifynow=parser.getValue(e,"SMSSend");
	    									Log.d("strEmailVerifynow", String.valueOf(strEmailVerifynow));
	    							   // A SMSSend value of "true", ignoring case and spaces,
	    							   // counts as sent; otherwise the server's Message text is
	    							   // shown.
	    							   if(strEmailVerifynow.trim().toLowerCase().equals("true"))
	    							   {
	    								   runOnUiThread(new Runnable() 
	    								   {

				  								
	    									@Override
	    									public void run() 
	    									{
	    										try
	    										{
	    											
	    											myDialog.dismiss();
				  									String Title1=getResources().getString(R.string.Verification_sms_sent);
				                                    String Message=getResources().getString(R.string.Kindle_enter_verification_code);
				                                    String Okay_Button=getResources().getString(R.string.OK);
				                                    
	    											new AlertDialog.Builder(Verify_mobile.this)
				                                     .setTitle(Title1)
				                                     .setMessage(Message)
				                                     .setPositiveButton(Okay_Button,new DialogInterface.OnClickListener()
				                                     {
	    												        // Mobile_Code opens only when OK is tapped. The keys
	    												        // are spelled as written, including
	    												        // Veified_Mobile_Flag, and renaming one changes what
	    												        // Mobile_Code receives.
	    												        public void onClick(DialogInterface dialog, int which)
	    												        {
	    												        	Intent intent=new Intent(Verify_mobile.this,Mobile_Code.class);
	    												        	Bundle b=new Bundle();
	    												        	b.putString("Verified_Code",veifycode);
	    										   			   		b.putString("Veified_Mobile_Flag",veifymobile_flag);
	    										   			   		b.putString("Verified_Mobile",newmobilenumber);
	    										   			   	
	    										   			   		b.putString("OldEmail",oldemail);
	    										   			   		b.putString("Veifyemail_Flag",veifyemail_flag);
	    										   			   		
	    												        	intent.putExtras(b);
	    												        	startActivity(intent);
	    												        }
	    												 
	    											      }).show();
	    											}
	    											catch(Exception ex)
	    											{}
	    										}
	    										
	    									});
	    								   
	    							   }
	    							   else
	    							   {
	    									
	    								   final String strEmailMessage=parser.getValue(e,"Message");

	    								   runOnUiThread(new Runnable() {
	    									
	    									@Override
	    									public void run() 
	    									{
	    										try
	    										{
	    											myDialog.dismiss();
				  									String Title1=getResources().getString(R.string.Send_Verification_SMS);
				                                    String Okay_Button=getResources().getString(R.string.OK);			                                   
	    											new AlertDialog.Builder(Verify_mobile.this)
				                                     .setTitle(Title1)
				                                     .setMessage(strEmailMessage)
				                                     .setPositiveButton(Okay_Button,new DialogInterface.OnClickListener()
				                                     {
	    												        public void onClick(DialogInterface dialog, int which) 
	    												        {
	    												        }
	    												 
	    											      }).show();
	    											}
	    											catch(Exception ex)
	    											{}
	    										}
	    										
	    									});
	    								   }
	    							
	    							   // Closes the progress dialog after either branch above,
	    							   // including success.
	    							   runOnUiThread(new Runnable() 
	    							   {
	    								public void run() 
	    								{
	    								  try
	    								  {
	    								    myDialog.dismiss(); 
	    								   }
	    								   catch(Exception e)
	    								   {}
	    								}
	    								});
	    								   
	    							   }
	    							   else
	    							   {
	    							   
	    							   // The reply had no SendUserSMS element: close the progress
	    							   // dialog and show a generic send-failed message.
	    							   runOnUiThread(new Runnable() 
	    							   {
	    							   public void run() 
	    							   {
	    							   try
	    							   {
	    								     myDialog.dismiss(); 
				  									String Title1=getResources().getString(R.string.Send_Verification_SMS);
				                                    String Message=getResources().getString(R.string.send_verification_sms_failed);
				                                    String Okay_Button=getResources().getString(R.string.OK);
	    								     new AlertDialog.Builder(Verify_mobile.this)
				                                    .setTitle(Title1)
				                                    .setMessage(Message)
				                                    .setPositiveButton(Okay_Button,new DialogInterface.OnClickListener() 
				                                    {
	    									     public void onClick(DialogInterface dialog, int which) 
	    									     {
	    									        }
	    									     }).show();
	    							    }
	    							    catch(Exception e)
	    							    {
	    							     
	    							    }
	    							   }
	    							  });
	    							   }
	    			              }
	    			              catch(Exception e)
	    			              {
	    			               // A fetch or parse exception is reported as limited
	    			               // connectivity, in the same non-cancelable style as the Update
	    			               // path.
	    			               runOnUiThread(new Runnable()
	    			                {
	    			            public void run() 
	    			            {
	    			            try
	    			            {
	    			              myDialog.dismiss();
				  									String Title2=getResources().getString(R.string.Send_Verification_SMS);
				                                    String Message1=getResources().getString(R.string.Internet_access_limited_connectivity);
				                                    String Okay_Button=getResources().getString(R.string.OK);
	    			               new AlertDialog.Builder(Verify_mobile.this).setCancelable(false)
	    			                .setTitle(Title2)
	    			                .setMessage(Message1)
	    			                .setPositiveButton(Okay_Button, new DialogInterface.OnClickListener() 
				                                    {
	    			               public void onClick(DialogInterface dialog, int which) 
	    			               {
	    			                    }
	    			                  }).show();
	    			               }
	    			               catch(Exception ex)
	    			               {
	    			               
	    			               } 
	    		                  }
	    		                });
	    			           }
	    		              }
	    		             }).start();
	    		        }
	    		else
	    		{
	    			String notc=getResources().getString(R.string.No_internet_connection);
	    			Toast.makeText(Verify_mobile.this,notc, Toast.LENGTH_SHORT).show();
	    		}
	        }
			 });

			// Defers verification by returning to VerificationScreen with the current state. The
			// keys differ from those onCreate reads, for example MobilNo instead of Mobile and
			// Verifymobile_flag instead of Mobile_Flag.
			verify_later.setOnClickListener(new View.OnClickListener() {
			 @Override
			  public void onClick(View v)
			  {
				  
				 Intent intent=new Intent(Verify_mobile.this,VerificationScreen.class);
		         intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		         Bundle b=new Bundle();
				   b.putString("Code",veifycode);
				   // Carries the last accepted number, so an accepted change reaches
				   // VerificationScreen even if no SMS was sent.
				   b.putString("MobilNo",newmobilenumber);
				   b.putString("Verifymobile_flag",veifymobile_flag);
				   b.putString("Email",oldemail);
				   b.putString("Verifyemail_flag",veifyemail_flag);
				 
				   intent.putExtras(b);
				   startActivity(intent);
			  }
		  });
			 
	}
  /**
   * Does not call the superclass, so Back does not finish this activity by itself; it opens
   * VerificationScreen with the same extras as the later link.
   */
  @Override
  public void onBackPressed()
  {
	     Intent intent=new Intent(Verify_mobile.this,VerificationScreen.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         Bundle b=new Bundle();
		   b.putString("Code",veifycode);
		   b.putString("MobilNo",newmobilenumber);
		   b.putString("Verifymobile_flag",veifymobile_flag);
		   b.putString("Email",oldemail);
		   b.putString("Verifyemail_flag",veifyemail_flag);
		 
		   intent.putExtras(b);
		   startActivity(intent);
  }
	/**
	 * Gates both server calls. It returns true whenever getActiveNetworkInfo returns any network;
	 * a failure to reach the server shows up in the background threads' catch blocks instead.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null) { // connected to the internet
			return true;
		} else {
			return false;
		}
	}
}
