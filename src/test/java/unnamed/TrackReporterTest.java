package unnamed;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrackReporterTest {

    @Test
    public void firstPushClickTrackSendsAidAndApkVersion() throws Exception {
        StubServer server = StubServer.start();
        new TrackReporter(RuntimeEnvironment.getApplication(), "p7").send(TrackReporter.codeTwo);
        for (int i = 0; i < 200; i++) {
            for (StubServer.Received r : server.received("tracker.example")) {
                assertTrue(r.uri, r.uri.contains("pushid=p7") && r.uri.contains("action=2"));
                assertTrue(r.uri, r.uri.contains("aid=") && r.uri.contains("apkversion=1.0"));
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no track request");
    }
}
