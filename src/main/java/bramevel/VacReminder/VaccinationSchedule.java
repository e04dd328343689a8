/*
 * Screen that shows the countries having a vaccination schedule, placed inside MainActivity's
 * content frame. onCreate first styles the action bar by cross-fading from a starting colour layer
 * to a new one. It then reads a database-mode flag from the intent extras and opens
 * Vac_ReminderDBAdapter in that mode. Finally it fills the ListView through
 * ScheduleCountryCursorAdapter. A Drawable.Callback routes drawable redraws to the action bar
 * background and drawable timing to a Handler.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class VaccinationSchedule extends MainActivity {
    public static final String TAG = "VaccinationSchedule";
    View rootView;
    ProgressBar progressBar;
    /**
     * Runs the runnables that drawableCallback schedules for drawable animation.
     */
    private final Handler handler = new Handler();
	private Drawable oldBackground=null;
	/**
	 * ARGB value for the starting background layer. onCreate replaces it with the new colour once
	 * the old layer is built.
	 */
	private int currentColor=0xFF666666;
    RelativeLayout qofdayspinner, qofdaylyout;
    FrameLayout qofday;
    View contentView;
    FrameLayout content;
    /**
     * Taken from the "dbmode" extra and passed to the database adapter's Open. It stays false when
     * the intent carries no extras.
     */
    private boolean offline_dbMode = false;

    /**
     * Builds the object with its no-arg constructor only; no intent or activity lifecycle is
     * attached to it.
     */
    public static VaccinationSchedule newInstance() {
        VaccinationSchedule fragment = new VaccinationSchedule();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.Vaccination_schedule));
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// create colordrawable and pass it to actionbar
		Drawable background = new ColorDrawable(currentColor);
		Drawable bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
		oldBackground = new LayerDrawable(new Drawable[] { background, bottom });
		// transition drawable
		currentColor=Color.parseColor("#FFDC1835");
		Drawable background2 = new ColorDrawable(currentColor);
		Drawable bottom2 = getResources().getDrawable(R.drawable.actionbar_bottom);

		LayerDrawable newBackground = new LayerDrawable(new Drawable[] {background2, bottom2});
		getSupportActionBar().setBackgroundDrawable(newBackground);

		// The TransitionDrawable replaces the background set just before it and cross-fades from
		// the old layer stack to the new one over 20 ms.
		TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, newBackground });
		getSupportActionBar().setBackgroundDrawable(td);
		td.startTransition(20);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	    // After the swap, a later transition would start from the current background.
	    oldBackground = newBackground;

        content = (FrameLayout) findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.vaccination_schedule, null, false);
        content.addView(contentView, 0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("childid");
            offline_dbMode = extras.getBoolean("dbmode");
        }
        Vac_ReminderDBAdapter dbadapter = new Vac_ReminderDBAdapter(this);
        // The adapter is opened with the chosen mode and closed before onCreate returns; the list
        // shows the countries that have a schedule. Item clicks only log their position.
        dbadapter.Open(offline_dbMode);
        ListView listView = (ListView) contentView.findViewById(R.id.sch_list);
        listView.setAdapter(new ScheduleCountryCursorAdapter(this, dbadapter.fetchAllScheduleCountries()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // argument position gives the index of item which is clicked
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                Log.d("", "clicked on item: " + position);
            }
        });
        dbadapter.close();
    }



    /**
     * Transition drawable callbacks that apply the drawable as the ActionBar
     * background.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Returns true whenever the system reports an active network object; it does not ask whether
     * that network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null);
    }

}
