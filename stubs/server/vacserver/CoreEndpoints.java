/* Part of the backend stand-in (see StubServer): the endpoints of the account and child-sync pages shared by every part (login, Vaccine_Child_Sync, Get_Child_Data). */
package vacserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the login, whole-account sync, single-child, upload and reminder-change handlers
 * against the shared State. Login, sync and child data each hold the State lock while they read
 * it. childSync builds one NewDataSet in a fixed order: the visible children, then their records
 * with custom rows retagged, then the account tables, profile and any settings. It always ends
 * with the vaccine version, so an unknown e-mail still gets that version.
 */
final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register(StubServer s) {
        State state = s.state;
        // NewLogin: ?frmapp=vacrem&frmos=android&uid=<email>&pwd=<password>
        s.page("bramevel_account/login/default.aspx", r -> login(state, r.get("uid"), r.get("pwd")));
        // ?user_email=<email>: everything of the account (HomeFragmentNew, ChildList, ShareCardFragment, ...)
        s.page("Vaccine_Child_Sync.aspx", r -> childSync(state, r.get("user_email")));
        // ?childid=<id>: one child and its records (MyFirebaseMessagingService, VaccRem_ShareChild_List_Adapter)
        s.page("Get_Child_Data.aspx", r -> childData(state, r.get("childid")));
        // HttpFileUpload posts (child photos, profile photos, Ask-Doctor attachments): the file part
        // "uploadedfile" is kept under its name ("title") and served back at any path ending in it
        for (String upload : new String[] {"UploadImage.aspx", "UploadProfileImage.aspx", "UploadVideo.aspx"}) {
            s.page(upload, r -> {
                byte[] file = r.files.get("uploadedfile");
                String name = r.get("title").isEmpty() ? r.get("uploadedfile") : r.get("title");
                if (file != null && !name.isEmpty()) {
                    state.putFile(name, file);
                }
                return Xml.doc("Upload", Xml.el("Sucess", file != null && !name.isEmpty() ? "True" : "False"));
            });
        }
        // VaccineReminder_Changes.asmx: the reminder-change rows of a child, shared by the
        // schedules and brand parts (ScheduleDose, ChooseBrandName); an unknown child gives id "0"
        s.soap("InsertVacReminderChanges", r -> {
            Map<String, String> row = state.putRecord(r.get("child_id"), State.REMINDER, reminderRow(r, ""));
            return Soap.reply(r, Xml.el("VaccineReminder_Changes_id", row == null ? "0" : row.get("vacreminder_chngid")));
        });
    }

    static Map<String, String> reminderRow(StubServer.Request r, String id) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : State.RECORD_FIELDS.get(State.REMINDER)) {
            row.put(f, r.get(f));
        }
        row.put("vacreminder_chngid", id);
        return row;
    }

    static String login(State state, String email, String password) {
        synchronized (state) {
            State.Account a = state.account(email);
            boolean ok = a != null && state.checkPassword(email, password);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("Sucess", ok ? "True" : "False");
            m.put("Verify", ok && (a.emailVerified() || a.mobileVerified()) ? "True" : "False");
            m.put("ChildCount", ok ? String.valueOf(a.children.size()) : "0");
            // no prepared data package (getschpackage) for a login
            m.put("FileCount", "0");
            m.put("FileName", "");
            m.put("FullZipSize", "0");
            m.put("UnZipSize", "0");
            m.put("Parent", ok ? a.get("UserParent") : "");
            m.put("Uname", ok ? a.get("UserName") : "");
            m.put("Country", ok ? a.get("UserCountry") : "");
            m.put("Mobile", ok ? a.get("UserMobile") : "");
            return Xml.doc("Login", Xml.fields(m));
        }
    }

    /** The rows of one child's records: opt/give/skip/Reminder, custom rows as vrc_opt/vrcgive/vrcskip. */
    static String records(State.Child c) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, List<Map<String, String>>> t : c.records.entrySet()) {
            for (Map<String, String> row : t.getValue()) {
                String tag = State.isCustom(row) && State.CUSTOM_TAG.containsKey(t.getKey()) ? State.CUSTOM_TAG.get(t.getKey()) : t.getKey();
                b.append(Xml.row(tag, State.recordAsXmlFields(t.getKey(), row)));
            }
        }
        return b.toString();
    }

    static String childSync(State state, String email) {
        StringBuilder b = new StringBuilder();
        synchronized (state) {
            State.Account a = state.account(email);
            if (a != null) {
                List<State.Child> children = state.visibleChildren(email);
                for (State.Child c : children) {
                    b.append(Xml.row("child", c.fields));
                }
                for (State.Child c : children) {
                    b.append(records(c));
                }
                for (String table : State.ACCOUNT_TABLES) {
                    b.append(Xml.rows(table, a.table(table)));
                }
                b.append(Xml.row("UserProfile", a.profile));
                if (!a.settings.isEmpty()) {
                    b.append(Xml.row("VacReminderSettings", a.settings));
                }
            }
            b.append("<Vaccine_Version>").append(Xml.el("Version_No", state.vaccineVersion)).append("</Vaccine_Version>");
        }
        return Xml.doc("NewDataSet", b.toString());
    }

    static String childData(State state, String childId) {
        StringBuilder b = new StringBuilder();
        synchronized (state) {
            State.Child c = state.child(childId);
            if (c != null) {
                b.append(Xml.row("ChildDetails", c.fields)).append(records(c));
            }
        }
        return Xml.doc("NewDataSet", b.toString());
    }
}
