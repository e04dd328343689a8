/*
 * Lets a user set a new password: a click on the update button checks that the new-password field
 * is not empty, that it matches the confirmation field and that a network is active, then sends
 * the email and password to a server on a worker thread. The XML reply is parsed with XMLParser. A
 * "True" value in the first UpadtePassword element's "Sucess" child opens EnterEmailScreen with
 * the user's details; any other reply, a missing element or an exception shows an alert on the UI
 * thread. The starting Intent must carry the email, UserTitle and UserName extras, which are read
 * in onCreate and passed on. The field dialog1 is shared by the click handler, the worker thread
 * and the UI-thread callbacks that dismiss it.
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

public class Update_password extends AppCompatActivity {

	View rootView ;
	Toolbar toolbar;
	FrameLayout content;
	/**
	 * Base endpoint; the worker thread appends the email and pwd query parameters to it for each
	 * request.
	 */
	String UpdatePasswordURL = "https://www.vaccine-service.example/android_apps/Bramevel_account/UpdatePassword/";
	/**
	 * Message is a field, not a local, so the worker thread can store the server's error text and
	 * the Runnable posted to the UI thread can read it afterwards.
	 */
	String Message = "", email ="",UserTitle = "", UserName = "";
	/**
	 * dialog1 is the progress dialog shown while a request runs; myDialog is only created and
	 * dismissed inside the failure callbacks.
	 */
	ProgressDialog dialog1, myDialog;
	
	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call, or those lookups return null.
        setContentView(R.layout.update_password);
        
        
        toolbar = (Toolbar) findViewById(R.id.app_bar);

        
        
        ButterKnife.bind(this);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has installed it,
        // so the title is set afterwards.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Reset_password));
   
        //Set color on status bar on lollipop
        if(android.os.Build.VERSION.SDK_INT > 19)
        {
            // The system-bar-background flag must be added and the translucent-status flag cleared
            // for setStatusBarColor to take effect.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }
        // These fields are final so the anonymous click listener and the worker thread can read
        // them.
        final EditText newpassword = (EditText) findViewById(R.id.new_password);
        final EditText Confirmpassword = (EditText) findViewById(R.id.confirm_password);
        Button Updatepassword = (Button) findViewById(R.id.Updatepassword);
        
        // With no extras in the Intent, extras is null and the getString calls below throw a
        // NullPointerException, so callers must always supply the bundle.
        Bundle extras = getIntent().getExtras();
        
		email = extras.getString("email");
		UserTitle = extras.getString("UserTitle");
        UserName = extras.getString("UserName");
        
        
        Updatepassword.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // Checks run in order (empty, mismatch, network), and each failure shows a Toast
                // and sends nothing. For example, "abc" against "abd" passes the first check but
                // fails the second.
                if(!newpassword.getText().toString().equals("")) {


                    if (newpassword.getText().toString().equals(Confirmpassword.getText().toString()) ) {


                        if (isNetworkAvailable()) {
                        	// The progress dialog is indeterminate and cannot be cancelled by the
                        	// user, so it stays until one of the branches below dismisses it.
                        	dialog1 = ProgressDialog.show(Update_password.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.reseting_password), true);
                            if (dialog1 == null) {
                            	dialog1 = ProgressDialog.show(Update_password.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.reseting_password), true);
                            }
                            dialog1.show();
                            
                            // The request runs off the main thread because Android rejects network
                            // calls there with NetworkOnMainThreadException.
                            final Thread background = new Thread(new Runnable() {
                                public void run() {

                                    // thread for sending data to the server
                                    try {
                                        String URL = "";

                                        XMLParser myparser = new XMLParser();


                                        // URLEncoder escapes characters that would break the query
                                        // string. A password of "a&b c" is sent as "a%26b+c", so
                                        // the ampersand does not start a new parameter. The
                                        // confirmation field is sent, and the check above has made
                                        // it equal to the new password.
                                        URL = UpdatePasswordURL + "?email=" + URLEncoder.encode(email) + "&pwd=" + URLEncoder.encode(Confirmpassword.getText().toString());
										String xml = myparser.getXmlFromUrl(URL); // getting XML from URL
										// Only the base URL is logged, not the query string that
										// holds the email and password.
										Log.d("Update Password", UpdatePasswordURL);
                                        Document doc = myparser.getDomElement(xml);
                                        // Only the first element with this exact tag name is read;
                                        // zero matches take the generic failure branch.
                                        NodeList nl = doc.getElementsByTagName("UpadtePassword");


                                        if (nl.getLength() != 0) {

                                            Element e = (Element) nl.item(0);
                                            
                                            Log.d("e", String.valueOf(e));
                                            
                                            String Success;
                                            
                                               // getValue reads the text of the child named
                                               // "Sucess" inside that element.
                                               Success = myparser.getValue(e, "Sucess");
                                               
                                               Log.d("Success", Success);

                                            // The comparison is exact and case-sensitive, so a
                                            // reply of "true" or "TRUE" takes the failure branch.
                                            if (Success.equals("True")) {
                                                // update complete
                                                
                                                
                                            	try{
                                                    // The dismissal is wrapped in a try block so that an
                                                    // error there does not stop the navigation below.
                                                    dialog1.dismiss();
                                                }
                                                catch(Exception e3){

                                                }

                                                // The "from" key marks this screen as the origin,
                                                // and the three user values are forwarded unchanged.
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putString("from", "updatepassword");
                                                bundle1.putString("email", email);
                												bundle1.putString("UserTitle", UserTitle);
                												bundle1.putString("UserName", UserName);
                                                Intent i = new Intent(Update_password.this, EnterEmailScreen.class);
                                                i.putExtras(bundle1);
                                                startActivity(i);
                                            }
                                            else{
                                            	
                                               // Message is written before the Runnable is posted,
                                               // so the UI thread shows the server's text for this
                                               // reply.
                                               Message  = myparser.getValue(e, "Message");
                                               
                                               Log.d("Message", Message);
                                                                                            	
                                            	
                                            	// Dialogs must be touched on the UI thread, so the
                                            	// dismissal and the alert are posted there.
                                            	runOnUiThread(new Runnable() {
                                                    public void run() {
                                                    	try{
                                    						
                                    						dialog1.dismiss();
                                    						}
                                    						catch(Exception e)
                                    						{
                                    						}
                                    						 try{
             		                                        	
             		                                    		myDialog = new ProgressDialog(Update_password.this);
             		                                    		myDialog.dismiss();
             		                                    		// The alert shows the server's message under the
             		                                    		// Create_your_profile title; its OK button only
             		                                    		// closes it.
             		                                    		new AlertDialog.Builder(Update_password.this).setTitle(getResources().getString(R.string.Create_your_profile)).setMessage(Message).setPositiveButton(getResources().getString(R.string.OK),
             		                                                    new DialogInterface.OnClickListener() {
             		                                                        public void onClick(DialogInterface dialog, int whichButton) {
             		                                                    	}

             		                                                    }).show();
             		                                    			
             		                                        	}
             		                                        	
             		                                        	catch(Exception c){
             		                                        		Log.d("Inside False Exception",c.getMessage());
             		                                        	}

                                                        
                                                    }
                                                });
                                            }
                                        }
                                        else
	                                    {
	                                    	
	                                    	   // Runs when the reply holds no UpadtePassword
	                                    	   // element; the user sees a fixed Operation_failed
	                                    	   // message instead of server text.
	                                    	   runOnUiThread(new Runnable() {
                                                   public void run() {
                                                	   try{
                                                       	
                                                   		dialog1.dismiss();
                                                   	}
                                               		catch(Exception e)
                                               		{
                                               		}
                                                   	
                                                   	
                                                   	try{
                                                   		myDialog = new ProgressDialog(Update_password.this);
                                                   		myDialog.dismiss();
                                                   		// The title and message both come from string
                                                   		// resources, so nothing from the reply is shown in
                                                   		// this case.
                                                   		new AlertDialog.Builder(Update_password.this).setTitle(getResources().getString(R.string.Update_Password)).setMessage(
                                                   				getResources().getString(R.string.Operation_failed)).setPositiveButton(getResources().getString(R.string.OK),
                                                                       new DialogInterface.OnClickListener() {
                                                                           public void onClick(DialogInterface dialog, int whichButton) {
                                                                       	}

                                                                       }).show();
                                                       			
                                                           	}
                                                           	
                                                           	catch(Exception c){
                                                           		Log.d("Exception",c.getMessage());
                                                           	}

                                                   }
                                               });
	                                    	
	                                    }//else

                                    } catch (Exception e1) {
                                    	
                                    	// Any exception from fetching, parsing or reading the
                                    	// reply ends here, for example a dropped connection or
                                    	// malformed XML. The alert cannot be cancelled, so the
                                    	// user must tap OK.
                                    	runOnUiThread(new Runnable() {
                                            public void run() {

                                            	try{
                                            		dialog1.dismiss();



                                            		new AlertDialog.Builder(Update_password.this).setCancelable(false).setTitle(getResources().getString(R.string.Update_Password)).setMessage(
                                                            getResources().getString(R.string.Internet_access_limited_connectivity)).setPositiveButton(getResources().getString(R.string.OK),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                            	}

                                                            }).show();
                                            	}
                                            	catch(Exception e)
                                            	{
                                            	}
                                            }
                                        });

                                    }
                                }//Run
                            });

                            // The click handler returns right after starting the thread; the
                            // outcome is reported later through the posted Runnables or the new
                            // activity.
                            background.start();
                        } // check internet connection

                        else {


                            // Reached when isNetworkAvailable finds no active network; no thread
                            // or dialog is created.
                            Toast.makeText(Update_password.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {


                        Toast.makeText(Update_password.this, getResources().getString(R.string.New_Password_not_match), Toast.LENGTH_SHORT).show();


                    }


                }
                else{

                    Toast.makeText(Update_password.this, getResources().getString(R.string.Enter_new_password), Toast.LENGTH_SHORT).show();


                }






            }
        });


       
        
   
    }
/**
 * Back starts EnterEmailScreen with a fresh Intent that carries no extras, and super is not
 * called, so this activity is not finished here.
 */
public void onBackPressed(){
	Log.d("back_screen", "dfdfd");
	startActivity(new Intent(Update_password.this,
	        EnterEmailScreen.class));
	
}

/**
 * Returns true whenever the system reports any active network, connected or not.
 */
private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // getActiveNetworkInfo gives null when no default network exists, which is the only case that
    // yields false.
    return activeNetworkInfo != null; //return true or false
}
}
