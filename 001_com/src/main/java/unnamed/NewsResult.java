/*
 * Accumulates the news lists of several request results into one list for NewsFetchTask.
 */
package unnamed;

import com.cmcm.onews.model.ONews;

import java.util.List;

public class NewsResult extends NewsResultBase {

    public NewsResult() {
    }

    /**
     * A cached result replaces what was gathered so far, and any other result appends; e.g. with
     * 10 held, a cached 5 leaves 5 while an uncached 5 gives 15.
     */
    public void addResult(NewsRequest q, NewsResultBase newsResult) {
        if (newsResult != null) {
            List<ONews> list = newsResult.getNewsList();
            if (list != null) {
                if (newsResult.cached) {
                    getNewsList().clear();
                    getNewsList().addAll(newsResult.getNewsList());
                } else {
                    getNewsList().addAll(newsResult.getNewsList());
                }
            }
        }
    }

    /**
     * Always appends, ignoring the cached flag.
     */
    public void merge(NewsResultBase newsResult) {
        if (newsResult != null) {
            List<ONews> list = newsResult.getNewsList();
            if (list != null) {
                getNewsList().addAll(newsResult.getNewsList());
            }
        }
    }
}
