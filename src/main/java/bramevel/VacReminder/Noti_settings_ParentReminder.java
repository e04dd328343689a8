/*
 * Reuses the reminder-children screen for parent reminders by swapping the title and the per-child
 * adapter.
 */
package bramevel.VacReminder;

import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * The parent reminder switches (e-mail, SMS) of every child, reached from Noti_settings: the same
 * screen as Noti_settings_MyReminder, with ParentReminderChildCursorAdapter.
 */
public class Noti_settings_ParentReminder extends Noti_settings_MyReminder {

    @Override
    int titleId() {
        return R.string.parent_reminder_children;
    }

    /**
     * Gets the same child cursor and offline flag the base screen built.
     */
    @Override
    CursorAdapter childAdapter(Cursor children, boolean offline) {
        return new ParentReminderChildCursorAdapter(this, children, offline);
    }
}
