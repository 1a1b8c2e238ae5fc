package com.pelralor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.ToolbarIcons;

public class PelraLor extends Activity {
    private static final int TOOLBAR_ID;
    private static Object jsBridge;
    private static String jsInterfaceName;
    private static String initialUrl;
    WebView webView;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private ImageButton closeButton;

    static {
        TOOLBAR_ID = 1;
    }

    public final ImageButton getBackButton() {
        return this.backButton;
    }

    public final ImageButton getForwardButton() {
        return this.forwardButton;
    }

    public final WebView getWebView() {
        return this.webView;
    }


    public static void open(Context context, String url) {
        Intent intent = new Intent(context, PelraLor.class);
        intent.putExtra("URL", url);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public static void openWithJsBridge(Context context, String url, Object jsBridge, String jsInterfaceName) {
        PelraLor.jsBridge = jsBridge;
        PelraLor.jsInterfaceName = jsInterfaceName;
        Intent intent = new Intent(context, PelraLor.class);
        intent.putExtra("URL", url);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setResult(-1);

        this.getWindow().requestFeature(2);
        this.getWindow().setFeatureInt(2, -1);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        contentLayout.addView(mainLayout);

        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setId(TOOLBAR_ID);
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(-1, -2);
        toolbarParams.addRule(12);
        toolbar.setLayoutParams(toolbarParams);
        toolbar.setBackgroundDrawable(ToolbarIcons.BACKGROUND.getDrawable(this));
        mainLayout.addView(toolbar);

        this.backButton = this.createToolbarButton(ToolbarIcons.LEFT_ARROW.getDrawable(this));
        this.forwardButton = this.createToolbarButton(ToolbarIcons.RIGHT_ARROW.getDrawable(this));
        this.refreshButton = this.createToolbarButton(ToolbarIcons.REFRESH.getDrawable(this));
        this.closeButton = this.createToolbarButton(ToolbarIcons.CLOSE.getDrawable(this));
        toolbar.addView(this.backButton);
        toolbar.addView(this.forwardButton);
        toolbar.addView(this.refreshButton);
        toolbar.addView(this.closeButton);
        this.webView = new BrowserWebView(this);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(-1, -1);
        webViewParams.addRule(2, TOOLBAR_ID);
        this.webView.setLayoutParams(webViewParams);
        mainLayout.addView(this.webView);
        this.setContentView(contentLayout);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        if (jsBridge != null && !TextUtils.isEmpty(jsInterfaceName)) {
            this.webView.addJavascriptInterface(jsBridge, jsInterfaceName);
        }

        this.webView.loadUrl(this.getIntent().getStringExtra("URL"));
        if (!TextUtils.isEmpty(initialUrl)) {
            this.webView.loadUrl(initialUrl);
        }

        this.webView.setWebViewClient(new BrowserWebViewClient(this));
        this.webView.setWebChromeClient(new BrowserChromeClient(this));
        this.backButton.setBackgroundColor(0);
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.forwardButton.setBackgroundColor(0);
        this.forwardButton.setOnClickListener(new ForwardClickListener(this));
        this.refreshButton.setBackgroundColor(0);
        this.refreshButton.setOnClickListener(new ReloadClickListener(this));
        this.closeButton.setBackgroundColor(0);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        WebView webView = this.webView;
        if (this.isFinishing()) {
            webView.stopLoading();
            webView.loadUrl("");
        }

        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        } else {
            try {
                (new JsMethodInvoker(webView, "onPause")).setForceAccess().invoke();
            } catch (Exception ignore) {
                // no op
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
        WebView webView = this.webView;
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        } else {
            try {
                (new JsMethodInvoker(webView, "onResume")).setForceAccess().invoke();
            } catch (Exception ignore) {
                // no op
            }
        }

    }

    @Override
    public void finish() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.webView.destroy();
        this.webView = null;
    }

    private ImageButton createToolbarButton(Drawable drawable) {
        ImageButton toolbarButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
        buttonParams.gravity = 16;
        toolbarButton.setLayoutParams(buttonParams);
        toolbarButton.setImageDrawable(drawable);
        return toolbarButton;
    }
}
