-- vr_child_share.db: children shared with or by the user (VrShareAdapter; VrShareManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE VR_Child_Share (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    share_id numeric, owner_email TEXT, share_email TEXT, child_id numeric,
    read_only TEXT, schedule_edit TEXT, co_owner TEXT, req_sent_on TEXT, req_accept TEXT,
    req_reject TEXT, req_accept_on TEXT, req_reject_on TEXT, owner_name TEXT, child_name TEXT,
    child_dob TEXT, child_gender TEXT, child_country TEXT, child_stateid TEXT,
    child_schedule_year TEXT, child_image TEXT);
