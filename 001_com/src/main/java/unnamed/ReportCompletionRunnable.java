/*
 * Runs the session's completion callback when one is set, wrapping that call so it can be passed
 * to anything that takes a Runnable.
 */
package unnamed;

class ReportCompletionRunnable implements Runnable {
    final ReportSession session;

    ReportCompletionRunnable(ReportSession reportSession) {
        this.session = reportSession;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.session.completionCallback != null) {
            this.session.completionCallback.onComplete();
        }
    }
}
