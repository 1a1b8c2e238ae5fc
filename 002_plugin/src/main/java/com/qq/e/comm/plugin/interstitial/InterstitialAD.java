/*
 * Drives one interstitial ad held in a JavaScript-enabled web view. loadAd points the view at the
 * ad page, and the page reports back through onADLifeEvent, which turns lifecycle events into
 * ADEvent callbacks on the app's listener and records whether the ad wants full screen. The show
 * methods then either start a host activity that gets the web view and a ListenerToken through
 * ListenerRegistry ids, or put the view in a PopupDialog and lock the activity's orientation while
 * it is up. Both paths end in onADClosed, called from the dialog's dismiss listener or from the
 * activity delegate's onDestroy, which restores orientations and blanks the page. The static
 * showing flag lets only one interstitial be shown at a time across all instances.
 */
package com.qq.e.comm.plugin.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.IADI;
import com.qq.e.comm.plugin.ad.ADType;
import com.qq.e.comm.plugin.ad.ADUtil;
import com.qq.e.comm.plugin.util.ThreadIdUtil;
import com.qq.e.comm.plugin.webview.ACTDelegateCallback;
import com.qq.e.comm.plugin.webview.AppWallWebView;
import com.qq.e.comm.plugin.web.ListenerRegistry;
import com.qq.e.comm.plugin.webview.lifecycle.ADLifeListener;
import com.qq.e.comm.plugin.webview.service.AppService;
import com.qq.e.comm.plugin.webview.service.ConfigService;
import com.qq.e.comm.plugin.webview.service.DeviceService;
import com.qq.e.comm.plugin.webview.service.DownloadService;
import com.qq.e.comm.plugin.webview.service.EventService;
import com.qq.e.comm.plugin.webview.service.JsService;
import com.qq.e.comm.plugin.webview.service.LogService;
import com.qq.e.comm.plugin.webview.service.MediaService;
import com.qq.e.comm.plugin.webview.service.NetworkService;
import com.qq.e.comm.plugin.webview.service.OpenUrlService;
import com.qq.e.comm.plugin.webview.service.ReportService;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Acts as its own web view's lifecycle listener and as the ACTDelegateCallback given to the
 * AppWallWebView, so page events reach onADLifeEvent.
 */
@SuppressLint("SetJavaScriptEnabled") public final class InterstitialAD implements IADI, ADLifeListener, ACTDelegateCallback {
    /**
     * Static, so it is shared by every InterstitialAD. It is set true once a show succeeds and
     * reset in onADClosed or when showing throws, and doShow refuses to run while it is true.
     */
    static boolean showing = false;
    // Orientations that follow the device; while the popup is shown the current one is locked.
    @SuppressLint("InlinedApi") private static final Set<Integer> supportedOrientations = Collections
            .unmodifiableSet(new HashSet<Integer>(
                    Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER,
                            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                            ActivityInfo.SCREEN_ORIENTATION_FULL_USER)));
    /**
     * App callback. It may be null, and every event delivery checks it first.
     */
    ADListener listener;
    /**
     * Set by onADClosed. destory uses it to decide whether a popup or full-screen page still has
     * to be dismissed.
     */
    boolean closed = false;
    /**
     * Taken from the fullScreen field of the ADLoadSucc event data, false when absent. It picks
     * the full-screen activity path over the dialog in doShow, dismissPopup and onADClosed.
     */
    boolean fullScreen;
    /**
     * Maps each activity to the orientation it requested before the popup locked it. The keys are
     * weak, so a held activity can still be collected. Filled by doShow and emptied by onADClosed.
     */
    Map<Activity, Integer> originalOrientations = new WeakHashMap<Activity, Integer>(1);
    /**
     * One token per ad, shared with the popup dialog and the full-screen delegate so either can
     * call onADClosed on this instance.
     */
    private final ListenerToken listenerToken = new ListenerToken();
    /**
     * Weak, so keeping the ad does not keep the constructor's activity alive. The no-argument show
     * methods only log when it has been collected.
     */
    private WeakReference<Activity> activityRef;
    private final String adToken;
    /**
     * Set by destory. loadAd and doShow pass it to ADUtil.isDestroyed before doing anything.
     */
    private boolean destroyed = false;
    private PopupDialog popupDialog;
    private final String posId;
    private AppWallWebView webView;

    /**
     * Builds the ad token from appId, posId and the device id, then prepares the web view:
     * JavaScript on, this instance as its lifecycle listener, and ten JS services the page can
     * call. Nothing is loaded until loadAd.
     */
    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.posId = posId;
        this.adToken = ThreadIdUtil.createThreadId(appId, posId, GDTADManager.getInstance().getDeviceStatus().getDid());
        this.webView = new AppWallWebView(activity, this);
        this.webView.init();
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addLifeListener(this);
        AppWallWebView view = this.webView;
        List<JsService> services = new ArrayList<JsService>();
        services.add(AppService.getInstance());
        services.add(ConfigService.getInstance());
        services.add(DeviceService.getInstance());
        services.add(DownloadService.getInstance());
        services.add(EventService.getInstance());
        services.add(OpenUrlService.getInstance());
        services.add(LogService.getInstance());
        services.add(NetworkService.getInstance());
        services.add(MediaService.getInstance());
        services.add(ReportService.getInstance());
        view.setServices(services);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // PopupDialog copies the view's layout params.
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Common end of both display paths. It clears the static showing flag first so another
     * interstitial can be shown. It restores requested orientations only for the dialog path,
     * since the full-screen delegate resets its own activity's orientation. It then sends event 7
     * and replaces the page with an empty document.
     */
    void onADClosed() {
        GDTLogger.d("OnIntertitialAD.onADClose");
        showing = false;
        this.closed = true;
        if (!this.fullScreen) {
            // A single doShow adds at most one entry. A larger map is only reported, and every
            // entry is still restored below.
            if (this.originalOrientations.size() > 1) {
                GDTLogger.report("HoldingActivityOrientationMap is holding More than one entry");
            }
            // Give every activity back the orientation it had before the popup was shown.
            for (Activity activity : this.originalOrientations.keySet()) {
                activity.setRequestedOrientation(this.originalOrientations.get(activity).intValue());
            }
            this.originalOrientations.clear();
        }
        if (this.listener != null) {
            this.listener.onADEvent(new ADEvent(7));
        }
        this.clearPage();
    }

    /**
     * Shared body of the four show methods; modal only affects the dialog path. It does nothing
     * while any interstitial is showing or after destory, and it only logs when activity is null.
     * Event 4 is sent only after every step succeeded, so a failure leaves showing false and sends
     * no callback.
     */
    private void doShow(boolean modal, Activity activity) {
        if (!showing && !ADUtil.isDestroyed(this.destroyed)) {
            if (activity == null) {
                GDTLogger.e("Activity param for doshow Method should not be null");
            } else {
                try {
                    // fullScreen must already have come from ADLoadSucc; until then the dialog
                    // path is taken.
                    if (this.fullScreen) {
                        Intent intent = new Intent();
                        intent.setClassName(activity, ADUtil.getActivityClassName());
                        intent.putExtra("gdt_activity_delegate_name", "interstitialFullScreen");
                        intent.putExtra("appid", GDTADManager.getInstance().getAppStatus().getAPPID());
                        // The web view and token are not put in the Intent themselves. They are
                        // parked in ListenerRegistry and only their int ids go in the extras;
                        // InterstitialActivityDelegate looks them up and unregisters them in
                        // onDestroy.
                        int webViewId = ListenerRegistry.getInstance().register(this.webView);
                        int listenerId = ListenerRegistry.getInstance().register(this.listenerToken);
                        intent.putExtra("webviewid", webViewId);
                        intent.putExtra("listenerid", listenerId);
                        activity.startActivity(intent);
                    } else {
                        // The current requested orientation is saved and replaced only if it lets
                        // the screen follow the device, that is, it is one of
                        // supportedOrientations. A fixed orientation is left alone.
                        int requestedOrientation = activity.getRequestedOrientation();
                        String orientationName;
                        if (supportedOrientations.contains(requestedOrientation)) {
                            int orientation = activity.getResources().getConfiguration().orientation;
                            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                            StringBuilder message = (new StringBuilder()).append("config ORIENTATION=");
                            // 2 is Configuration.ORIENTATION_LANDSCAPE. The name built here is
                            // only used for the debug log.
                            if (orientation == 2) {
                                orientationName = "landscape";
                            } else {
                                orientationName = "patr";
                            }

                            GDTLogger.d(message.append(orientationName).append(" \t rotation:").append(rotation).toString());
                            // Locks the activity to the orientation the screen has now. Rotation
                            // values are Surface constants: 1 is 90, 2 is 180 and 3 is 270
                            // degrees. Example: landscape with rotation 3 above API 8 gives 8,
                            // reverse landscape, while rotation 1 gives 0, landscape. Portrait
                            // with rotation 1 or 2 gives 9, reverse portrait, and otherwise 1,
                            // portrait. On API 8 and below only 0 or 1 are used.
                            if (orientation == 2) {
                                if (isNewerThanFroyo() && (rotation == 2 || rotation == 3)) {
                                    activity.setRequestedOrientation(8);
                                } else {
                                    activity.setRequestedOrientation(0);
                                }
                            } else if (isNewerThanFroyo() && (rotation == 2 || rotation == 1)) {
                                activity.setRequestedOrientation(9);
                            } else {
                                activity.setRequestedOrientation(1);
                            }

                            // Stores the value from before the lock, keyed by this activity, for
                            // onADClosed to put back.
                            this.originalOrientations.put(activity, requestedOrientation);
                        }

                        // PopupDialog takes the web view out of any current parent and calls
                        // onADClosed through listenerToken when it is dismissed.
                        this.popupDialog = new PopupDialog(activity, this.webView, modal, this.listenerToken);
                        this.popupDialog.showDialog();
                    }

                    // Tells the page the ad is expanded. showing is set only after this succeeds,
                    // so a throw here also counts as a failed show.
                    this.webView.getBridge().fireEvent(new com.qq.e.comm.plugin.webview.bridge.BridgeEvent("expandAd", null));
                    showing = true;
                } catch (Throwable e) {
                    showing = false;
                    Log.e("gdt_mob_log", "UNKNOWN Exception", e);
                }

                if (showing) {
                    // A throwing listener is ignored, so it cannot undo a show that already
                    // happened.
                    try {
                        if (this.listener != null) {
                            this.listener.onADEvent(new ADEvent(4));
                        }
                    } catch (Throwable ignored) {
                    }
                }

            }
        }
    }

    /**
     * Full screen: sends CloseListener to the delegate registered as interstitialcloseListener,
     * which finishes its activity; its onDestroy then calls onADClosed. Dialog: dismissing runs
     * the dialog's dismiss listener, which calls onADClosed. With no dialog created, nothing
     * happens.
     */
    private void dismissPopup() {
        if (this.fullScreen) {
            this.webView.notifyListener("interstitialcloseListener", new CloseListener());
        } else if (this.popupDialog != null) {
            this.popupDialog.dismissDialog();
        }

    }

    /**
     * Replaces the ad page with an empty HTML document. It is skipped once destory has nulled the
     * web view.
     */
    final void clearPage() {
        if (this.webView != null) {
            this.webView.loadData("<html></html>", "text/html", "UTF-8");
        }
    }

    /**
     * True from API level 9 upward. Only then are the reverse orientation constants used.
     */
    private static boolean isNewerThanFroyo() {
        return Build.VERSION.SDK_INT > 8;
    }

    @Override
    public final ADType getAdType() {
        return ADType.INTERSTITIAL;
    }

    /**
     * Maps page lifecycle events onto ADEvent codes for the app listener. ADLoadSucc only records
     * fullScreen and sends nothing, and PopupClosed closes whichever popup is showing.
     */
    @Override
    public final void onADLifeEvent(com.qq.e.comm.plugin.webview.lifecycle.ADLifeEvent event) {
        GDTLogger.d("Intersitial ADLifeEvent:" + event.getType());
        switch (event.getType()) {
            case ADLoadSucc:
                this.fullScreen = event.getData().optBoolean("fullScreen", false);
                break;
            // Resource failures always report 405. ADLoadFail instead uses the errorCode in the
            // event data, defaulting to 603, and also blanks the page.
            case ResourceLoadFail:
                if (this.listener != null) {
                    this.listener.onADEvent(new ADEvent(1, new Object[]{Integer.valueOf(405)}));
                }
                break;
            case ADLoadFail:
                if (this.listener != null) {
                    this.listener.onADEvent(
                            new ADEvent(1, new Object[]{Integer.valueOf(event.getData().optInt("errorCode", 603))}));
                }

                this.clearPage();
                break;
            case ADReady:
                if (this.listener != null) {
                    this.listener.onADEvent(new ADEvent(2));
                }
                break;
            case PopupClosed:
                this.dismissPopup();
                break;
            case Exposured:
                if (this.listener != null) {
                    this.listener.onADEvent(new ADEvent(3));
                }
                break;
            case Clicked:
                if (this.listener != null) {
                    this.listener.onADEvent(new ADEvent(5));
                }
                break;
            // Only this delivery is guarded, so a listener exception is swallowed here but not in
            // the other cases.
            case ADLeftApplication:
                try {
                    if (this.listener != null) {
                        this.listener.onADEvent(new ADEvent(6));
                    }
                    break;
                } catch (Throwable ignored) {
                    break;
                }
            default:
                break;
        }

    }

    @Override
    public final String getAdToken() {
        return this.adToken;
    }

    @Override
    public final String getPosId() {
        return this.posId;
    }

    /**
     * Lets the app close the ad by the same path as a PopupClosed event from the page.
     */
    public final void closePopupWindow() {
        this.dismissPopup();
    }

    /**
     * Releases the web view. If the ad has not been closed it logs and closes any shown popup or
     * full-screen page first. After release webView is null and the destroyed flag is set.
     */
    public final void destory() {
        // Runs only once: the web view is null afterwards, so later calls do nothing.
        if (this.webView != null) {
            if (!this.closed) {
                GDTLogger.e("should call close before destory");
                this.dismissPopup();
            }

            this.webView.release();
            this.webView = null;
            this.destroyed = true;
        }

    }

    /**
     * Skipped when ADUtil.isDestroyed returns true for the destroyed flag. The parameters follow
     * the '#', so they travel in the URL fragment: posId, the connection value, the version from
     * the device status, the current time in milliseconds and supportForm=true. The timestamp
     * makes each call's URL different.
     */
    public final void loadAd() {
        if (!ADUtil.isDestroyed(this.destroyed)) {
            AppWallWebView view = this.webView;
            StringBuilder url = (new StringBuilder()).append(
                    "https://cdn.example/mob/sdk/v2/android01/interstitial.html")
                    .append("#posId=").append(this.posId).append("&conn=")
                    .append(GDTADManager.getInstance().getDeviceStatus().getNetworkType().getConnValue())
                    .append("&apil=").append(GDTADManager.getInstance().getDeviceStatus().getVersion())
                    .append("&random=").append((new Date()).getTime()).append("&supportForm=true");
            GDTLogger.d("InterstitialURL=" + url);
            view.loadUrl(url.toString());
        }

    }

    public final void setAdListener(ADListener listener) {
        this.listener = listener;
    }

    /**
     * Stores policy.value() as the download_confirm setting for this posId only. A null policy
     * throws here.
     */
    public final void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        GDTADManager.getInstance().getSM().setDEVCodeSetting("download_confirm", policy.value(), this.posId);
    }

    /**
     * Modal show on the constructor's activity. If that activity has been collected, only two
     * error logs are written, the second in Chinese, and both point to show(Activity).
     */
    public final void show() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            GDTLogger.e(
                    "Show Interstitial AD Error for no Activity specified by the show method and init Activity specified by constructor is released by GC");
            GDTLogger.e(
                    "构造插屏广告时的Activity已经被系统回收，如果需要跨Activity展示插屏广告请在show方法中指定Activity参数");
        } else {
            this.show(activity);
        }
    }

    /**
     * Modal: on the dialog path the window dims behind and takes all touches.
     */
    public final void show(Activity activity) {
        this.doShow(true, activity);
    }

    /**
     * Non-modal variant of show(), with the same fallback when the constructor's activity is gone.
     */
    public final void showAsPopupWindown() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            GDTLogger.e(
                    "Show Interstitial AD Error for no Activity specified by the showAsPopupWindown method and init Activity specified by constructor is released by GC");
            GDTLogger.e(
                    "构造插屏广告时的Activity已经被系统回收，如果需要跨Activity展示插屏广告请在showAsPopupWindown方法中指定Activity参数");
        } else {
            this.showAsPopupWindown(activity);
        }
    }

    /**
     * Non-modal: touches outside the dialog reach the activity underneath.
     */
    public final void showAsPopupWindown(Activity activity) {
        this.doShow(false, activity);
    }

    // Handed to the full-screen activity and the popup so they can report the close back to the ad.
    public final class ListenerToken {
        /**
         * The enclosing ad, used by PopupDialog and InterstitialActivityDelegate to call
         * onADClosed.
         */
        final InterstitialAD owner;

        protected ListenerToken() {
            this.owner = InterstitialAD.this;
        }
    }
}
