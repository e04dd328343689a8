/*
 * Dialog click listener that keeps its ScheduleDose but takes no action for any button pressed.
 */
package bramevel.VacReminder;

import android.content.DialogInterface;

class ScheduleDose$12 implements DialogInterface.OnClickListener {
    final ScheduleDose scheduleDose;

    ScheduleDose$12(ScheduleDose scheduledose) {
        this.scheduleDose = scheduledose;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
