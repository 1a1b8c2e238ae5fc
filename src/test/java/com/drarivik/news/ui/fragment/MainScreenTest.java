package com.drarivik.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.onews.model.ONews;
import com.drarivik.news.R;
import com.drarivik.news.ui.activity.ActivityAutoNightMode;
import com.drarivik.news.ui.activity.ActivityMain;
import com.drarivik.news.ui.activity.ActivityNewsDetail;
import com.drarivik.news.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.NewsHostHandler;
import stubserver.StubServer;
import unnamed.AppPrefs;
import unnamed.ColumnMigrator;
import unnamed.NewsDbHelper;
import unnamed.NewsSdk;

/** The main screen on the migrated column table, its first column's list from the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final NewsHostHandler news = new NewsHostHandler();
    private ActivityController<ActivityMain> controller;
    private ActivityMain main;
    private NewsListFragment list;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        StubServer server = StubServer.start();
        StubServer.register("secondary.example", news);
        // The debug settings' request host, read when the news singletons are made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tatol_check_key", true)
                .putString("ruquest_host_key", server.baseUrl() + "/secondary.example/").commit();
        for (String c : new String[] {"unnamed.PrefsManager", "unnamed.NewsDbHelper2", "unnamed.ConfigPrefs", "unnamed.NewsCache", "unnamed.NewsDbHelper", "com.cmcm.onews.bitmapcache.ImageLoaderHolder", "unnamed.NetworkManager"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NewsSdk.INSTAMCE.init(app);
        ColumnMigrator.checkAndMigrate(app);
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && ((NewsListFragment) f).position == 0) {
                list = (NewsListFragment) f;
            }
        }
    }

    private void openListed() throws Exception {
        open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.newsAdapter != null && list.newsAdapter.getCount() == 10
                        && list.newsListView.getRefreshableView().getChildCount() > 0;
            }
        });
    }

    private static NetworkInfo network(int type, String name) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        typeName.set(info, name);
        return info;
    }

    @After
    public void tearDown() {
        StubServer.register("secondary.example", new NewsHostHandler());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private void pull(int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        list.newsListView.dispatchTouchEvent(event);
        event.recycle();
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<String>();
        for (ONews n : list.newsAdapter.getONewsList()) {
            ids.add(n.contentid());
        }
        return ids;
    }

    @Test
    public void shownColumnsAreTabsAndTheFirstListsTheServersItems() throws Exception {
        openListed();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.news_PagerSlidingTabStrip)).getChildAt(0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals("[推荐, 热点, 社会, 娱乐, 科技]", names.toString());
        assertEquals("n001", ids().get(0));
        assertEquals("Top story 1", ((TextView) list.newsListView.getRefreshableView().getChildAt(0).findViewById(R.id.TextView_Title)).getText().toString());
    }

    @Test
    public void pullToRefreshAddsTheNewItemsWithTheBanner() throws Exception {
        openListed();
        news.publish(new JSONObject("{\"contentid\":\"n100\",\"category\":0,\"ctype\":\"0x01\",\"title\":\"Breaking\",\"display\":\"0x01\",\"images\":[],\"source\":\"Top Daily\",\"pubtime\":\"1765100000\"}"));
        // A pull down from the list's top, released past the loading layout.
        pull(MotionEvent.ACTION_DOWN, 10);
        pull(MotionEvent.ACTION_MOVE, 40);
        pull(MotionEvent.ACTION_MOVE, 400);
        pull(MotionEvent.ACTION_UP, 400);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.newDataNotifyRoot.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(11, list.newsAdapter.getCount());
        assertTrue(ids().contains("n100"));
        assertEquals("1 new", list.newDataNotifyText.getText().toString());
    }

    @Test
    public void pulledItemWithoutBodySizeIsListed() throws Exception {
        openListed();
        // Every key the list reads, but no bodysize.
        news.publish(new JSONObject("{\"contentid\":\"n101\",\"category\":0,\"ctype\":\"0x01\",\"title\":\"No size\",\"author\":\"Desk\","
                + "\"summary\":\"s\",\"pubtime\":\"1765100000\",\"display\":\"0x01\",\"images\":[],\"source\":\"Top Daily\",\"originalurl\":\"u\",\"url\":\"u\","
                + "\"action\":\"0x01\",\"newsyscore\":\"0\",\"socialscore\":\"0\",\"eroticscore\":\"0\",\"clickcount\":\"0\",\"likecount\":\"0\"}"));
        pull(MotionEvent.ACTION_DOWN, 10);
        pull(MotionEvent.ACTION_MOVE, 40);
        pull(MotionEvent.ACTION_MOVE, 400);
        pull(MotionEvent.ACTION_UP, 400);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.newDataNotifyRoot.getVisibility() == View.VISIBLE;
            }
        });
        View row = list.newsListView.getRefreshableView().getChildAt(0);
        assertEquals("No size", ((TextView) row.findViewById(R.id.TextView_Title)).getText().toString());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        openListed();
        list.loadMoreText.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.newsAdapter.getCount() == 12;
            }
        });
        assertEquals("n012", ids().get(11));
    }

    @Test
    public void itemClickOpensTheDetailWhoseResultUpdatesTheItem() throws Exception {
        openListed();
        ListView listView = list.newsListView.getRefreshableView();
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("n002", ((ONews) detail.getSerializableExtra("onews")).contentid());

        // The detail hands the item back read; the main screen passes it on to the shown list.
        ONews read = new ONews().contentid("n002").title("Top story 2");
        read.isread(1);
        assertFalse(list.newsAdapter.getItem(1).isRead());
        shadowOf(main).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("onews", read));
        assertTrue(list.newsAdapter.getItem(1).isRead());
    }

    @Test
    public void failedFirstLoadShowsTheErrorAndItsButtonLoadsAgain() throws Exception {
        StubServer.register("secondary.example", new StubServer.HostHandler() {
            public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
                StubServer.send(exchange, 500, "text/plain", "down".getBytes());
            }
        });
        open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.noDataNetErrorView.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(main.getString(R.string.app_load_data_error), list.netErrorText.getText().toString());

        StubServer.register("secondary.example", news);
        list.refreshButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.newsAdapter != null && list.newsAdapter.getCount() == 10
                        && list.newsListView.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void nightModeFromTheUserCentreOffersAutoNightModeOnce() throws Exception {
        open();
        AppPrefs.setNightMode(main, true);
        shadowOf(main).callOnActivityResult(1, 2, null);
        assertEquals(ActivityAutoNightMode.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppPrefs.setAutoNightModePrompted(main, true);
        shadowOf(main).callOnActivityResult(1, 2, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** WCAG contrast ratio of two opaque colours. */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((color >> (16 - 8 * i)) & 0xff) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void assertReadable(View text, View on) {
        assertTrue(((TextView) text).getText().toString(), contrast(((TextView) text).getCurrentTextColor(), background(on)) >= 4.5);
    }

    @Test
    public void nightModeSwitchedFromTheUserCentreRethemesTheOpenScreenBothWays() throws Exception {
        openListed();
        main.findViewById(R.id.column_edit_expand).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppPrefs.setAutoNightModePrompted(main, true);
        for (boolean night : new boolean[] {true, false}) {
            // The night setting changed the mode and the user centre passed its result 2 up.
            AppPrefs.setNightMode(main, night);
            shadowOf(main).callOnActivityResult(1, 2, null);
            shadowOf(Looper.getMainLooper()).idle();
            View listRoot = main.findViewById(R.id.fragment_news_container);
            ViewGroup rows = list.newsListView.getRefreshableView();
            for (int i = 0; i < rows.getChildCount(); i++) {
                View title = rows.getChildAt(i).findViewById(R.id.TextView_Title);
                if (title != null) {
                    assertReadable(title, listRoot);
                    assertReadable(rows.getChildAt(i).findViewById(R.id.TextView_Source), listRoot);
                }
            }
            assertReadable(list.getView().findViewById(R.id.net_error_view), list.getView().findViewById(R.id.no_data_net_error_root_view));
            assertReadable(main.findViewById(R.id.my_category_text_tip), main.findViewById(R.id.category_root_sv));
            ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.news_PagerSlidingTabStrip)).getChildAt(0);
            TextView tab = (TextView) tabs.getChildAt(0);
            assertReadable(tab, main.findViewById(R.id.fragment_new_psts_root));
            // The tab's own background is clear until pressed, so the indicator drawn beneath shows.
            assertEquals(PixelFormat.TRANSPARENT, tab.getBackground().getCurrent().getOpacity());
        }
    }

    @Test
    public void nightModeRethemesThePageThatTheColumnEditorClosedOn() throws Exception {
        openListed();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.news_PagerSlidingTabStrip)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        main.findViewById(R.id.column_edit_expand).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // In edit mode 社会 is closed, so the shown 娱乐 moves to the third tab, where the editor closes.
        ColumnOrderFragment editor = ((NewsColumnFragment) main.getSupportFragmentManager().findFragmentByTag(NewsColumnFragment.TAG)).columnOrderFragment;
        editor.getView().findViewById(R.id.my_column_edit).performClick();
        editor.mMyGridView.getChildAt(2).findViewById(R.id.column_item_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.findViewById(R.id.column_edit_expand).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final ViewPager pager = (ViewPager) main.findViewById(R.id.news_pager);
        assertEquals(2, pager.getCurrentItem());
        final ViewGroup[] rows = new ViewGroup[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View shown = pager.getChildAt(0);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    shown = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : shown;
                }
                rows[0] = ((PullToRefreshListView) shown.findViewById(R.id.news_list_view)).getRefreshableView();
                return rows[0] != null && rows[0].getChildCount() > 1;
            }
        });
        AppPrefs.setAutoNightModePrompted(main, true);
        AppPrefs.setNightMode(main, true);
        shadowOf(main).callOnActivityResult(1, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertReadable(rows[0].getChildAt(1).findViewById(R.id.TextView_Title), main.findViewById(R.id.fragment_news_container));
    }

    @Test
    public void listUnrefreshedFor30MinutesReloadsOnResume() throws Exception {
        openListed();
        final StubServer server = StubServer.start();
        server.clearReceived();
        // Half an hour on: the column's refresh time and the server's list TTL have both run out.
        AppPrefs.setRefreshTime(main, 0, System.currentTimeMillis() - 30 * 60 * 1000L);
        NewsDbHelper.getInstance(main).getWritableDatabase().execSQL("UPDATE tbl_newsresponseheader SET x_expired_time = 0");
        controller.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (StubServer.Received r : server.received("127.0.0.1")) {
                    if (r.uri.contains("/news/fresh?") && r.uri.contains("act=1")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void shownItemsAreReportedWhenTheScreenIsLeft() throws Exception {
        openListed();
        final StubServer server = StubServer.start();
        server.clearReceived();
        controller.pause();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (StubServer.Received r : server.received("secondary.example")) {
                    if (r.uri.endsWith("/news/report") && r.bodyText().contains("n001")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
