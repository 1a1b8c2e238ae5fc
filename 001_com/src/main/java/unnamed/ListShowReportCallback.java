/*
 * After a list show report, marks the reported news ids as shown in NewsCache unless the
 * scenario's location or type is 4.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

final class ListShowReportCallback implements ReportCallback {

    public void onResult(ONewsScenario scenario, List<String> newsIdList) {
        if (4 != scenario.getLocation() && 4 != scenario.getType()) {

            NewsCache.getInstance().markShown(scenario, newsIdList);

        }

    }
}
