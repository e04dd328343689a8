/*
 * Drives an app start the way the system would under Robolectric. follow builds and sets up each
 * activity named by an intent, records its simple name in reached and keeps it in last.
 * nextStarted then runs the main looper until another started intent turns up or the wait ends.
 * launcherIntent supplies the first intent. screenshot draws whatever last holds, so it needs
 * follow to have run at least once.
 */
package bramevel.VacReminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part of a start under Robolectric: launches the manifest's launcher activity
 * with the real Application, lets its threads and handlers run, and follows every activity that
 * is started from there, as the system would.
 */
final class Launcher {
    /**
     * Simple class names of every activity set up, in the order they were started.
     */
    final List<String> reached = new ArrayList<>();
    /**
     * The most recently set-up activity; null until follow has run.
     */
    Activity last;

    /** The launcher's MAIN intent, as the system sends it. */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The component is set explicitly to splash, so follow can load the class from the
        // component's class name.
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), splash.class));
        return intent;
    }

    /**
     * Starts {@code intent}, then each activity started after it, until none follows: the first
     * activity gets {@code waitMillis} (splash works on its own thread), the others a few seconds.
     */
    Launcher follow(Intent intent, long waitMillis) throws Exception {
        while (intent != null) {
            // Every followed intent must name a component. An implicit intent has none, and
            // getComponent() returns null here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            last = controller.get();
            reached.add(type.getSimpleName());
            intent = nextStarted(waitMillis);
            // Only the first activity keeps a long wait. For example, 20000 becomes 3000 for every
            // later one, while a shorter first wait such as 1000 stays 1000.
            waitMillis = Math.min(waitMillis, 3000);
        }
        return this;
    }

    /**
     * Runs the main looper until some component starts an activity, or the wait runs out with no
     * app worker running (a running one, such as home's first sync, gets up to 30 s more).
     */
    static Intent nextStarted(long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        // The loop keeps going past end while Workers.busy() is non-null, but never beyond end
        // plus 30 s. With waitMillis 3000 and a worker still running, it can last up to 33 s.
        while (System.currentTimeMillis() < end || Workers.busy() != null && System.currentTimeMillis() < end + 30000) {
            // Idling runs the messages posted to the main looper, so work a background thread
            // handed over can start the next activity.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is followed only
            // once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The sleep gives the app's own threads time to post to the looper before the next
            // idle.
            Thread.sleep(50);
        }
        return null;
    }

    /** Saves a PNG of the last screen reached. */
    File screenshot(File file) throws IOException {
        View root = last.getWindow().getDecorView().getRootView();
        // A view that was never laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder first, since FileOutputStream does not create missing
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
