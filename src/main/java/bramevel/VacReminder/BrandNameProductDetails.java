/*
 * Shows the stock entries stored for one brand, whose name and id come from the launching Intent.
 * onCreate reads those extras, restyles the action bar, and checks the local login and profile
 * tables to set parentlogin and nologin. It then loads every stock row for the brand id into
 * BrandStockItem objects and binds them to a ListView through ProductDetailsAdapter. Finally it
 * adds the inflated layout to the inherited content frame. Both the back key and the action bar
 * home button start MyProducts.
 */
package bramevel.VacReminder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class BrandNameProductDetails extends MainActivity {
    public static final String TAG = "BrandNameProductDetails";
    private ProgressDialog myDialog;
    private Vac_ReminderDBAdapter mDbHelper;
    private String uemail;
    LinearLayout buttonlayout;
    TextView brandname,vaccines,company_name,
            purchase_date,expiry_date;
    View rootView;
    /**
     * Stays "" when the Intent has no extras, so the title set below is then empty.
     */
    String branded="";
    String brand_id;
    ListView productdetails_list;
    private FrameLayout content;
    String[] brandnames;

    ArrayList<BrandStockItem> brandStockItems;
    BrandStockItem stockitem;
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    private String AddBrandStockUrl="https://www.clinicportal.example/android_apps/Vaccine_Reminder/Add_VR_Brand_Stock.aspx";
    /**
     * parentlogin becomes true only when a login row exists and the profile's "parent" column
     * reads exactly "True". nologin becomes true only when the login table is empty.
     */
    boolean parentlogin=false,nologin=false;
    EditText batch_no,quantity;
    ImageView pick_purchase_date,pick_expiry_date;
    int mYear,mMonth,mDay,mHour,mMinute;
    String mRecurrenceOption;
    String mRecurrenceRule;
    String xml;


    VrBrandAdapter vrBrandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            branded = extras.getString("brandname");
            brand_id=extras.getString("brandid");

        }
        getSupportActionBar().setTitle(branded);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // With the drawer indicator off, the home button shows as an up arrow and is handled in
        // onOptionsItemSelected.
        mDrawerToggle.setDrawerIndicatorEnabled(false); //Disable slide and push drawable
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set up two drawable objects; the initial one uses the current color,
        // the destination one uses the new color
        ColorDrawable drawableColor = new ColorDrawable(currentColor);
        // At this point currentColor still holds its field initializer 0xFF666666, because field
        // initializers run before onCreate. The old layer therefore uses that grey, and the next
        // line replaces it.
        Drawable drawableActionbarBottom2 = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[]{drawableColor, drawableActionbarBottom2});
        currentColor = Color.parseColor("#FFDC1835");
        ColorDrawable newDrawableColor = new ColorDrawable(currentColor);
        Drawable drawableActionbarBottom = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable newLayerDrawable = new LayerDrawable(new Drawable[] { newDrawableColor, drawableActionbarBottom });
        getSupportActionBar().setBackgroundDrawable(newLayerDrawable);

        // Create a TransitionDrawable from the old background (index 0) to the new one (index 1)
        TransitionDrawable mActionBarBackgroundDrawableTransitioner = new TransitionDrawable(new Drawable[] { oldBackground,
                newLayerDrawable});
        // Replaces the plain layer set just above with a transition from the old background to the
        // new one.
        getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawableTransitioner);

        // A duration of 0 jumps straight to the second layer, so the new color shows at once.
        mActionBarBackgroundDrawableTransitioner.startTransition(0);

        getSupportActionBar().setDisplayShowTitleEnabled(true);


        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Keeps the new layer as oldBackground, ready as the starting layer of any later
        // transition.
        oldBackground=newLayerDrawable;
        ChkLogin = new LoginDBAdapter(this);
        ChkNewLogin = new ProfileDBAdapter(this);
        ChkLogin.Open();
        Cursor cc = ChkLogin.fetchalllogin();
        // Ties the cursor's lifecycle to this activity, which deactivates and requeries it along
        // with the activity.
        startManagingCursor(cc);
        if(cc.getCount()!=0)
        {
            uemail=cc.getString(cc.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor cursor= ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(cursor);
            if(cursor.getCount()!=0)
            {
                String parent=cursor.getString(cursor.getColumnIndex("parent"));
                // The comparison is exact and case-sensitive, so any other value, such as "true",
                // leaves parentlogin false.
                if(parent.equals("True"))
                {
                    parentlogin=true;
                }
            }
        }
        else
        {
            nologin=true;
        }

        content=(FrameLayout)findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached to content only at the end of onCreate, after
        // the list is filled.
        rootView = inflater.inflate(R.layout.activity_brand_name_product_details, null, false);
        productdetails_list=(ListView)rootView.findViewById(R.id.productdetails_list);

        vrBrandAdapter=new VrBrandAdapter(BrandNameProductDetails.this);
        vrBrandAdapter.Open();
        brandStockItems=new ArrayList<BrandStockItem>();
        Cursor cur=vrBrandAdapter.fetchAllBrandStockDetailsWhereBrandID(brand_id);
        // A null or empty cursor leaves brandStockItems empty, but the adapter is still set, so
        // the list simply shows no rows.
        if(cur!=null && cur.getCount()!=0)
        {
            // Walks the rows by absolute position. Each item takes its brand name from the Intent
            // extra, while every other field comes from the row.
            for(int i=0;i<cur.getCount();i++)
            {
                cur.moveToPosition(i);
                // A fresh object per row keeps each list entry distinct, even though it is stored
                // through the shared stockitem field.
                stockitem=new BrandStockItem();
                stockitem.brandname=branded;
                stockitem.brand_id=cur.getString(cur.getColumnIndex("brand_id"));
                stockitem.stockid=cur.getString(cur.getColumnIndex("stockid"));
                stockitem.userid=cur.getString(cur.getColumnIndex("userid"));
                stockitem.batch_no=cur.getString(cur.getColumnIndex("batch_no"));
                stockitem.purchase_date=cur.getString(cur.getColumnIndex("purchase_date"));
                stockitem.quantity=cur.getString(cur.getColumnIndex("quantity"));
                stockitem.expiry_date=cur.getString(cur.getColumnIndex("expiry_date"));
                stockitem.added_date=cur.getString(cur.getColumnIndex("added_date"));
                stockitem.notes=cur.getString(cur.getColumnIndex("notes"));
                brandStockItems.add(stockitem);
            }

        }

        ProductDetailsAdapter productdetailsadapter=new ProductDetailsAdapter(BrandNameProductDetails.this,1,brandStockItems);
        productdetails_list.setAdapter(productdetailsadapter);
        // Runs after setAdapter so that the adapter's rows are in place for the height
        // calculation.
        setListViewHeightBasedOnChildren(productdetails_list);

        // Index 0 puts this layout below any views content already holds.
        content.addView(rootView,0);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, so the back key replaces it with a new MyProducts
        // screen instead of returning to an earlier one.
        super.onBackPressed();

        Intent intent=new Intent(BrandNameProductDetails.this,MyProducts.class);
        startActivity(intent);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Starts MyProducts without finishing this activity, then still passes the event to
            // super.
            case android.R.id.home:
                // app icon in action bar clicked; go to MyProducts
                Intent intent = new Intent(this, MyProducts.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private final Handler handler=new Handler();
    private Drawable oldBackground = null;
    /**
     * Grey initial value, read once by the old background layer in onCreate before it is
     * overwritten.
     */
    private int currentColor = 0xFF666666;

    /**
     * Redraws by setting the invalidated drawable as the action bar background, and runs scheduled
     * animation frames on handler at the time the drawable asks for.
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
    private String ab;
}
