-- NewUpdateDBTracker.db: sync tracker (UpdateDBAdapter; UpdateDBManager copies it). RepairDB
-- seeds its one row when the table is empty.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE Update_Info (
    _id integer primary key autoincrement, DrugTriggerID text not null,
    DrugAssignTriggerID text not null, InterTriggerID text not null,
    DiseaseTriggerID text not null, ConfAbstractTriggerID text not null,
    DrugSynTriggerID text not null, JournalTriggerID text not null, ExtraID text not null,
    Last_sync_Date text not null);
