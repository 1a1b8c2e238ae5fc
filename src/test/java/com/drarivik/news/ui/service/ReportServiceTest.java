package com.drarivik.news.ui.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {

    @Test
    public void serviceUploadsItsParametersAfterASecond() throws Exception {
        StubServer server = StubServer.start();
        Robolectric.buildService(ReportService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 0; i < 200; i++) {
            for (StubServer.Received r : server.received("report.example")) {
                if (r.uri.endsWith("/upload")) {
                    String body = r.bodyText();
                    assertTrue(body, body.contains("app=com.drarivik.news"));
                    assertTrue(body, body.contains("channel=99999"));
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no upload");
    }
}
