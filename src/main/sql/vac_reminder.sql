-- vac_reminder.db: the children and their records kept with the account (Vac_ReminderDBAdapter
-- Open(false)), and the vaccine reference data. Vac_ReminderDBManager copies it from the assets.
.read src/main/sql/include/vr_schema.sql
.read src/main/sql/include/vr_reference.sql
