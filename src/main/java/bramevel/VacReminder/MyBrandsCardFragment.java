/*
 * Builds one page of a two-tab brand screen, chosen by the page index stored in the fragment's
 * arguments. Index 0 lists the brands returned by fetchAllBrandNamesDetails_MyVaccine, index 1
 * those from fetchAllBrandNamesDetails_SystemVaccine, and any other index shows a blank layout.
 * For each brand row it fetches the linked vaccine ids from VrBrandAdapter, resolves each id to a
 * name through Vac_ReminderDBAdapter, and joins the names into the MyBrandsAdapter_Item shown by
 * MyBrandsAdapter. onCreate must run before onCreateView because it reads the index that
 * onCreateView branches on, so instances should come from newInstance.
 */
package bramevel.VacReminder;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class MyBrandsCardFragment extends Fragment {
	/**
	 * Key under which newInstance stores the page index and onCreate reads it back.
	 */
	private static final String ARG_POSITION = "position";

	Element e1;

	View rootView;

	ListView MyBrandsList;
	TextView No_MyBrands_Added;
	ListView SystemBrandsList;
	TextView No_SystemBrands_Added;
	 
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;

	private String uemail;
	private String ab;
	boolean parentlogin = false;
	boolean nologin = false;
	
	private ProgressDialog myDialog;
	String brand = "";
	String xml;
	boolean refreshed = false;

	private String VRBrandList = "https://www.brandservice.example/android_apps/Vaccine_Reminder/VR_Brand_List.aspx";
	/**
	 * Rows for page 0, appended in onCreateView and handed to MyBrandsAdapter;
	 * SystemBrandsList_Array plays the same role for page 1.
	 */
	private ArrayList<MyBrandsAdapter_Item> MyBrandsList_Array = new ArrayList<MyBrandsAdapter_Item>();
	private ArrayList<MyBrandsAdapter_Item> SystemBrandsList_Array = new ArrayList<MyBrandsAdapter_Item>();

	private int position;
	
	/**
	 * Stores the index in the arguments Bundle rather than a field, because the framework keeps
	 * arguments when it recreates the fragment.
	 */
	public static MyBrandsCardFragment newInstance(int position) {
		MyBrandsCardFragment f = new MyBrandsCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		
		f.setArguments(b);
		return f;

	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VrBrandAdapter v = new VrBrandAdapter(getContext());
		v.Open();
		
		ChkLogin = new LoginDBAdapter(getContext());
		ChkNewLogin = new ProfileDBAdapter(getContext());
		ChkLogin.Open();
		Cursor c = ChkLogin.fetchalllogin();
		getActivity().startManagingCursor(c);
		// Any row in the login table counts as a signed-in user, and uemail takes that row's
		// Email_Id.
		if (c.getCount() != 0) {
			
			uemail = c.getString(c.getColumnIndex("Email_Id"));
			
			ChkNewLogin.Open();
			Cursor c2 = ChkNewLogin.fetchallProfileDetails();  // Parent login details
			getActivity().startManagingCursor(c2);
			if (c2.getCount() != 0) {

				String parent = c2.getString(c2.getColumnIndex("parent"));
				// The comparison is case-sensitive, so only the exact text "True" in the profile's
				// parent column sets parentlogin.
				if (parent.equals("True")) {
					parentlogin = true;
				}

			}

		}
		else
		{
			// An empty login table is the only case that sets nologin.
			nologin = true;
		}
		
		position = getArguments().getInt(ARG_POSITION);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Lets this fragment take part in the options menu so that onOptionsItemSelected is
		// called.
		setHasOptionsMenu(true);
		
		
		if (position==0)
        {
           rootView = inflater.inflate(R.layout.my_vaccine,container,false);
            
            
            MyBrandsList = (ListView) rootView.findViewById(R.id.myvac_list);
            No_MyBrands_Added=(TextView) rootView.findViewById(R.id.myvac_nobrndsadded);
            int i=0;
            VrBrandAdapter vrBrandAdapter = new VrBrandAdapter(getContext());
			vrBrandAdapter.Open();
			Cursor c = vrBrandAdapter.fetchAllBrandNamesDetails_MyVaccine();
			Log.d("vrBrandAdapter", c.getCount() + "");
			// With no rows, the placeholder text is shown and the list gets no adapter at all.
			if (c.getCount() == 0) {
				No_MyBrands_Added.setVisibility(View.VISIBLE);
			} else {
				
				No_MyBrands_Added.setVisibility(View.GONE);
				// The cursor is placed on the first row here and advanced with moveToNext at the
				// end of each pass, so the rows are read in cursor order.
				c.moveToFirst();
				for (i = 0; i < c.getCount(); i++) {

					String brand_id = c.getString(c
							.getColumnIndex("brand_id"));
					String brand_name = c.getString(c
							.getColumnIndex("brand_name"));
					String company_name = c.getString(c
							.getColumnIndex("company_name"));
					String vaccine_type = c.getString(c
							.getColumnIndex("vac_type"));
					String country_brand = c.getString(c
							.getColumnIndex("brand_country"));
					String userid = c.getString(c
							.getColumnIndex("userid"));
					String system_vaccine = c.getString(c
							.getColumnIndex("system_vaccine"));
					// A separate vaccine database adapter is opened and closed for each brand row,
					// while vrBrandAdapter stays open for the whole loop.
					Vac_ReminderDBAdapter vrDbAdapter = new Vac_ReminderDBAdapter(getContext());
					vrDbAdapter.Open(false);
					Cursor c_vax = vrBrandAdapter.fetchAllVaccineIDWhereABrandId(brand_id);
					ArrayList<String> vaccine_ids = new ArrayList<String>();
					String vaccine_name_str = "";
					if (c_vax != null && c_vax.getCount() != 0) {
						for(int t=0;t<c_vax.getCount();t++) {
							Cursor c_vaxNm = null;
							c_vax.moveToPosition(t);
							c_vaxNm = vrDbAdapter.fetchVaccineByVacID(
									c_vax.getString(c_vax
											.getColumnIndex("vaccine_id"))
									, false);
							// Vaccine ids that resolve to no vaccine row are skipped, so the name
							// list can be shorter than the number of linked ids.
							if (c_vaxNm != null && c_vaxNm.getCount() != 0) {
								c_vaxNm.moveToFirst();
								// The first name is stored without a separator and later names are
								// prefixed with a comma; for the names A and B the result is
								// "A,B". vaccine_ids receives the same names in the same order.
								if (vaccine_name_str.equals("")) {
									vaccine_name_str = c_vaxNm.getString(c_vaxNm
											.getColumnIndex("vaccine_name"));
									vaccine_ids.add(c_vaxNm.getString(c_vaxNm
											.getColumnIndex("vaccine_name")));
								} else {
									vaccine_name_str = vaccine_name_str + "," + c_vaxNm.getString(c_vaxNm
											.getColumnIndex("vaccine_name"));
									vaccine_ids.add(c_vaxNm.getString(c_vaxNm
											.getColumnIndex("vaccine_name")));
								}
							}
						}
					}
					
					vrDbAdapter.close();
					
					MyBrandsList_Array.add(new MyBrandsAdapter_Item(brand_id,
							brand_name, company_name, vaccine_type,
							country_brand, userid,system_vaccine,vaccine_name_str,vaccine_ids));
					c.moveToNext();
				}

				MyBrandsAdapter myBrandsAdapter = new MyBrandsAdapter(
						getContext(), 1, MyBrandsList_Array);
				
				MyBrandsList.setAdapter(myBrandsAdapter);
			}
			vrBrandAdapter.close();
            
        } 
		else if (position==1) {
			 // The System Vaccines page uses the same row-building loop, but it only keeps the
			 // joined name string.
			 rootView = inflater.inflate(R.layout.system_vaccine,container,false);
	            
	            SystemBrandsList = (ListView) rootView.findViewById(R.id.systmvac_list);
	            No_SystemBrands_Added=(TextView) rootView.findViewById(R.id.systmvac_nobrndsadded);
	            int i=0;
	            
	            VrBrandAdapter vrBrandAdapter = new VrBrandAdapter(getContext());
				vrBrandAdapter.Open();
				Cursor c = vrBrandAdapter.fetchAllBrandNamesDetails_SystemVaccine();
				if (c.getCount() == 0) {
					No_SystemBrands_Added.setVisibility(View.VISIBLE);
				} else {
					
					No_SystemBrands_Added.setVisibility(View.GONE);
					c.moveToFirst();
					for (i = 0; i < c.getCount(); i++) {

						String brand_id = c.getString(c
								.getColumnIndex("brand_id"));
						String brand_name = c.getString(c
								.getColumnIndex("brand_name"));
						String company_name = c.getString(c
								.getColumnIndex("company_name"));
						String vaccine_type = c.getString(c
								.getColumnIndex("vac_type"));
						String country_brand = c.getString(c
								.getColumnIndex("brand_country"));
						String userid = c.getString(c
								.getColumnIndex("userid"));
						String system_vaccine = c.getString(c
								.getColumnIndex("system_vaccine"));
						
						Vac_ReminderDBAdapter vrDbAdapter = new Vac_ReminderDBAdapter(getContext());
						vrDbAdapter.Open(false);
						Cursor c_vax = vrBrandAdapter.fetchAllVaccineIDWhereABrandId(brand_id);
						String vaccine_name_str = "";
						if (c_vax != null && c_vax.getCount() != 0) {
							for(int t=0;t<c_vax.getCount();t++) {
								Cursor c_vaxNm = null;
								c_vax.moveToPosition(t);
								c_vaxNm = vrDbAdapter.fetchVaccineByVacID(
										c_vax.getString(c_vax
												.getColumnIndex("vaccine_id"))
										, false);
								if (c_vaxNm != null && c_vaxNm.getCount() != 0) {
									c_vaxNm.moveToFirst();
									if (vaccine_name_str.equals("")) {
										vaccine_name_str = c_vaxNm.getString(c_vaxNm
												.getColumnIndex("vaccine_name"));
									} else {
										vaccine_name_str = vaccine_name_str + "," + c_vaxNm.getString(c_vaxNm
												.getColumnIndex("vaccine_name"));
									}
								}
							}
						}

						vrDbAdapter.close();
						
						SystemBrandsList_Array.add(new MyBrandsAdapter_Item(brand_id,
								brand_name, company_name, vaccine_type,
								country_brand, userid,system_vaccine,vaccine_name_str,null));
						c.moveToNext();
					}

					MyBrandsAdapter myBrandsAdapter = new MyBrandsAdapter(
							getContext(), 1, SystemBrandsList_Array);
					
					SystemBrandsList.setAdapter(myBrandsAdapter);
				}
				vrBrandAdapter.close();
	             
		}
		else {
			// Any index other than 0 or 1 gets an empty layout.
			rootView = inflater.inflate(R.layout.blank, container, false);

		}
		return rootView;
    }

	/**
	 * Returns true for every item, so this fragment marks every menu selection as handled without
	 * acting on it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return true;
	}

}
