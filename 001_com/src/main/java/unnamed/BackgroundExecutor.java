/*
 * Runs posted Runnables one at a time, in order, on a single background HandlerThread that the
 * first call to getInstance or post creates. All callers share that one thread and its handler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundExecutor {
    private HandlerThread thread;
    private InitializeHandler handler;
    private static BackgroundExecutor instance;

    private BackgroundExecutor() {
        this.thread = new HandlerThread("InitializeThread");
        this.thread.start();
        this.handler = new InitializeHandler(this.thread.getLooper());
    }

    /**
     * The class lock ensures that only one instance, and so only one thread, is created even when
     * several threads call at once.
     */
    public static BackgroundExecutor getInstance() {
        synchronized (BackgroundExecutor.class) {
            if (instance == null) {
                instance = new BackgroundExecutor();
            }
        }
        return instance;
    }

    /**
     * Returns Handler.post's result, which is false when the looper can no longer accept messages.
     */
    public static boolean post(Runnable runnable) {
        return getInstance().handler.post(runnable);
    }

    private class InitializeHandler extends Handler {
        private InitializeHandler(Looper looper) {
            super(looper);
        }
    }
}
