/*
 * Lets the user add a stock entry for a vaccine brand. Picking a brand from the local brand table
 * fills in the company name and the linked vaccine names, and loads that brand's known batch
 * numbers into an autocomplete field. If the typed or chosen batch matches a stored one, the date
 * rows are hidden and filled from that batch's record. Any other nonempty text resets both dates
 * to today and makes them editable again through two picker fragments, which write back through
 * separate callbacks. showResult checks the fields, sends the add request on a background thread,
 * saves the returned stock row locally and, on success, moves to the product list.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds on MainActivity's screen: the drawer toggle and the R.id.content frame used in onCreate
 * become available after super.onCreate.
 */
public class ProductDetails extends MainActivity {

    /**
     * The inflated product-details layout; every form view below is looked up through it rather
     * than through the activity.
     */
    private View rootView;
    /**
     * Main reminder database, opened in onCreate and used only to turn the vaccine ids linked to a
     * brand into vaccine names.
     */
    private Vac_ReminderDBAdapter mDbHelper;
    /**
     * Login table; a nonempty result in onCreate counts as signed in, and its Email_Id value
     * becomes the user_email request parameter.
     */
    private LoginDBAdapter ChkLogin;
    /**
     * Profile table, read only to decide parentlogin from its parent column.
     */
    private ProfileDBAdapter ChkNewLogin;
    /**
     * Layouts hidden when the batch text matches a stored batch, so those dates cannot be edited,
     * and shown again for any other text.
     */
    RelativeLayout cover_purchase_date,cover_expdate;
    public static final String TAG = ProductDetails.class.getSimpleName();
    /**
     * Created on the thread that builds the activity; drawableCallback uses it to run and cancel
     * drawable animation steps.
     */
    private final Handler handler = new Handler();
    /**
     * Created anew for each submission; both the background thread and the runnables it posts to
     * the UI thread dismiss it.
     */
    private ProgressDialog myDialog;
    private String ab,uemail;
    private FrameLayout content;
    private Drawable oldBackground = null;
    /**
     * Starting action bar color for the old background; onCreate then replaces it with the parsed
     * target color.
     */
    private int currentColor = 0xFF666666;
    /**
     * AddBrandStockUrl is the base that showResult appends its query string to; the reply is XML
     * read for an Add_Stock element.
     */
    private String AddBrandStockUrl = "https://www.vaccine-app.example/android_apps/Vaccine_Reminder/Add_VR_Brand_Stock.aspx", UpdateVRBrandStockUrl = "https://www.vaccine-app.example/android_apps/Vaccine_Reminder/Update_VR_Brand_Stock.aspx";
    TextView brandname,company_name,vaccines;
    AutoCompleteTextView batch_no;
    EditText quantity;
    TextView purchase_date,expiry_date;
    /**
     * xml holds the last response body; the two recurrence strings are written by the picker
     * callbacks, with "n/a" standing in when the picker passes null.
     */
    String xml,mRecurrenceOption,mRecurrenceRule;
    /**
     * brandnames is in the same order as the brand dialog items, so the clicked index reads the
     * name directly; batch_nos holds the trimmed batch numbers of the brand chosen last.
     */
    String[]  brandnames,batch_nos;
    ImageView pick_purchase_date,pick_expiry_date;
    LinearLayout buttonlayout;
    /**
     * Id of the chosen brand, read from the brand lookup row and sent as the brand_id parameter.
     */
    String brand_id;
    /**
     * Last date and time from either picker; both callbacks write these same fields, so the most
     * recent pick wins.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * nologin makes showResult show a login toast instead of calling the service; parentlogin is
     * set from the profile table.
     */
    boolean parentlogin=false,nologin=false;
    /**
     * stockid is set to the stock row id whenever the batch text or dropdown choice matches a
     * stored batch.
     */
    String selected,stockid="";
    String[] languages = {"C", "C++", "Java", "C#", "PHP", "JavaScript", "jQuery", "AJAX", "JSON"};

    /**
     * Lets an animated drawable drive the action bar: a redraw request reapplies it as the
     * background, and timed frames go through handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the same drawable again makes the action bar draw its current frame.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // `when` is an absolute uptime, which postAtTime expects, so the frame runs at the
            // moment the drawable asked for.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Sets up the action bar, reads login state, inflates the form, fills both dates with today,
     * and wires the brand dialog, which in turn wires the batch field. Each brand choice reloads
     * the batch list, company name and vaccine names from the local tables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.Product_Details));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The drawer indicator is turned off so the home button acts as an up arrow.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The old background layers the starting color under the actionbar_bottom drawable; the
        // new one below uses the same layering with the target color.
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
        currentColor = Color.parseColor("#FFDC1835");
        ColorDrawable colorDrawable1 = new ColorDrawable(currentColor);
        Drawable bottomDrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable newBackground = new LayerDrawable(new Drawable[]{colorDrawable1, bottomDrawable1});
        getSupportActionBar().setBackgroundDrawable(newBackground);

             /*Changes Actionbar Color Animation Starts*/
        final TransitionDrawable td =
                new TransitionDrawable(new Drawable[]{oldBackground,newBackground
                });
        // A zero-length transition moves straight from the old background to the new one, so the
        // new color shows at once.
        getSupportActionBar().setBackgroundDrawable(td);
        //show the new color
        td.startTransition(0);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        //for use later
        oldBackground = newBackground;
        ChkLogin = new LoginDBAdapter(this);
        ChkNewLogin = new ProfileDBAdapter(this);

        // The user counts as logged in only if the login table returns at least one row; otherwise
        // nologin is set and no request is sent later.
        ChkLogin.Open();
        Cursor mcursorcheck = ChkLogin.fetchalllogin();
        startManagingCursor(mcursorcheck);
        if (mcursorcheck.getCount() != 0) {
            uemail = mcursorcheck.getString(mcursorcheck.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor mcursorchknew=ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(mcursorchknew);
            if (mcursorchknew.getCount() != 0) {
                // The profile column holds text, and only the exact string "True" sets
                // parentlogin.
                if(mcursorchknew.getString(mcursorchknew.getColumnIndex("parent")).equals("True")){
                    parentlogin = true;
                }
            }
        } else {
            nologin=true;
        }
        content = (FrameLayout) findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The form is inflated without a parent and added at index 0 of the inherited content
        // frame.
        rootView = inflater.inflate(R.layout.activity_product_details, null, false);
        content.addView(rootView, 0);
        cover_purchase_date=(RelativeLayout)rootView.findViewById(R.id.cover_purchasedate);
        cover_expdate=(RelativeLayout)rootView.findViewById(R.id.cover_expdate);
        brandname=(TextView)rootView.findViewById(R.id.txt_ChildName);
        company_name=(TextView)rootView.findViewById(R.id.txt_VacName);
        vaccines=(TextView)rootView.findViewById(R.id.txt_DoseName);
        batch_no=(AutoCompleteTextView)rootView.findViewById(R.id.txt_DoseDesc);
        purchase_date=(TextView)rootView.findViewById(R.id.txt_GivenDate);
        pick_purchase_date=(ImageView)rootView.findViewById(R.id.imgPickDose);
        quantity=(EditText)rootView.findViewById(R.id.txt_DoseGiven);
        expiry_date=(TextView)rootView.findViewById(R.id.txt_GivenDate1);
        pick_expiry_date=(ImageView)rootView.findViewById(R.id.imgPickDose1);
        buttonlayout=(LinearLayout) rootView.findViewById(R.id.buttonlayout);

        // Today's date is built as month/day/year text; Calendar months start at 0, so index 2
        // plus one gives "3/5/yyyy", which parses as MM/dd/yyyy and is shown as "05 Mar, yyyy".
        Calendar c1 = Calendar.getInstance();
        int year1 = c1.get(Calendar.YEAR);
        String inp_date1 = String.valueOf(c1.get(Calendar.MONTH) + 1) + "/" + String.valueOf(c1.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(year1);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy");
        Date mlocalTime = null;
        try {
            mlocalTime = sdf1.parse(inp_date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("inp_date1", inp_date1);
        Log.d("mlocalTime", String.valueOf(mlocalTime));
        // Both date fields start on today; the pickers and the submit conversion later parse this
        // same "dd MMM, yyyy" text.
        purchase_date.setText(sdf2.format(mlocalTime));
        expiry_date.setText(sdf2.format(mlocalTime));

        ArrayList<String> arraybrands=new ArrayList<String>();
        // Declared final because the dialog, item-click and text-watcher listeners below all query
        // it after onCreate has returned.
        final  VrBrandAdapter VrBAdapter=new VrBrandAdapter(this);
        VrBAdapter.Open();
        // Starts as an empty array so the text watcher's loop has something to read before any
        // brand has loaded batches.
        batch_nos=new String[0];
        mDbHelper=new Vac_ReminderDBAdapter(this);
        mDbHelper.Open(false);
        // Brand names are loaded once into brandnames by row position, then copied into the
        // CharSequence array the single-choice dialog needs.
        Cursor mcursor = VrBAdapter.fetchAllBrandNamesDetails();
        if (mcursor != null) {
            if (mcursor.getCount() != 0) {
                brandnames = new String[mcursor.getCount()];
                for(int i=0;i<mcursor.getCount();i++) {
                    mcursor.moveToPosition(i);
                    brandnames[i] = mcursor.getString(mcursor.getColumnIndex("brand_name"));
                }
                for (int i = 0; i < brandnames.length; i++) {
                    arraybrands.add(new String(brandnames[i]));
                }
                final CharSequence[] brandNameItems = arraybrands.toArray(new CharSequence[arraybrands.size()]);
                // Brand choice is only wired when at least one brand exists; otherwise the field
                // shows a placeholder and cannot be clicked.
                brandname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(ProductDetails.this)
                                .setTitle(getResources().getString(R.string.Select_Brand_Name))
                                .setSingleChoiceItems(brandNameItems, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing the batch first makes sure a batch from the
                                        // previous brand does not stay paired with the new brand.
                                        batch_no.setText("");
                                        brandname.setText(brandnames[which].toString());
                                        // The trimmed name is looked up again to get its company
                                        // name and brand_id; only the first matching row is used.
                                        Cursor mcursorvacname=VrBAdapter.fetchCompanyNameandBrandIdWhereBrandName(brandname.getText().toString().trim());
                                        if(mcursorvacname!=null){
                                            if(mcursorvacname.getCount()!=0){
                                                mcursorvacname.moveToFirst();
                                                String comp_name=mcursorvacname.getString(mcursorvacname.getColumnIndex("company_name"));
                                                brand_id=mcursorvacname.getString(mcursorvacname.getColumnIndex("brand_id"));
                                                Log.d("brand id",brand_id);
                                                // An empty result replaces batch_nos with an empty
                                                // array, so the new brand shows no batch
                                                // suggestions.
                                                Cursor mcursorbatchno=VrBAdapter.fetchAllBrandStockDetailsWhereBrandID(brand_id);
                                                if(mcursorbatchno!=null){
                                                    if(mcursorbatchno.getCount()!=0){
                                                        Log.d("batch no count",String.valueOf(mcursorbatchno.getCount()));
                                                        batch_nos=new String[mcursorbatchno.getCount()];
                                                        for(int i=0;i<mcursorbatchno.getCount();i++){
                                                            mcursorbatchno.moveToPosition(i);
                                                            // Batch numbers are trimmed here so that
                                                            // afterTextChanged can compare them with trimmed
                                                            // user text.
                                                            batch_nos[i]=mcursorbatchno.getString(mcursorbatchno.getColumnIndex("batch_no")).trim();
                                                            Log.d("batch no at pos"+i,batch_nos[i]);
                                                        }
                                                    }else{
                                                        batch_nos=new String[0];
                                                    }
                                                }

                                                // A fresh adapter is built for each brand choice; a
                                                // threshold of 1 lists matching suggestions after
                                                // the first typed character.
                                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProductDetails.this, android.R.layout.select_dialog_singlechoice, batch_nos);
                                                Log.d("before adapter",String.valueOf(batch_nos.length));
                                                batch_no.setThreshold(1);
                                                batch_no.setAdapter(adapter);
                                                // Choosing a suggested batch treats it as existing
                                                // stock: the date rows are hidden, the brand is
                                                // locked, and both dates are copied from the stored
                                                // row.
                                                batch_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        String itemSelected = (String) parent.getItemAtPosition(position);
                                                        cover_purchase_date.setVisibility(View.GONE);
                                                        cover_expdate.setVisibility(View.GONE);
                                                        brandname.setEnabled(false);
                                                        Cursor mcursorbatchdetails=VrBAdapter.fetchAllBrandStockDetailsWhereBatchNo(itemSelected.trim());
                                                        if(mcursorbatchdetails!=null){
                                                            if(mcursorbatchdetails.getCount()!=0){
                                                                mcursorbatchdetails.moveToFirst();
                                                                stockid=mcursorbatchdetails.getString(mcursorbatchdetails.getColumnIndex("stockid"));
                                                                String purc_date_serv=mcursorbatchdetails.getString(mcursorbatchdetails.getColumnIndex("purchase_date"));
                                                                // Stored dates are server timestamps;
                                                                // ConvertDateReverse turns them into the "dd MMM,
                                                                // yyyy" form the date fields and pickers use.
                                                                String purc_date_view=ConvertDateReverse(purc_date_serv);
                                                                Log.d("purchase convert",purc_date_view);
                                                                purchase_date.setText(purc_date_view);
                                                                String exp_date_serv=mcursorbatchdetails.getString(mcursorbatchdetails.getColumnIndex("expiry_date"));
                                                                String exp_date_view=ConvertDateReverse(exp_date_serv);
                                                                Log.d("expiry convert",exp_date_view);
                                                                expiry_date.setText(exp_date_view);
                                                            }
                                                        }
                                                    }
                                                });
                                                // Any touch opens the full batch list; returning
                                                // false lets the field still take focus and place
                                                // the cursor.
                                                batch_no.setOnTouchListener(new View.OnTouchListener() {
                                                    @Override
                                                    public boolean onTouch(View v, MotionEvent event) {
                                                        batch_no.showDropDown();
                                                        return false;
                                                    }
                                                });
                                                // onTextChanged runs before afterTextChanged for the
                                                // same edit. Any nonempty text first resets to a
                                                // new-batch state; then, if the whole trimmed text
                                                // equals a known batch, afterTextChanged hides the
                                                // dates again and fills them from that batch.
                                                batch_no.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        // Nonempty text drops any dates copied from an
                                                        // earlier match: both fields go back to today, the
                                                        // brand becomes selectable again and the date rows
                                                        // are shown.
                                                        if(s.length()!=0){
                                                            Log.d("Details","Count="+count+"Start="+start+"Before="+before);
                                                            Calendar c1 = Calendar.getInstance();
                                                            int year1 = c1.get(Calendar.YEAR);
                                                            String inp_date1 = String.valueOf(c1.get(Calendar.MONTH) + 1) + "/" + String.valueOf(c1.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(year1);
                                                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
                                                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy");
                                                            Date mlocalTime = null;
                                                            try {
                                                                mlocalTime = sdf1.parse(inp_date1);
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }
                                                            Log.d("inp_date1", inp_date1);
                                                            Log.d("mlocalTime", String.valueOf(mlocalTime));
                                                            purchase_date.setText(sdf2.format(mlocalTime));
                                                            expiry_date.setText(sdf2.format(mlocalTime));
                                                            brandname.setEnabled(true);
                                                            cover_purchase_date.setVisibility(View.VISIBLE);
                                                            cover_expdate.setVisibility(View.VISIBLE);
                                                        }else{
                                                            // Empty text only shows the date rows again; the
                                                            // dates and the brand lock are left as they were.
                                                            cover_purchase_date.setVisibility(View.VISIBLE);
                                                            cover_expdate.setVisibility(View.VISIBLE);
                                                        }

                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        if(s.length()==0){

                                                        }else{
                                                            // Only an exact match counts; a prefix such as "B1"
                                                            // of "B12" keeps the new-batch state set in
                                                            // onTextChanged.
                                                            for(int k=0;k< batch_nos.length;k++) {
                                                                if (s.toString().trim().equals(batch_nos[k].toString())) {
                                                                    cover_purchase_date.setVisibility(View.GONE);
                                                                    cover_expdate.setVisibility(View.GONE);
                                                                    brandname.setEnabled(false);
                                                                    Cursor mcursorbatchdetails = VrBAdapter.fetchAllBrandStockDetailsWhereBatchNo(batch_nos[k].toString().trim());
                                                                    if (mcursorbatchdetails != null) {
                                                                        if (mcursorbatchdetails.getCount() != 0) {
                                                                            mcursorbatchdetails.moveToFirst();
                                                                            stockid = mcursorbatchdetails.getString(mcursorbatchdetails.getColumnIndex("stockid"));
                                                                            String purc_date_serv = mcursorbatchdetails.getString(mcursorbatchdetails.getColumnIndex("purchase_date"));
                                                                            String purc_date_view = ConvertDateReverse(purc_date_serv);
                                                                            Log.d("purchase convert", purc_date_view);
                                                                            purchase_date.setText(purc_date_view);
                                                                            String exp_date_serv = mcursorbatchdetails.getString(mcursorbatchdetails.getColumnIndex("expiry_date"));
                                                                            String exp_date_view = ConvertDateReverse(exp_date_serv);
                                                                            Log.d("expiry convert", exp_date_view);
                                                                            expiry_date.setText(exp_date_view);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                                // The company name is shown before the vaccine list
                                                // is built, so a brand with no linked vaccines still
                                                // shows its company.
                                                company_name.setText(comp_name);
                                                // Each vaccine id linked to the brand is looked up
                                                // in the main database. Ids with no row are skipped,
                                                // and the names found are joined with commas, for
                                                // example "A" and then "A,B".
                                                Cursor mcursorvac=VrBAdapter.fetchAllVaccineIDWhereABrandId(brand_id);
                                                if(mcursorvac!=null){
                                                    if(mcursorvac.getCount()!=0){
                                                        String selected_vaccinenames="";
                                                        for(int i=0;i<mcursorvac.getCount();i++){
                                                            mcursorvac.moveToPosition(i);
                                                            String vaccine_id = mcursorvac.getString(mcursorvac.getColumnIndex("vaccine_id"));
                                                            Cursor mvaccine = mDbHelper.fetchVaccineByVacID(vaccine_id, false);
                                                            if(mvaccine!=null){
                                                                if(mvaccine.getCount()!=0){
                                                                    mvaccine.moveToFirst();
                                                                    if(selected_vaccinenames.equals("")){
                                                                        selected_vaccinenames=mvaccine.getString(mvaccine.getColumnIndex("vaccine_name"));
                                                                    }else{
                                                                        selected_vaccinenames=selected_vaccinenames+","+mvaccine.getString(mvaccine.getColumnIndex("vaccine_name"));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // This runs only when the brand has linked ids; if
                                                        // none of them resolve, the field becomes empty and
                                                        // showResult's first check fails.
                                                        vaccines.setText(selected_vaccinenames);
                                                    }
                                                }
                                            }
                                        }
                                        // The dialog closes right after the first tap, so a choice
                                        // needs no confirm button.
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
            }else{
                brandname.setText(getResources().getString(R.string.No_Brand_Name));
            }
        }
        // Tapping either the icon or the date text opens the same purchase picker; the two expiry
        // views below open the expiry picker.
        pick_purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGivenPicker();
            }
        });
        purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGivenPicker();
            }
        });
        expiry_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGivenPicker1();
            }
        });
        pick_expiry_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGivenPicker1();
            }
        });
    }

    /**
     * Checks the fields in a fixed order, showing a centered toast for the first one that fails:
     * brand, company and vaccines all set, then batch, then quantity. Only when all pass does it
     * start the background request.
     */
    public void showResult(View v) {
        if(!brandname.getText().toString().trim().equals("")&& (!company_name.getText().toString().trim().equals("")) && (!vaccines.getText().toString().trim().equals(""))){
            if(!batch_no.getText().toString().trim().equals("")){
                if(!quantity.getText().toString().trim().equals("")) {
                    // Here Comes the web services called functions...
                    myDialog = new ProgressDialog(this);
                    myDialog.setMessage(getResources().getString(R.string.adding_stock));
                    myDialog.setCancelable(false);
                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                    myDialog.show();
                    // Network access and XML parsing run off the UI thread; every UI change from
                    // here is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                if(nologin==false) {
                                    XMLParser parser = new XMLParser();
                                    final VrBrandAdapter BAdapter = new VrBrandAdapter(ProductDetails.this);
                                    BAdapter.Open();
                                    // Both shown dates go through ConvertDate into the timestamp
                                    // form the service receives.
                                    String purc_date = ConvertDate(purchase_date.getText().toString().trim());
                                    Log.d("purc_date", purc_date);
                                    String exp_date = ConvertDate(expiry_date.getText().toString().trim());
                                    Log.d("exp_date", exp_date);
                                    // Each parameter value is URL-encoded separately before being
                                    // joined into the GET query; notes is always sent empty.
                                    xml = parser.getXmlFromUrl(AddBrandStockUrl + "?user_email=" + URLEncoder.encode(uemail) + "&brand_id=" + URLEncoder.encode(brand_id) + "&batchno=" + URLEncoder.encode(batch_no.getText().toString()) + "&purchase_date=" + URLEncoder.encode(purc_date) + "&quantity=" + URLEncoder.encode(quantity.getText().toString()) + "&expiry_date=" + URLEncoder.encode(exp_date) + "&notes=" + URLEncoder.encode(""));// getting XML
                                    Log.d("URL", AddBrandStockUrl + "?user_email=" + URLEncoder.encode(uemail) + "&brand_id=" + URLEncoder.encode(brand_id) + "&batchno=" + URLEncoder.encode(batch_no.getText().toString()) + "&purchase_date=" + URLEncoder.encode(purc_date) + "&quantity=" + URLEncoder.encode(quantity.getText().toString()) + "&expiry_date=" + URLEncoder.encode(exp_date) + "&notes=" + URLEncoder.encode(""));
                                    // The response is parsed into a DOM, and only the first
                                    // Add_Stock element is read.
                                    Document doc = parser.getDomElement(xml); // getting DOM element
                                    NodeList nl = doc.getElementsByTagName("Add_Stock");
                                    Log.d("parser", String.valueOf(nl.getLength()));
                                    if (nl.getLength() != 0) {
                                        final Element e = (Element) nl.item(0);
                                        Log.d("parser", parser.getValue(e, "Sucess").toString());
                                        // The stock row is saved locally only when the Sucess
                                        // child, trimmed, is exactly "True".
                                        if (parser.getValue(e, "Sucess").toString().trim().equals("True")) {
                                            // The returned fields are stored in the local brand
                                            // stock table, so the product list opened next
                                            // includes the new entry.
                                            BAdapter.insertIntoBrandStockTable(parser.getValue(e, "stock_id"), parser.getValue(e, "brand_id"), parser.getValue(e, "userid"), parser.getValue(e, "batch_no"), parser.getValue(e, "purchase_date"), parser.getValue(e, "quantity"), parser.getValue(e, "expiry_date"), parser.getValue(e, "added_date"), parser.getValue(e, "notes"));
                                            // Opening the next activity here...
                                            try {
                                                // The three runnables run on the UI thread in the
                                                // order posted: first the message changes and Cancel
                                                // is disabled, then this screen finishes and
                                                // MyProducts starts, then the dialog closes.
                                                ProductDetails.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        myDialog.setMessage(getResources().getString(R.string.Refresh_Products_list));
                                                        myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                                                    }
                                                });
                                                ProductDetails.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        finish();
                                                        Intent nxtactivity = new Intent(ProductDetails.this, MyProducts.class);
                                                        startActivity(nxtactivity);
                                                    }
                                                });
                                                ProductDetails.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        myDialog.dismiss();
                                                    }
                                                });
                                            } catch (Exception e1) {
                                                Log.d("Message", e1.getMessage());
                                            }
                                        }
                                    }
                                }else{
                                    // Toasts must be shown from the UI thread
                                    ProductDetails.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            myDialog.dismiss();
                                            Toast t =Toast.makeText(ProductDetails.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
                                            t.setGravity(Gravity.CENTER, 0, 0);
                                            t.show();
                                        }
                                    });
                                }
                            } catch (Exception e2) {
                                // Any failure in the thread, whether network, parsing or missing
                                // values, lands here; the dialog is closed and a connectivity
                                // alert is shown, whose OK button does nothing beyond closing it.
                                try {
                                    myDialog.dismiss();
                                } catch (Exception e) {
                                }
                                e2.printStackTrace();
                                ProductDetails.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new AlertDialog.Builder(ProductDetails.this).setTitle(getResources().getString(R.string.Product_Details)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }else{
                    Toast t = Toast.makeText(this, getResources().getString(R.string.specify_quantity), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }else{
                Toast t = Toast.makeText(this, getResources().getString(R.string.enter_batch_no), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }else{
            Toast t = Toast.makeText(this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * Opens a date-only picker for the purchase date, starting on the date currently shown.
     * Choices range from 25 years before now to one day after now, and the result comes back
     * through mFragmentCallback1.
     */
    public void OpenGivenPicker() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback1);
        // Default SublimePicker Options
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");
        Date date1 = null;
        try {
            // The shown text uses "dd MMM, yyyy"; if it fails to parse, the calendar stays on the
            // current time.
            date1 = sdf1.parse(purchase_date.getText().toString());
            calendar.setTime(date1);       // assigns calendar to given date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag", String.valueOf(date1));
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar min_dob_cal = Calendar.getInstance();
        Log.d(" min_dob_cal",String.valueOf(min_dob_cal));
        Calendar max_dob_cal = Calendar.getInstance();
        // The upper bound is tomorrow and the lower bound is 25 years back, both taken from the
        // current time.
        max_dob_cal.add(Calendar.DATE, 1);
        Log.d(" max_dob_cal",String.valueOf(max_dob_cal));
        min_dob_cal.add(Calendar.YEAR, -25);
        Log.d(" min_dob_cal_i_m_here",String.valueOf(min_dob_cal));
        Log.d("date1",date1.getTime()+":"+date1.getMonth()+":"+date1.getDay());
        // The first value of the returned Pair says whether the options are valid; the second
        // value is handed to the fragment.
        Pair<Boolean, SublimeOptions> optionsPair = getOptions(min_dob_cal.getTimeInMillis(), max_dob_cal.getTimeInMillis(), year, month, day);
        if (!optionsPair.first) { // If options are not valid
            return;
        }

        // Valid options
        Bundle bundle = new Bundle();
        // The fragment reads its options from this bundle key.
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        // Both pickers use the same fragment tag; which field gets the result depends only on the
        // callback set above.
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    /**
     * Same flow as OpenGivenPicker, but for the expiry date: it starts from the shown expiry date,
     * allows dates from now to 25 years ahead, and reports through mFragmentCallback2.
     */
    public void OpenGivenPicker1() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback2);
        // Default SublimePicker Options
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");
        Date date1 = null;
        try {
            date1 = sdf1.parse(expiry_date.getText().toString());
            calendar.setTime(date1);       // assigns calendar to given date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag", String.valueOf(date1));
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar min_dob_cal = Calendar.getInstance();
        Log.d(" min_dob_cal",String.valueOf(min_dob_cal));
        Calendar max_dob_cal = Calendar.getInstance();
        max_dob_cal.add(Calendar.YEAR, 25);
        Log.d(" max_dob_cal",String.valueOf(max_dob_cal));
        // Adding zero years keeps the lower bound at the current time.
        min_dob_cal.add(Calendar.YEAR, +0);
        Log.d("date1",date1.getTime()+":"+date1.getMonth()+":"+date1.getDay());
        Pair<Boolean, SublimeOptions> optionsPair = getOptions(min_dob_cal.getTimeInMillis(), max_dob_cal.getTimeInMillis(), year, month, day);
        if (!optionsPair.first) { // If options are not valid
            return;
        }

        // Valid options
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    /**
     * Turns a shown date into the service timestamp form. "05 Mar, yyyy" becomes
     * "yyyy-03-05T00:00:00.000", because the parsed date has no time part and so falls at local
     * midnight.
     */
    private String ConvertDate(String dateStg) {
//        2013-08-26T18:05:10.873
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd MMMMM, yyyy");
        Date date = null;
        try {
            // A pattern of five M letters still parses text months, and SimpleDateFormat accepts
            // both full and short month names when parsing, so "Mar" is read correctly.
            date = simpleDateFormat.parse(dateStg);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Locale mlocale=new Locale("en", "US");
        // The output locale is fixed to en-US, so the digits and separators do not depend on the
        // device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",mlocale);
        return dateFormat.format(date).trim();
    }

    /**
     * Turns a stored "yyyy-MM-dd'T'HH:mm:ss" timestamp into "dd MMM, yyyy" and drops the time.
     * Parsing stops once the pattern is used up, so trailing text such as ".000" is ignored.
     */
    private String ConvertDateReverse(String dateStg) {
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStg);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        // Unparseable input gives an empty string rather than a formatted date.
        return date == null ? "" : dateFormat.format(date).trim();
    }

    /**
     * Accepts timestamps with either 'T' or a space between date and time by turning 'T' into a
     * space before parsing with "yyyy-MM-dd HH:mm:ss"; returns null if parsing fails.
     */
    private Date ConvertToDate(String date) {
        // 2012-11-29 18:24:0.0
        // 2013-09-25T16:12:58
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
        String date1 = date.trim().replace('T', ' ');
        Date finaldate = null;
        try {
            finaldate=dateFormat.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finaldate;
    }

    /**
     * Receives the purchase picker's choice. It records it in the shared m fields and writes it to
     * the purchase date field; cancelling changes nothing.
     */
    SublimePickerFragment.Callback mFragmentCallback1 = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int month, int day,int hour, int minute,SublimeRecurrencePicker.RecurrenceOption mRecurrenceOption,String mRecurrenceRule) {
            mYear = year;
            mMonth = month;
            mDay = day;
            mHour = hour;
            mMinute = minute;
            // The recurrence values are stored as text, with "n/a" when the picker supplies none.
            ProductDetails.this.mRecurrenceOption = (mRecurrenceOption != null)?
                    mRecurrenceOption.name() : "n/a";
            ProductDetails.this.mRecurrenceRule = (mRecurrenceRule != null)?
                    mRecurrenceRule : "n/a";
            // The month from the picker starts at 0, so one is added before building the M/d/yyyy
            // text that is parsed and shown as "dd MMM, yyyy".
            String inp_date1=String.valueOf(mMonth + 1)+"/"+ String.valueOf(mDay)+"/"+ String.valueOf(mYear);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy");
            Date mlocalTime=null;
            try {
                mlocalTime=sdf1.parse(inp_date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            purchase_date.setText(sdf2.format(mlocalTime));
        }
    };
    /**
     * Same as mFragmentCallback1, except the formatted date goes to the expiry date field.
     */
    SublimePickerFragment.Callback mFragmentCallback2 = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int month, int day,int hour, int minute,SublimeRecurrencePicker.RecurrenceOption mRecurrenceOption,String mRecurrenceRule) {
            mYear = year;
            mMonth = month;
            mDay = day;
            mHour = hour;
            mMinute = minute;
            ProductDetails.this.mRecurrenceOption = (mRecurrenceOption != null)?
                    mRecurrenceOption.name() : "n/a";
            ProductDetails.this.mRecurrenceRule = (mRecurrenceRule != null)?
                    mRecurrenceRule : "n/a";
            String inp_date1=String.valueOf(mMonth + 1)+"/"+ String.valueOf(mDay)+"/"+ String.valueOf(mYear);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy");
            Date mlocalTime=null;
            try {
                mlocalTime=sdf1.parse(inp_date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            expiry_date.setText(sdf2.format(mlocalTime));
        }
    };

    /**
     * Sets up a date-only picker limited to the given millisecond range and starting on the given
     * year, 0-based month and day.
     */
    Pair<Boolean, SublimeOptions> getOptions(long mindate, long maxdate, int mYear, int mMonth, int mDay) {
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDateRange(mindate, maxdate);
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER);
        options.setDateParams(mYear, mMonth, mDay);
        // Only TRUE is returned here, so callers always go on to show the picker.
        return new Pair<>(Boolean.TRUE, options);
    }
}
