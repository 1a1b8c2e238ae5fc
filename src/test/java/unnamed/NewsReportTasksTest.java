package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.cmcm.onews.service.LocalServiceSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The news server's reports (list show and click, detail read percent and time) against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsReportTasksTest {

    private final ONewsScenario top = ONewsScenario.getScenarioByCategory((byte) 0);
    private StubServer server;
    private List<ONews> news;

    @Before
    public void setUp() throws Exception {
        // connected networks with their type names, as a device reports them
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            typeName.set(info, type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setNetworkInfo(type, info);
        }
        server = StubServer.start();
        server.clearReceived();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tatol_check_key", true)
                .putString("ruquest_host_key", server.baseUrl() + "/secondary.example/").commit();
        for (Class<?> c : new Class<?>[]{ConfigPrefs.class, NewsCache.class, NewsDbHelper.class, NetworkManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NewsSdk.INSTAMCE.init(app);
        CacheQuery cache = new CacheQuery(top);
        cache.setLimit(20);
        news = new NewsFetchTask().fetchAll(cache, new RemoteLoadBuilder(top).forFirst()).getNewsList();
    }

    /** The report bodies the news server got, decoded, once there are n of them. */
    private List<String> reports(int n) throws Exception {
        List<String> got = new ArrayList<String>();
        for (int i = 0; i < 200 && got.size() < n; i++) {
            Thread.sleep(50);
            got.clear();
            for (StubServer.Received r : server.received("secondary.example")) {
                if (r.uri.endsWith("/news/report")) {
                    got.add(URLDecoder.decode(r.bodyText(), "UTF-8"));
                }
            }
        }
        assertEquals(got.toString(), n, got.size());
        return got;
    }

    @Test
    public void detailSendsReadPercentAndReadTime() throws Exception {
        NewsReadReport.reportDetailReadPercent(RuntimeEnvironment.getApplication(), top, news.get(1), 80);
        NewsReadReport.reportDetailReadTime(RuntimeEnvironment.getApplication(), top, news.get(1), 12500);
        String all = reports(2).toString();
        assertTrue(all, all.contains("\"act\":\"5\"") && all.contains("\"completeness\":\"80\""));
        assertTrue(all, all.contains("\"act\":\"4\"") && all.contains("\"dwelltime\":\"12\""));
        assertTrue(all, all.contains("\"contentid\":\"" + news.get(1).contentid() + "\"") && all.contains("upack=stub"));
    }

    @Test
    public void detailPercentServiceSendsFinishAndArticleTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        LocalServiceSdk.reportDetailPercent(app, news.get(1), top, 1, 60, null, 0, 30, null, null);
        Robolectric.buildIntentService(LocalServiceSdk.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        String all = reports(1).toString();
        assertTrue(all, all.contains("\"act\":\"5\"") && all.contains("\"completeness\":\"60\""));
        String row = StatsReporterTest.awaitReport(server, "newsindia_articletime");
        assertTrue(row, row.contains("&duration=30") && row.contains("&newsid=" + news.get(1).contentid()));
    }

    @Test
    public void listShowAndClickAreReportedAndMarkedInTheCache() throws Exception {
        ExposureTracker tracker = new ExposureTracker(top);
        tracker.addExposure(news.get(0));
        tracker.addClick(news.get(2));
        tracker.flush();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the click goes 300 ms after the show
        String all = reports(2).toString();
        assertTrue(all, all.contains("\"act\":\"1\"") && all.contains("\"contentid\":\"" + news.get(0).contentid() + "\""));
        assertTrue(all, all.contains("\"act\":\"2\"") && all.contains("\"contentid\":\"" + news.get(2).contentid() + "\""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, NewsCache.getInstance().queryNewsById(top, news.get(0).contentid()).get(0).x_stimes());
    }
}
