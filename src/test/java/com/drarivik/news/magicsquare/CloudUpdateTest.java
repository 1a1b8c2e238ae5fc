package com.drarivik.news.magicsquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ImageView;

import com.drarivik.news.magicsquare.db.DownloadDatabase;
import com.drarivik.news.ui.activity.ActivityMain;
import com.drarivik.news.ui.activity.ActivityUser;
import com.news.newssdk.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubserver.CloudHandler;
import stubserver.StubServer;
import unnamed.FileMd5Utils;
import unnamed.NewsDbHelper2;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class CloudUpdateTest {
    private static final String APK = "news-1.1.0.1.apk";
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.clearReceived();
        CloudHandler.reset();
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
        // The system's side of binding DownloadService by its action.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent("com.drarivik.news.magicsquare.DownloadService")));
    }

    /** The app's singletons outlive a test's application. */
    @After
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(NewsDbHelper2.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
    }

    @Test
    public void startFetchesCloudAnswerDownloadsShowsStartPageAndOffersInstall() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent fetch = shadowOf(app).getNextStartedService();
        while (!fetch.getComponent().getClassName().equals(UpgradeAnalyzeService.class.getName())) {
            fetch = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(UpgradeAnalyzeService.class, fetch).create().startCommand(0, 1);
        for (int i = 0; i < 1500 && (CloudMessageHandler.getApkPath(app) == null
                || CloudMessageHandler.getDownloadPath(app, "newstart_page1") == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.received(CloudHandler.HOST).get(0).bodyText().contains("pkg=com.drarivik.news"));
        assertTrue(CloudMessageHandler.isApkUpdateAvailable(app));
        assertEquals("http://m.news.example,http://news.example", PrefsManager.getInstance(app).getString("DOMAIN_URLS", ""));
        assertEquals(CloudHandler.md5(CloudHandler.file(APK)), FileMd5Utils.md5OfPath(CloudMessageHandler.getApkPath(app)));
        assertEquals(CloudHandler.md5(CloudHandler.file("start1.png")),
                FileMd5Utils.md5OfPath(CloudMessageHandler.getDownloadPath(app, "newstart_page1")));

        StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView startPage = next.findViewById(com.drarivik.news.R.id.start_iv_logo);
        assertEquals(8, ((BitmapDrawable) startPage.getDrawable()).getBitmap().getWidth());

        // The main screen shows the prompt once the APK is on hand.
        Robolectric.buildActivity(ActivityMain.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Button ok = ShadowDialog.getLatestDialog().findViewById(com.drarivik.news.R.id.btn_ok);
        assertEquals("立即安装", ok.getText().toString());
        ok.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(CloudMessageHandler.getApkPath(app), install.getData().getPath());
    }

    @Test
    public void userCentreShowsTheNewVersionThenDownloadsAndInstallsIt() throws Exception {
        byte[] apk = CloudHandler.file(APK);
        new DownloadDatabase(app).saveDownload("apk", CloudHandler.fileUrl(APK), 10100001, CloudHandler.md5(apk), "新版特性一|新版特性二", 0, 0, 0, 0);
        ActivityUser user = Robolectric.buildActivity(ActivityUser.class).setup().get();
        user.findViewById(com.drarivik.news.R.id.layout_my_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0.1 新版特性", ((TextView) dialog.findViewById(com.drarivik.news.R.id.window_title)).getText().toString());
        assertEquals("新版特性一\n新版特性二", ((TextView) dialog.findViewById(com.drarivik.news.R.id.update_msg)).getText().toString());
        Button ok = dialog.findViewById(com.drarivik.news.R.id.btn_ok);
        assertEquals("立即升级", ok.getText().toString());
        ok.performClick();
        Intent install = null;
        for (int i = 0; i < 1500 && (install == null || install.getType() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(CloudMessageHandler.getApkPath(app), install.getData().getPath());
    }

    @Test
    public void wrongMd5IsRejectedAndPartialDownloadResumes() throws Exception {
        String url = CloudHandler.fileUrl(APK);
        byte[] apk = CloudHandler.file(APK);
        DownloadDatabase db = new DownloadDatabase(app);
        db.saveDownload("apk", url, 10100001, "0123456789abcdef0123456789abcdef", "", 0, 0, 0, 0);
        String path = new DownloadBinderImpl().downloadFile("apk", url, "0123456789abcdef0123456789abcdef", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        assertNull(CloudMessageHandler.getApkPath(app));
        // A broadcast without a message is passed over.
        new DownloadBroadcastReceiver().onReceive(app, new Intent(DownloadBroadcastReceiver.downloadAction));

        FileOutputStream part = new FileOutputStream(path + ".tmp");
        part.write(Arrays.copyOf(apk, 1000));
        part.close();
        db.saveDownload("apk", url, 10100001, CloudHandler.md5(apk), "", 0, 0, 0, 0);
        new DownloadBinderImpl().downloadFile("apk", url, CloudHandler.md5(apk), false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, CloudMessageHandler.getApkPath(app));
    }
}
