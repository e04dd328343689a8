/*
 * Binds each row of a child cursor to a list item showing the trimmed name and id, then opens the
 * database for that child and, when no list schedule is stored yet, builds one with
 * GenerateSchedules and saves the lists and dose counts back. The constructor walks the cursor
 * once to collect names into mTitles, which the fast scroller reads by position. bindView builds a
 * LongOperation with the row's image blob, image file name and cursor to pick the child picture.
 * The date helpers parse "yyyy-MM-dd HH:mm:ss" text after turning a 'T' into a space.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeChildCursorAdapter extends CursorAdapter implements Scrollable {
	/**
	 * CursorAdapter for the list of children, with titles for the fast
	 * scroller.
	 */
	Context myContext;
	/** ImageLoader Object to load images from Server **/
	ImageLoader imageLoader = ImageLoader.getInstance();
	/** Decoded bitmap and placeholder drawable for the child image **/
	Bitmap decodedByte = null;
	/**
	 * Set inside runnables posted to the UI thread and then read by LongOperation; like
	 * decodedByte it lives on the adapter, so every LongOperation reads and writes the same field.
	 */
	Drawable res = null;
	/** List Holds the Titles that will appear in the Fast Scroller **/
	private final List<String> mTitles = new ArrayList<String>();
	/**
	 * Passed to Open and to schedule generation so reads and writes go to the offline or online
	 * store.
	 */
	private boolean offline_dbMode = false;
	private int orange_days = 60;

	/**
	 * Constructor to initialize Cursor, here to setup Titles
	 * 
	 * @param context
	 * @param c
	 * @param offline_dbMode
	 * @param orange_days
	 */
	public HomeChildCursorAdapter(Context context, Cursor c,
			boolean offline_dbMode, int orange_days) {
		super(context, c);

		/** here to setup Titles **/
		c.moveToFirst();
		// Relies on the moveToFirst above; each row adds one title, so a title's index equals the
		// row's cursor position, and an empty cursor leaves mTitles empty.
		for (int i = 0; i < c.getCount(); i++) {
			String name = c.getString(
					c.getColumnIndex("child_name")).trim();
			mTitles.add(name);
			c.moveToNext();
		}
		// ImageLoader comes from getInstance, so this default configuration is applied to one
		// shared loader each time an adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Let the db read whether online or offline for schedule data
		this.offline_dbMode = offline_dbMode;
		this.orange_days = orange_days;
		myContext = context;
	}

	/**
	 * Inflates without attaching (false) because the list attaches the row itself.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		/** Inflate the row layout R.layout.child_home_list **/
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.child_home_list, parent, false);
		return v;
	}

	/**
	 * Per row, fills the name and id views, hands the image data to LongOperation, then opens a
	 * fresh Vac_ReminderDBAdapter and looks the child up by the id just shown. Stored schedule
	 * bytes are used as they are; only a null list_sch triggers generation and the three save
	 * calls.
	 */
	@Override
	public void bindView(View view, Context context, Cursor mycursor) {
		/** Here to map the Views **/
		TextView name = (TextView) view.findViewById(R.id.child_name);
		name.setText(mycursor.getString(
				mycursor.getColumnIndex("child_name")).trim());
		TextView Childid = (TextView) view.findViewById(R.id.Childid);
		Childid.setText(mycursor.getString(
				mycursor.getColumnIndex("child_id")).trim());
		ImageView child_image = (ImageView) view.findViewById(R.id.child_image);
		
		String imgname = mycursor.getString(mycursor
				.getColumnIndex("child_image")).trim();
		byte[] decodedString = mycursor.getBlob(mycursor
				.getColumnIndex("image_data"));
		
		// Receives the adapter's cursor itself, not a copy of the row, so it reads whatever row
		// the cursor points at when its code runs.
		new LongOperation(view, mycursor, decodedString,
				imgname, child_image);
		
		// Read back from the TextView, so this is the trimmed child_id of the current row.
		String Childid_ = Childid.getText().toString();
		Log.d("Childid", Childid_);
		new Vac_ReminderDBAdapter(context);
		Vac_ReminderDBAdapter dbHelper = new Vac_ReminderDBAdapter(context);
		dbHelper.Open(offline_dbMode);
		Cursor cur_1 = dbHelper.fetchChildrenByChildID(Childid_);
		boolean isspan = false;
		// isspan is true as soon as any span schedule row exists and is passed on to
		// fetchAllScheduleVaccines.
		Cursor spandays = dbHelper.fetchAllSpanSchedules();
		if (spandays.getCount() == 0) {
			isspan = false;
		}else{
			isspan = true;
		}
		if (cur_1 != null) {
			if (cur_1.getCount() != 0) {
				String country_ = cur_1
						.getString(cur_1
								.getColumnIndex("country"));
				Calendar subcal = Calendar.getInstance();
				Date datetoday = subcal.getTime();
				Date Dob_ = ConvertToDate(cur_1.getString(cur_1
						.getColumnIndex("dob")));
				String sex_ = cur_1.getString(cur_1
						.getColumnIndex("sex"));
				String schedule_year = cur_1.getString(cur_1
						.getColumnIndex("schedule_year"));
				String stateid = cur_1.getString(cur_1
						.getColumnIndex("stateid"));
				String child_name_ = cur_1.getString(cur_1
						.getColumnIndex("child_name"));
				
				boolean customcursor = dbHelper.fetchChildrenCustom(Childid_);
				String allvaccines = dbHelper.fetchAllScheduleVaccines(country_, schedule_year, stateid, isspan, customcursor);
				// An empty country ends binding with no schedule work; the vaccine lookup above
				// has already run by this point.
				if (country_.equals("")) {
					return;
				} else {
					byte[] list_sch = cur_1.getBlob(cur_1
							.getColumnIndex("list_sch"));
					byte[] date_sch = cur_1.getBlob(cur_1
							.getColumnIndex("date_sch"));
					String red_count = cur_1.getString(cur_1.getColumnIndex("red_count"));
					String orange_count = cur_1.getString(cur_1.getColumnIndex("orange_count"));
					String green_count = cur_1.getString(cur_1.getColumnIndex("green_count"));
					String gray_count = cur_1.getString(cur_1.getColumnIndex("gray_count"));
					// A null list_sch means no schedule has been stored for this child yet.
					if (list_sch == null) {
						/** No stored schedule yet: generate it and save the
						 * lists and dose counts to the db **/
						GetChildSchedule getChildSchedule;
						// VaccineWiseSchedule yields groupitems, doseitems and dosecnt; the two
						// item lists are turned into JSON bytes for the list_sch and date_sch
						// columns.
						GenerateSchedules generateSchedules = new GenerateSchedules(
								context);
						getChildSchedule = generateSchedules
								.VaccineWiseSchedule(Childid_, country_, sex_,
										schedule_year, Dob_, stateid, offline_dbMode/*Set current mode yes/no offline*/);
						byte[] decodedList_sch = generateSchedules
								.ConvertListWiseToJSON(getChildSchedule.groupitems);

						byte[] decodedDate_sch = generateSchedules
								.ConvertDateWiseToJSON(getChildSchedule.doseitems);
						
						DoseCount dcnt = getChildSchedule.dosecnt;
						
						// The mode goes in as the text "true" or "false", built by string
						// concatenation.
						generateSchedules.UpdateDoseItemTable(Childid_, child_name_, getChildSchedule.doseitems, offline_dbMode+"");
						
						dbHelper.updateChildrenListSchedule(Childid_,
								decodedList_sch);// Save to db
						dbHelper.updateChildrenDoseSchedule(Childid_,
								decodedDate_sch);// Save to db
						// Counts are written as strings; on a later bind the else branch parses
						// these same columns back to ints.
						dbHelper.updateChildrenDoseCount(Childid_, dcnt.RedCount+"", dcnt.OrangeCount+"", dcnt.GreenCount+"", dcnt.GrayCount+"");// Save
																		// to db
						
						int cnt_grey = dcnt.RedCount;
						int cnt_yellow = dcnt.OrangeCount;
						int cnt_white = dcnt.GrayCount;
						int cnt_green = dcnt.GreenCount;
						
						
						
					} else {
						// Use the stored counts instead of decoding the list
						int cnt_grey = 0;
						int cnt_yellow = 0;
						int cnt_white = 0;
						int cnt_green = 0;
						// An empty count leaves its value at 0; a null or non-numeric count makes
						// parseInt throw NumberFormatException.
						if(!"".equals(red_count))
						cnt_grey = Integer.parseInt(red_count);
						if(!"".equals(orange_count))
						cnt_yellow = Integer.parseInt(orange_count);
						if(!"".equals(green_count))
						cnt_white = Integer.parseInt(green_count);
						if(!"".equals(gray_count))
						cnt_green = Integer.parseInt(gray_count);
					}
				}
			}
		}
	}

	/** Sets the child image: decoded blob, remote image or age/sex placeholder **/
	private class LongOperation extends
			AsyncTask<String, Void, String> {
		View view;
		Cursor mycursor;
		byte[] decodedString;
		String imgname;
		ImageView child_image;

		/**
		 * Stores the row's view, cursor, image bytes, image name and target ImageView for use in
		 * doInBackground; myContext must be an Activity, since every view change is posted through
		 * runOnUiThread.
		 */
		protected LongOperation(View view2, Cursor mycursor,
				byte[] decodedString, String imgname, ImageView child_image) {
			view = view2;
			this.mycursor = mycursor;
			this.decodedString = decodedString;
			this.imgname = imgname;
			this.child_image = child_image;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Decodes the blob to decodedByte if present, picks a placeholder drawable from sex and
		 * age, then shows, in this order of preference, the decoded bitmap, a remote image named
		 * by imgname, or the placeholder. Any exception is caught and the method still returns
		 * "Executed".
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				if (decodedString != null) {
					Log.d("decodedString", "I am not null" + "::size::"
							+ decodedString.length);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A 16 KB scratch buffer the decoder uses while reading the bytes.
					options.inTempStorage = new byte[16 * 1024];
					options.inPurgeable = true;
					float ratio = 0;
					if (ratio > 4.0f)
						options.inSampleSize = 4;
					else if (ratio > 3.0f)
						options.inSampleSize = 2;

					// decodeByteArray returns null when the bytes are not a decodable image, which
					// sends control to the remote or placeholder branch below.
					decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
							decodedString.length, options);
				} else {
					Log.d("decodedString", "I am null");
				}

				// Whole years from dob; final so the runnables below can read it.
				final int age_years = GetAgeInYears(mycursor.getString(
						mycursor.getColumnIndex("dob")).trim());
				Log.d("age_years", "age_years :: " + age_years);

				// The sex text is trimmed and lower-cased, so "Boy" and " BOY" both match; text
				// other than boy or girl gets the generic profile drawable.
				if (mycursor.getString(
						mycursor.getColumnIndex("sex")).trim()
						.toLowerCase().equals("boy")) {
					((Activity) myContext).runOnUiThread(new Runnable() {
						public void run() {

							// Brackets: 0 or 1 year, 2 to 3, 4 to 10, 11 to 30, over 30; for
							// example age 2 picks boy_1_3_yr and age 11 picks boy_10_30_yr.
							if (age_years <= 1)
								res = view.getResources().getDrawable(
										R.drawable.boy_0_1_yr);
							else if (age_years > 1 && age_years <= 3)
								res = view.getResources().getDrawable(
										R.drawable.boy_1_3_yr);
							else if (age_years > 3 && age_years <= 10)
								res = view.getResources().getDrawable(
										R.drawable.boy_3_10_yr);
							else if (age_years > 10 && age_years <= 30)
								res = view.getResources().getDrawable(
										R.drawable.boy_10_30_yr);
							else if (age_years > 30)
								res = view.getResources().getDrawable(
										R.drawable.boy_30_65_yr);
							else
								res = view.getResources().getDrawable(
										R.drawable.profile);

						}
					});
				} else {
					if (mycursor.getString(
							mycursor.getColumnIndex("sex"))
							.trim().toLowerCase().equals("girl")) {
						Log.d("Col_sex", mycursor.getString(
								mycursor.getColumnIndex("sex"))
								.trim().toLowerCase());
						((Activity) myContext).runOnUiThread(new Runnable() {
							public void run() {
								if (age_years <= 1)
									res = view.getResources().getDrawable(
											R.drawable.girl_0_1_yr);
								else if (age_years > 1 && age_years <= 3)
									res = view.getResources().getDrawable(
											R.drawable.girl_1_3_yr);
								else if (age_years > 3 && age_years <= 10)
									res = view.getResources().getDrawable(
											R.drawable.girl_3_10_yr);
								else if (age_years > 10 && age_years <= 30)
									res = view.getResources().getDrawable(
											R.drawable.girl_10_30_yr);
								else if (age_years > 30)
									res = view.getResources().getDrawable(
											R.drawable.girl_30_65_yr);
								else
									res = view.getResources().getDrawable(
											R.drawable.profile);

							}
						});
					} else {
						((Activity) myContext).runOnUiThread(new Runnable() {
							public void run() {
								res = view.getResources().getDrawable(
										R.drawable.profile);
							}
						});
					}
				}
				// With no decoded bitmap, a non-empty imgname loads the remote image with res as
				// the loading, empty and failure image; an empty imgname shows res directly.
				if (decodedByte == null) {
					if (!imgname.equals("")) {
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(res)
								.showImageForEmptyUri(res)
								.showImageOnFail(res).cacheInMemory(false)
								.cacheOnDisc(false).considerExifParams(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						// The remote address is a fixed base path with imgname appended as the
						// last segment.
						String URL = "https://images.example/VaccineReminder/profileimgs/Childimages/"
								+ imgname;
						imageLoader.displayImage(URL, child_image,
								options);
					} else {
						((Activity) myContext).runOnUiThread(new Runnable() {
							public void run() {
								child_image.setImageDrawable(res);
							}
						});

					}
				} else {
					// Halves each side before display, e.g. a 200x100 bitmap is shown as 100x50.
					Bitmap bspic = decodedByte;
					final Bitmap scaled = Bitmap.createScaledBitmap(bspic,
							bspic.getWidth() / 2, bspic.getHeight() / 2, true);
					((Activity) myContext).runOnUiThread(new Runnable() {
						public void run() {
							child_image.setImageBitmap(scaled);
						}
					});
				}
			} catch (Exception e) {

			}
			return "Executed";
		}

		

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}
	
	/**
	 * Re-formats a timestamp into the "dd MMM yyyy" pattern, e.g. day, three-letter month,
	 * four-digit year; a parse failure is only printed, leaving date null for format.
	 */
	private String ConvertReverseDate(String dateinput) {
		/** This will understand and convert date from server **/
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
		String inputText = dateinput.trim().replace('T', ' ');
		Date date = null;
		try {
			date = inputFormat.parse(inputText);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String outputText = outputFormat.format(date);
		return outputText;
	}

	/**
	 * Turns the time since dobdate into words: under 31 days gives days, 31 to 364 days gives
	 * whole 30-day months, 365 and up gives whole 365-day years. E.g. 0 days gives "Less than
	 * day", 45 gives "1 Month", 70 gives "2 Months", 364 gives "12 Months", 800 gives "2 Years".
	 */
	private String GetAge(String dobdate) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String inputText = dobdate.trim().replace('T', ' ');
		Date date1 = null, date2 = null;
		try {
			date1 = dateFormat.parse(inputText);// Enter date to be converted
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal1 = Calendar.getInstance();
		date2 = date1;
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		long difminutes = (cal1.getTime().getTime() - cal2.getTime()
				.getTime());
		// difminutes holds milliseconds; integer division drops any part day.
		long days = difminutes / (24 * 60 * 60 * 1000);
		difminutes = difminutes % (24 * 60 * 60 * 1000);
		long hours = difminutes / (60 * 60 * 1000);
		difminutes = difminutes % (60 * 60 * 1000);
		long minutes = difminutes / (60 * 1000);
		difminutes = difminutes % (60 * 1000);
		long seconds = difminutes / 1000;
		difminutes = difminutes % (1000);
		String words = "";
			if (days < 31) {
				if(days == 0){
					words = "Less than day";
				}else{
					if (days == 1) {
						words = "1 Day";
					}else{
						words = days+" Days";
					}
						
				}
			}else{
				if (days >= 365) {
					int year = (int) (days / 365);
					if (year == 1) {
						words = "1 Year";
					} else {
						words = year+" Years";
					}
				} else {
					int month = (int) (days / 30);
					if (month == 1) {
						words = "1 Month";
					} else {
						words = month+" Months";
					}
				}
			}
		return words;
	}

	/**
	 * Same day count as GetAge, cut down to whole 365-day years: 364 days gives 0, 730 gives 2;
	 * the year == 1 branch returns the same value as the else branch.
	 */
	private int GetAgeInYears(String dobdate) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String inputText = dobdate.trim().replace('T', ' ');
		Date date1 = null, date2 = null;
		try {
			date1 = dateFormat.parse(inputText);// Enter date to be converted
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal1 = Calendar.getInstance();
		date2 = date1;
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		long difminutes = (cal1.getTime().getTime() - cal2.getTime()
				.getTime());
		long days = difminutes / (24 * 60 * 60 * 1000);
		difminutes = difminutes % (24 * 60 * 60 * 1000);
		long hours = difminutes / (60 * 60 * 1000);
		difminutes = difminutes % (60 * 60 * 1000);
		long minutes = difminutes / (60 * 1000);
		difminutes = difminutes % (60 * 1000);
		long seconds = difminutes / 1000;
		difminutes = difminutes % (1000);

		// Ages under a year count as 0 years
		if (days >= 365) {
			int year = (int) (days / 365);
			if (year == 1) {
				return 1;
			} else {
				return year;
			}
		}
		return 0;
	}

	/**
	 * Upper-cases the first letter and lower-cases the rest of each space-separated word, e.g.
	 * "aNNa mARIE" becomes "Anna Marie". If the first word is empty, as with a leading space,
	 * nothing is appended and "" is returned; on any exception the untouched name is appended to
	 * whatever was already built.
	 */
	public String MakeCaps(String fullName) {
		StringBuilder sb = new StringBuilder();
		try {

			String[] arr = fullName.split(" ");
			if (arr[0].length() > 0) {
				if (arr[0].length() == 1) {
					sb.append(Character.toUpperCase(arr[0].charAt(0)));
				} else {
					sb.append(Character.toUpperCase(arr[0].charAt(0))
							+ arr[0].subSequence(1, arr[0].length()).toString()
									.toLowerCase());
				}
				for (int i = 1; i < arr.length; i++) {
					sb.append(" ");
					if (arr[i].length() == 1) {
						sb.append(Character.toUpperCase(arr[i].charAt(0)));
					} else {
						sb.append(Character.toUpperCase(arr[i].charAt(0))
								+ arr[i].subSequence(1, arr[i].length())
										.toString().toLowerCase());
					}
				}
			}
		} catch (Exception e) {
			sb.append(fullName);
		}
		return sb.toString();
	}

	/**
	 * Indexes mTitles by list position, so it matches the cursor as read in the constructor; an
	 * empty name makes charAt(0) throw.
	 */
	@Override
	public String getIndicatorForPosition(int childposition, int groupposition) {
		/** Takes the first character of the name **/
		return Character.toString(mTitles.get(childposition).charAt(0));
	}
	
	/**
	 * Returns null when the text does not match the pattern, after printing the parse error.
	 */
	private Date ConvertToDate(String given_date) {
		DateFormat gatefrmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat simpleformater = new SimpleDateFormat("MM/dd/yyyy");
		String input = given_date.trim().replace('T', ' ');
		Date myDates = null;

		try {
			myDates = gatefrmt.parse(input);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return myDates;
	}

	/**
	 * Rows map one-to-one to scroll positions, so the position is returned unchanged.
	 */
	@Override
	public int getScrollPosition(int childposition, int groupposition) {
		/** Takes the position **/
		return childposition;
	}
}
