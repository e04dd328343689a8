/*
 * Shows the signed-in user's vaccine brands from the local brand database, each with the names of
 * the vaccines linked to it, and refreshes that data from a server. onCreate reads the login and
 * profile tables to set nologin and parentlogin, then addItemstoList builds the list; it may start
 * list() once when no unexpired stock remains. list() downloads the brand XML on a worker thread,
 * replaces both brand tables and restarts this activity with the "refresh_list" extra, which sets
 * refreshed so the automatic download is not repeated. refreshBrandsList does the same download
 * without a dialog and then calls updateDB, which mirrors the whole account from a second XML feed
 * into the local databases.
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
 * Builds on MainActivity and uses its mDrawerToggle and the drawer_layout and content views found
 * through findViewById. It therefore relies on the parent having already set a layout with those
 * ids. This screen never calls setContentView itself; it inflates its own layout and inserts it
 * into the content frame at the end of onCreate.
 */
public class MyBrands extends MainActivity {

	public static final String TAG = "MyBrands";

	/**
	 * Tag names that updateDB passes to parser.getValue when it reads the sync response. Each
	 * string must match the element name in the server XML exactly, letter case included. A
	 * changed spelling does not fail loudly: that field is simply not found for every record.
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
	 * KEY_skip holds the same text as KEY_skipid, which is declared at the end of the class; the
	 * skip section of updateDB reads its ids through KEY_skipid.
	 */
	static final String KEY_skip = "skipid";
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
	 * Backing list for the ListView adapter. addItemstoList replaces it with a new list on every
	 * call, so items are never merged with an earlier build.
	 */
	ArrayList<MyBrandStockItem> MybrandStockItems;
	ImageView btn_add;
	/**
	 * Comma-joined vaccine names for the brand being built in addItemstoList. It is reset to "" at
	 * the start of each brand and copied into that brand's item once the vaccine loop ends.
	 */
	String vaccines;
	/**
	 * The item being filled in the current pass of addItemstoList. A new object is created for
	 * each cursor row before it is added to MybrandStockItems.
	 */
	MyBrandStockItem mystockitem;
	ListView productdetails;
	TextView no_products_added;
	View rootView;
	/**
	 * Email of the first login row, set in onCreate only when that table has a row. list() and
	 * refreshBrandsList append it to the download URL as user_email, and they check nologin before
	 * they use it.
	 */
	private String uemail;


	/**
	 * Login and profile adapters opened in onCreate to decide nologin and parentlogin.
	 */
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;

	Element brandElement;
	ArrayList<String> brands_list;
	/**
	 * Progress dialog created fresh by each list() call. The worker thread closes it on every exit
	 * path, through runOnUiThread or inside a try block.
	 */
	private ProgressDialog myDialog;

	/**
	 * Raw XML text of the last download. It is written by the worker threads of both list() and
	 * refreshBrandsList, and each thread parses it straight after.
	 */
	String xml;
	/**
	 * Becomes true only when a login row exists and the profile's "parent" column equals "True"
	 * exactly; the match is case-sensitive.
	 */
	boolean parentlogin = false;
	/**
	 * True when the login table has no rows. It blocks the add button, and it makes list() and
	 * refreshBrandsList skip the download and show the login message instead.
	 */
	boolean nologin = false;
	private FrameLayout content;

	/**
	 * Id of the brand_details element being parsed. It is overwritten once per brand on the worker
	 * thread. The vaccine inserts use the final local copy brandId; brand_id_ab itself is only
	 * logged.
	 */
	String brand_id_ab="";

    /**
     * Builds the screen in this order: action bar look, drawer hookup, login state, layout
     * inflation, extras handling, list build, click handler, and finally attaching the layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.My_Brands));
        // Colors the status bar only on platform levels above 19. The translucent flag is cleared
        // and the bar-background flag added so that the color set here is drawn.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // At this point currentColor still holds its field initializer 0xFF666666, because the
        // reassignment comes three lines below. oldBackground is therefore built from that initial
        // value, and newLayerDrawable from the fixed color assigned next.
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
        currentColor=Color.parseColor("#FFdc1835");
        ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
        Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable newLayerDrawable = new LayerDrawable(new Drawable[] { colorDrawable2, bottomDrawable2 });
        getSupportActionBar().setBackgroundDrawable(newLayerDrawable);

        // The TransitionDrawable blends from its first layer to its second over 20 ms.
        // oldBackground is then set to the new layer, so any later transition would start from
        // this screen's color.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { oldBackground, newLayerDrawable });
        getSupportActionBar().setBackgroundDrawable(transitionDrawable);
        transitionDrawable.startTransition(20);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        oldBackground=newLayerDrawable;

        // Installs the parent's drawer toggle as the listener and calls syncState so that the
        // hamburger indicator matches the drawer's current open or closed state.
        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();

        VrBrandAdapter db = new VrBrandAdapter(this);
        db.Open();

		  // Login check: the first login row supplies uemail. Its cursor is read with getString
		  // without a move call, so the code relies on fetchalllogin returning a cursor already on
		  // its first row. startManagingCursor ties the cursor's lifetime to this activity. A
		  // login without a profile row leaves parentlogin false.
		  ChkLogin = new LoginDBAdapter(this); ChkNewLogin= new
		  ProfileDBAdapter(this); ChkLogin.Open(); Cursor c =
		  ChkLogin.fetchalllogin(); startManagingCursor(c); if (c.getCount() !=
		  0) { uemail=c.getString(c.getColumnIndex("Email_Id"));
		  
		  ChkNewLogin.Open(); Cursor d = ChkNewLogin.fetchallProfileDetails();
		  startManagingCursor(d); if (d.getCount() != 0){ String
		  parent=d.getString(d.getColumnIndex("parent"));
		  
		  // nologin is set only in the branch where the login table is empty. When a login row
		  // exists, nologin keeps its false default whatever the profile table holds.
		  if(parent.equals("True")) { parentlogin=true; } } } else
		  nologin=true;
		 

		// The layout is inflated with no parent, so rootView is detached until the content.addView
		// call at the end of onCreate. Views are still reachable through rootView.findViewById
		// before that, which is what the following lines and addItemstoList rely on.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_my_brands, null, false);
		btn_add = (ImageView) rootView.findViewById(R.id.ivLaunchPicker);
		productdetails = (ListView) rootView.findViewById(R.id.products_list);
		no_products_added = (TextView) rootView
				.findViewById(R.id.no_products_added);

        // Handles the "from" extra. "refresh" starts a download at once. "refresh_list" is what
        // list() puts on the restarted screen, and it sets refreshed before addItemstoList runs,
        // so the automatic refresh inside addItemstoList is skipped. Without that, every restart
        // could trigger another download.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("from").equals("refresh")) {
                list();
            }
            else if(bundle.getString("from").equals("refresh_list")) {
                refreshed=true;
            }
        }

		// Runs after rootView and its views are found, because it fills productdetails, may show
		// no_products_added and calls isNetworkAvailable, which reads rootView's context.
		addItemstoList();

		// Opens the product details screen only when a login row was found. Otherwise it shows a
		// centered "please login" toast and stays on this screen.
		btn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (nologin == false) {
					Intent intent = new Intent(MyBrands.this,
							MyBrandProductDetails.class);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(MyBrands.this,
							getResources().getString(R.string.Please_Login),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// Inserts the inflated layout at index 0 of the parent's content frame, so it is placed
		// behind any views the frame already holds.
		content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);
	}

	/**
	 * Back starts HomeFragmentNew instead of calling super. This activity is therefore not
	 * finished by the Back key and stays under the new screen.
	 */
	@Override
	public void onBackPressed() {
        Intent i= new Intent(this,HomeFragmentNew.class);
        startActivity(i);
	}

    /**
     * Shows the sync action with the refresh icon on this screen. The null check lets the method
     * work with a menu that has no action_sync item, and returning true keeps the menu displayed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem refreshItem = menu.findItem(R.id.action_sync);
        if (refreshItem != null) {
            refreshItem.setIcon(R.drawable.ic_action_refresh);
            refreshItem.setVisible(true);

        }
        return true;
    }

    /**
     * The sync action runs list() when isNetworkAvailable reports a network. Otherwise it shows an
     * alert whose OK handler does nothing beyond the default dismissal. Every item, sync included,
     * is also passed to the parent's handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        if (id == R.id.action_sync) {
            boolean connectionTest = isNetworkAvailable();

            if (connectionTest) {
                list();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AlertDialog.Builder(MyBrands.this)
                                .setTitle(
                                        getResources().getString(
                                                R.string.My_Brand))
                                .setMessage(
                                        getResources()
                                                .getString(
                                                        R.string.Internet_access_limited_connectivity))
                                .setPositiveButton(
                                        getResources().getString(R.string.OK),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).show();
                    }
                });

            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only checks that the platform reports an active network; it does not ask whether that
     * network is connected. It uses rootView's context, so it may only be called after onCreate
     * has inflated rootView.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }



    /**
     * Per-instance guard. Instance fields are initialized before onCreate runs, so this field can
     * be set from the extras even though it is declared below onCreate. A new activity instance
     * starts false again; the application-level flag in AppAnaylitics persists across instances.
     */
    boolean refreshed =false;

	/**
	 * Rebuilds the brand list from the local brand tables. It first checks whether any stock is
	 * unexpired as of today; when none is, it starts one server refresh per app process. It then
	 * turns every brand row into a MyBrandStockItem with its vaccine names, resolved through the
	 * reminder database, and hands the list to a new adapter.
	 */
	void addItemstoList() {
		VrBrandAdapter db = new VrBrandAdapter(MyBrands.this);
		db.Open();
		Vac_ReminderDBAdapter vdb = new Vac_ReminderDBAdapter(MyBrands.this);
		vdb.Open(false);

		// Calendar.MONTH counts from zero, hence the +1. For day 7 of the third month the string
		// is "3/7/<year>"; MM/dd/yyyy parsing accepts the single digits, output formats it as "07
		// Mar, <year>" in an English locale, and ConvertDate turns that into
		// "<year>-03-07T00:00:00.000".
		Calendar mcurrentTime = Calendar.getInstance();
		int year = mcurrentTime.get(Calendar.YEAR);
		int month = mcurrentTime.get(Calendar.MONTH) + 1;
		int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
		String strDate = month + "/" + day + "/" + year;

		DateFormat input = new SimpleDateFormat("MM/dd/yyyy");
		DateFormat output = new SimpleDateFormat("dd MMM, yyyy");
		Date mlocalTime = null;

		try {
			mlocalTime = input.parse(strDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Log.d("inp_date1", strDate);
		Log.d("mlocalTime", String.valueOf(mlocalTime));

		final String mlocalTime_smp = ConvertDate(output.format(mlocalTime));
		Log.d("current date ", mlocalTime_smp);

		// With no stock left and a connection, refresh the list once per app session
		Cursor expiry_check = db
				.fetchAllBrandStockDetailsWhereStockNotExpired(mlocalTime_smp);
		// Both guards are needed. refreshed stops the restarted screen from downloading again, and
		// the application flag stops a new MyBrands instance in the same process from doing so.
		// The application flag is set before list() runs, so a failed download is not retried on
		// each later build of the list.
		if (expiry_check != null) {
			if (expiry_check.getCount() == 0) {
				boolean connectionTest = isNetworkAvailable();
                if(connectionTest && !refreshed) {
                    Log.d("Network Available", "Not refreshed");
                    AppAnaylitics app = ((AppAnaylitics) getApplicationContext());
                    Boolean is_brand_refreshed = app.getbrand_refresh();
                    if(!is_brand_refreshed) {
                        app.setbrand_refresh(true);
                        list();
                    }
                }
			}
		}

		// This second query fetches every brand row with no expiry filter. The expiry query above
		// only decides whether a refresh is attempted and does not limit what is shown.
		Cursor MybrandStock_cursor = db.fetchAllFullBrandStockDetails();

		MybrandStockItems = new ArrayList<MyBrandStockItem>();

		if (MybrandStock_cursor != null) {
			if (MybrandStock_cursor.getCount() != 0) {
				// Walks the rows by absolute position with moveToPosition, so the cursor's
				// starting position does not matter.
				for (int i = 0; i < MybrandStock_cursor.getCount(); i++) {
					MybrandStock_cursor.moveToPosition(i);

					mystockitem = new MyBrandStockItem();
					// brand_id is read first because the vaccine lookup below needs it. It is read
					// again with the other columns further down, which gives the same value.
					mystockitem.brand_id = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("brand_id"));

					// Gets the vaccine ids linked to this brand, then resolves each id to a name
					// through the reminder database, opened with false. Ids with no matching
					// vaccine row are skipped. For example, ids resolving to "A" and "B" give
					// vaccines "A,B" and vaccine_names [A, B].
					Cursor vac_cursor = db
							.fetchAllVaccineIDWhereABrandId(mystockitem.brand_id);
					vaccines = "";

					mystockitem.vaccine_names = new ArrayList<String>();

					if (vac_cursor != null) {
						if (vac_cursor.getCount() != 0) {
							for (int j = 0; j < vac_cursor.getCount(); j++) {

								vac_cursor.moveToPosition(j);

								Cursor vaccine_cursor = vdb
										.fetchVaccineByVacID(
												vac_cursor
														.getString(vac_cursor
																.getColumnIndex("vaccine_id")),
												false);
								if (vaccine_cursor != null) {
									if (vaccine_cursor.getCount() != 0) {
										vaccine_cursor.moveToFirst();
										// The first name found goes in without a comma; each later
										// one is appended after a comma. Both branches also add
										// the plain name to vaccine_names.
										if (vaccines.equals("")) {
											vaccines = vaccine_cursor
													.getString(vaccine_cursor
															.getColumnIndex("vaccine_name"));
											mystockitem.vaccine_names.add(vaccine_cursor.getString(vaccine_cursor
															.getColumnIndex("vaccine_name")));
										} else {
											vaccines = vaccines
													+ ","
													+ vaccine_cursor
															.getString(vaccine_cursor
																	.getColumnIndex("vaccine_name"));
											mystockitem.vaccine_names.add(vaccine_cursor.getString(vaccine_cursor
															.getColumnIndex("vaccine_name")));
										}
									}

								}
							}
						}
					}

					// The joined string is stored only after the inner loop ends, so each item
					// holds the full comma list for its own brand.
					mystockitem.vaccines = vaccines;
					mystockitem.brandname = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("brand_name"));
					mystockitem.brand_id = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("brand_id"));
					mystockitem.company_name = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("company_name"));
					mystockitem.vac_type = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("vac_type"));
					Log.d("mystockitem vac_type",mystockitem.vac_type);
					mystockitem.brand_country = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("brand_country"));
					mystockitem.userid = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("userid"));
					mystockitem.system_vaccine = MybrandStock_cursor
							.getString(MybrandStock_cursor
									.getColumnIndex("system_vaccine"));

					MybrandStockItems.add(mystockitem);

				}
			} else {
				// The empty-state text is shown only when the cursor exists but has zero rows.
				// Nothing in this method hides it again; rebuilds after a refresh happen on a new
				// activity instance.
				no_products_added.setVisibility(View.VISIBLE);
			}
		}

		// A new adapter is set on each call, even when the list is empty, so the ListView never
		// keeps rows from an earlier build.
		MyBrandStockAdapter adapter = new MyBrandStockAdapter(MyBrands.this, 1,
				MybrandStockItems);

		productdetails.setAdapter(adapter);
	}

    //region *** Refresh Vaccine Brand List From Server ***
    private String VRBrandList = "https://www.vaccineapp.example/android_apps/Vaccine_Reminder/VR_Brand_List.aspx";

    /**
     * Downloads the brand list on a background thread while a progress dialog is shown. When the
     * response reports success, it replaces the local brand tables and restarts this screen so the
     * list is rebuilt. Every exit path closes the dialog. Any exception shows the
     * limited-connectivity alert instead of an error.
     */
    void list() {

        myDialog = new ProgressDialog(MyBrands.this);
        myDialog.setMessage(getResources().getString(
                R.string.Refresh_my_brand_Products_list));

        // The dialog cannot be cancelled with Back. The Cancel button only dismisses it; the
        // worker thread keeps running and may still rewrite the tables and restart the screen
        // afterwards.
        myDialog.setCancelable(false);
        myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources()
                .getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            dialog.dismiss();

                        } catch (Exception e) {
                        }
                    }
                });

        myDialog.show();

        final Thread dueperchild_email = new Thread(new Runnable() {

            public void run() {

                try {

                    // The download needs the user's email, so without a login the thread only
                    // closes the dialog and shows the login toast on the UI thread.
                    if (nologin == false) {
                        XMLParser parser = new XMLParser();
                        final VrBrandAdapter db = new VrBrandAdapter(
                                MyBrands.this);
                        db.Open();

                        // The request passes the stored login email as the user_email query
                        // parameter. The response text is kept in the xml field and parsed into a
                        // DOM straight away.
                        xml = parser.getXmlFromUrl(VRBrandList + "?user_email="
                                + uemail);

                        Log.d("URL", VRBrandList + "?user_email=" + uemail);

                        Document doc = parser.getDomElement(xml);

                        NodeList ParentBrandlist = doc
                                .getElementsByTagName("Brand_List");
                        Log.d("parser", String.valueOf(ParentBrandlist
                                .getLength()));
                        // Only the first Brand_List element is read. Its Sucess value must equal
                        // "True" after trimming; any other value, or a missing Brand_List, leaves
                        // the local tables as they were and only closes the dialog.
                        if (ParentBrandlist.getLength() != 0) {
                            Element listElement = (Element) ParentBrandlist.item(0);

                            Log.d("parser", parser.getValue(listElement, "Sucess")
                                    .toString());
                            String Status = parser.getValue(listElement, "Sucess")
                                    .toString();

                            if (Status.trim().equals("True")) {
                                // Both brand tables are cleared before any insert. The result
                                // mirrors the response rather than merging with older rows, so
                                // brands the server no longer lists disappear locally.
                                db.deleteAllDetailsTable1();
                                db.deleteAllDetailsTable2();

                                NodeList BrandList = doc
                                        .getElementsByTagName("brand_details");

                                if (BrandList.getLength() != 0) {

                                    // For each brand_details element, the brand row is inserted
                                    // first and then its vaccine links. This means a brand with no
                                    // vaccines still appears in the list, with an empty vaccine
                                    // string.
                                    for (int i = 0; i < BrandList.getLength(); i++) {

                                        Element brandDetails = (Element) BrandList.item(i);
                                        brand_id_ab = parser.getValue(brandDetails,
                                                "brand_id");

                                        // The insert below uses this final copy rather than the
                                        // shared brand_id_ab field.
                                        final String brandId = brand_id_ab;
                                        final String brandName = parser.getValue(brandDetails,
                                                "brand_name");
                                        final String companyName = parser.getValue(brandDetails,
                                                "company_name");
                                        final String vacType = parser.getValue(brandDetails,
                                                "vac_type");
                                        final String brandCountry = parser.getValue(brandDetails,
                                                "brand_country");
                                        final String userId = parser.getValue(brandDetails,
                                                "userid");
                                        final String systemVaccine = parser.getValue(brandDetails,
                                                "system_vaccine");

                                        db.insertIntoBrandNamesTable(brandId, brandName, companyName,
                                                vacType, brandCountry, userId, systemVaccine);

                                        // Vaccine links are read only when this brand element
                                        // contains at least one brand_vaccine_details element.
                                        // getElementsByTagName searches all descendants, so
                                        // brand_vaccine elements at any depth under this brand are
                                        // collected.
                                        if (((Element) BrandList.item(i))
                                                .getElementsByTagName(
                                                        "brand_vaccine_details")
                                                .getLength() != 0) {
                                            NodeList BrandVaccine = ((Element) BrandList
                                                    .item(i))
                                                    .getElementsByTagName("brand_vaccine");

                                            Log.d("parser",
                                                    String.valueOf(BrandVaccine
                                                            .getLength()));
                                            if (BrandVaccine.getLength() != 0) {
                                                for (int j = 0; j < BrandVaccine
                                                        .getLength(); j++) {

                                                    // Each brand_vaccine element gives one link row,
                                                    // made of its brand_vacid, the enclosing brandId and
                                                    // its vaccine_id. This link table is what
                                                    // fetchAllVaccineIDWhereABrandId reads in
                                                    // addItemstoList.
                                                    Element e1 = (Element) BrandVaccine
                                                            .item(j);
                                                    final String brandVacId = parser.getValue(e1, "brand_vacid");
                                                    final String vaccineId = parser.getValue(e1, "vaccine_id");
                                                    Log.d("brand_vacid", brandVacId);
                                                    Log.d("brand_id_ab",brand_id_ab);
                                                    Log.d("vaccine_id", vaccineId);

                                                    db.insertIntoBrandVaccinesTable(brandVacId, brandId, vaccineId);
                                                }
                                            }
                                        }

                                    }

                                }
                                // Restarts the screen so addItemstoList runs again over the new
                                // tables. The new instance receives "refresh_list", which sets
                                // refreshed and prevents another automatic download. The two
                                // runnables run on the UI thread in the order they are posted, so
                                // the dialog is dismissed after finish is called.
                                try {
                                    // Restart the screen so it shows the refreshed list
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            finish();
                                            Intent i = new Intent(MyBrands.this, MyBrands.class);
                                            Bundle b = new Bundle();
                                            b.putString("from","refresh_list");
                                            i.putExtras(b);
                                            startActivity(i);
                                        }
                                    });

                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            myDialog.dismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    Log.d("Message", e.getMessage());
                                }
                            }

                            else {

                                // The server answered without success, so only the dialog is
                                // closed.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        myDialog.dismiss();
                                    }
                                });

                            }
                        }

                        else {


                            // The response had no Brand_List element, so only the dialog is
                            // closed.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    myDialog.dismiss();
                                }
                            });

                        }
                    }

					else {
                        // Both the dismissal and the toast need the UI thread, so they are posted
                        // together.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                myDialog.dismiss();
                                Toast toast = Toast.makeText(MyBrands.this,
                                        getResources().getString(R.string.Please_Login),
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }


                catch (Exception e) {

                    // Any failure in the download, the parse or the database writes ends here.
                    // Errors from dismissing the dialog are swallowed so that the alert below is
                    // still shown.
                    try {

                        myDialog.dismiss();
                    } catch (Exception e1) {

                    }

                    e.printStackTrace();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            new AlertDialog.Builder(MyBrands.this)
                                    .setTitle(
                                            getResources().getString(R.string.My_Brand))
                                    .setMessage(
                                            getResources()
                                                    .getString(
                                                            R.string.Internet_access_limited_connectivity))
                                    .setPositiveButton(
                                            getResources().getString(R.string.OK),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            }).show();
                        }

                    });
                }

            }
        });
        dueperchild_email.start();
    }
    //endregion

    //region *** Refresh brands list method ***
    void refreshBrandsList() {

        // Same download and table replacement as list(), but with no dialog and no screen restart.
        // After the brand step, whatever its outcome, it runs updateDB on the same worker thread,
        // so the account sync's network and database work never runs on the UI thread.
        final Thread dueperchild_email = new Thread(new Runnable() {

            public void run() {

                try {

                    if (nologin == false) {
                        XMLParser parser = new XMLParser();
                        final VrBrandAdapter db = new VrBrandAdapter(
                                MyBrands.this);
                        db.Open();

                        xml = parser.getXmlFromUrl(VRBrandList + "?user_email="
                                + uemail);

                        Log.d("URL", VRBrandList + "?user_email=" + uemail);

                        Document doc = parser.getDomElement(xml);

                        NodeList ParentBrandlist = doc
                                .getElementsByTagName("Brand_List");
                        Log.d("parser", String.valueOf(ParentBrandlist
                                .getLength()));
                        if (ParentBrandlist.getLength() != 0) {
                            Element listElement = (Element) ParentBrandlist.item(0);

                            Log.d("parser", parser.getValue(listElement, "Sucess")
                                    .toString());
                            String Status = parser.getValue(listElement, "Sucess")
                                    .toString();

                            if (Status.trim().equals("True")) {
                                db.deleteAllDetailsTable1();
                                db.deleteAllDetailsTable2();

                                NodeList BrandList = doc
                                        .getElementsByTagName("brand_details");

                                if (BrandList.getLength() != 0) {

                                    for (int i = 0; i < BrandList.getLength(); i++) {

                                        Element brandDetails = (Element) BrandList.item(i);
                                        brand_id_ab = parser.getValue(brandDetails,
                                                "brand_id");

                                        final String brandId = brand_id_ab;
                                        final String brandName = parser.getValue(brandDetails,
                                                "brand_name");
                                        final String companyName = parser.getValue(brandDetails,
                                                "company_name");
                                        final String vacType = parser.getValue(brandDetails,
                                                "vac_type");
                                        final String brandCountry = parser.getValue(brandDetails,
                                                "brand_country");
                                        final String userId = parser.getValue(brandDetails,
                                                "userid");
                                        final String systemVaccine = parser.getValue(brandDetails,
                                                "system_vaccine");

                                        // As in list(), the local brand tables are cleared and
                                        // refilled only when the Sucess value is "True"; when it
                                        // is not, updateDB still runs.
                                        db.insertIntoBrandNamesTable(brandId, brandName, companyName,
                                                vacType, brandCountry, userId, systemVaccine);

                                        if (((Element) BrandList.item(i))
                                                .getElementsByTagName(
                                                        "brand_vaccine_details")
                                                .getLength() != 0) {
                                            NodeList BrandVaccine = ((Element) BrandList
                                                    .item(i))
                                                    .getElementsByTagName("brand_vaccine");

                                            Log.d("parser",
                                                    String.valueOf(BrandVaccine
                                                            .getLength()));
                                            if (BrandVaccine.getLength() != 0) {
                                                for (int j = 0; j < BrandVaccine
                                                        .getLength(); j++) {

                                                    Element e1 = (Element) BrandVaccine
                                                            .item(j);
                                                    final String brandVacId = parser.getValue(e1, "brand_vacid");
                                                    final String vaccineId = parser.getValue(e1, "vaccine_id");
                                                    Log.d("brand_vacid", brandVacId);
                                                    Log.d("brand_id_ab",brand_id_ab);
                                                    Log.d("vaccine_id", vaccineId);

                                                    db.insertIntoBrandVaccinesTable(brandVacId, brandId, vaccineId);

                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }



                        // Any exception thrown by updateDB is caught by the handler below, which
                        // only logs its message.
                        updateDB();

                    }
                    else {
                        Toast toast = Toast.makeText(MyBrands.this,
                                getResources().getString(R.string.Please_Login),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {

                    // Only the exception message is logged; no alert is shown and nothing is
                    // rolled back.
                    Log.d("Message", e.getMessage());
                }

            }
        });
        dueperchild_email.start();
    }
    //endregion

	private Drawable oldBackground = null;
	/**
	 * Initial action bar color. onCreate builds the old background from it before it replaces the
	 * field with the fixed color of this screen.
	 */
	private int currentColor = 0xFF666666;
	String brand="";

	/**
	 * Handler created with the activity on the thread that constructs it, so the drawable callback
	 * below posts its scheduled runnables there.
	 */
	private final Handler handler = new Handler();

	/**
	 * Callback for an animated action bar background. Invalidation re-applies the drawable to the
	 * action bar, and scheduling is forwarded to the handler with the given uptime.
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
	 * Re-parses a "dd MMM, yyyy" string with the pattern "dd MMMMM, yyyy"; when parsing,
	 * SimpleDateFormat accepts both the short and the long month name. The result is rewritten as
	 * yyyy-MM-dd'T'HH:mm:ss.SSS, with the time fields at zero because no time was parsed. For
	 * example, "07 Mar, <year>" becomes "<year>-03-07T00:00:00.000".
	 */
	private String ConvertDate(String dtmDate1) {
		SimpleDateFormat sdfmt1 = new SimpleDateFormat("dd MMMMM, yyyy");
		String strdate = "";
		Date conv_Date = null;
		try {
			conv_Date = sdfmt1.parse(dtmDate1);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		strdate = s.format(conv_Date);

		return strdate;
	}

	// For String Date
	private java.util.Date ConvertToDate(String Date) {
		// Turns the 'T' separator into a space so that strings shaped like yyyy-MM-ddTHH:mm:ss
		// match the space-separated pattern. DateFormat.parse(String) reads from the start of the
		// string and ignores text after the match, so a trailing .SSS part does not cause a
		// failure. It returns null when parsing fails.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");

		java.util.Date date = null;
		Date = Date.trim().replace('T', ' ');
		try {
			date = formatter.parse(Date);
		} catch (ParseException e1) {

			e1.printStackTrace();
		}

		return date;

	}

    //region *** Sync Functions ***
	static final String NotiChildURL = "https://www.vaccineapp.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";

	// Downloads the user's data from the server and mirrors it into the local databases
	public void updateDB(){

        // The email comes from the first login row, read the same way as in onCreate. When the
        // table is empty, email stays "" and the whole sync below is skipped.
        LoginDBAdapter ldb = new LoginDBAdapter(this);
        Vac_ReminderDBAdapter vdb;
        XMLParser parser;
        String xml;
        String email="";

        ldb.Open();
        Cursor c = ldb.fetchalllogin();
        ldb.close();
        if (c.getCount() != 0)
            email = c.getString(c.getColumnIndex("Email_Id"));
        c.close();

        if (!email.equals("")) {

            parser = new XMLParser();
            // A single request returns every section of the account. All the NodeLists are taken
            // from the same document before any database work. getElementsByTagName searches the
            // whole document, so an element with one of these names counts wherever it sits.
            xml = parser.getXmlFromUrl(NotiChildURL + "?user_email=" + email);

            Document ParentChilddoc = parser.getDomElement(xml);

            NodeList ParentChildlist = ParentChilddoc
                    .getElementsByTagName("child");

            NodeList ParentOptlist = ParentChilddoc.getElementsByTagName("opt");

            NodeList ParentGivelist = ParentChilddoc
                    .getElementsByTagName("give");

            NodeList ParentReminderlist = ParentChilddoc
                    .getElementsByTagName("Reminder");

            NodeList ParentEducationlist = ParentChilddoc
                    .getElementsByTagName("Education");

            NodeList ParentProfessionlist = ParentChilddoc
                    .getElementsByTagName("Profession");

            NodeList ParentProfiledetailslist = ParentChilddoc
                    .getElementsByTagName("UserProfile");

            NodeList ParentSettingslist = ParentChilddoc
                    .getElementsByTagName("VacReminderSettings");

            NodeList ParentUserVaccineNamelist = ParentChilddoc
                    .getElementsByTagName("UserVacName");

            NodeList ParentUserVaccineSchedulelist = ParentChilddoc
                    .getElementsByTagName("UserVacSchedule");

            NodeList ParentUserVaccineAssignlist = ParentChilddoc
                    .getElementsByTagName("UserVacAssign");

            NodeList ParentSkiplist = ParentChilddoc
                    .getElementsByTagName("skip");

            ParentChilddoc.getElementsByTagName("Vaccine_Version");

            // The main reminder adapter is opened with false. The "vrc" sections further down call
            // the same kinds of methods with a true flag, and the two kinds of data are kept apart
            // by that argument.
            vdb = new Vac_ReminderDBAdapter(this);
            vdb.Open(false);

            ProfileDBAdapter pdb = new ProfileDBAdapter(this);

            pdb.Open();

            // ************* Children ****************

            String childlists = "";
            // Every section follows the same pattern. Each record is updated when its id already
            // exists locally and inserted otherwise, and its id is appended to childlists. The
            // matching delete then removes local rows whose ids were not in the response. For
            // example, children 5 and 9 give "5,9", and any other local child is deleted.
            for (int i = 0; i < ParentChildlist.getLength(); i++) {

                Element childElement = (Element) ParentChildlist.item(i);
                String child_id = parser.getValue(childElement, KEY_child_id);
                String child_name = parser.getValue(childElement, KEY_child_name);
                String dob = parser.getValue(childElement, KEY_dob);
                String sex = parser.getValue(childElement, KEY_sex);
                String address = parser.getValue(childElement, KEY_address);
                String email_temp = parser.getValue(childElement, KEY_email);
                String mobile = parser.getValue(childElement, KEY_mobile);
                String refering_doctor = parser.getValue(childElement,
                        KEY_refering_doctor);
                String doctor_email = parser.getValue(childElement, KEY_doctor_email);
                String user_id = parser.getValue(childElement, KEY_user_id);
                String date_added = parser.getValue(childElement, KEY_date_added);
                String country = parser.getValue(childElement, KEY_country);
                String vaccine_email = parser.getValue(childElement, KEY_vaccine_email);
                String child_image = parser.getValue(childElement, KEY_child_image);
                String verifymobcode = parser.getValue(childElement, KEY_verifymobcode);
                String isverifymobcode = parser
                        .getValue(childElement, KEY_isverifymobcode);
                String countrycode = parser.getValue(childElement, KEY_countrycode);
                String email_status = parser.getValue(childElement, KEY_email_status);
                String sms_status = parser.getValue(childElement, KEY_sms_status);
                String parent_email_status = parser.getValue(childElement,
                        KEY_parent_email_status);
                String parent_sms_status = parser.getValue(childElement,
                        KEY_parent_sms_status);
                String schedule_year = parser.getValue(childElement, KEY_schedule_year);
                String stateid = parser.getValue(childElement, KEY_stateid);
                String resendtime = parser.getValue(childElement, KEY_resendtime);
                String resendcount = parser.getValue(childElement, KEY_resendcount);
                String verify = parser.getValue(childElement, KEY_Verify);
                String imagedata = parser.getValue(childElement, KEY_image_data);
                String custom_sch = parser.getValue(childElement, "customsch");
                // Image bytes stay null when image_data is empty. Otherwise the Base64 text is
                // decoded with the DEFAULT flags before it is stored with the child.
                byte[] imfin = null;
                if (!imagedata.equals("")) {
                    imfin = Base64.decode(imagedata, Base64.DEFAULT);
                }

                // An existing child is fully updated and then gets its customsch value in a
                // separate call. A new child is inserted with fixed initial values for the columns
                // this response does not carry.
                Cursor childs = vdb.fetchChildrenByChildID(child_id);
                if (childs.getCount() != 0) {
                    vdb.updateChildrenFull(child_id, child_name, dob, sex,
                            address, email_temp, mobile, refering_doctor,
                            doctor_email, user_id, date_added, country,
                            vaccine_email, child_image, verifymobcode,
                            isverifymobcode, countrycode, email_status,
                            sms_status, parent_email_status, parent_sms_status,
                            schedule_year, stateid, resendtime, resendcount,
                            verify, imfin);

                    vdb.updateChildrenCustom(child_id, custom_sch);

                    if (childs.getString(
                            childs.getColumnIndex(KEY_dob))
                            .equals(dob)
                            && childs
                            .getString(
                                    childs.getColumnIndex(KEY_sex))
                            .equals(sex)
                            && childs
                            .getString(
                                    childs.getColumnIndex(KEY_schedule_year))
                            .equals(schedule_year)
                            && childs
                            .getString(
                                    childs.getColumnIndex(KEY_country))
                            .equals(country)) {
                        // The result of this comparison is not used
                        childs.getString(childs.getColumnIndex(KEY_stateid))
                                .equals(stateid);
                    }
                } else {
                    vdb.insertChildren(child_id, child_name, dob, sex,
                            address, email_temp, mobile, refering_doctor,
                            doctor_email, user_id, date_added, country,
                            vaccine_email, child_image, verifymobcode,
                            isverifymobcode, countrycode, email_status,
                            sms_status, parent_email_status, parent_sms_status,
                            schedule_year, stateid, null, null, "0", "0", "0", "0",
                            resendtime, resendcount, verify, imfin, custom_sch);
                }
                childs.close();

                // For a child with a country, the schedule is rebuilt from the synced birth date,
                // sex, schedule year and state. The list-wise and date-wise JSON bytes and the
                // four dose counts are stored on the child row, and the dose item table is
                // updated. A dob that fails ConvertToDate reaches VaccineWiseSchedule as null.
                if (!country.equals("")) {
                    // Convert date from string to date
                    Calendar caldt = Calendar.getInstance();
                    java.util.Date today = caldt.getTime();
                    java.util.Date dtmdob = ConvertToDate(dob);

                    GenerateSchedules generateSchedules = new GenerateSchedules(MyBrands.this);


                    GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(child_id, country, sex, schedule_year, dtmdob, stateid, false);

                    byte[] ListWiseSchedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
                    byte[] DateWiseSchedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
                    DoseCount dosecnt = getChildSchedule.dosecnt;
                    generateSchedules.UpdateDoseItemTable(child_id, child_name, getChildSchedule.doseitems, String.valueOf(false));

                    vdb.updateChildrenListSchedule(child_id, ListWiseSchedule);
                    vdb.updateChildrenDoseSchedule(child_id, DateWiseSchedule);
                    vdb.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));

                }

                // Builds the comma-separated list of child ids that the delete below keeps.
                if (childlists.equals(""))
                    childlists = child_id;
                else
                    childlists = childlists + "," + child_id;

            }

            // Runs after the loop so that only ids present in this response survive. The opted,
            // given and skip sections below look up each child's custom flag, so they depend on
            // this section having stored it first.
            vdb.deleteChildrenByNotID(childlists);

            childlists = "";

            // ************* Opted vaccines ****************

            for (int i = 0; i < ParentOptlist.getLength(); i++) {

                Element optElement = (Element) ParentOptlist.item(i);

                String vaccine_opted_id = parser.getValue(optElement,
                        KEY_vaccine_opted_id);
                String vaccine_cat_id = parser
                        .getValue(optElement, KEY_vaccine_cat_id);
                String vaccine_id = parser.getValue(optElement, KEY_vaccine_id);
                String child_id = parser.getValue(optElement, KEY_child_id);

                // The lookup also receives the child's value from fetchChildrenCustom, so the
                // result depends on the customsch value saved by the children section above.
                Cursor opts = vdb.fetchVaccineOptedsBYOptedID(vaccine_opted_id,
                        vdb.fetchChildrenCustom(child_id));

                if (opts.getCount() == 0) {
                    vdb.insertVaccineOpted(vaccine_opted_id, child_id,
                            vaccine_cat_id, vaccine_id);
                } else if (opts != null) {
                    vdb.updateVaccineOpted(vaccine_opted_id, child_id,
                            vaccine_cat_id, vaccine_id);
                }
                opts.close();
                if (childlists.equals(""))
                    childlists = vaccine_opted_id;
                else
                    childlists = childlists + "," + vaccine_opted_id;

            }

            // The plain opt section deletes with false and the vrc_opt section deletes with true.
            // Each delete uses its own id list because childlists is reset between sections.
            vdb.deleteVaccineOptedByNotOptedID(childlists, false);

            childlists = "";

            // ************* Given vaccines ****************
            for (int i = 0; i < ParentGivelist.getLength(); i++) {
                Element giveElement = (Element) ParentGivelist.item(i);
                String vaccine_given_id = parser.getValue(giveElement,
                        KEY_vaccine_given_id);
                String schedule_id = parser.getValue(giveElement, KEY_schedule_id);
                String child_id = parser.getValue(giveElement, KEY_child_id);
                String from_table = parser.getValue(giveElement, KEY_from_table);
                String given_date = parser.getValue(giveElement, KEY_given_date);
                // Dose_No is read with a capital letter as a literal here, not through
                // KEY_dose_no, which holds the lower-case "dose_no" used by the reminder section.
                String dose_no = parser.getValue(giveElement, "Dose_No");

                String brand_id = parser.getValue(giveElement, "brand_id");
                String stock_id = parser.getValue(giveElement, "stock_id");
                String batch_number = parser.getValue(giveElement, "batch_number");
                String expiry_date = parser.getValue(giveElement, "expiry_date");
                String body_site = parser.getValue(giveElement, "body_site");
                String vac_route = parser.getValue(giveElement, "vac_route");
                String given_notes = parser.getValue(giveElement, "given_notes");

                // As with opted vaccines, the given-vaccine lookup is keyed by the id together
                // with the child's custom flag.
                Cursor gives = vdb.fetchAllVaccineGivensByGivenID(vaccine_given_id,
                        vdb.fetchChildrenCustom(child_id));

                if (gives.getCount() == 0) {
                    vdb.insertVaccineGiven(vaccine_given_id, schedule_id,
                            child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);

                } else if (gives != null) {
                    vdb.updateVaccineGiven(vaccine_given_id, schedule_id,
                            child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);

                }
                gives.close();

                String childgivelist = vaccine_given_id;

                if (childlists.equals(""))
                    childlists = childgivelist;
                else
                    childlists = childlists + "," + childgivelist;

            }

            // Keeps only the given ids present in this response, for the false variant of the
            // table.
            vdb.deleteVaccineGivenByNoGivenID(childlists, false);

            childlists = "";

            // ************* Opted vaccines (vrc) ****************
            NodeList ParentVrcOptlist = ParentChilddoc.getElementsByTagName("vrc_opt");

            // The vrc sections read tags with a vrc_ prefix. They test for an existing row with
            // count != 0 and update or insert, which gives the same upsert as the sections above.
            // They pass true to the fetch and delete calls.
            for (int i = 0; i < ParentVrcOptlist.getLength(); i++) {
                Element optElement = (Element) ParentVrcOptlist.item(i);
                String vaccine_opted_id = parser.getValue(optElement, "vrc_vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(optElement, "vrc_vaccine_cat_id");
                String vaccine_id = parser.getValue(optElement, "vrc_opted_vaccine_id");
                String child_id = parser.getValue(optElement, "vrc_opted_child_id");

                Cursor opts = vdb.fetchVaccineOptedsBYOptedID(vaccine_opted_id,
                        vdb.fetchChildrenCustom(child_id));

                if (opts.getCount() != 0) {
                    vdb.updateVaccineOpted(vaccine_opted_id, child_id,
                            vaccine_cat_id, vaccine_id);
                } else {
                    vdb.insertVaccineOpted(vaccine_opted_id, child_id,
                            vaccine_cat_id, vaccine_id);
                }
                opts.close();
                if (childlists.equals(""))
                    childlists = vaccine_opted_id;
                else
                    childlists = childlists + "," + vaccine_opted_id;

            }

            vdb.deleteVaccineOptedByNotOptedID(childlists, true);

            childlists = "";

            // ************* Given vaccines (vrc) ****************
            NodeList ParentVrcGivelist = ParentChilddoc.getElementsByTagName("vrcgive");

            for (int i = 0; i < ParentVrcGivelist.getLength(); i++) {
                Element giveElement = (Element) ParentVrcGivelist.item(i);
                String vaccine_given_id = parser.getValue(giveElement, "vrc_vaccine_given_id");
                String schedule_id = parser.getValue(giveElement, "vrc_given_schedule_id");
                String child_id = parser.getValue(giveElement, "vrc_given_child_id");
                String from_table = parser.getValue(giveElement, "vrc_give_from_table");
                String given_date = parser.getValue(giveElement, "vrc_given_date");
                String dose_no = parser.getValue(giveElement, "vrc_Dose_No");

                String brand_id = parser.getValue(giveElement, "vrc_brand_id");
                String stock_id = parser.getValue(giveElement, "vrc_stock_id");
                String batch_number = parser.getValue(giveElement, "vrc_batch_number");
                String expiry_date = parser.getValue(giveElement, "vrc_expiry_date");
                String body_site = parser.getValue(giveElement, "vrc_body_site");
                String vac_route = parser.getValue(giveElement, "vrc_vac_route");
                String given_notes = parser.getValue(giveElement, "vrc_given_notes");

                Cursor gives = vdb.fetchAllVaccineGivensByGivenID(vaccine_given_id,
                        vdb.fetchChildrenCustom(child_id));

                if (gives.getCount() != 0) {
                    vdb.updateVaccineGiven(vaccine_given_id, schedule_id,
                            child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                } else {
                    vdb.insertVaccineGiven(vaccine_given_id, schedule_id,
                            child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                }
                gives.close();

                if (childlists.equals(""))
                    childlists = vaccine_given_id;
                else
                    childlists = childlists + "," + vaccine_given_id;

            }

            // Keeps only the vrc given ids from this response, for the true variant.
            vdb.deleteVaccineGivenByNoGivenID(childlists, true);

            childlists = "";

            // ************* Skipped vaccines (vrc) ****************
            NodeList ParentVrcSkiplist = ParentChilddoc.getElementsByTagName("vrcskip");

            // vrc skips are stored through the same skip methods as the plain skip section at the
            // end, but they are deleted with true, while the plain section deletes with false.
            for (int i = 0; i < ParentVrcSkiplist.getLength(); i++) {
                Element skipElement = (Element) ParentVrcSkiplist.item(i);
                String skipid = parser.getValue(skipElement, "vrc_skipid");
                String schedule_id = parser.getValue(skipElement, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(skipElement, "vrc_skip_vaccine_id");
                String child_id = parser.getValue(skipElement, "vrc_skip_child_id");
                String from_table = parser.getValue(skipElement, "vrc_skip_from_table");
                String dose_no = parser.getValue(skipElement, "vrc_skip_Dose_No");
                String skipdate = parser.getValue(skipElement, "vrc_skipdate");
                String skip_notes = parser.getValue(skipElement, "vrc_skip_notes");

                Cursor skips = vdb.fetchSkipVaccineBySkipID(skipid,
                        vdb.fetchChildrenCustom(child_id));

                if (skips.getCount() != 0) {
                    vdb.updateSkip_Vaccine(skipid, schedule_id, vaccine_id,
                            child_id, from_table, dose_no, skipdate, skip_notes);
                } else {
                    vdb.insertSkip_Vaccine(skipid, schedule_id, vaccine_id,
                            child_id, from_table, dose_no, skipdate, skip_notes);
                }
                skips.close();

                if (childlists.equals(""))
                    childlists = skipid;
                else
                    childlists = childlists + "," + skipid;

            }

            vdb.deleteSkipVaccineByNotSkipID(childlists, true);

            childlists = "";

            // ************* Vaccine categories (vrc) ****************
            NodeList ParentVrcCategorylist = ParentChilddoc.getElementsByTagName("vrc_category");

            for (int i = 0; i < ParentVrcCategorylist.getLength(); i++) {
                Element categoryElement = (Element) ParentVrcCategorylist.item(i);
                String catid = parser.getValue(categoryElement, "vrc_catid");
                String catname = parser.getValue(categoryElement, "vrc_catname");
                String cat_subdate = parser.getValue(categoryElement, "vrc_cat_subdate");
                String cat_status = parser.getValue(categoryElement, "vrc_cat_status");
                String oldcatid = parser.getValue(categoryElement, "vrc_oldcatid");

                // Categories, vaccines, schedules and trigger schedules are keyed only by their
                // own ids, with no child involved. Each lookup, write and delete passes true.
                Cursor categories = vdb.fetchCategoryByCatID(catid, true);

                if (categories.getCount() != 0) {
                    vdb.updateVaccineCategory(catid, catname, cat_subdate,
                            cat_status, oldcatid, true);
                } else {
                    vdb.insertVaccineCategory(catid, catname, cat_subdate,
                            cat_status, oldcatid, true);
                }
                categories.close();

                if (childlists.equals(""))
                    childlists = catid;
                else
                    childlists = childlists + "," + catid;

            }

            vdb.deleteVaccineCategoryByNotCatID(childlists, true);

            childlists = "";

            // ************* Vaccines (vrc) ****************
            NodeList ParentVrcVaccinelist = ParentChilddoc.getElementsByTagName("vrc_vaccine");

            for (int i = 0; i < ParentVrcVaccinelist.getLength(); i++) {
                Element vaccineElement = (Element) ParentVrcVaccinelist.item(i);
                String vaccine_id = parser.getValue(vaccineElement, "vrc_vaccine_id");
                String vac_catid = parser.getValue(vaccineElement, "vrc_vac_catid");
                String vaccine_name = parser.getValue(vaccineElement, "vrc_vaccine_name");
                String vac_subdate = parser.getValue(vaccineElement, "vrc_vac_subdate");
                String vac_status = parser.getValue(vaccineElement, "vrc_vac_status");
                String boys_vaccine = parser.getValue(vaccineElement, "vrc_Boys_Vaccine");
                String girls_vaccine = parser.getValue(vaccineElement, "vrc_Girls_Vaccine");
                parser.getValue(vaccineElement, "vrc_displayindex");
                parser.getValue(vaccineElement, "vrc_short_vacname");
                String oldvaccine_id = parser.getValue(vaccineElement, "vrc_oldvaccine_id");

                // The local cursor name differs from the vaccines field, so this loop leaves the
                // field that addItemstoList uses untouched.
                Cursor vaccinesCursor = vdb.fetchVaccineByVacID(vaccine_id, true);

                if (vaccinesCursor.getCount() != 0) {
                    vdb.updateVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate,
                            vac_status, boys_vaccine, girls_vaccine, oldvaccine_id, true);
                } else {
                    vdb.insertVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate,
                            vac_status, boys_vaccine, girls_vaccine, oldvaccine_id, true);
                }
                vaccinesCursor.close();

                if (childlists.equals(""))
                    childlists = vaccine_id;
                else
                    childlists = childlists + "," + vaccine_id;

            }

            vdb.deleteVaccineByNotVacID(childlists, true);

            childlists = "";

            // ************* Schedules (vrc) ****************
            NodeList ParentVrcSchedulelist = ParentChilddoc.getElementsByTagName("vrc_schedule");

            for (int i = 0; i < ParentVrcSchedulelist.getLength(); i++) {
                Element scheduleElement = (Element) ParentVrcSchedulelist.item(i);
                String schedule_id = parser.getValue(scheduleElement, "vrc_schedule_id");
                String given_vaccine_id = parser.getValue(scheduleElement, "vrc_given_vaccine_id");
                String country_id = parser.getValue(scheduleElement, "vrc_country_id");
                String sch_year = parser.getValue(scheduleElement, "vrc_year");
                String due_days = parser.getValue(scheduleElement, "vrc_due_days");
                String due_months = parser.getValue(scheduleElement, "vrc_due_months");
                String due_years = parser.getValue(scheduleElement, "vrc_due_years");
                String end_days = parser.getValue(scheduleElement, "vrc_end_days");
                String end_months = parser.getValue(scheduleElement, "vrc_end_months");
                String end_years = parser.getValue(scheduleElement, "vrc_end_years");
                String dose_no = parser.getValue(scheduleElement, "vrc_dose_no");
                String dose_name = parser.getValue(scheduleElement, "vrc_dose_name");
                String set_previous_given = parser.getValue(scheduleElement, "vrc_set_previous_given");
                String booster = parser.getValue(scheduleElement, "vrc_booster");
                String booster_doses = parser.getValue(scheduleElement, "vrc_booster_doses");
                String dose_desc = parser.getValue(scheduleElement, "vrc_dose_desc");
                String not_comp = parser.getValue(scheduleElement, "vrc_not_comp");
                String sch_stateid = parser.getValue(scheduleElement, "vrc_stateid");
                parser.getValue(scheduleElement, "vrc_no_due_date");
                String disp_days = parser.getValue(scheduleElement, "disp_days");
                String disp_months = parser.getValue(scheduleElement, "disp_months");
                String disp_years = parser.getValue(scheduleElement, "disp_years");
                String disp_total = parser.getValue(scheduleElement, "disp_total");

                Cursor schedules = vdb.fetchAllScheduleBySchID(schedule_id, true);

                // Schedule rows carry the due and end offsets, the display offsets and the dose
                // data exactly as sent. The last two arguments are always empty strings in both
                // the update and the insert.
                if (schedules.getCount() != 0) {
                    vdb.updateSchedule(schedule_id, given_vaccine_id, country_id, sch_year,
                            due_days, due_months, due_years, end_days, end_months, end_years,
                            dose_no, dose_name, set_previous_given, booster, booster_doses,
                            dose_desc, not_comp, sch_stateid, true,
                            disp_days, disp_months, disp_years, disp_total, "", "");
                } else {
                    vdb.insertSchedule(schedule_id, given_vaccine_id, country_id, sch_year,
                            due_days, due_months, due_years, end_days, end_months, end_years,
                            dose_no, dose_name, set_previous_given, booster, booster_doses,
                            dose_desc, not_comp, sch_stateid, true,
                            disp_days, disp_months, disp_years, disp_total, "", "");
                }
                schedules.close();

                if (childlists.equals(""))
                    childlists = schedule_id;
                else
                    childlists = childlists + "," + schedule_id;

            }

            vdb.deleteVacScheduleByNotSchID(childlists, true);

            childlists = "";

            // ************* Trigger schedules (vrc) ****************
            NodeList ParentVrcTriggerlist = ParentChilddoc.getElementsByTagName("vrc_trigsch");

            for (int i = 0; i < ParentVrcTriggerlist.getLength(); i++) {
                Element triggerElement = (Element) ParentVrcTriggerlist.item(i);
                String triggerschid = parser.getValue(triggerElement, "vrc_triggerschid");
                String trig_vaccine_id = parser.getValue(triggerElement, "vrc_trig_vaccine_id");
                String trig_country_id = parser.getValue(triggerElement, "vrc_trig_country_id");
                String trig_stateid = parser.getValue(triggerElement, "vrc_trig_stateid");
                String trig_show_vaccine = parser.getValue(triggerElement, "vrc_trig_show_vaccine");
                String trig_end_age = parser.getValue(triggerElement, "vrc_trig_end_age");
                parser.getValue(triggerElement, "vrc_trig_subdate");
                String nodue = parser.getValue(triggerElement, "vrc_nodue");

                // Trigger schedules are upserted by triggerschid, and the nodue value is stored
                // with the other fields.
                Cursor triggers = vdb.fetchTriggerScheduleByTriggerID(triggerschid, true);

                if (triggers.getCount() != 0) {
                    vdb.updateTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id,
                            trig_stateid, trig_show_vaccine, trig_end_age, nodue, true);
                } else {
                    vdb.insertTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id,
                            trig_stateid, trig_show_vaccine, trig_end_age, nodue, true);
                }
                triggers.close();

                if (childlists.equals(""))
                    childlists = triggerschid;
                else
                    childlists = childlists + "," + triggerschid;

            }

            vdb.deleteTriggersByNotTriggerID(childlists, true);

            childlists = "";

            // ************* Reminder changes ************

            for (int i = 0; i < ParentReminderlist.getLength(); i++) {
                // Reminder change rows are keyed by vacreminder_chngid alone. The same id is added
                // to the list that deleteVaccineReminder_ChangesNoByID keeps.
                Element reminderElement = (Element) ParentReminderlist.item(i);
                String vacreminder_chngid = parser.getValue(reminderElement,
                        KEY_vacreminder_chngid);
                String remindeuserid = parser.getValue(reminderElement, KEY_userid);
                String remindechild_id = parser.getValue(reminderElement, KEY_child_id);
                String remindevacid = parser.getValue(reminderElement, KEY_vacid);
                String remindeschid = parser.getValue(reminderElement, KEY_schid);
                String remindeschtype = parser.getValue(reminderElement, KEY_schtype);
                String remindedoseno = parser.getValue(reminderElement, KEY_dose_no);
                String reminderdate1 = parser.getValue(reminderElement, KEY_reminder_date);
                String reminder_numbers = parser.getValue(reminderElement,
                        KEY_reminder_number);
                String added_date = parser.getValue(reminderElement, KEY_subdate);
                String status = parser.getValue(reminderElement, KEY_status);

                Cursor reminderdate1_cursor = vdb
                        .fetchVaccineReminderChanges(vacreminder_chngid);
                if (reminderdate1_cursor.getCount() == 0) {
                    vdb.insertVacReminderChanges(vacreminder_chngid,
                            remindeuserid, remindechild_id, remindevacid,
                            remindeschid, remindeschtype, remindedoseno,
                            reminder_numbers, reminderdate1, added_date, status);
                } else if (reminderdate1_cursor != null) {
                    vdb.updateVacReminderChanges(vacreminder_chngid,
                            remindeuserid, remindechild_id, remindevacid,
                            remindeschid, remindeschtype, remindedoseno,
                            reminder_numbers, reminderdate1, added_date, status);
                }
                reminderdate1_cursor.close();

                String reminder_changes_id = vacreminder_chngid;

                if (childlists.equals(""))
                    childlists = reminder_changes_id;
                else
                    childlists = childlists + "," + reminder_changes_id;

            }

            vdb.deleteVaccineReminder_ChangesNoByID(childlists);

            childlists = "";

            // ************* Education ***********//

            for (int i = 0; i < ParentEducationlist.getLength(); i++) {
                // Education rows are stored under the login email read at the top of this method,
                // not under an address taken from the element. They go into the profile database
                // through pdb.
                Element eduElement = (Element) ParentEducationlist.item(i);
                String eduid = parser.getValue(eduElement, "vacuser_eduid");
                String scholarcolegename = parser.getValue(eduElement,
                        "scholorcolegename");
                String degree = parser.getValue(eduElement, "degree");
                String description = parser.getValue(eduElement, "description");
                String month_from = parser.getValue(eduElement, "month_from");
                String month_to = parser.getValue(eduElement, "month_to");
                String year_from = parser.getValue(eduElement, "year_from");
                String year_to = parser.getValue(eduElement, "year_to");
                String subdate = parser.getValue(eduElement, KEY_subdate);
                String status = parser.getValue(eduElement, KEY_status);

                Cursor edu_cursor = pdb.fetchallEducationDetailsByEduID(eduid);

                if (edu_cursor.getCount() == 0) {
                    pdb.insertEducationData(eduid, email, scholarcolegename,
                            degree, description, month_from, month_to,
                            year_from, year_to, subdate, status);

                } else {
                    pdb.updateEducationData(eduid, email, scholarcolegename,
                            degree, description, month_from, month_to,
                            year_from, year_to, subdate, status);

                }
                edu_cursor.close();
                if (childlists.equals(""))
                    childlists = eduid;
                else
                    childlists = childlists + "," + eduid;

            }

            pdb.deleteEducationByEducationNotID(childlists);

            childlists = "";

            // ************* Profession ************/

            for (int j = 0; j < ParentProfessionlist.getLength(); j++) {
                Element professionElement = (Element) ParentProfessionlist.item(j);

                // Profession rows follow the same upsert and keep-list pattern as education, also
                // under the login email.
                String professionid = parser.getValue(professionElement, "vacuser_profesionid");
                String orgorhospname = parser.getValue(professionElement, "orgorhospname");
                String designation = parser.getValue(professionElement, "designation");
                String city = parser.getValue(professionElement, "city");
                String other_details = parser.getValue(professionElement, "other_details");
                String month_fromprofession = parser
                        .getValue(professionElement, "month_from");
                String month_toprofession = parser.getValue(professionElement, "month_to");
                String year_fromprofession = parser.getValue(professionElement, "year_from");
                String year_toprofession = parser.getValue(professionElement, "year_to");

                String subdateprofession = parser.getValue(professionElement, KEY_subdate);
                String statusprofession = parser.getValue(professionElement, KEY_status);

                Cursor profession_cursor = pdb
                        .fetchallProfessionDetailsByProfessionID(professionid);

                if (profession_cursor.getCount() == 0) {
                    pdb.insertProfessionData(professionid, email,
                            orgorhospname, designation, city, other_details,
                            month_fromprofession, month_toprofession,
                            year_fromprofession, year_toprofession,
                            subdateprofession, statusprofession);

                } else {
                    pdb.updateProfessionData(professionid, email,
                            orgorhospname, designation, city, other_details,
                            month_fromprofession, month_toprofession,
                            year_fromprofession, year_toprofession,
                            subdateprofession, statusprofession);
                }

                profession_cursor.close();

                if (childlists.equals(""))
                    childlists = professionid;
                else
                    childlists = childlists + "," + professionid;

            }

            pdb.deleteProfessionByProfessionNotID(childlists);

            // ************* User profile (first entry only) ***************/

            if (ParentProfiledetailslist.getLength() != 0) {
                // Only the first UserProfile element is used; all its fields overwrite the stored
                // login details in a single call.
                Element profileElement = (Element) ParentProfiledetailslist.item(0);
                String userprofileid = parser.getValue(profileElement, "UserProfileID");
                String usertitle = parser.getValue(profileElement, "UserTitle");
                String username = parser.getValue(profileElement, "UserName");
                String userpassword = parser.getValue(profileElement, "UserPassword");
                String useremail = parser.getValue(profileElement, "UserEmail");
                String usermobile = parser.getValue(profileElement, "UserMobile");
                String userspeciality = parser.getValue(profileElement, "UserSpeciality");
                String useraddress = parser.getValue(profileElement, "UserAddress");
                String usercity = parser.getValue(profileElement, "UserCity");
                String userpin = parser.getValue(profileElement, "UserPIN");
                String usercountry = parser.getValue(profileElement, "UserCountry");
                String usercountrycode = parser
                        .getValue(profileElement, "UserCountryCode");
                String userDOB = parser.getValue(profileElement, "UserDOB");
                String usermobileverify = parser.getValue(profileElement,
                        "UserMobileVerify");

                String useremailverify = parser.getValue(profileElement, "UserEmailVerify");

                String userprofileimage = parser.getValue(profileElement,
                        "UserProfileImage");

                String userparent = parser.getValue(profileElement, "UserParent");
                String userTable = parser.getValue(profileElement, "UserTable");

                parser.getValue(profileElement, "UserVaccineProfile");

                String UserProfession = parser.getValue(profileElement, "UserProfession");

                String UserState = parser.getValue(profileElement, "UserState");

                String UserDocRegNo = parser.getValue(profileElement, "UserDocRegNO");

                String UserFirstName = parser.getValue(profileElement, "UserFirstName");

                String UserLastName = parser.getValue(profileElement, "UserLastName");

                pdb.updateLoginDetails(userprofileid, usertitle, username,
                        userpassword, useremail, usermobile, userspeciality,
                        useraddress, usercity, userpin, usercountry,
                        usercountrycode, usermobileverify, useremailverify,
                        userDOB, userprofileimage, userparent, userTable,
                        UserProfession, UserState, UserDocRegNo, UserFirstName,
                        UserLastName);

                // When either verification flag reads "true" after lower-casing and trimming, for
                // example " True ", the login table is emptied and refilled with one row holding
                // the server's UserEmail. Later reads of Email_Id, in onCreate and in updateDB,
                // then use that address.
                if (useremailverify.toLowerCase().trim().equals("true")
                        || usermobileverify.toLowerCase().trim().equals("true")) {
                    LoginDBAdapter lodginDBAdapter = new LoginDBAdapter(this);
                    lodginDBAdapter.Open();
                    lodginDBAdapter.deleteAllLogin();
                    lodginDBAdapter.insertdata(useremail, 1);
                    lodginDBAdapter.close();

                }
            }

            // The profile adapter is closed here, after education, profession and profile, which
            // are the last sections that use it.
            pdb.close();

            // ************* Reminder settings ********//

            if (ParentSettingslist.getLength() != 0) {
                // One settings row is written to two reminder adapters, opened with false and with
                // true. Each is cleared first, so it keeps exactly one row. When vacreminderid is
                // empty, nothing is deleted or written and the old settings stay.
                Vac_ReminderDBAdapter vadapter = new Vac_ReminderDBAdapter(MyBrands.this);
                Vac_ReminderDBAdapter vadapter2 = new Vac_ReminderDBAdapter(MyBrands.this);
                vadapter.Open(false);
                vadapter2.Open(true);

                Element settingsElement = (Element) ParentSettingslist.item(0);
                String vacreminderid = parser.getValue(settingsElement,
                        "vacreminderid");
                String rem1_daybefore = parser.getValue(settingsElement, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(settingsElement, "rem2_daybefore");
                String send_email = parser.getValue(settingsElement, "send_email");
                String send_sms = parser.getValue(settingsElement, "send_sms");
                String send_rem2 = parser.getValue(settingsElement, "send_rem2");
                String subdateset = parser.getValue(settingsElement, KEY_subdate);
                String statussecs = parser.getValue(settingsElement, KEY_status);

                String orangedaysetting = parser.getValue(settingsElement,
                        "orangedaysetting");
                String setting_parent_send_mail = parser.getValue(settingsElement,
                        "parent_send_mail");
                String setting_parent_send_sms = parser.getValue(settingsElement,
                        "parent_send_sms");

                String time_zone = parser.getValue(settingsElement, "time_zone");
                String date_format = parser.getValue(settingsElement, "date_format");

                String setCustomSch = parser.getValue(settingsElement,
                        "set_customsch");
                String setCustomCountry = parser.getValue(settingsElement,
                        "set_customcountry");
                String setCustomState = parser.getValue(settingsElement,
                        "set_customsate");

                if (!vacreminderid.equals("")) {

                    vadapter.deleteAllVaccineReminder_Settings();
                    vadapter2.deleteAllVaccineReminder_Settings();

                    vadapter.insertVacReminderSettings(vacreminderid, email,
                            rem1_daybefore, rem2_daybefore, send_email,
                            send_sms, send_rem2, subdateset, statussecs, orangedaysetting, setting_parent_send_mail,
                            setting_parent_send_sms, date_format, time_zone, setCustomSch, setCustomCountry, setCustomState);

                    vadapter2.insertVacReminderSettings(vacreminderid, email,
                            rem1_daybefore, rem2_daybefore, send_email,
                            send_sms, send_rem2, subdateset, statussecs, orangedaysetting, setting_parent_send_mail,
                            setting_parent_send_sms, date_format, time_zone, setCustomSch, setCustomCountry, setCustomState);
                }
            }

            // ************* User vaccine names ****************

            childlists = "";

            // User-defined vaccine names are upserted by vaccine_id, and every id seen is kept by
            // deleteUserVaccineByNotVaccineID.
            for (int i = 0; i < ParentUserVaccineNamelist.getLength(); i++) {
                Element vaccineElement = (Element) ParentUserVaccineNamelist.item(i);
                String vaccine_id = parser.getValue(vaccineElement, KEY_vaccine_id);
                String user_id = parser.getValue(vaccineElement, KEY_userid);
                String vaccine_name = parser.getValue(vaccineElement, "vaccine_name");
                String added_date = parser.getValue(vaccineElement, KEY_Added_Date);

                Cursor cursor_vac = vdb.fetchUserVaccineByVacID(vaccine_id);

                if (cursor_vac.getCount() == 0) {
                    vdb.insertUserVaccine(vaccine_id, user_id, vaccine_name,
                            added_date);
                } else if (cursor_vac != null) {
                    vdb.updateUserVaccine(vaccine_id, user_id, vaccine_name,
                            added_date);
                }
                cursor_vac.close();

                String userid = vaccine_id;

                if (childlists.equals(""))
                    childlists = userid;
                else
                    childlists = childlists + "," + userid;

            }

            vdb.deleteUserVaccineByNotVaccineID(childlists);

            childlists = "";

            // ************* User vaccine schedules ****************//
            for (int i = 0; i < ParentUserVaccineSchedulelist.getLength(); i++) {

                Element scheduleElement = (Element) ParentUserVaccineSchedulelist.item(i);
                String schedule_id = parser.getValue(scheduleElement, KEY_schedule_id);
                String vaccnine_id_sch = parser.getValue(scheduleElement, KEY_vaccine_id);
                String due_days = parser.getValue(scheduleElement, "Due_Days");
                String due_months = parser.getValue(scheduleElement, "Due_Months");
                String due_years = parser.getValue(scheduleElement, "Due_Years");
                String added_date_vac = parser.getValue(scheduleElement, KEY_Added_Date);
                // User vaccine schedules are upserted by schedule_id with their due offsets; the
                // delete after the loop keeps the schedule ids seen.
                Cursor schedule_cursor = vdb
                        .fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                if (schedule_cursor.getCount() == 0) {
                    vdb.insertUserVaccineSchedule(schedule_id,
                            vaccnine_id_sch, due_days, due_months, due_years,
                            added_date_vac);
                } else if (schedule_cursor != null) {
                    vdb.updateUserVaccineSchedule(schedule_id,
                            vaccnine_id_sch, due_days, due_months, due_years,
                            added_date_vac);
                }
                schedule_cursor.close();
                String scheduleid = schedule_id;

                if (childlists.equals(""))
                    childlists = scheduleid;
                else
                    childlists = childlists + "," + scheduleid;

            }

            vdb.deleteUserVaccineByNotScheduleID(childlists);

            childlists = "";
            // ************* User assigned vaccines ****************

            for (int i = 0; i < ParentUserVaccineAssignlist.getLength(); i++) {
                // User assignments are upserted by assignid. An existing row is updated and a
                // missing one inserted.
                Element assignElement = (Element) ParentUserVaccineAssignlist.item(i);
                String assignid = parser.getValue(assignElement, "assignid");
                String vaccine_idassign = parser.getValue(assignElement, KEY_vaccine_id);
                String childid = parser.getValue(assignElement, "childid");
                Cursor assignvac = vdb.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                if (assignvac.getCount() != 0) {
                    vdb.UpdateUser_Assign_Vaccines(assignid, vaccine_idassign,
                            childid);
                } else if (assignvac != null) {
                    vdb.insertUser_Assign_Vaccines(assignid, vaccine_idassign,
                            childid);
                }
                assignvac.close();
                if (childlists.equals(""))
                    childlists = assignid;
                else
                    childlists = childlists + "," + assignid;

            }

            vdb.deleteUserAssignVaccineByNotAssignID(childlists);

            childlists = "";

            // ************* Skipped vaccines ****************

            for (int i = 0; i < ParentSkiplist.getLength(); i++) {
                // The plain skip section reads its id and date through KEY_skipid and
                // KEY_skipdate, declared at the end of the class, and deletes with false.
                Element skipElement = (Element) ParentSkiplist.item(i);
                String skipid = parser.getValue(skipElement, KEY_skipid);
                String schedule_id = parser.getValue(skipElement, KEY_schedule_id);
                String vaccine_id = parser.getValue(skipElement, KEY_vaccine_id);
                String child_id = parser.getValue(skipElement, KEY_child_id);
                String from_table = parser.getValue(skipElement, KEY_from_table);
                String dose_no = parser.getValue(skipElement, "Dose_No");
                String skipdate = parser.getValue(skipElement, KEY_skipdate);
                String skip_notes = parser.getValue(skipElement, "skip_notes");

                Cursor skips = vdb.fetchSkipVaccineBySkipID(skipid,
                        vdb.fetchChildrenCustom(child_id));

                if (skips.getCount() != 0) {
                    vdb.updateSkip_Vaccine(skipid, schedule_id, vaccine_id,
                            child_id, from_table, dose_no, skipdate, skip_notes);
                } else {
                    vdb.insertSkip_Vaccine(skipid, schedule_id, vaccine_id,
                            child_id, from_table, dose_no, skipdate, skip_notes);
                }
                skips.close();

                if (childlists.equals(""))
                    childlists = skipid;
                else
                    childlists = childlists + "," + skipid;

            }

            vdb.deleteSkipVaccineByNotSkipID(childlists, false);

            // ************* Regenerate schedules for all children ****************

            Vac_ReminderDBAdapter vadapter3 = new Vac_ReminderDBAdapter(this);
            // Runs after every section has been written, so each child's schedule is computed
            // again with all the synced data in place. That includes children already recomputed
            // in the children loop, whose own pass ran before the opted, given and skip sections
            // were updated.
            vadapter3.Open(false);
            Cursor allChilds = vadapter3.fetchAllChildrens();
            // The rows are read with getString before any move, and moveToNext is called at the
            // end of each pass. The loop therefore relies on fetchAllChildrens returning a cursor
            // already on its first row.
            for (int i = 0; i < allChilds.getCount(); i++) {
                String child_id = allChilds.getString(allChilds.getColumnIndex(KEY_child_id));
                String country = allChilds.getString(allChilds.getColumnIndex(KEY_country));
                String sex = allChilds.getString(allChilds.getColumnIndex(KEY_sex));
                String schedule_year = allChilds.getString(allChilds.getColumnIndex(KEY_schedule_year));
                String stateid = allChilds.getString(allChilds.getColumnIndex(KEY_stateid));
                String dob = allChilds.getString(allChilds.getColumnIndex(KEY_dob));
                String child_name = allChilds.getString(allChilds.getColumnIndex(KEY_child_name));
                Calendar caldt = Calendar.getInstance();
                java.util.Date today = caldt.getTime();
                java.util.Date dtmdob = ConvertToDate(dob);
                // Children with an empty country are skipped, as in the children section, so their
                // stored schedules are not rewritten.
                if (!country.equals("")) {
                    GenerateSchedules generateSchedules = new GenerateSchedules(this);
                    GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(child_id, country, sex, schedule_year, dtmdob, stateid, false);
                    byte[] ListWiseSchedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
                    byte[] DateWiseSchedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
                    DoseCount dosecnt = getChildSchedule.dosecnt;
                    generateSchedules.UpdateDoseItemTable(child_id, child_name, getChildSchedule.doseitems, String.valueOf(false));

                    vadapter3.updateChildrenListSchedule(child_id, ListWiseSchedule);
                    vadapter3.updateChildrenDoseSchedule(child_id, DateWiseSchedule);
                    vadapter3.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
                }
                allChilds.moveToNext();
            }
            allChilds.close();
            vadapter3.close();
        }
    }

	/**
	 * Tag names used by the plain skip section of updateDB. They are static constants, so their
	 * position after the method makes no difference to when they are available.
	 */
	static final String KEY_skipid = "skipid";
	static final String KEY_skipdate = "skipdate";
	//endregion

}
