/*
 * When the timer fires, it sends an active report with number 2 through the session, then calls
 * finish on the session.
 */
package unnamed;

import java.util.TimerTask;

class ReportTimerTask extends TimerTask {
    final ReportSession session;

    ReportTimerTask(ReportSession reportSession) {
        this.session = reportSession;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.session.reportActive(2);
        this.session.finish();
    }
}
