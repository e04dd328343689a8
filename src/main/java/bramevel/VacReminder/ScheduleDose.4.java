package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen for a dose's given date and its two reminder dates. Online, a reminder change goes to the
 * server first and is stored locally under the id it returns; offline, it is stored locally under
 * a key counted up on the device.
 */
public class ScheduleDose extends MainActivity {
    TextView txt_GivenDate, txt_RemindersDate1, txt_RemindersDate2;
    String childid = "0";
    String schid = "0", vacid = "0", userid = "";
    String dose_number = "";
    XMLParser parser;
    StockDetailsItem item;
    String COP;
    private Vac_ReminderDBAdapter mDbHelper;
    ProgressDialog myDialog;


    /**
     * When false, reminder changes need the network and a server reply before anything is stored;
     * when true, they are written straight to the local database. Also passed to every Open call.
     */
    private boolean offline_dbMode = false;
    /**
     * Opens the date picker on the current given date. The earliest selectable day is the child's
     * date of birth and the latest is tomorrow.
     */
    public void OpenGivenPicker() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback1);

        Calendar cal2 = Calendar.getInstance();

        // Must match the display pattern used in populateSetDate and the Convert methods, or the
        // parse below fails. Month names follow the default locale, so the text and the parser
        // must share it.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM, yyyy");
        Date date1 = null;

        // If the text does not parse, cal2 keeps the current time, so the picker opens on today.
        try {
            date1 = df.parse(txt_GivenDate.getText().toString());
            cal2.setTime(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag", String.valueOf(date1));
        int year = cal2.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0). populateSetDate and populateSetDate1
        // instead take a 1-based month.
        int month = cal2.get(Calendar.MONTH );
        int day = cal2.get(Calendar.DATE);

        // Selectable range: from the child's date of birth up to tomorrow
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 1);
        (mDbHelper = new Vac_ReminderDBAdapter(this)).Open(offline_dbMode);
        Cursor childCursor = mDbHelper.fetchChildrenByChildID(childid);
        if (childCursor != null && childCursor.getCount() != 0) {
            // With no child row, minDate stays at now, so only today and tomorrow can be picked.
            minDate.setTime(ConvertToDate(childCursor.getString(childCursor.getColumnIndex("dob"))));
        }
        Log.d("date1", date1.getTime() + ":" + date1.getMonth() + ":" + date1.getDay());

        // Options
        Pair<Boolean, SublimeOptions> p = getOptions(minDate.getTimeInMillis(), maxDate.getTimeInMillis(),year,month,day);

        // Valid options
        if (!p.first) {
            return;
        }

        // Bundle for the fragment
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", p.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }


    /**
     * Turns a "yyyy-MM-ddTHH:mm:ss" timestamp into the display form "dd MMM, yyyy". The time is
     * dropped.
     */
    private String ConvertReverseDate(String current_date){
        String new_format="";
        DateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputDf = new SimpleDateFormat("dd MMM, yyyy");

        // replace the T
        current_date = current_date.trim().replace('T',' ');

        Date date = null;
        try {
            date = inputDf.parse(current_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new_format=outputDf.format(date);
        return new_format;
    }


    /**
     * Gives the same result as ConvertReverseDate, but the input must contain the literal 'T'
     * separator.
     */
    private String ConvertDateReverse(String current_date_format){
        String new_format="";
        String string = current_date_format;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(string);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        format = new SimpleDateFormat("dd MMM, yyyy");
        string = format.format(d);
        new_format = string;
        return new_format;

    }

    /**
     * Turns a display date into "yyyy-MM-dd'T'HH:mm:ss.SSS". When parsing, SimpleDateFormat takes
     * both full and short month names, and the time part always comes out as 00:00:00.000.
     */
    private String ConvertDate(String current_date_format){
        String new_format="";
        String string = current_date_format;
        SimpleDateFormat format = new SimpleDateFormat("dd MMMMM, yyyy");
        Date d = null;
        try {
            d = format.parse(string);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        string = format.format(d);
        new_format = string;
        return new_format;

    }


    /**
     * Sets reminder 1 to the picked date. Here month is 1-based (1 to 12), and each save passes
     * month - 1 to Calendar. With the default lenient parsing, an out-of-range month rolls into
     * the next year instead of failing.
     */
    public void populateSetDate(final int year, final int month, final int day) {
        txt_RemindersDate1 = (TextView) findViewById(R.id.txt_RemindersDate1);
        // Parts are not zero-padded; numeric fields in "MM/dd/yyyy" still parse from single
        // digits, so month 3, day 7 gives "3/7/" plus the year.
        String date = month+"/"+day+"/"+year;
        // set date into textview
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM, yyyy");
        Date d = null;
        try {
            d = format.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The shown date changes before any save is tried. The failure branches below only show an
        // alert.
        txt_RemindersDate1.setText(format1.format(d));

        if (offline_dbMode == false) {
            if (isNetworkAvailable() == true) {
                myDialog = new ProgressDialog(ScheduleDose.this);
                myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
                // Back and touches outside do not close the dialog; only the Cancel button does.
                myDialog.setCancelable(false);
                // Cancel only hides the dialog. The thread keeps running, and the server call and
                // local write still complete.
                myDialog.setButton(myDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception oo) {
                                }
                            }
                        });
                myDialog.show();
                // The service call runs off the UI thread. Every dialog change in it goes through
                // runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {

                        Calendar calendar = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        //Set time to 12 AM
                        calendar.set(year, month - 1, day, 0, 0, 0);
                        VacReminderService wcf = new VacReminderService();
                        // "1" selects reminder slot 1, matching txt_RemindersDate1. The second
                        // date is the time of the change.
                        String response = wcf.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                        Log.d("response", response);
                        XMLParser parser = new XMLParser();

                        NodeList rowinfo = parser.getDomElement(response).getElementsByTagName("InsertVacReminderChangesResult");

                        if (rowinfo.getLength() != 0) {
                            String vacreminder_chngid = parser.getValue((Element) rowinfo.item(0), "VaccineReminder_Changes_id");

                            // The server reports a refused change as id "0" or "-1". Nothing is
                            // stored locally in that case.
                            if (vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1")) {

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                            new AlertDialog.Builder(ScheduleDose.this)
                                                    .setTitle(getResources().getString(R.string.Change_reminder))
                                                    .setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    }).show();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            } else {
                                Log.d("welcome", "recinsert");
                                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                mDbHelper.Open(offline_dbMode);
                                Vac_ReminderDBAdapter newVacR = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                newVacR.Open(offline_dbMode);
                                // The server id is the local key. An existing row only has its
                                // date updated, so sending the same change again does not add a
                                // second row.
                                Cursor ReminderCursor = newVacR.fetchVaccineReminderChanges(vacreminder_chngid);
                                if (ReminderCursor.getCount() != 0) {
                                    newVacR.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(calendar.getTime()));
                                } else {
                                    newVacR.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "1", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                                    Log.d("ReminderCursor", "CNT" + ReminderCursor.getCount());
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).start();
            } else {
                new AlertDialog.Builder(ScheduleDose.this)
                        .setTitle(getResources().getString(R.string.Change_reminder))
                        .setMessage(getResources().getString(R.string.Internet_connectivity_not))
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }

        }else{
            // offline
            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
            mDbHelper.Open(offline_dbMode);
            // Offline, a change is found by child, vaccine, schedule, COP and slot "1". An
            // existing one keeps its id and only gets the new date.
            Cursor checkCursor = mDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid, COP,"1");
            if(checkCursor.getCount()!=0)
            {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day, 0, 0, 0);
                    // update
                    mDbHelper.updateVacReminderChangesDate(checkCursor.getString(checkCursor.getColumnIndex("vacreminder_chngid")), ConvertDate(calendar.getTime()));
            }else{
                Calendar calendar = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                calendar.set(year, month - 1, day, 0, 0, 0);

                // New local keys come from the stored change_pk counter. If the stored value is
                // 41, the row gets 42; with no counter row, the first key is 0. A non-numeric
                // value makes parseInt throw.
                Cursor cur_table1 = mDbHelper.fetchAllTABLE_PK();
                int table1_primary=0;
                if (cur_table1.getCount() != 0)
                { // get old value and add 1
                    String table1_pk = cur_table1.getString(cur_table1.getColumnIndex("change_pk"));
                    table1_primary = Integer.parseInt(table1_pk) + 1;
                }
                mDbHelper.insertVacReminderChanges(String.valueOf(table1_primary),userid,childid, vacid, schid, COP, dose_number, "1", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");

                // The counter is written after the insert, so the next offline insert gets the
                // next number.
                mDbHelper.UpdateTableChangePK(String.valueOf(table1_primary));
            }
        }

    }





    /**
     * Same flow as populateSetDate, but for reminder slot 2 and txt_RemindersDate2. Month is
     * 1-based here too.
     */
    public void populateSetDate1(final int year, final int month, final int day) {
        txt_RemindersDate2 = (TextView) findViewById(R.id.txt_RemindersDate2);
        String date = month+"/"+day+"/"+year;
        // set date into textview
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM, yyyy");
        Date d = null;
        try {
            d = format.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        txt_RemindersDate2.setText(format1.format(d));
        if (offline_dbMode == false) {
            if (isNetworkAvailable() == true) {
                myDialog = new ProgressDialog(ScheduleDose.this);
                myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
                myDialog.setCancelable(false);
                myDialog.setButton(myDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception oo) {
                                }
                            }
                        });
                myDialog.show();
                new Thread(new Runnable() {
                    public void run() {

                        Calendar calendar = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        // Set time to 12 AM
                        calendar.set(year, month - 1, day, 0, 0, 0);
                        VacReminderService wcf = new VacReminderService();
                        // "2" selects reminder slot 2, and the server id is reused as the local
                        // key as in slot 1.
                        String response = wcf.InsertVacReminderChange("InsertVacReminderChanges", userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");

                        Log.d("response", response);
                        XMLParser parser = new XMLParser();

                        NodeList rowinfo = parser.getDomElement(response).getElementsByTagName("InsertVacReminderChangesResult");

                        if (rowinfo.getLength() != 0) {
                            String vacreminder_chngid = parser.getValue((Element) rowinfo.item(0), "VaccineReminder_Changes_id");

                            if (vacreminder_chngid.equals("0") || vacreminder_chngid.equals("-1")) {

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                            new AlertDialog.Builder(ScheduleDose.this)
                                                    .setTitle(getResources().getString(R.string.Change_reminder))
                                                    .setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    }).show();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            } else {
                                Log.d("welcome", "recinsert");
                                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                mDbHelper.Open(offline_dbMode);
                                Vac_ReminderDBAdapter newVacR = new Vac_ReminderDBAdapter(ScheduleDose.this);
                                newVacR.Open(offline_dbMode);
                                Cursor ReminderCursor = newVacR.fetchVaccineReminderChanges(vacreminder_chngid);

                                if (ReminderCursor.getCount() != 0) {
                                    newVacR.updateVacReminderChangesDate(vacreminder_chngid, ConvertDate(calendar.getTime()));
                                } else {
                                    newVacR.insertVacReminderChanges(vacreminder_chngid, userid, childid, vacid, schid, COP, dose_number, "2", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                        } catch (Exception oo) {
                                        }
                                    }
                                });
                            }
                        }


                    }
                }).start();
            } else {
                new AlertDialog.Builder(ScheduleDose.this)
                        .setTitle(getResources().getString(R.string.Change_reminder))
                        .setMessage(getResources().getString(R.string.Internet_connectivity_not))
                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }else{
            // offline
            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
            mDbHelper.Open(offline_dbMode);
            // The lookup is by slot "2", so slot 1 and slot 2 rows for the same dose stay
            // separate.
            Cursor checkCursor = mDbHelper.fetchVaccineReminderChangesByMultiple(childid, vacid, schid, COP,"2");
            if(checkCursor.getCount()!=0)
            {
                    Calendar calendar = Calendar.getInstance();
                    // Set time to 12 AM
                    calendar.set(year, month - 1, day, 0, 0, 0);
                    mDbHelper.updateVacReminderChangesDate(checkCursor.getString(checkCursor.getColumnIndex("vacreminder_chngid")), ConvertDate(calendar.getTime()));
            }
            else {
                //insert
                Calendar calendar = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                // Set time to 12 AM
                calendar.set(year, month - 1, day, 0, 0, 0);

                // Shares the change_pk counter with slot 1, so keys from both slots come from one
                // sequence.
                Cursor cur_table1 = mDbHelper.fetchAllTABLE_PK();
                int table1_primary=0;
                if (cur_table1.getCount() != 0)
                { // get old value and add 1
                    String table1_pk = cur_table1.getString(cur_table1.getColumnIndex("change_pk"));
                    table1_primary = Integer.parseInt(table1_pk) + 1;
                }
                mDbHelper.insertVacReminderChanges(String.valueOf(table1_primary),userid,childid, vacid, schid, COP, dose_number, "2", ConvertDate(calendar.getTime()), ConvertDate(c.getTime()), "1");
                mDbHelper.UpdateTableChangePK(String.valueOf(table1_primary));
            }
        }


    }



}
