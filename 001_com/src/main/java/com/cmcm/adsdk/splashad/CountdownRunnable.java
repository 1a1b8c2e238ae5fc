package com.cmcm.adsdk.splashad;

/**
 * One tick of the splash countdown: shows the seconds left and ticks again a second later; at 0
 * tells the listener that time is up.
 */
class CountdownRunnable implements Runnable {
    final CMSplashAdView view;

    CountdownRunnable(CMSplashAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.countdown > 0) {
            this.view.numberText.setText(String.valueOf(this.view.countdown));
            this.view.countdown--;
            this.view.handler.postDelayed(this, 1000);
        } else if (this.view.listener != null) {
            this.view.listener.onTimeout();
        }
    }
}
