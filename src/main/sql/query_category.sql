-- query_category.db: Ask-a-doctor question categories (QueryCatDBAdapter; QueryCatDBManager
-- copies it). The app asks doctors under catid 72 and parents under catid 162
-- (AskDoctorCardFragment).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE doctor_category (_id INTEGER PRIMARY KEY AUTOINCREMENT, catid INTEGER, catname TEXT);
INSERT INTO doctor_category (catid, catname) VALUES
    (72, 'Vaccination'),
    (73, 'Fever and Infections'),
    (74, 'Growth and Development'),
    (75, 'Nutrition and Feeding'),
    (76, 'Skin and Allergies');
CREATE TABLE parent_category (_id INTEGER PRIMARY KEY AUTOINCREMENT, catid INTEGER, catname TEXT);
INSERT INTO parent_category (catid, catname) VALUES
    (162, 'Vaccination'),
    (163, 'Baby Care'),
    (164, 'Sleep'),
    (165, 'Feeding');
