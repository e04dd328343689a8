/*
 * Binds each education record from a cursor to an education_list row showing the institution name,
 * degree, a from–to period and a hidden id. The row's remove button shows a non-cancelable
 * progress dialog and starts a background thread. That thread calls the web service's
 * RemoveEducation, deletes the same id from the local profile database, then posts back to the
 * main thread to requery the cursor, refresh the list and close the dialog. Private helpers turn
 * stored timestamps into display dates, Date objects and age text, and MakeCaps title-cases words.
 */
package bramevel.VacReminder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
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

public class EducationCursorAdapter extends CursorAdapter {

    /**
     * Trimmed institution names of all rows, filled once in the constructor; a later requery
     * doesn't change it.
     */
    private final List<String> mTitles = new ArrayList<String>();

    public EducationCursorAdapter(Context context, Cursor c) {
        super(context, c);
        // Walks the whole cursor, so the cursor must be non-null and every scholorcolegename
        // non-null, since trim would throw. The cursor is left past the last row, and
        // CursorAdapter repositions it before each bind.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++)
        {
            mTitles.add(c.getString(c.getColumnIndex("scholorcolegename")).trim());
            c.moveToNext();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Uses the parent for layout params without attaching the view; the list attaches the
        // returned view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.education_list, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        // Find fields to populate in inflated template
        TextView txt_scholorcolegename = (TextView) view.findViewById(R.id.txt_scholorcolegename);
        TextView txt_degree = (TextView) view.findViewById(R.id.txt_degree);
        TextView txt_period = (TextView) view.findViewById(R.id.txt_period);
        // Final so the click listener can read it. The id is taken from the view's text at click
        // time, so it belongs to whichever row the view shows then.
        final TextView txt_vacuser_educationid = (TextView) view.findViewById(R.id.txt_vacuser_educationid);
        Button btnRemoveEducation = (Button) view.findViewById(R.id.btnRemoveEducation);

        // Every column read here is trimmed, so a null value in any of them throws.
        txt_scholorcolegename.setText(cursor.getString(cursor.getColumnIndex("scholorcolegename")).trim());
        txt_degree.setText(cursor.getString(cursor.getColumnIndex("degree")).trim());
        String Month_From = cursor.getString(cursor.getColumnIndex("month_from")).trim();
        String Year_From = cursor.getString(cursor.getColumnIndex("year_from")).trim();
        String Month_To = cursor.getString(cursor.getColumnIndex("month_to")).trim();
        String Year_To = cursor.getString(cursor.getColumnIndex("year_to")).trim();
        // For example, Jan, 2010, May and 2014 give "Jan 2010 - May 2014".
        txt_period.setText(Month_From + " " +Year_From+" - "+Month_To+" "+Year_To);
        txt_vacuser_educationid.setText(cursor.getString(cursor.getColumnIndex("vacuser_eduid")).trim());


        btnRemoveEducation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getResources().getString(R.string.Removing_educational_details));
                // The back key and outside touches can't close it; only the Cancel button or the
                // final dismiss posted to the main thread do.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog, int which){
                                try {
                                    // Cancel only closes the dialog; the removal thread keeps
                                    // running, and its dismiss is still posted when it finishes.
                                    dialog.dismiss();
                                }catch(Exception e){
                                }
                            }
                        }
                );
                progressDialog.show();
                final String educationId = txt_vacuser_educationid.getText().toString();
                // Network and database work run off the main thread, with the remote delete
                // finishing before the local one starts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        VacReminderService service = new VacReminderService();
                        service.RemoveEducation("DeleteUserEducation",educationId);

                        // A new profile adapter is opened on this worker thread for the local
                        // delete.
                        ProfileDBAdapter mProfileDBAdapter = new ProfileDBAdapter(context);
                        mProfileDBAdapter.Open();
                        mProfileDBAdapter.deleteEducationByEducationID(educationId);

                        // Refresh on the main thread once the deletes have finished.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // requery reloads the cursor so the removed row drops out; a null
                                // cursor only skips that step, and the list is still notified and
                                // the dialog closed.
                                if (getCursor() != null) {
                                    getCursor().requery();
                                }
                                notifyDataSetChanged();
                                progressDialog.dismiss();
                            }
                        });
                    }
                }).start();

            }
        });
    }


    /**
     * Turns "2014-05-09T08:00:00" into "09 May 2014", with the month name taken from the default
     * locale. If parsing fails the date stays null and format throws.
     */
    private String ConvertReverseDate(String DDate){
        Date DatedoseDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
        String trimmed = DDate.trim().replace('T', ' ');
        try {
            DatedoseDate = sdf.parse(trimmed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String rev_date = sdf1.format(DatedoseDate);
        return rev_date;
    }



    /**
     * Builds age text from the whole days between now and DOB. Up to 30 days gives days, with 0 as
     * "Less than day". 365 days or more gives whole years, e.g. 800 gives "2 Years". 31 to 364
     * gives days / 30 months, e.g. 45 gives "1 Month" and 364 gives "12 Months".
     */
    private String GetAge(String DOB){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long days_tocheck;
        long hours_tocheck;
        long minutes_tocheck;
        long seconds_tocheck;

        String trimmed = DOB.trim().replace('T',' ');
        Date Birth_date = null;
        try {
            Birth_date = sdf.parse(trimmed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar Current_date = Calendar.getInstance();
        Calendar Birth_date_c = Calendar.getInstance();
        // An unparseable DOB leaves Birth_date null, and setTime then throws.
        Birth_date_c.setTime(Birth_date);

        long diffms;
        diffms = Current_date.getTime().getTime() - Birth_date_c.getTime().getTime();
        // Splits the millisecond gap into days, hours, minutes and seconds by successive division
        // and remainder; only the day count decides the text.
        days_tocheck = diffms / (24 * 60 * 60 * 1000);
        diffms = diffms % (24 * 60 * 60 * 1000);
        hours_tocheck = diffms / (60 * 60 * 1000);
        diffms = diffms % (60 * 60 * 1000);
        minutes_tocheck = diffms / (60 * 1000);
        diffms = diffms % (60 * 1000);
        seconds_tocheck = diffms / (1000);

        String gage = "";

        // A DOB in the future gives a negative day count, which lands in this branch, e.g. "-3
        // Days".
        if(days_tocheck <= 30){
            if(days_tocheck == 0){
                gage = "Less than day";
            }else if(days_tocheck == 1){
                gage = "1 Day";
            }else{
                gage = String.valueOf(days_tocheck)+" Days";
            }
        }else if(days_tocheck >= 365){
            int years_calc = (int)(days_tocheck/365);
            if(years_calc == 1){
                gage = "1 Year";
            }else{
                gage = String.valueOf(years_calc)+" Years";
            }
        }else{
            int months_calc = (int)(days_tocheck/30);
            if(months_calc == 1){
                gage = "1 Month";
            }else{
                gage = String.valueOf(months_calc)+" Months";
            }
        }


        return  gage;
    }
    /**
     * Title-cases space-separated words: the first letter goes upper case and the rest lower, e.g.
     * "mARY ann" becomes "Mary Ann". An empty input returns an empty string.
     */
    public String MakeCaps(String StringRAW){
        StringBuilder retusername = new StringBuilder();
        try{
            String[] words = StringRAW.split(" ");
            if(words[0].length() > 0) {

                if(words[0].length() == 1){
                    retusername.append(Character.toUpperCase(words[0].charAt(0)));
                }else {
                    retusername.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
                }
                for (int i = 1; i < words.length; i++) {
                    retusername.append(" ");
                    if(words[i].length() == 1){
                        retusername.append(Character.toUpperCase(words[i].charAt(0)));
                    }else {
                        retusername.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                    }
                }
            }
        }catch(Exception e){
            // On any exception the raw input is appended to whatever has been built so far.
            retusername.append(StringRAW);
        }

        return  retusername.toString();
    }



    /**
     * Same parsing as ConvertReverseDate, but it returns the Date itself, or null when the text
     * doesn't match the pattern.
     */
    private Date ConvertToDate(String DDate){
        Date DatedoseDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf_db = new SimpleDateFormat("MM/dd/yyyy");
        String trimmed = DDate.trim().replace('T',' ');
        try {
            DatedoseDate = sdf.parse(trimmed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DatedoseDate;
    }



}
