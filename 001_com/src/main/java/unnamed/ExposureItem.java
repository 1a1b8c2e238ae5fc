/*
 * Tracked item that ExposureTracker creates for both exposures and clicks, keyed by content id.
 */
package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

/**
 * 曝光项
 */
class ExposureItem extends TrackableItem {

    final ExposureTracker tracker;

    ExposureItem(ExposureTracker tracker, ONews info, ONewsScenario scenario) {
        super(info,scenario);
        this.tracker = tracker;
    }

}
