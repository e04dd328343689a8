/*
 * Feeds a list view with brand stock rows and removes a stock entry on request. getView binds each
 * BrandStockItem to a recycled row and, on tap, opens a brand details screen with the brand's name
 * and id. delete first reads the signed-in email from the local login table, then asks for
 * confirmation. On a background thread it calls a remote removal page and parses its XML reply; a
 * "True" result removes the stock locally and updates vaccine records, and the result is shown on
 * the UI thread. The context must be an Activity, because delete casts it to run UI work and to
 * finish it.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BrandStockAdapter  extends BaseAdapter {
    private ArrayList<BrandStockItem> itemArrayList;
    String reason;
    private final Context context;
    /**
     * Removal endpoint; delete appends user_email and stock_id as query parameters and expects an
     * XML reply containing a Remove_Stock element.
     */
    private String RemoveVRBrandStock="https://www.app-backend.example/android_apps/Vaccine_Reminder/Remove_VR_Brand_Stock.aspx";
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    /**
     * Set to true by delete only when the profile's parent column is exactly "True"; nothing in
     * this class resets it, so it stays true for the adapter's lifetime.
     */
    boolean parentlogin=false;
	/**
	 * Set by delete when the login table has no rows; like parentlogin it is never cleared here.
	 */
	boolean nologin=false;
	/**
	 * Filled by delete from the login row; if there is no login it stays null, and String.valueOf
	 * then sends the text "null" as the email.
	 */
	private String uemail;
	private ProgressDialog myDialog;
	String xml;
	VrBrandAdapter vrBrandAdapter;
	
    /**
     * textViewResourceId is not kept; the list is held by reference rather than copied, so
     * getCount and getView always read its current contents.
     */
    public BrandStockAdapter(Context context, int textViewResourceId, ArrayList<BrandStockItem> itemArrayList) { 
        this.itemArrayList = itemArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemArrayList.get(position);
    }

    BrandStockItem getBrandItem(int position){
        return ((BrandStockItem) getItem(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when earlier items are removed from
        // the list.
        return position;
    }

    /**
     * Caches the row's child views on the row itself, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
    	TextView brandname;
		TextView companyname;
		TextView vactype;
		TextView in_stock;
		RelativeLayout main;
    }

   
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	Log.v("ConvertView", String.valueOf(position));
		final BrandStockItem brandstockitem = itemArrayList.get(position);
		ViewHolder holder;
		LayoutInflater mInflater;
		
		
		// A null convertView means the list has no recycled row to reuse, so a fresh layout is
		// inflated.
		if (convertView == null) {
			// Get a new instance of the layout XML into a View
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//Inflate a new view hierarchy from the specified xml resource.
			convertView = mInflater.inflate(R.layout.brandstockitem_info, null);
			
			// Hold pointers to the views in view holder
			holder = new ViewHolder();
			holder.brandname = (TextView) convertView.findViewById(R.id.brand_name);
			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.vactype = (TextView) convertView.findViewById(R.id.vactype);
			holder.in_stock = (TextView) convertView.findViewById(R.id.in_stock);
			holder.main = (RelativeLayout)convertView.findViewById(R.id.main);
		
		
			// Associate the holder with the view for later lookup
			convertView.setTag(holder);
		} else {		
			// View already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
		
	
		// Bind the data efficiently with the holder
		holder.brandname.setText(brandstockitem.brandname);
		holder.in_stock.setText(brandstockitem.quantity);
		holder.companyname.setText(brandstockitem.company_name);
		holder.vactype.setText(brandstockitem.vaccine_type);				

		// The listener is replaced on every bind, so a recycled row opens the item it now shows,
		// not the one it showed before.
		holder.main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent i = new Intent(context,bramevel.VacReminder.BrandNameProductDetails.class);
					Bundle bundle = new Bundle();
					// The details screen receives the brand as two string extras, keyed
					// "brandname" and "brandid".
					bundle.putString("brandname", brandstockitem.brandname);
					bundle.putString("brandid", brandstockitem.brand_id);
					i.putExtras(bundle);
					context.startActivity(i);
			}
		});
		return convertView;
    }
    
    /**
     * Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" string into "yyyy-MM-dd HH:mm:ss" by swapping T for
     * a space, then parses it; a parse failure returns null, and a null input throws at trim.
     */
    private Date ConvertToDate(String dateString){
  	  Date convertedDate = null;
  	  DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  	  DateFormat dfm1 = new SimpleDateFormat("MM/dd/yyyy");
  	  dateString = dateString.trim().replace('T', ' ');
  	  try{
  	    convertedDate = dfm.parse(dateString);

  	} catch (ParseException e) {
  	    e.printStackTrace();
  	}
  	  return convertedDate;
    }
    
    public void delete(final String stockid){
		ChkLogin = new LoginDBAdapter(context);
		ChkNewLogin = new ProfileDBAdapter(context); 
			ChkLogin.Open();
			Cursor c1 = ChkLogin.fetchalllogin();
			// Only when a login row exists are the email and the profile's parent flag read;
			// otherwise nologin is set and uemail keeps its previous value.
			if(c1.getCount()!=0)
			{
				 uemail = c1.getString(c1.getColumnIndex("Email_Id"));
				 ChkNewLogin.Open();
					Cursor c11 = ChkNewLogin.fetchallProfileDetails();
					if(c11.getCount() != 0){
						String p = c11.getString(c11.getColumnIndex("parent"));
						if(p.equals("True")){
							parentlogin = true;
						}
					}					
			}
			else
				nologin = true;
		
			
		 // The confirmation cannot be dismissed by tapping outside it, so the user must choose Yes
		 // or No.
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);    
    	 
				builder
	            .setMessage(context.getResources().getString(R.string.remove_stock_req))
	            .setCancelable(false)
	            .setPositiveButton(context.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id){
					
						myDialog = new ProgressDialog((context));
						myDialog.setMessage(context.getResources().getString(R.string.deleting_stock));
						myDialog.setCancelable(false);
						// Cancel only hides the progress dialog; the background thread keeps
						// running and can still delete the stock and show its result dialog.
						myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, 
								context.getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try{
									dialog.dismiss();
								}catch(Exception e){}
							}
						});
						myDialog.show(); 
						
						// Network and database work run off the UI thread; every dialog created
						// afterwards is posted back through runOnUiThread.
						Thread myprocessThread = new Thread(new Runnable() {
							@Override
							public void run() {
								
								XMLParser parser;
								try {
									parser = new XMLParser();
									vrBrandAdapter= new VrBrandAdapter(context);
									vrBrandAdapter.Open();
									Vac_ReminderDBAdapter vac_ReminderDBAdapter = new Vac_ReminderDBAdapter(context);
									vac_ReminderDBAdapter.Open(false);
									// Query parameters are URL-encoded so that characters like '+' or '&' survive
									String encodedEmail = URLEncoder.encode(String.valueOf(uemail), "UTF-8");
									String encodedStockId = URLEncoder.encode(String.valueOf(stockid), "UTF-8");
									xml = parser.getXmlFromUrl(RemoveVRBrandStock+"?user_email="+encodedEmail+"&stock_id="+encodedStockId);
									Log.d("URL", RemoveVRBrandStock+"?user_email="+encodedEmail+"&stock_id="+encodedStockId);
									Document doc = parser.getDomElement(xml);																
									NodeList nl1 = null;
									// The reply is read from the first Remove_Stock element, whose
									// child tag is spelled "Sucess".
									nl1 = doc.getElementsByTagName("Remove_Stock");
									Log.d("parser", String.valueOf(nl1.getLength()));
									// A missing Remove_Stock element, or a Sucess value other than
									// "True" after trimming, throws. This sends server refusals
									// down the same catch path as network errors, so the user sees
									// the connectivity message.
									if(nl1.getLength()!=0){
										Element e1 = (Element) nl1.item(0);
										Log.d("parser", parser.getValue(e1, "Sucess").toString());
										if(parser.getValue(e1, "Sucess").toString().trim().equals("True")){
											
											// Local records change only after the server confirms
											// the removal, so a failed call leaves the device data
											// untouched.
											vrBrandAdapter.deleteStockFromVRBrandStockWhereStockId(stockid);
											// The update runs once for each value of the boolean
											// argument, so both kinds of record tied to this stock
											// id are updated.
											vac_ReminderDBAdapter.updateVaccineGivenWhereStockId(stockid,false);
											vac_ReminderDBAdapter.updateVaccineGivenWhereStockId(stockid,true);
											
											try{
												// The dismiss is wrapped in try because the user may
												// already have cancelled the dialog.
												myDialog.dismiss();
											}catch(Exception e){}
											((Activity) context).runOnUiThread(new Runnable() {
												@Override
												public void run() {
									AlertDialog.Builder alertDialog;
									   alertDialog = new AlertDialog.Builder(context);
									   alertDialog.setTitle(context.getResources().getString(R.string.My_Stock));
									   alertDialog.setCancelable(false);	          
									   alertDialog.setMessage(context.getResources().getString(R.string.deleted_sucess));
									   alertDialog.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
										public void onClick(DialogInterface dialog, int which) {
											try{
												myDialog.dismiss();
											}catch(Exception e){}
											((Activity) context).finish();
											Intent intent = new Intent(context, MyBrands.class);
											context.startActivity(intent);
										 	dialog.dismiss();
											}});
									   	alertDialog.show();
												}
										});
										}else{
											throw new Exception("Stock not removed");
										}
								}else{
									throw new Exception("Stock not removed");
								}
								} catch (Exception e) {
									try{
										myDialog.dismiss();
									}catch(Exception ex){}
									e.printStackTrace();
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
									AlertDialog.Builder alertDialog;
									   alertDialog = new AlertDialog.Builder(context);
									   alertDialog.setTitle(context.getResources().getString(R.string.My_Stock));
									   	          
									   alertDialog.setMessage(context.getResources().getString(R.string.Internet_access_limited_connectivity));
									   alertDialog.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() { 
										   public void onClick(DialogInterface dialog, int which) { 
											dialog.dismiss();	   	       
									   } }); 
									   	alertDialog.show(); 
										}
									});
								}
							}
						});
					
						myprocessThread.start();
				}
				
    				});
	    			// No just closes the dialog, but the login lookup above has already run and
	    			// set the fields.
	    			builder.setNegativeButton(context.getResources().getString(R.string.No), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						try{
							dialog.dismiss();
						}catch(Exception e){}
					}
					});
	    			AlertDialog alert = builder.create();
					
					alert.show();
				
             }
}
