package bramevel.VacReminder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Delete and insert helpers over the vaccine-reminder tables. Each delete returns true only when
 * at least one row was removed. Each insert returns the new row id, or -1 when
 * SQLiteDatabase.insert fails.
 */
public class Vac_ReminderDBAdapter {

    /**
     * Must be set to an open database before any method runs. Every method dereferences it
     * directly, so a null here throws NullPointerException.
     */
    public SQLiteDatabase mDb;

    /**
     * Turns a comma-separated id string into bind arguments. Each piece is trimmed, empty pieces
     * are dropped, and one pair of surrounding single quotes is stripped, so " 'a', 'b',,c" gives
     * [a, b, c]. A null or blank string gives an empty array.
     */
    private static String[] idArgs(String ids) {
        List<String> args = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                String value = id.trim();
                // Skipping empties keeps a trailing or doubled comma from adding a bound "" that
                // would count as a real id.
                if (value.isEmpty()) {
                    continue;
                }
                // The length check stops a lone "'" from reaching substring(1, 0), which would
                // throw. Quotes are removed only when they sit at both ends, so 'x stays 'x.
                if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1);
                }
                args.add(value);
            }
        }
        return args.toArray(new String[0]);
    }

    /**
     * Emits one ? per argument, so 3 args give "?,?,?" and the count always matches the array
     * bound with it. Zero args give "", which makes the clause "not in()". SQLite accepts that
     * empty list and treats NOT IN () as true, so a null or blank id string deletes every row that
     * meets the other conditions.
     */
    private static String placeholders(String[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * SQLite binds selection args by position, so the order of the two arrays must follow the
     * order of the ? marks in the where clause.
     */
    private static String[] concatArgs(String[] first, String... rest) {
        String[] all = new String[first.length + rest.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(rest, 0, all, first.length, rest.length);
        return all;
    }

    // A true fetchChildrenCustom selects the custom-schedule tables (VRC_*) instead of the standard ones (VR_*).

    public boolean deleteVaccinesByCatID(String removeAutoIDs, boolean fetchChildrenCustom) {

        if(fetchChildrenCustom){
            // The id is bound as one value and is never split. A comma list here matches only a
            // row whose catid equals that whole string.
            return mDb.delete("VRC_Vaccines", "catid=?", new String[]{removeAutoIDs}) > 0;
        }else{
            return mDb.delete("VR_Vaccines", "catid=?", new String[]{removeAutoIDs}) > 0;
        }
    }

    /**
     * Keeps the vaccines listed in removeAutoIDs and deletes all others. See placeholders for what
     * an empty list does.
     */
    public boolean deleteVaccineByNotVacID(String removeAutoIDs, boolean fetchChildrenCustom) {
        String[] args = idArgs(removeAutoIDs);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Vaccines", "vaccine_id not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Vaccines", "vaccine_id not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    /**
     * Only the standard category table has a by-id delete here. Custom categories are left alone.
     */
    public boolean deleteVaccineCategoryByCatID(String autosyncincrement) {
        return mDb.delete("VR_Category", "catid=?",
                new String[]{autosyncincrement}) > 0;
    }

    public boolean deleteVaccineCategoryByNotCatID(String itemSplits, boolean fetchChildrenCustom) {
        String[] args = idArgs(itemSplits);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Category", "catid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Category", "catid not in(" + placeholders(args) + ")", args) > 0;
        }

    }

    public boolean deleteVaccineGivenByGivenID(String removeItemAutoIDs, boolean fetchChildrenCustom) {

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "givenid=?", new String[]{removeItemAutoIDs}) > 0;
        }else{
            return mDb.delete("VR_Given", "givenid=?", new String[]{removeItemAutoIDs}) > 0;
        }
    }

    public boolean deleteVaccineOptedByOptedID(String removeItemAutoIDs, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "opted_id=?", new String[]{removeItemAutoIDs}) > 0;
        }else{
            return mDb.delete("VR_Opted", "opted_id=?", new String[]{removeItemAutoIDs}) > 0;
        }
    }

    public boolean deleteVaccineOptedByNotOptedID(String optednoAutoID, boolean fetchChildrenCustom) {
        String[] args = idArgs(optednoAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "opted_id not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Opted", "opted_id not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    public boolean deleteUserVaccineByVacID(String removeItemAutoIDs) {

        return mDb.delete("VR_User_Vaccine", "vaccine_id=?", new String[]{removeItemAutoIDs}) > 0;
    }

    public boolean deleteUserVaccineByNotVaccineID(String vrScheduleIDs) {
        String[] args = idArgs(vrScheduleIDs);
        return mDb.delete("VR_User_Vaccine", "vaccine_id not in(" + placeholders(args) + ")",
                args) > 0;
    }

    public boolean deleteUserVaccineScheduleByVacID(String removeItemAutoIDs) {

        return mDb.delete("VR_User_Vaccine_Schedule", "vaccine_id=?",
                new String[]{removeItemAutoIDs}) > 0;
    }

    public boolean deleteUserVaccineByNotScheduleID(String vrScheduleIDs) {
        String[] args = idArgs(vrScheduleIDs);
        return mDb.delete("VR_User_Vaccine_Schedule", "schedule_id not in("
                + placeholders(args) + ")", args) > 0;
    }

    public boolean deleteUserVaccineByNotScheduleIDAndVacID(String vrScheduleIDs, String removeItemAutoIDs) {
        String[] args = idArgs(vrScheduleIDs);
        // vaccine_id=? comes before the list in the clause, so the vaccine id goes first in the
        // argument array.
        return mDb.delete("VR_User_Vaccine_Schedule", "vaccine_id=?"
                + " and schedule_id not in(" + placeholders(args) + ")",
                concatArgs(new String[]{removeItemAutoIDs}, args)) > 0;
    }

    public boolean deleteVaccineOptedByNotOptedIDChhild(String vrChildoptedAutoIDs, String childID) {
        // The table set follows the child's own flag rather than a caller-supplied one.
        boolean fetchChildrenCustom = fetchChildrenCustom(childID);
        String[] ids = idArgs(vrChildoptedAutoIDs);
        // The id list comes before child_id=? in the clause, so the child id is appended after the
        // ids. Swapping them would bind the child id into the list.
        String[] args = concatArgs(ids, childID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "opted_id not in(" + placeholders(ids) + ") and child_id=?", args) > 0;
        }else{
            return mDb.delete("VR_Opted", "opted_id not in(" + placeholders(ids)
                    + ") and child_id=?", args) > 0;
        }
    }

    /**
     * A null where clause removes every row of the chosen table. The same holds for the other
     * deleteAll methods.
     */
    public boolean deleteAllSchedule1(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Schedule", null, null) > 0;
        }else{
            return mDb.delete("VR_Schedule", null, null) > 0;
        }
    }

    /**
     * There is no custom variant, so only VR_Span_Schedule is cleared.
     */
    public boolean deleteAllSchedule2() {
        return mDb.delete("VR_Span_Schedule", null, null) > 0;
    }

    public boolean deleteAllVaccines(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Vaccines", null, null) > 0;
        }else{
            return mDb.delete("VR_Vaccines", null, null) > 0;
        }
    }

    public boolean deleteAllVaccineCategories(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Category", null, null) > 0;
        }else{
            return mDb.delete("VR_Category", null, null) > 0;
        }
    }

    public boolean deleteAllVaccineGivens(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", null, null) > 0;
        }else{
            return mDb.delete("VR_Given", null, null) > 0;
        }
    }

    public boolean deleteVaccineGivenByChildID(String idString) {
        boolean fetchChildrenCustom = fetchChildrenCustom(idString);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=?", new String[]{idString}) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=?", new String[]{idString}) > 0;
        }
    }

    public boolean deleteVaccineGivenByNoGivenID(String givenAutoIDs, boolean fetchChildrenCustom) {
        String[] args = idArgs(givenAutoIDs);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "givenid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Given", "givenid not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    public boolean deleteVaccineGivenByNoGivenIDWithChildID(String childID, String vrChildGivenAutoIDs) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childID);
        String[] ids = idArgs(vrChildGivenAutoIDs);
        // Here child_id=? comes first in the clause, so the child id leads and the given ids
        // follow. This is the reverse of the opted and skip variants.
        String[] args = concatArgs(new String[]{childID}, ids);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=? and  givenid not in("
                    + placeholders(ids) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=? and  givenid"
                    + " not in(" + placeholders(ids) + ")", args) > 0;
        }

    }

    /**
     * Removes a child's given rows only when from_table is 'S' and the schedule_id belongs to
     * serverVacID among VR_Schedule rows with archived='0'. Given rows from other tables, or rows
     * tied to archived schedules, stay.
     */
    public boolean deleteVaccineGivenByChildVacID(String childAutoID, String serverVacID) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=? and schedule_id in(select "
                    + "schedule_id from VR_Schedule where vaccine_id=?"
                    + " and archived='0') and [from_table]='" + "S"
                    + "'", new String[]{childAutoID, serverVacID}) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=? and "
                    + "schedule_id in(select schedule_id from VR_Schedule"
                    + " where vaccine_id=? and archived='0') and "
                    + "[from_table]='" + "S" + "'", new String[]{childAutoID, serverVacID}) > 0;
        }
    }

    public boolean deleteVaccineGivenByChildID(String childAutoID, boolean fetchChildrenCustom) {

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=?", new String[]{childAutoID}) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=?", new String[]{childAutoID}) > 0;
        }
    }

    public boolean deleteAllVaccineOpteds(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", null, null) > 0;
        }else{
            return mDb.delete("VR_Opted", null, null) > 0;
        }
    }

    public boolean deleteVaccineOptedByChildID(String idString) {
        boolean fetchChildrenCustom = fetchChildrenCustom(idString);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Opted", "child_id=?", new String[]{idString}) > 0;
        }else{
            return mDb.delete("VR_Opted", "child_id=?", new String[]{idString}) > 0;
        }
    }

    public boolean deleteAllUserVaccines() {
        return mDb.delete("VR_User_Vaccine", null, null) > 0;
    }

    public boolean deleteAllUserVaccineSchedules() {
        return mDb.delete("VR_User_Vaccine_Schedule", null, null) > 0;
    }

    public boolean deleteAllVaccineReminder_Settings() {
        return mDb.delete("VaccineReminder_Settings", null, null) > 0;
    }

    public boolean deleteVaccineReminder_ChangesNoByID(String noIds) {
        String[] args = idArgs(noIds);
        return mDb.delete("VaccineReminder_Changes", "vacreminder_chngid" + " not in(" + placeholders(args) + ")", args) > 0;
    }

    /**
     * Deletes only this child's change rows that are missing from noIds. Other children's rows are
     * untouched even when the list is empty.
     */
    public boolean deleteVaccineReminder_ChangesNoByIDChildID(String noIds, String childID) {
        String[] ids = idArgs(noIds);
        // The ids are bound before childID because the list comes first in the clause.
        return mDb.delete("VaccineReminder_Changes", "vacreminder_chngid" + " not in(" + placeholders(ids) + ") and child_id=?",
                concatArgs(ids, childID)) > 0;
    }

    public boolean deleteUserAssignVaccineByNotAssignID(String noIds) {
        String[] args = idArgs(noIds);
        return mDb.delete("VR_User_Assign_Vaccines", "assignid not in(" + placeholders(args) + ")",
                args) > 0;
    }

    public boolean deleteStatesByNotStateID(String stateIDs) {
        String[] args = idArgs(stateIDs);
        return mDb.delete("VR_Country_States", "stateid not in(" + placeholders(args) + ")", args) > 0;
    }

    public boolean deleteTriggersByNotTriggerID(String schindex, boolean fetchChildrenCustom) {
        String[] args = idArgs(schindex);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", "triggerschid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", "triggerschid not in(" + placeholders(args) + ")", args) > 0;
        }
    }

    /**
     * Limited to one vaccine_id. Assignments for other vaccines survive whatever vrAssignIDs
     * holds.
     */
    public boolean deleteUserAssignVaccineByNotAssignIDAndVacID(String vrAssignIDs, String vaccineIDS) {
        String[] ids = idArgs(vrAssignIDs);
        // The vaccine id fills the first ? and the assign ids fill the list after it.
        return mDb.delete("VR_User_Assign_Vaccines", "vaccine_id=? and "
                + "assignid not in(" + placeholders(ids) + ")",
                concatArgs(new String[]{vaccineIDS}, ids)) > 0;
    }

    public boolean deleteVaccineReminder_Changes() {
        return mDb.delete("VaccineReminder_Changes", null, null) > 0;
    }

    public boolean deleteVaccineReminder_ChangesByChildID(String child_ID) {
        return mDb.delete("VaccineReminder_Changes", "child_id=?", new String[]{child_ID}) > 0;
    }

    public boolean deleteTablePK() {
        return mDb.delete("table_pk", null, null) > 0;
    }

    public boolean deleteAllUser_Assign_Vaccines() {
        return mDb.delete("VR_User_Assign_Vaccines", null, null) > 0;
    }

    public boolean deleteAllUser_Assign_VaccinesByAssignID(String assignID) {
        return mDb.delete("VR_User_Assign_Vaccines", "assignid=?", new String[]{assignID}) > 0;
    }

    public boolean deleteAllUser_Assign_VaccinesByChildID(String childID) {
        return mDb.delete("VR_User_Assign_Vaccines", "childid" + "=?", new String[]{childID}) > 0;
    }

    public boolean deleteAllUser_Assign_VaccinesByVaccineID(String vaccineId) {
        return mDb.delete("VR_User_Assign_Vaccines", "vaccine_id=?", new String[]{vaccineId}) > 0;
    }

    public boolean deleteAllStates() {
        return mDb.delete("VR_Country_States", null, null) > 0;
    }

    public boolean deleteStateByStateID(String stateID) {
        return mDb.delete("VR_Country_States", "stateid=?", new String[]{stateID}) > 0;
    }

    public boolean deleteStateByCounID(String countryID) {
        return mDb.delete("VR_Country_States", "coun_id=?", new String[]{countryID}) > 0;
    }

    public boolean deleteAllTriggerSchedules(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", null, null) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", null, null) > 0;
        }

    }

    public boolean deleteAllCountries() {
        return mDb.delete("VR_Country", null, null) > 0;
    }

    public boolean deleteTriggerScheduleIDByCounStateID(String countryID, String stateID, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", "country_id=? and "
                    + "stateid=?", new String[]{countryID, stateID}) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", "country_id=? and "
                    + "stateid=?", new String[]{countryID, stateID}) > 0;
        }

    }

    public boolean deleteTriggerScheduleIDByVacID(String serverVacID, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Trigger_Schedule", "vaccine_id=?", new String[]{serverVacID}) > 0;
        }else{
            return mDb.delete("VR_Trigger_Schedule", "vaccine_id=?", new String[]{serverVacID}) > 0;
        }
    }

    public boolean deleteAllSkipVaccines(boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", null, null) > 0;
        }else{
            return mDb.delete("VR_Skip", null, null) > 0;
        }

    }

    public boolean deleteSkipVaccineByNotSkipID(String vrSkipAutoIDs, boolean fetchChildrenCustom) {
        String[] args = idArgs(vrSkipAutoIDs);
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "skipid not in(" + placeholders(args) + ")", args) > 0;
        }else{
            return mDb.delete("VR_Skip", "skipid not in(" + placeholders(args) + ")", args) > 0;
        }

    }

    public boolean deleteSkipVaccineByNotSkipIDChildID(String removeItemAutoIDs, String childAutoID) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childAutoID);
        String[] ids = idArgs(removeItemAutoIDs);
        String[] args = concatArgs(ids, childAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "skipid not in(" + placeholders(ids) + ") and child_id=?", args) > 0;
        }else{
            return mDb.delete("VR_Skip", "skipid not in(" + placeholders(ids) + ") and "
                    + "child_id=?", args) > 0;
        }
    }

    public boolean deleteSkipVaccinesBySkipID(String syncincrement, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "skipid=?", new String[]{syncincrement}) > 0;
        }else{
            return mDb.delete("VR_Skip", "skipid=?", new String[]{syncincrement}) > 0;
        }
    }

    public boolean deleteSkipVaccinesByChildID(String childAutoID) {
        boolean fetchChildrenCustom = fetchChildrenCustom(childAutoID);

        if(fetchChildrenCustom){
            return mDb.delete("VRC_Skip", "child_id=?", new String[]{childAutoID}) > 0;
        }else{
            return mDb.delete("VR_Skip", "child_id=?", new String[]{childAutoID}) > 0;
        }

    }

    public boolean deleteSkipVaccinesByChildID(String idForChild, boolean fetchChildrenCustom) {
        if(fetchChildrenCustom){
            return mDb.delete("VRC_Given", "child_id=?", new String[]{idForChild}) > 0;
        }else{
            return mDb.delete("VR_Given", "child_id=?", new String[]{idForChild}) > 0;
        }
    }

    /**
     * The three byte arrays go in as BLOBs in list_sch, date_sch and image_data. All other values
     * are stored as given. Some parameter names differ from their columns: codematchmobile fills
     * verifymobcode and remChildEmail fills isverifymobcode.
     */
    public long insertChildren(String autoSyncID, String name, String returndob1, String gender, String address,
                               String email, String mobile, String reference, String doctoremail, String useridforchildren, String date_for_children,
                               String country, String emailtovaccine, String chidimg, String codematchmobile, String remChildEmail, String mobileStd,
                               String childEmailStacus, String childSMSStatus, String parentEmailstatus, String parentsmsstatus, String scheduleciInYear,
                               String stateid, byte[] listcall, byte[] callduedate, String red_count, String orange_count, String green_count,
                               String gray_count, String resendtime, String reSendCount, String verify, byte[] imgByteArray, String customSch) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("child_id", autoSyncID);
        initialValues.put("child_name", name);
        initialValues.put("dob", returndob1);
        initialValues.put("sex", gender);
        initialValues.put("address", address);
        initialValues.put("email", email);
        initialValues.put("mobile", mobile);
        initialValues.put("refering_doctor", reference);
        initialValues.put("doctor_email", doctoremail);
        initialValues.put("user_id", useridforchildren);
        initialValues.put("date_added", date_for_children);
        initialValues.put("country", country);
        initialValues.put("vaccine_email", emailtovaccine);
        initialValues.put("child_image", chidimg);
        initialValues.put("verifymobcode", codematchmobile);
        initialValues.put("isverifymobcode", remChildEmail);
        initialValues.put("countrycode", mobileStd);
        initialValues.put("email_status", childEmailStacus);
        initialValues.put("sms_status", childSMSStatus);
        initialValues.put("parent_email_status", parentEmailstatus);
        initialValues.put("parent_sms_status", parentsmsstatus);
        initialValues.put("schedule_year", scheduleciInYear);
        initialValues.put("stateid", stateid);
        initialValues.put("list_sch", listcall);
        initialValues.put("date_sch", callduedate);
        initialValues.put("red_count", red_count);
        initialValues.put("orange_count", orange_count);
        initialValues.put("green_count", green_count);
        initialValues.put("gray_count", gray_count);
        initialValues.put("resendtime", resendtime);
        initialValues.put("resendcount", reSendCount);
        initialValues.put("Verify", verify);
        initialValues.put("image_data", imgByteArray);
        initialValues.put("customsch", customSch);

        // Returns the new row id, or -1 when the insert fails, for example on a constraint
        // conflict.
        return mDb.insert("vaccine_child_master", null, initialValues);
    }

    public long insertSchedule(String auto_id, String vaccine_id, String autoCountryID, String year, String due_days,
                               String due_months, String due_years, String end_days, String end_months, String end_years, String dose_no,
                               String name, String setAsPreviousGiven, String booster, String booster_doses, String descn, String notCompulsary,
                               String stateId, boolean fetchChildrenCustom, String disp_days, String disp_months, String disp_years, String disp_total,
                               String schedule_hide, String archive_date) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("schedule_id", auto_id);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("country_id", autoCountryID);
        initialValues.put("Year", year);
        initialValues.put("Due_Days", due_days);
        initialValues.put("Due_Months", due_months);
        initialValues.put("Due_Years", due_years);
        initialValues.put("End_Days", end_days);
        initialValues.put("End_Months", end_months);
        initialValues.put("End_Years", end_years);
        initialValues.put("Dose_No", dose_no);
        initialValues.put("Dose_Name", name);
        initialValues.put("Set_as_Previous_Given", setAsPreviousGiven);
        initialValues.put("Booster", booster);
        initialValues.put("Booster_Doses", booster_doses);
        initialValues.put("Dose_Desc", descn);
        initialValues.put("NotCompulsary", notCompulsary);
        initialValues.put("stateid", stateId);

        // The two schedule tables take different extra columns. The custom one stores the disp_*
        // values and ignores schedule_hide and archive_date. The standard one stores schedule_hide
        // as archived, along with archive_date, and ignores the disp_* values.
        if(fetchChildrenCustom){
            initialValues.put("disp_days", disp_days);
            initialValues.put("disp_months", disp_months);
            initialValues.put("disp_years", disp_years);
            initialValues.put("disp_total", disp_total);
            return mDb.insert("VRC_Schedule", null, initialValues);
        }else{
            initialValues.put("archived", schedule_hide);
            initialValues.put("archive_date", archive_date);
            return mDb.insert("VR_Schedule", null, initialValues);
        }
    }

    public long insertSpanSchedule(String auto_id, String vaccine_id, String autoCountryID, String year, String next_dose_in,
                                   String no_of_doses, String start_month, String end_month, String name, String descn, String notCompulsary,
                                   String stateId) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("schedule_id", auto_id);
        initialValues.put("vaccine_id", vaccine_id);
        initialValues.put("country_id", autoCountryID);
        initialValues.put("Year", year);
        initialValues.put("Next_Dose_In", next_dose_in);
        initialValues.put("No_Of_Doses", no_of_doses);
        initialValues.put("Start_Month", start_month);
        initialValues.put("End_Month", end_month);
        initialValues.put("Dose_Name", name);
        initialValues.put("Dose_Desc", descn);
        initialValues.put("NotCompulsary", notCompulsary);
        initialValues.put("stateid", stateId);

        return mDb.insert("VR_Span_Schedule", null, initialValues);
    }

    public long insertVaccine(String s_id, String category_id, String vacName, String date, String delaystatus,
                              String boysvaccine, String girlsvaccine, String s_id_cust, boolean fetchChildrenCustom) {

        ContentValues initialValues = new ContentValues();

        // Only the custom row keeps s_id_cust, as old_vaccine_id. The standard branch drops that
        // argument.
        if(fetchChildrenCustom){
            initialValues.put("vaccine_id", s_id);
            initialValues.put("catid", category_id);
            initialValues.put("vaccine_name", vacName);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            initialValues.put("Boys_Vaccine", boysvaccine);
            initialValues.put("Girls_Vaccine", girlsvaccine);
            initialValues.put("old_vaccine_id", s_id_cust);
            return mDb.insert("VRC_Vaccines", null, initialValues);
        }else{
            initialValues.put("vaccine_id", s_id);
            initialValues.put("catid", category_id);
            initialValues.put("vaccine_name", vacName);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            initialValues.put("Boys_Vaccine", boysvaccine);
            initialValues.put("Girls_Vaccine", girlsvaccine);
            return mDb.insert("VR_Vaccines", null, initialValues);
        }
    }

    public long insertReminderNotified(String autoChildID, String vaccine_auto_id, String sch_id,
                                       String from_table) {

        ContentValues initialValues = new ContentValues();
        // Parameter names and columns do not line up. vaccine_auto_id is stored as schid and
        // sch_id as reminder_no. The log labels follow the columns, not the parameters.
        Log.d("ReminderNotified_insert", "childid::" + autoChildID + "::schid::" + vaccine_auto_id + "::reminder_no::"
                + sch_id + "::frmtable::" + from_table);

        initialValues.put("childid", autoChildID);
        initialValues.put("schid", vaccine_auto_id);
        initialValues.put("reminder_no", sch_id);
        initialValues.put("frmtable", from_table);

        return mDb.insert("Reminder_Notify", null, initialValues);
    }

    public long insertVaccineCategory(String id, String categoryname, String date, String delaystatus, String catId,
                                      boolean fetchChildrenCustom) {

        ContentValues initialValues = new ContentValues();

        // Only the custom row keeps catId, as old_catid. The standard branch drops it.
        if(fetchChildrenCustom){
            initialValues.put("catid", id);
            initialValues.put("catname", categoryname);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            initialValues.put("old_catid", catId);
            return mDb.insert("VRC_Category", null, initialValues);
        }else{
            initialValues.put("catid", id);
            initialValues.put("catname", categoryname);
            initialValues.put("subdate", date);
            initialValues.put("status", delaystatus);
            return mDb.insert("VR_Category", null, initialValues);
        }
    }

    public long insertVaccineGiven(String cvAutoID, String schId, String autoChildID, String from_table,
                                   String dategiven, String schDosenoAutoID, String brandVaccineId, String vrStockAutoGivenIDs,
                                   String batchNumber, String expiryDate, String body_site, String vac_route, String reason) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("givenid", cvAutoID);
        initialValues.put("schedule_id", schId);
        initialValues.put("child_id", autoChildID);

        initialValues.put("from_table", from_table);

        initialValues.put("given_date", dategiven);
        initialValues.put("Dose_No", schDosenoAutoID);
        initialValues.put("brand_id", brandVaccineId);
        initialValues.put("stock_id", vrStockAutoGivenIDs);
        initialValues.put("batch_number", batchNumber);
        initialValues.put("expiry_date", expiryDate);

        initialValues.put("body_site", body_site);
        initialValues.put("vac_route", vac_route);
        initialValues.put("given_notes", reason);

        // The same columns go to VRC_Given or VR_Given, chosen by the child's flag, so the caller
        // never picks the table.
        if(fetchChildrenCustom(autoChildID)){
            return mDb.insert("VRC_Given", null, initialValues);
        }else{
            return mDb.insert("VR_Given", null, initialValues);
        }

    }

    public long insertVaccineOpted(String noAutoID, String childIDOpted, String catID, String vacID) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("opted_id", noAutoID);
        initialValues.put("child_id", childIDOpted);
        initialValues.put("catid", catID);
        initialValues.put("vaccine_id", vacID);

        // The opted row's table is chosen from childIDOpted, the same child id stored in the row.
        if(fetchChildrenCustom(childIDOpted)){
            return mDb.insert("VRC_Opted", null, initialValues);
        }else{
            return mDb.insert("VR_Opted", null, initialValues);
        }
    }

    public long insertUserVaccine(String vaccineIDuserVacc, String useridforuserVacc, String name_funUserVac,
                                  String dateaddedUservacc) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("vaccine_id", vaccineIDuserVacc);
        initialValues.put("userid", useridforuserVacc);
        initialValues.put("vaccine_name", name_funUserVac);
        initialValues.put("Added_Date", dateaddedUservacc);
        return mDb.insert("VR_User_Vaccine", null, initialValues);
    }
}
