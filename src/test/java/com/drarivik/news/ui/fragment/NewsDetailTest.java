package com.drarivik.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.cmcm.onews.bitmapcache.ImageLoaderHolder;
import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.R;
import com.drarivik.news.ui.activity.ActivityBrowser;
import com.drarivik.news.ui.activity.ActivityMain;
import com.drarivik.news.ui.activity.ActivityNewsDetail;
import com.drarivik.news.ui.activity.ActivityPhotoViews;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.h;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.AppPrefs;
import unnamed.CollectionStore;
import unnamed.ConfigPrefs;
import unnamed.ImageLoaderInitializer;
import unnamed.NewsCache;
import unnamed.NewsDbHelper;
import unnamed.NewsFetchTask;
import unnamed.NewsSdk;
import unnamed.RemoteLoadBuilder;

/** The article detail against the news server stand-in: reading, favourites, font, share, photos, back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsDetailTest.RecordingWebView.class)
public class NewsDetailTest {

    /** Keeps every URL the web view is told to load (the page and each "javascript:" call). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> urls = new ArrayList<String>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    private final ONewsScenario top = ONewsScenario.getScenarioByCategory((byte) 0);
    private Application app;
    private ONews listItem;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setNetwork(true);
        StubServer server = StubServer.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tatol_check_key", true)
                .putString("ruquest_host_key", server.baseUrl() + "/secondary.example/").commit();
        for (Class<?> c : new Class<?>[]{ConfigPrefs.class, NewsCache.class, NewsDbHelper.class, ImageLoaderHolder.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NewsSdk.INSTAMCE.init(app);
        // The list's second item (it has a body image); lists carry no body.
        listItem = NewsFetchTask.fetchLocal(new RemoteLoadBuilder(top).forFirst()).getNewsList().get(1);
    }

    /** Wi-Fi and mobile networks with their type names, as a device reports them, both connected or neither. */
    private void setNetwork(boolean connected) throws Exception {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", connected));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setActiveNetworkInfo(connected ? wifi : null);
    }

    private static NetworkInfo network(int type, String name, boolean connected) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        typeName.set(info, name);
        return info;
    }

    /** Opens the detail as a list click does (origin 0, request 0 of ActivityMain). */
    private ActivityController<ActivityNewsDetail> open() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).get();
        ActivityNewsDetail.start(main, (byte) 0, top, listItem, 0, 1);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        return Robolectric.buildActivity(ActivityNewsDetail.class, started.intent).setup();
    }

    private static FragmentNewsDetail fragment(Activity detail) {
        return (FragmentNewsDetail) ((ActivityNewsDetail) detail).getSupportFragmentManager().findFragmentByTag("FragmentNewsDetail");
    }

    private static List<String> urls(FragmentNewsDetail fragment) {
        return ((RecordingWebView) Shadow.extract(fragment.webView)).urls;
    }

    /** Loads the article, then the page reports that it is ready to render, as its onload does. */
    private FragmentNewsDetail openAndRender() throws Exception {
        final FragmentNewsDetail fragment = fragment(open().get());
        waitFor(() -> fragment.news.body() != null && !fragment.news.body().isEmpty());
        ((FragmentNewsDetail.JSOfDisplayNews) shadowOf(fragment.webView).getJavascriptInterface("news")).beginRenderHtml();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void detailLoadsAndRendersTitleAndBodyIntoThePage() throws Exception {
        FragmentNewsDetail fragment = openAndRender();
        List<String> urls = urls(fragment);
        assertEquals("file:///android_asset/newsapp_detail.html", urls.get(0));
        String render = urls.get(urls.size() - 2);
        assertTrue(render, render.startsWith("javascript:__newsapp_callback_renderhtml('n002','Top story 2',"));
        assertTrue(render, render.contains("the full text of the article"));
        assertEquals(View.VISIBLE, fragment.contentContainer.getVisibility());
        assertTrue(fragment.news.isRead());
    }

    @Test
    public void favouriteOnAndOffIsStored() throws Exception {
        FragmentNewsDetail fragment = openAndRender();
        View favor = fragment.getView().findViewById(R.id.detail_toolbar_favor);
        favor.performClick();
        assertTrue(new CollectionStore(app).isCollected("n002"));
        assertTrue(favor.isSelected());
        Thread.sleep(600);
        favor.performClick();
        assertFalse(new CollectionStore(app).isCollected("n002"));
        assertFalse(favor.isSelected());
    }

    @Test
    public void fontSizeChoiceIsSavedAndApplied() throws Exception {
        FragmentNewsDetail fragment = openAndRender();
        fragment.getView().findViewById(R.id.detail_toolbar_zoom).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.font_size_big).performClick();
        assertEquals("big", AppPrefs.getFontSize(app));
        List<String> urls = urls(fragment);
        assertTrue(urls.contains("javascript:__newsapp_callback_set_font_size('big')"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void shareReachesTheSocialSdkWithTitleAndUrl() throws Exception {
        FragmentNewsDetail fragment = openAndRender();
        int before = ShareAction.shared().size();
        fragment.getView().findViewById(R.id.detail_toolbar_share).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_wx).performClick();
        List<ShareAction> shared = ShareAction.shared();
        assertEquals(before + 1, shared.size());
        ShareAction action = shared.get(before);
        assertEquals(h.WEIXIN, action.platform);
        assertEquals("Top story 2", action.title);
        assertEquals("http://m.news.example/detail.html?nid=n002&f=kxw", action.targetUrl);
    }

    @Test
    public void pictureOpensInThePhotoViewerAndSaves() throws Exception {
        FragmentNewsDetail fragment = openAndRender();
        String url = fragment.news.bodyimagesList().get(0);
        fragment.new JSOfDisplayNews().openImageClient("0", url);
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ActivityPhotoViews.class.getName(), intent.getComponent().getClassName());

        final ActivityPhotoViews photos = Robolectric.buildActivity(ActivityPhotoViews.class, intent).setup().get();
        // The viewer's page loads the picture through the image loader, which keeps it in its disk cache.
        waitFor(() -> ImageLoaderInitializer.imageLoader.getDiskCache().get(url) != null);
        photos.findViewById(R.id.Button_Save).performClick();
        final List<Intent> broadcasts = shadowOf(photos).getBroadcastIntents();
        waitFor(() -> !broadcasts.isEmpty());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "今日快报/blue.png");
        assertEquals(ImageLoaderInitializer.imageLoader.getDiskCache().get(url).length(), saved.length());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
    }

    @Test
    public void originalPageOpensInTheBrowser() throws Exception {
        FragmentNewsDetail fragment = openAndRender();
        fragment.new JSOfDisplayNews().goToFromNews();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        ActivityBrowser browser = Robolectric.buildActivity(ActivityBrowser.class, intent).setup().get();
        assertEquals("http://secondary.example/article/n002.html", shadowOf((WebView) browser.findViewById(R.id.WebView)).getLastLoadedUrl());
    }

    @Test
    public void backKeyReturnsTheArticleToTheList() throws Exception {
        FragmentNewsDetail fragment = openAndRender();
        Activity detail = fragment.getActivity();
        List<String> urls = urls(fragment);
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        // left once: the page was asked for its scroll position once
        assertEquals(1, Collections.frequency(urls, "javascript:__newsapp_callback_posy()"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        ONews returned = (ONews) shadowOf(detail).getResultIntent().getSerializableExtra("onews");
        assertEquals("n002", returned.contentid());
        assertTrue(returned.isRead());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
        setNetwork(false);
        final FragmentNewsDetail fragment = fragment(open().get());
        waitFor(() -> fragment.netErrorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.contentContainer.getVisibility());

        setNetwork(true);
        ((FragmentNewsDetail.JSOfDisplayNews) shadowOf(fragment.webView).getJavascriptInterface("news")).beginRenderHtml();
        fragment.getView().findViewById(R.id.detail_net_error_refresh).performClick();
        waitFor(() -> fragment.contentContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.netErrorView.getVisibility());
    }
}
