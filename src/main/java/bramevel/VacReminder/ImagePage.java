/*
 * Shows a full-screen zoomable picture from the image bytes passed in the starting intent under
 * "picture", with zoom capped at 4x. The intent must carry extras, and those bytes must be present
 * and decodable. The drawable callback forwards drawable redraws to the action bar background and
 * schedules drawable frames on the activity's handler.
 */
package bramevel.VacReminder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class ImagePage extends AppCompatActivity
{
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;

	private int currentColor = 0xFF666666;
	ProgressBar progressBar = null;

	/**
	 * Routes a drawable's invalidations to the action bar background and its scheduled runnables
	 * to the handler, so drawable animations run on this activity's looper.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() 
	{
		@Override
		public void invalidateDrawable(Drawable who) 
		{
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) 
		{
			handler.postAtTime(what, when);
		}

		@Override
   		public void unscheduleDrawable(Drawable who, Runnable what) 
		{
			handler.removeCallbacks(what);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

	    Bundle extras = getIntent().getExtras();
	    extras.getString("hdcolor");
	    byte[] byteArray = extras.getByteArray("picture");
	    extras.getString("title");

	    // The whole byte array is decoded at full size into one bitmap.
	    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
	    ZoomFunctionality imgView = new ZoomFunctionality(this);	    
	    // Set the Drawable displayed
	    imgView.setImageBitmap(bmp);
	    // Set the maximum zoom level
	    imgView.setMaxZoom(4f);
	    // The zoom view itself becomes the whole content, so no layout file is used.
	    setContentView(imgView);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	        case android.R.id.home:
	            super.onBackPressed();
	            break;
	    }
	    // It returns false even after handling home, which lets the framework keep dispatching the
	    // item.
	    return false;       
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

}
