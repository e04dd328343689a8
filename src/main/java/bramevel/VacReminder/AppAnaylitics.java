/*
 * Process-wide Application object that keeps in-memory flags and two shared lists, which other
 * components read and write through plain getters and setters, plus a word-capitalizing helper.
 * The flags are not saved anywhere here. They return to their defaults, false or true for
 * alldatasrefresh_home, each time the process starts again.
 */
package bramevel.VacReminder;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import java.util.ArrayList;

public class AppAnaylitics extends Application {


    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private static final String PROPERTY_ID = "UA-00000000-0";

    public static int GENERAL_TRACKER = 0;

    public boolean alldatasrefresh_home = true;
    private boolean warned;

    private boolean share_refresh;
    private boolean brand_refresh;
    private boolean stock_refresh;
    private boolean offline_sync;

    private boolean show_profile_dialog;
    private boolean run_service;

    /**
     * Public and mutable, so any component that holds this Application can change the contents of
     * these lists directly.
     */
    public ArrayList<SearchAppObject> Analyticarraylist = new ArrayList<SearchAppObject>();

    public ArrayList<String> DrugInteractionList = new ArrayList<String>();



    public boolean getwarn() {
        return warned;
    }

    public void setWarn(boolean warn) {
        warned = warn;
    }


    public boolean getshare_refresh() {
        return share_refresh;
    }

    public void setshare_refresh(boolean refresh) {
        share_refresh = refresh;
    }

    public boolean getbrand_refresh() {
        return brand_refresh;
    }

    public void setbrand_refresh(boolean refresh) {
        brand_refresh = refresh;
    }

    public boolean getstock_refresh() {
        return stock_refresh;
    }

    public void setstock_refresh(boolean refresh) {
        stock_refresh = refresh;
    }


    public boolean getshow_profile_dialog() {
        return show_profile_dialog;
    }

    public void setShow_profile_dialog(boolean show_dialog) {
        show_profile_dialog = show_dialog;
    }

    public boolean getRun_Service() {
        return run_service;
    }

    public void setRun_service(boolean bool) {
        run_service = bool;
    }

    public boolean getoffline_sync() {
        return offline_sync;
    }

    public void setoffline_sync(boolean sync_offline) {
        offline_sync = sync_offline;
    }


    /**
     * Capitalizes the first letter of each space-separated word and lowercases the rest, so "hELLO
     * wORLD" becomes "Hello World". If the text is empty or starts with a space, the first piece
     * is empty and the method returns an empty string.
     */
    public String MakeCaps(String value){
        StringBuilder capvalue = new StringBuilder();
        try {
            String a[] = value.split(" ");
            if (a[0].length() > 0) {
                if (a[0].length() == 1)
                    capvalue.append(Character.toUpperCase(a[0].charAt(0)));
                else
                    capvalue.append(Character.toUpperCase(a[0].charAt(0)) + a[0].subSequence(1, a[0].length()).toString().toLowerCase());
                for (int i = 1; i < a.length; i++) {
                    capvalue.append(" ");
                    if (a[i].length() == 1)
                        capvalue.append(Character.toUpperCase(a[i].charAt(0)));
                    else
                        capvalue.append(Character.toUpperCase(a[i].charAt(0)) + a[i].subSequence(1, a[i].length()).toString().toLowerCase());
                }
            }
        }catch (Exception es){
            // Any exception appends the original text after whatever was already built. Examples
            // are a null value, or an empty middle piece from two spaces in a row. A null value
            // yields "null".
            capvalue.append(value);
        }
        return capvalue.toString();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because MultiDex needs the attached base context to
        // load the extra dex files before other app code runs.
        MultiDex.install(this);
    }
}
