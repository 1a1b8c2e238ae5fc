/*
 * Public entry point for app downloads, built as a lazily created singleton. On first creation it
 * wires its listener adapters into the application-level and basic download managers, turns on
 * Wi-Fi-only, and registers receivers for package changes and for the notification pause/resume
 * buttons. It tracks tasks in two static maps: tasksById holds running downloads and is read and
 * cleared by the adapters; tasksByPackage holds finished ones and is read by notifyInstalled.
 */
package com.download.inter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.download.application.CacheConfig;
import com.download.application.ConfigMarker;
import com.download.application.DownloadCallback;
import com.download.application.FlagSupplier;
import com.download.application.InfoFilter;
import com.download.application.StringSupplier;
import com.download.env.AppChangeReceiver;
import com.download.env.DownLoadApplication;
import com.download.logic.basic.DownloadFiles;
import com.download.logic.basic.ProgressListener;
import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;
import com.download.util.NotificationUtil;
import com.download.util.PackageLauncher;

import java.io.File;
import java.util.HashMap;

/**
 * App下载接口实现类，负责APP下载相关操作
 *
 */
public class DownloadManager {

	private static DownloadManager instance;
	DownloadEventListener listener;
	private AppChangeReceiver appChangeReceiver;
	/**
	 * Static and public, so once initialize has run it stays true for the whole process;
	 * startDownload and findDownloadedFile return early while it is false.
	 */
	public static boolean initialized = false;
	/**
	 * Read in the constructor, so DownLoadApplication.init must have set it before the first
	 * getInstance call.
	 */
	Context context = null;

	/**
	 * Set in initialize; every adapter class posts its notifications through this instance.
	 */
	NotificationManager notificationManager;

	// 下载进度通知
	private ProgressListener progressListener = new ProgressListenerImpl(this);

	private StringSupplier completeListener = new InstallResultAdapter(this);

	private InfoFilter finishListener = new DownloadFinishListenerImpl(this);

	// 配置类
	private ConfigMarker installer;

	// 开关
	private FlagSupplier checkListener = new InstallCheckImpl(this);

	private DownloadCallback notifyListener = new NotificationListenerImpl(this);

	/**
	 * Maps appId to DownloadTask for downloads in progress. Every access in these classes locks on
	 * the map itself.
	 */
	static HashMap tasksById = new HashMap();
	/**
	 * Maps package name to task once its download has finished; it is filled by
	 * DownloadFinishListenerImpl and read by notifyInstalled.
	 */
	private static HashMap tasksByPackage = new HashMap();

	void removeTask(int appId) {
		synchronized (tasksById) {
			tasksById.remove(appId);
		}
	}

	void putTaskByPackage(String pkname, DownloadTask task) {
		synchronized (tasksByPackage) {
			tasksByPackage.put(pkname, task);
		}
	}


	private DownloadManager() {
		context = DownLoadApplication.getInstance().getContext();
		if(!initialized) {
			initialize();
		}
	}

	public static DownloadManager getInstance() {
		if(instance == null) {
			synchronized (DownloadManager.class) {
				if(instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置下载完成或安装完成的监听器
	 * @param downloadListener
	 */
	public void setListener(DownloadEventListener downloadListener) {
		listener = downloadListener;
	}

	/**
	 * 下载初始化
	 */
	private void initialize() {
		if(!initialized) {
			com.download.application.DownloadManager.getInstance().init(context);
			com.download.application.DownloadManager.getInstance().setFlagSupplier(checkListener);
			//监听下载进度，前台显示进度通知
			com.download.application.DownloadManager.getInstance().setDownloadCallback(notifyListener);
			com.download.application.DownloadManager.getInstance().setInfoFilter(finishListener);
			com.download.application.DownloadManager.getInstance().setStringSupplier(completeListener);
			com.download.logic.basic.DownloadManager.getInstance().setWifiOnly(true);
			installer = new CacheConfig();
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			registerPackageReceiver();
			// Set last, so if an earlier step throws, the constructor fails, instance stays null
			// and the next getInstance call tries again.
			initialized = true;
		}
	}

	/**
	 * 监听程序变化的广播
	 */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        appChangeReceiver = new AppChangeReceiver();
        context.registerReceiver(appChangeReceiver, intentFilter);
        // 通知栏 暂停/继续 按钮
        IntentFilter actionFilter = new IntentFilter(com.download.logic.basic.DownloadManager.pauseAction);
        actionFilter.addAction("download_resume");
        // Handles the pause and resume buttons that NotificationListenerImpl adds to progress
        // notifications; both action strings must match the ones used there.
        context.registerReceiver(new NotificationActionReceiver(this), actionFilter);
    }

	/**
	 * 开始下载
	 * @param task
	 */
	public void startDownload(DownloadTask task) {
		if (!initialized)
			return;
		if (task == null) {
			return;
		}
		DownloadAppBean appBean = toAppBean(task);
		appBean.setDownloadProgressListener(progressListener);
		// The task is registered before submission so the adapters can find it by appId as soon as
		// progress arrives. An existing entry for the same appId is kept, not replaced.
		if (!hasTask(task.getAppId())) {
			putTask(task.getAppId(), task);
		}
		boolean isDone = com.download.logic.basic.DownloadManager.getInstance().submitDownload(appBean);
		// When submitDownload returns true, any earlier notification under this notify id is
		// cleared. Otherwise the appId is removed from tasksById, even if it was tracked before
		// this call.
		if (isDone) {
			NotificationUtil.cancelNotification(context, task.getNotifyId());
		}else {
			removeTask(task.getAppId());
		}
		
	}

	/**
	 * 查看下载的文件或安装的程序
	 * @param task
	 * @return 数据文件
	 */
	public File findDownloadedFile(DownloadTask task) {
		if (!initialized)
			return null;
		if (task == null)
			return null;
		DownloadInfo downloadInfo = toDownloadInfo(task);
		File file = DownloadFiles.getDownloadFile(downloadInfo, true);
		if (file == null) {
			return null;
		}
		if (file.exists()) {
			String fileName = file.getName();
			// Only an existing file whose name ends in .apk is returned; a missing file or any
			// other name gives null.
			if (fileName.endsWith(".apk")) {
				return file;
			}else {
				return null;
			}
		}else {
			return null;
		}
		
		
	}

	/**
	 * 取消下载
	 * @param appId
	 */
	public void cancelDownload(int appId) {
		// Only appIds still in tasksById are cancelled; the basic manager gets a bean that carries
		// just the id.
		if (!hasTask(appId))
			return;
		DownloadAppBean downloadAppBean = new DownloadAppBean();
		downloadAppBean.setId(appId);
		com.download.logic.basic.DownloadManager.getInstance().cancelDownload(downloadAppBean);
	}

	public void notifyInstalled(String packageName) {
		// Only tasks whose download finished through DownloadFinishListenerImpl are found here.
		// The app listener is told about every installed package, including ones this class never
		// downloaded.
		DownloadTask task = (DownloadTask)tasksByPackage.get(packageName);
		if (task != null) {
			Intent launchIntent = PackageLauncher.getLaunchIntent(packageName);
			// The request code is the package-name length, e.g. 11 for "com.example".
			PendingIntent appIntent = PendingIntent.getActivity(context, packageName.length(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setSmallIcon(context.getApplicationInfo().icon)
			.setContentTitle(task.getAppName())
			.setContentText("安装完成，点击打开").setContentIntent(appIntent).setAutoCancel(true);
			// Uses the task's notify id, so this notification replaces the download-complete one.
			notificationManager.notify(task.getNotifyId(), mBuilder.build());
		}
		if (listener != null) {
			listener.onAppInstalled(packageName);
		}
	}

	private void putTask(int id, DownloadTask task) {
		synchronized (tasksById) {
			tasksById.put(id, task);
		}
	}
	
	private boolean hasTask(int appId) {
		synchronized (tasksById) {
			Object obj = tasksById.get(appId);
			return obj != null;
		}
	}

	public DownloadAppBean toAppBean(DownloadTask task) {
		DownloadAppBean appBean = new DownloadAppBean();
		appBean.setId(task.getAppId());
		appBean.setName(task.getAppName());
		appBean.setPkname(task.getPkName());
		appBean.setDownloadUrl(task.getDownloadUrl());
		return appBean;
	}

	/**
	 * Copies the task's id, name, package and URL into a DownloadInfo with progress fixed at 100;
	 * findDownloadedFile passes the result to the file lookup.
	 */
	public DownloadInfo toDownloadInfo(DownloadTask task) {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setAppid(task.getAppId());
		downloadInfo.setAppname(task.getAppName());
		downloadInfo.setPkname(task.getPkName());
		downloadInfo.setDownlaodurl(task.getDownloadUrl());
		downloadInfo.setProgress(100);
		return downloadInfo;
	}

    /**
     * Returns false when the file is null or missing, or when no activity handles its type.
     * NEW_TASK is needed because the Context passed in may not be an Activity.
     */
    public final boolean openFile(final File fileDownloaded, Context context) {
        if (fileDownloaded == null || !fileDownloaded.exists())
            return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(fileDownloaded), getMimeType(fileDownloaded));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private String getMimeType(final File file) {

        String fileName = file.getName();

        String ext = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        String type = "";
        if (ext.equals("m4a") || ext.equals("mp3") || ext.equals("mid")
                || ext.equals("xmf") || ext.equals("ogg") || ext.equals("wav")) {
            type = "audio";
        } else if (ext.equals("3gp") || ext.equals("mp4")) {
            type = "video";
        } else if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png")
                || ext.equals("jpeg") || ext.equals("bmp")) {
            type = "image";
        } else if (ext.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (ext.equals("apk")) {
        } else {
            type += "/*";
        }
        return type;
    }

}
