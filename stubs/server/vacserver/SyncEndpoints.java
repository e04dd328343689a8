/* Part of the backend stand-in (see StubServer): the endpoints of the app's Sync jobs —
 * Vaccine_Data_Sync.aspx (the vaccine reference data, read from the seeded reference data in
 * src/main/sql/include/vr_reference.sql, offered as version 2, newer than the bundled version 1)
 * and Vaccine_Reminder_Settings.aspx (an account's reminder settings, then listed by
 * Vaccine_Child_Sync as VacReminderSettings). vac_my_queries.aspx is AskDoctorEndpoints';
 * UploadImage.aspx, Get_Child_Data.aspx and the child operations are CoreEndpoints' and ChildEndpoints'. */
package vacserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SyncEndpoints {
    private SyncEndpoints() {
    }

    /** The reference-data version Vaccine_Child_Sync offers (the bundled data is version 1). */
    static final String REFERENCE_VERSION = "2";

    static void register(StubServer s) {
        final State state = s.state;
        state.vaccineVersion = REFERENCE_VERSION;
        s.page("Vaccine_Data_Sync.aspx", r -> referenceData());
        // ?user_email=&rem1_daybefore=&rem2_daybefore=&send_email=&send_sms=&send_rem2=&orangedaysetting=
        // &parent_send_mail=&parent_send_sms=&time_zone=&date_format= (switches as True/False, kept as 1/0)
        s.page("Vaccine_Reminder_Settings.aspx", r -> {
            synchronized (state) {
                State.Account a = state.account(r.get("user_email"));
                if (a == null) {
                    return Xml.doc("VaccineReminderSettings", Xml.el("Sucess", "False"));
                }
                Map<String, String> m = a.settings;
                if (m.isEmpty()) {
                    for (String f : State.SETTINGS_FIELDS) {
                        m.put(f, "0");
                    }
                    m.put("vacreminderid", state.nextId());
                }
                for (String f : new String[] {"rem1_daybefore", "rem2_daybefore", "orangedaysetting", "time_zone", "date_format"}) {
                    m.put(f, r.get(f));
                }
                for (String f : new String[] {"send_email", "send_sms", "send_rem2", "parent_send_mail", "parent_send_sms"}) {
                    m.put(f, "true".equalsIgnoreCase(r.get(f)) || "1".equals(r.get(f)) ? "1" : "0");
                }
                m.put("subdate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
                m.put("status", "1");
                Map<String, String> reply = new LinkedHashMap<>(m);
                reply.put("userid", a.get("UserProfileID"));
                return Xml.doc("NewDataSet", Xml.row("VaccineChildSettings", reply));
            }
        });
    }

    /** Element name and fields (in the reference data's column order, renamed) of each table. */
    private static final String[][] TABLES = {
        {"VR_Category", "VaccineCategory", "catid", "catname", "subdate", "status"},
        {"VR_Vaccines", "Vaccine", "vaccine_id", "catid", "vaccine_name", "subdate", "status", "Boys_Vaccine", "Girls_Vaccine"},
        {"VR_Country_States", "VaccineState", "stateid", "coun_id", "state_name"},
        {"VR_Schedule", "VaccineSchedule", "schedule_id", "vaccine_id=sch_vaccine_id", "country_id", "stateid", "Year",
            "Due_Days", "Due_Months", "Due_Years", "End_Days", "End_Months", "End_Years", "Dose_No", "Dose_Name",
            "Set_as_Previous_Given", "Booster", "Booster_Doses", "Dose_Desc", "NotCompulsary"},
        {"VR_Span_Schedule", "VaccineSpanSchedule", "schedule_id", "vaccine_id=span_vaccine_id", "country_id", "stateid", "Year",
            "Next_Dose_In", "No_Of_Doses", "Start_Month", "End_Month", "Dose_Name", "Dose_Desc", "NotCompulsary"},
        {"VR_Trigger_Schedule", "VaccineTrigger", "triggerschid", "vaccine_id=trigger_vaccine_id", "country_id", "stateid",
            "show_vaccine", "end_age", "NoDue"},
    };

    /** Every reference table as one document (the app opens it once per list it parses). */
    static String referenceData() throws java.io.IOException {
        Path sql = Paths.get(System.getProperty("user.dir"), "src", "main", "sql", "include", "vr_reference.sql");
        Map<String, List<Map<String, String>>> rows = inserts(new String(Files.readAllBytes(sql), StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (String[] t : TABLES) {
            List<Map<String, String>> list = rows.containsKey(t[0]) ? rows.get(t[0]) : new ArrayList<>();
            for (Map<String, String> row : list) {
                Map<String, String> out = new LinkedHashMap<>();
                for (int i = 2; i < t.length; i++) {
                    String[] names = t[i].split("=");
                    String v = row.get(names[0]);
                    out.put(names[names.length - 1], v == null ? "" : v);
                }
                b.append(Xml.row(t[1], out));
            }
        }
        return Xml.doc("VaccineData", b.toString());
    }

    /** The rows of the INSERT INTO t (columns) VALUES (...), ...; statements of an SQL text, by table. */
    static Map<String, List<Map<String, String>>> inserts(String sql) {
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        StringBuilder clean = new StringBuilder();
        for (String line : sql.split("\n")) {
            clean.append(line.trim().startsWith("--") ? "" : line).append('\n');
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("INSERT INTO (\\w+) \\(([^)]*)\\) VALUES", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(clean);
        while (m.find()) {
            String[] columns = m.group(2).split("\\s*,\\s*");
            List<Map<String, String>> rows = tables.computeIfAbsent(m.group(1), k -> new ArrayList<>());
            int i = m.end();
            List<String> values = null;
            StringBuilder v = new StringBuilder();
            boolean quoted = false, wasQuoted = false;
            for (; i < clean.length(); i++) {
                char c = clean.charAt(i);
                if (quoted) {
                    if (c == '\'' && i + 1 < clean.length() && clean.charAt(i + 1) == '\'') {
                        v.append('\'');
                        i++;
                    } else if (c == '\'') {
                        quoted = false;
                    } else {
                        v.append(c);
                    }
                } else if (c == '\'') {
                    quoted = true;
                    wasQuoted = true;
                    v.setLength(0);
                } else if (c == '(') {
                    values = new ArrayList<>();
                } else if ((c == ',' || c == ')') && values != null) {
                    String value = wasQuoted ? v.toString() : v.toString().trim();
                    values.add("NULL".equalsIgnoreCase(value) && !wasQuoted ? "" : value);
                    v.setLength(0);
                    wasQuoted = false;
                    if (c == ')') {
                        Map<String, String> row = new LinkedHashMap<>();
                        for (int k = 0; k < columns.length && k < values.size(); k++) {
                            row.put(columns[k].trim(), values.get(k));
                        }
                        rows.add(row);
                        values = null;
                    }
                } else if (c == ';') {
                    break;
                } else if (values != null && !wasQuoted) {
                    v.append(c);
                }
            }
        }
        return tables;
    }
}
