/*
 * Checks whether a batch of cached report files is due for upload, and keeps a one-shot timer
 * armed for the next check. init must run first, because it stores the session, policy, context
 * and upload-time recorder that every later check reads. tryUpload is also called by
 * BatchTimerTask on the timer's thread. It returns early if the session is disabled or an upload
 * is already running. Otherwise flush starts an UploadThread when the interval has passed or a
 * priority directory holds enough files, then re-arms the timer. The uploading flag is guarded by
 * stateLock and the timer fields by timerLock.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class BatchScheduler {

    /**
     * Margin in milliseconds added to the wait from computeDelay, so a timer fires slightly after
     * the interval has passed.
     */
    public static int timeoutMs = 5000;
    /**
     * File count at which the priority 0 or 1 directory forces an upload before the interval has
     * elapsed.
     */
    public static int fileThreshold = 30;

    ReportSession config = null;
    UploadPolicy policy = null;
    BatchFileHelper helper = new BatchFileHelper();

    private UploadTimeRecorder listener = null;

    int maxCount = -1;
    int maxAge = 0;

    String cacheDir = null;
    String key = null;

    /**
     * startUpload sets this under stateLock, and flush re-checks it inside the same lock, so two
     * threads cannot both start an UploadThread while it is true.
     */
    volatile boolean uploading = false;
    final Object stateLock = new Object();

    Context context = null;

    private Timer timer = null;
    private TimerTask timerTask = null;
    private final Object timerLock = new Object();

    public boolean init(ReportSession app, Context context, UploadPolicy policy, String key,
            UploadTimeRecorder listener) {
        this.context = context;
        this.policy = policy;
        this.config = app;
        this.maxCount = policy.getMaxCount();
        this.maxAge = policy.getMaxAge();

        this.cacheDir = BatchFiles.getRootDir(context).getAbsolutePath() + "/";
        this.cacheDir += this.config.getConfig().getDirName();
        this.key = key;
        this.listener = listener;

        return true;
    }

    public void tryUpload() {
        if (config == null || !config.isEnabled()) {
            return;
        }

        synchronized (stateLock) {
            if (uploading) {
                return;
            }
        }

        this.flush();

        return;
    }

    protected void flush() {
        if (shouldUpload()) {
            synchronized (stateLock) {
                if (!uploading) {
                    if (listener != null) {
                        listener.setLastUploadTime(System.currentTimeMillis());
                    }

                    this.startUpload();
                }
            }

            // Cancelling whenever the check passes leaves timer null, so scheduleTimer below arms
            // a fresh one. When the check fails, an existing timer stays armed, because
            // scheduleTimer only acts on a null timer.
            cancelTimer();
        }

        scheduleTimer();
    }

    private boolean shouldUpload() {
        long now = System.currentTimeMillis();

        // Without a listener the anchor is now, so elapsed time is 0 and only the file counts can
        // trigger. For example, with a 60000 ms interval and the last upload 30000 ms ago,
        // priorities 0 and 1 are checked for 30 or more files.
        long anchor = listener != null ? listener.getLastUploadTime() : now;

        if (now - anchor < config.getConfig().getUploadInterval()) {
            for (int i = 0; i < 2; i++) {
                if (BatchFiles.countFiles(context, i, config.getConfig().getCategory()) >= fileThreshold) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    private void scheduleTimer() {
        if (timer == null) {
            long delay = computeDelay();

            if (delay >= 0) {
                synchronized (timerLock) {
                    this.timer = new Timer();
                    this.timerTask = new BatchTimerTask(this);

                    timer.schedule(timerTask, delay);
                }
            }
        }
    }

    private long computeDelay() {
        int netState = DeviceInfo3.getNetworkType(this.context);

        // -1 means no timer. Any network state other than 2, 4, 8 or 16 returns it, and
        // scheduleTimer then skips arming.
        long delay = -1;
        if (netState == 2) {
            delay = config.getConfig().getUploadInterval();
        } else {
            if (netState == 4 || netState == 8 || netState == 16) {
                delay = config.getConfig().getMobileUploadInterval();
            } else {
                return delay;
            }
        }

        long now = System.currentTimeMillis();
        // time left until the interval is over, plus a margin
        long remaining = delay - (now - (listener != null ? listener.getLastUploadTime() : now)) + timeoutMs;
        // Example: a 60000 ms interval with the last upload 20000 ms ago gives 60000 - 20000 +
        // 5000 = 45000. If the result is zero or negative, as after 70000 ms, the full interval is
        // used instead.
        if (remaining > 0) {
            delay = remaining;
        }
        return delay;
    }

    private void cancelTimer() {
        if (config.getLogger() != null) {
            config.getLogger().log("KSupport", "clear batch timer");
        }

        synchronized (timerLock) {
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
            if (this.timer != null) {
                this.timer.purge();
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    final String getPathFor(int prior) {
        if (this.policy == null) {
            return null;
        }
        return this.policy.getPath(prior);
    }

    private void startUpload() {
        synchronized (stateLock) {
            this.uploading = true;
        }

        Thread worker = new UploadThread(this);

        worker.start();
    }

    public static Comparator<FileEntry> timeComparator = new FileEntryComparator();

    /**
     * Acts only when the directory's entry count, subdirectories included, reaches maxFileCount.
     * It then deletes up to trimCount files with the smallest times parsed from their names; e.g.
     * 50 entries with maxFileCount 50 and trimCount 10 removes the 10 oldest.
     */
    void trimOldFiles(int prior) {
        File f = BatchFiles.getDir(context, prior, config.getConfig().getCategory());
        if (f != null) {
            File[] files = f.listFiles();
            if (files != null && files.length >= config.getConfig().getMaxFileCount()) {
                // maxFileCount is also the queue's initial capacity, and PriorityQueue rejects a
                // capacity below 1.
                Queue<BatchScheduler.FileEntry> q = new PriorityQueue<BatchScheduler.FileEntry>(
                        config.getConfig().getMaxFileCount(), timeComparator);
                for (File tf : files) {
                    if (tf.isFile()) {
                        long age = BatchFileHelper.parseTime(tf.getName());
                        q.add(new FileEntry(age, tf));
                    }
                }

                int nn = config.getConfig().getTrimCount();
                for (int ii = 0; ii < nn; ++ii) {
                    BatchScheduler.FileEntry fe = q.poll();
                    if (fe != null) {
                        fe.getFile().delete();
                    } else {
                        break;
                    }
                }
            }
        }
    }

    public class FileEntry {
        private long time;
        private File file;

        public FileEntry(long time, File file) {
            this.time = time;
            this.file = file;
        }

        public long getTime() {
            return time;
        }

        public File getFile() {
            return file;
        }
    }

}
