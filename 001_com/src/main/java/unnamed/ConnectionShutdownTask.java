/*
 * Task carrying a shutdown error code and its cause, created with a priority. When run, it passes
 * both to the status listener of the given ConnectionManager, and a_5 describes it with the code
 * and the cause.
 */
package unnamed;

import com.xiaomi.push.service.XMPushService;

class ConnectionShutdownTask extends XMPushService.e {

    final ConnectionManager connection;
    final int errorCode;
    final Exception cause;

    ConnectionShutdownTask(ConnectionManager connection, int priority, int errorCode, Exception cause) {
        super(priority);
        this.connection = connection;
        this.errorCode = errorCode;
        this.cause = cause;
    }
    @Override
    public void a() {
        connection.statusListener.handleShutdown(errorCode, cause);
    }

    @Override
    public String a_5() {
        return "shutdown the connection. " + errorCode + ", " + cause;
    }
}
