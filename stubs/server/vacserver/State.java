/*
 * Part of the backend stand-in (see StubServer): the state shared by several parts' endpoints,
 * in memory. Accounts (profile, password, verification flags and codes, account-level tables),
 * children per account and each child's records (opted, given, skip, reminder-change rows).
 * Field names are the XML tag names the app reads, so a row is written back as it is stored.
 * Every method is synchronized on this object; a caller that reads or changes several things at
 * once (or iterates a row map) does so inside synchronized (state) { ... }.
 */
package vacserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public final class State {

    /** The fields of the account profile (Vaccine_Child_Sync "UserProfile"). */
    public static final List<String> PROFILE_FIELDS = Arrays.asList("UserProfileID", "UserTitle", "UserFirstName",
            "UserLastName", "UserName", "UserEmail", "UserPassword", "UserDOB", "UserMobile", "UserCountryCode",
            "UserCountry", "UserState", "UserCity", "UserAddress", "UserPIN", "UserParent", "UserProfession",
            "UserSpeciality", "UserDocRegNO", "UserProfileImage", "UserEmailVerify", "UserMobileVerify", "UserTable",
            "UserVaccineProfile");
    /** The fields of a child ("child" in Vaccine_Child_Sync, "ChildDetails" in Get_Child_Data). */
    public static final List<String> CHILD_FIELDS = Arrays.asList("child_id", "child_name", "dob", "sex", "address",
            "email", "mobile", "refering_doctor", "doctor_email", "user_id", "date_added", "country", "vaccine_email",
            "child_image", "verifymobcode", "isverifymobcode", "countrycode", "email_status", "sms_status",
            "parent_email_status", "parent_sms_status", "schedule_year", "stateid", "resendtime", "resendcount",
            "Verify", "image_data", "customsch");
    /** The reminder settings ("VacReminderSettings"). */
    public static final List<String> SETTINGS_FIELDS = Arrays.asList("vacreminderid", "rem1_daybefore",
            "rem2_daybefore", "send_email", "send_sms", "send_rem2", "subdate", "status", "orangedaysetting",
            "parent_send_mail", "parent_send_sms", "time_zone", "date_format", "set_customsch", "set_customcountry",
            "set_customsate");

    /** Child record tables: the element name of a row, and its fields (the first is the row id). */
    public static final String OPT = "opt", GIVE = "give", SKIP = "skip", REMINDER = "Reminder";
    public static final Map<String, List<String>> RECORD_FIELDS = new LinkedHashMap<>();
    /** The same rows of a child on a custom schedule (a row with iscustom "1"): element name and field names. */
    public static final Map<String, String> CUSTOM_TAG = new LinkedHashMap<>();
    public static final Map<String, List<String>> CUSTOM_FIELDS = new LinkedHashMap<>();
    static {
        RECORD_FIELDS.put(OPT, Arrays.asList("vaccine_opted_id", "vaccine_cat_id", "vaccine_id", "child_id"));
        RECORD_FIELDS.put(GIVE, Arrays.asList("vaccine_given_id", "schedule_id", "child_id", "from_table", "given_date",
                "Dose_No", "brand_id", "stock_id", "batch_number", "expiry_date", "body_site", "vac_route", "given_notes"));
        RECORD_FIELDS.put(SKIP, Arrays.asList("skipid", "schedule_id", "vaccine_id", "child_id", "from_table", "Dose_No",
                "skipdate", "skip_notes"));
        RECORD_FIELDS.put(REMINDER, Arrays.asList("vacreminder_chngid", "userid", "child_id", "vacid", "schid", "schtype",
                "dose_no", "reminder_number", "reminder_date", "subdate", "status"));
        CUSTOM_TAG.put(OPT, "vrc_opt");
        CUSTOM_FIELDS.put(OPT, Arrays.asList("vrc_vaccine_opted_id", "vrc_vaccine_cat_id", "vrc_opted_vaccine_id",
                "vrc_opted_child_id"));
        CUSTOM_TAG.put(GIVE, "vrcgive");
        CUSTOM_FIELDS.put(GIVE, Arrays.asList("vrc_vaccine_given_id", "vrc_given_schedule_id", "vrc_given_child_id",
                "vrc_give_from_table", "vrc_given_date", "vrc_Dose_No", "vrc_brand_id", "vrc_stock_id", "vrc_batch_number",
                "vrc_expiry_date", "vrc_body_site", "vrc_vac_route", "vrc_given_notes"));
        CUSTOM_TAG.put(SKIP, "vrcskip");
        CUSTOM_FIELDS.put(SKIP, Arrays.asList("vrc_skipid", "vrc_skip_schedule_id", "vrc_skip_vaccine_id",
                "vrc_skip_child_id", "vrc_skip_from_table", "vrc_skip_Dose_No", "vrc_skipdate", "vrc_skip_notes"));
    }
    /**
     * Account-level tables written by Vaccine_Child_Sync, by element name: Education, Profession,
     * UserVacName, UserVacSchedule, UserVacAssign, vrc_category, vrc_vaccine, vrc_schedule, vrc_trigsch.
     */
    public static final List<String> ACCOUNT_TABLES = Arrays.asList("Education", "Profession", "UserVacName",
            "UserVacSchedule", "UserVacAssign", "vrc_category", "vrc_vaccine", "vrc_schedule", "vrc_trigsch");

    public static final class Account {
        public final String email;
        /** PROFILE_FIELDS (UserPassword holds the password; UserEmailVerify/UserMobileVerify "True"/"False"). */
        public final Map<String, String> profile = new LinkedHashMap<>();
        /** SETTINGS_FIELDS once the reminder settings were saved; empty before. */
        public final Map<String, String> settings = new LinkedHashMap<>();
        /** ACCOUNT_TABLES rows, by element name. */
        public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        /** The last code issued per kind (e.g. "email", "mobile", "forgot"). */
        public final Map<String, String> codes = new LinkedHashMap<>();
        public final List<Child> children = new ArrayList<>();
        /**
         * Ids of other accounts' children shared with this one (accepted shares): Vaccine_Child_Sync
         * lists them with their records too, or the app would drop them at the next sync.
         */
        public final List<String> sharedChildIds = new ArrayList<>();

        Account(String email) {
            this.email = email;
        }

        public String get(String field) {
            String v = profile.get(field);
            return v == null ? "" : v;
        }

        public String password() {
            return get("UserPassword");
        }

        public boolean emailVerified() {
            return "true".equalsIgnoreCase(get("UserEmailVerify"));
        }

        public boolean mobileVerified() {
            return "true".equalsIgnoreCase(get("UserMobileVerify"));
        }

        public List<Map<String, String>> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    public static final class Child {
        public final Account owner;
        /** CHILD_FIELDS. */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Record rows by table (OPT, GIVE, SKIP, REMINDER); a row may carry "iscustom". */
        public final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();

        Child(Account owner) {
            this.owner = owner;
            for (String t : RECORD_FIELDS.keySet()) {
                records.put(t, new ArrayList<>());
            }
        }

        public String id() {
            return fields.get("child_id");
        }

        public String get(String field) {
            String v = fields.get(field);
            return v == null ? "" : v;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    /** Vaccine_Version/Version_No: the reference-data version the server offers. */
    public volatile String vaccineVersion = "0";

    /** A fresh numeric id (children, records, rows, profile ids). */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** Uploaded files (photos) by file name; StubServer serves them at any path ending in the name. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public synchronized void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    /** The uploaded file with this name, or null. */
    public synchronized byte[] file(String name) {
        return name == null || name.isEmpty() ? null : files.get(name);
    }

    /** Forgets every account and file (for tests). */
    public synchronized void clear() {
        accounts.clear();
        files.clear();
    }

    /**
     * Creates an account (or returns null if the e-mail is taken). {@code profile} may hold any
     * PROFILE_FIELDS; missing ones are "" and the verify flags "False".
     */
    public synchronized Account register(String email, String password, Map<String, String> profile) {
        if (email == null || email.trim().isEmpty() || accounts.containsKey(key(email))) {
            return null;
        }
        Account a = new Account(email.trim());
        for (String f : PROFILE_FIELDS) {
            a.profile.put(f, "");
        }
        a.profile.put("UserEmailVerify", "False");
        a.profile.put("UserMobileVerify", "False");
        if (profile != null) {
            a.profile.putAll(profile);
        }
        a.profile.put("UserProfileID", nextId());
        a.profile.put("UserEmail", a.email);
        a.profile.put("UserPassword", password == null ? "" : password);
        accounts.put(key(email), a);
        return a;
    }

    /** The account with this e-mail (any case), or null. */
    public synchronized Account account(String email) {
        return accounts.get(key(email));
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Whether the password is the account's (false for an unknown account). */
    public synchronized boolean checkPassword(String email, String password) {
        Account a = account(email);
        return a != null && a.password().equals(password);
    }

    /**
     * Issues a new 4-digit code of the given kind for the account (what the real service would
     * e-mail or text) and prints it on the console; null for an unknown account.
     */
    public synchronized String issueCode(String email, String kind) {
        Account a = account(email);
        if (a == null) {
            return null;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        a.codes.put(kind, code);
        System.out.println("[server] " + kind + " code for " + a.email + ": " + code);
        return code;
    }

    /** Whether {@code code} is the last one issued of that kind. */
    public synchronized boolean checkCode(String email, String kind, String code) {
        Account a = account(email);
        return a != null && code != null && code.equals(a.codes.get(kind));
    }

    /**
     * Adds a child to the account (null for an unknown account). {@code fields} may hold any
     * CHILD_FIELDS; an empty or missing child_id gets a fresh id, missing fields are "".
     */
    public synchronized Child addChild(String email, Map<String, String> fields) {
        Account a = account(email);
        if (a == null) {
            return null;
        }
        Child c = new Child(a);
        for (String f : CHILD_FIELDS) {
            c.fields.put(f, "");
        }
        c.fields.put("user_id", a.email);
        if (fields != null) {
            c.fields.putAll(fields);
        }
        if (c.get("child_id").isEmpty()) {
            c.fields.put("child_id", nextId());
        }
        a.children.add(c);
        return c;
    }

    /** The child with this id in any account, or null. */
    public synchronized Child child(String childId) {
        for (Account a : accounts.values()) {
            for (Child c : a.children) {
                if (c.id().equals(childId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Removes the child and its records; false if there is none. */
    public synchronized boolean removeChild(String childId) {
        Child c = child(childId);
        return c != null && c.owner.children.remove(c);
    }

    /**
     * Adds a record row (table OPT, GIVE, SKIP or REMINDER) to the child, or replaces the row with
     * the same id. An empty or missing id gets a fresh one; child_id is set; missing fields are "".
     * Returns the stored row, or null for an unknown child.
     */
    public synchronized Map<String, String> putRecord(String childId, String table, Map<String, String> row) {
        Child c = child(childId);
        if (c == null) {
            return null;
        }
        List<String> names = RECORD_FIELDS.get(table);
        Map<String, String> r = new LinkedHashMap<>();
        for (String f : names) {
            r.put(f, "");
        }
        r.putAll(row);
        r.put("child_id", c.id());
        String idField = names.get(0);
        if (r.get(idField) == null || r.get(idField).isEmpty()) {
            r.put(idField, nextId());
        }
        List<Map<String, String>> rows = c.records.get(table);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get(idField).equals(r.get(idField))) {
                rows.set(i, r);
                return r;
            }
        }
        rows.add(r);
        return r;
    }

    /** The record row with this id in any child, or null. */
    public synchronized Map<String, String> record(String table, String id) {
        String idField = RECORD_FIELDS.get(table).get(0);
        for (Account a : accounts.values()) {
            for (Child c : a.children) {
                for (Map<String, String> r : c.records.get(table)) {
                    if (r.get(idField).equals(id)) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    /** Removes the record row with this id from whichever child holds it; false if none. */
    public synchronized boolean removeRecord(String table, String id) {
        Map<String, String> r = record(table, id);
        return r != null && child(r.get("child_id")).records.get(table).remove(r);
    }

    /** Whether a record row belongs to a custom schedule (written as vrc_opt/vrcgive/vrcskip). */
    public static boolean isCustom(Map<String, String> row) {
        String v = row.get("iscustom");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    /** The row in the form the app reads: plain fields, or for a custom row the vrc_ names. */
    public static Map<String, String> recordAsXmlFields(String table, Map<String, String> row) {
        List<String> names = RECORD_FIELDS.get(table);
        List<String> out = isCustom(row) && CUSTOM_FIELDS.containsKey(table) ? CUSTOM_FIELDS.get(table) : names;
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
            String v = row.get(names.get(i));
            m.put(out.get(i), v == null ? "" : v);
        }
        return m;
    }

    /**
     * Adds (or replaces, by the value of idField) a row in an account-level table (ACCOUNT_TABLES);
     * an empty or missing id gets a fresh one. Returns the stored row, or null for an unknown account.
     */
    public synchronized Map<String, String> putRow(String email, String table, String idField, Map<String, String> row) {
        Account a = account(email);
        if (a == null) {
            return null;
        }
        Map<String, String> r = new LinkedHashMap<>(row);
        if (r.get(idField) == null || r.get(idField).isEmpty()) {
            r.put(idField, nextId());
        }
        List<Map<String, String>> rows = a.table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (r.get(idField).equals(rows.get(i).get(idField))) {
                rows.set(i, r);
                return r;
            }
        }
        rows.add(r);
        return r;
    }

    /** Removes the rows of an account-level table whose idField is id; false if none. */
    public synchronized boolean removeRow(String email, String table, String idField, String id) {
        Account a = account(email);
        return a != null && a.table(table).removeIf(r -> id.equals(r.get(idField)));
    }

    /** A copy of the account's children, in the order added (empty for an unknown account). */
    public synchronized List<Child> children(String email) {
        Account a = account(email);
        return a == null ? Collections.emptyList() : new ArrayList<>(a.children);
    }

    /** The account's own children, then the children shared with it that still exist. */
    public synchronized List<Child> visibleChildren(String email) {
        List<Child> list = children(email);
        Account a = account(email);
        if (a != null) {
            for (String id : a.sharedChildIds) {
                Child c = child(id);
                if (c != null && !list.contains(c)) {
                    list.add(c);
                }
            }
        }
        return list;
    }
}
