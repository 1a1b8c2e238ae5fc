/*
 * Downloads the file attached to a push message and installs it as that message's config file.
 * downloadMsg builds a temporary path, stores the message and its task in currentMsg and
 * currentMsgHandler, and runs a verifying download with this manager as the progress callback.
 * onProgress then renames the temporary file onto the push helper's final path and saves the
 * message data, or deletes the partial file on failure. Both state fields are cleared as soon as
 * download returns, so onProgress acts only on callbacks delivered during that call. A separate
 * list maps message types to tasks for addAction and getAction.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements DownloadTask.ProgressCallback {

    private static final Object LOCK = new Object();
    private static DownloadManager instance = null;

    private ArrayList<DownloadEntry> actions = new ArrayList<DownloadEntry>();

    public synchronized boolean addAction(PushTask action, int msgType) {
        boolean bRet = false;

        // Null tasks and types of zero or below are rejected. Example: addAction(task, 5) succeeds
        // once, and a second call with type 5 returns false and leaves the list unchanged.
        if (action == null || msgType <= 0) {
            return bRet;
        }

        // Entries are keyed by msgId, which holds the message type; priority is fixed at -1.
        DownloadEntry entry = new DownloadEntry(action, msgType, -1);
        bRet = true;
        for (DownloadEntry tmp : actions) {
            if (tmp.msgId == msgType) {
                bRet = false;
                break;
            }
        }
        if (bRet) {
            actions.add(entry);
        }

        return bRet;
    }

    /**
     * Returns null until first called with a non-null context; later calls return the same
     * instance whatever context they pass.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null && context != null)
            instance = new DownloadManager(context);

        return instance;
    }

    private final long cacheIntervalMs = 1000 * 60 * 60 * 4;
    private Handler handler = null;

    private String cacheDir = null;

    /**
     * Sets cacheDir to the app's data directory followed by commonmsg and a trailing separator,
     * creating it; if the package lookup fails, cacheDir stays null.
     */
    private void initCacheDir(Context context) {
        if (context == null) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        try {
            cacheDir = pm.getApplicationInfo(context.getPackageName(), 0).dataDir + File.separator + dirName + File.separator;
            new File(cacheDir).mkdirs();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialises lazily when a context is given; with a null context and no earlier init the
     * result is null.
     */
    public String getCacheDir(Context context) {
        if (cacheDir == null) {
            if (context == null) {
                return cacheDir;
            }

            initCacheDir(context);
        }

        return cacheDir;
    }

    private List<String> pendingFiles = null;

    private DownloadManager(Context context) {
        pendingFiles = null;

        this.context = context;

        initCacheDir(context);
    }

    @Override
    public void onProgress(int type, int nParam1, int nParam2, Object param) {
        if (currentMsgHandler == null || currentMsg == null) {
            return;
        }

        // Type 3 signals the end of the download; nParam1 of 1000 means success, and any other
        // value is logged as an error code.
        if (type == 3) {
            if (nParam1 == 1000) {
                PushLogger.getInstance().log("push download success.");

                // configDir is the temporary file the download wrote, and caches is the final path
                // the helper reads; both come from the same task id and priority.
                String configDir = buildDownloadPath(context, currentMsgHandler.getTaskId(), currentMsg.getPriority());
                String caches = null;
                PushManager2 pushHelper = PushController.getInstance().getPushHelper();
                if (pushHelper != null) {
                    caches = pushHelper.buildFilePath(context, currentMsgHandler.getTaskId(), currentMsg.getPriority());
                }

                if (TextUtils.isEmpty(configDir) || TextUtils.isEmpty(caches)) {
                    return;
                }

                try {
                    File tmpFile = new File(configDir);
                    File descFile = new File(caches);

                    if (tmpFile == null || descFile == null) {
                        return;
                    }

                    // Any old final file is deleted first so the rename can put the new one in its
                    // place.
                    descFile.delete();
                    if (tmpFile.renameTo(descFile)) {
                        PushLogger.getInstance().log("push file rename success.");

                        PushPreferences sharedPrefs = PushPreferences.getInstance(context);
                        if (sharedPrefs != null) {
                            // Set back to zero once the file is installed; downloadMsg stores the
                            // start time here.
                            sharedPrefs.putLong("push_last_download_try_ms", 0L);
                        }
                        if (pushHelper != null) {
                            pushHelper.saveConfigString(context, currentMsg.getPriority(), currentMsg.getExtra(PushKeys.data));
                            // The push id is read as a message type, and -1 is used when it does not
                            // parse, so only positive types go on to getConfigInt.
                            int msgType = (int) NumberParser.parseLongOrDefault(currentMsg.getPushId(), -1);
                            if (msgType > 0) {
                                pushHelper.getConfigInt(context, msgType);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PushLogger.getInstance().log("push download fail, error code:" + nParam1);

                try {
                    // On failure the partial temporary file is removed, so nothing is left at the
                    // temporary path.
                    String path = buildDownloadPath(context, currentMsgHandler.getTaskId(), currentMsg.getPriority());
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file != null && file.isFile())
                            file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private PushMessage currentMsg = null;
    private PushTask currentMsgHandler = null;

    private Context context = null;
    private final String dirName = "commonmsg";

    /**
     * Needs a notify id and priority above zero and a non-null task; the URL and MD5 come from the
     * message extras. Returns the download result, or false when any input is missing.
     */
    public synchronized boolean downloadMsg(PushMessage msg, PushTask curMsgHandler) {
        boolean bRet = false;

        if (msg == null)
            return bRet;

        final int msgId = msg.getNotifyId();
        if (msgId <= 0 || msg.getPriority() <= 0 || curMsgHandler == null) {
            return bRet;
        }

        // Set before the download so onProgress can find the message and task while the task runs.
        currentMsg = msg;
        currentMsgHandler = curMsgHandler;

        String url = "";
        String md5 = "";
        String path = "";
        url = msg.getExtra(PushKeys.url);
        md5 = msg.getExtra(PushKeys.md5);
        path = buildDownloadPath(context, curMsgHandler.getTaskId(), msg.getPriority());

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(path)) {
            PushLogger.getInstance().log("download param error.");

            int msgType = (int) NumberParser.parseLongOrDefault(msg.getPushId(), -1L);

            currentMsg = null;
            currentMsgHandler = null;

            return bRet;
        }

        PushLogger.getInstance().log("url:" + url);
        PushLogger.getInstance().log("md5:" + md5);
        PushLogger.getInstance().log("path:" + path);

        PushPreferences sharedPrefs = PushPreferences.getInstance(context);
        if (sharedPrefs != null) {
            // Start time in milliseconds of this download attempt.
            sharedPrefs.putLong("push_last_download_try_ms", System.currentTimeMillis());
        }

        // The task gets the MD5 from the message along with this manager as its callback.
        VerifyingDownloadTask task = new VerifyingDownloadTask();
        bRet = task.download(url, path, this, md5);

        // Cleared after download returns, so any progress callback arriving later finds no current
        // message and onProgress ignores it.
        currentMsg = null;
        currentMsgHandler = null;

        return bRet;
    }

    /**
     * Returns null when the context, handler name or priority is missing or the cache dir is
     * unavailable. Otherwise it creates the directory cacheDir + handlerName and returns the
     * helper's final file path with .tmp appended; for example, final path X becomes X.tmp, which
     * onProgress later renames onto X.
     */
    private String buildDownloadPath(Context context, String handlerName, int priority) {
        if (context == null || TextUtils.isEmpty(handlerName) || priority <= 0) {
            return null;
        }

        DownloadManager manager = DownloadManager.getInstance(context);
        if (manager == null) {
            return null;
        }

        String dir = manager.getCacheDir(context);
        if (dir == null) {
            return null;
        }
        dir = dir + handlerName;

        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        new File(dir).mkdirs();

        PushManager2 helper = PushController.getInstance().getPushHelper();
        String caches = null;
        if (helper != null) {
            caches = helper.buildFilePath(context, handlerName, priority);
        }
        String configDir = caches + ".tmp";

        return configDir;
    }

    /**
     * One registered task; msgId holds the message type, and className names a class that
     * getAction can instantiate when handler is null.
     */
    private class DownloadEntry {
        PushTask handler;
        int msgId;
        int priority;

        String className;

        public DownloadEntry(PushTask action, int msgId, int priority) {
            super();
            handler = action;
            this.msgId = msgId;
            this.priority = priority;
        }
    }

    /**
     * Returns the task registered for msgType by linear search, or null for negative types or no
     * match. If an entry matched with a null handler and a class name, a new instance is made
     * through its no-argument constructor; reflection failures are printed and give null.
     */
    public PushTask getAction(int msgType) {
        PushTask res = null;

        if (msgType < 0) {
            return res;
        }

        DownloadEntry entry = null;
        if (res == null) {
            for (DownloadEntry tmp : actions) {
                if (tmp.msgId == msgType) {
                    entry = tmp;
                    res = entry.handler;
                    break;
                }
            }
        }

        if (res == null && entry != null && entry.handler == null && entry.className != null && entry.className.length() > 0) {
            try {
                Class<?> clz = Class.forName(entry.className);
                res = (PushTask) clz.getConstructor().newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return res;
    }
}
