/*
 * Report event keyed newsindia_articletime describing time spent on one article: news id, list id,
 * completion, share, source, duration and network. setDefaults sets an empty news id and zero for
 * every other field, and each setter returns this so calls chain.
 */
package unnamed;

public class ArticleTimeReport extends ReportEvent {
    public ArticleTimeReport() {
        super("newsindia_articletime");
    }

    @Override
    public void setDefaults() {
        setNewsId("");
        setListId(0);
        setComplete(0);
        setShare(0);
        setSource(0);
        setDuration(0);
        setNetwork(0);
    }

    public ArticleTimeReport setNewsId(String nNewsid) {
        put("newsid", nNewsid);
        return this;
    }

    public ArticleTimeReport setListId(int nListId) {
        put("listid", nListId);
        return this;
    }

    public ArticleTimeReport setComplete(int nComplete) {
        put("complete", nComplete);
        return this;
    }

    public ArticleTimeReport setShare(int nShare) {
        put("share", nShare);
        return this;
    }

    public ArticleTimeReport setSource(int nSource) {
        put("source", nSource);
        return this;
    }

    public ArticleTimeReport setDuration(int nDuration) {
        put("duration", nDuration);
        return this;
    }

    /**
     * Same mapping as the app-time report: 100 stores 1, 101 stores 2, 102 stores 4, and anything
     * else stores 0, so 103 is reported as 0.
     */
    public ArticleTimeReport setNetwork(int nNetwork) {
        if (nNetwork == 100) {
            put("network", 1);
        } else if (nNetwork == 101) {
            put("network", 2);
        } else if (nNetwork == 102) {
            put("network", 4);
        } else {
            put("network", 0);
        }
        return this;
    }
}
