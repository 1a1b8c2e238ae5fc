/*
 * Turns the outcome of one bind attempt into a single stats event. register attaches the listener
 * to the bind manager and captures the current connection. The callback a keeps the first state
 * change out of binding and queues a BindStatsTask, whose run calls reportBindStats to detach the
 * listener and report. register must run before a report is built, because the report reads the
 * captured connection.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

class BindStatsListener implements com.xiaomi.push.service.aj.b.a {

    private XMPushService service;
    private int bindErrorCode;
    private com.xiaomi.push.service.aj.c bindState;
    /**
     * Set once, by the first transition out of binding; until then reportBindStats sends nothing.
     */
    private boolean bindDone = false;
    private PushConnection connection;
    private com.xiaomi.push.service.aj.b bindManager;


    BindStatsListener(XMPushService service, com.xiaomi.push.service.aj.b bindManager) {
        this.service = service;
        this.bindState = com.xiaomi.push.service.aj.c.binding;
        this.bindManager = bindManager;
    }

    private void removeListener() {
        bindManager.b(this);
    }
    final void reportBindStats() {
        removeListener();
        // Error code 11 suppresses the report even when a bind outcome was recorded.
        if(bindDone && bindErrorCode != 11){

            StatsEvent statsEvent = StatsManager.getInstance().getStatsEvent();

            // A state other than binded or unbind is reported with whatever status code
            // getStatsEvent supplied.
            switch (bindState) {
                case binded:
                    statsEvent.statusCode = StatsCode.BIND_SUCCESS.getCode();
                    break;
                case unbind:
                    if (bindErrorCode == 17) {
                        statsEvent.statusCode = StatsCode.BIND_TCP_READ_TIMEOUT.getCode();
                    } else if (bindErrorCode == 21) {
                        statsEvent.statusCode = StatsCode.BIND_TIMEOUT.getCode();
                    } else {
                        try{
                            ErrorCodeMapper.ErrorInfo2 errorInfo = ErrorCodeMapper.toBindError(StatsManager.getConnectionListener().getFailure());
                            statsEvent.statusCode = errorInfo.code.getCode();
                            statsEvent.setDetail(errorInfo.detail);
                        }catch (NullPointerException e){
                            // no recorded connection failure to report
                            statsEvent = null;
                        }
                    }
                    break;
                default:
                    break;
            }
            if(statsEvent != null) {
                statsEvent.setConnectionId(connection.getConnectionId());
                statsEvent.setHost(bindManager.b);
                statsEvent.level = 1;
                try {
                    // The parsed channel is narrowed to a byte, so 300 becomes 44; a missing or
                    // non-numeric value leaves the channel unset, and the event is still reported.
                    statsEvent.setChannel((byte) Integer.parseInt(bindManager.g));
                }catch (NumberFormatException e){

                }
                StatsManager.getInstance().report(statsEvent);
            }
        }
    }

    void register(){
        bindManager.a(this);
        this.connection = service.a();
    }

    @Override
    public void a(com.xiaomi.push.service.aj.c from, com.xiaomi.push.service.aj.c current, int errorCode) {

        if(!bindDone && from == com.xiaomi.push.service.aj.c.binding){
            // only the first transition out of binding is recorded
            this.bindState = current;
            this.bindErrorCode = errorCode;
            this.bindDone = true;
        }

        // A task is queued on every callback, even after the outcome has been recorded.
        service.a(new BindStatsTask(this, 4));
    }
}
