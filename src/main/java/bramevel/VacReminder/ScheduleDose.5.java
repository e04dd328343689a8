package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen for changing a dose's reminder date, either through the web service or only in the local
 * database.
 */
@SuppressWarnings("unused")
public class ScheduleDose extends MainActivity
{
	TextView txt_GivenDate;
	String COP;
	int mYear;
	int mMonth;
	int mDay;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.blank_main, menu);
		return true;
	}

	private void updateDisplay(){
		// mMonth is 0-based here, as in Calendar, so 1 is added. Example: mDay=5, mMonth=0,
		// mYear=2020 shows "5-1-2020 ".
		this.txt_GivenDate.setText(
			new StringBuilder()
			.append(mDay).append("-")
			.append(mMonth + 1).append("-")
			.append(mYear).append(" "));
	}

	
	private Date ConvertToDate(String dateInString)
	{
		Date storeddate = null;
		DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

		String dat = dateInString;
		dat = dat.trim();
		// A 'T' between date and time is replaced with a space so the text matches sdf1. Trimming
		// first stops surrounding spaces from breaking the match.
		dat = dat.replace('T', ' ');
		try
		{
			storeddate = sdf1.parse(dat);
		}
		catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		// The result is null when the text doesn't match "yyyy-MM-dd HH:mm:ss".
		return storeddate;
	}
	
	
	
	
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) contentView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts as available, even one that isn't connected yet. contentView
        // must be set before this is called, because its context supplies the service.
        return activeNetworkInfo != null;
    }
	
	/**
	 * Ids are sent to the server and to the local table as strings. They default to "0", and
	 * userid defaults to empty.
	 */
	String childid="0";
	String schid="0";
	String vacid="0";
	String userid="";
	String dose_number="";
	
	/**
	 * Saves the picked date (mYear, mMonth, mDay) as reminder 1 or reminder 2, chosen by
	 * Reminder1_given. When offline_dbMode is false it sends the change to the web service first
	 * and stores the returned id locally. Otherwise it writes straight to the local table.
	 */
	private void updateInfoView() {
		
		Log.d("Year_Month_Day", "Year::"+mYear+"=Month::"+mMonth+"=Day::"+mDay);
		
		if(Reminder1_given){
			txt_RemindersDate1=(TextView) findViewById(R.id.txt_RemindersDate1);
			String dateStr = mMonth+1+"/"+mDay+"/"+mYear;
			DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            DateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");

            Date date = null;
            try
            {
                date = sdf.parse(dateStr);
            }
            catch (ParseException e1)
            {

                e1.printStackTrace();
            }
            // When the parse fails, date stays null. Example: mMonth=0, mDay=5, mYear=2020 gives
            // "1/5/2020", which is shown as "05 Jan, 2020".
            txt_RemindersDate1.setText(sdf1.format(date));
            
            if(!offline_dbMode)
            {
            	if(isNetworkAvailable()){
            		myDialog = new ProgressDialog(this);
        			myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
        			// This dialog can't be dismissed by Back or by touching outside it. It closes
        			// only through Cancel or the worker's dismiss.
        			myDialog.setCancelable(false);
        			// The Cancel button only closes the dialog. The worker thread keeps running
        			// and still writes the local table when the server replies.
        			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
        					getResources().getString(R.string.Cancel),
        					new DialogInterface.OnClickListener() {
        						@Override
        						public void onClick(DialogInterface dialog, int which) {
        							try {
        								dialog.dismiss();
        							} catch (Exception e) {
        							}
        						}
        					});
        			myDialog.show();
        			
        			// The web call runs off the UI thread. Every dialog change from the worker
        			// goes through runOnUiThread.
        			Thread thread = new Thread(new Runnable() {
            			@Override
            			public void run() {
            				Calendar c = Calendar.getInstance();
            				Calendar cc = Calendar.getInstance();
            				// The chosen day at 00:00:00. Milliseconds are not cleared, so they
            				// keep the value from getInstance. cc stays at the current time.
            				c.set(mYear, mMonth, mDay,0,0,0);
		
            				VacReminderService service = new VacReminderService();
	            			// Reminder number "1" goes to the server and to the local row, the
	            			// same as in the offline branch.
	            			String result = service.InsertVacReminderChange("InsertVacReminderChanges",userid,childid,vacid,schid,COP,dose_number,"1", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	            			Log.d("response", result);
	        				
	            			XMLParser parser = new XMLParser();
	            			Document doc = parser.getDomElement(result);
	            			NodeList nl = null;
	            			nl = doc.getElementsByTagName("InsertVacReminderChangesResult");
	            			if (nl.getLength() != 0) 
	            			{
	            					Element e = (Element) nl.item(0);
	            					String vacchngid=parser.getValue(e, "VaccineReminder_Changes_id");
                                // The server reports failure with an id of "0" or "-1". Any other
                                // id is treated as a successful insert.
                                if((!vacchngid.equals("0"))&&(!vacchngid.equals("-1"))){
                                	Log.d("welcome", "recinsert");
	            					
                                	Vac_ReminderDBAdapter db_remidaptr=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db_remidaptr.Open(offline_dbMode);
	        						
	        						Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db.Open(offline_dbMode);
	        						
	        						// The local row is keyed by the server id. An existing row
	        						// only gets its date updated, so sending the same change again
	        						// adds no second row.
	        						Cursor c_remi=db.fetchVaccineReminderChanges(vacchngid);
	        						
	        						if(c_remi.getCount()!=0){
	        							db.updateVacReminderChangesDate(vacchngid,ConvertDate(c.getTime()));
	        						}else{
	                                	db.insertVacReminderChanges(vacchngid,userid,childid,vacid,schid,COP,dose_number,"1", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	                                	
	                                	Log.d("ReminderCursor","CNT"+c_remi.getCount());
	        						}
	        						runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();	
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }else{
                                	runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();
		        								
		        								new AlertDialog.Builder(ScheduleDose.this)
		        								.setTitle(getResources().getString(R.string.Change_reminder))
		        								.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
		        								.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
		        									public void onClick(DialogInterface dialog, int which) {
		        									}
		        								}).show();
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }
	            			}
            			}
            		});
            		thread.start();
            	}else{
            		new AlertDialog.Builder(this)
        			.setTitle(getResources().getString(R.string.Change_reminder))
        			.setMessage(getResources().getString(R.string.Internet_connectivity_not))
        			.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        				}
        			}).show();
            	}
            }
            else
            {
            	Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
        		db.Open(offline_dbMode);
        		
        		// An earlier offline change for the same child, vaccine, schedule, COP and
        		// reminder number is updated in place rather than added again.
        		Cursor c=db.fetchVaccineReminderChangesByMultiple(childid, vacid,schid,COP, "1");
        		if(c.getCount()!=0){
        			Calendar c1 = Calendar.getInstance();
                  	c1.set(mYear, mMonth, mDay,0,0,0);
                  	db.updateVacReminderChangesDate(c.getString(c.getColumnIndex("vacreminder_chngid")),ConvertDate(c1.getTime()));
        		}else{
        			Calendar c1 = Calendar.getInstance();
                  	Calendar cc = Calendar.getInstance();
                  	c1.set(mYear, mMonth, mDay,0,0,0);
                  	
                  	// next local change id, taken from the stored primary key counter
                  	int maxchangeid=0;
                	Cursor ch_pk=db.fetchAllTABLE_PK();
                	if(ch_pk.getCount()!=0){
                		// The new id is one above the stored change_pk, or 0 when the counter
                		// table has no row. A non-numeric stored value makes parseInt throw.
                		maxchangeid=Integer.parseInt(ch_pk.getString(ch_pk.getColumnIndex("change_pk")))+1;
                	}
                	
                	db.insertVacReminderChanges(String.valueOf(maxchangeid),userid,childid,vacid,schid,COP,dose_number,"1", ConvertDate(c1.getTime()), ConvertDate(cc.getTime()), "1");
                	// The counter is saved only after the insert, so the next offline change gets
                	// an id one higher.
                	db.UpdateTableChangePK(String.valueOf(maxchangeid));
        		}
            }
			
		}else{
			txt_RemindersDate2=(TextView) findViewById(R.id.txt_RemindersDate2);
			// Here the month is printed as stored, with no +1 and no reformatting.
			txt_RemindersDate2.setText((mMonth)+"/"+mDay+"/"+mYear);
			
			if(!offline_dbMode)
            {
				if(isNetworkAvailable()){
            		myDialog = new ProgressDialog(this);
        			myDialog.setMessage(getResources().getString(R.string.Set_reminder_details));
        			myDialog.setCancelable(false);
        			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
        					getResources().getString(R.string.Cancel),
        					new DialogInterface.OnClickListener() {
        						@Override
        						public void onClick(DialogInterface dialog, int which) {
        							try {
        								dialog.dismiss();
        							} catch (Exception e) {
        							}
        						}
        					});
        			myDialog.show();
        			
        			Thread thread = new Thread(new Runnable() {
						@Override
            			public void run() {
            				Calendar c = Calendar.getInstance();
            				Calendar cc = Calendar.getInstance();
            				// In this branch mMonth is used as a 1-based month. It is shown
            				// unchanged and reduced by one for Calendar, unlike the
            				// Reminder1_given branch.
            				c.set(mYear, mMonth-1, mDay,0,0,0);
		
            				VacReminderService service = new VacReminderService();
	            			String result = service.InsertVacReminderChange("InsertVacReminderChanges",userid,childid,vacid,schid,COP,dose_number,"2", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	            			Log.d("response", result);
	        				
	            			XMLParser parser = new XMLParser();
	            			Document doc = parser.getDomElement(result);
	            			NodeList nl = null;
	            			nl = doc.getElementsByTagName("InsertVacReminderChangesResult");
	            			if (nl.getLength() != 0) 
	            			{
	            					Element e = (Element) nl.item(0);
	            					String vacchngid=parser.getValue(e, "VaccineReminder_Changes_id");
                                if((!vacchngid.equals("0"))&&(!vacchngid.equals("-1"))){
                                	Log.d("welcome", "recinsert");
	            					
                                	Vac_ReminderDBAdapter db_remidaptr=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db_remidaptr.Open(offline_dbMode);
	        						
	        						Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
	        						db.Open(offline_dbMode);
	        						
	        						Cursor c_remi=db.fetchVaccineReminderChanges(vacchngid);
	        						
	        						if(c_remi.getCount()!=0){
	        							db.updateVacReminderChangesDate(vacchngid,ConvertDate(c.getTime()));
	        						}else{
	                                	db.insertVacReminderChanges(vacchngid,userid,childid,vacid,schid,COP,dose_number,"2", ConvertDate(c.getTime()), ConvertDate(cc.getTime()), "1");
	        						}
	        						runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();	
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }else{
                                	runOnUiThread(new Runnable() {

		        						@Override
		        						public void run() {
		        							try{
		        								myDialog.dismiss();
		        								
		        								new AlertDialog.Builder(ScheduleDose.this)
		        								.setTitle(getResources().getString(R.string.Change_reminder))
		        								.setMessage(getResources().getString(R.string.Reminder_change_operation_failed))
		        								.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
		        									public void onClick(DialogInterface dialog, int which) {
		        									}
		        								}).show();
		        							}catch(Exception ee){}
		        							
		        						}
	        						});
                                }
	            			}
            			}
            		});
            		thread.start();
            	}else{
            		new AlertDialog.Builder(this)
        			.setTitle(getResources().getString(R.string.Change_reminder))
        			.setMessage(getResources().getString(R.string.Internet_connectivity_not))
        			.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        				}
        			}).show();
            	}	
            }
			else
			{
				Vac_ReminderDBAdapter db=new Vac_ReminderDBAdapter(ScheduleDose.this);
				db.Open(offline_dbMode);
		
				Cursor c=db.fetchVaccineReminderChangesByMultiple(childid, vacid,schid,COP, "2");
				if(c.getCount()!=0){
					Calendar c1 = Calendar.getInstance();
					c1.set(mYear, mMonth-1, mDay,0,0,0);
	          		db.updateVacReminderChangesDate(c.getString(c.getColumnIndex("vacreminder_chngid")),ConvertDate(c1.getTime()));
				}else{
					Calendar c1 = Calendar.getInstance();
		          	Calendar cc = Calendar.getInstance();
		          	c1.set(mYear, mMonth-1, mDay,0,0,0);
		          	
		          	// next local change id, taken from the stored primary key counter
		          	int maxchangeid=0;
		        	Cursor ch_pk=db.fetchAllTABLE_PK();
		        	if(ch_pk.getCount()!=0){
		        		maxchangeid=Integer.parseInt(ch_pk.getString(ch_pk.getColumnIndex("change_pk")))+1;
		        	}
		        	
		        	db.insertVacReminderChanges(String.valueOf(maxchangeid),userid,childid,vacid,schid,COP,dose_number,"2", ConvertDate(c1.getTime()), ConvertDate(cc.getTime()), "1");
		        	db.UpdateTableChangePK(String.valueOf(maxchangeid));
				}
			}
		}
	}
	
	XMLParser parser;
	ProgressDialog myDialog;
	View contentView;
	StockDetailsItem item;
	private boolean offline_dbMode=false;
	boolean Reminder1_given=false;
	TextView txt_RemindersDate1;
	TextView txt_RemindersDate2;
}
