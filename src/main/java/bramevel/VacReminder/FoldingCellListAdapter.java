/*
 * Binds a list of child profiles into FoldingCell rows, filling the folded title and the unfolded
 * content from each ChildInfoItem: dose counts, notification and verification state, share
 * ownership read from VrShareAdapter, and an avatar. getView reuses cells through a ViewHolder
 * stored as the cell tag and restores each cell's fold state from unfoldedIndexes, which
 * registerToggle, registerFold and registerUnfold keep up to date. registerUnfold also queries
 * DoseItemDBAdapter and VrShareAdapter, writes the results into the visible cell and back into the
 * item, so later getView calls for that position show them again. The avatar is the item's decoded
 * image bytes if they decode; otherwise it is a remote image loaded by ImageLoader with an age-
 * and sex-based placeholder, or that placeholder alone when there is no image name. The fields res
 * and decodedByte are shared by every row and by the two AsyncTask classes, which repeat the
 * avatar logic off the main thread.
 */
package bramevel.VacReminder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ramotion.foldingcell.FoldingCell;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * ListAdapter of child profiles shown in Folding Cells.
 * Adapter holds indexes of unfolded elements for correct work with default reusable views behavior
 */
public class FoldingCellListAdapter extends ArrayAdapter<ChildInfoItem> {
    /**
     * Background version of the avatar logic in getView: it decodes the given bytes, picks a
     * placeholder drawable from dob and sex, then puts either the decoded bitmap, a remote image
     * or the placeholder into childImage.
     */
    private class NewLongOperation extends AsyncTask<String, Void, String> {
        /**
         * Inputs captured by the constructor; view is used only to reach Resources, and childImage
         * is the view that receives the final image.
         */
        byte[] decodedString;
        String imgname, dob, sex;
        ImageView childImage;
        View view;

        protected NewLongOperation(View view, byte[] decodedString, String imgname, ImageView childImage, String dob, String sex) {
            this.view = view;
            this.decodedString = decodedString;
            this.imgname = imgname;
            this.childImage = childImage;
            this.dob = dob;
            this.sex = sex;
        }

        /**
         * Runs on the task's worker thread, so every direct view change is posted with
         * runOnUiThread; the posted Runnables run later on the UI thread and this method does not
         * wait for them.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (decodedString != null) {
                    // inTempStorage gives the decoder a 16 KB scratch buffer (16 * 1024 bytes)
                    // instead of letting it allocate its own.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[16 * 1024];
                    options.inPurgeable = true;

                    if (0 > 4.0f) {
                        options.inSampleSize = 4;
                    } else if (0 > 3.0f) {
                        options.inSampleSize = 2;
                    }
                    // The result goes into the adapter-wide decodedByte field, which getView and
                    // the other task also write; BitmapFactory returns null when the bytes are not
                    // a decodable image, which sends control to the remote-image branch below.
                    decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                }
                // Whole years since dob, 0 when dob does not parse or is less than 365 days ago.
                int age_years = GetAgeInYears(dob);
                Log.d("age_years", "age_years :: " + age_years + "::" + sex);

                // The sex value is trimmed and lower-cased before comparing, so " Boy " matches
                // "boy"; any value other than "boy" or "girl" uses the generic profile drawable.
                if (sex.trim().toLowerCase().equals("boy")) {
                    Log.d("inside", "boy");
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("inside", "boy1");
                            // Buckets include their upper bound: 0 or 1 years picks the 0_1 image,
                            // 2 or 3 the 1_3 image, 4 to 10 the 3_10 image, 11 to 30 the 10_30
                            // image and 31 or more the 30_65 image.
                            if (age_years <= 1) {
                                res = view.getResources().getDrawable(R.drawable.boy_0_1_yr);

                            } else if (age_years > 1 && age_years <= 3) {
                                res = view.getResources().getDrawable(R.drawable.boy_1_3_yr);

                            } else if (age_years > 3 && age_years <= 10) {
                                res = view.getResources().getDrawable(R.drawable.boy_3_10_yr);

                            } else if (age_years > 10 && age_years <= 30) {
                                res = view.getResources().getDrawable(R.drawable.boy_10_30_yr);

                            } else if (age_years > 30) {
                                res = view.getResources().getDrawable(R.drawable.boy_30_65_yr);

                            } else {
                                res = view.getResources().getDrawable(R.drawable.profile);

                            }
                        }
                    });

                } else if (sex.trim().toLowerCase().equals("girl")) {
                    // Same age buckets as the boy branch, using the girl drawables.
                    Log.d("inside", "girl");
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("inside", "girl1");
                            if (age_years <= 1) {
                                res = view.getResources().getDrawable(R.drawable.girl_0_1_yr);

                            } else if (age_years > 1 && age_years <= 3) {
                                res = view.getResources().getDrawable(R.drawable.girl_1_3_yr);

                            } else if (age_years > 3 && age_years <= 10) {
                                res = view.getResources().getDrawable(R.drawable.girl_3_10_yr);

                            } else if (age_years > 10 && age_years <= 30) {
                                res = view.getResources().getDrawable(R.drawable.girl_10_30_yr);

                            } else if (age_years > 30) {
                                res = view.getResources().getDrawable(R.drawable.girl_30_65_yr);

                            } else {
                                res = view.getResources().getDrawable(R.drawable.profile);

                            }
                        }
                    });
                } else {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            res = view.getResources().getDrawable(R.drawable.profile);
                        }
                    });
                }

                Log.d("inside", decodedByte + "::" + imgname);


                // Without a decoded bitmap, a non-empty imgname loads the remote image with res as
                // the loading, empty-URI and failure image; an empty imgname shows res directly.
                if (decodedByte == null) {
                    if (!imgname.equals("")) {
                        // No memory or disk caching, EXIF orientation respected, and RGB_565
                        // decoding, which uses 2 bytes per pixel instead of 4.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(res)
                                .showImageForEmptyUri(res)
                                .showImageOnFail(res)
                                .cacheInMemory(false)
                                .cacheOnDisc(false)
                                .considerExifParams(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        // The remote address is a fixed base path with imgname appended unchanged.
                        String image_uri = "https://www.vacapp.example/VaccineReminder/profileimgs/Childimages/" + imgname;
                        imageLoader.displayImage(image_uri, childImage, options);

                    } else {

                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            public void run() {
                                childImage.setImageDrawable(res);
                            }
                        });
                    }
                } else {
                    // Copied into a final local so the UI-thread Runnable can capture it; the
                    // field itself may be overwritten by another row before the Runnable runs.
                    final Bitmap bitmapOriginal = decodedByte;
                    Bitmap.createScaledBitmap(bitmapOriginal, bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight() / 2, true);

                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            childImage.setImageBitmap(bitmapOriginal);
                        }
                    });

                }
            } catch (Exception e) {
            }
            // The returned string is passed to onPostExecute, which does nothing with it.
            return "Executed";
        }

        /**
         * No work on completion; all view updates are posted from doInBackground itself.
         */
        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Same avatar task as NewLongOperation; here a caught exception is printed with its stack
     * trace before the task returns.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        byte[] decodedString;
        String imgname, dob, sex;
        ImageView childImage;
        View view;

        protected LongOperation(View view, byte[] decodedString, String imgname, ImageView childImage, String dob, String sex) {
            this.view = view;
            this.decodedString = decodedString;
            this.imgname = imgname;
            this.childImage = childImage;
            this.dob = dob;
            this.sex = sex;
        }

        /**
         * Worker-thread body; view changes are posted to the UI thread with runOnUiThread and not
         * awaited.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (decodedString != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[16 * 1024];
                    options.inPurgeable = true;

                    if (0 > 4.0f) {
                        options.inSampleSize = 4;
                    } else if (0 > 3.0f) {
                        options.inSampleSize = 2;
                    }
                    // Shares the adapter-wide decodedByte field with getView and NewLongOperation;
                    // null means the bytes did not decode.
                    decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                }
                // 0 for an unparseable dob or an age under 365 days.
                int age_years = GetAgeInYears(dob);
                Log.d("age_years", "age_years :: " + age_years + "::" + sex);

                // Case and surrounding spaces are ignored; values other than "boy" and "girl" fall
                // to the generic profile drawable.
                if (sex.trim().toLowerCase().equals("boy")) {
                    Log.d("inside", "boy");
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("inside", "boy1");
                            // Upper bounds are inclusive: ages 0–1, 2–3, 4–10, 11–30 and 31+ map
                            // to the five boy images.
                            if (age_years <= 1) {
                                res = view.getResources().getDrawable(R.drawable.boy_0_1_yr);

                            } else if (age_years > 1 && age_years <= 3) {
                                res = view.getResources().getDrawable(R.drawable.boy_1_3_yr);

                            } else if (age_years > 3 && age_years <= 10) {
                                res = view.getResources().getDrawable(R.drawable.boy_3_10_yr);

                            } else if (age_years > 10 && age_years <= 30) {
                                res = view.getResources().getDrawable(R.drawable.boy_10_30_yr);

                            } else if (age_years > 30) {
                                res = view.getResources().getDrawable(R.drawable.boy_30_65_yr);

                            } else {
                                res = view.getResources().getDrawable(R.drawable.profile);

                            }
                        }
                    });

                } else if (sex.trim().toLowerCase().equals("girl")) {
                    Log.d("inside", "girl");
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("inside", "girl1");
                            // Same inclusive buckets as the boy branch, with the girl images.
                            if (age_years <= 1) {
                                res = view.getResources().getDrawable(R.drawable.girl_0_1_yr);

                            } else if (age_years > 1 && age_years <= 3) {
                                res = view.getResources().getDrawable(R.drawable.girl_1_3_yr);

                            } else if (age_years > 3 && age_years <= 10) {
                                res = view.getResources().getDrawable(R.drawable.girl_3_10_yr);

                            } else if (age_years > 10 && age_years <= 30) {
                                res = view.getResources().getDrawable(R.drawable.girl_10_30_yr);

                            } else if (age_years > 30) {
                                res = view.getResources().getDrawable(R.drawable.girl_30_65_yr);

                            } else {
                                res = view.getResources().getDrawable(R.drawable.profile);

                            }
                        }
                    });
                } else {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            res = view.getResources().getDrawable(R.drawable.profile);
                        }
                    });
                }

                Log.d("inside", decodedByte + "::" + imgname);


                // Remote load when nothing decoded and an image name exists, plain placeholder
                // when the name is empty, decoded bitmap otherwise.
                if (decodedByte == null) {
                    if (!imgname.equals("")) {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(res)
                                .showImageForEmptyUri(res)
                                .showImageOnFail(res)
                                .cacheInMemory(false)
                                .cacheOnDisc(false)
                                .considerExifParams(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        String image_uri = "https://www.vacapp.example/VaccineReminder/profileimgs/Childimages/" + imgname;
                        imageLoader.displayImage(image_uri, childImage, options);

                    } else {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            public void run() {
                                childImage.setImageDrawable(res);
                            }
                        });
                    }
                } else {
                    // Captured in a final local because the shared field can change before the UI
                    // thread runs the Runnable.
                    final Bitmap bitmapOriginal = decodedByte;

                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            childImage.setImageBitmap(bitmapOriginal);
                        }
                    });

                }
            } catch (Exception e) {
                // Any failure, such as a null sex or imgname, ends the work here and the task
                // still returns normally.
                e.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Tag for the permission log lines in isCallPermissionGranted.
     */
    public static final String TAG = "ChildProfile";
    /**
     * Positions currently unfolded; recycled cells carry another row's fold state, so getView
     * folds or unfolds them from this set, and registerFold/registerUnfold are the only writers.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    /**
     * Held only for the getter and setter below; getView attaches its own listener to
     * contentRequestBtn.
     */
    private View.OnClickListener defaultRequestBtnClickListener;
    /**
     * Placeholder drawable chosen by age and sex; written by UI-thread Runnables and read when
     * building image options, shared by all rows and both tasks.
     */
    Drawable res = null;
    /**
     * Last decoded avatar bitmap; getView resets it to null for each row before decoding.
     */
    Bitmap decodedByte = null;
    /**
     * Replaced by a new, opened instance on every registerUnfold call.
     */
    DoseItemDBAdapter doseItemDBAdapter;
    /**
     * Scratch values for registerUnfold; shared_req_on is set in getView from the share cursor and
     * shown on shared rows.
     */
    String last_vaccine_names, upcoming_vaccines, vaccinated_date, shared_req_on;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Copied from the item in getView and set to true by registerUnfold when a share row exists;
     * the email click listener logs it.
     */
    boolean share_child_flag;

    /**
     * The same list object given to the ArrayAdapter, so getItem and getItemCount see the same
     * elements.
     */
    public List<ChildInfoItem> mList = new ArrayList<>();
    /**
     * Identifies the signed-in user when asking VrShareAdapter whether a child is shared with
     * them.
     */
    String login_email;
    /**
     * Stored from the constructor; rows read each item's own offline_dbMode instead.
     */
    boolean offlilne_dbmode;

    /**
     * Passes resource id 0 to ArrayAdapter because getView inflates R.layout.cell itself; objects
     * must not be null, since its size is read for the log line.
     */
    public FoldingCellListAdapter(Context context, List<ChildInfoItem> objects, String login_email, boolean offline_dbmode) {
        super(context, 0, objects);
        Log.d("mlist", String.valueOf(objects.size()));
        this.mList = objects;
        this.login_email = login_email;
        this.offlilne_dbmode = offline_dbmode;
    }

    /**
     * Counts the same list ArrayAdapter uses, so it matches getCount.
     */
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Reuses or inflates a cell, sets its fold state, then binds the item at position: title
     * texts, share info, colours and emphasis, notification and verification marks, contact rows,
     * click listeners and finally the avatar.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // if cell is exists - reuse it, if not - create the new one from resource
        FoldingCell cell = (FoldingCell) convertView;
        final ViewHolder viewHolder;
        // A fresh cell looks up every child view once and keeps them in a ViewHolder set as the
        // cell tag; recycled cells read that tag back instead of searching again.
        if (cell == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(getContext());
            cell = (FoldingCell) vi.inflate(R.layout.cell, parent, false);
            // binding view parts to view holder
            viewHolder.content_avatar = (ImageView) cell.findViewById(R.id.content_avatar1);
            viewHolder.time = (TextView) cell.findViewById(R.id.title_time_label);
            viewHolder.date = (TextView) cell.findViewById(R.id.title_date_label);

            viewHolder.fromAddress = (TextView) cell.findViewById(R.id.title_from_address);
            viewHolder.toAddress = (TextView) cell.findViewById(R.id.title_to_address);

            viewHolder.requestsCount = (TextView) cell.findViewById(R.id.title_requests_count);
            viewHolder.pledgePrice = (TextView) cell.findViewById(R.id.title_pledge);

            viewHolder.contentRequestBtn = (TextView) cell.findViewById(R.id.content_request_btn);

            viewHolder.title_weight = (TextView) cell.findViewById(R.id.title_weight);
            viewHolder.txt_given = (TextView) cell.findViewById(R.id.txt_given);
            viewHolder.txt_due = (TextView) cell.findViewById(R.id.txt_due);
            viewHolder.txt_upcoming = (TextView) cell.findViewById(R.id.txt_upcoming);
            viewHolder.txt_childname = (TextView) cell.findViewById(R.id.content_name_view);
            viewHolder.txt_birth = (TextView) cell.findViewById(R.id.content_rating_stars);
            viewHolder.child_image = (ImageView) cell.findViewById(R.id.content_avatar);
            viewHolder.txt_child_added_on = (TextView) cell.findViewById(R.id.txt_child_added_on);


            viewHolder.textview_childon = (TextView) cell.findViewById(R.id.textview_childon);
            viewHolder.txt_email_status = (TextView) cell.findViewById(R.id.txt_email_status);
            viewHolder.txt_sms_status = (TextView) cell.findViewById(R.id.txt_sms_status);
            viewHolder.txt_parent_email_status = (TextView) cell.findViewById(R.id.txt_parent_email_status);
            viewHolder.txt_parent_sms_status = (TextView) cell.findViewById(R.id.txt_parent_sms_status);

            viewHolder.txt_email_verified = (TextView) cell.findViewById(R.id.txt_email_verified);
            viewHolder.txt_sms_verified = (TextView) cell.findViewById(R.id.txt_sms_verified);
            viewHolder.txt_email = (TextView) cell.findViewById(R.id.txt_email);
            viewHolder.txt_mobile = (TextView) cell.findViewById(R.id.txt_mobile);
            viewHolder.btn_email_add = (TextView) cell.findViewById(R.id.btn_email_add);
            viewHolder.btn_sms_add = (TextView) cell.findViewById(R.id.btn_sms_add);
            viewHolder.txt_vaccinename = (TextView) cell.findViewById(R.id.txt_vaccinename);
            viewHolder.txt_cursor_counts = (TextView) cell.findViewById(R.id.txt_cursor_counts);
            viewHolder.txt_due_cursor_count = (TextView) cell.findViewById(R.id.txt_due_cursor_count);
            viewHolder.txt_upcoming_cursorcount = (TextView) cell.findViewById(R.id.txt_upcoming_cursorcount);
            viewHolder.txt_upcomvac = (TextView) cell.findViewById(R.id.txt_upcomvac);
            viewHolder.txt_vaccinated_date = (TextView) cell.findViewById(R.id.txt_vaccinated_date);
            viewHolder.edit = (ImageView) cell.findViewById(R.id.edit);
            viewHolder.head_image = (ImageView) cell.findViewById(R.id.head_image);
            viewHolder.email_rel_layout = (RelativeLayout) cell.findViewById(R.id.email_rel_layout);
            viewHolder.mobile_rel_layout = (RelativeLayout) cell.findViewById(R.id.mobile_rel_layout);

            viewHolder.linear_noti = (LinearLayout) cell.findViewById(R.id.linear_noti);
            viewHolder.linear_noti1 = (LinearLayout) cell.findViewById(R.id.linear_noti1);
            viewHolder.txt_owner_email = (TextView) cell.findViewById(R.id.owner_email);
            viewHolder.txt_owner_name = (TextView) cell.findViewById(R.id.owner_name);
            viewHolder.txt_temp_flags = (TextView) cell.findViewById(R.id.temp_flags);


            // The tag is what the recycled-cell branch casts back to ViewHolder, so it must be set
            // before the cell is returned.
            cell.setTag(viewHolder);
        } else {
            // for existing cell set valid valid state(without animation)
            if (unfoldedIndexes.contains(position)) {
                // The true argument applies the state without animation, so scrolling does not
                // replay fold animations on reused cells.
                cell.unfold(true);
            } else {
                cell.fold(true);
            }
            viewHolder = (ViewHolder) cell.getTag();
        }

        // With no list there is nothing to bind, so the reused or inflated cell is returned as is.
        if (null == mList)
            return cell;

        // bind data from selected element to view through view holder
        final ChildInfoItem item = getItem(position);
        final String child_id = item.child_id;
        Log.d("child_id", child_id);
        final String child_name = item.child_name, dob = item.dob, sex = item.gender, date_of_birth = item.date_of_birth;
        final String imgname=item.imagename;
        final byte[] decodestring;
        decodestring = item.decodestring;
        // Cleared so a bitmap decoded for an earlier row does not become this row's avatar when
        // this item has no image bytes.
        decodedByte = null;
        final boolean offline_dbMode = item.offline_dbMode;
        final int orange_days = item.orange_days;
        // Counts arrive as strings and are parsed with Integer.parseInt further down, so a
        // non-numeric value throws NumberFormatException there.
        String given_count = item.given_count, due_count = item.due_count, upcoming_count = item.upcoming_count;
        final String country_name = item.country_name, country_code = item.country_code;
        String child_added_on = item.child_added_on;
        final String parent_sms_notification_status = item.parent_sms_notification_status, parent_email_notification_status = item.parent_email_notification_status, email_notification_status = item.email_notification_status, sms_notification_status = item.sms_notification_status;
        final String email_verification = item.email_verification, sms_verification = item.sms_verification;
        final String email = item.email;
        Log.d("child_added_on", String.valueOf(child_added_on));
        final String mobile = item.mobile;
        String last_vac_name = item.last_vacname, vacdate = item.vaccinated_date, upcoming_vac_name = item.upcomingvac_name, upcoming_vac_cursor = item.upcomingvac_cursor;


        Log.d("fetchallchilddata", child_id + "::" + child_name + "::" + dob + "::" + sex + "::" + date_of_birth + "::" + imgname + "::" + given_count + "::" + due_count + "::" + upcoming_count + "::" + country_name);
        Log.d("fetchallcompchilddata", child_id + "::" + child_name + "::" + parent_sms_notification_status + "::" + parent_email_notification_status + "::" + email_notification_status + "::" + sms_notification_status + "::" + email_verification + "::" + sms_verification + "::" + email + "::" + mobile);


        // The title side uses these ids for: child name, given count, due count and upcoming
        // count.
        viewHolder.fromAddress.setText(child_name);
        viewHolder.requestsCount.setText(given_count);
        viewHolder.pledgePrice.setText(due_count);
        viewHolder.title_weight.setText(upcoming_count);

        // Per-row share lookup: a row in the cursor means the child is shared with login_email,
        // and the adapter is opened here and closed once the values are read.
        VrShareAdapter shareAdapter = new VrShareAdapter(getContext());
        shareAdapter.Open();
        Cursor flag_cursor = shareAdapter.IsThisSharedChildWithMe(login_email, item.child_id);
        String co_owner = "";
        if (flag_cursor != null) {
            if (flag_cursor.getCount() != 0) {
                flag_cursor.moveToFirst();
                co_owner = flag_cursor.getString(flag_cursor.getColumnIndex("co_owner"));
                shared_req_on=flag_cursor.getString(flag_cursor.getColumnIndex("req_accept_on"));
                // Owner and permission columns come from the first share row only.
                String read_only = flag_cursor.getString(flag_cursor.getColumnIndex("read_only")), schedule_edit = flag_cursor.getString(flag_cursor.getColumnIndex("schedule_edit")), is_co_owner = flag_cursor.getString(flag_cursor.getColumnIndex("co_owner")), owner_nm = flag_cursor.getString(flag_cursor.getColumnIndex("owner_name")), owner_email = flag_cursor.getString(flag_cursor.getColumnIndex("owner_email"));
                viewHolder.txt_owner_name.setText(owner_nm);
                viewHolder.txt_owner_email.setText(owner_email);
                // Label precedence is read_only, then schedule_edit, then co_owner, each compared
                // to "true" ignoring case and spaces; when none match the label is left unchanged.
                if (read_only.toLowerCase().trim().equals("true")) {
                    viewHolder.txt_temp_flags.setText(getContext().getResources().getString(R.string.read_only));
                } else if (schedule_edit.toLowerCase().trim().equals("true")) {
                    viewHolder.txt_temp_flags.setText(getContext().getResources().getString(R.string.edit_sch));
                } else if (is_co_owner.toLowerCase().trim().equals("true")) {
                    viewHolder.txt_temp_flags.setText(getContext().getResources().getString(R.string.co_owner));
                }
                Log.d("asdfg",co_owner+"");
                // This check is case-sensitive, so only exactly "True" shows the edit icon on a
                // shared child; a child with no share row is the user's own and always gets it.
                if(co_owner.equals("True")){
                    viewHolder.edit.setVisibility(View.VISIBLE);
                }
                else
                    viewHolder.edit.setVisibility(View.GONE);

            } else {
                viewHolder.edit.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            viewHolder.edit.setVisibility(View.VISIBLE);
        }
        // Nothing later reads the cursor, so it and the adapter are closed before binding
        // continues.
        if (flag_cursor != null) {
            flag_cursor.close();
        }
        shareAdapter.close();

        // Shared rows show the acceptance value unformatted with the share_by label and swap the
        // notification panel for the owner panel; own rows show the added-on date as "dd MMM,
        // yyyy" with the notification panel.
        share_child_flag = item.share_child_flag;
        if (share_child_flag) {
            viewHolder.txt_child_added_on.setText(shared_req_on);
            viewHolder.textview_childon.setText(getContext().getResources().getString(R.string.share_by));

            viewHolder.linear_noti.setVisibility(View.GONE);
            viewHolder.linear_noti1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_child_added_on.setText(ConvertReverseDate(child_added_on));
            viewHolder.textview_childon.setText(getContext().getResources().getString(R.string.child_added_on));

            viewHolder.linear_noti.setVisibility(View.VISIBLE);
            viewHolder.linear_noti1.setVisibility(View.GONE);
        }
        // Human-readable age; for example a birth 45 days ago gives 45 / 30 = 1 and the
        // single-month string.
        final String age_child_name = GetAge(date_of_birth);
        viewHolder.toAddress.setText(age_child_name + " , " + sex + " , " + country_name);

        // Colours are set on every bind: due in red, upcoming in orange, given in green.
        viewHolder.pledgePrice.setTextColor(getContext().getResources().getColor(R.color.RedStripLight));
        viewHolder.txt_due.setTextColor(getContext().getResources().getColor(R.color.RedStripLight));
        viewHolder.title_weight.setTextColor(getContext().getResources().getColor(R.color.OrangeStripLight));
        viewHolder.txt_upcoming.setTextColor(getContext().getResources().getColor(R.color.OrangeStripLight));
        viewHolder.requestsCount.setTextColor(getContext().getResources().getColor(R.color.GreenStripDark));
        viewHolder.txt_given.setTextColor(getContext().getResources().getColor(R.color.GreenStripDark));

        // Only one group is made bold: due when above 0, else upcoming when above 0, else given;
        // for due "0" and upcoming "2" the upcoming pair is bold.
        if (Integer.parseInt(due_count) > 0) {
            viewHolder.pledgePrice.setTypeface(null, Typeface.BOLD);
            viewHolder.txt_due.setTypeface(null, Typeface.BOLD);

        } else if (Integer.parseInt(upcoming_count) > 0) {
            viewHolder.title_weight.setTypeface(null, Typeface.BOLD);
            viewHolder.txt_upcoming.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.requestsCount.setTypeface(null, Typeface.BOLD);
            viewHolder.txt_given.setTypeface(null, Typeface.BOLD);
        }
        // Each notification status is on only for the exact string "1"; any other value, including
        // an empty string, shows the red background.
        if (email_notification_status.equals("1")) {
            viewHolder.txt_email_status.setBackgroundResource(R.drawable.green_check);
        } else {
            viewHolder.txt_email_status.setBackgroundResource(R.drawable.red);
        }
        if (sms_notification_status.equals("1")) {
            viewHolder.txt_sms_status.setBackgroundResource(R.drawable.green_check);
        } else {
            viewHolder.txt_sms_status.setBackgroundResource(R.drawable.red);
        }
        if (parent_email_notification_status.equals("1")) {
            viewHolder.txt_parent_email_status.setBackgroundResource(R.drawable.green_check);
        } else {
            viewHolder.txt_parent_email_status.setBackgroundResource(R.drawable.red);
        }
        if (parent_sms_notification_status.equals("1")) {
            viewHolder.txt_parent_sms_status.setBackgroundResource(R.drawable.green_check);
        } else {
            viewHolder.txt_parent_sms_status.setBackgroundResource(R.drawable.red);
        }
        // Verification is "1" for verified; every other value shows the not-verified text in red.
        if (email_verification.equals("1")) {
            viewHolder.txt_email_verified.setText(getContext().getResources().getString(R.string.verified));
            viewHolder.txt_email_verified.setTextColor(getContext().getResources().getColor(R.color.GreenStripDark));
        } else {
            viewHolder.txt_email_verified.setText(getContext().getResources().getString(R.string.not_verified));
            viewHolder.txt_email_verified.setTextColor(getContext().getResources().getColor(R.color.RedStripLight));

        }
        if (sms_verification.equals("1")) {
            viewHolder.txt_sms_verified.setText(getContext().getResources().getString(R.string.verified));
            viewHolder.txt_sms_verified.setTextColor(getContext().getResources().getColor(R.color.GreenStripDark));
        } else {
            viewHolder.txt_sms_verified.setText(getContext().getResources().getString(R.string.not_verified));
            viewHolder.txt_sms_verified.setTextColor(getContext().getResources().getColor(R.color.RedStripLight));

        }


        Log.d("new_email", email + "::" + mobile);


        // An empty email shows the add button and hides the text and its verification label; email
        // must not be null because equals is called on it.
        if (!email.equals("")) {

            viewHolder.txt_email.setVisibility(View.VISIBLE);
            viewHolder.txt_email.setText(email);
            viewHolder.btn_email_add.setVisibility(View.GONE);
            // Verification state is hidden in offline mode even when an email exists.
            if (offline_dbMode) {
                viewHolder.txt_email_verified.setVisibility(View.GONE);
            } else {

                viewHolder.txt_email_verified.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.btn_email_add.setVisibility(View.VISIBLE);
            viewHolder.txt_email.setText("");
            viewHolder.txt_email_verified.setVisibility(View.GONE);
            viewHolder.txt_email.setVisibility(View.GONE);
        }
        // The SMS verification label appears only for country code "91" in online mode; other
        // codes always hide it.
        if (!mobile.equals("")) {
            Log.d("country_code_txt", country_code);
            viewHolder.txt_mobile.setVisibility(View.VISIBLE);
            viewHolder.txt_mobile.setText(mobile);
            viewHolder.btn_sms_add.setVisibility(View.GONE);

            if (country_code.equals("91")) {
                Log.d("country_code_txt_if", country_code);
                if (offline_dbMode) {
                    viewHolder.txt_sms_verified.setVisibility(View.GONE);
                } else {

                    viewHolder.txt_sms_verified.setVisibility(View.VISIBLE);
                }

            } else {
                Log.d("country_code_txt_else", country_code);
                viewHolder.txt_sms_verified.setVisibility(View.GONE);
            }

        } else {
            viewHolder.btn_sms_add.setVisibility(View.VISIBLE);
            viewHolder.txt_mobile.setText("");
            viewHolder.txt_sms_verified.setVisibility(View.GONE);
            viewHolder.txt_mobile.setVisibility(View.GONE);
        }

        // The unfolded content repeats the name and the age/sex/country line from the title.
        viewHolder.txt_childname.setText(child_name);
        viewHolder.txt_birth.setText(age_child_name + " , " + sex + " , " + country_name);
        viewHolder.txt_due_cursor_count.setText(due_count + " " + getContext().getResources().getString(R.string.doses_due));

        // Progress text is given over given plus due; given "3" and due "2" gives "3/5".
        viewHolder.txt_cursor_counts.setText(given_count + "/" + (Integer.parseInt(given_count) + Integer.parseInt(due_count)));

        // These values come from the item, which registerUnfold fills, so they are empty or stale
        // until the row has been unfolded at least once.
        viewHolder.txt_vaccinename.setText(last_vac_name);
        viewHolder.txt_upcoming_cursorcount.setText(upcoming_vac_cursor);
        viewHolder.txt_upcomvac.setText(upcoming_vac_name);
        viewHolder.txt_vaccinated_date.setText(vacdate);

        // Handles taps on the email row of the child's own profiles only.
        viewHolder.email_rel_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("shared_child_flag", String.valueOf(share_child_flag));
                // Shared rows are recognised by the label text set from R.string.share_by.
                if(!viewHolder.textview_childon.getText().toString().equals(getContext().getResources().getString(R.string.share_by))){
                    if (!email.equals("")) {

                        // A verified email opens a chooser for an ACTION_SEND intent typed
                        // message/rfc822 with the address prefilled; if no app can handle it the
                        // exception is ignored.
                        if (email_verification.equals("1")) {

                            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                            try {
                                getContext().startActivity(Intent.createChooser(emailIntent, "Send Email"));

                            } catch (ActivityNotFoundException ex) {
                            }

                        } else {

                            // An unverified email opens the verification screen only in online
                            // mode; NO_HISTORY keeps that screen out of the back stack once the
                            // user leaves it.
                            if (!offline_dbMode) {

                                Intent intent = new Intent(getContext(), Child_New_VerificationScreen.class);
                                intent.putExtra("Email", viewHolder.txt_email.getText().toString());
                                intent.putExtra("Code", country_code);

                                intent.putExtra("MobilNo", viewHolder.txt_mobile.getText().toString());
                                intent.putExtra("Verifymobile_flag", sms_verification);
                                intent.putExtra("Verifyemail_flag", email_verification);
                                intent.putExtra("childid", String.valueOf(child_id));
                                intent.putExtra("dbmode", offline_dbMode);
                                intent.putExtra("continue_form", "FoldingCell");
                                intent.putExtra("button_from", "email_layout");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                getContext().startActivity(intent);
                            }

                        }

                    }
                }
            }


        });

        // Handles taps on the mobile row; nothing happens when the number is empty.
        viewHolder.mobile_rel_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mobile.equals("")) {

                    if (sms_verification.equals("1")) {

                        // Dialing needs a ready SIM and CALL_PHONE; when the permission is missing
                        // the check requests it and this tap does nothing, so the user taps again
                        // after granting.
                        if (isTelephonyEnabled()) {
                            if (isCallPermissionGranted()) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + mobile));
                                getContext().startActivity(intent);
                            }
                        }


                    } else {

                        // Unverified numbers can be verified only for country code "91" and only
                        // online; the screen is told the tap came from the mobile layout.
                        if (country_code.equals("91")) {

                            if (!offline_dbMode) {

                                Intent intent = new Intent(getContext(), Child_New_VerificationScreen.class);
                                intent.putExtra("Email", viewHolder.txt_email.getText().toString());
                                intent.putExtra("Code", country_code);

                                intent.putExtra("MobilNo", viewHolder.txt_mobile.getText().toString());
                                intent.putExtra("Verifymobile_flag", sms_verification);
                                intent.putExtra("Verifyemail_flag", email_verification);
                                intent.putExtra("childid", String.valueOf(child_id));
                                intent.putExtra("dbmode", offline_dbMode);
                                intent.putExtra("continue_form", "FoldingCell");
                                intent.putExtra("button_from", "mob_layout");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                getContext().startActivity(intent);
                            }

                        }
                    }


                }

            }
        });


        // The notification panel opens the notification settings for this child, and only in
        // online mode.
        viewHolder.linear_noti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!offline_dbMode) {

                    Intent intent = new Intent(getContext(), Change_Child_Notification.class);

                    Bundle extras = new Bundle();
                    extras.putString("childid", String.valueOf(child_id));
                    extras.putBoolean("dbmode", offline_dbMode);
                    intent.putExtras(extras);
                    getContext().startActivity(intent);
                }

            }
        });
        Log.d("vacdateeeeee1", String.valueOf(vacdate));

        // The content button opens the child's schedule, passing the id and the item's own offline
        // flag.
        viewHolder.contentRequestBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent schedule = new Intent(getContext(), ChildScheduleNew.class);

                schedule.putExtra("childid", item.child_id);
                schedule.putExtra("dbmode", item.offline_dbMode);

                getContext().startActivity(schedule);

            }
        });


        viewHolder.btn_email_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }


        });
        viewHolder.btn_sms_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        // Opening the edit screen finishes the hosting screen, which requires the adapter's
        // context to be an Activity.
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), AddChild.class);
                intent.putExtra("child_id", item.child_id);
                intent.putExtra("offline_dbMode", item.offline_dbMode);
                intent.putExtra("from", "FCLA");
                getContext().startActivity(intent);
                ((Activity) getContext()).finish();
            }
        });

        // Same decoding as in the AsyncTask classes, but here on the calling thread.
        if (decodestring != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[16 * 1024];
            options.inPurgeable = true;

            if (0 > 4.0f) {
                options.inSampleSize = 4;
            } else if (0 > 3.0f) {
                options.inSampleSize = 2;
            }
            decodedByte = BitmapFactory.decodeByteArray(decodestring, 0, decodestring.length, options);
        }
        final int age_years = GetAgeInYears(dob);
        Log.d("age_years", "age_years :: " + age_years + "::" + sex);

        // getView runs on the UI thread, where runOnUiThread executes the Runnable at once, so res
        // is set before the image options below read it.
        if (sex.trim().toLowerCase().equals("boy")) {
            Log.d("inside", "boy");
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    Log.d("inside", "boy1");
                    if (age_years <= 1) {
                        res = getContext().getResources().getDrawable(R.drawable.boy_0_1_yr);

                    } else if (age_years > 1 && age_years <= 3) {
                        res = getContext().getResources().getDrawable(R.drawable.boy_1_3_yr);

                    } else if (age_years > 3 && age_years <= 10) {
                        res = getContext().getResources().getDrawable(R.drawable.boy_3_10_yr);

                    } else if (age_years > 10 && age_years <= 30) {
                        res = getContext().getResources().getDrawable(R.drawable.boy_10_30_yr);

                    } else if (age_years > 30) {
                        res = getContext().getResources().getDrawable(R.drawable.boy_30_65_yr);

                    } else {
                        res = getContext().getResources().getDrawable(R.drawable.profile);

                    }
                }
            });

        } else if (sex.trim().toLowerCase().equals("girl")) {
            Log.d("inside", "girl");
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    Log.d("inside", "girl1");
                    if (age_years <= 1) {
                        res = getContext().getResources().getDrawable(R.drawable.girl_0_1_yr);

                    } else if (age_years > 1 && age_years <= 3) {
                        res = getContext().getResources().getDrawable(R.drawable.girl_1_3_yr);

                    } else if (age_years > 3 && age_years <= 10) {
                        res = getContext().getResources().getDrawable(R.drawable.girl_3_10_yr);

                    } else if (age_years > 10 && age_years <= 30) {
                        res = getContext().getResources().getDrawable(R.drawable.girl_10_30_yr);

                    } else if (age_years > 30) {
                        res = getContext().getResources().getDrawable(R.drawable.girl_30_65_yr);

                    } else {
                        res = getContext().getResources().getDrawable(R.drawable.profile);

                    }
                }
            });
        } else {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    res = getContext().getResources().getDrawable(R.drawable.profile);
                }
            });
        }

        Log.d("inside", decodedByte + "::" + imgname);


        // Without a decoded bitmap, both avatar views load the remote image, each as its own
        // request, or both show the placeholder when there is no image name.
        if (decodedByte == null) {
            if (!imgname.equals("")) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(res)
                        .showImageForEmptyUri(res)
                        .showImageOnFail(res)
                        .cacheInMemory(false)
                        .cacheOnDisc(false)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                String image_uri = "https://www.vacapp.example/VaccineReminder/profileimgs/Childimages/" + imgname;
                imageLoader.displayImage(image_uri, viewHolder.content_avatar, options);
                imageLoader.displayImage(image_uri, viewHolder.child_image, options);
            } else {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        viewHolder.content_avatar.setImageDrawable(res);
                        viewHolder.child_image.setImageDrawable(res);
                    }
                });
            }
        } else {
            // Both avatar views get the decoded bitmap; any exception falls back to the
            // placeholder on both.
            try {
                final Bitmap bitmapOriginal = decodedByte;
                Bitmap.createScaledBitmap(bitmapOriginal, bitmapOriginal.getWidth() / 2, bitmapOriginal.getHeight() / 2, true);
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        viewHolder.content_avatar.setImageBitmap(bitmapOriginal);
                        viewHolder.child_image.setImageBitmap(bitmapOriginal);
                    }
                });
            } catch (Exception e) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        viewHolder.content_avatar.setImageDrawable(res);
                        viewHolder.child_image.setImageDrawable(res);
                    }
                });

            }
        }


        return cell;
    }

    // simple methods for register cell state changes
    public void registerToggle(int position, View cell, String child_id, boolean db_mode) {
        // Membership decides the direction: a position in the set is folded, any other is unfolded
        // and refreshed from the database.
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position, cell, child_id, db_mode);
    }

    /**
     * Removing a position that is not in the set leaves it unchanged, so folding twice is
     * harmless.
     */
    public void registerFold(int position) {
        Log.d("handler", "adapter10");
        unfoldedIndexes.remove(position);
    }

    /**
     * v is the cell being unfolded, pos is the child id used as the database key, and db_mode is
     * passed to the queries as "true" or "false".
     */
    public void registerUnfold(int position, View v, String pos, boolean db_mode) {
        Log.d("handler", "adapter11");

        doseItemDBAdapter = new DoseItemDBAdapter(getContext());
        doseItemDBAdapter.Open();
        Log.d("pos", pos + "::" + String.valueOf(db_mode) + "::" + login_email);
        // Each row holds a vaccine name in column 0 and a date in column 1.
        Cursor last_vac_cursor = doseItemDBAdapter.ListLatestGiven(pos, String.valueOf(db_mode));
        Log.d("last_vac_cursor_count", String.valueOf(last_vac_cursor.getCount()));
        if (last_vac_cursor.getCount() != 0) {

            last_vaccine_names = "";
            vaccinated_date = "";
            last_vac_cursor.moveToFirst();
            // Names are joined with commas and the date of the last row wins; rows ("A", d1) and
            // ("B", d2) give "A,B" with d2. Views and the item are updated on every pass, so the
            // end state reflects all rows.
            for (int i = 0; i < last_vac_cursor.getCount(); i++) {

                vaccinated_date = last_vac_cursor.getString(1);
                if (last_vaccine_names.equals(""))
                    last_vaccine_names = last_vac_cursor.getString(0);
                else
                    last_vaccine_names = last_vaccine_names + "," + (last_vac_cursor.getString(0));


                TextView txt_vaccinename = (TextView) v.findViewById(R.id.txt_vaccinename);
                txt_vaccinename.setText(last_vaccine_names);
                final TextView txt_vaccinated_date = (TextView) v.findViewById(R.id.txt_vaccinated_date);
                txt_vaccinated_date.setText(ConvertReverseDate(vaccinated_date));
                txt_vaccinated_date.setVisibility(View.VISIBLE);

                final ChildInfoItem item = getItem(position);
                item.last_vacname = last_vaccine_names;
                item.vaccinated_date = ConvertReverseDate(vaccinated_date);
                last_vac_cursor.moveToNext();
            }
        } else {

            // With no given doses the date view is made invisible rather than gone, so it still
            // takes its space in the layout.
            last_vaccine_names = getContext().getResources().getString(R.string.not_vaccinated);
            vaccinated_date = getContext().getResources().getString(R.string.not_vaccinated_date);

            TextView txt_vaccinename = (TextView) v.findViewById(R.id.txt_vaccinename);
            txt_vaccinename.setText(last_vaccine_names);
            final TextView txt_vaccinated_date = (TextView) v.findViewById(R.id.txt_vaccinated_date);
            Log.d("vacdateeeeee", String.valueOf(vaccinated_date));
            txt_vaccinated_date.setText(vaccinated_date);
            txt_vaccinated_date.setVisibility(View.INVISIBLE);

            final ChildInfoItem item = getItem(position);
            item.last_vacname = last_vaccine_names;
            item.vaccinated_date = vaccinated_date;
        }
        Log.d("last_vaccine_names", last_vaccine_names);
        // The upcoming count is shown and stored as a string, and names are joined with commas as
        // above; with no rows the item's count becomes "0".
        Cursor upcoming_cursor = doseItemDBAdapter.ListUpcomingVaccines(pos, String.valueOf(db_mode));
        Log.d("upcoming_cursorcou", String.valueOf(upcoming_cursor.getCount()) + " Vaccine");
        TextView txt_upcoming_cursorcount = (TextView) v.findViewById(R.id.txt_upcoming_cursorcount);
        txt_upcoming_cursorcount.setText(String.valueOf(upcoming_cursor.getCount()));
        String upcomingvac_cursor = String.valueOf(upcoming_cursor.getCount());
        if (upcoming_cursor.getCount() != 0) {

            upcoming_vaccines = "";
            upcoming_cursor.moveToFirst();
            for (int i = 0; i < upcoming_cursor.getCount(); i++) {
                if (upcoming_vaccines.equals(""))
                    upcoming_vaccines = upcoming_cursor.getString(0);
                else
                    upcoming_vaccines = upcoming_vaccines + "," + (upcoming_cursor.getString(0));

                Log.d("upcoming_vaccines_names", upcoming_vaccines);
                TextView txt_upcomvac = (TextView) v.findViewById(R.id.txt_upcomvac);
                txt_upcomvac.setText(upcoming_vaccines);

                final ChildInfoItem item = getItem(position);
                item.upcomingvac_name = upcoming_vaccines;
                item.upcomingvac_cursor = upcomingvac_cursor;
                upcoming_cursor.moveToNext();
            }
        } else {

            upcoming_vaccines = getContext().getResources().getString(R.string.no_upcome_vaccine);
            TextView txt_upcomvac = (TextView) v.findViewById(R.id.txt_upcomvac);
            txt_upcomvac.setText(upcoming_vaccines);

            final ChildInfoItem item = getItem(position);
            item.upcomingvac_name = upcoming_vaccines;
            item.upcomingvac_cursor = "0";
        }
        TextView txt_child_added_on = (TextView) v.findViewById(R.id.txt_child_added_on);
        TextView textview_childon = (TextView) v.findViewById(R.id.textview_childon);
        TextView owner_email = (TextView) v.findViewById(R.id.owner_email);
        TextView owner_name = (TextView) v.findViewById(R.id.owner_name);
        TextView temp_flags = (TextView) v.findViewById(R.id.temp_flags);

        LinearLayout linear_noti = (LinearLayout) v.findViewById(R.id.linear_noti);
        LinearLayout linear_noti1 = (LinearLayout) v.findViewById(R.id.linear_noti1);

        // Second share lookup for the unfolded cell, updating the owner panel and the item's share
        // flag from the current database state.
        VrShareAdapter vrShareAdapter = new VrShareAdapter(getContext());
        vrShareAdapter.Open();
        Log.d("newemail", login_email + "::" + pos);
        Cursor ver_cursor = vrShareAdapter.IsThisSharedChildWithMe(login_email, pos);
        Log.d("vercursor_count", String.valueOf(ver_cursor.getCount()));

        // Every share row is read in turn, so the owner, date and permission label of the last row
        // remain; permission precedence is read_only, schedule_edit, then co_owner.
        if (ver_cursor.getCount() != 0) {

            share_child_flag = true;
            linear_noti.setVisibility(View.GONE);
            linear_noti1.setVisibility(View.VISIBLE);
            final ChildInfoItem item = getItem(position);
            item.share_child_flag = share_child_flag;
            txt_child_added_on.setText("");
            textview_childon.setText(getContext().getResources().getString(R.string.share_by));
            ver_cursor.moveToFirst();
            for (int i = 0; i < ver_cursor.getCount(); i++) {

                final String owner_of_child_email = ver_cursor.getString(ver_cursor.getColumnIndex("owner_email"));
                final String read_only = ver_cursor.getString(ver_cursor.getColumnIndex("read_only"));
                final String schedule_edit = ver_cursor.getString(ver_cursor.getColumnIndex("schedule_edit"));
                final String is_co_owner = ver_cursor.getString(ver_cursor.getColumnIndex("co_owner"));
                final String req_accept_on=ver_cursor.getString(ver_cursor.getColumnIndex("req_accept_on"));
                final String owner_nm = ver_cursor.getString(ver_cursor.getColumnIndex("owner_name"));
                txt_child_added_on.setText(req_accept_on);

                Log.d("all_flags", read_only + "::" + schedule_edit + "::" + is_co_owner);

                owner_email.setText(owner_of_child_email);
                owner_name.setText(owner_nm);
                if (read_only.toLowerCase().trim().equals("true")) {
                    temp_flags.setText(getContext().getResources().getString(R.string.read_only));
                } else if (schedule_edit.toLowerCase().trim().equals("true")) {
                    temp_flags.setText(getContext().getResources().getString(R.string.edit_sch));
                } else if (is_co_owner.toLowerCase().trim().equals("true")) {
                    temp_flags.setText(getContext().getResources().getString(R.string.co_owner));
                }
            }
        } else {

            // No share row means an own child, so the notification panel is shown instead of the
            // owner panel.
            linear_noti.setVisibility(View.VISIBLE);
            linear_noti1.setVisibility(View.GONE);
        }

        // Added only after the cell is filled, so a later getView at this position unfolds the
        // reused cell.
        unfoldedIndexes.add(position);
    }

    // methods for manage on request button listeners
    public View.OnClickListener getDefaultRequestBtnClickListener() {
        // Returns whatever was last set, or null if nothing was set.
        Log.d("handler", "adapter3");
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        Log.d("handler", "adapter4");
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }

    // Whole years since birth; anything under a year counts as 0
    private int GetAgeInYears(String date_of_birth) {
        // Days are counted in 24-hour blocks of elapsed time and years as 365 days, so leap days
        // are ignored; 800 days gives 800 / 365 = 2.
        DateFormat formatter;
        Date birth_date = null;

        // The stored form is "yyyy-MM-dd HH:mm:ss", possibly with 'T' between date and time, which
        // is replaced by a space before parsing. A string that does not parse gives 0.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date_of_birth = date_of_birth.trim().replace('T', ' ');
        try {
            birth_date = (Date) formatter.parse(date_of_birth);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return 0;
        }

        Calendar now = Calendar.getInstance();

        Calendar dob = Calendar.getInstance();
        dob.setTime(birth_date);

        // Milliseconds from birth to now; a birth time in the future makes this negative, which
        // keeps days below 365 and the result 0.
        long diff = now.getTime().getTime() - dob.getTime().getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long days = diff / daysInMilli;
        diff = diff % daysInMilli;

        long hours = diff / hoursInMilli;
        diff = diff % hoursInMilli;

        long minutes = diff / minutesInMilli;
        diff = diff % minutesInMilli;

        long seconds = diff / secondsInMilli;

        int years_age = 0;
        // Anything under 365 days stays 0.
        if (days >= 365) {
            years_age = (int) (days / 365);
            if (years_age == 1)
                years_age = 1;

        }

        return years_age;
    }

    /**
     * Turns a birth timestamp into an age phrase built from string resources; an unparseable value
     * gives an empty string.
     */
    private String GetAge(String date_of_birth) {
        String str = "";
        DateFormat formatter;
        Date birth_date = null;

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date_of_birth = date_of_birth.trim().replace('T', ' ');
        try {
            birth_date = (Date) formatter.parse(date_of_birth);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return str;
        }

        Calendar now = Calendar.getInstance();

        Calendar dob = Calendar.getInstance();
        dob.setTime(birth_date);

        long diff = now.getTime().getTime() - dob.getTime().getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long days = diff / daysInMilli;
        diff = diff % daysInMilli;

        long hours = diff / hoursInMilli;
        diff = diff % hoursInMilli;

        long minutes = diff / minutesInMilli;
        diff = diff % minutesInMilli;

        long seconds = diff / secondsInMilli;

        String less_day = getContext().getResources().getString(R.string.Less_than_day);
        // Under 31 days: 0 shows the less-than-a-day text, 1 the single-day text, otherwise the
        // count with the days suffix, such as 12 and the days suffix.
        if (days < 31) {
            if (days == 0)
                str = getContext().getResources().getString(R.string.Less_than_day);
            else if (days == 1)
                str = getContext().getResources().getString(R.string.Day1);
            else
                str = days + " " + getContext().getResources().getString(R.string.Days_tag);
        } else if (days < 365) {
            // Months are days / 30 rounded down, so 31 days gives the single-month text and 364
            // days gives 12 with the months suffix.
            int days1 = (int) (days / 30);
            if (days1 == 1)
                str = getContext().getResources().getString(R.string.Month1);
            else
                str = days1 + " " + getContext().getResources().getString(R.string.Months_tag);
        } else {
            // Years are days / 365 rounded down, so 730 days gives 2 with the years suffix.
            int days1 = (int) (days / 365);
            if (days1 == 1)
                str = getContext().getResources().getString(R.string.Year1);
            else
                str = days1 + " " + getContext().getResources().getString(R.string.Years_tag);
        }

        return str;
    }

    /**
     * Formats the given date, or the current time when it is null, as "yyyy-MM-dd HH:mm:ss" in US
     * English, then puts 'T' in place of the space between date and time.
     */
    private String ConvertDate(Date olddate) {
        String date_String_new = null;
        Locale locale = new Locale("en", "US");
        DateFormat formatter_new;
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        formatter_new = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        if (olddate != null)

            date_String_new = formatter_new.format(olddate);
        else
            date_String_new = formatter_new.format(date);

        return date_String_new.trim().replace(' ', 'T');
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", with a 'T' allowed in place of the space, and writes "dd MMM,
     * yyyy" with English month names; month 03 and day 05 become "05 Mar, " followed by the year.
     */
    private String ConvertReverseDate(String old_date) {
        String date_String_new = null;
        String myold_time = old_date;
        Locale locale = new Locale("en", "US");
        SimpleDateFormat formatter_old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter_new = new SimpleDateFormat("dd MMM, yyyy", locale);

        Date olddate2 = null;
        try {

            old_date = myold_time.trim().replace('T', ' ');
            olddate2 = formatter_old.parse(old_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        date_String_new = formatter_new.format(olddate2);

        return date_String_new;
    }

    /**
     * On API 23 and above the runtime permission is checked; when missing it is requested with
     * request code 1 and false is returned, and the grant result goes to the hosting Activity,
     * which must be the adapter's context.
     */
    public boolean isCallPermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(((Activity) getContext()), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Returns true when the telephony services is installed and ready. False otherwise.
     */
    private boolean isTelephonyEnabled() {
        // A missing telephony service or any SIM state other than READY gives false.
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            int state = tm.getSimState();

            if (TelephonyManager.SIM_STATE_READY == state) {
                return true;
            }
        }
        return false;
    }

    // View lookup cache
    private static class ViewHolder {
        /**
         * Filled once per inflated cell in getView and reused through the cell tag; registerUnfold
         * does not use it and looks views up on the cell directly.
         */
        TextView time;
        ImageView content_avatar, child_image, edit, head_image;
        TextView date;
        TextView fromAddress;
        TextView toAddress;
        TextView requestsCount;
        TextView pledgePrice;
        TextView title_weight;
        TextView txt_upcoming;
        TextView txt_due;
        TextView txt_given;
        TextView contentRequestBtn, txt_childname, txt_birth, txt_upcomvac, txt_upcoming_cursorcount;
        TextView txt_email_status, txt_sms_status, txt_parent_email_status, txt_parent_sms_status, txt_email_verified, txt_sms_verified, txt_email, txt_mobile, btn_email_add, btn_sms_add, txt_vaccinename, txt_vaccinated_date, txt_cursor_counts, txt_due_cursor_count, txt_child_added_on;

        RelativeLayout email_rel_layout, mobile_rel_layout;

        LinearLayout linear_noti, linear_noti1;
        TextView textview_childon, txt_owner_email, txt_owner_name, txt_temp_flags;
    }


}
