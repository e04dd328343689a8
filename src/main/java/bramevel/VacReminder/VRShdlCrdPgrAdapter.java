/*
 * Backs a ViewPager of cards, one per vaccine category, each showing the category, its vaccine and
 * a list of that vaccine's scheduled doses read through VRCSchdl_Adapter. instantiateItem inflates
 * each page, bind fills it, and destroyItem releases it. mData holds the items and mViews the live
 * CardViews at matching positions for the CardAdapter interface. bind attaches three dialogs: edit
 * the category and vaccine, delete the category with its vaccines and schedules, or add a dose,
 * after which the due and display gaps of every dose are recomputed. DB_Mode and CstmSchdl choose
 * between direct local database writes and a web service call on a background thread whose XML
 * reply gates the local update.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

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
 * Adapter for the ViewPager
 *
 */
public class VRShdlCrdPgrAdapter extends PagerAdapter implements CardAdapter {

	/**
	 * Holds the CardView for each page position, or null while that page is not instantiated.
	 * addCardItem and AddCatVacc append a null slot beside each new item so instantiateItem can
	 * later set the slot at the same index.
	 */
	private List<CardView> mViews;
	/**
	 * Items backing the pages; getCount returns its size, bind reads the item at the page
	 * position, and the edit paths replace entries in place with mData.set.
	 */
	private List<VRShdlCrdPgrAdapter_Item> mData;
	/**
	 * Elevation of the first card ever inflated, captured in instantiateItem while this is still
	 * zero and then reported through getBaseElevation.
	 */
	private float mBaseElevation;
	Context mContext;
	/**
	 * Recreated and opened on every bind to read the stored login row; ChkNewLogin reads the
	 * profile table the same way right after it.
	 */
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * parentlogin becomes true when the profile's parent column is "True", nologin when the login
	 * table is empty; bind only ever sets these two flags and never clears them.
	 */
	boolean parentlogin = false;
	boolean nologin = false;
	/**
	 * uemail is the Email_Id read in bind; each bind overwrites it, and the edit and remove web
	 * service calls send it with their requests.
	 */
	private String ab, uemail;
	/**
	 * When true, every edit, delete and dose add writes straight to the local tables; when false,
	 * CstmSchdl decides between a web service round trip and local writes. It is also passed to
	 * each Open call and to the dose list adapter.
	 */
	boolean DB_Mode=false;
	QueryDisplayAdapter customAdapter;
	/**
	 * Compared with the string "1": it hides the edit icon and, when DB_Mode is false, routes
	 * edits, deletes and dose adds through the web service. bind calls equals on it, so it must
	 * not be null.
	 */
	String CstmSchdl;
	/**
	 * Shared by the three remote flows; each flow replaces it when it starts, and the dismissal
	 * posted at the end of a background thread acts on whichever dialog the field holds at that
	 * moment.
	 */
	ProgressDialog mProgressDialog;
	
	/**
	 * Starts with two empty lists; pages exist only after addCardItem or AddCatVacc supply items,
	 * and the context is later cast to Activity in bind, so it must be one.
	 */
	public VRShdlCrdPgrAdapter(Context context, boolean DBMode, String cschdl) {
		mContext = context;
		mData = new ArrayList<VRShdlCrdPgrAdapter_Item>();
		mViews = new ArrayList<CardView>();
		DB_Mode = DBMode;
		CstmSchdl = cschdl;
	}

	/**
	 * The pattern accepts any characters, whitespace and line breaks included, so only the length
	 * is really checked: 2 to 500 characters. For example "ab" passes while "a" and the empty
	 * string fail. Every caller passes trimmed text.
	 */
	public boolean validateName(String name) {
		boolean isValid = name.matches("[\\s\\S]{2,500}");
		return isValid;
	}
	
	/**
	 * Appends an item and a null view slot without calling notifyDataSetChanged, so the pager only
	 * sees the new page on its next count query; AddCatVacc is the variant that notifies at once.
	 */
	public void addCardItem(VRShdlCrdPgrAdapter_Item item) {
		mViews.add(null);
		mData.add(item);
	}

	/**
	 * Returns zero until the first page has been instantiated, because the value is only captured
	 * there.
	 */
	@Override
	public float getBaseElevation() {
		return mBaseElevation;
	}

	/**
	 * Returns null for positions whose page is not currently instantiated, since destroyItem
	 * clears the slot when the pager drops a page.
	 */
	@Override
	public CardView getCardViewAt(int position) {
		return mViews.get(position);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Inflates a card, adds it to the container and binds it before the CardView lookup and
	 * elevation setup, so the data and listeners are in place when the pager shows it. The
	 * returned view itself is the page key, which isViewFromObject compares by identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(container.getContext())
				.inflate(R.layout.vrshdlcrdpgradapter_item, container, false);

		container.addView(view);
		bind(mData.get(position), view,position);
		CardView cardView = (CardView) view.findViewById(R.id.vrspai_crdvw);

		// Captured only while still zero, so the first card inflated sets the base used for every
		// later card.
		if (mBaseElevation == 0) {
			mBaseElevation = cardView.getCardElevation();
		}

		// Lets cards rise to six times the base elevation; with a base of 2 the maximum is 12.
		cardView.setMaxCardElevation(mBaseElevation * 6.0F);
		// Records the live card so getCardViewAt can return it; set needs the slot to exist
		// already, which the null placed by addCardItem or AddCatVacc provides.
		mViews.set(position, cardView);
		return view;
	}

	/**
	 * Removes the page view from the container and clears its slot so getCardViewAt stops
	 * returning a detached card.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		mViews.set(position, null);
	}

	/**
	 * Removes only the data item; since getItemPosition returns POSITION_NONE,
	 * notifyDataSetChanged makes the pager rebuild every page, so later cards move down one
	 * position and are rebound with new positions. It touches the pager, so it must run on the UI
	 * thread, which is why the remote delete posts it.
	 */
	public void deletePage(int position) {
		mData.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Fills one card from its item and attaches the edit, delete and add-dose listeners. The
	 * listeners capture position, item and this card's views as they were at bind time; changes
	 * that go through mData and notifyDataSetChanged make the pager rebind pages with fresh
	 * captures.
	 */
	private void bind(final VRShdlCrdPgrAdapter_Item item, final View view, final int position) {
		// Fresh login and profile adapters are opened for each bound page; their cursors are
		// handed to the activity for lifecycle management, which again needs mContext to be an
		// Activity.
		ChkLogin = new LoginDBAdapter(mContext);
		ChkNewLogin = new ProfileDBAdapter(mContext);

		ChkLogin.Open();
		// An empty login table only sets nologin; otherwise the Email_Id at the cursor's current
		// position becomes uemail and the profile table is consulted.
		Cursor cchklogin = ChkLogin.fetchalllogin();
		((Activity) mContext).startManagingCursor(cchklogin);

		if (cchklogin.getCount() != 0) {

			uemail = cchklogin
					.getString(cchklogin.getColumnIndex("Email_Id"));

			ChkNewLogin.Open();
			Cursor cchknewlogin = ChkNewLogin.fetchallProfileDetails();
			((Activity) mContext).startManagingCursor(cchknewlogin);
			if (cchknewlogin.getCount() != 0) {
				String ParentLogin = cchknewlogin
						.getString(cchknewlogin
								.getColumnIndex("parent"));
				// Only the exact string "True" sets the flag; any other value leaves it as it was.
				if (ParentLogin.equals("True")) {
					parentlogin = true;
				}
			}
		} else {
			nologin = true;
		}
		
		// These four text views act as the card's state: the edit dialog later reads its ids and
		// names back from them rather than from item.
		final TextView CatID_TxtVw, CatName_TxtVw, VaccID_TxtVw, VaccName_TxtVw;		
		ListView DoseList_LstVw;
		ImageView EditCat_ImgVw, DeleteCat_ImgVw;
		Button AddDose_Btn;
		
		// Looked up inside this page's inflated layout, so every page gets its own set of views
		// and listeners.
		CatID_TxtVw = (TextView) view.findViewById(R.id.vrspai_catid_txtvw);
		CatName_TxtVw = (TextView) view.findViewById(R.id.vrspai_catname_txtvw);
		VaccID_TxtVw = (TextView) view.findViewById(R.id.vrspai_vaccid_txtvw);
		VaccName_TxtVw = (TextView) view.findViewById(R.id.vrspai_vaccname_txtvw);
		
		DoseList_LstVw = (ListView) view.findViewById(R.id.vrspai_doselist_lstvw);
		EditCat_ImgVw = (ImageView) view.findViewById(R.id.vrspai_editcatvacbtn_imgvw);
		DeleteCat_ImgVw = (ImageView) view.findViewById(R.id.vrspai_deltcatvacbtn_imgvw);
		AddDose_Btn = (Button) view.findViewById(R.id.vrspai_adddosebtn_btn);
		
		Log.d("catidcatid", item.getCatID()+"");
		Log.d("mDatamData", mData.size()+"");
		
		// A custom schedule value of "1" hides the edit icon; any other value shows it.
		if(CstmSchdl.equals(String.valueOf(1))){
			EditCat_ImgVw.setVisibility(View.GONE);
			
		}else{
			EditCat_ImgVw.setVisibility(View.VISIBLE);
		}
		
		// Category id and name come straight from the item; the id also drives the vaccine lookup
		// and every delete.
		final String catid, catname;
		catid=item.getCatID();
		catname=item.getCatName();
		CatID_TxtVw.setText(catid);
		CatName_TxtVw.setText(catname);
		
		// Opened once per bind with DB_Mode; the same adapter is reused through the final alias
		// mDbHelper_VRC_New by all three listeners.
		VRCSchdl_Adapter mDbHelper_VRC = new VRCSchdl_Adapter(mContext);
			mDbHelper_VRC.Open(DB_Mode);
			
			String strm_vacc = "", strm_vace = "";
			
			// Reads the vaccines of this category. The cursor is moved back to the first row on
			// every pass, so the card ends up showing the first row's id and name; with no rows
			// the two views keep their layout text.
			Cursor vacccur = mDbHelper_VRC.fetchAllVaccinesbyCatId(catid);
			if(vacccur != null){
				vacccur.moveToFirst();
				for(int z=0;z<vacccur.getCount();z++){
		
					strm_vacc = vacccur.getString(vacccur.getColumnIndex("vaccine_id"));
					strm_vace = vacccur.getString(vacccur.getColumnIndex("vaccine_name"));
					
					VaccID_TxtVw.setText(strm_vacc);
					VaccName_TxtVw.setText(strm_vace);
					vacccur.moveToFirst();
				}
			}
			
			// The vaccine id is read back from the view, so the dose query below uses whatever the
			// loop above displayed, trimmed.
			String vaccid = VaccID_TxtVw.getText().toString().trim();
			
			Log.d("vaffgccid", vaccid+"");
			
			// Each schedule row of the vaccine becomes one dose list item; an empty Dose_Name is
			// replaced by the text "dose name not available" and every other column passes through
			// as a string.
			Cursor currr = mDbHelper_VRC.fetchAllVaccSchedulebyVaccId(vaccid);
			final ArrayList<VRShdlDoseLstAdapter_Item> myList1;
			myList1 = new ArrayList<VRShdlDoseLstAdapter_Item>();
			
			if(currr != null){
				currr.moveToFirst();
				// Walks the cursor from the first row, one row per pass, so each schedule row is
				// read once.
				for(int k=0;k<currr.getCount();k++){
					
					// Only the empty string triggers the placeholder name; all other names,
					// including whitespace, are shown as stored.
					if (currr.getString(
							currr.getColumnIndex("Dose_Name")).equals(""))
					{	myList1.add(new VRShdlDoseLstAdapter_Item(currr
							.getString(currr
									.getColumnIndex("schedule_id")), currr
							.getString(currr
									.getColumnIndex("Due_Days")), currr
							.getString(currr
									.getColumnIndex("Due_Months")), currr
							.getString(currr
									.getColumnIndex("Due_Years")), currr
							.getString(currr.getColumnIndex("Dose_No")),
							 "dose name not available", currr
							.getString(currr
									.getColumnIndex("disp_days")), currr
							.getString(currr
									.getColumnIndex("disp_months")),
							currr.getString(currr
									.getColumnIndex("disp_years")), currr
							.getString(currr
									.getColumnIndex("disp_total"))));
					}else {
						myList1.add(new VRShdlDoseLstAdapter_Item(currr
								.getString(currr
										.getColumnIndex("schedule_id")), currr
								.getString(currr
										.getColumnIndex("Due_Days")), currr
								.getString(currr
										.getColumnIndex("Due_Months")), currr
								.getString(currr
										.getColumnIndex("Due_Years")), currr
								.getString(currr.getColumnIndex("Dose_No")),
								currr.getString(currr.getColumnIndex("Dose_Name")),
								currr.getString(currr
										.getColumnIndex("disp_days")), currr
								.getString(currr
										.getColumnIndex("disp_months")),
								currr.getString(currr
										.getColumnIndex("disp_years")), currr
								.getString(currr
										.getColumnIndex("disp_total"))));
					}
					currr.moveToNext();
				}
			}
			
			// The dose list adapter receives the same mode flags and vaccine id as this card along
			// with the built list.
			final VRShdlDoseLstAdapter adapter = new VRShdlDoseLstAdapter(
					mContext, android.R.id.text1, myList1, DB_Mode, CstmSchdl, vaccid);

			DoseList_LstVw.setAdapter(adapter);

			// Final alias so the anonymous listeners below can keep using this page's opened
			// adapter after bind returns.
			final VRCSchdl_Adapter mDbHelper_VRC_New = mDbHelper_VRC;
			
			// Opens a non-cancelable dialog prefilled from the card's current text and the vaccine
			// row, validates both names, then saves through one of three paths chosen by DB_Mode
			// and CstmSchdl.
			EditCat_ImgVw.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final Dialog dialog1 = new Dialog(mContext);
					dialog1.setCancelable(false);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);// Remove
																			// Title
					dialog1.setContentView(R.layout.vaccrem_cs_addvaccine);
					
					final EditText CatName_EdtTxt = (EditText) dialog1
							.findViewById(R.id.vrcsav_addcat_edttxt);
					final EditText VaccName_EdtTxt = (EditText) dialog1
							.findViewById(R.id.vrcsav_addvacc_edttxt);
					final CheckBox Boy_ChkBox = (CheckBox) dialog1
							.findViewById(R.id.vrcsav_boychkboc);
					final CheckBox Girl_ChkBox = (CheckBox) dialog1
							.findViewById(R.id.vrcsav_girlchkboc);

					Button Ok_Btn = (Button) dialog1
							.findViewById(R.id.vrcsav_addvacc_btn);
					Button Cancel_Btn = (Button) dialog1
							.findViewById(R.id.vrcsav_cancel_btn);
					
					TextView Header_TxtVw = (TextView) dialog1.findViewById(R.id.vrcsav_hdrtxt);
					
					// The add-vaccine layout is reused; the header and button text turn it into an
					// edit dialog.
					Header_TxtVw.setText("EDIT VACCINE");
					Ok_Btn.setText("SAVE");
					
					Log.d("finalfinal", CatID_TxtVw.getText().toString()+",,"+CatName_TxtVw.getText().toString()+",,"+VaccID_TxtVw.getText().toString()+",,"+VaccName_TxtVw.getText().toString());
					
					 final String catid1, catname_ori, vaccid1;
					// The ids and original category name are read from the card's views at click
					// time, not from item, so they reflect text set by an earlier save on this
					// card.
					catid1=CatID_TxtVw.getText().toString().trim();
					catname_ori=CatName_TxtVw.getText().toString().trim();
					CatName_EdtTxt.setText(catname_ori);
					vaccid1=VaccID_TxtVw.getText().toString().trim();
					String strm_vacc1 = "";
					// Prefills the abbreviation field and both checkboxes from the vaccine row;
					// the loop reads the current row each pass without moving the cursor, so the
					// first row's values are shown.
					Cursor cur = mDbHelper_VRC_New.fetchAllVaccinesbyVaccId(vaccid1);
					
					if(cur != null){
						cur.moveToFirst();
						for(int m=0;m<cur.getCount();m++){
				
							strm_vacc1 = cur.getString(cur.getColumnIndex("vaccine_name"));
							String boy = cur.getString(cur.getColumnIndex("Boys_Vaccine"));
							String girl = cur.getString(cur.getColumnIndex("Girls_Vaccine"));
							
							VaccName_EdtTxt.setText(strm_vacc1);
							
							// A stored "1" checks the box; anything else, "0" included, clears it.
							if (boy.equals(String.valueOf(1))) {
								Boy_ChkBox.setChecked(true);
							} else {
								Boy_ChkBox.setChecked(false);
							}
							if (girl.equals(String.valueOf(1))) {
								Girl_ChkBox.setChecked(true);
							} else {
								Girl_ChkBox.setChecked(false);
							}
						}
					}
					
					// Checks run in order and only the first failure is shown, as a centred short
					// toast; the dialog stays open until every check passes, and both fields are
					// trimmed before each test.
					Ok_Btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// An empty or all-space category name stops here before validateName
							// is consulted.
							if (CatName_EdtTxt.getText().toString().trim().length() == 0) {
								Toast to = Toast.makeText(mContext,
										"Add vaccine Name", Toast.LENGTH_SHORT);
								to.setGravity(Gravity.CENTER, 0, 0);
								to.show();
					
							} else if (validateName(CatName_EdtTxt.getText()
									.toString().trim()) == false) {
								Toast ts = Toast
										.makeText(
												mContext,
												"Only alphanumerics are allowed in vaccine name",
												Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if (CatName_EdtTxt.getText().toString().trim()
									.length() <= 1
									|| CatName_EdtTxt.getText().toString()
											.trim().length() >= 101) {
								// By this point the trimmed name has 2 to 500 characters, because
								// validateName already rejected shorter and longer text, so this
								// message fires only for 101 to 500 characters, for example a
								// 150-character name.
								Toast ts = Toast
										.makeText(
												mContext,
												"Enter vaccine between minimum 2 and maximum 100 characters.",
												Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if (VaccName_EdtTxt.getText().toString().trim()
									.length() == 0) {
								// The abbreviation goes through the same three checks as the
								// category name: required, validateName, then the 100-character
								// cap.
								Toast to = Toast.makeText(mContext,
										"Add Vaccine abbreviation",
										Toast.LENGTH_SHORT);
								to.setGravity(Gravity.CENTER, 0, 0);
								to.show();
							} else if (validateName(VaccName_EdtTxt.getText()
									.toString().trim()) == false) {
								Toast ts = Toast.makeText(mContext,
										"Only alphanumerics are allowed in abbreviation",
										Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if (VaccName_EdtTxt.getText().toString()
									.trim().length() <= 1
									|| VaccName_EdtTxt.getText().toString()
											.trim().length() >= 101) {
								// As with the name, only trimmed abbreviations of 101 to 500
								// characters reach this branch.
								Toast ts = Toast
										.makeText(
												mContext,
												"Enter abbreviation between minimum 2 and maximum 100 characters.",
												Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else {
								final String catname_edit, vaccname;
								// The saved names are taken untrimmed, while the replacement item
								// below stores the trimmed category name.
								catname_edit = CatName_EdtTxt.getText().toString();
								vaccname = VaccName_EdtTxt.getText().toString();
								
								final String boys, girls, boyvaccine, girlvaccine;
								// Checkbox state is stored and sent as "1" for checked and "0" for
								// unchecked.
								if (Boy_ChkBox.isChecked()) {
									boys = "1";
								} else {
									boys = "0";
								}
								if (Girl_ChkBox.isChecked()) {
									girls = "1";
								} else {
									girls = "0";
								}
								
								// Passed as the not-compulsory flag to both table updates and
								// twice to the edit service call; it is always "0" on this path.
								final String NotCompulsory = "0";
								
								// Local database mode: update the category and vaccine tables,
								// then replace the item at this position and refresh the card
								// immediately.
								if (DB_Mode) {
									
									mDbHelper_VRC_New.updateCategoryTblCatname(catid1, NotCompulsory, catname_edit);
									
									Log.d("vacidedit", vaccname+","+boys+","+girls);
									
									mDbHelper_VRC_New.updateVaccinesTblVaccEdit(vaccid1, NotCompulsory, vaccname, boys, girls);
									
									// The new item keeps the email, country and state of the old
									// one and carries the edited category name;
									// notifyDataSetChanged then rebuilds every page from mData.
									mData.set(position, new VRShdlCrdPgrAdapter_Item(item.getuEmail(), item.getCountryID(), item.getStateID(), catid1, CatName_EdtTxt.getText().toString().trim()));
									
									// The card's views are also set directly, so the card shows
									// the new values even before the pager rebuilds it.
									CatID_TxtVw.setText(catid1);
									CatName_TxtVw.setText(catname_edit);
									VaccID_TxtVw.setText(vaccid1);
									VaccName_TxtVw.setText(vaccname);
									
									notifyDataSetChanged();
									
									
								} else {
									
									// Remote path: the edit goes to the web service off the UI
									// thread, and the local tables change only when the reply
									// reports success.
									if (CstmSchdl.equals(String.valueOf(1))) {
										
										// Non-cancelable so the user cannot act on the card while
										// the request runs; it is stored in the shared field for
										// the thread to dismiss.
										mProgressDialog = new ProgressDialog(
												mContext);
										mProgressDialog.setMessage("please wait.");
										mProgressDialog.setCancelable(false);
										mProgressDialog.show();
										
										boyvaccine = boys;
										girlvaccine = girls;
										
										// Network access and XML parsing run on this thread;
										// mData, view and pager changes are posted back through
										// runOnUiThread.
										new Thread(new Runnable() {
											public void run() {
												
												VacReminderService cschdleservice2 = new VacReminderService();
												String response = cschdleservice2
														.EditCatVaccCS(
																"EditCustomVac",
																catid1,
																catname_edit,
																uemail,
																NotCompulsory,
																vaccid1,
																vaccname,
																boyvaccine,
																girlvaccine,
																NotCompulsory);
												Log.d("response", response);
								
												// The reply is parsed as XML, and each
												// EditCustomVacResult element is examined for an
												// update child.
												XMLParser parser = new XMLParser();
												Document doc1 = parser
														.getDomElement(response);
												NodeList nodelistedit = doc1
														.getElementsByTagName("EditCustomVacResult");
												
												Log.d("nodelistEditCatVaccCS", nodelistedit.getLength()+"");
												
												// With no result element nothing local changes, and
												// only the final dismissal below closes the dialog.
												if (nodelistedit.getLength() != 0) {
													for (int k = 0; k < nodelistedit
															.getLength(); k++) {
														Element elm1 = (Element) nodelistedit
																.item(k);
														
														String updated = (parser.getValue(elm1, "update"))
																.toString().trim();
														
														Log.d("updated", updated+"");
														
														// Compared with String.valueOf(true), which is
														// lowercase "true"; any other value skips the local
														// update for that element.
														if (updated.equals(String.valueOf(true))) {
															
															// These table updates run on the background thread,
															// before the card refresh is posted to the UI
															// thread.
															mDbHelper_VRC_New.updateCategoryTblCatname(catid1, NotCompulsory, catname_edit);
															
															Log.d("vacidedit", vaccname+","+boyvaccine+","+girlvaccine);
															
															mDbHelper_VRC_New.updateVaccinesTblVaccEdit(vaccid1, NotCompulsory, vaccname, boyvaccine, girlvaccine);
															
															((Activity) mContext).runOnUiThread(new Runnable() {
														        @Override
														        public void run() {
														        	
														        	// Posted to the UI thread because views and the
														        	// pager may only be changed there.
														        	mData.set(position, new VRShdlCrdPgrAdapter_Item(item.getuEmail(), item.getCountryID(), item.getStateID(), catid1, CatName_EdtTxt.getText().toString().trim()));
														        	
														        	CatID_TxtVw.setText(catid1);
																	CatName_TxtVw.setText(catname_edit);
																	VaccID_TxtVw.setText(vaccid1);
																	VaccName_TxtVw.setText(vaccname);
														        	
														        	notifyDataSetChanged();
															    	mProgressDialog.dismiss();
														        	
														        }
														    });	       
														} 
													}
												}
												// Queued after any success runnable, so it closes
												// the progress dialog for every reply that parses,
												// whether or not an element reported an update.
												dismissProgressOnUi();
												
											}
										}).start();	

									} else {
										
										// Neither DB_Mode nor a custom schedule value of "1": the
										// same local writes and card refresh as the DB_Mode
										// branch, done at once on the UI thread.
										mDbHelper_VRC_New.updateCategoryTblCatname(catid1, NotCompulsory, catname_edit);
										
										Log.d("vacidedit", vaccname+","+boys+","+girls);
										
										mDbHelper_VRC_New.updateVaccinesTblVaccEdit(vaccid1, NotCompulsory, vaccname, boys, girls);
										
										mData.set(position, new VRShdlCrdPgrAdapter_Item(item.getuEmail(), item.getCountryID(), item.getStateID(), catid1, CatName_EdtTxt.getText().toString().trim()));
										
										CatID_TxtVw.setText(catid1);
										CatName_TxtVw.setText(catname_edit);
										VaccID_TxtVw.setText(vaccid1);
										VaccName_TxtVw.setText(vaccname);
										
										notifyDataSetChanged();
										
									}
								}
								
								// A static flag on VaccRem_CustmSchdle, set once validation passes
								// on any path, before a remote reply has arrived.
								VaccRem_CustmSchdle.EditCatVaccCCS = true;
								
							// The dialog closes right away, while a remote save may still be
							// running in the background.
							dialog1.dismiss();
							}
							
							
						}
						
					});
					
					// Closes the dialog without saving; nothing in mData or the tables has changed
					// at that point.
					Cancel_Btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
							
						}
					});
					
					dialog1.show();
					
				}
			});
			
			// Asks for confirmation, then removes the category and, for each of its vaccines, the
			// vaccine row and every schedule row of that vaccine.
			DeleteCat_ImgVw.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("");

					builder.setMessage("Are you sure ?")
							.setCancelable(false)
							.setPositiveButton("Delete",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												int id) {

											// Local mode removes the page first and then deletes
											// rows; position and item are the values captured when
											// this card was bound.
											if(DB_Mode){
												
												deletePage(position);
												
												// The category row goes first; the vaccine lookup
												// below is keyed by the category id kept in item,
												// not by the deleted row.
												mDbHelper_VRC_New.deleteCategoryTbl(item.getCatID());
												
												String vaccid = "";
												Cursor vacccur = mDbHelper_VRC_New.fetchAllVaccinesbyCatId(item.getCatID());
												if(vacccur != null){
													vacccur.moveToFirst();
													// For each vaccine: delete the vaccine row, delete
													// each of its schedule rows by schedule_id, then its
													// trigger schedule rows, and move to the next
													// vaccine.
													for(int x=0;x<vacccur.getCount();x++){
									
														vaccid = vacccur.getString(vacccur.getColumnIndex("vaccine_id"));
														 
														mDbHelper_VRC_New.deleteVaccinesTbl(vaccid);
														
														Cursor chlvaccschdcur = mDbHelper_VRC_New.fetchAllVaccSchedulebyVaccId(vaccid);
														if(chlvaccschdcur != null){
															chlvaccschdcur.moveToFirst();
															for(int y=0;y<chlvaccschdcur.getCount();y++){
															
																String schdid = chlvaccschdcur.getString(chlvaccschdcur.getColumnIndex("schedule_id"));
																
																mDbHelper_VRC_New.deleteScheduleTbl(schdid);
																
																chlvaccschdcur.moveToNext();
															}
														}
														
														// Of the three delete paths, only this one also
														// clears trigger schedule rows.
														mDbHelper_VRC_New.deleteTriggerScheduleTblByVacID(vaccid);
														
														vacccur.moveToNext();
													}
												}
												
												
											}else {
												
												// Remote delete: the page stays until a result's
												// removed value is "true"; then the local rows are
												// deleted on the background thread and the page
												// removal is posted to the UI thread.
												if (CstmSchdl.equals(String.valueOf(1))) {
												
												mProgressDialog = new ProgressDialog(
														mContext);
												mProgressDialog.setMessage("please wait.");
												mProgressDialog.setCancelable(false);
												mProgressDialog.show();
															
													new Thread(new Runnable() {
														public void run() {
															
														// Sends only the category id and the login email;
														// the reply alone decides whether anything is
														// removed locally.
														VacReminderService cschdleservice2 = new VacReminderService();
														String response = cschdleservice2
																.RemoveCatVaccCS(
																		"RemoveCategory",
																		item.getCatID(),
																		uemail);
														Log.d("response", response);
										
														XMLParser parser = new XMLParser();
														Document doc1 = parser
																.getDomElement(response);
														NodeList nodelistdel = doc1
																.getElementsByTagName("RemoveCategoryResult");
														
														Log.d("nodelistRemoveCatVaccCS", nodelistdel.getLength()+"");
														
															if (nodelistdel.getLength() != 0) {
																for (int k = 0; k < nodelistdel
																		.getLength(); k++) {
																	
																Element elm1 = (Element) nodelistdel
																		.item(k);
																
																String removed = (parser.getValue(elm1, "removed"))
																		.toString().trim();
																
																Log.d("removed", removed+"");
																
																// Only lowercase "true" counts as removed; otherwise
																// no local rows change and the card remains in the
																// pager.
																if (removed.equals(String.valueOf(true))) {
																	
																	mDbHelper_VRC_New.deleteCategoryTbl(item.getCatID());
																	
																	String vaccid = "";
																	
																	// Same cascade as the local branch: vaccines of the
																	// category, then each vaccine's schedule rows by
																	// schedule_id.
																	Cursor vacccur = mDbHelper_VRC_New.fetchAllVaccinesbyCatId(item.getCatID());
																	if(vacccur != null){
																		vacccur.moveToFirst();
																		for(int x=0;x<vacccur.getCount();x++){
																
																			vaccid = vacccur.getString(vacccur.getColumnIndex("vaccine_id"));
																			 
																			mDbHelper_VRC_New.deleteVaccinesTbl(vaccid);
																			
																			Cursor chlvaccschdcur = mDbHelper_VRC_New.fetchAllVaccSchedulebyVaccId(vaccid);
																			if(chlvaccschdcur != null){
																				chlvaccschdcur.moveToFirst();
																				for(int y=0;y<chlvaccschdcur.getCount();y++){
																				
																					String schdid = chlvaccschdcur.getString(chlvaccschdcur.getColumnIndex("schedule_id"));
																					
																					mDbHelper_VRC_New.deleteScheduleTbl(schdid);
																					
																					chlvaccschdcur.moveToNext();
																				}
																			}
																			
																			vacccur.moveToNext();
																		}
																	}
																	
																	((Activity) mContext).runOnUiThread(new Runnable() {
																        @Override
																        public void run() {
																        	
																        	// Runs on the UI thread because deletePage notifies
																        	// the pager; the progress dialog is closed right
																        	// after.
																        	deletePage(position);
																        	mProgressDialog.dismiss();
																        	
																        }
																    });	        	
																}
															}
														}
														// Also closes the progress dialog when the reply
														// holds no removed result or reports no removal.
														dismissProgressOnUi();
														
													}
												}).start();	
												
												}else{
													
													// Neither DB_Mode nor a custom schedule value of
													// "1": the page is removed at once, then category,
													// vaccines and schedule rows are deleted locally.
													deletePage(position);
													 
													mDbHelper_VRC_New.deleteCategoryTbl(item.getCatID());
													
													String vaccid = "";
													Cursor vacccur = mDbHelper_VRC_New.fetchAllVaccinesbyCatId(item.getCatID());
													if(vacccur != null){
														vacccur.moveToFirst();
														for(int x=0;x<vacccur.getCount();x++){
										
															vaccid = vacccur.getString(vacccur.getColumnIndex("vaccine_id"));
															 
															mDbHelper_VRC_New.deleteVaccinesTbl(vaccid);
															
															Cursor chlvaccschdcur = mDbHelper_VRC_New.fetchAllVaccSchedulebyVaccId(vaccid);
															if(chlvaccschdcur != null){
																chlvaccschdcur.moveToFirst();
																for(int y=0;y<chlvaccschdcur.getCount();y++){
																
																	String schdid = chlvaccschdcur.getString(chlvaccschdcur.getColumnIndex("schedule_id"));
																	
																	mDbHelper_VRC_New.deleteScheduleTbl(schdid);
																	
																	chlvaccschdcur.moveToNext();
																}
															}
															
															vacccur.moveToNext();
														}
													}
												
												}
											
											}
										
											// Set as soon as the user confirms, on every path and
											// before any remote reply.
											VaccRem_CustmSchdle.DeleteCatVaccCCS = true;
											
											dialog.dismiss();
											
										}
									})
							.setNeutralButton("Cancel",
									new DialogInterface.OnClickListener() {
										// Cancel only closes the confirmation; the card and tables
										// are untouched.
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
					AlertDialog alert1 = builder.create();
					alert1.show();	
					
						
				}
			});

			// Opens a dialog to name a dose and pick its due days, months and years, validates it,
			// inserts the schedule row and renumbers every dose of the vaccine, then refreshes the
			// dose list and regenerates schedules for children on a custom schedule.
			AddDose_Btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final Dialog dialog1 = new Dialog(mContext);
					dialog1.setCancelable(false);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);// Remove
																			// Title
					dialog1.setContentView(R.layout.vaccrem_cs_adddose);
					
					final EditText DoseName_EdtTxt = (EditText) dialog1
							.findViewById(R.id.vrcsad_dosename_edttxt);
					final EditText DoseDesc_EdtTxt = (EditText) dialog1
							.findViewById(R.id.vrcsad_dosedesc_edttxt);
					final Spinner DueDays_Spnr = (Spinner) dialog1
							.findViewById(R.id.vrcsad_duedays_spnr);
					final Spinner DueMonths_Spnr = (Spinner) dialog1
							.findViewById(R.id.vrcsad_duemonths_spnr);
					final Spinner DueYears_Spnr = (Spinner) dialog1
							.findViewById(R.id.vrcsad_dueyears_spnr);

					Button Ok_Btn = (Button) dialog1
							.findViewById(R.id.vrcsad_adddose_btn);
					Button Cancel_Btn = (Button) dialog1
							.findViewById(R.id.vrcsad_cancel_btn);
					
					// Index 0 holds a prompt and indices 1 to 100 hold "0" to "99"; the month and
					// year spinners below are built the same way.
					List<String> Days_List = new ArrayList<String>();
					
					Days_List.add("Select Days");

					for (int i = 0; i < 100; i++) {
						Days_List.add("" + i);
					}

					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter_Days = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item4, Days_List);
					dataAdapter_Days
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// attaching data adapter to spinner
					DueDays_Spnr.setAdapter(dataAdapter_Days);

					// Preselects "0", so the prompt check later fires only if the user
					// deliberately picks the prompt row.
					DueDays_Spnr.setSelection(1);

					List<String> Months_List = new ArrayList<String>();
					
					Months_List.add("Select Months");

					for (int i = 0; i < 100; i++) {
						Months_List.add("" + i);
					}

					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter_Months = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item4, Months_List);
					dataAdapter_Months
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// attaching data adapter to spinner
					DueMonths_Spnr.setAdapter(dataAdapter_Months);

					DueMonths_Spnr.setSelection(1);
					
					List<String> Years_List = new ArrayList<String>();
					
					Years_List.add("Select years");

					for (int i = 0; i < 100; i++) {
						Years_List.add("" + i);
					}

					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter_Years = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item4, Years_List);
					dataAdapter_Years
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// attaching data adapter to spinner
					DueYears_Spnr.setAdapter(dataAdapter_Years);

					DueYears_Spnr.setSelection(1);
					
					Cancel_Btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
							
						}
					});
					
					// Checks run in order and only the first failure is shown. The dose name is
					// required, must pass validateName and must be at most 100 characters; the
					// description is optional and checked only when not empty.
					Ok_Btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if (DoseName_EdtTxt.getText().toString().trim().length() == 0) {
								Toast to = Toast.makeText(mContext, "Add Dose Name",
										Toast.LENGTH_SHORT);
								to.setGravity(Gravity.CENTER, 0, 0);
								to.show();

							} else if (validateName(DoseName_EdtTxt.getText()
									.toString().trim()) == false) {
								Toast ts = Toast.makeText(mContext,
										"Only alphabets are allowed",
										Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if (DoseName_EdtTxt.getText().toString()
									.trim().length() <= 1
									|| DoseName_EdtTxt.getText().toString()
											.trim().length() >= 101) {
								Toast ts = Toast
										.makeText(
												mContext,
												"Enter dose name between minimum 2 and maximum 100 characters.",
												Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if (validateName(DoseDesc_EdtTxt.getText()
									.toString().trim()) == false && !DoseDesc_EdtTxt.getText().toString().trim().equals("")) {
								// An empty description skips this and the next check; a
								// one-character description fails validateName and stops here.
								Toast ts = Toast.makeText(mContext,
										"Only alphabets are allowed",
										Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if ((DoseDesc_EdtTxt.getText().toString()
									.trim().length() <= 1
									|| DoseDesc_EdtTxt.getText().toString()
											.trim().length() >= 101) && !DoseDesc_EdtTxt.getText().toString().trim().equals("")) {
								// Fires only for non-empty descriptions of 101 to 500 characters,
								// since shorter and longer ones were caught just above.
								Toast ts = Toast
										.makeText(
												mContext,
												"Enter Footnote between minimum 2 and maximum 100 characters.",
												Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if (DueDays_Spnr.getSelectedItem().toString()
									.trim().equals("Select Days")) {
								// The prompt strings are matched exactly, so they must stay
								// identical to the first entries of the lists built above.
								Toast ts = Toast.makeText(mContext,
										"Select Days.", Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if (DueMonths_Spnr.getSelectedItem()
									.toString().trim().equals("Select Months")) {
								Toast ts = Toast.makeText(mContext,
										"Select Months.", Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							} else if(DueYears_Spnr.getSelectedItem()
									.toString().trim().equals("Select years")){
								Toast ts = Toast.makeText(mContext,
										"Select Years.", Toast.LENGTH_SHORT);
								ts.setGravity(Gravity.CENTER, 0, 0);
								ts.show();
							}else{
								
								String SSID;
								String schdid = "";
								final String vaccname, vacceid, yid, ddays, dmonths, dyears, dispdays, dispmonths, dispyear, notcomp, nrep, nrepmonths, doseno, dosename, dosedesc, stateid;
								
									// The new schedule id is the stored primary key plus one, for
									// example "41" becomes "42"; if the cursor is null schdid
									// stays empty, and non-numeric text makes parseInt throw.
									Cursor cur = mDbHelper_VRC_New.fetchAllPrimaryKeys();
							        
							        if(cur != null){
							        	SSID = cur.getString(cur.getColumnIndex("schedule_id"));
							        	Integer setpkey = Integer.parseInt(SSID) + 1;
							        	schdid = Integer.toString(setpkey);
							        }
							        
						        // Row fields come from the item and the dialog: the item's
						        // getuEmail value fills vaccname, its country and state ids fill
						        // yid and stateid, and this card's vaccine id fills vacceid.
						        vaccname = item.getuEmail();
						        vacceid = vaccid;
						        yid = item.getCountryID();
						        ddays = DueDays_Spnr.getSelectedItem().toString();
						        dmonths = DueMonths_Spnr.getSelectedItem().toString();
						        dyears = DueYears_Spnr.getSelectedItem().toString();
						        // Display gaps start at zero; the local paths recompute them
						        // below, while the remote path sends them as zero.
						        dispdays = "0";
						        dispmonths = "0";
						        dispyear = "0";
						        notcomp = "0";
						        nrep = "0";
						        nrepmonths = "";
						        // The new dose is numbered after the doses currently listed, so
						        // three shown gives "4"; the local paths renumber every dose
						        // afterwards anyway.
						        doseno = Integer.toString(DoseList_LstVw.getAdapter().getCount()+1);
						        dosename = DoseName_EdtTxt.getText().toString();
						        
						        dosedesc = DoseDesc_EdtTxt.getText().toString();
						        stateid = item.getStateID();
						        
						        // Local insert, then renumbering and recomputation of due and
						        // display values for every dose of this vaccine, then list refresh
						        // and child schedule regeneration.
						        if(DB_Mode){
						        	
						        	String avd, amt, ayr;
						        	Integer days, months, years, vacdispyear, vacdispmon, TOTA;
						        	
						        	// The spinner values are "0" to "99" here because the prompt
						        	// rows were rejected above, so parsing cannot meet the prompt
						        	// text.
						        	days = Integer.parseInt(ddays);
						        	months = Integer.parseInt(dmonths);
						        	years = Integer.parseInt(dyears);
						        	
						        	// Total due offset in days with 30-day months and 365-day
						        	// years: 5 days, 2 months and 1 year give 5 + 60 + 365 = 430.
						        	TOTA = ((months * 30) + (years * 365)) + days;
						        	
						        	// The chosen days, months and years are stored both as due
						        	// values and as display values along with the total; the
						        	// schedule year is the fixed string "2015" and the end fields
						        	// are "0".
						        	mDbHelper_VRC_New.insertScheduleTbl(schdid, vaccname, vacceid, yid, "2015", ddays, dmonths, dyears, "0", "0", "0", doseno, dosename, "0", "0", "", dosedesc, "0", stateid, ddays, dmonths, dyears, String.valueOf(TOTA));
						        
						        	// Rows are walked in the order this query returns; each gap is
						        	// taken against the previous row's disp_total, so the gaps
						        	// come out positive only when the totals ascend.
						        	Cursor cur1 = mDbHelper_VRC_New.fetchAllVaccSchedulebyVacDispTotal(vacceid);
						        	
						        	if(cur1 != null){
						        		cur1.moveToFirst();
						        		String odttl = "0";
						        		for(int i=0;i<cur1.getCount();i++){
						        		
						        			String schdid2 = cur1.getString(cur1.getColumnIndex("schedule_id"));
						        			String dispdays2 = cur1.getString(cur1.getColumnIndex("disp_days"));
						        			String dispmonths2 = cur1.getString(cur1.getColumnIndex("disp_months"));
						        			String dispyear2 = cur1.getString(cur1.getColumnIndex("disp_years"));
						        			String disptotal2 = cur1.getString(cur1.getColumnIndex("disp_total"));
						        				
						        			// The first row keeps its own display values as its
						        			// due values and becomes dose "1".
						        			if(i == 0){
						        				mDbHelper_VRC_New.UpdateDueandDose(schdid2, dispdays2, dispmonths2, dispyear2, "1");						        				
						        				Integer nttl = Integer.parseInt(disptotal2);
							        			/* Converting disp_total to Days, Months and Years*/
							        			if(nttl > 365){
							        				vacdispyear = nttl / 365;
							        				nttl = nttl % 365;
							        				if(nttl > 30){
							        					vacdispmon = nttl / 30;
							        					nttl  = nttl % 30;
							        				}else{
							        					// Exactly 30 days becomes one month and zero days,
							        					// the same result the division would give.
							        					if(nttl == 30){
							        						vacdispmon = 1;
							        						nttl = 0;
							        					}else{
							        						vacdispmon = 0;
							        					}
							        				}
							        			}else{
							        				if(nttl == 365){
							        					vacdispyear = 1;
								        				vacdispmon = 0;
								        				nttl = 0;
							        				}else{
							        					// Under 365 days only months and days are taken and
							        					// the year is 0: 95 gives 3 months and 5 days.
							        					if(nttl > 30){
							        						vacdispmon = nttl / 30;
							        						nttl  = nttl % 30;
							        					}else{
							        						if(nttl == 30){
							        							vacdispmon = 1;
								        						nttl = 0;
							        						}else{
							        							vacdispmon = 0;
							        						}
							        					}
							        					vacdispyear = 0;
							        				}
							        			}
							        			
							        			// The first row's display fields receive its own
							        			// total split into years, months and days.
							        			avd = String.valueOf(nttl);
							        			amt = String.valueOf(vacdispmon);
							        			ayr = String.valueOf(vacdispyear);
							        			mDbHelper_VRC_New.UpdateDispDose(schdid2, avd, amt, ayr);
						        			}else{
						        				// Later rows get the gap from the previous row's
						        				// total: totals 60 then 430 leave 370, which becomes
						        				// 1 year, 0 months and 5 days.
						        				Integer ndttl = Integer.parseInt(disptotal2);
						        				Integer ndtt2 = ndttl - Integer.parseInt(odttl);
						        				
						        				Integer razy;
							        			/* Converting disp_total to Days, Months and Years*/
							        			if(ndtt2 > 365){
							        				razy = ndtt2 / 365;
							        				vacdispyear = razy;
							        				ndtt2 = ndtt2 % 365;
							        				if(ndtt2 > 30){
							        					vacdispmon = ndtt2 / 30;
							        					ndtt2  = ndtt2 % 30;
							        				}else{
							        					if(ndtt2 == 30){
							        						vacdispmon = 1;
							        						ndtt2 = 0;
							        					}else{
							        						vacdispmon = 0;
							        					}
							        				}
							        			}else{
							        				if(ndtt2 == 365){
							        					vacdispyear = 1;
								        				vacdispmon = 0;
								        				ndtt2 = 0;
							        				}else{
							        					if(ndtt2 > 30){
							        						vacdispmon = ndtt2 / 30;
							        						ndtt2  = ndtt2 % 30;
							        					}else{
							        						if(ndtt2 == 30){
							        							vacdispmon = 1;
								        						ndtt2 = 0;
							        						}else{
							        							vacdispmon = 0;
							        						}
							        					}
							        					vacdispyear = 0;
							        				}
							        			}
							        			
						        				// Writes the gap as this row's due values and
						        				// renumbers it by position, so doses end up numbered
						        				// 1, 2, 3 in the query's order.
						        				mDbHelper_VRC_New.UpdateDueandDose(schdid2, String.valueOf(ndtt2), String.valueOf(vacdispmon), String.valueOf(vacdispyear), String.valueOf(i+1));
						        				
						        				// The display fields get the row's absolute total
						        				// split the same way, so 430 becomes 1 year, 2
						        				// months and 5 days.
						        				Integer nttl2 = Integer.parseInt(disptotal2);
							        			/* Converting disp_total to Days, Months and Years*/
							        			if(nttl2 > 365){
							        				vacdispyear = nttl2 / 365;
							        				nttl2 = nttl2 % 365;
							        				if(nttl2 > 30){
							        					vacdispmon = nttl2 / 30;
							        					nttl2  = nttl2 % 30;
							        				}else{
							        					if(nttl2 == 30){
							        						vacdispmon = 1;
							        						nttl2 = 0;
							        					}else{
							        						vacdispmon = 0;
							        					}
							        				}
							        			}else{
							        				if(nttl2 == 365){
							        					vacdispyear = 1;
								        				vacdispmon = 0;
								        				nttl2 = 0;
							        				}else{
							        					if(nttl2 > 30){
							        						vacdispmon = nttl2 / 30;
							        						nttl2  = nttl2 % 30;
							        					}else{
							        						if(nttl2 == 30){
							        							vacdispmon = 1;
								        						nttl2 = 0;
							        						}else{
							        							vacdispmon = 0;
							        						}
							        					}
							        					vacdispyear = 0;
							        				}
							        			}
							        			
						        				avd = String.valueOf(nttl2);
							        			amt = String.valueOf(vacdispmon);
							        			ayr = String.valueOf(vacdispyear);
							        			mDbHelper_VRC_New.UpdateDispDose(schdid2, avd, amt, ayr);
						        			}
						        		cur1.moveToNext();
						        		// The current total becomes the baseline for the next
						        		// row's gap; it was read before moveToNext, so the order
						        		// of these two lines does not change it.
						        		odttl = disptotal2;
						        		}
						        	
						        	}
						        	
						        	// Stores the new schedule id as the latest key so the next add
						        	// computes the id after it.
						        	mDbHelper_VRC_New.updateSchdlidPrimaryKeysTbl(schdid);
						        	
						        	// A fresh adapter reloads the vaccine's doses, now with the
						        	// new row and renumbered values, and its list replaces the
						        	// adapter bound earlier.
						        	VRCSchdl_Adapter DbHelper_VRC = new VRCSchdl_Adapter(mContext);
									DbHelper_VRC.Open(DB_Mode);
									
									Cursor currr = DbHelper_VRC.fetchAllVaccSchedulebyVaccId(vacceid);
									final ArrayList<VRShdlDoseLstAdapter_Item> myList1;
									myList1 = new ArrayList<VRShdlDoseLstAdapter_Item>();
									
									if(currr != null){
										currr.moveToFirst();
										for(int m=0;m<currr.getCount();m++){
											
											if (currr.getString(
													currr.getColumnIndex("Dose_Name")).equals(""))
											{	myList1.add(new VRShdlDoseLstAdapter_Item(currr
													.getString(currr
															.getColumnIndex("schedule_id")), currr
													.getString(currr
															.getColumnIndex("Due_Days")), currr
													.getString(currr
															.getColumnIndex("Due_Months")), currr
													.getString(currr
															.getColumnIndex("Due_Years")), currr
													.getString(currr.getColumnIndex("Dose_No")),
													 "dose name not available", currr
													.getString(currr
															.getColumnIndex("disp_days")), currr
													.getString(currr
															.getColumnIndex("disp_months")),
													currr.getString(currr
															.getColumnIndex("disp_years")), currr
													.getString(currr
															.getColumnIndex("disp_total"))));
											}else {
												myList1.add(new VRShdlDoseLstAdapter_Item(currr
														.getString(currr
																.getColumnIndex("schedule_id")), currr
														.getString(currr
																.getColumnIndex("Due_Days")), currr
														.getString(currr
																.getColumnIndex("Due_Months")), currr
														.getString(currr
																.getColumnIndex("Due_Years")), currr
														.getString(currr.getColumnIndex("Dose_No")),
														currr.getString(currr.getColumnIndex("Dose_Name")),
														currr.getString(currr
																.getColumnIndex("disp_days")), currr
														.getString(currr
																.getColumnIndex("disp_months")),
														currr.getString(currr
																.getColumnIndex("disp_years")), currr
														.getString(currr
																.getColumnIndex("disp_total"))));
											}
											
											currr.moveToNext();
										}
									}
									
									VRShdlDoseLstAdapter adapter = new VRShdlDoseLstAdapter(
											mContext, android.R.id.text1, myList1, DB_Mode, CstmSchdl, vaccid);

									DoseList_LstVw.setAdapter(adapter);
									
									// Every child whose customsch is "1" has its schedule rebuilt
									// from the changed tables; other children are skipped.
									Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(mContext);
									mDbHelper.Open(DB_Mode);

									Cursor dbcur = mDbHelper.fetchAllChildrens();
									if(dbcur != null){
										dbcur.moveToFirst();
										for (int n = 0; n < dbcur.getCount(); n++) {

											String custom = dbcur.getString(dbcur.getColumnIndex("customsch"));
											String childid = dbcur.getString(dbcur.getColumnIndex("child_id"));
											String country = dbcur.getString(dbcur.getColumnIndex("country"));
											String dobgs = dbcur.getString(dbcur.getColumnIndex("dob"));
											String sexgs = dbcur.getString(dbcur.getColumnIndex("sex"));
											String yrgs = dbcur.getString(dbcur.getColumnIndex("schedule_year"));
											String stateid1gs = dbcur.getString(dbcur.getColumnIndex("stateid"));
											String child_name = dbcur.getString(dbcur.getColumnIndex("child_name"));
											
											Calendar cal= Calendar.getInstance();
											Date date = cal.getTime();
											// An unparseable date of birth gives null from
											// ConvertToDate, and that value is passed on as it is.
											Date dobconvert = ConvertToDate(dobgs);
									
											if (custom.equals(String.valueOf(1))) {
												Log.d("update_schedule", "Strat 1");
												// Builds the vaccine-wise schedule with the fixed
												// "2015" year string, stores it as two JSON blobs
												// and saves the red, orange, green and gray counts.
												GenerateSchedules GetScheduleObj = new GenerateSchedules(mContext);
												
												/* get schedule */
												GetChildSchedule GetScheduleResult = GetScheduleObj.VaccineWiseSchedule(childid, country, sexgs, "2015", dobconvert, stateid1gs, DB_Mode);
											
												/* 
												 * 1.main list wise schedule - groupitems 
												 * 2.day wise schedule - doseitems 
												 * 3.red,orange,green or gray  
												 */
											
												/* convert to JSON from group items to save */ 
												byte[] jsonString = GetScheduleObj.ConvertListWiseToJSON(GetScheduleResult.groupitems);
											
												/* convert to JSON from date wise items to save */
												byte[] jsonString1 = GetScheduleObj.ConvertDateWiseToJSON(GetScheduleResult.doseitems);
											
												/* get count info */
												DoseCount cnts = GetScheduleResult.dosecnt;
												
												/* update dose_item table first */
												GetScheduleObj.UpdateDoseItemTable(childid, child_name, GetScheduleResult.doseitems, String.valueOf(DB_Mode));
											
												/* Update JSON in children list table */
												Log.d("update_schedule", "Strat 2");
											
												// The list-wise JSON and the date-wise JSON are
												// written to separate columns of the children table
												// for this child.
												mDbHelper.updateChildrenListSchedule(childid, jsonString);
											
												mDbHelper.updateChildrenDoseSchedule(childid, jsonString1);
											
												/* Update count in children list table */
												mDbHelper.updateChildrenDoseCount(childid, 
													String.valueOf(cnts.RedCount),
													String.valueOf(cnts.OrangeCount), 
													String.valueOf(cnts.GreenCount),
													String.valueOf(cnts.GrayCount));
											
												Log.d("update_schedule", "Strat 3");
											}
											
											dbcur.moveToNext();
										}
									}
									
									dbcur.close();
									mDbHelper.close();
									
						        }else{
						        	
						        	// Remote add: the service creates the dose and returns the
						        	// vaccine's schedule list, which replaces the local schedule
						        	// rows; the local renumbering loop does not run on this path.
						        	if (CstmSchdl.equals(String.valueOf(1))) {
						        		
						        		mProgressDialog = new ProgressDialog(mContext);
										mProgressDialog.setMessage("please wait.");
										mProgressDialog.setCancelable(false);
										mProgressDialog.show();
						        		
						        		new Thread(new Runnable() {
											public void run() {
												
												VacReminderService cschdleservice2 = new VacReminderService();
												// The service receives the row fields with zero
												// display gaps; schdid is not sent, since the reply
												// supplies added_schedule_id.
												String response = cschdleservice2.AddDoseCS("AddDose", vaccname, vacceid, yid, "2015", ddays, dmonths, dyears, dispdays, dispmonths, dispyear, doseno, dosename, notcomp, nrep, nrepmonths, dosedesc, notcomp, stateid);							
												Log.d("urllll", vaccname+"  @@  "+vacceid+"  @@  "+yid+"  @@  "+"2015"+"  @@  "+ddays+"  @@  "+dmonths+"  @@  "+dyears+"  @@  "+dispdays+"  @@  "+dispmonths+"  @@  "+dispyear+"  @@  "+doseno+"  @@  "+dosename+"  @@  "+notcomp+"  @@  "+nrep+"  @@  "+nrepmonths+"  @@  "+dosedesc+"  @@  "+notcomp+"  @@  "+stateid);
												Log.d("response", response);
								
												XMLParser parser = new XMLParser();
												Document doc1 = parser
														.getDomElement(response);
												NodeList nodelistinsert = doc1
														.getElementsByTagName("AddDoseResult");
												
												Log.d("nodelistAddDoseCS", nodelistinsert.getLength()+"");
												
												// With no AddDoseResult nothing local changes, and
												// only the dismissal after this block closes the
												// dialog.
												if (nodelistinsert.getLength() != 0) {
													// only the first result element is read
													Element elm1 = (Element) nodelistinsert
															.item(0);

													String schedule_id = (parser.getValue(
															elm1, "added_schedule_id"))
															.toString().trim();
													Log.d("schedule_id", schedule_id+"");
													
													Log.d("schedule_id", "efefgfg");
													
													NodeList nodelistinsertcs = doc1
															.getElementsByTagName("vrc_schedule");
													
													Log.d("nodelistVRCSchdleList", nodelistinsertcs.getLength()+"");
													
													// Local rows are deleted only when the reply carries
													// at least one vrc_schedule element, so an empty
													// list keeps the existing schedule rows.
													if (nodelistinsertcs.getLength() != 0) {
														mDbHelper_VRC_New.deleteScheduleTblByVacID(vacceid);
											    
														for (int l = 0; l < nodelistinsertcs
																.getLength(); l++) {
															Element elm2 = (Element) nodelistinsertcs
																	.item(l);

															// Each vrc_schedule element maps field by field onto
															// the arguments of insertScheduleTbl.
															String Schedule_feeds = (parser
																	.getValue(elm2,
																			"schedule_id"))
																	.toString().trim();
															String Schedule_vaccine_id = (parser
																	.getValue(elm2,
																			"sch_vaccine_id"))
																	.toString().trim();
															String Schedule_userid = (parser
																	.getValue(elm2,
																			"sch_userid"))
																	.toString().trim();
															String Schedule_country_id = (parser
																	.getValue(elm2,
																			"sch_country_id"))
																	.toString().trim();
															String Schedule_Year = (parser
																	.getValue(elm2,
																			"sch_Year")).toString()
																	.trim();
															String Due_Days = (parser.getValue(elm2,
																	"Due_Days")).toString()
																	.trim();
															String Due_Months = (parser.getValue(elm2,
																	"Due_Months")).toString()
																	.trim();
															String Due_Years = (parser.getValue(elm2,
																	"Due_Years")).toString()
																	.trim();
															String End_Days = (parser.getValue(elm2,
																	"End_Days")).toString()
																	.trim();
															String End_Months = (parser.getValue(elm2,
																	"End_Months")).toString()
																	.trim();
															String End_Years = (parser.getValue(elm2,
																	"End_Years")).toString()
																	.trim();
															String sch_dose_no = (parser.getValue(
																	elm2, "sch_dose_no"))
																	.toString().trim();
															String sch_dose_name = (parser.getValue(
																	elm2, "sch_dose_name"))
																	.toString().trim();
															String set_as_previous_given = (parser
																	.getValue(elm2,
																			"set_as_previous_given"))
																	.toString().trim();
															String booster = (parser.getValue(elm2,
																	"booster")).toString()
																	.trim();
															String booster_doses = (parser
																	.getValue(elm2,
																			"booster_doses"))
																	.toString().trim();
															String dose_desc = (parser.getValue(
																	elm2, "dose_desc"))
																	.toString().trim();
															String NotCompulsary = (parser.getValue(
																	elm2, "NotCompulsary"))
																	.toString().trim();
															String sch_stateid = (parser.getValue(elm2,
																	"sch_stateid"))
																	.toString().trim();
															String disp_days = (parser.getValue(elm2,
																	"disp_days")).toString()
																	.trim();
															String disp_months = (parser.getValue(elm2,
																	"disp_months")).toString()
																	.trim();
															String disp_years = (parser.getValue(elm2,
																	"disp_years")).toString()
																	.trim();
															String disp_total = (parser.getValue(elm2,
																	"disp_total")).toString()
																	.trim();

															String Previous_given = "0";
															String Booster_dose = "0";
															String NoComplusory = "0";
														
															// Flags arriving as "true" or "false" in any letter
															// case are stored as "1" or "0"; any other text,
															// such as "1", is stored unchanged.
															if (set_as_previous_given.toLowerCase().equals(String.valueOf(true))) {
																Previous_given = "1";
															}else if(set_as_previous_given.toLowerCase().equals(String.valueOf(false))){
																Previous_given = "0";
															}else {
																Previous_given = set_as_previous_given;
															}
															// The booster flag follows the same mapping as the
															// previous-given flag.
															if (booster.toLowerCase().equals(String.valueOf(true))) {
																Booster_dose = "1";
															}else if(booster.toLowerCase().equals(String.valueOf(false))){
																Booster_dose = "0";
															}else {
																Booster_dose = booster;
															}
															if (NotCompulsary.toLowerCase().equals(String.valueOf(true))) {
																NoComplusory = "1";
															}else if (NotCompulsary.toLowerCase().equals(String.valueOf(false))){
																NoComplusory = "0";
															}else {
																NoComplusory = NotCompulsary;
															}
												
															mDbHelper_VRC_New.insertScheduleTbl(Schedule_feeds, Schedule_userid, 
																			Schedule_vaccine_id, Schedule_country_id, 
																			Schedule_Year, Due_Days, Due_Months, Due_Years, 
																			End_Days, End_Months, End_Years, sch_dose_no, sch_dose_name,
																			Previous_given, Booster_dose, booster_doses, dose_desc, NoComplusory, sch_stateid, disp_days, disp_months, disp_years, disp_total);
														
															// Each inserted id is recorded in turn, so the last
															// element's id is the stored key until the line
															// after the loop.
															mDbHelper_VRC_New.updateSchdlidPrimaryKeysTbl(Schedule_feeds);
														
														}
													}
													 
													// Finally records added_schedule_id as the latest
													// key, whatever order the elements came in.
													mDbHelper_VRC_New.updateSchdlidPrimaryKeysTbl(schedule_id);
													
													((Activity) mContext).runOnUiThread(new Runnable() {
												        @Override
												        public void run() {
												        	// On the UI thread: reload the dose list, rebuild
												        	// custom schedules for every matching child, then
												        	// close the progress dialog, so this reload and
												        	// regeneration run on the UI thread.
												        	VRCSchdl_Adapter DbHelper_VRC = new VRCSchdl_Adapter(mContext);
															DbHelper_VRC.Open(DB_Mode);
															
															Cursor currr = DbHelper_VRC.fetchAllVaccSchedulebyVaccId(vacceid);
															final ArrayList<VRShdlDoseLstAdapter_Item> myList1;
															myList1 = new ArrayList<VRShdlDoseLstAdapter_Item>();
															
															if(currr != null){
																currr.moveToFirst();
																for(int m=0;m<currr.getCount();m++){
																	
																	if (currr.getString(
																			currr.getColumnIndex("Dose_Name")).equals(""))
																	{	myList1.add(new VRShdlDoseLstAdapter_Item(currr
																			.getString(currr
																					.getColumnIndex("schedule_id")), currr
																			.getString(currr
																					.getColumnIndex("Due_Days")), currr
																			.getString(currr
																					.getColumnIndex("Due_Months")), currr
																			.getString(currr
																					.getColumnIndex("Due_Years")), currr
																			.getString(currr.getColumnIndex("Dose_No")),
																			 "dose name not available", currr
																			.getString(currr
																					.getColumnIndex("disp_days")), currr
																			.getString(currr
																					.getColumnIndex("disp_months")),
																			currr.getString(currr
																					.getColumnIndex("disp_years")), currr
																			.getString(currr
																					.getColumnIndex("disp_total"))));
																	}else {
																		myList1.add(new VRShdlDoseLstAdapter_Item(currr
																				.getString(currr
																						.getColumnIndex("schedule_id")), currr
																				.getString(currr
																						.getColumnIndex("Due_Days")), currr
																				.getString(currr
																						.getColumnIndex("Due_Months")), currr
																				.getString(currr
																						.getColumnIndex("Due_Years")), currr
																				.getString(currr.getColumnIndex("Dose_No")),
																				currr.getString(currr.getColumnIndex("Dose_Name")),
																				currr.getString(currr
																						.getColumnIndex("disp_days")), currr
																				.getString(currr
																						.getColumnIndex("disp_months")),
																				currr.getString(currr
																						.getColumnIndex("disp_years")), currr
																				.getString(currr
																						.getColumnIndex("disp_total"))));
																	}
																	
																	currr.moveToNext();
																}
															}
															
															VRShdlDoseLstAdapter adapter = new VRShdlDoseLstAdapter(
																	mContext, android.R.id.text1, myList1, DB_Mode, CstmSchdl, vaccid);

															DoseList_LstVw.setAdapter(adapter);
															
															// Same regeneration as the local path, run for each
															// child whose customsch is "1".
															Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(mContext);
															mDbHelper.Open(DB_Mode);

															Cursor dbcur = mDbHelper.fetchAllChildrens();
															if(dbcur != null){
																dbcur.moveToFirst();
																for (int n = 0; n < dbcur.getCount(); n++) {

																	String custom = dbcur.getString(dbcur.getColumnIndex("customsch"));
																	String childid = dbcur.getString(dbcur.getColumnIndex("child_id"));
																	String country = dbcur.getString(dbcur.getColumnIndex("country"));
																	String dobgs = dbcur.getString(dbcur.getColumnIndex("dob"));
																	String sexgs = dbcur.getString(dbcur.getColumnIndex("sex"));
																	String yrgs = dbcur.getString(dbcur.getColumnIndex("schedule_year"));
																	String stateid1gs = dbcur.getString(dbcur.getColumnIndex("stateid"));
																	String child_name = dbcur.getString(dbcur.getColumnIndex("child_name"));
																	
																	Calendar cal= Calendar.getInstance();
																	Date date = cal.getTime();
																	Date dobconvert = ConvertToDate(dobgs);
															
																	if (custom.equals(String.valueOf(1))) {
																		Log.d("update_schedule", "Strat 1");
																		GenerateSchedules GetScheduleObj = new GenerateSchedules(mContext);
																		
																		/* get schedule */
																		GetChildSchedule GetScheduleResult = GetScheduleObj.VaccineWiseSchedule(childid, country, sexgs, "2015", dobconvert, stateid1gs, DB_Mode);
																	
																		/* 
																		 * 1.main list wise schedule - groupitems 
																		 * 2.day wise schedule - doseitems 
																		 * 3.red,orange,green or gray  
																		 */
																	
																		/* convert to JSON from group items to save */ 
																		byte[] jsonString = GetScheduleObj.ConvertListWiseToJSON(GetScheduleResult.groupitems);
																	
																		/* convert to JSON from date wise items to save */
																		byte[] jsonString1 = GetScheduleObj.ConvertDateWiseToJSON(GetScheduleResult.doseitems);
																	
																		/* get count info */
																		DoseCount cnts = GetScheduleResult.dosecnt;
																		
																		/* update dose_item table first */
																		GetScheduleObj.UpdateDoseItemTable(childid, child_name, GetScheduleResult.doseitems, String.valueOf(DB_Mode));
																	
																		/* Update JSON in children list table */
																		Log.d("update_schedule", "Strat 2");
																	
																		mDbHelper.updateChildrenListSchedule(childid, jsonString);
																	
																		mDbHelper.updateChildrenDoseSchedule(childid, jsonString1);
																	
																		/* Update count in children list table */
																		mDbHelper.updateChildrenDoseCount(childid, 
																			String.valueOf(cnts.RedCount),
																			String.valueOf(cnts.OrangeCount), 
																			String.valueOf(cnts.GreenCount),
																			String.valueOf(cnts.GrayCount));
																	
																		Log.d("update_schedule", "Strat 3");
																	}
																	
																	dbcur.moveToNext();
																}
															}
															
															dbcur.close();
															mDbHelper.close();
															
															// Closes the dialog when the refresh ends; the
															// dismissal queued after this runnable also closes
															// it.
															mProgressDialog.dismiss();
												        	
												        }
												    });
												
												}
												// Queued after the refresh runnable, so the dialog
												// also closes for replies without an AddDoseResult.
												dismissProgressOnUi();
						        			}
						        		}).start();	
						        	
						        	}else{
						        		
						        		// Neither DB_Mode nor a custom schedule value of "1": the
						        		// same local insert, renumbering, refresh and regeneration
						        		// as the DB_Mode branch, done on the UI thread.
						        		String avd, amt, ayr;
							        	Integer days, months, years, vacdispyear, vacdispmon, TOTA;
							        	
							        	days = Integer.parseInt(ddays);
							        	months = Integer.parseInt(dmonths);
							        	years = Integer.parseInt(dyears);
							        	
							        	// For example 10 days, 0 months and 0 years give a total
							        	// of 10.
							        	TOTA = ((months * 30) + (years * 365)) + days;
							        	
							        	mDbHelper_VRC_New.insertScheduleTbl(schdid, vaccname, vacceid, yid, "2015", ddays, dmonths, dyears, "0", "0", "0", doseno, dosename, "0", "0", "", dosedesc, "0", stateid, ddays, dmonths, dyears, String.valueOf(TOTA));
							        
							        	// Same walk as the DB_Mode branch: the first row becomes
							        	// dose 1, later rows get gaps from the previous total.
							        	Cursor cur1 = mDbHelper_VRC_New.fetchAllVaccSchedulebyVacDispTotal(vacceid);
							        	
							        	if(cur1 != null){
							        		cur1.moveToFirst();
							        		String odttl = "0";
							        		for(int i=0;i<cur1.getCount();i++){
							        		
							        			String schdid2 = cur1.getString(cur1.getColumnIndex("schedule_id"));
							        			String dispdays2 = cur1.getString(cur1.getColumnIndex("disp_days"));
							        			String dispmonths2 = cur1.getString(cur1.getColumnIndex("disp_months"));
							        			String dispyear2 = cur1.getString(cur1.getColumnIndex("disp_years"));
							        			String disptotal2 = cur1.getString(cur1.getColumnIndex("disp_total"));
							        				
							        			if(i == 0){
							        				mDbHelper_VRC_New.UpdateDueandDose(schdid2, dispdays2, dispmonths2, dispyear2, "1");						        				
							        				Integer nttl = Integer.parseInt(disptotal2);
								        			/* Converting disp_total to Days, Months and Years*/
								        			if(nttl > 365){
								        				vacdispyear = nttl / 365;
								        				nttl = nttl % 365;
								        				if(nttl > 30){
								        					vacdispmon = nttl / 30;
								        					nttl  = nttl % 30;
								        				}else{
								        					if(nttl == 30){
								        						vacdispmon = 1;
								        						nttl = 0;
								        					}else{
								        						vacdispmon = 0;
								        					}
								        				}
								        			}else{
								        				if(nttl == 365){
								        					vacdispyear = 1;
									        				vacdispmon = 0;
									        				nttl = 0;
								        				}else{
								        					if(nttl > 30){
								        						vacdispmon = nttl / 30;
								        						nttl  = nttl % 30;
								        					}else{
								        						if(nttl == 30){
								        							vacdispmon = 1;
									        						nttl = 0;
								        						}else{
								        							vacdispmon = 0;
								        						}
								        					}
								        					vacdispyear = 0;
								        				}
								        			}
								        			
								        			avd = String.valueOf(nttl);
								        			amt = String.valueOf(vacdispmon);
								        			ayr = String.valueOf(vacdispyear);
								        			mDbHelper_VRC_New.UpdateDispDose(schdid2, avd, amt, ayr);
							        			}else{
							        				Integer ndttl = Integer.parseInt(disptotal2);
							        				// For example totals 10 then 40 give a gap of 30,
							        				// which becomes 1 month and 0 days.
							        				Integer ndtt2 = ndttl - Integer.parseInt(odttl);
							        				
							        				Integer razy;
								        			/* Converting disp_total to Days, Months and Years*/
								        			if(ndtt2 > 365){
								        				razy = ndtt2 / 365;
								        				vacdispyear = razy;
								        				ndtt2 = ndtt2 % 365;
								        				if(ndtt2 > 30){
								        					vacdispmon = ndtt2 / 30;
								        					ndtt2  = ndtt2 % 30;
								        				}else{
								        					if(ndtt2 == 30){
								        						vacdispmon = 1;
								        						ndtt2 = 0;
								        					}else{
								        						vacdispmon = 0;
								        					}
								        				}
								        			}else{
								        				if(ndtt2 == 365){
								        					vacdispyear = 1;
									        				vacdispmon = 0;
									        				ndtt2 = 0;
								        				}else{
								        					if(ndtt2 > 30){
								        						vacdispmon = ndtt2 / 30;
								        						ndtt2  = ndtt2 % 30;
								        					}else{
								        						if(ndtt2 == 30){
								        							vacdispmon = 1;
									        						ndtt2 = 0;
								        						}else{
								        							vacdispmon = 0;
								        						}
								        					}
								        					vacdispyear = 0;
								        				}
								        			}
								        			
							        				mDbHelper_VRC_New.UpdateDueandDose(schdid2, String.valueOf(ndtt2), String.valueOf(vacdispmon), String.valueOf(vacdispyear), String.valueOf(i+1));
							        				
							        				// The absolute total again: 40 becomes 1 month and
							        				// 10 days for the display fields.
							        				Integer nttl2 = Integer.parseInt(disptotal2);
								        			/* Converting disp_total to Days, Months and Years*/
								        			if(nttl2 > 365){
								        				vacdispyear = nttl2 / 365;
								        				nttl2 = nttl2 % 365;
								        				if(nttl2 > 30){
								        					vacdispmon = nttl2 / 30;
								        					nttl2  = nttl2 % 30;
								        				}else{
								        					if(nttl2 == 30){
								        						vacdispmon = 1;
								        						nttl2 = 0;
								        					}else{
								        						vacdispmon = 0;
								        					}
								        				}
								        			}else{
								        				if(nttl2 == 365){
								        					vacdispyear = 1;
									        				vacdispmon = 0;
									        				nttl2 = 0;
								        				}else{
								        					if(nttl2 > 30){
								        						vacdispmon = nttl2 / 30;
								        						nttl2  = nttl2 % 30;
								        					}else{
								        						if(nttl2 == 30){
								        							vacdispmon = 1;
									        						nttl2 = 0;
								        						}else{
								        							vacdispmon = 0;
								        						}
								        					}
								        					vacdispyear = 0;
								        				}
								        			}
								        			
							        				avd = String.valueOf(nttl2);
								        			amt = String.valueOf(vacdispmon);
								        			ayr = String.valueOf(vacdispyear);
								        			mDbHelper_VRC_New.UpdateDispDose(schdid2, avd, amt, ayr);
							        			}
							        		cur1.moveToNext();
							        		odttl = disptotal2;
							        		}
							        	
							        	}
							        	
							        	// Records the inserted id as the latest key for the next
							        	// add.
							        	mDbHelper_VRC_New.updateSchdlidPrimaryKeysTbl(schdid);
							        	
							        	VRCSchdl_Adapter DbHelper_VRC = new VRCSchdl_Adapter(mContext);
										DbHelper_VRC.Open(DB_Mode);
										
										Cursor currr = DbHelper_VRC.fetchAllVaccSchedulebyVaccId(vacceid);
										final ArrayList<VRShdlDoseLstAdapter_Item> myList1;
										myList1 = new ArrayList<VRShdlDoseLstAdapter_Item>();
										
										if(currr != null){
											currr.moveToFirst();
											for(int m=0;m<currr.getCount();m++){
												
												if (currr.getString(
														currr.getColumnIndex("Dose_Name")).equals(""))
												{	myList1.add(new VRShdlDoseLstAdapter_Item(currr
														.getString(currr
																.getColumnIndex("schedule_id")), currr
														.getString(currr
																.getColumnIndex("Due_Days")), currr
														.getString(currr
																.getColumnIndex("Due_Months")), currr
														.getString(currr
																.getColumnIndex("Due_Years")), currr
														.getString(currr.getColumnIndex("Dose_No")),
														 "dose name not available", currr
														.getString(currr
																.getColumnIndex("disp_days")), currr
														.getString(currr
																.getColumnIndex("disp_months")),
														currr.getString(currr
																.getColumnIndex("disp_years")), currr
														.getString(currr
																.getColumnIndex("disp_total"))));
												}else {
													myList1.add(new VRShdlDoseLstAdapter_Item(currr
															.getString(currr
																	.getColumnIndex("schedule_id")), currr
															.getString(currr
																	.getColumnIndex("Due_Days")), currr
															.getString(currr
																	.getColumnIndex("Due_Months")), currr
															.getString(currr
																	.getColumnIndex("Due_Years")), currr
															.getString(currr.getColumnIndex("Dose_No")),
															currr.getString(currr.getColumnIndex("Dose_Name")),
															currr.getString(currr
																	.getColumnIndex("disp_days")), currr
															.getString(currr
																	.getColumnIndex("disp_months")),
															currr.getString(currr
																	.getColumnIndex("disp_years")), currr
															.getString(currr
																	.getColumnIndex("disp_total"))));
												}
												
												currr.moveToNext();
											}
										}
										
										VRShdlDoseLstAdapter adapter = new VRShdlDoseLstAdapter(
												mContext, android.R.id.text1, myList1, DB_Mode, CstmSchdl, vaccid);

										DoseList_LstVw.setAdapter(adapter);
										
										// Regenerates schedules of custom-schedule children so
										// their stored JSON and counts include the new dose.
										Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(mContext);
										mDbHelper.Open(DB_Mode);

										Cursor dbcur = mDbHelper.fetchAllChildrens();
										if(dbcur != null){
											dbcur.moveToFirst();
											for (int n = 0; n < dbcur.getCount(); n++) {

												String custom = dbcur.getString(dbcur.getColumnIndex("customsch"));
												String childid = dbcur.getString(dbcur.getColumnIndex("child_id"));
												String country = dbcur.getString(dbcur.getColumnIndex("country"));
												String dobgs = dbcur.getString(dbcur.getColumnIndex("dob"));
												String sexgs = dbcur.getString(dbcur.getColumnIndex("sex"));
												String yrgs = dbcur.getString(dbcur.getColumnIndex("schedule_year"));
												String stateid1gs = dbcur.getString(dbcur.getColumnIndex("stateid"));
												String child_name = dbcur.getString(dbcur.getColumnIndex("child_name"));
												
												Calendar cal= Calendar.getInstance();
												Date date = cal.getTime();
												Date dobconvert = ConvertToDate(dobgs);
										
												if (custom.equals(String.valueOf(1))) {
													Log.d("update_schedule", "Strat 1");
													GenerateSchedules GetScheduleObj = new GenerateSchedules(mContext);
													
													/* get schedule */
													GetChildSchedule GetScheduleResult = GetScheduleObj.VaccineWiseSchedule(childid, country, sexgs, "2015", dobconvert, stateid1gs, DB_Mode);
												
													/* 
													 * 1.main list wise schedule - groupitems 
													 * 2.day wise schedule - doseitems 
													 * 3.red,orange,green or gray  
													 */
												
													/* convert to JSON from group items to save */ 
													byte[] jsonString = GetScheduleObj.ConvertListWiseToJSON(GetScheduleResult.groupitems);
												
													/* convert to JSON from date wise items to save */
													byte[] jsonString1 = GetScheduleObj.ConvertDateWiseToJSON(GetScheduleResult.doseitems);
												
													/* get count info */
													DoseCount cnts = GetScheduleResult.dosecnt;
													
													/* update dose_item table first */
													GetScheduleObj.UpdateDoseItemTable(childid, child_name, GetScheduleResult.doseitems, String.valueOf(DB_Mode));
												
													/* Update JSON in children list table */
													Log.d("update_schedule", "Strat 2");
												
													mDbHelper.updateChildrenListSchedule(childid, jsonString);
												
													mDbHelper.updateChildrenDoseSchedule(childid, jsonString1);
												
													/* Update count in children list table */
													mDbHelper.updateChildrenDoseCount(childid, 
														String.valueOf(cnts.RedCount),
														String.valueOf(cnts.OrangeCount), 
														String.valueOf(cnts.GreenCount),
														String.valueOf(cnts.GrayCount));
												
													Log.d("update_schedule", "Strat 3");
												}
												
												dbcur.moveToNext();
											}
										}
										
										dbcur.close();
										mDbHelper.close();
							        	
						        	}	
									
						        }
						        
						        // Set once validation passes, before any remote reply; the dialog
						        // closes right after on every path.
						        VaccRem_CustmSchdle.AddDoseCCS = true;
				
						        dialog1.dismiss();
							}
						}
					});
					
					dialog1.show();
					
				}
			});
			
	}

	/**
	 * Appends a page and notifies the pager at once; the null slot keeps mViews the same length as
	 * mData until instantiateItem fills it.
	 */
	public void AddCatVacc(final VRShdlCrdPgrAdapter_Item item) {
		mViews.add(null);
		mData.add(item);
		notifyDataSetChanged();
		
	}
	
	/**
	 * Posts the dismissal to the UI thread because the background threads call it; it acts on
	 * whatever dialog mProgressDialog holds when the runnable runs.
	 */
	private void dismissProgressOnUi() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressDialog.dismiss();
			}
		});
	}

	/**
	 * Trims the text, turns each 'T' into a space and parses it as year-month-day with hours,
	 * minutes and seconds; text that does not fit yields null after the stack trace is printed.
	 */
	private Date ConvertToDate(String sd){

        Date date = null;
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                 SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
                   
        sd = sd.trim();
        sd = sd.replace('T', ' ');
         try
           {
                date = sdf.parse(sd);
            } catch (ParseException e){
                    e.printStackTrace();
            }
          


        return date;   
	}

	/**
	 * Reports every page as changed, so notifyDataSetChanged destroys and recreates all pages;
	 * this is how edits and deletions reach the cards.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * instantiateItem returns the inflated view as the key, so identity comparison matches each
	 * page to its own view.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
