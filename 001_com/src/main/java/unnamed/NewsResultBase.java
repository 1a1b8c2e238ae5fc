/*
 * Common holder for load results: a news list that starts empty, the scenario, a timestamp, a
 * response header and a public cached flag. Subclasses fill the list either by adding to
 * getNewsList or by replacing it through the package-private setNewsList.
 */
package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsResponseHeader;
import com.cmcm.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻加载结果的基类
 */
public class NewsResultBase {
    public boolean cached = false;
    private List<ONews> newsList = new ArrayList<ONews>();
    private ONewsScenario scenario;
    private long timestamp;
    private ONewsResponseHeader header;

    public List<ONews> getNewsList() {
        return newsList;
    }

    void setNewsList(List<ONews> newsList) {
        this.newsList = newsList;
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Returns 0 instead of throwing when setNewsList was given null.
     */
    public int getNewsCount() {
        return (newsList != null) ? newsList.size() : 0;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHeader(ONewsResponseHeader header) {
        this.header = header;
    }

    public ONewsResponseHeader getHeader() {
        return this.header;
    }
}
