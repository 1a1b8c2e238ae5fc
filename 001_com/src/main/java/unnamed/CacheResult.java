/*
 * Builds a cache result by placing at most one still-pinned network item ahead of all cached
 * items. merge delegates to pickStickyNews, which scans the network list for the first item whose
 * stickttl, compared in epoch seconds, has not passed.
 */
package unnamed;

import com.cmcm.onews.model.ONews;

import java.util.ArrayList;
import java.util.List;

public class CacheResult extends NewsResultBase {

    /**
     * 合并查询结果
     *
     * @param src 缓存中的新闻
     * @param dst 网络获取的新闻
     * @return 结果实例
     */
    public static CacheResult merge(List<ONews> src, List<ONews> dst) {
        CacheResult out = new CacheResult();

        final List<ONews> cacheNews = pickStickyNews(src, dst);
        out.getNewsList().addAll(cacheNews);
        return out;
    }

    private static List<ONews> pickStickyNews(List<ONews> cache, List<ONews> network) {
        List<ONews> result = new ArrayList<ONews>();
        // Example: network [A expired, B pinned, C], cache [X]: A is skipped, B is added and the
        // loop stops, giving [B, X]; if X has B's content id the result is just [X].
        for (int i = 0; i < network.size(); i++) {
            ONews news = network.get(i);
            if (containsContent(cache, news) && System.currentTimeMillis() / 1000 <= news.stickttl()) {
                break;
            }
            if (System.currentTimeMillis() / 1000 <= news.stickttl()) {
                result.add(news);//从网络获取的那条有效的置顶的新闻
                break;
            }
        }
        result.addAll(cache);//把数据库中加载的所有新闻加进来
        return result;
    }

    private static boolean containsContent(List<ONews> target, ONews item) {
        for (ONews news : target) {
            // Matching is by content id alone.
            if (news.contentid().equals(item.contentid())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public String toString() {
        String out = "";
        out += String.format("[查询结果|缓存] : %d \n", this.getNewsCount());
        return out;
    }
}
