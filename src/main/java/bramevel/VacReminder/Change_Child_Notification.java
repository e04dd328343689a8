/*
 * Shows and changes four on/off notification settings for one child, two by email and two by SMS,
 * and keeps them in step with a remote service and a local database. onCreate puts the layout into
 * the inherited content frame and reads childid and dbmode from the intent extras. It then builds
 * one listener per switch, reads the profile row and the child row to set the verify flags,
 * visibility and starting states, and attaches the listeners only after that. Online, a listener
 * checks its verify flag, sends "1" or "0" on a worker thread, parses the XML reply and writes the
 * local row only when the reply names a valid child. Offline, it writes the local row straight
 * away.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends MainActivity to reuse its drawer toggle and its frame with id content, which onCreate
 * fills with this screen's layout.
 */
public class Change_Child_Notification extends MainActivity {
	/**
	 * Frame from the parent layout that holds the inflated screen; the switches are looked up
	 * through it.
	 */
	FrameLayout content;
	View contentView;
	/**
	 * One progress dialog shared by all four listeners; each online request replaces it, and the
	 * worker thread's callbacks dismiss whichever instance the field holds at that moment.
	 */
	ProgressDialog myDialog;
	/**
	 * Pair 1 is gated by the profile's verify flags and pair 2 by the child record's verify codes;
	 * the email and SMS status columns they write are listed in the listeners.
	 */
	SwitchCompat EmailSwitch1, SMSSwitch1, EmailSwitch2, SMSSwitch2;
	/**
	 * Kept as fields so the same listener can be detached and attached again around each
	 * setChecked call the code makes itself, which stops those calls from sending requests.
	 */
	CompoundButton.OnCheckedChangeListener EmailSwitch1_Listener, MobileSwitch1_Listener,
			EmailSwitch2_Listener, MobileSwitch2_Listener;

	/**
	 * Stays "0" only when the screen starts without extras; otherwise onCreate and every listener
	 * overwrite it from the "childid" extra.
	 */
	String childid = "0";
	/**
	 * When true, each listener skips the verify check and the service and only writes the local
	 * database; it is also passed to each db.Open call.
	 */
	private boolean offline_dbMode = false;
	/**
	 * Both doctor flags are set from the profile row's email_verify and mobile_verify columns, and
	 * only when not in offline mode; they gate EmailSwitch1 and SMSSwitch1.
	 */
	private boolean doctor_email_verify = false;
	private boolean doctor_mobile_verify = false;

	/**
	 * Both parent flags are true only when the child row's Verify or isverifymobcode column,
	 * trimmed, equals "1"; they gate EmailSwitch2 and SMSSwitch2.
	 */
	private boolean parent_email_verify = false;
	private boolean parent_mobile_verify = false;


	/**
	 * Builds the screen in a fixed order: extras, then listeners, then verify flags, then switch
	 * states. The listeners read the flags only when a switch changes, and they are attached only
	 * at the end, so the flags are set before any request can go out.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Change Child Notification");
        // Turns off the drawer indicator and shows up navigation in the action bar instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        content = (FrameLayout) findViewById(R.id.content);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.change_child_notification, null, false);
        // Index 0 puts the screen first among the frame's children.
        content.addView(contentView, 0);

		/* Allows us to retrieve stuff from previous screens */
		Bundle extras = getIntent().getExtras();
		// Without extras, childid stays "0" and offline_dbMode stays false.
		if (extras != null) {
			childid = extras.getString("childid");
			offline_dbMode = extras.getBoolean("dbmode");
		}

		/* Setting up the Toggle Switches */
		EmailSwitch1 = (SwitchCompat) content.findViewById(R.id.EmailSwitch1);
		EmailSwitch2 = (SwitchCompat) content.findViewById(R.id.EmailSwitch2);
		SMSSwitch1 = (SwitchCompat) content.findViewById(R.id.SMSSwitch1);
		SMSSwitch2 = (SwitchCompat) content.findViewById(R.id.SMSSwitch2);

		/*
		 * This is self explanatory, toggle email switch clicked will update
		 * status to database
		 */
		EmailSwitch1_Listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The extras are read again on every change, so childid and offline_dbMode always
				// come from the starting intent, never from anything the listener changed.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					childid = extras.getString("childid");
					offline_dbMode = extras.getBoolean("dbmode");
				}

				// The offline branch at the bottom writes locally without asking for a verified
				// address.
				if (!offline_dbMode) {

					/* Checks to see if we have verified the email or not */
					if (doctor_email_verify) {
						// Verified address: a cancelable-only-by-button progress dialog stays up
						// while the request runs on a worker thread.
						myDialog = new ProgressDialog(Change_Child_Notification.this);
						myDialog.setMessage(getResources().getString(
								R.string.Please_wait));
						myDialog.setCancelable(false);
						// Cancel only dismisses the dialog; the worker thread keeps running, and
						// its later dismiss calls are wrapped in try blocks.
						myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								});
						myDialog.show();
						// Network and XML work run off the main thread; every UI change from this
						// thread goes through runOnUiThread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Bundle extras = getIntent().getExtras();
									if (extras != null) {
										childid = extras.getString("childid");
										offline_dbMode = extras
												.getBoolean("dbmode");
									}

									// The value sent comes from the switch's state when the thread
									// runs, not from isChecked. For example, turning the switch on
									// sends "1" and turning it off sends "0".
									String status = "0";
									if (EmailSwitch1.isChecked()) {
										status = "1";
									}
									// The first argument names the remote operation; EmailSwitch2
									// sends a different name through the same method.
									VacReminderService UTI_vacService = new VacReminderService();
									String response = UTI_vacService
											.UpdateChildEmailStatus(
													"UpdateChildEmailStatus",
													childid, status);
									Log.d("response", response);
									XMLParser parser = new XMLParser();
									String xml = response;
									Document doc = parser.getDomElement(xml);
									// Only a reply that contains this result element is acted on;
									// if it is missing, neither the success branch nor the failure
									// branch below runs.
									NodeList nl = doc
											.getElementsByTagName("UpdateChildEmailStatusResult");
									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										String id = parser.getValue(e,
												"childid");

										// "0" and "-1" in the returned childid mean the server
										// refused. Any other value counts as success, and the
										// local row is updated under the id the server returned
										// rather than under childid.
										if (!id.equals("0") && !id.equals("-1")) {

											Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
													Change_Child_Notification.this);
											// Opened with the re-read mode, which is false here
											// because this path is only reached online.
											db.Open(offline_dbMode);

											db.updateChildrenEmailStatus(id,
													status);
											Log.d("dsdssdndrf", "icame");
											// The dialog belongs to the UI thread, so it is
											// dismissed from there.
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
													} catch (Exception e) {

													}

												}
											});
										} else {
											// Refused update: the dialog closes and an alert
											// reports the failure, but the switch keeps the state
											// the user gave it.
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(
																Change_Child_Notification.this)
																.setTitle(
																		getResources()
																				.getString(
																						R.string.Child_profile_notification))
																.setMessage(
																		getResources()
																				.getString(
																						R.string.Update_child_notification_failed))
																.setPositiveButton(
																		getResources()
																				.getString(
																						R.string.OK),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {

																			}
																		})
																.show();

													} catch (Exception e) {

													}

												}
											});
										}
									}
								} catch (Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												// Any exception from the request, the parse or the
												// local write lands here, and the switch is flipped
												// back to its state before the tap. The listener is
												// detached during this flip, so onCheckedChanged
												// does not run again for the reverted state.
												EmailSwitch1.setOnCheckedChangeListener(null);
												if (EmailSwitch1.isChecked()) {
													EmailSwitch1
															.setChecked(false);
												} else {
													EmailSwitch1
															.setChecked(true);
												}
												EmailSwitch1.setOnCheckedChangeListener(EmailSwitch1_Listener);
												// After the switch is flipped back, the dialog
												// closes and an alert about limited connectivity
												// appears; setCancelable(false) means only OK
												// dismisses it.
												myDialog.dismiss();
												new AlertDialog.Builder(
														Change_Child_Notification.this)
														.setCancelable(false)
														.setTitle(
																getResources()
																		.getString(
																				R.string.Child_profile_notification))
														.setMessage(
																getResources()
																		.getString(
																				R.string.Internet_access_limited_connectivity))
														.setPositiveButton(
																getResources()
																		.getString(
																				R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																}).show();

											} catch (Exception e) {

											}

										}
									});
								}
							}
						}).start();
					} else {
						// Not verified: the switch is forced off, no request is sent, and a
						// centered toast asks the user to verify the email first.
						EmailSwitch1.setChecked(false);
						Toast toast = Toast.makeText(
								Change_Child_Notification.this,
								getResources().getString(
										R.string.First_verify_email),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					// Offline: the status is taken from the switch the same way and written under
					// childid with the database opened in offline mode.
					String status = "0";
					if (EmailSwitch1.isChecked()) {
						status = "1";
					}
					Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
							Change_Child_Notification.this);
					db.Open(true);
					/* Insert the updated email status toggle to database */
					db.updateChildrenEmailStatus(childid, status);
				}
			}
		};
		
		/*
		 * This is self explanatory, toggle SMS switch clicked will update
		 * status to database
		 */
		MobileSwitch1_Listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Same flow as EmailSwitch1_Listener, but for SMS: it is gated by
				// doctor_mobile_verify, calls UpdateChildSMSStatus and writes
				// updateChildrenSMSStatus.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					childid = extras.getString("childid");
					offline_dbMode = extras.getBoolean("dbmode");
				}

				if (!offline_dbMode) {
					/* Checks to see if we have verified the mobile or not */
					if (doctor_mobile_verify) {
						// Verified mobile: shows the progress dialog, then sends the request on a
						// worker thread.
						myDialog = new ProgressDialog(Change_Child_Notification.this);
						myDialog.setMessage(getResources().getString(R.string.Please_wait));
						myDialog.setCancelable(false);
						myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {

										}
									}
								});
						myDialog.show();
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Bundle extras = getIntent().getExtras();
									if (extras != null) {
										childid = extras.getString("childid");
										offline_dbMode = extras
												.getBoolean("dbmode");
									}

									// "1" when SMSSwitch1 is on when the thread runs, "0"
									// otherwise.
									String status = "0";
									if (SMSSwitch1.isChecked()) {
										status = "1";
									}

									VacReminderService UTI_vacService = new VacReminderService();
									String response = UTI_vacService
											.UpdateChildSMSStatus(
													"UpdateChildSMSStatus",
													childid, status);
									Log.d("response", response);
									XMLParser parser = new XMLParser();
									String xml = response;
									Document doc = parser.getDomElement(xml);
									// The reply must contain UpdateChildSMSStatusResult; its
									// childid child element decides success.
									NodeList nl = doc
											.getElementsByTagName("UpdateChildSMSStatusResult");
									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										String id = parser.getValue(e,
												"childid");

										// Success is any id other than "0" or "-1", and the local
										// SMS status is stored under that returned id.
										if (!id.equals("0") && !id.equals("-1")) {

											Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
													Change_Child_Notification.this);
											db.Open(offline_dbMode);

											db.updateChildrenSMSStatus(id,
													status);
											Log.d("dsdssdndrf", "icame");
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
													} catch (Exception e) {

													}

												}
											});
										} else {
											// Refused update: dismiss and alert, with the switch
											// left as the user set it.
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(
																Change_Child_Notification.this)
																.setTitle(
																		getResources()
																				.getString(
																						R.string.Child_profile_notification))
																.setMessage(
																		getResources()
																				.getString(
																						R.string.Update_child_notification_failed))
																.setPositiveButton(
																		getResources()
																				.getString(
																						R.string.OK),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {

																			}
																		})
																.show();

													} catch (Exception e) {

													}

												}
											});
										}
									}
								} catch (Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												// On any exception the switch is flipped back with
												// its listener detached, so the revert sends no new
												// request; the dialog then closes and a connectivity
												// alert appears.
												SMSSwitch1.setOnCheckedChangeListener(null);
												if (SMSSwitch1.isChecked()) {
													SMSSwitch1.setChecked(false);
												} else {
													SMSSwitch1.setChecked(true);
												}
												SMSSwitch1.setOnCheckedChangeListener(MobileSwitch1_Listener);
												myDialog.dismiss();
												new AlertDialog.Builder(
														Change_Child_Notification.this)
														.setCancelable(false)
														.setTitle(
																getResources()
																		.getString(
																				R.string.Child_profile_notification))
														.setMessage(
																getResources()
																		.getString(
																				R.string.Internet_access_limited_connectivity))
														.setPositiveButton(
																getResources()
																		.getString(
																				R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																}).show();

											} catch (Exception e) {

											}

										}
									});
								}
							}
						}).start();
					} else {
						// Unverified mobile: the switch is forced off and a toast asks for mobile
						// verification; nothing is sent.
						SMSSwitch1.setChecked(false);
						Toast toast = Toast.makeText(
								Change_Child_Notification.this,
								getResources().getString(
										R.string.First_verify_mobile),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					// Offline: writes the SMS status for childid straight to the local database.
					String status = "0";
					if (SMSSwitch1.isChecked()) {
						status = "1";
					}
					Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
							Change_Child_Notification.this);
					db.Open(true);
					/* Insert the updated SMS status toggle to database */
					db.updateChildrenSMSStatus(childid, status);
				}
			}
		};

		/*
		 * This is self explanatory, toggle email switch clicked will update
		 * status to database
		 */
		EmailSwitch2_Listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Same pattern for the parent email switch, gated by parent_email_verify from the
				// child row instead of the profile.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					childid = extras.getString("childid");
					offline_dbMode = extras.getBoolean("dbmode");
				}

				if (!offline_dbMode) {
					/* Checks to see if we have verified the email or not */
					if (parent_email_verify) {
						// Verified parent email: shows the progress dialog and starts the worker
						// thread.
						myDialog = new ProgressDialog(Change_Child_Notification.this);
						myDialog.setMessage(getResources().getString(
								R.string.Please_wait));
						myDialog.setCancelable(false);
						myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {

										}
									}
								});
						myDialog.show();
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Bundle extras = getIntent().getExtras();
									if (extras != null) {
										childid = extras.getString("childid");
										offline_dbMode = extras
												.getBoolean("dbmode");
									}

									String status = "0";
									if (EmailSwitch2.isChecked()) {
										status = "1";
									}

									// This reuses UpdateChildEmailStatus but names the operation
									// UpdateParentChildEmailStatus, and the reply is searched for
									// the matching result tag below.
									VacReminderService UTI_vacService = new VacReminderService();
									String response = UTI_vacService
											.UpdateChildEmailStatus(
													"UpdateParentChildEmailStatus",
													childid, status);
									Log.d("response", response);
									XMLParser parser = new XMLParser();
									String xml = response;
									Document doc = parser.getDomElement(xml);
									NodeList nl = doc
											.getElementsByTagName("UpdateParentChildEmailStatusResult");
									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										String id = parser.getValue(e,
												"childid");

										// Success writes the parent email column through
										// updateChildrenParentEmailStatus, keyed by the returned
										// id.
										if (!id.equals("0") && !id.equals("-1")) {

											Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
													Change_Child_Notification.this);
											db.Open(offline_dbMode);

											db.updateChildrenParentEmailStatus(
													id, status);
											Log.d("dsdssdndrf", "icame");
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
													} catch (Exception e) {

													}

												}
											});
										} else {
											// Refused update: the dialog closes and a failure
											// alert appears; the switch is not reverted.
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(
																Change_Child_Notification.this)
																.setTitle(
																		getResources()
																				.getString(
																						R.string.Child_profile_notification))
																.setMessage(
																		getResources()
																				.getString(
																						R.string.Update_child_notification_failed))
																.setPositiveButton(
																		getResources()
																				.getString(
																						R.string.OK),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {

																			}
																		})
																.show();

													} catch (Exception e) {

													}

												}
											});
										}
									}
								} catch (Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												// Exception path: revert the switch with its
												// listener detached, then dismiss and show the
												// connectivity alert.
												EmailSwitch2.setOnCheckedChangeListener(null);
												if (EmailSwitch2.isChecked()) {
													EmailSwitch2
															.setChecked(false);
												} else {
													EmailSwitch2
															.setChecked(true);
												}
												EmailSwitch2.setOnCheckedChangeListener(EmailSwitch2_Listener);
												myDialog.dismiss();
												new AlertDialog.Builder(
														Change_Child_Notification.this)
														.setCancelable(false)
														.setTitle(
																getResources()
																		.getString(
																				R.string.Child_profile_notification))
														.setMessage(
																getResources()
																		.getString(
																				R.string.Internet_access_limited_connectivity))
														.setPositiveButton(
																getResources()
																		.getString(
																				R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																}).show();

											} catch (Exception e) {

											}

										}
									});
								}
							}
						}).start();
					} else {
						// Parent email not verified: the switch goes off and the email toast is
						// shown; no request is made.
						EmailSwitch2.setChecked(false);
						Toast toast = Toast.makeText(
								Change_Child_Notification.this,
								getResources().getString(
										R.string.First_verify_email),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					// Offline: stores the parent email status for childid locally.
					String status = "0";
					if (EmailSwitch2.isChecked()) {
						status = "1";
					}
					Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
							Change_Child_Notification.this);
					db.Open(true);
					/* Insert the updated email status toggle to database */
					db.updateChildrenParentEmailStatus(childid, status);
				}
			}
		};

		/*
		 * This is self explanatory, toggle SMS switch clicked will update
		 * status to database
		 */
		MobileSwitch2_Listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Parent SMS switch: gated by parent_mobile_verify, it sends
				// UpdateParentChildSMSStatus through UpdateChildSMSStatus and writes
				// updateChildrenParentSMSStatus.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					childid = extras.getString("childid");
					offline_dbMode = extras.getBoolean("dbmode");
				}

				if (!offline_dbMode) {
					/* Checks to see if we have verified the mobile or not */
					if (parent_mobile_verify) {
						// Verified parent mobile: shows the progress dialog and starts the request
						// thread.
						myDialog = new ProgressDialog(Change_Child_Notification.this);
						myDialog.setMessage(getResources().getString(
								R.string.Please_wait));
						myDialog.setCancelable(false);
						myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {

										}
									}
								});
						myDialog.show();
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Bundle extras = getIntent().getExtras();
									if (extras != null) {
										childid = extras.getString("childid");
										offline_dbMode = extras
												.getBoolean("dbmode");
									}

									String status = "0";
									if (SMSSwitch2.isChecked()) {
										status = "1";
									}

									// The operation name and the result tag below must match for
									// the reply to be read.
									VacReminderService UTI_vacService = new VacReminderService();
									String response = UTI_vacService
											.UpdateChildSMSStatus(
													"UpdateParentChildSMSStatus",
													childid, status);
									Log.d("response", response);
									XMLParser parser = new XMLParser();
									String xml = response;
									Document doc = parser.getDomElement(xml);
									NodeList nl = doc
											.getElementsByTagName("UpdateParentChildSMSStatusResult");
									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										String id = parser.getValue(e,
												"childid");

										// Any id other than "0" or "-1" counts as accepted, and
										// the local parent SMS column is updated for that id.
										if (!id.equals("0") && !id.equals("-1")) {

											Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
													Change_Child_Notification.this);
											db.Open(offline_dbMode);

											db.updateChildrenParentSMSStatus(
													id, status);
											Log.d("dsdssdndrf", "icame");
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
													} catch (Exception e) {

													}

												}
											});
										} else {
											// Refused update: the dialog closes and a failure
											// alert appears, with the switch state kept.
											runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(
																Change_Child_Notification.this)
																.setTitle(
																		getResources()
																				.getString(
																						R.string.Child_profile_notification))
																.setMessage(
																		getResources()
																				.getString(
																						R.string.Update_child_notification_failed))
																.setPositiveButton(
																		getResources()
																				.getString(
																						R.string.OK),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {

																			}
																		})
																.show();

													} catch (Exception e) {

													}

												}
											});
										}
									}

								} catch (Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											try {
												// Exception path: flip SMSSwitch2 back with no
												// listener attached, reattach it, then dismiss and
												// show the connectivity alert.
												SMSSwitch2.setOnCheckedChangeListener(null);
												if (SMSSwitch2.isChecked()) {
													SMSSwitch2.setChecked(false);
												} else {
													SMSSwitch2.setChecked(true);
												}
												SMSSwitch2.setOnCheckedChangeListener(MobileSwitch2_Listener);
												myDialog.dismiss();
												new AlertDialog.Builder(
														Change_Child_Notification.this)
														.setCancelable(false)
														.setTitle(
																getResources()
																		.getString(
																				R.string.Child_profile_notification))
														.setMessage(
																getResources()
																		.getString(
																				R.string.Internet_access_limited_connectivity))
														.setPositiveButton(
																getResources()
																		.getString(
																				R.string.OK),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																}).show();

											} catch (Exception e) {

											}

										}
									});
								}
							}
						}).start();
					} else {
						// Unverified parent mobile: the switch is forced off and a toast asks for
						// mobile verification.
						SMSSwitch2.setChecked(false);
						Toast toast = Toast.makeText(
								Change_Child_Notification.this,
								getResources().getString(
										R.string.First_verify_mobile),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} else {
					// Offline: stores the parent SMS status for childid locally without any check.
					String status = "0";
					if (SMSSwitch2.isChecked()) {
						status = "1";
					}
					Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
							Change_Child_Notification.this);
					db.Open(true);
					/* Insert the updated SMS status toggle to database */
					db.updateChildrenParentSMSStatus(childid, status);
				}
			}
		};

		/* Database things begin here */
		if (!offline_dbMode) {
			// The profile is read only online; offline, both doctor flags stay false, which does
			// not matter because the offline listener branches never read them.
			ProfileDBAdapter db2 = new ProfileDBAdapter(Change_Child_Notification.this);
			db2.Open();
			Cursor c2 = db2.fetchallProfileDetails();

			// With no profile row, both doctor flags become false, so pair 1 can only start off
			// and taps on it are refused.
			if (c2.getCount() != 0) {
				// Only the first profile row is used.
				c2.moveToFirst();
				String email_verify1 = c2.getString(c2.getColumnIndex("email_verify"));
				String mobile_verify1 = c2.getString(c2.getColumnIndex("mobile_verify"));
				String parent = c2.getString(c2.getColumnIndex("parent"));
				String countrycode = c2.getString(c2.getColumnIndex("country_code"));

				// Compared after trimming and lowercasing, so " TRUE " counts as verified and "1"
				// does not.
				if (email_verify1.trim().toLowerCase().equals("true")) {
					doctor_email_verify = true;
				} else {
					doctor_email_verify = false;
				}
				if (mobile_verify1.trim().toLowerCase().equals("true")) {
					doctor_mobile_verify = true;
				} else {
					doctor_mobile_verify = false;
				}

				// Any profile country code other than "91" hides SMSSwitch1.
				if (!countrycode.equals("91")) {
					SMSSwitch1.setVisibility(View.GONE);
				}
				// When the parent column is "true", both pair 1 switches are hidden whatever the
				// country code.
				if (parent.trim().toLowerCase().equals("true")) {
					EmailSwitch1.setVisibility(View.GONE);
					SMSSwitch1.setVisibility(View.GONE);
				}

			} else {
				doctor_email_verify = false;
				doctor_mobile_verify = false;
			}
		}
		/* Database things ends here */

		/* layout things begin here */
		Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(Change_Child_Notification.this);
		// The child row is read in the same mode the listeners use when they write.
		db.Open(offline_dbMode);
		Cursor d = db.fetchChildrenByChildID(childid);
		// Everything below, including attaching all four listeners, happens only when a child row
		// is found; otherwise the switches keep their layout state and have no listeners.
		if (d != null && d.getCount() != 0) {

			String country = d.getString(d.getColumnIndex("country"));
			String countrycode = d.getString(d.getColumnIndex("countrycode"));
			String email = d.getString(d.getColumnIndex("email"));
			String mobile = d.getString(d.getColumnIndex("mobile"));
			String mobile_verifycode = d.getString(d.getColumnIndex("isverifymobcode")).trim();
			String email_verifycode = d.getString(d.getColumnIndex("Verify")).trim();

			// A code of "1" marks the parent mobile as verified; any other value, such as "0" or
			// "", leaves it unverified.
			if (mobile_verifycode.trim().equals("1")) {
				parent_mobile_verify = true;
			} else {
				parent_mobile_verify = false;
			}
			if (email_verifycode.trim().equals("1")) {
				parent_email_verify = true;
			} else {
				parent_email_verify = false;
			}

			Calendar cal = Calendar.getInstance();
			Date today = cal.getTime();
			String date = d.getString(d.getColumnIndex("dob"));
			String sex = d.getString(d.getColumnIndex("sex"));

			String schedule_year = d.getString(d.getColumnIndex("schedule_year"));
			String state = d.getString(d.getColumnIndex("stateid"));

			// An empty email makes the parent email switch INVISIBLE, which keeps its space, while
			// an empty mobile below uses GONE.
			if (email.trim().equals("")) {
				EmailSwitch2.setVisibility(View.INVISIBLE);
			} else {
				EmailSwitch2.setVisibility(View.VISIBLE);
			}

			if (mobile.trim().equals("")) {
				SMSSwitch2.setVisibility(View.GONE);
			} else {
				SMSSwitch2.setVisibility(View.VISIBLE);
			}
			// The child's country code overrides the mobile check. For example, mobile "98..."
			// with countrycode "44" is made VISIBLE and then GONE.
			if (!countrycode.trim().equals("91")) {
				SMSSwitch2.setVisibility(View.GONE);
			}
			// Stored statuses are trimmed, so " 1" still counts as on.
			String email_status = d.getString(d.getColumnIndex("email_status"))
					.trim();
			String sms_status = d.getString(d.getColumnIndex("sms_status"))
					.trim();
			String parent_email_status = d.getString(
					d.getColumnIndex("parent_email_status")).trim();
			String parent_sms_status = d.getString(
					d.getColumnIndex("parent_sms_status")).trim();

			// Starts on only when the stored status is "1" and the matching address is verified.
			// For example, email_status "1" with doctor_email_verify false starts off. The
			// listener is detached while setChecked runs so the starting state sends no request.
			if (email_status.trim().equals("1") && doctor_email_verify) {
				EmailSwitch1.setOnCheckedChangeListener(null);
				EmailSwitch1.setChecked(true);
				EmailSwitch1
						.setOnCheckedChangeListener(EmailSwitch1_Listener);
			} else {
				EmailSwitch1.setOnCheckedChangeListener(null);
				EmailSwitch1.setChecked(false);
				EmailSwitch1
						.setOnCheckedChangeListener(EmailSwitch1_Listener);
			}

			// Same rule for SMSSwitch1 with sms_status and doctor_mobile_verify.
			if (sms_status.trim().equals("1") && doctor_mobile_verify) {
				SMSSwitch1.setOnCheckedChangeListener(null);
				SMSSwitch1.setChecked(true);
				SMSSwitch1.setOnCheckedChangeListener(MobileSwitch1_Listener);
			} else {
				SMSSwitch1.setOnCheckedChangeListener(null);
				SMSSwitch1.setChecked(false);
				SMSSwitch1.setOnCheckedChangeListener(MobileSwitch1_Listener);
			}
			// The parent email switch starts on only for parent_email_status "1" with a verified
			// parent email.
			if (parent_email_status.trim().equals("1") && parent_email_verify) {
				EmailSwitch2.setOnCheckedChangeListener(null);
				EmailSwitch2.setChecked(true);
				EmailSwitch2
						.setOnCheckedChangeListener(EmailSwitch2_Listener);
			} else {
				EmailSwitch2.setOnCheckedChangeListener(null);
				EmailSwitch2.setChecked(false);
				EmailSwitch2
						.setOnCheckedChangeListener(EmailSwitch2_Listener);
			}

			// The parent SMS switch starts on only for parent_sms_status "1" with a verified
			// parent mobile.
			if (parent_sms_status.trim().equals("1") && parent_mobile_verify) {
				SMSSwitch2.setOnCheckedChangeListener(null);
				SMSSwitch2.setChecked(true);
				SMSSwitch2.setOnCheckedChangeListener(MobileSwitch2_Listener);
			} else {
				SMSSwitch2.setOnCheckedChangeListener(null);
				SMSSwitch2.setChecked(false);
				SMSSwitch2.setOnCheckedChangeListener(MobileSwitch2_Listener);
			}

			// Unverified parent email forces the switch off again, with the listener detached as
			// before.
			if (!parent_email_verify) {
				EmailSwitch2.setOnCheckedChangeListener(null);
				EmailSwitch2.setChecked(false);
				EmailSwitch2
						.setOnCheckedChangeListener(EmailSwitch2_Listener);
			}
			// Unverified parent mobile forces SMSSwitch2 off the same way.
			if (!parent_mobile_verify) {
				SMSSwitch2.setOnCheckedChangeListener(null);
				SMSSwitch2.setChecked(false);
				SMSSwitch2.setOnCheckedChangeListener(MobileSwitch2_Listener);
			}

			Calendar.getInstance().getTime();
			date = d.getString(d.getColumnIndex("dob"));

			// An empty country closes the screen with finish(), after all the switches have been
			// set up.
			if (country.trim().equals("")) {
				finish();
			}
		}
		/* Layout things ends here */

	}
}
