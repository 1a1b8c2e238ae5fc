package com.torrobex.sdk.network;

final class RetryTask implements Runnable {
    final HttpConnector connector;

    RetryTask(HttpConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        this.connector.retryScheduled = false;
        this.connector.checkUpdate();
    }
}
