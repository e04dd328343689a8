/*
 * Shows the signed-in user's vaccine stock, one row per brand name, and refreshes that stock and
 * much of the app's other local data from a remote service. onCreate reads today's date, the login
 * row and the stored stock. Each brand's remaining quantity is the stored quantity minus the doses
 * already recorded against that stock, summed across the brand's stock rows. The result is handed
 * to a list adapter. list() starts refreshBrandsList() and its own worker thread together; that
 * worker waits for the brand thread before it restarts this screen. The brand thread then calls
 * updateDB(), which mirrors children, dose records, reminders, profile and schedule tables from
 * one sync response.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds on MainActivity, reusing its drawer toggle (mDrawerToggle) and its content frame, into
 * which this screen's inflated layout is inserted at the end of onCreate.
 */
public class MyProducts extends MainActivity {

	/**
	 * XML tag names for the child sync response read in updateDB; the ones used there select the
	 * child, opt, give and Reminder nodes and fields such as vaccine_opted_id or schedule_id
	 * inside them.
	 */
	static final String KEY_Added_Date = "Added_Date";
	static final String KEY_GivenVaccine = "GivenVaccine";
	static final String KEY_NoDue = "NoDue";
	static final String KEY_OptedVaccine = "OptedVaccine";
	static final String KEY_Reminder = "Reminder";
	static final String KEY_SkipVaccine = "SkipVaccine";
	static final String KEY_VaccineReminderChange = "VaccineReminderChange";
	static final String KEY_Vaccine_Version = "Vaccine_Version";
	static final String KEY_Verify = "Verify";
	static final String KEY_address = "address";
	static final String KEY_child = "child";
	static final String KEY_child_id = "child_id";
	static final String KEY_child_image = "child_image";
	static final String KEY_child_name = "child_name";
	static final String KEY_coun_id = "coun_id";
	static final String KEY_country = "country";
	static final String KEY_countrycode = "countrycode";
	static final String KEY_date_added = "date_added";
	static final String KEY_dob = "dob";
	static final String KEY_doctor_email = "doctor_email";
	static final String KEY_dose_no = "dose_no";
	static final String KEY_email = "email";
	static final String KEY_email_status = "email_status";
	static final String KEY_from_table = "from_table";
	static final String KEY_give = "give";
	static final String KEY_given_date = "given_date";
	static final String KEY_image_data = "image_data";
	static final String KEY_isverifymobcode = "isverifymobcode";
	static final String KEY_mobile = "mobile";
	static final String KEY_opt = "opt";
	static final String KEY_parent_email_status = "parent_email_status";
	static final String KEY_parent_sms_status = "parent_sms_status";
	static final String KEY_refering_doctor = "refering_doctor";
	static final String KEY_reminder_date = "reminder_date";
	static final String KEY_reminder_number = "reminder_number";
	static final String KEY_resendcount = "resendcount";
	static final String KEY_resendtime = "resendtime";
	static final String KEY_schedule_id = "schedule_id";
	static final String KEY_schedule_year = "schedule_year";
	static final String KEY_schid = "schid";
	static final String KEY_schtype = "schtype";
	static final String KEY_sex = "sex";
	/**
	 * Holds the same tag text as KEY_skipid, so either constant reads the same element.
	 */
	static final String KEY_skip = "skipid";
	static final String KEY_skipdate = "skipdate";
	static final String KEY_skipid = "skipid";
	static final String KEY_sms_status = "sms_status";
	static final String KEY_state_name = "state_name";
	static final String KEY_stateid = "stateid";
	static final String KEY_status = "status";
	static final String KEY_subdate = "subdate";
	static final String KEY_user_id = "user_id";
	static final String KEY_userid = "userid";
	static final String KEY_vaccine_cat_id = "vaccine_cat_id";
	static final String KEY_vaccine_email = "vaccine_email";
	static final String KEY_vaccine_given_id = "vaccine_given_id";
	static final String KEY_vaccine_id = "vaccine_id";
	static final String KEY_vaccine_opted_id = "vaccine_opted_id";
	static final String KEY_vacid = "vacid";
	static final String KEY_vacreminder_chngid = "vacreminder_chngid";
	static final String KEY_verifymobcode = "verifymobcode";
	/**
	 * Same sync endpoint that updateDB builds inline from a string literal before adding the
	 * user_email query parameter.
	 */
	static final String NotiChildURL = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";

	/**
	 * Log tag for this screen.
	 */
	public static final String TAG = "MyProducts";

	/**
	 * Created while the activity is being constructed, so it posts to the main thread's looper;
	 * drawableCallback uses it to time drawable animation frames.
	 */
	private final Handler handler = new Handler();

	/**
	 * Start colour of the action bar transition. onCreate builds a layer from this grey, then
	 * switches currentColor to red and points oldBackground at the red layer once the fade is set
	 * up.
	 */
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	/**
	 * Callback for an animated action bar drawable: each invalidation re-applies the drawable as
	 * the action bar background, and frame scheduling goes through handler at the requested
	 * uptime.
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
	 * Adapters over the login and profile tables, opened in onCreate only to read the signed-in
	 * email and the parent flag.
	 */
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * parentlogin turns true only when the profile row's parent column is exactly "True". nologin
	 * turns true when the login table is empty; it blocks the add button and both network
	 * refreshes.
	 */
	boolean parentlogin = false;
	boolean nologin = false;
	/**
	 * Email from the login row. It is appended as the user_email query value in both list
	 * requests, and stays null when nologin is set.
	 */
	private String uemail;
	/**
	 * List view that shows one BrandStockAdapter row per brand.
	 */
	ListView productdetails;
	View rootView;
	BrandStockItem stockitem;
	/**
	 * brandStockItems has one entry per distinct brand name with its summed quantity. brands_list
	 * holds the names already added, in the same order, so a repeated name can be detected with
	 * contains().
	 */
	ArrayList<BrandStockItem> brandStockItems;
	ArrayList<String> brands_list;
	TextView no_products_added;
	/**
	 * Brand name most recently looked up by brand_id; it is reused across loop iterations in
	 * onCreate.
	 */
	String brand = "";
	/**
	 * Add-stock button inside the inflated layout; it opens ProductDetails only for a signed-in
	 * user.
	 */
	ImageView btn_add;
	private FrameLayout content;
	/**
	 * Set when this instance was started with from=refresh_list, the restart list() performs after
	 * a successful refresh. It stops the automatic refresh in onCreate from firing again right
	 * away.
	 */
	boolean refreshed = false;

	/**
	 * Number of dose records for the current stock id. It is assigned only when the cursor is
	 * non-null, so a null cursor leaves the previous row's count in place.
	 */
	int counting;
	/**
	 * Endpoint for the user's stock list; its response is expected to contain a Stock_List element
	 * with a Sucess flag and stock_details rows.
	 */
	private String VRBrandStockList = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/VR_Brand_StockList.aspx";
	/**
	 * Response text most recently fetched by either background thread.
	 */
	String xml;
	Element e1;
	/**
	 * Progress dialog that list() creates on each call; each exit path of the worker thread
	 * dismisses it.
	 */
	private ProgressDialog myDialog;

	private String ab;
	/**
	 * Brand id of the brand_details element currently being parsed; it is reused as the parent id
	 * for that brand's nested brand_vaccine rows.
	 */
	String brand_id_ab = "";

	/**
	 * Endpoint for the brand catalogue; its response is expected to contain a Brand_List element
	 * with brand_details rows.
	 */
	private String VRBrandList = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/VR_Brand_List.aspx";
	/**
	 * Worker started by refreshBrandsList(). list()'s own worker joins it before restarting the
	 * screen, so the brand tables and the updateDB sync finish before the new instance reads them.
	 */
	private Thread brandRefreshThread;

    String isSystemVaccine;

    /**
     * Sets up the action bar and drawer and reads the login state. It may trigger an automatic
     * refresh, then builds the per-brand stock list from the local tables and attaches the
     * inflated layout to the inherited content frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.My_Stock));
        // Colours the status bar only on API levels above 19. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set, and translucency cleared, for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Old background: a grey ColorDrawable under the actionbar_bottom drawable, so the fade
        // below starts from grey.
        Drawable actionBarBackground1 = new ColorDrawable(currentColor);
        Drawable actionBarBackground2 = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[]{actionBarBackground1, actionBarBackground2});

        // Target colour: opaque red (alpha FF, RGB dc1835).
        currentColor = Color.parseColor("#FFdc1835");

        Drawable newActionBarBackground1 = new ColorDrawable(currentColor);
        Drawable newActionBarBackground2 = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable newActionBarBackground = new LayerDrawable(new Drawable[]{newActionBarBackground1, newActionBarBackground2});
        getSupportActionBar().setBackgroundDrawable(newActionBarBackground);

        // Cross-fades from the grey layer to the red layer over 20 ms. This replaces the plain red
        // background set just above.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newActionBarBackground});
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Later transitions would start from the red layer.
        oldBackground = newActionBarBackground;

		// For drawer
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Connects the inherited drawer toggle to this screen's drawer and syncs its indicator
		// state.
		drawer.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(true);

		mDrawerToggle.syncState();

		// Stock adapter used both for the unexpired-stock check and for the full listing below.
		VrBrandAdapter stockdb=new VrBrandAdapter(this);
		stockdb.Open(); 

		ChkLogin = new LoginDBAdapter(this);
		ChkNewLogin = new ProfileDBAdapter(this);

		// Reads the email from the login row. An empty login table marks the user as not signed
		// in; otherwise the profile row decides whether this is a parent login.
		ChkLogin.Open();
		Cursor cursor_login = ChkLogin.fetchalllogin();
		startManagingCursor(cursor_login);
		if(cursor_login.getCount() != 0)
		{
			uemail = cursor_login.getString(cursor_login.getColumnIndex("Email_Id"));
		
			ChkNewLogin.Open();
			Cursor cursor_Profile = ChkNewLogin.fetchallProfileDetails();
			startManagingCursor(cursor_Profile);
			if(cursor_Profile.getCount() != 0)
			{
				String userParent = cursor_Profile.getString(cursor_Profile.getColumnIndex("parent"));
				// Case-sensitive: "true" or "TRUE" leaves parentlogin false.
				if(userParent.equals("True"))
				{
					parentlogin = true;
				}                                       
			}

		}
		else
		{
			nologin = true;
		}

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so the same view can be inserted into the inherited content
		// frame at the end of onCreate.
		rootView = inflater.inflate(R.layout.activity_my_products, null, false);

		btn_add = (ImageView) rootView.findViewById(R.id.ivLaunchPicker);

		productdetails = (ListView) rootView.findViewById(R.id.products_list);
		no_products_added = (TextView) rootView.findViewById(R.id.no_products_added);
		// Launch extras must carry a "from" string when present. "refresh" starts list() at once,
		// and "refresh_list" (set by list() on restart) marks this instance as already refreshed.
		Bundle extrass = getIntent().getExtras();
		if (extrass != null) {
			if(extrass.getString("from").equals("refresh")) {
				list();
			}
			else if(extrass.getString("from").equals("refresh_list")) {
				refreshed = true;
			}
		}

		SimpleDateFormat sdf1;
		
		// Dose-record adapter, used below to count the doses already given from each stock row.
		Vac_ReminderDBAdapter vac_reminderdb = new Vac_ReminderDBAdapter(this);
		vac_reminderdb.Open(false);

		Date date;
        // Builds today's date as month/day/year without padding (month 3, day 5 gives "3/5/" plus
        // the year). It is parsed, reformatted as "05 Mar, " plus the year in the default locale,
        // and then passed to ConvertDate for the database comparison format.
        Calendar mlocalCalendar = Calendar.getInstance();
        int currentYeark = mlocalCalendar.get(Calendar.YEAR);
        int currentMonth1 = mlocalCalendar.get(Calendar.MONTH) + 1;
        int currentDay1 = mlocalCalendar.get(Calendar.DAY_OF_MONTH);
        String inp_date1 = currentMonth1 + "/" + currentDay1 + "/" + currentYeark;
        sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat mSDF = new SimpleDateFormat("dd MMM, yyyy");
        try {
            date =  sdf1.parse(inp_date1);
        }catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        Log.d("inp_date1", inp_date1);
        Log.d("mlocalTime", String.valueOf(date));
        // A parse failure leaves date null, and formatting a null date throws here.
        String current = mSDF.format(date);


		// Today at midnight in the stored stock's yyyy-MM-dd'T'HH:mm:ss.SSS form. It is used as
		// the cutoff for the expiry checks below.
		String s2current = ConvertDate(current);
		Log.d("current date ", s2current);

		// Refresh once per app session when no unexpired stock is stored locally
		Cursor check_cursor = stockdb.fetchAllBrandStockDetailsWhereStockNotExpired(s2current);
		if(check_cursor !=null) {
			if (check_cursor.getCount() == 0) {
				if(isNetworkAvailable()){
					if (!refreshed) {
						Log.d("Network Available", "Not refreshed");
						AppAnaylitics app = (AppAnaylitics) getApplicationContext();
						if (!app.getstock_refresh()) {
							app.setstock_refresh(true);
							list();
						}
					}
				}
			}
		}

		// All stock rows, expired or not. Each row is folded into brandStockItems by brand name.
		Cursor crsr=stockdb.fetchAllBrandStockDetails();
		brandStockItems=new ArrayList<>();

        brands_list = new ArrayList<>();

        if(crsr !=null){
        if(crsr.getCount()!=0){
		// Visits every stock row by absolute position. The brand name comes from the brand table;
		// rows whose brand_id has no brand row are skipped.
		for(int i=0;i<crsr.getCount();i++){
		   crsr.moveToPosition(i);
		   stockitem=new BrandStockItem();

					String brand_id = crsr.getString(crsr.getColumnIndex("brand_id"));
                    String stockid = crsr.getString(crsr.getColumnIndex("stockid"));
                    // The quantity column is trimmed and parsed as an int; a non-numeric value
                    // throws and stops onCreate.
                    int qty = Integer.parseInt(crsr.getString(crsr.getColumnIndex("quantity")).trim());
					// Counts dose records that reference this stock id; the row count is taken as
					// the number of units used.
					Cursor mycursor = vac_reminderdb.GetCountOfStockGivenForCount(stockid, false);

		   if (mycursor != null) {
			   counting = mycursor.getCount();
		   }

		   // Remaining quantity after doses already given from this stock
		   qty = qty - counting;

					// Three cases: the check passes and some quantity is left, so the remainder is
					// added; the check passes and nothing is left, so zero is added; the check
					// fails, so the row adds nothing. For example, a brand with rows 10−3
					// (passes), 5−5 (passes) and 8−0 (fails) shows 7.
					if(stockdb.SeeIfBrandNameValidForCount(brand_id, stockid, s2current)){

						if(qty > 0){
							Cursor cursor3 = stockdb.fetchBrandNameWhereBrandid(brand_id);

							if (cursor3 != null) {

								if (cursor3.getCount() != 0) {
									cursor3.moveToFirst();
									brand = cursor3.getString(cursor3.getColumnIndex("brand_name"));

                                    // Items are matched by brand name, not brand_id, so two brand
                                    // ids with the same name share one row. The first row seen for
                                    // a name fixes the stock id, batch, dates and notes shown for
                                    // it.
                                    if(brands_list.contains(brand))
                                    {
                                        for(int j=0;j<brandStockItems.size();j++)
                                        {
                                            if(brandStockItems.get(j).brandname.equals(brand))
                                            {
                                                Integer brandstock_int = Integer.parseInt(brandStockItems.get(j).quantity);
                                                Integer localstock_int = Integer.parseInt(crsr.getString(crsr.getColumnIndex("quantity")));
                                                brandStockItems.get(j).quantity = String.valueOf(brandstock_int + qty);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // First row for this brand name: the item takes its
                                        // details from this stock row and starts with the
                                        // remaining quantity.
                                        brands_list.add(brand);

                                        stockitem.company_name = cursor3.getString(cursor3.getColumnIndex("company_name"));
                                        stockitem.vaccine_type = cursor3.getString(cursor3.getColumnIndex("vac_type"));
                                        stockitem.brandname = brand;
                                        stockitem.brand_id = crsr.getString(crsr.getColumnIndex("brand_id"));
                                        stockitem.stockid = crsr.getString(crsr.getColumnIndex("stockid"));
                                        stockitem.userid = crsr.getString(crsr.getColumnIndex("userid"));
                                        stockitem.batch_no = crsr.getString(crsr.getColumnIndex("batch_no"));
                                        stockitem.purchase_date = crsr.getString(crsr.getColumnIndex("purchase_date"));
                                        stockitem.quantity = String.valueOf(qty);
                                        stockitem.expiry_date = crsr.getString(crsr.getColumnIndex("expiry_date"));
                                        stockitem.added_date = crsr.getString(crsr.getColumnIndex("added_date"));
                                        stockitem.notes = crsr.getString(crsr.getColumnIndex("notes"));
                                        brandStockItems.add(stockitem);
                                    }
								}
							}

						}else{
							Cursor cursor3 = stockdb.fetchBrandNameWhereBrandid(brand_id);

							if (cursor3 != null) {

								if (cursor3.getCount() != 0) {
									cursor3.moveToFirst();
									brand = cursor3.getString(cursor3.getColumnIndex("brand_name"));

                                    if(brands_list.contains(brand))
                                    {
                                        for(int j=0;j<brandStockItems.size();j++)
                                        {
                                            if(brandStockItems.get(j).brandname.equals(brand))
                                            {
                                                // qty is zero or negative in this branch, so
                                                // Math.max adds 0. An over-used stock (say 5 units,
                                                // 7 doses, qty −2) cannot pull the brand total down.
                                                brandStockItems.get(j).quantity = String.valueOf(Integer.parseInt(brandStockItems.get(j).quantity) + Math.max(qty, 0));
                                            }
                                        }
                                    }
                                    else
                                    {
                                        brands_list.add(brand);

                                        stockitem.company_name = cursor3.getString(cursor3.getColumnIndex("company_name"));
                                        stockitem.vaccine_type = cursor3.getString(cursor3.getColumnIndex("vac_type"));
                                        stockitem.brandname = brand;
                                        stockitem.brand_id = crsr.getString(crsr.getColumnIndex("brand_id"));
                                        stockitem.stockid = crsr.getString(crsr.getColumnIndex("stockid"));
                                        stockitem.userid = crsr.getString(crsr.getColumnIndex("userid"));
                                        stockitem.batch_no = crsr.getString(crsr.getColumnIndex("batch_no"));
                                        stockitem.purchase_date = crsr.getString(crsr.getColumnIndex("purchase_date"));
                                        // The brand still gets a row, with quantity "0", even when
                                        // its first stock row has nothing left.
                                        stockitem.quantity = "0";
                                        stockitem.expiry_date = crsr.getString(crsr.getColumnIndex("expiry_date"));
                                        stockitem.added_date = crsr.getString(crsr.getColumnIndex("added_date"));
                                        stockitem.notes = crsr.getString(crsr.getColumnIndex("notes"));
                                        brandStockItems.add(stockitem);
                                    }
								}
							}

						}

					}
					else{
						// Rows that fail SeeIfBrandNameValidForCount contribute no quantity. If
						// such a row is the first for its brand, the brand is still listed with
						// quantity "0".
						Cursor cursor3 = stockdb.fetchBrandNameWhereBrandid(brand_id);

						if (cursor3 != null) {

							if (cursor3.getCount() != 0) {
								cursor3.moveToFirst();
								brand = cursor3.getString(cursor3.getColumnIndex("brand_name"));

                                if(brands_list.contains(brand))
                                {
                                    for(int j=0;j<brandStockItems.size();j++)
                                    {
                                        if(brandStockItems.get(j).brandname.equals(brand))
                                        {
                                            brandStockItems.get(j).quantity = String.valueOf(Integer.parseInt(brandStockItems.get(j).quantity));
                                        }
                                    }
                                }
                                else
                                {
                                    brands_list.add(brand);

                                    stockitem.company_name = cursor3.getString(cursor3.getColumnIndex("company_name"));
                                    stockitem.vaccine_type = cursor3.getString(cursor3.getColumnIndex("vac_type"));
                                    stockitem.brandname = brand;
                                    stockitem.brand_id = crsr.getString(crsr.getColumnIndex("brand_id"));
                                    stockitem.stockid = crsr.getString(crsr.getColumnIndex("stockid"));
                                    stockitem.userid = crsr.getString(crsr.getColumnIndex("userid"));
                                    stockitem.batch_no = crsr.getString(crsr.getColumnIndex("batch_no"));
                                    stockitem.purchase_date = crsr.getString(crsr.getColumnIndex("purchase_date"));
                                    stockitem.quantity = "0";
                                    stockitem.expiry_date = crsr.getString(crsr.getColumnIndex("expiry_date"));
                                    stockitem.added_date = crsr.getString(crsr.getColumnIndex("added_date"));
                                    stockitem.notes = crsr.getString(crsr.getColumnIndex("notes"));
                                    brandStockItems.add(stockitem);
                                }
							}
						}

					}
                }
            } else {
                // Shown only when there are no stock rows at all. When every brand sums to zero,
                // the list shows rows with 0 instead.
                no_products_added.setVisibility(View.VISIBLE);
            }
        }

		// Rows come from brandStockItems in the order brands were first seen in the stock cursor.
		BrandStockAdapter prodadapter=new BrandStockAdapter(this,1, brandStockItems);
		productdetails.setAdapter(prodadapter);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not signed in gets a centred toast. Otherwise the stock entry
				// screen opens and this list stays on the back stack beneath it.
				if(nologin) {
						Toast toast = Toast.makeText(MyProducts.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
						toast.show();
					
				}
				else {
					Intent intent = new Intent(MyProducts.this, ProductDetails.class);
					startActivity(intent);

				}
			}
		});

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 places the stock layout below any children the inherited content frame already
		// holds.
		content.addView(rootView, 0);

	}

	/**
	 * Opens HomeFragmentNew instead of calling super, so Back never finishes this activity; a new
	 * home activity is started on top of it each time.
	 */
	@Override
	public void onBackPressed() {

		Intent intent1 = new Intent(MyProducts.this, HomeFragmentNew.class);
		startActivity(intent1);

	}

	/**
	 * Shows the sync action with a refresh icon whenever the menu contains it. Returning true lets
	 * the menu be displayed.
	 */
	public boolean onPrepareOptionsMenu (Menu menu) {
	    MenuItem item = menu.findItem(R.id.action_sync);
	    if(item != null){
	    	item.setIcon(R.drawable.ic_action_refresh);
	    	item.setVisible(true);
	    }
	    return true;
	}


	/**
	 * Sync starts list() when some network is active; otherwise an alert with a single no-op OK
	 * button appears. The event is then passed on to the inherited handler as well.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_sync:
			if(isNetworkAvailable()){
				list();
			}
			else{
				// This already runs on the UI thread, so runOnUiThread executes the runnable
				// immediately.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(MyProducts.this)
								.setTitle(getResources().getString(R.string.My_Stock))
								.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
								.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// do nothing
									}
								})
								.show();
					}
				});
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Any active NetworkInfo counts as available, whatever its connected state. It relies on
	 * rootView, so it must not be called before the layout is inflated in onCreate.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Shows a non-cancelable progress dialog, starts the brand refresh thread, and then fetches
	 * the stock list on a second thread. The Cancel button only dismisses the dialog; neither
	 * thread is stopped.
	 */
	void list() {

		myDialog = new ProgressDialog(MyProducts.this);
		myDialog.setMessage(getResources().getString(R.string.refresh_stock_list));
		myDialog.setCancelable(false);
		myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try{
					dialog.dismiss();
				}catch (Exception e){}
			}
		}); 
		myDialog.show();

		// Started before the stock thread so that brandRefreshThread is set when the stock thread
		// later joins it.
		refreshBrandsList();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					if(!nologin) {

						XMLParser parser = new XMLParser();
						VrBrandAdapter stockdb = new VrBrandAdapter(MyProducts.this);
						stockdb.Open();

						// The email is appended without URL encoding. A null uemail cannot reach
						// here because nologin is checked first.
						xml = parser.getXmlFromUrl(VRBrandStockList + "?user_email=" + uemail); // getting XML from URL
						Log.d("URL",VRBrandStockList + "?user_email=" + uemail);
						Document doc = parser.getDomElement(xml); // getting DOM element

						// Only the first Stock_List element is read for the Sucess flag; a
						// response without one just dismisses the dialog.
						NodeList nl = doc.getElementsByTagName("Stock_List");
						Log.d("parser", String.valueOf(nl.getLength()));
						if(nl.getLength() != 0){
							Element e_list = (Element) nl.item(0);

							Log.d("parser",parser.getValue(e_list, "Sucess").toString());

							// Only the exact text "True" (after trimming) continues. The whole
							// local stock table is deleted before the new rows go in, so an
							// exception mid-loop leaves only the rows inserted so far.
							if (parser.getValue(e_list, "Sucess").toString().trim().equals("True")) {
								stockdb.deleteAllProductDetails();
								nl = doc.getElementsByTagName("stock_details");

								if (nl.getLength() != 0) {

									// Each stock_details element becomes one stock row. Its
									// stock_id tag is stored in the column onCreate reads as
									// stockid.
									for (int i = 0; i < nl.getLength(); i++) {
										Element e_stock = (Element) nl.item(i);
										stockdb.insertIntoBrandStockTable(parser.getValue(e_stock, "stock_id"),
												parser.getValue(e_stock, "brand_id"),
												parser.getValue(e_stock, "userid"),
												parser.getValue(e_stock, "batch_no"),
												parser.getValue(e_stock, "purchase_date"),
												parser.getValue(e_stock, "quantity"),
												parser.getValue(e_stock, "expiry_date"),
												parser.getValue(e_stock, "added_date"),
												parser.getValue(e_stock, "notes"));
		                            }
		                          
		                        }
								// Waits for the brand thread, including its full updateDB sync, so
								// the restarted screen finds brand names for every refreshed stock
								// row.
								try {
									if (brandRefreshThread != null) {
										brandRefreshThread.join();
									}
									// Restart the screen so the refreshed stock is shown
									runOnUiThread(new Runnable() {
										public void run() {
											finish();
											Intent intent = new Intent(MyProducts.this, MyProducts.class);
											Bundle extras = new Bundle();
											extras.putString("from", "refresh_list");
											intent.putExtras(extras);
											startActivity(intent);
										}
									});
									// Dismissed after the restart runnable is queued; both run on
									// the UI thread in order.
									runOnUiThread(new Runnable() {
										public void run() {

											myDialog.dismiss();
										}
									});
								} catch (Exception e) {
									Log.d("Message", e.getMessage());
								}
							}else{
								// Server reported failure: local stock is kept unchanged and only
								// the dialog is closed.
								runOnUiThread(new Runnable() {
									public void run() {

										myDialog.dismiss();
									}
								});
							}
						}else{
							// No Stock_List element in the response: the local stock is kept and
							// only the dialog is closed.
							runOnUiThread(new Runnable() {
								public void run() {

									myDialog.dismiss();
								}
							});
						}
					}
					else{
						// Not signed in: nothing is fetched, and the user is told to log in.
						runOnUiThread(new Runnable() {
							public void run() {
								myDialog.dismiss();
								Toast toast = Toast.makeText(MyProducts.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
								toast.show();
							}
						});
					}
				} catch (Exception ex) {
					// dismiss the dialog once done
					try{
						// The dismiss is attempted from the worker thread inside its own try; any
						// exception from it is ignored so the alert below still appears.
						myDialog.dismiss();
					}catch (Exception x){

					}
					ex.printStackTrace();
					// Any failure in fetching, parsing or storing the stock list ends in the same
					// limited-connectivity alert.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							new AlertDialog.Builder(MyProducts.this)
									.setTitle(getResources().getString(R.string.My_Stock))
									.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
									.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// do nothing
										}
									})
									.show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Fetches the brand catalogue on a background thread, replaces both brand tables when the
	 * server reports success, and then runs updateDB on the same thread. The thread is stored so
	 * list() can wait for it.
	 */
	void refreshBrandsList() {
        brandRefreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                // updateDB below runs whenever the user is signed in, even if the Brand_List
                // element is missing or its flag is not "True".
                if(!nologin) {
                    XMLParser parser = new XMLParser();

                    VrBrandAdapter branddb = new VrBrandAdapter(MyProducts.this);
                    branddb.Open();

                    xml = parser.getXmlFromUrl(VRBrandList + "?user_email="+uemail); // getting XML from URL
                    Log.d("URL", VRBrandList + "?user_email=" + uemail);
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    // Only the first Brand_List element decides success; brand rows are read from
                    // all brand_details elements.
                    NodeList nl = doc.getElementsByTagName("Brand_List");
                    Log.d("parser", String.valueOf(nl.getLength()));
                    if (nl.getLength() != 0) {
                        Element e_list = (Element) nl.item(0);

                        Log.d("parser", parser.getValue(e_list, "Sucess").toString());

                        if (parser.getValue(e_list, "Sucess").toString().trim().equals("True")) {

                            // Both brand tables are cleared before any insert, so a failure
                            // partway through leaves a partial catalogue.
                            branddb.deleteAllDetailsTable1();
                            branddb.deleteAllDetailsTable2();

                            nl = doc.getElementsByTagName("brand_details");

                            if (nl.getLength() != 0) {

                                for (int i = 0; i < nl.getLength(); i++) {
                                    Element e_brand = (Element) nl.item(i);

                                    // One brand row per brand_details element, with its
                                    // system_vaccine flag stored as given.
                                    brand_id_ab = parser.getValue(e_brand, "brand_id");
                                    String brand_name = parser.getValue(e_brand, "brand_name");
                                    String company_name = parser.getValue(e_brand, "company_name");
                                    String vac_type = parser.getValue(e_brand, "vac_type");
                                    String brand_country = parser.getValue(e_brand, "brand_country");
                                    String userid = parser.getValue(e_brand, "userid");
                                    String system_vaccine = parser.getValue(e_brand, "system_vaccine");

                                    branddb.insertIntoBrandNamesTable(brand_id_ab, brand_name, company_name, vac_type, brand_country, userid, system_vaccine);

                                    // getElementsByTagName searches every descendant of this brand
                                    // element. Each brand_vaccine found links a vaccine id to the
                                    // current brand_id_ab.
                                    if (((Element) nl.item(i)).getElementsByTagName("brand_vaccine_details").getLength() != 0) {

                                        NodeList temp_nl = ((Element) nl.item(i)).getElementsByTagName("brand_vaccine");

                                        Log.d("parser", String.valueOf(temp_nl.getLength()));
                                        if (temp_nl.getLength() != 0) {
                                            for (int j = 0; j < temp_nl.getLength(); j++) {
                                                Element e_brand_vaccine = (Element) temp_nl.item(j);

                                                String brand_vacid = parser.getValue(e_brand_vaccine, "brand_vacid");
                                                String vaccine_id = parser.getValue(e_brand_vaccine, "vaccine_id");

                                                Log.d("brand_vacid", brand_vacid);
                                                Log.d("brand_id_ab", brand_id_ab);
                                                Log.d("vaccine_id", vaccine_id);

                                                // Inserts the brand–vaccine link under the brand id
                                                // set earlier in this iteration.
                                                branddb.insertIntoBrandVaccinesTable(brand_vacid, brand_id_ab, vaccine_id);
                                            }
                                        }
                                    }

                                }


                            }
                        }

                    }
                    // Runs the full data sync on this background thread. list() joins this thread,
                    // so it waits for the sync as well.
                    updateDB();
                }else{
                    Toast toast = Toast.makeText(MyProducts.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }

                } catch (Exception ex) {
                    // Errors from the brand fetch or the sync are only logged, and list() still
                    // proceeds once this thread ends.
                    Log.d("Message", ex.getMessage());
                }
            }
        });
        brandRefreshThread.start();
    }

    /**
     * Mirrors the server's copy of the user's data into local tables from one sync response. For
     * each section it inserts or updates by id, collects the ids into a comma-separated list and
     * passes that list to a delete-by-not-id call, so local rows absent from the response are
     * removed. Children are synced first, because later sections look up each child's custom
     * setting. At the end, schedules are regenerated for every stored child.
     */
    public void updateDB(){

        LoginDBAdapter loginAdapter = new LoginDBAdapter(MyProducts.this);
        loginAdapter.Open();
        // The email comes from the login table. With no login row it stays empty and the whole
        // sync is skipped.
        Cursor crsr = loginAdapter.fetchalllogin();
        loginAdapter.close();
        String login_emailid = "";

        if(crsr.getCount()!=0)
        {
            login_emailid =crsr.getString(crsr.getColumnIndex("Email_Id"));
        }
        crsr.close();

        if(!login_emailid.equals("")){

            String URL = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";
            XMLParser parser = new XMLParser();
            // One request returns every section; each NodeList below is read from the same
            // document.
            Document doc = parser.getDomElement(parser.getXmlFromUrl(URL + "?user_email=" + login_emailid)); // getting DOM element

            NodeList nl_child = doc.getElementsByTagName(KEY_child);
            NodeList nl_opt = doc.getElementsByTagName(KEY_opt);
            NodeList nl_give = doc.getElementsByTagName(KEY_give);

            NodeList nl_reminder = doc.getElementsByTagName(KEY_Reminder);

            NodeList nl_Education = doc.getElementsByTagName("Education");
            NodeList nl_Profession = doc.getElementsByTagName("Profession");
            NodeList nl_userprofile = doc.getElementsByTagName("UserProfile");

            NodeList nl_rem_change_setting = doc.getElementsByTagName("VacReminderSettings");

            NodeList nl_userVacAssign = doc.getElementsByTagName("UserVacAssign");

            NodeList nl_userVacName = doc.getElementsByTagName("UserVacName");

            NodeList nl_userVacSchedule= doc.getElementsByTagName("UserVacSchedule");

            NodeList nl_skip = doc.getElementsByTagName("skip");

            doc.getElementsByTagName(KEY_Vaccine_Version);

            Vac_ReminderDBAdapter vacdba = new Vac_ReminderDBAdapter(MyProducts.this);
            vacdba.Open(false);

            ProfileDBAdapter profiledb = new ProfileDBAdapter(MyProducts.this);
            profiledb.Open();

            // Ids received from the server; local rows not in these lists are deleted
            String s_child_ids="";

            // For each child element every field is read as text, and the stored child row is then
            // updated or inserted by child_id.
            for(int i=0;i<nl_child.getLength();i++) {

                Element e_temp_child = (Element) nl_child.item(i);

                String child_id = parser.getValue(e_temp_child, "child_id");
                String child_name = parser.getValue(e_temp_child, "child_name");
                String dob = parser.getValue(e_temp_child, "dob");
                String sex = parser.getValue(e_temp_child, "sex");
                String address = parser.getValue(e_temp_child, "address");
                String email = parser.getValue(e_temp_child, "email");
                String mobile = parser.getValue(e_temp_child, "mobile");
                String refering_doctor = parser.getValue(e_temp_child, "refering_doctor");
                String doctor_email = parser.getValue(e_temp_child, "doctor_email");
                String user_id = parser.getValue(e_temp_child, "user_id");
                String date_added = parser.getValue(e_temp_child, "date_added");
                String country = parser.getValue(e_temp_child, "country");
                String vaccine_email = parser.getValue(e_temp_child, "vaccine_email");
                String child_image = parser.getValue(e_temp_child, "child_image");
                String verifymobcode = parser.getValue(e_temp_child, "verifymobcode");
                String isverifymobcode = parser.getValue(e_temp_child, "isverifymobcode");
                String countrycode = parser.getValue(e_temp_child, "countrycode");
                String email_status = parser.getValue(e_temp_child, "email_status");
                String sms_status = parser.getValue(e_temp_child, "sms_status");
                String parent_email_status = parser.getValue(e_temp_child, "parent_email_status");
                String parent_sms_status = parser.getValue(e_temp_child, "parent_sms_status");
                String schedule_year = parser.getValue(e_temp_child, "schedule_year");
                String stateid = parser.getValue(e_temp_child, "stateid");
                String resendtime = parser.getValue(e_temp_child, "resendtime");
                String resendcount = parser.getValue(e_temp_child, "resendcount");
                String verify = parser.getValue(e_temp_child, "Verify");
                String image_data = parser.getValue(e_temp_child, "image_data");
                String customsch = parser.getValue(e_temp_child, "customsch");


                // Base64 with flags 0 (default); an empty image_data leaves image_bytes null.
                byte[] image_bytes = null;
                if(!image_data.equals("")){
                    image_bytes = Base64.decode(image_data, 0);
                }
                Cursor cfetch=vacdba.fetchChildrenByChildID(child_id);
                if (cfetch.getCount() != 0) {

                    // An existing child gets every synced field overwritten, then its
                    // custom-schedule value is written separately.
                    vacdba.updateChildrenFull(child_id, child_name, dob, sex, address, email, mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, resendtime, resendcount, verify, image_bytes);

                    vacdba.updateChildrenCustom(child_id, customsch);

                    if (cfetch.getString(cfetch.getColumnIndex("dob")).equals(dob) &&
                            cfetch.getString(cfetch.getColumnIndex("sex")).equals(sex) &&
                            cfetch.getString(cfetch.getColumnIndex("schedule_year")).equals(schedule_year) &&
                            cfetch.getString(cfetch.getColumnIndex("country")).equals(country) &&
                            cfetch.getString(cfetch.getColumnIndex("stateid")).equals(stateid)) {

                    }
                } else {

                    // A new child is inserted with two null fields and four "0" count columns.
                    // When the child has a country, updateChildrenDoseCount below replaces those
                    // counts.
                    vacdba.insertChildren(child_id, child_name, dob, sex, address, email, mobile, refering_doctor, doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, null, null, "0", "0", "0", "0", resendtime, resendcount, verify, image_bytes, customsch);

                }
                cfetch.close();

                Date sysdate = Calendar.getInstance().getTime();
                // Schedule generation needs a country. The dob must parse through ConvertToDate,
                // and a failed parse passes a null birth date on.
                if (!country.equals("")) {

                    Date tempdob = ConvertToDate(dob);

                    final GenerateSchedules objGenerateSchedules = new GenerateSchedules(this);

                    // Builds the child's schedule, stores it as grouped and dated JSON bytes,
                    // updates the dose item table, and saves the red, orange, green and gray
                    // counts as strings on the child row.
                    final GetChildSchedule objfinalchildschdule = objGenerateSchedules.VaccineWiseSchedule(child_id, country, sex, schedule_year, tempdob, stateid, false);
                    byte[] listschedules = objGenerateSchedules.ConvertListWiseToJSON(objfinalchildschdule.groupitems);
                    byte[] doseschedules = objGenerateSchedules.ConvertDateWiseToJSON(objfinalchildschdule.doseitems);
                    DoseCount objdosecnt = objfinalchildschdule.dosecnt;

                    objGenerateSchedules.UpdateDoseItemTable(child_id, child_name, objfinalchildschdule.doseitems, String.valueOf(false));

                    vacdba.updateChildrenListSchedule(child_id, listschedules);
                    vacdba.updateChildrenDoseSchedule(child_id, doseschedules);

                    vacdba.updateChildrenDoseCount(child_id, String.valueOf(objdosecnt.RedCount), String.valueOf(objdosecnt.OrangeCount), String.valueOf(objdosecnt.GreenCount), String.valueOf(objdosecnt.GrayCount));
                }
                if (s_child_ids.equals("")) {
                    s_child_ids = child_id;
                } else {
                    s_child_ids = s_child_ids + "," + child_id;
                }
            }

            // Removes local children whose ids are not in the list just built.
            vacdba.deleteChildrenByNotID(s_child_ids);

            String s_Opted_Ids="";

            // Vaccine opt-ins: upserted by vaccine_opted_id. Pruning uses the false flag here; the
            // vrc_opt pass below uses true.
            for(int i=0;i<nl_opt.getLength();i++) {

                Element e_temp_opt = (Element) nl_opt.item(i);

                String vaccine_opted_id = parser.getValue(e_temp_opt, KEY_vaccine_opted_id);
                String vaccine_cat_id = parser.getValue(e_temp_opt, KEY_vaccine_cat_id);
                String temp_vaccine_id = parser.getValue(e_temp_opt, KEY_vaccine_id);
                String temp_child_id = parser.getValue(e_temp_opt, KEY_child_id);

                // The second argument comes from fetchChildrenCustom for this child, so the child
                // rows written above must already be stored.
                Cursor ofetch=vacdba.fetchVaccineOptedsBYOptedID(vaccine_opted_id,vacdba.fetchChildrenCustom(temp_child_id));
                if (ofetch.getCount() != 0) {
                    vacdba.updateVaccineOpted(vaccine_opted_id, temp_child_id, vaccine_cat_id, temp_vaccine_id);
                } else {

                    vacdba.insertVaccineOpted(vaccine_opted_id, temp_child_id, vaccine_cat_id, temp_vaccine_id);

                }
                ofetch.close();

                if (s_Opted_Ids.equals("")) {
                    s_Opted_Ids = vaccine_opted_id;
                } else {
                    s_Opted_Ids = s_Opted_Ids + "," + vaccine_opted_id;
                }
            }

            vacdba.deleteVaccineOptedByNotOptedID(s_Opted_Ids,false);

            String s_given_ids="";

            // Given-dose records: upserted by vaccine_given_id, including the brand and stock ids
            // that onCreate's remaining-quantity count relies on.
            for(int i=0;i<nl_give.getLength();i++) {

                Element e_temp_give = (Element) nl_give.item(i);

                String vaccine_given_id = parser.getValue(e_temp_give, KEY_vaccine_given_id);
                String temp_schedule_id = parser.getValue(e_temp_give, KEY_schedule_id);
                String temp_child_id = parser.getValue(e_temp_give, KEY_child_id);
                String from_table = parser.getValue(e_temp_give, KEY_from_table);
                String given_date = parser.getValue(e_temp_give, KEY_given_date);
                String dose_no = parser.getValue(e_temp_give, "Dose_No");
                String brand_id = parser.getValue(e_temp_give, "brand_id");
                String stock_id = parser.getValue(e_temp_give, "stock_id");
                String batch_number = parser.getValue(e_temp_give, "batch_number");
                String expiry_date = parser.getValue(e_temp_give, "expiry_date");
                String body_site = parser.getValue(e_temp_give, "body_site");
                String vac_route = parser.getValue(e_temp_give, "vac_route");
                String given_notes = parser.getValue(e_temp_give, "given_notes");

                Cursor gfetch=vacdba.fetchAllVaccineGivensByGivenID(vaccine_given_id,vacdba.fetchChildrenCustom(temp_child_id));
                if (gfetch.getCount() != 0) {
                    vacdba.updateVaccineGiven(vaccine_given_id, temp_schedule_id, temp_child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                } else {
                    vacdba.insertVaccineGiven(vaccine_given_id, temp_schedule_id, temp_child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                }
                gfetch.close();

                if (s_given_ids.equals("")) {
                    s_given_ids = vaccine_given_id;
                } else {
                    s_given_ids = s_given_ids + "," + vaccine_given_id;
                }
            }
            // Pruning uses the false flag here; the vrcgive pass below uses true.
            vacdba.deleteVaccineGivenByNoGivenID(s_given_ids,false);


            //--------------------For Reminder Changes and Education, Profession, UserProfile,RemChangeSettings--------------------------------------------//

            NodeList nl_vrc_opt = doc.getElementsByTagName("vrc_opt");

            String s_vrc_opt_ids="";

            // Second opt-in pass over elements whose tags carry a vrc_ prefix. It writes through
            // the same update and insert calls but prunes with true.
            for(int i=0;i<nl_vrc_opt.getLength();i++) {

                Element e_temp_opt = (Element) nl_vrc_opt.item(i);

                String vaccine_opted_id = parser.getValue(e_temp_opt, "vrc_vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(e_temp_opt, "vrc_vaccine_cat_id");
                String temp_vaccine_id = parser.getValue(e_temp_opt, "vrc_opted_vaccine_id");
                String temp_child_id = parser.getValue(e_temp_opt, "vrc_opted_child_id");

                Cursor ofetch=vacdba.fetchVaccineOptedsBYOptedID(vaccine_opted_id,vacdba.fetchChildrenCustom(temp_child_id));
                if (ofetch.getCount() != 0) {
                    vacdba.updateVaccineOpted(vaccine_opted_id, temp_child_id, vaccine_cat_id, temp_vaccine_id);
                } else {
                    vacdba.insertVaccineOpted(vaccine_opted_id, temp_child_id, vaccine_cat_id, temp_vaccine_id);
                }
                ofetch.close();

                if (s_vrc_opt_ids.equals("")) {
                    s_vrc_opt_ids = vaccine_opted_id;
                } else {
                    s_vrc_opt_ids = s_vrc_opt_ids + "," + vaccine_opted_id;
                }
            }

            vacdba.deleteVaccineOptedByNotOptedID(s_vrc_opt_ids,true);

            NodeList nl_vrc_give = doc.getElementsByTagName("vrcgive");

            String s_vrc_given_ids="";

            // Second given-dose pass over vrcgive elements with vrc_-prefixed fields, pruned with
            // the true flag.
            for(int i=0;i<nl_vrc_give.getLength();i++) {

                Element e_temp_give = (Element) nl_vrc_give.item(i);

                String vaccine_given_id = parser.getValue(e_temp_give, "vrc_vaccine_given_id");
                String temp_schedule_id = parser.getValue(e_temp_give, "vrc_given_schedule_id");
                String temp_child_id = parser.getValue(e_temp_give, "vrc_given_child_id");
                String from_table = parser.getValue(e_temp_give, "vrc_give_from_table");
                String given_date = parser.getValue(e_temp_give, "vrc_given_date");
                String dose_no = parser.getValue(e_temp_give, "vrc_Dose_No");
                String brand_id = parser.getValue(e_temp_give, "vrc_brand_id");
                String stock_id = parser.getValue(e_temp_give, "vrc_stock_id");
                String batch_number = parser.getValue(e_temp_give, "vrc_batch_number");
                String expiry_date = parser.getValue(e_temp_give, "vrc_expiry_date");
                String body_site = parser.getValue(e_temp_give, "vrc_body_site");
                String vac_route = parser.getValue(e_temp_give, "vrc_vac_route");
                String given_notes = parser.getValue(e_temp_give, "vrc_given_notes");

                Cursor gfetch=vacdba.fetchAllVaccineGivensByGivenID(vaccine_given_id,vacdba.fetchChildrenCustom(temp_child_id));
                if (gfetch.getCount() != 0) {
                    vacdba.updateVaccineGiven(vaccine_given_id, temp_schedule_id, temp_child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                } else {
                    vacdba.insertVaccineGiven(vaccine_given_id, temp_schedule_id, temp_child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                }
                gfetch.close();

                if (s_vrc_given_ids.equals("")) {
                    s_vrc_given_ids = vaccine_given_id;
                } else {
                    s_vrc_given_ids = s_vrc_given_ids + "," + vaccine_given_id;
                }
            }
            vacdba.deleteVaccineGivenByNoGivenID(s_vrc_given_ids,true);

            NodeList nl_vrc_skip = doc.getElementsByTagName("vrcskip");
            String s_vrc_skip_ids = "";
            // Skipped-dose records from vrcskip elements, upserted by skip id and pruned with the
            // true flag. The plain skip elements are handled near the end with false.
            for(int i=0;i<nl_vrc_skip.getLength();i++)
            {
                Element e_vrc_skip = (Element) nl_vrc_skip.item(i);

                String skipid = parser.getValue(e_vrc_skip, "vrc_skipid");
                String schedule_id = parser.getValue(e_vrc_skip, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(e_vrc_skip, "vrc_skip_vaccine_id");
                String child_id = parser.getValue(e_vrc_skip, "vrc_skip_child_id");
                String from_table = parser.getValue(e_vrc_skip, "vrc_skip_from_table");
                String dose_no = parser.getValue(e_vrc_skip, "vrc_skip_Dose_No");
                String skipdate = parser.getValue(e_vrc_skip, "vrc_skipdate");
                String skip_notes = parser.getValue(e_vrc_skip, "vrc_skip_notes");

                Cursor sfetch=vacdba.fetchSkipVaccineBySkipID(skipid,vacdba.fetchChildrenCustom(child_id));
                if (sfetch.getCount() != 0) {
                    vacdba.updateSkip_Vaccine(skipid,schedule_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);
                } else {
                    vacdba.insertSkip_Vaccine(skipid,schedule_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);
                }
                sfetch.close();

                if (s_vrc_skip_ids.equals("")) {
                    s_vrc_skip_ids = skipid;
                } else {
                    s_vrc_skip_ids = s_vrc_skip_ids + "," + skipid;
                }
            }
            vacdba.deleteSkipVaccineByNotSkipID(s_vrc_skip_ids,true);

            NodeList nl_vrc_category = doc.getElementsByTagName("vrc_category");
            String s_category_ids = "";
            // Vaccine categories from vrc_category, looked up, written and pruned with the true
            // flag.
            for(int i=0;i<nl_vrc_category.getLength();i++)
            {
                Element e_category = (Element) nl_vrc_category.item(i);

                String temp_catid=parser.getValue(e_category, "vrc_catid");
                String catname=parser.getValue(e_category, "vrc_catname");
                String subdate=parser.getValue(e_category, "vrc_cat_subdate");
                String status=parser.getValue(e_category, "vrc_cat_status");
                String oldcatid=parser.getValue(e_category, "vrc_oldcatid");

                Cursor catfetch=vacdba.fetchCategoryByCatID(temp_catid,true);
                if(catfetch.getCount()!=0)
                {
                    vacdba.updateVaccineCategory(temp_catid,catname,subdate,status,oldcatid,true);
                }
                else
                {
                    vacdba.insertVaccineCategory(temp_catid,catname,subdate,status,oldcatid,true);
                }
                catfetch.close();

                if(s_category_ids.equals(""))
                {
                    s_category_ids = temp_catid;
                }
                else
                {
                    s_category_ids = s_category_ids + "," + temp_catid;
                }
            }
            vacdba.deleteVaccineCategoryByNotCatID(s_category_ids,true);


            NodeList nl_vrc_vaccine = doc.getElementsByTagName("vrc_vaccine");
            String s_vaccine_ids = "";
            // Vaccines from vrc_vaccine, keyed by vaccine id with the true flag. The display index
            // and short name are read but not passed to either write call.
            for(int i=0;i<nl_vrc_vaccine.getLength();i++)
            {
                Element e_vaccine = (Element) nl_vrc_vaccine.item(i);

                String vaccine_id = parser.getValue(e_vaccine, "vrc_vaccine_id");
                String vac_catid = parser.getValue(e_vaccine, "vrc_vac_catid");
                String vaccine_name = parser.getValue(e_vaccine, "vrc_vaccine_name");
                String subdate = parser.getValue(e_vaccine, "vrc_vac_subdate");
                String status = parser.getValue(e_vaccine, "vrc_vac_status");
                String Boys_Vaccine=parser.getValue(e_vaccine, "vrc_Boys_Vaccine");
                String Girls_Vaccine=parser.getValue(e_vaccine, "vrc_Girls_Vaccine");
                String displayindex = parser.getValue(e_vaccine, "vrc_displayindex");
                String short_vacname=parser.getValue(e_vaccine, "vrc_short_vacname");
                String oldvaccineid = parser.getValue(e_vaccine,"vrc_oldvaccine_id");

                Cursor vacfetch=vacdba.fetchVaccineByVacID(vaccine_id,true);
                if(vacfetch.getCount() != 0)
                {
                    vacdba.updateVaccine(vaccine_id,vac_catid,vaccine_name,subdate,status,Boys_Vaccine,Girls_Vaccine,oldvaccineid,true);
                }
                else
                {
                    vacdba.insertVaccine(vaccine_id,vac_catid,vaccine_name,subdate,status,Boys_Vaccine,Girls_Vaccine,oldvaccineid,true);
                }
                vacfetch.close();

                if(s_vaccine_ids.equals(""))
                {
                    s_vaccine_ids = vaccine_id;
                }
                else
                {
                    s_vaccine_ids = s_vaccine_ids + "," + vaccine_id;
                }
            }
            vacdba.deleteVaccineByNotVacID(s_vaccine_ids,true);


            NodeList nl_vrc_schedule = doc.getElementsByTagName("vrc_schedule");
            String s_schedule_ids = "";
            // Schedule rows from vrc_schedule. Due and end offsets, dose data and the disp_ fields
            // are stored as text, and each write call ends with two empty strings.
            for(int i=0;i<nl_vrc_schedule.getLength();i++) {
                Element e_schedule = (Element) nl_vrc_schedule.item(i);

                String schedule_id = parser.getValue(e_schedule, "vrc_schedule_id");
                String given_vaccine_id = parser.getValue(e_schedule, "vrc_given_vaccine_id");
                String country_id = parser.getValue(e_schedule, "vrc_country_id");
                String year = parser.getValue(e_schedule, "vrc_year");
                String due_days = parser.getValue(e_schedule, "vrc_due_days");
                String due_months = parser.getValue(e_schedule, "vrc_due_months");
                String due_years = parser.getValue(e_schedule, "vrc_due_years");
                String end_days = parser.getValue(e_schedule, "vrc_end_days");
                String end_months = parser.getValue(e_schedule, "vrc_end_months");
                String end_years = parser.getValue(e_schedule, "vrc_end_years");
                String dose_no = parser.getValue(e_schedule, "vrc_dose_no");
                String dose_name = parser.getValue(e_schedule, "vrc_dose_name");
                String set_previous_given = parser.getValue(e_schedule, "vrc_set_previous_given");
                String booster = parser.getValue(e_schedule, "vrc_booster");
                String booster_doses = parser.getValue(e_schedule, "vrc_booster_doses");
                String dose_desc = parser.getValue(e_schedule, "vrc_dose_desc");
                String not_comp = parser.getValue(e_schedule, "vrc_not_comp");
                String stateid = parser.getValue(e_schedule, "vrc_stateid");
                String no_due_date = parser.getValue(e_schedule, "vrc_no_due_date");
                String disp_days = parser.getValue(e_schedule,"disp_days");
                String disp_months = parser.getValue(e_schedule,"disp_months");
                String disp_years = parser.getValue(e_schedule,"disp_years");
                String disp_total = parser.getValue(e_schedule,"disp_total");

                Cursor sfetch=vacdba.fetchAllScheduleBySchID(schedule_id,true);
                if(sfetch.getCount()!=0)
                {
                    vacdba.updateSchedule(schedule_id,given_vaccine_id,country_id,year,due_days,due_months,due_years,end_days,end_months,end_years,dose_no,dose_name,set_previous_given,booster,booster_doses,dose_desc,not_comp,stateid,true,disp_days,disp_months,disp_years,disp_total,"","");
                }
                else
                {
                    vacdba.insertSchedule(schedule_id,given_vaccine_id,country_id,year,due_days,due_months,due_years,end_days,end_months,end_years,dose_no,dose_name,set_previous_given,booster,booster_doses,dose_desc,not_comp,stateid,true,disp_days,disp_months,disp_years,disp_total,"","");
                }
                sfetch.close();

                if (s_schedule_ids.equals("")) {
                    s_schedule_ids = schedule_id;
                } else {
                    s_schedule_ids = s_schedule_ids + "," + schedule_id;
                }
            }
            vacdba.deleteVacScheduleByNotSchID(s_schedule_ids,true);

            NodeList nl_vrc_trig = doc.getElementsByTagName("vrc_trigsch");
            String s_trigger_ids = "";
            // Trigger schedules from vrc_trigsch, keyed by trigger id. The subdate is read but not
            // passed to either write call.
            for(int i=0;i<nl_vrc_trig.getLength();i++)
            {
                Element e_trig = (Element) nl_vrc_trig.item(i);

                String triggerschid = parser.getValue(e_trig, "vrc_triggerschid");
                String vaccine_id = parser.getValue(e_trig, "vrc_trig_vaccine_id");
                String country_id = parser.getValue(e_trig, "vrc_trig_country_id");
                String stateid = parser.getValue(e_trig, "vrc_trig_stateid");
                String show_vaccine = parser.getValue(e_trig, "vrc_trig_show_vaccine");
                String end_age = parser.getValue(e_trig, "vrc_trig_end_age");
                String subdate = parser.getValue(e_trig, "vrc_trig_subdate");
                String no_due_date = parser.getValue(e_trig, "vrc_nodue");

                Cursor trigfetch=vacdba.fetchTriggerScheduleByTriggerID(triggerschid,true);
                if(trigfetch.getCount()!=0)
                {
                    vacdba.updateTrigger_Schedule(triggerschid,vaccine_id,country_id,stateid,show_vaccine,end_age,no_due_date,true);
                }
                else
                {
                    vacdba.insertTrigger_Schedule(triggerschid,vaccine_id,country_id,stateid,show_vaccine,end_age,no_due_date,true);
                }
                trigfetch.close();

                if(s_trigger_ids.equals(""))
                {
                    s_trigger_ids = triggerschid;
                }
                else
                {
                    s_trigger_ids = s_trigger_ids + "," + triggerschid;
                }
            }
            vacdba.deleteTriggersByNotTriggerID(s_trigger_ids,true);

            String s_Reminder_Ids = "";

            // Reminder-change rows, keyed by vacreminder_chngid and written with the child,
            // vaccine, schedule and dose they refer to.
            for (int i = 0; i < nl_reminder.getLength(); i++) {

                Element e_rem = (Element) nl_reminder.item(i);

                String vacreminder_chngid = parser.getValue(e_rem, "vacreminder_chngid");
                String userid = parser.getValue(e_rem, "userid");
                String child_id = parser.getValue(e_rem, "child_id");
                String vacid = parser.getValue(e_rem, "vacid");
                String schid = parser.getValue(e_rem, "schid");
                String schtype = parser.getValue(e_rem, "schtype");
                String dose_no = parser.getValue(e_rem, "dose_no");
                String reminder_number = parser.getValue(e_rem, "reminder_number");
                String reminder_date = parser.getValue(e_rem, "reminder_date");
                String subdate = parser.getValue(e_rem, "subdate");
                String status = parser.getValue(e_rem, "status");

                Cursor rfetch=vacdba.fetchVaccineReminderChanges(vacreminder_chngid);
                if(rfetch.getCount() != 0) {
                    vacdba.updateVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                }
                else
                {
                    vacdba.insertVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);
                }
                rfetch.close();

                if(s_Reminder_Ids.equals(""))
                {
                    s_Reminder_Ids = vacreminder_chngid;
                }
                else
                {
                    s_Reminder_Ids = s_Reminder_Ids +","+vacreminder_chngid;
                }
            }

            vacdba.deleteVaccineReminder_ChangesNoByID(s_Reminder_Ids);

            String s_Education_Ids = "";

            // Education entries for the signed-in email. Here a zero count means insert, the
            // reverse of the test order in the vaccine sections.
            for (int i = 0; i < nl_Education.getLength(); i++) {

                Element e_Edu = (Element) nl_Education.item(i);

                String vacuser_eduid = parser.getValue(e_Edu, "vacuser_eduid");
                String scholorcolegename = parser.getValue(e_Edu, "scholorcolegename");
                String degree = parser.getValue(e_Edu, "degree");
                String description = parser.getValue(e_Edu, "description");
                String month_from = parser.getValue(e_Edu, "month_from");
                String month_to = parser.getValue(e_Edu, "month_to");
                String year_from = parser.getValue(e_Edu, "year_from");
                String year_to = parser.getValue(e_Edu, "year_to");
                String subdate = parser.getValue(e_Edu, "subdate");
                String status = parser.getValue(e_Edu, "status");

                Cursor efetch=profiledb.fetchallEducationDetailsByEduID(vacuser_eduid);
                if(efetch.getCount() ==0)
                {
                    // Insert Education
                    profiledb.insertEducationData(vacuser_eduid, login_emailid, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                }
                else{
                    // Update Education
                    profiledb.updateEducationData(vacuser_eduid, login_emailid, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                }
                efetch.close();

                if(s_Education_Ids.equals(""))
                {
                    s_Education_Ids = vacuser_eduid;
                }
                else
                {
                    s_Education_Ids = s_Education_Ids + "," + vacuser_eduid;
                }
            }

            profiledb.deleteEducationByEducationNotID(s_Education_Ids);

            String s_Profession_Ids = "";

            // Profession entries, keyed by vacuser_profesionid and stored under the signed-in
            // email like education.
            for (int i = 0; i < nl_Profession.getLength(); i++) {

                Element e_Pro = (Element) nl_Profession.item(i);

                String vacuser_profesionid = parser.getValue(e_Pro, "vacuser_profesionid");
                String orgorhospname = parser.getValue(e_Pro, "orgorhospname");
                String designation = parser.getValue(e_Pro, "designation");

                String city = parser.getValue(e_Pro, "city");
                String other_details = parser.getValue(e_Pro, "other_details");
                String month_from = parser.getValue(e_Pro, "month_from");
                String month_to = parser.getValue(e_Pro, "month_to");
                String year_from = parser.getValue(e_Pro, "year_from");
                String year_to = parser.getValue(e_Pro, "year_to");
                String subdate = parser.getValue(e_Pro, "subdate");
                String status = parser.getValue(e_Pro, "status");

                Cursor Pfetch=profiledb.fetchallProfessionDetailsByProfessionID(vacuser_profesionid);
                if(Pfetch.getCount() ==0)
                {
                    profiledb.insertProfessionData(vacuser_profesionid, login_emailid, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);

                }
                else{
                    profiledb.updateProfessionData(vacuser_profesionid, login_emailid, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                }
                Pfetch.close();

                if(s_Profession_Ids.equals(""))
                {
                    s_Profession_Ids = vacuser_profesionid;
                }
                else
                {
                    s_Profession_Ids = s_Profession_Ids + "," + vacuser_profesionid;
                }
            }

            profiledb.deleteProfessionByProfessionNotID(s_Profession_Ids);

            // Only the first UserProfile element is used. Its fields overwrite the stored login
            // details through updateLoginDetails.
            if (nl_userprofile.getLength() != 0) {
                Element e_user = (Element) nl_userprofile.item(0);

                String UserProfileID = parser.getValue(e_user, "UserProfileID");
                String UserTitle = parser.getValue(e_user, "UserTitle");
                String UserName = parser.getValue(e_user, "UserName");
                String UserPassword = parser.getValue(e_user, "UserPassword");
                String UserEmail = parser.getValue(e_user, "UserEmail");
                String UserMobile = parser.getValue(e_user, "UserMobile");
                String UserSpeciality = parser.getValue(e_user, "UserSpeciality");
                String UserAddress = parser.getValue(e_user, "UserAddress");
                String UserCity = parser.getValue(e_user, "UserCity");
                String UserPIN = parser.getValue(e_user, "UserPIN");
                String UserCountry = parser.getValue(e_user, "UserCountry");
                String UserCountryCode = parser.getValue(e_user, "UserCountryCode");
                String UserMobileVerify = parser.getValue(e_user, "UserMobileVerify");
                String UserEmailVerify = parser.getValue(e_user, "UserEmailVerify");
                String UserDOB = parser.getValue(e_user, "UserDOB");
                String UserProfileImage = parser.getValue(e_user, "UserProfileImage");
                String UserParent = parser.getValue(e_user, "UserParent");
                String UserTable = parser.getValue(e_user, "UserTable");
                String UserVaccineProfile = parser.getValue(e_user, "UserVaccineProfile");

                String UserProfessionID = parser.getValue(e_user, "UserProfession");
                String UserStateID = parser.getValue(e_user, "UserState");

                String UserDocRegNO = parser.getValue(e_user, "UserDocRegNO");
                String UserFirstName = parser.getValue(e_user, "UserFirstName");
                String UserLastName = parser.getValue(e_user, "UserLastName");


                profiledb.updateLoginDetails(UserProfileID, UserTitle, UserName, UserPassword,
                        UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity,
                        UserPIN, UserCountry, UserCountryCode, UserMobileVerify,
                        UserEmailVerify, UserDOB, UserProfileImage, UserParent, UserTable, UserProfessionID,
                        UserStateID, UserDocRegNO, UserFirstName, UserLastName);


                // If the server marks either the email or the mobile as verified ("true" in any
                // case, trimmed), the login table is emptied and refilled with UserEmail and 1, so
                // the stored login email follows the server's copy.
                if (UserEmailVerify.toLowerCase().trim().equals("true") || UserMobileVerify.toLowerCase().trim().equals("true")) {

                    LoginDBAdapter logindb = new LoginDBAdapter(this);
                    logindb.Open();
                    logindb.deleteAllLogin();

                    logindb.insertdata(UserEmail, 1);
                    logindb.close();

                }
            }

            profiledb.close();

            // Reminder settings are written through two adapters, one opened with false and one
            // with true. Both are cleared and refilled with the same values from the first
            // VacReminderSettings element.
            if (nl_rem_change_setting.getLength() != 0) {
                Vac_ReminderDBAdapter vcdb = new Vac_ReminderDBAdapter(this);
                Vac_ReminderDBAdapter vc_local = new Vac_ReminderDBAdapter(this);
                vcdb.Open(false);
                vc_local.Open(true);


                Element e_rem_change_setting = (Element) nl_rem_change_setting.item(0);

                String id = parser.getValue(e_rem_change_setting, "vacreminderid");
                String rem1_daybefore = parser.getValue(e_rem_change_setting, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(e_rem_change_setting, "rem2_daybefore");
                String send_email = parser.getValue(e_rem_change_setting, "send_email");
                String send_sms = parser.getValue(e_rem_change_setting, "send_sms");
                String send_rem2 = parser.getValue(e_rem_change_setting, "send_rem2");
                String subdate = parser.getValue(e_rem_change_setting, "subdate");
                String status = parser.getValue(e_rem_change_setting, "status");
                String orangedaysetting = parser.getValue(e_rem_change_setting, "orangedaysetting");

                String parent_send_mail = parser.getValue(e_rem_change_setting, "parent_send_mail");
                String parent_send_sms = parser.getValue(e_rem_change_setting, "parent_send_sms");
                String time_zone = parser.getValue(e_rem_change_setting, "time_zone");
                String date_format = parser.getValue(e_rem_change_setting, "date_format");

                String set_customsch = parser.getValue(e_rem_change_setting, "set_customsch");
                String set_customcountry = parser.getValue(e_rem_change_setting, "set_customcountry");
                String set_customsate = parser.getValue(e_rem_change_setting, "set_customsate");

                // An empty vacreminderid leaves both settings tables as they were.
                if (!id.equals("")) {

                    vcdb.deleteAllVaccineReminder_Settings();
                    vc_local.deleteAllVaccineReminder_Settings();

                    // inserting new row
                    vcdb.insertVacReminderSettings(id,
                            login_emailid,
                            rem1_daybefore,
                            rem2_daybefore,
                            send_email,
                            send_sms,
                            send_rem2,
                            subdate,
                            status,
                            orangedaysetting,
                            parent_send_mail,
                            parent_send_sms,
                            date_format,
                            time_zone,set_customsch,set_customcountry,set_customsate);

                    vc_local.insertVacReminderSettings(id,
                            login_emailid,
                            rem1_daybefore,
                            rem2_daybefore,
                            send_email,
                            send_sms,
                            send_rem2,
                            subdate,
                            status,
                            orangedaysetting,
                            parent_send_mail,
                            parent_send_sms,
                            date_format,
                            time_zone,set_customsch,set_customcountry,set_customsate);

                }
            }

            String s_userVacNames="";

            // User-defined vaccine names, keyed by vaccine_id and pruned to the ids in this
            // response.
            for(int i=0;i<nl_userVacName.getLength();i++) {

                Element e_userVacName = (Element) nl_userVacName.item(i);

                String vaccine_id = parser.getValue(e_userVacName, "vaccine_id");
                String userid = parser.getValue(e_userVacName, "userid");
                String vaccine_name = parser.getValue(e_userVacName, "vaccine_name");
                String Added_Date = parser.getValue(e_userVacName, "Added_Date");

                Cursor vfetch=vacdba.fetchUserVaccineByVacID(vaccine_id);
                if (vfetch.getCount() != 0) {
                    vacdba.updateUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
                } else {

                    vacdba.insertUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
                }
                vfetch.close();

                if (s_userVacNames.equals("")) {
                    s_userVacNames = vaccine_id;
                } else {
                    s_userVacNames = s_userVacNames + "," + vaccine_id;
                }
            }

            vacdba.deleteUserVaccineByNotVaccineID(s_userVacNames);

            String s_userVacSchedule="";

            // User-defined vaccine schedules, keyed by schedule_id, with due offsets in days,
            // months and years.
            for(int i=0;i<nl_userVacSchedule.getLength();i++) {

                Element e_userVacSchedule = (Element) nl_userVacSchedule.item(i);

                String schedule_id = parser.getValue(e_userVacSchedule, KEY_schedule_id);
                String vaccine_id = parser.getValue(e_userVacSchedule, "vaccine_id");
                String Due_Days = parser.getValue(e_userVacSchedule, "Due_Days");
                String Due_Months = parser.getValue(e_userVacSchedule, "Due_Months");
                String Due_Years = parser.getValue(e_userVacSchedule, "Due_Years");
                String Added_Date = parser.getValue(e_userVacSchedule, "Added_Date");

                Cursor ufetch=vacdba.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                if (ufetch.getCount() != 0) {
                    vacdba.updateUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
                } else {

                    vacdba.insertUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
                }
                ufetch.close();

                if (s_userVacSchedule.equals("")) {
                    s_userVacSchedule = schedule_id;
                } else {
                    s_userVacSchedule = s_userVacSchedule + "," + schedule_id;
                }
            }

            vacdba.deleteUserVaccineByNotScheduleID(s_userVacSchedule);

            String s_userVacAssign="";

            // Links between user-defined vaccines and children, keyed by assignid.
            for(int i=0;i<nl_userVacAssign.getLength();i++) {

                Element e_userVacAssign = (Element) nl_userVacAssign.item(i);

                String assignid = parser.getValue(e_userVacAssign, "assignid");
                String vaccine_id = parser.getValue(e_userVacAssign, "vaccine_id");
                String childid = parser.getValue(e_userVacAssign, "childid");

                Cursor aufetch=vacdba.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                if (aufetch.getCount() != 0) {
                    vacdba.UpdateUser_Assign_Vaccines(assignid, vaccine_id, childid);
                } else {
                    vacdba.insertUser_Assign_Vaccines(assignid, vaccine_id, childid);
                }
                aufetch.close();

                if (s_userVacAssign.equals("")) {
                    s_userVacAssign = assignid;
                } else {
                    s_userVacAssign = s_userVacAssign + "," + assignid;
                }
            }
            vacdba.deleteUserAssignVaccineByNotAssignID(s_userVacAssign);

            String s_Skip_Ids="";

            // Plain skip elements, upserted through the same calls as the vrcskip pass but pruned
            // with the false flag.
            for(int i=0;i<nl_skip.getLength();i++) {

                Element e_temp_skip = (Element) nl_skip.item(i);

                String skipid = parser.getValue(e_temp_skip, KEY_skipid);
                String schedule_id = parser.getValue(e_temp_skip, KEY_schedule_id);
                String vaccine_id = parser.getValue(e_temp_skip, KEY_vaccine_id);
                String child_id = parser.getValue(e_temp_skip, KEY_child_id);
                String from_table = parser.getValue(e_temp_skip, KEY_from_table);
                String dose_no = parser.getValue(e_temp_skip, "Dose_No");
                String skipdate = parser.getValue(e_temp_skip, "skipdate");
                String skip_notes = parser.getValue(e_temp_skip, "skip_notes");

                Cursor spfetch=vacdba.fetchSkipVaccineBySkipID(skipid,vacdba.fetchChildrenCustom(child_id));
                if (spfetch.getCount() != 0) {
                    vacdba.updateSkip_Vaccine(skipid,schedule_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);
                } else {
                    vacdba.insertSkip_Vaccine(skipid,schedule_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);
                }
                spfetch.close();

                if (s_Skip_Ids.equals("")) {
                    s_Skip_Ids = skipid;
                } else {
                    s_Skip_Ids = s_Skip_Ids + "," + skipid;
                }
            }
            vacdba.deleteSkipVaccineByNotSkipID(s_Skip_Ids,false);

            // Regenerate the stored schedules for every child
            Vac_ReminderDBAdapter vacdb1 = new Vac_ReminderDBAdapter(MyProducts.this);
            // Regenerates and stores the schedule for every child in the table, including those
            // just synced, through a separate adapter. Children without a country are left as they
            // are.
            vacdb1.Open(false);

            Cursor cursor = vacdb1.fetchAllChildrens();

            for(int i=0;i<cursor.getCount();i++){

                // Reads the child's stored fields and advances the cursor at the end of each
                // iteration, after the schedule work.
                String temp_child_id = cursor.getString(cursor.getColumnIndex("child_id"));
                String country = cursor.getString(cursor.getColumnIndex("country"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String schedule_year = cursor.getString(cursor.getColumnIndex("schedule_year"));
                String stateid = cursor.getString(cursor.getColumnIndex("stateid"));
                String dob = cursor.getString(cursor.getColumnIndex("dob"));
                String child_name=cursor.getString(cursor.getColumnIndex("child_name"));

                Date sysdate = Calendar.getInstance().getTime();

                // Parsed before the country check, so a child with no country still has its dob
                // parsed.
                Date tempdob = ConvertToDate(dob);
                if (!country.equals("")) {

                    GenerateSchedules objGenerateSchedules = new GenerateSchedules(this);

                    GetChildSchedule objfinalchildschdule = objGenerateSchedules.VaccineWiseSchedule(temp_child_id, country, sex, schedule_year, tempdob, stateid,false);
                    byte[] listschedules = objGenerateSchedules.ConvertListWiseToJSON(objfinalchildschdule.groupitems);
                    byte[] doseschedules = objGenerateSchedules.ConvertDateWiseToJSON(objfinalchildschdule.doseitems);
                    DoseCount objdosecnt = objfinalchildschdule.dosecnt;

                    objGenerateSchedules.UpdateDoseItemTable(temp_child_id, child_name, objfinalchildschdule.doseitems, String.valueOf(false));

                    vacdb1.updateChildrenListSchedule(temp_child_id, listschedules);
                    vacdb1.updateChildrenDoseSchedule(temp_child_id, doseschedules);

                    vacdb1.updateChildrenDoseCount(temp_child_id, String.valueOf(objdosecnt.RedCount), String.valueOf(objdosecnt.OrangeCount), String.valueOf(objdosecnt.GreenCount), String.valueOf(objdosecnt.GrayCount));
                }

                cursor.moveToNext();
            }

            cursor.close();

            vacdb1.close();

        }
    }
    
	/**
	 * Turns a stored dob such as "yyyy-MM-ddTHH:mm:ss" into a Date by trimming it and replacing T
	 * with a space. parse reads from the start and ignores trailing text such as fractional
	 * seconds; on failure it returns null.
	 */
	private Date ConvertToDate(String sysdob) {
		DateFormat formatter;
		Date mlocalTimesub;
		SimpleDateFormat mSDF = new SimpleDateFormat("MM/dd/yyyy");
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sysdob = sysdob.trim();
		sysdob = sysdob.replace('T',' ');
		try {
			mlocalTimesub = (Date) formatter.parse(sysdob);
		} catch (ParseException e) {
		 mlocalTimesub = null;
			e.printStackTrace();
		}
		return mlocalTimesub;
	}

	/**
	 * Turns a "dd MMM, yyyy" string from onCreate into "yyyy-MM-dd'T'HH:mm:ss.SSS" at midnight
	 * (time part "00:00:00.000"). Five M letters still accept the short month name when parsing,
	 * and both formats use the default locale.
	 */
	private String ConvertDate(String string_date) {
		SimpleDateFormat input_sdf = new SimpleDateFormat("dd MMMMM, yyyy");
		Date date;
		try {
			date = input_sdf.parse(string_date);
		} catch (ParseException e) {
			date = null;
			e.printStackTrace();
		}
		SimpleDateFormat dbformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		return dbformat.format(date);
	}

}
