-- Country.db: countries with their telephone codes, for the mobile-number pickers
-- (SimpleDBAdapter; CountryManager copies it). flag_Name names the flag image, active_flag 1 = listed.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE Table_Countries (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, coun_name TEXT, coun_code TEXT, flag_Name TEXT, active_flag TEXT);
INSERT INTO Table_Countries (coun_name, coun_code, flag_Name, active_flag) VALUES
    ('Australia', '61', 'au', '1'),
    ('Bangladesh', '880', 'bd', '1'),
    ('Brazil', '55', 'br', '1'),
    ('Canada', '1', 'ca', '1'),
    ('China', '86', 'cn', '1'),
    ('Egypt', '20', 'eg', '1'),
    ('France', '33', 'fr', '1'),
    ('Germany', '49', 'de', '1'),
    ('India', '91', 'in', '1'),
    ('Indonesia', '62', 'id', '1'),
    ('Japan', '81', 'jp', '1'),
    ('Kenya', '254', 'ke', '1'),
    ('Malaysia', '60', 'my', '1'),
    ('Nepal', '977', 'np', '1'),
    ('Nigeria', '234', 'ng', '1'),
    ('Pakistan', '92', 'pk', '1'),
    ('Philippines', '63', 'ph', '1'),
    ('Saudi Arabia', '966', 'sa', '1'),
    ('Singapore', '65', 'sg', '1'),
    ('South Africa', '27', 'za', '1'),
    ('Sri Lanka', '94', 'lk', '1'),
    ('United Arab Emirates', '971', 'ae', '1'),
    ('United Kingdom', '44', 'gb', '1'),
    ('United States', '1', 'us', '1');
