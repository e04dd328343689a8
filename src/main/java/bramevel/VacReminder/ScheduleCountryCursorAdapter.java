/*
 * Binds country rows from a cursor into list items showing the trimmed coun_name and coun_id, and
 * feeds a quick-scroll bar with first-letter indicators. The constructor walks the cursor once and
 * caches every trimmed name in mTitles. getIndicatorForPosition reads that cache instead of the
 * cursor, and getScrollPosition maps each position to itself. MakeCaps is a standalone
 * title-casing helper.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCountryCursorAdapter extends CursorAdapter implements Scrollable

{
    /**
     * Filled only in the constructor, so indices follow the cursor's row order at that moment.
     */
    private final List<String> mTitles = new ArrayList<String>();

    public ScheduleCountryCursorAdapter(Context context, final Cursor cursor) {
        super(context, cursor);
        
        // An empty cursor skips the loop and leaves mTitles empty; afterwards the cursor sits past
        // its last row.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
	            mTitles.add(cursor.getString(cursor.getColumnIndex("coun_name")).trim());
	        
	           cursor.moveToNext();
        }
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.disease_list, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final TextView textView = (TextView) view.findViewById(R.id.title);
        
        // Both columns are read as strings and trimmed; the id goes into the artid view beside the
        // name.
        textView.setText( cursor.getString(cursor.getColumnIndex("coun_name")).trim() );
        TextView typeview = (TextView) view.findViewById(R.id.artid);
        typeview.setText( cursor.getString(cursor.getColumnIndex("coun_id")).trim() );
    }
    
    /**
     * Splits on single spaces, upper-cases each word's first character and lower-cases the rest,
     * e.g. "new ZEALAND" gives "N"+"ew", then " ", then "Z"+"ealand", so "New Zealand". If the
     * text starts with a space, the first word is empty and nothing is appended.
     */
    public String MakeCaps(String val) 
    { 
	     StringBuilder combine =new StringBuilder();
	     try
		  {
		        String [] arr = val.split(" ");
		        
	            if (arr[0].length()>0)
	            {
	            	if (arr[0].length()==1)
	            		combine.append(Character.toUpperCase(arr[0].charAt(0)));
	            	else
	            		combine.append( Character.toUpperCase(arr[0].charAt(0))+arr[0].subSequence(1, arr[0].length()).toString().toLowerCase());
	            	
	            	for(int i=1;i<arr.length;i++){
	            		combine.append(" ");
	            		if (arr[i].length()==1)	
	            			combine.append(Character.toUpperCase(arr[i].charAt(0)));
	            		else
	            			combine.append(Character.toUpperCase(arr[i].charAt(0))+arr[i].subSequence(1, arr[i].length()).toString().toLowerCase());  
	            	    
	            }
		  }
		  }
	            catch (Exception ex)
				{
					// When any exception is thrown, the input text is appended as it was given.
					combine.append(val);
				}
	      
		       return combine.toString();
	}

	@Override
	public String getIndicatorForPosition(int position, int scrollPosition) {
		// Uses the cached name at this position, so the letter shown matches the row order the
		// constructor read.
		return Character.toString(mTitles.get(position).charAt(0));
	}

	@Override
	public int getScrollPosition(int position, int scrollPosition) {
		return position;
	}
}
