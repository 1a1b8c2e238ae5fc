package com.alterel.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class MyCrashHandlerTest {

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        // The crash API is https: its CONNECT goes to the loopback stand-in too and fails there.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void tearDown() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static void crashOnThread(final Throwable error) throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (error instanceof Error) {
                    throw (Error) error;
                }
                throw (RuntimeException) error;
            }
        });
        thread.start();
        thread.join();
    }

    /** The texts of the crash files that name the given message. */
    private static List<String> crashFilesWith(String message) throws Exception {
        List<String> texts = new ArrayList<String>();
        for (File f : new File(MyCrashHandler.getInstance().getDumpDir()).listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (f.getName().startsWith("crash_") && text.contains(message)) {
                texts.add(text);
            }
        }
        return texts;
    }

    @Test
    public void uncaughtExceptionLeavesOneCrashFileWithMessageAndStack() throws Exception {
        crashOnThread(new IllegalStateException("crash-test-message"));

        List<String> texts = crashFilesWith("crash-test-message");
        assertEquals(1, texts.size());
        assertTrue(texts.get(0).contains("java.lang.IllegalStateException: crash-test-message"));
        assertTrue(texts.get(0).contains("at com.alterel.base.crash.MyCrashHandlerTest.uncaughtException"));
    }

    @Test
    public void threadExhaustionAddsThreadDump() throws Exception {
        crashOnThread(new OutOfMemoryError("pthread_create (1040KB stack) failed"));

        String text = crashFilesWith("pthread_create (1040KB stack)").get(0);
        assertTrue(text.contains("----attachinfo----\n\nThread["));
    }

    @Test
    public void repeatCrashInsideIntervalGivesNoNewFeedback() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        long recent = System.currentTimeMillis() - 60 * 1000;
        prefs.putLong("crash_last_feedback_time", recent);

        crashOnThread(new IllegalStateException("repeat crash"));

        assertEquals(recent, prefs.getLong("crash_last_feedback_time", 0L));
    }
}
