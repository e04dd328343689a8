/*
 * Activity for the My Brands screen: a tab strip over a ViewPager whose two pages are
 * MyBrandsCardFragment instances. When onCreate finds no "refresh" extra, or finds "true", it runs
 * VacRem_MyBrandsVaccineList. That task downloads the brand list for the stored email, replaces
 * the local brand and brand-vaccine tables, and ends by sending message 0 to myHandler. The
 * handler closes the progress dialog and only then attaches the pager adapter, so the pages read
 * the refreshed tables. The picker icon opens MyBrandProductDetails only when a profile exists and
 * table_mode is not "off". onCreate sets uemail and nologin, which the task reads, and the task
 * creates myDialog, which several paths dismiss.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyBrandsTabStripFragment extends MainActivity {

	public static final String TAG = "MyBrands";
	

	/**
	 * Created when the activity object is constructed; it runs the drawable callbacks scheduled
	 * below.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	ImageView ivLaunchPicker;
	private FrameLayout content;
	PagerSlidingTabStrip tabs;
	ViewPager pager;
	View rootView;
	Element e1;
	ListView productdetails;
	ArrayList<String> brands_list;
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	ArrayList<MyBrandStockItem> MybrandStockItems;
	private String uemail;
	private String ab;
	boolean parentlogin = false;
	boolean nologin = false;
	MyPagerAdapter adapter;
	private ProgressDialog myDialog;
	String brand = "";
	String xml;
	boolean refreshed = false;
	 

	MyBrandStockItem mystockitem;
	
	
	private String VRBrandList = "https://www.brandservice.example/android_apps/Vaccine_Reminder/VR_Brand_List.aspx";

	/**
	 * Sends drawable invalidation to the action bar background and drawable scheduling to handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	

	public static MyBrandsTabStripFragment newInstance() {
		MyBrandsTabStripFragment fragment = new MyBrandsTabStripFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getResources().getString(R.string.My_Brands));
		// Turns off the drawer indicator and shows the Up affordance in its place.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ChkLogin = new LoginDBAdapter(this);
		ChkNewLogin = new ProfileDBAdapter(this);
		ChkLogin.Open();
		Cursor c = ChkLogin.fetchalllogin();
		startManagingCursor(c);
		// Same login check as the card fragment: any login row sets uemail, and an empty table
		// sets nologin, which the download task checks first.
		if (c.getCount() != 0) {
			
			uemail = c.getString(c.getColumnIndex("Email_Id"));
			
			ChkNewLogin.Open();
			Cursor c2 = ChkNewLogin.fetchallProfileDetails();  // Parent login details
			startManagingCursor(c2);
			if (c2.getCount() != 0) {

				String parent = c2.getString(c2.getColumnIndex("parent"));
				if (parent.equals("True")) {
					parentlogin = true;
				}

			}

		}
		else
		{
			nologin = true;
		}
		
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is inserted at index 0 of the content frame further down.
		View mainView = inflator.inflate(R.layout.mybrandstabstripfragment, null,false);
		tabs = (PagerSlidingTabStrip) mainView.findViewById(R.id.tabs);
		pager = (ViewPager) mainView.findViewById(R.id.pager);
		ivLaunchPicker = (ImageView) mainView.findViewById(R.id.ivLaunchPicker);
		
		// Built now, but attached to the pager either immediately or only after the download
		// finishes.
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		Intent i = getIntent();

    	String value = null;
    	if(i != null) {
        	value = i.getStringExtra("refresh");
    	}

		// No extra or "true" triggers a download before the pager is filled, while any other value
		// attaches the pager at once with the current local data.
		if(value != null)
    	{
			if("true".equals(value))
			{
				new VacRem_MyBrandsVaccineList().execute();
			}
			else
			{
				pager.setAdapter(adapter);
				tabs.setViewPager(pager);
			}
    		
    	}
    	else {
			new VacRem_MyBrandsVaccineList().execute();
		}
		int color = Color.parseColor("#FF937FF4");
		tabs.setIndicatorColor(color);
		
		
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(mainView, 0);
		
		Bundle bundle = this.getIntent().getExtras();
		// A position extra of "1" selects the System Vaccines tab; myHandler repeats this after
		// attaching the adapter on the download path.
		if(bundle != null)
		{
			String pos = bundle.getString("position");
			if(pos != null)
			{
				if(pos.equals("1"))
				{
					pager.setCurrentItem(1);
				}
			}
		}
		
		ivLaunchPicker.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				ProfileDBAdapter dba = new ProfileDBAdapter(MyBrandsTabStripFragment.this);
				dba.Open();
				Cursor c = dba.fetchallProfileDetails();
				// Without a profile row the user only gets a toast, and no screen opens.
				if(c.getCount() == 0)
				{
					Toast toast = Toast.makeText(MyBrandsTabStripFragment.this, getResources().getString(R.string.Feature_access_after_login),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else {
					App_SettingsDBAdapter app = new App_SettingsDBAdapter(MyBrandsTabStripFragment.this);
					app.Open();
					Cursor ad = app.fetchAllNotes();
					if (ad.getCount() != 0) {
						ad.moveToFirst();
						String aval = ad.getString(ad
								.getColumnIndex("table_mode"));
						// table_mode is trimmed and lowercased, so "off" in any case blocks the
						// feature; any other value, or having no settings row at all, opens the
						// product details screen.
						if (aval.toLowerCase().trim().equals("off")) {
							
							Toast toast = Toast.makeText(
									MyBrandsTabStripFragment.this,
									getResources().getString(R.string.Feature_access_not_ondevice),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							
						}
						else
						{
							Intent i = new Intent(MyBrandsTabStripFragment.this,
									MyBrandProductDetails.class);
							startActivity(i);
						}
					}
					else
					{
						Intent i = new Intent(MyBrandsTabStripFragment.this,
								MyBrandProductDetails.class);
						startActivity(i);
					}
				}
			}
		});
		
	}

	/**
	 * Supplies exactly two pages whose titles come from TITLES, and creates a fresh
	 * MyBrandsCardFragment for each index.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter  {

		private final String[] TITLES = {"My Vaccines", "System Vaccines" };

		public MyPagerAdapter(FragmentManager fm) {
			
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Only indices 0 and 1 are valid, because a larger index is outside the two-element
			// array.
			return TITLES[position];
			
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {

			return MyBrandsCardFragment.newInstance(position);
			

		}
		
		
	}

	
	
	


	/**
	 * Background refresh of the local brand tables from the server's XML list, shown behind a
	 * modal progress dialog.
	 */
	private class VacRem_MyBrandsVaccineList  extends AsyncTask<Void, Void, Void > {
    	
        
      
	        @Override
	        protected void onPreExecute() {
	        
	        	myDialog = new ProgressDialog(MyBrandsTabStripFragment.this);
				myDialog.setMessage(getResources().getString(R.string.Refresh_my_brand_Products_list));
				
				// Back cannot close the dialog; its Cancel button only dismisses the dialog, and
				// the task keeps running.
				myDialog.setCancelable(false);
				myDialog.setButton(Dialog.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									dialog.dismiss();
									
								} catch (Exception e) {
								}
								
							}
						});
				
				myDialog.show();
	    		      
	    		  }
    	
    	
		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				
				// With no login it shows a toast and returns without network access, and
				// onPostExecute still attaches the pager with the existing local data.
				if(nologin) {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast toast = Toast.makeText(MyBrandsTabStripFragment.this,
									getResources().getString(R.string.Please_Login),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
					return null;
				}
				
				XMLParser parser = new XMLParser();
				VrBrandAdapter vrBrandAdapter = new VrBrandAdapter(MyBrandsTabStripFragment.this);
				vrBrandAdapter.Open();
				
				
				// The request's only query parameter is user_email, set to the stored uemail.
				xml = parser.getXmlFromUrl(VRBrandList+"?"+"user_email="+uemail);
				Log.d("URL", VRBrandList+"?"+"user_email="+uemail);
				
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("Brand_List");
				Log.d("parser", nl.getLength()+"");
				// A response with no Brand_List element ends the task before the deletes, so the
				// existing local tables are kept.
				if(nl.getLength() == 0)
				{
					runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								myDialog.dismiss();
								
							}
						});
					return null;
				}
				Element e = (Element)nl.item(0);
				Log.d("parser", parser.getValue(e, "Sucess").toString());
				// The server's "Sucess" value must be exactly "True" after trimming; anything else
				// also keeps the old tables.
				if(!(parser.getValue(e, "Sucess").toString().trim().equals("True"))) {
					runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								myDialog.dismiss();
								
							}
						});
					return null;
				}
				// Both tables are cleared only after success is confirmed, and are then refilled
				// from the brand_details elements.
				vrBrandAdapter.deleteAllDetailsTable1();
				vrBrandAdapter.deleteAllDetailsTable2();
				
				NodeList nl_brand = doc.getElementsByTagName("brand_details");
				for(int i=0; i<nl_brand.getLength();i++) {
					e = (Element)nl_brand.item(i);
					// This local ab hides the field of the same name, and each link row below uses
					// it as its brand id.
					String ab = parser.getValue(e, "brand_id");
					
					vrBrandAdapter.insertIntoBrandNamesTable(ab, parser.getValue(e, "brand_name"), 
							parser.getValue(e, "company_name"), parser.getValue(e, "vac_type"), parser.getValue(e, "brand_country"), 
							parser.getValue(e, "userid"), parser.getValue(e, "system_vaccine"));
					
					// A brand with no brand_vaccine_details element, or no brand_vaccine entries,
					// gets its brand row but no link rows.
					if(((Element)nl_brand.item(i)).getElementsByTagName("brand_vaccine_details").getLength() == 0)
						continue;
					NodeList nl_brandvaccine = ((Element)nl_brand.item(i)).getElementsByTagName("brand_vaccine");
					
					Log.d("parser", nl_brandvaccine.getLength()+"");
					if(nl_brandvaccine.getLength() == 0) 
						continue;
					for(int j=0;j<nl_brandvaccine.getLength(); j++) {
						Element e1 = (Element)nl_brandvaccine.item(j);
						String brand_vacid = parser.getValue(e1, "brand_vacid");
						String vaccine_id = parser.getValue(e1, "vaccine_id");
						Log.d("brand_vacid", brand_vacid);
						Log.d("brand_id_ab", ab);
						Log.d("vaccine_id", vaccine_id);
						vrBrandAdapter.insertIntoBrandVaccinesTable(brand_vacid, ab, vaccine_id);
					}
					
				}
				
				try {
					runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								myDialog.dismiss();
								
							}
						});
				} catch (Exception ex) {
					Log.d("Message", ex.getMessage());
				}
			}
			catch(Exception e)
			{
				// Any exception, whether from the network, parsing or the database, ends up here.
				// If it happens after the deletes, the tables hold only the rows inserted so far,
				// and the user sees a limited-connectivity alert.
				try {
					myDialog.dismiss();
				} catch (Exception e2) {
				}
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						new AlertDialog.Builder(MyBrandsTabStripFragment.this)
						.setTitle(getResources().getString(R.string.My_Brand))
						.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
						.setPositiveButton(getResources().getString(R.string.OK),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
									}
								}).show();
						
					}
				});
				
			}
			
			return null;
		
	  }
        
        

       @Override
       protected void onPostExecute(Void result) {
       	
    	   // Runs on the UI thread after every path through doInBackground, because that method
    	   // catches all exceptions, so the pager always ends up attached.
    	   myHandler.sendEmptyMessage(0);
    	   

       }
       
   }
     Handler myHandler = new Handler()
  	{

  		@Override
  		public void handleMessage(Message msg) {
  			// Only message 0 is handled: it closes the dialog, even if an earlier path already
  			// closed it, and attaches the adapter, so the pages are built from the refreshed
  			// tables.
  			if(msg.what==0)
  			{
  				myDialog.dismiss();
  				pager.setAdapter(adapter);
  				tabs.setViewPager(pager);
  				Bundle extras = getIntent().getExtras();
  				// The tab is selected again here because, on the download path, the pager had no
  				// adapter when onCreate selected it.
  				if(extras != null && "1".equals(extras.getString("position")))
  				{
  					pager.setCurrentItem(1);
  				}
  			}
  		}
  		
  	};

    
    
}
