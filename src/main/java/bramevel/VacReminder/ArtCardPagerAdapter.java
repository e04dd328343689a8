/*
 * Supplies the card pages for a ViewPager: each ArtCardItem added with addCardItem becomes one
 * page inflated from new_home_art_name, showing the item's name and detail. Inflated CardViews are
 * kept in mViews at the same index as their item, so a page listener can reach them through
 * getCardViewAt and getBaseElevation to adjust scale and elevation. Tapping a card opens
 * DiseaseCondition_LeftHeadDetails with the item's id and name when a network is active, and shows
 * a toast otherwise. Private helpers turn timestamp strings into a dd MMM, yyyy date or a rough
 * elapsed-time label.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArtCardPagerAdapter extends PagerAdapter implements ArtCardAdapter {

    /**
     * Items and views are parallel lists: index i in mViews holds the card for mData index i, or
     * null while that page is not instantiated.
     */
    public List<ArtCardItem> mData;
    public List<CardView> mViews;
    public List<ScheduleDoseNewAdapter> mScheduleDoseAdpater;
    /**
     * These are overwritten on every bind, so they hold the values of the last page bound, not of
     * any particular page.
     */
    String artid, artname,artdetail,vacname,dosename;
     Context mContext;
    boolean offline_dbMode;

    /**
     * Zero until the first page is instantiated, then the elevation of that first inflated card;
     * the page transformer reads it as the base for its elevation math.
     */
    private float mBaseElevation;


    public ArtCardPagerAdapter(Context context,boolean offline) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mScheduleDoseAdpater=new ArrayList<>();
        mContext=context;
        offline_dbMode=offline;
    }

    public void addCardItem(ArtCardItem item) {
        // The null placeholder keeps mViews the same size as mData, so instantiateItem can set the
        // view at this index.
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
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.new_home_art_name, container, false);

        container.addView(view);
        final CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only the first inflated card sets the base and later cards reuse it; the max elevation
        // of twice the base gives CardView room to draw a raised shadow.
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
        // Clearing the slot makes getCardViewAt return null for pages that are not instantiated,
        // and callers check for that before touching the view.
        mViews.set(position, null);
    }

    private void bind(final ArtCardItem item, View view, final int position) {
        TextView artname_view = (TextView) view.findViewById(R.id.txt_art_name);
        TextView knowmore_view= (TextView) view.findViewById(R.id.txt_know_more);
        TextView artdetail_view=(TextView) view.findViewById(R.id.txt_art_detail);
        RelativeLayout card_cick=view.findViewById(R.id.card_screen);
        artid = mData.get(position).artid;
        artname = mData.get(position).artname;
        artdetail=mData.get(position).artdetail;

        artname_view.setText(artname);
        artdetail_view.setText(artdetail);
        // The listener captures position and looks the item up in mData when clicked, so it uses
        // this page's id and name even after other pages overwrite the shared fields.
        card_cick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (isNetworkAvailable()) {
                    Intent cond_details =new Intent(mContext, DiseaseCondition_LeftHeadDetails.class);
                    cond_details.putExtra("bucketid", mData.get(position).artid.toString());
                    cond_details.putExtra("subbktname", mData.get(position).artname.toString());
                    cond_details.putExtra("Key","DCAN");
                    mContext.startActivity(cond_details);
                } else {
                    Toast.makeText(mContext,"Internet connectivity currently not available.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any non-null active network counts as available; getActiveNetworkInfo returns null when
     * there is no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Replaces the T separator with a space, parses the timestamp, and takes whole days elapsed
     * from it to now to pick a label: 0 days gives the less-than-a-day string, 1 the single-day
     * string, 2 to 30 the count with the days tag, 31 to 364 a month count, and 365 or more a year
     * count.
     */
    private String GetAge(String dateString) {
        Date vac_actual_date = null;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String inputString = dateString.trim().replace('T',' ');;
        try {
            vac_actual_date = sdf.parse(inputString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar today = Calendar.getInstance();
        Calendar birthDate = Calendar.getInstance();

        birthDate.setTime(vac_actual_date);
        Date d1 = today.getTime();
        Date d2 = birthDate.getTime();
        long diff = d1.getTime() - d2.getTime();
        // Integer division truncates, so 47 hours elapsed gives day 1; hr, mm and ss split the
        // remaining milliseconds into hours, minutes and seconds.
        long day = diff / (1000 * 60 * 60 * 24);
        long hr = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long mm = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
        long ss = (((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / (1000);
        String dageN = mContext.getResources().getString(R.string.Less_than_day);
        if (day < 31) {
            if (day == 0) {
                dageN = mContext.getResources().getString(R.string.Less_than_day);
            } else {
                if (day == 1) {
                    dageN = mContext.getResources().getString(R.string.Day1);
                } else {
                    dageN = String.valueOf(day) + " " + mContext.getResources().getString(R.string.Days_tag);
                }
            }
        } else if (day >= 365) {
            // Years are whole 365-day spans: 400 days gives 1 and the single-year string, 730 days
            // gives 2 with the years tag.
            int dayans = (int) (day / 365);
            if (dayans == 1) {
                dageN = mContext.getResources().getString(R.string.Year1);
            } else {
                dageN = String.valueOf(dayans) + " " + mContext.getResources().getString(R.string.Years_tag);
            }

        } else {
            // Months are approximated as 30 days: 45 days gives 1 and the single-month string, 200
            // days gives 6 with the months tag.
            int days = (int) (day / 30);
            if (days == 1) {
                dageN = mContext.getResources().getString(R.string.Month1);

            } else {
                dageN = String.valueOf(days) + " " + mContext.getResources().getString(R.string.Months_tag);
            }

        }


        return dageN;
    }

    /**
     * A null date falls back to the current time, so in that case the output is today's date in dd
     * MMM, yyyy form.
     */
    private String ConvertDate(Date dateString) {
        Date cdate = Calendar.getInstance().getTime();
        DateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        if (dateString != null) {
            cdate = dateString;
        }
        return sdf.format(cdate);
    }

    /**
     * Reads the same yyyy-MM-dd HH:mm:ss form as GetAge, with T replaced by a space, and rewrites
     * it in the dd MMM, yyyy display form.
     */
    private String ConvertReverseDate(String dateString) {
        Date cdate=null;
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat formatter2 = new SimpleDateFormat("dd MMM, yyyy");
        String inputString = dateString.trim().replace('T',' ');
        try {
            cdate=sdf.parse(inputString);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return formatter2.format(cdate);
    }
}
