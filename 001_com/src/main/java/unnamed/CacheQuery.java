/*
 * Query for news already held in the cache for a scenario, with a start offset and result limit
 * that toString prints for debug logging.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

public class CacheQuery extends NewsRequest {

    /**
     * -1 means no limit, which toString prints as the word for "all" instead of a number.
     */
    int limit = -1;
    /**
     * Starts at Integer.MIN_VALUE and has no setter in this class.
     */
    int offset = Integer.MIN_VALUE;

    public CacheQuery(ONewsScenario scenario) {
        super(scenario);
    }

    public int getLimit() {
        return limit;
    }

    public CacheQuery setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("[查询参数|缓存] %s\n", getScenario()));
        sb.append("    * 开始位置: " + offset).append("\n");
        sb.append("    * 获取数量: "
                + ((limit == -1) ? "全部" : limit)).append("\n");
        return sb.toString();
    }
}
