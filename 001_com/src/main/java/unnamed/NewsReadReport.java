/*
 * Sends two kinds of read report for a news detail page: how far the user read and how long they
 * stayed. Each call takes upack from the cached header for the scenario and builds one event from
 * the scenario's string value and the article's contentid, cpack and ctype. It wraps that event in
 * a one-element data array and submits it through RequestBuilder. An exception from any step is
 * logged instead of being thrown.
 */
package unnamed;

import android.content.Context;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.util.AppLogger;

public class NewsReadReport {
    private static final String TAG = NewsReadReport.class.getSimpleName();

    /**
     * percent is sent as its decimal text; for example, 75 becomes "75".
     */
    public static void reportDetailReadPercent(Context context, ONewsScenario scenario, ONews news, int percent) {
        try {
            NewsCache cache = NewsCache.getInstance();
            String upack = cache.getHeader(scenario).upack();
            new RequestBuilder()
                    .putParam("upack", upack)
                    .putJsonParams(
                    "data",
                    new JsonSource[]{
                            new CompleteEvent(scenario.getStringValue(), news
                            .contentid(), news.cpack(), String.valueOf(percent),
                            null, news.ctype())}).report(context);
        } catch (Exception e) {
            AppLogger.error(TAG, "detailReadPercentReport() error...", e);
        }
    }

    public static void reportDetailReadTime(Context context, ONewsScenario scenario, ONews news, long readTime) {
        try {
            NewsCache cache = NewsCache.getInstance();
            String upack = cache.getHeader(scenario).upack();
            new RequestBuilder().putParam("upack", upack)
                    .putJsonParams(
                    "data",
                    new JsonSource[]{
                            new StayEvent(scenario.getStringValue(), news
                            .contentid(), news.cpack(), formatSeconds(readTime),
                            null, news.ctype())}).report(context);
        } catch (Exception e) {
            AppLogger.error(TAG, "detailReadTimeReport() error...", e);
        }
    }

    /**
     * Integer division truncates: 2999 ms gives "2", and anything under 1000 ms gives "0".
     */
    private static String formatSeconds(long millis) {
        long seconds = millis / 1000;
        return String.valueOf(seconds);
    }
}
