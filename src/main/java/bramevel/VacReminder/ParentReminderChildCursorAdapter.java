/*
 * Lists children from a cursor, each row with one switch for email and one for SMS notification.
 * The constructor copies every trimmed child name so quick-scroll can show a letter per position.
 * bindView reads the row's contact and verification columns, builds a listener for each switch
 * that depends on whether that channel is usable, then sets the stored switch state with the
 * listener detached. When online, a usable listener shows a progress dialog, calls the web service
 * on a new thread, parses the XML reply, updates the local database and closes the dialog on the
 * UI thread. Offline, it writes to the local database directly.
 */
package bramevel.VacReminder;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParentReminderChildCursorAdapter extends CursorAdapter implements Scrollable {
	/**
	 * Holds one trimmed child name per cursor row, in row order, so a list position indexes it
	 * directly.
	 */
	private final List<String> mTitles;
	/**
	 * Overwritten on every bindView, so these hold the values of the most recently bound row, and
	 * listeners that read them at click time see that row.
	 */
	String Country_Code, mobile, email, email_verify, mobile_verify;
	CompoundButton.OnCheckedChangeListener notibutton_Listener;
	CompoundButton.OnCheckedChangeListener notibutton1_Listener;
	ImageLoader imageLoader;
	private Context mContext;
	private boolean offline_dbMode = false;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.profile)
			.showImageForEmptyUri(R.drawable.profile)
			.showImageOnFail(R.drawable.profile)
			.cacheInMemory(false).cacheOnDisc(false)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public ParentReminderChildCursorAdapter(Context context, Cursor c, boolean offline_dbMode) {
		super(context, c);
		imageLoader = ImageLoader.getInstance();
		mTitles = new ArrayList<String>();
		// Walks the whole cursor once. This leaves it past the last row; CursorAdapter moves it to
		// each position before binding.
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {

			mTitles.add(c
					.getString(c.getColumnIndex("child_name"))
					.trim());
			c.moveToNext();

		}
		// Initializes the shared ImageLoader singleton with the library's default settings for
		// this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		this.offline_dbMode = offline_dbMode;

		mContext = context;

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.noti_parent_child_list, parent, false);

	}

	@Override
	public void bindView(final View view, final Context context, Cursor cursor) {

		// The context given to the constructor must be an Activity, since the worker threads need
		// runOnUiThread to close their dialogs.
		final Activity activity = (Activity) mContext;

		final TextView childid = (TextView) view.findViewById(R.id.child_id);
		TextView childname = (TextView) view.findViewById(R.id.child_name);
		
		childid.setText(cursor.getString(cursor.getColumnIndex("child_id")).trim());
		childname.setText(cursor.getString(cursor.getColumnIndex("child_name")).trim());

		final SwitchCompat notibutton = (SwitchCompat) view.findViewById(R.id.notibutton);
		final SwitchCompat notibutton1 = (SwitchCompat) view.findViewById(R.id.notibutton1);
		
		// Copies the row's id into a final string so the listeners and their threads keep this
		// row's id after the view is reused.
		final String childid1 = childid.getText().toString();
		Log.d("Childid", childid1);
		
		String Email_Status = cursor.getString(cursor.getColumnIndex("parent_email_status")).trim();
		String Sms_Status = cursor.getString(cursor.getColumnIndex("parent_sms_status")).trim();
		
		Country_Code  = cursor.getString(cursor.getColumnIndex("countrycode")).trim();
		mobile        = cursor.getString(cursor.getColumnIndex("mobile")).trim();
		email         = cursor.getString(cursor.getColumnIndex("email")).trim();
		email_verify  = cursor.getString(cursor.getColumnIndex("Verify")).trim();
		mobile_verify = cursor.getString(cursor.getColumnIndex("isverifymobcode")).trim();
		
		// Email is usable only when an address exists and the Verify column is exactly "1".
		if(!email.equals("") && email_verify.equals("1")){

		notibutton_Listener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// In online mode a missing network only shows a toast, and nothing is sent.
				if (!offline_dbMode) {
					if (isNetworkAvailable()) {
						
					final ProgressDialog myDialog = new ProgressDialog(context);
			  			myDialog.setMessage(context.getResources().getString(R.string.Please_wait));
						myDialog.setCancelable(false);
						// Cancel only closes the dialog; the request thread keeps running and may
						// still update the database.
						myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								context.getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

										try {
											dialog.dismiss();

										} catch (Exception ex) {

										}
									}
								});
						myDialog.show();
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// The switch is read when the thread runs: "1" if checked, "0"
								// otherwise.
								final String Status;
								if(notibutton.isChecked())
									Status = "1";
								else
									Status = "0";
								
								VacReminderService service = new VacReminderService();
								String Response = service.UpdateChildEmailStatus(
										"UpdateParentChildEmailStatus",
										childid1, Status);
								
								Log.d("response", Response);
								
								XMLParser xmlParser = new XMLParser();
								Document doc = null;
								
								doc = xmlParser.getDomElement(Response);
								
								// Only the first result element is used; with no such element
								// neither branch runs.
								NodeList nl = doc
										.getElementsByTagName("UpdateParentChildEmailStatusResult");
								if (nl.getLength() != 0) {

									Element e = (Element) nl.item(0);
									String postresponse = xmlParser.getValue(
											e, "childid");
									// A childid of "0" or "-1" counts as failure. Any other value
									// is taken as the child's id and becomes the key for the local
									// update.
									if (!postresponse.equals("0")
											&& !postresponse.equals("-1")) {

										Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
												context);
										// offline_dbMode is false on this path, so this opens the
										// database in online mode.
										db.Open(offline_dbMode);
										db.updateChildrenEmailStatus(postresponse, Status);
										db.close();
										
										Log.d("dsdssdndrf", "icame");

										// Dialogs must be touched on the main thread, so the
										// dismiss is posted there from the worker.
										activity.runOnUiThread(new Runnable(){

											@Override
											public void run() {
												try {
													myDialog.dismiss();

												} catch (Exception ex) {
												}
											}
										});
								
									} else {
										activity.runOnUiThread(new Runnable(){

											@Override
											public void run() {
												try {
													myDialog.dismiss();

													new AlertDialog.Builder(
															context)
															.setTitle(
																	context.getResources().getString(R.string.Child_profile_notification))
															.setMessage(
																	context.getResources().getString(R.string.Update_child_notification_failed))
															.setPositiveButton(
																	context.getResources().getString(R.string.OK),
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
								
							}
						}).start();
						
						
					} else {
						Toast t = Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.No_internet_connection),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
						
						// Revert the switch since the change could not be sent
						if(!notibutton.isChecked())
							notibutton.setChecked(true);
						else
							notibutton.setChecked(false);
					}
				}
				else {
					
					// Offline, the new state goes straight to the local database under this row's
					// id, with no server call.
					String Status = "";
					if(notibutton.isChecked())
						Status = "1";
					else
						Status = "0";
					
					Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
					db.Open(true);
					db.updateChildrenEmailStatus(childid1, Status);
					db.close();
				}
			}
		};
		}
		else{
			// Email isn't usable: any toggle is forced back off, and a toast says whether the
			// address is missing or unverified.
			notibutton_Listener = new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					notibutton.setChecked(false);
					
					// Reads the shared field, so this checks the last bound row's email, not
					// necessarily this row's.
					if(email.trim().equals("")) {
						Toast t = Toast
						.makeText(context,
								context.getResources().getString(R.string.Not_provided_email),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}
					else {
						Toast t = Toast
						.makeText(
								context,
								context.getResources().getString(R.string.First_verify_email),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}

				}
			};

		}
		
		// SMS
		
		if(!mobile.equals("") && mobile_verify.equals("1") && Country_Code.equals("91")){
		
		notibutton1_Listener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (!offline_dbMode) {
					if (isNetworkAvailable()) {
						
					final ProgressDialog myDialog = new ProgressDialog(context);
			  			myDialog.setMessage(context.getResources().getString(R.string.Please_wait));
						myDialog.setCancelable(false);
						myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								context.getResources().getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

										try {
											dialog.dismiss();

										} catch (Exception ex) {

										}
									}
								});
						myDialog.show();
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								final String Status;
								if(notibutton1.isChecked())
									Status = "1";
								else
									Status = "0";
								
								VacReminderService service = new VacReminderService();
								String Response = service.UpdateChildSMSStatus(
										"UpdateParentChildSMSStatus",
										childid1, Status);
								
								Log.d("response", Response);
								
								XMLParser xmlParser = new XMLParser();
								Document doc = null;
								
								doc = xmlParser.getDomElement(Response);
								
								NodeList nl = doc
										.getElementsByTagName("UpdateParentChildSMSStatusResult");
								if (nl.getLength() != 0) {

									Element e = (Element) nl.item(0);
									String postresponse = xmlParser.getValue(
											e, "childid");
									if (!postresponse.equals("0")
											&& !postresponse.equals("-1")) {

										Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(
												context);
										db.Open(offline_dbMode);
										db.updateChildrenSMSStatus(postresponse, Status);
										db.close();
										
										Log.d("dsdssdndrf", "icame");

										activity.runOnUiThread(new Runnable(){

											@Override
											public void run() {
												try {
													myDialog.dismiss();

												} catch (Exception ex) {
												}
											}
										});
								
									} else {
										activity.runOnUiThread(new Runnable(){

											@Override
											public void run() {
												try {
													myDialog.dismiss();

													new AlertDialog.Builder(
															context)
															.setTitle(
																	context.getResources().getString(R.string.Child_profile_notification))
															.setMessage(
																	context.getResources().getString(R.string.Update_child_notification_failed))
															.setPositiveButton(
																	context.getResources().getString(R.string.OK),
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
								
							}
						}).start();
						
						
					} else {
						Toast t = Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.No_internet_connection),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
						
						// Revert the switch since the change could not be sent
						if(!notibutton1.isChecked())
							notibutton1.setChecked(true);
						else
							notibutton1.setChecked(false);
					}
				}
				else {
					
					String Status = "";
					if(notibutton1.isChecked())
						Status = "1";
					else
						Status = "0";
					
					Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(context);
					db.Open(true);
					db.updateChildrenSMSStatus(childid1, Status);
					db.close();
				}
			}
		};
		}
		else{
			// The toast reasons are checked in order: empty mobile, then a country code other than
			// "91", then an unverified number.
			notibutton1_Listener = new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					notibutton1.setChecked(false);
					
					if(mobile.trim().equals("")) {
						Toast t = Toast
						.makeText(context,
								context.getResources().getString(R.string.Need_provide_email),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}
					else if(!Country_Code.trim().equals("91")){
						Toast t = Toast
						.makeText(
								context,
								context.getResources().getString(R.string.Sms_notofication_valid),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}
					else {
						Toast t = Toast
						.makeText(
								context,
								context.getResources().getString(R.string.First_verify_mobile),
								Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}

				}
			};

		}
		
		

		// The listener is removed before setChecked so restoring the stored state doesn't fire a
		// server update, then put back for user toggles.
		if (Email_Status.equals("1")) {
			notibutton.setOnCheckedChangeListener(null);
			notibutton.setChecked(true);
			notibutton.setOnCheckedChangeListener(notibutton_Listener);
		} else {
			notibutton.setOnCheckedChangeListener(null);
			notibutton.setChecked(false);
			notibutton.setOnCheckedChangeListener(notibutton_Listener);
		}
		
		if (Sms_Status.equals("1")) {
			notibutton1.setOnCheckedChangeListener(null);
			notibutton1.setChecked(true);
			notibutton1.setOnCheckedChangeListener(notibutton1_Listener);
		} else {
			notibutton1.setOnCheckedChangeListener(null);
			notibutton1.setChecked(false);
			notibutton1.setOnCheckedChangeListener(notibutton1_Listener);
		}
		
		// A row whose email channel isn't usable always shows the switch off, whatever status is
		// stored.
		if (email.equals("") || !email_verify.equals("1")) {
			notibutton.setOnCheckedChangeListener(null);
			notibutton.setChecked(false);
			notibutton.setOnCheckedChangeListener(notibutton_Listener);
		}
		
		// The same override for SMS, using the three conditions that decide the SMS listener.
		if (mobile.equals("") || !mobile_verify.equals("1") || !Country_Code.equals("91")) {
			notibutton1.setOnCheckedChangeListener(null);
			notibutton1.setChecked(false);
			notibutton1.setOnCheckedChangeListener(notibutton1_Listener);
		}  
				

	}

	/**
	 * Turns a timestamp such as "yyyy-MM-ddTHH:mm:ss" into day, short month name and year. The 'T'
	 * becomes a space so the input pattern matches, and the month name follows the default locale.
	 */
	private String ConvertReverseDate(String value) {
		String date = "";
		String inputPattern = "yyyy-MM-dd HH:mm:ss";
		String outputPattern = "dd MMM yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		date = value.trim().replace('T', ' ');

		Date inputdate = null;
		String str = null;

		try {
			inputdate = inputFormat.parse(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		str = outputFormat.format(inputdate);
		return str;
	}

	/**
	 * Splits on single spaces and gives each word an upper-case first letter with the rest
	 * lower-cased, so "hELLO wORLD" becomes "Hello World". If the first word is empty, as with ""
	 * or a leading space, the result is "".
	 */
	public String MakeCaps(String astr) {
		StringBuilder output = new StringBuilder();
		try {
			String first[] = astr.split(" ");

			if (first[0].length() > 0) {

				if (first[0].length() == 1) {
					output.append(Character
							.toUpperCase(first[0].charAt(0)));
				} else {
					output.append(Character.toUpperCase(first[0].charAt(0))
							+ first[0].subSequence(1,
									first[0].length()).toString()
									.toLowerCase());
				}

				for (int i = 1; i < first.length; i++) {
					output.append(" ");

					if (first[i].length() == 1) {
						output.append(Character
								.toUpperCase(first[i].charAt(0)));
					} else {
						output.append(Character
								.toUpperCase(first[i].charAt(0))
								+ first[i].subSequence(1,
										first[i].length()).toString()
										.toLowerCase());
					}

				}

			}

		} catch (Exception ex) {
			// Any exception appends the original text after whatever was already built.
			output.append(astr);
		}
		return output.toString();

	}

	@Override
	public String getIndicatorForPosition(int childPosition, int groupPosition) {
		// The indicator is the first character of the cached name at that list position;
		// groupPosition is ignored.
		return Character.toString(mTitles.get(childPosition).charAt(0));
	}

	@Override
	public int getScrollPosition(int childPosition, int groupPosition) {
		// List positions and scroll positions match one to one.
		return childPosition;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True whenever any active network is reported; its connected state is not checked.
		return activeNetworkInfo != null;
	}

	/**
	 * Parses the same timestamp shape as ConvertReverseDate after replacing 'T' with a space, and
	 * returns the Date, or null when parsing fails.
	 */
	private Date ConvertToDate(String value) {
		String date = "";
		String inputPattern = "yyyy-MM-dd HH:mm:ss";
		String outputPattern = "MM/dd/yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		date = value.trim().replace('T', ' ');

		Date inputdate = null;

		try {
			inputdate = inputFormat.parse(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return inputdate;
	}

}
