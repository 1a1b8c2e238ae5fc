/*
 * Declares the push framework's management operations: setup with a result callback, queuing
 * background tasks under a network mask, integer and string config by key, cache path building,
 * and an initialized flag.
 */
package unnamed;

import android.content.Context;

/**
 * 云推送框架管理类
 */
public interface PushManager2 {
    void initialize(Context context, PushResultCallback callback);

    /**
     * 向后台任务队列添加任务
     */
    void enqueue(Context context, PushTask task, int networkMask);

    int getConfigInt(Context context, int key);
    boolean saveConfigString(Context context, int key, String value);

    String buildFilePath(Context context, String taskId, int versionCode);

    void setInitialized(boolean initialized);
    boolean getInitialized();

}
