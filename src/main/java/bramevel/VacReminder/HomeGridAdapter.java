/*
 * Drives the home list of child profiles. Each row shows the child's name, id and a picture, and a
 * row whose stored schedule bytes are null gets its vaccine schedule built and saved as it is
 * bound. getView reads every field from the HomeGrid at the given position and fills the text
 * views. It hands the picture to LongOperation, an AsyncTask that decodes stored image bytes or
 * falls back to a network image or a drawable chosen by age and sex. LongOperation posts its view
 * changes through runOnUiThread on the adapter's context, so that context must be an Activity.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class HomeGridAdapter extends BaseAdapter 
{
	private Context mContext;
	/**
	 * Rows are bound by position. The constructor replaces this empty list with the caller's list
	 * reference.
	 */
	List<HomeGrid> child_items = new ArrayList<HomeGrid>();
	/**
	 * The library's process-wide ImageLoader. LongOperation uses it for rows that have an image
	 * name but no stored image bytes.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * A placeholder drawable shared by the whole adapter. The runnables that every LongOperation
	 * posts to the UI thread write it, and it is then used as the loading, empty-URI and failure
	 * image.
	 */
	Drawable res = null;
	/**
	 * The same context as mContext. LongOperation casts it to Activity to reach runOnUiThread.
	 */
	Context myContext;

	
	public HomeGridAdapter(Context c, List<HomeGrid> child_items) 
	{
		mContext = c;
		this.child_items = child_items;
		// The loader must be initialised before displayImage is called. It gets the library's
		// default configuration built from this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        this.myContext = c;
	}
	
	public int getCount() 
	{
		return child_items.size();
		
	}

	public Object getItem(int position) 
	{
		// No row object is exposed here. getView reads rows straight from child_items by position.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
    public View getView(final int position, View view, ViewGroup parent) 
	{	
		Log.d("home_load", "start_child " + position);
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row view is reused as is, and a new one is inflated only when the list passes
		// null.
		View gridView = view;
		
		// A new view is inflated only when none is passed in. Every view, new or recycled, is
		// then bound to the row at this position.
		if (view == null)
		{
			gridView = new View(mContext);
			Log.d("home_load", "run_child0 " + position);
            gridView = inflater.inflate(R.layout.child_home_list, null);
		}
            Log.d("home_load", "run_child " + position);
            
            
            // All of the row's fields are copied into locals once, so the rest of getView works
            // from one snapshot of the HomeGrid at this position.
            boolean offline_dbmode = child_items.get(position).offline_dbmode;
            String child_id = child_items.get(position).child_id;
            String dob =  child_items.get(position).dob;
            String imgname = child_items.get(position).imgname;
            // decodedString holds stored image bytes for the picture. A null value makes
            // LongOperation use the network image or the fallback drawable.
            byte[] decodedString = child_items.get(position).decodedString;
            // A null str_list_sch means this child has no stored list-wise schedule yet, which
            // selects the generation branch further down.
            byte[] str_list_sch = child_items.get(position).str_list_sch;
            byte[] str_date_sch = child_items.get(position).str_date_sch;
            String sex =  child_items.get(position).sex;
            String country =  child_items.get(position).country;
            String stateid =  child_items.get(position).stateid;
            String red_count =  child_items.get(position).red_count;
            String orange_count =  child_items.get(position).orange_count;
            String green_count = child_items.get(position).green_count;
            String gray_count =  child_items.get(position).gray_count;
            String schedule_year =  child_items.get(position).schedule_year;
            String child_name =  child_items.get(position).child_name;
            
            TextView child_name_textview = (TextView) gridView.findViewById(R.id.child_name);
            ImageView imageViewchild_image = (ImageView) gridView.findViewById(R.id.child_image);
    		Log.d("home_load", "get_child_name: " + child_name_textview.getText().toString() +":");
            // The picture task runs for every recycled view, because it may still show another
            // child's picture. On a freshly inflated view it runs only while the name field is
            // still empty, before setText below fills it.
            if(view != null || child_name_textview.getText().toString().equals("")) 
			{
            	LongOperation longoperation = new LongOperation(gridView, decodedString, imgname, imageViewchild_image, dob, sex);
	    	   longoperation.execute();
			}
            
    		Log.d("home_load", "run_child1 " + position);
    		
    		// The name is trimmed before display, so a child_name with surrounding spaces still
    		// shows cleanly.
    		child_name_textview.setText(child_items.get(position).child_name.trim());
    		TextView child_idTV = (TextView) gridView.findViewById(R.id.Childid);
    		child_idTV.setText(child_id);
    		Log.d("home_load", "run_child3 " + position);
    		// A null schedule leads to building and storing the schedule and dose counts.
    		// Otherwise the counts already stored on the row as strings are parsed.
    		if (str_list_sch == null)
    		{
    			Log.d("home_load", "run_child4 " + position);
    			
    			Vac_ReminderDBAdapter dbVaccine = new Vac_ReminderDBAdapter(mContext);
    			dbVaccine = new Vac_ReminderDBAdapter(mContext);
    			// The database is opened in the mode given by the row's offline flag, and the same
    			// flag is passed on to the schedule generator below.
    			dbVaccine.Open(offline_dbmode);
    			
    			Log.d("date_pick", "profile_start0");
    			Log.d("update_schedule", "Strat 1");
    			// No stored schedule yet: generate it and save it for this child
    			GenerateSchedules generateschedule = new GenerateSchedules(mContext);
    			// The schedule depends on country, state, sex, schedule year and date of birth.
    			// The dob string is parsed by ConvertToDate, which yields null if the text does
    			// not match its pattern.
    			GetChildSchedule genSh =   generateschedule.
    					VaccineWiseSchedule(child_id, country, sex, schedule_year, ConvertToDate(dob), stateid, offline_dbmode);
			    
    			// Both the group-wise and the dose-wise schedules are serialised to JSON bytes
    			// before being stored against child_id.
    			byte[] str_list_sch_str = generateschedule.ConvertListWiseToJSON(genSh.groupitems);
    			byte[] str_date_sch_str =  generateschedule.ConvertDateWiseToJSON(genSh.doseitems);
    			   
    			DoseCount dosecnt = genSh.dosecnt;
			   
    			// The offline flag is passed as the text "true" or "false" here, unlike the
    			// boolean used for Open.
    			generateschedule.UpdateDoseItemTable(child_id, child_name, genSh.doseitems, String.valueOf(offline_dbmode));
			    Log.d("update_schedule", "Strat 2");
			    dbVaccine.updateChildrenListSchedule(child_id, str_list_sch_str);
			    dbVaccine.updateChildrenDoseSchedule(child_id, str_date_sch_str);
			    // The four colour counts are stored as decimal strings, for example a RedCount of
			    // 2 is stored as "2".
			    dbVaccine.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), 
					   String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
			   
			   Log.d("update_schedule", "Strat 3");
			    	   int redcount = dosecnt.RedCount;
			    	   int orangecount = dosecnt.OrangeCount;
			    	   int graycount = dosecnt.GrayCount;
			    	   int greencount = dosecnt.GreenCount;
			
	    	   // The database is closed only on this branch, after all three updates.
	    	   dbVaccine.close();  
    		}
    		else
    		{
    			Log.d("home_load", "run_child5 " + position);
    			
    			int redcount = 0;
     	    	// An empty count string stays 0 instead of being parsed. "3" becomes 3, and any
     	    	// other non-numeric text makes parseInt throw NumberFormatException.
     	    	if (!"".equals(red_count))
     		    {
     	    		redcount = Integer.parseInt(red_count);
     		    }
     	    	
     	    	int orangecount = 0;
     	    	if (!"".equals(orange_count))
     		    {
     	    		orangecount = Integer.parseInt(orange_count);
     		    }
     	    	
     	    	int graycount = 0;
     	    	if (!"".equals(gray_count))
     		    {
     	    		graycount = Integer.parseInt(gray_count);
     		    }
     	    	
     	    	int greencount = 0;
     	    	if (!"".equals(gray_count))
     		    {
     	    		graycount = Integer.parseInt(gray_count);
     		    }
    		}
    		
		
		Log.d("home_load", "end_child " + position);
		return gridView;	

    }
	
	/**
	 * Loads one row's picture off the UI thread. It keeps the row's view and ImageView, and it
	 * posts every change to those views back through runOnUiThread.
	 */
	private class LongOperation  extends AsyncTask<String, Void, String> 
    {
		View view;
		String sex;
		String dob;
		byte[] decodedString;
		String imgname;
		ImageView imageViewchild_image;
		/**
		 * This stays null unless the stored bytes decode, and that null is what selects the
		 * network or drawable fallback later.
		 */
		Bitmap decodedByte = null;
		
		protected LongOperation(View gridView, byte[] decodedString, String imgname, ImageView imageViewchild_image, String dob, String sex)
		{
			this.view = gridView;
			this.decodedString = decodedString;
			this.imgname = imgname;
			this.imageViewchild_image = imageViewchild_image;
			this.dob = dob;
			this.sex = sex;
		}
    	
        @Override
        protected void onPreExecute() 
        {
        }

        @Override
        protected String doInBackground(String... arg0) 
        {
        	try
        	{
        		if(decodedString != null)
	    		{
	    			final BitmapFactory.Options options = new BitmapFactory.Options();
	    			// A 16 KB scratch buffer is handed to the decoder, and the bitmap is marked
	    			// purgeable.
	    			options.inTempStorage = new byte[16*1024];
	    			options.inPurgeable = true;
    	           
	    			float num2=0;
	    			float xxx = num2;
    	           
	    			if(xxx > 4)
	    				options.inSampleSize = 4;
	    			else
	    				if(xxx > 3)
	    					options.inSampleSize = 2;
    	           
    				// decodeByteArray returns null for bytes it cannot decode, which also sends
    				// the row to the fallback path.
    				decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
	    		}
                    
                    // The age in whole years picks the drawable bucket. It is computed here on the
                    // background thread before the choice is posted.
                    int age_years = GetAgeInYears(dob);
                    // Sex is compared after trimming and lowercasing, so " Boy " matches "boy".
                    // Anything other than boy or girl gets the generic profile drawable.
                    if (sex.trim().toLowerCase().equals("boy"))
        	        {
                    	((Activity) myContext).runOnUiThread(new Runnable() 
                    	{
            	    		public void run() 
            	    		{
		                    // Buckets are 1 year or less, 2 to 3, 4 to 10, 11 to 30 and over 30.
		                    // An age of 7 picks the 3 to 10 drawable.
		                    if(age_years <= 1)
		                    {
		                    	res = view.getResources().getDrawable(R.drawable.boy_0_1_yr);
			             	}
			                else
			                	if(age_years > 1 && age_years <= 3)
			                    {
			                		res = view.getResources().getDrawable(R.drawable.boy_1_3_yr);
			                	}
			                	else
			                    	if(age_years > 3 && age_years <= 10)
			                    	{
			                    		res = view.getResources().getDrawable(R.drawable.boy_3_10_yr);
			                		}
		                    	else
		                    		if(age_years > 10 && age_years <= 30)
				                	{
				                    	res = view.getResources().getDrawable(R.drawable.boy_10_30_yr);
				                	}
					                else
				                		if(age_years >  30)
				                    	{
				                    		res = view.getResources().getDrawable(R.drawable.boy_30_65_yr);
				                    	}
				                	else
				                	{
					                	res = view.getResources().getDrawable(R.drawable.profile);
				                	}
            	    		}
                    	});
                    	}
                    	else
                		if (sex.trim().toLowerCase().equals("girl"))
                		{
                			((Activity) myContext).runOnUiThread(new Runnable() 
                	    	{
                	    		public void run() 
                	    		{
		                	    // Girls use the same age buckets as boys, each with its own
		                	    // drawable.
		                	    if(age_years <= 1)
			                    {
		                	    	res = view.getResources().getDrawable(R.drawable.girl_0_1_yr);
			                    }
			                	else
			                		if(age_years > 1 && age_years <= 3)
			                		{
			                			res = view.getResources().getDrawable(R.drawable.girl_1_3_yr);
				                    }
				                	else
				                    	if(age_years > 3 && age_years <= 10)
				                    	{
				                    		res = view.getResources().getDrawable(R.drawable.girl_3_10_yr);
				                    	}
			                    	else
			                    		if(age_years > 10 && age_years <= 30)
					                	{
			                    			res = view.getResources().getDrawable(R.drawable.girl_10_30_yr);
					                    }
					                	else
					                		if(age_years > 30)
					                    	{
					                			res = view.getResources().getDrawable(R.drawable.girl_30_65_yr);
					                    	}
					                	else
					                	{
					                		res = view.getResources().getDrawable(R.drawable.profile);
					                	}
                	    		}
                	    	});
                		}
                    	else
                    	{
                    		((Activity) myContext).runOnUiThread(new Runnable() 
        		    		{
            		    		public void run() 
            		    		{
            		    			// Any other value, including an empty one, shows the generic
            		    			// profile drawable.
            		    			res = view.getResources().getDrawable(R.drawable.profile);
            		    		}
            		    	});
						}
					    
					    if(decodedByte == null)
			            {
					    	// With no stored bytes, a non-empty image name is fetched by URL, and
					    	// an empty name shows the chosen drawable directly.
					    	if (!imgname.equals(""))
					    	{
					    		// The options use res for loading, empty and failure states, keep
					    		// no memory or disc cache, and decode at RGB_565, which takes 2
					    		// bytes per pixel.
					    		DisplayImageOptions options = new DisplayImageOptions.Builder()
				                		.showImageOnLoading(res)
				                		.showImageForEmptyUri(res)
				                		.showImageOnFail(res)
				                		.cacheInMemory(false)
				                		.cacheOnDisc(false)
				                		.considerExifParams(true)
				                		.bitmapConfig(Bitmap.Config.RGB_565)
				                		.build();
				    			
				    		    // The image URL is a fixed server folder with imgname appended as
				    		    // given.
				    		    String URLpath = "https://www.vaccine-site.example/VaccineReminder/profileimgs/Childimages/" + imgname;
	        		            imageLoader.displayImage(URLpath, imageViewchild_image, options);
					    	}
					    	else
					    	{
					    		((Activity) myContext).runOnUiThread(new Runnable() 
	            		    	{
	                		    		public void run() 
	                		    		{
	                		    			imageViewchild_image.setImageDrawable(res);
	                		    		}
	                		    	});
					    	}
			            }
			        	else
			        	{
			        		// A stored image is shown at half its size in each dimension, so a
			        		// 400x300 bitmap becomes 200x150.
			        		Bitmap bitmapsimplesize = Bitmap.createScaledBitmap(decodedByte, decodedByte.getWidth()/2, decodedByte.getHeight()/2, true);
		    		    	
			        		((Activity) myContext).runOnUiThread(new Runnable() 
            		    	{
                		    		public void run() 
                		    		{

            		    				imageViewchild_image.setImageBitmap(bitmapsimplesize);
                		    		}
                		    	});
            		    							        	
			        	}
        	}
        	catch(Exception es)
        	{
        		
        	}
		    	           	
			// The result string is passed to onPostExecute, which does nothing with it.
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
	
	/**
	 * Returns whole years since dob, counted as elapsed days divided by 365 with no leap-year
	 * correction.
	 */
	private int GetAgeInYears(String dob)
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date startDate = null;
		
		String dob_trim = dob.trim();
		// A 'T' between date and time is turned into a space, so "2015-04-02T08:00:00" parses like
		// "2015-04-02 08:00:00".
		String birthday=dob_trim.replace('T',' ');
		
		try 
		{  
			startDate = df.parse(birthday);  
			
		} 
		catch (ParseException e) 
		{  
			e.printStackTrace(); 
		}  
		
		Calendar today = Calendar.getInstance();
		Calendar birthDate = Calendar.getInstance();
		birthDate.setTime(startDate);

		// The difference between now and the birth instant in milliseconds, with both read from
		// the device clock's time zone.
		long diff = today.getTime().getTime() - birthDate.getTime().getTime();
		long dms = 24 * 60 * 60 * 1000;
		long hms = 60 * 60 * 1000;
		long mms = 60 * 1000;
		long sms = 1000;
		long days = diff/dms;
		long hours = (diff % dms) / hms;
		long minutes = ((diff % dms) % hms) / mms;
		long seconds = (((diff % dms) % hms) % mms) / sms;
		int Age_in_years = 0;
		if (days > 30)
		{
			long months = days/30;
		}
		// Fewer than 365 days gives 0. For example, 800 days gives 800/365 = 2.
		if (days >= 365)
		{
			long num_20_year = days/365;
			Age_in_years = (int) num_20_year;
			if (num_20_year  == 1)
			{
				Age_in_years = 1;
			}
		}
		
		return Age_in_years;
	}
	
	/**
	 * Capitalises the first letter of each space-separated word and lowercases the rest, so "jOHN
	 * smITH" becomes "John Smith". An empty string returns "".
	 */
	public String MakeCaps(String str)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			// The text is split on single spaces, so every space marks a word boundary.
			String words[] = str.split(" ");
	        
	        if (words[0].length()>0)
	        {
	        	if(words[0].length()==1)
	        		sb.append(Character.toUpperCase(words[0].charAt(0)));
	        	else
	        		sb.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
	        	for(int i=1; i < words.length; i++)
	        	{
	        		sb.append(" ");
	            
	        		if(words[i].length()==1)
	        			sb.append(Character.toUpperCase(words[i].charAt(0)));
	        		else
	        			sb.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
	        	}
	        }
		}
		catch(Exception es)
		{
			// If any step throws, the original string is appended to whatever has been built so
			// far.
			sb.append(str);
		}
	        
        return(sb.toString());
	}
	
	/**
	 * Parses a date-time string in "yyyy-MM-dd HH:mm:ss" form, accepting 'T' as the separator, for
	 * the schedule generator.
	 */
	private java.util.Date ConvertToDate(String str_Date)
    {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		DateFormat df2 = new SimpleDateFormat("MM/dd/yyyy");  
		Date startDate = null;
			
    	String dob_trim = str_Date.trim();
    	String birthday=dob_trim.replace('T',' ');
    	
        try 
        {  
        	startDate = df.parse(birthday);  
        	
        } 
        catch (ParseException e) 
        {  
            e.printStackTrace(); 
        }  
        
        // This is null when parsing failed, because the exception is only printed.
        return(startDate);
    }
	
}
