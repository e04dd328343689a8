-- new_login.db (NewLoginDBAdapter; NewLoginManager copies it). Dates "yyyy/MM/dd HH:mm:ss".
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

-- the "skip sign-in" period
CREATE TABLE Skip_Login (_Id INTEGER PRIMARY KEY, Skip_Date TEXT, Till_Date TEXT);
CREATE TABLE login_details (
    _Id INTEGER PRIMARY KEY, uname TEXT, parent TEXT, country TEXT, mobileno TEXT,
    extras TEXT, extras1 TEXT);
-- noti "True" turns the reminder notifications on (NotificationServiceManager); one row, _Id 1,
-- changed in place by updateSettingsDetails
CREATE TABLE app_settings (_Id INTEGER PRIMARY KEY, noti TEXT);
INSERT INTO app_settings (_Id, noti) VALUES (1, 'True');
