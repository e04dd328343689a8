/*
 * A single static call that ends the given activity's whole task, not only that activity.
 */
package bramevel.VacReminder;

import android.app.Activity;

/**
 * Leaves the app from its home screen (second Back press): closes the task and takes it
 * out of the recent-apps list.
 */
public class CloseApp {

	public static void exitApplicationAnRemoveFromRecent(Activity activity) {
		activity.finishAndRemoveTask();
	}
}
