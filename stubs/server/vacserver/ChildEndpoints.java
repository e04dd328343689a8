/* Part of the backend stand-in (see StubServer): the endpoints of the app's Child jobs —
 * child registration and update over SOAP (RegisterUpdateChild, RegisterChildSmartSep2018,
 * UpdateChild, UpdateChildCountry, UpdateChildCustom, UpdateChildEmailStatus, UpdateChildSMSStatus),
 * the user's own vaccines (InsertUserVaccine),
 * Remove_Child.aspx, and the child e-mail/mobile verification pages. The verification e-mail
 * link and SMS code the real service would send are printed on the console. */
package vacserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Registers SOAP and page handlers on the StubServer that read and change the shared State. A
 * child is looked up by id, or created for a user when registering, and the request's fields are
 * copied into the child's field map. RegisterChildSmartSep2018 splits '#'-joined parallel lists,
 * stores one opt, give, skip or reminder record per entry (a shorter list gives ""), and echoes
 * each stored row as XML. Send pages create random codes from 1000 to 9999: e-mail codes sit in a
 * static map keyed by child id, and SMS codes sit in the child's fields. A check passes only after
 * the matching send, and an unknown child answers childid 0 or false.
 */
final class ChildEndpoints {
    private ChildEndpoints() {
    }

    /** The last verification e-mail code per child id. */
    private static final Map<String, String> EMAIL_CODES = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        final State state = s.state;
        s.soap("RegisterUpdateChild", r -> {
            State.Child child = state.child(r.get("child_id"));
            if (child == null) {
                child = state.addChild(r.get("user_id"), null);
            }
            if (child == null) {
                return Soap.reply(r, "<childid>0</childid>");
            }
            copyRecord(r, child.fields);
            return Soap.reply(r, childResult(child));
        });
        s.soap("RegisterChildSmartSep2018", r -> {
            State.Child child = state.addChild(r.get("user_id"), null);
            if (child == null) {
                return Soap.reply(r, "<childid>0</childid>");
            }
            copyRecord(r, child.fields);
            child.fields.put("customsch", r.get("childcustom"));
            String id = child.id();
            StringBuilder records = new StringBuilder(childResult(child));
            String[] optCats = list(r.get("opted_vaccine_cat_id_list"));
            String[] optVacs = list(r.get("opted_vaccine_id_list"));
            for (int i = 0; i < optVacs.length; i++) {
                Map<String, String> opt = state.putRecord(id, State.OPT, new LinkedHashMap<>());
                opt.put("vaccine_cat_id", at(optCats, i));
                opt.put("vaccine_id", optVacs[i]);
                records.append(element("opt", "vaccine_opted_id", opt.get("vaccine_opted_id"), "vaccine_cat_id", opt.get("vaccine_cat_id"),
                        "vaccine_id", opt.get("vaccine_id"), "opted_child_id", id));
            }
            String[] schs = list(r.get("given_schedule_id_list"));
            for (int i = 0; i < schs.length; i++) {
                Map<String, String> give = state.putRecord(id, State.GIVE, new LinkedHashMap<>());
                give.put("schedule_id", schs[i]);
                give.put("from_table", at(list(r.get("given_from_table_list")), i));
                give.put("given_date", at(list(r.get("given_date_list")), i));
                give.put("Dose_No", at(list(r.get("given_Dose_No_list")), i));
                give.put("brand_id", at(list(r.get("given_brand_id_list")), i));
                give.put("stock_id", at(list(r.get("given_stock_id_list")), i));
                give.put("batch_number", at(list(r.get("given_batchnolist")), i));
                give.put("expiry_date", at(list(r.get("given_expirylist")), i));
                give.put("body_site", at(list(r.get("given_bodysitelist")), i));
                give.put("vac_route", at(list(r.get("given_vacroutelist")), i));
                give.put("given_notes", at(list(r.get("given_noteslist")), i));
                records.append(element("giveupdate", "vaccine_given_id", give.get("vaccine_given_id"), "given_schedule_id", schs[i],
                        "given_child_id", id, "from_table", give.get("from_table"), "given_date", give.get("given_date"),
                        "given_Dose_No", give.get("Dose_No"), "brand_id", give.get("brand_id"), "stock_id", give.get("stock_id"),
                        "batch_number", give.get("batch_number"), "expiry_date", give.get("expiry_date"),
                        "body_site", give.get("body_site"), "vac_route", give.get("vac_route"), "given_notes", give.get("given_notes")));
            }
            String[] skips = list(r.get("skip_schedule_id_list"));
            for (int i = 0; i < skips.length; i++) {
                Map<String, String> skip = state.putRecord(id, State.SKIP, new LinkedHashMap<>());
                skip.put("schedule_id", skips[i]);
                skip.put("vaccine_id", at(list(r.get("skip_vaccine_id_list")), i));
                skip.put("from_table", at(list(r.get("skip_from_table_list")), i));
                skip.put("Dose_No", at(list(r.get("skip_Dose_No_list")), i));
                skip.put("skipdate", at(list(r.get("skipdate_list")), i));
                skip.put("skip_notes", at(list(r.get("SkipNoteList")), i));
                records.append(element("skipupdate", "skipid", skip.get("skipid"), "skip_schedule_id", skips[i],
                        "skip_vaccine_id", skip.get("vaccine_id"), "skip_child_id", id, "skip_from_table", skip.get("from_table"),
                        "skip_Dose_No", skip.get("Dose_No"), "skipdate", skip.get("skipdate"), "skip_notes", skip.get("skip_notes")));
            }
            String[] remVacs = list(r.get("reminder_vacid_list"));
            for (int i = 0; i < remVacs.length; i++) {
                Map<String, String> rem = state.putRecord(id, State.REMINDER, new LinkedHashMap<>());
                rem.put("userid", r.get("user_id"));
                rem.put("vacid", remVacs[i]);
                rem.put("schid", at(list(r.get("reminder_schid_list")), i));
                rem.put("schtype", at(list(r.get("reminder_schtype_list")), i));
                rem.put("dose_no", at(list(r.get("reminder_dose_no_list")), i));
                rem.put("reminder_number", at(list(r.get("reminder_number_list")), i));
                rem.put("reminder_date", at(list(r.get("reminder_date_list")), i));
                rem.put("subdate", at(list(r.get("reminder_subdate_list")), i));
                rem.put("status", at(list(r.get("reminder_status_list")), i));
                records.append(element("Reminder", "vacreminder_chngid", rem.get("vacreminder_chngid"), "userid", rem.get("userid"),
                        "change_child_id", id, "vacid", rem.get("vacid"), "schid", rem.get("schid"), "schtype", rem.get("schtype"),
                        "dose_no", rem.get("dose_no"), "reminder_number", rem.get("reminder_number"),
                        "reminder_date", rem.get("reminder_date"), "subdate", rem.get("subdate"), "status", rem.get("status")));
            }
            return Soap.reply(r, records.toString());
        });
        s.soap("UpdateChild", r -> {
            State.Child child = state.child(r.get("child_id"));
            if (child == null) {
                return Soap.reply(r, "<childid>0</childid>");
            }
            for (String f : new String[]{"child_name", "dob", "sex", "email", "mobile", "refering_doctor", "doctor_email",
                    "country", "child_image", "countrycode", "stateid"}) {
                child.fields.put(f, r.get(f));
            }
            child.fields.put("schedule_year", r.get("year"));
            return Soap.reply(r, "<childid>" + child.get("child_id") + "</childid>");
        });
        s.soap("UpdateChildCountry", r -> {
            State.Child child = state.child(r.get("child_id"));
            if (child == null) {
                return Soap.reply(r, "<childid>0</childid>");
            }
            child.fields.put("country", r.get("country"));
            child.fields.put("stateid", r.get("stateid"));
            return Soap.reply(r, "<childid>" + child.get("child_id") + "</childid>");
        });
        s.soap("UpdateChildEmailStatus", r -> status(state, r, "email_status", "email_status"));
        s.soap("UpdateChildSMSStatus", r -> status(state, r, "sms_status", "sms_status"));
        // the parent switches travel in the same arguments as the child's (email_status / sms_status)
        s.soap("UpdateParentChildEmailStatus", r -> status(state, r, "email_status", "parent_email_status"));
        s.soap("UpdateParentChildSMSStatus", r -> status(state, r, "sms_status", "parent_sms_status"));

        // the custom flag comes as "true"/"false" and is kept as the app stores it, "1"/"0"
        s.soap("UpdateChildCustom", r -> {
            State.Child child = state.child(r.get("child_id"));
            if (child == null) {
                return Soap.reply(r, "<childid>0</childid>");
            }
            child.fields.put("customsch", "true".equals(r.get("custom")) ? "1" : "0");
            return Soap.reply(r, "<childid>" + child.get("child_id") + "</childid>");
        });
        // a vaccine of the user's own, its due age and its assignments to the '#'-joined children;
        // Vaccine_Child_Sync lists them as UserVacName, UserVacSchedule and UserVacAssign
        s.soap("InsertUserVaccine", r -> {
            String user = r.get("userid"), added = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
            Map<String, String> vac = new LinkedHashMap<>();
            vac.put("vaccine_name", r.get("vaccine_name"));
            vac.put("userid", user);
            vac.put("status", "1");
            vac.put("Added_Date", added);
            vac = state.putRow(user, "UserVacName", "vaccine_id", vac);
            if (vac == null) {
                return Soap.reply(r, "<vaccine_id>0</vaccine_id>");
            }
            Map<String, String> sch = new LinkedHashMap<>();
            sch.put("vaccine_id", vac.get("vaccine_id"));
            for (String f : new String[] {"Due_Days", "Due_Months", "Due_Years"}) {
                sch.put(f, r.get(f));
            }
            sch.put("Added_Date", added);
            sch = state.putRow(user, "UserVacSchedule", "schedule_id", sch);
            StringBuilder reply = new StringBuilder("<vaccine_id>").append(Xml.escape(vac.get("vaccine_id"))).append("</vaccine_id>");
            reply.append("<schedule_id>").append(Xml.escape(sch.get("schedule_id"))).append("</schedule_id>");
            for (String child : list(r.get("child_id_list"))) {
                Map<String, String> assign = new LinkedHashMap<>();
                assign.put("vaccine_id", vac.get("vaccine_id"));
                assign.put("childid", child);
                reply.append("<assignid>").append(Xml.escape(state.putRow(user, "UserVacAssign", "assignid", assign).get("assignid"))).append("</assignid>");
            }
            return Soap.reply(r, reply.toString());
        });

        s.page("Remove_Child.aspx", r -> {
            boolean removed = state.removeChild(r.get("childid"));
            return "<RemoveChild><Removed>" + (removed ? "true" : "false") + "</Removed><Message>"
                    + (removed ? "Child removed" : "No such child") + "</Message></RemoveChild>";
        });

        s.page("Suggest_Schedule.aspx", r -> {
            boolean ok = !r.get("country").isEmpty() && !r.get("suggestion").isEmpty();
            if (ok) {
                Map<String, String> suggestion = new LinkedHashMap<>();
                suggestion.put("country", r.get("country"));
                suggestion.put("suggestion", r.get("suggestion"));
                ok = state.putRow(r.get("user_email"), "ScheduleSuggestion", "suggestion_id", suggestion) != null;
            }
            return "<SuggestSchedule><Sucess>" + ok + "</Sucess></SuggestSchedule>";
        });
        s.page("Send_Child_Email.aspx", r -> {
            State.Child child = state.child(r.get("childid"));
            if (child == null || child.get("email").isEmpty()) {
                return "<SendChildEmail><EmailSend>false</EmailSend><Message>No e-mail for this child</Message></SendChildEmail>";
            }
            String code = code();
            EMAIL_CODES.put(child.id(), code);
            System.out.println("[server] e-mail to " + child.get("email") + ": verify at Verify_Child_Email.aspx?childid="
                    + child.get("child_id") + "&code=" + code);
            return "<SendChildEmail><EmailSend>true</EmailSend><Message>Verification e-mail sent</Message></SendChildEmail>";
        });
        s.page("Verify_Child_Email.aspx", r -> {
            State.Child child = state.child(r.get("childid"));
            boolean ok = child != null && !r.get("code").isEmpty() && r.get("code").equals(EMAIL_CODES.get(child.id()));
            if (ok) {
                child.fields.put("Verify", "1");
            }
            return "<VerifyChildEmail><EmailVerify>" + ok + "</EmailVerify></VerifyChildEmail>";
        });
        s.page("Check_Child_Email.aspx", r -> {
            State.Child child = state.child(r.get("childid"));
            boolean ok = child != null && "1".equals(child.get("Verify"));
            return "<CheckChildEmail><EmailVerify>" + ok + "</EmailVerify><Message>"
                    + (ok ? "E-mail verified" : "E-mail not verified yet") + "</Message></CheckChildEmail>";
        });
        s.page("Send_Child_Mobile.aspx", r -> {
            State.Child child = state.child(r.get("childid"));
            if (child == null || child.get("mobile").isEmpty()) {
                return "<SendChildSMS><SMSSend>false</SMSSend><Message>No mobile for this child</Message></SendChildSMS>";
            }
            String code = code();
            child.fields.put("verifymobcode", code);
            System.out.println("[server] SMS to +" + child.get("countrycode") + " " + child.get("mobile") + " from PEDCAL: code " + code);
            return "<SendChildSMS><SMSSend>true</SMSSend><Message>Code sent</Message></SendChildSMS>";
        });
        s.page("Check_Child_Mobile.aspx", r -> {
            State.Child child = state.child(r.get("childid"));
            boolean ok = child != null && !r.get("mobcode").isEmpty() && r.get("mobcode").equals(child.get("verifymobcode"));
            if (ok) {
                child.fields.put("isverifymobcode", "1");
            }
            return "<CheckChildMobile><MobileVerify>" + ok + "</MobileVerify><Message>"
                    + (ok ? "Mobile verified" : "Wrong code") + "</Message></CheckChildMobile>";
        });
    }

    private static String status(State state, StubServer.Request r, String arg, String field) {
        State.Child child = state.child(r.get("child_id"));
        if (child == null) {
            return Soap.reply(r, "<childid>0</childid>");
        }
        child.fields.put(field, r.get(arg));
        return Soap.reply(r, "<childid>" + child.get("child_id") + "</childid>");
    }

    private static void copyRecord(StubServer.Request r, Map<String, String> child) {
        for (String f : State.CHILD_FIELDS) {
            if (!f.equals("child_id") && r.params.containsKey(f)) {
                child.put(f, r.get(f));
            }
        }
        child.put("schedule_year", r.get("year"));
    }

    private static String childResult(State.Child child) {
        return "<childid>" + child.get("child_id") + "</childid><userid>" + Xml.escape(child.get("user_id"))
                + "</userid><uaddress>" + Xml.escape(child.get("address")) + "</uaddress>";
    }

    private static String[] list(String joined) {
        return joined.isEmpty() ? new String[0] : joined.split("#", -1);
    }

    private static String at(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    private static String code() {
        return String.valueOf(1000 + RANDOM.nextInt(9000));
    }

    private static String element(String name, String... kv) {
        StringBuilder b = new StringBuilder("<").append(name).append('>');
        for (int i = 0; i < kv.length; i += 2) {
            b.append('<').append(kv[i]).append('>').append(Xml.escape(kv[i + 1])).append("</").append(kv[i]).append('>');
        }
        return b.append("</").append(name).append('>').toString();
    }

}
