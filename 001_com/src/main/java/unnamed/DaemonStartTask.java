/*
 * TimerTask that starts a daemon with the context, name and arguments it reads from the
 * DaemonStarter at run time. A failure is logged rather than thrown, so the exception does not
 * escape onto the Timer's thread.
 */
package unnamed;

import com.drarivik.news.util.AppLogger;

import java.util.TimerTask;

class DaemonStartTask extends TimerTask {
    final DaemonStarter starter;

    DaemonStartTask(DaemonStarter daemonStarter) {
        super();
        starter = daemonStarter;
    }

    @Override
    public void run() {
        try {
            starter.daemonUtil.startDaemon(starter.context, starter.daemonName, starter.daemonArgs);
        } catch (Exception e) {
            AppLogger.error("DaemonUtil", "start daemon failed when delay", e);
        }
    }
}
