/*
 * Holds the owning ExposureTracker next to the news item and scenario kept by TrackableItem, and
 * adds no behaviour of its own.
 */
package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

/**
 * 点击项
 */
class ClickItem extends TrackableItem {

    final ExposureTracker tracker;

    ClickItem(ExposureTracker tracker, ONews info, ONewsScenario scenario) {
        super(info,scenario);
        this.tracker = tracker;
    }

}
