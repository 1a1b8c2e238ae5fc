/*
 * Base type for requests handled by NewsFetchTask; adds a public priority that defaults to 1.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

public abstract class NewsRequest extends NewsRequestBase {

    public NewsRequest(final ONewsScenario scenario) {
        super(scenario);
    }

    public int priority = 1;

}
