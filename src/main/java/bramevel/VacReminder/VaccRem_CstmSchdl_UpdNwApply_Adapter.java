/*
 * Shows the vaccines in the apply dialog, styling each row by its IdntfyKey: "vr" rows are white
 * with no label, "vrc" rows are gray with an already-applied label. The adapter only reads the
 * list the caller builds and keeps its view lookups in a ViewHolder tag.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class VaccRem_CstmSchdl_UpdNwApply_Adapter extends ArrayAdapter<VaccRem_CstmSchdl_UpdNwApply_Item> {
    Context mContext;
    boolean DB_Mode;
    public List<VaccRem_CstmSchdl_UpdNwApply_Item> mDatas;
    /**
     * Hold the values of the most recently bound row.
     */
    String VaccID, VaccName,IdntfyKey;
    private static class ViewHolder {
        private TextView VaccID_TxtVw,VaccName_TxtVw,IdntfyTxt_TxtVw;
        private RelativeLayout RLyt;
    }

    public VaccRem_CstmSchdl_UpdNwApply_Adapter(Context context, int layoutResourceId, List<VaccRem_CstmSchdl_UpdNwApply_Item> mDatas, boolean DB_Mode) {
        super(context, layoutResourceId, mDatas);
        this.mDatas = mDatas;
        this.mContext = context;
        this.DB_Mode = DB_Mode;
    }
    public List<VaccRem_CstmSchdl_UpdNwApply_Item> getArrayListDatas() {
        return mDatas;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; otherwise the cached holder
        // is reused.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.vaccrem_csupdnw_vaccapply_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.VaccID_TxtVw = (TextView) convertView.findViewById(R.id.vrcsupdnwvap_vaccid_txtvw);
            viewHolder.VaccName_TxtVw = (TextView) convertView.findViewById(R.id.vrcsupdnwvap_vaccname_txtvw);
            viewHolder.IdntfyTxt_TxtVw = (TextView) convertView.findViewById(R.id.vrcsupdnwvap_idfytxt_txtvw);
            viewHolder.RLyt = (RelativeLayout)convertView.findViewById(R.id.vrcsupdnwvap_rlyt);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VaccRem_CstmSchdl_UpdNwApply_Item mData = mDatas.get(position);
        Log.d("position", String.valueOf(position));
        if (mData != null) {
            VaccID = mData.VaccID;
            VaccName = mData.VaccName;
            // equals is called on IdntfyKey, so each item needs a non-null key; the no-argument
            // constructor leaves it null.
            if(mData.IdntfyKey.equals("vr")){
                viewHolder.VaccID_TxtVw.setText(mData.VaccID);
                viewHolder.VaccName_TxtVw.setText(mData.VaccName);
                // Clearing the label and resetting the color keeps a recycled "vrc" row from
                // keeping its gray look and label.
                viewHolder.IdntfyTxt_TxtVw.setText("");
                viewHolder.RLyt.setBackgroundColor(Color.parseColor("#ffffff"));
            }else if(mData.IdntfyKey.equals("vrc")){
                viewHolder.VaccID_TxtVw.setText(mData.VaccID);
                viewHolder.VaccName_TxtVw.setText(mData.VaccName);
                viewHolder.IdntfyTxt_TxtVw.setText(mContext.getResources().getString(R.string.already_Applied));
                viewHolder.RLyt.setBackgroundColor(Color.parseColor("#ece9e9"));
            }

        }
        return convertView;
    }

}
