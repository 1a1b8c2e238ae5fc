/*
 * Keeps one lazily created HandlerThread and posts Runnables to it, so submitted work runs
 * serially and in order off the caller's thread. It works like BackgroundExecutor but is a
 * separate singleton, so each class owns its own thread even though both threads share the name.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class InitializeThreadManager {
    private HandlerThread thread;
    private ThreadHandler handler;
    private static InitializeThreadManager instance;

    /**
     * Discards the boolean from postOnHandler, so callers cannot tell whether the looper accepted
     * the task.
     */
    public static void post(Runnable runnable) {
        postOnHandler(runnable);
    }

    private InitializeThreadManager() {
        this.thread = new HandlerThread("InitializeThread");
        this.thread.start();
        this.handler = new ThreadHandler(this.thread.getLooper());
    }

    static InitializeThreadManager getInstance() {
        // Locking on the class means concurrent first calls still create a single thread.
        synchronized (InitializeThreadManager.class) {
            if (instance == null) {
                instance = new InitializeThreadManager();
            }
        }
        return instance;
    }

    static boolean postOnHandler(Runnable runnable) {
        return getInstance().handler.post(runnable);
    }

    private class ThreadHandler extends Handler {
        private ThreadHandler(Looper looper) {
            super(looper);
        }
    }
}
