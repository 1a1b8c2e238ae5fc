/*
 * Implements the stream callback by reading the whole stream, line by line, into one string. The
 * text goes to the debug log under tag "bdr", but only when HttpConnector.debug is set. Nothing is
 * returned, and the stream is not closed here.
 */
package com.alterel.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamLogger implements StreamCallback {
    final LogOwner owner;

    StreamLogger(LogOwner logOwner) {
        this.owner = logOwner;
    }

    @Override // com.alterel.util.StreamCallback
    public void onResult(InputStream inputStream) {
        // A null stream ends the call at once and is logged only in debug mode.
        if (inputStream == null) {
            if (HttpConnector.debug) {
                Log.d("bdr", "onResult null");
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            // Each line gets a trailing newline, so the lines "a" and "b" build "a\nb\n".
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append('\n');
            }
        } catch (IOException e) {
            // After a read failure, the lines gathered so far are still logged below.
            e.printStackTrace();
        }
        if (HttpConnector.debug) {
            Log.d("bdr", "onResult " + sb.toString());
        }
    }
}
