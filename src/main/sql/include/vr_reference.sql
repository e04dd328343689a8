-- Vaccine reference data for the vaccine databases (and the bundled update): countries, states,
-- categories, vaccines, schedules and trigger schedules, from public national schedules:
--   INDIA (coun_id 1, stateid 0): National Immunization Schedule of the Universal Immunization
--     Programme (MoHFW); the IAP-recommended extras (TCV, Hepatitis A, Varicella, Influenza, HPV)
--     and JE (endemic districts) are NotCompulsary '1'.
--   UNITED STATES (coun_id 2, stateid 0): CDC child and adolescent immunization schedule.
--   CANADA (coun_id 3), Ontario (stateid 14): Ontario's publicly funded schedule.
-- A country without states uses stateid 0. Every schedule row is Year 2015, the schedule year the
-- app asks for (VRShdlCrdPgrAdapter, CountryVacScheduleGraph, ChildVacScheduleCardFragment).
--
-- How GenerateSchedules reads a VR_Schedule row (ordered by Dose_No): dose 1 is due
-- Due_Days + Due_Months + Due_Years after birth; each later dose is due that offset after the
-- previous dose's due date (or after its given date when Set_as_Previous_Given is '1' and the
-- previous dose was given after its end); End_* is the window after the due date. OPV-1 keeps
-- '0': it is due at 6 weeks of age even when the birth dose was late.
-- NotCompulsary '1' shows the dose without a due status. Booster '1' rows are only shown under
-- extra conditions, so boosters are plain doses here (Booster '0').
-- A category holding two of a child's country vaccines makes the parent choose one (VR_Opted);
-- each country has at most one vaccine per category.
-- Schedule ids: VaccRem_CustmSchdle_Cntry copies a country's schedule into the VRC_ tables
-- category by category (VR_Category row order), each category's vaccine, then its VR_Schedule
-- rows (row order), keeping each schedule id and setting the next-id counter (VRC_PrimaryKeys
-- schedule_id, likewise triggerschid) to the LAST id copied; new custom doses take counter + 1.
-- So each country's schedule rows are numbered in that order, the last copied being the highest
-- (and each country's trigger rows likewise).
--
-- VR_Span_Schedule ships empty. A span row is a dose repeated every Next_Dose_In months from
-- Start_Month after birth (No_Of_Doses doses, each after the previous given date). But one span
-- row anywhere sets GenerateSchedules' flag (GenerateSchedules.java:113), and then
-- fetchAllVaccinesByCatIDInCountry (Vac_ReminderDBAdapter.java:2649-2652, 2667-2670) lists every
-- vaccine of every country twice, tagged 'S' and 'I': no category has one row
-- (GenerateSchedules.java:176), so each shows the vaccine choice until a vaccine is opted (:226),
-- and the opted vaccine takes the first row, 'I' (:214; UNION output is sorted), so a vaccine
-- without a span row then shows no doses (:921-924). No data shape avoids that.

INSERT INTO VR_Country (coun_id, coun_name, active_flag) VALUES
    (1, 'INDIA', '1'),
    (2, 'UNITED STATES', '1'),
    (3, 'CANADA', '1');

INSERT INTO VR_Country_States (stateid, coun_id, state_name) VALUES
    (14, 3, 'ONTARIO');

INSERT INTO VR_Category (catid, catname, subdate, status) VALUES
    (1, 'BCG', '2015-01-01T00:00:00', '1'),
    (2, 'Hepatitis B', '2015-01-01T00:00:00', '1'),
    (3, 'Polio (oral)', '2015-01-01T00:00:00', '1'),
    (4, 'Polio (injectable)', '2015-01-01T00:00:00', '1'),
    (5, 'Diphtheria, Tetanus, Pertussis', '2015-01-01T00:00:00', '1'),
    (6, 'DTP Booster', '2015-01-01T00:00:00', '1'),
    (7, 'Haemophilus influenzae type b', '2015-01-01T00:00:00', '1'),
    (8, 'Rotavirus', '2015-01-01T00:00:00', '1'),
    (9, 'Pneumococcal', '2015-01-01T00:00:00', '1'),
    (10, 'Measles, Mumps, Rubella', '2015-01-01T00:00:00', '1'),
    (11, 'Japanese Encephalitis', '2015-01-01T00:00:00', '1'),
    (12, 'Varicella', '2015-01-01T00:00:00', '1'),
    (13, 'Hepatitis A', '2015-01-01T00:00:00', '1'),
    (14, 'Typhoid', '2015-01-01T00:00:00', '1'),
    (15, 'Influenza', '2015-01-01T00:00:00', '1'),
    (16, 'Human Papillomavirus', '2015-01-01T00:00:00', '1'),
    (17, 'Tetanus, Diphtheria (adolescent)', '2015-01-01T00:00:00', '1'),
    (18, 'Meningococcal conjugate', '2015-01-01T00:00:00', '1'),
    (19, 'Meningococcal B', '2015-01-01T00:00:00', '1');

-- Boys_Vaccine / Girls_Vaccine: '1' when given to boys / girls
INSERT INTO VR_Vaccines (vaccine_id, catid, vaccine_name, subdate, status, Boys_Vaccine, Girls_Vaccine) VALUES
    (1, 1, 'BCG', '2015-01-01T00:00:00', '1', '1', '1'),
    (2, 2, 'Hepatitis B (birth dose)', '2015-01-01T00:00:00', '1', '1', '1'),
    (3, 3, 'OPV (bivalent oral polio)', '2015-01-01T00:00:00', '1', '1', '1'),
    (4, 4, 'fIPV (fractional inactivated polio)', '2015-01-01T00:00:00', '1', '1', '1'),
    (5, 5, 'Pentavalent (DTwP-HepB-Hib)', '2015-01-01T00:00:00', '1', '1', '1'),
    (6, 6, 'DPT Booster', '2015-01-01T00:00:00', '1', '1', '1'),
    (7, 8, 'Rotavirus vaccine (RVV)', '2015-01-01T00:00:00', '1', '1', '1'),
    (8, 9, 'PCV (pneumococcal conjugate)', '2015-01-01T00:00:00', '1', '1', '1'),
    (9, 10, 'MR (Measles-Rubella)', '2015-01-01T00:00:00', '1', '1', '1'),
    (10, 11, 'JE (Japanese Encephalitis)', '2015-01-01T00:00:00', '1', '1', '1'),
    (11, 17, 'Td (Tetanus and adult Diphtheria)', '2015-01-01T00:00:00', '1', '1', '1'),
    (12, 14, 'Typhoid conjugate vaccine (TCV)', '2015-01-01T00:00:00', '1', '1', '1'),
    (13, 13, 'Hepatitis A', '2015-01-01T00:00:00', '1', '1', '1'),
    (14, 12, 'Varicella', '2015-01-01T00:00:00', '1', '1', '1'),
    (15, 15, 'Influenza', '2015-01-01T00:00:00', '1', '1', '1'),
    (16, 16, 'HPV (Human Papillomavirus)', '2015-01-01T00:00:00', '1', '0', '1'),
    (21, 2, 'Hepatitis B (HepB)', '2015-01-01T00:00:00', '1', '1', '1'),
    (22, 8, 'Rotavirus (RV5)', '2015-01-01T00:00:00', '1', '1', '1'),
    (23, 5, 'DTaP', '2015-01-01T00:00:00', '1', '1', '1'),
    (24, 7, 'Hib', '2015-01-01T00:00:00', '1', '1', '1'),
    (25, 9, 'Pneumococcal conjugate (PCV15/PCV20)', '2015-01-01T00:00:00', '1', '1', '1'),
    (26, 4, 'IPV (inactivated polio)', '2015-01-01T00:00:00', '1', '1', '1'),
    (27, 15, 'Influenza (IIV)', '2015-01-01T00:00:00', '1', '1', '1'),
    (28, 10, 'MMR', '2015-01-01T00:00:00', '1', '1', '1'),
    (29, 12, 'Varicella (VAR)', '2015-01-01T00:00:00', '1', '1', '1'),
    (30, 13, 'Hepatitis A (HepA)', '2015-01-01T00:00:00', '1', '1', '1'),
    (31, 17, 'Tdap', '2015-01-01T00:00:00', '1', '1', '1'),
    (32, 16, 'HPV', '2015-01-01T00:00:00', '1', '1', '1'),
    (33, 18, 'MenACWY', '2015-01-01T00:00:00', '1', '1', '1'),
    (34, 19, 'MenB', '2015-01-01T00:00:00', '1', '1', '1'),
    (41, 5, 'DTaP-IPV-Hib', '2015-01-01T00:00:00', '1', '1', '1'),
    (42, 6, 'Tdap-IPV', '2015-01-01T00:00:00', '1', '1', '1'),
    (43, 9, 'Pneumococcal conjugate (Pneu-C-15)', '2015-01-01T00:00:00', '1', '1', '1'),
    (44, 8, 'Rotavirus (Rot-1)', '2015-01-01T00:00:00', '1', '1', '1'),
    (45, 10, 'MMR', '2015-01-01T00:00:00', '1', '1', '1'),
    (46, 12, 'Varicella', '2015-01-01T00:00:00', '1', '1', '1'),
    (47, 18, 'Meningococcal conjugate (Men-C-C, Men-C-ACYW)', '2015-01-01T00:00:00', '1', '1', '1'),
    (48, 2, 'Hepatitis B', '2015-01-01T00:00:00', '1', '1', '1'),
    (49, 16, 'HPV-9', '2015-01-01T00:00:00', '1', '1', '1'),
    (50, 17, 'Tdap', '2015-01-01T00:00:00', '1', '1', '1'),
    (51, 15, 'Influenza', '2015-01-01T00:00:00', '1', '1', '1');

-- India: National Immunization Schedule (Universal Immunization Programme, MoHFW); the IAP-recommended extras are marked NotCompulsary '1'
INSERT INTO VR_Schedule (schedule_id, vaccine_id, country_id, stateid, Year, Due_Days, Due_Months, Due_Years, End_Days, End_Months, End_Years, Dose_No, Dose_Name, Set_as_Previous_Given, Booster, Booster_Doses, Dose_Desc, NotCompulsary) VALUES
    -- BCG
    (1001, 1, 1, 0, 2015, 0, 0, 0, 0, 0, 1, 1, 'Birth dose', '0', '0', '', 'At birth (can be given until 1 year)', '0'),
    -- Hepatitis B (birth dose)
    (1002, 2, 1, 0, 2015, 0, 0, 0, 1, 0, 0, 1, 'Birth dose', '0', '0', '', 'At birth, within 24 hours', '0'),
    -- OPV (bivalent oral polio)
    (1003, 3, 1, 0, 2015, 0, 0, 0, 15, 0, 0, 1, 'OPV-0', '0', '0', '', 'At birth, within the first 15 days', '0'),
    (1004, 3, 1, 0, 2015, 42, 0, 0, 28, 0, 0, 2, 'OPV-1', '0', '0', '', '6 weeks', '0'),
    (1005, 3, 1, 0, 2015, 28, 0, 0, 28, 0, 0, 3, 'OPV-2', '1', '0', '', '10 weeks', '0'),
    (1006, 3, 1, 0, 2015, 28, 0, 0, 28, 0, 0, 4, 'OPV-3', '1', '0', '', '14 weeks', '0'),
    (1007, 3, 1, 0, 2015, 0, 13, 0, 0, 8, 0, 5, 'OPV Booster', '1', '0', '', '16-24 months', '0'),
    -- fIPV (fractional inactivated polio)
    (1008, 4, 1, 0, 2015, 42, 0, 0, 28, 0, 0, 1, 'fIPV-1', '0', '0', '', '6 weeks', '0'),
    (1009, 4, 1, 0, 2015, 56, 0, 0, 28, 0, 0, 2, 'fIPV-2', '1', '0', '', '14 weeks', '0'),
    (1010, 4, 1, 0, 2015, 0, 6, 0, 0, 3, 0, 3, 'fIPV-3', '1', '0', '', '9-12 months', '0'),
    -- Pentavalent (DTwP-HepB-Hib)
    (1011, 5, 1, 0, 2015, 42, 0, 0, 28, 0, 0, 1, 'Pentavalent-1', '0', '0', '', '6 weeks (can be given until 1 year)', '0'),
    (1012, 5, 1, 0, 2015, 28, 0, 0, 28, 0, 0, 2, 'Pentavalent-2', '1', '0', '', '10 weeks', '0'),
    (1013, 5, 1, 0, 2015, 28, 0, 0, 28, 0, 0, 3, 'Pentavalent-3', '1', '0', '', '14 weeks', '0'),
    -- DPT Booster
    (1014, 6, 1, 0, 2015, 0, 16, 0, 0, 8, 0, 1, 'DPT Booster-1', '0', '0', '', '16-24 months', '0'),
    (1015, 6, 1, 0, 2015, 0, 8, 3, 0, 0, 1, 2, 'DPT Booster-2', '1', '0', '', '5-6 years', '0'),
    -- Rotavirus vaccine (RVV)
    (1016, 7, 1, 0, 2015, 42, 0, 0, 28, 0, 0, 1, 'RVV-1', '0', '0', '', '6 weeks (start before 1 year)', '0'),
    (1017, 7, 1, 0, 2015, 28, 0, 0, 28, 0, 0, 2, 'RVV-2', '1', '0', '', '10 weeks', '0'),
    (1018, 7, 1, 0, 2015, 28, 0, 0, 28, 0, 0, 3, 'RVV-3', '1', '0', '', '14 weeks', '0'),
    -- PCV (pneumococcal conjugate)
    (1019, 8, 1, 0, 2015, 42, 0, 0, 28, 0, 0, 1, 'PCV-1', '0', '0', '', '6 weeks', '0'),
    (1020, 8, 1, 0, 2015, 56, 0, 0, 28, 0, 0, 2, 'PCV-2', '1', '0', '', '14 weeks', '0'),
    (1021, 8, 1, 0, 2015, 0, 6, 0, 0, 3, 0, 3, 'PCV Booster', '1', '0', '', '9-12 months', '0'),
    -- MR (Measles-Rubella)
    (1022, 9, 1, 0, 2015, 0, 9, 0, 0, 3, 0, 1, 'MR-1', '0', '0', '', '9-12 months', '0'),
    (1023, 9, 1, 0, 2015, 0, 7, 0, 0, 8, 0, 2, 'MR-2', '1', '0', '', '16-24 months', '0'),
    -- JE (Japanese Encephalitis)
    (1024, 10, 1, 0, 2015, 0, 9, 0, 0, 3, 0, 1, 'JE-1', '0', '0', '', '9-12 months, endemic districts', '1'),
    (1025, 10, 1, 0, 2015, 0, 7, 0, 0, 8, 0, 2, 'JE-2', '1', '0', '', '16-24 months, endemic districts', '1'),
    -- Varicella
    (1026, 14, 1, 0, 2015, 0, 15, 0, 0, 3, 0, 1, 'Varicella-1', '0', '0', '', '15 months (IAP)', '1'),
    (1027, 14, 1, 0, 2015, 0, 3, 0, 0, 3, 0, 2, 'Varicella-2', '1', '0', '', '3-6 months after dose 1 (IAP)', '1'),
    -- Hepatitis A
    (1028, 13, 1, 0, 2015, 0, 12, 0, 0, 6, 0, 1, 'Hep A-1', '0', '0', '', '12 months (IAP)', '1'),
    (1029, 13, 1, 0, 2015, 0, 6, 0, 0, 6, 0, 2, 'Hep A-2', '1', '0', '', '18 months (IAP)', '1'),
    -- Typhoid conjugate vaccine (TCV)
    (1030, 12, 1, 0, 2015, 0, 9, 0, 0, 3, 0, 1, 'TCV', '0', '0', '', '9-12 months (IAP)', '1'),
    -- Influenza
    (1031, 15, 1, 0, 2015, 0, 6, 0, 0, 1, 0, 1, 'Influenza-1', '0', '0', '', '6 months (IAP)', '1'),
    (1032, 15, 1, 0, 2015, 28, 0, 0, 0, 1, 0, 2, 'Influenza-2', '1', '0', '', '4 weeks after dose 1', '1'),
    (1033, 15, 1, 0, 2015, 0, 0, 1, 0, 2, 0, 3, 'Annual dose', '1', '0', '', 'Every year before the flu season', '1'),
    (1034, 15, 1, 0, 2015, 0, 0, 1, 0, 2, 0, 4, 'Annual dose', '1', '0', '', 'Every year before the flu season', '1'),
    (1035, 15, 1, 0, 2015, 0, 0, 1, 0, 2, 0, 5, 'Annual dose', '1', '0', '', 'Every year before the flu season', '1'),
    -- HPV (Human Papillomavirus)
    (1036, 16, 1, 0, 2015, 0, 0, 9, 0, 0, 5, 1, 'HPV-1', '0', '0', '', '9-14 years', '1'),
    (1037, 16, 1, 0, 2015, 0, 6, 0, 0, 6, 0, 2, 'HPV-2', '1', '0', '', '6 months after dose 1', '1'),
    -- Td (Tetanus and adult Diphtheria)
    (1038, 11, 1, 0, 2015, 0, 0, 10, 0, 0, 1, 1, 'Td (10 years)', '0', '0', '', '10 years', '0'),
    (1039, 11, 1, 0, 2015, 0, 0, 6, 0, 0, 1, 2, 'Td (16 years)', '1', '0', '', '16 years', '0');

-- United States: CDC recommended child and adolescent immunization schedule (birth-18 years)
INSERT INTO VR_Schedule (schedule_id, vaccine_id, country_id, stateid, Year, Due_Days, Due_Months, Due_Years, End_Days, End_Months, End_Years, Dose_No, Dose_Name, Set_as_Previous_Given, Booster, Booster_Doses, Dose_Desc, NotCompulsary) VALUES
    -- Hepatitis B (HepB)
    (2001, 21, 2, 0, 2015, 0, 0, 0, 1, 0, 0, 1, 'HepB-1', '0', '0', '', 'Birth, within 24 hours', '0'),
    (2002, 21, 2, 0, 2015, 0, 1, 0, 0, 1, 0, 2, 'HepB-2', '1', '0', '', '1-2 months', '0'),
    (2003, 21, 2, 0, 2015, 0, 5, 0, 0, 12, 0, 3, 'HepB-3', '1', '0', '', '6-18 months', '0'),
    -- Rotavirus (RV5)
    (2004, 22, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 1, 'RV-1', '0', '0', '', '2 months (not after 14 weeks 6 days)', '0'),
    (2005, 22, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 2, 'RV-2', '1', '0', '', '4 months', '0'),
    (2006, 22, 2, 0, 2015, 0, 2, 0, 0, 2, 0, 3, 'RV-3', '1', '0', '', '6 months (by 8 months)', '0'),
    -- DTaP
    (2007, 23, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 1, 'DTaP-1', '0', '0', '', '2 months', '0'),
    (2008, 23, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 2, 'DTaP-2', '1', '0', '', '4 months', '0'),
    (2009, 23, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 3, 'DTaP-3', '1', '0', '', '6 months', '0'),
    (2010, 23, 2, 0, 2015, 0, 9, 0, 0, 3, 0, 4, 'DTaP-4', '1', '0', '', '15-18 months', '0'),
    (2011, 23, 2, 0, 2015, 0, 9, 2, 0, 0, 2, 5, 'DTaP-5', '1', '0', '', '4-6 years', '0'),
    -- Hib
    (2012, 24, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 1, 'Hib-1', '0', '0', '', '2 months', '0'),
    (2013, 24, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 2, 'Hib-2', '1', '0', '', '4 months', '0'),
    (2014, 24, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 3, 'Hib-3', '1', '0', '', '6 months', '0'),
    (2015, 24, 2, 0, 2015, 0, 6, 0, 0, 3, 0, 4, 'Hib-4', '1', '0', '', '12-15 months', '0'),
    -- Pneumococcal conjugate (PCV15/PCV20)
    (2016, 25, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 1, 'PCV-1', '0', '0', '', '2 months', '0'),
    (2017, 25, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 2, 'PCV-2', '1', '0', '', '4 months', '0'),
    (2018, 25, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 3, 'PCV-3', '1', '0', '', '6 months', '0'),
    (2019, 25, 2, 0, 2015, 0, 6, 0, 0, 3, 0, 4, 'PCV-4', '1', '0', '', '12-15 months', '0'),
    -- IPV (inactivated polio)
    (2020, 26, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 1, 'IPV-1', '0', '0', '', '2 months', '0'),
    (2021, 26, 2, 0, 2015, 0, 2, 0, 0, 1, 0, 2, 'IPV-2', '1', '0', '', '4 months', '0'),
    (2022, 26, 2, 0, 2015, 0, 2, 0, 0, 12, 0, 3, 'IPV-3', '1', '0', '', '6-18 months', '0'),
    (2023, 26, 2, 0, 2015, 0, 6, 3, 0, 0, 2, 4, 'IPV-4', '1', '0', '', '4-6 years', '0'),
    -- Influenza (IIV)
    (2024, 27, 2, 0, 2015, 0, 6, 0, 0, 1, 0, 1, 'Influenza-1', '0', '0', '', '6 months', '0'),
    (2025, 27, 2, 0, 2015, 28, 0, 0, 0, 1, 0, 2, 'Influenza-2', '1', '0', '', '4 weeks after dose 1 (first season)', '0'),
    (2026, 27, 2, 0, 2015, 0, 0, 1, 0, 2, 0, 3, 'Annual dose', '1', '0', '', 'Every flu season', '0'),
    (2027, 27, 2, 0, 2015, 0, 0, 1, 0, 2, 0, 4, 'Annual dose', '1', '0', '', 'Every flu season', '0'),
    (2028, 27, 2, 0, 2015, 0, 0, 1, 0, 2, 0, 5, 'Annual dose', '1', '0', '', 'Every flu season', '0'),
    -- MMR
    (2029, 28, 2, 0, 2015, 0, 12, 0, 0, 3, 0, 1, 'MMR-1', '0', '0', '', '12-15 months', '0'),
    (2030, 28, 2, 0, 2015, 0, 0, 3, 0, 0, 2, 2, 'MMR-2', '1', '0', '', '4-6 years', '0'),
    -- Varicella (VAR)
    (2031, 29, 2, 0, 2015, 0, 12, 0, 0, 3, 0, 1, 'VAR-1', '0', '0', '', '12-15 months', '0'),
    (2032, 29, 2, 0, 2015, 0, 0, 3, 0, 0, 2, 2, 'VAR-2', '1', '0', '', '4-6 years', '0'),
    -- Hepatitis A (HepA)
    (2033, 30, 2, 0, 2015, 0, 12, 0, 0, 11, 0, 1, 'HepA-1', '0', '0', '', '12-23 months', '0'),
    (2034, 30, 2, 0, 2015, 0, 6, 0, 0, 12, 0, 2, 'HepA-2', '1', '0', '', '6 months after dose 1', '0'),
    -- Tdap
    (2035, 31, 2, 0, 2015, 0, 0, 11, 0, 0, 1, 1, 'Tdap', '0', '0', '', '11-12 years', '0'),
    -- HPV
    (2036, 32, 2, 0, 2015, 0, 0, 11, 0, 0, 1, 1, 'HPV-1', '0', '0', '', '11-12 years', '0'),
    (2037, 32, 2, 0, 2015, 0, 6, 0, 0, 6, 0, 2, 'HPV-2', '1', '0', '', '6-12 months after dose 1', '0'),
    -- MenACWY
    (2038, 33, 2, 0, 2015, 0, 0, 11, 0, 0, 1, 1, 'MenACWY-1', '0', '0', '', '11-12 years', '0'),
    (2039, 33, 2, 0, 2015, 0, 0, 5, 0, 0, 1, 2, 'MenACWY-2', '1', '0', '', '16 years', '0'),
    -- MenB
    (2040, 34, 2, 0, 2015, 0, 0, 16, 0, 0, 2, 1, 'MenB-1', '0', '0', '', '16-18 years, shared clinical decision-making', '1'),
    (2041, 34, 2, 0, 2015, 0, 6, 0, 0, 0, 0, 2, 'MenB-2', '1', '0', '', '6 months after dose 1 (MenB-FHbp)', '1');

-- Canada, Ontario: publicly funded immunization schedule for infants, children and adolescents
INSERT INTO VR_Schedule (schedule_id, vaccine_id, country_id, stateid, Year, Due_Days, Due_Months, Due_Years, End_Days, End_Months, End_Years, Dose_No, Dose_Name, Set_as_Previous_Given, Booster, Booster_Doses, Dose_Desc, NotCompulsary) VALUES
    -- Hepatitis B
    (3001, 48, 3, 14, 2015, 0, 0, 12, 0, 0, 1, 1, 'HB-1', '0', '0', '', 'Grade 7 (about 12 years)', '0'),
    (3002, 48, 3, 14, 2015, 0, 6, 0, 0, 6, 0, 2, 'HB-2', '1', '0', '', '6 months after dose 1', '0'),
    -- DTaP-IPV-Hib
    (3003, 41, 3, 14, 2015, 0, 2, 0, 0, 1, 0, 1, 'Dose 1', '0', '0', '', '2 months', '0'),
    (3004, 41, 3, 14, 2015, 0, 2, 0, 0, 1, 0, 2, 'Dose 2', '1', '0', '', '4 months', '0'),
    (3005, 41, 3, 14, 2015, 0, 2, 0, 0, 1, 0, 3, 'Dose 3', '1', '0', '', '6 months', '0'),
    (3006, 41, 3, 14, 2015, 0, 12, 0, 0, 3, 0, 4, 'Dose 4', '1', '0', '', '18 months', '0'),
    -- Tdap-IPV
    (3007, 42, 3, 14, 2015, 0, 0, 4, 0, 0, 2, 1, 'Booster', '0', '0', '', '4-6 years', '0'),
    -- Rotavirus (Rot-1)
    (3008, 44, 3, 14, 2015, 0, 2, 0, 0, 1, 0, 1, 'Dose 1', '0', '0', '', '2 months (by 20 weeks)', '0'),
    (3009, 44, 3, 14, 2015, 0, 2, 0, 0, 2, 0, 2, 'Dose 2', '1', '0', '', '4 months (by 8 months)', '0'),
    -- Pneumococcal conjugate (Pneu-C-15)
    (3010, 43, 3, 14, 2015, 0, 2, 0, 0, 1, 0, 1, 'Dose 1', '0', '0', '', '2 months', '0'),
    (3011, 43, 3, 14, 2015, 0, 2, 0, 0, 1, 0, 2, 'Dose 2', '1', '0', '', '4 months', '0'),
    (3012, 43, 3, 14, 2015, 0, 8, 0, 0, 3, 0, 3, 'Dose 3', '1', '0', '', '12 months', '0'),
    -- MMR
    (3013, 45, 3, 14, 2015, 0, 12, 0, 0, 3, 0, 1, 'MMR', '0', '0', '', '12 months', '0'),
    (3014, 45, 3, 14, 2015, 0, 0, 3, 0, 0, 2, 2, 'MMRV', '1', '0', '', '4-6 years (as MMRV)', '0'),
    -- Varicella
    (3015, 46, 3, 14, 2015, 0, 15, 0, 0, 3, 0, 1, 'Var', '0', '0', '', '15 months', '0'),
    (3016, 46, 3, 14, 2015, 0, 9, 2, 0, 0, 2, 2, 'MMRV', '1', '0', '', '4-6 years (as MMRV)', '0'),
    -- Influenza
    (3017, 51, 3, 14, 2015, 0, 6, 0, 0, 1, 0, 1, 'Influenza-1', '0', '0', '', '6 months', '0'),
    (3018, 51, 3, 14, 2015, 28, 0, 0, 0, 1, 0, 2, 'Influenza-2', '1', '0', '', '4 weeks after dose 1 (first season)', '0'),
    (3019, 51, 3, 14, 2015, 0, 0, 1, 0, 2, 0, 3, 'Annual dose', '1', '0', '', 'Every flu season', '0'),
    (3020, 51, 3, 14, 2015, 0, 0, 1, 0, 2, 0, 4, 'Annual dose', '1', '0', '', 'Every flu season', '0'),
    (3021, 51, 3, 14, 2015, 0, 0, 1, 0, 2, 0, 5, 'Annual dose', '1', '0', '', 'Every flu season', '0'),
    -- HPV-9
    (3022, 49, 3, 14, 2015, 0, 0, 12, 0, 0, 1, 1, 'HPV-1', '0', '0', '', 'Grade 7 (about 12 years)', '0'),
    (3023, 49, 3, 14, 2015, 0, 6, 0, 0, 6, 0, 2, 'HPV-2', '1', '0', '', '6 months after dose 1', '0'),
    -- Tdap
    (3024, 50, 3, 14, 2015, 0, 0, 14, 0, 0, 2, 1, 'Tdap', '0', '0', '', '14-16 years', '0'),
    -- Meningococcal conjugate (Men-C-C, Men-C-ACYW)
    (3025, 47, 3, 14, 2015, 0, 12, 0, 0, 3, 0, 1, 'Men-C-C', '0', '0', '', '12 months', '0'),
    (3026, 47, 3, 14, 2015, 0, 0, 11, 0, 0, 1, 2, 'Men-C-ACYW', '1', '0', '', 'Grade 7 (about 12 years)', '0');

-- show_vaccine '0': a later dose is listed only when the dose before was given and falls due by
-- end_age months of age; show_vaccine '1' with NoDue '1': not due (date hidden) until dose 1 is given
INSERT INTO VR_Trigger_Schedule (triggerschid, vaccine_id, country_id, stateid, show_vaccine, end_age, NoDue) VALUES
    (1, '7', '1', 0, '0', 12, '0'),
    (2, '10', '1', 0, '1', 180, '1'),
    (3, '22', '2', 0, '0', 8, '0'),
    (4, '34', '2', 0, '1', 216, '1'),
    (5, '44', '3', 14, '0', 8, '0');
