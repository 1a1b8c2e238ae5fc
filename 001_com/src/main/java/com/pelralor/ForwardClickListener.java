package com.pelralor;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    final PelraLor browser;

    ForwardClickListener(PelraLor browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        if (this.browser.webView.canGoForward()) {
            this.browser.webView.goForward();
        }

    }
}
