package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

/**
 * A news item of a list, as the tracker follows it and the show and click reports send it.
 */
class TrackableItem extends Trackable {
    private final ONews news;
    private final ONewsScenario scenario;

    TrackableItem(ONews news, ONewsScenario scenario) {
        this.news = news;
        this.scenario = scenario;
    }

    @Override
    String getContentId() {
        return news.contentid();
    }

    ONews getNewsInfo() {
        return news;
    }

    ONewsScenario getScenario() {
        return scenario;
    }

    /**
     * The item's place in its list.
     */
    int getPosition() {
        return news.x_seq();
    }
}
