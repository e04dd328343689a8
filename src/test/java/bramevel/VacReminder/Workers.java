package bramevel.VacReminder;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's own background work under Robolectric: the threads its screens start with
 * {@code new Thread(...)} (named Thread-N) and its AsyncTasks. {@link #finish()} lets them end,
 * running the main looper meanwhile, so that a test reads their results only once they are done
 * and no worker of one test still runs in the next.
 */
final class Workers {
    private Workers() {
    }

    /** A running worker's name, or null. */
    static String busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
            return "AsyncTask";
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t != Thread.currentThread() && t.isAlive() && t.getName().startsWith("Thread-")
                    && t.getContextClassLoader() == Thread.currentThread().getContextClassLoader()) {
                return t.getName() + java.util.Arrays.toString(t.getStackTrace());
            }
        }
        return null;
    }

    /** Waits (up to 30 s) until no worker runs and the main looper is idle. */
    static void finish() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (busy() != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        String busy = busy();
        assertNull("app worker still running: " + busy, busy);
    }
}
