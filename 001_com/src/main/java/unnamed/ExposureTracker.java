/*
 * Collects list exposures and clicks for one scenario and sends them in batches. addExposure and
 * addClick look up or create one ExposureItem per content id, then trackExposure and trackClick
 * queue it at most once per flush when the news item allows it. flushAll drains both queues into
 * one NewsReportTasks.reportListShow call and then reports the stopwatch's dwell seconds. Callers
 * drive the timing: flushBatch resumes the stopwatch, markFlushTime stamps the show time, and
 * flush stops the stopwatch and sends everything.
 */
package unnamed;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExposureTracker {

    ONewsScenario scenario;

    /**
     * Makes the list show time go out only once per tracker; it is set on the first batch report
     * that has a scenario.
     */
    boolean flushed = false;

    /**
     * Content id to item, shared by addExposure and addClick, so an exposure and a click on the
     * same content use the same object.
     */
    private Map<String, Trackable> exposures = new HashMap<String, Trackable>();

    /**
     * Items waiting for the next flush, keyed by content id so repeated exposures between flushes
     * queue one entry.
     */
    private Map<String, TrackableItem> exposureQueue = new HashMap<String, TrackableItem>();

    private Map<String, TrackableItem> clickQueue = new HashMap<String, TrackableItem>();

    private Map<String, Trackable> clickItems = new HashMap<String, Trackable>();

    /**
     * Accumulates list dwell time: resumed by flushBatch, stopped by flush, and read and reset by
     * flushAll.
     */
    protected StopWatch batch = new StopWatch();

    /**
     * Wall-clock seconds set by markFlushTime and passed as the show time; it stays 0 until
     * markFlushTime is called.
     */
    long lastFlushTime = 0;

    public ExposureTracker(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public void markFlushTime() {
        // Milliseconds are cut to whole seconds, e.g. 1234567 ms becomes 1234.
        this.lastFlushTime = System.currentTimeMillis() / 1000;
    }

    public void flushBatch() {
        batch.resume();
    }

    public void flush() {
        batch.stop();
        flushAll();
    }

    /**
     * start is the dwell length in seconds from the stopwatch; end is the flush timestamp from
     * markFlushTime.
     */
    private void reportBatch(int start, long end) {
        if (scenario == null) {
            return;
        }
        // The show time is sent only with the first batch, while dwell is sent with every batch.
        if (!flushed) {
            NewsReportTasks.reportListShowTime(scenario, end);
            flushed = true;
        }
        NewsReportTasks.reportListDwell(scenario, start);
    }

    private void sendQueued() {
        List<TrackableItem> exposures = drainQueue(exposureQueue);
        List<TrackableItem> clicks = drainQueue(clickQueue);

        NewsReportTasks.reportListShow(exposures, clicks);

        // The drained entries were only nulled, so clearing lets the same content ids be queued
        // again after this flush.
        exposureQueue.clear();
        clickQueue.clear();
    }

    /**
     * Collects the non-null items of a queue and nulls each entry while iterating. Setting a value
     * through the entry is allowed during iteration, where removing would not be. The instanceof
     * test also filters out nulls.
     */
    private List<TrackableItem> drainQueue(Map<String, TrackableItem> src) {
        List<TrackableItem> res = new ArrayList<TrackableItem>();

        Set<Map.Entry<String, TrackableItem>> set = src.entrySet();
        for (Map.Entry<String, TrackableItem> entry : set) {
            TrackableItem value = entry.getValue();
            if (value instanceof TrackableItem) {
                res.add(value);
                entry.setValue(null);
            }
        }

        return res;
    }

    public void addExposure(ONews info) {
        if (info != null) {
            // Reusing the item by content id makes repeated exposures of the same news refresh one
            // object.
            Trackable item = exposures.get(info.contentid());
            if (item == null) {
                item = new ExposureItem(this, info, scenario);
                exposures.put(info.contentid(), item);
            }

            trackExposure(item);
        }
    }

    public void trackExposure(Trackable item) {
        if (item != null) {
            // The refresh runs on every call, even when the item is already queued.
            item.refresh();

            // An item is queued once per content id between flushes, and only if it is a
            // TrackableItem, since the queue holds that type.
            if (!exposureQueue.containsKey(item.getContentId()) && item instanceof TrackableItem) {
                if (isExposureQueueable(item)) {
                    exposureQueue.put(item.getContentId(), (TrackableItem) item);
                }
            }

            if (!clickItems.containsKey(item.getContentId())) {
                clickItems.put(item.getContentId(), item);
            }

            // View statistics count every call, repeats included, unlike the de-duplicated queue.
            ViewStats.getInstance().addView(item.getContentId());
        }
    }

    /**
     * Queueable when the news has no positive x_stimes or the item's count is non-zero; e.g.
     * x_stimes 3 with count 0 is skipped, and x_stimes 0 always queues.
     */
    private boolean isExposureQueueable(Trackable item) {
        return ((TrackableItem) item).getNewsInfo().x_stimes() <= 0 || item.count != 0;
    }

    public void addClick(ONews info) {
        if (info != null) {
            // A click on content never exposed still creates and registers an ExposureItem, but it
            // is only queued as a click.
            Trackable item = exposures.get(info.contentid());
            if (item == null) {
                item = new ExposureItem(this, info, scenario);
                exposures.put(info.contentid(), item);
            }

            trackClick(item);
        }
    }

    public void trackClick(Trackable item) {
        if (item != null) {
            // Unlike trackExposure, this does not touch clickItems or ViewStats.
            item.refresh();
            if (!clickQueue.containsKey(item.getContentId()) && item instanceof TrackableItem) {
                if (isClickQueueable(item)) {
                    clickQueue.put(item.getContentId(), (TrackableItem) item);
                }
            }
        }
    }

    /**
     * Same rule as exposures but based on x_ctimes.
     */
    private boolean isClickQueueable(Trackable item) {
        return ((TrackableItem) item).getNewsInfo().x_ctimes() <= 0 || item.count != 0;
    }


    public void flushAll() {

        // Queued items are sent on every flushAll, even when no dwell time has accumulated.
        sendQueued();

        // Dwell is reported only after at least one whole second; the reset makes the next batch
        // count from zero.
        if (batch.getSeconds() > 0) {
            reportBatch(batch.getSeconds(),lastFlushTime);
            batch.reset();
        }
    }

}
