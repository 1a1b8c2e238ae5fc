/*
 * Keeps one process-wide DetailWebview, which the singleton's init builds with a navigation
 * client, a JavaScript bridge, display settings, a chrome client and a touch listener. init also
 * preloads the bundled HTML template. getWebView returns that same view each time, detached from
 * any previous parent. When a page finishes, the view is marked ready and each share button whose
 * app is not installed is removed through page script. The state field is written by
 * DetailTouchListener and cleared by resetState.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.onews.ui.DetailWebview;

public class WebViewPool {

    private static WebViewPool instance = null;

    static DetailWebview webView;

    private final String templateName = "onews__template_old";

    final int stateNone = 0;
    final int stateOne = 1;
    final int stateMinusOne = -1;
    /**
     * Scroll direction last reported by DetailTouchListener. resetState returns it to stateNone,
     * so the next scroll in either direction is reported again.
     */
    int state = stateNone;

    private static JsBridge jsBridge = null;

    private boolean hasSocialApp = false;

    private WebViewPool() {
        init();
    }

    /**
     * A view can have only one parent, so the shared view is detached before a caller adds it
     * elsewhere. If it is null, a new one is built.
     */
    public DetailWebview getWebView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        } else {
            init();
        }
        return webView;
    }

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    private void init() {
        webView = new DetailWebview(NewsSdk.INSTAMCE.getContext(), null);
        webView.setWebViewClient(new DetailWebViewClient());
        jsBridge = new JsBridge();
        // Page scripts reach jsBridge through the global name news.
        webView.addJavascriptInterface(jsBridge, "news");

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Keeps scripts in file URL pages, such as the template, from reading content of
                // any origin.
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are
                // hidden.
                webSettings.setDisplayZoomControls(false);
            }
        }
        webView.setWebChromeClient(new DetailChromeClient(this));
        webView.setOnDetailWebviewTouchListener(new DetailTouchListener(this));
        if (webView != null) {
            webView.loadUrl(getTemplateUrl());
        }
    }

    class ChromeClient extends WebChromeClient {
    }

    class DetailWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NewsStorage.openUrl(url);
            // Returning true stops the WebView from navigating, so the template stays loaded and
            // the link goes to NewsStorage.openUrl.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.logDetail("[onPageFinished]");
            webView.setPageReady(true);
            // The checks run here because the removal calls invoke a script function of the loaded
            // page.
            checkSocialApps(); // add social app dont's exist handle
        }
    }

    public final class JsBridge extends NewsJsInterface {

    }

    public String getTemplateUrl() {
        return String.format("file:///android_asset/%s", templateName + ".html");
    }

    public void resetState() {
        this.state = stateNone;
    }

    private void checkSocialApps() {
        try {
            long start = System.currentTimeMillis();
            hasSocialApp = hideSocialButton("icon-share-facebook", "com.facebook.katana");
            // Each check call is the left operand, so it runs even after an app was found. For
            // example, with only the first app installed, the other four buttons are still removed
            // and the flag stays true.
            hasSocialApp = hideSocialButton("icon-share-twitter", "com.twitter.android") || hasSocialApp;
            hasSocialApp = hideSocialButton("icon-share-google", "com.google.android.apps.plus") || hasSocialApp;
            hasSocialApp = hideSocialButton("icon-share-hikemesseger", "com.bsb.hike") || hasSocialApp;
            hasSocialApp = hideSocialButton("icon-share-whatsapp", "com.whatsapp") || hasSocialApp;

            DebugLog.logDetail("[checkSoicalApp] use time : " + (System.currentTimeMillis() - start));

            // With none of the five apps installed, the whole 'share' block is removed as well.
            if (!hasSocialApp) {
                DebugLog.logDetail("[setSocialBtn] delete social div");
                webView.loadUrl("javascript:deleteUnuseSocialAppBtn('share')");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hideSocialButton(String id, String packageName) {
        boolean ret = isAppInstalled(NewsSdk.INSTAMCE.getContext(), packageName);
        if (!ret) {
            DebugLog.logDetail("[setSocialBtn] deleteUnuseSocialAppBtn");
            webView.loadUrl("javascript:deleteUnuseSocialAppBtn('" + id + "')");
        }
        return ret;
    }

    /**
     * getPackageInfo throws when the package is absent, so any exception means not installed; a
     * null context or package name also gives false.
     */
    boolean isAppInstalled(Context ctx, String pkgname) {
        boolean ret = true;
        if (ctx != null && pkgname != null) {
            PackageManager pm = ctx.getPackageManager();
            try {
                pm.getPackageInfo(pkgname, 256);
            } catch (Exception e) {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }
}
