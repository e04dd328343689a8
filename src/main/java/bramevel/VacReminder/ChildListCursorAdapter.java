/*
 * Binds each child row of a cursor to a grid item showing the name, a relative age, the id and a
 * picture, and gives a quick-scroll bar first-letter indicators. The constructor walks the cursor
 * once to cache trimmed names in mTitles, which getIndicatorForPosition indexes by list position.
 * bindView picks a placeholder drawable from sex and whole years of age, then loads a remote photo
 * through the shared ImageLoader when a file name is stored. It then opens Vac_ReminderDBAdapter
 * and, for a child with no stored schedule, generates one and writes the schedule and dose counts
 * back. Dates are read as yyyy-MM-dd HH:mm:ss, and a 'T' separator is accepted.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChildListCursorAdapter extends CursorAdapter implements Scrollable{
    /**
     * Process-wide loader instance shared with other adapters; it is initialised in the
     * constructor before any bindView uses it.
     */
    ImageLoader imageLoader =
     ImageLoader.getInstance();
     
     
    /**
     * Filled only in the constructor, so it reflects the cursor passed there.
     */
    private final List<String> mTitles;
    /**
     * Passed to Open on the database adapter and, as a string, to UpdateDoseItemTable during
     * bindView.
     */
    private boolean offline_dbMode = false;
    private int orange_days = 60;

	public ChildListCursorAdapter(final Context context, final Cursor cursor,boolean offline_dbMode,int orange_days) {
	    super(context, cursor);

	    // get a list of all titles contained in the cursor
	    mTitles = new ArrayList<String>();
	    // With an empty cursor getCount is 0 and the loop never reads a row; CursorAdapter
	    // repositions the cursor itself before each bindView, so leaving it past the end here is
	    // harmless.
	    cursor.moveToFirst();
	    for (int i = 0; i < cursor.getCount(); i++) {
	      // Every row needs a non-null child_name, because trim is called on it.
	      mTitles.add(cursor.getString(cursor.getColumnIndex("child_name")).trim());
	      cursor.moveToNext();
	    }
	    
	    // Default configuration built from the context; this must run before displayImage is
	    // called in bindView.
	    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	    this.offline_dbMode = offline_dbMode;
	    this.orange_days = orange_days;
	}
	
	@Override
	  public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
	    // Inflated without attaching to parent; bindView fills in the text and image views.
	    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	    return inflater.inflate(R.layout.child_grid_list, parent, false);
	  }

	/**
	 * Runs on every bind of a new or recycled view, so the view's fields and the database work are
	 * redone each time the row appears; the suppression covers Resources.getDrawable(int).
	 */
	@SuppressWarnings("deprecation")
	@Override
	  public void bindView(final View view, final Context context, final Cursor cursor) {
		Drawable img ;
	    TextView tv = (TextView) view.findViewById(R.id.child_name);
	    tv.setText(cursor.getString(cursor.getColumnIndex("child_name")).trim());
	    TextView tv1 = (TextView) view.findViewById(R.id.ChildDOB);
	    // The raw dob becomes a coarse label, for example 45 elapsed days shows as "1 Month" (45 /
	    // 30).
	    tv1.setText(GetAge(cursor.getString(cursor.getColumnIndex("dob")).trim()));
	    TextView tv2 = (TextView) view.findViewById(R.id.Childid);
	    // This text is read back below as the key for every database query on this child.
	    tv2.setText(cursor.getString(cursor.getColumnIndex("child_id")).trim());
	    ImageView img_bk = (ImageView) view.findViewById(R.id.child_image);
	    
	    
        //to set the gender image
        String profile_strPath = cursor.getString(cursor.getColumnIndex("child_image")).trim();
        
        // Returns 0 both under 365 days and for an unparseable dob, so either case selects the
        // youngest picture.
        int age_years = GetAgeInYears(cursor.getString(cursor.getColumnIndex("dob")).trim());
        
        Log.d("age_years", "age_years :: " + age_years);
        
        // The sex match ignores case and surrounding spaces; any value other than boy or girl gets
        // the generic profile drawable.
        if(cursor.getString(cursor.getColumnIndex("sex")).trim().toLowerCase().equals("boy"))
        {
        	// Bands include their upper bound: age 3 uses the 1-3 image and age 4 the 3-10 image;
        	// 31 and above share the oldest image.
        	if(age_years < 1){
        		img =view.getResources().getDrawable(R.drawable.boy_0_1_yr);
        	}
        	else if(age_years >=1 && age_years <=3){
        		img =view.getResources().getDrawable(R.drawable.boy_1_3_yr);

        	}
        	else if(age_years >3 && age_years <=10){
        		img =view.getResources().getDrawable(R.drawable.boy_3_10_yr);

        	}
        	else if(age_years >10 && age_years <=30){
        		img =view.getResources().getDrawable(R.drawable.boy_10_30_yr);

        	}
        	else if(age_years >30 ){
        		img =view.getResources().getDrawable(R.drawable.boy_30_65_yr);

        	}
        	else{
        		img =view.getResources().getDrawable(R.drawable.profile);
        	}
        }
        else if(cursor.getString(cursor.getColumnIndex("sex")).trim().toLowerCase().equals("girl"))
        {
        	// The same age bands as for boys, with the girl drawables.
        	if(age_years < 1){
        		img =view.getResources().getDrawable(R.drawable.girl_0_1_yr);

        	}
        	else if(age_years >=1 && age_years <=3){
        		img =view.getResources().getDrawable(R.drawable.girl_1_3_yr);

        	}
        	else if(age_years >3 && age_years <=10){
        		img =view.getResources().getDrawable(R.drawable.girl_3_10_yr);

        	}
        	else if(age_years >10 && age_years <=30){
        		img =view.getResources().getDrawable(R.drawable.girl_10_30_yr);

        	}
        	else if(age_years >30 ){
        		img =view.getResources().getDrawable(R.drawable.girl_30_65_yr);

        	}
        	else{
        		img =view.getResources().getDrawable(R.drawable.profile);

        	}
        	
        	
        	
        }
        else
        {
        	img =view.getResources().getDrawable(R.drawable.profile);
        }
        
        // An empty child_image means there is no uploaded photo, so the chosen drawable is shown
        // directly; otherwise it is the placeholder while loading, for an empty uri and on
        // failure.
        if (!profile_strPath.equals(""))
        {
        
        // Built per bind because the placeholder depends on this row's sex and age; with memory
        // and disk caching off, the photo is fetched again on each bind, decoded as RGB_565 (two
        // bytes per pixel) with EXIF orientation applied.
        DisplayImageOptions options = 
        new DisplayImageOptions.Builder()
        
        .showImageOnLoading(img)
    	.showImageForEmptyUri(img)
    	.showImageOnFail(img)
            
            
            .cacheInMemory(false)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)

            .build();
		 	String imgpath;
		 	Log.d("chkimg", tv2.getText().toString() + "::" + profile_strPath);
	        // The image address is a fixed server folder followed by the stored file name.
	        imgpath = "https://childcare.example/VaccineReminder/profileimgs/Childimages/"  + profile_strPath;
	        // The load is asynchronous, and img_bk keeps the placeholder until the download
	        // finishes or fails.
	        imageLoader.displayImage(imgpath, img_bk, options);
		 	
        }
        else
        {
		 	img_bk.setImageDrawable(img);
        }
	    
	    String ChildId =  tv2.getText().toString();
	    Log.d("Childid",ChildId);
	    
	    // A database adapter is created, opened and closed on every bind, so each row that scrolls
	    // into view runs these queries.
	    Vac_ReminderDBAdapter dbh1 = new Vac_ReminderDBAdapter(context);
	    dbh1 = new Vac_ReminderDBAdapter(context);
	    
	    
		// Open must come before any fetch below; close at the end of the method releases the
		// adapter.
		dbh1.Open(offline_dbMode);
		
	    
	    Cursor pCursor = dbh1.fetchChildrenByChildID(ChildId);
	    
	    boolean is_custom_sch = dbh1.fetchChildrenCustom(ChildId);
	    
	    boolean is_span_schedule = false;
	    
	    // Only the row count is used: any stored span schedule sets the flag, and the cursor is
	    // closed right away.
	    Cursor sCursor = dbh1.fetchAllSpanSchedules();
	    if(sCursor.getCount()!=0)
	    {
	    	is_span_schedule = true;
	    }
	    else
	    {
	    	is_span_schedule = false;
	    }
	    sCursor.close();
	    
	    //update dose count
	    
	    if(!(pCursor == null || pCursor.getCount() == 0))
	    {
	    
		    // The fields read from pCursor give the inputs for schedule generation: country, dob,
		    // sex, schedule year, state and name.
		    String country = pCursor.getString(pCursor.getColumnIndex("country"));
		    
		    Date date1 = Calendar.getInstance().getTime();
		    
		    // Null when dob does not match the pattern; the value is passed on as is to
		    // VaccineWiseSchedule.
		    Date date_dob = ConvertToDate(pCursor.getString(pCursor.getColumnIndex("dob")));
		    
		    String gen = pCursor.getString(pCursor.getColumnIndex("sex"));
		    String schedule_year = pCursor.getString(pCursor.getColumnIndex("schedule_year"));
		    String stateid = pCursor.getString(pCursor.getColumnIndex("stateid"));
		    String gen_child_name = pCursor.getString(pCursor.getColumnIndex("child_name"));
		    
		    dbh1.fetchAllScheduleVaccines(country,schedule_year,stateid,
					is_span_schedule,is_custom_sch);
		    
		    // An empty country skips all schedule handling, so no schedule or counts are written
		    // for that child.
		    if(!country.equals(""))
		    {
		    
		    //use the stored schedule of the child, otherwise generate a fresh one and store it in the database
				byte[] list_sch = pCursor.getBlob(pCursor.getColumnIndex("list_sch"));
				
				byte[] date_sch = pCursor.getBlob(pCursor.getColumnIndex("date_sch"));
				
				String check_red_count = pCursor.getString(pCursor.getColumnIndex("red_count"));
				String check_orange_count = pCursor.getString(pCursor.getColumnIndex("orange_count"));
				String check_green_count = pCursor.getString(pCursor.getColumnIndex("green_count"));
				String check_gray_count = pCursor.getString(pCursor.getColumnIndex("gray_count"));
				
				// A null list_sch blob means nothing is stored yet; after the updates below store
				// it, later binds of this child skip generation.
				if(list_sch ==null){
					
					Log.d("date_pick",  "profile_start" + "0");
				    
					Log.d("update_schedule", "Strat 1");

						// GenerateSchedules builds the schedule; groupitems and doseitems are
						// turned into the byte arrays stored on the child row, and dosecnt carries
						// the four status counts.
						GenerateSchedules GS = new GenerateSchedules(context);
						
						GetChildSchedule NS = GS.VaccineWiseSchedule(ChildId,country, gen,schedule_year,date_dob, stateid,offline_dbMode);

						
						list_sch = GS.ConvertListWiseToJSON(NS.groupitems);
						date_sch = GS.ConvertDateWiseToJSON(NS.doseitems);
						
						DoseCount dc = NS.dosecnt;
						
						//update dose item table
						GS.UpdateDoseItemTable(ChildId, gen_child_name, NS.doseitems,String.valueOf(offline_dbMode));
						
						Log.d("update_schedule", "Strat 2");
						
						// Saving list_sch is what lets the null check above fail on the next bind,
						// so generation runs once per child.
						dbh1.updateChildrenListSchedule(ChildId, list_sch);
						
						dbh1.updateChildrenDoseSchedule(ChildId, date_sch);						
						
						// The counts are stored as strings, matching the getString reads of
						// red_count to gray_count above.
						dbh1.updateChildrenDoseCount(ChildId, String.valueOf(dc.RedCount), 
								String.valueOf(dc.OrangeCount), String.valueOf(dc.GreenCount), String.valueOf(dc.GrayCount));
						
						Log.d("update_schedule", "Strat 3");

						int redcount = dc.RedCount;
						int orangecount = dc.OrangeCount;
						int graycount = dc.GrayCount;
						int greencount = dc.GreenCount;
				
				}
				else
				{
					if(!"".equals(check_red_count)){
						Integer.parseInt(check_red_count);
					}
					if(!"".equals(check_orange_count)){
						Integer.parseInt(check_orange_count);
					}
					if(!"".equals(check_green_count)){
						Integer.parseInt(check_green_count);
					}
					if(!"".equals(check_gray_count)){
						Integer.parseInt(check_gray_count);
					}
				}
				
		    }
	    }
	    // pCursor is closed whether it had rows or not, and dbh1 is closed after every cursor
	    // taken from it is done.
	    if(pCursor != null)
	    {
	    	pCursor.close();
	    }
	    dbh1.close();
	   
	}
	
	
	 /**
	  * Reformats a stored date-time to day, short month name and year; the month text follows the
	  * default locale.
	  */
	 private String ConvertReverseDate(String dob)
	    {    	    
	
	    	 SimpleDateFormat seed_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 	    SimpleDateFormat new_format = new SimpleDateFormat("dd MMM yyyy");
	 	    
	 	    dob = dob.trim();
	 	    
	 	    dob = dob.replace('T', ' ');
	 	    
	 	    Date newDate = null;
	 	    
	 	    try {
	 	        newDate = seed_date.parse(dob);
	 	    } catch (ParseException e) {
	 	        e.printStackTrace();
	 	    }
	 	    
	 	    dob  =  new_format.format(newDate);
	    	
	 	    return dob;
	    }
	 
	 /**
	  * Builds an age label from whole elapsed 24-hour days: under 31 gives days, 31 to 364 gives
	  * days / 30 months, and 365 or more gives days / 365 years; a parse failure returns an empty
	  * string.
	  */
	 private String GetAge(String date) {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	 	    date = date.trim();
	 	    
	 	    date = date.replace('T', ' ');
	 	    
	 	    Date strDate = null;
	 	    
	 	    try {
	 	    	strDate = sdf.parse(date);
	 	    } catch (ParseException e) {
	 	        e.printStackTrace();
	 	        return "";
	 	    }
	            
	 	 Calendar currentDate = Calendar.getInstance(); //Get the current date
	     Calendar dob = Calendar.getInstance(); //get the child's date of birth
	     dob.setTime(strDate);
	     
	     long days;
	     long hrs;
	     long min;
	     long sec;
	     
	     // Milliseconds between now and the parsed dob.
	     long diff = currentDate.getTime().getTime() - dob.getTime().getTime();
	        
	     // Integer division truncates, so 23 elapsed hours is 0 days and shows "Less than day".
	     days = diff / (24 * 60 * 60 * 1000);
	     diff -= days * (24 * 60 * 60 * 1000);

	     hrs =  diff / (60 * 60 * 1000);
	     diff -= hrs * (60 * 60 * 1000);
	     
	     min = (diff / (60 * 1000));
	     diff -= min * (60 * 1000);
	     
	     sec = diff / (1000);
	     
	 String ag_string = "";
	     if(days < 31)
	     {
	    		
	    		if(days == 0)
	    		{
	    			ag_string = "Less than day";
	    		}
	    		else if(days == 1)
	    		{
	    			ag_string = "1 Day";
	    		}
	    		else
	    		{
	    			ag_string = days + " Days";
	    		}
	     }
	     else if(days >= 365)
	     {
	    	 	// For example 729 days gives 1 ("1 Year") and 730 gives 2.
	    	 	int ag = (int) (days / 365);
	    		
	    		if(ag == 1)
	    		{
	    			ag_string = "1 Year";
	    		}
	    		else
	    		{
	    			ag_string = ag + " Years";
	    		}
	    	 	
	     }
	     else
	     {
	    	 	// For example 59 days gives "1 Month", 60 gives "2 Months" and 364 gives "12
	    	 	// Months".
	    	 	int ag = (int) (days / 30);
	    	 	
	    	 	if(ag == 1)
	    		{
	    			ag_string = "1 Month";
	    		}
	    		else
	    		{
	    			ag_string = ag + " Months";
	    		}
	     }

	    	return ag_string;
	    }

	 /**
	  * Uses the same day count as GetAge but returns whole years, for example 1094 days gives 2;
	  * an unparseable date returns 0.
	  */
	 private int GetAgeInYears(String date) {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	 	    date = date.trim();
	 	    
	 	    date = date.replace('T', ' ');
	 	    
	 	    Date strDate = null;
	 	    
	 	    try {
	 	    	strDate = sdf.parse(date);
	 	    } catch (ParseException e) {
	 	        e.printStackTrace();
	 	        return 0;
	 	    }
	            
	 	 Calendar currentDate = Calendar.getInstance(); //Get the current date
	     Calendar dob = Calendar.getInstance(); //get the child's date of birth
	     dob.setTime(strDate);
	     
	     long days;
	     long hrs;
	     long min;
	     long sec;
	     
	     long diff = currentDate.getTime().getTime() - dob.getTime().getTime();
	        
	     days = diff / (24 * 60 * 60 * 1000);
	     diff -= days * (24 * 60 * 60 * 1000);

	     hrs =  diff / (60 * 60 * 1000);
	     diff -= hrs * (60 * 60 * 1000);
	     
	     min = (diff / (60 * 1000));
	     diff -= min * (60 * 1000);
	     
	     sec = diff / (1000);
	     
	     // anything below a full year counts as zero years
	     int age_calc = 0;
	     
	     if(days >= 365)
	     {
	    	 	int ag = (int) (days / 365);
	    		
	    		if(ag == 1)
	    		{
	    			age_calc = 1;
	    		}
	    		else
	    		{
	    			age_calc = ag;
	    		}
	    		
	    	 	
	     }
	     
	     return age_calc;
	    }
	 
	 /**
	  * Title-cases words split on single spaces, so "hELLO wORLD" becomes "Hello World"; if an
	  * exception is thrown, the original text is appended.
	  */
	 public String MakeCaps(String str)
	    {
	    	StringBuilder s = new StringBuilder();

	    	try
		    {
		    	String[] str1=str.split(" ");

			    if(str1[0].length()>0)
			    {
			    	if(str1[0].length() == 1)
			    	{
			    		s.append(Character.toUpperCase(str1[0].charAt(0)));
				    }
				    else
				    {
				    	s.append( (Character.toUpperCase(str1[0].charAt(0)))
		                    + str1[0].subSequence(1, str1[0].length()).toString().toLowerCase());
				    }

				    for(int i=1; i<str1.length;i++)
				    {
					    s.append(" ");
					    if(str1[i].length() == 1)
					    {
					    	s.append(Character.toUpperCase(str1[i].charAt(0)));
					    }
					    else
					    {
					    	s.append(Character.toUpperCase(str1[i].charAt(0))
				                + str1[i].subSequence(1, str1[i].length()).toString().toLowerCase());
					    }
				    }
			    }
		    }
		    catch(Exception ex)
		    {
		    	s.append(str);
		    }

		    return s.toString();
	    }

	    /**
	     * Returns the first character of the cached name at childposition and ignores
	     * groupposition; each name must keep at least one character after trimming.
	     */
	    public String getIndicatorForPosition(int childposition, int groupposition) {
	    	return Character.toString(mTitles.get(childposition).charAt(0));
	    }
	    
	    /**
	     * Returns null when the text, after trimming and replacing 'T', does not match the
	     * pattern.
	     */
	    private java.util.Date ConvertToDate(String complete_date)
	    {
	    	SimpleDateFormat str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	
	    	java.util.Date convertedDate = null;

	    	String refmonth = complete_date.trim();
	 	    
	 	    refmonth = refmonth.replace('T', ' ');
	    	
	    	try {
	            convertedDate = str.parse(refmonth);
	        }
	        catch(ParseException ex) {
	        	ex.printStackTrace();
	        }
	    	
	    	return convertedDate;
	    }

		/**
		 * Indicator positions map one to one onto list positions; groupposition is ignored.
		 */
		@Override
		public int getScrollPosition(int childposition, int groupposition) {
			return childposition;
		}

}
