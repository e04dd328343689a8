/*
 * Shows a bucket article for one sub-category in a WebView inside the parent screen's content
 * frame. onCreate reads the bucket name, bucketid and a "Key" extra, picks a colour string from
 * that key, and titles the action bar with the bucket name. It then inflates the web layout and
 * loads a server page built from bucketid and the font size, which comes from its own
 * loadSavedPreferences. onCreateOptionsMenu hides the search item when the screen was opened from
 * search. WebPageLodingMethod drives the progress bar and blocks long presses as in
 * DiseaseConditionDetails.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DiseaseCondition_LeftHeadDetails extends MainActivity 
{
	public static final String TAG = "DiseaseCondition_LeftHeadDetails";
		FrameLayout content;
		
		@SuppressWarnings("unused")
		View rootView;
		View contentView;
		
		/**
		 * Runs the frame callbacks that drawableCallback receives from a drawable.
		 */
		private final Handler handler = new Handler();
		private Drawable oldBackground = null;
		private int currentColor = 0xFF666666;
		
		WebView WebDrug;
		ProgressBar progressBar = null;
		 /**
		  * These defaults hold only when the intent has no extras. With extras, each value is
		  * replaced by getString, which gives null for a missing key, so callers must always send
		  * "Key" or frm.equals throws.
		  */
		 String subbktname = "",bucketid="",frm = "1";
		 /**
		  * A colour string chosen in onCreate from frm.
		  */
		 String color = "#FF8A951E";

		// Forwards drawable updates to the action bar background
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
	     * Creates a new instance of this screen.
	     * */
	    public static DiseaseCondition_LeftHeadDetails newInstance() {
	    	DiseaseCondition_LeftHeadDetails fragment = new DiseaseCondition_LeftHeadDetails();
	        return fragment;
	    }
	    @SuppressWarnings("unused")
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Bundle bundle=getIntent().getExtras();
	        
	        
	        if(bundle != null)
	        {
	        	subbktname = bundle.getString("subbktname");
	        	bucketid = bundle.getString("bucketid");
	        	// "Key" chooses which of the two colours is used.
	        	frm = bundle.getString("Key");
	        	
	        }
	        
	        // Replaces the drawer indicator so the home button acts as up.
	        mDrawerToggle.setDrawerIndicatorEnabled(false);
	        getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        // "1" selects the first colour; any other non-null value selects the second.
	        if(frm.equals("1"))
	        {
	        color = "#FF8A951E";
	        }
	        else
	        {
	        	color = "#FFDC1835";
	        }
	        getSupportActionBar().setTitle(String.valueOf(subbktname));
	        LayoutInflater inflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.web_drug_details, null, false);
			
			// The saved font size (S when never set) is sent as fntsize.
			String fnt_selected = loadSavedPreferences("fntsize");
			WebDrug = (WebView) v.findViewById(R.id.webview);
		     progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			 // bucketid and the font size are appended without encoding; an absent bucketid is
			 // sent as null.
			 WebPageLodingMethod("http://www.article-host.example/android_apps/app_content/App_Articles/LeftHead_BucketArticle.aspx?bucketid="+bucketid+"&fntsize="+fnt_selected);
			
			content = (FrameLayout) this.findViewById(R.id.content);
			// Index 0 makes the view the frame's first child, beneath any later children.
			content.addView(v, 0);
	        
	    }
	    
	    // Hides the search item when opened from search
	    public boolean onCreateOptionsMenu(MenuItem item) {
	    	// Hides menuSearch only when the "frmsrch" extra equals "y". The null checks cover a
	    	// missing bundle or key, and the method always returns true.
	    	Bundle bundle = getIntent().getExtras();
	    	if(bundle != null)
	        {
	        	String Frm = bundle.getString("frmsrch");
	        	
	        	if(Frm != null)
	        	{
	        	if(Frm.equals("y"))
	        	{
	        		menuSearch.setVisible(false);	
	        	}
	        	
	        	}
	        }
		    return true;
	    }
	    
        private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // Counts any active network as available, without checking whether it is connected.
		    return activeNetworkInfo != null;
		}
        
        @SuppressWarnings("deprecation")
		@Override
        public void onBackPressed() {
        	super.onBackPressed();
        }
        
    	@Override
    	public String loadSavedPreferences(String key) {
    		String strname = "";
    		SharedPreferences sharedPreferences = PreferenceManager
    				.getDefaultSharedPreferences(getApplicationContext());
    		// Reads from the default shared preferences and falls back to "S" when the key was
    		// never saved, so a fresh install sends fntsize=S.
    		strname = sharedPreferences.getString(key, "S");
    	
    		return strname;
    	}
        
        protected void WebPageLodingMethod(String LodingUrl) {
			
			WebDrug.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Shows the bar each time a page starts loading.
					progressBar.setVisibility(View.VISIBLE);
				}
	
				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			WebDrug.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					// The bar hides at 100 and shows again only on the next onPageStarted.
					progressBar.setProgress(newProgress);
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
			});
			// The loaded page may run JavaScript.
			WebDrug.getSettings().setJavaScriptEnabled(true);
			  WebDrug.getSettings().setPluginState(WebSettings.PluginState.ON);
			WebDrug.loadUrl(LodingUrl);
			// Returning true consumes the long press, so the WebView's own long-press handling
			// does not run.
			WebDrug.setOnLongClickListener(new View.OnLongClickListener() {
	     	    @Override
	     	    public boolean onLongClick(View view) {
	     	        return true;
	     	    }
	     	 });
	 	    WebDrug.setLongClickable(false);
		}
}
