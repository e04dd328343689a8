/*
 * Shows a list of immunization article categories inside MainActivity's content frame, with the
 * drawer toggle replaced by an up button. onCreate first has DiseaseConditionDBManager create its
 * database, then loads the sub-buckets of main bucket "10" from PedArticleDBAdapter2021 and binds
 * them through DiseaseConditionCursorAdapter. Tapping a row opens DiseaseConditionArtCatList with
 * that row's id and title, but only when a network is reported. The drawable callback forwards
 * drawable redraws to the action bar background and schedules drawable frames on the activity's
 * handler.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class ImmunizationArticles extends MainActivity 
{
	private DiseaseConditionCursorAdapter VaccineAdapter;
	View rootView;
	
	FrameLayout content, qofday;
	RelativeLayout qofdaylyout, qofdayspinner;
	View contentView;
	
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	
	public static final String TAG = "ImmunizationArticles";
	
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
	
	public static ImmunizationArticles newInstance() 
	{
        return new ImmunizationArticles();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getResources().getString(R.string.Immunization_articles));
		
		//Disable the drawer toggle functionality
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		// With the drawer indicator off, these show the up arrow in its place.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The content frame comes from MainActivity's layout. The article layout is inserted into
		// it at index 0, below any children already there.
		content = (FrameLayout) findViewById(R.id.content);

		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.immunization_art, null, false);
		content.addView(contentView, 0);
			
		DiseaseConditionDBManager myDbHelper = new DiseaseConditionDBManager(ImmunizationArticles.this);
 
		try 
		{
			// A failure to create the database is rethrown as an Error, which ends the activity's
			// start-up.
			myDbHelper.createDataBase();
		} 
		catch (IOException ioe) 
		{
			throw new Error("Unable to create database");
		}
		 
		myDbHelper.close();
			
		ListView list = (ListView) contentView.findViewById(R.id.art_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
				// Each row's id and title are read back from its TextViews, so the row layout must
				// contain both the artid and title views.
				if (isNetworkAvailable())
				{	
					TextView title = (TextView) view.findViewById(R.id.title);
		            TextView artid = (TextView) view.findViewById(R.id.artid);
		            Intent intent = new Intent(ImmunizationArticles.this, DiseaseConditionArtCatList.class);
		            intent.putExtra("subbktid", artid.getText().toString());
		            intent.putExtra("subbktname", title.getText().toString());			            
		            // The fixed key "DCAN" is passed along with the sub-bucket id and name.
		            intent.putExtra("Key", "DCAN");
		            startActivity(intent);
				}
				else
				{
					Toast.makeText(ImmunizationArticles.this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
				}
            }
		});	        

		PedArticleDBAdapter2021 articledbhelper = new PedArticleDBAdapter2021(this);
        articledbhelper.Open();
        String main_id = "10";
        
		// The cursor is handed to the adapter and backs the list for as long as it is shown.
		Cursor imm_artc = articledbhelper.fetchSubBucketByMainBucketID(main_id);
		
		list.setAdapter(new DiseaseConditionCursorAdapter(this, imm_artc));
	}
	
	private boolean isNetworkAvailable()
	{
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Any active network counts as available, whether or not it is already connected.
	    return activeNetworkInfo != null;
	}

}
