/*
 * Shows the details of a dose already marked as given and lets the user remove that record, then
 * rebuilds the child's vaccination schedule. onCreate reads the signed-in email from the login
 * table, takes the child id, given id, dose text and database mode from the intent, and asks
 * VrShareAdapter whether the child is owned or shared. The button handler chooses among three
 * paths: an alert when offline without local mode, a local-only delete, or a delete through
 * VacReminderService. Both delete paths run on a worker thread that regenerates the schedule with
 * GenerateSchedules, stores the results on the child row and then leaves the screen. UI changes
 * from the worker go through runOnUiThread.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Inherits the drawer and action bar from MainActivity and places its own layout into the
 * inherited content frame.
 */
public class ScheduleDosePrevious extends MainActivity {

	FrameLayout content;
	View contentView;
	View rootView;
    /**
     * Created during construction on the main thread, so the drawable callbacks below post to the
     * main looper.
     */
    private final Handler handler = new Handler();
    /**
     * Shared between the click handler and the worker threads; the workers change and dismiss it
     * only through runOnUiThread.
     */
    ProgressDialog myDialog;
    private VrShareAdapter vrShareAdapter;
    String status;
    /**
     * True only when fetchDetails finds no share row for this child and user; otherwise status
     * holds the permission returned by fetchAuthorisation.
     */
    boolean owner=false;
    

	public static ScheduleDose newInstance() {
		return new ScheduleDose();
	}

	/**
	 * Lets an animated drawable redraw itself as the action bar background and schedule or cancel
	 * its frames through handler.
	 */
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
	/**
	 * Background the next transition starts from; onCreate leaves it holding the accent layer.
	 */
	private Drawable oldBackground = null;
	/**
	 * Starting color of the action bar transition; onCreate replaces it with the parsed accent
	 * color.
	 */
	private int currentColor = 0xFF666666;

	private Vac_ReminderDBAdapter mDbHelper;

	/**
	 * Read from the dbmode extra; when true the removal is done only in the local database, and
	 * the value is passed to every adapter Open and to schedule generation.
	 */
	private boolean offline_dbMode=false;
	/**
	 * Defaults used when the login table is empty or the intent has no extras; the ids stay
	 * strings because they are passed as text to the adapter and service calls.
	 */
	String userid = "";
	String childid = "0";
	String givenid = "0";
	String dosedetails = "";
		
	public static final String TAG = "ScheduleDose";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(
				getResources().getString(R.string.Vaccination_schedule));

		// Hides the drawer icon so the home button acts as an up arrow for this detail screen.
		mDrawerToggle.setDrawerIndicatorEnabled(false);

		getSupportActionBar().setHomeButtonEnabled(true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Starting background: the current color layered under the actionbar_bottom drawable.
		ColorDrawable colorDrawable = new ColorDrawable(currentColor);
		Drawable bottomDrawable = getResources().getDrawable(
				R.drawable.actionbar_bottom);
		LayerDrawable ld = new LayerDrawable(new Drawable[] {
				colorDrawable, bottomDrawable });
		oldBackground = ld;
		// Switches currentColor to the accent so the end layer uses it.
		currentColor = Color.parseColor("#FFDC1835");
		ColorDrawable newcolorDrawable = new ColorDrawable(currentColor);
		Drawable newbottomDrawable = getResources().getDrawable(
				R.drawable.actionbar_bottom);
		LayerDrawable newld = new LayerDrawable(new Drawable[] {
				newcolorDrawable, newbottomDrawable });
		
		getSupportActionBar().setBackgroundDrawable(newld);
		
		// Cross-fades from the old layer to the new one over 20 milliseconds; the transition is
		// set as the background before startTransition so the fade is what gets drawn.
		TransitionDrawable data = new TransitionDrawable(new Drawable[] {
				oldBackground, newld });
		getSupportActionBar().setBackgroundDrawable(data);

		data.startTransition(20);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		oldBackground = newld;
		

		// Takes the signed-in user's email from the login table; with no rows userid stays empty.
		LoginDBAdapter loginDB = new LoginDBAdapter(this);
		loginDB.Open();
		Cursor loginData = loginDB.fetchalllogin();
		if (loginData.getCount() != 0)
			userid = loginData.getString(loginData.getColumnIndex("Email_Id"));
		
		// The inflated screen goes in at index 0 of the inherited content frame, beneath any views
		// already there.
		content = (FrameLayout) this.findViewById(R.id.content);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keep a reference to the content view.
		contentView = inflater.inflate(R.layout.dose_schedule_previous, null, false);
		content.addView(contentView, 0);
		
		
		ImageView imgDose=(ImageView) contentView.findViewById(R.id.imgDose);
		
		final TextView txt_doseDetails = (TextView) contentView.findViewById(R.id.txt_dosedetails);
		Button btn_given = (Button) contentView.findViewById(R.id.btn_given);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			childid = extras.getString("childid");
			givenid = extras.getString("givenid");
			dosedetails = extras.getString("dosedetails");
			offline_dbMode=extras.getBoolean("dbmode");
		}
	
		vrShareAdapter = new VrShareAdapter(this);
		
		vrShareAdapter.Open();
		// A share row means this child was shared with the user; its owner email and child name
		// select the permission string through fetchAuthorisation.
		Cursor authData = vrShareAdapter.fetchDetails(childid, userid);
		if(authData.getCount() == 0)
		{
			owner=true;
			status="Owner";
		}
		else
		{
			authData.moveToFirst();
			String ownerEmail=authData.getString(authData.getColumnIndex("owner_email"));
			String childName=authData.getString(authData.getColumnIndex("child_name"));
			status=vrShareAdapter.fetchAuthorisation(ownerEmail,userid,childName);
		}
		Log.d("status",String.valueOf(status));
		Log.d("owner",String.valueOf(owner));
		
		txt_doseDetails.setText(dosedetails);

		btn_given.setOnClickListener(new View.OnClickListener() 
		{
		@Override
		public void onClick(View v) 
		{
			 // Only the online path needs a network; in offline mode the connectivity check is
			 // ignored.
			 if (!isNetworkAvailable() && !offline_dbMode) 
			{
				
				new AlertDialog.Builder(ScheduleDosePrevious.this)
						.setTitle(getResources().getString(R.string.Remove_vaccine))
						.setMessage(getResources().getString(R.string.Internet_connectivity_not))
						.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
							}
						}).show();
			}
			 else if( offline_dbMode)
			 {
					// Not cancelable by back or outside touch; the Cancel button only closes the
					// dialog, and the worker thread keeps running.
					myDialog = new ProgressDialog(ScheduleDosePrevious.this);
					myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
					myDialog.setCancelable(false);
					myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) 
						{
							try{
							dialog.dismiss();
							}catch(Exception e){}
						}
					});
					myDialog.show();

					new Thread(new Runnable() {
						public void run() {
							boolean hidden=false;
							Vac_ReminderDBAdapter mDbHelper1 = new Vac_ReminderDBAdapter(ScheduleDosePrevious.this);
							mDbHelper1.Open(offline_dbMode);
							// The result of fetchChildrenCustom is passed on as the hidden flag
							// that deleteVaccineGivenByGivenID takes with the given id.
							boolean gotData = mDbHelper1.fetchChildrenCustom(childid);
							hidden=gotData;
							mDbHelper1.deleteVaccineGivenByGivenID(givenid,hidden);
							try {
						
									// Dialog changes must run on the main thread; Cancel is
									// disabled once the rebuild starts.
									runOnUiThread(new Runnable() 
									{
										public void run()
										{
											myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
											myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
										}
									});
								// Rebuilds the schedule from the child row now that the given
								// record is gone.
								mDbHelper = new Vac_ReminderDBAdapter(ScheduleDosePrevious.this);
								mDbHelper.Open(offline_dbMode);
								Cursor childrendata = mDbHelper.fetchChildrenByChildID(childid);
								
								// Without a child row nothing is rebuilt and the screen stays
								// open; only the dialog is dismissed below.
								if(childrendata != null && childrendata.getCount() != 0)
								{
									String country = childrendata.getString(childrendata.getColumnIndex("country"));
									String dob = childrendata.getString(childrendata.getColumnIndex("dob"));
									String sex = childrendata.getString(childrendata.getColumnIndex("sex"));
									String schedule_year = childrendata.getString(childrendata.getColumnIndex("schedule_year"));
									String stateid = childrendata.getString(childrendata.getColumnIndex("stateid"));
									String childname = childrendata.getString(childrendata.getColumnIndex("child_name"));
									
									Date currentDate = Calendar.getInstance().getTime();
									
									// ConvertToDate yields null when dob does not fit its pattern,
									// and that null is passed on to the schedule generator.
									Date dobdate =ConvertToDate(dob);
									
									Log.d("update_schedule", "Strat 1");
									GenerateSchedules generateschedule = new GenerateSchedules(ScheduleDosePrevious.this);
									
									// Regenerates the schedule from country, sex, schedule year,
									// birth date and state; the result carries grouped items, dose
									// items and the four color counts.
									GetChildSchedule childschedule = generateschedule.VaccineWiseSchedule(childid, country, sex, schedule_year, dobdate, stateid,offline_dbMode);
									// Serialises the grouped view and the per-date view to JSON
									// bytes for storage on the child row.
									byte[] list_wise = generateschedule.ConvertListWiseToJSON(childschedule.groupitems);
									byte[] date_wise = generateschedule.ConvertDateWiseToJSON(childschedule.doseitems);
									DoseCount doseCount = childschedule.dosecnt;

									
									// Writes the per-dose table first, then the two JSON columns,
									// then the red, orange, green and gray counts, each keyed by
									// childid.
									generateschedule.UpdateDoseItemTable(childid, childname, childschedule.doseitems,String.valueOf(offline_dbMode));
									Log.d("update_schedule", "Strat 2");
									mDbHelper.updateChildrenListSchedule(childid, list_wise);
									
									
									mDbHelper.updateChildrenDoseSchedule(childid, date_wise);
									mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount) ,String.valueOf(doseCount.OrangeCount) , String.valueOf(doseCount.GreenCount),String.valueOf(doseCount.GrayCount));
									Log.d("update_schedule", "Strat 3");

									// A non-blank country leaves through onBackPressed; a blank
									// one ends the activity with finish.
									if(!country.trim().equals("")  )
									{
										runOnUiThread(new Runnable()
										{
											public void run() 
											{
												onBackPressed();
											}
										});
									}
									else
									{
										runOnUiThread(new Runnable()
										{
											public void run() 
											{
												finish();
											}
										});
									}

								}

								// Runs after the rebuild whether or not a child row was found.
								runOnUiThread(new Runnable() {
									public void run() {
										myDialog.dismiss();
									}
								});
							} catch (Exception e) {
								// A failure during the rebuild is logged and only closes the
								// dialog; the deletion made before the try is kept.
								Log.e(TAG, "Schedule refresh failed", e);
								runOnUiThread(new Runnable() {
									public void run() {
										myDialog.dismiss();
									}
								});
							}
						}
					}).start();
			 }
			else 
			{
				myDialog = new ProgressDialog(ScheduleDosePrevious.this);
				myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
				myDialog.setCancelable(false);
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						try{
						dialog.dismiss();
						}catch(Exception e){}
					}
				});
				myDialog.show();

				new Thread(new Runnable() {
					public void run() {
						// Reads dbmode from the intent again on the worker thread and overwrites
						// the field before any adapter is opened.
						Bundle threadExtras = getIntent().getExtras();
						if (threadExtras != null) {
							offline_dbMode=threadExtras.getBoolean("dbmode");
						}
						boolean hidden=false;
						Vac_ReminderDBAdapter mDbHelper1=new Vac_ReminderDBAdapter(ScheduleDosePrevious.this);
						mDbHelper1.Open(offline_dbMode);
						boolean gotData = mDbHelper1.fetchChildrenCustom(childid);
						hidden=gotData;
						// The hidden flag is sent as the string 1 when true and 0 otherwise.
						String onoff="0";
								if(hidden)
									onoff="1";
						
						// Sends the DeleteGiven request with the given id and flag; the XML text
						// returned is parsed into a DOM below.
						String response=new VacReminderService().RemoveGiven("DeleteGiven",givenid,onoff);
						Log.d("response", response);
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(response); // getting DOM element
	
						// Only the first DeleteGivenResult element is read; with none, neither
						// branch below runs.
						NodeList nl = doc.getElementsByTagName("DeleteGivenResult");
						
						if(nl.getLength() != 0)
						{
							Element resultElement = (Element)nl.item(0);
							String status = parser.getValue(resultElement, "deleted" ); // name child value
							
							// The branch depends only on the text of the deleted child: any value
							// other than True leads to the local delete and rebuild, and True
							// leads to the failure alert.
							if(!status.equals("True"))
							{
								Log.d("welcome","recinsert");
								// Removes the local given row with the same hidden flag before
								// rebuilding, as the offline path does.
								Vac_ReminderDBAdapter givenDbHelper = new Vac_ReminderDBAdapter(ScheduleDosePrevious.this);
								givenDbHelper.Open(offline_dbMode);
								givenDbHelper.deleteVaccineGivenByGivenID(givenid,hidden);
								try {
									
									runOnUiThread(new Runnable() 
									{
										public void run()
										{
											myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
											myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
										}
									});
								mDbHelper = new Vac_ReminderDBAdapter(ScheduleDosePrevious.this);
								mDbHelper.Open(offline_dbMode);
								Cursor childrendata = mDbHelper.fetchChildrenByChildID(childid);
								
								if(childrendata != null && childrendata.getCount() != 0)
								{
									String country = childrendata.getString(childrendata.getColumnIndex("country"));
									String dob = childrendata.getString(childrendata.getColumnIndex("dob"));
									String sex = childrendata.getString(childrendata.getColumnIndex("sex"));
									String schedule_year = childrendata.getString(childrendata.getColumnIndex("schedule_year"));
									String stateid = childrendata.getString(childrendata.getColumnIndex("stateid"));
									String childname = childrendata.getString(childrendata.getColumnIndex("child_name"));
									
									Date currentDate = Calendar.getInstance().getTime();
									
									Date dobdate =ConvertToDate(dob);
									
									Log.d("update_schedule", "Strat 1");
									GenerateSchedules generateschedule = new GenerateSchedules(ScheduleDosePrevious.this);
									
									GetChildSchedule childschedule = generateschedule.VaccineWiseSchedule(childid, country, sex, schedule_year, dobdate, stateid,offline_dbMode);
									byte[] list_wise = generateschedule.ConvertListWiseToJSON(childschedule.groupitems);
									byte[] date_wise = generateschedule.ConvertDateWiseToJSON(childschedule.doseitems);
									DoseCount doseCount = childschedule.dosecnt;

									
									generateschedule.UpdateDoseItemTable(childid, childname, childschedule.doseitems,String.valueOf(offline_dbMode));
									Log.d("update_schedule", "Strat 2");
									mDbHelper.updateChildrenListSchedule(childid, list_wise);
									
									
									mDbHelper.updateChildrenDoseSchedule(childid, date_wise);
									mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount) ,String.valueOf(doseCount.OrangeCount) , String.valueOf(doseCount.GreenCount),String.valueOf(doseCount.GrayCount));
									Log.d("update_schedule", "Strat 3");

										if(!country.trim().equals("")  )
										{
										runOnUiThread(new Runnable()
										{
											public void run() 
											{
												onBackPressed();
											}
										});
									}
									else
									{
										runOnUiThread(new Runnable()
										{
											public void run() 
											{
												finish();
											}
										});
									}

								}

								runOnUiThread(new Runnable() {
									public void run() {
										myDialog.dismiss();
									}
								});
							} catch (Exception e) {
								Log.e(TAG, "Schedule refresh failed", e);
								runOnUiThread(new Runnable() {
									public void run() {
										myDialog.dismiss();
									}
								});
							}
							}
							else
							{
								// Closes the progress dialog and shows the failure alert; errors
								// while showing it are swallowed.
								runOnUiThread(new Runnable() {
									public void run() {
										try{
										myDialog.dismiss();
										new AlertDialog.Builder(ScheduleDosePrevious.this)
										.setTitle(getResources().getString(R.string.Remove_vaccine))
										.setMessage(getResources().getString(R.string.Remove_Vaccine_operation_failed))
										.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
										{
											public void onClick(DialogInterface dialog, int which) 
											{
											}
										}).show();
										}catch(Exception e){}
										
									}
								});
							}
						}
					}
				}).start();

				}
			}
		});
		
		
		// Runs once after the listener is set: for a shared child whose trimmed permission is Read
		// Only, the remove button is hidden.
		if(!owner)
		{
				if(status.trim().equals("Read Only"))
					btn_given.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Turns a stored timestamp into a Date by trimming it and replacing T with a space, so the
	 * ISO-style form matches the yyyy-MM-dd HH:mm:ss pattern; returns null after logging the trace
	 * when parsing fails.
	 */
	private Date ConvertToDate(String dateString)
	{
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat df2 = new SimpleDateFormat("MM/dd/yyyy");
		
		dateString = dateString.trim().replace('T', ' ');
		Date converted = null;
		try {
			
			converted = df1.parse(dateString);
		  
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return converted;
	}

	/**
	 * True whenever an active network is reported, without checking that it is connected; relies
	 * on contentView, so it only works after onCreate has inflated it.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager conMgr = (ConnectivityManager) contentView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return (conMgr.getActiveNetworkInfo() != null);
	}

	
	
	/**
	 * Inverse of ConvertToDate: formats the date, or the current time when null, with the same
	 * pattern and replaces the space with T.
	 */
	private String ConvertDate(Date date)
	{
		Date finaldate;
		
		Date cDate = Calendar.getInstance().getTime();
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString;

		if(date!=null)
		{
			finaldate=date; 
			  dateString = df1.format(finaldate);
		}
		else
		{
			finaldate=cDate; 
			 dateString = df1.format(finaldate);
			
		}
		
		dateString = dateString.trim().replace(' ', 'T');
	
		return dateString;
	}
}
