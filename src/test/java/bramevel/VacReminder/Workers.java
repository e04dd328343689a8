/*
 * finish() polls busy() every 20 ms, draining the main looper before each check because looper
 * work can start new workers, and after 30 s fails the test with the last worker busy() named.
 */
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
            // Matching the context class loader, which a new Thread inherits from the thread that
            // created it, limits the check to threads started under this test's own loader.
            if (t != Thread.currentThread() && t.isAlive() && t.getName().startsWith("Thread-")
                    && t.getContextClassLoader() == Thread.currentThread().getContextClassLoader()) {
                return t.getName() + java.util.Arrays.toString(t.getStackTrace());
            }
        }
        return null;
    }

    /** Waits (up to 30 s) until no worker runs and the main looper has nothing left to run (which may start more). */
    static void finish() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        String busy;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            busy = busy();
            // Both checks must pass in the same round, because a worker that has just ended may
            // have posted to the looper after idle() ran.
            if (busy == null && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        assertNull("app worker still running: " + busy, busy);
    }
}
