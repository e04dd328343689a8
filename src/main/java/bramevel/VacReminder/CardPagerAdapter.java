/*
 * Builds the pages of a swipeable card pager, one card per CardItem, each listing that card's
 * vaccine doses with given history, skip notes and brand details read from local databases.
 * addCardItem appends to mData and reserves matching slots in mViews and mScheduleDoseAdpater.
 * When the pager asks for a page, instantiateItem inflates the card, queries the databases for
 * each dose, builds a DoseNew list and its list adapter, and stores both by position. It then
 * calls bind to fill in titles, age text, colors and click handlers. Row clicks and the give
 * button are passed on to the hosting context only when it is a ChildScheduleNew.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Implementing CardAdapter lets a caller read the base elevation and the CardView of each page by
 * position.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter  {
    /**
     * The three public lists run in parallel and are indexed by page position; mData decides the
     * page count.
     */
    public List<CardItem> mData;
    public List<ScheduleDoseNewAdapter> mScheduleDoseAdpater;
    public List<CardView> mViews;
    /**
     * Stays 0 until the first page is instantiated, then holds that card's elevation from the
     * layout.
     */
    private float mBaseElevation;
    Context mContext;
    /**
     * Query keys passed to the database lookups for every page; Country is turned into a country
     * name before use.
     */
    String Country,Childid,SchYear,Stateid;
    Date BirthDate;
    CircleImageView CardGiveButton;

    /**
     * Only stores the arguments; no database work happens until pages are instantiated.
     */
    public CardPagerAdapter(Context mContext,String Country,String Childid,String SchYear,String Stateid,Date BirthDate) {
        mData = new ArrayList<>();
        mScheduleDoseAdpater = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext=mContext;
        this.Country=Country;
        this.Childid=Childid;
        this.SchYear=SchYear;
        this.Stateid=Stateid;
        this.BirthDate=BirthDate;
    }

    public void addCardItem(CardItem item){
        // Null placeholders keep mViews and mScheduleDoseAdpater the same length as mData, so
        // instantiateItem can set by position. getCardViewAt returns null for a page not yet
        // instantiated.
        mViews.add(null);
        mScheduleDoseAdpater.add(null);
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
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.schedule_card_adapter, container, false);

        container.addView(view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Captured once, from the first card built, so later pages reuse the same base instead of
        // reading their own.
        if (mBaseElevation == 0)
        {
            mBaseElevation = cardView.getCardElevation();
        }

        // Lets the card be raised up to six times its base elevation without clipping, e.g. a base
        // of 2 allows up to 12.
        cardView.setMaxCardElevation(mBaseElevation * 6);
        // Needs the placeholder added by addCardItem at this position, otherwise set throws
        // IndexOutOfBoundsException.
        mViews.set(position, cardView);

        final CardItem item = mData.get(position);

        ArrayList<DoseNew> doselist=new ArrayList<DoseNew>();

        List<DoseItem> di=item.DoseItems;

        List<String> BrandList=new ArrayList<String>();

        // Builds a comma list that starts with "0", e.g. vaccine ids 5 and 7 give "0,5,7".
        String VacFrolder="0";

        Vac_ReminderDBAdapter vaccine_reminderDB = new Vac_ReminderDBAdapter(view.getContext());
        // The card's Offline_mode flag is passed to Open, so each card can open the database in
        // its own mode.
        vaccine_reminderDB.Open(item.Offline_mode);

        // For each dose item this gathers three texts (previous history, skip notes, brand detail)
        // and then adds exactly one DoseNew row.
        for(int k1=0;k1<di.size();k1++){
            int VacID=di.get(k1).vacid;
            String PrevHistory="";
            String SkipNotes="";
            BrandDetail bd=null;
            VacFrolder=VacFrolder+","+VacID;
            BrandList.add(String.valueOf(VacID));

            // The country name is looked up again on every pass, although Country is the same for
            // the whole adapter.
            String CountryName = vaccine_reminderDB.fetchAllCountryByCounName(Country);

            // History rows are chosen by child, vaccine id, country name, state, the dose's source
            // table and schedule year.
            Cursor COEhitory = vaccine_reminderDB.fetchPreviousVaccineGivenHistory(Childid,String.valueOf(VacID), CountryName, Stateid, di.get(k1).from_table, SchYear);
            // A null or empty cursor leaves PrevHistory empty, so the row shows no history.
            if(COEhitory != null && COEhitory.getCount() != 0)
            {
                int mcount = COEhitory.getCount();
                COEhitory.moveToFirst();
                for(int k=0;k<mcount;k++){

                    String doseno=COEhitory.getString(COEhitory.getColumnIndex("Dose_No"));
                    String date=COEhitory.getString(COEhitory.getColumnIndex("given_date"));
                    String BrandId=COEhitory.getString(COEhitory.getColumnIndex("brand_id"));
                    // Each history row adds "Dose N given on dd MMM, yyyy" and then either a brand
                    // line or a blank line, so entries are separated by blank lines.
                    PrevHistory=(PrevHistory+"Dose "+doseno+" given on "+ConvertReverseDate(date));

                    // A brand_id of "0" skips the brand lookup and only adds the separator.
                    if(!BrandId.equals("0")){
                        VrBrandAdapter vrba=new VrBrandAdapter(mContext);
                        vrba.Open();
                        Cursor BrandCursor=vrba.fetchBrandNameWhereBrandid(BrandId);

                        if(BrandCursor!=null){
                            if(BrandCursor.getCount()!=0){
                                String BrandName = BrandCursor.getString(BrandCursor.getColumnIndex("brand_name"));
                                String CompanyName = BrandCursor.getString(BrandCursor.getColumnIndex("company_name"));
                                PrevHistory=(PrevHistory+"Brand : "+ BrandName+" by "+ CompanyName+"\n\n");
                            }else{
                                PrevHistory=(PrevHistory+"\n\n");
                            }
                        }else{
                            PrevHistory=(PrevHistory+"\n\n");
                        }

                    }else{
                        PrevHistory=(PrevHistory+"\n\n");
                    }

                    COEhitory.moveToNext();
                }
            }

            // A skipid of "0" means the dose has no skip record; otherwise the skip row is read
            // from the source that fetchChildrenCustom selects.
            if(!di.get(k1).skipid.equals("0")){

                boolean MobileIsr=vaccine_reminderDB.fetchChildrenCustom(Childid);
                Cursor COEhitor2y = vaccine_reminderDB.fetchSkipVaccineBySkipID(di.get(k1).skipid,MobileIsr);
                if(COEhitor2y != null){
                    COEhitor2y.moveToFirst();
                    String skipdate=COEhitor2y.getString(COEhitor2y.getColumnIndex("skipdate"));
                    SkipNotes=COEhitor2y.getString(COEhitor2y.getColumnIndex("skip_notes"));
                    // Empty stored notes are replaced with a generated "skipped on" message built
                    // from the skip date.
                    if(SkipNotes.equals("")){
                    SkipNotes=("Vaccine has been skipped on "+ ConvertReverseDate(skipdate));
                    }
                }
            }

            // For given doses the given record supplies the brand_id, the brand row supplies the
            // brand fields, and the brand's vaccine links supply the ids and names.
            if(di.get(k1).given){
                {
                    String BrandID="0";
                    boolean MobileIsr=vaccine_reminderDB.fetchChildrenCustom(Childid);

                    Cursor COEhitor2y = vaccine_reminderDB.fetchAllVaccineGivensByGivenID(String.valueOf(di.get(k1).givenid),MobileIsr);
                    if(COEhitor2y != null) {
                        if(COEhitor2y.getCount() != 0) {
                            COEhitor2y.moveToFirst();
                            BrandID=COEhitor2y.getString(COEhitor2y.getColumnIndex("brand_id"));
                            VrBrandAdapter vrba=new VrBrandAdapter(view.getContext());
                            vrba.Open();
                            Cursor COEhitor22y=vrba.fetchBrandNameWhereBrandid(BrandID);
                            if(COEhitor22y!=null)
                            {
                                COEhitor22y.moveToFirst();
                                if(COEhitor22y.getCount()!=0)
                                {
                                    String brand_id = COEhitor22y.getString(COEhitor22y.getColumnIndex("brand_id"));
                                    String brand_name = COEhitor22y.getString(COEhitor22y.getColumnIndex("brand_name"));
                                    String company_name = COEhitor22y.getString(COEhitor22y.getColumnIndex("company_name"));
                                    String vac_type = COEhitor22y.getString(COEhitor22y.getColumnIndex("vac_type"));
                                    String brand_country = COEhitor22y.getString(COEhitor22y.getColumnIndex("brand_country"));
                                    String system_vaccine = COEhitor22y.getString(COEhitor22y.getColumnIndex("system_vaccine"));
                                    boolean system_vaccine_bol=false;
                                    // Only the exact string "1" counts as a system vaccine; any
                                    // other value gives false.
                                    if(system_vaccine.equals("1")){
                                        system_vaccine_bol=true;
                                    }

                                    ArrayList<String> VacIDList=new ArrayList<String>();
                                    ArrayList<String> VacNameList=new ArrayList<String>();

                                    Cursor VaccineBrandData = vrba.fetchAllVaccineIDWhereABrandId(brand_id);
                                    if(VaccineBrandData!=null){

                                        VaccineBrandData.moveToFirst();
                                        // VacIDList and VacNameList stay the same length: a
                                        // vaccine with no row adds an empty name, so index i in
                                        // both lists refers to the same vaccine.
                                        for(int b1=0;b1<VaccineBrandData.getCount();b1++){
                                            VacIDList.add(VaccineBrandData.getString(VaccineBrandData.getColumnIndex("vaccine_id")));

                                            Cursor VacccineData = vaccine_reminderDB.fetchVaccineByVacID(VaccineBrandData.getString(VaccineBrandData.getColumnIndex("vaccine_id")), MobileIsr);
                                            if(VacccineData!=null){
                                                VacccineData.moveToFirst();
                                                if(VacccineData.getCount()!=0){
                                                    String vaccine_name = VacccineData.getString(VacccineData.getColumnIndex("vaccine_name"));
                                                    VacNameList.add(vaccine_name);
                                                }else{
                                                    VacNameList.add("");
                                                }
                                            }else{
                                                VacNameList.add("");
                                            }

                                            VaccineBrandData.moveToNext();
                                        }
                                    }

                                    // bd stays null unless the dose is given and its brand row was
                                    // found.
                                    bd=new BrandDetail(brand_id,brand_name,company_name,vac_type,brand_country,system_vaccine_bol,VacIDList,VacNameList);
                                }

                            }
                        }
                    }
                }
            }
            // Every row built here has type "V" and is not a brand header, so the click handler in
            // bind accepts all of them.
            doselist.add(new DoseNew(di.get(k1),"V",false,bd,SkipNotes,PrevHistory));
        }

        ListView lvDoses = (ListView) view.findViewById(R.id.lvDoses);
        ScheduleDoseNewAdapter lv1a = new ScheduleDoseNewAdapter(view.getContext(), doselist,lvDoses,item.CardType);
        // bind reads this list back by page position.
        mScheduleDoseAdpater.set(position, lv1a);

        // Only the page at position 0 gets an enabled, fully opaque list; every other page is
        // disabled and drawn at half opacity when created.
        if(position==0){
            lvDoses.setEnabled(true);
            lvDoses.setAlpha(1);
        }else{
            lvDoses.setEnabled(false);
            lvDoses.setAlpha(Float.parseFloat("0.5"));
        }

        bind(mData.get(position), view,position,doselist);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the mViews slot still holds the old CardView until this
        // position is instantiated again.
        container.removeView((View) object);
    }

    /**
     * Fills a freshly inflated card. It reads the adapter stored for this position, so it must run
     * after instantiateItem has set that slot.
     */
    private void bind(CardItem item, View view,int position,final ArrayList<DoseNew> doselist) {
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        TextView titleTextViewage = (TextView) view.findViewById(R.id.titleTextViewage);
        TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        ListView lvDoses = (ListView) view.findViewById(R.id.lvDoses);
        RelativeLayout mlayout=(RelativeLayout) view.findViewById(R.id.carlinear);
        final CircleImageView CardGiveButton=(CircleImageView) view.findViewById(R.id.CardGiveButton);

        // A dated card shows its date in upper case plus the child's age on that date. An undated
        // card gets fixed titles for types "PG" and "L"; any other type keeps the layout's text.
        if(item.CardDate!=null){

            titleTextView.setText("" + ConvertDate(item.CardDate).toUpperCase());
            titleTextViewage.setText(GetAgeDiffrence(item.CardDate,BirthDate));

        }else{
            if(item.CardType.equals("PG")){
                titleTextView.setText("Vaccines Given");
                titleTextViewage.setText("as previous country schedule");
            }else if(item.CardType.equals("L")){
                titleTextView.setText("No Due Vaccines");
                titleTextViewage.setText("");
            }
        }

        lvDoses.setAdapter(mScheduleDoseAdpater.get(position));
        lvDoses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                // Here position is the tapped row's index in doselist, not the page position.
                // Brand header rows and non-"V" rows are ignored.
                if(!doselist.get(position).isBrandHeader){

                    if(doselist.get(position).dosetype.equals("V")){
                        DoseItem di=doselist.get(position).doseitem;

                        if(mContext instanceof ChildScheduleNew){
                            ((ChildScheduleNew) mContext).displayFragmentTab(di,doselist.get(position).skipnotes,doselist.get(position).prevhistory);
                          }
                    }
                }
            }
        });


        // The button's action is left to the hosting screen; in any other context a tap does
        // nothing.
        CardGiveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(mContext instanceof ChildScheduleNew){
                    ((ChildScheduleNew) mContext).givebuttonclick(CardGiveButton);
                }
            }
        });


        // Card type picks the background: "R" red, "O" orange, "B" or "L" gray, and "G" or "PG"
        // green with the remove icon instead of the give icon. Other types keep the layout
        // defaults.
        if(item.CardType.equals("R")){
            mlayout.setBackgroundResource(R.drawable.gradient_red);
            CardGiveButton.setImageResource(R.drawable.given_button_icon);
        }else if(item.CardType.equals("O")){
            mlayout.setBackgroundResource(R.drawable.gradient_orange);
            CardGiveButton.setImageResource(R.drawable.given_button_icon);
        }else if(item.CardType.equals("B") || item.CardType.equals("L")) {
            mlayout.setBackgroundResource(R.drawable.gradient_gray);
            CardGiveButton.setImageResource(R.drawable.given_button_icon);
        }else if(item.CardType.equals("G") || item.CardType.equals("PG")) {
            mlayout.setBackgroundResource(R.drawable.gradient_green);
            CardGiveButton.setImageResource(R.drawable.remove_button_icon);
        }
    }

    /**
     * Formats as "dd MMM, yyyy" in the default locale; a null date falls back to the current date.
     */
    private String ConvertDate(Date DateValue) {

        Date d=Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");

        String datetime="";
        if(DateValue!=null)
        {
            datetime = dateFormat.format(DateValue);
        }
        else
        {
            datetime = dateFormat.format(d);
        }
        return datetime;
    }

    /**
     * Returns a localized age text for the gap between the two dates. Both dates are cut to
     * midnight, and LocalDate keeps only the date part.
     */
    private String GetAgeDiffrence(Date givendate,Date birthdate){

        Calendar bd=Calendar.getInstance();
        bd.setTime(birthdate);
        bd.set(Calendar.SECOND,0);
        bd.set(Calendar.HOUR,0);
        bd.set(Calendar.MINUTE,0);
        bd.set(Calendar.MILLISECOND,0);
        Calendar gd=Calendar.getInstance();
        gd.setTime(givendate);
        gd.set(Calendar.SECOND,0);
        gd.set(Calendar.HOUR,0);
        gd.set(Calendar.MINUTE,0);
        gd.set(Calendar.MILLISECOND,0);
        // Earlier date first
        Calendar Co1=bd;
        Calendar Co2=gd;
        // Swapping keeps the period non-negative, so a card dated before the birth date gets the
        // same text as one the same distance after it.
        if(gd.before(bd)){
            Co1=gd;
            Co2=bd;
        }

        LocalDate startDate = new LocalDate(Co1);
        LocalDate endDate = new LocalDate(Co2);
        PeriodType daysMonthsYears = PeriodType.yearMonthDayTime();
        // Calculate age
        Period diff = new Period(startDate, endDate, daysMonthsYears);
        int Ageyears = diff.getYears();
        int Agemonths = diff.getMonths();
        int Ageweeks = diff.getWeeks();
        int Agedays = diff.getDays();

        // Kept when every unit is zero, i.e. both dates fall on the same day.
        String DiffResult=mContext.getResources().getString(R.string.At_Birth_Tag);

        // With a year or more, only years and months are shown and days are dropped. For example,
        // 1 year 3 months gives "Age 1" + YEARS_ON_TAG + ", 3" + Month_ON1, while exactly 2 years
        // gives "Age 2" + YEARS_ON1.
        if(Ageyears > 0) {
            if(Ageyears==1){
                DiffResult=(mContext.getResources().getString(R.string.Age)+" "+Ageyears);
            }
            else{
                DiffResult=(mContext.getResources().getString(R.string.Age)+" "+Ageyears);
            }

            if(Agemonths>0){
                if(Ageyears==1){
                    DiffResult=(DiffResult+" "+ mContext.getResources().getString(R.string.YEARS_ON_TAG));
                }else{
                    DiffResult=(DiffResult+" "+mContext.getResources().getString(R.string.YEARS));
                }

                if(Agemonths==1){
                    DiffResult=DiffResult +", " +Agemonths+" "+mContext.getResources().getString(R.string.Month_ON);
                }
                else{
                    DiffResult=DiffResult +", " +Agemonths+" "+mContext.getResources().getString(R.string.Month_ON1);
                }
            }
            else{
                if(Ageyears==1){
                    DiffResult=(DiffResult+" "+mContext.getResources().getString(R.string.YEARS_ON));
                }else{
                    DiffResult=DiffResult +" "+mContext.getResources().getString(R.string.YEARS_ON1);
                }
            }

        }
        else {
            // Under a year, the months are followed by weeks if there are any, otherwise by days.
            // For example, 2 months 5 days gives "Age 2" + Month_ON1 + ", 5" + Day_ON1.
            if (Agemonths > 0) {
                if(Agemonths==1){
                    DiffResult=(mContext.getResources().getString(R.string.Age)+" "+Agemonths+" "+mContext.getResources().getString(R.string.Month_ON));
                }
                else{
                    DiffResult=(mContext.getResources().getString(R.string.Age)+" "+Agemonths+" "+mContext.getResources().getString(R.string.Month_ON1));
                }

                if(Ageweeks>0){
                    if(Ageweeks==1){
                        DiffResult=DiffResult +", " +Ageweeks+" "+mContext.getResources().getString(R.string.Weeek_ON);
                    }
                    else{
                        DiffResult=DiffResult +", " +Ageweeks+" "+mContext.getResources().getString(R.string.Weeek_ON1);
                    }
                }
                else {
                    if(Agedays>0){
                        if(Agedays==1){
                            DiffResult=DiffResult +", " +Agedays+" "+mContext.getResources().getString(R.string.Day_ON);
                        }
                        else{
                            DiffResult=DiffResult +", " +Agedays+" "+mContext.getResources().getString(R.string.Day_ON1);
                        }
                    }
                }
            } else {
                // Under a month, the text starts with weeks if present, otherwise with days alone.
                if (Ageweeks > 0) {
                    if(Ageweeks==1){
                        DiffResult=(mContext.getResources().getString(R.string.Age)+" "+Ageweeks+" "+mContext.getResources().getString(R.string.Weeek_ON));
                    }
                    else{
                        DiffResult=(mContext.getResources().getString(R.string.Age)+" "+Ageweeks+" "+mContext.getResources().getString(R.string.Weeek_ON1));
                    }

                    if(Agedays>0){
                        if(Agedays==1){
                            DiffResult=DiffResult +", " +Agedays+" "+mContext.getResources().getString(R.string.Day_ON);
                        }
                        else{
                            DiffResult=DiffResult +", " +Agedays+" "+mContext.getResources().getString(R.string.Day_ON1);
                        }
                    }
                } else {
                    if (Agedays > 0) {

                        if (Agedays == 1) {
                            DiffResult = (mContext.getResources().getString(R.string.Age)+" "+Agedays + " " + mContext.getResources().getString(R.string.Day_ON));
                        } else {
                            DiffResult = (mContext.getResources().getString(R.string.Age)+" "+Agedays + " " + mContext.getResources().getString(R.string.Day_ON1));
                        }
                    }
                }
            }
        }

        return DiffResult;

    }

    /**
     * The input must start with "yyyy-MM-dd HH:mm:ss". An ISO "T" separator is first turned into a
     * space, so a value with that separator also parses, and the result is reformatted as "dd MMM,
     * yyyy".
     */
    private String ConvertReverseDate(String DateValue) {
        DateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat myFormat = new SimpleDateFormat("dd MMM, yyyy");
        Date d1=null;
        String reformattedStr="";
        String dateStr = DateValue.trim().replace('T',' ');
        try {
            // A value with only a date part does not match the pattern; the ParseException is
            // printed and d1 stays null.
            d1 = fromUser.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        reformattedStr = myFormat.format(d1);

        return reformattedStr;
    }

}
