package bramevel.VacReminder;
import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Database Adapter for Vaccination Reminder Module.
 */

public class Vac_ReminderDBAdapter {

	/**
	 * This must be an open database before any method is called. No method here opens or closes
	 * it, and a null value throws on first use.
	 */
	public SQLiteDatabase mDb;

	// Method will fetch the standard-schedule VR Given vaccinations of a child
	// for one vaccine
	public Cursor fetchVRGivenRepair2(String vaccineID, String countryID, String Year, String stateid,
			String child_ID) {

		// The table family follows fetchChildrenCustom for this child: VRC_ tables when it is
		// true, VR_ tables otherwise. Only VR_Schedule rows with archived='0' count here, while
		// the VRC_Schedule subquery has no such filter.
		boolean isCustom = fetchChildrenCustom(child_ID);

		// customized children are kept in the VRC_ tables
		if (isCustom) {
			// Only rows with from_table='S' are returned, ordered by givenid.
			Cursor cursor = mDb.rawQuery("select * from VRC_Given where from_table='S'"
					+ " and schedule_id in(select schedule_id from VRC_Schedule where vaccine_id=? and country_id=?"
					+ " and [year]=? and stateid=?)"
					+ " and child_id=? order by givenid", new String[] { String.valueOf(vaccineID),
					String.valueOf(countryID), String.valueOf(Year), String.valueOf(stateid),
					String.valueOf(child_ID) });

			if (cursor != null) {
				// The cursor is returned already moved to its first row. On an empty result
				// moveToFirst returns false and no row is current, so callers check the count
				// before reading. Closing the cursor is left to the caller.
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.rawQuery("select * from VR_Given where from_table='S'"
					+ " and schedule_id in(select schedule_id from VR_Schedule where vaccine_id=? and country_id=?"
					+ " and [year]=? and stateid=? and archived='0')"
					+ " and child_id=? order by givenid", new String[] { String.valueOf(vaccineID),
					String.valueOf(countryID), String.valueOf(Year), String.valueOf(stateid),
					String.valueOf(child_ID) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}
	}

	// Method will fetch all the Schedule Doses
	public Cursor fetchVRGivenRepair3(String vaccineID, String countryID, String Year, String stateid,
			boolean isCustom) {

		if (isCustom) {
			// Rows come ordered by Dose_No. The VRC_Schedule query keeps archived rows that the
			// VR_Schedule query leaves out.
			Cursor cursor = mDb.rawQuery("select schedule_id, Dose_No from VRC_Schedule where vaccine_id=?"
					+ " and country_id=? and [year]=? and stateid=?"
					+ " order by Dose_No", new String[] { String.valueOf(vaccineID), String.valueOf(countryID),
					String.valueOf(Year), String.valueOf(stateid) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.rawQuery("select schedule_id, Dose_No from VR_Schedule where vaccine_id=?"
					+ " and country_id=? and [year]=? and stateid=?"
					+ " and archived='0' order by Dose_No", new String[] { String.valueOf(vaccineID),
					String.valueOf(countryID), String.valueOf(Year), String.valueOf(stateid) });

			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}
	}

	// Method will fetch the vaccines of a category for the child's gender,
	// limited to the given comma separated vaccine ids
	public Cursor fetchAllVaccinesByCatIDInCountry(String catID, String ChildGender, String countryid, String year,
			String stateid, boolean vaccines_not_in_states_selection, String vaccineID, boolean isCustom) {
		// Each id is bound as its own parameter, so the "in" list never holds raw text. An empty
		// id list makes "in()" match nothing and returns an empty cursor. A list built by
		// fetchAllScheduleVaccines always starts with "0", so it is never empty.
		String[] vaccineIDs = splitIdList(vaccineID);
		String vaccineIn = placeholders(vaccineIDs.length);
		if (isCustom) {
			if (vaccines_not_in_states_selection) {
				// Any gender text other than "boy", including "Boy" with a capital, takes the
				// girls branch. A null gender throws NullPointerException.
				if (ChildGender.equals("boy")) {
					// Both halves of the union use the same filter and differ only in the constant
					// tblType. Every matching vaccine therefore comes back twice, once tagged 'S'
					// and once tagged 'I', because union removes only rows that are fully
					// identical.
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VRC_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}

					Log.d("boy_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VRC_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					Log.d("girl_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				}
			} else {
				if (ChildGender.equals("boy")) {
					// Without the flag, only the 'S' rows are returned, so each vaccine appears
					// once.
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VRC_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				}

			}

		} else {
			if (vaccines_not_in_states_selection) {
				if (ChildGender.equals("boy")) {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}

					Log.d("boy_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " Union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs,
									new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					Log.d("girl_query", "select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")"
							+ " union  select vaccine_id, vaccine_name, 'I' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid='" + catID + "' and vaccine_id in(" + vaccineID + ")");

					return cursor;
				}
			} else {
				if (ChildGender.equals("boy")) {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Boys_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				} else {
					Cursor cursor = mDb.rawQuery("select vaccine_id, vaccine_name, 'S' as tblType from VR_Vaccines"
							+ " where Girls_Vaccine='1' and catid=? and vaccine_id in(" + vaccineIn + ")",
							joinArgs(new String[] { String.valueOf(catID) }, vaccineIDs));

					if (cursor != null) {
						cursor.moveToFirst();
					}
					return cursor;
				}

			}

		}

	}

	// Method will get all the vaccine-ids of the schedule table as a comma
	// separated list starting with "0"
	public String fetchAllScheduleVaccines(String countryid, String year, String stateid,
			boolean vaccines_not_in_states_selection, boolean isCustom) {

		// Starting with "0" means the result is never empty. No rows give "0", and rows 3 and 9
		// give "0,3,9".
		String rowID = "0";
		if (isCustom) {
			// In the custom branch the country, year, state and flag are all ignored. Both arms
			// read every distinct vaccine_id in VRC_Schedule.
			if (vaccines_not_in_states_selection) {
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VRC_Schedule", new String[0]);
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						// getString returns null for a NULL vaccine_id, and the concatenation
						// writes it as the text "null".
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			} else {
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VRC_Schedule", new String[0]);
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			}
		} else {
			if (vaccines_not_in_states_selection) {
				// The union merges non-archived VR_Schedule ids with VR_Span_Schedule ids, which
				// have no archived filter, and drops ids found in both. The six arguments repeat
				// state, country and year in the order of the marks.
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VR_Schedule"
						+ " where stateid=? and country_id=? and [Year] = ? and archived='0'"
						+ " union select distinct vaccine_id from VR_Span_Schedule"
						+ " where stateid=? and country_id=? and [Year] = ?", new String[] { String.valueOf(stateid),
						String.valueOf(countryid), String.valueOf(year), String.valueOf(stateid),
						String.valueOf(countryid), String.valueOf(year) });
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			} else {
				Cursor cursor = mDb.rawQuery("select distinct vaccine_id from VR_Schedule"
						+ " where stateid=? and country_id=? and [Year] = ? and archived='0'", new String[] {
						String.valueOf(stateid), String.valueOf(countryid), String.valueOf(year) });
				if (cursor != null) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						rowID = rowID + "," + cursor.getString(cursor.getColumnIndex("vaccine_id"));
						cursor.moveToNext();
					}
				}
				cursor.close();
				return rowID;
			}
		}

	}

	public Cursor fetchAllStates() {
		Cursor cursor = mDb.query("VR_Country_States", new String[] { "_id", "stateid", "coun_id", "state_name" },
				null, null, null, null, "state_name", null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	public Cursor fetchAllStatesByCounID(String countryid) {
		// Only states with at least one non-archived VR_Schedule row are listed. A country that
		// has states but no active schedule gives an empty cursor.
		Cursor cursor = mDb.rawQuery("select _id, stateid, coun_id, state_name from VR_Country_States where stateid in"
				+ "(select distinct stateid from VR_Schedule where archived='0') and coun_id=? order by state_name",
				new String[] { String.valueOf(countryid) });
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	public Cursor fetchAllStatesByStateID(String stateID) {
		Cursor cursor = mDb.query("VR_Country_States", new String[] { "_id", "stateid", "coun_id", "state_name" },
				"stateid=?", new String[] { String.valueOf(stateID) }, null, null, "state_name", null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * To get the state id by the state name
	 * 
	 * @param stateName
	 *            pass the state name as string
	 * @return the state id, or "0" when no state matches
	 */
	public String fetchAllStatesByStateName(String stateName) {
		// Both sides are trimmed and lowercased, so " North " matches a stored "north ". SQLite
		// lower() folds only ASCII letters, and ltrim/rtrim strip only spaces, so names with other
		// letters or with tabs may not match. A null name throws NullPointerException.
		Cursor cursor = mDb.query("VR_Country_States", new String[] { "_id", "stateid", "coun_id", "state_name" },
				"ltrim(rtrim(lower(state_name)))=?", new String[] { stateName.trim().toLowerCase() }, null, null,
				"state_name", null);
		String stateID = "0";
		if (cursor != null) {
			// When several states match, the first in state_name order wins.
			if (cursor.moveToFirst()) {
				// get the state id
				stateID = cursor.getString(cursor.getColumnIndex("stateid"));
			}
			cursor.close();
		}
		return stateID;
	}

	// ==================== Start of fetching data of Trigger Schedule
	// ===============
	/**
	 * Return the All Trigger Schedule Details from VR_Trigger_Schedule table
	 * (VRC_Trigger_Schedule when custom)
	 */
	public Cursor fetchAllTriggerSchedule(boolean isCustom) {

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, null, null, null, null,
					"vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, null, null, null, null,
					"vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular trigger schedule ID
	 */
	public Cursor fetchTriggerScheduleByTriggerID(String triggerID, boolean isCustom) {

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "triggerschid=?",
					new String[] { String.valueOf(triggerID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "triggerschid=?",
					new String[] { String.valueOf(triggerID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular vaccine ID
	 */
	public Cursor fetchTriggerScheduleByVaccineID(String vaccineID, boolean isCustom) {

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "vaccine_id=?",
					new String[] { String.valueOf(vaccineID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "vaccine_id=?",
					new String[] { String.valueOf(vaccineID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular country ID and state ID
	 */
	public Cursor fetchTriggerScheduleByCounID(String counID, String stateid, boolean isCustom) {

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "country_id=? and stateid=?",
					new String[] { String.valueOf(counID), String.valueOf(stateid) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "country_id=? and stateid=?",
					new String[] { String.valueOf(counID), String.valueOf(stateid) }, null, null, "vaccine_id", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	/**
	 * Return the Trigger Schedule Details from VR_Trigger_Schedule table by
	 * particular country ID and Vaccine ID. The custom table is filtered by
	 * the vaccine ID only.
	 */
	public Cursor fetchTriggerScheduleByCounVacID(String counID, String stateid, String vaccID, boolean isCustom) {

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" }, "vaccine_id=?",
					new String[] { String.valueOf(vaccID) }, null, null, "vaccine_id", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Trigger_Schedule", new String[] { "_id", "triggerschid", "vaccine_id",
					"country_id", "stateid", "show_vaccine", "end_age", "NoDue" },
					"country_id=? and stateid=? and vaccine_id=?", new String[] { String.valueOf(counID),
					String.valueOf(stateid), String.valueOf(vaccID) }, null, null, "vaccine_id", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	// ==================== End of fetching data of Trigger Schedule
	// ===============

	/**
	 * Return the All Skip Vaccine Details from VR_Skip table
	 */
	public Cursor fetchAllSkipVaccines(boolean isCustom) {

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, null, null, null, null, "skipid COLLATE NOCASE", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, null, null, null, null, "skipid COLLATE NOCASE", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Skip Vaccine Details from VR_Skip table by skip ID
	 */
	public Cursor fetchSkipVaccineBySkipID(String skipID, boolean isCustom) {

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, "skipid=?", new String[] { String.valueOf(skipID) }, null,
					null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip", new String[] { "_id", "skipid", "schedule_id", "vaccine_id",
					"child_id", "from_table", "Dose_No", "skipdate", "skip_notes" }, "skipid=?",
					new String[] { String.valueOf(skipID) }, null, null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	/**
	 * Return the All Skip Vaccine Details from VR_Skip table by child ID
	 */
	public Cursor fetchSkipVaccineByChildID(String childID) {
		// VRC_Skip or VR_Skip is chosen from fetchChildrenCustom for this child, so callers pass
		// no isCustom flag.
		boolean isCustom = fetchChildrenCustom(childID);

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, "child_id=?", new String[] { String.valueOf(childID) }, null,
					null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip", new String[] { "_id", "skipid", "schedule_id", "vaccine_id",
					"child_id", "from_table", "Dose_No", "skipdate", "skip_notes" }, "child_id=?",
					new String[] { String.valueOf(childID) }, null, null, "skipid", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the All Skip Vaccine Details from VR_Skip table by child ID and
	 * Schedule ID
	 */
	public Cursor fetchSkipVaccineByChildSchID(String childID, String ScheduleID) {
		boolean isCustom = fetchChildrenCustom(childID);

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" }, "child_id=? and schedule_id=?", new String[] {
							String.valueOf(childID), String.valueOf(ScheduleID) }, null, null, "skipid", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip", new String[] { "_id", "skipid", "schedule_id", "vaccine_id",
					"child_id", "from_table", "Dose_No", "skipdate", "skip_notes" }, "child_id=? and schedule_id=?",
					new String[] { String.valueOf(childID), String.valueOf(ScheduleID) }, null, null, "skipid", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
			return cursor;
		}

	}

	/**
	 * Return the Skip Vaccine Details from VR_Skip table by schedule ID,
	 * vaccine ID, child ID and source table
	 */
	public Cursor CheckSkipSchedule(String ScheduleID, String VaccineID, String ChildID, String fromTable) {
		// All four values must match, and fromTable is compared exactly against from_table.
		boolean isCustom = fetchChildrenCustom(ChildID);

		if (isCustom) {
			Cursor cursor = mDb.query("VRC_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" },
					"schedule_id=? and vaccine_id=? and child_id=? and from_table=?", new String[] {
							String.valueOf(ScheduleID), String.valueOf(VaccineID), String.valueOf(ChildID),
							String.valueOf(fromTable) }, null, null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		} else {
			Cursor cursor = mDb.query("VR_Skip",
					new String[] { "_id", "skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
							"skipdate", "skip_notes" },
					"schedule_id=? and vaccine_id=? and child_id=? and from_table=?", new String[] {
							String.valueOf(ScheduleID), String.valueOf(VaccineID), String.valueOf(ChildID),
							String.valueOf(fromTable) }, null, null, "skipid", null);
			if (cursor != null)
				cursor.moveToFirst();
			return cursor;
		}

	}

	/**
	 * Delete the child information from the vaccine_child_master
	 */
	public boolean deleteChildrenByID(String id) {
		// Returns true only when at least one row was removed. An unknown id gives false, not an
		// error.
		return mDb.delete("vaccine_child_master", "_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Delete the child information using child_id from the vaccine_child_master
	 */
	public boolean deleteChildrenByChildID(String id) {
		return mDb.delete("vaccine_child_master", "child_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Delete only those rows from the vaccine_child_master whose child_id is
	 * not in the given comma separated list
	 */
	public boolean deleteChildrenByNotID(String rowID) {
		Log.d("rowID", rowID);
		String[] ids = splitIdList(rowID);
		// An empty or blank list leaves "not in()" in the statement. SQLite accepts that and
		// treats it as true for every row, so every child row is deleted. A null list becomes the
		// single id "null" instead.
		return mDb.delete("vaccine_child_master", "child_id not in(" + placeholders(ids.length) + ")", ids) > 0;
	}

	public boolean deleteAllChildrens() {
		return mDb.delete("vaccine_child_master", null, null) > 0;
	}

	/**
	 * Delete all the records of the Reminder_Notify table
	 */
	public boolean deleteAllReminderNotifications() {
		return mDb.delete("Reminder_Notify", null, null) > 0;
	}

	/**
	 * Delete the VR_Schedule details of particular schedule id
	 */
	public boolean deleteVacScheduleByID(String id, boolean isCustom) {

		if (isCustom) {
			return mDb.delete("VRC_Schedule", "schedule_id=?", new String[] { String.valueOf(id) }) > 0;
		} else {
			return mDb.delete("VR_Schedule", "schedule_id=?", new String[] { String.valueOf(id) }) > 0;
		}

	}

	public boolean deleteVacScheduleByNotSchID(String scheduleids, boolean isCustom) {

		// As in deleteChildrenByNotID, an empty list gives "not in()" and removes every row of the
		// chosen schedule table. The result is true only if at least one row went away.
		String[] ids = splitIdList(scheduleids);
		if (isCustom) {
			return mDb.delete("VRC_Schedule", "schedule_id not in(" + placeholders(ids.length) + ")", ids) > 0;
		} else {
			return mDb.delete("VR_Schedule", "schedule_id not in(" + placeholders(ids.length) + ")", ids) > 0;
		}

	}

	/**
	 * Delete the VR_Span_Schedule details of particular schedule id
	 */
	public boolean deleteSpanScheduleByID(String id) {
		return mDb.delete("VR_Span_Schedule", "schedule_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Delete only those rows from the VR_Span_Schedule whose schedule_id is not
	 * in the given comma separated list
	 */
	public boolean deleteVacSpanScheduleByNotSchID(String rowID) {
		String[] ids = splitIdList(rowID);
		// An empty or blank list gives "not in()", which removes every VR_Span_Schedule row.
		return mDb.delete("VR_Span_Schedule", "schedule_id not in(" + placeholders(ids.length) + ")", ids) > 0;

	}

	/**
	 * Delete the Vaccine Master details by particular Vaccine ID
	 */
	public boolean deleteVaccineByID(String vaccineID, boolean isCustom) {

		if (isCustom) {
			return mDb.delete("VRC_Vaccines", "vaccine_id=?", new String[] { String.valueOf(vaccineID) }) > 0;
		} else {
			return mDb.delete("VR_Vaccines", "vaccine_id=?", new String[] { String.valueOf(vaccineID) }) > 0;
		}

	}

	// Splits a comma separated id list into its trimmed, non-empty entries
	private static String[] splitIdList(String ids) {
		List<String> out = new ArrayList<String>();
		// String.valueOf turns null into the text "null", which then stands as one id rather than
		// an empty list. For example, " 12, 5,,7 " yields {"12","5","7"}, while "" and ",," yield
		// an empty array.
		for (String part : String.valueOf(ids).split(",")) {
			String trimmed = part.trim();
			if (trimmed.length() > 0) {
				out.add(trimmed);
			}
		}
		return out.toArray(new String[out.size()]);
	}

	// Builds "?,?,..." with the given number of placeholders
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		// A comma goes before every mark but the first. A count of 3 gives "?,?,?", and a count of
		// 0 gives an empty string, which leaves "in()" in the caller's statement.
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	// Concatenates several argument arrays in order
	private static String[] joinArgs(String[]... parts) {
		List<String> out = new ArrayList<String>();
		// The arrays must be passed in the same order as the "?" marks in the statement, because
		// SQLite binds by position. For example, catID "c" and ids {"3","9"} passed twice give
		// {"c","3","9","c","3","9"} for six marks.
		for (String[] part : parts) {
			for (String value : part) {
				out.add(value);
			}
		}
		return out.toArray(new String[out.size()]);
	}

}
