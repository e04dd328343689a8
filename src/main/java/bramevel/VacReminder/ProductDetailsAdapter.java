/*
 * Shows one brand's stock batches as list rows and handles editing or removing a batch. getView
 * fills each row with the quantity, batch number and reformatted purchase and expiry dates.
 * Tapping a row opens UpdateProductDetails with that batch's values. Tapping its delete area runs
 * delete(), which reads the stored login email and asks for confirmation. It then sends a removal
 * request on a worker thread and, if the server confirms, removes the batch from local storage and
 * reopens MyProducts. The context must be an Activity, because delete() casts it to post dialogs
 * on the UI thread and to finish the screen.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProductDetailsAdapter extends BaseAdapter {
	private final Context context;

	/**
	 * Backs getCount and getItem directly, so a list position is also the index here, and
	 * getItemId simply returns the position.
	 */
	private ArrayList<BrandStockItem> itemArrayList;

	VrBrandAdapter vrBrandAdapter;

	/**
	 * Progress dialog shared by the Yes handler, the worker thread and the result dialogs, each of
	 * which dismisses it inside its own try block.
	 */
	private ProgressDialog myDialog;

	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;

	private String uemail;

	/**
	 * Set by delete(): parentlogin when the profile row's "parent" column is "True", nologin when
	 * no login row exists.
	 */
	boolean parentlogin = false, nologin = false;

	/**
	 * xml keeps the raw response text of the latest removal request.
	 */
	String reason, xml;

	/**
	 * Base address of the removal service; delete() appends the user_email and stock_id query
	 * parameters.
	 */
	private String RemoveVRBrandStock = "https://www.stock-service.example/android_apps/Vaccine_Reminder/Remove_VR_Brand_Stock.aspx";

	public ProductDetailsAdapter(Context context, int layoutResourceId,
			ArrayList<BrandStockItem> itemArrayList) {
		this.itemArrayList = itemArrayList;
		this.context = context;

	}

	public int getCount() {
		return itemArrayList.size();
	}

	public Object getItem(int position) {
		return itemArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	BrandStockItem getBrandItem(int position) {
		return ((BrandStockItem) getItem(position));
	}

	/**
	 * Rows are recycled through a ViewHolder stored as the view tag. A fresh row is inflated and
	 * its views looked up once, while a recycled row reads them back from the tag. Both click
	 * listeners are set again on every call so they capture this position's item rather than the
	 * item the recycled row showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final ViewHolder holder;
		Log.v("ConvertView", String.valueOf(position));

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			row = inflater.inflate(R.layout.productdetails_info, null);
			holder = new ProductDetailsAdapter.ViewHolder();

			holder.quantity = (TextView) row.findViewById(R.id.quantity);
			holder.batch_no = (TextView) row.findViewById(R.id.batch_no);
			holder.purchase_date = (TextView) row.findViewById(R.id.purchase_date);
			holder.expiry_date = (TextView) row.findViewById(R.id.expirydate);
			holder.delete_button = (RelativeLayout) row.findViewById(R.id.delete);
			holder.main = (RelativeLayout) row.findViewById(R.id.main);

			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}

		final BrandStockItem brandstockitem = itemArrayList.get(position);
		holder.quantity.setText(brandstockitem.quantity);
		holder.batch_no.setText(brandstockitem.batch_no);

		// The formatted strings are displayed and also passed to the edit screen, so
		// UpdateProductDetails receives the "dd MMM, yyyy" form rather than the raw timestamp, or
		// an empty string if parsing failed.
		final String purchase = ConvertDateReverse(brandstockitem.purchase_date);
		holder.purchase_date.setText(purchase);

		final String expire = ConvertDateReverse(brandstockitem.expiry_date);
		holder.expiry_date.setText(expire);

		// Opens the edit screen with five extras: brandname, stockid, purchasedate, expirydate and
		// quantity.
		holder.main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent deleteIntent = new Intent(context,
						UpdateProductDetails.class);
				Bundle bundle = new Bundle();

				bundle.putString("brandname", brandstockitem.brandname);
				Log.d("brandname", brandstockitem.brandname);

				bundle.putString("stockid", brandstockitem.stockid);
				Log.d("stockid", brandstockitem.stockid);

				bundle.putString("purchasedate",purchase);
				Log.d("purchasedate", purchase);

				bundle.putString("expirydate",expire);
				Log.d("expirydate",expire);

				bundle.putString("quantity",brandstockitem.quantity);
				Log.d("quantity",brandstockitem.quantity);

				deleteIntent.putExtras(bundle);
				context.startActivity(deleteIntent);

			}

		});
		holder.delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				delete(brandstockitem.stockid);

			}

		});
		return row;
	}

	/**
	 * Caches the six row views so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		TextView quantity;

		TextView batch_no;

		TextView purchase_date;

		TextView expiry_date;

		RelativeLayout delete_button;

		RelativeLayout main;

	}

	/**
	 * Replacing 'T' with a space lets both "yyyy-MM-dd'T'HH:mm:ss" and "yyyy-MM-dd HH:mm:ss"
	 * inputs parse. Returns null when parsing fails.
	 */
	private Date ConvertToDate(String strCDate) {
		Date dDate = null;

		SimpleDateFormat dtIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfOut = new SimpleDateFormat("MM/dd/yyyy");

		String strCDatetoUse = strCDate.trim().replace('T', ' ');

		try {
			dDate = dtIn.parse(strCDatetoUse);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dDate;
	}

	// Turns a "yyyy-MM-dd'T'HH:mm:ss" timestamp into a display date
	private String ConvertDateReverse(String strCDate) {

		// Stays empty when parsing fails, so the row shows a blank date instead of throwing.
		String strProcConvertedDate = "";
		SimpleDateFormat dtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat sdfOut = new SimpleDateFormat("dd MMM, yyyy");

		Date dDate = null;

		try {
			dDate = dtIn.parse(strCDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (dDate != null) {
			strProcConvertedDate = sdfOut.format(dDate);
		}
		return strProcConvertedDate;
	}

	/**
	 * The login and profile lookups run before the confirmation dialog appears, so uemail is
	 * already set when the worker thread builds the request.
	 */
	public void delete(final String stockid) {

		this.ChkLogin = new LoginDBAdapter(this.context);
		this.ChkNewLogin = new ProfileDBAdapter(this.context);

		ChkLogin.Open();
		Cursor c = ChkLogin.fetchalllogin();
		// With a login row present, the email comes from its Email_Id column, and the profile's
		// "parent" column is then checked. With no login row, only nologin is set and uemail keeps
		// its earlier value.
		if (c.getCount() != 0) {
			uemail = c.getString(c.getColumnIndex("Email_Id"));

			ChkNewLogin.Open();
			Cursor c1 = ChkNewLogin.fetchallProfileDetails();
			if (c1.getCount() != 0) {
				if (c1.getString(c1.getColumnIndex("parent")).equals("True")) {
					parentlogin = true;
				}
			}
		} else {
			nologin = true;
		}

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this.context);
		alertbox.setMessage(this.context.getResources().getString(
				R.string.remove_stock));
		// Not cancelable, so the dialog closes only through Yes or No.
		alertbox.setCancelable(false);

		alertbox.setPositiveButton(
				this.context.getResources().getString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						myDialog = new ProgressDialog(context);
						myDialog.setMessage(context.getResources()
								.getString(R.string.delete_stock));
						myDialog.setCancelable(false);
						// Cancel only closes the progress dialog. The worker thread keeps running
						// and may still delete locally and show its result dialog.
						myDialog.setButton(
								ProgressDialog.BUTTON_NEGATIVE,
								context.getResources().getString(
										R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}

									}
								});
						myDialog.show();

						// Network and database work run off the UI thread, and every dialog change
						// from here is posted back through runOnUiThread.
						final Thread processThread = new Thread(
								new Runnable() {
									public void run() {
										try {
											XMLParser parser = new XMLParser();
											vrBrandAdapter = new VrBrandAdapter(
													context);
											// Both database adapters are opened before the
											// request, so the local updates can run as soon as the
											// server confirms.
											vrBrandAdapter.Open();

											Vac_ReminderDBAdapter vrdbadapter = new Vac_ReminderDBAdapter(
													context);
											vrdbadapter.Open(false);

											// Both parameters are UTF-8 URL-encoded.
											// String.valueOf turns a null email or id into the
											// text "null" rather than throwing.
											xml = parser
													.getXmlFromUrl(RemoveVRBrandStock
															+ "?user_email="
															+ URLEncoder.encode(String.valueOf(uemail), "UTF-8")
															+ "&stock_id="
															+ URLEncoder.encode(String.valueOf(stockid), "UTF-8"));
											Log.d("URL", RemoveVRBrandStock
													+ "?user_email="
													+ URLEncoder.encode(String.valueOf(uemail), "UTF-8")
													+ "&stock_id="
													+ URLEncoder.encode(String.valueOf(stockid), "UTF-8"));

											NodeList nl = parser
													.getDomElement(xml)
													.getElementsByTagName("Remove_Stock");
											Log.d("parser", String
													.valueOf(nl.getLength()));
											// Local rows change only when the server returns a
											// Remove_Stock element whose "Sucess" value is "True".
											// The tag names must match the server's response
											// exactly. Any other answer leaves local data as it
											// was and shows the limited connectivity message.
											if (nl.getLength() != 0) {
												Element e = (Element) nl
														.item(0);
												Log.d("parser", parser
														.getValue(e,
																"Sucess")
														.toString());

												if (parser.getValue(e,
														"Sucess")
														.toString().trim()
														.equals("True")) {

													// Removes the local stock row, then passes false to
													// updateVaccineGivenWhereStockId for that stock id.
													vrBrandAdapter
															.deleteStockFromVRBrandStockWhereStockId(stockid);

													vrdbadapter
															.updateVaccineGivenWhereStockId(
																	stockid,
																	false);
													// The progress dialog is closed before the success
													// dialog is posted, so the two never overlap.
													try {
														myDialog.dismiss();
													} catch (Exception e1) {

													}

													((Activity) context)
															.runOnUiThread(new Runnable() {
																public void run() {
																	new AlertDialog.Builder(
																			context)
																			.setTitle(
																					context.getResources()
																							.getString(
																									R.string.My_Stock))
																			.setCancelable(
																					false)
																			.setMessage(
																					context.getResources()
																							.getString(
																									R.string.deleted_sucess))
																			.setPositiveButton(
																					context.getResources()
																							.getString(
																									R.string.OK),
																					new DialogInterface.OnClickListener() {
																						public void onClick(
																								DialogInterface dialog,
																								int which) {

																							try {
																								// OK finishes the current activity and starts
																								// MyProducts with "from" set to "refresh", so the
																								// stock list is rebuilt without the removed batch.
																								myDialog.dismiss();
																							} catch (Exception e) {
																							}
																							((Activity) context)
																									.finish();

																							Intent intent = new Intent(
																									context,
																									MyProducts.class);
																							Bundle b = new Bundle();
																							b.putString(
																									"from",
																									"refresh");

																							intent.putExtras(b);

																							context.startActivity(intent);

																							dialog.dismiss();
																						}
																					})
																			.show();
																}

															});

												} else {
													// A "Sucess" value other than "True" is thrown so
													// that it takes the same path as network and parse
													// errors.
													throw new Exception("Stock not removed");
												}
											} else {
												// A response without any Remove_Stock element is
												// treated the same as a refusal.
												throw new Exception("Stock not removed");
											}
										} catch (Exception e) {

											// Each failure, whether a thrown refusal, an I/O error
											// or a parse error, ends up here. It closes the
											// progress dialog and shows the limited connectivity
											// message, and local data stays untouched.
											try {
												myDialog.dismiss();
											} catch (Exception e1) {

											}

											e.printStackTrace();

											((Activity) context)
													.runOnUiThread(new Runnable() {
														public void run() {
															new AlertDialog.Builder(
																	context)
																	.setTitle(
																			context.getResources()
																					.getString(
																							R.string.My_Stock))
																	.setMessage(
																			context.getResources()
																					.getString(
																							R.string.Internet_access_limited_connectivity))
																	.setPositiveButton(
																			context.getResources()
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

								});
						processThread.start();
					}
				});
		// No only closes the confirmation dialog; no request is sent.
		alertbox.setNegativeButton(
				this.context.getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							arg0.dismiss();
						} catch (Exception e) {
						}
					}
				});
		alertbox.create().show();

	}

}
