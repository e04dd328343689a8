/*
 * Binds VaccRem_ShareChild_List_Item1 records to list rows. Each row shows the share email, a
 * status icon and one line of text. getView inflates a row only when none is recycled and caches
 * its child views in a ViewHolder. The status line joins a verb, a date and a rights phrase, all
 * picked from the item's "True"/"False" flag strings.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class VaccRem_ShareChild_List_Adapter1 extends ArrayAdapter<VaccRem_ShareChild_List_Item1> {
	private ArrayList<VaccRem_ShareChild_List_Item1> myShareChildListItems;
	Context mContext;
	/**
	 * These fields are overwritten on every getView call, so they hold the values of the row bound
	 * most recently, not per-row state.
	 */
	String Key,ShareEmail, ReadOnly, ScheduleEdit, Co_Owner, 
	ReqSendOn, ReqAccept, ReqReject, ReqAcceptOn, ReqRejectOn;

	public VaccRem_ShareChild_List_Adapter1(
			Context context,
			int textViewResourceId,
			ArrayList<VaccRem_ShareChild_List_Item1> myShareChildListItems) {
		super(context, textViewResourceId, myShareChildListItems);
		this.myShareChildListItems = myShareChildListItems;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// If the view is not created yet
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.vaccrem_sharechild_list_item1, parent, false);

			holder = new ViewHolder();
			holder.Email_Txt = (TextView) convertView
					.findViewById(R.id.el_email);
			holder.EmailRef_Txt = (TextView) convertView
					.findViewById(R.id.el_emailref);
			holder.RefIcon = (ImageView) convertView
					.findViewById(R.id.emaillist_reficon_img);
			holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
			convertView.setTag(holder);

		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		VaccRem_ShareChild_List_Item1 VaccRem_ShareChild_List_Item1_Pointer = myShareChildListItems
				.get(position);
		Log.d("position", String.valueOf(position));

		if (VaccRem_ShareChild_List_Item1_Pointer != null) {
			ShareEmail = VaccRem_ShareChild_List_Item1_Pointer.ShareEmail;
			ReadOnly = VaccRem_ShareChild_List_Item1_Pointer.ReadOnly;
			ScheduleEdit = VaccRem_ShareChild_List_Item1_Pointer.ScheduleEdit;
			Co_Owner = VaccRem_ShareChild_List_Item1_Pointer.Co_Owner;
			ReqSendOn = VaccRem_ShareChild_List_Item1_Pointer.ReqSendOn;
			ReqAccept = VaccRem_ShareChild_List_Item1_Pointer.ReqAccept;
			ReqReject = VaccRem_ShareChild_List_Item1_Pointer.ReqReject;
			ReqAcceptOn = VaccRem_ShareChild_List_Item1_Pointer.ReqAcceptOn;
			ReqRejectOn = VaccRem_ShareChild_List_Item1_Pointer.ReqRejectOn;
			Key = VaccRem_ShareChild_List_Item1_Pointer.Key;
			holder.Email_Txt.setText(ShareEmail);
			// Each part keeps the text "NULL" when no branch matches. For example, if all three
			// rights flags are "False", Rights stays "NULL" and the line ends with "NULL".
			String Rights = "NULL",RevTxt = "NULL",DateTxt = "NULL";
			// The rights checks run in a fixed priority order: read only, then edit schedule, then
			// co-owner. Only the first flag equal to "True" is shown.
			if(ReadOnly.equals("True")){
				Rights = " as Read only";
			}else if(ScheduleEdit.equals("True")){
				Rights = " as Edit schedule";
			}else if(Co_Owner.equals("True")){
				Rights = " as Co-owner";
			}
			// The accept/reject pair picks the verb, the date and the icon. For example, ReqAccept
			// "True", ReqReject "False" and ReadOnly "True" give "Accept on " + ReqAcceptOn + " as
			// Read only". If both flags are "True", no branch runs.
			if(ReqAccept.equals("True") && ReqReject.equals("False")){
				DateTxt = ReqAcceptOn;
				RevTxt = "Accept on ";
				holder.RefIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.accepted_icon));
			}else if(ReqAccept.equals("False") && ReqReject.equals("True")){
				DateTxt = ReqRejectOn;
				RevTxt = "Reject on ";
				holder.RefIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rejected_icon));
			}else if(ReqAccept.equals("False") && ReqReject.equals("False")){
				DateTxt = ReqSendOn;
				RevTxt = "Sent on ";
				holder.RefIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pending_icon));
			}
			
			holder.EmailRef_Txt.setText(RevTxt+DateTxt+Rights);

		}
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views so that a recycled row skips its findViewById calls.
	 */
	private static class ViewHolder {
		private TextView Email_Txt;
		private TextView EmailRef_Txt;
		private ImageView RefIcon;
		private RelativeLayout relativeLayout;
	}
}
