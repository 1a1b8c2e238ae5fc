/*
 * Records connection outcomes as stats and remembers the first failure since the last restore. The
 * bind stats code reads that failure through getFailure to classify a failed bind.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

public class ConnectionStatusListener implements ConnectionListener {

    XMPushService service;
    private int errorCode;
    private Exception failure;
    ConnectionStatusListener(XMPushService service){
        this.service = service;
    }
    Exception getFailure(){
        return failure;
    }
    @Override
    public void onConnected(PushConnection connection) {

        StatsReporter.record(0, StatsCode.CONN_SUCCESS.getCode(), connection.getConnectionId());

    }
    @Override
    public void onConnectionError(PushConnection connection, Exception exc) {
    }

    @Override
    public void onConnectionFailed(PushConnection connection, int errorCode, Exception exc) {
        // Only the first failure is kept. A failure with code 0 and a null exception leaves the
        // slot empty, so the next failure overwrites it.
        if(this.errorCode == 0 && failure == null){
            this.errorCode = errorCode;
            this.failure = exc;
            StatsReporter.recordError(connection.getConnectionId(), exc);
        }
    }

    @Override
    public void onConnectionRestored(PushConnection connection) {
        errorCode = 0;
        failure = null;

        StatsReporter.record(0, StatsCode.CONN_SUCCESS.getCode());

    }
}
