package bramevel.VacReminder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// Cursor queries over the vaccine reminder tables. The boolean flag selects the
// custom (VRC_) tables instead of the standard (VR_) ones.
public class Vac_ReminderDBAdapter {

	public SQLiteDatabase mDb;

	// Select single vaccine
	public Cursor fetchVaccineByVacID(String vacID, boolean custom) {
		Cursor cursor;
		if (custom) {
			cursor = mDb.query("VRC_Vaccines", new String[]{"_id",
					"vaccine_id", "catid", "vaccine_name", "subdate",
					"status", "Boys_Vaccine", "Girls_Vaccine",
					"old_vaccine_id"}, "vaccine_id=" + vacID,
					null, null, null, "vaccine_name COLLATE NOCASE", null);
		} else {
			cursor = mDb.query("VR_Vaccines", new String[]{"_id",
					"vaccine_id", "catid", "vaccine_name", "subdate",
					"status", "Boys_Vaccine", "Girls_Vaccine"},
					"vaccine_id=" + vacID, null, null, null,
					"vaccine_name COLLATE NOCASE", null);
		}
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	// Select vaccine name from list of vaccines by id
	public Cursor fetchVaccineNameByVacID(String vacID, boolean custom) {
		Cursor cursor = null;
		if (custom) {
			cursor = mDb.query("VRC_Vaccines", new String[]{"catid",
					"vaccine_name"}, "vaccine_id=" + vacID, null, null,
					null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines", new String[]{"catid",
									"vaccine_name"}, "vaccine_id=" + vacID, null,
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select vaccine by vaccine name
	public Cursor fetchVaccineByVacName(String vacName, boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Vaccines", new String[]{"_id",
					"vaccine_id", "catid", "vaccine_name", "subdate",
					"status", "Boys_Vaccine", "Girls_Vaccine",
					"old_vaccine_id"}, "vaccine_name=?",
					new String[]{String.valueOf(vacName)}, null, null,
					"vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines", new String[]{"_id",
									"vaccine_id", "catid", "vaccine_name", "subdate",
									"status", "Boys_Vaccine", "Girls_Vaccine"},
							"vaccine_name=?", new String[]{String.valueOf(vacName)},
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select vaccine by vaccine name using category id
	public Cursor fetchVaccineByVacName(String vacName, String otherID,
			boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Vaccines",
					new String[]{"_id", "vaccine_id", "catid",
							"vaccine_name", "subdate", "status",
							"Boys_Vaccine", "Girls_Vaccine", "old_vaccine_id"},
					"vaccine_name=?" + " and catid="
							+ otherID, new String[]{String.valueOf(vacName)}, null, null,
					"vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines", new String[]{"_id",
									"vaccine_id", "catid", "vaccine_name", "subdate",
									"status", "Boys_Vaccine", "Girls_Vaccine"},
							"vaccine_name=?" + " and catid="
									+ otherID, new String[]{String.valueOf(vacName)}, null, null,
							"vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccines by category id for specific state
	public Cursor fetchAllVaccinesByCatIDInCountry(String catID, String other,
			String stateID, boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb
					.query("VRC_Vaccines",
							new String[]{"_id", "vaccine_id", "catid",
									"vaccine_name", "subdate", "status",
									"Boys_Vaccine", "Girls_Vaccine",
									"old_vaccine_id"},
							"catid="
									+ catID
									+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim()
									+ "' and archived='0'"
									+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim() + "')", null,
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Vaccines",
							new String[]{"_id", "vaccine_id", "catid",
									"vaccine_name", "subdate", "status",
									"Boys_Vaccine", "Girls_Vaccine"},
							"catid="
									+ catID
									+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim()
									+ "' and archived='0'"
									+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
									+ stateID + "' and country_id='"
									+ other.toLowerCase().trim() + "')", null,
							null, null, "vaccine_name COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select the name, image, country, state, email, and mobile of a child
	// by child id
	public Cursor fetchAllChildDetailsByChildID(String childID) {
		Cursor cursor = mDb
				.query("vaccine_child_master", new String[]{"_id",
						"child_name", "child_image", "country", "stateid",
						"email", "mobile", "countrycode", "dob", "sex",
						"image_data", "customsch"}, "child_id='" + childID
						+ "'", null, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	// Select all vaccines from list of vaccines by category id
	public Cursor fetchAllVaccinesByCatIDInCountryGender(String catID,
			String other, String stateID, String sex, String dob,
			boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			if (sex.trim().toLowerCase().equals("boy")) {
				cursor = mDb
						.query("VRC_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine",
										"old_vaccine_id"},
								"catid="
										+ catID
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			} else {
				cursor = mDb
						.query("VRC_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine",
										"old_vaccine_id"},
								"catid="
										+ catID
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			}
		} else {
			if (sex.trim().toLowerCase().equals("boy")) {
				cursor = mDb
						.query("VR_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine"},
								"catid="
										+ catID
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			} else {
				cursor = mDb
						.query("VR_Vaccines",
								new String[]{"_id", "vaccine_id", "catid",
										"vaccine_name", "subdate", "status",
										"Boys_Vaccine", "Girls_Vaccine"},
								"catid="
										+ catID
										+ " and vaccine_id in(select distinct vaccine_id from VR_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim()
										+ "' and [Year]='" + dob + "'"
										+ " and archived='0'"
										+ " union select distinct vaccine_id from VR_Span_Schedule where stateid='"
										+ stateID + "' and country_id='"
										+ other.toLowerCase().trim() + "')",
								null, null, null, "vaccine_name COLLATE NOCASE",
								null);
				if (cursor != null)
					cursor.moveToFirst();
			}
		}
		return cursor;
	}

	// Select all vaccine categories
	public Cursor fetchAllVaccineCategories(boolean custom) {
		Cursor cursor = null;
		if (custom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status", "old_catid"}, null,
					null, null, null, "catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status"}, null, null, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select category by category id
	public Cursor fetchCategoryByCatID(String catID, boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status", "old_catid"}, "catid="
					+ catID, null, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status"},
					"catid=" + catID, null, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all category ids
	public Cursor fetchAllCategoryID(boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid"},
					null, null, null, null, "catid", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid"},
					null, null, null, null, "catid", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select category by category name
	public Cursor fetchCategoryByCatName(String catName, boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query("VRC_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status", "old_catid"},
					"catname=?", new String[]{String.valueOf(catName)}, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query("VR_Category", new String[]{"_id", "catid",
					"catname", "subdate", "status"}, "catname=?",
					new String[]{String.valueOf(catName)}, null, null,
					"catname COLLATE NOCASE", null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens
	public Cursor fetchAllVaccineGivens(boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb
					.query("VRC_Given",
							new String[]{"_id", "givenid", "schedule_id",
									"child_id", "from_table", "given_date",
									"Dose_No", "brand_id", "stock_id",
									"batch_number", "expiry_date",
									"body_site", "vac_route", "given_notes"},
							null, null, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Given",
							new String[]{"_id", "givenid", "schedule_id",
									"child_id", "from_table", "given_date",
									"Dose_No", "brand_id", "stock_id",
									"batch_number", "expiry_date",
									"body_site", "vac_route", "given_notes"},
							null, null, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by given id
	public Cursor fetchAllVaccineGivensByGivenID(String givenid,
			boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"givenid='" + givenid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query(
					"VR_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"givenid='" + givenid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by brand id
	public Cursor fetchAllVaccineGivensByBrandID(String brandid,
			boolean isCustom) {
		Cursor cursor = null;
		if (isCustom) {
			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"brand_id='" + brandid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb.query(
					"VR_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"brand_id='" + brandid + "'", null, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by given id and child id
	public Cursor fetchAllVaccineGivensByGivenIDD(String givenid, String ID) {
		Cursor cursor = null;
		if (fetchChildrenCustom(ID)) {

			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"givenid='" + givenid + "' and child_id= '" + ID + "'", null,
					null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {

			cursor = mDb
					.query("VR_Given",
							new String[]{"_id", "givenid", "schedule_id",
									"child_id", "from_table", "given_date",
									"Dose_No", "brand_id", "stock_id",
									"batch_number", "expiry_date",
									"body_site", "vac_route", "given_notes"},
							"givenid='" + givenid + "' and child_id= '" + ID + "'", null,
							null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select all vaccine givens by given date, brand id and child id
	public Cursor fetchAllVaccineGivensByDateAndBrandId(String givenDate,
			String brandId, String childID) {
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {

			cursor = mDb.query(
					"VRC_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"given_date='" + givenDate + "' and brand_id= '" + brandId
							+ "' and child_id= '" + childID + "'", null, null,
					null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {

			cursor = mDb.query(
					"VR_Given",
					new String[]{"_id", "givenid", "schedule_id",
							"child_id", "from_table", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"given_date='" + givenDate + "' and brand_id= '" + brandId
							+ "' and child_id= '" + childID + "'", null, null,
					null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select single Vaccine's Previous Given
	public Cursor fetchVaccinePreviousGiven(String childID, String scheID,
			String other, String regionid, String issuedDate) {
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VRC_Given where child_id='0'",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where child_id='"
									+ childID
									+ "' and from_table='S' and schedule_id not in(select schedule_id from vr_schedule where country_id='"
									+ other
									+ "' and stateid='"
									+ regionid
									+ "' and [Year]='"
									+ issuedDate
									+ "' and archived='0') and schedule_id in(select schedule_id from vr_schedule where archived='0')",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select single Vaccine's Previous Given
	public Cursor fetchVaccinePreviousGivenArchivedByVac(String childID,
			String scheID, String other, String regionid, String issuedDate,
			String vacID) {
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VRC_Given where child_id='0'",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where child_id='"
									+ childID
									+ "' and from_table='S' and schedule_id in(select schedule_id from vr_schedule where vaccine_id='"
									+ vacID
									+ "' and country_id='"
									+ other
									+ "' and stateid='"
									+ regionid
									+ "' and [Year]='"
									+ issuedDate
									+ "' and archived='1')",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Select single Vaccine's Previous Given
	public Cursor fetchVaccinePreviousGivenArchived(String childID,
			String scheID, String other, String regionid, String issuedDate) {
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VRC_Given where child_id='0'",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.rawQuery(
							"select _id, givenid, schedule_id, child_id, from_table, given_date, dose_no, brand_id, stock_id, batch_number, expiry_date, body_site, vac_route, given_notes from VR_Given where child_id='"
									+ childID
									+ "' and from_table='S' and schedule_id in(select schedule_id from vr_schedule where country_id='"
									+ other
									+ "' and stateid='"
									+ regionid
									+ "' and [Year]='"
									+ issuedDate
									+ "' and archived='1')",
							new String[]{});
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

	// Count stock given by given date
	public Cursor GetCountOfStockGivenForCount(String stockID,
			boolean isPreloaded) {
		Cursor cursor;
		if (isPreloaded) {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vrc_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			if (cursor != null
					&& !(cursor.getCount() == 0)) {
				cursor.moveToFirst();
			}
		} else {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vr_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			if (cursor != null
					&& cursor.getCount() != 0) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	// Count stock given by given date
	public Cursor GetCountOfStockGiven(String stockID, boolean iscustom) {
		Cursor cursor = null;
		if (iscustom) {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vrc_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			if (cursor != null
					&& !(cursor.getCount() == 0)) {
				cursor.moveToFirst();
			}
		} else {
			cursor = mDb
					.rawQuery(
							"select count(stock_id), given_date from vr_given where stock_id="
									+ "'"
									+ stockID
									+ "' group by given_date",
							new String[]{});
			if (cursor != null
					&& !(cursor.getCount() == 0)) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	// Select a child's given record for a schedule
	public Cursor fetchVaccineGivenShort(String childID, String scheID,
			String fromT) {
		Cursor cursor = null;
		if (fetchChildrenCustom(childID)) {
			cursor = mDb.query(
					"VRC_Given",
					new String[]{"givenid", "child_id", "given_date",
							"Dose_No", "brand_id", "stock_id",
							"batch_number", "expiry_date", "body_site",
							"vac_route", "given_notes"},
					"child_id=" + childID + " and schedule_id=" + scheID
							+ " and from_table='" + fromT + "'", null, null,
					null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} else {
			cursor = mDb
					.query("VR_Given",
							new String[]{"givenid", "child_id",
									"given_date", "Dose_No", "brand_id",
									"stock_id", "batch_number",
									"expiry_date", "body_site", "vac_route",
									"given_notes"},
							"child_id=" + childID + " and schedule_id="
									+ scheID + " and from_table='" + fromT
									+ "'", null, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		}
		return cursor;
	}

}
