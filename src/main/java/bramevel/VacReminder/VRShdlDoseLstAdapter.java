/*
 * Shows the dose rows of one vaccine schedule and lets each row be edited or deleted. Each change
 * updates the local schedule table, the shown list and the stored schedules of children. getView
 * binds a row and attaches an edit handler, which validates a dialog, and a delete handler, which
 * asks for confirmation. When DB_Mode is true, or CstmSchdl is not "1", the change is written
 * locally; the vaccine's remaining rows are then renumbered and their day totals split into years,
 * 30-day months and days. Otherwise the change goes to the web service on a worker thread, and on
 * success the server's rows replace the local ones. Successful paths end with AddDoseRefresh and a
 * rebuild for children whose customsch is "1"; because results are posted back with runOnUiThread,
 * mContext must be an Activity.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rows come from the list given to the constructor. The edit and delete handlers also set the
 * static flags VaccRem_CustmSchdle.EditDoseCCS and DeleteDoseCCS to true once a save or delete has
 * been carried out locally or handed to a worker thread.
 */
public class VRShdlDoseLstAdapter  extends ArrayAdapter<VRShdlDoseLstAdapter_Item> {
	
	/**
	 * When true, edits and deletes go straight to the local tables and renumbering. The value is
	 * also passed to every VRCSchdl_Adapter.Open call, and in the delete paths to the children
	 * adapter and the schedule generator.
	 */
	boolean DB_Mode;

	Context mContext;
	/**
	 * This is the same list object handed to the ArrayAdapter constructor, so set, remove, clear
	 * and addAll on it change what the base adapter counts and returns.
	 */
	private ArrayList<VRShdlDoseLstAdapter_Item> myVRShdlDoseLstAdapterItem;
	
	/**
	 * CstmSchdl is compared with "1" to pick the web-service path when DB_Mode is false. VaccineID
	 * keys the renumbering, the server row replacement and AddDoseRefresh. The other fields carry
	 * one schedule row's columns from a cursor read to a service request, and the remote edit path
	 * writes them from its worker thread.
	 */
	String CstmSchdl, VaccineID,userid,vaccid,contryid,year,enddays,endmonths,endyears,doseno,setasprvisgivn,boster,bosterdose,notcomplsry,stateid;
	/**
	 * The remote edit and delete paths share this field. Each creates and shows a new dialog here,
	 * and the worker's outcome, success or failure, dismisses whichever dialog the field holds at
	 * that moment.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups. It is kept as
	 * the row view's tag.
	 */
	private static class ViewHolder {
		private TextView SchdlID_TxtVw;
		private TextView DoseNo_TxtVw;
		private TextView DoseName_TxtVw;
		private TextView Dose_TxtVw;
		private TextView DueDates_TxtVw;
		private RelativeLayout relativeLayout;
		private ImageView EditDoseBtn_ImgVw;
		private ImageView DeltDoseBtn_ImgVw;
	}
	/**
	 * [\s\S] matches any character, line breaks included, and matches() needs the whole string to
	 * fit. This accepts any text of 2 to 500 characters: "A" fails, while "A1" and "a b!" pass.
	 * The save handler adds its own tighter limit of 2 to 100.
	 */
	public boolean validateName(String name) {
		return name.matches("[\\s\\S]{2,500}");
	}
	/**
	 * Keeps the caller's list both as the base adapter's data and as this class's field, along
	 * with the mode flags and vaccine id that later edits, deletes and refreshes read. resource is
	 * only passed to the base class, since getView inflates its own row layout.
	 */
	public VRShdlDoseLstAdapter(Context mContext, int resource,	ArrayList<VRShdlDoseLstAdapter_Item> myVRShdlDoseLstAdapterItem ,boolean DB_Mode,String CstmSchdl,String VaccineID) {
		super(mContext, resource, myVRShdlDoseLstAdapterItem);
		this.myVRShdlDoseLstAdapterItem = myVRShdlDoseLstAdapterItem;
		this.mContext = mContext;
		this.DB_Mode = DB_Mode;
		this.CstmSchdl =  CstmSchdl;
		this.VaccineID =  VaccineID;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Row views are inflated and looked up only when there is no view to reuse; a recycled
		// view brings its holder back through getTag. Inflating with attachToRoot false applies
		// the parent's layout params without adding the view to the parent.
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			convertView = vi.inflate(R.layout.vrshdldoselstadapter_item, parent,false);
			holder = new ViewHolder();
			holder.SchdlID_TxtVw = (TextView) convertView.findViewById(R.id.vrsdlai_schdlid_txtvw);
			holder.DoseNo_TxtVw = (TextView) convertView.findViewById(R.id.vrsdlai_doseno_txtvw);
			holder.DoseName_TxtVw = (TextView) convertView.findViewById(R.id.vrsdlai_dosename_txtvw);
			holder.Dose_TxtVw = (TextView) convertView.findViewById(R.id.vrsdlai_dose_txtvw);
			holder.DueDates_TxtVw = (TextView) convertView.findViewById(R.id.vrsdlai_duedates_txtvw);
			holder.EditDoseBtn_ImgVw = (ImageView) convertView.findViewById(R.id.vrsdlai_editdosebtn_imgvw);
			holder.DeltDoseBtn_ImgVw = (ImageView) convertView.findViewById(R.id.vrsdlai_deltdosebtn_imgvw);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		// Reads from this adapter's own list field, which AddDoseRefresh refills.
		final VRShdlDoseLstAdapter_Item myListItem = myVRShdlDoseLstAdapterItem.get(position);
		Log.d("position", String.valueOf(position));
		// When the item is null the texts are left as they are, so a recycled row keeps its old
		// values, and the buttons still get handlers.
		if (myListItem != null) {
			
			String SchdlID = myListItem.getSchdlID();
			String ItemName = myListItem.getDispDays();
			String GroupName = myListItem.getDispMonths();
			String PgCount = myListItem.getDispYears();
			String ToteltoDoseDays = myListItem.getDoseNo();
			String DoseNm = myListItem.getDoseName();
			holder.SchdlID_TxtVw.setText(SchdlID);
			holder.DoseNo_TxtVw.setText(ToteltoDoseDays);
			holder.DoseName_TxtVw.setText(DoseNm);
			// The dose number is shown with a label, so dose number "3" reads "Dose 3".
			holder.Dose_TxtVw.setText("Dose " + ToteltoDoseDays);
			// ItemName, GroupName and PgCount hold the display days, months and years read above.
			// Values 5, 2 and 1 give "( 5d, 2m, 1y )".
			holder.DueDates_TxtVw.setText("( " + ItemName + "d, " + GroupName+ "m, " + PgCount + "y )");
			

		} 
		// A final copy of the holder is needed because the anonymous listeners below capture it to
		// rewrite this row's texts after a save.
		final ViewHolder viewHolder = holder;
		// Opens an edit dialog filled from the schedule table. Its save button validates the
		// input, then writes the change by one of three paths chosen by DB_Mode and CstmSchdl.
		holder.EditDoseBtn_ImgVw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With setCancelable(false) the back key cannot close the dialog. Only the Cancel
				// button or a save that passes every check dismisses it.
				final Dialog dialog = new Dialog(mContext);
				dialog.setCancelable(false);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.vaccrem_cs_adddose);
	
				final EditText dosenameedt = (EditText) dialog.findViewById(R.id.vrcsad_dosename_edttxt);
				final EditText dosedescedt = (EditText) dialog.findViewById(R.id.vrcsad_dosedesc_edttxt);
				final Spinner duedays_spnr = (Spinner) dialog.findViewById(R.id.vrcsad_duedays_spnr);
				final Spinner duemonths_spnr = (Spinner) dialog.findViewById(R.id.vrcsad_duemonths_spnr);
				final Spinner dueyears_spnr = (Spinner) dialog.findViewById(R.id.vrcsad_dueyears_spnr);
				Button adddose_btn = (Button) dialog.findViewById(R.id.vrcsad_adddose_btn);
				Button cancel_btn = (Button) dialog.findViewById(R.id.vrcsad_cancel_btn);
				TextView hdrtxt = (TextView) dialog.findViewById(R.id.vrcsad_hdrtxt);
				// The add-dose layout is reused for editing, so its header and button labels are
				// replaced with the edit and save strings.
				hdrtxt.setText(mContext.getResources().getString(R.string.edit_dose));
				adddose_btn.setText(mContext.getResources().getString(R.string.save));
				// Each spinner list starts with a prompt at index 0, followed by "0" to "99", so
				// the value k sits at index k+1. The save handler rejects a spinner still on its
				// prompt by comparing the text.
				final List<String> days= new ArrayList<String>();
				days.add("Select Days");
				for (int i = 0; i < 100; i++) {
					days.add("" + i);

				}
				ArrayAdapter<String> dataAdaptersp = new ArrayAdapter<String>(mContext,
						R.layout.spinner_item4, days);
				dataAdaptersp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				duedays_spnr.setAdapter(dataAdaptersp);
				final List<String> months= new ArrayList<String>();
				months.add("Select Months");
				for (int i = 0; i < 100; i++) {
					months.add("" + i);

				}
				ArrayAdapter<String> dataAdaptersp1 = new ArrayAdapter<String>(mContext,
						R.layout.spinner_item4, months);
				dataAdaptersp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				duemonths_spnr.setAdapter(dataAdaptersp1);
				final List<String> years= new ArrayList<String>();
				years.add("Select years");
				for (int i = 0; i < 100; i++) {
					years.add("" + i);

				}
				ArrayAdapter<String> dataAdaptersp2 = new ArrayAdapter<String>(mContext,
						R.layout.spinner_item4, years);
				dataAdaptersp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				dueyears_spnr.setAdapter(dataAdaptersp2);

				// This adapter is opened once per dialog. The same instance serves the prefill,
				// the save handler and, on the remote path, the worker thread.
				final VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(mContext);
				mDbHelper_VRC.Open(DB_Mode);			
				// The prefill reads the disp_days, disp_months and disp_years columns rather than
				// the Due columns, plus the name and description of the row whose id matches this
				// item.
				Cursor c = mDbHelper_VRC.fetchAllVaccSchedulebySchdleId(myListItem.getSchdlID());
				if (c != null ) {
					c.moveToFirst();
					for (int i = 0; i < c.getCount(); i++) {
						String due_Days = c.getString(c.getColumnIndex("disp_days"));	
						String due_Months = c.getString(c.getColumnIndex("disp_months"));	
						String Due_Years = c.getString(c.getColumnIndex("disp_years"));	
						String dose_name = c.getString(c.getColumnIndex("Dose_Name"));	
						String dose_desc = c.getString(c.getColumnIndex("Dose_Desc"));	
						// indexOf gives -1 for a value outside "0" to "99" and 0 for the prompt;
						// pos > 0 skips both, so the spinner stays on its prompt and must be
						// chosen before saving. A stored "7" selects index 8.
						int pos = days.indexOf(due_Days);
						if(pos > 0){
							duedays_spnr.setSelection(pos, false);
						}
						int pos1 = months.indexOf(due_Months);
						if(pos1 > 0){
							duemonths_spnr.setSelection(pos1, false);
						}
						int pos2 = years.indexOf(Due_Years);
						if(pos2 > 0){
							dueyears_spnr.setSelection(pos2, false);
						}
						dosenameedt.setText(dose_name);
						dosedescedt.setText(dose_desc);
					}
				}

				// Cancel closes the dialog without touching any table or the list.
				cancel_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Checks run in a fixed order and stop at the first failure, which shows a
				// centered toast: name present, name through validateName, name length 2 to 100,
				// footnote valid or empty, footnote length 2 to 100 or empty, then days, months
				// and years each off their prompt.
				adddose_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						// Every check uses the trimmed text, so a name made only of spaces counts
						// as empty and gets the "Add Dose Name" toast.
						if(dosenameedt.getText().toString().trim().length()!=0)
						{
							if (validateName(dosenameedt.getText().toString().trim()))
							{
								// The trimmed length must be 2 to 100: a 100-character name passes
								// and 101 characters fail, which is tighter than the 500 that
								// validateName allows.
								if(dosenameedt.getText().toString().trim().length()>1 && dosenameedt.getText().toString().trim().length()<101)
								{
									// The footnote is optional: an empty trimmed text passes here
									// and in the next check. Any other text must pass
									// validateName.
									if (validateName(dosedescedt.getText().toString().trim())|| dosedescedt.getText().toString().trim().equals("")) 
									{
										// && binds tighter than ||, so this reads as (length 2 to
										// 100) or empty. A one-character footnote fails with the
										// footnote length toast.
										if(dosedescedt.getText().toString().trim().length()>1 && dosedescedt.getText().toString().trim().length()<101 || dosedescedt.getText().toString().trim().equals(""))
										{
											// Spinners are checked in the order days, months,
											// years, so a form with none chosen reports only the
											// missing days.
											if(!duedays_spnr.getSelectedItem().toString().trim().equals("Select Days"))
											{
												if(!duemonths_spnr.getSelectedItem().toString().trim().equals("Select Months"))
												{
													if(!dueyears_spnr.getSelectedItem().toString().trim().equals("Select years"))
													{
														// After these checks each selection is one of "0" to
														// "99", so the parseInt calls below always get a
														// number.
														final String duedays = duedays_spnr.getSelectedItem().toString();
														final String duemonths = duemonths_spnr.getSelectedItem().toString();
														final String dueyears = dueyears_spnr.getSelectedItem().toString();
														// The saved name and description are the raw field
														// texts, with any leading or trailing spaces that
														// the checks trimmed away.
														final String dosename = dosenameedt.getText().toString();
														final String dosedesc = dosedescedt.getText().toString();
														// The DB_Mode path writes the edit, renumbers,
														// refreshes the list and rebuilds children, all on
														// the UI thread before the dialog closes.
														if(DB_Mode)
														{
															// The due parts fold into one day count using 30-day
															// months and 365-day years: 5 days, 2 months and 1
															// year give 5 + 60 + 365 = 430. The largest possible
															// value, 99 of each, is 39204.
															int ttlduedays = Integer.parseInt(duedays)+  (Integer.parseInt(duemonths) * 30) + (Integer.parseInt(dueyears) * 365);
															// The edit is written by schedule id with the three
															// parts, their day total as a string, the name and
															// the description. The renumbering below then reads
															// the table afresh.
															mDbHelper_VRC.updateScheduleTblDoseEdit(myListItem.getSchdlID(),duedays,duemonths,dueyears,String.valueOf(ttlduedays),dosename,dosedesc);
															{	
																// renumber the doses and split the day totals into years, 30-day months and days
																String Disp_total = "0";
																// This vaccine's rows are walked in the order the
																// cursor returns them. Disp_total holds the previous
																// row's disp_total and starts at "0".
																Cursor cur = mDbHelper_VRC.fetchAllVaccSchedulebyVacDispTotal(VaccineID);
																if (cur != null ) {
																	cur.moveToFirst();
																	for (int i = 0; i < cur.getCount(); i++) {
																		String schdlid = cur.getString(cur.getColumnIndex("schedule_id"));	
																		String Disp_days = cur.getString(cur.getColumnIndex("disp_days"));
																		String Disp_months = cur.getString(cur.getColumnIndex("disp_months"));
																		String Disp_years = cur.getString(cur.getColumnIndex("disp_years"));
																		String Disp_total1 = cur.getString(cur.getColumnIndex("disp_total"));
																		// The first row keeps its own display parts and gets
																		// the number "1". Each later row gets its gap to the
																		// previous row as its due parts, and its position
																		// plus one as its number.
																		if(i == 0)
																		{
																			mDbHelper_VRC.UpdateDueandDose(schdlid,Disp_days,Disp_months,Disp_years,"1");
																			// A day count is split by testing 365 first, then
																			// 30. For example, 400 gives 1 year and a 35-day
																			// remainder, and 35 gives 1 month and 5 days.
																			int ttmydis = Integer.parseInt(Disp_total1);
																			int dvdnyr = 0;
																			int dvdnmh = 0;
																			int dvdnid = 0;
																			if (ttmydis>365)
																			{
																				dvdnyr = ttmydis / 365;
																				int modidv = ttmydis % 365;
																				// Only the remainder after whole years is split into
																				// months. So 395 gives 1 year with remainder 30,
																				// which becomes 1 month and 0 days.
																				if (modidv>30)
																				{
																					dvdnmh = modidv / 30;
																					dvdnid = modidv % 30;
																				}
																				else if (modidv==30)
																				{
																					dvdnmh = 1;
																				}
																				else
																				{
																					dvdnid = modidv;
																				}
																			}
																			else if (ttmydis==365)
																			{
																				// Exactly 365 days is one year with no months or
																				// days.
																				dvdnyr = 1;
																			}
																			else
																			{
																				// Below a year the count goes straight to months and
																				// days, so months can reach 12: 364 gives 12 months
																				// and 4 days.
																				if (ttmydis>30)
																				{
																					dvdnmh = ttmydis / 30;
																					dvdnid = ttmydis % 30;
																				}
																				else if (ttmydis==30)
																				{
																					dvdnmh = 1;
																				}
																				else
																				{
																					// Counts under 30 stay as days. A negative count
																					// would also land here unchanged.
																					dvdnid = ttmydis;
																				}
																			}
																			
																			// UpdateDispDose receives the split of the row's own
																			// disp_total. The first row's call above passed its
																			// existing parts unchanged.
																			mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr));
																		}
																		else
																		{
																			// This is the gap from the previous row's total.
																			// With totals 60, 150 and 400, the second row gets
																			// 90 and the third gets 250.
																			int ttmydisval = Integer.parseInt(Disp_total1) -Integer.parseInt(Disp_total);
																			
																			int dvdnyr = 0;
																			int dvdnmh = 0;
																			int dvdnid = 0;
																			
																			// A gap of 250 is under a year, so it splits into 8
																			// months and 10 days. A gap of 90 splits into 3
																			// months and 0 days.
																			if (ttmydisval>365)
																			{
																				dvdnyr = ttmydisval / 365;
																				int modidv = ttmydisval % 365;
																				if (modidv>30)
																				{
																					dvdnmh = modidv / 30;
																					dvdnid = modidv % 30;
																				}
																				else if (modidv==30)
																				{
																					dvdnmh = 1;
																				}
																				else
																				{
																					dvdnid = modidv;
																				}
																			}
																			else if (ttmydisval==365)
																			{
																				dvdnyr = 1;
																			}
																			else
																			{
																				if (ttmydisval>30)
																				{
																					dvdnmh = ttmydisval / 30;
																					dvdnid = ttmydisval % 30;
																				}
																				else if (ttmydisval==30)
																				{
																					dvdnmh = 1;
																				}
																				else
																				{
																					dvdnid = ttmydisval;
																				}
																			}
																			// The gap's parts and the number i + 1 go to
																			// UpdateDueandDose, so the rows are numbered 1, 2, 3
																			// in cursor order.
																			mDbHelper_VRC.UpdateDueandDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr),String.valueOf(i+1));
																			// The row's own total is split again for
																			// UpdateDispDose: 150 gives 5 months and 0 days, and
																			// 400 gives 1 year, 1 month and 5 days.
																			int ttmydis = Integer.parseInt(Disp_total1);
																			int dvdnyr1 = 0;
																			int dvdnmh1 = 0;
																			int dvdnid1 = 0;
																			if (ttmydis>365)
																			{
																				dvdnyr1 = ttmydis / 365;
																				int modidv = ttmydis % 365;
																				if (modidv>30)
																				{
																					dvdnmh1 = modidv / 30;
																					dvdnid1 = modidv % 30;
																				}
																				else if (modidv==30)
																				{
																					dvdnmh1 = 1;
																				}
																				else
																				{
																					dvdnid1 = modidv;
																				}
																			}
																			else if (ttmydis==365)
																			{
																				dvdnyr1 = 1;
																			}
																			else
																			{
																				if (ttmydis>30)
																				{
																					dvdnmh1 = ttmydis / 30;
																					dvdnid1 = ttmydis % 30;
																				}
																				else if (ttmydis==30)
																				{
																					dvdnmh1 = 1;
																				}
																				else
																				{
																					dvdnid1 = ttmydis;
																				}
																			}
																			
																			// After this call each later row has had both splits
																			// written: the gap-based parts passed above and the
																			// split of its own total.
																			mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid1),String.valueOf(dvdnmh1),String.valueOf(dvdnyr1));
																		}
																		// Carrying the raw column value forward makes the
																		// next gap relative to this row; without it every
																		// gap would be measured from 0.
																		Disp_total = Disp_total1;
																		cur.moveToNext();
																	}
																}
															}
															
															// The row at this position is replaced by a copy
															// whose only change is the new name. Its display
															// parts keep their pre-edit values until
															// AddDoseRefresh reloads them.
															myVRShdlDoseLstAdapterItem.set(position, new VRShdlDoseLstAdapter_Item(
																	myListItem.getSchdlID(),
																	myListItem.getmDueDays(),
																	myListItem.getDueMonths(),
																	myListItem.getDueYears(),
																	myListItem.getDoseNo(),
																	dosename,
																	myListItem.getDispDays(),
																	myListItem.getDispMonths(),
																	myListItem.getDispYears(),
																	myListItem.getDispTotal()));
															// The captured holder is rewritten directly so the
															// row shows the new name at once.
															viewHolder.SchdlID_TxtVw.setText(myListItem.getSchdlID());
															viewHolder.DoseNo_TxtVw.setText(myListItem.getDoseNo());
															viewHolder.DoseName_TxtVw.setText(dosename);
															viewHolder.Dose_TxtVw.setText("Dose " + myListItem.getDoseNo());
															
															// Reloads the whole list from the table, so the
															// renumbered doses and new display parts replace the
															// copy set above.
															AddDoseRefresh(VaccineID);	
															
															// regenerate the schedules of children on a custom schedule
															Vac_ReminderDBAdapter mDbHelper_VRM = new Vac_ReminderDBAdapter(mContext);
															// Both edit paths open the children database with
															// false whatever DB_Mode holds; the delete paths
															// pass DB_Mode.
															mDbHelper_VRM.Open(false);			
															// Every child row is read, but only those whose
															// customsch column is "1" get a new schedule built
															// from the changed dose list.
															Cursor c = mDbHelper_VRM.fetchAllChildrens();
															if (c != null ) {
																c.moveToFirst();
																for (int i = 0; i < c.getCount(); i++) {
																	String customcontr = c.getString(c.getColumnIndex("customsch"));
																	String contraid = c.getString(c.getColumnIndex("child_id"));
																	String ch_country = c.getString(c.getColumnIndex("country"));
																	String dt_birth = c.getString(c.getColumnIndex("dob"));
																	String sex1 = c.getString(c.getColumnIndex("sex"));
																	String yearschdl = c.getString(c.getColumnIndex("schedule_year"));
																	String stateid5 = c.getString(c.getColumnIndex("stateid"));
																	String eid = c.getString(c.getColumnIndex("child_name"));
																	Calendar now = Calendar.getInstance();
																	Date current_date = now.getTime();
																	// ConvertToDate returns null when dob does not start
																	// with the yyyy-MM-dd HH:mm:ss pattern. That null is
																	// then passed on as the birth date.
																	Date bdc = ConvertToDate(dt_birth);

																	if(customcontr.equals("1"))
																	{
																		Log.d("update_schedule", "Strat 1");
																		GenerateSchedules newobj = new GenerateSchedules(mContext);
																		// VaccineWiseSchedule takes the child id, country,
																		// sex, the literal "2015", the birth date and the
																		// state. Its result supplies the grouped items, the
																		// dose items and the counts written below.
																		GetChildSchedule ccsobj = newobj.VaccineWiseSchedule(contraid,ch_country,sex1,"2015", bdc, stateid5, false);
																		// Both item lists are turned into byte arrays by the
																		// generator and stored on the child row by the two
																		// update calls that follow.
																		byte[] ccgroup = newobj.ConvertListWiseToJSON(ccsobj.groupitems);
																		byte[] ccdose = newobj.ConvertDateWiseToJSON(ccsobj.doseitems);
																		DoseCount dsecnt = ccsobj.dosecnt;
																		// The child's dose item table is refreshed from the
																		// new dose items before the child row itself is
																		// updated.
																		newobj.UpdateDoseItemTable(contraid,eid,ccsobj.doseitems, String.valueOf(false));
																		Log.d("update_schedule", "Strat 2");
																		mDbHelper_VRM.updateChildrenListSchedule(contraid,ccgroup);
																		mDbHelper_VRM.updateChildrenDoseSchedule(contraid,ccdose);
																		// The four counts are written as strings in the
																		// order red, orange, green, gray.
																		mDbHelper_VRM.updateChildrenDoseCount(contraid,String.valueOf(dsecnt.RedCount),String.valueOf(dsecnt.OrangeCount), String.valueOf(dsecnt.GreenCount),String.valueOf(dsecnt.GrayCount));
																		Log.d("update_schedule", "Strat 3");
																	}
																	c.moveToNext();
																}
															}
															// Closing the cursor and the children adapter ends
															// this pass over the children.
															c.close();
															mDbHelper_VRM.close();
														}
														else
														{
															// With DB_Mode false and CstmSchdl "1", the edit
															// goes to the web service. Any other CstmSchdl value
															// takes the local path further below.
															if(CstmSchdl.equals("1"))
															{
																// A non-cancelable progress dialog blocks the screen
																// until the worker thread posts its dismissal.
																mProgressDialog = new ProgressDialog(mContext);
																mProgressDialog.setMessage("please wait.");
																mProgressDialog.setCancelable(false);
																mProgressDialog.show();
																// The service call and the table rewrite run on a
																// new thread to keep network work off the UI thread.
																// List and view changes are posted back with
																// runOnUiThread.
																Thread t = new Thread(new Runnable() {
																	
																	@Override
																	public void run() {
																		// The current row is read again to fill the shared
																		// fields sent with the request. The server thus gets
																		// the stored end parts, dose number, flags and state
																		// together with the edited due parts, name and
																		// description.
																		Cursor c = mDbHelper_VRC.fetchAllVaccSchedulebySchdleId(myListItem.getSchdlID());
																		if (c != null ) {
																			c.moveToFirst();
																			for (int i = 0; i < c.getCount(); i++) {
																				userid = c.getString(c.getColumnIndex("user_id"));	
																				vaccid = c.getString(c.getColumnIndex("vaccine_id"));	
																				contryid = c.getString(c.getColumnIndex("country_id"));	
																				year = c.getString(c.getColumnIndex("Year"));	
																				enddays = c.getString(c.getColumnIndex("End_Days"));	
																				endmonths = c.getString(c.getColumnIndex("End_Months"));	
																				endyears = c.getString(c.getColumnIndex("End_Years"));	
																				doseno = c.getString(c.getColumnIndex("Dose_No"));	
																				setasprvisgivn = c.getString(c.getColumnIndex("Set_as_Previous_Given"));	
																				boster = c.getString(c.getColumnIndex("Booster"));	
																				bosterdose = c.getString(c.getColumnIndex("Booster_Doses"));	
																				notcomplsry = c.getString(c.getColumnIndex("NotCompulsary"));	
																				stateid = c.getString(c.getColumnIndex("stateid"));	
																			}
																		}
																		
																		// The call blocks this worker until the service
																		// answers. The reply text is logged and parsed as
																		// XML.
																		String	res = new VacReminderService().UpdateDoseCS("UpdateDose",myListItem.getSchdlID(),userid,vaccid,contryid,year,duedays,duemonths,dueyears,enddays,endmonths,endyears,doseno,dosename,setasprvisgivn,boster,bosterdose,dosedesc,notcomplsry,stateid);
																		Log.d("response",res);
																		XMLParser xmlParser = new XMLParser();
																		Document doc = xmlParser.getDomElement(res);
																		
																		// Local state changes only when UpdateDoseResult
																		// carries "updated" equal to "true". Any other
																		// answer is logged and the progress dialog closed.
																		NodeList nodelistUpdateDoseCS = doc.getElementsByTagName("UpdateDoseResult");
																		Log.d("nodelistUpdateDoseCS", "" + nodelistUpdateDoseCS.getLength());
																		// Without an UpdateDoseResult element nothing
																		// changes locally, and the progress dialog is
																		// closed.
																		if (nodelistUpdateDoseCS.getLength() != 0) {
																			Element e1 = (Element) nodelistUpdateDoseCS.item(0);
																			String UpdateDoseResult = xmlParser.getValue(e1, "updated").toString().trim();
																			Log.d("updated", "" + UpdateDoseResult);
																			if(UpdateDoseResult.equals("true"))
																			{
																				// On success the server sends this vaccine's rows as
																				// vrc_schedule elements. If there are none, the
																				// local table is left as it is, but the list is
																				// still refreshed.
																				NodeList nodelistVRCSchdleList = doc.getElementsByTagName("vrc_schedule");
																				Log.d("nodelistVRCSchdleList", "" + nodelistVRCSchdleList.getLength());
																				if (nodelistVRCSchdleList.getLength() != 0) {
																					// All local rows of the vaccine are deleted before
																					// the inserts, so the table ends up holding the
																					// server's rows in place of the old ones.
																					mDbHelper_VRC.deleteScheduleTblByVacID(VaccineID);
																					for (int i = 0; i < nodelistVRCSchdleList.getLength(); i++) {
																						Element e = (Element) nodelistVRCSchdleList.item(i);

																						String schid_VRCSchdleList = xmlParser.getValue(e, "schedule_id").toString().trim();
																						String vaccid_VRCSchdleList = xmlParser.getValue(e, "sch_vaccine_id").toString().trim();
																						String userid_VRCSchdleList = xmlParser.getValue(e, "sch_userid").toString().trim();
																						String contid_VRCSchdleList = xmlParser.getValue(e, "sch_country_id").toString().trim();
																						String year_VRCSchdleList = xmlParser.getValue(e, "sch_Year").toString().trim();
																						String dueday_VRCSchdleList = xmlParser.getValue(e, "Due_Days").toString().trim();
																						String duemon_VRCSchdleList = xmlParser.getValue(e, "Due_Months").toString().trim();
																						String dueyr_VRCSchdleList = xmlParser.getValue(e, "Due_Years").toString().trim();
																						String endday_VRCSchdleList = xmlParser.getValue(e, "End_Days").toString().trim();
																						String endmon_VRCSchdleList = xmlParser.getValue(e, "End_Months").toString().trim();
																						String endyr_VRCSchdleList = xmlParser.getValue(e, "End_Years").toString().trim();
																						String doseno_VRCSchdleList = xmlParser.getValue(e, "sch_dose_no").toString().trim();
																						String dosename_VRCSchdleList = xmlParser.getValue(e, "sch_dose_name").toString().trim();
																						String setasprev_VRCSchdleList = xmlParser.getValue(e, "set_as_previous_given").toString().trim();
																						String booster_VRCSchdleList = xmlParser.getValue(e, "booster").toString().trim();
																						String boster_VRCSchdleList = xmlParser.getValue(e, "booster_doses").toString().trim();
																						String dosedesc_VRCSchdleList = xmlParser.getValue(e, "dose_desc").toString().trim();
																						String NotCompulsary_VRCSchdleList = xmlParser.getValue(e, "NotCompulsary").toString().trim();
																						String stteid_VRCSchdleList = xmlParser.getValue(e, "sch_stateid").toString().trim();
																						String disdays_VRCSchdleList = xmlParser.getValue(e, "disp_days").toString().trim();
																						String dismon_VRCSchdleList = xmlParser.getValue(e, "disp_months").toString().trim();
																						String disyr_VRCSchdleList = xmlParser.getValue(e, "disp_years").toString().trim();
																						String distotal_VRCSchdleList = xmlParser.getValue(e, "disp_total").toString().trim();
																						
																						// The three flags arrive as text. "true" and
																						// "false", in any letter case, become "1" and "0";
																						// any other value is stored unchanged.
																						if(setasprev_VRCSchdleList.toLowerCase().equals("true"))
																							setasprev_VRCSchdleList="1";
																						else
																						{
																							if(setasprev_VRCSchdleList .toLowerCase().equals("false"))
																								setasprev_VRCSchdleList="0";
																						}
																						if(booster_VRCSchdleList.toLowerCase().equals("true"))
																							booster_VRCSchdleList="1";
																						else
																						{
																							if(booster_VRCSchdleList .toLowerCase().equals("false"))
																								booster_VRCSchdleList="0";
																						}
																						if(NotCompulsary_VRCSchdleList.toLowerCase().equals("true"))
																							NotCompulsary_VRCSchdleList="1";
																						else
																						{
																							if(NotCompulsary_VRCSchdleList .toLowerCase().equals("false"))
																								NotCompulsary_VRCSchdleList="0";
																						}
																						
																						// Each server row is inserted with all its fields,
																						// including the display parts and total the server
																						// sent, so no local renumbering runs on this path.
																						mDbHelper_VRC.insertScheduleTbl(schid_VRCSchdleList,userid_VRCSchdleList,vaccid_VRCSchdleList,contid_VRCSchdleList,
																								year_VRCSchdleList,dueday_VRCSchdleList,duemon_VRCSchdleList,dueyr_VRCSchdleList,endday_VRCSchdleList,endmon_VRCSchdleList,endyr_VRCSchdleList,doseno_VRCSchdleList,
																								dosename_VRCSchdleList,setasprev_VRCSchdleList,booster_VRCSchdleList,boster_VRCSchdleList,dosedesc_VRCSchdleList,NotCompulsary_VRCSchdleList,stteid_VRCSchdleList,
																								disdays_VRCSchdleList,dismon_VRCSchdleList,disyr_VRCSchdleList,distotal_VRCSchdleList);
																						
																						// updateSchdlidPrimaryKeysTbl is called once for
																						// each inserted schedule id.
																						mDbHelper_VRC.updateSchdlidPrimaryKeysTbl(schid_VRCSchdleList);
																					}
																				}
																				((Activity) mContext).runOnUiThread(new Runnable() {
																					// Runs on the UI thread after the table rewrite, so
																					// the list, the row views and the adapter
																					// notification are touched only from that thread.
																					public void run() {
																						// As on the local path, only the name changes in
																						// this copy; AddDoseRefresh right after replaces it
																						// with the rows now in the table.
																						myVRShdlDoseLstAdapterItem.set(position, new VRShdlDoseLstAdapter_Item(
																								myListItem.getSchdlID(),
																								myListItem.getmDueDays(),
																								myListItem.getDueMonths(),
																								myListItem.getDueYears(),
																								myListItem.getDoseNo(),
																								dosename,
																								myListItem.getDispDays(),
																								myListItem.getDispMonths(),
																								myListItem.getDispYears(),
																								myListItem.getDispMonths()));
																						viewHolder.SchdlID_TxtVw.setText(myListItem.getSchdlID());
																						viewHolder.DoseNo_TxtVw.setText(myListItem.getDoseNo());
																						viewHolder.DoseName_TxtVw.setText(dosename);
																						viewHolder.Dose_TxtVw.setText("Dose " + myListItem.getDoseNo());
																						
																						AddDoseRefresh(VaccineID);	
																						
																						// Children on a custom schedule are rebuilt here on
																						// the UI thread, after the server's rows are in the
																						// table.
																						Vac_ReminderDBAdapter mDbHelper_VRM = new Vac_ReminderDBAdapter(mContext);
																						mDbHelper_VRM.Open(false);			
																						Cursor c = mDbHelper_VRM.fetchAllChildrens();
																						if (c != null ) {
																							c.moveToFirst();
																							for (int i = 0; i < c.getCount(); i++) {
																								String customcontr = c.getString(c.getColumnIndex("customsch"));
																								String contraid = c.getString(c.getColumnIndex("child_id"));
																								String ch_country = c.getString(c.getColumnIndex("country"));
																								String dt_birth = c.getString(c.getColumnIndex("dob"));
																								String sex1 = c.getString(c.getColumnIndex("sex"));
																								String yearschdl = c.getString(c.getColumnIndex("schedule_year"));
																								String stateid5 = c.getString(c.getColumnIndex("stateid"));
																								String eid = c.getString(c.getColumnIndex("child_name"));
																								Calendar now = Calendar.getInstance();
																								Date current_date = now.getTime();
																								Date bdc = ConvertToDate(dt_birth);

																								if(customcontr.equals("1"))
																								{
																									Log.d("update_schedule", "Strat 1");
																									GenerateSchedules newobj = new GenerateSchedules(mContext);
																									GetChildSchedule ccsobj = newobj.VaccineWiseSchedule(contraid,ch_country,sex1,"2015", bdc, stateid5, false);
																									byte[] ccgroup = newobj.ConvertListWiseToJSON(ccsobj.groupitems);
																									byte[] ccdose = newobj.ConvertDateWiseToJSON(ccsobj.doseitems);
																									DoseCount dsecnt = ccsobj.dosecnt;
																									newobj.UpdateDoseItemTable(contraid,eid,ccsobj.doseitems, String.valueOf(false));
																									Log.d("update_schedule", "Strat 2");
																									mDbHelper_VRM.updateChildrenListSchedule(contraid,ccgroup);
																									mDbHelper_VRM.updateChildrenDoseSchedule(contraid,ccdose);
																									mDbHelper_VRM.updateChildrenDoseCount(contraid,String.valueOf(dsecnt.RedCount),String.valueOf(dsecnt.OrangeCount), String.valueOf(dsecnt.GreenCount),String.valueOf(dsecnt.GrayCount));
																									Log.d("update_schedule", "Strat 3");
																								}
																								c.moveToNext();
																							}
																						}
																						c.close();
																						mDbHelper_VRM.close();
																						
																						// The progress dialog closes only after the children
																						// are rebuilt, so the screen stays blocked for the
																						// whole update.
																						mProgressDialog.dismiss();
																					}
																				});
																			}
																			else
																			{
																				// Any value other than "true", including "false" or
																				// an empty element, is logged and the edit is
																				// dropped locally.
																				Log.d("updated_error", "" + UpdateDoseResult);
																				dismissProgressOnUi();
																			}
																		}
																		else
																			dismissProgressOnUi();
																	}
																});
																// start returns at once. The code below sets
																// EditDoseCCS and closes the edit dialog while the
																// request is still running.
																t.start();
															}
															else
															{
																// This is the same local write as the DB_Mode path:
																// 10 days, 6 months and 0 years give 10 + 180 + 0 =
																// 190 days.
																int ttlduedays = Integer.parseInt(duedays)+  (Integer.parseInt(duemonths) * 30) + (Integer.parseInt(dueyears) * 365);
																mDbHelper_VRC.updateScheduleTblDoseEdit(myListItem.getSchdlID(),duedays,duemonths,dueyears,String.valueOf(ttlduedays),dosename,dosedesc);
																{	
																	// renumber the doses and split the day totals into years, 30-day months and days
																	String Disp_total = "0";
																	// Renumbering works as on the DB_Mode path. With
																	// totals 30 and 395, the rows become numbers 1 and
																	// 2, and the second gets a gap of 365.
																	Cursor cur = mDbHelper_VRC.fetchAllVaccSchedulebyVacDispTotal(VaccineID);
																	if (cur != null ) {
																		cur.moveToFirst();
																		for (int i = 0; i < cur.getCount(); i++) {
																			String schdlid = cur.getString(cur.getColumnIndex("schedule_id"));	
																			String Disp_days = cur.getString(cur.getColumnIndex("disp_days"));
																			String Disp_months = cur.getString(cur.getColumnIndex("disp_months"));
																			String Disp_years = cur.getString(cur.getColumnIndex("disp_years"));
																			String Disp_total1 = cur.getString(cur.getColumnIndex("disp_total"));
																			if(i == 0)
																			{
																				// The first row gets number 1 with its own display
																				// parts, and its total is split for UpdateDispDose;
																				// 30 gives 1 month and 0 days.
																				mDbHelper_VRC.UpdateDueandDose(schdlid,Disp_days,Disp_months,Disp_years,"1");
																				int ttmydis = Integer.parseInt(Disp_total1);
																				int dvdnyr = 0;
																				int dvdnmh = 0;
																				int dvdnid = 0;
																				if (ttmydis>365)
																				{
																					dvdnyr = ttmydis / 365;
																					int modidv = ttmydis % 365;
																					if (modidv>30)
																					{
																						dvdnmh = modidv / 30;
																						dvdnid = modidv % 30;
																					}
																					else if (modidv==30)
																					{
																						dvdnmh = 1;
																					}
																					else
																					{
																						dvdnid = modidv;
																					}
																				}
																				else if (ttmydis==365)
																				{
																					dvdnyr = 1;
																				}
																				else
																				{
																					if (ttmydis>30)
																					{
																						dvdnmh = ttmydis / 30;
																						dvdnid = ttmydis % 30;
																					}
																					else if (ttmydis==30)
																					{
																						dvdnmh = 1;
																					}
																					else
																					{
																						dvdnid = ttmydis;
																					}
																				}
																				
																				mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr));
																			}
																			else
																			{
																				// The gap 395 - 30 = 365 hits the exact-year case: 1
																				// year, 0 months, 0 days.
																				int ttmydisval = Integer.parseInt(Disp_total1) -Integer.parseInt(Disp_total);
																				
																				int dvdnyr = 0;
																				int dvdnmh = 0;
																				int dvdnid = 0;
																				
																				if (ttmydisval>365)
																				{
																					dvdnyr = ttmydisval / 365;
																					int modidv = ttmydisval % 365;
																					if (modidv>30)
																					{
																						dvdnmh = modidv / 30;
																						dvdnid = modidv % 30;
																					}
																					else if (modidv==30)
																					{
																						dvdnmh = 1;
																					}
																					else
																					{
																						dvdnid = modidv;
																					}
																				}
																				else if (ttmydisval==365)
																				{
																					dvdnyr = 1;
																				}
																				else
																				{
																					if (ttmydisval>30)
																					{
																						dvdnmh = ttmydisval / 30;
																						dvdnid = ttmydisval % 30;
																					}
																					else if (ttmydisval==30)
																					{
																						dvdnmh = 1;
																					}
																					else
																					{
																						dvdnid = ttmydisval;
																					}
																				}
																				mDbHelper_VRC.UpdateDueandDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr),String.valueOf(i+1));
																				// The total 395 is split as 1 year with a remainder
																				// of exactly 30 days, giving 1 year, 1 month and 0
																				// days.
																				int ttmydis = Integer.parseInt(Disp_total1);
																				int dvdnyr1 = 0;
																				int dvdnmh1 = 0;
																				int dvdnid1 = 0;
																				if (ttmydis>365)
																				{
																					dvdnyr1 = ttmydis / 365;
																					int modidv = ttmydis % 365;
																					if (modidv>30)
																					{
																						dvdnmh1 = modidv / 30;
																						dvdnid1 = modidv % 30;
																					}
																					else if (modidv==30)
																					{
																						dvdnmh1 = 1;
																					}
																					else
																					{
																						dvdnid1 = modidv;
																					}
																				}
																				else if (ttmydis==365)
																				{
																					dvdnyr1 = 1;
																				}
																				else
																				{
																					if (ttmydis>30)
																					{
																						dvdnmh1 = ttmydis / 30;
																						dvdnid1 = ttmydis % 30;
																					}
																					else if (ttmydis==30)
																					{
																						dvdnmh1 = 1;
																					}
																					else
																					{
																						dvdnid1 = ttmydis;
																					}
																				}
																				
																				mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid1),String.valueOf(dvdnmh1),String.valueOf(dvdnyr1));
																			}
																			// Disp_total moves on to this row's total for the
																			// next gap.
																			Disp_total = Disp_total1;
																			cur.moveToNext();
																		}
																	}
																}
																
																// Only the name changes in this copy; the reload
																// below brings in the renumbered values.
																myVRShdlDoseLstAdapterItem.set(position, new VRShdlDoseLstAdapter_Item(
																		myListItem.getSchdlID(),
																		myListItem.getmDueDays(),
																		myListItem.getDueMonths(),
																		myListItem.getDueYears(),
																		myListItem.getDoseNo(),
																		dosename,
																		myListItem.getDispDays(),
																		myListItem.getDispMonths(),
																		myListItem.getDispYears(),
																		myListItem.getDispTotal()));
																viewHolder.SchdlID_TxtVw.setText(myListItem.getSchdlID());
																viewHolder.DoseNo_TxtVw.setText(myListItem.getDoseNo());
																viewHolder.DoseName_TxtVw.setText(dosename);
																viewHolder.Dose_TxtVw.setText("Dose " + myListItem.getDoseNo());
																// AddDoseRefresh rebuilds the list from the table
																// after renumbering, and notifies the adapter.
																AddDoseRefresh(VaccineID);	
																
																// The rebuild for custom-schedule children matches
																// the DB_Mode path and again opens the children
																// database with false.
																Vac_ReminderDBAdapter mDbHelper_VRM = new Vac_ReminderDBAdapter(mContext);
																mDbHelper_VRM.Open(false);			
																Cursor c = mDbHelper_VRM.fetchAllChildrens();
																if (c != null ) {
																	c.moveToFirst();
																	for (int i = 0; i < c.getCount(); i++) {
																		String customcontr = c.getString(c.getColumnIndex("customsch"));
																		String contraid = c.getString(c.getColumnIndex("child_id"));
																		String ch_country = c.getString(c.getColumnIndex("country"));
																		String dt_birth = c.getString(c.getColumnIndex("dob"));
																		String sex1 = c.getString(c.getColumnIndex("sex"));
																		String yearschdl = c.getString(c.getColumnIndex("schedule_year"));
																		String stateid5 = c.getString(c.getColumnIndex("stateid"));
																		String eid = c.getString(c.getColumnIndex("child_name"));
																		Calendar now = Calendar.getInstance();
																		Date current_date = now.getTime();
																		Date bdc = ConvertToDate(dt_birth);

																		if(customcontr.equals("1"))
																		{
																			Log.d("update_schedule", "Strat 1");
																			GenerateSchedules newobj = new GenerateSchedules(mContext);
																			GetChildSchedule ccsobj = newobj.VaccineWiseSchedule(contraid,ch_country,sex1,"2015", bdc, stateid5, false);
																			byte[] ccgroup = newobj.ConvertListWiseToJSON(ccsobj.groupitems);
																			byte[] ccdose = newobj.ConvertDateWiseToJSON(ccsobj.doseitems);
																			DoseCount dsecnt = ccsobj.dosecnt;
																			newobj.UpdateDoseItemTable(contraid,eid,ccsobj.doseitems, String.valueOf(false));
																			Log.d("update_schedule", "Strat 2");
																			mDbHelper_VRM.updateChildrenListSchedule(contraid,ccgroup);
																			mDbHelper_VRM.updateChildrenDoseSchedule(contraid,ccdose);
																			mDbHelper_VRM.updateChildrenDoseCount(contraid,String.valueOf(dsecnt.RedCount),String.valueOf(dsecnt.OrangeCount), String.valueOf(dsecnt.GreenCount),String.valueOf(dsecnt.GrayCount));
																			Log.d("update_schedule", "Strat 3");
																		}
																		c.moveToNext();
																	}
																}
																c.close();
																mDbHelper_VRM.close();
															}
														}
														// Reached on all three save paths once validation
														// passes, so the flag is set even while the remote
														// update is still running or if it later fails.
														VaccRem_CustmSchdle.EditDoseCCS = true;
														// The dialog closes here, before any server answer,
														// so the remote path posts its own UI work back when
														// it finishes.
														dialog.dismiss();
													}
													else
													{
														Toast toast = Toast.makeText(mContext, "Select Years.", Toast.LENGTH_SHORT);
														toast.setGravity(Gravity.CENTER, 0, 0);
														toast.show();
													}
												}
												else
												{
													Toast toast = Toast.makeText(mContext, "Select Months.", Toast.LENGTH_SHORT);
													toast.setGravity(Gravity.CENTER, 0, 0);
													toast.show();
												}
											}
											else
											{
												Toast toast = Toast.makeText(mContext, "Select Days.", Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER, 0, 0);
												toast.show();
											}
										}
										else
										{
											Toast toast = Toast.makeText(mContext, "Enter Footnote between minimum 2 and maximum 100 characters.", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
									}
									else
									{
										Toast toast = Toast.makeText(mContext, "Only alphanumerics are allowed in footnote.", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								}
								else
								{
									Toast toast = Toast.makeText(mContext, "Enter dose name between minimum 2 and maximum 100 characters.", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
							else
							{
								Toast toast = Toast.makeText(mContext, "Only alphanumerics are allowed in dose name", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
						else
						{
							// A failed check shows a short centered toast and leaves the dialog
							// open with the values already entered.
							Toast toast = Toast.makeText(mContext, "Add Dose Name", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
				dialog.show();
			}
		});
			
		// Asks for confirmation. On Delete the dose is removed by the same three paths as editing,
		// chosen by DB_Mode and CstmSchdl.
		holder.DeltDoseBtn_ImgVw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("");
				
				// With setCancelable(false) the back key cannot close the confirmation; only
				// Delete or Cancel closes it.
				builder.setMessage("Are you sure ?")
						.setCancelable(false)
						.setPositiveButton("Delete",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// A fresh schedule adapter is opened for each delete,
										// using DB_Mode.
										final VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(mContext);
										mDbHelper_VRC.Open(DB_Mode);	

										// Reads user_id of the row being deleted into the shared
										// userid field, which the remote path sends with the
										// removal request.
										Cursor c = mDbHelper_VRC.fetchAllVaccSchedulebySchdleId(myListItem.getSchdlID());
										if (c != null ) {
											c.moveToFirst();
											for (int i = 0; i < c.getCount(); i++) {
												userid = c.getString(c.getColumnIndex("user_id"));	
											}
										}
								
										if(DB_Mode)
										{
											// The item leaves the list before its table row is
											// deleted. deletePage does not notify; AddDoseRefresh
											// below reloads and notifies.
											deletePage(position);
											// Deleting first means the renumbering below sees only
											// the remaining rows, so later doses move up one
											// number.
											mDbHelper_VRC.deleteScheduleTbl(myListItem.getSchdlID());
											{	
												// renumber the doses and split the day totals into years, 30-day months and days
												String Disp_total = "0";
												// Example: deleting the middle one of three rows
												// with totals 60, 150 and 400 leaves 60 and 400 as
												// numbers 1 and 2. The second row's gap of 340 gives
												// 11 months and 10 days.
												Cursor cur = mDbHelper_VRC.fetchAllVaccSchedulebyVacDispTotal(VaccineID);
												if (cur != null ) {
													cur.moveToFirst();
													for (int i = 0; i < cur.getCount(); i++) {
														String schdlid = cur.getString(cur.getColumnIndex("schedule_id"));	
														String Disp_days = cur.getString(cur.getColumnIndex("disp_days"));
														String Disp_months = cur.getString(cur.getColumnIndex("disp_months"));
														String Disp_years = cur.getString(cur.getColumnIndex("disp_years"));
														String Disp_total1 = cur.getString(cur.getColumnIndex("disp_total"));
														if(i == 0)
														{
															// Number 1 keeps its own display parts, and its
															// total of 60 splits into 2 months and 0 days.
															mDbHelper_VRC.UpdateDueandDose(schdlid,Disp_days,Disp_months,Disp_years,"1");
															int ttmydis = Integer.parseInt(Disp_total1);
															int dvdnyr = 0;
															int dvdnmh = 0;
															int dvdnid = 0;
															if (ttmydis>365)
															{
																dvdnyr = ttmydis / 365;
																int modidv = ttmydis % 365;
																if (modidv>30)
																{
																	dvdnmh = modidv / 30;
																	dvdnid = modidv % 30;
																}
																else if (modidv==30)
																{
																	dvdnmh = 1;
																}
																else
																{
																	dvdnid = modidv;
																}
															}
															else if (ttmydis==365)
															{
																dvdnyr = 1;
															}
															else
															{
																if (ttmydis>30)
																{
																	dvdnmh = ttmydis / 30;
																	dvdnid = ttmydis % 30;
																}
																else if (ttmydis==30)
																{
																	dvdnmh = 1;
																}
																else
																{
																	dvdnid = ttmydis;
																}
															}
															
															mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr));
														}
														else
														{
															// The gap is taken between the stored totals of
															// consecutive remaining rows.
															int ttmydisval = Integer.parseInt(Disp_total1) -Integer.parseInt(Disp_total);
															
															int dvdnyr = 0;
															int dvdnmh = 0;
															int dvdnid = 0;
															
															if (ttmydisval>365)
															{
																dvdnyr = ttmydisval / 365;
																int modidv = ttmydisval % 365;
																if (modidv>30)
																{
																	dvdnmh = modidv / 30;
																	dvdnid = modidv % 30;
																}
																else if (modidv==30)
																{
																	dvdnmh = 1;
																}
																else
																{
																	dvdnid = modidv;
																}
															}
															else if (ttmydisval==365)
															{
																dvdnyr = 1;
															}
															else
															{
																if (ttmydisval>30)
																{
																	dvdnmh = ttmydisval / 30;
																	dvdnid = ttmydisval % 30;
																}
																else if (ttmydisval==30)
																{
																	dvdnmh = 1;
																}
																else
																{
																	dvdnid = ttmydisval;
																}
															}
															// Numbers follow cursor position, so after a delete
															// they run 1, 2, 3 with no holes.
															mDbHelper_VRC.UpdateDueandDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr),String.valueOf(i+1));
															// The row's own total is split as well; 400 gives 1
															// year, 1 month and 5 days.
															int ttmydis = Integer.parseInt(Disp_total1);
															int dvdnyr1 = 0;
															int dvdnmh1 = 0;
															int dvdnid1 = 0;
															if (ttmydis>365)
															{
																dvdnyr1 = ttmydis / 365;
																int modidv = ttmydis % 365;
																if (modidv>30)
																{
																	dvdnmh1 = modidv / 30;
																	dvdnid1 = modidv % 30;
																}
																else if (modidv==30)
																{
																	dvdnmh1 = 1;
																}
																else
																{
																	dvdnid1 = modidv;
																}
															}
															else if (ttmydis==365)
															{
																dvdnyr1 = 1;
															}
															else
															{
																if (ttmydis>30)
																{
																	dvdnmh1 = ttmydis / 30;
																	dvdnid1 = ttmydis % 30;
																}
																else if (ttmydis==30)
																{
																	dvdnmh1 = 1;
																}
																else
																{
																	dvdnid1 = ttmydis;
																}
															}
															
															mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid1),String.valueOf(dvdnmh1),String.valueOf(dvdnyr1));
														}
														// The previous total moves forward so the next gap
														// is measured from this row.
														Disp_total = Disp_total1;
														cur.moveToNext();
													}
												}
											}
											
											// Reloads the list from the table so it matches the
											// renumbered rows.
											AddDoseRefresh(VaccineID);	
											
											Vac_ReminderDBAdapter mDbHelper_VRM = new Vac_ReminderDBAdapter(mContext);
											// Unlike the edit paths, here the children adapter and
											// the generator receive DB_Mode.
											mDbHelper_VRM.Open(DB_Mode);			
											Cursor c1 = mDbHelper_VRM.fetchAllChildrens();
											if (c1 != null ) {
												c1.moveToFirst();
												for (int i = 0; i < c1.getCount(); i++) {
													String customcontr = c1.getString(c1.getColumnIndex("customsch"));
													String contraid = c1.getString(c1.getColumnIndex("child_id"));
													String ch_country = c1.getString(c1.getColumnIndex("country"));
													String dt_birth = c1.getString(c1.getColumnIndex("dob"));
													String sex1 = c1.getString(c1.getColumnIndex("sex"));
													String yearschdl = c1.getString(c1.getColumnIndex("schedule_year"));
													String stateid4 = c1.getString(c1.getColumnIndex("stateid"));
													String eid = c1.getString(c1.getColumnIndex("child_name"));
													Calendar now = Calendar.getInstance();
													Date current_date = now.getTime();
													Date bdc = ConvertToDate(dt_birth);

													if(customcontr.equals("1"))
													{
														Log.d("update_schedule", "Strat 1");
														GenerateSchedules newobj = new GenerateSchedules(mContext);
														// DB_Mode goes to the generator here, and as text to
														// UpdateDoseItemTable.
														GetChildSchedule ccsobj = newobj.VaccineWiseSchedule(contraid,ch_country,sex1,"2015", bdc, stateid4, DB_Mode);
														byte[] ccgroup = newobj.ConvertListWiseToJSON(ccsobj.groupitems);
														byte[] ccdose = newobj.ConvertDateWiseToJSON(ccsobj.doseitems);
														DoseCount dsecnt = ccsobj.dosecnt;
														newobj.UpdateDoseItemTable(contraid,eid,ccsobj.doseitems, String.valueOf(DB_Mode));
														Log.d("update_schedule", "Strat 2");
														mDbHelper_VRM.updateChildrenListSchedule(contraid,ccgroup);
														mDbHelper_VRM.updateChildrenDoseSchedule(contraid,ccdose);
														mDbHelper_VRM.updateChildrenDoseCount(contraid,String.valueOf(dsecnt.RedCount),String.valueOf(dsecnt.OrangeCount), String.valueOf(dsecnt.GreenCount),String.valueOf(dsecnt.GrayCount));
														Log.d("update_schedule", "Strat 3");
													}
													c1.moveToNext();
												}
											}
											c1.close();
											mDbHelper_VRM.close();
										}
										else
										{
											// With DB_Mode false and CstmSchdl "1" the removal is
											// asked of the web service; any other value deletes
											// locally.
											if(CstmSchdl.equals("1"))
											{
												// The progress dialog stays up until the worker
												// posts its result.
												mProgressDialog = new ProgressDialog(mContext);
												mProgressDialog.setMessage("Please wait.");
												mProgressDialog.setCancelable(false);
												mProgressDialog.show();
												Thread t = new Thread(new Runnable() {
													
													@Override
													public void run() {
														// The removal request carries only the schedule id
														// and the userid read on the UI thread before the
														// thread started.
														String	res = new VacReminderService().RemoveDoseCS("RemoveDose",myListItem.getSchdlID(),userid);
														Log.d("response",res);
														Log.d("respfdfdonse",myListItem.getSchdlID()+"  @@  "+userid);
														XMLParser xmlParser = new XMLParser();
														Document doc = xmlParser.getDomElement(res);
														
														NodeList nodelistRemoveDoseCS = doc.getElementsByTagName("RemoveDoseResult");
														Log.d("nodelistRemoveDoseCS", "" + nodelistRemoveDoseCS.getLength());
														// If RemoveDoseResult is missing, or "removed" is
														// anything but "true", the tables and list are left
														// untouched and only the progress dialog closes.
														if (nodelistRemoveDoseCS.getLength() != 0) {
															Element e1 = (Element) nodelistRemoveDoseCS.item(0);
															String RemoveDoseResult = xmlParser.getValue(e1, "removed").toString().trim();
															Log.d("removed", "" + RemoveDoseResult);
															if(RemoveDoseResult.equals("true"))
															{
																// The row is deleted locally first, so it goes even
																// when the answer holds no vrc_schedule rows. When
																// rows are present, all of the vaccine's rows are
																// then replaced with the server's.
																mDbHelper_VRC.deleteScheduleTbl(myListItem.getSchdlID());
																NodeList nodelistVRCSchdleList = doc.getElementsByTagName("vrc_schedule");
																Log.d("nodelistVRCSchdleList", "" + nodelistVRCSchdleList.getLength());
																if (nodelistVRCSchdleList.getLength() != 0) {
																	// The whole vaccine's rows are cleared before the
																	// server's rows are inserted one by one.
																	mDbHelper_VRC.deleteScheduleTblByVacID(VaccineID);
																	for (int i = 0; i < nodelistVRCSchdleList.getLength(); i++) {
																		Element e = (Element) nodelistVRCSchdleList.item(i);

																		String schid_VRCSchdleList = xmlParser.getValue(e, "schedule_id").toString().trim();
																		String vaccid_VRCSchdleList = xmlParser.getValue(e, "sch_vaccine_id").toString().trim();
																		String userid_VRCSchdleList = xmlParser.getValue(e, "sch_userid").toString().trim();
																		String contid_VRCSchdleList = xmlParser.getValue(e, "sch_country_id").toString().trim();
																		String year_VRCSchdleList = xmlParser.getValue(e, "sch_Year").toString().trim();
																		String dueday_VRCSchdleList = xmlParser.getValue(e, "Due_Days").toString().trim();
																		String duemon_VRCSchdleList = xmlParser.getValue(e, "Due_Months").toString().trim();
																		String dueyr_VRCSchdleList = xmlParser.getValue(e, "Due_Years").toString().trim();
																		String endday_VRCSchdleList = xmlParser.getValue(e, "End_Days").toString().trim();
																		String endmon_VRCSchdleList = xmlParser.getValue(e, "End_Months").toString().trim();
																		String endyr_VRCSchdleList = xmlParser.getValue(e, "End_Years").toString().trim();
																		String doseno_VRCSchdleList = xmlParser.getValue(e, "sch_dose_no").toString().trim();
																		String dosename_VRCSchdleList = xmlParser.getValue(e, "sch_dose_name").toString().trim();
																		String setasprev_VRCSchdleList = xmlParser.getValue(e, "set_as_previous_given").toString().trim();
																		String booster_VRCSchdleList = xmlParser.getValue(e, "booster").toString().trim();
																		String boster_VRCSchdleList = xmlParser.getValue(e, "booster_doses").toString().trim();
																		String dosedesc_VRCSchdleList = xmlParser.getValue(e, "dose_desc").toString().trim();
																		String NotCompulsary_VRCSchdleList = xmlParser.getValue(e, "NotCompulsary").toString().trim();
																		String stteid_VRCSchdleList = xmlParser.getValue(e, "sch_stateid").toString().trim();
																		String disdays_VRCSchdleList = xmlParser.getValue(e, "disp_days").toString().trim();
																		String dismon_VRCSchdleList = xmlParser.getValue(e, "disp_months").toString().trim();
																		String disyr_VRCSchdleList = xmlParser.getValue(e, "disp_years").toString().trim();
																		String distotal_VRCSchdleList = xmlParser.getValue(e, "disp_total").toString().trim();
																		
																		// As in the edit path, "true" and "false" in any
																		// letter case become "1" and "0", and other flag
																		// values are stored as they are.
																		if(setasprev_VRCSchdleList.toLowerCase().equals("true"))
																			setasprev_VRCSchdleList="1";
																		else
																		{
																			if(setasprev_VRCSchdleList .toLowerCase().equals("false"))
																				setasprev_VRCSchdleList="0";
																		}
																		if(booster_VRCSchdleList.toLowerCase().equals("true"))
																			booster_VRCSchdleList="1";
																		else
																		{
																			if(booster_VRCSchdleList .toLowerCase().equals("false"))
																				booster_VRCSchdleList="0";
																		}
																		if(NotCompulsary_VRCSchdleList.toLowerCase().equals("true"))
																			NotCompulsary_VRCSchdleList="1";
																		else
																		{
																			if(NotCompulsary_VRCSchdleList .toLowerCase().equals("false"))
																				NotCompulsary_VRCSchdleList="0";
																		}
																		
																		// The server's own display parts and totals are
																		// stored, so no local renumbering follows this
																		// delete.
																		mDbHelper_VRC.insertScheduleTbl(schid_VRCSchdleList,userid_VRCSchdleList,vaccid_VRCSchdleList,contid_VRCSchdleList,
																				year_VRCSchdleList,dueday_VRCSchdleList,duemon_VRCSchdleList,dueyr_VRCSchdleList,endday_VRCSchdleList,endmon_VRCSchdleList,endyr_VRCSchdleList,doseno_VRCSchdleList,
																				dosename_VRCSchdleList,setasprev_VRCSchdleList,booster_VRCSchdleList,boster_VRCSchdleList,dosedesc_VRCSchdleList,NotCompulsary_VRCSchdleList,stteid_VRCSchdleList,
																				disdays_VRCSchdleList,dismon_VRCSchdleList,disyr_VRCSchdleList,distotal_VRCSchdleList);
																		
																		mDbHelper_VRC.updateSchdlidPrimaryKeysTbl(schid_VRCSchdleList);
																	}
																}
																((Activity) mContext).runOnUiThread(new Runnable() {
																	// List and view work runs on the UI thread once the
																	// tables hold the server's rows.
																	public void run() {
																		// On this path the item leaves the list only after
																		// the server confirms, while the local paths remove
																		// it first.
																		deletePage(position);
																		AddDoseRefresh(VaccineID);	
																		
																		Vac_ReminderDBAdapter mDbHelper_VRM = new Vac_ReminderDBAdapter(mContext);
																		mDbHelper_VRM.Open(DB_Mode);			
																		Cursor c1 = mDbHelper_VRM.fetchAllChildrens();
																		if (c1 != null ) {
																			c1.moveToFirst();
																			for (int i = 0; i < c1.getCount(); i++) {
																				String customcontr = c1.getString(c1.getColumnIndex("customsch"));
																				String contraid = c1.getString(c1.getColumnIndex("child_id"));
																				String ch_country = c1.getString(c1.getColumnIndex("country"));
																				String dt_birth = c1.getString(c1.getColumnIndex("dob"));
																				String sex1 = c1.getString(c1.getColumnIndex("sex"));
																				String yearschdl = c1.getString(c1.getColumnIndex("schedule_year"));
																				String stateid4 = c1.getString(c1.getColumnIndex("stateid"));
																				String eid = c1.getString(c1.getColumnIndex("child_name"));
																				Calendar now = Calendar.getInstance();
																				Date current_date = now.getTime();
																				Date bdc = ConvertToDate(dt_birth);

																				if(customcontr.equals("1"))
																				{
																					Log.d("update_schedule", "Strat 1");
																					GenerateSchedules newobj = new GenerateSchedules(mContext);
																					GetChildSchedule ccsobj = newobj.VaccineWiseSchedule(contraid,ch_country,sex1,"2015", bdc, stateid4, DB_Mode);
																					byte[] ccgroup = newobj.ConvertListWiseToJSON(ccsobj.groupitems);
																					byte[] ccdose = newobj.ConvertDateWiseToJSON(ccsobj.doseitems);
																					DoseCount dsecnt = ccsobj.dosecnt;
																					newobj.UpdateDoseItemTable(contraid,eid,ccsobj.doseitems, String.valueOf(DB_Mode));
																					Log.d("update_schedule", "Strat 2");
																					mDbHelper_VRM.updateChildrenListSchedule(contraid,ccgroup);
																					mDbHelper_VRM.updateChildrenDoseSchedule(contraid,ccdose);
																					mDbHelper_VRM.updateChildrenDoseCount(contraid,String.valueOf(dsecnt.RedCount),String.valueOf(dsecnt.OrangeCount), String.valueOf(dsecnt.GreenCount),String.valueOf(dsecnt.GrayCount));
																					Log.d("update_schedule", "Strat 3");
																				}
																				c1.moveToNext();
																			}
																		}
																		c1.close();
																		mDbHelper_VRM.close();
																		
																		// The progress dialog closes after the list reload
																		// and the children rebuild are done.
																		mProgressDialog.dismiss();
																	}
																});
															}
															else
																dismissProgressOnUi();
														}
														else
															dismissProgressOnUi();
													}
												});
												// The thread starts, and the handler goes on to set
												// DeleteDoseCCS and close the confirmation without
												// waiting.
												t.start();
											}
											else{
												// The local delete matches the DB_Mode path: remove
												// from the list, delete the row, renumber, reload
												// and rebuild children.
												deletePage(position);
												mDbHelper_VRC.deleteScheduleTbl(myListItem.getSchdlID());
												{	
													// renumber the doses and split the day totals into years, 30-day months and days
													String Disp_total = "0";
													// Example: deleting the first of three rows with
													// totals 60, 150 and 400 makes 150 number 1 with its
													// own parts. Row 400 then gets a gap of 250, which
													// is 8 months and 10 days.
													Cursor cur = mDbHelper_VRC.fetchAllVaccSchedulebyVacDispTotal(VaccineID);
													if (cur != null ) {
														cur.moveToFirst();
														for (int i = 0; i < cur.getCount(); i++) {
															String schdlid = cur.getString(cur.getColumnIndex("schedule_id"));	
															String Disp_days = cur.getString(cur.getColumnIndex("disp_days"));
															String Disp_months = cur.getString(cur.getColumnIndex("disp_months"));
															String Disp_years = cur.getString(cur.getColumnIndex("disp_years"));
															String Disp_total1 = cur.getString(cur.getColumnIndex("disp_total"));
															if(i == 0)
															{
																mDbHelper_VRC.UpdateDueandDose(schdlid,Disp_days,Disp_months,Disp_years,"1");
																int ttmydis = Integer.parseInt(Disp_total1);
																int dvdnyr = 0;
																int dvdnmh = 0;
																int dvdnid = 0;
																if (ttmydis>365)
																{
																	dvdnyr = ttmydis / 365;
																	int modidv = ttmydis % 365;
																	if (modidv>30)
																	{
																		dvdnmh = modidv / 30;
																		dvdnid = modidv % 30;
																	}
																	else if (modidv==30)
																	{
																		dvdnmh = 1;
																	}
																	else
																	{
																		dvdnid = modidv;
																	}
																}
																else if (ttmydis==365)
																{
																	dvdnyr = 1;
																}
																else
																{
																	if (ttmydis>30)
																	{
																		dvdnmh = ttmydis / 30;
																		dvdnid = ttmydis % 30;
																	}
																	else if (ttmydis==30)
																	{
																		dvdnmh = 1;
																	}
																	else
																	{
																		dvdnid = ttmydis;
																	}
																}
																
																mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr));
															}
															else
															{
																// The gap between consecutive remaining totals
																// becomes the row's due parts.
																int ttmydisval = Integer.parseInt(Disp_total1) -Integer.parseInt(Disp_total);
																
																int dvdnyr = 0;
																int dvdnmh = 0;
																int dvdnid = 0;
																
																if (ttmydisval>365)
																{
																	dvdnyr = ttmydisval / 365;
																	int modidv = ttmydisval % 365;
																	if (modidv>30)
																	{
																		dvdnmh = modidv / 30;
																		dvdnid = modidv % 30;
																	}
																	else if (modidv==30)
																	{
																		dvdnmh = 1;
																	}
																	else
																	{
																		dvdnid = modidv;
																	}
																}
																else if (ttmydisval==365)
																{
																	dvdnyr = 1;
																}
																else
																{
																	if (ttmydisval>30)
																	{
																		dvdnmh = ttmydisval / 30;
																		dvdnid = ttmydisval % 30;
																	}
																	else if (ttmydisval==30)
																	{
																		dvdnmh = 1;
																	}
																	else
																	{
																		dvdnid = ttmydisval;
																	}
																}
																// Positions after the deleted row shift down by one
																// through i + 1.
																mDbHelper_VRC.UpdateDueandDose(schdlid,String.valueOf(dvdnid),String.valueOf(dvdnmh),String.valueOf(dvdnyr),String.valueOf(i+1));
																int ttmydis = Integer.parseInt(Disp_total1);
																int dvdnyr1 = 0;
																int dvdnmh1 = 0;
																int dvdnid1 = 0;
																if (ttmydis>365)
																{
																	dvdnyr1 = ttmydis / 365;
																	int modidv = ttmydis % 365;
																	if (modidv>30)
																	{
																		dvdnmh1 = modidv / 30;
																		dvdnid1 = modidv % 30;
																	}
																	else if (modidv==30)
																	{
																		dvdnmh1 = 1;
																	}
																	else
																	{
																		dvdnid1 = modidv;
																	}
																}
																else if (ttmydis==365)
																{
																	dvdnyr1 = 1;
																}
																else
																{
																	if (ttmydis>30)
																	{
																		dvdnmh1 = ttmydis / 30;
																		dvdnid1 = ttmydis % 30;
																	}
																	else if (ttmydis==30)
																	{
																		dvdnmh1 = 1;
																	}
																	else
																	{
																		dvdnid1 = ttmydis;
																	}
																}
																
																mDbHelper_VRC.UpdateDispDose(schdlid,String.valueOf(dvdnid1),String.valueOf(dvdnmh1),String.valueOf(dvdnyr1));
															}
															Disp_total = Disp_total1;
															cur.moveToNext();
														}
													}
												}
												
												// Reloading after renumbering shows the new numbers
												// and display parts.
												AddDoseRefresh(VaccineID);	
												
												Vac_ReminderDBAdapter mDbHelper_VRM = new Vac_ReminderDBAdapter(mContext);
												// As on the DB_Mode delete path, the children
												// adapter is opened with DB_Mode.
												mDbHelper_VRM.Open(DB_Mode);			
												Cursor c1 = mDbHelper_VRM.fetchAllChildrens();
												if (c1 != null ) {
													c1.moveToFirst();
													for (int i = 0; i < c1.getCount(); i++) {
														String customcontr = c1.getString(c1.getColumnIndex("customsch"));
														String contraid = c1.getString(c1.getColumnIndex("child_id"));
														String ch_country = c1.getString(c1.getColumnIndex("country"));
														String dt_birth = c1.getString(c1.getColumnIndex("dob"));
														String sex1 = c1.getString(c1.getColumnIndex("sex"));
														String yearschdl = c1.getString(c1.getColumnIndex("schedule_year"));
														String stateid4 = c1.getString(c1.getColumnIndex("stateid"));
														String eid = c1.getString(c1.getColumnIndex("child_name"));
														Calendar now = Calendar.getInstance();
														Date current_date = now.getTime();
														Date bdc = ConvertToDate(dt_birth);

														if(customcontr.equals("1"))
														{
															Log.d("update_schedule", "Strat 1");
															GenerateSchedules newobj = new GenerateSchedules(mContext);
															GetChildSchedule ccsobj = newobj.VaccineWiseSchedule(contraid,ch_country,sex1,"2015", bdc, stateid4, DB_Mode);
															byte[] ccgroup = newobj.ConvertListWiseToJSON(ccsobj.groupitems);
															byte[] ccdose = newobj.ConvertDateWiseToJSON(ccsobj.doseitems);
															DoseCount dsecnt = ccsobj.dosecnt;
															newobj.UpdateDoseItemTable(contraid,eid,ccsobj.doseitems, String.valueOf(DB_Mode));
															Log.d("update_schedule", "Strat 2");
															mDbHelper_VRM.updateChildrenListSchedule(contraid,ccgroup);
															mDbHelper_VRM.updateChildrenDoseSchedule(contraid,ccdose);
															mDbHelper_VRM.updateChildrenDoseCount(contraid,String.valueOf(dsecnt.RedCount),String.valueOf(dsecnt.OrangeCount), String.valueOf(dsecnt.GreenCount),String.valueOf(dsecnt.GrayCount));
															Log.d("update_schedule", "Strat 3");
														}
														c1.moveToNext();
													}
												}
												c1.close();
												mDbHelper_VRM.close();
											}
										}
										// Set after every Delete choice, including the remote path
										// before the server has answered.
										VaccRem_CustmSchdle.DeleteDoseCCS = true;
										dialog.dismiss();
									}
								})
						.setNeutralButton("Cancel",
								new DialogInterface.OnClickListener() {
									// Cancel closes the confirmation without touching the list or
									// any table.
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
				// Only the confirmation's Delete button starts any removal.
				builder.create().show();
			}
		});

		// The returned row view carries its holder in its tag for later reuse.
		return convertView;

	}
	/**
	 * Removes by index without notifying the adapter. Callers here follow it with AddDoseRefresh,
	 * which notifies.
	 */
	public void deletePage(int position)
	{
		myVRShdlDoseLstAdapterItem.remove(position);
	}
	/**
	 * Lets the worker threads close the progress dialog on the UI thread; mContext must be an
	 * Activity for the cast.
	 */
	private void dismissProgressOnUi()
	{
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				mProgressDialog.dismiss();
			}
		});
	}
	/**
	 * Appends one row to the end of the list and notifies at once, so the new dose shows without a
	 * reload.
	 */
	public void AddDose(String SchdlID,String dduedays,String dduemonths,String dueyears,String doseno,String dosename,String disdays,String dismon,String disyr,String distotal) {
		
		myVRShdlDoseLstAdapterItem.add(new VRShdlDoseLstAdapter_Item(SchdlID,dduedays,dduemonths,dueyears,doseno,dosename,disdays,dismon,disyr,distotal));
		notifyDataSetChanged();
		
	}
	
	/**
	 * Rebuilds the list from the table rows of VacID. An empty Dose_Name is shown as "dose name
	 * not available", and a null cursor leaves an empty list. The field's list is then refilled
	 * in place, so the base adapter sees the same rows.
	 */
	public void AddDoseRefresh(String VacID) {
		
		{	
			VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(mContext);
			mDbHelper_VRC.Open(DB_Mode);
			// Rows come in the order of fetchAllVaccSchedulebyVaccId, which differs from the
			// disp-total query used for renumbering.
			Cursor c = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(VacID);
			// Rows are gathered in a separate list first, so the field's list is cleared only
			// after the cursor has been fully read.
			ArrayList<VRShdlDoseLstAdapter_Item> mydoselist = new ArrayList<VRShdlDoseLstAdapter_Item>();
			if (c != null ) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					if (c.getString(c.getColumnIndex("Dose_Name")).equals("")){
						mydoselist.add(new VRShdlDoseLstAdapter_Item(c.getString(c.getColumnIndex("schedule_id")),
								c.getString(c.getColumnIndex("Due_Days")),
								c.getString(c.getColumnIndex("Due_Months")),
								c.getString(c.getColumnIndex("Due_Years")),
								c.getString(c.getColumnIndex("Dose_No")),
								"dose name not available",
								c.getString(c.getColumnIndex("disp_days")),
								c.getString(c.getColumnIndex("disp_months")),
								c.getString(c.getColumnIndex("disp_years")),
								c.getString(c.getColumnIndex("disp_total"))));

					}
					else{
						mydoselist.add(new VRShdlDoseLstAdapter_Item(c.getString(c.getColumnIndex("schedule_id")),
								c.getString(c.getColumnIndex("Due_Days")),
								c.getString(c.getColumnIndex("Due_Months")),
								c.getString(c.getColumnIndex("Due_Years")),
								c.getString(c.getColumnIndex("Dose_No")),
								c.getString(c.getColumnIndex("Dose_Name")),
								c.getString(c.getColumnIndex("disp_days")),
								c.getString(c.getColumnIndex("disp_months")),
								c.getString(c.getColumnIndex("disp_years")),
								c.getString(c.getColumnIndex("disp_total"))));
					}
					
					c.moveToNext();
				}
				
			}
			myVRShdlDoseLstAdapterItem.clear();
			myVRShdlDoseLstAdapterItem.addAll(mydoselist);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Parses a stored date-time into a Date, or returns null when it cannot be parsed.
	 */
	private Date ConvertToDate(String datestr)
	{
		SimpleDateFormat date_format_Parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat date_format_new = new SimpleDateFormat("MM/dd/yyyy");
		Date convertedDate = null;
		// Surrounding spaces are trimmed, and a T between date and time becomes a space so the
		// yyyy-MM-dd HH:mm:ss pattern can parse it.
		datestr = datestr.trim().replace('T', ' ');
		try {
			// parse reads from the start and ignores trailing text, so fractional seconds after ss
			// are dropped. A string that does not start with the pattern throws ParseException,
			// which is printed, and null is returned.
			convertedDate = date_format_Parse.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}

}
