/*
 * Binds child records to rows of a list or grid: getView inflates the child_grid_list layout for a
 * new row, caches its views in a ViewHolder kept as the row's tag, and writes the item's id, name
 * and dob into it. The adapter also holds an image loader, a placeholder drawable and a decoded
 * bitmap that the inner LongOperation task shares. That task finds the child's age from a birth
 * date string and picks a placeholder by gender and age on the UI thread. It then shows the
 * decoded photo bytes or an image fetched by name.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChildInfoArrayAdapter extends ArrayAdapter<ChildInfoItem > {
	ImageLoader imageLoader;
	/**
	 * Placeholder picked by LongOperation's UI-thread runnables and then passed to the image
	 * loader as the loading, empty and failure image; one field is shared by every row.
	 */
	Drawable res = null;
	/**
	 * Bitmap decoded from a row's photo bytes; while it is null, LongOperation falls back to
	 * loading by image name or to the placeholder.
	 */
	Bitmap decodedByte=null;
	View view;

	/**
	 * Create a new {@link ChildInfoArrayAdapter}.

	 * @param context
	 *            The current context.
	 * @param textViewResourceId
	 *            The resource ID for a layout file containing a TextView to
	 *            use (optional).
	 * @param agendaItems
	 *            The objects to represent in the list.
	 */
	public ChildInfoArrayAdapter(Context context, int textViewResourceId,
			 ArrayList<ChildInfoItem > agendaItems){
		super(context, textViewResourceId, agendaItems);
		// The singleton is initialised here, with a default configuration built from the context,
		// so it is ready before LongOperation calls displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		view = null;
		ChildInfoItem item;
		// reuse views
		if (convertView == null) {
			final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			convertView = layoutInflater.inflate(R.layout.child_grid_list,parent,false);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.txt_child_id = (TextView) convertView.findViewById(R.id.Childid);
			viewHolder.txt_child_name = (TextView) convertView.findViewById(R.id.child_name);
			viewHolder.textViewChildDOB = (TextView) convertView.findViewById(R.id.ChildDOB);
			viewHolder.imageViewchild_image= (ImageView) convertView.findViewById(R.id.child_image);
			viewHolder.ChildNotiColor=(ImageView)convertView.findViewById(R.id.ChildNotiColor);
			
			// Storing the holder as the tag lets the cast below work on recycled rows, which are
			// all views inflated here.
			convertView.setTag(viewHolder);
		}

		// fill data
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		item = getItem(position);
		Log.d("position1",String.valueOf(position));
		// When the item is null the text views are not touched, so a recycled row keeps the text
		// it was last given.
		if (item != null) {
			String child_id=item.child_id;
			String child_name=item.child_name;
			String dob=item.dob;
			String gender=item.gender;
			String date_of_birth=item.date_of_birth;
			final String imagename=item.imagename;
			final byte[] decodestring=item.decodestring;
			boolean offline_dbMode=item.offline_dbMode;
			int orange_days=item.orange_days;
			
			Log.d("flag", child_id+"::"+child_name);
			holder.txt_child_id.setText(child_id);
			holder.txt_child_name.setText(child_name);
			holder.textViewChildDOB.setText(dob);
			
			String childId=holder.txt_child_id.getText().toString();

		}

		return convertView;

	}

	/**
	 * Caches the row's child views so that rebinding a recycled row needs no view lookups.
	 */
	private static class ViewHolder {
		private TextView textViewChildDOB;

		private TextView txt_child_id;

		private TextView txt_child_name;
		private ImageView imageViewchild_image,ChildNotiColor;

	}
	

	/**
	 * Parses the birth date after trimming it and turning 'T' into a space, so
	 * "2015-03-01T10:00:00" is read as "2015-03-01 10:00:00". If parsing fails, bday stays null
	 * and dob.setTime throws NullPointerException.
	 */
	private int GetAgeInYears(String birthdate)
	{

		/* Get Age */
		Date bday=null ;
		SimpleDateFormat dfmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String inputDate=birthdate.trim().replace('T',' ');
		try {
			bday=dfmt1.parse(inputDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}


		Calendar now = Calendar.getInstance();

		Calendar dob = Calendar.getInstance();


		dob.setTime(bday);
		/** Date to Calendar */


		long millis = now.getTime().getTime() - dob.getTime().getTime();
		// Integer division truncates to whole days: 36 hours gives 1.
		long days = millis/(1000 * 60 * 60 * 24) ;
		long remHours = (millis%(1000 * 60 * 60 * 24));
		long hours = remHours/((1000 * 60 * 60)) ;
		remHours=remHours%((1000 * 60 * 60));
		long mins=remHours/ (1000*60);
		remHours=remHours%(1000*60);
		long sec=remHours/1000; 


		long ago = days;
		long d = ago;

		int age=0;

		int Imonths=0;

		// Only the branch for 365 days or more returns its computed value; future dates, days
		// under 31 and months under a year all reach the final return 0.
		if(d<31)
		{	
			if(d<0)
				age=-1;
			
			else if(d==0)
				age=0;
			else
				age=1;
		}
		else if(d<365)
		{	
			Imonths=(int) (ago / 30);

		}
		else
		{

			// Whole 365-day years: 730 days gives 2 and 729 gives 1.
			age=(int) (ago / 365);

			if(age==1){
				age=1;
			}
			return age;
		}

		// anything under a full year counts as zero years
		return 0;
	}
	
	/**
	 * Uses the same 'T'-to-space rewrite and pattern as GetAgeInYears. It returns null when the
	 * text does not match.
	 */
	private Date ConvertToDate(String inputDate)
	{

		Date currentDate=null ;
		

		SimpleDateFormat dfmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dfmt2 = new SimpleDateFormat("MM/dd/yyyy");
		
		String strday = inputDate.trim().replace('T',' ');
		
		
		try {
			currentDate = dfmt1.parse(strday);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return currentDate;
	}

	/**
	 * Picks a placeholder drawable by gender and age and shows the child's
	 * photo, decoded from bytes or loaded by image name.
	 */
	@SuppressWarnings("unused")
	private class LongOperation extends AsyncTask<String, Void, String> {
		/**
		 * The constructor copies the row's view, photo bytes, image name, target ImageView, birth
		 * date and gender, so the task does not read the adapter's per-call state.
		 */
		byte[] decodedString;
		String dob,sex,imgname;
		ImageView imageViewchild_image; 
		View view;
		
		protected LongOperation(View view,byte[] decodedString,String imgname, ImageView imageViewchild_image,String dob,String sex) {
			
			this.view=view;
			this.decodedString=decodedString;
			this.imgname=imgname;
			this.imageViewchild_image=imageViewchild_image;
			this.dob=dob;
			this.sex=sex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			
		}

		protected String doInBackground(final String... args) {
			try{
				if(decodedString!=null)
					{
					
					final BitmapFactory.Options options = new BitmapFactory.Options();
						
					// A 16 KB scratch buffer used by BitmapFactory while decoding.
					options.inTempStorage = new byte[16 * 1024];					
					options.inPurgeable = true;
			
					float photoW=0;

					if(photoW>4)
						options.inSampleSize = 4;
					else if(photoW>3)
						options.inSampleSize = 2;
					 decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options);
					
					}
				
				// Age is computed on the background thread; any exception from parsing falls to
				// the catch at the end.
				final int age_years=GetAgeInYears(dob);
				
				// Trimming and lowercasing lets " Boy " match. A null gender throws and is
				// swallowed by the catch.
				if(sex.trim().toLowerCase().equals("boy"))
				{	((Activity) getContext()).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Buckets: age 0 or 1 gives the 0-1 drawable, 2-3 the 1-3 one, 4-10,
						// 11-30, and anything above 30 the last one.
						if(age_years<=1){		
							res = view.getResources().getDrawable(R.drawable.boy_0_1_yr);
						}
						else if(age_years>1 && age_years<=3)
							res = view.getResources().getDrawable(R.drawable.boy_1_3_yr);
						else if(age_years>3 && age_years<=10)
							res = view.getResources().getDrawable(R.drawable.boy_3_10_yr);
						else if(age_years>10 && age_years<=30)
							res = view.getResources().getDrawable(R.drawable.boy_10_30_yr);
						else if(age_years>30)
							res = view.getResources().getDrawable(R.drawable.boy_30_65_yr);
						else
							res = view.getResources().getDrawable(R.drawable.profile);
					}
				});
					
					
				}
				else if(sex.trim().toLowerCase().equals("girl"))
				{
					((Activity) getContext()).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(age_years<=1)
								res = view.getResources().getDrawable(R.drawable.girl_0_1_yr);
							else if(age_years>1 && age_years<=3)
								res = view.getResources().getDrawable(R.drawable.girl_1_3_yr);
							else if(age_years>3 && age_years<=10)
								res = view.getResources().getDrawable(R.drawable.girl_3_10_yr);
							else if(age_years>10 && age_years<=30)
								res = view.getResources().getDrawable(R.drawable.girl_10_30_yr);
							else if(age_years>30)
								res = view.getResources().getDrawable(R.drawable.girl_30_65_yr);
							else
								res = view.getResources().getDrawable(R.drawable.profile);
						}
					});
					
					
				}
				else
				{
					((Activity) getContext()).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							res = view.getResources().getDrawable(R.drawable.profile);
						}
					});
					
				}
				
				// Photo bytes take priority; the image name is used only when no bitmap was
				// decoded.
				if(decodedByte==null)
				{
					// An empty image name means no remote image, so the placeholder is shown
					// directly.
					if (!imgname.equals("")) {
						// Load image, decode it to Bitmap and display Bitmap in ImageView (or any other view 
						//  which implements ImageAware interface)
						
						DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(res)
						.showImageForEmptyUri(res)
						.showImageOnFail(res)
						.cacheInMemory(false)
						.cacheOnDisc(false) 
						.considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
						// The image name is appended to a fixed server path.
						String imageUrl = "https://www.vaccine-reminder-host.example/VaccineReminder/profileimgs/Childimages/"+imgname;

						imageLoader.displayImage(imageUrl, imageViewchild_image, options);

					} else {
						((Activity) getContext()).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								imageViewchild_image.setImageDrawable(res);
							}
						});
						
					}

				}
				else
				{


					// Halves each side off the UI thread, for example 400x300 becomes 200x150.
					// Only setting the image is posted to the UI thread.
					final Bitmap bitmapsimplesize = Bitmap.createScaledBitmap(decodedByte, decodedByte.getWidth()/2, decodedByte.getHeight()/2, true);
										
					((Activity) getContext()).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							imageViewchild_image.setImageBitmap(bitmapsimplesize);
						}
					});
					
					
				}
			}catch(Exception e)
			{

			}
			// The result string is the same whether or not an exception was caught, and
			// onPostExecute ignores it.
			return "Executed";	
		}

		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onProgressUpdate(Void... values) {	
		}


	}
	
	
}
