package com.torrobex.sdk.network;

import org.json.JSONObject;

import java.io.File;

final class DecryptCallback implements HttpFetcher.ResultCallback {
    final ConfigCallback callback;
    final String signature;

    DecryptCallback(ConfigCallback callback, String signature) {
        this.callback = callback;
        this.signature = signature;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        if (EncryptedFileDecoder.decryptVerifiedFile(CrystalIdProvider.getInstance(this.callback.connector.context).getCrystalId(), this.callback.connector.context == null ? null : new File(this.callback.connector.context.getDir("sdkpatch", 0), "encsdk"), this.signature, this.callback.connector.context == null ? null : new File(this.callback.connector.context.getDir("sdkpatch", 0), "sdk.jar"))) {
            this.callback.connector.configStore.saveConfig(response);
            if (this.callback.connector.listener != null) {
                this.callback.connector.listener.onUpdated();
            }

            this.callback.connector.release();
        } else {
            Logger.debug("Failed to decrypt dex");
            ++this.callback.connector.retryCount;
            if (this.callback.connector.retryCount < this.callback.connector.maxRetries) {
                this.callback.connector.handler.postDelayed(this.callback.connector.retryRunnable, this.callback.connector.retryDelayMs);
                this.callback.connector.retryScheduled = true;
            } else {
                this.callback.connector.release();
            }
        }

        this.callback.connector.fetching = false;
        this.callback.connector.configStore.setLastUpdate(System.currentTimeMillis());
    }

    @Override
    public final void onError(int statusCode) {
        Logger.debug("Failed to download dex");
        this.callback.connector.fetching = false;
        ++this.callback.connector.retryCount;
        if (this.callback.connector.retryCount < this.callback.connector.maxRetries) {
            this.callback.connector.handler.postDelayed(this.callback.connector.retryRunnable, this.callback.connector.retryDelayMs);
            this.callback.connector.retryScheduled = true;
        } else {
            this.callback.connector.release();
        }

    }
}
