/*
 * Queues no work itself; when run, it sends the associated-news show batch and then the click
 * batch, in that order.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

final class AssociateReportTask implements Runnable {

    final ONewsScenario scenario;
    final List showList;
    final String upack;
    final String showRefer;
    final String clickRefer;
    final List clickList;

    AssociateReportTask(final ONewsScenario scenario, final List showList,
            final String upack, final String showRefer,
            final String clickRefer, final List clickList) {

        this.scenario = scenario;
        this.showList = showList;
        this.upack = upack;
        this.showRefer = showRefer;
        this.clickRefer = clickRefer;
        this.clickList = clickList;
    }

    public void run() {

        // Both reports build their refer from clickRefer, and showRefer reaches the show report
        // only as its tag. Each call returns early on a null or empty list, so either list may be
        // absent.
        NewsReportTasks.reportAssociateShow(scenario, showList, upack,
                showRefer, clickRefer);
        NewsReportTasks.reportAssociateClick(scenario, clickList, upack,
                clickRefer);

    }
}
