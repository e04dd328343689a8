/*
 * Binds each professional record in a cursor (organisation or hospital name, designation, period
 * and record id) to a profession_list row. The constructor reads every row once to collect the
 * trimmed names into mTitles. The remove button shows a progress dialog and starts a background
 * server call. Without waiting for that call, it deletes the record locally, requeries the cursor
 * and refreshes the list. Private helpers reformat timestamps, turn a timestamp into an
 * elapsed-age phrase, and capitalise words.
 */
package bramevel.VacReminder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProfessionCursorAdapter extends CursorAdapter {
	/**
	 * Filled only in the constructor, so a later requery does not change it.
	 */
	private final List<String> mTitles = new ArrayList<String>();

	public ProfessionCursorAdapter(Context context, Cursor cursor) {

		super(context, cursor);
		// Walks the cursor from its first row for getCount rows; an empty cursor adds nothing.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			mTitles.add(cursor.getString(cursor.getColumnIndex("orgorhospname")).trim());
			cursor.moveToNext();

		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup view) {

		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		// Inflating against the parent with attachToRoot false applies the parent's layout params
		// and leaves attaching the row to the list.
		return inflater.inflate(R.layout.profession_list, view, false);

	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {

		TextView orgorhospname = (TextView) view.findViewById(R.id.txt_orgorhospname);
		TextView designation = (TextView) view.findViewById(R.id.txt_designation);
		TextView txt_period = (TextView) view.findViewById(R.id.txt_period);
		// The record id is stored in a view so the click handler can read it later. The cursor
		// passed to bindView is shared and will already point at other rows by then.
		final TextView txt_vacuser_profesionid = (TextView) view.findViewById(R.id.txt_vacuser_profesionid);
		final Button btn_remove_profession = (Button) view.findViewById(R.id.btnRemoveProfession);

		orgorhospname.setText(cursor.getString(cursor.getColumnIndex("orgorhospname")).trim());
		designation.setText(cursor.getString(cursor.getColumnIndex("designation")).trim());
		// Builds "month_from year_from - month_to year_to" from four trimmed columns.
		txt_period.setText(cursor.getString(cursor.getColumnIndex("month_from")).trim() + " "
				+ cursor.getString(cursor.getColumnIndex("year_from")).trim() + " - "
				+ cursor.getString(cursor.getColumnIndex("month_to")).trim() + " "
				+ cursor.getString(cursor.getColumnIndex("year_to")).trim());
		txt_vacuser_profesionid.setText(cursor.getString(cursor.getColumnIndex("vacuser_profesionid")).trim());

		btn_remove_profession.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final ProgressDialog myDialog = new ProgressDialog(context);

				myDialog.setMessage(context.getResources().getString(R.string.Removing_professional_details));

				myDialog.setCancelable(false);
				myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
								}

							}
						});
				myDialog.show();

				// Remove on the server in the background, locally right away
				final String professionId = txt_vacuser_profesionid.getText().toString();
				// Nothing checks the server call's result; the local delete below goes ahead
				// whether or not it succeeds.
				Thread processThread = new Thread(new Runnable() {

					public void run() {
						VacReminderService service = new VacReminderService();
						service.RemoveProfession("DeleteUserProfession", professionId);

					}

				});
				processThread.start();

				// Deleting locally, then requerying and notifying, removes the row from the list
				// at once.
				ProfileDBAdapter profiledb = new ProfileDBAdapter(context);
				profiledb.Open();

				profiledb.deleteProfessionByProfessionID(txt_vacuser_profesionid.getText().toString());
				ProfessionCursorAdapter.this.getCursor().requery();
				ProfessionCursorAdapter.this.notifyDataSetChanged();
				// Dismissed in the same click that showed it, so the progress dialog appears only
				// briefly.
				myDialog.dismiss();

			}
		});

	}



	/**
	 * Accepts a 'T' or a space between date and time and returns the date as "dd MMM yyyy".
	 */
	private String ConvertReverseDate(String strCDate) {

		String strProcConvertedDate = "";
		SimpleDateFormat dtIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfOut = new SimpleDateFormat("dd MMM yyyy");

		String strCDatetoUse = strCDate.trim().replace('T', ' ');

		Date dDate = null;

		try {
			dDate = dtIn.parse(strCDatetoUse);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		strProcConvertedDate = sdfOut.format(dDate);
		return strProcConvertedDate;
	}

	

	/**
	 * Measures the time from the parsed timestamp to now and reports it in one unit. Under 31 days
	 * it gives days ("Less than day" for 0). From 365 days it gives whole years, using days / 365.
	 * In between it gives whole months, using days / 30. For example, 45 days gives 1 → "1 Month",
	 * 60 gives "2 Months", and 400 gives "1 Year".
	 */
	private String GetAge(String strAge) {
		SimpleDateFormat dtIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strCDatetoUse = strAge.trim().replace('T', ' ');

		Date dDate = null;

		try {
			dDate = dtIn.parse(strCDatetoUse);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar currenttime = Calendar.getInstance(); // gets the current date
														// and time
		Calendar vacAdminTime = Calendar.getInstance();
		vacAdminTime.setTime(dDate);

		long diffInMillisec = currenttime.getTime().getTime()
				- vacAdminTime.getTime().getTime();

		// Integer division rounds down, so 23 hours of difference counts as 0 days.
		long diffDays = diffInMillisec / (24 * 60 * 60 * 1000);

		long diffhours = diffInMillisec % (24 * 60 * 60 * 1000)
				/ (60 * 60 * 1000);

		long diffMnts = (diffInMillisec % (24 * 60 * 60 * 1000))
				% (60 * 60 * 1000) / (60 * 1000);
		
		long diffscnds = ((diffInMillisec % (24 * 60 * 60 * 1000))
				% (60 * 60 * 1000) % (60 * 1000)) / 1000;

		if (diffDays < 31) {
			if (diffDays == 0)
				return "Less than day";

			else if (diffDays == 1)
				return "1 Day";

			else
				return diffDays + " Days";
		} else if (diffDays >= 365) {
			if ((int) (diffDays / 365) == 1)
				return "1 Year";
			else
				return (int) (diffDays / 365) + " Years";
		} else {
			if ((int) (diffDays / 30) == 1)
				return "1 Month";
			else
				return (int) (diffDays / 30) + " Months";
		}

	}

	/**
	 * Splits on single spaces, then upper-cases each word's first character and lower-cases the
	 * rest, so "hELLO wORLD" becomes "Hello World". If any exception occurs, the input string is
	 * appended as it stands.
	 */
	public String MakeCaps(String cap) {
		StringBuilder b = new StringBuilder();
		try {
			String[] vals = cap.split(" ");
			if (vals[0].length() > 0) {
				if (vals[0].length() == 1)
					b.append(Character.toUpperCase(vals[0].charAt(0)));
				else
					b.append(Character.toUpperCase(vals[0].charAt(0))
							+ vals[0].subSequence(1, vals[0].length())
									.toString().toLowerCase());
				for (int i = 1; i < vals.length; i++) {
					b.append(" ");
					if (vals[i].length() == 1)
						b.append(Character.toUpperCase(vals[i].charAt(0)));
					else
						b.append(Character.toUpperCase(vals[i].charAt(0))
								+ vals[i].subSequence(1, vals[i].length())
										.toString().toLowerCase());
				}
			}
		} catch (Exception e) {
			b.append(cap);
		}

		return b.toString();
	}

	/**
	 * Parses a timestamp with either 'T' or a space between date and time, and returns null when
	 * parsing fails.
	 */
	private Date ConvertToDate(String strCDate) {
		Date dDate = null;

		SimpleDateFormat dtIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfOut = new SimpleDateFormat("MM/dd/yyyy");

		String strCDatetoUse = strCDate.trim().replace('T', ' ');

		try {
			dDate = dtIn.parse(strCDatetoUse);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dDate;
	}

}
