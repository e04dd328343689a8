/*
 * Renders the last schedule step as a list in which each row is either a vaccine dose card or,
 * where the matching entry in the notes-flag list is true, a notes editor. A dose card shows the
 * vaccine and dose name, the chosen brand or an autocomplete box for picking one, the brands on
 * offer, and a detail block built from batch number, expiry date, body site and route. Picked
 * brands, typed brands that match the known brand list, new brands and brand removals are passed
 * to the hosting ChildScheduleNew context through its selectbrandnow, addbrandnow and removebrand
 * methods. Brand entry is disabled and hidden in offline database mode or custom mode.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleLastStepAdapter extends ArrayAdapter<SchStepVaccine>{
	
	/**
	 * Refers to the same list handed to the base adapter, so getItem(position) and this field read
	 * one set of rows.
	 */
	ArrayList<SchStepVaccine> DoseCellList = new ArrayList<SchStepVaccine>();
	Context mContext;
	/**
	 * One flag per row, sized from the list given to the constructor and all set true there.
	 */
	public boolean[] checkBoxState;
	/**
	 * Known brand names; text typed into a row's brand box is accepted when it equals one of
	 * these, ignoring case and surrounding spaces.
	 */
	ArrayList<String> mStringList = new ArrayList<String>();
	/**
	 * Indexed by row position; a true entry makes getView show the notes editor instead of the
	 * vaccine card, so it needs an entry for every position the list shows.
	 */
	ArrayList <Boolean> isitNotes = new ArrayList<Boolean>();
	/**
	 * Latest text typed into any notes editor; one value shared by all rows and written back into
	 * the notes field each time a row is bound.
	 */
	String EditNotes = "";
	/**
	 * Either this flag or iscustom disables brand entry and makes a pick show a toast instead.
	 */
	boolean offline_dbmode = false;
	boolean iscustom = false;

	/**
	 * objects must not be null, since its size fixes the length of checkBoxState.
	 */
	public ScheduleLastStepAdapter(Context context, ArrayList<SchStepVaccine> objects, ArrayList<String> mStringList2, ArrayList<Boolean> flgCheck, boolean offlineDBMode, boolean iscustommode) {
		super(context, 0, objects);
		checkBoxState = new boolean[objects.size()];
		DoseCellList = objects;
		for(int i = 0; i < checkBoxState.length; i++){
			checkBoxState[i] = true;
		}
		mContext = context;
		mStringList = mStringList2;
		isitNotes = flgCheck;
		offline_dbmode = offlineDBMode;
		iscustom = iscustommode;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DoseViewHolder viewHolder;
		final SchStepVaccine selected;
		// A notes row binds a fresh SchStepVaccine, so the dose item at this position is not read
		// for it.
		if(isitNotes.get(position)){
			selected = new SchStepVaccine();
		}
		else{
			selected = getItem(position);
		}
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.schedule_last_step_list_item, parent, false);
			// Child views are looked up once per inflated row and kept in a holder stored as the
			// view's tag, so a recycled row skips findViewById.
			viewHolder = new DoseViewHolder();
			viewHolder.vac_layout = (RelativeLayout) convertView.findViewById(R.id.vac_layout);
			viewHolder.notes_layout = (RelativeLayout) convertView.findViewById(R.id.notes_layout);
			viewHolder.txt_vacname = (TextView) convertView.findViewById(R.id.txt_vacname);
			viewHolder.txt_brandname = (TextView) convertView.findViewById(R.id.txt_brandname);
			viewHolder.remove_brand = (TextView) convertView.findViewById(R.id.remove_brand);
			viewHolder.txt_branddetails = (TextView) convertView.findViewById(R.id.txt_branddetails);
			viewHolder.txtBrandName = (AutoCompleteTextView) convertView.findViewById(R.id.txtBrandName);
			viewHolder.txtavailheader = (TextView) convertView.findViewById(R.id.txtavailheader);
			viewHolder.txtavailbrands = (TextView) convertView.findViewById(R.id.txtavailbrands);
			viewHolder.txt_given_notes = (EditText) convertView.findViewById(R.id.txt_given_notes);
			convertView.setTag(viewHolder);
			Log.d("viewHolder","viewHolder if");
		} else {
			viewHolder = (DoseViewHolder) convertView.getTag();
			Log.d("viewHolder","viewHolder else");
		}

		// The enabled state set here also decides, at the end of getView, whether the brand box is
		// shown at all.
		if(offline_dbmode){
			viewHolder.txtBrandName.setEnabled(false);
		}
		else if(iscustom){
			viewHolder.txtBrandName.setEnabled(false);
		}
		else{
			viewHolder.txtBrandName.setEnabled(true);
		}
		
		viewHolder.txtBrandName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int itemPosition,
					long itemId) {
				if(offline_dbmode){
					Toast t = Toast.makeText(mContext, mContext.getResources().getString(R.string.Feature_access_not_ondevice), Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}else if(iscustom){
					Toast t = Toast.makeText(mContext, mContext.getResources().getString(R.string.Feature_access_not_oncustom), Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
				
			}
		});

		// Each change to the notes field is copied into the adapter-wide EditNotes, so the text
		// outlives the row view being recycled.
		viewHolder.txt_given_notes.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				EditNotes = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});

		// Restores the saved notes text into whichever view this row received.
		viewHolder.txt_given_notes.setText(EditNotes);
		viewHolder.txt_vacname.setText(selected.vacname+" - "+selected.dosename);
		// A brand id of "0" means no brand is chosen, so the autocomplete box replaces the brand
		// name and remove link; for example, brand id "12" shows its brand name with a remove link
		// and hides the box.
		if(!selected.brandid.equals("0")){
			viewHolder.txt_brandname.setVisibility(View.VISIBLE);
			viewHolder.txt_brandname.setText(selected.brandname);
			viewHolder.txtBrandName.setVisibility(View.GONE);
			viewHolder.remove_brand.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.txt_brandname.setVisibility(View.GONE);
			viewHolder.txt_brandname.setText("No Brand Selected");
			viewHolder.txtBrandName.setVisibility(View.VISIBLE);
			viewHolder.remove_brand.setVisibility(View.GONE);
		}
		
		ArrayList<String> BrandList = new ArrayList<String>();
		BrandList = selected.BrandList;

		if(isitNotes.get(position)){
			viewHolder.notes_layout.setVisibility(View.VISIBLE);
			viewHolder.vac_layout.setVisibility(View.GONE);
		}
		else{
			viewHolder.notes_layout.setVisibility(View.GONE);
			viewHolder.vac_layout.setVisibility(View.VISIBLE);
		}
		
		// Joins the offered brands with ", "; brands A, B and C give "A, B, C". A null or empty
		// list leaves the text empty, which hides the header and list below.
		String BrandListAvail = "";
		if(BrandList != null){
			for(int k = 0; k<BrandList.size();k++){
				if(BrandListAvail.equals("")){
					BrandListAvail = BrandList.get(k).toString();
				}else{
					BrandListAvail = BrandListAvail+", "+BrandList.get(k).toString();
				}
			}
		}

		if(!BrandListAvail.equals("")){
			viewHolder.txtavailheader.setVisibility(View.VISIBLE);
			viewHolder.txtavailbrands.setVisibility(View.VISIBLE);
			viewHolder.txtavailbrands.setText(BrandListAvail);
		}else{
			viewHolder.txtavailheader.setVisibility(View.GONE);
			viewHolder.txtavailbrands.setVisibility(View.GONE);
		}

		// Suggestions come from this row's brand list and start after the first typed character.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line, BrandList);
		viewHolder.txtBrandName.setThreshold(1);
		viewHolder.txtBrandName.setAdapter(adapter);

		// A picked suggestion goes straight to the host; mContext must be a ChildScheduleNew, or
		// the cast throws ClassCastException.
		viewHolder.txtBrandName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView,
					int itemPosition, long itemId) {
				String selection = parentView.getItemAtPosition(itemPosition).toString();
				((ChildScheduleNew)mContext).selectbrandnow(selection);
			}
		});

		viewHolder.txtBrandName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				// When the box loses focus holding non-blank text, that text is checked against
				// mStringList; each match calls selectbrandnow, and no match opens a dialog that
				// offers to add it as a new brand.
				if(!hasFocus){
					if(!viewHolder.txtBrandName.getText().toString().trim().equals("")){
						boolean success = false;
						for (int i = 0; i < mStringList.size(); i++) {
							if((mStringList.get(i)).toUpperCase().trim().equals(viewHolder.txtBrandName.getText().toString().trim().toUpperCase())){
								((ChildScheduleNew)mContext).selectbrandnow(viewHolder.txtBrandName.getText().toString());
								success = true;
							}
						}	
						if(!success){
							// The dialog cannot be dismissed with Back; Continue passes the typed
							// text to addbrandnow, and Cancel clears the box.
							new AlertDialog.Builder(mContext)
							.setTitle(mContext.getResources().getString(R.string.Add_Brand))
							.setCancelable(false)
							.setMessage("Do you wisth to add " + viewHolder.txtBrandName.getText() + " as new brand.")
							.setPositiveButton(mContext.getResources().getString(R.string.Continue), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									((ChildScheduleNew)mContext).addbrandnow(viewHolder.txtBrandName.getText().toString());
									dialog.dismiss();
								}
							})
							.setNegativeButton(mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									viewHolder.txtBrandName.setText("");


									dialog.dismiss();
								}
							})
							.show();
						}				


					}
				}					    				
			}
		});
		// The detail text grows one labelled line per field that is present, adding a newline only
		// when something came before; with batch "B7" and body site "Left arm" only, it reads
		// "Batch No. : B7\nBody Site : Left arm".
		SimpleDateFormat format = null;
        Date expDate = null;
        String brandDetails = "";
        if(!selected.batch_number.equals("")){
        	brandDetails = "Batch No. : "+selected.batch_number;
        }
        // An expiry date equal to this parsed placeholder, parsed with the same pattern, counts as
        // no date and is left out of the details.
        format = new SimpleDateFormat("dd MMM, yyyy");		     	     	
        try {
            expDate = format.parse("01 Jan, 1900");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(selected.expiry_date != null && !selected.expiry_date.equals(expDate)){
        	if(brandDetails.equals("")){
		    	brandDetails = "Expiry Date : "+ConvertDate(selected.expiry_date);
        	}
        	else{
        		brandDetails = brandDetails +"\nExpiry Date : "+ConvertDate(selected.expiry_date);
        	}
    	}
        if(!selected.body_site.equals("")){
        	if(brandDetails.equals("")){
        		brandDetails = "Body Site : "+selected.body_site;
        	}
        	else{
        		brandDetails = brandDetails +"\nBody Site : "+selected.body_site;
        	}
        }
        if(!selected.vac_route.equals("")){
        	if(brandDetails.equals("")){
        		brandDetails = "Vaccine Route : "+selected.vac_route;
        	}
        	else{
        		brandDetails = brandDetails +"\nVaccine Route : "+selected.vac_route;
        	}
        }
      
        

		if(brandDetails.equals("")){
			viewHolder.txt_branddetails.setVisibility(View.GONE);
		}
		else{
			viewHolder.txt_branddetails.setVisibility(View.VISIBLE);
			viewHolder.txt_branddetails.setText(brandDetails);
		}
		
		// Removal passes this row's brand id and name to the host, and only when the context is a
		// ChildScheduleNew.
		viewHolder.remove_brand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mContext instanceof ChildScheduleNew){
					((ChildScheduleNew)mContext).removebrand(selected.brandid, selected.brandname);					
				}
			}
		});
		
		viewHolder.vac_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Runs after the brand-id branch, so a disabled box stays hidden even on a row with no
		// brand chosen.
		if(viewHolder.txtBrandName.isEnabled()){
			viewHolder.txtBrandName.setVisibility(View.VISIBLE);
		}else{
			viewHolder.txtBrandName.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views; stored as the row view's tag and reused when the view is
	 * recycled.
	 */
	static class DoseViewHolder {
		AutoCompleteTextView txtBrandName;
		RelativeLayout vac_layout,notes_layout;
        TextView txt_vacname;
        TextView txt_brandname;
        TextView txt_branddetails;
        TextView txtavailheader,txtavailbrands,remove_brand;
        EditText txt_given_notes;
	}


	
	/**
	 * Formats the date with the pattern "dd MMM, yyyy", with the month name in the default locale;
	 * a null date falls back to the current time.
	 */
	private String ConvertDate(Date date) {
		final Calendar c = Calendar.getInstance();
    	Date currentdate = c.getTime();    	
    	
    	DateFormat df;
    	df = new SimpleDateFormat("dd MMM, yyyy");
    	String formattedDate = "";
		if(date != null){
	    	formattedDate = df.format(date);
	    }
	    else{
	    	formattedDate = df.format(currentdate);
	    }
		return formattedDate;
	}
	
	}
