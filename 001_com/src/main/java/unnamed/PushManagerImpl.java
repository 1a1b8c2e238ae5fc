/*
 * Implements the push management operations by delegating to shared singletons: PushController for
 * setup and the registration report, DownloadManager for task queuing and cache paths, and
 * PushDataStore for config values. Each method taking a context returns quietly, with nothing, 0,
 * false or null, when that context is null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

// 管理模块接口实现
public class PushManagerImpl implements PushManager2 {
    /**
     * 是否已经初始化完成
     */
    private boolean initialized = false;

    @Override
    public void initialize(Context context, PushResultCallback cb) {
        if (context == null || cb == null) {
            return;
        }

        // The controller is set up with the context and callback before it is asked to report
        // registration.
        PushController.getInstance().init(context, cb);
        // 上报注册信息
        PushController.getInstance().reportRegisterIfNeeded();
    }

    @Override
    public void enqueue(Context context, PushTask task, int networkMask) {
        if (context == null) {
            return;
        }

        DownloadManager downloadManager = DownloadManager.getInstance(context);
        if (downloadManager == null) {
            return;
        }

        downloadManager.addAction(task, networkMask);
    }

    @Override
    public int getConfigInt(Context context, int key) {
        if (context == null) {
            return 0;
        }
        // A null context yields 0, which the caller cannot tell apart from a stored 0.
        return PushDataStore.getInstance(context).getInt(key);
    }

    @Override
    public boolean saveConfigString(Context context, int key, String value) {
        if (context == null) {
            return false;
        }
        return PushDataStore.getInstance(context).saveCommonAction(key, value);
    }

    @Override
    public String buildFilePath(Context context, String taskId, int versionCode) {
        if (context == null || TextUtils.isEmpty(taskId) || versionCode <= 0) {
            return null;
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        if (downloadManager == null) {
            return null;
        }
        String cacheDir = downloadManager.getCacheDir(context);
        if (cacheDir == null) {
            return null;
        }
        // No separator is added after the cache dir, so it must end with one; e.g. "/cache/" +
        // "t1" + "/" + 3 gives "/cache/t1/3".
        return cacheDir + taskId +  File.separator + versionCode;
    }

    @Override
    public void setInitialized(boolean initialized) {
        // initialize never changes this flag, so it stays false until setInitialized(true) is
        // called.
        this.initialized = initialized;
    }

    @Override
    public boolean getInitialized() {
        return initialized;
    }
}
