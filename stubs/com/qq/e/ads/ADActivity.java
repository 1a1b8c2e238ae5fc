/*
 * Stand-in for the ad SDK host's ad activity: it runs the plug-in's activity delegate named by the
 * intent extra "gdt_activity_delegate_name" ("gridAppWall" app wall, "interstitialFullScreen"
 * full-screen interstitial, "bannerPop" banner app-detail pop-up) and hands it its lifecycle.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.appwall.AppWallActivityDelegate;
import com.qq.e.comm.plugin.banner.BannerPopDelegate;
import com.qq.e.comm.plugin.interstitial.InterstitialActivityDelegate;

public class ADActivity extends Activity {
    private ACTD delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra("gdt_activity_delegate_name");
        if ("gridAppWall".equals(name)) {
            delegate = new AppWallActivityDelegate(this);
        } else if ("interstitialFullScreen".equals(name)) {
            delegate = new InterstitialActivityDelegate(this);
        } else if ("bannerPop".equals(name)) {
            delegate = new BannerPopDelegate(this);
        }
        if (delegate == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        delegate.onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        delegate.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (delegate != null) {
            delegate.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }
}
