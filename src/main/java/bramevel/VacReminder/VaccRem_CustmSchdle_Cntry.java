/*
 * Lets the user pick a country, and a state where that country has states, for a custom
 * vaccination schedule. It then copies the matching categories, vaccines, dose schedules and
 * trigger schedules from the reminder database into local tables before opening
 * VaccRem_CustmSchdle_CntryVacc. onCreate reads the login and profile rows, prepares the database
 * and turns the table_mode setting into DB_Mode. It then checks the saved customsch value: "0"
 * shows the picker, and any other value forwards the saved ids and finishes. Function does the
 * copy, and DB_Mode, uemail, Country_id and the id counters are fields shared between these steps.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VaccRem_CustmSchdle_Cntry extends AppCompatActivity {

    /**
     * Saved custom-schedule flag and the saved country and state ids, read from the first settings
     * row; all three become "0" when no settings row exists.
     */
    String CstmSchdl,CstmCntry,CstmState;
    TextView CountryList,StateList;
    /**
     * Display names backing the two pick dialogs, kept in cursor order; StateListDatas is cleared
     * and refilled on every country pick, so it only ever holds states of the latest country.
     */
    List<String> CountryListDatas = new ArrayList<String>();
    List<String> StateListDatas = new ArrayList<String>();
    /**
     * Ids resolved from the picked names; the state handler reuses Country_id, so a country must
     * have been picked before a state can be.
     */
    String Country_id,State_id;

    /**
     * Returns a bare instance made with the default constructor; onCreate and the rest of the
     * lifecycle run only when the system starts the activity through an Intent.
     */
    public static VaccRem_CustmSchdle_Cntry newInstance() {
        return new VaccRem_CustmSchdle_Cntry();
    }

    Toolbar toolbar;
    /**
     * Passed to every Open call and to the next screen as db_mode; it is true only when the
     * table_mode setting reads off, and stays false when no settings row exists.
     */
    boolean DB_Mode = false;

    ProgressDialog mProgressDialog;
    RelativeLayout MainLyt;
    /**
     * Public static reference to the most recently created instance, assigned in onCreate and
     * never cleared in this class.
     */
    public static Activity mVRCSCKillKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccrem_custmschdle_cntry);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ButterKnife.bind(this);
        // Installs the toolbar as the action bar; the title and up button are set after this call
        // so that they apply to the toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Custom_Schedule));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Login
        ChkLogin = new LoginDBAdapter(VaccRem_CustmSchdle_Cntry.this);
        ChkNewLogin = new ProfileDBAdapter(VaccRem_CustmSchdle_Cntry.this);

        // A non-empty login table marks a signed-in user whose Email_Id becomes uemail, which
        // Function writes into every copied category, vaccine, schedule and trigger row.
        ChkLogin.Open();
        Cursor Clogin = ChkLogin.fetchalllogin();
        startManagingCursor(Clogin);

        if (Clogin.getCount() != 0) {
            uemail = (Clogin.getString(Clogin.getColumnIndex("Email_Id")));

            ChkNewLogin.Open();
            Cursor Cnewlogin = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(Cnewlogin);
            // parentlogin is set only when a profile row exists and its parent column is exactly
            // the string True, case included.
            if (Cnewlogin.getCount() != 0 && Cnewlogin.getString(Cnewlogin.getColumnIndex("parent")).equals("True")) {
                parentlogin = true;
            }
        } else {
            // No login row: uemail stays null and nologin records that case.
            nologin = true;
        }

        mVRCSCKillKey = VaccRem_CustmSchdle_Cntry.this;

        MainLyt = (RelativeLayout) findViewById(R.id.vrc_mainlyt);
        CountryList = (TextView) findViewById(R.id.vrc_cntrylist_txtvw);
        StateList = (TextView) findViewById(R.id.vrc_statelist_txtvw);

        // Non-cancelable wait dialog shown until the saved settings decide which branch runs; both
        // branches dismiss it.
        mProgressDialog = new ProgressDialog(VaccRem_CustmSchdle_Cntry.this);
        mProgressDialog.setMessage(getResources().getString(R.string.Please_wait));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // The database must be created before any adapter opens it; an IOException is rethrown as
        // an Error, so the screen cannot continue without it.
        Vac_ReminderDBManager db = new Vac_ReminderDBManager(VaccRem_CustmSchdle_Cntry.this);
        try {
            db.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        db.close();

        //App_Settings
        App_SettingsDBAdapter App_Settings_DB = new App_SettingsDBAdapter(VaccRem_CustmSchdle_Cntry.this);
        App_Settings_DB.Open();
        Cursor Tablemode = App_Settings_DB.fetchAllNotes();
        if (Tablemode.getCount() != 0) {
            Tablemode.moveToFirst();
            String tabMode = Tablemode.getString(Tablemode.getColumnIndex("table_mode"));
            // The value is lower-cased and trimmed first, so "off", "OFF" and " Off " all give
            // DB_Mode true, while "on" or any other text gives false.
            if (!tabMode.toLowerCase().trim().equals("off")) {
                DB_Mode = false;
            } else {
                DB_Mode = true;
            }
        }
        Log.d("DB_Mode", "" + DB_Mode);

        final Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle_Cntry.this);
        mDbHelper.Open(DB_Mode);

        Cursor SettingsCursor = mDbHelper.fetchAllVaccineReminderSettings();

        Log.d("settingscursor", "" + SettingsCursor.getCount());
        if (SettingsCursor != null) {
            if (SettingsCursor.getCount() != 0) {
                SettingsCursor.moveToFirst();
                CstmSchdl = SettingsCursor.getString(SettingsCursor.getColumnIndex("customsch"));
                CstmCntry = SettingsCursor.getString(SettingsCursor.getColumnIndex("customcountry"));
                CstmState = SettingsCursor.getString(SettingsCursor.getColumnIndex("customstate"));
            } else {
                CstmSchdl = "0";
                CstmCntry = "0";
                CstmState = "0";
                mDbHelper.insertVacReminderSettings("1", "user@mail.example", "2","10",
                        "0","0","0","2015-08-19T00:00:00.000","1","15",
                        "1","1","dd MMM, yyyy", "+05:30","0","0","0");

            }

        }
        Log.d("CstmSchdl",""+CstmSchdl);
        Log.d("CstmCntry",""+CstmCntry);
        Log.d("CstmState",""+CstmState);

        // customsch "0" means no custom schedule is saved yet, so the layout and country names are
        // shown. Otherwise the saved country and state ids go straight to the next screen with
        // DB_Mode, and finish removes this screen from the back stack.
        if (CstmSchdl.equals("0")) {
            MainLyt.setVisibility(View.VISIBLE);
            mProgressDialog.dismiss();
            //Fetch List of ScheduleCountries
            Cursor CountryLstCursor = mDbHelper.fetchAllScheduleCountries();
            if (CountryLstCursor != null) {
                // Reads one coun_name per row, advancing after each read, so the list has exactly
                // getCount entries in cursor order.
                for (int i=0;i<CountryLstCursor.getCount();i++) {
                    CountryListDatas.add(CountryLstCursor.getString(CountryLstCursor.getColumnIndex("coun_name")));
                    CountryLstCursor.moveToNext();
                }
            }

        } else {
            mProgressDialog.dismiss();
            Intent custCntryCls = new Intent(VaccRem_CustmSchdle_Cntry.this, VaccRem_CustmSchdle_CntryVacc.class);
            custCntryCls.putExtra("cstmschdl", CstmSchdl);
            custCntryCls.putExtra("country_id", CstmCntry);
            custCntryCls.putExtra("state_id", CstmState);
            custCntryCls.putExtra("db_mode", DB_Mode);
            startActivity(custCntryCls);
            finish();
        }

        // Country picker: each tap builds a fresh non-cancelable dialog listing CountryListDatas;
        // only a pick or the cancel button closes it.
        CountryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VaccRem_CustmSchdle_Cntry.this);

                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.vaccrem_cs_cntrylst);
                ListView lv = (ListView) dialog.findViewById(R.id.vrcs_cscntrylst_lstvw);
                Button canclBtn = (Button) dialog.findViewById(R.id.vrcscntrylst_canclbtn_btn);
                // The adapter wraps the shared list itself, so the dialog shows whatever names
                // onCreate loaded.
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter(VaccRem_CustmSchdle_Cntry.this, R.layout.listview_item1, CountryListDatas);
                lv.setAdapter(dataAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String str = (String) dataAdapter.getItem(position);
                        CountryList.setText(str);

                        // The picked name is turned back into an id, which both the state lookup
                        // and the copy use.
                        Country_id = mDbHelper.fetchAllCountryByCounName(str);

                        // Cleared first so that states from an earlier country pick are not mixed
                        // in with those of this one.
                        StateListDatas.clear();
                        Cursor StateLstCursor = mDbHelper.fetchAllStatesByCounID(Country_id);
                        if (StateLstCursor != null) {
                            for (int i=0;i<StateLstCursor.getCount();i++) {
                                StateListDatas.add(StateLstCursor.getString(StateLstCursor.getColumnIndex("state_name")));
                                StateLstCursor.moveToNext();
                            }
                        }


                        // No states for this country: the state picker is hidden, the copy runs
                        // with state "0", and the next screen opens at once. This activity is not
                        // finished here, so back returns to the picker.
                        if (StateListDatas.size()==0) {
                            StateList.setVisibility(View.GONE);
                            Function(Country_id,"0");
                            Intent custCntryVacc = new Intent(VaccRem_CustmSchdle_Cntry.this, VaccRem_CustmSchdle_CntryVacc.class);
                            custCntryVacc.putExtra("cstmschdl", CstmSchdl);
                            custCntryVacc.putExtra("country_id", Country_id);
                            custCntryVacc.putExtra("state_id", "0");
                            custCntryVacc.putExtra("db_mode", DB_Mode);
                            startActivity(custCntryVacc);
                        } else {
                            // States exist: the copy waits until a state is picked, and Country_id
                            // stays set for that handler.
                            StateList.setVisibility(View.VISIBLE);
                        }
                        // Dismissed on both branches, after the next screen has been started when
                        // there were no states.
                        dialog.dismiss();

                    }
                });

                // Cancel only closes the dialog; the shown name, Country_id and the state list
                // keep their previous values.
                canclBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });


                dialog.show();
            }
        });

        // State picker: same dialog layout as the country picker, but listing StateListDatas from
        // the latest country pick.
        StateList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VaccRem_CustmSchdle_Cntry.this);

                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.vaccrem_cs_cntrylst);
                ListView lv = (ListView) dialog.findViewById(R.id.vrcs_cscntrylst_lstvw);
                Button canclBtn = (Button) dialog.findViewById(R.id.vrcscntrylst_canclbtn_btn);
                // The state picker only becomes visible after a country pick that found states, so
                // this list is non-empty whenever the picker can be tapped.
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter(VaccRem_CustmSchdle_Cntry.this, R.layout.listview_item1, StateListDatas);
                lv.setAdapter(dataAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String str = (String) dataAdapter.getItem(position);
                        StateList.setText(str);

                        // The picked state name is turned back into an id and logged before it is
                        // used.
                        State_id = mDbHelper.fetchAllstateidBystateName(str);
                        Log.d("stateid",""+State_id);

                        // The copy runs synchronously on the UI thread before startActivity, so
                        // the next screen reads tables that have already been rebuilt for this
                        // country and state.
                        Function(Country_id,State_id);
                        Intent custCntryVacc = new Intent(VaccRem_CustmSchdle_Cntry.this, VaccRem_CustmSchdle_CntryVacc.class);
                        custCntryVacc.putExtra("cstmschdl", CstmSchdl);
                        custCntryVacc.putExtra("country_id", Country_id);
                        custCntryVacc.putExtra("state_id", State_id);
                        custCntryVacc.putExtra("db_mode", DB_Mode);
                        startActivity(custCntryVacc);

                        dialog.dismiss();

                    }
                });

                canclBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });


                dialog.show();
            }
        });
    }

    //Login
    private LoginDBAdapter ChkLogin;
    /**
     * Adapters for the login and profile tables, opened in onCreate and used only there.
     */
    private ProfileDBAdapter ChkNewLogin;
    private String uemail, ab;
    /**
     * parentlogin and nologin are set in onCreate and not read anywhere in this class.
     */
    boolean parentlogin = false, nologin = false;

    /**
     * Running string counters for new category and vaccine ids, seeded in Function and raised by
     * parsing, adding one and formatting back.
     */
    String catid,vaccineid;


    int position=0;

    QueryDisplayAdapter customAdapter;

    /**
     * Rebuilds the local schedule tables for one country and state pair, with stdycode "0" when
     * the caller found no states. Order matters: tables are cleared and key counters reset before
     * catid and vaccineid are seeded. Categories are copied before vaccines because the vaccine
     * pass reads them back, and each vaccine's schedule and trigger rows are copied right after it
     * so they carry its new vaccineid.
     */
    void Function(String cntrycode,String stdycode) {

        Vac_ReminderDBAdapter mDbHelperVR = new Vac_ReminderDBAdapter(VaccRem_CustmSchdle_Cntry.this);
        mDbHelperVR.Open(DB_Mode);

        // Source categories for this country and state from the reminder database, opened with the
        // same DB_Mode as the local adapter.
        Cursor vacRemindCursor = mDbHelperVR.fetchAllVaccineCategrybyCountriesState(cntrycode,stdycode);

        //Vaccine Reminder
        VRCSchdl_Adapter dbhelper = new VRCSchdl_Adapter(VaccRem_CustmSchdle_Cntry.this);
        dbhelper.Open(DB_Mode);

        //Clear Tables in Local DB
        dbhelper.deleteCategoryTbl();
        dbhelper.deleteScheduleTbl();
        dbhelper.deleteVaccinesTbl();
        dbhelper.deleteGivenTbl();
        dbhelper.deleteOptedTbl();
        dbhelper.deleteSkipTbl();
        dbhelper.deleteTriggerScheduleTbl();

        //Reset Primary Keys
        dbhelper.updateCatidPrimaryKeysTbl("0");
        dbhelper.updateVaccineidPrimaryKeysTbl("0");
        dbhelper.updateSchdlidPrimaryKeysTbl("0");
        dbhelper.updateTriggerPrimaryKeysTbl("0");

        // Reads the counters back after the reset to seed catid and vaccineid.
        Cursor CatVaccSchCursor = dbhelper.fetchAllPrimaryKeys();
        if(CatVaccSchCursor!=null) {
            catid = CatVaccSchCursor.getString(CatVaccSchCursor.getColumnIndex("catid"));
            vaccineid = CatVaccSchCursor.getString(CatVaccSchCursor.getColumnIndex("vaccine_id"));
        }

        Log.d("catid",""+catid);

        Log.d("VRScheduleCursor",""+vacRemindCursor.getCount());
        if (vacRemindCursor!=null) {

            vacRemindCursor.moveToFirst();

            for(int i=0;i<vacRemindCursor.getCount();i++) {
                String catid_cat = vacRemindCursor.getString(vacRemindCursor.getColumnIndex("catid"));
                String catname = vacRemindCursor.getString(vacRemindCursor.getColumnIndex("catname"));
                String subdate = vacRemindCursor.getString(vacRemindCursor.getColumnIndex("subdate"));
                String status = vacRemindCursor.getString(vacRemindCursor.getColumnIndex("status"));

                // Each category takes the next number: starting from "0", three source rows become
                // "1", "2" and "3". The counter row is updated after every insert, and the source
                // catid is stored alongside the new one.
                catid = Integer.toString(Integer.parseInt(catid) + 1);
                dbhelper.insertCategoryTbl(catid,catid_cat,uemail,catname,subdate,status);
                dbhelper.updateCatidPrimaryKeysTbl(catid);
                vacRemindCursor.moveToNext();
            }
        }


        // Second pass over the just-copied categories: old_catid finds the source vaccines, and
        // the new catid links the copied vaccines to their category.
        Cursor CatVaccSchCursor1 = dbhelper.fetchAllVaccCategarys();
        if(CatVaccSchCursor1!=null) {
            Log.d("VRCCategaryCursor",""+CatVaccSchCursor1.getCount());
            CatVaccSchCursor1.moveToFirst();

            for(int i=0;i<CatVaccSchCursor1.getCount();i++) {
                String old_catid = CatVaccSchCursor1.getString(CatVaccSchCursor1.getColumnIndex("old_catid"));
                String catid_new = CatVaccSchCursor1.getString(CatVaccSchCursor1.getColumnIndex("catid"));

                Cursor vacRemindVaccCursor = mDbHelperVR.fetchAllVaccinesbyCatID(old_catid,cntrycode,stdycode);
                if (vacRemindVaccCursor!=null) {
                    Log.d("VRVaccineCursor",""+vacRemindVaccCursor.getCount());

                    vacRemindVaccCursor.moveToFirst();

                    for(int j=0;j<vacRemindVaccCursor.getCount();j++) {
                        String old_vaccine_id = vacRemindVaccCursor.getString(vacRemindVaccCursor.getColumnIndex("vaccine_id"));
                        String vacnname = vacRemindVaccCursor.getString(vacRemindVaccCursor.getColumnIndex("vaccine_name"));
                        String subDate = vacRemindVaccCursor.getString(vacRemindVaccCursor.getColumnIndex("subdate"));
                        String vacStatus = vacRemindVaccCursor.getString(vacRemindVaccCursor.getColumnIndex("status"));
                        String bosyval = vacRemindVaccCursor.getString(vacRemindVaccCursor.getColumnIndex("Boys_Vaccine"));
                        String girlsval = vacRemindVaccCursor.getString(vacRemindVaccCursor.getColumnIndex("Girls_Vaccine"));

                        // The vaccine numbering continues across categories rather than
                        // restarting: two vaccines in the first category and one in the second get
                        // "1", "2" and "3".
                        int temp_int_vaccid = Integer.parseInt(vaccineid);
                        int temp_int_vaccid_inc = temp_int_vaccid + 1;
                        vaccineid = Integer.toString(temp_int_vaccid_inc);

                        dbhelper.insertVaccinesTbl(vaccineid,old_vaccine_id,uemail,catid_new,vacnname,subDate,vacStatus,bosyval,girlsval);
                        dbhelper.updateVaccineidPrimaryKeysTbl(vaccineid);


                        //To get Schedule Details from Reminder Db
                        Cursor vacRemindVaccTrigrShdleCursor = mDbHelperVR.fetchAllVaccineSchedulebyvaccineID(old_vaccine_id,cntrycode,stdycode);
                        if (vacRemindVaccTrigrShdleCursor!=null) {
                            Log.d("VRVaccineScheduleCursor",""+vacRemindVaccTrigrShdleCursor.getCount());

                            vacRemindVaccTrigrShdleCursor.moveToFirst();

                            // Reset for each vaccine, so the running total only accumulates over
                            // the doses of one vaccine.
                            int days = 0,months = 0, year = 0, tot_days = 0;

                            for(int k=0;k<vacRemindVaccTrigrShdleCursor.getCount();k++) {

                                Log.d("sch_details","vaccineid::"+vaccineid+"::");
                                String vacscdl_id = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("schedule_id"));
                                String countryid = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("country_id"));
                                String vaccYear = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Year"));
                                String due_days = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Due_Days"));
                                String due_months = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Due_Months"));
                                String due_years = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Due_Years"));
                                String enddays_vac = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("End_Days"));
                                String endmonths_vac = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("End_Months"));
                                String endYears = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("End_Years"));
                                String doseno = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Dose_No"));
                                String doseName = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Dose_Name"));
                                String setAS_PrevGivn = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Set_as_Previous_Given"));
                                String booster = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Booster"));
                                String boosterDoses = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Booster_Doses"));
                                String dose_desc = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("Dose_Desc"));
                                String compulsary = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("NotCompulsary"));
                                String stateid = vacRemindVaccTrigrShdleCursor.getString(vacRemindVaccTrigrShdleCursor.getColumnIndex("stateid"));

                                // Cumulative due age in days, split back into years, months and days
                                if(k==0) {
                                    // The first dose keeps its raw values and totals with 30-day
                                    // months and 365-day years: 0 days, 6 months and 1 year give
                                    // 545. The raw values are not normalised, so a due of 45 days
                                    // stays 45 days and 0 months.
                                    days = Integer.parseInt(due_days);
                                    months = Integer.parseInt(due_months);
                                    year = Integer.parseInt(due_years);
                                    tot_days = days+(months * 30)+(year *365);
                                } else {
                                    // Later doses add their own offsets to the running total,
                                    // which is then split again. A total of 545 gives 1 year with
                                    // a remainder of 180, which becomes 6 months and 0 days; a
                                    // total of 60 gives 0 years, 2 months and 0 days.
                                    tot_days = tot_days + Integer.parseInt(due_days) + (Integer.parseInt(due_months) * 30) + (Integer.parseInt(due_years) *365);



                                    if (tot_days>365) {
                                        year = tot_days / 365;
                                        int rem_days = tot_days % 365;
                                        // A remainder over 30 splits into months and days, exactly
                                        // 30 becomes 1 month, and anything below 30 stays as days
                                        // with 0 months.
                                        if (rem_days>30) {
                                            months = rem_days / 30;
                                            rem_days = rem_days % 30;
                                        } else if (rem_days==30) {
                                            months = 1;
                                            rem_days = 0;
                                        } else {
                                            months = 0;
                                        }
                                        days = rem_days;
                                    } else if (tot_days==365) {
                                        year = 1;
                                        months = 0;
                                        days = 0;
                                    } else if (tot_days>30) {
                                        months = tot_days / 30;
                                        days = tot_days % 30;
                                        year = 0;
                                    } else if (tot_days==30) {
                                        months = 1;
                                        days = 0;
                                        year = 0;
                                    } else {
                                        days = tot_days;
                                        months = 0;
                                        year = 0;
                                    }

                                }

                                // Stores the raw due and end values together with the derived
                                // days, months, years and total, linked to the current new
                                // vaccineid.
                                dbhelper.insertScheduleTbl(vacscdl_id,uemail,vaccineid,countryid,vaccYear,due_days,due_months,due_years,enddays_vac,endmonths_vac,endYears,doseno,doseName,
                                        setAS_PrevGivn,booster,boosterDoses,dose_desc,compulsary,stateid,String.valueOf(days),String.valueOf(months),String.valueOf(year),String.valueOf(tot_days));
                                // The schedule counter is set to the source schedule_id rather
                                // than incremented, and the row itself keeps that source id.
                                dbhelper.updateSchdlidPrimaryKeysTbl(vacscdl_id);
                                vacRemindVaccTrigrShdleCursor.moveToNext();
                            }
                        }


                        Cursor vacRemindVaccTriggrCursor1 = mDbHelperVR.fetchAllVaccTrigrShdlebyvaccineID(old_vaccine_id,cntrycode,stdycode);
                        if (vacRemindVaccTriggrCursor1!=null) {
                            Log.d("VRVaccTrigrShdleCursor",""+vacRemindVaccTriggrCursor1.getCount());

                            vacRemindVaccTriggrCursor1.moveToFirst();
                            for(int m=0;m<vacRemindVaccTriggrCursor1.getCount();m++) {

                                String triggerschid = vacRemindVaccTriggrCursor1.getString(vacRemindVaccTriggrCursor1.getColumnIndex("triggerschid"));
                                String countryid = vacRemindVaccTriggrCursor1.getString(vacRemindVaccTriggrCursor1.getColumnIndex("country_id"));
                                String stateid = vacRemindVaccTriggrCursor1.getString(vacRemindVaccTriggrCursor1.getColumnIndex("stateid"));
                                String showvaccine = vacRemindVaccTriggrCursor1.getString(vacRemindVaccTriggrCursor1.getColumnIndex("show_vaccine"));
                                String end_age = vacRemindVaccTriggrCursor1.getString(vacRemindVaccTriggrCursor1.getColumnIndex("end_age"));
                                String noDue = vacRemindVaccTriggrCursor1.getString(vacRemindVaccTriggrCursor1.getColumnIndex("NoDue"));

                                // Trigger rows keep their source triggerschid, take the new
                                // vaccineid, and set the trigger counter to that id.
                                dbhelper.insertTriggerScheduleTbl(triggerschid,uemail,vaccineid,countryid,stateid,showvaccine,end_age,noDue);
                                dbhelper.updateTriggerPrimaryKeysTbl(triggerschid);

                                vacRemindVaccTriggrCursor1.moveToNext();
                            }
                        }
                        // Advances to the next vaccine only after all of this vaccine's schedule
                        // and trigger rows have been copied.
                        vacRemindVaccCursor.moveToNext();
                    }
                }
                // Next copied category; its vaccines are numbered after the previous category's.
                CatVaccSchCursor1.moveToNext();
            }
        }

        // Re-reads the four filled tables only to log their row counts.
        Cursor CatVaccSchCursor4 = dbhelper.fetchAllVaccCategarys();
        Cursor CatVaccSchCursor5 = dbhelper.fetchAllVaccines();
        Cursor CatVaccSchCursor6 = dbhelper.fetchAllVaccSchedule();
        Cursor CatVaccSchCursor7 = dbhelper.fetchAllVaccTriggrShdle();
        Log.d("catvacschvts",""+CatVaccSchCursor4.getCount()+"  ,,  "+CatVaccSchCursor5.getCount()+"  ,,  "+CatVaccSchCursor6.getCount()+"  ,,  "+CatVaccSchCursor7.getCount());
        // Closes the reminder-source adapter that was opened at the top of this method.
        mDbHelperVR.close();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return false;
    }
}
