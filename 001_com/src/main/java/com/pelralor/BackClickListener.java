package com.pelralor;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PelraLor browser;

    BackClickListener(PelraLor browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        if (this.browser.webView.canGoBack()) {
            this.browser.webView.goBack();
        }

    }
}
