/*
 * Handles the related-news response for a DetailFragment: it saves up to three items to storage,
 * sets the fragment's stime and upack, and replaces relatedNewsList with the full result.
 */
package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

class RelatedNewsTask extends NewsFetchTask {

    final DetailFragment outer;

    RelatedNewsTask(DetailFragment outer) {
        super();
        this.outer = outer;
    }

    @Override
    protected void onRequestResult(NewsRequest request, NewsResultBase result) {
        super.onRequestResult(request, result);
        List<ONews> newsList = result.getNewsList();
        // Example: 5 items saves the first 3, while 2 items saves both.
        int limit = newsList.size() > 3 ? 3 : newsList.size();
        for (int i = 0; i < limit; i++) {
            NewsStorage.saveRelatedNews(newsList.get(i), outer.scenario.getCategory());
        }
        if (result != null && result.getHeader() != null) {
            // When from is 4 this response's header is used; other sources take the cached header
            // for the request's category.
            if (outer.from == 4) {
                outer.stime = result.getHeader().stime();
                outer.upack = result.getHeader().upack();
            } else {
                ONewsResponseHeader header = NewsCache.getInstance().getHeader(
                        ONewsScenario.getScenarioByCategory(request.getScenario().getCategory()));
                outer.stime = header.stime();
                outer.upack = header.upack();
            }

        }
        outer.relatedNewsList.clear();
        outer.relatedNewsList.addAll(newsList);
    }

}
