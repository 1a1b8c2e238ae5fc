package com.pelralor;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final PelraLor browser;

    ReloadClickListener(PelraLor browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        this.browser.webView.reload();
    }
}
