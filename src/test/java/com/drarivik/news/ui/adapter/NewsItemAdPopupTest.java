package com.drarivik.news.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarivik.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import unnamed.NativeAdDetail;

/** A long press on a news-list ad: off Wi-Fi the download popup asks, and its download confirms the ad. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemAdPopupTest {

    private int confirmed;
    private final NativeAdDetail ad = new NativeAdDetail() {
        @Override
        public void onShareConfirmed() {
            confirmed++;
        }
    };

    @Test
    public void longPressOffWifiAsksAndOnlyDownloadConfirmsOnWifiNoPopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View row = new View(activity);
        activity.setContentView(row);
        NewsItemLongClickListener longPress = new NewsItemLongClickListener(new AdapterNewsList(activity, null, null, (byte) 0, null), row);

        assertFalse(longPress.onLongClick(ad));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.ads_download_desc),
                ((TextView) popup.getContentView().findViewById(R.id.popw_ad_download_view_desc)).getText().toString());
        popup.getContentView().findViewById(R.id.popw_ad_download_view_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(0, confirmed);

        longPress.onLongClick(ad);
        popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popw_ad_download_view_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, confirmed);

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        assertTrue(longPress.onLongClick(ad));
        assertEquals(popup, shadowOf(app).getLatestPopupWindow());
    }
}
