/*
 * Binds a flat list of items into rows that are either category headers or selectable vaccines,
 * and makes a clicked vaccine the only selected one in its category. getView builds or reuses a
 * row, styles it by row kind and by the item's isSelect flag, and attaches a click handler. The
 * handler repaints the visible rows of the clicked category at once and rewrites isSelect in the
 * shared mDatas list, so rows scrolled off screen get the new state the next time getView binds
 * them.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class VaccRem_CSCntryVacc_Adapter extends ArrayAdapter<VaccRem_CSCntryVacc_Item> {
    Context mContext;
    boolean DB_Mode;
    public ArrayList<VaccRem_CSCntryVacc_Item> mDatas;
    /**
     * Overwritten on every getView call with the values of the row being bound.
     */
    String CatID,CatName;
    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView CatID_TxtVw,CatName_TxtVw;
        private RelativeLayout Rlyt;
    }
    /**
     * Passes no list, so mDatas and mContext stay null; getView needs the four-argument
     * constructor.
     */
    public VaccRem_CSCntryVacc_Adapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
    }
    public VaccRem_CSCntryVacc_Adapter(Context context, int layoutResourceId, ArrayList<VaccRem_CSCntryVacc_Item> mDatas, boolean DB_Mode) {
        super(context, layoutResourceId, mDatas);
        this.mDatas = mDatas;
        this.mContext = context;
        this.DB_Mode = DB_Mode;
    }

    public ArrayList<VaccRem_CSCntryVacc_Item> getArrayListDatas() {
        return mDatas;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.vaccrem_cscntryvacc_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.CatID_TxtVw = (TextView) convertView.findViewById(R.id.vrcscvi_catid_txtvw);
            viewHolder.CatName_TxtVw = (TextView) convertView.findViewById(R.id.vrcscvi_catname_txtvw);
            viewHolder.Rlyt = (RelativeLayout)convertView.findViewById(R.id.vrcscvi_catdtl_rlyt);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VaccRem_CSCntryVacc_Item mData = mDatas.get(position);
        Log.d("position", String.valueOf(position));
        if (mData != null) {


            CatID = mData.getCatID();
            CatName = mData.getCatName();
            Log.d("catvacids1", mData.CatID+"  @@  "+mData.VaccID);
            // A VaccID of "0" marks a category header row
            if(mData.VaccID.equals("0")){
                viewHolder.CatID_TxtVw.setText(mData.CatID);
                viewHolder.CatName_TxtVw.setText(mData.CatName);
                RelativeLayout.LayoutParams Rlyt_Params = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Header rows get 50 px side margins, while vaccine rows below use 120 left and
                // 100 right so they appear indented under their header.
                Rlyt_Params.setMargins(50, 20, 50, 20);
                viewHolder.Rlyt.setLayoutParams(Rlyt_Params);
                viewHolder.Rlyt.setBackground(mContext.getResources().getDrawable(R.drawable.background_shapegray));

            }else{
                RelativeLayout.LayoutParams Rlyt_Params = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                Rlyt_Params.setMargins(120, 20, 100, 20);
                viewHolder.Rlyt.setLayoutParams(Rlyt_Params);
                viewHolder.CatID_TxtVw.setText(mData.VaccID);
                viewHolder.CatName_TxtVw.setText(mData.VaccName);
                // The background is set on every branch because a recycled view may still carry
                // the highlighted background of an earlier row.
                if (mData.isSelect) {
                    viewHolder.Rlyt.setBackground(mContext.getResources().getDrawable(R.drawable.background_shapevlte));
                } else {
                    viewHolder.Rlyt.setBackground(mContext.getResources().getDrawable(R.drawable.background_shape));
                }
            }
            // A new listener is attached on every bind; it captures this bind's position and
            // mData, replacing those of any earlier item the recycled view showed.
            viewHolder.Rlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("vsfasdgrg",""+mDatas.get(position).VaccID);
                    // Header rows ignore clicks.
                    if(!mDatas.get(position).VaccID.equals("0")){
                        Log.d("dsgfdsgdf",""+mDatas.size());
                        // The list's child views hold only visible rows, so data index i maps to
                        // child i - firstPos; with firstPos 5, item 7 is child 2. Rows off screen
                        // give null and are skipped.
                        int firstPos = ((AdapterView<?>) parent).getFirstVisiblePosition();
                        for(int i=0;i<mDatas.size();i++){
                            // Every other item of the same category is repainted: the header gray,
                            // the other vaccines with the plain background.
                            if(!mDatas.get(i).VaccID.equals(mData.VaccID)){
                                if(mDatas.get(i).CatID.equals(mData.CatID)){
                                    View rowView = parent.getChildAt(i - firstPos);
                                    if (rowView == null) continue;
                                    RelativeLayout Rlyt = (RelativeLayout)rowView.findViewById(R.id.vrcscvi_catdtl_rlyt);
                                    if(mDatas.get(i).VaccID.equals("0")){
                                        Rlyt.setBackground(mContext.getResources().getDrawable(R.drawable.background_shapegray));
                                    }else {
                                        Rlyt.setBackground(mContext.getResources().getDrawable(R.drawable.background_shape));
                                    }
                                    Log.d("weevaccid",""+mData.VaccID);
                                }
                            }
                        }
                        Log.d("catvacids", mData.CatID+"  @@  "+mData.VaccID);
                        // Clears isSelect across the whole category, header included, before
                        // marking the clicked item, so the flags match what was just painted.
                        for(int i=0;i<mDatas.size();i++){
                            if(mDatas.get(i).CatID.equals(mData.CatID)){
                                mDatas.get(i).isSelect = false;
                            }
                        }
                        mData.isSelect = true;
                        // v is the clicked RelativeLayout itself, because the listener was set on
                        // Rlyt.
                        RelativeLayout Rlyt = (RelativeLayout) v;
                        Rlyt.setBackground(mContext.getResources().getDrawable(R.drawable.background_shapevlte));
                    }




                }
            });

        }
        return convertView;
    }

}
