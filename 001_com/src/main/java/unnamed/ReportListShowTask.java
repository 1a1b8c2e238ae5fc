/*
 * When run, reports the held items as list shows with a null refer.
 */
package unnamed;

import java.util.List;

final class ReportListShowTask implements Runnable {

    final List list;

    ReportListShowTask(final List list) {
        this.list = list;
    }

    public void run() {

        NewsReportTasks.reportAlgorithmListShow(list, null);

    }
}
