/*
 * Binds a cursor of children to rows that each hold a checkbox with the name and a text view with
 * the id. The row whose child_id equals sel_childid is shown checked and disabled, and every other
 * row unchecked and enabled. The constructor caches trimmed names for the quick-scroll indicators
 * and initialises the shared image loader. The date, age and capitalisation helpers use the same
 * yyyy-MM-dd HH:mm:ss input format as ChildListCursorAdapter.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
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

public class ChildUserVaccineCursorAdapter extends CursorAdapter implements Scrollable{
	
	    /**
	     * Fixed display options that use the generic profile drawable for the loading, empty and
	     * failed states, with caching off and RGB_565 decoding.
	     */
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.profile)
    	.showImageForEmptyUri(R.drawable.profile)
    	.showImageOnFail(R.drawable.profile)
    	
    	
    	.cacheInMemory(false)
    	.cacheOnDisc(false)
    	.considerExifParams(true)
    	.bitmapConfig(Bitmap.Config.RGB_565)
    	.build();
	
    ImageLoader imageLoader =
     ImageLoader.getInstance();
     
     
    private final List<String> mTitles;
    /**
     * Child id of the row to lock as selected; it is compared as a string with the trimmed
     * child_id column.
     */
    String sel_childid = "0";

	public ChildUserVaccineCursorAdapter(final Context context, final Cursor cursor,String sel_childid) {
	    super(context, cursor);

	    // get a list of all titles contained in the cursor
	    mTitles = new ArrayList<String>();
	    // An empty cursor leaves mTitles empty; each row needs a non-null child_name because trim
	    // is called on it.
	    cursor.moveToFirst();
	    for (int i = 0; i < cursor.getCount(); i++) {
	      mTitles.add(cursor.getString(cursor.getColumnIndex("child_name")).trim());
	      cursor.moveToNext();
	    }
	    
	    // Initialises the process-wide loader with default settings from the context.
	    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	    this.sel_childid = sel_childid;
	}
	
	@Override
	  public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
	    // Inflated without attaching; bindView sets the checkbox and id text.
	    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	    return inflater.inflate(R.layout.child_user_vaccine_list, parent, false);
	  }

	/**
	 * Rows are recycled, so both branches set the checked and enabled state; without the else, a
	 * view reused from the selected row would stay checked and disabled.
	 */
	@Override
	  public void bindView(final View view, final Context context, final Cursor cursor) {
		CheckBox tv = (CheckBox) view.findViewById(R.id.chkChild);
	    tv.setText(cursor.getString(cursor.getColumnIndex("child_name")).trim());
	    TextView tv2 = (TextView) view.findViewById(R.id.Childid);
	    tv2.setText(cursor.getString(cursor.getColumnIndex("child_id")).trim());
	    
	    String ChildId =  tv2.getText().toString();
	    
	    // equals on a null sel_childid returns false, so a null selection matches no row and
	    // leaves every row enabled.
	    if(ChildId.equals(sel_childid)){
	    	tv.setChecked(true);
	    	tv.setEnabled(false);
	    } else {
	    	tv.setChecked(false);
	    	tv.setEnabled(true);
	    }
	}

	  /**
	   * Reformats a stored date-time to day, short month name and year in the default locale.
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
	  * Turns a stored date-time into an age label from whole elapsed days: under 31 gives days, 31
	  * to 364 gives months by days / 30, and 365 or more gives years by days / 365.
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
	 	    }
	            
	 	 Calendar currentDate = Calendar.getInstance(); //Get the current date
	     Calendar dob = Calendar.getInstance(); //get the child's date of birth
	     dob.setTime(strDate);
	     
	     long days;
	     long hrs;
	     long min;
	     long sec;
	     
	     long diff = currentDate.getTime().getTime() - dob.getTime().getTime();
	        
	     // Truncating division: 23 hours is 0 days, shown as "Less than day".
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
	    	 	// For example 729 days gives "1 Year" and 730 gives "2 Years".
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
	    	 	// For example 45 days gives "1 Month" and 364 gives "12 Months".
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
	  * Title-cases words split on single spaces, so "hELLO wORLD" becomes "Hello World"; on an
	  * exception the original text is appended.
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
	     * First character of the cached name at childposition; groupposition is not used.
	     */
	    public String getIndicatorForPosition(int childposition, int groupposition) {
	    	return Character.toString(mTitles.get(childposition).charAt(0));
	    }
	    
	    /**
	     * Returns null when the trimmed text, with 'T' replaced by a space, does not match the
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
		 * Indicator positions map directly to list positions.
		 */
		@Override
		public int getScrollPosition(int childposition, int groupposition) {
			return childposition;
		}

}
