/*
 * Volley success callback that parses the body through the handler, then restarts its pending
 * downloads.
 */
package com.drarivik.news.magicsquare;

import com.android.volley.Response;

class ResponseListener implements Response.Listener<String> {
    final CloudMessageHandler owner;

    ResponseListener(CloudMessageHandler handler) {
        owner = handler;
    }

    @Override
    public void onResponse(String str) {
        owner.parseResponse(str);
        owner.database.restartDownloads();
    }

}
