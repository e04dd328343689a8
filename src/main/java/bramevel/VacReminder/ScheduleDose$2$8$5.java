/*
 * Dialog click listener that keeps its ScheduleDose$2$8 but performs no action whatsoever for any
 * button pressed.
 */
package bramevel.VacReminder;

import android.content.DialogInterface;

class ScheduleDose$2$8$5 implements DialogInterface.OnClickListener {
    final ScheduleDose$2$8 parent;

    ScheduleDose$2$8$5(ScheduleDose$2$8 scheduledose__2_8) {
        this.parent = scheduledose__2_8;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
