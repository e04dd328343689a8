-- ped_articles_jan21.db: immunization articles in buckets (PedArticleDBAdapter2021;
-- PedArticleDBManager copies it). Main buckets hold buckets, buckets hold articles; the article
-- pages are served by LeftHead_BucketArticle.aspx?bucketid= (WebView). status 1 = shown.
-- Main bucket 10 holds the buckets the app lists (ImmunizationArticles, HomeFragmentNew).
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
-- version 1, the helpers' version: opening the copy runs neither onCreate nor onUpgrade
PRAGMA user_version = 1;

CREATE TABLE Ped_Main_Buckets (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, main_bucketid numeric, bucket_name TEXT,
    status numeric, url_string TEXT);
INSERT INTO Ped_Main_Buckets (main_bucketid, bucket_name, status, url_string) VALUES
    (10, 'Vaccine-Preventable Diseases', 1, 'vaccine-preventable-diseases'),
    (2, 'Vaccines', 1, 'vaccines'),
    (3, 'Before and After Vaccination', 1, 'before-and-after-vaccination');

CREATE TABLE Ped_Buckets (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, bucketid numeric, main_bucketid numeric,
    bucket_name TEXT, bucket_image TEXT, status numeric, bucket_image1 TEXT, bucket_image2 TEXT,
    url_string TEXT, intro_text TEXT);
INSERT INTO Ped_Buckets (bucketid, main_bucketid, bucket_name, bucket_image, status, bucket_image1, bucket_image2, url_string, intro_text) VALUES
    (11, 10, 'Measles, Mumps and Rubella', 'mmr.png', 1, 'mmr1.png', 'mmr2.png', 'measles-mumps-rubella',
     'Measles is a highly contagious viral illness with fever, cough and rash; it can lead to pneumonia and encephalitis. Two doses of a measles-containing vaccine protect about 97 in 100 children.'),
    (12, 10, 'Diphtheria, Tetanus and Pertussis', 'dtp.png', 1, 'dtp1.png', 'dtp2.png', 'diphtheria-tetanus-pertussis',
     'Diphtheria blocks the airway, tetanus causes painful muscle spasms and pertussis causes long coughing fits that are most dangerous for young infants. The DTP series and its boosters prevent all three.'),
    (13, 10, 'Polio', 'polio.png', 1, 'polio1.png', 'polio2.png', 'polio',
     'Polio is a viral infection that can cause lifelong paralysis. Oral and inactivated polio vaccines have brought the disease close to eradication.'),
    (14, 10, 'Hepatitis B', 'hepb.png', 1, 'hepb1.png', 'hepb2.png', 'hepatitis-b',
     'Hepatitis B is a liver infection; infants infected at birth often become chronic carriers. A birth dose within 24 hours followed by the infant series prevents most infections.'),
    (21, 2, 'How Vaccines Work', 'howvaccineswork.png', 1, 'hvw1.png', 'hvw2.png', 'how-vaccines-work',
     'A vaccine trains the immune system to recognise a germ without causing the disease, so the body can respond quickly when it meets the real infection.'),
    (22, 2, 'Combination Vaccines', 'combination.png', 1, 'comb1.png', 'comb2.png', 'combination-vaccines',
     'Combination vaccines such as the pentavalent vaccine (DTP, Hepatitis B and Hib) protect against several diseases with a single injection.'),
    (31, 3, 'Side Effects and Care', 'aftercare.png', 1, 'care1.png', 'care2.png', 'side-effects-and-care',
     'Mild fever, fussiness and soreness at the injection site are common for a day or two after a vaccine. Seek care for high fever, a seizure or signs of an allergic reaction.');

CREATE TABLE Ped_Articles_New (
    _id INTEGER PRIMARY KEY AUTOINCREMENT, artid numeric, art_name TEXT, url_name TEXT,
    author_name TEXT, author_details TEXT, first_created TEXT, last_updated TEXT,
    bucketid numeric, tabid numeric, url_string TEXT);
INSERT INTO Ped_Articles_New (artid, art_name, url_name, author_name, author_details, first_created, last_updated, bucketid, tabid, url_string) VALUES
    (1101, 'Measles: Symptoms and Spread', 'measles-symptoms', 'Editorial Team', 'Paediatric content team', '2021-01-10 00:00:00', '2021-01-10 00:00:00', 11, 1, 'measles-symptoms'),
    (1102, 'MMR Vaccine Doses', 'mmr-vaccine-doses', 'Editorial Team', 'Paediatric content team', '2021-01-10 00:00:00', '2021-01-10 00:00:00', 11, 2, 'mmr-vaccine-doses'),
    (1201, 'Whooping Cough in Infants', 'whooping-cough-infants', 'Editorial Team', 'Paediatric content team', '2021-01-11 00:00:00', '2021-01-11 00:00:00', 12, 1, 'whooping-cough-infants'),
    (1202, 'Tetanus and Wound Care', 'tetanus-wound-care', 'Editorial Team', 'Paediatric content team', '2021-01-11 00:00:00', '2021-01-11 00:00:00', 12, 2, 'tetanus-wound-care'),
    (1301, 'Oral and Injected Polio Vaccines', 'polio-vaccines', 'Editorial Team', 'Paediatric content team', '2021-01-12 00:00:00', '2021-01-12 00:00:00', 13, 1, 'polio-vaccines'),
    (1401, 'The Hepatitis B Birth Dose', 'hepatitis-b-birth-dose', 'Editorial Team', 'Paediatric content team', '2021-01-12 00:00:00', '2021-01-12 00:00:00', 14, 1, 'hepatitis-b-birth-dose'),
    (2101, 'Immunity and Antibodies', 'immunity-antibodies', 'Editorial Team', 'Paediatric content team', '2021-01-13 00:00:00', '2021-01-13 00:00:00', 21, 1, 'immunity-antibodies'),
    (2201, 'The Pentavalent Vaccine', 'pentavalent-vaccine', 'Editorial Team', 'Paediatric content team', '2021-01-13 00:00:00', '2021-01-13 00:00:00', 22, 1, 'pentavalent-vaccine'),
    (3101, 'Caring for Your Child After a Vaccine', 'care-after-vaccine', 'Editorial Team', 'Paediatric content team', '2021-01-14 00:00:00', '2021-01-14 00:00:00', 31, 1, 'care-after-vaccine');
