/*
 * Shows the stored user profile, lets the user switch into an edit mode, and sends edits to three
 * remote update endpoints. onCreate fills the form from the first row of the local profile table,
 * hides empty rows and groups, and wires the click handlers. img_edit unlocks the fields by
 * restoring key listeners kept in each view's tag, and img_cancel locks them again and redraws the
 * saved values. img_save checks the form and starts a background thread that sends the personal,
 * geographic and professional updates in that order, writes each reply into the local database,
 * and closes the screen only when all three succeed. A photo goes from showpickdialog through
 * camera or gallery results in onActivityResult to a square crop, and the crop output is shown in
 * person_photo.
 */
package bramevel.VacReminder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.KeyListener;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * Every helper below works on the views bound in onCreate, so onCreate must run before any click
 * handler, picker callback or activity result can touch them.
 */
public class View_Complete_Profile extends AppCompatActivity {
    /**
     * txt_mobile_number shows and edits the date of birth in "dd MMM, yyyy" form, and save and
     * cancel treat it that way; the phone number itself is kept only in the mobile_number string.
     */
    EditText txt_person_name_first, txt_person_name_last, txt_mobile_number, txt_doc_regno, txt_address, txt_state_name,
            txt_city_name, txt_pin_code;
    /**
     * Endpoint for the personal-details update. img_save appends URL-encoded query parameters and
     * expects an XML reply holding an UpdateProfile element.
     */
    String CreateProfileURL = "https://www.profile-service.example/android_apps/Account/CreateProfile/Update/update_profile.aspx";
    /**
     * Endpoint for the address update. It is called second, after the personal request, with the
     * address fields and the account email as parameters.
     */
    String CreateGeoURL = "https://www.profile-service.example/android_apps/Account/CreateProfile/Update/update_geo.aspx";
    /**
     * Endpoint for the profession update. It is called last, with the profession, speciality and
     * registration number texts plus the account email.
     */
    String CreateProfessionURL = "https://www.profile-service.example/android_apps/Account/CreateProfile/Update/update_profession.aspx";
    /**
     * These three are TextViews, not EditTexts, because their values come only from the
     * single-choice pickers set up in onCreate.
     */
    TextView txt_speciality, txt_profession, txt_country_name;
    /**
     * Holds the values loaded from the first profile row. img_cancel reuses them to restore the
     * form. img_save sends title, email, country_code and mobile_number unchanged from here. When
     * parent equals "true" (case and surrounding spaces ignored), the professional group stays
     * hidden and its fields are not required.
     */
    String title, name, mobile_number, email, dob, speciality, profession, doc_regno, address, city, state, pincode,
            country_name, country_code, parent, str_FirstName, str_LastName;
    /**
     * The three group layouts and the per-field row layouts. A row is hidden when its stored value
     * is empty, and a group is hidden when all of its values are empty.
     */
    LinearLayout personal_details_layout, profession_detail_layout, geographic_detail_layout, name_linear, number_linear,
            speciality_linear, profession_linear, docregno_linear, address_linear, state_linear, city_linear,
            pincode_linear, country_linear;
    /**
     * Whether img_save is visible is the edit-mode flag: the pickers and photo taps only act while
     * it is shown.
     */
    ImageView person_photo, back_img, img_edit, img_cancel, img_save;
    /**
     * Parallel arrays read from resources. The country picker lists countrynames by index, and
     * countrycodes only sets how many entries are taken.
     */
    String[] countrynames, countrycodes;
    ProfileDBAdapter profileDBAdapter;
    /**
     * dialog1 is the progress dialog for a save. The background thread's result callbacks dismiss
     * it on the UI thread.
     */
    ProgressDialog myDialog, dialog1;

    /**
     * Options for loading the server copy of the photo. The your_photo placeholder shows while
     * loading, for an empty URI and on failure. Caching in memory and on disc is off, so each
     * display fetches the image again. EXIF rotation is applied, and RGB_565 uses two bytes per
     * pixel.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.your_photo)
            .showImageForEmptyUri(R.drawable.your_photo)
            .showImageOnFail(R.drawable.your_photo)
            .cacheInMemory(false)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    ImageLoader imageLoader;
    /**
     * PICK_FROM_CAMERA and CAMERA_PERMISSION_REQUEST_CODE are both 1, but they arrive through
     * different callbacks, onActivityResult and onRequestPermissionsResult, so they are never
     * compared with each other.
     */
    private static final int PICK_FROM_CAMERA = 1, PICK_FROM_GALLERY = 3;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    /**
     * showpickdialog compares the current photo against this field, and Remove_photo and
     * handleCrop assign it. onCreate declares a local variable with the same name, so the
     * placeholder drawable loaded there is not stored here.
     */
    Drawable res;
    /**
     * Content Uri created before the camera starts. The camera writes the full-size picture to it,
     * and onActivityResult reads it back, so it must keep its value until the result arrives.
     */
    Uri imageUri;

    /**
     * Filled by the date picker callback. mMonth is zero-based as delivered, and updateInfoView
     * adds 1 before formatting.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    String mRecurrenceOption;
    String mRecurrenceRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds and before any findViewById below.
        setContentView(R.layout.view_complete_profile);

        ButterKnife.bind(this);
        // Above SDK 19 the app draws the status bar background itself and tints it with
        // colorPrimaryDark; the translucent flag is cleared so the colour is not overridden.
        if (Build.VERSION.SDK_INT > 19) {
            Window w = this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The ImageLoader singleton is initialised here with default settings, before the
        // displayImage call further down in this method uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(View_Complete_Profile.this));

        txt_person_name_first = (EditText) findViewById(R.id.txt_person_name_first);
        txt_person_name_last = (EditText) findViewById(R.id.txt_person_name_last);
        txt_mobile_number = (EditText) findViewById(R.id.txt_mobile_number);

        txt_speciality = (TextView) findViewById(R.id.txt_speciality);
        txt_profession = (TextView) findViewById(R.id.txt_profession);
        txt_doc_regno = (EditText) findViewById(R.id.txt_doc_regno);
        txt_address = (EditText) findViewById(R.id.txt_address);
        txt_state_name = (EditText) findViewById(R.id.txt_state_name);
        txt_city_name = (EditText) findViewById(R.id.txt_city_name);
        txt_pin_code = (EditText) findViewById(R.id.txt_pin_code);
        txt_country_name = (TextView) findViewById(R.id.txt_country_name);

        personal_details_layout = (LinearLayout) findViewById(R.id.personal_details_layout);
        profession_detail_layout = (LinearLayout) findViewById(R.id.profession_detail_layout);
        geographic_detail_layout = (LinearLayout) findViewById(R.id.geographic_detail_layout);
        name_linear = (LinearLayout) findViewById(R.id.name_linear);
        number_linear = (LinearLayout) findViewById(R.id.number_linear);
        speciality_linear = (LinearLayout) findViewById(R.id.speciality_linear);
        profession_linear = (LinearLayout) findViewById(R.id.profession_linear);
        docregno_linear = (LinearLayout) findViewById(R.id.docregno_linear);
        address_linear = (LinearLayout) findViewById(R.id.address_linear);
        state_linear = (LinearLayout) findViewById(R.id.state_linear);
        city_linear = (LinearLayout) findViewById(R.id.city_linear);
        pincode_linear = (LinearLayout) findViewById(R.id.pincode_linear);
        country_linear = (LinearLayout) findViewById(R.id.country_linear);
        person_photo = (ImageView) findViewById(R.id.person_photo);
        back_img = (ImageView) findViewById(R.id.back_img);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_save = (ImageView) findViewById(R.id.img_save);

        // Store each field's key listener in its tag so editing can be re-enabled later
        txt_person_name_first.setTag(txt_person_name_first.getKeyListener());
        // With a null key listener the EditText still shows its text but ignores typing, which is
        // the read-only view mode. The original listener kept in the tag is what img_edit
        // restores.
        txt_person_name_first.setKeyListener(null);
        txt_person_name_last.setTag(txt_person_name_last.getKeyListener());
        txt_person_name_last.setKeyListener(null);
        txt_mobile_number.setTag(txt_mobile_number.getKeyListener());
        txt_mobile_number.setKeyListener(null);
        // The birth-date field is also disabled, so it takes no clicks in view mode; img_edit
        // enables it again.
        txt_mobile_number.setEnabled(false);
        txt_doc_regno.setTag(txt_doc_regno.getKeyListener());
        txt_doc_regno.setKeyListener(null);
        txt_address.setTag(txt_address.getKeyListener());
        txt_address.setKeyListener(null);
        txt_state_name.setTag(txt_state_name.getKeyListener());
        txt_state_name.setKeyListener(null);
        txt_city_name.setTag(txt_city_name.getKeyListener());
        txt_city_name.setKeyListener(null);
        txt_pin_code.setTag(txt_pin_code.getKeyListener());
        txt_pin_code.setKeyListener(null);

        profileDBAdapter = new ProfileDBAdapter(View_Complete_Profile.this);
        // The adapter must be opened before fetchallProfileDetails is called. Only the first
        // returned row is read below.
        profileDBAdapter.Open();
        Cursor profileCursor = profileDBAdapter.fetchallProfileDetails();
        Log.d("profile_cursor_count", String.valueOf(profileCursor.getCount()));
        // With zero rows, none of the string fields are loaded and the form stays blank, while the
        // handlers set up below still read those fields.
        if (profileCursor.getCount() != 0 && profileCursor != null) {
            profileCursor.moveToFirst();
            // Columns are looked up by name, so a renamed column makes getColumnIndex return -1
            // and the read fails.
            name = profileCursor.getString(profileCursor.getColumnIndex("username"));
            mobile_number = profileCursor.getString(profileCursor.getColumnIndex("mobno"));
            speciality = profileCursor.getString(profileCursor.getColumnIndex("speciality"));
            profession = profileCursor.getString(profileCursor.getColumnIndex("profession"));
            doc_regno = profileCursor.getString(profileCursor.getColumnIndex("doctorregno"));
            address = profileCursor.getString(profileCursor.getColumnIndex("address"));
            city = profileCursor.getString(profileCursor.getColumnIndex("city"));
            state = profileCursor.getString(profileCursor.getColumnIndex("state"));
            pincode = profileCursor.getString(profileCursor.getColumnIndex("pin"));
            country_name = profileCursor.getString(profileCursor.getColumnIndex("country"));
            dob = profileCursor.getString(profileCursor.getColumnIndex("dob"));
            email = profileCursor.getString(profileCursor.getColumnIndex("email"));
            title = profileCursor.getString(profileCursor.getColumnIndex("title"));
            country_code = profileCursor.getString(profileCursor.getColumnIndex("country_code"));
            parent = profileCursor.getString(profileCursor.getColumnIndex("parent"));
            str_FirstName = profileCursor.getString(profileCursor.getColumnIndex("firstname"));
            str_LastName = profileCursor.getString(profileCursor.getColumnIndex("lastname"));

            // The stored date is in MM/dd/yyyy form and is shown as dd MMM, yyyy. For example,
            // "03/15/1990" is parsed and displayed as "15 Mar, 1990", with the month name taken
            // from the default locale. An empty dob hides the birth-date row instead.
            if (!dob.equals("")) {
                DateFormat inputformat = new SimpleDateFormat("MM/dd/yyyy");
                DateFormat outputformat = new SimpleDateFormat("dd MMM, yyyy");
                Date date = null;
                try {
                    date = inputformat.parse(dob);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String str = outputformat.format(date);
                txt_mobile_number.setText(str);
            } else {
                number_linear.setVisibility(View.GONE);
            }
            // Each optional field either fills its view or hides its row. The same sequence is
            // repeated in img_cancel, so the two copies must be changed together.
            if (!speciality.equals("")) {
                txt_speciality.setText(speciality);
            } else {
                speciality_linear.setVisibility(View.GONE);
            }
            if (!profession.equals("")) {
                txt_profession.setText(profession);
            } else {
                profession_linear.setVisibility(View.GONE);
            }
            if (!doc_regno.equals("")) {
                txt_doc_regno.setText(doc_regno);
            } else {
                docregno_linear.setVisibility(View.GONE);
            }
            if (!address.equals("")) {
                txt_address.setText(address);
            } else {
                address_linear.setVisibility(View.GONE);
            }
            if (!city.equals("")) {
                txt_city_name.setText(city);
            } else {
                city_linear.setVisibility(View.GONE);
            }
            if (!state.equals("")) {
                txt_state_name.setText(state);
            } else {
                state_linear.setVisibility(View.GONE);
            }
            if (!pincode.equals("")) {
                txt_pin_code.setText(pincode);
            } else {
                pincode_linear.setVisibility(View.GONE);
            }
            if (!country_name.equals("")) {
                txt_country_name.setText(country_name);
            } else {
                country_linear.setVisibility(View.GONE);
            }

            // The name fields are filled even when they are empty, because the name row is never
            // hidden.
            txt_person_name_first.setText(str_FirstName);
            txt_person_name_last.setText(str_LastName);

            // The professional group is hidden only when speciality, profession and registration
            // number are all empty; any one non-empty value keeps it visible.
            if (speciality.equals("") && profession.equals("") && doc_regno.equals("")) {
                profession_detail_layout.setVisibility(View.GONE);
            } else {
                Log.d("profession_layout", "not null");
            }
            // The address group is hidden only when all five location values are empty.
            if (address.equals("") && state.equals("") && city.equals("") && pincode.equals("") && country_name.equals("")) {
                geographic_detail_layout.setVisibility(View.GONE);
            } else {
                Log.d("geographic_layout", "not null");
            }
            // The profile_image column holds the image file name on the server. It is trimmed, so
            // a value made only of spaces counts as empty in the fallback check below.
            String profile_image_url = profileCursor.getString(
                    profileCursor.getColumnIndex("profile_image")).trim();

            // The bundled placeholder is drawn first, so something is shown even if neither the
            // stored blob nor the server image loads.
            String uri = "@drawable/profile";
            int loadImageId = getResources().getIdentifier(uri, null, getPackageName());
            Drawable res = getResources().getDrawable(loadImageId);
            person_photo.setImageDrawable(res);
            // imagefromurl becomes true whenever no local image could be shown: no image row, a
            // null blob, or any exception while reading.
            boolean imagefromurl = false;
            try {
                ProfileImageDBAdapter profileImageDBAdapter = new ProfileImageDBAdapter(View_Complete_Profile.this);
                profileImageDBAdapter.Open();
                Cursor imageCursor = profileImageDBAdapter.fetchallProfileDetails();
                if (imageCursor != null && imageCursor.getCount() != 0) {
                    imageCursor.moveToFirst();
                    byte b[] = imageCursor.getBlob(imageCursor.getColumnIndex("image_data"));
                    if (b != null) {
                        // These options set a 16 KB decode buffer and mark the pixels purgeable.
                        // Because maxHeight stays 0, neither sample-size branch runs and the blob
                        // is decoded at full size.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inTempStorage = new byte[16 * 1024];
                        options.inPurgeable = true;
                        float maxHeight = 0;
                        if (maxHeight > 4.0f) {
                            options.inSampleSize = 4;
                        } else if (maxHeight > 3.0f) {
                            options.inSampleSize = 2;
                        }
                        Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                        person_photo.setImageBitmap(bmp);
                        imagefromurl = false;
                    } else {
                        imagefromurl = true;
                    }
                }else{
                    imagefromurl=true;
                }
            } catch (Exception e) {
                imagefromurl = true;
            }
            // Fall back to the server copy when no locally stored image could be shown
            if(!profile_image_url.equals("") && imagefromurl==true){
                // The server image loads asynchronously into person_photo using the options above,
                // with the your_photo placeholder shown until it arrives.
                String url = "http://www.profile-service.example/account/profileimgs/" + profile_image_url;
                imageLoader.displayImage(url, person_photo, options);
            }
        }
        //----for speciality
        final CharSequence[] fonts_radio = {"General primary care", "Addiction Medicine",
                "Allergy/Immunology", "Anesthesiology",
                "Cardiology", "Clinical psychology",
                "Critical Care Medicine", "Dermatology",
                "Diabetes", "Emergency medicine",
                "Endocrinology", "Epidemiology",
                "Family practice", "Gastroenterology",
                "Gerontology", "Hematology", "HIV/AIDS",
                "Immunology", "Infectious diseases", "Internal medicine",
                "Interventional Cardiology", "Medical Genetics",
                "Microbiology", "Nephrology",
                "Neurology", "Neurosurgery",
                "Nutrition", "Obstetrics-gynecology",
                "Occupational medicine", "Oncology",
                "Oncology, Gynecologic", "Oncology, Hematology",
                "Oncology, Radiation", "Oncology, Surgical",
                "Ophthalmology", "Orthopaedics",
                "Otorhinolaryngology", "Pain Management",
                "Pathology", "Pediatrics",
                "Psychiatry", "Public Health",
                "Pulmonology", "Radiology",
                "Reproductive Medicine", "Rheumatology",
                "Sports Medicine", "Surgery",
                "Surgery, cardiothoracic", "Surgery, plastic", "Surgery, vascular",
                "Transplantation", "Urology",
                "Women`s Health", "Other {physician}",
                "Other {non-physician}", "Medical Director",
                "Other Health Management", "Medical Student"};
        // The speciality picker only opens in edit mode. It starts with no item checked (-1), and
        // a tap writes the chosen label into txt_speciality and closes the dialog; that text is
        // what the profession request sends.
        txt_speciality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_save.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(View_Complete_Profile.this);
                    builder.setTitle(getResources().getString(R.string.Select_your_speciality));
                    builder.setSingleChoiceItems(fonts_radio, -1,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's index in fonts_radio, so the label
                                // shown is exactly the label stored.
                                txt_speciality.setText(fonts_radio[which].toString());
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dlg = builder.create();
                    dlg.show();
                }
            }
        });
        //----for profession
        final CharSequence[] fonts_radio1 = {"Physician", "Nurse practitioner",
                "Physician assistant", "Podiatrist",
                "Chiropractor", "Pharmacist", "Dentist",
                "Registered nurse", "Medical student",
                "Nurse Anesthetist", "Nurse Midwife",
                "LPN-LVN", "Nutritionist-dietitian",
                "Physical therapist", "Psychologist",
                "Rehab specialist", "Social worker",
                "Paramedic-EMT", "Technician",
                "Other medical-clinical", "Optometrists"};
        // The profession picker works like the speciality picker but reads from fonts_radio1; its
        // chosen text becomes the profession_spin parameter on save.
        txt_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_save.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(View_Complete_Profile.this);
                    builder1.setTitle(getResources().getString(R.string.Select_your_profession));
                    builder1.setSingleChoiceItems(fonts_radio1, -1,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                txt_profession.setText(fonts_radio1[which].toString());
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dlg1 = builder1.create();
                    dlg1.show();
                }
            }
        });

        // Builds the picker list from the names array. The loop is bounded by countrycodes.length,
        // so both resource arrays need the same length and order.
        List<String> allcontries = new ArrayList<String>();
        countrynames = getResources().getStringArray(
                R.array.country_names);
        countrycodes = getResources().getStringArray(
                R.array.country_codes);
        for (int i = 0; i < countrycodes.length; i++) {
            allcontries.add(new String(countrynames[i]));
        }
        final CharSequence[] fonts_radio_mob_code = allcontries.toArray(new CharSequence[allcontries.size()]);
        // The country picker is also active only in edit mode. It writes the country name, not the
        // code, into txt_country_name, and that name is what the geographic request sends.
        txt_country_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_save.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(View_Complete_Profile.this);
                    builder2.setTitle(getResources().getString(R.string.Select_country));
                    builder2.setSingleChoiceItems(fonts_radio_mob_code, -1,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index from the dialog is used on countrynames directly, which
                            // lines up because the list was built from that array in the same
                            // order.
                            txt_country_name.setText(countrynames[which].toString());
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dlg2 = builder2.create();
                    dlg2.show();
                }
            }
        });
        // Back starts New_MyAccount and then calls onBackPressed, which finishes this screen, so
        // the account screen ends up on top.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent my_account = new Intent(View_Complete_Profile.this, New_MyAccount.class);
                startActivity(my_account);
                onBackPressed();
            }
        });
        // Edit mode: shows cancel and save instead of edit, shows the groups, unlocks the fields,
        // and makes every row visible so that empty values can be filled in.
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_cancel.setVisibility(View.VISIBLE);
                img_edit.setVisibility(View.GONE);
                img_save.setVisibility(View.VISIBLE);
                // The professional group opens only for profiles whose parent value is not "true";
                // the geographic group always opens.
                if (!parent.toLowerCase().trim().equals("true"))
                    profession_detail_layout.setVisibility(View.VISIBLE);
                geographic_detail_layout.setVisibility(View.VISIBLE);

                // The tags hold the listeners saved when the fields were locked, so the fields
                // must be locked before they are unlocked, or the tag would not hold a
                // KeyListener.
                txt_person_name_first.setKeyListener((KeyListener) txt_person_name_first.getTag());
                txt_person_name_last.setKeyListener((KeyListener) txt_person_name_last.getTag());
                txt_mobile_number.setEnabled(true);
                txt_doc_regno.setKeyListener((KeyListener) txt_doc_regno.getTag());
                txt_address.setKeyListener((KeyListener) txt_address.getTag());
                txt_state_name.setKeyListener((KeyListener) txt_state_name.getTag());
                txt_city_name.setKeyListener((KeyListener) txt_city_name.getTag());
                txt_pin_code.setKeyListener((KeyListener) txt_pin_code.getTag());

                number_linear.setVisibility(View.VISIBLE);
                speciality_linear.setVisibility(View.VISIBLE);
                profession_linear.setVisibility(View.VISIBLE);
                docregno_linear.setVisibility(View.VISIBLE);
                address_linear.setVisibility(View.VISIBLE);
                state_linear.setVisibility(View.VISIBLE);
                city_linear.setVisibility(View.VISIBLE);
                pincode_linear.setVisibility(View.VISIBLE);
                country_linear.setVisibility(View.VISIBLE);

                // Empty pickers default to the first entry of their lists, "General primary care"
                // and "Physician", so the save checks for these fields pass unless the user
                // changes them.
                if (txt_speciality.getText().toString().equals("")) {
                    txt_speciality.setText("General primary care");
                } else {
                    Log.d("txt_speciality", "not null");
                }
                if (txt_profession.getText().toString().equals("")) {
                    txt_profession.setText("Physician");
                } else {
                    Log.d("txt_profession", "not null");
                }
            }
        });
        // Cancel returns to view mode. It locks the fields again, saving the restored listeners
        // back into the tags, and then rewrites every field from the values loaded in onCreate,
        // which discards unsaved edits.
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_cancel.setVisibility(View.GONE);
                img_edit.setVisibility(View.VISIBLE);
                img_save.setVisibility(View.GONE);

                txt_person_name_first.setTag(txt_person_name_first.getKeyListener());
                txt_person_name_first.setKeyListener(null);
                txt_person_name_last.setTag(txt_person_name_last.getKeyListener());
                txt_person_name_last.setKeyListener(null);
                txt_mobile_number.setTag(txt_mobile_number.getKeyListener());
                txt_mobile_number.setKeyListener(null);
                txt_mobile_number.setEnabled(false);
                txt_doc_regno.setTag(txt_doc_regno.getKeyListener());
                txt_doc_regno.setKeyListener(null);
                txt_address.setTag(txt_address.getKeyListener());
                txt_address.setKeyListener(null);
                txt_state_name.setTag(txt_state_name.getKeyListener());
                txt_state_name.setKeyListener(null);
                txt_city_name.setTag(txt_city_name.getKeyListener());
                txt_city_name.setKeyListener(null);
                txt_pin_code.setTag(txt_pin_code.getKeyListener());
                txt_pin_code.setKeyListener(null);
                // This copies onCreate's display logic: non-empty values overwrite the edited
                // text, and rows with empty values are hidden again. Rows that edit mode made
                // visible for non-empty values stay visible.
                if (!dob.equals("")) {
                    DateFormat inputformat = new SimpleDateFormat("MM/dd/yyyy");
                    DateFormat outputformat = new SimpleDateFormat("dd MMM, yyyy");
                    Date date = null;
                    try {
                        date = inputformat.parse(dob);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String str = outputformat.format(date);
                    txt_mobile_number.setText(str);
                } else {
                    number_linear.setVisibility(View.GONE);
                }
                if (!speciality.equals("")) {
                    txt_speciality.setText(speciality);
                } else {
                    speciality_linear.setVisibility(View.GONE);
                }
                if (!profession.equals("")) {
                    txt_profession.setText(profession);
                } else {
                    profession_linear.setVisibility(View.GONE);
                }
                if (!doc_regno.equals("")) {
                    txt_doc_regno.setText(doc_regno);
                } else {
                    docregno_linear.setVisibility(View.GONE);
                }
                if (!address.equals("")) {
                    txt_address.setText(address);
                } else {
                    address_linear.setVisibility(View.GONE);
                }
                if (!city.equals("")) {
                    txt_city_name.setText(city);
                } else {
                    city_linear.setVisibility(View.GONE);
                }
                if (!state.equals("")) {
                    txt_state_name.setText(state);
                } else {
                    state_linear.setVisibility(View.GONE);
                }
                if (!pincode.equals("")) {
                    txt_pin_code.setText(pincode);
                } else {
                    pincode_linear.setVisibility(View.GONE);
                }
                if (!country_name.equals("")) {
                    txt_country_name.setText(country_name);
                } else {
                    country_linear.setVisibility(View.GONE);
                }
                // Groups are hidden again by the same all-empty rule as in onCreate; a group with
                // any value keeps the visibility edit mode gave it.
                if (speciality.equals("") && profession.equals("") && doc_regno.equals("")) {
                    profession_detail_layout.setVisibility(View.GONE);
                } else {
                    Log.d("profession_layout", "not null");
                }
                if (address.equals("") && state.equals("") && city.equals("") && pincode.equals("") && country_name.equals("")) {
                    geographic_detail_layout.setVisibility(View.GONE);
                } else {
                    Log.d("geographic_layout", "not null");
                }
            }
        });
        // Tapping the photo opens the photo options only in edit mode.
        person_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_save.getVisibility() == View.VISIBLE)
                    showpickdialog();
            }
        });
        // Save checks the fields in a fixed order. Every check after the first also requires v1,
        // so only the first missing field shows a toast. For example, with both names empty, only
        // "Enter Your First Name." appears.
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean v1 = true;
                if (txt_person_name_first.getText().toString().toLowerCase().equals("")) {
                    v1 = false;
                    Toast toastmsg = Toast.makeText(View_Complete_Profile.this, "Enter Your First Name.", Toast.LENGTH_SHORT);
                    toastmsg.setGravity(Gravity.CENTER, 0, 0);
                    toastmsg.show();
                }
                if (txt_person_name_last.getText().toString().toLowerCase().equals("") && v1) {
                    v1 = false;
                    Toast toast = Toast.makeText(View_Complete_Profile.this, "Enter Your Last Name.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // The birth date is required even though the field cannot be typed into; its text
                // comes from the stored value or the date picker.
                if (txt_mobile_number.getText().toString().toLowerCase().equals("") && v1) {
                    v1 = false;
                    Toast toast = Toast.makeText(View_Complete_Profile.this, "Enter Your Bithdate.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Speciality, profession and registration number are required only for profiles
                // whose parent value is not "true".
                if (!parent.toLowerCase().trim().equals("true")) {
                    if (txt_speciality.getText().toString().toLowerCase().equals("") && v1) {
                        v1 = false;
                        Toast toast = Toast.makeText(View_Complete_Profile.this, "Enter Speciality", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    if (txt_profession.getText().toString().toLowerCase().equals("") && v1) {
                        v1 = false;
                        Toast toast = Toast.makeText(View_Complete_Profile.this, "Enter Profession", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    if (txt_doc_regno.getText().toString().toLowerCase().equals("") && v1) {
                        v1 = false;
                        Toast toast = Toast.makeText(View_Complete_Profile.this, "Enter Doctor Registration Number.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                // City and country are required; address, state and pin code may be empty.
                if (txt_city_name.getText().toString().toLowerCase().equals("") && v1) {
                    v1 = false;
                    Toast toast = Toast.makeText(View_Complete_Profile.this, "Enter City.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                if (txt_country_name.getText().toString().toLowerCase().equals("") && v1) {
                    v1 = false;
                    Toast toast = Toast.makeText(View_Complete_Profile.this, "Enter Country.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                if (v1 == true) {
                    // When there is no active network, the click does nothing more and shows no
                    // message.
                    if (isNetworkAvailable()) {
                        dialog1 = new ProgressDialog(View_Complete_Profile.this);
                        dialog1.setMessage(getResources().getString(R.string.Updating_ur_profile));
                        // The progress dialog cannot be dismissed by back or an outside tap. Its
                        // Cancel button only dismisses the dialog.
                        dialog1.setCancelable(false);
                        dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception ex) {

                                }
                            }
                        });
                        if (dialog1 == null) {
                            dialog1 = ProgressDialog.show(View_Complete_Profile.this, getResources().getString(R.string.Please_wait), getResources().getString(R.string.Updating_ur_profile), true);
                        }
                        dialog1.show();
                        // The three requests run one after another on this thread, each inside its
                        // own try block, so a failure in one still lets the next run. Each failure
                        // dismisses the dialog and shows its own alert.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A one-element array lets the anonymous success callbacks share a
                                // counter. They run on the UI thread through runOnUiThread, so the
                                // increments never overlap. For example, if personal and
                                // geographic succeed but profession fails, the count stops at 2,
                                // an alert shows, and the screen stays open.
                                final int[] done = {0};
                                try {
                                    Bitmap bitmap = null;
                                    // The current photo is read from the ImageView as a
                                    // BitmapDrawable. Any other drawable type throws, the outer
                                    // catch runs, and the connectivity alert is shown for the
                                    // personal update.
                                    BitmapDrawable drawable = (BitmapDrawable) person_photo.getDrawable();
                                    bitmap = drawable.getBitmap();
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // PNG is lossless, so Android ignores the quality argument of
                                    // 25 for this format.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 25, stream);
                                    byte[] byteArray = stream.toByteArray();

                                    String uri = "@drawable/your_photo";
                                    int loadImageId = getResources().getIdentifier(uri, null, getPackageName());

                                    // The placeholder resource is compressed the same way, so its
                                    // byte length can be compared with the photo's.
                                    BitmapDrawable drawable1 = (BitmapDrawable) getResources().getDrawable(loadImageId);
                                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                                    drawable1.getBitmap().compress(Bitmap.CompressFormat.PNG, 25, stream1);
                                    byte[] byteArray1 = stream1.toByteArray();

                                    // Same size as the placeholder image means no photo was chosen
                                    String profile_image = "";
                                    // profile_image stays empty unless the two PNG lengths are
                                    // equal, in which case "noimage" is sent to the server.
                                    if (stream.size() == stream1.size()) {
                                        profile_image = "noimage";
                                    }
                                    Log.d("bytes_tags", "bbb::" + byteArray.length + "::org::" + byteArray1.length);
                                    // The displayed date is parsed back from "dd MMM, yyyy". If
                                    // parsing fails, date stays null and ConvertDateMMDDYYYY sends
                                    // today's date instead.
                                    DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
                                    Date date = null;
                                    try {
                                        date = dateFormat.parse(txt_mobile_number.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String dobstr = ConvertDateMMDDYYYY(date);
                                    ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(View_Complete_Profile.this);
                                    profileDBAdapter.Open();
                                    XMLParser parser = new XMLParser();
                                    String url;
                                        // uname joins the untrimmed first and last names with one
                                        // space, while firstname and lastname are sent trimmed.
                                        // The single-argument URLEncoder.encode uses the platform
                                        // default charset.
                                        url = CreateProfileURL + "?utitle=" + URLEncoder.encode(title)
                                                + "&uname=" + URLEncoder.encode(txt_person_name_first.getText().toString() + " " + txt_person_name_last.getText().toString())
                                                + "&dob=" + URLEncoder.encode(dobstr) + "&email=" + URLEncoder.encode(email) +
                                                "&councode=" + URLEncoder.encode(country_code) + "&mobile=" + URLEncoder.encode(mobile_number)
                                                + "&profile_image=" + URLEncoder.encode(profile_image)+"&firstname="+ URLEncoder.encode(txt_person_name_first.getText().toString().trim())+"&lastname="+URLEncoder.encode(txt_person_name_last.getText().toString().trim());
                                    Log.d("profile_url", url);
                                    // This network call blocks, which is why the whole save runs
                                    // off the UI thread.
                                    String xml = parser.getXmlFromUrl(url);
                                    Document doc = parser.getDomElement(xml);
                                    // The reply must contain an UpdateProfile element, and only
                                    // the first one is read. Success means its "Sucess" child,
                                    // spelled as the code requests it, trims to exactly "True".
                                    NodeList nl = doc.getElementsByTagName("UpdateProfile");
                                    if (nl.getLength() != 0) {
                                        Element e = (Element) nl.item(0);
                                        String success = parser.getValue(e, "Sucess");
                                        if (success.trim().equals("True")) {
                                            String profile_id = parser.getValue(e, "UserProfileID");
                                            String user_title = parser.getValue(e, "UserTitle");
                                            String user_name = parser.getValue(e, "UserName");
                                            String user_email = parser.getValue(e, "UserEmail");
                                            String user_mobile = parser.getValue(e, "UserMobile");
                                            parser.getValue(e, "UserDOB");
                                            String user_country_code = parser.getValue(e, "UserCountryCode");
                                            String user_profile_image = parser.getValue(e, "UserProfileImage");
                                            // getimage records whether storing the photo locally
                                            // failed. On failure, a second attempt clears the
                                            // image table, so the next onCreate loads the server
                                            // copy instead of a stale blob.
                                            boolean getimage = true;
                                            try {
                                                ProfileImageDBAdapter profileImageDBAdapter = new ProfileImageDBAdapter(View_Complete_Profile.this);
                                                profileImageDBAdapter.Open();
                                                if (byteArray != null) {
                                                    // The image table is kept to one row: insert when it
                                                    // is empty, otherwise delete every row and insert,
                                                    // keyed by the file name the server returned.
                                                    if (profileImageDBAdapter.fetchallProfileDetails().getCount() == 0) {
                                                        profileImageDBAdapter.insertDetailData(user_profile_image, byteArray);
                                                    } else {
                                                        profileImageDBAdapter.deleteAllProfile();
                                                        profileImageDBAdapter.insertDetailData(user_profile_image, byteArray);
                                                    }
                                                } else {
                                                    profileImageDBAdapter.deleteAllProfile();
                                                }
                                                getimage = false;
                                            } catch (Exception ex) {
                                                getimage = true;
                                            }
                                            if (getimage == true) {
                                                try {
                                                    ProfileImageDBAdapter profileImageDBAdapter = new ProfileImageDBAdapter(View_Complete_Profile.this);
                                                    profileImageDBAdapter.Open();
                                                    profileImageDBAdapter.deleteAllProfile();
                                                    profileImageDBAdapter.close();
                                                } catch (Exception ex) {

                                                }
                                            }
                                            // The same PNG bytes are uploaded under the
                                            // server-assigned file name on every successful save,
                                            // placeholder image included.
                                            if (byteArray != null) {
                                                final ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
                                                HttpFileUpload hfu = new HttpFileUpload(
                                                        "http://www.profile-service.example/android_apps/Vaccine_Reminder/UploadProfileImage.aspx",
                                                        user_profile_image, "Child Photo of " + user_name);
                                                hfu.Send_Now(bis);
                                            }
                                            // The local row stores the server's echoed title,
                                            // name, email, mobile, country code and image name.
                                            // The first and last names come from the form, and
                                            // dobstr is the date computed on the device.
                                            ProfileDBAdapter profileDBAdapter1 = new ProfileDBAdapter(View_Complete_Profile.this);
                                            profileDBAdapter1.Open();
                                            profileDBAdapter1.updateProfileDetails(profile_id, user_title, user_name, user_email, user_mobile,
                                                    user_country_code, dobstr, user_profile_image,txt_person_name_first.getText().toString(),txt_person_name_last.getText().toString());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Only the third success, in whatever order the
                                                        // three arrive, dismisses the dialog and finishes
                                                        // the screen.
                                                        if (++done[0] == 3) {
                                                            dialog1.dismiss();
                                                            finish();
                                                        }
                                                    } catch (Exception exx) {

                                                    }
                                                }
                                            });
                                        } else {
                                            // A rejected update shows the server's Message text.
                                            // The counter is not advanced, so the screen stays
                                            // open for another try.
                                            String Message = parser.getValue(e, "Message");
                                            final String ResMsg = Message;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        dialog1.dismiss();
                                                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                        // Setting Dialog Title
                                                        alertDialog1.setTitle(getResources().getString(R.string.Update_profile));
                                                        alertDialog1.setMessage(ResMsg);
                                                        alertDialog1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        });
                                                        alertDialog1.show();
                                                    } catch (Exception ex) {
                                                        Log.d("Exception", ex.getMessage());
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // A reply without an UpdateProfile element counts as a
                                        // generic failure and shows the Operation_failed text.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    dialog1.dismiss();
                                                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                    // Setting Dialog Title
                                                    alertDialog1.setTitle(getResources().getString(R.string.Update_profile));
                                                    alertDialog1.setMessage(getResources().getString(R.string.Operation_failed));
                                                    alertDialog1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                                    alertDialog1.show();
                                                } catch (Exception ex) {
                                                    Log.d("Exception", ex.getMessage());
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception exxxxx) {
                                    // Any exception in the personal update, whether from the
                                    // network, parsing or the image steps, is reported as limited
                                    // connectivity. The geographic request below still runs.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                dialog1.dismiss();
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                builder1.setCancelable(false);
                                                builder1.setTitle(getResources().getString(R.string.Update_profile));
                                                builder1.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity));
                                                builder1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                            } catch (Exception exxxxxx) {

                                            }
                                        }
                                    });
                                }
                                //--for geographic
                                try {
                                    XMLParser parser = new XMLParser();
                                    // The geographic request sends the raw form text, not trimmed,
                                    // and uses the loaded email to identify the account. The state
                                    // goes as post_state.
                                    String urll = CreateGeoURL + "?address=" + URLEncoder.encode(txt_address.getText().toString()) +
                                            "&city=" + URLEncoder.encode(txt_city_name.getText().toString()) +
                                            "&post_state=" + URLEncoder.encode(txt_state_name.getText().toString()) +
                                            "&pin=" + URLEncoder.encode(txt_pin_code.getText().toString()) +
                                            "&country=" + URLEncoder.encode(txt_country_name.getText().toString()) +
                                            "&email=" + URLEncoder.encode(email);
                                    Log.d("geo_url", urll);
                                    String xml = parser.getXmlFromUrl(urll);
                                    Document doc = parser.getDomElement(xml);
                                    NodeList nl = doc.getElementsByTagName("UpdateProfile");
                                    if (nl.getLength() != 0) {
                                        Element e = (Element) nl.item(0);
                                        String success = parser.getValue(e, "Sucess");
                                        // On success the server's echoed values are stored.
                                        // updateGeographicDetails takes the state before the city,
                                        // unlike the order of the query.
                                        if (success.trim().equals("True")) {
                                            String profile_id1 = parser.getValue(e, "UserProfileID");
                                            String user_address = parser.getValue(e, "UserAddress");
                                            String user_city = parser.getValue(e, "UserCity");
                                            String user_pin = parser.getValue(e, "UserPIN");
                                            String user_country = parser.getValue(e, "UserCountry");
                                            String user_state = parser.getValue(e, "UserState");
                                            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(View_Complete_Profile.this);
                                            profileDBAdapter.Open();
                                            profileDBAdapter.updateGeographicDetails(profile_id1, user_address,
                                                    user_state, user_city, user_pin, user_country);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (++done[0] == 3) {
                                                            dialog1.dismiss();
                                                            finish();
                                                        }
                                                    } catch (Exception exx) {

                                                    }
                                                }
                                            });
                                        } else {
                                            String Message = parser.getValue(e, "Message");
                                            final String ResMsg = Message;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        dialog1.dismiss();

                                                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                        // Setting Dialog Title
                                                        alertDialog1.setTitle(getResources().getString(R.string.Update_geographic_details));
                                                        alertDialog1.setMessage(ResMsg);
                                                        alertDialog1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        });
                                                        alertDialog1.show();
                                                    } catch (Exception ex) {
                                                        Log.d("Exception", ex.getMessage());
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    dialog1.dismiss();

                                                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                    // Setting Dialog Title
                                                    alertDialog1.setTitle(getResources().getString(R.string.Update_geographic_details));
                                                    alertDialog1.setMessage(getResources().getString(R.string.Operation_failed));
                                                    alertDialog1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                                    alertDialog1.show();
                                                } catch (Exception ex) {
                                                    Log.d("Exception", ex.getMessage());
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception exxxxx) {
                                    // This catch mirrors the personal one: the dialog is dismissed
                                    // and a connectivity alert is titled for the geographic
                                    // update, after which the profession request still runs.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                dialog1.dismiss();
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                builder1.setCancelable(false);
                                                builder1.setTitle(getResources().getString(R.string.Update_geographic_details));
                                                builder1.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity));
                                                builder1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                            } catch (Exception exxxxxx) {

                                            }
                                        }
                                    });
                                }
                                //--for professional
                                try {
                                    XMLParser parser = new XMLParser();
                                    // The professional request is sent for every profile, parent
                                    // ones included, with whatever the profession, speciality and
                                    // registration fields hold at the time of saving.
                                    String urll = CreateProfessionURL + "?profession_spin=" + URLEncoder.encode(txt_profession.getText().toString())
                                            + "&speciality=" + URLEncoder.encode(txt_speciality.getText().toString()) +
                                            "&docregno=" + URLEncoder.encode(txt_doc_regno.getText().toString()) +
                                            "&email=" + URLEncoder.encode(email);
                                    Log.d("profession_url", urll);
                                    String xml = parser.getXmlFromUrl(urll);
                                    Document doc = parser.getDomElement(xml);
                                    NodeList nl = doc.getElementsByTagName("UpdateProfile");
                                    if (nl.getLength() != 0) {
                                        Element e = (Element) nl.item(0);
                                        String success = parser.getValue(e, "Sucess");
                                        if (success.trim().equals("True")) {
                                            String profile_id11 = parser.getValue(e, "UserProfileID");
                                            String user_speciality = parser.getValue(e, "UserSpeciality");
                                            String user_profession = parser.getValue(e, "UserProfession");
                                            String user_DocRegNo = parser.getValue(e, "UserDocRegNO");
                                            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(View_Complete_Profile.this);
                                            profileDBAdapter.Open();
                                            // updateProfessionalDetails takes the profession
                                            // before the speciality, the reverse of the query
                                            // order.
                                            profileDBAdapter.updateProfessionalDetails(profile_id11, user_profession,
                                                    user_speciality, user_DocRegNo);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (++done[0] == 3) {
                                                            dialog1.dismiss();
                                                            finish();
                                                        }
                                                    } catch (Exception exx) {

                                                    }
                                                }
                                            });
                                        } else {
                                            String Message = parser.getValue(e, "Message");
                                            final String ResMsg = Message;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        dialog1.dismiss();
                                                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                        // Setting Dialog Title
                                                        alertDialog1.setTitle(getResources().getString(R.string.Update_professional_details));
                                                        alertDialog1.setMessage(ResMsg);
                                                        alertDialog1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        });
                                                        alertDialog1.show();
                                                    } catch (Exception ex) {
                                                        Log.d("Exception", ex.getMessage());
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    dialog1.dismiss();
                                                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                    // Setting Dialog Title
                                                    alertDialog1.setTitle(getResources().getString(R.string.Update_professional_details));
                                                    alertDialog1.setMessage(getResources().getString(R.string.Operation_failed));
                                                    alertDialog1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });
                                                    alertDialog1.show();
                                                } catch (Exception ex) {
                                                    Log.d("Exception", ex.getMessage());
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception exxxxx) {
                                    // This is the last step, so an exception here ends the thread
                                    // after the connectivity alert; earlier successes have already
                                    // been written locally.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                dialog1.dismiss();
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(View_Complete_Profile.this);
                                                builder1.setCancelable(false);
                                                builder1.setTitle(getResources().getString(R.string.Update_professional_details));
                                                builder1.setMessage(getResources().getString(R.string.Internet_access_limited_connectivity));
                                                builder1.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                            } catch (Exception exxxxxx) {

                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * Builds the photo menu: camera and gallery always, and Remove_photo only when the shown
     * drawable is not the object held in res. The chosen row is matched by comparing its label
     * with the resource strings, so the three labels must differ.
     */
    public void showpickdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(View_Complete_Profile.this);
        builder.setTitle(getResources().getString(R.string.Select_Child_Photo));
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(View_Complete_Profile.this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getResources().getString(R.string.Capture_from_Camera));
        arrayAdapter.add(getResources().getString(R.string.Pick_from_Gallery));
        // This is a reference comparison of drawable objects, not of image contents.
        if (person_photo.getDrawable() != res) {
            arrayAdapter.add(getResources().getString(R.string.Remove_photo));
        }
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                if (strName.equals(getResources().getString(R.string.Capture_from_Camera))) {
                    // A result of -1 is PERMISSION_DENIED. Without permission, the request is made
                    // and the dialog closes, but no capture starts; onRequestPermissionsResult
                    // only logs, so the user has to choose the camera again after granting.
                    if (ContextCompat.checkSelfPermission(View_Complete_Profile.this, Manifest.permission.CAMERA)
                            == -1) {
                        ActivityCompat.requestPermissions(View_Complete_Profile.this, new String[]{Manifest.permission.CAMERA},
                                CAMERA_PERMISSION_REQUEST_CODE);
                    } else {
                        // An empty MediaStore row is inserted first to get a content Uri that the
                        // camera can write the full-size picture to.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
                    }
                    dialog.dismiss();
                } else if (strName.equals(getResources().getString(R.string.Pick_from_Gallery))) {
                    // The gallery result arrives in onActivityResult as the returned intent's data
                    // Uri.
                    Intent gallery = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    gallery.setType("image/*");
                    startActivityForResult(Intent.createChooser(gallery, "Complete action using"),
                            PICK_FROM_GALLERY);
                    dialog.dismiss();
                } else if (strName.equals(getResources().getString(R.string.Remove_photo))) {
                    // Removing the photo shows res, which save then compresses and compares with
                    // the placeholder.
                    person_photo.setImageDrawable(res);
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Saves the bitmap as a new MediaStore image titled "Title" and turns the returned path string
     * into a Uri that the crop library can read.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 25, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Crops the gallery image straight from its Uri into the cache file "cropped" with a 1:1
     * aspect ratio. The same file is reused for every crop.
     */
    private void beginCropCallery(Uri source) {
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, outputUri).asSquare().start(this);
    }
    /**
     * A camera shot is first resolved to a file path, decoded down-sampled and upright by
     * decodeFile, and saved again to MediaStore, so the crop starts from a rotated and smaller
     * copy.
     */
    private void beginCrop(Uri camURI) {
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Uri bitmapuri = getImageUri(View_Complete_Profile.this, decodeFile(getRealPathFromURI(View_Complete_Profile.this, camURI)));
        Crop.of(bitmapuri, outputUri).asSquare().start(this);
    }

    /**
     * On success the drawable is first reset to res and then replaced by the cropped file's Uri;
     * on a crop error, the library's error message is shown as a toast.
     */
    private void handleCrop(int resultCode, Intent result) {
        ImageView myImage = (ImageView) findViewById(R.id.person_photo);
        if (resultCode == RESULT_OK) {
            person_photo.setImageDrawable(res);
            myImage.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queries the DATA column of the content Uri and returns its first row. The cursor is closed
     * in finally, even when the column lookup or the read throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null for a null name or on any exception. The first pass reads only the image bounds
     * to choose a sample size; the second pass decodes the pixels.
     */
    public Bitmap decodeFile(String filename) {
        if (filename == null) return null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, o);
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // scale counts how many times both sides can be halved while each half stays at least
            // 70. For 1000x800, the halvings give 500x400, 250x200 and 125x100, then 62 is below
            // 70, so scale is 3 and is passed straight to inSampleSize.
            int scale = 0;
            while (true) {
                if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale++;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap rotatedBitmap = null;
            Bitmap b = BitmapFactory.decodeFile(filename, o2);
            ExifInterface ei = new ExifInterface(filename);
            // The EXIF orientation tag defaults to ORIENTATION_NORMAL when the file has none.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.e("ExifInteface .........", "rotation =" + orientation);

            Log.e("orientation", "" + orientation);
            Matrix m = new Matrix();

            // Rotate according to the EXIF orientation of the captured photo
            if (orientation == 3) {
                m.postRotate(180);
                Log.e("in orientation", "" + orientation);
                rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                return rotatedBitmap;
            } else if (orientation == 6) {
                m.postRotate(90);
                Log.e("in orientation", "" + orientation);
                rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                return rotatedBitmap;
            } else if (orientation == 8) {
                m.postRotate(270);
                Log.e("in orientation", "" + orientation);
                rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                return rotatedBitmap;
            }
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only logs the request code; a granted permission does not start the camera by itself.
        Log.d("requestCode1", "" + String.valueOf(requestCode));
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        ImageView myImage = (ImageView) findViewById(R.id.person_photo);
        // Only RESULT_OK results are routed: camera results crop imageUri, gallery results crop
        // the returned Uri, and crop results go to handleCrop. Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_FROM_CAMERA) {
                try {
                    // Failures while preparing a camera crop are only logged, and the current
                    // photo stays as it is.
                    beginCrop(imageUri);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            } else if (requestCode == PICK_FROM_GALLERY) {
                beginCropCallery(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent my_account = new Intent(View_Complete_Profile.this, New_MyAccount.class);
                startActivity(my_account);
                super.onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Treats any active network as available, without checking that it is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Its View parameter fits the signature Android uses for layout onClick handlers. It opens the
     * date picker at the date currently shown, or at today when the text does not parse, limited
     * to the last 100 years up to now.
     */
    public void selectDate1(View view) {
        String date_str = txt_mobile_number.getText().toString();
        DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        Date date = null;
        try {
            date = dateFormat.parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();
        final Calendar minDate = Calendar.getInstance();
        if (date != null) {
            startDate.setTime(date);
        }
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback);
        int Year_Date = startDate.get(Calendar.YEAR);
        // Subtracting 1 here and adding 1 in the getOptions call cancel out, so the picker
        // receives the Calendar's zero-based month.
        int Month_Date = startDate.get(Calendar.MONTH) - 1;
        int Day_Date = startDate.get(Calendar.DAY_OF_MONTH);
        minDate.add(Calendar.YEAR, -100);
        final Pair<Boolean, SublimeOptions> optionsPair = getOptions(minDate.getTimeInMillis(), endDate.getTimeInMillis(), Year_Date, Month_Date + 1, Day_Date);

        // getOptions always returns true as its first value, so this early return is never taken
        // with the shown code.
        if (!optionsPair.first) { // If validation failed
            return;
        }
        // Valid options
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    /**
     * Only the date from the picker is shown. Hour, minute and the recurrence values are stored in
     * fields but not displayed.
     */
    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int month, int day,
                                            int hour, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            mYear = year;
            mMonth = month;
            mDay = day;

            mHour = hour;
            mMinute = minute;

            // A missing recurrence option or rule is recorded as "n/a" rather than null.
            mRecurrenceOption = (recurrenceOption != null)
                    ? recurrenceOption.name()
                    : "n/a";
            mRecurrenceRule = (recurrenceRule == null)
                    ? "n/a"
                    : recurrenceRule;

            updateInfoView();
        }
    };

    /**
     * Turns the picked date into display text. For example, mYear 1990, mMonth 2 (zero-based
     * March) and mDay 5 give "3/5/1990", which is parsed with MM/dd/yyyy and shown as "05 Mar,
     * 1990".
     */
    private void updateInfoView() {
        Log.d("Year_Month_Day", "Year::" + mYear + "=Month::" + mMonth + "=Day::" + mDay);
        txt_mobile_number = (EditText) findViewById(R.id.txt_mobile_number);
        String d_birth = (mMonth + 1) + "/" + mDay + "/" + mYear;
        DateFormat inputformat = new SimpleDateFormat("MM/dd/yyyy");
        DateFormat outputformat = new SimpleDateFormat("dd MMM, yyyy");
        Date date = null;
        try {
            date = inputformat.parse(d_birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String str = outputformat.format(date);
        txt_mobile_number.setText(str);
    }

    /**
     * Sets up a date-only picker limited to the given millisecond range and preselected at the
     * given year, month and day; it always reports the options as valid.
     */
    Pair<Boolean, SublimeOptions> getOptions(long mindate, long maxdate, int StratDate_Dob, int EndDate_Dob, int Day_Date) {

        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDateRange(mindate, maxdate);
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER);
        options.setDateParams(StratDate_Dob, EndDate_Dob, Day_Date);
        return new Pair<>(true, options);
    }

    /**
     * Formats the date as MM/dd/yyyy for the server, for example "03/15/1990", and uses today's
     * date when given null.
     */
    private String ConvertDateMMDDYYYY(Date date) {

        Date dd = Calendar.getInstance().getTime();

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String str_today = (date != null) ? dateFormat.format(date) : dateFormat.format(dd);
        String new_str_date = str_today.trim().replace(' ', 'T');
        return new_str_date;
    }
}
