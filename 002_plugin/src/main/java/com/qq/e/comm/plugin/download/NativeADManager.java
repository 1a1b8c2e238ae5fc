package com.qq.e.comm.plugin.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.download.status.ADStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of app ads' apps: 1 when installed, 0 when not. Listeners of a package are told
 * when it is installed or removed.
 */
public final class NativeADManager {
    private static final NativeADManager INSTANCE = new NativeADManager();

    private final Map<String, List<ADStatusListener>> listeners = new HashMap<String, List<ADStatusListener>>();
    private boolean receiving;

    public static NativeADManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus(String packageName) {
        Context context = GDTADManager.getInstance().getAppContext();
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public synchronized void registerListener(String packageName, ADStatusListener listener) {
        if (!receiving) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            GDTADManager.getInstance().getAppContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    notifyStatus(packageName, Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? 1 : 0);
                }
            }, filter);
            receiving = true;
        }
        List<ADStatusListener> list = listeners.get(packageName);
        if (list == null) {
            list = new ArrayList<ADStatusListener>();
            listeners.put(packageName, list);
        }
        list.add(listener);
    }

    private void notifyStatus(String packageName, int status) {
        List<ADStatusListener> list;
        synchronized (this) {
            list = listeners.get(packageName);
            list = list == null ? null : new ArrayList<ADStatusListener>(list);
        }
        if (list != null) {
            for (ADStatusListener listener : list) {
                listener.onADStatusChanged(packageName, status, status == 1 ? 100 : 0);
            }
        }
    }
}
