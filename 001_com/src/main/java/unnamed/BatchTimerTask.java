/*
 * When the timer fires, runs the scheduler's tryUpload, so a timed run goes through the same
 * checks as a direct call.
 */
package unnamed;

import java.util.TimerTask;

class BatchTimerTask extends TimerTask {
    final BatchScheduler outer;

    BatchTimerTask(BatchScheduler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.tryUpload();
    }
}
