package com.pelralor;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final PelraLor browser;

    CloseClickListener(PelraLor browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        this.browser.finish();
    }
}
