/*
 * Builds a vaccination chart for one child as HTML, shows it in a WebView, and on Save passes
 * paged HTML to create on a background thread. onCreate reads the child's row from the database
 * and decodes its stored list-wise and date-wise schedules. Distinct due or given dates become the
 * columns and vaccine groups become the rows, with each cell coloured by dose state. The same data
 * is rendered again as pages of five date columns into strHTMLPDFArray. Both the Save button and
 * the permission callback pass strHTML, PDFFileName and that array to create, and PDFFileName is
 * only assigned inside the Save click handler.
 */
package bramevel.VacReminder;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class ChildVacScheduleGraph extends MainActivity {
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	WebView mWebView;
	ProgressBar progressBar=null;
	FrameLayout content;
	View contentView;
	Button btn_suggest,btn_Save,btn_print;
	/**
	 * gender is overwritten from the child's row when one is found and is lowercased for the
	 * category vaccine lookup.
	 */
	String countryid = "0",gender="Boy";
	private Vac_ReminderDBAdapter Vac_mdbHelper;
	/**
	 * Taken from the intent extras and passed to every Open call, so each adapter in this screen
	 * opens in the same mode.
	 */
	private boolean offline_dbMode = false;
	private Vac_ReminderDBAdapter mDbHelper;
	/**
	 * strHTML holds the whole on-screen chart. strHTMLPDF is rebuilt for each PDF page, so after
	 * onCreate it holds the last page.
	 */
	String strHTML="",strHTMLPDF="";
	String countryname = "India";
	RelativeLayout signout;
	/**
	 * Assigned on each Save click before the permission check, and read again in
	 * onRequestPermissionsResult once access is granted.
	 */
	File PDFFileName;
	/**
	 * Recalculated after the chart is built: 80 per date column plus 80 for width, and 35 per
	 * group plus 35 for height. For example, 6 dates and 10 groups give 560 by 385.
	 */
	float doc_width = 1000,doc_height=500;
	ProgressDialog dialog1 = null;

	String childid="",child_name="Child";
	/**
	 * Pattern for the generated-on date: two-digit day, abbreviated month name, then a comma and a
	 * four-digit year.
	 */
	String set_date_format = "dd MMM, yyyy";
	/**
	 * One complete HTML document per PDF page, in page order, each covering at most five date
	 * columns.
	 */
	List<String> strHTMLPDFArray;
	private static final String TAG = "ChildVacScheduleGraph";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mDrawerToggle and the content frame come from the parent activity's layout. Turning off
		// the drawer indicator lets the action bar show the up arrow enabled just below.
		super.onCreate(savedInstanceState);
		
		
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Schedule_Chart)));
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		

        // The schedule layout is inserted at index 0 of the shared content frame, so the views
        // below are looked up through content.
        content = (FrameLayout)findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.schedule_chart, null, false);
        content.addView(contentView, 0);
        
        // With no extras, childid stays "" and offline_dbMode stays false, so the database lookup
        // runs with an empty id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	childid = extras.getString("childid");
        	offline_dbMode = extras.getBoolean("offline_dbMode");         	
        }
        
        progressBar = (ProgressBar)content.findViewById(R.id.progressBar);
        WebView myWebView = (WebView)content.findViewById(R.id.webview);
        btn_Save = (Button)content.findViewById(R.id.btn_Save);
        
		    myWebView.setHorizontalScrollBarEnabled(false);
		    myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		 
		    // JavaScript and plugins are enabled on the settings of the WebView that later loads
		    // the generated HTML.
		    myWebView.getSettings().setJavaScriptEnabled(true);
		    myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		    
		    // The progress bar is shown while a page loads and hidden when it finishes. Returning
		    // true from shouldOverrideUrlLoading stops link taps from navigating away from the
		    // generated chart.
		    myWebView.setWebViewClient(new WebViewClient() {
		        @Override
		         public void onPageStarted(WebView view, String url, Bitmap favicon) {
		            super.onPageStarted(view, url, favicon);
		            progressBar.setVisibility(View.VISIBLE);
		        }
		 
		        public void onPageFinished(WebView view, String url) {
		            progressBar.setVisibility(View.GONE);
		        }
		 
		        public void onLoadResource (WebView view, String url) {
		        }
		 
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            return true;
		        }
		    });

			// Consume long presses on the chart
	 		myWebView.setOnLongClickListener(new View.OnLongClickListener() {
		        public boolean onLongClick(View v) { 
		            return true;
		        }
		    }); 
		    // Long-click handling is also switched off directly, on top of the listener that
		    // consumes long presses.
		    myWebView.setLongClickable(false); 
		 
            // The child's row is read at the cursor's current position; no move call is made
            // before the getString calls.
            mDbHelper = new Vac_ReminderDBAdapter(this);
            mDbHelper.Open(offline_dbMode);  
            Cursor RSchedule = mDbHelper.fetchChildrenByChildID(childid);      
			// With no matching row, strHTML stays "" and the WebView is given an empty page. The
			// PDF page list is then never built.
			if (RSchedule != null && RSchedule.getCount() != 0) {
                gender = RSchedule.getString(RSchedule
                        .getColumnIndex("sex"));
                final String country = RSchedule.getString(RSchedule
                        .getColumnIndex("country"));
				String schedule_year = RSchedule.getString(RSchedule
						.getColumnIndex("schedule_year"));
				String stateid = RSchedule.getString(RSchedule
						.getColumnIndex("stateid"));
                child_name = RSchedule.getString(RSchedule
                        .getColumnIndex("child_name"));
                String dob = RSchedule.getString(RSchedule
                        .getColumnIndex("dob"));
                // Both blobs hold serialized schedules that GenerateSchedules turns back into
                // lists: one grouped by vaccine or category, one flat by dose date.
                byte[] list_sch_str = RSchedule.getBlob(RSchedule.getColumnIndex("list_sch"));
				byte[] date_sch_str = RSchedule.getBlob(RSchedule.getColumnIndex("date_sch"));

                
                // A blank country skips the whole chart, so only an empty page is loaded.
                if(!country.trim().equals("")){
                	GenerateSchedules generateSchedules = new GenerateSchedules(ChildVacScheduleGraph.this);
                	List<GroupItem> arrSchedules = new ArrayList<GroupItem>();
                	// Each GroupItem becomes one chart row, and its items are the doses for that
                	// vaccine. The date-wise list is used only to find the column dates and the
                	// previous-schedule doses.
                	arrSchedules = generateSchedules.ConvertJSONtoListWise(list_sch_str);
                	List<DoseItem> arrDateWise = new ArrayList<DoseItem>();
                	arrDateWise = generateSchedules.ConvertJSONtoDateWise(date_sch_str);


                    // Doses flagged isPreviousGiven are collected here instead of becoming
                    // columns. They are listed as numbered text after the table and at the end of
                    // the last PDF page.
                    DateWiseGroupItem Schedule_PreviousGiven = new DateWiseGroupItem();

					// Equals the number of items added to Schedule_PreviousGiven, and is checked
					// later to decide whether that list is printed at all.
					int Count_Schedule_PreviousGiven = 0;
					ArrayList<Date> arrDateTaken = new ArrayList<Date>();

                        for (int y = 0; y < arrDateWise.size(); y++) {
							//Previous Schedule is not part of Normal Schedules
							if(arrDateWise.get(y).isPreviousGiven == false) {
								//Collect each distinct due or given date once
								if ((arrDateTaken.contains(arrDateWise.get(y).DoseDate) == false && arrDateWise.get(y).given == false && arrDateWise.get(y).HideDate == false && arrDateWise.get(y).isLocked == false) || (arrDateWise.get(y).given == true && arrDateTaken.contains(arrDateWise.get(y).GivenDate) == false)) {
									// A given dose adds its given date and a pending dose adds its
									// due date. For example, a pending dose due on D1 and another
									// dose given on D1 add D1 only once.
									if (arrDateWise.get(y).given == true) {
										arrDateTaken.add(arrDateWise.get(y).GivenDate);
									} else {
										arrDateTaken.add(arrDateWise.get(y).DoseDate);
									}
								}
							}else
							{
								Log.d("is_Previous_Given", "True");
								// Every previous-schedule dose sets the group's DoseDate to the
								// same parsed constant. If parsing throws, the date stays null.
								DateFormat format = new SimpleDateFormat("yyyymmddhhmmss");
								Date c_Date = null;
								try {
									c_Date = format.parse("19000101000000");
								} catch (ParseException e) {
									e.printStackTrace();
								}
								//Group list add
								Schedule_PreviousGiven.DoseDate = c_Date;
								DateWiseChildItem arraychildItem = new DateWiseChildItem();
								arraychildItem.Schid = arrDateWise.get(y).schid;
								arraychildItem.vacid = arrDateWise.get(y).vacid;
								arraychildItem.Catid = arrDateWise.get(y).catid;
								arraychildItem.CatName = arrDateWise.get(y).CatName;
								arraychildItem.VacName  = arrDateWise.get(y).VacName;
								arraychildItem.DoseName  = arrDateWise.get(y).DoseName;
								arraychildItem.DoseNo  = arrDateWise.get(y).DoseNo;
								arraychildItem.common_personal  = arrDateWise.get(y).from_table;
								arraychildItem.given  = arrDateWise.get(y).given;
								// givenid is kept only for given doses and is 0 otherwise,
								// matching the given flag copied just above.
								if(arrDateWise.get(y).given) {
									arraychildItem.givenid = arrDateWise.get(y).givenid;
								}else{
									arraychildItem.givenid = 0;
								}
								arraychildItem.isLocked  = arrDateWise.get(y).isLocked;
								arraychildItem.isRepairable  = arrDateWise.get(y).isRepairable;
								arraychildItem.NonCompulsory  = arrDateWise.get(y).NonCompulsory;
								arraychildItem.Booster  = arrDateWise.get(y).Booster;
								arraychildItem.Dose_Desc  = arrDateWise.get(y).DoseDesc;
								arraychildItem.imgmode  = arrDateWise.get(y).imgmode;
								arraychildItem.DoseDueDate  = arrDateWise.get(y).DoseDate;
								arraychildItem.DoseGivenDate =  arrDateWise.get(y).GivenDate;
								arraychildItem.skipid =  arrDateWise.get(y).skipid;

								arraychildItem.isPreviousGiven =  true;
								arraychildItem.PreviousGivenText =  arrDateWise.get(y).PreviousGivenText;

								Schedule_PreviousGiven.items.add(arraychildItem);

                                Count_Schedule_PreviousGiven = Count_Schedule_PreviousGiven + 1;
							}
                }
                // Dates are sorted ascending so the columns run in time order. The page slices
                // taken later rely on this order.
                Collections.sort(arrDateTaken);
                
                // Current time, used for the generated-on line in both the screen and the PDF
                // header.
                Calendar c = Calendar.getInstance();
                
                SimpleDateFormat df = new SimpleDateFormat(set_date_format);
                
                
            // Header rows for the screen: child name, age computed by GetAge from dob, country and
            // generation date.
            strHTML = "";
            strHTML = strHTML + "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
            strHTML = strHTML + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>";
        	strHTML = strHTML + "<style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:13px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}</style>";
        	strHTML = strHTML + "</head><body style='margin:0px;padding:0px;'>";
		    	            
		    	strHTML = strHTML + "<table class='tab'>";
		    	strHTML = strHTML+"<tr><td align='left'><b>" +getResources().getString(R.string.Child_name)+" : </b>" + child_name + "</td></tr>";
		    	strHTML = strHTML+"<tr><td align='left'><b>" +getResources().getString(R.string.Child_age)+" : </b>" + GetAge(dob) + "</td></tr>";
		    	strHTML = strHTML+"<tr><td align='left'><b>" +getResources().getString(R.string.Schedule_Country_Tag)+" : </b> " + country + "</td></tr>";
		    	strHTML = strHTML+"<tr><td align='left'><b>" +getResources().getString(R.string.Schedule_Generated_On)+" : </b>" + df.format(c.getTime()) + "</td></tr>";
		    	strHTML = strHTML + "</table>";
		    	strHTML = strHTML + "<table class='tab'>";
		        strHTML = strHTML + "<tr>"; 
		            
		            // The top-left cell labels both axes: dates across the top and vaccine names
		            // down the side.
		            strHTML = strHTML + "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>" +getResources().getString(R.string.Graph_Vac_Date)+"<br/>"+"(YYYY-MM-DD)</b></td></tr><tr> <td class='top_box_2_bot'>" +getResources().getString(R.string.Graph_Vac_Name)+"</td></tr></table></td>";
		            
		            // vaccine_due_color and vaccine_due_code each gain one entry per date cell of
		            // every drawn row, in row order. With 3 dates, the second drawn row's middle
		            // cell is entry 4.
		            List<String> str_arr_dates;
					str_arr_dates = new ArrayList<String>();
					List<String> vaccine_dose;
					vaccine_dose = new ArrayList<String>();
					List<String> vaccine_due_color;
					vaccine_due_color = new ArrayList<String>();
					List<String> vaccine_due_code;
					vaccine_due_code = new ArrayList<String>();
		            
			    	// Column headers are formatted by ConvertDate as yyyy-MM-dd, in the sorted
			    	// order of arrDateTaken.
			    	for(int j=0;j<arrDateTaken.size();j++){
					        strHTML = strHTML + "<td class='top_box_2'>"+ConvertDate((Date)arrDateTaken.get(j))+"</td>";
					        str_arr_dates.add(ConvertDate((Date)arrDateTaken.get(j)));
					}
				        
		       strHTML = strHTML + "</tr>";
		            
			    	// strCat_NotSelected collects categories marked NoChild together with their
			    	// vaccine lists. strVac_NoSpecific collects vaccines whose dates are hidden,
			    	// numbered by count_line from 1.
			    	String strCat_NotSelected = "";
			    	String strVac_NoSpecific = "";
			    	int count_line=1;
			    	
			    	for(int y=0;y<arrSchedules.size();y++){
			    		
			    		List<ChildItem> arrSchedulesChildItem = new ArrayList<ChildItem>();
			    		arrSchedulesChildItem = arrSchedules.get(y).items;

						// get(0) requires every group to have at least one item. When the first
						// item is NoChild or has HideDate set, the group gets no date cells.
						if(arrSchedulesChildItem.get(0).HideDate==true || arrSchedulesChildItem.get(0).NoChild == true){
							//Category Not Selected
							if(arrSchedulesChildItem.get(0).NoChild == true){
		        				// A NoChild group shows an asterisked name and one cell spanning
		        				// all date columns. The asterisk points to the Need_to_Select
		        				// footnote added after the table.
		        				strHTML = strHTML + "<tr><td class='top_box_3'><b>"+arrSchedules.get(y).CatName+"*</b></td>";
		        				strHTML = strHTML + "<td class='top_box_4' align='center' style='color:black;' colspan='"+arrDateTaken.size()+"'><b>Vaccine Not Opted</b></td></tr>";
		        				strCat_NotSelected = strCat_NotSelected 
		        						+"<br /><b>&nbsp;&bull; "+arrSchedules.get(y).CatName+" </b><br />";
		        				Log.d("Print_Check_catid",arrSchedules.get(y).Catid);
		        				Log.d("Print_Check_country",country);
		        				Log.d("Print_Check_stateid",stateid);
		        				Log.d("Print_Check_gender",gender);
		        				Log.d("Print_Check_Year",schedule_year);
		        				
			        			// A new adapter is opened for each unselected category. It lists
			        			// the vaccines that match the child's country, state, lowercased
			        			// gender, schedule year and custom flag.
			        			Vac_mdbHelper = new Vac_ReminderDBAdapter(ChildVacScheduleGraph.this);
			        			Vac_mdbHelper.Open(offline_dbMode);
								Boolean blnCustomChildren = Vac_mdbHelper.fetchChildrenCustom(childid);
								Cursor RC = Vac_mdbHelper.fetchAllVaccinesByCatIDInCountryGender(arrSchedules.get(y).Catid, Vac_mdbHelper.fetchAllCountryByCounName(country),stateid,gender.toLowerCase().trim(),schedule_year,blnCustomChildren);
								
					            //Generate Vaccine List by Category ID
								if (RC != null) {
									// The cursor is moved to its first row before the loop reads
									// one vaccine name per row and numbers them from 1.
									RC.moveToFirst();
									for(int j=0;j<RC.getCount();j++){
										strCat_NotSelected = strCat_NotSelected
											+ "<div style='padding-left:10px;'>"
											+ "<b>" +(j+1)+".</b> "+ RC.getString(RC.getColumnIndex("vaccine_name")).trim()
											+"</div>";
										RC.moveToNext();
									}
	        					}
								
		        			}else{
		        				// A hidden-date vaccine is listed by number and name. Its first
		        				// dose shows only its description, and each later dose also shows
		        				// its due interval in days, months and years.
		        				strVac_NoSpecific = strVac_NoSpecific 
		        						+"<b>"+count_line+"."+arrSchedules.get(y).VacName+"</b><br />";
		        				
		        				for(int s = 0; s < arrSchedulesChildItem.size(); s++){
		        					if(s==0){
		        						strVac_NoSpecific = strVac_NoSpecific + "<b>" +getResources().getString(R.string.Dose)+ " " + (s+1) + "  </b>";
		        					    if (!arrSchedulesChildItem.get(s).Dose_Desc.equals("")) 
		        					   {
		        					    strVac_NoSpecific = strVac_NoSpecific + " <b>:</b> " + arrSchedulesChildItem.get(s).Dose_Desc;
		        					   }
		        						strVac_NoSpecific = strVac_NoSpecific + "<br />";
		        					}else{
		        						strVac_NoSpecific = strVac_NoSpecific + "<b>" +getResources().getString(R.string.Dose)+ " " + (s+1) + " </b>";
		        						strVac_NoSpecific = strVac_NoSpecific + "(" + arrSchedulesChildItem.get(s).due_days +" "+ getResources().getString(R.string.Days)+" + "   
		        								+ arrSchedulesChildItem.get(s).due_months  + " + "  +  getResources().getString(R.string.MONTHS)+ " + " 
		        								+ arrSchedulesChildItem.get(s).due_years  + " " + getResources().getString(R.string.YEARS) + ")";
		        					    if (!arrSchedulesChildItem.get(s).Dose_Desc.equals("")) 
	        					   		 {
		        					    strVac_NoSpecific = strVac_NoSpecific + " : " + arrSchedulesChildItem.get(s).Dose_Desc;
	        					    	 }
		        						strVac_NoSpecific = strVac_NoSpecific + "<br />";
		        					}
		        				}
		        				strVac_NoSpecific = strVac_NoSpecific + "<br />";
		        				count_line = count_line + 1;
		        			}
			    		}else{
							// Only groups whose first item is neither hidden nor NoChild reach
							// this branch, so each of them gets a name cell and one cell per date
							// column.
							strHTML = strHTML + "<tr>";
	        				if(arrSchedulesChildItem.get(0).NoChild == true){
		        				strHTML = strHTML + "<td class='top_box_3'><b>"+arrSchedules.get(y).CatName+"</b></td>";
		        				vaccine_dose.add(arrSchedules.get(y).CatName);
		        			}else{
		        				strHTML = strHTML + "<td class='top_box_3'><b>"+arrSchedules.get(y).VacName+"</b></td>";
		        				vaccine_dose.add(arrSchedules.get(y).VacName);
		        			}
	        			
            
	        			// For each column, the first dose matching that date fills the cell. A
	        			// pending dose (givenid "0") matches on its due date and is coloured by
	        			// imgmode r, o or b. A given dose matches on its given date and is
	        			// coloured green with code "g".
	        			String str_due_code="";
	        			for(int x_i=0; x_i<arrDateTaken.size();x_i++)
	        			{
	        				String str_dates;
	        				String str_color="#FFFFFF";
	        				str_dates = "&nbsp;";
	        				str_due_code = "w";

							for(int s = 0; s < arrSchedulesChildItem.size(); s++){
		        				if(arrSchedulesChildItem.get(s).givenid.equals("0"))
		        				{
			        				if (arrSchedulesChildItem.get(s).DoseDueDate.equals((Date)arrDateTaken.get(x_i))) {
										if (arrSchedulesChildItem.get(s).imgmode.equals("r")) {
											str_color = "#E95875";
											str_due_code = "r";
										} else if (arrSchedulesChildItem.get(s).imgmode.equals("o")) {
											str_color = "#EA964E";
											str_due_code = "o";
										} else if (arrSchedulesChildItem.get(s).imgmode.equals("b")) {
											str_color = "#B9BBBC";
											str_due_code = "b";
										}
			        					
			        					// The words Dose and Booster in the stored dose name are
			        					// swapped for their localized strings. Optional doses get
			        					// the recommendation suffix.
			        					str_dates = arrSchedulesChildItem.get(s).DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster));
			        					
			        					if(arrSchedulesChildItem.get(s).NonCompulsory==true){
			        						str_dates = str_dates + " - "+getResources().getString(R.string.Recommnendation);
			        					}
			        					
			    		        		// Stopping at the first match puts at most one dose in
			    		        		// each cell, even when two doses of the vaccine share a
			    		        		// date.
			    		        		break;
			        					
			        				}
		        				}else{
			        				if (arrSchedulesChildItem.get(s).DoseGivenDate.equals((Date)arrDateTaken.get(x_i))) {
			        					str_dates = arrSchedulesChildItem.get(s).DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster));
			        					
			        					if(arrSchedulesChildItem.get(s).NonCompulsory==true){
			        						str_dates = str_dates + " - "+getResources().getString(R.string.Recommnendation);
			        					}
			        					
										
			        					str_color = "#02da90";
			        					str_due_code = "g";
			        					break;
			        				}
		        				}

	        				}
		        			
	        				
	        				// A cell that stays white is recorded as empty text with code "w".
	        				// This includes a matched pending dose whose imgmode is not r, o or b,
	        				// even though its name still appears in the cell.
	        				if(str_color.equals("#FFFFFF"))
		        			{
		        				vaccine_due_color.add("");
		        				vaccine_due_code.add("w");
		        			}else{	
	        					vaccine_due_color.add(str_dates);
	        					vaccine_due_code.add(str_due_code);
		        			}
	        			
	        				
	        				strHTML = strHTML + "<td class='top_box_4' style='background-color:"+str_color+"'>"+ str_dates+"</td>";
    	
	        			}
	    		        strHTML = strHTML + "</tr>";
	    		       
		        	}
			    }

		    	strHTML = strHTML+"</table>";
                
                
                // The previous-schedule doses are numbered from 1 in the order they appeared in
                // the date-wise list.
                if (Count_Schedule_PreviousGiven !=0)
                {
                	strHTML = strHTML+"<br /><br /><b>"+getResources().getString(R.string.Vaccines_country_schedule)+"</b><br />";
                	
                	for(int y=1;y<=Schedule_PreviousGiven.items.size();y++){
	         		 	strHTML = strHTML +"<b>"+y+".</b> "+Schedule_PreviousGiven.items.get(y-1).PreviousGivenText+"<br />";
	         		 }
                }	 	
                
                // The footnotes come after the table: first the unselected categories, then the
                // vaccines without a specific due date.
                if(!( strCat_NotSelected.equals("") ))
                {
                	strHTML = strHTML + "<b>*"+getResources().getString(R.string.Need_to_Select)+" </b>";
                	strHTML = strHTML + strCat_NotSelected;
                }
                if(!( strVac_NoSpecific.equals("") ))
                {
                	strHTML = strHTML + "<br /><b>"+getResources().getString(R.string.no_specific_due_date)+" :</b><br />"+strVac_NoSpecific;
                }
                
			
                strHTML = strHTML + "</body></html>";

                // Five date columns per PDF page
                int intPages = 0;
                // Integer division plus one page for any remainder gives the page count rounded
                // up. For example, 12 dates give 2 pages plus 1, so 3 pages, and 0 dates give 0
                // pages with an empty list.
                intPages = arrDateTaken.size()/5;
                if(arrDateTaken.size() % 5 >0)
                {
                	intPages = intPages + 1;
                }

				// A new list is made on each build, so pages from an earlier build are never mixed
				// in.
				strHTMLPDFArray= new ArrayList<String>();
				strHTMLPDFArray.clear();
	   			 for(int p=1;p<=intPages;p++)
	   			 {
	   			 strHTMLPDF = "";
	   			 strHTMLPDF = strHTMLPDF + "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
	   			 strHTMLPDF = strHTMLPDF + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>";
	   			 strHTMLPDF = strHTMLPDF + "<style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:14px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}</style>";
		        strHTMLPDF = strHTMLPDF + "</head><body style='margin:0px;padding:0px;'>";
		        strHTMLPDF = strHTMLPDF + "<table class='tab'>";
		        int sDocX = 0;
			 	int eDocX = 0;
			 	// Page p covers columns sDocX up to but not including eDocX. With 12 dates, page 3
			 	// covers 10 and 11, because eDocX is capped at the list size.
			 	sDocX = (p-1)*5;
			 	
			 	eDocX = (p)*5;
			 	if(arrDateTaken.size() < eDocX)
			 	{
			 		eDocX = arrDateTaken.size();
			 	}

				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();
			    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			    byte[] byteArrayImage = baos.toByteArray();
			 	Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
			    
			 	// The PDF header differs from the screen: a title block, the child's name in bold,
			 	// gender and country, then the creation date with the age.
			 	strHTMLPDF = strHTMLPDF + "<tr><td align='left'><table width='100%'><tr>";
					strHTMLPDF = strHTMLPDF +"<td align='left' valign='middle'><span style='font-size:18px;font-weight:bold;'>VACCINE REMINDER</span><hr style='height:1px;' /><span style='font-size:14px'>By Example Clinic</span></td></tr>";
				strHTMLPDF = strHTMLPDF + "</table></td></tr>";
				strHTMLPDF = strHTMLPDF+"<tr><td align='left'><b>" + child_name + "</b></td></tr>";
			    strHTMLPDF = strHTMLPDF+"<tr><td align='left'>" + gender+","+country + "</td></tr>";
			    strHTMLPDF = strHTMLPDF+"<tr><td align='left'><b>Created On Date : </b>" + df.format(c.getTime()) + " at age of " + GetAge(dob) + "</td></tr>";
		    	strHTMLPDF = strHTMLPDF + "</table>";
		    	strHTMLPDF = strHTMLPDF + "<table class='tab'>";
		        strHTMLPDF = strHTMLPDF  + "<tr>";
	            
	            strHTMLPDF = strHTMLPDF + "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>"+getResources().getString(R.string.Graph_Vac_Date)+"<br/>(MM/DD/YYYY)</b></td></tr><tr> <td class='top_box_2_bot'>"+getResources().getString(R.string.Graph_Vac_Name)+"<br /><br /></td></tr></table></td>";
	            
		    	// Only this page's slice of sorted dates becomes column headers, and they use the
		    	// same ConvertDate format as the screen.
		    	for(int j=sDocX;j<eDocX;j++){
				        strHTMLPDF = strHTMLPDF + "<td class='top_box_2'>"+ConvertDate((Date)arrDateTaken.get(j))+"</td>";
				}
		        
		        strHTMLPDF = strHTMLPDF + "</tr>";
		            
		    	// Unlike the screen, groups whose first item isPreviousGiven are left out. Hidden
		    	// and NoChild groups still get a row here, with one cell spanning this page's
		    	// columns.
		    	for(int y=0;y<arrSchedules.size();y++){
		    		
		    		List<ChildItem> arrSchedulesChildItem;
		    		arrSchedulesChildItem = new ArrayList<ChildItem>();
		    		arrSchedulesChildItem = arrSchedules.get(y).items;
		    		
		    		if(arrSchedulesChildItem.get(0).isPreviousGiven)
		    		{
		    			//hide for previous given item
		    		}else{
		    		
		    		strHTMLPDF = strHTMLPDF + "<tr>";
		    			
	        			if(arrSchedulesChildItem.get(0).NoChild == true){
	        				strHTMLPDF = strHTMLPDF + "<td class='top_box_3'><b>"+arrSchedules.get(y).CatName+"</b></td>";
	        			}else{
	        				strHTMLPDF = strHTMLPDF + "<td class='top_box_3'><b>"+arrSchedules.get(y).VacName+"</b></td>";
	        			}
            
	        			if((arrSchedulesChildItem.get(0).HideDate == true) || (arrSchedulesChildItem.get(0).NoChild == true)) 
	        			{
	        				if(arrSchedulesChildItem.get(0).NoChild == true)
	        				{
	        					// The colspan is this page's column count, so the spanning cell
	        					// fits pages that have fewer than five dates.
	        					strHTMLPDF = strHTMLPDF + "<td class='top_box_4' align='center' style='color:black;' colspan='"+(eDocX-sDocX)+"'><b>Vaccine Not Opted</b></td>";
	        				}else{
	        					strHTMLPDF = strHTMLPDF + "<td class='top_box_4' align='center' style='color:black;' colspan='"+(eDocX-sDocX)+"'><b>No Specific Due Date</b></td>";
	        				}
	        			}else{
	        			
		        			for(int x_i=sDocX; x_i<eDocX; x_i++)
		        			{
		        				String str_dates;
		        				String str_color="#FFFFFF";
		        				str_dates = "&nbsp;";

		        				// Same first-match rule as the screen, but dose names are not
		        				// localized and no colour codes are recorded.
		        				for(int s = 0; s < arrSchedulesChildItem.size(); s++){
			        				if(arrSchedulesChildItem.get(s).givenid.equals("0"))
				        			{	
				        				if (arrSchedulesChildItem.get(s).DoseDueDate.equals((Date)arrDateTaken.get(x_i)))
				        				{
				        					if (arrSchedulesChildItem.get(s).imgmode.equals("r")) {
												str_color = "#E95875";
											} else if (arrSchedulesChildItem.get(s).imgmode.equals("o")) {
												str_color = "#EA964E";
											} else if (arrSchedulesChildItem.get(s).imgmode.equals("b")) {
												str_color = "#B9BBBC";
											}
				        					str_dates = arrSchedulesChildItem.get(s).DoseName;
				        					
				        					if(arrSchedulesChildItem.get(s).NonCompulsory==true){
			        							str_dates = str_dates + " - "+getResources().getString(R.string.Recommnendation);
				        					}
				        					
				        					break;
				        				}
				        			}else{
				        				if (arrSchedulesChildItem.get(s).DoseGivenDate.equals((Date)arrDateTaken.get(x_i))){
				        					str_dates = arrSchedulesChildItem.get(s).DoseName;
				        					
				        					if(arrSchedulesChildItem.get(s).NonCompulsory==true){
			        							str_dates = str_dates + " - "+getResources().getString(R.string.Recommnendation);
				        					}
				        					
				        					str_color = "#02da90";
				        					break;
				        				}
				        			}
			        			
		        				}
		    	
		        				strHTMLPDF = strHTMLPDF + "<td class='top_box_4' style='background-color:"+str_color+"'>"+ str_dates+"</td>";
	    	
		        			}
		    	
	        			}
	    		        strHTMLPDF = strHTMLPDF + "</tr>";
	    		        
		    	}
		    	}

		    	strHTMLPDF = strHTMLPDF+"</table>";
		    	strHTMLPDF = strHTMLPDF + "<br /><br /><table class='tab'>";
		    	// Each page ends with its number out of intPages. The previous-schedule list is
		    	// appended only after the footer of the last page.
		    	strHTMLPDF = strHTMLPDF + "<tr><td align='center'><br /><br /><b>Page "+p+" of "+intPages+"  </b></td></tr>";
		    	strHTMLPDF = strHTMLPDF + "</table>";

		    	if(p==intPages)
		    	{
	                if(Count_Schedule_PreviousGiven!=0)
	                {
	                	strHTMLPDF = strHTMLPDF+"<br /><br /><b>Vaccines given as previous country schedule</b><br />";

		         		 for(int y=1;y<=Schedule_PreviousGiven.items.size();y++){
			         		 	strHTMLPDF = strHTMLPDF +"<b>"+y+".</b> "+Schedule_PreviousGiven.items.get(y-1).PreviousGivenText+"<br />";
		         		 }
					}	
		    	}
		    	strHTMLPDF = strHTMLPDF + "</body></html>";
							strHTMLPDFArray.add(strHTMLPDF);
		    	}
                // These sizes count every date and every group, not a single page's slice.
                doc_width = (arrDateTaken.size() * 80)+80 ;
                doc_height = (arrSchedules.size() * 35)+35 ;


			}

		}    
            Log.d("strHTML_Schedule1",strHTML);
		    // A null base URL with inline HTML, so the page is built only from strHTML.
		    myWebView.loadDataWithBaseURL(null, strHTML, "text/html", "utf-8", null);	   
            Log.d("strHTML_Schedule2",strHTML);

            // Save chooses the output file, checks storage permission and, if it is granted,
            // starts creating the document. Otherwise the work waits for the permission result.
            btn_Save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // On API 30 and above the file goes under the public Documents directory, and
                    // below that under the root of external storage. The folder and file name are
                    // fixed.
                    if (Build.VERSION.SDK_INT >= 30) {
                        PDFFileName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Vaccine_Reminder/vaccine-chart.pdf");
                    }else{
                        PDFFileName = new File(Environment.getExternalStorageDirectory() + "/Vaccine_Reminder/vaccine-chart.pdf");
                    }
                    // When permission is missing, this call starts the system request and returns
                    // false, so the rest happens in onRequestPermissionsResult.
                    if(isStoragePermissionGranted()) {
                        // The dialog cannot be dismissed by back or outside taps. Its Cancel
                        // button only closes the dialog and does not stop the worker thread.
                        final ProgressDialog myDialog = new ProgressDialog(ChildVacScheduleGraph.this);
                        myDialog.setMessage(getResources().getString(R.string.Generating_vaccine_schedule));
                        myDialog.setCancelable(false);
                        myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        myDialog.show();
                        // The folder is created if absent, then create runs off the main thread
                        // with the current chart and page list. The dialog is dismissed from that
                        // thread afterwards.
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                File folder;
                                if (Build.VERSION.SDK_INT >= 30) {
                                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Vaccine_Reminder");
                                }else{
                                    folder = new File(Environment.getExternalStorageDirectory() + "/Vaccine_Reminder");
                                }

                                try {
                                    if (folder.exists()) {
                                        Log.d("File", "Exists");
                                    } else {
                                        Log.d("File", "else");
                                        folder.mkdirs();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                create(strHTML, PDFFileName.getAbsolutePath(), PDFFileName, strHTMLPDFArray);
                                myDialog.dismiss();
                            }
                        });
                        thread.start();
                    }

                }
            });
			    
	}

	/**
	 * Request code 1 matches the request in isStoragePermissionGranted. On a grant it repeats the
	 * Save work, using the PDFFileName set by the click that triggered the request.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// An empty grantResults array, such as from an interrupted request, falls into the
				// denial branch.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					final ProgressDialog myDialog = new ProgressDialog(ChildVacScheduleGraph.this);
					myDialog.setMessage(getResources().getString(R.string.Generating_vaccine_schedule));
					myDialog.setCancelable(false);
					myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								dialog.dismiss();
							}catch(Exception e){}

						}
					});
					myDialog.show();

					Thread thread = new Thread(new Runnable() {
						public void run()
						{
							File folder;
							if (Build.VERSION.SDK_INT >= 30) {
								folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Vaccine_Reminder");
							}else{
								folder = new File(Environment.getExternalStorageDirectory() + "/Vaccine_Reminder");
							}

							try {
								if (folder.exists()) {
									Log.d("File", "Exists");
								} else {
									Log.d("File", "else");
									folder.mkdirs();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							create(strHTML, PDFFileName.getAbsolutePath(), PDFFileName, strHTMLPDFArray);
							myDialog.dismiss();
						}
					});
					thread.start();

				} else {
					// On denial only a toast is shown and nothing is written.
					Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	/**
	 * Below API 23 it returns true at once. From API 23 up it returns true only when write access
	 * is already held, and otherwise requests it with code 1 and returns false.
	 */
	public  boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v(TAG,"Permission is granted");
				return true;
			} else {
				Log.v(TAG,"Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation
			Log.v(TAG,"Permission is granted");
			return true;
		}
	}
   
    
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }
    /**
     * Parses the birth date as "yyyy-MM-dd HH:mm:ss" after turning a T separator into a space.
     * Only the whole days elapsed since then drive the text; the hours, minutes and seconds split
     * off below are not used in it.
     */
    private String GetAge(String date){
    	SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ) ;
        date = date.trim().replace('T', ' '); // This approach supports both ISO date format and ordinary format.
        Date receiptDate = null;
		try {
			receiptDate = sdf.parse( date );
		} catch (ParseException e) {
			e.printStackTrace();
		}

        Calendar cal = Calendar.getInstance();
        cal.getTime();
        
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(receiptDate);
        
        String get_months_tag = getResources().getString(R.string.Months_tag);
        String get_days_tag = getResources().getString(R.string.Days_tag);
        String get_year_tag = getResources().getString(R.string.Years_tag);
 		 
        // Elapsed milliseconds are split by integer division, so partial days are dropped. For
        // example, 36 hours gives 1 day, and the remaining 12 go into double_hours.
        long diff = cal.getTime().getTime() - cal1.getTime().getTime(); 
        long double_days = diff / (24 * 60 * 60 * 1000); 
        diff -= double_days * (24 * 60 * 60 * 1000);
        long double_hours = diff / (60 * 60 * 1000);
        diff -= double_hours * (60 * 60 * 1000);
        long double_minutes = diff / (60 * 1000);
        diff -= double_minutes * (60 * 1000);
        long double_seconds = diff / 1000;
        diff -= double_seconds * (1000);  
        int int_days = 0;  
        int int_hours = 0;  
        int int_minutes = 0;  
        int int_seconds = 0; 
        
        int_days = (int) double_days;
        int_hours = (int) double_hours;
        int_minutes = (int) double_minutes;
        int_seconds = (int) double_seconds;
        
        //day
        
        String str_days ="";
        String str_Less_than_day = getResources().getString(R.string.Less_than_day);
        String str_Day1 = getResources().getString(R.string.Day1);

		// Under 31 days gives a day count: 0 gives Less_than_day and 1 gives Day1. From 365 days
		// up the text is in years (days/365). In between it is in months (days/30), so 45 days
		// gives Month1 and 200 days gives 6 months.
		if (int_days < 31) {
			if(int_days == 0)
			{
				str_days = str_Less_than_day;
			}else if((int_days == 1))
			{
				str_days = str_Day1;
			} else {
				str_days = int_days + " " + get_days_tag;
			}
		} else {
			  
		    if(int_days >= 365)
		    {
		        long double_years = double_days / 365;
		        int int_years = (int) double_years;
		        
		        if (int_years == 1) {
		        	str_days = getResources().getString(R.string.Year1);
		        } else {
		        	str_days = int_years + " " + get_year_tag;
		        }
		    }else
		    {
		        long double_momths = double_days / 30;
		        int int_months = (int) double_momths;
		        
		        if (int_months == 1) {
		        	str_days = getResources().getString(R.string.Month1);
		        } else {
		        	str_days = int_months + " " + get_months_tag;
		        }
		    }
		      
		}
		
		return str_days;
         
	}
    
    /**
     * Zeroes the time fields of both dates and puts the earlier one first. It then takes a Joda
     * year-month-day-time period and describes its largest non-zero parts. The caller's Calendar
     * is modified in place.
     */
    @SuppressWarnings("deprecation")
	private String GetAgeDiffrence(Date date, Calendar c_sel_date) {


        Calendar cal = Calendar.getInstance();

        c_sel_date.set(Calendar.SECOND, 0);
        c_sel_date.set(Calendar.HOUR,0);
        c_sel_date.set(Calendar.MINUTE,0);
        c_sel_date.set(Calendar.MILLISECOND, 0);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.HOUR,0);
        cal1.set(Calendar.MINUTE,0);
        cal1.set(Calendar.MILLISECOND, 0);

        // Keep the earlier date as the start of the period
        if(cal1.before(c_sel_date))
        {
            // After the swap, c_sel_date is the earlier date and cal1 the later one, so the Period
            // is never negative.
            cal = cal1;
            cal1 = c_sel_date;
            c_sel_date = cal;
        }


        LocalDate start = new LocalDate(c_sel_date);
        LocalDate end = new LocalDate(cal1);

        PeriodType yearMonthDayTime = PeriodType.yearMonthDayTime();
        // With both times cleared, the period depends only on whole calendar years, months and
        // days.
        Period diff = new Period(start, end, yearMonthDayTime);

        int int_years = 0,int_months = 0,int_weeks = 0,int_days = 0;

        int_years = diff.getYears();
        int_months = diff.getMonths();
        int_weeks = diff.getWeeks();
        int_days = diff.getDays();

        // All-zero parts keep the At_Birth_Tag text.
        String DisplayAge = getResources().getString(R.string.At_Birth_Tag);

        // Years take precedence. Non-zero months are added after the years with a comma, and
        // otherwise the years get their own on-tag. Without years, the first non-zero part of
        // months, weeks or days is used.
        if(int_years > 0)
        {
            if (int_years == 1) {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " " + int_years;
            } else {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " " + int_years;
            }

            if(int_months > 0)
            {
                if(int_years == 1)
                {
                    DisplayAge = DisplayAge + " " + getResources().getString(R.string.YEARS_ON_TAG);
                }else{
                    DisplayAge = DisplayAge + " " + getResources().getString(R.string.YEARS);
                }

                if (int_months == 1) {
                    DisplayAge = DisplayAge + ", " + int_months + " " + getResources().getString(R.string.Month_ON);
                } else {
                    DisplayAge = DisplayAge + ", "+int_months + " " + getResources().getString(R.string.Month_ON1);
                }
            }else{
                if (int_years == 1) {
                    DisplayAge = DisplayAge + " " + getResources().getString(R.string.YEARS_ON);
                } else {
                    DisplayAge = DisplayAge+ " " + getResources().getString(R.string.YEARS_ON1);
                }
            }

        }else if(int_months > 0)
        {
            if (int_months == 1) {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " "+int_months + " " + getResources().getString(R.string.Month_ON);
            } else {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " "+int_months + " " + getResources().getString(R.string.Month_ON1);
            }
        }else if(int_weeks > 0)
        {
            if (int_weeks == 1) {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " "+int_weeks + " " + getResources().getString(R.string.Weeek_ON);
            } else {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " "+int_weeks + " " + getResources().getString(R.string.Weeek_ON1);
            }
        }else if(int_days > 0)
        {
            if (int_days == 1) {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " "+int_days + " " + getResources().getString(R.string.Day_ON);
            } else {
                DisplayAge = getResources().getString(R.string.At_Age_of_tag) + " "+int_days + " " + getResources().getString(R.string.Day_ON1);
            }
        }
		
		return DisplayAge;
         
	}
        
    /**
     * Formats the date as yyyy-MM-dd and uses the current time when the date is null. That pattern
     * has no spaces, so the replace with T leaves the text as it is.
     */
    private String ConvertDate(Date date) {
        
        Date d = Calendar.getInstance().getTime(); // Current date
		String oldstring;

        String stringformat = "yyyy-MM-dd";

            SimpleDateFormat DateFor = new SimpleDateFormat(stringformat);

			if(date!=null) {
				oldstring = DateFor.format(date);
			}else{
				oldstring = DateFor.format(d);
			}
			oldstring = oldstring.trim().replace(' ', 'T');


		return oldstring;
			
	}
    
}
