/*
 * Shows one tab of a child-sharing screen, built from a local share table: position 0 lists the
 * shares the logged-in user sent, split into accepted, pending and rejected sections, and position
 * 1 lists the shares sent to the user in the same three sections. On tab 0, when the "updated"
 * argument is "false", a worker thread downloads the user's share list, rebuilds the local share
 * table, calls updateDB to pull the user's children, vaccine records, profile and settings from a
 * second XML feed, and then restarts the share screen with updated set to "true", so the new
 * instance does not download again. dotheThing asks for confirmation, looks up a share id from two
 * TextViews, asks the server to remove that share, and restarts the screen when the server reports
 * success. onCreate sets uemail, nologin and parentlogin from the login and profile tables, and
 * every later method reads them, so onCreate must run first.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShareCardFragment extends Fragment {

    /**
     * Bundle key for the tab index that newInstance stores and onCreate reads back.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Tab index from the arguments: 0 builds the sent-shares tab, 1 the shared-with-me tab, and
     * any other value inflates the blank layout.
     */
    private int position;
	private LoginDBAdapter ChkLogin;
	/**
	 * uemail is the Email_Id of the login row and goes into every share query and request URL; it
	 * stays null when the login table is empty. updated is the "true"/"false" string from the
	 * arguments that decides whether tab 0 downloads a fresh share list.
	 */
	private String uemail,updated;
	Cursor c;
	/**
	 * Progress dialog shared by the refresh path and the remove path; each path creates a new one
	 * and its worker thread dismisses it, so a second overlapping request replaces the reference
	 * the first thread will dismiss.
	 */
	private ProgressDialog myDialog;
	/**
	 * Share-table adapter opened by the worker threads; onCreateView uses its own local adapter
	 * for the UI queries instead.
	 */
	VrShareAdapter vrShareAdapter;
	ProgressBar progressBar;
	String reason;
	/**
	 * Reassigned once per non-empty section on tab 0, so after onCreateView only the last
	 * section's adapter is held here; each ListView keeps its own reference through setAdapter.
	 */
	AddShareDetailsStatusAdapter customAdapter;
	/**
	 * Same pattern as customAdapter, but holds the adapter type used for the shared-with-me
	 * sections on tab 1.
	 */
	AddSharedWithMeDetailsStatusAdapter customAdapter1;

    /**
     * Tag name of each child record in the sync document, followed by the reminder field names
     * that updateDB reads inside each Reminder element.
     */
    static final String KEY_child = "child";
    static final String KEY_vacreminder_chngid = "vacreminder_chngid";
	static final String KEY_userid = "userid";
	static final String KEY_vacid = "vacid";
	static final String KEY_subdate = "subdate";
	static final String KEY_child_id= "child_id";

    /**
     * Tag name of a vaccine-opted record and the three field names read from it; the same
     * vaccine_id and child_id keys are reused by the given and skip sections.
     */
    static final String KEY_opt = "opt";
    static final String KEY_vaccine_opted_id= "vaccine_opted_id";
	static final String KEY_vaccine_cat_id = "vaccine_cat_id";
	static final String KEY_vaccine_id = "vaccine_id";

	/**
	 * Tag name of a vaccine-given record and its field names; the dose number is read with the
	 * literal "Dose_No", not with KEY_dose_no.
	 */
	static final String KEY_give = "give";
	static final String KEY_vaccine_given_id= "vaccine_given_id";
	static final String KEY_schedule_id = "schedule_id";
	static final String KEY_from_table = "from_table";
	static final String KEY_given_date = "given_date";

	static final String KEY_reminder_date = "reminder_date";
	/**
	 * KEY_Reminder is the tag whose elements updateDB upserts as reminder changes; the other names
	 * in this declaration are not read in this class.
	 */
	static final String KEY_GivenVaccine="GivenVaccine",KEY_SkipVaccine="SkipVaccine",KEY_Reminder="Reminder",KEY_OptedVaccine="OptedVaccine";

	static final String KEY_Added_Date = "Added_Date",KEY_VaccineReminderChange="VaccineReminderChange";
	static final String KEY_vaccine_email  = "vaccine_email";
	static final String KEY_Vaccine_Version  = "Vaccine_Version";

	/**
	 * Field names read from each plain skip element in updateDB's last upsert loop.
	 */
	static final String KEY_skipid= "skipid";
	static final String KEY_skip= "skipid";
	static final String KEY_schedule_year = "schedule_year";
	static final String KEY_skipdate = "skipdate";
	static final String KEY_Verify = "Verify";

	/**
	 * Field names read from each child element; their order matches the argument order of the
	 * child insert and update calls in updateDB.
	 */
	static final String KEY_child_name = "child_name";
	static final String KEY_dob = "dob";
	static final String KEY_sex = "sex";
	static final String KEY_address = "address";
	static final String KEY_email = "email";
	static final String KEY_mobile= "mobile";
	static final String KEY_refering_doctor = "refering_doctor";
	static final String KEY_doctor_email = "doctor_email";
	static final String KEY_user_id = "user_id";
	static final String KEY_countrycode="countrycode";
	static final String KEY_country = "country";
	static final String KEY_child_image = "child_image";
	static final String KEY_stateid = "stateid";
	static final String KEY_status = "status";
	static final String KEY_verifymobcode = "verifymobcode";
	static final String KEY_isverifymobcode = "isverifymobcode";
	static final String KEY_email_status="email_status";
	static final String KEY_sms_status ="sms_status";
	static final String KEY_parent_email_status= "parent_email_status";
	static final String KEY_parent_sms_status = "parent_sms_status";
	static final String KEY_resendtime = "resendtime";
	static final String KEY_resendcount = "resendcount";

	/**
	 * Reminder dose and reminder-number field names, read in the Reminder loop.
	 */
	static final String KEY_dose_no = "dose_no";
	static final String KEY_reminder_number = "reminder_number";

	static final String KEY_coun_id = "coun_id";
	static final String KEY_state_name = "state_name";

	static final String KEY_date_added = "date_added";

	/**
	 * Schedule id and schedule type read from Reminder elements, and the element carrying a
	 * child's Base64-encoded image.
	 */
	static final String KEY_schid ="schid";
	static final String KEY_schtype = "schtype";
	static final String KEY_image_data = "image_data";

	//Noti Child
	static final String NotiChildURL = "https://www.vaccine-app.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";

	static final String KEY_NoDue = "NoDue";

	/**
	 * Remove endpoint called by dotheThing with user_email and share_id query parameters; the
	 * reply is read from its Remove_Share element.
	 */
	private String RemoveChildShareURL = "http://www.vaccine-app.example/android_apps/Vaccine_Reminder/Remove_Child_Share.aspx";

	/**
	 * xml holds the last downloaded reply; share_id is set by dotheThing from the local share
	 * table, and when that lookup finds no row it keeps its earlier value, which is null on first
	 * use.
	 */
	String xml,share_id;

	String catid="";

	private ProfileDBAdapter ChkNewLogin;

	private String ab;

	private String SubmitURL="http://www.vaccine-app.example/android_apps/Health_portal/App_Submission/vac_Ask_Doctor.aspx";
	private String SubmitParentURL="http://www.vaccine-app.example/android_apps/Health_portal/App_Submission/vac_ParentAsk_Doctor.aspx";
	private String UpdateQueryURL="http://www.vaccine-app.example/android_apps/Health_portal/App_update/vac_my_queries.aspx";

	private Spinner spinner1;
	View rootView;
	LinearLayout qofdaylyout;
	RelativeLayout qofdayspinner;
	FrameLayout qofday;

	/**
	 * Share-list endpoint called with user_email; its reply has one VR_ShareList status element
	 * and one VR_Share element for each share.
	 */
	private String ShareListURL = "http://www.vaccine-app.example/android_apps/Vaccine_Reminder/VR_Share_List.aspx";
	private String AcceptChildShareURL = "http://www.vaccine-app.example/android_apps/Vaccine_Reminder/Accept_Child_Share.aspx";
	private String RejectChildShareURL = "http://www.vaccine-app.example/android_apps/Vaccine_Reminder/Reject_Child_Share.aspx";

	private ListView listView;

	/**
	 * parentlogin is true only when the profile row's parent column is exactly "True"; nologin is
	 * true when the login table has no rows, and both worker threads then show a login toast
	 * instead of contacting the server.
	 */
	boolean parentlogin = false;
	boolean nologin = false;

	/**
	 * Factory that stores the tab index and the updated flag in the argument bundle, which
	 * onCreate reads back. The fragment must be created this way, because onCreate calls
	 * getArguments() without a null check. Passing "false" as updated makes tab 0 refresh from the
	 * server; after a successful refresh the screen is restarted with "true". updated must be
	 * non-null for tab 0, since onCreateView calls trim() on it.
	 */
	public static ShareCardFragment newInstance(int position, String updated) {
		ShareCardFragment fragment = new ShareCardFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putString("updated", updated);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Loads the session state that the rest of the fragment depends on: the login email and the
	 * nologin and parentlogin flags. It then copies position and updated from the arguments into
	 * fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declares that this fragment adds options-menu items; onOptionsItemSelected then receives
		// the selections and marks every one handled.
		setHasOptionsMenu(true);

		ChkLogin = new LoginDBAdapter(getActivity());
		ChkNewLogin = new ProfileDBAdapter(getActivity());

		// The login adapter must be opened before fetchalllogin is called; the cursor it returns
		// is left open and handed to the activity.
		ChkLogin.Open();
		Cursor cLogin = ChkLogin.fetchalllogin();
		// Lets the activity deactivate and requery this cursor along with its own lifecycle,
		// instead of the fragment closing it.
		getActivity().startManagingCursor(cLogin);
		if (cLogin.getCount() != 0) {
			// The column is read without moving the cursor, so fetchalllogin has to return it
			// already on its first row; only the first login row's email is used.
			uemail = cLogin.getString(cLogin.getColumnIndex("Email_Id"));

			ChkNewLogin.Open();
			Cursor cProfile = ChkNewLogin.fetchallProfileDetails();
			getActivity().startManagingCursor(cProfile);
			// The count check short-circuits first, so an empty profile table never reaches
			// getString; the comparison is case-sensitive, so "true" or "TRUE" leaves parentlogin
			// false.
			if (cProfile.getCount() != 0 && cProfile.getString(cProfile.getColumnIndex("parent")).equals("True")) {
				parentlogin = true;
			}
		} else {
			// With no login row, uemail stays null; the tab 0 refresh thread and dotheThing test
			// this flag before building any URL.
			nologin = true;
		}

		// Read after the login check; onCreateView branches on this value and on updated, so both
		// must be set before the view is built.
		position = getArguments().getInt(ARG_POSITION);

		updated = getArguments().getString("updated");
		Log.d("updated",updated);

	}
	/**
	 * Inflates the layout for the tab in position and fills its three lists from the local share
	 * table. On tab 0 with updated "false" it first starts the background refresh, but it does not
	 * wait for it: the lists are filled right away from whatever the table holds, and the
	 * refreshed data appears when the thread restarts the screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		setHasOptionsMenu(true);

		// Sent-shares tab: both branches below fill the accepted, pending and rejected sections
		// from the same three owner-side queries; only the refresh thread differs.
		if (position == 0) {

			rootView = inflater.inflate(R.layout.my_shares, container, false);

			ImageView addButton = (ImageView) rootView.findViewById(R.id.ivLaunchPicker);
			TextView nochildadded = (TextView) rootView.findViewById(R.id.no_child_added);
			TextView nopending = (TextView) rootView.findViewById(R.id.no_requests_pending);
			TextView norejected = (TextView) rootView.findViewById(R.id.no_requests_rejected);
			ListView acceptedlv = (ListView) rootView.findViewById(R.id.name_list);
			ListView pendinglv = (ListView) rootView.findViewById(R.id.pending_list);
			ListView rejectedlv = (ListView) rootView.findViewById(R.id.rejected_list);
			RelativeLayout acceptedrl = (RelativeLayout) rootView.findViewById(R.id.addchildrelativelayout);
			RelativeLayout pendingrl = (RelativeLayout) rootView.findViewById(R.id.pendingchildrelativelayout);
			RelativeLayout rejectedrl = (RelativeLayout) rootView.findViewById(R.id.rejectedchildrelativelayout);
			TextView temp_text = (TextView) rootView.findViewById(R.id.temp_text);

			Cursor c_accepted, c_pending, c_rejected;
			VrShareAdapter shareAdapter;

			// The trimmed flag must equal "false" exactly; any other value, such as "true" after a
			// restart, skips the download and only reads the local table.
			if (updated.trim().equals("false")) {
				myDialog = new ProgressDialog(getActivity());
				myDialog.setMessage(getResources().getString(R.string.updating_share_list));
				myDialog.setCancelable(false);
				// The Cancel button only dismisses the dialog; the worker thread keeps running and
				// still finishes its network and database work, including the restart.
				myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

								try {
									dialog.dismiss();
								} catch (Exception e) {

								}
							}

						});

				myDialog.show();
				// All network and database work for the refresh runs on this thread; UI changes
				// such as toasts and alerts are posted back through runOnUiThread.
				Thread t = new Thread(new Runnable() {

					public void run() {
						try {

							// Without a login there is no email to query with, so the thread only
							// dismisses the dialog and shows the login toast on the UI thread.
							if (nologin) {
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										myDialog.dismiss();
										Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								});
							} else {
								XMLParser parser = new XMLParser();

								vrShareAdapter = new VrShareAdapter(getActivity());
								vrShareAdapter.Open();
								// The local share table is cleared before the request is made, so
								// if the download or parse throws, the table stays empty and the
								// catch block shows the connectivity alert.
								vrShareAdapter.deleteAllDetails();

								Vac_ReminderDBAdapter mgr = new Vac_ReminderDBAdapter(getActivity());
								mgr.Open(false);

								// The stored email is appended as-is as the user_email query
								// parameter; getXmlFromUrl blocks this worker thread until the
								// reply arrives.
								xml = parser.getXmlFromUrl(ShareListURL + "?user_email=" + uemail); // getting XML
								Log.d("URL", ShareListURL + "?user_email=" + uemail);
								Document doc = parser.getDomElement(xml);

								// Only the first VR_ShareList element is checked. Its "Sucess"
								// child, trimmed, must equal "True"; any other value, or a reply
								// without that element, skips the table rebuild and the restart
								// and falls through to the dismiss below.
								NodeList nl = doc.getElementsByTagName("VR_ShareList");

								Log.d("parser", String.valueOf(nl.getLength()));

								if (nl.getLength() != 0) {

									Element eParser = (Element) nl.item(0);

									Log.d("parser", parser.getValue(eParser, "Sucess").toString());
									String Verify = parser.getValue(eParser, "Sucess").toString()
											.trim();
									if (Verify.equals("True")) {

										NodeList nl_two = doc
												.getElementsByTagName("VR_Share");
										Log.d("nl_two", String.valueOf(nl_two.getLength()));
										if (nl_two.getLength() != 0) {
											// Each VR_Share element becomes one share-table row;
											// every field is read by child tag name, as
											// parser.getValue returns it for that tag.
											for (int i = 0; i < nl_two.getLength(); i++) {
												Element e_two = (Element) nl_two
														.item(i);

												String share_id = parser.getValue(e_two,
														"share_id");

												String owner_email = parser.getValue(e_two,
														"owner_email");

												String child_id = parser.getValue(e_two,
														"child_id");

												String share_email = parser.getValue(e_two,
														"share_email");

												String read_only = parser.getValue(e_two,
														"read_only");

												String schedule_edit = parser.getValue(e_two,
														"schedule_edit");

												String co_owner = parser.getValue(e_two,
														"co_owner");

												String req_sent_on = parser.getValue(e_two,
														"req_sent_on");

												String req_accept = parser.getValue(e_two,
														"req_accept");

												String req_reject = parser.getValue(e_two,
														"req_reject");

												String req_accept_on = parser.getValue(e_two,
														"req_accept_on");

												String req_reject_on = parser.getValue(e_two,
														"req_reject_on");

												String owner_name = parser.getValue(e_two,
														"owner_name");

												String email = parser.getValue(e_two,
														"email");

												String child_name = parser.getValue(e_two,
														"child_name");

												String child_dob = parser.getValue(e_two,
														"child_dob");

												String child_gender = parser.getValue(e_two,
														"child_gender");

												String child_country = parser.getValue(e_two,
														"child_country");

												String child_schedule_year = parser.getValue(e_two,
														"child_schedule_year");

												String child_stateid = parser.getValue(e_two,
														"child_stateid");

												String child_image = parser.getValue(e_two,
														"child_image");

												// Values are passed by position, and share_email
												// comes before child_id here even though they are
												// read in the other order, so the argument list must
												// match the adapter method's parameter order, not
												// the read order.
												vrShareAdapter.insertIntoVrChildShareTable(share_id,owner_email,
														share_email,child_id,read_only,schedule_edit,
														co_owner,req_sent_on,req_accept,req_reject,req_accept_on,
														req_reject_on,owner_name,child_name,child_dob,child_gender,
														child_country,child_stateid,child_schedule_year,child_image);

											}

											// Runs only when the reply contains at least one
											// share. It executes on this worker thread, so the
											// long second download and all of its database writes
											// stay off the UI thread, and the restart below waits
											// until the sync has finished.
											updateDB();
										}

										try {
											myDialog.dismiss();
										} catch (Exception e) {

										}
										// The current screen is finished and a fresh one is
										// started with updated "true", so the new tab 0 reads the
										// rebuilt table without downloading again; "position" "0"
										// and "from" "tab" are passed as extras for the started
										// screen to read.
										getActivity().finish();

										Intent intent = new Intent(getActivity(), ShareTabStripFragment.class);
										Bundle c = new Bundle();
										c.putString("from", "tab");
										c.putString("position", "0");
										c.putString("updated", "true");
										intent.putExtras(c);
										startActivity(intent);
									}
								}

								// Reached when the status is not "True" or the list element is
								// missing; the dialog is closed and the screen is left as it is.
								try {
									myDialog.dismiss();
								} catch (Exception e) {

								}
							}
						} catch (Exception e) {

							try {
								myDialog.dismiss();
							} catch (Exception ex) {

							}
							e.printStackTrace();
							// The alert is wrapped in its own try because getActivity() returns
							// null once the fragment is detached; the exception is then swallowed
							// instead of ending the thread with an uncaught error.
							try {

								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										new AlertDialog.Builder(getActivity())
												.setTitle(getResources().getString(R.string.Share_Child))
												.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
												.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

													}
												}).show();
									}
								});

							} catch (Exception ex) {

							}
						}

					}
				});
				t.start();

				// This adapter is opened on the UI thread and is separate from the worker's
				// vrShareAdapter, so these queries run concurrently with the worker's delete and
				// insert calls.
				shareAdapter = new VrShareAdapter(rootView.getContext());
				shareAdapter.Open();

				//Check Accepted List
				c_accepted = shareAdapter.fetchAllChildNamesWhoseRequestIsAccepted(uemail);
				Log.d("c accepted count", String.valueOf(c_accepted.getCount()));
				if (c_accepted.getCount() != 0) {

					customAdapter = new AddShareDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsAccepted(uemail), "accepted");
					acceptedlv.setAdapter(customAdapter);
					// Sized to the full height of all its rows, so every row is shown and the list
					// does not need to scroll on its own.
					setListViewHeightBasedOnChildren(acceptedlv);

				} else {

					// An empty section hides its whole layout, header and list together.
					acceptedrl.setVisibility(View.GONE);

				}

				c_pending = shareAdapter.fetchAllChildNamesWhoseRequestIsPending(uemail);
				Log.d("ce pending count", String.valueOf(c_pending.getCount()));

				if (c_pending.getCount() != 0) {

					customAdapter = new AddShareDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsPending(uemail), "pending");
					pendinglv.setAdapter(customAdapter);
					setListViewHeightBasedOnChildren(pendinglv);

				} else {

					pendingrl.setVisibility(View.GONE);

				}

				c_rejected = shareAdapter.fetchAllChildNamesWhoseRequestIsRejected(uemail);
				Log.d("ce pending count", String.valueOf(c_rejected.getCount()));

				if (c_rejected.getCount() != 0) {

					customAdapter = new AddShareDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsRejected(uemail), "rejected");
					rejectedlv.setAdapter(customAdapter);
					setListViewHeightBasedOnChildren(rejectedlv);

				} else {

					rejectedrl.setVisibility(View.GONE);

				}

				// The placeholder text appears only when all three sections are empty, that is,
				// when the user has no sent shares in any state.
				if (c_accepted.getCount() == 0 && c_pending.getCount() == 0 && c_rejected.getCount() == 0) {
					temp_text.setVisibility(View.VISIBLE);
				}

			} else {

				shareAdapter = new VrShareAdapter(rootView.getContext());
				shareAdapter.Open();

				c_accepted = shareAdapter.fetchAllChildNamesWhoseRequestIsAccepted(uemail);
				Log.d("c accepted count", String.valueOf(c_accepted.getCount()));
				if (c_accepted.getCount() != 0) {

					customAdapter = new AddShareDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsAccepted(uemail), "accepted");
					acceptedlv.setAdapter(customAdapter);
					setListViewHeightBasedOnChildren(acceptedlv);

				} else {

					acceptedrl.setVisibility(View.GONE);

				}

				c_pending = shareAdapter.fetchAllChildNamesWhoseRequestIsPending(uemail);
				Log.d("ce pending count", String.valueOf(c_pending.getCount()));

				if (c_pending.getCount() != 0) {

					customAdapter = new AddShareDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsPending(uemail), "pending");
					pendinglv.setAdapter(customAdapter);
					setListViewHeightBasedOnChildren(pendinglv);

				} else {

					pendingrl.setVisibility(View.GONE);

				}

				c_rejected = shareAdapter.fetchAllChildNamesWhoseRequestIsRejected(uemail);
				Log.d("ce pending count", String.valueOf(c_rejected.getCount()));

				if (c_rejected.getCount() != 0) {

					customAdapter = new AddShareDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsRejected(uemail), "rejected");
					rejectedlv.setAdapter(customAdapter);
					setListViewHeightBasedOnChildren(rejectedlv);

				} else {

					rejectedrl.setVisibility(View.GONE);

				}

				if (c_accepted.getCount() == 0 && c_pending.getCount() == 0 && c_rejected.getCount() == 0) {

					temp_text.setVisibility(View.VISIBLE);

				}

			}

			// Each section header opens the full list for that section; the key string tells the
			// list screen which owner-side status to load.
			showList(nochildadded, "MyShares_Acepted");
			showList(nopending, "MyShares_Pending");
			showList(norejected, "MyShares_Rejected");

			// The add button opens the screen for sharing a child.
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), ShareChild.class);
					startActivity(intent);
				}
			});

		} else if (position == 1) {

			rootView = inflater.inflate(R.layout.shared_with_me, container, false);
			TextView nochildadded = (TextView) rootView.findViewById(R.id.no_child_added);
			TextView nopending = (TextView) rootView.findViewById(R.id.no_requests_pending);
			TextView norejected = (TextView) rootView.findViewById(R.id.no_requests_rejected);
			ListView acceptedlv = (ListView) rootView.findViewById(R.id.name_list);
			ListView pendinglv = (ListView) rootView.findViewById(R.id.pending_list);
			ListView rejectedlv = (ListView) rootView.findViewById(R.id.rejected_list);
			RelativeLayout acceptedrl = (RelativeLayout) rootView.findViewById(R.id.addchildrelativelayout);
			RelativeLayout pendingrl = (RelativeLayout) rootView.findViewById(R.id.pendingchildrelativelayout);
			RelativeLayout rejectedrl = (RelativeLayout) rootView.findViewById(R.id.rejectedchildrelativelayout);
			TextView temp_text = (TextView) rootView.findViewById(R.id.temp_text);

			Cursor c_accepted, c_pending, c_rejected;

			VrShareAdapter shareAdapter = new VrShareAdapter(rootView.getContext());
			shareAdapter.Open();

			// Shares addressed to uemail that have been accepted; as on tab 0, the count cursor is
			// kept for the final empty check and the list gets a fresh cursor.
			c_accepted = shareAdapter.fetchAllChildNamesWhoseRequestIsAcceptedByMe(uemail);
			Log.d("c accepted count", String.valueOf(c_accepted.getCount()));
			if (c_accepted.getCount() != 0) {

				customAdapter1 = new AddSharedWithMeDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsAcceptedByMe(uemail), "accepted");
				acceptedlv.setAdapter(customAdapter1);
				setListViewHeightBasedOnChildren(acceptedlv);

			} else {

				acceptedrl.setVisibility(View.GONE);

			}

			c_pending = shareAdapter.fetchAllChildNamesWhoseRequestIsPendingByMe(uemail);
			Log.d("ce pending count", String.valueOf(c_pending.getCount()));

			if (c_pending.getCount() != 0) {

				customAdapter1 = new AddSharedWithMeDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsPendingByMe(uemail), "pending");
				pendinglv.setAdapter(customAdapter1);
				setListViewHeightBasedOnChildren(pendinglv);

			} else {

				pendingrl.setVisibility(View.GONE);

			}

			c_rejected = shareAdapter.fetchAllChildNamesWhoseRequestIsRejectedByMe(uemail);
			Log.d("ce pending count", String.valueOf(c_rejected.getCount()));

			if (c_rejected.getCount() != 0) {

				customAdapter1 = new AddSharedWithMeDetailsStatusAdapter(rootView.getContext(), shareAdapter.fetchAllChildNamesWhoseRequestIsRejectedByMe(uemail), "rejected");
				rejectedlv.setAdapter(customAdapter1);
				setListViewHeightBasedOnChildren(rejectedlv);

			} else {

				rejectedrl.setVisibility(View.GONE);

			}

			if (c_accepted.getCount() == 0 && c_pending.getCount() == 0 && c_rejected.getCount() == 0) {

				temp_text.setVisibility(View.VISIBLE);

			}

			// These keys select the recipient-side lists, just as the MyShares keys do for tab 0.
			showList(nochildadded, "SharesWdMe_Acepted");
			showList(nopending, "SharesWdMe_Pending");
			showList(norejected, "SharesWdMe_Rejected");

		} else {
			// Any position other than 0 or 1 gets a blank layout with no lists or listeners.
			rootView = inflater.inflate(R.layout.blank, container, false);
		}



		return rootView;
		
	}

	/* Normal List View */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// A list without an adapter keeps its current height.
		if (listAdapter == null)
			return;

		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);

		for (int i = 0; i < listAdapter.getCount(); i++) {
			// A new row view is requested for each position, with no view to recycle, so every row
			// is inflated just for measuring.
			View view = listAdapter.getView(i, null, listView);

			if (view != null) {
				// Each row gets fresh WRAP_CONTENT params before measuring, so measure works from
				// the row's content size instead of any height already attached to it.
				view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

				view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}

		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// One divider is added for each gap between rows, count − 1 in total; callers call this
		// only after a non-zero count check, so that term is never negative here.
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);

		listView.setLayoutParams(params);
		// Setting new params triggers a new layout pass in which the list takes its computed
		// height.
		listView.requestLayout();
	}

	/**
	 * Asks the user to confirm removing a share, then runs the removal on a worker thread. The
	 * share is identified by the current text of the two TextViews, which fetchShareId matches
	 * against the local share table. On a "True" reply the screen is restarted, and a
	 * removed-share alert is posted afterwards. "No" only closes the dialog.
	 */
	public void dotheThing(final TextView children,final TextView share_em_message) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
		builder.setMessage(getResources().getString(R.string.del_share_req))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {

								// A new progress dialog replaces the field, so the worker thread
								// started below dismisses this one.
								myDialog = new ProgressDialog(getActivity());
								myDialog.setMessage(getResources().getString(R.string.del_pend_req));
								myDialog.setCancelable(false);
								myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
										getResources().getString(R.string.Cancel),
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												try {
													dialog.dismiss();
												} catch (Exception e) {

												}
											}

										});

								myDialog.show();

								Thread t = new Thread(new Runnable() {

									public void run() {
										try {


											// With nologin set there is no email to send, so the
											// else branch only shows the login toast.
											if (!nologin) {

												XMLParser parser = new XMLParser();

													vrShareAdapter = new VrShareAdapter(getActivity());
													vrShareAdapter.Open();

													// The lookup uses the text displayed in the two
													// views, so it finds a row only while that text
													// still matches the stored values; the first match's
													// share_id is trimmed before it goes into the URL.
													Cursor cur = vrShareAdapter.fetchShareId(children.getText().toString(),share_em_message.getText().toString());
													if(cur.getCount() != 0)
													{
														cur.moveToFirst();
														share_id = cur.getString(cur.getColumnIndex("share_id")).trim();
													}

													Vac_ReminderDBAdapter mgr = new Vac_ReminderDBAdapter(getActivity());
													mgr.Open(false);

													// Both query values are appended unencoded; share_id
													// keeps its earlier value when the lookup above
													// returned no rows.
													xml = parser.getXmlFromUrl(RemoveChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id); // getting XML
													Log.d("URL", RemoveChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id);
													Document doc = parser.getDomElement(xml);

													// Success means the first Remove_Share element's
													// trimmed "Sucess" child equals "True"; anything
													// else only closes the dialog.
													NodeList nl = doc.getElementsByTagName("Remove_Share");
													boolean removed = false;

													Log.d("parser", String.valueOf(nl.getLength()));

													if (nl.getLength() != 0) {

														Element eParser = (Element) nl.item(0);

														Log.d("parser", parser.getValue(eParser, "Sucess").toString());
														String Verify = parser.getValue(eParser, "Sucess").toString().trim();
														if (Verify.equals("True")) {

															// Finishes this screen and opens a new share screen
															// on tab 0 with updated "true", marked "from"
															// "delete", so it reads the local table without
															// downloading; removed is set so the alert below is
															// shown.
															getActivity().finish();

															Intent intent = new Intent(getActivity(), ShareTabStripFragment.class);
															Bundle c = new Bundle();
															c.putString("from", "delete");
															removed = true;
															c.putString("position", "0");
															c.putString("updated", "true");
															intent.putExtras(c);
															startActivity(intent);

														}

													}
												try {
													myDialog.dismiss();
												} catch (Exception e) {

												}
												// The removed-share alert is posted to the UI thread
												// after the restart has been requested; any
												// exception it raises, such as from a null activity,
												// is swallowed.
												if (removed) getActivity().runOnUiThread(new Runnable() {
													public void run() {
														try {

															AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

															alertDialog.setTitle(getResources().getString(R.string.Share_Child));
															alertDialog.setMessage(getResources().getString(R.string.share_removed));

															alertDialog.show();
															getActivity().finish();

														} catch (Exception e) {

														}
													}
												});

											} else {

												getActivity().runOnUiThread(new Runnable() {
													public void run() {
														myDialog.dismiss();
														Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
														toast.setGravity(Gravity.CENTER, 0, 0);
														toast.show();
													}
												});

											}
										} catch (Exception e) {

											try {
												myDialog.dismiss();
											} catch (Exception ex) {

											}
											e.printStackTrace();

											getActivity().runOnUiThread(new Runnable() {
												public void run() {
													new AlertDialog.Builder(getActivity())
															.setTitle(getResources().getString(R.string.Share_Child))
															.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
															.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int which) {

																}
															}).show();
												}
											});

										}

									}
								});
								t.start();

							}
						})
				.setNegativeButton(getResources().getString(R.string.No),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								try {
									dialog.dismiss();
								} catch (Exception e) {

								}
							}
						});

		// Creating an alert dialog window
		android.app.AlertDialog alert = builder.create();

		// Showing the alert dialog
		alert.show();
	}

	/**
	 * Every menu selection is reported as handled and nothing is done, so the selection is not
	 * passed on to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return true;
	}

	public void addListenerOnSpinnerItemSelection() {
	}

	/**
	 * Returns true when the ConnectivityManager reports an active network, without checking
	 * whether that network is actually connected. It reads rootView's context, so it can only be
	 * called after onCreateView has set rootView.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}

	// A section's header opens its shares in VaccRem_ShareChild_List, keyed as that list reads them
	void showList(View header, final String ShareChildList_Key) {
		// The click opens VaccRem_ShareChild_List with the key as the "ShareChildList_Key" extra.
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), VaccRem_ShareChild_List.class);
				intent.putExtra("ShareChildList_Key", ShareChildList_Key);
				startActivity(intent);
			}
		});
	}

	/**
	 * Brings the local database in line with the server's data for the logged-in email. Almost
	 * every section follows one pattern: for each element, look up the row by its id, update it if
	 * found or insert it if not, append the id to a comma-separated list, and after the loop
	 * delete the rows whose ids are not in that list. For example, ids 12 and 15 give "12,15", and
	 * other rows are pruned. A section with no elements passes an empty string to its delete call.
	 * Finally, schedules are regenerated for every local child. It blocks on the network and must
	 * run off the UI thread.
	 */
	public void updateDB()
	{

		// The email is read again from the login table instead of taken from uemail. The cursor is
		// read after its adapter is closed, so fetchalllogin's cursor must stay usable after
		// close.
		LoginDBAdapter mhh = new LoginDBAdapter(getActivity());
		mhh.Open();
		Cursor cqq = mhh.fetchalllogin();
		mhh.close();
		String email = "";
		if (cqq.getCount() != 0)
		{
			email = cqq.getString(cqq.getColumnIndex("Email_Id"));
		}
		cqq.close();

		// With no login row, the email stays "" and the whole sync is skipped.
		if(!email.equals(""))
		{

			XMLParser parser = new XMLParser();

			// A single request returns every section; all the NodeLists below are taken from this
			// one document before any database write.
			String xml = parser.getXmlFromUrl(NotiChildURL + "?user_email=" + email); // getting XML
			Document doc = parser.getDomElement(xml);

			NodeList nl_Child = doc.getElementsByTagName(KEY_child);

			NodeList nl_Opted = doc.getElementsByTagName(KEY_opt);

			NodeList nl_Given = doc.getElementsByTagName(KEY_give);

			NodeList nl_Reminder = doc.getElementsByTagName(KEY_Reminder);

			NodeList nl_Education = doc.getElementsByTagName("Education");

			NodeList nl_Profession= doc.getElementsByTagName("Profession");

			NodeList nl_Profile = doc.getElementsByTagName("UserProfile");

			NodeList nl_Setting = doc.getElementsByTagName("VacReminderSettings");

			NodeList nl_VaccineName = doc.getElementsByTagName("UserVacName");

			NodeList nl_Vaccine_Schedule = doc.getElementsByTagName("UserVacSchedule");

			NodeList nl_Vaccine_Assign = doc.getElementsByTagName("UserVacAssign");

			NodeList nl_Skip = doc.getElementsByTagName("skip");
			NodeList nl_Version = doc.getElementsByTagName(KEY_Vaccine_Version);

			Vac_ReminderDBAdapter childrendbhelper = new Vac_ReminderDBAdapter(getActivity());
			childrendbhelper.Open(false);

			ProfileDBAdapter profiledb = new ProfileDBAdapter(getActivity());
			profiledb.Open();

			// dose, List and doseCount are reused for every child, here and in the final
			// regeneration pass; each child's values are written before the next child overwrites
			// them.
			byte[] dose = null;
			byte[] List = null;
			DoseCount doseCount = null;

			// Collects the ids of every child element so that local children missing from the feed
			// can be deleted afterwards.
			String child_id_all = "";
			for (int s = 0; s < nl_Child.getLength(); s++) {
				Element child = (Element) nl_Child.item(s);

				String child_id = parser.getValue(child, KEY_child_id);
				String child_name = parser.getValue(child, KEY_child_name);
				String dob = parser.getValue(child, KEY_dob);
				String sex = parser.getValue(child, KEY_sex);
				String address = parser.getValue(child, KEY_address);
				String email_child = parser.getValue(child, KEY_email);
				String mobile = parser.getValue(child, KEY_mobile);
				String refering_doctor = parser.getValue(child, KEY_refering_doctor);
				String doctor_email = parser.getValue(child, KEY_doctor_email);
				String user_id = parser.getValue(child, KEY_user_id);
				String date_added = parser.getValue(child, KEY_date_added);
				String country = parser.getValue(child, KEY_country);
				String vaccine_email = parser.getValue(child, KEY_vaccine_email);
				String child_image = parser.getValue(child, KEY_child_image);
				String verifymobcode = parser.getValue(child, KEY_verifymobcode);
				String isverifymobcode = parser.getValue(child, KEY_isverifymobcode);
				String countrycode = parser.getValue(child, KEY_countrycode);
				String email_status = parser.getValue(child, KEY_email_status);
				String sms_status = parser.getValue(child, KEY_sms_status);
				String parent_email_status = parser.getValue(child, KEY_parent_email_status);
				String parent_sms_status = parser.getValue(child, KEY_parent_sms_status);
				String schedule_year = parser.getValue(child, KEY_schedule_year);
				String stateid = parser.getValue(child, KEY_stateid);
				String resendtime = parser.getValue(child, KEY_resendtime);
				String resendcount = parser.getValue(child, KEY_resendcount);
				String verify = parser.getValue(child, KEY_Verify);
				String image_data_encode = parser.getValue(child, KEY_image_data);
				String customsch = parser.getValue(child, "customsch");

				    byte[] image_data = null;
				    // An empty image field stores null; otherwise the Base64 text is decoded with
				    // the DEFAULT flags into raw bytes for the child row.
				    if(!image_data_encode.equals("")) {
                        image_data = Base64.decode(image_data_encode, Base64.DEFAULT);
                    }

                    // Existing children are updated in full, and their custom-schedule value is
                    // written with a separate call; new children are inserted with the same fields
                    // plus that value.
                    Cursor cNoti = childrendbhelper.fetchChildrenByChildID(child_id);
					if (cNoti.getCount() != 0) {

						//update
						childrendbhelper.updateChildrenFull(child_id, child_name, dob, sex, address, email_child, mobile, refering_doctor, doctor_email, user_id,
								date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode,
								countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid,
								resendtime, resendcount, verify, image_data);

						childrendbhelper.updateChildrenCustom(child_id,customsch);

						// The stored dob, sex, schedule year, country and state are read from the
						// row as it was before the update above.
						String dbdob = cNoti.getString(cNoti.getColumnIndex("dob"));
						String dbgndr = cNoti.getString(cNoti.getColumnIndex("sex"));
						String dbsch_yr = cNoti.getString(cNoti.getColumnIndex("schedule_year"));
						String dbcoun = cNoti.getString(cNoti.getColumnIndex("country"));
						String dbsta = cNoti.getString(cNoti.getColumnIndex("stateid"));

						// the comparison result is not used; schedules are regenerated below anyway
						if (dbdob.equals(dob) && dbgndr.equals(sex) && dbsch_yr.equals(schedule_year) && dbcoun.equals(country)) {
							dbsta.equals(stateid);
						}

					} else {
						//to insert
						childrendbhelper.insertChildren(child_id, child_name, dob, sex, address, email_child, mobile, refering_doctor, doctor_email,
								user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode,
								countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid,
								null, null, "0", "0", "0", "0",
								resendtime, resendcount, verify, image_data, customsch);
					}

					cNoti.close();

					// Schedules are regenerated only for children with a country. The dob is
					// parsed by ConvertToDate, which gives null when the text does not match its
					// pattern, and that null is passed on to VaccineWiseSchedule.
					if (!country.equals("")) {
						boolean due = false;

						Calendar nowAppear = Calendar.getInstance();
						Date today = nowAppear.getTime();

						Date child_dob_date = ConvertToDate(dob);

						GenerateSchedules gen = new GenerateSchedules(getActivity());

						// The grouped and date-wise schedule results are turned into byte arrays
						// by the two Convert methods, and the colour counts come from Res.dosecnt;
						// all three are written back to the child row below.
						GetChildSchedule Res = gen.VaccineWiseSchedule(child_id, country, sex, schedule_year, child_dob_date, stateid, false);
						List = gen.ConvertListWiseToJSON(Res.groupitems);
						dose = gen.ConvertDateWiseToJSON(Res.doseitems);

						doseCount = Res.dosecnt;

						//insert into group item table
						gen.UpdateDoseItemTable(child_id, child_name, Res.doseitems, String.valueOf(due));

						childrendbhelper.updateChildrenListSchedule(child_id, List);
						childrendbhelper.updateChildrenDoseSchedule(child_id, dose);

						childrendbhelper.updateChildrenDoseCount(child_id, String.valueOf(doseCount.RedCount),
								String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
					}

                if (child_id_all.equals(""))
                    child_id_all = child_id;
                else
                    child_id_all = child_id_all + "," + child_id;

            }

            //Delete Child
            childrendbhelper.deleteChildrenByNotID(child_id_all);

            // Opted vaccines: the plain "opt" section, keyed by vaccine_opted_id.
            String various_id = "";
            for (int s = 0; s < nl_Opted.getLength(); s++) {
                Element opted = (Element) nl_Opted.item(s);

                String vaccine_opted_id = parser.getValue(opted, KEY_vaccine_opted_id);
                String vaccine_cat_id = parser.getValue(opted, KEY_vaccine_cat_id);
                String vaccine_id = parser.getValue(opted, KEY_vaccine_id);
                String child_id = parser.getValue(opted, KEY_child_id);

                // The lookup's second argument is fetched for each child from childrendbhelper
                // after the child loop above has written each child's customsch value, so this
                // loop has to stay after the child loop.
                Cursor cNoti = childrendbhelper.fetchVaccineOptedsBYOptedID(vaccine_opted_id,childrendbhelper.fetchChildrenCustom(child_id));
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);

                } else {
                    //to insert
                    childrendbhelper.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);

                }

                cNoti.close();

                if (various_id.equals(""))
                    various_id = vaccine_opted_id;
                else
                    various_id = various_id + "," + vaccine_opted_id;

            }

            //Vaccine Opted Check Deleted
            childrendbhelper.deleteVaccineOptedByNotOptedID(various_id,false);

            String give_id = "";
            for (int s = 0; s < nl_Given.getLength(); s++) {
                Element give = (Element) nl_Given.item(s);

                String vaccine_given_id = parser.getValue(give, KEY_vaccine_given_id);
                String schedule_id = parser.getValue(give, KEY_schedule_id);
                String child_id = parser.getValue(give, KEY_child_id);
                String from_table = parser.getValue(give, KEY_from_table);
                String given_date = parser.getValue(give, KEY_given_date);
                // DOM tag names are case-sensitive, so this reads "Dose_No" and would not match an
                // element named "dose_no".
                String dose_no = parser.getValue(give, "Dose_No");
                String brand_id = parser.getValue(give, "brand_id");
                String stock_id = parser.getValue(give, "stock_id");
                String batch_number = parser.getValue(give, "batch_number");

                String expiry_date = parser.getValue(give, "expiry_date");
                String body_site = parser.getValue(give, "body_site");
                String vac_route = parser.getValue(give, "vac_route");
                String given_notes = parser.getValue(give, "given_notes");

                Cursor cNoti = childrendbhelper.fetchAllVaccineGivensByGivenID(vaccine_given_id,childrendbhelper.fetchChildrenCustom(child_id));
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date,dose_no,brand_id,stock_id,batch_number
                            ,expiry_date,body_site,vac_route,given_notes);

                } else {
                    //to insert
                    childrendbhelper.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date,dose_no,brand_id,stock_id,batch_number
                            ,expiry_date,body_site,vac_route,given_notes);

                }

                cNoti.close();

                if (give_id.equals(""))
                    give_id = vaccine_given_id;
                else
                    give_id = give_id + "," + vaccine_given_id;

            }

            //Vaccine Given Check Deleted
            childrendbhelper.deleteVaccineGivenByNoGivenID(give_id,false);

            // The vrc_ sections repeat the upsert-and-prune pattern for a second set of tags, with
            // every field name prefixed "vrc_" and true passed as the flag argument.
            NodeList nl_vrcOPTed = doc.getElementsByTagName("vrc_opt");

            String various_id_vrc = "";
            for (int s = 0; s < nl_vrcOPTed.getLength(); s++) {
                Element opted = (Element) nl_vrcOPTed.item(s);

                String vaccine_opted_id = parser.getValue(opted, "vrc_vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(opted, "vrc_vaccine_cat_id");
                String vaccine_id = parser.getValue(opted, "vrc_opted_vaccine_id");
                String child_id = parser.getValue(opted, "vrc_opted_child_id");

                // The same lookup, update and insert methods as the plain opt loop, so a vrc_opt
                // element and a plain opt element that share an id reach the same method calls.
                Cursor cNoti = childrendbhelper.fetchVaccineOptedsBYOptedID(vaccine_opted_id,childrendbhelper.fetchChildrenCustom(child_id));
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);

                } else {
                    //to insert
                    childrendbhelper.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);

                }

                cNoti.close();

                if (various_id_vrc.equals(""))
                    various_id_vrc = vaccine_opted_id;
                else
                    various_id_vrc = various_id_vrc + "," + vaccine_opted_id;

            }

            //Vaccine Opted Check Deleted
            childrendbhelper.deleteVaccineOptedByNotOptedID(various_id_vrc,true);

            // Given vaccines from vrcgive elements; each field carries the vrc_ prefix, and the
            // rows go through the same given-row methods as above.
            NodeList nl_vrcGiven = doc.getElementsByTagName("vrcgive");

            String give_id_vrc = "";
            for (int s = 0; s < nl_vrcGiven.getLength(); s++) {
                Element give = (Element) nl_vrcGiven.item(s);

                String vaccine_given_id = parser.getValue(give, "vrc_vaccine_given_id");
                String schedule_id = parser.getValue(give, "vrc_given_schedule_id");
                String child_id = parser.getValue(give, "vrc_given_child_id");
                String from_table = parser.getValue(give, "vrc_give_from_table");
                String given_date = parser.getValue(give, "vrc_given_date");
                String dose_no = parser.getValue(give, "vrc_Dose_No");
                String brand_id = parser.getValue(give, "vrc_brand_id");
                String stock_id = parser.getValue(give, "vrc_stock_id");
                String batch_number = parser.getValue(give, "vrc_batch_number");

                String expiry_date = parser.getValue(give, "vrc_expiry_date");
                String body_site = parser.getValue(give, "vrc_body_site");
                String vac_route = parser.getValue(give, "vrc_vac_route");
                String given_notes = parser.getValue(give, "vrc_given_notes");

                Cursor cNoti = childrendbhelper.fetchAllVaccineGivensByGivenID(vaccine_given_id,childrendbhelper.fetchChildrenCustom(child_id));
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date,dose_no,brand_id,stock_id,batch_number
                            ,expiry_date,body_site,vac_route,given_notes);

                } else {
                    //to insert
                    childrendbhelper.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date,dose_no,brand_id,stock_id,batch_number
                            ,expiry_date,body_site,vac_route,given_notes);

                }

                cNoti.close();

                if (give_id_vrc.equals(""))
                    give_id_vrc = vaccine_given_id;
                else
                    give_id_vrc = give_id_vrc + "," + vaccine_given_id;

            }

            //Vaccine Given Check Deleted
            childrendbhelper.deleteVaccineGivenByNoGivenID(give_id_vrc,true);

            // Skipped vaccines from vrcskip elements. The local names are reused from the opted
            // loop: vaccine_opted_id holds the skip id, vaccine_cat_id the schedule id and
            // vaccine_id the vaccine id.
            NodeList nl_vrSkip = doc.getElementsByTagName("vrcskip");

            String various_skip_id_vrc = "";
            for (int s = 0; s < nl_vrSkip.getLength(); s++) {
                Element skr = (Element) nl_vrSkip.item(s);

                String vaccine_opted_id = parser.getValue(skr, "vrc_skipid");
                String vaccine_cat_id = parser.getValue(skr, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(skr, "vrc_skip_vaccine_id");
                String child_id = parser.getValue(skr, "vrc_skip_child_id");

                String from_table = parser.getValue(skr, "vrc_skip_from_table");
                String dose_no = parser.getValue(skr, "vrc_skip_Dose_No");
                String skipdate = parser.getValue(skr, "vrc_skipdate");
                String skip_notes = parser.getValue(skr, "vrc_skip_notes");

                Cursor cNoti = childrendbhelper.fetchSkipVaccineBySkipID(vaccine_opted_id,childrendbhelper.fetchChildrenCustom(child_id));
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateSkip_Vaccine(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);

                } else {
                    //to insert
                    childrendbhelper.insertSkip_Vaccine(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);

                }

                cNoti.close();

                if (various_skip_id_vrc.equals(""))
                    various_skip_id_vrc = vaccine_opted_id;
                else
                    various_skip_id_vrc = various_skip_id_vrc + "," + vaccine_opted_id;

            }

            //Skip Vaccine Check Deleted
            childrendbhelper.deleteSkipVaccineByNotSkipID(various_skip_id_vrc,true);

            // Vaccine categories. Here vaccine_opted_id holds the category id, vaccine_cat_id the
            // name, vaccine_id the submission date and child_id the status; lookups are by
            // category id with the flag true.
            NodeList nl_vrcategory = doc.getElementsByTagName("vrc_category");

            String various_catid_vrc = "";
            for (int s = 0; s < nl_vrcategory.getLength(); s++) {
                Element category = (Element) nl_vrcategory.item(s);

                String vaccine_opted_id = parser.getValue(category, "vrc_catid");
                String vaccine_cat_id = parser.getValue(category, "vrc_catname");
                String vaccine_id = parser.getValue(category, "vrc_cat_subdate");
                String child_id = parser.getValue(category, "vrc_cat_status");
                String oldcatid = parser.getValue(category, "vrc_oldcatid");

                Cursor cNoti = childrendbhelper.fetchCategoryByCatID(vaccine_opted_id,true);
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateVaccineCategory(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,oldcatid,true);

                } else {
                    //to insert
                    childrendbhelper.insertVaccineCategory(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,oldcatid,true);

                }

                cNoti.close();

                if (various_catid_vrc.equals(""))
                    various_catid_vrc = vaccine_opted_id;
                else
                    various_catid_vrc = various_catid_vrc + "," + vaccine_opted_id;

            }

            //Vaccine Category Check Deleted
            childrendbhelper.deleteVaccineCategoryByNotCatID(various_catid_vrc,true);

            // Vaccine definitions. vaccine_opted_id holds the vaccine id, vaccine_cat_id the
            // category id, vaccine_id the name and child_id the submission date; the boys and
            // girls flags and the old vaccine id are also stored.
            NodeList nl_vrcVaccine = doc.getElementsByTagName("vrc_vaccine");

            String vaccine_id_vrc = "";
            for (int s = 0; s < nl_vrcVaccine.getLength(); s++) {
                Element vaccine = (Element) nl_vrcVaccine.item(s);

                String vaccine_opted_id = parser.getValue(vaccine, "vrc_vaccine_id");
                String vaccine_cat_id = parser.getValue(vaccine, "vrc_vac_catid");
                String vaccine_id = parser.getValue(vaccine, "vrc_vaccine_name");
                String child_id = parser.getValue(vaccine, "vrc_vac_subdate");
                String vaccinestatus = parser.getValue(vaccine, "vrc_vac_status");
                String boys = parser.getValue(vaccine, "vrc_Boys_Vaccine");
                String girls = parser.getValue(vaccine, "vrc_Girls_Vaccine");
                String displayindex = parser.getValue(vaccine, "vrc_displayindex");
                String short_vacname = parser.getValue(vaccine, "vrc_short_vacname");
                String oldvaccine_id = parser.getValue(vaccine, "vrc_oldvaccine_id");

                Cursor cNoti = childrendbhelper.fetchVaccineByVacID(vaccine_opted_id,true);
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateVaccine(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,vaccinestatus,boys,girls,oldvaccine_id,true);

                } else {
                    //to insert
                    childrendbhelper.insertVaccine(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,vaccinestatus,boys,girls,oldvaccine_id,true);

                }

                cNoti.close();

                if (vaccine_id_vrc.equals(""))
                    vaccine_id_vrc = vaccine_opted_id;
                else
                    vaccine_id_vrc = vaccine_id_vrc + "," + vaccine_opted_id;

            }

            //Vaccine Check Deleted
            childrendbhelper.deleteVaccineByNotVacID(vaccine_id_vrc,true);

            // Schedule entries keyed by vrc_schedule_id. The disp_days, disp_months and disp_years
            // values are passed in the home_rem, other and loc_rem argument positions, and the
            // final two arguments are always empty strings.
            NodeList nl_VrcSchedule = doc.getElementsByTagName("vrc_schedule");

            String various_id_vrc_sch = "";
            for (int s = 0; s < nl_VrcSchedule.getLength(); s++) {
                Element schedule = (Element) nl_VrcSchedule.item(s);

                String schedule_opt_id = parser.getValue(schedule, "vrc_schedule_id");
                String given_vaccine_id = parser.getValue(schedule, "vrc_given_vaccine_id");
                String country_id = parser.getValue(schedule, "vrc_country_id");

                String yearno = parser.getValue(schedule, "vrc_year");
                String due_days = parser.getValue(schedule, "vrc_due_days");
                String due_months = parser.getValue(schedule, "vrc_due_months");
                String due_years = parser.getValue(schedule, "vrc_due_years");

                String end_days = parser.getValue(schedule, "vrc_end_days");
                String end_months = parser.getValue(schedule, "vrc_end_months");
                String end_years = parser.getValue(schedule, "vrc_end_years");

                String dose_no = parser.getValue(schedule, "vrc_dose_no");
                String dose_name = parser.getValue(schedule, "vrc_dose_name");
                String set_previous_given = parser.getValue(schedule, "vrc_set_previous_given");
                String booster_details = parser.getValue(schedule, "vrc_booster");
                String booster_dose=parser.getValue(schedule,"vrc_booster_doses");
                String dose_details = parser.getValue(schedule, "vrc_dose_desc");
                String not_comp = parser.getValue(schedule, "vrc_not_comp");
                String state_id = parser.getValue(schedule, "vrc_stateid");
                String home_rem = parser.getValue(schedule, "disp_days");
                String other = parser.getValue(schedule, "disp_months");
                String loc_rem=parser.getValue(schedule,"disp_years");
                String disp_total = parser.getValue(schedule, "disp_total");
                String noduedatejustify = parser.getValue(schedule, "vrc_no_due_date");

                Cursor cNoti = childrendbhelper.fetchAllScheduleBySchID(schedule_opt_id,true);
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateSchedule(schedule_opt_id,given_vaccine_id,country_id,yearno,due_days,due_months,due_years,end_days,end_months,end_years
                            ,dose_no,dose_name,set_previous_given,booster_details,booster_dose,dose_details,not_comp,state_id,true,home_rem,other,loc_rem
                            ,disp_total,"","");

                } else {
                    //to insert
                    childrendbhelper.insertSchedule(schedule_opt_id,given_vaccine_id,country_id,yearno,due_days,due_months,due_years,end_days,end_months,end_years
                            ,dose_no,dose_name,set_previous_given,booster_details,booster_dose,dose_details,not_comp,state_id,true,home_rem,other,loc_rem
                            ,disp_total,"","");

                }

                cNoti.close();

                if (various_id_vrc_sch.equals(""))
                    various_id_vrc_sch = schedule_opt_id;
                else
                    various_id_vrc_sch = various_id_vrc_sch + "," + schedule_opt_id;

            }

            //Vaccine Schedule Check Deleted
            childrendbhelper.deleteVacScheduleByNotSchID(various_id_vrc_sch,true);

            // Trigger schedules. vaccine_opted_id holds the trigger id, vaccine_cat_id the vaccine
            // id, vaccine_id the country id, child_id the state id, from_table the show-vaccine
            // value, dose_no the end age and skip_notes the no-due value.
            NodeList nl_VrcTrigsch = doc.getElementsByTagName("vrc_trigsch");

            String trig_sch_id_vrc = "";
            for (int s = 0; s < nl_VrcTrigsch.getLength(); s++) {
                Element trigsch = (Element) nl_VrcTrigsch.item(s);

                String vaccine_opted_id = parser.getValue(trigsch, "vrc_triggerschid");
                String vaccine_cat_id = parser.getValue(trigsch, "vrc_trig_vaccine_id");
                String vaccine_id = parser.getValue(trigsch, "vrc_trig_country_id");
                String child_id = parser.getValue(trigsch, "vrc_trig_stateid");

                String from_table = parser.getValue(trigsch, "vrc_trig_show_vaccine");
                String dose_no = parser.getValue(trigsch, "vrc_trig_end_age");
                String skipdate = parser.getValue(trigsch, "vrc_trig_subdate");
                String skip_notes = parser.getValue(trigsch, "vrc_nodue");

                Cursor cNoti = childrendbhelper.fetchTriggerScheduleByTriggerID(vaccine_opted_id,true);
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateTrigger_Schedule(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,from_table,dose_no,skip_notes,true);

                } else {
                    //to insert
                    childrendbhelper.insertTrigger_Schedule(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,from_table,dose_no,skip_notes,true);

                }

                cNoti.close();

                if (trig_sch_id_vrc.equals(""))
                    trig_sch_id_vrc = vaccine_opted_id;
                else
                    trig_sch_id_vrc = trig_sch_id_vrc + "," + vaccine_opted_id;

            }

            //Trigger Schedule Check Deleted
            childrendbhelper.deleteTriggersByNotTriggerID(trig_sch_id_vrc,true);

            //Insert or Update Reminder
            String vacreminderchngid_all = "";

            // Reminder changes keyed by vacreminder_chngid; the prune call takes no flag, unlike
            // the vrc_ sections.
            for (int s = 0; s < nl_Reminder.getLength(); s++) {
                Element Reminder = (Element) nl_Reminder.item(s);

                String vacreminderchngid = parser.getValue(Reminder, KEY_vacreminder_chngid);
                String userid = parser.getValue(Reminder, KEY_userid);
                String child_id = parser.getValue(Reminder, KEY_child_id);
                String vacid = parser.getValue(Reminder, KEY_vacid);
                String schid = parser.getValue(Reminder, KEY_schid);
                String schtype = parser.getValue(Reminder, KEY_schtype);
                String dose_no = parser.getValue(Reminder, KEY_dose_no);
                String reminder_number = parser.getValue(Reminder, KEY_reminder_number);
                String reminder_date = parser.getValue(Reminder, KEY_reminder_date);
                String subdate = parser.getValue(Reminder, KEY_subdate);
                String status = parser.getValue(Reminder, KEY_status);

                Cursor cRem = childrendbhelper.fetchVaccineReminderChanges(vacreminderchngid);
                if (cRem.getCount() != 0) {

                    //update
                    childrendbhelper.updateVacReminderChanges(vacreminderchngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);

                } else {

                    //insert
                    childrendbhelper.insertVacReminderChanges(vacreminderchngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, subdate, status);

                }

                cRem.close();

                if (vacreminderchngid_all.equals(""))
                    vacreminderchngid_all = vacreminderchngid;
                else
                    vacreminderchngid_all = vacreminderchngid_all + "," + vacreminderchngid;

            }

            childrendbhelper.deleteVaccineReminder_ChangesNoByID(vacreminderchngid_all);

            //Education
            String userRegID = "";
            // Education and profession rows go to the profile database, and each row is tagged
            // with the sync email. The check is reversed compared with the vaccine sections: a
            // count of 0 inserts and any other count updates.
            for (int s = 0; s < nl_Education.getLength(); s++) {
                Element Education = (Element) nl_Education.item(s);

                String vacuser_eduid = parser.getValue(Education, "vacuser_eduid");
                String scholorcolegename = parser.getValue(Education, "scholorcolegename");
                String degree = parser.getValue(Education, "degree");
                String description = parser.getValue(Education, "description");
                String month_from = parser.getValue(Education, "month_from");
                String month_to = parser.getValue(Education, "month_to");
                String year_from = parser.getValue(Education, "year_from");
                String year_to = parser.getValue(Education, "year_to");
                String subdate_user = parser.getValue(Education, "subdate");
                String status_user = parser.getValue(Education, "status");

                Cursor cNoti = profiledb.fetchallEducationDetailsByEduID(vacuser_eduid);
                if (cNoti.getCount() == 0) {

                    profiledb.insertEducationData(vacuser_eduid, email, scholorcolegename, degree,
                            description, month_from, month_to,
                            year_from, year_to, subdate_user, status_user);

                } else {

                    profiledb.updateEducationData(vacuser_eduid, email, scholorcolegename, degree,
                            description, month_from, month_to,
                            year_from, year_to, subdate_user, status_user);

                }

                cNoti.close();

                if (userRegID.equals(""))
                    userRegID = vacuser_eduid;
                else
                    userRegID = userRegID + "," + vacuser_eduid;

            }

            // Prunes the education rows whose ids are absent from this sync.
            profiledb.deleteEducationByEducationNotID(userRegID);

            //Profession
            String userProfessionID = "";
            for (int s = 0; s < nl_Profession.getLength(); s++) {
                Element Profession = (Element) nl_Profession.item(s);

                String vacuser_profesionid = parser.getValue(Profession, "vacuser_profesionid");
                String orgorhospname = parser.getValue(Profession, "orgorhospname");
                String designation = parser.getValue(Profession, "designation");
                String city = parser.getValue(Profession, "city");
                String other_details = parser.getValue(Profession, "other_details");
                String month_from_user = parser.getValue(Profession, "month_from");
                String month_to_user = parser.getValue(Profession, "month_to");
                String year_from_user = parser.getValue(Profession, "year_from");
                String year_to_user = parser.getValue(Profession, "year_to");
                String subdate_user = parser.getValue(Profession, "subdate");
                String status_user = parser.getValue(Profession, "status");

                Cursor cNoti = profiledb.fetchallProfessionDetailsByProfessionID(vacuser_profesionid);
                if (cNoti.getCount() == 0) {

                    profiledb.insertProfessionData(vacuser_profesionid, email, orgorhospname, designation,
                            city, other_details, month_from_user,
                            month_to_user, year_from_user, year_to_user, subdate_user, status_user);

                } else {

                    profiledb.updateProfessionData(vacuser_profesionid, email, orgorhospname, designation,
                            city, other_details, month_from_user,
                            month_to_user, year_from_user, year_to_user, subdate_user, status_user);

                }

                cNoti.close();

                if (userProfessionID.equals(""))
                    userProfessionID = vacuser_profesionid;
                else
                    userProfessionID = userProfessionID + "," + vacuser_profesionid;

            }

            // Prunes the profession rows whose ids are absent from this sync.
            profiledb.deleteProfessionByProfessionNotID(userProfessionID);

            //User Profile
            if (nl_Profile.getLength() != 0) {
                // Only the first UserProfile element is used; its fields update the stored login
                // details.
                Element Profile = (Element) nl_Profile.item(0);

                String userProfile_id = parser.getValue(Profile, "UserProfileID");
                String userTitle = parser.getValue(Profile, "UserTitle");
                String userName = parser.getValue(Profile, "UserName");
                String userPassword = parser.getValue(Profile, "UserPassword");
                String userEmail = parser.getValue(Profile, "UserEmail");
                String userMobile = parser.getValue(Profile, "UserMobile");
                String userSpeciality = parser.getValue(Profile, "UserSpeciality");
                String userAddress = parser.getValue(Profile, "UserAddress");
                String userCity = parser.getValue(Profile, "UserCity");
                String userPIN = parser.getValue(Profile, "UserPIN");
                String userCountry = parser.getValue(Profile, "UserCountry");
                String userCountryCode = parser.getValue(Profile, "UserCountryCode");
                String userDOB = parser.getValue(Profile, "UserDOB");
                String userMobileVerify = parser.getValue(Profile, "UserMobileVerify");
                String userEmailVerify = parser.getValue(Profile, "UserEmailVerify");
                String userProfileImage = parser.getValue(Profile, "UserProfileImage");
                String userparent = parser.getValue(Profile, "UserParent");
                String userTable = parser.getValue(Profile, "UserTable");
                String userVaccineTable = parser.getValue(Profile, "UserVaccineProfile");
                String userProfession = parser.getValue(Profile, "UserProfession");
                String userState = parser.getValue(Profile, "UserState");
                String UserDocRegNO = parser.getValue(Profile, "UserDocRegNO");
                String UserFirstName = parser.getValue(Profile, "UserFirstName");
                String UserLastName = parser.getValue(Profile, "UserLastName");

                profiledb.updateLoginDetails(userProfile_id, userTitle, userName,
                        userPassword, userEmail, userMobile,
                        userSpeciality, userAddress, userCity,
                        userPIN, userCountry, userCountryCode, userMobileVerify, userEmailVerify,
                        userDOB, userProfileImage, userparent, userTable,userProfession,userState,UserDocRegNO,UserFirstName,UserLastName);

                // When either the email or the mobile verify flag reads "true", ignoring case and
                // surrounding spaces, the login table is reset to a single row for the profile's
                // email, so the next onCreate reads that email.
                if (userEmailVerify.toLowerCase().trim().equals("true") || userMobileVerify.toLowerCase().trim().equals("true")) {
                    LoginDBAdapter loginadapter = new LoginDBAdapter(getActivity());
                    loginadapter.Open();
                    loginadapter.deleteAllLogin();
                    loginadapter.insertdata(userEmail, 1);
                    loginadapter.close();
                }

            }

            // The profile database is closed here; the settings and user-vaccine sections below
            // use Vac_Reminder adapters.
            profiledb.close();

            //Update Setting
            if (nl_Setting.getLength() != 0) {
                Vac_ReminderDBAdapter vac_reminder_delete = new Vac_ReminderDBAdapter(getActivity());
                Vac_ReminderDBAdapter vac_reminder_insert = new Vac_ReminderDBAdapter(getActivity());
                vac_reminder_delete.Open(false);
                vac_reminder_insert.Open(true);

                Element Setting = (Element) nl_Setting.item(0);

                String vacreminderid = parser.getValue(Setting, "vacreminderid");
                String rem1_daybefore = parser.getValue(Setting, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(Setting, "rem2_daybefore");
                String send_email = parser.getValue(Setting, "send_email");
                String send_sms = parser.getValue(Setting, "send_sms");
                String send_rem2 = parser.getValue(Setting, "send_rem2");
                String subdate_vac = parser.getValue(Setting, "subdate");
                String status_vac = parser.getValue(Setting, "status");
                String orangedaysetting = parser.getValue(Setting, "orangedaysetting");
                String parent_send_mail = parser.getValue(Setting, "parent_send_mail");
                String parent_send_sms = parser.getValue(Setting, "parent_send_sms");

                String timeZone = parser.getValue(Setting, "time_zone");

                String date_format = parser.getValue(Setting, "date_format");
                String set_customsch = parser.getValue(Setting, "set_customsch");
                String set_customcountry = parser.getValue(Setting, "set_customcountry");
                String set_customsate = parser.getValue(Setting, "set_customsate");

                // An empty reminder id leaves the stored settings untouched; only a non-empty id
                // triggers the clear and reinsert.
                if (!vacreminderid.equals("")) {

                    vac_reminder_delete.deleteAllVaccineReminder_Settings();
                    vac_reminder_insert.deleteAllVaccineReminder_Settings();

                    vac_reminder_delete.insertVacReminderSettings(vacreminderid, email, rem1_daybefore, rem2_daybefore,
                            send_email, send_sms, send_rem2, subdate_vac, status_vac, orangedaysetting, parent_send_mail, parent_send_sms
                            , date_format, timeZone, set_customsch, set_customcountry, set_customsate);

                    vac_reminder_insert.insertVacReminderSettings(vacreminderid, email, rem1_daybefore, rem2_daybefore,
                            send_email, send_sms, send_rem2, subdate_vac, status_vac, orangedaysetting, parent_send_mail, parent_send_sms
                            , date_format, timeZone, set_customsch, set_customcountry, set_customsate);

                }

            }

            //Vaccine User Insert or Update
            String vaccine_user_id = "";
            // User-defined vaccine names, keyed by vaccine_id, with the same upsert-and-prune
            // pattern.
            for (int s = 0; s < nl_VaccineName.getLength(); s++) {
                Element Vaccine = (Element) nl_VaccineName.item(s);

                String vaccine_id = parser.getValue(Vaccine, "vaccine_id");
                String userid = parser.getValue(Vaccine, "userid");
                String vaccine_name = parser.getValue(Vaccine, "vaccine_name");
                String addeddate = parser.getValue(Vaccine, "Added_Date");

                Cursor cRem = childrendbhelper.fetchUserVaccineByVacID(vaccine_id);
                if (cRem.getCount() != 0) {

                    //update
                    childrendbhelper.updateUserVaccine(vaccine_id, userid, vaccine_name, addeddate);

                } else {

                    //insert
                    childrendbhelper.insertUserVaccine(vaccine_id, userid, vaccine_name, addeddate);

                }

                cRem.close();

                if (vaccine_user_id.equals(""))
                    vaccine_user_id = vaccine_id;
                else
                    vaccine_user_id = vaccine_user_id + "," + vaccine_id;

            }

            childrendbhelper.deleteUserVaccineByNotVaccineID(vaccine_user_id);

            //Vaccine User Schedule Insert or Update
            String vaccine_user_schedule = "";
            // User-defined vaccine schedules, keyed by schedule_id; the due values keep their
            // capitalised tag names, such as Due_Days.
            for (int s = 0; s < nl_Vaccine_Schedule.getLength(); s++) {
                Element ScheduleVaccine = (Element) nl_Vaccine_Schedule.item(s);

                String schedule_id = parser.getValue(ScheduleVaccine, "schedule_id");
                String vaccine_id_ku = parser.getValue(ScheduleVaccine, "vaccine_id");
                String due_days = parser.getValue(ScheduleVaccine, "Due_Days");
                String due_months = parser.getValue(ScheduleVaccine, "Due_Months");
                String due_years = parser.getValue(ScheduleVaccine, "Due_Years");
                String days_added = parser.getValue(ScheduleVaccine, "Added_Date");

                Cursor cRem = childrendbhelper.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                if (cRem.getCount() != 0) {

                    //update
                    childrendbhelper.updateUserVaccineSchedule(schedule_id, vaccine_id_ku, due_days, due_months, due_years, days_added);

                } else {

                    //insert
                    childrendbhelper.insertUserVaccineSchedule(schedule_id, vaccine_id_ku, due_days, due_months, due_years, days_added);

                }

                cRem.close();

                if (vaccine_user_schedule.equals(""))
                    vaccine_user_schedule = schedule_id;
                else
                    vaccine_user_schedule = vaccine_user_schedule + "," + schedule_id;

            }

            childrendbhelper.deleteUserVaccineByNotScheduleID(vaccine_user_schedule);

            //User Customized Assigned Vaccine Insert or Update
            String user_customized_assign_vaccine = "";
            // User-assigned vaccines for children, keyed by assignid.
            for (int s = 0; s < nl_Vaccine_Assign.getLength(); s++) {
                Element ScheduleVaccine = (Element) nl_Vaccine_Assign.item(s);

                String assignid = parser.getValue(ScheduleVaccine, "assignid");
                String vaccine_id = parser.getValue(ScheduleVaccine, "vaccine_id");
                String childid = parser.getValue(ScheduleVaccine, "childid");

                Cursor cRem = childrendbhelper.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                if (cRem.getCount() != 0) {

                    //update
                    childrendbhelper.UpdateUser_Assign_Vaccines(assignid, vaccine_id, childid);

                } else {

                    //insert
                    childrendbhelper.insertUser_Assign_Vaccines(assignid, vaccine_id, childid);

                }

                cRem.close();

                if (user_customized_assign_vaccine.equals(""))
                    user_customized_assign_vaccine = assignid;
                else
                    user_customized_assign_vaccine = user_customized_assign_vaccine + "," + assignid;

            }

            childrendbhelper.deleteUserAssignVaccineByNotAssignID(user_customized_assign_vaccine);

            // Plain skip section using the KEY_ constants; it prunes with false, while the vrcskip
            // pass above prunes with true.
            String various_skip_id = "";
            for (int s = 0; s < nl_Skip.getLength(); s++) {
                Element skr = (Element) nl_Skip.item(s);

                String vaccine_opted_id = parser.getValue(skr, KEY_skipid);
                String vaccine_cat_id = parser.getValue(skr, KEY_schedule_id);
                String vaccine_id = parser.getValue(skr, KEY_vaccine_id);
                String child_id = parser.getValue(skr, KEY_child_id);

                String from_table = parser.getValue(skr, KEY_from_table);
                String dose_no = parser.getValue(skr, "Dose_No");
                String skipdate = parser.getValue(skr, KEY_skipdate);
                String skip_notes = parser.getValue(skr, "skip_notes");

                Cursor cNoti = childrendbhelper.fetchSkipVaccineBySkipID(vaccine_opted_id,childrendbhelper.fetchChildrenCustom(child_id));
                if (cNoti.getCount() != 0) {

                    //update
                    childrendbhelper.updateSkip_Vaccine(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);

                } else {
                    //to insert
                    childrendbhelper.insertSkip_Vaccine(vaccine_opted_id,vaccine_cat_id,vaccine_id,child_id,from_table,dose_no,skipdate,skip_notes);

                }

                cNoti.close();

                if (various_skip_id.equals(""))
                    various_skip_id = vaccine_opted_id;
                else
                    various_skip_id = various_skip_id + "," + vaccine_opted_id;

            }

            //Vaccine Skip Check Deleted
            childrendbhelper.deleteSkipVaccineByNotSkipID(various_skip_id,false);

            // After every section above has been written, schedules are regenerated for every
            // child now in the local table. Synced children with a country were already
            // regenerated in the child loop, and this pass repeats that for all stored children.
            Vac_ReminderDBAdapter childrenAdapter = new Vac_ReminderDBAdapter(getActivity());
            childrenAdapter.Open(false);
            Cursor cc = childrenAdapter.fetchAllChildrens();
            String top_id = "";

            // Each row is read before moveToNext, so fetchAllChildrens must return its cursor
            // already on the first row; one row is processed per iteration, up to the cursor's
            // count.
            for (int i = 0; i < cc.getCount(); i++) {
                top_id = cc.getString(cc.getColumnIndex("child_id"));
                String coun_id = cc.getString(cc.getColumnIndex("country"));
                String sex = cc.getString(cc.getColumnIndex("sex"));
                String schedule_year = cc.getString(cc.getColumnIndex("schedule_year"));
                String stateid = cc.getString(cc.getColumnIndex("stateid"));
                String dob = cc.getString(cc.getColumnIndex("dob"));
                String child_name = cc.getString(cc.getColumnIndex("child_name"));

                Calendar nowAppear = Calendar.getInstance();
                Date today = nowAppear.getTime();

                Date child_dob_date = ConvertToDate(dob);

                // Children with an empty country keep their existing schedule columns; the cursor
                // still advances below.
                if (!coun_id.equals("")) {

                    GenerateSchedules gen = new GenerateSchedules(getActivity());
                    GetChildSchedule Res = gen.VaccineWiseSchedule(top_id, coun_id, sex, schedule_year, child_dob_date, stateid, false);
                    List = gen.ConvertListWiseToJSON(Res.groupitems);
                    dose = gen.ConvertDateWiseToJSON(Res.doseitems);

                    doseCount = Res.dosecnt;

                    //insert into group item table
                    gen.UpdateDoseItemTable(top_id, child_name, Res.doseitems, String.valueOf(false));

                    childrenAdapter.updateChildrenListSchedule(top_id, List);
                    childrenAdapter.updateChildrenDoseSchedule(top_id, dose);

                    childrenAdapter.updateChildrenDoseCount(top_id, String.valueOf(doseCount.RedCount),
                            String.valueOf(doseCount.OrangeCount), String.valueOf(doseCount.GreenCount), String.valueOf(doseCount.GrayCount));
                }

                // Advancing at the end of the body keeps each iteration reading the row it started
                // on, including when the country is empty.
                cc.moveToNext();

            }

            cc.close();

            childrenAdapter.close();

        }
    }

	/**
	 * Parses a date-time in the pattern yyyy-MM-dd HH:mm:ss after trimming and replacing every 'T'
	 * with a space, so the ISO form yyyy-MM-ddTHH:mm:ss parses as well. parse(String) stops after
	 * the seconds and ignores anything that follows. When the text does not match, the trace is
	 * printed and null is returned; the caller then passes that null on to schedule generation.
	 */
	private Date ConvertToDate(String dates) {
		Date date = null;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");

		dates = dates.trim().replace('T', ' ');

		try {

			date = (Date) formatter.parse(dates);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;

	}
}
