/*
 * Wraps the pedi.db SQLite file with typed reads and writes for three tables: a profile table, a
 * profession-history table and an education-history table. A caller builds the adapter with a
 * Context and calls Open or ReadOpen, which sets the helper and the mDb handle. Only then can it
 * run the fetch, insert, update and delete methods, each of which dereferences mDb, and it
 * finishes with close. Profile writes have no WHERE clause and so apply to every row of the
 * profile table. Profession and education rows are selected by their own id columns. Fetches
 * return cursors already moved to the first row, and getNameSplit is a standalone helper that
 * splits a full name into first and last parts.
 */
package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ProfileDBAdapter {

    // Key Of Profile Table
    //username
    //password
    //email
    //mobile
    //Address
    //city
    //Pincode
    //Country

    public static final String ID = "_Id";
    public static final String Col_userprofid = "userprofid";
    public static final String Col_title = "title";
    public static final String Col_username = "username";
    public static final String Col_password = "password";

    public static final String Col_firstname = "firstname";
    public static final String Col_lastname = "lastname";

    public static final String Col_email = "email";
    public static final String Col_mobno = "mobno";
    public static final String Col_speciality = "speciality";
    public static final String Col_address = "address";
    /**
     * Used as a column of both the profile table and the profession table, so changing this string
     * changes the column looked up in both.
     */
    public static final String Col_city = "city";

    public static final String Col_pin = "pin";
    public static final String Col_country = "country";
    public static final String Col_country_code = "country_code";
    public static final String Col_mobile_verify = "mobile_verify";
    public static final String Col_email_verify = "email_verify";
    public static final String Col_dob = "dob";
    public static final String Col_profile_image = "profile_image";
    public static final String Col_parent = "parent";
    public static final String Col_table = "utable";

    public static final String Col_profession = "profession";
    public static final String Col_state = "state";
    public static final String Col_doctorregno = "doctorregno";

    /**
     * This column and the month, year, subdate and status columns below are shared by the
     * profession and education tables, which is why one set of constants serves both.
     */
    public static final String Col_vac_useremail = "vac_useremail";
    public static final String Col_vacuser_eduid = "vacuser_eduid";
    public static final String Col_degree = "degree";
    public static final String Col_scholorcolegename = "scholorcolegename";
    public static final String Col_description = "description";
    public static final String Col_month_from = "month_from";
    public static final String Col_month_to = "month_to";
    public static final String Col_year_from = "year_from";
    public static final String Col_year_to = "year_to";
    public static final String Col_subdate = "subdate";
    public static final String Col_status = "status";

    public static final String Col_vacuser_profesionid = "vacuser_profesionid";
    public static final String Col_orgorhospname = "orgorhospname";
    public static final String Col_designation = "designation";
    public static final String Col_other_details = "other_details";


    private static final String TAG = "ProfileDBAdapter";

    // DataBase info
    private static final String DATABASE_NAME = "pedi.db";
    /**
     * TABLE1 is the profile table, TABLE2 the profession table and TABLE3 the education table; all
     * three live in the one pedi.db file.
     */
    private static final String DATABASE_TABLE1 = "my_ped_profile";
    private static final String DATABASE_TABLE2 = "Vaccine_User_Profession";
    private static final String DATABASE_TABLE3 = "Vaccine_User_Education";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing file at its next open.
     */
    private static final int DATABESE_VERSION = 1;

    /**
     * Both stay null until Open or ReadOpen runs; every data method and close dereference them.
     */
    private DataBaseHelper mDbhelper;
    private SQLiteDatabase mDb;

    /**
     * onCreate creates no tables, so the queries in this class work only on a pedi.db whose tables
     * already exist, such as the file ProfileManager copies from assets under the same name.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper {
        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            // Delegating to the empty onCreate leaves the schema and rows as they are; only the
            // log line results.
            onCreate(db);
        }
    }

    /**
     * Kept so that each open call can build a new helper.
     */
    private final Context mCtx;

    public ProfileDBAdapter(Context ctx)
    {
        this.mCtx=ctx;
    }

    /**
     * Each call builds a fresh helper and replaces mDbhelper and mDb without closing the earlier
     * ones; returning this lets a caller chain new ProfileDBAdapter(ctx).Open().
     */
    public ProfileDBAdapter Open() throws SQLException {
        mDbhelper=new DataBaseHelper(mCtx);
        mDb=mDbhelper.getWritableDatabase();
        return this;
    }

    /**
     * Same as Open except that it asks SQLiteOpenHelper for a readable handle, so writes after
     * this call work only if that handle turns out to be writable.
     */
    public ProfileDBAdapter ReadOpen() throws SQLException {
        mDbhelper=new DataBaseHelper(mCtx);
        mDb=mDbhelper.getReadableDatabase();
        return this;
    }

    public void close()
    {
        // Throws NullPointerException if neither open call ran, because mDbhelper is still null;
        // after this the database that mDb refers to is closed.
        mDbhelper.close();
    }

    //select query
    public Cursor fetchallProfileDetails()
    {
        // Callers reading by index depend on this order of 24 columns, for example index 22 is
        // firstname and 23 is lastname; on a table that lacks those two columns, which
        // AddFirstLastName adds, the query throws.
        Cursor mCursor=mDb.query(DATABASE_TABLE1, new String[]{ID,Col_userprofid,Col_title,Col_username,Col_password,Col_email,Col_mobno,Col_speciality,Col_address,Col_city,
                        Col_pin,Col_country,Col_country_code,Col_mobile_verify,Col_email_verify,Col_dob,Col_profile_image,Col_parent,
                        Col_table,Col_profession,Col_state,Col_doctorregno,Col_firstname,Col_lastname},
                null, null, null,null, null);
        // The cursor is returned on its first row, so a caller's do/while loop reads that row
        // first, while a loop that starts with moveToNext skips it; on an empty table moveToFirst
        // returns false and the cursor has no current row.
        if(mCursor!=null){
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Writes one new profile row from 23 string values, and a null argument stores NULL in that
     * column.
     */
    public long insertDetailData(String userprofid,
                                 String title,
                                 String username,
                                 String password,
                                 String email,
                                 String mobno,
                                 String speciality,
                                 String address,
                                 String city,
                                 String pin,
                                 String country,
                                 String country_code,
                                 String mobile_verify,
                                 String email_verify,
                                 String dob,
                                 String profile_image,
                                 String parent,
                                 String table,
                                 String profession,
                                 String state,
                                 String doctorregno,
                                 String firstname,
                                 String lastname) {

        ContentValues event = new ContentValues();
        event.put(Col_userprofid,userprofid);
        event.put(Col_title,title);
        event.put(Col_username, username);
        event.put(Col_password,password);
        event.put(Col_email,email);
        event.put(Col_mobno,mobno);
        event.put(Col_speciality,speciality);
        event.put(Col_address,address);
        event.put(Col_city,city);
        event.put(Col_username,username);
        event.put(Col_pin,pin);
        event.put(Col_country,country);

        event.put(Col_country_code,country_code);
        event.put(Col_mobile_verify,mobile_verify);
        event.put(Col_email_verify,email_verify);
        event.put(Col_dob,dob);
        event.put(Col_profile_image,profile_image);
        event.put(Col_parent,parent);
        event.put(Col_table,table);
        event.put(Col_profession,profession);
        event.put(Col_state,state);
        event.put(Col_doctorregno,doctorregno);
        event.put(Col_firstname,firstname);
        event.put(Col_lastname,lastname);

        // Returns the new row ID, or -1 when SQLite rejects the insert.
        return mDb.insert(DATABASE_TABLE1, null, event);
    }

    /**
     * Overwrites all 23 profile columns; with no WHERE clause every row of the profile table
     * receives the same values.
     */
    public boolean updateLoginDetails(String userprofid,
                                      String title,
                                      String username,
                                      String password,
                                      String email,
                                      String mobno,
                                      String speciality,
                                      String address,
                                      String city,
                                      String pin,
                                      String country,
                                      String country_code,
                                      String mobile_verify,
                                      String email_verify,
                                      String dob,
                                      String profile_image,
                                      String parent,
                                      String table,
                                      String profession,
                                      String state,
                                      String doctorregno,
                                      String firstname,
                                      String lastname)
    {
        ContentValues event = new ContentValues();
        event.put(Col_userprofid,userprofid);
        event.put(Col_title,title);
        event.put(Col_username, username);
        event.put(Col_password,password);
        event.put(Col_email,email);
        event.put(Col_mobno,mobno);
        event.put(Col_speciality,speciality);
        event.put(Col_address,address);
        event.put(Col_city,city);
        event.put(Col_username,username);
        event.put(Col_pin,pin);
        event.put(Col_country,country);

        event.put(Col_country_code,country_code);
        event.put(Col_mobile_verify,mobile_verify);
        event.put(Col_email_verify,email_verify);
        event.put(Col_dob,dob);
        event.put(Col_profile_image,profile_image);
        event.put(Col_parent,parent);
        event.put(Col_table,table);
        event.put(Col_profession,profession);
        event.put(Col_state,state);
        event.put(Col_doctorregno,doctorregno);
        event.put(Col_firstname,firstname);
        event.put(Col_lastname,lastname);

        // True only if at least one row changed, so on an empty table it returns false and nothing
        // is written; insertDetailData is the path that creates the row.
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    /**
     * Sets ten of the profile columns and leaves the others, such as password, address and the
     * verify flags, as they were in every row.
     */
    public boolean updateProfileDetails(String userprofid,
                                      String title,
                                      String username,
                                      String email,
                                      String mobno,
                                      String country_code,
                                      String dob,
                                      String profile_image,String firstname,String lastname)
    {
        ContentValues event = new ContentValues();
        event.put(Col_userprofid,userprofid);
        event.put(Col_title,title);
        event.put(Col_username, username);
        event.put(Col_email,email);
        event.put(Col_mobno,mobno);

        event.put(Col_country_code,country_code);
        event.put(Col_dob,dob);
        event.put(Col_profile_image,profile_image);
        event.put(Col_firstname,firstname);
        event.put(Col_lastname,lastname);

        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    /**
     * Touches only the two name columns, which must exist, as after AddFirstLastName.
     */
    public boolean updateProfilefirstlastname(String firstname,String lastname)
    {
        ContentValues event = new ContentValues();

        event.put(Col_firstname,firstname);
        event.put(Col_lastname,lastname);

        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    /**
     * Updates the id and the three professional columns in every profile row; false on an empty
     * table.
     */
    public boolean updateProfessionalDetails(String userprofid,String profession,String speciality,String doctorregno)
    {
        ContentValues event = new ContentValues();
        event.put(Col_userprofid,userprofid);
        event.put(Col_profession,profession);
        event.put(Col_speciality,speciality);
        event.put(Col_doctorregno,doctorregno);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    /**
     * The parameter order puts state before city, unlike the order of the puts below, so callers
     * must pass state as the third argument.
     */
    public boolean updateGeographicDetails(String userprofid,String address,String state,String city,String pin,String country)
    {
        ContentValues event = new ContentValues();
        event.put(Col_userprofid,userprofid);
        event.put(Col_address,address);
        event.put(Col_city,city);

        event.put(Col_pin,pin);
        event.put(Col_country,country);

        event.put(Col_state,state);

        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    /**
     * This and the single-column updates below share one pattern: one column, every profile row,
     * true only if at least one row exists to change.
     */
    public boolean updatePassword(String password_new)
    {
        ContentValues event = new ContentValues();
        event.put(Col_password,password_new);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    public boolean updateEmailVerify(String email_verify)
    {
        ContentValues event = new ContentValues();
        event.put(Col_email_verify,email_verify);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    public boolean updateEmail(String email)
    {
        ContentValues event = new ContentValues();
        event.put(Col_email,email);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    public boolean updateMobile(String mobileno)
    {
        ContentValues event = new ContentValues();
        event.put(Col_mobno,mobileno);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    /**
     * Writing code and number in one UPDATE makes both change together or not at all.
     */
    public boolean updateMobileandcode(String country_code,String mobileno)
    {
        ContentValues event = new ContentValues();

        event.put(Col_country_code,country_code);

        event.put(Col_mobno,mobileno);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;

    }

    public boolean updateMobileCode(String country_code)
    {
        ContentValues event = new ContentValues();

        event.put(Col_country_code,country_code);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }



    public boolean updateMobileVerify(String mobile_verifyno)
    {
        ContentValues event = new ContentValues();
        event.put(Col_mobile_verify,mobile_verifyno);
        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }


    /**
     * True only when rows were actually removed; false on an already empty table.
     */
    public boolean deleteAllProfile() {
        return mDb.delete(DATABASE_TABLE1,null,null)>0;
    }

    public Cursor fetchallProfessionDetails()
    {
        // Same first-row cursor contract as fetchallProfileDetails; here Col_city names the
        // profession table's own city column.
        Cursor mCursor=mDb.query(DATABASE_TABLE2, new String[]{ID,Col_vacuser_profesionid,Col_vac_useremail,Col_orgorhospname,Col_designation,Col_city,
                        Col_other_details,Col_month_from,Col_month_to,Col_year_from,Col_year_to,Col_subdate,Col_status},
                null, null, null,null, null);
        if(mCursor!=null){
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    public Cursor fetchallProfessionDetailsByProfessionID(String vacuser_profesionid)
    {
        // The id is bound as a parameter; String.valueOf turns a null id into the text "null",
        // which matches only rows storing that text.
        Cursor mCursor=mDb.query(DATABASE_TABLE2, new String[]{ID,Col_vacuser_profesionid,Col_vac_useremail,Col_orgorhospname,Col_designation,Col_city,
                        Col_other_details,Col_month_from,Col_month_to,Col_year_from,Col_year_to,Col_subdate,Col_status},
                Col_vacuser_profesionid+"=?", new String[]{String.valueOf(vacuser_profesionid)}, null,null, null);
        if(mCursor!=null){
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    /**
     * Nothing here checks for an existing row with the same profession id, so two calls with one
     * id insert two rows unless the table schema forbids it.
     */
    public long insertProfessionData(String vacuser_profesionid,
                                 String vac_useremail,
                                 String orgorhospname,
                                 String designation,
                                 String city,
                                 String other_details,
                                 String month_from,
                                 String month_to,
                                 String year_from,
                                 String year_to,
                                 String subdate,
                                 String status) {

        ContentValues event = new ContentValues();
        event.put(Col_vacuser_profesionid,vacuser_profesionid);
        event.put(Col_vac_useremail,vac_useremail);
        event.put(Col_orgorhospname,orgorhospname);
        event.put(Col_designation,designation);
        event.put(Col_city,city);
        event.put(Col_other_details,other_details);
        event.put(Col_month_from,month_from);
        event.put(Col_month_to,month_to);
        event.put(Col_year_from,year_from);
        event.put(Col_year_to,year_to);
        event.put(Col_subdate,subdate);
        event.put(Col_status,status);

        // Returns the new row ID, or -1 when SQLite rejects the insert.
        return mDb.insert(DATABASE_TABLE2, null, event);
    }

    /**
     * The profession id selects the row and is not itself rewritten, so a row cannot be given a
     * new id through this method.
     */
    public boolean updateProfessionData(String vacuser_profesionid,
                                        String vac_useremail,
                                        String orgorhospname,
                                        String designation,
                                        String city,
                                        String other_details,
                                        String month_from,
                                        String month_to,
                                        String year_from,
                                        String year_to,
                                        String subdate,
                                        String status
    ) {

        ContentValues event = new ContentValues();

        event.put(Col_vac_useremail,vac_useremail);
        event.put(Col_orgorhospname,orgorhospname);
        event.put(Col_designation,designation);
        event.put(Col_city,city);
        event.put(Col_other_details,other_details);
        event.put(Col_month_from,month_from);
        event.put(Col_month_to,month_to);
        event.put(Col_year_from,year_from);
        event.put(Col_year_to,year_to);
        event.put(Col_subdate,subdate);
        event.put(Col_status,status);

        // False when no row has that id, which lets a caller fall back to insertProfessionData.
        return mDb.update(DATABASE_TABLE2, event, Col_vacuser_profesionid+"=?", new String[]{String.valueOf(vacuser_profesionid)}) > 0;
    }

    public boolean deleteAllProfessions() {
        // Clears the whole profession table; true only if at least one row was removed.
        return mDb.delete(DATABASE_TABLE2,null,null)>0;
    }

    public boolean deleteProfessionByProfessionID(String vacuser_profesionid) {
        // Removes every row with this id, so duplicate rows sharing the id all go.
        return mDb.delete(DATABASE_TABLE2,Col_vacuser_profesionid+"=?",new String[]{String.valueOf(vacuser_profesionid)})>0;
    }

    /**
     * Keeps only the listed profession ids and deletes every other row; for example "'p1','p2'"
     * becomes the clause "vacuser_profesionid not in(?,?)" with arguments p1 and p2. Rows whose id
     * is NULL are not deleted, since NOT IN on a NULL value is not true in SQL. Passing null
     * throws NullPointerException inside splitIdList.
     */
    public boolean deleteProfessionByProfessionNotID(String vacuser_profesionid) {
        String[] ids = splitIdList(vacuser_profesionid);
        return mDb.delete(DATABASE_TABLE2,Col_vacuser_profesionid+" not in("+placeholders(ids.length)+")",ids)>0;
    }

    /**
     * Turns a comma-separated list, with or without SQL-style single quotes, into bare values; for
     * example "'a', 'b''c',,d" splits into "'a'", " 'b''c'", "" and "d", which yield a, b'c and d,
     * while the empty part is dropped.
     */
    private static String[] splitIdList(String idList) {
        ArrayList<String> values = new ArrayList<>();
        for (String part : idList.split(",")) {
            String value = part.trim();
            // The length check keeps a lone quote character from reaching substring(1, 0), which
            // would throw; replace turns a doubled quote back into one.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            // Dropping empty parts means stray or trailing commas add no placeholder; an empty
            // input gives zero ids and the clause "not in()" with no arguments.
            if (value.length() > 0) {
                values.add(value);
            }
        }
        return values.toArray(new String[0]);
    }

    /**
     * Builds one question mark per value, joined by commas, so the count always matches the
     * argument array; for example 3 gives "?,?,?" and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }


    public Cursor fetchallEducationDetails()
    {
        // Same first-row cursor contract as the other fetches, over the education table's twelve
        // columns in this order.
        Cursor mCursor=mDb.query(DATABASE_TABLE3, new String[]{ID,Col_vacuser_eduid,Col_vac_useremail,Col_scholorcolegename,Col_degree,
                        Col_description,Col_month_from,Col_month_to,Col_year_from,Col_year_to,Col_subdate,Col_status},
                null, null, null,null, null);
        if(mCursor!=null){
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    public Cursor fetchallEducationDetailsByEduID(String vacuser_eduid)
    {
        // String.valueOf turns a null id into the text "null", so such a call matches only rows
        // storing that text.
        Cursor mCursor=mDb.query(DATABASE_TABLE3, new String[]{ID,Col_vacuser_eduid,Col_vac_useremail,Col_scholorcolegename,Col_degree,
                        Col_description,Col_month_from,Col_month_to,Col_year_from,Col_year_to,Col_subdate,Col_status},
                Col_vacuser_eduid+"=?", new String[]{String.valueOf(vacuser_eduid)}, null,null, null);
        if(mCursor!=null){
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * As with professions, no check for an existing education id is made here, so repeated calls
     * with one id add repeated rows unless the schema forbids it.
     */
    public long insertEducationData(String vacuser_eduid,
                                 String vac_useremail,
                                 String scholorcolegename,
                                 String degree,
                                 String description,
                                 String month_from,
                                 String month_to,
                                 String year_from,
                                 String year_to,
                                 String subdate,
                                 String status) {

        ContentValues event = new ContentValues();
        event.put(Col_vacuser_eduid,vacuser_eduid);
        event.put(Col_vac_useremail,vac_useremail);
        event.put(Col_scholorcolegename,scholorcolegename);
        event.put(Col_degree,degree);
        event.put(Col_description,description);
        event.put(Col_month_from,month_from);
        event.put(Col_month_to,month_to);
        event.put(Col_year_from,year_from);
        event.put(Col_year_to,year_to);
        event.put(Col_subdate,subdate);
        event.put(Col_status,status);

        // Returns the new row ID, or -1 on failure.
        return mDb.insert(DATABASE_TABLE3, null, event);
    }

    /**
     * The education id is only the row selector and is never written here.
     */
    public boolean updateEducationData(String vacuser_eduid,
                                        String vac_useremail,
                                        String scholorcolegename,
                                        String degree,
                                        String description,
                                        String month_from,
                                        String month_to,
                                        String year_from,
                                        String year_to,
                                        String subdate,
                                        String status
    ) {

        ContentValues event = new ContentValues();

        event.put(Col_vac_useremail,vac_useremail);
        event.put(Col_scholorcolegename,scholorcolegename);
        event.put(Col_degree,degree);
        event.put(Col_description,description);
        event.put(Col_month_from,month_from);
        event.put(Col_month_to,month_to);
        event.put(Col_year_from,year_from);
        event.put(Col_year_to,year_to);
        event.put(Col_subdate,subdate);
        event.put(Col_status,status);

        // False when no row has that id, so callers can insert instead.
        return mDb.update(DATABASE_TABLE3, event, Col_vacuser_eduid+"=?", new String[]{String.valueOf(vacuser_eduid)}) > 0;
    }

    /**
     * Sets thirteen profile columns in every profile row and leaves password, dob, address, state,
     * pin, the verify flags and the remaining columns unchanged.
     */
    public boolean updateNewProfileDetails(String userprofid,
                                        String title,
                                        String username,
                                        String email,
                                        String mobno,
                                        String country_code,
                                        String profile_image,
                                        String speciality,
                                        String profession,
                                        String city,
                                        String country,
                                        String firstname,
                                        String lastname)
    {
        ContentValues event = new ContentValues();
        event.put(Col_userprofid,userprofid);
        event.put(Col_title,title);
        event.put(Col_username, username);
        event.put(Col_email,email);
        event.put(Col_mobno,mobno);

        event.put(Col_country_code,country_code);

        event.put(Col_profile_image,profile_image);
        event.put(Col_speciality,speciality);
        event.put(Col_profession,profession);


        event.put(Col_city,city);

        event.put(Col_country,country);

        event.put(Col_firstname,firstname);
        event.put(Col_lastname,lastname);

        return mDb.update(DATABASE_TABLE1, event, null, null)>0;
    }

    public boolean deleteAllEducations() {
        // Clears the education table; true only if at least one row was removed.
        return mDb.delete(DATABASE_TABLE3,null,null)>0;
    }

    public boolean deleteEducationByEducationID(String vacuser_educationid) {
        // Removes every education row carrying this id.
        return mDb.delete(DATABASE_TABLE3,Col_vacuser_eduid+"=?",new String[]{String.valueOf(vacuser_educationid)})>0;
    }

    /**
     * Keeps only the listed education ids, parsed as in splitIdList, and deletes all other rows;
     * "'e1'" gives "vacuser_eduid not in (?)" with argument e1.
     */
    public boolean deleteEducationByEducationNotID(String vacuser_educationid) {
        String[] ids = splitIdList(vacuser_educationid);
        return mDb.delete(DATABASE_TABLE3,Col_vacuser_eduid+" not in ("+placeholders(ids.length)+")",ids)>0;
    }

    public void RenameTable(){
        // Square brackets quote identifiers in SQLite; execSQL throws SQLException if no table
        // named profile exists or my_ped_profile already does.
        mDb.execSQL("ALTER TABLE [profile] RENAME TO [my_ped_profile];");
    }

    /**
     * Each ALTER sits in its own try so a failure on the first, for example because firstname
     * already exists, still lets the second run; existing rows get an empty string in the new
     * columns, and repeated calls only print stack traces.
     */
    public void AddFirstLastName(){
        try{
            mDb.execSQL("ALTER TABLE "+DATABASE_TABLE1+" ADD COLUMN "+Col_firstname+" text DEFAULT ''");
        }catch (Exception e) {
            e.printStackTrace();
        }

        try{
            mDb.execSQL("ALTER TABLE "+DATABASE_TABLE1+" ADD COLUMN "+Col_lastname+" text DEFAULT ''");
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a two-element list with the first name at index 0 and the last name at index 1; the
     * final space-separated word is the last name and all earlier words form the first name, so "x
     * y z" gives "x y" and "z". A null name throws NullPointerException.
     */
    public  static  ArrayList getNameSplit(String fullname){
        String name[] = fullname.split(" ");
        String first_name="";
        String last_name="";
        ArrayList names=new ArrayList<>();

        if (name.length >= 2) {
            for (int i = 0; i < name.length-1; i++) {

                // Words after the first are rejoined with single spaces; a double space yields an
                // empty word, so "x  y z" gives the first name "x " plus the word y, that is "x
                // y".
                first_name=first_name+(i > 0 ? " " : "")+name[i].toString();
            }
            last_name = name[name.length - 1];
        }else{
            // a single word is kept whole as the last name
            first_name="";
            // With no space, or only trailing spaces that split drops, the whole input string,
            // spaces included, is kept; an empty name gives two empty strings.
            last_name=fullname;
        }
        names.add(first_name);
        names.add(last_name);
        return names;
    }
}
