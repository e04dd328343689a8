/*
 * Backs a searchable list of vaccines and children. The constructor sorts the caller's list and
 * copies it into a master list. filter() clears the caller's list and refills it from that master,
 * prefix matches first, then substring matches. getView binds each row and attaches a click
 * handler that routes by type: "V" opens the disease details screen if a network exists, and "C1"
 * or "C2" open ChildProfile.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

	// Declare Variables
	Context mContext;
	LayoutInflater inflater;
	/**
	 * This is the caller's list itself, not a copy, and it is what the adapter displays; filter
	 * clears and refills it, so the caller sees those changes.
	 */
	private List<SearchAppObject> searchlist = null;
	/**
	 * Scratch buckets used by filter for prefix and substring matches, merged into searchlist in
	 * that order.
	 */
	private List<SearchAppObject> speedsearchlist1 = null;
	private List<SearchAppObject> speedsearchlist2 = null;
	/**
	 * Master copy of every item in sorted order, filled once in the constructor; filter always
	 * searches this list and never searchlist.
	 */
	private ArrayList<SearchAppObject> arraylist;
    /**
     * Parent view recorded when a row is first inflated, used only as the window-token source for
     * hiding the keyboard on click.
     */
    View keyview=null;

	public ListViewAdapter(Context context, List<SearchAppObject> latters) {
		mContext = context;
		this.searchlist = latters;
		this.speedsearchlist1 = new ArrayList<SearchAppObject>();
		this.speedsearchlist2 = new ArrayList<SearchAppObject>();
		inflater = LayoutInflater.from(mContext);

		arraylist = new ArrayList<SearchAppObject>();
		// Sorts the caller's list in place before copying it, so the displayed list and the master
		// start in the same order, and each filter bucket keeps that order.
		Collections.sort(latters, new Comparator<SearchAppObject>()
		{
			public int compare(SearchAppObject v1,SearchAppObject v2)
			{
				return v1.compare(v2);
			}
		});
		this.arraylist.addAll(latters);
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		ImageView calimg;
		TextView typename;
		TextView typeid;
		TextView cattype;
	}

	@Override
	public int getCount() {
		return searchlist.size();
	}

	@Override
	public SearchAppObject getItem(int position) {
		return searchlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		 if (view == null) {
			 holder = new ViewHolder();
			 view = inflater.inflate(R.layout.listview_item, null);
			 holder.calimg = (ImageView) view.findViewById(R.id.calimg);
			 holder.typename = (TextView) view.findViewById(R.id.typename);
			 holder.typeid = (TextView) view.findViewById(R.id.typeid);
				holder.cattype = (TextView) view.findViewById(R.id.cattype);
			 view.setTag(holder);
			 keyview=parent;
		 }
		 else {
			 holder = (ViewHolder) view.getTag();
		 }

		// Type V gets the vaccine icon and C1 or C2 the child icon; any other type leaves the
		// image untouched.
		if(searchlist.get(position).getSrchType().equals("V"))
		{
			holder.calimg.setBackgroundResource(R.drawable.search_vaccine);
		}
		else if(searchlist.get(position).getSrchType().equals("C1")||searchlist.get(position).getSrchType().equals("C2"))
		{
			holder.calimg.setBackgroundResource(R.drawable.search_child);
		}
		holder.typeid.setText(searchlist.get(position).getSrchID());
	    holder.typename.setText(searchlist.get(position).getTitle());
	    holder.cattype.setText(searchlist.get(position).getSrchType());
		// A new listener is attached on each bind and captures position, so it reads whatever
		// searchlist holds at that index when tapped.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String srchtype = searchlist.get(position).getSrchType();
				String srchid = searchlist.get(position).getSrchID();
				String srchtitle = searchlist.get(position).getTitle();

				// Hides the soft keyboard; any exception, including one from keyview still being
				// null, is swallowed so navigation continues.
				try {
					InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(keyview.getWindowToken(),
							0);
				}catch(Exception e){

				}

			   if(srchtype.equals("V"))
			   {
				   // Vaccine entries need a network; without one, only a toast is shown and
				   // nothing opens.
				   if(isNetworkAvailable()==true) {
					   DiseaseConditionDBManager myDbHelper = new DiseaseConditionDBManager(mContext);
					   // Runs createDataBase on the disease-condition database manager before the
					   // details screen opens; an IOException here is rethrown as an unchecked
					   // Error.
					   try {
						   myDbHelper.createDataBase();
					   } catch (IOException ioe) {
						   throw new Error("Unable to create database");
					   }
					   myDbHelper.close();
					   Intent iVac = new Intent(mContext, DiseaseConditionA_Z_Details.class);
					   iVac.putExtra("artid", srchid);
					   iVac.putExtra("artname", srchtitle);
					   iVac.putExtra("frmsection", "2");
					   iVac.putExtra("frmsrch", "y");
					   // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not
					   // an Activity context.
					   iVac.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   mContext.startActivity(iVac);
				   }
				   else {
					   Toast.makeText(mContext,mContext.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
				   }
			   }

			   // C1 and C2 both open ChildProfile with the same id extra and differ only in
			   // dbmode, false for C1 and true for C2; NO_HISTORY keeps the profile off the back
			   // stack once the user leaves it.
			   if(srchtype.equals("C1")) {
				   Intent il = new Intent(mContext, ChildProfile.class);
				   il.putExtra("childid", srchid);
				   il.putExtra("dbmode", false);
				   il.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				   mContext.startActivity(il);
			   }
			   if(srchtype.equals("C2")) {
				   Intent il = new Intent(mContext, ChildProfile.class);
				   il.putExtra("childid",srchid);
				   il.putExtra("dbmode",true);
				   il.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				   mContext.startActivity(il);
			   }

			}
		});
		return view;
	}
	/**
	 * Matches case-insensitively using the default locale. For example, the query "po" against
	 * titles Polio, Hepo and Rota yields Polio (prefix) and then Hepo (contains). Ends with
	 * notifyDataSetChanged so the list redraws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		searchlist.clear();
		speedsearchlist1.clear();
		speedsearchlist2.clear();
		// An empty query shows no rows at all, not the full list.
		if (charText.length() == 0) {
			searchlist.clear();
		} else {
			// Prefix matches are listed before substring matches
			for (SearchAppObject wp : arraylist) {
				if (wp.getTitle().toLowerCase(Locale.getDefault())
						.startsWith(charText)) {
					speedsearchlist1.add(wp);

				} else if (wp.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					speedsearchlist2.add(wp);
				}
			}
			searchlist.addAll(speedsearchlist1);
			searchlist.addAll(speedsearchlist2);
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns true as soon as an active network object exists; its connection state is not
	 * examined.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
