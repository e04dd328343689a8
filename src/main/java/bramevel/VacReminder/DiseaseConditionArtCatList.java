/*
 * Activity screen that lists the articles of one sub-bucket from the local article database and
 * opens the one the user picks. onCreate reads the sub-bucket and routing extras, fills the list
 * through DCArtCatListCursorAdapter, and adds the view to the shared content frame. A tap works
 * only when a network is active: it reads the title and id back from the row's text views and,
 * depending on the Key extra, starts either DiseaseConditionA_Z_Details or
 * DiseaseConditionDetails.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;
import android.widget.Toast;

public class DiseaseConditionArtCatList extends MainActivity {
    public static final String TAG = DiseaseConditionArtCatList.class.getSimpleName();

    public static DiseaseConditionArtCatList newInstance() {
        DiseaseConditionArtCatList fragment = new DiseaseConditionArtCatList();
        return fragment;
    }

    FrameLayout content;
    View rootView;
    View contentView;
    private ListView listView;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    /**
     * All of these are null until onCreate copies them from the intent, and frm is set only on the
     * Key_1 route.
     */
    private String subbktname, subbktid, frm, Root_Key, ActivityFlowFrom;
    private DCArtCatListCursorAdapter customAdapter;

    /**
     * Route keys that are compared with the intent's Key and ActivityFlowFrom extras.
     */
    String Key_1="DCAZD", Key_2="DCAN", ActivityFlowFrom_Key="VaccRem";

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
            subbktname = bundle.getString("subbktname");
            subbktid = bundle.getString("subbktid");
            Root_Key= bundle.getString("Key");
            // frmsection is used only on the route to DiseaseConditionA_Z_Details, so it is read
            // only there.
            if(Key_1.equals(Root_Key)){
                frm = bundle.getString("frmsection");
            }
            ActivityFlowFrom= bundle.getString("ActivityFlowFrom");
        }

        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActivityFlowFrom_Key.equals(ActivityFlowFrom);
        Log.d("subbktname", subbktid + "@#$" + subbktname);
        getSupportActionBar().setTitle(String.valueOf(subbktname));
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater1.inflate(R.layout.disease, null, false);

        listView = (ListView) rootView.findViewById(R.id.art_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list comes from the local database; the network is checked only when an
                // article is opened.
                if (isNetworkAvailable()) {

                    // Title and id are read back from the row's text views, which bindView filled
                    // from art_name and artid.
                    TextView tv = (TextView) view.findViewById(R.id.title);
                    TextView tv2 = (TextView) view.findViewById(R.id.artid);

                    // Key_1 opens DiseaseConditionA_Z_Details with lower-case extra names, and
                    // Key_2 opens DiseaseConditionDetails with ArtId and ArtName. A tap does
                    // nothing for any other key.
                    if(Key_1.equals(Root_Key))
                    {
                        Intent intent = new Intent(DiseaseConditionArtCatList.this, DiseaseConditionA_Z_Details.class);
                        intent.putExtra("artid", tv2.getText().toString());
                        intent.putExtra("artname", tv.getText().toString());
                        intent.putExtra("frmsection", frm);
                        intent.putExtra("subbktid", subbktid);
                        intent.putExtra("subbktname", subbktname);

                        // The flow origin is passed on only when it arrived as VaccRem.
                        if(ActivityFlowFrom_Key.equals(ActivityFlowFrom))
                        {
                            intent.putExtra("ActivityFlowFrom", "VaccRem");
                        }
                        startActivity(intent);
                    }
                    else if(Key_2.equals(Root_Key))
                    {
                        Intent intent = new Intent(DiseaseConditionArtCatList.this, DiseaseConditionDetails.class);
                        intent.putExtra("ArtId", tv2.getText().toString());
                        intent.putExtra("ArtName", tv.getText().toString());
                        intent.putExtra("subbktid", subbktid);
                        intent.putExtra("subbktname", subbktname);

                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(DiseaseConditionArtCatList.this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter constructor reads every title from the cursor straight away, while the
        // database is still open.
        PedArticleDBAdapter2021 mDbHelper = new PedArticleDBAdapter2021(rootView.getContext());
        mDbHelper.Open();
        customAdapter = new DCArtCatListCursorAdapter(rootView.getContext(), mDbHelper.fetchArticleBySubBucketID(subbktid));
        listView.setAdapter(customAdapter);
        mDbHelper.close();

        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Counts any non-null active network info as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


}
