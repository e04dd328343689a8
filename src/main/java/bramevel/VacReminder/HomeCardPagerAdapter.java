/*
 * Supplies the pages of a ViewPager of vaccination dose cards, one page per NewDoseItem added
 * through addCardItem. mData and mViews stay parallel: addCardItem appends a null view slot with
 * each item, instantiateItem inflates a page, stores its CardView in that slot and calls bind, and
 * destroyItem sets the slot back to null. bind reads the child's row through
 * Vac_ReminderDBAdapter, opened with the offline flag given to the constructor, then fills in the
 * name, dose list, date and age text, picks the card background and portrait, and wires clicks
 * that start the schedule or calendar screens. The private date helpers turn stored "yyyy-MM-dd
 * HH:mm:ss" strings, which may use 'T' as the separator, into ages and display dates.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeCardPagerAdapter extends PagerAdapter implements HomeCardAdapter {

    /**
     * Both lists are indexed by page position. mViews holds null for any page that is not
     * currently instantiated, so getCardViewAt can return null for off-screen pages.
     */
    public List<NewDoseItem> mData;
    public List<CardView> mViews;
    private float mBaseElevation;
    Context mContext;
    boolean offline_dbMode;
    /**
     * These fields are shared by all pages. Each bind call overwrites them from the current
     * child's row and reads them later in that same call.
     */
    String child_name,given_count,vacname,child_dob,red_count,dosename,child_image,gender,child_country;
    byte[] decodedString;
    /**
     * res is assigned inside runOnUiThread runnables. The image loader options and the fallback
     * runnables further down in bind read it afterwards.
     */
    Drawable res = null;
    Bitmap decodedByte = null;
    /**
     * The image loader is a process-wide singleton shared by every page of every adapter instance.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();


     public List<ScheduleDoseNewAdapter> mScheduleDoseAdpater;

    /**
     * db is the offline-database flag. It is passed to Vac_ReminderDBAdapter.Open in bind and put
     * into the schedule screen's intent as "dbmode".
     */
    public HomeCardPagerAdapter(Context ctx,boolean db) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mScheduleDoseAdpater = new ArrayList<>();
        this.mContext=ctx;
        this.offline_dbMode=db;
    }

    /**
     * Adding the null slot keeps mViews the same length as mData, so mViews.set(position) in
     * instantiateItem stays in range. Items must be added before the pager first asks for
     * getCount.
     */
    public void addCardItem(NewDoseItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough here.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.new_home_dose, container, false);
        container.addView(view);
        final CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // The elevation is captured from the first inflated card only while it is still 0, and
        // later cards reuse it. Max elevation is set to twice the base so a card can be raised up
        // to double its resting height.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * 2);
        mViews.set(position, cardView);

        bind(mData.get(position), view,position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null once the page has been removed from
        // the container.
        mViews.set(position, null);
    }

      /**
       * One layout holds two faces. A nonzero childid shows the child dose card, and a childid of
       * 0 shows only the calendar shortcut frame.
       */
      private void bind(NewDoseItem item, View view, final int position) {


        final FrameLayout framechild = (FrameLayout) view.findViewById(R.id.frame_child);
        FrameLayout framecalender = (FrameLayout) view.findViewById(R.id.frame_calender);

        final TextView childname = (TextView) view.findViewById(R.id.txt_childname);
        final TextView childvacname = (TextView) view.findViewById(R.id.txt_childvacname);
        final TextView childage = (TextView) view.findViewById(R.id.txt_childage);
        final TextView childgivcount = (TextView) view.findViewById(R.id.txt_childgivecount);
        final TextView cardtype = (TextView) view.findViewById(R.id.txt_cardtype);
        final ImageView childimg = (ImageView) view.findViewById(R.id.child_profimg);
        final RelativeLayout r_layout = (RelativeLayout) view.findViewById(R.id.relative_layout);
        final Button vieeschedule = (Button) view.findViewById(R.id.view_schedule);
        final TextView givedose = (Button) view.findViewById(R.id.btn_givedose);
        final TextView caldate = (TextView) view.findViewById(R.id.txt_carddate);

        final  int childid=mData.get(position).childid;
        final String cardtype1=mData.get(position).cardtype;
        final String cardcolor=mData.get(position).cardcolor;
        final ImageView d_img=childimg;
        final List<DoseItem> al_doseitems = mData.get(position).doseItems;
          Log.d("offline_dbmode",String.valueOf(offline_dbMode));
        if (childid != 0) {

            framechild.setVisibility(View.VISIBLE);
            framecalender.setVisibility(View.GONE);
            Vac_ReminderDBAdapter vacDb = new Vac_ReminderDBAdapter(mContext);
            vacDb.Open(offline_dbMode);

            // The id is passed as a string, and only the first returned row is read. If no row
            // matches, the fields keep whatever values they already had.
            Cursor childcurosr = vacDb.fetchChildrenByChildID(String.valueOf(childid));
            Log.d("child_cursor", String.valueOf(childcurosr.getCount()));
            if (childcurosr.getCount() != 0) {

                childcurosr.moveToFirst();

                child_name=childcurosr.getString(childcurosr.getColumnIndex("child_name"));
                  given_count=childcurosr.getString(childcurosr.getColumnIndex("green_count"));
                  child_dob=childcurosr.getString(childcurosr.getColumnIndex("dob"));
                  red_count=childcurosr.getString(childcurosr.getColumnIndex("red_count"));
                  // child_image is trimmed because an empty name later selects the local
                  // placeholder instead of a download.
                  child_image=childcurosr.getString(childcurosr.getColumnIndex("child_image")).trim();
                  decodedString = childcurosr.getBlob(childcurosr.getColumnIndex("image_data"));
                  gender=childcurosr.getString(childcurosr.getColumnIndex("sex"));
                  child_country=childcurosr.getString(childcurosr.getColumnIndex("country"));




            }
            Log.d("child_dateof_birth", String.valueOf(child_dob));
            dosename="";

            Log.d("arrayList", String.valueOf(mData.size()));
            Log.d("doseitemsize", String.valueOf(al_doseitems.size()));
            // Several doses are joined as "VacName DoseNo" pairs separated by commas. For example,
            // items (A, 1) and (B, 2) give "A 1, B 2".
            if (al_doseitems.size() > 1) {
                for (int i = 0; i < al_doseitems.size(); i++) {
                    if (dosename.equals("")) {

                        dosename = al_doseitems.get(i).VacName + " " + al_doseitems.get(i).DoseNo;
                    } else {

                        dosename = dosename + ", " + al_doseitems.get(i).VacName + " " + al_doseitems.get(i).DoseNo;
                    }
                    Log.d("child_dataadapter", String.valueOf(childid) + "::" + cardcolor + "::" + cardtype1 + "::" + dosename +"::"+vacname);


                }
            } else {
                // With one item this reads index 0 directly, so doseItems must not be empty.
                dosename = al_doseitems.get(0).VacName + " " + al_doseitems.get(0).DoseNo;
            }

            Log.d("child_dataaaaa", String.valueOf(childid) + "::" + cardcolor + "::" + cardtype1 + "::" + dosename +"::"+vacname);
            childname.setText(child_name);
            childvacname.setText(String.valueOf(dosename));
            // The card type comparison ignores case. "d" makes a Due card (red background, first
            // dose's DoseDate); anything else makes a Given card (green background, first dose's
            // GivenDate). In both cases the count shows the number of dose items.
            if (cardtype1.toLowerCase().equals("d")) {
                //DUE CAse
                childgivcount.setText(String.valueOf(al_doseitems.size()));
                cardtype.setText(mContext.getResources().getString(R.string.Due));
                r_layout.setBackgroundResource(R.drawable.cardred);
                caldate.setText(ConvertDate(al_doseitems.get(0).DoseDate));

                // The label matches "Boy" and "Girl" exactly. Any other stored value, including
                // null-free variants in other letter case, falls back to the Boy string.
                String gender_txt=mContext.getString(R.string.Boy);
                if(gender.equals("Boy")){
                    gender_txt=mContext.getString(R.string.Boy);
                }else if(gender.equals("Girl")){
                    gender_txt=mContext.getString(R.string.Girl);
                }


                // The age is measured at the dose date, not today, so it reads as the child's age
                // when the dose is due.
                childage.setText(GetAge(child_dob, al_doseitems.get(0).DoseDate) + ", " + gender_txt);
            } else {

                //RECENT CASE
                childgivcount.setText(String.valueOf(al_doseitems.size()));
                cardtype.setText(mContext.getResources().getString(R.string.Given));
                r_layout.setBackgroundResource(R.drawable.cardgreen);
                caldate.setText(ConvertDate(al_doseitems.get(0).GivenDate));


                String gender_txt=mContext.getString(R.string.Boy);
                if(gender.equals("Boy")){
                    gender_txt=mContext.getString(R.string.Boy);
                }else if(gender.equals("Girl")){
                    gender_txt=mContext.getString(R.string.Girl);
                }

                childage.setText(GetAge(child_dob, al_doseitems.get(0).GivenDate) + ", " + gender_txt);
            }

         // This runs after the type branch, so a recognised colour letter (r, o, g, b) replaces
         // the red or green set above. Any other letter keeps the due or given colour.
         if(cardcolor.equals("r")){
             r_layout.setBackgroundResource(R.drawable.cardred);
         }else   if(cardcolor.equals("o")){
             r_layout.setBackgroundResource(R.drawable.cardorange);
         }else   if(cardcolor.equals("g")){
             r_layout.setBackgroundResource(R.drawable.cardgreen);
         }else   if(cardcolor.equals("b")){
             r_layout.setBackgroundResource(R.drawable.cardgrey);
         }
            Log.d("child_data", String.valueOf(childid) + "::" + cardcolor + "::" + cardtype1 + "::" + child_image + "::" + gender);


            // Opens ChildScheduleNew with the child id as a string, the db flag, the card type,
            // and the relevant dose date in ConvertDate1's "yyyy-MM-ddTHH:mm:ss" form.
            r_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //-----Start View Schedule Summary
                    Intent i = new Intent(mContext, ChildScheduleNew.class);
                    i.putExtra("childid", String.valueOf(childid));
                    i.putExtra("dbmode", offline_dbMode);
                    i.putExtra("cardtype", cardtype1);

                    if(cardtype1.toLowerCase().equals("d")){
                    i.putExtra("caldate",ConvertDate1(al_doseitems.get(0).DoseDate));
                    }else{
                        i.putExtra("caldate",ConvertDate1(al_doseitems.get(0).GivenDate));
                    }

                    mContext.startActivity(i);
                }
            });

            givedose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // A stored image blob takes priority over the remote image. decodeByteArray returns
            // null for bytes it cannot decode, which falls through to the remote or placeholder
            // path.
            // drop the bitmap decoded for an earlier card
            decodedByte = null;
            if (decodedString != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Gives the decoder a 16 KB scratch buffer instead of letting it allocate its own.
                options.inTempStorage = new byte[16 * 1024];
                options.inPurgeable = true;

                int orientation = 0;

                if (orientation > 4) {
                    options.inSampleSize = 4;
                } else if (orientation > 3) {
                    options.inSampleSize = 2;
                }


                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
            }
            // Whole years since birth, measured to today. This value only selects the placeholder
            // portrait below.
            final int age_years=   GetAgeInYears(child_dob);
            Log.d("age_years", "age_years :: " + age_years+"::"+gender);

            // Unlike the label earlier, this test trims and ignores case, so " BOY " still selects
            // the boy portraits.
            if (gender.trim().toLowerCase().equals("boy")) {
                Log.d("inside", "boy");
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("inside", "boy1");
                        // Age bands in whole years are 0–1, 2–3, 4–10, 11–30 and over 30. For
                        // example, 3 years picks the 1–3 drawable and 4 years picks the 3–10
                        // drawable.
                        if (age_years <= 1) {
                            res = mContext.getResources().getDrawable(R.drawable.boy_0_1_yr);

                        } else if (age_years > 1 && age_years <= 3) {
                            res = mContext.getResources().getDrawable(R.drawable.boy_1_3_yr);
                        } else if (age_years > 3 && age_years <= 10) {
                            res = mContext.getResources().getDrawable(R.drawable.boy_3_10_yr);
                        } else if (age_years > 10 && age_years <= 30) {
                            res = mContext.getResources().getDrawable(R.drawable.boy_10_30_yr);
                        } else if (age_years > 30) {
                            res = mContext.getResources().getDrawable(R.drawable.boy_30_65_yr);
                        } else {
                            res = mContext.getResources().getDrawable(R.drawable.profile);
                        }
                    }
                });
            } else if (gender.trim().toLowerCase().equals("girl")) {
                Log.d("inside", "girl");
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("inside", "girl1");
                        if (age_years <= 1) {
                            res = mContext.getResources().getDrawable(R.drawable.girl_0_1_yr);

                        } else if (age_years > 1 && age_years <= 3) {
                            res = mContext.getResources().getDrawable(R.drawable.girl_1_3_yr);
                        } else if (age_years > 3 && age_years <= 10) {
                            res = mContext.getResources().getDrawable(R.drawable.girl_3_10_yr);
                        } else if (age_years > 10 && age_years <= 30) {
                            res = mContext.getResources().getDrawable(R.drawable.girl_10_30_yr);
                        } else if (age_years > 30) {
                            res = mContext.getResources().getDrawable(R.drawable.girl_30_65_yr);
                        } else {
                            res = mContext.getResources().getDrawable(R.drawable.profile);
                        }


                    }
                });

            } else {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        res = mContext.getResources().getDrawable(R.drawable.profile);

                    }
                });
            }

            Log.d("inside", decodedByte + "::" + child_image);
            // Without a decoded blob, a non-empty image name is downloaded from the server.
            // Otherwise the placeholder drawable res is shown.
            if (decodedByte == null) {
                if (!child_image.equals("")) {

                    // res stands in while loading, for an empty uri and on failure. Neither memory
                    // nor disk caching is used, and RGB_565 halves memory per pixel compared with
                    // ARGB_8888.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(res)
                            .showImageForEmptyUri(res)
                            .showImageOnFail(res)
                            .cacheInMemory(false)
                            .cacheOnDisc(false)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();

                    // The stored file name is appended to a fixed server folder path to form the
                    // download address.
                    String img_url = "https://www.vaccine-app.example/VaccineReminder/profileimgs/Childimages/" + child_image;
                    imageLoader.displayImage(img_url, d_img, options);
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            d_img.setImageDrawable(res);
                        }
                    });

                }
            } else {

                try {
                    final Bitmap img = decodedByte;
                    // The bitmap is halved in each dimension, so 400x300 becomes 200x150. A
                    // 1-pixel-wide image gives width 0, which makes createScaledBitmap throw; the
                    // catch then shows the placeholder instead.
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(img, img.getWidth() / 2, img.getHeight() / 2, true);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            d_img.setImageBitmap(scaledBitmap);
                        }
                    });



                } catch (Exception e) {

                    final  ImageView d_img1=d_img;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            d_img1.setImageDrawable(res);
                        }
                    });


                }
            }


        } else {


            // Calendar-only card: the child frame is hidden and no database lookup happens for
            // this page.
            framechild.setVisibility(View.GONE);
            framecalender.setVisibility(View.VISIBLE);

            framecalender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //-----Start View Calender
                    App_SettingsDBAdapter apdbAdapter = new App_SettingsDBAdapter(mContext);
                    apdbAdapter.Open();

                    // The db mode for the calendar is taken from the first settings row's
                    // "table_mode". The trimmed, lowercased value "off" gives true; any other
                    // value, or no rows at all, gives false.
                    Cursor csrGetVALUE = apdbAdapter.fetchAllNotes();
                    int row_cnt = csrGetVALUE.getCount();

                    boolean dbmode = false;
                    if (row_cnt == 0) {
                        dbmode = false;
                    } else {
                        csrGetVALUE.moveToFirst();
                        String value = csrGetVALUE.getString(csrGetVALUE.getColumnIndex("table_mode")).toLowerCase();
                        if (value.trim().equals("off")) {
                            dbmode = true;
                        } else {
                            dbmode = false;

                        }

                    }


                    Intent ac = new Intent(mContext, CalenderVaccinationSchedule.class);
                    ac.putExtra("dbmode", dbmode);
                    mContext.startActivity(ac);

                }
            });
        }

    }



    /**
     * Builds a readable age from the birth string to caldate. Under 31 days gives "less than a
     * day", one day, or "N days". From 31 to 364 days it gives whole months as days/30, so 45 →
     * one month and 200 → 6 months. From 365 days it gives years as days/365, so 800 → 2 years.
     */
    private String GetAge(String personBday, Date caldate) {

        String age = "0";
        Date pBday = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A 'T' between the date and time is turned into a space, so both stored forms match the
        // pattern.
        personBday = personBday.trim().replace('T', ' ');

        try {
            pBday = sdf.parse(personBday);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar myCalDate = Calendar.getInstance();

        myCalDate.setTime(caldate);

        Calendar dobCal = Calendar.getInstance();
        dobCal.setTime(pBday);
        long t1 = myCalDate.getTime().getTime();
        long t2 = dobCal.getTime().getTime();

        long diff = t1 - t2;

        // Integer division truncates toward zero, so 47 hours counts as 1 day. A dose date before
        // the birth date gives a negative count, which falls into the under-31 branch.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        long diffHours = diff / (60 * 60 * 1000) % 24;

        long diffMinutes = diff / (60 * 1000) % 60;

        long diffSeconds = diff / 1000 % 60;


        mContext.getResources().getString(R.string.Less_than_day);

        if (diffDays < 31) {
            if (diffDays == 0) {
                age = mContext.getResources().getString(R.string.Less_than_day);
            } else if (diffDays == 1) {
                age = mContext.getResources().getString(R.string.Day1);
            } else {
                age = String.valueOf(diffDays) + " " + mContext.getResources().getString(R.string.Days_tag);
            }

        } else if (diffDays >= 365) {

            int getyear = (int) (diffDays / 365);
            if (getyear == 1) {
                age = mContext.getResources().getString(R.string.Year1);
            } else {
                age = String.valueOf(getyear) + " " + mContext.getResources().getString(R.string.Years_tag);
            }


        } else {
            int diffmonth = (int) (diffDays / 30);
            if (diffmonth == 1) {
                age = mContext.getResources().getString(R.string.Month1);
            } else {
                age = String.valueOf(diffmonth) + " " + mContext.getResources().getString(R.string.Months_tag);
            }
        }
        return age;
    }
    /**
     * Formats a date as "dd MMM, yyyy" using the default locale's month names. A null date is
     * replaced by the current moment.
     */
    private String ConvertDate(Date caldate)
    {
        Date cur = Calendar.getInstance().getTime();

        SimpleDateFormat sdf=new SimpleDateFormat("dd MMM, yyyy");
        String date=new String();
        if(caldate==null)
        {
            date = sdf.format(cur);
        }
        else
        {
            date = sdf.format(caldate);
        }

        return date;
    }

    /**
     * Parses a stored "yyyy-MM-dd HH:mm:ss" string (or its 'T' form) and reformats it into the
     * same "dd MMM, yyyy" display form that ConvertDate produces.
     */
    private String ConvertReverseDate(String caldate)
    {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1=new SimpleDateFormat("dd MMM, yyyy");

        String date=new String();
        caldate = caldate.trim().replace('T',' ');
        Date ccald = null;
        try {
            ccald = sdf.parse(caldate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date = sdf1.format(ccald);

        return date;
    }

    /**
     * Works opposite to the display format: produces "yyyy-MM-ddTHH:mm:ss", with null mapped to
     * now. The space is swapped for 'T' after formatting to match the stored form.
     */
    private String ConvertDate1(Date caldate)
    {
        Date cur = Calendar.getInstance().getTime();

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date=new String();
        if(caldate==null)
        {
            date = sdf.format(cur);
        }
        else
        {
            date = sdf.format(caldate);
        }
        date=  date.trim().replace(' ','T');
        return date;
    }

/**
 * Returns whole years from birth to now, computed as days/365 with truncation, so 800 days → 2.
 * Anything under 365 days returns 0.
 */
private int GetAgeInYears(String personBday){
    int age=0;
    Date pBday = null;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    personBday=  personBday.trim().replace('T',' ');

    try {
        pBday = sdf.parse(personBday);

    } catch (ParseException e) {
        e.printStackTrace();
    }

    Calendar myCalDate=Calendar.getInstance();//Today's date

    Calendar dobCal=Calendar.getInstance();
    dobCal.setTime(pBday);
    long t1=myCalDate.getTime().getTime();
    long t2=dobCal.getTime().getTime();

    long diff = t1-t2;

    long diffDays = diff / (24 * 60 * 60 * 1000);

    long diffHours = diff / (60 * 60 * 1000) % 24;

    long diffMinutes = diff / (60 * 1000) % 60;

    long diffSeconds = diff / 1000 % 60;


    if(diffDays < 31)
    {
        // under a month counts as zero years
        age=0;

    }
    else if (diffDays>=365){

        long getyear=diffDays / 365;
        if(getyear==1){
            getyear=1;
        }
        age=(int) getyear;

    }
    else
    {
        int diffmonth=(int)( diffDays/30);

        age=0;
    }



 return age;

}




}
