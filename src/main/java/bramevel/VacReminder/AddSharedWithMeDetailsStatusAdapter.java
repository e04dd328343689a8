/*
 * Shows one row per child record that another user has shared with the signed-in user, and runs
 * the server round trips behind the row's buttons. The type given at construction picks one of
 * three layouts in bindView: accepted rows get a delete action, pending rows get accept and reject
 * actions, and any other type is shown as rejected. Each action reads the signed-in email from the
 * local login table on the UI thread and asks for confirmation. On a worker thread it then finds
 * the share id by child name, calls the matching endpoint and, on a "True" reply, runs updateDB to
 * pull the user's whole account snapshot into the local databases. The fields uemail, share_id,
 * nologin and myDialog carry values from the UI-thread step to the worker, so the login lookup
 * must run before the confirmation's Yes handler starts its thread.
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
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One adapter instance serves every row of the list, so fields set by one button press (uemail,
 * share_id, myDialog, xml, nologin, parentlogin) are still holding those values when the next
 * press on any row reads them.
 */
public class AddSharedWithMeDetailsStatusAdapter extends CursorAdapter {
	/**
	 * Tag names read from each child element of the sync reply by updateDB; dob, sex,
	 * schedule_year, country, stateid, child_id and child_name are also used as column names when
	 * reading the local child cursor back.
	 */
	static final String KEY_child_id = "child_id";
	static final String KEY_date_added = "date_added";
	static final String KEY_child_name = "child_name";
	static final String KEY_dob = "dob";
	static final String KEY_sex = "sex";
	static final String KEY_address = "address";
	static final String KEY_email = "email";
	static final String KEY_mobile = "mobile";
	static final String KEY_refering_doctor = "refering_doctor";
	static final String KEY_doctor_email = "doctor_email";
	static final String KEY_user_id = "user_id";
	static final String KEY_userid = "userid";
	static final String KEY_child_image = "child_image";
	static final String KEY_schedule_id = "schedule_id";
	static final String KEY_verifymobcode = "verifymobcode";
	static final String KEY_isverifymobcode = "isverifymobcode";
	static final String KEY_email_status = "email_status";
	static final String KEY_sms_status = "sms_status";
	static final String KEY_parent_email_status = "parent_email_status";
	static final String KEY_parent_sms_status = "parent_sms_status";
	static final String KEY_schedule_year = "schedule_year";
	static final String KEY_stateid = "stateid";
	static final String KEY_country = "country";
	static final String KEY_countrycode = "countrycode";
	static final String KEY_resendtime = "resendtime";
	static final String KEY_resendcount = "resendcount";
	static final String KEY_Verify = "Verify";
	static final String KEY_skipdate = "skipdate";
	static final String KEY_skip_notes = "skip_notes";
	static final String KEY_schtype = "schtype";
	static final String KEY_dose_no = "dose_no";
	static final String KEY_status = "status";
	static final String KEY_subdate = "subdate";
	static final String KEY_from_table = "from_table";

	/**
	 * Tag names inside each Reminder element, read together with the reminder keys below when
	 * syncing reminder changes.
	 */
	static final String KEY_schid = "schid";
	static final String KEY_vacid = "vacid";

	static final String KEY_reminder_number = "reminder_number";
	static final String KEY_reminder_date = "reminder_date";
	static final String KEY_coun_id = "coun_id";
	static final String KEY_vacreminder_chngid = "vacreminder_chngid";
	static final String KEY_vaccine_email = "vaccine_email";
	static final String KEY_vaccine_opted_id = "vaccine_opted_id";
	static final String KEY_vaccine_cat_id = "vaccine_cat_id";
	static final String KEY_vaccine_id = "vaccine_id";
	static final String KEY_vaccine_given_id = "vaccine_given_id";
	static final String KEY_skipid = "skipid";
	/**
	 * Element names searched in the sync reply: every opt, give and Reminder element becomes one
	 * upserted row in its table.
	 */
	static final String KEY_opt = "opt";
	static final String KEY_give = "give";
	static final String KEY_Reminder = "Reminder";
	static final String KEY_skip = "skipid";

	static final String KEY_Vaccine_Version = "Vaccine_Version";
	static final String KEY_Added_Date = "Added_Date";
	static final String KEY_GivenVaccine = "GivenVaccine";
	static final String KEY_NoDue = "NoDue";
	static final String KEY_OptedVaccine = "OptedVaccine";
	static final String KEY_SkipVaccine = "SkipVaccine";
	static final String KEY_UserFirstName = "UserFirstName";
	static final String KEY_UserLastName = "UserLastName";
	static final String KEY_VaccineReminderChange = "VaccineReminderChange";
	/**
	 * Each child element in the reply describes one child record and is upserted into the local
	 * child table.
	 */
	static final String KEY_child = "child";
	static final String KEY_given_date = "given_date";
	static final String KEY_image_data = "image_data";
	static final String KEY_state_name = "state_name";

	/**
	 * Returns the signed-in user's complete account snapshot for the email given as user_email;
	 * updateDB reads every section it syncs from this one reply.
	 */
	static final String NotiChildURL = "https://www.vacreminder-service.example/android_apps/Vaccine_Reminder/Vaccine_Child_Sync.aspx";

	/**
	 * Recreated and reopened on every button press so that the email and the profile's parent flag
	 * are read fresh each time.
	 */
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * Fixed for the adapter's life, so every row takes the same branch in bindView: "accepted",
	 * "pending", or anything else, shown as rejected.
	 */
	private final String type;
	/**
	 * Each share endpoint is called with user_email and share_id query parameters; the replies
	 * carry Remove_Share, Accept_Share and Reject_Share elements.
	 */
	private String RemoveChildShareURL = "https://www.vacreminder-service.example/android_apps/Vaccine_Reminder/Remove_Child_Share.aspx";
	private String ab, AcceptChildShareURL = "https://www.vacreminder-service.example/android_apps/Vaccine_Reminder/Accept_Child_Share.aspx";
	private String RejectChildShareURL = "https://www.vacreminder-service.example/android_apps/Vaccine_Reminder/Reject_Child_Share.aspx";
	/**
	 * Opened on the worker thread; accept and reject use it after a successful call to write the
	 * server's result into the local share row.
	 */
	VrShareAdapter vrShareAdapter;
	/**
	 * Email_Id of the login row, written on the UI thread before the confirmation dialog and read
	 * later on the worker thread for both the share lookup and the request.
	 */
	private String uemail;
	/**
	 * Set only when the profile's parent column is exactly "True"; nothing in this class sets it
	 * back to false.
	 */
	boolean parentlogin = false;
	/**
	 * Set to true when the login table has no rows; nothing in this class sets it back to false,
	 * so once set it stays for later presses on this adapter.
	 */
	boolean nologin = false;
	/**
	 * xml holds the raw reply of the most recent share endpoint call; reason is never assigned in
	 * this class.
	 */
	String xml, reason;
	/**
	 * Progress dialog of the action in flight; it may be dismissed by its Cancel button, by the
	 * worker, by the result dialog's OK, or by the error path, and each of these calls is wrapped
	 * in try.
	 */
	private ProgressDialog myDialog;
	/**
	 * Null before the first lookup; when fetchShareId finds no row it keeps the id from an earlier
	 * press, and that value is what goes into the request.
	 */
	private String share_id;
	/**
	 * Must be an Activity: the worker threads cast it to post dialogs and toasts with
	 * runOnUiThread and to finish the screen after a successful action.
	 */
	private final Context contextual;

	/**
	 * The cursor supplies the rows; the type string is stored once and decides the branch bindView
	 * takes for every row.
	 */
	public AddSharedWithMeDetailsStatusAdapter(Context context, Cursor c, String type) {
		super(context, c);
		contextual = context;
		this.type = type;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Every row inflates the same layout, and bindView shows or hides parts of it; since all
		// rows of one adapter share a type, a recycled row always passes through the same branch
		// again.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_with_me_child_item_layout, parent, false);
	}

	@Override
	public void bindView(final View view, Context context, Cursor cursor) {
		// The verify container acts as the delete button for accepted rows; the pending and
		// rejected branches hide it.
		RelativeLayout imageV = (RelativeLayout) view.findViewById(R.id.verify);
		// A fresh share adapter is opened for each bound row to fetch the authorisation text and
		// is closed at the end of bindView, after whichever branch ran has used it.
		VrShareAdapter vrShare = new VrShareAdapter(context);
		vrShare.Open();
		if (type.equals("accepted")) {
			// Final so the delete listener can read it later; the action methods use this view's
			// shown text, the trimmed child name, as the key for the share id lookup.
			final TextView textViewPersonName = (TextView) view.findViewById(R.id.child_name);

			String chnName = cursor.getString(cursor.getColumnIndex("child_name")).trim();
			textViewPersonName.setText(chnName);
			TextView owner_text = (TextView) view.findViewById(R.id.owner_email);

			String ownerEmail = cursor.getString(cursor.getColumnIndex("owner_email")).trim();
			owner_text.setText(ownerEmail);

			TextView type_text = (TextView) view.findViewById(R.id.type);
			(view.findViewById(R.id.request_sent_on_text)).setVisibility(View.GONE);
			(view.findViewById(R.id.request_rejected_on_text)).setVisibility(View.GONE);

			(view.findViewById(R.id.linear)).setVisibility(View.GONE);
			(view.findViewById(R.id.accepted_on_text)).setVisibility(View.VISIBLE);
			TextView autho_Text = (TextView) view.findViewById(R.id.authorization);

			// The share is identified by its owner email, share email and child name, all trimmed,
			// when its authorisation is looked up.
			String del = cursor.getString(cursor.getColumnIndex("owner_email")).trim();
			String email = cursor.getString(cursor.getColumnIndex("share_email")).trim();
			String board = cursor.getString(cursor.getColumnIndex("child_name")).trim();
			String author = vrShare.fetchAuthorisation(del, email, board);
			// The stored authorisation is lower-cased first so the three known phrases match in
			// any case, then each is swapped for its localized string; e.g. "Read Only" becomes
			// "read only" and then the read_only resource. Any other text is shown lower-cased as
			// it is.
			author = author.toLowerCase().replace("read only", contextual.getResources().getString(R.string.read_only));
			author = author.replace("edit schedule", contextual.getResources().getString(R.string.edit_sch));
			author = author.replace("co-owner", contextual.getResources().getString(R.string.co_owner));

			autho_Text.setText(author);

			// The accepted-on value is shown trimmed but otherwise as stored, with no date
			// formatting.
			String accept = cursor.getString(cursor.getColumnIndex("req_accept_on")).trim();
			TextView d_text = (TextView) view.findViewById(R.id.date);
			d_text.setText(accept);
			// The type view is set to the fixed English word, not a localized resource.
			type_text.setText("accepted");

			// Delete is confirmed through dotheThing with the sure_to_delete message; nothing is
			// removed until Yes is tapped.
			imageV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dotheThing(textViewPersonName, contextual.getResources().getString(R.string.sure_to_delete));
				}
			});

		} else if (type.equals("pending")) {

			(view.findViewById(R.id.accepted_on_text)).setVisibility(View.GONE);
			(view.findViewById(R.id.verify)).setVisibility(View.GONE);
			// Pending rows hide the accepted label and the delete button but leave the linear
			// container, which holds the accept and reject views, visible.
			final TextView textViewPersonName = (TextView) view.findViewById(R.id.child_name);

			String chnName = cursor.getString(cursor.getColumnIndex("child_name")).trim();
			textViewPersonName.setText(chnName);
			TextView owner_text = (TextView) view.findViewById(R.id.owner_email);

			String ownerEmail = cursor.getString(cursor.getColumnIndex("owner_email")).trim();
			owner_text.setText(ownerEmail);

			TextView autho_Text = (TextView) view.findViewById(R.id.authorization);

			String del = cursor.getString(cursor.getColumnIndex("owner_email")).trim();
			String email = cursor.getString(cursor.getColumnIndex("share_email")).trim();
			String board = cursor.getString(cursor.getColumnIndex("child_name")).trim();
			String author = vrShare.fetchAuthorisation(del, email, board);
			author = author.toLowerCase().replace("read only", contextual.getResources().getString(R.string.read_only));
			author = author.replace("edit schedule", contextual.getResources().getString(R.string.edit_sch));
			author = author.replace("co-owner", contextual.getResources().getString(R.string.co_owner));

			autho_Text.setText(author);
			TextView type_text = (TextView) view.findViewById(R.id.type);
			type_text.setText("pending");
			// The sent-on value is shown as stored, without the trim used for the other columns.
			String sent = cursor.getString(cursor.getColumnIndex("req_sent_on"));
			TextView d_text = (TextView) view.findViewById(R.id.date);
			d_text.setText(sent);
			d_text.setVisibility(View.VISIBLE);
			TextView accept = (TextView) view.findViewById(R.id.accept);

			TextView reject = (TextView) view.findViewById(R.id.reject);
			// Accept and reject each open their own confirmation and worker; both look the share
			// up again by this row's child name.
			accept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					accept(textViewPersonName);
				}
			});

			reject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					reject(textViewPersonName);
				}
			});

		} else {

			(view.findViewById(R.id.accepted_on_text)).setVisibility(View.GONE);
			(view.findViewById(R.id.verify)).setVisibility(View.GONE);
			(view.findViewById(R.id.linear)).setVisibility(View.GONE);
			// Any type other than "accepted" or "pending" lands here and the row is shown as
			// rejected, with the reject date and its label.
			TextView child_name = (TextView) view.findViewById(R.id.child_name);

			String chnName = cursor.getString(cursor.getColumnIndex("child_name")).trim();
			child_name.setText(chnName);

			TextView owner_text = (TextView) view.findViewById(R.id.owner_email);

			String ownerEmail = cursor.getString(cursor.getColumnIndex("owner_email")).trim();
			owner_text.setText(ownerEmail);

			TextView autho_Text = (TextView) view.findViewById(R.id.authorization);

			String del = cursor.getString(cursor.getColumnIndex("owner_email")).trim();
			String email = cursor.getString(cursor.getColumnIndex("share_email")).trim();
			String board = cursor.getString(cursor.getColumnIndex("child_name")).trim();
			String author = vrShare.fetchAuthorisation(del, email, board);
			author = author.toLowerCase().replace("read only", contextual.getResources().getString(R.string.read_only));
			author = author.replace("edit schedule", contextual.getResources().getString(R.string.edit_sch));
			author = author.replace("co-owner", contextual.getResources().getString(R.string.co_owner));

			autho_Text.setText(author);
			TextView type_text = (TextView) view.findViewById(R.id.type);
			type_text.setText("rejected");
			// The rejected-on value is shown as stored, without trimming, and the sent-on label is
			// hidden in favour of the rejected-on label.
			String rejected = cursor.getString(cursor.getColumnIndex("req_reject_on"));
			TextView r_text = (TextView) view.findViewById(R.id.request_rejected_on_text);
			(view.findViewById(R.id.request_sent_on_text)).setVisibility(View.GONE);
			r_text.setVisibility(View.VISIBLE);
			TextView d_text = (TextView) view.findViewById(R.id.date);
			d_text.setText(rejected);
			d_text.setVisibility(View.VISIBLE);
		}
		// Closes the per-row share adapter after whichever branch ran has finished its
		// authorisation lookup.
		vrShare.close();

	}

	/**
	 * Removes an accepted share after confirmation. The login lookup below runs now, on the UI
	 * thread, and fills uemail; the Yes handler then shows a progress dialog and starts a worker
	 * that finds the share id, calls the remove endpoint and, on a "True" reply, resyncs with
	 * updateDB before offering to reopen the share screen. Unlike accept and reject, the worker
	 * here does not check nologin before calling the endpoint. Title is the confirmation message,
	 * not a dialog title.
	 */
	public void dotheThing(final TextView textViewPersonName, String Title) {
		ChkLogin = new LoginDBAdapter(contextual);
		ChkNewLogin = new ProfileDBAdapter(contextual);
		ChkLogin.Open();
		// Email_Id is read without moving the cursor, so this relies on fetchalllogin returning a
		// cursor already on its first row whenever it has one.
		Cursor c1 = ChkLogin.fetchalllogin();

		if (c1.getCount() != 0) {
			uemail = c1.getString(c1.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();
			Cursor c = ChkNewLogin.fetchallProfileDetails();
			// The parent column must equal "True" exactly; "true" or any other text leaves
			// parentlogin as it was.
			if (c.getCount() != 0) {
				String parent = c.getString(c.getColumnIndex("parent"));
				if (parent.equals("True")) {
					parentlogin = true;
				}
			}
		} else {
			nologin = true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(contextual);
		// Not cancelable, so the confirmation closes only through Yes or No.
		builder.setMessage(Title).setCancelable(false);
		builder.setPositiveButton(contextual.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {

				// Created on the UI thread inside the Yes handler, before the worker starts, so
				// the worker can always find a dialog to dismiss.
				myDialog = new ProgressDialog(contextual);
				myDialog.setMessage(contextual.getResources().getString(R.string.deleteing_request));
				myDialog.setCancelable(false);
				// Cancel only closes the progress dialog; the worker keeps running and may still
				// resync the databases and show its result afterwards.
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, contextual.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						try
						{
							dialog.dismiss();
						}
						catch (final Exception e)
						{
							// Do Nothing
						}
					}

				});

				myDialog.show();

				// Network and database work run off the UI thread; every dialog built from here on
				// is posted with runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {

						try
						{
							XMLParser parser = new XMLParser();
							vrShareAdapter = new VrShareAdapter(contextual);
							vrShareAdapter.Open();
							// The share is found by the row's child name and the signed-in email;
							// only the first matching row is used.
							Cursor shareCursor = vrShareAdapter.fetchShareId(textViewPersonName.getText().toString(), uemail);
							if (shareCursor.getCount() != 0) {
								shareCursor.moveToFirst();
								share_id = shareCursor.getString(shareCursor.getColumnIndex("share_id")).trim();
							}

							Vac_ReminderDBAdapter vacreminderDB = new Vac_ReminderDBAdapter(contextual);
							vacreminderDB.Open(false);

							// The remove request carries the email and whatever share_id holds
							// now, which may come from an earlier press if the lookup above found
							// nothing.
							xml = parser.getXmlFromUrl(RemoveChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id);
							Log.d("URL", RemoveChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id);

							Document doc = parser.getDomElement(xml);
							// Only the first Remove_Share element is read, and its Sucess child
							// must equal "True" after trimming. If the element is missing or the
							// value differs, the worker ends with no message and without
							// dismissing the progress dialog, which then stays until Cancel is
							// tapped.
							NodeList nl = doc.getElementsByTagName("Remove_Share");
							Log.d("parser", String.valueOf(nl.getLength()));
							String share_success;
							if (nl.getLength() != 0) {
								Element e = (Element) nl.item(0);
								Log.d("parser", parser.getValue(e, "Sucess").toString());
								share_success = parser.getValue(e, "Sucess").toString().trim();
								if (share_success.equals("True")) {
									// The full resync runs on this worker before the success
									// dialog, so the reopened screen already reflects the change;
									// if it throws, the catch below shows the connectivity alert
									// instead.
									updateDB();
									try {
										myDialog.dismiss();
									} catch (Exception e2) {
										// Do Nothing
									}
									// The message text is read here on the worker so the posted
									// runnable only builds and shows the dialog.
									final String s = contextual.getResources().getString(R.string.share_removed);
									((Activity) contextual).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Not cancelable: OK is the only way out, and it
											// finishes this activity and starts the share screen
											// with from=share, position=0 and updated=true in its
											// extras.
											AlertDialog.Builder alertH = new AlertDialog.Builder(contextual);
											alertH.setTitle(contextual.getResources().getString(R.string.Share_Child)).setCancelable(false).setMessage(s)
													.setPositiveButton(contextual.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															try {
																myDialog.dismiss();
															} catch (Exception e) {
																// Do Nothing
															}
															((Activity) contextual).finish();
															// ShareTabStripFragment is started here as an
															// activity through an explicit intent.
															Intent i = new Intent(contextual, ShareTabStripFragment.class);
															Bundle bundle = new Bundle();
															bundle.putString("from", "share");
															bundle.putString("position", "0");
															bundle.putString("updated", "true");
															i.putExtras(bundle);
															contextual.startActivity(i);

															dialog.dismiss();
														}
													}).show();

										}
									});

								}

							}

						}
						catch (Exception e)
						{
							// Any exception from the lookup, the request, the parse or updateDB
							// lands here; whatever its cause, the user sees the
							// limited-connectivity message, and the OK button only closes the
							// alert.
							try {
								myDialog.dismiss();
							} catch (Exception e2) {
								// Do Nothing
							}
							e.printStackTrace();
							((Activity) contextual).runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertH = new AlertDialog.Builder(contextual);
									alertH.setTitle(contextual.getResources().getString(R.string.Share_Child))
											.setMessage(contextual.getResources().getString(R.string.Internet_access_limited_connectivity))
											.setPositiveButton(contextual.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {

												}
											}).show();
								}
							});
						}
					}
				}).start();

			}
		});
		// No only closes the confirmation; no state set by the login lookup above is undone.
		builder.setNegativeButton(contextual.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try
				{
					dialog.dismiss();
				}
				catch (Exception e)
				{
					// Do Nothing
				}

			}
		});

		// Shown on the calling (UI) thread; the action itself starts only from the Yes handler.
		builder.create().show();

	}

	/**
	 * Accepts a pending share after confirmation, following the same flow as dotheThing with the
	 * accept endpoint. On the worker it first checks nologin and shows a login toast instead of
	 * calling the server, and on success it writes the server's acceptance flag and time into the
	 * local share row before running updateDB.
	 */
	public void accept(final TextView textViewPersonName) {
		ChkLogin = new LoginDBAdapter(contextual);
		ChkNewLogin = new ProfileDBAdapter(contextual);
		ChkLogin.Open();
		Cursor c1 = ChkLogin.fetchalllogin();

		if (c1.getCount() != 0) {
			// Same login lookup as in dotheThing: it reads Email_Id from the login cursor without
			// moving it and sets nologin when the table is empty.
			uemail = c1.getString(c1.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();
			Cursor c = ChkNewLogin.fetchallProfileDetails();
			if (c.getCount() != 0) {
				String parent = c.getString(c.getColumnIndex("parent"));
				if (parent.equals("True")) {
					parentlogin = true;
				}
			}
		} else {
			nologin = true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(contextual);
		builder.setMessage(contextual.getResources().getString(R.string.accept_request)).setCancelable(false);
		builder.setPositiveButton(contextual.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {

				myDialog = new ProgressDialog(contextual);
				myDialog.setMessage(contextual.getResources().getString(R.string.accepting_request));
				myDialog.setCancelable(false);
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, contextual.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						try
						{
							dialog.dismiss();
						}
						catch (final Exception e)
						{
							// Do Nothing
						}
					}

				});

				myDialog.show();

				new Thread(new Runnable() {
					@Override
					public void run() {

						try
						{
							// nologin comes from the lookup done before the dialog; with no login
							// row, no request is sent.
							if (!nologin) {
								XMLParser parser = new XMLParser();
								vrShareAdapter = new VrShareAdapter(contextual);
								vrShareAdapter.Open();
								// The share is looked up by the row's child name and the signed-in
								// email; if no row is found, share_id keeps its earlier value or
								// stays null.
								Cursor shareCursor = vrShareAdapter.fetchShareId(textViewPersonName.getText().toString(), uemail);
								if (shareCursor.getCount() != 0) {
									shareCursor.moveToFirst();
									share_id = shareCursor.getString(shareCursor.getColumnIndex("share_id")).trim();
								}

								Vac_ReminderDBAdapter vacreminderDB = new Vac_ReminderDBAdapter(contextual);
								vacreminderDB.Open(false);

								xml = parser.getXmlFromUrl(AcceptChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id);
								Log.d("URL", AcceptChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id);

								Document doc = parser.getDomElement(xml);
								// Only the first Accept_Share element is read; a missing element
								// or a Sucess value other than "True" ends the worker silently
								// with the progress dialog still open.
								NodeList nl = doc.getElementsByTagName("Accept_Share");
								Log.d("parser", String.valueOf(nl.getLength()));
								String share_success;
								if (nl.getLength() != 0) {
									Element e = (Element) nl.item(0);
									Log.d("parser", parser.getValue(e, "Sucess").toString());
									share_success = parser.getValue(e, "Sucess").toString().trim();
									if (share_success.equals("True")) {
										// The acceptance flag and timestamp come from the server's
										// reply rather than the device clock, and are stored
										// before the resync.
										String req_accept = parser.getValue(e, "req_accept");
										String req_accept_on = parser.getValue(e, "req_accept_on");
										// The local share row is updated by share_id before
										// updateDB runs, so the share table already shows the
										// acceptance when the new screen opens.
										vrShareAdapter.updateShareTableforAccept(share_id, req_accept, req_accept_on);
										updateDB();
										try {
											myDialog.dismiss();
										} catch (Exception e2) {
											// Do Nothing
										}
										final String s = contextual.getResources().getString(R.string.share_added);
										((Activity) contextual).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												AlertDialog.Builder alertH = new AlertDialog.Builder(contextual);
												alertH.setTitle(contextual.getResources().getString(R.string.Share_Child)).setCancelable(false).setMessage(s)
														.setPositiveButton(contextual.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																try {
																	myDialog.dismiss();
																} catch (Exception e) {
																	// Do Nothing
																}
																((Activity) contextual).finish();
																Intent i = new Intent(contextual, ShareTabStripFragment.class);
																Bundle bundle = new Bundle();
																bundle.putString("from", "share");
																bundle.putString("position", "0");
																bundle.putString("updated", "true");
																i.putExtras(bundle);
																contextual.startActivity(i);

																dialog.dismiss();
															}
														}).show();

											}
										});

									}

								}
							} else {
								// Dismissed before the toast so the login hint is not hidden
								// behind the progress dialog.
								try {
									myDialog.dismiss();
								} catch (Exception e2) {
									// Do Nothing
								}
								// Toasts must be shown from the UI thread
								((Activity) contextual).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Centered short toast asking the user to log in; the
										// confirmation is not shown again.
										Toast toast = Toast.makeText(contextual, contextual.getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								});
							}

						}
						catch (Exception e)
						{
							// Reached on any exception from the lookup, request, parse, share
							// update or updateDB; the user always sees the same connectivity
							// alert.
							try {
								myDialog.dismiss();
							} catch (Exception e2) {
								// Do Nothing
							}
							e.printStackTrace();
							((Activity) contextual).runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertH = new AlertDialog.Builder(contextual);
									alertH.setTitle(contextual.getResources().getString(R.string.Share_Child))
											.setMessage(contextual.getResources().getString(R.string.Internet_access_limited_connectivity))
											.setPositiveButton(contextual.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {

												}
											}).show();
								}
							});
						}
					}
				}).start();

			}
		}).setNegativeButton(contextual.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
			// No only closes the confirmation.
			public void onClick(DialogInterface dialog, int id) {
				try
				{
					dialog.dismiss();
				}
				catch (Exception e)
				{
					// Do Nothing
				}

			}
		});

		builder.create().show();

	}

	/**
	 * Mirrors the server's snapshot of the signed-in user into the local databases. It reads the
	 * email from the login table, fetches one XML reply and, for each section, upserts every
	 * element by its id (look up by id, update when a row exists, insert otherwise) while joining
	 * the ids into a comma list. After each section it passes that list to the matching delete
	 * method. Finally it rebuilds every stored child's schedule. It does network and disk work on
	 * the calling thread, and here it is only called from the worker threads.
	 */
	public void updateDB() {
		LoginDBAdapter l_DB = new LoginDBAdapter(contextual);
		l_DB.Open();
		Cursor c1 = l_DB.fetchalllogin();
		l_DB.close();
		// userId stays empty when the login table has no rows, and then the whole sync is skipped
		// without any request.
		String userId = "";
		if (c1.getCount() != 0) {
			userId = c1.getString(c1.getColumnIndex("Email_Id"));
		}
		c1.close();
		if (!userId.equals("")) {
			// get childs
			XMLParser parser = new XMLParser();
			// One request returns every section handled below, so all the tables are rebuilt from
			// the same reply.
			String xml = parser.getXmlFromUrl(NotiChildURL + "?user_email=" + userId);
			Document doc = parser.getDomElement(xml);
			// getElementsByTagName searches all descendants at any depth, so each list holds every
			// element with that name anywhere in the reply, and an empty list simply skips its
			// loop.
			NodeList nl = doc.getElementsByTagName(KEY_child);
			NodeList nl_opt = doc.getElementsByTagName(KEY_opt);
			NodeList nl_give = doc.getElementsByTagName(KEY_give);
			NodeList nl_Reminder = doc.getElementsByTagName(KEY_Reminder);
			NodeList nlEducation = doc.getElementsByTagName("Education");
			NodeList nlProfession = doc.getElementsByTagName("Profession");
			NodeList nlProfile = doc.getElementsByTagName("UserProfile");
			NodeList nlSettings = doc.getElementsByTagName("VacReminderSettings");
			NodeList nlUserVaccineName = doc.getElementsByTagName("UserVacName");
			NodeList nlUserVaccineSchedule = doc.getElementsByTagName("UserVacSchedule");
			NodeList nlUserVaccineAssign = doc.getElementsByTagName("UserVacAssign");
			NodeList nl_skip = doc.getElementsByTagName("skip");
			NodeList nl_vacver = doc.getElementsByTagName(KEY_Vaccine_Version);
			// The boolean given to Open and to many calls below is passed through unchanged: the
			// plain sections use false for their delete calls, while the sections read with vrc_
			// tag names use true.
			Vac_ReminderDBAdapter vacreminderDB = new Vac_ReminderDBAdapter(contextual);
			vacreminderDB.Open(false);

			ProfileDBAdapter profileDB = new ProfileDBAdapter(contextual);
			profileDB.Open();
			// Comma-joined ids of every child in the reply; e.g. children 12 then 15 give "12,15",
			// and a reply with no child elements leaves it empty.
			String childIDs = "";
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String child_id = parser.getValue(e, KEY_child_id);
				String child_name = parser.getValue(e, KEY_child_name);
				String child_dob = parser.getValue(e, KEY_dob);
				String child_sex = parser.getValue(e, KEY_sex);
				String child_address = parser.getValue(e, KEY_address);
				String child_email = parser.getValue(e, KEY_email);
				String child_mobile = parser.getValue(e, KEY_mobile);
				String child_refering_doctor = parser.getValue(e, KEY_refering_doctor);
				String child_doctor_email = parser.getValue(e, KEY_doctor_email);
				String user_id = parser.getValue(e, KEY_user_id);
				String date_added = parser.getValue(e, KEY_date_added);
				String child_country = parser.getValue(e, KEY_country);
				String vaccine_email = parser.getValue(e, KEY_vaccine_email);
				String child_image = parser.getValue(e, KEY_child_image);
				String verifymobcode = parser.getValue(e, KEY_verifymobcode);
				String isverifymobcode = parser.getValue(e, KEY_isverifymobcode);
				String countrycode = parser.getValue(e, KEY_countrycode);

				String email_status = parser.getValue(e, KEY_email_status);
				String sms_status = parser.getValue(e, KEY_sms_status);
				String parent_email_status = parser.getValue(e, KEY_parent_email_status);
				String parent_sms_status = parser.getValue(e, KEY_parent_sms_status);

				String schedule_year = parser.getValue(e, KEY_schedule_year);

				String stateid = parser.getValue(e, KEY_stateid);

				String resendtime = parser.getValue(e, KEY_resendtime);
				String resendcount = parser.getValue(e, KEY_resendcount);

				String verify = parser.getValue(e, KEY_Verify);
				String image_data = parser.getValue(e, KEY_image_data);
				String customsch = parser.getValue(e, "customsch");

				byte[] ImageData = null;
				// image_data is Base64 text; an empty value stores a null image, otherwise the
				// decoded bytes. Base64.decode throws IllegalArgumentException on malformed text,
				// which ends updateDB and reaches the caller's catch.
				if (!image_data.equals(""))
					ImageData = Base64.decode(image_data, Base64.DEFAULT);

				// An existing child is updated in full and then has customsch written through a
				// separate call; a new child is inserted with customsch included, plus two nulls
				// and four "0" values that the update call doesn't take.
				Cursor c = vacreminderDB.fetchChildrenByChildID(child_id);
				if (c.getCount() != 0) {
					vacreminderDB.updateChildrenFull(child_id, child_name, child_dob, child_sex, child_address, child_email, child_mobile, child_refering_doctor,
							child_doctor_email, user_id, date_added, child_country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode,
							email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, resendtime, resendcount, verify, ImageData);
					vacreminderDB.updateChildrenCustom(child_id, customsch);

					// These values come from cursor c, fetched before the update, so they hold the
					// stored state that is compared with the incoming child.
					String dob = c.getString(c.getColumnIndex(KEY_dob));
					String gender = c.getString(c.getColumnIndex(KEY_sex));
					String scheduleyear = c.getString(c.getColumnIndex(KEY_schedule_year));
					String countryname = c.getString(c.getColumnIndex(KEY_country));
					String statename = c.getString(c.getColumnIndex(KEY_stateid));

					// complete becomes true on the first difference found, checking dob, sex,
					// schedule year, country and state in that order.
					boolean complete = false;
					if (!dob.equals(child_dob))
						complete = true;
					else if (!gender.equals(child_sex))
						complete = true;
					else if (!scheduleyear.equals(schedule_year))
						complete = true;
					else if (!countryname.equals(child_country))
						complete = true;
					else if (!statename.equals(stateid))
						complete = true;
				} else {
					vacreminderDB.insertChildren(child_id, child_name, child_dob, child_sex, child_address, child_email, child_mobile, child_refering_doctor, child_doctor_email,
							user_id, date_added, child_country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status,
							parent_email_status, parent_sms_status, schedule_year, stateid, null, null, "0", "0", "0", "0", resendtime, resendcount, verify, ImageData,
							customsch);
				}
				c.close();

				// A child with an empty country gets no schedule here; otherwise the schedule is
				// rebuilt from dob, sex, schedule year and state.
				if (!child_country.equals("")) {
					Date curdate = Calendar.getInstance().getTime();
					// ConvertToDate returns null when the dob doesn't match yyyy-MM-dd HH:mm:ss,
					// and that null is passed straight to the schedule generator.
					Date dob = ConvertToDate(child_dob);

					GenerateSchedules getschedule = new GenerateSchedules(contextual);

					// The generated schedule is stored in three forms: list-wise bytes, date-wise
					// bytes and a per-child dose item table, with the four colour counts kept
					// separately.
					GetChildSchedule LocalitemsList = getschedule.VaccineWiseSchedule(child_id, child_country, child_sex, schedule_year, dob, stateid, false);
					byte[] listSch = getschedule.ConvertListWiseToJSON(LocalitemsList.groupitems);
					byte[] doseSch = getschedule.ConvertDateWiseToJSON(LocalitemsList.doseitems);
					DoseCount dc = LocalitemsList.dosecnt;
					getschedule.UpdateDoseItemTable(child_id, child_name, LocalitemsList.doseitems, String.valueOf(false));
					vacreminderDB.updateChildrenListSchedule(child_id, listSch);
					vacreminderDB.updateChildrenDoseSchedule(child_id, doseSch);
					// The counts are written in red, orange, green, gray order, each converted to
					// a string.
					vacreminderDB.updateChildrenDoseCount(child_id, String.valueOf(dc.RedCount), String.valueOf(dc.OrangeCount), String.valueOf(dc.GreenCount),
							String.valueOf(dc.GrayCount));
				}

				// Ids are joined without spaces, in the order they appear in the reply.
				if (childIDs.equals(""))
					childIDs = child_id;
				else
					childIDs = childIDs + "," + child_id;
			}

			// Runs only after every child element is upserted, and receives the full comma list of
			// child ids just written.
			vacreminderDB.deleteChildrenByNotID(childIDs);
			String otpIDs = "";
			// The opted section is keyed by vaccine_opted_id; each row also carries its child,
			// category and vaccine ids.
			for (int i = 0; i < nl_opt.getLength(); i++) {
				Element e = (Element) nl_opt.item(i);
				String vaccine_opted_id = parser.getValue(e, KEY_vaccine_opted_id);
				String vaccine_cat_id = parser.getValue(e, KEY_vaccine_cat_id);
				String vaccine_id = parser.getValue(e, KEY_vaccine_id);
				String child_id = parser.getValue(e, KEY_child_id);

				// The child's custom-schedule flag picks which set the existence lookup checks,
				// while update and insert take no such flag.
				boolean childcat = vacreminderDB.fetchChildrenCustom(child_id);

				Cursor c = vacreminderDB.fetchVaccineOptedsBYOptedID(vaccine_opted_id, childcat);
				if (c.getCount() != 0) {
					vacreminderDB.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
				} else {
					vacreminderDB.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
				}
				c.close();
				if (otpIDs.equals(""))
					otpIDs = vaccine_opted_id;
				else
					otpIDs = otpIDs + "," + vaccine_opted_id;
			}

			// Pruning of the plain opted rows passes false; the vrc_opt pass below prunes with
			// true and its own id list.
			vacreminderDB.deleteVaccineOptedByNotOptedID(otpIDs, false);
			String givIDs = "";
			for (int i = 0; i < nl_give.getLength(); i++) {
				Element e = (Element) nl_give.item(i);
				String vaccine_given_id = parser.getValue(e, KEY_vaccine_given_id);
				String schedule_id = parser.getValue(e, KEY_schedule_id);
				String child_id = parser.getValue(e, KEY_child_id);
				String from_table = parser.getValue(e, KEY_from_table);
				String given_date = parser.getValue(e, KEY_given_date);
				String Dose_No = parser.getValue(e, "Dose_No");
				String brand_id = parser.getValue(e, "brand_id");
				String stock_id = parser.getValue(e, "stock_id");
				String batch_number = parser.getValue(e, "batch_number");
				String expiry_date = parser.getValue(e, "expiry_date");
				String body_site = parser.getValue(e, "body_site");
				String vac_route = parser.getValue(e, "vac_route");
				String given_notes = parser.getValue(e, "given_notes");

				// Given rows are looked up with the owning child's custom flag, just like the
				// opted rows above.
				Cursor c = vacreminderDB.fetchAllVaccineGivensByGivenID(vaccine_given_id, vacreminderDB.fetchChildrenCustom(child_id));
				if (c.getCount() != 0) {
					vacreminderDB.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date,
							body_site, vac_route, given_notes);
				} else {
					vacreminderDB.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date,
							body_site, vac_route, given_notes);
				}
				c.close();
				if (givIDs.equals(""))
					givIDs = vaccine_given_id;
				else
					givIDs = givIDs + "," + vaccine_given_id;
			}

			// Given rows absent from the plain give section are passed for pruning with false.
			vacreminderDB.deleteVaccineGivenByNoGivenID(givIDs, false);
			// The vrc_ sections repeat the opted, given and skip syncs with vrc_-prefixed tag
			// names and prune with true, keeping their id lists apart from the plain sections.
			NodeList nl_optvi = doc.getElementsByTagName("vrc_opt");
			String vrcotpIDs = "";
			for (int i = 0; i < nl_optvi.getLength(); i++) {
				Element e = (Element) nl_optvi.item(i);
				String vaccine_opted_id = parser.getValue(e, "vrc_vaccine_opted_id");
				String vaccine_cat_id = parser.getValue(e, "vrc_vaccine_cat_id");
				String vaccine_id = parser.getValue(e, "vrc_opted_vaccine_id");
				String child_id = parser.getValue(e, "vrc_opted_child_id");
				boolean childcat = vacreminderDB.fetchChildrenCustom(child_id);
				Cursor c = vacreminderDB.fetchVaccineOptedsBYOptedID(vaccine_opted_id, childcat);
				if (c.getCount() != 0) {
					vacreminderDB.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
				} else {
					vacreminderDB.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
				}
				c.close();
				if (vrcotpIDs.equals(""))
					vrcotpIDs = vaccine_opted_id;
				else
					vrcotpIDs = vrcotpIDs + "," + vaccine_opted_id;
			}

			// Prunes with true, against the vrc_opt ids only.
			vacreminderDB.deleteVaccineOptedByNotOptedID(vrcotpIDs, true);

			// Given entries under vrcgive use the same update and insert methods as the plain give
			// rows, and only the prune flag tells them apart.
			NodeList nl_give_vi = doc.getElementsByTagName("vrcgive");
			String vrcgiveIDs = "";
			for (int i = 0; i < nl_give_vi.getLength(); i++) {
				Element e = (Element) nl_give_vi.item(i);
				String vaccine_given_id = parser.getValue(e, "vrc_vaccine_given_id");
				String schedule_id = parser.getValue(e, "vrc_given_schedule_id");
				String child_id = parser.getValue(e, "vrc_given_child_id");
				String from_table = parser.getValue(e, "vrc_give_from_table");
				String given_date = parser.getValue(e, "vrc_given_date");
				String Dose_No = parser.getValue(e, "vrc_Dose_No");
				String brand_id = parser.getValue(e, "vrc_brand_id");
				String stock_id = parser.getValue(e, "vrc_stock_id");
				String batch_number = parser.getValue(e, "vrc_batch_number");
				String expiry_date = parser.getValue(e, "vrc_expiry_date");
				String body_site = parser.getValue(e, "vrc_body_site");
				String vac_route = parser.getValue(e, "vrc_vac_route");
				String given_notes = parser.getValue(e, "vrc_given_notes");
				Cursor c = vacreminderDB.fetchAllVaccineGivensByGivenID(vaccine_given_id, vacreminderDB.fetchChildrenCustom(child_id));
				if (c.getCount() != 0) {
					vacreminderDB.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date,
							body_site, vac_route, given_notes);
				} else {
					vacreminderDB.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date,
							body_site, vac_route, given_notes);
				}
				c.close();
				if (vrcgiveIDs.equals(""))
					vrcgiveIDs = vaccine_given_id;
				else
					vrcgiveIDs = vrcgiveIDs + "," + vaccine_given_id;
			}

			vacreminderDB.deleteVaccineGivenByNoGivenID(vrcgiveIDs, true);
			// Skip entries under vrcskip are looked up with the owning child's custom flag and
			// pruned with true.
			NodeList nl_skip_vi = doc.getElementsByTagName("vrcskip");
			String vrcskipIDs = "";
			for (int i = 0; i < nl_skip_vi.getLength(); i++) {
				Element e = (Element) nl_skip_vi.item(i);
				String skipid = parser.getValue(e, "vrc_skipid");
				String skip_schedule_id = parser.getValue(e, "vrc_skip_schedule_id");
				String skip_vaccine_id = parser.getValue(e, "vrc_skip_vaccine_id");
				String skip_child_id = parser.getValue(e, "vrc_skip_child_id");
				String skip_table = parser.getValue(e, "vrc_skip_from_table");
				String Dose_No = parser.getValue(e, "vrc_skip_Dose_No");
				String skipdate = parser.getValue(e, "vrc_skipdate");
				String skip_notes = parser.getValue(e, "vrc_skip_notes");
				Cursor c = vacreminderDB.fetchSkipVaccineBySkipID(skipid, vacreminderDB.fetchChildrenCustom(skip_child_id));
				if (c.getCount() != 0) {
					vacreminderDB.updateSkip_Vaccine(skipid, skip_schedule_id, skip_vaccine_id, skip_child_id, skip_table, Dose_No, skipdate, skip_notes);
				} else {
					vacreminderDB.insertSkip_Vaccine(skipid, skip_schedule_id, skip_vaccine_id, skip_child_id, skip_table, Dose_No, skipdate, skip_notes);
				}
				c.close();
				if (vrcskipIDs.equals(""))
					vrcskipIDs = skipid;
				else
					vrcskipIDs = vrcskipIDs + "," + skipid;
			}

			vacreminderDB.deleteSkipVaccineByNotSkipID(vrcskipIDs, true);
			// From here the category, vaccine, schedule and trigger sections pass true to every
			// lookup, write and prune.
			NodeList nl_category_vi = doc.getElementsByTagName("vrc_category");
			String vrccatIDs = "";
			for (int i = 0; i < nl_category_vi.getLength(); i++) {
				Element e = (Element) nl_category_vi.item(i);
				String vcat_id = parser.getValue(e, "vrc_catid");
				String vcat_name = parser.getValue(e, "vrc_catname");
				String vcat_subdate = parser.getValue(e, "vrc_cat_subdate");
				String vcat_status = parser.getValue(e, "vrc_cat_status");
				// The old category id is stored alongside each category, as the reply gives it.
				String oldcatid = parser.getValue(e, "vrc_oldcatid");
				Cursor c = vacreminderDB.fetchCategoryByCatID(vcat_id, true);
				if (c.getCount() != 0) {
					vacreminderDB.updateVaccineCategory(vcat_id, vcat_name, vcat_subdate, vcat_status, oldcatid, true);
				} else {
					vacreminderDB.insertVaccineCategory(vcat_id, vcat_name, vcat_subdate, vcat_status, oldcatid, true);
				}
				c.close();
				if (vrccatIDs.equals(""))
					vrccatIDs = vcat_id;
				else
					vrccatIDs = vrccatIDs + "," + vcat_id;
			}

			vacreminderDB.deleteVaccineCategoryByNotCatID(vrccatIDs, true);
			// Each vaccine carries its category id, boy and girl flags and an old vaccine id; the
			// display index and short name are read but not passed on.
			NodeList nl_vacc_vi = doc.getElementsByTagName("vrc_vaccine");
			String vrcvacIDs = "";
			for (int i = 0; i < nl_vacc_vi.getLength(); i++) {
				Element e = (Element) nl_vacc_vi.item(i);
				String vaccine_id = parser.getValue(e, "vrc_vaccine_id");
				String vac_catid = parser.getValue(e, "vrc_vac_catid");
				String vaccine_name = parser.getValue(e, "vrc_vaccine_name");
				String vac_subdate = parser.getValue(e, "vrc_vac_subdate");
				String vac_status = parser.getValue(e, "vrc_vac_status");
				String boys_vaccine = parser.getValue(e, "vrc_Boys_Vaccine");
				String girls_vaccine = parser.getValue(e, "vrc_Girls_Vaccine");
				String dis_index = parser.getValue(e, "vrc_displayindex");
				String short_vacname = parser.getValue(e, "vrc_short_vacname");
				String oldvaccine_id = parser.getValue(e, "vrc_oldvaccine_id");

				Cursor c = vacreminderDB.fetchVaccineByVacID(vaccine_id, true);
				if (c.getCount() != 0) {
					vacreminderDB.updateVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate, vac_status, boys_vaccine, girls_vaccine, oldvaccine_id, true);
				} else {
					vacreminderDB.insertVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate, vac_status, boys_vaccine, girls_vaccine, oldvaccine_id, true);
				}
				c.close();
				if (vrcvacIDs.equals(""))
					vrcvacIDs = vaccine_id;
				else
					vrcvacIDs = vrcvacIDs + "," + vaccine_id;
			}

			vacreminderDB.deleteVaccineByNotVacID(vrcvacIDs, true);

			// Each schedule row carries its due and end ages as separate day, month and year
			// values.
			NodeList nl_sche_vi = doc.getElementsByTagName("vrc_schedule");
			String vrcschIDs = "";
			for (int i = 0; i < nl_sche_vi.getLength(); i++) {
				Element e = (Element) nl_sche_vi.item(i);
				String schedule_id = parser.getValue(e, "vrc_schedule_id");

				String given_vaccine_id = parser.getValue(e, "vrc_given_vaccine_id");
				String schedule_country_id = parser.getValue(e, "vrc_country_id");
				String schedule_year = parser.getValue(e, "vrc_year");
				String due_days = parser.getValue(e, "vrc_due_days");
				String due_months = parser.getValue(e, "vrc_due_months");
				String due_years = parser.getValue(e, "vrc_due_years");
				String end_days = parser.getValue(e, "vrc_end_days");
				String end_months = parser.getValue(e, "vrc_end_months");
				String end_years = parser.getValue(e, "vrc_end_years");
				String dose_no = parser.getValue(e, "vrc_dose_no");
				String dose_name = parser.getValue(e, "vrc_dose_name");
				String set_previous_given = parser.getValue(e, "vrc_set_previous_given");
				String Booster = parser.getValue(e, "vrc_booster");
				String Booster_doses = parser.getValue(e, "vrc_booster_doses");
				String dose_desc = parser.getValue(e, "vrc_dose_desc");
				String not_comp = parser.getValue(e, "vrc_not_comp");
				String stateid = parser.getValue(e, "vrc_stateid");
				// The disp_ values are read without the vrc_ prefix used by every other tag in
				// this element.
				String disp_days = parser.getValue(e, "disp_days");
				String disp_months = parser.getValue(e, "disp_months");
				String disp_years = parser.getValue(e, "disp_years");
				String disp_total = parser.getValue(e, "disp_total");
				String no_due_date = parser.getValue(e, "vrc_no_due_date");

				Cursor c = vacreminderDB.fetchAllScheduleBySchID(schedule_id, true);
				if (c.getCount() != 0) {
					// Both update and insert receive two empty strings as their last arguments.
					vacreminderDB.updateSchedule(schedule_id, given_vaccine_id, schedule_country_id, schedule_year, due_days, due_months, due_years, end_days, end_months,
							end_years, dose_no, dose_name, set_previous_given, Booster, Booster_doses, dose_desc, not_comp, stateid, true, disp_days, disp_months, disp_years,
							disp_total, "", "");
				} else {
					vacreminderDB.insertSchedule(schedule_id, given_vaccine_id, schedule_country_id, schedule_year, due_days, due_months, due_years, end_days, end_months,
							end_years, dose_no, dose_name, set_previous_given, Booster, Booster_doses, dose_desc, not_comp, stateid, true, disp_days, disp_months, disp_years,
							disp_total, "", "");
				}
				c.close();
				if (vrcschIDs.equals(""))
					vrcschIDs = schedule_id;
				else
					vrcschIDs = vrcschIDs + "," + schedule_id;
			}

			vacreminderDB.deleteVacScheduleByNotSchID(vrcschIDs, true);
			// Trigger rows are keyed by vrc_triggerschid and also carry the no-due id from
			// vrc_nodue.
			NodeList nl_trigg_vi = doc.getElementsByTagName("vrc_trigsch");
			String vrctrighIDs = "";
			for (int i = 0; i < nl_trigg_vi.getLength(); i++) {
				Element e = (Element) nl_trigg_vi.item(i);
				String triggerschid = parser.getValue(e, "vrc_triggerschid");
				String trig_vaccine_id = parser.getValue(e, "vrc_trig_vaccine_id");
				String trig_country_id = parser.getValue(e, "vrc_trig_country_id");
				String trig_stateid = parser.getValue(e, "vrc_trig_stateid");
				String trig_show_vaccine = parser.getValue(e, "vrc_trig_show_vaccine");
				String trig_end_age = parser.getValue(e, "vrc_trig_end_age");
				String trig_subdate = parser.getValue(e, "vrc_trig_subdate");
				String nodueid = parser.getValue(e, "vrc_nodue");

				Cursor c = vacreminderDB.fetchTriggerScheduleByTriggerID(triggerschid, true);
				if (c.getCount() != 0) {
					vacreminderDB.updateTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, nodueid, true);
				} else {
					vacreminderDB.insertTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, nodueid, true);
				}
				c.close();
				if (vrctrighIDs.equals(""))
					vrctrighIDs = triggerschid;
				else
					vrctrighIDs = vrctrighIDs + "," + triggerschid;
			}

			vacreminderDB.deleteTriggersByNotTriggerID(vrctrighIDs, true);
			// Reminder changes are keyed by vacreminder_chngid, and their prune call takes no
			// flag.
			String remChanges = "";
			for (int i = 0; i < nl_Reminder.getLength(); i++) {
				Element e = (Element) nl_Reminder.item(i);
				String vacreminder_chngid = parser.getValue(e, KEY_vacreminder_chngid);
				String userid = parser.getValue(e, KEY_userid);
				String child_id = parser.getValue(e, KEY_child_id);
				String vacid = parser.getValue(e, KEY_vacid);
				String schid = parser.getValue(e, KEY_schid);
				String schtype = parser.getValue(e, KEY_schtype);
				String dose_no = parser.getValue(e, KEY_dose_no);
				String reminder_number = parser.getValue(e, KEY_reminder_number);
				String reminder_date = parser.getValue(e, KEY_reminder_date);
				String sdate = parser.getValue(e, KEY_subdate);
				String status = parser.getValue(e, KEY_status);

				Cursor c = vacreminderDB.fetchVaccineReminderChanges(vacreminder_chngid);
				if (c.getCount() != 0) {
					vacreminderDB.updateVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, sdate,
							status);
				} else {
					vacreminderDB.insertVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, dose_no, reminder_number, reminder_date, sdate, status);
				}
				c.close();
				if (remChanges.equals(""))
					remChanges = vacreminder_chngid;
				else
					remChanges = remChanges + "," + vacreminder_chngid;
			}
			vacreminderDB.deleteVaccineReminder_ChangesNoByID(remChanges);

			// Education and profession rows go to the profile database; they're stored under the
			// login table's userId rather than any user id in the reply.
			String eduIDs = "";
			for (int i = 0; i < nlEducation.getLength(); i++) {
				Element e = (Element) nlEducation.item(i);
				String vacuser_eduid = parser.getValue(e, "vacuser_eduid");
				String scholorcolegename = parser.getValue(e, "scholorcolegename");
				String degree = parser.getValue(e, "degree");
				String description = parser.getValue(e, "description");
				String month_from = parser.getValue(e, "month_from");
				String month_to = parser.getValue(e, "month_to");
				String year_from = parser.getValue(e, "year_from");
				String year_to = parser.getValue(e, "year_to");
				String sdate = parser.getValue(e, KEY_subdate);
				String status = parser.getValue(e, KEY_status);

				Cursor c = profileDB.fetchallEducationDetailsByEduID(vacuser_eduid);
				// The check is reversed compared with the other sections (insert when no row is
				// found), with the same upsert result.
				if (c.getCount() == 0) {
					profileDB.insertEducationData(vacuser_eduid, userId, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, sdate, status);
				} else {
					profileDB.updateEducationData(vacuser_eduid, userId, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, sdate, status);
				}
				c.close();
				if (eduIDs.equals(""))
					eduIDs = vacuser_eduid;
				else
					eduIDs = eduIDs + "," + vacuser_eduid;
			}

			// Runs after the loop and receives the full comma list of education ids from the
			// reply.
			profileDB.deleteEducationByEducationNotID(eduIDs);

			String profIDs = "";
			for (int i = 0; i < nlProfession.getLength(); i++) {
				Element e = (Element) nlProfession.item(i);
				String vacuser_profesionid = parser.getValue(e, "vacuser_profesionid");
				String orgorhospname = parser.getValue(e, "orgorhospname");
				String designation = parser.getValue(e, "designation");
				String city = parser.getValue(e, "city");
				String other_details = parser.getValue(e, "other_details");
				String month_from = parser.getValue(e, "month_from");
				String month_to = parser.getValue(e, "month_to");
				String year_from = parser.getValue(e, "year_from");
				String year_to = parser.getValue(e, "year_to");
				String sdate = parser.getValue(e, KEY_subdate);
				String status = parser.getValue(e, KEY_status);

				// Profession rows are keyed by vacuser_profesionid and upserted the same way as
				// education rows.
				Cursor c = profileDB.fetchallProfessionDetailsByProfessionID(vacuser_profesionid);
				if (c.getCount() == 0) {
					profileDB.insertProfessionData(vacuser_profesionid, userId, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, sdate,
							status);
				} else {
					profileDB.updateProfessionData(vacuser_profesionid, userId, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, sdate,
							status);
				}
				c.close();
				if (profIDs.equals(""))
					profIDs = vacuser_profesionid;
				else
					profIDs = profIDs + "," + vacuser_profesionid;
			}

			profileDB.deleteProfessionByProfessionNotID(profIDs);

			// Only the first UserProfile element is used; when the reply has none, the stored
			// login details are left unchanged.
			if (nlProfile.getLength() != 0) {
				Element vp = (Element) nlProfile.item(0);
				String varUserProfileID = parser.getValue(vp, "UserProfileID");
				String varUserTitle = parser.getValue(vp, "UserTitle");
				String varUserName = parser.getValue(vp, "UserName");
				String varUserPassword = parser.getValue(vp, "UserPassword");
				String varUserEmail = parser.getValue(vp, "UserEmail");
				String varUserMobile = parser.getValue(vp, "UserMobile");
				String varUserSpeciality = parser.getValue(vp, "UserSpeciality");
				String varUserAddress = parser.getValue(vp, "UserAddress");
				String varUserCity = parser.getValue(vp, "UserCity");
				String varUserPIN = parser.getValue(vp, "UserPIN");
				String varUserCountry = parser.getValue(vp, "UserCountry");
				String varUserCountryCode = parser.getValue(vp, "UserCountryCode");
				String varUserDOB = parser.getValue(vp, "UserDOB");
				String varUserMobileVerify = parser.getValue(vp, "UserMobileVerify");
				String varUserEmailVerify = parser.getValue(vp, "UserEmailVerify");
				String varUserProfileImage = parser.getValue(vp, "UserProfileImage");
				String varUserParent = parser.getValue(vp, "UserParent");
				String varUserTable = parser.getValue(vp, "UserTable");
				String varUserVacProf = parser.getValue(vp, "UserVaccineProfile");
				String varUserProfession = parser.getValue(vp, "UserProfession");
				String varUserState = parser.getValue(vp, "UserState");
				String varUserDocRegNO = parser.getValue(vp, "UserDocRegNO");
				String varUserFirstName = parser.getValue(vp, "UserFirstName");
				String varUserLastName = parser.getValue(vp, "UserLastName");
				// The arguments follow updateLoginDetails' order, which places the two verify
				// flags before the date of birth, not the order they were read; the vaccine
				// profile value is read but not passed.
				profileDB.updateLoginDetails(varUserProfileID, varUserTitle, varUserName, varUserPassword, varUserEmail, varUserMobile, varUserSpeciality, varUserAddress,
						varUserCity, varUserPIN, varUserCountry, varUserCountryCode, varUserMobileVerify, varUserEmailVerify, varUserDOB, varUserProfileImage, varUserParent,
						varUserTable, varUserProfession, varUserState, varUserDocRegNO, varUserFirstName, varUserLastName);

				// Either verify flag counts when it reads "true" in any case after trimming, e.g.
				// " TRUE ". The login table is then emptied and given a single row with the
				// reply's UserEmail and 1, so a changed email becomes the signed-in one.
				if (varUserEmailVerify.toLowerCase().trim().equals("true") || varUserMobileVerify.toLowerCase().trim().equals("true")) {
					LoginDBAdapter l_DB1 = new LoginDBAdapter(contextual);
					l_DB1.Open();
					l_DB1.deleteAllLogin();
					l_DB1.insertdata(varUserEmail, 1);
					l_DB1.close();
				}

			}

			// The profile database is closed here, once the education, profession and profile
			// writes are done.
			profileDB.close();

			// Settings are written to both stores, opened with false and with true; each store is
			// cleared with deleteAllVaccineReminder_Settings and then given this one row.
			if (nlSettings.getLength() != 0) {
				Vac_ReminderDBAdapter vacReminderDB = new Vac_ReminderDBAdapter(contextual);
				Vac_ReminderDBAdapter vacReminderDBServer = new Vac_ReminderDBAdapter(contextual);

				vacReminderDB.Open(false);
				vacReminderDBServer.Open(true);

				Element vs = (Element) nlSettings.item(0);
				String vacreminderid = parser.getValue(vs, "vacreminderid");
				String rem1_daybefore = parser.getValue(vs, "rem1_daybefore");
				String rem2_daybefore = parser.getValue(vs, "rem2_daybefore");
				String send_email = parser.getValue(vs, "send_email");
				String send_sms = parser.getValue(vs, "send_sms");
				String send_rem2 = parser.getValue(vs, "send_rem2");
				String subdate = parser.getValue(vs, "subdate");
				String status = parser.getValue(vs, "status");
				String orangeday = parser.getValue(vs, "orangedaysetting");
				String parent_mail = parser.getValue(vs, "parent_send_mail");
				String parent_sms = parser.getValue(vs, "parent_send_sms");
				String time_zone = parser.getValue(vs, "time_zone");
				String date_format = parser.getValue(vs, "date_format");

				String vrc_set_customsch = parser.getValue(vs, "set_customsch");
				String vrc_customcountry = parser.getValue(vs, "set_customcountry");
				String vrc_customstate = parser.getValue(vs, "set_customsate");

				// An empty vacreminderid leaves the existing settings in both stores untouched.
				if (!vacreminderid.equals("")) {
					vacReminderDB.deleteAllVaccineReminder_Settings();
					vacReminderDBServer.deleteAllVaccineReminder_Settings();
					vacReminderDB.insertVacReminderSettings(vacreminderid, userId, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangeday,
							parent_mail, parent_sms, date_format, time_zone, vrc_set_customsch, vrc_customcountry, vrc_customstate);
					vacReminderDBServer.insertVacReminderSettings(vacreminderid, userId, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status,
							orangeday, parent_mail, parent_sms, date_format, time_zone, vrc_set_customsch, vrc_customcountry, vrc_customstate);
				}
			}
			////////// Code for Custom Vaccines Sync..................
			String UserVaccineIDs = "";
			// Custom vaccine names are keyed by vaccine_id and pruned without a flag; their
			// schedules and child assignments follow in the next two sections.
			for (int i = 0; i < nlUserVaccineName.getLength(); i++) {
				Element e = (Element) nlUserVaccineName.item(i);
				String vaccine_id = parser.getValue(e, "vaccine_id");
				String userid = parser.getValue(e, KEY_userid);
				String vaccine_name = parser.getValue(e, "vaccine_name");
				String CDate = parser.getValue(e, "Added_Date");

				Cursor c = vacreminderDB.fetchUserVaccineByVacID(vaccine_id);
				if (c.getCount() != 0) {
					vacreminderDB.updateUserVaccine(vaccine_id, userid, vaccine_name, CDate);
				} else {
					vacreminderDB.insertUserVaccine(vaccine_id, userid, vaccine_name, CDate);
				}
				c.close();
				if (UserVaccineIDs.equals(""))
					UserVaccineIDs = vaccine_id;
				else
					UserVaccineIDs = UserVaccineIDs + "," + vaccine_id;
			}

			vacreminderDB.deleteUserVaccineByNotVaccineID(UserVaccineIDs);

			String UserScheduleIDs = "";
			// User schedules are keyed by schedule_id; each one refers to its vaccine and gives
			// its due age as separate day, month and year values.
			for (int i = 0; i < nlUserVaccineSchedule.getLength(); i++) {
				Element e = (Element) nlUserVaccineSchedule.item(i);
				String schedule_id = parser.getValue(e, "schedule_id");
				String vaccine_id = parser.getValue(e, "vaccine_id");
				String Due_Days = parser.getValue(e, "Due_Days");
				String Due_Months = parser.getValue(e, "Due_Months");
				String Due_Years = parser.getValue(e, "Due_Years");
				String Added_Date = parser.getValue(e, "Added_Date");
				Cursor c = vacreminderDB.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
				if (c.getCount() != 0) {
					vacreminderDB.updateUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
				} else {
					vacreminderDB.insertUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
				}
				c.close();
				if (UserScheduleIDs.equals(""))
					UserScheduleIDs = schedule_id;
				else
					UserScheduleIDs = UserScheduleIDs + "," + schedule_id;
			}

			// Receives the schedule id list of the section just synced.
			vacreminderDB.deleteUserVaccineByNotScheduleID(UserScheduleIDs);

			String UserAssignIDs = "";
			// Assignments link a custom vaccine to a child and are keyed by assignid.
			for (int i = 0; i < nlUserVaccineAssign.getLength(); i++) {
				Element e = (Element) nlUserVaccineAssign.item(i);
				String assignid = parser.getValue(e, "assignid");
				String vaccine_id = parser.getValue(e, "vaccine_id");
				String childid = parser.getValue(e, "childid");

				Cursor c = vacreminderDB.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
				if (c.getCount() != 0) {
					vacreminderDB.UpdateUser_Assign_Vaccines(assignid, vaccine_id, childid);
				} else {
					vacreminderDB.insertUser_Assign_Vaccines(assignid, vaccine_id, childid);
				}
				c.close();
				if (UserAssignIDs.equals(""))
					UserAssignIDs = assignid;
				else
					UserAssignIDs = UserAssignIDs + "," + assignid;

			}

			vacreminderDB.deleteUserAssignVaccineByNotAssignID(UserAssignIDs);

			// The plain skip section uses the KEY_ tag names and prunes with false, separate from
			// the vrcskip pass above that pruned with true.
			String skipIDs = "";
			for (int i = 0; i < nl_skip.getLength(); i++) {
				Element e = (Element) nl_skip.item(i);
				String skipid = parser.getValue(e, KEY_skipid);
				String schedule_id = parser.getValue(e, KEY_schedule_id);
				String vaccine_id = parser.getValue(e, KEY_vaccine_id);
				String child_id = parser.getValue(e, KEY_child_id);
				String from_table = parser.getValue(e, KEY_from_table);
				String Dose_No = parser.getValue(e, "Dose_No");
				String skipdate = parser.getValue(e, KEY_skipdate);
				String skip_notes = parser.getValue(e, KEY_skip_notes);

				// Each skip is looked up with the owning child's custom flag.
				Cursor c = vacreminderDB.fetchSkipVaccineBySkipID(skipid, vacreminderDB.fetchChildrenCustom(child_id));
				if (c.getCount() != 0) {
					vacreminderDB.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
				} else {
					vacreminderDB.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
				}
				c.close();

				if (skipIDs.equals(""))
					skipIDs = skipid;
				else
					skipIDs = skipIDs + "," + skipid;
			}

			vacreminderDB.deleteSkipVaccineByNotSkipID(skipIDs, false);
			
			
			// Fetching all children....
			Vac_ReminderDBAdapter vacReminderDB1 = new Vac_ReminderDBAdapter(contextual);
			// The schedules built in the child loop ran before the opted, given, skip and custom
			// vaccine rows were synced; this pass rebuilds every stored child's schedule once all
			// those rows are in place, including children that were just inserted.
			vacReminderDB1.Open(false);
			// The loop reads the current row and advances with moveToNext at the end, with no
			// moveToFirst, so it relies on fetchAllChildrens returning a cursor already on its
			// first row.
			Cursor childCursor = vacReminderDB1.fetchAllChildrens();
			for (int i = 0; i < childCursor.getCount(); i++) {

				String child_id = childCursor.getString(childCursor.getColumnIndex(KEY_child_id));
				String child_country = childCursor.getString(childCursor.getColumnIndex(KEY_country));
				String child_sex = childCursor.getString(childCursor.getColumnIndex(KEY_sex));
				String schedule_year = childCursor.getString(childCursor.getColumnIndex(KEY_schedule_year));
				String stateid = childCursor.getString(childCursor.getColumnIndex(KEY_stateid));
				String child_dob = childCursor.getString(childCursor.getColumnIndex(KEY_dob));
				String child_name = childCursor.getString(childCursor.getColumnIndex(KEY_child_name));
				Date curdate = Calendar.getInstance().getTime();
				// As in the child loop, a dob that fails to parse reaches the generator as null.
				Date dob = ConvertToDate(child_dob);

				// Children without a country are skipped but the cursor still advances, because
				// moveToNext sits outside this block.
				if (!child_country.equals("")) {

					GenerateSchedules getschedule = new GenerateSchedules(contextual);

					GetChildSchedule LocalitemsList = getschedule.VaccineWiseSchedule(child_id, child_country, child_sex, schedule_year, dob, stateid, false);
					byte[] listSch = getschedule.ConvertListWiseToJSON(LocalitemsList.groupitems);
					byte[] doseSch = getschedule.ConvertDateWiseToJSON(LocalitemsList.doseitems);
					DoseCount dc = LocalitemsList.dosecnt;
					getschedule.UpdateDoseItemTable(child_id, child_name, LocalitemsList.doseitems, String.valueOf(false));
					vacReminderDB1.updateChildrenListSchedule(child_id, listSch);
					vacReminderDB1.updateChildrenDoseSchedule(child_id, doseSch);
					vacReminderDB1.updateChildrenDoseCount(child_id, String.valueOf(dc.RedCount), String.valueOf(dc.OrangeCount), String.valueOf(dc.GreenCount),
							String.valueOf(dc.GrayCount));

				}
				childCursor.moveToNext();
			}
			childCursor.close();
			// Only this last adapter is closed here; the adapters opened earlier in updateDB are
			// not closed by this method.
			vacReminderDB1.close();
	
		}

	}

	/**
	 * Rejects a pending share after confirmation, mirroring accept: it checks nologin on the
	 * worker, calls the reject endpoint, and on a "True" reply writes req_reject and req_reject_on
	 * from the reply into the local share row before running updateDB.
	 */
	public void reject(final TextView textViewPersonName) {
		ChkLogin = new LoginDBAdapter(contextual);
		ChkNewLogin = new ProfileDBAdapter(contextual);
		ChkLogin.Open();
		Cursor c1 = ChkLogin.fetchalllogin();

		if (c1.getCount() != 0) {
			// Same login lookup as the other actions, reading Email_Id without moving the login
			// cursor.
			uemail = c1.getString(c1.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();
			Cursor c = ChkNewLogin.fetchallProfileDetails();
			if (c.getCount() != 0) {
				String parent = c.getString(c.getColumnIndex("parent"));
				if (parent.equals("True")) {
					parentlogin = true;
				}
			}
		} else {
			nologin = true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(contextual);
		builder.setMessage(contextual.getResources().getString(R.string.reject_request_tag)).setCancelable(false);
		builder.setPositiveButton(contextual.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {

				myDialog = new ProgressDialog(contextual);
				myDialog.setMessage(contextual.getResources().getString(R.string.reject_request));
				myDialog.setCancelable(false);
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, contextual.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						try
						{
							dialog.dismiss();
						}
						catch (final Exception e)
						{
							// Do Nothing
						}
					}

				});

				myDialog.show();

				new Thread(new Runnable() {
					@Override
					public void run() {

						try
						{
							// With no login row, a Please_Login toast is shown instead of a
							// request.
							if (!nologin) {
								XMLParser parser = new XMLParser();
								vrShareAdapter = new VrShareAdapter(contextual);
								vrShareAdapter.Open();

								Cursor shareCursor = vrShareAdapter.fetchShareId(textViewPersonName.getText().toString(), uemail);
								if (shareCursor.getCount() != 0) {
									shareCursor.moveToFirst();
									share_id = shareCursor.getString(shareCursor.getColumnIndex("share_id")).trim();
								}

								Vac_ReminderDBAdapter vacreminderDB = new Vac_ReminderDBAdapter(contextual);
								vacreminderDB.Open(false);

								xml = parser.getXmlFromUrl(RejectChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id);
								Log.d("URL", RejectChildShareURL + "?user_email=" + uemail + "&share_id=" + share_id);

								Document doc = parser.getDomElement(xml);
								// Only the first Reject_Share element is read; a missing element
								// or a Sucess value other than "True" ends the worker with no
								// message and the progress dialog still open.
								NodeList nl = doc.getElementsByTagName("Reject_Share");
								Log.d("parser", String.valueOf(nl.getLength()));
								String share_success;
								if (nl.getLength() != 0) {
									Element e = (Element) nl.item(0);
									Log.d("parser", parser.getValue(e, "Sucess").toString());
									share_success = parser.getValue(e, "Sucess").toString().trim();
									if (share_success.equals("True")) {
										String req_reject = parser.getValue(e, "req_reject");
										String req_reject_on = parser.getValue(e, "req_reject_on");
										// The local share row is updated by share_id with the
										// server's rejection flag and time before the resync.
										vrShareAdapter.updateShareTableforReject(share_id, req_reject, req_reject_on);
										updateDB();
										try {
											myDialog.dismiss();
										} catch (Exception e2) {
											// Do Nothing
										}
										final String s = contextual.getResources().getString(R.string.share_rejected);
										((Activity) contextual).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												AlertDialog.Builder alertH = new AlertDialog.Builder(contextual);
												alertH.setTitle(contextual.getResources().getString(R.string.Share_Child)).setCancelable(false).setMessage(s)
														.setPositiveButton(contextual.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
																try {
																	myDialog.dismiss();
																} catch (Exception e) {
																	// Do Nothing
																}
																((Activity) contextual).finish();
																Intent i = new Intent(contextual, ShareTabStripFragment.class);
																Bundle bundle = new Bundle();
																bundle.putString("from", "share");
																bundle.putString("position", "0");
																bundle.putString("updated", "true");
																i.putExtras(bundle);
																contextual.startActivity(i);
																dialog.dismiss();
															}
														}).show();

											}
										});

									}

								}
							} else {
								try {
									myDialog.dismiss();
								} catch (Exception e2) {
									// Do Nothing
								}
								// Toasts must be shown from the UI thread
								((Activity) contextual).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast toast = Toast.makeText(contextual, contextual.getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								});
							}

						}
						catch (Exception e)
						{
							// Any failure in the lookup, request, parse, share update or updateDB
							// lands here and shows the same connectivity alert.
							try {
								myDialog.dismiss();
							} catch (Exception e2) {
								// Do Nothing
							}
							e.printStackTrace();
							((Activity) contextual).runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertH = new AlertDialog.Builder(contextual);
									alertH.setTitle(contextual.getResources().getString(R.string.Share_Child))
											.setMessage(contextual.getResources().getString(R.string.Internet_access_limited_connectivity))
											.setPositiveButton(contextual.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {

												}
											}).show();
								}
							});
						}
					}
				}).start();

			}
		}).setNegativeButton(contextual.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try
				{
					dialog.dismiss();
				}
				catch (Exception e)
				{
					// Do Nothing
				}

			}
		});

		builder.create().show();

	}

	/**
	 * Parses a dob in the form yyyy-MM-dd HH:mm:ss and returns null on a ParseException after
	 * printing its stack trace. A date-only value such as yyyy-MM-dd fails and yields null.
	 * SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing:
	 * a month of 13 becomes January of the next year. A null input throws NullPointerException at
	 * trim.
	 */
	private Date ConvertToDate(String date) {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfDate1 = new SimpleDateFormat("MM/dd/yyyy");
		// Every 'T' is replaced with a space so an ISO form like yyyy-MM-ddTHH:mm:ss matches the
		// pattern; trim first drops surrounding spaces.
		date = date.trim().replace('T', ' ');
		try {
			Date dobdate = null;

			dobdate = sdfDate.parse(date);

			return dobdate;
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		return null;
	}
}
