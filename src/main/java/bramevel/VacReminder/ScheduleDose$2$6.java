/*
 * Dialog click listener that keeps its ScheduleDose$2 but takes no action for any button pressed.
 */
package bramevel.VacReminder;

import android.content.DialogInterface;

class ScheduleDose$2$6 implements DialogInterface.OnClickListener {
    final ScheduleDose$2 parent;

    ScheduleDose$2$6(ScheduleDose$2 scheduledose__2) {
        this.parent = scheduledose__2;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
