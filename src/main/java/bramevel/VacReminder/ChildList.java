/*
 * Shows the user's children as two grids and runs the per-child actions started from them. The
 * grid fed by mDbHelper uses the online mode, Open(false) at start-up, and the grid fed by
 * mDbHelper_offline uses Open(true). onCreate reads the orange-day threshold, binds both grids and
 * wires their listeners. A tap opens ChildProfile or first asks for a vaccination country. A long
 * press offers edit or delete. An online delete runs on a worker thread that calls the remove
 * service, then updateDB downloads the account's records, upserts each section and prunes the
 * rest. GrabURL reads children after new_child_id into adapter_list and rebinds the online grid.
 */
package bramevel.VacReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChildList extends MainActivity
{
    public static final String TAG = "ChildList";

    /**
     * Names shared by the XML parsing in updateDB and the cursor reads elsewhere in the class. The
     * same constant is passed both to parser.getValue and to getColumnIndex. KEY_child_id, for
     * example, names the child_id element of each child record in the sync feed and the child_id
     * column that GrabURL and the schedule regeneration loop read. Changing a value here changes
     * both the tag parsed from the feed and the column queried, so the two must stay in step.
     */
    static final String KEY_given_date="given_date";
    static final String KEY_dose_no="dose_no";
    static final String KEY_reminder_number="reminder_number";
    static final String KEY_reminder_date="reminder_date";
    static final String KEY_isverifymobcode="isverifymobcode";
    static final String KEY_verifymobcode="verifymobcode";
    static final String KEY_resendcount="resendcount";
    static final String KEY_resendtime="resendtime";
    static final String KEY_parent_email_status="parent_email_status";
    static final String KEY_parent_sms_status="parent_sms_status";
    static final String KEY_vaccine_id="vaccine_id";
    static final String KEY_stateid="stateid";
    static final String KEY_schedule_year="schedule_year";
    static final String KEY_email="email";
    static final String KEY_refering_doctor="refering_doctor";
    static final String KEY_doctor_email="doctor_email";
    static final String KEY_user_id="user_id";
    static final String KEY_dob="dob";
    static final String KEY_child="child";
    static final String KEY_skip="skipid";
    static final String KEY_give="give";
    static final String KEY_opt="opt";
    static final String KEY_Reminder="Reminder";
    static final String KEY_child_id="child_id";
    static final String KEY_child_name="child_name";
    static final String KEY_sex="sex";
    static final String KEY_address="address";
    static final String KEY_mobile="mobile";
    static final String KEY_coun_id="coun_id";
    static final String KEY_state_name="state_name";
    static final String KEY_date_added="date_added";
    static final String KEY_country="country";
    static final String KEY_vaccine_opted_id="vaccine_opted_id";
    static final String KEY_vaccine_cat_id="vaccine_cat_id";
    static final String KEY_vaccine_email="vaccine_email";
    static final String KEY_vaccine_given_id="vaccine_given_id";
    static final String KEY_from_table="from_table";
    static final String KEY_skipid = "skipid";
    static final String KEY_child_image="child_image";
    static final String KEY_email_status="email_status";
    static final String KEY_sms_status="sms_status";
    static final String KEY_countrycode="countrycode";

    static final String KEY_Vaccine_Version="Vaccine_Version";
    static final String KEY_VaccineReminderChange="VaccineReminderChange";
    static final String KEY_NoDue="NoDue";

    //vaccine reminder changes table
    static final String KEY_vacreminder_chngid="vacreminder_chngid";
    /**
     * Element names of each Reminder record in the sync feed. updateDB reads them, in this order,
     * into the arguments of insertVacReminderChanges or updateVacReminderChanges, keyed by the
     * value under KEY_vacreminder_chngid.
     */
    static final String KEY_userid="userid";
    static final String KEY_vacid="vacid";
    static final String KEY_schid="schid";
    static final String KEY_schtype="schtype";
    static final String KEY_subdate="subdate";
    static final String KEY_status="status";
    static final String KEY_Verify="Verify";

    /**
     * KEY_schedule_id is read from the sync feed and is also the column read when a given dose is
     * moved to another country's schedule. KEY_image_data is the blob column that GrabURL copies
     * into each ChildInfoItem.
     */
    static final String KEY_schedule_id="schedule_id";
    static final String KEY_skipdate = "skipdate";
    static final String KEY_image_data="image_data";

    static final String KEY_SkipVaccine="SkipVaccine";
    static final String KEY_GivenVaccine="GivenVaccine";
    static final String KEY_OptedVaccine="OptedVaccine";
    static final String KEY_Added_Date="Added_Date";

    ArrayList<String> child_id_list=new ArrayList<String>();
    ArrayList<String> child_name_list=new ArrayList<String>();

    int pageCount=1;
    /**
     * new_child_id is the paging cursor. GrabURL asks fetchAllChildrensforGrid for rows after this
     * id and sets it to the id of every row it reads, so after a batch it holds the last id seen.
     * It starts at "0" so the first read begins at the start. The scroll-view listener also passes
     * it through Integer.parseInt, which throws NumberFormatException if it ever holds non-numeric
     * text. The other three strings hold values from the current row inside GrabURL.
     */
    String new_child_id="0",new_child_name,date_of_birth,str_dob;
    /**
     * Raw bytes of the current row's image_data column. GrabURL sets it for each row and hands it
     * to the ChildInfoItem built for that row.
     */
    byte[] decodedString;
    boolean first_list_load=false;

    boolean is_last=false;

    /**
     * Compared against adapter_list.size() in the list scroll listener. A further GrabURL starts
     * only when the two differ.
     */
    int totalpages=1;

    /**
     * Every ChildInfoItem that GrabURL has built so far. Each run appends to it and nothing in
     * this class clears it, so the ChildInfoArrayAdapter built at the end of a run spans every
     * batch read since the activity was created.
     */
    private ArrayList<ChildInfoItem> adapter_list = new ArrayList<ChildInfoItem>();

    /**
     * Root of the inflated child_namelist2 layout. Its context is used for dialogs, intents,
     * inflaters and the connectivity service throughout, and every grid and text view is looked up
     * under it.
     */
    View contentView;
    FrameLayout content;

    /**
     * Helper for the grid on listView1, opened in onCreate with the field offline_dbMode, which
     * starts false. It stays open for the activity's lifetime and is shared by the tap and
     * long-press handlers, the rebinding code and GrabURL's background read.
     */
    private Vac_ReminderDBAdapter mDbHelper;
    /**
     * Helper opened with Open(true) for the grid on listView2. The offline tap and long-press
     * handlers use it for their lookups, and the heading logic compares its child count with
     * mDbHelper's.
     */
    private Vac_ReminderDBAdapter mDbHelper_offline;

    /**
     * Adapter on listView1 built from mDbHelper.fetchAllChildrens. It is replaced on each rebind
     * and again when GrabURL finishes, since onPostExecute sets a ChildInfoArrayAdapter on the
     * same grid.
     */
    private ChildGridCursorAdapter ChildAdapter;

    /**
     * Adapter on listView2, built from the Open(true) helper with its offline flag set to true. It
     * is rebuilt whenever either delete flow refreshes the screen.
     */
    private ChildGridCursorAdapter ChildAdapter1;


    /**
     * Grid of children from the online helper. After each adapter change a one-shot layout
     * listener sets its height to the bottom of its last cell.
     */
    private ExpandableHeightGridView listView1;

    /**
     * Grid of children from the Open(true) helper, sized the same way as listView1 once its cells
     * are laid out.
     */
    private ExpandableHeightGridView listView2;

    /**
     * Headings and empty-state text. txt_online and txt_offline are shown only when both databases
     * hold children, and txt_no_childrens only when both are empty.
     */
    private TextView txt_no_childrens,txt_offline,txt_online;
    /**
     * Long-press menu dialog. It is kept in a field so that the nested confirmation, picker and
     * worker callbacks can dismiss it after the flow they started finishes.
     */
    Dialog listDialog;

    /**
     * Progress dialog shared by the delete and country-change flows. Each flow creates a new one
     * here before starting its thread, and the thread or its UI runnables later dismiss whichever
     * instance the field holds at that time.
     */
    ProgressDialog myDialog;

    String imgname,gender;
    RelativeLayout qofdaylyout, qofdayspinner;
    ProgressBar progressBar;
    View footer;



    /**
     * Threshold in days handed to every ChildInfoItem that GrabURL builds. onCreate overwrites it
     * from the orangedaysetting column. It becomes 15 when the app settings table has no row, and
     * keeps 60 when a settings row exists but the reminder-settings table is empty.
     */
    int orange_days=60;

    /**
     * Mode flag. It is passed as the "dbmode" extra to ChildProfile and AddChild, selects the menu
     * in onCreateOptionsMenu and opens mDbHelper. The add button and the add menu item declare a
     * local variable of the same name that hides this field inside them.
     */
    private boolean offline_dbMode = false;
    /**
     * Add-child button. Its click handler checks the login state, the table mode, the ten-child
     * cap and the network before it opens AddChild.
     */
    private ImageView ivLaunchPicker;
    FrameLayout qofday;
    /**
     * Labels for the long-press menu. All four arrays hold the same two entries, edit and remove,
     * so list position 0 means edit and position 1 means delete in both grids.
     */
    String[] val,val1,off_val,off_val1;
    /**
     * Scroll container whose listener loads the next batch through grabURL when the last child's
     * bottom meets the bottom of the visible area.
     */
    private ExampleScrollView fragContainer;

    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            ChildList.this.getSupportActionBar().setBackgroundDrawable(who);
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
    private final Handler handler = new Handler();
    /**
     * Previous action-bar background. onCreate builds it from currentColor and the
     * actionbar_bottom drawable, uses it as the first layer of the TransitionDrawable, then
     * replaces it with the new layer.
     */
    private Drawable oldBackground = null;
    /**
     * ARGB color of the action-bar layer before the transition. onCreate reads it to build the
     * starting layer and then replaces it with the parsed target color.
     */
    private int currentColor = 0xff666666;

    public static ChildList newInstance() {
        ChildList fragment = new ChildList();
        return fragment;
    }

    /**
     * Builds the whole screen in one pass: the action bar, the content view, both database
     * helpers, the orange-day threshold, the first GrabURL run, the four grid listeners, the add
     * button and the scroll paging. It then binds both grids and sets the headings. The helpers
     * are opened before grabURL(0) because the background read uses mDbHelper. listView2 is looked
     * up before its listeners are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The framework requires this call to come first. mDrawerToggle, used just below, is a
        // field inherited from MainActivity.
        super.onCreate(savedInstanceState);
        // The label arrays are built here rather than in field initialisers because getResources
        // needs the activity to be attached to its context, which has happened by the time
        // onCreate runs.
        val= new String[] {getResources().getString(R.string.edit_child_details), getResources().getString(R.string.remove_child)};
        val1= new String[] {getResources().getString(R.string.edit_child_details), getResources().getString(R.string.remove_child)};

        off_val= new String[] {getResources().getString(R.string.edit_child_details), getResources().getString(R.string.remove_child)};
        off_val1= new String[] {getResources().getString(R.string.edit_child_details), getResources().getString(R.string.remove_child)};


        getSupportActionBar().setTitle(getResources().getString(R.string.Child_list));

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Turns off the drawer icon so that the up arrow set by the next two calls shows instead.
        // Taps on it reach onOptionsItemSelected as android.R.id.home.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The starting layer stacks the previous currentColor under the actionbar_bottom drawable.
        // currentColor is then set to the parsed target, and the ending layer stacks the new color
        // under a fresh copy of the same bottom drawable.
        final ColorDrawable from = new ColorDrawable(currentColor);
        Drawable from_bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[] { from, from_bottom });
        currentColor = Color.parseColor("#FFDC1835");
        final ColorDrawable to = new ColorDrawable(currentColor);
        Drawable drawable=getResources().getDrawable(R.drawable.actionbar_bottom);
        final LayerDrawable newLayerDrawable=new LayerDrawable(new Drawable[] { to, drawable });
        getSupportActionBar().setBackgroundDrawable(newLayerDrawable);
        // The TransitionDrawable replaces the plain layer set on the line before and fades from
        // oldBackground to the new layer. startTransition(0) uses a zero duration, so the bar
        // shows the end layer at once. oldBackground then holds the new layer so a later
        // transition would start from it.
        TransitionDrawable transitionDrawable= new TransitionDrawable(new Drawable[] { oldBackground, newLayerDrawable });
        getSupportActionBar().setBackgroundDrawable(transitionDrawable);
        transitionDrawable.startTransition( 0);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        oldBackground=newLayerDrawable;
        // R.id.content is looked up on the activity rather than under contentView because
        // contentView does not exist until the inflation below.
        content = (FrameLayout) findViewById(R.id.content);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.child_namelist2, null, false);
        // Inserted at index 0, so the FrameLayout draws this view first and any other children of
        // the frame are drawn over it.
        content.addView(contentView, 0);

        // The two helpers are opened on the same context in different modes: the field
        // offline_dbMode, false here, for listView1, and true for listView2. The listeners and the
        // rebind code reuse both for the life of the activity.
        mDbHelper=new Vac_ReminderDBAdapter(contentView.getContext());
        mDbHelper.Open(offline_dbMode);

        mDbHelper_offline=new Vac_ReminderDBAdapter(contentView.getContext());
        mDbHelper_offline.Open(true);

        txt_online=(TextView)contentView.findViewById(R.id.txt_online);

        txt_offline=(TextView)contentView.findViewById(R.id.txt_offline);
        ivLaunchPicker = (ImageView)contentView.findViewById(R.id.ivLaunchPicker);
        fragContainer = (ExampleScrollView)contentView.findViewById(R.id.fragContainer);

        // Chooses the database that holds the orange-day setting from the first app-settings row.
        // table_mode is lowercased and trimmed, so " OFF " reads as "off" and the Open(true)
        // database is used. Any other value uses Open(false). Integer.parseInt throws
        // NumberFormatException if orangedaysetting is not a plain integer.
        App_SettingsDBAdapter mDbHelper_Notification=new App_SettingsDBAdapter(this);
        mDbHelper_Notification.Open();
        Cursor child_name_cur= mDbHelper_Notification.fetchAllNotes();
        if(child_name_cur.getCount()!=0)
        {
            child_name_cur.moveToFirst();

            String valuess = child_name_cur.getString(child_name_cur.getColumnIndex("table_mode"));
            if(valuess.toLowerCase().trim().equals("off"))
            {
                // A local helper of the same name hides the field mDbHelper inside this branch, so
                // the field's mode is not affected.
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                mDbHelper.Open(true);
                Cursor VaccineReminder_Cur=mDbHelper.fetchAllVaccineReminderSettings();
                if(VaccineReminder_Cur.getCount()!=0)
                {
                    VaccineReminder_Cur.moveToFirst();
                    orange_days=Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                }
            }
            else
            {
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                mDbHelper.Open(false);
                Cursor VaccineReminder_Cur=mDbHelper.fetchAllVaccineReminderSettings();
                if(VaccineReminder_Cur.getCount()!=0)
                {
                    VaccineReminder_Cur.moveToFirst();
                    orange_days=Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                }
            }
        }
        else
        {
            // No app-settings row at all gives 15. A settings row with no reminder settings leaves
            // the initial 60, so the two empty cases give different thresholds.
            orange_days=15;
        }
        txt_no_childrens=(TextView)contentView.findViewById(R.id.txt_no_childrens);

        listView1 = (ExpandableHeightGridView) contentView.findViewById(R.id.name_list);
        listView1.setExpanded(true);

        // Starts the first background read into adapter_list. It runs asynchronously, and its
        // onPostExecute sets a ChildInfoArrayAdapter on listView1, replacing whichever adapter
        // onCreate has bound by then.
        grabURL(0);

        // Paging for the grid itself: when scrolling stops with the last cell visible, the
        // listener may start another GrabURL.
        listView1.setOnScrollListener(onScrollListener());


        // A tap on an online child. A child with a non-blank country opens ChildProfile. A child
        // without one first gets a country picker whose choice is sent to the service before the
        // profile opens.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {


                // Each grid cell carries its child id in the Childid text view. Every lookup,
                // extra and service call in this handler uses that text.
                final TextView childid = (TextView) view.findViewById(R.id.Childid);

                RelativeLayout layoutsq=(RelativeLayout)view.findViewById(R.id.layoutsquare);
                // The row's country decides the path. Only a value that trims to empty sends the
                // user to the country picker; one containing only spaces counts as empty.
                Cursor SelectedChild = mDbHelper.fetchChildrenByChildID(childid.getText().toString());
                if(SelectedChild!=null&&SelectedChild.getCount()!=0)
                {
                    String country_name=SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));
                    Log.d("country_name",country_name);
                    if(!country_name.trim().equals(""))
                    {
                        // The shared-element transition animates the cell's layoutsquare view into
                        // ChildProfile under the transition_string name. The "dbmode" extra tells
                        // the profile which database to read.
                        Intent i = new Intent(contentView.getContext(), ChildProfile.class);
                        i.putExtra("childid", (String) childid.getText());
                        i.putExtra("dbmode",offline_dbMode);
                        String transitionName = getString(R.string.transition_string);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(ChildList.this,
                                        layoutsq,
                                        transitionName);
                        ActivityCompat.startActivity(ChildList.this, i, options.toBundle());
                    }
                    else
                    {
                        // The picker lists every schedule country. The loop reads coun_name and
                        // then advances, getCount times, collecting the names in cursor order.
                        final Cursor countries = mDbHelper.fetchAllScheduleCountries();
                        if(countries!=null&&countries.getCount()!=0)
                        {
                            List<String> fonts = new ArrayList<String>();
                            for (int i1 = 0; i1 < countries.getCount(); i1++) {
                                fonts.add(countries.getString(countries.getColumnIndex("coun_name")));
                                countries.moveToNext();
                            }
                            // setSingleChoiceItems with -1 shows no item preselected. The dialog
                            // has no OK button, so choosing a country starts the update at once.
                            final CharSequence[] fonts_radio = fonts.toArray(new CharSequence[fonts.size()]);

                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    contentView.getContext())
                                    .setTitle(getResources().getString(R.string.Select_vacciantion_country))
                                    .setSingleChoiceItems(fonts_radio, -1, new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog,final int which) {
                                            final String SelectCountry = fonts_radio[which].toString();
                                            // The service call happens only when
                                            // isNetworkAvailable reports an active network.
                                            // Otherwise the picker is closed and a message
                                            // explains the missing connection.
                                            if(isNetworkAvailable())
                                            {
                                                // Back cannot close the progress dialog. Its Cancel
                                                // button only dismisses the dialog; the worker
                                                // thread below keeps running and still acts on the
                                                // response.
                                                myDialog = new ProgressDialog(contentView.getContext());
                                                myDialog.setMessage(getResources().getString(R.string.Updating_child_country));
                                                myDialog.setCancelable(false);
                                                myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception e) {
                                                        }

                                                    }
                                                });
                                                myDialog.show();
                                                // The update runs on a plain thread because it
                                                // blocks on the service. The response's
                                                // UpdateChildCountryResult childid decides the
                                                // outcome: "0" or "-1" means failure, any other
                                                // value is the updated child. Success writes the new
                                                // country and the returned given-dose records
                                                // locally, then opens ChildProfile.
                                                Thread thr1 = new Thread(new Runnable() {
                                                    public void run()
                                                    {
                                                        String response = new VacReminderService().UpdateChildCountry("UpdateChildCountry",childid.getText().toString(),SelectCountry,"0");
                                                        Log.d("response",response);
                                                        XMLParser parser = new XMLParser();
                                                        org.w3c.dom.Document doc = parser.getDomElement(response);
                                                        NodeList nl = doc.getElementsByTagName("UpdateChildCountryResult");
                                                        if(nl.getLength()!=0)
                                                        {
                                                            Element e = (Element) nl.item(0);
                                                            String updated_child_id=parser.getValue(e, "childid");
                                                            if(!updated_child_id.equals("0")&&!updated_child_id.equals("-1"))
                                                            {

                                                                // A new helper is opened on the worker thread with
                                                                // the field's mode rather than sharing mDbHelper
                                                                // across threads.
                                                                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(contentView.getContext());
                                                                mDbHelper.Open(offline_dbMode);
                                                                mDbHelper.updateChildrenCountry(updated_child_id, SelectCountry);
                                                                // The response carries the child's given doses. Each
                                                                // vaccine_given element is updated or inserted by
                                                                // givenid, and the ids are joined with commas, so
                                                                // ids 12 and 15 produce "12,15". That list then goes
                                                                // to deleteVaccineGivenByNoGivenIDWithChildID for
                                                                // the updated child. A response with no
                                                                // vaccine_given elements passes "".
                                                                NodeList nl_given = doc.getElementsByTagName("vaccine_given");

                                                                String given_vaccine_ids="";
                                                                if(nl_given.getLength()!=0)
                                                                {
                                                                    for (int w = 0; w < nl_given.getLength(); w++)
                                                                    {
                                                                        Element ew = (Element) nl_given.item(w);
                                                                        String givenid = parser.getValue(ew, "givenid");
                                                                        String schedule_id = parser.getValue(ew, "schedule_id");
                                                                        String child_id = parser.getValue(ew, "child_id");
                                                                        String from_table = parser.getValue(ew, "from_table");
                                                                        String given_date = parser.getValue(ew, "given_date");
                                                                        String doseno = parser.getValue(ew, "Dose_No");
                                                                        String brandid = parser.getValue(ew, "Brand_ID");
                                                                        String stockid = parser.getValue(ew, "Stock_ID");
                                                                        String batchnumber = parser.getValue(ew, "Batch_Number");
                                                                        String expiry_date = parser.getValue(ew, "Expiry_Date");
                                                                        String body_site = parser.getValue(ew, "Body_Site");
                                                                        String vaccine_route = parser.getValue(ew, "Vac_Route");
                                                                        String given_notes = parser.getValue(ew, "Given_Notes");

                                                                        // The second argument is the boolean
                                                                        // fetchChildrenCustom returns for the record's
                                                                        // child_id, so the lookup is made with that child's
                                                                        // custom-schedule flag. A non-empty result means
                                                                        // update, an empty one means insert.
                                                                        Cursor VaccineGiven = mDbHelper.fetchAllVaccineGivensByGivenID(givenid,mDbHelper.fetchChildrenCustom(child_id));
                                                                        if(VaccineGiven.getCount()!=0)
                                                                        {
                                                                            mDbHelper.updateVaccineGiven(givenid,
                                                                                    schedule_id,
                                                                                    child_id,
                                                                                    from_table,
                                                                                    given_date,
                                                                                    doseno,
                                                                                    brandid,
                                                                                    stockid,
                                                                                    batchnumber,
                                                                                    expiry_date,
                                                                                    body_site,
                                                                                    vaccine_route,
                                                                                    given_notes);
                                                                        }
                                                                        else
                                                                        {
                                                                            mDbHelper.insertVaccineGiven(givenid,
                                                                                    schedule_id,
                                                                                    child_id,
                                                                                    from_table,
                                                                                    given_date,
                                                                                    doseno,
                                                                                    brandid,
                                                                                    stockid,
                                                                                    batchnumber,
                                                                                    expiry_date,
                                                                                    body_site,
                                                                                    vaccine_route,
                                                                                    given_notes);

                                                                        }
                                                                        VaccineGiven.close();
                                                                        if(given_vaccine_ids.equals(""))
                                                                        {
                                                                            given_vaccine_ids=givenid;
                                                                        }
                                                                        else
                                                                        {
                                                                            given_vaccine_ids=given_vaccine_ids+","+givenid;
                                                                        }


                                                                    }
                                                                }
                                                                mDbHelper.deleteVaccineGivenByNoGivenIDWithChildID(updated_child_id, given_vaccine_ids);
                                                                // On success both the progress dialog and the picker
                                                                // are dismissed from this worker thread.
                                                                // ChildProfile is then started with
                                                                // FLAG_ACTIVITY_CLEAR_TOP and the same childid and
                                                                // dbmode extras as a direct tap.
                                                                myDialog.dismiss();
                                                                dialog.dismiss();
                                                                Intent i=new Intent(contentView.getContext(),ChildProfile.class);
                                                                i.putExtra("childid",(String) childid.getText());
                                                                i.putExtra("dbmode",offline_dbMode);
                                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(i);

                                                            }
                                                            else
                                                            {
                                                                ((Activity)contentView.getContext()).runOnUiThread(new Runnable()
                                                                {
                                                                    public void run()
                                                                    {
                                                                        try
                                                                        {
                                                                            myDialog.dismiss();

                                                                            AlertDialog.Builder set_country_dialog = new AlertDialog.Builder(contentView.getContext());
                                                                            set_country_dialog.setTitle(getResources().getString(R.string.Select_vacciantion_country));
                                                                            set_country_dialog.setMessage(getResources().getString(R.string.Country_selection_failed));
                                                                            set_country_dialog.setPositiveButton(getResources().getString(R.string.OK) ,
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    });
                                                                            set_country_dialog.show();

                                                                        }
                                                                        catch (Exception ex)
                                                                        {

                                                                        }

                                                                    }
                                                                });
                                                            }

                                                        }

                                                    }
                                                });

                                                thr1.start();
                                            }
                                            else
                                            {
                                                // Without a network the picker closes right away and
                                                // only the message dialog appears. No local change
                                                // is made.
                                                dialog.dismiss();

                                                AlertDialog.Builder set_country_dialog = new AlertDialog.Builder(contentView.getContext());
                                                set_country_dialog.setTitle(getResources().getString(R.string.Select_vacciantion_country));
                                                set_country_dialog.setMessage(getResources().getString(R.string.Internet_connectivity_not));
                                                set_country_dialog.setPositiveButton(getResources().getString(R.string.OK),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        });
                                                set_country_dialog.show();
                                            }
                                            // The picker is dismissed again after either branch,
                                            // so a choice always closes it. A second dismiss of a
                                            // dialog that is already closed has no further effect.
                                            dialog.dismiss();

                                        }
                                    }).create();

                            alertDialog.show();



                        }
                    }

                }

            }

        });
        // A long press on an online child shows a two-item menu: position 0 opens AddChild to
        // edit, position 1 deletes after a share check and a confirmation.
        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Records whether the child has a non-blank country. It picks val1 or val below;
                // both arrays hold the same two labels.
                boolean cntry = false;

                final TextView childid = (TextView) view.findViewById(R.id.Childid);
                Cursor SelectedChild = mDbHelper.fetchChildrenByChildID(childid.getText().toString());
                if (SelectedChild != null && SelectedChild.getCount() != 0) {
                    String country_name = SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));

                    if (!country_name.trim().equals("")) {

                        cntry = true;
                    } else {
                        cntry = false;
                    }
                }

                // The menu is a plain Dialog around the list layout. Its ListView, R.id.listview,
                // gets the click listener and the label adapter before the dialog is shown.
                listDialog = new Dialog(contentView.getContext());
                listDialog.setTitle(getResources().getString(R.string.Child_Menu));
                View convertview = ((LayoutInflater) contentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list, null, false);

                listDialog.setContentView(convertview);

                listDialog.setCancelable(true);
                ListView lv = (ListView) listDialog.findViewById(R.id.listview);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {


                        // Edit passes the child id and the mode to AddChild, which reuses its add
                        // screen with this data, then closes the menu.
                        if (position == 0) {
                            Intent i = new Intent(contentView.getContext(), AddChild.class);
                            i.putExtra("childid", (String) childid.getText());
                            i.putExtra("dbmode", offline_dbMode);
                            startActivity(i);
                            listDialog.dismiss();
                        } else if (position == 1) {
                            // The signed-in email comes from the login table and stays "" when no
                            // login row exists. It is combined with the child id to look the child
                            // up in the share table.
                            LoginDBAdapter Db_Login_Helper = new LoginDBAdapter(ChildList.this);
                            Db_Login_Helper.Open();

                            Cursor LoginRecords = Db_Login_Helper.fetchalllogin();

                            String Emailid = "";
                            if (LoginRecords.getCount() != 0) {
                                Emailid = LoginRecords.getString(LoginRecords.getColumnIndex("Email_Id"));
                            }


                            VrShareAdapter share_adapter = new VrShareAdapter(ChildList.this);
                            share_adapter.Open();
                            Cursor share_adapter_cur = share_adapter.fetchDetails(childid.getText().toString(), Emailid);
                            // only children that are not shared with this user can be deleted
                            boolean can_delete;
                            if (share_adapter_cur.getCount() == 0) {
                                can_delete = true;
                            } else {
                                share_adapter_cur.moveToFirst();
                                can_delete = false;
                            }
                            if (can_delete) {
                                // Confirmation before deleting. Yes shows a progress dialog and
                                // starts a thread that asks the remove service to delete the
                                // child. Local rows are removed only after the service reports
                                // success.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChildList.this);

                                builder.setTitle(getResources().getString(R.string.Delete_child));
                                builder.setMessage(getResources().getString(R.string.vaccine_history_lost));
                                builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A non-cancelable progress dialog. As in the country
                                        // flow, its Cancel button only closes the dialog and does
                                        // not stop the thread.
                                        myDialog = new ProgressDialog(ChildList.this);
                                        myDialog.setMessage(getResources().getString(R.string.Deleting_child_details));
                                        myDialog.setCancelable(false);
                                        myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                }

                                            }
                                        });
                                        myDialog.show();
                                        // Worker for the remote delete. A RemoveChild element
                                        // whose Removed value, trimmed and lowercased, equals
                                        // "true" counts as success. Any other Removed value shows
                                        // the server's Message. A response with no RemoveChild
                                        // element shows the generic Deleting_child_faild message.
                                        Thread thr = new Thread(new Runnable() {
                                            public void run() {
                                                // The child id is URL-encoded before being appended
                                                // as the childid query parameter. The
                                                // single-argument URLEncoder.encode uses the
                                                // platform default charset.
                                                String DeleteVaccineURL = "https://reminder-service.example/android_apps/Vaccine_Reminder/Remove_Child.aspx?childid=" + URLEncoder.encode(childid.getText().toString());
                                                Log.d("DeleteVaccineURL", "https://reminder-service.example/android_apps/Vaccine_Reminder/Remove_Child.aspx?childid=" + URLEncoder.encode(childid.getText().toString()));
                                                XMLParser parser = new XMLParser();
                                                String xml = parser.getXmlFromUrl(DeleteVaccineURL); // getting XML from URL
                                                Document doc = parser.getDomElement(xml); // getting DOM element
                                                NodeList nl = doc.getElementsByTagName("RemoveChild");
                                                if (nl.getLength() != 0) {
                                                    Element e = (Element) nl.item(0);

                                                    if (parser.getValue(e, "Removed").trim().toLowerCase().equals("true")) {
                                                        // updateDB runs on this worker thread before the
                                                        // local deletes. It blocks on the sync download and
                                                        // rewrites the online tables from the server's
                                                        // answer, then the runnable below removes the
                                                        // child's rows and rebinds the grids.
                                                        updateDB();
                                                        ChildList.this.runOnUiThread(new Runnable() {
                                                            public void run() {


                                                                // Deletes the child's records from the online
                                                                // database: skipped doses, reminder changes, given
                                                                // doses, opted vaccines, the child row and its
                                                                // user-assigned vaccines. A new helper is used here;
                                                                // the field helpers stay as they are.
                                                                Vac_ReminderDBAdapter mDbHelper_update = new Vac_ReminderDBAdapter(ChildList.this);
                                                                mDbHelper_update.Open(false);
                                                                mDbHelper_update.deleteSkipVaccinesByChildID((String) childid.getText());
                                                                mDbHelper_update.deleteVaccineReminder_ChangesByChildID((String) childid.getText());
                                                                mDbHelper_update.deleteVaccineGivenByChildID((String) childid.getText());
                                                                mDbHelper_update.deleteVaccineOptedByChildID((String) childid.getText());
                                                                mDbHelper_update.deleteChildrenByChildID((String) childid.getText());
                                                                mDbHelper_update.deleteAllUser_Assign_VaccinesByChildID((String) childid.getText());

                                                                App_SettingsDBAdapter mDbHelper_notification = new App_SettingsDBAdapter(ChildList.this);
                                                                mDbHelper_notification.Open();
                                                                // Removes the child's notifications stored with mode
                                                                // "on", matching the online database just cleared.
                                                                mDbHelper_notification.deleteNotifysByChildIDWithDBMode((String) childid.getText(), "on");


                                                                // The orange-day value is recomputed into a local
                                                                // for the new adapters, as in onCreate. "off" reads
                                                                // from the Open(true) database, anything else from
                                                                // Open(false). An existing settings row with no
                                                                // reminder settings gives 60, and no settings row
                                                                // gives 15.
                                                                App_SettingsDBAdapter mDbHelper_Notification = new App_SettingsDBAdapter(ChildList.this);
                                                                mDbHelper_Notification.Open();
                                                                Cursor child_name_cur = mDbHelper_Notification.fetchAllNotes();
                                                                int orange_day_setting;
                                                                if (child_name_cur.getCount() != 0) {
                                                                    child_name_cur.moveToFirst();
                                                                    orange_day_setting = 60;

                                                                    String valuess = child_name_cur.getString(child_name_cur.getColumnIndex("table_mode"));
                                                                    if (!valuess.toLowerCase().trim().equals("off")) {
                                                                        Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                                                                        mDbHelper.Open(false);
                                                                        Cursor VaccineReminder_Cur = mDbHelper.fetchAllVaccineReminderSettings();

                                                                        if (VaccineReminder_Cur.getCount() != 0) {
                                                                            VaccineReminder_Cur.moveToFirst();
                                                                            orange_day_setting = Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                                                                        }
                                                                    } else {
                                                                        Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                                                                        mDbHelper.Open(true);
                                                                        Cursor VaccineReminder_Cur = mDbHelper.fetchAllVaccineReminderSettings();

                                                                        if (VaccineReminder_Cur.getCount() != 0) {
                                                                            VaccineReminder_Cur.moveToFirst();
                                                                            orange_day_setting = Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                                                                        }
                                                                    }
                                                                } else {
                                                                    orange_day_setting = 15;
                                                                }

                                                                // Both grids get fresh cursor adapters, so the
                                                                // deleted child disappears from listView1. listView2
                                                                // is rebuilt too, so both use the same threshold.
                                                                ChildAdapter = new ChildGridCursorAdapter(contentView.getContext(), mDbHelper.fetchAllChildrens(), offline_dbMode,orange_day_setting);
                                                                listView1.setAdapter(ChildAdapter);
                                                                ChildAdapter1 = new ChildGridCursorAdapter(contentView.getContext(), mDbHelper_offline.fetchAllChildrens(), true,orange_day_setting);
                                                                listView2.setAdapter(ChildAdapter1);

                                                                try {


                                                                    // Grid heights are only known after layout, so a
                                                                    // one-shot global layout listener sets each grid's
                                                                    // height to its last cell's bottom. For an empty
                                                                    // grid getChildAt(-1) returns null and getBottom
                                                                    // throws; the catch then hides the grid with GONE.
                                                                    ViewTreeObserver vto = listView1.getViewTreeObserver();
                                                                    vto.addOnGlobalLayoutListener(
                                                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                @Override
                                                                                public void onGlobalLayout() {

                                                                                    try {


                                                                                        // The listener removes itself first, so the layout
                                                                                        // pass triggered by the new LayoutParams does not
                                                                                        // call it again.
                                                                                        listView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                                                        View lastChild = listView1.getChildAt(listView1.getChildCount() - 1);
                                                                                        listView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));


                                                                                    } catch (Exception wx) {
                                                                                        listView1.setVisibility(View.GONE);
                                                                                    }
                                                                                }
                                                                            });
                                                                } catch (Exception wx) {
                                                                    listView1.setVisibility(View.GONE);


                                                                }
                                                                try {

                                                                    ViewTreeObserver vto = listView2.getViewTreeObserver();
                                                                    vto.addOnGlobalLayoutListener(
                                                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                @Override
                                                                                public void onGlobalLayout() {
                                                                                    try {

                                                                                        listView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                                                        View lastChild = listView2.getChildAt(listView2.getChildCount() - 1);
                                                                                        // Same sizing for the offline grid. Its
                                                                                        // LinearLayout.LayoutParams keep MATCH_PARENT width
                                                                                        // and take the last cell's bottom edge as the
                                                                                        // height.
                                                                                        listView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));

                                                                                    } catch (Exception sd) {
                                                                                        listView2.setVisibility(View.GONE);
                                                                                    }
                                                                                }
                                                                            });
                                                                } catch (Exception wx) {
                                                                    listView2.setVisibility(View.GONE);


                                                                }

                                                                // Both headings are hidden first and then shown only
                                                                // when each database has at least one child. With
                                                                // one database empty no heading appears, since one
                                                                // list needs no label.
                                                                txt_offline.setVisibility(View.GONE);
                                                                txt_online.setVisibility(View.GONE);


                                                                if (mDbHelper_offline.fetchAllChildrens().getCount() != 0 && mDbHelper.fetchAllChildrens().getCount() != 0) {

                                                                    txt_offline.setVisibility(View.VISIBLE);
                                                                }
                                                                if (mDbHelper.fetchAllChildrens().getCount() != 0 && mDbHelper_offline.fetchAllChildrens().getCount() != 0) {
                                                                    txt_online.setVisibility(View.VISIBLE);
                                                                }

                                                                // The empty-state text is looked up again and shown
                                                                // only when neither database returns a child.
                                                                txt_no_childrens = (TextView) contentView.findViewById(R.id.txt_no_childrens);
                                                                if (mDbHelper_offline.fetchAllChildrens().getCount() == 0 && mDbHelper.fetchAllChildrens().getCount() == 0) {
                                                                    txt_no_childrens.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    txt_no_childrens.setVisibility(View.GONE);
                                                                }

                                                                // Closes the progress dialog and the long-press menu
                                                                // once the grids and headings reflect the delete.
                                                                myDialog.dismiss();
                                                                listDialog.dismiss();
                                                            }
                                                        });

                                                    } else {
                                                        // The server's own Message text becomes the body of
                                                        // the failure dialog. The final keeps it available
                                                        // to the runnable.
                                                        final String strEmailMessage = parser.getValue(e, "Message");
                                                        ChildList.this.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    myDialog.dismiss();

                                                                    new AlertDialog.Builder(ChildList.this)
                                                                            .setTitle(getResources().getString(R.string.delete_child))
                                                                            .setMessage(strEmailMessage)
                                                                            .setPositiveButton(getResources().getString(R.string.OK),
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                                        }
                                                                                    }).show();
                                                                } catch (Exception ex) {

                                                                }

                                                            }
                                                        });
                                                    }
                                                    // Posted after either outcome. It runs after the
                                                    // success or failure runnable queued earlier, and
                                                    // the try/catch absorbs any error from dismissing
                                                    // the progress dialog a second time.
                                                    ChildList.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {

                                                                myDialog.dismiss();
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // No RemoveChild element in the response counts as a
                                                    // failed delete and shows the generic failure text.
                                                    ChildList.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                myDialog.dismiss();


                                                                new AlertDialog.Builder(ChildList.this)
                                                                        .setTitle(getResources().getString(R.string.delete_child))
                                                                        .setMessage(getResources().getString(R.string.Deleting_child_faild))
                                                                        .setPositiveButton(getResources().getString(R.string.OK),
                                                                                new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                                    }
                                                                                }).show();
                                                            } catch (Exception ex) {

                                                            }

                                                        }
                                                    });
                                                }


                                            }

                                        });
                                        thr.start();

                                    }
                                });

                                builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                    }
                                });

                                builder.show();


                            } else {
                                // A child listed in the share table for this user's email cannot
                                // be deleted from this screen, so only an explanation appears.
                                new AlertDialog.Builder(ChildList.this)
                                        .setTitle(getResources().getString(R.string.delete_child))
                                        .setMessage(getResources().getString(R.string.child_delete_failed))
                                        .setPositiveButton(getResources().getString(R.string.OK),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).show();

                            }

                        } else if (position == -1) {
                            boolean has_country = false;
                            Cursor SelectedChild = mDbHelper.fetchChildrenByChildID(childid.getText().toString());
                            if (SelectedChild != null && SelectedChild.getCount() != 0) {
                                String country_name = SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));

                                if (!country_name.trim().equals("")) {

                                    has_country = true;
                                } else {
                                    has_country = false;
                                }
                            }


                            if (has_country) {
                                AlertDialog.Builder deletebuilder = new AlertDialog.Builder(
                                        contentView.getContext());
                                deletebuilder.setTitle("");
                                deletebuilder.setMessage(getResources().getString(R.string.Opted_Given_Vaccine_Loss));
                                deletebuilder.setPositiveButton((getResources().getString(R.string.Yes)),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogss, int which4) {

                                                final Cursor SelectedChild = mDbHelper.fetchChildrenByChildID(childid.getText().toString());
                                                if (SelectedChild != null && SelectedChild.getCount() != 0) {
                                                    String country_name = SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));


                                                    final Cursor countries = mDbHelper.fetchAllScheduleCountries();
                                                    if (countries != null && countries.getCount() != 0) {
                                                        List<String> fonts = new ArrayList<String>();
                                                        for (int i = 0; i < countries.getCount(); i++) {
                                                            if (!country_name.trim().toLowerCase().equals(countries.getString(countries.getColumnIndex("coun_name")).toLowerCase().trim())) {
                                                                fonts.add(countries.getString(countries.getColumnIndex("coun_name")));
                                                            }
                                                            countries.moveToNext();
                                                        }

                                                        final CharSequence[] fonts_radio = fonts.toArray(new CharSequence[fonts.size()]);


                                                        AlertDialog alertDialogs = new AlertDialog.Builder(contentView.getContext())
                                                                .setTitle(getResources().getString(R.string.Select_vacciantion_country))
                                                                .setSingleChoiceItems(fonts_radio, -1, new DialogInterface.OnClickListener() {
                                                                    public void onClick(final DialogInterface dialog, int o) {
                                                                        final String SelectCountry = fonts_radio[o].toString();
                                                                        if (isNetworkAvailable()) {
                                                                            myDialog = new ProgressDialog(contentView.getContext());
                                                                            myDialog.setMessage(getResources().getString(R.string.Updating_child_country));
                                                                            myDialog.setCancelable(false);
                                                                            myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog_cancel, int which3) {
                                                                                    try {
                                                                                        dialog_cancel.dismiss();
                                                                                    } catch (Exception e) {
                                                                                    }

                                                                                }
                                                                            });
                                                                            myDialog.show();
                                                                            Thread thr1 = new Thread(new Runnable() {
                                                                                public void run() {
                                                                                    String response = new VacReminderService().UpdateChildCountry("UpdateChildCountry", childid.getText().toString(), SelectCountry, "0");
                                                                                    Log.d("response", response);
                                                                                    XMLParser parser = new XMLParser();
                                                                                    org.w3c.dom.Document doc = parser.getDomElement(response);
                                                                                    NodeList nl = doc.getElementsByTagName("UpdateChildCountryResult");
                                                                                    if (nl.getLength() != 0) {
                                                                                        Element e = (Element) nl.item(0);
                                                                                        String updated_child_id = parser.getValue(e, "childid");
                                                                                        if (!updated_child_id.equals("0") && !updated_child_id.equals("-1")) {

                                                                                            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(contentView.getContext());
                                                                                            mDbHelper.Open(offline_dbMode);
                                                                                            mDbHelper.updateChildrenCountry(updated_child_id, SelectCountry);
                                                                                            mDbHelper.deleteSkipVaccinesByChildID(updated_child_id);
                                                                                            mDbHelper.deleteVaccineReminder_ChangesByChildID(updated_child_id);

                                                                                            NodeList nl_given = doc.getElementsByTagName("vaccine_given");
                                                                                            String given_vaccine_ids = "";
                                                                                            if (nl_given.getLength() != 0) {
                                                                                                for (int w = 0; w < nl_given.getLength(); w++) {
                                                                                                    Element ew = (Element) nl_given.item(w);
                                                                                                    String givenid = parser.getValue(ew, "givenid");
                                                                                                    String schedule_id = parser.getValue(ew, "schedule_id");
                                                                                                    String child_id = parser.getValue(ew, "child_id");
                                                                                                    String from_table = parser.getValue(ew, "from_table");
                                                                                                    String given_date = parser.getValue(ew, "given_date");
                                                                                                    String doseno = parser.getValue(ew, "Dose_No");
                                                                                                    String brandid = parser.getValue(ew, "Brand_ID");
                                                                                                    String stockid = parser.getValue(ew, "Stock_ID");
                                                                                                    String batchnumber = parser.getValue(ew, "Batch_Number");
                                                                                                    String expiry_date = parser.getValue(ew, "Expiry_Date");
                                                                                                    String body_site = parser.getValue(ew, "Body_Site");
                                                                                                    String vaccine_route = parser.getValue(ew, "Vac_Route");
                                                                                                    String given_notes = parser.getValue(ew, "Given_Notes");

                                                                                                    Cursor VaccineGiven = mDbHelper.fetchAllVaccineGivensByGivenID(givenid,mDbHelper.fetchChildrenCustom(child_id));
                                                                                                    if (VaccineGiven.getCount() != 0) {
                                                                                                        mDbHelper.updateVaccineGiven(givenid,
                                                                                                                schedule_id,
                                                                                                                child_id,
                                                                                                                from_table,
                                                                                                                given_date,
                                                                                                                doseno,
                                                                                                                brandid,
                                                                                                                stockid,
                                                                                                                batchnumber,
                                                                                                                expiry_date,
                                                                                                                body_site,
                                                                                                                vaccine_route,
                                                                                                                given_notes);
                                                                                                    } else {
                                                                                                        mDbHelper.insertVaccineGiven(givenid,
                                                                                                                schedule_id,
                                                                                                                child_id,
                                                                                                                from_table,
                                                                                                                given_date,
                                                                                                                doseno,
                                                                                                                brandid,
                                                                                                                stockid,
                                                                                                                batchnumber,
                                                                                                                expiry_date,
                                                                                                                body_site,
                                                                                                                vaccine_route,
                                                                                                                given_notes);

                                                                                                    }
                                                                                                    VaccineGiven.close();
                                                                                                    if (given_vaccine_ids.equals("")) {
                                                                                                        given_vaccine_ids = givenid;
                                                                                                    } else {
                                                                                                        given_vaccine_ids = given_vaccine_ids + "," + givenid;
                                                                                                    }


                                                                                                }
                                                                                            }
                                                                                            mDbHelper.deleteVaccineGivenByNoGivenIDWithChildID(updated_child_id, given_vaccine_ids);

                                                                                            App_SettingsDBAdapter mDbHelper_notification = new App_SettingsDBAdapter(ChildList.this);
                                                                                            mDbHelper_notification.Open();
                                                                                            mDbHelper_notification.deleteNotifysByChildIDWithDBMode((String) childid.getText(), "on");

                                                                                            myDialog.dismiss();
                                                                                            dialog.dismiss();
                                                                                            listDialog.dismiss();
                                                                                            Intent i = new Intent(contentView.getContext(), ChildProfile.class);
                                                                                            i.putExtra("childid", (String) childid.getText());
                                                                                            i.putExtra("dbmode", offline_dbMode);
                                                                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                            startActivity(i);

                                                                                        } else {
                                                                                            ((Activity) contentView.getContext()).runOnUiThread(new Runnable() {
                                                                                                public void run() {
                                                                                                    try {
                                                                                                        myDialog.dismiss();
                                                                                                        listDialog.dismiss();


                                                                                                        AlertDialog.Builder set_country_dialog = new AlertDialog.Builder(contentView.getContext());
                                                                                                        set_country_dialog.setTitle(getResources().getString(R.string.Select_vacciantion_country));
                                                                                                        set_country_dialog.setMessage(getResources().getString(R.string.Country_selection_failed));
                                                                                                        set_country_dialog.setPositiveButton(getResources().getString(R.string.OK),
                                                                                                                new DialogInterface.OnClickListener() {
                                                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                                                    }
                                                                                                                });
                                                                                                        set_country_dialog.show();

                                                                                                    } catch (Exception ex) {

                                                                                                    }

                                                                                                }
                                                                                            });
                                                                                        }

                                                                                    }

                                                                                }
                                                                            });

                                                                            thr1.start();
                                                                        } else {
                                                                            dialog.dismiss();
                                                                            listDialog.dismiss();


                                                                            AlertDialog.Builder set_country_dialog = new AlertDialog.Builder(contentView.getContext());
                                                                            set_country_dialog.setTitle(getResources().getString(R.string.Select_vacciantion_country));
                                                                            set_country_dialog.setMessage(getResources().getString(R.string.Internet_connectivity_not));
                                                                            set_country_dialog.setPositiveButton(getResources().getString(R.string.OK),
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                        }
                                                                                    });
                                                                            set_country_dialog.show();
                                                                        }
                                                                        dialog.dismiss();

                                                                    }
                                                                }).create();


                                                        alertDialogs.show();


                                                    }
                                                }
                                            }
                                        });

                                deletebuilder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                    }
                                });

                                deletebuilder.show();


                            } else {
                                final Cursor child_record = mDbHelper.fetchChildrenByChildID(childid.getText().toString());
                                if (child_record != null && child_record.getCount() != 0) {

                                    final Cursor countries = mDbHelper.fetchAllScheduleCountries();
                                    if (countries != null && countries.getCount() != 0) {
                                        List<String> fonts = new ArrayList<String>();
                                        for (int i = 0; i < countries.getCount(); i++) {
                                            fonts.add(countries.getString(countries.getColumnIndex("coun_name")));
                                            countries.moveToNext();
                                        }

                                        final CharSequence[] fonts_radio = fonts.toArray(new CharSequence[fonts.size()]);


                                        AlertDialog alertDialog = new AlertDialog.Builder(contentView.getContext())
                                                .setTitle(getResources().getString(R.string.Select_vacciantion_country))
                                                .setSingleChoiceItems(fonts_radio, -1, new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog, int i) {
                                                        final String SelectCountry = fonts_radio[i].toString();
                                                        if (isNetworkAvailable()) {
                                                            myDialog = new ProgressDialog(contentView.getContext());
                                                            myDialog.setMessage(getResources().getString(R.string.Updating_child_country));
                                                            myDialog.setCancelable(false);
                                                            myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        dialog.dismiss();
                                                                    } catch (Exception e) {
                                                                    }

                                                                }
                                                            });
                                                            myDialog.show();
                                                            Thread thr1 = new Thread(new Runnable() {
                                                                public void run() {
                                                                    String response = new VacReminderService().UpdateChildCountry("UpdateChildCountry", childid.getText().toString(), SelectCountry, "0");
                                                                    Log.d("response", response);
                                                                    XMLParser parser = new XMLParser();
                                                                    org.w3c.dom.Document doc = parser.getDomElement(response);
                                                                    NodeList nl = doc.getElementsByTagName("UpdateChildCountryResult");
                                                                    if (nl.getLength() != 0) {
                                                                        Element e = (Element) nl.item(0);
                                                                        String updated_child_id = parser.getValue(e, "childid");
                                                                        if (!updated_child_id.equals("0") && !updated_child_id.equals("-1")) {

                                                                            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(contentView.getContext());
                                                                            mDbHelper.Open(offline_dbMode);
                                                                            mDbHelper.updateChildrenCountry(updated_child_id, SelectCountry);
                                                                            mDbHelper.deleteSkipVaccinesByChildID(updated_child_id);
                                                                            mDbHelper.deleteVaccineReminder_ChangesByChildID(updated_child_id);
                                                                            NodeList nl_given = doc.getElementsByTagName("vaccine_given");
                                                                            String given_vaccine_ids = "";
                                                                            if (nl_given.getLength() != 0) {
                                                                                for (int w = 0; w < nl_given.getLength(); w++) {
                                                                                    Element ew = (Element) nl_given.item(w);
                                                                                    String givenid = parser.getValue(ew, "givenid");
                                                                                    String schedule_id = parser.getValue(ew, "schedule_id");
                                                                                    String child_id = parser.getValue(ew, "child_id");
                                                                                    String from_table = parser.getValue(ew, "from_table");
                                                                                    String given_date = parser.getValue(ew, "given_date");
                                                                                    String doseno = parser.getValue(ew, "Dose_No");
                                                                                    String brandid = parser.getValue(ew, "Brand_ID");
                                                                                    String stockid = parser.getValue(ew, "Stock_ID");
                                                                                    String batchnumber = parser.getValue(ew, "Batch_Number");
                                                                                    String expiry_date = parser.getValue(ew, "Expiry_Date");
                                                                                    String body_site = parser.getValue(ew, "Body_Site");
                                                                                    String vaccine_route = parser.getValue(ew, "Vac_Route");
                                                                                    String given_notes = parser.getValue(ew, "Given_Notes");

                                                                                    Cursor VaccineGiven = mDbHelper.fetchAllVaccineGivensByGivenID(givenid,mDbHelper.fetchChildrenCustom(child_id));
                                                                                    if (VaccineGiven.getCount() != 0) {
                                                                                        mDbHelper.updateVaccineGiven(givenid,
                                                                                                schedule_id,
                                                                                                child_id,
                                                                                                from_table,
                                                                                                given_date,
                                                                                                doseno,
                                                                                                brandid,
                                                                                                stockid,
                                                                                                batchnumber,
                                                                                                expiry_date,
                                                                                                body_site,
                                                                                                vaccine_route,
                                                                                                given_notes);
                                                                                    } else {
                                                                                        mDbHelper.insertVaccineGiven(givenid,
                                                                                                schedule_id,
                                                                                                child_id,
                                                                                                from_table,
                                                                                                given_date,
                                                                                                doseno,
                                                                                                brandid,
                                                                                                stockid,
                                                                                                batchnumber,
                                                                                                expiry_date,
                                                                                                body_site,
                                                                                                vaccine_route,
                                                                                                given_notes);

                                                                                    }
                                                                                    VaccineGiven.close();
                                                                                    if (given_vaccine_ids.equals("")) {
                                                                                        given_vaccine_ids = givenid;
                                                                                    } else {
                                                                                        given_vaccine_ids = given_vaccine_ids + "," + givenid;
                                                                                    }


                                                                                }
                                                                            }
                                                                            mDbHelper.deleteVaccineGivenByNoGivenIDWithChildID(updated_child_id, given_vaccine_ids);

                                                                            App_SettingsDBAdapter mDbHelper_notification = new App_SettingsDBAdapter(ChildList.this);
                                                                            mDbHelper_notification.Open();
                                                                            mDbHelper_notification.deleteNotifysByChildIDWithDBMode((String) childid.getText(), "on");
                                                                            myDialog.dismiss();
                                                                            dialog.dismiss();
                                                                            listDialog.dismiss();
                                                                            Intent i = new Intent(contentView.getContext(), ChildProfile.class);
                                                                            i.putExtra("childid", (String) childid.getText());
                                                                            i.putExtra("dbmode", offline_dbMode);
                                                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                            startActivity(i);

                                                                        } else {
                                                                            ((Activity) contentView.getContext()).runOnUiThread(new Runnable() {
                                                                                public void run() {
                                                                                    try {
                                                                                        myDialog.dismiss();
                                                                                        listDialog.dismiss();


                                                                                        AlertDialog.Builder set_country_dialog = new AlertDialog.Builder(contentView.getContext());
                                                                                        set_country_dialog.setTitle(getResources().getString(R.string.Select_vacciantion_country));
                                                                                        set_country_dialog.setMessage(getResources().getString(R.string.Country_selection_failed));
                                                                                        set_country_dialog.setPositiveButton(getResources().getString(R.string.OK),
                                                                                                new DialogInterface.OnClickListener() {
                                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                                    }
                                                                                                });
                                                                                        set_country_dialog.show();

                                                                                    } catch (Exception ex) {

                                                                                    }

                                                                                }
                                                                            });
                                                                        }

                                                                    }

                                                                }
                                                            });

                                                            thr1.start();
                                                        } else {
                                                            dialog.dismiss();
                                                            listDialog.dismiss();


                                                            AlertDialog.Builder set_country_dialog = new AlertDialog.Builder(contentView.getContext());
                                                            set_country_dialog.setTitle(getResources().getString(R.string.Select_vacciantion_country));
                                                            set_country_dialog.setMessage(getResources().getString(R.string.Internet_connectivity_not));
                                                            set_country_dialog.setPositiveButton(getResources().getString(R.string.OK),
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    });
                                                            set_country_dialog.show();
                                                        }
                                                        dialog.dismiss();

                                                    }
                                                }).create();


                                        alertDialog.show();


                                    }
                                }
                            }
                        }
                    }


                });

                // Fills the menu from val1 when the child has a country and from val otherwise.
                // The two arrays are equal, so the labels match in both cases.
                if (cntry) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(contentView.getContext(), R.layout.mytextview, val1);
                    lv.setAdapter(adapter);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(contentView.getContext(), R.layout.mytextview, val);
                    lv.setAdapter(adapter);
                }

                // Returning true consumes the long press, so the grid does not also deliver a tap
                // to the click listener.
                listDialog.show();
                return true;
            }
        });


        // Offline grid. Its handlers use mDbHelper_offline and make no service calls, so country
        // changes and deletes stay on the device.
        listView2 = (ExpandableHeightGridView) contentView.findViewById(R.id.offline_name_list);

        // A tap on an offline child. A child with a country opens ChildProfile with dbmode true
        // and no transition. A child without one gets a picker, and the choice is applied locally.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TextView childid = (TextView) view.findViewById(R.id.Childid);
                Cursor SelectedChild = mDbHelper_offline.fetchChildrenByChildID(childid.getText().toString());
                if (SelectedChild != null && SelectedChild.getCount() != 0) {
                    String country_name = SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));
                    // State id and schedule year are read before the picker opens. The dose
                    // remapping below needs them to find the matching schedule in the new country.
                    final String dbstatename=SelectedChild.getString(SelectedChild.getColumnIndex(KEY_stateid));
                    final String dbscheduleyear=SelectedChild.getString(SelectedChild.getColumnIndex(KEY_schedule_year));

                    if (!country_name.trim().equals("")) {
                        Intent i = new Intent(contentView.getContext(), ChildProfile.class);
                        i.putExtra("childid", (String) childid.getText());
                        i.putExtra("dbmode", true);
                        startActivity(i);
                    } else {
                        final Cursor countries = mDbHelper_offline.fetchAllScheduleCountries();
                        if (countries != null && countries.getCount() != 0) {

                            List<String> fonts = new ArrayList<String>();
                            for (int i1 = 0; i1 < countries.getCount(); i1++) {
                                fonts.add(countries.getString(countries.getColumnIndex("coun_name")));
                                countries.moveToNext();
                            }
                            final CharSequence[] fonts_radio = fonts.toArray(new CharSequence[fonts.size()]);

                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    contentView.getContext())
                                    .setTitle(getResources().getString(R.string.Select_vacciantion_country))
                                    .setSingleChoiceItems(fonts_radio, -1, new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog,final int which) {
                                            // A choice updates the child's country, clears its
                                            // skipped doses and reminder changes, and reads the
                                            // custom-schedule flag that every schedule lookup
                                            // below receives.
                                            String SelectCountry = fonts_radio[which].toString();
                                            Vac_ReminderDBAdapter myDbHelper = new Vac_ReminderDBAdapter(contentView.getContext());
                                            myDbHelper.Open(true);

                                            myDbHelper.updateChildrenCountry(childid.getText().toString(), SelectCountry);
                                            myDbHelper.deleteSkipVaccinesByChildID(childid.getText().toString());
                                            myDbHelper.deleteVaccineReminder_ChangesByChildID(childid.getText().toString());
                                            boolean customschedule_usercustomcountryid=myDbHelper.fetchChildrenCustom(childid.getText().toString());


                                            // move given doses of the standard schedule to the matching dose of the new country
                                            Cursor givenvaccinerecords = myDbHelper.fetchVaccineGivenByChildID(childid.getText().toString());
                                            if(givenvaccinerecords!=null)
                                            {
                                                // moveToFirst puts the cursor on the first
                                                // given-dose row. The loop runs getCount times and
                                                // calls moveToNext at the end of every pass,
                                                // including passes that change nothing.
                                                givenvaccinerecords.moveToFirst();
                                                for(int v_given=0;v_given<givenvaccinerecords.getCount();v_given++)
                                                {
                                                    // Only given rows whose from_table, trimmed and
                                                    // uppercased, is "S" are remapped. Rows with any
                                                    // other source keep their schedule id.
                                                    if(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex(KEY_from_table)).toUpperCase().trim().equals("S"))
                                                    {
                                                        // The dose's current schedule row supplies its
                                                        // vaccine_id and Dose_No. The chosen country name is
                                                        // resolved to an id, and an empty id skips the remap
                                                        // for this row.
                                                        Cursor cur_schedule=myDbHelper.fetchAllScheduleBySchID(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex(KEY_schedule_id)),customschedule_usercustomcountryid);
                                                        String customversioncountryid=myDbHelper.fetchAllCountryByCounName(SelectCountry);
                                                        if(cur_schedule!=null&&!customversioncountryid.equals(""))
                                                        {
                                                            cur_schedule.moveToFirst();

                                                            // Finds the new country's schedule for the same
                                                            // vaccine and dose, limited to the child's state and
                                                            // year. Suppose a given row points at schedule 40,
                                                            // which is vaccine 7, dose 2. If the new country
                                                            // lists vaccine 7, dose 2 as schedule 95,
                                                            // updateVaccineGivenSchID rewrites the row to 95.
                                                            // With no match the row keeps 40.
                                                            Cursor schedule_cur = myDbHelper.fetchScheduleByVacDoseCounStateYear(cur_schedule.getString(cur_schedule.getColumnIndex(KEY_vaccine_id)), cur_schedule.getString(cur_schedule.getColumnIndex("Dose_No")),customversioncountryid,dbstatename,dbscheduleyear,customschedule_usercustomcountryid);
                                                            if(schedule_cur!=null)
                                                            {
                                                                schedule_cur.moveToFirst();

                                                                if(schedule_cur.getCount()!=0)
                                                                {
                                                                    myDbHelper.updateVaccineGivenSchID(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex("givenid")), schedule_cur.getString(schedule_cur.getColumnIndex(KEY_schedule_id)),customschedule_usercustomcountryid);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    givenvaccinerecords.moveToNext();
                                                }
                                            }



                                            // Closes the picker once the country and dose changes
                                            // are written.
                                            dialog.dismiss();
                                        }
                                    }).create();


                            alertDialog.show();


                        }
                    }

                }

            }

        });
        // A long press on an offline child shows the same two-item menu. Edit passes dbmode true,
        // and delete removes the child only from the Open(true) database.
        listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Non-blank country check, used only to pick off_val1 or off_val; the two arrays
                // hold the same labels.
                boolean cntry = false;
                final TextView childid = (TextView) view.findViewById(R.id.Childid);
                Cursor SelectedChild = mDbHelper_offline.fetchChildrenByChildID(childid.getText().toString());
                if (SelectedChild != null && SelectedChild.getCount() != 0) {
                    String country_name = SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));

                    if (!country_name.trim().equals("")) {

                        cntry = true;
                    }
                }

                listDialog = new Dialog(contentView.getContext());
                listDialog.setTitle(getResources().getString(R.string.Child_Menu));
                View convertview = ((LayoutInflater) contentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list, null, false);

                listDialog.setContentView(convertview);

                listDialog.setCancelable(true);
                ListView lv = (ListView) listDialog.findViewById(R.id.listview);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {


                        if (position == 0) {
                            // Edit for an offline child opens AddChild with dbmode true whatever
                            // the field's mode, then closes the menu.
                            Intent i = new Intent(contentView.getContext(), AddChild.class);
                            i.putExtra("childid", (String) childid.getText());
                            i.putExtra("dbmode", true);
                            startActivity(i);
                            listDialog.dismiss();
                        } else if (position == -1) {
                            final Cursor SelectedChild = mDbHelper_offline.fetchChildrenByChildID(childid.getText().toString());
                            if (SelectedChild != null && SelectedChild.getCount() != 0) {
                                String country_name = SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));

                                if (!country_name.trim().equals("")) {
                                    AlertDialog.Builder deletebuilder = new AlertDialog.Builder(
                                            contentView.getContext());
                                    deletebuilder.setTitle("");
                                    deletebuilder.setMessage(getResources().getString(R.string.Opted_Given_Vaccine_Loss));
                                    deletebuilder.setPositiveButton((getResources().getString(R.string.Yes)),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialogss, int which4) {
                                                    final Cursor SelectedChild = mDbHelper_offline.fetchChildrenByChildID(childid.getText().toString());
                                                    if (SelectedChild != null && SelectedChild.getCount() != 0) {

                                                        String country_name = SelectedChild.getString(SelectedChild.getColumnIndex(KEY_country));
                                                        final String dbstatename=SelectedChild.getString(SelectedChild.getColumnIndex(KEY_stateid));
                                                        final String dbscheduleyear=SelectedChild.getString(SelectedChild.getColumnIndex(KEY_schedule_year));

                                                        final Cursor countries = mDbHelper_offline.fetchAllScheduleCountries();
                                                        if (countries != null && countries.getCount() != 0) {

                                                            List<String> fonts = new ArrayList<String>();
                                                            for (int i = 0; i < countries.getCount(); i++) {
                                                                if (!country_name.trim().toLowerCase().equals(countries.getString(countries.getColumnIndex("coun_name")).toLowerCase().trim())) {
                                                                    fonts.add(countries.getString(countries.getColumnIndex("coun_name")));
                                                                }
                                                                countries.moveToNext();
                                                            }

                                                            final CharSequence[] fonts_radio = fonts.toArray(new CharSequence[fonts.size()]);


                                                            AlertDialog alertDialog = new AlertDialog.Builder(contentView.getContext())
                                                                    .setTitle(getResources().getString(R.string.Select_vacciantion_country))
                                                                    .setSingleChoiceItems(fonts_radio, -1, new DialogInterface.OnClickListener() {
                                                                        public void onClick(final DialogInterface dialog, int i) {
                                                                            String SelectCountry = fonts_radio[i].toString();
                                                                            Vac_ReminderDBAdapter myDbHelper = new Vac_ReminderDBAdapter(contentView.getContext());
                                                                            myDbHelper.Open(true);

                                                                            myDbHelper.updateChildrenCountry(childid.getText().toString(), SelectCountry);
                                                                            myDbHelper.deleteSkipVaccinesByChildID(childid.getText().toString());
                                                                            myDbHelper.deleteVaccineReminder_ChangesByChildID(childid.getText().toString());
                                                                            boolean customschedule_usercustomcountryid=myDbHelper.fetchChildrenCustom(childid.getText().toString());



                                                                            Cursor givenvaccinerecords = myDbHelper.fetchVaccineGivenByChildID(childid.getText().toString());
                                                                            if(givenvaccinerecords!=null)
                                                                            {
                                                                                givenvaccinerecords.moveToFirst();
                                                                                for(int v_given=0;v_given<givenvaccinerecords.getCount();v_given++)
                                                                                {
                                                                                    if(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex(KEY_from_table)).toUpperCase().trim().equals("S"))
                                                                                    {
                                                                                        Cursor cur_schedule=myDbHelper.fetchAllScheduleBySchID(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex(KEY_schedule_id)),customschedule_usercustomcountryid);
                                                                                        String customversioncountryid=myDbHelper.fetchAllCountryByCounName(SelectCountry);
                                                                                        if(cur_schedule!=null&&!customversioncountryid.equals(""))
                                                                                        {
                                                                                            cur_schedule.moveToFirst();

                                                                                            Cursor schedule_cur = myDbHelper.fetchScheduleByVacDoseCounStateYear(cur_schedule.getString(cur_schedule.getColumnIndex(KEY_vaccine_id)), cur_schedule.getString(cur_schedule.getColumnIndex("Dose_No")),customversioncountryid,dbstatename,dbscheduleyear,customschedule_usercustomcountryid);
                                                                                            if(schedule_cur!=null)
                                                                                            {
                                                                                                schedule_cur.moveToFirst();

                                                                                                if(schedule_cur.getCount()!=0)
                                                                                                {
                                                                                                    myDbHelper.updateVaccineGivenSchID(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex("givenid")), schedule_cur.getString(schedule_cur.getColumnIndex(KEY_schedule_id)),customschedule_usercustomcountryid);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                    givenvaccinerecords.moveToNext();
                                                                                }
                                                                            }

                                                                            App_SettingsDBAdapter mDbHelper_notification = new App_SettingsDBAdapter(ChildList.this);
                                                                            mDbHelper_notification.Open();
                                                                            mDbHelper_notification.deleteNotifysByChildIDWithDBMode((String) childid.getText(), "off");

                                                                            dialog.dismiss();
                                                                            listDialog.dismiss();
                                                                        }
                                                                    }).create();


                                                            alertDialog.show();


                                                        }
                                                    }


                                                }
                                            });

                                    deletebuilder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.cancel();
                                        }
                                    });

                                    deletebuilder.show();


                                } else {
                                    final Cursor child_record = mDbHelper_offline.fetchChildrenByChildID(childid.getText().toString());
                                    if (child_record != null && child_record.getCount() != 0) {
                                        final String dbstatename=child_record.getString(child_record.getColumnIndex(KEY_stateid));
                                        final String dbscheduleyear=child_record.getString(child_record.getColumnIndex(KEY_schedule_year));


                                        final Cursor countries = mDbHelper_offline.fetchAllScheduleCountries();
                                        if (countries != null && countries.getCount() != 0) {

                                            List<String> fonts = new ArrayList<String>();
                                            for (int i = 0; i < countries.getCount(); i++) {
                                                fonts.add(countries.getString(countries.getColumnIndex("coun_name")));
                                                countries.moveToNext();
                                            }

                                            final CharSequence[] fonts_radio = fonts.toArray(new CharSequence[fonts.size()]);


                                            AlertDialog alertDialog = new AlertDialog.Builder(contentView.getContext())
                                                    .setTitle(getResources().getString(R.string.Select_vacciantion_country))
                                                    .setSingleChoiceItems(fonts_radio, -1, new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, int i) {
                                                            String SelectCountry = fonts_radio[i].toString();
                                                            Vac_ReminderDBAdapter myDbHelper = new Vac_ReminderDBAdapter(contentView.getContext());
                                                            myDbHelper.Open(true);

                                                            myDbHelper.updateChildrenCountry(childid.getText().toString(), SelectCountry);
                                                            myDbHelper.deleteSkipVaccinesByChildID(childid.getText().toString());
                                                            myDbHelper.deleteVaccineReminder_ChangesByChildID(childid.getText().toString());
                                                            boolean customschedule_usercustomcountryid=myDbHelper.fetchChildrenCustom(childid.getText().toString());



                                                            Cursor givenvaccinerecords = myDbHelper.fetchVaccineGivenByChildID(childid.getText().toString());
                                                            if(givenvaccinerecords!=null)
                                                            {
                                                                givenvaccinerecords.moveToFirst();
                                                                for(int v_given=0;v_given<givenvaccinerecords.getCount();v_given++)
                                                                {
                                                                    if(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex(KEY_from_table)).toUpperCase().trim().equals("S"))
                                                                    {
                                                                        Cursor cur_schedule=myDbHelper.fetchAllScheduleBySchID(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex(KEY_schedule_id)),customschedule_usercustomcountryid);
                                                                        String customversioncountryid=myDbHelper.fetchAllCountryByCounName(SelectCountry);
                                                                        if(cur_schedule!=null&&!customversioncountryid.equals(""))
                                                                        {
                                                                            cur_schedule.moveToFirst();

                                                                            Cursor schedule_cur = myDbHelper.fetchScheduleByVacDoseCounStateYear(cur_schedule.getString(cur_schedule.getColumnIndex(KEY_vaccine_id)), cur_schedule.getString(cur_schedule.getColumnIndex("Dose_No")),customversioncountryid,dbstatename,dbscheduleyear,customschedule_usercustomcountryid);
                                                                            if(schedule_cur!=null)
                                                                            {
                                                                                schedule_cur.moveToFirst();

                                                                                if(schedule_cur.getCount()!=0)
                                                                                {
                                                                                    myDbHelper.updateVaccineGivenSchID(givenvaccinerecords.getString(givenvaccinerecords.getColumnIndex("givenid")), schedule_cur.getString(schedule_cur.getColumnIndex(KEY_schedule_id)),customschedule_usercustomcountryid);
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    givenvaccinerecords.moveToNext();
                                                                }
                                                            }

                                                            App_SettingsDBAdapter mDbHelper_notification = new App_SettingsDBAdapter(ChildList.this);
                                                            mDbHelper_notification.Open();
                                                            mDbHelper_notification.deleteNotifysByChildIDWithDBMode((String) childid.getText(), "off");

                                                            dialog.dismiss();
                                                            listDialog.dismiss();
                                                        }
                                                    }).create();


                                            alertDialog.show();


                                        }
                                    }
                                }
                            }
                        }
                       else if (position == 1){
                            // Confirmation before the local delete. There is no share check and no
                            // service call, so Yes removes the rows at once on the UI thread.
                            AlertDialog.Builder builder = new AlertDialog.Builder(contentView.getContext());

                            builder.setTitle(getResources().getString(R.string.Delete_child));
                            builder.setMessage(getResources().getString(R.string.vaccine_history_lost));
                            builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    // Deletes the child's skipped doses, reminder changes, given
                                    // doses, opted vaccines and the child row from the Open(true)
                                    // database.
                                    Vac_ReminderDBAdapter mDbHelper_update = new Vac_ReminderDBAdapter(ChildList.this);
                                    mDbHelper_update.Open(true);
                                    mDbHelper_update.deleteSkipVaccinesByChildID((String) childid.getText());
                                    mDbHelper_update.deleteVaccineReminder_ChangesByChildID((String) childid.getText());
                                    mDbHelper_update.deleteVaccineGivenByChildID((String) childid.getText());
                                    mDbHelper_update.deleteVaccineOptedByChildID((String) childid.getText());
                                    mDbHelper_update.deleteChildrenByChildID((String) childid.getText());

                                    App_SettingsDBAdapter mDbHelper_notification = new App_SettingsDBAdapter(ChildList.this);
                                    mDbHelper_notification.Open();
                                    // Notifications for this child are deleted with mode "off",
                                    // matching the offline database cleared above.
                                    mDbHelper_notification.deleteNotifysByChildIDWithDBMode((String) childid.getText(), "off");

                                    // The threshold for the rebuilt adapters is computed the same
                                    // way as in the online delete: 60 when a settings row has no
                                    // reminder settings, 15 when there is no settings row.
                                    App_SettingsDBAdapter mDbHelper_Notification = new App_SettingsDBAdapter(ChildList.this);
                                    mDbHelper_Notification.Open();
                                    Cursor child_name_cur = mDbHelper_Notification.fetchAllNotes();
                                    int orange_day_setting;
                                    if (child_name_cur.getCount() != 0) {
                                        child_name_cur.moveToFirst();
                                        orange_day_setting = 60;

                                        String valuess = child_name_cur.getString(child_name_cur.getColumnIndex("table_mode"));
                                        if (!valuess.toLowerCase().trim().equals("off")) {
                                            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                                            mDbHelper.Open(false);
                                            Cursor VaccineReminder_Cur = mDbHelper.fetchAllVaccineReminderSettings();

                                            if (VaccineReminder_Cur.getCount() != 0) {
                                                VaccineReminder_Cur.moveToFirst();
                                                orange_day_setting = Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                                            }
                                        } else {
                                            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                                            mDbHelper.Open(true);
                                            Cursor VaccineReminder_Cur = mDbHelper.fetchAllVaccineReminderSettings();

                                            if (VaccineReminder_Cur.getCount() != 0) {
                                                VaccineReminder_Cur.moveToFirst();
                                                orange_day_setting = Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                                            }
                                        }
                                    } else {
                                        orange_day_setting = 15;
                                    }

                                    // Both grids are rebound from the field helpers so the removed
                                    // child is gone from listView2. The layout listeners that
                                    // follow set their heights again.
                                    ChildAdapter = new ChildGridCursorAdapter(contentView.getContext(), mDbHelper.fetchAllChildrens(), offline_dbMode,orange_day_setting);
                                    listView1.setAdapter(ChildAdapter);
                                    ChildAdapter1 = new ChildGridCursorAdapter(contentView.getContext(), mDbHelper_offline.fetchAllChildrens(), true,orange_day_setting);
                                    listView2.setAdapter(ChildAdapter1);

                                    try {


                                        // One-shot height fix for the online grid after the
                                        // rebind. An empty grid throws on its missing last cell
                                        // and is hidden by the catch.
                                        ViewTreeObserver vto = listView1.getViewTreeObserver();
                                        vto.addOnGlobalLayoutListener(
                                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                                    @Override
                                                    public void onGlobalLayout() {

                                                        try {


                                                            listView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                            View lastChild = listView1.getChildAt(listView1.getChildCount() - 1);
                                                            listView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));


                                                        } catch (Exception wx) {
                                                            listView1.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                    } catch (Exception wx) {
                                        listView1.setVisibility(View.GONE);


                                    }
                                    try {

                                        // Same one-shot height fix for the offline grid, which is
                                        // the one that just lost a child.
                                        ViewTreeObserver vto = listView2.getViewTreeObserver();
                                        vto.addOnGlobalLayoutListener(
                                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                                    @Override
                                                    public void onGlobalLayout() {
                                                        try {

                                                            listView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                            View lastChild = listView2.getChildAt(listView2.getChildCount() - 1);
                                                            listView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));

                                                        } catch (Exception sd) {
                                                            listView2.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                    } catch (Exception wx) {
                                        listView2.setVisibility(View.GONE);


                                    }

                                    // Headings and empty-state text follow the same rules as after
                                    // the online delete: both headings only when both databases
                                    // have children, and the empty text only when neither does.
                                    txt_offline.setVisibility(View.GONE);
                                    txt_online.setVisibility(View.GONE);


                                    if (mDbHelper_offline.fetchAllChildrens().getCount() != 0 && mDbHelper.fetchAllChildrens().getCount() != 0) {

                                        txt_offline.setVisibility(View.VISIBLE);
                                    }
                                    if (mDbHelper.fetchAllChildrens().getCount() != 0 && mDbHelper_offline.fetchAllChildrens().getCount() != 0) {
                                        txt_online.setVisibility(View.VISIBLE);
                                    }

                                    txt_no_childrens = (TextView) contentView.findViewById(R.id.txt_no_childrens);
                                    if (mDbHelper_offline.fetchAllChildrens().getCount() == 0 && mDbHelper.fetchAllChildrens().getCount() == 0) {
                                        txt_no_childrens.setVisibility(View.VISIBLE);
                                    } else {
                                        txt_no_childrens.setVisibility(View.GONE);
                                    }

                                    // Closes the confirmation and then the long-press menu.
                                    dialog.dismiss();

                                    listDialog.dismiss();
                                }
                            });

                            builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();

                                }
                            });

                            builder.show();
                        }
                    }
                });
                if (cntry) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(contentView.getContext(), R.layout.mytextview, off_val1);
                    lv.setAdapter(adapter);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(contentView.getContext(), R.layout.mytextview, off_val);
                    lv.setAdapter(adapter);
                }
                listDialog.show();
                return true;
            }

        });
        // First height fix for both grids. It runs on the first layout pass after onCreate and
        // sizes each grid to its last cell. A grid with no cells hits the null last child, and the
        // catch hides it.
        try {


            ViewTreeObserver vto = listView1.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            try {


                                listView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                View lastChild = listView1.getChildAt(listView1.getChildCount() - 1);
                                listView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));


                            } catch (Exception wx) {
                                listView1.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception wx) {
            listView1.setVisibility(View.GONE);


        }
        try {

            ViewTreeObserver vto = listView2.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {

                                listView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                View lastChild = listView2.getChildAt(listView2.getChildCount() - 1);
                                listView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));

                            } catch (Exception sd) {
                                listView2.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception wx) {
            listView2.setVisibility(View.GONE);


        }

        // Initial headings, with the same rules the delete flows apply after a refresh.
        txt_offline.setVisibility(View.GONE);
        txt_online.setVisibility(View.GONE);


        if (mDbHelper_offline.fetchAllChildrens().getCount() != 0 && mDbHelper.fetchAllChildrens().getCount() != 0) {

            txt_offline.setVisibility(View.VISIBLE);
        }
        if (mDbHelper.fetchAllChildrens().getCount() != 0 && mDbHelper_offline.fetchAllChildrens().getCount() != 0) {
            txt_online.setVisibility(View.VISIBLE);
        }

        txt_no_childrens = (TextView) contentView.findViewById(R.id.txt_no_childrens);
        if (mDbHelper_offline.fetchAllChildrens().getCount() == 0 && mDbHelper.fetchAllChildrens().getCount() == 0) {
            txt_no_childrens.setVisibility(View.VISIBLE);
        } else {
            txt_no_childrens.setVisibility(View.GONE);
        }

        // The add button's checks. A login row means the mode comes from table_mode; online mode
        // also needs a network before AddChild opens. Either way the database for that mode must
        // hold fewer than ten children. With no login row the Open(true) database is checked
        // against the same cap.
        ivLaunchPicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                LoginDBAdapter Db_Login_Helper = new LoginDBAdapter(ChildList.this);
                Db_Login_Helper.Open();
                Cursor LoginRecords = Db_Login_Helper.fetchalllogin();

                int rowCount = LoginRecords.getCount();
                if (rowCount != 0)
                {
                    // A local of the same name hides the field here. It is true only when the
                    // first settings row's table_mode, lowercased and trimmed, is "off", and false
                    // when there is no settings row.
                    boolean offline_dbMode=false;
                    App_SettingsDBAdapter mDbHelper_Notification=new App_SettingsDBAdapter(ChildList.this);
                    mDbHelper_Notification.Open();
                    Cursor child_name_cur= mDbHelper_Notification.fetchAllNotes();
                    if(child_name_cur.getCount()!=0)
                    {
                        child_name_cur.moveToFirst();
                        String valuess = child_name_cur.getString(child_name_cur.getColumnIndex("table_mode"));
                        if(valuess.toLowerCase().trim().equals("off"))
                        {
                            offline_dbMode = true;
                        }
                        else
                        {
                            offline_dbMode = false;
                        }
                    }
                    else
                    {
                        offline_dbMode = false;
                    }
                    Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                    mDbHelper.Open(offline_dbMode);

                    // The cap counts children in the database for the chosen mode. Nine children
                    // lets the user add one more; ten or more shows the Restricted_allow_child
                    // toast.
                    if(mDbHelper.fetchAllChildrens().getCount()<10)
                    {
                        if(!offline_dbMode)
                        {
                            if(isNetworkAvailable())
                            {
                                Intent intent = new Intent(ChildList.this, AddChild.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("dbmode", offline_dbMode);
                                startActivity(intent);
                            }
                            else
                            {
                                Toast toast = Toast.makeText(ChildList.this, getResources().getString(R.string.Internrt_not), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(ChildList.this, AddChild.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("dbmode", offline_dbMode);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Toast toast = Toast.makeText(ChildList.this, getResources().getString(R.string.Restricted_allow_child), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
                else
                {
                    // A user with no login row always adds offline. The count comes from the
                    // Open(true) database, and AddChild receives dbmode true.
                    Vac_ReminderDBAdapter mDbHelpers = new Vac_ReminderDBAdapter(ChildList.this);
                    mDbHelpers.Open(true);

                    if(mDbHelpers.fetchAllChildrens().getCount()<10)
                    {
                        Intent intent = new Intent(ChildList.this, AddChild.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("dbmode", true);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast toast = Toast.makeText(ChildList.this, getResources().getString(R.string.Restricted_allow_child), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }


                }

            }
        });


        // The scroll container's listener triggers the next batch when the view reaches its bottom
        // edge.
        fragContainer.setOnScrollViewListener(new ExampleScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged(ExampleScrollView v, int l, int t, int oldl, int oldt) {
                Log.d("inside1111", "Scroll");
                // We take the last son in the scrollview
                View view = v.getChildAt(v.getChildCount() - 1);
                // diff is the last child's bottom minus the bottom of the visible window. With a
                // bottom of 2400, a height of 1800 and scrollY 600 it is 0, so the next batch
                // loads. Any other position gives a positive value and nothing happens.
                int diff = (view.getBottom() - (v.getHeight() + v.getScrollY()));

                // if diff is zero, then the bottom has been reached
                if (diff == 0) {
                    // GrabURL resumes from the field new_child_id, which it reads directly.
                    // Integer.parseInt throws NumberFormatException if that field is not numeric.
                    grabURL(Integer.parseInt(new_child_id));
                }

            }
        });


        // Threshold for the initial adapters. It stays 15 with no app-settings row, becomes 60
        // when the chosen database has no reminder settings, and otherwise is the stored
        // orangedaysetting.
        int orange_day_setting = 15;
        App_SettingsDBAdapter App_mDbHelper = new App_SettingsDBAdapter(this);
        App_mDbHelper.Open();
        Cursor settingsnotes = App_mDbHelper.fetchAllNotes();
        if (settingsnotes.getCount() != 0)
        {
            settingsnotes.moveToFirst();
            String valuess = settingsnotes.getString(settingsnotes.getColumnIndex("table_mode"));
            if (valuess.toLowerCase().trim().equals("off"))
            {
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
                mDbHelper.Open(true);
                Cursor VaccineReminder_Cur = mDbHelper.fetchAllVaccineReminderSettings();

                if (VaccineReminder_Cur.getCount() != 0) {
                    VaccineReminder_Cur.moveToFirst();
                    orange_day_setting = Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                } else {
                    orange_day_setting = 60;
                }
            }
            else
            {
                Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
                mDbHelper.Open(false);
                Cursor VaccineReminder_Cur = mDbHelper.fetchAllVaccineReminderSettings();

                if (VaccineReminder_Cur.getCount() != 0) {
                    VaccineReminder_Cur.moveToFirst();
                    orange_day_setting = Integer.parseInt(VaccineReminder_Cur.getString(VaccineReminder_Cur.getColumnIndex("orangedaysetting")));
                } else {
                    orange_day_setting = 60;
                }
            }
        }

        // First binding, each through a new helper for its mode. Any exception from opening or
        // querying is swallowed, so a failure leaves that grid unbound until the next assignment.
        try {
            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
            mDbHelper.Open(false);
            ChildAdapter = new ChildGridCursorAdapter(this, mDbHelper.fetchAllChildrens(), false,orange_day_setting);
            listView1.setAdapter(ChildAdapter);
        } catch (Exception e) {
        }

        try {
            Vac_ReminderDBAdapter mDbHelper_offline = new Vac_ReminderDBAdapter(this);
            mDbHelper_offline.Open(true);
            ChildAdapter1 = new ChildGridCursorAdapter(this, mDbHelper_offline.fetchAllChildrens(), true,orange_day_setting);
            listView2.setAdapter(ChildAdapter1);
        } catch (Exception e) {
        }

        // Second binding through the field helpers. listView1 gets the field's mode flag,
        // listView2 gets true, and both use the threshold computed above.
        ChildAdapter = new ChildGridCursorAdapter(contentView.getContext(), mDbHelper.fetchAllChildrens(), offline_dbMode,orange_day_setting);
        listView1.setAdapter(ChildAdapter);
        ChildAdapter1 = new ChildGridCursorAdapter(contentView.getContext(), mDbHelper_offline.fetchAllChildrens(), true,orange_day_setting);
        listView2.setAdapter(ChildAdapter1);

        try {

            // Height fix for the grids after the final binding, with the same removal-first order
            // and the same hiding of an empty grid.
            ViewTreeObserver vto = listView1.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            try {


                                listView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                View lastChild = listView1.getChildAt(listView1.getChildCount() - 1);
                                listView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));


                            } catch (Exception wx) {
                                listView1.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception wx) {
            listView1.setVisibility(View.GONE);


        }
        try {

            ViewTreeObserver vto = listView2.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {

                                listView2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                View lastChild = listView2.getChildAt(listView2.getChildCount() - 1);
                                listView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild.getBottom()));

                            } catch (Exception sd) {
                                listView2.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception wx) {
            listView2.setVisibility(View.GONE);


        }

        // Final heading state for the first display, with the same rules as after a delete.
        txt_offline.setVisibility(View.GONE);
        txt_online.setVisibility(View.GONE);


        if (mDbHelper_offline.fetchAllChildrens().getCount() != 0 && mDbHelper.fetchAllChildrens().getCount() != 0) {

            txt_offline.setVisibility(View.VISIBLE);
        }
        if (mDbHelper.fetchAllChildrens().getCount() != 0 && mDbHelper_offline.fetchAllChildrens().getCount() != 0) {
            txt_online.setVisibility(View.VISIBLE);
        }

        txt_no_childrens = (TextView) contentView.findViewById(R.id.txt_no_childrens);
        if (mDbHelper_offline.fetchAllChildrens().getCount() == 0 && mDbHelper.fetchAllChildrens().getCount() == 0) {
            txt_no_childrens.setVisibility(View.VISIBLE);
        } else {
            txt_no_childrens.setVisibility(View.GONE);
        }

    }








    /**
     * Every call starts a new GrabURL task. The page number is passed as a string, but
     * doInBackground takes its starting point from new_child_id rather than from this argument.
     */
    public void grabURL(int currentPage){
        new GrabURL().execute(String.valueOf(currentPage));
    }

    /**
     * Sets a ListView's height to fit all of its rows. Each row view is measured with the list's
     * measured width as an AT_MOST bound for both dimensions, and the heights are added up. The
     * dividers between rows are then added: three rows of 120 with a divider of 2 give 360 + 2×2 =
     * 364. requestLayout applies the new height.
     */
    public static void getTotalHeightofListView(ListView listView) {

        ListAdapter mAdapter = listView.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.AT_MOST));

            totalHeight += mView.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * The add item repeats the add button's checks with different toast texts. A user without a
     * login row goes straight to AddChild in dbmode true, with no ten-child check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_Add:

                LoginDBAdapter Db_Login_Helper = new LoginDBAdapter(ChildList.this);
                Db_Login_Helper.Open();
                Cursor LoginRecords = Db_Login_Helper.fetchalllogin();

                int rowCount = LoginRecords.getCount();
                if (rowCount != 0)
                {
                    boolean offline_dbMode=false;
                    App_SettingsDBAdapter mDbHelper_Notification=new App_SettingsDBAdapter(ChildList.this);
                    mDbHelper_Notification.Open();
                    Cursor child_name_cur= mDbHelper_Notification.fetchAllNotes();
                    if(child_name_cur.getCount()!=0)
                    {
                        child_name_cur.moveToFirst();

                        String valuess = child_name_cur.getString(child_name_cur.getColumnIndex("table_mode"));
                        if(valuess.toLowerCase().trim().equals("off"))
                        {
                            offline_dbMode = true;
                        }
                        else
                        {
                            offline_dbMode = false;
                        }
                    }
                    else
                    {
                        offline_dbMode = false;
                    }
                    Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(ChildList.this);
                    // The child count for the cap is read through a new helper. In online mode the
                    // network is checked next.
                    mDbHelper.Open(this.offline_dbMode);

                    if(mDbHelper.fetchAllChildrens().getCount()<10)
                    {
                        if(!offline_dbMode)
                        {
                            if(isNetworkAvailable())
                            {
                                Intent intent = new Intent(ChildList.this, AddChild.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("dbmode", offline_dbMode);
                                startActivity(intent);
                            }
                            else
                            {
                                Toast toast = Toast.makeText(ChildList.this, getResources().getString(R.string.Internet_access_limited_connectivity), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(ChildList.this, AddChild.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("dbmode", offline_dbMode);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Toast toast = Toast.makeText(ChildList.this, getResources().getString(R.string.Max_ten_childrens), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
                else
                {
                    // No login row: AddChild opens in dbmode true without a child-count check.
                    Intent intent = new Intent(ChildList.this, AddChild.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("dbmode", true);
                    startActivity(intent);
                }
                break;
            // Up arrow: HomeFragmentNew is started with FLAG_ACTIVITY_CLEAR_TOP, then the
            // superclass onBackPressed finishes this screen. Calling super skips this class's own
            // onBackPressed, so the home intent is sent only once.
            case android.R.id.home:
                // app icon in action bar clicked; go home

                Intent intentProfile= new Intent(contentView.getContext(),HomeFragmentNew.class);
                intentProfile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentProfile);
                super.onBackPressed();
                break;
            // The user-vaccine screen opens only in online mode. In offline mode the item does
            // nothing, and onCreateOptionsMenu inflates blank_main there.
            case R.id.action_user_vaccine:
                if(!offline_dbMode){
                    Intent intentUserVaccine= new Intent(contentView.getContext(),ViewUserVaccine.class);
                    startActivity(intentUserVaccine);
                }
                break;
            default:
                break;

        }
        // Every branch falls through to the superclass, including those handled above, and its
        // result becomes the return value.
        return super.onOptionsItemSelected(item);

    }
    /**
     * Reports true when the connectivity service returns any active network entry and false when
     * it returns none. The entry's connection state is not checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) contentView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(!offline_dbMode)
        {
            // Online mode adds the user's own vaccines (action_user_vaccine).
            getMenuInflater().inflate(R.menu.child_list_main, menu);
        }
        else
        {
            // Offline mode inflates blank_main, so offline users do not get the child_list_main
            // menu.
            getMenuInflater().inflate(R.menu.blank_main, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown; the items are not changed before display.
        return true;
    }


    /**
     * Downloads the account's records from the sync service and writes them to the local
     * databases. It runs on the delete worker thread and blocks on network I/O. Most list sections
     * follow one pattern: upsert each element by its id, join the ids with commas, then pass the
     * list to a delete call that prunes rows outside it. Child elements with ids 4 and 9 give
     * "4,9" for deleteChildrenByNotID. Nothing happens when no login email is stored.
     */
    public void updateDB() {
        LoginDBAdapter Db_Login_Helper = new LoginDBAdapter(ChildList.this);
        Db_Login_Helper.Open();
        Cursor LoginRecords = Db_Login_Helper.fetchalllogin();

        String Email_id = "";
        if (LoginRecords.getCount() != 0) {
            Email_id = LoginRecords.getString(LoginRecords.getColumnIndex("Email_Id"));

        }
        // The login cursor and helper are closed before the network calls, since only the email
        // string is needed after this point.
        LoginRecords.close();
        Db_Login_Helper.close();
        // An empty email stops the sync before any network call. The share list is refreshed
        // first, and any exception it throws is swallowed so the main sync still runs.
        if (!Email_id.equals("")) {
            try {
                updatesharedb(Email_id);
            } catch (Exception e) {

            }
            XMLParser parser = new XMLParser();
            // The sync request carries only the URL-encoded email. Every section below is read
            // from this one response, parsed once into doc_two.
            String xml = parser.getXmlFromUrl("https://reminder-service.example/android_apps/Vaccine_Reminder/Vaccine_Child_Sync.aspx?user_email=" + URLEncoder.encode(Email_id)); // getting XML from URL
            Document doc_two = parser.getDomElement(xml); // getting DOM element
            NodeList nl = doc_two.getElementsByTagName(KEY_child);
            NodeList nlOpted = doc_two.getElementsByTagName(KEY_opt);
            NodeList nlGiven = doc_two.getElementsByTagName(KEY_give);
            NodeList nlReminder = doc_two.getElementsByTagName(KEY_Reminder);
            NodeList nlEducation = doc_two.getElementsByTagName("Education");
            NodeList nlProfession = doc_two.getElementsByTagName("Profession");
            NodeList nlProfile = doc_two.getElementsByTagName("UserProfile");
            NodeList nlVacReminderSettings = doc_two.getElementsByTagName("VacReminderSettings");
            NodeList nlUserVaccine = doc_two.getElementsByTagName("UserVacName");
            NodeList nlVaccineSchedule = doc_two.getElementsByTagName("UserVacSchedule");
            NodeList nlUserVaccineAssign = doc_two.getElementsByTagName("UserVacAssign");
            NodeList nlSkip = doc_two.getElementsByTagName("skip");
            doc_two.getElementsByTagName(KEY_Vaccine_Version);



            // Online-mode helper that receives every child, dose, schedule and user-vaccine
            // section. Profile sections go through db_profile.
            Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
            mDbHelper.Open(false);

            ProfileDBAdapter db_profile = new ProfileDBAdapter(this);
            db_profile.Open();
            String child_noti_id = "";
            // One pass per child element: upsert the child, rebuild its stored schedules when it
            // has a country, and collect its id for the prune that follows the loop.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);


                String child_id = parser.getValue(e, KEY_child_id);
                String child_name = parser.getValue(e, KEY_child_name);
                String dob = parser.getValue(e, KEY_dob);
                String sex = parser.getValue(e, KEY_sex);
                String address = parser.getValue(e, KEY_address);
                String email = parser.getValue(e, KEY_email);
                String mobile = parser.getValue(e, KEY_mobile);
                String refering_doctor = parser.getValue(e, KEY_refering_doctor);
                String doctor_email = parser.getValue(e, KEY_doctor_email);
                String user_id = parser.getValue(e, KEY_user_id);
                String date_added = parser.getValue(e, KEY_date_added);
                String country = parser.getValue(e, KEY_country);
                String vaccine_email = parser.getValue(e, KEY_vaccine_email);
                String child_image = parser.getValue(e, KEY_child_image);
                String mobileverifycode = parser.getValue(e, KEY_verifymobcode);
                String mobverifystatus = parser.getValue(e, KEY_isverifymobcode);
                String country_code = parser.getValue(e, KEY_countrycode);
                String emailstatus = parser.getValue(e, KEY_email_status);
                String smsstatus = parser.getValue(e, KEY_sms_status);
                String parentemailstatus = parser.getValue(e, KEY_parent_email_status);
                String parentsmsstatus = parser.getValue(e, KEY_parent_sms_status);
                String year = parser.getValue(e, KEY_schedule_year);
                String state = parser.getValue(e, KEY_stateid);
                String resend_time = parser.getValue(e, KEY_resendtime);
                String resend_count = parser.getValue(e, KEY_resendcount);
                String Strverify = parser.getValue(e, "Verify");
                String imagedata_str = parser.getValue(e, "image_data");
                String customversionstring = parser.getValue(e, "customsch");

                byte[] imagedata;
                // image_data arrives as Base64 and is stored as raw bytes. An empty value stores
                // null. Malformed Base64 makes Base64.decode throw IllegalArgumentException, which
                // this method does not catch.
                if(!imagedata_str.equals(""))
                {
                    imagedata=Base64.decode(imagedata_str, Base64.DEFAULT);
                }
                else
                {
                    imagedata=null;
                }



                // An existing child row gets updateChildrenFull plus a separate
                // updateChildrenCustom for the customsch value. A new child goes through
                // insertChildren, which takes customsch as its last argument.
                Cursor checkrecords = mDbHelper.fetchChildrenByChildID(child_id);
                if (checkrecords.getCount() != 0) {
                    mDbHelper.updateChildrenFull(child_id,
                            child_name,
                            dob,
                            sex,
                            address,
                            email,
                            mobile,
                            refering_doctor,
                            doctor_email,
                            user_id,
                            date_added,
                            country,
                            vaccine_email,
                            child_image,
                            mobileverifycode,
                            mobverifystatus,
                            country_code,
                            emailstatus,
                            smsstatus,
                            parentemailstatus,
                            parentsmsstatus,
                            year,
                            state,
                            resend_time,
                            resend_count,
                            Strverify,imagedata);
                    mDbHelper.updateChildrenCustom(child_id,customversionstring);

                } else {
                    mDbHelper.insertChildren(child_id,
                            child_name,
                            dob,
                            sex,
                            address,
                            email,
                            mobile,
                            refering_doctor,
                            doctor_email,
                            user_id,
                            date_added,
                            country,
                            vaccine_email,
                            child_image,
                            mobileverifycode,
                            mobverifystatus,
                            country_code,
                            emailstatus,
                            smsstatus,
                            parentemailstatus,
                            parentsmsstatus,
                            year,
                            state,
                            null,
                            null,
                            "0",
                            "0",
                            "0",
                            "0",
                            resend_time,
                            resend_count,
                            Strverify,imagedata,customversionstring);
                }
                checkrecords.close();


                // Children with a country get their schedules rebuilt from the parsed date of
                // birth. The grouped list and the date-wise doses are stored as JSON bytes, and
                // the red, orange, green and gray counts are stored as strings. A child with an
                // empty country keeps whatever schedule data it had.
                if (!country.equals("")) {
                    Date Date_Of_Birth = ConvertToDate(dob);
                    GenerateSchedules gen_schedule = new GenerateSchedules(this);
                    GetChildSchedule ink_child_vaccine = gen_schedule.VaccineWiseSchedule(child_id, country, sex, year, Date_Of_Birth, state, false);
                    byte[] bytes_group = gen_schedule.ConvertListWiseToJSON(ink_child_vaccine.groupitems);
                    byte[] bytes_dose = gen_schedule.ConvertDateWiseToJSON(ink_child_vaccine.doseitems);
                    DoseCount dosecnt = ink_child_vaccine.dosecnt;


                    mDbHelper.updateChildrenListSchedule(child_id,
                            bytes_group);
                    mDbHelper.updateChildrenDoseSchedule(child_id,
                            bytes_dose);
                    mDbHelper.updateChildrenDoseCount(
                            child_id,
                            String.valueOf(dosecnt.RedCount),
                            String.valueOf(dosecnt.OrangeCount),
                            String.valueOf(dosecnt.GreenCount),
                            String.valueOf(dosecnt.GrayCount));

                }

                // The child ids are joined with commas so that deleteChildrenByNotID can prune
                // local children the feed no longer returns.
                if (child_noti_id.equals("")) {
                    child_noti_id = child_id;
                } else {
                    child_noti_id = child_noti_id + "," + child_id;
                }

            }

            mDbHelper.deleteChildrenByNotID(child_noti_id);


            String child_opt_id = "";
            // Opted vaccines are keyed by vaccine_opted_id. The prune after the loop gets false as
            // its flag, while the vrc sections further down pass true to the same delete methods.
            for (int i = 0; i < nlOpted.getLength(); i++) {
                Element e1 = (Element) nlOpted.item(i);

                String vaccine_opted_id = parser.getValue(e1, KEY_vaccine_opted_id);
                String vaccine_cat_id = parser.getValue(e1, KEY_vaccine_cat_id);
                String vaccine_id = parser.getValue(e1, KEY_vaccine_id);
                String child_id = parser.getValue(e1, KEY_child_id);


                Cursor fetchrecords = mDbHelper.fetchVaccineOptedsBYOptedID(vaccine_opted_id,mDbHelper.fetchChildrenCustom(child_id));
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateVaccineOpted(vaccine_opted_id,
                            child_id,
                            vaccine_cat_id,
                            vaccine_id);
                } else {
                    mDbHelper.insertVaccineOpted(vaccine_opted_id,
                            child_id,
                            vaccine_cat_id,
                            vaccine_id);

                }
                fetchrecords.close();
                if (child_opt_id.equals("")) {
                    child_opt_id = vaccine_opted_id;
                } else {
                    child_opt_id = child_opt_id + "," + vaccine_opted_id;
                }


            }
            mDbHelper.deleteVaccineOptedByNotOptedID(child_opt_id,false);
            String child_id_given = "";
            for (int i = 0; i < nlGiven.getLength(); i++) {
                Element e1 = (Element) nlGiven.item(i);

                String vaccine_given_id = parser.getValue(e1, KEY_vaccine_given_id);
                String schedule_id = parser.getValue(e1, KEY_schedule_id);
                String child_id = parser.getValue(e1, KEY_child_id);
                String from_table = parser.getValue(e1, KEY_from_table);
                String given_date = parser.getValue(e1, KEY_given_date);
                // This feed's given-dose tags are lowercase, such as brand_id and stock_id, unlike
                // the country-update response, which uses Brand_ID and Stock_ID. Each parser must
                // keep its own spelling.
                String dose_no = parser.getValue(e1, "Dose_No");
                String brand_id = parser.getValue(e1, "brand_id");
                String stock_id = parser.getValue(e1, "stock_id");
                String batch_number = parser.getValue(e1, "batch_number");
                String expiry_date = parser.getValue(e1, "expiry_date");
                String body_site = parser.getValue(e1, "body_site");
                String vac_route = parser.getValue(e1, "vac_route");
                String given_notes = parser.getValue(e1, "given_notes");


                // Each given dose is looked up by id with its child's custom flag. A match means
                // update, otherwise insert, and the id joins child_id_given for the prune with
                // flag false.
                Cursor fetchrecords = mDbHelper.fetchAllVaccineGivensByGivenID(vaccine_given_id,mDbHelper.fetchChildrenCustom(child_id));
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateVaccineGiven(vaccine_given_id,
                            schedule_id,
                            child_id,
                            from_table,
                            given_date,
                            dose_no,
                            brand_id,
                            stock_id,
                            batch_number,
                            expiry_date,
                            body_site,
                            vac_route,
                            given_notes);
                } else {
                    mDbHelper.insertVaccineGiven(vaccine_given_id,
                            schedule_id,
                            child_id,
                            from_table,
                            given_date,
                            dose_no,
                            brand_id,
                            stock_id,
                            batch_number,
                            expiry_date,
                            body_site,
                            vac_route,
                            given_notes);

                }
                fetchrecords.close();
                if (child_id_given.equals("")) {
                    child_id_given = vaccine_given_id;
                } else {
                    child_id_given = child_id_given + "," + vaccine_given_id;
                }


            }
            mDbHelper.deleteVaccineGivenByNoGivenID(child_id_given,false);

            // custom schedule (vrc) records
            NodeList nlVrcOpted = doc_two.getElementsByTagName("vrc_opt");
            // vrc opted vaccines use vrc_-prefixed tags but the same upsert calls as the plain
            // section. Their prune passes true.
            String vrc_opt_id = "";
            for (int i = 0; i < nlVrcOpted.getLength(); i++) {
                Element e1 = (Element) nlVrcOpted.item(i);

                String vaccine_opted_id = parser.getValue(e1, "vrc_vaccine_opted_id");
                String vaccine_cat_id = parser.getValue(e1, "vrc_vaccine_cat_id");
                String vaccine_id = parser.getValue(e1, "vrc_opted_vaccine_id");
                String child_id = parser.getValue(e1, "vrc_opted_child_id");

                Cursor fetchrecords = mDbHelper.fetchVaccineOptedsBYOptedID(vaccine_opted_id,mDbHelper.fetchChildrenCustom(child_id));
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateVaccineOpted(vaccine_opted_id,
                            child_id,
                            vaccine_cat_id,
                            vaccine_id);
                } else {
                    mDbHelper.insertVaccineOpted(vaccine_opted_id,
                            child_id,
                            vaccine_cat_id,
                            vaccine_id);
                }
                fetchrecords.close();
                if (vrc_opt_id.equals("")) {
                    vrc_opt_id = vaccine_opted_id;
                } else {
                    vrc_opt_id = vrc_opt_id + "," + vaccine_opted_id;
                }
            }
            mDbHelper.deleteVaccineOptedByNotOptedID(vrc_opt_id,true);

            NodeList nlVrcGiven = doc_two.getElementsByTagName("vrcgive");
            String vrc_given_id = "";
            // vrc given doses mirror the plain given section with prefixed tags, and their ids are
            // pruned with flag true.
            for (int i = 0; i < nlVrcGiven.getLength(); i++) {
                Element e1 = (Element) nlVrcGiven.item(i);

                String vaccine_given_id = parser.getValue(e1, "vrc_vaccine_given_id");
                String schedule_id = parser.getValue(e1, "vrc_given_schedule_id");
                String child_id = parser.getValue(e1, "vrc_given_child_id");
                String from_table = parser.getValue(e1, "vrc_give_from_table");
                String given_date = parser.getValue(e1, "vrc_given_date");
                String dose_no = parser.getValue(e1, "vrc_Dose_No");
                String brand_id = parser.getValue(e1, "vrc_brand_id");
                String stock_id = parser.getValue(e1, "vrc_stock_id");
                String batch_number = parser.getValue(e1, "vrc_batch_number");
                String expiry_date = parser.getValue(e1, "vrc_expiry_date");
                String body_site = parser.getValue(e1, "vrc_body_site");
                String vac_route = parser.getValue(e1, "vrc_vac_route");
                String given_notes = parser.getValue(e1, "vrc_given_notes");

                Cursor fetchrecords = mDbHelper.fetchAllVaccineGivensByGivenID(vaccine_given_id,mDbHelper.fetchChildrenCustom(child_id));
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateVaccineGiven(vaccine_given_id,
                            schedule_id,
                            child_id,
                            from_table,
                            given_date,
                            dose_no,
                            brand_id,
                            stock_id,
                            batch_number,
                            expiry_date,
                            body_site,
                            vac_route,
                            given_notes);
                } else {
                    mDbHelper.insertVaccineGiven(vaccine_given_id,
                            schedule_id,
                            child_id,
                            from_table,
                            given_date,
                            dose_no,
                            brand_id,
                            stock_id,
                            batch_number,
                            expiry_date,
                            body_site,
                            vac_route,
                            given_notes);
                }
                fetchrecords.close();
                if (vrc_given_id.equals("")) {
                    vrc_given_id = vaccine_given_id;
                } else {
                    vrc_given_id = vrc_given_id + "," + vaccine_given_id;
                }
            }
            mDbHelper.deleteVaccineGivenByNoGivenID(vrc_given_id,true);

            NodeList nlVrcSkip = doc_two.getElementsByTagName("vrcskip");
            String vrc_skip_id = "";
            // vrc skips are keyed by vrc_skipid and go through the same skip upsert as the plain
            // skip section at the end. The prune passes true.
            for (int i = 0; i < nlVrcSkip.getLength(); i++) {
                Element e1 = (Element) nlVrcSkip.item(i);

                String skipid = parser.getValue(e1, "vrc_skipid");
                String schedule_id = parser.getValue(e1, "vrc_skip_schedule_id");
                String vaccine_id = parser.getValue(e1, "vrc_skip_vaccine_id");
                String child_id = parser.getValue(e1, "vrc_skip_child_id");
                String from_table = parser.getValue(e1, "vrc_skip_from_table");
                String dose_no = parser.getValue(e1, "vrc_skip_Dose_No");
                String skipdate = parser.getValue(e1, "vrc_skipdate");
                String skip_notes = parser.getValue(e1, "vrc_skip_notes");

                Cursor fetchrecords = mDbHelper.fetchSkipVaccineBySkipID(skipid,mDbHelper.fetchChildrenCustom(child_id));
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateSkip_Vaccine(skipid,
                            schedule_id,
                            vaccine_id,
                            child_id,
                            from_table,
                            dose_no,
                            skipdate,
                            skip_notes);
                } else {
                    mDbHelper.insertSkip_Vaccine(skipid,
                            schedule_id,
                            vaccine_id,
                            child_id,
                            from_table,
                            dose_no,
                            skipdate,
                            skip_notes);
                }
                fetchrecords.close();
                if (vrc_skip_id.equals("")) {
                    vrc_skip_id = skipid;
                } else {
                    vrc_skip_id = vrc_skip_id + "," + skipid;
                }
            }
            mDbHelper.deleteSkipVaccineByNotSkipID(vrc_skip_id,true);

            NodeList nlVrcCategory = doc_two.getElementsByTagName("vrc_category");
            String vrc_category_id = "";
            // Categories, vaccines, schedules and triggers from the vrc sections are read and
            // written with true as the last argument of every fetch, insert, update and delete
            // call, and each section is pruned by its collected ids.
            for (int i = 0; i < nlVrcCategory.getLength(); i++) {
                Element e1 = (Element) nlVrcCategory.item(i);

                String catid = parser.getValue(e1, "vrc_catid");
                String catname = parser.getValue(e1, "vrc_catname");
                String subdate = parser.getValue(e1, "vrc_cat_subdate");
                String status = parser.getValue(e1, "vrc_cat_status");
                String oldcatid = parser.getValue(e1, "vrc_oldcatid");

                Cursor fetchrecords = mDbHelper.fetchCategoryByCatID(catid, true);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateVaccineCategory(catid, catname, subdate, status, oldcatid, true);
                } else {
                    mDbHelper.insertVaccineCategory(catid, catname, subdate, status, oldcatid, true);
                }
                fetchrecords.close();
                if (vrc_category_id.equals("")) {
                    vrc_category_id = catid;
                } else {
                    vrc_category_id = vrc_category_id + "," + catid;
                }
            }
            mDbHelper.deleteVaccineCategoryByNotCatID(vrc_category_id,true);

            NodeList nlVrcVaccine = doc_two.getElementsByTagName("vrc_vaccine");
            String vrc_vaccine_id = "";
            for (int i = 0; i < nlVrcVaccine.getLength(); i++) {
                Element e1 = (Element) nlVrcVaccine.item(i);

                String vaccine_id = parser.getValue(e1, "vrc_vaccine_id");
                String catid = parser.getValue(e1, "vrc_vac_catid");
                String vaccine_name = parser.getValue(e1, "vrc_vaccine_name");
                String subdate = parser.getValue(e1, "vrc_vac_subdate");
                String status = parser.getValue(e1, "vrc_vac_status");
                String boys_vaccine = parser.getValue(e1, "vrc_Boys_Vaccine");
                String girls_vaccine = parser.getValue(e1, "vrc_Girls_Vaccine");
                String oldvaccine_id = parser.getValue(e1, "vrc_oldvaccine_id");

                Cursor fetchrecords = mDbHelper.fetchVaccineByVacID(vaccine_id, true);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateVaccine(vaccine_id, catid, vaccine_name, subdate, status, boys_vaccine, girls_vaccine, oldvaccine_id, true);
                } else {
                    mDbHelper.insertVaccine(vaccine_id, catid, vaccine_name, subdate, status, boys_vaccine, girls_vaccine, oldvaccine_id, true);
                }
                fetchrecords.close();
                if (vrc_vaccine_id.equals("")) {
                    vrc_vaccine_id = vaccine_id;
                } else {
                    vrc_vaccine_id = vrc_vaccine_id + "," + vaccine_id;
                }
            }
            mDbHelper.deleteVaccineByNotVacID(vrc_vaccine_id,true);

            NodeList nlVrcSchedule = doc_two.getElementsByTagName("vrc_schedule");
            String vrc_schedule_id = "";
            for (int i = 0; i < nlVrcSchedule.getLength(); i++) {
                Element e1 = (Element) nlVrcSchedule.item(i);

                String schedule_id = parser.getValue(e1, "vrc_schedule_id");
                String vaccine_id = parser.getValue(e1, "vrc_given_vaccine_id");
                String country_id = parser.getValue(e1, "vrc_country_id");
                String year = parser.getValue(e1, "vrc_year");
                String due_days = parser.getValue(e1, "vrc_due_days");
                String due_months = parser.getValue(e1, "vrc_due_months");
                String due_years = parser.getValue(e1, "vrc_due_years");
                String end_days = parser.getValue(e1, "vrc_end_days");
                String end_months = parser.getValue(e1, "vrc_end_months");
                String end_years = parser.getValue(e1, "vrc_end_years");
                String dose_no = parser.getValue(e1, "vrc_dose_no");
                String dose_name = parser.getValue(e1, "vrc_dose_name");
                String set_previous_given = parser.getValue(e1, "vrc_set_previous_given");
                String booster = parser.getValue(e1, "vrc_booster");
                String booster_doses = parser.getValue(e1, "vrc_booster_doses");
                String dose_desc = parser.getValue(e1, "vrc_dose_desc");
                String not_comp = parser.getValue(e1, "vrc_not_comp");
                String stateid = parser.getValue(e1, "vrc_stateid");
                String disp_days = parser.getValue(e1, "disp_days");
                String disp_months = parser.getValue(e1, "disp_months");
                String disp_years = parser.getValue(e1, "disp_years");
                String disp_total = parser.getValue(e1, "disp_total");

                // Schedules are looked up by id with the flag true. The last two arguments of the
                // insert and update calls are passed as empty strings, and the disp_ values come
                // from unprefixed tags.
                Cursor fetchrecords = mDbHelper.fetchAllScheduleBySchID(schedule_id, true);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateSchedule(schedule_id, vaccine_id, country_id, year, due_days, due_months, due_years,
                            end_days, end_months, end_years, dose_no, dose_name, set_previous_given, booster,
                            booster_doses, dose_desc, not_comp, stateid, true,
                            disp_days, disp_months, disp_years, disp_total, "", "");
                } else {
                    mDbHelper.insertSchedule(schedule_id, vaccine_id, country_id, year, due_days, due_months, due_years,
                            end_days, end_months, end_years, dose_no, dose_name, set_previous_given, booster,
                            booster_doses, dose_desc, not_comp, stateid, true,
                            disp_days, disp_months, disp_years, disp_total, "", "");
                }
                fetchrecords.close();
                if (vrc_schedule_id.equals("")) {
                    vrc_schedule_id = schedule_id;
                } else {
                    vrc_schedule_id = vrc_schedule_id + "," + schedule_id;
                }
            }
            mDbHelper.deleteVacScheduleByNotSchID(vrc_schedule_id,true);

            NodeList nlVrcTrigger = doc_two.getElementsByTagName("vrc_trigsch");
            String vrc_trigger_id = "";
            for (int i = 0; i < nlVrcTrigger.getLength(); i++) {
                Element e1 = (Element) nlVrcTrigger.item(i);

                String triggerschid = parser.getValue(e1, "vrc_triggerschid");
                String vaccine_id = parser.getValue(e1, "vrc_trig_vaccine_id");
                String country_id = parser.getValue(e1, "vrc_trig_country_id");
                String stateid = parser.getValue(e1, "vrc_trig_stateid");
                String show_vaccine = parser.getValue(e1, "vrc_trig_show_vaccine");
                String end_age = parser.getValue(e1, "vrc_trig_end_age");
                String nodue = parser.getValue(e1, "vrc_nodue");

                // Triggers carry show_vaccine, end_age and nodue and are pruned through
                // deleteTriggersByNotTriggerID with true.
                Cursor fetchrecords = mDbHelper.fetchTriggerScheduleByTriggerID(triggerschid, true);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateTrigger_Schedule(triggerschid, vaccine_id, country_id, stateid, show_vaccine, end_age, nodue, true);
                } else {
                    mDbHelper.insertTrigger_Schedule(triggerschid, vaccine_id, country_id, stateid, show_vaccine, end_age, nodue, true);
                }
                fetchrecords.close();
                if (vrc_trigger_id.equals("")) {
                    vrc_trigger_id = triggerschid;
                } else {
                    vrc_trigger_id = vrc_trigger_id + "," + triggerschid;
                }
            }
            mDbHelper.deleteTriggersByNotTriggerID(vrc_trigger_id,true);

            String child_reminder_id = "";
            for (int i = 0; i < nlReminder.getLength(); i++) {
                Element e1 = (Element) nlReminder.item(i);

                String vacreminder_chngid = parser.getValue(e1, KEY_vacreminder_chngid);
                String userid = parser.getValue(e1, KEY_userid);
                String child_id = parser.getValue(e1, KEY_child_id);
                String vacid = parser.getValue(e1, KEY_vacid);
                String schid = parser.getValue(e1, KEY_schid);
                String schtype = parser.getValue(e1, KEY_schtype);
                String dose_no = parser.getValue(e1, KEY_dose_no);
                String reminder_number = parser.getValue(e1, KEY_reminder_number);
                String reminder_date = parser.getValue(e1, KEY_reminder_date);
                String subdate = parser.getValue(e1, KEY_subdate);
                String status = parser.getValue(e1, KEY_status);


                // Reminder changes are keyed by vacreminder_chngid alone, with no custom flag, and
                // pruned through deleteVaccineReminder_ChangesNoByID.
                Cursor fetchrecords = mDbHelper.fetchVaccineReminderChanges(vacreminder_chngid);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateVacReminderChanges(vacreminder_chngid,
                            userid,
                            child_id,
                            vacid,
                            schid,
                            schtype,
                            dose_no,
                            reminder_number,
                            reminder_date,
                            subdate,
                            status);
                } else {
                    mDbHelper.insertVacReminderChanges(vacreminder_chngid,
                            userid,
                            child_id,
                            vacid,
                            schid,
                            schtype,
                            dose_no,
                            reminder_number,
                            reminder_date,
                            subdate,
                            status);

                }
                fetchrecords.close();
                if (child_reminder_id.equals("")) {
                    child_reminder_id = vacreminder_chngid;
                } else {
                    child_reminder_id = child_reminder_id + "," + vacreminder_chngid;
                }

            }
            mDbHelper.deleteVaccineReminder_ChangesNoByID(child_reminder_id);

            String child_education_id = "";
            for (int i = 0; i < nlEducation.getLength(); i++) {
                Element e1 = (Element) nlEducation.item(i);

                // The locals carry tag values by position, not by name. userid holds
                // scholorcolegename, details holds degree, accreditation holds description,
                // Past_or_Current and job_title hold the from and to months, and year and
                // speciality hold the from and to years. They reach insertEducationData and
                // updateEducationData in that order, after the signed-in email.
                String vacuser_eduid = parser.getValue(e1, "vacuser_eduid");
                String userid = parser.getValue(e1, "scholorcolegename");
                String details = parser.getValue(e1, "degree");
                String accreditation = parser.getValue(e1, "description");
                String Past_or_Current = parser.getValue(e1, "month_from");
                String job_title = parser.getValue(e1, "month_to");
                String year = parser.getValue(e1, "year_from");
                String speciality = parser.getValue(e1, "year_to");
                String subdate = parser.getValue(e1, "subdate");
                String status = parser.getValue(e1, "status");

                Cursor fetchrecords = db_profile.fetchallEducationDetailsByEduID(vacuser_eduid);
                // Unlike the other sections, this test puts insert first: no existing education
                // row means insert, otherwise update.
                if (fetchrecords.getCount() == 0) {
                    db_profile.insertEducationData(vacuser_eduid,
                            Email_id,
                            userid,
                            details,
                            accreditation,
                            Past_or_Current,
                            job_title,
                            year,
                            speciality,
                            subdate,
                            status);
                } else {
                    db_profile.updateEducationData(vacuser_eduid,
                            Email_id,
                            userid,
                            details,
                            accreditation,
                            Past_or_Current,
                            job_title,
                            year,
                            speciality,
                            subdate,
                            status);

                }
                fetchrecords.close();
                if (child_education_id.equals("")) {
                    child_education_id = vacuser_eduid;
                } else {
                    child_education_id = child_education_id + "," + vacuser_eduid;
                }

            }
            db_profile.deleteEducationByEducationNotID(child_education_id);
            String child_profession_id = "";
            for (int i = 0; i < nlProfession.getLength(); i++) {
                Element e1 = (Element) nlProfession.item(i);

                // Profession tags are also mapped by position. userid holds orgorhospname, details
                // holds designation, accreditation holds city, Past_or_Current holds
                // other_details, the next four hold the month and year bounds, and company_address
                // holds subdate.
                String vacuser_profesionid = parser.getValue(e1, "vacuser_profesionid");
                String userid = parser.getValue(e1, "orgorhospname");
                String details = parser.getValue(e1, "designation");
                String accreditation = parser.getValue(e1, "city");
                String Past_or_Current = parser.getValue(e1, "other_details");
                String job_title = parser.getValue(e1, "month_from");
                String year = parser.getValue(e1, "month_to");
                String speciality = parser.getValue(e1, "year_from");
                String registration_no = parser.getValue(e1, "year_to");
                String company_address = parser.getValue(e1, "subdate");
                String status = parser.getValue(e1, "status");

                Cursor fetchrecords = db_profile.fetchallProfessionDetailsByProfessionID(vacuser_profesionid);
                if (fetchrecords.getCount() == 0) {
                    db_profile.insertProfessionData(vacuser_profesionid,
                            Email_id,
                            userid,
                            details,
                            accreditation,
                            Past_or_Current,
                            job_title,
                            year,
                            speciality,
                            registration_no,
                            company_address,
                            status);
                } else {
                    db_profile.updateProfessionData(vacuser_profesionid,
                            Email_id,
                            userid,
                            details,
                            accreditation,
                            Past_or_Current,
                            job_title,
                            year,
                            speciality,
                            registration_no,
                            company_address,
                            status);

                }
                fetchrecords.close();
                if (child_profession_id.equals("")) {
                    child_profession_id = vacuser_profesionid;
                } else {
                    child_profession_id = child_profession_id + "," + vacuser_profesionid;
                }

            }
            db_profile.deleteProfessionByProfessionNotID(child_profession_id);
            // Only the first UserProfile element is read. Its fields update the stored login
            // details, with the verify flags passed before UserDOB in that call's argument order.
            if(nlProfile.getLength()!=0)
            {
                Element e = (Element) nlProfile.item(0);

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
                parser.getValue(e, "UserVaccineProfile");
                String UserProfession = parser.getValue(e, "UserProfession");
                String UserState = parser.getValue(e, "UserState");
                String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
                String UserFirstName = parser.getValue(e, "UserFirstName");
                String UserLastName = parser.getValue(e, "UserLastName");

                db_profile.updateLoginDetails(UserProfileID, UserTitle, UserName,
                        UserPassword, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode,
                        UserMobileVerify, UserEmailVerify, UserDOB, UserProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO,UserFirstName,UserLastName);




                // When the email or the mobile is verified, "true" after lowercasing and trimming,
                // the login table is cleared and refilled with the profile's UserEmail and the
                // flag 1.
                if ((UserEmailVerify.toLowerCase().trim().equals("true") || UserMobileVerify.toLowerCase().trim().equals("true"))) {
                    LoginDBAdapter logProfileDb = new LoginDBAdapter(ChildList.this);
                    logProfileDb.Open();
                    logProfileDb.deleteAllLogin();

                    logProfileDb.insertdata(UserEmail, 1);
                    logProfileDb.close();

                }

            }
            db_profile.close();

            // Reminder settings are written to both databases. myDbHelper_true is opened with
            // false and myDbHelper with true. Both tables are cleared and then given the same row,
            // and only when vacreminderid is non-empty. An empty id leaves the existing settings
            // in both databases.
            if(nlVacReminderSettings.getLength()!=0)
            {
                Vac_ReminderDBAdapter myDbHelper_true = new Vac_ReminderDBAdapter(this);
                Vac_ReminderDBAdapter myDbHelper = new Vac_ReminderDBAdapter(this);
                myDbHelper_true.Open( false);
                myDbHelper.Open(true);


                Element e = (Element) nlVacReminderSettings.item(0);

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
                String setcustomsch=parser.getValue(e,"set_customsch");
                String setcustomcountry=parser.getValue(e,"set_customcountry");
                String setcustomstate=parser.getValue(e,"set_customsate");

                if(!vacreminderid.equals(""))
                {
                    myDbHelper_true.deleteAllVaccineReminder_Settings();
                    myDbHelper.deleteAllVaccineReminder_Settings();
                    myDbHelper_true.insertVacReminderSettings(vacreminderid,
                            Email_id,
                            rem1_daybefore,
                            rem2_daybefore,
                            send_email,
                            send_sms,
                            send_rem2,
                            subdate,
                            status,
                            orangedaysetting,
                            parent_send_mail,
                            parent_send_sms,
                            date_format,
                            time_zone,
                            setcustomsch,
                            setcustomcountry,
                            setcustomstate);
                    myDbHelper.insertVacReminderSettings(vacreminderid,
                            Email_id,
                            rem1_daybefore,
                            rem2_daybefore,
                            send_email,
                            send_sms,
                            send_rem2,
                            subdate,
                            status,
                            orangedaysetting,
                            parent_send_mail,
                            parent_send_sms,
                            date_format,
                            time_zone,
                            setcustomsch,
                            setcustomcountry,
                            setcustomstate);
                }

            }

            String child_user_vaccine_id = "";
            // The user's own vaccine names are keyed by vaccine_id and pruned by
            // deleteUserVaccineByNotVaccineID. Unlike the child sections, these calls take no
            // custom flag.
            for (int i = 0; i < nlUserVaccine.getLength(); i++) {
                Element e1 = (Element) nlUserVaccine.item(i);

                String vaccine_id = parser.getValue(e1, "vaccine_id");
                String userid = parser.getValue(e1, "userid");
                String vaccine_name = parser.getValue(e1, "vaccine_name");
                String added_date = parser.getValue(e1, "Added_Date");

                Cursor fetchrecords = mDbHelper.fetchUserVaccineByVacID(vaccine_id);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateUserVaccine(vaccine_id,
                            userid,
                            vaccine_name,
                            added_date);
                } else {
                    mDbHelper.insertUserVaccine(vaccine_id,
                            userid,
                            vaccine_name,
                            added_date);

                }
                fetchrecords.close();

                if (child_user_vaccine_id.equals("")) {
                    child_user_vaccine_id = vaccine_id;
                } else {
                    child_user_vaccine_id = child_user_vaccine_id + "," + vaccine_id;
                }

            }
            mDbHelper.deleteUserVaccineByNotVaccineID(child_user_vaccine_id);

            String child_user_vaccine_schedule_id = "";
            // User-vaccine schedules carry the due offsets in days, months and years plus
            // Added_Date, are keyed by schedule_id and pruned by deleteUserVaccineByNotScheduleID.
            for (int i = 0; i < nlVaccineSchedule.getLength(); i++) {
                Element e1 = (Element) nlVaccineSchedule.item(i);

                String schedule_id = parser.getValue(e1, "schedule_id");
                String vaccine_id = parser.getValue(e1, "vaccine_id");
                String Due_Days = parser.getValue(e1, "Due_Days");
                String Due_Months = parser.getValue(e1, "Due_Months");
                String Due_Years = parser.getValue(e1, "Due_Years");
                String added_date = parser.getValue(e1, "Added_Date");

                Cursor fetchrecords = mDbHelper.fetchAllUser_Vaccine_SchedulesBySchID(schedule_id);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateUserVaccineSchedule(schedule_id,
                            vaccine_id,
                            Due_Days,
                            Due_Months,
                            Due_Years,added_date);
                } else {
                    mDbHelper.insertUserVaccineSchedule(schedule_id,
                            vaccine_id,
                            Due_Days,
                            Due_Months,
                            Due_Years,added_date);

                }
                fetchrecords.close();

                if (child_user_vaccine_schedule_id.equals("")) {
                    child_user_vaccine_schedule_id = schedule_id;
                } else {
                    child_user_vaccine_schedule_id = child_user_vaccine_schedule_id + "," + schedule_id;
                }

            }
            mDbHelper.deleteUserVaccineByNotScheduleID(child_user_vaccine_schedule_id);

            String child_user_vaccine_assign_id = "";
            // Assignments link a user vaccine to a child by assignid and are pruned by
            // deleteUserAssignVaccineByNotAssignID.
            for (int i = 0; i < nlUserVaccineAssign.getLength(); i++) {
                Element e1 = (Element) nlUserVaccineAssign.item(i);

                String assignid = parser.getValue(e1, "assignid");
                String vaccine_id = parser.getValue(e1, "vaccine_id");
                String childid = parser.getValue(e1, "childid");


                Cursor fetchrecords = mDbHelper.fetchAllUser_Assign_VaccinesBYAssignID(assignid);
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.UpdateUser_Assign_Vaccines(assignid,
                            vaccine_id,
                            childid);
                } else {
                    mDbHelper.insertUser_Assign_Vaccines(assignid,
                            vaccine_id,
                            childid);

                }
                fetchrecords.close();
                if (child_user_vaccine_assign_id.equals("")) {
                    child_user_vaccine_assign_id = assignid;
                } else {
                    child_user_vaccine_assign_id = child_user_vaccine_assign_id + "," + assignid;
                }


            }
            mDbHelper.deleteUserAssignVaccineByNotAssignID(child_user_vaccine_assign_id);

            String child_id_skip = "";
            // Plain skip records use the unprefixed tags and the same skip upsert as the vrc
            // skips. Their prune passes false.
            for (int i = 0; i < nlSkip.getLength(); i++) {
                Element e1 = (Element) nlSkip.item(i);

                String skipid = parser.getValue(e1, "skipid");
                String schedule_id = parser.getValue(e1, "schedule_id");
                String vaccine_id = parser.getValue(e1, "vaccine_id");
                String child_id = parser.getValue(e1, "child_id");
                String from_table = parser.getValue(e1, "from_table");
                String dose_no = parser.getValue(e1, "Dose_No");
                String skipdate = parser.getValue(e1, "skipdate");
                String skip_notes = parser.getValue(e1, "skip_notes");


                Cursor fetchrecords = mDbHelper.fetchSkipVaccineBySkipID(skipid,mDbHelper.fetchChildrenCustom(child_id));
                if (fetchrecords.getCount() != 0) {
                    mDbHelper.updateSkip_Vaccine(skipid,
                            schedule_id,
                            vaccine_id,
                            child_id,
                            from_table,
                            dose_no,
                            skipdate,
                            skip_notes);
                } else {
                    mDbHelper.insertSkip_Vaccine(skipid,
                            schedule_id,
                            vaccine_id,
                            child_id,
                            from_table,
                            dose_no,
                            skipdate,
                            skip_notes);

                }
                fetchrecords.close();
                if (child_id_skip.equals("")) {
                    child_id_skip = skipid;
                } else {
                    child_id_skip = child_id_skip + "," + skipid;
                }

            }

            mDbHelper.deleteSkipVaccineByNotSkipID(child_id_skip,false);

            // regenerate the stored schedules of all online children
            Vac_ReminderDBAdapter scheduleDbHelper = new Vac_ReminderDBAdapter(this);
            scheduleDbHelper.Open(false);
            Cursor childcursor = scheduleDbHelper.fetchAllChildrens();
            for (int y = 0; y < childcursor.getCount(); y++) {
                String child_id = childcursor.getString(childcursor.getColumnIndex(KEY_child_id));
                String country = childcursor.getString(childcursor.getColumnIndex(KEY_country));
                String gender = childcursor.getString(childcursor.getColumnIndex(KEY_sex));
                String year = childcursor.getString(childcursor.getColumnIndex(KEY_schedule_year));
                String state = childcursor.getString(childcursor.getColumnIndex(KEY_stateid));

                String dob = childcursor.getString(childcursor.getColumnIndex(KEY_dob));

                Date Date_Of_Birth = ConvertToDate(dob);
                if (!country.equals("")) {


                    GenerateSchedules gen_schedule = new GenerateSchedules(this);
                    GetChildSchedule ink_child_vaccine = gen_schedule.VaccineWiseSchedule(child_id, country, gender, year, Date_Of_Birth, state, false);
                    byte[] bytes_group = gen_schedule.ConvertListWiseToJSON(ink_child_vaccine.groupitems);
                    byte[] bytes_dose = gen_schedule.ConvertDateWiseToJSON(ink_child_vaccine.doseitems);
                    DoseCount dosecnt = ink_child_vaccine.dosecnt;


                    scheduleDbHelper.updateChildrenListSchedule(child_id,
                            bytes_group);
                    scheduleDbHelper.updateChildrenDoseSchedule(child_id,
                            bytes_dose);
                    scheduleDbHelper.updateChildrenDoseCount(
                        child_id,
                        String.valueOf(dosecnt.RedCount),
                        String.valueOf(dosecnt.OrangeCount),
                        String.valueOf(dosecnt.GreenCount),
                        String.valueOf(dosecnt.GrayCount));

                }

                childcursor.moveToNext();
            }
            childcursor.close();
            scheduleDbHelper.close();
        }
    }

    /**
     * Replaces the local share table with the server's share list for this email. The table is
     * cleared before the download, so if the request or parse fails, or the response lacks a
     * "True" status, the table is left empty.
     */
    public void updatesharedb(String Email_id) {
        XMLParser parser = new XMLParser();
        VrShareAdapter vr_share_Adapter = new VrShareAdapter(ChildList.this);
        vr_share_Adapter.Open();
        vr_share_Adapter.deleteAllDetails();
        Vac_ReminderDBAdapter myDbHelper = new Vac_ReminderDBAdapter(this);
        myDbHelper.Open(false);
        String xml = parser.getXmlFromUrl("https://reminder-service.example/android_apps/Vaccine_Reminder/VR_Share_List.aspx?user_email=" + URLEncoder.encode(Email_id)); // getting XML from URL
        Log.d("URL", "https://reminder-service.example/android_apps/Vaccine_Reminder/VR_Share_List.aspx?user_email=" + URLEncoder.encode(Email_id));
        Document doc_two = parser.getDomElement(xml); // DOM
        NodeList nl = doc_two.getElementsByTagName("VR_ShareList");


        Log.d("parser", String.valueOf(nl.getLength()));
        if (nl.getLength() != 0) {
            final Element today = (Element) nl.item(0);
            Log.d("parser", String.valueOf(parser.getValue(today, "Sucess")).toString());

            String email = parser.getValue(today, "Sucess");
            // The status element is spelled "Sucess" in the feed, and its trimmed value must equal
            // "True" exactly. "true" in lowercase does not pass.
            if (email.toString().trim().equals("True")) {

                NodeList nl_two = doc_two.getElementsByTagName("VR_Share");
                Log.d("nl_two", String.valueOf(nl_two.getLength()));
                if (nl_two.getLength() != 0) {

                    // Each VR_Share element becomes one row. Besides the share settings and
                    // request state, it stores the child's name, date of birth, gender, country,
                    // state, schedule year and image.
                    for (int count_two = 0; count_two < nl_two.getLength(); count_two++) {
                        final Element two = (Element) nl_two.item(count_two);

                        String share_id = parser.getValue(two, "share_id");
                        String owner_email = parser.getValue(two, "owner_email");
                        String child_id = parser.getValue(two, "child_id");

                        String share_email = parser.getValue(two, "share_email");
                        String read_only = parser.getValue(two, "read_only");
                        String schedule_edit = parser.getValue(two, "schedule_edit");
                        String co_owner = parser.getValue(two, "co_owner");

                        String req_sent_on = parser.getValue(two, "req_sent_on");
                        String req_accept = parser.getValue(two, "req_accept");
                        String req_reject = parser.getValue(two, "req_reject");
                        String req_accept_on = parser.getValue(two, "req_accept_on");
                        String req_reject_on = parser.getValue(two, "req_reject_on");
                        String owner_name = parser.getValue(two, "owner_name");
                        parser.getValue(two, "email");
                        String child_name = parser.getValue(two, "child_name");
                        String child_dob = parser.getValue(two, "child_dob");
                        String child_gender = parser.getValue(two, "child_gender");
                        String child_country = parser.getValue(two, "child_country");
                        String child_schedule_year = parser.getValue(two, "child_schedule_year");
                        String child_stateid = parser.getValue(two, "child_stateid");
                        String child_image = parser.getValue(two, "child_image");

                        // The insert takes child_stateid before child_schedule_year, the reverse
                        // of the order in which they are parsed above.
                        vr_share_Adapter.insertIntoVrChildShareTable(share_id, owner_email, share_email, child_id, read_only, schedule_edit, co_owner, req_sent_on, req_accept, req_reject, req_accept_on, req_reject_on, owner_name, child_name, child_dob, child_gender, child_country, child_stateid, child_schedule_year, child_image);

                    }

                }
            }
        }
    }
    /**
     * Parses a stored date of birth by replacing 'T' with a space and reading the pattern
     * yyyy-MM-dd HH:mm:ss. A value shaped yyyy-MM-ddTHH:mm:ss parses. A value without the time
     * part throws ParseException, which is printed, and the method returns null.
     */
    private Date ConvertToDate(String dob) {
        SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat stf = new SimpleDateFormat("MM/dd/yyyy");

        Date d = null;

        String old=dob.trim().replace('T', ' ');
        try {
            d = DateFor.parse(old);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
    /**
     * Back goes to HomeFragmentNew with FLAG_ACTIVITY_CLEAR_TOP, and the superclass call then
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {

        Intent intentProfile = new Intent(contentView.getContext(), HomeFragmentNew.class);
        intentProfile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentProfile);
        super.onBackPressed();
    }

    /**
     * The method onScrollListener() is a listener method looking for a scrolling movement
     */

    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("TotalAns123", String.valueOf(totalpages) + "::" + String.valueOf(adapter_list.size()));
                //when user scrolls and reaches the last position then following if-statement gets true
                if (scrollState == SCROLL_STATE_IDLE && listView1.getLastVisiblePosition() >= listView1.getCount() - 1) {
                    Log.d("TotalAns1", String.valueOf(totalpages));
                    Log.d("ViewAns1", String.valueOf(adapter_list.size()));

                    // A further batch is requested only while totalpages differs from the number
                    // of items collected so far. With totalpages 1 and five items collected,
                    // another GrabURL starts.
                    if (totalpages != adapter_list.size()) {
                        new GrabURL().execute();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("fdghf", String.valueOf(adapter_list.size()));
            }


        };
    }

    /**
     * Sets a GridView's height to the sum of its item heights plus the vertical spacing between
     * them. Each item is measured with the grid's width as an AT_MOST bound and a height spec of
     * 0, which lets it take its natural height. Four items of 100 with spacing 10 give 400 + 3×10
     * = 430. A grid with no adapter is left as it is.
     */
    public void setListViewHeightBasedOnItems(GridView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            for (int itemPos = 0; itemPos < listAdapter.getCount(); itemPos++) {

                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(widthSpec, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            int totalDividersHeight = listView.getVerticalSpacing() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    static final String DeleteChildURL = "https://reminder-service.example/android_apps/Vaccine_Reminder/Remove_Child.aspx";
    static final String NotiChildURL = "https://reminder-service.example/android_apps/Vaccine_Reminder/Vaccine_Child_Sync.aspx";

    /**
     * Background reader for the online grid. doInBackground appends the next children to
     * adapter_list and builds a ChildInfoArrayAdapter over the whole list. onPostExecute then sets
     * that adapter on listView1 and sizes the grid.
     */
    private class GrabURL extends AsyncTask<String, Void, String>
    {
        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;
        ChildInfoArrayAdapter teachingFileAdapter;

        /**
         * Stays null on success, so doInBackground returns null. After an exception it holds the
         * exception's message.
         */
        private String content = null;
        private boolean error = false;

        public int totalItems = 0,
        visibleItems = 0;


        @Override
        protected void onPreExecute() { }

        @Override
        protected String doInBackground(String... urls){

            // reads the next children after new_child_id from the database into the grid list
            try
            {
                // Reads rows through the shared mDbHelper, starting after the current
                // new_child_id. Each row moves new_child_id forward, so the next run continues
                // after the last child read here.
                Cursor title_cursor=mDbHelper.fetchAllChildrensforGrid(new_child_id);
                Log.d("cursor_count",String.valueOf(title_cursor.getCount()));
                if (title_cursor.getCount()!=0)
                {
                    title_cursor.moveToFirst();

                    for (int y = 0; y < title_cursor.getCount(); y++)
                    {
                        new_child_id=title_cursor.getString(title_cursor.getColumnIndex(KEY_child_id));
                        new_child_name=title_cursor.getString(title_cursor.getColumnIndex(KEY_child_name));
                        gender=title_cursor.getString(title_cursor.getColumnIndex(KEY_sex));
                        date_of_birth=title_cursor.getString(title_cursor.getColumnIndex(KEY_dob));

                        // Keeps the date before the first space once 'T' is replaced, so
                        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd. The gender label follows after a
                        // comma.
                        str_dob=title_cursor.getString(title_cursor.getColumnIndex(KEY_dob)).replace('T', ' ').split(" ")[0];
                        // Only a sex value of "boy", after trimming and lowercasing, gets the Boy
                        // label. Every other value, including an empty one, gets Girl.
                        if(title_cursor.getString(title_cursor.getColumnIndex(KEY_sex)).trim().toLowerCase().equals("boy"))
                        {

                            str_dob=str_dob+", "+getResources().getString(R.string.Boy);
                        }
                        else
                        {

                            str_dob=str_dob+", "+getResources().getString(R.string.Girl);

                        }
                        imgname=title_cursor.getString(title_cursor.getColumnIndex(KEY_child_image)).trim();
                        decodedString=title_cursor.getBlob(title_cursor.getColumnIndex(KEY_image_data));
                        Log.d("new_child_id", new_child_id);

                        ChildInfoItem item1 = new ChildInfoItem();
                        item1.child_id = new_child_id;
                        item1.child_name = new_child_name;
                        item1.dob = str_dob;
                        item1.imagename = imgname;
                        item1.decodestring = decodedString;
                        item1.gender = gender;
                        item1.date_of_birth=date_of_birth;
                        // Each item carries the field's mode and the orange_days threshold read in
                        // onCreate, along with the row's id, name, labelled date, image name,
                        // image bytes, gender and raw date of birth.
                        item1.offline_dbMode=offline_dbMode;
                        item1.orange_days=orange_days;
                        title_cursor.moveToNext();
                        adapter_list.add(item1);
                        Log.d("adapter_list", String.valueOf(adapter_list.size() + "::" + new_child_id));

                    }
                }

                // The adapter is built over the whole adapter_list, so items from earlier runs
                // appear in front of the new ones.
                teachingFileAdapter = new
                        ChildInfoArrayAdapter(ChildList.this, R.layout.child_grid_list, adapter_list);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                    }
                });

            }
            catch (Exception e){
                // On any exception the message is kept and the task is cancelled. cancel(true)
                // makes the framework call onCancelled rather than onPostExecute once
                // doInBackground returns.
                Log.w("HTTP3:", e);
                content = e.getMessage();
                error = true;
                cancel(true);
            }
            return content;
        }

        @Override
        protected void onPostExecute(String content)
        {
            // When the error flag is set, a long toast near the top shows the kept message.
            if (error)
            {
                Toast toast = Toast.makeText(ChildList.this, content  , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
            else
            {
                Log.d("childlist_size",String.valueOf(adapter_list.size()));
                // Replaces whatever adapter listView1 holds, including the cursor adapter bound in
                // onCreate, then sets the grid's height from its items.
                listView1.setAdapter(teachingFileAdapter);
                setListViewHeightBasedOnItems(listView1);
                Log.d("listvieweqwndfrwjfbgrwg",String.valueOf(listView1.getCount()));

                Log.d("totalItems", String.valueOf(totalItems));
            }

        }

        @Override
        protected void onCancelled() { }

    }

}
