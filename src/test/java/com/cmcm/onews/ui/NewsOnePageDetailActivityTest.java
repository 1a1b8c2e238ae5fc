package com.cmcm.onews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.ui.debug.NewsDebugDetailStyleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import unnamed.ConfigPrefs;
import unnamed.EventBus;
import unnamed.NewsJsInterface;
import unnamed.ResourceIds2;
import unnamed.SdkPreferences;
import unnamed.WebViewPool;

/** The one-page detail against the news server stand-in: related links and the debug font styles. */
@RunWith(RobolectricTestRunner.class)
public class NewsOnePageDetailActivityTest {

    private final ONewsScenario top = ONewsScenario.getScenarioByCategory((byte) 0);

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        // connected networks with their type names, as a device reports them
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            typeName.set(info, type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
        }
        StubServer.start();
        // the singletons, shared web views and bus of an earlier test's app are dropped
        for (String field : new String[]{"WebViewPool.instance", "WebViewPool.webView", "ConfigPrefs.instance",
                "SdkPreferences.instance", "NewsCache.instance", "NewsDbHelper.instance"}) {
            Field f = Class.forName("unnamed." + field.split("\\.")[0]).getDeclaredField(field.split("\\.")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        EventBus.getInstance().reset();
    }

    private ActivityController<NewsOnePageDetailActivity> open() {
        ONews news = new ONews().contentid("n001").title("Top story 1").body("<p>Top story 1.</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsOnePageDetailActivity.class)
                .putExtra(":news", news).putExtra(":scenario", top).putExtra(":from", 1);
        return Robolectric.buildActivity(NewsOnePageDetailActivity.class, intent).setup();
    }

    /** Waits for the background tasks started so far (a marker runs after them) and their results. */
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowWebView page() throws Exception {
        Field f = WebViewPool.class.getDeclaredField("webView");
        f.setAccessible(true);
        return shadowOf((android.webkit.WebView) f.get(null));
    }

    @Test
    public void relatedLinkOpensTheNextArticle() throws Exception {
        ActivityController<NewsOnePageDetailActivity> first = open();
        // the related items come from the server and are listed in the page
        settle();
        Matcher m = Pattern.compile("^javascript:setRelatedNews\\(.*'(n\\d+)'\\)$").matcher(String.valueOf(page().getLastLoadedUrl()));
        assertTrue("no related item listed: " + page().getLastLoadedUrl(), m.find());
        String id = m.group(1);

        // the page's script reports the tap through its bridge
        NewsJsInterface bridge = (NewsJsInterface) page().getJavascriptInterface("news");
        bridge.onRelatedNewsClick(id);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(first.get().isFinishing());
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(NewsOnePageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((ONews) next.getSerializableExtra(":news")).contentid());
        assertEquals("n001", next.getStringExtra(":related_contentid"));

        // the next page loads its article while the first one goes away
        first.pause();
        Robolectric.buildActivity(NewsOnePageDetailActivity.class, next).setup();
        first.stop().destroy();
        // the article arrives from the network thread: wait for it, ten seconds at most
        for (int i = 0; i < 100 && !String.valueOf(bridge.getArticle(id)).contains("the full text of the article"); i++) {
            settle();
            Thread.sleep(100);
        }
        assertTrue(bridge.getArticle(id), String.valueOf(bridge.getArticle(id)).contains("the full text of the article"));
    }

    @Test
    public void styleScreenSavesAFontStyleTheDetailApplies() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tatol_check_key", true).putBoolean("news_detail_font_edit_key", true).commit();
        ConfigPrefs.getInstance().loadTotalCheck();
        ConfigPrefs.getInstance().loadFontEdit();
        NewsOnePageDetailActivity detail = open().get();

        detail.findViewById(ResourceIds2.ViewIds.rl_font).performClick();
        Intent styleIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity style = Robolectric.buildActivity(NewsDebugDetailStyleActivity.class, styleIntent).setup().get();
        ((EditText) style.findViewById(ResourceIds2.ViewIds.edit_font_color_read_source)).setText("FF0000");
        style.findViewById(ResourceIds2.ViewIds.btn_submit).performClick();

        assertTrue(SdkPreferences.getInstance(style).getNormalStyleDebug().contains("FF0000"));
        assertTrue(style.isFinishing());
        shadowOf(detail).receiveResult(styleIntent, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
        assertTrue(page().getLastLoadedUrl(), page().getLastLoadedUrl().startsWith("javascript:setFont('read_source', '"));
        assertTrue(page().getLastLoadedUrl().contains("'FF0000'"));
    }
}
