/*
 * Collects a new vaccine brand's name, company, vaccine type, country and vaccine list from a
 * form, sends them to a server, and mirrors the server's reply into the local brand tables.
 * onCreate first reads the login and profile tables to set the user email and the nologin and
 * parentlogin flags, then inflates the form and wires pickers, some of them narrowed by the
 * fixedvaccines and fixedvaccinescountry intent extras. The submit button calls showResult, which
 * validates the form, then does the lookups, the upload and the inserts on a background thread,
 * and routes every screen change back through runOnUiThread. The two date-picker openers share
 * getOptions for their SublimeOptions and write the chosen date back through their own callbacks.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends MainActivity, so getSupportActionBar, mDrawerToggle and the R.id.content frame come from
 * the parent; this screen adds its own inflated form into that frame and does not call
 * setContentView.
 */
public class MyBrandProductDetails extends MainActivity{	
	EditText brandname,company_name,quantity;
	TextView vaccine_type,brand_country,vaccines,expiry_date,purchase_date;
	/**
	 * Labels for the single-choice type dialog; the index the dialog reports is read straight back
	 * from this array, so the dialog items and this array must keep the same order.
	 */
	String[] vac_type = new String[]{"Oral", "Syringe", "Booster", "Powder" };
    /**
     * Runs parallel to vaccineNameItems and is handed to setMultiChoiceItems, which reads and
     * updates it, so ticks survive when the vaccine dialog is closed and opened again.
     */
    boolean[] vaccineChecked ;
    CharSequence[] vaccineNameItems ;	
    /**
     * Trimmed names of the ticked vaccines, kept free of duplicates by the multi-choice listener;
     * showResult turns them into vaccine ids by name lookup, and the list is cleared after a
     * successful add.
     */
    ArrayList<String> selecteditems;
    AutoCompleteTextView batch_no;
    String [] batch_nos,brandnames;
    String brand_id;
    RelativeLayout cover_expdate,cover_purchase_date;
    ImageView pick_expiry_date,pick_purchase_date;
    public static final String TAG = "MyBrandProductDetails";
	private final Handler handler = new Handler();
	/**
	 * uemail is the Email_Id from the login table, set in onCreate only when a login row exists,
	 * and sent as the user_email query parameter.
	 */
	private String ab,uemail;
	private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;  
    private ProfileDBAdapter ChkNewLogin;	
    private ProgressDialog myDialog;	
    String mRecurrenceOption ;
    String mRecurrenceRule ;
    /**
     * Set from the server reply after a successful add and reused as the brand key of every
     * brand-vaccine row inserted afterwards.
     */
    String brand_id_ab = "";
	private String AddBrandStockUrl = "https://www.vaccine-api.example/android_apps/Vaccine_Reminder/Add_VR_Brand.aspx";
	private String UpdateVRBrandStockUrl = "https://www.vaccine-api.example/android_apps/Vaccine_Reminder/Update_VR_Brand_Stock.aspx";
	/**
	 * parentlogin becomes true only when the profile's parent column reads exactly "True"; nologin
	 * is set when the login table is empty and makes showResult show a login message instead of
	 * uploading.
	 */
	boolean parentlogin = false;
	boolean nologin = false;
	String stockid = "";
    /**
     * Comma-separated vaccine ids for the upload, rebuilt from an empty string on each submit.
     */
    String selected_vaccine_ids;
	int mYear ;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    String[] brand_country_names;
    LinearLayout buttonlayout;
    /**
     * fixedvaccines and fixedvaccinescountry default to empty strings, which onCreate treats as
     * "no restriction"; non-empty values come from the launching intent.
     */
    String xml,fixedvaccines="",fixedvaccinescountry="";
    String selected;
    String[] vaccine_names;
    String[] languages ={"C", "C++", "Java", "C#", "PHP", "JavaScript",
    	    "jQuery", "AJAX", "JSON"};
    private FrameLayout content;
    View rootView;
    Button btn_given;
	private LoginDBAdapter ChkLogin;
    private Vac_ReminderDBAdapter mDbHelper;
    
    /**
     * Keeps the action bar background in step with an animating drawable: each invalidation
     * re-applies the drawable, and frame runnables are posted to or removed from the shared
     * handler.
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
			
	/**
	 * The order matters: login state is read before the form is built, and both vaccine lists are
	 * filled before their click listeners can run.
	 */
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);	
			getSupportActionBar().setTitle(getResources().getString(R.string.Add_Brand));
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			mDrawerToggle.setDrawerIndicatorEnabled(false);
	    	getSupportActionBar().setHomeButtonEnabled(true);
	    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    	ChkLogin = new LoginDBAdapter(this);	
	    	ChkNewLogin = new ProfileDBAdapter(this);
			 
			// With at least one login row, its Email_Id becomes the user email and the profile
			// table is checked for the parent flag; with none, only nologin is set and uemail
			// stays null.
			ChkLogin.Open();
			Cursor c = ChkLogin.fetchalllogin();
	        // startManagingCursor ties each cursor's lifecycle to this activity's, so neither
	        // cursor is closed by hand here.
	        startManagingCursor(c);
			 if(c.getCount()!=0){				 
				uemail = c.getString(c.getColumnIndex("Email_Id")); 
	
		   		ChkNewLogin.Open();
		   		Cursor c1 = ChkNewLogin.fetchallProfileDetails(); 
		   		startManagingCursor(c1);
		   		if(c1.getCount()!=0){
			   		String parent = c1.getString(c1.getColumnIndex("parent"));
			   		if(parent.equals("True")){
			   			parentlogin = true;
			   		}
		   		}
		   	}else{
				nologin = true;
			}
			// The form is inflated without a parent and added at child index 0 of the inherited
			// content frame.
			content = (FrameLayout) findViewById(R.id.content);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.activity_my_brand_product_details, null, false);
			content.addView(rootView, 0);
			brandname = (EditText) rootView.findViewById(R.id.txt_ChildName);
			company_name = (EditText) rootView.findViewById(R.id.txt_VacName);    	
	    	vaccine_type = (TextView) rootView.findViewById(R.id.txt_DoseName);
	    	brand_country = (TextView) rootView.findViewById(R.id.txt_DoseDesc);
	    	vaccines = (TextView) rootView.findViewById(R.id.txt_DoseGiven);
	    	btn_given = (Button) rootView.findViewById(R.id.btn_given);
	    	buttonlayout = (LinearLayout) rootView.findViewById(R.id.buttonlayout);
	    	// Country names from resources; the country dialog's chosen index is read back from
	    	// this array.
	    	brand_country_names =  getResources().getStringArray(R.array.country_names);
	    	           
            // Without extras both fixed values stay empty, giving the full vaccine list and a free
            // country choice.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {            	            	
            	fixedvaccines = extras.getString("fixedvaccines","");   
            	fixedvaccinescountry = extras.getString("fixedvaccinescountry","");
	        }
        	
        	// The type labels are copied into a CharSequence array because that is the item type
        	// AlertDialog's choice lists take.
        	final List<String> vacTypeList = new ArrayList<String>();
    		
        	VrBrandAdapter mDbHelper1 = new VrBrandAdapter(MyBrandProductDetails.this);
    		mDbHelper1.Open();
    		
    		// Starts as an empty array.
    		batch_nos = new String[0];
    		mDbHelper = new Vac_ReminderDBAdapter(MyBrandProductDetails.this);
    		mDbHelper.Open(false);
    		
	    	for(int i=0; i< vac_type.length; i++){
                vacTypeList.add(new String(vac_type[i]));
            }

            final CharSequence[] vacTypeItems = vacTypeList.toArray(new CharSequence[vacTypeList.size()]);   		
	    	
			vaccine_type.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MyBrandProductDetails.this);
		    		builder.setTitle(getResources().getString(R.string.Select_Vaccine_Type));		        
			        // Passing -1 preselects nothing; a tap writes the chosen label into the field
			        // and closes the dialog at once.
			        builder.setSingleChoiceItems(vacTypeItems, -1, new DialogInterface.OnClickListener() {
                	    
                        public void onClick(DialogInterface dialog, int item) {

                        	vaccine_type.setText(vac_type[item].toString());     
                            
                            dialog.dismiss();
                        }

                    });			  
			        builder.create().show();
				}
			});
			
	    	final List<String> countryList = new ArrayList<String>();
            for(int i=0; i< brand_country_names.length; i++){
                countryList.add(new String(brand_country_names[i]));
            }
            final CharSequence[] countryItems = countryList.toArray(new CharSequence[countryList.size()]);
            
            // Three cases: null leaves the country field with no listener; an empty string makes
            // it open the country picker; any other value is shown as the fixed country and, with
            // no listener, cannot be changed.
            if(fixedvaccinescountry==null){
			}
			else if(fixedvaccinescountry.equals("")){
            	brand_country.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					AlertDialog.Builder builder = new AlertDialog.Builder(MyBrandProductDetails.this);
    		    		builder.setTitle(getResources().getString(R.string.Select_Country_Name));		        
    			        builder.setSingleChoiceItems(countryItems, -1, new DialogInterface.OnClickListener() {
                    	    
                            public void onClick(DialogInterface dialog, int item) {
                            	brand_country.setText(brand_country_names[item].toString());     
                                
                                dialog.dismiss();
                            }

                        });			  
    			        builder.create().show();
    				}
    			});
			}
			else{
            	brand_country.setText(fixedvaccinescountry);
            }
            
            Cursor cc = null;
            
    		// Empty fixedvaccines loads every vaccine, a non-empty one loads only the vaccines
    		// whose ids it lists, and null leaves cc null, so the vaccine arrays are not built at
    		// all.
    		if(fixedvaccines==null){
				
			}
			else if(fixedvaccines.equals("")){
				cc = mDbHelper.fetchAllVaccines(false);  
			}
			else{
				cc = mDbHelper.fetchVaccinesWithVacIDS(fixedvaccines,false);  
			}
    		
    		if(cc!=null){
	            // Each row's vaccine_name is copied by moving the cursor to that row's position,
	            // so vaccine_names keeps the cursor's order.
	            if(cc.getCount()!=0){
	            	vaccine_names = new String[cc.getCount()];
	            	for(int i=0;i<cc.getCount();i++){
	            		cc.moveToPosition(i);
	            		vaccine_names[i] = cc.getString(cc.getColumnIndex("vaccine_name"));
	            	}
	            }
	            else{
	            	// With no rows the arrays become zero-length and the field shows the
	            	// no-vaccine message instead of staying blank.
	            	vaccine_names = new String[0];
	            	vaccines.setText(getResources().getString(R.string.No_Vaccine_Present));
	            }
	            
                final List<String> vaccineList = new ArrayList<String>();
                for(int i=0; i< vaccine_names.length; i++){
                    vaccineList.add(new String(vaccine_names[i]));
                }
                vaccineNameItems = vaccineList.toArray(new CharSequence[vaccineList.size()]);  

                // Every box starts unticked to match the empty selecteditems list created next;
                // the two must stay in step because the dialog restores its ticks from this array.
                vaccineChecked = new boolean[vaccine_names.length];

                for(int i=0;i<vaccine_names.length;i++){
	                	vaccineChecked[i] = false;	               	                
                }  	
    		}
    		selecteditems =  new ArrayList<String>();
            
            vaccines.setOnClickListener(new View.OnClickListener() {

            		@Override
            		public void onClick(View view) {
            			AlertDialog.Builder builder = new AlertDialog.Builder(MyBrandProductDetails.this);
            	        builder.setTitle(getResources().getString(R.string.Select_Vacciness));
            	        // Not cancelable, so the dialog only closes through the add or don't-add
            	        // buttons.
            	        builder.setCancelable(false);
            	        // A tick adds the trimmed name if absent and an untick removes it; for
            	        // example ticking A, then B, then unticking A leaves the list as [B].
            	        builder.setMultiChoiceItems(vaccineNameItems, vaccineChecked, new DialogInterface.OnMultiChoiceClickListener() {
            	                @Override
            	                public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
            	                   
            	                    if (isChecked) {
            	                        if(!selecteditems.contains(vaccineNameItems[which].toString().trim()))
            	                            selecteditems.add(vaccineNameItems[which].toString().trim());
            	                        
            	                    } else if (selecteditems.contains(vaccineNameItems[which].toString().trim())) {
            	                        selecteditems.remove(vaccineNameItems[which].toString().trim());
            	                    }
            	                    
            	                }
            	            });
            	        builder.setPositiveButton(getResources().getString(R.string.Add_Vaccines), new DialogInterface.OnClickListener() {
            	                @Override
            	                public void onClick(DialogInterface dialogInterface, int which) {
            	                	// Joins the selected names with commas and no spaces, so [A,
            	                	// B] becomes "A,B".
            	                	String vacciness = "";
            	                    for(int m=0;m<selecteditems.size();m++){
            	                		if(vacciness.equals("")){
            	                			vacciness = selecteditems.get(m).toString();
            	                		}
            	                		else{
            	                			vacciness = vacciness +","+selecteditems.get(m).toString();
            	                		}
            	                	}   
            	                    // With nothing selected an alert is shown and its OK button
            	                    // blanks the field, so the required-field check in showResult
            	                    // will stop the submit.
            	                    if(selecteditems.size()!=0){
            	                    	vaccines.setText(vacciness);            	                    	
              	                    }
            	                    else{
            	                    	
            	                    	AlertDialog.Builder alertbox = new AlertDialog.Builder(MyBrandProductDetails.this);
            	                    	alertbox.setMessage(getResources().getString(R.string.No_Vaccines_Selected));
            	                    	alertbox.setCancelable(false);
            	                    	alertbox.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

            	                            public void onClick(DialogInterface arg0, int arg1) {
            	                            	vaccines.setText("");
	                                        	arg0.dismiss();
	                                        	
            	                            }
            	                        });
            	                    	alertbox.create().show();
            	                    }  
            	                }
            	            });
            	        builder.setNegativeButton(getResources().getString(R.string.Dont_Add), new DialogInterface.OnClickListener() {
            	                @Override
            	                public void onClick(DialogInterface dialogInterface, int which) {
            	            		dialogInterface.dismiss();
            	            		
            	                }
            	            });
            	        builder.create().show();
            		}
            	});
            
			// The submit button; every check and the upload live in showResult.
			btn_given.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showResult(v);
				}
			});
	}
	
	/**
	 * Runs on the main thread: it only validates and starts the worker thread, leaving the network
	 * and database work to that thread.
	 */
	void showResult(View v) {

		// All five fields must be non-empty after trimming; if any is blank, a centred toast is
		// shown and nothing is sent.
		if(brandname.getText().toString().trim().equals("")
			|| company_name.getText().toString().trim().equals("")
			|| vaccines.getText().toString().trim().equals("")
			|| brand_country.getText().toString().trim().equals("")
			|| vaccine_type.getText().toString().trim().equals("")){			
			Toast toast = Toast.makeText(MyBrandProductDetails.this,getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
		}else{
			myDialog = new ProgressDialog(this);
			myDialog.setMessage(getResources().getString(R.string.adding_brand));
			myDialog.setCancelable(false);
			// Cancel only dismisses the progress dialog; the thread started below is not stopped
			// and still runs its remaining steps.
			myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

			      @Override
			      public void onClick(DialogInterface dialog, int which) {
			    	  try {
			    		  dialog.dismiss();	    		  
						} catch (Exception e) {
						}

			        }
				});
			myDialog.show();
			// Lookups, the request and the inserts run on this new thread, and each change to the
			// screen is posted back with runOnUiThread.
			new Thread(new Runnable(){
				public void run() {
					try{
						// With no login row the upload is skipped, and the dialog is dismissed and
						// a login toast shown on the main thread.
						if(!nologin){
							XMLParser parser = new XMLParser();
							VrBrandAdapter mDbHelper  = new VrBrandAdapter(MyBrandProductDetails.this);
							mDbHelper.Open();
							Vac_ReminderDBAdapter mDbHelper2 = new Vac_ReminderDBAdapter(MyBrandProductDetails.this);
							mDbHelper2.Open(false);
							selected_vaccine_ids = "";
							
							// Each selected name is looked up in the vaccine table and the first
							// matching row's vaccine_id is appended; names with no row are
							// skipped, so names A and B with ids 3 and 7 give "3,7".
							for(int m=0;m<selecteditems.size();m++){
								Cursor cc = mDbHelper2.fetchVaccineByVacName(selecteditems.get(m).toString(),false);
								if(cc!=null){
									if(cc.getCount()!=0){
					            		cc.moveToFirst();
					            		if(selected_vaccine_ids.equals("")){
			                    			selected_vaccine_ids = cc.getString(cc.getColumnIndex("vaccine_id"));
			                    		}
			                    		else{
			                    			selected_vaccine_ids = selected_vaccine_ids +","+cc.getString(cc.getColumnIndex("vaccine_id"));
			                    		}
					            	}
								}
			            	}
							Log.d("selected vaccine ids", selected_vaccine_ids);
							                  
							// The form is sent as a GET query string; every form value except the
							// email goes through URLEncoder.encode, and the reply body is kept in
							// xml.
							xml = parser.getXmlFromUrl(AddBrandStockUrl+"?user_email="+uemail+"&brand_name="+URLEncoder.encode(brandname.getText().toString().trim())+"&company_name="+URLEncoder.encode(company_name.getText().toString().trim())+"&vac_type="+URLEncoder.encode(vaccine_type.getText().toString().trim())+"&brand_country="+URLEncoder.encode(brand_country.getText().toString().trim())+"&brand_vaccines="+URLEncoder.encode(selected_vaccine_ids));							 							
							Log.d("URL", AddBrandStockUrl+"?user_email="+uemail+"&brand_name="+URLEncoder.encode(brandname.getText().toString().trim())+"&company_name="+URLEncoder.encode(company_name.getText().toString().trim())+"&vac_type="+URLEncoder.encode(vaccine_type.getText().toString().trim())+"&brand_country="+URLEncoder.encode(brand_country.getText().toString().trim())+"&brand_vaccines="+URLEncoder.encode(selected_vaccine_ids));
							// The add counts as successful only when the reply has an Add_Brand
							// element whose Sucess child trims to "True".
							Document doc = parser.getDomElement(xml);								
							NodeList perms = doc.getElementsByTagName("Add_Brand");
							Log.d("parser",String.valueOf(perms.getLength()));
							if(perms.getLength()!=0){
								Element e = (Element) perms.item(0);
								Log.d("parser", parser.getValue(e, "Sucess").toString());
								if(parser.getValue(e, "Sucess").toString().trim().equals("True")){									
									selecteditems.clear();
									// The brand fields are read from the reply rather than the
									// form, so the local row holds the server's brand id and
									// values.
									brand_id_ab = parser.getValue(e, "brand_id");  
									String brand_name_ab = parser.getValue(e, "brand_name"); 
									String company_name_ab = parser.getValue(e, "company_name");
									String vac_type_ab = parser.getValue(e, "vac_type"); 
									String brand_country_ab = parser.getValue(e, "brand_country");
									String userid_ab = parser.getValue(e, "userid"); 
									String system_vaccine_ab = parser.getValue(e, "system_vaccine");
									
									// The brand row is stored before its vaccine links, and each
									// link reuses brand_id_ab.
									mDbHelper.insertIntoBrandNamesTable(brand_id_ab, brand_name_ab, company_name_ab, vac_type_ab, brand_country_ab, userid_ab, system_vaccine_ab);

									// Each brand_vaccine element becomes a row linking its
									// brand_vacid, the new brand id and its vaccine_id.
									NodeList br_va = doc.getElementsByTagName("brand_vaccine");
									Log.d("parser",String.valueOf(perms.getLength()));
									// The screen changes below run only when the reply holds at
									// least one brand_vaccine element.
									if(br_va.getLength()!=0){
										for(int i=0;i<br_va.getLength();i++){
											Element e1 = (Element) br_va.item(i);											 
											String brand_vacid = parser.getValue(e1, "brand_vacid"); 
											String vaccine_id = parser.getValue(e1, "vaccine_id"); 								                 
			                                Log.d("brand_vacid", brand_vacid);					                 
			                                Log.d("brand_id_ab", brand_id_ab);					                 
			                                Log.d("vaccine_id", vaccine_id);					                 


											mDbHelper.insertIntoBrandVaccinesTable(brand_vacid, brand_id_ab, vaccine_id);												
										}
										try{
											// These three runnables run in posting order on the
											// main thread: first the message changes and Cancel is
											// disabled, then the screen is left, then the dialog
											// is dismissed.
											runOnUiThread(new Runnable() {
				                        		  public void run() {
				                        			  myDialog.setMessage(getResources().getString(R.string.Refresh_Products_list)); 
				                        			  myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false); 				                        			  			                        			  
				                        		  }
				                        	  });		
				                        	  runOnUiThread(new Runnable() {
				                        		  public void run() {
				                        			  // With no fixed vaccines the activity finishes and
				                        			  // opens MyBrandsTabStripFragment; otherwise the new
				                        			  // brand name is stored under the "brandname"
				                        			  // preference key and the activity just finishes.
				                        			  if(fixedvaccines.equals("")){
				                        				  finish();
				                        				  Intent iCatalogDetails = new Intent(MyBrandProductDetails.this, MyBrandsTabStripFragment.class);
				                        				  startActivity(iCatalogDetails);  
					                        			 }
				        							 else{
				        								 savePreferencesmode("brandname",brand_name_ab);
				        								 finish();
				        							 }				                        			  			                        			  
				                        		  }
				                        	  });		
					                        	  runOnUiThread(new Runnable() {
					                        		  public void run() {
					                        			  myDialog.dismiss();
					                        		  }
				                        	  });
				                         } catch(Exception e1){
				                        	 Log.d("Message", e1.getMessage());				                        	 
				                         }
									}
								}	
							}				            										
						}
						else{
							// The login message is posted to the main thread because this runs on
							// the worker thread.
							runOnUiThread(new Runnable() {
								public void run() {
									myDialog.dismiss();
									Toast toast = Toast.makeText(MyBrandProductDetails.this,getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
							        toast.setGravity(Gravity.CENTER, 0, 0);
							        toast.show();
								}
							});
						}
					}
					catch (Exception e) {
						// Any exception in the worker lands here: the dialog is dismissed inside
						// its own try so a failed dismiss does not block the message, then a
						// connectivity alert is shown on the main thread.
						try {
							myDialog.dismiss();
						}catch (Exception e2) {}
						e.printStackTrace();
						runOnUiThread(new Runnable() {
			        		  public void run() {			        			  
			        			  new AlertDialog.Builder(MyBrandProductDetails.this)
			                      .setTitle(getResources().getString(R.string.Add_Brand))
			                      .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
			                      .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
			                          public void onClick(DialogInterface dialog, int which) { 
			           
			                          }
			                      })
			                      .show();
							  }
		                 });
					}
				}
			}).start();		
			
		}
	}	
	
	/**
	 * Opens the purchase-date picker with the field's current "dd MMM, yyyy" text preselected,
	 * limited to the last 25 years up to now; the choice returns through mFragmentCallback1.
	 */
	public void OpenGivenPicker() {    	

		 SublimePickerFragment pickerFrag = new SublimePickerFragment();
		 pickerFrag.setCallback(mFragmentCallback1);
		// Pre-select date picker
		Calendar select_tag = Calendar.getInstance();	
        Date date = null; 
        // If the text does not parse, the exception is printed and select_tag keeps the current
        // date.
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM, yyyy");
        
        	try {
        		date = format1.parse(purchase_date.getText().toString());
              select_tag.setTime(date);
            } catch (ParseException e) {
              e.printStackTrace();
            }
            Log.d("select_tag", String.valueOf(date));
		int year = select_tag.get(Calendar.YEAR);
		int month = select_tag.get(Calendar.MONTH);
		int day = select_tag.get(Calendar.DAY_OF_MONTH);   
		// Limit date range options
		Calendar min_dob_cal = Calendar.getInstance();

		Log.d(" min_dob_cal", String.valueOf(min_dob_cal));
		Calendar max_dob_cal = Calendar.getInstance();
			    
		Log.d(" max_dob_cal", String.valueOf(max_dob_cal));
		// The lower bound moves 25 years back while the upper bound stays at now, so a future
		// purchase date cannot be picked.
		min_dob_cal.add(Calendar.YEAR, -25);
			    
		Log.d("date1",date.getTime()+":"+date.getMonth()+":"+date.getDay());
		// getOptions always returns true as its first value, so the early return below is never
		// taken.
		Pair<Boolean, SublimeOptions> pair = getOptions(min_dob_cal.getTimeInMillis(), max_dob_cal.getTimeInMillis(), year, month, day);
		
		// Valid options
		if (!pair.first) {
			return;
		}
	
		Bundle bundle = new Bundle();
		// The options travel to the fragment in its arguments bundle under the "SUBLIME_OPTIONS"
		// key.
		bundle.putParcelable("SUBLIME_OPTIONS", pair.second);	
		pickerFrag.setArguments(bundle);
	
		pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
	
		pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }
	
	/**
	 * Opens the expiry-date picker with the field's current date preselected; its range runs from
	 * now to 25 years ahead, and the choice returns through mFragmentCallback2.
	 */
	public void OpenGivenPicker1() {    	

		 SublimePickerFragment pickerFrag = new SublimePickerFragment();
		 pickerFrag.setCallback(mFragmentCallback2);
		// Pre-select date picker
		Calendar select_tag = Calendar.getInstance();	
      Date date = null; 
      SimpleDateFormat format1 = new SimpleDateFormat("dd MMM, yyyy");
      
      	try {
      		date = format1.parse(expiry_date.getText().toString());
            select_tag.setTime(date);
          } catch (ParseException e) {
            e.printStackTrace();
          }
          Log.d("select_tag", String.valueOf(date));
      int year = select_tag.get(Calendar.YEAR);
      int month = select_tag.get(Calendar.MONTH);
      int day = select_tag.get(Calendar.DAY_OF_MONTH);   
      // Limit date range options
      Calendar min_dob_cal = Calendar.getInstance();

      Log.d(" min_dob_cal", String.valueOf(min_dob_cal));
      
      Calendar max_dob_cal = Calendar.getInstance();
      // Only the upper bound moves, 25 years forward; adding 0 years below leaves the lower bound
      // at the current time, so past expiry dates cannot be picked.
      max_dob_cal.add(Calendar.YEAR, 25);
      Log.d(" max_dob_cal", String.valueOf(max_dob_cal));
      min_dob_cal.add(Calendar.YEAR, 0);
	    
      Log.d("date1",date.getTime()+":"+date.getMonth()+":"+date.getDay());
      Pair<Boolean, SublimeOptions> pair = getOptions(min_dob_cal.getTimeInMillis(), max_dob_cal.getTimeInMillis(), year, month, day);
	
		// Valid options
		if (!pair.first) {
			return;
		}
	
		Bundle bundle = new Bundle();
		bundle.putParcelable("SUBLIME_OPTIONS", pair.second);	
		pickerFrag.setArguments(bundle);
	
		pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
	
		pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }
	
	/**
	 * Purchase-date callback: it stores the picked values in the shared m-fields, which
	 * mFragmentCallback2 also writes, then shows the date in the purchase field.
	 */
	SublimePickerFragment.Callback mFragmentCallback1 =
		new SublimePickerFragment.Callback()	
		{
			@Override
			public void onCancelled()
			{}
			
			@Override
			public void onDateTimeRecurrenceSet(int year,int month,int day,int hourOfDay,int minute,SublimeRecurrencePicker.RecurrenceOption mRecurrenceOptionLocal,String mRecurrenceRuleLocal)
			{
				mYear = year;
		      	mMonth = month;
		      	mDay = day;
		      	mHour = hourOfDay;
		      	mMinute = minute;
		      	// Unset recurrence values are stored as the string "n/a", so the fields are never
		      	// null after a pick.
		      	mRecurrenceOption = (mRecurrenceOptionLocal != null)
		                          ? mRecurrenceOptionLocal.name()
		                          : "n/a";
		      	mRecurrenceRule = (mRecurrenceRuleLocal != null)
		                        ? mRecurrenceRuleLocal
		                        : "n/a";
			    
			    // The month is zero-based, so 1 is added: month 2 and day 5 give "3/5/" plus the
			    // year, which parses with MM/dd/yyyy and is shown as "05", the short month name in
			    // the default locale, a comma and the year.
			    String erer = (mMonth+1)+"/"+mDay+"/"+mYear;
			    
			    SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
		        SimpleDateFormat format2 = new SimpleDateFormat("dd MMM, yyyy");
		        
		        Date date = null;

			    try {
				    date = format1.parse(erer);
	            } catch (ParseException e) {
		            e.printStackTrace();
	            }
				purchase_date.setText(format2.format(date));
				
			}
			
		};
		
		/**
		 * Expiry-date callback: it does the same steps as mFragmentCallback1 but writes the result
		 * into the expiry field.
		 */
		SublimePickerFragment.Callback mFragmentCallback2 =
			new SublimePickerFragment.Callback()	
			{
				@Override
				public void onCancelled()
				{}
				
				@Override
				public void onDateTimeRecurrenceSet(int year,int month,int day,int hourOfDay,int minute,SublimeRecurrencePicker.RecurrenceOption mRecurrenceOptionLocal,String mRecurrenceRuleLocal)
				{
					mYear = year;
			      	mMonth = month;
			      	mDay = day;
			      	mHour = hourOfDay;
			      	mMinute = minute;
			      	mRecurrenceOption = (mRecurrenceOptionLocal != null)
			                          ? mRecurrenceOptionLocal.name()
			                          : "n/a";
			      	mRecurrenceRule = (mRecurrenceRuleLocal != null)
			                        ? mRecurrenceRuleLocal
			                        : "n/a";
				    
				    String erer = (mMonth+1)+"/"+mDay+"/"+mYear;
				    
				    SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
			        SimpleDateFormat format2 = new SimpleDateFormat("dd MMM, yyyy");
			        
			        Date date = null;

				    try {
					    date = format1.parse(erer);
		            } catch (ParseException e) {
			            e.printStackTrace();
		            }
					expiry_date.setText(format2.format(date));
					
				}
				
			};
			
			/**
			 * Turns "dd MMMMM, yyyy" text into a yyyy-MM-dd'T'HH:mm:ss.SSS string; because the
			 * input carries no time, the time part is always 00:00:00.000.
			 */
			private String ConvertDate(String o_date_time_given){
		    	SimpleDateFormat format1 = new SimpleDateFormat("dd MMMMM, yyyy");
		    	Date date = null;
	    
	    		try {
	    		date = format1.parse(o_date_time_given);
	    		} catch (ParseException e) {
	    		e.printStackTrace();
	    		}

	    		// The result is built in the default time zone, with no zone marker added.
	    		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	    		o_date_time_given = format2.format(date);
	    		
	    		return o_date_time_given;
    		}
			
			/**
			 * Reverses the form used by the server: a yyyy-MM-dd'T'HH:mm:ss string becomes the "dd
			 * MMM, yyyy" text the date fields display, and the time part is dropped.
			 */
			private String ConvertDateReverse(String o_date_time_given){
		    	SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		    	Date date = null;
	    
	    		try {
	    		date = format1.parse(o_date_time_given);
	    		} catch (ParseException e) {
	    		e.printStackTrace();
	    		}

	    		SimpleDateFormat format2 = new SimpleDateFormat("dd MMM, yyyy");
	    		o_date_time_given = format2.format(date);
	    		
	    		return o_date_time_given;
    		}
			
			/**
			 * Parses a date-time that may use either 'T' or a space between date and time into a
			 * Date; it returns null when the text does not parse.
			 */
			private Date ConvertToDate(String isLongDate){
				DateFormat dfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        DateFormat dfDestination = new SimpleDateFormat("MM/dd/yyyy");

		        Date convertedDate;

		        // Every 'T' becomes a space so that both forms fit the single space-separated
		        // pattern, for example "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss".
		        String replacedDate = isLongDate.trim().replace('T', ' ');
		        try {
		           convertedDate = dfSource.parse(replacedDate);
		        } catch (ParseException e) {
		           convertedDate = null;
		           e.printStackTrace();
		        }
		        return convertedDate;
			}
		    	
    		/* helpers */
    	Pair<Boolean, SublimeOptions> getOptions(long dob_mindate, long dob_maxdate, int year, int month, int day)
    	{
    		// Builds a date-only picker configuration limited to the given millisecond range with
    		// the given year, zero-based month and day preselected.
    		SublimeOptions options = new SublimeOptions();
    		
    		
    		int displayOptions = 0;
    		
    		options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);	
    		options.setDateRange(dob_mindate, dob_maxdate);
    		
	    	// Only the date picker flag is set in the display bitmask, so the time and recurrence
	    	// views stay off.
	    	displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER;
	    	
	    	// Options
	    	options.setDisplayOptions(displayOptions);

	    	options.setDateParams(year, month, day);
	    
	    	// The Boolean is always true here; callers check it before showing the picker.
	    	return new Pair<Boolean, SublimeOptions>(true, options);
    	}
    	
    	/**
    	 * Writes one string into the default shared preferences for this app.
    	 */
    	private void savePreferencesmode(String name, String value) {

    		// Saving Preferences
    		SharedPreferences settings = PreferenceManager
    				.getDefaultSharedPreferences(this);

    		SharedPreferences.Editor prefEditor = settings.edit();
    		prefEditor.putString(name, value);
    		// commit writes synchronously, so the value is stored before the caller goes on to
    		// finish the activity.
    		prefEditor.commit();

    		}
    	
    	/**
    	 * Overrides the parent's reader and uses the same default preferences file that
    	 * savePreferencesmode writes.
    	 */
    	@Override
    	public String loadSavedPreferences(String name) {
    		
    		String Green_Cross1 = "";
    		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    		// A missing key yields an empty string rather than null.
    		Green_Cross1 = settings.getString(name, "");
    		
    		return Green_Cross1;
    	  }
}
