package com.qq.e.comm.plugin.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.appwall.GridAPPWallListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.web.AdWebView;
import com.qq.e.comm.plugin.web.js.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridAPPWallTest {

    @Test
    public void wallOpensInTheHostActivityAndIsDismissedWhenItsPageCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GDTADManager.getInstance().initWith(host, "app1");
        final List<String> calls = new ArrayList<String>();
        GridAPPWall wall = new GridAPPWall(host, "app1", "4000001");
        wall.setAdListener(new GridAPPWallListener() {
            public void onNoAD(int errorCode) { calls.add("noAD " + errorCode); }
            public void onADPresent() { calls.add("present"); }
            public void onADDismissed() { calls.add("dismissed"); }
        });
        wall.show();

        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ADActivity> activity = Robolectric.buildActivity(ADActivity.class, intent).setup();
        AdWebView web = (AdWebView) ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("grid.html#posid=4000001&ex=0&ey=0"));

        ((JsBridge) shadowOf(web).getJavascriptInterface("gdtBridge")).invoke("close", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.get().isFinishing());
        activity.pause().stop().destroy();
        assertEquals(List.of("present", "dismissed"), calls);
    }
}
