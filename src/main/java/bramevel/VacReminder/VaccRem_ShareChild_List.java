/*
 * Shows the share records of the signed-in user as a list, picking one of fourteen share queries
 * by the "ShareChildList_Key" intent extra. onCreate reads the user's email from the login table
 * and then a parent flag from the profile table. It opens VrShareAdapter and runs the query for
 * that key, passing the email. Each result row becomes a VaccRem_ShareChild_List_Item tagged with
 * a group key. The items go to VaccRem_ShareChild_List_Adapter for the ListView. Rows in the
 * "MyShares" group are reduced to one per child name, while "SharesWdMe" rows are all kept.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class VaccRem_ShareChild_List extends MainActivity {
	View contentView;
	private FrameLayout content;
	ListView ShareChildList;
	/**
	 * Filled in cursor order during onCreate, and the same list object is handed to the adapter,
	 * so its order is the display order.
	 */
	private ArrayList<VaccRem_ShareChild_List_Item> ShareChildList_Array = new ArrayList<VaccRem_ShareChild_List_Item>();

	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	Cursor cursor;
	private String uemail,ab;

	/**
	 * parentlogin becomes true only when the first profile row's "parent" column is exactly
	 * "True". nologin becomes true only when the login table has no rows.
	 */
	boolean parentlogin = false;
	boolean nologin = false;
	
	/**
	 * ShareChildList_Key holds the raw intent extra. Key holds the group, either "MyShares" or
	 * "SharesWdMe". Key1 repeats the matched selector and reaches only the items of the "MyShares"
	 * group.
	 */
	String ShareChildList_Key, Key, Key1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// content is the frame from MainActivity's layout, and this screen's layout is inserted at
		// index 0 inside it.
		content = (FrameLayout) findViewById(R.id.content);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.vaccrem_sharechild_list, null,
				false);
		content.addView(contentView, 0);

		// Turning off the drawer indicator and enabling home-as-up makes the action bar show a
		// back arrow instead of the drawer icon.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.Share_Child));
		  // setStatusBarColor exists from API 21, and it only takes effect when
		  // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared.
		  if (Build.VERSION.SDK_INT > 19) {
			    Window window = getWindow();
			    // clear FLAG_TRANSLUCENT_STATUS flag:
			    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			    // finally change the color
			    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
			}
		
		ChkLogin = new LoginDBAdapter(this);
		ChkNewLogin = new ProfileDBAdapter(this);
		ChkLogin.Open();
		
		// startManagingCursor ties the cursor's lifetime to this activity. The email is read from
		// the cursor's current row.
		Cursor loginCursor = ChkLogin.fetchalllogin();
		startManagingCursor(loginCursor);
		//Get the logged-in user's email from the login table
		if (loginCursor.getCount() != 0) {
			uemail = loginCursor
					.getString(loginCursor.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();
			Cursor cursor1 = ChkNewLogin.fetchallProfileDetails();
			startManagingCursor(cursor1);
			// Only the first profile row is consulted. Any value other than "True" leaves
			// parentlogin false.
			if (cursor1.getCount() != 0) {
				if (cursor1.getString(cursor1
						.getColumnIndex("parent")).equals("True")) {
					parentlogin = true;
				}
			}
		} else {
			nologin = true;
		}
		// getStringExtra returns null when the extra is absent. The comparisons below call equals
		// on the literal, so a null key only fails to match them.
		Intent MyIntent = getIntent();
        if (MyIntent != null) {
        	ShareChildList_Key=MyIntent.getStringExtra("ShareChildList_Key");
        }
		ShareChildList = (ListView) findViewById(R.id.vrscl_listview);

		
		VrShareAdapter Vr_Adpt = new VrShareAdapter(this);
		Vr_Adpt.Open();
		//...................To Seperate listtype depending on my shares or my shares with me
		if ("MyShares_Total".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllMySharedChilds(uemail);
			Key = "MyShares";
			Key1 = "MyShares_Total";
		} else if ("MyShares_Acepted".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAccepted(uemail);
			Key = "MyShares";
			Key1 = "MyShares_Acepted";
		} else if ("MyShares_Acepted_ReadOnly".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAcceptedReadOnly(uemail);
			Key = "MyShares";
			Key1 = "MyShares_Acepted_ReadOnly";
		} else if ("MyShares_Acepted_EdtShedle".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAcceptedEditShedle(uemail);
			Key = "MyShares";
			Key1 = "MyShares_Acepted_EdtShedle";
		} else if ("MyShares_Acepted_Conwr".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAcceptedConwr(uemail);
			Key = "MyShares";
			Key1 = "MyShares_Acepted_Conwr";
		} else if ("MyShares_Pending".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsPending(uemail);
			Key = "MyShares";
			Key1 = "MyShares_Pending";
		} else if ("MyShares_Rejected".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsRejected(uemail);
			Key = "MyShares";
			Key1 = "MyShares_Rejected";
			//..........To retrieve all shared child with me
		}else if ("haresWdMe_Total".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllSharedWdMeChilds(uemail);
			Key = "SharesWdMe";
			Key1 = "haresWdMe_Total";
		} else if ("SharesWdMe_Acepted".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAcceptedByMe(uemail);
			Key = "SharesWdMe";
			Key1 = "SharesWdMe_Acepted";
		} else if ("SharesWdMe_Acepted_ReadOnly".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAcceptedByMeReadOnly(uemail);
			Key = "SharesWdMe";
			Key1 = "SharesWdMe_Acepted_ReadOnly";
		} else if ("SharesWdMe_Acepted_EdtShedle".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAcceptedByMeEditShedle(uemail);
			Key = "SharesWdMe";
			Key1 = "SharesWdMe_Acepted_EdtShedle";
		} else if ("SharesWdMe_Acepted_Conwr".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsAcceptedByMeConwr(uemail);
			Key = "SharesWdMe";
			Key1 = "SharesWdMe_Acepted_Conwr";
		} else if ("SharesWdMe_Pending".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsPendingByMe(uemail);
			Key = "SharesWdMe";
			Key1 = "SharesWdMe_Pending";
		} else if ("SharesWdMe_Rejected".equals(ShareChildList_Key)) {
			cursor = Vr_Adpt.fetchAllChildNamesWhoseRequestIsRejectedByMe(uemail);
			Key = "SharesWdMe";
			Key1 = "SharesWdMe_Rejected";
		}
		// The loop walks the rows with moveToFirst, then moveToNext after each row, bounded by
		// getCount. An empty result adds no items and shows an empty list.
		cursor.moveToFirst(); 
		for (int i = 0; i < cursor.getCount(); i++) {
			
			String ShareId = cursor.getString(cursor.getColumnIndex("share_id"));
			String OwnerEmail = cursor.getString(cursor.getColumnIndex("owner_email"));
			String ShareEmail = cursor.getString(cursor.getColumnIndex("share_email"));
			String ChildId = cursor.getString(cursor.getColumnIndex("child_id"));
			String ReadOnly = cursor.getString(cursor.getColumnIndex("read_only"));
			String ScheduleEdit = cursor.getString(cursor.getColumnIndex("schedule_edit"));
			String Co_Owner = cursor.getString(cursor.getColumnIndex("co_owner"));
			String ReqSendOn = cursor.getString(cursor.getColumnIndex("req_sent_on"));
			String ReqAccept = cursor.getString(cursor.getColumnIndex("req_accept"));
			String ReqReject = cursor.getString(cursor.getColumnIndex("req_reject"));
			String ReqAcceptOn = cursor.getString(cursor.getColumnIndex("req_accept_on"));
			String ReqRejectOn = cursor.getString(cursor.getColumnIndex("req_reject_on"));
			String ChildName = cursor.getString(cursor.getColumnIndex("child_name"));
			// The "child_dob" column is stored in the item's ChildAge field.
			String ChildAge = cursor.getString(cursor.getColumnIndex("child_dob"));
			String ChildGender = cursor.getString(cursor.getColumnIndex("child_gender"));
			String ChildImage = cursor.getString(cursor.getColumnIndex("child_image"));
			//.........Check for duplicate child entry
			if(Key.equals("MyShares")){
				if (contains(ShareChildList_Array, ChildName)) {
					Log.d("childname1" , ""+ChildName);

				} else {
					ShareChildList_Array.add(new VaccRem_ShareChild_List_Item(
							ShareId, OwnerEmail, ShareEmail, ChildId, ReadOnly,
							ScheduleEdit, Co_Owner, ReqSendOn, ReqAccept,
							ReqReject, ReqAcceptOn, ReqRejectOn, ChildName,
							ChildAge, ChildGender, ChildImage,Key,Key1,ShareChildList_Key));

				}}else{
					// "SharesWdMe" rows use the constructor without key1, so their Key1 stays
					// null, and no duplicate check is made.
					ShareChildList_Array.add(new VaccRem_ShareChild_List_Item(
							ShareId, OwnerEmail, ShareEmail, ChildId, ReadOnly,
							ScheduleEdit, Co_Owner, ReqSendOn, ReqAccept,
							ReqReject, ReqAcceptOn, ReqRejectOn, ChildName,
							ChildAge, ChildGender, ChildImage,Key,ShareChildList_Key));
				}
			cursor.moveToNext();
		}
		Log.d("qwertyqwerty" , ""+ShareChildList_Array.size());
		// The adapter receives the whole list at once. android.R.id.text1 is passed as the text
		// view resource id.
		VaccRem_ShareChild_List_Adapter ShareListAdapter = new VaccRem_ShareChild_List_Adapter(this,android.R.id.text1, ShareChildList_Array);
		ShareChildList.setAdapter(ShareListAdapter);
	}
	//...................Check duplicate in List View
	boolean contains(ArrayList<VaccRem_ShareChild_List_Item> array, String name) {
		for (VaccRem_ShareChild_List_Item item : array) {
			if (item.getChildName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Delegates every key event unchanged to the parent activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every menu item falls to default and returns false, so this method consumes no selection
	 * itself.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return false;
		}
	}

}
