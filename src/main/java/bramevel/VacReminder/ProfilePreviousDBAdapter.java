package bramevel.VacReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * This class is the controller for the database of table name "my_ped_profile"
 * 
 */
public class ProfilePreviousDBAdapter {
	/**
	 * Works on the file my_profile.db that ProfilePreviousManager copies from assets.
	 * DataBaseHelper.onCreate makes no tables, so every method here needs that file, with its
	 * tables, in place before Open is called.
	 */
	private static final String TAG = "ProfileDBAdapter";
	/**
	 * SQLite column names are case-insensitive, so "_Id" matches a column declared as _id.
	 */
	public static final String ID = "_Id";
	public static final String Col_table = "utable";
	public static final String Col_userprofid = "userprofid";
	public static final String Col_title = "title";
	public static final String Col_username = "username";
	public static final String Col_password = "password";
	public static final String Col_email = "email";
	public static final String Col_mobno = "mobno";
	public static final String Col_parent = "parent";
	public static final String Col_email_verify = "email_verify";
	public static final String Col_mobile_verify = "mobile_verify";
	public static final String Col_profession = "profession";
	public static final String Col_speciality = "speciality";
	public static final String Col_address = "address";
	public static final String Col_state = "state";
	public static final String Col_city = "city";
	public static final String Col_pin = "pin";
	public static final String Col_country = "country";
	public static final String Col_dob = "dob";
	public static final String Col_country_code = "country_code";
	public static final String Col_profile_image = "profile_image";

	public static final String Col_doctorregno = "doctorregno";

	private static final String DATABASE_TABLE1 = "my_ped_profile";

	// Columns for TABLE : Vaccine_User_Profession
	public static final String Col_vacuser_profesionid = "vacuser_profesionid";
	/**
	 * Shared between the profession and education tables. Col_city is also used by both
	 * my_ped_profile and Vaccine_User_Profession.
	 */
	public static final String Col_vac_useremail = "vac_useremail";
	public static final String Col_orgorhospname = "orgorhospname";
	public static final String Col_designation = "designation";
	public static final String Col_other_details = "other_details";
	public static final String Col_month_from = "month_from";
	public static final String Col_month_to = "month_to";
	public static final String Col_year_from = "year_from";
	public static final String Col_year_to = "year_to";
	public static final String Col_subdate = "subdate";
	public static final String Col_status = "status";

	// TABLE : Vaccine_User_Profession
	private static final String DATABASE_TABLE2 = "Vaccine_User_Profession";

	// Columns for TABLE : Vaccine_User_Education (shared ones are declared above)
	public static final String Col_vacuser_eduid = "vacuser_eduid";
	public static final String Col_scholorcolegename = "scholorcolegename";
	public static final String Col_degree = "degree";
	public static final String Col_description = "description";

	// TABLE : Vaccine_User_Education
	private static final String DATABASE_TABLE3 = "Vaccine_User_Education";

	/**
	 * Must name the same file as ProfilePreviousManager.DB_NAME, or the adapter opens a different,
	 * empty database.
	 */
	private static final String DATABASE_NAME = "my_profile.db";
	/**
	 * Keep equal to ProfilePreviousManager.DB_Version. Both helpers open my_profile.db, and
	 * SQLiteOpenHelper compares this number with the file's stored version. A higher number
	 * triggers onUpgrade. A lower one makes the default onDowngrade throw.
	 */
	private static final int DATABESE_VERSION = 1;
	private final Context mCtx;
	private ProfilePreviousDBAdapter.DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	public ProfilePreviousDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Opens the Database with Both Read Write Modes
	 * 
	 * @return
	 * @throws SQLException
	 */
	public ProfilePreviousDBAdapter Open() throws SQLException {
		// Open or ReadOpen must run before any other method. Until then mDb is null and every
		// query or write throws NullPointerException.
		mDbhelper = new ProfilePreviousDBAdapter.DataBaseHelper(this.mCtx);
		mDb = mDbhelper.getWritableDatabase();

		return this;
	}

	/**
	 * Opens the Database with Only Read Mode
	 * 
	 * @return
	 * @throws SQLException
	 */
	public ProfilePreviousDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new ProfilePreviousDBAdapter.DataBaseHelper(this.mCtx);
		// getReadableDatabase normally returns the same read-write handle as getWritableDatabase,
		// so writes after ReadOpen still go through. It falls back to read-only only when the file
		// can't be opened for writing.
		mDb = mDbhelper.getReadableDatabase();

		return this;
	}

	/**
	 * To Close the database
	 */
	public void close() {
		// Throws NullPointerException if neither Open nor ReadOpen ran first.
		mDbhelper.close();
	}

	// *************************************************************************************
	// * Code for the "Profile Details" & "Profession" & "Education of Doctor"
	// *************************************************************************************
	/**
	 * 1. BRANCH : PROFILE
	 */
	/**
	 * This will fetch all the data from the database Table name
	 * "my_ped_profile"
	 * 
	 * @return
	 */
	public Cursor fetchallProfileDetails() {
		// The returned cursor is already on its first row. On an empty table moveToFirst returns
		// false and getCount is 0, so check before reading columns. The caller owns the cursor and
		// must close it.
		Cursor mCursor = mDb
				.query(DATABASE_TABLE1,
						new String[] { ID, Col_userprofid, Col_title,
								Col_username, Col_password, Col_email,
								Col_mobno, Col_speciality, Col_address,
								Col_city, Col_pin, Col_country,
								Col_country_code, Col_mobile_verify,
								Col_email_verify, Col_dob, Col_profile_image,
								Col_parent, Col_table, Col_profession,
								Col_state, Col_doctorregno }, null, null,
						null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * This will insert a new Record in Table name "my_ped_profile" with the
	 * following parameters
	 * 
	 * @return
	 */
	public long insertDetailData(String userprofid, String title,
			String username, String password, String email, String mobno,
			String speciality, String address, String city, String pin,
			String country, String country_code, String mobile_verify,
			String email_verify, String dob, String profile_image,
			String parent, String table, String profession, String state,
			String doctornumber) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_userprofid, userprofid);
		initialValues.put(Col_title, title);
		initialValues.put(Col_username, username);
		initialValues.put(Col_password, password);
		initialValues.put(Col_email, email);
		initialValues.put(Col_mobno, mobno);
		initialValues.put(Col_speciality, speciality);
		initialValues.put(Col_address, address);
		initialValues.put(Col_city, city);

		initialValues.put(Col_username, username);

		initialValues.put(Col_pin, pin);
		initialValues.put(Col_country, country);
		initialValues.put(Col_country_code, country_code);
		initialValues.put(Col_mobile_verify, mobile_verify);
		initialValues.put(Col_email_verify, email_verify);

		initialValues.put(Col_dob, dob);
		initialValues.put(Col_profile_image, profile_image);
		initialValues.put(Col_parent, parent);
		initialValues.put(Col_table, table);
		initialValues.put(Col_profession, profession);
		initialValues.put(Col_state, state);
		initialValues.put(Col_doctorregno, doctornumber);

		// Returns the new row id, or -1 when the insert fails; SQLiteDatabase.insert reports the
		// failure this way rather than throwing.
		return mDb.insert(DATABASE_TABLE1, null, initialValues);
	}

	/**
	 * There is no WHERE clause, so every row of my_ped_profile is overwritten with these values.
	 * On an empty table nothing is written and false comes back, so a row must be inserted first.
	 */
	public boolean updateLoginDetails(String userprofid, String title,
			String username, String password, String email, String mobno,
			String speciality, String address, String city, String pin,
			String country, String country_code, String mobile_verify,
			String email_verify, String dob, String profile_image,
			String parent, String table, String profession, String state,
			String doctornumber) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_userprofid, userprofid);
		initialValues.put(Col_title, title);
		initialValues.put(Col_username, username);
		initialValues.put(Col_password, password);
		initialValues.put(Col_email, email);
		initialValues.put(Col_mobno, mobno);
		initialValues.put(Col_speciality, speciality);
		initialValues.put(Col_address, address);
		initialValues.put(Col_city, city);

		initialValues.put(Col_username, username);

		initialValues.put(Col_pin, pin);
		initialValues.put(Col_country, country);
		initialValues.put(Col_country_code, country_code);
		initialValues.put(Col_mobile_verify, mobile_verify);
		initialValues.put(Col_email_verify, email_verify);

		initialValues.put(Col_dob, dob);
		initialValues.put(Col_profile_image, profile_image);
		initialValues.put(Col_parent, parent);
		initialValues.put(Col_table, table);
		initialValues.put(Col_profession, profession);
		initialValues.put(Col_state, state);
		initialValues.put(Col_doctorregno, doctornumber);

		return mDb.update(DATABASE_TABLE1, initialValues, null, null) > 0;
	}

	/**
	 * This will update Records in "my_ped_profile" table with the following
	 * conditions
	 * 
	 * @return
	 */
	public boolean updateProfileDetails(String userprofid, String title,
			String username, String email, String mobno, String country_code,
			String dob, String profile_image) {
		// Only the columns put here change. Password, verification flags, address and professional
		// columns keep their stored values. This applies to all rows, as above.
		ContentValues args = new ContentValues();
		args.put(Col_userprofid, userprofid);
		args.put(Col_title, title);
		args.put(Col_username, username);
		args.put(Col_email, email);
		args.put(Col_mobno, mobno);
		args.put(Col_country_code, country_code);
		args.put(Col_dob, dob);
		args.put(Col_profile_image, profile_image);
		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	/**
	 * @param profession
	 * @param speciality
	 * @param doctornumber
	 * @return
	 */
	public boolean updateProfessionalDetails(String userprofid,
			String profession, String speciality, String doctornumber) {
		// Leaves the other columns unchanged and, with no WHERE clause, writes to every row.
		ContentValues args = new ContentValues();
		args.put(Col_userprofid, userprofid);
		args.put(Col_profession, profession);
		args.put(Col_speciality, speciality);
		args.put(Col_doctorregno, doctornumber);

		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	public boolean updateGeographicDetails(String userprofid, String address,
			String state, String city, String pin, String country) {
		ContentValues args = new ContentValues();
		args.put(Col_userprofid, userprofid);
		args.put(Col_address, address);
		args.put(Col_city, city);
		args.put(Col_pin, pin);
		args.put(Col_country, country);
		args.put(Col_state, state);

		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	/**
	 * This and the single-column updates below have no WHERE clause. Every row gets the value, and
	 * false means the table had no row to change.
	 */
	public boolean updatePassword(String password) {
		ContentValues args = new ContentValues();
		args.put(Col_password, password);
		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	public boolean updateEmailVerify(String email_verify) {
		ContentValues args = new ContentValues();
		args.put(Col_email_verify, email_verify);
		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	public boolean updateEmail(String email) {
		ContentValues args = new ContentValues();
		args.put(Col_email, email);
		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	public boolean updateMobile(String mobno) {
		ContentValues args = new ContentValues();
		args.put(Col_mobno, mobno);
		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	public boolean updateMobileVerify(String mobile_verify) {
		ContentValues args = new ContentValues();
		args.put(Col_mobile_verify, mobile_verify);
		return mDb.update(DATABASE_TABLE1, args, null, null) > 0;
	}

	/**
	 * This will delete all Records in "my_ped_profile" table
	 * 
	 * @return
	 */
	public boolean deleteAllProfile() {
		return mDb.delete(DATABASE_TABLE1, null, null) > 0;
	}

	/**
	 * 2. BRANCH :PROFESSION
	 */

	/**
	 * This will fetch all the data from the database Table name
	 * "Vaccine_User_Profession"
	 * 
	 * @return
	 */
	public Cursor fetchallProfessionDetails() {

		Cursor mCursor = mDb
				.query(DATABASE_TABLE2,
						new String[] { ID, Col_vacuser_profesionid,
								Col_vac_useremail, Col_orgorhospname,
								Col_designation, Col_city, Col_other_details,
								Col_month_from, Col_month_to, Col_year_from,
								Col_year_to, Col_subdate, Col_status }, null,
						null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * This will fetch all the data from the database Table name
	 * "Vaccine_User_Profession" for a particular profession id
	 * 
	 * @param userprofessionid
	 * @return
	 */

	public Cursor fetchallProfessionDetailsByProfessionID(
			String userprofessionid) {
		// The id is bound as a ? argument, not pasted into the SQL. String.valueOf on a null id
		// yields the text "null", so a null argument matches no row unless one stores that text.
		Cursor mCursor = mDb
				.query(DATABASE_TABLE2,
						new String[] { ID, Col_vacuser_profesionid,
								Col_vac_useremail, Col_orgorhospname,
								Col_designation, Col_city, Col_other_details,
								Col_month_from, Col_month_to, Col_year_from,
								Col_year_to, Col_subdate, Col_status },
						Col_vacuser_profesionid + "=?",
						new String[] { String.valueOf(userprofessionid) },
						null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * This will insert a new Record in Table name "Vaccine_User_Profession"
	 * with the following parameters
	 * 
	 * @param userprofessionid
	 * @param useremail
	 * @param orgorhospname
	 * @param designation
	 * @param city
	 * @param otherdetails
	 * @param monthfrom
	 * @param monthto
	 * @param yearfrom
	 * @param yearto
	 * @param subdate
	 * @param status
	 * @return
	 */
	public long insertProfessionData(String userprofessionid,
			String useremail, String orgorhospname, String designation,
			String city, String otherdetails, String monthfrom,
			String monthto, String yearfrom, String yearto, String subdate,
			String status) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_vacuser_profesionid, userprofessionid);
		initialValues.put(Col_vac_useremail, useremail);
		initialValues.put(Col_orgorhospname, orgorhospname);
		initialValues.put(Col_designation, designation);
		initialValues.put(Col_city, city);
		initialValues.put(Col_other_details, otherdetails);
		initialValues.put(Col_month_from, monthfrom);
		initialValues.put(Col_month_to, monthto);
		initialValues.put(Col_year_from, yearfrom);
		initialValues.put(Col_year_to, yearto);
		initialValues.put(Col_subdate, subdate);
		initialValues.put(Col_status, status);

		// Returns the new row id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE2, null, initialValues);
	}

	/**
	 * This will update Records in "Vaccine_User_Profession" table with the
	 * given profession id
	 * 
	 * @param userprofessionid
	 * @param useremail
	 * @param orgorhospname
	 * @param designation
	 * @param city
	 * @param otherdetails
	 * @param monthfrom
	 * @param monthto
	 * @param yearfrom
	 * @param yearto
	 * @param subdate
	 * @param status
	 * @return
	 */
	public boolean updateProfessionData(String userprofessionid,
			String useremail, String orgorhospname, String designation,
			String city, String otherdetails, String monthfrom,
			String monthto, String yearfrom, String yearto, String subdate,
			String status) {
		// The profession id is not put. It only selects the row and stays unchanged.
		ContentValues args = new ContentValues();

		args.put(Col_vac_useremail, useremail);
		args.put(Col_orgorhospname, orgorhospname);
		args.put(Col_designation, designation);
		args.put(Col_city, city);
		args.put(Col_other_details, otherdetails);
		args.put(Col_month_from, monthfrom);
		args.put(Col_month_to, monthto);
		args.put(Col_year_from, yearfrom);
		args.put(Col_year_to, yearto);
		args.put(Col_subdate, subdate);
		args.put(Col_status, status);

		// Returns false when no row has that profession id; no row is inserted in that case.
		return mDb.update(DATABASE_TABLE2, args, Col_vacuser_profesionid + "=?",
				new String[] { String.valueOf(userprofessionid) }) > 0;
	}

	/**
	 * This will delete all Records in "Vaccine_User_Profession" table
	 */
	public boolean deleteAllProfessions() {
		return mDb.delete(DATABASE_TABLE2, null, null) > 0;
	}

	/**
	 * This will delete the Records in "Vaccine_User_Profession" table with the
	 * Profession ID
	 * 
	 * @param userprofessionid
	 * @return
	 */
	public boolean deleteProfessionByProfessionID(String userprofessionid) {
		// Removes every row with this profession id, which may be more than one if ids repeat.
		return mDb.delete(DATABASE_TABLE2, Col_vacuser_profesionid + "=?",
				new String[] { String.valueOf(userprofessionid) }) > 0;

	}

	/**
	 * This will delete the Records in "Vaccine_User_Profession" table whose
	 * Profession ID is not in the given comma separated list
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteProfessionByProfessionNotID(String id) {
		// Example: "'3', 4" gives ids {"3","4"} and the clause "vacuser_profesionid not in(?,?)".
		// A blank string gives zero ids. SQLite treats "not in()" as true for every row, so the
		// whole table is deleted. A null id throws NullPointerException in splitIdList.
		String[] ids = splitIdList(id);
		return mDb.delete(DATABASE_TABLE2, Col_vacuser_profesionid
				+ " not in(" + placeholders(ids.length) + ")", ids) > 0;

	}

	/**
	 * Splits on commas, trims each piece and strips one pair of surrounding single quotes. So
	 * "'a','b'" and "a, b" give the same array. String.split drops trailing empty pieces: "1,2,"
	 * gives two ids.
	 */
	private static String[] splitIdList(String id) {
		if (id.trim().length() == 0) {
			return new String[0];
		}
		String[] parts = id.split(",");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			// The length check keeps a lone quote as it is instead of failing in substring.
			if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
				part = part.substring(1, part.length() - 1);
			}
			parts[i] = part;
		}
		return parts;
	}

	/**
	 * Builds one "?" per id, comma-separated: 3 gives "?,?,?" and 0 gives an empty string.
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

	/**
	 * 3. BRANCH :EDUCATION
	 */
	/**
	 * This will fetch all the data from the database Table name
	 * "Vaccine_User_Education"
	 * 
	 * @return
	 */
	public Cursor fetchallEducationDetails() {
		Cursor mCursor = mDb
				.query(DATABASE_TABLE3,
						new String[] { ID, Col_vacuser_eduid, Col_vac_useremail,
								Col_scholorcolegename, Col_degree,
								Col_description, Col_month_from, Col_month_to,
								Col_year_from, Col_year_to, Col_subdate,
								Col_status }, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * This will fetch all the data from the database Table name
	 * "Vaccine_User_Education" for a particular Educational Profile ID
	 * 
	 * @param usereducationid
	 * @return
	 */
	public Cursor fetchallEducationDetailsByEduID(String usereducationid) {
		// Same null-id rule as fetchallProfessionDetailsByProfessionID.
		Cursor mCursor = mDb.query(DATABASE_TABLE3, new String[] { ID,
				Col_vacuser_eduid, Col_vac_useremail, Col_scholorcolegename,
				Col_degree, Col_description, Col_month_from, Col_month_to,
				Col_year_from, Col_year_to, Col_subdate, Col_status },
				Col_vacuser_eduid + "=?",
				new String[] { String.valueOf(usereducationid) }, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * This will insert a new Record in Table name "Vaccine_User_Education"
	 * with the following parameters
	 * 
	 * @param usereducationid
	 * @param useremail
	 * @param scholorcolegename
	 * @param degree
	 * @param description
	 * @param monthfrom
	 * @param monthto
	 * @param yearfrom
	 * @param yearto
	 * @param subdate
	 * @param status
	 * @return
	 */
	public long insertEducationData(String usereducationid, String useremail,
			String scholorcolegename, String degree, String description,
			String monthfrom, String monthto, String yearfrom, String yearto,
			String subdate, String status) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(Col_vacuser_eduid, usereducationid);
		initialValues.put(Col_vac_useremail, useremail);
		initialValues.put(Col_scholorcolegename, scholorcolegename);
		initialValues.put(Col_degree, degree);
		initialValues.put(Col_description, description);
		initialValues.put(Col_month_from, monthfrom);
		initialValues.put(Col_month_to, monthto);
		initialValues.put(Col_year_from, yearfrom);
		initialValues.put(Col_year_to, yearto);
		initialValues.put(Col_subdate, subdate);
		initialValues.put(Col_status, status);

		return mDb.insert(DATABASE_TABLE3, null, initialValues);
	}

	/**
	 * This will update Records in "Vaccine_User_Education" table with the
	 * given Educational Profile ID
	 * 
	 * @param usereducationid
	 * @param useremail
	 * @param scholorcolegename
	 * @param degree
	 * @param description
	 * @param monthfrom
	 * @param monthto
	 * @param yearfrom
	 * @param yearto
	 * @param subdate
	 * @param status
	 * @return
	 */
	public boolean updateEducationData(String usereducationid,
			String useremail, String scholorcolegename, String degree,
			String description, String monthfrom, String monthto,
			String yearfrom, String yearto, String subdate, String status) {
		// The education id is not put. It only selects the row and stays unchanged.
		ContentValues args = new ContentValues();

		args.put(Col_vac_useremail, useremail);
		args.put(Col_scholorcolegename, scholorcolegename);
		args.put(Col_degree, degree);
		args.put(Col_description, description);
		args.put(Col_month_from, monthfrom);
		args.put(Col_month_to, monthto);
		args.put(Col_year_from, yearfrom);
		args.put(Col_year_to, yearto);
		args.put(Col_subdate, subdate);
		args.put(Col_status, status);

		// Returns false when no row has that education id; no row is inserted.
		return mDb.update(DATABASE_TABLE3, args, Col_vacuser_eduid + "=?",
				new String[] { String.valueOf(usereducationid) }) > 0;
	}

	/**
	 * This will delete all Records in "Vaccine_User_Education" table
	 * 
	 * @return
	 */
	public boolean deleteAllEducations() {
		return mDb.delete(DATABASE_TABLE3, null, null) > 0;
	}

	/**
	 * This will delete the Records in "Vaccine_User_Education" table with the
	 * Educational Profile ID
	 * 
	 * @param usereducationid
	 * @return
	 */
	public boolean deleteEducationByEducationID(String usereducationid) {
		return mDb.delete(DATABASE_TABLE3, Col_vacuser_eduid + "=?",
				new String[] { String.valueOf(usereducationid) }) > 0;

	}

	/**
	 * This will delete the Records in "Vaccine_User_Education" table whose
	 * Educational Profile ID is not in the given comma separated list
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteEducationByEducationNotID(String id) {
		// Same parsing rules as deleteProfessionByProfessionNotID. A blank list deletes every
		// education row.
		String[] ids = splitIdList(id);
		return mDb.delete(DATABASE_TABLE3, Col_vacuser_eduid + " not in ("
				+ placeholders(ids.length) + ")", ids) > 0;

	}

	/**
	 * Opens my_profile.db under the same name and version as ProfilePreviousManager. It never
	 * creates or changes tables, so the schema comes only from the bundled file.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper {
		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		// No tables are created here
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Only logs and calls the empty onCreate. Raising DATABESE_VERSION therefore leaves the
		 * existing tables and rows as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);

		}
	}

}
