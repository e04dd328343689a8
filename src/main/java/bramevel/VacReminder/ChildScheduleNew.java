package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A child's schedule as dose cards (CardPagerAdapter): one card per date with the doses due or
 * given on it, a card of doses given under a previous country schedule ("PG") and a last card of
 * doses with no due date ("L"). The card's button gives the checked doses (ScheduleStepAdapter,
 * then ScheduleLastStepAdapter with brand, date and notes) or, on a green card, removes them
 * (RemoveScheduleStepAdapter). One checked dose can be skipped or unskipped. Online the changes go
 * through VacReminderService and Vaccine_Brand_Given.aspx; on the device they are stored locally.
 * The schedule is regenerated after each change.
 * Extras: childid, dbmode, and optionally cardtype ("d" due, else given) with caldate (the card to
 * open) and frmview ("single": open the give steps of that card at once).
 */
public class ChildScheduleNew extends MainActivity {

    private String GiveBrandURL = "https://www.vaccine-backend.example/android_apps/Vaccine_Reminder/Vaccine_Brand_Given.aspx";

    String childid = "0";
    boolean offline_dbMode = false;
    String cardtype = "";
    String caldate = "";
    String frmview = "";

    String country = "", dob = "", sex = "", schedule_year = "", stateid = "", child_name = "";
    boolean iscustom = false;

    View contentView;
    ViewPager mViewPager;
    CardPagerAdapter mCardAdapter;
    ShadowTransformer mCardShadowTransformer;
    Button btn_skip;
    DoseItem skipdose;

    ArrayList<SchStepVaccine> laststeps;
    ScheduleLastStepAdapter lastStepAdapter;
    TextView txt_given_date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.Vaccination_schedule));
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FrameLayout content = (FrameLayout) findViewById(R.id.content);
        LayoutInflater vi = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contentView = vi.inflate(R.layout.child_schedule_new, null, false);
        content.addView(contentView, 0);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            childid = extras.getString("childid");
            offline_dbMode = extras.getBoolean("dbmode");
            cardtype = extras.getString("cardtype", "");
            caldate = extras.getString("caldate", "");
            frmview = extras.getString("frmview", "");
        }

        mViewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        btn_skip = (Button) contentView.findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipdose != null) {
                    skipOrUnskip(skipdose);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                turnoffskip();
                enableCard(position);
            }
        });

        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(this);
        db.Open(offline_dbMode);
        Cursor child = db.fetchChildrenByChildID(childid);
        if (child == null || child.getCount() == 0) {
            finish();
            return;
        }
        country = child.getString(child.getColumnIndex("country"));
        dob = child.getString(child.getColumnIndex("dob"));
        sex = child.getString(child.getColumnIndex("sex"));
        schedule_year = child.getString(child.getColumnIndex("schedule_year"));
        stateid = child.getString(child.getColumnIndex("stateid"));
        child_name = child.getString(child.getColumnIndex("child_name"));
        iscustom = db.fetchChildrenCustom(childid);
        ((TextView) contentView.findViewById(R.id.txt_childname)).setText(child_name);

        GetChildSchedule schedule = new GenerateSchedules(this).VaccineWiseSchedule(childid, country, sex,
                schedule_year, ConvertToDate(dob), stateid, offline_dbMode);
        showCards(schedule.doseitems, true);

        if (frmview.equals("single")) {
            // After the pager has built the card: every dose of it ticked, then its button.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    ScheduleDoseNewAdapter adapter = mCardAdapter.mScheduleDoseAdpater.get(mViewPager.getCurrentItem());
                    if (adapter != null) {
                        java.util.Arrays.fill(adapter.checkBoxState, true);
                        adapter.notifyDataSetChanged();
                    }
                    givebuttonclick(null);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MyBrandProductDetails (started by addbrandnow) leaves the name of the brand it added here.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String added = settings.getString("brandname", "");
        if (!added.equals("") && laststeps != null) {
            settings.edit().remove("brandname").commit();
            selectbrandnow(added);
        }
    }

    /**
     * Builds the cards from the schedule's doses. On the first showing the card named by caldate
     * and cardtype is opened, else the first card that is not given; later the same page stays.
     */
    private void showCards(List<DoseItem> doses, boolean first) {
        int keep = first ? 0 : mViewPager.getCurrentItem();
        Map<String, List<DoseItem>> cards = new LinkedHashMap<String, List<DoseItem>>();
        List<DoseItem> previous = new ArrayList<DoseItem>();
        List<DoseItem> nodue = new ArrayList<DoseItem>();
        List<String> keys = new ArrayList<String>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        for (DoseItem d : doses) {
            if (d.isPreviousGiven) {
                previous.add(d);
            } else if (d.given && d.GivenDate != null) {
                String key = day.format(d.GivenDate) + "G";
                if (!cards.containsKey(key)) { cards.put(key, new ArrayList<DoseItem>()); keys.add(key); }
                cards.get(key).add(d);
            } else if (d.nodueflag || d.DoseDate == null) {
                nodue.add(d);
            } else {
                String key = day.format(d.DoseDate) + "D";
                if (!cards.containsKey(key)) { cards.put(key, new ArrayList<DoseItem>()); keys.add(key); }
                cards.get(key).add(d);
            }
        }
        java.util.Collections.sort(keys);

        mCardAdapter = new CardPagerAdapter(this, country, childid, schedule_year, stateid, ConvertToDate(dob));
        List<String> order = new ArrayList<String>();
        if (!previous.isEmpty()) {
            mCardAdapter.addCardItem(new CardItem(null, "PG", previous, country, offline_dbMode));
            order.add("PG");
        }
        for (String key : keys) {
            List<DoseItem> list = cards.get(key);
            Date date = key.endsWith("G") ? list.get(0).GivenDate : list.get(0).DoseDate;
            mCardAdapter.addCardItem(new CardItem(date, CardType(key, list), list, country, offline_dbMode));
            order.add(key);
        }
        if (!nodue.isEmpty()) {
            mCardAdapter.addCardItem(new CardItem(null, "L", nodue, country, offline_dbMode));
            order.add("L");
        }

        if (first) {
            String wanted = "";
            Date cal = ParseCalDate(caldate);
            if (cal != null) {
                wanted = day.format(cal) + (cardtype.toLowerCase().equals("d") ? "D" : "G");
            }
            keep = order.indexOf(wanted);
            if (keep < 0) {
                for (keep = 0; keep < order.size() - 1; keep++) {
                    if (order.get(keep).endsWith("D")) {
                        break;
                    }
                }
            }
        }
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(Math.max(0, Math.min(keep, mCardAdapter.getCount() - 1)), false);
        enableCard(mViewPager.getCurrentItem());
    }

    /** "G" when every dose of the card is given, else the colour of its most urgent dose. */
    private String CardType(String key, List<DoseItem> list) {
        if (key.endsWith("G")) {
            return "G";
        }
        String type = "B";
        for (DoseItem d : list) {
            if (d.imgmode.equals("r")) {
                type = "R";
            } else if (d.imgmode.equals("o") && !type.equals("R")) {
                type = "O";
            }
        }
        return type;
    }

    /** Only the shown card's dose list takes touches, as CardPagerAdapter starts it on page 0. */
    private void enableCard(int position) {
        for (int i = 0; i < mCardAdapter.getCount(); i++) {
            CardView card = mCardAdapter.getCardViewAt(i);
            if (card != null) {
                ListView lv = (ListView) card.findViewById(R.id.lvDoses);
                lv.setEnabled(i == position);
                lv.setAlpha(i == position ? 1 : 0.5f);
            }
        }
    }

    /** The dose's details, its skip notes and the vaccine's earlier doses. */
    public void displayFragmentTab(DoseItem dose, String skipnotes, String prevhistory) {
        String text = "Category : " + dose.CatName;
        if (dose.DoseDate != null && !dose.HideDate) {
            text += "\n" + getResources().getString(R.string.Due) + " : " + ConvertDate(dose.DoseDate);
        }
        if (dose.given && dose.GivenDate != null) {
            text += "\n" + getResources().getString(R.string.Given_on) + " : " + ConvertDate(dose.GivenDate);
        }
        if (!dose.DoseDesc.equals("")) {
            text += "\n\n" + dose.DoseDesc;
        }
        if (!skipnotes.equals("")) {
            text += "\n\n" + skipnotes;
        }
        if (!prevhistory.equals("")) {
            text += "\n\n" + prevhistory.trim();
        }
        new AlertDialog.Builder(this)
                .setTitle(dose.VacName + " - " + dose.DoseName)
                .setMessage(text)
                .setPositiveButton(getResources().getString(R.string.OK), null)
                .show();
    }

    /** Exactly one dose is checked on the card: it can be skipped, or unskipped if it was. */
    public void turnonskip(DoseItem dose) {
        skipdose = dose;
        btn_skip.setText(getResources().getString(dose.skipid.equals("0") ? R.string.Skip_vaccine : R.string.Unskip_vaccine));
        btn_skip.setVisibility(dose.given ? View.GONE : View.VISIBLE);
    }

    public void turnoffskip() {
        skipdose = null;
        btn_skip.setVisibility(View.GONE);
    }

    /** The doses checked on the shown card. */
    private ArrayList<DoseNew> checkedDoses() {
        ArrayList<DoseNew> checked = new ArrayList<DoseNew>();
        ScheduleDoseNewAdapter adapter = mCardAdapter.mScheduleDoseAdpater.get(mViewPager.getCurrentItem());
        if (adapter != null) {
            for (int i = 0; i < adapter.DoseCellList.size(); i++) {
                DoseNew dn = adapter.DoseCellList.get(i);
                if (!dn.isBrandHeader && dn.dosetype.equals("V") && adapter.checkBoxState[i]) {
                    checked.add(dn);
                }
            }
        }
        return checked;
    }

    /**
     * The card's button: on a green card it removes the checked given doses, on any other card it
     * gives them.
     */
    public void givebuttonclick(CircleImageView button) {
        if (mCardAdapter.getCount() == 0) {
            return;
        }
        String type = mCardAdapter.mData.get(mViewPager.getCurrentItem()).CardType;
        ArrayList<DoseNew> checked = checkedDoses();
        if (checked.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.Please_Select_Vaccine))
                    .setMessage(getResources().getString(R.string.No_Vaccine_Selected))
                    .setPositiveButton(getResources().getString(R.string.OK), null)
                    .show();
            return;
        }
        if (type.equals("G") || type.equals("PG")) {
            removeStep(checked);
        } else {
            giveStep(checked);
        }
    }

    /** First give step: the checked doses with their notes; unticking one leaves it out. */
    private void giveStep(ArrayList<DoseNew> checked) {
        VrBrandAdapter brands = new VrBrandAdapter(this);
        brands.Open();
        final ArrayList<SchStepVaccine> steps = new ArrayList<SchStepVaccine>();
        for (DoseNew dn : checked) {
            DoseItem d = dn.doseitem;
            ArrayList<String> brandlist = new ArrayList<String>();
            Cursor c = brands.fetchAllBrandNamesWhereVacid(String.valueOf(d.vacid));
            for (int i = 0; c != null && i < c.getCount(); i++) {
                c.moveToPosition(i);
                brandlist.add(c.getString(0));
            }
            steps.add(new SchStepVaccine(String.valueOf(d.vacid), d.VacName, "0", "", String.valueOf(d.schid),
                    String.valueOf(d.DoseNo), d.from_table, d.DoseDesc, dn.prevhistory, dn.skipnotes, d.DoseName,
                    false, "", null, "", "", d.CatName, brandlist));
        }
        final ScheduleStepAdapter adapter = new ScheduleStepAdapter(this, steps);
        ListView lv = new ListView(this);
        lv.setAdapter(adapter);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.Give_vaccine))
                .setView(lv)
                .setPositiveButton(getResources().getString(R.string.Continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<SchStepVaccine> chosen = new ArrayList<SchStepVaccine>();
                        for (int i = 0; i < steps.size(); i++) {
                            if (adapter.checkBoxState[i]) {
                                chosen.add(steps.get(i));
                            }
                        }
                        if (!chosen.isEmpty()) {
                            lastStep(chosen);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Cancel), null)
                .show();
    }

    /** Last give step: brand per dose, the given date (today unless picked) and notes. */
    private void lastStep(ArrayList<SchStepVaccine> chosen) {
        laststeps = chosen;
        ArrayList<String> allbrands = new ArrayList<String>();
        ArrayList<Boolean> notes = new ArrayList<Boolean>();
        ArrayList<SchStepVaccine> rows = new ArrayList<SchStepVaccine>(chosen);
        for (SchStepVaccine s : chosen) {
            notes.add(false);
            for (String b : s.BrandList) {
                if (!allbrands.contains(b)) {
                    allbrands.add(b);
                }
            }
        }
        rows.add(new SchStepVaccine());
        notes.add(true);
        lastStepAdapter = new ScheduleLastStepAdapter(this, rows, allbrands, notes, offline_dbMode, iscustom);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        txt_given_date = new TextView(this);
        txt_given_date.setText(ConvertDate(Calendar.getInstance().getTime()));
        txt_given_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGivenPicker();
            }
        });
        ListView lv = new ListView(this);
        lv.setAdapter(lastStepAdapter);
        layout.addView(txt_given_date);
        layout.addView(lv);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.Give_vaccine))
                .setView(layout)
                .setPositiveButton(getResources().getString(R.string.Give_vaccine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        give(laststeps, ParseCalDate(txt_given_date.getText().toString()), lastStepAdapter.EditNotes);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Cancel), null)
                .show();
    }

    /** The given date can be from the child's birth up to tomorrow. */
    private void OpenGivenPicker() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(new SublimePickerFragment.Callback() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, monthOfYear, dayOfMonth);
                txt_given_date.setText(ConvertDate(picked.getTime()));
            }
        });
        Calendar shown = Calendar.getInstance();
        Date current = ParseCalDate(txt_given_date.getText().toString());
        if (current != null) {
            shown.setTime(current);
        }
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 1);
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDateRange(ConvertToDate(dob).getTime(), maxDate.getTimeInMillis());
        options.setDisplayOptions(1);
        options.setDateParams(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DATE));
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", options);
        pickerFrag.setArguments(bundle);
        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    /** A brand chosen in the last step goes to every dose of a vaccine it covers. */
    public void selectbrandnow(String brandname) {
        VrBrandAdapter brands = new VrBrandAdapter(this);
        brands.Open();
        Cursor b = brands.fetchAllBrandNamesDetailsWhereBrandName(brandname.trim());
        if (b == null || b.getCount() == 0) {
            return;
        }
        b.moveToFirst();
        String brandid = b.getString(b.getColumnIndex("brand_id"));
        String name = b.getString(b.getColumnIndex("brand_name"));
        List<String> vaccines = new ArrayList<String>();
        Cursor v = brands.fetchAllVaccineIDWhereABrandId(brandid);
        for (int i = 0; v != null && i < v.getCount(); i++) {
            v.moveToPosition(i);
            vaccines.add(v.getString(v.getColumnIndex("vaccine_id")));
        }
        for (SchStepVaccine s : laststeps) {
            if (s.brandid.equals("0") && vaccines.contains(s.vacid)) {
                s.brandid = brandid;
                s.brandname = name;
            }
        }
        lastStepAdapter.notifyDataSetChanged();
    }

    /** A brand not yet known: MyBrandProductDetails adds it for these doses' vaccines. */
    public void addbrandnow(String brandname) {
        String vacids = "";
        for (SchStepVaccine s : laststeps) {
            vacids = vacids.equals("") ? s.vacid : vacids + "," + s.vacid;
        }
        Intent i = new Intent(this, MyBrandProductDetails.class);
        i.putExtra("fixedvaccines", vacids);
        i.putExtra("fixedvaccinescountry", country);
        startActivity(i);
    }

    public void removebrand(String brandid, String brandname) {
        for (SchStepVaccine s : laststeps) {
            if (s.brandid.equals(brandid)) {
                s.brandid = "0";
                s.brandname = "";
            }
        }
        lastStepAdapter.notifyDataSetChanged();
    }

    private String userEmail() {
        ProfileDBAdapter profile = new ProfileDBAdapter(this);
        profile.Open();
        Cursor data = profile.fetchallProfileDetails();
        if (data != null && data.getCount() != 0) {
            data.moveToFirst();
            return data.getString(data.getColumnIndex("email")).trim();
        }
        return "";
    }

    /** Online first when the schedule lives in the cloud; a failed reply stops before any local write. */
    private void give(final ArrayList<SchStepVaccine> steps, Date date, final String notes) {
        final String given_date = ConvertDateT(date != null ? date : Calendar.getInstance().getTime());
        runInBackground(R.string.Submitting_given_vaccine, new Work() {
            @Override
            public boolean run(Vac_ReminderDBAdapter db) throws Exception {
                String custom = iscustom ? "1" : "0";
                if (!offline_dbMode) {
                    String email = userEmail();
                    XMLParser parser = new XMLParser();
                    Map<String, List<SchStepVaccine>> byBrand = new LinkedHashMap<String, List<SchStepVaccine>>();
                    for (SchStepVaccine s : steps) {
                        if (s.brandid.equals("0")) {
                            String response = new VacReminderService().InsertUpdateGiven("InsertGiven", "-1", childid,
                                    s.schid, s.from_table, given_date, s.doseno, "", "", notes, custom, email);
                            NodeList nl = parser.getDomElement(response).getElementsByTagName("InsertGivenResult");
                            if (nl.getLength() == 0) {
                                return false;
                            }
                            Element e = (Element) nl.item(0);
                            String givenid = parser.getValue(e, "givenid");
                            if (givenid.equals("0") || givenid.equals("-1")) {
                                return false;
                            }
                            db.insertVaccineGiven(givenid, s.schid, childid, s.from_table, given_date, s.doseno, "0", "0", "",
                                    "1900-01-01T00:00:00", parser.getValue(e, "body_site"), parser.getValue(e, "vac_route"),
                                    parser.getValue(e, "given_notes"));
                        } else {
                            if (!byBrand.containsKey(s.brandid)) {
                                byBrand.put(s.brandid, new ArrayList<SchStepVaccine>());
                            }
                            byBrand.get(s.brandid).add(s);
                        }
                    }
                    for (String brandid : byBrand.keySet()) {
                        String schids = "", tables = "", doses = "";
                        for (SchStepVaccine s : byBrand.get(brandid)) {
                            schids = schids.equals("") ? s.schid : schids + "," + s.schid;
                            tables = tables.equals("") ? s.from_table : tables + "," + s.from_table;
                            doses = doses.equals("") ? s.doseno : doses + "," + s.doseno;
                        }
                        String xml = parser.getXmlFromUrl(GiveBrandURL + "?user_email=" + URLEncoder.encode(email)
                                + "&brandid=" + URLEncoder.encode(brandid) + "&schedule_id=" + URLEncoder.encode(schids)
                                + "&child_id=" + URLEncoder.encode(childid) + "&from_table=" + URLEncoder.encode(tables)
                                + "&given_date=" + URLEncoder.encode(given_date) + "&dose_no=" + URLEncoder.encode(doses)
                                + "&stock_id=0");
                        NodeList rows = parser.getDomElement(xml).getElementsByTagName("VR_Given");
                        if (rows.getLength() == 0) {
                            return false;
                        }
                        for (int i = 0; i < rows.getLength(); i++) {
                            Element e = (Element) rows.item(i);
                            db.insertVaccineGiven(parser.getValue(e, "givenid"), parser.getValue(e, "schedule_id"),
                                    parser.getValue(e, "child_id"), parser.getValue(e, "from_table"),
                                    parser.getValue(e, "given_date"), parser.getValue(e, "Dose_No"),
                                    parser.getValue(e, "brand_id"), parser.getValue(e, "stock_id"),
                                    parser.getValue(e, "batch_number"), parser.getValue(e, "expiry_date"),
                                    parser.getValue(e, "body_site"), parser.getValue(e, "vac_route"),
                                    parser.getValue(e, "given_notes"));
                        }
                    }
                } else {
                    for (SchStepVaccine s : steps) {
                        String NEWID = NextID(db, "given_pk", "givenid");
                        db.insertVaccineGiven(NEWID, s.schid, childid, s.from_table, given_date, s.doseno, s.brandid, "0", "",
                                "1900-01-01T00:00:00", "", "", notes);
                        if (!iscustom) {
                            db.UpdateTableGivenPK(NEWID);
                        } else {
                            db.UpdateTableGivenPKVRC(NEWID);
                        }
                    }
                }
                return true;
            }
        });
    }

    /** The next local id after the stored one (TABLE_PK column, or the custom-schedule column). */
    private String NextID(Vac_ReminderDBAdapter db, String pkcolumn, String vrccolumn) {
        Cursor getPK = iscustom ? db.fetchAllPrimaryKeysVRC() : db.fetchAllTABLE_PK();
        if (getPK.getCount() == 0) {
            return "0";
        }
        getPK.moveToFirst();
        return String.valueOf(Integer.parseInt(getPK.getString(getPK.getColumnIndex(iscustom ? vrccolumn : pkcolumn))) + 1);
    }

    private void skipOrUnskip(final DoseItem dose) {
        final boolean unskip = !dose.skipid.equals("0");
        runInBackground(unskip ? R.string.Removing_skip_vaccine : R.string.Submitting_skip_vaccine, new Work() {
            @Override
            public boolean run(Vac_ReminderDBAdapter db) throws Exception {
                String custom = iscustom ? "1" : "0";
                String schid = String.valueOf(dose.schid), vacid = String.valueOf(dose.vacid), doseno = String.valueOf(dose.DoseNo);
                XMLParser parser = new XMLParser();
                if (unskip) {
                    if (!offline_dbMode) {
                        NodeList nl = parser.getDomElement(new VacReminderService().RemoveSkip("DeleteSkip", dose.skipid, custom))
                                .getElementsByTagName("DeleteSkipResult");
                        if (nl.getLength() == 0 || parser.getValue((Element) nl.item(0), "deleted").equals("True")) {
                            return false;
                        }
                    }
                    db.deleteSkipVaccinesBySkipID(dose.skipid, iscustom);
                    return true;
                }
                String skip_date = ConvertDateT(Calendar.getInstance().getTime());
                if (!offline_dbMode) {
                    NodeList nl = parser.getDomElement(new VacReminderService().InsertUpdateSkip("InsertSkip", "-1", childid,
                            schid, vacid, dose.from_table, skip_date, doseno, "", custom, userEmail()))
                            .getElementsByTagName("InsertSkipResult");
                    if (nl.getLength() == 0) {
                        return false;
                    }
                    String skipid = parser.getValue((Element) nl.item(0), "skipid");
                    if (skipid.equals("0") || skipid.equals("-1")) {
                        return false;
                    }
                    db.insertSkip_Vaccine(skipid, schid, vacid, childid, dose.from_table, doseno, skip_date, "");
                } else {
                    String NEWID = NextID(db, "skip_pk", "skipid");
                    db.insertSkip_Vaccine(NEWID, schid, vacid, childid, dose.from_table, doseno, skip_date, "");
                    if (!iscustom) {
                        db.UpdateTableSkipPK(NEWID);
                    } else {
                        db.UpdateTableSkipPKVRC(NEWID);
                    }
                }
                return true;
            }
        });
    }

    /** Remove step: the checked given doses with their brand details. */
    private void removeStep(ArrayList<DoseNew> checked) {
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(this);
        db.Open(offline_dbMode);
        VrBrandAdapter brands = new VrBrandAdapter(this);
        brands.Open();
        final ArrayList<RemoveSchStepVaccine> steps = new ArrayList<RemoveSchStepVaccine>();
        for (DoseNew dn : checked) {
            DoseItem d = dn.doseitem;
            String givenid = String.valueOf(d.givenid);
            String brandid = "0", brandname = "", batch = "", expiry = "", site = "", route = "", notes = "";
            Cursor g = db.fetchAllVaccineGivensByGivenID(givenid, iscustom);
            if (g != null && g.getCount() != 0) {
                g.moveToFirst();
                brandid = g.getString(g.getColumnIndex("brand_id"));
                batch = g.getString(g.getColumnIndex("batch_number"));
                expiry = g.getString(g.getColumnIndex("expiry_date"));
                site = g.getString(g.getColumnIndex("body_site"));
                route = g.getString(g.getColumnIndex("vac_route"));
                notes = g.getString(g.getColumnIndex("given_notes"));
            }
            if (dn.brnddetail != null) {
                brandname = dn.brnddetail.brandname;
            }
            Date exp = ConvertToDate(expiry);
            steps.add(new RemoveSchStepVaccine(String.valueOf(d.vacid), d.VacName, brandid, brandname, notes, d.DoseName,
                    batch, exp != null ? exp : ConvertToDate("1900-01-01T00:00:00"), site, route, givenid, d));
        }
        ListView lv = new ListView(this);
        lv.setAdapter(new RemoveScheduleStepAdapter(this, steps));
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.Remove_vaccine))
                .setView(lv)
                .setPositiveButton(getResources().getString(R.string.Remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove(steps);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Cancel), null)
                .show();
    }

    private void remove(final ArrayList<RemoveSchStepVaccine> steps) {
        runInBackground(R.string.Removing_Your_vaccine, new Work() {
            @Override
            public boolean run(Vac_ReminderDBAdapter db) throws Exception {
                XMLParser parser = new XMLParser();
                for (RemoveSchStepVaccine s : steps) {
                    if (!offline_dbMode) {
                        NodeList nl = parser.getDomElement(new VacReminderService().RemoveGivenSmart("DeleteGivenSmart",
                                s.givenid, s.doseitem.isRepairable, s.vacid, childid, iscustom ? "1" : "0"))
                                .getElementsByTagName("DeleteGivenSmartResult");
                        if (nl.getLength() == 0 || parser.getValue((Element) nl.item(0), "deleted").equals("True")) {
                            return false;
                        }
                    }
                    db.deleteVaccineGivenByGivenID(s.givenid, iscustom);
                    if (s.doseitem.isRepairable) {
                        repairGiven(db, s.vacid);
                    }
                }
                return true;
            }
        });
    }

    /** Re-links the vaccine's remaining given doses to its doses in order, as ScheduleDose does. */
    private void repairGiven(Vac_ReminderDBAdapter db, String vacid) {
        String countryID = db.fetchAllCountryByCounName(country);
        Cursor cGiven = db.fetchVRGivenRepair1(vacid, countryID, schedule_year, stateid, childid);
        Cursor cGivenID = db.fetchVRGivenRepair2(vacid, countryID, schedule_year, stateid, childid);
        Cursor cDose = db.fetchVRGivenRepair3(vacid, countryID, schedule_year, stateid, iscustom);
        cGiven.moveToFirst();
        cGivenID.moveToFirst();
        cDose.moveToFirst();
        for (int j = 0; j < cGiven.getCount(); j++) {
            db.updateVaccineGivenRepair(cGivenID.getString(cGivenID.getColumnIndex("givenid")),
                    cDose.getString(cDose.getColumnIndex("schedule_id")), childid,
                    cGiven.getString(cGiven.getColumnIndex("given_date")), cDose.getString(cDose.getColumnIndex("Dose_No")),
                    cGiven.getString(cGiven.getColumnIndex("batch_number")), cGiven.getString(cGiven.getColumnIndex("expiry_date")),
                    cGiven.getString(cGiven.getColumnIndex("body_site")), cGiven.getString(cGiven.getColumnIndex("vac_route")),
                    cGiven.getString(cGiven.getColumnIndex("given_notes")));
            cGiven.moveToNext();
            cGivenID.moveToNext();
            cDose.moveToNext();
        }
    }

    interface Work {
        /** False when the service refused the change; nothing is then regenerated. */
        boolean run(Vac_ReminderDBAdapter db) throws Exception;
    }

    /**
     * Runs a change off the UI thread behind a progress dialog, then regenerates and stores the
     * schedule and shows the new cards. Online mode needs a network first.
     */
    private void runInBackground(int message, final Work work) {
        if (!offline_dbMode && !isNetworkAvailable()) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.Internet_connectivity_not))
                    .setPositiveButton(getResources().getString(R.string.OK), null)
                    .show();
            return;
        }
        final android.app.ProgressDialog myDialog = new android.app.ProgressDialog(this);
        myDialog.setMessage(getResources().getString(message));
        myDialog.setCancelable(false);
        myDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                GetChildSchedule schedule = null;
                try {
                    Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(ChildScheduleNew.this);
                    db.Open(offline_dbMode);
                    done = work.run(db);
                    if (done) {
                        GenerateSchedules sche = new GenerateSchedules(ChildScheduleNew.this);
                        schedule = sche.VaccineWiseSchedule(childid, country, sex, schedule_year, ConvertToDate(dob), stateid, offline_dbMode);
                        sche.UpdateDoseItemTable(childid, child_name, schedule.doseitems, String.valueOf(offline_dbMode));
                        db.updateChildrenListSchedule(childid, sche.ConvertListWiseToJSON(schedule.groupitems));
                        db.updateChildrenDoseSchedule(childid, sche.ConvertDateWiseToJSON(schedule.doseitems));
                        DoseCount dc = schedule.dosecnt;
                        db.updateChildrenDoseCount(childid, String.valueOf(dc.RedCount), String.valueOf(dc.OrangeCount),
                                String.valueOf(dc.GreenCount), String.valueOf(dc.GrayCount));
                    }
                } catch (Exception e) {
                    Log.d("ChildScheduleNew", String.valueOf(e));
                    done = false;
                }
                final boolean ok = done;
                final GetChildSchedule result = schedule;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myDialog.dismiss();
                        if (ok) {
                            turnoffskip();
                            showCards(result.doseitems, false);
                        } else {
                            Toast t = Toast.makeText(ChildScheduleNew.this,
                                    getResources().getString(R.string.Internet_access_limited_connectivity), Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean isNetworkAvailable() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null;
    }

    /** "yyyy-MM-dd HH:mm:ss", with or without the T. */
    private Date ConvertToDate(String value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value.trim().replace('T', ' '));
        } catch (ParseException e) {
            return null;
        }
    }

    /** caldate comes as "yyyy-MM-ddTHH:mm:ss" from a card and as "dd MMM, yyyy" from the give button. */
    private Date ParseCalDate(String value) {
        Date d = ConvertToDate(value);
        if (d == null) {
            try {
                d = new SimpleDateFormat("dd MMM, yyyy").parse(value.trim());
            } catch (ParseException e) {
                d = null;
            }
        }
        return d;
    }

    private String ConvertDate(Date date) {
        return new SimpleDateFormat("dd MMM, yyyy").format(date);
    }

    private String ConvertDateT(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date).replace(' ', 'T');
    }
}
