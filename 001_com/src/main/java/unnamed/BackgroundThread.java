/*
 * Runs posted Runnables one at a time on a single HandlerThread shared by the whole process. Both
 * post methods hold the class lock around ensureThread, so the thread and its Handler are created
 * once, on the first post, and are never used before they exist.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThread extends HandlerThread {

    private static BackgroundThread instance;
    private static Handler handler;

    public BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_DEFAULT);
    }

    private static void ensureThread() {

        if (null == instance) {
            instance = new BackgroundThread();
            instance.start();
            // getLooper blocks until the started thread has prepared its looper, so the Handler is
            // bound to the new thread.
            handler = new Handler(instance.getLooper());
        }
    }

    public static void post(final Runnable r) {

        synchronized (BackgroundThread.class) {
            ensureThread();
            handler.post(r);
        }

    }

    public static void postDelayed(final Runnable r, final long delayMillis) {

        synchronized (BackgroundThread.class) {

            ensureThread();

            handler.postDelayed(r, delayMillis);

        }

    }

}
