-- query_list.db: Ask-a-doctor questions and answers, filled by the incremental sync
-- (QueryListAdapter; QueryListManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE Doctor_Queries (_id INTEGER PRIMARY KEY AUTOINCREMENT, queryno numeric, query_text TEXT, query_date TEXT);
CREATE TABLE Doctor_Query_Answers (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    answerid numeric, queryno numeric, queryanswer TEXT, answer_date TEXT, docid TEXT, docname TEXT);
CREATE TABLE Parent_Queries (_id INTEGER PRIMARY KEY AUTOINCREMENT, queryno numeric, query_text TEXT, query_date TEXT);
CREATE TABLE Parent_Query_Answers (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    answerid numeric, queryno numeric, queryanswer TEXT, answer_date TEXT, docid TEXT, docname TEXT);
