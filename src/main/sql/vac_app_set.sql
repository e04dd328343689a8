-- vac_app_set.db: app settings (App_SettingsDBAdapter; App_SettingsDBManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

-- one row, changed in place (updateNoteMode): table_mode "online" = children kept with the
-- account, "off" = on this device only
CREATE TABLE settings (
    _id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, table_mode TEXT,
    rem1_daybefore INTEGER, rem2_daybefore INTEGER, send_email TEXT, send_sms TEXT,
    send_rem2 TEXT, subdate TEXT, status TEXT, orangedaysetting INTEGER);
INSERT INTO settings (table_mode, rem1_daybefore, rem2_daybefore, send_email, send_sms, send_rem2, subdate, status, orangedaysetting)
    VALUES ('online', 2, 10, '1', '1', '1', '2019-03-01 00:00:00', '1', 15);

CREATE TABLE vaccine_notified (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    dbmode TEXT, childid TEXT, catid TEXT, vacid TEXT, schid TEXT, COP TEXT, reminderno TEXT,
    noti_date TEXT);

-- version of the vaccine reference data in the vaccine databases (splash compares it with the
-- bundled update's Update_DBVersion)
CREATE TABLE vaccine_db_version (_id INTEGER PRIMARY KEY AUTOINCREMENT, version_no TEXT);
INSERT INTO vaccine_db_version (version_no) VALUES ('1');

-- the reminder-settings choices: ids must run 1, 2, 3... in list order (Noti_settings maps a
-- list position to id - 1); DateFormat is a SimpleDateFormat pattern, offset the GMT offset
CREATE TABLE Date_Format (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateFormat TEXT);
INSERT INTO Date_Format (_id, DateFormat) VALUES
    (1, 'dd MMM, yyyy'), (2, 'MMM dd, yyyy'), (3, 'dd/MM/yyyy'), (4, 'MM/dd/yyyy'),
    (5, 'yyyy-MM-dd'), (6, 'dd-MM-yyyy');

CREATE TABLE GMT_TimeZone (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, Gmt_TimeZone TEXT, offset TEXT);
INSERT INTO GMT_TimeZone (id, Gmt_TimeZone, offset) VALUES
    (1, '(GMT-10:00) Hawaii', '-10:00'),
    (2, '(GMT-09:00) Alaska', '-09:00'),
    (3, '(GMT-08:00) Pacific Time (US & Canada)', '-08:00'),
    (4, '(GMT-07:00) Mountain Time (US & Canada)', '-07:00'),
    (5, '(GMT-06:00) Central Time (US & Canada)', '-06:00'),
    (6, '(GMT-05:00) Eastern Time (US & Canada)', '-05:00'),
    (7, '(GMT-04:00) Atlantic Time (Canada)', '-04:00'),
    (8, '(GMT-03:00) Brasilia, Buenos Aires', '-03:00'),
    (9, '(GMT+00:00) London, Dublin, Lisbon', '+00:00'),
    (10, '(GMT+01:00) Berlin, Paris, Rome, Lagos', '+01:00'),
    (11, '(GMT+02:00) Cairo, Johannesburg, Athens', '+02:00'),
    (12, '(GMT+03:00) Nairobi, Riyadh, Moscow', '+03:00'),
    (13, '(GMT+04:00) Dubai, Muscat', '+04:00'),
    (14, '(GMT+05:00) Karachi, Tashkent', '+05:00'),
    (15, '(GMT+05:30) Chennai, Kolkata, Mumbai, New Delhi', '+05:30'),
    (16, '(GMT+05:45) Kathmandu', '+05:45'),
    (17, '(GMT+06:00) Dhaka', '+06:00'),
    (18, '(GMT+07:00) Bangkok, Jakarta', '+07:00'),
    (19, '(GMT+08:00) Singapore, Beijing, Perth', '+08:00'),
    (20, '(GMT+09:00) Tokyo, Seoul', '+09:00'),
    (21, '(GMT+10:00) Sydney, Melbourne', '+10:00'),
    (22, '(GMT+12:00) Auckland', '+12:00');
