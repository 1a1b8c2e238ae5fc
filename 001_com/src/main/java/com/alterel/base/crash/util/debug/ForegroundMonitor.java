package com.alterel.base.crash.util.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alterel.base.crash.ForegroundCallback;
import com.alterel.base.crash.MyCrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's started activities and tells the registered callbacks each time the app
 * comes to the foreground (first activity started after none was).
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static ForegroundMonitor instance;
    private final List<ForegroundCallback> callbacks = new ArrayList<ForegroundCallback>();
    private int startedCount = 0;

    public static synchronized ForegroundMonitor instance() {
        if (instance == null) {
            instance = new ForegroundMonitor();
        }
        return instance;
    }

    public synchronized void register(ForegroundCallback callback) {
        if (callbacks.isEmpty()) {
            Context appCtx = MyCrashHandler.getBaseDependence().getContext().getApplicationContext();
            if (appCtx instanceof Application) {
                ((Application) appCtx).registerActivityLifecycleCallbacks(this);
            }
        }
        callbacks.add(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (ForegroundCallback callback : callbacks) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
