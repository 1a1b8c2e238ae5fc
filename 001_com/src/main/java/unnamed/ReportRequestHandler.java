/*
 * Queue handler that passes each ReportRequest taken from a ReportQueue to ReportClient.dispatch.
 * The boolean result of dispatch is ignored.
 */
package unnamed;

class ReportRequestHandler implements ReportQueue.ReportQueueHandler<ReportClient.ReportRequest> {
    final ReportClient client;

    ReportRequestHandler(ReportClient reportClient) {
        this.client = reportClient;
    }

    @Override // ReportQueue.ReportQueueHandler
    public void handle(ReportClient.ReportRequest reportRequest) {
        this.client.dispatch(reportRequest);
    }
}
