/*
 * Binds rows of a share cursor into list items, with the layout and click handlers chosen by the
 * type string given at construction: "accepted", "pending", or any other value, which is shown as
 * rejected. Each row shows the child name, the shared email, a localized authorization label
 * looked up through VrShareAdapter, and a date read from the column that matches the type. The
 * delete area calls dotheThing. It reads the logged-in email, asks for confirmation, and then
 * looks up the share id and calls the remote removal service on a worker thread, parsing the XML
 * reply. Results are shown in dialogs posted back to the UI thread. Accepted and pending rows also
 * open ChangeAuthorization.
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
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddShareDetailsStatusAdapter extends CursorAdapter {

	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * Raw XML returned by the last removal request; it is written on the worker thread started
	 * from dotheThing.
	 */
	String xml;
	boolean parentlogin = false;
	boolean nologin = false;
	String reason;

	/**
	 * Used to build dialogs, start activities, and, by casting, to call runOnUiThread and finish,
	 * so the adapter must be given an Activity context.
	 */
	public final Context contextual;
	/**
	 * Picks the branch in bindView; it is compared with equals, so it must not be null.
	 */
	private final String type;
	/**
	 * uemail is filled in dotheThing from the login table and share_id on the worker thread from
	 * the share lookup; both are then placed into the removal request's query string.
	 */
	private String uemail, share_id, ab;
	/**
	 * Removal endpoint; the user_email and share_id query parameters are appended in dotheThing.
	 */
	private String RemoveChildShareURL = "http://www.vaccine-app.example/android_apps/Vaccine_Reminder/Remove_Child_Share.aspx";

	/**
	 * The type is fixed for the adapter's lifetime, so every row in one list is bound the same
	 * way.
	 */
	public AddShareDetailsStatusAdapter(Context context, Cursor c, String type) {

		super(context, c);
		contextual = context;
		this.type = type;
	}

	/**
	 * Always true, so every row, including rejected ones, can receive list clicks.
	 */
	@Override
	public boolean isEnabled(int position) {

		return true;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// All three row kinds share this layout; bindView therefore sets the visibility of the
		// date labels itself for each kind. attachToRoot is false because the list attaches the
		// view itself.
		View v = inflater.inflate(R.layout.child_item_layout, parent, false);
		return v;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {

		RelativeLayout delete = (RelativeLayout) view
				.findViewById(R.id.verify);
		// A fresh VrShareAdapter is opened for every bound row, only to read the authorization
		// label.
		VrShareAdapter vrShareAdapter = new VrShareAdapter(context);
		vrShareAdapter.Open();
		if (type.equals("accepted")) {
			final TextView textViewPersonName = (TextView) view
					.findViewById(R.id.child_name);

			// trim is called on these column values, so child_name and share_email must be
			// non-null in the cursor or binding throws a NullPointerException.
			textViewPersonName.setText(cursor.getString(
					cursor.getColumnIndex("child_name")).trim());
			final TextView share_email = (TextView) view
					.findViewById(R.id.share_email);
			share_email.setText(cursor.getString(
					cursor.getColumnIndex("share_email")).trim());
			final TextView typeView = (TextView) view.findViewById(R.id.type);

			// In this branch only the accepted-on label stays visible; the sent and rejected
			// labels are hidden.
			TextView sent = (TextView) view
					.findViewById(R.id.request_sent_on_text);
			sent.setVisibility(View.GONE);
			TextView rejected = (TextView) view
					.findViewById(R.id.request_rejected_on_text);
			rejected.setVisibility(View.GONE);
			TextView accepted = (TextView) view
					.findViewById(R.id.accepted_on_text);
			accepted.setVisibility(View.VISIBLE);

			final TextView authorization = (TextView) view
					.findViewById(R.id.authorization);

			String requestAcceptedOn = cursor.getString(
					cursor.getColumnIndex("req_accept_on")).trim();

			// The stored authorization is lower-cased before the three English phrases are
			// replaced, so case in the table does not matter. For example, "Read Only" becomes
			// "read only" and then the R.string.read_only text. A value that matches none of the
			// phrases is shown lower-cased as stored.
			authorization.setText(vrShareAdapter
					.fetchAuthorisation(
							cursor.getString(
									cursor.getColumnIndex("owner_email"))
									.trim(),
							cursor.getString(
									cursor.getColumnIndex("share_email"))
									.trim(),
							cursor.getString(
									cursor.getColumnIndex("child_name"))
									.trim()).toLowerCase()
					.replace("read only",
							contextual.getResources().getString(R.string.read_only))
					.replace("edit schedule",
							contextual.getResources().getString(R.string.edit_sch))
					.replace("co-owner", contextual.getResources().getString(R.string.co_owner)));

			final TextView date = (TextView) view.findViewById(R.id.date);
			rejected.setVisibility(View.GONE);
			date.setText(requestAcceptedOn);
			typeView.setText("accepted");

			// The listener captures this row's TextViews, so the dialog uses the name and email
			// shown in the row when it is tapped.
			delete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					dotheThing(textViewPersonName, share_email, context
							.getResources().getString(
									R.string.delete_share_list));
				}
			});

			RelativeLayout list = (RelativeLayout) view
					.findViewById(R.id.main);

			// The extras carry the trimmed text shown in the row; "author" therefore holds the
			// localized label, not the stored authorization value.
			list.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent i;
					i = new Intent(contextual, ChangeAuthorization.class);
					Bundle extras = new Bundle();
					Log.d("childname mine", textViewPersonName.getText()
							.toString().trim());
					extras.putString("childname", textViewPersonName.getText()
							.toString().trim());
					Log.d("authorization", authorization.getText().toString()
							.trim());
					extras.putString("author", authorization.getText()
							.toString().trim());
					extras.putString("sharedemail", share_email.getText()
							.toString().trim());
					i.putExtras(extras);
					contextual.startActivity(i);

				}
			});

		}

		else if (type.equals("pending")) {

			final TextView textViewPersonName = (TextView) view
					.findViewById(R.id.child_name);
			textViewPersonName.setText(cursor.getString(
					cursor.getColumnIndex("child_name")).trim());
			final TextView share_email = (TextView) view
					.findViewById(R.id.share_email);
			share_email.setText(cursor.getString(
					cursor.getColumnIndex("share_email")).trim());

			TextView rejected = (TextView) view
					.findViewById(R.id.request_rejected_on_text);
			rejected.setVisibility(View.GONE);

			final TextView authorization = (TextView) view
					.findViewById(R.id.authorization);

			authorization.setText(vrShareAdapter
					.fetchAuthorisation(
							cursor.getString(
									cursor.getColumnIndex("owner_email"))
									.trim(),
							cursor.getString(
									cursor.getColumnIndex("share_email"))
									.trim(),
							cursor.getString(
									cursor.getColumnIndex("child_name"))
									.trim()).toLowerCase()
					.replace("read only",
							contextual.getResources().getString(R.string.read_only))
					.replace("edit schedule",
							contextual.getResources().getString(R.string.edit_sch))
					.replace("co-owner", contextual.getResources().getString(R.string.co_owner)));
			final TextView typeView = (TextView) view.findViewById(R.id.type);
			typeView.setText("pending");
			// Unlike req_accept_on, this value is not trimmed before display.
			String requestSentOn = cursor.getString(cursor
					.getColumnIndex("req_sent_on"));
			final TextView date = (TextView) view.findViewById(R.id.date);
			date.setText(requestSentOn);
			date.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					dotheThing(textViewPersonName, share_email, context
							.getResources().getString(
									R.string.delete_share_pend_list));
				}
			});
			RelativeLayout listitem = (RelativeLayout) view
					.findViewById(R.id.main);

			listitem.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent i;
					i = new Intent(contextual, ChangeAuthorization.class);
					Bundle extras = new Bundle();
					Log.d("childname mine", textViewPersonName.getText()
							.toString().trim());
					extras.putString("childname", textViewPersonName.getText()
							.toString().trim());

					Log.d("authorization", authorization.getText().toString()
							.trim());
					extras.putString("author", authorization.getText()
							.toString().trim());
					extras.putString("sharedemail", share_email.getText()
							.toString().trim());
					i.putExtras(extras);
					contextual.startActivity(i);
				}
			});
		}

		else {
			TextView rejected = (TextView) view
					.findViewById(R.id.request_rejected_on_text);
			rejected.setVisibility(View.GONE);

			final TextView textViewPersonName = (TextView) view
					.findViewById(R.id.child_name);
			textViewPersonName.setText(cursor.getString(
					cursor.getColumnIndex("child_name")).trim());
			final TextView share_email = (TextView) view
					.findViewById(R.id.share_email);
			share_email.setText(cursor.getString(
					cursor.getColumnIndex("share_email")).trim());
			final TextView authorization = (TextView) view
					.findViewById(R.id.authorization);

			authorization.setText(vrShareAdapter
					.fetchAuthorisation(
							cursor.getString(
									cursor.getColumnIndex("owner_email"))
									.trim(),
							cursor.getString(
									cursor.getColumnIndex("share_email"))
									.trim(),
							cursor.getString(
									cursor.getColumnIndex("child_name"))
									.trim()).toLowerCase()
					.replace("read only",
							contextual.getResources().getString(R.string.read_only))
					.replace("edit schedule",
							contextual.getResources().getString(R.string.edit_sch))
					.replace("co-owner", contextual.getResources().getString(R.string.co_owner)));
			final TextView typeView = (TextView) view.findViewById(R.id.type);
			typeView.setText("rejected");
			String requestRejectedOn = cursor.getString(cursor
					.getColumnIndex("req_reject_on"));
			// Looks up the same view again; here it is made visible after being hidden above, so
			// only the rejected-on label shows.
			rejected = (TextView) view
					.findViewById(R.id.request_rejected_on_text);
			TextView pending = (TextView) view
					.findViewById(R.id.request_sent_on_text);
			pending.setVisibility(View.GONE);
			rejected.setVisibility(View.VISIBLE);

			final TextView date = (TextView) view.findViewById(R.id.date);

			date.setText(requestRejectedOn);
			date.setVisibility(View.VISIBLE);

			delete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					dotheThing(textViewPersonName, share_email, context
							.getResources().getString(
									R.string.delete_share_reject_list));
				}
			});

		}

	}

	/**
	 * Assigned on the worker thread in dotheThing; bindView uses its own local instance instead.
	 */
	VrShareAdapter vrShareAdapter;

	/**
	 * Runs on the UI thread from a row's delete tap. It reads the login and profile tables, then
	 * shows a Yes/No dialog with the given message. Yes shows a progress dialog and starts the
	 * network removal on a new thread.
	 */
	public void dotheThing(final TextView cname, final TextView share_email,
			String message) {

		ChkLogin = new LoginDBAdapter(contextual);
		ChkNewLogin = new ProfileDBAdapter(contextual);
		ChkLogin.Open();
		// Only the Email_Id of the row the cursor is positioned on is used; no moveToFirst is
		// called here, so fetchalllogin must return a positioned cursor.
		Cursor c = ChkLogin.fetchalllogin();
		if (c.getCount() != 0) {
			final String encryptedemail = c.getString(c
					.getColumnIndex("Email_Id"));

			uemail = encryptedemail;

			ChkNewLogin.Open();
			Cursor p = ChkNewLogin.fetchallProfileDetails();

			if (p.getCount() != 0) {
				String parent = p.getString(p.getColumnIndex("parent"));
				if (parent.equals("True"))
					parentlogin = true;
			}

		} else {
			// Without a login row, uemail keeps its earlier value, which is null on the first
			// call.
			nologin = true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(contextual);

		// Not cancellable, so the dialog closes only through Yes or No.
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(contextual.getResources().getString(R.string.Yes),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								// Stored in a field so the worker thread and later dialogs can
								// dismiss it.
								myDialog = new ProgressDialog(contextual);
								myDialog.setMessage(contextual.getResources()
										.getString(R.string.delete_request));
								myDialog.setCancelable(false);
								// Cancel only dismisses the progress dialog. The request thread
								// keeps running, and its result dialog still appears.
								myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
										contextual.getResources().getString(R.string.Cancel),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												try {

													dialog.dismiss();
												} catch (Exception e) {

												}

											}
										});

								myDialog.show();

								// Network I/O runs off the main thread because Android rejects it
								// there. Every dialog shown from this thread is posted back with
								// runOnUiThread.
								new Thread(new Runnable() {

									public void run() {

										try {
											XMLParser parser1 = new XMLParser();

											vrShareAdapter = new VrShareAdapter(
													contextual);
											vrShareAdapter.Open();

											// The share id is looked up by the child name and
											// email text shown in the row, which bindView already
											// trimmed.
											Cursor c = vrShareAdapter
													.fetchShareId(cname.getText()
															.toString(),
															share_email
																	.getText()
																	.toString());

											if (c.getCount() != 0) {
												c.moveToFirst();
												share_id = c.getString(
														c.getColumnIndex("share_id"))
														.trim();

											}

											Vac_ReminderDBAdapter dbShareAdapter = new Vac_ReminderDBAdapter(
													contextual);
											dbShareAdapter.Open(false);

											xml = parser1
													.getXmlFromUrl(RemoveChildShareURL
															+ "?user_email=" + uemail + "&share_id=" + share_id);

											Log.d("URL", RemoveChildShareURL
													+ "?user_email=" + uemail + "&share_id=" + share_id);

											// Success is recognised only when the first
											// Remove_Share element has a "Sucess" child whose
											// trimmed text equals "True". This tag spelling must
											// match the service reply exactly.
											Document doc = parser1
													.getDomElement(xml);

											NodeList nl = doc
													.getElementsByTagName("Remove_Share");
											Log.d("parser",
													String.valueOf(nl.getLength()));
											if (nl.getLength() != 0) {
												Element e = (Element) nl.item(0);
												Log.d("parser",
														parser1.getValue(e,
																"Sucess").toString());
												if (parser1.getValue(e, "Sucess")
														.toString().trim()
														.equals("True")) {
													try {

														myDialog.dismiss();
													} catch (Exception e1) {

													}

													// Built on the worker thread, for example "Asha"
													// followed by a space and the has_been_deleted text.
													final String abcde = cname
															.getText()
															.toString()
															+ " "
															+ contextual
																	.getResources()
																	.getString(
																			R.string.has_been_deleted);

													((Activity) contextual)
															.runOnUiThread(new Runnable() {

																// Runs on the UI thread. The dialog is not
																// cancellable, so the user must press OK to leave.
																public void run() {

																	new AlertDialog.Builder(
																			contextual)
																			.setTitle(
																					contextual
																							.getResources()
																							.getString(
																									R.string.remove_share))
																			.setCancelable(
																					false)
																			.setMessage(
																					abcde)
																			.setPositiveButton(
																					contextual
																							.getResources()
																							.getString(
																									R.string.OK),
																					new DialogInterface.OnClickListener() {

																						public void onClick(
																								DialogInterface dialog,
																								int which) {

																							try {

																								myDialog.dismiss();
																							} catch (Exception e) {

																							}
																							((Activity) contextual)
																									.finish();

																							Intent i;

																							i = new Intent(
																									contextual,
																									ShareTabStripFragment.class);
																							Bundle extras = new Bundle();
																							extras.putString(
																									"from",
																									"share");
																							extras.putString(
																									"position",
																									"0");
																							extras.putString(
																									"updated",
																									"true");
																							i.putExtras(extras);
																							contextual
																									.startActivity(i);
																							dialog.dismiss();
																						}
																					})
																			.show();

																}
															});

												}
											}
										} catch (Exception e) {
											// Any failure in the lookup, request, or parse lands
											// here. The progress dialog is closed and a
											// limited-connectivity message is shown on the UI
											// thread.
											try {

												myDialog.dismiss();
											} catch (Exception e1) {

											}
											e.printStackTrace();
											((Activity) contextual)
													.runOnUiThread(new Runnable() {

														public void run() {

															new AlertDialog.Builder(
																	contextual)
																	.setTitle(
																			contextual
																					.getResources()
																					.getString(
																							R.string.remove_share))
																	.setMessage(
																			contextual
																					.getResources()
																					.getString(
																							R.string.Internet_access_limited_connectivity))
																	.setPositiveButton(
																			contextual
																					.getResources()
																					.getString(
																							R.string.OK),
																			new DialogInterface.OnClickListener() {

																				public void onClick(
																						DialogInterface dialog,
																						int which) {

																					dialog.dismiss();

																				}
																			})
																	.show();

														}
													});

										}
									}
								}).start();

							}

						}).setNegativeButton(contextual.getResources().getString(R.string.No),
						new DialogInterface.OnClickListener() {

							// No only closes the confirmation; nothing is looked up or sent.
							public void onClick(DialogInterface dialog, int id) {
								try {

									dialog.dismiss();
								} catch (Exception e) {

								}

							}
						});

		builder.create().show();

	}

	/**
	 * Shared between the UI thread and the worker thread; each dismiss is wrapped in try so a
	 * failed dismissal is ignored.
	 */
	private ProgressDialog myDialog;

}
