package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

import java.util.List;

/**
 * Keeps loaded news in the cache: NewsCache.saveNewsDetails only updates rows it already holds,
 * so items loaded by id that the scenario's table lacks are inserted here.
 */
public class NewsStorage {

    public static void save(ONewsScenario scenario, List<ONews> newsList) {
        NewsCache cache = NewsCache.getInstance();
        SQLiteDatabase db = cache.getDatabase();
        if (db == null) {
            return;
        }
        for (ONews news : newsList) {
            if (cache.queryNewsById(scenario, news.contentid()).isEmpty()) {
                NewsCache.insertNews(db, scenario, news);
            }
        }
    }

    private static volatile boolean originalMode = false;

    public static void setOriginalMode(boolean original) {
        originalMode = original;
    }

    public static void clearOriginalMode() {
        originalMode = false;
    }

    /**
     * The detail page scrolled: 1 hides its action bar, 2 shows it.
     */
    public static void onScroll(int action) {
        EventBus.getInstance().post(new ActionBarAnimEvent(action));
    }

    /**
     * A link in the detail page; the page opens it outside.
     */
    public static void openUrl(String url) {
        EventBus.getInstance().post(new OpenUrlEvent(url));
    }

    /**
     * A related item loaded for the detail page; the page lists it.
     */
    public static void saveRelatedNews(ONews news, byte category) {
        EventBus.getInstance().post(new RelatedNewsEvent(news));
    }
}
