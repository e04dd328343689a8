/*
 * Builds a vaccination schedule chart for one child as HTML and hands it off for PDF output.
 * onCreate shows a progress layout and then starts a worker thread. The thread reads the child's
 * record and decodes the stored list-wise and date-wise schedules. It collects the distinct dates
 * that become chart columns, then builds one full chart in strHTML and a list of paged charts,
 * five date columns each, in strHTMLPDFArray. Both, with a target file under external storage, are
 * passed to the inherited create method. GetAge and ConvertDate format the age line and the column
 * dates, and the fields carry state that the worker thread writes.
 */
package bramevel.VacReminder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Activity screen that inherits the drawer toggle, the content frame and the create method from
 * MainActivity, and fills its own fields on a background thread.
 */
public class ChildPDFGraph extends MainActivity {

    String countryid = "0";
    /**
     * Defaults to "Boy" and is overwritten by the child's sex column. It is shown on each PDF page
     * and, lowercased and trimmed, used as a filter in the vaccine lookup.
     */
    String gender = "Boy";
    /**
     * Read from the intent extras and passed to Open on both database adapters, so the child
     * record and the vaccine lookup use the same mode.
     */
    private boolean offline_dbMode = false;
    /**
     * Opened once per run to fetch the child row.
     */
    private Vac_ReminderDBAdapter mDbHelper;
    /**
     * Reassigned and reopened for every not-opted category row met while building the chart.
     */
    private Vac_ReminderDBAdapter Vac_mdbHelper;
    private static final String TAG = "ChildPDFGraph";
    /**
     * Single-page chart holding every date column. Stays "" when the child row is missing or its
     * country is blank.
     */
    String strHTML = "";
    /**
     * Scratch buffer for one PDF page. It is reset at the start of each page and copied into
     * strHTMLPDFArray at the end.
     */
    String strHTMLPDF = "";
    String countryname = "India";
    /**
     * Width is recomputed as 80 per date column plus 80, so 12 dates give 1040. Height is
     * recomputed as 35 per schedule group plus 35.
     */
    float doc_width = 1000f;
    float doc_height = 500f;
    ProgressDialog dialog1 = null;
    /**
     * Taken from the "childid" intent extra and stays "" when no extras are present.
     */
    String childid = "";
    String child_name = "Child";
    /**
     * Pattern for the "generated on" and "created on" dates, for example "05 Mar, 2024" style
     * output.
     */
    String set_date_format = "dd MMM, yyyy";
    /**
     * One complete HTML document per PDF page, in page order. It is assigned only when the child
     * row exists and its country is not blank.
     */
    List<String> strHTMLPDFArray;

    /**
     * Target PDF path, chosen by Android version just before create is called.
     */
    File PDFFileName;

    View contentView;
    FrameLayout content;

    /**
     * Sets up the screen on the UI thread, then leaves all database reads and HTML building to a
     * worker thread so onCreate returns at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Schedule_Chart)));
        // With the drawer indicator off, the home button set up below shows as an up arrow instead
        // of the drawer icon.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        content = (FrameLayout) findViewById(R.id.content);
        // The progress layout is added at index 0 of the inherited content frame and stays there
        // while the worker thread runs.
        contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.schedule_chart_progress, null, false);
        content.addView(contentView, 0);

        // Everything from here to create runs off the UI thread. It reads getIntent, both adapters
        // and getResources, and writes the fields above.
        Thread network_thread = new Thread(new Runnable() {
            public void run() {

                Bundle extras = getIntent().getExtras();
                // Without extras, childid stays "" and offline_dbMode stays false, so the lookup
                // below runs with an empty id.
                if (extras != null) {
                    childid = extras.getString("childid");
                    offline_dbMode = extras.getBoolean("offline_dbMode");
                }

                mDbHelper = new Vac_ReminderDBAdapter(ChildPDFGraph.this);
                mDbHelper.Open(offline_dbMode);


                // All later work depends on this cursor. A null or empty result skips chart
                // building entirely, leaving strHTML as "".
                Cursor child = mDbHelper.fetchChildrenByChildID(childid);
                if (child != null && child.getCount() != 0) {

                    gender = child.getString(child.getColumnIndex("sex"));
                    String country = child.getString(child.getColumnIndex("country"));
                    String country_year = child.getString(child.getColumnIndex("schedule_year"));
                    String stateid = child.getString(child.getColumnIndex("stateid"));

                    child_name = child.getString(child.getColumnIndex("child_name"));
                    String child_dob = child.getString(child.getColumnIndex("dob"));
                    // The two blobs hold the serialized schedules: grouped per vaccine here, and
                    // per dose in date order on the next line. GenerateSchedules decodes each one
                    // into a list.
                    byte[] byte_list_schedule = child.getBlob(child.getColumnIndex("list_sch"));
                    byte[] byte_date_schedule = child.getBlob(child.getColumnIndex("date_sch"));

                    // A blank country skips chart building. Only the file selection and the call
                    // to create still run.
                    if (!country.trim().equals("")) {

                        GenerateSchedules generate_schedules = new GenerateSchedules(ChildPDFGraph.this);
                        List<GroupItem> listschedule = new ArrayList<>();

                        listschedule = generate_schedules.ConvertJSONtoListWise(byte_list_schedule);

                        List<DoseItem> dateschedule = new ArrayList<>();
                        dateschedule = generate_schedules.ConvertJSONtoDateWise(byte_date_schedule);

                        // Collects every dose marked as given under a previous country schedule.
                        // These doses get no date column and are listed as numbered text after the
                        // table.
                        DateWiseGroupItem previous_schedule = new DateWiseGroupItem();
                        boolean is_previous_schedule = false;

                        // Distinct dates that become the chart's columns. contains relies on
                        // Date.equals, so two doses share a column only when their dates are equal
                        // to the millisecond.
                        List<Date> list_date_collections = new ArrayList<Date>();
                        for (int dateitem = 0; dateitem < dateschedule.size(); dateitem++) {
                            DoseItem itemcat = (DoseItem) dateschedule.get(dateitem);
                            // An ungiven dose adds its due date only when it is not hidden and not
                            // locked. A given dose adds its given date. So a hidden or locked
                            // pending dose never creates a column by itself.
                            if (!itemcat.isPreviousGiven) {
                                if (!list_date_collections.contains(itemcat.DoseDate) && (!itemcat.given) && (!itemcat.HideDate) && !itemcat.isLocked) {
                                    list_date_collections.add(itemcat.DoseDate);
                                } else if (itemcat.given) {
                                    if (!list_date_collections.contains(itemcat.GivenDate)) {
                                        list_date_collections.add(itemcat.GivenDate);
                                    }
                                }
                            } else {
                                Log.d("is_Previous_Given", "True");

                                // Gives the previous-schedule group a fixed early date. A parse
                                // failure is only printed and leaves DoseDate null.
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyymmddhhmmss");
                                Date d = null;
                                try {
                                    d = simpleDateFormat2.parse("19000101000000");
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                previous_schedule.DoseDate = d;
                                is_previous_schedule = true;

                                // Copies the dose into a date-wise child item. givenid is forced
                                // to 0 for doses not yet given, so only given doses carry an id.
                                DateWiseChildItem child_item_new = new DateWiseChildItem();

                                child_item_new.Schid = itemcat.schid;
                                child_item_new.vacid = itemcat.vacid;
                                child_item_new.Catid = itemcat.catid;
                                child_item_new.CatName = itemcat.CatName;
                                child_item_new.VacName = itemcat.VacName;
                                child_item_new.DoseName = itemcat.DoseName;
                                child_item_new.DoseNo = itemcat.DoseNo;
                                child_item_new.common_personal = itemcat.from_table;
                                child_item_new.given = itemcat.given;
                                if (itemcat.given) {
                                    child_item_new.givenid = itemcat.givenid;
                                } else {
                                    child_item_new.givenid = 0;
                                }

                                child_item_new.isLocked = itemcat.isLocked;
                                child_item_new.isRepairable = itemcat.isRepairable;
                                child_item_new.NonCompulsory = itemcat.NonCompulsory;
                                child_item_new.Booster = itemcat.Booster;
                                child_item_new.Dose_Desc = itemcat.DoseDesc;
                                child_item_new.imgmode = itemcat.imgmode;
                                child_item_new.DoseDueDate = itemcat.DoseDate;
                                child_item_new.DoseGivenDate = itemcat.GivenDate;
                                child_item_new.skipid = itemcat.skipid;
                                child_item_new.isPreviousGiven = true;
                                child_item_new.PreviousGivenText = itemcat.PreviousGivenText;

                                previous_schedule.items.add(child_item_new);

                            }
                        }

                        // Ascending sort so columns run from earliest to latest, left to right.
                        Collections.sort(list_date_collections);

                        // A single snapshot of now, reused for the "generated on" line here and
                        // the "created on" line on every PDF page.
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateformat = new SimpleDateFormat(set_date_format);

                        strHTML = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
                        // Shared styles: top_box_1 is the corner cell, top_box_2 the date headers,
                        // top_box_3 the vaccine name cells, and top_box_4 the dose cells whose
                        // background colour is set per cell.
                        strHTML += "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:13px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}</style></head><body style='margin:0px;padding:0px;'>";
                        strHTML += "<table class='tab'>";
                        // Child details block above the chart. The age comes from GetAge, and the
                        // date uses set_date_format.
                        strHTML += "<tr><td align='left'><b>" + getResources().getString(R.string.Child_name) + " : </b>" + child_name + "</td></tr>";
                        strHTML += "<tr><td align='left'><b>" + getResources().getString(R.string.Child_age) + " : </b>" + GetAge(child_dob) + "</td></tr>";
                        strHTML += "<tr><td align='left'><b>" + getResources().getString(R.string.Schedule_Country_Tag) + " : </b> " + country + "</td></tr>";
                        strHTML += "<tr><td align='left'><b>" + getResources().getString(R.string.Schedule_Generated_On) + " : </b>" + dateformat.format(calendar.getTime()) + "</td></tr>";
                        strHTML += "</table>";
                        strHTML += "<table class='tab'>";
                        strHTML += "<tr>";
                        // Corner cell labelling the header row as dates and the first column as
                        // vaccine names.
                        strHTML += "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>" + getResources().getString(R.string.Graph_Vac_Date) + "<br/>(YYYY-MM-DD)</b></td></tr><tr> <td class='top_box_2_bot'>" + getResources().getString(R.string.Graph_Vac_Name) + "</td></tr></table></td>";

                        // Parallel lists filled in step with the table. list_date has one entry
                        // per column and list_vacname one per dated row. list_vactext and
                        // list_vaccolor have one entry per cell, row by row, so each holds rows
                        // times columns entries.
                        List<String> list_date = new ArrayList<String>();
                        List<String> list_vacname = new ArrayList<String>();
                        List<String> list_vactext = new ArrayList<String>();
                        List<String> list_vaccolor = new ArrayList<String>();
                        // ConvertDate runs twice per column, once for the header cell and once for
                        // list_date, and both give the same yyyy-MM-dd text.
                        for (int dcli = 0; dcli < list_date_collections.size(); dcli++) {
                            strHTML += "<td class='top_box_2'>" + ConvertDate(list_date_collections.get(dcli)) + "</td>";
                            list_date.add(ConvertDate(list_date_collections.get(dcli)));

                        }
                        strHTML += "</tr>";
                        // vac_inc numbers the no-specific-date section from 1. no_specific_date
                        // and not_opted gather footnote HTML that is appended after the table.
                        int vac_inc = 1;
                        String no_specific_date = "";
                        String not_opted = "";

                        // Each group is one vaccine or category. Its first item's flags decide the
                        // row kind, so every group's items list must be non-empty or get(0)
                        // throws.
                        for (int itemvac = 0; itemvac < listschedule.size(); itemvac++) {


                            List<ChildItem> childitems = new ArrayList<>();
                            childitems = listschedule.get(itemvac).items;

                            // Dated row, used only when the first item is neither hidden nor a
                            // not-opted placeholder. Hidden and not-opted groups go to the else
                            // branch, which builds footnotes instead of date cells.
                            if (!childitems.get(0).HideDate && !childitems.get(0).NoChild) {
                                strHTML += "<tr>";

                                if (childitems.get(0).NoChild) {
                                    strHTML += "<td class='top_box_3'><b>" + listschedule.get(itemvac).CatName + "</b></td>";
                                    list_vacname.add(listschedule.get(itemvac).CatName);
                                } else {
                                    strHTML += "<td class='top_box_3'><b>" + listschedule.get(itemvac).VacName + "</b></td>";
                                    list_vacname.add(listschedule.get(itemvac).VacName);
                                }

                                // For each column, the dose items are scanned and the first match
                                // fills the cell. Unmatched cells stay white with a non-breaking
                                // space.
                                for (int dcli = 0; dcli < list_date_collections.size(); dcli++) {

                                    String res_date = "&nbsp;";
                                    String res_bg = "#FFFFFF";
                                    String res_mode = "w";
                                    for (int itemcat = 0; itemcat < childitems.size(); itemcat++) {


                                        // givenid "0" marks a pending dose, which is matched on
                                        // its due date and coloured by imgmode: "r" red, "o"
                                        // orange, "b" grey. Any other imgmode keeps the white
                                        // background but still writes the dose name.
                                        if ((childitems.get(itemcat).givenid.equals("0"))) {
                                            if (childitems.get(itemcat).DoseDueDate.equals(list_date_collections.get(dcli))) {

                                                if (childitems.get(itemcat).imgmode.equals("r")) {
                                                    res_bg = "#E95875"; //Red
                                                    res_mode = "r";
                                                } else if (childitems.get(itemcat).imgmode.equals("o")) {
                                                    res_bg = "#EA964E";  // orange
                                                    res_mode = "o";
                                                } else if (childitems.get(itemcat).imgmode.equals("b")) {
                                                    res_bg = "#B9BBBC";  //grey
                                                    res_mode = "b";
                                                }

                                                // The words "Dose" and "Booster" in the dose name
                                                // are swapped for their localized strings. The PDF
                                                // pages below keep the raw name.
                                                res_date = childitems.get(itemcat).DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster));

                                                break;
                                            }
                                        } else {
                                            // A given dose is matched on its given date instead,
                                            // so it appears in the column where it was actually
                                            // given and is marked green with mode "g".
                                            if (childitems.get(itemcat).DoseGivenDate.equals(list_date_collections.get(dcli))) {

                                                res_date = childitems.get(itemcat).DoseName.replace("Dose", getResources().getString(R.string.Dose)).replace("Booster", getResources().getString(R.string.Booster));

                                                res_mode = "g";
                                                res_bg = "#02da90";
                                                break;
                                            }

                                        }

                                    }

                                    // The cell's text and mode go into the lists only when a
                                    // colour was chosen. A white cell records "" and "w", even
                                    // though the HTML cell still shows res_date.
                                    if (res_bg.equals("#FFFFFF")) {
                                        list_vactext.add("");
                                        list_vaccolor.add("w");
                                    } else {
                                        list_vactext.add(res_date);
                                        list_vaccolor.add(res_mode);
                                    }

                                    strHTML += "<td class='top_box_4' style='background-color:" + res_bg + "'>" + res_date + "</td>";

                                }

                                strHTML += "</tr>";
                            } else {
                                // Not-opted category: a row spanning all date columns, with a * on
                                // the name that links it to the footnote built from not_opted.
                                if (childitems.get(0).NoChild) {

                                    strHTML += "<tr><td class='top_box_3'><b>" + listschedule.get(itemvac).CatName + "*</b></td>";
                                    strHTML += "<td class='top_box_4' align='center' style='color:black;' colspan='" + +list_date_collections.size() + "'><b>Vaccine Not Opted</b></td></tr>";
                                    not_opted += "<br /><b>&nbsp;&bull; " + listschedule.get(itemvac).CatName + " </b><br />";
                                    Log.d("Print_Check_catid", listschedule.get(itemvac).Catid);
                                    Log.d("Print_Check_country", country);
                                    Log.d("Print_Check_stateid", stateid);
                                    Log.d("Print_Check_gender", gender);
                                    Log.d("Print_Check_Year", country_year);

                                    // A fresh adapter is opened here for every not-opted category
                                    // row.
                                    Vac_mdbHelper = new Vac_ReminderDBAdapter(ChildPDFGraph.this);
                                    Vac_mdbHelper.Open(offline_dbMode);
                                    Cursor vac_categories = null;
                                    boolean custom_country = Vac_mdbHelper.fetchChildrenCustom(childid);

                                    // Looks up the category's vaccines using the country id found
                                    // by name, the state, the lowercased gender, the schedule year
                                    // and the custom-country flag for this child.
                                    vac_categories = Vac_mdbHelper.fetchAllVaccinesByCatIDInCountryGender(listschedule.get(itemvac).Catid, Vac_mdbHelper.fetchAllCountryByCounName(country), stateid, gender.toLowerCase().trim(), country_year, custom_country);

                                    // Lists the vaccines numbered from 1. inci is increased before
                                    // it is printed, so a cursor with three rows gives 1., 2. and
                                    // 3.
                                    if (vac_categories != null) {
                                        vac_categories.moveToFirst();
                                        int inci = 0;
                                        while (inci < vac_categories.getCount()) {
                                            inci++;
                                            not_opted += "<div style='padding-left:10px;'><b>" + inci + ".</b> " + vac_categories.getString(vac_categories.getColumnIndex("vaccine_name")).trim() + "</div>";
                                            vac_categories.moveToNext();
                                        }
                                    }

                                } else {
                                    // Hidden-date group: no table row at all. The vaccine is
                                    // listed in the no-specific-date section instead, numbered by
                                    // vac_inc.
                                    no_specific_date += "<b>" + vac_inc + "." + listschedule.get(itemvac).VacName + "</b><br />";
                                    for (int itemdose = 0; itemdose < childitems.size(); itemdose++) {
                                        // Dose 1 shows only its description. Later doses also show
                                        // their due offset built from due_days, due_months and
                                        // due_years with the localized unit words.
                                        if (itemdose == 0) {
                                            no_specific_date += "<b>" + getResources().getString(R.string.Dose) + " " + (itemdose + 1) + "  </b>";
                                            if (!childitems.get(itemdose).Dose_Desc.equals("")) {
                                                no_specific_date += " <b>:</b> " + childitems.get(itemdose).Dose_Desc;
                                            }

                                            no_specific_date += "<br />";
                                        } else {
                                            no_specific_date += "<b>" + getResources().getString(R.string.Dose) + " " + (itemdose + 1) + " </b>";
                                            no_specific_date += "(" + childitems.get(itemdose).due_days + " " + getResources().getString(R.string.Days) + " + " + childitems.get(itemdose).due_months + " + " + getResources().getString(R.string.MONTHS) + " + " + childitems.get(itemdose).due_years + " " + getResources().getString(R.string.YEARS) + ")";
                                            if (!childitems.get(itemdose).Dose_Desc.equals("")) {
                                                no_specific_date += " : " + childitems.get(itemdose).Dose_Desc;
                                            }

                                            no_specific_date += "<br />";
                                        }
                                    }
                                    no_specific_date += "<br />";
                                    vac_inc++;
                                }

                            }
                        }

                        strHTML += "</table>";

                        // Previous-schedule doses are listed after the table, numbered from 1, in
                        // the order they appeared in the date-wise list.
                        if (is_previous_schedule) {
                            strHTML += "<br /><br /><b>" + getResources().getString(R.string.Vaccines_country_schedule) + "</b><br />";

                            for (int dcli = 1; dcli <= previous_schedule.items.size(); dcli++) {
                                strHTML += "<b>" + dcli + ".</b> " + previous_schedule.items.get(dcli - 1).PreviousGivenText + "<br />";
                            }
                        }

                        // The not-opted footnote comes after a bold heading that starts with *,
                        // matching the * on the not-opted row names.
                        if (!not_opted.equals("")) {
                            strHTML += "<b>*" + getResources().getString(R.string.Need_to_Select) + " </b>";
                            strHTML += not_opted;
                        }

                        if (!no_specific_date.equals("")) {
                            strHTML += "<br /><b>" + getResources().getString(R.string.no_specific_due_date) + " :</b><br />" + no_specific_date;
                        }

                        strHTML += "</body></html>";


                        // five date columns per PDF page
                        int no_of_pages = list_date_collections.size() / 5;
                        // The remainder adds a partial last page. For example, 12 dates give 12 /
                        // 5 = 2 and 12 % 5 = 2, so 3 pages. No dates gives 0 pages and an empty
                        // array.
                        int mod_pages = list_date_collections.size() % 5;
                        if (mod_pages > 0) {
                            no_of_pages += 1;
                        }

                        strHTMLPDFArray = new ArrayList<String>();
                        strHTMLPDFArray.clear();

                        for (int p = 1; p <= no_of_pages; p++) {

                            strHTMLPDF = "";

                            strHTMLPDF += "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
                            strHTMLPDF += "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><style type=\"text/css\">.tab{border:none; table-layout:fixed;width:100%}.top_box_1{width:150px; height:70px; background-color:#1c69bf; text-align:center; font-size:16px; color:#FFF;}.top_box_2{width:100px; height:70px; background-color:#5595dc; text-align:center; font-size:16px; font-weight:bold; color:#FFF; }.top_box_2_top{width:150px; height:40px; text-align:center; font-size:16px; border-bottom-width:2px; border-bottom-style:solid; border-bottom-color:#FFF; }.top_box_2_bot{width:150px; height:28px; text-align:center; font-size:16px;  font-weight:bold;}.top_box_3{width:150px; height:30px; background-color:#1c69bf; text-align:center; font-size:16px;color:#FFF;}.top_box_4{width:118px; height:30px; border:solid 1px #1c69bf;text-align:center; font-size:14px; font-weight:bold;color:white;}.top_box_5{background-color:green;color:white;}.vacsch{padding:2px; border-width:1px; border-style:solid; border-color:#937FF4;color:#937FF4;}.paddtop{padding-top:5px;}</style></head><body style='margin:0px;padding:0px;'>";
                            strHTMLPDF += "<table class='tab'>";

                            // Page p covers column indices from (p - 1) * 5 up to p * 5, capped at
                            // the date count. With 12 dates, page 3 covers indices 10 and 11 only.
                            int count_start = (p * 5) - 5;
                            int count_end = (p * 5);
                            if (list_date_collections.size() < count_end) {
                                count_end = list_date_collections.size();
                            }

                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            icon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            int quality = 0;
                            byte[] byteArray = stream.toByteArray();
                            Base64.encodeToString(byteArray, quality);


                            strHTMLPDF += "<tr><td align='left'><table width='100%' cellspacing='5' cellpadding='0'>";

                            // Page header: a title block followed by the child details and a
                            // colour legend. The legend pairs red with Due, green with Given,
                            // orange with Upcoming and grey with Not Mandatory, matching the cell
                            // colours used below.
                            strHTMLPDF += "<tr><td align='left' valign='top' style='font-size:20px;font-weight:bold;padding-bottom:5px;border-bottom:1px solid #B22222;color:#B22222;width:100%;'>VACCINE REMINDER</td></tr><tr><td align='left' class='paddtop'><span style='font-size:14px'>By Example Health</span></td></tr>";
                            strHTMLPDF += "</table></td></tr>";

                            strHTMLPDF += "<tr><td align='center' style='font-size:16px;'><b>VACCINE SCHEDULE</b></td></tr>";

                            strHTMLPDF += "<tr><td align='center'><table cellspacing='0' cellpadding='0'><tr><td>";
                            strHTMLPDF += "<table cellspacing='5' cellpadding='0'>";
                            strHTMLPDF += "<tr><td align='left' style='color:#CD78F2;'>CHILD DETAILS</td></tr>";
                            strHTMLPDF += "<tr><td align='left' style='padding-top:5px;'><b>" + child_name + "</b></td></tr>";
                            strHTMLPDF += "<tr><td align='left'>" + gender + ", " + country + "</td></tr>";
                            // Repeats the same generated date and GetAge result on every page.
                            strHTMLPDF += "<tr><td align='left'>Created on Date : " + dateformat.format(calendar.getTime()) + " at age of " + GetAge(child_dob) + "</td></tr>";
                            strHTMLPDF += "</table>";
                            strHTMLPDF += "</td><td align='left'>";
                            strHTMLPDF += "<table cellspacing='5' cellpadding='0' align='left'>";
                            strHTMLPDF += "<tr><td align='left' colspan='4' style='color:#CD78F2;'>REFERENCE</td></tr>";
                            strHTMLPDF += "<tr><td align='left' width='20'><div style='background-color:#E95875;height:20px;width:20px;'>&nbsp;</div></td><td align='left'>Due</td><td align='left' width='20'><div style='background-color:#02da90;height:20px;width:20px;'>&nbsp;</div></td><td align='left'>Given</td></tr>";
                            strHTMLPDF += "<tr><td align='left' width='20'><div style='background-color:#EA964E;height:20px;width:20px;'>&nbsp;</div></td><td align='left'>Upcoming</td><td align='left' width='20'><div style='background-color:#B9BBBC;height:20px;width:20px;'>&nbsp;</div></td><td align='left'>Not Mandatory</td></tr>";
                            strHTMLPDF += "</table>";
                            strHTMLPDF += "</td></tr></table>";
                            strHTMLPDF += "</td></tr>";

                            strHTMLPDF += "</table>";

                            strHTMLPDF += "<table class='tab'>";

                            strHTMLPDF += "<tr>";
                            strHTMLPDF += "<td class='top_box_1'><table width='100%'><tr> <td class='top_box_2_top'><b>" + getResources().getString(R.string.Graph_Vac_Date) + "<br/>(MM/DD/YYYY)</b></td></tr><tr> <td class='top_box_2_bot'>" + getResources().getString(R.string.Graph_Vac_Name) + "<br /><br /></td></tr></table></td>";

                            // Header cells only for this page's slice of dates.
                            for (int dcli = count_start; dcli < count_end; dcli++) {
                                strHTMLPDF += "<td class='top_box_2'>" + ConvertDate(list_date_collections.get(dcli)) + "</td>";
                            }

                            strHTMLPDF += "</tr>";


                            // Unlike the single-page chart, every group except one whose first
                            // item is previously given gets a row on every page. Hidden and
                            // not-opted groups show a spanning label instead of date cells.
                            for (int itemvac = 0; itemvac < listschedule.size(); itemvac++) {


                                List<ChildItem> childitems = new ArrayList<>();
                                childitems = listschedule.get(itemvac).items;
                                if (!childitems.get(0).isPreviousGiven) {
                                    strHTMLPDF += "<tr>";

                                    if (childitems.get(0).NoChild) {
                                        strHTMLPDF += "<td class='top_box_3'><b>" + listschedule.get(itemvac).CatName + "</b></td>";
                                    } else {
                                        strHTMLPDF += "<td class='top_box_3'><b>" + listschedule.get(itemvac).VacName + "</b></td>";
                                    }

                                    if (childitems.get(0).HideDate || childitems.get(0).NoChild) {

                                        if (childitems.get(0).NoChild) {
                                            // The label spans only this page's columns, so on a
                                            // last page holding two dates the colspan is 2.
                                            strHTMLPDF += "<td class='top_box_4' align='center' style='color:black;' colspan='" + (count_end - count_start) + "'><b>Vaccine Not Opted</b></td>";
                                        } else {
                                            strHTMLPDF += "<td class='top_box_4' align='center' style='color:black;' colspan='" + (count_end - count_start) + "'><b>No Specific Due Date</b></td>";
                                        }


                                    } else {

                                        // Same first-match rule as the single-page chart, but it
                                        // records neither mode nor list entries and uses the raw
                                        // dose name.
                                        for (int dcli = count_start; dcli < count_end; dcli++) {

                                            String res_date = "&nbsp;";
                                            String res_bg = "#FFFFFF";

                                            for (int itemcat = 0; itemcat < childitems.size(); itemcat++) {


                                                if ((childitems.get(itemcat).givenid.equals("0"))) {
                                                    if (childitems.get(itemcat).DoseDueDate.equals(list_date_collections.get(dcli))) {

                                                        if (childitems.get(itemcat).imgmode.equals("r")) {
                                                            res_bg = "#E95875"; //Red
                                                        } else if (childitems.get(itemcat).imgmode.equals("o")) {
                                                            res_bg = "#EA964E";  // orange
                                                        } else if (childitems.get(itemcat).imgmode.equals("b")) {
                                                            res_bg = "#B9BBBC";  //grey
                                                        }

                                                        res_date = childitems.get(itemcat).DoseName;

                                                        break;
                                                    }
                                                } else {
                                                    if (childitems.get(itemcat).DoseGivenDate.equals(list_date_collections.get(dcli))) {

                                                        res_date = childitems.get(itemcat).DoseName;

                                                        res_bg = "#02da90";
                                                        break;
                                                    }

                                                }

                                            }
                                            strHTMLPDF += "<td class='top_box_4' style='background-color:" + res_bg + "'>" + res_date + "</td>";

                                        }

                                    }

                                    strHTMLPDF += "</tr>";
                                }
                            }

                            strHTMLPDF += "</table>";

                            strHTMLPDF += "<br /><br /><table class='tab'>";
                            // Footer shows "Page p of n", using no_of_pages computed above.
                            strHTMLPDF += "<tr><td align='center'><br /><br /><b>Page " + p + " of " + no_of_pages + "  </b></td></tr>";
                            strHTMLPDF += "</table>";

                            // The previous-schedule list is added only to the last page, under an
                            // English heading rather than the localized one used in strHTML.
                            if (p == no_of_pages) {
                                if (is_previous_schedule) {
                                    strHTMLPDF += "<br /><br /><b>Vaccines given as previous country schedule</b><br />";

                                    for (int dcli = 1; dcli <= previous_schedule.items.size(); dcli++) {
                                        strHTMLPDF += "<b>" + dcli + ".</b> " + previous_schedule.items.get(dcli - 1).PreviousGivenText + "<br />";
                                    }
                                }
                            }

                            strHTMLPDF += "</body></html>";


                            // Each page is stored as a separate complete HTML document, in page
                            // order.
                            strHTMLPDFArray.add(strHTMLPDF);

                        }

                        // Sizes follow the counts found in this run: 80 per date column and 35 per
                        // schedule group, each with one extra unit.
                        doc_width = (list_date_collections.size() * 80) + 80;
                        doc_height = (listschedule.size() * 35) + 35;

                    }

                }

                Log.d("strHTML_Schedule1", strHTML);
                Log.d("strHTML_Schedule2", strHTML);
                // From Android 11 (API 30) the file goes under the public Documents directory.
                // Earlier versions write under the external storage root. The Vaccine_Reminder
                // folder is created when missing, as ChildVacScheduleGraph does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    PDFFileName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                            + "/Vaccine_Reminder/vaccine-chart.pdf");
                } else {
                    PDFFileName = new File(Environment.getExternalStorageDirectory()
                            + "/Vaccine_Reminder/vaccine-chart.pdf");
                }
                PDFFileName.getParentFile().mkdirs();
                // Called on the worker thread with the full chart, the absolute path, the File
                // itself and the page list. It runs even when chart building was skipped.
                create(strHTML, PDFFileName.getAbsolutePath(), PDFFileName, strHTMLPDFArray);


            }
        });
        // onCreate returns right after this. The fields above are filled later, while the progress
        // layout stays shown.
        network_thread.start();

    }


    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Turns a stored birth date into a short age label. Days are used under 31 days, 30-day months
     * under 365 days, and 365-day years beyond that.
     */
    private String GetAge(String birthday) {

        Date bdaydate = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Accepts both "yyyy-MM-dd HH:mm:ss" and the ISO form with a T between date and time,
        // since the T is turned into a space before parsing.
        birthday = birthday.trim().replace('T', ' ');
        try {
            bdaydate = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar dateOfBirth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dateOfBirth.setTime(bdaydate);

        long currentTime = today.getTime().getTime();
        long loggedTime = dateOfBirth.getTime().getTime();
        long diff = currentTime - loggedTime; // milliseconds between birth and now

        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000);
        // Whole 24-hour spans since birth, truncated. For example, 47 hours gives 1 day.
        long diffdays = diff / (24 * 60 * 60 * 1000);

        String ageStr = "";

        String str_years = getResources().getString(R.string.Less_than_day);
        // Examples: 0 days gives the less-than-a-day text, and 1 day gives the singular day text.
        // 95 days gives 95 / 30 = 3 months, and 400 days gives 400 / 365 = 1 year with the
        // singular year text.
        if (diffdays < 31) {

            if (diffdays == 0) {
                ageStr = getResources().getString(R.string.Less_than_day);
            } else if (diffdays == 1) {
                ageStr = getResources().getString(R.string.Day1);
            } else {
                ageStr = diffdays + " " + getResources().getString(R.string.Days_tag);
            }


        } else if (diffdays < 365) {
            int months_count = (int) (diffdays / 30);

            if (months_count == 1) {
                ageStr = getResources().getString(R.string.Month1);
            } else {
                ageStr = months_count + " " + getResources().getString(R.string.Months_tag);
            }

        } else {
            int years_count = (int) (diffdays / 365);
            if (years_count == 1) {
                ageStr = getResources().getString(R.string.Year1);
            } else {
                ageStr = years_count + " " + getResources().getString(R.string.Years_tag);
            }

        }


        return ageStr;
    }

    /**
     * Builds an "at age of" label from the gap between two dates, using the largest unit that is
     * non-zero: years (plus months if any), then months, weeks or days. When every unit is zero,
     * it returns the at-birth text.
     */
    private String GetAgeDiffrence(Date birthdate, Calendar today) {

        Calendar todaycal = Calendar.getInstance();
        // These sets change the Calendar passed in as today, so the caller's object has its time
        // fields altered after the call.
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.HOUR, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar d2 = Calendar.getInstance();
        d2.setTime(birthdate);
        d2.set(Calendar.SECOND, 0);
        d2.set(Calendar.HOUR, 0);
        d2.set(Calendar.MINUTE, 0);
        d2.set(Calendar.MILLISECOND, 0);

        Calendar d1 = today;
        // Swaps the two dates so d1 is the earlier one, letting the Period below be computed
        // forwards whichever argument is later.
        if (d2.before(today)) {
            d1 = d2;
            d2 = today;
        }


        // Now d1 is inferior to d2
        LocalDate date1 = new LocalDate(d1);
        LocalDate date2 = new LocalDate(d2);
        // Joda-Time splits the gap into years, months and days under this period type, and each
        // unit is then read on its own.
        PeriodType periodType = PeriodType.yearMonthDayTime();
        Period period = new Period(date1, date2, periodType);

        final int years = period.getYears();
        final int months = period.getMonths();
        final int weeks = period.getWeeks();
        final int days = period.getDays();

        String diffrence = "";
        String atageof = getResources().getString(R.string.At_Birth_Tag);

        // Example: years 1 and months 2 give the at-age tag, " 1", YEARS_ON_TAG, then ", 2" and
        // Month_ON1. With years 2 and months 0, the result ends in YEARS_ON1 instead.
        if (years > 0) {
            if (years == 1) {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + years;
            } else {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + years;
            }

            if (months > 0) {
                if (years == 1) {
                    atageof += " " + getResources().getString(R.string.YEARS_ON_TAG);
                } else {
                    atageof += " " + getResources().getString(R.string.YEARS);
                }

                if (months == 1) {
                    atageof += ", " + months + " " + getResources().getString(R.string.Month_ON);
                } else {
                    atageof += ", " + months + " " + getResources().getString(R.string.Month_ON1);
                }

            } else {
                if (years == 1) {
                    atageof += " " + getResources().getString(R.string.YEARS_ON);
                } else {
                    atageof += " " + getResources().getString(R.string.YEARS_ON1);
                }

            }

            diffrence = atageof;

        } else if (months > 0) {
            if (months == 1) {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + months + " " + getResources().getString(R.string.Month_ON);
            } else {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + months + " " + getResources().getString(R.string.Month_ON1);
            }

            diffrence = atageof;
        } else if (weeks > 0) {
            if (weeks == 1) {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + weeks + " " + getResources().getString(R.string.Weeek_ON);
            } else {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + weeks + " " + getResources().getString(R.string.Weeek_ON1);
            }

            diffrence = atageof;

        } else if (days > 0) {
            if (days == 1) {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + days + " " + getResources().getString(R.string.Day_ON);
            } else {
                atageof = getResources().getString(R.string.At_Age_of_tag) + " " + days + " " + getResources().getString(R.string.Day_ON1);
            }

            diffrence = atageof;
        } else {
            // No unit was positive, so the at-birth text set above is returned unchanged.
            diffrence = atageof;
        }

        return diffrence;

    }

    /**
     * Formats a date as yyyy-MM-dd (four-digit year, two-digit month and day). A null date is
     * replaced by today's date, so the caller always gets a string.
     */
    private String ConvertDate(Date last_modified) {

        String servertime = "";
        Date today = Calendar.getInstance().getTime();

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        if (last_modified != null) {
            servertime = dateformat.format(last_modified);
        } else {
            servertime = dateformat.format(today);
        }
        servertime = servertime.trim().replace(' ', 'T');


        return servertime;
    }


}
