/*
 * When run, reports the held items as list clicks with a null refer.
 */
package unnamed;

import java.util.List;

final class ReportListClickTask implements Runnable {

    final List list;

    ReportListClickTask(final List list) {
        this.list = list;
    }

    public void run() {

        NewsReportTasks.reportAlgorithmClick(list, null);

    }
}
