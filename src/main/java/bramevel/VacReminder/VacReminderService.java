/*
 * Sends the app's child, vaccine, reminder, profile and custom schedule records to a set of SOAP
 * 1.1 web services, one endpoint per kind of record, and returns each raw reply as text. Every
 * public method follows the same path: it stores the operation name in SOAP_ACTION, builds a fresh
 * request with one named property per argument, and calls one of eight envelope setters. That
 * setter wraps the request with the credential header and binds a new transport to its endpoint
 * URL, after which the method calls the transport and returns responseDump. Envelope, transport,
 * action and request are shared fields, so each call works on whatever the latest builder and
 * setter wrote into them. Exceptions thrown while building or calling are caught, and their
 * toString() text is returned in place of a reply.
 */
package bramevel.VacReminder;

import android.annotation.SuppressLint;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class VacReminderService {
    /**
     * Namespace used three ways: for the header elements, for each request's SoapObject, and as
     * the prefix of SOAP_ACTION. Changing it changes all three at once.
     */
    @SuppressLint("NewApi")
    String namespace = "http://www.vaccine-service.example/android_apps/Vaccine_Reminder/";
    /**
     * Endpoint bound by SetEnvelope. It serves child registration and update, the child's country,
     * custom flag, email and SMS status changes, and InsertUserVaccine.
     */
    private String url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/Child_Master.asmx";
    /**
     * Endpoint bound by SetOptedEnvelope, which only InsertUpdateOpted uses.
     */
    private String opted_url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/Vaccine_Opted_2018.asmx";
    /**
     * Endpoint bound by SetGivenEnvelope, shared by InsertUpdateGiven, RemoveGiven and
     * RemoveGivenSmart.
     */
    private String given_url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/Vaccine_Given_2018_2.asmx";
    /**
     * Endpoint bound by SetSkipEnvelope, shared by InsertUpdateSkip and RemoveSkip.
     */
    private String skip_url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/Vaccine_Skip_2018_2.asmx";
    /**
     * Endpoint bound by SetProfessionEnvelope, shared by InsertUpdateProfession and
     * RemoveProfession.
     */
    private String profession_url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/Vaccine_User_Profession.asmx";
    /**
     * Endpoint bound by SetEducationEnvelope, shared by InsertUpdateEducation and RemoveEducation.
     */
    private String education_url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/Vaccine_User_Education.asmx";
    /**
     * Endpoint bound by SetReminderChangeEnvelope, shared by the insert, update and remove
     * reminder change methods.
     */
    private String reminder_change_url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/VaccineReminder_Changes.asmx";
    /**
     * Endpoint bound by SetStrtCstmSchdlEnvelope. It serves CreateCustomSchedule,
     * DropCustomSchedule and every method ending in CS.
     */
    private String startcustmschdl_url = "https://www.vaccine-service.example/android_apps/Vaccine_Reminder/vrc.asmx";
    /**
     * Replaced by whichever envelope setter ran last. It holds the auth header and the request
     * that the next call() serializes.
     */
    SoapSerializationEnvelope envelope;
    /**
     * Also replaced on each setter run, so every request goes out on a new transport. Its
     * responseDump is what the public methods return.
     */
    AndroidHttpTransport androidHttpTransport;
    /**
     * Set to namespace plus act at the start of each public method and read only by the following
     * call().
     */
    String SOAP_ACTION;
    /**
     * Reassigned to a new SoapObject by every public method before its setter runs. The setter
     * reads this field at that moment.
     */
    SoapObject request = null, objMessages = null;

    /**
     * Package-private, so only classes in this package create instances. envelope and
     * androidHttpTransport stay null until a public method runs its setter.
     */
    VacReminderService() {}

    // SOAP header carrying the service credentials
    private Element buildAuthHeader()
    {
        // The bare new Element() serves only to call createElement, which returns a fresh element
        // in namespace. The whole header tree is rebuilt on each call, so no two envelopes share
        // header nodes.
        Element h = new Element().createElement(namespace, "AuthHeader");
        Element username = new Element().createElement(namespace, "UserName");
        // Text node placed under UserName. A second child, Password, follows it, and the server
        // receives both inside AuthHeader in that order.
        username.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
        h.addChild(Node.ELEMENT, username);
        Element pass = new Element().createElement(namespace, "Password");
        pass.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
        h.addChild(Node.ELEMENT, pass);
        // Returns the AuthHeader element holding UserName then Password, both qualified with
        // namespace.
        return h;
    }

    /**
     * Wraps the current request in a SOAP 1.1 envelope carrying the auth header and binds a new
     * transport to url. It has to run after the caller assigns its new SoapObject to request;
     * otherwise it would wrap the previous call's request.
     */
    @SuppressLint("LongLogTag")
    protected void SetEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // With dotNet on, ksoap2 writes the body in the form .NET .asmx services read. The
            // seven other setters set it the same way.
            envelope.dotNet = true;
            // Exactly one outgoing header element, the AuthHeader from buildAuthHeader.
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader();

            // Takes the request field as it stands now. Properties added to that same object later
            // would still be serialized, because serialization happens inside call().
            envelope.setOutputSoapObject(request);

            // A new transport per request, aimed at url. The other setters differ from this one
            // only in the URL they pass here.
            androidHttpTransport = new AndroidHttpTransport(url);
            // debug keeps the raw request and response text on the transport. Without it,
            // responseDump, which every public method returns, would not hold the reply.
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            // A failure here is only printed to standard output and not rethrown. The caller still
            // goes on to call(), so any resulting error reaches it as exception text from the
            // second try block.
            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }

    /**
     * Same steps as SetEnvelope, but the transport targets opted_url. Only InsertUpdateOpted calls
     * it.
     */
    @SuppressLint("LongLogTag")
    protected void SetOptedEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            // A fresh header tree is built per envelope, just as in SetEnvelope.
            envelope.headerOut[0] = buildAuthHeader();

            envelope.setOutputSoapObject(request);

            // opted_url is the only difference from the other setters.
            androidHttpTransport = new AndroidHttpTransport(opted_url);
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }

    /**
     * Same steps as SetEnvelope, aimed at given_url, for the three given-dose methods.
     */
    @SuppressLint("LongLogTag")
    protected void SetGivenEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader();

            envelope.setOutputSoapObject(request);

            // given_url is the only difference from the other setters.
            androidHttpTransport = new AndroidHttpTransport(given_url);
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }
    /**
     * Same steps as SetEnvelope, aimed at skip_url, for InsertUpdateSkip and RemoveSkip.
     */
    @SuppressLint("LongLogTag")
    protected void SetSkipEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader();

            envelope.setOutputSoapObject(request);

            // skip_url is the only difference from the other setters.
            androidHttpTransport = new AndroidHttpTransport(skip_url);
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }
    /**
     * Same steps as SetEnvelope, aimed at profession_url, for the profession insert/update and
     * remove methods.
     */
    @SuppressLint("LongLogTag")
    protected void SetProfessionEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader();

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new AndroidHttpTransport(profession_url);
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }
    /**
     * Same steps as SetEnvelope, aimed at education_url, for the education insert/update and
     * remove methods.
     */
    @SuppressLint("LongLogTag")
    protected void SetEducationEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader();

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new AndroidHttpTransport(education_url);
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }


    /**
     * Same steps as SetEnvelope, aimed at reminder_change_url, for the three reminder change
     * methods.
     */
    @SuppressLint("LongLogTag")
    protected void SetReminderChangeEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader();

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new AndroidHttpTransport(reminder_change_url);
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }

    /**
     * Same steps as SetEnvelope, aimed at startcustmschdl_url, for all custom schedule methods.
     * Those include the category, vaccine and dose methods ending in CS.
     */
    @SuppressLint("LongLogTag")
    protected void SetStrtCstmSchdlEnvelope() {
        try {
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = buildAuthHeader();

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new AndroidHttpTransport(startcustmschdl_url);
            androidHttpTransport.debug = true;
        } catch (Exception e) {


            System.out.println("Soap Exception---->>>" + e.toString());
        }
    }









    /**
     * Sends 22 child fields to url in one request. act names the operation, so this one argument
     * list serves whichever child master operation the caller names. Returns the raw reply XML, or
     * exception text on failure.
     */
    @SuppressLint("LongLogTag")
    public String RegisterUpdateChild(String act, String child_id, String child_name, String DOB, String sex, String address,
                                      String email,String mobile,String refering_doctor, String doctor_email,
                                      String user_id, String date_added,String country,String vaccine_email,String child_image,
                                      String verifymobcode,String isverifymobcode,String countrycode,String email_status,
                                      String sms_status,String year,String stateid,String customsch  ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            // Logged before any property is added, so the log line shows only the empty operation
            // element.
            Log.d("ererrer",request.toString());

            // The service matches values by these property names, not by parameter names. DOB, for
            // example, goes out as "dob". ksoap2 writes the properties in the order they are
            // added.
            request.addProperty("child_id", child_id);
            request.addProperty("child_name", child_name);
            request.addProperty("dob", DOB);
            request.addProperty("sex", sex);
            request.addProperty("address", address);
            request.addProperty("email", email);
            request.addProperty("mobile", mobile);
            request.addProperty("refering_doctor", refering_doctor);
            request.addProperty("doctor_email", doctor_email);
            request.addProperty("user_id", user_id);
            request.addProperty("date_added", date_added);
            request.addProperty("country", country);
            request.addProperty("vaccine_email", vaccine_email);
            request.addProperty("child_image", child_image);
            request.addProperty("verifymobcode", verifymobcode);
            request.addProperty("isverifymobcode", isverifymobcode);
            request.addProperty("countrycode", countrycode);
            request.addProperty("email_status", email_status);
            request.addProperty("sms_status", sms_status);
            request.addProperty("year", year);
            request.addProperty("stateid", stateid);
            // customsch is sent, but it is not part of the log line below.
            request.addProperty("customsch", customsch);


            // Runs only after request holds the new object with all 22 properties, which is what
            // setOutputSoapObject needs.
            SetEnvelope();



            Log.d("AddCHILD",child_id+" ,, "+child_name+" ,, "+DOB+" ,, "+sex+" ,, "+address+" ,, "+email+" ,, "
                    +mobile+" ,, "+refering_doctor+" ,, "+doctor_email+" ,, "+user_id+" ,, "+date_added+" ,, "
                    +country+" ,, "+vaccine_email+" ,, "+child_image+" ,, "+verifymobcode+" ,, "+isverifymobcode+" ,, "
                    +countrycode+" ,, "+email_status+" ,, "+sms_status+" ,, "+year+" ,, "+stateid);
            Log.d("AddCHILD1","email_status ::"+email_status+"::sms_status"+sms_status);
        } catch (Exception e) {
            // Any exception while building returns its text at once, and the service is never
            // contacted.
            return e.toString();
        }


        try {

            // Blocking network call that sends the envelope with SOAP_ACTION as its action. On
            // Android it has to run off the main thread; otherwise the platform's exception is
            // caught below and returned as text.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            // The reply is returned as raw XML text and never parsed here. Callers must parse it
            // and also tell it apart from exception text, which comes back through the same
            // String.
            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                // toString gives the exception class name followed by its message, if any. That
                // string is the caller's only sign of failure.
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                // Covers an exception raised by the two calls above, so the method still returns a
                // String.
                return e1.toString();
            }
        }

    }

    /**
     * Sends a child's details together with its opted, given, skipped and reminder data in one
     * request to url, 49 properties in all. The first 21 are the same child fields
     * RegisterUpdateChild sends, without customsch.
     */
    public String RegisterChildSmart(String act, String child_id, String child_name, String DOB, String sex, String address,
                                     String email, String mobile, String refering_doctor, String doctor_email,
                                     String user_id, String date_added, String country, String vaccine_email, String child_image,
                                     String verifymobcode, String isverifymobcode, String countrycode, String email_status,
                                     String sms_status, String year, String stateid,
                                     String opted_vaccine_cat_id_list,String opted_vaccine_id_list,String given_schedule_id_list,
                                     String given_from_table_list,String given_date_list,String given_Dose_No_list,
                                     String given_brand_id_list,String given_stock_id_list,
                                     String reminder_vacid_list,String reminder_schid_list,String reminder_schtype_list,
                                     String reminder_dose_no_list,String reminder_number_list,String reminder_date_list,
                                     String reminder_subdate_list,String reminder_status_list,
                                     String skip_schedule_id_list,String skip_vaccine_id_list,String skip_from_table_list,
                                     String skip_Dose_No_list,String skipdate_list,String SkipNoteList,
                                     String given_batchnolist,String given_expirylist,String given_bodysitelist,
                                     String given_vacroutelist,String given_noteslist,String childcustom  ) {
        try {

            // Same action and request setup as RegisterUpdateChild. The action and element name
            // both come from act.
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("child_id", child_id);
            request.addProperty("child_name", child_name);
            request.addProperty("dob", DOB);
            request.addProperty("sex", sex);
            request.addProperty("address", address);
            request.addProperty("email", email);
            request.addProperty("mobile", mobile);
            request.addProperty("refering_doctor", refering_doctor);
            request.addProperty("doctor_email", doctor_email);
            request.addProperty("user_id", user_id);
            request.addProperty("date_added", date_added);
            request.addProperty("country", country);
            request.addProperty("vaccine_email", vaccine_email);
            request.addProperty("child_image", child_image);
            request.addProperty("verifymobcode", verifymobcode);
            request.addProperty("isverifymobcode", isverifymobcode);
            request.addProperty("countrycode", countrycode);
            request.addProperty("email_status", email_status);
            request.addProperty("sms_status", sms_status);
            request.addProperty("year", year);
            request.addProperty("stateid", stateid);
            // Each list argument is sent as a single string exactly as given. This method neither
            // splits the lists nor checks them against each other, so their format and alignment
            // are whatever the caller builds.
            request.addProperty("opted_vaccine_cat_id_list", opted_vaccine_cat_id_list);
            request.addProperty("opted_vaccine_id_list", opted_vaccine_id_list);
            request.addProperty("given_schedule_id_list", given_schedule_id_list);
            request.addProperty("given_from_table_list", given_from_table_list);
            request.addProperty("given_date_list", given_date_list);
            request.addProperty("given_Dose_No_list", given_Dose_No_list);
            request.addProperty("given_brand_id_list", given_brand_id_list);
            request.addProperty("given_stock_id_list", given_stock_id_list);

            // Reminder lists follow the given lists, and ksoap2 keeps this add order in the body.
            request.addProperty("reminder_vacid_list", reminder_vacid_list);
            request.addProperty("reminder_schid_list", reminder_schid_list);
            request.addProperty("reminder_schtype_list", reminder_schtype_list);
            request.addProperty("reminder_dose_no_list", reminder_dose_no_list);
            request.addProperty("reminder_number_list", reminder_number_list);
            request.addProperty("reminder_date_list", reminder_date_list);
            request.addProperty("reminder_subdate_list", reminder_subdate_list);
            request.addProperty("reminder_status_list", reminder_status_list);

            request.addProperty("skip_schedule_id_list", skip_schedule_id_list);
            request.addProperty("skip_vaccine_id_list", skip_vaccine_id_list);
            request.addProperty("skip_from_table_list", skip_from_table_list);
            request.addProperty("skip_Dose_No_list", skip_Dose_No_list);
            request.addProperty("skipdate_list", skipdate_list);
            request.addProperty("SkipNoteList", SkipNoteList);

            // Extra given-dose details (batch number, expiry, body site, route, notes), added
            // after the skip lists.
            request.addProperty("given_batchnolist", given_batchnolist);
            request.addProperty("given_expirylist", given_expirylist);
            request.addProperty("given_bodysitelist", given_bodysitelist);
            request.addProperty("given_vacroutelist", given_vacroutelist);
            request.addProperty("given_noteslist", given_noteslist);

            // Last property; it carries the child's custom setting as passed, with no conversion.
            request.addProperty("childcustom", childcustom);


            // Wraps the finished request for url. Building and setup errors both end in the catch
            // below.
            SetEnvelope();


            // Logs only the two status values, not the lists.
            Log.d("AddCHILD",  "email_status ::"+email_status+"::sms_status"+sms_status);
        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Same call, reply and error handling as RegisterUpdateChild.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }

    }

    /**
     * Sends 13 editable child fields to url. Address, user_id, date_added, vaccine_email and the
     * verification and status fields of RegisterUpdateChild are not included.
     */
    @SuppressLint("LongLogTag")
    public String UpdateChild(String act, String child_id, String child_name, String DOB, String sex, String email,
                              String mobile,String refering_doctor, String doctor_email,
                              String child_image,String countrycode,String country,String year,String stateid ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            // Keys match the parameter names except DOB, which goes out as "dob".
            request.addProperty("child_id", child_id);
            request.addProperty("child_name", child_name);
            request.addProperty("dob", DOB);
            request.addProperty("sex", sex);
            request.addProperty("email", email);
            request.addProperty("mobile", mobile);
            request.addProperty("refering_doctor", refering_doctor);
            request.addProperty("doctor_email", doctor_email);
            // country is added before child_image and countrycode, so the body order differs from
            // the parameter order.
            request.addProperty("country", country);
            request.addProperty("child_image", child_image);
            request.addProperty("countrycode", countrycode);
            request.addProperty("year", year);
            request.addProperty("stateid", stateid);


            // Wraps the request for url once all 13 properties are in place.
            SetEnvelope();


            // The log includes act but leaves out email and refering_doctor.
            Log.d("EDITCHILD", " ,, "+act+" ,, "+child_id+" ,, "+child_name+" ,, "+DOB+" ,, "+sex+" ,, "
                    +mobile+" ,, "+doctor_email+" ,, "+child_image+" ,, "+countrycode+" ,, "+country+" ,, "+year+" ,, "+stateid);
        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Reply handling is the same as in the other child master methods.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }

    }

    /**
     * Sends only child_id, country and stateid to url, so a location change needs no other child
     * fields.
     */
    @SuppressLint("LongLogTag")
    public String UpdateChildCountry(String act,String child_id, String country,String stateid) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("child_id", child_id);
            request.addProperty("country", country);
            request.addProperty("stateid", stateid);

            // Wraps the three-property request for url.
            SetEnvelope();


            // Logs the three values sent.
            Log.d("show_input", "child_id::"+child_id+"::country:"+country+"::stateid:"+stateid);
        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }

    }


    /**
     * Sends the custom flag for one child of one user. The caller's custom value is converted to
     * the text "true" or "false" before it is sent.
     */
    @SuppressLint("LongLogTag")
    public String UpdateChildCustom(String act,String userid,String child_id,String custom) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("userid", userid);
            request.addProperty("child_id", child_id);


            // Only the exact string "1" becomes "true". "0", "", "true" or anything else becomes
            // "false". A null custom throws inside this try block, and its text is returned
            // without contacting the service.
            if(custom.equals("1"))
            {
                custom="true";
            }
            else
            {
                custom="false";
            }
            // Added after the conversion, so the service always receives "true" or "false", never
            // the caller's original value.
            request.addProperty("custom", custom);



            // Wraps the request for url.
            SetEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Reply and error handling match the other child master methods.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }

    }



    /**
     * Sends a vaccine of the user's own with its due age and the children it is assigned to
     * (child ids joined with '#') to the child master endpoint. The reply holds the vaccine_id
     * and schedule_id it was stored under and one assignid per child, in the order sent.
     */
    @SuppressLint("LongLogTag")
    public String InsertUserVaccine(String act, String userid, String vaccine_name, String Due_Days, String Due_Months,
                                    String Due_Years, String child_id_list) {
        try {

            SOAP_ACTION = namespace + act;
            // No request log here, unlike most other child master methods.
            request = new SoapObject(namespace, act);

            // The due age values and child_id_list are sent as strings without parsing, so any
            // text reaches the service unchanged.
            request.addProperty("userid", userid);
            request.addProperty("vaccine_name", vaccine_name);
            request.addProperty("Due_Days", Due_Days);
            request.addProperty("Due_Months", Due_Months);
            request.addProperty("Due_Years", Due_Years);
            request.addProperty("child_id_list", child_id_list);

            // Wraps the request for url, the same endpoint as the child methods.
            SetEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // The returned dump is what callers read the stored ids from.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }

    }


    /**
     * Sends one child's email_status to url as given, with no conversion of the value.
     */
    @SuppressLint("LongLogTag")
    public String UpdateChildEmailStatus(String act,String child_id,String email_status) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("child_id", child_id);
            request.addProperty("email_status", email_status);



            // Wraps the two-property request for url.
            SetEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }

    }
    /**
     * Sends one child's sms_status to url, built the same way as UpdateChildEmailStatus.
     */
    @SuppressLint("LongLogTag")
    public String UpdateChildSMSStatus(String act,String child_id,String sms_status) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("child_id", child_id);
            request.addProperty("sms_status", sms_status);



            // Wraps the two-property request for url.
            SetEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }

    }

    /**
     * Sends one opted-vaccine record (opted id, category, vaccine, child, iscustom, userid) to
     * opted_url under the operation act.
     */
    @SuppressLint("LongLogTag")
    public String InsertUpdateOpted(String act,String vaccine_opted_id,String vaccine_cat_id,String vaccine_id,
                                    String child_id,String iscustom,String userid ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);


            // child_id is added first, ahead of vaccine_opted_id, so the body order differs from
            // the parameter order.
            request.addProperty("child_id", child_id);
            request.addProperty("vaccine_opted_id", vaccine_opted_id);
            request.addProperty("vaccine_cat_id", vaccine_cat_id);
            request.addProperty("vaccine_id", vaccine_id);
            request.addProperty("iscustom", iscustom);
            request.addProperty("userid", userid);

            // The opted endpoint is used here instead of url. This is the only method that reaches
            // it.
            SetOptedEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }

    /**
     * Sends one given-dose record with 11 properties to given_url. Several keys differ from the
     * parameter names, and the service sees only the keys.
     */
    @SuppressLint("LongLogTag")
    public String InsertUpdateGiven(String act,String
            vaccine_given_id,String
                                            child_id,String
                                            given_schedule_id,String
                                            common_or_personal,String
                                            given_date,String
                                            DoseNo,String
                                            bodysite,String
                                            vacroute,String
                                            given_notes,String
                                            iscustom,String
                                            userid) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            // Logs only the first five record values.
            Log.d("sfs", "vaccine_given_id::"+vaccine_given_id+"::child_id::"+child_id+"::given_schedule_id::"+given_schedule_id
                    +"::common_or_personal::"+common_or_personal+"::given_date::"+given_date);


            // Key mapping: vaccine_given_id goes out as "givenid", given_schedule_id as
            // "schedule_id", common_or_personal as "from_table", DoseNo as "Dose_No", bodysite as
            // "body_site", vacroute as "vac_route".
            request.addProperty("givenid", vaccine_given_id);
            request.addProperty("child_id", child_id);
            request.addProperty("schedule_id", given_schedule_id);
            request.addProperty("from_table", common_or_personal);
            request.addProperty("given_date", given_date);
            request.addProperty("Dose_No", DoseNo);
            request.addProperty("body_site", bodysite);
            request.addProperty("vac_route", vacroute);
            request.addProperty("given_notes", given_notes);
            request.addProperty("iscustom", iscustom);
            request.addProperty("userid", userid);

            // Binds the given endpoint, which RemoveGiven and RemoveGivenSmart share.
            SetGivenEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }


    /**
     * Sends only the given record's id, under the same "givenid" key InsertUpdateGiven uses, plus
     * iscustom, to given_url.
     */
    @SuppressLint("LongLogTag")
    public String RemoveGiven(String act, String vaccine_given_id,String iscustom ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("sfs", "vaccine_given_id::"+vaccine_given_id);


            request.addProperty("givenid", vaccine_given_id);
            request.addProperty("iscustom", iscustom);

            // Same given endpoint; act tells the service which operation to run.
            SetGivenEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }
    /**
     * Like RemoveGiven, but it also sends the vaccine id, the child id and a flag under
     * "is_repairable". Vaccine and child ids go out under the shorter keys "vacid" and "childid".
     */
    public String RemoveGivenSmart(String act, String vaccine_given_id, boolean rb_v2_bool, String vaccine_id, String child_id, String iscustom) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("sfs", "vaccine_given_id::"+vaccine_given_id);


            request.addProperty("givenid", vaccine_given_id);
            // The only property in this class added as a boolean rather than a String. ksoap2
            // serializes it as true/false.
            request.addProperty("is_repairable", rb_v2_bool);
            request.addProperty("vacid", vaccine_id);
            request.addProperty("childid", child_id);
            request.addProperty("iscustom", iscustom);

            // Uses the same given endpoint as the other given-dose methods.
            SetGivenEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }


    /**
     * Sends one skipped-dose record with 10 properties to skip_url. It has the same renamed keys
     * as InsertUpdateGiven, plus the vaccine id.
     */
    @SuppressLint("LongLogTag")
    public String InsertUpdateSkip(String act,String vaccine_skip_id,String
            child_id,String
                                           given_schedule_id,String
                                           given_vaccine_id,String
                                           common_or_personal,String
                                           skip_date,String
                                           DoseNo,String
                                           skip_notes,String
                                           iscustom,String
                                           userid) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            // Logs six of the record's values.
            Log.d("sfs", "vaccine_skip_id::"+vaccine_skip_id+"::child_id::"+child_id+"::given_schedule_id::"+given_schedule_id
                    +"::given_vaccine_id"+given_vaccine_id+"::common_or_personal::"+common_or_personal+"::skip_date::"+skip_date);


            // Key mapping: vaccine_skip_id goes out as "skipid", given_vaccine_id as "vaccine_id",
            // given_schedule_id as "schedule_id", common_or_personal as "from_table", skip_date as
            // "skipdate". vaccine_id is written before schedule_id, the reverse of the parameter
            // order.
            request.addProperty("skipid", vaccine_skip_id);
            request.addProperty("child_id", child_id);
            request.addProperty("vaccine_id", given_vaccine_id);
            request.addProperty("schedule_id", given_schedule_id);
            request.addProperty("from_table", common_or_personal);
            request.addProperty("skipdate", skip_date);
            request.addProperty("Dose_No", DoseNo);
            request.addProperty("skip_notes", skip_notes);
            request.addProperty("iscustom", iscustom);
            request.addProperty("userid", userid);

            // Binds the skip endpoint, which RemoveSkip shares.
            SetSkipEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }



    /**
     * Sends the skip record id as "skipid" plus iscustom to skip_url. act chooses the operation
     * there.
     */
    @SuppressLint("LongLogTag")
    public String RemoveSkip(String act, String vaccine_skip_id,String iscustom ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("sfs", "vaccine_skip_id::"+vaccine_skip_id);


            request.addProperty("skipid", vaccine_skip_id);
            request.addProperty("iscustom", iscustom);

            // Uses the same skip endpoint as InsertUpdateSkip.
            SetSkipEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }

    /**
     * Sends one profession entry of the user with 12 properties to profession_url. Every key
     * equals its parameter name, and the values are passed through unchanged.
     */
    @SuppressLint("LongLogTag")
    public String InsertUpdateProfession(String act,String
            vacuser_profesionid,String
                                                 vac_useremail,String
                                                 orgorhospname,String
                                                 designation,String
                                                 city,String
                                                 other_details,String
                                                 month_from,String
                                                 month_to,String
                                                 year_from,String
                                                 year_to,String
                                                 subdate,String
                                                 status) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);


            request.addProperty("vacuser_profesionid", vacuser_profesionid);
            request.addProperty("vac_useremail", vac_useremail);
            request.addProperty("orgorhospname", orgorhospname);
            request.addProperty("designation", designation);
            request.addProperty("city", city);
            request.addProperty("other_details", other_details);
            request.addProperty("month_from", month_from);
            request.addProperty("month_to", month_to);
            request.addProperty("year_from", year_from);
            request.addProperty("year_to", year_to);
            request.addProperty("subdate", subdate);
            request.addProperty("status", status);

            // Binds the profession endpoint, which RemoveProfession shares.
            SetProfessionEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }



    /**
     * Sends the profession entry id to profession_url under the generic key "id".
     */
    @SuppressLint("LongLogTag")
    public String RemoveProfession(String act, String vacuser_profesionid ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("sfs", "vaccine_given_id::"+vacuser_profesionid);


            request.addProperty("id", vacuser_profesionid);


            // Only the endpoint tells this "id" apart from the one RemoveEducation and
            // RemoveVacReminderChange send.
            SetProfessionEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }



    /**
     * Sends one education entry with 11 properties to education_url. Keys equal the parameter
     * names, including the spelling of scholorcolegename.
     */
    @SuppressLint("LongLogTag")
    public String InsertUpdateEducation(String act,String
            vacuser_eduid,String
                                                vac_useremail,String
                                                scholorcolegename,String
                                                degree,String
                                                description,String
                                                month_from,String
                                                month_to,String
                                                year_from,String
                                                year_to,String
                                                subdate,String
                                                status) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);


            request.addProperty("vacuser_eduid", vacuser_eduid);
            request.addProperty("vac_useremail", vac_useremail);
            request.addProperty("scholorcolegename", scholorcolegename);
            request.addProperty("degree", degree);
            request.addProperty("description", description);
            request.addProperty("month_from", month_from);
            request.addProperty("month_to", month_to);
            request.addProperty("year_from", year_from);
            request.addProperty("year_to", year_to);
            request.addProperty("subdate", subdate);
            request.addProperty("status", status);

            // Binds the education endpoint, which RemoveEducation shares.
            SetEducationEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }



    /**
     * Sends the education entry id to education_url under the key "id".
     */
    @SuppressLint("LongLogTag")
    public String RemoveEducation(String act, String vacuser_eduid ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("sfs", "vacuser_eduid::"+vacuser_eduid);


            request.addProperty("id", vacuser_eduid);


            // Uses the education endpoint, so this "id" refers to an education entry.
            SetEducationEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }


    /**
     * Sends a reminder change id to reminder_change_url under the key "id".
     */
    @SuppressLint("LongLogTag")
    public String RemoveVacReminderChange(String act, String vacreminder_chngid ) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("sfs", "vacuser_eduid::"+vacreminder_chngid);


            request.addProperty("id", vacreminder_chngid);


            // Uses the reminder change endpoint that the insert and update methods also use.
            SetReminderChangeEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }

    /**
     * Sends a new reminder change with 10 properties: user, child, vaccine, schedule and schedule
     * type, dose, reminder number and date, subdate and status. It carries no record id.
     */
    @SuppressLint("LongLogTag")
    public String InsertVacReminderChange(String act,String
            userid,String
                                                  child_id,String
                                                  vacid,String
                                                  schid,String
                                                  schtype,String
                                                  dose_no,String
                                                  reminder_number,String
                                                  reminder_date,String
                                                  subdate,String
                                                  status) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);


            request.addProperty("userid", userid);
            request.addProperty("child_id", child_id);
            request.addProperty("vacid", vacid);
            request.addProperty("schid", schid);
            request.addProperty("schtype", schtype);
            request.addProperty("dose_no", dose_no);
            request.addProperty("reminder_number", reminder_number);
            request.addProperty("reminder_date", reminder_date);
            request.addProperty("subdate", subdate);
            request.addProperty("status", status);

            // Binds the reminder change endpoint.
            SetReminderChangeEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }


    /**
     * Same fields as InsertVacReminderChange, with vacreminder_chngid added first so the service
     * can identify the record to change.
     */
    @SuppressLint("LongLogTag")
    public String UpdateVacReminderChange(String act,String
            vacreminder_chngid,String
                                                  userid,String
                                                  child_id,String
                                                  vacid,String
                                                  schid,String
                                                  schtype,String
                                                  dose_no,String
                                                  reminder_number,String
                                                  reminder_date,String
                                                  subdate,String
                                                  status) {
        try {

            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);


            request.addProperty("vacreminder_chngid", vacreminder_chngid);
            request.addProperty("userid", userid);
            request.addProperty("child_id", child_id);
            request.addProperty("vacid", vacid);
            request.addProperty("schid", schid);
            request.addProperty("schtype", schtype);
            request.addProperty("dose_no", dose_no);
            request.addProperty("reminder_number", reminder_number);
            request.addProperty("reminder_date", reminder_date);
            request.addProperty("subdate", subdate);
            request.addProperty("status", status);

            // Binds the reminder change endpoint.
            SetReminderChangeEnvelope();

        } catch (Exception e) {
            return e.toString();
        }


        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);

            String res= this.androidHttpTransport.responseDump;
            Log.d("sfsf",res);
            return res;

        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }


    }

    /**
     * Sends a whole custom schedule entry in one request to startcustmschdl_url. It has 44
     * properties covering category, vaccine, schedule dose, trigger and display values, and each
     * key equals its parameter name.
     */
    @SuppressLint("LongLogTag")
    public String CreateCustomSchedule(String act, String userid, String catid, String catname, String cat_status,
                                       String oldcatid, String vaccine_id, String vac_catid, String vac_name,
                                       String vac_subdate, String vac_status, String Boys_Vaccine, String Girls_Vaccine,
                                       String oldvaccine_id, String schedule_id, String sch_vaccine_id,
                                       String sch_country_id, String sch_Year, String Due_Days, String Due_Months,
                                       String Due_Years, String End_Days, String End_Months, String End_Years,
                                       String Dose_No, String Dose_Name, String Set_as_Previous_Given,
                                       String Booster, String Booster_Doses, String Dose_Desc, String NotCompulsary,
                                       String sch_stateid, String triggerschid, String trig_vaccine_id,
                                       String trig_country_id, String trig_stateid, String show_vaccine,
                                       String end_age, String NoDue, String customcountry, String customsate,
                                       String disp_days, String disp_months, String disp_years, String disp_total) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            // Logged before the properties are added, so the log shows only the operation element.
            Log.d("ererrer",request.toString());

            request.addProperty("userid", userid);
            request.addProperty("catid", catid);
            request.addProperty("catname", catname);
            request.addProperty("cat_status", cat_status);
            request.addProperty("oldcatid", oldcatid);
            request.addProperty("vaccine_id", vaccine_id);
            request.addProperty("vac_catid", vac_catid);
            request.addProperty("vac_name", vac_name);
            request.addProperty("vac_subdate", vac_subdate);
            request.addProperty("vac_status", vac_status);
            request.addProperty("Boys_Vaccine", Boys_Vaccine);
            request.addProperty("Girls_Vaccine", Girls_Vaccine);
            request.addProperty("oldvaccine_id", oldvaccine_id);
            request.addProperty("schedule_id", schedule_id);
            request.addProperty("sch_vaccine_id", sch_vaccine_id);
            // The schedule-level country, year and state go out under keys prefixed with sch_. The
            // separate dose methods below use country_id, Year and stateid instead.
            request.addProperty("sch_country_id",sch_country_id);
            request.addProperty("sch_Year", sch_Year);
            request.addProperty("Due_Days", Due_Days);
            request.addProperty("Due_Months", Due_Months);
            request.addProperty("Due_Years", Due_Years);
            request.addProperty("End_Days", End_Days);
            request.addProperty("End_Months", End_Months);
            request.addProperty("End_Years", End_Years);
            request.addProperty("Dose_No", Dose_No);
            request.addProperty("Dose_Name", Dose_Name);
            request.addProperty("Set_as_Previous_Given", Set_as_Previous_Given);
            request.addProperty("Booster", Booster);
            request.addProperty("Booster_Doses", Booster_Doses);
            request.addProperty("Dose_Desc", Dose_Desc);
            request.addProperty("NotCompulsary", NotCompulsary);
            request.addProperty("sch_stateid", sch_stateid);
            // The trigger values go out under their own trig_ keys, separate from the schedule
            // ones.
            request.addProperty("triggerschid", triggerschid);
            request.addProperty("trig_vaccine_id", trig_vaccine_id);
            request.addProperty("trig_country_id",trig_country_id);
            request.addProperty("trig_stateid",trig_stateid);
            request.addProperty("show_vaccine",show_vaccine);
            request.addProperty("end_age",end_age);
            request.addProperty("NoDue",NoDue);
            request.addProperty("customcountry",customcountry);
            request.addProperty("customsate",customsate);
            request.addProperty("disp_days",disp_days);
            request.addProperty("disp_months",disp_months);
            request.addProperty("disp_years",disp_years);
            request.addProperty("disp_total",disp_total);


            // Binds the custom schedule endpoint once all 44 properties are in place.
            SetStrtCstmSchdlEnvelope();

        } catch (Exception e) {
            return e.toString();
        }
        try {

            // This method and the other custom schedule methods return the dump without logging
            // it.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();
                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }


    /**
     * Sends only userid to the custom schedule endpoint, so the service acts on that user's
     * schedule as a whole.
     */
    @SuppressLint("LongLogTag")
    public String DropCustomSchedule(String act, String userid) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("userid", userid);

            // Binds the custom schedule endpoint.
            SetStrtCstmSchdlEnvelope();
        } catch (Exception e) {
            return e.toString();
        }
        try {
            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }



    /**
     * Sends a category name together with one vaccine and its boy and girl values to the custom
     * schedule endpoint. No category or vaccine id is sent, only the old ids.
     */
    @SuppressLint("LongLogTag")
    public String AddCatVaccCS(String act, String catname, String userid, String oldcatid, String vaccine_name,
                               String Boys_Vaccine, String Girls_Vaccine, String oldvaccine_id) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("catname", catname);
            request.addProperty("userid", userid);
            request.addProperty("oldcatid", oldcatid);
            request.addProperty("vaccine_name", vaccine_name);
            request.addProperty("Boys_Vaccine", Boys_Vaccine);
            request.addProperty("Girls_Vaccine", Girls_Vaccine);
            request.addProperty("oldvaccine_id", oldvaccine_id);

            // Binds the custom schedule endpoint.
            SetStrtCstmSchdlEnvelope();
        } catch (Exception e) {
            return e.toString();
        }
        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }

    /**
     * Same fields as AddCatVaccCS plus catid and the vaccine id. The vaccine id goes out as
     * "vacid", not "vaccine_id".
     */
    @SuppressLint("LongLogTag")
    public String EditCatVaccCS(String act, String catid, String catname, String userid, String oldcatid, String vaccine_id,
                                String vaccine_name, String Boys_Vaccine, String Girls_Vaccine, String oldvaccine_id) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("catid", catid);
            request.addProperty("catname", catname);
            request.addProperty("userid", userid);
            request.addProperty("oldcatid", oldcatid);
            request.addProperty("vacid", vaccine_id);
            request.addProperty("vaccine_name", vaccine_name);
            request.addProperty("Boys_Vaccine", Boys_Vaccine);
            request.addProperty("Girls_Vaccine", Girls_Vaccine);
            request.addProperty("oldvaccine_id", oldvaccine_id);

            // Binds the custom schedule endpoint.
            SetStrtCstmSchdlEnvelope();
        } catch (Exception e) {
            return e.toString();
        }
        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }

    /**
     * Sends only catid and userid, so the service has just these two values to find the category.
     */
    @SuppressLint("LongLogTag")
    public String RemoveCatVaccCS(String act, String catid, String userid) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("catid", catid);
            request.addProperty("userid", userid);

            // Binds the custom schedule endpoint.
            SetStrtCstmSchdlEnvelope();
        } catch (Exception e) {
            return e.toString();
        }
        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }

    /**
     * Sends one dose definition with 18 properties for a vaccine to the custom schedule endpoint.
     * Due and end ages go as separate day, month and year strings, and no schedule id is sent.
     */
    @SuppressLint("LongLogTag")
    public String AddDoseCS(String act, String userid, String vaccine_id, String country_id,
                            String Year, String Due_Days, String Due_Months, String Due_Years, String End_Days,
                            String End_Months, String End_Years, String Dose_No, String Dose_Name,
                            String Set_as_Previous_Given, String Booster, String Booster_Doses,
                            String Dose_Desc, String NotCompulsary, String stateid) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("userid", userid);
            request.addProperty("vaccine_id", vaccine_id);
            request.addProperty("country_id", country_id);
            request.addProperty("Year", Year);
            request.addProperty("Due_Days", Due_Days);
            request.addProperty("Due_Months", Due_Months);
            request.addProperty("Due_Years", Due_Years);
            request.addProperty("End_Days", End_Days);
            request.addProperty("End_Months", End_Months);
            request.addProperty("End_Years", End_Years);
            request.addProperty("Dose_No", Dose_No);
            request.addProperty("Dose_Name", Dose_Name);
            request.addProperty("Set_as_Previous_Given", Set_as_Previous_Given);
            request.addProperty("Booster", Booster);
            request.addProperty("Booster_Doses", Booster_Doses);
            request.addProperty("Dose_Desc", Dose_Desc);
            request.addProperty("NotCompulsary", NotCompulsary);
            request.addProperty("stateid", stateid);

            // Binds the custom schedule endpoint.
            SetStrtCstmSchdlEnvelope();
        } catch (Exception e) {
            return e.toString();
        }
        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }

    /**
     * Same 18 dose properties as AddDoseCS, preceded by schedule_id so the service can identify
     * the dose to change.
     */
    @SuppressLint("LongLogTag")
    public String UpdateDoseCS(String act, String schedule_id, String userid, String vaccine_id, String country_id,
                               String Year, String Due_Days, String Due_Months, String Due_Years, String End_Days,
                               String End_Months, String End_Years, String Dose_No, String Dose_Name,
                               String Set_as_Previous_Given, String Booster, String Booster_Doses,
                               String Dose_Desc, String NotCompulsary, String stateid) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("schedule_id", schedule_id);
            request.addProperty("userid", userid);
            request.addProperty("vaccine_id", vaccine_id);
            request.addProperty("country_id", country_id);
            request.addProperty("Year", Year);
            request.addProperty("Due_Days", Due_Days);
            request.addProperty("Due_Months", Due_Months);
            request.addProperty("Due_Years", Due_Years);
            request.addProperty("End_Days", End_Days);
            request.addProperty("End_Months", End_Months);
            request.addProperty("End_Years", End_Years);
            request.addProperty("Dose_No", Dose_No);
            request.addProperty("Dose_Name", Dose_Name);
            request.addProperty("Set_as_Previous_Given", Set_as_Previous_Given);
            request.addProperty("Booster", Booster);
            request.addProperty("Booster_Doses", Booster_Doses);
            request.addProperty("Dose_Desc", Dose_Desc);
            request.addProperty("NotCompulsary", NotCompulsary);
            request.addProperty("stateid", stateid);

            // Binds the custom schedule endpoint.
            SetStrtCstmSchdlEnvelope();
        } catch (Exception e) {
            return e.toString();
        }
        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }

    /**
     * Sends schedule_id and userid to the custom schedule endpoint, under the same schedule_id key
     * UpdateDoseCS uses.
     */
    @SuppressLint("LongLogTag")
    public String RemoveDoseCS(String act, String schedule_id, String userid) {
        try {
            SOAP_ACTION = namespace + act;
            request = new SoapObject(namespace, act);
            Log.d("ererrer",request.toString());

            request.addProperty("schedule_id", schedule_id);
            request.addProperty("userid", userid);

            // Binds the custom schedule endpoint.
            SetStrtCstmSchdlEnvelope();
        } catch (Exception e) {
            return e.toString();
        }
        try {

            // Returns the raw reply, or exception text on failure.
            this.androidHttpTransport.call(this.SOAP_ACTION, this.envelope);
            return this.androidHttpTransport.responseDump;
        } catch (Exception e) {
            try {
                e.fillInStackTrace();

                return e.toString();
            } catch (Exception e1) {
                return e1.toString();
            }
        }
    }
}
