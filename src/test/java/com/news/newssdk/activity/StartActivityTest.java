package com.news.newssdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drarivik.news.NewsApplication;
import com.drarivik.news.R;
import com.drarivik.news.entity.Column;
import com.drarivik.news.magicsquare.db.DownloadDatabase;
import com.drarivik.news.ui.activity.ActivityInterestSelect;
import com.drarivik.news.ui.activity.ActivityMain;

import java.io.File;
import java.io.FileOutputStream;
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
import unnamed.DateUtils;
import unnamed.FileMd5Utils;
import unnamed.PrefsManager;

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
        // first start (the prefs object is shared by every test in this JVM)
        PrefsManager.getInstance(context).putInt("IsStartScreenFirstRun", 0);
        PrefsManager.getInstance(context).putInt("IsShowInterestScreen", 0);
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

    @Test
    public void returningUserSkipsDownloadedSplashToMainScreenOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File splash = new File(context.getFilesDir(), "start.png");
        try (FileOutputStream out = new FileOutputStream(splash)) {
            out.write(new byte[] {1, 2, 3});
        }
        int today = (int) DateUtils.getCurrentDateNumber();
        DownloadDatabase downloads = new DownloadDatabase(context);
        downloads.saveDownload("newstart_page2", "http://cloud.example/start.png", 1, FileMd5Utils.md5OfPath(splash.getPath()), "", today, today, 0, 0);
        downloads.updatePathFile("newstart_page2", splash.getPath(), null);
        PrefsManager.getInstance(context).putInt("IsStartScreenFirstRun", 1);
        PrefsManager.getInstance(context).putInt("IsShowInterestScreen", 1);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
        View skip = activity.findViewById(R.id.id_btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(activity).getNextStartedActivity());
        splash.delete();
    }
}
