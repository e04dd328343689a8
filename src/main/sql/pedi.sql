-- pedi.db: the user's profile (ProfileDBAdapter; ProfileManager copies it). dob is MM/dd/yyyy.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE my_ped_profile (
    _Id INTEGER PRIMARY KEY AUTOINCREMENT,
    userprofid TEXT, title TEXT, username TEXT, password TEXT, email TEXT, mobno TEXT,
    speciality TEXT, address TEXT, city TEXT, pin TEXT, country TEXT, country_code TEXT,
    mobile_verify TEXT, email_verify TEXT, dob TEXT, profile_image TEXT, parent TEXT,
    utable TEXT, profession TEXT, state TEXT, doctorregno TEXT, firstname TEXT, lastname TEXT);
CREATE TABLE Vaccine_User_Profession (
    _Id INTEGER PRIMARY KEY AUTOINCREMENT,
    vacuser_profesionid TEXT, vac_useremail TEXT, orgorhospname TEXT, designation TEXT,
    city TEXT, other_details TEXT, month_from TEXT, month_to TEXT, year_from TEXT,
    year_to TEXT, subdate TEXT, status TEXT);
CREATE TABLE Vaccine_User_Education (
    _Id INTEGER PRIMARY KEY AUTOINCREMENT,
    vacuser_eduid TEXT, vac_useremail TEXT, scholorcolegename TEXT, degree TEXT,
    description TEXT, month_from TEXT, month_to TEXT, year_from TEXT, year_to TEXT,
    subdate TEXT, status TEXT);
