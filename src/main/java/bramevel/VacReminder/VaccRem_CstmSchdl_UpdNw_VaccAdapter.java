package bramevel.VacReminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Backs a list or spinner with one id-and-name row per vaccine; dropdown rows reuse the same
 * layout.
 */
public class VaccRem_CstmSchdl_UpdNw_VaccAdapter extends BaseAdapter {

    private final ArrayList<VaccRem_CstmSchdl_UpdNw_VaccAdapterItem> VaccinesData;
    private final Context mContext;

    public VaccRem_CstmSchdl_UpdNw_VaccAdapter(Context context, ArrayList<VaccRem_CstmSchdl_UpdNw_VaccAdapterItem> VaccinesData1) {

        // The caller's list is kept by reference, so edits to it show only after
        // notifyDataSetChanged.
        VaccinesData = VaccinesData1;
        mContext = context;

    }

    @Override
    public int getCount() {
        // returns the number of elements in the array
        return VaccinesData.size();
    }

    @Override
    public Object getItem(int position) {
        // returns the item at the given position
        return VaccinesData.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Position doubles as id, so ids shift whenever the list changes.
        return arg0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){

        return getView(position, convertView, parent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        // check if it is a new view to be inflated or an old view to be re-used.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with false gives layout params without attaching; the AdapterView
            // adds the row itself.
            convertView = inflater.inflate(R.layout.vaccrem_cstmschdl_updnw_vaccadapteritem,
                    parent, false);

            //Assign the holder properties and add tag
            holder.CatineId_Tv = (TextView)convertView.findViewById(R.id.vrcsupnwcai_vaccid_tv);
            holder.CatineName_Tv = (TextView)convertView.findViewById(R.id.vrcsupnwcai_vaccname_tv);
            convertView.setTag(holder);
        } else {
            //Get the holder with all views in it, get the set of TextViews from the tag
            holder = (ViewHolder) convertView.getTag();
        }
        VaccRem_CstmSchdl_UpdNw_VaccAdapterItem p = VaccinesData.get(position);

        // Set text
        holder.CatineId_Tv.setText(p.getVaccine_Id());
        holder.CatineName_Tv.setText(p.getVacine_Namee());

        return convertView;
    }

    //A new view holder class
    private static class ViewHolder {
        TextView CatineId_Tv,CatineName_Tv;
    }
}
