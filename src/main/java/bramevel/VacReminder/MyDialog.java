/*
 * Turns a message passed by intent into a modal alert. setCancelable(false) stops back and outside
 * taps from dismissing it, so OK is the only way out, and OK finishes the activity.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a push message (MyFirebaseMessagingService, extras MessageTitle and MessageBody) in a
 * dialog; OK closes it.
 */
public class MyDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("MessageTitle"))
                .setMessage(getIntent().getStringExtra("MessageBody"))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish ends the host activity, so no empty screen remains behind the
                        // dialog.
                        finish();
                    }
                }).show();
    }
}
