/*
 * Runs on the background looper. It computes the task's result, then posts a PostResultRunnable to
 * the UI handler so that onPostExecute runs on the main thread.
 */
package unnamed;

import android.os.Handler;

class BackgroundRunnable implements Runnable
{
    private final Handler uiHandler;
    final AsyncTask2 task;
    
    BackgroundRunnable(final AsyncTask2 task, final Handler uiHandler) {
        super();
        this.task = task;
        this.uiHandler = uiHandler;
    }
    
    @Override
    public void run() {
        final Object result = this.task.doInBackground();
        this.uiHandler.post(new PostResultRunnable(this, result));
    }
}
