/*
 * Makes sure profile details exist locally, fetching them once from a web service when none are
 * stored, then sends the user to an account or home screen. onCreate styles the action bar and
 * status bar, prepares the database, reads frmPage from the launching intent and starts getInfo.
 * getInfo runs on a new background thread: it reads the stored email, checks for stored profile
 * rows, and downloads and inserts them if needed. Every button or dialog change it makes is posted
 * back through runOnUiThread. getcontinue chooses the next activity from frmPage and runs either
 * directly, when details already exist, or from Continue after a successful download.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.io.IOException;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetInfo extends AppCompatActivity {
	/**
	 * Holds the current action bar background so a TransitionDrawable can fade from it. At the end
	 * of onCreate it is reassigned to the new background.
	 */
	private Drawable oldBackground = null;
	/**
	 * Color of the starting, faded-from layer. onCreate overwrites it with the new color.
	 */
	private int currentColor = 0xFF666666;
	/**
	 * Handler created with the activity on the main thread. Only drawableCallback uses it, to
	 * schedule and cancel drawable runnables.
	 */
	private final Handler handler = new Handler();
	public static final String TAG = "GetInfo";
	/**
	 * "MA" routes getcontinue to the account screen. Any other value, including null when the
	 * intent has no extras, goes home.
	 */
	String frmPage;
	Toolbar toolbar;
	
	Button btnRetry,btnCancel,btnContinue;
	
	public static GetInfo newInstance() {
	    return(new GetInfo());
	  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getinfo);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
		setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Get_Account_Information)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Drawing system bar backgrounds must be enabled and the translucent status flag cleared
        // for setStatusBarColor to take effect. This is applied only above API 19.
        if(Build.VERSION.SDK_INT>19){
            Window window = GetInfo.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Each background is a solid color layered under actionbar_bottom, so only the color layer
        // differs between the two stacks being faded.
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
		oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

		final int newColor = Color.parseColor("#FFDC1835");
		currentColor = newColor;
		ColorDrawable newcolorDrawable = new ColorDrawable(newColor);
		Drawable newbottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable newBackground = new LayerDrawable(new Drawable[] { newcolorDrawable, newbottomDrawable });
		getSupportActionBar().setBackgroundDrawable(newBackground);

		// Cross-fades from the old layer stack to the new one. It is set as the background before
		// startTransition(20), which runs the fade over 20 milliseconds.
		TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, newBackground });

		getSupportActionBar().setBackgroundDrawable(td);
		
		td.startTransition(20);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true); 
		oldBackground = newBackground;
		
		// The database is created on the main thread before any worker reads it. An IOException is
		// rethrown as an unchecked Error, so onCreate does not continue without it.
		NewLoginManager dbManager = new NewLoginManager(this);
        try {
        	dbManager.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        dbManager.close();
        
        btnRetry   = (Button)findViewById(R.id.btnRetry);
        btnCancel   = (Button)findViewById(R.id.btnCancel);
        btnContinue   = (Button)findViewById(R.id.btnContinue);

        // Retry shows the wait text while the first fetch runs. The no-network and request-failure
        // paths later switch it back to the retry label.
        btnRetry.setText(getResources().getString(R.string.Please_wait));
		Bundle extras = getIntent().getExtras();   
		if (extras != null) 
		{       
			frmPage = extras.getString("frmPage");
		} 
        // frmPage is read by getcontinue, posted from the worker thread to the UI thread
        getInfo();
      
        
        // Retry disables itself and calls getInfo again, which starts a fresh thread. Failure
        // paths re-enable it, and the success path hides it instead.
        btnRetry.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v)
			{
				btnRetry.setText(getResources().getString(R.string.Please_wait));
		        btnRetry.setEnabled(false);
		        getInfo();
		        
		        
			}
		});
        
        btnCancel.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				  // Goes through the overridden onBackPressed, the same as the system back key.
				  onBackPressed();
			}
		});
        
        // Continue becomes visible only after a successful download and insert.
        btnContinue.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				getcontinue();
			}
		});
        
        
        
        
	}
	
	/**
	 * Must run on the UI thread because it sets the title and starts an activity. This is why the
	 * worker posts it through runOnUiThread rather than calling it directly.
	 */
	public void getcontinue()
	{
		if("MA".equals(frmPage))
        {
			this.setTitle("My Account");

			Intent a = new Intent(GetInfo.this,New_MyAccount.class);
			startActivity(a);
        }
		else
		{
			// after a sign-in (NewLogin, or splash through StartupScreen)
			startActivity(new Intent(GetInfo.this,HomeFragmentNew.class));
		}
        
	}
	
  /**
   * Does database and network work on a new Thread so the UI thread is never blocked. Outcomes:
   * stored profile leads to getcontinue; a "True" reply is inserted and Continue is shown; any
   * other reply shows the account-disabled dialog; no network or an exception shows the aborted
   * dialog with Retry enabled.
   */
  public void getInfo()
  {
	  	 Thread getCountrylst = new Thread()  
	    { 
	      @Override
		  public void run() 
	      {
		  	    try
				{
		  	    	super.run();
		  	    	
		  	    	// Repeats the database creation step on this thread before opening the
		  	    	// adapters. The Error thrown here is not an Exception, so the outer catch
		  	    	// below does not handle it.
		  	    	NewLoginManager dbManager = new NewLoginManager(GetInfo.this);
		  	        try {
		  	        	dbManager.createDataBase();
		  	        } catch (IOException e) {
		  	            throw new Error("Unable to create database");
		  	        }
		  	        dbManager.close();
		  	        
		  	      LoginDBAdapter dbHelper1= new LoginDBAdapter(GetInfo.this);
				  dbHelper1.Open();
				  Cursor cursor=null;
				  // The stored login's Email_Id is the only value sent to the service.
				  cursor=dbHelper1.fetchalllogin();
				  String EmailId=cursor.getString(cursor.getColumnIndex("Email_Id"));
				  cursor.close();
				  dbHelper1.close();
		  	        
		  	      ProfileDBAdapter dbHelper= new ProfileDBAdapter(GetInfo.this);
				  dbHelper.Open();
				  Cursor cursor2=null;
				  cursor2=dbHelper.fetchallProfileDetails();
				  
				  // Profile details are only downloaded when none are stored locally yet
				  if (cursor2.getCount()==0)
				  {
					  
					  try
					  {
						  // With no active network, no request is made; Retry is restored and the
						  // aborted dialog is shown.
						  if (isNetworkAvailable()==true)
						  {
							  
							  // Trimmed and URL-encoded before going into the query string, so for
							  // example '+' becomes %2B and '@' becomes %40, and the uid parameter
							  // arrives intact.
							  String newemail=EmailId.trim();
							  newemail = URLEncoder.encode(newemail);
			                    String add= "https://www.account-service.example/android_apps/bramevel_account/Getinfo/2019/default.aspx?uid="+newemail;
			                    XMLParser parser = new XMLParser();
								// The XML is fetched synchronously on this thread, parsed into a
								// DOM, and the first GetInfo element supplies every value read
								// below.
								String xml = parser.getXmlFromUrl(add); // getting XML
								Document doc = parser.getDomElement(xml); // getting DOM element
								NodeList nl =   doc.getElementsByTagName("GetInfo");
				                    Element e = (Element) nl.item(0);
				                    
				                    String Success = parser.getValue(e, "Sucess");
				                    // Only the exact string "True" in the Sucess element counts as
				                    // success. Any other value leads to the account-disabled
				                    // dialog.
				                    if (Success.equals("True"))
				                    {
				                    	String Parent = parser.getValue(e, "Parent");
				                    	String Uname = parser.getValue(e, "Uname");
				                    	String Country = parser.getValue(e, "Country");
				                    	String Mobile = parser.getValue(e, "Mobile");
				                    	
				                    	String UserProfileID = parser.getValue(e, "UserProfileID");
										String UserTitle = parser.getValue(e, "UserTitle");
										String UserName = parser.getValue(e, "UserName");
										String UserPassword = parser.getValue(e, "UserPassword");
										String UserEmail = parser.getValue(e, "UserEmail");
										String UserMobile = parser.getValue(e, "UserMobile");
										
										String UserSpeciality = parser.getValue(e, "UserSpeciality");
										String UserAddress = parser.getValue(e, "UserAddress");
										String UserCity = parser.getValue(e, "UserCity");
										String UserPIN = parser.getValue(e, "UserPIN");
										String UserCountry = parser.getValue(e, "UserCountry");
										String UserCountryCode = parser.getValue(e, "UserCountryCode");
										
										String UserMobileVerify = parser.getValue(e, "UserMobileVerify");
										String UserEmailVerify = parser.getValue(e, "UserEmailVerify");
										String UserDOB = parser.getValue(e, "UserDOB");
										String UserProfileImage = parser.getValue(e, "UserProfileImage");
										String UserParent = parser.getValue(e, "UserParent");
										String UserTable = parser.getValue(e, "UserTable");
										String UserProfession = parser.getValue(e, "UserProfession");
										String UserState = parser.getValue(e, "UserState");
										String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
										String FirstName = parser.getValue(e, "FirstName");
										String LastName = parser.getValue(e, "LastName");
										
										// The argument order must match insertDetailData's
										// parameter list exactly. All values are Strings, so a
										// swapped pair would still compile.
										dbHelper.insertDetailData(UserProfileID, UserTitle, UserName, UserPassword, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, UserProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO, FirstName, LastName);
				                    	
			                    		// Hides Retry and Cancel and shows Continue, so the user
			                    		// moves on by tapping Continue. getcontinue is not called
			                    		// automatically on this path.
			                    		runOnUiThread(new Runnable() 
								         {
			                                 @Override
			                                 public void run() {
			                                     try {
			                                         btnRetry.setVisibility(View.GONE);
					                      		     btnCancel.setVisibility(View.GONE);
					                      			 btnContinue.setVisibility(View.VISIBLE);
			                                     } catch (Exception e1) {
			                                     }
			                                 }
								         });
				                    }
				                    else
				                    {
				                    	runOnUiThread(new Runnable() 
								         {
			                                 @Override
			                                 public void run() {
			                                     try {
			                                    	 // The OK handler does nothing beyond the default
			                                    	 // close. Retry's label and enabled state are left as
			                                    	 // they were.
			                                    	 new AlertDialog.Builder(GetInfo.this).setTitle(getResources().getString(R.string.Pediatric_Oncall)).setMessage(getResources().getString(R.string.Account_disabled)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog,int which) {

				                    		        			          }
				                    		        			        }).show();
			                                     } catch (Exception e1) {
			                                     }
			                                 }
								         });
				                    	
			                    		
				                    }
							}
						  else
						  {
							  runOnUiThread(new Runnable() 
						         {
	                                 @Override
	                                 public void run() {
	                                     try {
	                                    	 // Restores the Retry label and enables it so the user
	                                    	 // can try again once connected.
	                                    	 btnRetry.setText(getResources().getString(R.string.Retry));
	                   		        		  btnRetry.setEnabled(true);
	                   		        		new AlertDialog.Builder(GetInfo.this).setTitle(getResources().getString(R.string.Pediatric_Oncall)).setMessage(getResources().getString(R.string.Information_retrivation_process_Aborted)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int which) {

			                    		        			          }
			                    		        			        }).show();
	                                     } catch (Exception e1) {
	                                     }
	                                 }
						         });
							  
						  }
						  
					  
				  
					  
					  }
					  catch(Exception Ext)
					  {
						  // Any exception from the request, parsing or insert ends here and shows
						  // the same aborted dialog as the no-network case.
						  runOnUiThread(new Runnable() 
					         {
                                 @Override
                                 public void run() {
                                     try {
                                    	        btnRetry.setText(getResources().getString(R.string.Retry));
                      		        		  btnRetry.setEnabled(true);
                      		        		new AlertDialog.Builder(GetInfo.this).setTitle(getResources().getString(R.string.Pediatric_Oncall)).setMessage(getResources().getString(R.string.Information_retrivation_process_Aborted)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog,int which) {

				                    		        			          }
				                    		        			        }).show();
                                     } catch (Exception e1) {
                                     }
                                 }
					         });
						  
					  }
				  
				  }
				  else
				  {
					  // Profile rows already exist, so getcontinue is posted to the UI thread and
					  // the service is not contacted.
					  runOnUiThread(new Runnable()
					  {
						  @Override
						  public void run() {
							  getcontinue();
						  }
					  });
					  
				  }
				  
				  // Reached after every inner branch, because the inner catch absorbs request
				  // failures. The posted UI runnables do not use these cursors.
				  cursor2.close();
				  dbHelper.close(); 
		  	        
		  	        	  	        
		  	      
				}
				catch(Exception e)
				{
					// Catches failures outside the request, such as reading the login or profile
					// tables. It prints to standard output and re-enables Retry, but leaves its
					// label unchanged.
					System.out.println("EXc="+e);
					runOnUiThread(new Runnable() 
				         {
                             @Override
                             public void run() {
                                 try {
                                	 btnRetry.setEnabled(true);
                		        	new AlertDialog.Builder(GetInfo.this).setTitle(getResources().getString(R.string.Pediatric_Oncall)).setMessage(getResources().getString(R.string.Information_retrivation_process_Aborted)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,int which) {

			                		        			          }
			                		        			        }).show();
                                 } catch (Exception e1) {
                                 }
                             }
				         });
				}
	      }
	    };
	    // Starts the worker and returns at once. onCreate and the Retry handler do not wait for
	    // the result.
	    getCountrylst.start();
  }
  
  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      // Only the up arrow is handled, going back through the superclass method directly. False
	      // is returned for every item.
	      switch (item.getItemId()) {
	      
	      case android.R.id.home:
	    	 
		    	 super.onBackPressed(); 
		    	 
		    
		}
	    return false;
	  }
  /**
   * Called on back pressed.
   */
  @Override
  public void onBackPressed() 
  {
   
	  // Reached from Cancel and the system back key, and only delegates to the default back
	  // handling.
	  super.onBackPressed(); 
  }
  
  private boolean isNetworkAvailable() 
  {
      ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
      // True whenever any active network is reported. It does not check whether the service itself
      // can be reached.
      return connectivityManager.getActiveNetworkInfo() != null;
  }
  
  
  /**
   * Redraws by setting the drawable again as the action bar background. Frame runnables are
   * scheduled on handler at uptime-based times and removed from it on unschedule.
   */
  private Drawable.Callback drawableCallback = new Drawable.Callback() {
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

}
