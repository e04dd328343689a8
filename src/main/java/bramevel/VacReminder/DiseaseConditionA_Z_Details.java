/*
 * Activity screen that shows one disease or condition article in a WebView inside the frame
 * inherited from MainActivity. onCreate reads artname, artid and frmsection from the launching
 * intent and turns the drawer icon into up navigation. It then builds the article page address
 * from artid and the saved font-size preference and adds the inflated view to the content frame.
 * WebPageLodingMethod ties the progress bar to page loading and turns off long presses.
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

public class DiseaseConditionA_Z_Details extends MainActivity {
    public static final String TAG = DiseaseConditionA_Z_Details.class.getSimpleName();

    /**
     * Creates the object directly with no intent extras, so the fields filled from the bundle keep
     * their defaults.
     */
    public static DiseaseConditionA_Z_Details newInstance() {
        DiseaseConditionA_Z_Details fragment = new DiseaseConditionA_Z_Details();
        return fragment;
    }

    FrameLayout content;
    View rootView;
    View contentView;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    WebView WebDrug;
    ProgressBar progressBar = null;

    /**
     * These defaults apply when the intent carries no extras at all.
     */
    String artname = "", artid = "", frm="1";
    String color="#FF8A951E";

    /**
     * Sends drawable invalidations to the action bar background and schedules or cancels animation
     * frames on the handler.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            artname= bundle.getString("artname");
            artid= bundle.getString("artid");
            frm=bundle.getString("frmsection");
        }

        // Turns off the drawer indicator from MainActivity so that the home button shows as up
        // navigation.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // A frm of "1" keeps the first color value, and any other section gets the second.
        if(frm.equals("1"))
        {
            color="#FF8A951E";
        }
        else
        {
            color="#FFDC1835";
        }
        // String.valueOf turns a missing artname into the text "null" rather than passing null.
        getSupportActionBar().setTitle(String.valueOf(artname));
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater1.inflate(R.layout.web_drug_details, null, false);
        // Font-size preference, which is "S" when it was never saved; it is sent to the page as a
        // query parameter.
        String fntsize=loadSavedPreferences("fntsize");

        WebDrug = (WebView) rootView.findViewById(R.id.webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        WebPageLodingMethod("http://www.articles-host.example/android_apps/med_portal/App_Articles/DisCon_Article.aspx?artid=" + artid+"&fntsize="+fntsize);

        content = (FrameLayout) findViewById(R.id.content);
        // Index 0 puts the article view beneath any children already in the shared content frame.
        content.addView(rootView, 0);
    }

    /**
     * Hides the inherited search menu item only when the intent's frmsrch extra is exactly "y"; a
     * missing extra leaves the item visible.
     */
    public boolean onCreateOptionsMenu(MenuItem item) {

        android.os.Bundle extras = getIntent().getExtras();
        String frmsrch = "";
        if (extras != null) {
            frmsrch = extras.getString("frmsrch");
            if (frmsrch != null) {
                if (frmsrch.equals("y")) {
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
        return activeNetworkInfo != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public String loadSavedPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPreferences.getString(key,"S");
    }
    protected void WebPageLodingMethod(String weburl) {
        WebDrug.setWebViewClient(new WebViewClient() {

            // Shows the bar on every page start, including later navigations inside the WebView.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
            }
        });

        WebDrug.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100, and the bar is hidden only when it reaches exactly 100.
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // JavaScript and plugins are set before loadUrl, so the first page already loads with
        // them.
        WebDrug.getSettings().setJavaScriptEnabled(true);
        WebDrug.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebDrug.loadUrl(weburl);
        // Long presses are consumed so no context menu or text selection appears
        WebDrug.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebDrug.setLongClickable(false);
    }
}
