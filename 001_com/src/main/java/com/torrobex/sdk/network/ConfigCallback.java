package com.torrobex.sdk.network;

import org.json.JSONObject;

import java.io.File;

final class ConfigCallback implements HttpFetcher.ResultCallback {
    final HttpConnector connector;

    ConfigCallback(HttpConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        long newUpdatedTime = response.optLong("updated_time", 0L);
        String downloadUrl = response.optString("url", (String) null);
        String signature = response.optString("signature", (String) null);

        if (newUpdatedTime != connector.configStore.getConfigUpdatedTime() && downloadUrl != null) {
            Logger.warn(String.format("Download url : %s", downloadUrl));

            File destFile = connector.context == null ? null : new File(connector.context.getDir("sdkpatch", 0), "encsdk");
            connector.fetcher.downloadFile(downloadUrl, destFile, new DecryptCallback(this, signature));
        } else {
            connector.release();
            connector.fetching = false;
            connector.configStore.setLastUpdate(System.currentTimeMillis());
        }

    }

    @Override
    public final void onError(int statusCode) {
        Logger.warn(String.format("Download onFailure : %d", statusCode));
        connector.fetching = false;
        ++connector.retryCount;
        if (connector.retryCount < connector.maxRetries) {
            connector.handler.postDelayed(connector.retryRunnable, connector.retryDelayMs);
            connector.retryScheduled = true;
        } else {
            connector.release();
        }

    }
}
