/*
 * Shows one child's header (photo, name, age and gender) above a list of that child's share
 * records, lets the user change each recipient's permission role, and sends every row's role to a
 * server in one request on Save. onCreate reads the login state from two local tables and the
 * child and list key from the launching Intent. It then runs the share query chosen by the key and
 * copies the rows into ShareChildEditList_Array, which backs the list adapter. Tapping a row opens
 * the inner role dialog, which writes the new role back through the adapter; Save joins the
 * per-row flags into comma lists and requests the update URL on a background thread, posting
 * results to the UI thread. The class also holds helpers that scale an image, fix its EXIF
 * rotation and write it as a JPEG to external storage.
 */
package bramevel.VacReminder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("unused")
public class VaccRem_ShareChild_Edit extends MainActivity {

    public static final String TAG = "AskDoctorTabStripFragment";
    TextView ChildName_Txt, ChildAge_Txt;
    ImageView ChildImage_Img;
    /**
     * Filled from the launching Intent's extras in onCreate; ChildAge holds a date string parsed
     * by GetAge and GetAgeInYears, and ChildGender selects both the placeholder avatar and the
     * gender text.
     */
    String ChildId, ChildName, ChildAge, ChildGender, ChildImage, OwnerEmail;
    ListView EmailList;

    private String ab;
    private final Handler handler = new Handler();

    private FrameLayout content;
    View contentView;

    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    private String uemail;
    /**
     * nologin is true when the login table has no row, and it decides on the Save thread whether
     * the request is sent or a login toast is shown; parentlogin is set only when the profile's
     * parent column reads "True".
     */
    boolean parentlogin = false, nologin = false;
    /**
     * Result of whichever share query Key selects in onCreate; its rows are copied once into
     * ShareChildEditList_Array.
     */
    Cursor cursor;

    VaccRem_ShareChild_Edit_Adapter myVaccRem_ShareChild_Edit_Adapter;
    QueryDisplayAdapter customAdapter;

    private ProgressDialog myDialog;

    /**
     * Key picks the share query in onCreate; ShareChildList_Key is only carried back to the list
     * screen when Back is pressed.
     */
    String Key, ShareChildList_Key;
    /**
     * Each value equals its own name and is compared against Key in onCreate, so the launching
     * screen must send exactly one of these texts.
     */
    String MyShares_Total = "MyShares_Total", MyShares_Acepted = "MyShares_Acepted", MyShares_Acepted_ReadOnly = "MyShares_Acepted_ReadOnly", MyShares_Acepted_EdtShedle = "MyShares_Acepted_EdtShedle", MyShares_Acepted_Conwr = "MyShares_Acepted_Conwr", MyShares_Pending = "MyShares_Pending", MyShares_Rejected = "MyShares_Rejected";

    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Builds the screen inside the parent activity's content frame, reads login and child data,
     * loads the share rows into the list and wires the row and Save handlers.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the inherited layout and drawer toggle exist before this method uses them.
        super.onCreate(savedInstanceState);

        content = (FrameLayout) findViewById(R.id.content);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent and added at index 0, so this screen's view sits beneath any
        // other children of the content frame.
        contentView = inflater.inflate(R.layout.vaccrem_sharechild_edit, null, false);
        content.addView(contentView, 0);

        getSupportActionBar().setTitle(getResources().getString(R.string.share_child_edit_rights));
        // With the drawer indicator off, the home button shows the up arrow set just below instead
        // of the drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // SDK above 19 means API 21 or later, the first level with Window.setStatusBarColor, which
        // matches the TargetApi annotation.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        //logincheck

        ChkLogin = new LoginDBAdapter(this);
        // Both tables are opened here and their cursors handed to startManagingCursor, which ties
        // the cursors to this activity's lifecycle.
        ChkNewLogin = new ProfileDBAdapter(this);
        ChkLogin.Open();
        Cursor cur = ChkLogin.fetchalllogin();
        startManagingCursor(cur);
        if (cur.getCount() != 0) {
            // uemail filters every share query below and is sent as user_email in the Save
            // request.
            uemail = cur.getString(cur.getColumnIndex("Email_Id"));

            ChkNewLogin.Open();
            Cursor cur2 = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(cur2);
            if (cur2.getCount() != 0) {
                // The parent column is compared as the text "True"; any other value, or an empty
                // profile table, leaves parentlogin false.
                if (cur2.getString(cur2.getColumnIndex("parent")).equals("True")) {
                    parentlogin = true;
                }
            }
        } else {
            nologin = true;
        }

        //logincheck ends


        Intent intent = getIntent();
        // ChildGender and ChildAge are dereferenced further down, so the launching screen has to
        // supply both extras.
        if (intent != null) {
            ChildId = intent.getStringExtra("ChildId");
            ChildName = intent.getStringExtra("ChildName");
            OwnerEmail = intent.getStringExtra("OwnerEmail");
            ChildAge = intent.getStringExtra("ChildAge");
            ChildGender = intent.getStringExtra("ChildGender");
            ChildImage = intent.getStringExtra("ChildImage");
            Key = intent.getStringExtra("Key");
            ShareChildList_Key = intent.getStringExtra("ShareChildList_Key");

        }

        ChildImage_Img = (ImageView) findViewById(R.id.scehl_childimg);
        ChildName_Txt = (TextView) findViewById(R.id.scehl_childname);
        ChildAge_Txt = (TextView) findViewById(R.id.scehl_childage);
        EmailList = (ListView) findViewById(R.id.scell_list);
        // Save_Btn is a field declared below onCreate, so the click listener can reach it.
        Save_Btn = (Button) findViewById(R.id.acebp_savebtn);

        // Whole years only pick the placeholder avatar; the text shown under the name comes from
        // GetAge instead.
        int age = GetAgeInYears(ChildAge);

        final Drawable emptyDrawable;

        // Age bands are at most 1, 2 to 3, 4 to 10, 11 to 30 and above 30; for example a Girl aged
        // 5 gets girl_3_10_yr. The five bands cover every int, so the generic profile drawable is
        // used for a gender text other than Boy or Girl.
        if (ChildGender.equals("Boy")) {
            if (age <= 1) {
                emptyDrawable = getResources().getDrawable(R.drawable.boy_0_1_yr);
            } else if (age > 1 && age <= 3) {
                emptyDrawable = getResources().getDrawable(R.drawable.boy_1_3_yr);
            } else if (age > 3 && age <= 10) {
                emptyDrawable = getResources().getDrawable(R.drawable.boy_3_10_yr);
            } else if (age > 10 && age <= 30) {
                emptyDrawable = getResources().getDrawable(R.drawable.boy_10_30_yr);
            } else if (age > 30) {
                emptyDrawable = getResources().getDrawable(R.drawable.boy_30_65_yr);
            } else {
                emptyDrawable = getResources().getDrawable(R.drawable.profile);
            }
        } else if (ChildGender.equals("Girl")) {
            if (age <= 1) {
                emptyDrawable = getResources().getDrawable(R.drawable.girl_0_1_yr);
            } else if (age > 1 && age <= 3) {
                emptyDrawable = getResources().getDrawable(R.drawable.girl_1_3_yr);
            } else if (age > 3 && age <= 10) {
                emptyDrawable = getResources().getDrawable(R.drawable.girl_3_10_yr);
            } else if (age > 10 && age <= 30) {
                emptyDrawable = getResources().getDrawable(R.drawable.girl_10_30_yr);
            } else if (age > 30) {
                emptyDrawable = getResources().getDrawable(R.drawable.girl_30_65_yr);
            } else {
                emptyDrawable = getResources().getDrawable(R.drawable.profile);
            }
        } else {
            emptyDrawable = getResources().getDrawable(R.drawable.profile);
        }


        // The same placeholder covers loading, an empty URI and a failed load; memory and disk
        // caching are off so the photo is fetched on every display, and RGB_565 stores two bytes
        // per pixel instead of four.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageOnLoading(emptyDrawable)
                .showImageForEmptyUri(emptyDrawable)
                .showImageOnFail(emptyDrawable)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The image URL is the server's child-image folder with the file name from the ChildImage
        // extra appended.
        final String imgUrl = "https://www.app-host.example/VaccineReminder/profileimgs/Childimages/" + ChildImage;

        imageLoader.displayImage(imgUrl, ChildImage_Img, options);

        ChildName_Txt.setText(ChildName);

        String AgeDisplay = GetAge(ChildAge);
        String AgeGenderDisplay = "";
        // Any gender other than "Boy" is shown with the Girl string, even though the avatar choice
        // above treats unknown genders separately.
        if (ChildGender.equals("Boy")) {
            AgeGenderDisplay = AgeDisplay + ", " + getResources().getString(R.string.Boy);
        } else {
            AgeGenderDisplay = AgeDisplay + ", " + getResources().getString(R.string.Girl);
        }

        ChildAge_Txt.setText(AgeGenderDisplay);


        // Held in a one-element array because the anonymous Save thread below reassigns it, and
        // locals captured by inner classes must be effectively final.
        final VrShareAdapter[] myVrShareAdapter = {new VrShareAdapter(VaccRem_ShareChild_Edit.this)};
        myVrShareAdapter[0].Open();
        // Each key calls a different share query with the same three arguments: the logged-in
        // email, the child name and the owner email.
        if (MyShares_Total.equals(Key)) {
            cursor = myVrShareAdapter[0].fetchAllMySharedChilds(uemail, ChildName, OwnerEmail);
        } else if (MyShares_Acepted.equals(Key)) {
            cursor = myVrShareAdapter[0].fetchAllChildNamesWhoseRequestIsAccepted(uemail, ChildName, OwnerEmail);

            Log.d("cursorgetCount1", cursor.getCount() + "");


        } else if (MyShares_Acepted_ReadOnly.equals(Key)) {
            cursor = myVrShareAdapter[0].fetchAllChildNamesWhoseRequestIsAcceptedReadOnly(uemail, ChildName, OwnerEmail);

            Log.d("cursorgetCount2", cursor.getCount() + "");

        } else if (MyShares_Acepted_EdtShedle.equals(Key)) {
            cursor = myVrShareAdapter[0].fetchAllChildNamesWhoseRequestIsAcceptedEditShedle(uemail, ChildName, OwnerEmail);

            Log.d("cursorgetCount3", cursor.getCount() + "");

        } else if (MyShares_Acepted_Conwr.equals(Key)) {
            cursor = myVrShareAdapter[0].fetchAllChildNamesWhoseRequestIsAcceptedConwr(uemail, ChildName, OwnerEmail);

            Log.d("cursorgetCount4", cursor.getCount() + "");

        } else if (MyShares_Pending.equals(Key)) {
            cursor = myVrShareAdapter[0].fetchAllChildNamesWhoseRequestIsPending(uemail, ChildName, OwnerEmail);

            Log.d("cursorgetCount5", cursor.getCount() + "...." + uemail + "...." + ChildName + "...." + OwnerEmail);

        } else if (MyShares_Rejected.equals(Key)) {
            cursor = myVrShareAdapter[0].fetchAllChildNamesWhoseRequestIsRejected(uemail, ChildName, OwnerEmail);

            Log.d("cursorgetCount6", cursor.getCount() + "");

        }


        // Cleared so the list holds only this query's rows.
        ShareChildEditList_Array.clear();

        // Steps through every row from the first; each row's fourteen columns are read by name as
        // strings and become one VaccRem_ShareChild_Edit_Item in query order.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {

            String share_id = cursor.getString(cursor.getColumnIndex("share_id"));
            String owner_email = cursor.getString(cursor.getColumnIndex("owner_email"));
            String share_email = cursor.getString(cursor.getColumnIndex("share_email"));
            String read_only = cursor.getString(cursor.getColumnIndex("read_only"));
            String Schedule_edit = cursor.getString(cursor.getColumnIndex("schedule_edit"));
            String Co_Owner = cursor.getString(cursor.getColumnIndex("co_owner"));
            String Req_sent_on = cursor.getString(cursor.getColumnIndex("req_sent_on"));
            String Req_accept = cursor.getString(cursor.getColumnIndex("req_accept"));
            String Req_reject = cursor.getString(cursor.getColumnIndex("req_reject"));
            String Req_accept_on = cursor.getString(cursor.getColumnIndex("req_accept_on"));
            String Req_reject_on = cursor.getString(cursor.getColumnIndex("req_reject_on"));

            String Child_name = cursor.getString(cursor.getColumnIndex("child_name"));
            String Child_dob = cursor.getString(cursor.getColumnIndex("child_dob"));
            String Child_image = cursor.getString(cursor.getColumnIndex("child_image"));
            Log.d("shareemail", share_email + "");

            ShareChildEditList_Array.add(new VaccRem_ShareChild_Edit_Item(share_id, owner_email, share_email, read_only, Schedule_edit, Co_Owner, Req_sent_on, Req_accept, Req_reject, Req_accept_on, Req_reject_on, Child_name, Child_dob, Child_image));
            cursor.moveToNext();
        }


        Log.d("shareemailalsize", ShareChildEditList_Array.size() + "");


        // The adapter is given the same ArrayList, and the row click and Save handlers read rows
        // back through getArrayListDatas.
        myVaccRem_ShareChild_Edit_Adapter = new VaccRem_ShareChild_Edit_Adapter(VaccRem_ShareChild_Edit.this, android.R.id.text1, ShareChildEditList_Array);
        EmailList.setAdapter(myVaccRem_ShareChild_Edit_Adapter);


        EmailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos,
                                    long id) {


                // The first "True" among read_only, schedule_edit and co_owner, checked in that
                // order, wins; for example read_only "False" and schedule_edit "True" gives
                // "EDITSCHEDULE". With no "True" the role stays "NULL" and the dialog checks no
                // radio button.
                String Role = "NULL";
                if (myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(pos).getReadOnly().equals("True")) {
                    Role = "READEONLY";
                } else if (myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(pos).getScheduleEdit().equals("True")) {
                    Role = "EDITSCHEDULE";
                } else if (myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(pos).getCo_Owner().equals("True")) {
                    Role = "COOWNER";
                }
                // The row position is passed so the dialog writes the chosen role back to that
                // same row through the adapter.
                VaccRem_ShareChild_Edit.VaccRemShareChildEditRoleDialog vaccRemShareChildEditRoleDialog = new VaccRem_ShareChild_Edit.VaccRemShareChildEditRoleDialog(VaccRem_ShareChild_Edit.this, pos, Role);
                vaccRemShareChildEditRoleDialog.show();


                Log.d("myVaccRem_S", myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(pos).getReadOnly() + "");
            }

        });


        Save_Btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only checks whether the system reports an active network; server reachability is
                // found out later on the request thread.
                if (isNetworkAvailable() == true) {

                    FinalDatasArrayShareId = new String[myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().size()];
                    FinalDatasArrayReadOnly = new String[myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().size()];
                    FinalDatasArrayEdtShdul = new String[myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().size()];
                    FinalDatasArrayCoownr = new String[myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().size()];

                    // Builds four comma lists in parallel, one entry per row in list order, so the
                    // server can pair the nth share id with the nth flags. For example, rows with
                    // ids 7 and 9 and read_only True and False give share_id "7,9" and read_only
                    // "True,False". Each list starts without a leading comma while its field is
                    // still empty.
                    for (int i = 0; i < myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().size(); i++) {


                        if (FinalDatasShareId.equals("")) {
                            FinalDatasShareId = myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getShareId();
                        } else {
                            FinalDatasShareId = FinalDatasShareId + "," + myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getShareId();
                        }

                        Log.d("FinalDatasShareId", FinalDatasShareId);

                        if (FinalDatasReadOnly.equals("")) {
                            FinalDatasReadOnly = myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getReadOnly();
                        } else {
                            FinalDatasReadOnly = FinalDatasReadOnly + "," + myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getReadOnly();
                        }


                        if (FinalDatasEdtShdul.equals("")) {
                            FinalDatasEdtShdul = myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getScheduleEdit();
                        } else {
                            FinalDatasEdtShdul = FinalDatasEdtShdul + "," + myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getScheduleEdit();
                        }


                        if (FinalDatasCoownr.equals("")) {
                            FinalDatasCoownr = myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getCo_Owner();
                        } else {
                            FinalDatasCoownr = FinalDatasCoownr + "," + myVaccRem_ShareChild_Edit_Adapter.getArrayListDatas().get(i).getCo_Owner();
                        }


                    }

                    Log.d("FinalAnswer", uemail + "," + ChildId + "," + FinalDatasShareId + "," + FinalDatasReadOnly + "," + FinalDatasEdtShdul + "," + FinalDatasCoownr);

                    // The progress dialog ignores back presses and outside touches; its Cancel
                    // button only closes it, and the request thread keeps running.
                    myDialog = new ProgressDialog(VaccRem_ShareChild_Edit.this);
                    myDialog.setMessage(getResources().getString(R.string.update_authorization));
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


                    // The request runs off the main thread because Android forbids network calls
                    // there; every UI change inside is posted back with runOnUiThread.
                    Thread thread = new Thread(new Runnable() {
                        public void run() {


                            try {
                                if (nologin == false) {

                                    XMLParser parser1 = new XMLParser();

                                    // Replaces the shared slot with a newly opened VrShareAdapter;
                                    // this is the reason the holder above is an array.
                                    myVrShareAdapter[0] = new VrShareAdapter(VaccRem_ShareChild_Edit.this);
                                    myVrShareAdapter[0].Open();
                                    // The query string carries the user, the child id and the four
                                    // comma lists; getXmlFromUrl returns the response body, which
                                    // is kept in the xml field.
                                    xml = parser1.getXmlFromUrl(UpdateChildSharePermURL + "?user_email=" + uemail + "&child_id=" + ChildId + "&share_id=" + FinalDatasShareId + "&read_only=" + FinalDatasReadOnly + "&schedule_edit=" + FinalDatasEdtShdul + "&co_owner=" + FinalDatasCoownr);

                                    Log.d("URL", UpdateChildSharePermURL + "?user_email=" + uemail + "&child_id=" + ChildId + "&share_id=" + FinalDatasShareId + "&read_only=" + FinalDatasReadOnly + "&schedule_edit=" + FinalDatasEdtShdul + "&co_owner=" + FinalDatasCoownr);


                                    // The four lists are reset to empty here, after the URL is
                                    // built, so the next Save on a logged-in session starts new
                                    // lists.
                                    FinalDatasShareId = "";


                                    FinalDatasReadOnly = "";


                                    FinalDatasEdtShdul = "";


                                    FinalDatasCoownr = "";

                                    // Only elements named Update_Share are examined. If there are
                                    // none, or Sucess is not "True", nothing further happens and
                                    // the progress dialog stays up until Cancel is pressed.
                                    Document doc = parser1.getDomElement(xml);
                                    NodeList nodes = doc.getElementsByTagName("Update_Share");
                                    Log.d("parser", String.valueOf(nodes.getLength()));
                                    if (nodes.getLength() != 0) {
                                        // A bound of one means only the first Update_Share element
                                        // is read, even if the response holds more.
                                        for (int i = 0; i < 1; i++) {
                                            Element e = (Element) nodes.item(i);


                                            String Sucess = parser1.getValue(e, "Sucess");

                                            Log.d("parser", Sucess.toString());


                                            // The Sucess text is trimmed before the comparison, so
                                            // surrounding whitespace in the response does not
                                            // matter.
                                            if (Sucess.toString().trim().equals("True")) {
                                                try {
                                                    myDialog.dismiss();
                                                } catch (Exception e1) {

                                                }

                                                runOnUiThread(new Runnable() {
                                                    public void run() {

                                                        try {

                                                            // Built on the UI thread because dialogs must be
                                                            // created and shown there.
                                                            AlertDialog alertDialog1 = new AlertDialog.Builder(VaccRem_ShareChild_Edit.this).create();
                                                            alertDialog1.setTitle(getResources().getString(R.string.Share_Child));
                                                            alertDialog1.setIcon(R.drawable.checking_small);
                                                            alertDialog1.setMessage(getResources().getString(R.string.authorize_update_sucess));
                                                            alertDialog1.setCancelable(false);
                                                            alertDialog1.setButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {


                                                                    // Closes this screen once the user acknowledges the
                                                                    // update.
                                                                    finish();
                                                                }
                                                            });
                                                            alertDialog1.show();
                                                            Window window = alertDialog1.getWindow();
                                                            // The size is set in pixels after show(), once the
                                                            // dialog window is attached.
                                                            window.setLayout(1000, 500);

                                                        } catch (Exception e2) {
                                                        }

                                                    }
                                                });


                                            }
                                        }

                                    }

                                } else {
                                    // Without a login row no request is made; the progress dialog
                                    // is closed and a centered login toast is shown.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            myDialog.dismiss();
                                            Toast toast = Toast.makeText(VaccRem_ShareChild_Edit.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    });
                                }
                            } catch (Exception e1) {
                                // Any exception from the request or parsing lands here and shows
                                // the limited-connectivity alert, whose OK button also closes the
                                // progress dialog.
                                e1.printStackTrace();

                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        AlertDialog alert = new AlertDialog.Builder(VaccRem_ShareChild_Edit.this)
                                                .setTitle(getResources().getString(R.string.Share_Child))
                                                .setMessage(getResources().getString(R.string.Internet_access_limited_connectivity))

                                                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        try {
                                                            myDialog.dismiss();
                                                        } catch (Exception e) {
                                                        }

                                                    }

                                                })


                                                .show();
                                    }
                                });


                            }
                        }
                    });

                    thread.start();
                } else {

                    // Shown when no active network is reported; nothing is sent and the comma
                    // lists are not built.
                    AlertDialog alert = new AlertDialog.Builder(VaccRem_ShareChild_Edit.this)
                            .setTitle(getResources().getString(R.string.Skip_vaccine))
                            .setMessage(getResources().getString(R.string.Internet_connectivity_not))

                            .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing but close the dialog

                                }

                            })


                            .show();


                }

            }
        });


    }


    VrShareAdapter vrShareAdapter;
    ArrayList<VaccRem_ShareChild_Edit_Item> ShareChildEditList_Array = new ArrayList<VaccRem_ShareChild_Edit_Item>();
    Button Save_Btn;


    /**
     * Endpoint for the permission update; Save appends the query string to it.
     */
    private String UpdateChildSharePermURL = "http://www.app-host.example/android_apps/Vaccine_Reminder/Update_Child_Share.aspx";
    String xml;

    /**
     * Each String accumulator holds one comma-joined column for the Save request, and each array
     * beside it is sized to the row count when Save is pressed.
     */
    String FinalDatasShareId = "";
    String[] FinalDatasArrayShareId;


    String FinalDatasReadOnly = "";
    String[] FinalDatasArrayReadOnly;


    String FinalDatasEdtShdul = "";
    String[] FinalDatasArrayEdtShdul;


    String FinalDatasCoownr = "";
    String[] FinalDatasArrayCoownr;


    /**
     * Turns a date string in "MM/dd/yyyy HH:mm:ss" form into a localized age phrase measured from
     * now: under a day, one day, days under 31, months under 365, and years after that.
     */
    private String GetAge(String dateFromSever) {

        DateFormat format2 = new java.text.SimpleDateFormat(
                "MM/dd/yyyy HH:mm:ss");


        // A 'T' between date and time is replaced by a space so ISO-style server text fits the
        // space-separated pattern.
        String noTtime = dateFromSever.trim().replace('T', ' ');

        Date date = null;
        try {
            date = format2.parse(noTtime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        String DateVal = null;

        Calendar c = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        long diff;

        d.setTime(date);
        diff = c.getTime().getTime() - d.getTime().getTime();

        // Whole days come from integer division by 86,400,000 ms; for example 100.6 days of
        // difference gives 100.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        long diffhrs = (diff) % (24 * 60 * 60 * 1000);
        diffhrs = (diffhrs) / (60 * 60 * 1000);
        long diffeminute = diff % (60 * 60 * 1000);
        diffeminute = diffeminute / (60 * 1000);
        long diffeseconds = diff % (60 * 1000);
        diffeseconds = diffeseconds / (1000);
        String lessthanday = getResources().getString(R.string.Less_than_day);
        String day = getResources().getString(R.string.Day1);
        String tag = getResources().getString(R.string.Days_tag);
        String tag1 = getResources().getString(R.string.Years_tag);
        String tag2 = getResources().getString(R.string.Year1);
        String tag3 = getResources().getString(R.string.Month1);
        String tag4 = getResources().getString(R.string.Months_tag);


        // For example 0 days gives the less-than-a-day string, 1 gives the one-day string and 20
        // gives "20" followed by the days tag.
        if (diffDays < 31) {

            if (diffDays == 0) {
                DateVal = lessthanday;
            } else if (diffDays == 1) {
                DateVal = day;

            } else {
                DateVal = diffDays + " " + tag;
            }

        } else {
            if (diffDays >= 365) {
                int val;
                // diffDays / 365 is long division, so the fraction is already dropped before the
                // double conversion; 800 days gives 2 and the years tag, and exactly one year uses
                // the one-year string.
                double CalAge = diffDays / 365;
                val = (int) CalAge;

                if (val == 1) {
                    DateVal = tag2;
                } else {
                    DateVal = val + " " + tag1;
                }
            } else {
                int val;
                // Months are counted as 30 days: 100 days gives 3 and the months tag, and 360 to
                // 364 days gives 12.
                double CalAge = diffDays / 30;
                val = (int) CalAge;

                if (val == 1) {
                    DateVal = tag3;
                } else {
                    DateVal = val + " " + tag4;
                }

            }

        }

        return DateVal;

    }


    /**
     * Returns whole years since the date, using 365-day years, and only for differences of at
     * least 365 days; 1100 days returns 3. Shorter spans and future dates reach the final return.
     */
    private int GetAgeInYears(String dateFromSever) {

        DateFormat format2 = new java.text.SimpleDateFormat(
                "MM/dd/yyyy HH:mm:ss");


        String noTtime = dateFromSever.trim().replace('T', ' ');

        Date date = null;
        try {
            date = format2.parse(noTtime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        long diff;

        d.setTime(date);
        diff = c.getTime().getTime() - d.getTime().getTime();

        long diffDays = diff / (24 * 60 * 60 * 1000);

        long diffhrs = (diff) % (24 * 60 * 60 * 1000);
        diffhrs = (diffhrs) / (60 * 60 * 1000);
        long diffeminute = diff % (60 * 60 * 1000);
        diffeminute = diffeminute / (60 * 1000);
        long diffeseconds = diff % (60 * 1000);
        diffeseconds = diffeseconds / (1000);


        // In this branch val is a local that never leaves the block, so every difference under 31
        // days, negative ones included, ends at the final return.
        if (diffDays < 31) {
            int val;
            if (diffDays < 0) {
                val = -1;
            } else if (diffDays == 0) {
                val = 0;
            } else {
                val = 1;
            }

        } else {
            if (diffDays >= 365) {
                int val;
                double CalAge = diffDays / 365;
                val = (int) CalAge;

                if (val == 1) {

                    return 1;
                } else {

                    return val;
                }
            } else {
                int val;
                double CalAge = diffDays / 30;
                val = (int) CalAge;
            }

        }

        // anything under a year counts as zero years
        return 0;

    }


    /**
     * Back opens the share list screen with the list key it was launched with and finishes this
     * one; the event is then still passed to the parent handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the BACK button


        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent myIntent1 = new Intent(this, VaccRem_ShareChild_List.class);
            myIntent1.putExtra("ShareChildList_Key", ShareChildList_Key);

            startActivity(myIntent1);
            this.finish();

        }
       return super.onKeyDown(keyCode, event);
    }


    /**
     * Uses contentView's context, so it is callable only after onCreate has inflated contentView;
     * a non-null active network says only that some network is present.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) contentView.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Resolves the image's file path, reads its bounds, fits it inside 612 by 816 keeping the
     * aspect ratio, decodes a subsampled copy and draws it scaled onto a new bitmap. It then
     * rotates the result per its EXIF orientation, writes it as a JPEG of quality 80 to a new file
     * from getFilename and returns that path. For example, a 2000 by 1000 image takes the width
     * branch: 612 / 2000 = 0.306, giving 612 by 306.
     */
    public String compressImage(String imageUri) {

        String filePath = getRealPathFromURI(imageUri);
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        //you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, so no pixel memory is used yet.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        // Purgeable and shareable inputs let the system reclaim the decoded pixel memory on older
        // platforms.
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the real decode, outWidth and outHeight describe the subsampled bitmap, so these
        // ratios scale it exactly to the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target's center, combined with drawing the bitmap centered on that
        // point, makes the scaled image fill the new bitmap from edge to edge.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // Standard EXIF orientation values 6, 3 and 8 mean rotate 90, 180 and 270 degrees; a
            // missing tag reads as 0 and leaves the image unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // Makes a rotated copy with filtering; with an identity matrix the copy keeps the same
            // pixels.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // Each call names a new file from the current time in milliseconds.
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return filename;

    }

    /**
     * On API 30 and later the folder is MyFolder/Images under the public Documents directory, on
     * older levels under the external storage root; missing folders are created, and the returned
     * name is the current time in milliseconds with .jpg.
     */
    public String getFilename() {
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath(), "MyFolder/Images");
        else
            file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        return uriSting;

    }

    /**
     * A content URI is resolved through the content resolver to the DATA column of its first row;
     * when the resolver returns no cursor, the URI's own path part is used.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Picks a power-free sample step: each side's ratio to the requested size is rounded, the
     * smaller is taken, then the step grows until the sampled pixel count is at most twice the
     * requested count. For example, 4000 by 3000 to 612 by 459 rounds both ratios to 7, and
     * 12,000,000 / 49 = 244,898 is within the 561,816 cap, so 7 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(halfHeight, halfWidth);


        }
        final float totalPixels = width * height;

//      anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }


    /**
     * Role picker for one share row; being an inner class it writes the choice straight into the
     * activity's list adapter, so a change is held locally until Save sends it.
     */
    public class VaccRemShareChildEditRoleDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Activity mActivity;
        public Dialog dialog;
        public Button Cancel;
        public RadioButton ReadOnly, EditSchedule, Co_Owner;

        String Role;
        int Position;

        /**
         * Role decides which radio button starts checked; Position is the row index the choice is
         * written back to.
         */
        public VaccRemShareChildEditRoleDialog(Activity _activity, int pos, String Role) {
            super(_activity);
            this.mActivity = _activity;
            this.Role = Role;
            this.Position = pos;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature must be requested before setContentView, because Android rejects
            // window features once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.vaccremsharechildeditroledialog);
            ReadOnly = (RadioButton) findViewById(R.id.vrscerd_rdbtn_rdonly);
            EditSchedule = (RadioButton) findViewById(R.id.vrscerd_rdbtn_edtshdl);
            Co_Owner = (RadioButton) findViewById(R.id.vrscerd_rdbtn_cownr);

            Cancel = (Button) findViewById(R.id.vrsced_cancelbtn);

            // These role texts must match the ones built in the row click handler; "NULL" matches
            // none and leaves every button unchecked.
            if (Role.equals("READEONLY")) {
                ReadOnly.setChecked(true);
            } else if (Role.equals("EDITSCHEDULE")) {
                EditSchedule.setChecked(true);
            } else if (Role.equals("COOWNER")) {
                Co_Owner.setChecked(true);
            }

            ReadOnly.setOnClickListener(this);
            EditSchedule.setOnClickListener(this);
            Co_Owner.setOnClickListener(this);
            Cancel.setOnClickListener(this);


        }

        /**
         * A role button passes that row and a role name to the adapter and closes the dialog;
         * Cancel and any other id only close it. Save later reads the updated flags back through
         * getArrayListDatas.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.vrscerd_rdbtn_rdonly:
                    myVaccRem_ShareChild_Edit_Adapter.modifyArrayListData(Position, "READONLY");

                    dismiss();
                    break;
                case R.id.vrscerd_rdbtn_edtshdl:
                    myVaccRem_ShareChild_Edit_Adapter.modifyArrayListData(Position, "EDITSCHEDULE");
                    dismiss();
                    break;

                case R.id.vrscerd_rdbtn_cownr:
                    myVaccRem_ShareChild_Edit_Adapter.modifyArrayListData(Position, "COOWNER");
                    dismiss();
                    break;

                case R.id.vrsced_cancelbtn:
                    dismiss();
                    break;

                default:
                    break;
            }
            dismiss();
        }
    }


}
