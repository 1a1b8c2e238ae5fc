package com.qq.e.comm.plugin.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.AdPluginHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeADLoaderTest {

    private StubServer server;
    private final List<ADEvent> events = new CopyOnWriteArrayList<ADEvent>();
    private final ADListener listener = new ADListener() {
        @Override
        public void onADEvent(ADEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.clearReceived();
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "app1");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private int exposures() {
        int n = 0;
        for (StubServer.Received r : server.received(AdPluginHandler.HOST)) {
            n += r.uri.contains("/exp?") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loadDeliversTheServersAdsExposureIsReportedOnceAndAClickOpensTheAdsPage() throws Exception {
        new NativeADLoader(RuntimeEnvironment.getApplication(), "app1", AdPluginHandler.PLACEMENT, listener).loadAd(2);
        await(() -> !events.isEmpty());

        assertEquals(2, events.get(0).getType());
        List<?> ads = (List<?>) events.get(0).getParas()[0];
        assertEquals(2, ads.size());
        NativeADData ad = (NativeADData) ads.get(0);
        assertEquals("今日要闻", ad.getTitle());

        View view = new View(RuntimeEnvironment.getApplication());
        ad.onExposured(view);
        ad.onExposured(view);
        await(() -> exposures() > 0);
        Thread.sleep(200);
        assertEquals(1, exposures());

        ad.onClicked(view);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("http://landing.plugin.example/a1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadForAPlacementWithoutAdsEndsWithTheNoAdCode() throws Exception {
        new NativeADLoader(RuntimeEnvironment.getApplication(), "app1", "999", listener).loadAd(3);
        await(() -> !events.isEmpty());

        assertEquals(4, events.get(0).getType());
        assertEquals(AdPluginHandler.NO_AD, events.get(0).getParas()[0]);
    }
}
