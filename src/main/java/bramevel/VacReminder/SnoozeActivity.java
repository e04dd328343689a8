/*
 * Saves a snoozed dose reminder and removes its notification. A start intent carries a serialized
 * DoseItem plus child and reminder extras. onStart turns the item into bytes with
 * ConvertDoseItemBytes, inserts one row through SnoozeDBAdapter, closes it, and then cancels the
 * notification. The service cannot be bound, only started.
 */
package bramevel.VacReminder;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class SnoozeActivity extends Service {

    public static final String TAG = "SnoozeActivity";

    public static SnoozeActivity newInstance() {
        return new SnoozeActivity();
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart(Intent intent, int startId) {

        try {
            NotificationManager mNotificationManager = null;
            if (intent.getExtras() != null) {

                // The row is inserted before the notification is cancelled, so a failed cancel
                // still leaves the snooze saved; any exception while reading extras or writing the
                // row is swallowed by the outer catch.
                DoseItem item=(DoseItem)intent.getSerializableExtra("doseitem");
                boolean dbmode=intent.getExtras().getBoolean("dbmode");
                String childid=intent.getExtras().getString("childid");
                String childname=intent.getExtras().getString("childname");
                byte[] snoozeitem=ConvertDoseItemBytes(item);
                String reminder_date=intent.getExtras().getString("reminder_date");
                String reminder_no=intent.getExtras().getString("reminder_no");

                SnoozeDBAdapter snoozedb=new SnoozeDBAdapter(SnoozeActivity.this);
                snoozedb.Open();
                snoozedb.insertSnoozeData(childid,childname,dbmode,snoozeitem,reminder_date,reminder_no);
                snoozedb.close();

                try {
                     mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                    // Cancels by the id the reminder was posted with: the item's schid, prefixed
                    // with 9 for a device-mode (offline) child.
                    mNotificationManager.cancel(dbmode ? Integer.parseInt("9" + item.schid) : item.schid);
                } catch (Exception ex) {
                    // Also reached when the prefixed id overflows an int: schid 123456789 gives
                    // 9123456789, which parseInt rejects, so that notification stays posted.
                    ex.printStackTrace();
                }


            } else {
                Log.d("snoozer", "no extras found");
            }
        } catch (Exception e) {

        }
    }
    /**
     * Uses Java serialization, so DoseItem must be Serializable; on any failure it returns null,
     * and that null then goes into the doseitem column. The bytes can still be read after close
     * because closing a ByteArrayOutputStream has no effect.
     */
    public byte[] ConvertDoseItemBytes(DoseItem item) {

        byte[] yourBytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            oos = new ObjectOutputStream(bos);
            oos.writeObject(item);
            oos.flush();
            oos.close();
            bos.close();
            yourBytes = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return yourBytes;


    }

}
