/*
 * Builds list requests for a scenario and holds the load options that travel with them. forFirst,
 * forMore and forUpdate each replace the request with a new list request of action 1, 2 or 3,
 * count 10, the current mode and the SDK client parameter, and record that action. One of them
 * must run before addUrlParam or getRequest can be used.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;

/**
 * 网络数据加载构建器
 */
public class RemoteLoadBuilder extends NewsRequest {

    boolean loaded = false;

    NewsRequest2 request = null;

    @Deprecated
    private String action;

    boolean enabled = true;

    boolean useCached = false;
    /**
     * Cache window defaults of MIN_VALUE start and -1 limit, replaced together by setCache.
     */
    int cacheStart = Integer.MIN_VALUE;
    int cacheLimit = -1;

    /**
     * Copied into each request when a for* method builds it, so later changes affect only requests
     * built afterwards.
     */
    String mode = "1";

    // default bottom insert
    boolean insertAhead = false;

    public RemoteLoadBuilder(ONewsScenario scenario) {
        super(scenario);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 更新新闻的请求 (action "3")，结果前插
     */
    public RemoteLoadBuilder forUpdate() {
        setAction("3");

        request = NewsRequest2.createList();
        request.setAction("3");
        request.setScenario(scenario.getStringValue());
        request.setCount(10);
        request.setMode(mode);
        request.setClientParam(NewsSdk.INSTAMCE.getClientParam());

        // Nothing in this class clears the flag, so forMore on the same builder after forUpdate
        // still reports front insertion.
        insertAhead = true;
        return this;
    }

    /**
     * 加载更多新闻的请求 (action "2")
     */
    public RemoteLoadBuilder forMore() {
        setAction("2");

        request = NewsRequest2.createList();
        request.setAction("2");
        request.setScenario(scenario.getStringValue());
        request.setCount(10);
        request.setMode(mode);
        request.setClientParam(NewsSdk.INSTAMCE.getClientParam());
        return this;
    }

    /**
     * 首次获取新闻的请求 (action "1")
     */
    public RemoteLoadBuilder forFirst() {
        setAction("1");

        request = NewsRequest2.createList();
        request.setAction("1");
        request.setScenario(scenario.getStringValue());
        request.setCount(10);
        request.setMode(mode);
        request.setClientParam(NewsSdk.INSTAMCE.getClientParam());
        return this;
    }

    /**
     * Reflects the last recorded action, so it is true after forFirst or setAction("1") until
     * another action is set.
     */
    public boolean isFirstLoad() {
        return "1".equals(action);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCache(boolean useCached, int cacheStart, int cacheLimit) {
        this.useCached = useCached;
        this.cacheStart = cacheStart;
        this.cacheLimit = cacheLimit;
    }

    public boolean isUseCached() {
        return useCached;
    }

    /**
     * request is null until a for* method runs, so calling this first throws NullPointerException.
     */
    public void addUrlParam(String itemId) {
        request.setParam(itemId);
    }

    public boolean isInsertAhead() {
        return insertAhead;
    }

    private String describeAction() {
        if ("3".equals(action)) {
            return "(更新)";
        } else if ("1".equals(action)) {
            return "(首次)";
        } else if ("2".equals(action)) {
            return "(更多)";
        } else {
            return "未知";
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("[LOAD_REMOTE]").append(scenario).append("\n");

        sb.append("    * URL         : ").append("\n");
        // Prints an empty URL when no request has been built yet.
        sb.append(DebugLog.wrap(null, (request != null) ? request.getUrl() : "",
                "&", 2))
                .append("\n");

        sb.append("    * ACTION      : ").append(action).append(describeAction())
                .append("\n");
        sb.append("    * MODE        : ").append(mode)
                .append("\n");

        sb.append("    * INSERT_AHEAD: ").append(insertAhead ? "前插" : "后插")
                .append("\n");

        // Cache settings appear only when useCached is true.
        if (useCached) {
            sb.append("    * USE_CACHED  : ").append(useCached).append("\n");
            sb.append("        * START   : ").append(cacheStart).append("\n");
            sb.append("        * LIMIT   : ").append(cacheLimit).append("\n");
        }
        return sb.toString();
    }

    /**
     * Null until one of the for* methods runs.
     */
    public NewsRequest2 getRequest() {
        return request;
    }
}
