package bramevel.VacReminder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity that moves every child from the offline database to the cloud account. For each child
 * it uploads the child and its records, stores what the server returns in a local database, and
 * removes the offline copies of children that were uploaded.
 */
public class ChangeSyncMode extends AppCompatActivity {

    Vac_ReminderDBAdapter mDbHelper_offline;
    Vac_ReminderDBAdapter mDbHelper_online;
    ProgressDialog progressBar;
    /**
     * The posted Runnable reads these two fields when it runs, not when it was posted. The message
     * can therefore show a later child than the one that was current when posting, while the bar
     * value comes from the captured local "progress".
     */
    double child_no=0,child_count=0;
    /**
     * Created along with the activity, so posted updates run on that thread. This is what lets
     * transfertocloud touch progressBar from a worker thread.
     */
    private Handler progressBarHandler = new Handler();

    /**
     * Uploads each offline child in turn under the account strEmail. Per child the order is: remap
     * a custom schedule, build the '#'-joined lists, register, then store the server's records
     * locally and start schedule generation. Offline rows are deleted only after the whole loop,
     * and only for children the server accepted.
     */
    public void transfertocloud(String strEmail)
    {
        Cursor c1 = mDbHelper_offline.fetchAllChildrens();
        if (c1 != null) {

            Log.d("child_cnt_comp",c1.getCount()+"");
            List<String> lst_child_name=new ArrayList<String>();
            c1.moveToFirst();

            for (int m = 0; m <c1.getCount() ; m++) {

                child_no=m+1;
                child_count=c1.getCount();
                // Percentage after this child. With 3 children, m = 0 gives child_no 1 and 33.33,
                // which the bar shows as 33.
                double progress=(child_no*100)/(double)child_count;
                Log.d("child_progress","child_no::"+child_no+"::child_count"+child_count+"::progress"+progress);


                progressBarHandler.post(new Runnable() {
                    public void run() {
                        progressBar.setMessage("Uploading "+String.valueOf((int) (child_no)) + " of " + (int)child_count);
                        progressBar.setProgress((int)progress);
                    }
                });
                String childid = c1.getString(c1.getColumnIndex("child_id"));
                String childname = c1.getString(c1.getColumnIndex("child_name"));




                String dob = c1.getString(c1.getColumnIndex("dob"));
                dob=ConvertReverseDate(dob);
                String sex = c1.getString(c1.getColumnIndex("sex"));
                String address = c1.getString(c1.getColumnIndex("address"));
                String email = c1.getString(c1.getColumnIndex("email"));
                String mobile = c1.getString(c1.getColumnIndex("mobile"));
                String refering_doctor = c1.getString(c1.getColumnIndex("refering_doctor"));
                String doctor_email = c1.getString(c1.getColumnIndex("doctor_email"));
                c1.getString(c1.getColumnIndex("user_id"));
                String country = c1.getString(c1.getColumnIndex("country"));
                String vaccine_email = c1.getString(c1.getColumnIndex("vaccine_email"));
                c1.getString(c1.getColumnIndex("child_image"));
                String verifymobcode = c1.getString(c1.getColumnIndex("verifymobcode"));
                String isverifymobcode = c1.getString(c1.getColumnIndex("isverifymobcode"));
                String countrycode = c1.getString(c1.getColumnIndex("countrycode"));
                String email_status = c1.getString(c1.getColumnIndex("email_status"));
                String sms_status = c1.getString(c1.getColumnIndex("sms_status"));
                String parent_email_status = c1.getString(c1.getColumnIndex("parent_email_status"));
                String parent_sms_status = c1.getString(c1.getColumnIndex("parent_sms_status"));
                String schyear = c1.getString(c1.getColumnIndex("schedule_year"));
                String stateid = c1.getString(c1.getColumnIndex("stateid"));
                String strCustomSchedule = c1.getString(c1.getColumnIndex("customsch"));
                // An empty flag means not custom. The normalised value is also sent to the server
                // and stored locally, so both see "0" rather than "".
                if (strCustomSchedule.equals("")) { strCustomSchedule = "0"; }
                boolean CustomSchedule = strCustomSchedule.equals("1");

                // Runs before the Given and Skip lists below re-read the same tables, so the
                // upload carries the rewritten schedule ids. Each record is matched by following
                // schedule id, then vaccine id, then vaccine name offline, then the online vaccine
                // with that name, then the online schedule for that vaccine and dose number.
                if (CustomSchedule) {
                    // Map given vaccines of a custom schedule onto the online schedule, dropping those without a match
                    Cursor  vaccine_given_cur1 = mDbHelper_offline.fetchVaccineGivenByChildID(childid);
                    if (vaccine_given_cur1 != null) {
                        vaccine_given_cur1.moveToFirst();
                        for (int j = 0; j < vaccine_given_cur1.getCount(); j++) {
                            String vaccine_given_id = vaccine_given_cur1.getString(vaccine_given_cur1.getColumnIndex("givenid"));
                            String given_schedule_id = vaccine_given_cur1.getString(vaccine_given_cur1.getColumnIndex("schedule_id"));
                            String strDoseNo = vaccine_given_cur1.getString(vaccine_given_cur1.getColumnIndex("Dose_No"));
                            Cursor schedule_Cur_Checking = mDbHelper_offline.fetchAllScheduleBySchID(given_schedule_id, true);
                            if (schedule_Cur_Checking != null) {
                                if (schedule_Cur_Checking.getCount() != 0) {
                                    schedule_Cur_Checking.moveToFirst();
                                    String vaccine_id_current = schedule_Cur_Checking.getString(schedule_Cur_Checking.getColumnIndex("vaccine_id"));
                                    Cursor cur_vac_current = mDbHelper_offline.fetchVaccineByVacID(vaccine_id_current, true);
                                    if (cur_vac_current != null) {
                                        if (cur_vac_current.getCount() != 0) {
                                            cur_vac_current.moveToFirst();
                                            String vaccine_name_current = cur_vac_current.getString(cur_vac_current.getColumnIndex("vaccine_name"));
                                            //Online Find Vaccine with same name
                                            Cursor cur_vac_online = mDbHelper_online.fetchVaccineByVacName(vaccine_name_current, true);
                                            if (cur_vac_online != null) {
                                                if (cur_vac_online.getCount() != 0) {
                                                    cur_vac_online.moveToFirst();
                                                    String vaccine_id_online = cur_vac_online.getString(cur_vac_online.getColumnIndex("vaccine_id"));
                                                    Cursor schedule_Cur_Online = mDbHelper_online.fetchScheduleByVacDose(vaccine_id_online, strDoseNo, true);
                                                    if (schedule_Cur_Online != null) {
                                                        if (schedule_Cur_Online.getCount() != 0) {
                                                            String sch_id_online = schedule_Cur_Online.getString(schedule_Cur_Online.getColumnIndex("schedule_id"));
                                                            // The given row keeps its id; only its schedule id
                                                            // is replaced by the online one.
                                                            mDbHelper_offline.updateVaccineGivenSchID(vaccine_given_id, sch_id_online, true);
                                                        } else {
                                                            // No online schedule for this vaccine and dose, so
                                                            // the given record is removed rather than uploaded
                                                            // against an offline schedule.
                                                            mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                                        }
                                                    } else {
                                                        mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                                    }
                                                }
                                            } else {
                                                mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                            }

                                        } else {
                                            mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                        }
                                    } else {
                                        mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                    }
                                } else {
                                    mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                                }
                            } else {
                                mDbHelper_offline.deleteVaccineGivenByGivenID(vaccine_given_id, true);
                            }
                            schedule_Cur_Checking.close();
                            vaccine_given_cur1.moveToNext();
                        }
                    }
                    vaccine_given_cur1.close();


                    // Skip records get the same remapping as given records, read after those have
                    // been rewritten.
                    Cursor  skip_vaccine_cur1 = mDbHelper_offline.fetchSkipVaccineByChildID(childid);
                    if (skip_vaccine_cur1 != null) {
                        skip_vaccine_cur1.moveToFirst();
                        for (int j = 0; j < skip_vaccine_cur1.getCount(); j++) {
                            String skip_vaccine_id = skip_vaccine_cur1.getString(skip_vaccine_cur1.getColumnIndex("skipid"));
                            String skip_schedule_id = skip_vaccine_cur1.getString(skip_vaccine_cur1.getColumnIndex("schedule_id"));
                            String strDoseNo = skip_vaccine_cur1.getString(skip_vaccine_cur1.getColumnIndex("Dose_No"));


                            Cursor schedule_Cur_Checking = mDbHelper_offline.fetchAllScheduleBySchID(skip_schedule_id, true);
                            if (schedule_Cur_Checking != null) {
                                if (schedule_Cur_Checking.getCount() != 0) {
                                    schedule_Cur_Checking.moveToFirst();
                                    String vaccine_id_current = schedule_Cur_Checking.getString(schedule_Cur_Checking.getColumnIndex("vaccine_id"));

                                    Cursor cur_vac_current = mDbHelper_offline.fetchVaccineByVacID(vaccine_id_current, true);
                                    if (cur_vac_current != null) {
                                        if (cur_vac_current.getCount() != 0) {
                                            cur_vac_current.moveToFirst();
                                            String vaccine_name_current = cur_vac_current.getString(cur_vac_current.getColumnIndex("vaccine_name"));
                                            //Online Find Vaccine with same name
                                            Cursor cur_vac_online = mDbHelper_online.fetchVaccineByVacName(vaccine_name_current, true);
                                            if (cur_vac_online != null) {
                                                if (cur_vac_online.getCount() != 0) {
                                                    cur_vac_online.moveToFirst();
                                                    String vaccine_id_online = cur_vac_online.getString(cur_vac_online.getColumnIndex("vaccine_id"));
                                                    Cursor schedule_Cur_Online = mDbHelper_online.fetchScheduleByVacDose(vaccine_id_online, strDoseNo, true);
                                                    if (schedule_Cur_Online != null) {
                                                        if (schedule_Cur_Online.getCount() != 0) {
                                                            String sch_id_online = schedule_Cur_Online.getString(schedule_Cur_Online.getColumnIndex("schedule_id"));
                                                            // Skip rows carry their own vaccine id, which is
                                                            // also sent in skip_vaccine_id_list, so both vaccine
                                                            // id and schedule id are replaced here.
                                                            mDbHelper_offline.updateVaccineSkipSchIDVacID(skip_vaccine_id, vaccine_id_online, sch_id_online, true);
                                                        } else {
                                                            mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                                        }
                                                    } else {
                                                        mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                                    }
                                                }
                                            } else {
                                                mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                            }

                                        } else {
                                            mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                        }
                                    } else {
                                        mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                    }
                                } else {
                                    mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                                }
                            } else {
                                mDbHelper_offline.deleteSkipVaccinesBySkipID(skip_vaccine_id, true);
                            }
                            skip_vaccine_cur1.moveToNext();
                        }
                    }
                    skip_vaccine_cur1.close();
                }



                // Date Pick

                Date date1 = null;
                // This parser reads the "dd MMM, yyyy" text that ConvertReverseDate produces. The
                // US locale keeps English month names whatever the device language.
                Locale usLocale = new Locale("en", "US");
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", usLocale);
                try {
                    // date1 is shared by every parse in this child's loop. When a parse fails,
                    // ConvertDate receives the date from the last successful parse, and it falls
                    // back to the current time only while date1 is still null.
                    date1 =sdf.parse(dob) ;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Round trip example: "2018-03-05 14:30:00" becomes "05 Mar, 2018", then
                // "2018-03-05T00:00:00". The time of day is always reset to midnight.
                dob = ConvertDate(date1);


                // Registration time, in the same 'T' form as the other dates.
                String currentDateTimeString = ConvertDate(Calendar.getInstance().getTime());
                String dateAdd = currentDateTimeString;



                byte[] image = c1.getBlob(c1.getColumnIndex("image_data"));
                Bitmap bitmap=null;
                // Decoding doubles as a check. Only a blob that yields a bitmap is uploaded after
                // registration and stored with the new local child. Otherwise the child is sent as
                // "noimage" and stored with no image.
                if (image != null) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A 16 KB scratch buffer for the decoder, reused within this decode.
                    options.inTempStorage = new byte[16 * 1024];
                    options.inPurgeable = true;

                    float mass = 0;
                    if (mass > 4.0) {
                        options.inSampleSize = 4;
                    } else if (mass > 3.0) {
                        options.inSampleSize = 2;
                    }
                    bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
                }

                // Sent to the server: empty when a picture will be uploaded after registration,
                // "noimage" when there is none.
                String childimage = "";
                if (bitmap != null) {
                    childimage="";
                }
                else
                {
                    childimage = "noimage";
                }

                // Each list is one '#'-joined string per column, one entry per row, and the lists
                // of one table line up by position. For two given rows, given_schedule_id_list
                // "12#15" pairs with given_Dose_No_list "1#2". A table with no rows leaves its
                // lists "", and a value holding '#' would split into two entries.
                String opted_vac_cat_id_list="",opted_vaccine_id_list="",
                        given_schedule_id_list="",given_from_table_list="",given_date_list="",given_Dose_No_list="",given_brand_id_list="",given_stock_id_list="",given_batch_number_list="",given_expiry_date_list="",given_body_site_list="",given_vac_route_list="",given_notes_list="",
                        reminder_vacid_list="",reminder_schid_list="",reminder_schtype_list="",reminder_status_list="",reminder_date_list="",reminder_dose_no_list="",reminder_number_list="",reminder_subdate_list="";
                // Skip notes are sent but not logged below.
                String skip_schedule_id_list="",skip_vaccine_id_list ="",skip_from_table_list="",skip_Dose_No_list="",skipdate_list="",skip_notes_list="";

                // Given List
                Cursor vaccine_given = mDbHelper_offline.fetchVaccineGivenByChildID(childid);
                if (vaccine_given != null) {

                    vaccine_given.moveToFirst();
                    for (int j = 0; j < vaccine_given.getCount(); j++) {
                        // The first row is assigned without a separator, so no list starts with
                        // '#'.
                        if (j == 0) {
                            given_schedule_id_list = vaccine_given.getString(vaccine_given.getColumnIndex("schedule_id"));
                            given_from_table_list = vaccine_given.getString(vaccine_given.getColumnIndex("from_table"));
                            given_batch_number_list = vaccine_given.getString(vaccine_given.getColumnIndex("batch_number"));
                            given_body_site_list = vaccine_given.getString(vaccine_given.getColumnIndex("body_site"));
                            given_vac_route_list = vaccine_given.getString(vaccine_given.getColumnIndex("vac_route"));
                            given_notes_list = vaccine_given.getString(vaccine_given.getColumnIndex("given_notes"));


                            String strGivenDate = vaccine_given.getString(vaccine_given.getColumnIndex("given_date"));
                            // Stored dates go through the same round trip as dob, so every date
                            // sent is "yyyy-MM-dd'T'00:00:00".
                            strGivenDate = ConvertReverseDate(strGivenDate);
                            try {
                                date1 =sdf.parse(strGivenDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            given_date_list = ConvertDate(date1);


                            String strExpiryDate = vaccine_given.getString(vaccine_given.getColumnIndex("expiry_date"));
                            strExpiryDate = ConvertReverseDate(strExpiryDate);
                            try {
                                date1 =sdf.parse(strExpiryDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            given_expiry_date_list = ConvertDate(date1);


                            // Dose numbers are sent as stored, with no conversion.
                            given_Dose_No_list = vaccine_given.getString(vaccine_given.getColumnIndex("Dose_No"));
                            given_brand_id_list = vaccine_given.getString(vaccine_given.getColumnIndex("brand_id"));
                            given_stock_id_list = vaccine_given.getString(vaccine_given.getColumnIndex("stock_id"));
                        } else {
                            // Later rows append "#" plus the value, in the same cursor order for
                            // every column of this table.
                            given_schedule_id_list = given_schedule_id_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("schedule_id"));
                            given_from_table_list = given_from_table_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("from_table"));
                            given_batch_number_list = given_batch_number_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("batch_number"));
                            given_body_site_list = given_body_site_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("body_site"));
                            given_vac_route_list = given_vac_route_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("vac_route"));
                            given_notes_list = given_notes_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("given_notes"));


                            String strGivenDate = vaccine_given.getString(vaccine_given.getColumnIndex("given_date"));
                            strGivenDate = ConvertReverseDate(strGivenDate);
                            try {
                                date1 =sdf.parse(strGivenDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strGivenDate = ConvertDate(date1);


                            String strExpiryDate = vaccine_given.getString(vaccine_given.getColumnIndex("expiry_date"));
                            strExpiryDate = ConvertReverseDate(strExpiryDate);
                            try {
                                date1 =sdf.parse(strExpiryDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strExpiryDate = ConvertDate(date1);


                            // Given and expiry dates are joined only after both conversions, so
                            // the two lists stay the same length as the other given lists.
                            given_date_list = given_date_list + "#" + strGivenDate;
                            given_expiry_date_list = given_expiry_date_list + "#" + strExpiryDate;
                            given_Dose_No_list = given_Dose_No_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("Dose_No"));
                            given_brand_id_list = given_brand_id_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("brand_id"));
                            given_stock_id_list = given_stock_id_list + "#" + vaccine_given.getString(vaccine_given.getColumnIndex("stock_id"));
                        }
                        vaccine_given.moveToNext();
                    }
                }
                vaccine_given.close();


                // Optional List

                Cursor vaccopted = mDbHelper_offline.fetchVaccineOptedByOptedID(childid);
                if (vaccopted != null) {
                    vaccopted.moveToFirst();
                    for (int j = 0; j < vaccopted.getCount(); j++) {
                        if (j == 0) {
                            // Category and vaccine ids are joined in step: entry k of each list
                            // belongs to the same opted row.
                            opted_vac_cat_id_list = vaccopted.getString(vaccopted.getColumnIndex("catid"));
                            opted_vaccine_id_list = vaccopted.getString(vaccopted.getColumnIndex("vaccine_id"));
                        } else {
                            opted_vac_cat_id_list = opted_vac_cat_id_list + "#" + vaccopted.getString(vaccopted.getColumnIndex("catid"));
                            opted_vaccine_id_list = opted_vaccine_id_list + "#" + vaccopted.getString(vaccopted.getColumnIndex("vaccine_id"));
                        }
                        vaccopted.moveToNext();
                    }
                }
                vaccopted.close();


                // Reminder Changes List
                Cursor vaccine_reminder_changes = mDbHelper_offline.fetchVaccineReminderChangesByChildID(childid);
                if (vaccine_reminder_changes != null) {
                    vaccine_reminder_changes.moveToFirst();
                    for (int j = 0; j < vaccine_reminder_changes.getCount(); j++) {
                        if (j == 0) {
                            // Reminder changes carry vaccine, schedule, type, dose, number and
                            // status, each joined in the same order as the two date lists below.
                            reminder_vacid_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("vacid"));
                            reminder_schid_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schid"));
                            reminder_schtype_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schtype"));
                            reminder_dose_no_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("dose_no"));
                            reminder_number_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_number"));
                            reminder_status_list = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("status"));


                            String strReminderDate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_date"));
                            strReminderDate = ConvertReverseDate(strReminderDate);
                            try {
                                date1 =sdf.parse(strReminderDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            reminder_date_list = ConvertDate(date1);


                            String strReminderSubdate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("subdate"));
                            strReminderSubdate = ConvertReverseDate(strReminderSubdate);
                            try {
                                date1 =sdf.parse(strReminderSubdate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            reminder_subdate_list = ConvertDate(date1);

                        } else {
                            reminder_vacid_list = reminder_vacid_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("vacid"));
                            reminder_schid_list = reminder_schid_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schid"));
                            reminder_schtype_list = reminder_schtype_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("schtype"));
                            reminder_dose_no_list = reminder_dose_no_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("dose_no"));
                            reminder_number_list = reminder_number_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_number"));
                            reminder_status_list = reminder_status_list + "#" + vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("status"));


                            String strReminderDate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("reminder_date"));
                            strReminderDate = ConvertReverseDate(strReminderDate);
                            try {
                                date1 =sdf.parse(strReminderDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strReminderDate = ConvertDate(date1);


                            String strReminderSubdate = vaccine_reminder_changes.getString(vaccine_reminder_changes.getColumnIndex("subdate"));
                            strReminderSubdate = ConvertReverseDate(strReminderSubdate);
                            try {
                                date1 =sdf.parse(strReminderSubdate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strReminderSubdate = ConvertDate(date1);



                            // Both reminder dates are appended together, keeping them aligned with
                            // the other reminder lists.
                            reminder_date_list = reminder_date_list + "#" + strReminderDate;
                            reminder_subdate_list = reminder_subdate_list + "#" + strReminderSubdate;
                        }
                        vaccine_reminder_changes.moveToNext();
                    }
                }
                vaccine_reminder_changes.close();


                // Skip List
                Cursor skip_vaccine = mDbHelper_offline.fetchSkipVaccineByChildID(childid);
                if (skip_vaccine != null) {
                    skip_vaccine.moveToFirst();
                    for (int j = 0; j < skip_vaccine.getCount(); j++) {
                        if (j == 0) {
                            // Skip rows send their own vaccine id alongside the schedule id,
                            // unlike given rows.
                            skip_schedule_id_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("schedule_id"));
                            skip_vaccine_id_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("vaccine_id"));
                            skip_from_table_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("from_table"));
                            skip_Dose_No_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("Dose_No"));
                            skip_notes_list = skip_vaccine.getString(skip_vaccine.getColumnIndex("skip_notes"));

                            String strSkipDate = skip_vaccine.getString(skip_vaccine.getColumnIndex("skipdate"));
                            strSkipDate = ConvertReverseDate(strSkipDate);
                            try {
                                date1 =sdf.parse(strSkipDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            skipdate_list = ConvertDate(date1);


                        } else {
                            skip_schedule_id_list = skip_schedule_id_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("schedule_id"));
                            skip_vaccine_id_list = skip_vaccine_id_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("vaccine_id"));
                            skip_from_table_list = skip_from_table_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("from_table"));
                            skip_Dose_No_list = skip_Dose_No_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("Dose_No"));
                            skip_notes_list = skip_notes_list + "#" + skip_vaccine.getString(skip_vaccine.getColumnIndex("skip_notes"));

                            String strSkipDate = skip_vaccine.getString(skip_vaccine.getColumnIndex("skipdate"));
                            strSkipDate = ConvertReverseDate(strSkipDate);
                            try {
                                date1 =sdf.parse(strSkipDate) ;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            strSkipDate = ConvertDate(date1);

                            // The skip date list stays aligned with the other skip lists because
                            // it is appended in the same iteration.
                            skipdate_list = skipdate_list + "#" + strSkipDate;
                        }
                        skip_vaccine.moveToNext();
                    }
                }
                skip_vaccine.close();


                // A new four-digit PIN per child, sent to the server and stored with the new local
                // child.
                String verifyPIN=generatePIN();
                Log.d("childname",childname);
                Log.d("dob",dob);
                Log.d("sex",sex);
                Log.d("email",email);
                Log.d("mobile",mobile);
                Log.d("referdoctor",refering_doctor);
                Log.d("doc_email",doctor_email);
                Log.d("Profile_Email",strEmail);
                Log.d("dateAdded",dateAdd);
                Log.d("country",country);
                Log.d("childimage",childimage);
                Log.d("countrycode",countrycode);
                Log.d("schyear",schyear);
                Log.d("stateid",stateid);

                Log.d("opted_vac_cat_id_list",opted_vac_cat_id_list);
                Log.d("opted_vaccine_id_list",opted_vaccine_id_list);
                Log.d("given_schedule_id_list",given_schedule_id_list);
                Log.d("given_from_table_list",given_from_table_list);
                Log.d("given_date_list",given_date_list);
                Log.d("given_Dose_No_list",given_Dose_No_list);
                Log.d("given_brand_id_list",given_brand_id_list);
                Log.d("given_stock_id_list",given_stock_id_list);
                Log.d("reminder_vacid_list",reminder_vacid_list);
                Log.d("reminder_schid_list",reminder_schid_list);
                Log.d("reminder_schtype_list",reminder_schtype_list);
                Log.d("reminder_dose_no_list",reminder_dose_no_list);
                Log.d("reminder_number_list",reminder_number_list);
                Log.d("reminder_date_list",reminder_date_list);
                Log.d("reminder_subdate_list",reminder_subdate_list);
                Log.d("reminder_status_list",reminder_status_list);
                Log.d("skip_schedule_id_list",skip_schedule_id_list);
                Log.d("skip_vaccine_id_list",skip_vaccine_id_list);
                Log.d("skip_from_table_list",skip_from_table_list);
                Log.d("skip_Dose_No_list",skip_Dose_No_list);
                Log.d("skipdate_list",skipdate_list);




                VacReminderService vwService = new VacReminderService();
                // Arguments are positional strings, so the lists of one table must stay together
                // and in this order. The method name passed first matches the "...Result" element
                // read from the response below, so the two change together.
                String strResponse = vwService.RegisterChildSmart("RegisterChildSmartSep2018","-1",childname,dob,sex,"",email,mobile, refering_doctor,doctor_email,strEmail,dateAdd, country, "1",
                        childimage,verifyPIN, "0", countrycode, "0", "0", schyear, stateid,opted_vac_cat_id_list,opted_vaccine_id_list,given_schedule_id_list,given_from_table_list,given_date_list,given_Dose_No_list,given_brand_id_list,given_stock_id_list,
                        reminder_vacid_list,reminder_schid_list,reminder_schtype_list,reminder_dose_no_list,reminder_number_list,reminder_date_list,reminder_subdate_list,reminder_status_list,
                        skip_schedule_id_list,skip_vaccine_id_list,skip_from_table_list,skip_Dose_No_list,skipdate_list,skip_notes_list,given_batch_number_list,given_expiry_date_list,given_body_site_list,given_vac_route_list,given_notes_list,strCustomSchedule);



                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(strResponse);
                Log.d("response", strResponse);
                //Create array of registered child info
                Element chInfoList = (Element) doc.getElementsByTagName("RegisterChildSmartSep2018Result").item(0);
                String strchildid= parser.getValue(chInfoList, "childid");
                String uemail= parser.getValue(chInfoList, "userid");
                String useraddress = parser.getValue(chInfoList, "uaddress");

                // "0" and "-1" mean the server did not register the child. Such a child is left
                // out of lst_child_name, so its offline rows are not deleted.
                if(!strchildid.equals("0") && !strchildid.equals("-1"))
                {
                    // Store in Local DB
                    final Vac_ReminderDBAdapter mdbHelper = new Vac_ReminderDBAdapter(this);
                    mdbHelper.Open(false);


                    String imageName="";
                    if (bitmap!=null)
                    {
                        // The image name uses the server child id, which is why the upload can
                        // only happen after registration.
                        imageName = "ProfileChild_" + strchildid + ".png";
                        ByteArrayInputStream bArrayInputStream = new ByteArrayInputStream(image);
                        String urlServer = "https://www.clinic-portal.example/android_apps/Vaccine_Reminder/UploadImage.aspx";
                        String photoName = "Child Photo of " + childname;
                        HttpFileUpload hfu = new HttpFileUpload(urlServer, imageName, photoName);
                        hfu.Send_Now(bArrayInputStream);
                    }



                    if (bitmap!=null)
                    {
                        // The local copy uses the server child id, user and address from the
                        // response, not the offline values. The image blob is stored only when it
                        // decoded.
                        mdbHelper.insertChildren(strchildid, childname.toString().trim(), dob, sex, useraddress, email, mobile.trim(), refering_doctor, doctor_email, uemail, dateAdd, country, "1", imageName, verifyPIN, "0", countrycode, "0", "0", "0", "0", schyear, stateid,null,null,"0", "0", "0","0","","0","0",image,strCustomSchedule);
                    }
                    else
                    {
                        mdbHelper.insertChildren(strchildid, childname.toString().trim(), dob, sex, useraddress, email, mobile.trim(), refering_doctor, doctor_email, uemail, dateAdd, country, "1", imageName, verifyPIN, "0", countrycode, "0", "0", "0", "0", schyear, stateid,null,null,"0", "0", "0","0","","0","0",null,strCustomSchedule);
                    }


                    Date currentDate = Calendar.getInstance().getTime();
                    // Parses the 'T' form of dob back into a Date for schedule generation.
                    Date d1 =  ConvertToDate(dob);

                    // Insert or Update Vaccines
                    final Date finalD1 = d1;
                    final String strSex = sex;


                    // Records the server created for this child, each keyed by a server id. They
                    // are stored below in the order opted, given, reminder, skip.
                    NodeList strchildrecod11 = doc.getElementsByTagName("skipupdate");


                    NodeList strchildrecod22 = doc.getElementsByTagName("opt");
                    NodeList strchildrecod33 = doc.getElementsByTagName("giveupdate");
                    NodeList strchildrecod44 = doc.getElementsByTagName("Reminder");

                    Log.d("skip_count",String.valueOf(strchildrecod11.getLength()));
                    Log.d("opt_count",String.valueOf(strchildrecod22.getLength()));
                    Log.d("give_count",String.valueOf(strchildrecod33.getLength()));
                    Log.d("rem_count",String.valueOf(strchildrecod44.getLength()));


                    // Each record below is upserted by its server id: updated if a row with that
                    // id exists, inserted otherwise. Repeating the same response does not
                    // duplicate rows.
                    for (int temp = 0; temp < strchildrecod22.getLength(); temp++) {
                        Element e = (Element) strchildrecod22.item(temp);
                        String opt_id = parser.getValue(e, "vaccine_opted_id");
                        String opt_cat_id = parser.getValue(e, "vaccine_cat_id");
                        String opt_vac_id = parser.getValue(e, "vaccine_id");
                        String opt_child_id = parser.getValue(e, "opted_child_id");

                        Cursor cur = mdbHelper.fetchVaccineOptedsBYOptedID(opt_id, mdbHelper.fetchChildrenCustom(opt_child_id));
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateVaccineOpted(opt_id,opt_child_id,opt_cat_id,opt_vac_id);
                        }
                        else
                        {
                            mdbHelper.insertVaccineOpted(opt_id, opt_child_id, opt_cat_id,opt_vac_id);
                        }
                        cur.close();
                    }


                    for (int temp = 0; temp < strchildrecod33.getLength(); temp++) {
                        Element e = (Element) strchildrecod33.item(temp);
                        String given_id = parser.getValue(e, "vaccine_given_id");
                        String given_schedule_id = parser.getValue(e, "given_schedule_id");
                        String given_child_id = parser.getValue(e, "given_child_id");
                        String from_table = parser.getValue(e, "from_table");
                        String given_date = parser.getValue(e, "given_date");
                        String given_Dose_No = parser.getValue(e, "given_Dose_No");
                        String brand_id = parser.getValue(e, "brand_id");
                        String stock_id = parser.getValue(e, "stock_id");
                        String batch_number = parser.getValue(e, "batch_number");
                        String expiry_date = parser.getValue(e, "expiry_date");
                        String body_site = parser.getValue(e, "body_site");
                        String vac_route = parser.getValue(e, "vac_route");
                        String given_notes = parser.getValue(e, "given_notes");

                        Cursor cur = mdbHelper.fetchAllVaccineGivensByGivenID(given_id, mdbHelper.fetchChildrenCustom(given_child_id));
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateVaccineGiven(given_id, given_schedule_id, given_child_id, from_table, given_date, given_Dose_No, brand_id,
                                    stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                        }
                        else
                        {
                            mdbHelper.insertVaccineGiven(given_id, given_schedule_id, given_child_id, from_table, given_date, given_Dose_No, brand_id,
                                    stock_id, batch_number, expiry_date, body_site, vac_route, given_notes);
                        }
                        cur.close();
                    }


                    for (int temp = 0; temp < strchildrecod44.getLength(); temp++) {
                        Element e = (Element) strchildrecod44.item(temp);
                        String reminder_chngid = parser.getValue(e, "vacreminder_chngid");
                        String user_id = parser.getValue(e, "userid");
                        String change_child_id = parser.getValue(e, "change_child_id");
                        String vacid = parser.getValue(e, "vacid");
                        String schid = parser.getValue(e, "schid");
                        String schtype = parser.getValue(e, "schtype");
                        String dose_no = parser.getValue(e, "dose_no");
                        String reminder_number = parser.getValue(e, "reminder_number");
                        String reminder_date = parser.getValue(e, "reminder_date");
                        String subdate = parser.getValue(e, "subdate");
                        String status = parser.getValue(e, "status");

                        // Reminder changes are looked up by change id alone, without the child's
                        // custom flag.
                        Cursor cur = mdbHelper.fetchVaccineReminderChanges(reminder_chngid);
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateVacReminderChanges(reminder_chngid, user_id, change_child_id, vacid, schid, schtype, dose_no,
                                    reminder_number, reminder_date, subdate, status);
                        }
                        else
                        {
                            mdbHelper.insertVacReminderChanges(reminder_chngid, user_id, change_child_id, vacid, schid, schtype, dose_no,
                                    reminder_number, reminder_date, subdate, status);
                        }
                        cur.close();
                    }

                    // Skip records are stored last, after given and reminder records.
                    for (int temp = 0; temp < strchildrecod11.getLength(); temp++) {
                        Element e = (Element) strchildrecod11.item(temp);
                        String skipid = parser.getValue(e, "skipid");
                        String skip_schedule_id =parser.getValue(e, "skip_schedule_id");
                        String skip_vaccine_id = parser.getValue(e, "skip_vaccine_id");
                        String skip_child_id = parser.getValue(e, "skip_child_id");
                        String skip_from_table = parser.getValue(e, "skip_from_table");
                        String skip_Dose_No =parser.getValue(e, "skip_Dose_No");
                        String skip_date = parser.getValue(e, "skipdate");
                        String skip_notes = parser.getValue(e, "skip_notes");

                        Cursor cur = mdbHelper.fetchSkipVaccineBySkipID(skipid, mdbHelper.fetchChildrenCustom(skip_child_id));
                        if (cur.getCount() != 0 ) {
                            // update vaccines
                            mdbHelper.updateSkip_Vaccine(skipid,skip_schedule_id,skip_vaccine_id,skip_child_id,skip_from_table,skip_Dose_No,skip_date,skip_notes);
                        }
                        else
                        {
                            mdbHelper.insertSkip_Vaccine(skipid,skip_schedule_id,skip_vaccine_id,skip_child_id,skip_from_table,skip_Dose_No,skip_date,skip_notes);
                        }
                        cur.close();
                    }

                    //Update Schedule Using Thread in Background

                    Thread td2 = new Thread(new Runnable() {
                        public void run() {
                            Log.d("update_schedule", "Strat 1");

                            GenerateSchedules genSch = new GenerateSchedules(ChangeSyncMode.this);
                            // List Wise
                            GetChildSchedule childRec = genSch.VaccineWiseSchedule(strchildid, country, strSex, schyear, finalD1, stateid,false);
                            byte[] vaccSchedule = genSch.ConvertListWiseToJSON(childRec.groupitems);
                            // Date Wise
                            byte[] vaccScheduleDateWise;
                            vaccScheduleDateWise = genSch.ConvertDateWiseToJSON(childRec.doseitems);
                            // Dose Count
                            DoseCount dosecnt;
                            dosecnt = childRec.dosecnt;
                            // Dose Item Table
                            genSch.UpdateDoseItemTable(strchildid, childname, childRec.doseitems, String.valueOf(false));

                            Log.d("update_schedule", "Strat 2");

                            // Children Schedule
                            mdbHelper.updateChildrenListSchedule(strchildid, vaccSchedule);
                            // Dates Schedule
                            mdbHelper.updateChildrenDoseSchedule(strchildid, vaccScheduleDateWise);
                            // Dose Count
                            mdbHelper.updateChildrenDoseCount(strchildid, String.valueOf(dosecnt.RedCount), String.valueOf(dosecnt.OrangeCount), String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));

                            Log.d("update_schedule", "Strat 3");
                        }
                    });
                    td2.start();
                    // Update Schedule End
                    lst_child_name.add(childid);
                }
                // Logs cursor position, row count, loop index and column count for this child.
                Log.d("all_child_cnt",c1.getPosition()+""+c1.getCount()+"::"+m+"::"+c1.getColumnCount());
                // Advanced at the end of every iteration, whether or not registration succeeded,
                // so position always matches m.
                c1.moveToNext();

            }
            // Posted after the loop, so it follows every per-child update in the handler's queue.
            progressBarHandler.post(new Runnable() {
                public void run() {
                    progressBar.setMessage("Finalizing the process...");
                    progressBar.setProgress(100);

                }
            });
            // Runs only after all children are processed and removes offline data by the old local
            // child ids. Child records go first, then the child row, then its dose items and its
            // notifications saved under mode "off".
            for (int m = 0; m < lst_child_name.size(); m++) {
                mDbHelper_offline.deleteSkipVaccinesByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteVaccineReminder_ChangesByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteVaccineGivenByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteVaccineOptedByChildID(lst_child_name.get(m));
                mDbHelper_offline.deleteChildrenByChildID(lst_child_name.get(m));


                DoseItemDBAdapter cl1 = new DoseItemDBAdapter(ChangeSyncMode.this);
                cl1.Open();
                cl1.deleteDoseItemByChildID(lst_child_name.get(m), "true");
                cl1.close();



                App_SettingsDBAdapter AppSettingHelp = new App_SettingsDBAdapter(ChangeSyncMode.this);
                AppSettingHelp.Open();
                AppSettingHelp.deleteNotifysByChildIDWithDBMode(lst_child_name.get(m), "off");
                AppSettingHelp.close();
            }



        }
        // Closes the children cursor after cleanup, since nothing reads it past the loop.
        c1.close();
    }

    /**
     * The home arrow behaves like back. False is returned even when the item was handled.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * nextInt(9000) gives 0..8999; adding 1000 gives 1000..9999, so the PIN always has four
     * digits.
     */
    public String generatePIN() {
        int randomPin = new SecureRandom().nextInt(9000)+1000;
        String PIN = String.valueOf(randomPin);
        return PIN;
    }



    /**
     * Formats as "yyyy-MM-dd'T'HH:mm:ss" in the US locale; a null date formats the current time
     * instead. Example: 5 March 2018 14:30 becomes "2018-03-05T14:30:00".
     */
    private String ConvertDate(Date d)
    {
        Date dr = Calendar.getInstance().getTime();
        Locale usLocale = new Locale("en", "US");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", usLocale);
        String Receipt_Date = "";
        if(d!=null)
            Receipt_Date = sdf.format(d);
        else
            Receipt_Date = sdf.format(dr);
        Receipt_Date=Receipt_Date.trim();
        // The space becomes 'T' to give the form used in every value sent to the server.
        Receipt_Date=Receipt_Date.replace(' ', 'T');
        return Receipt_Date;

    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss", with a space or a 'T', into "dd MMM, yyyy" with English month
     * names. Example: "2018-03-05T14:30:00" becomes "05 Mar, 2018". Input must be in that form for
     * the parse to succeed.
     */
    private String ConvertReverseDate(String d)
    {
        Locale usLocale = new Locale("en", "US");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy", usLocale);

        String Receipt_Date = "";
        Date dd=null;
        Receipt_Date=d;
        Receipt_Date=Receipt_Date.trim();
        // Accepts both the stored space form and the server 'T' form.
        Receipt_Date=Receipt_Date.replace('T', ' ');
        try {
            dd =sdf.parse(Receipt_Date) ;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Receipt_Date = sdf2.format(dd);
        return Receipt_Date;

    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" with a space or a 'T'. When parsing fails the exception is
     * logged and null is returned.
     */
    private Date ConvertToDate(String d)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        String Receipt_Date = "";
        Date dd=null;
        Receipt_Date=d;
        Receipt_Date=Receipt_Date.trim();
        Receipt_Date=Receipt_Date.replace('T', ' ');
        try {
            dd =sdf.parse(Receipt_Date) ;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dd;

    }





    /**
     * True whenever an active network exists; it does not check that the network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * commit writes synchronously, so the value is on disk when this returns.
     */
    private void savePreferencesmodeselect(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString(key, value);
        Ed.commit();
    }


    /**
     * Returns "0" when the key has never been saved.
     */
    private String loadSavedPreferencesmodeselect(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String name = sharedPreferences.getString(key, "0");
        return name;
    }

}
