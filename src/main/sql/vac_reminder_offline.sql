-- vac_reminder_offline.db: the same tables for children kept on the device only
-- (Vac_ReminderDBAdapter Open(true), table_mode "off"). Vac_ReminderOfflineDBManager copies it.
.read src/main/sql/include/vr_schema.sql
.read src/main/sql/include/vr_reference.sql
