/*
 * Shows the due vaccine doses in a ListView and loads them from the local dose table 50 rows at a
 * time. onCreate fades the action bar from gray to red and inflates the list layout into the
 * inherited content frame. onResume resets the shared Doseitems list, creates a fresh adapter,
 * loads the first page and installs a scroll listener that requests the next page. Doseitems and
 * the adapter are filled together, and Doseitems.size() is the offset where the next page starts.
 * FillOnlineList and FillOfflineList build or decode each child's stored schedule and append its
 * doses to the same Doseitems list.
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
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class DueVacList extends MainActivity{
    public static final String TAG = "DueVacList";

    public static DueVacList newInstance() {
        DueVacList applicationActivity = new DueVacList();
        return applicationActivity;
    }

    /**
     * Bound to the looper of the thread that constructs the activity; drawableCallback posts and
     * removes scheduled drawable frames through it.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the action bar's current background so a transition can start from it; onCreate ends
     * by setting it to the red layered background.
     */
    private Drawable oldBackground = null;
    /**
     * Opaque ARGB colour of the action bar: it starts as gray, and onCreate swaps it for red
     * before building the new background.
     */
    private int currentColor = 0xFF666666;

    FrameLayout content;
    View contentView;
    ListView listView;

    ProgressBar progressBar;
    FrameLayout qofday;
    RelativeLayout qofdaylyout;
    RelativeLayout qofdayspinner;
    View rootView;

    VacListDoseAdapter fruitArrayAdapter = null;
    Vac_ReminderDBAdapter mDbHelper;
    private DiseaseConditionCursorAdapter VaccineAdapter;

    /**
     * Relays drawable events to the action bar: each invalidation re-applies the drawable as the
     * action bar background, and frame scheduling goes through handler so animation steps run on
     * its thread.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.due_vaccines_list));

        // Hides the drawer icon from the parent activity and shows the up arrow in its place.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Builds the starting background from the gray colour with actionbar_bottom layered on
        // top, the same layering as the new background, so the transition changes only the colour.
        ColorDrawable back_old  = new ColorDrawable(currentColor);
        Drawable bottom_back = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[]{back_old , bottom_back});

        // The gray value was already captured in back_old, so currentColor can now move to this
        // screen's red.
        currentColor = Color.parseColor("#FFDC1835");
        ColorDrawable back_new  = new ColorDrawable(currentColor);

        bottom_back = getResources().getDrawable(R.drawable.actionbar_bottom);
        Drawable  newBackground = new LayerDrawable(new Drawable[]{back_new , bottom_back});
        getSupportActionBar().setBackgroundDrawable(newBackground);
        // Replaces the plain red background set just above with a cross-fade from the gray stack
        // to the red one; startTransition(20) runs it over 20 milliseconds.
        final TransitionDrawable td = new TransitionDrawable(
                new Drawable[] { oldBackground, newBackground });
        //noinspection deprecation
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Keeps the red background as the starting point for any later transition.
        oldBackground = newBackground;

        content  = (FrameLayout) findViewById(R.id.content);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied; addView at
        // index 0 places the list behind any views already in content.
        contentView = inflater.inflate(R.layout.due_vac_list, null, false);
        content.addView(contentView, 0);
        // onResume runs after onCreate and relies on listView being set here.
        listView = (ListView) contentView.findViewById(R.id.vac_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first because fillviadose_table starts reading at Doseitems.size(); if it were
        // not cleared, returning to the screen would skip rows already loaded, and the new adapter
        // would start without them.
        Doseitems.clear();
        // A new adapter on each resume, so the list starts again from the first page with the
        // current database contents.
        fruitArrayAdapter = new VacListDoseAdapter(getApplicationContext(),this,R.layout.dose_list_item);
        fruitArrayAdapter.clear();
        Log.d("aa", "1");
        Log.d("aa", "2");
        // Fills up to 50 rows into Doseitems and the adapter before the adapter is attached to the
        // list.
        fillviadose_table();
        Log.d("aa", "3");
        listView.setAdapter(fruitArrayAdapter);
        Log.d("aa", "4");
        // A new listener is installed on every resume. Its fields keep the latest position
        // reported by onScroll, so the idle check can tell whether the last row is on screen.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            // Loads the next page once the list has come to rest at its end
            private void isScrollCompleted() {
                Log.d("helper","check its working");
                // For example, with 50 rows loaded, first visible 42 and 8 visible, 50 - 42 == 8,
                // so rows 50 to 99 are requested. Once every row is loaded the call adds nothing.
                if (this.totalItem - currentFirstVisibleItem == this.currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE) {
                    Log.d("helper","check its last");
                    fillviadose_table();
                }
            }
        });

    }

    //-------------Group Items---------------
    List<DoseItem> Doseitems = new ArrayList<DoseItem>();
    /**
     * Appends the next page of due doses to both Doseitems and fruitArrayAdapter, so the adapter
     * must already exist. Each call opens a fresh helper, reruns fetchAllDueDoseItems, reads rows
     * from index Doseitems.size() up to the page end, then closes the cursor and helper and
     * notifies the adapter.
     */
    protected void fillviadose_table(){


        DoseItemDBAdapter mDbHelper = new DoseItemDBAdapter(DueVacList.this);
        mDbHelper.Open();
        Log.d("doselist","fetch_start");
        Cursor cursor = mDbHelper.fetchAllDueDoseItems();
        Log.d("doselist","fetch_end");
        if(cursor != null)
        {
            // Exclusive end index of this page, the smaller of the row count and Doseitems.size()
            // + 50. With 120 rows and 50 loaded it is 100, so rows 50-99 are read; the next call
            // gets 120 and reads rows 100-119.
            int total = 0;
            cursor.moveToFirst();
            // Adds at most 50 more rows per call
            if(cursor.getCount() < Doseitems.size() + 50){
                total = cursor.getCount();
            }
            else{
                total = Doseitems.size() + 50;
            }
            for (int i = Doseitems.size(); i < total; i++)
            {
                // Positions by index, so rows already in Doseitems are skipped without being read.
                cursor.moveToPosition(i);

                // Each column is looked up by name; a name absent from the query gives index -1,
                // and reading it fails.
                String ChildId = cursor.getString(cursor.getColumnIndex("childid"));
                String SchId = cursor.getString(cursor.getColumnIndex("schid"));
                String VacId = cursor.getString(cursor.getColumnIndex("vacid"));
                String CatId = cursor.getString(cursor.getColumnIndex("catid"));
                String CatName = cursor.getString(cursor.getColumnIndex("CatName"));
                String VacName = cursor.getString(cursor.getColumnIndex("VacName"));
                String DoseName = cursor.getString(cursor.getColumnIndex("DoseName"));
                String FromTable = cursor.getString(cursor.getColumnIndex("from_table"));
                String Given = cursor.getString(cursor.getColumnIndex("given"));
                String GivenId = cursor.getString(cursor.getColumnIndex("givenid"));
                String DoseDate = cursor.getString(cursor.getColumnIndex("DoseDate"));
                String DoseEndDate = cursor.getString(cursor.getColumnIndex("DoseEndDate"));
                String GivenDate = cursor.getString(cursor.getColumnIndex("GivenDate"));
                String DoseNo = cursor.getString(cursor.getColumnIndex("DoseNo"));
                String ImgMode = cursor.getString(cursor.getColumnIndex("imgmode"));
                String OfflineMode = cursor.getString(cursor.getColumnIndex("offline_mode"));
                String isLocked = cursor.getString(cursor.getColumnIndex("isLocked"));
                String isRepairable = cursor.getString(cursor.getColumnIndex("isRepairable"));
                String NonCompulsory = cursor.getString(cursor.getColumnIndex("NonCompulsory"));
                String Booster = cursor.getString(cursor.getColumnIndex("Booster"));
                String DoseDesc = cursor.getString(cursor.getColumnIndex("DoseDesc"));
                String HideDate = cursor.getString(cursor.getColumnIndex("HideDate"));
                String isFirstDoseRemove = cursor.getString(cursor.getColumnIndex("isFirstDoseRemove"));
                String SkipId = cursor.getString(cursor.getColumnIndex("skipid"));
                String isPreviousGiven = cursor.getString(cursor.getColumnIndex("isPreviousGiven"));
                String PreviousGivenText = cursor.getString(cursor.getColumnIndex("PreviousGivenText"));
                String PreviousCalGivenText = cursor.getString(cursor.getColumnIndex("PreviousCalGivenText"));
                String IsItTriggerSchedule = cursor.getString(cursor.getColumnIndex("IsItTriggerSchedule"));

                String triggerShowFlag = cursor.getString(cursor.getColumnIndex("triggershowflag"));

                String noDueFlag = cursor.getString(cursor.getColumnIndex("nodueflag"));

                String forcedGray = cursor.getString(cursor.getColumnIndex("forcedgray"));


                String archived = cursor.getString(cursor.getColumnIndex("archived"));
                String archivelDate = cursor.getString(cursor.getColumnIndex("archive_date"));
                // ConvertToDate trims its argument, so a null value in this or any other date
                // column throws here; text that doesn't match the pattern yields a null Date
                // instead.
                Date arcDate = ConvertToDate(archivelDate);

                Date DDate = ConvertToDate(DoseDate);
                Date DEndDate = ConvertToDate(DoseEndDate);
                Date GDate = ConvertToDate(GivenDate);

                // Integer.parseInt throws NumberFormatException for a null or non-numeric id or
                // DoseNo, which ends the page load. Boolean.parseBoolean gives true only for the
                // text "true" in any letter case, so null, "1" or "0" all become false.
                DoseItem dItem = new DoseItem(Integer.parseInt(ChildId),Integer.parseInt(SchId),Integer.parseInt(VacId)
                        ,Integer.parseInt(CatId),CatName,VacName,DoseName,FromTable,Boolean.parseBoolean(Given)
                        ,Integer.parseInt(GivenId),DDate,DEndDate,GDate,Integer.parseInt(DoseNo),ImgMode
                        ,Boolean.parseBoolean(OfflineMode), Boolean.parseBoolean(isLocked),Boolean.parseBoolean(isRepairable)
                        ,Boolean.parseBoolean(NonCompulsory),Booster,DoseDesc,Boolean.parseBoolean(HideDate),Boolean.parseBoolean(isFirstDoseRemove)
                        ,SkipId, Boolean.parseBoolean(isPreviousGiven), PreviousGivenText, PreviousCalGivenText
                        ,Boolean.parseBoolean(IsItTriggerSchedule), Boolean.parseBoolean(triggerShowFlag)
                        , Boolean.parseBoolean(noDueFlag), Boolean.parseBoolean(forcedGray), Boolean.parseBoolean(archived), arcDate);

                // Added to both together so that Doseitems.size() keeps matching the rows this
                // activity has put into the adapter.
                Doseitems.add(dItem);
                fruitArrayAdapter.add(dItem);


            }
            cursor.close();

        }
        mDbHelper.close();

        // Also runs when no row was added, e.g. when the end of the list was already reached.
        fruitArrayAdapter.notifyDataSetChanged();

    }

    /**
     * For every stored child, uses the date-wise schedule blob if one exists. Otherwise it
     * generates the schedule from country, sex, schedule year, birth date and state, writes the
     * list-wise JSON, the date-wise JSON and the colour dose counts back to the child's record,
     * and updates the dose table. The blob is then decoded and its doses appended to Doseitems,
     * which is not cleared here.
     */
    protected void FillOnlineList(){
        Vac_ReminderDBAdapter vacadap = new Vac_ReminderDBAdapter(this);
        vacadap.Open(Boolean.parseBoolean("false"));
        Cursor c = vacadap.fetchAllChildrens();
        DoseCount dosecnt = null;
        if(c.getCount() != 0){
            c.moveToFirst();

            // The loop counts rows itself and calls moveToNext at the end of each pass, so each
            // pass reads the row the previous pass moved to.
            for (int i = 0; i < c.getCount(); i++){
                String childid = c.getString(c.getColumnIndex("child_id"));
                String child_name = c.getString(c.getColumnIndex("child_name"));
                String country = c.getString(c.getColumnIndex("country"));
                String sex =  c.getString(c.getColumnIndex("sex"));
                String schedule_year =  c.getString(c.getColumnIndex("schedule_year"));
                String stateid =  c.getString(c.getColumnIndex("stateid"));
                String date_of_birth = c.getString(c.getColumnIndex("dob"));
                byte[] Datesch = c.getBlob(c.getColumnIndex("date_sch"));
                // A null date_sch means the child has no stored schedule yet. After this block
                // Datesch holds the newly generated blob, so the decode below works on either
                // path.
                if(Datesch == null) {
                    Date current_date = Calendar.getInstance().getTime();
                    Date DOB = ConvertToDate(date_of_birth);
                    Log.d("update_schedule", "Strat 1");
                    GenerateSchedules gene_schedule = new GenerateSchedules(this);

                    GetChildSchedule myitems = gene_schedule.VaccineWiseSchedule(childid, country, sex, schedule_year, DOB, stateid, false);

                    byte[] data = gene_schedule.ConvertListWiseToJSON(myitems.groupitems);

                    Datesch = gene_schedule.ConvertDateWiseToJSON(myitems.doseitems);
                    dosecnt = myitems.dosecnt;
                    gene_schedule.UpdateDoseItemTable(childid,child_name,myitems.doseitems,String.valueOf(false));
                    Log.d("update_schedule", "Strat 2");
                    //update for current Child
                    vacadap.updateChildrenListSchedule(childid,data);
                    vacadap.updateChildrenDoseSchedule(childid,Datesch);
                    // One count per colour bucket from the generated DoseCount, each stored as a
                    // string.
                    vacadap.updateChildrenDoseCount(childid, String.valueOf(dosecnt.RedCount) , String.valueOf(dosecnt.OrangeCount),
                            String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));

                    Log.d("update_schedule", "Strat 3");
                }
                // The four colour date lists are emptied before each child.
                Red_Doses.clear();
                Orange_Doses.clear();
                Green_Doses.clear();
                Gray_Doses.clear();
                GenerateSchedules gene_schedule = new GenerateSchedules(this);
                List<DoseItem> ditems = new ArrayList<DoseItem>();
                Log.d("aa", "decode_start");
                ditems = gene_schedule.ConvertJSONtoDateWise(Datesch);
                Log.d("aa","decode_end");
                // Appends, so doses from all children accumulate in one list; because
                // fillviadose_table pages from Doseitems.size(), anything added here moves its
                // next offset.
                Doseitems.addAll(ditems);

                c.moveToNext();
            }
        }
    }

    /**
     * Orders dose items by DoseDate, earliest first, e.g. a dose on the 1st before one on the 15th
     * of the same month; both dates must be non-null or compare throws.
     */
    public class CustomComparator implements Comparator<DoseItem> {
        @Override
        public int compare(DoseItem o1, DoseItem o2) {
            return o1.DoseDate.compareTo(o2.DoseDate);//ascending
        }
    }

    /**
     * Same steps as FillOnlineList, except that it opens the database adapter with true and passes
     * "true" to UpdateDoseItemTable when a schedule has to be generated.
     */
    protected void FillOfflineList(){
        Vac_ReminderDBAdapter vacadap = new Vac_ReminderDBAdapter(this);
        vacadap.Open(Boolean.parseBoolean("true"));
        Cursor c = vacadap.fetchAllChildrens();
        DoseCount dosecnt = null;
        if(c.getCount() != 0){
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++){
                String childid = c.getString(c.getColumnIndex("child_id"));
                String child_name = c.getString(c.getColumnIndex("child_name"));
                String country = c.getString(c.getColumnIndex("country"));
                String sex =  c.getString(c.getColumnIndex("sex"));
                String schedule_year =  c.getString(c.getColumnIndex("schedule_year"));
                String stateid =  c.getString(c.getColumnIndex("stateid"));
                String date_of_birth = c.getString(c.getColumnIndex("dob"));
                byte[] Datesch = c.getBlob(c.getColumnIndex("date_sch"));
                if(Datesch == null) {
                    Date current_date = Calendar.getInstance().getTime();
                    Date DOB = ConvertToDate(date_of_birth);
                    Log.d("update_schedule", "Strat 1");
                    GenerateSchedules gene_schedule = new GenerateSchedules(this);

                    GetChildSchedule myitems = gene_schedule.VaccineWiseSchedule(childid, country, sex, schedule_year, DOB, stateid, false);

                    byte[] data = gene_schedule.ConvertListWiseToJSON(myitems.groupitems);

                    Datesch = gene_schedule.ConvertDateWiseToJSON(myitems.doseitems);
                    dosecnt = myitems.dosecnt;
                    gene_schedule.UpdateDoseItemTable(childid,child_name,myitems.doseitems,String.valueOf(true));
                    Log.d("update_schedule", "Strat 2");
                    //update for current Child
                    vacadap.updateChildrenListSchedule(childid,data);
                    vacadap.updateChildrenDoseSchedule(childid,Datesch);
                    vacadap.updateChildrenDoseCount(childid, String.valueOf(dosecnt.RedCount) , String.valueOf(dosecnt.OrangeCount),
                            String.valueOf(dosecnt.GreenCount), String.valueOf(dosecnt.GrayCount));

                    Log.d("update_schedule", "Strat 3");
                }
                Red_Doses.clear();
                Orange_Doses.clear();
                Green_Doses.clear();
                Gray_Doses.clear();
                GenerateSchedules gene_schedule = new GenerateSchedules(this);
                List<DoseItem> ditems = new ArrayList<DoseItem>();
                ditems = gene_schedule.ConvertJSONtoDateWise(Datesch);
                Doseitems.addAll(ditems);

                c.moveToNext();
            }
        }
    }
    int orange_days = 60;
    String set_date_format = "dd MMM, yyyy";
    /**
     * Dose dates per colour bucket; the fill methods clear all four for each child.
     */
    List<Date> Red_Doses = new ArrayList<Date>();
    List<Date> Orange_Doses = new ArrayList<Date>();
    List<Date> Green_Doses = new ArrayList<Date>();
    List<Date> Gray_Doses = new ArrayList<Date>();




    /**
     * Parses database timestamps such as "2015-03-04T10:30:00": it trims the text, turns the T
     * into a space and parses with yyyy-MM-dd HH:mm:ss. On a parse failure it prints the stack
     * trace and returns null; a null argument throws on trim.
     */
    private Date ConvertToDate(String DDate){
        Date DatedoseDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf_db = new SimpleDateFormat("MM/dd/yyyy");
        String trimmed = DDate.trim().replace('T',' ');
        try {
            DatedoseDate = sdf.parse(trimmed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DatedoseDate;
    }




    /**
     * Returns true whenever the connectivity service reports an active network entry, looked up
     * through rootView's context.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
