-- VR_Brands.db: vaccine brands and the user's stock (VrBrandAdapter; VrBrandManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE VR_Brand_Names (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    brand_id numeric, brand_name TEXT, company_name TEXT, vac_type TEXT, brand_country TEXT,
    userid TEXT, system_vaccine TEXT);
CREATE TABLE VR_Brand_Vaccines (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, brand_vacid numeric, brand_id numeric, vaccine_id numeric);
CREATE TABLE VR_Brand_Stock (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    stockid numeric, brand_id numeric, userid TEXT, batch_no TEXT, purchase_date TEXT,
    quantity TEXT, expiry_date TEXT, added_date TEXT, notes TEXT);
