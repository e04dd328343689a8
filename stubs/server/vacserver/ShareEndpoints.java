/* Part of the backend stand-in (see StubServer): the endpoints of the app's Share jobs.
 * Child sharing: Add_Child_Share (the request ShareChild sends), VR_Share_List (the shares a user
 * owns and the ones offered to him), Accept/Reject/Remove_Child_Share, Update_Child_Share.
 * Custom schedules (vrc.asmx SOAP operations): AddCustomVac, EditCustomVac, RemoveCategory, AddDose,
 * UpdateDose, RemoveDose, StartMyCustom, StopMyCustom; and getschpackage.aspx with the package file
 * it names. All state is kept per server in memory. */
package vacserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ShareEndpoints {
    private ShareEndpoints() {
    }

    static final class Share {
        int id;
        String owner, childId, email, readOnly, scheduleEdit, coOwner, sentOn, accept = "False", reject = "False",
            acceptOn = "", rejectOn = "";
    }

    /** One user's custom schedule: rows as field name to value, in the shapes the app reads back. */
    static final class Custom {
        boolean started;
        String country = "0", state = "0";
        final List<Map<String, String>> cats = new ArrayList<>(), vaccines = new ArrayList<>(),
            schedules = new ArrayList<>(), triggers = new ArrayList<>();
    }

    static final String[] CAT = {"catid", "oldcatid", "cat_userid", "catname", "cat_subdate", "cat_status"};
    static final String[] VAC = {"vacid", "oldvacid", "vac_userid", "vac_catid", "vaccine_name", "vac_subdate", "vac_status",
        "boys_vaccine", "girl_vaccine"};
    static final String[] SCH = {"schedule_id", "sch_vaccine_id", "sch_userid", "sch_country_id", "sch_Year", "Due_Days",
        "Due_Months", "Due_Years", "End_Days", "End_Months", "End_Years", "sch_dose_no", "sch_dose_name",
        "set_as_previous_given", "booster", "booster_doses", "dose_desc", "NotCompulsary", "sch_stateid", "disp_days",
        "disp_months", "disp_years", "disp_total"};
    static final String[] TRIG = {"triggerschid", "trig_vaccine_id", "trig_userid", "trig_country_id", "trig_stateid",
        "show_vaccine", "end_age", "NoDue"};
    /** The request keys of StartMyCustom ('#'-joined columns), in the order of the row fields above. */
    static final String[] CAT_IN = {"catid", "oldcatid", null, "catname", null, "cat_status"};
    static final String[] VAC_IN = {"vaccine_id", "oldvaccine_id", null, "vac_catid", "vac_name", "vac_subdate", "vac_status",
        "Boys_Vaccine", "Girls_Vaccine"};
    static final String[] SCH_IN = {"schedule_id", "sch_vaccine_id", null, "sch_country_id", "sch_Year", "Due_Days",
        "Due_Months", "Due_Years", "End_Days", "End_Months", "End_Years", "Dose_No", "Dose_Name", "Set_as_Previous_Given",
        "Booster", "Booster_Doses", "Dose_Desc", "NotCompulsary", "sch_stateid", "disp_days", "disp_months", "disp_years",
        "disp_total"};
    static final String[] TRIG_IN = {"triggerschid", "trig_vaccine_id", null, "trig_country_id", "trig_stateid",
        "show_vaccine", "end_age", "NoDue"};

    static void register(StubServer s) {
        final Map<Integer, Share> shares = new LinkedHashMap<>();
        final Map<String, Custom> customs = new LinkedHashMap<>();
        final int[] next = {1, 10000}; // share id; ids the server gives to custom rows

        // ---- child sharing ----
        s.page("Add_Child_Share.aspx", r -> {
            String user = r.get("user_email"), email = r.get("share_email").trim();
            Map<String, String> child = child(s, r.get("child_id"));
            synchronized (shares) {
                boolean taken = false;
                for (Share sh : shares.values()) {
                    taken |= sh.childId.equals(r.get("child_id")) && sh.email.equalsIgnoreCase(email);
                }
                if (user.isEmpty() || email.isEmpty() || email.equalsIgnoreCase(user) || taken
                    || child.isEmpty() || !user.equalsIgnoreCase(child.get("owner"))) {
                    return "<Add_Share><Sucess>False</Sucess></Add_Share>";
                }
                Share sh = new Share();
                sh.id = next[0]++;
                sh.owner = user;
                sh.childId = r.get("child_id");
                sh.email = email;
                sh.readOnly = r.get("read_only");
                sh.scheduleEdit = r.get("schedule_edit");
                sh.coOwner = r.get("co_owner");
                sh.sentOn = now();
                shares.put(sh.id, sh);
                System.out.println("[server] share request mailed to " + email + " for child " + sh.childId);
                return "<Add_Share><Sucess>True</Sucess>" + BrandEndpoints.tag("share_id", sh.id) + "</Add_Share>";
            }
        });

        s.page("VR_Share_List.aspx", r -> {
            String user = r.get("user_email");
            StringBuilder out = new StringBuilder("<VR_Shares><VR_ShareList><Sucess>True</Sucess></VR_ShareList>");
            synchronized (shares) {
                for (Share sh : shares.values()) {
                    if (sh.owner.equalsIgnoreCase(user) || sh.email.equalsIgnoreCase(user)) {
                        Map<String, String> c = child(s, sh.childId);
                        out.append("<VR_Share>").append(shareFields(sh))
                           .append(BrandEndpoints.tag("owner_name", c.get("owner_name")))
                           .append(BrandEndpoints.tag("email", sh.owner))
                           .append(BrandEndpoints.tag("child_name", c.get("child_name")))
                           .append(BrandEndpoints.tag("child_dob", shareDate(c.get("dob"))))
                           .append(BrandEndpoints.tag("child_gender", c.get("sex")))
                           .append(BrandEndpoints.tag("child_country", c.get("country")))
                           .append(BrandEndpoints.tag("child_schedule_year", c.get("schedule_year")))
                           .append(BrandEndpoints.tag("child_stateid", c.get("stateid")))
                           .append(BrandEndpoints.tag("child_image", c.get("child_image")))
                           .append("</VR_Share>");
                    }
                }
            }
            return out.append("</VR_Shares>").toString();
        });

        s.page("Accept_Child_Share.aspx", r -> {
            synchronized (shares) {
                Share sh = shares.get(number(r.get("share_id")));
                if (sh == null || !sh.email.equalsIgnoreCase(r.get("user_email"))) {
                    return "<Accept_Share><Sucess>False</Sucess></Accept_Share>";
                }
                sh.accept = "True";
                sh.reject = "False";
                sh.acceptOn = now();
                shared(s, sh, true);
                return "<Accept_Share><Sucess>True</Sucess>" + BrandEndpoints.tag("req_accept", sh.accept)
                    + BrandEndpoints.tag("req_accept_on", sh.acceptOn) + "</Accept_Share>";
            }
        });

        s.page("Reject_Child_Share.aspx", r -> {
            synchronized (shares) {
                Share sh = shares.get(number(r.get("share_id")));
                if (sh == null || !sh.email.equalsIgnoreCase(r.get("user_email"))) {
                    return "<Reject_Share><Sucess>False</Sucess></Reject_Share>";
                }
                sh.accept = "False";
                sh.reject = "True";
                sh.rejectOn = now();
                shared(s, sh, false);
                return "<Reject_Share><Sucess>True</Sucess>" + BrandEndpoints.tag("req_reject", sh.reject)
                    + BrandEndpoints.tag("req_reject_on", sh.rejectOn) + "</Reject_Share>";
            }
        });

        s.page("Remove_Child_Share.aspx", r -> {
            String user = r.get("user_email");
            synchronized (shares) {
                Share sh = shares.get(number(r.get("share_id")));
                if (sh == null || !(sh.owner.equalsIgnoreCase(user) || sh.email.equalsIgnoreCase(user))) {
                    return "<Remove_Share><Sucess>False</Sucess></Remove_Share>";
                }
                shares.remove(sh.id);
                shared(s, sh, false);
            }
            return "<Remove_Share><Sucess>True</Sucess></Remove_Share>";
        });

        // comma-joined lists, one entry per person the child is shared with
        s.page("Update_Child_Share.aspx", r -> {
            String[] ids = r.get("share_id").split(","), ro = r.get("read_only").split(","),
                se = r.get("schedule_edit").split(","), co = r.get("co_owner").split(",");
            synchronized (shares) {
                for (int i = 0; i < ids.length; i++) {
                    Share sh = shares.get(number(ids[i]));
                    if (sh == null || !sh.owner.equalsIgnoreCase(r.get("user_email")) || !sh.childId.equals(r.get("child_id"))
                        || i >= ro.length || i >= se.length || i >= co.length) {
                        return "<Update_Share><Sucess>False</Sucess></Update_Share>";
                    }
                }
                for (int i = 0; i < ids.length; i++) {
                    Share sh = shares.get(number(ids[i]));
                    sh.readOnly = ro[i];
                    sh.scheduleEdit = se[i];
                    sh.coOwner = co[i];
                }
            }
            return "<Update_Share><Sucess>True</Sucess></Update_Share>";
        });

        // ---- custom schedules (vrc.asmx) ----
        s.soap("AddCustomVac", r -> {
            synchronized (customs) {
                Custom c = custom(customs, r.get("userid"));
                String catid = String.valueOf(next[1]++), vacid = String.valueOf(next[1]++);
                c.cats.add(row(CAT, catid, r.get("oldcatid"), r.get("userid"), r.get("catname"), today(), "1"));
                c.vaccines.add(row(VAC, vacid, r.get("oldvaccine_id"), r.get("userid"), catid, r.get("vaccine_name"), today(), "1",
                    r.get("Boys_Vaccine"), r.get("Girls_Vaccine")));
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("catid", catid) + BrandEndpoints.tag("vaccine_id", vacid));
            }
        });

        s.soap("EditCustomVac", r -> {
            synchronized (customs) {
                Custom c = custom(customs, r.get("userid"));
                Map<String, String> cat = find(c.cats, "catid", r.get("catid"));
                Map<String, String> vac = find(c.vaccines, "vacid", r.get("vacid"));
                if (cat != null && vac != null) {
                    cat.put("catname", r.get("catname"));
                    vac.put("vaccine_name", r.get("vaccine_name"));
                    vac.put("boys_vaccine", r.get("Boys_Vaccine"));
                    vac.put("girl_vaccine", r.get("Girls_Vaccine"));
                }
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("update", cat != null && vac != null));
            }
        });

        s.soap("RemoveCategory", r -> {
            synchronized (customs) {
                Custom c = custom(customs, r.get("userid"));
                Map<String, String> cat = find(c.cats, "catid", r.get("catid"));
                if (cat != null) {
                    c.cats.remove(cat);
                    for (Map<String, String> v : new ArrayList<>(c.vaccines)) {
                        if (v.get("vac_catid").equals(cat.get("catid"))) {
                            c.vaccines.remove(v);
                            c.schedules.removeIf(x -> x.get("sch_vaccine_id").equals(v.get("vacid")));
                            c.triggers.removeIf(x -> x.get("trig_vaccine_id").equals(v.get("vacid")));
                        }
                    }
                }
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("removed", cat != null));
            }
        });

        s.soap("AddDose", r -> {
            synchronized (customs) {
                Custom c = custom(customs, r.get("userid"));
                String id = String.valueOf(next[1]++);
                Map<String, String> dose = dose(r, id);
                c.schedules.add(dose);
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("added_schedule_id", id) + rows("vrc_schedule", SCH,
                    c.schedules, "sch_vaccine_id", r.get("vaccine_id")));
            }
        });

        s.soap("UpdateDose", r -> {
            synchronized (customs) {
                Custom c = custom(customs, r.get("userid"));
                Map<String, String> old = find(c.schedules, "schedule_id", r.get("schedule_id"));
                if (old != null) {
                    old.putAll(dose(r, r.get("schedule_id")));
                }
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("updated", old != null) + (old == null ? "" : rows("vrc_schedule", SCH,
                    c.schedules, "sch_vaccine_id", old.get("sch_vaccine_id"))));
            }
        });

        s.soap("RemoveDose", r -> {
            synchronized (customs) {
                Custom c = custom(customs, r.get("userid"));
                Map<String, String> old = find(c.schedules, "schedule_id", r.get("schedule_id"));
                if (old != null) {
                    c.schedules.remove(old);
                }
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("removed", old != null) + (old == null ? "" : rows("vrc_schedule", SCH,
                    c.schedules, "sch_vaccine_id", old.get("sch_vaccine_id"))));
            }
        });

        s.soap("StartMyCustom", r -> {
            synchronized (customs) {
                String user = r.get("userid");
                Custom c = new Custom();
                c.started = true;
                c.country = r.get("customcountry");
                c.state = r.get("customsate");
                split(r, CAT_IN, CAT, c.cats, user);
                split(r, VAC_IN, VAC, c.vaccines, user);
                split(r, SCH_IN, SCH, c.schedules, user);
                split(r, TRIG_IN, TRIG, c.triggers, user);
                customs.put(user.toLowerCase(), c);
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("sucess", !c.cats.isEmpty())
                    + rows("vrc_category", CAT, c.cats, null, null) + rows("vrc_vaccine", VAC, c.vaccines, null, null)
                    + rows("vrc_schedule", SCH, c.schedules, null, null) + rows("vrc_trig_schedule", TRIG, c.triggers, null, null));
            }
        });

        s.soap("StopMyCustom", r -> {
            synchronized (customs) {
                boolean stopped = customs.remove(r.get("userid").toLowerCase()) != null;
                mirror(s, r.get("userid"), customs);
                return Soap.reply(r, BrandEndpoints.tag("stopped", stopped));
            }
        });

        s.page("getschpackage.aspx", r -> {
            String user = r.get("user_email");
            if (user.isEmpty()) {
                return "<GetSchPackage><Sucess>False</Sucess></GetSchPackage>";
            }
            List<String[]> files = packageFiles(s, user);
            byte[] zip = zip(files);
            String file = Integer.toHexString(user.toLowerCase().hashCode()) + "_schpackage.zip";
            s.state.putFile(file, zip); // served back at any path ending in the name
            String name = "http://www.host.example/android_apps/vaccine_reminder/schpackages/" + file;
            int unzipped = 0;
            for (String[] f : files) {
                unzipped += f[1].length();
            }
            return "<GetSchPackage><Sucess>True</Sucess>" + BrandEndpoints.tag("ChildCount", files.size())
                + BrandEndpoints.tag("FileCount", files.size()) + BrandEndpoints.tag("FileName", name)
                + BrandEndpoints.tag("FullZipSize", zip.length) + BrandEndpoints.tag("UnZipSize", unzipped) + "</GetSchPackage>";
        });

    }

    // ---- helpers ----

    /**
     * The child's record (State.CHILD_FIELDS) with its owner's e-mail ("owner") and name ("owner_name");
     * empty when the child is unknown.
     */
    static Map<String, String> child(StubServer s, String childId) {
        Map<String, String> m = new LinkedHashMap<>();
        synchronized (s.state) {
            State.Child c = s.state.child(childId);
            if (c != null) {
                m.putAll(c.fields);
                m.put("owner", c.owner.email);
                m.put("owner_name", (c.owner.get("UserFirstName") + " " + c.owner.get("UserLastName")).trim());
            }
        }
        return m;
    }

    /** An accepted share lists the child in the sharee's Vaccine_Child_Sync; a rejected or removed one no more. */
    static void shared(StubServer s, Share sh, boolean accepted) {
        synchronized (s.state) {
            State.Account a = s.state.account(sh.email);
            if (a != null) {
                a.sharedChildIds.remove(sh.childId);
                if (accepted) {
                    a.sharedChildIds.add(sh.childId);
                }
            }
        }
    }

    /** The files of a user's schedule package: a text file per child he sees, with the child's data. */
    static List<String[]> packageFiles(StubServer s, String user) {
        List<String[]> files = new ArrayList<>();
        synchronized (s.state) {
            for (State.Child c : s.state.visibleChildren(user)) {
                files.add(new String[] {"VaccineSchedules/" + c.id() + ".xml", Xml.row("child", c.fields)});
            }
        }
        return files;
    }

    /**
     * Keeps the account's copy of its custom schedule (the vrc_* tables and the set_custom* settings that
     * Vaccine_Child_Sync sends back) in step with the custom schedule; a stopped one leaves them empty.
     */
    static void mirror(StubServer s, String user, Map<String, Custom> customs) {
        Custom c = customs.get(user.toLowerCase());
        synchronized (s.state) {
            State.Account a = s.state.account(user);
            if (a == null) {
                return;
            }
            boolean on = c != null && c.started;
            List<Map<String, String>> cats = a.table("vrc_category"), vacs = a.table("vrc_vaccine"),
                schs = a.table("vrc_schedule"), trigs = a.table("vrc_trigsch");
            cats.clear();
            vacs.clear();
            schs.clear();
            trigs.clear();
            if (on) {
                for (Map<String, String> m : c.cats) {
                    cats.add(row(new String[] {"vrc_catid", "vrc_oldcatid", "vrc_catname", "vrc_cat_subdate", "vrc_cat_status"},
                        m.get("catid"), m.get("oldcatid"), m.get("catname"), m.get("cat_subdate"), m.get("cat_status")));
                }
                for (Map<String, String> m : c.vaccines) {
                    vacs.add(row(new String[] {"vrc_vaccine_id", "vrc_oldvaccine_id", "vrc_vac_catid", "vrc_vaccine_name",
                        "vrc_vac_subdate", "vrc_vac_status", "vrc_Boys_Vaccine", "vrc_Girls_Vaccine", "vrc_displayindex",
                        "vrc_short_vacname"}, m.get("vacid"), m.get("oldvacid"), m.get("vac_catid"), m.get("vaccine_name"),
                        m.get("vac_subdate"), m.get("vac_status"), m.get("boys_vaccine"), m.get("girl_vaccine"), "0",
                        m.get("vaccine_name")));
                }
                for (Map<String, String> m : c.schedules) {
                    schs.add(row(new String[] {"vrc_schedule_id", "vrc_given_vaccine_id", "vrc_country_id", "vrc_year",
                        "vrc_due_days", "vrc_due_months", "vrc_due_years", "vrc_end_days", "vrc_end_months", "vrc_end_years",
                        "vrc_dose_no", "vrc_dose_name", "vrc_set_previous_given", "vrc_booster", "vrc_booster_doses",
                        "vrc_dose_desc", "vrc_not_comp", "vrc_stateid", "vrc_no_due_date", "disp_days", "disp_months",
                        "disp_years", "disp_total"}, m.get("schedule_id"), m.get("sch_vaccine_id"), m.get("sch_country_id"),
                        m.get("sch_Year"), m.get("Due_Days"), m.get("Due_Months"), m.get("Due_Years"), m.get("End_Days"),
                        m.get("End_Months"), m.get("End_Years"), m.get("sch_dose_no"), m.get("sch_dose_name"),
                        m.get("set_as_previous_given"), m.get("booster"), m.get("booster_doses"), m.get("dose_desc"),
                        m.get("NotCompulsary"), m.get("sch_stateid"), "0", m.get("disp_days"), m.get("disp_months"),
                        m.get("disp_years"), m.get("disp_total")));
                }
                for (Map<String, String> m : c.triggers) {
                    trigs.add(row(new String[] {"vrc_triggerschid", "vrc_trig_vaccine_id", "vrc_trig_country_id",
                        "vrc_trig_stateid", "vrc_trig_show_vaccine", "vrc_trig_end_age", "vrc_trig_subdate", "vrc_nodue"},
                        m.get("triggerschid"), m.get("trig_vaccine_id"), m.get("trig_country_id"), m.get("trig_stateid"),
                        m.get("show_vaccine"), m.get("end_age"), today(), m.get("NoDue")));
                }
            }
            if (!a.settings.isEmpty()) {
                a.settings.put("set_customsch", on ? "1" : "0");
                a.settings.put("set_customcountry", on ? c.country : "0");
                a.settings.put("set_customsate", on ? c.state : "0");
            }
        }
    }

    private static Custom custom(Map<String, Custom> customs, String user) {
        return customs.computeIfAbsent(user.toLowerCase(), k -> new Custom());
    }

    private static Map<String, String> dose(StubServer.Request r, String id) {
        return row(SCH, id, r.get("vaccine_id"), r.get("userid"), r.get("country_id"), r.get("Year"), r.get("Due_Days"),
            r.get("Due_Months"), r.get("Due_Years"), r.get("End_Days"), r.get("End_Months"), r.get("End_Years"),
            r.get("Dose_No"), r.get("Dose_Name"), r.get("Set_as_Previous_Given"), r.get("Booster"), r.get("Booster_Doses"),
            r.get("Dose_Desc"), r.get("NotCompulsary"), r.get("stateid"), r.get("Due_Days"), r.get("Due_Months"),
            r.get("Due_Years"), "0");
    }

    private static Map<String, String> row(String[] fields, String... values) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i++) {
            m.put(fields[i], values[i] == null ? "" : values[i]);
        }
        return m;
    }

    private static void split(StubServer.Request r, String[] in, String[] fields, List<Map<String, String>> into, String user) {
        String[][] cols = new String[in.length][];
        int n = 0;
        for (int i = 0; i < in.length; i++) {
            if (in[i] != null) {
                cols[i] = r.get(in[i]).isEmpty() ? new String[0] : r.get(in[i]).split("#", -1);
                n = Math.max(n, cols[i].length);
            }
        }
        for (int j = 0; j < n; j++) {
            String[] v = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                v[i] = in[i] == null ? (fields[i].endsWith("userid") ? user : today()) : j < cols[i].length ? cols[i][j] : "";
            }
            into.add(row(fields, v));
        }
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> m : rows) {
            if (m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static String rows(String tag, String[] fields, List<Map<String, String>> rows, String key, String value) {
        StringBuilder out = new StringBuilder();
        for (Map<String, String> m : rows) {
            if (key == null || m.get(key).equals(value)) {
                out.append('<').append(tag).append('>');
                for (String f : fields) {
                    out.append(BrandEndpoints.tag(f, m.get(f)));
                }
                out.append("</").append(tag).append('>');
            }
        }
        return out.toString();
    }

    private static String shareFields(Share sh) {
        return BrandEndpoints.tag("share_id", sh.id) + BrandEndpoints.tag("owner_email", sh.owner)
            + BrandEndpoints.tag("child_id", sh.childId) + BrandEndpoints.tag("share_email", sh.email)
            + BrandEndpoints.tag("read_only", sh.readOnly) + BrandEndpoints.tag("schedule_edit", sh.scheduleEdit)
            + BrandEndpoints.tag("co_owner", sh.coOwner) + BrandEndpoints.tag("req_sent_on", sh.sentOn)
            + BrandEndpoints.tag("req_accept", sh.accept) + BrandEndpoints.tag("req_reject", sh.reject)
            + BrandEndpoints.tag("req_accept_on", sh.acceptOn) + BrandEndpoints.tag("req_reject_on", sh.rejectOn);
    }

    /** A date of birth as this list gives it: MM/dd/yyyy HH:mm:ss (stored as yyyy-MM-dd[THH:mm:ss]). */
    static String shareDate(String dob) {
        if (dob == null || !dob.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return dob;
        }
        String time = dob.length() >= 19 ? dob.substring(11, 19) : "00:00:00";
        return dob.substring(5, 7) + "/" + dob.substring(8, 10) + "/" + dob.substring(0, 4) + " " + time;
    }

    private static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String today() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /** The package file: a zip of the given files (name, content). */
    static byte[] zip(List<String[]> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String[] f : files) {
                zip.putNextEntry(new ZipEntry(f[0]));
                zip.write(f[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
