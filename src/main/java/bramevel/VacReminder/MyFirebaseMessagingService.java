/*
 * Keeps the app's local vaccination database in step with a web server, driven by Firebase Cloud
 * Messaging messages. onMessageReceived reads the refreshdata and childid data keys and takes one
 * of three paths: show the notification text in MyDialog, resync a single child through
 * AddChildIntoDB, or resync the whole account through updateDB. Both sync methods fetch an XML
 * document with XMLParser, upsert each section's rows by server ID (update when a local lookup
 * finds the row, insert otherwise), and pass a comma-joined list of the IDs they saw to a delete
 * method for that table. Once rows are written, child schedules are rebuilt with GenerateSchedules
 * and stored on the child row together with four dose counts. The fields refreshdata and childid
 * carry the parsed decision from the parse step to the dispatch step within one call.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Firebase SDK creates this service and calls onMessageReceived for each incoming message.
 * Apart from constants, its only state is the two string fields below, which live on the instance
 * and are therefore shared by successive messages handled by the same instance.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag used only by onMessageReceived; the two sync methods log their request URLs under
     * their own tags, "AddChildURL" and "UpdateReportXML", so filter on those to see what was
     * fetched.
     */
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Decision fields for the message being handled. They outlive a single call, which is why
     * onMessageReceived resets them to "false" and "0" before parsing. Without that reset, a plain
     * notification arriving after a refresh message would still see the earlier "true" and skip
     * the dialog, or a full refresh would reuse the earlier child ID.
     */
    String refreshdata = "", childid="0";
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getFrom gives the sender of the message, logged for tracing which source triggered the
        // work below.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The defaults decide the outcome whenever a key is missing: "false" sends a message
        // without refreshdata down the dialog branch, and "0" for childid selects the full-account
        // sync when a refresh arrives without a child.
        refreshdata="false";
        childid = "0";
        // Any exception during parsing is caught and dropped below; the fields then keep whatever
        // values they had reached, and the dispatch after the try block still runs with them.
        try {
            Map<String, String> data = remoteMessage.getData();
            // refreshdata is copied only when the key is present. The comparison below is exact
            // and case-sensitive, so values such as "True", "yes" or "1" still lead to the dialog
            // branch, not to a sync.
            if(data.get("refreshdata")!=null) {
                refreshdata = data.get("refreshdata");
                if(refreshdata.equals("true"))
                {
                    // childid is read only when refreshdata is exactly "true". Examples: data
                    // {refreshdata:"true", childid:"57"} ends in AddChildIntoDB("57");
                    // {refreshdata:"true"} keeps "0" and ends in updateDB(); {childid:"57"} alone
                    // never reads the child ID and shows the dialog.
                    if(data.get("childid")!=null) {
                        childid = data.get("childid");
                    }
                }
            }

            Log.d(TAG, "refreshdata: " + refreshdata);
        }
        catch(Exception ex){}

        // Dialog branch for every message that is not a refresh. It reads title and body from
        // remoteMessage.getNotification(), so this path expects the message to carry a
        // notification payload, not only data keys.
        if(!refreshdata.equals("true")) {

            Intent UpdateIntent = new Intent(this, MyDialog.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not itself an activity, as is the case for this service and the application
            // context used below.
            UpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // MyDialog receives the text under the extra keys "MessageTitle" and "MessageBody";
            // renaming either key here means renaming it where MyDialog reads it.
            UpdateIntent.putExtra("MessageTitle", remoteMessage.getNotification().getTitle());
            UpdateIntent.putExtra("MessageBody", remoteMessage.getNotification().getBody());
            getApplicationContext().startActivity(UpdateIntent);
        }
        else
        {
            // A childid of "0", whether it was absent from the data or sent literally as "0",
            // selects the whole-account sync; any other value is handed to AddChildIntoDB as is,
            // without checking that it is numeric.
            if(childid.equals("0")) {
                // Failures inside either sync are caught and dropped, so a network or parse error
                // ends the sync at the failing step. Rows written before that step stay in the
                // database, later sections are not touched, and nothing is shown to the user.
                try {
                    updateDB();
                } catch (Exception ex) {
                }
            }
            else
            {
                try {
                    AddChildIntoDB(childid);
                } catch (Exception ex) {
                }
            }
        }

    }


    /**
     * Endpoint for a single child's data. AddChildIntoDB appends "?childid=" and the ID. The
     * answer holds ChildDetails, opt, give, Reminder and skip elements, plus the vrc_opt, vrcgive
     * and vrcskip sections that are read after them.
     */
    static final String AddChildURL = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/Get_Child_Data.aspx";
    /**
     * Endpoint for a whole account. updateDB appends "?user_email=" and the email it reads from
     * the login table; the answer covers children, vaccine reference data, profile, settings and
     * the user's own vaccines.
     */
    static final String NotiChildURL = "https://www.vaccine-portal.example/android_apps/Vaccine_Reminder/2019/Vaccine_Child_Sync.aspx";
    /**
     * Tag names looked up in the server XML. Several of them (child_id, child_name, dob, sex,
     * country, schedule_year, stateid) are also used as column names when reading local child
     * cursors, so changing one of those strings changes both the XML lookup and the cursor column
     * lookup at the same time.
     */
    static final String KEY_child = "child";
    static final String KEY_userid = "userid";
    static final String KEY_vacid = "vacid";
    static final String KEY_schid = "schid";
    static final String KEY_opt = "opt";
    static final String KEY_give = "give";
    static final String KEY_skip = "skipid";
    static final String KEY_schtype = "schtype";
    static final String KEY_email_status = "email_status";
    static final String KEY_child_id = "child_id";
    static final String KEY_doctor_email = "doctor_email";
    static final String KEY_Verify = "Verify";
    static final String KEY_isverifymobcode = "isverifymobcode";
    static final String KEY_GivenVaccine = "GivenVaccine";
    static final String KEY_SkipVaccine = "SkipVaccine";
    static final String KEY_OptedVaccine = "OptedVaccine";
    static final String KEY_VaccineReminderChange = "VaccineReminderChange";
    static final String KEY_Vaccine_Version = "Vaccine_Version";
    static final String KEY_NoDue = "NoDue";
    static final String KEY_user_id = "user_id";
    static final String KEY_schedule_year = "schedule_year";
    static final String KEY_given_date = "given_date";
    static final String KEY_Reminder = "Reminder";
    static final String KEY_from_table = "from_table";
    static final String KEY_dose_no = "dose_no";
    static final String KEY_vaccine_opted_id = "vaccine_opted_id";
    static final String KEY_vaccine_cat_id = "vaccine_cat_id";
    static final String KEY_vaccine_id = "vaccine_id";
    static final String KEY_vaccine_given_id = "vaccine_given_id";
    static final String KEY_stateid = "stateid";
    static final String KEY_skipid = "skipid";
    static final String KEY_child_name = "child_name";
    static final String KEY_dob = "dob";
    static final String KEY_sex = "sex";
    static final String KEY_address = "address";
    static final String KEY_Added_Date = "Added_Date";
    static final String KEY_email = "email";
    static final String KEY_mobile = "mobile";
    static final String KEY_countrycode = "countrycode";
    static final String KEY_refering_doctor = "refering_doctor";
    static final String KEY_country = "country";
    static final String KEY_vaccine_email = "vaccine_email";
    static final String KEY_child_image = "child_image";
    static final String KEY_image_data = "image_data";
    static final String KEY_verifymobcode = "verifymobcode";
    static final String KEY_sms_status = "sms_status";
    static final String KEY_parent_email_status = "parent_email_status";
    static final String KEY_parent_sms_status = "parent_sms_status";
    static final String KEY_resendtime = "resendtime";
    static final String KEY_resendcount = "resendcount";

    static final String KEY_coun_id = "coun_id";
    static final String KEY_state_name = "state_name";
    static final String KEY_date_added = "date_added";

    static final String KEY_schedule_id = "schedule_id";

    static final String KEY_reminder_date = "reminder_date";
    static final String KEY_reminder_number = "reminder_number";
    static final String KEY_skipdate = "skipdate";
    static final String KEY_status = "status";
    static final String KEY_subdate = "subdate";
    static final String KEY_vacreminder_chngid = "vacreminder_chngid";

    /**
     * Resyncs one child. It fetches the child's XML, upserts the child row and then the child's
     * opted, given, reminder-change and skip rows, each followed by a delete that receives the
     * collected IDs and the childid parameter. It then processes the vrc_ opted, given and skip
     * sections, whose deletes get no child ID, and finally rebuilds the schedule of the child
     * named by the last ChildDetails element. The child-scoped deletes use the parameter, while
     * the row values use child IDs taken from the XML.
     */
    public void AddChildIntoDB(String childid) {
        // Stays "0" when the answer holds no ChildDetails element; the rebuild at the end tests
        // for that value and is skipped in that case.
        String _child_id = "0";
        XMLParser parser = new XMLParser();
        // The fetch and DOM build run on the calling thread. Any exception thrown from here on
        // leaves this method and reaches the catch in onMessageReceived, which discards it.
        String xml = parser.getXmlFromUrl(AddChildURL+"?childid="+childid); // getting XML
        Log.d("AddChildURL", AddChildURL+"?childid="+childid);
        Document doc = parser.getDomElement(xml); // getting DOM element

        // getElementsByTagName matches descendants at any depth, so each list holds every element
        // of that tag anywhere in the document, in document order, not only direct children of the
        // root.
        NodeList nl = doc.getElementsByTagName("ChildDetails");
        NodeList nl1 = doc.getElementsByTagName(KEY_opt);
        NodeList nl2 = doc.getElementsByTagName(KEY_give);
        NodeList nl3 = doc.getElementsByTagName(KEY_Reminder);
        NodeList nl4 = doc.getElementsByTagName("skip");

        // One adapter opened with Open(false) serves every upsert and delete in this method,
        // including the schedule storage at the end.
        Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(getApplicationContext());
        db.Open(false);
        // These holders outlive the child loop: child_country, child_dob, child_gender,
        // select_year, select_stateid and child_name keep the values of the last ChildDetails
        // element and feed the rebuild at the end. optidCondition is reused as the ID list of one
        // section after another, and is cleared between sections.
        String optidCondition="", givenidCondition="", skipidCondition="",child_country="", child_dob="", child_gender="", select_year="", select_stateid="", child_name="";
        // looping through all child nodes
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            _child_id = parser.getValue(e, KEY_child_id);_child_id = parser.getValue(e, KEY_child_id);
            child_name = parser.getValue(e, KEY_child_name);
            child_dob = parser.getValue(e, KEY_dob);
            child_gender = parser.getValue(e, KEY_sex);
            String _address = parser.getValue(e, KEY_address);
            String _email = parser.getValue(e, KEY_email);
            String _mobile = parser.getValue(e, KEY_mobile);
            String _refering_doctor = parser.getValue(e, KEY_refering_doctor);
            String _doctor_email = parser.getValue(e, KEY_doctor_email);
            String _user_id = parser.getValue(e, KEY_user_id);
            String _date_added = parser.getValue(e, KEY_date_added);
            child_country = parser.getValue(e, KEY_country);
            String _vaccine_email = parser.getValue(e, KEY_vaccine_email);
            String _child_image = parser.getValue(e, KEY_child_image);
            String _verifymobcode = parser.getValue(e, KEY_verifymobcode);
            String _isverifymobcode = parser.getValue(e, KEY_isverifymobcode);
            String _countrycode = parser.getValue(e, KEY_countrycode);
            String _email_status = parser.getValue(e, KEY_email_status);
            String _sms_status = parser.getValue(e, KEY_sms_status);
            String _parent_email_status = parser.getValue(e, KEY_parent_email_status);
            String _parent_sms_status = parser.getValue(e, KEY_parent_sms_status);
            select_year = parser.getValue(e, KEY_schedule_year);
            select_stateid = parser.getValue(e, KEY_stateid);
            String _resendtime = parser.getValue(e, KEY_resendtime);
            String _resendcount = parser.getValue(e, KEY_resendcount);
            String _Verify = parser.getValue(e, KEY_Verify);
            String _image_data = parser.getValue(e, KEY_image_data);
            String custom_sch = parser.getValue(e, "customsch");

            // image_data arrives as Base64 text. An empty value stores null rather than a
            // zero-length array, so readers of the image column must handle null.
            byte[] decode = null;
            if (!_image_data.equals("")) {
                decode = Base64.decode(_image_data, Base64.DEFAULT);
            } else {
                decode = null;
            }
            // A non-empty cursor means the child already exists locally; it is then overwritten
            // with updateChildrenFull plus updateChildrenCustom for the custom-schedule value.
            // Otherwise insertChildren creates the row and takes the custom-schedule value in the
            // same call.
            Cursor c = db.fetchChildrenByChildID(_child_id);
            if (c.getCount() != 0)
            {
                db.updateChildrenFull(_child_id,
                        child_name,
                        child_dob,
                        child_gender,
                        _address,
                        _email,
                        _mobile,
                        _refering_doctor,
                        _doctor_email,
                        _user_id,
                        _date_added,
                        child_country,
                        _vaccine_email,
                        _child_image,
                        _verifymobcode,
                        _isverifymobcode,
                        _countrycode,
                        _email_status,
                        _sms_status,
                        _parent_email_status,
                        _parent_sms_status,
                        select_year,
                        select_stateid,
                        _resendtime,
                        _resendcount,
                        _Verify,
                        decode);

                db.updateChildrenCustom(_child_id,
                        custom_sch);

                if(!(c.getString(c.getColumnIndex(KEY_dob)).equals(child_dob)
                        &&(c.getString(c.getColumnIndex(KEY_sex)).equals(child_gender))
                        &&(c.getString(c.getColumnIndex(KEY_schedule_year)).equals(select_year))
                        &&(c.getString(c.getColumnIndex(KEY_country)).equals(child_country))
                        &&(c.getString(c.getColumnIndex(KEY_stateid)).equals(select_stateid))))
                {
                }
            } else
            {
                // Compared with the update call, the insert passes six more values in fixed
                // positions, two nulls followed by four "0" strings; keep their order in step with
                // the adapter's parameter list if either changes.
                db.insertChildren(_child_id,
                child_name,
                child_dob,
                child_gender,
                _address,
                _email,
                _mobile,
                _refering_doctor,
                _doctor_email,
                _user_id,
                _date_added,
                child_country,
                _vaccine_email,
                _child_image,
                _verifymobcode,
                _isverifymobcode,
                _countrycode,
                _email_status,
                _sms_status,
                _parent_email_status,
                _parent_sms_status,
                select_year,
                select_stateid,
                null,
                null,
                "0",
                "0",
                "0",
                "0",
                _resendtime,
                _resendcount,
                _Verify,
                decode,
                        custom_sch);

            }
            // Each lookup cursor is closed inside its own loop pass, so a long answer does not
            // leave one open cursor per element.
            c.close();
            optidCondition = "";
        }
        // Upserts each opted-vaccine element by vaccine_opted_id, using the opt_-prefixed tag
        // names of this answer, and collects the IDs. Example: three opt elements with IDs 4, 9
        // and 11 give "4,9,11"; with no opt element the list stays empty.
        for (int i = 0; i < nl1.getLength(); i++) {
            Element e = (Element) nl1.item(i);
            String _vaccine_opted_id = parser.getValue(e, KEY_vaccine_opted_id);
            String _opt_vaccine_cat_id = parser.getValue(e, "opt_vaccine_cat_id");
            String _opt_vaccine_id = parser.getValue(e, "opt_vaccine_id");
            String _opt_child_id = parser.getValue(e, "opt_child_id");
            // The existence check passes, together with the opted ID, the value
            // fetchChildrenCustom returns for the row's own opt_child_id. The given and skip
            // sections use the same pattern with their own child ID tags.
            Cursor c = db.fetchVaccineOptedsBYOptedID(_vaccine_opted_id, db.fetchChildrenCustom(_opt_child_id));
            if (c.getCount() != 0) {
                db.updateVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
            } else {
                db.insertVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
            }
            c.close();
            // The first ID starts the list and each later one is prefixed with a comma, so the
            // result never has a leading or trailing comma. Every section in both sync methods
            // builds its list this way.
            if (!optidCondition.equals("")) {
                optidCondition += "," + _vaccine_opted_id;
            } else {
                optidCondition = _vaccine_opted_id;
            }
        }
        // remove local rows of this child that the server no longer lists
        db.deleteVaccineOptedByNotOptedIDChhild(optidCondition, childid);
        // Same upsert-and-collect pattern for doses given, keyed by vaccine_given_id with
        // give_-prefixed tags. Note that its delete takes the child ID first and the ID list
        // second, the reverse of the opted, reminder and skip deletes in this method.
        optidCondition = "";
        for (int i = 0; i < nl2.getLength(); i++) {
            Element e = (Element) nl2.item(i);
            String _vaccine_given_id = parser.getValue(e, "vaccine_given_id");
            String _give_schedule_id = parser.getValue(e, "give_schedule_id");
            String _give_child_id = parser.getValue(e, "give_child_id");
            String _give_from_table = parser.getValue(e, "give_from_table");
            // Unlike its neighbours, this tag has no give_ prefix; the given loop in updateDB
            // reads the same tag name.
            String _vaccine_given_date = parser.getValue(e, "given_date");
            String _give_Dose_No = parser.getValue(e, "give_Dose_No");
            String _brand_id = parser.getValue(e, "give_brand_id");
            String _stock_id = parser.getValue(e, "give_stock_id");
            String _batch_number = parser.getValue(e, "give_batch_number");
            String _expiry_date = parser.getValue(e, "give_expiry_date");
            String _body_site = parser.getValue(e, "give_body_site");
            String _vac_route = parser.getValue(e, "give_vac_route");
            String _given_notes = parser.getValue(e, "given_notes");

            Cursor c = db.fetchAllVaccineGivensByGivenID(_vaccine_given_id, db.fetchChildrenCustom(_give_child_id));
            if (c.getCount() != 0) {
                db.updateVaccineGiven(_vaccine_given_id,
                        _give_schedule_id,
                        _give_child_id,
                        _give_from_table,
                        _vaccine_given_date,
                        _give_Dose_No,
                        _brand_id,
                        _stock_id,
                        _batch_number,
                        _expiry_date,
                        _body_site,
                        _vac_route,
                        _given_notes);
            } else {
                db.insertVaccineGiven(_vaccine_given_id,
                        _give_schedule_id,
                        _give_child_id,
                        _give_from_table,
                        _vaccine_given_date,
                        _give_Dose_No,
                        _brand_id,
                        _stock_id,
                        _batch_number,
                        _expiry_date,
                        _body_site,
                        _vac_route,
                        _given_notes);
            }
            c.close();
            if (!optidCondition.equals("")) {
                optidCondition += "," + _vaccine_given_id;
            } else {
                optidCondition = _vaccine_given_id;
            }
        }
        db.deleteVaccineGivenByNoGivenIDWithChildID(childid,optidCondition);
        optidCondition = "";
        // Reminder-change rows are keyed by vacreminder_chngid alone: the existence check passes
        // no fetchChildrenCustom value, unlike the opted, given and skip lookups, and the tags
        // carry a change_ prefix.
        for (int i = 0; i < nl3.getLength(); i++) {
            Element e = (Element) nl3.item(i);
            String _change_vacreminder_chngid = parser.getValue(e, KEY_vacreminder_chngid);
            String _change_user_id = parser.getValue(e, "change_userid");
            String _change_child_id = parser.getValue(e, "change_child_id");
            String _change_vaccine_id = parser.getValue(e, "change_vacid");
            String _change_schedule_id = parser.getValue(e, "change_schid");
            String _change_schtype = parser.getValue(e, "change_schtype");
            String _change_dose_no = parser.getValue(e, "change_dose_no");
            String _change_reminder_number = parser.getValue(e, "change_reminder_number");
            String _change_reminder_date = parser.getValue(e, "change_reminder_date");
            String _change_subdate = parser.getValue(e, "change_subdate");
            String _change_status = parser.getValue(e, "change_status");
            Cursor c = db.fetchVaccineReminderChanges(_change_vacreminder_chngid);
            if (c.getCount() != 0) {
                db.updateVacReminderChanges(_change_vacreminder_chngid,
                        _change_user_id,
                        _change_child_id,
                        _change_vaccine_id,
                        _change_schedule_id,
                        _change_schtype,
                        _change_dose_no,
                        _change_reminder_number,
                        _change_reminder_date,
                        _change_subdate,
                        _change_status);
            } else {
                db.insertVacReminderChanges(_change_vacreminder_chngid,
                        _change_user_id,
                        _change_child_id,
                        _change_vaccine_id,
                        _change_schedule_id,
                        _change_schtype,
                        _change_dose_no,
                        _change_reminder_number,
                        _change_reminder_date,
                        _change_subdate,
                        _change_status);
            }
            c.close();
            if (!optidCondition.equals("")) {
                optidCondition += "," + _change_vacreminder_chngid;
            } else {
                optidCondition = _change_vacreminder_chngid;
            }
        }
        // Takes the ID list first and the childid parameter second.
        db.deleteVaccineReminder_ChangesNoByIDChildID(optidCondition, childid);
        optidCondition = "";
        // Skip rows come from elements tagged "skip", keyed by skipid, with skip_-prefixed tags
        // for the other fields; the closing delete again takes the list first and childid second.
        for (int i = 0; i < nl4.getLength(); i++) {
            Element e = (Element) nl4.item(i);
            String _skipid = parser.getValue(e, KEY_skipid);
            String _skip_schedule_id = parser.getValue(e, "skip_schedule_id");
            String _skip_vaccine_id = parser.getValue(e, "skip_vaccine_id");
            String _skip_child_id = parser.getValue(e, "skip_child_id");
            String _skip_from_table = parser.getValue(e, "skip_from_table");
            String _skip_Dose_No = parser.getValue(e, "skip_Dose_No");
            String _skipdate = parser.getValue(e, "skipdate");
            String _skip_notes = parser.getValue(e, "skip_notes");

            Cursor c = db.fetchSkipVaccineBySkipID(_skipid, db.fetchChildrenCustom(_skip_child_id));
            if (c.getCount() != 0) {
                db.updateSkip_Vaccine(_skipid,
                        _skip_schedule_id,
                        _skip_vaccine_id,
                        _skip_child_id,
                        _skip_from_table,
                        _skip_Dose_No,
                        _skipdate,
                        _skip_notes);
            } else {
                db.insertSkip_Vaccine(_skipid,
                        _skip_schedule_id,
                        _skip_vaccine_id,
                        _skip_child_id,
                        _skip_from_table,
                        _skip_Dose_No,
                        _skipdate,
                        _skip_notes);
            }
            c.close();
            if (!optidCondition.equals("")) {
                optidCondition += "," + _skipid;
            } else {
                optidCondition = _skipid;
            }
        }
        db.deleteSkipVaccineByNotSkipIDChildID(optidCondition, childid);


        // The vrc_ sections carry a second set of opted, given and skipped rows with their own
        // vrc_ tag names. They go through the same adapter upserts as above, but their deletes
        // receive no child ID, only the ID list and the flag true. The same three blocks appear
        // again in updateDB with identical tags.
        NodeList nlchildRemindoptNotifys = doc.getElementsByTagName("vrc_opt");
        optidCondition = "";
        for (int i = 0; i < nlchildRemindoptNotifys.getLength(); i++) {
            Element e = (Element) nlchildRemindoptNotifys.item(i);
            String _vaccine_opted_id = parser.getValue(e, "vrc_vaccine_opted_id");
            String _opt_vaccine_cat_id = parser.getValue(e, "vrc_vaccine_cat_id");
            String _opt_vaccine_id = parser.getValue(e, "vrc_opted_vaccine_id");
            String _opt_child_id = parser.getValue(e, "vrc_opted_child_id");
            Cursor c = db.fetchVaccineOptedsBYOptedID(_vaccine_opted_id, db.fetchChildrenCustom(_opt_child_id));
            if (c.getCount() != 0) {
                db.updateVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
            } else {
                db.insertVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
            }
            c.close();
            if (!optidCondition.equals("")) {
                optidCondition += "," + _vaccine_opted_id;
            } else {
                optidCondition = _vaccine_opted_id;
            }
        }
        // Called with true; the whole-account opted pass in updateDB calls the same method with
        // false.
        db.deleteVaccineOptedByNotOptedID(optidCondition, true);
        optidCondition = "";

        // The given list here uses its own holder, givenidCondition, but follows the same
        // comma-joining rule.
        NodeList nlchildRemindgiveNotifys = doc.getElementsByTagName("vrcgive");
        givenidCondition = "";
        for (int i = 0; i < nlchildRemindgiveNotifys.getLength(); i++) {
            Element e = (Element) nlchildRemindgiveNotifys.item(i);
            String _vaccine_given_id = parser.getValue(e, "vrc_vaccine_given_id");
            String _give_schedule_id = parser.getValue(e, "vrc_given_schedule_id");
            String _give_child_id = parser.getValue(e, "vrc_given_child_id");
            String _give_from_table = parser.getValue(e, "vrc_give_from_table");
            String _vaccine_given_date = parser.getValue(e, "vrc_given_date");
            String _give_Dose_No = parser.getValue(e, "vrc_Dose_No");
            String _brand_id = parser.getValue(e, "vrc_brand_id");
            String _stock_id = parser.getValue(e, "vrc_stock_id");
            String _batch_number = parser.getValue(e, "vrc_batch_number");
            String _expiry_date = parser.getValue(e, "vrc_expiry_date");
            String _body_site = parser.getValue(e, "vrc_body_site");
            String _vac_route = parser.getValue(e, "vrc_vac_route");
            String _given_notes = parser.getValue(e, "vrc_given_notes");

            Cursor c = db.fetchAllVaccineGivensByGivenID(_vaccine_given_id, db.fetchChildrenCustom(_give_child_id));
            if (c.getCount() != 0) {
                db.updateVaccineGiven(_vaccine_given_id,
                        _give_schedule_id,
                        _give_child_id,
                        _give_from_table,
                        _vaccine_given_date,
                        _give_Dose_No,
                        _brand_id,
                        _stock_id,
                        _batch_number,
                        _expiry_date,
                        _body_site,
                        _vac_route,
                        _given_notes);
            } else {
                db.insertVaccineGiven(_vaccine_given_id,
                        _give_schedule_id,
                        _give_child_id,
                        _give_from_table,
                        _vaccine_given_date,
                        _give_Dose_No,
                        _brand_id,
                        _stock_id,
                        _batch_number,
                        _expiry_date,
                        _body_site,
                        _vac_route,
                        _given_notes);
            }
            c.close();
            if (!givenidCondition.equals("")) {
                givenidCondition += "," + _vaccine_given_id;
            } else {
                givenidCondition = _vaccine_given_id;
            }
        }
        // As with the opted delete, the vrc_ given pass uses true where the plain given pass in
        // updateDB uses false.
        db.deleteVaccineGivenByNoGivenID(givenidCondition, true);
        givenidCondition = "";

        NodeList nlchildRemindskipNotifys = doc.getElementsByTagName("vrcskip");
        skipidCondition = "";
        for (int i = 0; i < nlchildRemindskipNotifys.getLength(); i++) {
            Element e = (Element) nlchildRemindskipNotifys.item(i);
            String _skipid = parser.getValue(e, "vrc_skipid");
            String _skip_schedule_id = parser.getValue(e, "vrc_skip_schedule_id");
            String _skip_vaccine_id = parser.getValue(e, "vrc_skip_vaccine_id");
            String _skip_child_id = parser.getValue(e, "vrc_skip_child_id");
            String _skip_from_table = parser.getValue(e, "vrc_skip_from_table");
            String _skip_Dose_No = parser.getValue(e, "vrc_skip_Dose_No");
            String _skipdate = parser.getValue(e, "vrc_skipdate");
            String _skip_notes = parser.getValue(e, "vrc_skip_notes");

            Cursor c = db.fetchSkipVaccineBySkipID(_skipid, db.fetchChildrenCustom(_skip_child_id));
            if (c.getCount() != 0) {
                db.updateSkip_Vaccine(_skipid,
                        _skip_schedule_id,
                        _skip_vaccine_id,
                        _skip_child_id,
                        _skip_from_table,
                        _skip_Dose_No,
                        _skipdate,
                        _skip_notes);
            } else {
                db.insertSkip_Vaccine(_skipid,
                        _skip_schedule_id,
                        _skip_vaccine_id,
                        _skip_child_id,
                        _skip_from_table,
                        _skip_Dose_No,
                        _skipdate,
                        _skip_notes);
            }
            c.close();
            if (!skipidCondition.equals("")) {
                skipidCondition += "," + _skipid;
            } else {
                skipidCondition = _skipid;
            }
        }
        // skipidCondition is cleared after use so any later section starts with an empty list.
        db.deleteSkipVaccineByNotSkipID(skipidCondition, true);
        skipidCondition = "";
        // The rebuild runs only when the last ChildDetails element gave a non-empty country and an
        // ID other than "0". Example: an answer without any ChildDetails leaves child_country ""
        // and _child_id "0", so no schedule is generated.
        if(!child_country.equals("")&&!_child_id.equals("0"))
        {
            Calendar.getInstance().getTime();
            java.util.Date select_db;
            // ConvertToDate returns null when the dob text does not start with the "yyyy-MM-dd
            // HH:mm:ss" form (a T separator is accepted), and that null is passed on to
            // VaccineWiseSchedule unchanged.
            select_db = ConvertToDate(child_dob);
            GenerateSchedules genschedule = new GenerateSchedules(getApplicationContext());

            // VaccineWiseSchedule returns the group view, the dose items and a dose count. The two
            // views are serialized to byte arrays by ConvertListWiseToJSON and
            // ConvertDateWiseToJSON and stored on the child row, and UpdateDoseItemTable writes
            // the dose items for this child.
            GetChildSchedule item = genschedule.VaccineWiseSchedule(_child_id, child_country, child_gender, select_year, select_db, select_stateid, false);
            byte[] groupschedule = genschedule.ConvertListWiseToJSON(item.groupitems);
            byte[] doseschedule = genschedule.ConvertDateWiseToJSON(item.doseitems);
            DoseCount dosecnt = item.dosecnt;
            // String.valueOf(false) passes the text "false" to UpdateDoseItemTable.
            genschedule.UpdateDoseItemTable(_child_id, child_name, item.doseitems, String.valueOf(false));

            db.updateChildrenListSchedule(_child_id, groupschedule);
            db.updateChildrenDoseSchedule(_child_id, doseschedule);
            // The four counts are converted with String.valueOf before storage, so they are stored
            // as text in the order red, orange, green, gray.
            db.updateChildrenDoseCount(_child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
        }

    }

    /**
     * Resyncs the account of the logged-in user. It reads the email from the login table, fetches
     * the account XML, then refreshes in order: children with a per-child schedule rebuild, opted
     * and given rows, the vrc_ opted, given and skipped rows, categories, vaccines, schedules,
     * trigger schedules, reminder changes, education, profession, the user profile, reminder
     * settings, user vaccines, user schedules, user assignments and skip rows. Each section ends
     * with a delete that receives its collected IDs. Finally each stored child with a country has
     * its schedule rebuilt again, after all those tables have been written.
     */
    public void updateDB() {
        LoginDBAdapter loginDb = new LoginDBAdapter(getApplicationContext());
        loginDb.Open();
        // The email comes from the first row of the login table. With no row, user_email stays ""
        // and the test below skips the whole sync.
        Cursor cursor1 = loginDb.fetchalllogin();
        loginDb.close();
        String user_email = "";
        if (cursor1.getCount() != 0) {
            user_email = cursor1.getString(cursor1.getColumnIndex("Email_Id"));
        }
        cursor1.close();
        if (!user_email.equals(""))
        {
            XMLParser parser = new XMLParser();
            // Any exception from the fetch or the DOM build leaves this method and is discarded by
            // the catch in onMessageReceived.
            String xml = parser.getXmlFromUrl(NotiChildURL+"?user_email="+user_email); // getting XML

            Log.d("UpdateReportXML", NotiChildURL+"?user_email="+user_email);
            Document doc = parser.getDomElement(xml); // getting DOM element

            // The tags "child", "opt", "give", "Reminder", "Education", "Profession",
            // "UserProfile", "VacReminderSettings", "UserVacName", "UserVacSchedule",
            // "UserVacAssign" and "skip" each feed one section below; the vrc_ lists are looked up
            // where they are used.
            NodeList nl = doc.getElementsByTagName(KEY_child);
            NodeList nl1 = doc.getElementsByTagName(KEY_opt);
            NodeList nl2 = doc.getElementsByTagName(KEY_give);
            NodeList nl3 = doc.getElementsByTagName(KEY_Reminder);
            NodeList nl4 = doc.getElementsByTagName("Education");
            NodeList nl5 = doc.getElementsByTagName("Profession");
            NodeList nl6 = doc.getElementsByTagName("UserProfile");
            NodeList nl7 = doc.getElementsByTagName("VacReminderSettings");
            NodeList nl8 = doc.getElementsByTagName("UserVacName");
            NodeList nl9 = doc.getElementsByTagName("UserVacSchedule");
            NodeList nl10 = doc.getElementsByTagName("UserVacAssign");
            NodeList nl11 = doc.getElementsByTagName("skip");
            doc.getElementsByTagName(KEY_Vaccine_Version);


            // db serves the vaccine tables for the whole method; profileDb is closed once the
            // profile section is done, so any profile write added later must come before that
            // close.
            Vac_ReminderDBAdapter db = new Vac_ReminderDBAdapter(getApplicationContext());
            db.Open(false);
            ProfileDBAdapter profileDb = new ProfileDBAdapter(getApplicationContext());
            profileDb.Open();
            // Each holder is reused across sections and cleared after every delete;
            // reminderidCondition in particular serves the reminder, education, profession, user
            // vaccine, user schedule and assignment lists in turn.
            String optidCondition="", givenidCondition="", reminderidCondition="", skipidCondition="";
            // looping through all child nodes
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String _child_id = parser.getValue(e, KEY_child_id);
                String _child_name = parser.getValue(e, KEY_child_name);
                String _child_dob = parser.getValue(e, KEY_dob);
                String _child_gender = parser.getValue(e, KEY_sex);
                String _address = parser.getValue(e, KEY_address);
                String _email = parser.getValue(e, KEY_email);
                String _mobile = parser.getValue(e, KEY_mobile);
                String _refering_doctor = parser.getValue(e, KEY_refering_doctor);
                String _doctor_email = parser.getValue(e, KEY_doctor_email);
                String _user_id = parser.getValue(e, KEY_user_id);
                String _date_added = parser.getValue(e, KEY_date_added);
                String _country = parser.getValue(e, KEY_country);
                String _vaccine_email = parser.getValue(e, KEY_vaccine_email);
                String _child_image = parser.getValue(e, KEY_child_image);
                String _verifymobcode = parser.getValue(e, KEY_verifymobcode);
                String _isverifymobcode = parser.getValue(e, KEY_isverifymobcode);
                String _countrycode = parser.getValue(e, KEY_countrycode);
                String _email_status = parser.getValue(e, KEY_email_status);
                String _sms_status = parser.getValue(e, KEY_sms_status);
                String _parent_email_status = parser.getValue(e, KEY_parent_email_status);
                String _parent_sms_status = parser.getValue(e, KEY_parent_sms_status);
                String _schedule_year = parser.getValue(e, KEY_schedule_year);
                String _stateid = parser.getValue(e, KEY_stateid);
                String _resendtime = parser.getValue(e, KEY_resendtime);
                String _resendcount = parser.getValue(e, KEY_resendcount);
                String _Verify = parser.getValue(e, KEY_Verify);
                String _image_data = parser.getValue(e, KEY_image_data);
                String child_custom = parser.getValue(e, "customsch");

                byte[] decode = null;
                if (!_image_data.equals("")) {
                    decode = Base64.decode(_image_data, Base64.DEFAULT);
                } else {
                    decode = null;
                }
                // Same upsert as in AddChildIntoDB, except that this answer's child element is
                // tagged "child" instead of "ChildDetails".
                Cursor c = db.fetchChildrenByChildID(_child_id);
                if (c.getCount() != 0) {
                    db.updateChildrenFull(_child_id,
                            _child_name,
                            _child_dob,
                            _child_gender,
                            _address,
                            _email,
                            _mobile,
                            _refering_doctor,
                            _doctor_email,
                            _user_id,
                            _date_added,
                            _country,
                            _vaccine_email,
                            _child_image,
                            _verifymobcode,
                            _isverifymobcode,
                            _countrycode,
                            _email_status,
                            _sms_status,
                            _parent_email_status,
                            _parent_sms_status,
                            _schedule_year,
                            _stateid,
                            _resendtime,
                            _resendcount,
                            _Verify,
                            decode);

                    db.updateChildrenCustom(_child_id,
                            child_custom);

                    if (!(c.getString(c.getColumnIndex(KEY_dob)).equals(_child_dob)
                            && (c.getString(c.getColumnIndex(KEY_sex)).equals(_child_gender))
                            && (c.getString(c.getColumnIndex(KEY_schedule_year)).equals(_schedule_year))
                            && (c.getString(c.getColumnIndex(KEY_country)).equals(_country))
                            && (c.getString(c.getColumnIndex(KEY_stateid)).equals(_stateid)))) {
                    }

                } else {
                    db.insertChildren(_child_id,
                            _child_name,
                            _child_dob,
                            _child_gender,
                            _address,
                            _email,
                            _mobile,
                            _refering_doctor,
                            _doctor_email,
                            _user_id,
                            _date_added,
                            _country,
                            _vaccine_email,
                            _child_image,
                            _verifymobcode,
                            _isverifymobcode,
                            _countrycode,
                            _email_status,
                            _sms_status,
                            _parent_email_status,
                            _parent_sms_status,
                            _schedule_year,
                            _stateid,
                            null,
                            null,
                            "0",
                            "0",
                            "0",
                            "0",
                            _resendtime,
                            _resendcount,
                            _Verify,
                            decode,
                            child_custom);
                }
                c.close();
                // Schedules are rebuilt per child right after its row is written, for any child
                // with a non-empty country; unlike AddChildIntoDB there is no check on the ID
                // being "0".
                if(!_country.equals("")) {
                    Calendar.getInstance().getTime();
                    java.util.Date select_db = ConvertToDate(_child_dob);
                    GenerateSchedules genschedule = new GenerateSchedules(getApplicationContext());

                    GetChildSchedule item = genschedule.VaccineWiseSchedule(_child_id, _country, _child_gender, _schedule_year, select_db, _stateid, false);
                    byte[] groupschedule = genschedule.ConvertListWiseToJSON(item.groupitems);
                    byte[] doseschedule = genschedule.ConvertDateWiseToJSON(item.doseitems);
                    DoseCount dosecnt = item.dosecnt;
                    genschedule.UpdateDoseItemTable(_child_id, _child_name, item.doseitems, String.valueOf(false));

                    db.updateChildrenListSchedule(_child_id, groupschedule);
                    db.updateChildrenDoseSchedule(_child_id, doseschedule);
                    db.updateChildrenDoseCount(_child_id, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
                }
                // Child IDs are collected whichever branch was taken, so deleteChildrenByNotID
                // receives every child in the answer. Example: children 3 and 8 give "3,8". This
                // delete takes only the list, with no flag.
                if (!optidCondition.equals("")) {
                    optidCondition += "," + _child_id;
                } else {
                    optidCondition = _child_id;
                }

            }
            db.deleteChildrenByNotID(optidCondition);
            optidCondition = "";
            // Opted rows in this answer use plain tag names (vaccine_opted_id, vaccine_cat_id,
            // vaccine_id, child_id) where the per-child answer uses opt_ prefixes; the upsert
            // calls themselves are the same.
            for (int i = 0; i < nl1.getLength(); i++) {
                Element e = (Element) nl1.item(i);
                String _vaccine_opted_id = parser.getValue(e, "vaccine_opted_id");
                String _opt_vaccine_cat_id = parser.getValue(e, "vaccine_cat_id");
                String _opt_vaccine_id = parser.getValue(e, "vaccine_id");
                String _opt_child_id = parser.getValue(e, "child_id");
                Cursor c = db.fetchVaccineOptedsBYOptedID(_vaccine_opted_id, db.fetchChildrenCustom(_opt_child_id));
                if (c.getCount() != 0) {
                    db.updateVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
                } else {
                    db.insertVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
                }
                c.close();
                if (!optidCondition.equals("")) {
                    optidCondition += "," + _vaccine_opted_id;
                } else {
                    optidCondition = _vaccine_opted_id;
                }
            }
            // The flag here is false; the vrc_opt pass below calls the same method with true.
            db.deleteVaccineOptedByNotOptedID(optidCondition, false);
            optidCondition = "";
            // Given rows also use plain tag names here (schedule_id, child_id, from_table, Dose_No
            // and so on) instead of the give_ prefixes of the per-child answer.
            for (int i = 0; i < nl2.getLength(); i++) {
                Element e = (Element) nl2.item(i);
                String _vaccine_given_id = parser.getValue(e, "vaccine_given_id");
                String _give_schedule_id = parser.getValue(e, "schedule_id");
                String _give_child_id = parser.getValue(e, "child_id");
                String _give_from_table = parser.getValue(e, "from_table");
                String _vaccine_given_date = parser.getValue(e, "given_date");
                String _give_Dose_No = parser.getValue(e, "Dose_No");
                String _brand_id = parser.getValue(e, "brand_id");
                String _stock_id = parser.getValue(e, "stock_id");
                String _batch_number = parser.getValue(e, "batch_number");
                String _expiry_date = parser.getValue(e, "expiry_date");
                String _body_site = parser.getValue(e, "body_site");
                String _vac_route = parser.getValue(e, "vac_route");
                String _given_notes = parser.getValue(e, "given_notes");

                Cursor c = db.fetchAllVaccineGivensByGivenID(_vaccine_given_id, db.fetchChildrenCustom(_give_child_id));
                if (c.getCount() != 0) {
                    db.updateVaccineGiven(_vaccine_given_id,
                            _give_schedule_id,
                            _give_child_id,
                            _give_from_table,
                            _vaccine_given_date,
                            _give_Dose_No,
                            _brand_id,
                            _stock_id,
                            _batch_number,
                            _expiry_date,
                            _body_site,
                            _vac_route,
                            _given_notes);
                } else {
                    db.insertVaccineGiven(_vaccine_given_id,
                            _give_schedule_id,
                            _give_child_id,
                            _give_from_table,
                            _vaccine_given_date,
                            _give_Dose_No,
                            _brand_id,
                            _stock_id,
                            _batch_number,
                            _expiry_date,
                            _body_site,
                            _vac_route,
                            _given_notes);
                }
                c.close();
                if (!optidCondition.equals("")) {
                    optidCondition += "," + _vaccine_given_id;
                } else {
                    optidCondition = _vaccine_given_id;
                }
            }
            // Unlike the per-child sync, this delete takes no child ID, only the list and the flag
            // false.
            db.deleteVaccineGivenByNoGivenID(optidCondition, false);
            optidCondition = "";

            // The three vrc_ passes below repeat the ones in AddChildIntoDB with the same tags and
            // the same true flag on their deletes.
            NodeList nlchildRemindoptNotifys = doc.getElementsByTagName("vrc_opt");
            optidCondition = "";
            for (int i = 0; i < nlchildRemindoptNotifys.getLength(); i++) {
                Element e = (Element) nlchildRemindoptNotifys.item(i);
                String _vaccine_opted_id = parser.getValue(e, "vrc_vaccine_opted_id");
                String _opt_vaccine_cat_id = parser.getValue(e, "vrc_vaccine_cat_id");
                String _opt_vaccine_id = parser.getValue(e, "vrc_opted_vaccine_id");
                String _opt_child_id = parser.getValue(e, "vrc_opted_child_id");
                Cursor c = db.fetchVaccineOptedsBYOptedID(_vaccine_opted_id, db.fetchChildrenCustom(_opt_child_id));
                if (c.getCount() != 0) {
                    db.updateVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
                } else {
                    db.insertVaccineOpted(_vaccine_opted_id, _opt_child_id, _opt_vaccine_cat_id, _opt_vaccine_id);
                }
                c.close();
                if (!optidCondition.equals("")) {
                    optidCondition += "," + _vaccine_opted_id;
                } else {
                    optidCondition = _vaccine_opted_id;
                }
            }
            db.deleteVaccineOptedByNotOptedID(optidCondition, true);
            optidCondition = "";

            NodeList nlchildRemindgiveNotifys = doc.getElementsByTagName("vrcgive");
            givenidCondition = "";
            for (int i = 0; i < nlchildRemindgiveNotifys.getLength(); i++) {
                Element e = (Element) nlchildRemindgiveNotifys.item(i);
                String _vaccine_given_id = parser.getValue(e, "vrc_vaccine_given_id");
                String _give_schedule_id = parser.getValue(e, "vrc_given_schedule_id");
                String _give_child_id = parser.getValue(e, "vrc_given_child_id");
                String _give_from_table = parser.getValue(e, "vrc_give_from_table");
                String _vaccine_given_date = parser.getValue(e, "vrc_given_date");
                String _give_Dose_No = parser.getValue(e, "vrc_Dose_No");
                String _brand_id = parser.getValue(e, "vrc_brand_id");
                String _stock_id = parser.getValue(e, "vrc_stock_id");
                String _batch_number = parser.getValue(e, "vrc_batch_number");
                String _expiry_date = parser.getValue(e, "vrc_expiry_date");
                String _body_site = parser.getValue(e, "vrc_body_site");
                String _vac_route = parser.getValue(e, "vrc_vac_route");
                String _given_notes = parser.getValue(e, "vrc_given_notes");

                Cursor c = db.fetchAllVaccineGivensByGivenID(_vaccine_given_id, db.fetchChildrenCustom(_give_child_id));
                if (c.getCount() != 0) {
                    db.updateVaccineGiven(_vaccine_given_id,
                            _give_schedule_id,
                            _give_child_id,
                            _give_from_table,
                            _vaccine_given_date,
                            _give_Dose_No,
                            _brand_id,
                            _stock_id,
                            _batch_number,
                            _expiry_date,
                            _body_site,
                            _vac_route,
                            _given_notes);
                } else {
                    db.insertVaccineGiven(_vaccine_given_id,
                            _give_schedule_id,
                            _give_child_id,
                            _give_from_table,
                            _vaccine_given_date,
                            _give_Dose_No,
                            _brand_id,
                            _stock_id,
                            _batch_number,
                            _expiry_date,
                            _body_site,
                            _vac_route,
                            _given_notes);
                }
                c.close();
                if (!givenidCondition.equals("")) {
                    givenidCondition += "," + _vaccine_given_id;
                } else {
                    givenidCondition = _vaccine_given_id;
                }
            }
            db.deleteVaccineGivenByNoGivenID(givenidCondition, true);
            givenidCondition = "";

            NodeList nlchildRemindskipNotifys = doc.getElementsByTagName("vrcskip");
            skipidCondition = "";
            for (int i = 0; i < nlchildRemindskipNotifys.getLength(); i++) {
                Element e = (Element) nlchildRemindskipNotifys.item(i);
                String _skipid = parser.getValue(e, "vrc_skipid");
                String _skip_schedule_id = parser.getValue(e, "vrc_skip_schedule_id");
                String _skip_vaccine_id = parser.getValue(e, "vrc_skip_vaccine_id");
                String _skip_child_id = parser.getValue(e, "vrc_skip_child_id");
                String _skip_from_table = parser.getValue(e, "vrc_skip_from_table");
                String _skip_Dose_No = parser.getValue(e, "vrc_skip_Dose_No");
                String _skipdate = parser.getValue(e, "vrc_skipdate");
                String _skip_notes = parser.getValue(e, "vrc_skip_notes");

                Cursor c = db.fetchSkipVaccineBySkipID(_skipid, db.fetchChildrenCustom(_skip_child_id));
                if (c.getCount() != 0) {
                    db.updateSkip_Vaccine(_skipid,
                            _skip_schedule_id,
                            _skip_vaccine_id,
                            _skip_child_id,
                            _skip_from_table,
                            _skip_Dose_No,
                            _skipdate,
                            _skip_notes);
                } else {
                    db.insertSkip_Vaccine(_skipid,
                            _skip_schedule_id,
                            _skip_vaccine_id,
                            _skip_child_id,
                            _skip_from_table,
                            _skip_Dose_No,
                            _skipdate,
                            _skip_notes);
                }
                c.close();
                if (!skipidCondition.equals("")) {
                    skipidCondition += "," + _skipid;
                } else {
                    skipidCondition = _skipid;
                }
            }
            db.deleteSkipVaccineByNotSkipID(skipidCondition, true);
            skipidCondition = "";

            // The reference sections that follow (categories, vaccines, schedules, trigger
            // schedules) pass true to every fetch, insert, update and delete call, and their
            // deletes receive no child ID. Categories and vaccines also store an old ID supplied
            // by the server.
            NodeList nlvaccineCategories = doc.getElementsByTagName("vrc_category");
            String catid = "";
            for (int i = 0; i < nlvaccineCategories.getLength(); i++) {
                Element e = (Element) nlvaccineCategories.item(i);
                String _vrc_catid = parser.getValue(e, "vrc_catid");
                String _vrc_catname = parser.getValue(e, "vrc_catname");
                String _vrc_cat_subdate = parser.getValue(e, "vrc_cat_subdate");
                String _vrc_cat_status = parser.getValue(e, "vrc_cat_status");
                String _vrc_oldcatid = parser.getValue(e, "vrc_oldcatid");
                Cursor c = db.fetchCategoryByCatID(_vrc_catid, true);
                if (c.getCount() != 0) {
                    db.updateVaccineCategory(_vrc_catid, _vrc_catname, _vrc_cat_subdate, _vrc_cat_status, _vrc_oldcatid, true);
                } else {
                    db.insertVaccineCategory(_vrc_catid, _vrc_catname, _vrc_cat_subdate, _vrc_cat_status, _vrc_oldcatid, true);
                }
                c.close();
                if (!catid.equals("")) {
                    catid += "," + _vrc_catid;
                } else {
                    catid = _vrc_catid;
                }

            }
            // Passes true, matching the flag used on the category fetch, update and insert above.
            db.deleteVaccineCategoryByNotCatID(catid, true);

            NodeList nlvaccines = doc.getElementsByTagName("vrc_vaccine");
            String vacid = "";
            for (int i = 0; i < nlvaccines.getLength(); i++) {
                Element e = (Element) nlvaccines.item(i);
                String _vrc_vaccine_id = parser.getValue(e, "vrc_vaccine_id");
                String _vrc_vac_catid = parser.getValue(e, "vrc_vac_catid");
                String _vrc_vaccine_name = parser.getValue(e, "vrc_vaccine_name");
                String _vrc_vac_subdate = parser.getValue(e, "vrc_vac_subdate");
                String _vrc_vac_status = parser.getValue(e, "vrc_vac_status");
                String _vrc_Boys_Vaccine = parser.getValue(e, "vrc_Boys_Vaccine");
                String _vrc_Girls_Vaccine = parser.getValue(e, "vrc_Girls_Vaccine");
                String _vrc_displayindex = parser.getValue(e, "vrc_displayindex");
                String _vrc_short_vacname = parser.getValue(e, "vrc_short_vacname");
                String _vrc_oldvaccine_id = parser.getValue(e, "vrc_oldvaccine_id");
                Cursor c = db.fetchVaccineByVacID(_vrc_vaccine_id, true);
                if (c.getCount() != 0) {
                    // Both branches pass the same nine arguments, ending with true.
                    db.updateVaccine(_vrc_vaccine_id, _vrc_vac_catid, _vrc_vaccine_name, _vrc_vac_subdate, _vrc_vac_status, _vrc_Boys_Vaccine, _vrc_Girls_Vaccine, _vrc_oldvaccine_id, true);
                } else {
                    db.insertVaccine(_vrc_vaccine_id, _vrc_vac_catid, _vrc_vaccine_name, _vrc_vac_subdate, _vrc_vac_status, _vrc_Boys_Vaccine, _vrc_Girls_Vaccine, _vrc_oldvaccine_id, true);
                }
                c.close();
                if (!vacid.equals("")) {
                    vacid += "," + _vrc_vaccine_id;
                } else {
                    vacid = _vrc_vaccine_id;
                }

            }
            db.deleteVaccineByNotVacID(vacid, true);

            NodeList nlschedules = doc.getElementsByTagName("vrc_schedule");
            String schid = "";
            for (int i = 0; i < nlschedules.getLength(); i++) {
                Element e = (Element) nlschedules.item(i);
                String _vrc_schedule_id = parser.getValue(e, "vrc_schedule_id");
                String _vrc_given_vaccine_id = parser.getValue(e, "vrc_given_vaccine_id");
                String _vrc_country_id = parser.getValue(e, "vrc_country_id");
                String _vrc_year = parser.getValue(e, "vrc_year");
                String _vrc_due_days = parser.getValue(e, "vrc_due_days");
                String _vrc_due_months = parser.getValue(e, "vrc_due_months");
                String _vrc_due_years = parser.getValue(e, "vrc_due_years");
                String _vrc_end_days = parser.getValue(e, "vrc_end_days");
                String _vrc_end_months = parser.getValue(e, "vrc_end_months");
                String _vrc_end_years = parser.getValue(e, "vrc_end_years");
                String _vrc_dose_no = parser.getValue(e, "vrc_dose_no");
                String _vrc_dose_name = parser.getValue(e, "vrc_dose_name");
                String _vrc_set_previous_given = parser.getValue(e, "vrc_set_previous_given");
                String _vrc_booster = parser.getValue(e, "vrc_booster");
                String _vrc_booster_doses = parser.getValue(e, "vrc_booster_doses");
                String _vrc_dose_desc = parser.getValue(e, "vrc_dose_desc");
                String _vrc_not_comp = parser.getValue(e, "vrc_not_comp");
                String _vrc_stateid = parser.getValue(e, "vrc_stateid");
                String _vrc_no_due_date = parser.getValue(e, "vrc_no_due_date");
                String _disp_days = parser.getValue(e, "disp_days");
                String _disp_months = parser.getValue(e, "disp_months");
                String _disp_years = parser.getValue(e, "disp_years");
                String _disp_total = parser.getValue(e, "disp_total");
                // The update and insert carry 25 arguments each: the 17 vrc_ values, the flag
                // true, the four disp_ values, then two empty strings that are passed on every
                // call from here.
                Cursor c = db.fetchAllScheduleBySchID(_vrc_schedule_id, true);
                if (c.getCount() != 0) {

                    db.updateSchedule(_vrc_schedule_id, _vrc_given_vaccine_id, _vrc_country_id, _vrc_year, _vrc_due_days, _vrc_due_months,
                            _vrc_due_years, _vrc_end_days, _vrc_end_months, _vrc_end_years, _vrc_dose_no, _vrc_dose_name, _vrc_set_previous_given,
                            _vrc_booster, _vrc_booster_doses, _vrc_dose_desc, _vrc_not_comp, _vrc_stateid, true, _disp_days, _disp_months,
                            _disp_years, _disp_total, "", "");
                } else {
                    db.insertSchedule(_vrc_schedule_id, _vrc_given_vaccine_id, _vrc_country_id, _vrc_year, _vrc_due_days, _vrc_due_months,
                            _vrc_due_years, _vrc_end_days, _vrc_end_months, _vrc_end_years, _vrc_dose_no, _vrc_dose_name, _vrc_set_previous_given,
                            _vrc_booster, _vrc_booster_doses, _vrc_dose_desc, _vrc_not_comp, _vrc_stateid, true, _disp_days, _disp_months,
                            _disp_years, _disp_total, "", "");
                }
                c.close();
                if (!schid.equals("")) {
                    schid += "," + _vrc_schedule_id;
                } else {
                    schid = _vrc_schedule_id;
                }

            }
            db.deleteVacScheduleByNotSchID(schid, true);

            NodeList nlTriggerschedules = doc.getElementsByTagName("vrc_trigsch");
            String trigschid = "";
            for (int i = 0; i < nlTriggerschedules.getLength(); i++) {
                Element e = (Element) nlTriggerschedules.item(i);
                String _vrc_triggerschid = parser.getValue(e, "vrc_triggerschid");
                String _vrc_trig_vaccine_id = parser.getValue(e, "vrc_trig_vaccine_id");
                String _vrc_trig_country_id = parser.getValue(e, "vrc_trig_country_id");
                String _vrc_trig_stateid = parser.getValue(e, "vrc_trig_stateid");
                String _vrc_trig_show_vaccine = parser.getValue(e, "vrc_trig_show_vaccine");
                String _vrc_trig_end_age = parser.getValue(e, "vrc_trig_end_age");
                String _vrc_trig_subdate = parser.getValue(e, "vrc_trig_subdate");
                String _vrc_nodue = parser.getValue(e, "vrc_nodue");
                Cursor c = db.fetchTriggerScheduleByTriggerID(_vrc_triggerschid, true);
                if (c.getCount() != 0) {
                    // vrc_nodue is passed after vrc_trig_end_age and before the flag true, in both
                    // branches.
                    db.updateTrigger_Schedule(_vrc_triggerschid, _vrc_trig_vaccine_id, _vrc_trig_country_id, _vrc_trig_stateid, _vrc_trig_show_vaccine, _vrc_trig_end_age, _vrc_nodue, true);
                } else {
                    db.insertTrigger_Schedule(_vrc_triggerschid, _vrc_trig_vaccine_id, _vrc_trig_country_id, _vrc_trig_stateid, _vrc_trig_show_vaccine, _vrc_trig_end_age, _vrc_nodue, true);
                }
                c.close();
                if (!trigschid.equals("")) {
                    trigschid += "," + _vrc_triggerschid;
                } else {
                    trigschid = _vrc_triggerschid;
                }

            }
            // Clears trigschid after use, like the other holders.
            db.deleteTriggersByNotTriggerID(trigschid, true);
            trigschid = "";

            // Reminder changes in this answer use the KEY_ tag names (userid, child_id, vacid,
            // schid, ...) rather than the change_ prefixes of the per-child answer.
            for (int i = 0; i < nl3.getLength(); i++) {
                Element e = (Element) nl3.item(i);
                String _vacreminder_chngid = parser.getValue(e, KEY_vacreminder_chngid);
                String _userid = parser.getValue(e, KEY_userid);
                String _remchild_id = parser.getValue(e, KEY_child_id);
                String _vacid = parser.getValue(e, KEY_vacid);
                String _schid = parser.getValue(e, KEY_schid);
                String _schtype = parser.getValue(e, KEY_schtype);
                String _dose_no = parser.getValue(e, KEY_dose_no);
                String _reminder_number = parser.getValue(e, KEY_reminder_number);
                String _reminder_date = parser.getValue(e, KEY_reminder_date);
                String _subdate = parser.getValue(e, KEY_subdate);
                String _status = parser.getValue(e, KEY_status);
                Cursor c = db.fetchVaccineReminderChanges(_vacreminder_chngid);
                if (c.getCount() != 0) {
                    db.updateVacReminderChanges(_vacreminder_chngid, _userid, _remchild_id, _vacid, _schid, _schtype, _dose_no, _reminder_number, _reminder_date, _subdate, _status);
                } else {
                    db.insertVacReminderChanges(_vacreminder_chngid, _userid, _remchild_id, _vacid, _schid, _schtype, _dose_no, _reminder_number, _reminder_date, _subdate, _status);
                }
                c.close();
                if (!reminderidCondition.equals("")) {
                    reminderidCondition += "," + _vacreminder_chngid;
                } else {
                    reminderidCondition = _vacreminder_chngid;
                }

            }
            // Takes only the ID list, with no child ID or flag.
            db.deleteVaccineReminder_ChangesNoByID(reminderidCondition);
            reminderidCondition = "";
            // Education rows go to profileDb keyed by vacuser_eduid and are stored with
            // user_email, the account email read at the start, not an email from the element. Here
            // a zero count triggers the insert, the same decision as elsewhere written the other
            // way round.
            for (int i = 0; i < nl4.getLength(); i++) {
                Element el = (Element) nl4.item(i);
                String vacuser_eduid = parser.getValue(el, "vacuser_eduid");
                String scholorcolegename = parser.getValue(el, "scholorcolegename");
                String degree = parser.getValue(el, "degree");
                String description = parser.getValue(el, "description");
                String month_from = parser.getValue(el, "month_from");
                String month_to = parser.getValue(el, "month_to");
                String year_from = parser.getValue(el, "year_from");
                String year_to = parser.getValue(el, "year_to");
                String subdate = parser.getValue(el, "subdate");
                String status = parser.getValue(el, "status");
                Cursor c1 = profileDb.fetchallEducationDetailsByEduID(vacuser_eduid);
                if (c1.getCount() == 0) {
                    profileDb.insertEducationData(vacuser_eduid, user_email, scholorcolegename, degree, description, month_from, month_to,
                            year_from, year_to, subdate, status);
                } else {
                    profileDb.updateEducationData(vacuser_eduid, user_email, scholorcolegename, degree, description, month_from, month_to,
                            year_from, year_to, subdate, status);
                }
                c1.close();
                if (reminderidCondition.equals("")) {
                    reminderidCondition = vacuser_eduid;
                } else {
                    reminderidCondition = reminderidCondition + "," + vacuser_eduid;
                }
            }
            profileDb.deleteEducationByEducationNotID(reminderidCondition);
            reminderidCondition = "";

            for (int i = 0; i < nl5.getLength(); i++) {
                Element el = (Element) nl5.item(i);
                // The XML tag is vacuser_profesionid, spelled differently from the variable; tag
                // matching is exact, so the string must stay as written.
                String vacuser_professionid = parser.getValue(el, "vacuser_profesionid");
                String orgorhospname = parser.getValue(el, "orgorhospname");
                String designation = parser.getValue(el, "designation");
                String city = parser.getValue(el, "city");
                String other_details = parser.getValue(el, "other_details");
                String month_from = parser.getValue(el, "month_from");
                String month_to = parser.getValue(el, "month_to");
                String year_from = parser.getValue(el, "year_from");
                String year_to = parser.getValue(el, "year_to");
                String subdate = parser.getValue(el, "subdate");
                String status = parser.getValue(el, "status");
                Cursor c1 = profileDb.fetchallProfessionDetailsByProfessionID(vacuser_professionid);
                if (c1.getCount() == 0) {
                    profileDb.insertProfessionData(vacuser_professionid, user_email, orgorhospname, designation, city, other_details, month_from,
                            month_to, year_from, year_to, subdate, status);
                } else {
                    profileDb.updateProfessionData(vacuser_professionid, user_email, orgorhospname, designation, city, other_details, month_from,
                            month_to, year_from, year_to, subdate, status);
                }
                c1.close();
                if (reminderidCondition.equals("")) {
                    reminderidCondition = vacuser_professionid;
                } else {
                    reminderidCondition = reminderidCondition + "," + vacuser_professionid;
                }
            }
            profileDb.deleteProfessionByProfessionNotID(reminderidCondition);
            reminderidCondition = "";


            // Only the first UserProfile element is read, and it is applied with
            // updateLoginDetails only; no insert path exists here.
            if (nl6.getLength() != 0) {
                Element e = (Element) nl6.item(0);
                String UserProfileID = parser.getValue(e, "UserProfileID");
                String UserTitle = parser.getValue(e, "UserTitle");
                String UserName = parser.getValue(e, "UserName");
                String UserPassword = parser.getValue(e, "UserPassword");
                String UserEmail = parser.getValue(e, "UserEmail");
                String UserMobile = parser.getValue(e, "UserMobile");
                String UserSpeciality = parser.getValue(e, "UserSpeciality");
                String UserAddress = parser.getValue(e, "UserAddress");
                String UserCity = parser.getValue(e, "UserCity");
                String UserPIN = parser.getValue(e, "UserPIN");
                String UserCountry = parser.getValue(e, "UserCountry");
                String UserCountryCode = parser.getValue(e, "UserCountryCode");
                String UserDOB = parser.getValue(e, "UserDOB");
                String UserMobileVerify = parser.getValue(e, "UserMobileVerify");
                String UserEmailVerify = parser.getValue(e, "UserEmailVerify");
                String UserProfileImage = parser.getValue(e, "UserProfileImage");
                String UserParent = parser.getValue(e, "UserParent");
                String UserTable = parser.getValue(e, "UserTable");
                String UserVaccineProfile = parser.getValue(e, "UserVaccineProfile");
                String UserProfession = parser.getValue(e, "UserProfession");
                String UserState = parser.getValue(e, "UserState");
                String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
                String UserFirstName = parser.getValue(e, "UserFirstName");
                String UserLastName = parser.getValue(e, "UserLastName");
                // In this call the two verify flags come before UserDOB, unlike the order in which
                // they are read above; keep the argument order in step with the adapter's
                // parameter list.
                profileDb.updateLoginDetails(UserProfileID, UserTitle, UserName, UserPassword, UserEmail, UserMobile, UserSpeciality, UserAddress,
                        UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify,
                        UserDOB, UserProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO,
                        UserFirstName, UserLastName);

                // If either verify flag reads "true" after lowercasing and trimming (so " TRUE "
                // counts), the login table this method read its email from is cleared and refilled
                // with UserEmail and 1.
                if (UserEmailVerify.toLowerCase().trim().equals("true") || UserMobileVerify.toLowerCase().trim().equals("true")) {
                    LoginDBAdapter loginDB = new LoginDBAdapter(getApplicationContext());
                    loginDB.Open();
                    loginDB.deleteAllLogin();
                    loginDB.insertdata(UserEmail, 1);
                    loginDB.close();
                }

            }
            // profileDb is closed here; the remaining sections use db and their own adapters only.
            profileDb.close();

            // Two reminder-settings adapters are opened, one with Open(false) and one with
            // Open(true), and receive identical data, so both tables hold the same single settings
            // row afterwards.
            if (nl7.getLength() != 0) {
                Vac_ReminderDBAdapter reminderDBAdapterMoile = new Vac_ReminderDBAdapter(getApplicationContext());
                Vac_ReminderDBAdapter reminderDBAdapterYear = new Vac_ReminderDBAdapter(getApplicationContext());
                reminderDBAdapterMoile.Open(false);
                reminderDBAdapterYear.Open(true);
                Element e = (Element) nl7.item(0);
                String vacreminderid = parser.getValue(e, "vacreminderid");
                String rem1_daybefore = parser.getValue(e, "rem1_daybefore");
                String rem2_daybefore = parser.getValue(e, "rem2_daybefore");
                String send_email = parser.getValue(e, "send_email");
                String send_sms = parser.getValue(e, "send_sms");
                String send_rem2 = parser.getValue(e, "send_rem2");
                String subdate = parser.getValue(e, "subdate");
                String status = parser.getValue(e, "status");
                String orangedaysetting = parser.getValue(e, "orangedaysetting");
                String parent_send_mail = parser.getValue(e, "parent_send_mail");
                String parent_send_sms = parser.getValue(e, "parent_send_sms");
                String time_zone = parser.getValue(e, "time_zone");
                String date_format = parser.getValue(e, "date_format");

                String set_customsch = parser.getValue(e, "set_customsch");
                String set_customcountry = parser.getValue(e, "set_customcountry");
                String set_customsate = parser.getValue(e, "set_customsate");
                // An empty vacreminderid leaves both settings tables untouched, so a blank
                // settings element does not clear the stored settings.
                if (!vacreminderid.equals("")) {
                    reminderDBAdapterMoile.deleteAllVaccineReminder_Settings();
                    reminderDBAdapterYear.deleteAllVaccineReminder_Settings();
                    // The call passes date_format before time_zone, the reverse of the order they
                    // are read in above.
                    reminderDBAdapterMoile.insertVacReminderSettings(vacreminderid, user_email, rem1_daybefore, rem2_daybefore, send_email,
                            send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms,
                            date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                    reminderDBAdapterYear.insertVacReminderSettings(vacreminderid, user_email, rem1_daybefore, rem2_daybefore, send_email,
                            send_sms, send_rem2, subdate, status, orangedaysetting, parent_send_mail, parent_send_sms,
                            date_format, time_zone, set_customsch, set_customcountry, set_customsate);
                }
            }

            // User-defined vaccines are keyed by vaccine_id; their delete takes only the ID list.
            for (int i = 0; i < nl8.getLength(); i++) {
                Element e = (Element) nl8.item(i);
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String userid = parser.getValue(e, "userid");
                String vaccine_name = parser.getValue(e, "vaccine_name");
                String Added_Date = parser.getValue(e, "Added_Date");
                Cursor c = db.fetchUserVaccineByVacID(vaccine_id);
                if (c.getCount() != 0) {
                    db.updateUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
                } else {
                    db.insertUserVaccine(vaccine_id, userid, vaccine_name, Added_Date);
                }
                c.close();
                if (reminderidCondition.equals("")) {
                    reminderidCondition = vaccine_id;
                } else {
                    reminderidCondition = reminderidCondition + "," + vaccine_id;
                }
            }
            db.deleteUserVaccineByNotVaccineID(reminderidCondition);
            reminderidCondition = "";

            // User schedules are keyed by schedule_id and pruned with
            // deleteUserVaccineByNotScheduleID, which also takes only the list.
            for (int i = 0; i < nl9.getLength(); i++) {
                Element e = (Element) nl9.item(i);
                String schedule_id = parser.getValue(e, "schedule_id");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                String Due_Days = parser.getValue(e, "Due_Days");
                String Due_Months = parser.getValue(e, "Due_Months");
                String Due_Years = parser.getValue(e, "Due_Years");
                String Added_Date = parser.getValue(e, "Added_Date");
                Cursor c = db.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                if (c.getCount() != 0) {
                    db.updateUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
                } else {
                    db.insertUserVaccineSchedule(schedule_id, vaccine_id, Due_Days, Due_Months, Due_Years, Added_Date);
                }
                c.close();
                if (reminderidCondition.equals("")) {
                    reminderidCondition = schedule_id;
                } else {
                    reminderidCondition = reminderidCondition + "," + schedule_id;
                }
            }
            db.deleteUserVaccineByNotScheduleID(reminderidCondition);
            reminderidCondition = "";


            // Assignments link a vaccine_id to a child by assignid.
            for (int i = 0; i < nl10.getLength(); i++) {
                Element e = (Element) nl10.item(i);
                String assignid = parser.getValue(e, "assignid");
                String vaccine_id = parser.getValue(e, "vaccine_id");
                // This local childid hides the field of the same name for the rest of the loop
                // body; the field is not read here.
                String childid = parser.getValue(e, "childid");
                Cursor c = db.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                if (c.getCount() != 0) {
                    db.UpdateUser_Assign_Vaccines(assignid, vaccine_id, childid);
                } else {
                    db.insertUser_Assign_Vaccines(assignid, vaccine_id, childid);
                }
                c.close();
                if (reminderidCondition.equals("")) {
                    reminderidCondition = assignid;
                } else {
                    reminderidCondition = reminderidCondition + "," + assignid;
                }
            }
            db.deleteUserAssignVaccineByNotAssignID(reminderidCondition);
            reminderidCondition = "";

            // Skip rows in this answer use plain tag names (schedule_id, vaccine_id, child_id,
            // from_table, Dose_No) and their delete passes false, where the vrcskip pass uses
            // true.
            for (int i = 0; i < nl11.getLength(); i++) {
                Element e = (Element) nl11.item(i);
                String _skipid = parser.getValue(e, KEY_skipid);
                String _skip_schedule_id = parser.getValue(e, "schedule_id");
                String _skip_vaccine_id = parser.getValue(e, "vaccine_id");
                String _skip_child_id = parser.getValue(e, "child_id");
                String _skip_from_table = parser.getValue(e, "from_table");
                String _skip_Dose_No = parser.getValue(e, "Dose_No");
                String _skipdate = parser.getValue(e, "skipdate");
                String _skip_notes = parser.getValue(e, "skip_notes");

                Cursor c = db.fetchSkipVaccineBySkipID(_skipid, db.fetchChildrenCustom(_skip_child_id));
                if (c.getCount() != 0) {
                    db.updateSkip_Vaccine(_skipid,
                            _skip_schedule_id,
                            _skip_vaccine_id,
                            _skip_child_id,
                            _skip_from_table,
                            _skip_Dose_No,
                            _skipdate,
                            _skip_notes);
                } else {
                    db.insertSkip_Vaccine(_skipid,
                            _skip_schedule_id,
                            _skip_vaccine_id,
                            _skip_child_id,
                            _skip_from_table,
                            _skip_Dose_No,
                            _skipdate,
                            _skip_notes);
                }
                c.close();
                if (!skipidCondition.equals("")) {
                    skipidCondition += "," + _skipid;
                } else {
                    skipidCondition = _skipid;
                }
            }
            db.deleteSkipVaccineByNotSkipID(skipidCondition, false);
            skipidCondition = "";

            // regenerate the schedules of every stored child
            Vac_ReminderDBAdapter db2 = new Vac_ReminderDBAdapter(getApplicationContext());
            // A separate adapter, also opened with Open(false), reads back all stored children so
            // every child now in the table is considered, including ones not in this answer that
            // the child delete kept.
            db2.Open(false);
            Cursor cursor3 = db2.fetchAllChildrens();
            String Child_ID = "", child_name="";
            // The loop runs once per row counted and advances the cursor by one row at the end of
            // each pass.
            for (int i = 0; i < cursor3.getCount(); i++) {
                Child_ID = cursor3.getString(cursor3.getColumnIndex(KEY_child_id));
                child_name = cursor3.getString(cursor3.getColumnIndex(KEY_child_name));
                String select_country_id = cursor3.getString(cursor3.getColumnIndex(KEY_country));
                String gender = cursor3.getString(cursor3.getColumnIndex(KEY_sex));
                String select_year = cursor3.getString(cursor3.getColumnIndex(KEY_schedule_year));
                String select_stateid = cursor3.getString(cursor3.getColumnIndex(KEY_stateid));
                String birthdate = cursor3.getString(cursor3.getColumnIndex(KEY_dob));

                Calendar.getInstance().getTime();
                java.util.Date select_db;
                // Same conversion as the other rebuilds; a dob that does not parse gives null,
                // which is passed on as is.
                select_db = ConvertToDate(birthdate);

                // Children whose stored country is empty are skipped; the cursor is still advanced
                // for them, since the advance sits outside this check.
                if (!select_country_id.equals("")) {
                    GenerateSchedules genschedule = new GenerateSchedules(getApplicationContext());

                    GetChildSchedule item = genschedule.VaccineWiseSchedule(Child_ID, select_country_id, gender, select_year, select_db, select_stateid, false);
                    byte[] groupschedule = genschedule.ConvertListWiseToJSON(item.groupitems);
                    byte[] doseschedule = genschedule.ConvertDateWiseToJSON(item.doseitems);
                    DoseCount dosecnt = item.dosecnt;
                    genschedule.UpdateDoseItemTable(Child_ID, child_name, item.doseitems, String.valueOf(false));

                    db2.updateChildrenListSchedule(Child_ID, groupschedule);
                    db2.updateChildrenDoseSchedule(Child_ID, doseschedule);
                    db2.updateChildrenDoseCount(Child_ID, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));
                }

                cursor3.moveToNext();
            }
            cursor3.close();
            // db2 is closed only after every row has been read and every update written.
            db2.close();
        }
    }


    /**
     * Parses a date-time text such as a stored dob into a Date, or returns null when the text
     * cannot be parsed.
     */
    private java.util.Date ConvertToDate(String string) {
        // New formatter instances are made per call; SimpleDateFormat is not thread-safe, so
        // creating them here avoids sharing one between threads.
        SimpleDateFormat dateStringFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // Replacing T lets an ISO-style value parse with a space-separated pattern. Example: "
        // 2015-03-04T10:20:30 " is trimmed to "2015-03-04T10:20:30" and becomes "2015-03-04
        // 10:20:30". Every T in the text is replaced, not only the separator.
        String trimString = string.trim().replace('T',' ');
        java.util.Date date = null;
        try {
            // parse(String) reads from the start and ignores trailing text, so "2015-03-04
            // 10:20:30.5" parses. The formatter is lenient by default, so "2015-02-30 00:00:00"
            // rolls over to March 2, 2015. A date without time, such as "2015-03-04", throws
            // ParseException.
            date = dateStringFormat.parse(trimString);
        } catch (ParseException e) {
            // On failure the stack trace is printed and date stays null.
            e.printStackTrace();
        }
        return date;
    }
}
