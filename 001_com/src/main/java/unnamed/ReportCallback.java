/*
 * Callback told when an exposure or click report request succeeds, with the scenario and content
 * ids it covered.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

public interface ReportCallback {
    /**
     * 上报执行的回调
     *
     * @param scenario 上报的场景
     */
    void onResult(ONewsScenario scenario, List<String> contentId_list);
}
