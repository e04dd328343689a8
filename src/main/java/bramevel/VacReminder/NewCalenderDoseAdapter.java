/*
 * Binds each NewDoseItem to one card row of a list. For each position, getView reads the child's
 * record from Vac_ReminderDBAdapter by child id and fills in the name, age, gender and a joined
 * vaccine-dose summary. It then colours the card from the item's cardcolor and wires two click
 * handlers that open ChildScheduleNew with the child id, database mode, card type and a date taken
 * from the first dose. A LongOperation AsyncTask picks the profile picture off the main thread and
 * posts each view update back through runOnUiThread.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps its own reference to the same list it passes to super, and its getCount, getItem, clear
 * and remove work on that reference directly.
 */
public class NewCalenderDoseAdapter extends ArrayAdapter<NewDoseItem> {

    ArrayList<NewDoseItem> arrayList;

    /**
     * Scratch values for the row being bound. getView reassigns them from the database cursor, and
     * when the cursor has no row they keep whatever the previously bound row left.
     */
    String child_name, child_dob, given_count, red_count;
    String child_image, gender, child_country;
    byte[] decodedString;
    String dosename, vacname,selectdate;
    /**
     * Passed to Vac_ReminderDBAdapter.Open on every bind and forwarded unchanged as the dbmode
     * extra to ChildScheduleNew.
     */
    boolean offline_dbMode;
    /**
     * Placeholder drawable chosen by LongOperation on the UI thread and used as the loading,
     * empty-URI and failure image for remote pictures.
     */
    Drawable res = null;
    /**
     * Bitmap decoded from the stored image_data blob; null means the row has no local picture to
     * show.
     */
    Bitmap decodedByte = null;

    /**
     * Shared loader singleton used to fetch remote profile images into row ImageViews.
     */
    ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * dbmode selects which database getView opens for every row.
     */
    public NewCalenderDoseAdapter(Context context, int textViewResourceId, ArrayList<NewDoseItem> DetailList, boolean dbmode,String selectdate_) {
        super(context, textViewResourceId, DetailList);
        this.arrayList = DetailList;
        offline_dbMode = dbmode;
        selectdate=selectdate_;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * Clears the backing list without calling the superclass, so no change notification is sent
     * here; callers must call notifyDataSetChanged for the list to redraw.
     */
    @Override
    public void clear() {
        arrayList.clear();
    }

    @Override
    public NewDoseItem getItem(int position) {
        return arrayList.get(position);
    }

    /**
     * An index-based overload, not an override of ArrayAdapter.remove(T). Like clear, it changes
     * the list directly and sends no change notification.
     */
    public NewDoseItem remove(int position) {
        return arrayList.remove(position);
    }

    /**
     * Reuses the recycled row when one is given. Otherwise it inflates new_calenderdose and caches
     * its child views in a ViewHolder tag, so later binds skip findViewById.
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View view = v;
        ViewHolder holder = null;

        if (view == null) {
            Log.d("inside", "adapter");
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.new_calenderdose, null);
            holder.txt_childname = (TextView) view.findViewById(R.id.txt_childname);
            holder.txt_childvacname = (TextView) view.findViewById(R.id.txt_childvacname);
            holder.txt_childage = (TextView) view.findViewById(R.id.txt_childage);
            holder.txt_childgivecount = (TextView) view.findViewById(R.id.txt_childgivecount);
            holder.txt_cardtype = (TextView) view.findViewById(R.id.txt_cardtype);
            holder.child_profimg = (ImageView) view.findViewById(R.id.child_profimg);

            holder.relative_layout = (RelativeLayout) view.findViewById(R.id.relative_layout);
            holder.view_schedule = (Button) view.findViewById(R.id.view_schedule);
            holder.btn_givedose = (Button) view.findViewById(R.id.btn_givedose);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The click listeners below capture these locals, so each handler acts on the item that
        // was bound when the handler was set.
        int childid = getItem(position).childid;
        String cardtype = getItem(position).cardtype;
        String cardcolor = getItem(position).cardcolor;
        List<DoseItem> doseItem = getItem(position).doseItems;

        Log.d("offline_dbmode", String.valueOf(offline_dbMode));
        Log.d("arrayListed", "position::" + position + "::childid::" + childid + "::cardtype" + cardtype + "::" + String.valueOf(arrayList.size()));
        // A helper is opened and closed on every bind, and the cursor is read and closed before
        // any UI work, so no database handle outlives the call.
        Vac_ReminderDBAdapter dbHelper = new Vac_ReminderDBAdapter(getContext());
        dbHelper.Open(offline_dbMode);
        Cursor c = dbHelper.fetchChildrenByChildID(String.valueOf(childid));
        Log.d("child_cursor", String.valueOf(c.getCount()));
        if (c.getCount() != 0) {
            c.moveToFirst();
            child_name = c.getString(c.getColumnIndex("child_name"));
            given_count = c.getString(c.getColumnIndex("green_count"));
            child_dob = c.getString(c.getColumnIndex("dob"));
            red_count = c.getString(c.getColumnIndex("red_count"));
            // child_image is trimmed here, so the column must not be null. An empty value later
            // means no remote picture.
            child_image = c.getString(c.getColumnIndex("child_image")).trim();
            decodedString = c.getBlob(c.getColumnIndex("image_data"));
            gender = c.getString(c.getColumnIndex("sex"));
            child_country = c.getString(c.getColumnIndex("country"));
        }
        c.close();
        dbHelper.close();
        Log.d("child_dateof_birth", String.valueOf(child_dob));
        // Reset before the summary is built, so text from the previous row is not appended to.
        dosename = "";
        Log.d("arrayList", String.valueOf(arrayList.size()));
        Log.d("doseitemsize", String.valueOf(doseItem.size()));
        // Builds a comma-separated list of 'VacName - DoseName' pairs, with the dose name replaced
        // by 'Archived.' for archived doses. For example, item A with dose 'first' plus an
        // archived item B gives 'A - first, B - Archived.'.
        if (doseItem.size() > 1) {
            for (int i = 0; i < doseItem.size(); i++) {
                String dosename_ = getItem(position).doseItems.get(i).DoseName;
                if (getItem(position).doseItems.get(i).isarchived) {
                    dosename_ = "Archived.";
                }
                if (dosename.equals("")) {
                    dosename = getItem(position).doseItems.get(i).VacName + " - " + dosename_;
                } else {
                    dosename = dosename + ", " + getItem(position).doseItems.get(i).VacName + " - " + dosename_;
                }
                Log.d("child_dataadapter", String.valueOf(childid) + "::" + cardcolor + "::" + cardtype + "::" + dosename + "::" + vacname);
            }
        } else {
            // Single-item path that indexes element 0, so an empty doseItems list throws here;
            // every NewDoseItem must carry at least one dose.
            String dosename_ = getItem(position).doseItems.get(0).DoseName;
            if (getItem(position).doseItems.get(0).isarchived) {
                dosename_ = "Archived.";
            }
            dosename = getItem(position).doseItems.get(0).VacName + " - " + dosename_;
        }
        Log.d("child_dataaaaa", String.valueOf(childid) + "::" + cardcolor + "::" + cardtype + "::" + dosename + "::" + vacname);
        // GetAge turns the stored birth date into text such as '3 months'. A parse failure leaves
        // the age empty before the comma.
        holder.txt_childage.setText(GetAge(child_dob) + ", " + gender);
        holder.txt_childname.setText(child_name);
        holder.txt_childvacname.setText(String.valueOf(dosename));
        // cardcolor must be non-null and matching ignores case. 'r', 'o' and 'b' mark due cards in
        // red, orange and grey, and any other value is shown as a green given card. Every branch
        // shows the number of doses as the count.
        if (cardcolor.toLowerCase().equals("r")) {
            holder.txt_childgivecount.setText(String.valueOf(doseItem.size()));
            holder.txt_cardtype.setText("Due");
            holder.relative_layout.setBackgroundResource(R.drawable.cardred);
        } else if (cardcolor.toLowerCase().equals("o")) {
            holder.txt_childgivecount.setText(String.valueOf(doseItem.size()));
            holder.txt_cardtype.setText("Due");
            holder.relative_layout.setBackgroundResource(R.drawable.cardorange);
        } else if (cardcolor.toLowerCase().equals("b")) {
            holder.txt_childgivecount.setText(String.valueOf(doseItem.size()));
            holder.txt_cardtype.setText("Due");
            holder.relative_layout.setBackgroundResource(R.drawable.cardgrey);
        } else {
            holder.txt_childgivecount.setText(String.valueOf(doseItem.size()));
            holder.txt_cardtype.setText("Given");
            holder.relative_layout.setBackgroundResource(R.drawable.cardgreen);
        }
        Log.d("child_data", String.valueOf(childid) + "::" + cardcolor + "::" + cardtype + "::" + child_image + "::" + gender);
        // Tapping the card opens the child's schedule, with the caldate extra in ConvertDate1's
        // 'yyyy-MM-ddTHH:mm:ss' form.
        holder.relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("childid", "cc:" + childid);
                Intent i = new Intent(getContext(), ChildScheduleNew.class);
                i.putExtra("childid", String.valueOf(childid));
                i.putExtra("dbmode", offline_dbMode);
                i.putExtra("cardtype", cardtype);
                // Card type 'd', in any case, dates the screen by the first dose's due date. Other
                // types use its given date, and a null date becomes the current time.
                if (cardtype.toLowerCase().equals("d")) {
                    i.putExtra("caldate", ConvertDate1(doseItem.get(0).DoseDate));
                } else {
                    i.putExtra("caldate", ConvertDate1(doseItem.get(0).GivenDate));
                }
                getContext().startActivity(i);
            }
        });
        // The give-dose button opens the same screen but adds frmview 'single' and sends the date
        // in ConvertDate's 'dd MMM, yyyy' display form.
        holder.btn_givedose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("arrayListed", "position::" + position + "::childid::" + childid + "::cardtype" + cardtype + "::" + String.valueOf(arrayList.size()));
                Intent i = new Intent(getContext(), ChildScheduleNew.class);
                i.putExtra("childid", String.valueOf(childid));
                i.putExtra("dbmode", offline_dbMode);
                i.putExtra("frmview", "single");
                i.putExtra("cardtype", cardtype);
                if (cardtype.toLowerCase().equals("d")) {
                    i.putExtra("caldate", ConvertDate(doseItem.get(0).DoseDate));
                } else {
                    i.putExtra("caldate", ConvertDate(doseItem.get(0).GivenDate));
                }
                getContext().startActivity(i);
            }
        });
        // Started on every bind, including for recycled rows. The task receives this row's blob,
        // image name, ImageView and birth data as constructor arguments.
        new LongOperation(view, decodedString, child_image, holder.child_profimg, child_dob, gender).execute();
        return view;
    }

    /**
     * Cached child views of one inflated row, stored in the row's tag so a recycled view can be
     * rebound without lookups.
     */
    public class ViewHolder {
        TextView txt_childname, txt_childvacname, txt_childage;
        TextView txt_childgivecount, txt_cardtype;
        RelativeLayout relative_layout;
        ImageView child_profimg;
        Button view_schedule, btn_givedose;
    }

    /**
     * Chooses the child's picture in order: a decoded blob first, then a remote image by name,
     * then a placeholder based on age and sex. Every view change is posted to the UI thread, so
     * the adapter's context must be an Activity for the casts to succeed.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        View view;
        byte[] decodedString;
        String imgname, dob, sex;
        ImageView imageViewchild_image;

        /**
         * Holds the row's values in its own fields, so later binds that reassign the adapter
         * fields do not change which blob, name or birth date this task uses.
         */
        protected LongOperation(View view, byte[] decodedString, String imgname, ImageView imageViewchild_image, String dob, String sex) {
            this.view = view;
            this.decodedString = decodedString;
            this.imgname = imgname;
            this.imageViewchild_image = imageViewchild_image;
            this.dob = dob;
            this.sex = sex;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("nfgh", "insidetry");
                // drop the bitmap decoded for an earlier row
                decodedByte = null;
                // Decodes only when a blob was stored. inTempStorage gives the decoder a 16 KB
                // scratch buffer, and inPurgeable lets the system reclaim the pixel memory.
                if (decodedString != null) {
                    Log.d("nfgh", "decodestring");
                    BitmapFactory.Options BitmapFactoryOptionsbfo = new BitmapFactory.Options();
                    BitmapFactoryOptionsbfo.inTempStorage = new byte[16 * 1024];
                    BitmapFactoryOptionsbfo.inPurgeable = true;
                    int imageHeight = 0;
                    if (imageHeight > 4.0f) {
                        BitmapFactoryOptionsbfo.inSampleSize = 4;
                    } else if (imageHeight > 3.0f) {
                        BitmapFactoryOptionsbfo.inSampleSize = 2;
                    }
                    decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                            decodedString.length, BitmapFactoryOptionsbfo);
                }
                Log.d("Gender", sex);
                // GetAgeInYears returns 0 when the birth date does not parse, so such a child
                // falls into the youngest icon band.
                final int age_years = GetAgeInYears(dob);
                Log.d("age_years", "age_years :: " + String.valueOf(age_years) + "::" + sex);
                // sex must be non-null. 'boy' and 'girl' are matched after trimming and
                // lowercasing, and any other value gets the generic profile drawable.
                if (sex.trim().toLowerCase().equals("boy")) {
                    Log.d("inside", "boy");
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("inside", "boy1");
                            // Whole-year bands are: up to 1, then 2 to 3, 4 to 10, 11 to 30, and
                            // over 30. For example, a two-year-old gets boy_1_3_yr.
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
                            // Same age bands as for boys, using the girl drawables.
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
                // With no local bitmap, a non-empty image name is fetched from the portal's
                // Childimages folder, with memory and disc caching off. An empty name shows res
                // directly.
                if (decodedByte == null) {
                    if (!imgname.equals("")) {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(res)
                                .showImageForEmptyUri(res)
                                .showImageOnFail(res)
                                .cacheInMemory(false)
                                .cacheOnDisc(false)
                                .considerExifParams(true)
                                .bitmapConfig(Bitmap.Config.RGB_565).build();

                        String imagepath = "https://www.kidshealth-portal.example/VaccineReminder/profileimgs/Childimages/" + imgname;
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            public void run() {
                                imageLoader.displayImage(imagepath, imageViewchild_image, options);
                            }
                        });
                    } else {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            public void run() {
                                imageViewchild_image.setImageDrawable(res);
                            }
                        });
                    }

                } else {
                    // A decoded bitmap is shown at half its width and height; for example, a
                    // 400x300 image is filtered down to 200x150.
                    Bitmap bitmapsimplesize = Bitmap.createScaledBitmap(decodedByte, (int) (decodedByte.getWidth() / 2), (int) (decodedByte.getHeight() / 2), true);
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            imageViewchild_image.setImageBitmap(bitmapsimplesize);
                        }
                    });
                }
            } catch (Exception e) {

            }
            // Any exception in the steps above ends the work silently. The same result string is
            // returned either way, and onPostExecute does nothing with it.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Parses the birth date as 'yyyy-MM-dd HH:mm:ss' after turning a 'T' separator into a space,
     * so ConvertDate1-style text parses too. A parse failure returns an empty string.
     */
    private String GetAge(String childDOB) {
        Date Birthdate = null;
        String ret = "";
        DateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        childDOB = childDOB.trim().replace('T', ' ');
        try {
            Birthdate = (Date) formatter.parse(childDOB);
        } catch (ParseException e) {
            e.printStackTrace();
            return ret;
        }

        Calendar now = Calendar.getInstance();

        final Calendar bday = Calendar.getInstance();

        bday.setTime(Birthdate);
        // Milliseconds from birth to now, turned into whole days below by integer division.
        long elapsed = now.getTime().getTime() - bday.getTime().getTime();

        long diffSeconds = elapsed / 1000;
        long diffMinutes = elapsed / (60 * 1000) % 60;
        long diffHours = elapsed / (60 * 60 * 1000) % 24;
        long diffDays = elapsed / (24 * 60 * 60 * 1000);

        getContext().getResources().getString(R.string.Less_than_day);
        // Under 31 days the text counts days: 0 gives the less-than-a-day string and 1 the
        // single-day string. From 365 days it counts 365-day years, and in between it counts
        // 30-day months. For example, 45 days gives one month, 364 days gives 12 months and 800
        // days gives 2 years.
        if (diffDays < (long) 31) {
            if (diffDays == 0) {
                ret = getContext().getResources().getString(R.string.Less_than_day);
            } else if (diffDays == 1) {
                ret = getContext().getResources().getString(R.string.Day1);
            } else {
                ret = diffDays + " " + getContext().getResources().getString(R.string.Days_tag);
            }
        } else if (diffDays >= (long) 365) {
            int years = (int) (diffDays / (long) 365);
            if (years == 1) {
                ret = getContext().getResources().getString(R.string.Year1);
            } else {
                ret = years + " " + getContext().getResources().getString(R.string.Years_tag);
            }
        } else {
            int months = (int) (diffDays / (long) 30);
            if (months == 1) {
                ret = getContext().getResources().getString(R.string.Month1);
            } else {
                ret = months + " " + getContext().getResources().getString(R.string.Months_tag);
            }
        }
        return ret;
    }

    /**
     * Uses the same parsing and day count as GetAge but returns whole 365-day years as an int, or
     * 0 on a parse failure. For example, 800 days gives 2 and 200 days gives 0.
     */
    private int GetAgeInYears(String childDOB) {
        Date Birthdate = null;
        int ret = 0;
        DateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        childDOB = childDOB.trim().replace('T', ' ');
        try {
            Birthdate = (Date) formatter.parse(childDOB);
        } catch (ParseException e) {
            e.printStackTrace();
            return ret;
        }

        Calendar now = Calendar.getInstance();

        final Calendar bday = Calendar.getInstance();

        bday.setTime(Birthdate);
        long elapsed = now.getTime().getTime() - bday.getTime().getTime();

        long diffSeconds = elapsed / 1000;
        long diffMinutes = elapsed / (60 * 1000) % 60;
        long diffHours = elapsed / (60 * 60 * 1000) % 24;
        long diffDays = elapsed / (24 * 60 * 60 * 1000);

        // anything under a full year counts as age 0
        if (diffDays < (long) 31) {
            ret = 0;
        } else if (diffDays >= (long) 365) {
            int years = (int) (diffDays / (long) 365);
            if (years == 1) {
                ret = 1;
            } else {
                ret = years;
            }
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * Formats a date for display as 'dd MMM, yyyy' in the default locale, using the current time
     * when the date is null.
     */
    private String ConvertDate(Date date) {
        String ConvertedDate = "";
        Date todayDate = Calendar.getInstance().getTime();
        DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");

        if (date != null) {
            ConvertedDate = formatter.format(date);
        } else {
            ConvertedDate = formatter.format(todayDate);
        }
        return ConvertedDate;
    }

    /**
     * Formats as 'yyyy-MM-dd HH:mm:ss', then swaps the space for 'T', the reverse of the
     * replacement GetAge applies before parsing. A null date again means now.
     */
    private String ConvertDate1(Date date) {
        String ConvertedDate = "";
        Date todayDate = Calendar.getInstance().getTime();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (date != null) {
            ConvertedDate = formatter.format(date);
        } else {
            ConvertedDate = formatter.format(todayDate);
        }
        ConvertedDate = ConvertedDate.trim().replace(' ', 'T');
        return ConvertedDate;
    }
}
