package unnamed;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query of one call to the news server: the path of its kind and the parameters set on it.
 */
public class NewsRequest2 {

    private final String path;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private NewsRequest2(String path) {
        this.path = path;
    }

    /**
     * A column's list (first load, more, update).
     */
    public static NewsRequest2 createList() {
        return new NewsRequest2(NewsSdk.INSTAMCE.getFreshPath());
    }

    /**
     * The news related to one item.
     */
    public static NewsRequest2 createRelated() {
        return new NewsRequest2(NewsSdk.INSTAMCE.getRecommendPath());
    }

    /**
     * The full items of the given content ids.
     */
    public static NewsRequest2 createDetail() {
        return new NewsRequest2(NewsSdk.INSTAMCE.getDetailPath());
    }

    public NewsRequest2 setAction(String action) {
        params.put("act", action);
        return this;
    }

    public NewsRequest2 setScenario(String scenario) {
        params.put("scenario", scenario);
        return this;
    }

    public NewsRequest2 setCount(int count) {
        params.put("count", String.valueOf(count));
        return this;
    }

    public NewsRequest2 setMode(String mode) {
        params.put("mode", mode);
        return this;
    }

    /**
     * The debug settings' extra parameters, already URL-encoded.
     */
    public NewsRequest2 setClientParam(String clientParam) {
        params.put("client", clientParam);
        return this;
    }

    public NewsRequest2 setContentId(String contentId) {
        params.put("contentid", contentId);
        return this;
    }

    /**
     * The offset where the previous page ended.
     */
    public NewsRequest2 setParam(String offset) {
        params.put("offset", offset);
        return this;
    }

    public String getUrl() {
        Uri.Builder builder = Uri.parse(NewsSdk.INSTAMCE.getBaseUrl() + path).buildUpon();
        builder.appendQueryParameter("ctype", NewsSdk.INSTAMCE.getContentType());
        builder.appendQueryParameter("display", NewsSdk.INSTAMCE.getActionCode());
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
