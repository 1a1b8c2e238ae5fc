/*
 * Runs on the main looper and passes the background result to the task's onPostExecute, reaching
 * the task through the BackgroundRunnable that posted it.
 */
package unnamed;

class PostResultRunnable implements Runnable
{
    final BackgroundRunnable runner;
    private final Object result;
    
    PostResultRunnable(final BackgroundRunnable runner, final Object result) {
        super();
        this.runner = runner;
        this.result = result;
    }
    
    @Override
    public void run() {
        this.runner.task.onPostExecute(this.result);
    }
}
