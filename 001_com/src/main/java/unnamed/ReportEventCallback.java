/*
 * Handles the result of a sent event for a ReportSession. It logs success or failure to the
 * session's logger and debug callback when they are set, then passes the response to
 * handleResponse. On failure it also calls handleEventFailure and then the completion callback if
 * one is set.
 */
package unnamed;

class ReportEventCallback implements ReportSender.ReportListener {
    final ReportSession session;

    ReportEventCallback(ReportSession reportSession) {
        this.session = reportSession;
    }

    @Override // ReportSender.ReportListener
    public void onSuccess(long value, byte[] data, ReportResult reportResult) {
        if (this.session.logger != null) {
            this.session.logger.log("KSupport", "reportEvent success");
        }
        if (this.session.debugCallback != null) {
            this.session.debugCallback.handle("[" + reportResult.getType() + "] reportEvent success");
        }
        this.session.handleResponse(value, data);
    }

    @Override // ReportSender.ReportListener
    public void onFailure(long value, byte[] data, ReportResult reportResult) {
        if (this.session.logger != null) {
            this.session.logger.log("KSupport", "reportEvent fail");
        }
        if (this.session.debugCallback != null) {
            this.session.debugCallback.handle("[" + reportResult.getType() + "] reportEvent failed");
        }
        this.session.handleResponse(value, data);
        // This comes after handleResponse so the response is handled before the failure.
        // Completion is signalled last.
        this.session.handleEventFailure(reportResult);
        if (this.session.completionCallback != null) {
            this.session.completionCallback.onComplete();
        }
    }
}
