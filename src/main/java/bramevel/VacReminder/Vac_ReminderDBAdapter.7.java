package bramevel.VacReminder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes rows through mDb. mDb must hold an open, writable database before any method here is
 * called, because every method uses it without a check. Each insert returns the new row ID, or -1
 * if SQLite rejects the row. Each update returns true when at least one row matched its key.
 */
public class Vac_ReminderDBAdapter {
    public SQLiteDatabase mDb;

    //User_Vaccine_Schedule Database
    public long insertUserVaccineSchedule(String schedule_id, String vaccine_id, String Due_Days, String Due_Months, String Due_Years, String Added_Date) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("schedule_id", schedule_id);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("Due_Days", Due_Days);
        initialValues.put("Due_Months", Due_Months);
        initialValues.put("Due_Years", Due_Years);
        initialValues.put("Added_Date", Added_Date);
        // schedule_id is supplied by the caller rather than generated. An insert that collides
        // with an existing key fails only if the table declares that column unique, and the result
        // is then -1.
        return mDb.insert("VR_User_Vaccine_Schedule", null, initialValues);
    }

    //VaccineReminder Settings
    public long insertVacReminderSettings(String vacreminderid, String userid, String rem1_daybefore, String rem2_daybefore, String send_mail, String send_sms, String send_rem2, String subdate, String status, String orangedaysetting, String parent_send_mail, String parent_send_sms, String dateformat, String timezone, String customsch, String customcountry, String customstate) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("vacreminderid", vacreminderid);
        initialValues.put("userid", userid);
        initialValues.put("rem1_daybefore", rem1_daybefore);
        initialValues.put("rem2_daybefore", rem2_daybefore);
        // The send_mail argument is stored in the send_email column. Any query on this table has
        // to use send_email.
        initialValues.put("send_email", send_mail);
        initialValues.put("send_sms", send_sms);
        initialValues.put("send_rem2", send_rem2);
        initialValues.put("subdate", subdate);
        initialValues.put("status", status);
        initialValues.put("orangedaysetting", orangedaysetting);
        initialValues.put("parent_send_mail", parent_send_mail);
        initialValues.put("parent_send_sms", parent_send_sms);
        // timezone goes to time_zone and dateformat to date_format. The argument order is date
        // format before time zone, which is the reverse of the column order written here.
        initialValues.put("time_zone", timezone);
        initialValues.put("date_format", dateformat);
        // customsch must not be null, because toLowerCase throws on null. Case and surrounding
        // spaces are ignored, so "True" or " TRUE " both store "1". Any other text, such as "yes",
        // "0" or "", stores "0".
        if (customsch.toLowerCase().trim().equals("true")) {
            initialValues.put("customsch", "1");
        } else if (customsch.toLowerCase().trim().equals("1")) {
            initialValues.put("customsch", "1");
        } else {
            initialValues.put("customsch", "0");
        }
        initialValues.put("customcountry", customcountry);
        initialValues.put("customstate", customstate);
        return mDb.insert("VaccineReminder_Settings", null, initialValues);
    }

    //VaccineReminder Changes
    public long insertVacReminderChanges(String vacreminder_chngid, String userid, String child_id, String vacid, String schid, String schtype, String dose_no, String reminder_number, String reminder_date, String subdate, String status) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("vacreminder_chngid", vacreminder_chngid);
        initialValues.put("userid", userid);
        initialValues.put("child_id", child_id);
        initialValues.put("vacid", vacid);
        initialValues.put("schid", schid);
        initialValues.put("schtype", schtype);
        initialValues.put("dose_no", dose_no);
        initialValues.put("reminder_number", reminder_number);
        initialValues.put("reminder_date", reminder_date);
        initialValues.put("subdate", subdate);
        initialValues.put("status", status);
        return mDb.insert("VaccineReminder_Changes", null, initialValues);
    }

    //Table PK
    public long insertTablePK(String child_pk, String opted_pk, String given_pk, String change_pk, String skip_pk) {

        // This row holds the key counters read by UpdateTablePK and the single-column setters. A
        // second insert adds another row, and those setters then change both rows.
        ContentValues initialValues = new ContentValues();
        initialValues.put("child_pk", child_pk);
        initialValues.put("opted_pk", opted_pk);
        initialValues.put("given_pk", given_pk);
        initialValues.put("change_pk", change_pk);
        initialValues.put("skip_pk", skip_pk);
        return mDb.insert("table_pk", null, initialValues);
    }

    //User_Assign_Vaccines Database
    public long insertUser_Assign_Vaccines(String assignid, String vaccine_id, String childid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("assignid", assignid);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("childid", childid);
        return mDb.insert("VR_User_Assign_Vaccines", null, initialValues);
    }

    //Multiple Country
    public long insertVaccineCountry(String coun_id, String coun_name, String active_flag) {
        ContentValues args = new ContentValues();
        args.put("coun_id", coun_id);
        args.put("coun_name", coun_name);
        args.put("active_flag", active_flag);
        return mDb.insert("VR_Country", null, args);
    }

    public boolean updateVaccineCountry(String coun_id, String coun_name, String active_flag) {

        ContentValues args = new ContentValues();
        args.put("active_flag", active_flag);
        args.put("coun_name", coun_name);
        // coun_id appears only in the where clause, so a country's ID cannot be changed with this
        // method.
        return mDb.update("VR_Country", args, "coun_id=?", new String[]{String.valueOf(coun_id)}) > 0;
    }

    //Multiple states
    public long insertState(String stateid, String sttate_countryid, String state_name) {
        ContentValues args = new ContentValues();
        args.put("stateid", stateid);
        // The sttate_countryid argument is stored in coun_id, which links the state to a
        // VR_Country row.
        args.put("coun_id", sttate_countryid);
        args.put("state_name", state_name);
        return mDb.insert("VR_Country_States", null, args);
    }

    //Trigger_Schedule Database
    public long insertTrigger_Schedule(String triggerschid, String vaccine_id, String country_id, String stateid, String show_vaccine, String end_age, String nodue, boolean isCustom) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("triggerschid", triggerschid);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("country_id", country_id);
        initialValues.put("stateid", stateid);
        initialValues.put("show_vaccine", show_vaccine);
        initialValues.put("end_age", end_age);
        // The nodue argument is stored in the column spelled NoDue.
        initialValues.put("NoDue", nodue);
        // isCustom comes from the caller here rather than from a child record. The same column
        // values go to either table.
        if (isCustom) {
            return mDb.insert("VRC_Trigger_Schedule", null, initialValues);
        } else {
            return mDb.insert("VR_Trigger_Schedule", null, initialValues);
        }
    }

    // Skip
    public long insertSkip_Vaccine(String skipid, String schedule_id, String vaccine_id, String child_id, String from_table, String Dose_No, String skipdate, String skip_notes) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("skipid", skipid);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("schedule_id", schedule_id);
        initialValues.put("child_id", child_id);
        initialValues.put("from_table", from_table);
        initialValues.put("Dose_No", Dose_No);
        initialValues.put("skipdate", skipdate);
        initialValues.put("skip_notes", skip_notes);

        // The table is chosen from the child's stored custom flag at the moment of the call. Rows
        // already inserted stay in their table if that flag changes later through
        // updateChildrenCustom.
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.insert("VRC_Skip", null, initialValues);

        } else {
            return mDb.insert("VR_Skip", null, initialValues);
        }
    }

    // Children
    public boolean updateChildrenFull(String primkey, String child_name, String dob, String sex, String address, String email, String mobile, String refering_doctor, String doctor_email, String user_id, String date_added, String country, String vaccine_email, String child_image, String verifymobcode, String isverifymobcode, String countrycode, String email_status, String sms_status, String parent_email_status, String parent_sms_status, String schedule_year, String stateid, String resendtime, String resendcount, String Verify, byte[] imageData) {
        // This rewrites every child column listed here, so any argument passed as null clears its
        // column. customsch, the dose counts, list_sch and date_sch are not touched.
        ContentValues args = new ContentValues();
        args.put("child_name", child_name);
        args.put("dob", dob);
        args.put("sex", sex);
        args.put("address", address);
        args.put("email", email);
        args.put("mobile", mobile);
        args.put("refering_doctor", refering_doctor);
        args.put("doctor_email", doctor_email);
        args.put("user_id", user_id);
        args.put("date_added", date_added);
        args.put("country", country);
        args.put("vaccine_email", vaccine_email);
        args.put("child_image", child_image);
        args.put("verifymobcode", verifymobcode);
        args.put("isverifymobcode", isverifymobcode);
        args.put("countrycode", countrycode);
        args.put("email_status", email_status);
        args.put("sms_status", sms_status);
        args.put("parent_email_status", parent_email_status);
        args.put("parent_sms_status", parent_sms_status);
        args.put("schedule_year", schedule_year);
        args.put("stateid", stateid);
        args.put("resendtime", resendtime);
        args.put("resendcount", resendcount);
        args.put("Verify", Verify);
        // A null imageData stores NULL in image_data. It does not leave the earlier image in
        // place.
        args.put("image_data", imageData);
        // primkey is passed through String.valueOf. A null key therefore becomes the text "null"
        // and normally matches no row, so the method returns false. The same applies to every
        // keyed update in this class.
        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;

    }

    public boolean updateChildren(String primkey, String child_name, String dob, String sex, String email, String mobile, String refering_doctor, String doctor_email, String child_image, String countrycode, String schedule_year, String country, String stateid) {
        // This is a narrower rewrite than updateChildrenFull. Address, verification, status and
        // resend columns keep their current values.
        ContentValues args = new ContentValues();
        args.put("child_name", child_name);
        args.put("dob", dob);
        args.put("sex", sex);
        args.put("email", email);
        args.put("mobile", mobile);
        args.put("refering_doctor", refering_doctor);
        args.put("doctor_email", doctor_email);
        args.put("country", country);
        args.put("child_image", child_image);
        args.put("countrycode", countrycode);
        args.put("schedule_year", schedule_year);
        args.put("stateid", stateid);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * The four counts are stored as given, and no check is made that they add up to anything.
     */
    public boolean updateChildrenDoseCount(String primkey, String red_count, String orange_count, String green_count, String gray_count) {
        ContentValues args = new ContentValues();
        args.put("red_count", red_count);
        args.put("orange_count", orange_count);
        args.put("green_count", green_count);
        args.put("gray_count", gray_count);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * list_sch is stored as a blob. Its layout is decided by whoever builds the byte array.
     */
    public boolean updateChildrenListSchedule(String primkey, byte[] list_sch) {
        ContentValues args = new ContentValues();
        args.put("list_sch", list_sch);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    /**
     * date_sch is stored as a blob in the same way as list_sch.
     */
    public boolean updateChildrenDoseSchedule(String primkey, byte[] date_sch) {
        ContentValues args = new ContentValues();
        args.put("date_sch", date_sch);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenEmail(String primkey, String email) {
        ContentValues args = new ContentValues();
        args.put("email", email);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenMobile(String primkey, String mobile) {
        ContentValues args = new ContentValues();
        args.put("mobile", mobile);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenCountry(String primkey, String country) {
        ContentValues args = new ContentValues();
        args.put("country", country);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenState(String primkey, String stateid) {
        ContentValues args = new ContentValues();
        args.put("stateid", stateid);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenEmailVerify(String primkey, String Verify) {
        ContentValues args = new ContentValues();
        args.put("Verify", Verify);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenMobileVerify(String primkey, String isverify) {
        ContentValues args = new ContentValues();
        args.put("isverifymobcode", isverify);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenEmailStatus(String primkey, String email_status) {
        ContentValues args = new ContentValues();
        args.put("email_status", email_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenSMSStatus(String primkey, String sms_status) {
        ContentValues args = new ContentValues();
        args.put("sms_status", sms_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenParentEmailStatus(String primkey, String parent_email_status) {
        ContentValues args = new ContentValues();
        args.put("parent_email_status", parent_email_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenParentSMSStatus(String primkey, String parent_sms_status) {
        ContentValues args = new ContentValues();
        args.put("parent_sms_status", parent_sms_status);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateChildrenImageDATA(String childid, byte[] image) {
        ContentValues args = new ContentValues();
        args.put("image_data", image);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(childid)}) > 0;
    }

    /**
     * Changing customsch alters which table later Skip, Given and Opted writes for this child go
     * to. Rows already written are not moved.
     */
    public boolean updateChildrenCustom(String childid, String customsch) {

        ContentValues args = new ContentValues();
        args.put("customsch", customsch);

        return mDb.update("vaccine_child_master", args, "child_id=?", new String[]{String.valueOf(childid)}) > 0;
    }


    // Schedule
    public boolean updateSchedule(String primkey, String vaccine_id, String country_id, String Year, String Due_Days, String Due_Months, String Due_Years, String End_Days, String End_Months, String End_Years, String Dose_No, String Dose_Name, String Set_as_Previous_Given, String Booster, String Booster_Doses, String Dose_Desc, String NotCompulsary, String stateid, boolean isdisplay, String disp_days, String disp_months, String disp_years, String disp_total, String archived, String archive_date) {

        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("country_id", country_id);
        args.put("Year", Year);
        args.put("Due_Days", Due_Days);
        args.put("Due_Months", Due_Months);
        args.put("Due_Years", Due_Years);
        args.put("End_Days", End_Days);
        args.put("End_Months", End_Months);
        args.put("End_Years", End_Years);
        args.put("Dose_No", Dose_No);
        args.put("Dose_Name", Dose_Name);
        args.put("Set_as_Previous_Given", Set_as_Previous_Given);
        args.put("Booster", Booster);
        args.put("Booster_Doses", Booster_Doses);
        args.put("Dose_Desc", Dose_Desc);
        args.put("NotCompulsary", NotCompulsary);
        args.put("stateid", stateid);
        // Custom schedule rows carry display offsets; standard rows carry archive info
        if (isdisplay) {
            args.put("disp_days", disp_days);
            args.put("disp_months", disp_months);
            args.put("disp_years", disp_years);
            args.put("disp_total", disp_total);

            return mDb.update("VRC_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;

        } else {
            args.put("archived", archived);
            args.put("archive_date", archive_date);

            return mDb.update("VR_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;
        }
    }

    //Span Schedule Table
    public boolean updateSpanSchedule(String primkey, String vaccine_id, String country_id, String Year, String Next_Dose_In, String No_Of_Doses, String Start_Month, String End_Month, String Dose_Name, String Dose_Desc, String NotCompulsary, String stateid) {
        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("country_id", country_id);
        args.put("Year", Year);
        args.put("Next_Dose_In", Next_Dose_In);
        args.put("No_Of_Doses", No_Of_Doses);
        args.put("Start_Month", Start_Month);
        args.put("End_Month", End_Month);
        args.put("Dose_Name", Dose_Name);
        args.put("Dose_Desc", Dose_Desc);
        args.put("NotCompulsary", NotCompulsary);
        args.put("stateid", stateid);

        return mDb.update("VR_Span_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    // Vaccine
    public boolean updateVaccine(String primkey, String catid, String vaccine_name, String subdate, String status, String boys_vaccine, String girls_vaccine, String old_vaccine_id, boolean isCustom) {

        ContentValues args = new ContentValues();
        // old_vaccine_id is written only to VRC_Vaccines, and any value passed for a standard
        // vaccine is ignored.
        if (isCustom) {
            args.put("catid", catid);
            args.put("vaccine_name", vaccine_name);
            args.put("subdate", subdate);
            args.put("status", status);
            args.put("Boys_Vaccine", boys_vaccine);
            args.put("Girls_Vaccine", girls_vaccine);
            args.put("old_vaccine_id", old_vaccine_id);
            return mDb.update("VRC_Vaccines", args, "vaccine_id=?", new String[]{String.valueOf(primkey)}) > 0;

        } else {
            args.put("catid", catid);
            args.put("vaccine_name", vaccine_name);
            args.put("subdate", subdate);
            args.put("status", status);
            args.put("Boys_Vaccine", boys_vaccine);
            args.put("Girls_Vaccine", girls_vaccine);
            return mDb.update("VR_Vaccines", args, "vaccine_id=?", new String[]{String.valueOf(primkey)}) > 0;
        }
    }

    // Category
    public boolean updateVaccineCategory(String primkey, String catname, String subdate, String status, String old_catid, boolean isCustom) {
        ContentValues args = new ContentValues();
        // old_catid exists only in VRC_Category, so it is dropped when isCustom is false.
        if (isCustom) {
            args.put("catname", catname);
            args.put("subdate", subdate);
            args.put("status", status);
            args.put("old_catid", old_catid);
            return mDb.update("VRC_Category", args, "catid=?", new String[]{String.valueOf(primkey)}) > 0;

        } else {
            args.put("catname", catname);
            args.put("subdate", subdate);
            args.put("status", status);
            return mDb.update("VR_Category", args, "catid=?", new String[]{String.valueOf(primkey)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGiven(String givenid, String schedule_id, String child_id, String from_table, String given_date, String Dose_No, String brand_id, String stock_id, String batch_number, String expiry_date, String body_site, String vac_route, String given_notes) {
        ContentValues args = new ContentValues();
        args.put("schedule_id", schedule_id);
        args.put("child_id", child_id);
        args.put("from_table", from_table);
        args.put("given_date", given_date);
        args.put("Dose_No", Dose_No);
        args.put("brand_id", brand_id);
        args.put("stock_id", stock_id);
        args.put("batch_number", batch_number);
        args.put("expiry_date", expiry_date);
        args.put("body_site", body_site);
        args.put("vac_route", vac_route);
        args.put("given_notes", given_notes);

        // Children on a custom schedule use the VRC_ tables
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.update("VRC_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGivenSchID(String givenid, String scheduleid, boolean isCustom) {

        ContentValues args = new ContentValues();
        args.put("schedule_id", scheduleid);

        // Here the caller chooses the table through isCustom instead of looking up the child, so
        // givenid must belong to that table for the update to succeed.
        if (isCustom) {
            return mDb.update("VRC_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGivenWhereBrandId(String brand_id, boolean isCustom) {
        ContentValues args = new ContentValues();
        // Every VR_Given or VRC_Given row that uses this brand_id has both brand_id and stock_id
        // reset to the text "0", not to NULL. The brand and stock links are always cleared
        // together.
        args.put("brand_id", "0");
        args.put("stock_id", "0");

        if (isCustom) {
            return mDb.update("VRC_Given", args, "brand_id=?", new String[]{String.valueOf(brand_id)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "brand_id=?", new String[]{String.valueOf(brand_id)}) > 0;
        }
    }

    // Given
    public boolean updateVaccineGivenWhereStockId(String stock_id, boolean isCustom) {
        ContentValues args = new ContentValues();
        // This matches on stock_id but clears brand_id as well, the same way as the brand variant
        // above.
        args.put("brand_id", "0");
        args.put("stock_id", "0");

        if (isCustom) {
            return mDb.update("VRC_Given", args, "stock_id=?", new String[]{String.valueOf(stock_id)}) > 0;
        } else {
            return mDb.update("VR_Given", args, "stock_id=?", new String[]{String.valueOf(stock_id)}) > 0;
        }
    }


    // Given
    public boolean updateVaccineGivenRepair(String givenid, String schedule_id, String child_id, String given_date, String Dose_No, String batch_number, String expiry_date, String body_site, String vac_route, String given_notes) {
        // from_table, brand_id and stock_id are not included, so the row keeps those values.
        // Otherwise this matches updateVaccineGiven.
        ContentValues args = new ContentValues();
        args.put("schedule_id", schedule_id);
        args.put("child_id", child_id);
        args.put("given_date", given_date);
        args.put("Dose_No", Dose_No);

        args.put("batch_number", batch_number);
        args.put("expiry_date", expiry_date);
        args.put("body_site", body_site);
        args.put("vac_route", vac_route);
        args.put("given_notes", given_notes);

        // Children on a custom schedule use the VRC_ tables
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.update("VRC_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;

        } else {
            return mDb.update("VR_Given", args, "givenid=?", new String[]{String.valueOf(givenid)}) > 0;
        }
    }


    // Opted
    public boolean updateVaccineOpted(String opted_id, String child_id, String catid, String vaccine_id) {
        ContentValues args = new ContentValues();
        args.put("child_id", child_id);
        args.put("catid", catid);
        args.put("vaccine_id", vaccine_id);

        // Children on a custom schedule use the VRC_ tables
        boolean isCustom = fetchChildrenCustom(child_id);
        if (isCustom) {
            return mDb.update("VRC_Opted", args, "opted_id=?", new String[]{String.valueOf(opted_id)}) > 0;
        } else {
            return mDb.update("VR_Opted", args, "opted_id=?", new String[]{String.valueOf(opted_id)}) > 0;
        }
    }

    // User Vaccine
    public boolean updateUserVaccine(String primkey, String userid, String vaccine_name, String Added_Date) {
        ContentValues args = new ContentValues();
        args.put("userid", userid);
        args.put("vaccine_name", vaccine_name);
        args.put("Added_Date", Added_Date);

        // The key column is vaccine_id, even though the argument is named primkey.
        return mDb.update("VR_User_Vaccine", args, "vaccine_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    // User Vaccine Schedule
    public boolean updateUserVaccineSchedule(String primkey, String vaccine_id, String Due_Days, String Due_Months, String Due_Years, String Added_Date) {
        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("Due_Days", Due_Days);
        args.put("Due_Months", Due_Months);
        args.put("Due_Years", Due_Years);
        args.put("Added_Date", Added_Date);

        // schedule_id is only the key. To move a row to another ID, delete it and insert it again.
        return mDb.update("VR_User_Vaccine_Schedule", args, "schedule_id=?", new String[]{String.valueOf(primkey)}) > 0;
    }


    //VaccineReminder Settings
    public boolean UpdateVacReminderSettings(String vacreminderid, String userid, String rem1_daybefore, String rem2_daybefore, String send_mail, String send_sms, String send_rem2, String subdate, String status, String orangedaysetting, String parent_send_mail, String parent_send_sms, String datformat, String timeformat) {
        // vacreminderid is used only as the key and is never rewritten.
        ContentValues args = new ContentValues();
        args.put("userid", userid);
        args.put("rem1_daybefore", rem1_daybefore);
        args.put("rem2_daybefore", rem2_daybefore);
        args.put("send_email", send_mail);
        args.put("send_sms", send_sms);
        args.put("send_rem2", send_rem2);
        args.put("subdate", subdate);
        args.put("status", status);
        args.put("orangedaysetting", orangedaysetting);
        args.put("parent_send_mail", parent_send_mail);
        args.put("parent_send_sms", parent_send_sms);
        // The argument named timeformat is stored in the time_zone column, not in a separate
        // time-format column.
        args.put("time_zone", timeformat);
        args.put("date_format", datformat);
        return mDb.update("VaccineReminder_Settings", args, "vacreminderid=?", new String[]{String.valueOf(vacreminderid)}) > 0;
    }

    //VaccineReminder Changes
    public boolean updateVacReminderChanges(String vacreminder_chngid, String userid, String child_id, String vacid, String schid, String schtype, String dose_no, String reminder_number, String reminder_date, String subdate, String status) {
        ContentValues args = new ContentValues();
        args.put("userid", userid);
        args.put("child_id", child_id);
        args.put("vacid", vacid);
        args.put("schid", schid);
        args.put("schtype", schtype);
        args.put("dose_no", dose_no);
        args.put("reminder_number", reminder_number);
        args.put("reminder_date", reminder_date);
        args.put("subdate", subdate);
        args.put("status", status);

        // vacreminder_chngid is only the key, and every other column is replaced with the
        // arguments.
        return mDb.update("VaccineReminder_Changes", args, "vacreminder_chngid=?", new String[]{String.valueOf(vacreminder_chngid)}) > 0;
    }

    //VaccineReminder Changes update date
    public boolean updateVacReminderChangesDate(String vacreminder_chngid, String reminder_date) {
        ContentValues args = new ContentValues();
        args.put("reminder_date", reminder_date);

        // Only reminder_date changes. status and subdate keep their current values.
        return mDb.update("VaccineReminder_Changes", args, "vacreminder_chngid=?", new String[]{String.valueOf(vacreminder_chngid)}) > 0;
    }


    //Table PK
    public boolean UpdateTablePK(String rowid, String child_pk, String opted_pk, String given_pk, String change_pk, String skip_pk) {
        ContentValues args = new ContentValues();
        args.put("child_pk", child_pk);
        args.put("opted_pk", opted_pk);
        args.put("given_pk", given_pk);
        args.put("change_pk", change_pk);
        args.put("skip_pk", skip_pk);

        // Unlike the single-column setters below, this one changes only the row whose _id matches.
        return mDb.update("table_pk", args, "_id=?", new String[]{String.valueOf(rowid)}) > 0;
    }

    public boolean UpdateTableChildPK(String child_pk) {
        ContentValues args = new ContentValues();
        args.put("child_pk", child_pk);

        // There is no where clause, so every row in table_pk gets this child_pk. The other
        // single-column table_pk setters below behave the same way for their own column. The
        // result is false only when table_pk has no rows, and nothing is inserted in that case, so
        // insertTablePK must have run first.
        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableOptedPK(String opted_pk) {
        ContentValues args = new ContentValues();
        args.put("opted_pk", opted_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableGivenPK(String given_pk) {
        ContentValues args = new ContentValues();
        args.put("given_pk", given_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableChangePK(String change_pk) {
        ContentValues args = new ContentValues();
        args.put("change_pk", change_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateTableSkipPK(String skip_pk) {
        ContentValues args = new ContentValues();
        args.put("skip_pk", skip_pk);

        return mDb.update("table_pk", args, null, null) > 0;
    }

    public boolean UpdateUser_Assign_Vaccines(String primkey, String vaccine_id, String childid) {
        ContentValues args = new ContentValues();
        args.put("vaccine_id", vaccine_id);
        args.put("childid", childid);

        // assignid is the key, and both vaccine_id and childid are overwritten.
        return mDb.update("VR_User_Assign_Vaccines", args, "assignid=?", new String[]{String.valueOf(primkey)}) > 0;
    }

    public boolean updateState(String stateid, String sttate_countryid, String state_name) {
        ContentValues args = new ContentValues();
        args.put("coun_id", sttate_countryid);
        args.put("state_name", state_name);

        // stateid is used only as the key. coun_id and state_name are replaced.
        return mDb.update("VR_Country_States", args, "stateid=?", new String[]{String.valueOf(stateid)}) > 0;
    }
}
