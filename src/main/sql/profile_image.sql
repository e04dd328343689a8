-- profile_image.db: the user's photo (ProfileImageDBAdapter; ProfileImageManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE profile_image (_Id INTEGER PRIMARY KEY AUTOINCREMENT, image_name TEXT, image_data BLOB);
