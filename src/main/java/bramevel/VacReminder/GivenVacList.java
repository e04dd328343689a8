/*
 * Shows the vaccine doses already given to every stored child, read in two passes over the
 * children table with the database adapter opened once with false and once with true. onCreate
 * sets up the action bar with a gray-to-red background fade and inflates the list layout into the
 * content frame. onResume then rebuilds the list each time the screen returns. For each child row,
 * a missing stored date schedule is first generated from the birth date and written back, then the
 * stored schedule blob is decoded into DoseItems and appended to the shared Doseitems list, from
 * which only given, visible, unlocked items reach the adapter.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GivenVacList extends MainActivity {


    public static final String TAG = "GivenVacList";
    /**
     * Posts the frames that an animated drawable schedules through drawableCallback; the
     * no-argument constructor binds it to the thread that creates the activity.
     */
    private final Handler handler = new Handler();
    FrameLayout content;
    View rootView, contentView;
    ProgressBar progressBar;
    Vac_ReminderDBAdapter mDbHelper;
    ListView listView;
    VacListDoseAdapter fruitArrayAdapter;
    /**
     * Shared accumulator that both fill methods only append to; onResume clears it first so
     * repeated resumes do not duplicate entries.
     */
    List<DoseItem> Doseitems = new ArrayList<>();
    FrameLayout qofday;
    RelativeLayout qofdaylyout, qofdayspinner;
    int orange_days = 60;
    String set_date_format = "dd MMM, yyyy";
    List<Date> Red_Doses = new ArrayList<>();
    List<Date> Orange_Doses = new ArrayList<>();
    List<Date> Green_Doses = new ArrayList<>();
    List<Date> Gray_Doses = new ArrayList<>();
    private DiseaseConditionCursorAdapter VaccineAdapter;
    private Drawable oldBackground = null;
    /**
     * Starting action bar color; onCreate layers it under the bottom drawable as the first frame
     * of the fade, then overwrites it with the red target color.
     */
    private int currentColor = 0xFF666666;
    /**
     * Lets an animated drawable redraw itself on the action bar: each invalidation sets the
     * drawable as the background again, and frame scheduling and cancelling go through handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Factory method that creates a new instance of this screen.
     *
     * @return A new instance of GivenVacList.
     */
    public static GivenVacList newInstance() {
        GivenVacList f = new GivenVacList();


        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //-----Tool bar  -----


        getSupportActionBar().setTitle(getResources().getString(R.string.given_vaccines_list));
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The old background is the gray color layered under the bottom drawable, which becomes
        // the first frame of the transition.
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
        Drawable bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[]{colorDrawable, bottom});

        // Fully opaque red, since the alpha byte is FF; it is the color the action bar fades to.
        currentColor = Color.parseColor("#FFDC1835");

        colorDrawable = new ColorDrawable(currentColor);
        bottom = getResources().getDrawable(R.drawable.actionbar_bottom);

        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottom});

        getSupportActionBar().setBackgroundDrawable(ld);

        // The transition fades from the gray layer to the red layer and replaces the background
        // set just above; startTransition(20) runs the fade over 20 milliseconds.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});

        getSupportActionBar().setBackgroundDrawable(td);

        td.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Keeps the red layer as the base for any later fade.
        oldBackground = ld;

        //-----Tool bar Ends -----


        content = (FrameLayout) findViewById(R.id.content);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent and attachToRoot false leaves the view unattached, so
        // addView at index 0 places it beneath any other children of the content frame.
        contentView = inflater.inflate(R.layout.due_vac_list, null, false);
        content.addView(contentView, 0);

        listView = (ListView) contentView.findViewById(R.id.vac_list);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Needed because onResume runs on every return to the screen and both fill methods only
        // append.
        Doseitems.clear();
        FillOnlineList();
        FillOfflineList();

        // A fresh adapter each resume; only items that are not hidden, not locked and marked given
        // are added, so a child with three doses of which one is given yields one row.
        fruitArrayAdapter = new VacListDoseAdapter(getApplicationContext(), GivenVacList.this, R.layout.dose_list_item);
        fruitArrayAdapter.clear();
        for (int cnt = 0; cnt < Doseitems.size(); cnt++) {
            DoseItem d = Doseitems.get(cnt);
            if (!d.HideDate && !d.isLocked) {
                if (d.given) {
                    fruitArrayAdapter.add(d);
                } else {
                    if (d.imgmode.trim().toLowerCase().equals("r")) {
                    }
                }
            }
        }

        fruitArrayAdapter.notifyDataSetChanged();
        // Attaching the new adapter replaces the list shown by the previous resume.
        listView.setAdapter(fruitArrayAdapter);
    }


    /**
     * Walks every child row by count, calling moveToNext at the end of each pass; an empty table
     * skips the loop, and the cursor and database are closed afterwards either way.
     */
    protected void FillOnlineList() {

        Vac_ReminderDBAdapter dbhelper = new Vac_ReminderDBAdapter(this);
        dbhelper.Open(false);
        String child_id = "", child_name = "";
        byte[] listItems;
        String country = "", sex = "", sche_year = "", state_id = "";
        Date dob;
        byte[] dateitems;
        String dob_str = "";


        Cursor cc = dbhelper.fetchAllChildrens();
        if (cc.getCount() != 0) {
            cc.moveToFirst();

            for (int cnt = 0; cnt < cc.getCount(); cnt++) {

                child_id = cc.getString(cc.getColumnIndex("child_id"));
                child_name = cc.getString(cc.getColumnIndex("child_name"));
                country = cc.getString(cc.getColumnIndex("country"));
                sex = cc.getString(cc.getColumnIndex("sex"));
                sche_year = cc.getString(cc.getColumnIndex("schedule_year"));
                state_id = cc.getString(cc.getColumnIndex("stateid"));
                dob_str = cc.getString(cc.getColumnIndex("dob"));
                // The date_sch blob holds the date-wise schedule; null means none has been
                // generated for this child yet.
                dateitems = cc.getBlob(cc.getColumnIndex("date_sch"));


                // No stored schedule yet: generate and save it
                if (dateitems == null) {
                    Date cur_date = Calendar.getInstance().getTime();

                    dob = ConvertToDate(dob_str);

                    Log.d("update_schedule", "Strat 1");
                    GenerateSchedules gs = new GenerateSchedules(this);
                    // dob comes from ConvertToDate and is null when the stored text does not match
                    // its format.
                    GetChildSchedule gsc = gs.VaccineWiseSchedule(child_id, country, sex, sche_year, dob, state_id, false);

                    listItems = gs.ConvertListWiseToJSON(gsc.groupitems);
                    dateitems = gs.ConvertDateWiseToJSON(gsc.doseitems);
                    DoseCount dc = gsc.dosecnt;

                    // The last argument is the string "false", matching the false passed to Open
                    // above.
                    gs.UpdateDoseItemTable(child_id, child_name, gsc.doseitems, String.valueOf(false));

                    Log.d("update_schedule", "Strat 2");
                    // Saving the list-wise schedule, the date-wise schedule and the four color
                    // counts as strings means the next pass finds date_sch set and skips
                    // generation.
                    dbhelper.updateChildrenListSchedule(child_id, listItems);
                    dbhelper.updateChildrenDoseSchedule(child_id, dateitems);
                    dbhelper.updateChildrenDoseCount(child_id, String.valueOf(dc.RedCount), String.valueOf(dc.OrangeCount), String.valueOf(dc.GreenCount), String.valueOf(dc.GrayCount));
                    Log.d("update_schedule", "Strat 3");

                }

                Red_Doses.clear();
                Orange_Doses.clear();
                Green_Doses.clear();
                Gray_Doses.clear();

                GenerateSchedules gs = new GenerateSchedules(this);

                List<DoseItem> ditems = new ArrayList<>();
                // Decodes either the freshly generated blob or the stored one, so every child
                // contributes its doses whether or not generation ran.
                ditems = gs.ConvertJSONtoDateWise(dateitems);
                Doseitems.addAll(ditems);


                cc.moveToNext();
            }
        }
        cc.close();
        dbhelper.close();

    }

    /**
     * Same walk as FillOnlineList, but with the database opened with true and the string "true"
     * passed when the dose item table is updated; its items are appended after those of the first
     * pass.
     */
    protected void FillOfflineList() {

        Vac_ReminderDBAdapter dbhelper = new Vac_ReminderDBAdapter(this);
        dbhelper.Open(true);
        String child_id = "", child_name = "";
        byte[] listItems;
        String country = "", sex = "", sche_year = "", state_id = "";
        Date dob;
        byte[] dateitems;
        String dob_str = "";
        Cursor cc = dbhelper.fetchAllChildrens();
        if (cc.getCount() != 0) {
            cc.moveToFirst();

            for (int cnt = 0; cnt < cc.getCount(); cnt++) {

                child_id = cc.getString(cc.getColumnIndex("child_id"));
                child_name = cc.getString(cc.getColumnIndex("child_name"));
                country = cc.getString(cc.getColumnIndex("country"));
                sex = cc.getString(cc.getColumnIndex("sex"));
                sche_year = cc.getString(cc.getColumnIndex("schedule_year"));
                state_id = cc.getString(cc.getColumnIndex("stateid"));
                dob_str = cc.getString(cc.getColumnIndex("dob"));
                dateitems = cc.getBlob(cc.getColumnIndex("date_sch"));


                // No stored schedule yet: generate and save it
                if (dateitems == null) {
                    Date cur_date = Calendar.getInstance().getTime();

                    dob = ConvertToDate(dob_str);

                    Log.d("update_schedule", "Strat 1");
                    GenerateSchedules gs = new GenerateSchedules(this);
                    GetChildSchedule gsc = gs.VaccineWiseSchedule(child_id, country, sex, sche_year, dob, state_id, false);

                    listItems = gs.ConvertListWiseToJSON(gsc.groupitems);
                    dateitems = gs.ConvertDateWiseToJSON(gsc.doseitems);
                    DoseCount dc = gsc.dosecnt;

                    gs.UpdateDoseItemTable(child_id, child_name, gsc.doseitems, String.valueOf(true));

                    Log.d("update_schedule", "Strat 2");
                    dbhelper.updateChildrenListSchedule(child_id, listItems);
                    dbhelper.updateChildrenDoseSchedule(child_id, dateitems);
                    dbhelper.updateChildrenDoseCount(child_id, String.valueOf(dc.RedCount), String.valueOf(dc.OrangeCount), String.valueOf(dc.GreenCount), String.valueOf(dc.GrayCount));
                    Log.d("update_schedule", "Strat 3");

                }


                Red_Doses.clear();
                Orange_Doses.clear();
                Green_Doses.clear();
                Gray_Doses.clear();

                GenerateSchedules gs = new GenerateSchedules(this);

                List<DoseItem> ditems = new ArrayList<>();
                ditems = gs.ConvertJSONtoDateWise(dateitems);
                Doseitems.addAll(ditems);


                cc.moveToNext();
            }
        }
        cc.close();
        dbhelper.close();

    }

    /**
     * Orders dose items by GivenDate, earliest first.
     */
    public class CustomComparator implements Comparator<DoseItem> {
        @Override
        public int compare(DoseItem o1, DoseItem o2) {
            return o1.GivenDate.compareTo(o2.GivenDate);
        }
    }

    /**
     * Parses stored birth dates in yyyy-MM-dd HH:mm:ss form after trimming and turning every T
     * into a space, so "2015-03-04T10:20:30" parses like "2015-03-04 10:20:30". str_dt must not be
     * null because trim is called on it; on a parse failure the stack trace is printed and null is
     * returned.
     */
    private Date ConvertToDate(String str_dt) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat full_date_time = new SimpleDateFormat("MM/dd/yyyy");
        str_dt = str_dt.trim();
        str_dt = str_dt.replace('T', ' ');
        Date date = null;
        try {
            date = formatter.parse(str_dt);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return date;
    }

    /**
     * Returns true whenever the system reports an active network entry; it does not check whether
     * that network is actually connected.
     */
    private boolean isNetworkAvailable() {

        Context mContext = rootView.getContext();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


}
