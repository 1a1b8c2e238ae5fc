package com.drarivik.news.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarivik.news.R;
import com.drarivik.news.ui.activity.ActivityLockScreen;
import com.xiaomi.push.service.XMPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.FileHostHandler;
import stubserver.PushServerHandler;
import stubserver.StubServer;
import unnamed.DownloadManager;
import unnamed.HexUtils;
import unnamed.PushPreferences;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        new PushInitTask(app).run();
        // registered, reported, and the device topics subscribed (the last one is the version name)
        waitFor(() -> !PushPreferences.getInstance(app).getString("apk_version_name_cm_push_topic", "").isEmpty());
    }

    @Test
    public void registrationReportsRegIdToPushServer() {
        String regId = PushPreferences.getInstance(app).getRegId();
        assertTrue(PushServerHandler.regIds().contains(regId));
        assertEquals("cmnews", PushPreferences.getInstance(app).getString("channel_push_topic", ""));
    }

    @Test
    public void pushedMessageShowsNotificationAndItsClickOpensDetail() throws Exception {
        push("{\"pushid\":\"1001\",\"section\":\"notification\",\"action\":\"2\",\"notity_id\":\"1\","
                + "\"title\":\"Rain tomorrow\",\"content\":\"Take an umbrella\",\"id\":\"n42\",\"type\":\"3\"}");
        Notification notification = shownNotification();
        assertEquals("Rain tomorrow", notification.extras.getString(Notification.EXTRA_TITLE));

        notification.contentIntent.send();
        Intent started = nextStartedActivity();
        assertEquals("com.drarivik.news.ui.activity.ActivityNewsDetail", started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("origin", -1));
    }

    @Test
    public void messageAlreadyShownBySdkOpensDetailDirectly() throws Exception {
        Intent intent = new Intent(app, XMPushService.class).putExtra(XMPushService.EXTRA_NOTIFIED, true)
                .putExtra(XMPushService.EXTRA_CONTENT, "{\"pushid\":\"1006\",\"section\":\"notification\","
                        + "\"action\":\"2\",\"notity_id\":\"1\",\"title\":\"t\",\"id\":\"n9\",\"type\":\"3\"}");
        Robolectric.buildService(XMPushService.class, intent).create().startCommand(0, 1);
        assertEquals("com.drarivik.news.ui.activity.ActivityNewsDetail", nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void urlMessageClickOpensTheUrl() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/a.html"));
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        push("{\"pushid\":\"1002\",\"section\":\"notification\",\"action\":\"1\",\"notity_id\":\"1\","
                + "\"title\":\"Read this\",\"content\":\"c\",\"url\":\"http://news.example/a.html\"}");
        shownNotification().contentIntent.send();
        Intent started = nextStartedActivity();
        assertEquals(view.getData(), started.getData());
        assertEquals(browser, started.getComponent());
    }

    @Test
    public void lockedScreenOpensLockScreenCard() throws Exception {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        push("{\"pushid\":\"1003\",\"section\":\"notification\",\"action\":\"2\",\"notity_id\":\"1\","
                + "\"title\":\"Night news\",\"content\":\"c\",\"id\":\"n7\",\"type\":\"3\",\"lock_screen_show\":\"1\"}");
        Intent started = nextStartedActivity();
        assertEquals(ActivityLockScreen.class.getName(), started.getComponent().getClassName());

        ActivityLockScreen card = Robolectric.buildActivity(ActivityLockScreen.class, started).setup().get();
        assertEquals("Night news", ((TextView) card.findViewById(R.id.big_lock_screen_title)).getText().toString());

        // sliding the card up opens the news
        View slide = card.findViewById(R.id.big_lock_screen_scrollview);
        float[] ys = {600, 450, 300, 150};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            slide.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, ys[i], 0));
        }
        assertEquals("com.drarivik.news.ui.activity.ActivityNewsDetail", nextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    @Test
    public void malformedPayloadIsDropped() throws Exception {
        push("{\"pushid\":\"1004\",\"section\":\"notification\",\"action\":\"2\",\"notity_id\":");
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void messageFileIsDownloadedWithMd5CheckIntoCommonmsg() throws Exception {
        File root = Files.createTempDirectory("pushfiles").toFile();
        new File(root, "push").mkdirs();
        byte[] data = "cfg-v2".getBytes("UTF-8");
        Files.write(new File(root, "push/cfg.dat").toPath(), data);
        FileHostHandler.root = root;
        String md5 = HexUtils.toHex(MessageDigest.getInstance("MD5").digest(data));
        push("{\"pushid\":\"1005\",\"section\":\"notification\",\"action\":\"2\",\"notity_id\":\"1\",\"title\":\"Cfg\","
                + "\"delegate_download\":\"true\",\"url\":\"http://mirror.host.example/push/cfg.dat\",\"md5\":\"" + md5 + "\"}");
        File saved = new File(DownloadManager.getInstance(app).getCacheDir(app), "1/2");
        assertEquals("cfg-v2", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("Cfg", shownNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    private void push(String content) {
        Intent intent = new Intent(app, XMPushService.class).putExtra(XMPushService.EXTRA_CONTENT, content);
        Robolectric.buildService(XMPushService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification shownNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private Intent nextStartedActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
