/*
 * Shows one vaccine brand's stock record for editing, prefilled from the launching intent, and
 * sends the edited purchase date, quantity and expiry date to a remote service. onCreate reads the
 * stored login and profile, fills the brand, company and vaccine fields from local tables, and
 * wires both date fields to date pickers whose callbacks write the chosen date back as text.
 * showResult checks the form, then on a background thread sends a GET request and parses the XML
 * reply. On success it writes the same values into the local stock table and reopens the brand's
 * product list. Dates are displayed as "dd MMM, yyyy" and converted to a timestamp string before
 * sending.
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
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds its screen inside the content frame and drawer set up by MainActivity; it disables the
 * drawer indicator and enables the home-as-up button, so the action bar shows an up arrow.
 */
public class UpdateProductDetails extends MainActivity {
    public static final String TAG = "ProductDetails";
    private String ab;
    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * that thread's looper; drawableCallback uses it to schedule drawable frames.
     */
    private final Handler handler = new Handler();
    /**
     * Keeps the last action bar background so a later TransitionDrawable can start from it;
     * onCreate sets it twice, ending with the red layer.
     */
    private Drawable oldBackground = null;
    /**
     * Opaque ARGB color for the first background layer; onCreate replaces it with the color parsed
     * from "#FFDC1835".
     */
    private int currentColor = 0xFF666666;
    private Vac_ReminderDBAdapter mDbHelper;
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    private ProgressDialog myDialog;
    private FrameLayout content;
    private String uemail;
    /**
     * Base address only; showResult appends the URL-encoded query string for each request.
     */
    private String UpdateVRBrandStockUrl = "https://www.vacapp.example/android_apps/Vaccine_Reminder/Update_VR_Brand_Stock.aspx";
    /**
     * Set in onCreate only when the profile's "parent" column is the exact text "True".
     */
    boolean parentlogin = false;
    /**
     * True when the login table is empty; showResult then sends no request and shows the
     * Please_Login toast.
     */
    boolean nologin = false;
    View rootView;
    /**
     * Looked up from the brand table by brand name and passed as "brandid" to the next screen
     * after a successful update.
     */
    String brand_id;
    String expire;
    /**
     * Starts as an empty string so the quantity field is blank when the intent carries no extras.
     */
    String quant="";
    String purch;
    /**
     * Comes from the "stockid" extra and identifies the row changed both by the server request and
     * by the local update.
     */
    String stockid;
    /**
     * Both picker callbacks write these shared fields, so they hold whichever date was picked
     * last; only year, month and day are turned into text.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    String mRecurrenceOption;
    String mRecurrenceRule;
    String xml;



    TextView brandname;
    String[] brandnames;
    LinearLayout buttonlayout;
    TextView company_name, expiry_date;
    TextView vaccines, purchase_date;
    ImageView pick_purchase_date,pick_expiry_date;
    EditText batch_no;
    EditText quantity;

    /**
     * Order matters: the action bar is styled first, then the login state is read, then the layout
     * is inflated so the views exist before extras and table lookups fill them, and only then are
     * click listeners attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.Update_Product_Details));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        // First background: the current color under the actionbar_bottom drawable, kept in
        // oldBackground as the start of the transition.
        LayerDrawable ld = new LayerDrawable(new Drawable[] {colorDrawable, bottomDrawable });
        oldBackground = ld;
        currentColor = Color.parseColor("#FFDC1835");
        ColorDrawable colorDrawable1 = new ColorDrawable(currentColor);
        Drawable bottomDrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld1 = new LayerDrawable(new Drawable[] {colorDrawable1, bottomDrawable1 });
        getSupportActionBar().setBackgroundDrawable(ld1);
        // Transition from the first layered background to the red one; startTransition(0) runs it
        // with zero duration, so the bar shows the red layer at once.
        TransitionDrawable td = new TransitionDrawable(new Drawable[] {oldBackground,ld1 });
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(0);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // ld1 becomes the starting point for any later background change.
        oldBackground = ld1;
        ChkLogin = new LoginDBAdapter(UpdateProductDetails.this);
        ChkNewLogin = new ProfileDBAdapter(UpdateProductDetails.this);
        ChkLogin.Open();
        Cursor dd = ChkLogin.fetchalllogin();
        // startManagingCursor ties the cursor to the activity lifecycle, so the activity
        // deactivates and closes it instead of this method.
        startManagingCursor(dd);
        // A non-empty login table means a signed-in user; its Email_Id becomes uemail, which is
        // sent as user_email in the update request.
        if (dd.getCount() != 0) {
            uemail = dd.getString(dd.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();
            Cursor co = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(co);
            if (co.getCount() != 0) {
                // Only an exact, case-sensitive "True" in the profile's parent column sets
                // parentlogin.
                if (co.getString(co.getColumnIndex("parent")).equals("True")) {
                    parentlogin = true;
                }
            }
        }else {
            nologin=true;
        }


        content = (FrameLayout) findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added at index 0 of the content frame, so it sits
        // beneath any other child of that FrameLayout.
        rootView = inflater.inflate(R.layout.activity_update_product_details, null, false);
        content.addView(rootView, 0);
        // Lookups go through rootView, the inflated form; each field below is later read by
        // showResult or by a picker.
        brandname = (TextView) rootView.findViewById(R.id.txt_ChildName);
        company_name = (TextView) rootView.findViewById(R.id.txt_VacName);
        vaccines = (TextView) rootView.findViewById(R.id.txt_DoseName);
        batch_no = (EditText) rootView.findViewById(R.id.txt_DoseDesc);
        purchase_date = (TextView) rootView.findViewById(R.id.txt_GivenDate);
        pick_purchase_date = (ImageView) rootView.findViewById(R.id.imgPickDose);
        quantity = (EditText) rootView.findViewById(R.id.txt_DoseGiven);
        expiry_date = (TextView) rootView.findViewById(R.id.txt_GivenDate1);
        pick_expiry_date = (ImageView) rootView.findViewById(R.id.imgPickDose1);
        buttonlayout = (LinearLayout) rootView.findViewById(R.id.buttonlayout);


        // Calendar.MONTH is zero-based, hence the +1; the string is parsed back with MM/dd/yyyy
        // and the resulting Date is only logged.
        Calendar cal1 = Calendar.getInstance();
        int cyear = cal1.get(cal1.YEAR);
        int cmonth = cal1.get(cal1.MONTH);
        int cdate = cal1.get(cal1.DAY_OF_MONTH);
        String inp_date1 = (cmonth + 1) + "/" + cdate + "/" + cyear;

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
        Date mDate;
        Date mlocalTime = null;

        try {
            mDate = sdf1.parse(inp_date1);
            mlocalTime = mDate;
        } catch (ParseException e3) {
            e3.printStackTrace();
        }
        Log.d("inp_date1", inp_date1);
        Log.d("mlocalTime", String.valueOf(mlocalTime));
        // Every value shown in the form comes from these extras; with no extras the brand name
        // stays empty and the quantity stays "".
        Bundle extras = getIntent().getExtras();
        String brandname2 = "";
        if (extras != null) {
            brandname2 = extras.getString("brandname");
            Log.d("brandname", brandname2);
            stockid = extras.getString("stockid");
            purch = extras.getString("purchasedate");
            expire = extras.getString("expirydate");
            quant=extras.getString("quantity");
        }
        // Replaces the title set at the start of onCreate with the brand name.
        getSupportActionBar().setTitle(brandname2);
        purchase_date.setText(purch);
        expiry_date.setText(expire);
        brandname.setText(brandname2);
        quantity.setText(quant);



        // Both adapters must be open before the brand and vaccine lookups below; the false
        // argument is passed unchanged to Vac_ReminderDBAdapter.Open.
        VrBrandAdapter mDbHelper5 = new VrBrandAdapter(this);
        mDbHelper5.Open();
        mDbHelper = new Vac_ReminderDBAdapter(this);
        mDbHelper.Open(false);
        // When no brand row matches, company_name and vaccines stay empty, and showResult then
        // refuses to submit with All_fields_required.
        Cursor mcur5 = mDbHelper5.fetchCompanyNameandBrandIdWhereBrandName(brandname2);
        if (mcur5 != null && mcur5.getCount() != 0) {
            mcur5.moveToFirst();
            String vaccine_gname = mcur5.getString(mcur5.getColumnIndex("company_name"));
            brand_id = mcur5.getString(mcur5.getColumnIndex("brand_id"));
            company_name.setText(vaccine_gname);
            String selectedvids1;
            // Lists every vaccine id linked to the brand; each one is looked up in the vaccine
            // table to get its name.
            Cursor mcur4 = mDbHelper5.fetchAllVaccineIDWhereABrandId(brand_id);
            if (mcur4 != null && mcur4.getCount() != 0) {
                selectedvids1 = "";
                // join the names of all vaccines in this brand, comma separated
                for (int i = 0; i < mcur4.getCount(); i++) {
                    mcur4.moveToPosition(i);
                    // Ids with no vaccine row are skipped, and the first name found starts the
                    // string, so no stray comma appears: names X, a missing id, then Y give "X,Y".
                    Cursor mcur6 = mDbHelper.fetchVaccineByVacID(mcur4.getString(mcur4.getColumnIndex("vaccine_id")), false);
                    if (mcur6 != null && mcur6.getCount() != 0) {
                        mcur6.moveToFirst();
                        if (selectedvids1.equals("")) {
                            selectedvids1 = mcur6.getString(mcur6.getColumnIndex("vaccine_name"));
                        } else {
                            selectedvids1 += "," + mcur6.getString(mcur6.getColumnIndex("vaccine_name"));
                        }
                    }
                }
                // If no listed id has a vaccine row, the text is "" and submission is blocked.
                vaccines.setText(selectedvids1);
            }
        }

        // The calendar icon and the date text both open the same purchase-date picker.
        pick_purchase_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OpenGivenPicker();
            }

        });

        purchase_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OpenGivenPicker();
            }
        });

        // The expiry text and its icon both open the expiry picker, which uses a different date
        // range.
        expiry_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OpenGivenPicker1();
            }
        });

        pick_expiry_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OpenGivenPicker1();
            }
        });
    }

    /**
     * Lets an animated drawable redraw the action bar: an invalidate sets the drawable as the bar
     * background again, and frames are posted to handler at their uptime-based time or removed
     * from it.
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
     * Checks run in order: an empty brand, company or vaccine text shows All_fields_required;
     * otherwise an empty quantity shows specify_quantity; only when both pass is the request
     * started.
     */
    public void showResult(View current) {
        if(brandname.getText().toString().trim().equals("")
                ||company_name.getText().toString().trim().equals("")
                ||vaccines.getText().toString().trim().equals("")
                ){
            Toast toast = Toast.makeText(this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (quantity.getText().toString().trim().equals("")) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.specify_quantity), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            myDialog = new ProgressDialog(this);
            myDialog.setMessage(getResources().getString(R.string.updating_stock));
            // Back cannot close the dialog; the Cancel button only dismisses it and does not touch
            // the request thread started below.
            myDialog.setCancelable(false);
            myDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            myDialog.show();
            // Network access runs off the main thread, which Android requires; every UI change
            // made from here goes back through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        if(!nologin) {
                            XMLParser parser = new XMLParser();
                            VrBrandAdapter mDbHelper6 = new VrBrandAdapter(UpdateProductDetails.this);
                            mDbHelper6.Open();
                            // Text read as "dd MMM, yyyy" parses to local midnight, so both
                            // converted dates end in "T00:00:00.000".
                            String purc_date = ConvertDate(purchase_date.getText().toString().trim());
                            Log.d("purc_date",purc_date);
                            String exp_date = ConvertDate(expiry_date.getText().toString().trim());
                            Log.d("exp_date",exp_date);
                            // Sends the values as URL-encoded query parameters with an empty notes
                            // value; String.valueOf turns a null email into the text "null".
                            xml = parser.getXmlFromUrl(UpdateVRBrandStockUrl + "?user_email=" + URLEncoder.encode(String.valueOf(uemail)) + "&stock_id=" + URLEncoder.encode(stockid) + "&purchase_date=" + URLEncoder.encode(purc_date) + "&quantity=" + URLEncoder.encode(quantity.getText().toString()) + "&expiry_date=" + URLEncoder.encode(exp_date) + "&notes=" + URLEncoder.encode(""));
                            Log.d("URL",UpdateVRBrandStockUrl + "?user_email=" + URLEncoder.encode(String.valueOf(uemail)) + "&stock_id=" + URLEncoder.encode(stockid) + "&purchase_date=" + URLEncoder.encode(purc_date) + "&quantity=" + URLEncoder.encode(quantity.getText().toString()) + "&expiry_date=" + URLEncoder.encode(exp_date) + "&notes=" + URLEncoder.encode(""));
                            // The reply must contain an Update_Stock element, and its "Sucess"
                            // child, spelled that way, must trim to exactly "True" for the update
                            // to count as successful.
                            Document doc = parser.getDomElement(xml);
                            NodeList nl = doc.getElementsByTagName("Update_Stock");
                            Log.d("parser", String.valueOf(nl.getLength()));
                            final String message;
                            if (nl.getLength() != 0) {
                                Element e = (Element) nl.item(0);
                                Log.d("parser", parser.getValue(e, "Sucess").toString());
                                if (parser.getValue(e, "Sucess").toString().trim().equals("True")) {

                                    // The local table changes only after the server accepts the
                                    // update, using the same converted dates and quantity text
                                    // that were sent.
                                    mDbHelper6.updateVRBrandStockTable(stockid,purc_date,quantity.getText().toString(),exp_date,"");
                                    try {

                                       // Runnables posted from this thread run on the main thread
                                       // in the order posted: first the message changes and Cancel
                                       // is disabled, then the activity finishes and the brand's
                                       // product list opens with its name and id, then the dialog
                                       // is dismissed.
                                       runOnUiThread(new Runnable() {
                                            public void run() {
                                                myDialog.setMessage(getResources().getString(R.string.Refresh_Products_list));
                                                myDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                                            }
                                        });
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                finish();
                                                Intent i = new Intent(UpdateProductDetails.this, BrandNameProductDetails.class);
                                                Bundle b = new Bundle();
                                                b.putString("brandname", brandname.getText().toString());
                                                b.putString("brandid",brand_id);
                                                i.putExtras(b);
                                                startActivity(i);

                                            }
                                        });
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                myDialog.dismiss();
                                            }
                                        });
                                    }catch (Exception e2){
                                        Log.d("Message", e2.getMessage());
                                    }


                                } else {
                                    // On a refusal, the server's Message text is shown in an alert
                                    // that only its OK button can close; OK opens ProductDetails
                                    // without finishing this activity.
                                    message = parser.getValue(e, "Message").toString();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            new AlertDialog.Builder(UpdateProductDetails.this)
                                                    .setTitle(getResources().getString(R.string.Update_Product_Details))
                                                    .setCancelable(false)
                                                    .setMessage(message)
                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            Intent i = new Intent(UpdateProductDetails.this, ProductDetails.class);
                                                            startActivity(i);
                                                            dialog.dismiss();

                                                        }
                                                    })
                                                    .show();

                                        }
                                    });

                                }
                            }
                        }else {
                            // Without a stored login no request is made; the dialog is closed and
                            // the user is asked to log in.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    myDialog.dismiss();
                                    Toast toast = Toast.makeText(UpdateProductDetails.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    } catch (Exception e) {

                        // Any exception from the request, the XML parsing or the local update ends
                        // here; dismissing is wrapped because the dialog may already be gone, and
                        // every such error gets the same limited-connectivity message.
                        try {
                            myDialog.dismiss();
                        }catch (Exception e1){
                        }
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new AlertDialog.Builder(UpdateProductDetails.this).setTitle(getResources().getString(R.string.Update_Product_Details))
                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .show();
                            }
                        });
                    }

                }
            }).start();

        }
    }



    /**
     * Receives the purchase date picker's result; cancelling leaves the field text unchanged.
     */
    SublimePickerFragment.Callback mFragmentCallback1 = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int month, int day, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
            mYear = year;
            mMonth = month;
            mDay = day;
            mHour = hour;
            mMinute = minute;
            // Recurrence values are stored as "n/a" when absent; only the date fields are used to
            // build the text.
            mRecurrenceOption = (recurrenceOption != null) ? recurrenceOption.name() : "n/a";
            mRecurrenceRule = (recurrenceRule == null) ? "n/a" : recurrenceRule;
            // The month arrives zero-based: month index 2 and day 5 give "3/5/y", which output
            // formats as "05 Mar, y" under an English locale.
            String inp_date1 = (mMonth + 1) + "/" + mDay + "/" + mYear ;
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
            Date mDate;
            Date mlocalTime = null;

            try {
                mDate = sdf1.parse(inp_date1);
                mlocalTime = mDate;
            } catch (ParseException e3) {
                e3.printStackTrace();
            }
            // The text is written in the same "dd MMM, yyyy" form that OpenGivenPicker and
            // ConvertDate parse.
            purchase_date.setText(output.format(mlocalTime));
        }
    };

    /**
     * Same as the purchase callback, but writes the result to the expiry field.
     */
    SublimePickerFragment.Callback mFragmentCallback2 = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int month, int day, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
            mYear = year;
            mMonth = month;
            mDay = day;
            mHour = hour;
            mMinute = minute;
            mRecurrenceOption = (recurrenceOption != null) ? recurrenceOption.name() : "n/a";
            mRecurrenceRule = (recurrenceRule == null) ? "n/a" : recurrenceRule;
            String inp_date1 = (mMonth + 1) + "/" + mDay + "/" + mYear ;
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
            Date mDate;
            Date mlocalTime = null;

            try {
                mDate = sdf1.parse(inp_date1);
                mlocalTime = mDate;
            } catch (ParseException e3) {
                e3.printStackTrace();
            }
            expiry_date.setText(output.format(mlocalTime));
        }
    };

    /**
     * Opens the picker at the date currently in the purchase field; if that text does not parse as
     * "dd MMM, yyyy", cal1 stays at today.
     */
    public void OpenGivenPicker() {

        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback1);
        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");
        Date date = null;
        try {
            date = sdf1.parse(purchase_date.getText().toString());
            cal1.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag",String.valueOf(date));
        int cyear = cal1.get(cal1.YEAR);
        int cmonth = cal1.get(cal1.MONTH);
        int cdate = cal1.get(cal1.DAY_OF_MONTH);
        Calendar min_dob_cal = Calendar.getInstance();
        Log.d(" min_dob_cal", String.valueOf(min_dob_cal));
        Calendar max_dob_cal = Calendar.getInstance();
        // Upper bound is one day after the current time, so dates up to tomorrow can be picked.
        max_dob_cal.add(Calendar.DAY_OF_MONTH,1);
        Log.d(" max_dob_cal", String.valueOf(max_dob_cal));
        // Lower bound is 25 years before the current time.
        min_dob_cal.add(Calendar.YEAR, -25);
        if (date != null) Log.d("date1",date.getTime()+":"+date.getMonth()+":"+date.getDay());
        Pair<Boolean, SublimeOptions> optionsPair = getOptions(min_dob_cal.getTimeInMillis(),max_dob_cal.getTimeInMillis(),cyear,cmonth,cdate);
        if (!optionsPair.first) {
            return;
        }
        // The options travel to the fragment in its arguments under the key "SUBLIME_OPTIONS".
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }
    /**
     * Same as OpenGivenPicker but for the expiry field, with a range from 10 years back to 25
     * years ahead.
     */
    public void OpenGivenPicker1() {

        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback2);
        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy");
        Date date = null;
        try {
            date = sdf1.parse(expiry_date.getText().toString());
            cal1.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag",String.valueOf(date));
        int cyear = cal1.get(cal1.YEAR);
        int cmonth = cal1.get(cal1.MONTH);
        int cdate = cal1.get(cal1.DAY_OF_MONTH);
        Calendar min_dob_cal = Calendar.getInstance();
        Log.d(" min_dob_cal", String.valueOf(min_dob_cal));
        Calendar max_dob_cal = Calendar.getInstance();
        // Upper bound is 25 years after the current time.
        max_dob_cal.add(Calendar.YEAR,25);
        Log.d(" max_dob_cal", String.valueOf(max_dob_cal));
        // Lower bound is 10 years before the current time.
        min_dob_cal.add(Calendar.YEAR, -10);
        if (date != null) Log.d("date1",date.getTime()+":"+date.getMonth()+":"+date.getDay());
        Pair<Boolean, SublimeOptions> optionsPair = getOptions(min_dob_cal.getTimeInMillis(),max_dob_cal.getTimeInMillis(),cyear,cmonth,cdate);
        if (!optionsPair.first) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }
    // converts a displayed date ("dd MMMMM, yyyy") to the server's timestamp format
    private String ConvertDate(String inp_date) {
        // Parsing uses the device's default locale, so the month name must match that locale's
        // names.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd MMMMM, yyyy");
        Date mlocalTime = null;

        try {
            mlocalTime = mdformat.parse(inp_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Locale locale = new Locale("en", "US");
        // The US locale keeps the output digits in ASCII whatever the device language; since the
        // parsed date is at midnight, the time part is always "00:00:00.000".
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", locale);
        String out_date = sdf2.format(mlocalTime);

        return out_date;
    }
    private Date ConvertToDate(String inp_date) {
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        // A 'T' between date and time becomes a space so a "yyyy-MM-ddTHH:mm:ss" value matches the
        // pattern; parse stops after the seconds, so any fraction after them is ignored.
        String input = inp_date.trim().replace('T',' ');
        Date mlocalTime = null;

        try {
            mlocalTime = mdformat.parse(input);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when the text cannot be parsed.
        return mlocalTime;
    }


    /**
     * Builds date-only picker options limited to dateFrom..dateTo in milliseconds, opening on the
     * given year, zero-based month and day; the returned flag is true in every case.
     */
    Pair<Boolean, SublimeOptions> getOptions(long dateFrom,long dateTo,int titleYear, int titleMonth, int titleDay) {
        int displayOptions = 0;
        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER;
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDateRange(dateFrom,dateTo);
        options.setDisplayOptions(displayOptions);
        options.setDateParams(titleYear,titleMonth,titleDay);
        return new Pair<>(true, options);
    }
}
