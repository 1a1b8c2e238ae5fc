package com.download.logic.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.download.broadcast.DownloadAppReceiver;
import com.download.broadcast.DownloadUpdateListener;
import com.download.db.DbExecutor;
import com.download.db.DownloadingAppDao;
import com.download.db.RcmdSDKDbHelper;
import com.download.env.DownLoadApplication;
import com.download.inter.DownloadEventListener;
import com.download.inter.DownloadTask;
import com.download.logic.bean.DownloadAppBean;
import com.download.logic.bean.DownloadInfo;
import com.download.util.CConstant;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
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
        // The library keeps its state in singletons; each test starts it afresh on its own application.
        for (Class<?> c : new Class<?>[] {DownLoadApplication.class, com.download.inter.DownloadManager.class,
                com.download.application.DownloadManager.class, DownloadManager.class, DbExecutor.class,
                DownloadingAppDao.class, RcmdSDKDbHelper.class}) {
            Field instance = c.getDeclaredField(c == DownLoadApplication.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        com.download.inter.DownloadManager.initialized = false;
        server = StubServer.start();
        FileHostHandler.root = files.getRoot();
        DownloadWorker.backupHostUrl = server.baseUrl() + "/backup.host.example/apk";
        DownloadWorker.backupIpUrl = server.baseUrl() + "/203.0.113.45/apk";
        DownloadWorker.mirrorHostUrl = server.baseUrl() + "/mirror.host.example/apk";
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
        List<String> updates = new CopyOnWriteArrayList<String>();
        DownloadUpdateListener listener = (progress, pkname, id, status) -> updates.add(id + " " + progress + "% status " + status);
        DownloadAppReceiver.addListener(listener);

        downloads.startDownload(task);

        waitFor(() -> downloads.findDownloadedFile(task) != null);
        assertArrayEquals(data, Files.readAllBytes(downloads.findDownloadedFile(task).toPath()));
        waitFor(() -> storedState(101) == 2);
        // The progress broadcast reaches the registered listener.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return updates.contains("101 100% status 2");
        });
        DownloadAppReceiver.removeListener(listener);
    }

    @Test
    public void finishedDownloadOpensTheApkAndReportsItsInstall() throws Exception {
        serve("apk/seven.apk", 20 * 1024);
        DownloadTask task = task(107, "com.example.seven", server.baseUrl() + "/backup.host.example/apk/seven.apk");
        task.setAutoInstall(true);
        List<String> events = new CopyOnWriteArrayList<String>();
        downloads.setListener(new DownloadEventListener() {
            public void onDownloadComplete(String pkName) {
                events.add("complete " + pkName);
            }

            public void onAppInstalled(String pkName) {
                events.add("installed " + pkName);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName("com.example.seven", "com.example.seven.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        downloads.startDownload(task);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Thread.sleep(100);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.seven")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Uri.fromFile(downloads.findDownloadedFile(task)), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(Arrays.asList("complete com.example.seven", "installed com.example.seven"), events);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(launcher, shadowOf(shadowOf(notifications).getNotification(107).contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void pausedFromTheNotificationResumesFromItsOffset() throws Exception {
        HeldHandler held = new HeldHandler(serve("apk/two.apk", 200 * 1024));
        StubServer.register("held.host.example", held);
        DownloadTask task = task(102, "com.example.two", server.baseUrl() + "/held.host.example/apk/two.apk");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        File partial = new File(CConstant.getDownloadDir(), "com_example_two_102_0.tem");

        downloads.startDownload(task);
        waitFor(() -> partial.length() == 80 * 1024 && shadowOf(notifications).getNotification(102) != null);
        Notification notification = shadowOf(notifications).getNotification(102);
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        held.release.countDown();
        waitFor(() -> ((DownloadInfo) DbExecutor.getInstance().dispatch(4, 102, (short) 5, 2)).getDownloadstate() == 1);
        Thread.sleep(300);
        assertEquals(80 * 1024, partial.length());

        notification.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        waitFor(() -> downloads.findDownloadedFile(task) != null);
        assertTrue(held.ranges.get(1), held.ranges.get(1).startsWith("bytes=" + 80 * 1024 + "-"));
        assertArrayEquals(held.data, Files.readAllBytes(downloads.findDownloadedFile(task).toPath()));
    }

    @Test
    public void failingHostFallsOverToTheBackupSetting() throws Exception {
        byte[] data = serve("apk/m/234/com.example.three.7." + 100 * 1024 + ".apk", 100 * 1024);
        DownloadAppBean bean = new DownloadAppBean();
        bean.setId(103);
        bean.setPkname("com.example.three");
        bean.setDownloadUrl(server.baseUrl() + "/gone.host.example/three.apk");
        bean.setMarketname("m");
        bean.setmMarketAppId(1234);
        bean.setVersioncode(7L);
        bean.setSize(100 * 1024);

        DownloadManager.getInstance().submitDownload(bean);

        waitFor(() -> ((DownloadInfo) DbExecutor.getInstance().dispatch(4, 103, (short) 5, 2)).getDownloadstate() == 2);
        DownloadInfo stored = (DownloadInfo) DbExecutor.getInstance().dispatch(4, 103, (short) 5, 2);
        assertTrue(stored.getDownlaodurl(), stored.getDownlaodurl().startsWith(DownloadWorker.backupHostUrl));
        assertArrayEquals(data, Files.readAllBytes(DownloadFiles.getDownloadFile(stored, true).toPath()));
    }

    @Test
    public void cancelledQueuedDownloadIsRemoved() throws Exception {
        HeldHandler held = new HeldHandler(serve("apk/four.apk", 100 * 1024));
        StubServer.register("held.host.example", held);
        serve("apk/five.apk", 10);
        DownloadTask running = task(104, "com.example.four", server.baseUrl() + "/held.host.example/apk/four.apk");
        downloads.startDownload(running);
        waitFor(() -> !held.ranges.isEmpty());
        downloads.startDownload(task(105, "com.example.five", server.baseUrl() + "/backup.host.example/apk/five.apk"));
        assertTrue(DownloadManager.getInstance().containsAppId(105));

        downloads.cancelDownload(105);

        assertFalse(DownloadManager.getInstance().containsAppId(105));
        held.release.countDown();
        waitFor(() -> downloads.findDownloadedFile(running) != null);
        Thread.sleep(300);
        for (StubServer.Received r : server.received()) {
            assertFalse(r.uri, r.uri.contains("five.apk"));
        }
    }

    @Test
    public void switchToMobileNetworkPausesTheRunningDownload() throws Exception {
        HeldHandler held = new HeldHandler(serve("apk/six.apk", 100 * 1024));
        StubServer.register("held.host.example", held);
        DownloadTask task = task(106, "com.example.six", server.baseUrl() + "/held.host.example/apk/six.apk");
        downloads.startDownload(task);
        waitFor(() -> !held.ranges.isEmpty());

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        held.release.countDown();

        waitFor(() -> ((DownloadInfo) DbExecutor.getInstance().dispatch(4, 106, (short) 5, 2)).getDownloadstate() == 1);
        assertEquals(null, downloads.findDownloadedFile(task));
    }

    /** Sends the first 80 KB of its file, then holds the rest until released; later requests go to the file host. */
    private static final class HeldHandler implements StubServer.HostHandler {
        final byte[] data;
        final List<String> ranges = new CopyOnWriteArrayList<String>();
        final CountDownLatch release = new CountDownLatch(1);

        HeldHandler(byte[] data) {
            this.data = data;
        }

        @Override
        public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
            ranges.add(exchange.getRequestHeaders().getFirst("Range"));
            if (ranges.size() > 1) {
                new FileHostHandler().handle(server, exchange, path, body);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes 0-" + (data.length - 1) + "/" + data.length);
            exchange.sendResponseHeaders(206, data.length);
            OutputStream out = exchange.getResponseBody();
            try {
                out.write(data, 0, 64 * 1024);
                out.flush();
                Thread.sleep(900);
                out.write(data, 64 * 1024, 16 * 1024);
                out.flush();
                release.await(15, TimeUnit.SECONDS);
                out.write(data, 80 * 1024, data.length - 80 * 1024);
                out.close();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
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
