/*
 * Runs a single-threaded download queue: callers submit app beans, which are turned into persisted
 * DownloadInfo records and enqueued, and the inherited queue hands each one to handle, which
 * reloads the record from the database and runs a DownloadWorker to completion before taking the
 * next. Pause and cancel work by setting a volatile flag and cancelling the current worker, while
 * reset paths move queued and current items into downloadInfoMap and broadcast them as state 1.
 * Status changes reach other components through a broadcast Intent carrying id, status and
 * progress. Network changes arrive through onStateChanged and can reset the whole queue.
 */
package com.download.logic.basic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.download.application.DownloadStateListener;
import com.download.db.DbExecutor;
import com.download.framework.file.BaseQueue;
import com.download.framework.file.TaskQueue;
import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;
import com.download.util.CConstant;
import com.download.util.NetworkUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Created only through getInstance, which registers it as a network-state listener and records the
 * current network type.
 */
public class DownloadManager extends TaskQueue implements DownloadStateListener {
    /** log标志 */
    private static final String TAG = DownloadManager.class.getSimpleName();
    public static String pauseAction = "download_pause";

    public static String keyDownloadAppBean = "downloadAppBean";
    public static String keyPauseData = "pauseData";
    public static String keyResumeData = "resumeData";

    // for show download speed
    static long lastSpeedTime = -1;
    private static double lastSpeedBytes = 0;

    // download speed is calulated by using some samples.
    public static DecimalFormat speedFormat = new DecimalFormat("#.00");

    /**
     * Per-interval speeds in K/s, capped at five entries so the displayed value is a moving
     * average.
     */
    static ArrayList speedSamples = null;
    boolean checkingFlag = false;
    private ArrayList downloadList = new ArrayList();
    private boolean wifiOnly = false;
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * Holds downloads that could not run (no network) or were interrupted by a reset; handle
     * removes the entry once a download actually starts.
     */
    ConcurrentHashMap downloadInfoMap = new ConcurrentHashMap<Integer, DownloadInfo>();
    private HashMap pendingMap = new HashMap<Integer, DownloadInfo>();
    private int currentStatus = 0;

    private static DownloadManager instance;

    private DownloadManager() {
        com.download.application.DownloadManager.addListener(this);
        currentStatus = NetworkUtils.getNetworkType(com.download.application.DownloadManager.appContext);
    }

    public synchronized static DownloadManager getInstance() {
        if (null == instance) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Iterates downloadList and skips null entries, so a listener list containing nulls does not
     * stop the notification.
     */
    private void notifyListeners(int currentCount) {
        Iterator iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            QueueSizeListener listener = (QueueSizeListener) iterator.next();
            if (null != listener) {
                listener.onQueueSizeChanged(currentCount);
            }
        }
    }

    /**
     * Sent only when an application context exists; receivers match on the action string and read
     * the three extras.
     */
    public static void broadcastStatus(int appid, int status, int progress) {
        if (com.download.application.DownloadManager.appContext != null) {
            Intent it = new Intent();
            it.setAction("download.app.SDK.DOWNLOAD_APP");
            it.putExtra("progress", progress);
            it.putExtra("id", appid);
            it.putExtra("download_status", status);
            com.download.application.DownloadManager.appContext.sendBroadcast(it);
        }
    }

    protected void finalize() {
        com.download.application.DownloadManager.removeListener(this);
    }

    /**
     * Linear scan under the queue lock; enqueueDownload calls this while already holding the same
     * lock, which works because Java monitors are reentrant.
     */
    public boolean containsAppId(int appid) {
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                if (((DownloadInfo) queue.get(i)).getAppid() == appid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes at most the first matching entry, so a duplicate id would remain queued.
     */
    private void removeAppId(int appId) {
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                if (((DownloadInfo) queue.get(i)).getAppid() == appId) {
                    queue.remove(i);
                    break;
                }
            }
        }
    }

    private void clearDownloadList() {
        synchronized (queue) {
            queue.clear();
        }
    }

    private int currentAppId;
    private volatile boolean pauseRequested = false;
    private DownloadWorker downloadTask = null;
    private DownloadStatus session = null;
    private DownloadInfo currentInfo = null;
    public String speedText = "0K/s";

    @Override
    public boolean handle(Object obj, Context appContext2) {
        session = new DownloadStatus();
        DownloadInfo info = (DownloadInfo) obj;
        if (null == info || info.getAppid() <= 0) {
            return false;
        }

        // Counts the item passed in on top of the current queue size.
        notifyListeners(queue.size() + 1);

        // Offline: the item is parked in downloadInfoMap, marked state 1, broadcast and persisted
        // instead of being attempted.
        if (!NetworkUtils.isNetworkAvailable(com.download.application.DownloadManager.appContext)) {
            downloadInfoMap.put(info.getAppid(), info);
            info.setDownloadstate(1);
            broadcastStatus(info.getAppid(), 1, info.getProgress());
            DbExecutor.getInstance().dispatch(2, info, (short) 3, 2);
            return false;
        }

        // Cleared before the worker starts so a pause aimed at an earlier download cannot cancel
        // this one.
        pauseRequested = false;

        currentAppId = info.getAppid();

        pendingMap.remove(currentAppId);

        downloadInfoMap.remove(currentAppId);

        // The database copy replaces the queued object; it must have the same app id and a
        // non-empty URL or the download is abandoned.
        info = (DownloadInfo) DbExecutor.getInstance().dispatch(4, currentAppId, (short) 5, 2);

        if (info == null || ((DownloadInfo) obj).getAppid() != info.getAppid() || TextUtils.isEmpty(info.getDownlaodurl())) {
            return false;
        }

        // The listener exists only on the queued object, so it is carried over to the reloaded
        // record.
        if (((DownloadInfo) obj).getDownloadProgressListener() != null) {
            info.setDownloadProgressListener(((DownloadInfo) obj).getDownloadProgressListener());
        }

        currentInfo = info;
        downloadTask = new DownloadWorker(this, info);
        boolean success = downloadTask.download(appContext2);

        // Reset after the worker returns so isDownloading and enqueueDownload stop treating this
        // app as current.
        currentAppId = -1;
        currentInfo = null;
        session = null;
        downloadTask = null;
        return success;
    }

    public boolean isDownloading() {
        return (downloadTask != null && !downloadTask.isPaused() && !downloadTask.isFinished()) ? true : false;
    }

    public boolean isDownloadingId(int appId) {
        return (downloadTask != null && downloadTask.isForApp(appId)) ? true : false;
    }

    public boolean isCurrentPaused() {
        return null != downloadTask && downloadTask.isStatePaused();
    }

    /**
     * No-op when nothing is running or the worker is already paused; otherwise the flag is set
     * before cancel so readers of isPauseRequested see the pause when cancellation takes effect.
     */
    private void pauseCurrent() {
        if (isCurrentPaused() || downloadTask == null) {
            return;
        }
        pauseRequested = true;
        downloadTask.cancel();
    }

    final boolean isPauseRequested() {
        return pauseRequested;
    }

    // 判断本地是否存在对应包名的安装包
    boolean checkLocalPackage(Context appContext2, DownloadInfo info) {
        String localURL = null;
        DownloadAppBean appBean = com.download.application.DownloadManager.getInstance().queryApp(info.getPkname());
        if (appBean != null) {
            localURL = appBean.getSoureApkUrl();
        }
        if (TextUtils.isEmpty(localURL)) {
            PackageInfo appInfo = null;
            try {
                appInfo = appContext2.getPackageManager().getPackageInfo(info.getPkname(), 0);
            } catch (Exception e) {
                return false;
            }
            if (appInfo == null) {
                return false;
            }

            String path = appInfo.applicationInfo.sourceDir;

        }
        String tmpUrl = CConstant.getFilePath(info, CConstant.EnumSuffixType.GET_TEM_SUFFIX, false);
        long tmpfileSize = info.getAllSize();
        long size = info.getFileSize();

        return true;
    }

    boolean saveDownloadInfo(DownloadInfo info) {
        return com.download.application.DownloadManager.getInstance().filterInfo(info);
    }

    /**
     * Example: storage "/sd", marketName "m", market id 1234, package "a.b", versionCode 7,
     * fileSize 1000 gives "/sd/m/234/a.b.7.1000.apk"; a negative id would give a negative folder
     * because Java's % keeps the sign.
     */
    String buildSavePath(DownloadInfo job, String storage) {
        StringBuilder url = new StringBuilder();
        url.append(storage).append("/").append(job.marketName).
                append("/").append(job.getmMarketAppId() % 500)
                .append("/").append(job.getPkname()).append(".")
                .append(job.versionCode).append(".").append(job.fileSize).append(".apk");
        return url.toString();

    }

    /**
     * Statuses 1 to 3 get 2000, anything else 1000.
     */
    final int getTimeoutFor(int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
                return 2000;
            default:
                return 1000;
        }
    }

    @Override
    public void onQueueEmpty() {
        notifyListeners(0);
    }

    /**
     * One try block covers all three closes, so an exception from an earlier close skips the later
     * ones.
     */
    void closeQuietly(InputStream inputStream, HttpURLConnection conn, FileOutputStream fos) {

        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e) {
            // 不需要处理
        }
    }

    /**
     * Stamps the download time in seconds; network types 0 and 4 leave it unqueued and return
     * false, every other type enqueues.
     */
    public boolean submitDownload(DownloadAppBean bean) {
        boolean success = false;
        if (null != bean && bean.getId() > 0) {
            bean.setDownloadTime(System.currentTimeMillis() / 1000);
            int status = NetworkUtils.getNetworkType(com.download.application.DownloadManager.appContext);
            switch (status) {
                case 4:
                case 0:
                    break;
                case 1:
                case 2:
                case 5:
                    success = enqueueDownload(bean);
                    break;
                default:
                    success = enqueueDownload(bean);
                    break;
            }
        }
        return success;
    }

    /**
     * Returns true for any bean with a positive id, including one already queued or currently
     * running, even though nothing new is enqueued then.
     */
    public boolean enqueueDownload(DownloadAppBean bean) {
        boolean reuslt = false;
        if (null == bean || bean.getId() <= 0) {
            return reuslt;
        }
        synchronized (queue) {
            if (!containsAppId(bean.getId()) && bean.getId() > 0
                    && (bean.getId() != currentAppId || isPauseRequested())) {
                DownloadInfo info = (DownloadInfo) DbExecutor.getInstance().dispatch(4, bean.getId(), (short) 5, 2);
                info = prepareDownloadInfo(bean, info);

                // Broadcast -1 when a different app is downloading, so the new item shows as
                // waiting; otherwise 0.
                if (isDownloading() && !isDownloadingId(bean.getId())) {
                    broadcastStatus(bean.getId(), -1, bean.getTempprogressdata());
                } else {
                    broadcastStatus(bean.getId(), 0, bean.getTempprogressdata());
                }
                super.enqueue(info, com.download.application.DownloadManager.appContext);
            }
            reuslt = true;
        }
        return reuslt;
    }

    /**
     * An existing record with state below 2 is resumed with its saved progress and set to -1; any
     * other existing record is rebuilt from the bean, and a missing one is created fresh, both
     * starting at progress 0.
     */
    private DownloadInfo prepareDownloadInfo(DownloadAppBean bean, DownloadInfo info) {

        if (null != info && info.getAppid() > 0) {
            if (info.getDownloadstate() < 2) {
                bean.setTempprogressdata(info.getProgress());
                info.setDownloadProgressListener(bean.getDownloadProgressListener());
                info.setDownloadstate(-1);
                DbExecutor.getInstance().dispatch(2, info, (short) 3, 2);
            } else {
                // For signature type 4, an empty patch URL is filled from the stored record's URL
                // before that record is replaced.
                if (bean.getSignatureType() == 4 && TextUtils.isEmpty(bean.getPatchLoadUrl())) {
                    bean.setPatchLoadUrl(info.getDownlaodurl());
                }

                info = new DownloadInfo(bean);
                DbExecutor.getInstance().dispatch(17, info, (short) 3, 2);
                bean.setTempprogressdata(0);
            }
        } else {
            info = new DownloadInfo(bean);
            DbExecutor.getInstance().dispatch(1, info, (short) 1, 2);
            bean.setTempprogressdata(0);
        }

        return info;
    }

    public void cancelDownload(DownloadAppBean bean) {
        if (bean != null) {
            removeAppId(bean.getId());
            // The running download is stopped through the pause flag; a queued-only item is
            // instead handled by a database dispatch.
            if (currentAppId == bean.getId()) {
                pauseCurrent();
            } else {
                DbExecutor.getInstance().dispatch(6, bean.getId(), (short) 3, 2);
            }
            broadcastStatus(bean.getId(), 1, bean.getTempprogressdata());
        }
    }

    public void stopAll() {
        pauseCurrent();
        clearDownloadList();
        DbExecutor.getInstance().dispatch(7, null, (short) 3, 2);
        downloadList.clear();
    }

    /**
     * Must run before the queue is cleared, because it reads both the current item and the queued
     * items to park them in downloadInfoMap.
     */
    private synchronized void restoreDownloads() {
        if (currentAppId > 0 && currentInfo != null) {
            downloadInfoMap.put(currentInfo.getAppid(), currentInfo);
        }
        synchronized (queue) {
            for (Iterator<BaseQueue> iterator = queue.iterator(); iterator.hasNext();) {
                DownloadInfo info = (DownloadInfo) iterator.next();
                if (null != info) {
                    downloadInfoMap.put(info.getAppid(), info);
                    broadcastStatus(info.getAppid(), 1, info.getProgress());
                }
            }
        }
    }

    /**
     * Unlike stopAll, this first keeps every queued and current item in downloadInfoMap and
     * broadcasts each as state 1, so they can be restarted later.
     */
    public void resetAll() {
        restoreDownloads();
        clearDownloadList();
        pauseCurrent();
        DbExecutor.getInstance().dispatch(7, null, (short) 3, 2);
    }

    public void setWifiOnly(boolean _wifiOnly) {
        wifiOnly = _wifiOnly;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onStateChanged(int alivelyState) {
        if (currentStatus != alivelyState) {
            currentStatus = alivelyState;
            switch (alivelyState) {
                case 4:

                    resetAll();
                    break;
                case 1:
                case 2:
                case 5:
                    resetAll();
                    break;
                case 3:
                    com.download.application.DownloadManager.getInstance().notifyAvailability(true);
                    break;

            }
        }
    }

    /**
     * Example: 512000 bytes more after 2 s adds a sample of 512000/1024/2 = 250, shown as
     * "250K/s"; an average of 1500 shows "1.50M/s", below 1 shows "<1K/s".
     */
    public String formatSpeed(double currProgress, double totalBytes) {
        // 确保下载的总字节数为准确值
        if (!(currProgress >= totalBytes)) {
            totalBytes = currProgress;
        }
        // Zero or negative totals are replaced by 0.1.
        if (totalBytes <= 0) {
            totalBytes = 0.1;
        }
        double bytes = totalBytes;
        // The first call only sets the baseline and reports "0K/s".
        if (lastSpeedTime == -1) {
            speedSamples = new ArrayList();
            lastSpeedTime = System.currentTimeMillis();
            lastSpeedBytes = bytes;
            speedText = "0K/s";
            return speedText;
        }

        long currentTime = System.currentTimeMillis();

        // A sample is taken only when bytes did not go backwards and time advanced, so the time
        // difference is never zero; otherwise the previous average is shown again.
        if ((bytes >= lastSpeedBytes) && (currentTime > lastSpeedTime)) {
            double byteDiff = bytes - lastSpeedBytes;
            double timeDiff = (double) (currentTime - lastSpeedTime) / (double) 1000;
            double currSpeed = byteDiff / 1024 / timeDiff;
            // Drops the oldest sample once five are held, so the average covers at most the last
            // five intervals.
            if (speedSamples != null && (speedSamples.size() >= 5)) {
                speedSamples.remove(0);
            }
            if (null != speedSamples) {
                speedSamples.add(currSpeed);
            }
            lastSpeedBytes = bytes;
            lastSpeedTime = currentTime;
        }
        if (null != speedSamples && (speedSamples.size() > 0)) {
            double tempSpeed = 0;
            for (Iterator iterator = speedSamples.iterator(); iterator.hasNext();) {
                double speed = (Double) iterator.next();
                tempSpeed += speed;
            }

            StringBuffer sb = new StringBuffer();
            double speed = tempSpeed / speedSamples.size();
            if (speed < 1) {
                sb.append("<1K/s");
            } else if (speed > 1000) {
                double s = speed / 1000;
                sb.append(speedFormat.format(s)).append("M/s");
            } else {
                sb.append((int) speed).append("K/s");
            }

            speedText = sb.toString();

        }

        return speedText;
    }
}
