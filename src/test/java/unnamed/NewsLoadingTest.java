package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cmcm.onews.bitmapcache.ImageLoaderHolder;
import com.cmcm.onews.model.ONews;
import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.ui.service.ServiceLoadDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The news loading jobs against the news server stand-in, pointed at through the debug host setting. */
@RunWith(RobolectricTestRunner.class)
public class NewsLoadingTest {

    private final ONewsScenario top = ONewsScenario.getScenarioByCategory((byte) 0);
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Connected networks with their type names, as a device reports them.
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        server = StubServer.start();
        server.clearReceived();
        pointAt(server.baseUrl() + "/secondary.example/");
    }

    private static NetworkInfo network(int type, String name) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        typeName.set(info, name);
        return info;
    }

    /**
     * What the debug settings' host choice stores; the singletons of an earlier test are dropped and
     * NewsSdk takes this test's context (the app started it through ModuleInitializer).
     */
    private void pointAt(String requestHost) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("tatol_check_key", true).putString("ruquest_host_key", requestHost).commit();
        for (Class<?> c : new Class<?>[]{ConfigPrefs.class, NewsCache.class, NewsDbHelper.class, ImageLoaderHolder.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NewsSdk.INSTAMCE.init(app);
    }

    private NewsResult firstLoad() {
        CacheQuery cache = new CacheQuery(top);
        cache.setLimit(20);
        return new NewsFetchTask().fetchAll(cache, new RemoteLoadBuilder(top).forFirst());
    }

    private int requests(String path) {
        int n = 0;
        for (StubServer.Received r : server.received("127.0.0.1")) {
            n += r.uri.contains(path) ? 1 : 0;
        }
        return n;
    }

    private static List<String> ids(List<ONews> list) {
        List<String> ids = new ArrayList<String>();
        for (ONews n : list) {
            ids.add(n.contentid());
        }
        return ids;
    }

    @Test
    public void columnLoadsFromServerIsCachedAndReloadsFromCache() {
        NewsResult first = firstLoad();
        assertEquals(10, first.getNewsCount());
        assertEquals("n001", first.getNewsList().get(0).contentid());
        assertEquals(10, NewsCache.getInstance().queryNewsAfterSeq(top, Integer.MIN_VALUE, -1).size());

        NewsResult second = firstLoad();
        assertEquals(ids(first.getNewsList()), ids(second.getNewsList()));
        assertEquals(1, requests("/news/fresh"));
        // The settings ModuleInitializer gives NewsSdk at start go out with the request.
        assertTrue(server.received("127.0.0.1").get(0).uri.contains("ctype=0x41&display=0x0f"));
    }

    @Test
    public void expiredColumnReloadReplacesTheCachedList() {
        firstLoad();
        NewsCache.getInstance().getDatabase().execSQL("UPDATE tbl_newsresponseheader SET x_expired_time = 0");
        assertEquals(10, firstLoad().getNewsCount());
        assertEquals(2, requests("/news/fresh"));
        assertEquals(10, NewsCache.getInstance().queryNewsAfterSeq(top, Integer.MIN_VALUE, -1).size());
    }

    @Test
    public void expiredReloadAlsoReplacesASingleCachedRow() {
        firstLoad();
        NewsCache.getInstance().getDatabase().execSQL("DELETE FROM " + ONews.TABLE_NAME(top) + " WHERE contentid <> 'n005'");
        NewsCache.getInstance().getDatabase().execSQL("UPDATE tbl_newsresponseheader SET x_expired_time = 0");
        assertEquals(ids(firstLoad().getNewsList()), ids(NewsCache.getInstance().queryNewsAfterSeq(top, Integer.MIN_VALUE, -1)));
    }

    @Test
    public void loadMoreContinuesAtTheOffset() {
        firstLoad();
        RemoteLoadBuilder more = new RemoteLoadBuilder(top);
        more.setCache(true, 10, 20);
        NewsResult page = new NewsFetchTask().fetchAll(more.forMore());
        assertEquals(ids(page.getNewsList()).toString(), "[n011, n012]");
        assertTrue(server.received("127.0.0.1").get(1).uri.contains("offset=10"));
        assertEquals(12, NewsCache.getInstance().queryNewsAfterSeq(top, Integer.MIN_VALUE, -1).size());
    }

    @Test
    public void detailLoadsByContentIdThenFromCache() {
        firstLoad();
        final List<NewsLoadResult> results = new ArrayList<NewsLoadResult>();
        NewsLoadTask task = new NewsLoadTask() {
            @Override
            protected void onLoadResultInBackground(NewsLoadResult r) {
                results.add(r);
            }
        };
        NewsLoadRequest request = new NewsLoadRequest(top);
        request.getNewsIds().add("n002");
        task.doInBackground(request);
        task.doInBackground(request);
        assertEquals(1, requests("/news/detail"));
        assertTrue(results.get(0).getNewsList().get(0).body().contains("Top story 2"));
        assertEquals(results.get(0).getNewsList().get(0).body(), results.get(1).response.newsList().get(0).body());
    }

    @Test
    public void unreachableServerEndsInAFailedResponse() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        pointAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
        NewsLoadResult result = NewsFetchTask.fetchLocal(new RemoteLoadBuilder(top).forFirst());
        assertFalse(result.response.header().success());
        assertEquals(0, result.getNewsCount());
        assertTrue(NewsCache.getInstance().queryNewsAfterSeq(top, Integer.MIN_VALUE, -1).isEmpty());
    }

    @Test
    public void newsImageLoadsThroughTheImageLoader() throws Exception {
        String url = firstLoad().getNewsList().get(1).headimage();
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoaderHolder.getInstance().load(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                loaded[0] = container.getBitmap();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            // ImageLoader hands responses out in batches 100 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(8, loaded[0].getWidth());
    }

    @Test
    public void relatedNewsComeFromTheItemsColumn() {
        byte sports = 1;
        NewsResult related = new NewsFetchTask().fetchAll(new RelatedLoadBuilder(ONewsScenario.getRelatedScenario(sports)).configure("n013", sports));
        assertEquals("[n014, n015]", ids(related.getNewsList()).toString());
    }

    @Test
    public void detailServicePreloadsIntoTheCache() {
        firstLoad();
        Intent intent = new Intent().putExtra("scenario", top)
                .putStringArrayListExtra("onews_content_ids", new ArrayList<String>(Arrays.asList("n004", "n005")));
        Robolectric.buildIntentService(ServiceLoadDetail.class, intent).create().handleIntent();
        assertTrue(NewsCache.getInstance().queryNewsById(top, "n005").get(0).body().contains("Top story 5"));
    }
}
