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
}
