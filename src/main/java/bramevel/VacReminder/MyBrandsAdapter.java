/*
 * Shows brand entries through ArrayAdapter, which works on the same list passed to the
 * constructor. getView binds each item's text into a reused row. For user-created brands only,
 * tapping the row opens UpdateMyBrandProductDetails with the brand's fields and finishes the
 * current Activity.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyBrandsAdapter extends ArrayAdapter<MyBrandsAdapter_Item> {

	private ArrayList<MyBrandsAdapter_Item> myBrandsListItems;
	Context mContext;
	/**
	 * Scratch copies of the last bound item, overwritten on each getView call; the click listener
	 * reads from item, not from these.
	 */
	String BrandId, BrandName, CompanyName, VacType, BrandCountry, UserId,
	SystemVaccine, VaccineName;
	ArrayList<String> VaccineName_Array;

	public MyBrandsAdapter(Context context, int resourceId,
			ArrayList<MyBrandsAdapter_Item> adapteritems) {
		super(context, resourceId, adapteritems);
		this.myBrandsListItems = adapteritems;
		mContext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inf = LayoutInflater.from(getContext());
			convertView = inf.inflate(R.layout.mybrandsadapter_item, parent,false);
			holder = new ViewHolder();
			holder.BrandName_Txt= (TextView) convertView.findViewById(R.id.brand_name);
			holder.CompanyName_Txt= (TextView) convertView.findViewById(R.id.companyname);
			holder.VacType_Txt = (TextView) convertView.findViewById(R.id.vactype);
			holder.VacNames_Txt  = (TextView) convertView.findViewById(R.id.vacnames);
			holder.BrandCountry_Txt = (TextView) convertView.findViewById(R.id.in_stock);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.main);


			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final MyBrandsAdapter_Item item =  myBrandsListItems.get(position);
		Log.d("position", String.valueOf(position));
		
		// A null item skips binding, so a recycled row keeps the text and listener it showed
		// before.
		if(item != null)
		{
			BrandId = item.BrandId;
			BrandName = item.BrandName;
			CompanyName = item.CompanyName;
			VacType = item.VacType;
			BrandCountry = item.BrandCountry;
			UserId = item.UserId;
			SystemVaccine = item.SystemVaccine;
			VaccineName = item.VaccineName;
			VaccineName_Array = item.VaccineName_Array;

			// Brand name and country are shown with " ," appended, so a brand named Alpha appears
			// as "Alpha ,".
			holder.BrandName_Txt.setText(BrandName+" ,");
			holder.BrandCountry_Txt.setText(BrandCountry+" ,");
			holder.CompanyName_Txt.setText(CompanyName);
			holder.VacType_Txt.setText(VacType);
			holder.VacNames_Txt.setText(VaccineName);

			// Only user-created brands open the edit screen
			if(item.SystemVaccine.equals("False"))
			{
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) 
					{
						Intent i = new Intent(mContext, UpdateMyBrandProductDetails.class);
						
						Bundle b = new Bundle();
						
						b.putString("brandname", item.BrandName);
						b.putString("brand_id", item.BrandId);
						b.putString("companyname", item.CompanyName);
						b.putString("vac_type", item.VacType);
						b.putString("brand_country", item.BrandCountry);
						b.putString("vaccines", item.VaccineName);
						b.putStringArrayList("Vaccine_Names", item.VaccineName_Array);


						i.putExtras(b);
						// The cast in the next line makes an Activity context a requirement. The
						// current screen closes once the edit screen is started.
						mContext.startActivity(i);
						((Activity)mContext).finish();
					}
				});

			}
			else
			{
				// Clearing the listener stops a recycled row from keeping the edit action of a
				// user-created brand.
				holder.relativeLayout.setOnClickListener(null);
			}
		}
		return convertView;
	}
	private static class ViewHolder
	{
		TextView BrandName_Txt;
		TextView CompanyName_Txt;
		TextView VacType_Txt;
		TextView VacNames_Txt;
		TextView BrandCountry_Txt;
		RelativeLayout relativeLayout;
	}
}
