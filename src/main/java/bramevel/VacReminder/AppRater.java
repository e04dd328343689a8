/*
 * Counts app launches in private SharedPreferences and, once enough launches and days have passed,
 * shows a dialog that cannot be cancelled and asks the user to rate the app. app_launched owns the
 * launch counter and the first-launch time. showRateDialog receives the same editor, so each
 * button can either stop future prompts or restart the waiting period.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater 
{
    private final static String APP_TITLE = "Vaccine Reminder";
    private final static String APP_PNAME = "bramevel.VacReminder";

    private final static int DAYS_UNTIL_PROMPT = 5;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 7;//Min number of launches

    public static void app_launched(Context mContext)
    {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater1",Context.MODE_PRIVATE);
        // Once the user has chosen No or Rate Now, nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        //Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        //Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

        // A stored 0 means no first launch has been recorded yet, so the current time is saved as
        // the start of the waiting period.
        if (date_firstLaunch == 0)
        {

            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        //Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
        {
            // Five days is 5 * 86,400,000 = 432,000,000 ms, which fits in an int. Example: the 7th
            // launch on day 3 shows nothing, but the 8th launch on day 6 does, because the count
            // keeps rising.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
            {
                AppRater.showRateDialog(mContext, editor);
            }
        }

        // Committed after the dialog is built. The buttons later write through the same editor and
        // commit again themselves.
        editor.commit();   
    }   

    public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor)
    {
        AlertDialog.Builder ratedialog = new AlertDialog.Builder(mContext);
        ratedialog.setTitle("Rate " + APP_TITLE);
        ratedialog.setCancelable(false);

        ratedialog.setMessage(mContext.getResources().getString(R.string.enjoy) + " " + APP_TITLE + mContext.getResources().getString(R.string.rate_it)); 

        // A final copy so the Rate Now listener can start the store activity.
        final Context localmContext = mContext;

        ratedialog.setNegativeButton(mContext.getResources().getString(R.string.No), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int arg1) 
            {
                if (editor != null)
                {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        ratedialog.setNeutralButton(mContext.getResources().getString(R.string.Remind_later), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int arg1) 
            {
                if (editor != null)
                {
                    // Restarts the five-day wait. launch_count is not reset, so the first launch
                    // after five more days prompts again.
                    Long date_firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", date_firstLaunch);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        ratedialog.setPositiveButton(mContext.getResources().getString(R.string.Rate_Now), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int arg1) 
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME));
                if (editor != null)
                {
                    // The flag is committed before startActivity, so it persists even if opening
                    // the store page throws.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                localmContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        ratedialog.show();
    }   

}
