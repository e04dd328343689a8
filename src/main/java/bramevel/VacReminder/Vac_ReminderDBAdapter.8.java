package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Vac_ReminderDBAdapter
{
    // Custom schedules live in the VRC_ tables, the default ones in the VR_ tables.
    public boolean updateTrigger_Schedule(String strtriggerschid, String strvaccineid, String strcountryID,String strstateID,String strshowvaccine,String strendAge,String strNoDue, boolean custom) {
        ContentValues args = new ContentValues();
        args.put("vaccine_id", strvaccineid);
        args.put("country_id",strcountryID);
        args.put("stateid",strstateID);
        args.put("show_vaccine",strshowvaccine);
        args.put("end_age",strendAge);
        args.put("NoDue",strNoDue);
        // true writes to VRC_Trigger_Schedule; false writes to VR_Trigger_Schedule. Only the row
        // with this triggerschid changes; returns false when none matched.
        if(custom==true)
            return mDb.update("VRC_Trigger_Schedule", args, "triggerschid=?", new String[]{strtriggerschid}) > 0;
        else
            return mDb.update("VR_Trigger_Schedule", args, "triggerschid=?", new String[]{strtriggerschid}) > 0;
    }
    public boolean updateSkip_Vaccine(String strskipid, String strscheduleID, String strvaccineID, String strchildId, String strfromTable,String strDose_No,String strskipDate, String strskipNotes) {
        ContentValues args = new ContentValues();
        args.put("vaccine_id", strvaccineID);
        args.put("schedule_id",strscheduleID);
        args.put("child_id",strchildId);
        args.put("from_table",strfromTable);
        args.put("Dose_No",strDose_No);
        args.put("skipdate",strskipDate);
        args.put("skip_notes",strskipNotes);

        // Table choice follows fetchChildrenCustom for this child rather than a caller flag.
        if(fetchChildrenCustom(strchildId))
            return mDb.update("VRC_Skip", args, "skipid=?", new String[]{strskipid}) > 0;
        else
            return mDb.update("VR_Skip", args, "skipid=?", new String[]{strskipid}) > 0;

    }
    public boolean updateVaccineSkipSchIDVacID(String strskipid, String strvaccineID, String strscheduleID, boolean custom) {
        ContentValues args = new ContentValues();
        args.put("schedule_id",strscheduleID);
        args.put("vaccine_id", strvaccineID);
        if(custom==true)
            return mDb.update("VRC_Skip", args, "skipid=?", new String[]{strskipid}) > 0;
        else
            return mDb.update("VR_Skip", args, "skipid=?", new String[]{strskipid}) > 0;

    }
    private static class DataBaseHelper extends SQLiteOpenHelper {
        public DataBaseHelper(Context context, String strDBName) {
            super(context, strDBName, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            onCreate(db);
        }
    }
    private static final int DATABASE_VERSION = 1;
    private DataBaseHelper mDbhelper;
    private final Context mCtx;
    public SQLiteDatabase mDb;
    private static final String TAG = "Vac_ReminderDBAdapter";
    public Vac_ReminderDBAdapter(Context ctx)
    {
        this.mCtx = ctx;
    }
    /**
     * The offline flag picks a separate database file, so offline and online data never share
     * tables. Must be called before any other method, since mDb stays null until then.
     */
    public Vac_ReminderDBAdapter Open(boolean blnOffline) throws SQLException {
        String strDBName = "";
        if(blnOffline)
            strDBName = "vac_reminder_offline.db";
        else
            strDBName = "vac_reminder.db";

        this.mDbhelper = new DataBaseHelper(this.mCtx, strDBName);
        this.mDb = this.mDbhelper.getWritableDatabase();
        return this;
    }
    /**
     * Read-only counterpart of Open with the same file choice.
     */
    public Vac_ReminderDBAdapter ReadOpen(boolean blnOffline) throws SQLException {
        String strDBName = "";
        if(blnOffline)
            strDBName = "vac_reminder_offline.db";
        else
            strDBName = "vac_reminder.db";

        this.mDbhelper = new DataBaseHelper(this.mCtx, strDBName);
        this.mDb = this.mDbhelper.getReadableDatabase();
        return this;
    }
    public void close()
    {
        // Requires Open or ReadOpen to have run first, otherwise mDbhelper is null.
        this.mDbhelper.close();
    }
    /**
     * Seeds one all-"0" counter row only when VRC_PrimaryKeys is empty, so repeated calls never
     * add a second row. A null cursor leaves the table untouched.
     */
    public void AddKeyRow() {
        Cursor csrKeyData = fetchAllPrimaryKeysVRC();
        if( csrKeyData != null) {
            if(csrKeyData.getCount() == 0) {
                insertPrimaryKeysTbl("0", "0", "0", "0", "0", "0", "0");
            }
        }
    }
    public long insertPrimaryKeysTbl(String catid,String givenid,String opted_id,String schedule_id,String skipid,String triggerschid,String vaccine_id) {
        ContentValues args = new ContentValues();
        args.put("catid", catid);
        args.put("givenid", givenid);
        args.put("opted_id", opted_id);
        args.put("schedule_id", schedule_id);
        args.put("skipid", skipid);
        args.put("triggerschid", triggerschid);
        args.put("vaccine_id", vaccine_id);
        return this.mDb.insert("VRC_PrimaryKeys", null, args);
    }
    public Cursor fetchAllPrimaryKeysVRC() throws SQLException {
        // Distinct query; with the single seeded row this yields at most one row.
        Cursor mCursor = this.mDb.query(true, "VRC_PrimaryKeys", new String[]{"_id", "catid", "givenid", "opted_id", "schedule_id", "skipid", "triggerschid", "vaccine_id"}, null, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public void CreateCatTable(){
        // CREATE TABLE without IF NOT EXISTS throws if the table is already there, so each
        // Create*Table method runs once per database.
        this.mDb.execSQL("CREATE TABLE \"VRC_Category\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`old_catid`\tINTEGER,\n\t`catid`\tnumeric NOT NULL,\n\t`user_id`\tINTEGER,\n\t`catname`\tnvarchar(500),\n\t`subdate`\tdatetime,\n\t`status`\tbit\n)");
    }
    public void CreateGivenTable(){
        // Column names and defaults mirror VR_Given after the Add*Col migrations.
        // VRTOVRCGivenInsert copies those columns by name, so both tables must change together.
        this.mDb.execSQL("CREATE TABLE `VRC_Given` (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`givenid`\tnumeric NOT NULL,\n\t`schedule_id`\tnumeric,\n\t`child_id`\tnumeric,\n\t`from_table`\tnvarchar(50),\n\t`given_date`\tdatetime,\n\t`Dose_No`\tINTEGER,\n\t`brand_id`\tINTEGER DEFAULT 0,\n\t`stock_id`\tINTEGER DEFAULT 0,\n\t`batch_number`\ttext DEFAULT '',\n\t`expiry_date`\ttext DEFAULT '1900-01-01T00:00:00',\n\t`body_site`\ttext DEFAULT '',\n\t`vac_route`\ttext DEFAULT '',\n\t`given_notes`\ttext DEFAULT ''\n);");
    }
    public void CreateOptedTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Opted\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`opted_id`\tnumeric NOT NULL,\n\t`user_id`\tINTEGER,\n\t`child_id`\tnumeric,\n\t`catid`\tnumeric,\n\t`vaccine_id`\tnumeric\n)");
    }
    public void CreateKeyTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_PrimaryKeys\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`catid`\tINTEGER,\n\t`givenid`\tINTEGER,\n\t`opted_id`\tINTEGER,\n\t`schedule_id`\tINTEGER,\n\t`skipid`\tINTEGER,\n\t`triggerschid`\tINTEGER,\n\t`vaccine_id`\tINTEGER\n)");
    }
    public void CreateSchTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Schedule\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`schedule_id`\tnumeric NOT NULL,\n\t`user_id`\tINTEGER,\n\t`vaccine_id`\tnumeric,\n\t`country_id`\tnumeric,\n\t`Year`\tinteger,\n\t`Due_Days`\tinteger,\n\t`Due_Months`\tinteger,\n\t`Due_Years`\tinteger,\n\t`End_Days`\tinteger,\n\t`End_Months`\tinteger,\n\t`End_Years`\tinteger,\n\t`Dose_No`\tinteger,\n\t`Dose_Name`\tnvarchar(50),\n\t`Set_as_Previous_Given`\tbit,\n\t`Booster`\tbit,\n\t`Booster_Doses`\tnvarchar(50),\n\t`Dose_Desc`\tnvarchar(500),\n\t`NotCompulsary`\tTEXT,\n\t`stateid`\tINTEGER,\n\t`disp_days`\tINTEGER,\n\t`disp_months`\tINTEGER,\n\t`disp_years`\tINTEGER,\n\t`disp_total`\tINTEGER\n)");
    }
    public void CreateSkipTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Skip\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`skipid`\tINTEGER,\n\t`user_id`\tINTEGER,\n\t`schedule_id`\tINTEGER,\n\t`vaccine_id`\tINTEGER,\n\t`child_id`\tINTEGER,\n\t`from_table`\tTEXT,\n\t`Dose_No`\tINTEGER,\n\t`skipdate`\tTEXT,\n\t`skip_notes`\tTEXT\n)");
    }
    public void CreateTriggerTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Trigger_Schedule\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`triggerschid`\tINTEGER,\n\t`user_id`\tINTEGER,\n\t`vaccine_id`\tTEXT,\n\t`country_id`\tTEXT,\n\t`stateid`\tINTEGER,\n\t`show_vaccine`\tTEXT,\n\t`end_age`\tINTEGER,\n\t`NoDue`\tTEXT\n)");
    }
    public void CreateVacTable(){
        this.mDb.execSQL("CREATE TABLE \"VRC_Vaccines\" (\n\t`_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n\t`vaccine_id`\tnumeric NOT NULL,\n\t`old_vaccine_id`\tINTEGER,\n\t`user_id`\tINTEGER,\n\t`catid`\tnumeric,\n\t`vaccine_name`\tnvarchar(500),\n\t`subdate`\tdatetime,\n\t`status`\tbit,\n\t`Boys_Vaccine`\tbit,\n\t`Girls_Vaccine`\tbit\n)");
    }
    public void AddBrandIDCol(){
        // ADD COLUMN fails if the column already exists. Existing rows get 0 for both brand_id and
        // stock_id.
        this.mDb.execSQL("ALTER TABLE VR_Given ADD COLUMN brand_id INTEGER DEFAULT 0");
        this.mDb.execSQL("ALTER TABLE VR_Given ADD COLUMN stock_id INTEGER DEFAULT 0");
    }
    public void AddSkipNotesCol(){
        // Existing skips get an empty note instead of NULL.
        this.mDb.execSQL("ALTER TABLE vr_skip ADD COLUMN skip_notes text DEFAULT ''");
    }
    public void AddBatchNumberCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN batch_number text DEFAULT ''");
    }
    public void AddExpiryDateCol(){
        // Existing rows get the 1900-01-01T00:00:00 placeholder, the same default VRC_Given uses.
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN expiry_date text DEFAULT '1900-01-01T00:00:00'");
    }
    public void AddBodySiteCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN body_site text DEFAULT ''");
    }
    public void AddVacRouteCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN vac_route text DEFAULT ''");
    }
    public void AddGiveNoteCol(){
        this.mDb.execSQL("ALTER TABLE vr_given ADD COLUMN given_notes text DEFAULT ''");
    }
    public void AddSettingCol(){
        // The defaults leave existing settings on the non-custom schedule with country and state
        // 0.
        this.mDb.execSQL("ALTER TABLE VaccineReminder_Settings ADD COLUMN customsch bit DEFAULT 0");
        this.mDb.execSQL("ALTER TABLE VaccineReminder_Settings ADD COLUMN customcountry int DEFAULT 0");
        this.mDb.execSQL("ALTER TABLE VaccineReminder_Settings ADD COLUMN customstate int DEFAULT 0");
    }
    public void AddCustomSchCol(){
        // Existing children default to customsch 0.
        this.mDb.execSQL("ALTER TABLE vaccine_child_master ADD COLUMN customsch bit DEFAULT 0");
    }
    public Cursor fetchAllOptBoyPresent(String strcountryID,String strstateID) {
        // Categories with at least two distinct boys' vaccines scheduled and unarchived for this
        // country and state. A category with one such vaccine is left out.
        Cursor row = this.mDb.rawQuery("select catname,catid from VR_Category where catid in (select  t1.catid  from VR_Category as t1 join VR_Vaccines as t2 on t1.catid = t2.catid join VR_Schedule as t3 on t3.vaccine_id=t2.vaccine_id where t3.country_id=? and t3.stateid=? and t3.archived='0' and Boys_Vaccine='1' and t1.catid=t2.catid group by t1.catid having COUNT(distinct t3.vaccine_id)>=2) order by catname", new String[]{strcountryID, strstateID});
        if (row != null)
        {
            // Cursors are returned positioned on the first row. On an empty result moveToFirst
            // returns false, so callers must check the count before reading.
            row.moveToFirst();
            return row;
        }
        return row;
    }
    public Cursor fetchAllOptGirlPresent(String strcountryID,String strstateID) {
        // Girls' counterpart of the boys' query; the same two-vaccine minimum applies.
        Cursor row = this.mDb.rawQuery("select catname,catid from VR_Category where catid in (select  t1.catid  from VR_Category as t1 join VR_Vaccines as t2 on t1.catid = t2.catid join VR_Schedule as t3 on t3.vaccine_id=t2.vaccine_id where t3.country_id=? and t3.stateid=? and t3.archived='0' and Girls_Vaccine='1' and t1.catid=t2.catid group by t1.catid having COUNT(distinct t3.vaccine_id)>=2) order by catname",new String[]{strcountryID, strstateID});
        if (row != null)
        {
            row.moveToFirst();
            return row;
        }
        return row;
    }
    public Cursor fetchOptVacasCountry(String catid,String strcountryID,String strstateID) {
        // The state argument binds before country because stateid=? precedes country_id=? in the
        // subquery.
        Cursor row = this.mDb.rawQuery("select vaccine_id from vr_vaccines where catid=? and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid=? and country_id=? and archived='0')",new String[]{catid, strstateID, strcountryID});
        if (row != null) {
            row.moveToFirst();
            return row;
        }
        return row;
    }
    public Cursor fetchOptVacasCountryPrev(String strvaccineID,String catid) {
        Cursor row = this.mDb.rawQuery("select vaccine_id from vr_opted where catid=? and vaccine_id in("+strvaccineID+") order by opted_id desc",new String[]{catid});
        if (row != null)
        {
            row.moveToFirst();
            return row;
        }
        return row;
    }
    public Cursor fetchCustomVaccines() {
        // Lists only custom vaccines whose old_vaccine_id is not '0', sorted by name ignoring
        // case.
        Cursor mCursor = this.mDb.query("VRC_Vaccines", new String[]{"_id", "vaccine_id", "catid", "vaccine_name", "subdate", "status", "Boys_Vaccine", "Girls_Vaccine", "old_vaccine_id"}, "old_vaccine_id != '0'", null, null, null, "vaccine_name COLLATE NOCASE", null);
        if (mCursor != null){
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor VRCGivenFetch(String strID, String id, String child_id) {
        // The returned schedule_id column is the strID passed in, not the stored value. The id
        // argument is what filters schedule_id. Binding order must stay strID, id, child_id.
        Cursor row = this.mDb.rawQuery("select ? as schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from vrc_given where schedule_id=? and child_id=? ",new String[]{strID, id, child_id});

        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    public Cursor VRCSkipFetch(String strID, String id, String child_id, String skip_vaccine) {
        // schedule_id and vaccine_id in the result are the caller's strID and skip_vaccine. The
        // stored schedule_id is matched against id. Four arguments bind in that order.
        Cursor row = this.mDb.rawQuery("select ? as schedule_id, ? as vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes from vrc_skip where schedule_id=? and child_id=? ", new String[]{strID, skip_vaccine, id, child_id});
        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    public Cursor VRTOVRCGivenFetch(String vaccine_id, String Dose_No) {
        // Maps a default vaccine to its custom copy: vaccine_id is matched against
        // VRC_Vaccines.old_vaccine_id. Dose_No binds first because its placeholder comes first.
        Cursor row = this.mDb.rawQuery("select schedule_id, vaccine_id from vrc_schedule where Dose_No=? and vaccine_id in(select vaccine_id from VRC_Vaccines where old_vaccine_id=?)", new String[]{Dose_No, vaccine_id});

        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    public Cursor VRTOVRCGivenInsert(String strID,String id,String child_id,String givenid) {
        // Runs an INSERT through rawQuery. It copies the VR_Given row whose givenid equals id into
        // VRC_Given, with the new givenid and strID as its schedule_id. The statement only
        // executes when the cursor is first moved, so the moveToFirst below is what performs the
        // copy.
        Cursor row = this.mDb.rawQuery("insert into VRC_Given(givenid, schedule_id, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes)  select ? as givenid, ?, child_id, from_table, given_date, Dose_No, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where givenid=?", new String[]{givenid, strID, id});
        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    public Cursor VRTOVRCSkipInsert(String strID, String vac_id, String id, String user_id, String skip_id) {
        // Same copy pattern for skips: the VR_Skip row with skipid id goes into VRC_Skip with new
        // skipid, schedule_id, vaccine_id and user_id. The values bind in placeholder order
        // (skip_id, strID, vac_id, user_id, id), and the moveToFirst below is what executes it.
        Cursor row = this.mDb.rawQuery("insert into VRC_Skip(skipid, schedule_id, vaccine_id, child_id, from_table, Dose_No, skipdate, skip_notes, user_id) select ?, ?, ?, child_id, from_table, Dose_No, skipdate, skip_notes, ? from VR_Skip where skipid=?",new String[]{skip_id, strID, vac_id, user_id, id});
        if (row != null){
            row.moveToFirst();
        }
        return row;
    }
    public String fetchAllstateidBystateName(String statename) {
        String stateid = "0";
        // Both sides are trimmed and lowercased, so " Kerala " matches "kerala". Returns "0" when
        // no state matches, and only the first match otherwise. A null statename throws before the
        // query runs.
        Cursor row = this.mDb.rawQuery("select stateid from VR_Country_States where ltrim(rtrim(lower(state_name)))=?",new String[]{statename.trim().toLowerCase()});
        if ((row != null) && (row.getCount() != 0))
        {
            row.moveToFirst();
            stateid = row.getString(0);
        }
        row.close();
        return stateid;
    }
    public Cursor fetchAllVaccineCategrybyCountriesState(String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        // Arguments bind as country, state, country, state, one pair for each branch of the union.
        row = this.mDb.rawQuery("select * from VR_Category where catid in (select catid from VR_Vaccines where vaccine_id in (select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0' union select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0'))",new String[]{intCountryID, intStateID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }

    public Cursor fetchAllVaccinesbyCatID(String intCatid,String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        row = this.mDb.rawQuery("select * from VR_Vaccines where catid = ? and vaccine_id in (select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0' union select vaccine_id from VR_Schedule where country_id = ? and stateid = ? and archived='0') ",new String[]{intCatid, intCountryID, intStateID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }
    public Cursor fetchAllVaccineSchedulebyvaccineID(String intVaccineID,String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        // Archived schedules are excluded; only rows with archived='0' come back.
        row = this.mDb.rawQuery("select * from VR_Schedule where vaccine_id = ? and country_id = ? and stateid = ? and archived='0'",new String[]{intVaccineID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }
    public Cursor fetchAllVaccTrigrShdlebyvaccineID(String intVaccineID,String intCountryID,String intStateID)throws SQLException {
        Cursor row = null;
        // No archived filter here; trigger schedules are matched on vaccine, country and state
        // only.
        row = this.mDb.rawQuery("select * from VR_Trigger_Schedule where vaccine_id = ? and country_id = ? and stateid = ?",new String[]{intVaccineID, intCountryID, intStateID});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }

    /**
     * Targets the settings row keyed by vacreminderid; returns false if no row matched.
     */
    public boolean updateCstmSchdl(String stringVacReminderId, String blnCstmSch)
    {
        ContentValues values = new ContentValues();

        // Trimmed, case-insensitive "true" or "1" store 1; any other text stores 0. A null flag
        // throws.
        if(blnCstmSch.toLowerCase().trim().equals("true")) {
            values.put("customsch", "1");
        }else
        if(blnCstmSch.toLowerCase().trim().equals("1")) {
            values.put("customsch", "1");
        }else {
            values.put("customsch", "0");
        }
        return mDb.update("VaccineReminder_Settings", values, " vacreminderid = ?", new String[]{stringVacReminderId}) > 0;
    }

    public boolean updateCstmCntry(String stringVacReminderId, String intCountryId)
    {
        ContentValues values = new ContentValues();

        values.put("customcountry", intCountryId);
        return mDb.update("VaccineReminder_Settings", values, " vacreminderid = ?", new String[]{stringVacReminderId}) > 0;
    }

    public boolean updateCstmState(String stringVacReminderId, String intStateId)
    {
        ContentValues values = new ContentValues();

        values.put("customstate", intStateId);
        return mDb.update("VaccineReminder_Settings", values, " vacreminderid = ?", new String[]{stringVacReminderId}) > 0;
    }
    public Cursor fetchAllVaccinesbyCatID(String intCatid)throws SQLException {
        Cursor row = null;
        row = this.mDb.rawQuery("select * from VR_Vaccines where catid = ?",new String[]{intCatid});
        if (row != null)
        {
            row.moveToFirst();
        }
        return row;
    }
    public boolean UpdateTableOptedPKVRC(String opted_id)
    {
        ContentValues values = new ContentValues();

        values.put("opted_id", opted_id);
        // No where clause, so every row of VRC_PrimaryKeys gets this value. It relies on the table
        // holding the single row seeded by AddKeyRow.
        return mDb.update("VRC_PrimaryKeys", values, null, null) > 0;
    }
    public boolean UpdateTableGivenPKVRC(String givenid)
    {
        ContentValues values = new ContentValues();

        values.put("givenid", givenid);
        return mDb.update("VRC_PrimaryKeys", values, null, null) > 0;
    }
    public boolean UpdateTableSkipPKVRC(String skipid)
    {
        ContentValues values = new ContentValues();

        values.put("skipid", skipid);
        return mDb.update("VRC_PrimaryKeys", values, null, null) > 0;
    }
    public Cursor fetchAllVaccinesByVaccName(String VacName) {
        Cursor mCursor = this.mDb.query("VR_Vaccines", new String[]{"_id", "vaccine_id", "catid", "vaccine_name", "subdate", "status", "Boys_Vaccine", "Girls_Vaccine"}, "vaccine_name = ?", new String[]{String.valueOf(VacName)}, null, null, "vaccine_name COLLATE NOCASE", null);
        if (mCursor != null){
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public void AddArchiveCol(){
        // Default '0' keeps every existing schedule visible to the archived='0' filters used by
        // the fetch methods.
        this.mDb.execSQL("ALTER TABLE VR_Schedule ADD COLUMN archived text DEFAULT '0'");
        this.mDb.execSQL("ALTER TABLE VR_Schedule ADD COLUMN archive_date text DEFAULT '1900-01-01T00:00:00'");
    }
};
