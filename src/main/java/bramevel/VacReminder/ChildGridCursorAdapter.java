/*
 * Binds each child row of a grid to a database cursor and shows the child's name, age, sex, id,
 * photo and a schedule-status colour. bindView fills the text fields at once. The photo is loaded
 * by a LongOperation task whose UI-thread steps only touch the row while the task is not
 * cancelled, and the task is stored in the row's tag so a recycled row can cancel it. The status
 * colour comes from red and orange dose counts. Those counts are read from the row, or generated,
 * stored, then used when no list schedule blob exists yet. The child names are cached at
 * construction and feed the quick-scroll indicator letters.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChildGridCursorAdapter extends CursorAdapter implements Scrollable{

	/**
	 * Both fields hold the constructor's context. LongOperation casts myContext to Activity to
	 * post work to the UI thread, so the context passed in must be an Activity.
	 */
	Context                   mContext=null,myContext=null;
	private boolean offline_dbMode=false;
	private int orange_days=60;
	/**
	 * Trimmed child names in cursor order, filled once in the constructor and read by
	 * getIndicatorForPosition.
	 */
	private final List<String> mTitles;
	/**
	 * Process-wide ImageLoader instance, used both to start remote photo loads and to cancel them
	 * for recycled rows.
	 */
	ImageLoader               imageLoader = ImageLoader.getInstance(); 
	/**
	 * These adapter fields are written by every LongOperation task rather than each task holding
	 * its own copy.
	 */
	Bitmap                    decodedByte=null;
	Drawable                  imageDrawable=null;
	/**
	 * Counts bindView calls for the debug log. It is never reset, so it is a running total, not a
	 * row index.
	 */
	int position=0;
/**
 * Walks the whole cursor once to build mTitles, then stores the database mode and the day count
 * and initialises the ImageLoader with its default configuration.
 */
public ChildGridCursorAdapter(Context context, Cursor c,boolean offline_db,int noOfDays) {
     super(context, c);
	
    mTitles=new ArrayList<String>();
    
     // Starts from the first row so mTitles index i matches cursor position i, which
     // getScrollPosition and getIndicatorForPosition depend on.
     c.moveToFirst();
     for (int i = 0 ; i <c.getCount();i++)
      {
    	  mTitles.add(c.getString(c.getColumnIndex("child_name")).trim());
    	  c.moveToNext();
      }
     
     imageLoader.init(ImageLoaderConfiguration.createDefault(context));
     
     offline_dbMode = offline_db; 
     orange_days=noOfDays;
      mContext=context;
      myContext=context;
    }
    /**
     * Inflates the row layout without attaching it; the parent is passed only so its layout
     * parameters apply.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    View view= LayoutInflater.from(parent.getContext()).inflate(
            R.layout.child_grid_list, parent, false);
    return view;
    }


    /**
     * Fills a row from the cursor's current position. The photo work is handed to a background
     * task, while the status colour is worked out on this thread and may involve schedule
     * generation and database writes.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	position++;
    	Log.d("position", position+"::"+cursor.getString(cursor.getColumnIndex("child_id")).trim());
    	if(cursor.getString(cursor.getColumnIndex("child_id")).trim().equals("18999"))
    	{
    		Log.d("FSSF", "sfsf");
    	}
        TextView childname=(TextView) view.findViewById(R.id.child_name);

    	childname.setText(cursor.getString(cursor.getColumnIndex("child_name")).trim());


    	TextView childdob=(TextView) view.findViewById(R.id.ChildDOB);
    	// GetAge turns the stored date of birth into a localised age text such as "6 months". The
    	// sex check below only accepts "boy" exactly, after trimming and lower-casing; any other
    	// value gets the Girl label.
    	String age=GetAge(cursor.getString(cursor.getColumnIndex("dob")).trim());
    	if(cursor.getString(cursor.getColumnIndex("sex")).trim().toLowerCase().equals("boy"))
    	  childdob.setText(age+", "+mContext.getResources().getString(R.string.Boy));
    	else
    	  childdob.setText(age+", "+mContext.getResources().getString(R.string.Girl));
    	
    	TextView childid=(TextView) view.findViewById(R.id.Childid);
    	childid.setText(cursor.getString(cursor.getColumnIndex("child_id")).trim());
    	
    	
    	// Child image url
    	
    	ImageView image=(ImageView)view.findViewById(R.id.child_image);
    	String ImgName=cursor.getString(cursor.getColumnIndex("child_image")).trim();
    	
    	// A non-null blob means a stored photo that LongOperation decodes locally. Without it, the
    	// task falls back to the image name.
    	byte[] decodedString = cursor.getBlob(cursor.getColumnIndex("image_data"));
    	
    	ImageView childNotiColor=(ImageView)view.findViewById(R.id.ChildNotiColor);
    	// execute the async task to load the image. A recycled view first cancels the tasks started
    	// for the child it showed before, so they cannot later set that child's image on this row.
    	if(view.getTag()!=null)
    		((LongOperation)view.getTag()).cancel(false);
    	imageLoader.cancelDisplayTask(image);
    	 
     	// execute() returns the task itself, so the tag holds the running LongOperation that the
     	// next bind of this view cancels.
     	view.setTag(new  LongOperation(view,decodedString,ImgName,image,cursor.getString(cursor.getColumnIndex("dob")),cursor.getString(cursor.getColumnIndex("sex"))).execute());
    	    	 
    	
    	 String childid_str=childid.getText().toString();
    	
    	if(cursor!=null && cursor.getCount()!=0){
    		String country=cursor.getString(cursor.getColumnIndex("country"));
    		Calendar currentTime = Calendar.getInstance();
    		Date current_date=currentTime.getTime();
    		Date dobDate = ConvertToDate(cursor.getString(cursor.getColumnIndex("dob")));
    		String sex=cursor.getString(cursor.getColumnIndex("sex"));
    		String scheduleYear=cursor.getString(cursor.getColumnIndex("schedule_year"));
    		String stateId=cursor.getString(cursor.getColumnIndex("stateid"));
    		String child_name=cursor.getString(cursor.getColumnIndex("child_name"));
    		
    	    int RedNo=0,OrangeNo=0,GreenNo=0,GrayNo=0;
    	    
    		// With an empty country no schedule is looked at and the indicator image is not
    		// changed in this call.
    		if(!country.equals("")){
    			byte[] ListSchedule=cursor.getBlob(cursor.getColumnIndex("list_sch"));
    				byte[] DateSchedule=cursor.getBlob(cursor.getColumnIndex("date_sch"));
    				
    				String redcountStr=cursor.getString(cursor.getColumnIndex("red_count"));
					String orangecountStr=cursor.getString(cursor.getColumnIndex("orange_count"));
					String greencountStr=cursor.getString(cursor.getColumnIndex("green_count"));
					String graycountStr=cursor.getString(cursor.getColumnIndex("gray_count"));
    				// A null list schedule blob means this child has no stored schedule. One is
    				// generated from the child's details, saved as list and date JSON blobs with
    				// its dose items and four counts, and the fresh counts are used, so later
    				// binds take the stored-count branch.
    				if(ListSchedule==null)
    				{
    					Vac_ReminderDBAdapter myDB2=null;
    					myDB2=new Vac_ReminderDBAdapter(context);
    					myDB2=new Vac_ReminderDBAdapter(context);
    	    	    	myDB2.Open(offline_dbMode);
    					GenerateSchedules generator=new GenerateSchedules(context);
    					GetChildSchedule schedule=generator.VaccineWiseSchedule(childid_str, country, sex, scheduleYear, dobDate, stateId,offline_dbMode);
    					byte[] listSch=generator.ConvertListWiseToJSON(schedule.groupitems);
    					byte[] datesch=generator.ConvertDateWiseToJSON(schedule.doseitems);
    					DoseCount dosecnt=schedule.dosecnt;	
    					generator.UpdateDoseItemTable(childid_str, child_name, schedule.doseitems,String.valueOf(false));
    					myDB2.updateChildrenListSchedule(childid_str, listSch);
    					myDB2.updateChildrenDoseSchedule(childid_str, datesch);
    					myDB2.updateChildrenDoseCount(childid_str, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount),String.valueOf(dosecnt.GreenCount),String.valueOf(dosecnt.GrayCount));
    					RedNo=dosecnt.RedCount;
    					OrangeNo=dosecnt.OrangeCount;
    				    GrayNo=dosecnt.GrayCount;	
    				    GreenNo=dosecnt.GreenCount;
    					// Red wins over orange and anything else shows green. Gray and green
    					// counts are stored but do not affect the colour. For example, red 0 and
    					// orange 2 gives the orange image.
    					if(RedNo>0)
    					{
    						childNotiColor.setImageDrawable(context.getResources().getDrawable(R.drawable.red_child));
    					}
    					else if(OrangeNo>0)
    					{
    						childNotiColor.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_child));
    					}
    					else
    					{
    						childNotiColor.setImageDrawable(context.getResources().getDrawable(R.drawable.green_child));
    					}
    					myDB2.close();
    				}
    			else{
    				
    				
    				// An empty count string is read as 0, so counts 1, "", 3, 0 give red, with
    				// RedNo 1.
    				RedNo=!"".equals(redcountStr)?Integer.parseInt(redcountStr):0;
    			    OrangeNo=!"".equals(orangecountStr)?Integer.parseInt(orangecountStr):0;
    			    GreenNo=!"".equals(greencountStr)?Integer.parseInt(greencountStr):0;
    			    GrayNo=!"".equals(graycountStr)?Integer.parseInt(graycountStr):0;
    				if(RedNo>0)
					{
						childNotiColor.setImageDrawable(context.getResources().getDrawable(R.drawable.red_child));
					}
					else if(OrangeNo>0)
					{
						childNotiColor.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_child));
					}
					else
					{
						childNotiColor.setImageDrawable(context.getResources().getDrawable(R.drawable.green_child));
					}
    					
    			}
    	     }
    	}
    	
   }
    
    /**
     * Returns whole years since the date of birth, using 365-day years on the millisecond
     * difference. For example, 1000 days gives 2.
     */
    private int GetAgeInYears(String dob)
	{

    	DateFormat df=null;
    	Date dobDate=null;
    	 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	 // Stored dates may use a 'T' separator; swapping it for a space lets
    	 // "2015-03-07T10:00:00" match the pattern.
    	 dob=dob.trim().replace('T',' ');
    	
    	 try {
    	     dobDate = df.parse(dob);   	     
    	 } catch (ParseException e) {
    	     e.printStackTrace();
    	 }
    		
    	 Calendar c1 = Calendar.getInstance();
    	 Calendar c2 = Calendar.getInstance();
    	
    	 c2.setTime(dobDate);

    	 long diff = c1.getTime().getTime() - c2.getTime().getTime();

    	 long diffSeconds = diff / 1000 % 60;
    	 long diffMinutes = diff / (60 * 1000) % 60;
    	 long diffHours = diff / (60 * 60 * 1000) % 24;
    	 // Whole days only, by integer division of milliseconds, so 47 hours counts as 1 day.
    	 long diffDays = diff / (24 * 60 * 60 * 1000);
    	 
    	 int no_of_years=0;
    	 
    	 // only whole years count; anything under a year gives 0
    	 if(diffDays>=365)
    	 {
    		 no_of_years =(int)(diffDays/365);
    	 }
    	 return no_of_years;
	}
    
  /**
   * Reformats the stored date of birth as day, short month name and year. For example,
   * "2015-03-07T10:00:00" becomes "07 Mar 2015", with the month name in the default locale.
   */
  private String ConvertReverseDate(String dob)
	{

	   	DateFormat df=null;
    	Date dobDate=null;
    	 SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
    	 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	 dob=dob.trim().replace('T',' ');
    	
    	 try {
    	     dobDate = df.parse(dob);   	     
    	 } catch (ParseException e) {
    	     e.printStackTrace();
    	 }
    	
    	 
    	 String strDate= sdf.format(dobDate);
    	 
		return strDate;
	}
   /**
    * Chooses the unit from the day difference. Under 31 days it counts days, with 0 and 1 using
    * their own strings. From 365 days it uses 365-day years. Between the two it uses 30-day
    * months, so 45 days gives Month1 and 364 days gives 12 months.
    */
   private String GetAge(String dob)
	{

	   	DateFormat df=null;
    	Date dobDate=null;
    	 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	 dob=dob.trim().replace('T',' ');
    	
    	 try {
    	     dobDate = df.parse(dob);   	     
    	 } catch (ParseException e) {
    	     e.printStackTrace();
    	 }
    		
    	 Calendar c1 = Calendar.getInstance();
    	 Calendar c2 = Calendar.getInstance();
    	
    	 c2.setTime(dobDate);

    	 long diff = c1.getTime().getTime() - c2.getTime().getTime();

    	 long diffSeconds = diff / 1000 % 60;
    	 long diffMinutes = diff / (60 * 1000) % 60;
    	 long diffHours = diff / (60 * 60 * 1000) % 24;
    	 long diffDays = diff / (24 * 60 * 60 * 1000);

    	 int no_of_years=0,no_of_months=0;
    	 String no_of_days_str="";
    	 no_of_days_str=mContext.getResources().getString(R.string.Less_than_day);
    	 if(diffDays<31)
    	 {
    		 if(diffDays==0)
    		 {
    			 return mContext.getResources().getString(R.string.Less_than_day);
    		 } 
    		 else if(diffDays==1)
    		 {
    			 return mContext.getResources().getString(R.string.Day1);
    		 }
    		 else
    		 {
    			 return diffDays+" "+mContext.getResources().getString(R.string.Days_tag);
    		 }
    	 }
    	 else if(diffDays>=365)
    	 {
    		// For example, 800 days gives 800/365 = 2, so "2" plus the years tag. 400 days gives 1
    		// and the Year1 string.
    		no_of_years =(int)(diffDays/365);
        if(no_of_years==1)
        	{
    			return mContext.getResources().getString(R.string.Year1);
        	}
       	else
       	{
       		 return no_of_years+" "+mContext.getResources().getString(R.string.Years_tag) ;
       	}
    	 }
    	 else
    	 {
        no_of_months =(int)(diffDays/30);
        if(no_of_months==1)
        	{
    			return mContext.getResources().getString(R.string.Month1);
        	}
       else
       	{
       		 return no_of_months +" "+mContext.getResources().getString(R.string.Months_tag) ;
       	}
    	 }
    	 
		
	}
   /**
    * Splits on single spaces and returns each word with its first letter upper-cased and the rest
    * lower-cased. For example, "aNNA marie" becomes "Anna Marie". An empty input returns an empty
    * string.
    */
   public String MakeCaps(String aInput) {
	    StringBuilder result = new StringBuilder();
	    try{
	    String[] parts = aInput.split(" ");
	    if (parts[0].length()>0)
	    {
	      if(parts[0].length()==1)
          result.append(Character.toUpperCase(parts[0].charAt(0)));
	      else
	      result.append(Character.toUpperCase(parts[0].charAt(0))+ parts[0].subSequence(1, parts[0].length()).toString().toLowerCase());
	      for (int i = 1; i < parts.length; i++)
	      {
	    	result.append(" ");
	        if(parts[i].length()==1)
	           result.append(Character.toUpperCase(parts[i].charAt(0)));
	        else
	           result.append(Character.toUpperCase(parts[i].charAt(0))+ parts[i].subSequence(1, parts[i].length()).toString().toLowerCase());
	      } 
	    }
	    }catch(Exception e){
	    	// If any step throws, the raw input is appended after whatever had already been built.
	    	result.append(aInput);
	    }
	    return result.toString();
	  }

	/**
	 * Returns the first character of the cached trimmed name at that position for the quick-scroll
	 * indicator; the group position is not used.
	 */
	@Override
	public String getIndicatorForPosition(int childposition, int groupposition) {
		return Character.toString(mTitles.get(childposition).charAt(0));
	}

   /**
    * Parses the stored date of birth for schedule generation and returns null if parsing fails.
    */
   private Date ConvertToDate(String dob)
	{

	   	DateFormat df=null;
    	Date dobDate=null;
    	 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	 dob=dob.trim().replace('T',' ');
    	
    	 try {
    	     dobDate = df.parse(dob);   	     
    	 } catch (ParseException e) {
    	     e.printStackTrace();
    	 }
    	 
		return dobDate;
	}

	/**
	 * The scroll position equals the child position because the grid has a flat list of children.
	 */
	@Override
	public int getScrollPosition(int childposition, int groupposition) {
		return childposition;
	}
	
	//load child image
	private class LongOperation extends AsyncTask<String, Void, String> {
		
		View view;
		byte[] decodedString;
		String imgname;
		ImageView imgview;
		String dob,sex;
		/**
		 * Captures everything one row needs: the row view, the photo blob, the image name, the
		 * target ImageView, and the raw date of birth and sex used to pick a placeholder.
		 */
		protected LongOperation(View v,byte[] decode,String imageName,ImageView im,String dob,String sex)
		{
			view=v;
			decodedString=decode;
			imgname=imageName;
			imgview=im;
			this.dob=dob;
			this.sex=sex;
		}
	    protected void onPreExecute() {
	    }
	 
	    @Override
	    protected String doInBackground(String... params) {
	    	
	    	try{
	    	// Cleared first so a bitmap left by an earlier task is not shown when this row has no
	    	// blob.
	    	decodedByte=null;
	    	if(decodedString!=null)
	    	   {
	    		// Decoding uses a 16 KB temporary buffer and a purgeable bitmap. The sample size
	    		// stays at its default because the width variable is fixed at 0.
	    		BitmapFactory.Options options=new BitmapFactory.Options();
				  options.inTempStorage=new byte[16*1024]; 
				  options.inPurgeable=true;
				  float photo_width=0;
				  if(photo_width>4)
				  {
				      options.inSampleSize=4;
				  }
				  else if(photo_width>3)
				  {
				      options.inSampleSize=2;
				  }
				 decodedByte=BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options);
	    	   }
	    	// Age in whole years picks the placeholder band: up to 1, 2 to 3, 4 to 10, 11 to 30,
	    	// and over 30. For example, a 5-year-old boy gets boy_3_10_yr.
	    	final int age_years=GetAgeInYears(dob);
	    	if(sex.trim().toLowerCase().equals("boy"))
		    {
	    		((Activity) myContext).runOnUiThread(new Runnable() 
	    		{
		             public void run() 
		             {
		            	 if(age_years<=1)
		    	    		{
		    				 	imageDrawable=view.getResources().getDrawable(R.drawable.boy_0_1_yr);
		    	    		}
		    	    		else if( age_years>1 && age_years<=3)
		    	    		{
		    	    			imageDrawable=view.getResources().getDrawable(R.drawable.boy_1_3_yr);
		    	    		}
		    	    		else if(age_years>3 && age_years<=10)
		    	    		{
		    	    			imageDrawable=view.getResources().getDrawable(R.drawable.boy_3_10_yr);
		    	    		}
		    	    		else if(age_years>10 && age_years<=30)
		    	    		{
		    	    			imageDrawable=view.getResources().getDrawable(R.drawable.boy_10_30_yr);
		    	    		}
		    	    		else if(age_years> 30)
		    	    		{
		    	    			imageDrawable=view.getResources().getDrawable(R.drawable.boy_30_65_yr);
		    	    		}
		    	    		else
		    	    		{
		    	    			imageDrawable=view.getResources().getDrawable(R.drawable.profile);
		    	    		}
		             }
		         });
		    	
		    	 
		    }
		    else if(sex.trim().toLowerCase().equals("girl"))
		    {
		    	
		    	((Activity) myContext).runOnUiThread(new Runnable() 
		    			{
		                   public void run() 
		                   {
		                	   
		                	   if(age_years<=1)
			    	    		{
		                		   imageDrawable=view.getResources().getDrawable(R.drawable.girl_0_1_yr);
			    	    		}
			    	    		else if( age_years>1 && age_years<=3)
			    	    		{
			    	    			imageDrawable=view.getResources().getDrawable(R.drawable.girl_1_3_yr);
			    	    		}
			    	    		else if(age_years>3 && age_years<=10)
			    	    		{
			    	    			imageDrawable=view.getResources().getDrawable(R.drawable.girl_3_10_yr);
			    	    		}
			    	    		else if(age_years>10 && age_years<=30)
			    	    		{
			    	    			imageDrawable=view.getResources().getDrawable(R.drawable.girl_10_30_yr);
			    	    		}
			    	    		else if(age_years> 30)
			    	    		{
			    	    			imageDrawable=view.getResources().getDrawable(R.drawable.girl_30_65_yr);
			    	    		}
			    	    		else
			    	    		{
			    	    			imageDrawable=view.getResources().getDrawable(R.drawable.profile);
			    	    		}
		                   }
		               });
		    	
		    }
		    else
		    {
		    	((Activity) myContext).runOnUiThread(new Runnable() {
		             public void run() {
		    			// Any sex other than boy or girl, after trimming and lower-casing, gets
		    			// the generic profile drawable.
		    			imageDrawable=view.getResources().getDrawable(R.drawable.profile);
		             }
		         });
		    }
	    	
	    	
	    	// The placeholder runnable above was posted first from this same thread, so it runs on
	    	// the UI thread before the display runnables below read imageDrawable.
	    	if(decodedByte==null)
	    	{
	    		if(!imgname.equals(""))
		    	{
	    		((Activity) myContext).runOnUiThread(new Runnable() {
		             public void run() {
	    			// The placeholder is shown while loading, for an empty address and on failure,
	    			// and the remote photo is cached neither in memory nor on disc.
	    			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	                .showImageOnLoading(imageDrawable)
	                .showImageForEmptyUri(imageDrawable)
	                .showImageOnFail(imageDrawable)
	                .cacheInMemory(false)
	                .cacheOnDisc(false)
	                .considerExifParams(true)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .build();
	    			// image url
	    	    	String imageUrl = "https://www.childclinic.example/VaccineReminder/profileimgs/Childimages/"+ imgname;
	    	    	
	    	    	// Skipped if the row was rebound after this task started, so an old child's
	    	    	// photo is not requested into the recycled view.
	    	    	if(!isCancelled())
	    	    		imageLoader.displayImage(imageUrl, imgview,defaultOptions);
		             }
		         });
		    		
		    	}
		    	else
		    	{
		    		((Activity) myContext).runOnUiThread(new Runnable()
		    			{
		             public void run() 
		             {
		            	 if(!isCancelled())
		            	 	imgview.setImageDrawable(imageDrawable);
		             }
		         });	
		    	}
	    	}
	    	else
	    	{
	    		// Halves both sides before display, so a 400 by 300 photo is shown as 200 by 150.
	    		Bitmap bits1=Bitmap.createScaledBitmap(decodedByte, decodedByte.getWidth()/2, decodedByte.getHeight()/2, true);
	    		final Bitmap bits=bits1;
	    		((Activity) myContext).runOnUiThread(new Runnable() {
		             public void run() {
		     			if(!isCancelled())
		     				imgview.setImageBitmap(bits);
		             }
		         });
	    	}
	    	
	    	}
	    	catch(Exception e)
	    	{}
	    	 // The result is not used, and any exception in the work above is swallowed, leaving
	    	 // the row without an updated image.
	    	 return "Executed";
	    }
	 
	    @Override
	    protected void onPostExecute(String result) 
	    {
	    }
	 
	    @Override
	    protected void onProgressUpdate(Void... values) 
	    {   	
	    }
	}
	//end image loading
}
