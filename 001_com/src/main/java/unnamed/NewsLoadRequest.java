/*
 * Request for news details in a scenario, carrying the content ids to fetch, a no-save flag and a
 * mode. NewsLoadTask chooses GCM, offline or cache-first handling from the mode.
 */
package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

public class NewsLoadRequest extends NewsRequest {

    private List<String> newsIds = new ArrayList<String>();

    /**
     * 结果是否要在保存到缓存里
     */
    private boolean noSave = false;

    private int type;

    /**
     * Mode 3 means GCM (set by markGcm) and 2 means offline; any other value, including the
     * default 0, takes the cache-first path.
     */
    private int mode = 0;

    public NewsLoadRequest(ONewsScenario scenario) {
        super(scenario);
    }

    public List<String> getNewsIds() {
        return newsIds;
    }

    public void setNoSave(boolean noSave) {
        this.noSave = noSave;
    }

    public boolean isNoSave() {
        return noSave;
    }

    public NewsLoadRequest markGcm() {
        mode = 3;
        return this;
    }

    public boolean isOffline() {
        return mode == 2;
    }

    public boolean isGcm() {
        return mode == 3;
    }

    public int getType() {
        return type;
    }

    private void addNewsId(String newsId) {
        newsIds.add(newsId);
    }

    /**
     * Appends content ids in list order and keeps duplicates.
     */
    public void addNewsIds(List<ONews> newsList) {
        for (ONews news : newsList) {
            addNewsId(news.contentid());
        }
    }
}
