-- vac_reminder_update_new_mar19.db: the bundled reference-data update (Vac_ReminderDBUpdateManager,
-- Vac_ReminderUpdateDBAdapter). splash copies its VR_ reference tables into both vaccine databases
-- when Update_DBVersion.version_no is greater than vaccine_db_version.version_no in vac_app_set.db.
.read src/main/sql/include/vr_schema.sql
.read src/main/sql/include/vr_reference.sql

CREATE TABLE Update_DBVersion (_id INTEGER PRIMARY KEY AUTOINCREMENT, version_no TEXT);
-- the same version vac_app_set.db starts with: the vaccine databases already hold this data
INSERT INTO Update_DBVersion (version_no) VALUES ('1');
