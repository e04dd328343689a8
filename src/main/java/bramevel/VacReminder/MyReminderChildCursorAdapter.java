/*
 * Binds each row of a children cursor to a list item that shows the child's id and name and has
 * two switches, one for email notifications and one for SMS notifications. For each row it binds,
 * bindView reads the first profile record to learn whether email and mobile are verified and what
 * the country code is. It then builds one listener per switch: a working listener when that
 * channel is allowed, otherwise one that forces the switch off and shows a toast. In online mode a
 * toggle sends the new state to the remote service on a worker thread and, on success, writes it
 * to the local database; in offline mode it writes locally at once. The titles list is built once
 * from the cursor and supplies the fast-scroll indicator letters.
 */
package bramevel.VacReminder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.andraskindler.quickscroll.Scrollable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyReminderChildCursorAdapter extends CursorAdapter implements Scrollable {
	private Context mContext;
	/**
	 * Set once by the constructor; each listener checks it to choose between the remote service
	 * and a direct local write.
	 */
	private boolean offline_dbMode = false;// true is offline database && false
											// is online database

	String user_country_code = "";

	/**
	 * Both fields are rebuilt on every bindView call, so each holds the listener for the row bound
	 * most recently, and bindView attaches it to that row's switch straight away.
	 */
	CompoundButton.OnCheckedChangeListener notibutton_Listener;
	CompoundButton.OnCheckedChangeListener notibutton1_Listener;

	/**
	 * The profile drawable is shown while loading, for an empty URI and on failure, with memory
	 * and disc caching turned off.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;

	/**
	 * Trimmed child names in cursor order, captured once in the constructor, so index i matches
	 * row i of the cursor as it was then.
	 */
	private final List<String> mTitles;

	public MyReminderChildCursorAdapter(Context context, Cursor c, boolean offlineDbMode) {
		super(context, c);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.profile).showImageForEmptyUri(R.drawable.profile).showImageOnFail(R.drawable.profile).cacheInMemory(false).cacheOnDisc(false)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();

		// Moves to the first row so the loop reads from the start; for an empty cursor the loop
		// runs zero times and the list stays empty.
		c.moveToFirst();

		mTitles = new ArrayList<String>();
		for (int i = 0; i < c.getCount(); i++) {
			mTitles.add(c.getString(c.getColumnIndex("child_name")).trim());
			c.moveToNext();
		}
		// Initializes the shared singleton loader with default settings from this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		offline_dbMode = offlineDbMode;

		this.mContext = context;

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(R.layout.noti_child_list, parent, false);
		return v;
		// Return a new View (not yet populated)
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		// The cast lets the worker threads post back with runOnUiThread, and it assumes the
		// adapter was built with an Activity context.
		final Activity activity = (Activity) mContext;

		final TextView id = (TextView) view.findViewById(R.id.child_id);
		id.setText(cursor.getString(cursor.getColumnIndex("child_id")).trim());

		TextView childName = (TextView) view.findViewById(R.id.child_name);
		childName.setText(cursor.getString(cursor.getColumnIndex("child_name")).trim());

		final SwitchCompat notibutton = (SwitchCompat) view.findViewById(R.id.notibutton);
		final SwitchCompat notibutton1 = (SwitchCompat) view.findViewById(R.id.notibutton1);

		// Reads the id back from the TextView, so it is the trimmed cursor value; it is final so
		// the listeners can capture it.
		final String childid = id.getText().toString();
		Log.d("Childid", childid);
		// A stored value of "1" shows the switch on; any other value shows it off.
		String notificationStatus = cursor.getString(cursor.getColumnIndex("email_status")).trim();
		String notificationStatus1 = cursor.getString(cursor.getColumnIndex("sms_status")).trim();

		boolean user_email_verified = false;
		boolean user_mobile_verified = false;

		// Opens the profile database for each row bound and reads only its first row. If there is
		// no profile row, both verified flags stay false and user_country_code keeps its previous
		// value.
		ProfileDBAdapter helper = new ProfileDBAdapter(mContext);
		helper.Open();
		Cursor c = helper.fetchallProfileDetails();
		if (c.getCount() != 0) {
			c.moveToFirst();

			String email_verified = c.getString(c.getColumnIndex("email_verify"));
			String mobile_verified = c.getString(c.getColumnIndex("mobile_verify"));

			c.getString(c.getColumnIndex("parent"));

			user_country_code = c.getString(c.getColumnIndex("country_code"));

			// The comparison is case-insensitive and ignores surrounding spaces, so " True "
			// counts as verified.
			if (email_verified.trim().toLowerCase().equals("true")) {
				user_email_verified = true;
			} else {
				user_email_verified = false;
			}
			if (mobile_verified.trim().toLowerCase().equals("true")) {
				user_mobile_verified = true;
			} else {
				user_mobile_verified = false;
			}
		}
		c.close();
		helper.close();

		if (user_email_verified) {
			notibutton_Listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
					if (!offline_dbMode) {
						if (isNetworkAvailable()) {
							// The dialog cannot be cancelled by back press; its Cancel button only
							// dismisses it, and the request thread keeps running.
							final ProgressDialog myDialog = new ProgressDialog(context);
							myDialog.setMessage(context.getResources().getString(R.string.Please_wait));
							myDialog.setCancelable(false);
							DialogInterface.OnClickListener buttonOKListener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									try {
										dialog.dismiss();
									} catch (Exception e) {
									}
								}
							};
							myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.Cancel), buttonOKListener);
							myDialog.show();
							new Thread(new Runnable() {
								public void run() {
									String Notification;
									boolean open = false;
									// Maps the switch state to "1" or "0", and the same value goes
									// into status for the local write.
									if (notibutton.isChecked()) {
										Notification = "1";
										open = true;
									} else {
										Notification = "0";
										open = false;
									}

									String status = open ? "1" : "0";

									VacReminderService service = new VacReminderService();
									// This call blocks on the network, which is why it runs off
									// the UI thread; the reply is XML.
									String xml = service.UpdateChildEmailStatus("UpdateChildEmailStatus", childid, Notification);

									Log.d("response", xml);
									XMLParser parser = new XMLParser();

									// Takes childid from the first UpdateChildEmailStatusResult
									// element; if there is no such element, neither branch below
									// runs.
									NodeList nl = parser.getDomElement(xml).getElementsByTagName("UpdateChildEmailStatusResult");
									if (nl.getLength() != 0) {
										final String childidfilter = parser.getValue((Element) nl.item(0), "childid");
										// A childid of "0" or "-1" means the update failed: the
										// local row is left unchanged and an alert is shown on the
										// UI thread. Any other value is taken as the id of the
										// child that was updated.
										if (childidfilter.equals("0") || childidfilter.equals("-1")) {
											activity.runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(context)
																.setTitle(context.getResources().getString(R.string.Child_profile_notification))
																.setMessage(context.getResources().getString(R.string.Update_child_notification_failed))
																.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
																	@SuppressLint("Override")
																	public void onClick(DialogInterface dialog, int which) {

																	}
																}).show();
													} catch (Exception e) {
													}
												}
											});
										} else {
											// Stores the status under the id the service returned
											// rather than the local childid.
											Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
											db.Open(offline_dbMode);
											db.updateChildrenEmailStatus(childidfilter, status);
											db.close();
											Log.d("dsdssdndrf", "icame");

											// Dialogs must be touched on the UI thread, so the
											// dismissal is posted back to the activity.
											activity.runOnUiThread(new Runnable() {
												public void run() {
													try {

														myDialog.dismiss();
													} catch (Exception e) {
													}
												}
											});

										}
									}
								}
							}).start();
						} else {
							Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// Undo the toggle since the change could not be sent
							if (!notibutton.isChecked()) {
								notibutton.setChecked(true);
							} else {
								notibutton.setChecked(false);
							}
						}
					} else {
						// Offline mode stores the state locally right away under the row's own id,
						// with no dialog and no network check.
						String status = notibutton.isChecked() ? "1" : "0";

						Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
						db.Open(true);
						db.updateChildrenEmailStatus(childid, status);
						db.close();
					}
				}
			};
		} else {
			// Email is not verified, so a toggle is pushed back to off and the user is told to
			// verify the email first.
			notibutton_Listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
					notibutton.setChecked(false);
					Toast toast = Toast.makeText(context, context.getResources().getString(R.string.First_verify_email), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			};
		}
		// SMS toggles work only when the mobile number is verified and the profile country code is
		// exactly "91" after trimming; otherwise the fallback listener below resets the switch.
		if (user_mobile_verified && user_country_code.trim().equals("91")) {
			notibutton1_Listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

					// Same flow as the email listener, but it calls UpdateChildSMSStatus and
					// writes the SMS status column.
					if (!offline_dbMode) {
						if (isNetworkAvailable()) {
							final ProgressDialog myDialog = new ProgressDialog(context);
							myDialog.setMessage(context.getResources().getString(R.string.Please_wait));
							myDialog.setCancelable(false);
							DialogInterface.OnClickListener buttonOKListener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									try {
										dialog.dismiss();
									} catch (Exception e) {
									}
								}
							};
							myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.Cancel), buttonOKListener);
							myDialog.show();
							new Thread(new Runnable() {
								public void run() {
									String Notification1;
									boolean open = false;
									if (notibutton1.isChecked()) {
										Notification1 = "1";
										open = true;
									} else {
										Notification1 = "0";
										open = false;
									}

									String status = open ? "1" : "0";

									VacReminderService service = new VacReminderService();
									String xml = service.UpdateChildSMSStatus("UpdateChildSMSStatus", childid, Notification1);

									Log.d("response", xml);
									XMLParser parser = new XMLParser();
									NodeList nl = parser.getDomElement(xml).getElementsByTagName("UpdateChildSMSStatusResult");
									if (nl.getLength() != 0) {
										final String childidfilter = parser.getValue((Element) nl.item(0), "childid");
										// As with email, "0" or "-1" reports failure and leaves
										// the local SMS status unchanged.
										if (childidfilter.equals("0") || childidfilter.equals("-1")) {
											activity.runOnUiThread(new Runnable() {
												public void run() {
													try {
														myDialog.dismiss();
														new AlertDialog.Builder(context)
																.setTitle(context.getResources().getString(R.string.Child_profile_notification))
																.setMessage(context.getResources().getString(R.string.Update_child_notification_failed))
																.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
																	@SuppressLint("Override")
																	public void onClick(DialogInterface dialog, int which) {

																	}
																}).show();
													} catch (Exception e) {
													}
												}
											});
										} else {
											Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
											db.Open(offline_dbMode);
											// Stores the SMS status under the id returned by the
											// service.
											db.updateChildrenSMSStatus(childidfilter, status);
											db.close();
											Log.d("dsdssdndrf", "icame");

											activity.runOnUiThread(new Runnable() {
												public void run() {
													try {

														myDialog.dismiss();
													} catch (Exception e) {
													}
												}
											});
										}
									}
								}
							}).start();
						} else {
							Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// Undo the toggle since the change could not be sent
							if (!notibutton1.isChecked()) {
								notibutton1.setChecked(true);
							} else {
								notibutton1.setChecked(false);
							}
						}
					} else {
						// Offline mode writes the SMS status locally at once under the row's own
						// id.
						String status = notibutton1.isChecked() ? "1" : "0";

						Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
						db.Open(true);
						db.updateChildrenSMSStatus(childid, status);
						db.close();
					}
				}
			};
		} else {
			notibutton1_Listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
					notibutton1.setChecked(false);

					// The toast names the condition that failed: with code "91" the mobile number
					// is unverified; with any other code the Sms_notofication_valid message is
					// shown instead.
					if (user_country_code.trim().equals("91")) {
						Toast toast = Toast.makeText(context, context.getResources().getString(R.string.First_verify_mobile), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(context, context.getResources().getString(R.string.Sms_notofication_valid), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}
			};
		}

		// The listener is removed before the stored state is applied, so restoring a recycled
		// row's switch does not fire a toggle or a network request; it is attached again
		// afterwards.
		if (notificationStatus.equals("1")) {
			notibutton.setOnCheckedChangeListener(null);
			notibutton.setChecked(true);
			notibutton.setOnCheckedChangeListener(notibutton_Listener);

		} else {
			notibutton.setOnCheckedChangeListener(null);
			notibutton.setChecked(false);
			notibutton.setOnCheckedChangeListener(notibutton_Listener);
		}

		if (notificationStatus1.equals("1")) {
			notibutton1.setOnCheckedChangeListener(null);
			notibutton1.setChecked(true);
			notibutton1.setOnCheckedChangeListener(notibutton1_Listener);
		} else {
			notibutton1.setOnCheckedChangeListener(null);
			notibutton1.setChecked(false);
			notibutton1.setOnCheckedChangeListener(notibutton1_Listener);
		}

		// A channel that is not verified always shows off, whatever the stored status says.
		if (!user_email_verified) {
			notibutton.setOnCheckedChangeListener(null);
			notibutton.setChecked(false);
			notibutton.setOnCheckedChangeListener(notibutton_Listener);
		}
		if (!user_mobile_verified) {
			notibutton1.setOnCheckedChangeListener(null);
			notibutton1.setChecked(false);
			notibutton1.setOnCheckedChangeListener(notibutton1_Listener);
		}
	}

	/**
	 * Accepts a timestamp with either 'T' or a space between date and time, matches it against
	 * "yyyy-MM-dd HH:mm:ss", and reformats it as day, short month name in the default locale, and
	 * year.
	 */
	private String ConvertReverseDate(String chdate) {
		String updatedStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		chdate = chdate.trim();
		chdate = chdate.replace('T', ' ');

		Date myDate = null;
		try {
			myDate = dateFormat.parse(chdate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		updatedStr = sdf.format(myDate);
		return updatedStr;
	}

	/**
	 * Title-cases each space-separated word, upper-casing the first character and lower-casing the
	 * rest, so "aNNA maRIE" becomes "Anna Marie". An empty first word, as in "" or " ab", gives an
	 * empty result; if any step throws, the original string is appended to whatever was built so
	 * far.
	 */
	public String MakeCaps(String strq) {
		StringBuilder sb = new StringBuilder();
		try {
			String[] split = strq.split(" ");

			if (split[0].length() > 0) {
				if (split[0].length() == 1) {
					sb.append(Character.toUpperCase(split[0].charAt(0)));
				} else {
					sb.append(Character.toUpperCase(split[0].charAt(0)) + split[0].subSequence(1, split[0].length()).toString().toLowerCase());
				}
				for (int i = 1; i < split.length; i++) {
					sb.append(" ");

					if (split[i].length() == 1) {
						sb.append(Character.toUpperCase(split[i].charAt(0)));
					} else {
						sb.append(Character.toUpperCase(split[i].charAt(0)) + split[i].subSequence(1, split[i].length()).toString().toLowerCase());
					}
				}
			}
		} catch (final Exception e) {
			sb.append(strq);
		}
		return sb.toString();
	}

	@Override
	public int getScrollPosition(int pos, int max) {
		return pos;
	}

	@Override
	public String getIndicatorForPosition(int pos, int max) {
		// The indicator is the first character of the trimmed name stored at that position.
		return Character.toString(mTitles.get(pos).charAt(0));
	}

	/**
	 * Returns true whenever an active network exists; it does not check that network's connection
	 * state.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	@SuppressLint("SimpleDateFormat")
	private Date ConvertToDate(String reminder_date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		reminder_date = reminder_date.trim();
		reminder_date = reminder_date.replace('T', ' ');

		Date myDate = null;
		try {
			myDate = dateFormat.parse(reminder_date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return myDate;
	}
}
