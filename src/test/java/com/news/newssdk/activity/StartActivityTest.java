package com.news.newssdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.ui.activity.ActivityInterestSelect;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.ColumnDao;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @Test
    public void launcherShowsSplashMigratesColumnsThenOpensInterestScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof NewsApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_iv_logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_btn_skip).getVisibility());
        List<Column> myColumns = new ColumnDao(context).loadColumns(1);
        assertEquals(5, myColumns.size());
        assertEquals("推荐", myColumns.get(0).getName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityInterestSelect.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
