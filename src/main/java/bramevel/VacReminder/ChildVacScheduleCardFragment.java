/*
 * Shows one child's vaccination schedule in one of three tab modes picked by the position
 * argument: 0 lists doses grouped by vaccine, 1 lists them grouped by date, and 2 renders a
 * colour-coded HTML chart in a WebView with a button that hands off to ChildPDFGraph. onCreate
 * reads login and profile state, onCreateView inflates the layout for the tab, and onResume
 * reloads settings and the child's database row, decodes the stored JSON schedule blob and binds
 * it. Choosing or changing a category's vaccine records the choice through the web service or the
 * local database, calls regenerateSchedule to rebuild and store the schedule, and then rebinds the
 * list. Fields such as childid and offline_dbMode are shared by every handler and are re-read from
 * the activity's intent extras before most uses.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Many fields below are written by one callback and read by another, so their values depend on
 * which of onResume, the adapters and the dialog handlers ran last.
 */
public class ChildVacScheduleCardFragment extends Fragment {
	/**
	 * Key under which newInstance stores the tab index in the argument bundle and onCreate reads
	 * it back.
	 */
	private static final String ARG_POSITION = "position";
	/**
	 * Tab index: 0 is the vaccine-wise list, 1 the date-wise list, 2 the chart; onCreateView and
	 * onResume fall back to the blank layout for any other value.
	 */
	private int position;
	/**
	 * Expandable list from the tab layout; BindItems and BindItemDateWise each look it up again
	 * and attach their own adapter to it.
	 */
	private AnimatedExpandableListView listView;
	private ExampleAdapter adapter;
	private DateWiseExampleAdapter datewiseadapter;
	private UpcomeScheduleCursorAdapter ChildScheduleAdapter;
	private Vac_ReminderDBAdapter Vac_mdbHelper;
	View rootView;
	LayoutInflater inflater_resume;
	ViewGroup container_resume;
	private ChildCursorAdapter ChildAdapter;
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * Email taken from the login table; paired with childid in VrShareAdapter.fetchDetails to
	 * decide whether this user owns the child or only has shared access.
	 */
	private String uemail;
	private ListView list2;
	/**
	 * owner and status are rewritten on every child and group row render; a status of "Read Only"
	 * (after trimming) disables the select and change controls.
	 */
	boolean owner= false;
	String status;
	/**
	 * Set in onCreate: parentlogin only when the profile's "parent" column equals "True" exactly,
	 * nologin when the login table has no rows at all.
	 */
	boolean parentlogin=false;
	boolean nologin=false;
	/**
	 * Progress dialog for opting or changing a vaccine; the UI-thread block that rebinds the list
	 * dismisses it, and so does the failure alert.
	 */
	ProgressDialog myDialog;
	private ListView list3;
	Dialog listDialog;
	ProgressBar progressBar = null;
	ListView list;
	String imgmode = "b";
	
	/**
	 * Replaced from the "childid" intent extra in onResume, in group rendering and in the dialog
	 * handlers; this literal only holds until one of those runs.
	 */
	String childid="0";
	/**
	 * Overwritten from the child row each time a vaccine-wise group header renders; the
	 * change-vaccine dialog then reads state from this field.
	 */
	String country="INDIA";
	String state = "0";
	/**
	 * Loaded in onResume from the "orangedaysetting" column, or set to 15 when the settings table
	 * is empty.
	 */
	int orange_days = 60;
	/**
	 * SimpleDateFormat pattern for dates shown on screen; onResume replaces it with the stored
	 * "date_format" setting whenever reminder settings exist.
	 */
	String set_date_format = "dd MMM, yyyy";
	private Vac_ReminderDBAdapter mDbHelper;
	/**
	 * Passed to every Vac_ReminderDBAdapter.Open call to choose the database, and forwarded to
	 * ScheduleDose as "dbmode"; it is refreshed from the "dbmode" extra before most uses.
	 */
	private boolean offline_dbMode = false;
	private WebView webview;
	/**
	 * Whole chart page shown in the WebView for tab 2, rebuilt from scratch on each resume of that
	 * tab.
	 */
	String strHTML = "";
	/**
	 * Chart HTML for the PDF page currently being built; each finished page is appended to
	 * strHTMLPDFArray.
	 */
	String strHTMLPDF = "";
	String child_name = "Child";
	/**
	 * Chart size in pixels, set at the end of the chart build: 80 per date column plus 80, and 35
	 * per vaccine row plus 35.
	 */
	float doc_width = 1000;
	float doc_height = 500;
	ProgressDialog dialog1=null;
	/**
	 * One HTML page per slice of at most five date columns, kept in page order.
	 */
	List<String> strHTMLPDFArray;

	/**
	 * Packs the tab index into the argument bundle so the framework can re-create the fragment on
	 * the same tab; onCreate depends on those arguments being present.
	 */
	public static ChildVacScheduleCardFragment newInstance(int position) {
		ChildVacScheduleCardFragment f = new ChildVacScheduleCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments() is only non-null when the fragment came from newInstance or had an
		// equivalent bundle set, so other construction paths fail here.
		position = getArguments().getInt(ARG_POSITION);
		ChkLogin = new LoginDBAdapter(getActivity());
		ChkNewLogin = new ProfileDBAdapter(getActivity());
		ChkLogin.Open();	
		// The email is read right after the query with no moveToFirst call, so the cursor must
		// already sit on its first row whenever it has any rows.
		Cursor allNotes = ChkLogin.fetchalllogin();
		// Hands the cursor to the activity so it is deactivated and closed along with the
		// activity's lifecycle.
		getActivity().startManagingCursor(allNotes);		
		if (allNotes.getCount()!=0) {
			uemail = allNotes.getString(allNotes.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();	
			Cursor user = ChkNewLogin.fetchallProfileDetails();
			getActivity().startManagingCursor(user);			
			if (user.getCount()!=0) {
				// Only the exact, case-sensitive string "True" marks a parent login; any other
				// value leaves parentlogin false.
				String set_parent = user.getString(user.getColumnIndex("parent"));	
				if (set_parent.equals("True")) {
					parentlogin=true;	
				}
			}
		}
		else {
			nologin=true;
		}	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Kept so onResume can inflate the blank layout for an unknown position after onCreateView
		// has already returned.
		inflater_resume = inflater;
		container_resume = container;
		// Tabs 0 and 1 share one layout with a single expandable list; onResume decides which
		// adapter and which blob fill it.
		if (position==0) {
			rootView = inflater.inflate(R.layout.full_vaccination_schedule, container, false);
		}
		else if (position==1) {
			rootView = inflater.inflate(R.layout.full_vaccination_schedule, container, false);
		}
		else if (position==2) {
			// The tab 2 layout holds the WebView, its progress bar and the save button that
			// onResume also looks up.
			rootView = inflater.inflate(R.layout.schedule_chart, container, false);
			Button btn_Save = (Button) rootView.findViewById(R.id.btn_Save);
			btn_Save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ChildPDFGraph writes the chart PDF with its own progress screen, then opens
					// PDFPage.
					Bundle extras = getActivity().getIntent().getExtras();
					Intent pdf = new Intent(rootView.getContext(), ChildPDFGraph.class);
					pdf.putExtra("childid", extras.getString("childid"));
					pdf.putExtra("offline_dbMode", extras.getBoolean("dbmode"));
					startActivity(pdf);
				}
			});
		}
		else {
			rootView = inflater.inflate(R.layout.blank, container, false);
		}		
		return rootView;
	}

	/**
	 * Converts dp to whole pixels, adding 0.5 before truncation so the result rounds to nearest;
	 * 50 dp at density 2.0 gives 100.5, which becomes 100, and at density 1.5 gives 75.5, which
	 * becomes 75.
	 */
	public int GetPixelFromDips(float pixels) {
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (pixels * scale + 0.5f);
	}

	/** Date wise table code starts here */

	public void BindItemDateWise(String childid, String country, String sex, String scheduleyear, Date BirthDate, String state, byte[] blobSchedule) {
		// Builds the date-wise view from the date blob: it collects the distinct dates to show,
		// sorts them, fills one group per date with the doses falling on it sorted by vaccine
		// name, then appends one extra group for doses given under a previous country schedule.
		// Every group is then expanded and the indicator moved to the right edge.
		Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            offline_dbMode = extras.getBoolean("dbmode");        	
        }		
		List<DoseItem> datewisedoseitems = new ArrayList<DoseItem>();
		GenerateSchedules genSch = new GenerateSchedules(rootView.getContext());
		// A null blob leaves the dose list empty, so the adapter gets no groups and the list shows
		// nothing.
		if (blobSchedule!=null) {
			datewisedoseitems = genSch.ConvertJSONtoDateWise(blobSchedule);
		}
		
		// Distinct display dates; contains relies on Date.equals, so two doses share a group only
		// when their timestamps are equal to the millisecond.
		ArrayList<Date> datewisedoseitemsRemoveDuplicate = new ArrayList<Date>();
		DateWiseGroupItem datewisechildPreviousItems = new DateWiseGroupItem();
		boolean bindPrevious = false;
		for (int i = 0; i < datewisedoseitems.size(); i++) {
			DoseItem dose_item = datewisedoseitems.get(i);
			// A pending dose adds its due date only when it is visible and unlocked; a given dose
			// adds its given date whatever its flags. A pending dose whose date is already listed
			// falls to the second test, which needs given, so it adds nothing.
			if (dose_item.isPreviousGiven==false) {				
				if (!datewisedoseitemsRemoveDuplicate.contains(dose_item.DoseDate) && dose_item.given==false && dose_item.HideDate==false && dose_item.isLocked==false) {
					datewisedoseitemsRemoveDuplicate.add(dose_item.DoseDate);
				}
				else if (dose_item.given==true && !datewisedoseitemsRemoveDuplicate.contains(dose_item.GivenDate)) {
					datewisedoseitemsRemoveDuplicate.add(dose_item.GivenDate);
				}				
			}
			else {
				// All previous-schedule doses share a single group whatever their own dates, keyed
				// by a fixed sentinel date.
				bindPrevious = true;
				// The same pattern and string are parsed again in getGroupView, so the two Date
				// values compare equal and the header there can recognise this group.
				SimpleDateFormat format = new SimpleDateFormat("yyyymmddhhmmss");
				Date date_selected = null;
				try {
					date_selected = (Date) format.parse("19000101000000");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datewisechildPreviousItems.DoseDate = date_selected;
				DateWiseChildItem new_item = new DateWiseChildItem();
				new_item.Schid = dose_item.schid;
				new_item.vacid = dose_item.vacid;
				new_item.Catid = dose_item.catid;
				new_item.CatName = dose_item.CatName;
				new_item.VacName = dose_item.VacName;
				new_item.DoseName = dose_item.DoseName;
				new_item.DoseNo = dose_item.DoseNo;
				new_item.common_personal =  dose_item.from_table;
				new_item.given = dose_item.given;
				// givenid stays 0 for pending doses; the adapter's click handler uses 0 to choose
				// between the group date and the dose's given date.
				if (dose_item.given==true) {
					new_item.givenid = dose_item.givenid;	
				}
				else {
					new_item.givenid = 0;
				}
				new_item.isLocked = dose_item.isLocked;
				new_item.isRepairable = dose_item.isRepairable;
				new_item.NonCompulsory = dose_item.NonCompulsory;
				new_item.Booster = dose_item.Booster;
				new_item.Dose_Desc = dose_item.DoseDesc;
				new_item.imgmode = dose_item.imgmode;
				new_item.DoseDueDate = dose_item.DoseDate;
				new_item.DoseGivenDate = dose_item.GivenDate;
				new_item.skipid = dose_item.skipid;
				new_item.isPreviousGiven = true;
				new_item.PreviousGivenText = dose_item.PreviousGivenText;
				datewisechildPreviousItems.items.add(new_item);
			}					
		}
		
		// Ascending order, so the earliest date becomes the first group in the list.
		Collections.sort(datewisedoseitemsRemoveDuplicate);
		List<DateWiseGroupItem> datewisegroups = new ArrayList<DateWiseGroupItem>();
		for (int j = 0; j < datewisedoseitemsRemoveDuplicate.size(); j++) {
			DateWiseGroupItem group = new DateWiseGroupItem();
			List<DateWiseChildItem> datewisechildItems = new ArrayList<DateWiseChildItem>();
			// Every dose is scanned once per date, so the work grows with the number of dates
			// times the number of doses.
			for (int i = 0; i < datewisedoseitems.size(); i++) {
				DoseItem dose_item = datewisedoseitems.get(i);
				// Picks the same date the collection pass used: the given date for given doses,
				// the due date otherwise.
				Date display_date = new Date();
				if (!dose_item.given) {
					display_date = dose_item.DoseDate;
				}
				else {
					display_date = dose_item.GivenDate;
				}
				// Hidden or locked doses are left out here even when given, so a date contributed
				// only by such a given dose yields a group with no children.
				if (datewisedoseitemsRemoveDuplicate.get(j).equals(display_date) && dose_item.HideDate==false && dose_item.isLocked==false && dose_item.isPreviousGiven==false) {
					DateWiseChildItem new_item = new DateWiseChildItem();
					new_item.Schid = dose_item.schid;
					new_item.vacid = dose_item.vacid;
					new_item.Catid = dose_item.catid;
					new_item.CatName = dose_item.CatName;
					new_item.VacName = dose_item.VacName;
					new_item.DoseName = dose_item.DoseName;
					new_item.DoseNo = dose_item.DoseNo;					
					new_item.common_personal =  dose_item.from_table;
					new_item.given = dose_item.given;
					if (dose_item.given==true) {
						new_item.givenid = dose_item.givenid;	
					}
					else {
						new_item.givenid = 0;
					}
					new_item.isLocked = dose_item.isLocked;
					new_item.isRepairable = dose_item.isRepairable;
					new_item.NonCompulsory = dose_item.NonCompulsory;
					new_item.Booster = dose_item.Booster;
					new_item.Dose_Desc = dose_item.DoseDesc;
					new_item.imgmode = dose_item.imgmode;
					new_item.DoseDueDate = dose_item.DoseDate;
					new_item.DoseGivenDate = dose_item.GivenDate;
					new_item.skipid = dose_item.skipid;
					datewisechildItems.add(new_item);
				}
			}
			// Orders a date's doses by vaccine name, ignoring case.
			Collections.sort(datewisechildItems, new CustomComparator1());
			group.DoseDate = datewisedoseitemsRemoveDuplicate.get(j);
			group.items = datewisechildItems;
			datewisegroups.add(group);
		}
		// The previous-schedule group goes last, after every dated group, so it never mixes with
		// the sorted dates.
		if(bindPrevious) {
			datewisegroups.add(datewisechildPreviousItems);
		}
		
		// BirthDate lets each group header show the child's age on that group's date.
		datewiseadapter = new DateWiseExampleAdapter(rootView.getContext(), BirthDate);
		datewiseadapter.setData(datewisegroups);
		Log.d("here", "icamed5");
		
		listView = (AnimatedExpandableListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(datewiseadapter);
		Log.d("here", "icamed6");
		
		// Toggles with animation and returns true to consume the click, so the list's own
		// non-animated toggle does not also run.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parentView, View view, int groupPosition, long id) {
				
				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroupWithAnimation(groupPosition);
				} else {
					listView.expandGroupWithAnimation(groupPosition);				
				}
				return true;
			}
		});
		Log.d("here", "icamed7");
		
		// Puts the expand indicator between 50 dp and 10 dp from the right edge; at 1080 px wide
		// and density 3.0 that is 930 to 1050 px.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;		
		listView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
		Log.d("here", "icamed8");
		
		
		// Starts with every group open, the previous-schedule group included.
		for (int i = 0; i < datewisegroups.size(); i++) {
			listView.expandGroup(i);
		}	

		Log.d("here", "icamed9");
		
		
	}
	
	/**
	 * Adapter for the date-wise tab: each group is a date (or the sentinel previous-schedule
	 * group) and its children are the doses on that date.
	 */
	private class DateWiseExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		private List<DateWiseGroupItem> items;
		private LayoutInflater inflater;
		private Date BirthDate;

		public DateWiseExampleAdapter(Context context, Date BirthDate) {
			inflater = LayoutInflater.from(context);
			this.BirthDate = BirthDate;
		}

		/**
		 * Keeps the given list itself, so it must be set before the adapter is attached and later
		 * edits to that list show on the next render.
		 */
		public void setData(List<DateWiseGroupItem> items) {
			this.items = items;
		}

		@Override
		public DateWiseChildItem getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override   
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are simply positions within the group.
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Refreshes offline_dbMode first, because each row's click handler forwards it to
			// ScheduleDose.
			Bundle extras = getActivity().getIntent().getExtras();
	        if (extras != null) {
	            offline_dbMode = extras.getBoolean("dbmode");        	
	        }			
			final DateWiseChildItem item = getChild(groupPosition, childPosition);
			final DateWiseGroupItem Rootitem = (DateWiseGroupItem) getGroup(groupPosition);
			
            	// A new row is inflated on every call and the incoming convertView is ignored, so
            	// the holder tag always belongs to this fresh view.
            	DateWiseChildHolder holder = new DateWiseChildHolder();
                convertView = inflater.inflate(R.layout.datewise_schedule_list_item, parent, false);
                holder.txt_dosename = (TextView) convertView.findViewById(R.id.txt_dosename);
                holder.txt_vacname = (TextView) convertView.findViewById(R.id.txt_vacname);
                holder.imge_dose = (ImageView) convertView.findViewById(R.id.imge_dose);
                holder.btn_give_Vaccine = (Button) convertView.findViewById(R.id.btn_give_Vaccine);
                convertView.setTag(holder);
                
                
                // Opens the reminder database in the current mode each time a row is rendered.
                Vac_ReminderDBAdapter Vac_mdbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
    			Vac_mdbHelper.Open(offline_dbMode);
    			// The give button is never shown in this tab.
    			holder.btn_give_Vaccine.setVisibility(View.GONE);
            if (!item.isPreviousGiven) {
                holder.txt_vacname.setText(item.VacName);
                // Swaps the English words in the stored dose name for localized strings; "Dose 2"
                // becomes the localized dose word followed by " 2".
                holder.txt_dosename.setText(item.DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster)));
                // Only one suffix is added: non-compulsory takes precedence over a Booster value
                // of "1".
                if (item.NonCompulsory) {
    				holder.txt_dosename.setText(holder.txt_dosename.getText()+" - "+getResources().getString(R.string.Recommnendation));
    			}
    			else if (item.Booster.equals("1")) {
    				holder.txt_dosename.setText(holder.txt_dosename.getText()+" - "+getResources().getString(R.string.Catchup_dose));
    			}

                // The letter picks the syringe icon: g green, r red, o orange, b gray; any other
                // value keeps the icon from the layout.
                if (item.imgmode.equals("g")) {
                	Drawable myDrawable = getResources().getDrawable(R.drawable.green_inj);
        	        holder.imge_dose.setImageDrawable(myDrawable);	                	
                }
                else if (item.imgmode.equals("r")) {
                	Drawable myDrawable = getResources().getDrawable(R.drawable.red_inj);
        	        holder.imge_dose.setImageDrawable(myDrawable);	                	
                }
                else if (item.imgmode.equals("o")) {
                	Drawable myDrawable = getResources().getDrawable(R.drawable.orange_inj);
        	        holder.imge_dose.setImageDrawable(myDrawable);	                	
                }
                else if (item.imgmode.equals("b")) {
                	Drawable myDrawable = getResources().getDrawable(R.drawable.gray_inj);
        	        holder.imge_dose.setImageDrawable(myDrawable);	                	
                }			
        		// Locked rows are grayed out and their click handler does nothing.
        		if (item.isLocked) {
        			convertView.setBackgroundColor(Color.parseColor("#808080"));
        		}
                convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!item.isLocked) {
							Log.d("givenid", String.valueOf(item.givenid));
							Bundle extras = getActivity().getIntent().getExtras();
					        if (extras != null) {
					            offline_dbMode = extras.getBoolean("dbmode");        	
					        }
					        SimpleDateFormat format1 = new SimpleDateFormat(set_date_format);
							format1.format(Rootitem.DoseDate);
							Intent i = new Intent(rootView.getContext(), ScheduleDose.class);
							// NO_HISTORY keeps ScheduleDose off the back stack; when it closes
							// this fragment resumes and onResume reloads the schedule with any
							// change.
							i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							
							i.putExtra("catid", String.valueOf(item.Catid));
							i.putExtra("catname", item.CatName)	;							
							i.putExtra("vacid", String.valueOf(item.vacid))	;
							i.putExtra("vacname", item.VacName)	;									
							i.putExtra("dosename", item.DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster)));
							
							// Pending doses send the group's date, which equals their due date;
							// given doses send their own given date. ConvertDate formats both as
							// "yyyy-MM-dd'T'HH:mm:ss".
							if (item.givenid==0) {
								i.putExtra("dosedate", ConvertDate(Rootitem.DoseDate));	
							}
							else {
								i.putExtra("dosedate", ConvertDate(item.DoseGivenDate));
							}
							i.putExtra("duedate", ConvertDate(item.DoseDueDate));
							i.putExtra("childid", String.valueOf(childid))	;
							i.putExtra("schid", String.valueOf(item.Schid))	;										
							i.putExtra("COP", item.common_personal);
							i.putExtra("givenid", String.valueOf(item.givenid));
							
							i.putExtra("dbmode", offline_dbMode);
							i.putExtra("imgmode", item.imgmode);
							i.putExtra("dose_number", String.valueOf(item.DoseNo));
							i.putExtra("is_repair", item.isRepairable);
							i.putExtra("not_comp", item.NonCompulsory);
							i.putExtra("booster", item.Booster);
							i.putExtra("dose_desc", item.Dose_Desc);
							i.putExtra("hide_date", item.HideDate);								
							i.putExtra("skipid", item.skipid);	
							i.putExtra("first_dose_remove", item.isFirstDoseRemove);	
							startActivity(i);
						}							
					}
				});
            }
            else {
            	// Previous-schedule rows show their free text in the vaccine slot, always with the
            	// green icon and an empty dose line.
            	holder.txt_vacname.setText(item.PreviousGivenText);
                holder.txt_dosename.setText("");
                Drawable myDrawable = getResources().getDrawable(R.drawable.green_inj);
    	        holder.imge_dose.setImageDrawable(myDrawable);
    	        // Previous-given rows open a different screen.
    	        convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.d("givenid", String.valueOf(item.givenid));
						Bundle extras = getActivity().getIntent().getExtras();
				        if (extras != null) {
				            offline_dbMode = extras.getBoolean("dbmode");        	
				        }
				        // These rows open ScheduleDosePrevious and pass only the text, givenid and
				        // childid.
				        Intent i = new Intent(rootView.getContext(), ScheduleDosePrevious.class);
				        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				        i.putExtra("dbmode", offline_dbMode);
				        i.putExtra("dosedetails", item.PreviousGivenText);
				        i.putExtra("givenid", String.valueOf(item.givenid));
				        i.putExtra("childid", childid);							
				        startActivity(i);
					}
				});
            }                
            return convertView;
		}

		@Override    
		public int getRealChildrenCount(int groupPosition) {
			return items.get(groupPosition).items.size();
		}

		@Override
		public DateWiseGroupItem getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Header text is the formatted date plus the child's age at that date; the sentinel group
		 * shows the previous-country-schedule heading instead.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Bundle extras = getActivity().getIntent().getExtras();
	        if (extras != null) {
	            offline_dbMode = extras.getBoolean("dbmode");        	
	        }
			final DateWiseGroupItem item = getGroup(groupPosition);	      
			// Only a new view gets a holder; a recycled view already carries one from an earlier
			// call.
			if (convertView == null) {
				DateWiseGroupHolder holder = new DateWiseGroupHolder();
				convertView = inflater.inflate(R.layout.datewise_schedule_group_item, parent, false);
				holder.textDueDate = (TextView) convertView.findViewById(R.id.textDueDate);				
				convertView.setTag(holder);
			}
			
			// A fresh Calendar per call, because GetAgeDiffrence zeroes the time fields of the
			// calendar it is given.
			Calendar from_cal = Calendar.getInstance();
			from_cal.setTime(BirthDate);
			
			SimpleDateFormat format1 = new SimpleDateFormat(set_date_format);
			// Built for every group, the sentinel included, before the test below decides which
			// text to show.
			String formatted = format1.format(item.DoseDate) + " (" + GetAgeDiffrence(item.DoseDate, from_cal) +")";
			
			
			SimpleDateFormat format2 = new SimpleDateFormat("yyyymmddhhmmss");
			Date date_selected1 = null;
			try {
				date_selected1 = (Date) format2.parse("19000101000000");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Matches only the sentinel group, since both Date values come from parsing the same
			// string with the same pattern.
			if (date_selected1.equals(item.DoseDate)) {
				DateWiseGroupHolder holder1 = ((DateWiseGroupHolder) convertView.getTag());
				holder1.textDueDate.setText(getResources().getString(R.string.Vaccines_country_schedule));
			}
			else {
				DateWiseGroupHolder holder1 = ((DateWiseGroupHolder) convertView.getTag());
				holder1.textDueDate.setText(formatted);
			}
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
		/**
		 * Formats a date as "yyyy-MM-dd'T'HH:mm:ss" for intent extras; a null date becomes the
		 * current time.
		 */
		private String ConvertDate(Date newdate) {
			Date datecurrent = Calendar.getInstance().getTime();
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date_return = (newdate != null) ? newdate : datecurrent;
			String strDate = dateFormat.format(date_return).trim().replace(' ', 'T');
			return strDate;		
		}				
		
		/**
		 * Parses "yyyy-MM-dd HH:mm:ss" after turning a 'T' separator into a space; on
		 * ParseException it logs the trace and returns null.
		 */
		private Date ConvertToDate(String strDate) {
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat currentformat = new SimpleDateFormat("MM/dd/yyyy");
			String date_string = strDate.trim().replace('T', ' ');
			Date date_return = null;
			try {
				date_return = (Date) format.parse(date_string);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			return date_return;		
		}
	}

	/**
	 * Holder for the date-wise header view, stored as the view's tag.
	 */
	private static class DateWiseGroupHolder {
		TextView textDueDate;
	}
	
	/**
	 * Holder for one date-wise dose row.
	 */
	private static class DateWiseChildHolder {
        TextView txt_dosename;
        TextView txt_vacname;
        ImageView imge_dose;
        Button btn_give_Vaccine;
    }	

	/**
	 * Orders DateWiseChildItem by VacName, lowercased on both sides.
	 */
	public class CustomComparator1 implements Comparator<DateWiseChildItem> {
	    @Override
	    public int compare(DateWiseChildItem o1, DateWiseChildItem o2) {
	    	return o1.VacName.toLowerCase().compareTo(o2.VacName.toLowerCase());
	    }
	}
	/** Date wise table code ends here */


	/** Normal table code starts here*/

	public void BindItems(String childid, String country, String sex, String scheduleyear, Date BirthDate, String state, byte[] blobSchedule) {
		// Fills the vaccine-wise tab: decodes the list blob into groups of doses and binds a new
		// ExampleAdapter with every group expanded. onResume calls it with the stored blob; the
		// vaccine select and change flows call it with the blob regenerateSchedule returns.
		Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            offline_dbMode = extras.getBoolean("dbmode");        	
        }		
		List<GroupItem> dose_item = new ArrayList<GroupItem>();
		GenerateSchedules genSch = new GenerateSchedules(rootView.getContext());
		if (blobSchedule!=null) {
			Log.d("here", "icamed");
			// Each GroupItem is one vaccine, or one category with no vaccine chosen yet, with its
			// doses as children.
			dose_item = genSch.ConvertJSONtoListWise(blobSchedule);
			Log.d("here", "dose_item_size"+dose_item.size());
		}
		
		// A new adapter on every call, so a rebind after regeneration shows only the fresh data.
		adapter = new ExampleAdapter(rootView.getContext());
		adapter.setData(dose_item);
		listView = (AnimatedExpandableListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(adapter);

		// Same animated toggle as the date-wise tab, consuming the click.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parentView, View view, int groupPosition, long id) {
				
				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroupWithAnimation(groupPosition);
				} else {
					listView.expandGroupWithAnimation(groupPosition);				
				}
				return true;
			}
		});
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;		
		listView.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
		
		// Expands every decoded group so all doses are visible at once.
		for (int i = 0; i < dose_item.size(); i++) {
			listView.expandGroup(i);
		}	
		
	}
	
	/**
	 * Adapter for the vaccine-wise tab. Child rows are dose entries, a category awaiting a vaccine
	 * choice, or a previous-schedule entry; group rows show the vaccine and may offer a change
	 * link. Both row kinds look up sharing status before attaching handlers.
	 */
	private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		private List<GroupItem> items;
		private LayoutInflater inflater;

		public ExampleAdapter(Context context) {
			inflater = LayoutInflater.from(context);			
		}

		public void setData(List<GroupItem> items) {
			this.items = items;
		}

		@Override
		public ChildItem getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).items.get(childPosition);
		}

		@Override   
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Refreshes offline_dbMode before the row and its handlers are built.
			Bundle extras = getActivity().getIntent().getExtras();
	        if (extras != null) {
	            offline_dbMode = extras.getBoolean("dbmode");        	
	        }			
			final ChildItem item = getChild(groupPosition, childPosition);
			final GroupItem Rootitem = (GroupItem) getGroup(groupPosition);
			
            	// Each call inflates a new row and ignores convertView.
            	ChildHolder holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.schedule_list_item, parent, false);
                holder.txt_dosename = (TextView) convertView.findViewById(R.id.txt_dosename);
                holder.txt_dosedate = (TextView) convertView.findViewById(R.id.txt_dosedate);
                holder.btn_select_Vaccine = (Button) convertView.findViewById(R.id.btn_select_Vaccine);
                holder.more_vaccine = (RelativeLayout) convertView.findViewById(R.id.more_vaccine);
                holder.imge_dose = (ImageView) convertView.findViewById(R.id.imge_dose);
                holder.btn_give_Vaccine = (Button) convertView.findViewById(R.id.btn_give_Vaccine);
                convertView.setTag(holder);
                
                // Captured by the dialog handlers below, so they use the database mode that was in
                // force when this row rendered.
                Vac_ReminderDBAdapter Vac_mdbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
    			Vac_mdbHelper.Open(offline_dbMode);    			
    			// Gray is the default icon; the branches below replace it when the dose has a
    			// colour.
    			Drawable myDrawable = getResources().getDrawable(R.drawable.gray_inj);
    	        holder.imge_dose.setImageDrawable(myDrawable);
    	        
    	        // No share row for this child and login means the user owns the child; otherwise
    	        // fetchAuthorisation on the owner's email and child name gives the access level.
    	        VrShareAdapter VR_Share_dbHelper = new VrShareAdapter(rootView.getContext());
    			VR_Share_dbHelper.Open();
    			Cursor c = VR_Share_dbHelper.fetchDetails(childid, uemail);
    			if(c.getCount()==0){
    				owner = true;
    				status="Owner";
    			}
                else {
                	c.moveToFirst();
                	String owner_email = c.getString(c.getColumnIndex("owner_email"));
        			String child_name = c.getString(c.getColumnIndex("child_name"));
        			status = VR_Share_dbHelper.fetchAuthorisation(owner_email, uemail, child_name);        			
                }
    	        Log.d("status", String.valueOf(status));
    	        Log.d("owner", String.valueOf(owner));
                if (!item.isPreviousGiven) {
                	// NoChild marks a category whose vaccine has not been chosen: the row shows
                	// only the select area and hides the dose views.
                	if (item.NoChild) {
                		holder.more_vaccine.setVisibility(View.VISIBLE);
        				holder.txt_dosedate.setVisibility(View.GONE);
        				holder.txt_dosename.setVisibility(View.GONE);
        				holder.imge_dose.setVisibility(View.GONE);
        				holder.btn_give_Vaccine.setVisibility(View.GONE);
        				// Read-only users get a disabled button instead of the vaccine picker.
        				if (!status.trim().equals("Read Only")) {
        					
        					holder.btn_select_Vaccine.setOnClickListener(new View.OnClickListener() {
        						public void onClick(View v) {
        							// Reloads childid so the picker and the opted record target
        							// the child on this screen.
        							Bundle extras = getActivity().getIntent().getExtras();
        					        if (extras != null) {
        					        	childid = extras.getString("childid");        	
        					        }
        					        mDbHelper = new Vac_ReminderDBAdapter(getActivity());
        							mDbHelper.Open(offline_dbMode);
        							Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
        							String sex = "";
        							String year = "";
        							String countryid = "0";
        							String state = "0";
        							// The child's sex, year, state and country id narrow the
        							// vaccine list; when the row is missing, fixed sex and year
        							// values are used with "0" for country and state.
        							if (mChildCursor != null && mChildCursor.getCount()!=0) {
        								sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
        								String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
        								year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
        								state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
        								countryid = mDbHelper.fetchAllCountryByCounName(country);
        							}
        							else {
        								sex = "male";
        								year = "2015";
        							}
        							final AlertDialog.Builder vacselectbuilder = new AlertDialog.Builder(rootView.getContext());			
        							vacselectbuilder.setTitle(getResources().getString(R.string.Select_vaccine));    
        							// Not cancelable, so only Cancel or a pick closes the picker.
        							vacselectbuilder.setCancelable(false);
        							final ArrayAdapter<String> vacselectadapter = new ArrayAdapter<String>(rootView.getContext(), android.R.layout.select_dialog_singlechoice);
        							
        							// Custom-schedule children use different vaccine tables and,
        							// offline, a different id counter.
        							boolean iscustom =  Vac_mdbHelper.fetchChildrenCustom(childid);
        							Cursor mVacCursor = Vac_mdbHelper.fetchAllVaccinesByCatID(Rootitem.Catid, sex, countryid, state, year, iscustom);
        							// The cursor is moved to its first row before the loop, which
        							// then reads one vaccine name per row.
        							mVacCursor.moveToFirst();	
        							for (int x = 0; x < mVacCursor.getCount(); x++) {
        								vacselectadapter.add(mVacCursor.getString(mVacCursor.getColumnIndex("vaccine_name")));
        								mVacCursor.moveToNext();
        							}
        							vacselectbuilder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
        								@Override
        								public void onClick(DialogInterface dialog, int which) {
        									dialog.dismiss();
        								}
        							});
        							// The tapped name is looked up again within the category to
        							// recover the vaccine id.
        							vacselectbuilder.setAdapter(vacselectadapter, new DialogInterface.OnClickListener() {
        								@Override
        								public void onClick(DialogInterface dialog, int which) {
        									String strName = vacselectadapter.getItem(which);		
        									Cursor selectedVaccine = Vac_mdbHelper.fetchVaccineByVacName(strName, Rootitem.Catid, iscustom);
        									if (selectedVaccine != null && selectedVaccine.getCount()!=0) {	
        										String optedvacid = selectedVaccine.getString(selectedVaccine.getColumnIndex("vaccine_id"));
        										
        										Bundle extras = getActivity().getIntent().getExtras();
        								        if (extras != null) {
        								        	childid = extras.getString("childid");       
        								        	offline_dbMode = extras.getBoolean("dbmode");
        								        }
        										
        										// Reduces to: offline mode, or online mode with an
        										// active network. Otherwise the user only sees the
        										// no-internet alert.
        										if ((offline_dbMode==false && isNetworkAvailable()) || offline_dbMode) {
        											if (offline_dbMode==false) {
        												// Online: show a blocking progress dialog and run
        												// the web request on a worker thread.
        												myDialog = new ProgressDialog(rootView.getContext());
        												myDialog.setMessage(getResources().getString(R.string.Opting_vaccine_schedule));
        												myDialog.setCancelable(false);
        												// Cancel only closes the dialog; the worker thread
        												// keeps running and still writes and rebinds if the
        												// request succeeds.
        												myDialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
        													
        													@Override
        													public void onClick(DialogInterface dialog, int which) {
        														try {
        															dialog.dismiss();
        														}
        														catch (Exception e) {

        														}
        														
        													}
        												});		
        												myDialog.show();
        												// The web call runs off the UI thread; every UI
        												// change from it is posted back with runOnUiThread.
        												new Thread(new Runnable() {
        								        			public void run() {
        														Vac_ReminderDBAdapter Vac_mdbHelperCustom = new Vac_ReminderDBAdapter(rootView.getContext());
        														Vac_mdbHelperCustom.Open(offline_dbMode);	
        														
        														boolean getchildcustom = Vac_mdbHelperCustom.fetchChildrenCustom(childid);
        														
        														ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(rootView.getContext());
        														mProfileDbHelper.Open();
        														Cursor Allcursor = mProfileDbHelper.fetchallProfileDetails();
        														String email = "";
        														// The email comes from the first profile row,
        														// trimmed; with a null cursor it stays empty.
        														if (Allcursor != null) {
        															Allcursor.moveToFirst();      
        															email = Allcursor.getString(Allcursor.getColumnIndex("email")).trim();	        											
        															
        														}
        														
        								        				// "-1" as the opted id asks for an insert; the
        								        				// custom flag is sent as "1" or "0".
        								        				String response = new VacReminderService().InsertUpdateOpted("InsertOpted", "-1", Rootitem.Catid, optedvacid, childid, getchildcustom?"1":"0", email);
        								        				Log.d("response", response);
        								        				XMLParser parser = new XMLParser();
        								        				// When the response holds no InsertOptedResult
        								        				// element neither branch runs, so the progress
        								        				// dialog stays until Cancel is pressed.
        								        				NodeList nl = parser.getDomElement(response).getElementsByTagName("InsertOptedResult"); 							        		       
        								        				
        								        				// checking length of node list
        								                        	if (nl.getLength()!=0) {
        								                        		Element e = (Element) nl.item(0);
        								                        		String new_vaccine_opted_id = parser.getValue(e, "vaccine_opted_id");						                        		
        								                        		// A returned id of "0" or "-1" means the server
        								                        		// refused; the dialog is swapped for a failure alert
        								                        		// and no local row is written.
        								                        		if (new_vaccine_opted_id.equals("0") || new_vaccine_opted_id.equals("-1")) {
        								                        			getActivity().runOnUiThread(new Runnable() {
        															          public void run() {    															        	  
        															        	try {
        															        		myDialog.dismiss();	
        																			AlertDialog alertDialog = new AlertDialog.Builder(rootView.getContext()).create();
        																			alertDialog.setTitle(getResources().getString(R.string.Select_vaccine));
        				        													alertDialog.setMessage(getResources().getString(R.string.Vaccination_selection_failed));								        												
        				        													alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.OK), 
        				        													        new DialogInterface.OnClickListener() {
        				        													            public void onClick(DialogInterface dialog, int which) {
        				        													                return;
        				        													            }
        				        													    });								        								      
        				        												alertDialog.show();
        				        												return;
        															        	}
        															        	catch (Exception e) {

        															        	}				        													  													                              
        															        }
        								                        			});
        									        			} 
        								                        		else {
        								                        		// all success
        								                        		Log.d("welcome", "recinsert");
        								                        		// The local opted row takes the server's id, so both
        								                        		// sides share one key.
        								                        		Vac_mdbHelper.insertVaccineOpted(new_vaccine_opted_id, childid, Rootitem.Catid, optedvacid);
        															
        							        			        		// Back on the UI thread: reload the child, rebuild
        							        			        		// the schedule and rebind the list.
        							        			        		getActivity().runOnUiThread(new Runnable() {
        															          public void run() {
        															        	  try {
        															        		    Bundle extras = getActivity().getIntent().getExtras();
        															 		        if (extras != null) {
        															 		            offline_dbMode = extras.getBoolean("dbmode");        	
        															 		        }
        															 		        // mDbHelper must be open here because
        															 		        // regenerateSchedule writes through it.
        															 		        mDbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
        															 				mDbHelper.Open(offline_dbMode);
        															 				
        															 				Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
        															 				if (mChildCursor != null && mChildCursor.getCount()!=0) {
        															 					String sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
        															 					String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
        															 					String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
        															 					String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
        															 					byte[] blobSchedule = mChildCursor.getBlob(mChildCursor.getColumnIndex("list_sch"));
        															 					String kidsname = mChildCursor.getString(mChildCursor.getColumnIndex("child_name"));
        															 					Date BirthDate = Calendar.getInstance().getTime();
        															 					
        															 					Cursor mChildDate = Vac_mdbHelper.fetchChildrenByChildID(childid);
        															 					if (mChildDate != null) {
        															 						mChildDate.moveToFirst();
        															 						// The birth date comes from "dob"; a value that will
        															 						// not parse leaves it null.
        															 						BirthDate = ConvertToDate(mChildDate.getString(mChildDate.getColumnIndex("dob")));
        															 					}
        															 					
        															 					// Must run before BindItems: it stores the new
        															 					// schedule and returns the list blob that is bound.
        															 					// The blob read from the row above is the old one.
        															 					byte[] blobupdateSchedulelist = regenerateSchedule(childid, kidsname, country, sex, year, BirthDate, state);
        															 					// An empty country ends the activity instead of
        															 					// binding.
        															 					if (!country.trim().equals("")) {	        	        								                			
        															 						BindItems(childid, country, sex, year, BirthDate, state, blobupdateSchedulelist);
        										                			  			}
        															 					else {
        															 						getActivity().finish();
        															 					}
        															 				}
        															 				myDialog.dismiss();//Opted vaccine	
        														  		        }
        														 		        catch (Exception e) {

        														 		        }
        														  												        	  
        															          }
        								                        		});
        								                        		}
        								                        	}
        												        		
        								        			}
        												}).start();			       												
        											}
        											else {
        												//Check Opted Vaccine PK
        												int optid = 0;
        												// Offline ids come from a stored counter: the next
        												// id is the stored value plus one, or 0 when no
        												// counter row exists. A stored 41 gives 42.
        												if (!iscustom) {
        													Cursor OptID = Vac_mdbHelper.fetchAllTABLE_PK();
        													if (OptID.getCount()!=0) {
        														optid = Integer.parseInt(OptID.getString(OptID.getColumnIndex("opted_pk"))) + 1;
        													}
        												}
        												else {
        													Cursor OptID = Vac_mdbHelper.fetchAllPrimaryKeysVRC();
        													if (OptID.getCount()!=0) {
        														optid = Integer.parseInt(OptID.getString(OptID.getColumnIndex("opted_id"))) + 1;
        													}
        												}
    													// The new row is written first, then the counter is
    													// set to the id just used, so the next opt gets that
    													// value plus one.
    													Vac_mdbHelper.insertVaccineOpted(String.valueOf(optid), childid, Rootitem.Catid, optedvacid);
    													if (!iscustom) {
    														Vac_mdbHelper.UpdateTableOptedPK(String.valueOf(optid));
    													}
    													else {
    														Vac_mdbHelper.UpdateTableOptedPKVRC(String.valueOf(optid));
    													}
    													
    													// Already on the UI thread here, so runOnUiThread
    													// runs the block at once.
    													getActivity().runOnUiThread(new Runnable() {
												          public void run() {
												        	  try {
												        		    Bundle extras = getActivity().getIntent().getExtras();
												 		        if (extras != null) {
												 		            offline_dbMode = extras.getBoolean("dbmode");        	
												 		        }
												 		        mDbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
												 				mDbHelper.Open(offline_dbMode);
												 				
												 				Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
												 				if (mChildCursor != null && mChildCursor.getCount()!=0) {
												 					String sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
												 					String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
												 					String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
												 					String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
												 					byte[] blobSchedule = mChildCursor.getBlob(mChildCursor.getColumnIndex("list_sch"));
												 					String kidsname = mChildCursor.getString(mChildCursor.getColumnIndex("child_name"));
												 					Date BirthDate = Calendar.getInstance().getTime();
												 					
												 					Cursor mChildDate = Vac_mdbHelper.fetchChildrenByChildID(childid);
												 					if (mChildDate != null) {
												 						mChildDate.moveToFirst();
												 						BirthDate = ConvertToDate(mChildDate.getString(mChildDate.getColumnIndex("dob")));
												 					}
												 						
												 					byte[] blobupdateSchedulelist = regenerateSchedule(childid, kidsname, country, sex, year, BirthDate, state);
												 					if (!country.trim().equals("")) {
												 						BindItems(childid, country, sex, year, BirthDate, state, blobupdateSchedulelist);
												 					}
												 					else {
												 						getActivity().finish();
												 					}
												 				}
												 				myDialog.dismiss();//Opted vaccine
												        	  }
												        	  catch(Exception e){}											        	  												                              
												          }
								                        });											
        												
        											}		
        										}
        										else {
        											// Shown when online mode has no active network;
        											// nothing is written.
        											AlertDialog alertDialog = new AlertDialog.Builder(rootView.getContext()).create();
        											alertDialog.setTitle(getResources().getString(R.string.Select_vaccine));
													alertDialog.setMessage(getResources().getString(R.string.Internet_connectivity_not));								        												
													alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.OK), 
													        new DialogInterface.OnClickListener() {
													            public void onClick(DialogInterface dialog, int which) {
													                return;
													            }
													    });								        								      
													alertDialog.show();
        										}						        										
        									}
        								}
        							});	        							
        							AlertDialog vacselectalert = vacselectbuilder.create();	        							
        							vacselectalert.show();
        						}
        					});
						}
                		else {
                			// Read-only users see the select button disabled.
                			holder.btn_select_Vaccine.setEnabled(false);
                		}
    				}
                	else {
                		
                		// A regular dose row: localized dose name with at most one suffix, chosen
                		// in the order non-compulsory, Booster "1", archived.
                		holder.txt_dosename.setText(item.DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster)));
        				if (item.NonCompulsory) {
        					holder.txt_dosename.setText(holder.txt_dosename.getText()+" - "+getResources().getString(R.string.Recommnendation));
        				}
        				else if (item.Booster.equals("1")) {
        					holder.txt_dosename.setText(holder.txt_dosename.getText()+" - "+getResources().getString(R.string.Catchup_dose));
        				}
        				else if(item.isArchived) {
        					holder.txt_dosename.setText(holder.txt_dosename.getText()+" - "+getContext().getResources().getString(R.string.archived));
        				}
        				holder.more_vaccine.setVisibility(View.GONE);  
        				holder.btn_give_Vaccine.setVisibility(View.GONE);
        				// Icon follows imgmode; "b" and unknown values keep the gray default set
        				// above.
        				if (item.imgmode.equals("g")) {
        					myDrawable = getResources().getDrawable(R.drawable.green_inj);
        					holder.imge_dose.setImageDrawable(myDrawable);
        					item.imgmode="g";
        				}
        				else if (item.imgmode.equals("r")) {
        					myDrawable = getResources().getDrawable(R.drawable.red_inj);
        					holder.imge_dose.setImageDrawable(myDrawable);	
        					item.imgmode="r";
        				}
        				else if (item.imgmode.equals("o")) {
        					myDrawable = getResources().getDrawable(R.drawable.orange_inj);
        					holder.imge_dose.setImageDrawable(myDrawable);	
        					item.imgmode="o";
        				}
        				
        				SimpleDateFormat format = new SimpleDateFormat(set_date_format);
        				
        				// givenid is a String here: "0" means pending and shows the due date as
        				// stored; a given dose shows its given date in set_date_format.
        				if (item.givenid.equals("0")) {
        					holder.txt_dosedate.setText(getResources().getString(R.string.Dose_Due_On)+" "+item.DoseDate);
        				}
        				else {
        					holder.txt_dosedate.setText(getResources().getString(R.string.Given_on)+" "+format.format(item.DoseGivenDate));
        				}
        				
        				// A locked dose after the first is relabelled and grayed, and imgmode is
        				// set to "b" on the item itself, so the click extra carries "b" too. The
        				// first dose of a locked vaccine keeps its colour and stays clickable.
        				if (item.isLocked) {
        					if (childPosition!=0) {
        						holder.txt_dosedate.setText(getResources().getString(R.string.Give_Dose));
        						myDrawable = getResources().getDrawable(R.drawable.gray_inj);
        						holder.imge_dose.setImageDrawable(myDrawable);
        						item.imgmode="b";
        					}
        					
        				}
        				// HideDate doses are always gray: the first reads "no due date", the rest
        				// read "give dose".
        				if (item.HideDate) {
        					if (childPosition!=0) {
        						holder.txt_dosedate.setText(getResources().getString(R.string.Give_Dose));
        					}
        					else {
        						holder.txt_dosedate.setText(getResources().getString(R.string.No_due_date_));
        					}    					
        					myDrawable = getResources().getDrawable(R.drawable.gray_inj);
        					holder.imge_dose.setImageDrawable(myDrawable);	
        					item.imgmode="b";
        				}	                			

        				convertView.setOnClickListener(new View.OnClickListener() {
        					public void onClick(View v) {	
        						// Locked doses open ScheduleDose only when they are the first
        						// child of their vaccine.
        						if (!item.isLocked || childPosition==0) {
        							Bundle extras = getActivity().getIntent().getExtras();
        					        if (extras != null) {
        					            offline_dbMode = extras.getBoolean("dbmode");        	
        					        }
									
        					       Intent i = new Intent(rootView.getContext(), ScheduleDose.class);
        					       i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        					       i.putExtra("catid", Rootitem.Catid)	;							
        					       i.putExtra("catname", Rootitem.CatName)	;							
        					       i.putExtra("vacid", Rootitem.Vacid)	;
        					       i.putExtra("vacname", Rootitem.VacName)	;									
        					       i.putExtra("dosename", item.DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster)));
        					       // Pending doses pass DoseDate as stored; given doses pass the
        					       // converted given date.
        					       if (item.givenid.equals("0")) {
        					    	   i.putExtra("dosedate", item.DoseDate);	
        					       }
        					       else {
        					    	   i.putExtra("dosedate", ConvertDate(item.DoseGivenDate));
        					       }
        					       i.putExtra("duedate", ConvertDate(item.DoseDueDate));
        					       i.putExtra("childid", childid)	;
        					       i.putExtra("schid", item.Scheduleid)	;										
        					       i.putExtra("COP", item.from_table);
        					       i.putExtra("givenid", item.givenid);
        					       
        					       i.putExtra("dbmode", offline_dbMode);
        					       i.putExtra("imgmode", item.imgmode);
        					       i.putExtra("dose_number", item.DoseNo);
        					       i.putExtra("is_repair", item.isRepairable);
        					       i.putExtra("not_comp", item.NonCompulsory);
        					       i.putExtra("booster", item.Booster);
        					       i.putExtra("dose_desc", item.Dose_Desc);
        					       i.putExtra("hide_date", item.HideDate);
        					       i.putExtra("first_dose_remove", item.isFirstDoseRemove);
        					       i.putExtra("skipid", item.skipid);
        					       startActivity(i);   				
        					}
        					}
        				});
        			}
        		}
        		else {
                	// Previous-schedule rows: green icon, free text, and a click that opens
                	// ScheduleDosePrevious.
                	Drawable myDrawable1 = getResources().getDrawable(R.drawable.green_inj);
        	        holder.imge_dose.setImageDrawable(myDrawable1);	
        	        item.imgmode="g";
                	holder.more_vaccine.setVisibility(View.GONE);
                	holder.txt_dosename.setText(item.PreviousGivenText);
    				holder.txt_dosedate.setText("");
    				holder.btn_give_Vaccine.setVisibility(View.GONE);
    				
    				convertView.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						Bundle extras = getActivity().getIntent().getExtras();
					        if (extras != null) {
					            offline_dbMode = extras.getBoolean("dbmode");        	
					        }
							Intent i = new Intent(rootView.getContext(), ScheduleDosePrevious.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							i.putExtra("dbmode", offline_dbMode);
							i.putExtra("dosedetails", item.PreviousGivenText);
							i.putExtra("givenid", item.givenid);
							i.putExtra("childid", childid);							
							startActivity(i);
    					}
    				});
        		}
            
            return convertView;
		}

		@Override    
		public int getRealChildrenCount(int groupPosition) {
			return items.get(groupPosition).items.size();
		}

		@Override
		public GroupItem getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Also reloads childid, which the share and opted lookups below use.
			Bundle extras = getActivity().getIntent().getExtras();
	        if (extras != null) {
	            offline_dbMode = extras.getBoolean("dbmode");
	            childid = extras.getString("childid");
	        }
			final GroupItem item = getGroup(groupPosition);	      
			GroupHolder holder;
			// Group views are recycled: a fresh view gets a new holder, a reused one returns its
			// existing holder.
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.schedule_group_item, parent, false);
				holder.textCatName = (TextView) convertView.findViewById(R.id.textCatName);
				holder.textVacName = (TextView) convertView.findViewById(R.id.textVacName);
				holder.txt_catid = (TextView) convertView.findViewById(R.id.txt_catid);
				holder.txt_vacid = (TextView) convertView.findViewById(R.id.txt_vacid);
				holder.textVacNameChange = (TextView) convertView.findViewById(R.id.textVacNameChange);
				convertView.setTag(holder);
			}

			else { 
				holder = (GroupHolder) convertView.getTag();		
			}
			
			holder.textCatName.setText(item.CatName);
			holder.textVacName.setText(item.VacName);
			// Ids are written as text into the row's views.
			holder.txt_catid.setText(item.Catid);
			holder.txt_vacid.setText(item.Vacid);
			
			// Same ownership test as child rows; its result decides whether the change link gets a
			// handler.
			VrShareAdapter VR_Share_dbHelper = new VrShareAdapter(rootView.getContext());
			VR_Share_dbHelper.Open();
			Cursor c = VR_Share_dbHelper.fetchDetails(childid, uemail);
			if(c.getCount()==0){
				owner = true;
				status="Owner";
			}
            else {
            	c.moveToFirst();
            	String owner_email = c.getString(c.getColumnIndex("owner_email"));
    			String child_name = c.getString(c.getColumnIndex("child_name"));
    			status = VR_Share_dbHelper.fetchAuthorisation(owner_email, uemail, child_name);        			
            }
	        Log.d("status", String.valueOf(status));
	        Log.d("owner", String.valueOf(owner));
	        
	        Vac_ReminderDBAdapter Vac_mdbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
			Vac_mdbHelper.Open(offline_dbMode);
	        
	        mDbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
			mDbHelper.Open(offline_dbMode);
			Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
			if (mChildCursor != null && mChildCursor.getCount()!=0) {			
				 // Writes the fragment's country and state fields; the change dialog below reads
				 // state from the field.
				 country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
				 state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
			}
			// Country id and custom flag select the vaccines offered for this category in the
			// child's country and state.
			String countryid = Vac_mdbHelper.fetchAllCountryByCounName(country);
			boolean getchildcustom = Vac_mdbHelper.fetchChildrenCustom(childid);
			// Final so the click handler can test it again; it is queried at render time, not at
			// click time.
			final Cursor mVacCursor = Vac_mdbHelper.fetchAllVaccinesByCatIDInCountry(item.Catid, countryid, state, getchildcustom);
			holder.textVacNameChange.setVisibility(View.GONE);
			// The change link shows only when the category offers more than one vaccine and one
			// has already been opted.
			if (mVacCursor != null && mVacCursor.getCount()>1) {
				Cursor vaccineOpted = Vac_mdbHelper.fetchVaccineOpted(childid, item.Catid);		
				
				if (vaccineOpted != null && vaccineOpted.getCount()!=0) {
					holder.textVacNameChange.setVisibility(View.VISIBLE);
				}
			}
			
			if (!status.trim().equals("Read Only")) {				
				holder.textVacNameChange.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mVacCursor !=null && (mVacCursor.getCount() > 1)) {
							// Re-queried on click so the old ids come from the current opted row.
							final Cursor mOptCursor = Vac_mdbHelper.fetchVaccineOpted(childid, item.Catid);		
							
							if (mOptCursor != null && mOptCursor.getCount()!=0) {
								final AlertDialog.Builder changevaccineselectbuilder = new AlertDialog.Builder(rootView.getContext());
								changevaccineselectbuilder.setTitle("");
								// Asks before changing, because the change deletes the given-dose
								// records of the old vaccine.
								changevaccineselectbuilder.setMessage(getResources().getString(R.string.Change_vaccine_loss));
								changevaccineselectbuilder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {										
										// Read from the cursor's current row without moving it, so
										// the query must return it already positioned.
										final String old_optvacid = mOptCursor.getString(mOptCursor.getColumnIndex("opted_id"));
										final String old_vacid = mOptCursor.getString(mOptCursor.getColumnIndex("vaccine_id"));
										
										Bundle extras = getActivity().getIntent().getExtras();
								        if (extras != null) {
								        	childid = extras.getString("childid");        	
								        }
										mDbHelper = new Vac_ReminderDBAdapter(getActivity());
										mDbHelper.Open(offline_dbMode);
										Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
										String sex = "";
										String year = "";
										String countryid = "0";
										if (mChildCursor != null && mChildCursor.getCount()!=0) {
											sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
											String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
											year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
											// The vaccine query below takes state from the
											// fragment field set when the header rendered, not
											// from this column.
											mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
											countryid = mDbHelper.fetchAllCountryByCounName(country);
										}
										else {
											sex = "male";
											year = "2015";
										}

										final AlertDialog.Builder vacselectbuilder = new AlertDialog.Builder(rootView.getContext());			
										vacselectbuilder.setTitle(getResources().getString(R.string.change_vaccine));  
										vacselectbuilder.setCancelable(false);
										final ArrayAdapter<String> vacselectadapter = new ArrayAdapter<String>(rootView.getContext(), android.R.layout.select_dialog_singlechoice);
										boolean iscustom =  Vac_mdbHelper.fetchChildrenCustom(childid);
										Cursor mVacCursor = Vac_mdbHelper.fetchAllVaccinesByCatID(item.Catid, sex, countryid, state, year, iscustom);
										mVacCursor.moveToFirst();	
										for (int x = 0; x < mVacCursor.getCount(); x++) {
											String vacid = mVacCursor.getString(mVacCursor.getColumnIndex("vaccine_id"));
											// The currently opted vaccine is left out, so the
											// picker lists only alternatives.
											if (!old_vacid.equals(vacid)) {
												vacselectadapter.add(mVacCursor.getString(mVacCursor.getColumnIndex("vaccine_name")));
											}																				
											mVacCursor.moveToNext();
										}
										
										vacselectbuilder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										vacselectbuilder.setAdapter(vacselectadapter, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												String strName = vacselectadapter.getItem(which);		
												Cursor selectedVaccine = Vac_mdbHelper.fetchVaccineByVacName(strName, item.Catid, iscustom);
												if (selectedVaccine != null && selectedVaccine.getCount()!=0) {
													
													final String optedvacid = selectedVaccine.getString(selectedVaccine.getColumnIndex("vaccine_id"));
													Bundle extras = getActivity().getIntent().getExtras();
											        if (extras != null) {
											        	childid = extras.getString("childid");        
											        	offline_dbMode = extras.getBoolean("dbmode");
											        }
													
													// Offline, or online with an active network;
													// otherwise an alert and no change.
													if ((offline_dbMode==false && isNetworkAvailable()) || offline_dbMode) {
															// Unlike the select flow, the progress dialog is
															// shown in both modes here.
															myDialog = new ProgressDialog(rootView.getContext());
															myDialog.setMessage(getResources().getString(R.string.Opting_change_vaccine_schedule));
															myDialog.setCancelable(false);
															myDialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
																
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	try {
																		dialog.dismiss();
																	}
																	catch (Exception e) {

																	}
																}
															});		
															myDialog.show();
															// Online: "UpdateOpted" is sent with the old opted
															// id from a worker thread.
															if (offline_dbMode==false) {
																new Thread(new Runnable() {
												        			public void run() {
																		Log.d("updateopted", "old_optvacid::"+old_optvacid+"childid::"+childid+"optedvacid::"+optedvacid+"Catid::"+item.Catid);
																
																		Vac_ReminderDBAdapter Vac_mdbHelperCustom = new Vac_ReminderDBAdapter(rootView.getContext());
																		Vac_mdbHelperCustom.Open(offline_dbMode);
																		
																		boolean getchildcustom = Vac_mdbHelperCustom.fetchChildrenCustom(childid);
																		
																		String email = "";
																		ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(rootView.getContext());
																		mProfileDbHelper.Open();
																		Cursor Allcursor = mProfileDbHelper.fetchallProfileDetails();
																		if (Allcursor != null) {
																			Allcursor.moveToFirst();      
																			email = Allcursor.getString(Allcursor.getColumnIndex("email")).trim();																			
																		}
											        				String response = new VacReminderService().InsertUpdateOpted("UpdateOpted", old_optvacid, item.Catid, optedvacid, childid, getchildcustom?"1":"0", email);
											        				Log.d("response", response);
											        				XMLParser parser = new XMLParser();
											        				NodeList nl = parser.getDomElement(response).getElementsByTagName("UpdateOptedResult"); 							        		       
											        	    						
											        				// checking length of node list
											                        	if (nl.getLength()!=0) {
											                        		Element e = (Element) nl.item(0);
											                        		String new_vaccine_opted_id = parser.getValue(e, "vaccine_opted_id");						                        		
											                        		// "0" or "-1" means the server refused; local data
											                        		// is left as it was.
											                        		if (new_vaccine_opted_id.equals("0") || new_vaccine_opted_id.equals("-1")) {							                        		
											                        			getActivity().runOnUiThread(new Runnable() {
																		          public void run() {															        	  
																		        	try {
																		        		myDialog.dismiss();	
																		        		AlertDialog alertDialog = new AlertDialog.Builder(rootView.getContext()).create();
																						alertDialog.setTitle(getResources().getString(R.string.Select_vaccine));
								        													alertDialog.setMessage(getResources().getString(R.string.Vaccination_selection_failed));								        												
								        													alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.OK), 
								        													        new DialogInterface.OnClickListener() {
								        													            public void onClick(DialogInterface dialog, int which) {
								        													                return;
								        													            }
								        													    });								        								      
								        												alertDialog.show();
								        												return;
																		        	}
																		        	catch (Exception e) {

																		        	}				        													  													                              
																		        }
											                        			});
												        			} 
											                        		else {
											                        		// all success
											                        		Log.d("welcome", "recupdate");
											                        		// When the server returns a new id, the old opted
											                        		// row is replaced by one under the new id; otherwise
											                        		// it is updated in place. Either way the old
											                        		// vaccine's given-dose records are deleted.
											                        		if (!old_optvacid.equals(new_vaccine_opted_id)) {
											                        			Vac_mdbHelper.deleteVaccineOptedByOptedID(old_optvacid, getchildcustom);
											                        			Vac_mdbHelper.insertVaccineOpted(new_vaccine_opted_id, childid, item.Catid, optedvacid);												                        			
											                        			Vac_mdbHelper.deleteVaccineGivenByChildVacID(childid, old_vacid);
											                        		}
											                        		else {
											                        			Vac_mdbHelper.updateVaccineOpted(new_vaccine_opted_id, childid, item.Catid, optedvacid);
											                        			Vac_mdbHelper.deleteVaccineGivenByChildVacID(childid, old_vacid);
											                        		}
											                        		
											                        		// Back on the UI thread: reload the child,
											                        		// regenerate and rebind as in the select flow.
											                        		getActivity().runOnUiThread(new Runnable() {
																		          public void run() {
																		        	  try {
																		        		    Bundle extras = getActivity().getIntent().getExtras();
																		 		        if (extras != null) {
																		 		            offline_dbMode = extras.getBoolean("dbmode");        	
																		 		        }
																		 		        mDbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
																		 				mDbHelper.Open(offline_dbMode);
																		 				
																		 				Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
																		 				if (mChildCursor != null && mChildCursor.getCount()!=0) {
																		 					String sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
																		 					String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
																		 					String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
																		 					String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
																		 					byte[] blobSchedule = mChildCursor.getBlob(mChildCursor.getColumnIndex("list_sch"));
																		 					String kidsname = mChildCursor.getString(mChildCursor.getColumnIndex("child_name"));
																		 					Date BirthDate =  Calendar.getInstance().getTime();
																		 					
																		 					Cursor mChildDate = Vac_mdbHelper.fetchChildrenByChildID(childid);
																		 					if (mChildDate != null) {
																		 						mChildDate.moveToFirst();
																		 						BirthDate = ConvertToDate(mChildDate.getString(mChildDate.getColumnIndex("dob")));
																		 					}
																		 					
																		 					byte[] blobupdateSchedulelist = regenerateSchedule(childid, kidsname, country, sex, year, BirthDate, state);
																		 					if (!country.trim().equals("")) {	        	        								                			
																		 						BindItems(childid, country, sex, year, BirthDate, state, blobupdateSchedulelist);
																                			  }
																		 					else {
																		 						getActivity().finish();
																		 					}
																		 				}
																		 				myDialog.dismiss();//Change Vaccine	
																						  		        }
																						 		        catch (Exception e) {

																						 		        }
																						  												        	  
																		          }
											                        		});										                        		
											                        		}
											                        	}
																	}
												        		}).start();
																
															}
															else {
																// Offline, the opted row keeps its id and only the
																// vaccine changes. The schedule is regenerated
																// and saved, and the list is rebound from the
																// new list blob.
																Vac_mdbHelper.updateVaccineOpted(old_optvacid, childid, item.Catid, optedvacid);
																Vac_mdbHelper.deleteVaccineGivenByChildVacID(childid, old_vacid);
																
																// Runs at once, since this branch is already on the
																// UI thread.
																getActivity().runOnUiThread(new Runnable() {
															          public void run() {
															        	  try {
															        		    Bundle extras = getActivity().getIntent().getExtras();
															 		        if (extras != null) {
															 		            offline_dbMode = extras.getBoolean("dbmode");        	
															 		        }
															 		        mDbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
															 				mDbHelper.Open(offline_dbMode);
															 				
															 				Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
															 				if (mChildCursor != null && mChildCursor.getCount()!=0) {
															 					String sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
															 					String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
															 					String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
															 					String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
															 					byte[] blobSchedule = mChildCursor.getBlob(mChildCursor.getColumnIndex("list_sch"));
															 					Date BirthDate = Calendar.getInstance().getTime();
															 					
															 					Cursor mChildDate = Vac_mdbHelper.fetchChildrenByChildID(childid);
															 					if (mChildDate != null) {
															 						mChildDate.moveToFirst();
															 						BirthDate = ConvertToDate(mChildDate.getString(mChildDate.getColumnIndex("dob")));
															 					}
															 					// The child name is read and the schedule
															 					// regenerated only when the country is not empty;
															 					// otherwise the activity finishes.
															 					if (!country.trim().equals("")) {	        	        								                			
															 						String kidsname = mChildCursor.getString(mChildCursor.getColumnIndex("child_name"));
															 						byte[] blobupdateSchedulelist = regenerateSchedule(childid, kidsname, country, sex, year, BirthDate, state);
															 						BindItems(childid, country, sex, year, BirthDate, state, blobupdateSchedulelist);
														                			  }
															 					else {
															 						getActivity().finish();
															 					}
															 				}
															 				myDialog.dismiss();
														  		        }
														 		        catch (Exception e) {

														 		        }
														  												        	  
															          }
										                        });								
															}					
													}
													else {
														// Online without a network: alert only, nothing
														// changes.
														new AlertDialog.Builder(rootView.getContext())
												        .setTitle(getResources().getString(R.string.Select_vaccine))
												        .setMessage(getResources().getString(R.string.Internet_connectivity_not))
												        .setPositiveButton(getResources().getString(R.string.OK), 
												            new DialogInterface.OnClickListener() {
												            public void onClick(DialogInterface dialog, int which) {   
												            	return;
												        }
												        })
												        .show();
													}											
												}
											}
										});	        							
										AlertDialog vacselectalert = vacselectbuilder.create();	        							
										vacselectalert.show();
									}
								});
								// No closes the prompt without any change.
								changevaccineselectbuilder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.cancel();
									}
								});
											
								changevaccineselectbuilder.show();
							}
						}						
					}
				});				
			}
			else {
				// Read-only users see the change link disabled.
				holder.textVacNameChange.setEnabled(false);
			}
				
            return convertView;	
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
		/**
		 * Same conversion as the date-wise adapter: "yyyy-MM-dd'T'HH:mm:ss", with null becoming
		 * the current time.
		 */
		private String ConvertDate(Date newdate) {
			Date datecurrent = Calendar.getInstance().getTime();
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date_return = (newdate != null) ? newdate : datecurrent;
			String strDate = dateFormat.format(date_return).trim().replace(' ', 'T');
			return strDate;		
		}
		
		/**
		 * Same parser as the date-wise adapter; a failed parse returns null.
		 */
		private Date ConvertToDate(String strDate) {
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat currentformat = new SimpleDateFormat("MM/dd/yyyy");
			String date_string = strDate.trim().replace('T', ' ');
			Date date_return = null;
			try {
				date_return = (Date) format.parse(date_string);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			return date_return;		
		}
	}

	/**
	 * Holder for a vaccine header view.
	 */
	private static class GroupHolder {
		TextView textCatName;
		TextView textVacName;
		TextView txt_catid;
		TextView txt_vacid;
		TextView textVacNameChange;
    }
	
	/**
	 * Holder for a dose row in the vaccine-wise tab.
	 */
	private static class ChildHolder {
        TextView txt_dosename;
        RelativeLayout more_vaccine;
        TextView txt_dosedate;
        Button btn_select_Vaccine;
        ImageView imge_dose;
        Button btn_give_Vaccine;
    }	
	
    @Override
	public void onResume() {
		// Runs on each return to the fragment, so changes made in ScheduleDose or the dialogs show
		// up without a manual refresh.
		super.onResume();
		/* Load Full Schedule */
		String orange_days_selected = "0"; 
		if (position==0) {

			// table_mode picks the database holding reminder settings: anything but "off" opens
			// with false, "off" with true, the same flag Open takes as offline_dbMode elsewhere.
			App_SettingsDBAdapter mSettingsDbHelper = new App_SettingsDBAdapter(rootView.getContext());
			mSettingsDbHelper.Open();		  
			Cursor mSettings = mSettingsDbHelper.fetchAllNotes();
			if(mSettings.getCount()!=0){
				mSettings.moveToFirst();
				String mode = mSettings.getString(mSettings.getColumnIndex("table_mode")).toLowerCase().trim();
				if (!mode.equals("off")) {
					Vac_ReminderDBAdapter Vac_mdbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
					Vac_mdbHelper.Open(false);		
					Cursor mSelect = Vac_mdbHelper.fetchAllVaccineReminderSettings();
					if(mSelect.getCount()!=0){
						mSelect.moveToFirst();
						orange_days_selected = mSelect.getString(mSelect.getColumnIndex("orangedaysetting"));
						// The setting must be numeric; Integer.parseInt throws
						// NumberFormatException otherwise.
						orange_days = Integer.parseInt(orange_days_selected);		
						
						set_date_format = mSelect.getString(mSelect.getColumnIndex("date_format"));
					}
				}
				else {
					Vac_ReminderDBAdapter Vac_offline_dbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
					Vac_offline_dbHelper.Open(true);		
					Cursor mSelect = Vac_offline_dbHelper.fetchAllVaccineReminderSettings();
					if(mSelect.getCount()!=0){ 
						mSelect.moveToFirst();
						orange_days_selected = mSelect.getString(mSelect.getColumnIndex("orangedaysetting"));
						orange_days = Integer.parseInt(orange_days_selected);	
						
						set_date_format = mSelect.getString(mSelect.getColumnIndex("date_format"));
					}
				}
			}
			else {
				// No settings row: orange_days becomes 15 and set_date_format keeps its current
				// value.
				orange_days = 15;
			}
		

			
			Bundle extras = getActivity().getIntent().getExtras();
	        if (extras != null) {
	        	childid = extras.getString("childid");
	        	offline_dbMode = extras.getBoolean("dbmode");	
	        }
			mDbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
			mDbHelper.Open(offline_dbMode);
			// The child row supplies sex, country, year, state, birth date and the stored list
			// blob.
			Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
			if (mChildCursor != null && mChildCursor.getCount()!=0) {
				String sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
				String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
				String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
				String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
				Date BirthDate = Calendar.getInstance().getTime();
				BirthDate = ConvertToDate(mChildCursor.getString(mChildCursor.getColumnIndex("dob")));
				byte[] blobSchedule = mChildCursor.getBlob(mChildCursor.getColumnIndex("list_sch"));
				// An empty country means there is no schedule to show, so the activity finishes.
				if (!country.trim().equals("")) {
					BindItems(childid, country, sex, year, BirthDate, state, blobSchedule);
				}
				else {
					getActivity().finish();
				}
			} 
	   	 }
		/* Load Schedule As DateWise */
		else if (position==1) {
			
			App_SettingsDBAdapter mSettingsDbHelper = new App_SettingsDBAdapter(rootView.getContext());
			mSettingsDbHelper.Open();		  
			Cursor mSettings = mSettingsDbHelper.fetchAllNotes();
			if(mSettings.getCount()!=0){
				mSettings.moveToFirst();
				String mode = mSettings.getString(mSettings.getColumnIndex("table_mode")).toLowerCase().trim();
				if (!mode.equals("off")) {
					Vac_ReminderDBAdapter Vac_mdbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
					Vac_mdbHelper.Open(false);		
					Cursor mSelect = Vac_mdbHelper.fetchAllVaccineReminderSettings();
					if(mSelect.getCount()!=0){
						mSelect.moveToFirst();
						orange_days_selected = mSelect.getString(mSelect.getColumnIndex("orangedaysetting"));
						orange_days = Integer.parseInt(orange_days_selected);	
						
						set_date_format = mSelect.getString(mSelect.getColumnIndex("date_format"));
					}
				}
				else {
					Vac_ReminderDBAdapter Vac_offline_dbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
					Vac_offline_dbHelper.Open(true);		
					Cursor mSelect = Vac_offline_dbHelper.fetchAllVaccineReminderSettings();
					if(mSelect.getCount()!=0){
						mSelect.moveToFirst();
						orange_days_selected = mSelect.getString(mSelect.getColumnIndex("orangedaysetting"));
						orange_days = Integer.parseInt(orange_days_selected);	
						
						set_date_format = mSelect.getString(mSelect.getColumnIndex("date_format"));
					}
				}
			}
			else {
				orange_days = 15;
			}
		

			
			Bundle extras = getActivity().getIntent().getExtras();
	        if (extras != null) {
	        	childid = extras.getString("childid");
	        	offline_dbMode = extras.getBoolean("dbmode");	
	        }
			// The date-wise tab reads the "date_sch" blob through the Vac_mdbHelper field.
			Vac_mdbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
			Vac_mdbHelper.Open(offline_dbMode);
			Cursor mChildCursor = Vac_mdbHelper.fetchChildrenByChildID(childid);
			if (mChildCursor != null && mChildCursor.getCount()!=0) {
				String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
				String sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
				String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
				String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
				Date BirthDate = Calendar.getInstance().getTime();
				BirthDate = ConvertToDate(mChildCursor.getString(mChildCursor.getColumnIndex("dob")));
				byte[] blobSchedule = mChildCursor.getBlob(mChildCursor.getColumnIndex("date_sch"));
				if (!country.trim().equals("")) {
					BindItemDateWise(childid, country, sex, year, BirthDate, state, blobSchedule);
				}
				else {
					getActivity().finish();
				}
			} 
		}
		/* Load Schedule As PDF */
		else if (position==2) {
			// Chart tab: reads extras, sets up the WebView, builds the HTML from both stored blobs
			// and loads it.
			Bundle extras = getActivity().getIntent().getExtras();
	        if (extras != null) {
	        	childid = extras.getString("childid");
	        	offline_dbMode = extras.getBoolean("dbmode");	
	        }
	        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
	        WebView wv = (WebView) rootView.findViewById(R.id.webview);
	        Button btn_Save = (Button) rootView.findViewById(R.id.btn_Save);
	        wv.setHorizontalScrollBarEnabled(false);
	        wv.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
	        // JavaScript and plugins are switched on for the generated page.
	        wv.getSettings().setJavaScriptEnabled(true);
	        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
	        
	        // The progress bar shows while a page loads; shouldOverrideUrlLoading returning true
	        // stops every link from navigating away.
	        wv.setWebViewClient(new WebViewClient() {

	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                super.onPageStarted(view, url, favicon);
	                progressBar.setVisibility(View.VISIBLE);
	            }
	            
	            public void onPageFinished(WebView view, String url) {
	                progressBar.setVisibility(View.GONE);
	            }
	            
	            public void onLoadResource(WebView view, String url) {

	            }
	            @Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	return true;
				}
				
	        });
	        // Long clicks are consumed and disabled, so no selection or context menu appears on
	        // the chart.
	        wv.setOnLongClickListener(new View.OnLongClickListener() { 
	            public boolean onLongClick(View v) { 
	                return true; 
	            } 
	            
	        }); 
	        wv.setLongClickable(false); 
			mDbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
			mDbHelper.Open(offline_dbMode);
			Cursor mChildCursor = mDbHelper.fetchChildrenByChildID(childid);
			if (mChildCursor != null && mChildCursor.getCount()!=0) {
				String sex = mChildCursor.getString(mChildCursor.getColumnIndex("sex"));
				String country = mChildCursor.getString(mChildCursor.getColumnIndex("country"));
				String year = mChildCursor.getString(mChildCursor.getColumnIndex("schedule_year"));
				String state = mChildCursor.getString(mChildCursor.getColumnIndex("stateid"));
				child_name = mChildCursor.getString(mChildCursor.getColumnIndex("child_name"));
				// Passed as a string to GetAge, which parses it itself.
				String BirthDate = mChildCursor.getString(mChildCursor.getColumnIndex("dob"));
				
				byte[] blobSchedule = mChildCursor.getBlob(mChildCursor.getColumnIndex("list_sch"));
				byte[] blobSchedule1 = mChildCursor.getBlob(mChildCursor.getColumnIndex("date_sch"));
				
				if (!country.trim().equals("")) {
					
					// The list blob supplies one row per vaccine; the date blob supplies the date
					// columns.
					GenerateSchedules genSch = new GenerateSchedules(rootView.getContext());
					List<GroupItem> dose_item = new ArrayList<GroupItem>();
					dose_item = genSch.ConvertJSONtoListWise(blobSchedule);					
					
					List<DoseItem> date_wise_schedule = new ArrayList<DoseItem>();
					date_wise_schedule = genSch.ConvertJSONtoDateWise(blobSchedule1);	
					

					DateWiseGroupItem datewisechildPreviousItems = new DateWiseGroupItem();
					ArrayList<Date> datewisedoseitemsRemoveDuplicate = new ArrayList<Date>();
					boolean bindPrevious = false;
					// Same collection rules as BindItemDateWise: visible unlocked pending due
					// dates and all given dates, with previous-schedule doses gathered apart.
					for (int i = 0; i < date_wise_schedule.size(); i++) {
						DoseItem dose_item_date = date_wise_schedule.get(i);
						if (dose_item_date.isPreviousGiven==false) {				
							if (!datewisedoseitemsRemoveDuplicate.contains(dose_item_date.DoseDate) && dose_item_date.given==false && dose_item_date.HideDate==false && dose_item_date.isLocked==false) {
								datewisedoseitemsRemoveDuplicate.add(dose_item_date.DoseDate);
							}
							else if (dose_item_date.given==true && !datewisedoseitemsRemoveDuplicate.contains(dose_item_date.GivenDate)) {
								datewisedoseitemsRemoveDuplicate.add(dose_item_date.GivenDate);
							}							
						}
						else {
							bindPrevious = true;
							Log.d("is_Previous_Given", "True");							
							SimpleDateFormat format = new SimpleDateFormat("yyyymmddhhmmss");
							Date date_selected = null;
							try {
								date_selected = (Date) format.parse("19000101000000");
							} catch (ParseException e) {
								e.printStackTrace();
							}
							datewisechildPreviousItems.DoseDate = date_selected;
							DateWiseChildItem new_item = new DateWiseChildItem();
							new_item.Schid = dose_item_date.schid;
							new_item.vacid = dose_item_date.vacid;
							new_item.Catid = dose_item_date.catid;
							new_item.CatName = dose_item_date.CatName;
							new_item.VacName = dose_item_date.VacName;
							new_item.DoseName = dose_item_date.DoseName;
							new_item.DoseNo = dose_item_date.DoseNo;
							new_item.common_personal =  dose_item_date.from_table;
							new_item.given = dose_item_date.given;
							if (dose_item_date.given==true) {
								new_item.givenid = dose_item_date.givenid;	
							}
							else {
								new_item.givenid = 0;
							}
							new_item.isLocked = dose_item_date.isLocked;
							new_item.isRepairable = dose_item_date.isRepairable;
							new_item.NonCompulsory = dose_item_date.NonCompulsory;
							new_item.Booster = dose_item_date.Booster;
							new_item.Dose_Desc = dose_item_date.DoseDesc;
							new_item.imgmode = dose_item_date.imgmode;
							new_item.DoseDueDate = dose_item_date.DoseDate;
							new_item.DoseGivenDate = dose_item_date.GivenDate;
							new_item.skipid = dose_item_date.skipid;
							new_item.isPreviousGiven = true;
							new_item.PreviousGivenText = dose_item_date.PreviousGivenText;
							datewisechildPreviousItems.items.add(new_item);
						}					
					}
					
					Collections.sort(datewisedoseitemsRemoveDuplicate);
					
					// The "generated on" line uses today's date in set_date_format.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat(set_date_format);
					String formattedDate = df.format(c.getTime());
					
					// On-screen chart: a child info table, a header row of dates, one row per
					// vaccine, then notes for previous doses, unchosen categories and undated
					// vaccines. Data text passes through escapeHtml before it is added.
					strHTML = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
					strHTML += "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:13px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}</style></head><body style='margin:0px;padding:0px;'>";
					strHTML += "<table class='tab'>";
					strHTML += "<tr><td align='left'><b>"+getResources().getString(R.string.Child_name)+" : </b>"+escapeHtml(child_name)+"</td></tr>";
					strHTML += "<tr><td align='left'><b>"+getResources().getString(R.string.Child_age)+" : </b>"+GetAge(BirthDate)+"</td></tr>";
					strHTML += "<tr><td align='left'><b>"+getResources().getString(R.string.Schedule_Country_Tag)+" : </b> "+escapeHtml(country)+"</td></tr>";
					strHTML += "<tr><td align='left'><b>"+getResources().getString(R.string.Schedule_Generated_On)+" : </b>"+formattedDate+"</td></tr>";
					strHTML += "</table>";
					strHTML += "<table class='tab'>";
					strHTML += "<tr>";
					strHTML += "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>"+getResources().getString(R.string.Graph_Vac_Date)+"<br/>(YYYY-MM-DD)</b></td></tr><tr> <td class='top_box_2_bot'>"+getResources().getString(R.string.Graph_Vac_Name)+"</td></tr></table></td>";
					for (int j = 0; j < datewisedoseitemsRemoveDuplicate.size(); j++) {						
						// ConvertDate gives "yyyy-MM-dd", matching the hint in the first header
						// cell.
						strHTML += "<td class='top_box_2'>"+ConvertDate(datewisedoseitemsRemoveDuplicate.get(j))+"</td>";
					}
					strHTML += "</tr>";	
					
					/* Dynamic div vaccine & dose */
					String strdiv = "";
					/* Dynamic div no due date*/
					String strdivdatenotavailable = "";
					
					// Numbers the entries of the no-due-date section, starting at 1.
					int vac_count = 1;

					
					for (int i = 0; i < dose_item.size(); i++) {
						List<ChildItem> Childitems = new ArrayList<ChildItem>();
						Childitems = dose_item.get(i).items;
						// A vaccine gets a grid row only when its first dose is not hidden and it
						// is not an unchosen category. Each group needs at least one child, since
						// get(0) is read.
						if (!Childitems.get(0).HideDate && !Childitems.get(0).NoChild) {
							strHTML += "<tr>";
							if (Childitems.get(0).NoChild) {
								strHTML += "<td class='top_box_3'><b>"+escapeHtml(dose_item.get(i).CatName)+"</b></td>";
							}
							else {
								strHTML += "<td class='top_box_3'><b>"+escapeHtml(dose_item.get(i).VacName)+"</b></td>";
							}
							for (int j = 0; j < datewisedoseitemsRemoveDuplicate.size(); j++) {
								String color = "#FFFFFF";
								String text = "&nbsp;";							
								// For each date column the first dose of this vaccine falling on
								// it fills the cell: pending doses match on due date and take the
								// imgmode colour, given doses match on given date and are dark
								// green. No match leaves a white blank cell.
								for (int k = 0; k < Childitems.size(); k++) {
									if (Childitems.get(k).givenid.equals("0")) {
										if (Childitems.get(k).DoseDueDate.equals(datewisedoseitemsRemoveDuplicate.get(j))) {
											if (Childitems.get(k).imgmode.equals("r")) {
												color = "#FF0000";
											}
											else if (Childitems.get(k).imgmode.equals("o")) {
												color = "#FF8C00";
											}
											else if (Childitems.get(k).imgmode.equals("b")) {
												color = "#A9A9A9";
											}					
											
											text = escapeHtml(Childitems.get(k).DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster)));
											if (Childitems.get(k).NonCompulsory) {
												text += " - "+getResources().getString(R.string.Recommnendation);
											}
											break;
										}
									}
									else {
										if (Childitems.get(k).DoseGivenDate.equals(datewisedoseitemsRemoveDuplicate.get(j))) {
											text = escapeHtml(Childitems.get(k).DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster)));
											if (Childitems.get(k).NonCompulsory) {
												text += " - "+getResources().getString(R.string.Recommnendation);
											}
											color = "#006400";
											break;
										}
									}
								}
								
								strHTML += "<td class='top_box_4' style='background-color:"+color+"'>"+text+"</td>";
								
							}
							strHTML += "</tr>";
							
						}								
						else {
							// Unchosen categories get a spanning "Vaccine Not Opted" row marked
							// with an asterisk, and a footnote listing the vaccines that can be
							// chosen.
							if (Childitems.get(0).NoChild) {
								strHTML += "<tr><td class='top_box_3'><b>"+escapeHtml(dose_item.get(i).CatName)+"*</b></td>";
								strHTML += "<td class='top_box_4' align='center' style='color:black;' colspan='"+datewisedoseitemsRemoveDuplicate.size()+"'><b>"+"Vaccine Not Opted"+"</b></td></tr>";
								strdiv += "<br /><b>&nbsp;&bull; "+escapeHtml(dose_item.get(i).CatName)+" </b><br />";
								
								Log.d("Print_Check_catid", dose_item.get(i).Catid);
								Log.d("Print_Check_country", country);
								Log.d("Print_Check_stateid", state);
								Log.d("Print_Check_gender", sex);
								Log.d("Print_Check_Year", year);

								Vac_mdbHelper = new Vac_ReminderDBAdapter(rootView.getContext());
								Vac_mdbHelper.Open(offline_dbMode);
								boolean getchildcustom = Vac_mdbHelper.fetchChildrenCustom(childid);		
								// Country is turned into its id and sex is lowercased and trimmed
								// before the query.
								Cursor mVacCursor = Vac_mdbHelper.fetchAllVaccinesByCatIDInCountryGender(dose_item.get(i).Catid, Vac_mdbHelper.fetchAllCountryByCounName(country), state, sex.toLowerCase().trim(), year, getchildcustom);							

								if (mVacCursor != null) {
									mVacCursor.moveToFirst();
									for (int j = 0; j	< mVacCursor.getCount(); j++) {
										strdiv += "<div style='padding-left:10px;'><b>"+(j+1)+".</b> "+escapeHtml(mVacCursor.getString(mVacCursor.getColumnIndex("vaccine_name")).trim())+"</div>";
										mVacCursor.moveToNext();
									}

								}
								

								
							}
							else {
								// Undated vaccines are listed below the table; the first dose
								// shows its description, later doses show their due_days,
								// due_months and due_years interval.
								strdivdatenotavailable += "<b>"+vac_count+"."+escapeHtml(dose_item.get(i).VacName)+"</b><br />";
								for (int j = 0; j < Childitems.size(); j++) {
									if (j==0) {
										strdivdatenotavailable += "<b>"+getResources().getString(R.string.Dose)+" "+(j+1)+"  </b>";
										if (!Childitems.get(j).Dose_Desc.equals("")) {
											strdivdatenotavailable += " <b>:</b> "+escapeHtml(Childitems.get(j).Dose_Desc);
										}									
										strdivdatenotavailable += "<br />";
									}
									else {
										strdivdatenotavailable += "<b>"+getResources().getString(R.string.Dose)+" "+(j+1)+" </b>";
										strdivdatenotavailable += "("+Childitems.get(j).due_days+" "+getResources().getString(R.string.Days)+" + "+Childitems.get(j).due_months+" + "+getResources().getString(R.string.MONTHS)+" + "+Childitems.get(j).due_years+" "+getResources().getString(R.string.YEARS)+")";
										
										if (!Childitems.get(j).Dose_Desc.equals("")) {
											strdivdatenotavailable += " : "+escapeHtml(Childitems.get(j).Dose_Desc);
										}									
										strdivdatenotavailable += "<br />";
									}									
								}	
								strdivdatenotavailable +="<br />";		
								vac_count++;
							}
						}
					}
					
					strHTML += "</table>";
					
					// Previous-schedule doses are listed as numbered text after the table.
					if (bindPrevious) {
						strHTML += "<br />";
						strHTML += "<br /><b>"+getResources().getString(R.string.Vaccines_country_schedule)+"</b><br />";
						for (int j = 1; j <= datewisechildPreviousItems.items.size(); j++) {
							strHTML += "<b>"+j+".</b> "+escapeHtml(datewisechildPreviousItems.items.get(j-1).PreviousGivenText)+"<br />";
						}
					}
					
					if (!strdiv.equals("")) {
						strHTML += "<b>*"+getResources().getString(R.string.Need_to_Select)+" </b>";
						strHTML += strdiv;
					}
					
					if (!strdivdatenotavailable.equals("")) {
						strHTML += "<br /><b>"+getResources().getString(R.string.no_specific_due_date)+" :</b><br />";
						strHTML += strdivdatenotavailable;
					}
					
					strHTML += "</body></html>";
					
					
					// Pages hold five date columns each, rounded up: 12 dates give 2 pages plus a
					// remainder of 2, so 3 pages. With no dates there are no pages and the array
					// stays empty.
					int totalpage = datewisedoseitemsRemoveDuplicate.size() / 5;
					int remainpage = datewisedoseitemsRemoveDuplicate.size() % 5;
					if (remainpage > 0) {
						totalpage++;
					}
					
					strHTMLPDFArray = new ArrayList<String>();
					strHTMLPDFArray.clear();
					for (int p = 1; p <= totalpage; p++) {
						/*Create Start PDF HTML*/
						
						strHTMLPDF = "";
						strHTMLPDF = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
						strHTMLPDF += "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:14px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}</style></head><body style='margin:0px;padding:0px;'>";
						strHTMLPDF += "<table class='tab'>";
						
						// Page p covers dates from f up to g, not including g; for 12 dates page 3
						// gets f = 10 and g = 15, clipped to 12.
						int f = (p - 1) * 5;
						int g = p * 5;
						if (datewisedoseitemsRemoveDuplicate.size() < g) {
							g = datewisedoseitemsRemoveDuplicate.size();
						}
						
						// PDF pages use fixed English labels and add a schedule year line.
						strHTMLPDF += "<tr><td align='left'><b>Child Name : </b>"+escapeHtml(child_name)+"</td></tr>";
						strHTMLPDF += "<tr><td align='left'><b>Child Age : </b>"+GetAge(BirthDate)+"</td></tr>";
						strHTMLPDF += "<tr><td align='left'><b>Schedule Country : </b> "+escapeHtml(country)+"</td></tr>";
						strHTMLPDF += "<tr><td align='left'><b>Schedule Year : </b>"+escapeHtml(year)+"</td></tr>";
						strHTMLPDF += "<tr><td align='left'><b>Schedule Generated On : </b>"+formattedDate+"</td></tr>";
						strHTMLPDF += "</table>";
						strHTMLPDF += "<table class='tab'>";
						strHTMLPDF += "<tr>";
						strHTMLPDF += "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>"+getResources().getString(R.string.Graph_Vac_Date)+"<br/>(MM/DD/YYYY)</b></td></tr><tr> <td class='top_box_2_bot'>"+getResources().getString(R.string.Graph_Vac_Name)+"</td></tr></table></td>";
						for (int j = f; j < g; j++) {						
							strHTMLPDF += "<td class='top_box_2'>"+ConvertDate(datewisedoseitemsRemoveDuplicate.get(j))+"</td>";
						}
						strHTMLPDF += "</tr>";						
						
						for (int i = 0; i < dose_item.size(); i++) {
							List<ChildItem> Childitems = new ArrayList<ChildItem>();
							Childitems = dose_item.get(i).items;
							// PDF rows cover every group except previous-schedule ones; hidden and
							// unchosen ones get a message cell spanning the page's g - f columns
							// instead of moving below the table.
							if (!Childitems.get(0).isPreviousGiven) {								
								strHTMLPDF += "<tr>";
								if (Childitems.get(0).NoChild) {
									strHTMLPDF += "<td class='top_box_3'><b>"+escapeHtml(dose_item.get(i).CatName)+"</b></td>";
								}
								else {
									strHTMLPDF += "<td class='top_box_3'><b>"+escapeHtml(dose_item.get(i).VacName)+"</b></td>";
								}
								if (!Childitems.get(0).HideDate && !Childitems.get(0).NoChild) {
									for (int j = f; j < g; j++) {
										String color = "#FFFFFF";
										String text = "&nbsp;";							
										for (int k = 0; k < Childitems.size(); k++) {
											if (Childitems.get(k).givenid.equals("0")) {
												if (Childitems.get(k).DoseDueDate.equals(datewisedoseitemsRemoveDuplicate.get(j))) {
													if (Childitems.get(k).imgmode.equals("r")) {
														color = "#FF0000";
													}
													else if (Childitems.get(k).imgmode.equals("o")) {
														color = "#FF8C00";
													}
													else if (Childitems.get(k).imgmode.equals("b")) {
														color = "#A9A9A9";
													}					
													// Dose names go into PDF cells as stored, without
													// localization.
													text = escapeHtml(Childitems.get(k).DoseName);
													if (Childitems.get(k).NonCompulsory) {
														text += " - "+getResources().getString(R.string.Recommnendation);
													}
													break;
												}
											}
											else {
												if (Childitems.get(k).DoseGivenDate.equals(datewisedoseitemsRemoveDuplicate.get(j))) {
													text = escapeHtml(Childitems.get(k).DoseName);
													if (Childitems.get(k).NonCompulsory) {
														text +=  " - "+getResources().getString(R.string.Recommnendation);
													}
													color = "#006400";
													break;
												}
											}
										}
										
										strHTMLPDF += "<td class='top_box_4' style='background-color:"+color+"'>"+text+"</td>";
										
									}
								}	
								else {
									if (Childitems.get(0).NoChild) {
										strHTMLPDF += "<td class='top_box_4' align='center' style='color:black;' colspan='"+(g - f)+"'><b>"+"Vaccine Not Opted"+"</b></td>";
									}
									else {
										strHTMLPDF += "<td class='top_box_4' align='center' style='color:black;' colspan='"+(g - f)+"'><b>"+"No Specific Due Date"+"</b></td>";
									}
								}
								strHTMLPDF += "</tr>";
								
							}
						}
						strHTMLPDF += "</table>";
						
						strHTMLPDF += "<br /><br /><table class='tab'>";
						strHTMLPDF += "<tr><td align='center'><b>Page "+p+" of "+totalpage+"  </b></td></tr>";
						strHTMLPDF += "</table>";
						
						
						// The previous-schedule list goes only on the last page.
						if (bindPrevious && p==totalpage) {
							strHTMLPDF += "<br />";
							strHTMLPDF += "<br /><b>Vaccines given as previous country schedule</b><br />";
							for (int j = 1; j <= datewisechildPreviousItems.items.size(); j++) {
								strHTMLPDF += "<b>"+j+".</b> "+escapeHtml(datewisechildPreviousItems.items.get(j-1).PreviousGivenText)+"<br />";
							}
						}
														
						strHTMLPDF += "</body></html>";
						
						strHTMLPDFArray.add(strHTMLPDF);
						/*Create End PDF HTML*/
					}
					// 12 date columns give a width of 12 × 80 + 80 = 1040; 20 vaccines give a
					// height of 20 × 35 + 35 = 735.
					doc_width = (((datewisedoseitemsRemoveDuplicate.size() * 80) + 80));
					doc_height = (((dose_item.size()*35) + 35));
				}
			}	
			Log.d("strHTML_Schedule1", strHTML);
			// If the child row was missing or its country empty, strHTML keeps its earlier value,
			// which is "" on first load.
			wv.loadDataWithBaseURL(null, strHTML, "text/html", "utf-8", null);
			Log.d("strHTML_Schedule2", strHTML);
        }
		else {
			// Any other position swaps rootView for a fresh blank layout.
			rootView = inflater_resume.inflate(R.layout.blank, container_resume, false);
		}
		
	}
    
	/**
	 * Turns a stored birth date into a rough age label from whole days elapsed: under 31 days it
	 * shows days, under 365 days it shows days / 30 as months, otherwise days / 365 as years, each
	 * truncated. 45 days gives 1 month and 400 days gives 1 year.
	 */
	private String GetAge(String strBirthDate) {
		
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date_string = strBirthDate.trim().replace('T', ' ');
		Date BirthDate = null;
		try {
			BirthDate = (Date) format.parse(date_string);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		Calendar current_date = Calendar.getInstance();
		Calendar Date1 = Calendar.getInstance();
		Date1.setTime(BirthDate);

		long day = 0;
		long hr = 0;
		long min = 0;
		long sec = 0;

		// Milliseconds from birth to now; the integer divisions below split it into days, hours,
		// minutes and seconds.
		long different = current_date.getTime().getTime() - Date1.getTime().getTime();

		day = different / (24 * 60 * 60 * 1000);
		different = different % (24 * 60 * 60 * 1000);
		hr = different / (60 * 60 * 1000);
		different = different % (60 * 60 * 1000);

		min = different / (60 * 1000);
		different = different % (60 * 1000);
		sec = different / (1000);

		String age = "";
		
		
		// Day 0 and day 1 use their own strings; other counts use the plural tag.
		if (day < 31) { /* < 31 Days */
			if (day == 0) { /* Same day */
				age = getResources().getString(R.string.Less_than_day);
			}
			else if (day == 1) {
				age = getResources().getString(R.string.Day1);
			}
			else {
				age = day + " " + getResources().getString(R.string.Days_tag);
			}
		}
		else if (day < 365) {
			float months = ((float) day / (float) 30);
			
			if (((int) months)==1) {
				age = getResources().getString(R.string.Month1);
			}
			else {
				age = ((int) months) + " " + getResources().getString(R.string.Months_tag);
			}
		}
		else {
			float years = ((float) day / (float) 365);
			if (((int) years)==1) {
				age = getResources().getString(R.string.Year1);
			}
			else {
				age = ((int) years) + " " + getResources().getString(R.string.Years_tag);
			}
		}
		
		return age;
	}
	
	/**
	 * Builds the "at age of" phrase for a date-wise header from the calendar-aware period between
	 * birth and the dose date, using Joda-Time. Only the largest nonzero unit is shown, with
	 * months added after years; a zero period gives the at-birth text. For 1 year and 3 months it
	 * joins the "at age of" tag, "1", the YEARS_ON_TAG string, ", 3" and the plural month string.
	 */
	private String GetAgeDiffrence(Date date1, Calendar cal) {
		// start_date is the caller's Calendar itself, so zeroing its fields changes the caller's
		// object too.
		Calendar start_date = cal;
		start_date.set(Calendar.SECOND, 0);
		start_date.set(Calendar.HOUR, 0);
		start_date.set(Calendar.MINUTE, 0);
		start_date.set(Calendar.MILLISECOND, 0);
		
		Calendar Date1 = Calendar.getInstance();
		Date1.setTime(date1);
		Date1.set(Calendar.SECOND, 0);
		Date1.set(Calendar.HOUR, 0);
		Date1.set(Calendar.MINUTE, 0);
		Date1.set(Calendar.MILLISECOND, 0);
		
		// Swaps so that Date1 is the later date and the period is never negative.
		if (Date1.before(cal)) {
			     Calendar temp = start_date;
	             start_date = Date1;
	             Date1 = temp;
	    }
		  
		
		LocalDate localDate1 = new LocalDate(Date1);
		LocalDate localDate2 = new LocalDate(start_date);
	
		// Years, months, days and time fields are measured; the branches below pick which to
		// print.
		PeriodType periodType = PeriodType.yearMonthDayTime();
		Period period = new Period(localDate2, localDate1, periodType);
		int diffYears  = period.getYears();
		int diffMonths = period.getMonths();
		int diffWeek = period.getWeeks();
		int diffDays   = period.getDays();
		
		String age = getResources().getString(R.string.At_Birth_Tag);
		
		
		// With whole years, singular and plural year strings differ depending on whether months
		// follow.
		if (diffYears > 0) {
			if (diffYears==1) {
				age = (getResources().getString(R.string.At_Age_of_tag) + " " + diffYears);
			}
			else {
				age = (getResources().getString(R.string.At_Age_of_tag) + " " + diffYears);
			}
			
			if (diffMonths > 0) {
				if (diffYears==1) {
					age += " " + getResources().getString(R.string.YEARS_ON_TAG);
				}
				else {
					age += " " + getResources().getString(R.string.YEARS);
				}
				
				if (diffMonths==1) {
					age += ", " + diffMonths + " " + getResources().getString(R.string.Month_ON);
				}
				else {
					age += ", " + diffMonths + " " + getResources().getString(R.string.Month_ON1);
				}								
			}	
			else {
				if (diffYears==1) {
					age += " " + getResources().getString(R.string.YEARS_ON);
				}
				else {
					age += " " + getResources().getString(R.string.YEARS_ON1);
				}
			}
		}
		else if (diffMonths > 0) {					
			if (diffMonths==1) {
				age = getResources().getString(R.string.At_Age_of_tag) + " " + diffMonths + " " + getResources().getString(R.string.Month_ON);
			}
			else {
				age = getResources().getString(R.string.At_Age_of_tag) + " " + diffMonths + " " + getResources().getString(R.string.Month_ON1);
			}			
		}	
		else if (diffWeek > 0) {					
			if (diffWeek==1) {
				age = getResources().getString(R.string.At_Age_of_tag) + " " + diffWeek + " " + getResources().getString(R.string.Weeek_ON);
			}
			else {
				age = getResources().getString(R.string.At_Age_of_tag) + " " + diffWeek + " " + getResources().getString(R.string.Weeek_ON1);
			}			
		}	
		else if (diffDays > 0) {					
			if (diffDays==1) {
				age = getResources().getString(R.string.At_Age_of_tag) + " " + diffDays + " " + getResources().getString(R.string.Day_ON);
			}
			else {
				age = getResources().getString(R.string.At_Age_of_tag) + " " + diffDays + " " + getResources().getString(R.string.Day_ON1);
			}			
		}	
		
		return age;
	}
	
	/**
	 * Fragment-level parser for the "dob" column: "yyyy-MM-dd HH:mm:ss" with a 'T' separator
	 * allowed; returns null when parsing fails.
	 */
	private Date ConvertToDate(String strDate) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat currentformat = new SimpleDateFormat("MM/dd/yyyy");
		String date_string = strDate.trim().replace('T', ' ');
		Date date_return = null;
		try {
			date_return = (Date) format.parse(date_string);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return date_return;		
	}
	
	/**
	 * Encodes characters such as <, > and & so names and text do not alter the page structure; a
	 * null value becomes the text "null" first.
	 */
	private static String escapeHtml(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * Date-only form "yyyy-MM-dd" used for chart column headers; null becomes today.
	 */
	private String ConvertDate(Date newdate) {
		Date datecurrent = Calendar.getInstance().getTime();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date_return = (newdate != null) ? newdate : datecurrent;
		String strDate = dateFormat.format(date_return).trim().replace(' ', 'T');
		return strDate;		
	}

	/** Normal table code ends here*/
	
	private boolean isNetworkAvailable() {
	    // Returns true whenever the system reports an active network.
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    return connectivityManager.getActiveNetworkInfo() != null;
	}
	
	/**
	 * Orders DoseItem by DoseDate ascending.
	 */
	public class CustomComparator implements Comparator<DoseItem> {
	    @Override
	    public int compare(DoseItem o1, DoseItem o2) {
	        return o1.DoseDate.compareTo(o2.DoseDate);
	    }
	}
	
	/**
	 * Orders GroupItem by vaccine name, ignoring case.
	 */
	public class CustomComparator2 implements Comparator<GroupItem> {
	    @Override
	    public int compare(GroupItem o1, GroupItem o2) {
	        return o1.VacName.toLowerCase().compareTo(o2.VacName.toLowerCase());
	    }
	}

	// Regenerates the child's schedule and stores it in this order: the dose table, the list blob,
	// the date blob and the four colour counts. Returns the new list blob to bind.
	private byte[] regenerateSchedule(String childid, String kidsname, String country, String sex, String year, Date BirthDate, String state) {
		Log.d("update_schedule", "Strat 1");
		GenerateSchedules genSch = new GenerateSchedules(rootView.getContext());
		// One call yields three results from the same data: group items for the list blob, dose
		// items for the date blob and the dose table, and the colour counts.
		GetChildSchedule dose_item = genSch.VaccineWiseSchedule(childid, country, sex, year, BirthDate, state, offline_dbMode);
		byte[] blobupdateSchedulelist = genSch.ConvertListWiseToJSON(dose_item.groupitems);
		byte[] blobupdateSchedule = genSch.ConvertDateWiseToJSON(dose_item.doseitems);
		DoseCount dosecnt = dose_item.dosecnt;
		// The dose table is written before the blobs; the mode is passed as the string "true" or
		// "false".
		genSch.UpdateDoseItemTable(childid, kidsname, dose_item.doseitems, String.valueOf(offline_dbMode));
		Log.d("update_schedule", "Strat 2");
		// Writes through the mDbHelper field, so the caller must open it first in the right mode.
		mDbHelper.updateChildrenListSchedule(childid, blobupdateSchedulelist);
		mDbHelper.updateChildrenDoseSchedule(childid, blobupdateSchedule);
		// Counts are stored as strings, one per colour.
		mDbHelper.updateChildrenDoseCount(childid, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
		Log.d("update_schedule", "Strat 3");
		return blobupdateSchedulelist;
	}
}
