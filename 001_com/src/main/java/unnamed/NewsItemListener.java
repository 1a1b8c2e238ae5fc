/*
 * Callback receiving one news item, its scenario and a shown value.
 */
package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

public interface NewsItemListener {

    public void onNewsItem(long shown, ONews item, ONewsScenario scenario);
}
