package bramevel.VacReminder;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChangeSyncMode extends AppCompatActivity {
    public void child_sync(String user_email) {
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("http://www.app-backend.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx?user_email=" + Uri.encode(user_email) + "");
        Log.d("childurl","http://www.app-backend.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx?user_email=" + user_email + "");
        LoginDBAdapter loginDBAdapter = new LoginDBAdapter(this);
        loginDBAdapter.Open();
        Cursor cursor = loginDBAdapter.fetchalllogin();
        loginDBAdapter.close();
        // only sync when the stored login belongs to this e-mail
        boolean invalidemail = cursor.getCount() != 0 && !cursor.getString(cursor.getColumnIndex("Email_Id")).equals(user_email);
        cursor.close();
        if (!invalidemail) {
            Document doc = parser.getDomElement(xml); // getting DOM element
            NodeList childnodelist = doc.getElementsByTagName("child");
            NodeList optnodelist = doc.getElementsByTagName("opt");
            NodeList givenodelist = doc.getElementsByTagName("give");
            NodeList reminder_user = doc.getElementsByTagName("Reminder");
            NodeList education = doc.getElementsByTagName("Education");
            NodeList profession = doc.getElementsByTagName("Profession");
            NodeList userprofile = doc.getElementsByTagName("UserProfile");
            NodeList profilereminder = doc.getElementsByTagName("VacReminderSettings");
            NodeList uservaccinename = doc.getElementsByTagName("UserVacName");
            NodeList userschedules = doc.getElementsByTagName("UserVacSchedule");
            NodeList vaccineassign = doc.getElementsByTagName("UserVacAssign");
            NodeList skiponodelist = doc.getElementsByTagName("skip");
            doc.getElementsByTagName("Vaccine_Version");
            Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
            db.Open(false);
            // getting child details
            ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
            profiledb.Open();
            // ids received from the server; local rows not in this list are deleted afterwards
            String child_id_not_in = "";
            for (int child = 0; child < childnodelist.getLength(); child++) {
                Element e = (Element) childnodelist.item(child);
                String child_id = parser.getValue(e, "child_id");
                String child_name = parser.getValue(e, "child_name");
                String dob = parser.getValue(e, "dob");
                String sex = parser.getValue(e, "sex");
                String address = parser.getValue(e, "address");
                String email = parser.getValue(e, "email");
                String mobile = parser.getValue(e, "mobile");
                String refering_doctor = parser.getValue(e, "refering_doctor");
                String doctor_email = parser.getValue(e, "doctor_email");
                String user_id = parser.getValue(e, "user_id");
                String date_added = parser.getValue(e, "date_added");
                String country = parser.getValue(e, "country");
                String vaccine_email = parser.getValue(e, "vaccine_email");
                String child_image = parser.getValue(e, "child_image");
                String verifymobcode = parser.getValue(e, "verifymobcode");
                String isverifymobcode = parser.getValue(e, "isverifymobcode");
                String countrycode = parser.getValue(e, "countrycode");
                String email_status = parser.getValue(e, "email_status");
                String sms_status = parser.getValue(e, "sms_status");
                String parent_email_status = parser.getValue(e, "parent_email_status");
                String parent_sms_status = parser.getValue(e, "parent_sms_status");
                String schedule_year = parser.getValue(e, "schedule_year");
                String stateid = parser.getValue(e, "stateid");
                String resendtime = parser.getValue(e, "resendtime");
                String resendcount = parser.getValue(e, "resendcount");
                String Verify = parser.getValue(e,"Verify");
                String image_data = parser.getValue(e, "image_data");
                String customsch = parser.getValue(e, "customsch");
                byte[] child_img_Bt = null;
                if (!image_data.equals("")) {
                    child_img_Bt = Base64.decode(image_data, Base64.DEFAULT);
                }
                Cursor cursorchild = db.fetchChildrenByChildID(child_id);
                boolean insert_child = true;
                if (cursorchild.getCount() == 0) {
                    insert_child = true;
                } else {
                    insert_child = false;
                }
                if (insert_child) {
                    db.insertChildren(child_id, child_name, dob, sex, address, email, mobile, refering_doctor,
                            doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid, null, null, "0", "0", "0", "0",resendtime,resendcount,Verify,child_img_Bt,customsch);
                } else {
                    db.updateChildrenFull(child_id, child_name, dob, sex, address, email, mobile, refering_doctor,
                            doctor_email, user_id, date_added, country, vaccine_email, child_image, verifymobcode, isverifymobcode, countrycode, email_status, sms_status, parent_email_status, parent_sms_status, schedule_year, stateid,resendtime,resendcount,Verify,child_img_Bt);
                    db.updateChildrenCustom(child_id,customsch);
                    if (!(cursorchild.getString(cursorchild.getColumnIndex("dob")).equals(dob) && cursorchild.getString(cursorchild.getColumnIndex("sex")).equals(sex) && cursorchild.getString(cursorchild.getColumnIndex("schedule_year")).equals(schedule_year) && cursorchild.getString(cursorchild.getColumnIndex("country")).equals(country) && cursorchild.getString(cursorchild.getColumnIndex("stateid")).equals(stateid))) {
                    }
                }
                cursorchild.close();
                if (!country.equals("")) {  // if user choose country
                    Calendar calendar = Calendar.getInstance();
                    Date currentdate = calendar.getTime();
                    Date dob_date = ConvertToDate(dob);
                    GenerateSchedules generateSchedules = new GenerateSchedules(this);
                    GetChildSchedule getChildSchedule = generateSchedules.VaccineWiseSchedule(child_id, country, sex, schedule_year, dob_date, stateid, false);
                    // group wise schedules shown
                    byte[] groupwise_schedule = generateSchedules.ConvertListWiseToJSON(getChildSchedule.groupitems);
                    //  date wise schedule shown
                    byte[] datewise_schedule = generateSchedules.ConvertDateWiseToJSON(getChildSchedule.doseitems);
                    DoseCount dosecnt = getChildSchedule.dosecnt;
                    generateSchedules.UpdateDoseItemTable(child_id, child_name, getChildSchedule.doseitems,String.valueOf(false));
                    db.updateChildrenListSchedule(child_id, groupwise_schedule);
                    db.updateChildrenDoseSchedule(child_id, datewise_schedule);
                    db.updateChildrenDoseCount(child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
                }
                if (child_id_not_in.equals("")) {
                    child_id_not_in = child_id;
                } else {
                    child_id_not_in = child_id_not_in + "," + child_id;
                }
            }
            db.deleteChildrenByNotID(child_id_not_in);
            String opted_not_in = "";
            /* vaccine opt details */
            for (int opt = 0; opt < optnodelist.getLength(); opt++) {
                Element e = (Element) optnodelist.item(opt);
                String vaccine_opted_id = parser.getValue(e, "vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(e, "vaccine_cat_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String child_id = parser.getValue(e, "child_id");
                Cursor cursoropt = db.fetchVaccineOptedsBYOptedID(vaccine_opted_id, db.fetchChildrenCustom(child_id));
                boolean insert_opt = true;
                if (cursoropt.getCount() == 0) {
                    insert_opt = true;
                } else {
                    insert_opt = false;
                }
                if (insert_opt) {
                    db.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                } else {
                    db.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                }
                cursoropt.close();
                if (opted_not_in.equals("")) {
                    opted_not_in = vaccine_opted_id;
                } else {
                    opted_not_in = opted_not_in + "," + vaccine_opted_id;
                }
            }
            db.deleteVaccineOptedByNotOptedID(opted_not_in,false);
            String give_not_in = "";
            /* vaccine given details */
            for (int give_l = 0; give_l < givenodelist.getLength(); give_l++) {
                Element e = (Element) givenodelist.item(give_l);
                String vaccine_given_id = parser.getValue(e, "vaccine_given_id");
                String schedule_id = parser.getValue(e, "schedule_id");
                String child_id = parser.getValue(e, "child_id");
                String from_table = parser.getValue(e, "from_table");
                String given_date = parser.getValue(e, "given_date");
                String Dose_No = parser.getValue(e, "Dose_No");
                String brand_id = parser.getValue(e, "brand_id");
                String stock_id = parser.getValue(e, "stock_id");
                String batch_number = parser.getValue(e, "batch_number");
                String expiry_date = parser.getValue(e, "expiry_date");
                String body_site = parser.getValue(e, "body_site");
                String vac_route = parser.getValue(e, "vac_route");
                String given_notes = parser.getValue(e, "given_notes");
                Cursor cursorgive = db.fetchAllVaccineGivensByGivenID(vaccine_given_id, db.fetchChildrenCustom(child_id));
                boolean insert_given = true;
                if (cursorgive.getCount() == 0) {
                    insert_given = true;
                } else {
                    insert_given = false;
                }
                if (insert_given) {
                    db.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                } else {
                    db.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                }
                cursorgive.close();
                if (give_not_in.equals("")) {
                    give_not_in = vaccine_given_id;
                } else {
                    give_not_in = give_not_in + "," + vaccine_given_id;
                }
            }
            db.deleteVaccineGivenByNoGivenID(give_not_in,false);
            /* vrc vaccine opt  details */
            NodeList vrc_optnodelist = doc.getElementsByTagName("vrc_opt");
            String vrc_opted_not_in = "";
            for (int opt = 0; opt < vrc_optnodelist.getLength(); opt++) {
                Element e = (Element) vrc_optnodelist.item(opt);
                String vaccine_opted_id = parser.getValue(e, "vrc_vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(e, "vrc_vaccine_cat_id");
                String vaccine_id = parser.getValue(e, "vrc_opted_vaccine_id");
                String child_id = parser.getValue(e, "vrc_opted_child_id");
                Cursor cursoropt = db.fetchVaccineOptedsBYOptedID(vaccine_opted_id, db.fetchChildrenCustom(child_id));
                boolean insert_opt = true;
                if (cursoropt.getCount() == 0) {
                    insert_opt = true;
                } else {
                    insert_opt = false;
                }
                if (insert_opt) {
                    db.insertVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                } else {
                    db.updateVaccineOpted(vaccine_opted_id, child_id, vaccine_cat_id, vaccine_id);
                }
                cursoropt.close();
                if (vrc_opted_not_in.equals("")) {
                    vrc_opted_not_in = vaccine_opted_id;
                } else {
                    vrc_opted_not_in = vrc_opted_not_in + "," + vaccine_opted_id;
                }
            }
            db.deleteVaccineOptedByNotOptedID(vrc_opted_not_in,true);
            /* vrc given  */
            NodeList vrc_givenodelist = doc.getElementsByTagName("vrcgive");
            String vrc_give_not_in = "";
            /* vaccine given details */
            for (int give_l = 0; give_l < vrc_givenodelist.getLength(); give_l++) {
                Element e = (Element) vrc_givenodelist.item(give_l);
                String vaccine_given_id = parser.getValue(e, "vrc_vaccine_given_id");
                String schedule_id = parser.getValue(e, "vrc_given_schedule_id");
                String child_id = parser.getValue(e, "vrc_given_child_id");
                String from_table = parser.getValue(e, "vrc_give_from_table");
                String given_date = parser.getValue(e, "vrc_given_date");
                String Dose_No = parser.getValue(e, "vrc_Dose_No");
                String brand_id = parser.getValue(e, "vrc_brand_id");
                String stock_id = parser.getValue(e, "vrc_stock_id");
                String batch_number = parser.getValue(e, "vrc_batch_number");
                String expiry_date = parser.getValue(e, "vrc_expiry_date");
                String body_site = parser.getValue(e, "vrc_body_site");
                String vac_route = parser.getValue(e, "vrc_vac_route");
                String given_notes = parser.getValue(e, "vrc_given_notes");
                Cursor cursorgive = db.fetchAllVaccineGivensByGivenID(vaccine_given_id, db.fetchChildrenCustom(child_id));
                boolean insert_given = true;
                if (cursorgive.getCount() == 0) {
                    insert_given = true;
                } else {
                    insert_given = false;
                }
                if (insert_given) {
                    db.insertVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                } else {
                    db.updateVaccineGiven(vaccine_given_id, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                }
                cursorgive.close();
                if (vrc_give_not_in.equals("")) {
                    vrc_give_not_in = vaccine_given_id;
                } else {
                    vrc_give_not_in = vrc_give_not_in + "," + vaccine_given_id;
                }
            }
            db.deleteVaccineGivenByNoGivenID(vrc_give_not_in,true);
            /*vrc skip */
            NodeList vrc_skiponodelist = doc.getElementsByTagName("vrcskip");
            String vrc_skip_not_in = "";
            for (int skip = 0; skip < vrc_skiponodelist.getLength(); skip++) {
                Element e = (Element) vrc_skiponodelist.item(skip);
                String skipid = parser.getValue(e, "vrc_skipid");
                String schedule_id = parser.getValue(e, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(e, "vrc_skip_vaccine_id");
                String child_id = parser.getValue(e, "vrc_skip_child_id");
                String from_table = parser.getValue(e, "vrc_skip_from_table");
                String Dose_No = parser.getValue(e, "vrc_skip_Dose_No");
                String skipdate = parser.getValue(e, "vrc_skipdate");
                String skip_notes = parser.getValue(e, "vrc_skip_notes");
                Cursor cursorskip = db.fetchSkipVaccineBySkipID(skipid, db.fetchChildrenCustom(child_id));
                boolean insert_skip = true;
                if (cursorskip.getCount() == 0) {
                    insert_skip = true;
                } else {
                    insert_skip = false;
                }
                if (insert_skip) {
                    db.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                } else {
                    db.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                }
                cursorskip.close();
                if (vrc_skip_not_in.equals("")) {
                    vrc_skip_not_in = skipid;
                } else {
                    vrc_skip_not_in = vrc_skip_not_in + "," + skipid;
                }
            }
            db.deleteSkipVaccineByNotSkipID(vrc_skip_not_in,true);
            /* vrc categories */
            NodeList vrc_categories = doc.getElementsByTagName("vrc_category");
            String vrc_categories_not_in = "";
            for (int categories = 0; categories < vrc_categories.getLength(); categories++) {
                Element e = (Element) vrc_categories.item(categories);
                String catid = parser.getValue(e, "vrc_catid");
                String catname = parser.getValue(e, "vrc_catname");
                String cat_subdate = parser.getValue(e, "vrc_cat_subdate");
                String cat_status = parser.getValue(e, "vrc_cat_status");
                String oldcatid = parser.getValue(e, "vrc_oldcatid");
                Cursor cursorcat = db.fetchCategoryByCatID(catid,true);
                boolean insert_cat = true;
                if (cursorcat.getCount() == 0) {
                    insert_cat = true;
                } else {
                    insert_cat = false;
                }
                if (insert_cat) {
                    db.insertVaccineCategory(catid, catname, cat_subdate, cat_status, oldcatid,true);
                } else {
                    db.updateVaccineCategory(catid, catname, cat_subdate, cat_status, oldcatid,true);
                }
                cursorcat.close();
                if (vrc_categories_not_in.equals("")) {
                    vrc_categories_not_in = catid;
                } else {
                    vrc_categories_not_in = vrc_categories_not_in + "," + catid;
                }
            }
            db.deleteVaccineCategoryByNotCatID(vrc_categories_not_in,true);
            /* vaccines  */
            NodeList vrc_vaccines = doc.getElementsByTagName("vrc_vaccine");
            String vrc_vaccines_not_in = "";
            for (int vaccines = 0; vaccines < vrc_vaccines.getLength(); vaccines++) {
                Element e = (Element) vrc_vaccines.item(vaccines);
                String vaccine_id = parser.getValue(e, "vrc_vaccine_id");
                String vac_catid = parser.getValue(e, "vrc_vac_catid");
                String vaccine_name = parser.getValue(e, "vrc_vaccine_name");
                String vac_subdate = parser.getValue(e, "vrc_vac_subdate");
                String vac_status = parser.getValue(e, "vrc_vac_status");
                String Boys_Vaccine = parser.getValue(e, "vrc_Boys_Vaccine");
                String Girls_Vaccine = parser.getValue(e, "vrc_Girls_Vaccine");
                String displayindex = parser.getValue(e, "vrc_displayindex");
                String short_vacname = parser.getValue(e, "vrc_short_vacname");
                String oldvaccine_id = parser.getValue(e, "vrc_oldvaccine_id");
                Cursor cursorvaccine = db.fetchVaccineByVacID(vaccine_id,true);
                boolean insert_vac = true;
                if (cursorvaccine.getCount() == 0) {
                    insert_vac = true;
                } else {
                    insert_vac = false;
                }
                if (insert_vac) {
                    db.insertVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate, vac_status, Boys_Vaccine, Girls_Vaccine, oldvaccine_id,true);
                } else {
                    db.updateVaccine(vaccine_id, vac_catid, vaccine_name, vac_subdate, vac_status, Boys_Vaccine, Girls_Vaccine, oldvaccine_id,true);
                }
                cursorvaccine.close();
                if (vrc_vaccines_not_in.equals("")) {
                    vrc_vaccines_not_in = vaccine_id;
                } else {
                    vrc_vaccines_not_in = vrc_vaccines_not_in + "," + vaccine_id;
                }
            }
            db.deleteVaccineByNotVacID(vrc_vaccines_not_in,true);
            /* schedules  */
            NodeList vrc_schedules = doc.getElementsByTagName("vrc_schedule");
            String vrc_schedules_not_in = "";
            for (int schedule = 0; schedule < vrc_schedules.getLength(); schedule++) {
                Element e = (Element) vrc_schedules.item(schedule);
                String schedule_id = parser.getValue(e, "vrc_schedule_id");
                String given_vaccine_id = parser.getValue(e, "vrc_given_vaccine_id");
                String country_id = parser.getValue(e, "vrc_country_id");
                String year = parser.getValue(e, "vrc_year");
                String due_days = parser.getValue(e, "vrc_due_days");
                String due_months = parser.getValue(e, "vrc_due_months");
                String due_years = parser.getValue(e, "vrc_due_years");
                String end_days = parser.getValue(e, "vrc_end_days");
                String end_months = parser.getValue(e, "vrc_end_months");
                String end_years = parser.getValue(e, "vrc_end_years");
                String dose_no = parser.getValue(e, "vrc_dose_no");
                String dose_name = parser.getValue(e, "vrc_dose_name");
                String set_previous_given = parser.getValue(e, "vrc_set_previous_given");
                String booster = parser.getValue(e, "vrc_booster");
                String booster_doses = parser.getValue(e, "vrc_booster_doses");
                String dose_desc = parser.getValue(e, "vrc_dose_desc");
                String not_comp = parser.getValue(e, "vrc_not_comp");
                String stateid = parser.getValue(e, "vrc_stateid");
                String disp_days = parser.getValue(e, "disp_days");
                String disp_months = parser.getValue(e, "disp_months");
                String disp_years = parser.getValue(e, "disp_years");
                String disp_total = parser.getValue(e, "disp_total");
                String no_due_date = parser.getValue(e, "vrc_no_due_date");
                Cursor cursorschedule = db.fetchAllScheduleBySchID(schedule_id,true);
                boolean insert_sch = true;
                if (cursorschedule.getCount() == 0) {
                    insert_sch = true;
                } else {
                    insert_sch = false;
                }
                if (insert_sch) {
                    db.insertSchedule(schedule_id, given_vaccine_id, country_id, year, due_days, due_months, due_years, end_days, end_months, end_years, dose_no, dose_name,
                            set_previous_given, booster, booster_doses, dose_desc, not_comp, stateid,true,disp_days,disp_months,disp_years,disp_total,"","");
                } else {
                    db.updateSchedule(schedule_id, given_vaccine_id, country_id, year, due_days, due_months, due_years, end_days, end_months, end_years, dose_no, dose_name,
                            set_previous_given, booster, booster_doses, dose_desc, not_comp, stateid,true,disp_days,disp_months,disp_years,disp_total,"","");
                }
                cursorschedule.close();
                if (vrc_schedules_not_in.equals("")) {
                    vrc_schedules_not_in = schedule_id;
                } else {
                    vrc_schedules_not_in = vrc_schedules_not_in + "," + schedule_id;
                }
            }
            db.deleteVacScheduleByNotSchID(vrc_schedules_not_in,true);

            /* trigger schedules  */
            NodeList vrc_trigsch = doc.getElementsByTagName("vrc_trigsch");
            String vrc_trigsch_not_in = "";
            for (int trig = 0; trig < vrc_trigsch.getLength(); trig++) {
                Element e = (Element) vrc_trigsch.item(trig);
                String triggerschid = parser.getValue(e, "vrc_triggerschid");
                String trig_vaccine_id = parser.getValue(e, "vrc_trig_vaccine_id");
                String trig_country_id = parser.getValue(e, "vrc_trig_country_id");
                String trig_stateid = parser.getValue(e, "vrc_trig_stateid");
                String trig_show_vaccine = parser.getValue(e, "vrc_trig_show_vaccine");
                String trig_end_age = parser.getValue(e, "vrc_trig_end_age");
                String trig_subdate = parser.getValue(e, "vrc_trig_subdate");
                String no_due = parser.getValue(e, "vrc_nodue");
                Cursor cursortrigger_sch = db.fetchTriggerScheduleByTriggerID(triggerschid,true);
                boolean insert_trig = true;
                if (cursortrigger_sch.getCount() == 0) {
                    insert_trig = true;
                } else {
                    insert_trig = false;
                }
                if (insert_trig) {
                    db.insertTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, no_due,true);
                } else {
                    db.updateTrigger_Schedule(triggerschid, trig_vaccine_id, trig_country_id, trig_stateid, trig_show_vaccine, trig_end_age, no_due,true);
                }
                cursortrigger_sch.close();
                if (vrc_trigsch_not_in.equals("")) {
                    vrc_trigsch_not_in = triggerschid;
                } else {
                    vrc_trigsch_not_in = vrc_trigsch_not_in + "," + triggerschid;
                }
            }
            db.deleteTriggersByNotTriggerID(vrc_trigsch_not_in,true);
            /* vaccine reminders */
            String reminder_not_in = "";
            for (int reminder_user_nodes = 0; reminder_user_nodes < reminder_user.getLength(); reminder_user_nodes++) {
                Element e = (Element) reminder_user.item(reminder_user_nodes);
                String vacreminder_chngid = parser.getValue(e, "vacreminder_chngid");
                String userid = parser.getValue(e, "userid");
                String child_id = parser.getValue(e, "child_id");
                String vacid = parser.getValue(e, "vacid");
                String schid = parser.getValue(e, "schid");
                String schtype = parser.getValue(e, "schtype");
                String Dose_No = parser.getValue(e, "dose_no");
                String reminder_number = parser.getValue(e, "reminder_number");
                String reminder_date = parser.getValue(e, "reminder_date");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                Cursor cursorvacrch = db.fetchVaccineReminderChanges(vacreminder_chngid);
                boolean insert_vacrch = true;
                if (cursorvacrch.getCount() == 0) {
                    insert_vacrch = true;
                } else {
                    insert_vacrch = false;
                }
                if (insert_vacrch) {
                    db.insertVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, Dose_No, reminder_number, reminder_date, subdate, status);
                } else {
                    db.updateVacReminderChanges(vacreminder_chngid, userid, child_id, vacid, schid, schtype, Dose_No, reminder_number, reminder_date, subdate, status);
                }
                cursorvacrch.close();
                if (reminder_not_in.equals("")) {
                    reminder_not_in = vacreminder_chngid;
                } else {
                    reminder_not_in = reminder_not_in + "," + vacreminder_chngid;
                }
            }
            db.deleteVaccineReminder_ChangesNoByID(reminder_not_in);
            String education_not_in = "";
            for (int edunodes = 0; edunodes < education.getLength(); edunodes++) {
                Element e = (Element) education.item(edunodes);
                String vacuser_eduid = parser.getValue(e, "vacuser_eduid");
                String scholorcolegename = parser.getValue(e, "scholorcolegename");
                String degree = parser.getValue(e, "degree");
                String description = parser.getValue(e, "description");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                Cursor cursoreducation = profiledb.fetchallEducationDetailsByEduID(vacuser_eduid);
                boolean insert_edu = true;
                if (cursoreducation.getCount() == 0) {
                    insert_edu = true;
                } else {
                    insert_edu = false;
                }
                if (insert_edu) {
                    profiledb.insertEducationData(vacuser_eduid, user_email, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                } else {
                    profiledb.updateEducationData(vacuser_eduid, user_email, scholorcolegename, degree, description, month_from, month_to, year_from, year_to, subdate, status);
                }
                cursoreducation.close();
                if (education_not_in.equals("")) {
                    education_not_in = vacuser_eduid;
                } else {
                    education_not_in = education_not_in + "," + vacuser_eduid;
                }
            }
            profiledb.deleteEducationByEducationNotID(education_not_in);
            String profession_not_in = "";
            for (int profnodes = 0; profnodes < profession.getLength(); profnodes++) {
                Element e = (Element) profession.item(profnodes);
                String vacuser_profesionid = parser.getValue(e, "vacuser_profesionid");
                String orgorhospname = parser.getValue(e, "orgorhospname");
                String designation = parser.getValue(e, "designation");
                String city = parser.getValue(e, "city");
                String other_details = parser.getValue(e, "other_details");
                String month_from = parser.getValue(e, "month_from");
                String month_to = parser.getValue(e, "month_to");
                String year_from = parser.getValue(e, "year_from");
                String year_to = parser.getValue(e, "year_to");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                Cursor cursorprofession = profiledb.fetchallProfessionDetailsByProfessionID(vacuser_profesionid);
                boolean insert_prof = true;
                if (cursorprofession.getCount() == 0) {
                    insert_prof = true;
                } else {
                    insert_prof = false;
                }
                if (insert_prof) {
                    profiledb.insertProfessionData(vacuser_profesionid, user_email, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                } else {
                    profiledb.updateProfessionData(vacuser_profesionid, user_email, orgorhospname, designation, city, other_details, month_from, month_to, year_from, year_to, subdate, status);
                }
                cursorprofession.close();
                if (profession_not_in.equals("")) {
                    profession_not_in = vacuser_profesionid;
                } else {
                    profession_not_in = profession_not_in + "," + vacuser_profesionid;
                }
            }
            profiledb.deleteProfessionByProfessionNotID(profession_not_in);
            if (userprofile.getLength() != 0) {
                Element e = (Element) userprofile.item(0);
                String UserProfileID = parser.getValue(e, "UserProfileID");// Profile ID
                String UserTitle = parser.getValue(e, "UserTitle");
                String UserName = parser.getValue(e, "UserName");
                String UserPassword = parser.getValue(e, "UserPassword");
                String UserEmail = parser.getValue(e, "UserEmail");
                String UserMobile = parser.getValue(e, "UserMobile");
                String UserSpeciality = parser.getValue(e, "UserSpeciality");
                String UserAddress = parser.getValue(e, "UserAddress");
                String UserCity = parser.getValue(e, "UserCity");
                String UserPIN = parser.getValue(e, "UserPIN");
                String UserCountry = parser.getValue(e, "UserCountry");
                String UserCountryCode = parser.getValue(e, "UserCountryCode");
                String UserDOB = parser.getValue(e, "UserDOB");
                String UserMobileVerify = parser.getValue(e, "UserMobileVerify");
                String UserEmailVerify = parser.getValue(e, "UserEmailVerify");
                String UserProfileImage = parser.getValue(e, "UserProfileImage");
                String UserParent = parser.getValue(e, "UserParent");
                String UserTable = parser.getValue(e, "UserTable");
                String UserVaccineProfile = parser.getValue(e, "UserVaccineProfile");
                String UserProfession = parser.getValue(e, "UserProfession");
                String UserState = parser.getValue(e, "UserState");
                String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
                String UserFirstName = parser.getValue(e, "UserFirstName");
                String UserLastName = parser.getValue(e, "UserLastName");
                profiledb.updateLoginDetails( UserProfileID,  UserTitle,  UserName,  UserPassword,  UserEmail,  UserMobile,  UserSpeciality,  UserAddress,  UserCity,  UserPIN,  UserCountry,
                        UserCountryCode,  UserMobileVerify,  UserEmailVerify,  UserDOB,  UserProfileImage,  UserParent,  UserTable,  UserProfession,  UserState,  UserDocRegNO,  UserFirstName,  UserLastName);
                if (UserEmailVerify.toLowerCase().trim().equals("true") || UserMobileVerify.toLowerCase().trim().equals("true")){
                    LoginDBAdapter loginDBAdapter1 = new LoginDBAdapter(this);
                    loginDBAdapter1.Open();
                    loginDBAdapter1.deleteAllLogin();
                    loginDBAdapter1.insertdata (UserEmail , 1);
                    loginDBAdapter1.close();
                }
            }
            profiledb.close();

            if (profilereminder.getLength() != 0) {
                Vac_ReminderDBAdapter db1 = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
                Vac_ReminderDBAdapter db3 = new Vac_ReminderDBAdapter(ChangeSyncMode.this);
                db1.Open(false);
                db3.Open(true);
                Element e = (Element) profilereminder.item(0);
                String vacreminderid = parser.getValue(e, "vacreminderid");
                String rem1_daybefore = parser.getValue(e, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(e, "rem2_daybefore");
                String send_email = parser.getValue(e, "send_email");
                String send_sms = parser.getValue(e, "send_sms");
                String send_rem2 = parser.getValue(e, "send_rem2");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                String orangedaysetting = parser.getValue(e, "orangedaysetting");
                String parent_send_mail = parser.getValue(e, "parent_send_mail");
                String parent_send_sms = parser.getValue(e, "parent_send_sms");
                String time_zone = parser.getValue(e, "time_zone");
                String date_format = parser.getValue(e, "date_format");
                String set_customsch = parser.getValue(e, "set_customsch");
                String set_customcountry = parser.getValue(e, "set_customcountry");
                String set_customsate = parser.getValue(e, "set_customsate");
                if (!vacreminderid.equals("")){
                    db1.deleteAllVaccineReminder_Settings();
                    db3.deleteAllVaccineReminder_Settings();
                    db1.insertVacReminderSettings(vacreminderid, user_email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                    db3.insertVacReminderSettings(vacreminderid, user_email, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms, date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                }
                db3.close();
                db1.close();

            }

            String uservaccine_no_in = "";
            for (int uservaccinenodes = 0; uservaccinenodes < uservaccinename.getLength(); uservaccinenodes++) {
                Element e = (Element) uservaccinename.item(uservaccinenodes);
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String userid = parser.getValue(e, "userid");
                String vaccine_name = parser.getValue(e, "vaccine_name");
                String ADDED_DATE = parser.getValue(e, "Added_Date");
                Cursor cursorusername = db.fetchUserVaccineByVacID(vaccine_id);
                boolean insert_username = true;
                if (cursorusername.getCount() == 0) {
                    insert_username = true;
                } else {
                    insert_username = false;
                }
                if (insert_username) {
                    db.insertUserVaccine(vaccine_id, userid, vaccine_name, ADDED_DATE);
                } else {
                    db.updateUserVaccine(vaccine_id, userid, vaccine_name, ADDED_DATE);
                }
                cursorusername.close();
                if (uservaccine_no_in.equals("")) {
                    uservaccine_no_in = vaccine_id;
                } else {
                    uservaccine_no_in = uservaccine_no_in + "," + vaccine_id;
                }
            }
            db.deleteUserVaccineByNotVaccineID(uservaccine_no_in);
            /* user_vaccine_schedules */
            String user_sch_no_in = "";
            for (int user_Vacsch = 0; user_Vacsch < userschedules.getLength(); user_Vacsch++) {
                Element e = (Element) userschedules.item(user_Vacsch);
                String schedule_id = parser.getValue(e, "schedule_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String Due_Days = parser.getValue(e, "Due_Days");
                String due_months = parser.getValue(e, "Due_Months");
                String due_years = parser.getValue(e, "Due_Years");
                String ADDED_DATE = parser.getValue(e, "Added_Date");
                Cursor cursorurservac = db.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                boolean insert_usersch = true;
                if (cursorurservac.getCount() == 0) {
                    insert_usersch = true;
                } else {
                    insert_usersch = false;
                }
                if (insert_usersch) {
                    db.insertUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, due_months, due_years, ADDED_DATE);
                } else {
                    db.updateUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, due_months, due_years, ADDED_DATE);
                }
                cursorurservac.close();
                if (user_sch_no_in.equals("")) {
                    user_sch_no_in = schedule_id;
                } else {
                    user_sch_no_in = user_sch_no_in + "," + schedule_id;
                }
            }
            db.deleteUserVaccineByNotScheduleID(user_sch_no_in);
            String user_ass_vacc_no_in = "";
            /*  usser assign to child vaccine */
            for (int user_ass_vacc = 0; user_ass_vacc < vaccineassign.getLength(); user_ass_vacc++) {
                Element e = (Element) vaccineassign.item(user_ass_vacc);
                String assignid = parser.getValue(e, "assignid");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String childid = parser.getValue(e, "childid");
                Cursor cursorassignvaccineid = db.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                boolean insert_userassign = true;
                if (cursorassignvaccineid.getCount() == 0) {
                    insert_userassign = true;
                } else {
                    insert_userassign = false;
                }
                if (insert_userassign) {
                    db.insertUser_Assign_Vaccines(assignid, vaccine_id, childid);
                } else {
                    db.UpdateUser_Assign_Vaccines(assignid, vaccine_id, childid);
                }
                cursorassignvaccineid.close();
                if (user_ass_vacc_no_in.equals("")) {
                    user_ass_vacc_no_in = assignid;
                } else {
                    user_ass_vacc_no_in = user_ass_vacc_no_in + "," + assignid;
                }
            }
            db.deleteUserAssignVaccineByNotAssignID(user_ass_vacc_no_in);
            String skip_not_in = "";
            /* skip details */
            for (int skip = 0; skip < skiponodelist.getLength(); skip++) {
                Element e = (Element) skiponodelist.item(skip);
                String skipid = parser.getValue(e, "skipid");
                String schedule_id = parser.getValue(e, "schedule_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String child_id = parser.getValue(e, "child_id");
                String from_table = parser.getValue(e, "from_table");
                String Dose_No = parser.getValue(e, "Dose_No");
                String skipdate = parser.getValue(e, "skipdate");
                String skip_notes = parser.getValue(e, "skip_notes");
                Cursor cursorskip = db.fetchSkipVaccineBySkipID(skipid, db.fetchChildrenCustom(child_id));
                boolean insert_skip = true;
                if (cursorskip.getCount() == 0) {
                    insert_skip = true;
                } else {
                    insert_skip = false;
                }
                if (insert_skip) {
                    db.insertSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                } else {
                    db.updateSkip_Vaccine(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes);
                }
                cursorskip.close();
                if (skip_not_in.equals("")) {
                    skip_not_in = skipid;
                } else {
                    skip_not_in = skip_not_in + "," + skipid;
                }
            }
            db.deleteSkipVaccineByNotSkipID(skip_not_in,false);
            db.close();
        }
        Log.d("Service_noti","Noti sync complete Runned");
    }

    }
