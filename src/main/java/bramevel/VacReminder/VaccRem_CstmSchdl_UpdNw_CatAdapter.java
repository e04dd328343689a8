package bramevel.VacReminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Backs a list or spinner with one id-and-name row per category; dropdown rows reuse the same
 * layout.
 */
public class VaccRem_CstmSchdl_UpdNw_CatAdapter extends BaseAdapter {

    private final ArrayList<VaccRem_CstmSchdl_UpdNw_CatAdapterItem> CategoriesData;
    private final Context mContext;

    public VaccRem_CstmSchdl_UpdNw_CatAdapter(Context context, ArrayList<VaccRem_CstmSchdl_UpdNw_CatAdapterItem> CategoriesData1) {

        // The caller's list is kept by reference, so edits to it show only after
        // notifyDataSetChanged.
        CategoriesData = CategoriesData1;
        mContext = context;

    }

    @Override
    public int getCount() {
        // returns the number of elements in the array
        return CategoriesData.size();
    }

    @Override
    public Object getItem(int position) {
        // returns the item at the given position
        return CategoriesData.get(position);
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
            convertView = inflater.inflate(R.layout.vaccrem_cstmschdl_updnw_catadapteritem,
                    parent, false);

            //Assign the holder properties and add tag
            holder.CategoryId_Tv = (TextView)convertView.findViewById(R.id.vrcsupnwcai_catid_tv);
            holder.CategoryName_Tv = (TextView)convertView.findViewById(R.id.vrcsupnwcai_catname_tv);
            convertView.setTag(holder);
        } else {
            //Get the holder with all views in it, get the set of TextViews from the tag
            holder = (ViewHolder) convertView.getTag();
        }
        VaccRem_CstmSchdl_UpdNw_CatAdapterItem p = CategoriesData.get(position);

        // Set text
        holder.CategoryId_Tv.setText(p.getCategory_Id());
        holder.CategoryName_Tv.setText(p.getCategory_Name());

        return convertView;
    }

    //A new view holder class
    private static class ViewHolder {
        TextView CategoryId_Tv,CategoryName_Tv;
    }
}
