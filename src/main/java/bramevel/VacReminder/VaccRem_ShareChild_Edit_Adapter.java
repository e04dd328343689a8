/*
 * Adapter for the list of people a child's record is shared with, showing each person's email and
 * an access label. It keeps a reference to the same list it hands to ArrayAdapter, so edits made
 * through modifyArrayListData, or removals from the delete button, change what getCount and
 * getView see. modifyArrayListData swaps in a new item carrying exactly one of three access flags
 * set to "True". Callers read the edited list back through getArrayListDatas.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class VaccRem_ShareChild_Edit_Adapter extends ArrayAdapter<VaccRem_ShareChild_Edit_Item> {
    Context mContext;
    /**
     * Per-row scratch fields that getView overwrites for each item; they hold only the values of
     * the row bound most recently.
     */
    String ShareEmail, ReadOnly, ScheduleEdit, Co_Owner, ReqAccept, ReqReject, ReqSendOn, ReqAcceptOn, ReqRejectOn;

    private ArrayList<VaccRem_ShareChild_Edit_Item> myShareChildListItems;

    public VaccRem_ShareChild_Edit_Adapter(Context context, int textViewResourceId, ArrayList<VaccRem_ShareChild_Edit_Item> myShareChildDetails) {

        super(context, textViewResourceId, myShareChildDetails);

        this.myShareChildListItems = myShareChildDetails;

        mContext = context;

    }

    /**
     * Returns the live backing list rather than a copy, including any access changes and deletions
     * made in the list.
     */
    public ArrayList<VaccRem_ShareChild_Edit_Item> getArrayListDatas() {
        return this.myShareChildListItems;
    }

    /**
     * Copies every field of the item at updatePosition except the three access flags. "READONLY",
     * "EDITSCHEDULE" and "COOWNER" set ReadOnly, ScheduleEdit or Co_Owner to "True" and the other
     * two to "False". Any other text leaves the item as it was, but the list is still refreshed.
     */
    public void modifyArrayListData(int updatePosition, String updateText) {
        if (updateText.equals("READONLY")) {
            myShareChildListItems.set(updatePosition, new VaccRem_ShareChild_Edit_Item(myShareChildListItems.get(updatePosition).getShareId(), myShareChildListItems.get(updatePosition).getOwnerEmail(), myShareChildListItems.get(updatePosition).getShareEmail(), "True", "False", "False", myShareChildListItems.get(updatePosition).getReqSendOn(), myShareChildListItems.get(updatePosition).getReqAccept(), myShareChildListItems.get(updatePosition).getReqReject(), myShareChildListItems.get(updatePosition).getReqAcceptOn(), myShareChildListItems.get(updatePosition).getReqRejectOn(), myShareChildListItems.get(updatePosition).getChildName(),myShareChildListItems.get(updatePosition).getChildAge(),myShareChildListItems.get(updatePosition).getChildImage()));
        } else if (updateText.equals("EDITSCHEDULE")) {
            myShareChildListItems.set(updatePosition, new VaccRem_ShareChild_Edit_Item(myShareChildListItems.get(updatePosition).getShareId(), myShareChildListItems.get(updatePosition).getOwnerEmail(), myShareChildListItems.get(updatePosition).getShareEmail(), "False", "True", "False", myShareChildListItems.get(updatePosition).getReqSendOn(), myShareChildListItems.get(updatePosition).getReqAccept(), myShareChildListItems.get(updatePosition).getReqReject(), myShareChildListItems.get(updatePosition).getReqAcceptOn(), myShareChildListItems.get(updatePosition).getReqRejectOn(), myShareChildListItems.get(updatePosition).getChildName(),myShareChildListItems.get(updatePosition).getChildAge(),myShareChildListItems.get(updatePosition).getChildImage()));
        } else if (updateText.equals("COOWNER")) {
            myShareChildListItems.set(updatePosition, new VaccRem_ShareChild_Edit_Item(myShareChildListItems.get(updatePosition).getShareId(), myShareChildListItems.get(updatePosition).getOwnerEmail(), myShareChildListItems.get(updatePosition).getShareEmail(), "False", "False", "True", myShareChildListItems.get(updatePosition).getReqSendOn(), myShareChildListItems.get(updatePosition).getReqAccept(), myShareChildListItems.get(updatePosition).getReqReject(), myShareChildListItems.get(updatePosition).getReqAcceptOn(), myShareChildListItems.get(updatePosition).getReqRejectOn(), myShareChildListItems.get(updatePosition).getChildName(),myShareChildListItems.get(updatePosition).getChildAge(),myShareChildListItems.get(updatePosition).getChildImage()));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // ViewHolder pattern: the three views are looked up once per inflated row and reused when
        // Android recycles convertView.
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.vaccrem_sharechild_edit_item, parent, false);

            holder = new ViewHolder();

            holder.Email_Txt = (TextView) convertView.findViewById(R.id.rsceil_email);
            holder.EmailRef_Txt = (TextView) convertView.findViewById(R.id.rsceil_emailref);
            holder.Delete_Btn = (ImageView) convertView.findViewById(R.id.rsceil_deletebtn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VaccRem_ShareChild_Edit_Item item = this.myShareChildListItems.get(position);
        Log.d("position", String.valueOf(position));

        if (item != null) {
            ShareEmail = item.ShareEmail;
            ReadOnly = item.ReadOnly;
            ScheduleEdit = item.ScheduleEdit;
            Co_Owner = item.Co_Owner;
            ReqAccept = item.ReqAccept;
            ReqReject = item.ReqReject;
            ReqSendOn = item.ReqSendOn;
            ReqAcceptOn = item.ReqAcceptOn;
            ReqRejectOn = item.ReqRejectOn;

            holder.Email_Txt.setText(ShareEmail);

            // The flags are checked in order ReadOnly, ScheduleEdit, Co_Owner, so the first "True"
            // wins. If none is "True", the label shown is the literal "NULL".
            String Status_Txt = "NULL";
            if (ReadOnly.equals("True")) {
                Status_Txt = " as Read only";
            } else if (ScheduleEdit.equals("True")) {
                Status_Txt = " as Edit schedule";
            } else if (Co_Owner.equals("True")) {
                Status_Txt = " as Co-owner";
            }
            // the request state leaves the access label unchanged
            if ((ReqAccept.equals("True") && ReqReject.equals("False")) || (ReqAccept.equals("False") && ReqReject.equals("True"))) {
            } else if (ReqAccept.equals("False") && ReqReject.equals("False")) {
            }
            holder.EmailRef_Txt.setText(Status_Txt);
        }
        // position is captured when the row is bound. Confirming removes that index from the
        // shared list and refreshes, while "No" only closes the dialog.
        holder.Delete_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Do you want to Delete this Record ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                myShareChildListItems.remove(position);
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Alert .. !");
                alert.show();
            }
        });
        return convertView;

    }

    /**
     * Caches one row's views; it is stored as the row's tag.
     */
    private static class ViewHolder {
        private TextView Email_Txt, EmailRef_Txt;
        private ImageView Delete_Btn;
    }
}
