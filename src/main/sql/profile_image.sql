-- profile_image.db: the user's photo (ProfileImageDBAdapter; ProfileImageManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE profile_image (_Id INTEGER PRIMARY KEY AUTOINCREMENT, image_name TEXT, image_data BLOB);
