/*
 * Fills a list from a cursor of vaccines: newView inflates one user_vaccine_list row, and bindView
 * writes the vaccine_name and vaccine_id columns into it. For the quick-scroll library,
 * getIndicatorForPosition supplies the first letter of a row's vaccine name and getScrollPosition
 * maps a position directly to a row. MakeCaps is a standalone helper that title-cases words.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserVaccineCursorAdapter extends CursorAdapter implements Scrollable{
	String sel_childid = "0";
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.profile)
	.showImageForEmptyUri(R.drawable.profile)
	.showImageOnFail(R.drawable.profile)
	.cacheInMemory(false).cacheOnDisc(false)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();

ImageLoader imageLoader = ImageLoader.getInstance();
		private final List<String> mTitles = new ArrayList<String>();


public UserVaccineCursorAdapter(Context context, Cursor c) {
    super(context,c);
    // Precondition: c must not be null, because moveToFirst is called on it directly.
    c.moveToFirst();
    
   
}

@Override
public View newView(Context context, Cursor c, ViewGroup parent) {
	
	View view = null;
	
    // The row is inflated against the parent with attachToRoot false, since an adapter must return
    // a view the list attaches itself.
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

       	
        // The inflated layout is as a view to return
    view = inflater.inflate(R.layout.user_vaccine_list, parent, false);


    return view;
    
}

@Override
public void bindView(View view, Context context, Cursor c) {
	
	// Find fields to populate in inflated template
	
	TextView txtVacName = (TextView) view.findViewById(R.id.txtVacName);
	TextView txtVaccineid = (TextView) view.findViewById(R.id.txtVaccineid);
	
	// Extract properties from cursor
	
	
	String VacName = c.getString(c.getColumnIndex("vaccine_name")).trim();
	// Both values are trimmed before display, so padding stored in the columns does not show in
	// the row.
	String Vaccineid = c.getString(c.getColumnIndex("vaccine_id")).trim();
	
	
	
	// Populate fields with extracted properties
	

	
	txtVacName.setText(VacName);
	txtVaccineid.setText(Vaccineid);
	
	
	
}

/**
 * Title-cases each space-separated word. For example, "hePATITIS b" splits into ["hePATITIS","b"];
 * the first word becomes 'H' + "epatitis", and the second becomes " " + "B", giving "Hepatitis B".
 */
public String MakeCaps(String text){

    StringBuilder builder = new StringBuilder();
    try {


        String[] words = text.split(" ");
        // An empty input splits into [""], so nothing is appended and "" is returned.
        if (words[0].length() > 0) {
            if (words[0].length() == 1) {
                builder.append(Character.toUpperCase(words[0].charAt(0)));
            } else {
                builder.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
            }
            for (int i = 1; i < words.length; i++) {
                builder.append(" ");
                if (words[i].length() == 1) {
                    builder.append(Character.toUpperCase(words[i].charAt(0)));
                } else {
                    builder.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                }
            }
        }
    }
    catch(Exception e){

        builder.append(text);
    }
    return builder.toString();

}


@Override
public String getIndicatorForPosition(int childposition, int groupposition) {
	
    		Cursor c = getCursor();
    		// moveToPosition returns false for out-of-range positions, which yields an empty
    		// indicator. On success it moves the shared adapter cursor as a side effect.
    		if (c == null || !c.moveToPosition(childposition)) return "";
    		String name = c.getString(c.getColumnIndex("vaccine_name")).trim();
    		// A name that is blank after trimming gives "", otherwise its first character, such as
    		// "H" for "Hepatitis B".
    		return name.length() > 0 ? Character.toString(name.charAt(0)) : "";
	
 
}

private Date ConvertToDate(String mDateStr){
    //Date Format After Call  YYYY-MM-DDTHH:MM:SS(2012-03-24T11:30:59)
    SimpleDateFormat mRequiredFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat mOldFormat = new SimpleDateFormat("MM/dd/yyyy");
    Date date1 = null;
    mDateStr = mDateStr.trim();
    mDateStr = mDateStr.replace('T',' ');
    try{


        date1 =  mRequiredFormat.parse(mDateStr);
    } catch (ParseException exceptions) {
        exceptions.printStackTrace();
    }
    return date1;
}

@Override
public int getScrollPosition(int childposition, int groupposition) {

	// The group argument is ignored; the list is flat, so the position is returned as-is.
	return childposition;
}
}
