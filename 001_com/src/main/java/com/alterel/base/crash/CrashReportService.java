package com.alterel.base.crash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends crash report URLs with a GET. A report that cannot be sent is kept, one URL a line, in
 * the dump dir's "pending_reports" file; sendPending tries those again.
 */
public class CrashReportService {
    private static final int TIMEOUT_MS = 5000;

    public static synchronized void sendReport(String url) {
        if (!get(url)) {
            keep(url);
        }
    }

    public static synchronized void sendPending() {
        File pending = pendingFile();
        List<String> urls = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(pending));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    urls.add(line);
                }
            }
            reader.close();
        } catch (Exception e) {
            return;
        }
        pending.delete();
        for (String url : urls) {
            sendReport(url);
        }
    }

    private static boolean get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void keep(String url) {
        try {
            File pending = pendingFile();
            pending.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(pending, true);
            writer.write(url + "\n");
            writer.close();
        } catch (Exception e) {
        }
    }

    private static File pendingFile() {
        return new File(MyCrashHandler.getInstance().getDumpDir(), "pending_reports");
    }
}
