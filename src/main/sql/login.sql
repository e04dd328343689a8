-- login.db: the signed-in e-mail (LoginDBAdapter; LoginManager copies it). Empty until sign-in.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE Table_Login (_Id INTEGER PRIMARY KEY, Email_Id TEXT);
