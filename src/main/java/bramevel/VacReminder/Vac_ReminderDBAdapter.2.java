package bramevel.VacReminder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Every fetch returns a cursor already moved to its first row, so a loop that starts with
 * moveToNext skips that row. Closing the cursor is left to the caller. mDb is not assigned in this
 * class and must be open before any call.
 */
public class Vac_ReminderDBAdapter {

	public SQLiteDatabase mDb;

	// isVrc selects the VRC_ tables instead of the VR_ tables
	// get country
	public Cursor fetchAllScheduleByCountryID(String country_id,String stateID,boolean isVrc)
	{
		Cursor mCursor=null;
		// VRC_ rows carry disp_days, disp_months, disp_years and disp_total and no archive
		// columns. VR_ rows carry archived and archive_date and are limited to archived='0'. Code
		// that reads columns by name has to know which branch produced the cursor.
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"
					
					}, "country_id=? and stateid=?",
					new String[] { country_id, stateID }, null, null, "Dose_No", null);	
		}else
		{
			mCursor= mDb.query("VR_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"
					
					}, "country_id=? and stateid=? and archived='0'",
					new String[] { country_id, stateID }, null, null, "Dose_No", null);	
		}			
		if (mCursor != null) {
			// On an empty result moveToFirst returns false and that result is dropped here, so
			// callers still have to check getCount or the position before reading a row.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get year
	public Cursor fetchAllScheduleByYear(String year,boolean isVrc)
	{
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"
					
					}, "Year=?",
					new String[] { year }, null, null, "Dose_No", null);
		}else
		{
			mCursor= mDb.query("VR_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"
					
					}, "Year=? and archived='0'",
					new String[] { year }, null, null, "Dose_No", null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get both country and vaccine
	public Cursor fetchAllScheduleByCountryVaccine(String country_id,String vaccineID,String stateID,boolean isVrc)
	{
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"

					}, "country_id=? and vaccine_id=? and stateid=?",
							new String[] { country_id, vaccineID, stateID }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"

					}, "country_id=? and vaccine_id=? and stateid=? and archived='0'",
							new String[] { country_id, vaccineID, stateID }, null, null, "Dose_No", null);

		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get by country, vaccine and year
	public Cursor fetchAllScheduleByCountryVaccineYear(String country_id,String vaccineID,String yearField,String stateID,boolean isVrc)
	{
		Cursor mCursor=null;
		if(isVrc)
		{
			// The alias keeps the column name Dose_Name, so lookups by that name still work, and a
			// null name comes back as an empty string.
			mCursor = mDb.query("VRC_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","disp_days",
			"disp_months",
			"disp_years",
			"disp_total"

					}, "country_id=? and vaccine_id=? and Year=? and stateid=?",
							new String[] { country_id, vaccineID, yearField, stateID }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"

					}, "country_id=? and vaccine_id=? and Year=? and stateid=? and archived='0'",
							new String[] { country_id, vaccineID, yearField, stateID }, null, null, "Dose_No", null);
		}


		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// get by country, vaccine and year, fewer columns
	public Cursor fetchAllScheduleByCountryVaccineYearShort(String country_id,String vaccineID,String yearField,String stateID,boolean isVrc)
	{	
		Cursor mCursor=null;
		// In the VRC_ branch only vaccineID narrows the rows. country_id, yearField and stateID
		// are used by the VR_ branch alone, so the VRC_ result can span every country, state and
		// year for that vaccine.
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "vaccine_id=?" ,
							new String[] { vaccineID }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "country_id=? and vaccine_id=? and Year=? and stateid=? and archived='0'",	new String[] { country_id, vaccineID, yearField, stateID }, null, null, "Dose_No", null);
		}			
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * All five keys must match. Rows still come back ordered by Dose_No, so several rows sharing
	 * the same key are all returned.
	 */
	public Cursor fetchScheduleByVacDoseCounStateYear(String vaccineID,String doseNo,String country_id,String stateID,String yearField,boolean isVrc) {
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "country_id=? and vaccine_id=? and Year=? and stateid=? and Dose_No =?",	new String[] { country_id, vaccineID, yearField, stateID, doseNo }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "country_id=? and vaccine_id=? and Year=? and stateid=? and Dose_No =? and archived='0'",	new String[] { country_id, vaccineID, yearField, stateID, doseNo }, null, null, "Dose_No", null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Only vaccine and dose number are matched, so rows for every country, state and year holding
	 * that dose are returned together.
	 */
	public Cursor fetchScheduleByVacDose(String vaccineID,String doseNo,boolean isVrc) {
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "vaccine_id=? and Dose_No =?",	new String[] { vaccineID, doseNo }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "vaccine_id=? and Dose_No =? and archived='0'",	new String[] { vaccineID, doseNo }, null, null, "Dose_No", null);
		}			
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor fetchScheduleByVacDoseCounState(String vaccineID,String doseNo,String country_id,String stateID,boolean isVrc) {
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor = mDb.query("VRC_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","disp_days","disp_months",
			"disp_years",
			"disp_total"}, "country_id=? and vaccine_id=? and stateid=? and Dose_No =?",	new String[] { country_id, vaccineID, stateID, doseNo }, null, null, "Dose_No", null);
		}else
		{
			mCursor = mDb.query("VR_Schedule",  new String[] { "schedule_id", "Due_Days","Due_Months",
					"Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"ifnull(Dose_Name,'') as Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","archived","archive_date"}, "country_id=? and vaccine_id=? and  stateid=? and Dose_No =? and archived='0'",	new String[] { country_id, vaccineID, stateID, doseNo }, null, null, "Dose_No", null);
		}			
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * There is no archived filter here, so archived rows come back as well as live ones. Only
	 * VR_Schedule is read, regardless of VRC_.
	 */
	public Cursor fetchAllScheduleBySchIDForArchive(String schID)
	{
		Cursor mCursor=null;
		// VR table only
		
			mCursor= mDb.query("VR_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
					"Year","Due_Days","Due_Months","Due_Years","End_Days","End_Months","End_Years","Dose_No",
					"Dose_Name","Set_as_Previous_Given", "Booster","Booster_Doses", "Dose_Desc",
					"NotCompulsary","stateid","archived","archive_date"
					
					}, "schedule_id=?",
					new String[] { schID }, null, null, "Dose_No", null);	
				

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
		
	//schedule spans functions 

	public Cursor fetchAllSpanSchedules()
	{

		// The leading true makes this a SELECT DISTINCT. Because _id is in the projection, it only
		// collapses rows that repeat every listed column. Span queries pass no ORDER BY, so row
		// order is whatever SQLite yields.
		Cursor mCursor = mDb.query(true, "VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, 
				null, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}


	public Cursor fetchAllSpanSchedulesBySchID(String schID) {

		Cursor mCursor = mDb.query("VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, 
				"schedule_id=?",
				new String[] { schID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor fetchAllSpanSchedulesByVacID(String vacID) {

		Cursor mCursor = mDb.query("VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, 
				"vaccine_id=?",
				new String[] { vacID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor fetchAllSpanSchedulesByCountry(String country_id,String stateID)
	{
		Cursor mCursor = mDb.query("VR_Span_Schedule", new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, "country_id=? and stateid=?",
				new String[] { country_id, stateID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	

	public Cursor fetchAllSpanSchedulesByYear(String year)
	{
		Cursor mCursor = mDb.query("VR_Span_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}, "Year=?",
				new String[] { year }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	

	public Cursor fetchAllSpanSchedulesByCountryVaccine(String country_id,String vaccineID,String stateID)
	{

		Cursor mCursor = mDb.query("VR_Span_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"} , "country_id=? and vaccine_id=? and stateid=?",
						new String[] { country_id, vaccineID, stateID }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}


	public Cursor fetchAllSpanSchedulesByCountryVaccineYear(String country_id,String vaccineID,String yearField,String stateID)
		
	{

		// Only this span lookup turns a null Dose_Name into an empty string. The other span
		// methods return it as stored.
		Cursor mCursor=mDb.query("VR_Span_Schedule",  new String[] { "_id", "schedule_id", "vaccine_id", "country_id",
				"Year","Next_Dose_In","No_Of_Doses","Start_Month","End_Month","ifnull(Dose_Name,'') as Dose_Name", "Dose_Desc",
				"NotCompulsary","stateid"}
		, "country_id=? and vaccine_id=? and Year=? and stateid=?",
				new String[] { country_id, vaccineID, yearField, stateID }, null, null, null, null);
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	


	public Cursor fetchAllVaccines(boolean isVrc)
	{

		Cursor mCursor=null;
		if(isVrc)
		{
			// Only the VRC_ projection includes old_vaccine_id.
			mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
			}, null,
			null, null, null, "vaccine_name COLLATE NOCASE" , null);
		}else
		{
			// NOCASE folds only ASCII letters, so "apple" and "Apple" sort together while other
			// characters compare as stored.
			mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine"
			}, null,
			null, null, null, "vaccine_name COLLATE NOCASE" , null);
		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * ids is a comma-separated list whose items may be wrapped in single quotes, such as
	 * "'12','15'" or "12, 15". Each item is bound as its own argument rather than pasted into the
	 * SQL.
	 */
	public Cursor fetchVaccinesWithVacIDS(String ids,boolean isVrc)
	{
		Cursor mCursor=null;
		String[] idArgs = splitIdList(ids);
		// With null or blank ids this becomes "vaccine_id in()", which SQLite accepts and which
		// matches no rows.
		String idSelection = "vaccine_id in(" + placeholders(idArgs.length) + ")";
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
			}, idSelection,
			idArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
		}else
		{
			mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
					"subdate","status","Boys_Vaccine","Girls_Vaccine"
			}, idSelection,
			idArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Example: " '7', 9 ,'x' " gives ["7","9","x"]. Quotes are stripped only when the item is
	 * longer than one character and has one at each end, so a lone "'" stays. Inner empty items,
	 * as in "1,,2", become "" and still get a placeholder. Trailing empty items, as in "1,2,", are
	 * dropped by split.
	 */
	private static String[] splitIdList(String ids)
	{
		if (ids == null || ids.trim().length() == 0)
			return new String[0];
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i].trim();
			if (part.length() > 1 && part.startsWith("'") && part.endsWith("'"))
				part = part.substring(1, part.length() - 1);
			parts[i] = part;
		}
		return parts;
	}

	/**
	 * A count of 3 gives "?,?,?" and a count of 0 gives an empty string. The count must equal the
	 * number of bound arguments, or the query fails.
	 */
	private static String placeholders(int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			if (i > 0) sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}

	public Cursor fetchAllVaccineIDs(boolean isVrc)
	{
		Cursor mCursor=null;
		if(isVrc)
		{
			mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id"
			}, null,
			null, null, null, "vaccine_id" , null);
		}else
		{
			
			mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id"
			}, null,
			null, null, null, "vaccine_id" , null);
		}		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor fetchAllVaccinesByCatID(String catID,String gender,String country_id,String stateID,String vyear,boolean isVrc)
	{
		Cursor mCursor=null;
		// The order of catArgs follows the placeholder order catid, country_id, stateid, Year.
		// Reordering either side swaps the filters.
		String[] catArgs = new String[] { catID, country_id, stateID, vyear };
		if(isVrc)
		{
			// Any gender other than "boy" after trimming, including an empty one, selects girls'
			// vaccines. A null gender throws before any query runs.
			if(gender.trim().equals("boy"))
			{
				// Both the VRC_ and the VR_ branches take the allowed vaccine ids from
				// vr_schedule, limited to archived='0', for the given country, state and year.
				mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
				}, "catid=? and Boys_Vaccine='1' and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);	
			}else
			{
				mCursor= mDb.query("VRC_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine","old_vaccine_id"
				}, "catid=? and Girls_Vaccine='1'  and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
			}
		}else
		{
			if(gender.trim().equals("boy"))
			{
				mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine"
				}, "catid=? and Boys_Vaccine='1' and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);	
			}else
			{
				mCursor= mDb.query("VR_Vaccines", new String[] { "_id", "vaccine_id", "catid", "vaccine_name",
						"subdate","status","Boys_Vaccine","Girls_Vaccine"
				}, "catid=? and Girls_Vaccine='1'  and vaccine_id in(select vaccine_id from vr_schedule where country_id=? and stateid=? and [Year]=? and archived='0')",
				catArgs, null, null, "vaccine_name COLLATE NOCASE" , null);
			}
		}
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
