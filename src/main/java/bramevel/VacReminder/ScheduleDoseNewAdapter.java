/*
 * Renders DoseNew rows as brand headers, vaccine doses (type "V") or brand rows, each with a
 * checkbox. Per-position state lives in two arrays: checkBoxState holds whether a row is checked,
 * and checkBoxState1 holds whether its box is enabled. A checkbox click updates these arrays and
 * counts the checked vaccine rows. The hosting ChildScheduleNew then gets turnonskip with the dose
 * when exactly one is checked, and turnoffskip otherwise. Checking a brand row clears and disables
 * every vaccine row until no brand remains checked. Tapping a vaccine row's dose text asks the
 * host to show that dose through displayFragmentTab.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ScheduleDoseNewAdapter extends ArrayAdapter<DoseNew> {
	
		ListView ParentListView;
		public ArrayList<DoseNew> DoseCellList;
		public boolean[] checkBoxState;
		/**
		 * Enabled flag per position; the constructor starts every entry as true.
		 */
		public boolean[] checkBoxState1;
		Context mContext;
		/**
		 * Compared upper-cased and trimmed, so "g " also selects the "G" layout for vaccine rows.
		 */
		String CardTYPE;
		
		public ScheduleDoseNewAdapter(Context context, ArrayList<DoseNew> objects,ListView lv,String cardtype ) {
	        // Pass context and data to the custom adapter
	        super(context, 0, objects);
			// Both arrays are sized from the list at construction and indexed by position, so the
			// list must not grow afterwards.
			checkBoxState=new boolean[objects.size()];
			
			checkBoxState1=new boolean[objects.size()];
			
			for (int i=0;i<checkBoxState1.length;i++)
			{
				checkBoxState1[i]=true;
			}
			DoseCellList = objects;
	        mContext = context;
	        ParentListView = lv;
	        CardTYPE = cardtype;
	    }
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Get the data item for this position
		     
			final DoseNew user = getItem(position);
		        // Check if a view is being reused. If not, inflate the view.
		        if (convertView == null) {
		            // A new view and its holder are created only when nothing is recycled; the
		            // holder rides in the view's tag so later binds skip the lookups.
		            convertView = LayoutInflater.from(getContext()).inflate(R.layout.schedule_list_item_new, parent, false);
		  
		            final DoseViewHolder viewHolder = new DoseViewHolder();
		            
		            viewHolder.vac_layout = (RelativeLayout) convertView.findViewById(R.id.vac_layout);
		            viewHolder.brandheader_layout = (RelativeLayout) convertView.findViewById(R.id.brandheader_layout);
		            
		            viewHolder.txt_vacname = (TextView) convertView.findViewById(R.id.txt_vacname);
		            viewHolder.txt_dosename = (TextView) convertView.findViewById(R.id.txt_dosename);
		            viewHolder.txt_footheader = (TextView) convertView.findViewById(R.id.txt_footheader);
		            viewHolder.btn_give_Vaccine = (ImageView) convertView.findViewById(R.id.btn_give_Vaccine);
		            viewHolder.chkVaccine = (CheckBox) convertView.findViewById(R.id.chkVaccine);

		            convertView.setTag(viewHolder);
		            
		            Log.d("viewHolder", "viewHolder if");
		        }
		        else
		        {
		        	 Log.d("viewHolder", "viewHolder else");
		        }
		        
		        final DoseViewHolder viewHolder = (DoseViewHolder) convertView.getTag();
		        // Cleared first because a recycled view still carries the previous row's text.
		        viewHolder.txt_dosename.setText("");
		        // Header rows show only brandheader_layout, and the vaccine fields are left
		        // hidden.
		        if (user.isBrandHeader == false) {
		             
		        	viewHolder.vac_layout.setVisibility(View.VISIBLE);
		        	viewHolder.brandheader_layout.setVisibility(View.GONE);
		        	
		        	if (user.dosetype.toUpperCase().equals("V")) {
		        		
		        		// Archived doses show the localized archived label in place of the dose
		        		// name.
		        		if (!user.doseitem.isarchived)
		        		{
		        			viewHolder.txt_vacname.setText(user.doseitem.VacName + " - " + user.doseitem.DoseName);
		        		}
		        		else
		        		{
		        			viewHolder.txt_vacname.setText(user.doseitem.VacName + " - " + getContext().getResources().getString(R.string.archived));
		        		}
		        		viewHolder.btn_give_Vaccine.setVisibility(View.GONE);
		        		
		        		if (CardTYPE.toUpperCase().trim().equals("G"))
		        		{
		        			
		        			// On a "G" card the brand name is shown when brand details exist;
		        			// otherwise the dose's category is shown.
		        			if (user.brnddetail!=null)
		        			{
		        				viewHolder.txt_dosename.setText(user.brnddetail.brandname);	
		        			}
		        			else
		        			{
		        				viewHolder.txt_dosename.setText(user.doseitem.CatName);
		        			}
		        			
		        			// The listener is set again on every bind and captures this row's
		        			// item, so a recycled view opens the dose it now shows. It acts only
		        			// when the context is a ChildScheduleNew.
		        			viewHolder.txt_dosename.setOnClickListener(new View.OnClickListener() {
		                        @Override
		                        public void onClick(final View v) {
		                        	DoseItem doseinfo =user.doseitem;
		                        	
		                        	if (mContext instanceof ChildScheduleNew)
		                   		 {
		                   		
		                   		 ((ChildScheduleNew)mContext).displayFragmentTab(doseinfo,user.skipnotes,user.prevhistory);	
		                   			
		                   		 }
		                        }
		                    });
		        			
		        			
		        		}
		        		else
		        		{
		        			// Other card types show the trimmed footnote under a "Footnote" label
		        			// when DoseDesc is non-empty, and otherwise the category under
		        			// "Category".
		        			if (!user.doseitem.DoseDesc.equals(""))
		        			{
		        				
		        				viewHolder.txt_footheader.setText("Footnote");
		        				viewHolder.txt_dosename.setText(user.doseitem.DoseDesc.trim());	
		        				
		        				
		        			}
		        			else
		        			{
		        				viewHolder.txt_footheader.setText("Category");
		        				viewHolder.txt_dosename.setText(user.doseitem.CatName); 
		        			}	
		        			
		        			viewHolder.txt_dosename.setOnClickListener(new View.OnClickListener() {
		                        @Override
		                        public void onClick(final View v) {
		                        	DoseItem doseinfo =user.doseitem;
		                        	
		                        	if (mContext instanceof ChildScheduleNew)
		                   		 {
		                   		
		                   		 ((ChildScheduleNew)mContext).displayFragmentTab(doseinfo,user.skipnotes,user.prevhistory);	
		                   			
		                   		 }
		                        }
		                    });
		        			
		        		}
		        		
		        	} else {
		        		
		        		
		        		// Any row whose type is not "V" is drawn as a brand, so it needs non-null
		        		// brand details.
		        		viewHolder.txt_vacname.setText(user.brnddetail.brandname);
		        		
		        		viewHolder.btn_give_Vaccine.setVisibility(View.GONE);
		        		
		        		String list="";
		        		
		        		// Joins the brand's vaccine names with " + ", e.g. a list of "A" and "B"
		        		// gives "A" on the first pass and then "A + B".
		        		for (int i=0;i<user.brnddetail.VacNameList.size();i++)
		        		{
		        			if (list.equals(""))
		        			{
		        				list = user.brnddetail.VacNameList.get(i).toString();
		        			}
		        			else
		        			{
		        				list = list+ " + " +user.brnddetail.VacNameList.get(i).toString();
		        			}
		        		}
		        		viewHolder.txt_dosename.setText(list);
		        		// Removed so a recycled view that last showed a vaccine row stops opening
		        		// a dose.
		        		viewHolder.txt_dosename.setOnClickListener(null);
		        		
		                 
		        	}

		        } else {
		             
		            viewHolder.vac_layout.setVisibility(View.GONE);
		            viewHolder.brandheader_layout.setVisibility(View.VISIBLE);
		        }
		        
		        // Checked and enabled states are restored from the arrays because a recycled box
		        // still shows another row's state.
		        viewHolder.chkVaccine.setChecked(checkBoxState[position]);
		        
		        viewHolder.chkVaccine.setEnabled(checkBoxState1[position]);
		        
		        // By the time onClick runs, the box has already toggled, so isChecked reports the
		        // new state the user asked for.
		        viewHolder.chkVaccine.setOnClickListener(new View.OnClickListener() {
		        
		            @Override
		            public void onClick(final View v) {
		            	
		            	// The full logic runs only for an enabled row in an enabled list;
		            	// otherwise the branch at the end undoes the toggle and stores the
		            	// restored state.
		            	if (checkBoxState1[position] && ParentListView.isEnabled())
		            	{
		            	
		            	if (!viewHolder.chkVaccine.isChecked())
		            	{
		            		
		            		// The new state is recorded before the scans below, so the counts
		            		// include this row.
		            		checkBoxState[position]=false;
		            		viewHolder.chkVaccine.setChecked(false);
		            		
		            		if (user.dosetype.toUpperCase().equals("V"))
			            	{
		            			// Counts every checked vaccine row in the whole list and remembers
		            			// the last one found. Exactly one checked means turnonskip with
		            			// that dose; zero or two or more means turnoffskip. For example,
		            			// with two boxes checked the count is 2 and skip is turned off.
		            			int skip_flag=0;
		            			DoseItem doseinfo =new DoseItem();
			            		for (int i=0;i<DoseCellList.size();i++)
					            {
							       if (DoseCellList.get(i).isBrandHeader==false) {
							    	   
									
									if (DoseCellList.get(i).dosetype.toUpperCase().equals("V"))
									{
										if (checkBoxState[i])
										{
											skip_flag=skip_flag+1;
											doseinfo=DoseCellList.get(i).doseitem;
										}
									   
									}
							       }
					            }
			            		
					    		if (skip_flag==1)
					    		{
					    			if (mContext instanceof ChildScheduleNew)
					          		 {
					          			 ((ChildScheduleNew)mContext).turnonskip(doseinfo);
					          			 		
					          		 }
					    		}
					    		else
					    		{
					    			if (mContext instanceof ChildScheduleNew)
					          		 {
					          			 ((ChildScheduleNew)mContext).turnoffskip();
					          			 		
					          		 }
					    		}
				    		}
			            	else
			            	{
			            		//check if any of the brands are checked
			            		
			            		int brand_unchecked=1;
			            		
			            		// After a brand is unchecked, this scan looks for any brand row
			            		// still checked. Only when none is left are all vaccine rows
			            		// re-enabled; they stay unchecked.
			            		for (int i=0;i<DoseCellList.size();i++)
					            {
							       if (DoseCellList.get(i).isBrandHeader==false) {
							    	   
									
									if (DoseCellList.get(i).dosetype.toUpperCase().equals("B"))
									{
										if (checkBoxState[i])
										{
											brand_unchecked=0;
										}
									   
									}
							       }
					            }
			            		
			            		if (brand_unchecked==1)
			            		{
			            			for (int i=0;i<DoseCellList.size();i++)
					                {
							            if (DoseCellList.get(i).isBrandHeader==false) {
							    	   
									
							            	if (DoseCellList.get(i).dosetype.toUpperCase().equals("V"))
									        {
							            		
							            		checkBoxState1[i]=true;
							            		
							            		
									        }
							            }
					                }
			            			
			            			// Rebinding visible rows makes the re-enabled boxes show up at
			            			// once.
			            			notifyDataSetChanged();
			            			
			            		}
			            		
			            		
			            	}
		            	}
		            	else
		            	{
		            		
		            		// The checking path mirrors the unchecking path: state is stored
		            		// first, then vaccine or brand handling follows.
		            		checkBoxState[position]=true;
		            		viewHolder.chkVaccine.setChecked(true);
		            		
		            		if (user.dosetype.toUpperCase().equals("V"))
			            	{
		            			int skip_flag=0;
		            			DoseItem doseinfo =new DoseItem();
			            		for (int i=0;i<DoseCellList.size();i++)
					            {
							       if (DoseCellList.get(i).isBrandHeader==false) {
							    	   
									
									if (DoseCellList.get(i).dosetype.toUpperCase().equals("V"))
									{
										if (checkBoxState[i])
										{
											skip_flag=skip_flag+1;
											doseinfo=DoseCellList.get(i).doseitem;
										}
									   
									}
							       }
					            }
			            		
					    		if (skip_flag==1)
					    		{
					    			if (mContext instanceof ChildScheduleNew)
					          		 {
					          			 ((ChildScheduleNew)mContext).turnonskip(doseinfo);
					          			 		
					          		 }
					    		}
					    		else
					    		{
					    			if (mContext instanceof ChildScheduleNew)
					          		 {
					          			 ((ChildScheduleNew)mContext).turnoffskip();
					          			 		
					          		 }
					    		}
				    		}
			            	else
			            	{
			            		// Checking a brand turns skip off, then unchecks and disables
			            		// every vaccine row, so brand and vaccine selections never
			            		// coexist.
			            		if (mContext instanceof ChildScheduleNew)
			          		    {
			          			 ((ChildScheduleNew)mContext).turnoffskip();
			          			 		
			          		    }
			            		for (int i=0;i<DoseCellList.size();i++)
					            {
							       if (DoseCellList.get(i).isBrandHeader==false) {
							    	   
									
									if (DoseCellList.get(i).dosetype.toUpperCase().equals("V"))
									{
										checkBoxState[i]=false;
										checkBoxState1[i]=false;
									   
									}
							       }
					            }
			            		
			            		notifyDataSetChanged();
			            	}
			            
		            	}
		            	}
		            	else
		            	{
		            		// Puts the box back to its state before the click and saves that
		            		// state, so a blocked click leaves nothing changed.
		            		if (!viewHolder.chkVaccine.isChecked())
			            	{
			            		
			            		checkBoxState[position]=true;
			            		viewHolder.chkVaccine.setChecked(true);
			            	
			            	}
		            		else
		            		{
		            			checkBoxState[position]=false;
		            			viewHolder.chkVaccine.setChecked(false);
		            		}
		            		
		            	}
		            }
		        });
		        
		        return convertView;
		    }
		   
	
		/**
		 * Caches the row's child views so getView avoids findViewById on recycled rows.
		 */
		static class DoseViewHolder {
			
			RelativeLayout vac_layout;
			RelativeLayout brandheader_layout;
			
			TextView txt_vacname;
			TextView txt_dosename;
			TextView txt_footheader;
			CheckBox chkVaccine;
			ImageView btn_give_Vaccine;
			
			
	    }
		
}
