/*
 * Builds a child's vaccination schedule from the reminder database in two shapes: groups of
 * ChildItem rows (per category, per vaccine or per user vaccine) and a flat list of DoseItem rows,
 * plus red, orange, green and gray totals in a DoseCount. Each builder reads the orange-window
 * width and date pattern from the settings tables, then walks categories, vaccines and their fixed
 * ("S") or span ("I") schedules, timing each dose from birth or from the previous dose.
 * UpdateDoseItemTable stores a DoseItem list, and the byte converters pack and restore the lists
 * with Java object streams.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds no state besides the Context; each public call opens its own adapters, so one instance can
 * serve several children in turn.
 */
public class GenerateSchedules
{
	/**
	 * Opens every database adapter used here and supplies the localized Dose label given to
	 * unnamed schedule rows.
	 */
	private Context context;
	
	public GenerateSchedules(Context context)
	{
		this.context=context;
	}
	
	
	/**
	 * Builds the category-wise schedule for one child. Each category becomes one GroupItem bound
	 * to a single vaccine: the only one offered, or the one the child opted for when several
	 * exist. Doses come from fixed or span schedule rows, each getting a colour code, a ChildItem
	 * and a matching DoseItem. When offline_parent is false, archived given doses are merged in.
	 * Groups are then reordered by their earliest dose, a group for doses given under another
	 * country's schedule is appended, and the counters are stored. childid must parse as an
	 * integer, because every DoseItem takes it through Integer.parseInt.
	 */
	public GetChildSchedule VaccineWiseSchedule(String childid,String countryname, String sex, String YearName,Date dobyyyymmdd,String stateid, boolean offline_mode)
	{
		GetChildSchedule schedule=new GetChildSchedule();
		DoseCount dcnt=new DoseCount();
		// Width in days of the orange window: a dose due between now and this many days ahead is
		// coloured 'o'. It is 15 when no app-settings row exists and 60 when one exists but the
		// reminder settings table is empty. Otherwise the stored value replaces both defaults.
		int orangedaysettting=15;
		// SimpleDateFormat pattern for every DoseDate string. The stored date_format replaces it,
		// so an invalid stored pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException further down.
		String dateformat="dd MMM, yyyy";
		
		//read notes
		App_SettingsDBAdapter vsdb_app_settings=new App_SettingsDBAdapter(context);
		vsdb_app_settings.Open();
		Cursor cur_app_settings=vsdb_app_settings.fetchAllNotes();
		if(cur_app_settings.getCount()!=0)
		{
			cur_app_settings.moveToFirst();
			String curtablemode=cur_app_settings.getString(cur_app_settings.getColumnIndex("table_mode")).toLowerCase().trim();
			orangedaysettting=60;
			// table_mode is compared lower-cased and trimmed. Any value other than 'off' reads the
			// settings through Open(false), while 'off' reads them through Open(true). Both
			// branches read the same two columns from the first settings row.
			if(!curtablemode.equals("off"))
			{
				Vac_ReminderDBAdapter vsdb_setting=new Vac_ReminderDBAdapter(context);
				vsdb_setting.Open(false);
				Cursor cur_setting=vsdb_setting.fetchAllVaccineReminderSettings();
				if(cur_setting.getCount()!=0)
				{
					cur_setting.moveToFirst();
					// The setting is stored as text and parsed here. A non-numeric value throws
					// NumberFormatException, which this method does not catch.
					orangedaysettting=Integer.parseInt(cur_setting.getString(cur_setting.getColumnIndex("orangedaysetting")));
					dateformat=cur_setting.getString(cur_setting.getColumnIndex("date_format"));
				}
				cur_setting.close();
			}
			else
			{
				dateformat="dd MMM, yyyy";
				Vac_ReminderDBAdapter vsdb_setting=new Vac_ReminderDBAdapter(context);
				vsdb_setting.Open(true);
				Cursor cur_setting=vsdb_setting.fetchAllVaccineReminderSettings();
				if(cur_setting.getCount()!=0)
				{
					cur_setting.moveToFirst();
					orangedaysettting=Integer.parseInt(cur_setting.getString(cur_setting.getColumnIndex("orangedaysetting")));
					dateformat=cur_setting.getString(cur_setting.getColumnIndex("date_format"));
				}
				cur_setting.close();
			}
			
		}
		else
		{
			dateformat="dd MMM, yyyy";
			orangedaysettting=15;
		}
		cur_app_settings.close();
		
		
		// Main adapter for the rest of the method. It is opened on the database chosen by
		// offline_mode and closed just before returning, and every later cursor comes from it.
		Vac_ReminderDBAdapter vsdb=new Vac_ReminderDBAdapter(context);
		vsdb.Open(offline_mode);
		
		// Colour code of the dose being built. It is shared across loop passes and reassigned for
		// each dose: 'r' overdue, 'o' inside the orange window, 'b' later or forced gray, 'g'
		// given. The counters read it after each dose.
		String imgmode="b";
		
		
		// The boolean returned here is passed to most queries to choose their variant. When it is
		// false it also enables the archived-dose sections below.
		boolean offline_parent=vsdb.fetchChildrenCustom(childid);
		
		String countryid="";
		String strscheduleelements="";
		boolean isthereanyspanschedule=false;
		// Only the presence of rows matters. The flag tells the vaccine queries whether span
		// schedules must be taken into account.
		Cursor cur_isspanschedules=vsdb.fetchAllSpanSchedules();
		if(cur_isspanschedules.getCount()!=0)
		{
			isthereanyspanschedule=true;
		}
		else
		{
			isthereanyspanschedule=false;
		}
		cur_isspanschedules.close();
		countryid=vsdb.fetchAllCountryByCounName(countryname);
		// The returned string is handed unchanged to the category and vaccine queries, so all of
		// them filter against the same schedule set for this country, year and state.
		strscheduleelements=vsdb.fetchAllScheduleVaccines(countryid,YearName,stateid,isthereanyspanschedule,offline_parent);
		
		
		// Each row is one category (catid, catname) for the child's sex, which is lower-cased and
		// trimmed before querying.
		Cursor cur_schedules=vsdb.fetchScheduleAsPerCountryChild(countryid, sex.toLowerCase().trim(),YearName,stateid,strscheduleelements,offline_parent);
		cur_schedules.moveToFirst();
		List<GroupItem> groupitems=new ArrayList<GroupItem>();
		
		List<DoseItem> doseitems=new ArrayList<DoseItem>();
		
		// Parallel lists: index i of both holds the id and name of the same category row. They are
		// copied out so the category cursor can be closed before the per-category queries run.
		List<String> stridscat=new ArrayList<String>();
		List<String> strtblnamecat=new ArrayList<String>();
		
		//given ids of archived doses already added to a category
		List<String> stridsprev=new ArrayList<String>();
		
		// Dose totals by colour. Doses dropped by the trigger or booster rules are not counted. A
		// dose with a hidden date counts as gray whatever its colour. Archived and
		// previous-country doses count as green.
		int orangecnt=0;
		int redcnt=0;
		int graycnt=0;
		int greencnt=0;
		
		for(int i=0;i<cur_schedules.getCount();i++)
		{
			String catid=cur_schedules.getString(cur_schedules.getColumnIndex("catid")).trim();
			String catname=cur_schedules.getString(cur_schedules.getColumnIndex("catname")).trim();
			
			stridscat.add(catid);
			strtblnamecat.add(catname);
			
			cur_schedules.moveToNext();
		}
		
		cur_schedules.close();
		
		
		// One GroupItem per category, in query order. The reorder after this loop moves them.
		for(int i=0;i<stridscat.size();i++)
		{
			
			GroupItem g=new GroupItem();
			g.Catid=stridscat.get(i).toString();
			g.CatName=strtblnamecat.get(i).toString();


			// Vaccines offered in this category under the same country, sex, year, state and
			// schedule filters.
			Cursor cur_vaccines=vsdb.fetchAllVaccinesByCatIDInCountry(g.Catid,sex.toLowerCase().trim(),countryid,YearName,stateid,isthereanyspanschedule,strscheduleelements,offline_parent);
			if(cur_vaccines!=null)
			{
				String tblType ="";

				// With exactly one vaccine, that vaccine's id, name and tblType ('S' fixed or 'I'
				// span) define the group directly.
				if(cur_vaccines.getCount()==1)
				{
					g.Vacid=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_id")).trim();
					g.VacName=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_name")).trim();
					tblType =cur_vaccines.getString(cur_vaccines.getColumnIndex("tblType"));
				}
				else if(cur_vaccines.getCount()>1) //check for opted vaccine
				{
					// With several vaccines, the child's recorded choice for this category
					// decides. With no choice recorded, the group gets Vacid "" and a single
					// placeholder item with NoChild set, so dose generation below is skipped for
					// it.
					Cursor cur_opted=vsdb.fetchVaccineOpted(childid,g.Catid);
					if(cur_opted!=null)
					{
						if(cur_opted.getCount()!=0)
						{
							String opted_vacid=cur_opted.getString(cur_opted.getColumnIndex("vaccine_id"));
							
							g.Vacid=opted_vacid;
							g.VacName="";
							
							Cursor cur_vacname=vsdb.fetchVaccineNameByVacID(opted_vacid,offline_parent);
							if(cur_vacname!=null)
							{
								if(cur_vacname.getCount()!=0)
								{
									cur_vacname.moveToFirst();
									g.VacName=cur_vacname.getString(cur_vacname.getColumnIndex("vaccine_name"));
								}
							}
							cur_vacname.close();
							
							// The opted vaccine's tblType is found by scanning the category's
							// vaccine rows for a matching id. If none matches, tblType stays "",
							// neither the 'S' nor the 'I' branch runs, and the group gets no
							// scheduled doses.
							cur_vaccines.moveToFirst();
							for(int v=0;v<cur_vaccines.getCount();v++)
							{
								String vacid=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_id")).trim();
								if(vacid.equals(opted_vacid))
								{
									tblType =cur_vaccines.getString(cur_vaccines.getColumnIndex("tblType"));
									break;
								}
								cur_vaccines.moveToNext();
							}
						}
						else
						{
							
							g.Vacid="";
							g.VacName="";
							ChildItem c=new ChildItem();
							c.NoChild=true;
							g.items.add(c);
						}
					}
					cur_opted.close();
				}
				cur_vaccines.close();
			
			
				boolean istrigger=false;
				boolean triggervaccineshow=false;
				boolean triggervaccinenodue=false;
				int triggerendagemonth=0;
				
				// Doses are generated only when a vaccine is bound. NoChild placeholder groups go
				// straight to the archived section with an empty Vacid.
				if(!g.Vacid.equals(""))
				{
					// A trigger-schedule row turns on special rules for this vaccine. show_vaccine
					// and NoDue are true only when '1'. end_age is read as a number of months
					// after birth, used as a cut-off for later doses. Without a row all flags stay
					// false and the month stays 0.
					Cursor cur_trigger_schedules=vsdb.fetchTriggerScheduleByCounVacID(countryid,stateid,g.Vacid,offline_parent);
					if(cur_trigger_schedules!=null)
					{
						if(cur_trigger_schedules.getCount()!=0)
						{
							istrigger=true;
							String show_vaccine=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("show_vaccine"));
							String noduesetting=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("NoDue"));
							String strendage=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("end_age"));
							
							if(show_vaccine.equals("1"))
							{
								triggervaccineshow=true;
							}
							else
							{
								triggervaccineshow=false;
							}
							
							if(noduesetting.equals("1"))
							{
								triggervaccinenodue=true;
							}
							else
							{
								triggervaccinenodue=false;
							}
							
							// end_age must be numeric, because Integer.parseInt throws otherwise.
							triggerendagemonth=Integer.parseInt(strendage);
						}
					}
					cur_trigger_schedules.close();
					
					// 'S' rows are fixed schedules with day, month and year offsets per dose. 'I'
					// rows are span schedules with a start month, a dose count and a month
					// interval.
					if(tblType.equals("S"))
					{
						Cursor cur_schedulesPerGender=vsdb.fetchAllScheduleByCountryVaccineYearShort(countryid,g.Vacid,YearName,stateid,offline_parent);
						if(cur_schedulesPerGender!=null)
						{
							if(cur_schedulesPerGender.getCount()!=0)
							{
								cur_schedulesPerGender.moveToFirst();
								
								// Indexed by dose position j. Each pass appends exactly one due
								// date, one end date and one given date (null when not given), so
								// later doses and the booster check can read earlier positions by
								// index.
								List<Date> dcduedate=new ArrayList<Date>();
								List<Date> dcendduedate=new ArrayList<Date>();
								List<Date> dccurdate=new ArrayList<Date>();
								
								for(int j=0;j<cur_schedulesPerGender.getCount();j++)
								{
									Boolean wasSkippedSchedule=false;
									String doseName=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_Name"));
									// An unnamed dose takes the localized Dose string plus its
									// 1-based position; the third row, for example, gets that
									// string followed by ' 3'.
									if(doseName.equals(""))
									{
										doseName=context.getResources().getString(R.string.Dose)+" "+(j+1);
									}
									String scheduleid=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("schedule_id"));
									String due_days=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Days"));
									String due_months=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Months"));
									String due_years=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Years"));
									String end_days=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Days"));
									String end_months=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Months"));
									String end_years=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Years"));
									String doseno=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_No"));
									String setaspreviousgiven=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Set_as_Previous_Given"));
									String booster=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Booster"));
									String boosterdoses=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Booster_Doses"));
									String dosedesc=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_Desc"));
									String strnoncompulsary=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("NotCompulsary"));
									
									String strvacid=g.Vacid;
									
									boolean blnnoncompulsary=false;
									
									String curdatetime="0";
									String skipid="0";
									boolean ishidedate=false;
									boolean boolnymachine=false;
									boolean boolrepairable=false;
									boolean boolfirstdose=false;
									
									boolean istimewisedone=true;
									
									String strgivenid="0";
									
									// Only the first dose is timed from the date of birth; the
									// else branch times later doses from the previous one.
									if(j==0)
									{
										String vacdays=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Days"));
					
										int due_days_int=Integer.parseInt(due_days);
										int due_months_int=Integer.parseInt(due_months);
										int due_years_int=Integer.parseInt(due_years);
										
										Calendar cal12 = Calendar.getInstance();
										cal12.setTime(dobyyyymmdd);
										// Offsets are added days first, then months, then years,
										// and Calendar clamps to the month's last day. For
										// example, a birth on 31 Jan 2020 with 0 days, 1 month and
										// 0 years gives 29 Feb 2020. The time of day stays that of
										// dobyyyymmdd.
										cal12.add(Calendar.DATE, due_days_int);
										cal12.add(Calendar.MONTH, due_months_int);
										cal12.add(Calendar.YEAR, due_years_int);
										curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
										
										cal12.getTime();
										
										Calendar cell=Calendar.getInstance();
										
										Calendar caldt2 = Calendar.getInstance();
										caldt2.add(Calendar.DATE, orangedaysettting);
										
										// Colour comes from comparing with the current moment,
										// time of day included. With an orange setting of 30 and
										// today 1 Jun, a dose due 20 May is 'r', one due 20 Jun is
										// 'o' and one due 15 Jul is 'b'. A dose due today at
										// midnight is already 'r' once midnight has passed.
										if(cal12.getTime().before(cell.getTime()))
										{
											imgmode="r";
										}
										else if(cal12.getTime().before(caldt2.getTime()))
										{
											imgmode="o";
										}
										else
										{
											imgmode="b";
										}
										
										// A non-compulsory dose is forced gray whatever its date.
										// blnnoncompulsary carries this to the ChildItem and
										// DoseItem as forcedgray.
										if(strnoncompulsary.equals("1"))
										{
											imgmode="b";
											blnnoncompulsary=true;
										}
										
										// A matching skip row supplies skipid, otherwise it stays
										// "0". The skip is only recorded: the dose is still listed
										// and counted.
										Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
										if(cur_skip!=null)
										{
											if(cur_skip.getCount()!=0)
											{
												skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
											}
										}
										cur_skip.close();
										
										dcduedate.add(cal12.getTime());
										
										//get end duedate
										due_days_int=Integer.parseInt(end_days);
										due_months_int=Integer.parseInt(end_months);
										due_years_int=Integer.parseInt(end_years);
										
										// The end date continues from the due date in the same
										// Calendar, so it is the due date plus the End offsets.
										// For example, due 1 May 2020 with End_Months 1 ends 1 Jun
										// 2020. The due date must be stored first because cal12 is
										// changed in place.
										cal12.add(Calendar.DATE, due_days_int);
										cal12.add(Calendar.MONTH, due_months_int);
										cal12.add(Calendar.YEAR, due_years_int);
										dcendduedate.add(cal12.getTime());
										
										
										// A given record changes the colour to 'g' and fills
										// position j with its given date. That date goes through
										// ConvertToDate, so unparsable text puts a null in the
										// list, which later doses read as not given.
										Cursor cur_given=vsdb.fetchVaccineGivenShort(childid,scheduleid,"S");
										if(cur_given.getCount()!=0)
										{
											strgivenid=cur_given.getString(cur_given.getColumnIndex("givenid"));
											Calendar calgdt = Calendar.getInstance();
											calgdt.getTime();
											
											String strgiven_dt=cur_given.getString(cur_given.getColumnIndex("given_date"));
											dccurdate.add(ConvertToDate(strgiven_dt));
											imgmode="g";
											
											ishidedate=false;
										}
										else
										{
											dccurdate.add(null);	
											
											// For a NoDue trigger vaccine, an ungiven first dose
											// is shown gray, with forcedgray set and its date
											// hidden.
											if(triggervaccinenodue==true)
											{
												imgmode="b";
												ishidedate=true;
												blnnoncompulsary=true;
											}
										}
										cur_given.close();

										// Trigger flags for the first dose. With show_vaccine set,
										// it is marked removable (isFirstDoseRemove) and not
										// repairable. Without it, the dose is repairable and its
										// date is shown again even if NoDue hid it just above.
										if(istrigger==true)
										{
											if(triggervaccineshow==true)
											{
												boolrepairable=false;
												boolfirstdose=true;
											}
											else 
											{
												boolrepairable=true;
												ishidedate=false;
												boolfirstdose=false;
											}
											
										}
										
									}
									else
									{
										// Set_as_Previous_Given '1' lets a late previous dose move
										// this one. The interval is counted from the previous
										// given date instead of its due date, but only when that
										// given date falls after the previous end date.
										if(setaspreviousgiven.equals("1"))
										{
											//if previous dose was given after its end date
											boolean nextgiventoprev=false;
											int intprev=j-1;
											
											if(dccurdate.get(intprev)!=null)
											{
												if(dccurdate.get(intprev).after(dcendduedate.get(intprev)))
												{
													nextgiventoprev=true;
												}
											}
											
											// Example: the previous dose was due 1 Jan, ends 1 Feb
											// and was given 15 Mar. With a 1-month interval, this
											// dose becomes due 15 Apr instead of 1 Feb.
											if(nextgiventoprev==true)
											{
												int due_days_int=Integer.parseInt(due_days);
												int due_months_int=Integer.parseInt(due_months);
												int due_years_int=Integer.parseInt(due_years);
												
												Calendar cal12 = Calendar.getInstance();
												cal12.setTime(dccurdate.get(intprev));
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
												
												cal12.getTime();
												
												Calendar cell=Calendar.getInstance();
												
												Calendar caldt2 = Calendar.getInstance();
												caldt2.add(Calendar.DATE, orangedaysettting);
												
												if(cal12.getTime().before(cell.getTime()))
												{
													imgmode="r";
												}
												else if(cal12.getTime().before(caldt2.getTime()))
												{
													imgmode="o";
												}
												else
												{
													imgmode="b";
												}
												
												if(strnoncompulsary.equals("1"))
												{
													imgmode="b";
													blnnoncompulsary=true;
												}
												
												Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
												if(cur_skip!=null)
												{
													if(cur_skip.getCount()!=0)
													{
														skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
													}
												}
												cur_skip.close();
												
												dcduedate.add(cal12.getTime());
												
												//get end duedate
												due_days_int=Integer.parseInt(end_days);
												due_months_int=Integer.parseInt(end_months);
												due_years_int=Integer.parseInt(end_years);
												
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												dcendduedate.add(cal12.getTime());
											}
											else
											{
												// If the previous dose was on time or not given, the
												// interval is counted from the previous computed due
												// date. A chain of 1-month intervals from 1 Jan
												// therefore gives 1 Feb, 1 Mar and so on, whatever
												// the actual given dates.
												int due_days_int=Integer.parseInt(due_days);
												int due_months_int=Integer.parseInt(due_months);
												int due_years_int=Integer.parseInt(due_years);
												
												Calendar cal12 = Calendar.getInstance();
												cal12.setTime(dcduedate.get(intprev));
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
												
												cal12.getTime();
												
												Calendar cell=Calendar.getInstance();
												
												Calendar caldt2 = Calendar.getInstance();
												caldt2.add(Calendar.DATE, orangedaysettting);
												
												if(cal12.getTime().before(cell.getTime()))
												{
													imgmode="r";
												}
												else if(cal12.getTime().before(caldt2.getTime()))
												{
													imgmode="o";
												}
												else
												{
													imgmode="b";
												}
												
												if(strnoncompulsary.equals("1"))
												{
													imgmode="b";
													blnnoncompulsary=true;
												}
												
												Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
												if(cur_skip!=null)
												{
													if(cur_skip.getCount()!=0)
													{
														skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
													}
												}
												cur_skip.close();
												
												dcduedate.add(cal12.getTime());
												
												//get end duedate
												due_days_int=Integer.parseInt(end_days);
												due_months_int=Integer.parseInt(end_months);
												due_years_int=Integer.parseInt(end_years);
												
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												dcendduedate.add(cal12.getTime());
											}
										}
										else
										{
											// Without Set_as_Previous_Given, timing always chains
											// from the previous due date and ignores when that
											// dose was given.
											int due_days_int=Integer.parseInt(due_days);
											int due_months_int=Integer.parseInt(due_months);
											int due_years_int=Integer.parseInt(due_years);
											
											int intprev=j-1;
											
											Calendar cal12 = Calendar.getInstance();
											cal12.setTime(dcduedate.get(intprev));
											cal12.add(Calendar.DATE, due_days_int);
											cal12.add(Calendar.MONTH, due_months_int);
											cal12.add(Calendar.YEAR, due_years_int);
											curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
											
											cal12.getTime();
											
											Calendar cell=Calendar.getInstance();
											
											Calendar caldt2 = Calendar.getInstance();
											caldt2.add(Calendar.DATE, orangedaysettting);
											
											if(cal12.getTime().before(cell.getTime()))
											{
												imgmode="r";
											}
											else if(cal12.getTime().before(caldt2.getTime()))
											{
												imgmode="o";
											}
											else
											{
												imgmode="b";
											}
											
											if(strnoncompulsary.equals("1"))
											{
												imgmode="b";
												blnnoncompulsary=true;
											}
											
											Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
											if(cur_skip!=null)
											{
												if(cur_skip.getCount()!=0)
												{
													skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
												}
											}
											cur_skip.close();
											
											dcduedate.add(cal12.getTime());
											
											//get end duedate
											due_days_int=Integer.parseInt(end_days);
											due_months_int=Integer.parseInt(end_months);
											due_years_int=Integer.parseInt(end_years);
											
											cal12.add(Calendar.DATE, due_days_int);
											cal12.add(Calendar.MONTH, due_months_int);
											cal12.add(Calendar.YEAR, due_years_int);
											dcendduedate.add(cal12.getTime());
										}
										
										// The given lookup for later doses leaves ishidedate
										// alone; only the first dose applies the NoDue hiding rule
										// at this point.
										Cursor cur_given=vsdb.fetchVaccineGivenShort(childid,scheduleid,"S");
										if(cur_given.getCount()!=0)
										{
											strgivenid=cur_given.getString(cur_given.getColumnIndex("givenid"));
											Calendar calgdt = Calendar.getInstance();
											calgdt.getTime();
											
											String strgiven_dt=cur_given.getString(cur_given.getColumnIndex("given_date"));
											dccurdate.add(ConvertToDate(strgiven_dt));
											
											imgmode="g";
										}
										else
										{
											dccurdate.add(null);
										}
										cur_given.close();
										

										// Later doses of a trigger vaccine. With show_vaccine set
										// and the first dose not given, the dose is locked, gray
										// and forcedgray, and its date is hidden when NoDue is
										// set. Without show_vaccine, the dose is dropped unless
										// the previous dose was given and its own due date is no
										// later than birth plus end_age months; a kept dose is
										// marked repairable.
										if(istrigger==true)
										{
											if(triggervaccineshow==true)
											{
												if(dccurdate.get(0)==null)
												{
													imgmode="b";
													ishidedate=triggervaccinenodue;
													boolnymachine=true;
													blnnoncompulsary=true;
												}
											}
											else
											{
												if(dccurdate.get(j-1)==null)
												{
													istimewisedone=false;
												}
												else
												{
													Calendar calstartdt=Calendar.getInstance();
													
													calstartdt.setTime(dobyyyymmdd);
													calstartdt.add(Calendar.MONTH, triggerendagemonth);
													
													// Example: birth 1 Jan 2020 with end_age 24 gives a
													// cut-off of 1 Jan 2022. A dose due 1 Mar 2022 is
													// dropped, while one due 1 Dec 2021 is kept.
													if(calstartdt.getTime().before(dcduedate.get(j)))
													{
														istimewisedone=false;
													}
													else
													{
														boolrepairable=true;
													}
												}
											}
										}
									}
									
									// A booster dose is listed only when its moment has come. The
									// schedule ids of the related booster doses are joined after a
									// leading '0', as in '0,41,42', and used to look up booster
									// given records.
									if(booster.equals("1"))
									{
										Cursor cur_boosterdose=vsdb.fetchAllBooseterDoses(countryid,strvacid,YearName,boosterdoses,stateid,offline_parent);
										String vac_scheduleid="0";
										for(int c=0;c<cur_boosterdose.getCount();c++)
										{
											String sched_id=cur_boosterdose.getString(cur_boosterdose.getColumnIndex("schedule_id"));
											vac_scheduleid=vac_scheduleid+","+sched_id;
											cur_boosterdose.moveToNext();
										}
										
										Cursor cur_booster_given=vsdb.fetchAllBooseterGiven(countryid,strvacid,YearName,boosterdoses,stateid,vac_scheduleid,childid);
										
										if(cur_boosterdose.getCount()!=0)
										{
											cur_boosterdose.moveToFirst();
											// The first booster row's first column is read as a
											// 1-based dose number and used to index dcduedate, so
											// it must lie between 1 and j+1. The dose stays listed
											// only when that dose and this one are both past due
											// and no booster given record exists. With no booster
											// rows the dose is dropped.
											int doseno1=Integer.parseInt(cur_boosterdose.getString(0));
											
											Date mydate=null;
											mydate=Calendar.getInstance().getTime();
											//show the booster only when the previous dose and the booster are both due and no booster was given
											if(dcduedate.get(doseno1-1).before(mydate))
											{
												if(dcduedate.get(j).before(mydate))
												{

													//if booster dose given
													if(cur_booster_given.getCount()!=0)
													{
														istimewisedone=false;
													}
												}
												else
												{
													istimewisedone=false;
												}
											}
											else
											{
												istimewisedone=false;
											}
										}
										else
										{
											istimewisedone=false;
										}
										
										cur_boosterdose.close();
										cur_booster_given.close();
									}
									
									boolean noncompulsoryflag=false;
									// Only doses that passed the trigger and booster rules become
									// a ChildItem and a DoseItem. Both carry the same dates and
									// flags, so the group view and the date view stay in step.
									if(istimewisedone==true)
									{
										if(strnoncompulsary.equals("1"))
										{
											noncompulsoryflag=true;
										}
										else
										{
											noncompulsoryflag=false;
										}
										ChildItem c=new ChildItem();
										c.DoseName = doseName;
										c.DoseDate = curdatetime;
										c.Scheduleid=scheduleid;
										c.vacid=strvacid;
										c.due_days=due_days;
										c.due_months=due_months;
										c.due_years=due_years;
										c.end_days=end_days;
										c.end_months=end_months;
										c.end_years=end_years;
										c.DoseNo=doseno;
										c.Set_as_Previous_Given=setaspreviousgiven;
										c.Booster=booster;
										c.Booster_Doses=boosterdoses;
										c.Dose_Desc=dosedesc;
										c.givenid=strgivenid;
										c.from_table="S";
										c.imgmode=imgmode;
										c.DoseDueDate=dcduedate.get(j);
										c.DoseGivenDate=dccurdate.get(j);
										c.DoseEndDate=dcendduedate.get(j);
										c.isLocked = boolnymachine;
										c.isRepairable = boolrepairable;
										c.NonCompulsory = noncompulsoryflag;
										c.HideDate =ishidedate;
										c.isFirstDoseRemove = boolfirstdose;
										c.skipid=skipid;
										c.IsItTriggerSchedule=istrigger;
										c.triggershowflag=triggervaccineshow;
										c.nodueflag=triggervaccinenodue;
										c.forcedgray=blnnoncompulsary;
										
										g.items.add(c);
										
										boolean given_flag=false;
										int doseid=0;
										// strgivenid stays "0" when no given record was found.
										// Otherwise it is parsed as the DoseItem's given id.
										if(strgivenid.equals("0"))
										{
											given_flag=false;
											doseid=0;
										}
										else
										{
											given_flag=true;
											doseid=Integer.parseInt(strgivenid);
										}
										
										// childid, schedule id, vaccine id, category id and
										// Dose_No all pass through Integer.parseInt here. Any
										// non-numeric value throws and ends the whole build.
										doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(c.Scheduleid),Integer.parseInt(g.Vacid),Integer.parseInt(g.Catid),g.CatName,g.VacName,c.DoseName,"S",given_flag,doseid,dcduedate.get(j),dcendduedate.get(j),
												dccurdate.get(j),Integer.parseInt(c.DoseNo),c.imgmode,offline_mode,boolnymachine,boolrepairable,noncompulsoryflag,booster,dosedesc,ishidedate,boolfirstdose,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,blnnoncompulsary,false,null));
									}
									
									if(istimewisedone==true)
									{
										// A hidden date always counts as gray, whatever imgmode
										// holds.
										if(!ishidedate)
										{
											if(imgmode.equals("r"))
											{
												redcnt=redcnt+1;
											}
											else if(imgmode.equals("o"))
											{
												orangecnt=orangecnt+1;
											}
											else if(imgmode.equals("g"))
											{
												greencnt=greencnt+1;
											}
											else if(imgmode.equals("b"))
											{
												graycnt=graycnt+1;
											}
										}
										else
										{
											graycnt=graycnt+1;
										}
									}
									cur_schedulesPerGender.moveToNext();
								}
							}//if(cur_schedulesPerGender!=null)
						}
						cur_schedulesPerGender.close();
					}
					else if(tblType.equals("I"))
					{
						// Only the first span row for the vaccine is used. Its dose count bounds
						// the loop, and the doses are walked in order.
						Cursor cur_spansch=vsdb.fetchAllSpanSchedulesByCountryVaccineYear(countryid,g.Vacid,YearName,stateid);
						if(cur_spansch!=null)
						{
							if(cur_spansch.getCount()!=0)
							{
								cur_spansch.moveToFirst();
								String scheduleidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("schedule_id"));
								String vacidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("vaccine_id"));
								String countryidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("vaccine_id"));
								String yearSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Year"));
								String nextdoseinSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Next_Dose_In"));
								String nodosesSpan=cur_spansch.getString(cur_spansch.getColumnIndex("No_Of_Doses"));
								String startmonthSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Start_Month"));
								String endmonthSpan=cur_spansch.getString(cur_spansch.getColumnIndex("End_Month"));
								String dosenameSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Dose_Name"));
								String dosedescSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Dose_Desc"));
								String noncompulsoarySpan=cur_spansch.getString(cur_spansch.getColumnIndex("NotCompulsary"));

								int intnodoses=Integer.parseInt(nodosesSpan);
								
								List<Calendar> lstspanduedate=new ArrayList<Calendar>();
								
								for(int j=0;j<intnodoses;j++)
								{
									// An empty Dose_Name is filled once, on the first pass, with
									// the localized label and ' 1'. The variable is then
									// non-empty, so later doses reuse that same name.
									if(dosenameSpan.equals(""))
									{
										dosenameSpan=context.getResources().getString(R.string.Dose)+" "+(j+1);
									}
									
									int monmon=Integer.parseInt(startmonthSpan);
									int monendmon=Integer.parseInt(endmonthSpan);
									int nextdosein=Integer.parseInt(nextdoseinSpan);
									
									// The first dose is due at birth plus Start_Month months. A
									// later dose replaces vacdate with the previous given date
									// from lstspanduedate plus Next_Dose_In months; that stored
									// Calendar is advanced itself, and each entry is read only
									// once. Example: birth 1 Jan 2020, Start_Month 12,
									// Next_Dose_In 6 gives dose 0 due 1 Jan 2021; if given 10 Feb
									// 2021, dose 1 is due 10 Aug 2021.
									Calendar vacdate = Calendar.getInstance();
									vacdate.setTime(dobyyyymmdd);
									vacdate.add(Calendar.MONTH, monmon);
									
									// Reaching position j means doses 0 to j-1 were all given,
									// since the walk stops at the first pending one. Index j-1
									// therefore always exists in lstspanduedate.
									if(j!=0)
									{
										vacdate=lstspanduedate.get(j-1);
										vacdate.add(Calendar.MONTH, nextdosein);
									}
									
									// Given records for span doses are matched by the zero-based
									// position j as dose number, which is also what DoseNo holds.
									Cursor curspangiven=vsdb.fetchVaccineGivenByAll(childid,scheduleidSpan,"I", String.valueOf(j));
									if(curspangiven.getCount()!=0)
									{
										Calendar calspangivdt = Calendar.getInstance();
										calspangivdt.getTime();
										
										String strspangiven_dt=curspangiven.getString(curspangiven.getColumnIndex("given_date"));
										Date givendate=ConvertToDate(strspangiven_dt);
										calspangivdt.setTime(givendate);
										
										// The given date, not the due date, is stored to time the
										// next dose.
										lstspanduedate.add(calspangivdt);
										String due_date_newdate1 = new SimpleDateFormat(dateformat).format(vacdate.getTime());

										boolean noncompulsoryflag=false;
										if(noncompulsoarySpan.equals("1"))
										{
											noncompulsoryflag=true;
										}
										else
										{
											noncompulsoryflag=false;
										}
										
										String skipid="0";
										
										Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleidSpan,vacidSpan,childid,"I");
										if(cur_skip!=null)
										{
											if(cur_skip.getCount()!=0)
											{
												skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
											}
										}
										cur_skip.close();
										
										String str_curspan_id=curspangiven.getString(curspangiven.getColumnIndex("givenid"));
										
										ChildItem c=new ChildItem();
										c.DoseName = dosenameSpan;
										c.DoseDate = due_date_newdate1;
										c.Scheduleid=scheduleidSpan;
										c.vacid=vacidSpan;
										c.due_days="0";
										c.due_months=startmonthSpan;
										c.due_years="0";
										c.end_days="0";
										c.end_months=endmonthSpan;
										c.end_years="0";
										c.DoseNo=String.valueOf(j);
										c.Set_as_Previous_Given="1";
										c.Booster="0";
										c.Booster_Doses="";
										c.Dose_Desc=dosedescSpan;
										c.givenid=str_curspan_id;
										c.from_table="I";
										c.imgmode="g";
										c.DoseDueDate=vacdate.getTime();
										c.DoseGivenDate=givendate;
										c.isLocked = false;
										c.isRepairable = false;
										c.NonCompulsory = noncompulsoryflag;
										c.HideDate =false;
										c.isFirstDoseRemove = false;
										c.skipid=skipid;
										c.IsItTriggerSchedule=istrigger;
										c.triggershowflag=triggervaccineshow;
										c.nodueflag=triggervaccinenodue;
										c.forcedgray=false;

										g.items.add(c);
										
										int doseid=Integer.parseInt(str_curspan_id);
										
										doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(scheduleidSpan),Integer.parseInt(vacidSpan),Integer.parseInt(g.Catid),g.CatName,g.VacName,dosenameSpan,"I",true,doseid,vacdate.getTime(),null,
												givendate,j,"g",offline_mode,false,false,noncompulsoryflag,"0",dosedescSpan,false,false,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,false,false,null));
										
										// Given span doses count green directly and skip the
										// colour rules.
										greencnt=greencnt+1;
										curspangiven.close();
									}
									else
									{
										String due_date_newdate1 = new SimpleDateFormat(dateformat).format(vacdate.getTime());
										
										boolean noncompulsoryflag=false;
										if(noncompulsoarySpan.equals("1"))
										{
											noncompulsoryflag=true;
										}
										else
										{
											noncompulsoryflag=false;
										}
										
										ChildItem c=new ChildItem();
										c.DoseName = dosenameSpan;
										c.DoseDate = due_date_newdate1;
										c.Scheduleid=scheduleidSpan;
										c.vacid=vacidSpan;
										c.due_days="0";
										c.due_months=startmonthSpan;
										c.due_years="0";
										c.end_days="0";
										c.end_months=endmonthSpan;
										c.end_years="0";
										c.DoseNo=String.valueOf(j);
										c.Set_as_Previous_Given="1";
										c.Booster="0";
										c.Booster_Doses="";
										c.Dose_Desc=dosedescSpan;
										c.givenid="0";
										c.from_table="I";
										c.DoseDueDate=vacdate.getTime();
										c.isLocked = false;
										c.isRepairable = false;
										c.NonCompulsory = noncompulsoryflag;
										c.HideDate =false;
										c.isFirstDoseRemove = false;
										

										// A pending span dose uses the same now and orange-window
										// comparison as fixed doses. It is then forced gray, with
										// forcedgray set, when NotCompulsary is '1'.
										Calendar cell=Calendar.getInstance();
										
										Calendar caldt2 = Calendar.getInstance();
										caldt2.add(Calendar.DATE, orangedaysettting);
										
										if(vacdate.getTime().before(cell.getTime()))
										{
											c.imgmode="r";
										}
										else if(vacdate.getTime().before(caldt2.getTime()))
										{
											c.imgmode="o";
										}
										else
										{
											c.imgmode="b";
										}
										
										if(noncompulsoarySpan.equals("1"))
										{
											c.imgmode="b";
											c.forcedgray=true;
										}
										
										String skipid="0";
										
										Cursor cur_skip=vsdb.CheckSkipSchedule(c.Scheduleid,c.vacid,childid,"I");
										if(cur_skip!=null)
										{
											if(cur_skip.getCount()!=0)
											{
												skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
											}
										}
										cur_skip.close();
										
										c.skipid=skipid;
										c.IsItTriggerSchedule=istrigger;
										c.triggershowflag=triggervaccineshow;
										c.nodueflag=triggervaccinenodue;
										
										g.items.add(c);
										
										doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(scheduleidSpan),Integer.parseInt(vacidSpan),Integer.parseInt(g.Catid),g.CatName,g.VacName,dosenameSpan,"I",false,0,vacdate.getTime(),null,
												null,j,c.imgmode,offline_mode,false,false,noncompulsoryflag,"0",dosedescSpan,false,false,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,c.forcedgray,false,null));
										if(c.imgmode.equals("r"))
										{
											redcnt=redcnt+1;
										}
										else if(c.imgmode.equals("o"))
										{
											orangecnt=orangecnt+1;
										}
										else if(c.imgmode.equals("g"))
										{
											greencnt=greencnt+1;
										}
										else if(c.imgmode.equals("b"))
										{
											graycnt=graycnt+1;
										}
										//only the first dose not yet given is listed
										break;
									}
								}
							}
						}
						cur_spansch.close();
					}		
				}
			}
			else
			{
				cur_vaccines.close();
			}
			
			// Runs only when offline_parent is false. Doses the child received under archived
			// schedules of this vaccine are appended to the group as green archived items. Their
			// given ids go into stridsprev so the later all-vaccine pass does not add them twice.
			if(!offline_parent)
			{
				Cursor cur_archived=vsdb.fetchVaccinePreviousGivenArchivedByVac(childid,"S",countryid,stateid,YearName,g.Vacid);
				if(cur_archived!=null&&cur_archived.getCount()!=0)
				{
					cur_archived.moveToFirst();
					for(int a=0;a<cur_archived.getCount();a++)
					{
						String dose_givenid=cur_archived.getString(cur_archived.getColumnIndex("givenid"));
						String strschid=cur_archived.getString(cur_archived.getColumnIndex("schedule_id"));
						String strgiven_date=cur_archived.getString(cur_archived.getColumnIndex("given_date"));
						// Starts as the given date and is replaced by the schedule's archive_date
						// when the schedule row is found. ConvertToDate therefore always gets a
						// value from one of the two columns.
						String strarchive_date=cur_archived.getString(cur_archived.getColumnIndex("given_date"));
						Date givendate=ConvertToDate(strgiven_date);
						
						String vac_id;
						String dosename;
						String dosedesc;
						String doseno;
						String catid;
						String catname;
						String vacname;
						
						// Schedule, vaccine and category are looked up in turn, with the flag
						// false, to label the dose. A missing row falls back to "" names and id
						// "0", which still parse as integers for the DoseItem.
						Cursor cur_sch=vsdb.fetchAllScheduleBySchIDForArchive(strschid);
						if(cur_sch!=null&&cur_sch.getCount()!=0)
						{
							cur_sch.moveToFirst();
							vac_id=cur_sch.getString(cur_sch.getColumnIndex("vaccine_id"));
							dosename=cur_sch.getString(cur_sch.getColumnIndex("Dose_Name"));
							dosedesc=cur_sch.getString(cur_sch.getColumnIndex("Dose_Desc"));
							doseno=cur_sch.getString(cur_sch.getColumnIndex("Dose_No"));
							strarchive_date=cur_sch.getString(cur_sch.getColumnIndex("archive_date"));
							if(dosedesc==null)
							{
								dosedesc="";
							}
							
							Cursor cur_vac=vsdb.fetchVaccineByVacID(vac_id,false);
							if(cur_vac!=null&&cur_vac.getCount()!=0)
							{
								cur_vac.moveToFirst();
								catid=cur_vac.getString(cur_vac.getColumnIndex("catid"));
								vacname=cur_vac.getString(cur_vac.getColumnIndex("vaccine_name"));
								Cursor cur_cat=vsdb.fetchCategoryByCatID(catid,false);
								if(cur_cat!=null&&cur_cat.getCount()!=0)
								{
									cur_cat.moveToFirst();
									catname=cur_cat.getString(cur_cat.getColumnIndex("catname"));
								}
								else
								{
									catname="";
								}
								cur_cat.close();
							}
							else
							{
								catname="";
								vacname="";
								catid="0";
							}
							cur_vac.close();
							
							// A schedule without a dose name is labelled from Dose_No, for example
							// 'Dose 2'. This text is not localized.
							if(dosename==null||dosename.equals(""))
							{
								dosename="Dose "+doseno;
							}
						}
						else
						{
							dosedesc="";
							dosename="";
							catname="";
							vacname="";
							vac_id="0";
							doseno="0";
							catid="0";
						}
						cur_sch.close();
						
						Date archivedate=ConvertToDate(strarchive_date);
						
						Cursor cur_skip=vsdb.fetchSkipVaccineByChildSchID(childid,strschid);
						String skipid;
						if(cur_skip!=null&&cur_skip.getCount()!=0)
						{
							cur_skip.moveToFirst();
							skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
						}
						else
						{
							skipid="0";
						}
						cur_skip.close();
						
						// An archived DoseItem uses the given date as both due and given date, has
						// no end date, and carries the archived flag with archivedate.
						doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(strschid),Integer.parseInt(vac_id),Integer.parseInt(catid),catname,vacname,dosename,"S",true,Integer.parseInt(dose_givenid),givendate,null,
								givendate,Integer.parseInt(doseno),"g",offline_mode,false,false,false,"0",dosedesc,false,false,skipid,false,"","",false,false,false,false,true,archivedate));
						
						String curdatetime=new SimpleDateFormat(dateformat).format(givendate);
						
						ChildItem c=new ChildItem();
						c.DoseName = dosename;
						c.DoseDate = curdatetime;
						c.Scheduleid=strschid;
						c.vacid=vac_id;
						c.due_days="0";
						c.due_months="0";
						c.due_years="0";
						c.end_days="0";
						c.end_months="0";
						c.end_years="0";
						c.DoseNo=doseno;
						c.Set_as_Previous_Given="0";
						c.Booster="0";
						c.Booster_Doses="";
						c.Dose_Desc=dosedesc;
						c.givenid=dose_givenid;
						c.from_table="S";
						c.imgmode="g";
						c.skipid=skipid;
						c.DoseDueDate=givendate;
						c.DoseGivenDate=givendate;
						c.isLocked = false;
						c.isRepairable = false;
						c.NonCompulsory = false;
						c.HideDate =false;
						c.isFirstDoseRemove = false;
						c.isPreviousGiven = false;
						c.PreviousGivenText = "";
						c.PreviousCalGivenText="";
						c.IsItTriggerSchedule=false;
						c.triggershowflag=false;
						c.nodueflag=false;
						c.forcedgray=false;
						c.isArchived=true;
						c.archivedDate=archivedate;
						
						g.items.add(c);
						
						stridsprev.add(dose_givenid);
						
						greencnt=greencnt+1;
						
						cur_archived.moveToNext();
					}
				}
				cur_archived.close();
			}

			groupitems.add(g);
		}
		
		cur_schedules.close();
		
		// Second pass over all archived doses of the child, across vaccines. Doses not already
		// attached to a category above are added to the date list and counted green only. They get
		// no ChildItem, so they appear in no group.
		if(!offline_parent)
		{
			Cursor cur_archived=vsdb.fetchVaccinePreviousGivenArchived(childid,"S",countryid,stateid,YearName);
			if(cur_archived!=null&&cur_archived.getCount()!=0)
			{
				cur_archived.moveToFirst();
				for(int a=0;a<cur_archived.getCount();a++)
				{
					String dose_givenid=cur_archived.getString(cur_archived.getColumnIndex("givenid"));
					String strschid=cur_archived.getString(cur_archived.getColumnIndex("schedule_id"));
					String strgiven_date=cur_archived.getString(cur_archived.getColumnIndex("given_date"));
					String strarchive_date=cur_archived.getString(cur_archived.getColumnIndex("given_date"));
					
					//doses already listed under their category are skipped
					if(!stridsprev.contains(dose_givenid))
					{
						Date givendate=ConvertToDate(strgiven_date);
						
						String vac_id;
						String dosename;
						String dosedesc;
						String doseno;
						String catid;
						String catname;
						String vacname;
						
						Cursor cur_sch=vsdb.fetchAllScheduleBySchIDForArchive(strschid);
						if(cur_sch!=null&&cur_sch.getCount()!=0)
						{
							cur_sch.moveToFirst();
							vac_id=cur_sch.getString(cur_sch.getColumnIndex("vaccine_id"));
							dosename=cur_sch.getString(cur_sch.getColumnIndex("Dose_Name"));
							dosedesc=cur_sch.getString(cur_sch.getColumnIndex("Dose_Desc"));
							doseno=cur_sch.getString(cur_sch.getColumnIndex("Dose_No"));
							strarchive_date=cur_sch.getString(cur_sch.getColumnIndex("archive_date"));
							if(dosedesc==null)
							{
								dosedesc="";
							}
							
							Cursor cur_vac=vsdb.fetchVaccineByVacID(vac_id,false);
							if(cur_vac!=null&&cur_vac.getCount()!=0)
							{
								cur_vac.moveToFirst();
								catid=cur_vac.getString(cur_vac.getColumnIndex("catid"));
								vacname=cur_vac.getString(cur_vac.getColumnIndex("vaccine_name"));
								Cursor cur_cat=vsdb.fetchCategoryByCatID(catid,false);
								if(cur_cat!=null&&cur_cat.getCount()!=0)
								{
									cur_cat.moveToFirst();
									catname=cur_cat.getString(cur_cat.getColumnIndex("catname"));
								}
								else
								{
									catname="";
								}
								cur_cat.close();
							}
							else
							{
								catname="";
								vacname="";
								catid="0";
							}
							cur_vac.close();
							
							if(dosename==null||dosename.equals(""))
							{
								dosename="Dose "+doseno;
							}
						}
						else
						{
							catname="";
							vacname="";
							dosename="";
							dosedesc="";
							catid="0";
							doseno="0";
							vac_id="0";
						}
						cur_sch.close();
						
						Date archivedate=ConvertToDate(strarchive_date);
						
						Cursor cur_skip=vsdb.fetchSkipVaccineByChildSchID(childid,strschid);
						String skipid;
						if(cur_skip!=null&&cur_skip.getCount()!=0)
						{
							cur_skip.moveToFirst();
							skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
						}
						else
						{
							skipid="0";
						}
						cur_skip.close();
						
						doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(strschid),Integer.parseInt(vac_id),Integer.parseInt(catid),catname,vacname,dosename,"S",true,Integer.parseInt(dose_givenid),givendate,null,
								givendate,Integer.parseInt(doseno),"g",offline_mode,false,false,false,"0",dosedesc,false,false,skipid,false,"","",false,false,false,false,true,archivedate));
						
						greencnt=greencnt+1;
					}
					cur_archived.moveToNext();
				}
			}
			cur_archived.close();
		}
		
		// Sorting by due date first lets the next loops order the groups by their earliest dose.
		Collections.sort(doseitems, new CustomComparator());
		
		List<String> lstcats = new ArrayList<String>();
		for(int i=0;i<doseitems.size();i++)
		{
			lstcats.add(String.valueOf(doseitems.get(i).catid));
		}
		
		List<GroupItem> groupitems1=new ArrayList<GroupItem>();
		
		// Each category id, in sorted-dose order, claims the first group with that id not yet
		// taken, so groups follow their earliest dose. For example, sorted catids 5, 3, 5, 7 give
		// groups 5, 3, 7. Groups with no dose, such as NoChild placeholders, are appended
		// afterwards in their original order.
		for(int i=0;i<lstcats.size();i++)
		{
			for(int j=0;j<groupitems.size();j++)
			{
				if(groupitems.get(j).Catid.equals(lstcats.get(i)))
				{
					if(!groupitems1.contains(groupitems.get(j)))
					{
						groupitems1.add(groupitems.get(j));
						break;
					}
				}
			}
		}
		
		for(int i=0;i<groupitems.size();i++)
		{
			if(!groupitems1.contains(groupitems.get(i)))
			{
				groupitems1.add(groupitems.get(i));
			}
		}
		
		// Doses given under another country's schedule form one extra group, appended last. Each
		// row needs its schedule (for country, vaccine and dose number), the vaccine name and the
		// country name. Rows without a schedule row are left out.
		Cursor cur_previous_dose=vsdb.fetchVaccinePreviousGiven(childid, "S",countryid,stateid,YearName);
		if(cur_previous_dose!=null)
		{
			cur_previous_dose.moveToFirst();
			if(cur_previous_dose.getCount()!=0)
			{
				GroupItem gitem=new GroupItem();
				for(int i=0;i<cur_previous_dose.getCount();i++)
				{
					String dose_givenid=cur_previous_dose.getString(cur_previous_dose.getColumnIndex("givenid"));
					String strschid=cur_previous_dose.getString(cur_previous_dose.getColumnIndex("schedule_id"));
					String strgiven_date=cur_previous_dose.getString(cur_previous_dose.getColumnIndex("given_date"));
					Cursor cur_sch=vsdb.fetchAllScheduleBySchID(strschid,offline_parent);
					if(cur_sch!=null&&cur_sch.getCount()!=0)
					{
						cur_sch.moveToFirst();
						String country_id=cur_sch.getString(cur_sch.getColumnIndex("country_id"));
						String vac_id=cur_sch.getString(cur_sch.getColumnIndex("vaccine_id"));
						String doseno=cur_sch.getString(cur_sch.getColumnIndex("Dose_No"));
						Cursor cur_vacname=vsdb.fetchVaccineNameByVacID(vac_id,offline_parent);
						if(cur_vacname!=null)
						{
							cur_vacname.moveToFirst();
							String vac_name=cur_vacname.getString(cur_vacname.getColumnIndex("vaccine_name"));
							Cursor cur_countryname=vsdb.fetchCountryByID(country_id);
							if(cur_countryname!=null)
							{
								SimpleDateFormat dateFormat1 = new SimpleDateFormat(dateformat);
								
								// Setting CatName here is what later marks the group as holding at
								// least one item.
								gitem.CatName="Vaccines given as previous country schedule";
								
								String countryname1=cur_countryname.getString(cur_countryname.getColumnIndex("coun_name"));
								// Two texts are built: one with the given date in the user's
								// pattern, one without a date. For vaccine X and country Y, the
								// first reads 'X - Dose 2 given on 05 Mar, 2021 as per Y
								// schedule'.
								String previousgiven=vac_name+" - Dose "+doseno+" given on "+dateFormat1.format(ConvertToDate(strgiven_date))+" as per "+countryname1+" schedule";
								
								String preividusgiven1=vac_name+" - Dose "+doseno+" given as per "+countryname1+" schedule";
								
								// These items have no schedule date, so both due and end date are
								// set to the current time.
								Calendar cal12 = Calendar.getInstance();
								
								ChildItem c=new ChildItem();
								c.DoseName = "Dose "+doseno;
								c.DoseDate = "";
								c.Scheduleid=strschid;
								c.vacid=vac_id;
								c.due_days="0";
								c.due_months="0";
								c.due_years="0";
								c.end_days="0";
								c.end_months="0";
								c.end_years="0";
								c.DoseNo=doseno;
								c.Set_as_Previous_Given="0";
								c.Booster="0";
								c.Booster_Doses="";
								c.Dose_Desc="";
								c.givenid=dose_givenid;
								c.from_table="S";
								c.DoseDueDate=cal12.getTime();
								c.DoseEndDate=cal12.getTime();
								c.DoseGivenDate=ConvertToDate(strgiven_date);
								c.isLocked = false;
								c.isRepairable = false;
								c.NonCompulsory = false;
								c.HideDate =false;
								c.isFirstDoseRemove = false;
								c.isPreviousGiven = true;
								c.PreviousGivenText = previousgiven;
								c.PreviousCalGivenText=preividusgiven1;
								
								imgmode="g";
								c.imgmode=imgmode;
								
								c.IsItTriggerSchedule=false;
								c.triggershowflag=false;
								c.nodueflag=false;
								c.forcedgray=false;
								
								Cursor cur_skip=vsdb.CheckSkipSchedule(c.Scheduleid,c.vacid,childid,"S");
								String skipid="0";
								if(cur_skip!=null)
								{
									if(cur_skip.getCount()!=0)
									{
										skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
									}
								}
								cur_skip.close();
								
								c.skipid=skipid;
								
								gitem.items.add(c);
							}
						}
					}
					cur_previous_dose.moveToNext();
				}
				
				// The group is appended only when CatName was changed from "" inside the loop,
				// meaning at least one row resolved its schedule, vaccine name and country. Its
				// items are then counted green and copied into the date list.
				if(!gitem.CatName.equals(""))
				{
					groupitems1.add(gitem);
					
					greencnt=greencnt+gitem.items.size();
					
					for(int g=0;g<gitem.items.size();g++)
					{
						ChildItem doseItem=new ChildItem();
						doseItem=gitem.items.get(g);
						int doseid=0;
						int schid=0;
						int vacid=0;
						
						boolean given_flag=true;
						doseid=Integer.parseInt(doseItem.givenid);
						schid=Integer.parseInt(doseItem.Scheduleid);
						vacid=Integer.parseInt(doseItem.vacid);
						
						// Category id and name for the DoseItem come from the vaccine and category
						// rows. When a lookup finds nothing they stay 0 and "0", and the vaccine
						// name stays "0" too.
						Cursor cur_vac=vsdb.fetchVaccineByVacID(doseItem.vacid,offline_parent);
						
						int catid=0;
						String catname="0";
						String vacname="0";
						
						if(cur_vac!=null)
						{
							if(cur_vac.getCount()!=0)
							{
								catid=Integer.parseInt(cur_vac.getString(cur_vac.getColumnIndex("catid")));
								vacname=cur_vac.getString(cur_vac.getColumnIndex("vaccine_name"));
							}
						}
						
						if(catid!=0)
						{
							Cursor cur_cat=vsdb.fetchCategoryByCatID(String.valueOf(catid),offline_parent);
							if(cur_cat!=null)
							{
								if(cur_cat.getCount()!=0)
								{
									catname=cur_cat.getString(cur_cat.getColumnIndex("catname"));
								}
							}
						}

						
						// These DoseItems are added after the sort, so they sit at the end of the
						// date list whatever their dates.
						doseitems.add(new DoseItem(Integer.parseInt(childid),schid,vacid,catid,catname,vacname,doseItem.DoseName,"S",given_flag,doseid,doseItem.DoseDueDate,doseItem.DoseEndDate,
								doseItem.DoseGivenDate,Integer.parseInt(doseItem.DoseNo),doseItem.imgmode,offline_mode,doseItem.isLocked,doseItem.isRepairable,doseItem.NonCompulsory,doseItem.Booster,doseItem.Dose_Desc,doseItem.HideDate,
								doseItem.isFirstDoseRemove,doseItem.skipid,true,doseItem.PreviousGivenText,doseItem.PreviousCalGivenText,false,false,false,false,false,null));
						
					}
				}
			}
			
		}
		
		dcnt.OrangeCount=orangecnt;
		dcnt.RedCount=redcnt;
		dcnt.GrayCount=graycnt;
		dcnt.GreenCount=greencnt;
		
		schedule.doseitems=doseitems;
		schedule.groupitems=groupitems1;
		schedule.dosecnt=dcnt;
		
		// The adapter is closed only after the last query of the method.
		vsdb.close();
		
		return schedule;
	}

	
	/**
	 * Replaces the stored dose rows of one child. All rows for childid and offline_mode_flag are
	 * deleted first, then each DoseItem is inserted in list order, so calling it twice with the
	 * same list leaves one copy. Every field is written as text: booleans as 'true' or 'false',
	 * numbers through String.valueOf, and dates through ConvertDate, which turns a null date into
	 * the current time.
	 */
	public void UpdateDoseItemTable(String childid,String childname,List<DoseItem> doseitims,String offline_mode_flag)
	{
		DoseItemDBAdapter dsdb=new DoseItemDBAdapter(context);
		dsdb.Open();
		
		dsdb.deleteDoseItemByChildID(childid,offline_mode_flag);
		
		
		for(int i=0;i<doseitims.size();i++)
		{
			DoseItem doseitem=new DoseItem();
			doseitem=doseitims.get(i);
			
			// childname comes from the parameter, not from the DoseItem. The arguments are
			// positional, so their order must follow insertdata's parameter order.
			dsdb.insertdata(String.valueOf(doseitem.schid),String.valueOf(doseitem.vacid),String.valueOf(doseitem.catid),
					String.valueOf(doseitem.CatName),String.valueOf(doseitem.childid),childname,doseitem.VacName,
					doseitem.DoseName,doseitem.from_table,String.valueOf(doseitem.given),String.valueOf(doseitem.givenid),
					String.valueOf(ConvertDate(doseitem.DoseDate)),String.valueOf(ConvertDate(doseitem.GivenDate)),String.valueOf(ConvertDate(doseitem.DoseEndDate)),
					doseitem.imgmode,doseitem.skipid,String.valueOf(doseitem.DoseNo),String.valueOf(doseitem.offline_mode),String.valueOf(doseitem.NonCompulsory),
					String.valueOf(doseitem.isLocked),String.valueOf(doseitem.isRepairable),doseitem.Booster,doseitem.DoseDesc,String.valueOf(doseitem.HideDate),
					String.valueOf(doseitem.isFirstDoseRemove),String.valueOf(doseitem.isPreviousGiven),doseitem.PreviousGivenText,doseitem.PreviousCalGivenText,String.valueOf(doseitem.IsItTriggerSchedule),String.valueOf(doseitem.triggershowflag),String.valueOf(doseitem.nodueflag),String.valueOf(doseitem.forcedgray),String.valueOf(doseitem.isarchived),String.valueOf(ConvertDate(doseitem.archiveDate)));
		}
		
	}
	
	
	/**
	 * Builds a country-wide preview for one child with one GroupItem per vaccine rather than per
	 * category. Every vaccine of every category is listed without consulting the child's choice.
	 * When a category offers several vaccines, their names are gathered into HTML text stored as
	 * country_opted_vaccines, and each such group's VacName ends in '*'. Dose rules match
	 * VaccineWiseSchedule, and archived doses are not read. On any exception the stack trace is
	 * printed and the GetChildSchedule is returned without the lists and counts assigned here.
	 */
	public GetChildSchedule VaccineWiseScheduleForCountry(String childid,String countryname, String sex, String YearName,Date dobyyyymmdd,String stateid,boolean offline_mode)
	{
		GetChildSchedule schedule=new GetChildSchedule();
		
		//read notes
		try
		{
		DoseCount dcnt=new DoseCount();
		int orangedaysettting=15;
		String dateformat="dd MMM, yyyy";
		
		App_SettingsDBAdapter vsdb_app_settings=new App_SettingsDBAdapter(context);
		vsdb_app_settings.Open();
		Cursor cur_app_settings=vsdb_app_settings.fetchAllNotes();
		if(cur_app_settings.getCount()!=0)
		{
			cur_app_settings.moveToFirst();
			String curtablemode=cur_app_settings.getString(cur_app_settings.getColumnIndex("table_mode")).toLowerCase().trim();
			orangedaysettting=60;
			if(!curtablemode.equals("off"))
			{
				Vac_ReminderDBAdapter vsdb_setting=new Vac_ReminderDBAdapter(context);
				vsdb_setting.Open(false);
				Cursor cur_setting=vsdb_setting.fetchAllVaccineReminderSettings();
				if(cur_setting.getCount()!=0)
				{
					cur_setting.moveToFirst();
					orangedaysettting=Integer.parseInt(cur_setting.getString(cur_setting.getColumnIndex("orangedaysetting")));
					dateformat=cur_setting.getString(cur_setting.getColumnIndex("date_format"));
				}
				cur_setting.close();
			}
			else
			{
				Vac_ReminderDBAdapter vsdb_setting=new Vac_ReminderDBAdapter(context);
				vsdb_setting.Open(true);
				Cursor cur_setting=vsdb_setting.fetchAllVaccineReminderSettings();
				if(cur_setting.getCount()!=0)
				{
					cur_setting.moveToFirst();
					orangedaysettting=Integer.parseInt(cur_setting.getString(cur_setting.getColumnIndex("orangedaysetting")));
					dateformat=cur_setting.getString(cur_setting.getColumnIndex("date_format"));
				}
				cur_setting.close();
			}
			
		}
		else
		{
			dateformat="dd MMM, yyyy";
			orangedaysettting=15;
		}
		cur_app_settings.close();
		
		
		Vac_ReminderDBAdapter vsdb=new Vac_ReminderDBAdapter(context);
		vsdb.Open(offline_mode);
		
		String imgmode="b";
		
		
		boolean offline_parent=vsdb.fetchChildrenCustom(childid);
		
		String countryid="";
		String strscheduleelements="";
		boolean isthereanyspanschedule=false;
		Cursor cur_isspanschedules=vsdb.fetchAllSpanSchedules();
		if(cur_isspanschedules.getCount()!=0)
		{
			isthereanyspanschedule=true;
		}
		else
		{
			isthereanyspanschedule=false;
		}
		countryid=vsdb.fetchAllCountryByCounName(countryname);
		strscheduleelements=vsdb.fetchAllScheduleVaccines(countryid,YearName,stateid,isthereanyspanschedule,offline_parent);
		
		
		Cursor cur_schedules=vsdb.fetchScheduleAsPerCountryChild(countryid, sex.toLowerCase().trim(),YearName,stateid,strscheduleelements,offline_parent);
		cur_schedules.moveToFirst();
		List<GroupItem> groupitems=new ArrayList<GroupItem>();
		
		List<DoseItem> doseitems=new ArrayList<DoseItem>();
		
		String country_selected_vaccines="";

		boolean country_select_flag=false;
		
		// The heading is always set but copied into the result only when at least one category
		// offered more than one vaccine.
		country_selected_vaccines="<b>*Need to Select One Vaccine in Category </b>";
		
		int orangecnt=0;
		int redcnt=0;
		int graycnt=0;
		int greencnt=0;
		
		for(int i=0;i<cur_schedules.getCount();i++)
		{
			// The category cursor stays on the current row for the whole pass and is advanced only
			// at the end of the outer loop.
			Cursor cur_vaccines=vsdb.fetchAllVaccinesByCatIDInCountry(cur_schedules.getString(cur_schedules.getColumnIndex("catid")).trim(),sex.toLowerCase().trim(),countryid,YearName,stateid,isthereanyspanschedule,strscheduleelements,offline_parent);
			if(cur_vaccines!=null)
			{
				String tblType ="";
				cur_vaccines.moveToFirst();
				boolean listView_flag=false;
				// A category with several vaccines adds a bold bullet with its name to the HTML
				// text. The loop below then adds one numbered div per vaccine, such as '1. A' and
				// '2. B'.
				if(cur_vaccines.getCount()>1)
				{
					country_selected_vaccines=country_selected_vaccines+"<br /><b>&nbsp;&bull; "+cur_schedules.getString(cur_schedules.getColumnIndex("catname")).trim()+" </b><br />";
					country_select_flag=true;
					listView_flag=true;
				}
				
				// Each vaccine row gets its own group sharing the category id and name. The
				// vaccine cursor is advanced as soon as the row is read, and everything after uses
				// the copied values.
				for(int k=0;k<cur_vaccines.getCount();k++)
				{
					if(cur_vaccines.getCount()>1)
					{
						country_selected_vaccines=country_selected_vaccines+"<div style='padding-left:10px;'><b>"+(k+1)+".</b> "+cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_name")).trim()+"</div>";
					}
					
					GroupItem g=new GroupItem();
					g.Catid=cur_schedules.getString(cur_schedules.getColumnIndex("catid")).trim();
					g.CatName=cur_schedules.getString(cur_schedules.getColumnIndex("catname")).trim();
					g.Vacid=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_id")).trim();
					if(!listView_flag)
					{
						g.VacName=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_name")).trim();
					}
					else
					{
						g.VacName=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_name")).trim()+"*";
					}
					tblType =cur_vaccines.getString(cur_vaccines.getColumnIndex("tblType"));
					cur_vaccines.moveToNext();
					
					if(!g.Vacid.equals(""))
					{
						boolean istrigger=false;
						boolean triggervaccineshow=false;
						boolean triggervaccinenodue=false;
						int triggerendagemonth=0;
						
						Cursor cur_trigger_schedules=vsdb.fetchTriggerScheduleByCounVacID(countryid,stateid,g.Vacid,offline_parent);
						if(cur_trigger_schedules!=null)
						{
							if(cur_trigger_schedules.getCount()!=0)
							{
								istrigger=true;
								String show_vaccine=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("show_vaccine"));
								String noduesetting=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("NoDue"));
								String strendage=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("end_age"));
								
								if(show_vaccine.equals("1"))
								{
									triggervaccineshow=true;
								}
								else
								{
									triggervaccineshow=false;
								}
								
								if(noduesetting.equals("1"))
								{
									triggervaccinenodue=true;
								}
								else
								{
									triggervaccinenodue=false;
								}
								
								triggerendagemonth=Integer.parseInt(strendage);
							}
						}
						cur_trigger_schedules.close();
						
						if(tblType.equals("S"))
						{
							Cursor cur_schedulesPerGender=vsdb.fetchAllScheduleByCountryVaccineYearShort(countryid,g.Vacid,YearName,stateid,offline_parent);
							if(cur_schedulesPerGender!=null)
							{
								if(cur_schedulesPerGender.getCount()!=0)
								{
									cur_schedulesPerGender.moveToFirst();
									
									List<Date> dcduedate=new ArrayList<Date>();
									List<Date> dcendduedate=new ArrayList<Date>();
									List<Date> dccurdate=new ArrayList<Date>();
									for(int j=0;j<cur_schedulesPerGender.getCount();j++)
									{
										Boolean wasSkippedSchedule=false;
										String doseName=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_Name"));
										if(doseName.equals(""))
										{
											doseName=context.getResources().getString(R.string.Dose)+" "+(j+1);
										}
										String scheduleid=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("schedule_id"));
										String due_days=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Days"));
										String due_months=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Months"));
										String due_years=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Years"));
										String end_days=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Days"));
										String end_months=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Months"));
										String end_years=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Years"));
										String doseno=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_No"));
										String setaspreviousgiven=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Set_as_Previous_Given"));
										String booster=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Booster"));
										String boosterdoses=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Booster_Doses"));
										String dosedesc=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_Desc"));
										String strnoncompulsary=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("NotCompulsary"));
										
										String strvacid=g.Vacid;
										
										boolean blnnoncompulsary=false;
										
										String curdatetime="0";
										String skipid="0";
										boolean boolnymachine=false;
										boolean boolrepairable=false;
										boolean boolfirstdose=false;
										
										boolean istimewisedone=true;

										String strgivenid="0";
										
										boolean ishidedate=false;
										
										// Dose timing, colours, trigger rules and booster rules
										// here follow VaccineWiseSchedule step by step, including
										// the due-date chaining through dcduedate.
										if(j==0)
										{
											String vacdays=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Days"));

											int due_days_int=Integer.parseInt(due_days);
											int due_months_int=Integer.parseInt(due_months);
											int due_years_int=Integer.parseInt(due_years);
											
											Calendar cal12 = Calendar.getInstance();
											cal12.setTime(dobyyyymmdd);
											cal12.add(Calendar.DATE, due_days_int);
											cal12.add(Calendar.MONTH, due_months_int);
											cal12.add(Calendar.YEAR, due_years_int);
											curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
											
											cal12.getTime();
											
											Calendar cell=Calendar.getInstance();
											
											Calendar caldt2 = Calendar.getInstance();
											caldt2.add(Calendar.DATE, orangedaysettting);
											
											if(cal12.getTime().before(cell.getTime()))
											{
												imgmode="r";
											}
											else if(cal12.getTime().before(caldt2.getTime()))
											{
												imgmode="o";
											}
											else
											{
												imgmode="b";
											}
											
											if(strnoncompulsary.equals("1"))
											{
												imgmode="b";
												blnnoncompulsary=true;
											}
											
											Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
											if(cur_skip!=null)
											{
												if(cur_skip.getCount()!=0)
												{
													skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
												}
											}
											cur_skip.close();
											
											dcduedate.add(cal12.getTime());
											
											//get end duedate
											due_days_int=Integer.parseInt(end_days);
											due_months_int=Integer.parseInt(end_months);
											due_years_int=Integer.parseInt(end_years);
											
											cal12.add(Calendar.DATE, due_days_int);
											cal12.add(Calendar.MONTH, due_months_int);
											cal12.add(Calendar.YEAR, due_years_int);
											dcendduedate.add(cal12.getTime());
											
											
											Cursor cur_given=vsdb.fetchVaccineGivenShort(childid,scheduleid,"S");
											if(cur_given.getCount()!=0)
											{
												strgivenid=cur_given.getString(cur_given.getColumnIndex("givenid"));
												Calendar calgdt = Calendar.getInstance();
												calgdt.getTime();
												
												String strgiven_dt=cur_given.getString(cur_given.getColumnIndex("given_date"));
												dccurdate.add(ConvertToDate(strgiven_dt));
												imgmode="g";
												
												ishidedate=false;
											}
											else
											{
												dccurdate.add(null);
												
												if(triggervaccinenodue==true)
												{
													imgmode="b";
													ishidedate=true;
													blnnoncompulsary=true;
												}
											}
											cur_given.close();
										
											if(istrigger==true)
											{
												
												if(triggervaccineshow==true)
												{
													boolrepairable=false;
													boolfirstdose=true;
												}
												else 
												{
													boolrepairable=true;
													ishidedate=false;
													boolfirstdose=false;
												}
											}
										}
										else
										{
											if(setaspreviousgiven.equals("1"))
											{
												//if previous dose was given after its end date
												boolean nextgiventoprev=false;
												int intprev=j-1;
												
												if(dccurdate.get(intprev)!=null)
												{
													if(dccurdate.get(intprev).after(dcendduedate.get(intprev)))
													{
														nextgiventoprev=true;
													}
												}
												
												if(nextgiventoprev==true)
												{
													int due_days_int=Integer.parseInt(due_days);
													int due_months_int=Integer.parseInt(due_months);
													int due_years_int=Integer.parseInt(due_years);
													
													Calendar cal12 = Calendar.getInstance();
													cal12.setTime(dccurdate.get(intprev));
													cal12.add(Calendar.DATE, due_days_int);
													cal12.add(Calendar.MONTH, due_months_int);
													cal12.add(Calendar.YEAR, due_years_int);
													curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
													
													cal12.getTime();
													
													Calendar cell=Calendar.getInstance();
													
													Calendar caldt2 = Calendar.getInstance();
													caldt2.add(Calendar.DATE, orangedaysettting);
													
													if(cal12.getTime().before(cell.getTime()))
													{
														imgmode="r";
													}
													else if(cal12.getTime().before(caldt2.getTime()))
													{
														imgmode="o";
													}
													else
													{
														imgmode="b";
													}
													
													if(strnoncompulsary.equals("1"))
													{
														imgmode="b";
														blnnoncompulsary=true;
													}
													
													Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
													if(cur_skip!=null)
													{
														if(cur_skip.getCount()!=0)
														{
															skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
														}
													}
													cur_skip.close();
						
													dcduedate.add(cal12.getTime());
													
													//get end duedate
													due_days_int=Integer.parseInt(end_days);
													due_months_int=Integer.parseInt(end_months);
													due_years_int=Integer.parseInt(end_years);
													
													cal12.add(Calendar.DATE, due_days_int);
													cal12.add(Calendar.MONTH, due_months_int);
													cal12.add(Calendar.YEAR, due_years_int);
													dcendduedate.add(cal12.getTime());
												}
												else
												{
													int due_days_int=Integer.parseInt(due_days);
													int due_months_int=Integer.parseInt(due_months);
													int due_years_int=Integer.parseInt(due_years);
													
													Calendar cal12 = Calendar.getInstance();
													cal12.setTime(dcduedate.get(intprev));
													cal12.add(Calendar.DATE, due_days_int);
													cal12.add(Calendar.MONTH, due_months_int);
													cal12.add(Calendar.YEAR, due_years_int);
													curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
													
													cal12.getTime();
													
													Calendar cell=Calendar.getInstance();
													
													Calendar caldt2 = Calendar.getInstance();
													caldt2.add(Calendar.DATE, orangedaysettting);
													
													if(cal12.getTime().before(cell.getTime()))
													{
														imgmode="r";
													}
													else if(cal12.getTime().before(caldt2.getTime()))
													{
														imgmode="o";
													}
													else
													{
														imgmode="b";
													}
													
													if(strnoncompulsary.equals("1"))
													{
														imgmode="b";
														blnnoncompulsary=true;
													}
													
													Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
													if(cur_skip!=null)
													{
														if(cur_skip.getCount()!=0)
														{
															skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
														}
													}
													cur_skip.close();
						
													dcduedate.add(cal12.getTime());
													
													//get end duedate
													due_days_int=Integer.parseInt(end_days);
													due_months_int=Integer.parseInt(end_months);
													due_years_int=Integer.parseInt(end_years);
													
													cal12.add(Calendar.DATE, due_days_int);
													cal12.add(Calendar.MONTH, due_months_int);
													cal12.add(Calendar.YEAR, due_years_int);
													dcendduedate.add(cal12.getTime());
												}
											}
											else
											{
												int due_days_int=Integer.parseInt(due_days);
												int due_months_int=Integer.parseInt(due_months);
												int due_years_int=Integer.parseInt(due_years);
												
												int intprev=j-1;
												
												Calendar cal12 = Calendar.getInstance();
												cal12.setTime(dcduedate.get(intprev));
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
												
												cal12.getTime();
												
												Calendar cell=Calendar.getInstance();
												
												Calendar caldt2 = Calendar.getInstance();
												caldt2.add(Calendar.DATE, orangedaysettting);
												
												if(cal12.getTime().before(cell.getTime()))
												{
													imgmode="r";
												}
												else if(cal12.getTime().before(caldt2.getTime()))
												{
													imgmode="o";
												}
												else
												{
													imgmode="b";
												}
												
												if(strnoncompulsary.equals("1"))
												{
													imgmode="b";
													blnnoncompulsary=true;
												}
												
												Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
												if(cur_skip!=null)
												{
													if(cur_skip.getCount()!=0)
													{
														skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
													}
												}
												cur_skip.close();

												dcduedate.add(cal12.getTime());
												
												//get end duedate
												due_days_int=Integer.parseInt(end_days);
												due_months_int=Integer.parseInt(end_months);
												due_years_int=Integer.parseInt(end_years);
												
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												dcendduedate.add(cal12.getTime());
											}
											
											Cursor cur_given=vsdb.fetchVaccineGivenShort(childid,scheduleid,"S");
											if(cur_given.getCount()!=0)
											{
												strgivenid=cur_given.getString(cur_given.getColumnIndex("givenid"));
												Calendar calgdt = Calendar.getInstance();
												calgdt.getTime();
												
												String strgiven_dt=cur_given.getString(cur_given.getColumnIndex("given_date"));
												dccurdate.add(ConvertToDate(strgiven_dt));
												
												imgmode="g";
											}
											else
											{
												dccurdate.add(null);
											}
											cur_given.close();
										
											if(istrigger==true)
											{
												
												if(triggervaccineshow==true)
												{
													if(dccurdate.get(0)==null)
													{
														imgmode="b";
														ishidedate=triggervaccinenodue;
														boolnymachine=true;
														blnnoncompulsary=true;
													}
												}
												else
												{
													if(dccurdate.get(j-1)==null)
													{
														istimewisedone=false;
													}
													else
													{
														Calendar calstartdt=Calendar.getInstance();
														
														calstartdt.setTime(dobyyyymmdd);
														calstartdt.add(Calendar.MONTH, triggerendagemonth);
														
														if(calstartdt.getTime().before(dcduedate.get(j)))
														{
															istimewisedone=false;
														}
														else
														{
															boolrepairable=true;
														}
													}
												}
											}
										}
										
										if(booster.equals("1"))
										{
											Cursor cur_boosterdose=vsdb.fetchAllBooseterDoses(countryid,strvacid,YearName,boosterdoses,stateid,offline_parent);
											String vac_scheduleid="0";
											for(int c=0;c<cur_boosterdose.getCount();c++)
											{
												String sched_id=cur_boosterdose.getString(cur_boosterdose.getColumnIndex("schedule_id"));
												vac_scheduleid=vac_scheduleid+","+sched_id;
												cur_boosterdose.moveToNext();
											}
											
											Cursor cur_booster_given=vsdb.fetchAllBooseterGiven(countryid,strvacid,YearName,boosterdoses,stateid,vac_scheduleid,childid);
											
											if(cur_boosterdose.getCount()!=0)
											{
												cur_boosterdose.moveToFirst();
												int doseno1=Integer.parseInt(cur_boosterdose.getString(0));
												
												Date mydate=null;
												mydate=Calendar.getInstance().getTime();
												//show the booster only when the previous dose and the booster are both due and no booster was given
												if(dcduedate.get(doseno1-1).before(mydate))
												{
													if(dcduedate.get(j).before(mydate))
													{
														//if booster dose given
														if(cur_booster_given.getCount()!=0)
														{
															istimewisedone=false;
														}
													}
													else
													{
														istimewisedone=false;
													}
												}
												else
												{
													istimewisedone=false;
												}
											}
											else
											{
												istimewisedone=false;
											}
											
											cur_boosterdose.close();
											cur_booster_given.close();
										}
										
										boolean noncompulsoryflag=false;
										if(istimewisedone==true)
										{
											if(strnoncompulsary.equals("1"))
											{
												noncompulsoryflag=true;
											}
											else
											{
												noncompulsoryflag=false;
											}

											ChildItem c=new ChildItem();
											c.DoseName = doseName;
											c.DoseDate = curdatetime;
											c.Scheduleid=scheduleid;
											c.vacid=strvacid;
											c.due_days=due_days;
											c.due_months=due_months;
											c.due_years=due_years;
											c.end_days=end_days;
											c.end_months=end_months;
											c.end_years=end_years;
											c.DoseNo=doseno;
											c.Set_as_Previous_Given=setaspreviousgiven;
											c.Booster=booster;
											c.Booster_Doses=boosterdoses;
											c.Dose_Desc=dosedesc;
											c.givenid=strgivenid;
											c.from_table="S";
											c.imgmode=imgmode;
											c.DoseDueDate=dcduedate.get(j);
											c.DoseGivenDate=dccurdate.get(j);
											c.DoseEndDate=dcendduedate.get(j);
											
											c.isLocked = boolnymachine;
											c.isRepairable = boolrepairable;
											c.NonCompulsory = noncompulsoryflag;
											c.HideDate =ishidedate;
											c.isFirstDoseRemove = boolfirstdose;
											c.skipid=skipid;
											c.IsItTriggerSchedule=istrigger;
											c.triggershowflag=triggervaccineshow;
											c.nodueflag=triggervaccinenodue;
											c.forcedgray=blnnoncompulsary;

											g.items.add(c);
											
											boolean given_flag=false;
											int doseid=0;
											if(c.givenid.equals("0"))
											{
												given_flag=false;
												doseid=0;
											}
											else
											{
												given_flag=true;
												doseid=Integer.parseInt(c.givenid);
											}
											
											// The flags are read back from the ChildItem, which
											// holds the same values as the local variables used in
											// VaccineWiseSchedule.
											doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(c.Scheduleid),Integer.parseInt(g.Vacid),Integer.parseInt(g.Catid),g.CatName,g.VacName,c.DoseName,"S",given_flag,doseid,dcduedate.get(j),dcendduedate.get(j),
													dccurdate.get(j),Integer.parseInt(c.DoseNo),c.imgmode,offline_mode,c.isLocked,c.isRepairable,c.NonCompulsory,c.Booster,c.Dose_Desc,c.HideDate,c.isFirstDoseRemove,c.skipid,false,"","",c.IsItTriggerSchedule,c.triggershowflag,c.nodueflag,blnnoncompulsary,false,null));
										}
												
										if(istimewisedone==true)
										{
											if(!ishidedate)
											{
												if(imgmode.equals("r"))
												{
													redcnt=redcnt+1;
												}
												else if(imgmode.equals("o"))
												{
													orangecnt=orangecnt+1;
												}
												else if(imgmode.equals("g"))
												{
													greencnt=greencnt+1;
												}
												else if(imgmode.equals("b"))
												{
													graycnt=graycnt+1;
												}
											}
											else
											{
												graycnt=graycnt+1;
											}
										}
										cur_schedulesPerGender.moveToNext();
									}
								}//if(cur_schedulesPerGender!=null)
							}
							cur_schedulesPerGender.close();
						}
						else if(tblType.equals("I"))
						{
							Cursor cur_spansch=vsdb.fetchAllSpanSchedulesByCountryVaccineYear(countryid,g.Vacid,YearName,stateid);
							if(cur_spansch!=null)
							{
								if(cur_spansch.getCount()!=0)
								{
									cur_spansch.moveToFirst();
									String scheduleidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("schedule_id"));
									String vacidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("vaccine_id"));
									String countryidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("vaccine_id"));
									String yearSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Year"));
									String nextdoseinSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Next_Dose_In"));
									String nodosesSpan=cur_spansch.getString(cur_spansch.getColumnIndex("No_Of_Doses"));
									String startmonthSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Start_Month"));
									String endmonthSpan=cur_spansch.getString(cur_spansch.getColumnIndex("End_Month"));
									String dosenameSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Dose_Name"));
									String dosedescSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Dose_Desc"));
									String noncompulsoarySpan=cur_spansch.getString(cur_spansch.getColumnIndex("NotCompulsary"));

									int intnodoses=Integer.parseInt(nodosesSpan);
									
									List<Calendar> lstspanduedate=new ArrayList<Calendar>();
									
									for(int j=0;j<intnodoses;j++)
									{
										if(dosenameSpan.equals(""))
										{
											dosenameSpan=context.getResources().getString(R.string.Dose)+" "+(j+1);
										}
										
										int monmon=Integer.parseInt(startmonthSpan);
										int monendmon=Integer.parseInt(endmonthSpan);
										int nextdosein=Integer.parseInt(nextdoseinSpan);
										
										Calendar vacdate = Calendar.getInstance();
										vacdate.setTime(dobyyyymmdd);
										vacdate.add(Calendar.MONTH, monmon);
										
										// As in VaccineWiseSchedule, a later span dose is timed
										// from the previous given date. Here that date is appended
										// to lstspanduedate after the item is built.
										if(j!=0)
										{
											vacdate=lstspanduedate.get(j-1);
											vacdate.add(Calendar.MONTH, nextdosein);
										}
										
										Cursor curspangiven=vsdb.fetchVaccineGivenByAll(childid,scheduleidSpan,"I", String.valueOf(j));
										if(curspangiven.getCount()!=0)
										{
											Calendar calspangivdt = Calendar.getInstance();
											calspangivdt.getTime();
											
											String strspangiven_dt=curspangiven.getString(curspangiven.getColumnIndex("given_date"));
											Date givendate=ConvertToDate(strspangiven_dt);
											calspangivdt.setTime(givendate);
											
											String due_date_newdate1 = new SimpleDateFormat(dateformat).format(vacdate.getTime());

											boolean noncompulsoryflag=false;
											if(noncompulsoarySpan.equals("1"))
											{
												noncompulsoryflag=true;
											}
											else
											{
												noncompulsoryflag=false;
											}
											
											String skipid="0";
											
											Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleidSpan,vacidSpan,childid,"I");
											if(cur_skip!=null)
											{
												if(cur_skip.getCount()!=0)
												{
													skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
												}
											}
											cur_skip.close();
											
											String str_curspan_id=curspangiven.getString(curspangiven.getColumnIndex("givenid"));
											
											ChildItem c=new ChildItem();
											c.DoseName = dosenameSpan;
											c.DoseDate = due_date_newdate1;
											c.Scheduleid=scheduleidSpan;
											c.vacid=vacidSpan;
											c.due_days="0";
											c.due_months=startmonthSpan;
											c.due_years="0";
											c.end_days="0";
											c.end_months=endmonthSpan;
											c.end_years="0";
											c.DoseNo=String.valueOf(j);
											c.Set_as_Previous_Given="1";
											c.Booster="0";
											c.Booster_Doses="";
											c.Dose_Desc=dosedescSpan;
											c.givenid=str_curspan_id;
											c.from_table="I";
											c.imgmode="g";
											c.DoseDueDate=vacdate.getTime();
											c.DoseGivenDate=givendate;
											c.isLocked = false;
											c.isRepairable = false;
											c.NonCompulsory = noncompulsoryflag;
											c.HideDate =false;
											c.isFirstDoseRemove = false;
											c.skipid=skipid;
											c.IsItTriggerSchedule=istrigger;
											c.triggershowflag=triggervaccineshow;
											c.nodueflag=triggervaccinenodue;
											c.forcedgray=false;
											
											g.items.add(c);
											
											lstspanduedate.add(calspangivdt);
											
											doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(scheduleidSpan),Integer.parseInt(vacidSpan),Integer.parseInt(g.Catid),g.CatName,g.VacName,dosenameSpan,"I",true,Integer.parseInt(str_curspan_id),vacdate.getTime(),null,
													givendate,j,"g",offline_mode,false,false,noncompulsoryflag,"0",dosedescSpan,false,false,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,false,false,null));
											
											greencnt=greencnt+1;
											curspangiven.close();
										}
										else
										{
											String due_date_newdate1 = new SimpleDateFormat(dateformat).format(vacdate.getTime());
											
											boolean noncompulsoryflag=false;
											if(noncompulsoarySpan.equals("1"))
											{
												noncompulsoryflag=true;
											}
											else
											{
												noncompulsoryflag=false;
											}
											
											ChildItem c=new ChildItem();
											c.DoseName = dosenameSpan;
											c.DoseDate = due_date_newdate1;
											c.Scheduleid=scheduleidSpan;
											c.vacid=vacidSpan;
											c.due_days="0";
											c.due_months=startmonthSpan;
											c.due_years="0";
											c.end_days="0";
											c.end_months=endmonthSpan;
											c.end_years="0";
											c.DoseNo=String.valueOf(j);
											c.Set_as_Previous_Given="1";
											c.Booster="0";
											c.Booster_Doses="";
											c.Dose_Desc=dosedescSpan;
											c.givenid="0";
											c.from_table="I";
											c.DoseDueDate=vacdate.getTime();
											c.isLocked = false;
											c.isRepairable = false;
											c.NonCompulsory = noncompulsoryflag;
											c.HideDate =false;
											c.isFirstDoseRemove = false;
											c.IsItTriggerSchedule=istrigger;
											c.triggershowflag=triggervaccineshow;
											c.nodueflag=triggervaccinenodue;
											
											Calendar cell=Calendar.getInstance();
											
											Calendar caldt2 = Calendar.getInstance();
											caldt2.add(Calendar.DATE, orangedaysettting);
											
											if(vacdate.getTime().before(cell.getTime()))
											{
												c.imgmode="r";
											}
											else if(vacdate.getTime().before(caldt2.getTime()))
											{
												c.imgmode="o";
											}
											else
											{
												c.imgmode="b";
											}
											
											if(noncompulsoarySpan.equals("1"))
											{
												c.imgmode="b";
												c.forcedgray=true;
											}
											
											String skipid="0";
											
											Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleidSpan,vacidSpan,childid,"I");
											if(cur_skip!=null)
											{
												if(cur_skip.getCount()!=0)
												{
													skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
												}
											}
											cur_skip.close();
											
											c.skipid=skipid;
											
											g.items.add(c);
											
											doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(scheduleidSpan),Integer.parseInt(vacidSpan),Integer.parseInt(g.Catid),g.CatName,g.VacName,dosenameSpan,"I",false,0,vacdate.getTime(),null,
													null,j,c.imgmode,offline_mode,false,false,noncompulsoryflag,"0",dosedescSpan,false,false,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,c.forcedgray,false,null));
											if(c.imgmode.equals("r"))
											{
												redcnt=redcnt+1;
											}
											else if(c.imgmode.equals("o"))
											{
												orangecnt=orangecnt+1;
											}
											else if(c.imgmode.equals("g"))
											{
												greencnt=greencnt+1;
											}
											else if(c.imgmode.equals("b"))
											{
												graycnt=graycnt+1;
											}
											//only the first dose not yet given is listed
											break;
										}
									}
								}
							}
							cur_spansch.close();
						}
					}
					
					// Every vaccine's group is added, including those whose tblType matched
					// neither branch.
					groupitems.add(g);
				}
			}
			cur_vaccines.close();
			
			cur_schedules.moveToNext();
		}
		
		cur_schedules.close();
		
		Collections.sort(doseitems, new CustomComparator());
		
		List<String> lstcats = new ArrayList<String>();
		for(int i=0;i<doseitems.size();i++)
		{
			lstcats.add(String.valueOf(doseitems.get(i).catid));
		}
		
		List<GroupItem> groupitems1=new ArrayList<GroupItem>();
		
		// Several groups can share a category id here. Groups sharing an id keep their original
		// relative order, each placed at the position of the next dose bearing that id.
		for(int i=0;i<lstcats.size();i++)
		{
			for(int j=0;j<groupitems.size();j++)
			{
				if(groupitems.get(j).Catid.equals(lstcats.get(i)))
				{
					if(!groupitems1.contains(groupitems.get(j)))
					{
						groupitems1.add(groupitems.get(j));
						break;
					}
				}
			}
		}
		
		for(int i=0;i<groupitems.size();i++)
		{
			if(!groupitems1.contains(groupitems.get(i)))
			{
				groupitems1.add(groupitems.get(i));
			}
		}
		
		Cursor cur_previous_dose=vsdb.fetchVaccinePreviousGiven(childid, "S",countryid,stateid,YearName);
		if(cur_previous_dose!=null)
		{
			cur_previous_dose.moveToFirst();
			if(cur_previous_dose.getCount()!=0)
			{
				GroupItem gitem=new GroupItem();
				for(int i=0;i<cur_previous_dose.getCount();i++)
				{
					String dose_givenid=cur_previous_dose.getString(cur_previous_dose.getColumnIndex("givenid"));
					String strschid=cur_previous_dose.getString(cur_previous_dose.getColumnIndex("schedule_id"));
					String strgiven_date=cur_previous_dose.getString(cur_previous_dose.getColumnIndex("given_date"));
					Cursor cur_sch=vsdb.fetchAllScheduleBySchID(strschid,offline_parent);
					if(cur_sch!=null&&cur_sch.getCount()!=0)
					{
						cur_sch.moveToFirst();
						String country_id=cur_sch.getString(cur_sch.getColumnIndex("country_id"));
						String vac_id=cur_sch.getString(cur_sch.getColumnIndex("vaccine_id"));
						String doseno=cur_sch.getString(cur_sch.getColumnIndex("Dose_No"));
						Cursor cur_vacname=vsdb.fetchVaccineNameByVacID(vac_id,offline_parent);
						if(cur_vacname!=null)
						{
							cur_vacname.moveToFirst();
							String vac_name=cur_vacname.getString(cur_vacname.getColumnIndex("vaccine_name"));
							Cursor cur_countryname=vsdb.fetchCountryByID(country_id);
							if(cur_countryname!=null)
							{
								SimpleDateFormat dateFormat1 = new SimpleDateFormat(dateformat);
								
								gitem.CatName="Vaccines given as previous country schedule";
								
								String countryname1=cur_countryname.getString(cur_countryname.getColumnIndex("coun_name"));
								String previousgiven=vac_name+" - Dose "+doseno+" given on "+dateFormat1.format(ConvertToDate(strgiven_date))+" as per "+countryname1+" schedule";
								
								String preividusgiven1=vac_name+" - Dose "+doseno+" given as per "+countryname1+" schedule";
								
								Calendar cal12 = Calendar.getInstance();
								
								ChildItem c=new ChildItem();
								// Here the dose name carries the vaccine name, as in 'X - Dose 2'.
								// The matching DoseItems below pass an empty vaccine name and
								// category id 0.
								c.DoseName = vac_name+" - Dose "+doseno;
								c.DoseDate = "";
								c.Scheduleid=strschid;
								c.vacid=vac_id;
								c.due_days="0";
								c.due_months="0";
								c.due_years="0";
								c.end_days="0";
								c.end_months="0";
								c.end_years="0";
								c.DoseNo=doseno;
								c.Set_as_Previous_Given="0";
								c.Booster="0";
								c.Booster_Doses="";
								c.Dose_Desc="";
								c.givenid=dose_givenid;
								c.from_table="S";
								c.DoseDueDate=cal12.getTime();
								c.DoseEndDate=cal12.getTime();
								c.DoseGivenDate=ConvertToDate(strgiven_date);
								c.isLocked = false;
								c.isRepairable = false;
								c.NonCompulsory = false;
								c.HideDate =false;
								c.isFirstDoseRemove = false;
								c.isPreviousGiven = true;
								c.PreviousGivenText = previousgiven;
								c.PreviousCalGivenText=preividusgiven1;
								
								imgmode="g";
								c.imgmode=imgmode;
								
								c.IsItTriggerSchedule=false;
								c.triggershowflag=false;
								c.nodueflag=false;
								c.forcedgray=false;
								
								Cursor cur_skip=vsdb.CheckSkipSchedule(strschid,vac_id,childid,"S");
								String skipid="0";
								if(cur_skip!=null)
								{
									if(cur_skip.getCount()!=0)
									{
										skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
									}
								}
								cur_skip.close();
								
								c.skipid=skipid;
								
								gitem.items.add(c);
							}
						}
					}
					cur_previous_dose.moveToNext();
				}
				
				if(!gitem.CatName.equals(""))
				{
					groupitems1.add(gitem);
					
					greencnt=greencnt+gitem.items.size();
					
					for(int g=0;g<gitem.items.size();g++)
					{
						ChildItem doseItem=new ChildItem();
						doseItem=gitem.items.get(g);
						
						doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(doseItem.Scheduleid),Integer.parseInt(doseItem.vacid),0,"Vaccines given as previous country schedule","",doseItem.DoseName,"S",true,Integer.parseInt(doseItem.givenid),doseItem.DoseDueDate,doseItem.DoseEndDate,
								doseItem.DoseGivenDate,Integer.parseInt(doseItem.DoseNo),doseItem.imgmode,offline_mode,doseItem.isLocked,doseItem.isRepairable,doseItem.NonCompulsory,doseItem.Booster,doseItem.Dose_Desc,doseItem.HideDate,
								doseItem.isFirstDoseRemove,doseItem.skipid,true,doseItem.PreviousGivenText,doseItem.PreviousCalGivenText,false,false,false,false,false,null));
					}
				}
			}
		}
		
		dcnt.OrangeCount=orangecnt;
		dcnt.RedCount=redcnt;
		dcnt.GrayCount=graycnt;
		dcnt.GreenCount=greencnt;
		
		schedule.doseitems=doseitems;
		schedule.groupitems=groupitems1;
		schedule.dosecnt=dcnt;
		// country_opted_vaccines is left untouched when every category had a single vaccine.
		if(country_select_flag)
		{
			schedule.country_opted_vaccines=country_selected_vaccines;
		}
		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Logged after the try block, so it also appears when the build failed.
		Log.d("childid_end", childid);
		
		return schedule;
	}
	
	/**
	 * Builds the category-wise schedule like VaccineWiseSchedule and, as a side effect, records
	 * each listed overdue ('r') dose with a visible date as given on its due date. The returned
	 * items and red count still show those doses as overdue. User-assigned vaccines are added as
	 * extra groups from table 'U'. No archived or previous-country doses are read. Groups are
	 * finally sorted by vaccine name and doses by date. Exceptions are printed and an unfilled
	 * result is returned.
	 */
	public GetChildSchedule markGivenVaccineWiseSchedule(String childid,String countryname, String sex, String YearName,Date dobyyyymmdd,String stateid, boolean offline_mode)
	{
		GetChildSchedule schedule=new GetChildSchedule();
		
		try
		{
		// Logs all inputs under the tag childid_start. The matching childid_end is logged after
		// the try block.
		Log.d("childid_start", childid+"::"+countryname+"::"+sex+"::"+YearName+"::"+stateid+"::"+offline_mode);
		DoseCount dcnt=new DoseCount();
		int orangedaysettting=15;
		String dateformat="dd MMM, yyyy";
		
		//read notes
		App_SettingsDBAdapter vsdb_app_settings=new App_SettingsDBAdapter(context);
		vsdb_app_settings.Open();
		Cursor cur_app_settings=vsdb_app_settings.fetchAllNotes();
		if(cur_app_settings.getCount()!=0)
		{
			cur_app_settings.moveToFirst();
			String curtablemode=cur_app_settings.getString(cur_app_settings.getColumnIndex("table_mode")).toLowerCase().trim();
			// Unlike the other builders, orangedaysettting becomes 60 only when the chosen
			// settings table has no row; a row's value is used as is.
			if(!curtablemode.equals("off"))
			{
				Vac_ReminderDBAdapter vsdb_setting=new Vac_ReminderDBAdapter(context);
				vsdb_setting.Open(false);
				Cursor cur_setting=vsdb_setting.fetchAllVaccineReminderSettings();
				if(cur_setting.getCount()!=0)
				{
					cur_setting.moveToFirst();
					orangedaysettting=Integer.parseInt(cur_setting.getString(cur_setting.getColumnIndex("orangedaysetting")));
					dateformat=cur_setting.getString(cur_setting.getColumnIndex("date_format"));
				}
				else
				{
					orangedaysettting=60;
					dateformat="dd MMM, yyyy";
				}
				
			}
			else
			{
				Vac_ReminderDBAdapter vsdb_setting=new Vac_ReminderDBAdapter(context);
				vsdb_setting.Open(true);
				Cursor cur_setting=vsdb_setting.fetchAllVaccineReminderSettings();
				if(cur_setting.getCount()!=0)
				{
					cur_setting.moveToFirst();
					orangedaysettting=Integer.parseInt(cur_setting.getString(cur_setting.getColumnIndex("orangedaysetting")));
					dateformat=cur_setting.getString(cur_setting.getColumnIndex("date_format"));
				}
				else
				{
					orangedaysettting=60;
					dateformat="dd MMM, yyyy";
				}
			}
			
			
		}
		else
		{
			orangedaysettting=15;
			dateformat="dd MMM, yyyy";
		}
		
		
		Vac_ReminderDBAdapter vsdb=new Vac_ReminderDBAdapter(context);
		vsdb.Open(offline_mode);
		
		String imgmode="b";
		
		
		boolean offline_parent=vsdb.fetchChildrenCustom(childid);
		
		String countryid="";
		String strscheduleelements="";
		boolean isthereanyspanschedule=false;
		Cursor cur_isspanschedules=vsdb.fetchAllSpanSchedules();
		if(cur_isspanschedules.getCount()!=0)
		{
			isthereanyspanschedule=true;
		}
		else
		{
			isthereanyspanschedule=false;
		}
		countryid=vsdb.fetchAllCountryByCounName(countryname);
		strscheduleelements=vsdb.fetchAllScheduleVaccines(countryid,YearName,stateid,isthereanyspanschedule,offline_parent);
		Log.d("cat_query", "country::"+countryid+"::gender::"+sex.toLowerCase().trim()+"::Year::"+YearName+"::stateid::"+stateid+"::sch_vac::"+strscheduleelements);
		
		Cursor cur_schedules=vsdb.fetchScheduleAsPerCountryChild(countryid, sex.toLowerCase().trim(),YearName,stateid,strscheduleelements,offline_parent);
		cur_schedules.moveToFirst();
		List<GroupItem> groupitems=new ArrayList<GroupItem>();
		
		List<DoseItem> doseitems=new ArrayList<DoseItem>();
		
		
		int orangecnt=0;
		int redcnt=0;
		int graycnt=0;
		int greencnt=0;
		
		Log.d("cat_cursor_count", String.valueOf(cur_schedules.getCount()));
		
		for(int i=0;i<cur_schedules.getCount();i++)
		{
			GroupItem g=new GroupItem();
			g.Catid=cur_schedules.getString(cur_schedules.getColumnIndex("catid")).trim();
			g.CatName=cur_schedules.getString(cur_schedules.getColumnIndex("catname")).trim();
			
			Log.d("Catid", g.Catid);
			Log.d("CatName", g.CatName);
			
			Cursor cur_vaccines=vsdb.fetchAllVaccinesByCatIDInCountry(g.Catid,sex.toLowerCase().trim(),countryid,YearName,stateid,isthereanyspanschedule,strscheduleelements,offline_parent);
			if(cur_vaccines!=null)
			{
				String tblType ="";

				if(cur_vaccines.getCount()==1)
				{
					g.Vacid=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_id")).trim();
					g.VacName=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_name")).trim();
					tblType =cur_vaccines.getString(cur_vaccines.getColumnIndex("tblType"));
				}
				else if(cur_vaccines.getCount()>1) //check for opted vaccine
				{
					// The vaccine is chosen as in VaccineWiseSchedule. With no choice recorded,
					// the group holds only a NoChild placeholder and is still added below.
					Cursor cur_opted=vsdb.fetchVaccineOpted(childid,g.Catid);
					if(cur_opted!=null)
					{
						if(cur_opted.getCount()!=0)
						{
							String opted_vacid=cur_opted.getString(cur_opted.getColumnIndex("vaccine_id"));
							Log.d("opted_vacid", "opted_vacid::"+opted_vacid);
							g.Vacid=opted_vacid;
							g.VacName="";
							
							Cursor cur_vacname=vsdb.fetchVaccineNameByVacID(opted_vacid,offline_parent);
							if(cur_vacname!=null)
							{
								if(cur_vacname.getCount()!=0)
								{
									cur_vacname.moveToFirst();
									g.VacName=cur_vacname.getString(cur_vacname.getColumnIndex("vaccine_name"));
								}
							}
							
							cur_vaccines.moveToFirst();
							for(int v=0;v<cur_vaccines.getCount();v++)
							{
								String vacid=cur_vaccines.getString(cur_vaccines.getColumnIndex("vaccine_id")).trim();
								if(vacid.equals(opted_vacid))
								{
									tblType =cur_vaccines.getString(cur_vaccines.getColumnIndex("tblType"));
									break;
								}
								cur_vaccines.moveToNext();
							}
						}
						else
						{
							
							g.Vacid="";
							g.VacName="";
							ChildItem c=new ChildItem();
							c.NoChild=true;
							g.items.add(c);
						}
					}
				}
			
				if(!g.Vacid.equals(""))
				{
					boolean istrigger=false;
					boolean triggervaccineshow=false;
					boolean triggervaccinenodue=false;
					int triggerendagemonth=0;
					
					Cursor cur_trigger_schedules=vsdb.fetchTriggerScheduleByCounVacID(countryid,stateid,g.Vacid,offline_parent);
					if(cur_trigger_schedules!=null)
					{
						if(cur_trigger_schedules.getCount()!=0)
						{
							istrigger=true;
							String show_vaccine=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("show_vaccine"));
							String noduesetting=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("NoDue"));
							String strendage=cur_trigger_schedules.getString(cur_trigger_schedules.getColumnIndex("end_age"));
							
							if(show_vaccine.equals("1"))
							{
								triggervaccineshow=true;
							}
							else
							{
								triggervaccineshow=false;
							}
							
							if(noduesetting.equals("1"))
							{
								triggervaccinenodue=true;
							}
							else
							{
								triggervaccinenodue=false;
							}
							
							triggerendagemonth=Integer.parseInt(strendage);
						}
					}
				
					if(tblType.equals("S"))
					{
						Cursor cur_schedulesPerGender=vsdb.fetchAllScheduleByCountryVaccineYearShort(countryid,g.Vacid,YearName,stateid,offline_parent);
						if(cur_schedulesPerGender!=null)
						{
							if(cur_schedulesPerGender.getCount()!=0)
							{
								cur_schedulesPerGender.moveToFirst();
								
								List<Date> dcduedate=new ArrayList<Date>();
								List<Date> dcendduedate=new ArrayList<Date>();
								List<Date> dccurdate=new ArrayList<Date>();
								
								for(int j=0;j<cur_schedulesPerGender.getCount();j++)
								{
									Boolean wasSkippedSchedule=false;
									String doseName=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_Name"));
									if(doseName.equals(""))
									{
										doseName=context.getResources().getString(R.string.Dose)+" "+(j+1);
									}
									String scheduleid=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("schedule_id"));
									String due_days=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Days"));
									String due_months=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Months"));
									String due_years=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Years"));
									String end_days=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Days"));
									String end_months=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Months"));
									String end_years=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("End_Years"));
									String doseno=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_No"));
									String setaspreviousgiven=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Set_as_Previous_Given"));
									String booster=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Booster"));
									String boosterdoses=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Booster_Doses"));
									String dosedesc=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Dose_Desc"));
									String strnoncompulsary=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("NotCompulsary"));
									
									String strvacid=g.Vacid;
									
									boolean blnnoncompulsary=false;
									
									String curdatetime="0";
									String skipid="0";
									boolean ishidedate=false;
									boolean boolnymachine=false;
									boolean boolrepairable=false;
									boolean boolfirstdose=false;
									
									boolean istimewisedone=true;
									
									String strgivenid="0";
									
									if(j==0)
									{
										String vacdays=cur_schedulesPerGender.getString(cur_schedulesPerGender.getColumnIndex("Due_Days"));

										int due_days_int=Integer.parseInt(due_days);
										int due_months_int=Integer.parseInt(due_months);
										int due_years_int=Integer.parseInt(due_years);
										
										Calendar cal12 = Calendar.getInstance();
										cal12.setTime(dobyyyymmdd);
										cal12.add(Calendar.DATE, due_days_int);
										cal12.add(Calendar.MONTH, due_months_int);
										cal12.add(Calendar.YEAR, due_years_int);
										curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
										
										cal12.getTime();
										
										Calendar cell=Calendar.getInstance();
										
										Calendar caldt2 = Calendar.getInstance();
										caldt2.add(Calendar.DATE, orangedaysettting);
										
										if(cal12.getTime().before(cell.getTime()))
										{
											imgmode="r";
										}
										else if(cal12.getTime().before(caldt2.getTime()))
										{
											imgmode="o";
										}
										else
										{
											imgmode="b";
										}
										
										if(strnoncompulsary.equals("1"))
										{
											imgmode="b";
											blnnoncompulsary=true;
										}
										
										Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
										if(cur_skip!=null)
										{
											if(cur_skip.getCount()!=0)
											{
												skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
											}
										}

										
										dcduedate.add(cal12.getTime());
										
										//get end duedate
										due_days_int=Integer.parseInt(end_days);
										due_months_int=Integer.parseInt(end_months);
										due_years_int=Integer.parseInt(end_years);
										
										cal12.add(Calendar.DATE, due_days_int);
										cal12.add(Calendar.MONTH, due_months_int);
										cal12.add(Calendar.YEAR, due_years_int);
										dcendduedate.add(cal12.getTime());
										
										
										Cursor cur_given=vsdb.fetchVaccineGivenShort(childid,scheduleid,"S");
										Log.d("given_gen_schedule", "childid::"+childid+"::vac_Scheduleid::"+scheduleid+"::from_table::"+"S");
										if(cur_given.getCount()!=0)
										{
											strgivenid=cur_given.getString(cur_given.getColumnIndex("givenid"));
											Calendar calgdt = Calendar.getInstance();
											calgdt.getTime();
											
											String strgiven_dt=cur_given.getString(cur_given.getColumnIndex("given_date"));
											dccurdate.add(ConvertToDate(strgiven_dt));
											imgmode="g";
											
											ishidedate=false;
										}
										else
										{
											dccurdate.add(null);	
											
											// In this variant NoDue only hides the date of an
											// ungiven first dose. Its colour and forcedgray are
											// left as computed.
											if(triggervaccinenodue==true)
											{
												ishidedate=true;
											}
										}
										
										if(istrigger==true)
										{
											if(triggervaccineshow==true)
											{
												boolrepairable=false;
												boolfirstdose=true;
											}
											else 
											{
												boolrepairable=true;
												// ishidedate is not reset here, so a date hidden by
												// NoDue just above stays hidden.
												boolfirstdose=false;
											}
										}
									}
									else
									{
										if(setaspreviousgiven.equals("1"))
										{
											//if previous dose was given after its end date
											boolean nextgiventoprev=false;
											int intprev=j-1;
											
											if(dccurdate.get(intprev)!=null)
											{
												if(dccurdate.get(intprev).after(dcendduedate.get(intprev)))
												{
													nextgiventoprev=true;
												}
											}
											
											if(nextgiventoprev==true)
											{
												int due_days_int=Integer.parseInt(due_days);
												int due_months_int=Integer.parseInt(due_months);
												int due_years_int=Integer.parseInt(due_years);
												
												Calendar cal12 = Calendar.getInstance();
												cal12.setTime(dccurdate.get(intprev));
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
												
												cal12.getTime();
												
												Calendar cell=Calendar.getInstance();
												
												Calendar caldt2 = Calendar.getInstance();
												caldt2.add(Calendar.DATE, orangedaysettting);
												
												if(cal12.getTime().before(cell.getTime()))
												{
													imgmode="r";
												}
												else if(cal12.getTime().before(caldt2.getTime()))
												{
													imgmode="o";
												}
												else
												{
													imgmode="b";
												}
												
												if(strnoncompulsary.equals("1"))
												{
													imgmode="b";
													blnnoncompulsary=true;
												}
												
												Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
												if(cur_skip!=null)
												{
													if(cur_skip.getCount()!=0)
													{
														skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
													}
												}

												
												dcduedate.add(cal12.getTime());
												
												//get end duedate
												due_days_int=Integer.parseInt(end_days);
												due_months_int=Integer.parseInt(end_months);
												due_years_int=Integer.parseInt(end_years);
												
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												dcendduedate.add(cal12.getTime());
											}
											else
											{
												int due_days_int=Integer.parseInt(due_days);
												int due_months_int=Integer.parseInt(due_months);
												int due_years_int=Integer.parseInt(due_years);
												
												Calendar cal12 = Calendar.getInstance();
												cal12.setTime(dcduedate.get(intprev));
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
												
												cal12.getTime();
												
												Calendar cell=Calendar.getInstance();
												
												Calendar caldt2 = Calendar.getInstance();
												caldt2.add(Calendar.DATE, orangedaysettting);
												
												if(cal12.getTime().before(cell.getTime()))
												{
													imgmode="r";
												}
												else if(cal12.getTime().before(caldt2.getTime()))
												{
													imgmode="o";
												}
												else
												{
													imgmode="b";
												}
												
												if(strnoncompulsary.equals("1"))
												{
													imgmode="b";
													blnnoncompulsary=true;
												}
												
												Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
												if(cur_skip!=null)
												{
													if(cur_skip.getCount()!=0)
													{
														skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
													}
												}

												
												dcduedate.add(cal12.getTime());
												
												//get end duedate
												due_days_int=Integer.parseInt(end_days);
												due_months_int=Integer.parseInt(end_months);
												due_years_int=Integer.parseInt(end_years);
												
												cal12.add(Calendar.DATE, due_days_int);
												cal12.add(Calendar.MONTH, due_months_int);
												cal12.add(Calendar.YEAR, due_years_int);
												dcendduedate.add(cal12.getTime());
											}
										}
										else
										{
											int due_days_int=Integer.parseInt(due_days);
											int due_months_int=Integer.parseInt(due_months);
											int due_years_int=Integer.parseInt(due_years);
											
											int intprev=j-1;
											
											Calendar cal12 = Calendar.getInstance();
											cal12.setTime(dcduedate.get(intprev));
											cal12.add(Calendar.DATE, due_days_int);
											cal12.add(Calendar.MONTH, due_months_int);
											cal12.add(Calendar.YEAR, due_years_int);
											curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
											
											cal12.getTime();
											
											Calendar cell=Calendar.getInstance();
											
											Calendar caldt2 = Calendar.getInstance();
											caldt2.add(Calendar.DATE, orangedaysettting);
											
											if(cal12.getTime().before(cell.getTime()))
											{
												imgmode="r";
											}
											else if(cal12.getTime().before(caldt2.getTime()))
											{
												imgmode="o";
											}
											else
											{
												imgmode="b";
											}
											
											if(strnoncompulsary.equals("1"))
											{
												imgmode="b";
												blnnoncompulsary=true;
											}
											
											Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleid,strvacid,childid,"S");
											if(cur_skip!=null)
											{
												if(cur_skip.getCount()!=0)
												{
													skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
												}
											}

											
											dcduedate.add(cal12.getTime());
											
											//get end duedate
											due_days_int=Integer.parseInt(end_days);
											due_months_int=Integer.parseInt(end_months);
											due_years_int=Integer.parseInt(end_years);
											
											cal12.add(Calendar.DATE, due_days_int);
											cal12.add(Calendar.MONTH, due_months_int);
											cal12.add(Calendar.YEAR, due_years_int);
											dcendduedate.add(cal12.getTime());
										}
										
										Cursor cur_given=vsdb.fetchVaccineGivenShort(childid,scheduleid,"S");
										if(cur_given.getCount()!=0)
										{
											strgivenid=cur_given.getString(cur_given.getColumnIndex("givenid"));
											Calendar calgdt = Calendar.getInstance();
											calgdt.getTime();
											
											String strgiven_dt=cur_given.getString(cur_given.getColumnIndex("given_date"));
											dccurdate.add(ConvertToDate(strgiven_dt));
											
											imgmode="g";
										}
										else
										{
											dccurdate.add(null);
										}
										
										if(istrigger==true)
										{
											if(triggervaccineshow==true)
											{
												// In this variant a locked later dose keeps its
												// computed colour and forcedgray. Only isLocked and
												// the NoDue date hiding are set.
												if(dccurdate.get(0)==null)
												{
													boolnymachine=true;
													ishidedate=triggervaccinenodue;
												}
											}
											else
											{
												if(dccurdate.get(j-1)==null)
												{
													istimewisedone=false;
												}
												else
												{
													Calendar calstartdt=Calendar.getInstance();
													
													calstartdt.setTime(dobyyyymmdd);
													calstartdt.add(Calendar.MONTH, triggerendagemonth);
													
													if(calstartdt.getTime().before(dcduedate.get(j)))
													{
														istimewisedone=false;
													}
													else
													{
														boolrepairable=true;
													}
												}
											}
										}
									
									}
									
									if(booster.equals("1"))
									{
										// Booster gating is the same as in VaccineWiseSchedule. A
										// dropped booster is never written as given, because the
										// write happens only for listed doses.
										Cursor cur_boosterdose=vsdb.fetchAllBooseterDoses(countryid,strvacid,YearName,boosterdoses,stateid,offline_parent);
										String vac_scheduleid="0";
										for(int c=0;c<cur_boosterdose.getCount();c++)
										{
											String sched_id=cur_boosterdose.getString(cur_boosterdose.getColumnIndex("schedule_id"));
											vac_scheduleid=vac_scheduleid+","+sched_id;
											cur_boosterdose.moveToNext();
										}
										
										Cursor cur_booster_given=vsdb.fetchAllBooseterGiven(countryid,strvacid,YearName,boosterdoses,stateid,vac_scheduleid,childid);
										
										if(cur_boosterdose.getCount()!=0)
										{
											cur_boosterdose.moveToFirst();
											int doseno1=Integer.parseInt(cur_boosterdose.getString(0));
											
											Date mydate=null;
											mydate=Calendar.getInstance().getTime();
											//show the booster only when the previous dose and the booster are both due and no booster was given
											if(dcduedate.get(doseno1-1).before(mydate))
											{
												if(dcduedate.get(j).before(mydate))
												{

													//if booster dose given
													if(cur_booster_given.getCount()!=0)
													{
														istimewisedone=false;
													}
												}
												else
												{
													istimewisedone=false;
												}
											}
											else
											{
												istimewisedone=false;
											}
										}
										else
										{
											istimewisedone=false;
										}
									}
									
									boolean noncompulsoryflag=false;
									if(istimewisedone==true)
									{
										if(strnoncompulsary.equals("1"))
										{
											noncompulsoryflag=true;
										}
										else
										{
											noncompulsoryflag=false;
										}
										ChildItem c=new ChildItem();
										c.DoseName = doseName;
										c.DoseDate = curdatetime;
										c.Scheduleid=scheduleid;
										c.vacid=strvacid;
										c.due_days=due_days;
										c.due_months=due_months;
										c.due_years=due_years;
										c.end_days=end_days;
										c.end_months=end_months;
										c.end_years=end_years;
										c.DoseNo=doseno;
										c.Set_as_Previous_Given=setaspreviousgiven;
										c.Booster=booster;
										c.Booster_Doses=boosterdoses;
										c.Dose_Desc=dosedesc;
										c.givenid=strgivenid;
										c.from_table="S";
										c.imgmode=imgmode;
										c.DoseDueDate=dcduedate.get(j);
										c.DoseGivenDate=dccurdate.get(j);
										c.DoseEndDate=dcendduedate.get(j);
										c.isLocked = boolnymachine;
										c.isRepairable = boolrepairable;
										c.NonCompulsory = noncompulsoryflag;
										c.HideDate =ishidedate;
										c.isFirstDoseRemove = boolfirstdose;
										c.skipid=skipid;
										
										c.IsItTriggerSchedule=istrigger;
										c.triggershowflag=triggervaccineshow;
										c.nodueflag=triggervaccinenodue;
										c.forcedgray=blnnoncompulsary;

										g.items.add(c);
										
										boolean given_flag=false;
										int doseid=0;
										if(strgivenid.equals("0"))
										{
											given_flag=false;
											doseid=0;
										}
										else
										{
											given_flag=true;
											doseid=Integer.parseInt(strgivenid);
										}
										
										doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(c.Scheduleid),Integer.parseInt(g.Vacid),Integer.parseInt(g.Catid),g.CatName,g.VacName,c.DoseName,"S",given_flag,doseid,dcduedate.get(j),dcendduedate.get(j),
												dccurdate.get(j),Integer.parseInt(c.DoseNo),c.imgmode,offline_mode,boolnymachine,boolrepairable,noncompulsoryflag,booster,dosedesc,ishidedate,boolfirstdose,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,blnnoncompulsary,false,null));
									}
									
									// Only listed doses with a visible date reach the overdue
									// write below.
									if(istimewisedone==true)
									{
										if(!ishidedate)
										{
											if(imgmode.equals("r"))
											{
												// Writing an overdue dose starts with its key: the
												// stored counter plus one, or 0 when no counter row
												// exists. When offline_parent is false the counter
												// is given_pk from fetchAllTABLE_PK, otherwise
												// givenid from fetchAllPrimaryKeysVRC. For example,
												// a stored value of 118 gives key 119.
												redcnt=redcnt+1;
												
												//overdue doses are recorded as given on their due date
												long curnewid=0;
												
												if(!offline_parent)
												{
													Cursor cur_curid=vsdb.fetchAllTABLE_PK();
													
													if(cur_curid.getCount()!=0)
													{
														// Parsed with Integer.parseInt before widening to
														// long, so the stored value must fit in an int, or
														// NumberFormatException ends the build through the
														// outer catch.
														long curid=Integer.parseInt(cur_curid.getString(cur_curid.getColumnIndex("given_pk")));
														curnewid=curid+1;
													}
													else
													{
														curnewid=0;
													}
													
													
												}
												else
												{
													Cursor cur_curid=vsdb.fetchAllPrimaryKeysVRC();
													
													if(cur_curid.getCount()!=0)
													{
														long curid=Integer.parseInt(cur_curid.getString(cur_curid.getColumnIndex("givenid")));
														curnewid=curid+1;
													}
													else
													{
														curnewid=0;
													}
												}
												
												//insert vaccine into given table
												Cursor cur_given=vsdb.fetchVaccineGivenByAll(childid,scheduleid,"S", doseno);
												
												// An existing given row for this child, schedule,
												// table 'S' and Dose_No is updated in place with the
												// due date. Otherwise a row is inserted with the new
												// key and the counter is moved to that key, so the
												// next insert takes key plus one. The due date is
												// written through ConvertDate; 1 May 2020 at
												// midnight becomes '2020-05-01T00:00:00'.
												if(cur_given!=null)
												{
													if(cur_given.getCount()!=0)
													{
														String current_dose_given_id=cur_given.getString(cur_given.getColumnIndex("givenid"));
														//update 
														vsdb.updateVaccineGiven(current_dose_given_id,scheduleid,childid,"S", ConvertDate(dcduedate.get(j)), doseno, "0", "0", "","1900-01-01T00:00:00","","","");
													}
													else
													{											
														//insert 
														vsdb.insertVaccineGiven(String.valueOf(curnewid), scheduleid,childid,"S",ConvertDate(dcduedate.get(j)),doseno, "0", "0", "","1900-01-01T00:00:00","","","");
														
														if(!offline_parent)
														{
															vsdb.UpdateTableGivenPK(String.valueOf(curnewid));
														}
														else
														{
															vsdb.UpdateTableGivenPKVRC(String.valueOf(curnewid));
														}
													}
												}
												else
												{									
													//insert 
													vsdb.insertVaccineGiven(String.valueOf(curnewid), scheduleid,childid,"S",ConvertDate(dcduedate.get(j)),doseno, "0", "0", "","1900-01-01T00:00:00","","","");
													
													if(!offline_parent)
													{
														vsdb.UpdateTableGivenPK(String.valueOf(curnewid));
													}
													else
													{
														vsdb.UpdateTableGivenPKVRC(String.valueOf(curnewid));
													}
												}
											}
											else if(imgmode.equals("o"))
											{
												orangecnt=orangecnt+1;
											}
											else if(imgmode.equals("g"))
											{
												greencnt=greencnt+1;
											}
											else if(imgmode.equals("b"))
											{
												graycnt=graycnt+1;
											}
										}
										else
										{
											graycnt=graycnt+1;
										}
									}
									
									cur_schedulesPerGender.moveToNext();
								}
							}//if(cur_schedulesPerGender!=null)
						}
						
					}
					else if(tblType.equals("I"))
					{
						// Span doses follow the same rules as in VaccineWiseSchedule. A pending
						// span dose coloured 'r' is also written as given, keyed by its zero-based
						// position j, before the walk stops at it.
						Cursor cur_spansch=vsdb.fetchAllSpanSchedulesByCountryVaccineYear(countryid,g.Vacid,YearName,stateid);
						if(cur_spansch!=null)
						{
							if(cur_spansch.getCount()!=0)
							{
								cur_spansch.moveToFirst();
								String scheduleidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("schedule_id"));
								String vacidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("vaccine_id"));
								String countryidSpan=cur_spansch.getString(cur_spansch.getColumnIndex("vaccine_id"));
								String yearSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Year"));
								String nextdoseinSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Next_Dose_In"));
								String nodosesSpan=cur_spansch.getString(cur_spansch.getColumnIndex("No_Of_Doses"));
								String startmonthSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Start_Month"));
								String endmonthSpan=cur_spansch.getString(cur_spansch.getColumnIndex("End_Month"));
								String dosenameSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Dose_Name"));
								String dosedescSpan=cur_spansch.getString(cur_spansch.getColumnIndex("Dose_Desc"));
								String noncompulsoarySpan=cur_spansch.getString(cur_spansch.getColumnIndex("NotCompulsary"));

								int intnodoses=Integer.parseInt(nodosesSpan);
								
								List<Calendar> lstspanduedate=new ArrayList<Calendar>();
								
								for(int j=0;j<intnodoses;j++)
								{
									if(dosenameSpan.equals(""))
									{
										dosenameSpan=context.getResources().getString(R.string.Dose)+" "+(j+1);
									}
									
									int monmon=Integer.parseInt(startmonthSpan);
									int monendmon=Integer.parseInt(endmonthSpan);
									int nextdosein=Integer.parseInt(nextdoseinSpan);
									
									Calendar vacdate = Calendar.getInstance();
									vacdate.setTime(dobyyyymmdd);
									vacdate.add(Calendar.MONTH, monmon);
									
									if(j!=0)
									{
										vacdate=lstspanduedate.get(j-1);
										vacdate.add(Calendar.MONTH, nextdosein);
									}
									
									Cursor curspangiven=vsdb.fetchVaccineGivenByAll(childid,scheduleidSpan,"I", String.valueOf(j));
									if(curspangiven.getCount()!=0)
									{
										Calendar calspangivdt = Calendar.getInstance();
										calspangivdt.getTime();
										
										String strspangiven_dt=curspangiven.getString(curspangiven.getColumnIndex("given_date"));
										Date givendate=ConvertToDate(strspangiven_dt);
										calspangivdt.setTime(givendate);
										
										String due_date_newdate1 = new SimpleDateFormat(dateformat).format(vacdate.getTime());

										boolean noncompulsoryflag=false;
										if(noncompulsoarySpan.equals("1"))
										{
											noncompulsoryflag=true;
										}
										else
										{
											noncompulsoryflag=false;
										}
										
										String skipid="0";
										
										Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleidSpan,vacidSpan,childid,"I");
										if(cur_skip!=null)
										{
											if(cur_skip.getCount()!=0)
											{
												skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
											}
										}
										
										String str_curspan_id=curspangiven.getString(curspangiven.getColumnIndex("givenid"));
										
										ChildItem c=new ChildItem();
										c.DoseName = dosenameSpan;
										c.DoseDate = due_date_newdate1;
										c.Scheduleid=scheduleidSpan;
										c.vacid=vacidSpan;
										c.due_days="0";
										c.due_months=startmonthSpan;
										c.due_years="0";
										c.end_days="0";
										c.end_months=endmonthSpan;
										c.end_years="0";
										c.DoseNo=String.valueOf(j);
										c.Set_as_Previous_Given="1";
										c.Booster="0";
										c.Booster_Doses="";
										c.Dose_Desc=dosedescSpan;
										c.givenid=str_curspan_id;
										c.from_table="I";
										c.imgmode="g";
										c.DoseDueDate=vacdate.getTime();
										c.DoseGivenDate=givendate;
										c.isLocked = false;
										c.isRepairable = false;
										c.NonCompulsory = noncompulsoryflag;
										c.HideDate =false;
										c.isFirstDoseRemove = false;
										c.skipid=skipid;
										c.IsItTriggerSchedule=istrigger;
										c.triggershowflag=triggervaccineshow;
										c.nodueflag=triggervaccinenodue;
										c.forcedgray=false;
										
										g.items.add(c);
										
										lstspanduedate.add(calspangivdt);
										
										doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(scheduleidSpan),Integer.parseInt(vacidSpan),Integer.parseInt(g.Catid),g.CatName,g.VacName,dosenameSpan,"I",true,Integer.parseInt(str_curspan_id),vacdate.getTime(),null,
												givendate,j,"g",offline_mode,false,false,noncompulsoryflag,"0",dosedescSpan,false,false,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,false,false,null));
										
										greencnt=greencnt+1;
									}
									else
									{
										String due_date_newdate1 = new SimpleDateFormat(dateformat).format(vacdate.getTime());
										
										boolean noncompulsoryflag=false;
										if(noncompulsoarySpan.equals("1"))
										{
											noncompulsoryflag=true;
										}
										else
										{
											noncompulsoryflag=false;
										}
										
										ChildItem c=new ChildItem();
										c.DoseName = dosenameSpan;
										c.DoseDate = due_date_newdate1;
										c.Scheduleid=scheduleidSpan;
										c.vacid=vacidSpan;
										c.due_days="0";
										c.due_months=startmonthSpan;
										c.due_years="0";
										c.end_days="0";
										c.end_months=endmonthSpan;
										c.end_years="0";
										c.DoseNo=String.valueOf(j);
										c.Set_as_Previous_Given="1";
										c.Booster="0";
										c.Booster_Doses="";
										c.Dose_Desc=dosedescSpan;
										c.givenid="0";
										c.from_table="I";
										c.DoseDueDate=vacdate.getTime();
										c.isLocked = false;
										c.isRepairable = false;
										c.NonCompulsory = noncompulsoryflag;
										c.HideDate =false;
										c.isFirstDoseRemove = false;
										c.IsItTriggerSchedule=istrigger;
										c.triggershowflag=triggervaccineshow;
										c.nodueflag=triggervaccinenodue;
										

										Calendar cell=Calendar.getInstance();
										
										Calendar caldt2 = Calendar.getInstance();
										caldt2.add(Calendar.DATE, orangedaysettting);
										
										if(vacdate.getTime().before(cell.getTime()))
										{
											c.imgmode="r";
										}
										else if(vacdate.getTime().before(caldt2.getTime()))
										{
											c.imgmode="o";
										}
										else
										{
											c.imgmode="b";
										}
										
										if(noncompulsoarySpan.equals("1"))
										{
											c.imgmode="b";
											c.forcedgray=true;
										}
										
										String skipid="0";
										
										Cursor cur_skip=vsdb.CheckSkipSchedule(scheduleidSpan,vacidSpan,childid,"I");
										if(cur_skip!=null)
										{
											if(cur_skip.getCount()!=0)
											{
												skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
											}
										}
										
										c.skipid=skipid;
										
										g.items.add(c);
										
										doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(scheduleidSpan),Integer.parseInt(vacidSpan),Integer.parseInt(g.Catid),g.CatName,g.VacName,dosenameSpan,"I",false,0,vacdate.getTime(),null,
												null,j,c.imgmode,offline_mode,false,false,noncompulsoryflag,"0",dosedescSpan,false,false,skipid,false,"","",istrigger,triggervaccineshow,triggervaccinenodue,c.forcedgray,false,null));
										if(c.imgmode.equals("r"))
										{
											// Uses the same key and update-or-insert steps as for
											// fixed doses, with table 'I', the computed span due
											// date and j as dose number.
											redcnt=redcnt+1;
											
											//overdue doses are recorded as given on their due date
											long curnewid=0;
											
											if(!offline_parent)
											{
												Cursor cur_curid=vsdb.fetchAllTABLE_PK();
												
												if(cur_curid.getCount()!=0)
												{
													long curid=Integer.parseInt(cur_curid.getString(cur_curid.getColumnIndex("given_pk")));
													curnewid=curid+1;
												}
												else
												{
													curnewid=0;
												}
												
												
											}
											else
											{
												Cursor cur_curid=vsdb.fetchAllPrimaryKeysVRC();
												
												if(cur_curid.getCount()!=0)
												{
													long curid=Integer.parseInt(cur_curid.getString(cur_curid.getColumnIndex("givenid")));
													curnewid=curid+1;
												}
												else
												{
													curnewid=0;
												}
											}
											
											//insert vaccine into given table
											Cursor cur_given=vsdb.fetchVaccineGivenByAll(childid,scheduleidSpan,"I", String.valueOf(j));
											
											if(cur_given!=null)
											{
												if(cur_given.getCount()!=0)
												{
													String current_dose_given_id=cur_given.getString(cur_given.getColumnIndex("givenid"));
													//update 
													vsdb.updateVaccineGiven(current_dose_given_id,scheduleidSpan,childid,"I", ConvertDate(vacdate.getTime()), String.valueOf(j), "0", "0", "","1900-01-01T00:00:00","","","");
												}
												else
												{											
													//insert 
													vsdb.insertVaccineGiven(String.valueOf(curnewid), scheduleidSpan,childid,"I",ConvertDate(vacdate.getTime()),String.valueOf(j), "0", "0", "","1900-01-01T00:00:00","","","");
													
													if(!offline_parent)
													{
														vsdb.UpdateTableGivenPK(String.valueOf(curnewid));
													}
													else
													{
														vsdb.UpdateTableGivenPKVRC(String.valueOf(curnewid));
													}
												}
											}
											else
											{									
												//insert 
												vsdb.insertVaccineGiven(String.valueOf(curnewid), scheduleidSpan,childid,"I",ConvertDate(vacdate.getTime()),String.valueOf(j), "0", "0", "","1900-01-01T00:00:00","","","");
												
												if(!offline_parent)
												{
													vsdb.UpdateTableGivenPK(String.valueOf(curnewid));
												}
												else
												{
													vsdb.UpdateTableGivenPKVRC(String.valueOf(curnewid));
												}
											}
										}
										else if(c.imgmode.equals("o"))
										{
											orangecnt=orangecnt+1;
										}
										else if(c.imgmode.equals("g"))
										{
											greencnt=greencnt+1;
										}
										else if(c.imgmode.equals("b"))
										{
											graycnt=graycnt+1;
										}
										//only the first dose not yet given is listed
										break;
									}
								}
							}
						}
					}
				}
			}
			
			// Every category's group is added, even when no vaccine could be bound. The category
			// cursor is advanced here because its current row was read at the top of the pass.
			groupitems.add(g);
			cur_schedules.moveToNext();
		}
		
		//vaccines the user assigned to this child
		Cursor cur_user_vaccines=vsdb.fetchAllUser_Assign_VaccinesBYChildID(childid);
		cur_user_vaccines.moveToFirst();
		for(int i=0;i<cur_user_vaccines.getCount();i++)
		{
			// Each assigned vaccine becomes one group whose category name is the vaccine name. If
			// the vaccine row is missing, the group keeps whatever GroupItem starts with.
			GroupItem g=new GroupItem();
			String user_vacid=cur_user_vaccines.getString(cur_user_vaccines.getColumnIndex("vaccine_id"));
			Cursor cur_user_vac=vsdb.fetchUserVaccineByVacID(user_vacid);
			if(cur_user_vac.getCount()!=0)
			{
				g.CatName=cur_user_vac.getString(cur_user_vac.getColumnIndex("vaccine_name"));
				g.Vacid=user_vacid;
				g.VacName=cur_user_vac.getString(cur_user_vac.getColumnIndex("vaccine_name"));
			}
			
			Cursor cur_user_sch=vsdb.fetchUserVaccineScheduleByVacID(user_vacid);
			for(int j=0;j<cur_user_sch.getCount();j++)
			{
				// User doses are all timed from birth and never chained. Due_Days, Due_Months and
				// Due_Years are added in that order, so each row's offset is absolute. Names are
				// 'Dose 1', 'Dose 2' and so on by row position, and DoseNo is the zero-based
				// position.
				Calendar cal12 = Calendar.getInstance();
				cal12.setTime(dobyyyymmdd);
				int due_days_int=Integer.parseInt(cur_user_sch.getString(cur_user_sch.getColumnIndex("Due_Days")));
				int due_months_int=Integer.parseInt(cur_user_sch.getString(cur_user_sch.getColumnIndex("Due_Months")));
				int due_years_int=Integer.parseInt(cur_user_sch.getString(cur_user_sch.getColumnIndex("Due_Years")));
				cal12.add(Calendar.DATE, due_days_int);
				cal12.add(Calendar.MONTH, due_months_int);
				cal12.add(Calendar.YEAR, due_years_int);
				String curdatetime=new SimpleDateFormat(dateformat).format(cal12.getTime());
				
				ChildItem c=new ChildItem();
				c.DoseName = "Dose "+(j+1);
				c.DoseDate = curdatetime;
				c.Scheduleid=cur_user_sch.getString(cur_user_sch.getColumnIndex("schedule_id"));
				c.due_days=cur_user_sch.getString(cur_user_sch.getColumnIndex("Due_Days"));
				c.due_months=cur_user_sch.getString(cur_user_sch.getColumnIndex("Due_Months"));
				c.due_years=cur_user_sch.getString(cur_user_sch.getColumnIndex("Due_Years"));
				c.end_days="0";
				c.end_months="0";
				c.end_years="0";
				c.DoseNo=String.valueOf(j);
				c.Set_as_Previous_Given="1";
				c.Booster="0";
				c.Booster_Doses="";
				c.Dose_Desc="";
				c.from_table="U";
				c.DoseDueDate=cal12.getTime();
				c.isLocked = false;
				c.isRepairable = false;
				c.NonCompulsory = false;
				c.HideDate =false;
				c.isFirstDoseRemove = false;
				c.IsItTriggerSchedule=false;
				c.triggershowflag=false;
				c.nodueflag=false;
				
				// Uses the same now and orange-window comparison, with no non-compulsory override.
				// A given record found below turns the colour to 'g', so only ungiven doses can be
				// red.
				Calendar cell=Calendar.getInstance();
				
				Calendar caldt2 = Calendar.getInstance();
				caldt2.add(Calendar.DATE, orangedaysettting);
				
				if(cal12.getTime().before(cell.getTime()))
				{
					c.imgmode="r";
				}
				else if(cal12.getTime().before(caldt2.getTime()))
				{
					c.imgmode="o";
				}
				else
				{
					c.imgmode="b";
				}
				
				Cursor cur_skip=vsdb.CheckSkipSchedule(cur_user_sch.getString(cur_user_sch.getColumnIndex("schedule_id")),user_vacid,childid,"U");
				String skipid;
				if(cur_skip!=null&&cur_skip.getCount()!=0)
				{
					skipid=cur_skip.getString(cur_skip.getColumnIndex("skipid"));
				}
				else
				{
					skipid="0";
				}
				c.skipid=skipid;
				
				// When given, the stored date becomes DoseGivenDate through ConvertToDate.
				// Otherwise givenid '0' is parsed as 0 for the DoseItem.
				Cursor cur_given=vsdb.fetchVaccineGivenShort(childid,cur_user_sch.getString(cur_user_sch.getColumnIndex("schedule_id")),"U");
				boolean given_flag;
				if(cur_given.getCount()!=0)
				{
					c.imgmode="g";
					c.givenid=cur_given.getString(cur_given.getColumnIndex("givenid"));
					Calendar calgdt = Calendar.getInstance();
					calgdt.getTime();
					calgdt.setTime(ConvertToDate(cur_given.getString(cur_given.getColumnIndex("given_date"))));
					c.DoseGivenDate=calgdt.getTime();
					given_flag=true;
				}
				else
				{
					c.givenid="0";
					given_flag=false;
				}
				
				// The user vaccine id is passed as both vaccine id and category id, and the
				// vaccine name as both names. Due and end dates are the same instant.
				doseitems.add(new DoseItem(Integer.parseInt(childid),Integer.parseInt(c.Scheduleid),Integer.parseInt(user_vacid),Integer.parseInt(user_vacid),g.VacName,g.VacName,c.DoseName,"U",given_flag,Integer.parseInt(c.givenid),cal12.getTime(),cal12.getTime(),
						c.DoseGivenDate,j,c.imgmode,offline_mode,false,false,false,"0","",false,false,skipid,false,"","",false,false,false,c.forcedgray,false,null));
				
				// An overdue user dose is written as given on its due date, with table 'U' and
				// position j, using the same key and update-or-insert steps as above.
				if(c.imgmode.equals("r"))
				{
					redcnt=redcnt+1;
					
					//overdue doses are recorded as given on their due date
					long curnewid=0;
					
					if(!offline_parent)
					{
						Cursor cur_curid=vsdb.fetchAllTABLE_PK();
						
						if(cur_curid.getCount()!=0)
						{
							long curid=Integer.parseInt(cur_curid.getString(cur_curid.getColumnIndex("given_pk")));
							curnewid=curid+1;
						}
						else
						{
							curnewid=0;
						}
					}
					else
					{
						Cursor cur_curid=vsdb.fetchAllPrimaryKeysVRC();
						
						if(cur_curid.getCount()!=0)
						{
							long curid=Integer.parseInt(cur_curid.getString(cur_curid.getColumnIndex("givenid")));
							curnewid=curid+1;
						}
						else
						{
							curnewid=0;
						}
					}
					
					//insert vaccine into given table
					Cursor cur_given_all=vsdb.fetchVaccineGivenByAll(childid,c.Scheduleid,"U", String.valueOf(j));
					
					if(cur_given_all!=null)
					{
						if(cur_given_all.getCount()!=0)
						{
							String current_dose_given_id=cur_given_all.getString(cur_given_all.getColumnIndex("givenid"));
							//update 
							vsdb.updateVaccineGiven(current_dose_given_id,c.Scheduleid,childid,"U", ConvertDate(cal12.getTime()), String.valueOf(j), "0", "0", "","1900-01-01T00:00:00","","","");
						}
						else
						{
							//insert 
							vsdb.insertVaccineGiven(String.valueOf(curnewid), c.Scheduleid,childid,"U",ConvertDate(cal12.getTime()),String.valueOf(j), "0", "0", "","1900-01-01T00:00:00","","","");
							
							if(!offline_parent)
							{
								vsdb.UpdateTableGivenPK(String.valueOf(curnewid));
							}
							else
							{
								vsdb.UpdateTableGivenPKVRC(String.valueOf(curnewid));
							}
						}
					}
					else
					{
						//insert 
						vsdb.insertVaccineGiven(String.valueOf(curnewid), c.Scheduleid,childid,"U",ConvertDate(cal12.getTime()),String.valueOf(j), "0", "0", "","1900-01-01T00:00:00","","","");
						
						if(!offline_parent)
						{
							vsdb.UpdateTableGivenPK(String.valueOf(curnewid));
						}
						else
						{
							vsdb.UpdateTableGivenPKVRC(String.valueOf(curnewid));
						}
					}
				}
				else if(c.imgmode.equals("o"))
				{
					orangecnt=orangecnt+1;
				}
				else if(c.imgmode.equals("g"))
				{
					greencnt=greencnt+1;
				}
				else if(c.imgmode.equals("b"))
				{
					graycnt=graycnt+1;
				}
				
				g.items.add(c);
				cur_user_sch.moveToNext();
			}
			
			groupitems.add(g);
			cur_user_vaccines.moveToNext();
		}
		
		// The adapter is closed before sorting, since nothing below reads the database.
		vsdb.close();
		
		// Groups here are ordered alphabetically by vaccine name, ignoring case, instead of by
		// earliest dose; 'bcg' comes before 'DTP', for example.
		Collections.sort(groupitems,new CustomComparator2());
		Collections.sort(doseitems, new CustomComparator());
		
		dcnt.OrangeCount=orangecnt;
		dcnt.RedCount=redcnt;
		dcnt.GrayCount=graycnt;
		dcnt.GreenCount=greencnt;
		
		schedule.doseitems=doseitems;
		schedule.groupitems=groupitems;
		schedule.dosecnt=dcnt;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		Log.d("childid_end", childid);
		
		return schedule;
	}

	/**
	 * Despite the name, packs the list with Java object serialisation, not JSON. GroupItem and
	 * everything it holds must be Serializable. Returns the bytes, or null after printing the
	 * exception when writing fails.
	 */
	public byte[] ConvertListWiseToJSON(List<GroupItem> grdlst)
	{
	byte[] dataPacked=null;
		
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(grdlst);
			out.flush();
			out.close();
			// Closing the object stream flushes its buffer into bos. toByteArray still works
			// afterwards, because closing a ByteArrayOutputStream has no effect.
			bos.close();
			//convert ByteArrayOutputStream to byte
			dataPacked = bos.toByteArray();	
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return dataPacked;
	}
	
	/**
	 * Same packing as ConvertListWiseToJSON, for a DoseItem list. ConvertJSONtoDateWise reverses
	 * it.
	 */
	public byte[] ConvertDateWiseToJSON(List<DoseItem> dosewise)
	{
	byte[] dataPacked=null;
		
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(dosewise);
			out.flush();
			out.close();
			bos.close();
			//convert ByteArrayOutputStream to byte
			dataPacked = bos.toByteArray();	
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return dataPacked;
	}
	
	/**
	 * Restores a list packed by ConvertListWiseToJSON. On any failure, including null bytes or an
	 * unknown class, the stack trace is printed and an empty list is returned, the same result as
	 * an empty stored list. The cast is unchecked, so a stream holding another type fails only
	 * when its elements are used.
	 */
	public List<GroupItem> ConvertJSONtoListWise(byte[] cashByteData)
	{
		List<GroupItem> grdlst=new ArrayList<GroupItem>();
		 
		ByteArrayInputStream bais;
		try {
			bais = new ByteArrayInputStream(cashByteData);
			ObjectInputStream in = new ObjectInputStream(bais);
			grdlst = (List<GroupItem>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grdlst;
	}
	
	/**
	 * Counterpart of ConvertDateWiseToJSON for DoseItem lists, with the same empty-list result on
	 * failure.
	 */
	public List<DoseItem> ConvertJSONtoDateWise(byte[] cashByteData)
	{
		List<DoseItem> doseitem=new ArrayList<DoseItem>();
		 
		ByteArrayInputStream bais;
		try {
			bais = new ByteArrayInputStream(cashByteData);
			ObjectInputStream in = new ObjectInputStream(bais);
			doseitem = (List<DoseItem>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doseitem;
	}
	
	/**
	 * Parses database date text of the form yyyy-MM-dd HH:mm:ss and accepts the 'T' separator by
	 * turning every 'T' into a space; '2021-03-05T10:30:00' gives 5 Mar 2021 10:30 local time.
	 * Text without a time part, such as '2021-03-05', fails to parse, so null is returned after
	 * the stack trace is printed. A null argument throws from trim.
	 */
	private Date ConvertToDate(String db_date)
	{
		Date date=null;
		SimpleDateFormat dt1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dt2=new SimpleDateFormat("MM/dd/yyyy");
		db_date=db_date.trim();
		db_date=db_date.replace('T', ' ');
		try {
			date=dt1.parse(db_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Inverse of ConvertToDate: formats as yyyy-MM-dd HH:mm:ss, then swaps the space for 'T', so 5
	 * Mar 2021 10:30 becomes '2021-03-05T10:30:00'. A null argument gives the current time
	 * instead, so callers always get a string.
	 */
	private String ConvertDate(Date curdate)
	{
		Date mydate=Calendar.getInstance().getTime();
		
		SimpleDateFormat dt1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		if(curdate!=null)
		{
			mydate=curdate;
		}
		
		String formattedDate=dt1.format(mydate).trim();
		formattedDate=formattedDate.replace(' ', 'T');
		
		return formattedDate;
	}

	
	/**
	 * Orders DoseItems by DoseDate ascending, earliest first. A null DoseDate on either side
	 * throws NullPointerException during the sort.
	 */
	public class CustomComparator implements Comparator<DoseItem> 
	{
		@Override
		public int compare(DoseItem o1, DoseItem o2) 
		{
			return o1.DoseDate.compareTo(o2.DoseDate);
		}
	}

	/**
	 * Orders groups by VacName, ignoring case through lower-casing. Equal names keep their
	 * previous order because Collections.sort is stable.
	 */
	public class CustomComparator2 implements Comparator<GroupItem> 
	{
		@Override
		public int compare(GroupItem o1, GroupItem o2) 
		{
			return o1.VacName.toLowerCase().compareTo(o2.VacName.toLowerCase());
		}
	}
	
}
