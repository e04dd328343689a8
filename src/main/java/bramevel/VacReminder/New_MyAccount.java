/*
 * Shows the signed-in user's account screen from local database tables: photo, name, role, e-mail,
 * mobile number with verification badges, and a profile-completeness bar, with links to change the
 * password, mobile number and profile and to reach help. onCreate reads the profile row once to
 * fill the views, attach the verify, delete-account and sign-out handlers, and compute the
 * completeness score. onResume re-reads the same row so values edited on other screens appear when
 * the user comes back. Sign-out and delete-account both clear the same local tables through
 * adapters opened in onCreate, record skip details, reset the mode preference and return to the
 * startup screen; delete-account also opens an unregister web page through ProgressTask. A
 * country-code list kept in shared preferences decides whether mobile verification is offered for
 * the profile's code.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deprecated calls used below, such as Resources.getDrawable(int) and
 * BitmapFactory.Options.inPurgeable, would otherwise raise warnings that this annotation silences.
 */
@SuppressWarnings("deprecation")
public class New_MyAccount extends AppCompatActivity {

	ImageView person_photo,back_img,mobile_verify,email_verify;
	TextView txt_name,txt_prof,txt_email,txt_mobile,txt_viewcompleteprof,txt_changepwd,txt_changemob,txt_helpsupport,signout,btnMobVerify,btnEmailVerify;
	LinearLayout change_password,change_profile,change_mob_layout,help_support;
	/**
	 * Holds the last "parent" column value read in the score loop; the completeness threshold test
	 * compares it again after the fields have been counted.
	 */
	String parent = "";
	ProgressBar myProgress;
	TextView myTextProgress ;
	/**
	 * Completeness counters: score counts the non-empty profile fields and total_score is the
	 * number of fields checked for the role, 5 or 7. Both are doubles so score / total_score
	 * divides without integer truncation.
	 */
	double score = 0,total_score=0;
	/**
	 * Opened again on each sign-out or delete click; its four delete calls clear the doctor and
	 * parent query and answer tables.
	 */
	QueryListAdapter qadapter;
	/**
	 * Values from the profile row. country_code and code_mobile_number are set only in onCreate
	 * and feed the change-mobile screen; EmailVerify and MobileVerify are set in both onCreate and
	 * onResume; the others are set by the score loop.
	 */
	String profile_image,country_code,code_mobile_number,username,email,mobile_number,country,profession,speciality,EmailVerify,MobileVerify;
	/**
	 * Copy of email taken when the user confirms account deletion; ProgressTask appends it to the
	 * unregister page address.
	 */
	String email_add = "";
	Button btndeleteAccount;
	
	/**
	 * Display options and the loader for the remote profile photo; built once in onCreate and
	 * reused by onResume.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_myaccount);
		
		// The remote photo shows the your_photo placeholder while loading, for an empty URI and
		// when loading fails. Neither memory nor disc caching is on, so each display request
		// fetches the image again. RGB_565 stores two bytes per pixel instead of four, halving
		// bitmap memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.your_photo)
		.showImageForEmptyUri(R.drawable.your_photo)
		.showImageOnFail(R.drawable.your_photo)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// ImageLoader is a process-wide singleton; it has to be initialised before displayImage is
		// called later in this method and in onResume.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		person_photo = (ImageView) findViewById(R.id.person_photo);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_prof = (TextView) findViewById(R.id.txt_prof);
		txt_email = (TextView) findViewById(R.id.txt_email);
		txt_mobile = (TextView) findViewById(R.id.txt_mobile);
		txt_viewcompleteprof = (TextView) findViewById(R.id.txt_viewcompleteprof);
		txt_changepwd = (TextView) findViewById(R.id.txt_changepwd);
		txt_changemob = (TextView) findViewById(R.id.txt_changemob);
		txt_helpsupport = (TextView) findViewById(R.id.txt_helpsupport);
		signout = (TextView) findViewById(R.id.signout);
		mobile_verify = (ImageView) findViewById(R.id.mobile_verify);
		email_verify = (ImageView) findViewById(R.id.email_verify);
		btnMobVerify = (TextView) findViewById(R.id.btnMobVerify);
		btnEmailVerify = (TextView) findViewById(R.id.btnEmailVerify);
		
		change_profile = (LinearLayout) findViewById(R.id.change_profile);
		change_password = (LinearLayout) findViewById(R.id.change_password);
		change_mob_layout = (LinearLayout) findViewById(R.id.change_mob_layout);
		help_support = (LinearLayout) findViewById(R.id.help_support);
		
		
		
		back_img = (ImageView) findViewById(R.id.back_img);
		// Starts Settings and then calls this activity's onBackPressed, which in turn starts
		// HomeFragmentNew with CLEAR_TOP and finishes this screen.
		back_img.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				Intent i = new Intent(New_MyAccount.this, Settings.class);
				startActivity(i);
				onBackPressed();
			}
		});
		btndeleteAccount = (Button) findViewById(R.id.btndeleteAccount);
		//for Profile Completeness progress.
		myProgress = (ProgressBar)findViewById(R.id.myProgress);
		myTextProgress = (TextView)findViewById(R.id.myTextProgress);

		// The adapters opened in onCreate are captured by the sign-out and delete-account dialog
		// handlers below. They are reused when those handlers run rather than opened again at
		// click time.
		LoginDBAdapter mLoginDbHelper = new LoginDBAdapter(New_MyAccount.this);
		mLoginDbHelper.Open();

		Cursor loginCursor = mLoginDbHelper.fetchalllogin();
		
		Vac_ReminderDBAdapter mvacDbHelper = new Vac_ReminderDBAdapter(New_MyAccount.this);
		mvacDbHelper.Open(false);
		// When a login row exists its Email_Id is shown first; if a profile row also exists, the
		// profile's email set further down replaces this text.
		if (loginCursor.getCount()!= 0)
		{
			String user_id = loginCursor.getString(loginCursor.getColumnIndex("Email_Id"));
			
			txt_email.setText(user_id);
		}
		
		
		// Declared final so the anonymous dialog listeners below can reach them.
		final ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(New_MyAccount.this);
		mProfileDbHelper.Open();
		final NewLoginDBAdapter mNewLoginDbHelper = new NewLoginDBAdapter(New_MyAccount.this);
		mNewLoginDbHelper.Open();
		
		final ProfileImageDBAdapter mProfileImageDbHelper = new ProfileImageDBAdapter(New_MyAccount.this);
		mProfileImageDbHelper.Open();
		
		final VrShareAdapter mVrShareDbHelper = new VrShareAdapter(New_MyAccount.this);
		mVrShareDbHelper.Open();
		
		final VrBrandAdapter mVrBrandDbHelper = new VrBrandAdapter(New_MyAccount.this);
		mVrBrandDbHelper.Open();

		// Everything up to the end of this block needs at least one profile row. With none, the
		// views keep their layout defaults, no verify or delete-account handler is attached, and
		// the login row is left as it is.
		Cursor prof_cursor = mProfileDbHelper.fetchallProfileDetails();
		if (prof_cursor.getCount()!= 0)
		{
			prof_cursor.moveToFirst();
			prof_cursor.getString(prof_cursor.getColumnIndex("parent"));
			String imageUrl = prof_cursor.getString(prof_cursor.getColumnIndex("profile_image")).trim();
			
			
			// Starts true and is cleared only after a blob from the profile image table has been
			// decoded and shown, so an exception, an empty table or a null blob all lead to the
			// remote fallback below.
			boolean image_load_failed=true;
	    	try
	    	{
	    		// Any exception from opening the image table, reading the blob or decoding it is
	    		// caught and dropped by the empty catch, leaving image_load_failed true.
	    		ProfileImageDBAdapter mProfileImgDbHelper = new ProfileImageDBAdapter(New_MyAccount.this);
	    		mProfileImgDbHelper.Open();
	    		
	    		Cursor prof_img_cursor = mProfileImgDbHelper.fetchallProfileDetails();
	    		if (prof_img_cursor != null)
			    {
	    			if(prof_img_cursor.getCount()!=0)
	    			{
	    				prof_img_cursor.moveToFirst();
	    				// The first row's image_data column holds the encoded photo bytes saved on
	    				// the device.
	    				byte[] image = prof_img_cursor.getBlob(prof_img_cursor.getColumnIndex("image_data"));
				    	if (image != null)
						{
					    	BitmapFactory.Options options = new BitmapFactory.Options();
					    	// A 16 KiB scratch buffer for the decoder; inPurgeable has no effect
					    	// from Android 5.0 on.
					    	options.inTempStorage = new byte[16 * 1024];
					    	options.inPurgeable = true;
		
		
					    	float photoW = 0;
					    	float photoH = 0;
					    	int scaleFactor = 1;
					    	if(photoW > 4*photoH)
					    	{
					    		scaleFactor = 4;
					    	}
					    	else if(photoW > 3*photoH)
					    	{
					    		scaleFactor = 2;
					    	}
		
					    	// inSampleSize N makes the decoder keep one pixel in N along each
					    	// axis, so 2 would keep a quarter of the pixels and 1 keeps the full
					    	// image.
					    	options.inSampleSize = scaleFactor;
					    	Bitmap pre = BitmapFactory.decodeByteArray(image, 0, image.length, options);
		
							person_photo.setImageBitmap(pre);
							image_load_failed=false;
						}
			    	}
	    			
	    		}
	    	}
	    	catch( Exception e )
	    	{
	    	}
	    	// fall back to the online image when no local one could be shown
	    	if (!imageUrl.equals("") && image_load_failed == true)
			{
				// profile_image stores only a file name, which is appended to the server's profile
				// image folder. An empty name skips the remote load and leaves whatever the view
				// already shows.
				imageUrl= "http://www.vaxportal.example/account/profileimgs/"+imageUrl;

				imageLoader.displayImage(imageUrl, person_photo, options);
			}
			
			// Title and username are joined with a single space between them.
			txt_name.setText(prof_cursor.getString(prof_cursor.getColumnIndex("title"))+" "+ prof_cursor.getString(prof_cursor.getColumnIndex("username")));
			
			
			
			
			String dob = prof_cursor.getString(prof_cursor.getColumnIndex("dob")).trim();
			DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
			
			
			try {
				format.parse(dob);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			Log.d("inp_date", dob);
			
			txt_email.setText(prof_cursor.getString(prof_cursor.getColumnIndex("email")));
			// A non-empty country code is shown as code, " - ", number; for example 91 and 12345
			// give "91 - 12345". Otherwise only the number is shown. Either way the two parts are
			// kept for the change-mobile screen.
			if (!prof_cursor.getString(prof_cursor.getColumnIndex("country_code")).equals(""))
			{
				txt_mobile.setText(prof_cursor.getString(prof_cursor.getColumnIndex("country_code"))+" - "+prof_cursor.getString(prof_cursor.getColumnIndex("mobno")));
				country_code= prof_cursor.getString(prof_cursor.getColumnIndex("country_code"));
				code_mobile_number= prof_cursor.getString(prof_cursor.getColumnIndex("mobno"));
			}
			else
			{
				txt_mobile.setText(prof_cursor.getString(prof_cursor.getColumnIndex("mobno")));
				country_code= "";
				code_mobile_number= prof_cursor.getString(prof_cursor.getColumnIndex("mobno"));
				
				
			}
			// Both flags are trimmed and later lower-cased before being compared with "true", so
			// "True" or " TRUE " also count as verified.
			EmailVerify = prof_cursor.getString(prof_cursor.getColumnIndex("email_verify")).trim();
			MobileVerify = prof_cursor.getString(prof_cursor.getColumnIndex("mobile_verify")).trim();

			Log.d("MobileVerify", MobileVerify+"::"+EmailVerify);
    		
			// A verified mobile shows the verify icon and hides its button; any other value shows
			// the unverify icon and offers the button. The same rule applies to the e-mail below.
			if(MobileVerify.trim().toLowerCase().equals("true"))
			{
				Drawable img = getResources().getDrawable(R.drawable.verify);
				mobile_verify.setImageDrawable(img);
				btnMobVerify.setVisibility(View.GONE);
			}
			else
			{
				Drawable img = getResources().getDrawable(R.drawable.unverify);
				mobile_verify.setImageDrawable(img);
				btnMobVerify.setVisibility(View.VISIBLE);
			}
			
			
			if(EmailVerify.trim().toLowerCase().equals("true"))
			{
				Drawable img = getResources().getDrawable(R.drawable.verify);
				email_verify.setImageDrawable(img);
				btnEmailVerify.setVisibility(View.GONE);
			}
			else
			{
				Drawable img = getResources().getDrawable(R.drawable.unverify);
				email_verify.setImageDrawable(img);
				btnEmailVerify.setVisibility(View.VISIBLE);
			}
			
			// getcountrypreference also writes the value back, so the default list from resources
			// is persisted on the first read.
			String coun_codes = getcountrypreference(); /* get from preference. */
			Log.d("coun_codes", coun_codes);
			
			JSONArray jsonObjects = null;
			try {
				// An empty stored string falls back to a one-entry list holding code 91, so mobile
				// verification is then offered only for that code.
				if(!coun_codes.equals(""))
				{
					jsonObjects = new JSONArray(coun_codes);
				}
				else
				{
					jsonObjects = new JSONArray("[{\"coun_code\":\"91\"}]");
				}

				Log.d("coun_codes_size", String.valueOf(jsonObjects.length()));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// This check runs after the badge logic so it can override it. When the profile's code
			// is not in the list, the mobile badge is cleared and the verify button hidden
			// whatever MobileVerify says. For example, with the one-entry list and a profile code
			// of 44, findjsonitem returns false and both are hidden.
			boolean verification = findjsonitem(jsonObjects,prof_cursor.getString(prof_cursor.getColumnIndex("country_code")).trim());
			if(!verification)
			{
				mobile_verify.setImageDrawable(null);
				btnMobVerify.setVisibility(View.GONE);
			}
			

			// This is an exact, case-sensitive match with "True"; any other value, including
			// "true", gets the professional label.
			if (prof_cursor.getString(prof_cursor.getColumnIndex("parent")).equals("True"))
			{
				txt_prof.setText("Parent");
			}
			else
			{
				txt_prof.setText("Health Care Professional");
			}
			
		
		
			// Both verify buttons open the same verification screen with the same five extras. The
			// profile table is read again at click time, so edits made since onCreate are passed
			// on.
			btnMobVerify.setOnClickListener(new OnClickListener() 
			{
	       	 	@Override
	       	 	public void onClick(View v) 
	       	 	{
	       	 			ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(New_MyAccount.this);
	       	 			mProfileDbHelper.Open();
	       	 			Cursor profCursor = mProfileDbHelper.fetchallProfileDetails();
	       	 			if (profCursor != null)
	       	 			{
	       	 				if(profCursor.getCount() != 0 )
	       	 				{
	       	 					String mail_id = profCursor.getString(profCursor.getColumnIndex("email"));
	       	 					String code = profCursor.getString(profCursor.getColumnIndex("country_code"));
	       	 					String mobileNo = profCursor.getString(profCursor.getColumnIndex("mobno"));
	       	 					String mobileverify_flag = profCursor.getString(profCursor.getColumnIndex("mobile_verify"));
	       	 					String emailverify_flag = profCursor.getString(profCursor.getColumnIndex("email_verify"));
	       						Intent i = new Intent(New_MyAccount.this, Change_Verification_Screen.class);
	       						Bundle b = new Bundle();
	       						b.putString("Email", mail_id);
	       						b.putString("Code", code);
	       						b.putString("MobilNo", mobileNo);
	       						b.putString("Verifymobile_flag", mobileverify_flag);
	       						b.putString("Verifyemail_flag", emailverify_flag);
	       						i.putExtras(b);
	       						startActivity(i);
	       	 				}
	       	 			}
	       	 			
	       				
	                }
			});
			
			// Identical to the mobile handler, including the target screen and the extras.
			btnEmailVerify.setOnClickListener(new OnClickListener() 
			{
	       	 	@Override
	       	 	public void onClick(View v) 
	       	 	{
	       	 			ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(New_MyAccount.this);
	       	 			mProfileDbHelper.Open();
	       	 			Cursor profCursor = mProfileDbHelper.fetchallProfileDetails();
	       	 			if (profCursor != null)
	       	 			{
	       	 				if(profCursor.getCount() != 0 )
	       	 				{
	       	 					String mail_id = profCursor.getString(profCursor.getColumnIndex("email"));
	       	 					String code = profCursor.getString(profCursor.getColumnIndex("country_code"));
	       	 					String mobileNo = profCursor.getString(profCursor.getColumnIndex("mobno"));
	       	 					String mobileverify_flag = profCursor.getString(profCursor.getColumnIndex("mobile_verify"));
	       	 					String emailverify_flag = profCursor.getString(profCursor.getColumnIndex("email_verify"));
	       						Intent i = new Intent(New_MyAccount.this, Change_Verification_Screen.class);
	       						Bundle b = new Bundle();
	       						b.putString("Email", mail_id);
	       						b.putString("Code", code);
	       						b.putString("MobilNo", mobileNo);
	       						b.putString("Verifymobile_flag", mobileverify_flag);
	       						b.putString("Verifyemail_flag", emailverify_flag);
	       						i.putExtras(b);
	       						startActivity(i);
	       	 				}
	       	 			}
	       	 			
	       			
	                }
			});
			
			// Continue wipes every local table and stamps the skip details. It then resets the
			// mode preference, opens the startup screen and then the unregister page for the
			// profile's e-mail (ProgressTask). This list matches the sign-out
			// handler, so a table added to one must be added to the other.
			btndeleteAccount.setOnClickListener(new OnClickListener() 
			{
	       	 	@Override
	       	 	public void onClick(View v) 
	       	 	{
	       	 		// The query adapter is opened as soon as the button is clicked, before the
	       	 		// dialog appears, so it is ready if Continue is chosen.
	       	 		qadapter = new QueryListAdapter(New_MyAccount.this);
	       	 		qadapter.Open();
	       	 		AlertDialog.Builder builder = new AlertDialog.Builder(New_MyAccount.this);
			        builder.setTitle("Delete Account");
			        
			        builder.setMessage("This action will sign you out from the current app and you will be redirected to a page outside the app for deleting the account permanently. Are you sure to continue?");
			        
			        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) 
			            {
			    							// email_add has to be set before ProgressTask runs,
			    							// because the task's thread reads it to build the page
			    							// address. email is filled by the score loop further
			    							// down in onCreate.
			    							email_add = email;
			    							// Each delete is independent: no return value is
			    							// checked and no call depends on an earlier one.
			    							mLoginDbHelper.deleteAllLogin();
			    							mProfileDbHelper.deleteAllProfile();
			    							
			    							//delete Professions
			    							mProfileDbHelper.deleteAllProfessions();
			    							
			    							//delete Education
			    							mProfileDbHelper.deleteAllEducations();

			    							mvacDbHelper.deleteAllChildrens();
			    							// The opted, given and skip deletes run once with
			    							// false and once with true, so both variants that the
			    							// flag selects are cleared.
			    							mvacDbHelper.deleteAllVaccineOpteds(false);
											mvacDbHelper.deleteAllVaccineGivens(false);
											mvacDbHelper.deleteAllSkipVaccines(false);
											mvacDbHelper.deleteAllVaccineOpteds(true);
											mvacDbHelper.deleteAllVaccineGivens(true);
											mvacDbHelper.deleteAllSkipVaccines(true);
											mvacDbHelper.deleteAllVaccineReminder_Settings();
			    							mvacDbHelper.deleteVaccineReminder_Changes();
			    							mProfileImageDbHelper.deleteAllProfile();
			    			    			qadapter.deleteAllFromDoctorQueriesTable();
			    			    			qadapter.deleteAllFromDoctorQueryAnswersTable();
			    			    			qadapter.deleteAllFromParentQueriesTable();
			    			    			qadapter.deleteAllFromParentQueryAnswersTable();
			    			    			
			    			    			mVrShareDbHelper.deleteAllDetails();
			    			    			mVrBrandDbHelper.deleteAllDetailsTable1();
			    			    			mVrBrandDbHelper.deleteAllDetailsTable2();
			    			    			mVrBrandDbHelper.deleteAllProductDetails();
			    			    			
			    			    			// This adapter is opened only here and in sign-out,
			    			    			// the two paths that clear its items.
			    			    			DoseItemDBAdapter mDoseItemDbHelper = new DoseItemDBAdapter(New_MyAccount.this);
			    			    			mDoseItemDbHelper.Open();
			    			    			mDoseItemDbHelper.deleteAllItems();
			    							
			    							// for updating the skip status.
			    							Cursor CR_skip_details = mNewLoginDbHelper.fetchallSkipDetails();
			    							// Skip details are kept, not deleted. An existing row
			    							// is updated, otherwise one is inserted, in both cases
			    							// with status 1, the current time and the same time
			    							// one day earlier, formatted as yyyy/MM/dd HH:mm:ss.
			    							int count = CR_skip_details.getCount();
			    							if(count!=0)
			    							{
			    								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			    								Date date = new Date();
			    								Calendar cal = Calendar.getInstance();
			    								// Calendar.add with -1 on DATE rolls back across
			    								// month and year boundaries, so the first day of a
			    								// month gives the last day of the previous month.
			    								cal.add(Calendar.DATE,-1);
			    								Date yesterdate = cal.getTime();
			    							
			    								mNewLoginDbHelper.updateSkipDetails(1,simpledateformat.format(date), simpledateformat.format(yesterdate));
			    							}
			    							else
			    							{
			    								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			    								Date date = new Date();
			    								Calendar cal = Calendar.getInstance();
			    								cal.add(Calendar.DATE,-1);
			    								Date yesterdate = cal.getTime();
			    								int skip_status = 1;
			    							
			    								mNewLoginDbHelper.insertSkipDetailData(simpledateformat.format(date), simpledateformat.format(yesterdate), skip_status);
			    							}
			    							
			    							
			    							// Resets modeselect to 0, the same value
			    							// loadSavedPreferencesmodeselect returns when the key
			    							// is absent.
			    							savePreferencesmodeselect("modeselect","0");
			    			    			
			    							Intent i = new Intent(New_MyAccount.this, StartupScreen.class);
			    							// CLEAR_TOP finishes the activities above an existing
			    							// StartupScreen in the task, so Back no longer leads
			    							// to the account screens.
			    							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    							startActivity(i);
			    							// Runs after startActivity, so the startup screen is
			    							// launched first; the task then opens the browser from
			    							// a separate thread.
			    							new ProgressTask().execute();
			            }
			        });
			        
			        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			        {
			            @Override
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	// Cancel only dismisses the dialog. Nothing has been changed by this
			            	// point except opening the query adapter.
			            	dialog.dismiss();
			            	
			            }
			        });

			        builder.show();
	       				
	                 }
			});
			
			
			// keep a login entry once the email or mobile number is verified
			if ((prof_cursor.getString(prof_cursor.getColumnIndex("email_verify"))).toLowerCase().trim().equals("true") || (prof_cursor.getString(prof_cursor.getColumnIndex("mobile_verify"))).toLowerCase().trim().equals("true"))
			{
				// The table is emptied first, so the new row for the profile e-mail, with value 1,
				// ends up as its only row. This runs on every onCreate in which either flag is
				// true.
				LoginDBAdapter mLoginDbHelper_user_pass = new LoginDBAdapter(New_MyAccount.this);
				mLoginDbHelper_user_pass.Open();
				mLoginDbHelper_user_pass.deleteAllLogin();
				mLoginDbHelper_user_pass.insertdata(prof_cursor.getString(prof_cursor.getColumnIndex("email")), 1);
				mLoginDbHelper_user_pass.close();
			}
		}
		
		
		//Logout
		signout.setOnClickListener(new OnClickListener()
		{
			// Clears the same tables, in the same order, as the delete-account handler. Unlike
			// that handler it does not set email_add or start ProgressTask.
			public void onClick(View v) 
            {
				qadapter = new QueryListAdapter(New_MyAccount.this);
				qadapter.Open();
				AlertDialog.Builder builder = new AlertDialog.Builder(New_MyAccount.this);

				builder.setTitle("");
				builder.setMessage(getResources().getString(R.string.Sure_to_sign_out));			
				builder.setPositiveButton(getResources().getString(R.string.Sign_out), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mLoginDbHelper.deleteAllLogin();
						mProfileDbHelper.deleteAllProfile();

						//delete Professions
						mProfileDbHelper.deleteAllProfessions();

						//delete Education
						mProfileDbHelper.deleteAllEducations();

						mvacDbHelper.deleteAllChildrens();
						mvacDbHelper.deleteAllVaccineOpteds(false);
						mvacDbHelper.deleteAllVaccineGivens(false);
						mvacDbHelper.deleteAllSkipVaccines(false);
						mvacDbHelper.deleteAllVaccineOpteds(true);
						mvacDbHelper.deleteAllVaccineGivens(true);
						mvacDbHelper.deleteAllSkipVaccines(true);
						mvacDbHelper.deleteAllVaccineReminder_Settings();
						mvacDbHelper.deleteVaccineReminder_Changes();
						mProfileImageDbHelper.deleteAllProfile();
						
		    			qadapter.deleteAllFromDoctorQueriesTable();
		    			qadapter.deleteAllFromDoctorQueryAnswersTable();
		    			qadapter.deleteAllFromParentQueriesTable();
		    			qadapter.deleteAllFromParentQueryAnswersTable();
		    			
		    			mVrShareDbHelper.deleteAllDetails();
		    			mVrBrandDbHelper.deleteAllDetailsTable1();
		    			mVrBrandDbHelper.deleteAllDetailsTable2();
		    			mVrBrandDbHelper.deleteAllProductDetails();
		    			
		    			DoseItemDBAdapter mDoseItemDbHelper = new DoseItemDBAdapter(New_MyAccount.this);
		    			mDoseItemDbHelper.Open();
		    			mDoseItemDbHelper.deleteAllItems();
		    			
						// The same update-or-insert of skip details as in delete account: status
						// 1, now, and one day earlier.
						Cursor CR_skip_details = mNewLoginDbHelper.fetchallSkipDetails();
						int count = CR_skip_details.getCount();
						if(count!=0)
						{
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Date date = new Date();
							Calendar cal = Calendar.getInstance();
							cal.add(Calendar.DATE,-1);
							Date yesterdate = cal.getTime();
						
							mNewLoginDbHelper.updateSkipDetails(1,simpledateformat.format(date), simpledateformat.format(yesterdate));
						}
						else
						{
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Date date = new Date();
							Calendar cal = Calendar.getInstance();
							cal.add(Calendar.DATE,-1);
							Date yesterdate = cal.getTime();
							int skip_status = 1;
						
							mNewLoginDbHelper.insertSkipDetailData(simpledateformat.format(date), simpledateformat.format(yesterdate), skip_status);
						}
						
						
						savePreferencesmodeselect("modeselect","0");
						// CLEAR_TOP again brings an existing StartupScreen to the front and
						// finishes the screens above it.
						Intent i = new Intent(New_MyAccount.this, StartupScreen.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(i);
					}
				});
				
				 builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                         dialog.cancel();
	                    }
	                 });

				 
				 builder.show();
          	}
		});
		
		
		//Score Calculation
		
		ProfileDBAdapter mProfileDbHelper1 = new ProfileDBAdapter(New_MyAccount.this);
		// The score block opens its own adapter and cursor instead of reusing prof_cursor, so it
		// runs even when the profile block above was skipped. With no rows the loop body never
		// runs and the bar keeps its layout value.
		mProfileDbHelper1.Open();
		Cursor profileCursor = mProfileDbHelper1.fetchallProfileDetails();
		
		
		Log.d("cursorcount", String.valueOf(profileCursor.getCount()));
		if (profileCursor != null)
		{
			profileCursor.moveToFirst();
			// moveToFirst is called once before the loop and the body reads that row; the role
			// read first decides which fields count.
			for (int i = 0; i<profileCursor.getCount();i++)
			{
				Log.d("parent", parent = profileCursor.getString(profileCursor.getColumnIndex("parent")));
				
				// The parent role, "true" in any case and spacing, checks five fields:
				// profile_image, username, email, mobno and country. Each one that is non-null and
				// non-empty adds 1 to score.
				if (parent.toLowerCase().trim().equals("true") )
				{
					Log.d("inside", "parent");
					total_score=5;
					
						 profile_image = profileCursor.getString(profileCursor.getColumnIndex("profile_image"));
						if (profileCursor.getString(profileCursor.getColumnIndex("profile_image")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("profile_image")).equals(""))
								score=score+1;
						}
						 username = profileCursor.getString(profileCursor.getColumnIndex("username"));
						if (profileCursor.getString(profileCursor.getColumnIndex("username")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("username")).equals(""))
								score=score+1;
						}
						 email = profileCursor.getString(profileCursor.getColumnIndex("email"));
							if (profileCursor.getString(profileCursor.getColumnIndex("email")) !=null){
								if(!profileCursor.getString(profileCursor.getColumnIndex("email")).equals(""))
									score=score+1;
							}
						mobile_number = profileCursor.getString(profileCursor.getColumnIndex("mobno"));
						if (profileCursor.getString(profileCursor.getColumnIndex("mobno")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("mobno")).equals(""))
								score=score+1;
						}
						country = profileCursor.getString(profileCursor.getColumnIndex("country"));
						if (profileCursor.getString(profileCursor.getColumnIndex("country")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("country")).equals(""))
								score=score+1;
						}
																						
					
					
					
			
					Log.d("profile_image", profile_image);
				}
				else
				{
					Log.d("inside", "doctor");
					// Any other role checks seven fields: the same five plus profession and
					// speciality.
					total_score=7;
					
						 profile_image = profileCursor.getString(profileCursor.getColumnIndex("profile_image"));
							if (profileCursor.getString(profileCursor.getColumnIndex("profile_image")) !=null){
								if(!profileCursor.getString(profileCursor.getColumnIndex("profile_image")).equals(""))
									score=score+1;
							}
						 username = profileCursor.getString(profileCursor.getColumnIndex("username"));
						if (profileCursor.getString(profileCursor.getColumnIndex("username")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("username")).equals(""))
								score=score+1;
						}
						 email = profileCursor.getString(profileCursor.getColumnIndex("email"));
						if (profileCursor.getString(profileCursor.getColumnIndex("email")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("email")).equals(""))
								score=score+1;
						}
						mobile_number = profileCursor.getString(profileCursor.getColumnIndex("mobno"));
						if (profileCursor.getString(profileCursor.getColumnIndex("mobno")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("mobno")).equals(""))
								score=score+1;
						}
						country = profileCursor.getString(profileCursor.getColumnIndex("country"));
						if (profileCursor.getString(profileCursor.getColumnIndex("country")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("country")).equals(""))
								score=score+1;
						}
						profession = profileCursor.getString(profileCursor.getColumnIndex("profession"));
						if (profileCursor.getString(profileCursor.getColumnIndex("profession")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("profession")).equals(""))
								score=score+1;
						}
						speciality = profileCursor.getString(profileCursor.getColumnIndex("speciality"));
						if (profileCursor.getString(profileCursor.getColumnIndex("speciality")) !=null){
							if(!profileCursor.getString(profileCursor.getColumnIndex("speciality")).equals(""))
								score=score+1;
						}
						
				}
				
				
				Log.d("score", String.valueOf(score));

				// Below 4 of 5 for a parent, or 6 of 7 otherwise, the computed percentage is
				// shown; at or above that, the bar shows 100%. For example, a parent with 3 fields
				// filled gets 3 / 5 * 100 = 60%, while one with 4 gets 100% although 4 / 5 is 80%.
				if ((parent.toLowerCase().trim().equals("true") && (score < 4))||(!parent.toLowerCase().trim().equals("true") && (score < 6)))
				{
					Log.d("what", "is");
					
					// Math.round gives the nearest whole percent; for example, 5 of 7 is 71.43 and
					// shows 71%.
					double percentage = (score / total_score) * 100;


					Log.d("inside", "alertdialoge");
					
					
					  myProgress.setProgress((int) Math.round(percentage));
					  myTextProgress.setText(getResources().getString(R.string.profile_completeness)+" "+String.valueOf(Math.round(percentage))+"%");
					
					
					
				}
				else
				{
					myProgress.setProgress(Math.round(100));
					 myTextProgress.setText(getResources().getString(R.string.profile_completeness)+" "+String.valueOf(Math.round(100))+"%");
				}
			}
		}
		
		
		
		// Opens the password screen with no extras.
		change_password.setOnClickListener(new OnClickListener() 
		{
          	@Override
          	public void onClick(View v) 
          	{
			Intent i1 = new Intent(New_MyAccount.this,New_ChangePassword.class);
			startActivity(i1);
          	}
        });
		
		
		
		
		
		help_support.setOnClickListener(new OnClickListener() 
		{
          	@Override
          	public void onClick(View v) 
          	{
          		
          		// The feedback screen opens only when a network is reported, with the title extra
          		// "Help & Support". Otherwise a centred toast appears and the handler returns.
          		if (isNetworkAvailable()){
          			Bundle b = new Bundle();
		    		b.putString("title", "Help & Support");
		    		Intent gotoDetailsIntent =  new Intent(New_MyAccount.this, PostFeedback.class);
		    		gotoDetailsIntent.putExtras(b);
		    		startActivity(gotoDetailsIntent);
          			}else{
          				Toast toast = Toast.makeText(New_MyAccount.this,getResources().getString(R.string.No_internet_connection),Toast.LENGTH_SHORT);
          				toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
          				toast.show(); 
          					return;
          			}
          		
          	}
        });
		
		
		
		
		
		
		change_mob_layout.setOnClickListener(new OnClickListener() 
		{
          	@Override
          	public void onClick(View v) 
          	{
          		// Changing the mobile number needs a verified e-mail. EmailVerify holds the value
          		// last read in onCreate or onResume, while country_code and code_mobile_number
          		// come from onCreate only.
          		if(EmailVerify.trim().toLowerCase().equals("true"))
          		{
			
          			Log.d("code_mobile_number", country_code+"::"+code_mobile_number);
          			Intent i1 = new Intent(New_MyAccount.this, New_Verify_mobile_profile.class);
          			Bundle b1 = new Bundle();
          			// The e-mail extra is taken from the view's text, which is whatever onCreate
          			// or onResume last displayed.
          			b1.putString("Email", txt_email.getText().toString());
          			b1.putString("Email_Flag", EmailVerify);
          			b1.putString("Mobile_Flag", MobileVerify);
          			b1.putString("Code", country_code);
          			b1.putString("Mobile", code_mobile_number);
          	        
          			i1.putExtras(b1);
          			startActivity(i1);
          		}
          		else
          		{
          			Toast Message = Toast.makeText(New_MyAccount.this, "Please verify email address", Toast.LENGTH_SHORT);
          			Message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
          			Message.show();
          		}
          	}
        });
		
		
		change_profile.setOnClickListener(new OnClickListener() 
		{
          	@Override
          	public void onClick(View v) 
          	{
			// View_Complete_Profile is started with no extras.
			Intent i1 = new Intent(New_MyAccount.this,View_Complete_Profile.class);
			startActivity(i1);
          	}
        });
		
		
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		LoginDBAdapter mLoginDbHelper = new LoginDBAdapter(New_MyAccount.this);
    	mLoginDbHelper.Open();
    	
    	Cursor loginCursor = mLoginDbHelper.fetchalllogin();
    	
    	Vac_ReminderDBAdapter mvacDbHelper = new Vac_ReminderDBAdapter(New_MyAccount.this);
		mvacDbHelper.Open(false);
    	
    	if (loginCursor.getCount()!= 0)
    	{
    		String user_id = loginCursor.getString(loginCursor.getColumnIndex("Email_Id"));
    		
    		txt_email.setText(user_id);
    	}
    	
    	
    	ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(New_MyAccount.this);
    	mProfileDbHelper.Open();
		NewLoginDBAdapter mNewLoginDbHelper = new NewLoginDBAdapter(New_MyAccount.this);
		mNewLoginDbHelper.Open();
    	Cursor prof_cursor = mProfileDbHelper.fetchallProfileDetails();

    	if (prof_cursor.getCount()!= 0)
    	{
    		prof_cursor.moveToFirst();
    		prof_cursor.getString(prof_cursor.getColumnIndex("parent")); 
    		String imageUrl = prof_cursor.getString(prof_cursor.getColumnIndex("profile_image")).trim();
    		// Looks the drawable up by name at run time and shows it before reloading, so a photo
    		// that no longer loads does not linger from an earlier visit.
    		int id      = getResources().getIdentifier("@drawable/profile", null, getPackageName());
    		Drawable res = getResources().getDrawable(id);
    		person_photo.setImageDrawable(res);
    		
    		// The same local-blob-then-remote fallback as in onCreate; a failure in the try block
    		// leaves this flag true.
    		boolean image_load_failed=true;
	    	try
	    	{
	    		ProfileImageDBAdapter mProfileImageDbHelper = new ProfileImageDBAdapter(New_MyAccount.this);
				mProfileImageDbHelper.Open();
			    
	    		Cursor prof_img_cursor = mProfileImageDbHelper.fetchallProfileDetails();
	    		if (prof_img_cursor != null)
			    {
	    			if(prof_img_cursor.getCount()!=0)
	    			{
	    				prof_img_cursor.moveToFirst();
	    				byte[] image = prof_img_cursor.getBlob(prof_img_cursor.getColumnIndex("image_data"));
				    	if (image != null)
						{
					    	BitmapFactory.Options options = new BitmapFactory.Options();
					    	options.inTempStorage = new byte[16 * 1024];
					    	options.inPurgeable = true;
		
		
					    	float photoW = 0;
					    	float photoH = 0;
					    	int scaleFactor = 1;
					    	if(photoW > 4*photoH)
					    	{
					    		scaleFactor = 4;
					    	}
					    	else if(photoW > 3*photoH)
					    	{
					    		scaleFactor = 2;
					    	}
		
					    	options.inSampleSize = scaleFactor;
					    	Bitmap pre = BitmapFactory.decodeByteArray(image, 0, image.length, options);
		
							person_photo.setImageBitmap(pre);
							image_load_failed=false;
						}
			    	}
	    			
	    		}
	    	}
	    	catch( Exception e )
	    	{
	    	}
	    	// fall back to the online image when no local one could be shown
	    	if (!imageUrl.equals("") && image_load_failed == true)
			{
				imageUrl= "http://www.vaxportal.example/account/profileimgs/"+imageUrl;

				imageLoader.displayImage(imageUrl, person_photo, options);
			}
    		
			txt_name.setText(prof_cursor.getString(prof_cursor.getColumnIndex("title"))+" "+ prof_cursor.getString(prof_cursor.getColumnIndex("username")));
			
			
			
			
			String dob = prof_cursor.getString(prof_cursor.getColumnIndex("dob")).trim();
			DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
			
			
			try {
				format.parse(dob);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			Log.d("inp_date", dob);
			
			txt_email.setText(prof_cursor.getString(prof_cursor.getColumnIndex("email")));
			// The mobile text is refreshed here, but the country_code and code_mobile_number
			// fields used by the change-mobile screen are not.
			if (!prof_cursor.getString(prof_cursor.getColumnIndex("country_code")).equals(""))
			{
				txt_mobile.setText(prof_cursor.getString(prof_cursor.getColumnIndex("country_code"))+" - "+prof_cursor.getString(prof_cursor.getColumnIndex("mobno")));
			}
			else
			{
				txt_mobile.setText(prof_cursor.getString(prof_cursor.getColumnIndex("mobno")));
			}
			// These refreshed flags are what the change-mobile click handler reads.
			EmailVerify = prof_cursor.getString(prof_cursor.getColumnIndex("email_verify")).trim();
			MobileVerify = prof_cursor.getString(prof_cursor.getColumnIndex("mobile_verify")).trim();
			
			if(MobileVerify.trim().toLowerCase().equals("true"))
			{
				Drawable img = getResources().getDrawable(R.drawable.verify);
				mobile_verify.setImageDrawable(img);
				btnMobVerify.setVisibility(View.GONE);
			}
			else
			{
				Drawable img = getResources().getDrawable(R.drawable.unverify);
				mobile_verify.setImageDrawable(img);
				btnMobVerify.setVisibility(View.VISIBLE);
			}
			
			if(EmailVerify.trim().toLowerCase().equals("true"))
			{
				Drawable img = getResources().getDrawable(R.drawable.verify);
				email_verify.setImageDrawable(img);
				btnEmailVerify.setVisibility(View.GONE);
			}
			else
			{
				Drawable img = getResources().getDrawable(R.drawable.unverify);
				email_verify.setImageDrawable(img);
				btnEmailVerify.setVisibility(View.VISIBLE);
			}
			
			
			String coun_codes = getcountrypreference(); /* get from preference. */
			Log.d("coun_codes", coun_codes);
			
			JSONArray jsonObjects = null;
			try {
				if(!coun_codes.equals(""))
				{
					jsonObjects = new JSONArray(coun_codes);
				}
				else
				{
					jsonObjects = new JSONArray("[{\"coun_code\":\"91\"}]");
				}

				Log.d("coun_codes_size", String.valueOf(jsonObjects.length()));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The same country-list override as in onCreate: a code not in the list hides the
			// mobile badge and button.
			boolean verification = findjsonitem(jsonObjects,prof_cursor.getString(prof_cursor.getColumnIndex("country_code")).trim());
			if(!verification)
			{
				mobile_verify.setImageDrawable(null);
				btnMobVerify.setVisibility(View.GONE);
			}
			
			
    		// The same exact "True" match as in onCreate decides the role label.
    		if (prof_cursor.getString(prof_cursor.getColumnIndex("parent")).equals("True"))
    		{
    		txt_prof.setText("Parent");
    		}
    		else
    		{
    		txt_prof.setText("Health Care Profession");
    		}
    		
    	}
    	
	}
	
	
	private void savePreferencesmodeselect(String key, String value) 
	{
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(New_MyAccount.this);

		Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	private String loadSavedPreferencesmodeselect(String key) 
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Returns "0" when the key has never been written, matching the value that sign-out
		// stores.
		String defaultValue = "0";
		String value = sp.getString(key, defaultValue);
		return value;

	}
	
	/**
	 * True exactly when the system reports an active network object; with no active network the
	 * result is false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	
/**
 * Starts HomeFragmentNew with CLEAR_TOP, then lets the default back handling finish this activity.
 */
public void onBackPressed() {
	    Intent i = new Intent(New_MyAccount.this, HomeFragmentNew.class);
		
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
        super.onBackPressed();
    	
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        	
        // The home (up) button behaves like Back. Returning false for every item lets the
        // framework continue its normal menu processing.
        switch (item.getItemId())
        {

            case android.R.id.home:{
            	Intent i = new Intent(New_MyAccount.this, HomeFragmentNew.class);
        		
        		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(i);
        		
                super.onBackPressed();
            }
            	
                
        }

        return false;
    }
	
    /**
     * Returns the stored country-code JSON, falling back to the country_json string resource. The
     * value is stored back on every call, so the key is present after the first call.
     */
    private String getcountrypreference()
    {
        String default_countries = getResources().getString(R.string.country_json);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String defaultValue = default_countries;
        String value = sp.getString("country_code", defaultValue); /* return value. */
        setcountryprefrence(value);
        return value;
    }
    
    private void setcountryprefrence(String value)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(New_MyAccount.this);

		Editor edit = sp.edit();
		edit.putString("country_code", value);
		edit.commit();
    }
    
    /**
     * Scans every entry and returns true if any object's coun_code string exactly equals
     * country_code; objects without coun_code are logged and skipped. For example,
     * [{"coun_code":"91"}] with "91" gives true and with "+91" gives false. An empty array gives
     * false.
     */
    private boolean findjsonitem(JSONArray jobj,String country_code)
    {
    	boolean return_flag=false;
			for (int i = 0; i < jobj.length(); i++) {
				try {
					JSONObject od = (JSONObject) jobj.get(i);
			        if(od.getString("coun_code").equals(country_code))
			        {
			        	return_flag = true;
			        }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	    
			return return_flag;
    }
	 /**
	  * The pre- and post-execute callbacks only call super. doInBackground starts a separate
	  * thread and returns at once, so onPostExecute does not wait for the browser to open.
	  */
	 private class ProgressTask extends AsyncTask<Void, Void, Void> {

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        @Override
	        protected void onPostExecute(Void result) {

	        	super.onPostExecute(result);

	        }

	        @Override
	        protected Void doInBackground(final Void... args) {

				// The thread builds the unregister page address with email_add appended and starts
				// it; any exception there is caught and dropped.
				new Thread(new Runnable(){
					public void run() {

						try {


							String go_to_related_url="https://www.vaxportal.example/unregister/vax-app/"+email_add;
							// makeMainSelectorActivity builds an intent whose selector matches the
							// browser app's main activity; the page address is set as its data.
							Intent browserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
							browserIntent.setData(Uri.parse(go_to_related_url));
							startActivity(browserIntent);

						} catch (Exception e) {
						}

					}

				}).start();

	            return null;
	        }

	}
}
