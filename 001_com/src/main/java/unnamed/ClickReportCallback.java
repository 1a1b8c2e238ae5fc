/*
 * After a click report, marks the reported news ids as clicked in NewsCache unless the scenario's
 * location or type is 4.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

final class ClickReportCallback implements ReportCallback {

    public void onResult(ONewsScenario scenario, List<String> newsIdList) {

        if (4 != scenario.getLocation() && 4 != scenario.getType()) {

            NewsCache.getInstance().markClicked(scenario, newsIdList);
        }
    }

}
