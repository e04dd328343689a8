package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import java.util.Calendar;
import java.util.Date;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScheduleDose  extends MainActivity
{   
	String childid="0", givenid="0", vacid="0";
	StockDetailsItem item;
	XMLParser parser;
	ProgressDialog myDialog;
	boolean isRepairable;
	private Vac_ReminderDBAdapter mDbHelper;
	
	private boolean offline_dbMode = false;	
	
	/**
	 * Removes one given vaccine record, identified by givenid, for childid. If isRepairable is
	 * set, it re-links the child's remaining given records for vacid. Then it rebuilds the stored
	 * schedule and closes the screen. All database and service work happens on a background
	 * thread.
	 */
	public void dotheThing() 
	{
		Log.d("isRepairable_tag", "isRepairable::"+isRepairable);
		
		// Online mode needs a network connection to reach the service. Offline mode goes ahead
		// with or without one. Otherwise only the connectivity alert is shown.
		if (isNetworkAvailable() && offline_dbMode == false || offline_dbMode == true) 
		{
			if(offline_dbMode == false)
			{		
			myDialog = new ProgressDialog(ScheduleDose.this);
			myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
			myDialog.setCancelable(false);
			
			// Cancel only dismisses the dialog. The worker thread keeps running and still updates
			// the database.
			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() 
			{
	
				public void onClick(DialogInterface dialog, int which) 
				{
					try 
					{

						dialog.dismiss();

					} catch (Exception e) {
				
					}
				}
			});
	
			myDialog.show();	
			final Thread th = new Thread(new Runnable() 
			{
				public void run() 
				{
	
								Bundle extras=getIntent().getExtras(); 
								if(extras!=null)
								{
									// The branch above was chosen from the field's earlier value.
									// This read from the intent only changes which database the
									// adapters open inside this thread.
									offline_dbMode = extras.getBoolean("dbmode"); 	
								}		
								
								Vac_ReminderDBAdapter vac_reminderDBAdapter=new Vac_ReminderDBAdapter(ScheduleDose.this);
								vac_reminderDBAdapter.Open(offline_dbMode);

						boolean customchild = vac_reminderDBAdapter.fetchChildrenCustom(childid);
						String mycuschild = "0";
						if (customchild)
							mycuschild = "1";
	
						VacReminderService vrs = new VacReminderService();
						// The custom-child flag goes to the service as the string "1" or "0".
						String response = vrs.RemoveGivenSmart("DeleteGivenSmart", givenid, isRepairable, vacid,childid, mycuschild);

						Log.d("response", response);

						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(response);
					
						// A response without this element skips both the local update and the
						// failure alert, so the progress dialog stays open.
						NodeList nl = doc.getElementsByTagName("DeleteGivenSmartResult");
																			
						if (nl.getLength() != 0) 
						{
							Element element = (Element) nl.item(0);
							String result = parser.getValue(element, "deleted");							
							
							
							if(!result.equals("True"))
							{
								Log.d("welcome", "recinsert");
								
								Vac_ReminderDBAdapter  dbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);

								dbHelper.Open(offline_dbMode);
																
								// The local delete comes before the repair queries, so they read
								// the records that remain.
								dbHelper.deleteVaccineGivenByGivenID(givenid,customchild);
								
								if(isRepairable)
								{   	
									
									Cursor c = dbHelper.fetchChildrenByChildID(childid);
									if (c != null && c.getCount() != 0)
									{																		 																			
										String gender = c.getString(c.getColumnIndex("sex"));
										String country = c.getString(c.getColumnIndex("country"));
										String scheduleYear = c.getString(c.getColumnIndex("schedule_year"));
										String stateID = c.getString(c.getColumnIndex("stateid"));
										// Repair queries key on the country id, which is looked up
										// here from the stored country name.
										String countryID = dbHelper.fetchAllCountryByCounName(country);
										
										
										
										// These three cursors are read in lockstep by row
										// position. The loop count comes from cGiven alone, so the
										// other two must return at least as many rows, in matching
										// order.
										Cursor cGiven = dbHelper.fetchVRGivenRepair1(vacid, countryID, scheduleYear, stateID, childid);
										Cursor cGivenID = dbHelper.fetchVRGivenRepair2(vacid, countryID, scheduleYear, stateID, childid);
										Cursor cDose = dbHelper.fetchVRGivenRepair3(vacid, countryID, scheduleYear, stateID, customchild);
							
										cGiven.moveToFirst();
										cGivenID.moveToFirst();
										cDose.moveToFirst();
										
										// Each pass takes the given details from cGiven, the
										// target row id from cGivenID and the dose number and
										// schedule id from cDose. It writes them together as one
										// repaired given entry.
										for (int j = 0; j < cGiven.getCount(); j++)
										{
											String givenNotes ="", date = "", givenId = "", dose = "", schedule_id = "",
													batchNumber = "", expiryDate = "", bodySite = "", vacRoute = "";
																				
											date = cGiven.getString(cGiven.getColumnIndex("given_date"));
											batchNumber = cGiven.getString(cGiven.getColumnIndex("batch_number"));
											expiryDate  = cGiven.getString(cGiven.getColumnIndex("expiry_date"));
											
											bodySite = cGiven.getString(cGiven.getColumnIndex("body_site"));
											vacRoute = cGiven.getString(cGiven.getColumnIndex("vac_route"));
											givenNotes = cGiven.getString(cGiven.getColumnIndex("given_notes"));
											
											
											givenId = cGivenID.getString(cGivenID.getColumnIndex("givenid"));
											
											
											dose = cDose.getString(cDose.getColumnIndex("Dose_No"));
											schedule_id = cDose.getString(cDose.getColumnIndex("schedule_id"));
											
											dbHelper.updateVaccineGivenRepair(givenId, schedule_id, childid, date, dose,
													   batchNumber,expiryDate,  bodySite, vacRoute, givenNotes );									
																																					
											// All three cursors advance together so row j of each
											// stays paired. Advancing only one would pair details
											// with the wrong given id or dose.
											cGiven.moveToNext();
											cGivenID.moveToNext();
											cDose.moveToNext();
										}																				
										
									}									
								}
								
								try {

									// Dialog changes must run on the UI thread because this code
									// runs on the worker thread.
									runOnUiThread(new Runnable() {
										public void run() {

											myDialog.setMessage(getResources()
													.getString(
															R.string.Refreshing_vaccine_schedule));

											// The cancel button is disabled once the refresh
											// starts. The schedule, list JSON and dose counts are
											// then rewritten as one sequence and cannot be
											// dismissed midway.
											myDialog.getButton(
													DialogInterface.BUTTON_NEGATIVE)
													.setEnabled(false);

										}
									});

									mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
									mDbHelper.Open(offline_dbMode);

								
									Cursor cChildWise = mDbHelper.fetchChildrenByChildID(childid);

									if(cChildWise!=null &&  cChildWise.getCount()!=0)
									{


										String Country=  cChildWise.getString(cChildWise.getColumnIndex("country"));
										String DateOfBirth=  cChildWise.getString(cChildWise.getColumnIndex("dob"));
										String sex=  cChildWise.getString(cChildWise.getColumnIndex("sex"));
										String scheduleYear =cChildWise.getString(cChildWise.getColumnIndex("schedule_year"));
										String stateid =  cChildWise.getString(cChildWise.getColumnIndex("stateid"));
										String name =  cChildWise.getString(cChildWise.getColumnIndex("child_name"));


										Date today = Calendar.getInstance().getTime();
										Date dob= ConvertToDate(DateOfBirth);

										Log.d("update_schedule","Strat 1");

										GenerateSchedules generateSchedules=new GenerateSchedules(ScheduleDose.this);
										// Rebuilds the child's whole schedule from the stored
										// profile, so it reflects the given record removed above.
										GetChildSchedule GetChildSch=generateSchedules.VaccineWiseSchedule(childid,Country, sex,scheduleYear,dob,stateid,offline_dbMode);

										// List-wise and date-wise views are stored separately as
										// byte arrays in the child's row.
										byte[] result2 = generateSchedules.ConvertListWiseToJSON(GetChildSch.groupitems);
										byte[] result3 = generateSchedules.ConvertDateWiseToJSON(GetChildSch.doseitems);

										DoseCount doseCount = GetChildSch.dosecnt;

										// The dose item table gets the offline flag as the text
										// "true" or "false".
										generateSchedules.UpdateDoseItemTable(childid, name, GetChildSch.doseitems, String.valueOf(offline_dbMode));

										Log.d("update_schedule","Strat 2");

										mDbHelper.updateChildrenListSchedule(childid, result2);
										mDbHelper.updateChildrenDoseSchedule(childid, result3);
										// The four colour counts are stored as strings, in the
										// order red, orange, green, gray.
										mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
										Log.d("update_schedule","Strat 3");



										// A child with a blank country leaves via finish(). Any
										// other country goes through onBackPressed().
										if(!Country.trim().equals(""))
										{
											runOnUiThread(new Runnable() {
												public void run() {

													onBackPressed();

												}
											});
										}
										else
										{
											runOnUiThread(new Runnable() {
												public void run() {

													finish();

												}
											});
										}
									}


									// Dismissal is posted after the navigation call, so both run
									// on the UI thread in that order.
									runOnUiThread(new Runnable() {
										public void run() {
									
									myDialog.dismiss();

										}
									});

								} catch (Exception e) {
								}

							
							}
							else
							{								
								// This path touches no local data. It only closes the progress
								// dialog and reports the failure.
								runOnUiThread(new Runnable() {
                                    public void run() 
                                    {	
                                        try 
                                        {
	                                        																	
											myDialog.dismiss();
															
											new AlertDialog.Builder(ScheduleDose.this)
											.setTitle(getResources().getString(R.string.Remove_vaccine))
											.setMessage(getResources().getString(R.string.Vaccination_selection_failed))
											.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() 
											{
	                                            public void onClick(DialogInterface dialog, int whichButton) 
	                                            {
	                                            }
		                                    }
											)		                                    						
											.show();                                          											
	            									  					
										} catch (Exception e) {
	            		
										}
					                }
                         }); 								
								
							}
														
						}						
					
				}
			});
	
			th.start();
			}
			else
			{
				// Offline mode makes no service call. The local record is deleted directly.
				myDialog = new ProgressDialog(ScheduleDose.this);
				myDialog.setMessage(getResources().getString(R.string.Removing_Your_vaccine));
				myDialog.setCancelable(false);
				
				// Cancel only hides the dialog. The local delete and the schedule rebuild still
				// run.
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() 
				{
		
					public void onClick(DialogInterface dialog, int which) 
					{
						try 
						{
	
							dialog.dismiss();
	
						} catch (Exception e) {
					
						}
					}
				});
		
				myDialog.show();	
				final Thread th = new Thread(new Runnable() 
				{
					public void run() 
					{
		
									
									Vac_ReminderDBAdapter vac_reminderDBAdapter=new Vac_ReminderDBAdapter(ScheduleDose.this);
				    				vac_reminderDBAdapter.Open(offline_dbMode);

							// The custom flag picks both which given table the delete uses and
							// which dose query supplies dose numbers.
							boolean customchild = vac_reminderDBAdapter.fetchChildrenCustom(childid);
							String mycuschild = "0";
							if (customchild)
								mycuschild = "1";
																	
										// The delete comes before the repair, so the repair
										// queries see the remaining records only.
										vac_reminderDBAdapter.deleteVaccineGivenByGivenID(givenid, customchild);
										
										if(isRepairable)
										{   			
											Cursor c = vac_reminderDBAdapter.fetchChildrenByChildID(childid);
											if (c != null && c.getCount() != 0)
											{																		 																			
												String gender = c.getString(c.getColumnIndex("sex"));
												String country = c.getString(c.getColumnIndex("country"));
												String scheduleYear = c.getString(c.getColumnIndex("schedule_year"));
												String stateID = c.getString(c.getColumnIndex("stateid"));
												String countryID = vac_reminderDBAdapter.fetchAllCountryByCounName(country);
												
												
												
												// Same positional pairing as the online branch. The
												// three result sets must line up row for row.
												Cursor cGiven = vac_reminderDBAdapter.fetchVRGivenRepair1(vacid, countryID, scheduleYear, stateID, childid);
												Cursor cGivenID = vac_reminderDBAdapter.fetchVRGivenRepair2(vacid, countryID, scheduleYear, stateID, childid);
												Cursor cDose = vac_reminderDBAdapter.fetchVRGivenRepair3(vacid, countryID, scheduleYear, stateID, customchild);

												
												cGiven.moveToFirst();
												cGivenID.moveToFirst();
												cDose.moveToFirst();
												
												for (int j = 0; j < cGiven.getCount(); j++)
												{
													String givenNotes ="", date = "", givenId = "", dose = "", schedule_id = "",
															batchNumber = "", expiryDate = "", bodySite = "", vacRoute = "";
																						
													date = cGiven.getString(cGiven.getColumnIndex("given_date"));
													batchNumber = cGiven.getString(cGiven.getColumnIndex("batch_number"));
													expiryDate  = cGiven.getString(cGiven.getColumnIndex("expiry_date"));
													
													bodySite = cGiven.getString(cGiven.getColumnIndex("body_site"));
													vacRoute = cGiven.getString(cGiven.getColumnIndex("vac_route"));
													givenNotes = cGiven.getString(cGiven.getColumnIndex("given_notes"));
													
													
													givenId = cGivenID.getString(cGivenID.getColumnIndex("givenid"));
													
													
													dose = cDose.getString(cDose.getColumnIndex("Dose_No"));
													schedule_id = cDose.getString(cDose.getColumnIndex("schedule_id"));
													
													vac_reminderDBAdapter.updateVaccineGivenRepair(givenId, schedule_id, childid, date, dose,
															   batchNumber,expiryDate,  bodySite, vacRoute, givenNotes );
													
													cGiven.moveToNext();
													cGivenID.moveToNext();
													cDose.moveToNext();
												}																				
												
											}
											
											
										}
										
										
										
										try {

											runOnUiThread(new Runnable() {
												public void run() {

													myDialog.setMessage(getResources()
															.getString(
																	R.string.Refreshing_vaccine_schedule));

													// Cancel is disabled here for the same reason as in
													// the online branch.
													myDialog.getButton(
															DialogInterface.BUTTON_NEGATIVE)
															.setEnabled(false);

												}
											});

											mDbHelper = new Vac_ReminderDBAdapter(ScheduleDose.this);
											mDbHelper.Open(offline_dbMode);

										
											Cursor cChildWise = mDbHelper.fetchChildrenByChildID(childid);

											if(cChildWise!=null &&  cChildWise.getCount()!=0)
											{


												String Country=  cChildWise.getString(cChildWise.getColumnIndex("country"));
												String DateOfBirth=  cChildWise.getString(cChildWise.getColumnIndex("dob"));
												String sex=  cChildWise.getString(cChildWise.getColumnIndex("sex"));
												String scheduleYear =cChildWise.getString(cChildWise.getColumnIndex("schedule_year"));
												String stateid =  cChildWise.getString(cChildWise.getColumnIndex("stateid"));
												String name =  cChildWise.getString(cChildWise.getColumnIndex("child_name"));


												Date today = Calendar.getInstance().getTime();
												Date dob= ConvertToDate(DateOfBirth);

												Log.d("update_schedule","Strat 1");

												GenerateSchedules generateSchedules=new GenerateSchedules(ScheduleDose.this);
												GetChildSchedule GetChildSch=generateSchedules.VaccineWiseSchedule(childid,Country, sex,scheduleYear,dob,stateid,offline_dbMode);

												byte[] result2 = generateSchedules.ConvertListWiseToJSON(GetChildSch.groupitems);
												byte[] result3 = generateSchedules.ConvertDateWiseToJSON(GetChildSch.doseitems);

												DoseCount doseCount = GetChildSch.dosecnt;

												generateSchedules.UpdateDoseItemTable(childid, name, GetChildSch.doseitems, String.valueOf(offline_dbMode));

												Log.d("update_schedule","Strat 2");

												mDbHelper.updateChildrenListSchedule(childid, result2);
												mDbHelper.updateChildrenDoseSchedule(childid, result3);
												mDbHelper.updateChildrenDoseCount(childid, String.valueOf(doseCount.RedCount), String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
												Log.d("update_schedule","Strat 3");



												if(!Country.trim().equals(""))
												{
													runOnUiThread(new Runnable() {
														public void run() {

															onBackPressed();

														}
													});
												}
												else
												{
													runOnUiThread(new Runnable() {
														public void run() {

															finish();

														}
													});
												}
											}
										
										
										runOnUiThread(new Runnable() {
			                                    public void run() 
			                                    {	
													myDialog.dismiss();
							                }
		                                 }); 
										
		

										} catch (Exception e) {
										}
								
							
						
					}
				});
		
				th.start();
		
		}

		} 
		else 
		{
			// This is reached only in online mode without a connection. Nothing is deleted.
			new AlertDialog.Builder(ScheduleDose.this)
					.setTitle(getResources().getString(R.string.Remove_vaccine))
					.setMessage(getResources().getString(R.string.Internet_connectivity_not))
					.setPositiveButton(getResources().getString(R.string.OK),
					new DialogInterface.OnClickListener() {
	        		   					
						public void onClick(DialogInterface dialog,
						int whichButton) {
	
					}
				})		
	      .show();
		}
	}
	
}
