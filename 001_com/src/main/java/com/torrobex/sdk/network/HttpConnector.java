package com.torrobex.sdk.network;

import android.content.Context;
import android.os.Handler;

import unnamed.ServerConfig;
import unnamed.SdkConfigStore;

public final class HttpConnector implements NetworkMonitor.NetworkListener {
    final int maxRetries = 3;
    final long retryDelayMs = 60000L;
    Context context = null;
    NetworkMonitor updater = null;
    HttpFetcher fetcher = null;
    SdkConfigStore configStore = null;
    Handler handler = null;
    UpdateListener listener;
    int retryCount;
    boolean released;
    boolean fetching;
    boolean retryScheduled;
    Runnable retryRunnable;

    public interface UpdateListener {
        void onUpdated();
    }

    public HttpConnector(Context context, SdkConfigStore configStore, Handler handler) {
        this.retryCount = 0;
        this.released = false;
        this.fetching = false;
        this.retryScheduled = false;
        this.listener = null;
        this.retryRunnable = new RetryTask(this);
        this.context = context;
        this.configStore = configStore;
        this.handler = handler;
        this.fetcher = new HttpFetcher();
        this.updater = new NetworkMonitor(this.context, this);
    }

    public final void start() {
        this.updater.check();
    }

    public final void release() {
        this.cancelRetry();
        this.handler = null;
        if (this.fetcher != null) {
            this.fetcher.shutdown();
            this.fetcher = null;
        }
        this.released = true;
    }

    public final void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    private void cancelRetry() {
        if (!this.released && this.retryScheduled) {
            this.handler.removeCallbacks(this.retryRunnable);
            this.retryScheduled = false;
        }

    }

    public final void checkUpdate() {
        if (!this.retryScheduled && !this.fetching && !this.released) {
            long currentTime = System.currentTimeMillis();
            boolean shouldCheck = this.configStore.getRefreshInterval() < Math.abs(currentTime - this.configStore.getLastUpdate());
            if (shouldCheck) {
                this.fetching = true;
                String configUrl = String.format("%s/%s%s.json", ServerConfig.CONFIG_DIR,
                        this.configStore.isEnabled() ? "TEST/" : "",
                        CrystalIdProvider.getInstance(this.context).getCrystalId());
                this.fetcher.fetchJson(configUrl, (String) null, new ConfigCallback(this));
            }

        }
    }

    @Override
    public final void onNetworkChanged(boolean isAvailable) {
        if (isAvailable) {
            this.checkUpdate();
        } else {
            this.cancelRetry();
        }

    }
}
