/*
 * Binds a cursor of child rows into list items that show a name, an age-and-sex caption, an id, a
 * photo and a selection checkbox, and gives the quick-scroll bar one letter per row. The
 * constructor snapshots every trimmed child_name into mTitles and sets up the image loader.
 * newView inflates a row and wires its checkbox; bindView fills the row from the current cursor
 * row. Ticked rows are tracked by cursor position in selectedItemsPositions, and bindView
 * re-applies that set to each reused checkbox. Photos come from the image_data blob first, then
 * from a remote file named by child_image, then from a built-in picture chosen by sex and age.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class ChildCursorAdapter extends CursorAdapter  implements Scrollable {
	
	/**
	 * First letters for the scroll indicator, indexed by cursor position; filled only in the
	 * constructor, so it reflects the cursor passed there.
	 */
	private final List<String> mTitles;
	
	ImageLoader imageLoader;
	DisplayImageOptions options; 
	private boolean offline_dbMode = false;
	private int orange_days =60;
	/**
	 * Cursor positions of ticked rows, kept free of duplicates by the checkbox listener; positions
	 * are stored rather than views because row views are reused for other positions while
	 * scrolling.
	 */
	List<Integer> selectedItemsPositions;
	Context mContext;

	/**
	 * Reads the whole cursor once to fill mTitles, which leaves it moved past the last row; every
	 * row needs a non-null child_name because each one is trimmed.
	 */
	public ChildCursorAdapter(Context context, Cursor c, boolean OfflineDBMode,int orangecount) {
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
		// Starting from the first row makes mTitles index i match cursor position i, which
		// getIndicatorForPosition relies on.
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			
			mTitles.add(c.getString(c.getColumnIndex("child_name")).trim());
			c.moveToNext();
		}
		
		// The loader must be configured here, before any displayImage call made from bindView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context)); 
		
		offline_dbMode = OfflineDBMode;
		orange_days=orangecount;
		
		mContext= context;
		
		selectedItemsPositions = new ArrayList<Integer>();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
				
		LayoutInflater i = LayoutInflater.from(parent.getContext());
		View row = i.inflate(R.layout.child_list, parent, false);
		
		CheckBox checkbox = (CheckBox)row.findViewById(R.id.checkBox1);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
			public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
				// The tag holds the row's cursor position; bindView sets it before setting the
				// checked state, so the listener updates the row that is currently bound.
				int checkbox_position = (int) buttonView.getTag() ;
				if(isChecked){
			          // The contains check keeps one entry per position even when the listener
			          // fires again for a row that is already ticked.
			          if(!selectedItemsPositions.contains(checkbox_position))
			          selectedItemsPositions.add(checkbox_position);
			    }else{
			    	// Casting to Integer selects remove(Object), which deletes the position by
			    	// value; a plain int would select remove(int) and treat it as an index.
			    	selectedItemsPositions.remove((Integer)checkbox_position);
			    }
				
			}  
		});
				
		return row;
	}

	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		
		TextView child_name = (TextView) row.findViewById(R.id.child_name);
		String childName =cursor.getString(cursor.getColumnIndex("child_name")).trim();
		child_name.setText(childName);

		TextView child_dob = (TextView) row.findViewById(R.id.ChildDOB);
		// GetAge turns the dob timestamp into text such as 3 Years, and returns an empty string if
		// dob does not parse.
		String dob = GetAge(cursor.getString(cursor.getColumnIndex("dob")).trim());

		String age_sex="";
		// Only boy, ignoring case and surrounding spaces, gets the Boy label; any other value,
		// including an empty one, is labelled Girl.
		if (cursor.getString(cursor.getColumnIndex("sex")).trim().toLowerCase().equals("boy"))
		{
			age_sex = dob +", "+ mContext.getResources().getString(R.string.Boy);
		}
		else
		{
			age_sex = dob +", "+ mContext.getResources().getString(R.string.Girl);
		}

		child_dob.setText(age_sex);

		TextView child_id = (TextView)row.findViewById(R.id.Childid);
		
		child_id.setText(cursor.getString(cursor.getColumnIndex("child_id")).trim());
		ImageView child_image=(ImageView)row.findViewById(R.id.child_image);
		
		String imagePath="";
		Bitmap bm=null;
		
		// The blob takes priority when present; otherwise this file name decides between a remote
		// load and the default picture.
		imagePath = cursor.getString(cursor.getColumnIndex("child_image")).trim();
		byte[] image = cursor.getBlob(cursor.getColumnIndex("image_data"));

		if (image!=null)
		{
			// A fixed 16 KiB decode buffer and inPurgeable keep memory use down for rows decoded
			// while scrolling; inPurgeable marks the pixels as reclaimable on Android versions
			// that honour it.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[16 * 1024];
			options.inPurgeable = true;
        
			float imgSize = 0;
			if(imgSize > 4.0f)
			{
				options.inSampleSize = 4;
			}
			else if(imgSize > 3.0f)
			{
				options.inSampleSize = 2;
			}
        
			bm = BitmapFactory.decodeByteArray(image, 0, image.length,
					options);
		}
		Drawable defaultImage;
		TextView ChildBadge1 = (TextView) row.findViewById(R.id.ChildBadge1);
		TextView ChildBadge2 = (TextView) row.findViewById(R.id.ChildBadge2);
		String age = cursor.getString(cursor.getColumnIndex("dob")).trim();
		// Whole years from GetAgeInYears pick the default picture; 0 is returned both for an age
		// under 365 days and for a dob that fails to parse.
		int age_years = GetAgeInYears(age);
		Log.d("age_years", "age_years :: "+age_years);
		
		// Default picture by sex and age group
		if (cursor.getString(cursor.getColumnIndex("sex")).trim().toLowerCase().equals("boy"))
		{
			// The buckets are 0-1, 2-3, 4-10, 11-30 and over 30 years; for example, age_years 3
			// takes the 1_3 picture and 11 takes the 10_30 picture.
			if (age_years <=1){ defaultImage = row.getResources().getDrawable(R.drawable.boy_0_1_yr);	}
			else if (age_years > 1 && age_years <= 3){ defaultImage = row.getResources().getDrawable(R.drawable.boy_1_3_yr); }
			else if (age_years > 3 && age_years <= 10){ defaultImage = row.getResources().getDrawable(R.drawable.boy_3_10_yr); }
			else if (age_years > 10 && age_years <= 30){ defaultImage = row.getResources().getDrawable(R.drawable.boy_10_30_yr); }
			else if (age_years > 30){ defaultImage = row.getResources().getDrawable(R.drawable.boy_30_65_yr); }
			else{ defaultImage = row.getResources().getDrawable(R.drawable.profile); }
		}
		else if (cursor.getString(cursor.getColumnIndex("sex")).trim().toLowerCase().equals("girl"))
		{
			if (age_years <=1){ defaultImage = row.getResources().getDrawable(R.drawable.girl_0_1_yr); }
			else if (age_years > 1 && age_years <= 3){ defaultImage = row.getResources().getDrawable(R.drawable.girl_1_3_yr); }
			else if (age_years > 3 && age_years <= 10){ defaultImage = row.getResources().getDrawable(R.drawable.girl_3_10_yr); }
			else if (age_years > 10 && age_years <= 30){ defaultImage = row.getResources().getDrawable(R.drawable.girl_10_30_yr);	}
			else if (age_years > 30){
				defaultImage = row.getResources().getDrawable(R.drawable.girl_30_65_yr);
			}
			else
			{
				defaultImage = row.getResources().getDrawable(R.drawable.profile);
			}
		}
		else
		{
			// Any sex value other than boy or girl gets the generic profile picture.
			defaultImage = row.getResources().getDrawable(R.drawable.profile);
		}
		
			if(bm != null){

				Log.d("decodedByte", "is not null");
				Bitmap decodedByte = null;
				try{
					// Halves both sides, so a 400x300 decode is shown at 200x150; an exception
					// here is ignored and the ImageView keeps whatever it showed before.
					decodedByte= Bitmap.createScaledBitmap(bm, bm.getWidth()/2, bm.getHeight()/2, true);
					child_image.setImageBitmap(decodedByte);
				}catch(Exception e){
				}	
			}
			else
			{
				// With no blob, a non-empty child_image name is fetched from the server, and the
				// picture chosen above stands in while loading, for an empty URI and on failure.
				if(!imagePath.equals("")){
					DisplayImageOptions something;
					// Options are built per row rather than taken from the options field because
					// the placeholder depends on this child's sex and age.
					something = new DisplayImageOptions.Builder()
					.showImageOnLoading(defaultImage)
					.showImageForEmptyUri(defaultImage)
					.showImageOnFail(defaultImage)
					.cacheInMemory(false)
					.cacheOnDisc(false)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
				
					Log.d("chkimg", child_id.getText().toString()+"::"+imagePath);
				
					String Finalimgpath = "https://www.vacreminder.example/VaccineReminder/profileimgs/Childimages/"+imagePath;
				
					// displayImage loads asynchronously into child_image; memory and disc caching
					// are both off, so each bind fetches the image again.
					imageLoader.displayImage(Finalimgpath, child_image, something); 
				}else{
					child_image.setImageDrawable(defaultImage);
				}
			}
		
		String ch_idval = child_id.getText().toString();
		
		CheckBox checkbox = (CheckBox)row.findViewById(R.id.checkBox1);
		// The tag must be set before setChecked, because setChecked can fire the listener, which
		// reads the tag to know which position to add or remove.
		checkbox.setTag(cursor.getPosition());
		// Re-applying the stored selection stops a recycled checkbox from keeping the tick of the
		// row it showed before.
		if (selectedItemsPositions.contains(cursor.getPosition())) {
		    checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}
		
		
	}
	
	/**
	 * Parses dob as yyyy-MM-dd HH:mm:ss after turning a T separator into a space, and returns
	 * whole 365-day years since then; for example, 800 days gives 2, and anything under 365 days
	 * gives 0.
	 */
	private int GetAgeInYears(String clientDOB)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetoconvert = clientDOB.trim().replace('T', ' ');
		
		int age_year = 0;
		
		Date firstDate = null;		
		try {
			firstDate = format.parse(datetoconvert);
		} catch (ParseException e) {
			e.printStackTrace();
			return age_year;
		}
		 		
		 Calendar today = Calendar.getInstance(); 

		 // Calendar object with Date 1  
		 Calendar date2 = Calendar.getInstance();  
		 date2.setTime(firstDate);  
		   
		           long diff = today.getTime().getTime() - date2.getTime().getTime(); //result in millis  
		          // Integer division truncates, so 23 hours after the dob still counts as 0 days.
		          long days =  diff /(24 * 60 * 60 * 1000);  
		             diff -= days * (24 * 60 * 60 * 1000);
		            long hours = diff / (60 * 60 * 1000); 
		            diff -= hours * (60 * 60 * 1000); 
		            long mins = diff / (60 * 1000);  
		            diff -= mins * (60 * 1000);  
		            long seconds = diff / 1000; 			
			
			if (days < 31) { // age in days
				if (days < 0) { }
				else if(days == 0){}
				else {}
			}else { // Age in months
				if (days >= 365) { // age in years
					age_year = (int)(days / 365);
			
					if(age_year==1){ age_year=1;}
						else {			
						}
					} else{
					long temp = days / 30; //age_month
				}
			}		
			return age_year;		
	}
	/**
	 * Reformats a yyyy-MM-dd HH:mm:ss value (a T separator is allowed) into dd MMM yyyy form, with
	 * the month abbreviated according to the default locale.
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
	 * Renders the time elapsed since dob in three ranges. Under 31 days it gives Less than day, 1
	 * Day or N Days. From 31 to 364 days it gives days/30 months, so 45 gives 1 Month and 364
	 * gives 12 Months. From 365 days up it gives days/365 years, so 800 gives 2 Years.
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
			// An unparseable dob yields an empty age instead of an exception.
			return "";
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
	 * Splits on single spaces, then upper-cases each word's first letter and lower-cases the rest,
	 * so aNNa maRIA becomes Anna Maria. A leading space leaves the first word empty and the result
	 * empty, and any exception appends the unchanged Name.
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
	 * Returns the first character of the trimmed name at that cursor position; groupposition is
	 * ignored because the list is flat.
	 */
	@Override
	     public String getIndicatorForPosition(int childposition, int groupposition) {
	
		return Character.toString(mTitles.get(childposition).charAt(0));

	}

	
	
	/**
	 * Parses dob with the same pattern and T handling as the other helpers, and returns null when
	 * parsing fails.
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
	 * The scroll position is the child position itself, which suits the flat list.
	 */
	@Override
	public int getScrollPosition(int childposition, int groupposition) {

		return childposition;
	}

}
