package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Cursor adapter for a child's upcoming schedule rows: each row layout shows the cursor's from
 * columns in the to views. ChildVacScheduleCardFragment declares one and does not create it.
 */
public class UpcomeScheduleCursorAdapter extends SimpleCursorAdapter {

	public UpcomeScheduleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, 0);
	}
}
