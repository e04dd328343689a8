/*
 * Renders a schedule step as a list of dose rows, each with a checkbox, category, vaccine and dose
 * name, brand, and description, previous-history and notes sections that are hidden when their
 * text is empty. The checked state lives in the public checkBoxState array, one entry per item and
 * all true at start. getView reads the array to set each box, and the click listener writes it
 * back, so the state survives view recycling and other code can read the selection from the array.
 * Rows that already have a brand, meaning a brand id other than "0", have their checkbox disabled.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ScheduleStepAdapter extends ArrayAdapter<SchStepVaccine>{
	
	ArrayList<SchStepVaccine> DoseCellList = new ArrayList<SchStepVaccine>();
	Context mContext;
	public boolean[] checkBoxState;

	public ScheduleStepAdapter(Context context, ArrayList<SchStepVaccine> objects) {
		super(context, 0, objects);
		// Sized once from the list given here, so positions index it correctly only while the list
		// keeps that size.
		checkBoxState = new boolean[objects.size()];
		DoseCellList = objects;
		for(int i = 0; i < checkBoxState.length; i++){
			checkBoxState[i] = true;
		}
		mContext = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DoseViewHolder viewHolder;
		final SchStepVaccine selected = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.schedule_step_list_item, parent, false);
			viewHolder = new DoseViewHolder();
			viewHolder.vac_layout = (RelativeLayout) convertView.findViewById(R.id.vac_layout);
			viewHolder.chkVaccine = (CheckBox) convertView.findViewById(R.id.chkVaccine);
			viewHolder.txt_vacname = (TextView) convertView.findViewById(R.id.txt_vacname);
			viewHolder.txt_brandname = (TextView) convertView.findViewById(R.id.txt_brandname);
			viewHolder.txt_desc_header = (TextView) convertView.findViewById(R.id.txt_desc_header);
			viewHolder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
			viewHolder.txt_prev_dose_header = (TextView) convertView.findViewById(R.id.txt_prev_dose_header);
			viewHolder.txt_prev_dose_desc = (TextView) convertView.findViewById(R.id.txt_prev_dose_desc);
			viewHolder.txt_dose_notes_header = (TextView) convertView.findViewById(R.id.txt_dose_notes_header);
			viewHolder.txt_dose_notes = (TextView) convertView.findViewById(R.id.txt_dose_notes);
			viewHolder.txt_catname = (TextView) convertView.findViewById(R.id.txt_catname);
			convertView.setTag(viewHolder);
			Log.d("viewHolder","viewHolder if");
		} else {
			viewHolder = (DoseViewHolder) convertView.getTag();
			Log.d("viewHolder","viewHolder else");
		}

		viewHolder.txt_catname.setText(selected.catname);
		viewHolder.txt_vacname.setText(selected.vacname+" - "+selected.dosename);
		viewHolder.txt_desc.setText(selected.dosedesc);
		viewHolder.txt_prev_dose_desc.setText(selected.prevhistory);
		viewHolder.txt_dose_notes.setText(selected.notes);
		
		// Brand id "0" means no brand, and the box stays clickable; once a brand is chosen, the
		// box is locked in whatever state checkBoxState holds.
		if(selected.brandid.equals("0")){
			viewHolder.chkVaccine.setEnabled(true);	
			viewHolder.txt_brandname.setText("No Brand Selected");
		}
		else{
			viewHolder.chkVaccine.setEnabled(false);
			viewHolder.txt_brandname.setText(selected.brandname);
		}
		
		// Set on every bind because a recycled view still shows the check state of the row it last
		// displayed.
		viewHolder.chkVaccine.setChecked(checkBoxState[position]);

		// Each optional section's header and text are shown or hidden together, based on whether
		// the text is empty.
		if(selected.dosedesc.equals("")){
			viewHolder.txt_desc_header.setVisibility(View.GONE);
			viewHolder.txt_desc.setVisibility(View.GONE);
		}else
		{
			viewHolder.txt_desc_header.setVisibility(View.VISIBLE);
			viewHolder.txt_desc.setVisibility(View.VISIBLE);
		}
		
		if(selected.prevhistory.equals("")){
			viewHolder.txt_prev_dose_header.setVisibility(View.GONE);
			viewHolder.txt_prev_dose_desc.setVisibility(View.GONE);
		}else{
			viewHolder.txt_prev_dose_header.setVisibility(View.VISIBLE);
			viewHolder.txt_prev_dose_desc.setVisibility(View.VISIBLE);
		}
		
		if(selected.notes.equals("")){
			viewHolder.txt_dose_notes_header.setVisibility(View.GONE);
			viewHolder.txt_dose_notes.setVisibility(View.GONE);
		}else{
			viewHolder.txt_dose_notes_header.setVisibility(View.VISIBLE);
			viewHolder.txt_dose_notes.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on every bind, so the position it captures matches the row
		// now shown; the click's resulting checked state is stored in checkBoxState[position].
		viewHolder.chkVaccine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{   		    		   

				if (!((CheckBox) v).isChecked()) {
					checkBoxState[position] = false;	
					viewHolder.chkVaccine.setChecked(false);
				} else {
					checkBoxState[position] = true;	
					viewHolder.chkVaccine.setChecked(true);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches one row's child views and is stored as the row view's tag.
	 */
	static class DoseViewHolder {
		CheckBox chkVaccine;
		RelativeLayout vac_layout;
        TextView txt_catname;
        TextView txt_vacname;
        TextView txt_brandname;
        TextView txt_desc_header;
        TextView txt_desc;
        TextView txt_prev_dose_header;
        TextView txt_prev_dose_desc;
        TextView txt_dose_notes_header;
        TextView txt_dose_notes;
	}

	}
