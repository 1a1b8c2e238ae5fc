package com.qq.e.comm.plugin.net;

import com.qq.e.comm.util.GDTLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the plug-in's reports and requests to the ad server over HTTP.
 */
public final class Reporter {
    private Reporter() {
    }

    /** Sends a report in the background; with retry a failed report is sent once more. */
    public static void report(final String url, final boolean retry) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = retry ? 2 : 1; i > 0; i--) {
                    try {
                        get(url);
                        return;
                    } catch (IOException e) {
                        GDTLogger.w("report failed: " + url, e);
                    }
                }
            }
        }, "gdt_report").start();
    }

    /** GETs the url on the calling thread and returns the body; a status other than 200 throws. */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
