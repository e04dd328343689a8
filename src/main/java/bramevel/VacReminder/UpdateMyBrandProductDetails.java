/*
 * Shows one vaccine brand product whose details arrive as intent extras, and lets the user edit
 * its name, company, vaccine type, country and linked vaccines, or remove it. Edits and removals
 * are sent as query-string requests to a remote service, and an XML reply with a "Sucess" flag
 * decides whether the local brand tables are rewritten to match. onCreate reads the login state,
 * inflates the form into the inherited content frame and wires the choice dialogs. The
 * multi-choice vaccine dialog edits selecteditems, which showResult later turns into vaccine ids
 * on a worker thread. Both update and delete go back to the brands list with a "refresh" extra;
 * helper methods handle date pickers and date text formats.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds on MainActivity and uses its action bar, its mDrawerToggle and its R.id.content frame, so
 * this screen's own layout is inserted into the parent's frame instead of being set with
 * setContentView.
 */
public class UpdateMyBrandProductDetails extends MainActivity {


    /**
     * Login and profile stores; both onCreate and delete open them and read the first row to set
     * uemail, nologin and parentlogin.
     */
    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    /**
     * uemail holds the Email_Id of the stored login row and is sent as the user_email parameter of
     * both the update and the remove request.
     */
    private String ab, uemail;

    private Vac_ReminderDBAdapter mDbHelper;
    /**
     * Free-text fields; showResult trims them and rejects the update when either is blank.
     */
    EditText brandname, company_name, quantity;
    /**
     * Read-only views opened as choice dialogs on click; their displayed text is what showResult
     * sends, so whatever a dialog writes into them becomes the submitted value.
     */
    TextView vaccines, vaccine_type, brand_country;
    AutoCompleteTextView batch_no;
    /**
     * Read by OpenGivenPicker and OpenGivenPicker1 as the initial date, and written back in "dd
     * MMM, yyyy" form by mFragmentCallback1 and mFragmentCallback2.
     */
    TextView purchase_date, expiry_date;
    ImageView pick_purchase_date,pick_expiry_date;
    RelativeLayout cover_purchase_date,cover_expdate;
    Button btn_update, btn_delete;
    /**
     * Options of the vaccine type dialog; the dialog's chosen index is used to read the text back
     * from this same array, so items and this array must keep the same order.
     */
    String[] vac_type = {"Oral", "Syringe",
            "Booster", "Powder",};
    /**
     * Progress dialog shared by update and delete; each run creates a new one, and worker threads
     * dismiss it, either directly or through runOnUiThread.
     */
    private ProgressDialog myDialog;
    View rootView;
    LinearLayout buttonlayout;
    /**
     * Current vaccine names picked for the brand; toggled by the multi-choice dialog and mapped to
     * vaccine ids in showResult.
     */
    ArrayList<String> selecteditems;
    /**
     * vaccine_names holds every vaccine name from the local table, in cursor order, and is
     * index-aligned with items1 and checkedItems.
     */
    String[] vaccine_names, batch_nos, brand_country_names;
    /**
     * Names of the vaccines already linked to the brand, taken from the "Vaccine_Names" extra.
     */
    ArrayList<String> vac_names;
    /**
     * Start as "" and are replaced by intent extras in onCreate; Bundle.getString returns null for
     * a key that the extras do not contain.
     */
    String brand_id_ab = "", b_name = "", c_name = "", v_type = "", b_country = "", v_vaccines = "", s_brand_id = "";
    VrBrandAdapter vrBrandAdapter;
    /**
     * xml keeps the raw reply of the last update or remove request; selected_vaccine_ids keeps the
     * comma-joined ids sent by the last update.
     */
    String selected_vaccine_ids, xml, brand_id, selected;
    private String AddBrandStockUrl = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Add_VR_Brand.aspx";
    /**
     * Base address of the update request; showResult appends the encoded user_email, brand_id,
     * brand_name, company_name, vac_type, brand_country and brand_vaccines parameters.
     */
    private String UpdateVRBrandUrl = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Update_VR_Brand.aspx";
    private FrameLayout content;
    /**
     * nologin becomes true when the login table has no rows; showResult then shows the
     * Please_Login toast and sends nothing.
     */
    boolean parentlogin = false, nologin = false;
    String stockid = "";
    String[] languages = {
            "C",
            "C++",
            "Java",
            "C#",
            "PHP",
            "JavaScript",
            "jQuery",
            "AJAX",
            "JSON"};
    /**
     * Base address of the remove request; delete appends user_email and brand_id to it.
     */
    private String RemoveBrandURL = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Remove_VR_Brand.aspx";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent activity must finish its own setup first, because the action bar, drawer
        // toggle and content frame used below come from it.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.Product_Details));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Turning off the drawer indicator lets the home button show the up arrow that is enabled
        // just after.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ChkLogin = new LoginDBAdapter(UpdateMyBrandProductDetails.this);
        ChkNewLogin = new ProfileDBAdapter(UpdateMyBrandProductDetails.this);
        ChkLogin.Open();

        {
            // Reads the stored login; an empty cursor means no user is logged in, otherwise the
            // Email_Id and the profile's "parent" flag are read from it.
            Cursor cur = ChkLogin.fetchalllogin();
            // startManagingCursor ties the cursor to the activity lifecycle, so the activity
            // deactivates and closes it rather than this method.
            startManagingCursor(cur);
            if (cur.getCount() == 0) {
                nologin = true;
            } else {
                uemail = cur.getString(cur.getColumnIndex("Email_Id"));
                ChkNewLogin.Open();
                Cursor cursor1 = ChkNewLogin.fetchallProfileDetails();
                startManagingCursor(cursor1);
                if (cursor1.getCount() != 0) {
                    // The profile stores the parent flag as the text "True"; any other value
                    // leaves parentlogin false.
                    if (cursor1.getString(cursor1.getColumnIndex("parent")).equals("True")) {//parent login
                        parentlogin = true;
                    }
                }

            }
        }
        // The inflated form is added at index 0 of the content frame, so it is the first child and
        // is drawn beneath any views the parent layout already placed there.
        content = (FrameLayout) findViewById(R.id.content);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.activity_update_my_brand_product_details, null, false);
        content.addView(rootView, 0);

        // View ids are bound as they are named in the layout; for example brandname binds
        // txt_ChildName and btn_update binds btn_given.
        brandname = (EditText) rootView.findViewById(R.id.txt_ChildName);
        company_name = (EditText) rootView.findViewById(R.id.txt_VacName);
        vaccine_type = (TextView) rootView.findViewById(R.id.txt_DoseName);
        brand_country = (TextView) rootView.findViewById(R.id.txt_DoseDesc);
        vaccines = (TextView) rootView.findViewById(R.id.txt_DoseGiven);
        btn_update = (Button) rootView.findViewById(R.id.btn_given);
        btn_delete = (Button) rootView.findViewById(R.id.btn_deletebrand);
        buttonlayout = (LinearLayout) rootView.findViewById(R.id.buttonlayout);
        // Country names from resources, used both as the dialog labels and to turn the chosen
        // index back into text.
        brand_country_names = this.getResources().getStringArray(R.array.country_names);

        // Extras from the brands list: the brand's display values, its id and the names of its
        // linked vaccines.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            b_name = b.getString("brandname");
            c_name = b.getString("companyname");
            v_type = b.getString("vac_type");
            b_country = b.getString("brand_country");
            v_vaccines = b.getString("vaccines");
            s_brand_id = b.getString("brand_id");
            vac_names = b.getStringArrayList("Vaccine_Names");
        }
        // Replaces the Product_Details title set earlier with the brand's own name.
        getSupportActionBar().setTitle(b_name);


        brandname.setText(b_name);
        company_name.setText(c_name);
        vaccine_type.setText(v_type);
        brand_country.setText(b_country);
        vaccines.setText(v_vaccines);
        Log.d("vaccines", v_vaccines);


        List<CharSequence> types = new ArrayList<CharSequence>();
        new VrBrandAdapter(UpdateMyBrandProductDetails.this).Open();

        batch_nos = new String[] {};

        // Vaccine store opened with the same false flag that is later passed to fetchAllVaccines
        // and fetchVaccineByVacName.
        Vac_ReminderDBAdapter vacDbAdapter = new Vac_ReminderDBAdapter(this);
        vacDbAdapter.Open(false);
        //Add vaccine types to list of CharSequence
        for (int i = 0; i < vac_type.length; i++) {
            types.add(new String(vac_type[i]));
        }
        //Convert CharSequence to Array of CharSequence
        final CharSequence[] items = types.toArray(new CharSequence[types
                .size()]);
        // Opens a single-choice list with nothing preselected (-1); picking index 1, for example,
        // writes "Syringe" into the view and closes the dialog at once, with no confirm button.
        vaccine_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(UpdateMyBrandProductDetails.this)
                        .setTitle(getResources().getString(R.string.Select_Vaccine_Type))
                        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int item) {
                                vaccine_type.setText(vac_type[item].toString());
                                dialog.dismiss();//dismiss the alertbox after chois
                            }
                        })
                        .create()
                        .show();
            }
        });


        List<CharSequence> countries = new ArrayList<CharSequence>();

        //Add country names to list of CharSequence
        for (int i = 0; i < brand_country_names.length; i++) {
            countries.add(new String(brand_country_names[i]));
        }
        //Convert CharSequence to Array of CharSequence
        final CharSequence[] countries_item = countries.toArray(new CharSequence[countries
                .size()]);
        // Same pattern as the vaccine type dialog, but over brand_country_names; the chosen index
        // i writes brand_country_names[i] into the view.
        brand_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(UpdateMyBrandProductDetails.this)
                        .setTitle(getResources().getString(R.string.Select_Country_Name))
                        .setSingleChoiceItems(countries_item, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int item) {
                                brand_country.setText(brand_country_names[item].toString());
                                dialog.dismiss();//dismiss the alertbox after chois
                            }
                        })
                        .create()
                        .show();
            }
        });


        // Loads every local vaccine and copies the vaccine_name column row by row with
        // moveToPosition, so vaccine_names follows the cursor's order.
        Cursor cursor = vacDbAdapter.fetchAllVaccines(false);
        if (cursor != null) {

            if (cursor.getCount() != 0) {
                vaccine_names = new String[cursor.getCount()];
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    vaccine_names[i] = cursor.getString(cursor
                            .getColumnIndex("vaccine_name"));
                }
            } else {
                // With no local vaccines the vaccines view shows the No_Vaccine_Present text
                // instead of the brand's linked names.
                vaccines.setText(getResources().getString(R.string.No_Vaccine_Present));
            }
        }

        // Copies vaccine_names into the CharSequence array that the multi-choice dialog needs,
        // keeping the same indexes.
        List<CharSequence> list = new ArrayList<CharSequence>();
        //Add all vaccine names to list of CharSequence
        for (int i = 0; i < vaccine_names.length; i++) {
            list.add(new String(vaccine_names[i]));
        }
        //Convert CharSequence to Array of CharSequence
        final CharSequence[] items1 = list.toArray(new CharSequence[list
                .size()]);

        // Pre-check the vaccines already linked to this brand
        final boolean[] checkedItems = new boolean[vaccine_names.length];
        // Pre-checks each local vaccine whose name appears in vac_names; for vaccine_names
        // ["A","B","C"] and vac_names ["C","A"], checkedItems becomes [true,false,true]. The
        // nested loop costs vaccine_names.length times vac_names.size() string comparisons.
        for (int i = 0; i < vaccine_names.length; i++) {
            for (int j = 0; j < vac_names.size(); j++) {
                if (vaccine_names[i].toString().equals(vac_names.get(j).toString())) {
                    checkedItems[i] = true;
                }
            }
            if (!checkedItems[i]) {
                checkedItems[i] = false;
            }
        }
        selecteditems = new ArrayList<String>();
        // After this line selecteditems and vac_names are the same list object, so toggles in the
        // dialog and the clear() after a successful update also change vac_names.
        selecteditems = vac_names;

        // Opens a non-cancelable multi-choice dialog over all local vaccines. AlertDialog writes
        // each toggle back into checkedItems, so reopening it shows the last checked state.
        vaccines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateMyBrandProductDetails.this);
                builder.setTitle(getResources().getString(R.string.Select_Vacciness));
                builder.setCancelable(false);
                builder.setMultiChoiceItems(items1, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which, boolean isChecked) {
                                //when user clicks on check option
                                if (isChecked) {
                                    //if the vaccine is not already in selecteditems
                                    if (!selecteditems.contains(items1[which].toString())) {
                                        selecteditems.add(items1[which].toString());
                                    }
                                }
                                //when user unclicks the check option
                                else if (selecteditems.contains(items1[which].toString())) {
                                    selecteditems.remove(items1[which].toString());
                                }
                            }

                        });

                // Joins the selected names with commas in list order; ["A","C"] shows "A,C". An
                // empty list instead shows No_Vaccines_Selected and clears the view, which makes
                // showResult reject the update as a missing field.
                builder.setPositiveButton(getResources().getString(R.string.Add_Vaccines),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String item = "";
                                for (int i = 0; i < selecteditems.size(); i++) {
                                    if (item.equals("")) {
                                        item = selecteditems.get(i).toString();
                                    } else {
                                        item = item + "," + selecteditems.get(i).toString();
                                    }
                                }
                                if (selecteditems.size() != 0) {
                                    vaccines.setText(item);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateMyBrandProductDetails.this);
                                    builder.setMessage(getResources().getString(R.string.No_Vaccines_Selected));
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(getResources().getString(R.string.OK),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    vaccines.setText("");
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                    builder.create().show();
                                }
                            }
                        });
                // Closes without restoring anything; toggles made in the dialog are already
                // applied to selecteditems and checkedItems, so they stay.
                builder.setNegativeButton(getResources().getString(R.string.Dont_Add),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });


        btn_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The view argument is passed on but showResult does not read it.
                showResult(v);
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the brand id from the extras, not any edited field.
                delete(s_brand_id);
            }
        });
    }

    public static final String TAG = "UpdateMyBrandProductDetails";

    /**
     * Created while the activity is constructed on the main thread, so runnables posted through
     * drawableCallback run on the main looper.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Routes a drawable's redraw requests to the action bar, which takes the drawable as its
     * background on each invalidation; animation steps are scheduled through handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawable scheduling times are in uptime milliseconds, which is the same time base
            // Handler.postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Checks five fields in order: brand name, company, vaccines, country and vaccine type. The
     * first one that is blank after trimming shows the All_fields_required toast, and nothing is
     * sent. When all five are filled, a progress dialog opens and a worker thread sends the update
     * and applies the reply.
     */
    void showResult(View v) {
        if (!brandname.getText().toString().trim().equals("")) {
            if (!company_name.getText().toString().trim().equals("")) {
                if (!vaccines.getText().toString().trim().equals("")) {
                    if (!brand_country.getText().toString().trim().equals("")) {
                        if (!vaccine_type.getText().toString().trim().equals("")) {

                            myDialog = new ProgressDialog(UpdateMyBrandProductDetails.this);
                            myDialog.setMessage(getResources().getString(R.string.updating_brand));
                            myDialog.setCancelable(false);
                            // Cancel only closes the progress dialog; the worker thread keeps
                            // running and may still change the local tables and leave the screen.
                            myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    try {
                                        dialogInterface.dismiss();
                                    } catch (Exception ex) {
                                    }

                                }
                            });
                            myDialog.show();

                            // The network request and database work run off the main thread; every
                            // view change inside is posted with runOnUiThread, except the
                            // myDialog.dismiss calls.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!nologin) {
                                            XMLParser parser = new XMLParser();
                                            VrBrandAdapter vrBrandAdapter = new VrBrandAdapter(UpdateMyBrandProductDetails.this);
                                            vrBrandAdapter.Open();

                                            Vac_ReminderDBAdapter vacDbAdapter = new Vac_ReminderDBAdapter(UpdateMyBrandProductDetails.this);
                                            vacDbAdapter.Open(false);

                                            // Looks up each selected name in the local vaccines
                                            // and joins the first match's vaccine_id with commas;
                                            // names with no match are skipped. For ["A","C"] with
                                            // ids 3 and 7, the value is "3,7".
                                            selected_vaccine_ids = "";
                                            for (int i = 0; i < selecteditems.size(); i++) {
                                                Cursor c_vc = vacDbAdapter.fetchVaccineByVacName(selecteditems.get(i).toString(), false);
                                                if (c_vc != null) {
                                                    if (c_vc.getCount() != 0) {
                                                        c_vc.moveToFirst();
                                                        if (selected_vaccine_ids.equals("")) {
                                                            selected_vaccine_ids = c_vc.getString(c_vc.getColumnIndex("vaccine_id"));
                                                        } else {
                                                            selected_vaccine_ids = selected_vaccine_ids + "," + c_vc.getString(c_vc.getColumnIndex("vaccine_id"));
                                                        }
                                                    }
                                                }
                                            }
                                            Log.d("selected vaccine ids", selected_vaccine_ids);
                                            // Each parameter goes through the one-argument
                                            // URLEncoder.encode, so spaces become "+" and the
                                            // commas in brand_vaccines become "%2C".
                                            xml = parser.getXmlFromUrl(UpdateVRBrandUrl + "?user_email=" + URLEncoder.encode(uemail) + "&brand_id="
                                                    + URLEncoder.encode(s_brand_id) + "&brand_name="
                                                    + URLEncoder.encode(brandname.getText().toString().trim()) + "&company_name="
                                                    + URLEncoder.encode(company_name.getText().toString().trim())
                                                    + "&vac_type=" + URLEncoder.encode(vaccine_type.getText().toString().trim())
                                                    + "&brand_country=" + URLEncoder.encode(brand_country.getText().toString().trim())
                                                    + "&brand_vaccines=" + URLEncoder.encode(selected_vaccine_ids));

                                            Log.d("URL", UpdateVRBrandUrl + "?user_email=" + URLEncoder.encode(uemail) + "&brand_id="
                                                    + URLEncoder.encode(s_brand_id) + "&brand_name="
                                                    + URLEncoder.encode(brandname.getText().toString().trim()) + "&company_name="
                                                    + URLEncoder.encode(company_name.getText().toString().trim())
                                                    + "&vac_type=" + URLEncoder.encode(vaccine_type.getText().toString().trim())
                                                    + "&brand_country=" + URLEncoder.encode(brand_country.getText().toString().trim())
                                                    + "&brand_vaccines=" + URLEncoder.encode(selected_vaccine_ids));
                                            Document doc = parser.getDomElement(xml); // getting DOM element
                                            // Only the first Update_Brand element of the reply is
                                            // read.
                                            NodeList nl = doc.getElementsByTagName("Update_Brand");
                                            Log.d("parser", String.valueOf(nl.getLength()));
                                            if (nl.getLength() != 0) {
                                                Element e = (Element) nl.item(0);
                                                Log.d("parser", parser.getValue(e, "Sucess").toString());
                                                // The reply spells the flag element "Sucess"; the
                                                // update counts as accepted only when its trimmed
                                                // text is exactly "True".
                                                if (parser.getValue(e, "Sucess").toString().trim().equals("True")) {
                                                    // Clears this brand's local vaccine links before
                                                    // re-inserting the ones the reply returns, so the
                                                    // local links match the server's list instead of
                                                    // being merged with it.
                                                    vrBrandAdapter.deleteVaccineWhereBrandIdFromBrandVaccines(s_brand_id);
                                                    selecteditems.clear();

                                                    NodeList nl_vc = doc.getElementsByTagName("brand_vaccine");
                                                    Log.d("parser", String.valueOf(nl_vc.getLength()));
                                                    // The screen closes only when the reply lists at
                                                    // least one brand_vaccine row.
                                                    if (nl_vc.getLength() != 0) {
                                                        for (int i = 0; i < nl_vc.getLength(); i++) {
                                                            Element e_vc = (Element) nl_vc.item(i);
                                                            String brand_vacid = parser.getValue(e_vc, "brand_vacid");
                                                            String vaccine_id = parser.getValue(e_vc, "vaccine_id");
                                                            Log.d("brand_vacid", brand_vacid);
                                                            Log.d("brand_id_ab", brand_id_ab);
                                                            Log.d("vaccine_id", vaccine_id);
                                                            // Stores each returned link under this screen's
                                                            // brand id with the server's brand_vacid and
                                                            // vaccine_id.
                                                            vrBrandAdapter.insertIntoBrandVaccinesTable(brand_vacid, s_brand_id, vaccine_id);
                                                        }
                                                        try {
                                                            // The three posts run in order on the main thread:
                                                            // first the message changes and Cancel is disabled,
                                                            // then this screen finishes and the list opens with
                                                            // refresh "true", and finally the progress dialog is
                                                            // dismissed.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    myDialog.setMessage("Refreshing Products list.....");
                                                                    myDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                                                                }
                                                            });
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    finish();
                                                                    Intent i = new Intent(UpdateMyBrandProductDetails.this, MyBrandsTabStripFragment.class);
                                                                    i.putExtra("refresh", "true");
                                                                    startActivity(i);
                                                                }
                                                            });
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    myDialog.dismiss();
                                                                }
                                                            });
                                                        } catch (Exception e1) {
                                                            Log.d("Message", e1.getMessage());
                                                        }
                                                    }
                                                } else {
                                                    // On a refused update the server's Message is shown;
                                                    // OK opens the brands list with refresh "true" but
                                                    // leaves this screen open.
                                                    final String message = parser.getValue(e, "Message").toString();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            new AlertDialog.Builder(UpdateMyBrandProductDetails.this)
                                                                    .setCancelable(false)
                                                                    .setTitle(getResources().getString(R.string.Product_Details))
                                                                    .setMessage(message)
                                                                    .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent i = new Intent(UpdateMyBrandProductDetails.this, MyBrandsTabStripFragment.class);
                                                                            i.putExtra("refresh", "true");
                                                                            startActivity(i);
                                                                            dialog.dismiss();
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            }
                                        } else {
                                            // With no stored login nothing is sent; the progress
                                            // dialog is closed and the user is asked to log in.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        myDialog.dismiss();
                                                    } catch (Exception e) {
                                                    }
                                                    Toast toast = Toast.makeText(UpdateMyBrandProductDetails.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                }
                                            });
                                        }
                                    } catch (Exception ex) {
                                        // Any exception in the run, including a failed download or
                                        // parse, ends here and shows the same limited-connectivity
                                        // message.
                                        try {
                                            myDialog.dismiss();
                                        } catch (Exception e) {

                                        }
                                        ex.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new AlertDialog.Builder(UpdateMyBrandProductDetails.this)
                                                        .setTitle(getResources().getString(R.string.Product_Details))
                                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        })
                                                        .show();
                                            }
                                        });

                                    }
                                }
                            }).start();

                        } else {
                            Toast toast = Toast.makeText(UpdateMyBrandProductDetails.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(UpdateMyBrandProductDetails.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(UpdateMyBrandProductDetails.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(UpdateMyBrandProductDetails.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(UpdateMyBrandProductDetails.this, getResources().getString(R.string.All_fields_required), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Rereads the login state exactly as onCreate does, but without startManagingCursor, then asks
     * for confirmation. On Yes, a worker thread calls the remove endpoint and, when the reply's
     * "Sucess" is "True", deletes the brand from the local tables and returns to the list. A
     * refusal or a missing Remove_Brand element throws into the shared catch, which shows the
     * connectivity message.
     */
    public void delete(String brand_id) {
        ChkLogin = new LoginDBAdapter(UpdateMyBrandProductDetails.this);
        ChkNewLogin = new ProfileDBAdapter(UpdateMyBrandProductDetails.this);
        ChkLogin.Open();

        {
            Cursor cur = ChkLogin.fetchalllogin();
            if (cur.getCount() == 0) {
                nologin = true;
            } else {
                uemail = cur.getString(cur.getColumnIndex("Email_Id"));
                ChkNewLogin.Open();
                Cursor cursor1 = ChkNewLogin.fetchallProfileDetails();
                if (cursor1.getCount() != 0) {
                    if (cursor1.getString(cursor1.getColumnIndex("parent")).equals("True")) {//parent login
                        parentlogin = true;
                    }
                }
            }
        }
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateMyBrandProductDetails.this);
            builder.setMessage(getResources().getString(R.string.remove_brand_ques));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.Yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            myDialog = new ProgressDialog(UpdateMyBrandProductDetails.this);
                            myDialog.setMessage(getResources().getString(R.string.deleting_brand));

                            myDialog.setCancelable(false);
                            myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    try {
                                        dialogInterface.dismiss();
                                    } catch (Exception ex) {
                                    }

                                }
                            });
                            myDialog.show();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        XMLParser parser = new XMLParser();

                                        vrBrandAdapter = new VrBrandAdapter(UpdateMyBrandProductDetails.this);
                                        vrBrandAdapter.Open();

                                        Vac_ReminderDBAdapter vacDbAdapter = new Vac_ReminderDBAdapter(UpdateMyBrandProductDetails.this);
                                        vacDbAdapter.Open(false);

                                        // Here uemail and brand_id are appended as they are,
                                        // without URLEncoder.
                                        xml = parser.getXmlFromUrl(RemoveBrandURL + "?user_email=" + uemail + "&brand_id=" + brand_id);

                                        Log.d("URL", RemoveBrandURL + "?user_email=" + uemail + "&brand_id=" + brand_id);

                                        Document doc = parser.getDomElement(xml); // getting DOM element
                                        NodeList nl = doc.getElementsByTagName("Remove_Brand");
                                        Log.d("parser", String.valueOf(nl.getLength()));
                                        if (nl.getLength() != 0) {
                                            Element e = (Element) nl.item(0);
                                            Log.d("parser", parser.getValue(e, "Sucess").toString());
                                            if (parser.getValue(e, "Sucess").toString().trim().equals("True")) {

                                                // Removes the brand name row, its vaccine links and
                                                // its stock rows, then calls
                                                // updateVaccineGivenWhereBrandId with false for this
                                                // brand id in the vaccine store.
                                                vrBrandAdapter.deleteBrandWhereBrandIdFromVRBrandNames(brand_id);
                                                vrBrandAdapter.deleteVaccineWhereBrandIdFromBrandVaccines(brand_id);
                                                vrBrandAdapter.deleteBrandWhereBrandIdFromVRBrandStock(brand_id);
                                                vacDbAdapter.updateVaccineGivenWhereBrandId(brand_id, false);
                                                try {
                                                    myDialog.dismiss();
                                                } catch (Exception ex) {
                                                }
                                                try {
                                                    myDialog.dismiss();
                                                } catch (Exception ex) {
                                                }
                                                // dialog is the confirmation dialog captured by the
                                                // Yes listener; the brands list then opens with
                                                // refresh "true".
                                                dialog.dismiss();
                                                finish();
                                                Intent i = new Intent(UpdateMyBrandProductDetails.this, MyBrandsTabStripFragment.class);
                                                i.putExtra("refresh", "true");
                                                startActivity(i);
                                            } else {
                                                // Throwing routes a refused removal to the same
                                                // catch block as a network failure, so the user sees
                                                // one message for both.
                                                throw new Exception("Brand not removed");
                                            }
                                        } else {
                                            throw new Exception("Brand not removed");
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            myDialog.dismiss();
                                        } catch (Exception ex1) {
                                        }
                                        ex.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new AlertDialog.Builder(UpdateMyBrandProductDetails.this)
                                                        .setTitle(getResources().getString(R.string.My_Stock))
                                                        .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))
                                                        .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .show();
                                            }
                                        });

                                    }
                                }
                            }).start();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.No),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                dialog.dismiss();
                            } catch (Exception exception) {
                            }

                        }
                    });
            builder.create().show();
        }
    }


    /**
     * Opens a date-only picker for the purchase date, starting at the date shown in purchase_date.
     * When that text does not parse as "dd MMM, yyyy", cal keeps the current date. The allowed
     * range runs from 25 years before now (max_dob_cal) up to now (min_dob_cal); the two names are
     * passed in that order as getOptions' min_date and max_date.
     */
    public void OpenGivenPicker() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        // The chosen date comes back through mFragmentCallback1, which writes purchase_date.
        pickerFrag.setCallback(mFragmentCallback1);

        Date date = null;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
        try {
            date = output.parse(purchase_date.getText().toString());
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag", String.valueOf(date));

        int sYear = cal.get(Calendar.YEAR);
        int sMonth = cal.get(Calendar.MONTH);
        int sDay = cal.get(Calendar.DAY_OF_MONTH);

        Calendar max_dob_cal = Calendar.getInstance();
        Log.d(" min_dob_cal", String.valueOf(max_dob_cal));
        Calendar min_dob_cal = Calendar.getInstance();
        Log.d(" max_dob_cal", String.valueOf(min_dob_cal));

        max_dob_cal.add(Calendar.YEAR, -25);
        Log.d("date1", date.getTime() + ":" + date.getMonth() + ":" + date.getDay());
        Pair<Boolean, SublimeOptions> optionsPair = getOptions(max_dob_cal.getTimeInMillis(), min_dob_cal.getTimeInMillis(), sYear, sMonth, sDay);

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
     * Same as OpenGivenPicker but for expiry_date and mFragmentCallback2, with the allowed range
     * running from now (max_dob_cal) to 25 years ahead (min_dob_cal).
     */
    public void OpenGivenPicker1() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback2);

        Date date = null;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
        try {
            date = output.parse(expiry_date.getText().toString());
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("select_tag", String.valueOf(date));

        int sYear = cal.get(Calendar.YEAR);
        int sMonth = cal.get(Calendar.MONTH);
        int sDay = cal.get(Calendar.DAY_OF_MONTH);

        Calendar max_dob_cal = Calendar.getInstance();
        Log.d(" min_dob_cal", String.valueOf(max_dob_cal));
        Calendar min_dob_cal = Calendar.getInstance();
        min_dob_cal.add(Calendar.YEAR, 25);
        Log.d(" max_dob_cal", String.valueOf(min_dob_cal));

        max_dob_cal.add(Calendar.YEAR, 0);
        Log.d("date1", date.getTime() + ":" + date.getMonth() + ":" + date.getDay());
        Pair<Boolean, SublimeOptions> optionsPair = getOptions(max_dob_cal.getTimeInMillis(), min_dob_cal.getTimeInMillis(), sYear, sMonth, sDay);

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
     * Last values picked in either date picker; both callbacks write these shared fields before
     * formatting.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    String mRecurrenceOption;
    String mRecurrenceRule;
    /**
     * Turns a picked date into "dd MMM, yyyy" text for purchase_date. The picker's month is
     * zero-based, so 1 is added before building "M/d/yyyy"; for month 2 and day 5 that is
     * "3/5/year", which parses with MM/dd/yyyy and is reformatted to "05 Mar, year" in an English
     * locale.
     */
    SublimePickerFragment.Callback mFragmentCallback1 = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onDateTimeRecurrenceSet(int year,
                                            int month, int day,
                                            int hour, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            mYear = year;
            mMonth = month;
            mDay = day;
            mHour = hour;
            mMinute = minute;
            // "n/a" stands in when the picker gives no recurrence option or rule.
            mRecurrenceOption = (recurrenceOption != null) ? recurrenceOption.name() : "n/a";
            mRecurrenceRule = (recurrenceRule != null) ? recurrenceRule : "n/a";

            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat df1 = new SimpleDateFormat("dd MMM, yyyy");
            Date date = null;
            String date_str = String.valueOf(mMonth + 1) + "/" + String.valueOf(mDay) + "/" + String.valueOf(mYear);
            try {
                date = df.parse(date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_str = df1.format(date);

            purchase_date.setText(date_str);
        }
    };

    /**
     * Same conversion as mFragmentCallback1, but the result goes into expiry_date.
     */
    SublimePickerFragment.Callback mFragmentCallback2 = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onDateTimeRecurrenceSet(int year,
                                            int month, int day,
                                            int hour, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            mYear = year;
            mMonth = month;
            mDay = day;
            mHour = hour;
            mMinute = minute;
            mRecurrenceOption = (recurrenceOption != null) ? recurrenceOption.name() : "n/a";
            mRecurrenceRule = (recurrenceRule != null) ? recurrenceRule : "n/a";

            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat df1 = new SimpleDateFormat("dd MMM, yyyy");
            Date date = null;
            String date_str = String.valueOf(mMonth + 1) + "/" + String.valueOf(mDay) + "/" + String.valueOf(mYear);
            try {
                date = df.parse(date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_str = df1.format(date);

            expiry_date.setText(date_str);
        }
    };

    /**
     * Parses a "day month, year" string and returns it in "yyyy-MM-dd'T'HH:mm:ss.SSS" form at
     * midnight. When parsing months, SimpleDateFormat accepts both full and short month names, so
     * "05 March, year" becomes "year-03-05T00:00:00.000".
     */
    private String ConvertDate(String d_str) {
        SimpleDateFormat input = new SimpleDateFormat("dd MMMMM, yyyy");
        Date date = null;
        try {
            date = input.parse(d_str);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String formated_date = output.format(date);
        return formated_date;
    }

    /**
     * Parses a "yyyy-MM-dd'T'HH:mm:ss" string and returns "dd MMM, yyyy". DateFormat.parse(String)
     * only needs the pattern to match a prefix, so trailing text such as ".000" after the seconds
     * is ignored.
     */
    private String ConvertDateReverse(String d_str) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = input.parse(d_str);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
        String formated_date = output.format(date);
        return formated_date;
    }

    /**
     * Replaces every 'T' with a space and parses the result as "yyyy-MM-dd HH:mm:ss". A parse
     * failure is printed and null is returned.
     */
    private Date ConvertToDate(String date_string) {

        Date given_date = null;
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        date_string = date_string.trim().replace('T', ' ');

        try {
            given_date = outputFormat.parse(date_string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return given_date;
    }

    /**
     * Builds date-only picker options with the allowed range [min_date, max_date] and the initial
     * year, zero-based month and day. The first value of the returned pair is always true, so the
     * validity checks in both picker methods never return early.
     */
    Pair<Boolean, SublimeOptions> getOptions(long min_date, long max_date, int sYear, int sMonth, int sDay) {
        SublimeOptions options = new SublimeOptions();
        int displayOptions = 0;

        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER;
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDateRange(min_date, max_date);

        options.setDisplayOptions(displayOptions);
        options.setDateParams(sYear, sMonth, sDay);

        return new Pair<>(true, options);
    }

    /**
     * Back opens the brands list with refresh "false" and finishes this screen before the key
     * event is passed on to the parent handler; other keys go straight to that handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                final Intent i = new Intent(UpdateMyBrandProductDetails.this, MyBrandsTabStripFragment.class);
                i.putExtra("refresh", "false");
                startActivity(i);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
