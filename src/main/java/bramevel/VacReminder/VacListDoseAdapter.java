/*
 * Adapts a list of DoseItem records into animated rows for a dose list. Items are held in the
 * adapter's own DosetList, which drives getCount, getItem and remove; add also passes each item to
 * the ArrayAdapter base. getView reuses rows through a view holder. For each row it looks up the
 * child's name in the database chosen by the item's offline_mode, builds the dose label, and picks
 * the syringe icon from imgmode. It shows the given or due date, falling back to today when the
 * date is null. A click opens ScheduleDosePrevious for previously given doses and ScheduleDose for
 * the rest. Locked doses other than dose 1 are greyed out and ignore clicks.
 */
package bramevel.VacReminder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VacListDoseAdapter extends ArrayAdapter {

    private static final String TAG = "DoseAdapter";

    /**
     * The list that getCount, getItem and remove read, so the adapter's visible contents are
     * exactly what this list holds.
     */
    private List DosetList = new ArrayList();
    DoseItem MyDose;
    ProgressDialog myDialog;
    Context mContext;

    /**
     * Caches the row's child views through setTag, so a recycled row is rebound without calling
     * findViewById again.
     */
    static class DoseViewHolder {

        TextView txt_DoseDate_Year,txt_DoseDate_Month,txt_DoseDate_Day,txt_DoseName,txt_ChildName;

        ImageView view_child,imge_dose;
        Drawable defaultBackground;
        
    }
    int orange_days=60;
    String imgmode="b";
    /**
     * Used as the context for starting the child profile and schedule screens and for loading the
     * row animation.
     */
    FragmentActivity activity;
    public VacListDoseAdapter(Context context,FragmentActivity activity, int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity=activity;
        mContext = context;
    }

    /**
     * Appends to both DosetList and the base ArrayAdapter's own storage.
     */
    public void add(DoseItem object) {
    	DosetList.add(object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return this.DosetList.size();
    }
    
    /**
     * Empties only DosetList, which alone is enough for getCount to report zero.
     */
    @Override
    public void clear() {
    	DosetList.clear();
    }

    @Override
    public DoseItem getItem(int index) {
        return (DoseItem) this.DosetList.get(index);
    }
    /**
     * Removes by position from DosetList and returns the removed item; an index outside the list
     * throws IndexOutOfBoundsException.
     */
    public DoseItem remove(int i) {
        return (DoseItem) this.DosetList.remove(i);
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View _view, ViewGroup parent) {
    	View row = _view;
    	 DoseViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.vaccine_dose_list_item, parent, false);
            viewHolder = new DoseViewHolder();
            
            viewHolder.imge_dose = (ImageView)row.findViewById(R.id.imge_dose);
            viewHolder.txt_DoseDate_Year=(TextView)row.findViewById(R.id.txt_DoseDate_Year);
            viewHolder.txt_DoseDate_Day=(TextView)row.findViewById(R.id.txt_DoseDate_Day);
            viewHolder.txt_DoseDate_Month=(TextView)row.findViewById(R.id.txt_DoseDate_Month);
            
            viewHolder.txt_ChildName = (TextView) row.findViewById(R.id.txt_ChildName);
            
            viewHolder.txt_DoseName = (TextView) row.findViewById(R.id.txt_DoseName);
           viewHolder.view_child=(ImageView) row.findViewById(R.id.view_child);
           // Remembers the layout's own background so each bind can restore it. Without this, a
           // recycled row that was greyed for a locked dose would stay grey when reused for an
           // unlocked one.
           viewHolder.defaultBackground = row.getBackground();
            row.setTag(viewHolder);
            
           
        } else {
        	viewHolder = (DoseViewHolder) row.getTag();
        }
        
        DoseItem coment = getItem(position);
        
        // Runs one database query per bind, using the item's own offline_mode to choose the
        // database; the cursor and adapter are closed straight after.
        Vac_ReminderDBAdapter obj_vac=new Vac_ReminderDBAdapter(mContext);
		obj_vac.Open(coment.offline_mode);
		Cursor crs = obj_vac.fetchChildrenByChildID(String.valueOf(coment.childid));
		if(crs.getCount()!=0){
			crs.moveToFirst();
			viewHolder.txt_ChildName.setText(crs.getString(crs.getColumnIndex("child_name")));
			}
		
		crs.close();
		obj_vac.close();
		
		viewHolder.view_child.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(activity, ChildProfile.class);
				i.putExtra("childid", String.valueOf(coment.childid));
	    		i.putExtra("dbmode", coment.offline_mode);
	    		i.putExtra("frmcal", true);
				activity.startActivity(i);
				
				}
		});
		
        
        
		// Label precedence: the base "Vac - Dose" text is replaced by at most one of three
		// variants, checked in order. NonCompulsory appends the recommendation text, otherwise a
		// Booster of "1" appends the catch-up text, otherwise an archived item shows the vaccine
		// and the archived text. isPreviousGiven then overrides all of these with
		// PreviousCalGivenText. For example, a non-compulsory item that is also a booster gets
		// only the recommendation suffix.
		viewHolder.txt_DoseName.setText(coment.VacName+" - "+coment.DoseName);
		if(coment.NonCompulsory){
			viewHolder.txt_DoseName.setText(coment.VacName+"-"+coment.DoseName+getContext().getResources().getString(R.string.Recommnendation));
		}else if(coment.Booster.equals("1")){
			viewHolder.txt_DoseName.setText(coment.VacName+"-"+coment.DoseName+getContext().getResources().getString(R.string.Catchup_dose));
		}else if(coment.isarchived){
			viewHolder.txt_DoseName.setText(coment.VacName+" - "+getContext().getResources().getString(R.string.archived));
		}
		if(coment.isPreviousGiven)
		{
			viewHolder.txt_DoseName.setText(coment.PreviousCalGivenText);
		}
		
		// Icon by imgmode: "g" green, "r" red, "o" orange, "b" gray.
		if(coment.imgmode.equals("g")){
			final Drawable img = getContext().getResources().getDrawable( R.drawable.green_inj );
			viewHolder.imge_dose.setImageDrawable(img);
		}else if(coment.imgmode.equals("r")){
			final Drawable img = getContext().getResources().getDrawable( R.drawable.red_inj );
			viewHolder.imge_dose.setImageDrawable(img);
		}else if(coment.imgmode.equals("o")){
			final Drawable img = getContext().getResources().getDrawable( R.drawable.orange_inj );
			viewHolder.imge_dose.setImageDrawable(img);
		}else if(coment.imgmode.equals("b")){
			final Drawable img = getContext().getResources().getDrawable( R.drawable.gray_inj );
			viewHolder.imge_dose.setImageDrawable(img);
		}
		
		
		
		
		
        // Given doses show GivenDate and pending doses show DoseDate; a null date shows today. The
        // formatters use the device's default locale, so the month abbreviation follows its
        // language before being upper-cased.
        if(coment.given){
        	Date today=Calendar.getInstance().getTime();
			DateFormat dateformatday = new SimpleDateFormat("dd");
			DateFormat dateformatmonth = new SimpleDateFormat("MMM");
			DateFormat dateformatYear = new SimpleDateFormat("yyyy");
			
        	String date_day="",date_month="",date_Year="";
			if(coment.GivenDate!=null)
			{
				date_day = dateformatday.format(coment.GivenDate);
				date_month=dateformatmonth.format(coment.GivenDate);
				date_Year=dateformatYear.format(coment.GivenDate);
			}
			else
			{
				date_day = dateformatday.format(today);
				date_month=dateformatmonth.format(today);
				date_Year=dateformatYear.format(today);
			}
			viewHolder.txt_DoseDate_Day.setText(date_day);
			viewHolder.txt_DoseDate_Month.setText(date_month.toUpperCase());
			viewHolder.txt_DoseDate_Year.setText(date_Year);
    		
			}
	        else{
	        	Date today=Calendar.getInstance().getTime();
				DateFormat dateformatday = new SimpleDateFormat("dd");
				DateFormat dateformatmonth = new SimpleDateFormat("MMM");
				DateFormat dateformatYear = new SimpleDateFormat("yyyy");
				
	        	String date_day="",date_month="",date_Year="";
				if(coment.DoseDate!=null)
				{
					date_day = dateformatday.format(coment.DoseDate);
					date_month=dateformatmonth.format(coment.DoseDate);
					date_Year=dateformatYear.format(coment.DoseDate);
				}
				else
				{
					date_day = dateformatday.format(today);
					date_month=dateformatmonth.format(today);
					date_Year=dateformatYear.format(today);
				}
				viewHolder.txt_DoseDate_Day.setText(date_day);
				viewHolder.txt_DoseDate_Month.setText(date_month.toUpperCase());
				viewHolder.txt_DoseDate_Year.setText(date_Year);
        	 }
        if (row != null ) {
        	// The default background is restored on every bind, before the locked check may grey
        	// the row again.
        	row.setBackgroundDrawable(viewHolder.defaultBackground);
        	// Previously given doses open ScheduleDosePrevious with PreviousGivenText, while the
        	// row label uses PreviousCalGivenText.
        	if(coment.isPreviousGiven)
        	{
        		row.setOnClickListener(new View.OnClickListener() 
            	{
            	
            		public void onClick(View v) 
            		{
            			SimpleDateFormat dateFormat;
                      dateFormat = new SimpleDateFormat("dd MMM, yyyy");
            			
            			Intent intent = new Intent(activity, ScheduleDosePrevious.class);
            			intent.putExtra("childid",String.valueOf(coment.childid));
            			intent.putExtra("givenid",String.valueOf(coment.givenid));
            			intent.putExtra("dbmode",coment.offline_mode);
            			intent.putExtra("dosedetails", coment.PreviousGivenText);
            			
            					activity.startActivity(intent);
            			
            						
    				}
            	});
        	}
        	else
        	{
        	
        		// Only a locked dose whose DoseNo is not 1 is greyed; dose 1 stays clickable even
        		// when locked. The click handler below repeats the same test, so greyed rows do
        		// nothing when tapped.
        		if(coment.isLocked && coment.DoseNo != 1)
        		{
        			int colorcode = Color.parseColor("#808080");
        			row.setBackgroundDrawable(new ColorDrawable(colorcode));
        		}
        		
        	
            row.setOnClickListener(new View.OnClickListener() 
        	{
        	
        		public void onClick(View v) 
        		{
        			if(coment.isLocked && coment.DoseNo != 1)
            		{
            			//Do Nothing
            		}
        			else
        			{
        				        			
        			SimpleDateFormat dateFormat;
                    dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        			
        			Intent intent = new Intent(activity, ScheduleDose.class);
        			intent.putExtra("catid",String.valueOf(coment.catid));
        			intent.putExtra("catname",String.valueOf(coment.CatName));
        			intent.putExtra("vacid",String.valueOf(coment.vacid));
        			intent.putExtra("vacname",String.valueOf(coment.VacName));
        			intent.putExtra("dosename",String.valueOf(coment.DoseName));
        			// A givenid of 0 sends DoseDate as "dosedate", and any other givenid sends
        			// GivenDate. "duedate" is always DoseDate. Both pass through ConvertDate, so a
        			// null date becomes the current time.
        			if(coment.givenid == 0){
        				intent.putExtra("dosedate",ConvertDate(coment.DoseDate));						
	        			}else{
	        				intent.putExtra("dosedate",ConvertDate(coment.GivenDate));		
	        			}						
        			intent.putExtra("duedate",ConvertDate(coment.DoseDate));
        			intent.putExtra("childid",String.valueOf(coment.childid));
        			intent.putExtra("schid",String.valueOf(coment.schid));
        			intent.putExtra("COP",String.valueOf(coment.from_table));
        			intent.putExtra("givenid",String.valueOf(coment.givenid));
        			intent.putExtra("dbmode",coment.offline_mode);
        			intent.putExtra("imgmode",String.valueOf(coment.imgmode));
        			intent.putExtra("dose_number",String.valueOf(coment.DoseNo));
        			intent.putExtra("is_repair", coment.isRepairable);
        			intent.putExtra("not_comp", coment.NonCompulsory);
        			intent.putExtra("booster", coment.Booster);
        			intent.putExtra("dose_desc", coment.DoseDesc);
        			intent.putExtra("hide_date", coment.HideDate);
        			intent.putExtra("first_dose_remove", coment.isFirstDoseRemove);
        			intent.putExtra("skipid", coment.skipid);
        					activity.startActivity(intent);
        			}				
        						
        					
				}
        	});
        	}
        	
        	}
        
        if(row!=null)
        {
        // The slide animation is loaded and started on every bind, including when a recycled row
        // scrolls back into view.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_top_to_bottom);
        row.startAnimation(animation);
        }
        return row;
    }

    /**
     * Turns the 'T' separator back into a space and parses the text as yyyy-MM-dd HH:mm:ss. If
     * parsing fails, it prints the stack trace and returns null, and a null argument throws
     * NullPointerException at trim.
     */
    private Date ConvertToDate(String Date_String)
	{
		Date dateval=null;
		DateFormat formatterd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		String dt = Date_String.trim();
		dt=dt.replace('T', ' ');
			try {
				
				dateval= (Date) formatterd.parse(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
		return dateval;
	}
    /**
     * Formats the date as yyyy-MM-dd HH:mm:ss and replaces the space with 'T', giving
     * yyyy-MM-ddTHH:mm:ss. A null argument formats the current time instead.
     */
    private String ConvertDate(Date todaysDate)
	  {
		   Date today=Calendar.getInstance().getTime();
		   DateFormat df = null;
		String dateToStr="";
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    if(todaysDate!=null)
	    {
	    	dateToStr = df.format(todaysDate);
	    }
	    else
	    {
	    	dateToStr = df.format(today);
	    }
	
	    dateToStr =dateToStr.trim().replace(' ', 'T');
	    return dateToStr;

	  }
    /**
     * Returns true whenever the system reports any active network info, without checking whether
     * that network is connected.
     */
    private boolean isNetworkAvailable() {
 	    ConnectivityManager connectivityManager 
 	         = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
 	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
 	    return activeNetworkInfo != null;
 	}
    /**
     * Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
     * image, and a null array throws NullPointerException at length.
     */
    public Bitmap decodeToBitmap(byte[] decodedByte) {
    	return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    	} 
	
}
