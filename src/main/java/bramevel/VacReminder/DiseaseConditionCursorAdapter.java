/*
 * Cursor-backed adapter for the bucket list: each row uses the disease_list layout and shows
 * bucket_name as its title and bucketid in the artid view. It also supplies fast-scroll letters.
 * The constructor copies every trimmed bucket_name into mTitles once, so indicator lookups read
 * that list instead of moving the cursor.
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

public class DiseaseConditionCursorAdapter extends CursorAdapter implements Scrollable {

    private final List<String> mTitles = new ArrayList<String>();

    public DiseaseConditionCursorAdapter(Context context, Cursor c) {
        super(context, c);
        c.moveToFirst();
        String s="";
        // Walks getCount rows from the first and leaves the cursor past the end; CursorAdapter
        // moves the cursor to the needed position itself before each bindView.
        for(int i=0;i<c.getCount();i++) {
            s=c.getString(c.getColumnIndex("bucket_name")).trim();
            mTitles.add(s);
            c.moveToNext();
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View retView = inflater.inflate(R.layout.disease_list, parent, false);
        return retView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(cursor.getString(cursor.getColumnIndex("bucket_name")).trim());
        // bucketid goes into the view with id artid, because this list uses the same row layout as
        // the article list.
        TextView tv1 = (TextView)view.findViewById(R.id.artid);
        tv1.setText(cursor.getString(cursor.getColumnIndex("bucketid")).trim());

    }

    /**
     * Capitalizes each space-separated word and lower-cases the rest, so "chicken POX" becomes
     * "Chicken Pox", and a one-letter word is only upper-cased. Input with a leading space gives
     * an empty result. If an exception occurs midway, the original input is appended after the
     * part already built.
     */
    public String MakeCaps(String strInput ) {
        StringBuilder builder = new StringBuilder();
        String strLabel = strInput;
        try{
            String[] splt = strLabel.split(" ");
            if (splt[0].length() > 0) {
                if (splt[0].length() == 1)
                    builder.append(Character.toUpperCase(splt[0].charAt(0)));
                else
                    builder.append(Character.toUpperCase(splt[0].charAt(0)) + splt[0].subSequence(1, splt[0].length()).toString().toLowerCase());
                for (int i = 1; i < splt.length; i++) {
                    builder.append(" ");
                    if (splt[i].length() == 1)
                        builder.append(Character.toUpperCase(splt[i].charAt(0)));
                    else
                        builder.append(Character.toUpperCase(splt[i].charAt(0)) + splt[i].subSequence(1, splt[i].length()).toString().toLowerCase());
                }
            }

        }catch(Exception e)
        {
            builder.append(strLabel);
        }
        strLabel=builder.toString();
        builder=null;
        return strLabel;
    }

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        // The indicator letter is the first character of the cached title; groupposition is unused
        // because this list has no groups.
        return Character.toString(mTitles.get(childposition).charAt(0));
    }

    @Override
    public int getScrollPosition(int childposition, int groupposition) {
        // Rows map directly onto list positions, so the position is returned unchanged.
        return childposition;
    }
}
