/*
 * Backs a calendar list of vaccine doses, turning each DoseItem into a row with the child's name,
 * a dose label, a coloured injection icon and click handlers. The adapter keeps its own DosetList,
 * which add fills alongside the ArrayAdapter storage and which getCount, getItem and remove read.
 * Each getView call first re-reads settings: the app settings table's table_mode decides how the
 * reminder database is opened, and its orangedaysetting is loaded into orange_days. The row is
 * then built or recycled through a view holder. The child name comes from the database opened in
 * the dose's own offline mode. Taps open ChildProfile, ScheduleDose or ScheduleDosePrevious,
 * passing the dose fields as extras, with dates formatted by ConvertDate.
 */
package bramevel.VacReminder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CalnderDoseAdapter extends ArrayAdapter
{

	private static final String TAG = "DoseAdapter";
	
    /**
     * Holds the rows that getCount, getItem and remove work on; only add writes to both this list
     * and the superclass, so the two match only through add.
     */
    private List DosetList = new ArrayList();
    Context mContext;
    DoseItem MyDose;

	ProgressDialog myDialog;

     /**
      * Replaced on each getView call from the orangedaysetting column: 60 until the first call, 15
      * when the app settings table has no rows.
      */
     int orange_days = 60;
	
	String imgmode = "b";

    /**
     * Keeps a row's child views in the row tag so a recycled row skips the findViewById lookups.
     */
    static class DoseViewHolder
    {
    	ImageView imge_dose;
    	TextView txt_ChildName;
    	TextView txt_DoseName;
        ImageView view_child;

    }

     FragmentActivity activity;
    public CalnderDoseAdapter(Context context, FragmentActivity act, int textViewResourceId)
    {
    	// textViewResourceId reaches only the superclass; getView inflates calander_dose_list_item
    	// itself.
    	super(context, textViewResourceId);

	    activity = act;
	    mContext = context;
    }

    public void add(DoseItem object)
    {
        DosetList.add(object);
        super.add(object);
    }

    public int getCount()
    {
        return DosetList.size();
    }


    /**
     * Empties only DosetList, which is what getCount reads, so the list reports zero rows
     * afterwards.
     */
    public void clear()
    {

    	DosetList.clear();
    }

    public DoseItem getItem(int index)
    {
        return (DoseItem) this.DosetList.get(index);
    }

    public DoseItem remove(int index)
    {
        return (DoseItem) this.DosetList.remove(index);
    }


	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

		// Settings are read again from the databases for every row bound, before the row view is
		// built.
		App_SettingsDBAdapter settDatabase = new App_SettingsDBAdapter(mContext);
		settDatabase.Open();
		Cursor setCursor = settDatabase.fetchAllNotes();

		if (setCursor.getCount() != 0) {
			setCursor.moveToFirst();
			String app_mode = setCursor.getString(setCursor.getColumnIndex("table_mode"));

			// Any table_mode other than "off" (case and outer spaces ignored) opens the reminder
			// database with false, and "off" opens it with true. Either way the first row's
			// orangedaysetting is parsed with Integer.parseInt, which throws on a non-numeric
			// value.
			if (!app_mode.toLowerCase().trim().equals("off")) {
				Vac_ReminderDBAdapter dbhelper = new Vac_ReminderDBAdapter(mContext);
				dbhelper.Open(false);
				Cursor cursor = dbhelper.fetchAllVaccineReminderSettings();

				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					orange_days = Integer.parseInt(cursor.getString(cursor.getColumnIndex("orangedaysetting")));

				}
				cursor.close();
				dbhelper.close();
			} else {
				Vac_ReminderDBAdapter dbhelper = new Vac_ReminderDBAdapter(mContext);
				dbhelper.Open(true);
				Cursor cursor = dbhelper.fetchAllVaccineReminderSettings();

				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					orange_days = Integer.parseInt(cursor.getString(cursor.getColumnIndex("orangedaysetting")));

				}
				cursor.close();
				dbhelper.close();
			}
		}
		else
		{
			// With no settings row at all, the count falls back to 15 days.
			orange_days = 15;
		}
		setCursor.close();
		settDatabase.close();
        View row;

        
        DoseViewHolder DoseviewHolder;
        // A null convertView means a fresh row, so its holder is built and stored in the tag;
        // otherwise the recycled row's holder is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.calander_dose_list_item, parent, false);
            DoseviewHolder = new DoseViewHolder();
            DoseviewHolder.imge_dose = (ImageView) row.findViewById(R.id.imge_dose);
            DoseviewHolder.txt_ChildName = (TextView) row.findViewById(R.id.txt_ChildName);
            DoseviewHolder.txt_DoseName = (TextView) row.findViewById(R.id.txt_DoseName);
        	DoseviewHolder.view_child = (ImageView) row.findViewById(R.id.view_child);

            row.setTag(DoseviewHolder);
        }

        else
        {
        	
            row = convertView;
            DoseviewHolder = (DoseViewHolder)row.getTag();
        }

        
      final  DoseItem Dose = (DoseItem) getItem(position);
        
      // The child lookup uses the database mode carried by the dose, not the table_mode read
      // above.
      Vac_ReminderDBAdapter dbhelper = new Vac_ReminderDBAdapter(mContext);
		dbhelper.Open(Dose.offline_mode);
      
		Log.d("childID", String.valueOf(Dose.childid));
		
		Cursor cursor=  dbhelper.fetchChildrenByChildID(String.valueOf(Dose.childid));
        
		  // When no child matches, the name view keeps whatever text a recycled row last showed.
		  if (cursor.getCount() != 0)
	        {
	        	cursor.moveToFirst();
	        	String child_name=cursor.getString(cursor.getColumnIndex("child_name"));
	        	DoseviewHolder.txt_ChildName.setText(child_name);
	        	
	        }
		  cursor.close();
		  dbhelper.close();
		   DoseviewHolder.view_child.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// frmcal marks that the profile was opened from this calendar list.
				Intent myIntent = new Intent(activity, ChildProfile.class);
				   myIntent.putExtra("childid", String.valueOf(Dose.childid));
			        myIntent.putExtra("dbmode", Dose.offline_mode);
			        myIntent.putExtra("frmcal", true);
			        activity.startActivity(myIntent);
			}
		});

	       // For VacName "Polio" and DoseNo 2 the label is "Polio - 2". NonCompulsory wins over
	       // Booster "1", and both give "Polio-2 - " plus a localized suffix. A previously given
	       // dose replaces the whole label with PreviousCalGivenText.
	       String dosename=Dose.VacName+ " - "+Dose.DoseNo;
	         
	       if (Dose.NonCompulsory==true)
	       {
	    	   dosename=Dose.VacName+"-"+Dose.DoseNo+" - "+getContext().getResources().getString(R.string.Recommnendation);
	       }
	       else if(Dose.Booster.equals("1"))
	       {
	    	   dosename=Dose.VacName+"-"+Dose.DoseNo+" - "+getContext().getResources().getString(R.string.Catchup_dose);
	       }
	       
	        if (Dose.isPreviousGiven)
	        {
	        	dosename=Dose.PreviousCalGivenText;
	        }		
	        
	        DoseviewHolder.txt_DoseName.setText(dosename);
	        
	        Drawable txticon=null;
	        
			  // The g, r, o and b modes map to the green, red, orange and gray injection
			  // drawables.
			  if (Dose.imgmode.equals("g"))
		      {
		     	  txticon=getContext().getResources().getDrawable(R.drawable.green_inj);
		     	  
		      }
		      else if (Dose.imgmode.equals("r"))
		      {
		    	  txticon=getContext().getResources().getDrawable(R.drawable.red_inj);

		      }
		      else if (Dose.imgmode.equals("o"))
		      {
		    	  txticon=getContext().getResources().getDrawable(R.drawable.orange_inj);
		      }
		      else if (Dose.imgmode.equals("b"))
		      {
		    	  txticon=getContext().getResources().getDrawable(R.drawable.gray_inj);
		      }
			  
			  // Unknown modes keep the current image
			  if (txticon != null)
			  DoseviewHolder.imge_dose.setImageDrawable(txticon);
       
        if (row != null) 
        {
        
        	
        	// Reset first, because a recycled row may still carry the gray of a locked dose.
        	row.setBackgroundColor(Color.TRANSPARENT);
        	if (!Dose.isPreviousGiven) {
				// Locked doses are grayed except dose 1. The click check below uses the same rule,
				// so tapping a gray row does nothing.
				if (Dose.isLocked) {
					if (Dose.DoseNo != 1)
						row.setBackgroundColor(Color.parseColor("#808080"));
				}
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!Dose.isLocked || Dose.DoseNo == 1) {

							SimpleDateFormat mFormat = new SimpleDateFormat("dd MMM, yyyy");

							Intent myIntent = new Intent(activity, ScheduleDose.class);
							myIntent.putExtra("catid", String.valueOf(Dose.catid));
							myIntent.putExtra("catname", String.valueOf(Dose.CatName));
							myIntent.putExtra("vacid", String.valueOf(Dose.vacid));
							myIntent.putExtra("vacname", String.valueOf(Dose.VacName));
							myIntent.putExtra("dosename", String.valueOf(Dose.DoseName));
							// A dose not yet given (givenid 0) sends its due date as dosedate, and
							// a given one sends GivenDate. duedate always carries DoseDate.
							if (Dose.givenid == 0) {
								myIntent.putExtra("dosedate", ConvertDate(Dose.DoseDate));
							} else {
								myIntent.putExtra("dosedate", ConvertDate(Dose.GivenDate));
							}
							myIntent.putExtra("duedate", ConvertDate(Dose.DoseDate));
							myIntent.putExtra("childid", String.valueOf(Dose.childid));
							myIntent.putExtra("schid", String.valueOf(Dose.schid));
							myIntent.putExtra("COP", String.valueOf(Dose.from_table));
							myIntent.putExtra("givenid", String.valueOf(Dose.givenid));
							myIntent.putExtra("dbmode", Dose.offline_mode);
							myIntent.putExtra("imgmode", String.valueOf(Dose.imgmode));

							myIntent.putExtra("dose_number", String.valueOf(Dose.DoseNo));

							myIntent.putExtra("is_repair",Dose.isRepairable);
							myIntent.putExtra("not_comp",Dose.NonCompulsory);
							myIntent.putExtra("booster",Dose.Booster);
							myIntent.putExtra("dose_desc",Dose.DoseDesc);
							myIntent.putExtra("hide_date",Dose.HideDate);
							myIntent.putExtra("first_dose_remove",Dose.isFirstDoseRemove);

							myIntent.putExtra("skipid", Dose.skipid);


							activity.startActivity(myIntent);
						}
					}
				});
			} else {
				// Previously given doses open ScheduleDosePrevious with PreviousGivenText as
				// details, not the PreviousCalGivenText shown on the row.
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						SimpleDateFormat mFormat = new SimpleDateFormat("dd MMM, yyyy");

						Intent myIntent = new Intent(activity, ScheduleDosePrevious.class);
						myIntent.putExtra("childid", String.valueOf(Dose.childid));
						myIntent.putExtra("givenid", String.valueOf(Dose.givenid));
						myIntent.putExtra("dbmode", Dose.offline_mode);
						myIntent.putExtra("dosedetails", Dose.PreviousGivenText);
						activity.startActivity(myIntent);

					}
				});
			}



        }
        
        return row;
        
        
    }
    
    
    /**
     * Turns 'T' into a space and parses the result as yyyy-MM-dd HH:mm:ss. On a ParseException it
     * prints the stack trace and returns null. A null input throws at trim.
     */
    @SuppressLint("SimpleDateFormat")
	private Date ConvertToDate(String batch_ExpDate)
    {


    	Date realDate = null;

  	   SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

       SimpleDateFormat dbformatter =  new SimpleDateFormat("MM/dd/yyyy");
       batch_ExpDate=  batch_ExpDate.trim().replace('T', ' ');
       try {
			realDate = formatter.parse(batch_ExpDate);
			
    	} 
    	catch (ParseException e) 
    	{
			e.printStackTrace();
		}
       
       
       return realDate;
       
    }
	
	 /**
	  * Formats as yyyy-MM-dd HH:mm:ss and then swaps the space for 'T', so ConvertToDate can read
	  * the result back. A null date is formatted as the current time instead.
	  */
	 private String ConvertDate(Date date)
	    {
	    	
	    	String Date_to_return="";
	    	
	    	java.util.Date today = Calendar.getInstance().getTime();
			
			String reportDate="";
			

			if (date!=null)
			{
				 @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	             reportDate = df.format(date);
			}
			else
			{
				 @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	             reportDate = df.format(today);
			}
			
			
			Date_to_return=reportDate.trim().replace(' ', 'T');
			
	    	return Date_to_return;
	    	
	    }
	 
	 /**
	  * Returns true when the connectivity service reports any active network. It uses activity, so
	  * the constructor must have received a non-null FragmentActivity.
	  */
	 private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	    }


	
	/**
	 * Decodes the whole array. BitmapFactory returns null for bytes it cannot decode, and a null
	 * array throws when its length is read.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		    return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		}
    
}
