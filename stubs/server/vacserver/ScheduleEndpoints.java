/*
 * Part of the backend stand-in (see StubServer): the endpoints of the app's Schedule jobs, on the
 * children and records of State: giving a dose (InsertGiven, Vaccine_Brand_Given.aspx), skipping
 * and unskipping one (InsertSkip, DeleteSkip), removing given doses (DeleteGivenSmart, DeleteGiven,
 * Vaccine_Multi_RemoveGiven.aspx) and marking every due dose given (Vaccine_Mark_Given.aspx).
 * The due doses come from the vaccine reference data the app's databases are seeded with
 * (src/main/sql/include/vr_reference.sql).
 * A delete answers "deleted" with the number of records removed: the app keeps its own copy only
 * when the answer is "True".
 */
package vacserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers handlers that add or remove given and skip records in State, with ids "", "-1" or "0"
 * blanked by fresh. markGiven relies on dueDoses, which re-reads the schema and reference SQL from
 * disk on every call through Reference, a small parser that splits statements on semicolons
 * outside quotes and maps INSERT tuples to the columns of CREATE TABLE. Each vaccine's doses are
 * walked in dose order, each due date counted from the previous dose's given or due date, and the
 * walk stops at the first dose due after today. A missing file or unparsable birth date yields no
 * doses.
 */
final class ScheduleEndpoints {
    private ScheduleEndpoints() {
    }

    static void register(StubServer s) {
        State state = s.state;
        // Vaccine_Given_2018_2.asmx (ScheduleDose, ChildScheduleNew): a new given record; "-1" asks for a fresh id
        s.soap("InsertGiven", r -> {
            Map<String, String> row = state.putRecord(r.get("child_id"), State.GIVE, giveRow(r.get("givenid"),
                    r.get("schedule_id"), r.get("from_table"), r.get("given_date"), r.get("Dose_No"), "0", "0",
                    r.get("body_site"), r.get("vac_route"), r.get("given_notes"), r.get("iscustom")));
            Map<String, String> m = new LinkedHashMap<>();
            m.put("givenid", row == null ? "0" : row.get("vaccine_given_id"));
            m.put("body_site", r.get("body_site"));
            m.put("vac_route", r.get("vac_route"));
            m.put("given_notes", r.get("given_notes"));
            return Soap.reply(r, m);
        });
        s.soap("DeleteGivenSmart", r -> Soap.reply(r, Xml.el("deleted", state.removeRecord(State.GIVE, r.get("givenid")) ? "1" : "0")));
        // ScheduleDosePrevious: a dose given under a previous country schedule
        s.soap("DeleteGiven", r -> Soap.reply(r, Xml.el("deleted", state.removeRecord(State.GIVE, r.get("givenid")) ? "1" : "0")));
        // Vaccine_Skip_2018_2.asmx
        s.soap("InsertSkip", r -> {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("skipid", fresh(r.get("skipid")));
            row.put("schedule_id", r.get("schedule_id"));
            row.put("vaccine_id", r.get("vaccine_id"));
            row.put("from_table", r.get("from_table"));
            row.put("Dose_No", r.get("Dose_No"));
            row.put("skipdate", r.get("skipdate"));
            row.put("skip_notes", r.get("skip_notes"));
            row.put("iscustom", r.get("iscustom"));
            Map<String, String> stored = state.putRecord(r.get("child_id"), State.SKIP, row);
            return Soap.reply(r, Xml.el("skipid", stored == null ? "0" : stored.get("skipid")));
        });
        s.soap("DeleteSkip", r -> Soap.reply(r, Xml.el("deleted", state.removeRecord(State.SKIP, r.get("skipid")) ? "1" : "0")));
        // ?user_email=&givenid=<id,id,...>&iscustom=
        s.page("Vaccine_Multi_RemoveGiven.aspx", r -> {
            int removed = 0;
            for (String id : r.get("givenid").split(",")) {
                if (!id.trim().isEmpty() && state.removeRecord(State.GIVE, id.trim())) {
                    removed++;
                }
            }
            return Xml.doc("NewDataSet", "<VaccineRemoveGiven>" + Xml.el("Sucess", removed > 0 ? "True" : "False") + "</VaccineRemoveGiven>");
        });
        // ?user_email=&brandid=&schedule_id=<a,b>&child_id=&from_table=<a,b>&given_date=&dose_no=<a,b>&stock_id=
        s.page("Vaccine_Brand_Given.aspx", r -> brandGiven(state, r));
        // ?childid=: every dose due by today that is neither given nor skipped becomes given on its due date
        s.page("Vaccine_Mark_Given.aspx", r -> markGiven(state, r.get("childid")));
    }

    private static String fresh(String id) {
        return id == null || id.isEmpty() || id.equals("-1") || id.equals("0") ? "" : id;
    }

    private static Map<String, String> giveRow(String id, String schid, String table, String date, String dose, String brand,
                                               String stock, String site, String route, String notes, String custom) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("vaccine_given_id", fresh(id));
        row.put("schedule_id", schid);
        row.put("from_table", table);
        row.put("given_date", date);
        row.put("Dose_No", dose);
        row.put("brand_id", brand);
        row.put("stock_id", stock);
        row.put("batch_number", "");
        row.put("expiry_date", "1900-01-01T00:00:00");
        row.put("body_site", site);
        row.put("vac_route", route);
        row.put("given_notes", notes);
        row.put("iscustom", custom);
        return row;
    }

    static String brandGiven(State state, StubServer.Request r) {
        String[] schids = r.get("schedule_id").split(",");
        String[] tables = r.get("from_table").split(",");
        String[] doses = r.get("dose_no").split(",");
        StringBuilder b = new StringBuilder();
        synchronized (state) {
            if (state.child(r.get("child_id")) == null || schids.length != tables.length || schids.length != doses.length) {
                return Xml.doc("NewDataSet", "<VaccineBrandGiven>" + Xml.el("Message", "The vaccine could not be given.") + "</VaccineBrandGiven>");
            }
            for (int i = 0; i < schids.length; i++) {
                Map<String, String> row = state.putRecord(r.get("child_id"), State.GIVE, giveRow("", schids[i], tables[i],
                        r.get("given_date"), doses[i], r.get("brandid"), r.get("stock_id"), "", "", "", "0"));
                Map<String, String> out = new LinkedHashMap<>(row);
                out.remove("iscustom");
                out.put("givenid", out.remove("vaccine_given_id"));
                b.append(Xml.row("VR_Given", out));
            }
        }
        return Xml.doc("NewDataSet", "<VaccineBrandGiven>" + Xml.el("Message", "Vaccine given.") + b + "</VaccineBrandGiven>");
    }

    static String markGiven(State state, String childId) {
        StringBuilder b = new StringBuilder();
        synchronized (state) {
            State.Child c = state.child(childId);
            if (c != null) {
                for (Map<String, String> row : dueDoses(state, c)) {
                    state.putRecord(childId, State.GIVE, row);
                }
                for (Map<String, String> row : c.records.get(State.GIVE)) {
                    String tag = State.isCustom(row) ? State.CUSTOM_TAG.get(State.GIVE) : State.GIVE;
                    b.append(Xml.row(tag, State.recordAsXmlFields(State.GIVE, row)));
                }
            }
        }
        return Xml.doc("NewDataSet", b.toString());
    }

    /**
     * The child's compulsory schedule doses (VR_Schedule of its country, schedule year and state)
     * due by today and neither given nor skipped, as new given rows dated on their due day. Dose 1
     * is due Due_* after birth, a later dose Due_* after the dose before it (given or marked).
     */
    static List<Map<String, String>> dueDoses(State state, State.Child c) {
        List<Map<String, String>> out = new ArrayList<>();
        Reference ref = Reference.load();
        Date dob = parse(c.get("dob"));
        if (ref == null || dob == null) {
            return out;
        }
        String countryId = "";
        for (Map<String, String> co : ref.rows("VR_Country")) {
            if (co.get("coun_name").trim().equalsIgnoreCase(c.get("country").trim())) {
                countryId = co.get("coun_id");
            }
        }
        boolean boy = c.get("sex").trim().equalsIgnoreCase("boy");
        Map<String, String> forSex = new LinkedHashMap<>();
        for (Map<String, String> v : ref.rows("VR_Vaccines")) {
            forSex.put(v.get("vaccine_id"), boy ? v.get("Boys_Vaccine") : v.get("Girls_Vaccine"));
        }
        String stateId = c.get("stateid").isEmpty() ? "0" : c.get("stateid");
        Map<String, TreeMap<Integer, Map<String, String>>> byVaccine = new LinkedHashMap<>();
        for (Map<String, String> s : ref.rows("VR_Schedule")) {
            if (s.get("country_id").equals(countryId) && s.get("Year").equals(c.get("schedule_year"))
                    && (s.get("stateid").equals(stateId) || s.get("stateid").equals("0")) && !"1".equals(s.get("NotCompulsary"))
                    && !"1".equals(s.get("archived")) && !"0".equals(forSex.get(s.get("vaccine_id")))) {
                byVaccine.computeIfAbsent(s.get("vaccine_id"), k -> new TreeMap<>()).put(Integer.parseInt(s.get("Dose_No")), s);
            }
        }
        Date today = Calendar.getInstance().getTime();
        for (TreeMap<Integer, Map<String, String>> doses : byVaccine.values()) {
            Date base = dob;
            for (Map<String, String> s : doses.values()) {
                Calendar due = Calendar.getInstance();
                due.setTime(base);
                due.add(Calendar.YEAR, num(s.get("Due_Years")));
                due.add(Calendar.MONTH, num(s.get("Due_Months")));
                due.add(Calendar.DATE, num(s.get("Due_Days")));
                Map<String, String> given = find(c, State.GIVE, s.get("schedule_id"));
                if (given != null && parse(given.get("given_date")) != null) {
                    base = parse(given.get("given_date"));
                    continue;
                }
                if (due.getTime().after(today)) {
                    break;
                }
                base = due.getTime();
                if (find(c, State.SKIP, s.get("schedule_id")) == null) {
                    out.add(giveRow("", s.get("schedule_id"), "S", format(base), s.get("Dose_No"), "0", "0", "", "", "", "0"));
                }
            }
        }
        return out;
    }

    private static Map<String, String> find(State.Child c, String table, String schid) {
        for (Map<String, String> r : c.records.get(table)) {
            if (schid.equals(r.get("schedule_id")) && "S".equalsIgnoreCase(r.get("from_table"))) {
                return r;
            }
        }
        return null;
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Date parse(String v) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(v.trim().replace('T', ' '));
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(d);
    }

    /** The tables of the seeded reference SQL: CREATE TABLE gives the columns, INSERT the rows. */
    static final class Reference {
        private static final String SCHEMA = "src/main/sql/include/vr_schema.sql";
        private static final String DATA = "src/main/sql/include/vr_reference.sql";
        private final Map<String, List<String>> columns = new LinkedHashMap<>();
        private final Map<String, List<Map<String, String>>> rows = new LinkedHashMap<>();

        static Reference load() {
            try {
                Reference r = new Reference();
                r.read(new String(Files.readAllBytes(new File(SCHEMA).toPath()), StandardCharsets.UTF_8));
                r.read(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
                return r;
            } catch (Exception e) {
                System.out.println("[server] no vaccine reference data: " + e);
                return null;
            }
        }

        List<Map<String, String>> rows(String table) {
            List<Map<String, String>> r = rows.get(table.toLowerCase(Locale.ROOT));
            return r == null ? new ArrayList<>() : r;
        }

        private void read(String sql) {
            for (String stmt : statements(sql)) {
                Matcher create = Pattern.compile("(?is)^CREATE TABLE\\s+[\"`]?(\\w+)[\"`]?\\s*\\((.*)\\)$").matcher(stmt);
                Matcher insert = Pattern.compile("(?is)^INSERT INTO\\s+[\"`]?(\\w+)[\"`]?\\s*(\\(([^)]*)\\))?\\s*VALUES\\s*(.*)$").matcher(stmt);
                if (create.find()) {
                    List<String> cols = new ArrayList<>();
                    for (String def : create.group(2).split(",")) {
                        String name = def.trim().split("\\s+")[0].replaceAll("[\"`]", "");
                        if (name.matches("\\w+") && !name.matches("(?i)PRIMARY|UNIQUE|FOREIGN|CONSTRAINT|CHECK")) {
                            cols.add(name);
                        }
                    }
                    columns.put(create.group(1).toLowerCase(Locale.ROOT), cols);
                } else if (insert.find()) {
                    String table = insert.group(1).toLowerCase(Locale.ROOT);
                    List<String> cols = new ArrayList<>();
                    if (insert.group(3) != null) {
                        for (String n : insert.group(3).split(",")) {
                            cols.add(n.trim().replaceAll("[\"`]", ""));
                        }
                    } else if (columns.containsKey(table)) {
                        cols = columns.get(table);
                    }
                    for (List<String> values : tuples(insert.group(4))) {
                        Map<String, String> row = new LinkedHashMap<>();
                        // without a column list the values fill every column, _id included
                        List<String> names = insert.group(3) == null && !cols.isEmpty() && cols.get(0).equals("_id")
                                && values.size() == cols.size() - 1 ? cols.subList(1, cols.size()) : cols;
                        for (int i = 0; i < names.size() && i < values.size(); i++) {
                            row.put(names.get(i), values.get(i));
                        }
                        rows.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
                    }
                }
            }
        }

        /** Statements split on ';' outside quotes, with -- comments and .commands left out. */
        private static List<String> statements(String sql) {
            List<String> out = new ArrayList<>();
            StringBuilder b = new StringBuilder();
            boolean quoted = false;
            for (String line : sql.split("\n")) {
                if (!quoted && (line.trim().startsWith("--") || line.trim().startsWith("."))) {
                    continue;
                }
                for (char ch : (line + "\n").toCharArray()) {
                    if (ch == '\'') {
                        quoted = !quoted;
                    }
                    if (ch == ';' && !quoted) {
                        out.add(b.toString().trim());
                        b.setLength(0);
                    } else {
                        b.append(ch);
                    }
                }
            }
            return out;
        }

        /** "(a, 'b', NULL), (...)" as lists of values ('' quoting undone, NULL as ""). */
        private static List<List<String>> tuples(String text) {
            List<List<String>> out = new ArrayList<>();
            List<String> cur = null;
            StringBuilder v = new StringBuilder();
            boolean quoted = false;
            int depth = 0;
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (quoted) {
                    if (ch == '\'' && i + 1 < text.length() && text.charAt(i + 1) == '\'') {
                        v.append('\'');
                        i++;
                    } else if (ch == '\'') {
                        quoted = false;
                    } else {
                        v.append(ch);
                    }
                } else if (ch == '\'') {
                    quoted = true;
                } else if (ch == '(') {
                    if (depth++ == 0) {
                        cur = new ArrayList<>();
                        v.setLength(0);
                    } else {
                        v.append(ch);
                    }
                } else if (ch == ')') {
                    if (--depth == 0) {
                        cur.add(value(v));
                        out.add(cur);
                    } else {
                        v.append(ch);
                    }
                } else if (ch == ',' && depth == 1) {
                    cur.add(value(v));
                    v.setLength(0);
                } else if (depth > 0) {
                    v.append(ch);
                }
            }
            return out;
        }

        private static String value(StringBuilder v) {
            String s = v.toString().trim();
            return s.equalsIgnoreCase("NULL") ? "" : s;
        }
    }
}
