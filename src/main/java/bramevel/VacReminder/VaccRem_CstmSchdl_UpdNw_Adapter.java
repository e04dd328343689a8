/*
 * Lists custom-schedule categories and lets the user apply a vaccine to each through a dialog.
 * getView shows the category, reads its vaccines through the VRCSchdl_Adapter helper to label the
 * row applied or not, then wires the apply button. The button opens a dialog listing vaccines from
 * VR_Vacc_Datas (applicable) and VRC_Vacc_Datas (already applied); choosing an applicable one
 * writes the mapping through both database helpers and moves its entry from the first list to the
 * second. Both lists are the caller's own objects, so that move is seen outside this adapter and
 * by every later dialog.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VaccRem_CstmSchdl_UpdNw_Adapter extends ArrayAdapter<VaccRem_CstmSchdl_UpdNw_Item> {
    Context mContext;
    boolean DB_Mode;
    public ArrayList<VaccRem_CstmSchdl_UpdNw_Item> mDatas;
    String CatID, CatName;
    /**
     * References to the caller's lists, not copies; an entry moves from the first to the second
     * when its vaccine is applied.
     */
    List<String> VR_Vacc_Datas,VRC_Vacc_Datas;
    /**
     * One list shared by every row's dialog; it is cleared and rebuilt each time a dialog opens,
     * and the dialog's click handler reads it by position.
     */
    List<VaccRem_CstmSchdl_UpdNwApply_Item> Vacc_DataList = new ArrayList<>();


    private static class ViewHolder {
        private TextView CatID_TxtVw, CatName_TxtVw, VaccID_TxtVw, VaccName_TxtVw,CnetcedTxt_TxtVw,AplyBtnTxt_TxtVw;
        private RelativeLayout ApplyBtn_RLyt;
    }

    /**
     * Both string lists must be non-null, since getView logs their sizes and the dialog iterates
     * them.
     */
    public VaccRem_CstmSchdl_UpdNw_Adapter(Context context, int layoutResourceId, ArrayList<VaccRem_CstmSchdl_UpdNw_Item> mDatas, boolean DB_Mode, List<String> VR_Vacc_Datas, List<String> VRC_Vacc_Datas) {
        super(context, layoutResourceId, mDatas);
        this.mDatas = mDatas;
        this.mContext = context;
        this.DB_Mode = DB_Mode;
        this.VR_Vacc_Datas = VR_Vacc_Datas;
        this.VRC_Vacc_Datas = VRC_Vacc_Datas;

    }

    public ArrayList<VaccRem_CstmSchdl_UpdNw_Item> getArrayListDatas() {
        return mDatas;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.vaccrem_cstmschdl_updnw_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.CatID_TxtVw = (TextView) convertView.findViewById(R.id.vrcelvupnw_catid_txt);
            viewHolder.CatName_TxtVw = (TextView) convertView.findViewById(R.id.vrcelvupnw_catname_txt);
            viewHolder.VaccID_TxtVw = (TextView) convertView.findViewById(R.id.vrcelvupnw_vaccid_txt);
            viewHolder.VaccName_TxtVw = (TextView) convertView.findViewById(R.id.vrcelvupnw_vaccname_txt);
            viewHolder.CnetcedTxt_TxtVw = (TextView) convertView.findViewById(R.id.vrcelvupnw_vcntedtxt_txtvw);
            viewHolder.AplyBtnTxt_TxtVw = (TextView) convertView.findViewById(R.id.vrcelvupnw_cataplybtntxt_txtvw);
            viewHolder.ApplyBtn_RLyt = (RelativeLayout) convertView.findViewById(R.id.vrcelvupnw_cataplybtn_rlyt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VaccRem_CstmSchdl_UpdNw_Item mData = mDatas.get(position);
        Log.d("position", String.valueOf(position));
        if (mData != null) {


            CatID = mData.getCatID();
            CatName = mData.getCatName();
            Log.d("catvacids1", mData.CatID + "  @@  " + mData.CatName);

            viewHolder.CatID_TxtVw.setText(mData.getCatID());
            viewHolder.CatName_TxtVw.setText(mData.getCatName());
            // Kept final so the dialog's item handler reopens the same helper for its updates.
            final VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(mContext);
            mDbHelper_VRC.Open(DB_Mode);
            // Reads the category's vaccine rows with the columns vaccine_id, vaccine_name and
            // old_vaccine_id; a null cursor leaves the vaccine texts as they were.
            Cursor catcur = mDbHelper_VRC.fetchAllVaccinesbyCatId(mData.getCatID());
            if (catcur != null) {
                catcur.moveToFirst();
                for (int i = 0; i < catcur.getCount(); i++) {
                    String vaccid = catcur.getString(catcur.getColumnIndex("vaccine_id"));
                    String vaccname = catcur.getString(catcur.getColumnIndex("vaccine_name"));
                    viewHolder.VaccID_TxtVw.setText(vaccid);
                    viewHolder.VaccName_TxtVw.setText(vaccname);
                    // An old_vaccine_id of "0" means nothing is applied yet: the row shows an
                    // empty label and the apply text; any other value shows the applied label and
                    // the edit text. getString must not return null here, or equals throws.
                    boolean applied = !catcur.getString(catcur.getColumnIndex("old_vaccine_id")).equals("0");
                    viewHolder.CnetcedTxt_TxtVw.setText(applied ? mContext.getResources().getString(R.string.Applied) : "");
                    viewHolder.AplyBtnTxt_TxtVw.setText(mContext.getResources().getString(applied ? R.string.Edit : R.string.apply));
                }
                catcur.close();

            }
            mDbHelper_VRC.close();
            Log.d("VR_VRC_DatasList",VR_Vacc_Datas.size()+"  @@  "+VRC_Vacc_Datas.size());
            // Each bind replaces the listener, so a click uses the mData and viewHolder of the
            // latest bind of this view.
            viewHolder.ApplyBtn_RLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(mContext);
                    // Not cancelable, so the dialog closes only through the cancel button or by
                    // applying a "vr" vaccine.
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.vaccrem_csupdnw_vaccapply);

                    ListView vaccapply_LstVw = (ListView) dialog.findViewById(R.id.vrcs_applyvacclist_lstvw);
                    Button canclbtn_Btn = (Button) dialog.findViewById(R.id.vrcsupdnwaply_canclbtn_btn);
                    // Without this clear, each opening would append both lists again and show
                    // duplicate rows.
                    Vacc_DataList.clear();
                    // Entries are stored as "id::,,::name"
                    for (int c = 0; c < VR_Vacc_Datas.size(); c++) {
                        String findIds_Vr_Vrc = VR_Vacc_Datas.get(c);
                        // For "12::,,::Polio" this gives id "12" and name "Polio"; an entry
                        // lacking the separator has no index 1 and throws.
                        String[] separated_Vr = findIds_Vr_Vrc.split("::,,::");
                        String getVaccinesIds_Vr = separated_Vr[0];
                        String getVaccinesName_Vr = separated_Vr[1];
                        Vacc_DataList.add(new VaccRem_CstmSchdl_UpdNwApply_Item(getVaccinesIds_Vr, getVaccinesName_Vr,"vr"));
                    }
                    // Already-applied entries follow the applicable ones, tagged "vrc" so the
                    // dialog adapter grays them.
                    for (int c = 0; c < VRC_Vacc_Datas.size(); c++) {
                        String findIds_Vrc = VRC_Vacc_Datas.get(c);
                        String[] separated_Vrc = findIds_Vrc.split("::,,::");
                        String getVaccinesIds_Vrc = separated_Vrc[0];
                        String getVaccinesName_Vrc = separated_Vrc[1];
                        Vacc_DataList.add(new VaccRem_CstmSchdl_UpdNwApply_Item(getVaccinesIds_Vrc, getVaccinesName_Vrc,"vrc"));
                    }
                    VaccRem_CstmSchdl_UpdNwApply_Adapter adapter = new VaccRem_CstmSchdl_UpdNwApply_Adapter(mContext, android.R.id.text1, Vacc_DataList, DB_Mode);
                    vaccapply_LstVw.setAdapter(adapter);
                    vaccapply_LstVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The dialog position maps straight into Vacc_DataList because the
                            // dialog adapter was built on that same list.
                            String VaccIDClik = Vacc_DataList.get(position).VaccID;
                            String VaccNameClik = Vacc_DataList.get(position).VaccName;
                            String VaccIDIdntfy = Vacc_DataList.get(position).IdntfyKey;
                            Log.d("VaccListClik", VaccIDClik + "  @@  " + VaccNameClik);
                            if(VaccIDIdntfy.equals("vr")){
                                mDbHelper_VRC.Open(DB_Mode);
                                Cursor catcur = mDbHelper_VRC.fetchAllVaccinesbyCatId(mData.getCatID());
                                if (catcur != null) {
                                    catcur.moveToFirst();
                                    // Each vaccine row of this category gets its old vaccine id
                                    // set to the clicked vaccine id, the loop advancing with
                                    // moveToNext.
                                    for (int u = 0; u < catcur.getCount(); u++) {
                                        String oldvaccid =  catcur.getString(catcur.getColumnIndex("vaccine_id"));
                                        String oldvaccname =  catcur.getString(catcur.getColumnIndex("vaccine_name"));
                                        mDbHelper_VRC.updateVaccinesTblOldVaccId(oldvaccid,VaccIDClik);
                                        catcur.moveToNext();
                                    }
                                }
                                // A second helper looks up the clicked vaccine to get its catid,
                                // which is then recorded against this row's category through
                                // updateCategoryTblOldCatId.
                                Vac_ReminderDBAdapter mDbHelper_Vac_Rem = new Vac_ReminderDBAdapter(mContext);
                                mDbHelper_Vac_Rem.Open(DB_Mode);
                                Cursor catcurVR = mDbHelper_Vac_Rem.fetchVaccineNameByVacID(VaccIDClik, false);
                                Log.d("rtrtrt",""+catcurVR.getCount());
                                if (catcurVR != null) {
                                    catcurVR.moveToFirst();
                                    for (int i = 0; i < catcurVR.getCount(); i++) {
                                        String catidB = catcurVR.getString(catcurVR.getColumnIndex("catid"));
                                        mDbHelper_VRC.updateCategoryTblOldCatId(mData.getCatID(),catidB);
                                    }
                                }
                                // Closed once both the vaccine and the category updates are
                                // written.
                                mDbHelper_VRC.close();
                                // The entry is rebuilt from the clicked id and name, so remove
                                // succeeds only when that exact string is in VR_Vacc_Datas; adding
                                // it to VRC_Vacc_Datas makes later dialogs list it as already
                                // applied.
                                VR_Vacc_Datas.remove(VaccIDClik+"::,,::"+VaccNameClik);
                                VRC_Vacc_Datas.add(VaccIDClik+"::,,::"+VaccNameClik);
                                // Sets the row's texts directly so the applied state shows without
                                // rebuilding the list.
                                viewHolder.CnetcedTxt_TxtVw.setText(mContext.getResources().getString(R.string.Applied));
                                viewHolder.AplyBtnTxt_TxtVw.setText(mContext.getResources().getString(R.string.Edit));

                                dialog.dismiss();

                            }else if(VaccIDIdntfy.equals("vrc")){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                                builder1.setMessage(mContext.getResources().getString(R.string.already_appled));
                                builder1.setCancelable(true);
                                builder1.setPositiveButton(mContext.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }

                        }
                    });
                    // Cancel closes the dialog without touching the database or the lists.
                    canclbtn_Btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });


                    dialog.show();

                }
            });


        }
        return convertView;
    }

}
