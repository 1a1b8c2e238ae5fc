package unnamed;

import com.cmcm.onews.model.ONewsScenario;

/**
 * A request for the news of one scenario.
 */
public abstract class NewsRequestBase {

    ONewsScenario scenario;

    public NewsRequestBase(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }
}
