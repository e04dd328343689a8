/*
 * Shows a country's vaccination schedule for a boy or girl as an HTML chart in a WebView, and
 * prepares a paged copy for saving. onCreate reads the gender, country and database mode from the
 * launching Intent, sets up the WebView and buttons, and calls GenerareGraph. The gender radio
 * group calls GenerareGraph again on every change. GenerareGraph fetches the schedule, turns the
 * distinct dose dates into sorted columns and the vaccine groups into rows, then fills strHTML for
 * the screen and strHTMLPDFArray with five date columns per page. Save hands that page list to
 * writeChart on a background thread, while the progress dialog held in dialog1 blocks further
 * saves.
 */
package bramevel.VacReminder;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;


import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Runs as a screen of MainActivity and reuses its drawer toggle, its content frame and its create
 * method. The schedule parameters live in fields that onCreate fills from the extras and that the
 * gender radio group later changes.
 */
public class CountryVacScheduleGraph extends MainActivity {

    Button btn_Save;
    Button btn_print;
    Button btn_suggest;
    FrameLayout content;
    View contentView;
    /**
     * A fresh adapter is assigned on each GenerareGraph call and opened in the mode given by
     * offline_dbMode, so the latest call's adapter is the one held here.
     */
    private Vac_ReminderDBAdapter mDbHelper;
    WebView mWebView;
    RelativeLayout signout;
    /**
     * Holds the page-by-page HTML for the saved chart, five dose-date columns per page.
     * GenerareGraph assigns a new list each time it builds pages, so a list already handed to a
     * save thread is not changed by a later regeneration.
     */
    List<String> strHTMLPDFArray;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    ProgressBar progressBar = null;
    /**
     * These defaults apply only when the launching Intent carries no extras bundle. With a bundle,
     * each of these fields takes the bundle's value for its key.
     */
    String countryid = "0";
    String gender = "Boy";
    private boolean offline_dbMode = false;
    String strHTML = "";
    String strHTMLPDF = "";
    String countryname = "India";
    /**
     * GenerareGraph sets both sizes from the column and row counts: 80 per dose date plus 80 for
     * the width, and 35 per group plus 35 for the height.
     */
    float doc_width = 1000.0F;
    float doc_height = 500.0F;
    /**
     * Non-null while a save is running. The Save click handler tests it to refuse a second save,
     * and only the save thread's UI callback sets it back to null.
     */
    ProgressDialog dialog1 = null;

    /**
     * Forwards an animated drawable's redraws to the action bar background and routes its
     * scheduled frames through handler, so frame callbacks are posted and removed on that
     * handler's looper.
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
     * Builds the screen in a fixed order: inflate the chart layout into MainActivity's content
     * frame, read the extras, wire up the WebView, set the sign-out row from the profile, draw the
     * chart once, then attach the listeners. GenerareGraph needs the WebView and the progress bar
     * found first, because it loads the page and the WebViewClient toggles the bar.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.View_Schedule_home_drawer)));

        // Turns the drawer icon off, so the action bar shows the up indicator enabled on the next
        // lines instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        content = (FrameLayout) findViewById(R.id.content);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.schedule_country_chart, null, false);
        // Index 0 makes the chart the first child of the frame, so it is drawn before, and
        // beneath, any views the frame already holds.
        content.addView(contentView, 0);

        Bundle extras = getIntent().getExtras();
        // With extras present, a missing string key yields null for that field and a missing
        // boolean key yields false for offline_dbMode.
        if(extras != null)
        {
            gender = extras.getString("gender");

            countryid=extras.getString("countryid");
            countryname=extras.getString("countryname");

            offline_dbMode=extras.getBoolean("offline_dbMode");


        }

        progressBar = (ProgressBar) content.findViewById(R.id.progressBar);

        mWebView   = (WebView) content.findViewById(R.id.webview);
        btn_Save= (Button) content.findViewById(R.id.btn_Save);
        btn_print= (Button) content.findViewById(R.id.btn_print);
        btn_suggest= (Button) content.findViewById(R.id.btn_suggest);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        signout = (RelativeLayout)content.findViewById(R.id.signout);

        RadioButton radio_boy =(RadioButton)content.findViewById(R.id.radio_boy);
        RadioButton radio_girl =(RadioButton)content.findViewById(R.id.radio_girl);

        btn_print.setVisibility(View.GONE);


        // Keeps every link navigation inside this WebView and shows progressBar from page start
        // until page finish.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }


            @Override
            public void onPageFinished(WebView view, final String url) {

                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
            }



        });



        // Consuming the long click and turning long clicks off keeps the WebView's own long-press
        // handling from running on the chart.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        mWebView.setLongClickable(false);



        // Reads only the first profile row. Its parent column, trimmed and lower-cased, must equal
        // false for the sign-out row to show; any other value, or an empty table, hides the row.
        ProfileDBAdapter mDbHelper_pro = new ProfileDBAdapter(this);
        mDbHelper_pro.Open();
        Cursor cursor_pro = mDbHelper_pro.fetchallProfileDetails();

        if (cursor_pro.getCount() != 0) {
            cursor_pro.moveToFirst();

            String str_parent = cursor_pro.getString(cursor_pro.getColumnIndex("parent")).trim().toLowerCase();

            if (str_parent.equals("false")) {
                signout.setVisibility(View.VISIBLE);
            } else {
                signout.setVisibility(View.GONE);
            }
        }
        else
        {
            signout.setVisibility(View.GONE);
        }
        // The first draw uses the gender from the extras or the Boy default; the radio buttons'
        // checked state is not read here.
        GenerareGraph();

        RadioGroup radioage_group = (RadioGroup)findViewById(R.id.areyou_group);

        // Any change in the group sets gender from radio_boy alone, so any checked button other
        // than radio_boy means Girl. The whole chart, PDF pages included, is then rebuilt.
        radioage_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(radio_boy.isChecked())
                {
                    gender = "Boy";
                }
                else
                {
                    gender = "Girl";
                }

                GenerareGraph();
            }
        });


        // Prints whatever page the WebView currently shows, which is the on-screen strHTML and not
        // the paged PDF HTML. The button was hidden above, but its listener is still attached.
        btn_print.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                createWebPrintJob(mWebView);
            }
        });

        btn_suggest.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View arg0) {
                Intent i = new Intent(CountryVacScheduleGraph.this, SuggestSchedule.class);
                startActivity(i);
            }
        });


        btn_Save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View arg0) {

                // The dialog shows while the paged chart is written and opened; clicks meanwhile
                // do nothing.
                if(dialog1==null) {

                    dialog1 = new ProgressDialog(CountryVacScheduleGraph.this);
                    dialog1.setMessage(getResources().getString(R.string.Generating_PDF));

                    // Cancel only closes the dialog. The writing thread keeps running and dialog1
                    // stays non-null, so Save stays inert until that thread finishes and its UI
                    // callback clears the field.
                    dialog1.setButton(DialogInterface.BUTTON_NEGATIVE,
                            getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try{
                                        dialog1.dismiss();}
                                    catch (Exception ex)
                                    {}
                                }
                            });


                    dialog1.show();
                    // Captures the current page list before the thread starts. A regeneration from
                    // the gender toggle assigns a new list, so it cannot change what this save
                    // writes.
                    final List<String> pages = strHTMLPDFArray;
                    new Thread(new Runnable() {
                        public void run() {
                            writeChart(pages);
                            // Runs on the UI thread after writeChart returns; resetting dialog1
                            // here is what lets Save start another run.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dialog1.dismiss();
                                    dialog1 = null;
                                }
                            });
                        }
                    }).start();
                }
            }
        });






    }


    /**
     * Writes the pages of strHTMLPDFArray to the chart PDF that PDFPage shows, with the chart
     * screens' create (MainActivity), as ChildPDFGraph writes a child's chart.
     */
    private void writeChart(List<String> pages) {
        // On API level R and later the file goes under the public Documents folder; on older
        // levels it goes at the external storage root. Both paths end in
        // Vaccine_Reminder/vaccine-chart.pdf.
        File PDFFileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PDFFileName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Vaccine_Reminder/vaccine-chart.pdf");
        } else {
            PDFFileName = new File(Environment.getExternalStorageDirectory() + "/Vaccine_Reminder/vaccine-chart.pdf");
        }
        // Creates the Vaccine_Reminder directory before create is given the path; mkdirs returns
        // without creating anything when the directory already exists.
        PDFFileName.getParentFile().mkdirs();
        // The same target is passed both as an absolute path string and as a File, followed by the
        // pages in their list order.
        create(null, PDFFileName.getAbsolutePath(), PDFFileName, pages);
    }

    /**
     * Hands the WebView's own print adapter to the system print service with default print
     * attributes. The job name is the app name followed by a fixed suffix.
     */
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager)getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Country Schedule Print";
        printManager.print(jobName,
                printAdapter, new PrintAttributes.Builder().build());



    }
    /**
     * Builds both outputs from one schedule fetch: strHTML, which is loaded into the WebView at
     * the end, and strHTMLPDFArray. The columns are the distinct dose dates, sorted; each row is a
     * vaccine group. A cell shows the group's dose whose due or given date equals that column's
     * date. A blank country name closes the screen instead of building tables.
     */
    public void GenerareGraph()
    {
        mDbHelper = new Vac_ReminderDBAdapter(this);
        mDbHelper.Open(offline_dbMode);



        String  locale = countryname;

        // Today's date is passed to the schedule generator as the selected date, next to fixed
        // argument values passed unchanged.
        Date sel_date = Calendar.getInstance().getTime();




        GenerateSchedules gsch_inst = new GenerateSchedules(CountryVacScheduleGraph.this);

        GetChildSchedule childItems = gsch_inst.VaccineWiseScheduleForCountry("0", locale,  gender, "2015", sel_date, "0", offline_dbMode);


        // The generated groups and doses are turned into JSON bytes. If the country name is not
        // blank, they are parsed back into the lists that drive both tables.
        byte[] schedule_json_arr =gsch_inst.ConvertListWiseToJSON(childItems.groupitems);

        byte[] schedule_json_date =gsch_inst.ConvertDateWiseToJSON(childItems.doseitems);
        DoseCount dosceount=childItems.dosecnt;



        if(!locale.trim().equals("")) {



            GenerateSchedules gsch = new GenerateSchedules(CountryVacScheduleGraph.this);

            List<GroupItem> groupItems = new ArrayList<>();
            groupItems =gsch.ConvertJSONtoListWise(schedule_json_arr);

            List<DoseItem> doseitems = new ArrayList<>();
            doseitems=gsch.ConvertJSONtoDateWise(schedule_json_date);


            ArrayList<Date> doserLst=new ArrayList<Date>();




            // Collects each column date once. A dose that is not given, not hidden and not locked
            // adds its DoseDate; a given dose adds its GivenDate; a dose that is not given but is
            // hidden or locked adds nothing. Duplicates are found with Date.equals, so two times
            // on the same day that differ by any millisecond make two columns.
            for(int j=0;j<doseitems.size();j++)
            {
                DoseItem doseItem=doseitems.get(j);

                if(!doserLst.contains(doseItem.DoseDate) && doseItem.given == false && doseItem.HideDate==false && doseItem.isLocked==false)
                {
                    doserLst.add(doseItem.DoseDate);
                }
                else
                if(doseItem.given==true && !doserLst.contains(doseItem.GivenDate))
                {
                    doserLst.add(doseItem.GivenDate);
                }
            }

            // Ascending order makes the columns run from earliest to latest date. The PDF pages
            // slice this same order.
            Collections.sort(doserLst);





            // Used for the generation-date line and as the reference for every column heading.
            // GetAgeDiffrence zeroes its time fields in place on its first call.
            Calendar cal = Calendar.getInstance();






            strHTML = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
            strHTML = strHTML + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:13px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}</style></head><body style='margin:0px;padding:0px;'>";
            strHTML = strHTML + "<table class='tab'>";

            // Gender and country go through htmlText. The resource labels and the formatted date
            // are inserted as they are.
            strHTML = strHTML + "<tr><td align='left'><b>" + getResources().getString(R.string.Schedule_For_Tag) + " : </b> " +htmlText(gender) +"</td></tr>";
            strHTML = strHTML + "<tr><td align='left'><b>" + getResources().getString(R.string.Schedule_Country_Tag) + " : </b> " +htmlText(locale) +"</td></tr>";
            strHTML = strHTML + "<tr><td align='left'><b>" + getResources().getString(R.string.Schedule_Generated_On) + " : </b>" + ConvertDate(cal.getTime()) +"</td></tr>";


            strHTML = strHTML + "</table>";

            strHTML = strHTML + "<table class='tab'>";

            strHTML = strHTML + "<tr>";
            strHTML = strHTML + "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>" +  getResources().getString(R.string.Graph_Vac_Date) + "</b></td></tr><tr> <td class='top_box_2_bot'>" +  getResources().getString(R.string.Graph_Vac_Name) + "</td></tr></table></td>";



            // Adds one heading per column date, each saying how far that date lies from today
            // rather than from a birth date.
            for(int i=0;i<doserLst.size();i++)
            {
                    strHTML = strHTML + "<td class='top_box_2'>" + GetAgeDiffrence(doserLst.get(i), cal) +"</td>";

            }

            strHTML = strHTML + "</tr>";



            String strHTML_Optional ="";
            int temp_count=1;


            for(int i = 0; i< groupItems.size(); i++)
            {


                List<ChildItem> childItems1 = new ArrayList<>();
                childItems1 = groupItems.get(i).items;





                // Reads item 0 of every group, so a group with an empty item list throws here.
                // Groups that are neither hidden-date nor not-opted get a full row in the
                // on-screen table. Not-opted groups get a name cell and one message cell.
                if(!(childItems1.get(0).HideDate || childItems1.get(0).NoChild)) {
                    strHTML = strHTML + "<tr>";
                    if (childItems1.get(0).NoChild) {
                        strHTML = strHTML + "<td class='top_box_3'><b>" + htmlText(groupItems.get(i).CatName)+ "</b></td>";
                    }
                    else {
                        strHTML = strHTML + "<td class='top_box_3'><b>" + htmlText(groupItems.get(i).VacName)+ "</b></td>";
                    }



                    // Each column starts as a white empty cell. The first item in the group that
                    // matches the column date fills the cell and the inner loop stops, so a later
                    // item on the same date is never shown.
                    for (int j = 0; j < doserLst.size(); j++) {

                        String HEX_COLOR="#FFFFFF";
                        String DOSE_STR="&nbsp;";

                        for (int k = 0; k < childItems1.size(); k++) {

                            // Items whose givenid is "0" are matched by their due date and
                            // coloured by imgmode. Any other givenid is matched by its given date
                            // and always drawn grey.
                            if(childItems1.get(k).givenid.equals("0"))
                            {

                                if(childItems1.get(k).DoseDueDate.equals(doserLst.get(j)))
                                {
                                    // Modes r, o and b turn the cell grey; g and any other mode
                                    // leave it white, though the dose name is still written.
                                    switch (childItems1.get(k).imgmode) {
                                        case "r": //red
                                            HEX_COLOR = "#A9A9A9";
                                            break;
                                        case "o": //overdue
                                            HEX_COLOR = "#A9A9A9";
                                            break;
                                        case "b": //blue
                                            HEX_COLOR = "#A9A9A9";
                                            break;
                                        case "g": //green
                                            break;
                                    }

                                    DOSE_STR = htmlText(childItems1.get(k).DoseName);
                                    // The replacements run after encoding, so the localized
                                    // Booster and Dose words enter the HTML as they stand.
                                    DOSE_STR = DOSE_STR.replace("Booster", getResources().getString(R.string.Booster));
                                    DOSE_STR = DOSE_STR.replace("Dose", getResources().getString(R.string.Dose));


                                    if(childItems1.get(k).NonCompulsory==true)
                                    {
                                        DOSE_STR += " - " + getResources().getString(R.string.Recommnendation);
                                    }
                                    break;
                                }
                            }
                            else if(childItems1.get(k).DoseGivenDate.equals(doserLst.get(j)))
                            {

                                DOSE_STR = htmlText(childItems1.get(k).DoseName);
                                DOSE_STR = DOSE_STR.replace("Booster", getResources().getString(R.string.Booster));
                                DOSE_STR = DOSE_STR.replace("Dose", getResources().getString(R.string.Dose));

                                if(childItems1.get(k).NonCompulsory==true)
                                {
                                    DOSE_STR += " - " + getResources().getString(R.string.Recommnendation);
                                }

                                HEX_COLOR="#A9A9A9";
                                break;
                            }

                        }

                        strHTML = strHTML + "<td class='top_box_4' style='background-color:" + HEX_COLOR +"'>" + DOSE_STR + "</td>";
                    }

                    strHTML = strHTML + "</tr>";
                }
                else
                {
                    // Not-opted groups get a name cell and one message cell spanning all date
                    // columns. Hidden-date groups get no row; they are listed after the table
                    // instead, numbered from 1 by temp_count.
                    if(childItems1.get(0).NoChild)
                    {
                        strHTML = strHTML + "<tr><td class='top_box_3'><b>" + htmlText(groupItems.get(i).CatName)+ "</b></td>";
                        strHTML = strHTML + "<td class='top_box_4' align='center' style='color:black;' colspan='" + doserLst.size() +"'><b>Vaccine Not Opted</b></td></tr>";
                    }
                    else {


                        strHTML_Optional =strHTML_Optional + "<b>" + temp_count +"."+  htmlText(groupItems.get(i).VacName)+ "</b><br />";
                        // The first dose is labelled with the literal word Dose and, if present,
                        // its description. Later doses use the localized Dose label and also carry
                        // their due offset, built from due_days, due_months and due_years with
                        // localized unit labels.
                        for(int j=0;j<childItems1.size();j++) {
                            if(j==0)
                            {
                                strHTML_Optional =strHTML_Optional + "<b>"  +"Dose "+ (j+1)+" </b>";

                                if(childItems1.get(j).Dose_Desc.equals("")) {
                                    strHTML_Optional =strHTML_Optional + "";
                                }
                                else
                                {
                                    strHTML_Optional =strHTML_Optional + " <b>:</b> "+ childItems1.get(j).Dose_Desc;
                                }

                                strHTML_Optional =strHTML_Optional + "<br />";
                            }
                            else {
                                strHTML_Optional = strHTML_Optional + "<b>" + getResources().getString(R.string.Dose) + " " + (j + 1) + " </b>";
                                strHTML_Optional = strHTML_Optional + "(" + childItems1.get(j).due_days  + " " + getResources().getString(R.string.Days) +" + "+ childItems1.get(j).due_months +" + "+ getResources().getString(R.string.MONTHS)+" + "+ childItems1.get(j).due_years
                                        + " " + getResources().getString(R.string.YEARS) +")";

                                if (childItems1.get(j).Dose_Desc.equals("")) {
                                    strHTML_Optional = strHTML_Optional + "";
                                } else {
                                    strHTML_Optional = strHTML_Optional + " : " + childItems1.get(j).Dose_Desc;
                                }
                                strHTML_Optional = strHTML_Optional + "<br />";
                            }
                        }
                        strHTML_Optional =strHTML_Optional + "<br />";
                        temp_count++;
                    }

                }


            }


            strHTML = strHTML + "</table>";




            // Appended after the table as raw HTML, without encoding.
            if(!childItems.country_opted_vaccines.equals("")) {
                strHTML = strHTML + "<br />" + childItems.country_opted_vaccines;

            }

            // The heading appears only when at least one hidden-date group was listed.
            if(!strHTML_Optional.equals(""))
            {
                strHTML = strHTML + "<br /><b>" + getResources().getString(R.string.no_specific_due_date) + " :</b><br />" + strHTML_Optional;
            }

            strHTML = strHTML + "</body></html>";



            // Printable pages, five dose dates per page
            int Page_count = doserLst.size() / 5;
            // Rounds up. For example, 12 dates give 12 / 5 = 2 with remainder 2, so 3 pages
            // holding columns 0-4, 5-9 and 10-11. No dates give 0 pages and an empty list.
            if ((doserLst.size() % 5) > 0) {
                Page_count += 1;
            }

            strHTMLPDFArray = new ArrayList<String>();
            strHTMLPDFArray.clear();

            // Each page repeats the header and every group row, but only its own slice of date
            // columns. The labels on these pages are fixed English text rather than string
            // resources.
            for(int p= 1; p<=Page_count; p++) {


                strHTMLPDF = "";

                strHTMLPDF = strHTMLPDF + "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
                strHTMLPDF = strHTMLPDF + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:14px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}</style></head><body style='margin:0px;padding:0px;'>";
                strHTMLPDF = strHTMLPDF + "<table class='tab'>";

                // Start is inclusive and end is exclusive, clipped to the list size on the last
                // page. For page 3 of 12 dates, start is 10 and end is min(15, 12) = 12.
                int start_loop_index=((p-1)*5);
                int end_loop_index = p*5;

                if(doserLst.size() <  end_loop_index)
                    end_loop_index = doserLst.size();

                strHTMLPDF = strHTMLPDF + "<tr><td align='left'><b>Schedule For : </b> " +htmlText(gender) +"</td></tr>";
                strHTMLPDF = strHTMLPDF + "<tr><td align='left'><b>Schedule Country : </b> " +htmlText(locale) +"</td></tr>";
                strHTMLPDF = strHTMLPDF + "<tr><td align='left'><b>Schedule Generated On : </b>" + ConvertDate(cal.getTime()) +"</td></tr>";


                strHTMLPDF = strHTMLPDF + "</table>";

                strHTMLPDF = strHTMLPDF + "<table class='tab'>";

                strHTMLPDF = strHTMLPDF + "<tr>";
                strHTMLPDF = strHTMLPDF + "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>Vaccine Date</b></td></tr><tr> <td class='top_box_2_bot'>Vaccine Name</td></tr></table></td>";



                for(int i=start_loop_index;i<end_loop_index;i++)
                {
                    strHTMLPDF = strHTMLPDF + "<td class='top_box_2'>" + GetAgeDiffrence(doserLst.get(i), cal) +"</td>";

                }

                strHTMLPDF = strHTMLPDF + "</tr>";

                // Unlike the screen table, every group gets a row on every page, hidden-date
                // groups included.
                for(int i = 0; i< groupItems.size(); i++)
                {
                    strHTMLPDF = strHTMLPDF + "<tr>";

                    List<ChildItem> childItems1 = new ArrayList<>();


                    childItems1 = groupItems.get(i).items;



                    if(childItems1.get(0).NoChild)
                    {
                        strHTMLPDF = strHTMLPDF + "<td class='top_box_3'><b>" + htmlText(groupItems.get(i).CatName)+ "</b></td>";
                    }
                    else
                    {
                        strHTMLPDF = strHTMLPDF + "<td class='top_box_3'><b>" + htmlText(groupItems.get(i).VacName)+ "</b></td>";
                    }


                    // Not-opted and hidden-date groups get one message cell spanning this page's
                    // column count; for example, 2 on the last page of 12 dates.
                    if(childItems1.get(0).HideDate || childItems1.get(0).NoChild) {


                        if (childItems1.get(0).NoChild) {
                            strHTMLPDF = strHTMLPDF + "<td class='top_box_4' align='center' style='color:black;' colspan='" + (end_loop_index - start_loop_index) + "'><b>Vaccine Not Opted</b></td>";
                        } else {
                            strHTMLPDF = strHTMLPDF + "<td class='top_box_4' align='center' style='color:black;' colspan='" + (end_loop_index - start_loop_index) + "'><b>No Specific Due Date</b></td>";
                        }
                    }
                    else {


                        // Uses the same cell matching as the screen table, except that dose names
                        // keep their stored Booster and Dose words.
                        for (int j = start_loop_index; j < end_loop_index; j++) {

                            String HEX_COLOR = "#FFFFFF";
                            String DOSE_STR = "&nbsp;";

                            for (int k = 0; k < childItems1.size(); k++) {

                                if (childItems1.get(k).givenid.equals("0")) {


                                    if (childItems1.get(k).DoseDueDate.equals(doserLst.get(j))) {

                                        switch (childItems1.get(k).imgmode) {
                                            case "r": //red
                                                HEX_COLOR = "#A9A9A9";
                                                break;
                                            case "o": //overdue
                                                HEX_COLOR = "#A9A9A9";
                                                break;
                                            case "b": //blue
                                                HEX_COLOR = "#A9A9A9";
                                                break;
                                            case "g": //green
                                                break;
                                        }

                                        DOSE_STR = htmlText(childItems1.get(k).DoseName);
                                        if(childItems1.get(k).NonCompulsory==true)
                                        {
                                            DOSE_STR += " - " + getResources().getString(R.string.Recommnendation);;
                                        }
                                        break;
                                    }
                                } else if (childItems1.get(k).DoseGivenDate.equals(doserLst.get(j))) {

                                    DOSE_STR = htmlText(childItems1.get(k).DoseName);
                                    if(childItems1.get(k).NonCompulsory==true)
                                    {
                                        DOSE_STR += " - " + getResources().getString(R.string.Recommnendation);;
                                    }
                                    HEX_COLOR = "#A9A9A9";
                                    break;
                                }

                            }

                            strHTMLPDF = strHTMLPDF + "<td class='top_box_4' style='background-color:" + HEX_COLOR + "'>" + DOSE_STR + "</td>";
                        }

                    }

                    strHTMLPDF = strHTMLPDF + "</tr>";
                }



                strHTMLPDF = strHTMLPDF + "</table>";


                strHTMLPDF = strHTMLPDF + "<br /><br /><table class='tab'>";
                strHTMLPDF = strHTMLPDF + "<tr><td align='center'><b>Page " + p + " of " + Page_count + "  </b></td></tr>";
                strHTMLPDF = strHTMLPDF + "</table>";

                // The country's opted-vaccine note goes only on the last page. The hidden-date
                // list built for the screen is not added to any page.
                if(p==Page_count) {
                    if (!childItems.country_opted_vaccines.equals("")) {
                        strHTMLPDF = strHTMLPDF + "<br />" + childItems.country_opted_vaccines;
                    }
                }


                strHTMLPDF = strHTMLPDF + "</body></html>";

                strHTMLPDFArray.add(strHTMLPDF);

            }


            // For example, 12 dates and 10 groups give a width of 12 × 80 + 80 = 1040 and a height
            // of 10 × 35 + 35 = 385.
            doc_width = (doserLst.size() * 80) + 80;
            doc_height = (groupItems.size() * 35) + 35;

        }
        else
        {
            // The WebView load below runs on this branch too.
            finish();
        }

        // Loads the screen HTML as UTF-8 text/html. The WebViewClient's page-start and page-finish
        // callbacks show and hide progressBar around this load.
        mWebView.loadDataWithBaseURL(null, strHTML, "text/html", "utf-8", null);




    }





    /**
     * String.valueOf turns a null into the text null before encoding. The characters &, <, > and
     * quotes come out as entities.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Names the gap between a column date and the reference calendar in years and months, months,
     * or days. Both calendars have their seconds, HOUR, minutes and milliseconds set to zero.
     * selDate is the caller's object, so the reference is changed in place.
     */
    private String GetAgeDiffrence(Date dob,Calendar selDate ) {


            Calendar startdate=Calendar.getInstance();

            selDate.set(Calendar.SECOND,0);
            selDate.set(Calendar.HOUR,0);
            selDate.set(Calendar.MINUTE,0);
            selDate.set(Calendar.MILLISECOND,0);

            Calendar enddate=Calendar.getInstance();
            enddate.setTime(dob);

            enddate.set(Calendar.SECOND,0);
            enddate.set(Calendar.HOUR,0);
            enddate.set(Calendar.MINUTE,0);
            enddate.set(Calendar.MILLISECOND,0);

            // If the column date is earlier, the two are swapped so d1 is never after d2. A past
            // date and a future date the same distance away therefore give the same text.
            if(enddate.before(selDate))
            {
                startdate=Calendar.getInstance();
                startdate=selDate;
                selDate=enddate;
                enddate=startdate;
            }

            // Joda turns each Calendar into a LocalDate, dropping the time of day. The period
            // counts whole years, then months, then days between the two.
            LocalDate d1 = new LocalDate(selDate);
            LocalDate d2 = new LocalDate(enddate);
            PeriodType p=PeriodType.yearMonthDayTime();

            Period period = new Period(d1, d2,p);

            int y = period.getYears();
            int m = period.getMonths();
            int w = period.getWeeks();
            int d = period.getDays();
            // Same-day dates, with every period field zero, keep the at-birth text.
            String age = getResources().getString(R.string.At_Birth_Tag);



            // For example, 1 year 3 months gives At_Age_of_tag 1 YEARS_ON_TAG, 3 Month_ON1;
            // exactly 2 years gives At_Age_of_tag 2 YEARS_ON1; 4 months gives At_Age_of_tag 4
            // Month_ON1; 10 days gives At_Age_of_tag 10 Day_ON1.
            if (y > 0) {
                if (y == 1) {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + y;
                } else {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + y;
                }

                if (m > 0) {

                    if (y == 1) {
                        age += " " +   getResources().getString(R.string.YEARS_ON_TAG);
                    } else {
                        age += " " +   getResources().getString(R.string.YEARS);
                    }

                    if (m == 1) {
                        age += ", " + m + " " + getResources().getString(R.string.Month_ON);
                    } else {
                        age += ", " + m + " " + getResources().getString(R.string.Month_ON1);
                    }

                } else {
                    if (y == 1) {
                        age = getResources().getString(R.string.At_Age_of_tag) + " " + y + " " + getResources().getString(R.string.YEARS_ON);
                    } else {
                        age = getResources().getString(R.string.At_Age_of_tag) + " " + y + " " + getResources().getString(R.string.YEARS_ON1);
                    }
                }

            } else if (m > 0) {
                if (m == 1) {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + m + " " + getResources().getString(R.string.Month_ON);
                } else {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + m + " " + getResources().getString(R.string.Month_ON1);
                }


            } else if (w > 0) {
                if (w == 1) {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + w + " " + getResources().getString(R.string.Weeek_ON);
                } else {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + w + " " + getResources().getString(R.string.Weeek_ON1);
                }


            } else if (d > 0) {
                if (d == 1) {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + d + " " + getResources().getString(R.string.Day_ON);
                } else {
                    age = getResources().getString(R.string.At_Age_of_tag) + " " + d + " " + getResources().getString(R.string.Day_ON1);
                }
            }

            return age;

    }

    /**
     * Parses a timestamp, after replacing a T separator with a space, and names the time elapsed
     * until now in one coarse unit. For example, 20 days gives 20 Days_tag, 45 days gives 45 / 30
     * = 1 and Month1, 100 days gives 3 Months_tag, and 400 days gives 400 / 365 = 1 and Year1.
     */
    private String GetAge(String dob) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        dob = dob.trim().replace('T', ' ');


        Date date = null;
        try {
            date = format.parse(dob);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar selDate =Calendar.getInstance();
        Calendar dobDate =Calendar.getInstance();
        dobDate.setTime(date);

        // The whole-day count truncates toward zero. A future timestamp gives a negative count,
        // which takes the under-31 branch and prints as that negative number followed by Days_tag.
        long diff = selDate.getTime().getTime() - dobDate.getTime().getTime();
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);

        String timeString = "";
        String lessthanday = getResources().getString(R.string.Less_than_day);

        if (diffDays < 31) {
            if (diffDays == 0)
                timeString = getResources().getString(R.string.Less_than_day);
            else if (diffDays == 1)
                timeString = getResources().getString(R.string.Day1);
            else
                timeString = diffDays  + " " + getResources().getString(R.string.Days_tag);
        }
        else {
            if (diffDays >= 365) {

                int months = ((int) (diffDays / 365));
                if (months == 1)
                    timeString = getResources().getString(R.string.Year1);
                else
                    timeString = months  + " " + getResources().getString(R.string.Years_tag);
            } else {
                int months = ((int) (diffDays / 30));
                if (months == 1)
                    timeString = getResources().getString(R.string.Month1);
                else
                    timeString = months  + " " + getResources().getString(R.string.Months_tag);
            }
        }

        return timeString;
    }


    /**
     * Formats the given date as yyyy-MM-dd, falling back to the current date when the argument is
     * null.
     */
    private String ConvertDate(Date selDate)
    {
        Date sel_d = Calendar.getInstance().getTime();;

        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        String sel_date = df1.format(sel_d);

        if(selDate != null)
        {
            sel_date = df1.format(selDate);
        }

        sel_date = sel_date.trim().replace(' ', 'T');

        return  sel_date;
    }


    public void onBackPressed() {

        super.onBackPressed();
    }















    /**
     * Orders groups by VacName alphabetically, ignoring letter case by comparing the lower-cased
     * names.
     */
    public class CustomComparator2 implements Comparator<GroupItem> {
        @Override
        public int compare(GroupItem o1, GroupItem o2) {
            return o1.VacName.toLowerCase().compareTo(o2.VacName.toLowerCase());
        }
    }

}
