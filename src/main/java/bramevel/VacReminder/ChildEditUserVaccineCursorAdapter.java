/*
 * Shows each child from a cursor as a checkbox labelled with the name, ticked when the vaccine id
 * given to the constructor is already assigned to that child. The constructor snapshots trimmed
 * child_name values for the quick-scroll letters, configures the image loader and creates a
 * Vac_ReminderDBAdapter. For each bound row, bindView opens that database, runs one lookup by
 * child id and vaccine id, and closes it again. The date and name helpers work much as
 * ChildCursorAdapter's do.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChildEditUserVaccineCursorAdapter extends CursorAdapter  implements Scrollable {
	
	private final List<String> mTitles;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * The vaccine id that decides each checkbox; the constructor replaces this default with its
	 * argument.
	 */
	String sel_vacid="0";
	
	/**
	 * Opened and closed around every lookup in bindView, so no connection stays open between
	 * binds.
	 */
	Vac_ReminderDBAdapter Vac_mdbHelper;

	public ChildEditUserVaccineCursorAdapter(Context context, Cursor c,String vacid) {
		super(context,c);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.profile)
		.showImageForEmptyUri(R.drawable.profile)
		.showImageOnFail(R.drawable.profile)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		imageLoader = ImageLoader.getInstance(); 
		mTitles = new ArrayList<String>();
		// Starting at the first row makes mTitles index i match cursor position i for
		// getIndicatorForPosition.
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			
			mTitles.add(c.getString(c.getColumnIndex("child_name")).trim());
			c.moveToNext();
		}
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(context)); 
		
		Vac_mdbHelper = new Vac_ReminderDBAdapter(context);
		sel_vacid = vacid;	
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
				
		LayoutInflater i = LayoutInflater.from(parent.getContext());
		// No listener is attached, so ticking a box changes only the view; this adapter reads the
		// database but never writes to it.
		View row = i.inflate(R.layout.child_user_vaccine_list, parent, false);
		
		
				
		return row;
	}

	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		
		CheckBox child_checkbox = (CheckBox) row.findViewById(R.id.chkChild);
		String childName =cursor.getString(cursor.getColumnIndex("child_name")).trim();
		child_checkbox.setText(childName);

		TextView child_id = (TextView)row.findViewById(R.id.Childid);
		
		child_id.setText(cursor.getString(cursor.getColumnIndex("child_id")).trim());
		
		String ch_id=""; 
		// The id is read back from the TextView, so it is the trimmed child_id.
		ch_id = child_id.getText().toString();
		
		// Tick the child if this vaccine is already assigned to it
		Vac_mdbHelper.Open(false);
		// One query runs per bound row, so every row that scrolls into view opens the database,
		// queries it and closes it again.
		Cursor user_vaccineCursor = Vac_mdbHelper.fetchAllUser_Assign_VaccinesBYChildVacID(ch_id,sel_vacid);
		// The box is ticked only when the lookup returns at least one row; a null cursor leaves it
		// unticked.
		child_checkbox.setChecked(user_vaccineCursor != null && user_vaccineCursor.getCount()!=0);
		user_vaccineCursor.close();
		Vac_mdbHelper.close();
	}
	
	
	/**
	 * Reformats a yyyy-MM-dd HH:mm:ss value (a T separator is allowed) into dd MMM yyyy, with the
	 * month abbreviated according to the default locale.
	 */
	private String ConvertReverseDate(String clientDOB) 
	{ 
		 DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy");
		 String datetoconvert = clientDOB.trim().replace('T', ' ');
		 
		 Date firstDate = null;		
		 try {
			 firstDate = format.parse(datetoconvert);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }	 
		 
		 return newFormat.format(firstDate);  
	} 
	
	
	/**
	 * Uses three ranges: under 31 days the age is given in days, up to 364 days in days/30 months,
	 * and from 365 days in days/365 years; for example, 45 days gives 1 Month and 800 gives 2
	 * Years.
	 */
	private String GetAge(String clientDOB)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetoconvert = clientDOB.trim().replace('T', ' ');
		
		Date firstDate = null;		
		try {
			firstDate = format.parse(datetoconvert);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 		
		 Calendar today = Calendar.getInstance(); 

		 // Calendar object with Date 1  
		 Calendar date2 = Calendar.getInstance();  
		 date2.setTime(firstDate);  
		   
		           long diff = today.getTime().getTime() - date2.getTime().getTime(); //result in millis  
		          long days =  diff /(24 * 60 * 60 * 1000);  
		             diff -= days * (24 * 60 * 60 * 1000);
		            long hours = diff / (60 * 60 * 1000); 
		            diff -= hours * (60 * 60 * 1000); 
		            long mins = diff / (60 * 1000);  
		            diff -= mins * (60 * 1000);  
		            long seconds = diff / 1000; 			
			String age="";
			if (days < 31) { // age in days
				if(days == 0){age="Less than day";}
				else {
					if(days==1){age=days + " Day";}
					else{age=days + " Days";}
				}
			}else { // Age in months
					if (days >= 365) { // age in years
						int age_year = (int)(days / 365);
						if(age_year==1){ age=age_year + " Year";}
						else {age=age_year + " Years";}
					
					}else{
					long temp = days / 30; //age_month
						if(temp==1){ age=temp + " Month";}
						else {age=temp + " Months";}	
							
				}
			}
			
			return age;
		
	}
	
	
	/**
	 * Title-cases each space-separated word, so aNNa becomes Anna; a leading space gives an empty
	 * result, and any exception appends Name unchanged.
	 */
	public String MakeCaps(String Name) 
	{ 
		StringBuilder sb = new StringBuilder();
		try
		{
	        String[] data = Name.split(" ");
	       
	        // If first letter is space do not make any caps.
	        if(data[0].length() > 0)
	        {
		        if(data[0].length() == 1)
		        {
		        	sb.append(Character.toUpperCase(data[0].charAt(0)));
		        }
		        else
		        {
		        	sb.append(Character.toUpperCase(data[0].charAt(0)) + data[0].subSequence(1, data[0].length()).toString().toLowerCase());
		        }
	        
		        for (int i = 1; i < data.length; i++)
		        {
		            sb.append(" ");
		            if(data[i].length() == 1)
		            {
		            	sb.append(Character.toUpperCase(data[i].charAt(0)));
		            }
		            else
		            {
		            	sb.append(Character.toUpperCase(data[i].charAt(0)) + data[i].subSequence(1, data[i].length()).toString().toLowerCase());
		            }
		        }
	        }
		}
		catch(Exception ex)
		{
			sb.append(Name);
		}
        
        return sb.toString();
    } 
	
	/**
	 * Returns the first character of the snapshotted name at this position; groupposition is
	 * unused for the flat list.
	 */
	@Override
	     public String getIndicatorForPosition(int childposition, int groupposition) {
	
		return Character.toString(mTitles.get(childposition).charAt(0));

	}

	
	
	/**
	 * Returns the parsed date, or null when the text does not match the pattern.
	 */
	private Date ConvertToDate(String clientDOB)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
		String datetoconvert = clientDOB.trim().replace('T', ' ');
		
		 Date firstDate = null;		
		 try {
			 firstDate = format.parse(datetoconvert);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		
		return firstDate;
	}

	/**
	 * Reports the child position unchanged as the scroll position.
	 */
	@Override
	public int getScrollPosition(int childposition, int groupposition) {

		return childposition;
	}

}
