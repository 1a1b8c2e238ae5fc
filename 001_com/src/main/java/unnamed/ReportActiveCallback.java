/*
 * Listens for the result of an active report on behalf of a ReportSession. Each result is logged
 * to the session's logger and debug callback when they are set, and the response is then passed to
 * handleResponse. On failure the session also gets the ReportResult through handleActiveFailure,
 * and after that the completion callback runs if one is set.
 */
package unnamed;

class ReportActiveCallback implements ReportSender.ReportListener {
    final ReportSession session;

    ReportActiveCallback(ReportSession reportSession) {
        this.session = reportSession;
    }

    @Override // ReportSender.ReportListener
    public void onSuccess(long value, byte[] data, ReportResult reportResult) {
        if (this.session.logger != null) {
            this.session.logger.log("KSupport", "ReportActive success");
        }
        if (this.session.debugCallback != null) {
            this.session.debugCallback.handle("[" + reportResult.getType() + "] reportActive success");
        }
        this.session.handleResponse(value, data);
    }

    @Override // ReportSender.ReportListener
    public void onFailure(long value, byte[] data, ReportResult reportResult) {
        if (this.session.logger != null) {
            this.session.logger.log("KSupport", "ReportActive fail");
        }
        if (this.session.debugCallback != null) {
            this.session.debugCallback.handle("[" + reportResult.getType() + "] reportActive failed");
        }
        this.session.handleResponse(value, data);
        // Failure handling runs only after the response is stored, and completion is signalled
        // last.
        this.session.handleActiveFailure(reportResult);
        if (this.session.completionCallback != null) {
            this.session.completionCallback.onComplete();
        }
    }
}
