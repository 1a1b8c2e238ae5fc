/*
 * Process-wide record of viewed item ids, viewed sources and read sources, plus a total dwell
 * duration. The single instance is created lazily with double-checked locking. Each add method
 * stores a value only if it is absent, so the counts are of distinct values, and clear resets
 * everything together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewStats {

    private static ViewStats instance = null;
    private List<String> pendingIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 当前显示或已显示过的itemId
     */
    private List<String> viewIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 阅读过的新闻的来源
     */
    private List<String> readSourceIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 当前显示或已显示过的新闻的来源
     */
    private List<String> viewSourceIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 所有的新闻items停留的时间
     */
    private volatile int totalDuration = 0;

    private ViewStats() {

    }

    public static ViewStats getInstance() {
        if (instance == null) {
            synchronized (ViewStats.class) {
                if (instance == null) {
                    instance = new ViewStats();
                }
            }
        }

        return instance;
    }

    public void addView(String contentId) {
        if (DebugLog.enabled) {
            DebugLog.logStats("addView " + contentId);
        }

        // Duplicates are ignored: adding a, b, a leaves viewCount at 2.
        if (viewIds.contains(contentId) == false) {
            viewIds.add(contentId);
        }
    }

    public int pendingCount() {
        return pendingIds.size();
    }

    public int viewCount() {
        return viewIds.size();
    }

    public void addViewSource(String source) {
        if (DebugLog.enabled) {
            DebugLog.logStats("addViewSource " + source);
        }

        if (viewSourceIds.contains(source) == false) {
            viewSourceIds.add(source);
        }
    }

    public void addReadSource(String source) {
        if (DebugLog.enabled) {
            DebugLog.logStats("addReadSource " + source);
        }

        if (readSourceIds.contains(source) == false) {
            readSourceIds.add(source);
        }
    }

    public int readSourceCount() {
        return readSourceIds.size();
    }

    public int viewSourceCount() {
        return viewSourceIds.size();
    }

    public void addDuration(int duration) {
        // Adds to the running total; a negative value lowers it, and the int wraps past
        // Integer.MAX_VALUE.
        totalDuration += duration;
    }

    public int getDuration() {
        return totalDuration;
    }

    /**
     * Resets all four lists and sets the duration back to 0.
     */
    public void clear() {
        pendingIds.clear();
        viewIds.clear();
        viewSourceIds.clear();
        readSourceIds.clear();
        totalDuration = 0;
    }
}
