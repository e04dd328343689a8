/*
 * Shows the vaccine doses still to come for every child stored in two local databases. onCreate
 * styles the action bar and inflates the list layout into the content frame. Each onResume
 * rebuilds the shared Doseitems list by running FillOnlineList and then FillOfflineList, sorts it
 * by dose date and copies the matching doses into a fresh VacListDoseAdapter. Both fill methods
 * first generate and store a child's schedule when its date-wise schedule blob is missing, then
 * decode that blob into DoseItem objects.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Extends MainActivity, so it relies on that class for the content frame, the drawer toggle and
 * the support action bar used below.
 */
public class UpcomingVacList extends
		MainActivity{
	
    public static final String TAG = "UpcomingVacList";
	public static UpcomingVacList newInstance() {		
		UpcomingVacList f = new UpcomingVacList();
		return f;
	}
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starting action bar colour in ARGB; onCreate builds the old background from it and then
	 * replaces it with the target colour.
	 */
	private int currentColor = 0xFF666666;
	Vac_ReminderDBAdapter mDbHelper;
	    VacListDoseAdapter fruitArrayAdapter;
	    FrameLayout content;
	    View contentView;
	    ProgressBar progressBar;
	    ListView listView;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
			
	        super.onCreate(savedInstanceState);
	        
	        getSupportActionBar().setTitle(getResources().getString(R.string.upcoming_vaccines_list));

	        mDrawerToggle.setDrawerIndicatorEnabled(false);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	       
	        //////////////////Animation Code
	        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
	        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
	        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
	        oldBackground = ld;
	        currentColor = Color.parseColor("#FFDC1835");
	    		
	    		
	    	    // Initialize the Action Bar with new background
	    	    ColorDrawable newColorDrawable = new ColorDrawable(currentColor);
	    	    Drawable newBottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
	    	    LayerDrawable newLayerDrawable = new LayerDrawable(new Drawable[]{newColorDrawable, newBottomDrawable});
	    	    getSupportActionBar().setBackgroundDrawable(newLayerDrawable);

	    	    
	    		// Create transition drawable using old and new background
	    	    TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newLayerDrawable});
	    	    
	    		// Start Transition
	     		getSupportActionBar().setBackgroundDrawable(td);
	    		td.startTransition(20);
	    	    
	    	    // Set Action bar title
	    	    getSupportActionBar().setDisplayShowTitleEnabled(true);
	    		
	    	    getSupportActionBar().setDisplayShowTitleEnabled(true);
	    	    
	    		// Update current state
	    		oldBackground = newLayerDrawable;
	    	    
	    	    ////////////End Animation
	    	    content = (FrameLayout) findViewById(R.id.content);
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// Inflated without a parent and added at index 0, so it is drawn beneath any views
				// the frame already holds.
				contentView = inflater.inflate(R.layout.due_vac_list, null, false);
				content.addView(contentView, 0);	
				// onResume binds its adapter to this view; Android runs onCreate before the first
				// onResume, so the reference is set by then.
				listView=(ListView)contentView.findViewById(R.id.vac_list);
	    }
		
		@Override
		protected void onResume() {
			super.onResume();
			// Both fill methods only append, so clearing first keeps each resume from adding every
			// dose again.
			Doseitems.clear();
			
			FillOnlineList();
			FillOfflineList();
			// Sorting happens before filtering, so the adapter receives the kept doses earliest
			// first.
			Collections.sort(Doseitems, new CustomComparator());
	    	

			fruitArrayAdapter = new VacListDoseAdapter(getApplicationContext(), UpcomingVacList.this, R.layout.dose_list_item);
			
			 fruitArrayAdapter.clear();
			for(int i=0; i<Doseitems.size(); i++)
			  {
				 DoseItem obj = Doseitems.get(i);
				 // A dose is kept only if it is not hidden, not locked, not given, and its imgmode
				 // is "o" after trimming and lowercasing, so " O " also passes.
				 if(!obj.HideDate && !obj.isLocked && !obj.given){
					 if(obj.imgmode.trim().toLowerCase().equals("o"))
					 fruitArrayAdapter.add(obj);
					 
				 }
			  }
				
			fruitArrayAdapter.notifyDataSetChanged();
			// The adapter is rebuilt and re-attached on every resume, so the list always reflects
			// the databases as read just now.
			listView.setAdapter(fruitArrayAdapter);
		}

		View rootView;
		
		private DiseaseConditionCursorAdapter VaccineAdapter;
		
		RelativeLayout qofdayspinner;
		RelativeLayout qofdaylyout;
		FrameLayout qofday;
		
		/**
		 * Shared result of both fill methods, rebuilt from scratch on each resume.
		 */
		List<DoseItem> Doseitems = new ArrayList<DoseItem>();
		
		int orange_days = 60;
		String set_date_format = "dd MMM, yyyy";
		
		List<Date> Red_Doses = new ArrayList<Date>();
		List<Date> Orange_Doses = new ArrayList<Date>();
		List<Date> Green_Doses = new ArrayList<Date>();
		List<Date> Gray_Doses = new ArrayList<Date>();
		
		/**
		 * Orders doses by DoseDate using Date.compareTo, earliest first.
		 */
		public class CustomComparator implements Comparator<DoseItem> {
		    @Override
		    public int compare(DoseItem o1, DoseItem o2) {
		    	return o1.DoseDate.compareTo(o2.DoseDate);
		    }
		}

		/**
		 * Parses a timestamp in yyyy-MM-dd HH:mm:ss form after trimming it and turning every T
		 * into a space, so a value with T between date and time also parses. On a parse error it
		 * prints the stack trace and returns null.
		 */
		private Date ConvertToDate(String input_date)
		  {
			  DateFormat formatter ; 
			  	Date date ;
			  	formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  	SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
			  	input_date = input_date.trim();
			  	input_date = input_date.replace('T', ' ');
			  	date = null;
			  	try {
			  		
			  			date = formatter.parse(input_date.toString());
			  		
			  	} catch (ParseException e) {
			  		e.printStackTrace();
			  	}
			  	return date;  	
		  }
		
		/**
		 * Walks every child row of the database opened with Open(false) and appends that child's
		 * doses to Doseitems. The cursor starts at moveToFirst and is advanced once per pass of a
		 * count-based loop.
		 */
		protected void FillOnlineList() {
				 
				
				
				 Vac_ReminderDBAdapter mDB = new Vac_ReminderDBAdapter((Activity) UpcomingVacList.this);
				 mDB.Open(false);
				 
				Cursor cr = mDB.fetchAllChildrens();
				
				if (cr.getCount() != 0) {
					cr.moveToFirst();
					
					for (int i = 0; i < cr.getCount(); i++) {
						String child_id = cr.getString(cr
								.getColumnIndex("child_id"));
						String chld_Nam = cr.getString(cr
								.getColumnIndex("child_name"));
						String chld_gen = cr.getString(cr
								.getColumnIndex("country"));
						String gender = cr.getString(cr
								.getColumnIndex("sex"));
						String chld_date_sch = cr.getString(cr
								.getColumnIndex("schedule_year"));
						String statid = cr.getString(cr
								.getColumnIndex("stateid"));
						String cdob = cr.getString(cr
								.getColumnIndex("dob"));
						byte[] jsonb = cr.getBlob(cr
								.getColumnIndex("date_sch"));
						// With no stored date-wise schedule, one is built from this row's values
						// and the parsed birth date. The list-wise JSON, the date-wise JSON, the
						// dose item table and the four colour counts are all saved, so later runs
						// read the stored blob instead.
						if(jsonb == null){
							Date currentDate = Calendar.getInstance().getTime();
							Date child_date = ConvertToDate(cdob);
							
							Log.d("update_schedule", "Strat 1");
							
							GenerateSchedules gs = new GenerateSchedules((Activity)UpcomingVacList.this);
							GetChildSchedule gsc = gs.VaccineWiseSchedule(child_id, chld_gen, gender, chld_date_sch, child_date, statid, false);
							
							byte[] jsonschedule = gs.ConvertListWiseToJSON(gsc.groupitems);
							// jsonb is replaced here so the decode step below uses the freshly
							// built schedule.
							jsonb = gs.ConvertDateWiseToJSON(gsc.doseitems);
							DoseCount dc = gsc.dosecnt;
							// The last argument is "false", matching the Open(false) database this
							// loop reads.
							gs.UpdateDoseItemTable(child_id, chld_Nam, gsc.doseitems, String.valueOf(false));
							Log.d("update_schedule", "Strat 2");
							mDB.updateChildrenListSchedule(child_id, jsonschedule);
							mDB.updateChildrenDoseSchedule(child_id, (jsonb));
							mDB.updateChildrenDoseCount(child_id, String.valueOf(dc.RedCount), String.valueOf(dc.OrangeCount), String.valueOf(dc.GreenCount), String.valueOf(dc.GrayCount) );
							Log.d("update_schedule", "Strat 3");
							
							
						}
						
						 Red_Doses.clear();
						 Orange_Doses.clear();
						 Green_Doses.clear();
						 Gray_Doses.clear();	
						 
						
						  GenerateSchedules gs = new GenerateSchedules((Activity)UpcomingVacList.this); 
						  List<DoseItem> d_item = new ArrayList<DoseItem>();
						  // Decodes the date-wise blob, whether stored or just built, into this
						  // child's DoseItem objects.
						  d_item = gs.ConvertJSONtoDateWise(jsonb);
						  
						  Doseitems.addAll(d_item);
						  
						 cr.moveToNext();
						 
						
					}
					


				}
				// The cursor is closed before the adapter that produced it.
				cr.close();
				mDB.close();
				
				
			}
		
			/**
			 * Runs the same steps as FillOnlineList against the database opened with Open(true)
			 * and passes "true" to UpdateDoseItemTable. Its doses are appended after the online
			 * ones, before the shared sort.
			 */
			protected void FillOfflineList() {
				 
				
				
				 Vac_ReminderDBAdapter mDB = new Vac_ReminderDBAdapter((Activity) UpcomingVacList.this);
				 mDB.Open(true);
				 
				Cursor cr = mDB.fetchAllChildrens();
				

				if (cr.getCount() != 0) {
					
					
					
					cr.moveToFirst();
					
					for (int i = 0; i < cr.getCount(); i++) {
						
						String child_id = cr.getString(cr
								.getColumnIndex("child_id"));
						String country = cr.getString(cr
								.getColumnIndex("country"));
						String chld_Nam = cr.getString(cr
								.getColumnIndex("child_name"));
						String chld_gen = cr.getString(cr
								.getColumnIndex("sex"));
						String chld_date_sch = cr.getString(cr
								.getColumnIndex("schedule_year"));
						String statid = cr.getString(cr
								.getColumnIndex("stateid"));
						String cdob = cr.getString(cr
								.getColumnIndex("dob"));
						byte[] jsonb = cr.getBlob(cr
								.getColumnIndex("date_sch"));
						
						
						
						
						
						 if(jsonb == null){
							Date currentDate = Calendar.getInstance().getTime();
							Date child_date = ConvertToDate(cdob);
							
							Log.d("update_schedule", "Strat 1");
							
							GenerateSchedules gs = new GenerateSchedules((Activity)UpcomingVacList.this);
							// Country and sex are passed in the same positions as in
							// FillOnlineList, where they are read into differently named
							// variables.
							GetChildSchedule gsc = gs.VaccineWiseSchedule(child_id, country, chld_gen, chld_date_sch, child_date, statid, false);
							
							byte[] jsonschedule = gs.ConvertListWiseToJSON(gsc.groupitems);
							jsonb = gs.ConvertDateWiseToJSON(gsc.doseitems);
							DoseCount dc = gsc.dosecnt;
							gs.UpdateDoseItemTable(child_id, chld_Nam, gsc.doseitems, String.valueOf(true));
							Log.d("update_schedule", "Strat 2");
							mDB.updateChildrenListSchedule(child_id, jsonschedule);
							mDB.updateChildrenDoseSchedule(child_id, (jsonb));
							mDB.updateChildrenDoseCount(child_id, String.valueOf(dc.RedCount), String.valueOf(dc.OrangeCount), String.valueOf(dc.GreenCount), String.valueOf(dc.GrayCount) );
							Log.d("update_schedule", "Strat 3");
							
							
						}
						
						 Red_Doses.clear();
						 Orange_Doses.clear();
						 Green_Doses.clear();
						 Gray_Doses.clear();	
						 
						  List<DoseItem> d_item = new ArrayList<DoseItem>();
						  GenerateSchedules gs = new GenerateSchedules((Activity)UpcomingVacList.this);
						  d_item = gs.ConvertJSONtoDateWise(jsonb);
						  					  
						  
						  Doseitems.addAll(d_item);
						  
						  cr.moveToNext();
						
					}
					


				}
				cr.close();
				mDB.close();
				
				
			}
		
	/**
	 * Returns true whenever the system reports any active network entry, without checking whether
	 * that network is connected; the ConnectivityManager is taken from rootView's context.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
		
	/**
	 * Keeps a changing drawable visible by re-setting it as the action bar background on every
	 * invalidate, and runs or cancels its scheduled steps through handler.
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
	}
