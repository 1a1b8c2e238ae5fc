package com.cmcm.adsdk.splashad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CMSplashAdViewTest {

    @Test
    public void countsDownToTimeoutAndSkips() {
        CMSplashAdView view = new CMSplashAdView(RuntimeEnvironment.getApplication(), null);
        final StringBuilder events = new StringBuilder();
        view.listener = new CMSplashAdView.SplashAdListener() {
            public void onSkip() { events.append("skip "); }
            public void onTimeout() { events.append("timeout "); }
        };
        view.setCountdown(2);

        view.handler.post(view.countdownTask);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", view.numberText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", view.numberText.getText().toString());
        assertEquals("", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("timeout ", events.toString());

        view.jumpToMainText.performClick();
        assertEquals("timeout skip ", events.toString());
    }
}
