package bramevel.VacReminder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Vac_ReminderDBAdapter {

    public SQLiteDatabase mDb;

    // Children on a custom schedule are read from the VRC_ tables, the others from the VR_ tables.
    public Cursor fetchVaccineGivenByAll(String child_id, String schedule_id, String SorS, String doseNo)
    {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "schedule_id=? and "+
                            "from_table=? and "+
                            "Dose_No=?", new String[] {child_id, schedule_id, SorS, doseNo},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {

            cursor = mDb.query("VR_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "schedule_id=? and "+
                            "from_table=? and "+
                            "Dose_No=?", new String[] {child_id, schedule_id, SorS, doseNo},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }


    // VR_Given -->> Vaccine Given Table..

    public Cursor fetchVaccineGivenByChildID(String child_id)
    {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=?", new String[] {child_id},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=?", new String[] {child_id},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    public Cursor fetchVaccineGivenDate(String child_id, String SorS)
    {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "from_table=?", new String[] {child_id, SorS},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Given", new String[] {"_id", "givenid", "schedule_id", "child_id", "from_table", "given_date","Dose_No", "brand_id", "stock_id", "batch_number",
                            "expiry_date", "body_site", "vac_route", "given_notes"}, "child_id=? and "+
                            "from_table=?", new String[] {child_id, SorS},
                    null, null, "given_date desc", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    public Cursor fetchPreviousVaccineGivenHistory(String child_id, String vaccine_id, String country_id, String state_id, String SORS, String period)
    {
        Cursor cursor;
        if (fetchChildrenCustom(child_id)) {
            cursor = mDb.rawQuery("select * from vrc_given where schedule_id in("+
                    "select schedule_id from VRC_Schedule where vaccine_id=?"+
                            " and country_id=? and [year]=? and stateid=?)"+
                            " and from_table=? and child_id=? order by dose_no desc", new String[] {vaccine_id, country_id, period, state_id, SORS, child_id});
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {

            cursor = mDb.rawQuery("select * from vr_given where schedule_id in("+
                    "select schedule_id from VR_Schedule where vaccine_id=?"+
                            " and country_id=? and [year]=? and stateid=? and archived='0')"+
                            " and from_table=? and child_id=? order by dose_no desc", new String[] {vaccine_id, country_id, period, state_id, SORS, child_id});
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    // VR_Opted -->> Vaccine Opted Table..
    public Cursor fetchAllVaccineOpteds(boolean customSch)  {
        Cursor cursor;

        if (customSch) {

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, null,
                    null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, null,
                    null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    public Cursor fetchVaccineOptedsBYOptedID(String opted_id, boolean customSch) {
        Cursor cursor;

        if (customSch) {

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "opted_id=?",
                    new String[] {opted_id}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "opted_id=?",
                    new String[] {opted_id}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    public Cursor fetchVaccineOpted(String child_id, String cat_id) {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            Log.d("child_id_cat_id", "child_id::"+child_id+"::cat_id::"+cat_id);

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=? and catid=?", new String[] {child_id, cat_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=? and catid=?", new String[] {child_id, cat_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    public Cursor fetchVaccineOptedByOptedID(String child_id) {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.query("VRC_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=?", new String[] {child_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.query("VR_Opted", new String[] {"_id", "opted_id", "child_id", "catid","vaccine_id"}, "child_id=?", new String[] {child_id},
                    null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

        }
        return cursor;
    }

    // VR_User_Vaccine -->> User Vaccine Table..

    public Cursor fetchAllUserVaccines()
    {
        Cursor cursor = mDb.query("VR_User_Vaccine", new String[] {"_id", "vaccine_id", "userid", "vaccine_name", "Added_Date"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchUserVaccineByVacID(String vaccine_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine", new String[] {"_id", "vaccine_id", "userid", "vaccine_name", "Added_Date"}, "vaccine_id=?",
                new String[] {vaccine_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchUserVaccineForDuplicate(String vaccineName, String vaccine_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine", new String[] {"_id", "vaccine_id", "userid", "vaccine_name", "Added_Date"}, "vaccine_name=? and vaccine_id != ?",
                new String[] {String.valueOf(vaccineName), vaccine_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_User_Vaccine_Schedule -->> User Vaccine Schedule Table..
    public Cursor fetchAllUser_Vaccine_Schedules()
    {
        Cursor cursor = mDb.query("VR_User_Vaccine_Schedule", new String[] {"_id", "schedule_id", "vaccine_id", "Due_Days", "Due_Months", "Due_Years", "Added_Date"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchAllUser_Vaccine_SchedulesBySchID(String schedule_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine_Schedule", new String[] {"_id", "schedule_id", "vaccine_id", "Due_Days", "Due_Months", "Due_Years", "Added_Date"}, "schedule_id=?",
                new String[] {schedule_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchUserVaccineScheduleByVacID(String vaccine_id)
    {
        Cursor cursor = mDb.query("VR_User_Vaccine_Schedule", new String[] {"_id", "schedule_id", "vaccine_id", "Due_Days", "Due_Months", "Due_Years", "Added_Date"}, "vaccine_id=?",
                new String[] {vaccine_id}, null, " (CAST(Due_Days as decimal)) + (CAST(Due_Months as decimal) * 30) + (CAST(Due_Years as decimal) * 365)", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VaccineReminder_Settings -->> Vaccine Reminder Settings Table..
    public Cursor fetchAllVaccineReminderSettings()
    {
        Cursor cursor = mDb.query("VaccineReminder_Settings", new String[] {"_id", "vacreminderid", "userid", "rem1_daybefore", "rem2_daybefore", "send_email", "send_sms", "send_rem2",
                        "subdate", "status", "orangedaysetting", "parent_send_mail",  "parent_send_sms", "time_zone", "date_format",
                        "customsch", "customcountry", "customstate"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchVaccineReminderSetting(String vac_reminder_id)
    {
        Cursor cursor = mDb.query("VaccineReminder_Settings", new String[] {"_id", "vacreminderid", "userid", "rem1_daybefore", "rem2_daybefore", "send_email", "send_sms", "send_rem2",
                        "subdate", "status", "orangedaysetting", "parent_send_mail",  "parent_send_sms", "time_zone", "date_format",
                        "customsch", "customcountry", "customstate"}, "vacreminderid=?", new String[] {vac_reminder_id}
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VaccineReminder_Changes -->> Vaccine Reminder Changes Table..
    public Cursor fetchVaccineReminderChanges(String vac_reminder_chngid)
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "vacreminder_chngid=?", new String[] {vac_reminder_chngid}
                ,  null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchVaccineReminderChangesByChildSchID(String child_id, String schedule_id)
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "child_id =? and schid = ?", new String[] {child_id, schedule_id}
                ,  null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchVaccineReminderChangesByChildID(String child_id)
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "child_id=?", new String[] {child_id}
                ,  null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchAllVaccineReminderChanges()
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, null, null
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchVaccineReminderChangesByMultiple(String kidID, String vacid, String schid, String schtype, String reminder_number)
    {
        Cursor cursor = mDb.query("VaccineReminder_Changes", new String[] {"_id", "vacreminder_chngid", "userid", "child_id",  "vacid", "schid",
                        "schtype", "dose_no",  "reminder_number", "reminder_date",  "subdate",
                        "status"}, "child_id=? and "+
                        "vacid=? and "+
                        "schid=? and "+
                        "schtype=? and "+
                        "reminder_number=?" , new String[] {kidID, vacid, schid, schtype, reminder_number}
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // Table PK
    public Cursor fetchAllTABLE_PK()
    {
        Cursor cursor = mDb.query("table_pk", new String[] {"_id", "child_pk", "opted_pk", "given_pk",  "change_pk", "skip_pk"}, null, null
                ,  null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_User_Assign_Vaccines -->> User Assign Vaccine Table..
    public Cursor fetchAllUser_Assign_Vaccines()
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, null,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchAllUser_Assign_VaccinesBYChildID(String child_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "childid=?",
                new String[] {child_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchAllUser_Assign_VaccinesBYChildVacID(String child_id, String vac_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "childid=? and vaccine_id=?",
                new String[] {child_id, vac_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchAllUser_Assign_VaccinesBYVaccineID(String vac_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "vaccine_id=?",
                new String[] {vac_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchAllUser_Assign_VaccinesBYAssignID(String assign_id)
    {
        Cursor cursor = mDb.query("VR_User_Assign_Vaccines", new String[] {"_id", "assignid", "vaccine_id", "childid"}, "assignid=?",
                new String[] {assign_id}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_Country -->> Country Table..

    public Cursor fetchAllCountries()
    {
        Cursor cursor = mDb.query("VR_Country", new String[] {"_id", "coun_id", "coun_name", "active_flag"}, null,
                null, null, null, "coun_name", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchCountryByID(String country_id)
    {
        Cursor cursor = mDb.query("VR_Country", new String[] {"_id", "coun_id", "coun_name", "active_flag" }, "coun_id=?",
                new String[] {country_id}, null, null, "coun_name", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public String fetchAllCountryByCounName(String countyName)
    {
        String vCount = "0";
        Cursor cursor = mDb.rawQuery("select coun_id from VR_Country where ltrim(rtrim(lower(coun_name)))=?", new String[] {countyName.trim().toLowerCase()});
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            vCount = cursor.getString(0);
        }
        cursor.close();

        return vCount;
    }

    public Cursor fetchAllScheduleCountries()
    {
        Cursor cursor = mDb.rawQuery("select _id, coun_id, coun_name, active_flag from VR_Country where coun_id in("
                +"select country_id from VR_Schedule where archived='0' union select country_id from VR_Span_Schedule) order by coun_name", new String[0]);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // VR_Schedule -->> VR_Schedule Table..
    public Cursor fetchAllScheduleYears()
    {
        Cursor cursor = mDb.rawQuery("select distinct [year] from VR_Schedule where archived='0' union select distinct [year] from VR_Span_Schedule" , new String[0]);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchAllBooseterDoses(String country_id, String vaccine_id, String Year, String ReplDoseNo, String state_id, boolean customSch)
    {
        Cursor cursor;

        if (customSch) {
            cursor = mDb.rawQuery("select dose_no, schedule_id from vr_schedule where vaccine_id=? and dose_no in("+ReplDoseNo+") and archived='0' order by dose_no desc" , new String[] {vaccine_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.rawQuery("select dose_no, schedule_id from vrc_schedule where stateid=? and country_id=? and vaccine_id=? and [Year]=? and dose_no in("+ReplDoseNo+") order by dose_no desc" , new String[] {state_id, country_id, vaccine_id, Year});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    public Cursor fetchAllBooseterGiven(String country_id, String vaccine_id, String Year, String ReplDoseNo, String state_id, String SecheduleIDs, String child_id)
    {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {
            cursor = mDb.rawQuery("select givenid from VR_given where from_table='S' and schedule_id in("+SecheduleIDs+") and child_id=?" , new String[] {child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.rawQuery("select givenid from VRC_given where from_table='S' and schedule_id in("+SecheduleIDs+") and child_id=?" , new String[] {child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

    public Cursor fetchScheduleAsPerCountryChild(String country_id, String genter, String year, String state_id, String rawVaccIn, boolean customSch)
    {
        Cursor cursor;

        if (customSch) {

            if (genter.equals("boy")) {
                // Boys
                cursor = mDb.rawQuery("select catid, catname from VRC_Category where catid in("+
                        "select catid from VRC_Vaccines where Boys_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } else {
                // Girls
                cursor = mDb.rawQuery("select catid, catname from VRC_Category where catid in("+
                        "select catid from VRC_Vaccines where Girls_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            }
        } else {

            if (genter.equals("boy")) {
                // Boys
                cursor = mDb.rawQuery("select catid, catname from VR_Category where catid in("+
                        "select catid from VR_Vaccines where Boys_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } else {
                // Girls
                cursor = mDb.rawQuery("select catid, catname from VR_Category where catid in("+
                        "select catid from VR_Vaccines where Girls_Vaccine='1' and vaccine_id in("+rawVaccIn+"))" , new String[0]);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            }
        }
        return cursor;
    }

    public Cursor fetchVRGivenRepair1(String vaccine_id, String country_id, String year, String state_id, String child_id)
    {
        Cursor cursor;

        if (fetchChildrenCustom(child_id)) {

            cursor = mDb.rawQuery("select * from VRC_Given where from_table='S' and "+
                    "schedule_id in(select schedule_id from VRC_Schedule where "+
                    "vaccine_id=? " +
                    "and country_id=? " +
                    "and [year]=? "+
                    "and stateid=?) " +
                    "and "+
                    "child_id=? order by given_date"
                    , new String[] {vaccine_id, country_id, year, state_id, child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = mDb.rawQuery("select * from VR_Given where from_table='S' and "+
                    "schedule_id in(select schedule_id from VR_Schedule where "+
                    "vaccine_id=? " +
                    "and country_id=? " +
                    "and [year]=? "+
                    "and stateid=? and archived='0') " +
                    "and "+
                    "child_id=? order by given_date"
                    , new String[] {vaccine_id, country_id, year, state_id, child_id});

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }

}
