/*
 * Acts as the SDK's entry singleton: init stores the application context in a static field,
 * creates the database executor, stops all downloads in the logic layer, and registers receivers
 * for download broadcasts and connectivity changes. The host app plugs in optional hooks through
 * setters: app query, download callback, string and flag suppliers, and info filter. Each query or
 * notify method forwards to one hook, and when that hook is unset it does nothing or returns null
 * or false. State listeners sit in a static list, and the dispatcher walks that list when a
 * connectivity broadcast arrives.
 */
package com.download.application;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.download.broadcast.DownloadAppReceiver;
import com.download.broadcast.NetworkChangeReceiver;
import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;

import java.util.ArrayList;

/**
 * 下载管理器
 * 单例模式设计，用于管理应用下载的核心操作
 * 负责处理下载状态监听、广播注册、网络状态变化等核心功能
 */
public class DownloadManager {
    /**
     * 下载状态监听器列表，用于存储所有注册的状态监听器
     */
    static ArrayList listeners = new ArrayList();
    /**
     * 下载应用广播接收器，用于接收下载相关的广播
     */
    private DownloadAppReceiver appReceiver = null;
    /**
     * 网络状态变化广播接收器，用于监听网络连接状态变化
     */
    private NetworkChangeReceiver networkReceiver = null;
    /**
     * 应用上下文，全局唯一
     */
    public static Context appContext;
    /**
     * 单例实例
     */
    private static DownloadManager instance = null;
    /**
     * 状态调度器，负责分发下载状态变化信息
     */
    private StateDispatcher dispatcher = new StateDispatcherImpl(this);
    /**
     * 应用查询监听器，用于查询应用信息
     */
    public AppQueryListener appQueryListener;
    /**
     * 下载回调，用于处理下载进度和状态更新
     */
    private DownloadCallback downloadCallback;
    /**
     * 字符串供应商，用于获取特定字符串值
     */
    private StringSupplier stringSupplier;
    /**
     * 标志供应商，用于获取布尔状态标志
     */
    private FlagSupplier flagSupplier;
    /**
     * 信息过滤器，用于过滤下载信息
     */
    private InfoFilter infoFilter;

    /**
     * 私有构造函数，防止外部实例化，实现单例模式
     */
    private DownloadManager() {

    }

    /**
     * 获取状态调度器
     * @return 当前的状态调度器实例
     */
    public StateDispatcher getDispatcher() {
        // Built once per manager in a field initializer, and it keeps a back-reference to this
        // manager.
        return dispatcher;
    }

    /**
     * 获取下载管理器单例实例
     * @return 下载管理器的唯一实例
     */
    public static DownloadManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置下载回调
     * @param callback 要设置的下载回调接口实现
     */
    public void setDownloadCallback(DownloadCallback callback) {
        // Each setter replaces the previous hook, and passing null turns it off, so the forwarding
        // methods below fall back to their defaults.
        this.downloadCallback = callback;
    }

    /**
     * 设置字符串供应商
     * @param supplier 要设置的字符串供应商接口实现
     */
    public void setStringSupplier(StringSupplier supplier) {
        this.stringSupplier = supplier;
    }

    /**
     * 设置标志供应商
     * @param supplier 要设置的标志供应商接口实现
     */
    public void setFlagSupplier(FlagSupplier supplier) {
        this.flagSupplier = supplier;
    }

    /**
     * 设置信息过滤器
     * @param filter 要设置的信息过滤器接口实现
     */
    public void setInfoFilter(InfoFilter filter) {
        this.infoFilter = filter;
    }

    /**
     * 初始化下载管理器
     * @param context 应用上下文，用于获取应用环境和注册广播接收器
     */
    public void init(Context context) {
        // Must come first: both register methods and RcmdSDKDbHelper's constructor read the static
        // appContext, so setting it later would leave them with null.
        appContext = context;
        // Called only for its side effect: the first call builds the executor, whose constructor
        // starts the worker thread, and later calls return the same instance.
        com.download.db.DbExecutor.getInstance();
        // Refers to the logic-layer DownloadManager, a different class with the same simple name,
        // hence the full package path.
        com.download.logic.basic.DownloadManager.getInstance().stopAll();
        // If init runs twice, the null checks in both register methods stop the receivers from
        // being registered a second time, while the context is simply overwritten.
        registerDownloadReceiver();  // 注册下载相关广播接收器
        registerNetworkReceiver();   // 注册网络状态变化广播接收器
    }

    /**
     * 注册网络状态变化广播接收器
     * 该方法用于在应用启动时注册一个广播接收器，以便监听网络状态的变化
     */
    private void registerNetworkReceiver() {
        // 检查是否已经注册了网络广播接收器，如果没有则进行注册
        if (networkReceiver == null) {
            // 创建监听网络连接变化的IntentFilter对象
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

            // 初始化网络广播接收器
            networkReceiver = new NetworkChangeReceiver();

            // 注册广播接收器，以开始监听网络状态变化
            appContext.registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * 注册下载相关广播接收器
     * 创建一个 IntentFilter 并添加 "download.app.SDK.DOWNLOAD_APP" 动作，
     * 然后创建 DownloadAppReceiver 并注册到应用上下文中。
     * 注册成功后会输出一条调试日志。
     */
    private void registerDownloadReceiver() {
        if (appReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("download.app.SDK.DOWNLOAD_APP");
            appReceiver = new DownloadAppReceiver();
            appContext.registerReceiver(appReceiver, intentFilter);
            Log.d("DownloadSdk", "下载广播注册");
        }
    }

    /**
     * 查询应用信息
     * 该方法接收一个应用包名作为参数，通过 appQueryListener 接口查询对应应用的信息
     * @param packageName 要查询的应用包名
     * @return 返回查询到的应用信息对象 DownloadAppBean，如果未设置监听器则返回 null
     */
    public DownloadAppBean queryApp(String packageName) {
        if(appQueryListener != null) {
            return appQueryListener.queryApp(packageName);
        }
        return null;
    }

    /**
     * 通知可用性变化
     * 将可用性状态转发给 appQueryListener
     * @param available 布尔值，表示应用是否可用
     */
    public void notifyAvailability(boolean available) {
        if (appQueryListener != null) {
            appQueryListener.onAvailabilityChanged(available);
        }
    }

    /**
     * 通知下载信息
     * 将下载信息转发给下载回调
     * @param downloadInfo 下载信息对象，包含下载的详细信息
     */
    public void notifyDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadCallback != null) {
            downloadCallback.onDownloadInfo(downloadInfo);
        }
    }

    /**
     * 通知下载进度
     * @param progress 当前下载进度
     * @param status 当前下载状态码
     */
    public void notifyProgress(int progress, int status) {
        // The second value is passed on unchanged as onProgress's second argument, which that
        // interface names downloadId.
        if (downloadCallback != null) {
            downloadCallback.onProgress(progress, status);
        }
    }

    /**
     * 获取供应者的值
     * @return 返回供应者的值，如果stringSupplier为空则返回null
     */
    public String getSupplierValue() {
        if (stringSupplier != null) {
            return stringSupplier.getValue();
        }
        return null;
    }

    /**
     * 获取标志位的状态
     * @return flagSupplier不为空时返回其值；否则返回false
     */
    public boolean getFlag() {
        if (flagSupplier != null) {
            return flagSupplier.isEnabled();
        }
        return false;
    }

    /**
     * 信息过滤方法
     * 根据业务逻辑过滤下载信息，判断是否接受该下载信息
     * @param downloadInfo 待过滤的下载信息对象
     * @return 如果信息过滤器存在且接受该下载信息，则返回true；否则返回false
     */
    public boolean filterInfo(DownloadInfo downloadInfo) {
        // With no filter installed every info is rejected, so the default is to filter out rather
        // than pass through.
        if (infoFilter != null) {
            return infoFilter.accepts(downloadInfo);
        }
        return false;
    }

    /**
     * 添加监听器到监听器列表中
     * @param listener 要添加的监听器对象
     */
    public static void addListener(DownloadStateListener listener) {
        // contains compares with equals, so a listener equal to one already present is skipped;
        // the same static list is iterated directly by StateDispatcherImpl.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     * 从监听器列表中移除指定的监听器对象，如果列表中存在该监听器则移除
     * @param listener 要移除的监听器对象
     */
    public static void removeListener(DownloadStateListener listener) {
        // remove drops only the first equal entry, and because addListener blocks duplicates there
        // is at most one.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
