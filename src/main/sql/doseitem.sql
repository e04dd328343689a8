-- doseitem.db: every child's computed doses (DoseItemDBAdapter; DoseItemDBManager copies it;
-- GenerateSchedules.UpdateDoseItemTable refills a child's rows). Flags are "true"/"false".
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE DoseItem (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    schid TEXT, vacid TEXT, catid TEXT, CatName TEXT, childid TEXT, childname TEXT,
    VacName TEXT, DoseName TEXT, from_table TEXT, given TEXT, givenid TEXT,
    DoseDate TEXT, GivenDate TEXT, DoseEndDate TEXT, imgmode TEXT, skipid TEXT, DoseNo TEXT,
    offline_mode TEXT, NonCompulsory TEXT, isLocked TEXT, isRepairable TEXT, Booster TEXT,
    DoseDesc TEXT, HideDate TEXT, isFirstDoseRemove TEXT, isPreviousGiven TEXT,
    PreviousGivenText TEXT, PreviousCalGivenText TEXT, IsItTriggerSchedule TEXT,
    triggershowflag TEXT, nodueflag TEXT, forcedgray TEXT,
    archived text DEFAULT 'false', archive_date text DEFAULT '1900-01-01T00:00:00');
