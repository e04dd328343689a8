-- advt_banner_image.db: promotion banners (AdvtImageDBAdapter; AdvtImageManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE advt_banners (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    Promo_Key TEXT, Image BLOB, ImageType TEXT, ImageCode TEXT, ImageClick TEXT,
    ImageURL TEXT, ImageClickIn TEXT);
