/*
 * Outcome of one news detail load: a status code, the server response if any, and the news list
 * taken from it. status starts at 1 (success) and follows the codes listed on the field.
 */
package unnamed;

import com.cmcm.onews.model.ONewsResponse;

/**
 * 新闻加载结果
 */
public class NewsLoadResult extends NewsResultBase {

    // 1: 成功, 2: 没有更多, 3: 无网络, 4: TTL未过期
    public int status = 1;
    public ONewsResponse response;

    public NewsLoadResult markNoNetwork() {
        status = 3;
        return this;
    }

    public NewsLoadResult markTtlValid() {
        status = 4;
        return this;
    }

    public boolean isNoNetwork() {
        return status == 3;
    }

    /**
     * Has a side effect: a non-null response with an empty list switches status to 2 before the
     * check, replacing whatever status was set.
     */
    public boolean isNoMore() {

        if (response != null && response.newsList().isEmpty())
            status = 2;

        return status == 2;
    }

    /**
     * A null response keeps the current news list; otherwise the list is replaced by whatever the
     * response's newsList returns.
     */
    public void setResponse(ONewsResponse response) {
        this.response = response;
        if (this.response != null)
            this.setNewsList(this.response.newsList());
    }

    private String describeStatus() {
        switch (status) {
            case 1:
                return "成功";
            case 2:
                return "没有更多内容";
            case 3:
                return "没有网络";
            case 4:
                return "TTL未过期";
            default:
                return "#未知错误";
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("[加载结果]").append("\n");
        sb.append("    * 状态 : " + describeStatus()).append("\n");
        // The label depends only on response being non-null, and NewsLoadTask's cache path also
        // builds a response.
        sb.append("    * 类型 : "
                + ((response != null) ? "来自服务端" : "来自本地")).append("\n");
        sb.append("    * 数量 : " + this.getNewsCount()).append("\n");

        return sb.toString();
    }
}
