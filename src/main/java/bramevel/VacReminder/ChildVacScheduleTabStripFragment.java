/*
 * Shows one child's vaccination schedule screen and lets the user mark all due vaccines as given.
 * onCreate reads the child id and database mode from the launching intent, loads that child's row,
 * puts the child's name, age and gender in the action bar, draws a four-colour proportional bar of
 * dose counts in a WebView, and hosts a three-tab pager of schedule cards. onResume rebuilds the
 * header and bar from the database each time the screen returns. The "mark all" menu action runs
 * on a worker thread and ends by closing the activity. Online, the worker pulls given-vaccine
 * records from a web service, merges them into the local database and regenerates the stored
 * schedule; offline, it marks doses locally and regenerates. The fields childid and offline_dbMode
 * are shared by every method, and myDialog is shared between the worker and the UI runnables it
 * posts.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs as an activity by extending MainActivity, and uses the inherited mDrawerToggle and support
 * action bar.
 */
public class ChildVacScheduleTabStripFragment extends MainActivity {
	/**
	 * Log tag used when the mark-all worker fails.
	 */
	public static final String TAG = "ChildVacScheduleTabStripFragment";
	/**
	 * Container the pager view is inserted into; onResume looks up the WebView through it, so
	 * onCreate must have assigned it first.
	 */
	private FrameLayout content;

    /**
     * Builds a bare instance with no intent, so childid keeps its empty default until onCreate
     * reads extras.
     */
    public static ChildVacScheduleTabStripFragment newInstance() {
    	ChildVacScheduleTabStripFragment fragment = new ChildVacScheduleTabStripFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate before the activity touches its window or action bar, as
        // every following line does.
        super.onCreate(savedInstanceState);
        // Hides the drawer icon so the home button shows an up arrow; onOptionsItemSelected treats
        // that home item as back.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setTitle(getResources().getString(R.string.Vaccination_schedule));

	            // The starting background is built from currentColor, which is still the initial
	            // grey (0xFF666666), layered under the actionbar_bottom drawable.
	            ColorDrawable newColor = new ColorDrawable(currentColor);
	      		Drawable frontdrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
	      		Drawable[] drawables = { newColor, frontdrawable };
	        oldBackground = new LayerDrawable(drawables);
	        // Switches currentColor to the schedule red that the tab indicator below also uses.
	        currentColor = Color.parseColor("#FFDC1835");
	        // Sets the new drawable
	             ColorDrawable newColor1 = new ColorDrawable(currentColor);
		      		Drawable frontdrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);
		      		Drawable[] drawables1 = { newColor1, frontdrawable1 };
		        LayerDrawable newBackground = new LayerDrawable(drawables1);
		        getSupportActionBar().setBackgroundDrawable(newBackground);
		 
		        
		        // Cross-fades the action bar from the grey layers to the red layers over 20 ms.
		        final TransitionDrawable transitionDrawable = new TransitionDrawable(
		                new Drawable[] { oldBackground, newBackground });

		        getSupportActionBar().setBackgroundDrawable(transitionDrawable);
		        transitionDrawable.startTransition(20);
		        getSupportActionBar().setDisplayShowTitleEnabled(true);
		        getSupportActionBar().setDisplayShowTitleEnabled(true);
		        // Keeps the red background as the starting point for any later colour transition.
		        oldBackground=newBackground;
			  		
		        // Without extras, childid stays "" and offline_dbMode stays false, so the query
		        // below runs with an empty id; getBoolean returns false when "dbmode" is absent.
		        Bundle extras = getIntent().getExtras();
				if(extras !=null){
					childid = extras.getString("childid");
					offline_dbMode = extras.getBoolean("dbmode");
				}
        LayoutInflater inflator = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root so it is not attached yet; it is added to content by hand
        // below.
        View v = inflator.inflate(R.layout.schedule_pager,null, false);
        
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        // With three tabs, a limit of 3 keeps every page's fragment alive while the user swipes.
        pager.setOffscreenPageLimit(3);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(Color.parseColor("#FFDC1835"));
        
        content = (FrameLayout) findViewById(R.id.content);
        // Index 0 places the pager view below any children content already holds.
        content.addView(v, 0);
        
        WebView webview = (WebView) content.findViewById(R.id.webview);
		Vac_ReminderDBAdapter checkchilddb = new Vac_ReminderDBAdapter(this);
		// The adapter is opened in the same mode (offline or online) the screen was launched with,
		// so it reads the matching database.
		checkchilddb.Open(offline_dbMode);
		  Cursor fetchdb = checkchilddb.fetchChildrenByChildID(childid);
		  // A null or empty cursor skips the title, subtitle and bar, leaving the WebView blank
		  // while the long-click blocking below still applies.
		  if(fetchdb != null && fetchdb.getCount()!=0){
		    String childname = fetchdb.getString(fetchdb.getColumnIndex("child_name"));	
		    String age = GetAge(fetchdb.getString(fetchdb.getColumnIndex("dob")).trim());
		    String age_sex = "";
		    String sex = fetchdb.getString(fetchdb.getColumnIndex("sex"));	
		    // GetAge turns the stored dob into text such as "5 Days" or "3 Months".
		    String Age_card = GetAge(fetchdb.getString(fetchdb.getColumnIndex("dob")).trim());	
		    
		    // Any value other than "boy" (trimmed, any case), including an empty string, is shown
		    // as Girl.
		    if(sex.trim().toLowerCase().equals("boy")){
				String gender = getResources().getString(R.string.Boy);
				age_sex = Age_card + ", " + gender;
			}else{
				  String gender = getResources().getString(R.string.Girl);
				  age_sex = Age_card + ", " + gender;
			}
		    getSupportActionBar().setTitle(childname);
		    getSupportActionBar().setSubtitle(age_sex);
		    
		    // Counts are stored as strings; Integer.parseInt throws NumberFormatException on null
		    // or non-numeric text, and nothing here catches it.
		    String red_vac_count = fetchdb.getString(fetchdb.getColumnIndex("red_count"));
	        String orange_vac_count = fetchdb.getString(fetchdb.getColumnIndex("orange_count"));
	        String green_vac_count = fetchdb.getString(fetchdb.getColumnIndex("green_count"));
	        String gray_vac_count = fetchdb.getString(fetchdb.getColumnIndex("gray_count"));
	        
	        // Held as doubles so the percentages below use floating-point division, not integer
	        // division.
	        double count_red = Integer.parseInt(red_vac_count);
	        double count_orange = Integer.parseInt(orange_vac_count);
	        double count_green = Integer.parseInt(green_vac_count);
	        double count_gray = Integer.parseInt(gray_vac_count);
	        
	        // Each colour's share of the total; for example red 2, orange 3, green 5, gray 0 gives
	        // total 10 and widths 20%, 30%, 50% and 0%.
	        double total = count_red + count_orange + count_green + count_gray;
	        double red_vac_percent = (count_red/total)*100;
	        double orange_vac_percent = (count_orange/total)*100;
	        double green_vac_percent = (count_green/total)*100;
	        double gray_vac_percent = (count_gray/total)*100;
	        
	        Log.d("print_percent","red_vac_percent::"+red_vac_percent+"::orange_vac_percent::"+orange_vac_percent+"::green_vac_percent::"+green_vac_percent+"::gray_vac_percent::"+gray_vac_percent);
	        
	        // One table row with four cells in red, orange, green and gray order, each labelled
	        // with its raw count; min-width 15px keeps a zero-width cell wide enough to show its
	        // "0".
	        String test_sch = "<table width='100%' cellspacing='0' cellpadding='0' style='font-size:15px;'><tr><td style='width:"+red_vac_percent+"%;text-align:center;background-color:red;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+red_vac_count+"</td>";
	        
	        test_sch +="<td style='width:"+orange_vac_percent+"%;;text-align:center;background-color:orange;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+orange_vac_count+"</td>";
	        
	        test_sch +="<td style='width:"+green_vac_percent+"%;text-align:center;background-color:green;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+green_vac_count+"</td>";
	        
	        test_sch +="<td style='width:"+gray_vac_percent+"%;text-align:center;background-color:gray;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+gray_vac_count+"</td>"; 
	        test_sch +="</tr></table>";
	        
	            // Zero body margin and padding let the bar span the whole WebView.
	            String text = "<html><head>"
				+ "<style>a{color:black;text-decoration:none;}</style></head>"
				+ "<body style='padding:0px;margin:0px;text-align:justify;font-size:14px;'>"
	            +test_sch
				+"</body></html>";
	            
	            webview.getSettings().setJavaScriptEnabled(true);
		        webview.getSettings().setDomStorageEnabled(true);
		        webview.getSettings().setRenderPriority(
		    			WebSettings.RenderPriority.HIGH);
		    	webview.getSettings()
		    			.setCacheMode(WebSettings.LOAD_NO_CACHE);
		    	// Loads the HTML inline with no base URL or history URL, so no network request is
		    	// made.
		    	webview.loadDataWithBaseURL(null, text, "text/html", "utf-8",
		    			null);
		  }
				// Consuming long clicks (returning true) and turning off long-clickability
				// together stop the WebView's long-press text selection.
				webview.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				webview.setLongClickable(false);
    }

    @Override
	public void onResume() {
		// Refreshes the header and bar every time the screen comes back, for example after the
		// user returns from AddUserVaccine or the graph screen.
		super.onResume();		
		WebView webview = (WebView) content.findViewById(R.id.webview);
		Vac_ReminderDBAdapter checkchilddb = new Vac_ReminderDBAdapter(this);
		checkchilddb.Open(offline_dbMode);
		  Cursor fetchdb = checkchilddb.fetchChildrenByChildID(childid);
		  if(fetchdb != null && fetchdb.getCount()!=0){
		  String childname = fetchdb.getString(fetchdb.getColumnIndex("child_name"));	
		  String sex = fetchdb.getString(fetchdb.getColumnIndex("sex"));
		  
		  // Subtitle built from the raw stored sex value; it is replaced two calls later by the
		  // localized version.
		  String age_sex_stg = GetAge(fetchdb.getString(fetchdb.getColumnIndex("dob")).trim())  + ", "+ sex;
		  
			
		    String age_sex = "";
		    String sex_stg = fetchdb.getString(fetchdb.getColumnIndex("sex"));	
		    String Age_card = GetAge(fetchdb.getString(fetchdb.getColumnIndex("dob")).trim());	
		    
		    // Same rule as in onCreate: anything but "boy" is shown as Girl.
		    if(sex_stg.trim().toLowerCase().equals("boy")){
				String gender = getResources().getString(R.string.Boy);
				age_sex = Age_card + ", " + gender;
			}else{
				  String gender = getResources().getString(R.string.Girl);
				  age_sex = Age_card + ", " + gender;
			}
		  getSupportActionBar().setTitle(childname);
		  getSupportActionBar().setSubtitle(age_sex_stg);
		  // This second call wins, so the visible subtitle uses the localized Boy/Girl string.
		  getSupportActionBar().setSubtitle(age_sex);
		  String red_vac_count = fetchdb.getString(fetchdb.getColumnIndex("red_count"));
	      String orange_vac_count = fetchdb.getString(fetchdb.getColumnIndex("orange_count"));
	      String green_vac_count = fetchdb.getString(fetchdb.getColumnIndex("green_count"));
	      String gray_vac_count = fetchdb.getString(fetchdb.getColumnIndex("gray_count"));
	        
	      double count_red = Integer.parseInt(red_vac_count);
	      double count_orange = Integer.parseInt(orange_vac_count);
	      double count_green = Integer.parseInt(green_vac_count);
	      double count_gray = Integer.parseInt(gray_vac_count);
	        
	        // Same percentage split as in onCreate; for example 1, 1, 2, 0 gives 25%, 25%, 50%,
	        // 0%.
	        double total = count_red + count_orange + count_green + count_gray;
	        double red_vac_percent = (count_red/total)*100;
	        double orange_vac_percent = (count_orange/total)*100;
	        double green_vac_percent = (count_green/total)*100;
	        double gray_vac_percent = (count_gray/total)*100;
	        
	        Log.d("print_percent","red_vac_percent::"+red_vac_percent+"::orange_vac_percent::"+orange_vac_percent+"::green_vac_percent::"+green_vac_percent+"::gray_vac_percent::"+gray_vac_percent);
	        
	        String test_sch = "<table width='100%' cellspacing='0' cellpadding='0' style='font-size:15px;'><tr><td style='width:"+red_vac_percent+"%;text-align:center;background-color:red;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+red_vac_count+"</td>";
	        
	        test_sch +="<td style='width:"+orange_vac_percent+"%;;text-align:center;background-color:orange;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+orange_vac_count+"</td>";
	        
	        test_sch +="<td style='width:"+green_vac_percent+"%;text-align:center;background-color:green;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+green_vac_count+"</td>";
	        
	        test_sch +="<td style='width:"+gray_vac_percent+"%;text-align:center;background-color:gray;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+gray_vac_count+"</td>"; 
	        test_sch +="</tr></table>";
	        
	            String text = "<html><head>"
				+ "<style>a{color:black;text-decoration:none;}</style></head>"
				+ "<body style='padding:0px;margin:0px;text-align:justify;font-size:14px;'>"
	            +test_sch
				+"</body></html>";
	        webview.getSettings().setJavaScriptEnabled(true);
	        webview.getSettings().setJavaScriptEnabled(true);
	        webview.getSettings().setDomStorageEnabled(true);
	        webview.getSettings().setRenderPriority(
	    			WebSettings.RenderPriority.HIGH);
	    	webview.getSettings()
	    			.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    	// Reloads the rebuilt page, replacing the bar drawn by onCreate or an earlier
	    	// onResume.
	    	webview.loadDataWithBaseURL(null, text, "text/html", "utf-8",
	    			null);
	}
	  }

	/**
	 * Formats the age from a dob string: first it parses the date, then counts whole days to now
	 * and picks a unit. Under 31 days the text is "less than a day" for 0, the single-day string
	 * for 1, and "N Days" otherwise. From 31 to 364 days it shows days/30 months, and from 365
	 * days on it shows days/365 years.
	 */
	private String GetAge(String date){
    	  
    	  SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	    Date dugDate = null;
    	    // Replacing 'T' with a space lets an ISO value such as "2020-01-05T10:00:00" match the
    	    // "yyyy-MM-dd HH:mm:ss" pattern.
    	    date = date.trim().replace('T', ' ');
    	    try {
    	        dugDate= sim.parse(date);


    	    } catch (ParseException e) {
    	        e.printStackTrace();
    	    }

    	    String age = "";

    	    Calendar cToday= Calendar.getInstance();
    	    Calendar cBirthDay= Calendar.getInstance();
    	    cBirthDay.setTime(dugDate);

    	    // Elapsed milliseconds from the birth instant to now; the day count is truncated, so
    	    // 47.9 days gives 47.
    	    long diff = cToday.getTime().getTime() -cBirthDay.getTime().getTime();
    	    long days = diff / (24 * 60 * 60 * 1000);
    	    diff -= days * (24 * 60 * 60 * 1000);
    	    long hours = diff / (60 * 60 * 1000);
    	    diff -= hours * (60 * 60 * 1000);
    	    long minutes = diff / (60 * 1000);
    	    diff -= minutes * (60 * 1000);
    	    long seconds = diff / 1000;

    	    String agediff = getResources().getString(R.string.Less_than_day);
    	    
    	    

    	    // Worked cases: 45 days gives 45/30 = 1, the single-month string; 59 days is still 1
    	    // month and 60 gives "2 Months"; 400 days gives 1 year and 730 gives "2 Years".
    	    if(days < 31){

    	        if(days  ==  0){
    	            age = getResources().getString(R.string.Less_than_day);	  
    	        }
    	        else if(days == 1){
    	        	age = getResources().getString(R.string.Day1);
    	        }
    	        else{
    	            age = String.valueOf(days) + " "+getResources().getString(R.string.Days_tag);
    	        }
    	    }else{
		         
		        if(days >= 365){
		            int year = (int)(days/365);
		             if(year == 1){
		            	 age = getResources().getString(R.string.Year1);
		             }
		             else{
		            	 age = String.valueOf(year) +" "+getResources().getString(R.string.Years_tag);
		             }
		        }
		        else{
		            int month = (int)(days/30);
		            if(month == 1){
		            	age = getResources().getString(R.string.Month1);
		            }
		            else{
		                age = String.valueOf(month)+" "+getResources().getString(R.string.Months_tag);
		            }

		        }  
		    }
    	    
            return age;
    	  

    	  }

    /**
     * Only delegates to the default back behaviour, which finishes this activity.
     */
    @Override
	public void onBackPressed() {		
		super.onBackPressed();
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  // Handle item selection
	    switch (item.getItemId()) {
	        // The up arrow enabled in onCreate behaves like the back button.
	        case android.R.id.home:
		        super.onBackPressed();
	            return true;
	            // Asks for confirmation before marking every due vaccine of this child as given.
	            case R.id.action_mark_all_vaccine:
	            	AlertDialog.Builder alert_box_alert = new AlertDialog.Builder(ChildVacScheduleTabStripFragment.this);
			        alert_box_alert.setTitle("");
			        alert_box_alert.setMessage(getResources().getString(R.string.Mark_all_due_vaccine));
			        alert_box_alert.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
						 
				        @Override
				        public void onClick(DialogInterface dialog, int arg) {
				        	dialog.dismiss();
				        	// Online mode syncs with the web service first; offline mode only
				        	// updates the local database.
				        	if(!offline_dbMode){
			    				  // The work runs off the main thread because it makes a network
			    				  // call and database writes, and Android blocks network access on
			    				  // the main thread.
			    				  new Thread(new Runnable(){
			    					    @Override
			    					    public void run(){
			    					    	try{
			    				         // Posted to the main thread's queue; later runnables
			    				         // posted by this worker run after it in queue order, so
			    				         // myDialog is assigned before they use it.
			    				         runOnUiThread(new Runnable() {
			    				                public void run() {

			    				             myDialog = new ProgressDialog(
			    				                     ChildVacScheduleTabStripFragment.this);
			    				             myDialog.setMessage(getResources().getString(R.string.Please_wait));
			    				             myDialog.setCancelable(false);
			    				             // Cancel only dismisses the dialog; the worker thread
			    				             // keeps running and still finishes the activity when
			    				             // it completes.
			    				             myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
					    						 getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			    		                        @Override
			    		                        public void onClick(DialogInterface dialog, int which) {
			    		                            try {
			    		                                dialog.dismiss();
			    		                            } catch (Exception e) {
			    		                                //swallow
			    		                            }
			    		                        }
			    		                    });
			    				             myDialog.show();
			    				            }
			    				            });
			    							
			    							// Re-reads the same intent extras, so childid and
			    							// offline_dbMode match what onCreate loaded.
			    							Bundle extras = getIntent().getExtras();
			    							if(extras !=null){
			    								childid = extras.getString("childid");
			    								offline_dbMode = extras.getBoolean("dbmode");
			    							}
			    					  
			    					  Vac_ReminderDBAdapter updatevaccinegiven = new Vac_ReminderDBAdapter(ChildVacScheduleTabStripFragment.this);
			    					  updatevaccinegiven.Open(offline_dbMode);
		    						
					   				   String vrc_vaccine_given_id = "";
		    	    				    XMLParser parser = new XMLParser();
		    	    				    // Fetches an XML document for this child from the
		    	    				    // endpoint, passing the id as the childid query parameter.
		    	    				    String xml = parser.getXmlFromUrl(NotiChildURL+"?childid="+childid);
		    	    				    Document doc = parser.getDomElement(xml);
		    	    				    String selectgiven = "";
		    	    				    // Each give element is upserted locally by its
		    	    				    // vaccine_given_id: updated when the adapter already finds
		    	    				    // that id for the child, inserted otherwise.
		    	    				    NodeList giveList = doc.getElementsByTagName("give");
		    	    				    for (int i = 0; i < giveList.getLength(); i++) {
		    	    				 	Element e = (Element) giveList.item(i);
		    	    				 	
		    	    				 	String vaccine_given_id = parser.getValue(e, KEY_vaccine_given_id);
		    	    				 	String vac_schedule_id = parser.getValue(e, KEY_schedule_id);
		    	    				 	String vac_child_id = parser.getValue(e, KEY_child_id);
		    	    				 	String give_from_table = parser.getValue(e, KEY_from_table);
		    	    				 	String vac_given_date = parser.getValue(e, KEY_given_date);
		    	    				 	String Dose_No = parser.getValue(e,"Dose_No");
		    	    				 	String Brand_id = parser.getValue(e,"brand_id");
		    	    				 	String Stock_id = parser.getValue(e,"stock_id");
		    	    				 	String Batch_number = parser.getValue(e,"batch_number");
		    	    				 	String Expiry_date = parser.getValue(e,"expiry_date");
		    	    				 	String Body_site = parser.getValue(e,"body_site");
		    	    				 	String Vac_Route = parser.getValue(e,"vac_route");
		    	    				 	String Given_Notes = parser.getValue(e,"given_notes");
		    	    				 	
		    	    				 	
		    	    				 	
		    	    				 	Cursor fetchmarkgiven  = updatevaccinegiven.fetchAllVaccineGivensByGivenID(vaccine_given_id, updatevaccinegiven.fetchChildrenCustom(vac_child_id));
		    	    				 	if(fetchmarkgiven.getCount()!=0){
			    	    				 	  updatevaccinegiven.updateVaccineGiven(vaccine_given_id, vac_schedule_id,vac_child_id, give_from_table, vac_given_date, Dose_No, Brand_id, Stock_id, Batch_number, Expiry_date, Body_site, Vac_Route, Given_Notes);
		    	    				 	}else{
		    	    				 		updatevaccinegiven.insertVaccineGiven(vaccine_given_id, vac_schedule_id,vac_child_id, give_from_table, vac_given_date, Dose_No, Brand_id, Stock_id, Batch_number, Expiry_date, Body_site, Vac_Route, Given_Notes);
		    	    				 	}
		    	    				 	
		    	    				 	// Builds a comma-joined id list, for example "4", then
		    	    				 	// "4,9", then "4,9,13".
		    	    				 	if(selectgiven.equals("")){
		    	    				 		selectgiven = vaccine_given_id;
		    	    				 	}else{
		    	    				 		selectgiven = selectgiven + "," + vaccine_given_id;
		    	    				 	}
		    	    				    }
		    	    				    // vrcgive elements carry the same fields as give, with
		    	    				    // every tag name prefixed by "vrc_".
		    	    				    NodeList vrcgiveList = doc.getElementsByTagName("vrcgive");
		    	    				    
		    	    				    for (int i = 0; i < vrcgiveList.getLength(); i++) {
		    	    				 	Element e = (Element) vrcgiveList.item(i);
		    	    				 	String vaccine_given_id = parser.getValue(e, "vrc_"+KEY_vaccine_given_id);
		    	    				 	String vac_schedule_id = parser.getValue(e, "vrc_"+KEY_schedule_id);
		    	    				 	String vac_child_id = parser.getValue(e, "vrc_"+KEY_child_id);
		    	    				 	String give_from_table = parser.getValue(e, "vrc_"+KEY_from_table);
		    	    				 	String vac_given_date = parser.getValue(e, "vrc_"+KEY_given_date);
		    	    				 	String Dose_No = parser.getValue(e,"vrc_Dose_No");
		    	    				 	String Brand_id = parser.getValue(e,"vrc_brand_id");
		    	    				 	String Stock_id = parser.getValue(e,"vrc_stock_id");
		    	    				 	String Batch_number = parser.getValue(e,"vrc_batch_number");
		    	    				 	String Expiry_date = parser.getValue(e,"vrc_expiry_date");
		    	    				 	String Body_site = parser.getValue(e,"vrc_body_site");
		    	    				 	String Vac_Route = parser.getValue(e,"vrc_vac_route");
		    	    				 	String Given_Notes = parser.getValue(e,"vrc_given_notes");
		    	    				 
		    	    				 	Cursor fetchmarkgiven  = updatevaccinegiven.fetchAllVaccineGivensByGivenID(vaccine_given_id, updatevaccinegiven.fetchChildrenCustom(vac_child_id));
		    	    				 	if(fetchmarkgiven.getCount()!=0){
			    	    				 	  updatevaccinegiven.updateVaccineGiven(vaccine_given_id, vac_schedule_id,vac_child_id, give_from_table, vac_given_date, Dose_No, Brand_id, Stock_id, Batch_number, Expiry_date, Body_site, Vac_Route, Given_Notes);
		    	    				 	}else{
		    	    				 		updatevaccinegiven.insertVaccineGiven(vaccine_given_id, vac_schedule_id,vac_child_id, give_from_table, vac_given_date, Dose_No, Brand_id, Stock_id, Batch_number, Expiry_date, Body_site, Vac_Route, Given_Notes);
		    	    				 	}
		    	    				 	
		    	    				 	// The cursor is closed after each vrcgive record so
		    	    				 	// cursors do not pile up across the loop.
		    	    				 	fetchmarkgiven.close();
		    	    				 	// Collects the vrcgive ids in the same comma-joined form,
		    	    				 	// for example "12,15".
		    	    				 	if(vrc_vaccine_given_id.equals("")){
		    	    				 		vrc_vaccine_given_id = vaccine_given_id;
			    		    			}else{
			    		    				vrc_vaccine_given_id = vrc_vaccine_given_id+","+vaccine_given_id;
			    		    			}
			    	    				    }
		    	    				    // Passes the collected vrcgive ids, or an empty string
		    	    				    // when the response had no vrcgive elements, together with
		    	    				    // the flag true.
		    	    				    updatevaccinegiven.deleteVaccineGivenByNoGivenID(vrc_vaccine_given_id, true);
		    					  
		    							// Once the given records are stored, the dialog switches
		    							// to the refreshing message and Cancel is disabled for the
		    							// regeneration step.
		    							runOnUiThread(new Runnable() {
		    			                public void run() {
		    			                
		    			                	myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
		    			                	myDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setEnabled(false);
		    			                }
		    			            });	
		    								// Reloads the child's row to get the inputs the
		    								// schedule generator needs.
		    								Cursor fetchdb = updatevaccinegiven.fetchChildrenByChildID(childid);
		    								if(fetchdb != null && fetchdb.getCount()!=0){
		    									String country_code = fetchdb.getString(fetchdb.getColumnIndex("country"));	
		    									String child_dob = fetchdb.getString(fetchdb.getColumnIndex("dob"));	
		    									String sex = fetchdb.getString(fetchdb.getColumnIndex("sex"));
		    									String schedule_year = fetchdb.getString(fetchdb.getColumnIndex("schedule_year"));
		    									String Child_State = fetchdb.getString(fetchdb.getColumnIndex("stateid"));
		    									String Child_Name = fetchdb.getString(fetchdb.getColumnIndex("child_name"));
		    									 java.util.Date now = Calendar.getInstance().getTime();
		    									 java.util.Date dob = ConvertToDate(child_dob);
		    									    Log.d("update_schedule","Strat 1");
		    									
		    									    GenerateSchedules FnGenerateSchedules = new GenerateSchedules(ChildVacScheduleTabStripFragment.this);
		    									    // Regenerates the schedule from country, sex,
		    									    // schedule year, dob and state, and returns grouped
		    									    // items, dose items and a dose count.
		    									    GetChildSchedule results = FnGenerateSchedules.VaccineWiseSchedule(childid,country_code,sex,schedule_year,dob,Child_State,offline_dbMode);
		    									    // Both views of the schedule are serialized to JSON
		    									    // bytes and stored on the child's row below.
		    									    byte[] listwisejson = FnGenerateSchedules.ConvertListWiseToJSON(results.groupitems);
		    									    byte[] datewisejson = FnGenerateSchedules.ConvertDateWiseToJSON(results.doseitems);
		    									    DoseCount dosecount = results.dosecnt;
		    									    // The mode is passed as the string "true" or
		    									    // "false".
		    									    FnGenerateSchedules.UpdateDoseItemTable(childid,Child_Name,results.doseitems,String.valueOf(offline_dbMode));
		    									    Log.d("update_schedule","Strat 2");
		    									    updatevaccinegiven.updateChildrenListSchedule(childid, listwisejson);
		    									    updatevaccinegiven.updateChildrenDoseSchedule(childid, datewisejson);
		    									    // Stores the new counts as strings; onCreate and
		    									    // onResume later read them back as red_count,
		    									    // orange_count, green_count and gray_count.
		    									    updatevaccinegiven.updateChildrenDoseCount(childid, String.valueOf(dosecount.RedCount), String.valueOf(dosecount.OrangeCount), String.valueOf(dosecount.GreenCount), String.valueOf(dosecount.GrayCount));
		    									    Log.d("update_schedule","Strat 3");
		    									    
		    									    double num1 = dosecount.RedCount;
		   	    								    double num2 = dosecount.OrangeCount;
		   	    								    double num3 = dosecount.GreenCount;
		   	    								    double num4 = dosecount.GrayCount;
		   	    								    double total = num1 + num2 + num3 + num4;
		   	    								    double red_vac_percent = (num1/total)*100;
		   	    								    double orange_vac_percent = (num2/total)*100;
		   	    								    double green_vac_percent = (num3/total)*100;
		   	    								    double gray_vac_percent = (num4/total)*100;
		    									    
		   	    								    
		   	    								    String test_sch = "<table width='100%' cellspacing='0' cellpadding='0' style='font-size:15px;'><tr><td style='width:"+red_vac_percent+"%;text-align:center;background-color:red;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+dosecount.RedCount+"</td>";
		   	    								    
		   	    								    test_sch +="<td style='width:"+orange_vac_percent+"%;;text-align:center;background-color:orange;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+dosecount.OrangeCount+"</td>";
		   	    								    
		   	    								    test_sch +="<td style='width:"+green_vac_percent+"%;text-align:center;background-color:green;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+dosecount.GreenCount+"</td>";
		   	    								    
		   	    								    test_sch +="<td style='width:"+gray_vac_percent+"%;text-align:center;background-color:gray;color:white;padding-top:10px;padding-bottom:10px;min-width:15px;'>"+dosecount.GrayCount+"</td>"; 
		   	    								    test_sch +="</tr></table>";
		    									    
		    									}
		    					  
		    					    	}catch(Exception e){
		    					    		// On any failure the dialog is closed and the method
		    					    		// returns before finish(), so the user stays on this
		    					    		// screen.
		    					    		Log.e(TAG, "Mark all failed", e);
		    					    		runOnUiThread(new Runnable() {
		    					    			public void run() {
		    					    				myDialog.dismiss();
		    					    			}
		    					    		});
		    					    		return;
		    					    	}
		    					    	
		    		                    // On success the dialog is closed and the activity
		    		                    // finishes.
		    		                    runOnUiThread(new Runnable() {
		    		                        public void run() {
		    		                        	myDialog.dismiss();
		                                       finish();

		    		                        }
		    		                    });
		    					    	 
		    					    }
			    				  }).start();
			    			  }else{
			    				  
			    				  // The offline path makes no network call; it marks doses through
			    				  // the schedule generator and then regenerates like the online
			    				  // path.
			    				  new Thread(new Runnable(){
			    					    @Override
			    					    public void run(){
			    					    	try{
			    				         runOnUiThread(new Runnable() {
			    				                public void run() {

			    				             myDialog = new ProgressDialog(
			    				                     ChildVacScheduleTabStripFragment.this);
			    				             myDialog.setMessage(getResources().getString(R.string.Please_wait));
			    				             myDialog.setCancelable(false);
			    				             myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
					    						 getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			    		                        @Override
			    		                        public void onClick(DialogInterface dialog, int which) {
			    		                            try {
			    		                                dialog.dismiss();
			    		                            } catch (Exception e) {
			    		                                //swallow
			    		                            }
			    		                        }
			    		                    });
			    				             myDialog.show();
			    				            }
			    				            });
			    							
			    							Bundle extras = getIntent().getExtras();
			    							if(extras !=null){
			    								childid = extras.getString("childid");
			    								offline_dbMode = extras.getBoolean("dbmode");
			    							}
			    					  
			    					  	  
		    							// Opens the database in offline mode here, because this
		    							// branch runs only when offline_dbMode is true.
		    							Vac_ReminderDBAdapter checkchilddb = new Vac_ReminderDBAdapter(ChildVacScheduleTabStripFragment.this);
		    							checkchilddb.Open(offline_dbMode);
		    							Cursor fetchdb = checkchilddb.fetchChildrenByChildID(childid);
		    								if(fetchdb != null && fetchdb.getCount()!=0){
		    									String country_code = fetchdb.getString(fetchdb.getColumnIndex("country"));	
		    									String child_dob = fetchdb.getString(fetchdb.getColumnIndex("dob"));	
		    									String sex = fetchdb.getString(fetchdb.getColumnIndex("sex"));
		    									String schedule_year = fetchdb.getString(fetchdb.getColumnIndex("schedule_year"));
		    									String Child_State = fetchdb.getString(fetchdb.getColumnIndex("stateid"));
		    									String Child_Name = fetchdb.getString(fetchdb.getColumnIndex("child_name"));
		    									 java.util.Date now = Calendar.getInstance().getTime();
		    									 java.util.Date dob = ConvertToDate(child_dob);
		    									    Log.d("update_schedule","Strat 1");
		    									
		    									    GenerateSchedules FnGenerateSchedules = new GenerateSchedules(ChildVacScheduleTabStripFragment.this);
		    									    // Marks the due doses as given in the local data
		    									    // before the schedule is rebuilt.
		    									    FnGenerateSchedules.markGivenVaccineWiseSchedule(childid,country_code,sex,schedule_year,dob,Child_State,offline_dbMode);
		    									    runOnUiThread(new Runnable() {
			    		    			                public void run() {
			    		    			                
			    		    			                	// From here on Cancel is disabled, just as in the
			    		    			                	// online branch.
			    		    			                	myDialog.setMessage(getResources().getString(R.string.Refreshing_vaccine_schedule));
			    		    			                	myDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setEnabled(false);
			    		    			                }
			    		    			            });
		    									    GetChildSchedule results = FnGenerateSchedules.VaccineWiseSchedule(childid,country_code,sex,schedule_year,dob,Child_State,offline_dbMode);
		    									    byte[] listwisejson = FnGenerateSchedules.ConvertListWiseToJSON(results.groupitems);
		    									    byte[] datewisejson = FnGenerateSchedules.ConvertDateWiseToJSON(results.doseitems);
		    									    DoseCount dosecount = results.dosecnt;
		    									    FnGenerateSchedules.UpdateDoseItemTable(childid,Child_Name,results.doseitems,String.valueOf(offline_dbMode));
		    									    Log.d("update_schedule","Strat 2");
		    									    // Writes the rebuilt schedule and counts through the
		    									    // same adapter that read the child's row.
		    									    checkchilddb.updateChildrenListSchedule(childid, listwisejson);
		    									    checkchilddb.updateChildrenDoseSchedule(childid, datewisejson);
		    									    checkchilddb.updateChildrenDoseCount(childid, String.valueOf(dosecount.RedCount), String.valueOf(dosecount.OrangeCount), String.valueOf(dosecount.GreenCount), String.valueOf(dosecount.GrayCount));
		    									    Log.d("update_schedule","Strat 3");
		    									    runOnUiThread(new Runnable() {
		    									        public void run() {
		    									        }
		    									    });
		    									    
		    									}
		    					  
		    					    	}catch(Exception e){
		    					    		// Failure handling matches the online branch: log,
		    					    		// dismiss and stay on this screen.
		    					    		Log.e(TAG, "Schedule refresh failed", e);
		    					    		runOnUiThread(new Runnable() {
		    					    			public void run() {
		    					    				myDialog.dismiss();
		    					    			}
		    					    		});
		    					    		return;
		    					    	}
		    					    	
		    		                    // Success closes the dialog and finishes the activity.
		    		                    runOnUiThread(new Runnable() {
		    		                        public void run() {
		    		                        	myDialog.dismiss();
		                                       finish();

		    		                        }
		    		                    });
		    					    	 
		    					    }
			    				  }).start();
			    			  }
				         
				        }
				    });
			    						 
				    // Declining only closes the prompt; nothing is changed.
				    alert_box_alert.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
						 
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.cancel();
				        }
				    });
				       
					// show() returns at once; all work happens in the Yes handler.
					alert_box_alert.show();
		    	       return true;
		    	       // Opens the screen for adding a user vaccine, only in online mode; offline
		    	       // the tap is consumed with no action.
		    	       case R.id.action_user_vacschedule:
		    	    	if(!offline_dbMode){   
		    	    	Intent oIntent = new Intent(this, AddUserVaccine.class);
						oIntent.putExtra("childid", childid);
						oIntent.putExtra("dbmode", offline_dbMode);
						startActivity(oIntent);
		    	    	}
						return true;
		    	       // Opens the country schedule graph, only in online mode, passing the
		    	       // child's country, its id as looked up by name, and the child's sex.
		    	       case R.id.action_schedule_graph:
		    	    	if(!offline_dbMode){   
		    	   		Intent gIntent = new Intent(this, CountryVacScheduleGraph.class);
		    	   		Vac_ReminderDBAdapter graphdb = new Vac_ReminderDBAdapter(this);
		    	   		graphdb.Open(offline_dbMode);
		    	   		Cursor graphchild = graphdb.fetchChildrenByChildID(childid);
		    	   		String graphcountry = graphchild.getString(graphchild.getColumnIndex("country"));
		    	   		gIntent.putExtra("countryid", graphdb.fetchAllCountryByCounName(graphcountry));
		    	   		gIntent.putExtra("countryname", graphcountry);
		    	   		gIntent.putExtra("gender", graphchild.getString(graphchild.getColumnIndex("sex")));
		    	   		// This screen receives the mode under the key "offline_dbMode", not the
		    	   		// "dbmode" key this activity reads.
		    	   		gIntent.putExtra("offline_dbMode", offline_dbMode);
		    	   		startActivity(gIntent);
		    	    	}
		    	   		return true;
	       default:
	            
	            break;
	    }

	    // Every item is reported as handled, including ones not in the switch.
	    return true;
		}
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {
    	if(!offline_dbMode){
    		LoginDBAdapter checklogindb = new LoginDBAdapter(this);
			checklogindb.Open();
			Cursor fetchdb = checklogindb.fetchalllogin();
			String email = "";
	        // With no stored login, email stays "" and the share lookup runs with an empty email.
	        if(fetchdb.getCount() != 0) {
	        	email = fetchdb.getString(fetchdb.getColumnIndex("Email_Id"));
			}
	        
	        boolean readonly = false;
			String access = "";
			VrShareAdapter share_db = new VrShareAdapter(this);
			share_db.Open();
			Cursor selectshare = share_db.fetchDetails(childid,email);
			// readonly is set to true only in this owner case, and that makes the check below
			// choose the full menu.
			if(selectshare.getCount() == 0){
				access = "Owner";
				readonly = true;
			}
			else{
				selectshare.moveToFirst();
				String AuthUser = selectshare.getString(selectshare.getColumnIndex("owner_email"));
				String PrentChild = selectshare.getString(selectshare.getColumnIndex("child_name"));
				// Access text comes from the share owner, the current email and the child's name
				// as recorded in the share row.
				access = share_db.fetchAuthorisation(AuthUser,email,PrentChild);
			}
			// The trimmed text must match "Read Only" exactly, with the same case.
			if(readonly==false && access.trim().equals("Read Only")){
	         getMenuInflater().inflate(R.menu.blank_main, menu);
			}else{
				 getMenuInflater().inflate(R.menu.sch_main, menu);
			}
    	}else{
         getMenuInflater().inflate(R.menu.sch_main, menu);
    	}
		return true;
    }
    /**
     * Progress dialog shared by both mark-all workers; it is created and touched only inside
     * runnables on the UI thread.
     */
    ProgressDialog myDialog;
    
    /**
     * Parses a dob with the same pattern and 'T' handling as GetAge; on a ParseException the stack
     * trace is printed and null is returned.
     */
    private Date ConvertToDate(String date){
    	SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy");
		Date dugDate = null;
		date = date.trim().replace('T', ' ');
		try {
			 dugDate= sim.parse(date);
		    
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dugDate;
    }
    
    
    /**
     * Tag names read from the mark-given XML through parser.getValue; the vrcgive loop prefixes
     * them with "vrc_".
     */
    static final String KEY_child = "child";
	static final String KEY_schedule_id = "schedule_id";
	static final String KEY_given_date = "given_date";
	static final String KEY_child_id = "child_id";
	static final String KEY_from_table = "from_table";
	static final String KEY_vaccine_given_id = "vaccine_given_id";
	static final String KEY_give = "give";
	static final String KEY_GivenVaccine = "GivenVaccine";
	static final String KEY_Added_Date = "Added_Date";
	/**
	 * Handler on the thread that creates the activity, used by drawableCallback to schedule
	 * drawable frames.
	 */
	private final Handler handler = new Handler();
	/**
	 * Background the next action bar colour transition fades from; onCreate replaces it with the
	 * red layers.
	 */
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque grey and is switched to red in onCreate.
	 */
	private int currentColor = 0xFF666666;
	/**
	 * Routes drawable invalidation to the action bar background and drawable scheduling to
	 * handler.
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
	 * Endpoint the online mark-all request calls with "?childid=" appended.
	 */
	static final String NotiChildURL ="https://www.vaccine-app.example/android_apps/Vaccine_Reminder/Vaccine_Mark_Given.aspx";
	/**
	 * Set from the "childid" extra; the database lookups, the web request and the share check all
	 * use it.
	 */
	String childid = "";
	/**
	 * Set from the "dbmode" extra and read as a plain boolean in every branch; getBoolean never
	 * yields null, so unboxing it does not fail.
	 */
	Boolean offline_dbMode = false;
    
    /**
     * Supplies the three schedule tabs; each page is a ChildVacScheduleCardFragment built for its
     * tab position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are resolved from resources when the adapter is built, in the order vaccine-wise,
         * date-wise, chart.
         */
        private final String[] TITLES = {getResources().getString(R.string.Vaccinewise_Schedule), getResources().getString(R.string.Datewise_Schedule),getResources().getString(R.string.Schedule_Chart)};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position runs from 0 to 2 and indexes the same order as TITLES.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // Page count follows the title array, so adding a title adds a page.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for that position is already
            // held by the FragmentManager.
            return ChildVacScheduleCardFragment.newInstance(position);
        }

    }

}
