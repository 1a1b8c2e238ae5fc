package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.news.newssdk.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/** The table statistics sent at the app's start, and what the client does with a report it could not send. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(); // before the application starts reporting
    }

    /** Waits up to 10 s for a report of the table and returns its body. */
    static String awaitReport(StubServer server, String table) throws Exception {
        for (int i = 0; i < 200; i++) {
            List<StubServer.Received> got = server.received("report.example");
            for (StubServer.Received r : got) {
                if (r.uri.endsWith("/c/" + table)) {
                    return r.bodyText();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + table + " report");
    }

    @Test
    public void appStartSendsStartAndActSessionWithAppFields() throws Exception {
        StubServer server = StubServer.start();
        // NewsApplication.onCreate has reported the start; the launcher screen reports the session
        Robolectric.buildActivity(StartActivity.class).create();

        String start = awaitReport(server, "hot_application_start");
        assertTrue(start, start.startsWith("uuid=-128&xaid="));
        assertTrue(start, start.contains("&ver=1&") && start.contains("&prodid=1&"));
        assertTrue(start, start.contains("&source=1"));
        String act = awaitReport(server, "hot_act_s");
        assertTrue(act, act.contains("&uptime2="));
    }

    @Test
    public void newsSdkTableReportsGoThroughTheStatsClient() throws Exception {
        new NotificationReport().setAction(2).setNewsId("n9").report();
        String row = awaitReport(StubServer.start(), "newsindia_notification");
        assertTrue(row, row.endsWith("&newsid=n9&action=2&clicktime=0"));
    }

    @Test
    public void failedReportIsKeptAndSentByNextSession() throws Exception {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String url = ReportSender.reportUrl;
        ReportSender.reportUrl = url + "offline/"; // the report host refuses what is sent there
        try {
            ReportClient offline = new ReportClient();
            offline.start(new ReportEnvironmentImpl(context));
            offline.reportEvent("hot_dialog", "dialogtype=7");
            File kept = new File(context.getDir("infoc_cache", Context.MODE_PRIVATE), "pending");
            for (int i = 0; i < 200 && !(kept.exists() && new String(Files.readAllBytes(kept.toPath())).contains("hot_dialog")); i++) {
                Thread.sleep(50);
            }
        } finally {
            ReportSender.reportUrl = url;
        }
        new ReportClient().start(new ReportEnvironmentImpl(context));
        assertTrue(awaitReport(server, "hot_dialog").endsWith("&dialogtype=7"));
    }
}
