-- ped_promo.db: promotions (PromoDBAdapter; PromoDBManager copies it).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE promos (_id INTEGER PRIMARY KEY AUTOINCREMENT, promo_key TEXT, promo_title TEXT, promo_url TEXT);
