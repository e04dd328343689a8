package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChangeSyncMode extends AppCompatActivity {

    Vac_ReminderDBAdapter mDbHelper_offline,mDbHelper_online;
    ProgressDialog progressBar;
    double child_no = 0, child_count = 0;
    private Handler progressBarHandler = new Handler();

    public void usedevice() {

        App_SettingsDBAdapter mDbHelper_appsettings = new App_SettingsDBAdapter(this);
        mDbHelper_appsettings.Open();

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Preapring to Download...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setProgressNumberFormat(null);
        progressBar.show();

        new Thread(new Runnable() {

            @Override
            public void run() {

                String vac_useremail="";
                LoginDBAdapter mDbHelper = new LoginDBAdapter(ChangeSyncMode.this);
                mDbHelper.Open();
                Cursor logrow = mDbHelper.fetchalllogin();
                mDbHelper.close();
                if (logrow.getCount() != 0) {
                    vac_useremail = logrow.getString(logrow
                            .getColumnIndex("Email_Id"));

                    try {
                        child_sync(vac_useremail);
                    } catch (Exception e) {
                    }
                }
                logrow.close();

                // Categories Importing Start

                VRCSchdl_Adapter objAdapter = new VRCSchdl_Adapter(ChangeSyncMode.this);
                objAdapter.Open(true);

                Cursor categories = mDbHelper_online.fetchAllVaccineCategories(true);
                String concat_catid = "";
                int all_catid = 0;
                if (categories != null) {
                    categories.moveToFirst();
                    for (int i = 0; i < categories.getCount(); i++) {
                        String catid = categories.getString(categories.getColumnIndex("catid"));
                        String catname = categories.getString(categories.getColumnIndex("catname"));
                        String subdate = categories.getString(categories.getColumnIndex("subdate"));
                        String status = categories.getString(categories.getColumnIndex("status"));
                        String oldcatid = categories.getString(categories.getColumnIndex("old_catid"));

                        Cursor vcatrow = mDbHelper_offline.fetchCategoryByCatID(catid, true);
                        if (vcatrow.getCount() != 0) {
                            mDbHelper_offline.updateVaccineCategory(catid,
                                    catname, subdate, status, oldcatid, true);
                        } else {
                            mDbHelper_offline.insertVaccineCategory(catid, catname,
                                    subdate, status, oldcatid, true);
                        }
                        vcatrow.close();

                        if (concat_catid.equals("")) {
                            concat_catid = catid;
                        } else {
                            concat_catid = concat_catid + "," + catid;

                        }

                        // for primary key concept
                        if (Integer.parseInt(catid) > all_catid) {
                            all_catid = Integer.parseInt(catid);
                        }

                        categories.moveToNext();
                    }
                    mDbHelper_offline.deleteVaccineCategoryByNotCatID(concat_catid, true);
                }

                categories.close();

                mDbHelper_online.deleteAllVaccineCategories(true);

                objAdapter.updateCatidPrimaryKeysTbl(String.valueOf(all_catid));

                // Vaccines Importing Start
                Cursor vaccines = mDbHelper_online.fetchAllVaccines(true);
                String concat_vaccineid = "";
                int all_mainvacid = 0;
                if (vaccines != null) {
                    vaccines.moveToFirst();
                    for (int i = 0; i < vaccines.getCount(); i++) {
                        String vaccineid = vaccines.getString(vaccines.getColumnIndex("vaccine_id"));
                        String catid = vaccines.getString(vaccines.getColumnIndex("catid"));
                        String vaccinename = vaccines.getString(vaccines.getColumnIndex("vaccine_name"));
                        String subdate = vaccines.getString(vaccines.getColumnIndex("subdate"));
                        String stts = vaccines.getString(vaccines.getColumnIndex("status"));
                        String boysstatus = vaccines.getString(vaccines.getColumnIndex("Boys_Vaccine"));
                        String girlsstatus = vaccines.getString(vaccines.getColumnIndex("Girls_Vaccine"));
                        String oldvaccineid = vaccines.getString(vaccines.getColumnIndex("old_vaccine_id"));

                        Cursor vaccinerow = mDbHelper_offline.fetchVaccineByVacID(vaccineid, true);
                        if (vaccinerow.getCount() != 0) {
                            mDbHelper_offline.updateVaccine(vaccineid, catid,
                                    vaccinename, subdate, stts, boysstatus, girlsstatus, oldvaccineid, true);
                        } else {
                            mDbHelper_offline.insertVaccine(vaccineid, catid, vaccinename, subdate, stts,
                                    boysstatus, girlsstatus, oldvaccineid, true);
                        }
                        vaccinerow.close();

                        if (concat_vaccineid.equals("")) {
                            concat_vaccineid = vaccineid;
                        } else {
                            concat_vaccineid = concat_vaccineid + "," + vaccineid;

                        }

                        // For Primary key Table
                        if (Integer.parseInt(vaccineid) > all_mainvacid) {
                            all_mainvacid = Integer.parseInt(vaccineid);
                        }

                        vaccines.moveToNext();
                    }
                    mDbHelper_offline.deleteVaccineByNotVacID(concat_vaccineid, true);
                }

                vaccines.close();

                mDbHelper_online.deleteAllVaccines(true);

                objAdapter.updateVaccineidPrimaryKeysTbl(String.valueOf(all_mainvacid));

                // Schedules Importing Start
                Cursor schedule = mDbHelper_online.fetchAllSchedules(true);
                String concat_sheduleid = "";
                int all_schedule_id = 0;
                if (schedule != null) {

                    schedule.moveToFirst();
                    for (int i = 0; i < schedule.getCount(); i++) {
                        // Get schedule
                        String schedule_id = schedule.getString(schedule
                                .getColumnIndex("schedule_id"));
                        String vaccine_id = schedule.getString(schedule
                                .getColumnIndex("vaccine_id"));
                        String country_id = schedule.getString(schedule
                                .getColumnIndex("country_id"));
                        String year = schedule.getString(schedule
                                .getColumnIndex("Year"));
                        String due_days = schedule.getString(schedule
                                .getColumnIndex("Due_Days"));
                        String due_months = schedule.getString(schedule
                                .getColumnIndex("Due_Months"));
                        String due_years = schedule.getString(schedule
                                .getColumnIndex("Due_Years"));
                        String end_days = schedule.getString(schedule
                                .getColumnIndex("End_Days"));
                        String end_months = schedule.getString(schedule
                                .getColumnIndex("End_Months"));
                        String end_years = schedule.getString(schedule
                                .getColumnIndex("End_Years"));
                        String dose_no = schedule.getString(schedule
                                .getColumnIndex("Dose_No"));
                        String dose_name = schedule.getString(schedule
                                .getColumnIndex("Dose_Name"));
                        String set_as_prev_given = schedule.getString(schedule
                                .getColumnIndex("Set_as_Previous_Given"));
                        String booster = schedule.getString(schedule
                                .getColumnIndex("Booster"));
                        String boosterdoses = schedule.getString(schedule
                                .getColumnIndex("Booster_Doses"));
                        String desc = schedule.getString(schedule
                                .getColumnIndex("Dose_Desc"));
                        String notcompulsary = schedule.getString(schedule
                                .getColumnIndex("NotCompulsary"));
                        String stateid = schedule.getString(schedule
                                .getColumnIndex("stateid"));
                        String disp_days = schedule.getString(schedule
                                .getColumnIndex("disp_days"));
                        String disp_months = schedule.getString(schedule
                                .getColumnIndex("disp_months"));
                        String disp_years = schedule.getString(schedule
                                .getColumnIndex("disp_years"));
                        String disp_total = schedule.getString(schedule
                                .getColumnIndex("disp_total"));

                        Cursor vscheduelrow = mDbHelper_offline
                                .fetchAllScheduleBySchID(schedule_id, true);
                        if (vscheduelrow.getCount() != 0) {
                            mDbHelper_offline.updateSchedule(schedule_id,
                                    vaccine_id, country_id, year, due_days,
                                    due_months, due_years, end_days, end_months,
                                    end_years, dose_no, dose_name,
                                    set_as_prev_given, booster, boosterdoses,
                                    desc, notcompulsary, stateid, true, disp_days,
                                    disp_months, disp_years, disp_total, "", "");
                        } else {
                            mDbHelper_offline.insertSchedule(schedule_id,
                                    vaccine_id, country_id, year, due_days,
                                    due_months, due_years, end_days, end_months,
                                    end_years, dose_no, dose_name,
                                    set_as_prev_given, booster, boosterdoses,
                                    desc, notcompulsary, stateid, true, disp_days,
                                    disp_months, disp_years, disp_total, "", "");
                        }
                        vscheduelrow.close();

                        if (concat_sheduleid.equals("")) {
                            concat_sheduleid = schedule_id;
                        } else {
                            concat_sheduleid = concat_sheduleid + ","
                                    + schedule_id;

                        }

                        // For Primary key Table
                        if (Integer.parseInt(schedule_id) > all_schedule_id) {
                            all_schedule_id = Integer
                                    .parseInt(schedule_id);
                        }

                        schedule.moveToNext();

                    }
                    mDbHelper_offline.deleteVacScheduleByNotSchID(concat_sheduleid, true);
                }
                schedule.close();

                mDbHelper_online.deleteAllSchedule1(true);

                objAdapter.updateSchdlidPrimaryKeysTbl(String.valueOf(all_schedule_id));

                // Trigger Importing Start
                Cursor trigger = mDbHelper_online.fetchAllTriggerSchedule(true);
                String concat_schedule_trigger_id = "";
                int all_trigger_id = 0;
                if (trigger != null) {
                    trigger.moveToFirst();
                    for (int i = 0; i < trigger.getCount(); i++) {
                        String schedule_trigger_id = trigger.getString(trigger
                                .getColumnIndex("triggerschid"));
                        String vaccineidt = trigger.getString(trigger
                                .getColumnIndex("vaccine_id"));
                        String countryid = trigger.getString(trigger
                                .getColumnIndex("country_id"));
                        String stateid = trigger.getString(trigger
                                .getColumnIndex("stateid"));
                        String showvaccine = trigger.getString(trigger
                                .getColumnIndex("show_vaccine"));
                        String endage = trigger.getString(trigger
                                .getColumnIndex("end_age"));
                        String nodue = trigger.getString(trigger
                                .getColumnIndex("NoDue"));

                        Cursor vtriggerrow = mDbHelper_offline
                                .fetchTriggerScheduleByTriggerID(schedule_trigger_id, true);
                        if (vtriggerrow.getCount() != 0) {
                            mDbHelper_offline.updateTrigger_Schedule(
                                    schedule_trigger_id, vaccineidt, countryid,
                                    stateid, showvaccine, endage, nodue, true);
                        } else {
                            mDbHelper_offline.insertTrigger_Schedule(
                                    schedule_trigger_id, vaccineidt, countryid,
                                    stateid, showvaccine, endage, nodue, true);
                        }
                        vtriggerrow.close();

                        if (concat_schedule_trigger_id.equals("")) {
                            concat_schedule_trigger_id = schedule_trigger_id;
                        } else {
                            concat_schedule_trigger_id = concat_schedule_trigger_id
                                    + "," + schedule_trigger_id;

                        }

                        // For Primary key Table

                        if (Integer.parseInt(schedule_trigger_id) > all_trigger_id) {
                            all_trigger_id = Integer
                                    .parseInt(schedule_trigger_id);
                        }

                        trigger.moveToNext();

                    }
                    mDbHelper_offline.deleteTriggersByNotTriggerID(concat_schedule_trigger_id, true);
                }

                trigger.close();

                mDbHelper_online.deleteAllTriggerSchedules(true);

                objAdapter.updateTriggerPrimaryKeysTbl(String.valueOf(all_trigger_id));

                // Child Importing Start from Childrens  list
                Cursor Childrens = mDbHelper_online.fetchAllChildrens();

                if(Childrens!=null) {
                    List<String> list = new ArrayList<String>();

                    Childrens.moveToFirst();

                    for (int i = 0; i < Childrens.getCount(); i++) {

                        child_no=i+1;
                        child_count = Childrens.getCount();

                        final double progress = ((child_no * 100) / child_count);
                        Log.d("all_child_cnt", Childrens.getCount() +
                                "::" + i +"::"+ Childrens.getColumnCount());
                        Log.d("child_progress", "child_no::" + child_no + "::child_count" + child_count + "::progress" + progress);

                        progressBarHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setMessage("Downloading " + String.valueOf((int) child_no)+" of "+(int)child_count);
                                progressBar.setProgress((int) (progress));

                            }
                        });

                        String child_id = Childrens.getString(Childrens
                                .getColumnIndex("child_id"));
                        String child_name = Childrens.getString(Childrens
                                .getColumnIndex("child_name"));
                        String dob = Childrens.getString(Childrens
                                .getColumnIndex("dob"));
                        String sex = Childrens.getString(Childrens
                                .getColumnIndex("sex"));
                        String address = Childrens
                                .getString(Childrens
                                        .getColumnIndex("address"));
                        String emails = Childrens.getString(Childrens
                                .getColumnIndex("email"));
                        String mobile = Childrens
                                .getString(Childrens
                                        .getColumnIndex("mobile"));
                        String refere_doctor = Childrens
                                .getString(Childrens
                                        .getColumnIndex("refering_doctor"));
                        String docemail = Childrens
                                .getString(Childrens
                                        .getColumnIndex("doctor_email"));
                        String userid = Childrens.getString(Childrens
                                .getColumnIndex("user_id"));
                        String date_added = Childrens
                                .getString(Childrens
                                        .getColumnIndex("date_added"));
                        String country = Childrens.getString(Childrens
                                .getColumnIndex("country"));
                        String refereral_email = Childrens
                                .getString(Childrens
                                        .getColumnIndex("vaccine_email"));
                        String notes = Childrens.getString(Childrens
                                .getColumnIndex("child_image"));
                        String verifymobcode = Childrens.getString(Childrens
                                .getColumnIndex("verifymobcode"));
                        String isverifymobcode = Childrens.getString(Childrens
                                .getColumnIndex("isverifymobcode"));
                        String countrycode = Childrens.getString(Childrens
                                .getColumnIndex("countrycode"));
                        String email_status = Childrens.getString(Childrens
                                .getColumnIndex("email_status"));
                        String sms_status = Childrens.getString(Childrens
                                .getColumnIndex("sms_status"));
                        String parent_email_status = Childrens.getString(Childrens
                                .getColumnIndex("parent_email_status"));
                        String parent_sms_status = Childrens.getString(Childrens
                                .getColumnIndex("parent_sms_status"));
                        String schedule_year = Childrens.getString(Childrens
                                .getColumnIndex("schedule_year"));
                        String stateid = Childrens.getString(Childrens
                                .getColumnIndex("stateid"));
                        byte[] imgbyte =Childrens.getBlob(Childrens.getColumnIndex("image_data"));
                        String childNameTxt = Childrens.getString(Childrens
                                .getColumnIndex("child_name"));
                        String custom = Childrens.getString(Childrens
                                .getColumnIndex("customsch"));

                        // for shared child detection
                        int isshare=0;
                        VrShareAdapter shareadapter=new VrShareAdapter(ChangeSyncMode.this);
                        shareadapter.Open();
                        Cursor sharecursor=shareadapter.IsThisSharedChildWithMe(vac_useremail,child_id);
                        if(sharecursor!=null&&sharecursor.getCount()!=0){
                            isshare=1;
                        }

                        sharecursor.close();
                        shareadapter.close();

                        if (isshare==0) {
                            // Get Child Primary Key
                            Cursor emailrowPK = mDbHelper_offline
                                    .fetchAllTABLE_PK();
                            int new_child_pk = 0;
                            if (emailrowPK.getCount() != 0) {
                                new_child_pk = Integer
                                        .parseInt(emailrowPK.getString(emailrowPK
                                                .getColumnIndex("child_pk"))) + 1;
                            }
                            emailrowPK.close();

                            // insert child
                            Calendar.getInstance().getTime();

                            Date child_dob = ConvertToDate(dob);

                            String vp = "1";
                            mDbHelper_offline.insertChildren(
                                String.valueOf(new_child_pk), child_name.toString().trim(), dob, sex, address, emails,
                                mobile.trim(), refere_doctor, docemail, userid, date_added,country, vp, notes, verifymobcode, isverifymobcode,
                                countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year,
                                stateid, null, null, "0", "0", "0", "0", "", "0", "0", imgbyte, custom);
                            //UPDATE  CHILD PRIMARY KEY
                            mDbHelper_offline.UpdateTableChildPK(String
                                    .valueOf(new_child_pk));

                            // Vaccines Opted
                            Cursor vaccines_opted = mDbHelper_online
                                    .fetchVaccineOptedByOptedID(child_id);
                            int new_opted_pk = 0;
                            if (vaccines_opted != null) {
                                vaccines_opted.moveToFirst();
                                for (int j = 0; j < vaccines_opted.getCount(); j++) {

                                    String opted_id = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("opted_id"));
                                    String childid = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("child_id"));
                                    String catid = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("catid"));
                                    String vacid = vaccines_opted
                                            .getString(vaccines_opted
                                                    .getColumnIndex("vaccine_id"));

                                    Cursor vopted = mDbHelper_offline
                                            .fetchVaccineOpted(
                                                    String.valueOf(new_child_pk),
                                                    catid);
                                    if (vopted.getCount() != 0) {
                                        mDbHelper_offline
                                                .updateVaccineOpted(
                                                        opted_id,
                                                        String.valueOf(new_child_pk),
                                                        catid, vacid);
                                    } else {

                                        //get stop reminder is for VRC custom or downaloaded schedule
                                        boolean isCustomSch = mDbHelper_offline.fetchChildrenCustom(String.valueOf(child_id));
                                        if(isCustomSch == false) {
                                            Cursor emailrowoptedPK = mDbHelper_offline.fetchAllTABLE_PK();
                                            new_opted_pk = 0;
                                            if (emailrowoptedPK.getCount() != 0) {
                                                new_opted_pk = Integer.parseInt(emailrowoptedPK.getString(emailrowoptedPK.getColumnIndex("opted_pk"))) + 1;
                                            }

                                        }else {

                                            // custom schedule primary keys
                                            Cursor emailrowoptedPK = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            new_opted_pk = 0;
                                            if (emailrowoptedPK.getCount() != 0) {
                                                new_opted_pk = Integer.parseInt(emailrowoptedPK.getString(emailrowoptedPK.getColumnIndex("opted_id"))) + 1;
                                            }
                                        }

                                        //update pks
                                        if(isCustomSch == false) {
                                            mDbHelper_offline.UpdateTableOptedPK(String.valueOf(new_opted_pk));
                                        }else {
                                            mDbHelper_offline.UpdateTableOptedPKVRC(String.valueOf(new_opted_pk));
                                        }

                                        mDbHelper_offline.insertVaccineOpted(String.valueOf(new_opted_pk), String.valueOf(new_child_pk), catid, vacid);

                                    }
                                    vopted.close();

                                    vaccines_opted.moveToNext();
                                }
                            }
                            vaccines_opted.close();

                            // Vaccines Given
                            Cursor vaccines_given = mDbHelper_online
                                    .fetchVaccineGivenByChildID(child_id);

                            int new_given_pk = 0;

                            if (vaccines_given != null) {
                                vaccines_given.moveToFirst();
                                for (int k = 0; k < vaccines_given.getCount(); k++) {

                                    String givenid = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("givenid"));
                                    String schedule_id = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("schedule_id"));
                                    String childidgiven = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("child_id"));
                                    String from_own_schedule = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("from_table"));
                                    String givendate = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("given_date"));
                                    String given_doseno = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("Dose_No"));
                                    String brand_id = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("brand_id"));
                                    String stock_id = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("stock_id"));
                                    String vaccine_bat_no = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("batch_number"));
                                    String vaccine_bat_exp = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("expiry_date"));
                                    String vaccine_body_site = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("body_site"));
                                    String vaccine_route = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("vac_route"));
                                    String given_notes = vaccines_given
                                            .getString(vaccines_given
                                                    .getColumnIndex("given_notes"));

                                    Cursor vgivenshort = mDbHelper_offline
                                            .fetchVaccineGivenShort(
                                                    String.valueOf(new_child_pk),
                                                    schedule_id,
                                                    from_own_schedule);
                                    if (vgivenshort.getCount() != 0) {
                                        mDbHelper_offline.updateVaccineGiven(
                                                givenid, schedule_id,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, givendate,
                                                given_doseno, brand_id,
                                                stock_id, vaccine_bat_no,
                                                vaccine_bat_exp,
                                                vaccine_body_site,
                                                vaccine_route, given_notes);
                                    } else {

                                        //get stop reminder is for VRC custom or downaloaded schedule
                                        boolean isCustomSch = mDbHelper_offline.fetchChildrenCustom(String.valueOf(new_child_pk));

                                        if(isCustomSch == false) {
                                            Cursor emailrowopteGivenk = mDbHelper_offline
                                                    .fetchAllTABLE_PK();
                                            new_given_pk = 0;
                                            if (emailrowopteGivenk.getCount() != 0) {
                                                new_given_pk = Integer
                                                        .parseInt(emailrowopteGivenk
                                                                .getString(emailrowopteGivenk
                                                                        .getColumnIndex("given_pk"))) + 1;
                                            }

                                        }else {

                                            Cursor emailrowopteGivenk = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            new_given_pk = 0;
                                            if (emailrowopteGivenk.getCount() != 0) {
                                                new_given_pk = Integer.parseInt(emailrowopteGivenk
                                                        .getString(emailrowopteGivenk.
                                                                getColumnIndex("givenid"))) + 1;
                                            }
                                        }

                                        if(isCustomSch == false){
                                            mDbHelper_offline.UpdateTableGivenPK(String
                                                    .valueOf(new_given_pk));
                                        }else{
                                            mDbHelper_offline.UpdateTableGivenPKVRC(String
                                                    .valueOf(new_given_pk));
                                        }

                                        mDbHelper_offline.insertVaccineGiven(
                                                String.valueOf(new_given_pk),
                                                schedule_id,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, givendate,
                                                given_doseno, brand_id,
                                                stock_id, vaccine_bat_no,
                                                vaccine_bat_exp,
                                                vaccine_body_site,
                                                vaccine_route, given_notes);
                                    }

                                    vgivenshort.close();

                                    vaccines_given.moveToNext();
                                }
                            }
                            vaccines_given.close();

                            // Vaccine Reminder Changes
                            Cursor vac_reminderchanges = mDbHelper_online
                                    .fetchVaccineReminderChangesByChildID(child_id);

                            int new_vacchanges_pk = 0;
                            if (vac_reminderchanges != null) {
                                vac_reminderchanges.moveToFirst();
                                for (int l = 0; l < vac_reminderchanges
                                        .getCount(); l++) {

                                    String vacreminder_chngid = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("vacreminder_chngid"));
                                    String userid_rmchange = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("userid"));
                                    String childid_rmchange = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("child_id"));
                                    String vacid = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("vacid"));
                                    String schid = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("schid"));
                                    String schtype = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("schtype"));
                                    String doseno = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("dose_no"));
                                    String reminder_number = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("reminder_number"));
                                    String reminder_date = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("reminder_date"));
                                    String subdates = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("subdate"));
                                    String status_changes = vac_reminderchanges
                                            .getString(vac_reminderchanges
                                                    .getColumnIndex("status"));

                                    Cursor vreminderrow = mDbHelper_offline
                                            .fetchVaccineReminderChangesByChildSchID(String
                                                    .valueOf(new_child_pk), schid);
                                    if (vreminderrow.getCount() != 0) {
                                        mDbHelper_offline.updateVacReminderChanges(
                                                vacreminder_chngid,
                                                userid_rmchange,
                                                String.valueOf(new_child_pk),
                                                vacid, schid, schtype, doseno,
                                                reminder_number,
                                                reminder_date, subdates,
                                                status_changes);
                                    } else {

                                        // vaccine reminder pk
                                        Cursor emailrowreminderPK = mDbHelper_offline
                                                .fetchAllTABLE_PK();
                                        new_vacchanges_pk = 0;
                                        if (emailrowreminderPK.getCount() != 0) {
                                            new_vacchanges_pk = Integer
                                                    .parseInt(emailrowreminderPK
                                                            .getString(emailrowreminderPK
                                                                    .getColumnIndex("change_pk"))) + 1;
                                        }
                                        emailrowreminderPK.close();

                                        mDbHelper_offline.UpdateTableChangePK(String
                                                .valueOf(new_vacchanges_pk));

                                        mDbHelper_offline.insertVacReminderChanges(
                                                String.valueOf(new_vacchanges_pk),
                                                userid_rmchange,
                                                String.valueOf(new_child_pk),
                                                vacid, schid, schtype, doseno,
                                                reminder_number,
                                                reminder_date, subdates,
                                                status_changes);
                                    }
                                    vreminderrow.close();

                                    vac_reminderchanges.moveToNext();
                                }
                            }
                            vac_reminderchanges.close();

                            // Skip Vaccines
                            Cursor skip_vaccines = mDbHelper_online
                                    .fetchSkipVaccineByChildID(child_id);

                            int new_skip_pk = 0;
                            if (skip_vaccines != null) {
                                skip_vaccines.moveToFirst();
                                for (int m = 0; m < skip_vaccines.getCount(); m++) {

                                    String skipid = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("skipid"));
                                    String schedule_idskip = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("schedule_id"));
                                    String vacidskip = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("vaccine_id"));
                                    String childidskip = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("child_id"));
                                    String from_own_schedule = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("from_table"));
                                    String doseno = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("Dose_No"));
                                    String skipdate = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("skipdate"));
                                    String skipnotes = skip_vaccines
                                            .getString(skip_vaccines
                                                    .getColumnIndex("skip_notes"));

                                    // Fetch schedule id
                                    Cursor vskiprow = mDbHelper_offline
                                            .fetchSkipVaccineByChildSchID(
                                                    String.valueOf(new_child_pk),
                                                    schedule_idskip);
                                    if (vskiprow.getCount() != 0) {
                                        mDbHelper_offline.updateSkip_Vaccine(skipid,
                                                schedule_idskip, vacidskip,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, doseno,
                                                skipdate, skipnotes);
                                    } else {

                                        //get stop reminder is for VRC custom or downaloaded schedule
                                        boolean isCustomSch = mDbHelper_offline.fetchChildrenCustom(String.valueOf(new_child_pk));

                                        if(isCustomSch == false) {
                                            Cursor emailrowoptedSkipPK = mDbHelper_offline
                                                    .fetchAllTABLE_PK();
                                            new_skip_pk = 0;
                                            if (emailrowoptedSkipPK.getCount() != 0) {
                                                new_skip_pk = Integer
                                                        .parseInt(emailrowoptedSkipPK
                                                                .getString(emailrowoptedSkipPK
                                                                        .getColumnIndex("skip_pk"))) + 1;
                                            }

                                        }else {

                                            Cursor emailrowoptedSkipPK = mDbHelper_offline.fetchAllPrimaryKeysVRC();
                                            new_skip_pk = 0;
                                            if (emailrowoptedSkipPK.getCount() != 0) {
                                                new_skip_pk = Integer.parseInt(emailrowoptedSkipPK
                                                        .getString(emailrowoptedSkipPK
                                                                .getColumnIndex("skipid")))+ 1;

                                            }
                                        }

                                        if(isCustomSch == false){
                                            mDbHelper_offline.UpdateTableSkipPK(String
                                                    .valueOf(new_skip_pk));

                                        }else {
                                            mDbHelper_offline.UpdateTableSkipPKVRC(String
                                                    .valueOf(new_skip_pk));
                                        }

                                        mDbHelper_offline.insertSkip_Vaccine(
                                                String.valueOf(new_skip_pk),
                                                schedule_idskip, vacidskip,
                                                String.valueOf(new_child_pk),
                                                from_own_schedule, doseno,
                                                skipdate, skipnotes);
                                    }
                                    vskiprow.close();
                                    skip_vaccines.moveToNext();
                                }
                            }
                            skip_vaccines.close();

                            // Get Child's Vaccines Schedule as Vaccine Wise
                            Log.d("update_schedule", "Strat 1");

                            GenerateSchedules gen_schedules = new GenerateSchedules(
                                    ChangeSyncMode.this);
                            GetChildSchedule getchildschedule = gen_schedules
                                    .VaccineWiseSchedule(
                                            String.valueOf(new_child_pk),
                                            country.trim(),
                                            sex.trim(),
                                            schedule_year, child_dob, stateid, true);
                            byte[] schedule_listwise = gen_schedules
                                    .ConvertListWiseToJSON(getchildschedule.groupitems);
                            byte[] schedule_datewise = gen_schedules
                                    .ConvertDateWiseToJSON(getchildschedule.doseitems);
                            DoseCount dosecount = getchildschedule.dosecnt;

                            // Update Dose Items after impoted from cloud
                            gen_schedules.UpdateDoseItemTable(
                                    String.valueOf(new_child_pk),
                                    childNameTxt, getchildschedule.doseitems,
                                    String.valueOf(true));

                            Log.d("update_schedule", "Strat 2");

                            // Update Child's Schedule as Vaccine Wise
                            mDbHelper_offline.updateChildrenListSchedule(
                                    String.valueOf(new_child_pk),
                                    schedule_listwise);

                            // Update Child's Schedule as Date Wise
                            mDbHelper_offline.updateChildrenDoseSchedule(
                                    String.valueOf(new_child_pk),
                                    schedule_datewise);

                            // Update Dose Count Notes
                            mDbHelper_offline.updateChildrenDoseCount(
                                    String.valueOf(new_child_pk),
                                    String.valueOf(dosecount.RedCount),
                                    String.valueOf(dosecount.OrangeCount),
                                    String.valueOf(dosecount.GreenCount),
                                    String.valueOf(dosecount.GrayCount));

                            Log.d("update_schedule", "Strat 3");

                            // remove plan form cloud

                            XMLParser removeparser = new XMLParser();
                            String xml = removeparser
                                    .getXmlFromUrl("http://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Remove_Child.aspx?childid="
                                            + URLEncoder.encode(child_id));
                            Document docs = removeparser.getDomElement(xml);

                            NodeList nours = docs
                                    .getElementsByTagName("RemoveChild");
                            boolean deleted = false;

                            if (nours.getLength() != 0) {
                                deleted = Boolean
                                        .valueOf(removeparser
                                                .getValue(
                                                        (Element) nours.item(0),
                                                        "Removed").trim()
                                                .toLowerCase()
                                                .equals("true"));
                                if (deleted) {

                                    list.add(child_id);

                                }

                            }

                        }

                        Childrens.moveToNext();
                    }

                    //custom vrc plan deletion
                   final String finalVac_useremail = vac_useremail;
                   new Thread(new Runnable() {
                        @Override
                        public void run() {

                            VacReminderService vacReminderService=new VacReminderService();

                            String vrc_custom = vacReminderService.DropCustomSchedule("StopMyCustom", finalVac_useremail);

                            Log.d("response", vrc_custom);

                            XMLParser parser = new XMLParser();
                            Document doc2 = parser.getDomElement(vrc_custom);
                            NodeList nodelist = doc2.getElementsByTagName("StopMyCustomResult");
                            Log.d("nodelistCSDroped",""+nodelist.getLength());
                            if (nodelist.getLength() != 0)
                            {
                                String stopped = parser.getValue((Element) nodelist.item(0), "stopped").toString().trim();

                                if(stopped.equals("true")){
                                    //custom added to vrc reminder then stop reminder for downloaded categories,vaccines and schedules

                                    Log.d("droped",""+stopped);
                                    VRCSchdl_Adapter vrcSchdl_adapter = new VRCSchdl_Adapter(ChangeSyncMode.this);
                                    vrcSchdl_adapter.Open(false);

                                    //delete categories
                                    vrcSchdl_adapter.deleteCategoryTbl();
                                    //delete schedule
                                    vrcSchdl_adapter.deleteScheduleTbl();
                                    //delete vaccines
                                    vrcSchdl_adapter.deleteVaccinesTbl();
                                    //delete given vaccines
                                    vrcSchdl_adapter.deleteGivenTbl();
                                    //delete opted vaccines
                                    vrcSchdl_adapter.deleteOptedTbl();
                                    //delete skip vaccines
                                    vrcSchdl_adapter.deleteSkipTbl();
                                    //delete trigger schedules
                                    vrcSchdl_adapter.deleteTriggerScheduleTbl();
                                    //update VaccineCategories_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateCatidPrimaryKeysTbl("0");
                                    //update VaccinesTbl_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateVaccineidPrimaryKeysTbl("0");
                                    //update VaccinesScheduleTbl_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateSchdlidPrimaryKeysTbl("0");
                                    //update VaccinesScheduleTriggerTbl_MAX_PK tbl  to 0
                                    vrcSchdl_adapter.updateTriggerPrimaryKeysTbl("0");

                                    //update settings
                                    Vac_ReminderDBAdapter reminderDBAdapter = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
                                    reminderDBAdapter.Open(false);

                                    Cursor reminder_setting_row = reminderDBAdapter.fetchAllVaccineReminderSettings();

                                    if (reminder_setting_row.getCount() != 0) {
                                        String vacreminderid = reminder_setting_row.getString(reminder_setting_row.getColumnIndex("vacreminderid"));
                                        reminderDBAdapter.updateCstmSchdl(vacreminderid, "0");
                                        reminderDBAdapter.updateCstmCntry(vacreminderid, "0");
                                        reminderDBAdapter.updateCstmState(vacreminderid, "0");

                                    }
                                    reminder_setting_row.close();
                                    reminderDBAdapter.close();
                                    vrcSchdl_adapter.close();

                                } else{
                                    Log.d("droped","failed"+stopped);
                                }
                            }

                        }
                    }).start();

                    //for remove plan child from offline
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setMessage("Finalizing the process...");
                            progressBar.setProgress((int) (100));

                        }
                    });

                    for(int iii=0;iii<list.size(); iii++){
                        String child_id=list.get(iii);
                        mDbHelper_online
                                .deleteSkipVaccinesByChildID(child_id);
                        //Delete Vaccine Reminder Changes
                        mDbHelper_online.deleteVaccineReminder_ChangesByChildID(child_id);
                        //Delete Vaccine Given
                        mDbHelper_online.deleteVaccineGivenByChildID(child_id);
                        //Delete Vaccine Opted
                        mDbHelper_online.deleteVaccineOptedByChildID(child_id);
                        // Delete Child
                        mDbHelper_online.deleteChildrenByChildID(child_id);


                        //delete user assign vaccine
                        mDbHelper_online.deleteAllUser_Assign_VaccinesByChildID(child_id);

                        //delete dose data
                        DoseItemDBAdapter mDbHelper_dosenotes = new DoseItemDBAdapter(ChangeSyncMode.this);
                        mDbHelper_dosenotes.Open();
                        mDbHelper_dosenotes.deleteDoseItemByChildID(child_id,"false");
                        mDbHelper_dosenotes.close();

                        //delete notifications
                        App_SettingsDBAdapter mDbHelper_appsettingsnew = new App_SettingsDBAdapter(
                                ChangeSyncMode.this);
                        mDbHelper_appsettingsnew.Open();
                        mDbHelper_appsettingsnew.deleteNotifysByChildIDWithDBMode(child_id, "on");
                        mDbHelper_appsettingsnew.close();

                    }

                }


                // cancel dialog
                progressBarHandler.post(new Runnable() {
                    public void run() {
                        progressBar.dismiss();
                    }
                });

                // enable device storage usage mode
                mDbHelper_appsettings.updateNoteMode("off");
                savePreferencesmodeselect("modeselect","1");

                progressBarHandler.post(new Runnable() {
                    public void run() {
                         new AlertDialog.Builder(ChangeSyncMode.this)
                               .setTitle(getResources().getString(R.string.device_storage_enabled))
                               .setMessage(getResources().getString(R.string.device_storage_enabled_text))
                               .setCancelable(false)
                               .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int id) {
                                               // get back;
                                               startActivity(new Intent(ChangeSyncMode.this,HomeFragmentNew.class));
                                           }
                                       }).show();

                    }
                });





            }
        }).start();


    }

}
