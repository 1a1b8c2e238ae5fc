/*
 * Runs a task's doInBackground on one shared background HandlerThread, then hands the result to
 * onPostExecute on the main looper. execute first calls onPreExecute on the caller's thread, then
 * posts a BackgroundRunnable that carries a main-thread Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public abstract class AsyncTask2<Result>
{
    private static final HandlerThread backgroundThread;
    
    static {
        // The second argument is the thread priority. The thread starts once here, so every task
        // shares one looper and runs one at a time, in posting order.
        backgroundThread = new HandlerThread(AsyncTask2.class.getName(), 10);
        AsyncTask2.backgroundThread.start();
    }
    
    protected abstract Result doInBackground();
    
    protected void onPostExecute(final Result result) {
    }
    
    protected void onPreExecute() {
    }
    
    public final AsyncTask2<Result> execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Handler handler2 = new Handler(AsyncTask2.backgroundThread.getLooper());
        this.onPreExecute();
        handler2.post(new BackgroundRunnable(this, handler));
        return this;
    }
}
