/*
 * Lists brand items for one child as checkable rows and tracks which ones are selected. Each
 * getView call opens the vaccine database and reads the child's sex, country, schedule year, state
 * and date of birth. It then regenerates the vaccine-wise schedule with GenerateSchedules and
 * finds the group whose VacName matches the row's name. The first dose not yet given fills in the
 * due text, dose number, schedule id, source table and given date on the BrandItem. When every
 * dose is given or no group matches, the row is disabled and the item deselected. Row clicks, the
 * checkbox listener and getBox all share each BrandItem's selected flag.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrandNamesAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<BrandItem> itemArrayList;
    byte[] ExistSchedule;
    ArrayList<ServiceItem> selectedStrings;
    private final String childid;
    private final Boolean offline_dbMode;
    StringBuilder scheduleid;
    String check="0";
    /**
     * Records the items already bound, so the default selection in getView is applied only on an
     * item's first bind. Membership depends on BrandItem's equals and hashCode.
     */
    private final Set<BrandItem> boundItems = new HashSet<BrandItem>();
    public BrandNamesAdapter(Context c, int textViewResourceId, ArrayList<BrandItem> itemArrayList,
                             String child_Id,
                             Boolean offline) {
        this.itemArrayList = itemArrayList;
        this.context=c;
        this.childid=child_Id;
        this.offline_dbMode=offline;
    }

    @Override
    public int getCount() {
        return itemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    private class ViewHolder
    {
        CheckBox check;
        TextView name;
        TextView vac_due;
        TextView status;
        RelativeLayout main;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildItem child=null;
        List<ChildItem> items1=null;
        Log.v("ConvertView", String.valueOf(position));

        ViewHolder holder;
        // Inflates and caches views only for a new row; recycled rows reuse the ViewHolder stored
        // in the tag.
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.brand_info, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.code);
            holder.vac_due=(TextView)convertView.findViewById(R.id.vaccine_due_on);
            holder.status=(TextView)convertView.findViewById(R.id.status);
            holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
            holder.check = (CheckBox) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        final BrandItem branditem = itemArrayList.get(position);
        holder.name.setText(branditem.getName());
        // Detaches the listener before this method calls setChecked, so a recycled checkbox cannot
        // write into the item at the position held in its old tag.
        holder.check.setOnCheckedChangeListener(null);
        // These resets undo the hiding and disabling that a previous row may have applied to a
        // recycled view.
        holder.vac_due.setVisibility(View.VISIBLE);
        holder.check.setEnabled(true);
        holder.name.setEnabled(true);
        holder.main.setEnabled(true);
        // The first bind starts the item as selected. Only the schedule checks below clear it, for
        // finished or unmatched vaccines.
        if (boundItems.add(branditem))
            branditem.selected = true;
        // The click toggles the checkbox and selected together. Because myCheckChangList is
        // attached by then, setChecked also fires it and writes the same value.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the checkbox and the item's selection
                CheckBox checbox=(CheckBox)v.findViewById(R.id.checkBox1);

                if(checbox.isChecked()==true)
                {
                    checbox.setChecked(false);
                    branditem.selected = false;
                }
                else
                {
                    checbox.setChecked(true);
                    branditem.selected = true;
                }

            }
        });
        String COUNTRY="";
        String SchYear="";
        String dob="";
        Date childDOB=null;
        String state="";
        String sex="";
        // A new helper per bind, opened in the given offline mode and closed at the end of
        // getView.
        Vac_ReminderDBAdapter mDbHelper_Chk=new Vac_ReminderDBAdapter(context);
        mDbHelper_Chk.Open(offline_dbMode);
        Cursor Get_Child=mDbHelper_Chk.fetchChildrenByChildID(childid);

        if (Get_Child != null && Get_Child.getCount() != 0)
        {
            sex = Get_Child.getString(Get_Child.getColumnIndex("sex"));
            COUNTRY=Get_Child.getString(Get_Child.getColumnIndex("country"));
            SchYear=Get_Child.getString(Get_Child.getColumnIndex("schedule_year"));
            state=Get_Child.getString(Get_Child.getColumnIndex("stateid"));
            Get_Child.getBlob(Get_Child.getColumnIndex("list_sch"));

            final Calendar c = Calendar.getInstance();
            // The date of birth defaults to now, and is kept only if the second query returns
            // null.
            childDOB =c.getTime();

            // Queries the same child again just to read dob from its first row.
            Cursor dob_cursor=mDbHelper_Chk.fetchChildrenByChildID(childid);
            if(dob_cursor!=null){
                dob_cursor.moveToFirst();
                dob = dob_cursor.getString(dob_cursor.getColumnIndex("dob"));
                // Becomes null if dob does not parse, and that null is passed on to
                // VaccineWiseSchedule.
                childDOB=ConvertToDate(dob);
                dob_cursor.close();
            }

            Log.d("update_schedule", "Strat 1");
            List<GroupItem> Brand_gitem = new GenerateSchedules(context).VaccineWiseSchedule(childid,
                    COUNTRY,sex,SchYear,childDOB, state,offline_dbMode).groupitems;
            for(int i=0;i<Brand_gitem.size();i++)
            {
                Log.d("Brand_gitem.get("+i+")",Brand_gitem.get(i).VacName);
                // The first group whose VacName exactly equals the trimmed displayed name wins.
                // The match is case-sensitive.
                if(Brand_gitem.get(i).VacName.equals(holder.name.getText().toString().trim()))
                {
                    items1=Brand_gitem.get(i).items;
                    break;
                }
            }
            if(items1!=null)
            {
                boolean alldosgiven=true;
                int i = 0;
                Loop:
                for (i = 0; i < items1.size(); i++) {
                    child = items1.get(i);
                    if (child.givenid.equals("0")) // givenid "0" -> dose not given yet
                    {

                        Dosename = child.DoseName;
                        String dose_date = child.DoseDate;
                        // With i = 2 the row shows "Dose 3 Due On " plus the dose date and a
                        // period.
                        holder.vac_due.setText("Dose " + (i + 1) + " " + "Due On " + dose_date + ".");
                        // This zero-based value is overwritten further down with i + 1. For the
                        // third entry it becomes "2" and then "3", so the stored dose number is
                        // one-based.
                        branditem.doseno=String.valueOf(i);

                        Calendar c1 = Calendar.getInstance();
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strdate1 = sdf1.format(c1.getTime());
                        Log.d("date", strdate1);
                        Log.d("child Dose Date", child.DoseDate);
                        // given_date holds the current time in the yyyy-MM-dd HH:mm:ss form, not
                        // the dose's scheduled date.
                        branditem.given_date = strdate1;
                        Log.d("given date", branditem.given_date);
                        branditem.scheduleid = child.Scheduleid;
                        Log.d("branditem  scheduleid", branditem.scheduleid);
                        branditem.fromtable = child.from_table;
                        Log.d("child from_table", branditem.fromtable);
                        branditem.doseno = String.valueOf(i + 1);
                        Log.d("child doseno", branditem.doseno);


                        alldosgiven = false;
                        // Checked while no listener is attached, so this call does not change
                        // selected.
                        holder.check.setChecked(true);
                        break Loop;
                    }

                }
                // Only reached when no entry has givenid "0", which includes an empty dose list.
                // The checkbox shows checked but locked, and deselecting keeps the item out of
                // getBox.
                if (alldosgiven == true) {
                    branditem.selected = false;
                    holder.vac_due.setText("All Doses Given.");
                    holder.check.setChecked(true);
                    holder.check.setEnabled(false);
                    holder.name.setEnabled(false);
                    holder.main.setEnabled(false);
                }
            }
            else
            {
                // No schedule group matches this brand name, so the row is hidden from selection
                // and its due line removed.
                branditem.selected = false;
                holder.vac_due.setVisibility(View.GONE);
                holder.name.setEnabled(false);
                holder.check.setEnabled(false);
                holder.main.setEnabled(false);
            }
        }
        // Closed whether or not it returned rows; an empty cursor skips straight here.
        if (Get_Child != null)
            Get_Child.close();
        mDbHelper_Chk.close();
        // one checkbox for the whole list item
        holder.check.setOnCheckedChangeListener(myCheckChangList);
        // The tag carries the position that myCheckChangList uses to find the item.
        holder.check.setTag(position);
        // Only enabled rows sync the checkbox to selected; disabled rows keep the state set above.
        // The listener fires here and writes the same value back.
        if (holder.main.isEnabled())
            holder.check.setChecked(branditem.selected);
        return convertView;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Maps the checkbox back to its item through the Integer position stored in its tag.
            getBrandItem((Integer) buttonView.getTag()).selected = isChecked;
        }
    };

    BrandItem getBrandItem(int position)
    {
        return ((BrandItem) getItem(position));
    }

    /**
     * Returns a new list each call, in adapter order. Items that were never bound keep whatever
     * selected value they already had.
     */
    ArrayList<BrandItem> getBox()
    {
        ArrayList<BrandItem> box = new ArrayList<BrandItem>();

        for (BrandItem c : itemArrayList)
            if (c.selected==true)
                box.add(c);

        return box;
    }

    String sche="",dosee="";
    String fromda="";
    /**
     * Trims the string and replaces 'T' with a space, so a value like yyyy-MM-ddTHH:mm:ss parses
     * with the yyyy-MM-dd HH:mm:ss pattern. Any other shape returns null after printing the stack
     * trace.
     */
    private Date ConvertToDate(String dob)
    {
        Date date;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        dob=dob.trim().replace('T',' ');
        try {
            date = df.parse(dob);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Set by getView to the DoseName of the first dose not yet given in the last bound row with a
     * pending dose, and overwritten on each such bind.
     */
    String Dosename="";
}
