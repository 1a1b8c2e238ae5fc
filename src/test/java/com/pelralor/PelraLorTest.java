package com.pelralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PelraLorTest {

    @Test
    public void opensTheUrlAndItsToolbarSteps() {
        Application app = RuntimeEnvironment.getApplication();
        PelraLor.open(app, "http://ads.test/landing");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PelraLor browser = Robolectric.buildActivity(PelraLor.class, intent).setup().get();
        ShadowWebView webView = shadowOf(browser.getWebView());
        assertEquals("http://ads.test/landing", webView.getLastLoadedUrl());

        browser.getWebView().getWebViewClient().shouldOverrideUrlLoading(browser.getWebView(), "http://ads.test/next");
        assertEquals("http://ads.test/next", webView.getLastLoadedUrl());
        webView.setCanGoBack(true);
        browser.getBackButton().performClick();
        assertEquals(1, webView.getGoBackInvocations());

        ((ViewGroup) browser.findViewById(1)).getChildAt(3).performClick();
        assertTrue(browser.isFinishing());
    }
}
