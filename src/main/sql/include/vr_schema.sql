-- Tables of the vaccine-reminder databases (vac_reminder.db, vac_reminder_offline.db and the
-- bundled update vac_reminder_update_new_mar19.db), with the columns that Vac_ReminderDBAdapter,
-- VRCSchdl_Adapter and Vac_ReminderUpdateDBAdapter read and write.
-- Ids, flags and counters are kept as text ('0'/'1'), as the adapters bind and compare them.
-- The columns the Add*Col migrations add (archived, brand_id, skip_notes, customsch, ...) are
-- already here; those ALTERs then fail and their callers ignore the failure.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

-- children; list_sch/date_sch hold the serialized schedule, image_data the photo
CREATE TABLE vaccine_child_master (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    child_id numeric, child_name nvarchar(200), dob TEXT, sex TEXT, address TEXT,
    email TEXT, mobile TEXT, refering_doctor TEXT, doctor_email TEXT, user_id TEXT,
    date_added TEXT, country TEXT, vaccine_email TEXT, child_image TEXT,
    verifymobcode TEXT, isverifymobcode TEXT, countrycode TEXT,
    email_status TEXT, sms_status TEXT, parent_email_status TEXT, parent_sms_status TEXT,
    schedule_year TEXT, stateid TEXT, list_sch BLOB, date_sch BLOB,
    red_count TEXT DEFAULT '0', orange_count TEXT DEFAULT '0', green_count TEXT DEFAULT '0',
    gray_count TEXT DEFAULT '0', resendtime TEXT, resendcount TEXT, Verify TEXT,
    image_data BLOB, customsch bit DEFAULT 0);

-- reference data (refilled by splash from the bundled update and by Vaccine_Data_Sync)
CREATE TABLE VR_Country (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    coun_id numeric NOT NULL, coun_name nvarchar(200), active_flag TEXT);

CREATE TABLE VR_Country_States (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    stateid numeric NOT NULL, coun_id numeric, state_name nvarchar(200));

CREATE TABLE VR_Category (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    catid numeric NOT NULL, catname nvarchar(500), subdate datetime, status bit);

CREATE TABLE VR_Vaccines (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    vaccine_id numeric NOT NULL, catid numeric, vaccine_name nvarchar(500), subdate datetime,
    status bit, Boys_Vaccine bit, Girls_Vaccine bit);

-- Dose 1 is due Due_* after birth, every later dose Due_* after the dose before it
-- (GenerateSchedules); End_* is the window after the due date. Year is the schedule year.
CREATE TABLE VR_Schedule (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    schedule_id numeric NOT NULL, vaccine_id numeric, country_id numeric, Year integer,
    Due_Days integer, Due_Months integer, Due_Years integer,
    End_Days integer, End_Months integer, End_Years integer,
    Dose_No integer, Dose_Name nvarchar(50), Set_as_Previous_Given bit, Booster bit,
    Booster_Doses nvarchar(50), Dose_Desc nvarchar(500), NotCompulsary TEXT, stateid INTEGER,
    archived text DEFAULT '0', archive_date text DEFAULT '1900-01-01T00:00:00');

-- First dose Start_Month months after birth, then every Next_Dose_In months, No_Of_Doses doses
CREATE TABLE VR_Span_Schedule (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    schedule_id numeric NOT NULL, vaccine_id numeric, country_id numeric, Year integer,
    Next_Dose_In integer, No_Of_Doses integer, Start_Month integer, End_Month integer,
    Dose_Name nvarchar(50), Dose_Desc nvarchar(500), NotCompulsary TEXT, stateid INTEGER);

-- show_vaccine/NoDue '0'/'1'; end_age in months from birth
CREATE TABLE VR_Trigger_Schedule (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    triggerschid INTEGER, vaccine_id TEXT, country_id TEXT, stateid INTEGER,
    show_vaccine TEXT, end_age INTEGER, NoDue TEXT);

-- a child's records (from_table 'S' schedule, 'I' span schedule, 'U' user vaccine)
CREATE TABLE VR_Given (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    givenid numeric NOT NULL, schedule_id numeric, child_id numeric, from_table nvarchar(50),
    given_date datetime, Dose_No INTEGER,
    brand_id INTEGER DEFAULT 0, stock_id INTEGER DEFAULT 0, batch_number text DEFAULT '',
    expiry_date text DEFAULT '1900-01-01T00:00:00', body_site text DEFAULT '',
    vac_route text DEFAULT '', given_notes text DEFAULT '');

CREATE TABLE VR_Opted (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    opted_id numeric NOT NULL, child_id numeric, catid numeric, vaccine_id numeric);

CREATE TABLE VR_Skip (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    skipid INTEGER, schedule_id INTEGER, vaccine_id INTEGER, child_id INTEGER,
    from_table TEXT, Dose_No INTEGER, skipdate TEXT, skip_notes text DEFAULT '');

CREATE TABLE VR_User_Vaccine (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    vaccine_id numeric, userid TEXT, vaccine_name nvarchar(500), Added_Date TEXT);

CREATE TABLE VR_User_Vaccine_Schedule (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    schedule_id numeric, vaccine_id numeric, Due_Days integer, Due_Months integer,
    Due_Years integer, Added_Date TEXT);

CREATE TABLE VR_User_Assign_Vaccines (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    assignid numeric, vaccine_id numeric, childid numeric);

CREATE TABLE VaccineReminder_Settings (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    vacreminderid numeric, userid TEXT, rem1_daybefore TEXT, rem2_daybefore TEXT,
    send_email TEXT, send_sms TEXT, send_rem2 TEXT, subdate TEXT, status TEXT,
    orangedaysetting TEXT, parent_send_mail TEXT, parent_send_sms TEXT,
    time_zone TEXT, date_format TEXT,
    customsch bit DEFAULT 0, customcountry int DEFAULT 0, customstate int DEFAULT 0);

CREATE TABLE VaccineReminder_Changes (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    vacreminder_chngid numeric, userid TEXT, child_id numeric, vacid numeric, schid numeric,
    schtype TEXT, dose_no TEXT, reminder_number TEXT, reminder_date TEXT, subdate TEXT,
    status TEXT);

-- notifications already shown (NotificationServiceManager)
CREATE TABLE Reminder_Notify (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    childid TEXT, schid TEXT, reminder_no TEXT, frmtable TEXT);

-- last local keys; one row, updated in place (UpdateTable*PK)
CREATE TABLE table_pk (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    child_pk TEXT, opted_pk TEXT, given_pk TEXT, change_pk TEXT, skip_pk TEXT);
INSERT INTO table_pk (child_pk, opted_pk, given_pk, change_pk, skip_pk) VALUES ('0', '0', '0', '0', '0');

-- custom schedule tables, as Vac_ReminderDBAdapter.Create*Table makes them
CREATE TABLE "VRC_Category" (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`old_catid`	INTEGER,
	`catid`	numeric NOT NULL,
	`user_id`	INTEGER,
	`catname`	nvarchar(500),
	`subdate`	datetime,
	`status`	bit
);
CREATE TABLE `VRC_Given` (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`givenid`	numeric NOT NULL,
	`schedule_id`	numeric,
	`child_id`	numeric,
	`from_table`	nvarchar(50),
	`given_date`	datetime,
	`Dose_No`	INTEGER,
	`brand_id`	INTEGER DEFAULT 0,
	`stock_id`	INTEGER DEFAULT 0,
	`batch_number`	text DEFAULT '',
	`expiry_date`	text DEFAULT '1900-01-01T00:00:00',
	`body_site`	text DEFAULT '',
	`vac_route`	text DEFAULT '',
	`given_notes`	text DEFAULT ''
);
CREATE TABLE "VRC_Opted" (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`opted_id`	numeric NOT NULL,
	`user_id`	INTEGER,
	`child_id`	numeric,
	`catid`	numeric,
	`vaccine_id`	numeric
);
CREATE TABLE "VRC_PrimaryKeys" (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`catid`	INTEGER,
	`givenid`	INTEGER,
	`opted_id`	INTEGER,
	`schedule_id`	INTEGER,
	`skipid`	INTEGER,
	`triggerschid`	INTEGER,
	`vaccine_id`	INTEGER
);
INSERT INTO VRC_PrimaryKeys (catid, givenid, opted_id, schedule_id, skipid, triggerschid, vaccine_id) VALUES ('0', '0', '0', '0', '0', '0', '0');
CREATE TABLE "VRC_Schedule" (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`schedule_id`	numeric NOT NULL,
	`user_id`	INTEGER,
	`vaccine_id`	numeric,
	`country_id`	numeric,
	`Year`	integer,
	`Due_Days`	integer,
	`Due_Months`	integer,
	`Due_Years`	integer,
	`End_Days`	integer,
	`End_Months`	integer,
	`End_Years`	integer,
	`Dose_No`	integer,
	`Dose_Name`	nvarchar(50),
	`Set_as_Previous_Given`	bit,
	`Booster`	bit,
	`Booster_Doses`	nvarchar(50),
	`Dose_Desc`	nvarchar(500),
	`NotCompulsary`	TEXT,
	`stateid`	INTEGER,
	`disp_days`	INTEGER,
	`disp_months`	INTEGER,
	`disp_years`	INTEGER,
	`disp_total`	INTEGER
);
CREATE TABLE "VRC_Skip" (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`skipid`	INTEGER,
	`user_id`	INTEGER,
	`schedule_id`	INTEGER,
	`vaccine_id`	INTEGER,
	`child_id`	INTEGER,
	`from_table`	TEXT,
	`Dose_No`	INTEGER,
	`skipdate`	TEXT,
	`skip_notes`	TEXT
);
CREATE TABLE "VRC_Trigger_Schedule" (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`triggerschid`	INTEGER,
	`user_id`	INTEGER,
	`vaccine_id`	TEXT,
	`country_id`	TEXT,
	`stateid`	INTEGER,
	`show_vaccine`	TEXT,
	`end_age`	INTEGER,
	`NoDue`	TEXT
);
CREATE TABLE "VRC_Vaccines" (
	`_id`	INTEGER PRIMARY KEY AUTOINCREMENT,
	`vaccine_id`	numeric NOT NULL,
	`old_vaccine_id`	INTEGER,
	`user_id`	INTEGER,
	`catid`	numeric,
	`vaccine_name`	nvarchar(500),
	`subdate`	datetime,
	`status`	bit,
	`Boys_Vaccine`	bit,
	`Girls_Vaccine`	bit
);
