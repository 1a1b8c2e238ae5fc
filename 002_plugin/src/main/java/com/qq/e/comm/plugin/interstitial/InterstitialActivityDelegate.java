/*
 * Hosts the full-screen interstitial inside the activity that InterstitialAD starts.
 * onBeforeCreate reads the listener and web view ids from the Intent, looks both objects up in
 * ListenerRegistry, and styles the window as an untitled, transparent, portrait dialog.
 * onAfterCreate moves the web view into a ScrollView and registers this delegate as the web view's
 * interstitialcloseListener. A CloseListener message finishes the activity, and onDestroy releases
 * the registry ids and calls the ad's onADClosed.
 */
package com.qq.e.comm.plugin.interstitial;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.webview.AppWallWebView;
import com.qq.e.comm.plugin.web.ListenerRegistry;
import com.qq.e.comm.plugin.webview.listener.ListenerMessage;
import com.qq.e.comm.plugin.webview.listener.NamedListener;

public final class InterstitialActivityDelegate implements ACTD, NamedListener {
    private Activity activity;
    private int contextId;
    private int listenerId;
    private InterstitialAD.ListenerToken listenerToken;
    private AppWallWebView webView;
    private int webViewId;

    public InterstitialActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final String getName() {
        return "interstitialcloseListener";
    }

    @Override
    public final void onMessage(ListenerMessage message) {
        // Other message types are ignored. Finishing leads to onDestroy, which reports the close.
        if (message instanceof CloseListener) {
            this.activity.finish();
        }

    }

    /**
     * Does nothing if the web view id was missing or no longer registered. The view is first
     * detached from any old parent, because a view can have only one parent.
     */
    public final void onAfterCreate(Bundle bundle) {
        if (this.webView != null) {
            this.webView.addListener(this);
            if (this.webView.getParent() != null) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            }

            // 18 is SOFT_INPUT_ADJUST_RESIZE combined with SOFT_INPUT_STATE_HIDDEN.
            this.activity.getWindow().setSoftInputMode(18);
            ScrollView scrollView = new ScrollView(this.activity);
            this.activity.setContentView(scrollView, new ViewGroup.LayoutParams(-2, -1));
            scrollView.addView(this.webView);
        }

    }

    public final void onBackPressed() {
    }

    public final void onBeforeCreate(Bundle bundle) {
        // FEATURE_NO_TITLE has to be requested before content is set, which is why it happens here
        // and not in onAfterCreate.
        this.activity.requestWindowFeature(1);
        this.activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Missing extras default to -1. An id that is absent, or that maps to an object of another
        // type, leaves the field null.
        this.contextId = this.activity.getIntent().getIntExtra("contexid", -1);
        this.listenerId = this.activity.getIntent().getIntExtra("listenerid", -1);
        Object entry = ListenerRegistry.getInstance().getListener(this.listenerId);
        if (entry != null && entry instanceof InterstitialAD.ListenerToken) {
            this.listenerToken = (InterstitialAD.ListenerToken) entry;
        }

        this.webViewId = this.activity.getIntent().getIntExtra("webviewid", -1);
        entry = ListenerRegistry.getInstance().getListener(this.webViewId);
        if (entry != null && entry instanceof AppWallWebView) {
            this.webView = (AppWallWebView) entry;
        }

        this.activity.setTheme(android.R.style.Theme_Dialog);
        // 1 is portrait; onDestroy resets it to -1, unspecified.
        this.activity.setRequestedOrientation(1);
        if (Build.VERSION.SDK_INT >= 11) {
            this.activity.setFinishOnTouchOutside(false);
        }

    }

    public final void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Runs whatever finished the activity, so onADClosed fires for each full-screen close.
     */
    public final void onDestroy() {
        ListenerRegistry.getInstance().unregister(this.webViewId);
        ListenerRegistry.getInstance().unregister(this.contextId);
        ListenerRegistry.getInstance().unregister(this.listenerId);
        if (this.webView != null) {
            this.webView.removeListener("interstitialcloseListener");
        }

        if (this.listenerToken != null) {
            this.listenerToken.owner.onADClosed();
        }

        this.activity.setRequestedOrientation(-1);
    }

    public final void onResume() {
    }

    public final void onStop() {
    }
}
