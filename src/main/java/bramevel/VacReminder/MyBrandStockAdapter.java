/*
 * Binds a list of brand records to rows showing name, country, company, type and vaccines, and
 * lets user-created brands be edited or removed. getView reuses rows through ViewHolder tags. It
 * wires each row's click to the edit screen and its delete area to delete. delete reads the
 * signed-in email from the local login table and asks for confirmation, then calls the remove
 * service on a background thread. Only a reply whose Remove_Brand element has Sucess equal to True
 * clears the brand from local tables and reloads the brand list. The context must be an Activity,
 * because results are posted with runOnUiThread and the screen is finished.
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
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyBrandStockAdapter extends BaseAdapter {

	private ArrayList<MyBrandStockItem> itemArrayList;
	private final Context context;
	private ProgressDialog myDialog;
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	private String uemail;
	/**
	 * Endpoint of the remove service; delete appends user_email and brand_id as query parameters.
	 */
	private String RemoveBrandURL = "https://www.vaccinebrands.example/android_apps/Vaccine_Reminder/Remove_VR_Brand.aspx";
	/**
	 * xml holds the raw reply from the remove service and is written on the background thread.
	 */
	String xml, reason;
	VrBrandAdapter vrBrandAdapter;

	/**
	 * Set by delete from the local tables: nologin when no login row exists, and parentlogin only
	 * when the profile's parent column reads True.
	 */
	boolean parentlogin = false, nologin = false;

	public MyBrandStockAdapter(Context context, int resourceId,
			ArrayList<MyBrandStockItem> listItem) {

		this.itemArrayList = listItem;
		this.context = context;
	}

	@Override
	public int getCount() {

		return itemArrayList.size();
	}

	@Override
	public Object getItem(int index) {

		return itemArrayList.get(index);
	}

	MyBrandStockItem getBrandItem(int position) {
		return (MyBrandStockItem) getItem(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.v("ConvertView", String.valueOf(position));

		ViewHolder holder;

		// Child views are looked up only when a row is first inflated; a recycled row carries its
		// ViewHolder in its tag, so findViewById runs once per row view.
		if (convertView == null) {

			LayoutInflater mInflater;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater
					.inflate(R.layout.mybrandstockitem_info, null);
			holder = new ViewHolder();

			holder.brandname = (TextView) convertView
					.findViewById(R.id.brand_name);
			holder.companyname = (TextView) convertView
					.findViewById(R.id.companyname);
			holder.vactype = (TextView) convertView.findViewById(R.id.vactype);

			holder.vacnames = (TextView) convertView
					.findViewById(R.id.vacnames);

			holder.delete_button = (RelativeLayout) convertView
					.findViewById(R.id.delete);

			holder.brand_country = (TextView) convertView
					.findViewById(R.id.in_stock);

			holder.main = (RelativeLayout) convertView.findViewById(R.id.main);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyBrandStockItem mybrandstockitem = itemArrayList.get(position);

		holder.brandname.setText(mybrandstockitem.brandname);

		holder.brand_country.setText(mybrandstockitem.brand_country);

		holder.companyname.setText(mybrandstockitem.company_name);

		holder.vactype.setText(mybrandstockitem.vac_type);

		holder.vacnames.setText(mybrandstockitem.vaccines);

		// Only user-created brands can be edited or deleted
		if (mybrandstockitem.system_vaccine.equals("False")) {

			holder.main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The edit screen receives every displayed field plus the vaccine-name list,
					// under the same keys MyBrandsAdapter uses for this screen.
					Intent i = new Intent(MyBrandStockAdapter.this.context,
							UpdateMyBrandProductDetails.class);

					Bundle bundle = new Bundle();

					bundle.putString("brandname", mybrandstockitem.brandname);

					bundle.putString("brand_id", mybrandstockitem.brand_id);

					bundle.putString("companyname",
							mybrandstockitem.company_name);

					bundle.putString("vac_type", mybrandstockitem.vac_type);
					bundle.putString("brand_country",
							mybrandstockitem.brand_country);

					bundle.putString("vaccines", mybrandstockitem.vaccines);
					bundle.putStringArrayList("Vaccine_Names",
							mybrandstockitem.vaccine_names);

					i.putExtras(bundle);
					MyBrandStockAdapter.this.context.startActivity(i);

				}
			});
			holder.delete_button.setVisibility(View.VISIBLE);
		} else {
			// Clearing the listener and hiding delete is needed because a recycled view may still
			// carry the listener and visible button from a user-created brand bound earlier.
			holder.main.setOnClickListener(null);
			holder.delete_button.setVisibility(View.GONE);
		}

		// Attached on every row, but for system brands the button is GONE and cannot be tapped.
		holder.delete_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				delete(mybrandstockitem.brand_id);

			}
		});

		return convertView;
	}

	private class ViewHolder {

		TextView brandname;
		TextView companyname;
		TextView vactype;
		TextView vacnames;
		RelativeLayout delete_button;
		TextView brand_country;
		RelativeLayout main;

	}

	/**
	 * Trims the text and turns a T separator into a space before parsing with the yyyy-MM-dd
	 * HH:mm:ss pattern, so both ISO-style and space-separated timestamps parse. Unparseable text
	 * returns null after printing the stack trace.
	 */
	@SuppressWarnings("unused")
	private Date ConvertToDate(String dateString) {
		Date convertedDate = null;
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");
		dateString = dateString.trim();
		dateString = dateString.replace('T', ' ');

		try {
			convertedDate = (Date) formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}

	/**
	 * Runs in three stages: read the user's email, confirm with the user, then remove on a worker
	 * thread. The brand id is used both in the request and for the local deletes.
	 */
	public void delete(final String brand_id) {
		this.ChkLogin = new LoginDBAdapter(context);
		this.ChkNewLogin = new ProfileDBAdapter(context);
		ChkLogin.Open();
		Cursor childlog = ChkLogin.fetchalllogin();

		// With an empty login table, uemail keeps its previous value, which is null on a first
		// call. The request still goes out, and String.valueOf sends the text null.
		if (childlog.getCount() != 0) {
			uemail = childlog.getString(childlog.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();
			Cursor ParentLog = ChkNewLogin.fetchallProfileDetails();
			if (ParentLog.getCount() != 0) {
				if (ParentLog.getString(ParentLog.getColumnIndex("parent"))
						.equals("True"))
					parentlogin = true;
			}
		} else {
			nologin = true;
		}
		// The confirmation cannot be cancelled with back or an outside touch; only Yes or No
		// closes it.
		final AlertDialog.Builder removealert = new AlertDialog.Builder(context);
		removealert.setMessage(context.getResources().getString(
				(R.string.remove_brand_ques)));
		removealert.setCancelable(false);
		removealert.setPositiveButton(
				context.getResources().getString((R.string.Yes)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						myDialog = new ProgressDialog(context);
						myDialog.setMessage(context.getResources().getString(
								(R.string.deleting_brand)));
						myDialog.setCancelable(false);
						// Cancel only dismisses the progress dialog. The background thread keeps
						// running and may still delete the brand and show its result.
						myDialog.setButton(
								DialogInterface.BUTTON_NEGATIVE,
								context.getResources().getString(
										(R.string.Cancel)),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								});
						myDialog.show();

						// Network and database work run off the UI thread, and each dialog shown
						// from there is posted with runOnUiThread.
						Thread t = new Thread(new Runnable() {

							@Override
							public void run() {

								try {
									XMLParser parser = new XMLParser();

									vrBrandAdapter = new VrBrandAdapter(context);
									vrBrandAdapter.Open();

									Vac_ReminderDBAdapter vaccine_db = new Vac_ReminderDBAdapter(
											context);
									vaccine_db.Open(false);

									// Both values are URL-encoded as UTF-8, so characters such as
									// @ or & in the email do not break the query string.
									xml = parser.getXmlFromUrl(RemoveBrandURL
											+ "?user_email="
											+ URLEncoder.encode(String.valueOf(uemail), "UTF-8")
											+ "&brand_id="
											+ URLEncoder.encode(String.valueOf(brand_id), "UTF-8"));

									Log.d("URL", RemoveBrandURL
											+ "?user_email=" + uemail
											+ "&brand_id=" + brand_id);
									Document doc = parser.getDomElement(xml);
									NodeList nl = doc
											.getElementsByTagName("Remove_Brand");
									Log.d("parser", String.valueOf(nl
											.getLength()));
									// A missing Remove_Brand element and a Sucess value other than
									// True both throw. The catch block therefore shows the same
									// connectivity message for a refused removal as for a network
									// failure.
									if (nl.getLength() != 0) {
										Element e = (Element) nl.item(0);
										Log.d("parser",
												parser.getValue(e, "Sucess")
														.toString());
										if (parser.getValue(e, "Sucess")
												.toString().trim()
												.equals("True")) {

											// Local cleanup happens only after the server
											// confirms. The brand-name row, its vaccine links and
											// its stock row are deleted, then vaccine records tied
											// to the brand are updated with false.
											vrBrandAdapter
													.deleteBrandWhereBrandIdFromVRBrandNames(brand_id);

											vrBrandAdapter
													.deleteVaccineWhereBrandIdFromBrandVaccines(brand_id);

											vrBrandAdapter
													.deleteBrandWhereBrandIdFromVRBrandStock(brand_id);

											vaccine_db
													.updateVaccineGivenWhereBrandId(
															brand_id, false);

											try {
												myDialog.dismiss();
											} catch (Exception e1) {

											}
											((Activity) context)
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															AlertDialog.Builder alt_bld = new AlertDialog.Builder(
																	context);
															alt_bld.setTitle(
																	context.getResources()
																			.getString(
																					(R.string.My_Brand)))
																	.setCancelable(
																			false)
																	.setMessage(
																			context.getResources()
																					.getString(
																							(R.string.deleted_sucess)))
																	.setPositiveButton(
																			context.getResources()
																					.getString(
																							(R.string.OK)),
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int id) {

																					try {
																						myDialog
																								.dismiss();
																					} catch (Exception e1) {

																					}

																					// Restart the brand list so it reloads
																					((Activity) context)
																							.finish();
																					// Finishing this screen and relaunching MyBrands
																					// with from=refresh rebuilds the list from the
																					// updated tables.
																					Intent i = new Intent(
																							context,
																							MyBrands.class);
																					Bundle b = new Bundle();
																					b.putString(
																							"from",
																							"refresh");
																					i.putExtras(b);
																					context.startActivity(i);

																					dialog.dismiss();

																				}
																			})
																	.show();
														}
													});

										} else {
											throw new Exception("Brand not removed");
										}

									} else {
										throw new Exception("Brand not removed");
									}

								} catch (Exception e) {
									// Any exception from the block above ends here, including
									// encoding, network and parse failures, and the progress
									// dialog is closed before the message.
									try {
										myDialog.dismiss();
									} catch (Exception e1) {

									}
									e.printStackTrace();
									((Activity) context)
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													AlertDialog.Builder alt_bld = new AlertDialog.Builder(
															context);
													alt_bld.setTitle(
															context.getResources()
																	.getString(
																			(R.string.My_Stock)))
															.setMessage(
																	context.getResources()
																			.getString(
																					(R.string.Internet_access_limited_connectivity)))
															.setPositiveButton(
																	context.getResources()
																			.getString(
																					(R.string.OK)),
																	new DialogInterface.OnClickListener() {
																		public void onClick(
																				DialogInterface dialog,
																				int id) {
																			dialog.dismiss();

																		}
																	}).show();
												}
											});

								}

							}

						});

						t.start();

					}
				});

		// No only closes the dialog; nothing is sent and no table is touched.
		removealert.setNegativeButton(
				context.getResources().getString((R.string.No)),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {

						}
					}
				});
		final AlertDialog alert = removealert.create();
		alert.show();
	}
}
