/*
 * Sets up process-wide services when the app starts: adsdk calls, report listeners, crash
 * handling, the image cache and the news SDK. It then does process-specific work, picked using the
 * name read from /proc/self/cmdline. Static fields expose the instance and the application context
 * to other code once the constructor and onCreate have run. Only the SDK process starts push (on
 * first run only), activation reporting and ReportService, while the business process sends
 * hot-start events. A background thread runs StartupWorker, and the image loading configuration is
 * applied last.
 */
package com.news.newssdk.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.l;
import com.cm.kinfoc.x;
import com.drarivik.news.R;
import com.news.config.AppConfig;
import com.news.newssdk.crash.CrashHandlerManager;
import com.news.newssdk.crash.CrashReporter;
import com.news.newssdk.crash.ProcessInfo;
import com.news.newssdk.service.ReportService;
import com.news.push.PushManager;
import com.news.sdk.NewsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class NewsApplication extends Application {
	/**
	 * Public and mutable; UserActivity passes it to getSession.
	 */
	public static byte appFlavor = 1;
    /**
     * Set in onCreate, so getAppContext returns null before that.
     */
    static Context appContext = null;
    /**
     * Set in the constructor and again in onCreate, so getInstance works as soon as the object
     * exists.
     */
    private static NewsApplication instance = null;
    private long startTime = 0;
    /**
     * Passed to NewsManager.init as its log level.
     */
    private byte logLevel = 5;
    public String channelTag = "";
    private Locale customLocale = null;

    public NewsApplication() {
        instance = this;
    }

    public static Application getApplicationInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
		//初始化adsdk
		String JCGameID = getResources().getString(R.string.app_channel_id);
		String JCPid = getResources().getString(R.string.app_ad_sdk_id);
		com.cmcm.adsdk.a_2.a();
		com.cmcm.adsdk.a_2.a(this, JCPid, JCGameID);
		com.cmcm.adsdk.a_2.e();
        // 将当前的进程名称保存到内存变量中
        ProcessInfo.setProcessName(readProcessName());

		//初始化上报信息
		com.cm.kinfoc.a.e.a(new CmCacheReportListener());
		com.cm.kinfoc.a.g.a(new CmReportErrorListener());

        // Recorded after the adsdk and report setup, so getStartTime does not include that work.
        startTime = System.currentTimeMillis();
        instance = this;
        appContext = getApplicationContext();
        CrashReporter.getInstance().init(this);
        CrashHandlerManager.getInstance().init(appContext);

        ImageCacheInit.init();
        AppEventListener appEventListener = new AppEventListener(appContext);

        // 执行SDK初始化
        NewsManager.getInstance().init(getApplicationContext(), logLevel, JCGameID, appEventListener, 0, "cm_news_xx1");

        // StartupWorker runs on a new thread, so onCreate carries on without waiting for it.
        startWorker();
        // 获取保存的数据
		boolean firstRun = AppConfig.isFirstRun();
		// 如果当前进程为sdk进程，则启动推送服务和激活上报功能
		if (ProcessInfo.isSdkProcess()) {
			// 启动推送服务
			if(firstRun) {
			    PushManager.start(this);
			}

			// 激活上报
			StatsReporter.report(1, 0, 0);

			// 启动上报服务
			this.startService(new Intent(this, ReportService.class));
		}
		// 如果当前进程为业务进程，则执行热启动上报功能
		if (ProcessInfo.isBusinessProcess()) {
			// 热启动上报
			x.a().b("hot_application_start", "");
			x.a().b("hot_act_s", "");
		}

        // 初始化ImageLoader
        initImageLoader(appContext);
    }

	/**
	 * 通过读取/proc/self/cmdline文件来获取进程的名称
	 * @return 进程名称
	 */
	public String readProcessName() {
		// The file has no newline, so readLine returns its whole content, and trim strips trailing
		// NUL characters because they are below U+0020; "com.app:push\0" becomes "com.app:push". A
		// missing file, a directory, empty content or a read error falls back to
		// getApplicationInfo().processName.
		File cmdline = new File("/proc/self/cmdline");
		if (!cmdline.exists() || cmdline.isDirectory()) {
			return getApplicationInfo().processName;
		}
		BufferedReader reader = null;
		String processName;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdline)));
			if ((processName = reader.readLine()) != null && !TextUtils.isEmpty(processName)) {
				return processName.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return getApplicationInfo().processName;
	}

	public long getStartTime() {
		return startTime;
	}

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static NewsApplication getInstance() {
        return instance;
    }

    public Locale getLocale() {
        // Uses customLocale when set, otherwise the current configuration's locale.
        return this.customLocale == null ? appContext.getResources().getConfiguration().locale : this.customLocale;
    }


    /**
     * Returns null if the directory is unavailable or if any of the three caught exceptions is
     * thrown, so callers must handle null.
     */
    public File getExternalDir() {
        File dir = null;
        try {
            dir = appContext.getExternalFilesDir(null);
        } catch (NullPointerException ne) {
        } catch (SecurityException se) {
        } catch (ArrayIndexOutOfBoundsException ae){
        }
        return dir;
    }


    private void startWorker() {
        Thread thread = new Thread(new StartupWorker(this));
        thread.start();
    }

    // ImageLoader 初始化
    public void initImageLoader(Context context) {
        d_2 options = new f_2()
                .a(R.drawable.ic_launcher)
                .c(R.drawable.ic_launcher).d(R.drawable.ic_launcher).b(false).c(false)
                .d();

        // Chains a(1), b(4), LIFO order, an f built with 2 * 1024 * 1024 = 2,097,152, d(13) and
        // the options above.
        com.b.a.b.j config = new l(context).a(1).b(4).a(com.b.a.b.a.h.LIFO)
                .a(new com.b.a.a.b.a.f(2 * 1024 * 1024)).d(13).a(options).b().c();
        // The configuration goes to g_2.a(), the same call UserActivity uses for its imageLoader
        // field.
        g_2.a().a(config);

        // Logs the cache directory path at error level.
        Log.e("TAG", "cacheDir path="+ com.b.a.c.i.a(context).getAbsolutePath());

    }
}
