package com.download.logic.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.download.db.DbExecutor;
import com.download.db.RcmdSDKDbHelper;
import com.download.env.DownLoadApplication;
import com.download.inter.DownloadTask;
import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.FileHostHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private StubServer server;
    private com.download.inter.DownloadManager downloads;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        FileHostHandler.root = files.getRoot();
        DownLoadApplication.getInstance().init(RuntimeEnvironment.getApplication(), true);
        downloads = com.download.inter.DownloadManager.getInstance();
    }

    @After
    public void restoreProxy() {
        // HttpConnector clears the JVM proxy properties that StubServer.start() set.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Test
    public void downloadCompletesWithTheServedBytesAndStoresItsRow() throws Exception {
        byte[] data = serve("apk/one.apk", 300 * 1024);
        DownloadTask task = task(101, "com.example.one", server.baseUrl() + "/backup.host.example/apk/one.apk");
        System.out.println("net=" + com.download.util.NetworkUtils.getNetworkType(RuntimeEnvironment.getApplication()) + " dir=" + com.download.util.CConstant.getDownloadDir());

        downloads.startDownload(task);

        waitFor(() -> downloads.findDownloadedFile(task) != null);
        assertArrayEquals(data, Files.readAllBytes(downloads.findDownloadedFile(task).toPath()));
        waitFor(() -> storedState(101) == 2);
    }

    private byte[] serve(String path, int size) throws IOException {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File file = new File(files.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return data;
    }

    private static DownloadTask task(int id, String pkName, String url) {
        DownloadTask task = new DownloadTask();
        task.setAppId(id);
        task.setNotifyId(id);
        task.setPkName(pkName);
        task.setAppName(pkName);
        task.setDownloadUrl(url);
        task.setAutoInstall(false);
        return task;
    }

    private static int storedState(int appId) {
        Cursor c = RcmdSDKDbHelper.getInstance().getReadableDatabase().rawQuery(
                "select appstate from marketdownloadingapplist where appid=?", new String[] {String.valueOf(appId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : Integer.MIN_VALUE;
        } finally {
            c.close();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
