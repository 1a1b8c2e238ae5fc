package com.cmcm.onews.ui.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import unnamed.NewsCache;
import unnamed.NewsFetchTask;
import unnamed.RemoteLoadBuilder;

/** The debug settings screen against the news server stand-in: host choice and clearing the tables. */
@RunWith(RobolectricTestRunner.class)
public class NewsDebugSettingActivityTest {

    private final ONewsScenario top = ONewsScenario.getScenarioByCategory((byte) 0);
    private StubServer server;
    private NewsDebugSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // connected networks with their type names, as a device reports them
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            typeName.set(info, type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
        }
        server = StubServer.start();
        server.clearReceived();
        // the singletons of an earlier test's app are dropped; the debug settings are on
        for (String field : new String[]{"ConfigPrefs.instance", "NewsCache.instance", "NewsDbHelper.instance"}) {
            Field f = Class.forName("unnamed." + field.split("\\.")[0]).getDeclaredField(field.split("\\.")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tatol_check_key", true).commit();
        activity = Robolectric.buildActivity(NewsDebugSettingActivity.class).setup().get();
    }

    private AlertDialog clickPreference(String key) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void titleBarShowsItsBackButtonWholeAndBackCloses() {
        View back = activity.findViewById(R.id.debug_setting_back);
        assertTrue(back.getHeight() >= back.getMinimumHeight());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostChoiceChangesWhereTheNextRequestGoes() {
        shadowOf(clickPreference("ruquest_host_key")).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        NewsFetchTask.fetchLocal(new RemoteLoadBuilder(top).forFirst());

        assertTrue(server.received("secondary.example").isEmpty());
        assertTrue(server.received("primary.example").get(0).uri.startsWith("http://primary.example/news/fresh?"));
    }

    @Test
    public void clearingTheTablesEmptiesTheCache() throws Exception {
        NewsFetchTask.fetchLocal(new RemoteLoadBuilder(top).forFirst());
        assertFalse(NewsCache.getInstance().queryNewsAfterSeq(top, Integer.MIN_VALUE, -1).isEmpty());

        AlertDialog confirm = clickPreference("clear_all_table_key");
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // only the confirm runs: what follows the clear ends the process
        shadowOf(Looper.getMainLooper()).runOneTask();
        CountDownLatch cleared = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(cleared::countDown);
        assertTrue(cleared.await(10, TimeUnit.SECONDS));

        assertTrue(NewsCache.getInstance().queryNewsAfterSeq(top, Integer.MIN_VALUE, -1).isEmpty());
    }
}
