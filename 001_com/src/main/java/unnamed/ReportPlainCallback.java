/*
 * Handles the result of a plain report for a ReportSession. It logs success or failure when a
 * logger or debug callback is set, then passes the response to handleResponse. On failure it also
 * calls handleReportFailure, and then the completion callback when one is set.
 */
package unnamed;

class ReportPlainCallback implements ReportSender.ReportListener {
    final ReportSession session;

    ReportPlainCallback(ReportSession reportSession) {
        this.session = reportSession;
    }

    @Override // ReportSender.ReportListener
    public void onSuccess(long value, byte[] data, ReportResult reportResult) {
        if (this.session.logger != null) {
            this.session.logger.log("KSupport", "report success");
        }
        if (this.session.debugCallback != null) {
            this.session.debugCallback.handle("[" + reportResult.getType() + "] report success");
        }
        this.session.handleResponse(value, data);
    }

    @Override // ReportSender.ReportListener
    public void onFailure(long value, byte[] data, ReportResult reportResult) {
        if (this.session.logger != null) {
            this.session.logger.log("KSupport", "report fail");
        }
        if (this.session.debugCallback != null) {
            this.session.debugCallback.handle("[" + reportResult.getType() + "] report fail");
        }
        this.session.handleResponse(value, data);
        this.session.handleReportFailure(reportResult);
        if (this.session.completionCallback != null) {
            this.session.completionCallback.onComplete();
        }
    }
}
