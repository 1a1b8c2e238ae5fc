package com.qq.e.comm.plugin.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.ListenerRegistry;
import com.qq.e.comm.plugin.web.event.ADLifeEvent;
import com.qq.e.comm.plugin.web.event.ADLifeEventListener;
import com.qq.e.comm.plugin.web.js.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerViewTest {

    @Test
    public void bannerLoadsItsPageShowsWhenReadyAndReloadsThroughTheBridge() {
        Application app = RuntimeEnvironment.getApplication();
        GDTADManager.getInstance().initWith(app, "app1");
        List<ADEvent> events = new ArrayList<ADEvent>();
        BannerView banner = new BannerView(app, ADSize.BANNER, "app1", "2000001");
        banner.setAdListener(events::add);
        banner.setRefresh(20);
        banner.fetchAd();

        AdWebView web = (AdWebView) banner.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("banner.html#posId=2000001&") && url.contains("&rf=20000&"));
        assertEquals(View.GONE, web.getVisibility());

        ((JsBridge) shadowOf(web).getJavascriptInterface("gdtBridge")).invoke("event", "{\"type\":\"ADReady\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.get(0).getType());
        assertEquals(View.VISIBLE, web.getVisibility());

        banner.fetchAd();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"reload\""));
    }

    @Test
    public void popUpShowsTheAppDetailAndTellsTheBannerWhenItStops() {
        List<ADLifeEvent> told = new ArrayList<ADLifeEvent>();
        ADLifeEventListener banner = told::add;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class)
                .putExtra("gdt_activity_delegate_name", "bannerPop")
                .putExtra("clickurl", "http://ads.plugin.example/click?aid=a3").putExtra("adinfo", "{}")
                .putExtra("posid", "2000001")
                .putExtra("adlistenerid", ListenerRegistry.getInstance().register(Collections.singletonList(banner)));
        ActivityController<ADActivity> pop = Robolectric.buildActivity(ADActivity.class, intent).setup();

        AppDetailView detail = (AppDetailView) ((android.view.ViewGroup) pop.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(detail.getWebView()).getLastLoadedUrl().contains("appdetail.html#adinfo=%7B%7D&clickurl=http%3A%2F%2F"));
        pop.pause().stop();
        assertEquals("PopupClosed", told.get(0).getType().name());
    }
}
