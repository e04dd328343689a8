-- snooze.db: "remind me later" notifications (SnoozeDBAdapter; SnoozeDBManager copies it).
-- doseitem holds the serialized DoseItem.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE snooze (
    _Id INTEGER PRIMARY KEY AUTOINCREMENT,
    childid TEXT, childname TEXT, dbmode INTEGER, doseitem BLOB, reminder_date TEXT,
    reminder_no TEXT);
