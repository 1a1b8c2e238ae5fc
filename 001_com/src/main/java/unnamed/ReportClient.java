/*
 * Queues report requests and passes each one to a ReportSession, which does the sending. start
 * must succeed first: until then the queue is null and reportEvent, report and reportActive drop
 * their requests. The queue's ReportRequestHandler calls dispatch, which sends on by request type:
 * 0 for a key/value event, 1 for a numeric event, 2 for an active report.
 */
package unnamed;

public class ReportClient {
    private ReportQueue<ReportRequest> queue = null;
    private ReportSession session = null;

    boolean dispatch(ReportRequest reportRequest) {
        return dispatchRequest(reportRequest);
    }

    public boolean start(EnvProvider envProvider) {
        return start(envProvider, null);
    }

    public boolean start(EnvProvider envProvider, StringCallback stringCallback) {
        boolean result = false;
        this.session = new ReportSession();
        // If the session fails to start, no queue is built, so on a first start later reports are
        // dropped.
        if (this.session == null || !this.session.start(envProvider, stringCallback)) {
            return false;
        }
        // A successful start also queues an active report with number 2 straight away.
        this.queue = new ReportQueue.ReportQueueBuilder().setTimeout(10000).setHandler(new ReportRequestHandler(this)).build();
        reportActive(2);
        result = true;
        return result;
    }

    public void reportEvent(String key, String value) {
        if (this.queue != null) {
            ReportRequest reportRequest = new ReportRequest(key, value);
            this.queue.add(reportRequest);
        }
    }

    /**
     * Queues a table row as an event of its table.
     */
    public void report(ReportBase row) {
        reportEvent(row.getTableName(), row.getData());
    }

    public void reportActive(int number) {
        if (this.queue != null) {
            // An active request needs no key or value, and type 2 sends it to
            // session.reportActive.
            ReportRequest reportRequest = new ReportRequest("", "");
            reportRequest.number = number;
            reportRequest.type = 2;
            this.queue.add(reportRequest);
        }
    }

    /**
     * Returns the session's send result, or false for any type other than 0, 1 or 2. Type 1 needs
     * value to be a decimal integer, or Integer.parseInt throws.
     */
    private boolean dispatchRequest(ReportRequest reportRequest) {
        boolean result = false;
        switch (reportRequest.type) {
            case 0:
                result = this.session.sendEvent(reportRequest.key, reportRequest.value);
                break;
            case 1:
                result = this.session.sendEvent(Integer.parseInt(reportRequest.value), reportRequest.number, reportRequest.key);
                break;
            case 2:
                result = this.session.reportActive(reportRequest.number);
                break;
        }
        return result;
    }

    /**
     * A new request is type 0, a key/value event, unless type is set afterwards.
     */
    public static class ReportRequest {
        public String key = null;
        public int number = 0;
        public int type = 0;
        public String value = null;

        public ReportRequest(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
