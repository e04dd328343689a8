-- discond_jan21.db: disease and condition articles (DiseaseConditionDBAdapter;
-- DiseaseConditionDBManager copies it). The text of an article is served by
-- new_DisCon_Article.aspx / DisCon_Article.aspx?artid= (WebView); sub_catid 10 holds the
-- vaccination articles, the other sub-categories are listed when status is 1.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE Discond_SubCategory (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, sub_catid numeric, subcat_title TEXT, status numeric);
INSERT INTO Discond_SubCategory (sub_catid, subcat_title, status) VALUES
    (10, 'Vaccination', 1),
    (11, 'Infectious Diseases', 1),
    (12, 'Respiratory Conditions', 1),
    (13, 'Common Childhood Conditions', 1);

CREATE TABLE Diseases_Condition_Article (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, artid numeric, sub_catid numeric, article_title TEXT);
INSERT INTO Diseases_Condition_Article (artid, sub_catid, article_title) VALUES
    (101, 10, 'Why Vaccines Are Given on Schedule'),
    (102, 10, 'Combination Vaccines'),
    (103, 10, 'Catch-up Vaccination'),
    (104, 10, 'Common Reactions After Vaccination'),
    (201, 11, 'Measles'),
    (202, 11, 'Diphtheria'),
    (203, 11, 'Tetanus'),
    (204, 11, 'Pertussis (Whooping Cough)'),
    (205, 11, 'Poliomyelitis'),
    (206, 11, 'Hepatitis B'),
    (207, 11, 'Rotavirus Diarrhoea'),
    (208, 11, 'Chickenpox (Varicella)'),
    (209, 11, 'Typhoid Fever'),
    (210, 11, 'Mumps'),
    (301, 12, 'Pneumococcal Pneumonia'),
    (302, 12, 'Tuberculosis'),
    (303, 12, 'Influenza'),
    (401, 13, 'Fever in Children'),
    (402, 13, 'Dehydration');
