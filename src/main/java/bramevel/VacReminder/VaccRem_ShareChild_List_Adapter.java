/*
 * Renders child-sharing records in two modes chosen by each item's Key. MyShares rows list, from
 * the local share store, the recipients that match the item's Key1 filter, shown in a nested list
 * with an edit button. SharesWdMe rows show one sharer, the permission level and the request
 * status, with accept and reject buttons. accept and reject confirm with a dialog, then on a
 * worker thread call the server, record the answer locally and, on acceptance, pull the child's
 * data through AddChildIntoDB. updateDB mirrors the user's whole account into local tables and
 * rebuilds every child's schedule. uemail, share_id and myDialog are written on the UI thread and
 * read by the worker threads.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
	 * One adapter instance serves every row, so the many instance fields below hold the values of
	 * whichever row or request touched them last. Click handlers read the captured item rather
	 * than these fields.
	 */
	public class VaccRem_ShareChild_List_Adapter extends ArrayAdapter<VaccRem_ShareChild_List_Item>{
		// declaring our ArrayList of items
		private ArrayList<VaccRem_ShareChild_List_Item> myShareChildListItems;
		/**
		 * Both database helpers are recreated on every MyShares bind and on every accept or reject
		 * call. They are used only to read the stored login email and the profile's parent flag.
		 */
		private LoginDBAdapter ChkLogin;
		private ProfileDBAdapter ChkNewLogin;
		/**
		 * Receives the share-record cursor picked by Key1 in getView. It is closed once the nested
		 * recipient list has been copied out of it.
		 */
		Cursor cursor;
		/**
		 * Tag names shared by two lookups: parser.getValue reads XML elements by these names, and
		 * AddChildIntoDB and updateDB also pass KEY_dob, KEY_sex, KEY_schedule_year, KEY_country,
		 * KEY_stateid, KEY_child_id and KEY_child_name to getColumnIndex on local cursors.
		 * Renaming one therefore changes both the XML tag read and the column looked up.
		 */
		static final String KEY_child_id = "child_id";
		static final String KEY_child_name = "child_name";
		static final String KEY_child_image = "child_image";
		
		static final String KEY_dob = "dob";
		static final String KEY_sex = "sex";
		static final String KEY_address = "address";
		static final String KEY_email = "email";
		static final String KEY_mobile = "mobile"; 
		static final String KEY_refering_doctor = "refering_doctor"; 
		static final String KEY_doctor_email = "doctor_email"; 
		static final String KEY_user_id = "user_id"; 
		static final String KEY_date_added = "date_added"; 
		static final String KEY_country = "country";
		static final String KEY_vaccine_email = "vaccine_email";
		static final String KEY_verifymobcode = "verifymobcode";
		static final String KEY_isverifymobcode = "isverifymobcode";
		
		/**
		 * Tag names for the schedule, reminder-change and skip records; updateDB reads the
		 * reminder-change elements through several of these, for example KEY_vacreminder_chngid
		 * and KEY_schid.
		 */
		static final String KEY_schedule_id = "schedule_id";
		static final String KEY_skip = "skipid"; 
		static final String KEY_give = "give"; 
		static final String KEY_opt = "opt"; 
		static final String KEY_vacreminder_chngid = "vacreminder_chngid"; 
		static final String KEY_skipid = "skipid"; 
		static final String KEY_vaccine_id = "vaccine_id";
		static final String KEY_child = "child"; 
		static final String KEY_Reminder = "Reminder";
		static final String KEY_vacid = "vacid";
		static final String KEY_schid = "schid";
		static final String KEY_schtype = "schtype";
		static final String KEY_dose_no = "dose_no";
		static final String KEY_from_table = "from_table";
		static final String KEY_skip_notes = "skip_notes";
		
		/**
		 * Names for reminder settings, vaccine catalogue and status fields. KEY_subdate and
		 * KEY_status are read in both the reminder-change loop and the reminder-settings block of
		 * updateDB.
		 */
		static final String KEY_reminder_number = "reminder_number";
		static final String KEY_reminder_date = "reminder_date";
		static final String KEY_Vaccine_Version = "Vaccine_Version";
		static final String KEY_OptedVaccine = "OptedVaccine";
		static final String KEY_GivenVaccine = "GivenVaccine";
		static final String KEY_SkipVaccine = "SkipVaccine";
		static final String KEY_VaccineReminderChange = "VaccineReminderChange";
		static final String KEY_vaccine_cat_id = "vaccine_cat_id";
		static final String KEY_vaccine_opted_id = "vaccine_opted_id";
		static final String KEY_vaccine_given_id = "vaccine_given_id";
		static final String KEY_status = "status";
		static final String KEY_userid = "userid";
		
		/**
		 * Child-record tags read for every ChildDetails or child element and passed straight into
		 * insertChildren or updateChildrenFull in the same order.
		 */
		static final String KEY_coun_id = "coun_id";
		static final String KEY_countrycode = "countrycode";
		static final String KEY_sms_status = "sms_status";
		static final String KEY_email_status = "email_status";
		static final String KEY_parent_email_status = "parent_email_status";
		static final String KEY_parent_sms_status = "parent_sms_status";
		static final String KEY_schedule_year = "schedule_year";
		static final String KEY_state_name = "state_name";
		static final String KEY_stateid = "stateid";
		static final String KEY_resendcount = "resendcount";
		static final String KEY_resendtime = "resendtime";
		static final String KEY_Verify = "Verify";
		static final String KEY_skipdate = "skipdate";
		static final String KEY_subdate = "subdate";
		
		static final String KEY_given_date = "given_date";
		static final String KEY_Added_Date = "Added_Date";
		static final String KEY_NoDue = "NoDue";
		static final String KEY_image_data = "image_data";
		
		/**
		 * The constructor's Context, cast to Activity for startManagingCursor, runOnUiThread and
		 * finish. The adapter must therefore be built with an Activity, or those casts throw
		 * ClassCastException.
		 */
		Context mContext;
		/**
		 * Copies of the current item's fields, overwritten at the start of each bind. Code that
		 * runs later, such as click handlers, must not rely on them because a later bind may have
		 * replaced them.
		 */
		String ShareId,ChildId,ChildName,ChildAge,OwnerEmail,ShareEmail,ReadOnly,ScheduleEdit,Co_Owner,ReqAccept,ReqReject,ReqSendOn,ReqAcceptOn,
		ReqRejectOn,ChildImage,Key,Key1,ChildGender;
		
		/**
		 * Reassigned per MyShares bind and per accept or reject request. The worker threads call
		 * updateShareTableforAccept or updateShareTableforReject on whichever instance was
		 * assigned last.
		 */
		VrShareAdapter vrShareAdapter;
		/**
		 * MyShares and SharesWdMe are compared with an item's Key to pick the row layout. The
		 * MyShares_* labels are compared with Key1 to pick which share query fills the nested
		 * list; the split literal simply joins to MyShares_Acepted. share_id and xml are written
		 * by the accept and reject worker threads.
		 */
		String MyShares="MyShares",SharesWdMe="SharesWdMe",MyShares_Total="MyShares_Total",MyShares_Acepted="MyShares_A"
				+ "cepted",MyShares_Acepted_ReadOnly="MyShares_Acepted_ReadOnly",
				MyShares_Acepted_EdtShedle="MyShares_Acepted_EdtShedle",MyShares_Acepted_Conwr="MyShares_Acepted_Conwr",MyShares_Pending="MyShares_Pending",
				MyShares_Rejected="MyShares_Rejected",share_id,xml,
				 ShareChildList_Key;
		/**
		 * uemail is filled from the login table's Email_Id column by getView, accept and reject,
		 * and is then placed into the server request by the worker threads.
		 */
		private String uemail,ab;
		/**
		 * Neither flag is ever set back to false in this class, so after one empty login lookup
		 * every later accept or reject on this adapter skips the server call.
		 */
		boolean parentlogin=false,nologin=false;
		/**
		 * Rebuilt for each MyShares bind and handed to that row's nested adapter. The field keeps
		 * only the most recent row's list, which is what the final log in getView reports.
		 */
		private ArrayList<VaccRem_ShareChild_List_Item1> ShareChildList_Array1 = new ArrayList<VaccRem_ShareChild_List_Item1>();
		/**
		 * Accept endpoint, called with user_email and share_id query parameters. It must answer
		 * with XML that holds an Accept_Share element.
		 */
		private String AcceptChildShareURL = "http://www.vaxportal.example/android_apps/Vaccine_Reminder/Accept_Child_Share.aspx";
		/**
		 * Reject endpoint, called with the same parameters as the accept endpoint. It must answer
		 * with a Reject_Share element.
		 */
		private String RejectChildShareURL = "http://www.vaxportal.example/android_apps/Vaccine_Reminder/Reject_Child_Share.aspx";
		/**
		 * Queried by AddChildIntoDB with a childid parameter. Its XML holds ChildDetails, opt,
		 * give, Reminder and skip elements for that one child.
		 */
		static final String AddChildURL = "http://www.vaxportal.example/android_apps/Vaccine_Reminder/Get_Child_Data.aspx";
		/**
		 * Queried by updateDB with user_email. It returns the user's whole account: children,
		 * vaccine records, catalogue data, profile and settings.
		 */
		static final String NotiChildURL = "https://www.vaxportal.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";
		/**
		 * Process-wide loader from Universal Image Loader. getView calls init with a default
		 * configuration before every displayImage, so the loader is configured before first use.
		 */
		ImageLoader imageLoader=ImageLoader.getInstance();
		
		 /**
		  * One progress dialog shared by accept and reject. Each new request replaces the
		  * reference, and every dismiss of it is wrapped in try because it may already be gone.
		  */
		 private ProgressDialog myDialog;
	 
	    // this is our constructor
		public VaccRem_ShareChild_List_Adapter(Context context, int textViewResourceId, ArrayList<VaccRem_ShareChild_List_Item> objects) {
			// Lets ArrayAdapter manage count and notifications for the list while this class keeps
			// its own reference for getView.
			super(context, textViewResourceId, objects);
			myShareChildListItems = objects;
			mContext=context;
		}

		/**
		 * Binds one row. After reusing or inflating the view, it chooses the MyShares or
		 * SharesWdMe layout by item Key, draws the avatar and age text, fills the recipient list
		 * or the status line, and re-attaches all three button listeners for the current item.
		 */
		@Override 
		public View getView(final int position, View convertView, ViewGroup parent) {
		    // convertView is a recycled row, or null when the ListView needs a new one.
		    View row = convertView;
		    final ViewHolder holder;
			    
		    // A fresh row is inflated once and its child views are cached in a ViewHolder stored
		    // as the tag, so later binds skip findViewById.
		    if (row == null) {
		        LayoutInflater inflater = LayoutInflater.from(getContext());
		        row = inflater.inflate(R.layout.vaccrem_sharechild_list_item, parent, false);
			    
		        holder = new ViewHolder(); 
		        holder.ShareId_Txt = (TextView) row.findViewById(R.id.scl_shareid);
		        holder.ChildId_Txt = (TextView) row.findViewById(R.id.scl_childid);
		        
		        holder.ChildName_Txt = (TextView) row.findViewById(R.id.sclc_childname);
		        holder.ChildAge_Txt = (TextView) row.findViewById(R.id.sclc_childage);
		        holder.Email_Txt = (TextView) row.findViewById(R.id.sclcsl_email);
		        holder.EmailList = (ExpandableHeightListView) row.findViewById(R.id.sclcm_emaillist);
		        holder.EmailRef_Txt = (TextView) row.findViewById(R.id.sclcsl_emailref);
		        
		        holder.ChildImage_Img = (ImageView) row.findViewById(R.id.scl_childimg);
		        holder.Edit_Btn = (Button) row.findViewById(R.id.scl_editbtn);
		        holder.Accept_Btn = (Button) row.findViewById(R.id.sclbl_acceptbtn);
		        holder.Reject_Btn = (Button) row.findViewById(R.id.sclbl_rejectbtn);
		        holder.ButtonPanel = (RelativeLayout) row.findViewById(R.id.scl_btnpanel);
		        
		        holder.EmailLyt = (RelativeLayout) row.findViewById(R.id.sclc_singleemail);
		        holder.EmailListLyt = (RelativeLayout) row.findViewById(R.id.sclc_multipleemails);
		        holder.RefIcon = (ImageView) row.findViewById(R.id.sclcsl_reficon_img);
		        row.setTag(holder);
		    } else { 
		        // A recycled row already carries its holder. Any view this bind does not set keeps
		        // what the previous item left.
		        holder = (ViewHolder)row.getTag();
		    }
		    // Runs on every bind so the loader is configured before displayImage below.
		    imageLoader.init(ImageLoaderConfiguration.createDefault(row.getContext()));
		    // get our current item
		    final VaccRem_ShareChild_List_Item shareChILDListItem = myShareChildListItems.get(position); 
		    Log.d("position", String.valueOf(position));
		    Log.d("positionqwerty", String.valueOf(position));
		    // A null item binds nothing and attaches no listeners. A recycled row then keeps the
		    // previous item's content and handlers.
		    if (shareChILDListItem != null) {
			    
		    ShareId=shareChILDListItem.ShareId;
		    ChildId=shareChILDListItem.ChildId;
		    ChildName=shareChILDListItem.ChildName;
		    ChildAge=shareChILDListItem.ChildAge;
		    OwnerEmail=shareChILDListItem.OwnerEmail;
		    ShareEmail=shareChILDListItem.ShareEmail;
		    ReadOnly=shareChILDListItem.ReadOnly;
		    ScheduleEdit=shareChILDListItem.ScheduleEdit;
		    Co_Owner=shareChILDListItem.Co_Owner;
		    ReqAccept=shareChILDListItem.ReqAccept;
		    ReqReject=shareChILDListItem.ReqReject;
		    ReqSendOn=shareChILDListItem.ReqSendOn;
		    ReqAcceptOn=shareChILDListItem.ReqAcceptOn;
		    ReqRejectOn=shareChILDListItem.ReqRejectOn;
		    ChildGender=shareChILDListItem.ChildGender;
		    ChildImage=shareChILDListItem.ChildImage;
		    Key=shareChILDListItem.Key;
		    Log.d("ChildGenderChildGender", ""+shareChILDListItem.ChildGender);
		    // Only the exact text MyShares or SharesWdMe selects a layout; any other Key leaves
		    // the recycled content as it was, though the listeners are still re-attached.
		    if(MyShares.equals(Key))
		    {
		    	// Reads the logged-in email and the parent flag for this row. startManagingCursor
		    	// ties both cursors to the host activity's lifecycle.
		    	ChkLogin=new LoginDBAdapter(mContext);
			        ChkNewLogin=new ProfileDBAdapter(mContext);
					ChkLogin.Open();
					Cursor logincursor=ChkLogin.fetchalllogin();
					((Activity)mContext).startManagingCursor(logincursor);
					// An empty login table sets nologin and leaves uemail at its previous value,
					// which is null if no lookup has succeeded yet.
					if(logincursor.getCount()!=0){
						uemail=logincursor.getString(logincursor.getColumnIndex("Email_Id"));
						ChkNewLogin.Open();
						Cursor cursor=ChkNewLogin.fetchallProfileDetails();
						((Activity)mContext).startManagingCursor(cursor);
		       			if(cursor.getCount()!=0){
		       			// Only the exact text True in the profile's parent column sets
		       			// parentlogin.
		       			String parentst=cursor.getString(cursor.getColumnIndex("parent"));
		       				if(parentst.equals("True"))
		       				parentlogin=true;
		       			}
					}else{
						
						// Stays true for the rest of this adapter's life, because nothing resets
						// it.
						nologin=true;
					}
					   // Every visibility is set explicitly because rows are recycled between
					   // modes. Here the recipient list and edit button are shown, and the
					   // single-email line and the accept/reject panel are hidden.
					   holder.EmailLyt.setVisibility(View.GONE);
				        holder.EmailListLyt.setVisibility(View.VISIBLE);
				        holder.Edit_Btn.setVisibility(View.VISIBLE);
				        holder.ButtonPanel.setVisibility(View.GONE);
				        
				        // Whole years from the date of birth; see GetAgeInYears, which yields 0
				        // for anything under 365 days or any text that cannot be parsed.
				        int Years=GetAgeInYears(ChildAge);
				        Drawable unknown_drawable=null;
				        // Gender Boy is matched case-insensitively, but Girl only as exactly Girl;
				        // any other value gets the generic profile picture. Worked case: a boy of
				        // 5 years fails the first two tests and matches 3 < Years ≤ 10, so
				        // boy_3_10_yr is used.
				        if(shareChILDListItem.ChildGender.toLowerCase().equals("boy"))
       					{
       						if(Years<=1)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_0_1_yr);
       	       				 }
       						else if(Years>1 && Years<=3)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_1_3_yr);
       	       				 }
       						else if(Years>3 && Years<=10)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_3_10_yr);
       	       				 }
       						else if(Years>10 && Years<=30)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_10_30_yr);
       	       				 }
       						else if(Years>30)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_30_65_yr);
       	       				 }
       						else{
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.profile);
       	       				 }
       					}else if(shareChILDListItem.ChildGender.equals("Girl"))
       					{
       						if(Years<=1)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_0_1_yr);
       	       				 }
       						else if(Years>1 && Years<=3)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_1_3_yr);
       	       				 }
       						else if(Years>3 && Years<=10)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_3_10_yr);
       	       				 }
       						else if(Years>10 && Years<=30)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_10_30_yr);
       	       				 }
       						else if(Years>30)
       	       				 {
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_30_65_yr);
       	       				 }
       						else{
       	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.profile);
       	       				 }
       					}else{
       						unknown_drawable = getContext().getResources().getDrawable(R.drawable.profile);
       					}
				       
				        // The age and gender picture serves as loading placeholder, empty-URI
				        // image and failure image, so the row always shows something. Caching is
				        // off, so every bind downloads again. RGB_565 stores 2 bytes per pixel
				        // instead of 4.
				        DisplayImageOptions options = new DisplayImageOptions.Builder()
				           .showImageOnLoading(unknown_drawable) // resource or drawable
				           .showImageForEmptyUri(unknown_drawable) // resource or drawable
				           .showImageOnFail(unknown_drawable) // resource or drawable
				           .cacheInMemory(false)
				           .cacheOnDisc(false)
				           .considerExifParams(true)
				           .bitmapConfig(Bitmap.Config.RGB_565)
				           .build();
				        
				        // The stored file name is appended to the server folder. An empty name
				        // still produces a non-empty URI, so a missing image ends in the failure
				        // image rather than the empty-URI one.
				        String ChildImage1="https://www.vaxportal.example/VaccineReminder/profileimgs/Childimages/"+ChildImage;
						imageLoader.displayImage(ChildImage1, holder.ChildImage_Img, options);
				        holder.ChildName_Txt.setText(ChildName);
				        // GetAge gives the human-readable age, or an empty string when the date
				        // cannot be parsed; in that case the label starts with a comma.
				        String gender=GetAge(ChildAge);
				        String AgeGender=null;
				        // This test is exact and case-sensitive. Only Boy gets the Boy string;
				        // every other value gets the Girl string.
				        if(shareChILDListItem.ChildGender.equals("Boy")){
							 String Boy=getContext().getResources().getString(R.string.Boy);
							 AgeGender=gender+", "+Boy;
							}else{
								String Girl=getContext().getResources().getString(R.string.Girl);
								AgeGender=gender+", "+Girl;
							}
				        holder.ChildAge_Txt.setText(AgeGender);
				        
				      //----------Fetching the MyShares Child Names begin-------//
				       vrShareAdapter=new VrShareAdapter(mContext);
				       // A share-store helper is opened per bound row and closed again after the
				       // recipient rows are copied out.
				       vrShareAdapter.Open();
				       Key1=shareChILDListItem.Key1;
				       // Key1 must equal one of the six MyShares_* labels, because only those
				       // branches assign cursor. Each query takes the logged-in email, the child's
				       // name and the owner's email.
				       if(MyShares_Total.equals(Key1))
					   {
					     cursor=vrShareAdapter.fetchAllMySharedChilds(uemail,ChildName,OwnerEmail);
					   }else if(MyShares_Acepted.equals(Key1))
					   {
						 cursor=vrShareAdapter.fetchAllChildNamesWhoseRequestIsAccepted(uemail,ChildName,OwnerEmail);
						 Log.d("cursorgetCount1",""+cursor.getCount());
					   }else if(MyShares_Acepted_ReadOnly.equals(Key1))
					   {
					     cursor=vrShareAdapter.fetchAllChildNamesWhoseRequestIsAcceptedReadOnly(uemail,ChildName,OwnerEmail);
					     Log.d("cursorgetCount2",""+cursor.getCount());
					   }else if(MyShares_Acepted_EdtShedle.equals(Key1))
					   {
						 cursor=vrShareAdapter.fetchAllChildNamesWhoseRequestIsAcceptedEditShedle(uemail,ChildName,OwnerEmail);
						 Log.d("cursorgetCount3",""+cursor.getCount());
					   }else if(MyShares_Acepted_Conwr.equals(Key1))
					   {
					     cursor=vrShareAdapter.fetchAllChildNamesWhoseRequestIsAcceptedConwr(uemail,ChildName,OwnerEmail);
					     Log.d("cursorgetCount4",""+cursor.getCount());
					   }else if(MyShares_Pending.equals(Key1))
					   {
					    cursor=vrShareAdapter.fetchAllChildNamesWhoseRequestIsPending(uemail,ChildName,OwnerEmail);
					    Log.d("cursorgetCount5",""+cursor.getCount());
					   }else if(MyShares_Rejected.equals(Key1))
					   {
					    cursor=vrShareAdapter.fetchAllChildNamesWhoseRequestIsRejected(uemail,ChildName,OwnerEmail);
					    Log.d("cursorgetCount6",""+cursor.getCount());
					   }
				        
				       
				       // Reads cursor after the chain, so it relies on one of the branches above
				       // having assigned a cursor for this bind.
				       Log.d("cursorgetCount",""+cursor.getCount());
					   // A new list per bind, so one row's nested adapter never shares its backing
					   // list with another row.
					   ShareChildList_Array1 = new ArrayList<VaccRem_ShareChild_List_Item1>();
					   
					   // Positions on the first row and advances once per iteration, so the loop
					   // visits getCount rows in order. An empty cursor skips the loop and leaves
					   // the list empty.
					   cursor.moveToFirst();
					   for(int i=0;i<cursor.getCount();i++)
					   {
						   
						 // Every column is copied into a String, so the nested list stays valid
						 // after the cursor is closed below.
						 String  share_id=cursor.getString(cursor.getColumnIndex("share_id"));
						 String  owner_email=cursor.getString(cursor.getColumnIndex("owner_email"));
						 String  share_email=cursor.getString(cursor.getColumnIndex("share_email"));
						 String  read_only=cursor.getString(cursor.getColumnIndex("read_only"));
						 String  schedule_edit=cursor.getString(cursor.getColumnIndex("schedule_edit"));
						 String  co_owner=cursor.getString(cursor.getColumnIndex("co_owner"));
						 String  req_sent_on=cursor.getString(cursor.getColumnIndex("req_sent_on"));
						 String  req_accept=cursor.getString(cursor.getColumnIndex("req_accept"));
						 String  req_reject=cursor.getString(cursor.getColumnIndex("req_reject"));
						 String  req_accept_on=cursor.getString(cursor.getColumnIndex("req_accept_on"));
						 String  req_reject_on=cursor.getString(cursor.getColumnIndex("req_reject_on"));
						 String  child_name=cursor.getString(cursor.getColumnIndex("child_name"));
						 String  child_dob=cursor.getString(cursor.getColumnIndex("child_dob"));
						 String  child_image=cursor.getString(cursor.getColumnIndex("child_image"));
						
						 Log.d("shareemail", ""+share_email);
						 // Each recipient row carries Key1 too, so the nested adapter knows which
						 // filter produced it.
						 ShareChildList_Array1.add(new VaccRem_ShareChild_List_Item1(share_id,owner_email,share_email,read_only,schedule_edit,co_owner,req_sent_on,req_accept,req_reject,
								 req_accept_on,req_reject_on,child_name,child_dob,child_image,Key1));
						 cursor.moveToNext();
					   }
					   
					   Log.d("shareemailalsize", ""+ShareChildList_Array1.size());
					   // Cursor and helper are released before the nested adapter is built; the
					   // copied strings are all that remain.
					   cursor.close();
					   vrShareAdapter.close();
					   
					   // Each MyShares row gets its own nested adapter over this bind's list.
					   VaccRem_ShareChild_List_Adapter1 VaccRem_ShareChild_List_Adapter1 = new VaccRem_ShareChild_List_Adapter1(mContext,android.R.id.text1,ShareChildList_Array1);
					   VaccRem_ShareChild_List_Adapter1.notifyDataSetChanged();
					   holder.EmailList.setAdapter(VaccRem_ShareChild_List_Adapter1);
					   holder.EmailList.setExpanded(true);
				        
				      //----------Fetching the MyShares Child Names end---------//
		    }else if(SharesWdMe.equals(Key))
		    {
			     // Shows the single-email line and hides the recipient list and edit button. The
			     // accept/reject panel is set per request status further down.
			     holder.EmailLyt.setVisibility(View.VISIBLE);
			     holder.EmailListLyt.setVisibility(View.GONE);
			     holder.Edit_Btn.setVisibility(View.GONE);
			     
			     // Same avatar choice as the MyShares branch: whole years from the birth date pick
			     // one of five age-band pictures for Boy or Girl, and the profile picture
			     // otherwise.
			     int Years=GetAgeInYears(ChildAge);
			     Drawable unknown_drawable=null;
			     Log.d("ChildGender111", ""+shareChILDListItem.ChildName+",,"+shareChILDListItem.ChildGender);
			     if(shareChILDListItem.ChildGender.toLowerCase().equals("boy"))
					{
						if(Years<=1)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_0_1_yr);
	       				 }
						else if(Years>1 && Years<=3)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_1_3_yr);
	       				 }
						else if(Years>3 && Years<=10)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_3_10_yr);
	       				 }
						else if(Years>10 && Years<=30)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_10_30_yr);
	       				 }
						else if(Years>30)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.boy_30_65_yr);
	       				 }
						else{
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.profile);
	       				 }
					}else if(shareChILDListItem.ChildGender.equals("Girl"))
					{
						if(Years<=1)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_0_1_yr);
	       				 }
						else if(Years>1 && Years<=3)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_1_3_yr);
	       				 }
						else if(Years>3 && Years<=10)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_3_10_yr);
	       				 }
						else if(Years>10 && Years<=30)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_10_30_yr);
	       				 }
						else if(Years>30)
	       				 {
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.girl_30_65_yr);
	       				 }
						else{
	       					unknown_drawable = getContext().getResources().getDrawable(R.drawable.profile);
	       				 }
					}else{
						unknown_drawable = getContext().getResources().getDrawable(R.drawable.profile);
					}
	 
			        
			        // Same loader options as the MyShares branch, so the age picture also stands
			        // in while loading and on failure.
			        DisplayImageOptions options = new DisplayImageOptions.Builder()
			           .showImageOnLoading(unknown_drawable) // resource or drawable
			           .showImageForEmptyUri(unknown_drawable) // resource or drawable
			           .showImageOnFail(unknown_drawable) // resource or drawable
			           .cacheInMemory(false)
			           .cacheOnDisc(false)
			           .considerExifParams(true)
			           .bitmapConfig(Bitmap.Config.RGB_565)
			           .build();
			        
			        String ChildImage1="https://www.vaxportal.example/VaccineReminder/profileimgs/Childimages/"+ChildImage;
					imageLoader.displayImage(ChildImage1, holder.ChildImage_Img, options);
			        holder.ChildName_Txt.setText(ChildName);
			        
			        Log.d("ChildGender112", ""+shareChILDListItem.ChildName+",,"+shareChILDListItem.ChildGender);
			        String gender=GetAge(ChildAge);
			        String AgeGender=null;
			        if(shareChILDListItem.ChildGender.equals("Boy")){
						 String Boy=getContext().getResources().getString(R.string.Boy);
						 AgeGender=gender+", "+Boy;
						}else{
							String Girl=getContext().getResources().getString(R.string.Girl);
							AgeGender=gender+", "+Girl;
						}
			        holder.ChildAge_Txt.setText(AgeGender);
			        
			        // For a share received by this user, the single line shows the ShareEmail
			        // value of the item.
			        holder.Email_Txt.setText(ShareEmail);
			        // Each String here is compared with equals, so ReadOnly, ScheduleEdit,
			        // Co_Owner, ReqAccept and ReqReject must be non-null or the bind throws
			        // NullPointerException.
			        String ReadCoEdit=null,AcceptReject=null,ConOn=null;
			        // Permission text follows a fixed precedence: read only, then edit schedule,
			        // then co-owner. If none is True, the literal NULL is appended. Example:
			        // ReadOnly False and ScheduleEdit True gives " as Edit schedule".
			        if(ReadOnly.equals("True"))
					{
					  ReadCoEdit=" as Read only";
					}else if(ScheduleEdit.equals("True"))
					{
					  ReadCoEdit=" as Edit schedule";
					}else if(Co_Owner.equals("True"))
					{
					  ReadCoEdit=" as Co-owner";
					}else{
					  ReadCoEdit="NULL";
					}
			        // Request status comes from the two flags. True/False means accepted and
			        // False/True means rejected; both of these hide the buttons. False/False means
			        // pending and shows accept and reject. Any other pair yields NULL text and
			        // leaves the icon and panel as the recycled row had them.
			        if(ReqAccept.equals("True") && ReqReject.equals("False"))
					{
			        	ConOn=ReqAcceptOn;
			        	holder.RefIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.accepted_icon));
			        	holder.ButtonPanel.setVisibility(View.GONE);
			        	AcceptReject="Accept on ";
					}else if(ReqAccept.equals("False") && ReqReject.equals("True"))
					{
						ConOn=ReqRejectOn;
						holder.RefIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rejected_icon));
						holder.ButtonPanel.setVisibility(View.GONE);
						AcceptReject="Reject on ";
					}else if(ReqAccept.equals("False") && ReqReject.equals("False"))
					{
						// Pending requests report when they were sent. Example: flags False/False
						// with read-only access produce "Sent on " + ReqSendOn + " as Read only".
						ConOn=ReqSendOn;
						holder.RefIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pending_icon));
						holder.ButtonPanel.setVisibility(View.VISIBLE);
						AcceptReject="Sent on ";
					}else
					{
						AcceptReject="NULL";
						ConOn="NULL";
					}
			     
			        // The timestamp is shown exactly as stored, with no date formatting.
			        holder.EmailRef_Txt.setText(AcceptReject+ConOn+ReadCoEdit);
			        
			        
			       }
		    
		    //--------OnClickListener begin----------
		    
			holder.Edit_Btn.setOnClickListener(new View.OnClickListener() { 
        		// Listeners are re-attached on every bind, not only at inflation, so a recycled
        		// row's buttons always act on the item bound last.
        		@Override
        		public void onClick(View v) { 
        		    Log.d("positionposition", ""+position);
        		
        			// Everything the edit screen needs is read from the captured item, not from
        			// the adapter's shared fields.
        			Intent showshare=new Intent(mContext,VaccRem_ShareChild_Edit.class);
					showshare.putExtra("ChildId", shareChILDListItem.ChildId);
					showshare.putExtra("ChildName",shareChILDListItem.ChildName);		
					showshare.putExtra("ChildName",shareChILDListItem.ChildName);		
					showshare.putExtra("OwnerEmail",shareChILDListItem.OwnerEmail);		
					showshare.putExtra("ChildAge",shareChILDListItem.ChildAge);		
					showshare.putExtra("ChildGender",shareChILDListItem.ChildGender);	
					showshare.putExtra("ChildImage", shareChILDListItem.ChildImage);
					// The extra named Key carries the item's Key1 filter label, not its Key.
					showshare.putExtra("Key", shareChILDListItem.Key1);	
        			showshare.putExtra("ShareChildList_Key", shareChILDListItem.ShareChildList_Key);	
					// Opens the edit screen and then finishes the host activity, so this list is
					// not left underneath it.
					mContext.startActivity(showshare);
					((Activity)mContext).finish();
        		}
			}); 
			// Passes the row's name view rather than a share id; accept later looks the share up
			// by the name's text and the user's email.
			holder.Accept_Btn.setOnClickListener(new View.OnClickListener() { 
        		@Override
        		public void onClick(View v) { 
        			accept(holder.ChildName_Txt,shareChILDListItem.ChildId);
        		}
			}); 
        	// reject needs only the name view; unlike accept it does not download the child.
        	holder.Reject_Btn.setOnClickListener(new View.OnClickListener() { 
        		@Override
        		public void onClick(View v) { 
        			reject(holder.ChildName_Txt);
        		}
			});
        	
        //--------OnClickListener end----------
		    }
		    // Reports the size of the list built for the most recently bound MyShares row, not
		    // necessarily this one.
		    Log.d("shareemailalsize", ""+ShareChildList_Array1.size());
		    return  row; 
		} 
		
		/**
		 * Caches the child views of one inflated row so that recycled rows skip repeated
		 * findViewById calls.
		 */
		private static class ViewHolder {
			private TextView ShareId_Txt,ChildId_Txt,ChildName_Txt,ChildAge_Txt,Email_Txt,EmailRef_Txt;
	        private RelativeLayout ButtonPanel,EmailLyt,EmailListLyt;
	        private ImageView ChildImage_Img,RefIcon;
	        private Button Edit_Btn,Accept_Btn,Reject_Btn;
	        private ExpandableHeightListView EmailList;
		}		
		/**
		 * Turns a birth timestamp into a localized age string: parse it, count whole days to now,
		 * then report days, months or years depending on the range.
		 */
		private String GetAge(String DOB){
			DateFormat formatter ; 
			// The input must be month/day/year with a 24-hour time. SimpleDateFormat is lenient by
			// default, so out-of-range fields roll over instead of failing.
			formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			// A T separator, as in ISO timestamps, is turned into the space this pattern expects.
			// A null DOB throws NullPointerException here.
			DOB=DOB.trim().replace('T', ' ');
			Date DefineDate = null;
			try {
				DefineDate = formatter.parse(DOB);
			} catch (ParseException e) {
				e.printStackTrace();
				// Unparseable input yields an empty age string instead of an error.
				return "";
			}
			Calendar CurrentDate = Calendar.getInstance(); 
			Calendar CloseDate = Calendar.getInstance();
			CloseDate.setTime(DefineDate);
			// Milliseconds between now and the birth instant, both read in the device's default
			// time zone.
			long diff =CurrentDate.getTime().getTime() -  CloseDate.getTime().getTime();
			// Integer division keeps whole days only. Example: 100.5 days of milliseconds gives
			// 100.
			long diffDays = diff / (24 * 60 * 60 * 1000);
			long diffHours = (diff -  diffDays*(24 * 60 * 60 * 1000))/(60 * 60 * 1000);
			long diffMinutes = (diff -  (diffDays*(24 * 60 * 60 * 1000) + diffHours*(60 * 60 * 1000)))/(60 * 1000);
			long diffSeconds = (diff -  (diffDays*(24 * 60 * 60 * 1000) + diffHours*(60 * 60 * 1000) + diffMinutes*(60 * 1000)))/(1000);
			String Months,Years,ab;
			String getString2,Less_than_day,Day1,Days_tag,Month1,Months_tag,Year1,Years_tag;
			
			Less_than_day=getContext().getResources().getString(R.string.Less_than_day);
			Day1=getContext().getResources().getString(R.string.Day1);
			Days_tag=getContext().getResources().getString(R.string.Days_tag);
			Month1=getContext().getResources().getString(R.string.Month1);
			Months_tag=getContext().getResources().getString(R.string.Months_tag);
			Year1=getContext().getResources().getString(R.string.Year1);
			Years_tag=getContext().getResources().getString(R.string.Years_tag);
			
			// Three ranges: under 31 days counts days; 365 days or more counts years of 365 days;
			// 31 to 364 days counts months of 30 days.
			if(diffDays<31)
				{
				// Zero whole days (less than 24 hours) and exactly one day use their own strings;
				// 2 to 30 days print the number and the plural tag.
				if(diffDays==0)
					ab=Less_than_day;
				else if(diffDays==1)
					ab=Day1;
				else
				{
					getString2=Integer.toString((int) diffDays);
					ab=getString2+" "+Days_tag;
				}
				}
			else if(diffDays>364)
			{
				// Example: 800 days gives 800/365 = 2, printed as 2 followed by the years tag. 400
				// days gives 1, which uses the singular Year1 string.
				int diffYears=(int) (diffDays/365);
				if(diffYears==1)
					ab=Year1;
				else 
				{
					Years=Integer.toString(diffYears);
					ab=Years+" "+Years_tag;
				}
				
			}else
			{
				// Example: 200 days gives 200/30 = 6 months. 45 days gives 1, which uses the
				// singular Month1 string.
				int diffMonths=(int) (diffDays/30);
				if(diffMonths==1)
					ab=Month1;
				else 
				{
					Months=Integer.toString(diffMonths);
					ab=Months+" "+Months_tag;
				}
				
			}
			
			return ab;
		   
		}
		/**
		 * Whole years since birth, used only to pick the avatar band. It parses the same format as
		 * GetAge.
		 */
		private int GetAgeInYears(String DOB){
			DateFormat formatter ; 
			formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			DOB=DOB.trim().replace('T', ' ');
			Date DefineDate = null;
			try {
				DefineDate = formatter.parse(DOB);
			} catch (ParseException e) {
				e.printStackTrace();
				// An unparseable date counts as 0 years, which the avatar code places in the
				// youngest band.
				return 0;
			}
			Calendar CurrentDate = Calendar.getInstance(); 
			Calendar CloseDate = Calendar.getInstance();
			CloseDate.setTime(DefineDate);
			long diff =CurrentDate.getTime().getTime() -  CloseDate.getTime().getTime();
			// The same whole-day count as GetAge; the hours, minutes and seconds below do not
			// affect the result.
			long diffDays = diff / (24 * 60 * 60 * 1000);
			long diffHours = (diff -  diffDays*(24 * 60 * 60 * 1000))/(60 * 60 * 1000);
			long diffMinutes = (diff -  (diffDays*(24 * 60 * 60 * 1000) + diffHours*(60 * 60 * 1000)))/(60 * 1000);
			long diffSeconds = (diff -  (diffDays*(24 * 60 * 60 * 1000) + diffHours*(60 * 60 * 1000) + diffMinutes*(60 * 1000)))/(1000);

			// Ages under a year count as 0 years
			if(diffDays<31)
			{
				return 0;
			}
			else if(diffDays>364)
			{
				// Years of 365 days, truncated. Example: 1000 days gives 2 and 364 days gives 0,
				// so the result equals diffDays/365 for every non-negative input.
				int yrs=(int)(diffDays/365);
				if(yrs==1)
					return 1;
				else 
					return yrs;
				
			}else
			{
				return 0;
			}
			
		} 
		/**
		 * Asks the user to confirm, then on a worker thread sends the acceptance, stores the
		 * server's answer in the share table, downloads the child into the local database, shows a
		 * result dialog and finishes the activity. child_id is the item's ChildId captured at bind
		 * time.
		 */
		public void accept(final TextView ChildName,final String child_id){
			   // Refreshes uemail and the login flags before the dialog, so the worker thread
			   // started on Yes sees the current login.
			   ChkLogin=new LoginDBAdapter(mContext);
		        ChkNewLogin=new ProfileDBAdapter(mContext);
				ChkLogin.Open();
				Cursor logincursor=ChkLogin.fetchalllogin();
				if(logincursor.getCount()!=0){
					uemail=logincursor.getString(logincursor.getColumnIndex("Email_Id"));
					ChkNewLogin.Open();
					Cursor cursor=ChkNewLogin.fetchallProfileDetails();
		       			if(cursor.getCount()!=0){
		       			String parentst=cursor.getString(cursor.getColumnIndex("parent"));
		       				if(parentst.equals("True"))
		       				parentlogin=true;
		       			}
				}else{
					
					nologin=true;
				}
			   // Not cancelable, so the user must pick Yes or No.
			   AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		 		builder.setMessage("" + mContext.getResources().getString(R.string.accept_request) + "").setCancelable(false).setPositiveButton("" + mContext.getResources().getString(R.string.Yes)+"",
		 			    new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	        	  // Created on the UI thread inside the Yes handler; the worker thread and
		 	        	  // the result dialog dismiss it later.
		 	        	  myDialog = new ProgressDialog(mContext);
		 		   	      myDialog.setMessage(mContext.getResources().getString(R.string.accepting_request));
		 		   	   myDialog.setCancelable(false);
		 		   	   // Cancel only closes the progress dialog; the worker thread it accompanies
		 		   	   // keeps running to completion.
		 		   	   myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
		 		               @Override
		 		               public void onClick(DialogInterface dialog, int which) {
		 		                   try {
		 		                	   dialog.dismiss();
		 		                   }catch(Exception e){
		 		                   }
		 		               }
		 		           });
		 		   	
		 		         myDialog.show();
		 		         // Network and database work run off the UI thread. Every dialog shown
		 		         // from this thread is posted through runOnUiThread.
		 		         Thread mythrd = new Thread(new Runnable() {
		 		 		 public void run() { 
		 		 		    try{
		 		 		    	
		 		 		    	// When the last login lookup found no row, no request is sent.
		 		 		    	if(nologin){
									Toast toast=Toast.makeText(mContext, mContext.getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}else{
		 		 		             XMLParser parser = new XMLParser();
									 vrShareAdapter=new VrShareAdapter(mContext);
				     		       	 vrShareAdapter.Open();
				     		       	 // The share id is found from the name displayed in the row
				     		       	 // when the thread runs, together with the user's email; the
				     		       	 // first matching row wins. With no match, share_id keeps its
				     		       	 // previous value, null on first use.
				     		       	 Cursor cusr=vrShareAdapter.fetchShareId(ChildName.getText().toString(),uemail);
				     		       	  if(cusr.getCount()!=0)
				     		       	  {
				     		       		cusr.moveToFirst();
				     		       		share_id=cusr.getString(cusr.getColumnIndex("share_id")).trim();  		
				     			       }
				     		       	 Vac_ReminderDBAdapter vdb = new Vac_ReminderDBAdapter(mContext);
									 vdb.Open(false);
		 		 		             // Blocking HTTP fetch of the accept endpoint; the response
		 		 		             // text is kept in the xml field.
		 		 		             xml = parser.getXmlFromUrl(AcceptChildShareURL+"?user_email="+uemail+"&share_id="+share_id);  // getting XML
								    	Log.d("URL", AcceptChildShareURL+"?user_email="+uemail+"&share_id="+share_id);
								    	Document doc =parser.getDomElement(xml); // getting DOM element
								    	// Only the first Accept_Share element is read. No element,
								    	// or a Sucess value other than True, makes no local change
								    	// and shows no dialog.
								    	NodeList parlist1 = doc.getElementsByTagName("Accept_Share");
										
										Log.d("parser", String.valueOf(parlist1.getLength()));
									    
										if(parlist1.getLength()!=0)
										{
											Element e = (Element) parlist1.item(0);
								            Log.d("parser", parser.getValue(e, "Sucess").toString());
							            	 // The tag is matched exactly as spelled, Sucess, and
							            	 // its text is trimmed before comparing with True.
							            	 if(parser.getValue(e, "Sucess").toString().trim().equals("True"))
							            	 {
							            		String req_accept1 = parser.getValue(e, "req_accept");
							            	    String req_accept_on1 = parser.getValue(e, "req_accept_on");
							            	    // The local share row takes the accept flag and
							            	    // timestamp the server returned, so the list can
							            	    // show the accepted status.
							            	    vrShareAdapter.updateShareTableforAccept(share_id, req_accept1, req_accept_on1);
							            	     
											     // Runs synchronously on this worker thread. Any
											     // failure in it lands in the catch below, which
											     // shows the connectivity message even though the
											     // share row was already updated.
											     AddChildIntoDB(child_id);
										       
												try{
												 myDialog.dismiss();
												} catch (Exception e1) {
												}
							            		// The message is resolved before posting so the
							            		// UI-thread runnable only builds the dialog.
							            		final String share_acc=mContext.getResources().getString(R.string.share_added);
		     				 			        ((Activity)mContext).runOnUiThread(new Runnable() {
		 		     				 		   
		 		     				 				public void run() {
	
		 		     				 			   	   final AlertDialog.Builder AlertUserName = new AlertDialog.Builder(mContext);       			    	   
		 		     				 				   AlertUserName.setTitle(""+mContext.getResources().getString(R.string.Share_Child));	       			   			  
		 		     				 			   	   AlertUserName.setCancelable(false);
		 		     				 				   
		 		     				 			   	   AlertUserName.setMessage(share_acc);
		 		     				 				   
		 		     				 				   AlertUserName.setPositiveButton(""+mContext.getResources().getString(R.string.OK)+"",new DialogInterface.OnClickListener() {
		 		     				 					   
		 		     				 					   public void onClick(DialogInterface dialog, int which)
		 		     				 					   {
		 		     				 						try{
		 		     				 							  myDialog.dismiss();
		 		     				 							  } catch (Exception e) {
		 		     				 							  }
		 		     				 						  // Stores refresh_share=true in the default
		 		     				 						  // SharedPreferences before the activity finishes.
		 		     				 						  savePreferences("refresh_share","true");
		 		     				 							 ((Activity)mContext).finish();
		 			         		 					  
		 		     				 							 dialog.dismiss();
		 		     				 					   }
										 	   		   });
		 		 	       	 						AlertUserName.show();
		 		     				 			   }
										 	   });
											  }
										}
								    	}
								         	    }catch(Exception e){
								         	    	   // Any exception on the worker thread, whether
								         	    	   // network, parse, database or decode, ends here. The
								         	    	   // progress dialog is closed and a connectivity alert
								         	    	   // whose OK button does nothing else is posted to the
								         	    	   // UI thread.
								         	    	   try {
														myDialog.dismiss();
														} catch (Exception e1) {
														}
				                					e.printStackTrace();
				                					((Activity)mContext).runOnUiThread(new Runnable() {
						                			  
				                					@Override
						                			public void run() {
				                		
						                  			    	AlertDialog.Builder a_builder = new AlertDialog.Builder(mContext);	
						                   			   		a_builder.setTitle(""+mContext.getResources().getString(R.string.Share_Child)+"");
						                   			   		a_builder.setMessage(""+mContext.getResources().getString(R.string.Internet_access_limited_connectivity)+"").setPositiveButton(mContext.getResources().getString(R.string.OK),
					      			    		   
						               		                new DialogInterface.OnClickListener() {
						                						public void onClick(DialogInterface dialog,int which) {
						                						}	 			    								    	
						               		                });							
						               		 				a_builder.show();
				     		       
				     							   }});
		 	                } 
		 		 		}
		 		           
		 		      });   mythrd.start();  
		 	           }
		 	       });
		 		// No closes the confirmation and nothing else happens.
		 		builder.setNegativeButton("" + mContext.getResources().getString(R.string.No) + "", new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	        	  try{
		 				 dialog.dismiss();
		 				 } catch (Exception e) {

		 				 }  
		 	           }
		 	       });
		 		
		 		// The builder is turned into a dialog and shown on the calling thread, which must
		 		// be the UI thread because this is triggered from a button click.
		 		AlertDialog alert = builder.create();
		 		alert.show();
			}	
		/**
		 * Same flow as accept with three differences: the reject endpoint is called, the answer is
		 * read from a Reject_Share element and stored with updateShareTableforReject, and no child
		 * data is downloaded.
		 */
		public void reject(final TextView ChildName){
			   // Refreshes uemail and the login flags on the UI thread so the worker thread uses
			   // the current login.
			   ChkLogin=new LoginDBAdapter(mContext);
		        ChkNewLogin=new ProfileDBAdapter(mContext);
				ChkLogin.Open();
				Cursor logincursor=ChkLogin.fetchalllogin();
				if(logincursor.getCount()!=0){
					uemail=logincursor.getString(logincursor.getColumnIndex("Email_Id"));
					ChkNewLogin.Open();
					Cursor cursor=ChkNewLogin.fetchallProfileDetails();
		       			if(cursor.getCount()!=0){
		       			String parentst=cursor.getString(cursor.getColumnIndex("parent"));
		       				if(parentst.equals("True"))
		       				parentlogin=true;
		       			}
				}else{
					
					nologin=true;
				}
			   AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		 		builder.setMessage("" + mContext.getResources().getString(R.string.reject_request_tag) + "").setCancelable(false).setPositiveButton("" + mContext.getResources().getString(R.string.Yes)+"",
		 			    new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	        	  // Progress dialog for the rejection; like accept, its Cancel button
		 	        	  // dismisses it without stopping the worker thread.
		 	        	  myDialog = new ProgressDialog(mContext);
		 		   	      myDialog.setMessage(mContext.getResources().getString(R.string.reject_request));
		 		   	   myDialog.setCancelable(false);
		 		   	   myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
		 		               @Override
		 		               public void onClick(DialogInterface dialog, int which) {
		 		                   try {
		 		                	   dialog.dismiss();
		 		                   }catch(Exception e){
		 		                   }
		 		               }
		 		           });
		 		   	
		 		         myDialog.show();
		 		         Thread mythrd = new Thread(new Runnable() {
		 		 		 public void run() { 
		 		 		    try{
		 		 		    	
		 		 		    	// With no stored login no rejection is sent.
		 		 		    	if(nologin){
									Toast toast=Toast.makeText(mContext, mContext.getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}else{
		 		 		             XMLParser parser = new XMLParser();
									 vrShareAdapter=new VrShareAdapter(mContext);
				     		       	 vrShareAdapter.Open();
				     		       	 // Looks up the share by the row's displayed name and the
				     		       	 // user's email; with no match, share_id keeps its previous
				     		       	 // value.
				     		       	 Cursor cusr=vrShareAdapter.fetchShareId(ChildName.getText().toString(),uemail);
				     		       	  if(cusr.getCount()!=0)
				     		       	  {
				     		       		cusr.moveToFirst();
				     		       		share_id=cusr.getString(cusr.getColumnIndex("share_id")).trim();  		
				     			       }
				     		       	 Vac_ReminderDBAdapter vdb = new Vac_ReminderDBAdapter(mContext);
									 vdb.Open(false);
		 		 		             xml = parser.getXmlFromUrl(RejectChildShareURL+"?user_email="+uemail+"&share_id="+share_id);  // getting XML
								    	Log.d("URL", RejectChildShareURL+"?user_email="+uemail+"&share_id="+share_id);
								    	Document doc =parser.getDomElement(xml); // getting DOM element
								    	// Only the first Reject_Share element counts; no element
								    	// or a non-True Sucess leaves local data unchanged.
								    	NodeList parlist1 = doc.getElementsByTagName("Reject_Share");
										
										Log.d("parser", String.valueOf(parlist1.getLength()));
									    
										if(parlist1.getLength()!=0)
										{
											Element e = (Element) parlist1.item(0);
								            Log.d("parser", parser.getValue(e, "Sucess").toString());
							            	 if(parser.getValue(e, "Sucess").toString().trim().equals("True"))
							            	 {
							            		String req_reject1 = parser.getValue(e, "req_reject");
							            	    String req_reject_on1 = parser.getValue(e, "req_reject_on");
							            	    // Writes the server's reject flag and timestamp into
							            	    // the local share row.
							            	    vrShareAdapter.updateShareTableforReject(share_id, req_reject1, req_reject_on1);
										       
										       try{
												 myDialog.dismiss();
												 } catch (Exception e1) {
												 }
							            	    final String share_rej=mContext.getResources().getString(R.string.share_rejected);
							            	    ((Activity)mContext).runOnUiThread(new Runnable() {
		 		     				 		   
		 		     				 				public void run() {
	
		 		     				 			   	   final AlertDialog.Builder AlertUserName = new AlertDialog.Builder(mContext);       			    	   
		 		     				 				   AlertUserName.setTitle(""+mContext.getResources().getString(R.string.Share_Child));	       			   			  
		 		     				 			   	   AlertUserName.setCancelable(false);
		 		     				 				   
		 		     				 			   	   AlertUserName.setMessage(share_rej);
		 		     				 				   
		 		     				 				   AlertUserName.setPositiveButton(""+mContext.getResources().getString(R.string.OK)+"",new DialogInterface.OnClickListener() {
		 		     				 					   
		 		     				 					   public void onClick(DialogInterface dialog, int which)
		 		     				 					   {
		 		     				 						try{
		 		     				 							  myDialog.dismiss();
		 		     				 							  } catch (Exception e) {
		 		     				 							  }
		 		     				 						  // As in accept, the default preferences get
		 		     				 						  // refresh_share=true and then the activity finishes.
		 		     				 						  savePreferences("refresh_share","true");
		 		     				 							 ((Activity)mContext).finish();
		 			         		 					  
		 		     				 							 dialog.dismiss();
		 		     				 					   }
										 	   		   });
		 	       	 						AlertUserName.show();
		 		     				 			   }
										 	   });
							            	   
							            	 }
										}
								         }
								         	    }catch(Exception e){
								         	    	   // Every failure in the worker thread closes the
								         	    	   // progress dialog and posts the connectivity alert
								         	    	   // to the UI thread.
								         	    	   try {
														myDialog.dismiss();
														} catch (Exception e1) {
														}
				                					e.printStackTrace();
				                					((Activity)mContext).runOnUiThread(new Runnable() {
						                			  
				                					@Override
						                			public void run() {
				                		
						                  			    	AlertDialog.Builder a_builder = new AlertDialog.Builder(mContext);	
						                   			   		a_builder.setTitle(""+mContext.getResources().getString(R.string.Share_Child)+"");
						                   			   		a_builder.setMessage(""+mContext.getResources().getString(R.string.Internet_access_limited_connectivity)+"").setPositiveButton(mContext.getResources().getString(R.string.OK),
					      			    		   
						               		                new DialogInterface.OnClickListener() {
						                						public void onClick(DialogInterface dialog,int which) {
						                						}	 			    								    	
						               		                });							
						               		 				a_builder.show();
				     		       
				     							   }});
		 	                } 
		 		 		}
		 		           
		 		      });   mythrd.start();  
		 	           }
		 	       });
		 		builder.setNegativeButton("" + mContext.getResources().getString(R.string.No) + "", new DialogInterface.OnClickListener() {
		 	           public void onClick(DialogInterface dialog, int id) {
		 	        	  try{
		 				 dialog.dismiss();
		 				 } catch (Exception e) {

		 				 }
		 	           }
		 	       });
		 		
		 		AlertDialog alert = builder.create();
		 		alert.show();
		   }
		/**
		 * Brings one child's server data into the local database. Opted, given, reminder-change
		 * and skip records are each upserted by id and then pruned: rows for this child whose ids
		 * were not in the response are deleted. Then the child's own record is upserted and its
		 * schedule rebuilt. It does blocking network and database work, so it must be called off
		 * the UI thread, as accept does.
		 */
		public void AddChildIntoDB(String child_id){
			
			XMLParser parser = new XMLParser();
        	// The response uses tag names with an opt_, give_, change_ or skip_ prefix, unlike the
        	// unprefixed tags that updateDB reads.
        	Document doc2 =parser.getDomElement(parser.getXmlFromUrl(AddChildURL+"?childid="+child_id));
    		NodeList parlist=doc2.getElementsByTagName("ChildDetails");
    		NodeList opt_nl = doc2.getElementsByTagName("opt");
    		NodeList give_nl = doc2.getElementsByTagName("give");
    		NodeList reminder_nl = doc2.getElementsByTagName("Reminder");
    		NodeList skip_nl = doc2.getElementsByTagName("skip");
    		
               

                    	/*============================= Update Vaccine_Optepid Details start======================================*/
                         
                       Vac_ReminderDBAdapter vdb = new Vac_ReminderDBAdapter(getContext());
      				 // This helper is opened once and used for every upsert, delete and schedule
      				 // write below.
      				 vdb.Open(false);
      				String allopted_vaccine_id ="";
					// Each pass follows the same upsert pattern: look the id up, update when
					// found, insert otherwise, then add the id to a comma-separated list for the
					// prune step.
					for (int i = 0; i < opt_nl.getLength(); i++){
						
						Element E3 = (Element) opt_nl.item(i);
						String opted_vaccine_id = parser.getValue(E3,KEY_vaccine_opted_id);
						final String vaccine_cat_id = parser.getValue(E3,"opt_vaccine_cat_id");
						final String vaccine_id = parser.getValue(E3,"opt_vaccine_id");
						final String child_id1 = parser.getValue(E3,"opt_child_id");
						
						// The second argument is whatever fetchChildrenCustom returns for the
						// child id found in this record.
						Cursor cu = vdb.fetchVaccineOptedsBYOptedID(opted_vaccine_id,vdb.fetchChildrenCustom(child_id1));
			     		 if(cu.getCount()!=0)
			     		 {
						vdb.updateVaccineOpted(opted_vaccine_id, child_id1, vaccine_cat_id, vaccine_id);
			     		 }else
			     		 {
			     			 vdb.insertVaccineOpted(opted_vaccine_id, child_id1, vaccine_cat_id, vaccine_id);
			     		 }
			     		cu.close();
			     		// Builds the kept-id list without a leading comma. Example: ids 5, 9 and
			     		// 12 give "5,9,12". With no opt elements the list stays empty.
			     		if(allopted_vaccine_id.equals(""))
						{
			     			allopted_vaccine_id=opted_vaccine_id;
		    			}else
		    			{
		    				allopted_vaccine_id=allopted_vaccine_id+","+opted_vaccine_id;	
		    			}
						
					}
					// The prune is scoped to the child_id argument, not to the ids inside the
					// records, so only this child's rows are affected.
					vdb.deleteVaccineOptedByNotOptedIDChhild(allopted_vaccine_id,child_id);
					
					/*============================= Update Vaccine_Optepid Details end======================================*/
				    /*============================= Update Vaccine_Given Details start======================================*/
			               
	    				String allscheduleid ="";
						// Given doses: every field of a give element is copied, and the record is
						// updated or inserted by vaccine_given_id.
						for (int i = 0; i < give_nl.getLength(); i++){
							
							Element E3 = (Element) give_nl.item(i);
							String vaccine_given_id = parser.getValue(E3,"vaccine_given_id");
							final String child_id1 = parser.getValue(E3,"give_child_id");
							final String scheduleid = parser.getValue(E3,"give_schedule_id");
							final String from_table = parser.getValue(E3,"give_from_table");
							final String given_date = parser.getValue(E3,"given_date");
							final String Dose_No = parser.getValue(E3,"give_Dose_No");
							final String brand_id = parser.getValue(E3,"give_brand_id");
							final String stock_id = parser.getValue(E3,"give_stock_id");
							final String batch_number = parser.getValue(E3,"give_batch_number");
							final String expiry_date = parser.getValue(E3,"give_expiry_date");
							final String body_site = parser.getValue(E3,"give_body_site");
							final String vac_route = parser.getValue(E3,"give_vac_route");
							final String notes = parser.getValue(E3,"given_notes");
							
							Cursor cu = vdb.fetchAllVaccineGivensByGivenID(vaccine_given_id,vdb.fetchChildrenCustom(child_id1));
				    		 if(cu.getCount()!=0)
				    		 {
				    			 vdb.updateVaccineGiven(vaccine_given_id,scheduleid,child_id1,from_table,
										given_date,Dose_No,brand_id,stock_id,batch_number,expiry_date,body_site,vac_route,notes);
				    		 }else
				    		 {
				    			 vdb.insertVaccineGiven(vaccine_given_id,scheduleid,child_id1,from_table,
											given_date,Dose_No,brand_id,stock_id,batch_number,expiry_date,body_site,vac_route,notes);
				    		 }
				    		 cu.close();
				    		 if(allscheduleid.equals(""))
							 {
				    			 allscheduleid=vaccine_given_id;
			    			 }else
			    			 {
			    				 allscheduleid=allscheduleid+","+vaccine_given_id;	
			    			 }
							 
					    	}
					    	
					    	// Deletes this child's given doses whose ids the server did not
					    	// return. The argument order differs from the opted prune: child id
					    	// first.
					    	vdb.deleteVaccineGivenByNoGivenIDWithChildID(child_id,allscheduleid);
				            
	     	/*============================= Update Vaccine_Given Details end======================================*/
				          
				     /*============================= Update Vaccine Reminder Change Details start======================================*/
				    	
					    	String allscheduleid2 ="";
							// Reminder changes are looked up by their own id alone, with no child
							// argument, before update or insert.
							for (int i = 0; i < reminder_nl.getLength(); i++){
								
								Element E3 = (Element) reminder_nl.item(i);
								String vacreminder_chngid = parser.getValue(E3,KEY_vacreminder_chngid);
								final String userid= parser.getValue(E3,"change_userid");
								final String child_id1 = parser.getValue(E3,"change_child_id");
								final String vacid = parser.getValue(E3,"change_vacid");
								final String schid = parser.getValue(E3,"change_schid");
								final String schtype = parser.getValue(E3,"change_schtype");
								final String dose_no = parser.getValue(E3,"change_dose_no");
								final String reminder_number = parser.getValue(E3,"change_reminder_number");
								final String reminder_date = parser.getValue(E3,"change_reminder_date");
								final String subdate = parser.getValue(E3,"change_subdate");
								final String status2 = parser.getValue(E3,"change_status");
								Cursor cu = vdb.fetchVaccineReminderChanges(vacreminder_chngid);
					    		 if(cu.getCount()!=0)
					    		 {
					    			 vdb.updateVacReminderChanges(vacreminder_chngid, userid, child_id1, vacid, schid, 
											 schtype, dose_no, reminder_number,reminder_date,subdate, status2);
					    		 }else
					    		 {
					    			 vdb.insertVacReminderChanges(vacreminder_chngid, userid, child_id1, vacid, schid, 
											 schtype, dose_no, reminder_number,reminder_date,subdate, status2);
					    		 }
					    		cu.close();
					    		if(allscheduleid2.equals(""))
								{
					    			allscheduleid2=vacreminder_chngid;
				    			}else
				    			{
				    				allscheduleid2=allscheduleid2+","+vacreminder_chngid;	
				    			}
								
						    	}
				           // Removes this child's reminder changes that are absent from the
				           // kept-id list.
				           vdb.deleteVaccineReminder_ChangesNoByIDChildID(allscheduleid2,child_id);
					    	
					     /*============================= Update Vaccine Reminder Change Details end======================================*/
			
					    /*============================= Update skip vaccine Details start======================================*/
				        String allscheduleid1 ="";
								// Skipped doses, keyed by the skipid tag and looked up with the
								// same custom-schedule argument as opted and given records.
								for (int i = 0; i < skip_nl.getLength(); i++){
									
									Element E3 = (Element) skip_nl.item(i);
									String skip_vaccine_id = parser.getValue(E3,"skipid");
									final String schedule_id = parser.getValue(E3,"skip_schedule_id");
									final String vaccine_id = parser.getValue(E3,"skip_vaccine_id");
									final String child_id1 = parser.getValue(E3,"skip_child_id");
									final String from_table = parser.getValue(E3,"skip_from_table");
									final String dose_number = parser.getValue(E3,"skip_Dose_No");
									final String skip_vaccine_date = parser.getValue(E3,"skipdate");
									final String skip_vaccine_notes = parser.getValue(E3,"skip_notes");
									
									Cursor cu = vdb.fetchSkipVaccineBySkipID(skip_vaccine_id,vdb.fetchChildrenCustom(child_id1));
						    		 if(cu.getCount()!=0)
						    		 {
						    			 vdb.updateSkip_Vaccine(skip_vaccine_id, schedule_id, vaccine_id, child_id1, 
												 from_table, dose_number, skip_vaccine_date, skip_vaccine_notes);
						    		 }else
						    		 {
						    			 vdb.insertSkip_Vaccine(skip_vaccine_id, schedule_id, vaccine_id, child_id1, 
												 from_table, dose_number, skip_vaccine_date, skip_vaccine_notes);
						    		 }
						    		 cu.close();
						    		 if(allscheduleid1.equals(""))
									 {
						    			 allscheduleid1=skip_vaccine_id;
					    			 }else
					    			 {
					    				 allscheduleid1=allscheduleid1+","+skip_vaccine_id;	
					    			 }
									
							    	}
							  // Removes this child's skip rows that the server no longer lists.
							  vdb.deleteSkipVaccineByNotSkipIDChildID(allscheduleid1,child_id);
					    	
					     /*============================= Update skip vaccine Details end======================================*/
					    	
				for (int i = 0; i < parlist.getLength(); i++){
							
		
					// Each ChildDetails element becomes one local child row, inserted or fully
					// updated.
					Element E = (Element) parlist.item(i);
					final String child_id2 = parser.getValue(E, KEY_child_id);
					final String child_name = parser.getValue(E,KEY_child_name);
					final String dob = parser.getValue(E,KEY_dob);
					final String sex = parser.getValue(E,KEY_sex);
					final String address = parser.getValue(E,KEY_address);
					final String email = parser.getValue(E,KEY_email);
					final String mobile = parser.getValue(E,KEY_mobile);
					final String refering_doctor = parser.getValue(E, KEY_refering_doctor);
					final String doctor_email = parser.getValue(E,KEY_doctor_email);
					final String user_id = parser.getValue(E,KEY_user_id);
					final String date_added = parser.getValue(E,KEY_date_added);
					final String country = parser.getValue(E,KEY_country);
					final String vaccine_email = parser.getValue(E,KEY_vaccine_email);
					
					
					final String child_image = parser.getValue(E,KEY_child_image);
					final String verifymobcode = parser.getValue(E,KEY_verifymobcode);
					final String isverifymobcode = parser.getValue(E,KEY_isverifymobcode);
					final String countrycode = parser.getValue(E,KEY_countrycode);
					final String email_status = parser.getValue(E,KEY_email_status);
					final String sms_status = parser.getValue(E,KEY_sms_status);
					final String parent_email_status = parser.getValue(E,KEY_parent_email_status);
					final String parent_sms_status= parser.getValue(E,KEY_parent_sms_status);
					final String schedule_year= parser.getValue(E,KEY_schedule_year);
					final String stateid = parser.getValue(E,KEY_stateid);
					final String resendtime = parser.getValue(E,KEY_resendtime);
					final String resendcount = parser.getValue(E,KEY_resendcount);
					final String verify = parser.getValue(E,KEY_Verify);
					// The picture arrives as Base64 text. Empty text leaves the byte array null;
					// malformed text makes Base64.decode throw IllegalArgumentException, which
					// stops the method.
					final String imagedata= parser.getValue(E,"image_data");
		            final String customsch = parser.getValue(E,"customsch");
					byte[] profimageData1=null;
				   if(!imagedata.equals(""))
				   {
					   profimageData1 = Base64.decode(imagedata, Base64.DEFAULT);
				   }
					
				
				// Chooses update or insert for the child by its id.
				Cursor	cu = vdb.fetchChildrenByChildID(child_id2);
			    		 if(cu.getCount()!=0)
			    		 {
			    			 vdb.updateChildrenFull(child_id2, child_name, dob, sex, address, email, mobile, refering_doctor,
										doctor_email, user_id,date_added,country,vaccine_email,
										child_image,verifymobcode,isverifymobcode,countrycode,email_status,sms_status,
										parent_email_status,parent_sms_status,schedule_year,stateid,
										resendtime,resendcount,verify,profimageData1);
			    			 // The custom-schedule value is written separately from the full
			    			 // update because updateChildrenFull takes no such argument.
			    			 vdb.updateChildrenCustom(child_id2, customsch);
			    			 if(cu.getString(cu.getColumnIndex(KEY_dob)).equals(dob)
			    					 && cu.getString(cu.getColumnIndex(KEY_sex)).equals(sex)
			    					 && cu.getString(cu.getColumnIndex(KEY_schedule_year)).equals(schedule_year)
			    					 && cu.getString(cu.getColumnIndex(KEY_country)).equals(country))
			    			 {
			    				 cu.getString(cu.getColumnIndex(KEY_stateid)).equals(stateid);
			    			 }
			    		 }else
			    		 {
			    			 // New rows get the literal placeholders the insert expects in the
			    			 // middle positions, and customsch is passed directly.
			    			 vdb.insertChildren(child_id2, child_name, dob, sex, address, email, mobile, refering_doctor,
									doctor_email, user_id,date_added,country,vaccine_email,
									child_image,verifymobcode,isverifymobcode,countrycode,email_status,sms_status,
									parent_email_status,parent_sms_status,schedule_year,stateid,null,
									null,"0","0","0","0",
									resendtime,resendcount,verify,profimageData1,customsch);
			    		 }
			    		 cu.close();
			    		 
			    		// Schedule generation needs a country, so a child without one keeps its
			    		// previous stored schedule.
			    		if(!country.equals("")){
			    		
			    			Date currdate=Calendar.getInstance().getTime();
							
							Date DOB1;
							// ConvertToDate expects year-month-day order, unlike GetAge's
							// month/day/year, and yields null when parsing fails; that null is
							// passed on unchanged.
							DOB1=ConvertToDate(dob);
			    			GenerateSchedules GS3 = new GenerateSchedules(mContext);
							// Builds the child's schedule from country, sex, schedule year, birth
							// date and state. The result's group items and dose items are stored
							// below.
							GetChildSchedule GCH = GS3.VaccineWiseSchedule(child_id2, country, sex, schedule_year, DOB1,stateid,false);
			    		
			    			// Both views of the schedule are serialized to JSON bytes: grouped by
			    			// vaccine and listed by dose date.
			    			byte[] schData4 = GS3.ConvertListWiseToJSON(GCH.groupitems);

							byte[] schData3 = GS3.ConvertDateWiseToJSON(GCH.doseitems);
							DoseCount dv=GCH.dosecnt;
				    		// The dose-item table is refreshed before the JSON and counts are
				    		// written to the child row.
				    		GS3.UpdateDoseItemTable(child_id2, child_name,GCH.doseitems,String.valueOf(false));
							vdb.updateChildrenListSchedule(child_id2,schData4);
							vdb.updateChildrenDoseSchedule(child_id2,schData3);
				    		// The four dose counts from the generated schedule are stored as text
				    		// on the child row.
				    		vdb.updateChildrenDoseCount(child_id2,String.valueOf(dv.RedCount),String.valueOf(dv.OrangeCount),String.valueOf(dv.GreenCount),String.valueOf(dv.GrayCount));
				    		
			    		}
						
				    		 }

				}
				/**
				 * Full account sync. It downloads everything for the logged-in email, upserts each
				 * record type and prunes local rows missing from the response, then regenerates
				 * every stored child's schedule. It blocks on network and disk, so it must not run
				 * on the UI thread. The key1 argument is not read.
				 */
				public void updateDB(String key1){
					
					   LoginDBAdapter mdbHelperLogin=new LoginDBAdapter(mContext);
		                mdbHelperLogin.Open();
		                // The login table is read for its Email_Id; an empty table leaves the
		                // email empty and the whole sync is skipped.
		                Cursor loginCursor=mdbHelperLogin.fetchalllogin();
		                mdbHelperLogin.close();
		                String User_Email1="";
		               if(loginCursor.getCount()!=0){
		                	User_Email1 =loginCursor.getString(loginCursor.getColumnIndex("Email_Id"));
		            		
		                }
		               loginCursor.close();
		               // Without a stored email nothing is requested or changed.
		               if(!User_Email1.equals(""))
	    			   {
		            
	                         XMLParser parser = new XMLParser();
	                         // One request returns every record type; each getElementsByTagName
	                         // call below collects every element with that name anywhere in the
	                         // document.
	                         Document doc =parser.getDomElement(parser.getXmlFromUrl(NotiChildURL+"?user_email="+User_Email1));
	                         NodeList child_nl = doc.getElementsByTagName("child");
	                       
	                         NodeList opt_nl = doc.getElementsByTagName("opt");
	                         NodeList give_nl = doc.getElementsByTagName("give");
	                         NodeList reminder_nl = doc.getElementsByTagName("Reminder");
	                         NodeList Education_nl = doc.getElementsByTagName("Education");
	                         NodeList Profession_nl = doc.getElementsByTagName("Profession");
	            			 NodeList UserProfile_nl = doc.getElementsByTagName("UserProfile");
	                         NodeList VacReminderSettings_nl = doc.getElementsByTagName("VacReminderSettings");
	                         NodeList UserVacName_nl = doc.getElementsByTagName("UserVacName");
	                         NodeList UserVacSchedule_nl = doc.getElementsByTagName("UserVacSchedule");
	                         NodeList UserVacAssign_nl = doc.getElementsByTagName("UserVacAssign");
	                         NodeList skip_nl = doc.getElementsByTagName("skip");
	                         NodeList Vac_Version = doc.getElementsByTagName("Vaccine_Version");
	         
	            		
	            		 // vdb holds the child and vaccine tables and PDBA the profile tables;
	            		 // both stay open for the sync and PDBA is closed after the user-profile
	            		 // step.
	            		 Vac_ReminderDBAdapter vdb = new Vac_ReminderDBAdapter(mContext);
	     				 vdb.Open(false);
	     				 ProfileDBAdapter PDBA=new ProfileDBAdapter(mContext);
						 PDBA.Open();
						 
					     /*============================= Update child Details start======================================*/
				            String allccid=""; 
							// Same child upsert and schedule rebuild as AddChildIntoDB, but
							// reading unprefixed tag names and collecting every child id for a
							// prune across all children.
							for (int i = 0; i < child_nl.getLength(); i++){
								
		
								Element E = (Element) child_nl.item(i);
								String child_id = parser.getValue(E, KEY_child_id);
								final String child_name = parser.getValue(E,KEY_child_name);
								final String dob = parser.getValue(E,KEY_dob);
								final String sex = parser.getValue(E,KEY_sex);
								final String address = parser.getValue(E,KEY_address);
								final String email = parser.getValue(E,KEY_email);
								final String mobile = parser.getValue(E,KEY_mobile);
								final String refering_doctor = parser.getValue(E, KEY_refering_doctor);
								final String doctor_email = parser.getValue(E,KEY_doctor_email);
								final String user_id = parser.getValue(E,KEY_user_id);
								final String date_added = parser.getValue(E,KEY_date_added);
								final String country = parser.getValue(E,KEY_country);
								final String vaccine_email = parser.getValue(E,KEY_vaccine_email);
								final String child_image = parser.getValue(E,KEY_child_image);
								
								final String verifymobcode = parser.getValue(E,KEY_verifymobcode);
								final String isverifymobcode = parser.getValue(E,KEY_isverifymobcode);
								final String countrycode = parser.getValue(E,KEY_countrycode);
								final String email_status = parser.getValue(E,KEY_email_status);
								final String sms_status = parser.getValue(E,KEY_sms_status);
								final String parent_email_status = parser.getValue(E,KEY_parent_email_status);
								final String parent_sms_status= parser.getValue(E,KEY_parent_sms_status);
								final String schedule_year= parser.getValue(E,KEY_schedule_year);
								final String stateid = parser.getValue(E,KEY_stateid);
								final String resendtime = parser.getValue(E,KEY_resendtime);
								final String resendcount = parser.getValue(E,KEY_resendcount);
								final String verify = parser.getValue(E,KEY_Verify);
								
								// Empty image text leaves the picture null; malformed Base64
								// throws and ends the sync.
								final String imagedata= parser.getValue(E,"image_data");
								byte[] profimageData1=null;
							   if(!imagedata.equals(""))
							   {
								   profimageData1 = Base64.decode(imagedata, Base64.DEFAULT);
							   }
							   
							    final String customsch = parser.getValue(E,"customsch");
							    
						    	// Lookup by child id decides between a full update and an insert.
						    	Cursor	cu = vdb.fetchChildrenByChildID(child_id);
			
									 if(cu.getCount()!=0)
						    		 {
											vdb.updateChildrenFull(child_id, child_name, dob, sex, address, email, mobile, refering_doctor,
													doctor_email, user_id,date_added,country,vaccine_email,
													child_image,verifymobcode,isverifymobcode,countrycode,email_status,sms_status,
													parent_email_status,parent_sms_status,schedule_year,stateid,
													resendtime,resendcount,verify,profimageData1);
											
											vdb.updateChildrenCustom(child_id, customsch);
											
											
											if(cu.getString(cu.getColumnIndex(KEY_dob)).equals(dob)
													&& cu.getString(cu.getColumnIndex(KEY_sex)).equals(sex)
													&& cu.getString(cu.getColumnIndex(KEY_schedule_year)).equals(schedule_year)
													&& cu.getString(cu.getColumnIndex(KEY_country)).equals(country))
											{
												cu.getString(cu.getColumnIndex(KEY_stateid)).equals(stateid);
											}
						    		 }else
						    		 {
									vdb.insertChildren(child_id, child_name, dob, sex, address, email, mobile, refering_doctor,
											doctor_email, user_id,date_added,country,vaccine_email,
											child_image,verifymobcode,isverifymobcode,countrycode,email_status,sms_status,
											parent_email_status,parent_sms_status,schedule_year,stateid,null,
											null,"0","0","0","0",
											resendtime,resendcount,verify,profimageData1,customsch);
						    		 }
						    		 cu.close();
				            	
						    		 // Only children with a country get a regenerated schedule
						    		 // here; all stored children are regenerated again at the end
						    		 // of the sync.
						    		 if(!country.equals("")){
						    		
						    			Date currdate=Calendar.getInstance().getTime();
										
										Date DOB1;
										DOB1=ConvertToDate(dob);
						    			GenerateSchedules GS3 = new GenerateSchedules(mContext);
										GetChildSchedule GCH = GS3.VaccineWiseSchedule(child_id, country, sex, schedule_year, DOB1,stateid,false);
						    		
						    			byte[] schData4 = GS3.ConvertListWiseToJSON(GCH.groupitems);

										byte[] schData3 = GS3.ConvertDateWiseToJSON(GCH.doseitems);
										DoseCount dv=GCH.dosecnt;
							    		GS3.UpdateDoseItemTable(child_id, child_name,GCH.doseitems,String.valueOf(false));
										vdb.updateChildrenListSchedule(child_id,schData4);
										vdb.updateChildrenDoseSchedule(child_id,schData3);
							    		vdb.updateChildrenDoseCount(child_id,String.valueOf(dv.RedCount),String.valueOf(dv.OrangeCount),
							    				String.valueOf(dv.GreenCount),String.valueOf(dv.GrayCount));
							    		
						    		}
			       	   			
						    		// Comma-separated ids of every child the server returned. An
						    		// empty response leaves it empty before the prune below.
						    		if(allccid.equals(""))
									{
						    			allccid=child_id;
					    			}else
					    			{
					    				allccid=allccid+","+child_id;	
					    			}
								 
						    	}
						    	
						    	//Deleting children which are not in the synced list
						    	vdb.deleteChildrenByNotID(allccid); 
					     /*============================= Update child Details end======================================*/
						    	
	                    	/*============================= Update Vaccine_Optepid Details start======================================*/
	     				String allopted_vaccine_id ="";
						// The user's own opted vaccines. Unlike AddChildIntoDB, the prune after
						// this loop is not limited to one child.
						for (int i = 0; i < opt_nl.getLength(); i++){
							
							Element E3 = (Element) opt_nl.item(i);
							String opted_vaccine_id = parser.getValue(E3,KEY_vaccine_opted_id);
							final String vaccine_cat_id = parser.getValue(E3,"vaccine_cat_id");
							final String vaccine_id = parser.getValue(E3,KEY_vaccine_id);
							final String child_id = parser.getValue(E3,KEY_child_id);
							
							// Same custom-schedule lookup argument as the other vaccine-record
							// upserts.
							Cursor cu = vdb.fetchVaccineOptedsBYOptedID(opted_vaccine_id,vdb.fetchChildrenCustom(child_id));
				     		 if(cu.getCount()!=0)
				     		 {
							vdb.updateVaccineOpted(opted_vaccine_id, child_id, vaccine_cat_id, vaccine_id);
				     		 }else
				     		 {
				     			 vdb.insertVaccineOpted(opted_vaccine_id, child_id, vaccine_cat_id, vaccine_id);
				     		 }
				     		cu.close();
				     		if(allopted_vaccine_id.equals(""))
							{
				     			allopted_vaccine_id=opted_vaccine_id;
			    			}else
			    			{
			    				allopted_vaccine_id=allopted_vaccine_id+","+opted_vaccine_id;	
			    			}
							
						}
						// Called with false here and with true for the vrc_ records below; the
						// same method serves both sets of rows.
						vdb.deleteVaccineOptedByNotOptedID(allopted_vaccine_id,false);
						
						/*============================= Update Vaccine_Optepid Details end======================================*/
					    /*============================= Update Vaccine_Given Details start======================================*/
				               
		    				String allscheduleid ="";
							// The user's own given doses, read from unprefixed tags.
							for (int i = 0; i < give_nl.getLength(); i++){
								
								Element E3 = (Element) give_nl.item(i);
								String vaccine_given_id = parser.getValue(E3,"vaccine_given_id");
								final String child_id = parser.getValue(E3,"child_id");
								final String scheduleid = parser.getValue(E3,"schedule_id");
								final String from_table = parser.getValue(E3,"from_table");
								final String given_date = parser.getValue(E3,"given_date");
								final String Dose_No = parser.getValue(E3,"Dose_No");
								final String brand_id = parser.getValue(E3,"brand_id");
								final String stock_id = parser.getValue(E3,"stock_id");
								final String batch_number = parser.getValue(E3,"batch_number");
								final String expiry_date = parser.getValue(E3,"expiry_date");
								final String body_site = parser.getValue(E3,"body_site");
								final String vac_route = parser.getValue(E3,"vac_route");
								final String notes = parser.getValue(E3,"given_notes");
								
								Cursor cu = vdb.fetchAllVaccineGivensByGivenID(vaccine_given_id,vdb.fetchChildrenCustom(child_id));
					    		 if(cu.getCount()!=0)
					    		 {
					    			 vdb.updateVaccineGiven(vaccine_given_id,scheduleid,child_id,from_table,
											given_date,Dose_No,brand_id,stock_id,batch_number,expiry_date,body_site,vac_route,notes);
					    		 }else
					    		 {
					    			 vdb.insertVaccineGiven(vaccine_given_id,scheduleid,child_id,from_table,
												given_date,Dose_No,brand_id,stock_id,batch_number,expiry_date,body_site,vac_route,notes);
					    		 }
					    		 cu.close();
					    		 if(allscheduleid.equals(""))
								 {
					    			 allscheduleid=vaccine_given_id;
				    			 }else
				    			 {
				    				 allscheduleid=allscheduleid+","+vaccine_given_id;	
				    			 }
								 
						    	}
						    	
						    // Prunes with the false flag, matching the own-records call above.
						    vdb.deleteVaccineGivenByNoGivenID(allscheduleid,false);
					    	
		     	/*============================= Update Vaccine_Given Details end======================================*/
							//Synchronizing Opted Vaccines
							NodeList vrc_opt_nl = doc.getElementsByTagName("vrc_opt");
		                    // The vrc_ records repeat the opted, given and skip upserts with
		                    // vrc_-prefixed tags and are pruned with the flag true.
		                    String allvrc_opted_vaccine_id ="";
							for (int i = 0; i < vrc_opt_nl.getLength(); i++){
								
								Element E3 = (Element) vrc_opt_nl.item(i);
								String vrc_opted_vaccine_id = parser.getValue(E3,"vrc_vaccine_opted_id");
								final String vrc_vaccine_cat_id = parser.getValue(E3,"vrc_vaccine_cat_id");
								final String vrc_vaccine_id = parser.getValue(E3,"vrc_opted_vaccine_id");
								final String vrc_opted_child_id = parser.getValue(E3,"vrc_opted_child_id");
								// Note the tag swap: the record id comes from vrc_vaccine_opted_id
								// and the vaccine id from vrc_opted_vaccine_id.
								Cursor cu = vdb.fetchVaccineOptedsBYOptedID(vrc_opted_vaccine_id,vdb.fetchChildrenCustom(vrc_opted_child_id));
					     		 if(cu.getCount()!=0)
					     		 {
								vdb.updateVaccineOpted(vrc_opted_vaccine_id, vrc_opted_child_id, vrc_vaccine_cat_id, vrc_vaccine_id);
					     		 }else
					     		 {
					     			 vdb.insertVaccineOpted(vrc_opted_vaccine_id, vrc_opted_child_id, vrc_vaccine_cat_id, vrc_vaccine_id);
					     		 }
					     		cu.close();
					     		if(allvrc_opted_vaccine_id.equals(""))
								{
					     			allvrc_opted_vaccine_id=vrc_opted_vaccine_id;
				    			}else
				    			{
				    				allvrc_opted_vaccine_id=allvrc_opted_vaccine_id+","+vrc_opted_vaccine_id;	
				    			}
								
							}
							// Removes vrc_ opted rows whose ids were not in this response.
							vdb.deleteVaccineOptedByNotOptedID(allvrc_opted_vaccine_id,true);
						
							
					    //Synchronizing Given Vaccines
							String allvrcschedule_id12 ="";
							NodeList vrc_given_nl = doc.getElementsByTagName("vrcgive");
							// Given doses from vrcgive elements, upserted by their
							// vrc_vaccine_given_id.
							for (int i = 0; i < vrc_given_nl.getLength(); i++){
								
								Element E3 = (Element) vrc_given_nl.item(i);
								String vrc_vaccine_given_id = parser.getValue(E3,"vrc_vaccine_given_id");
								
								final String schedule_vaccine_id = parser.getValue(E3,"vrc_given_schedule_id");
								final String vrc_vaccine_given_child_id = parser.getValue(E3,"vrc_given_child_id");
								final String vrc_give_from_table = parser.getValue(E3,"vrc_give_from_table");
								final String vrc_given_date = parser.getValue(E3,"vrc_given_date");
								final String vrc_dose_number = parser.getValue(E3,"vrc_Dose_No");
								final String vrc_vaccine_brand_id = parser.getValue(E3,"vrc_brand_id");
								final String vrc_stock_id = parser.getValue(E3,"vrc_stock_id");
								final String vrc_batch_number = parser.getValue(E3,"vrc_batch_number");
								final String vrc_expiry_date = parser.getValue(E3,"vrc_expiry_date");
								final String vrc_body_site = parser.getValue(E3,"vrc_body_site");
								final String vrc_vac_route = parser.getValue(E3,"vrc_vac_route");
								final String vrc_vaccine_notes= parser.getValue(E3,"vrc_given_notes");
								
								Cursor cu = vdb.fetchAllVaccineGivensByGivenID(vrc_vaccine_given_id,vdb.fetchChildrenCustom(vrc_vaccine_given_child_id));
					    		 if(cu.getCount()!=0)
					    		 {
					    			 vdb.updateVaccineGiven(vrc_vaccine_given_id,schedule_vaccine_id,vrc_vaccine_given_child_id,vrc_give_from_table,
											vrc_given_date,vrc_dose_number,vrc_vaccine_brand_id,vrc_stock_id,vrc_batch_number,vrc_expiry_date,vrc_body_site,vrc_vac_route,vrc_vaccine_notes);
					    		 }else
					    		 {
					    			 vdb.insertVaccineGiven(vrc_vaccine_given_id,schedule_vaccine_id,vrc_vaccine_given_child_id,vrc_give_from_table,
												vrc_given_date,vrc_dose_number,vrc_vaccine_brand_id,vrc_stock_id,vrc_batch_number,vrc_expiry_date,vrc_body_site,vrc_vac_route,vrc_vaccine_notes);
					    		 }
					    		 cu.close();
					    		 if(allvrcschedule_id12.equals(""))
								 {
					    			 allvrcschedule_id12=vrc_vaccine_given_id;
				    			 }else
				    			 {
				    				 allvrcschedule_id12=allvrcschedule_id12+","+vrc_vaccine_given_id;	
				    			 }
								 
						    	}
						    	
						    	//Deleting given entries which are not in the synced list
						    	vdb.deleteVaccineGivenByNoGivenID(allvrcschedule_id12,true);
						    	
							//Synchronizing Skip Vaccines
							String allvscheduleid11 ="";
							// Skipped doses from vrcskip elements, keyed by vrc_skipid.
							NodeList vrc_skip_nl = doc.getElementsByTagName("vrcskip");
							for (int i = 0; i < vrc_skip_nl.getLength(); i++){
								
								Element E3 = (Element) vrc_skip_nl.item(i);
								String vrc_skip_vaccine_id = parser.getValue(E3,"vrc_skipid");
								final String vrc_schedule_id = parser.getValue(E3,"vrc_skip_schedule_id");
								final String vrc_vaccine_id = parser.getValue(E3,"vrc_skip_vaccine_id");
								final String vrc_vaccine_skip_child_id = parser.getValue(E3,"vrc_skip_child_id");
								final String vrc_skip_from_table = parser.getValue(E3,"vrc_skip_from_table");
								final String skip_dose_number = parser.getValue(E3,"vrc_skip_Dose_No");
								final String vrc_skip_vaccine_date = parser.getValue(E3,"vrc_skipdate");
								final String vrc_vaccine_skip_notes = parser.getValue(E3,"vrc_skip_notes");
								
								Cursor cu = vdb.fetchSkipVaccineBySkipID(vrc_skip_vaccine_id,vdb.fetchChildrenCustom(vrc_vaccine_skip_child_id));
					    		 if(cu.getCount()!=0)
					    		 {
					    			 vdb.updateSkip_Vaccine(vrc_skip_vaccine_id, vrc_schedule_id, vrc_vaccine_id, vrc_vaccine_skip_child_id, 
											 vrc_skip_from_table, skip_dose_number, vrc_skip_vaccine_date, vrc_vaccine_skip_notes);
					    		 }else
					    		 {
					    			 vdb.insertSkip_Vaccine(vrc_skip_vaccine_id, vrc_schedule_id, vrc_vaccine_id, vrc_vaccine_skip_child_id, 
											 vrc_skip_from_table, skip_dose_number, vrc_skip_vaccine_date, vrc_vaccine_skip_notes);
					    		 }
					    		 cu.close();
					    		 if(allvscheduleid11.equals(""))
								 {
					    			 allvscheduleid11=vrc_skip_vaccine_id;
				    			 }else
				    			 {
				    				 allvscheduleid11=allvscheduleid11+","+vrc_skip_vaccine_id;	
				    			 }
								
						    	}
						    	
						    	//Deleting skip entries which are not in the synced list
						    	vdb.deleteSkipVaccineByNotSkipID(allvscheduleid11,true);
						    	
						    //Synchronizing Category
								String allrcatscheduleid11 ="";
								// Vaccine categories: looked up, updated and inserted with the
								// flag true, then pruned by category id.
								NodeList vrc_category_nl = doc.getElementsByTagName("vrc_category");
								for (int i = 0; i < vrc_category_nl.getLength(); i++){
									
									Element E3 = (Element) vrc_category_nl.item(i);
									String vaccine_cat_id = parser.getValue(E3,"vrc_catid");
									final String category_name = parser.getValue(E3,"vrc_catname");
									final String vaccine_cat_date = parser.getValue(E3,"vrc_cat_subdate");
									final String vaccine_cat_status = parser.getValue(E3,"vrc_cat_status");
									final String oldcatid = parser.getValue(E3,"vrc_oldcatid");
									
									// Lookup by category id with the same true flag used in the
									// update, insert and prune calls.
									Cursor cu = vdb.fetchCategoryByCatID(vaccine_cat_id,true);
						    		 if(cu.getCount()!=0)
						    		 {
						    			 vdb.updateVaccineCategory(vaccine_cat_id, category_name, vaccine_cat_date, vaccine_cat_status,oldcatid, true);
						    		 }else
						    		 {
						    			 vdb.insertVaccineCategory(vaccine_cat_id, category_name, vaccine_cat_date, vaccine_cat_status,oldcatid, true);
						    		 }
						    		 cu.close();
						    		 if(allrcatscheduleid11.equals(""))
									 {
						    			 allrcatscheduleid11=vaccine_cat_id;
					    			 }else
					    			 {
					    				 allrcatscheduleid11=allrcatscheduleid11+","+vaccine_cat_id;	
					    			 }
									
							    	}
							    	
							    	//Deleting categories which are not in the synced list
							    	vdb.deleteVaccineCategoryByNotCatID(allrcatscheduleid11,true);
						    	
							 //Synchronizing Vaccine
						String allrvacscheduleid11 ="";
							// Vaccines in the catalogue. Every call passes true. displayindex and
							// short_vacname are read but not passed to update or insert.
							NodeList vrc_vaccine_nl = doc.getElementsByTagName("vrc_vaccine");
							for (int i = 0; i < vrc_vaccine_nl.getLength(); i++){
								
								Element E3 = (Element) vrc_vaccine_nl.item(i);
								String vaccine_id = parser.getValue(E3,"vrc_vaccine_id");
								final String vacvaccine_cat_id = parser.getValue(E3,"vrc_vac_catid");
								final String vaccine_name = parser.getValue(E3,"vrc_vaccine_name");
								final String vaccine_date = parser.getValue(E3,"vrc_vac_subdate");
								final String vaccine_status = parser.getValue(E3,"vrc_vac_status");
								final String BoysVaccine = parser.getValue(E3,"vrc_Boys_Vaccine");
								final String GirlsVaccine = parser.getValue(E3,"vrc_Girls_Vaccine");
								final String displayindex = parser.getValue(E3,"vrc_displayindex");
								final String short_vacname = parser.getValue(E3,"vrc_short_vacname");
								final String oldvaccine_id = parser.getValue(E3,"vrc_oldvaccine_id");
								
								Cursor cu = vdb.fetchVaccineByVacID(vaccine_id,true);
					    		 if(cu.getCount()!=0)
					    		 {
					    			 vdb.updateVaccine(vaccine_id, vacvaccine_cat_id, vaccine_name, vaccine_date, vaccine_status, BoysVaccine, GirlsVaccine,oldvaccine_id, true);
					    		 }else
					    		 {
					    			 vdb.insertVaccine(vaccine_id, vacvaccine_cat_id, vaccine_name, vaccine_date, vaccine_status, BoysVaccine, GirlsVaccine,oldvaccine_id, true);
					    		 }
					    		 cu.close();
					    		 if(allrvacscheduleid11.equals(""))
								 {
					    			 allrvacscheduleid11=vaccine_id;
				    			 }else
				    			 {
				    				 allrvacscheduleid11=allrvacscheduleid11+","+vaccine_id;	
				    			 }
								
						    	}
						    	
						    	//Deleting vaccines which are not in the synced list
						    	vdb.deleteVaccineByNotVacID(allrvacscheduleid11,true);
							//Synchronizing Schedule
								String allrfollowscheduleid11 ="";
								// Schedule rows, keyed by vrc_schedule_id. no_due_date is read but
								// not among the arguments; the last two arguments are empty
								// strings.
								NodeList vrc_schedule_nl = doc.getElementsByTagName("vrc_schedule");
								for (int i = 0; i < vrc_schedule_nl.getLength(); i++){
									
									Element E3 = (Element) vrc_schedule_nl.item(i);
									String schfollowvaccine_id = parser.getValue(E3,"vrc_schedule_id");
									final String schvaccine_id = parser.getValue(E3,"vrc_given_vaccine_id");
									final String schcountry_id = parser.getValue(E3,"vrc_country_id");
									final String sch_year = parser.getValue(E3,"vrc_year");
									final String day = parser.getValue(E3,"vrc_due_days");
									final String month = parser.getValue(E3,"vrc_due_months");
									final String year = parser.getValue(E3,"vrc_due_years");
									final String end_day = parser.getValue(E3,"vrc_end_days");
									final String end_month = parser.getValue(E3,"vrc_end_months");
									final String end_year = parser.getValue(E3,"vrc_end_years");
									final String schedule_dose_number = parser.getValue(E3,"vrc_dose_no");
									final String schedule_dose_name = parser.getValue(E3,"vrc_dose_name");
									
									final String previous_given = parser.getValue(E3,"vrc_set_previous_given");
									final String boosterdose = parser.getValue(E3,"vrc_booster");
									final String boosterdosenotes = parser.getValue(E3,"vrc_booster_doses");
									final String schedulenotes = parser.getValue(E3,"vrc_dose_desc");
									final String notcompatibleschedule = parser.getValue(E3,"vrc_not_comp");
									final String stateid = parser.getValue(E3,"vrc_stateid");
									final String no_due_date = parser.getValue(E3,"vrc_no_due_date");
									final String disp_days = parser.getValue(E3,"disp_days");
									final String disp_months = parser.getValue(E3,"disp_months");
									final String disp_years = parser.getValue(E3,"disp_years");
									final String disp_total = parser.getValue(E3,"disp_total");
									// Decides between updateSchedule and insertSchedule, which
									// take the same argument list.
									Cursor cu = vdb.fetchAllScheduleBySchID(schfollowvaccine_id,true);
						    		 if(cu.getCount()!=0)
						    		 {
						    			 vdb.updateSchedule(schfollowvaccine_id, schvaccine_id, schcountry_id, sch_year, day, month, year, end_day, end_month, end_year, 
												schedule_dose_number, schedule_dose_name, previous_given, boosterdose, boosterdosenotes, schedulenotes,
												 notcompatibleschedule, stateid,true, disp_days, disp_months, disp_years, disp_total,"","");
						    		 }else
						    		 {
						    			 vdb.insertSchedule(schfollowvaccine_id, schvaccine_id, schcountry_id, sch_year, day, month, year, end_day, end_month, end_year,
												schedule_dose_number, schedule_dose_name, previous_given, boosterdose, boosterdosenotes, schedulenotes, 
												notcompatibleschedule, stateid,true, disp_days, disp_months, disp_years, disp_total,"","");
						    		 }
						    		 cu.close();
						    		 if(allrfollowscheduleid11.equals(""))
									 {
						    			 allrfollowscheduleid11=schfollowvaccine_id;
					    			 }else
					    			 {
					    				 allrfollowscheduleid11=allrfollowscheduleid11+","+schfollowvaccine_id;	
					    			 }
									
							    	}
							    	
							    	//Deleting schedules which are not in the synced list
							    	vdb.deleteVacScheduleByNotSchID(allrfollowscheduleid11,true);
							//Synchronizing Trigger_schedule
								String allrtrgscheduleid11 ="";
								// Trigger schedules, keyed by vrc_triggerschid; trig_subdate is
								// read but not passed on.
								NodeList vrc_trigsch_nl = doc.getElementsByTagName("vrc_trigsch");
								for (int i = 0; i < vrc_trigsch_nl.getLength(); i++){
									
									Element E3 = (Element) vrc_trigsch_nl.item(i);
									String trig_sch_id = parser.getValue(E3,"vrc_triggerschid");
									final String vaccine_trig_id = parser.getValue(E3,"vrc_trig_vaccine_id");
									final String country_trig_id = parser.getValue(E3,"vrc_trig_country_id");
									final String stateid = parser.getValue(E3,"vrc_trig_stateid");
									final String show_vaccine = parser.getValue(E3,"vrc_trig_show_vaccine");
									final String end_age =parser.getValue(E3,"vrc_trig_end_age");
									final String trig_subdate =parser.getValue(E3,"vrc_trig_subdate");
									final String no_due_date =parser.getValue(E3,"vrc_nodue");
									
									Cursor cu = vdb.fetchTriggerScheduleByTriggerID(trig_sch_id,true);
						    		 if(cu.getCount()!=0)
						    		 {
						    			 vdb.updateTrigger_Schedule(trig_sch_id, vaccine_trig_id, country_trig_id, stateid, show_vaccine, end_age, no_due_date,true);
						    		 }else
						    		 {
						    			 vdb.insertTrigger_Schedule(trig_sch_id, vaccine_trig_id, country_trig_id, stateid, show_vaccine, end_age, no_due_date,true);
						    		 }
						    		 cu.close();
						    		 if(allrtrgscheduleid11.equals(""))
									 {
						    			 allrtrgscheduleid11=trig_sch_id;
					    			 }else
					    			 {
					    				 allrtrgscheduleid11=allrtrgscheduleid11+","+trig_sch_id;	
					    			 }
									
							    	}
							    	
							    	//Deleting triggers which are not in the synced list
							    	vdb.deleteTriggersByNotTriggerID(allrtrgscheduleid11,true);
				
					    /*============================= Update Vaccine Reminder Change Details start======================================*/
				    	
					    	String allscheduleid2 ="";
							// Reminder changes across all children: upserted by id and then pruned
							// with no child filter.
							for (int i = 0; i < reminder_nl.getLength(); i++){
								
								Element E3 = (Element) reminder_nl.item(i);
								String vacreminder_chngid = parser.getValue(E3,KEY_vacreminder_chngid);
								final String userid= parser.getValue(E3,KEY_userid);
								final String child_id = parser.getValue(E3,KEY_child_id);
								final String vacid = parser.getValue(E3,KEY_vacid);
								final String schid = parser.getValue(E3,KEY_schid);
								final String schtype = parser.getValue(E3,KEY_schtype);
								final String dose_no = parser.getValue(E3,KEY_dose_no);
								final String reminder_number = parser.getValue(E3,KEY_reminder_number);
								final String reminder_date = parser.getValue(E3,KEY_reminder_date);
								final String subdate = parser.getValue(E3,KEY_subdate);
								final String status2 = parser.getValue(E3,KEY_status);
								Cursor cu = vdb.fetchVaccineReminderChanges(vacreminder_chngid);
					    		 if(cu.getCount()!=0)
					    		 {
					    			 vdb.updateVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, 
											 schtype, dose_no, reminder_number,reminder_date,subdate, status2);
					    		 }else
					    		 {
					    			 vdb.insertVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, 
											 schtype, dose_no, reminder_number,reminder_date,subdate, status2);
					    		 }
					    		cu.close();
					    		if(allscheduleid2.equals(""))
								{
					    			allscheduleid2=vacreminder_chngid;
				    			}else
				    			{
				    				allscheduleid2=allscheduleid2+","+vacreminder_chngid;	
				    			}
								
						    	}
				           // Deletes every reminder change whose id is not in the list, for every
				           // child.
				           vdb.deleteVaccineReminder_ChangesNoByID(allscheduleid2);
					    	
					     /*============================= Update Vaccine Reminder Change Details end======================================*/
				           //Education
				           String alleducation_id ="";
							// Education entries for the profile, stored under the logged-in email
							// rather than any email in the element.
							for (int i = 0; i < Education_nl.getLength(); i++){
								
			    					Element E3 = (Element) Education_nl.item(i);
			    					String Education_ID = parser.getValue(E3,"vacuser_eduid");
			    					final String scholorcolegename = parser.getValue(E3,"scholorcolegename");
			    					final String degree = parser.getValue(E3,"degree");
			    					final String description = parser.getValue(E3,"description");
			    					final String month_from = parser.getValue(E3,"month_from");
			    					final String month_to = parser.getValue(E3,"month_to");
			    					final String year_from = parser.getValue(E3,"year_from");
			    					final String year_to = parser.getValue(E3,"year_to");
			    					final String education_date = parser.getValue(E3,"subdate");
			    					final String education_status = parser.getValue(E3,"status");
			    				
			    					Cursor cu = PDBA.fetchallEducationDetailsByEduID(Education_ID);
						    		 // The test is reversed from the vaccine loops: no match
						    		 // inserts and a match updates.
						    		 if(cu.getCount()==0){
			    					PDBA.insertEducationData(Education_ID,User_Email1,
			    							scholorcolegename,degree,description,month_from,month_to,year_from,year_to,
											education_date,education_status);
						    		 }else{
						    			 PDBA.updateEducationData(Education_ID,User_Email1,
					    							scholorcolegename,degree,description,month_from,month_to,year_from,year_to,
													education_date,education_status); 
						    		 }
				    			    cu.close();
				    			    if(alleducation_id.equals(""))
				    				{
				    					alleducation_id=Education_ID;
					    			}else
					    			{
					    				alleducation_id=alleducation_id+","+Education_ID;	
					    			}
			    			   }
			    			
				    			// Removes education rows whose ids were not returned.
				    			PDBA.deleteEducationByEducationNotID(alleducation_id);
				    			//Profession
				    			String allprofessn_id ="";
								// Profession entries follow the same insert-or-update and prune
								// pattern as education, also under the logged-in email.
								for (int i = 0; i < Profession_nl.getLength(); i++){
									
				    					Element E3 = (Element) Profession_nl.item(i);
				    					String Profession_ID = parser.getValue(E3,"vacuser_profesionid");
			    						final String orgorhospname = parser.getValue(E3,"orgorhospname");
			    						final String designation = parser.getValue(E3,"designation");
			    						final String city = parser.getValue(E3,"city");
			    						final String other_details = parser.getValue(E3,"other_details");
			    						final String month_from = parser.getValue(E3,"month_from");
			    						final String month_to = parser.getValue(E3,"month_to");
			    						final String year_from = parser.getValue(E3,"year_from");
			    						final String year_to = parser.getValue(E3,"year_to");
			    						final String professn_date = parser.getValue(E3,"subdate");
			    						final String professn_status = parser.getValue(E3,"status");
				    					
				    					
			    			        Cursor cu = PDBA.fetchallProfessionDetailsByProfessionID(Profession_ID);
					    		    if(cu.getCount()==0){
						    	    PDBA.insertProfessionData(Profession_ID,User_Email1,
											orgorhospname,designation, city,other_details,month_from,month_to,year_from,year_to,
											professn_date,professn_status);
					    		     }else{
					    			 PDBA.updateProfessionData(Profession_ID,User_Email1,
												orgorhospname,designation, city,other_details,month_from,month_to,year_from,year_to,
												professn_date,professn_status);
					    		     }
							    	 cu.close();
							    	 if(allprofessn_id.equals(""))
										{
							    		 allprofessn_id=Profession_ID;
						    			}else
						    			{
						    				allprofessn_id=allprofessn_id+","+Profession_ID;	
						    			}
				    			}
				    			// Removes profession rows that are no longer listed.
				    			PDBA.deleteProfessionByProfessionNotID(allprofessn_id);
				    		 //UserProfile
								if(UserProfile_nl.getLength()!=0){
									
				    					// Only the first UserProfile element is used.
				    					Element E3 = (Element) UserProfile_nl.item(0);
				    					String UserProfileID = parser.getValue(E3,"UserProfileID");
			    						final String UserTitle = parser.getValue(E3,"UserTitle");
			    						final String UserName = parser.getValue(E3,"UserName");
			    						final String UserPass = parser.getValue(E3,"UserPassword");
			    						final String UserEmail = parser.getValue(E3,"UserEmail");
			    						final String UserMobile = parser.getValue(E3,"UserMobile");
			    						final String UserSpeciality= parser.getValue(E3,"UserSpeciality");
			    						final String UserAddress = parser.getValue(E3,"UserAddress");
			    						final String UserCity = parser.getValue(E3,"UserCity");
			    						final String UserPIN = parser.getValue(E3,"UserPIN");
			    						final String UserCountry = parser.getValue(E3,"UserCountry");
			    						final String UserCountryCode = parser.getValue(E3,"UserCountryCode"); 
			    						final String UserDOB = parser.getValue(E3,"UserDOB");
			    						final String UserMobileVerify = parser.getValue(E3,"UserMobileVerify");
			    						final String UserEmailVerify = parser.getValue(E3,"UserEmailVerify");
			    						final String UserProfileImage = parser.getValue(E3,"UserProfileImage");
			    						final String UserParent = parser.getValue(E3,"UserParent");
			    						final String UserTable = parser.getValue(E3,"UserTable");
			    						final String UserVaccineProfile=parser.getValue(E3,"UserVaccineProfile");
			    						
			    						final String UserProfession = parser.getValue(E3,"UserProfession"); 
			    						final String UserState= parser.getValue(E3,"UserState"); 
			    						final String UserDocRegNO = parser.getValue(E3,"UserDocRegNO");
			    						final String UserFirstName = parser.getValue(E3,"UserFirstName"); 
			    						final String UserLastName = parser.getValue(E3,"UserLastName");
			    						
				    		// Overwrites the stored login details with the server's profile
				    		// fields; UserDOB is passed after the two verify flags, not in its tag
				    		// order.
				    		PDBA.updateLoginDetails(UserProfileID,UserTitle,UserName,UserPass,UserEmail,UserMobile,
										UserSpeciality,UserAddress,UserCity,UserPIN,UserCountry,UserCountryCode,
										UserMobileVerify,UserEmailVerify,UserDOB,UserProfileImage,UserParent,UserTable,UserProfession,
										UserState,UserDocRegNO,UserFirstName,UserLastName);
				    		// When the server reports either the email or the mobile as verified,
				    		// the login table is reset to a single row for the server's email.
				    		if(UserEmailVerify.toLowerCase().trim().equals("true")||
				    		   UserMobileVerify.toLowerCase().trim().equals("true")){
				    			
				    			LoginDBAdapter mdbHelperLogin1 = new LoginDBAdapter(mContext);
								mdbHelperLogin1.Open();
								// All login rows are removed first, so the table ends with exactly
								// one entry.
								mdbHelperLogin1.deleteAllLogin();
								mdbHelperLogin1.insertdata(UserEmail, 1);
								mdbHelperLogin1.close();
				    		}
				    	}
				    			// Closed here because the remaining steps use only the vaccine
				    			// database helpers.
				    			PDBA.close();
						    	/*============================= Update VacReminderSettings Details start======================================*/
				            	
				    			if(VacReminderSettings_nl.getLength()!=0){
				    		
				    					// Two helpers opened with false and true; the same
				    					// settings row is written through each so both copies
				    					// match.
				    					Vac_ReminderDBAdapter vdbst = new Vac_ReminderDBAdapter(mContext);
										Vac_ReminderDBAdapter vdbst1 = new Vac_ReminderDBAdapter(mContext);
				    		 			vdbst.Open(false);
				    		 			vdbst1.Open(true);
				    					// Only the first VacReminderSettings element is used.
				    					Element E3 = (Element) VacReminderSettings_nl.item(0);
				    					String vacreminderid = parser.getValue(E3,"vacreminderid");
				    					final String rem1_daybefore = parser.getValue(E3,"rem1_daybefore");
				    					final String rem2_daybefore = parser.getValue(E3,"rem2_daybefore");
				    					final String send_email = parser.getValue(E3,"send_email");
				    					final String send_sms = parser.getValue(E3,"send_sms");
				    					final String send_rem2 = parser.getValue(E3,"send_rem2");
				    					final String subdate = parser.getValue(E3,KEY_subdate);
				    					final String status1 = parser.getValue(E3,KEY_status);
				    					final String orangedaysetting = parser.getValue(E3,"orangedaysetting");
				    					final String parent_send_mail = parser.getValue(E3,"parent_send_mail");
				    					final String parent_send_sms = parser.getValue(E3,"parent_send_sms");
				    					final String time_zone = parser.getValue(E3,"time_zone");
				    					final String date_format = parser.getValue(E3,"date_format");
				    					final String setcustomsch = parser.getValue(E3,"set_customsch");
				    					final String setcustom_country = parser.getValue(E3,"set_customcountry");
				    					final String setcustom_state = parser.getValue(E3,"set_customsate");
				    					// An empty settings id leaves both stored settings
				    					// untouched instead of clearing them.
				    					if(!vacreminderid.equals(""))
				    					{
				    					// Both stores are emptied before the insert, so each holds
				    					// exactly one settings row afterwards.
				    					vdbst.deleteAllVaccineReminder_Settings();
				    					vdbst1.deleteAllVaccineReminder_Settings();
				    					vdbst.insertVacReminderSettings(vacreminderid, User_Email1, rem1_daybefore, 
				    							rem2_daybefore, send_email,send_sms, send_rem2, subdate, status1, orangedaysetting, 
				    							parent_send_mail, parent_send_sms,date_format, time_zone,setcustomsch,setcustom_country,
				    							setcustom_state);
				    					vdbst1.insertVacReminderSettings(vacreminderid, User_Email1, rem1_daybefore, 
												 rem2_daybefore, send_email,send_sms, send_rem2, subdate, status1, orangedaysetting, 
												parent_send_mail, parent_send_sms,date_format, time_zone,setcustomsch,setcustom_country,
				    							setcustom_state);
				    					}
				    				}
				    			
				    	/*============================= Update VacReminderSettings Details end======================================*/
				            				
				    	/*============================= Update UserVacName Details start======================================*/
				            	  String alluservacname_id ="";
				    			   // User-defined vaccine names: upserted by vaccine id, then
				    			   // pruned to the ids returned.
				    			   for (int i = 0; i < UserVacName_nl.getLength(); i++){
				            	
				         			  Element E3 = (Element) UserVacName_nl.item(i);
				         			  String vaccine_id = parser.getValue(E3,"vaccine_id");
				         			  final String userid = parser.getValue(E3,"userid");
				         			  final String vaccine_name = parser.getValue(E3,"vaccine_name");
				         			  final String Added_Date = parser.getValue(E3,"Added_Date");
				         			  Cursor cu = vdb.fetchUserVaccineByVacID(vaccine_id);
					        		  if(cu.getCount()!=0)
					        		  {
				         			  		vdb.updateUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
					        		  }else
					        		  {
				         			  		vdb.insertUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
					        		  }
					        		  cu.close();
					        		if(alluservacname_id.equals(""))
									{
					        			alluservacname_id=vaccine_id;
					        		}else
					        		{
					        			alluservacname_id=alluservacname_id+","+vaccine_id;	
					        		}
				         	  }
				         			      // Removes user vaccines that the server no longer lists.
				         			      vdb.deleteUserVaccineByNotVaccineID(alluservacname_id);      
				         			      
				    	/*============================= Update UserVacName Details end======================================*/
				    					
					 	/*============================= Update UserVacSchedule Details start======================================*/
				              	
				            			String alluserschedule_id ="";
				            			// User vaccine schedules, keyed by schedule_id, with due
				            			// days, months and years.
				            			for (int i = 0; i < UserVacSchedule_nl.getLength(); i++){
				         
				         				 Element E3 = (Element) UserVacSchedule_nl.item(i);
				         				 String schedule_id = parser.getValue(E3,"schedule_id");
				         				 final String vaccine_id = parser.getValue(E3,"vaccine_id");
				         			 	 final String Due_Days = parser.getValue(E3,"Due_Days");
				         				 final String Due_Months = parser.getValue(E3,"Due_Months");
				         			 	 final String Due_Years = parser.getValue(E3,"Due_Years");
				         			 	 final String Added_Date = parser.getValue(E3,"Added_Date");
				         		     	
				         			 	 Cursor cu = vdb.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
					        			 if(cu.getCount()!=0)
					        			 {
				         				 vdb.updateUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
					        			 }else
					        			 {
				         				 vdb.insertUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
					        			 }
					        				 cu.close();
					        			if(alluserschedule_id.equals(""))
										{
					        				alluserschedule_id=schedule_id;
					        			}else
					        			{
					        				alluserschedule_id=alluserschedule_id+","+schedule_id;	
					        			}
				            		
				            	  }
				            			// Prunes user schedules by the returned schedule ids.
				            			vdb.deleteUserVaccineByNotScheduleID(alluserschedule_id);   
				    	
				    	/*============================= Update UserVacSchedule Details end======================================*/
				            				
					 	/*============================= Update UserVacAssign Details start======================================*/
				                
				        			String allassign_id ="";
				        			// Assignments of user vaccines to children, keyed by assignid;
				        			// a child id is read from the childid tag.
				        			for (int i = 0; i < UserVacAssign_nl.getLength(); i++){
				         
				         				 Element E3 = (Element) UserVacAssign_nl.item(i);
				         				 String assign_id = parser.getValue(E3,"assignid");
				         				 final String vaccine_id = parser.getValue(E3,"vaccine_id");
				         				 final String child_id = parser.getValue(E3,"childid");
				         		     
				         		     Cursor cu = vdb.fetchAllUser_Assign_VaccinesBYAssignID(assign_id);
					        			 if(cu.getCount()!=0)
					        			 {
				         				 vdb.UpdateUser_Assign_Vaccines(assign_id, vaccine_id, child_id);
					        			 }else
					        			 {
				         				 vdb.insertUser_Assign_Vaccines(assign_id, vaccine_id, child_id);
					        			 }
					        				 cu.close();
					        			if(allassign_id.equals(""))
										{
					        				allassign_id=assign_id;
					        			}else
					        			{
					        				allassign_id=allassign_id+","+assign_id;	
					        			}
				        		
				        	  }
				        			// Removes assignments whose ids were not returned.
				        			vdb.deleteUserAssignVaccineByNotAssignID(allassign_id);
				       
				    	/*============================= Update UserVacAssign Details end======================================*/
				    	/*============================= Update skip vaccine Details start======================================*/
				        String allscheduleid1 ="";
								// The user's own skipped doses from unprefixed skip elements; the
								// prune after this loop uses the false flag.
								for (int i = 0; i < skip_nl.getLength(); i++){
									
									Element E3 = (Element) skip_nl.item(i);
									String skip_vaccine_id = parser.getValue(E3,"skipid");
									final String schedule_id = parser.getValue(E3,"schedule_id");
									final String vaccine_id = parser.getValue(E3,"vaccine_id");
									final String child_id = parser.getValue(E3,"child_id");
									final String from_table = parser.getValue(E3,"from_table");
									final String dose_number = parser.getValue(E3,"Dose_No");
									final String skip_vaccine_date = parser.getValue(E3,"skipdate");
									final String skip_vaccine_notes = parser.getValue(E3,"skip_notes");
									
									Cursor cu = vdb.fetchSkipVaccineBySkipID(skip_vaccine_id,vdb.fetchChildrenCustom(child_id));
						    		 if(cu.getCount()!=0)
						    		 {
						    			 vdb.updateSkip_Vaccine(skip_vaccine_id, schedule_id, vaccine_id, child_id, 
												 from_table, dose_number, skip_vaccine_date, skip_vaccine_notes);
						    		 }else
						    		 {
						    			 vdb.insertSkip_Vaccine(skip_vaccine_id, schedule_id, vaccine_id, child_id, 
												 from_table, dose_number, skip_vaccine_date, skip_vaccine_notes);
						    		 }
						    		 cu.close();
						    		 if(allscheduleid1.equals(""))
									 {
						    			 allscheduleid1=skip_vaccine_id;
					    			 }else
					    			 {
					    				 allscheduleid1=allscheduleid1+","+skip_vaccine_id;	
					    			 }
									
							    	}
							    	
							    	//Deleting skip entries which are not in the synced list
							    	vdb.deleteSkipVaccineByNotSkipID(allscheduleid1,false);
					    	
					     /*============================= Update skip vaccine Details end======================================*/
							    	
							    	//Regenerating the schedules of all stored children
							    	Vac_ReminderDBAdapter vdbch = new Vac_ReminderDBAdapter(mContext);
							    	// A separate helper is opened for the final pass over every
							    	// stored child and closed at the end.
							    	vdbch.Open(false);
							    	// Covers every stored child, including ones that were not in
							    	// this response.
							    	Cursor childcursor=vdbch.fetchAllChildrens();
							    	for (int i = 0; i < childcursor.getCount(); i++){
							    		// Each child's generation inputs are read from the stored
							    		// row, so this pass picks up the catalogue and schedule
							    		// tables refreshed above.
							    		String child_id = childcursor.getString(childcursor.getColumnIndex(KEY_child_id));
							    		String country = childcursor.getString(childcursor.getColumnIndex(KEY_country));
							    		String sex = childcursor.getString(childcursor.getColumnIndex(KEY_sex));
							    		String schedule_year = childcursor.getString(childcursor.getColumnIndex(KEY_schedule_year));
							    		String stateid = childcursor.getString(childcursor.getColumnIndex(KEY_stateid));
							    		String dob = childcursor.getString(childcursor.getColumnIndex(KEY_dob));
							    		String child_name = childcursor.getString(childcursor.getColumnIndex(KEY_child_name));
							    		Date currdate=Calendar.getInstance().getTime();
							    		// Dates that do not match year-month-day come back null
							    		// and are passed to the generator as null.
							    		Date DOB1=ConvertToDate(dob);
							    		// Children without a country are skipped, but the cursor
							    		// still advances at the bottom of the loop.
							    		if(!country.equals("")){
							    			GenerateSchedules GS3 = new GenerateSchedules(mContext);
							    			// Same generation, serialization and dose-count writes
							    			// as in the child upsert loop, now run for every
							    			// child.
							    			GetChildSchedule GCH = GS3.VaccineWiseSchedule(child_id, country, sex, schedule_year, DOB1,stateid,false);
							    			byte[] schData4 = GS3.ConvertListWiseToJSON(GCH.groupitems);
							    			byte[] schData3 = GS3.ConvertDateWiseToJSON(GCH.doseitems);
							    			DoseCount dv=GCH.dosecnt;
							    			GS3.UpdateDoseItemTable(child_id, child_name,GCH.doseitems,String.valueOf(false));
							    			vdbch.updateChildrenListSchedule(child_id,schData4);
							    			vdbch.updateChildrenDoseSchedule(child_id,schData3);
							    			vdbch.updateChildrenDoseCount(child_id,String.valueOf(dv.RedCount),String.valueOf(dv.OrangeCount),
							    					String.valueOf(dv.GreenCount),String.valueOf(dv.GrayCount));
							    		}
							    		// Moves to the next child for the next pass.
							    		childcursor.moveToNext();
							    	}
							    	childcursor.close();
							    	vdbch.close();
					       }
	               }
					/**
					 * Parses a year-month-day timestamp with a 24-hour time, returning null when
					 * parsing fails.
					 */
					private Date ConvertToDate(String value)
			    	{
			    		DateFormat dateFormat;
			    		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
			    		Date date1;
			    		new SimpleDateFormat("MM/dd/yyyy");
			    		date1=null;
			    		// A T separator is replaced with the space that the pattern expects; a
			    		// null value throws NullPointerException here.
			    		value=value.trim().replace('T', ' ');
			    		try {
			    		// Lenient by default, so out-of-range parts roll over instead of failing.
			    		date1 = dateFormat.parse(value);
			    		} catch (ParseException e) {
			    		e.printStackTrace();
			    		}

			    		// Null when parsing failed; callers pass it on without checking.
			    		return  date1;
			    	}
				/**
				 * Writes one string into the app's default SharedPreferences. accept and reject
				 * use it to set refresh_share before finishing the activity.
				 */
				public void savePreferences(String key, String value){
		   		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		   		SharedPreferences.Editor editor = sharedPreferences.edit();
		   		editor.putString(key, value);
		   		// commit writes synchronously on the calling thread and returns whether the write
		   		// succeeded; that result is not checked.
		   		editor.commit();
		   		}

				}
