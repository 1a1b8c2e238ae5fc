package com.qq.e.comm.plugin.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.web.js.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialADTest {

    @Test
    public void readyInterstitialShowsAsPopupAndClosesWhenItsPageSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDTADManager.getInstance().initWith(activity, "app1");
        List<Integer> events = new ArrayList<Integer>();
        InterstitialAD ad = new InterstitialAD(activity, "app1", "3000001");
        ad.setAdListener((ADEvent e) -> events.add(e.getType()));
        ad.loadAd();
        Field field = InterstitialAD.class.getDeclaredField("webView");
        field.setAccessible(true);
        JsBridge page = (JsBridge) shadowOf((android.webkit.WebView) field.get(ad)).getJavascriptInterface("gdtBridge");

        page.invoke("event", "{\"type\":\"ADLoadSucc\",\"data\":{\"fullScreen\":false}}");
        page.invoke("event", "{\"type\":\"ADReady\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        page.invoke("event", "{\"type\":\"PopupClosed\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(2, 4, 7), events);
    }
}
