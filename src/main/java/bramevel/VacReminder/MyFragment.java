/*
 * Shows one page of a four-page slideshow, chosen by the page index in the fragment arguments.
 * With a network, a background thread reads the country from the profile table and the e-mail from
 * the login table, sends both as query parameters, and parses the returned XML into four sets of
 * slide fields. It then posts this page's image, caption and tap handler to the UI thread. A tap
 * opens the slide link in WebActivity or an outside browser, depending on the slide's open mode.
 * Without a network, a bundled image and caption are shown instead; checkDetails separately
 * reports whether a login exists without a profile.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; the worker thread and every posted runnable find the
	 * image and caption through it, so it must be set before the thread starts.
	 */
	View v;
	/**
	 * Zero-based page index, handled for 0 to 3; it picks which parsed slide (fields ending 1 to
	 * 4) this page shows, and any other value leaves the inflated layout untouched.
	 */
	int mCurrentPage;
	/**
	 * Service endpoint; the country and uemail query parameters are appended at request time.
	 */
	private String SlideURL = "https://www.vaccine-app.example/android_apps/App_update/Android_Vaccine_Slideshow.aspx";
	/**
	 * One set of fields per slide, where suffix n holds the Slide element at index n-1: url is the
	 * image address, text the caption (also the WebActivity title), link the tap target and open
	 * the open mode.
	 */
	String url1, url2, url3, url4;
	String text1, text2, text3, text4;
	String link1, link2, link3, link4;
	String open1, open2, open3, open4;
	/**
	 * Starts true and becomes false only after at least one Slide element has been parsed; the
	 * worker thread reads it at the end to decide whether to show the banner.
	 */
	boolean offline = true;
	/**
	 * Only while this is false does onCreateView load anything; otherwise the freshly inflated
	 * layout is returned as it is.
	 */
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The page index comes from the "current_page" argument, defaulting to 0 when the key is
		// absent; getArguments() must not be null, so the fragment has to be created with an
		// arguments bundle.
		super.onCreate(savedInstanceState);

		// get the current page number
		mCurrentPage = getArguments().getInt("current_page", 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, as fragments require; the container attaches the
		// returned view itself.
		v = inflater.inflate(R.layout.myfragment_layout, container, false);

		if (loaded == false) {
			// Connectivity is checked once per view creation: online leads to the remote slides,
			// offline to the bundled ones.
			if (isNetworkAvailable()) {
				// The fetch and the database reads run off the main thread. Every view change
				// below is posted back to the UI thread (runOnUiThread, or the view's post), since
				// views may only be touched on the UI thread.
				new Thread() {
					public void run() {
						super.run();
						try {

							// The country comes from the profile table; with no profile row it
							// stays empty, so the request carries an empty country parameter.
							ProfileDBAdapter profile_edit = new ProfileDBAdapter(v.getContext());
							profile_edit.Open();
							Cursor m_profilecur = profile_edit.fetchallProfileDetails();
							String coun = "";
							if (m_profilecur.getCount() != 0) {
								coun = m_profilecur.getString(m_profilecur.getColumnIndex("country"));
							}
							m_profilecur.close();
							profile_edit.close();

							// The e-mail comes from the login table the same way, staying empty
							// when no one is logged in.
							LoginDBAdapter dbHelper = new LoginDBAdapter(v.getContext());
							dbHelper.Open();
							Cursor cursor = dbHelper.fetchalllogin();
							String email_id = "";
							if (cursor.getCount() != 0) {
								email_id = cursor.getString(cursor.getColumnIndex("Email_Id"));
							}
							cursor.close();
							dbHelper.close();

							// fetch the slides for the user's country and e-mail
							XMLParser parser = new XMLParser();
							// Both values are URL-encoded as UTF-8, so a country such as "New
							// Zealand" is sent as "New+Zealand". A null column value becomes the
							// literal text "null", because String.valueOf resolves to its Object
							// overload here.
							String xml = parser.getXmlFromUrl(SlideURL + "?country="
									+ URLEncoder.encode(String.valueOf(coun), "UTF-8") + "&uemail="
									+ URLEncoder.encode(String.valueOf(email_id), "UTF-8"));
							Document doc = parser.getDomElement(xml);
							// Returns every element named Slide anywhere in the document, in
							// document order.
							NodeList nl = doc.getElementsByTagName("Slide");
							// looping through all <Slide> nodes; only the first four are used
							if (nl.getLength() != 0) {
								// With six Slide elements, indexes 4 and 5 are walked but ignored;
								// with two, the fields for slides 3 and 4 keep their earlier
								// values, null on a fresh fragment.
								for (int i = 0; i < nl.getLength(); i++) {
									Element e = (Element) nl.item(i);
									if (i == 0) {
										// Values are trimmed, so whitespace around element text in
										// the XML never reaches the image URL, caption, link or
										// open-mode comparison.
										url1 = parser.getValue(e, "SlideImage").toString().trim();
										text1 = parser.getValue(e, "SlideText").toString().trim();
										link1 = parser.getValue(e, "SlideURL").toString().trim();
										open1 = parser.getValue(e, "Open").toString().trim();
									} else if (i == 1) {
										url2 = parser.getValue(e, "SlideImage").toString().trim();
										text2 = parser.getValue(e, "SlideText").toString().trim();
										link2 = parser.getValue(e, "SlideURL").toString().trim();
										open2 = parser.getValue(e, "Open").toString().trim();
									} else if (i == 2) {
										url3 = parser.getValue(e, "SlideImage").toString().trim();
										text3 = parser.getValue(e, "SlideText").toString().trim();
										link3 = parser.getValue(e, "SlideURL").toString().trim();
										open3 = parser.getValue(e, "Open").toString().trim();
									} else if (i == 3) {
										url4 = parser.getValue(e, "SlideImage").toString().trim();
										text4 = parser.getValue(e, "SlideText").toString().trim();
										link4 = parser.getValue(e, "SlideURL").toString().trim();
										open4 = parser.getValue(e, "Open").toString().trim();
									}
								}

								// Marked online once any Slide was parsed, so the banner fallback
								// after the try is skipped even if this page's own slide was
								// absent from the response.
								offline = false;
								// The banner stands in while loading, for an empty URI and on
								// failure. RGB_565 uses two bytes per pixel instead of four for
								// ARGB_8888 by dropping alpha, and images are cached both in
								// memory and on disk.
								final DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.pedi_banner)
										.showImageForEmptyUri(R.drawable.pedi_banner).showImageOnFail(R.drawable.pedi_banner).cacheInMemory(true)
										.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

								// The loader is a process-wide singleton, initialised here with
								// the default configuration built from the activity.
								final ImageLoader imageLoader = ImageLoader.getInstance();
								imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

								// The four branches differ only in which slide's fields they read;
								// a page index outside 0 to 3 gets neither a slide nor the banner.
								if (mCurrentPage == 0) {

									// Views may only be changed on the UI thread; the fields read
									// here were all written by the worker thread before this
									// runnable was posted.
									getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {

											ImageView image = (ImageView) v.findViewById(R.id.image1);
											imageLoader.displayImage(url1, image, options);

											TextView t = (TextView) v.findViewById(R.id.tv);
											t.setText(text1);

											View.OnClickListener onclick = new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// The link is first offered to openDirectSection,
													// and only when that reports false does the open
													// mode decide how the link is opened.
													boolean openExternal = openDirectSection(link1);
													if (openExternal == false) {
														// Connectivity is checked again at tap time, because
														// it may have changed since the slide loaded.
														if (isNetworkAvailable()) {
															// "In" opens the link inside the app's WebActivity
															// screen, with the slide text as title. Any other
															// value hands the link to an external browser
															// through ACTION_VIEW.
															if (open1.equals("In")) {
																Intent intent2 = new Intent(getActivity(), WebActivity.class);
																intent2.putExtra("title", text1);
																intent2.putExtra("weburl", link1);
																// Header colour for WebActivity, passed as an ARGB
																// hex string.
																intent2.putExtra("hdcolor", "#ffae132a");
																startActivity(intent2);
															} else {
																Intent intent = new Intent();
																intent.setAction(Intent.ACTION_VIEW);
																// CATEGORY_BROWSABLE limits the match to activities
																// that accept links opened from a browser.
																intent.addCategory(Intent.CATEGORY_BROWSABLE);
																intent.setData(Uri.parse(link1));
																startActivity(intent);
															}
														} else {
															// Offline at tap time: nothing opens, and a short
															// toast says there is no connection.
															Toast.makeText(getActivity(),
																	getResources().getString(R.string.No_internet_connection),
																	Toast.LENGTH_SHORT).show();
														}
													}

												}
											};
											image.setOnClickListener(onclick);

										}
									});

								} else if (mCurrentPage == 1) {
									getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {

											ImageView image = (ImageView) v.findViewById(R.id.image1);
											imageLoader.displayImage(url2, image, options);

											TextView t = (TextView) v.findViewById(R.id.tv);
											t.setText(text2);

											View.OnClickListener onclick = new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													boolean openExternal = openDirectSection(link2);
													// Here a non-null open mode is also required, so
													// tapping a slide whose Open value is null does
													// nothing.
													if (openExternal == false && open2 != null) {
														if (isNetworkAvailable()) {
															if (open2.equals("In")) {
																Intent intent2 = new Intent(getActivity(), WebActivity.class);
																intent2.putExtra("title", text2);
																intent2.putExtra("weburl", link2);
																intent2.putExtra("hdcolor", "#ffae132a");
																startActivity(intent2);
															} else {
																Intent intent = new Intent();
																intent.setAction(Intent.ACTION_VIEW);
																intent.addCategory(Intent.CATEGORY_BROWSABLE);
																intent.setData(Uri.parse(link2));
																startActivity(intent);
															}
														} else {
															Toast.makeText(getActivity(),
																	getResources().getString(R.string.No_internet_connection),
																	Toast.LENGTH_SHORT).show();
														}
													}

												}
											};
											image.setOnClickListener(onclick);

										}
									});

								} else if (mCurrentPage == 2) {
									getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {

											ImageView image = (ImageView) v.findViewById(R.id.image1);
											imageLoader.displayImage(url3, image, options);

											TextView t = (TextView) v.findViewById(R.id.tv);
											t.setText(text3);

											View.OnClickListener onclick = new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													boolean openExternal = openDirectSection(link3);
													if (openExternal == false && open3 != null) {
														if (isNetworkAvailable()) {
															if (open3.equals("In")) {
																Intent intent2 = new Intent(getActivity(), WebActivity.class);
																intent2.putExtra("title", text3);
																intent2.putExtra("weburl", link3);
																intent2.putExtra("hdcolor", "#ffae132a");
																startActivity(intent2);
															} else {
																Intent intent = new Intent();
																intent.setAction(Intent.ACTION_VIEW);
																intent.addCategory(Intent.CATEGORY_BROWSABLE);
																intent.setData(Uri.parse(link3));
																startActivity(intent);
															}
														} else {
															Toast.makeText(getActivity(),
																	getResources().getString(R.string.No_internet_connection),
																	Toast.LENGTH_SHORT).show();
														}
													}

												}
											};
											image.setOnClickListener(onclick);

										}
									});

								} else if (mCurrentPage == 3) {
									getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {

											ImageView image = (ImageView) v.findViewById(R.id.image1);
											imageLoader.displayImage(url4, image, options);

											TextView t = (TextView) v.findViewById(R.id.tv);
											t.setText(text4);

											View.OnClickListener onclick = new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													boolean openExternal = openDirectSection(link4);
													if (openExternal == false && open4 != null) {
														if (isNetworkAvailable()) {
															if (open4.equals("In")) {
																Intent intent2 = new Intent(getActivity(), WebActivity.class);
																intent2.putExtra("title", text4);
																intent2.putExtra("weburl", link4);
																intent2.putExtra("hdcolor", "#ffae132a");
																startActivity(intent2);
															} else {
																Intent intent = new Intent();
																intent.setAction(Intent.ACTION_VIEW);
																intent.addCategory(Intent.CATEGORY_BROWSABLE);
																intent.setData(Uri.parse(link4));
																startActivity(intent);
															}
														} else {
															Toast.makeText(getActivity(),
																	getResources().getString(R.string.No_internet_connection),
																	Toast.LENGTH_SHORT).show();
														}
													}
												}
											};
											image.setOnClickListener(onclick);

										}
									});
								}
							}
						} catch (Exception e) {
						}
						// With no Slide parsed (the fetch, the parse or a database read failed), the page
						// shows the banner and says so.
						if (offline) {
							v.post(new Runnable() {

								@Override
								public void run() {
									((ImageView) v.findViewById(R.id.image1)).setImageResource(R.drawable.pedi_banner);
									((TextView) v.findViewById(R.id.tv)).setText(R.string.No_internet_connection);
								}
							});
						}

					}

				}.start();

			} else {
				// No network: bundled drawables and captions stand in for the four remote slides,
				// and their click listeners do nothing when tapped.
				offline = true;
				final ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pedi_banner)
						.showImageForEmptyUri(R.drawable.pedi_banner).showImageOnFail(R.drawable.pedi_banner).cacheInMemory(true)
						.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

				// offline: show the bundled slide images
				if (mCurrentPage == 0) {

					// Uses the same view ids as the online path, so one layout serves both modes.
					ImageView image = (ImageView) v.findViewById(R.id.image1);
					image.setImageResource(R.drawable.diseasesconditions);

					TextView t = (TextView) v.findViewById(R.id.tv);
					t.setText(getResources().getString(R.string.Diseases_and_Conditions));

					View.OnClickListener onclick = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					};
					image.setOnClickListener(onclick);

				} else if (mCurrentPage == 1) {
					ImageView image = (ImageView) v.findViewById(R.id.image1);
					image.setImageResource(R.drawable.upcomingconferences);

					TextView t = (TextView) v.findViewById(R.id.tv);
					t.setText(getResources().getString(R.string.Upcoming_events));

					View.OnClickListener onclick = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					};
					image.setOnClickListener(onclick);

				} else if (mCurrentPage == 2) {

					ImageView image = (ImageView) v.findViewById(R.id.image1);
					image.setImageResource(R.drawable.immunization);

					TextView t = (TextView) v.findViewById(R.id.tv);
					t.setText(getResources().getString(R.string.Vaccination_center));

					View.OnClickListener onclick = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					};
					image.setOnClickListener(onclick);

				} else if (mCurrentPage == 3) {

					ImageView image = (ImageView) v.findViewById(R.id.image1);
					image.setImageResource(R.drawable.journal_slide);

					TextView t = (TextView) v.findViewById(R.id.tv);
					t.setText(getResources().getString(R.string.Pediatric_Oncall_Journal));

					View.OnClickListener onclick = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					};
					image.setOnClickListener(onclick);
				}
			}

		}

		return v;
	}

	/**
	 * Counts any non-null active network as available; it does not check whether that network is
	 * actually connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Returns true only when a login row exists and no profile row does, meaning a signed-in user
	 * still lacks a profile. With no login row, it returns false without reading the profile
	 * table.
	 */
	public boolean checkDetails() {
		NewLoginManager obj = new NewLoginManager(getActivity());

		try {
			// The login database is created or confirmed first; an IOException here is rethrown as
			// an Error, so the caller gets an Error rather than a false result.
			obj.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}

		obj.close();

		LoginDBAdapter dbHelper = new LoginDBAdapter(getActivity());

		dbHelper.Open();

		boolean setprofi = false;
		Cursor cursor = dbHelper.fetchalllogin();
		// The profile table is opened only inside this branch, and its cursor and adapter are
		// closed before leaving it.
		if (cursor.getCount() != 0) {
			ProfileDBAdapter profile_edit = new ProfileDBAdapter(getActivity());
			profile_edit.Open();
			Cursor m_profilecur = profile_edit.fetchallProfileDetails();
			if (m_profilecur.getCount() == 0) {

				setprofi = true;
			}
			m_profilecur.close();
			profile_edit.close();
		}

		// The login cursor and adapter are closed on both paths before the result is returned.
		cursor.close();
		dbHelper.close();
		return setprofi;

	}

	private boolean openDirectSection(final String link2) {
		boolean s = false;

		return s;
	}
}
