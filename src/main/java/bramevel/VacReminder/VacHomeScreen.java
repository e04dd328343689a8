/*
 * Sets up the home screen of the vaccine reminder inside the inherited activity's content frame,
 * then syncs stored dose data against the children kept in the databases. onCreate runs strictly
 * in sequence. It inflates the home layout, wires the expandable card, and fades the action bar
 * from gray to purple. It shows an offline notice when the launching intent asks for it, and
 * resets the shared refresh flag. It then reads the table mode and reminder settings and builds a
 * now-to-one-year date window. Finally it gathers the child ids from both Vac_ReminderDBAdapter
 * modes and hands each list to DoseItemDBAdapter.DeleteChildIDNotPresent.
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
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.robertlevonyan.views.expandable.Expandable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for the home screen; it reuses MainActivity's layout, drawer titles and action bar, and
 * adds its own view into the inherited content frame.
 */
public class VacHomeScreen extends MainActivity {
	
	public static HomeFragment newInstance() {
		return new HomeFragment();
    }
	
	/**
	 * Set to true when the stored table_mode is "off" and false for any other value; it stays
	 * false when the app settings table has no rows.
	 */
	boolean offline_dbMode ;

	FrameLayout content;
	View rootView;
	View screenView;
	
	public static final String TAG ="VacHomeScreen";
	
	ProgressDialog dialog1;
	
	/**
	 * Created with no looper argument, so it binds to the thread that builds the activity, and
	 * drawable frames scheduled through it run there.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque gray and serves as the first layer of the starting background; onCreate
	 * then replaces it with the purple used for the end state.
	 */
	private int currentColor = 0xFF666666;

	/**
	 * Drawable callback aimed at the action bar: each invalidation sets the drawable as the
	 * background again so it is redrawn, and scheduling goes through the shared handler.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		mTitle =getResources().getString(R.string.app_name); 
		mDrawerTitle =getResources().getString(R.string.app_name); 
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added at index 0 of the content frame, so it is drawn
        // beneath any other children already in that frame.
        rootView = inflater.inflate(R.layout.vac_home_screen, null, false);
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);

        	Expandable e= (Expandable) rootView.findViewById(R.id.expandable);
        	 final LinearLayout header=(LinearLayout)e.findViewById(R.id.header);
        	 final Button btn_view_all_children=(Button) e.findViewById(R.id.btn_view_all_children);
        	 Button btn_view_all_children1=(Button) e.findViewById(R.id.btn_view_all_children1);

        	 e.setAnimateExpand(false);
        	 // While the card is expanded, the header switches to the alternate background and the
        	 // "view all children" button is hidden; collapsing restores both.
        	 e.setExpandingListener(new Expandable.ExpandingListener() {
        	      @Override
        	      public void onExpanded() {
        	          Log.e("View","Expanded");
        	          header.setBackgroundResource(R.drawable.home_card_back_2);
        	          btn_view_all_children.setVisibility(View.GONE);
        	          
        	      }

        	      @Override
        	      public void onCollapsed() {
        	          Log.e("View","Collapsed");
        	          header.setBackgroundResource(R.drawable.home_card_back);
        	          btn_view_all_children.setVisibility(View.VISIBLE);
        	      }
        	  });
      
           // Starting background: the gray colour layered under the actionbar_bottom drawable.
           Drawable colorDrawable = new ColorDrawable(currentColor);
    		Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
    		oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
               
       			currentColor = Color.parseColor("#FF5F27CD");
    		colorDrawable = new ColorDrawable(currentColor);
    		bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
    		Drawable newBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

    	      getSupportActionBar().setBackgroundDrawable(newBackground);

    		// Fades from the gray layer stack to the purple one over 20 ms; both layer stacks
    		// share the same bottom drawable resource.
    		TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { oldBackground, newBackground });
    	      getSupportActionBar().setBackgroundDrawable(transitionDrawable);
    		transitionDrawable.startTransition(20);

    		  getSupportActionBar().setDisplayShowTitleEnabled(true);
    		  getSupportActionBar().setDisplayShowTitleEnabled(true);
    		  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       
    		// Keeps the purple background as the new starting point, so a later transition would
    		// begin from purple, not gray.
    		oldBackground = newBackground;
        
		
        // Offline mode message
		try{
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
        String msselected =bundle.getString("show_on_off");
        if(msselected.equals("true"))
        		{
    				new AlertDialog.Builder(this)
    					.setTitle(getResources().getString(R.string.Offline_Mode))
    					.setMessage(getResources().getString(R.string.New_child_save))
    					.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int which) {                 				 
    						
    						}
    					}).show();
        		}
        }
		}catch(Exception ex){}
        
        AppRater.app_launched(VacHomeScreen.this);
        final AppAnaylitics globalVariable = (AppAnaylitics) getApplicationContext();
    	// The flag is cleared right after the thread starts, so this branch runs only once for
    	// each time the flag is set elsewhere.
    	if (globalVariable.alldatasrefresh_home) {
    		
    		Runnable runnable = new Runnable() {
                 @Override
                 public void run() {
                 }
             };
             new Thread(runnable).start();
             globalVariable.alldatasrefresh_home = false;
             Log.d("qwerty", "refresh");
    	}	  
         
	 	App_SettingsDBAdapter obj_app_set = new App_SettingsDBAdapter(this);
	 	obj_app_set.Open();
	 	Cursor crs_app = obj_app_set.fetchAllNotes();
		 if(crs_app.getCount()!=0){
			 crs_app.moveToFirst();
			 // The value is lower-cased and trimmed first, so "OFF" or " off " also picks the
			 // first branch.
			 String msSelected =crs_app.getString(crs_app.getColumnIndex("table_mode")).toLowerCase().trim();
			 if(msSelected.equals("off"))
				{
					offline_dbMode = true;
					Vac_ReminderDBAdapter obj_vcr=new Vac_ReminderDBAdapter(this);
					obj_vcr.Open(false);
					int orange_days=60;
					Cursor crs = obj_vcr.fetchAllVaccineReminderSettings();
					if(crs.getCount()!=0){
						crs.moveToFirst();
							// The reminder threshold defaults to 60 and is replaced by the first
							// settings row; a non-numeric orangedaysetting makes parseInt throw
							// NumberFormatException.
							orange_days =Integer.parseInt(crs.getString(crs.getColumnIndex("orangedaysetting")));
						}
				}else
				 {
							offline_dbMode = false;
							Vac_ReminderDBAdapter obj_vcr=new Vac_ReminderDBAdapter(VacHomeScreen.this);
							obj_vcr.Open(true);
							int orange_days=60;
							Cursor crs = obj_vcr.fetchAllVaccineReminderSettings();
							if(crs.getCount()!=0){
							crs.moveToFirst();
								orange_days =Integer.parseInt(crs.getString(crs.getColumnIndex("orangedaysetting")));
									
							}
					 }
		 }

		ProfileDBAdapter obj_prof= new ProfileDBAdapter(this);
		obj_prof.Open();
		obj_prof.fetchallProfileDetails().getCount();
		
		// Builds a window from now to exactly one calendar year ahead.
		Calendar day=Calendar.getInstance();
	    Calendar mindate=Calendar.getInstance();
	    
		Date Today=day.getTime();
		mindate.add(mindate.YEAR,1);
		Date minimumDat=mindate.getTime();
		
		Locale us = new Locale("en", "US");    //English language
		// Both ends of the window are formatted with a fixed US locale so the digits do not change
		// with the device language. The space is then replaced by 'T', giving the form
		// yyyy-MM-ddTHH:mm:ss.
		DateFormat month = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",us);
		String startdate=month.format(Today).trim();
		startdate=startdate.replace(' ', 'T');
		String enddate=month.format(minimumDat).trim();
		enddate=enddate.replace(' ', 'T');
		DoseItemDBAdapter obj_dose =new DoseItemDBAdapter(VacHomeScreen.this);
		obj_dose.Open();
		Vac_ReminderDBAdapter obj_vcr =new Vac_ReminderDBAdapter(VacHomeScreen.this);
		obj_vcr.Open(true);
		Cursor crs =obj_vcr.fetchAllChildrens();
		// Each list is seeded with "0" so it is never empty; children with ids 3 and 7 give
		// "0,3,7".
		String offlinechildIDS ="0",onlinechildIDS="0";
		if(crs!=null){
			crs.moveToFirst();
			for(int i=0;i<crs.getCount();i++){
				offlinechildIDS+=","+crs.getString(crs.getColumnIndex("child_id"));
				crs.moveToNext();
			}
		}
		obj_vcr =new Vac_ReminderDBAdapter(VacHomeScreen.this);
		obj_vcr.Open(false);
		crs =obj_vcr.fetchAllChildrens();
		if(crs!=null){
			crs.moveToFirst();
			for(int i=0;i<crs.getCount();i++){
				onlinechildIDS+=","+crs.getString(crs.getColumnIndex("child_id"));
				crs.moveToNext();
			}
		}
		// The list read through Open(true) is passed with the flag "true", and the one read
		// through Open(false) with "false".
		obj_dose.DeleteChildIDNotPresent(offlinechildIDS,"true");
		obj_dose.DeleteChildIDNotPresent(onlinechildIDS,"false");
	}

	
	
}
